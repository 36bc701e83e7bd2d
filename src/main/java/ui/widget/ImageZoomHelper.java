/*
 * Lets a two-finger pinch lift a tagged view out of its layout into a full-screen translucent
 * dialog, scale and drag it there, and animate it back when the pinch ends. handleTouch drives
 * everything. The first two-pointer event finds a zoomable view under both fingers, swaps a
 * same-sized placeholder into its slot and records the gesture's start values. Later two-pointer
 * events scale and move the view. Any other pointer count starts a return animation that ends in
 * resetZoom, which restores the view. Gesture state lives in the public fields, so only one view
 * is zoomed at a time.
 */
package ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @display 图片缩放助手
 */
public class ImageZoomHelper {

    //缩放View
    public View zoomTarget = null;
    //缩放的中心点偏移量
    public int pivotX = 0;
    /**
     * Set once per gesture from the first finger's raw screen position minus windowLocation, and
     * reapplied on every scale update.
     */
    public int pivotY = 0;

    //用于记录两点建的初始距离
    public double initialDistance;
    //两点之间的初始位置
    public int[] initialMidpoint;
    //初始view在窗口中的坐标
    public int[] windowLocation;
    /**
     * True from the start of the return animation until resetZoom finishes. It stops a second
     * return animation and keeps the error path from resetting in mid-animation.
     */
    public boolean animating = false;
    //缩放view的容器
    public ViewGroup parentGroup;
    //view的原始LayoutParams
    public ViewGroup.LayoutParams originalLayoutParams;
    //占位View
    public View placeholderView;
    //view的布局参数
    public FrameLayout.LayoutParams zoomLayoutParams;
    //背景遮罩
    public View backgroundMask;
    //在父控件中的索引
    public int zoomIndex;

    /**
     * Non-null from pickup until dismissZoomDialog. The posted placeholder cleanup checks it to
     * know the zoom is still open.
     */
    public Dialog zoomDialog;

    /**
     * Held weakly so the helper does not keep a finished activity alive; handleTouch returns false
     * once the activity is gone.
     */
    public WeakReference<Activity> activityRef;

    public ImageZoomHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns true when the event was used for a pickup, a scale or move update, or the start of
     * the return animation, and false otherwise. Exactly two pointers mean pick up or update; any
     * other count, including three or more, ends an active zoom.
     */
    public boolean handleTouch(MotionEvent event) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }

        if (event == null || event.getPointerCount() < 1) {
            return false;
        }

        if (event.getPointerCount() == 2) {

            if (zoomTarget != null) {
                try {
                    // 获取两点的初始位置
                    int[] currentMidpoint = new int[2];
                    MotionEvent.PointerCoords pointerCoords1 = new MotionEvent.PointerCoords();
                    event.getPointerCoords(0, pointerCoords1); // 第一个触点
                    MotionEvent.PointerCoords pointerCoords2 = new MotionEvent.PointerCoords();
                    event.getPointerCoords(1, pointerCoords2); // 第二个触点

                    currentMidpoint[0] = (int)((pointerCoords2.x + pointerCoords1.x) / 2f);
                    currentMidpoint[1] = (int)((pointerCoords2.y + pointerCoords1.y) / 2f);

                    // 两指移动后的距离
                    double currentDistance = (int) distance(pointerCoords1.x, pointerCoords2.x, pointerCoords1.y, pointerCoords2.y);
                    // scale is the relative change in finger distance, so the view's scale is
                    // currentDistance / initialDistance. Fingers going from 200 px to 300 px apart
                    // give scale 0.5, a view scale of 1.5 and a mask alpha of 0.5 / 8 = 0.0625.
                    // The mask becomes opaque when scale reaches 8.
                    double scale = (currentDistance - initialDistance) / initialDistance;
                    zoomTarget.setPivotX(pivotX);
                    zoomTarget.setPivotY(pivotY);
                    zoomTarget.setScaleX((float)(1.0f + scale));
                    zoomTarget.setScaleY((float)(1.0f + scale));
                    // The view follows the midpoint's movement since pickup: initial midpoint
                    // (500, 800), current (520, 760) and window origin (0, 300) give margins (20,
                    // 260).
                    setZoomMargins(currentMidpoint[0] - initialMidpoint[0] + windowLocation[0], currentMidpoint[1] - initialMidpoint[1] + windowLocation[1]);
                    backgroundMask.setAlpha((float)(scale / 8f));
                    return true;
                } catch (IllegalArgumentException e) {
                     L.e("ImageZoomHelper", "Error processing zoom gesture: " + e.getMessage());

                     // 发生异常时重置视图
                    if (zoomTarget != null && !animating) {
                        resetZoom();
                    }
                    return false;
                }
            }
            //寻找可缩放的view,先尝试在整个屏幕查找
            View touchTarget = findZoomableView(event, activity.findViewById(android.R.id.content));
            if (touchTarget == null) {
                // 若整个屏幕没有，则按照分页查找
                if (activity instanceof HomeActivity) {// 如果是首页
                    int tabIndex = HomeActivity.currentTabIndex;
                    if (tabIndex == HomeActivity.TAB_INDEX_SQUARE) {// 如果是广场
                        touchTarget = findZoomableView(event, activity.findViewById(R.id.fl_content_fragment_square_child));
                    } else if (tabIndex == HomeActivity.TAB_INDEX_MINE) {// 如果是我的动态
                        touchTarget = findZoomableView(event, activity.findViewById(R.id.fl_content_fragment_mine_dynamic));
                    }
                } else if (activity instanceof PersonalHomepage2Activity) {// 如果是他人主页
                    touchTarget = findZoomableView(event, activity.findViewById(R.id.fl_content_fragment_personal_homepage_dynamic));
                }
            }
            if (touchTarget != null) {
                zoomTarget = touchTarget;
                // The window origin is both where the view is placed in the dialog and where the
                // return animation sends it back to.
                windowLocation = new int[2];
                //获取点击view在window中的坐标
                touchTarget.getLocationInWindow(windowLocation);

                //创建实现缩放所需的view容器
                FrameLayout frameLayout = new FrameLayout(touchTarget.getContext());
                backgroundMask = new View(touchTarget.getContext());
                backgroundMask.setBackgroundColor(0xFF000000);
                backgroundMask.setAlpha(0f);
                frameLayout.addView(backgroundMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The dialog covers the screen, and its frame holds the mask below the lifted
                // view, starting transparent.
                zoomDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                zoomDialog.addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                zoomDialog.show();

                parentGroup = (ViewGroup) zoomTarget.getParent();
                //视图在父布局中的位置
                zoomIndex = parentGroup.indexOfChild(zoomTarget);
                originalLayoutParams = zoomTarget.getLayoutParams();
                //创建一个和原视图宽高一样的布局参数
                zoomLayoutParams = new FrameLayout.LayoutParams(touchTarget.getWidth(), touchTarget.getHeight());
                zoomLayoutParams.leftMargin = windowLocation[0];
                zoomLayoutParams.topMargin = windowLocation[1];

                //创建占位的View来占位
                placeholderView = new View(activity);

                // A snapshot of the view becomes the placeholder's background, so the slot looks
                // unchanged while the real view moves to the dialog. If the capture throws, the
                // placeholder is made transparent.
                zoomTarget.setDrawingCacheEnabled(true);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(zoomTarget.getDrawingCache());
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                    placeholderView.setBackground(drawable);
                }catch (Exception e){
                    e.printStackTrace();
                    placeholderView.setBackgroundColor(ContextCompat.getColor(activity, io.rong.imkit.R.color.transparent));
                }

                // The placeholder goes in at the view's index with the view's layout params before
                // the view is removed, so the surrounding layout keeps the same space.
                parentGroup.addView(placeholderView, zoomIndex, originalLayoutParams);
                //移除视图
                parentGroup.removeView(zoomTarget);
                //把点击的视图添加到Dialog中
                frameLayout.addView(zoomTarget, zoomLayoutParams);

                //将占位的view的背景去除
                zoomTarget.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getZoomDialog(ImageZoomHelper.this) != null) {
                            getPlaceholderView(ImageZoomHelper.this).setBackground(null);
                            getZoomTarget(ImageZoomHelper.this).setDrawingCacheEnabled(false);
                        }
                    }
                });

                try {
                    // 获取两点的初始位置
                    int[] initialMidpointTmp = new int[2];
                    MotionEvent.PointerCoords pointerCoords1 = new MotionEvent.PointerCoords();
                    event.getPointerCoords(0, pointerCoords1); // 第一个触点
                    MotionEvent.PointerCoords pointerCoords2 = new MotionEvent.PointerCoords();
                    event.getPointerCoords(1, pointerCoords2); // 第二个触点

                    // 计算两个触点的初始距离
                    int distance = (int) distance(pointerCoords1.x, pointerCoords2.x, pointerCoords1.y, pointerCoords2.y);
                    this.initialDistance = distance;
                    initialMidpointTmp[0] = (int)((pointerCoords1.x + pointerCoords2.x) / 2f);
                    initialMidpointTmp[1] = (int)((pointerCoords1.y + pointerCoords2.y) / 2f);
                    initialMidpoint = initialMidpointTmp;
                    // getRawX and getRawY give the first finger's screen position, so the pivot is
                    // that finger's offset inside the view.
                    pivotX = (int) event.getRawX() - windowLocation[0];
                    pivotY = (int) event.getRawY() - windowLocation[1];
                    notifyListeners(zoomTarget, true);
                    return true;
                } catch (IllegalArgumentException e) {
                    L.e("ImageZoomHelper", "Error getting pointer coordinates: " + e.getMessage());
                    // 如果在初始化时出错，确保重置之前的状态
                    resetZoom();
                    return false;
                }
            }
        } else {
            // For the release, every value the animation starts from is captured now. The end
            // state is scale 1 at the recorded window origin.
            if (zoomTarget != null && !animating) {
                animating = true;
                float oldScaleY = zoomTarget.getScaleY();
                float oldScaleX = zoomTarget.getScaleX();
                int leftMargin = zoomLayoutParams.leftMargin;
                int topMargin = zoomLayoutParams.topMargin;
                final float dialogAlpha = backgroundMask.getAlpha();
                final int x = windowLocation[0];
                final int y = windowLocation[1];
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame moves scale and margins toward scale 1 at the window origin
                        // and fades the mask from its captured alpha to 0. The accessors read the
                        // fields fresh, so frames after a reset skip a view or mask that is now
                        // null.
                        float percent = animation.getAnimatedFraction();
                        if (getZoomTarget(ImageZoomHelper.this) != null) {
                            applyZoomFrame(ImageZoomHelper.this, percent, oldScaleY, oldScaleX, leftMargin, topMargin, 1f, 1f, x, y);
                        }
                        if (getBackgroundMask(ImageZoomHelper.this) != null) {
                            getBackgroundMask(ImageZoomHelper.this).setAlpha(dialogAlpha + (0 - dialogAlpha) * percent);
                        }
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    // Shared by cancel and end. It snaps to the final frame, restores the view
                    // through resetZoom (which also clears animating), and removes the animator's
                    // listeners.
                    public void finishZoom() {
                        if (getZoomTarget(ImageZoomHelper.this) != null) {
                            applyZoomFrame(ImageZoomHelper.this, 1, oldScaleY, oldScaleX, leftMargin, topMargin, 1f, 1f, x, y);
                        }
                        resetZoomAfterAnimation(ImageZoomHelper.this);
                        animator.removeAllListeners();
                        animator.removeAllUpdateListeners();
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        finishZoom();
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishZoom();
                    }
                });
                animator.start();

                return true;
            }
        }
        return false;
    }

    /**
     * These static accessors read the helper's current field on each call. The posted runnable and
     * the animator callbacks use them, so they see a field that a reset has set to null.
     */
    public static View getBackgroundMask(ImageZoomHelper helper) {
        return helper.backgroundMask;
    }

    public static Dialog getZoomDialog(ImageZoomHelper helper) {
        return helper.zoomDialog;
    }

    public static View getPlaceholderView(ImageZoomHelper helper) {
        return helper.placeholderView;
    }

    public static View getZoomTarget(ImageZoomHelper helper) {
        return helper.zoomTarget;
    }

    public static void resetZoomAfterAnimation(ImageZoomHelper helper) {
        helper.resetZoom();
    }

    /**
     * Forwards to applyZoomTransform with the same argument order, with oldScaleY before
     * oldScaleX.
     */
    public static void applyZoomFrame(ImageZoomHelper helper, float percent, float oldScaleY, float oldScaleX, int leftMargin, int topMargin, float targetScaleX, float targetScaleY, int x, int y) {
        helper.applyZoomTransform(percent, oldScaleY, oldScaleX, leftMargin, topMargin, targetScaleX, targetScaleY, x, y);
    }

    /**
     * Callbacks run in insertion order. A listener that adds or removes listeners from inside a
     * callback makes the for-each loop throw ConcurrentModificationException.
     */
    public List<ZoomListener> listeners = new ArrayList<ZoomListener>();

    public void addListener(ZoomListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ZoomListener listener) {
        listeners.remove(listener);
    }

    public final void notifyListeners(View target, boolean isStart) {
        for (ZoomListener listener : listeners) {
            if (isStart) {
                listener.onZoomStart(target);
            } else {
                listener.onZoomEnd(target);
            }
        }
    }

    /**
     * Passing true clears the unzoomable tag and passing false sets a marker object; the search
     * only checks whether the tag is non-null.
     */
    public static void markUnzoomable(View view, boolean zoomable) {
        view.setTag(R.id.unzoomable, zoomable ? null : new Object());
    }

    /**
     * The search returns the first view under both fingers that carries this tag; no code here
     * removes the tag.
     */
    public static void markZoomable(View view) {
        view.setTag(R.id.zoomable, new Object());
    }

    /**
     * Closes the dialog and drops the mask and target references, but does not move the view back;
     * resetZoom does that.
     */
    public final void dismissZoomDialog() {
        if (zoomDialog != null) {
            zoomDialog.dismiss();
            zoomDialog = null;
        }
        backgroundMask = null;
        clearZoomTarget();
    }
    /**
     * Undoes a pickup. Listeners get onZoomEnd first, with the current target even if it is null.
     * The placeholder gets a fresh snapshot, then the view is reinserted at zoomIndex, which puts
     * it just before the placeholder. Removing the placeholder then leaves the view at its old
     * index with its old layout params. animating is cleared on every path.
     */
    public final void resetZoom() {
        notifyListeners(zoomTarget, false);
        if (zoomTarget != null) {
            //重新设置可见性
            zoomTarget.setVisibility(View.VISIBLE);
            //用当前画面作为占位view的背景
            zoomTarget.setDrawingCacheEnabled(true);
            try {
                Bitmap bitmap = Bitmap.createBitmap(zoomTarget.getDrawingCache());
                BitmapDrawable drawable = new BitmapDrawable(zoomTarget.getResources(), bitmap);
                placeholderView.setBackground(drawable);
            }catch (Exception e){
                e.printStackTrace();
                placeholderView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            //把点击的View重新添加到原始的位置
            ((ViewGroup) zoomTarget.getParent()).removeView(zoomTarget);
            parentGroup.addView(zoomTarget, zoomIndex, originalLayoutParams);
            //移除占位的view
            parentGroup.removeView(placeholderView);
            View target = zoomTarget;
            target.setDrawingCacheEnabled(false);
            dismissZoomDialog();
            target.invalidate();
        } else {
            dismissZoomDialog();
        }
        animating = false;
    }
    public final void clearZoomTarget() {
        if (zoomTarget != null) {
            zoomTarget.invalidate();
            zoomTarget = null;
        }
    }
    /**
     * Interpolates linearly from the old values to the targets: percent 0 gives the old scale and
     * margins, and 1 gives the targets. For example, at percent 0.5 an old scale of 1.5 moving
     * toward 1 gives 1.25, and a margin of 100 moving toward 40 gives 70.
     */
    public final void applyZoomTransform(float percent, float oldScaleY, float oldScaleX, int leftMargin, int topMargin, float targetScaleX, float targetScaleY, int targetX, int targetY) {
        zoomTarget.setScaleX((targetScaleX - oldScaleX) * percent + oldScaleX);
        zoomTarget.setScaleY((targetScaleY - oldScaleY) * percent + oldScaleY);
        setZoomMargins(leftMargin + (targetX - leftMargin) * percent, topMargin + (targetY - topMargin) * percent);
    }

    //设置缩放view的边距，模拟移动效果
    public void setZoomMargins(float left, float top) {
        // The margins are truncated to whole pixels and reapplied through setLayoutParams, so the
        // dialog frame lays the view out again. Before a pickup or after a reset this does
        // nothing.
        if (zoomTarget != null && zoomLayoutParams != null) {
            zoomLayoutParams.leftMargin = (int) left;
            zoomLayoutParams.topMargin = (int) top;
            zoomTarget.setLayoutParams(zoomLayoutParams);
        }
    }


    //寻找可缩放的view
    public final View findZoomableView(MotionEvent event, View v) {
        // Searches depth-first. A non-group view, or an event with fewer than two pointers,
        // returns null. Children are checked from index 0 up, and the first visible,
        // non-unzoomable child whose screen bounds hold both fingers decides the result. That
        // result is the child itself when it is tagged zoomable, otherwise whatever the search
        // finds inside it, possibly null; no later sibling is tried.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            if (event.getPointerCount() < 2) {
                return null;
            }
            View touchTarget = null;
            try {
                MotionEvent.PointerCoords pointerCoords1 = new MotionEvent.PointerCoords();
                event.getPointerCoords(0, pointerCoords1); // 第一个触点
                MotionEvent.PointerCoords pointerCoords2 = new MotionEvent.PointerCoords();
                event.getPointerCoords(1, pointerCoords2); // 第二个触点

                for (int i = 0; i < childCount; i++) {
                    //获取视图
                    View child = group.getChildAt(i);
                    if (child != null && child.getVisibility() != View.VISIBLE) {
                        //不可见的view直接过滤调
                        continue;
                    }
                    //判断是否能缩放
                    if (child.getTag(R.id.unzoomable) != null) {
                        continue;
                    }
                    //获取child的矩形可见区域
                    Rect visibleRect = new Rect();
                    int[] location = new int[2];
                    // The bounds come from the child's screen location and its unscaled width and
                    // height.
                    child.getLocationOnScreen(location);
                    visibleRect.left = location[0];
                    visibleRect.top = location[1];
                    visibleRect.right = visibleRect.left + child.getWidth();
                    visibleRect.bottom = visibleRect.top + child.getHeight();
                    if (child.getId() == io.rong.imkit.R.id.ll_content) {
                        L.e("ImageZoomHelper", "pointerCoords1.x = " + (int) pointerCoords1.x);
                        L.e("ImageZoomHelper", "pointerCoords1.y = " + (int) pointerCoords1.y);
                        L.e("ImageZoomHelper", "pointerCoords2.x = " + (int) pointerCoords2.x);
                        L.e("ImageZoomHelper", "pointerCoords2.y = " + (int) pointerCoords2.y);
                        L.e("ImageZoomHelper", "ll_content visibleRect.left = " + visibleRect.left + ", visibleRect.top = " + visibleRect.top + ", visibleRect.right = " + visibleRect.right + ", visibleRect.bottom = " + visibleRect.bottom);
                    }
                    if (child.getId() == R.id.fl_banner) {
                        L.e("ImageZoomHelper", "pointerCoords1.x = " + (int) pointerCoords1.x);
                        L.e("ImageZoomHelper", "pointerCoords1.y = " + (int) pointerCoords1.y);
                        L.e("ImageZoomHelper", "pointerCoords2.x = " + (int) pointerCoords2.x);
                        L.e("ImageZoomHelper", "pointerCoords2.y = " + (int) pointerCoords2.y);
                        L.e("ImageZoomHelper", "fl_banner visibleRect.left = " + visibleRect.left + ", visibleRect.top = " + visibleRect.top + ", visibleRect.right = " + visibleRect.right + ", visibleRect.bottom = " + visibleRect.bottom);
                    }
                    if (child.getId() == io.rong.sight.R.id.banner_view) {
                        L.e("ImageZoomHelper", "pointerCoords1.x = " + (int) pointerCoords1.x);
                        L.e("ImageZoomHelper", "pointerCoords1.y = " + (int) pointerCoords1.y);
                        L.e("ImageZoomHelper", "pointerCoords2.x = " + (int) pointerCoords2.x);
                        L.e("ImageZoomHelper", "pointerCoords2.y = " + (int) pointerCoords2.y);
                        L.e("ImageZoomHelper", "banner_view visibleRect.left = " + visibleRect.left + ", visibleRect.top = " + visibleRect.top + ", visibleRect.right = " + visibleRect.right + ", visibleRect.bottom = " + visibleRect.bottom);
                    }
                    if (visibleRect.contains((int) pointerCoords1.x, (int) pointerCoords1.y) && visibleRect.contains((int) pointerCoords2.x, (int) pointerCoords2.y)) {
                        //判断是否可缩放
                        if (child.getTag(R.id.zoomable) != null) {
                            touchTarget = child;
                            break;
                        } else {
                            touchTarget = findZoomableView(event, child);
                            break;
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                L.e("ImageZoomHelper", "Error getting pointer coordinates in findZoomableView: " + e.getMessage());
            }
            return touchTarget;
        } else {
            return null;
        }
    }

    /**
     * Euclidean distance; note the argument order x1, x2, y1, y2.
     */
    public final double distance(double x1, double x2, double y1, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Notified on pickup with the lifted view, and from resetZoom when the view is put back.
     */
    public interface ZoomListener {
        void onZoomStart(View target);
        void onZoomEnd(View target);
    }
}
