/*
 * Tracks and controls the soft keyboard for an activity. addKeyboardListener registers a global
 * layout listener on the decor view, which calls updateKeyboardHeight on each layout pass. That
 * method infers the keyboard height from the visible display frame, reports shows and hides to a
 * KeyboardListener, and saves shown heights for getSavedKeyboardHeight. The static keyboardVisible
 * flag is shared by every caller; both that detection and the explicit show and hide calls set it,
 * and toggleKeyboard decides from it. The main-thread variants post to the view when called from
 * another thread.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Process-wide rather than per view or window; it holds the result of whichever show, hide or
     * detected change came last.
     */
    public static boolean keyboardVisible = false;

    public static void updateKeyboardHeight(final Activity activity, final View targetView, final KeyboardListener listener) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(activity);
        // The height hidden below the visible frame, minus the navigation bar. For example, a root
        // height of 2000, a frame bottom of 1200 and a bar of 100 give 700.
        int keyboardHeight = screenHeight - rect.bottom - navigationBarHeight;
        // The view's tag holds the previous height as a string. The first pass only seeds it;
        // later passes report only when the height has changed.
        if (targetView.getTag() != null && Integer.parseInt(String.valueOf(targetView.getTag())) != keyboardHeight) {
            // A keyboard counts as shown once more than a fifth of the root height is covered: 700
            // > 400 for a root height of 2000.
            if (keyboardHeight > screenHeight / 5) {
                keyboardVisible = true;
                if (listener != null) {
                    listener.onKeyboardShown(keyboardHeight);
                }
                // Only shown heights are saved, so the stored value keeps the last open height
                // after the keyboard closes.
                activity.getSharedPreferences("keyboardHeight", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("keyboardHeight", keyboardHeight)
                        .apply();
            } else {
                keyboardVisible = false;
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
        }
        targetView.setTag(String.valueOf(keyboardHeight));
    }

    public static void hideKeyboard(Context context, View view) {
        keyboardVisible = false;
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly requested it.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardPosted(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboardSafely(Context context, View view) {
        showKeyboardOnMainThread(context, view);
    }

    public static void clearListeners(View view) {
        view.setOnClickListener(null);
        view.setOnKeyListener(null);
    }

    public static void showKeyboardPosted(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        keyboardVisible = true;
        // The view is made focusable and focused first, because showSoftInput acts on the view
        // that currently has input focus.
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static int getSavedKeyboardHeight(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("keyboardHeight", Context.MODE_PRIVATE);
        // Returns 0 until a keyboard has been detected as shown at least once.
        return preferences.getInt("keyboardHeight", 0);
    }

    public static void hideKeyboardOnMainThread(Context context, View view) {
        // Focus and input method calls belong on the UI thread, so calls from other threads are
        // posted to the view's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideKeyboard(context, view);
        } else {
            view.post(() -> hideKeyboardPosted(context, view));
        }
    }

    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public static void addKeyboardListener(final Activity activity, final KeyboardListener keyboardListener) {
        View targetView = activity.getWindow().getDecorView();
        ViewTreeObserver observer = targetView.getViewTreeObserver();
        // Adds a new listener on every call. The decor view's tag serves as the stored previous
        // height, so that tag must not be used for anything else.
        observer.addOnGlobalLayoutListener(() -> updateKeyboardHeight(activity, targetView, keyboardListener));
    }

    public static void setupKeyboardListeners(Context context, View view, KeyEventListener keyEventListener) {
        // A click shows the keyboard for the clicked view; key events go straight to
        // keyEventListener, whose return value decides whether the event is consumed.
        view.setOnClickListener(v -> showKeyboardSafely(context, v));
        view.setOnKeyListener(keyEventListener::onKey);
    }

    public static void showKeyboardOnMainThread(Context context, View view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showKeyboard(context, view);
        } else {
            view.post(() -> showKeyboardPosted(context, view));
        }
    }

    public static void toggleKeyboard(Context context, View view) {
        // Decides from the shared flag rather than by querying the input method.
        if (keyboardVisible) {
            hideKeyboard(context, view);
        } else {
            showKeyboard(context, view);
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public interface KeyEventListener {
        boolean onKey(View v, int keyCode, KeyEvent event);
    }
}
