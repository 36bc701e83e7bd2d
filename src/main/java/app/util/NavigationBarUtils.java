/*
 * Answers questions about the system navigation bar for an Activity and toggles immersive
 * system-UI flags. The inset path keeps navBarInset, a static cache shared by all callers, updated
 * from the decor view's window insets on each global layout once addNavBarLayoutListener is
 * called, and getCachedNavBarHeight reads it. The deprecated path judges whether a bar exists from
 * a framework boolean overridden by the qemu.hw.mainkeys property, and its height from the
 * framework navigation_bar_height dimension; handleNavBarTouch uses that height to re-enter
 * immersive mode for touches outside the bar.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class NavigationBarUtils {
    /**
     * Pixel height of the bottom navigation-bar inset; stays 0 until a layout pass runs with the
     * decor view attached.
     */
    public static int navBarInset = 0;

    // Reads the "qemu.hw.mainkeys" system property through reflection; null if unavailable.
    public static String getQemuMainKeys() {
        String v = null;
        try {
            // SystemProperties is hidden, so it is reached by reflection; any failure returns
            // null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c
                .getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            v = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable ignored) {
        }
        return v;
    }

    public static void updateNavBarInset(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        // Insets are read only once the view is attached; a null insets result keeps the old
        // value.
        if (rootView.isAttachedToWindow()) {
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(rootView);
            if (windowInsets != null) {
                navBarInset = windowInsets.getInsets(
                    WindowInsetsCompat.Type.navigationBars()).bottom;
            }
        }
    }

    public static int getCachedNavBarHeight() {
        return navBarInset;
    }

    @Deprecated
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        if (hasNavigationBar(activity)) {
            Resources res = activity.getResources();
            // Reads the framework's own dimension; if the id lookup finds nothing, 0 is returned
            // even though a bar was detected.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }

        }
        return result;
    }

    @Deprecated
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework boolean is the default; qemu.hw.mainkeys 1 forces no bar, 0 forces a bar,
        // and any other value keeps the default.
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            String v = getQemuMainKeys();
            if ("1".equals(v)) {
                hasNav = false;
            } else if ("0".equals(v)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            // Without the framework resource, a device with no permanent menu key is taken to have
            // a bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    public static void enableImmersiveMode(Activity activity) {
        // Non-sticky IMMERSIVE keeps the bar hidden until the user swipes it in, after which it
        // stays shown until these flags are set again.
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // Re-hides the navigation bar when the touch lies outside the navigation bar area.
    public static void handleNavBarTouch(Activity activity, MotionEvent event) {
        if (activity.getResources().getConfiguration()
            .orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the bar is at the bottom, so y is compared with screen height minus bar
            // height: height 2340 with a 126 bar re-hides for y below 2214; landscape compares x
            // with screen width the same way.
            if (event.getY() < (float) (
                ScreenSize.getScreenHeight(activity) - NavigationBarUtils
                    .getNavigationBarHeight(activity))) {
                enableImmersiveMode(activity);
            }
        } else if (event.getX() < (float) (
            ScreenSize.getScreenWidth(activity) - NavigationBarUtils
                .getNavigationBarHeight(activity))) {
            enableImmersiveMode(activity);
        }
    }

    @Deprecated
    public static boolean hasNavigationBarView(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView != null) {
            for (int i = 0; i < rootView.getChildCount(); ++i) {
                rootView.getChildAt(i).getContext().getPackageName();
                // Looks for a decor child whose id has the entry name navigationBarBackground;
                // children without an id (-1) are skipped.
                if (rootView.getChildAt(i).getId() != -1 && "navigationBarBackground"
                    .equals(activity.getResources()
                        .getResourceEntryName(rootView.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void enableStableLayout(Activity activity) {
        // The same flags as enableImmersiveMode minus HIDE_NAVIGATION, so content is laid out
        // behind the bar while the bar stays visible.
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void addNavBarLayoutListener(Activity activity) {
        // Refreshes navBarInset after every layout pass; the listener is not removed here, so each
        // call adds another.
        activity.getWindow().getDecorView().getViewTreeObserver()
            .addOnGlobalLayoutListener(() -> updateNavBarInset(activity));
    }
}
