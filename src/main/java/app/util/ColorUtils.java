/*
 * Converts colors between packed ARGB ints, hex strings and rgb()/rgba()/argb() text, and tints a
 * whole activity window through a saturation filter. parseColor passes text through
 * normalizeColorString, which reduces each accepted form to "#RRGGBB" or "#AARRGGBB" for
 * Color.parseColor. toColorInt repeats the hex length rules of that method but parses the result
 * directly. Empty or "null" input becomes fully transparent "#00000000". No state is kept and
 * every method is static.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.FloatRange;

import androidx.core.content.ContextCompat;

public class ColorUtils {
	
	
	public static int withAlpha(float alpha, int baseColor) {
		
	    // Alpha is scaled to 0..255, truncated and clamped before it is shifted into the top byte;
	    // for example 0.5 gives 127 (0x7F000000), and 1.2 clamps to 255.
	    int alphaBits = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
	    int rgb = 0x00ffffff & baseColor;
	    
	    // The low 24 bits of rgb and the top byte of alphaBits never overlap, so adding them works
	    // like a bitwise OR.
	    return alphaBits + rgb;
	}
	
	public static int parseColor(String str) {
		return Color.parseColor(normalizeColorString(str));
	}
	
	public static String getColorKind(Context context, int color) {
		// The first lookup that does not throw decides the kind; an id that resolves as neither is
		// treated as a literal color value.
		try {
			ContextCompat.getColor(context, color);
			return "colorRes";
		} catch (Exception e) {
			try {
				ContextCompat.getDrawable(context, color);
				return "drawable";
			} catch (Exception ex) {	
				return "color";
			}
		}
	}
	
	public static void toGrayscale(Activity activity) {
		ColorUtils.applySaturation(activity, 0.0f); // 0.0f grayscale, 1.0f normal colors
	}
	
	public static void applySaturation(Activity activity, @FloatRange(from = 0.0, to = 1.0) float saturation){
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(saturation);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		// A hardware layer drawn with this paint sends the whole decor view, and so the entire
		// window, through the color matrix.
		activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
	}
	
	public static String colorToHex(int pixel) {
		String _r, _g, _b;
		_r = Integer.toHexString(Color.red(pixel));
		_g = Integer.toHexString(Color.green(pixel));
		_b = Integer.toHexString(Color.blue(pixel));
		// toHexString gives a single digit for values below 16, so each channel is padded; red 5
		// becomes "05". Alpha is dropped, so 0xFF0A0BFF becomes "#0A0BFF".
		if (_r.length() == 1) _r = "0" + _r;
		if (_g.length() == 1) _g = "0" + _g;
		if (_b.length() == 1) _b = "0" + _b;
		return new StringBuilder().append("#")
			.append(_r.toUpperCase())
			.append(_g.toUpperCase())
			.append(_b.toUpperCase())
			.toString();
	}
	
	public static int toColorInt(String _str) {
		if (!android.text.TextUtils.isEmpty(_str) && !"null".equals(_str)) {
			if (!_str.startsWith("#")) _str = String.format("#%s", _str);
			// Lengths include the leading '#': 7 is #RRGGBB and 9 is #AARRGGBB; at 8 the last
			// digit is dropped, and longer strings keep their first nine characters.
			if (_str.length() == 7 || _str.length() == 9) return android.graphics.Color.parseColor(_str);
			else if (_str.length() == 8) return android.graphics.Color.parseColor(_str.substring(0, 7));
			else if (_str.length() > 9) return android.graphics.Color.parseColor(_str.substring(0, 9));
			else {
				// Short input is right-padded with zeros to six digits, so "abc" becomes
				// "#abc000".
				while (_str.length() < 7) {
					_str = String.format("%s0", _str);
				}
				return android.graphics.Color.parseColor(_str);
			}
		} else return android.graphics.Color.parseColor("#00000000");
	}
	
	public static String normalizeColorString(String str) {
		// Spaces are removed first so that "rgb(1, 2, 3)" splits into bare numbers.
		if (str != null) str = str.replace(" ", "");

		if (!android.text.TextUtils.isEmpty(str) && !"null".equals(str)) {
			String[] parts;
			if (str.contains("rgb") && str.contains(",")) {
				if (str.startsWith("rgba")) {
					parts = str.replace("rgba", "").replace("(", "").replace(")", "").split(",");
					
					if (parts.length < 4) {
						return "#00000000";
					}
					
					float alpha = Float.parseFloat(parts[3]);
					// An alpha of 1 or less is read as a fraction: 0.5 becomes 127.5, is cast to
					// 127 and gives "7f". Larger values are taken as already 0..255. The result
					// "#7f010203" puts alpha first, which is the order Color.parseColor reads.
					if (alpha <= 1) {
						alpha *= 255;
					}
					
					return String.format(
						"#%s%s%s%s",
						String.format("%02x", (int)alpha),
						String.format("%02x", Integer.parseInt(parts[0])),
						String.format("%02x", Integer.parseInt(parts[1])),
						String.format("%02x", Integer.parseInt(parts[2])));
				}
				else if (str.startsWith("argb")) {
					parts = str.replace("argb", "").replace("(", "").replace(")", "").split(",");

					// Same as the rgba branch, except that alpha is the first argument.
					if (parts.length < 4) {
						return "#00000000";
					}
		
					float alpha = Float.parseFloat(parts[0]);
					if (alpha <= 1) {
						alpha *= 255;
					}

					return String.format(
						"#%s%s%s%s",
						String.format("%02x", (int)alpha),
						String.format("%02x", Integer.parseInt(parts[1])),
						String.format("%02x", Integer.parseInt(parts[2])),
						String.format("%02x", Integer.parseInt(parts[3])));
				}
				else {
					parts = str.replace("rgb", "").replace("(", "").replace(")", "").split(",");

					if (parts.length < 3) {
						return "#00000000";
					}
		
					return String.format(
						"#%s%s%s",
						String.format("%02x", Integer.parseInt(parts[0])),
						String.format("%02x", Integer.parseInt(parts[1])),
						String.format("%02x", Integer.parseInt(parts[2])));
				}
			} else {
				// Plain hex goes through the same length rules as toColorInt.
				if (!str.startsWith("#")) {
					str = String.format("#%s", str);
				}
	
				if (str.length() == 7 || str.length() == 9) {
					return str;
				} else if (str.length() == 8) {
					return str.substring(0, 7);
				} else if (str.length() > 9) {
					return str.substring(0, 9);
				} else {
					while (str.length() < 7) {
						str = String.format("%s0", str);
					}
					return str;
				}
			}
		} else return "#00000000";
	}
	
}
