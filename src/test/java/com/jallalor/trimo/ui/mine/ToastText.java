/*
 * Reads the latest toast's text from Robolectric's shadow. It uses the text given to makeText when
 * there is some; otherwise it takes the first TextView found depth-first in the toast's custom
 * view.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the latest toast, whether made by makeText or with the app's toast layout. */
final class ToastText {

    private ToastText() {
    }

    /**
     * Returns null when no toast was shown or the custom view holds no TextView, so comparing with
     * an expected string fails instead of throwing.
     */
    static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built with a custom layout has no makeText text, so a null or empty value falls
        // through to the view search.
        if (text != null && !text.isEmpty()) {
            return text;
        }
        TextView view = find(toast.getView());
        return view == null ? null : view.getText().toString();
    }

    /**
     * Searches depth-first, visiting children in index order, and returns the first TextView
     * reached.
     */
    private static TextView find(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
