package chat.template;

import n.o0_2;

/**
 * Aspect ratio options; value holds the lowercase string used in output.
 */
public enum ImageAspectRatio
{
	/**
	 * Indicates a rectangular shape.
	 */
	RECTANGLE("rectangle"),
	/**
	 * Indicates a square shape.
	 */
	SQUARE("square");


	@o0_2
	public String value;

	ImageAspectRatio(@o0_2 String value)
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
