package compat.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.view.OnReceiveContentListener;
import androidx.core.view.ContentInfoCompat;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class TextViewReceiveContent implements OnReceiveContentListener {

    public static final String TAG = "ReceiveContent";

    /**
     * The method to coerce the content into a compatible format to append to a TextView.
     *
     * @param context the text view's context
     * @param item the item to coerce
     * @param flags the flags; bit <code>1</code> requests plain text
     * @return the coerced content
     */
    public static CharSequence coerceItemToText(@NonNull Context context, @NonNull ClipData.Item item,
            int flags) {
        // Bit 1 asks for plain text, so a Spanned result is turned into a String and its styling
        // is dropped. Without bit 1, styled text is kept.
        if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
            CharSequence text = item.coerceToText(context);
            return (text instanceof Spanned) ? text.toString() : text;
        }
        return item.coerceToStyledText(context);
    }

    /**
     * Replace the current selection of the provided Editable's with the new text.
     */
    public static void replaceSelection(@NonNull Editable editable, @NonNull CharSequence replacement) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        // The selection ends may be reversed or -1, so they are ordered and clamped to 0. For
        // example, ends 7 and 3 give the range 3..7, and no selection (-1, -1) inserts at 0.
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        // The cursor is collapsed to the end of the range before replacing, so it ends up after
        // the inserted text.
        Selection.setSelection(editable, end);
        editable.replace(start, end, replacement);
    }

    @Nullable
    @Override
    public ContentInfoCompat onReceiveContent(@NonNull View view, @NonNull ContentInfoCompat payload) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onReceive: " + payload);
        }
        // A payload from the input method (source 2) is handed back unchanged.
        if (payload.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            return payload;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView tv = ((TextView) view);
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence itemText = coerceItemToText(context, clip.getItemAt(i), flags);
            if (itemText != null) {
                // The first non-null item replaces the selection. Later items go in at the cursor,
                // each after a newline. Null items are skipped and never count as first.
                if (!didFirst) {
                    replaceSelection(editable, itemText);
                    didFirst = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), itemText);
                }
            }
        }
        // Returns null even when the clip has no items.
        return null;
    }
}
