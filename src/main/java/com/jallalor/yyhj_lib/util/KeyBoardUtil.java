/*
 * Hides and opens the soft keyboard through the InputMethodManager service. Hiding needs the
 * window token of a view in the target window, so each hide method uses the given view, the
 * focused view or the window's decor view and passes its token. Opening first gives a view focus
 * and then asks the service to show input for it. clickOutEditView hides the keyboard only when a
 * touch falls outside the edit view's visible rectangle.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void closeKeyBoard(Activity activity) {
        // With no focused view, the decor view still carries the activity window's token.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeyBoard(Context context, View view) {
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
     */
    public static void forceHideSoftKeyboard(Context context, View view) {
        view.clearFocus();
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** Focuses the view and opens the keyboard for it. */
    public static void forceOpen(View view) {
        // showSoftInput acts only for the focused view, and a view that isn't focusable in touch
        // mode would not take focus here.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void forceNewOpen(Activity activity, View view) {
        view.requestFocus();
        // The window's soft input state also asks for the keyboard when the window next gains
        // focus, alongside the immediate forced show.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm(activity).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void openKeyBoard(Activity activity) {
        // This toggles rather than opens, so a call while the keyboard is showing may close it.
        imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideFragmentSoftInPut(Activity activity, View view) {
        if (activity == null) return;
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideFragmentKeyboard(Activity activity) {
        if (activity == null) return;
        closeKeyBoard(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) return;
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void closeKeyboard(Context context, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        // A dialog's window can be null; with no view, there is no token and nothing is hidden.
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        if (view != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard when a touch lands outside the edit view. */
    public static void clickOutEditView(Activity activity, View editView, MotionEvent ev) {
        Rect rect = new Rect();
        editView.getGlobalVisibleRect(rect);
        // The raw touch point is tested against the view's global visible rectangle, so a touch on
        // the edit view itself keeps the keyboard open.
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            closeKeyBoard(activity, editView);
        }
    }
}
