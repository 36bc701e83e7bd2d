/*
 * Builds a white column of four rows from LABELS, giving row i the state i + 1, and keeps the
 * chosen state in selectedState. markSelection bolds the row whose state matches and sets the
 * others to normal. A row click records its state, re-marks the rows, reports the state with the
 * row's shown text, then dismisses; clearSelection resets the state to 0 so no row is bold.
 */
package com.jallalor.trimo.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Filter list of the fate-couple conversation page: newest (state 1), near the end (2), unread (3)
 * and unprocessed (4). Tapping a row marks it, hands its state and label to the listener and
 * closes the popup.
 */
public class FateCouplePopupWindow extends BasePopupWindow {

    public interface OnFateCoupleSelectListener {
        void onSelect(int state, String value);
    }

    /**
     * The order here fixes the states, so moving a label changes the number reported for it.
     */
    private static final int[] LABELS = {R.string.newest, R.string.fate_screen_near_the_end, R.string.fate_screen_unread, R.string.fate_screen_unprocessed};

    public OnFateCoupleSelectListener listener;
    public final LinearLayout listLayout;
    /** The state of the marked row, 0 when none is. */
    public int selectedState;

    public FateCouplePopupWindow(Context context) {
        super(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundResource(R.color.white);
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            final int state = i + 1;
            final TextView row = new TextView(context);
            row.setText(LABELS[i]);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setOnClickListener(v -> {
                // Set before markSelection, which reads it to choose the bold row.
                selectedState = state;
                markSelection();
                if (listener != null) {
                    // Sends the resolved label text, not the string resource id.
                    listener.onSelect(state, row.getText().toString());
                }
                dismiss();
            });
            listLayout.addView(row);
        }
        setContentView(listLayout);
    }

    public FateCouplePopupWindow setOnFateCoupleSelectListener(OnFateCoupleSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /** No row is marked afterwards. */
    public void clearSelection() {
        selectedState = 0;
        markSelection();
    }

    private void markSelection() {
        // Child index i holds state i + 1, so with selectedState 3 only the third row is bold;
        // with 0 none is.
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            ((TextView) listLayout.getChildAt(i)).setTypeface(null, i + 1 == selectedState ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
