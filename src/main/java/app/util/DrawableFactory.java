/*
 * Builds GradientDrawables, two-state StateListDrawables and two-state ColorStateLists in code.
 * Each state variant pairs one state attribute, such as those in StateAttrs, with the "checked"
 * look, and pairs an empty state set with the fallback look. Colors arrive as color ints, as
 * strings parsed by ColorUtils.parseColor, or as resource ids resolved through ContextCompat. The
 * drawable variants turn colors into square-cornered, unstroked rectangles via createRoundedRect
 * before handing them to createStateListDrawable.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import androidx.core.content.ContextCompat;

public class DrawableFactory {

	/**
	 * Draws nothing visible but reports the given width and height as its intrinsic size.
	 */
	public static GradientDrawable createSizedDrawable(int width, int height) {
		GradientDrawable gd = new GradientDrawable();
		gd.setSize(width, height);
		gd.setColor(Color.TRANSPARENT);
		return gd;
	}
	
	public static StateListDrawable createColorStateDrawable(int stateAttr, @ColorInt int color, @ColorInt int checkedColor) {
		GradientDrawable checked = createRoundedRect(checkedColor, 0, 0, 0);
		GradientDrawable unchecked = createRoundedRect(color, 0, 0, 0);
		return createStateListDrawable(stateAttr, unchecked, checked);
	}

	/**
	 * Order matters: a StateListDrawable shows the first entry whose state set matches, and the
	 * empty set matches every state, so the checked entry must be added first or it would never
	 * show.
	 */
	public static StateListDrawable createStateListDrawable(int stateAttr, Drawable Unchecked, Drawable checked) {
		StateListDrawable sld = new StateListDrawable ();
		sld.addState (new int [] { stateAttr }, checked);
		sld.addState (new int [] { }, Unchecked);
		return sld;
		}

	/**
	 * Both strings go through ColorUtils.parseColor, then follow the same rectangle and state-list
	 * steps as createColorStateDrawable.
	 */
	public static StateListDrawable createNamedStateDrawable(int stateAttr, String color, String checkedColor) {
		int checkedColorInt = ColorUtils.parseColor (checkedColor);
		int colorInt = ColorUtils.parseColor (color);
		GradientDrawable checked = createRoundedRect(checkedColorInt, 0, 0, 0);
		GradientDrawable unchecked = createRoundedRect(colorInt, 0, 0, 0);
		return createStateListDrawable(stateAttr, unchecked, checked);
	}
	
	public static StateListDrawable createResStateDrawable(Context context, int stateAttr, @DrawableRes int color, @DrawableRes int checkedColor) {
		Drawable checked = ContextCompat.getDrawable (context, checkedColor);
		Drawable unchecked = ContextCompat.getDrawable(context, color);
		return createStateListDrawable(stateAttr, unchecked, checked);
	}
	
	/**
	 * Uses the same first-match ordering as createStateListDrawable; both bitmaps are wrapped with
	 * the context's resources so their density matches the display.
	 */
	public static StateListDrawable createBitmapStateDrawable(Context context, int stateAttr, Bitmap Unchecked, Bitmap checked) {
		StateListDrawable sld = new StateListDrawable ();
		sld.addState (new int [] { stateAttr }, new BitmapDrawable(context.getResources(), checked));
		sld.addState (new int [] { }, new BitmapDrawable(context.getResources(), Unchecked));
		return sld;
	}
	

	/**
	 * Colors follow the states array index by index: checkedColor matches {stateAttr} and color
	 * matches the empty fallback set, which must stay last for the same first-match reason as in
	 * createStateListDrawable.
	 */
	public static ColorStateList createColorStateList(int stateAttr, @ColorInt int color, @ColorInt int checkedColor) {
		int colors[] = new int[]{checkedColor, color};
		int [][] states = {{stateAttr}, {}};
		return new ColorStateList(states, colors);
		}
	
	public static ColorStateList createNamedColorStateList(int stateAttr, String color, String checkedColor) {
		int checkedColorInt = ColorUtils.parseColor (checkedColor);
		int colorInt = ColorUtils.parseColor (color);
		return createColorStateList(stateAttr, colorInt, checkedColorInt);
	}

	public static ColorStateList createResColorStateList(Context context, int stateAttr, @ColorRes int color, @ColorRes int checkedColor) {
		int checkedColorInt = ContextCompat.getColor (context, checkedColor);
		int colorInt = ContextCompat.getColor (context, color);	
		return createColorStateList(stateAttr, colorInt, checkedColorInt);
	}
		  

	
	/**
	 * setCornerRadii takes x,y pairs for top-left, top-right, bottom-right and bottom-left, so
	 * radius sets top-left, radius1 top-right, radius3 bottom-right and radius2 bottom-left.
	 * Example: (8, 8, 0, 0) rounds only the two top corners. A strokeWidth of 0 skips the outline.
	 */
	public static GradientDrawable createRoundedRectWithStroke(@ColorInt int color, float radius, float radius1, float radius2, float radius3, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();
	    gd.setColor(color);
	    gd.setCornerRadii(new float[]{radius, radius, radius1, radius1, radius3, radius3, radius2, radius2});
	    if (strokeWidth != 0) {
	    gd.setStroke(strokeWidth, strokeColor);
	    }
	    return gd;
	}
	
	/**
	 * One radius applies to all four corners; with strokeWidth 0 no outline is set and strokeColor
	 * is ignored.
	 */
	public static GradientDrawable createRoundedRect(@ColorInt int color, float radius, int strokeWidth, int strokeColor) {
		GradientDrawable gd = new GradientDrawable();
	    gd.setColor(color);
	    gd.setCornerRadius(radius);
	    if (strokeWidth != 0) {
	    gd.setStroke(strokeWidth, strokeColor);
	    }
	    return gd;
	}
	
	public static GradientDrawable createGradientDrawable(@ColorInt int [] colors, float radius, GradientDrawable.Orientation orientation) {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(radius);
		gd.setColors(colors);
		gd.setOrientation(orientation);
		return gd;
	}
	
	/**
	 * Produces an outlined oval with no fill color set; the parameters run top, left, right,
	 * bottom, while setBounds takes left, top, right, bottom.
	 */
	public static GradientDrawable createOvalDrawable(@ColorInt int color, int top, int left, int right, int bottom, int strokeWidth) {
		GradientDrawable gd = new GradientDrawable();
		gd.setBounds(left, top, right, bottom);
		gd.setStroke(strokeWidth, color);
		gd.setShape(GradientDrawable.OVAL);
		return gd;
	}
	
	/**
	 * Source-only retention drops the annotation at compile time; its constants are framework
	 * state attributes that can be passed as stateAttr.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface StateAttrs {
		int PRESSED_STATE = android.R.attr.state_pressed;
		int CHECKED_STATE = android.R.attr.state_checked;
		int SELECTED_STATE = android.R.attr.state_selected;
		int ENABLED_STATE = android.R.attr.state_enabled;
		int ACTIVATED_STATE = android.R.attr.state_activated;
		int HOVERED_STATE = android.R.attr.state_hovered;
	}
	
	
}
