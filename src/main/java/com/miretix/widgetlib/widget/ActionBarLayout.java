/*
 * Builds a three-slot action bar: a left button, a title and a right button, each a TextView found
 * in an inflated layout. The constructor inflates that layout and wires one shared click listener
 * that reports which slot was tapped through OnActionClickListener. When XML attributes are
 * present, it also copies their text, size, colour, padding and icon settings onto the three
 * views. onFinishInflate can then add the status bar height to the top padding when the immersive
 * flag is set. Public setters and getters change or read the same properties later, converting dp
 * arguments to pixels in the methods that take dp.
 */
package com.miretix.widgetlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miretix.vwidgetlib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.core.content.ContextCompat;

public class ActionBarLayout extends ConstraintLayout {
    /**
     * Receives slot taps from dispatchClick and may stay null, in which case taps are ignored;
     * setOnClickCallback also sets it.
     */
    public OnActionClickListener clickCallback;

    /**
     * Shared handler for all three child views: it turns the clicked view's id into a ClickTarget
     * constant, so listeners never need the layout's resource ids. Clicks on any other id are
     * dropped.
     */
    private void dispatchClick(View v) {
        if (clickCallback == null) return;

        int id = v.getId();

        if (id == R.id.tv_left) {
            clickCallback.onClick(ClickTarget.LEFT_ID);
        } else if (id == R.id.tv_title) {
            clickCallback.onClick(ClickTarget.TITLE_ID);
        } else if (id == R.id.tv_right) {
            clickCallback.onClick(ClickTarget.RIGHT_ID);
        }
    }

    /**
     * Constants passed to OnActionClickListener; source retention means the annotation only guides
     * lint checks, and the values are plain ints at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickTarget {
        int
                LEFT_ID = 100,
                TITLE_ID = 101,
                RIGHT_ID = 102;
    }

    /**
     * Called with LEFT_ID, TITLE_ID or RIGHT_ID for each tap on the matching slot.
     */
    public interface OnActionClickListener {
        void onClick(@ClickTarget int targetId);
    }

    /**
     * The child views are exposed so callers can style them beyond what the setters cover; the
     * getters below read straight from them.
     */
    public final TextView titleView;
    public final TextView rightView;
    public final TextView leftView;

    public ActionBarLayout(Context context) {
        this(context, null);
    }

    public ActionBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come first, because the findViewById calls below look up the children it
        // attaches to this layout.
        View.inflate(context, R.layout.layout_action_bar, this);
        leftView = findViewById(R.id.tv_left);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);

        // One listener instance serves all three views, and dispatchClick tells them apart by id.
        OnClickListener onClickListener = this::dispatchClick;
        leftView.setOnClickListener(onClickListener);
        titleView.setOnClickListener(onClickListener);
        rightView.setOnClickListener(onClickListener);

        // Without attrs, as with the code-only constructor, no styling is applied and immersive
        // keeps its false default.
        if (attrs != null) {
            //定义与读取属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);

            String leftText = ta.getString(R.styleable.ActionBarLayout_abl_left_text);
            // Default sizes are raw pixels, not sp: with no abl_*_size attribute the text is 14
            // px, and setTextSize below is told COMPLEX_UNIT_PX to match getDimensionPixelSize.
            int leftSize = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_size, 14);
            int leftColor = ta.getColor(R.styleable.ActionBarLayout_abl_left_color, Color.BLACK);
            int leftPadding = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_padding, 0);
            int leftPaddingLeft = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_left, 0);
            int leftPaddingTop = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_top, 0);
            int leftPaddingRight = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_right, 0);
            int leftPaddingBottom = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_pad_bottom, 0);
            Drawable leftIcon = ta.getDrawable(R.styleable.ActionBarLayout_abl_left_icon);
            int leftIconWidth = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_icon_width, 0);
            int leftIconHeight = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_left_icon_height, 0);
            // A colour of 0 means no tint, because applyCompoundDrawable skips the colour filter
            // for 0.
            int leftIconColor = ta.getColor(R.styleable.ActionBarLayout_abl_left_icon_color, 0);

            String titleText = ta.getString(R.styleable.ActionBarLayout_abl_title_text);
            int titleSize = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_size, 14);
            int titleColor = ta.getColor(R.styleable.ActionBarLayout_abl_title_color, Color.BLACK);
            int titlePadding = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_padding, 0);
            int titlePaddingLeft = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_left, 0);
            int titlePaddingTop = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_top, 0);
            int titlePaddingRight = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_right, 0);
            int titlePaddingBottom = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_title_pad_bottom, 0);
            boolean isTitleBold = ta.getBoolean(R.styleable.ActionBarLayout_abl_title_is_bold, false);

            String rightText = ta.getString(R.styleable.ActionBarLayout_abl_right_text);
            int rightSize = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_size, 14);
            int rightColor = ta.getColor(R.styleable.ActionBarLayout_abl_right_color, Color.BLACK);
            int rightPadding = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_padding, 0);
            int rightPaddingLeft = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_left, 0);
            int rightPaddingTop = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_top, 0);
            int rightPaddingRight = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_right, 0);
            int rightPaddingBottom = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_pad_bottom, 0);
            Drawable rightIcon = ta.getDrawable(R.styleable.ActionBarLayout_abl_right_icon);
            int rightIconWidth = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_icon_width, 0);
            int rightIconHeight = ta.getDimensionPixelSize(R.styleable.ActionBarLayout_abl_right_icon_height, 0);
            int rightIconColor = ta.getColor(R.styleable.ActionBarLayout_abl_right_icon_color, 0);

            // Defaults to true when attributes are present, so the status bar offset is applied
            // unless the attribute turns it off.
            immersive = ta.getBoolean(R.styleable.ActionBarLayout_abl_is_immersive_status_bar, true);

            // Every value has been read into locals first, so the TypedArray can be released
            // before the views are touched.
            ta.recycle();
            //设置左按钮属性
            leftView.setText(leftText);
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
            leftView.setTextColor(leftColor);
            // The uniform padding wins when non-zero: abl_left_padding of 8 px gives 8 on all
            // sides and ignores the four per-side values, while 0 falls back to them.
            if (leftPadding != 0) {
                leftView.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
            } else {
                leftView.setPadding(leftPaddingLeft, leftPaddingTop, leftPaddingRight, leftPaddingBottom);
            }
            // The left button's icon goes in the start slot.
            applyCompoundDrawable(leftView, leftIcon, leftIconWidth, leftIconHeight, leftIconColor, true);
            //设置标题属性
            titleView.setText(titleText);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            if (titlePadding != 0) {
                titleView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
            } else {
                titleView.setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
            }
            // This can only switch bold on; false leaves whatever typeface the layout set.
            if (isTitleBold) {
                titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
            //设置右按钮属性
            rightView.setText(rightText);
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
            rightView.setTextColor(rightColor);
            if (rightPadding != 0) {
                rightView.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
            } else {
                rightView.setPadding(rightPaddingLeft, rightPaddingTop, rightPaddingRight, rightPaddingBottom);
            }
            // The right button's icon goes in the end slot.
            applyCompoundDrawable(rightView, rightIcon, rightIconWidth, rightIconHeight, rightIconColor, false);
        }
    }

    /**
     * Read only in onFinishInflate, so a change after that point, by field or setImmersive, does
     * not alter the padding.
     */
    public boolean immersive;

    /**
     * Only takes effect if called before onFinishInflate runs.
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Grows the top padding by the status bar height, adding to the existing top padding
        // rather than replacing it. The context must itself be an Activity; any other context,
        // including one that wraps an Activity, gets no offset.
        if (getContext() instanceof Activity && immersive) {
            int statusHeight = getStatusBarHeight((Activity) getContext());
            int paddingTop = getPaddingTop() + statusHeight;
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Returns 0 when isFullScreen is false, that is when the window has FLAG_FULLSCREEN set;
     * otherwise it looks up the platform's status_bar_height dimension by name.
     */
    public final int getStatusBarHeight(Activity activity) {
        if (!isFullScreen(activity)) return 0;
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leaves the result at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // true when the window's FLAG_FULLSCREEN bit is not set
    public final boolean isFullScreen(Activity activity) {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) !=
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Sizes an icon and puts it in the start or end compound slot. A width or height of 0 is
     * derived from the other side using the intrinsic aspect ratio, and both 0 keep the intrinsic
     * size. Example: a 48x24 icon with drawW 0 and drawH 12 has edge 24/48 = 0.5, so drawW becomes
     * 12 / 0.5 = 24. setCompoundDrawables replaces all four slots, so the opposite, top and bottom
     * slots are cleared.
     */
    public final void applyCompoundDrawable(TextView textView, Drawable drawable, int drawW, int drawH, int color, boolean atStart) {
        // A null drawable, from a missing attribute or a failed lookup, leaves the view's existing
        // icons untouched.
        if (drawable == null) return;
        if (color != 0) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        int originw = drawable.getIntrinsicWidth();
        int originh = drawable.getIntrinsicHeight();
        // Height-to-width ratio used by both one-sided branches; the int casts below truncate, so
        // 12.9 px becomes 12.
        float edge = originh * 1f / originw;
        //宽高均未设置
        if (drawW == 0 && drawH == 0) {
            drawW = originw;
            drawH = originh;
            //如果没设置宽
        } else if (drawW == 0) {
            drawW = (int) (drawH / edge);
            //没设置高
        } else if (drawH == 0) {
            drawH = (int) (drawW * edge);
        }
        // Bounds must be set here because setCompoundDrawables draws the drawable at whatever
        // bounds it already has.
        drawable.setBounds(0, 0, drawW, drawH);
        textView.setCompoundDrawables(atStart ? drawable : null, null, atStart ? null : drawable, null);
    }

    /**
     * Recolours the icon already in the start slot (index 0) or end slot (index 2). Bounds are
     * reset to the intrinsic size, so a width or height given earlier through
     * applyCompoundDrawable is replaced. The other slots are cleared the same way as in
     * applyCompoundDrawable.
     */
    public final void tintCompoundIcon(TextView textView, int color, boolean atStart) {
        Drawable drawable = textView.getCompoundDrawables()[atStart ? 0 : 2];
        // With no icon in that slot there is nothing to tint.
        if (drawable == null) return;
        if (color != 0) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(atStart ? drawable : null, null, atStart ? null : drawable, null);
    }

    public void setLeftColor(int color) {
        this.leftView.setTextColor(color);
    }

    /**
     * Has no effect until an icon is in the left view's start slot.
     */
    public void setLeftIconColor(int color) {
        tintCompoundIcon(leftView, color, true);
    }

    public void setLeftSize(int size) {
        // Unlike the XML size attribute, which is in pixels, this value is taken as sp.
        this.leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftText(CharSequence text) {
        this.leftView.setText(text);
    }

    /**
     * Replaces any earlier callback; null makes taps do nothing.
     */
    public void setOnClickCallback(OnActionClickListener callback) {
        this.clickCallback = callback;
    }

    public void setRightColor(int color) {
        this.rightView.setTextColor(color);
    }

    public void setRightIconColor(int color) {
        tintCompoundIcon(rightView, color, false);
    }

    public void setRightSize(int size) {
        this.rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightText(CharSequence text) {
        this.rightView.setText(text);
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleText(CharSequence text) {
        this.titleView.setText(text);
    }

    public void setTitleTypeface(int typeface) {
        // Expects a Typeface style constant such as Typeface.BOLD or Typeface.NORMAL, applied over
        // the default family.
        this.titleView.setTypeface(Typeface.DEFAULT, typeface);
    }

    public void setLeftIcon(@DrawableRes int resId, int width, int height, int color) {
        // width and height are in dp; 0 stays 0, which lets applyCompoundDrawable derive that side
        // from the aspect ratio.
        int drawW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int drawH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
        applyCompoundDrawable(leftView, drawable, drawW, drawH, color, true);
    }

    public void setRightIcon(@DrawableRes int resId, int width, int height, int color) {
        int drawW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int drawH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        applyCompoundDrawable(rightView, drawable, drawW, drawH, color, false);
    }

    /**
     * Works in pixels and needs the view's layout params to be MarginLayoutParams, otherwise the
     * cast throws. setLayoutParams is called again so the changed margins are laid out.
     */
    public final void applyLeftMargin(int left, int top, int right, int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) leftView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        leftView.setLayoutParams(params);
    }

    //后置间距
    public void postLeftMargin(int left, int top, int right, int bottom) {
        // Converts dp to px and truncates, so 3 dp on a 1.5 density screen gives 4.5, stored as 4.
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        // The parameters were reassigned above, so the lambda needs these effectively final
        // copies.
        int finalLeft = left;
        int finalTop = top;
        int finalRight = right;
        int finalBottom = bottom;
        // Posts to the child view so the margins are applied later, on the UI thread, after work
        // already queued there.
        leftView.post(() -> applyLeftMargin(finalLeft, finalTop, finalRight, finalBottom));
    }

    /**
     * Same as applyLeftMargin, but for the right button.
     */
    public final void applyRightMargin(int left, int top, int right, int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) rightView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        rightView.setLayoutParams(params);
    }

    //后置间距
    public void postRightMargin(int left, int top, int right, int bottom) {
        // Same dp conversion and posting as postLeftMargin, aimed at the right button.
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        int finalLeft = left;
        int finalTop = top;
        int finalRight = right;
        int finalBottom = bottom;
        rightView.post(() -> applyRightMargin(finalLeft, finalTop, finalRight, finalBottom));
    }

    /**
     * Same as applyLeftMargin, but for the title.
     */
    public final void applyTitleMargin(int left, int top, int right, int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) titleView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        titleView.setLayoutParams(params);
    }

    //后置间距
    public void postTitleMargin(int left, int top, int right, int bottom) {
        // Same dp conversion and posting as postLeftMargin, aimed at the title.
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        int finalLeft = left;
        int finalTop = top;
        int finalRight = right;
        int finalBottom = bottom;
        titleView.post(() -> applyTitleMargin(finalLeft, finalTop, finalRight, finalBottom));
    }

    /**
     * Converts dp to px and applies the padding at once, unlike the posted margin methods,
     * replacing any padding set from XML.
     */
    public void setLeftPaddingDp(int left, int top, int right, int bottom) {
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        leftView.setPadding(left, top, right, bottom);
    }

    public void setRightPaddingDp(int left, int top, int right, int bottom) {
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        rightView.setPadding(left, top, right, bottom);
    }

    public void setTitlePaddingDp(int left, int top, int right, int bottom) {
        left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        titleView.setPadding(left, top, right, bottom);
    }

    /**
     * Reads the view's current text, so it also reflects text set directly through the public
     * leftView field.
     */
    public CharSequence getLeftText(){
        return leftView.getText();
    }

    public CharSequence getRightText(){
        return rightView.getText();
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }


}
