/*
 * A PopupWindow whose content view is the view given as anchorView. Helpers place it relative to
 * another view or to the window, an optional countdown dismisses it, and listeners report item
 * clicks and position changes. The showBottom, showTop, showCentered and showAt helpers each
 * return early while the popup is showing, show it, then call startCountdown. That method starts a
 * CountDownTimer only if setCountdown set a positive duration. dismiss cancels the timer and
 * reports onPositionReset to a set PositionListener.
 */
package app.popup;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.CallSuper;

public class TimedPopupWindow extends PopupWindow {

    /**
     * Receives the clicked child and its index within the container wired by
     * setChildClickListenerById or setChildClickListenerForView.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Driven by the timer from startCountdown: onTick about once a second with the milliseconds
     * left, then onFinish just before the popup is dismissed.
     */
    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * onAnchorHeightChanged receives the content view's height from a callback posted after the
     * show overrides succeed; onPositionReset follows a dismiss of a showing popup.
     */
    public interface PositionListener {
        void onPositionReset();

        void onAnchorHeightChanged(int newHeight);
    }

    /**
     * This is the popup's content view: the constructor hands it to PopupWindow as the content,
     * and the child lookups, touch dismissal and dimming all act on it.
     */
    public View anchorView;

    /**
     * Countdown length in milliseconds, as CountDownTimer takes it; 0 or less means the popup
     * stays until dismissed.
     */
    public int duration = 0;

    public Object userData;

    public CountdownListener countdownListener;

    public PositionListener positionListener;

    public SparseArray<Object> tags = new SparseArray<>();

    /**
     * Set only by enableTouchDismiss; when true, child click listeners dismiss the popup before
     * reporting the click.
     */
    public boolean dismissOnTouch;

    /**
     * The running countdown, or null when none is running; cleared by dismiss and by the timer's
     * own onFinish.
     */
    public CountDownTimer timer;

    public TimedPopupWindow(View anchorView) {
        this(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TimedPopupWindow(View anchorView, int width, int height) {
        this(anchorView, width, height, false);
    }

    public TimedPopupWindow(View anchorView, boolean dismissOnTouch) {
        this(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dismissOnTouch);
    }

    public TimedPopupWindow(View anchorView, int width, int height,
            boolean dismissOnTouch) {
        // The boolean goes to PopupWindow as its focusable argument; it does not set the
        // dismissOnTouch field.
        super(anchorView, width, height, dismissOnTouch);

        this.anchorView = anchorView;

        // 宽高均为 MATCH_PARENT 时关闭裁剪
        if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // With clipping off, the full-size window is allowed to extend beyond the screen
            // bounds.
            setClippingEnabled(false);
        }
    }

    /**
     * Takes effect at the next show, since only startCountdown reads duration; a popup already
     * showing keeps its current timer or lack of one.
     */
    public void setCountdown(int countdown, CountdownListener countdownListener) {
        this.duration = countdown;
        this.countdownListener = countdownListener;
    }

    public void putTag(int key, Object object) {
        this.tags.put(key, object);
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // Any exception from the framework show is caught and ignored, and the height callback is
        // then not posted.
        try {
            super.showAsDropDown(anchor, xOff, yOff, gravity);

            if (positionListener != null && anchorView != null) {
                // Posted rather than called directly, so the height is read on a later pass of the
                // UI thread after the show has been handled; it is only posted when listener and
                // view are both non-null here.
                anchorView.post(TimedPopupWindow.this::notifyHeightAfterDropDownFull);
            }
        } catch (Exception e) {
        }
    }

    public final void notifyHeightAfterDropDownFull() {
        positionListener.onAnchorHeightChanged(anchorView.getHeight());
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        try {
            super.showAsDropDown(anchor, xOff, yOff);

            if (positionListener != null && anchorView != null) {
                anchorView.post(TimedPopupWindow.this::notifyHeightAfterDropDownOffset);
            }
        } catch (Exception e) {
        }
    }

    public final void notifyHeightAfterDropDownOffset() {
        positionListener.onAnchorHeightChanged(anchorView.getHeight());
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            super.showAsDropDown(anchor);

            if (positionListener != null && anchorView != null) {
                anchorView.post(TimedPopupWindow.this::notifyHeightAfterDropDown);
            }
        } catch (Exception e) {
        }
    }

    public final void notifyHeightAfterDropDown() {
        positionListener.onAnchorHeightChanged(anchorView.getHeight());
    }

    /**
     * The positioning helpers below go through this override, so they report the height too when a
     * listener is set.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);

            if (positionListener != null && anchorView != null) {
                anchorView.post(TimedPopupWindow.this::notifyHeightAfterLocation);
            }
        } catch (Exception e) {
        }
    }

    public final void notifyHeightAfterLocation() {
        positionListener.onAnchorHeightChanged(anchorView.getHeight());
    }

    @CallSuper
    @Override
    public void dismiss() {
        // The timer is cancelled even when the popup is not showing, so no later tick or finish
        // reaches the listener.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // onPositionReset fires only when a visible popup was actually dismissed.
        if (isShowing()) {
            super.dismiss();

            if (positionListener != null && anchorView != null) {
                positionListener.onPositionReset();
            }
        }
    }

    /**
     * 在当前弹窗下方居左显示
     * <p>
     * 此时弹窗左边与anchor左边对齐
     *
     * @param anchor 锚点
     * @param xOff   居左显示位置x轴的偏移量。负值向左偏移，正值向右偏移（传0即可）
     * @param yOff   居左显示位置y轴的偏移量。负值向上偏移，正值向下偏移（传0即可）
     */
    public void showBottom(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            showAsDropDown(anchor, xOff, yOff, Gravity.BOTTOM);
            startCountdown();
        }
    }

    /**
     * 在当前弹窗下方居中显示
     * <p>
     * 此时弹窗生于anchor之下，居中在anchor之内。
     *
     * @param anchor 锚点
     * @param xOff   居左显示位置x轴的偏移量。负值向左偏移，正值向右偏移（传0即可）
     * @param yOff   居左显示位置y轴的偏移量。负值向上偏移，正值向下偏移（传0即可）
     */
    public void showCenteredBelow(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            int halfScreenWidth;
            int[] location;
            int anchorWidth;

            // UNSPECIFIED on both axes measures the content at its wanted size, which is needed
            // because the popup has not been laid out before it is shown.
            anchorView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            anchorWidth = anchorView.getMeasuredWidth();

            location = new int[2];
            anchor.getLocationOnScreen(location);
            // This is the left offset that centres the content under the anchor. An anchor 200 px
            // wide and content 120 px wide give 100 - 60 = 40, so x is the anchor's left edge plus
            // 40.
            halfScreenWidth = (anchor.getWidth() / 2) - (anchorWidth / 2);

            // With NO_GRAVITY, x and y place the popup's top-left corner; y here is the anchor's
            // bottom edge plus yOff.
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + halfScreenWidth + xOff,
                    location[1] + anchor.getHeight() + yOff);

            startCountdown();
        }
    }

    /**
     * 在当前弹窗上方居左显示
     * <p>
     * 此时弹窗左边与anchor左边对齐
     *
     * @param anchor 锚点
     * @param xOff   居左显示位置x轴的偏移量。负值向左偏移，正值向右偏移（传0即可）
     * @param yOff   居左显示位置y轴的偏移量。负值向上偏移，正值向下偏移（传0即可）
     */
    public void showTop(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            anchorView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Puts the popup's bottom edge on the anchor's top: an anchor top at 500 and content
            // measured 80 high give y = 420 before yOff.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xOff,
                    location[1] - anchorView.getMeasuredHeight() + yOff);
            startCountdown();
        }
    }

    /**
     * 在当前弹窗上方居中中显示
     * <p>
     * 此时弹窗生于anchor之上，居中在anchor之内
     *
     * @param anchor 锚点
     * @param xOff   居左显示位置x轴的偏移量。负值向左偏移，正值向右偏移（传0即可）
     * @param yOff   居左显示位置y轴的偏移量。负值向上偏移，正值向下偏移（传0即可）
     */
    public void showCenteredAbove(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            int[] location;
            int anchorHeight;
            int anchorWidth;
            int halfScreenWidth;

            anchorView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            anchorWidth = anchorView.getMeasuredWidth();
            anchorHeight = anchorView.getMeasuredHeight();

            location = new int[2];
            anchor.getLocationOnScreen(location);
            halfScreenWidth = (anchor.getWidth() / 2) - (anchorWidth / 2);

            // Uses the same horizontal centring as showCenteredBelow, with the vertical placement
            // of showTop.
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + halfScreenWidth + xOff,
                    location[1] - anchorHeight + yOff);
            startCountdown();
        }
    }

    public void showAtTopLeft(int xOff, int yOff) {
        if (!isShowing()) {
            // Gravity picks the window edge or centre and xOff and yOff offset from it; the other
            // showAt helpers differ only in gravity.
            showAtLocation(anchorView, Gravity.TOP | Gravity.START, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtTopCenter(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtTopRight(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.TOP | Gravity.END, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtStartCenter(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.START | Gravity.CENTER_VERTICAL, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtCenter() {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            startCountdown();
        }
    }

    public void showAtEndCenter(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.END | Gravity.CENTER_VERTICAL, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtBottomLeft(int xOff, int yOff) {

        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtBottomCenter(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOff, yOff);
            startCountdown();
        }
    }

    public void showAtBottomRight(int xOff, int yOff) {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.END, xOff, yOff);
            startCountdown();
        }
    }

    public final void startCountdown() {

        // The isShowing check ties the timer to a popup that is on screen at this point.
        if (this.duration > 0 && isShowing()) {
            // Ticks every 1000 ms with the milliseconds remaining, so a duration of 3000 counts
            // down in one-second steps before onFinish.
            timer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (countdownListener != null) {
                        countdownListener.onTick(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the field first means the dismiss below finds no timer to cancel.
                    getCountDownTimer(TimedPopupWindow.this).cancel();
                    setCountDownTimer(TimedPopupWindow.this, null);

                    if (countdownListener != null) {
                        countdownListener.onFinish();
                    }

                    if (isShowing()) {
                        dismiss();
                    }
                }
            };

            timer.start();
        }
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public Object getUserData() {
        return userData;
    }

    public Object getTag(int key) {
        return this.tags.get(key);
    }

    /**
     * The result is cast unchecked to the caller's type, so a wrong type fails with
     * ClassCastException where it is assigned.
     */
    public <T extends View> T findChildView(int resId) {
        if (anchorView == null) {
            return null;
        }
        return anchorView.findViewById(resId);
    }

    public void setClickListenerById(int resId, View.OnClickListener listener) {
        if (anchorView == null) {
            return;
        }
        View view = anchorView.findViewById(resId);
        view.setOnClickListener(listener);
    }

    public void setChildClickListenerById(int resId, ItemClickListener listener) {
        // The id must name a ViewGroup within the content view.
        ViewGroup viewGroup = anchorView.findViewById(resId);

        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View itemView = viewGroup.getChildAt(index);
            // Each child's view tag is overwritten with "pos" plus its index, and the click
            // handler parses it back: the third child gets "pos2" and reports 2.
            itemView.setTag("pos" + index);
            itemView.setOnClickListener(v -> {
                // Dismissal happens before the listener runs, so the listener sees the popup
                // already closed.
                if (dismissOnTouch) {
                    dismiss();
                }
                listener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag()).replace("pos", "")));
            });
        }
    }

    public void setChildClickListenerForView(View view, ItemClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View itemView = viewGroup.getChildAt(index);
                itemView.setTag("pos" + index);

                itemView.setOnClickListener(v -> {
                    if (dismissOnTouch) {
                        dismiss();
                    }
                    listener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag()).replace("pos", "")));
                });
            }
        }
    }

    public void enableTouchDismiss() {
        this.dismissOnTouch = true;
        if (anchorView != null) {
            anchorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (TimedPopupWindow.this.isShowing()) {
                        dismiss();
                    }
                    // Returning false leaves the touch unconsumed, so the content view's own touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    @Override
    public void update(int width, int height) {
        super.update(width, height);
    }

    public void setDimAmount(float dimAmount) {
        if (dimAmount < 0.0f || dimAmount > 1.0f) {
            return;
        }

        // Maps the 0 to 1 amount to an alpha byte: 0.5 gives 127, formatted as "#7f000000", a
        // half-transparent black background on the content view.
        int alpha = (int) (0xff * dimAmount);
        anchorView.setBackgroundColor(Color.parseColor(
                String.format("#%02x000000", alpha)));
    }

    /**
     * These static accessors let the anonymous timer's onFinish reach the outer popup's timer
     * field.
     */
    public static CountDownTimer setCountDownTimer(TimedPopupWindow popupView,
            CountDownTimer countDownTimer) {
        popupView.timer = countDownTimer;
        return countDownTimer;
    }

    public static CountdownListener getCountdownListener(TimedPopupWindow popupWindow) {
        return popupWindow.countdownListener;
    }

    public static CountDownTimer getCountDownTimer(TimedPopupWindow popupWindow) {
        return popupWindow.timer;
    }
}
