/*
 * Extends TabLayout so its tabs use caller-built views kept in tabViews, and keeps a ViewPager, an
 * optional RadioGroup and an optional second TabLayout on the same position. Setup order is: add
 * views with addTabView or addTextTab, set colours, sizes and backgrounds, then call
 * setupWithViewPager, whose refreshTabs call installs the selection listener and pushes the
 * styling onto the views. A selection from any source passes through onTabSelected, onRadioChecked
 * or the linked layout's listener. The flags selectingTab, handlingSelection and listenerEnabled
 * decide which of them may forward a change, so a change made by one does not bounce back from the
 * others. Margin setters post their work to a main-thread handler.
 */
package com.miretix.widgetlib.viewpages;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 和viewpager结合使用 发生联动 效果如下
 * 1. 可以绑定RadioGroup     并且这里会覆盖 指定RadioGroup点击事件
 * 2. 可以关联另一个TabLayout
 * 3. 获取tab 指定tab切换
 */
public class SelfTabLayout extends TabLayout {
    /**
     * Set by setupWithViewPager; when not null, each selected tab moves this pager to the same
     * position.
     */
    @Nullable
    public ViewPager viewPager;
    public TabSwitchListener tabListener;
    public RadioGroup radioGroup;
    public String selectedColor, normalColor;
    /**
     * Integer.MIN_VALUE + 1 marks the pair as unset; applyIndicatorDrawables uses the pair only
     * when neither value equals it.
     */
    public int selectedColorRes = Integer.MIN_VALUE + 1;
    public int normalColorRes = Integer.MIN_VALUE + 1;
    /**
     * -1 marks the drawable pair as unset; this pair is checked after the colour-resource pair in
     * applyIndicatorDrawables.
     */
    public int normalDrawableRes = -1;
    public int selectedDrawableRes = -1;
    public TabLayout linkedTabLayout;
    /**
     * Padding in px put on each tab's own view by applyIndicatorDrawables; setMargins fills these
     * from dp, and any negative value skips the padding step.
     */
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    /**
     * Custom tab views by position: entry i becomes the custom view of tab i in refreshTabs, and
     * later lookups by tab position expect an entry for every tab.
     */
    public final ArrayList<View> tabViews = new ArrayList<>();
    private OnTabSelectedListener tabSelectionListener;
    /**
     * True while the linked TabLayout's listener is selecting here, so this layout's own listener
     * does not forward the change back to the RadioGroup or the linked layout.
     */
    public boolean selectingTab;
    /**
     * True while onRadioChecked selects tabs, so neither tab listener forwards that change back.
     */
    public boolean handlingSelection;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true and is cleared only at the end of this layout's own forwarding in onTabSelected.
     * While true, onRadioChecked and the linked layout's listener ignore events, which also
     * swallows the echoes raised when this layout sets the RadioGroup and linked tab. So
     * RadioGroup and linked-layout changes take effect only after one selection has passed through
     * this layout's listener.
     */
    public boolean listenerEnabled = true;

    public boolean boldEnabled;                // set the tab being Bold or not
    public boolean boldSelectedOnly;
    public ColorStateList tabTextColors;       // set the text normal color vs selected color
    /**
     * Used only when both sizes are non-zero, in the unit held by textSizeUnit.
     */
    public float selectedTextSize;             // set the text selected size
    public float unselectedTextSize;           // set the text unselected size
    public int textSizeUnit;                   // set the text size unit



    public SelfTabLayout(@NonNull Context context) {
        this(context, null);

    }


    public SelfTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Defaults are scrollable tabs and a transparent background, ripple and indicator.
        // setTabTextColors here styles TabLayout's built-in text, while custom TextView tabs get
        // their colours from tabTextColors in applyTabTextColors.
        setTabMode(MODE_SCROLLABLE);
        setTabGravity(GRAVITY_FILL);  // 默认占满父视图

        setBackgroundColor(Color.TRANSPARENT);
        //添加文字颜色（默认的黑色 和 自定义的 蓝色 ）
        setTabTextColors(Color.BLACK, Color.BLUE);

        setTabIndicatorFullWidth(false);
        setTabRippleColorResource(android.R.color.transparent);

        setMinimumHeight(0);
        setSelectedTabIndicatorColor(Color.TRANSPARENT);

        // set the default empty selected indicator
        setSelectedTabIndicator(android.R.color.transparent);
    }

    @Override
    public void setSelectedTabIndicator(Drawable tabSelectedIndicator) {
        super.setSelectedTabIndicator(tabSelectedIndicator);
    }

    public void setTabTextColor(ColorStateList tabTextColor) {
        // Stored only; it reaches the TextView tabs at the next refreshTabs.
        tabTextColors = tabTextColor;
    }

    @Override
    public void setSelectedTabIndicator(@ColorRes @DrawableRes int tabSelectedIndicatorResourceId) {
        super.setSelectedTabIndicator(tabSelectedIndicatorResourceId);
    }

    @Override

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
        super.setSelectedTabIndicatorColor(color);
    }

    public SelfTabLayout setRadioGroup(RadioGroup radioGroup) {
        // Replaces any check listener already on the group. Child index i of the group maps to tab
        // i, with non-RadioButton children counted too.
        this.radioGroup = radioGroup;

        final SelfTabLayout self = this;
        // 指定rg的点击 也相应切换 tab
        this.radioGroup.setOnCheckedChangeListener((group, checkedId) -> self.onRadioChecked(group, checkedId));
        return this;
    }

    /**
     * link another tab layout, selecting a tab there selects the same position here and in the RadioGroup
     */
    public SelfTabLayout setLinkedTabLayout(TabLayout linkedTabLayout) {
        this.linkedTabLayout = linkedTabLayout;
        this.linkedTabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
                                    @Override
                                    public void onTabReselected(Tab tab) {

                                    }

                                    @Override
                                    public void onTabSelected(Tab tab) {
                                        // Acts only when listenerEnabled is false and the change
                                        // did not come from onRadioChecked. selectingTab is raised
                                        // around the work, so the RadioGroup callback and this
                                        // layout's onTabSelected skip forwarding and the linked
                                        // layout is not selected again.
                                        if (!listenerEnabled && !handlingSelection) {
                                            selectingTab = true;
                                            final int pos = tab.getPosition();
                                            if (radioGroup != null) {
                                                if (radioGroup.getChildAt(pos) instanceof RadioButton) {
                                                    // clearCheck first, so setChecked reports a change
                                                    // even when that button was already checked;
                                                    // onRadioChecked returns early because selectingTab
                                                    // is set.
                                                    radioGroup.clearCheck();
                                                    ((RadioButton) radioGroup.getChildAt(pos)).setChecked(true);
                                                }
                                            }

                                            Tab tabAt = getTabAt(pos);
                                            if (tabAt != null) {
                                                tabAt.select();
                                            }
                                            selectingTab = false;
                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(Tab tab) {

                                    }
                                }

        );
        return this;
    }

    /**
     * Called from this layout's listener: onPageSelected after the pager has moved, and
     * onPageDeselected after the old tab's text style was reset.
     */
    public interface TabSwitchListener {
        void onPageSelected(Tab tab, int position);

        void onPageDeselected(Tab tab, int position);
    }

    public void setOnSelfTabLayoutListener(TabSwitchListener listener) {
        this.tabListener = listener;
    }

    /**
     * add your TabView to TabLayout, the tabView can be custom
     */
    public SelfTabLayout addTabView(View tabView) {
        // Views are only collected here and become tabs at refreshTabs, so they must be added
        // before setupWithViewPager.
        tabViews.add(tabView);
        return this;
    }

    public SelfTabLayout addTextTab(String title) {
        // Builds a centred 14 sp black TextView. A tabTextColors list, if set, replaces the black
        // at refreshTabs, and the size and bold settings apply because it is a TextView.
        final TextView v = new TextView(getContext());
        v.setTextSize(14);
        v.setText(title);

        v.setTextColor(Color.BLACK);

        v.setGravity(Gravity.CENTER);
        tabViews.add(v);
        return this;
    }

    /**
     * 选中时同步RadioGroup、关联的TabLayout和ViewPager，并通知监听
     */
    public final void addTabSelectionListener() {
        // Returning early keeps repeated refreshTabs calls from stacking a second listener that
        // would fire every callback twice.
        if (tabSelectionListener != null) {
            return;
        }
        tabSelectionListener = new OnTabSelectedListener() {
            @Override
            public void onTabReselected(Tab tab) {
            }

            @Override
            public void onTabSelected(Tab tab) {
                // Forwards to the RadioGroup and linked layout only when the change came from
                // neither of them. listenerEnabled is held true during forwarding so the echoes
                // those sources raise are ignored, then set false, which lets those two sources
                // act afterwards.
                if (!handlingSelection && !selectingTab) {
                    listenerEnabled = true;

                    final int pos = tab.getPosition();
                    if (radioGroup != null) {
                        if (radioGroup.getChildAt(pos) instanceof RadioButton) {
                            radioGroup.clearCheck();
                            ((RadioButton) radioGroup.getChildAt(pos)).setChecked(true);
                        }
                    }

                    if (linkedTabLayout != null) {
                        Tab tabAt = linkedTabLayout.getTabAt(pos);
                        if (tabAt != null) {
                            tabAt.select();
                        }
                    }

                    listenerEnabled = false;
                }
                // Styling, paging and the callback run for every selection whatever its source;
                // for example, a RadioGroup check of child 2 ends here with the pager on page 2.
                applyTabTextStyle(tab);
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                if (tabListener != null) {
                    tabListener.onPageSelected(tab, tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                applyTabTextStyle(tab);
                if (tabListener!=null){
                    tabListener.onPageDeselected(tab, tab.getPosition());
                }
            }
        };
        addOnTabSelectedListener(tabSelectionListener);
    }

    public final void applyTabTextStyle(Tab tab) {
        // Does nothing without custom views; otherwise tabViews must hold an entry at the tab's
        // position. Sizes switch only when both are non-zero, and the typeface toggles only when
        // bold is on for the selected tab only.
        if (!tabViews.isEmpty()) {
            View child = tabViews.get(tab.getPosition());
            if (child instanceof TextView) {
                TextView view = (TextView) child;
                if (selectedTextSize != 0 && unselectedTextSize != 0) {
                    if (tab.isSelected()) {
                        view.setTextSize(textSizeUnit, selectedTextSize);
                    } else {
                        view.setTextSize(textSizeUnit, unselectedTextSize);
                    }
                }
                if (boldEnabled && boldSelectedOnly) {
                    view.setTypeface(tab.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        }
    }

    @Override
    public void setTabGravity(int tabGravity) {
        super.setTabGravity(tabGravity);
    }

    public void setTabIndicatorGravity(int indicatorGravity) {
        this.setSelectedTabIndicatorGravity(indicatorGravity);
    }

    @Override
    public void setTabMode(int mode) {
        super.setTabMode(mode);
    }

    public void setTabTextColor(@ColorRes int color) {
        tabTextColors = createTextColorStateList(ContextCompat.getColor(getContext(), color), ContextCompat.getColor(getContext(), color));
    }

    public void setTabTextSize(float size) {
        this.textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        selectedTextSize = size;
        unselectedTextSize = size;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // The pager is stored before super so that the listener installed in refreshTabs can drive
        // it; super fills tabs from the adapter, and refreshTabs then reuses those tabs.
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager);
        refreshTabs();
    }

    public void refreshTabs() {
        // The listener goes on first so that selections made while tabs are added are styled and
        // forwarded. The existing tab i gets tabViews entry i as its custom view and a missing tab
        // is created, so 2 adapter tabs and 3 views give one new tab.
        addTabSelectionListener();
        for (int i = 0; i < tabViews.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                tab = newTab();
                addTab(tab);
            }
            tab.setCustomView(tabViews.get(i));
        }
        // Applies colours first, then backgrounds and padding, then sizes and bold.
        applyTabTextColors();
        applyIndicatorDrawables();
        applyTextStyles();
    }

    public final void applyTabTextColors() {
        // With no colour list set, each TextView keeps its own colour; the list switches colour
        // with the view's selected state.
        if (tabTextColors != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                View child = tabViews.get(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.setTextColor(tabTextColors);
                }
            }
        }
    }

    public final void applyTextStyles() {
        float maxSize = 0;
        for (int i = 0; i < tabViews.size(); i++) {
            View child = tabViews.get(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                maxSize = Math.max(maxSize, textView.getTextSize());
                if (selectedTextSize != 0 && unselectedTextSize != 0) {
                    // A later selection is restyled tab by tab through applyTabTextStyle.
                    if (i == 0) {  // 默认第一个是选中的
                        textView.setTextSize(textSizeUnit, selectedTextSize);
                    } else {
                        textView.setTextSize(textSizeUnit, unselectedTextSize);
                    }
                }
                // With bold on but not limited to the selected tab, every TextView tab is made
                // bold; the identity check skips views already using DEFAULT_BOLD.
                if (boldEnabled) {
                    if (boldSelectedOnly) {
                        // 默认的是选中的为粗体，其他为正常
                        textView.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    } else {
                        if (textView.getTypeface() != Typeface.DEFAULT_BOLD) {
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                }
            }
        }
    }

    public final void applyIndicatorDrawables() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            // The defaults of 0 pass this check, so the padding is set on every tab view unless
            // some margin is negative.
            if (marginLeft >= 0 && marginTop >= 0 && marginRight >= 0 && marginBottom >= 0) {
                ViewCompat.setPaddingRelative(tab.view, marginLeft, marginTop, marginRight, marginBottom);
            }
            Drawable drawable;
            // Priority is the colour-resource pair, then the drawable-resource pair, then the
            // colour strings; a tab with none of them keeps its background. For example, with only
            // setDrawableResources called, the second branch runs.
            if (selectedColorRes != Integer.MIN_VALUE + 1 && normalColorRes != Integer.MIN_VALUE + 1) {
                drawable = createResStateDrawable(normalColorRes, selectedColorRes);
            } else if (selectedDrawableRes != -1 && normalDrawableRes != -1) {
                drawable = createResStateDrawable(normalDrawableRes, selectedDrawableRes);
            } else if (!TextUtils.isEmpty(selectedColor) && !TextUtils.isEmpty(normalColor)) {
                drawable = createColorStateDrawable(normalColor, selectedColor);
            } else {
                continue;
            }
            // The background goes on the custom view, not on tab.view, so tabViews needs an entry
            // for each tab here.
            ViewCompat.setBackground(tabViews.get(i), drawable);
        }
    }

    // 未设置FLAG_FULLSCREEN时返回true
    public final boolean isStatusBarShown(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Masking out FLAG_FULLSCREEN leaves flags unchanged only when that bit was already clear;
        // for example, flags 0x400 become 0, which differs, so false.
        return (flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flags;
    }


    public final int getStatusBarHeight(Activity activity) {
        // Returns 0 when the fullscreen flag is set or when the platform dimen lookup gives id 0.
        if (!isStatusBarShown(activity)) {
            return 0;
        }
        int result = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resId > 0) {
            result = activity.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }
    //将px值转换为dp值
    public final int convertPxToDp(Context c, float pxVal) {
        // Rounds half up: at density 3, 76 px gives 25.33 + 0.5 → 25 dp and 77 px gives 26.17 →
        // 26.
        float dp = pxVal / ((float) c.getResources().getDisplayMetrics().density);
        return (int) (dp + 0.5f);
    }

    public final GradientDrawable createRoundedDrawable(@ColorInt int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A stroke width of 0 skips the outline.
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public final StateListDrawable createResStateDrawable(@DrawableRes int normal, @DrawableRes int selected) {
        Drawable normalDrawable = ContextCompat.getDrawable(getContext(), normal);
        Drawable selectedDrawable = ContextCompat.getDrawable(getContext(), selected);
        return createStateListDrawable(normalDrawable, selectedDrawable);
    }

    public final StateListDrawable createStateListDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // The selected entry is added first because a StateListDrawable takes the first matching
        // entry and the empty set matches every state; in the other order the selected image would
        // never show.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }


    public final StateListDrawable createColorStateDrawable(String normal, String selected) {
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on a
        // string it cannot parse.
        int selectedColor = Color.parseColor(selected);
        int normalColor = Color.parseColor(normal);
        GradientDrawable normalDrawable = createRoundedDrawable(normalColor, 0, 0, 0);
        GradientDrawable selectedDrawable = createRoundedDrawable(selectedColor, 0, 0, 0);
        return createStateListDrawable(normalDrawable, selectedDrawable);
    }

    public void clearSelectedTabIndicator() {
        // Removes the indicator drawable altogether, rather than using the transparent one the
        // constructor sets.
        super.setSelectedTabIndicator(null);
    }

    public void setIndicator(int indicatorWidth, int indicatorHeight, @ColorInt int color, boolean isRound) {
        //宽度和高度的单位为dp
        int widthPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, getResources().getDisplayMetrics()) + 0.5f);
        // Converts dp to px with +0.5 rounding, so 20 dp at density 2.75 gives 55.5 → 55 px. With
        // isRound, the height also sets the corner radius.
        int heightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, getResources().getDisplayMetrics()) + 0.5f);
        setSelectedTabIndicator(new IndicatorDrawable(widthPx, heightPx, color, isRound));
    }

    public void setIndicatorRes(int indicatorWidth, int indicatorHeight, @ColorRes int color, boolean isRound) {
        // Resolves the colour resource to a colour int before building the indicator.
        setIndicator(indicatorWidth, indicatorHeight, ContextCompat.getColor(getContext(), color), isRound);
    }

    /**
     * 未选中与选中时的tab背景资源
     */
    public void setColorResources(@ColorInt int normal, @ColorInt int selected) {
        // applyIndicatorDrawables passes these to ContextCompat.getDrawable as resource ids; a
        // value of Integer.MIN_VALUE + 1 counts as unset.
        normalColorRes = normal;
        selectedColorRes = selected;
    }

    /**
     * 色值是 "#ffffff"
     */
    public void setTextColorNames(String normal, String selected) {
        // Used in applyIndicatorDrawables as the tab background colours; an empty string for
        // either one leaves the pair unused.
        normalColor = normal;
        selectedColor = selected;
    }

    public void setDrawableResources(@DrawableRes int normal, @DrawableRes int selected) {
        normalDrawableRes = normal;
        selectedDrawableRes = selected;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Stored as px for the tab padding in applyIndicatorDrawables, so 8 dp at density 2 gives
        // 16.5 → 16 px. The padding takes effect at the next refreshTabs.
        marginLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics()) + 0.5f);
        marginTop = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics()) + 0.5f);
        marginRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics()) + 0.5f);
        marginBottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics()) + 0.5f);
    }

    public void setBoldStyle(boolean boldEnabled, boolean boldSelectedOnly) {
        // Only stored; applyTextStyles and applyTabTextStyle read both flags.
        this.boldEnabled = boldEnabled;
        this.boldSelectedOnly = boldSelectedOnly;
    }

    public void setTabTextColorPair(@ColorInt int unselectedColor, @ColorInt int selectedColor) {
        // Builds a two-state colour list, used for TextView tabs at the next refreshTabs.
        this.tabTextColors = createTextColorStateList(unselectedColor, selectedColor);
    }

    public void setTabTextColorNames(String unselectedColor, String selectedColor) {
        // Throws IllegalArgumentException if either string is not a colour Color.parseColor
        // understands.
        this.tabTextColors = createTextColorStateList(Color.parseColor(unselectedColor), Color.parseColor(selectedColor));
    }

    public void setTabTextColorRes(@ColorRes int unselectedColor, @ColorRes int selectedColor) {
        this.tabTextColors = createTextColorStateList(ContextCompat.getColor(getContext(), unselectedColor), ContextCompat.getColor(getContext(), selectedColor));
    }

    public void setTextSizes(float unselectedSize, float selectedSize) {
        // Sizes are in sp, so setTextSizes(14, 16) shows the selected TextView at 16 sp and the
        // others at 14.
        this.textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        this.selectedTextSize = selectedSize;
        this.unselectedTextSize = unselectedSize;
    }

    public void setTextSizesWithUnit(int unit, float unselectedSize, float selectedSize) {
        // unit is a TypedValue COMPLEX_UNIT_* constant passed straight to TextView.setTextSize.
        this.textSizeUnit = unit;
        this.unselectedTextSize = unselectedSize;
        this.selectedTextSize = selectedSize;
    }

    public final ColorStateList createTextColorStateList(@ColorInt int unselectedColor, @ColorInt int selectedColor) {

        int[] colors = new int[]{selectedColor, unselectedColor};    // order is very important
        int[][] states = new int[2][];
        // The first matching state wins and the empty set matches every state, so the selected
        // entry must come first for its colour to ever apply.
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }


    /**
     * isFullScreen为true时，将状态栏高度与paddingTop之和换算为dp后设为上边距
     */
    public void applyStatusBarMargin(boolean isFullScreen) {
        // Acts only when the context is an Activity and isFullScreen is true. The status bar
        // height plus top padding, in px, is turned into dp and posted, so 72 px at density 3 → 24
        // dp → 72 px top margin. getStatusBarHeight gives 0 while FLAG_FULLSCREEN is set, so then
        // only the padding counts.
        if (getContext() instanceof Activity && isFullScreen) {
            int paddingTop = getStatusBarHeight((Activity) getContext()) + getPaddingTop();
            int dp = convertPxToDp(getContext(), paddingTop);
            setMarginTop(dp);
        }
    }

    /**
     * 下面的边距单位为dp，post到主线程后再设置
     */

    public void setMarginRight(int marginPx) {
        final SelfTabLayout self = this;
        // Posting defers the change until the current main-thread work is done, for example until
        // the parent has given this view layout params; the value is taken as dp.
        handler.post(() -> self.applyRightMargin(marginPx));
    }

    public void setMarginTop(int marginPx) {
        final SelfTabLayout self = this;
        handler.post(() -> self.applyTopMargin(marginPx));
    }

    public void setMarginBottom(int marginPx) {
        final SelfTabLayout self = this;
        handler.post(() -> self.applyBottomMargin(marginPx));
    }

    public void setMarginLeft(int marginPx) {
        final SelfTabLayout self = this;
        handler.post(() -> self.applyLeftMargin(marginPx));
    }

    public final void applyRightMargin(int marginRight) {
        int marginRightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, getResources().getDisplayMetrics()) + 0.5f);
        // The parent's params must be MarginLayoutParams when the post runs, or the cast throws;
        // setLayoutParams then requests a new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.rightMargin = marginRightPx;
        this.setLayoutParams(params);
    }

    public final void applyLeftMargin(int marginLeft) {
        int marginLeftPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, getResources().getDisplayMetrics()) + 0.5f);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.leftMargin = marginLeftPx;
        this.setLayoutParams(params);
    }


    public final void applyTopMargin(int marginTop) {
        int marginTopPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, getResources().getDisplayMetrics()) + 0.5f);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.topMargin = marginTopPx;
        this.setLayoutParams(params);
    }


    public final void applyBottomMargin(int marginBottom) {
        int marginBottomPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom, getResources().getDisplayMetrics()) + 0.5f);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.bottomMargin = marginBottomPx;
        this.setLayoutParams(params);
    }

    public void postMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        final SelfTabLayout self = this;
        // Posts all four dp margins to be converted and applied in one pass, with a single
        // setLayoutParams call.
        handler.post(() -> self.applyMargins(marginLeft, marginTop, marginRight, marginBottom));

    }

    public final void applyMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        int leftPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, getResources().getDisplayMetrics()) + 0.5f);
        int topPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, getResources().getDisplayMetrics()) + 0.5f);
        int rightPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, getResources().getDisplayMetrics()) + 0.5f);
        int bottomPx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom, getResources().getDisplayMetrics()) + 0.5f);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.leftMargin = leftPx;
        params.topMargin = topPx;
        params.rightMargin = rightPx;
        params.bottomMargin = bottomPx;

        this.setLayoutParams(params);
    }

    /**
     * 选中指定位置的页面
     */
    public void setTab(int index) {
        // An index with no tab returns without posting, so setTab(5) with 3 tabs does nothing.
        Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        final SelfTabLayout self = this;
        handler.post(() -> self.selectPage(index, tab));
    }

    public final void selectPage(int index, Tab tab) {
        if (viewPager != null) {
            // The pager jumps without smooth scrolling before the tab is selected; the selection
            // then runs this layout's listener, which sets the same item again.
            this.viewPager.setCurrentItem(index, false);
        }
        this.selectTab(tab, true);

    }

    public final void onRadioChecked(RadioGroup group, int checkedId) {
        // Ignored while listenerEnabled is true, which covers this layout's own forwarding, and
        // while the linked layout's listener is selecting.
        if (listenerEnabled || selectingTab) {
            return;
        }
        final int count = group.getChildCount();
        handlingSelection = true;
        int index = -1;
        // Finds the first checked RadioButton. Indices count every child, so children [divider,
        // button, button] with the last one checked give index 2. The event fired by clearCheck
        // finds none and changes nothing.
        for (int i = 0; i < count; i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                if (((RadioButton) group.getChildAt(i)).isChecked()) {
                    index = i;
                } else {
                    index = -1;
                }
                if (index != -1) {
                    break;
                }
            }
        }
        if (index != -1) {
            // The linked layout's listener skips this because handlingSelection is set; this
            // layout's own listener still moves the pager and calls tabListener.
            if (linkedTabLayout != null) {
                TabLayout.Tab tabAt = linkedTabLayout.getTabAt(index);
                if (tabAt != null) {
                    tabAt.select();
                }
            }

            Tab tabAt = getTabAt(index);
            if (tabAt != null) {
                tabAt.select();
            }
        }
        handlingSelection = false;
    }


    /**
     * Draws the selected-tab indicator as a fixed-height bar centred in its bounds. As an inner
     * class, its getHeight and getResources calls read the enclosing SelfTabLayout.
     */
    public class IndicatorDrawable extends Drawable {
        public final int radius;
        public final Paint paint;
        public final boolean roundedEnds;
        public int width;

        public IndicatorDrawable(int width, int height, @ColorInt int color, boolean roundedEnds) {

            // radius holds the bar height in px.
            this.radius = height;
            this.roundedEnds = roundedEnds;
            this.width = width;
            paint = new Paint();
            paint.setColor(color);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            //2为线指示器距离下方的间隙
            int px2 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()) + 0.5f);

            // The bar sits 2 dp above the layout's bottom edge; a 48 px layout at density 1 with a
            // 4 px bar gets top 42 and bottom 46.
            float left = getBounds().left;
            float right = getBounds().right;
            float top = getHeight() - radius - px2;
            float bottom = getHeight() - px2;
            float r = 0;
            if (roundedEnds) {
                // Rounded ends use half the bar height as the corner radius, which gives
                // semicircular ends.
                r = radius / 2f;
            }
            if (width == 0) {//如果没有宽度
                // A width of 0 is replaced by the first bounds width, which is then kept for later
                // draws.
                width = (int) (right - left);
            }
            // 中点
            float mRight = (right + left) / 2.0F;
            // Nothing is drawn for negative or empty bounds, or when the bar is wider than the
            // bounds. Bounds 100..300 with width 40 draw the bar from 180 to 220.
            if (left < 0 || right <= left || width > right - left) {
                return;
            }
            canvas.drawRoundRect(new RectF(mRight - (width / 2.0f), top, mRight + (width / 2.0f), bottom), r, r, paint);

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public void setTint(int tintColor) {
            super.setTint(tintColor);
        }

        @Override
        public void setColorFilter(@ColorInt int color, @NonNull PorterDuff.Mode mode) {
            super.setColorFilter(color, mode);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

}
