package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Reports the soft keyboard's height (0 when closed) as the activity's visible area changes.
 */
public class KeyBoardUtil2 {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    /** The layout listener is held weakly (the decor's observer holds it), so it does not keep its activity key alive. */
    private static final WeakHashMap<Activity, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> listeners = new WeakHashMap<>();

    public static void registerKeyboardHeightListener(final Activity activity, final KeyboardHeightListener listener) {
        unregisterKeyboardHeightListener(activity);
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int height = decor.getRootView().getHeight() - visible.bottom;
                // Below a sixth of the screen the difference is the navigation bar, not a keyboard.
                if (height < decor.getRootView().getHeight() / 6) {
                    height = 0;
                }
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardHeightChanged(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listeners.put(activity, new WeakReference<>(layoutListener));
    }

    public static void unregisterKeyboardHeightListener(Activity activity) {
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> reference = listeners.remove(activity);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = reference == null ? null : reference.get();
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
