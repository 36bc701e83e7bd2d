/*
 * Image sizing modes, each paired with the lowercase string that getValue returns for
 * serialization.
 */
package chat.template;

import androidx.annotation.NonNull;

public enum ImageSize
{

	COVER("cover"),

	CONTAIN("contain");


	@NonNull
	public String value;

	ImageSize(@NonNull String value)
	{
		this.value = value;
	}

	@NonNull
	public String getValue()
	{
		return value;
	}
}
