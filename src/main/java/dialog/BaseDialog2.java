/*
 * AlertDialog base that holds a given or inflated content view and reads window and screen metrics
 * once, at construction. Its chainable methods size and place the window by editing one shared
 * LayoutParams object and the decor view's padding. show and cancel go through a main-looper
 * Handler, and the real show or cancel happens only while the context is a FragmentActivity that
 * is not destroyed. onCreate starts navigation bar tracking in InsetsUtils and closes the dialog
 * when the activity is destroyed. Touches on the decor view that fall outside the content view's
 * bounds cancel it when enabled.
 */
package dialog;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.FloatRange;

public abstract class BaseDialog2 extends AlertDialog implements View.OnTouchListener {

    /**
     * Null when getWindow returned null during initWindow; the methods that check it then return
     * without changing anything.
     */
    public Window window;
    public Context context;
    /**
     * Real display size in pixels, system bars included, read once in initWindow and not re-read
     * later.
     */
    public int screenHeight;
    public int screenWidth;
    public DisplayMetrics displayMetrics;
    public View contentView;
    /**
     * The window's own attributes object; setters edit its fields and hand it back through
     * window.setAttributes for the change to apply.
     */
    public WindowManager.LayoutParams layoutParams;
    public boolean cancelOnTouchOutside = true;

    public BaseDialog2(Context context, int layoutRes) {
        this(context, layoutRes, 0);
    }

    public BaseDialog2(Context context, int layoutRes, int themeResId) {
        this(context, View.inflate(context, layoutRes, null), themeResId);
    }

    public BaseDialog2(Context context, View view) {
        this(context, view, 0);
    }

    /**
     * Every other constructor ends here, and initWindow runs inside it, so a subclass's overriding
     * initWindow executes before that subclass's field initializers and constructor body.
     */
    public BaseDialog2(Context context, View view, int style) {
        super(context, style);
        this.context = context;
        this.contentView = view;
        initWindow();
    }

    public void initWindow(){
        // Must be requested before the window's content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置对话框样式、提示框内容
        setView(contentView);
        // 获得dialog对象的window对象
        window = getWindow();
        if (window == null) {
            return;
        }
        // 获得dialog的属性
        layoutParams = window.getAttributes();
        screenWidth = ScreenUtils2.getScreenWidth(getContext());
        screenHeight = ScreenUtils2.getScreenHeight(getContext());
        displayMetrics = getContext().getResources().getDisplayMetrics();
        // Touches that reach the decor view are checked in onTouch against the outside-cancel
        // rule.
        window.getDecorView().setOnTouchListener(this);
        // Default width is 90% of the screen, e.g. 1080 px gives 972 px; later sizing methods
        // overwrite it.
        layoutParams.width = (int) (screenWidth * 0.9f);
        window.setAttributes(layoutParams);
    }

    /**
     * 在指定View下方弹出，宽度占满
     */
    public void showAtTop(View showView) {
        showPositioned(showView, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP, 0, 0);
    }

    public void showAtTopWithOffset(View showView, int offsetY) {
        showPositioned(showView, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP, 0, offsetY);
    }

    /**
     * Places the window under showView. y is the anchor's bottom edge minus the status bar height
     * plus offsetY, and height runs from that edge to the screen bottom minus the nav bar.
     * Example: anchor top 200, height 100, status bar 60, offset 0, screen 2400, nav bar 120 gives
     * y 240 and height 1980. A width of 0 becomes WRAP_CONTENT.
     */
    public void showPositioned(View showView,int width,int gravity,int x, int offsetY) {
        if (window == null) {
            return;
        }
        // Stays 0 for non-Activity contexts; otherwise it is InsetsUtils' cached value, which is 0
        // until an inset has been recorded.
        int tempNavBarHeight = 0;
        if (context instanceof Activity) {
            tempNavBarHeight = InsetsUtils.getNavBarHeight();
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        int[] location = new int[2];
        showView.getLocationInWindow(location);
        params.x = x;
        params.y = location[1] + showView.getHeight() - statusBarHeight+offsetY;
        params.gravity = gravity;// 显示的位置
        params.width = width==0?ViewGroup.LayoutParams.WRAP_CONTENT:width;
        // -------调节高度-------->>>>>>>>
        params.height = screenHeight - (location[1] + showView.getHeight()+offsetY) - tempNavBarHeight;
        // -------调节高度--------<<<<<<<<

        window.setAttributes(params);
        // Goes through the overridden show, so the window appears on a later main-loop pass.
        show();
    }


    /**
     * Posts message 1 instead of showing at once, so isShowing stays false until the handler runs.
     * Repeated calls before then are absorbed by showSafely's isShowing check.
     */
    @CallSuper
    @Override
    public void show() {
        handler.sendEmptyMessage(1);
    }


    /**
     * Runs on the main looper: what 1 shows through showSafely, what 2 cancels through
     * dismissSafely, and other codes are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    BaseDialog2.handleShow(BaseDialog2.this);
                    break;
                case 2:
                    BaseDialog2.handleDismiss(BaseDialog2.this);
                    break;
            }
        }
    };


    public static void handleShow(BaseDialog2 baseDialog2) {
        baseDialog2.showSafely();

    }

    public static void handleDismiss(BaseDialog2 baseDialog2) {
        baseDialog2.dismissSafely();

    }

    @CallSuper
    @Override
    public void cancel() {
        // Posts message 2, so the cancel and any cancel listener run on a later main-loop pass.
        handler.sendEmptyMessage(2);
    }

    /**
     * Calls AlertDialog's show only when the dialog is not already showing and the context is a
     * FragmentActivity that is not destroyed; with any other context the dialog stays hidden.
     */
    public final void showSafely() {
        if (!isShowing()) {
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isDestroyed()) {
                super.show();
            }
        }
    }

    public final void dismissSafely() {
        if (isShowing()) {
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isDestroyed()) {
                super.cancel();
            }
        }
    }

    /**
     * Needs contentView to have LayoutParams, which a view inflated without a parent gets only
     * once attached; setSizeRatio therefore posts this call. Example: screen 2400 high, ratio 0.5,
     * nav bar 120 gives 1080.
     */
    public final void setContentSizeRatio(float heightRatio,float widthRatio){
        ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
        params.height = (int) (screenHeight * heightRatio) - InsetsUtils.getNavBarHeight();
        params.width = (int) (screenWidth * widthRatio);
        this.contentView.setLayoutParams(params);
    }

    /**
     * Searches only the content view, not the rest of the dialog window.
     */
    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        return this.contentView.findViewById(id);
    }

    public final void fitContentToScreen(){
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = screenHeight - InsetsUtils.getNavBarHeight();
        params.width = screenWidth;
        contentView.setLayoutParams(params);
    }

    public <T extends View> T findContentViewById(@IdRes int id) {
        return this.contentView.findViewById(id);
    }

    /**
     * Posts the copy so it runs after the content view has been laid out and has a real height.
     */
    public BaseDialog2 syncHeightLater(){
        this.contentView.post(this::syncWindowHeight);
        return this;
    }

    public final void syncWindowHeight(){
        layoutParams.height = this.contentView.getHeight();
        window.setAttributes(layoutParams);
    }

    public BaseDialog2 setHeightRatio(float heightRatio){
        return setVerticalPadding(0, heightRatio);
    }

    /**
     * The vertical argument, in dp, becomes the left and right padding at half its pixel size. The
     * window fills the full height, and the height ratio turns into blank padding. Example: screen
     * 2400 and ratio 0.8 give 480 px; at density 3, vertical 16 gives 24 px per side.
     */
    public BaseDialog2 setVerticalPadding(int vertical, float heightRatio){
        if(window == null){
            return this;
        }
        setTransparentBackground();
        int paddingHorizontal = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, vertical, displayMetrics)/2.0f);
        int paddingVertical = screenHeight - (int)(screenHeight * heightRatio);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        int gravity = layoutParams.gravity;
        // BOTTOM is tested before TOP; a gravity with neither, such as CENTER, splits the space,
        // 240 and 240 in the example.
        if((gravity & Gravity.BOTTOM) == Gravity.BOTTOM){
            window.getDecorView().setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, 0);
        }else if((gravity & Gravity.TOP) == Gravity.TOP){
            window.getDecorView().setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
        } else{
            window.getDecorView().setPadding(paddingHorizontal, paddingVertical/2, paddingHorizontal, paddingVertical/2);
        }
        return this;
    }


    /**
     * 设置dialog的宽高比例
     */
    public BaseDialog2 setSizeRatio(float widthRatio, float heightRatio) {
        // Example: on a 1080 x 2400 screen, width 0.8, height 0.5 and nav bar 120 give an 864 x
        // 1080 window; the content view is set to the same size once attached.
        if (window == null) {
            return this;
        }
        setTransparentBackground();
        layoutParams.height = (int) (screenHeight * heightRatio) - InsetsUtils.getNavBarHeight();
        layoutParams.width = (int) (screenWidth * widthRatio);
        window.setAttributes(layoutParams);
        // Clears padding that setVerticalPadding or setPaddingDp may have left on the decor view.
        window.getDecorView().setPadding(0, 0, 0, 0);
        contentView.post(()-> setContentSizeRatio(heightRatio, widthRatio));
        return this;
    }

    public BaseDialog2 setWidthScale(float widthRatio){
        if (window == null) {
            return this;
        }
        setTransparentBackground();
        layoutParams.width = (int) (screenWidth * widthRatio);
        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(0, 0, 0, 0);
        return this;
    }

    public BaseDialog2 setFullWidth(){
        if (window == null) {
            return this;
        }
        setTransparentBackground();
        int paddingHorizontal = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Also zeroes top and bottom padding, undoing any vertical padding set earlier.
        window.getDecorView().setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        return this;
    }

    /**
     * The sizing methods call this first so the window's default background does not show around
     * the content.
     */
    public BaseDialog2 setTransparentBackground(){
        if (window == null) {
            return this;
        }
        // 使dialog的背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        return this;
    }

    public BaseDialog2 setCancelableAndOutside(boolean cancelable,boolean cancelOnTouchOutside){
        // Stored for onTouch as well as passed to the framework setting, so both outside-touch
        // paths follow it.
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    public void performClickOn(@IdRes int id){
        // The id must resolve to a view inside the content view.
        contentView.findViewById(id).performClick();
    }

    public void setChildClickListener(@IdRes int id,View.OnClickListener listener){
        View clickListener = this.contentView.findViewById(id);
        if(clickListener != null){
            clickListener.setOnClickListener(listener);
        }
    }

    /**
     * Only stores the gravity; setVerticalPadding reads it to choose where its padding goes, so
     * call this first.
     */
    public BaseDialog2 setGravity(int gravity) {
        if (window == null) {
            return this;
        }
        layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        return this;
    }

    /**
     * Each dp value is converted to pixels and halved, e.g. 20 dp at density 2.75 gives 55 px,
     * then 27 px. The window takes the screen width and the screen height minus the nav bar, and
     * the content is fitted to that after attach.
     */
    public BaseDialog2 setPaddingDp(int left,int top,int right,int bottom) {
        if (window == null) {
            return this;
        }
        setTransparentBackground();
        int paddingLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, displayMetrics)/2.0f);
        int paddingTop = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, displayMetrics)/2.0f);
        int paddingRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, displayMetrics)/2.0f);
        int paddingBottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, displayMetrics)/2.0f);
        layoutParams.height = screenHeight - InsetsUtils.getNavBarHeight();
        layoutParams.width = screenWidth;
        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        contentView.post(this::fitContentToScreen);
        return this;
    }

    public BaseDialog2 setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount){
        window.setDimAmount(dimAmount);
        return this;
    }


    public void setWindowAnimations(@StyleRes int style) {
        // Resources.ID_NULL leaves the current animation unchanged.
        if(style == Resources.ID_NULL){
            return;
        }
        layoutParams.windowAnimations = style;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(context instanceof FragmentActivity){
            InsetsUtils.listenNavBarHeight((FragmentActivity)context);
            Lifecycle lifecycle = ((FragmentActivity)context).getLifecycle();
            // The observer calls AlertDialog's cancel directly instead of posting, so the dialog
            // closes within the activity's onDestroy.
            lifecycle.addObserver(new DefaultLifecycleObserver(){
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    // Before API 29 isDestroyed() is already true here, so dismissSafely would skip.
                    if (isShowing()) BaseDialog2.super.cancel();
                    lifecycle.removeObserver(this);
                }
            });
        }
    }

    /**
     * Returns false so the touch continues to normal handling; the cancel itself is posted.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(cancelOnTouchOutside && ScreenUtils2.isTouchOutside(contentView,motionEvent)){
            cancel();
        }
        return false;
    }

}
