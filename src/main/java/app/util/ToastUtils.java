/*
 * Shows the given text as a short toast over the activity.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
