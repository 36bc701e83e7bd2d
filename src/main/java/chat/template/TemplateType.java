/*
 * Template kinds and their wire strings; Template.toJson writes getValue() as the type key.
 */
package chat.template;

public enum  TemplateType
{
	BUTTONS("buttons"),CONFIRM("confirm"),CAROUSEL("carousel"),IMAGE_CAROUSEL("image_carousel");
	public final String value;

	TemplateType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
