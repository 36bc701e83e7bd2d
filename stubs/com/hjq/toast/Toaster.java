// Stand-in for Toaster (com.github.getActivity:Toaster, not served here): shows a text as an
// Android toast in the view of the current style (setStyle) or layout (setView), from any thread.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.IToastStyle;

public final class Toaster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IToastStyle<?> style;
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The style of the toasts shown from now on. */
    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    /** The toasts shown from now on use this layout; the text goes into its TextView. */
    public static void setView(int layoutId) {
        setStyle(context -> LayoutInflater.from(context).inflate(layoutId, null));
    }

    public static void show(int id) {
        if (application != null) {
            show(application.getText(id));
        }
    }

    public static void show(CharSequence text) {
        if (application == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        Context context = application;
        View view = style == null ? null : style.createView(context);
        TextView textView = view == null ? null : findTextView(view);
        Toast toast;
        if (textView == null) {
            toast = Toast.makeText(context, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        } else {
            textView.setText(text);
            toast = new Toast(context);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setView(view);
        }
        current = toast;
        toast.show();
    }

    /** The view's android:id/message TextView, else its first TextView. */
    private static TextView findTextView(View view) {
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
