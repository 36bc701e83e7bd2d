/*
 * A banner carousel built on ConstraintLayout: a ViewPager fills the view, and a row of dot
 * ImageViews marks the current page, either laid over the pager's bottom or placed under it.
 * setData installs a PageAdapter and a PageChangeListener. Both turn raw pager positions into list
 * indexes with modulo pageCount and report to one PageCallback, which creates each page view and
 * receives selection, scroll, primary-item and click events. A main-thread Handler posts delayed
 * messages that each advance one page and repost themselves; touches, attach and detach pause or
 * restart that chain. Page animation runs through a Scroller swapped in by reflection with a fixed
 * duration, and optional transformers scale, fade or stack the pages.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miretix.vwidgetlib.R;

import java.lang.reflect.Field;
import java.util.List;

import androidx.core.view.ViewCompat;

import androidx.core.content.ContextCompat;

/**
 * The ViewPageView of banner.
 *
 * usage guide：
 * 1.The init method包含2种：初始化时构造和xml布局文件的参数配置
 * 2.原理：基于ConstraintLayout，布局内添加了ViewPager、指示器LinearLayout
 * 3.ViewPager适配器的实现
 * 4.LinearLayout指示器的实现
 */
public class SlideshowView<VIEW extends View, DATA> extends ConstraintLayout {

    public Context context;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;

    /**
     * When true the adapter reports Integer.MAX_VALUE pages, so swiping never reaches an end;
     * setAutoPlay forces it on whenever auto play is on.
     */
    public boolean loop = true;
    /**
     * Delay in milliseconds between auto-play steps, used for every delayed message the handler
     * posts.
     */
    public int autoPlayInterval = 3000;
    /**
     * Number of real items; every modulo that maps a pager position to a list index divides by it,
     * so it must be above zero before any of those run.
     */
    public int pageCount = 0;
    public List<DATA> items;
    public boolean showIndicator;
    /**
     * Read before initViews, which uses it to chain the pager above the indicator instead of
     * laying the indicator over the pager's bottom.
     */
    public boolean indicatorBelowPager;
    public Drawable indicatorBackground;
    /**
     * Both bitmaps feed every dot's selector; a null defaultIcon makes refreshIndicators fall back
     * to 20×15 px gray and white dots.
     */
    public Bitmap defaultIcon, selectedIcon; //指示图标，默认与选中
    /**
     * Width divided by height; values of zero or below, such as the -1 default, leave onMeasure's
     * ratio sizing off.
     */
    public float widthHeightRatio;
    /**
     * Real display width in pixels, which onMeasure falls back to when neither dimension is exact.
     */
    public int screenWidth;

    /**
     * Builds the pager and the indicator and wires their constraints; it reads the indicator
     * fields, so the constructor must fill them from attributes before calling it.
     */
    private void initViews(Context context) {
        this.context = context;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setId(View.generateViewId());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        indicatorLayout.setBackground(indicatorBackground);
        // SHOW_DIVIDER_MIDDLE with a transparent divider of indicatorInterval px puts that gap
        // only between dots, not before the first or after the last.
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.TRANSPARENT);//透明颜色
        dividerDrawable.setSize(indicatorInterval, indicatorInterval);//空白间隔 indicatorInterval px
        indicatorLayout.setDividerDrawable(dividerDrawable);
        // The dot row takes no focus and no clicks, so touches on it fall through to the pager
        // when it lies over the pager.
        indicatorLayout.setFocusable(false);
        indicatorLayout.setFocusableInTouchMode(false);
        indicatorLayout.setClickable(false);

        // MATCH_CONSTRAINT both ways, so the pager fills the space between its constraints.
        LayoutParams vp = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT);
        vp.topToTop = LayoutParams.PARENT_ID;
        vp.startToStart = LayoutParams.PARENT_ID;
        vp.endToEnd = LayoutParams.PARENT_ID;
        // In below mode the pager's bottom is tied to the indicator's top, and further down the
        // indicator's top is tied back to the pager's bottom, forming a vertical chain.
        if (indicatorBelowPager) {
            vp.bottomToTop = indicatorLayout.getId();
        } else {
            vp.bottomToBottom = LayoutParams.PARENT_ID;
        }
        addView(viewPager, vp);

        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.leftMargin = indicatorMarginLeft;
        indicatorParams.topMargin = indicatorMarginTop;
        indicatorParams.rightMargin = indicatorMarginRight;
        indicatorParams.bottomMargin = indicatorMarginBottom;
        indicatorParams.bottomToBottom = LayoutParams.PARENT_ID;
        // Left sets only a start constraint and right only an end one; center sets both, which
        // ConstraintLayout resolves by centering the dots horizontally. Any other value sets
        // neither.
        if ((indicatorGravity == indicatorGravityLeft || indicatorGravity == indicatorGravityCenter)) {
            indicatorParams.startToStart = LayoutParams.PARENT_ID;
        }
        if ((indicatorGravity == indicatorGravityRight || indicatorGravity == indicatorGravityCenter)) {
            indicatorParams.endToEnd = LayoutParams.PARENT_ID;
        }
        if (indicatorBelowPager) {
            indicatorParams.topToBottom = viewPager.getId();
        }
        addView(indicatorLayout, indicatorParams);

        // Swaps ViewPager's private mScroller field for a SpeedScroller through reflection, so
        // page animations use this class's duration; if any step throws, the exception is only
        // printed.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // 属性通过反射设置可见
            mScroller.setAccessible(true);
            // mScroller重新赋值
            scroller = new SpeedScroller(getContext(), new AccelerateInterpolator());
            // 赋值回对象
            mScroller.set(viewPager, scroller);
            // Starts at 150 ms; setPageWithDuration replaces it only for animated moves.
            scroller.setDuration(FAST_SCROLL_DURATION);
        } catch (Exception e) {
            // error处理
            e.printStackTrace();
        }

        indicatorLayout.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
    }

    public SlideshowView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads the screen width and the XML attributes first, then creates the handler and calls
     * initViews, which depends on those fields. Field initializers such as indicatorGravity run
     * before this body, so attribute values overwrite them.
     */
    public SlideshowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //获取屏幕分辩率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics gives the full display size, including areas covered by system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideshowView);
            widthHeightRatio = a.getFloat(R.styleable.SlideshowView_ssv_width_height_ratio, -1);
            scrollDuration = a.getInt(R.styleable.SlideshowView_ssv_scroll_duration, 100);
            showIndicator = a.getBoolean(R.styleable.SlideshowView_ssv_is_show_indicator, true);
            indicatorBelowPager = a.getBoolean(R.styleable.SlideshowView_ssv_indicator_below_viewpager, false);
            indicatorGravity = a.getInt(R.styleable.SlideshowView_ssv_indicator_gravity, indicatorGravityCenter);
            indicatorMarginLeft = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_margin_left, 0);
            indicatorMarginTop = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_margin_top, 0);
            indicatorMarginRight = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_margin_right, 0);
            indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_margin_bottom, 0);
            indicatorInterval = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_interval, 0);
            indicatorBackground = a.getDrawable(R.styleable.SlideshowView_ssv_indicator_background);
            //是否自定义图标（bitmap方式）
            Drawable defDrawable = a.getDrawable(R.styleable.SlideshowView_ssv_indicator_def_icon);
            Drawable selDrawable = a.getDrawable(R.styleable.SlideshowView_ssv_indicator_sel_icon);
            int iconW = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_width, 20);
            int iconH = a.getDimensionPixelSize(R.styleable.SlideshowView_ssv_indicator_height, 20);
            // Colour attributes for both icons become anti-aliased ovals of iconW×iconH px, and
            // two bitmap drawables are rendered at that size. Any other mix leaves both icons
            // null, so the default dots are drawn later.
            if (defDrawable instanceof ColorDrawable && selDrawable instanceof ColorDrawable) {
                int defColor = a.getColor(R.styleable.SlideshowView_ssv_indicator_def_icon, 0xFF888888);
                int selColor = a.getColor(R.styleable.SlideshowView_ssv_indicator_sel_icon, Color.WHITE);
                defaultIcon = createDotBitmap(iconW, iconH, defColor);
                selectedIcon = createDotBitmap(iconW, iconH, selColor);
            } else if (defDrawable instanceof BitmapDrawable && selDrawable instanceof BitmapDrawable) {
                defaultIcon = drawableToBitmap(defDrawable, iconW, iconH);
                selectedIcon = drawableToBitmap(selDrawable, iconW, iconH);
            }
            // The TypedArray must be recycled once all attributes are read.
            a.recycle();
        }
        // Callback-based handler on the main looper: each message runs onAutoPlayMessage whatever
        // its what value.
        handler = new Handler(Looper.getMainLooper(), this::onAutoPlayMessage);
        initViews(context);
    }

    /**
     * Animation length in ms for moveToPage and auto play; read from attributes with a default of
     * 100, and 0 when the view is built without attributes.
     */
    public int scrollDuration;
    public SpeedScroller scroller;

    private static final int FAST_SCROLL_DURATION = 150;

    /**
     * Scroller whose two startScroll overloads both ignore the duration the caller passes and use
     * its own field, so every scroll ViewPager starts, including the settle after a fling, lasts
     * that long.
     */
    public static class SpeedScroller extends Scroller {
        // 设置速度速度
        public int duration = 1000;

        public SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }


    /**
     * Draws a filled, anti-aliased oval touching all four edges of a transparent ARGB_8888 bitmap;
     * 20×15 gives a slightly flattened ellipse.
     */
    public final Bitmap createDotBitmap(int width, int height, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap dot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawArc(rect, width / 2f, height / 2f, true, paint);
        rect.set(0.0f, 0.0f, width, height);
        canvas.drawOval(rect, paint);
        return dot;
    }

    /**
     * Renders the drawable stretched to width×height. Opaque drawables get RGB_565, which has no
     * alpha channel and half the bytes per pixel; others get ARGB_8888 to keep transparency.
     */
    public final Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * bitmapA becomes the drawable for the state attribute what, and bitmapB the fallback.
     * StateListDrawable returns the first entry that matches, and the empty state set matches
     * everything, so the fallback has to be added last.
     */
    public final StateListDrawable createSelector(Context context, int what, Bitmap bitmapB, Bitmap bitmapA) {
        StateListDrawable sd = new StateListDrawable();
        Drawable drawableSelected = new BitmapDrawable(context.getResources(), bitmapA);
        Drawable drawableUnSelected = new BitmapDrawable(context.getResources(), bitmapB);
        sd.addState(new int[]{what}, drawableSelected);
        sd.addState(new int[]{}, drawableUnSelected);
        return sd;
    }

    /**
     * Like drawableToBitmap but sized by the drawable's intrinsic size; returns null when the
     * resource yields no drawable. Drawables without an intrinsic size report -1, which
     * createBitmap rejects with an exception.
     */
    public final Bitmap createBitmapFromRes(Context context, int resID) {
        Drawable drawable = ContextCompat.getDrawable(context, resID);
        if (drawable == null) return null;
        Bitmap.Config config = drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Checked before every handler post and by onAutoPlayMessage; turning it off ends the chain at
     * its next message.
     */
    public boolean autoPlay = true;
    /**
     * Real index of the selected dot, shared by refreshIndicators, updateIndicator and the
     * callbacks' previous-item arguments; the adapter keeps a separate field of the same name.
     */
    public int lastPosition = 0;
    // 指示器位置：0 左，1 居中，2 右
    public final int indicatorGravityLeft = 0;
    public final int indicatorGravityCenter = 1;
    public final int indicatorGravityRight = 2;
    /**
     * Applied only in initViews, so changing it afterwards doesn't move the indicator.
     */
    public int indicatorGravity = indicatorGravityCenter;
    /**
     * Margins in px from attributes, set on the indicator's layout params in initViews.
     */
    public int indicatorMarginLeft = 0;
    public int indicatorMarginTop = 0;
    public int indicatorMarginRight = 0;
    public int indicatorMarginBottom = 0;
    public int indicatorInterval = 0; //指示器间隔

    //转动真实的位置
    private int toRealPosition(int position) {
        // Maps a raw pager position to an item index, e.g. 1073741827 with five items gives 2.
        return position % pageCount;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Turns ViewPager events into PageCallback calls with real indexes, passing the item last
     * selected as the previous one, and moves the selected dot.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public final PageCallback<VIEW, DATA> listener;

        public PageChangeListener(PageCallback<VIEW, DATA> listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The previous arguments come from the outer lastPosition, which already holds an item
            // index.
            listener.onScrolled(items.get(toRealPosition(position)), items.get(lastPosition), toRealPosition(position),
                    toRealPosition(lastPosition), positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the raw pager position; getPosition and the scroll-state callback reduce it
            // with modulo.
            currentItem = position;
            listener.onSelected(items.get(toRealPosition(position)), items.get(lastPosition),
                    toRealPosition(position), toRealPosition(lastPosition));
            // Runs after the callback, so the callback still sees the old lastPosition as
            // previous.
            updateIndicator(toRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onScrollStateChanged(items.get(toRealPosition(currentItem)), items.get(lastPosition),
                    toRealPosition(currentItem), toRealPosition(lastPosition), state);
        }

        /**
         * Deselects the old dot and selects the new one by child index, which works because
         * refreshIndicators adds one child per item in order; it does nothing before any dots
         * exist.
         */
        public final void updateIndicator(int position) {
            if (indicatorLayout.getChildCount() > 0) {
                ((ImageView) indicatorLayout.getChildAt(lastPosition)).setSelected(false);
                ((ImageView) indicatorLayout.getChildAt(position)).setSelected(true);
                lastPosition = position;
            }
        }
    }

    /**
     * Builds pages through the callback and tracks the primary page; with loop on it reports
     * Integer.MAX_VALUE pages and maps each raw position to an item with modulo.
     */
    public class PageAdapter extends PagerAdapter {
        public final PageCallback<VIEW, DATA> listener;
        public VIEW primaryView;
        public VIEW previousView;
        /**
         * Real index of the last primary page, where -1 means none seen yet; distinct from the
         * outer field of the same name.
         */
        public int lastPosition = -1;

        public PageAdapter(PageCallback<VIEW, DATA> listener) {
            this.listener = listener;
        }

        public VIEW getPrimaryView() {
            return primaryView;
        }

        /**
         * Swaps the list without a new adapter: resets the dot selection, recounts pages, has
         * every page rebuilt through POSITION_NONE, redraws the dots and reapplies the
         * transformer.
         */
        public void updateData(List<DATA> data) {
            items = data;
            pageCount = data.size();
            // Keeps three pages on each side of the current one alive, or as many as there are
            // items when there are two or fewer.
            viewPager.setOffscreenPageLimit(pageCount > 2 ? 3 : pageCount);
            SlideshowView.this.lastPosition = 0;
            // A shorter list would leave this adapter's last index past the end.
            if (lastPosition >= pageCount) lastPosition = -1;
            notifyDataSetChanged();
            refreshIndicators();
            // Views kept from before may still carry an old scale or alpha; the primary view gets
            // position 0 and the others -2, which ScaleTransformer draws at its small scale.
            if (pageTransformer != null) {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View view = viewPager.getChildAt(i);
                    if (view == primaryView) {
                        pageTransformer.transformPage(view, 0.0f);
                    } else {
                        pageTransformer.transformPage(view, -2.0f);
                    }
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Placeholder objects made for null views were never added, so only views are removed.
            if (object instanceof View) container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return loop ? Integer.MAX_VALUE : pageCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int realPosition = toRealPosition(position);
            VIEW view = listener.createView(items.get(realPosition), realPosition);
            // A null view from the callback yields a bare Object, which isViewFromObject never
            // matches, so that position shows nothing.
            if (view == null) return new Object();
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The click reports the item index captured when the page was created, not the raw
            // pager position.
            view.setOnClickListener(clickedView -> dispatchItemClick(view, realPosition, clickedView));
            return view;
        }

        /**
         * ViewPager calls this on layouts and scroll steps, so the callback fires only when the
         * real index changes. On the first call lastPosition is -1; it becomes 0 and previousView
         * takes the new view, so a first primary at index 0 reports item 0 as both current and
         * previous.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            //noinspection unchecked
            primaryView = object instanceof View ? (VIEW) object : null;
            int realPosition = toRealPosition(position);
            if (realPosition != lastPosition) {
                if (lastPosition == -1) {
                    lastPosition = 0;
                    previousView = primaryView;
                }
                listener.onPrimaryItemChanged(primaryView,
                        previousView,
                        items.get(realPosition),
                        items.get(lastPosition),
                        realPosition,
                        lastPosition);
            }
            // Reapplies position 0 to the primary view so it gets the transformer's selected look
            // each time it settles.
            if (pageTransformer != null && primaryView != null) {
                pageTransformer.transformPage(primaryView, 0);
            }
            lastPosition = realPosition;
            previousView = primaryView;
        }

        /**
         * The raw PageCallback cast lets the plain View be passed where VIEW is expected.
         */
        @SuppressWarnings("unchecked")
        public final void dispatchItemClick(View item, int position, View clickedView) {
            ((PageCallback) listener).onItemClick(item, items.get(position), position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which
            // updateData relies on to show new items.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Only createView must be overridden; the other hooks are empty. The positions passed to the
     * hooks are item indexes, never raw pager positions.
     */
    public static abstract class PageCallback<VIEW extends View, DATA> {
        public void onPrimaryItemChanged(VIEW currentView, VIEW previousView,
                                         DATA current, DATA previous, int currentPosition, int previousPosition) {
        }

        public abstract VIEW createView(DATA data, int position);

        public void onScrolled(DATA current, DATA previous, int currentPosition, int previousPosition,
                               float positionOffset, int positionOffsetPixels) {
        }

        public void onSelected(DATA current, DATA previous, int currentPosition, int previousPosition) {
        }

        public void onScrollStateChanged(DATA current, DATA previous, int currentPosition, int previousPosition, int state) {
        }

        public void onItemClick(VIEW view, DATA data, int position) {
        }
    }

    public ViewPager.PageTransformer pageTransformer;

    /**
     * Also stored in a field so updateData and setPrimaryItem can reapply it; false keeps the
     * pager's normal drawing order.
     */
    public void setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        viewPager.setPageTransformer(false, pageTransformer);
    }

    public Handler handler;
    /**
     * Raw pager position from the last onPageSelected; it can be far above pageCount when looping.
     */
    public int currentItem = 0;

    /*构建数据 Build data*/
    public void setData(List<DATA> items, PageCallback<VIEW, DATA> listener) {
        // Replaces the adapter: any previous one is torn down along with its listeners and pending
        // auto-play messages, then the pages start at item 0.
        this.items = items;
        boolean needStart = false;
        if (viewPager.getAdapter() != null) {
            if (autoPlay) handler.removeCallbacksAndMessages(null);
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            // The auto-play chain was just cancelled, so it is restarted at the end; on a first
            // call onAttachedToWindow starts it instead.
            needStart = true;
        }
        // An empty or null list leaves the old pager cleared and restarts no auto play.
        if (items == null || items.isEmpty()) return;
        pageCount = items.size();
        lastPosition = 0;
        viewPager.setOffscreenPageLimit(pageCount > 2 ? 3 : pageCount);
        viewPager.setAdapter(new PageAdapter(listener));
        viewPager.addOnPageChangeListener(new PageChangeListener(listener));
        // Positioning comes before refreshIndicators, which picks the selected dot from the
        // pager's current item.
        setCurrentPage(0);
        refreshIndicators();
        if (needStart && autoPlay) handler.sendEmptyMessageDelayed(0, autoPlayInterval);
    }

    /**
     * Rebuilds one selector ImageView per item, selects the dot of the current real index, and
     * stores that index in lastPosition so the next updateIndicator deselects the right dot.
     */
    private void refreshIndicators() {
        //指示器初始化 The indicator body part of the initialization
        if (defaultIcon == null) {
            defaultIcon = createDotBitmap(20, 15, Color.GRAY);
            selectedIcon = createDotBitmap(20, 15, Color.WHITE);
        }
        indicatorLayout.removeAllViews();
        // With no items nothing is added and lastPosition falls back to 0.
        int selected = pageCount > 0 ? toRealPosition(viewPager.getCurrentItem()) : 0;
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context); //小圆点表示
            imageView.setAdjustViewBounds(true);
            imageView.setImageDrawable(createSelector(this.getContext(), android.R.attr.state_selected, defaultIcon, selectedIcon));
            // One dot per page, and the dot of the current page starts selected.
            imageView.setSelected(i == selected);
            indicatorLayout.addView(imageView);
        }
        lastPosition = selected;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void disableWhileTouching(final View view) {
        // Replaces any touch listener already on the pager; the flag keeps per-gesture state
        // inside this one listener.
        viewPager.setOnTouchListener(new OnTouchListener() {
            boolean block;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Disables the given view once per gesture on the first move and
                        // re-enables it on UP or CANCEL. Returning false leaves the event to ViewPager.
                        if (!block) {
                            view.setEnabled(false);
                            block = true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.setEnabled(true);
                        block = false;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Moves to the raw position that lands on item page. From raw position 0 with loop on, it
     * first jumps to the middle of the range so both directions stay open: five items give
     * 1073741823, remainder 3, so page 0 goes to 1073741820. From raw 7 with five items, page 4
     * has remainder 2 < 4 and goes to 9.
     */
    public void moveToPage(int page, boolean animated) {
        int current = viewPager.getCurrentItem();
        if (viewPager.getCurrentItem() == 0 && loop) current = Integer.MAX_VALUE / 2;
        int mt = current % pageCount;
        if (mt < page) { //next
            current += (page - mt);
        } else { //previous
            current -= mt;
            current += page;
        }
        setPageWithDuration(current, scrollDuration, animated);
    }

    /**
     * Only stores values and posts or removes no message, so a change takes effect at the next
     * handler message, touch or attach. Turning auto play on forces loop on.
     */
    public void setAutoPlay(boolean autoPlay, int autoPlayInterval, boolean loop) {
        this.autoPlay = autoPlay;
        this.autoPlayInterval = autoPlayInterval;
        this.loop = autoPlay || loop;
    }

    /**
     * Item index of the last selected page; before any selection currentItem is 0, which gives 0.
     */
    public int getPosition() {
        return currentItem % pageCount;
    }

    public void setCurrentPage(int page) {
        moveToPage(page, false);
    }

    /**
     * Passes Gravity flags to LinearLayout.setGravity, aligning the dots inside the indicator bar;
     * it doesn't touch the constraint placement set from indicatorGravity.
     */
    public void setIndicatorGravity(int indicatorGravity) {
        indicatorLayout.setGravity(indicatorGravity);
    }

    /**
     * The duration changes only for animated moves and stays for later ones, since SpeedScroller
     * keeps it in a field.
     */
    public final void setPageWithDuration(int position, int duration, boolean animated) {
        if (animated) scroller.setDuration(duration);
        viewPager.setCurrentItem(position, animated);
    }

    public void setShowIndicator(boolean show) {
        indicatorLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Advances one raw position and posts the next message, so the chain keeps itself going until
     * autoPlay is false or the messages are removed. Returning false lets Handler also run its own
     * handleMessage, which does nothing by default.
     */
    public final boolean onAutoPlayMessage(Message msg) {
        if (viewPager != null && autoPlay) {
            setPageWithDuration(viewPager.getCurrentItem() + 1, scrollDuration, true);
            handler.sendEmptyMessageDelayed(0, autoPlayInterval);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move events cancel pending steps so the page doesn't change under a finger; up
        // or cancel posts a fresh delay that restarts the full interval.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (autoPlay) {
                handler.sendEmptyMessageDelayed(0, autoPlayInterval);
            }
        } else {
            if (autoPlay) handler.removeCallbacksAndMessages(null);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    public PageAdapter getAdapter() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Null before setData, or when an adapter of another type is set on the pager.
        if (adapter instanceof SlideshowView.PageAdapter) return (PageAdapter) adapter;
        return null;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public VIEW getCurrView() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof SlideshowView.PageAdapter) return ((PageAdapter) adapter).getPrimaryView();
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) handler.sendEmptyMessageDelayed(0, autoPlayInterval);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally, then, when a ratio is set, sizes the pager. An exact width of 1080
        // with ratio 2 gives 1080×540, an exact height fixes the width instead, and with neither
        // the screen width is used. setLayoutParams requests another layout, in which the new size
        // applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthHeightRatio > 0) {
            int width;
            int height;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY) {//宽度确定，设置宽度
                width = widthSize;
                height = (int) (widthSize / widthHeightRatio);
            } else {
                if (heightMode == MeasureSpec.EXACTLY) {//高度确认，设置高度
                    width = (int) (heightSize * widthHeightRatio);
                    height = heightSize;
                } else {//都没确定，设置默认宽度和对应比例的高度
                    width = screenWidth;
                    height = (int) (width / widthHeightRatio);
                }
            }
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.width = width;
            params.height = height;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Arguments are in dp, converted to px with rounding: 15 dp at density 1.5 gives 22.5 + 0.5,
     * truncated to 23.
     */
    public void setPageSize(int width, int height, int pageMargin) {
        int widthDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()) + 0.5f);
        int heightDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()) + 0.5f);
        int pageMarginDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()) + 0.5f);
        if (viewPager != null) {
            // Turning off clipping on both this view and the pager lets neighbouring pages draw
            // outside the pager's bounds.
            setClipChildren(false);
            viewPager.setClipChildren(false);
            viewPager.setPageMargin(pageMarginDp);
            // Applies the size after the next layout pass, then the listener removes itself so it
            // runs only once.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                    layoutParams.width = widthDp;
                    layoutParams.height = heightDp;
                    viewPager.setLayoutParams(layoutParams);
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /* 左右两边都有margin的展现方式 Both the left and right sides have margins */
    public void setSideMargins(int sideMargin, int pageMargin) {
        // Uses the same one-shot listener as setPageSize, but sets equal left and right margins in
        // px; the pager becomes narrower than this view and, with clipping off, its neighbours
        // show in the margins.
        int sideMarginDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideMargin, getResources().getDisplayMetrics()) + 0.5f);
        int pageMarginDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()) + 0.5f);
        if (viewPager != null) {
            setClipChildren(false);
            viewPager.setClipChildren(false);
            viewPager.setPageMargin(pageMarginDp);
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                    layoutParams.leftMargin = sideMarginDp;
                    layoutParams.rightMargin = sideMarginDp;
                    viewPager.setLayoutParams(layoutParams);
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * set scale transformer
     *
     * @param scaleSmall    small view scale
     * @param scaleSelected Curr view scale
     */
    public void setScaleTransformer(@FloatRange(from = 0, to = 1) float scaleSmall, @FloatRange(from = 0, to = 1) float scaleSelected) {
        //给viewpager设置动画效果
        setPageTransformer(new ScaleTransformer(scaleSmall, scaleSelected));
    }

    /**
     * Zeros select ScaleTransformer's defaults of 0.8 and 1.
     */
    public void setDefaultScaleTransformer() {
        setScaleTransformer(0.0f, 0.0f);
    }

    /**
     * Alpha follows the same numbers as scale, so side pages shrink and fade together.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {

        public final float scaleSmall;
        public final float alphaSmall;
        public final float scaleSelected;
        public final float alphaSelected;

        public ScaleTransformer(float scaleSmall, float scaleSelected) {
            // Zero means default: 0.8 for side pages and 1 for the selected one.
            this.scaleSmall = scaleSmall == 0 ? 0.8F : scaleSmall;
            this.alphaSmall = scaleSmall == 0 ? 0.8F : scaleSmall;
            this.scaleSelected = scaleSelected == 0 ? 1F : scaleSelected;
            this.alphaSelected = scaleSelected == 0 ? 1F : scaleSelected;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setScaleX(scaleSmall);
                page.setScaleY(scaleSmall);
                page.setAlpha(alphaSmall);
            } else if (position == 0) {
                page.setScaleX(scaleSelected);
                page.setScaleY(scaleSelected);
                page.setAlpha(alphaSelected);
            } else if (position <= 1) { // [-1,1]
                // Linear blend toward 1: with scaleSmall 0.8, a page at 0.5 gets 0.8 + 0.2 × 0.5 =
                // 0.9.
                float scaleFactor = scaleSmall + (1 - scaleSmall) * (1 - Math.abs(position));
                float alphaFactor = alphaSmall + (1 - alphaSmall) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(alphaFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setScaleX(scaleSmall);
                page.setScaleY(scaleSmall);
                page.setAlpha(alphaSmall);
            }
        }
    }

    /**
     * Stacks the pages on the right behind the current one and tilts and fades the page leaving to
     * the left, using the pager's width and offscreen limit.
     */
    public class RotateTransformer implements ViewPager.PageTransformer {

        public RotateTransformer() {
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            final ViewParent viewPagerParent = page.getParent();
            if (viewPagerParent instanceof ViewPager) {
                ViewPager parent = (ViewPager) viewPagerParent;
                final float width = parent.getWidth();
                // pageWidth equals width, so padding is 0 and screenOffset comes out as 45 px.
                float pageWidth = width * 1.0f;
                int maxVisiblePages = parent.getOffscreenPageLimit();
                float padding = (width - pageWidth) / 2;
                float screenOffset = padding / maxVisiblePages + 45.0f;

                // Only pages with -1 < position < offscreen limit stay visible.
                if (position >= maxVisiblePages || position <= -1f) {
                    page.setVisibility(View.GONE);
                } else {
                    page.setVisibility(View.VISIBLE);
                }

                if (position >= 0) {
                    // Pulls right-hand pages back over the current one. With 1000 px pages, a page
                    // at 1 moves by -955 px and one at 2 by -1910 px, so, ignoring page margin,
                    // each following page sits 45 px further right than the one before.
                    page.setTranslationX((screenOffset - page.getWidth()) * position);
                }

                if (position > -1 && position < 0) {
                    // A page leaving to the left tilts up to 30 degrees and fades by the cube: at
                    // -0.5 it is rotated -15 degrees with alpha 0.875.
                    page.setRotation(30.0f * position);
                    page.setAlpha(1 + (position * position * position));
                } else if (position > (maxVisiblePages - 1)) {
                    // The last stacked slot fades by its fractional part: with limit 3, a page at
                    // 2.3 gets alpha 0.7.
                    page.setAlpha((float) (1 - (position - Math.floor(position))));
                } else {
                    page.setRotation(0);
                    page.setAlpha(1);
                }

                if (position == 0) {
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else {
                    // Each slot to the right shrinks by 0.1, e.g. to 0.8 at position 2; negative
                    // positions are capped at 1.
                    final float scale = Math.min(1 - 0.1f * position, 1f);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
                // Nearer pages get a higher elevation so they draw over those behind: with limit
                // 3, position 0 gives 15 and position 2 gives 5.
                ViewCompat.setElevation(page, (maxVisiblePages - position) * 5);
            }
        }
    }

    /**
     * Same effect as setPageTransformer, storing the transformer for updateData and
     * setPrimaryItem.
     */
    public void enableRotateTransformer() {
        pageTransformer = new RotateTransformer();
        viewPager.setPageTransformer(false, pageTransformer);
    }

    /**
     * Converts the dp margin to px and disables clipping so pages beyond the pager's bounds can
     * draw; it doesn't resize the pager.
     */
    public void setShowBothSidesPart(int pageMargin) {
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics()) + 0.5f);
        if (viewPager != null) {
            setClipChildren(false);
            viewPager.setClipChildren(false);
            viewPager.setPageMargin(margin);
        }
    }

    /**
     * Width and height are in dp; builds new oval dots in the two colours and rebuilds the
     * indicator row right away.
     */
    public void setIndicatorStyle(int width, int height, @ColorInt int unselected, @ColorInt int selected) {
        int widthDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()) + 0.5f);
        int heightDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()) + 0.5f);
        defaultIcon = createDotBitmap(widthDp, heightDp, unselected);
        selectedIcon = createDotBitmap(widthDp, heightDp, selected);
        refreshIndicators();
    }

    /**
     * Uses each resource's intrinsic size; if the first resource gives no drawable, defaultIcon is
     * null and refreshIndicators replaces both icons with the default dots.
     */
    public void setIndicatorIcons(@DrawableRes int unselected, @DrawableRes int selected) {
        defaultIcon = createBitmapFromRes(getContext(), unselected);
        selectedIcon = createBitmapFromRes(getContext(), selected);
        refreshIndicators();
    }
}
