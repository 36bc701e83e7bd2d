package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches whether the soft keyboard is shown on an activity's window: on each layout of the
 * content view, the keyboard counts as visible when the visible frame is shorter than the root
 * view by more than a quarter of it. The listener hears only changes.
 */
public final class SoftKeyBoardWatcher {

    public interface OnSoftKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible);
    }

    private SoftKeyBoardWatcher() {
    }

    public static void addOnSoftKeyBoardVisibleListener(Activity activity, OnSoftKeyBoardVisibleListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getHeight();
                boolean nowVisible = height > 0 && height - frame.bottom > height / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onSoftKeyBoardVisible(nowVisible);
                }
            }
        });
    }
}
