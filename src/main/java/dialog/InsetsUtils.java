/*
 * Keeps the navigation bar's bottom inset in a static field shared by all callers.
 * listenNavBarHeight refreshes it on every global layout of an activity's decor view, and readers
 * get the last value, 0 before any update.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public class InsetsUtils {

    public static int navBarHeight;

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public interface HeightListener {
        void onHeight(int height,boolean b);
    }

    public static void updateNavBarHeight(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        boolean attachedToWindow = rootView.isAttachedToWindow();
        // While the view is detached or has no root insets, the previous value is kept.
        if(attachedToWindow){
            WindowInsetsCompat rootWindowInsetsCompat = ViewCompat.getRootWindowInsets(rootView);
            if(rootWindowInsetsCompat != null){
                navBarHeight = rootWindowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            }
        }
    }

    public static void listenNavBarHeight(Activity activity){
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            updateNavBarHeight(activity);
        };
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        // Each call adds another listener.
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }
}
