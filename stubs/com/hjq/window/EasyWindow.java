// Stand-in for EasyWindow (com.github.getActivity:EasyWindow, not served here): a floating window
// added through the WindowManager, over an activity (or, from the application, over every app with
// the overlay permission), set up builder-style; it can close itself after a duration, be dragged,
// and tells its lifecycle listener when it shows and when it is cancelled.
package com.hjq.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.window.draggable.MovingDraggable;

public class EasyWindow<X extends EasyWindow<?>> {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final WindowLayout decorView;
    private View contentView;
    private boolean showing;
    private int duration;
    private MovingDraggable draggable;
    private OnTouchListener<View> onTouchListener;
    private OnWindowLifecycle lifecycle;
    private final Runnable cancelTask = this::cancel;

    /** Told when the user touches the window's content. */
    public interface OnTouchListener<V extends View> {
        boolean onTouch(EasyWindow<?> window, V view, MotionEvent event);
    }

    /** Told when the window shows and when it is cancelled. */
    public interface OnWindowLifecycle {
        void onWindowShow(EasyWindow<?> window);

        void onWindowCancel(EasyWindow<?> window);
    }

    /** A window over this activity, closed along with it. */
    public static EasyWindow<?> with(Activity activity) {
        return new EasyWindow<>(activity, activity.getWindowManager(), WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /** A window over every app (needs the overlay permission). */
    public static EasyWindow<?> with(Application application) {
        return new EasyWindow<>(application, (WindowManager) application.getSystemService(Context.WINDOW_SERVICE),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    private EasyWindow(Context context, WindowManager windowManager, int type) {
        this.context = context;
        this.windowManager = windowManager;
        decorView = new WindowLayout(context);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.packageName = context.getPackageName();
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setContentView(int layoutId) {
        return setContentView(LayoutInflater.from(context).inflate(layoutId, decorView, false));
    }

    public X setContentView(View view) {
        contentView = view;
        decorView.removeAllViews();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        decorView.addView(view, lp == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) : lp);
        return self();
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
        return self();
    }

    /** Closes the window this many milliseconds after it shows (0: stays until cancelled). */
    public X setDuration(int duration) {
        this.duration = duration;
        if (showing) {
            HANDLER.removeCallbacks(cancelTask);
            if (duration > 0) {
                HANDLER.postDelayed(cancelTask, duration);
            }
        }
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return update();
    }

    public X setXOffset(int px) {
        params.x = px;
        return update();
    }

    public X setYOffset(int px) {
        params.y = px;
        return update();
    }

    public X setWidth(int width) {
        params.width = width;
        return update();
    }

    public X setHeight(int height) {
        params.height = height;
        return update();
    }

    public X setAnimStyle(int id) {
        params.windowAnimations = id;
        return update();
    }

    @SuppressWarnings("deprecation")
    public X setSystemUiVisibility(int systemUiVisibility) {
        params.systemUiVisibility = systemUiVisibility;
        return update();
    }

    /** Lets the user move the window by dragging it. */
    public X setDraggable(MovingDraggable draggable) {
        this.draggable = draggable;
        draggable.start(this);
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> X setOnTouchListener(OnTouchListener<V> listener) {
        onTouchListener = (OnTouchListener<View>) listener;
        return self();
    }

    public X setOnWindowLifecycle(OnWindowLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return self();
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    public void show() {
        if (contentView == null) {
            throw new IllegalArgumentException("setContentView() before show()");
        }
        if (showing) {
            update();
        } else {
            windowManager.addView(decorView, params);
            showing = true;
            if (lifecycle != null) {
                lifecycle.onWindowShow(this);
            }
        }
        HANDLER.removeCallbacks(cancelTask);
        if (duration > 0) {
            HANDLER.postDelayed(cancelTask, duration);
        }
    }

    public void cancel() {
        if (!showing) {
            return;
        }
        HANDLER.removeCallbacks(cancelTask);
        try {
            windowManager.removeViewImmediate(decorView);
        } catch (IllegalArgumentException | NullPointerException e) {
            // The window went with its activity already.
        }
        showing = false;
        if (lifecycle != null) {
            lifecycle.onWindowCancel(this);
        }
    }

    /** The window's layout (position and size); the draggable moves the window through it. */
    public WindowManager.LayoutParams getWindowParams() {
        return params;
    }

    public View getDecorView() {
        return decorView;
    }

    /** Applies a change of position, size or look to the shown window. */
    public X update() {
        if (showing) {
            windowManager.updateViewLayout(decorView, params);
        }
        return self();
    }

    /** Holds the content; passes touches to the draggable and the touch listener first. */
    private final class WindowLayout extends FrameLayout {
        WindowLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (draggable != null && draggable.onTouch(event)) {
                // A drag: the content gets no click out of it.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            if (onTouchListener != null && contentView != null
                    && onTouchListener.onTouch(EasyWindow.this, contentView, event)) {
                return true;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
