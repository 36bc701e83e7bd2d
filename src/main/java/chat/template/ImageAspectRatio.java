package chat.template;

import androidx.annotation.NonNull;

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


	@NonNull
	public String value;

	ImageAspectRatio(@NonNull String value)
	{
		this.value = value;
	}

	/**
	 * Returns the lowercase value, not the constant name.
	 */
	@NonNull
	public String getValue()
	{
		return value;
	}
}
