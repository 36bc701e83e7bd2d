/*
 * Builds a LinearLayout holding an optional icon (ImageFilterView) and a TextView, created in code
 * from XML attributes in the constructor. The icon is sized from its drawable's aspect ratio,
 * tinted, rounded and rotated, then placed before or after the text along the layout's
 * orientation, with iconPadding as the gap between them. Selected state, or enabled state when
 * selectTypeEnabled is set, switches icon tint, icon drawable and text colour through
 * updateStateColors. In check box mode each touch down flips the selected state before the
 * children see the event.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.miretix.vwidgetlib.R;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

public class IconTextView extends LinearLayout {

    /**
     * Style flags are bits that can be combined, for example 0x09 gives fake bold with underline.
     */
    public static final int TEXT_STYLE_NONE = 0;
    public static final int TEXT_STYLE_FLAG_1 = 0X01; //000001 粗体
    public static final int TEXT_STYLE_ITALIC = 0X02; //000010 斜体
    public static final int TEXT_STYLE_BOLD_ITALIC = 0X04; //000100 粗斜体
    public static final int TEXT_STYLE_FLAG_8 = 0X08; //001000 下划线
    public static final int TEXT_STYLE_FLAG_16 = 0X010; //010000 删除线

    /**
     * Used as the marker for "no colour given": any colour field equal to it is treated as unset
     * and not applied.
     */
    public final int unsetColor = View.generateViewId();
    public TextView textView;
    public ImageFilterView iconView;
    public ColorStateList textColorList;
    public Drawable iconDrawable;
    public Drawable selectedIconDrawable;
    public String text;
    public int textSize;
    public int iconSize;
    public int iconColor = unsetColor;
    public int selectedIconColor = unsetColor;
    public int selectedTextColor = unsetColor;
    public int iconPadding;
    public int iconWeight;
    public int iconCorner;
    public int textColor;
    public int textGravity;
    public int textWeight;
    public float iconRotate;
    public int textTypeface;
    public float pivotX;
    public float pivotY;
    public boolean iconCircle;
    public boolean iconAtStart;
    public boolean selectTypeEnabled;
    public boolean checkBoxMode;

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Without attributes, the icon and selected colours stay unset and every other field keeps
        // its Java default: no icon, null text, text size 0 and gravity START.
        if (attrs != null) {
            // Default text size of 14sp converted to pixels for the current display.
            int textSizeDef = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP
                    , 14, getResources().getDisplayMetrics());

            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);

            // The default is 14 raw pixels, not 14dp.
            this.iconSize = array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_size, 14);
            // −1 means no corner rounding is applied.
            this.iconCorner = array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_corner, -1);
            this.iconCircle = array.getBoolean(R.styleable.IconTextView_itv_icon_is_circle, false);
            this.iconDrawable = array.getDrawable(R.styleable.IconTextView_itv_icon_drawable);
            this.selectedIconDrawable = array.getDrawable(R.styleable.IconTextView_itv_icon_sel_drawable);
            this.iconAtStart = array.getBoolean(R.styleable.IconTextView_itv_icon_is_start, true);
            this.iconRotate = array.getFloat(R.styleable.IconTextView_itv_icon_rotate_degrees, 0);
            this.iconColor = array.getColor(R.styleable.IconTextView_itv_icon_color, unsetColor);
            this.selectedIconColor = array.getColor(R.styleable.IconTextView_itv_icon_sel_color, unsetColor);
            this.iconWeight = array.getInt(R.styleable.IconTextView_itv_icon_weight, 0);
            this.text = array.getString(R.styleable.IconTextView_itv_text);
            this.textSize = array.getDimensionPixelSize(R.styleable.IconTextView_itv_text_size, textSizeDef);
            this.textColor = array.getColor(R.styleable.IconTextView_itv_text_color, Color.parseColor("#333333"));

            this.textColorList = array.getColorStateList(R.styleable.IconTextView_itv_text_color_state_list);
            this.selectedTextColor = array.getColor(R.styleable.IconTextView_itv_text_sel_color, unsetColor);
            // 1 is centred; addTextView maps 0, 1 and 2 to start, centre and end.
            this.textGravity = array.getInt(R.styleable.IconTextView_itv_text_gravity, 1);
            this.textWeight = array.getInt(R.styleable.IconTextView_itv_text_weight, 0);
            this.iconPadding = array.getDimensionPixelSize(R.styleable.IconTextView_itv_drawable_pad, 0);
            this.selectTypeEnabled = array.getBoolean(R.styleable.IconTextView_itv_select_type_enable, false);
            this.checkBoxMode = array.getBoolean(R.styleable.IconTextView_itv_check_box_mode, false);
            this.textTypeface = array.getInt(R.styleable.IconTextView_itv_text_typeface, 0);
            // Fractions of the view size used as pivot for rotation and scaling; 0.5 is the
            // centre.
            this.pivotX = array.getFloat(R.styleable.IconTextView_itv_pivot_x, 0.5f);
            this.pivotY = array.getFloat(R.styleable.IconTextView_itv_pivot_y, 0.5f);

            array.recycle();
        }

        // The icon is added first so that, with no children yet, addTextView decides the final
        // order from iconAtStart.
        addIconView();
        addTextView();
    }

    public final void addIconView() {

        // Nothing is created when there is no drawable, so iconView can stay null and every icon
        // setter checks for that.
        if (iconDrawable != null) {
            // On later calls, such as from setIconDrawableRes, an existing icon view only swaps
            // its drawable and keeps its size, tint and layout.
            if (iconView != null) {
                iconView.setImageDrawable(iconDrawable);
                return;
            }
            iconView = new ImageFilterView(getContext());
            iconView.setAdjustViewBounds(true);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconView.setImageDrawable(iconDrawable);
            iconView.setRotation(iconRotate);
            if (iconColor != unsetColor)
                iconView.setColorFilter(iconColor);
            if (iconCorner != -1) {
                iconView.setRound(iconCorner);
            }
            if (iconCircle) {
                iconView.setRoundPercent(1f);
            }
            LayoutParams ivLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (iconWeight != 0) {
                ivLp.weight = iconWeight;
            }

            // The gap goes on the side facing the text: below or above in a vertical layout, right
            // or left in a horizontal one.
            if (getOrientation() == LinearLayout.VERTICAL) {
                if (iconAtStart) {
                    ivLp.bottomMargin = iconPadding;
                } else {
                    ivLp.topMargin = iconPadding;
                }
            } else {
                if (iconAtStart) {
                    ivLp.rightMargin = iconPadding;
                } else {
                    ivLp.leftMargin = iconPadding;
                }
            }

            int rw, rh;
            rw = iconSize;
            rh = iconSize;
            // The longer side is set to iconSize and the other scaled by the aspect ratio, for
            // example 200 by 100 with iconSize 48 gives 48 by 24 and 100 by 200 gives 24 by 48;
            // equal sizes, including two −1 intrinsic sizes, keep a square of iconSize.
            int width = iconDrawable.getIntrinsicWidth();
            int height = iconDrawable.getIntrinsicHeight();

            float ratio = width * 1.0f / height;
            if (width > height) {
                rw = iconSize;
                rh = (int) (rw / ratio);
            } else if (width < height) {
                rh = iconSize;
                rw = (int) (rh * ratio);
            }
            ivLp.width = rw;
            ivLp.height = rh;

            // When the text view already exists, the icon is inserted at index 0 so that it still
            // comes first.
            if (iconAtStart && getChildCount() > 0) {

                addView(iconView, 0, ivLp);
            } else {
                addView(iconView, ivLp);
            }

        }
    }

    public void setIconVisible(int visible) {
        if (iconView != null) {
            iconView.setVisibility(visible);
        }
    }

    public final void updateStateColors(boolean selected) {
        if (selected) {
            // Selected look: the selected tint and drawable are applied only when set, and the
            // text colour only when no colour state list is in use, since a state list follows the
            // TextView's own state.
            if (iconView != null && selectedIconColor != unsetColor)
                iconView.setColorFilter(selectedIconColor);
            if (iconView != null && selectedIconDrawable != null)
                iconView.setImageDrawable(selectedIconDrawable);
            if (textView != null && selectedTextColor != unsetColor && textColorList == null)
                textView.setTextColor(selectedTextColor);
        } else {
            // Unselected look: the normal tint is restored, or, if only a selected tint exists,
            // the filter is cleared to remove it.
            if (iconView != null && iconColor != unsetColor)
                iconView.setColorFilter(iconColor);
            else if (iconView != null && selectedIconColor != unsetColor)
                iconView.clearColorFilter();
            if (iconView != null && iconDrawable != null)
                iconView.setImageDrawable(iconDrawable);
            // Restores the stored textColor, so a colour set through setTextColor or
            // setTextColorRes is replaced here.
            if (textView != null && textColorList == null)
                textView.setTextColor(textColor);
        }
    }

    public final void addTextView() {
        textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);
        TextPaint textPaint = textView.getPaint();
        // Each flag test adds its paint flag or typeface independently, keeping flags set by
        // earlier tests.
        if ((textTypeface & TEXT_STYLE_FLAG_1) == TEXT_STYLE_FLAG_1) {
            textPaint.setFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }

        if ((textTypeface & TEXT_STYLE_ITALIC) == TEXT_STYLE_ITALIC) {
            textPaint.setTypeface(Typeface.create(textView.getTypeface(), Typeface.ITALIC));
        }

        // Bold italic is applied after italic, so when both bits are set the typeface ends up bold
        // italic.
        if ((textTypeface & TEXT_STYLE_BOLD_ITALIC) == TEXT_STYLE_BOLD_ITALIC) {
            textPaint.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD_ITALIC));
        }

        if ((textTypeface & TEXT_STYLE_FLAG_8) == TEXT_STYLE_FLAG_8) {
            textPaint.setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if ((textTypeface & TEXT_STYLE_FLAG_16) == TEXT_STYLE_FLAG_16) {
            textPaint.setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A colour state list, when given, takes precedence over the single text colour.
        if (textColorList == null)
            textView.setTextColor(textColor);
        else
            textView.setTextColor(textColorList);

        textView.setIncludeFontPadding(false);
        // Gravity values other than 0, 1 and 2 leave the TextView's default gravity.
        switch (textGravity) {
            case 0:
                textView.setGravity(Gravity.START);
                break;
            case 1:
                textView.setGravity(Gravity.CENTER);
                break;
            case 2:
                textView.setGravity(Gravity.END);
                break;
        }
        LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (textWeight != 0) {
            tvLp.weight = textWeight;
        }
        // The text goes last when the icon leads or when there is no icon, otherwise first so the
        // icon ends up after it.
        if (iconAtStart || getChildCount() == 0) {
            addView(textView, tvLp);
        } else {
            addView(textView, 0, tvLp);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Selection flips once per touch, on the down event, before the children receive it. A
        // view that is not clickable gets only the down event, so the up event cannot be used.
        if (checkBoxMode && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setSelected(!isSelected());
        }
        return super.dispatchTouchEvent(event);
    }

    public String getText() {
        // textView is created in the constructor, so it is not null here.
        return textView.getText().toString();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example a width of 200 with pivotX 0.5 puts the pivot at x = 100.
        setPivotX(w * pivotX);
        setPivotY(h * pivotY);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // With selectTypeEnabled, the enabled state drives the selected look: enabling applies the
        // selected colours and drawable, disabling restores the normal ones.
        if (selectTypeEnabled) {
            updateStateColors(enabled);
            textView.setEnabled(enabled);
        }
    }

    public void setIconColor(@ColorInt int color) {
        if (iconView != null) {
            iconView.setColorFilter(color);
        }
    }

    public void setIconDrawableRes(@DrawableRes int resDrawable) {
        // Goes through addIconView, which creates the icon view if none exists yet or else only
        // swaps its drawable.
        this.iconDrawable = ContextCompat.getDrawable(getContext(), resDrawable);
        addIconView();
    }

    public void setIconRotate(float rotate) {
        if (iconView != null) {
            iconView.setRotation(rotate);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // With selectTypeEnabled set, selection changes are ignored entirely, including the super
        // call, because the enabled state drives the look instead.
        if (!selectTypeEnabled) {
            super.setSelected(selected);
            updateStateColors(selected);
            textView.setSelected(selected);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Only the TextView changes; the stored textColor stays, so it returns on the next unselect.
     */
    public void setTextColor(@ColorInt int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextColorRes(int id) {
        int color = ContextCompat.getColor(getContext(), id);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextColorStateList(int id) {
        // Keeping the list in the field also stops updateStateColors from overriding the text
        // colour later.
        textColorList = ContextCompat.getColorStateList(getContext(), id);
        if (textView != null) {
            textView.setTextColor(textColorList);
        }
    }
}
