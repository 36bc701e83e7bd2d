package chat.template;

import n.o0_2;

/**
 * Image sizing options; value holds the lowercase string used in output.
 */
public enum ImageSize
{

	COVER("cover"),

	CONTAIN("contain");


	@o0_2
	public String value;

	ImageSize(@o0_2 String value)
	{
		this.value = value;
	}

	/**
	 * Returns the lowercase value, not the constant name.
	 */
	@o0_2
	public String getValue()
	{
		return value;
	}
}
