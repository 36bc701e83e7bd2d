/*
 * Builds a scrolling column with one fixed-height text row for each entry in CODES, in array
 * order, and shows it as the popup content. Each row's click passes that row's code to the
 * listener set at that moment, then dismisses the popup. The setters return the popup so calls
 * chain, and setVisibleItemCount sizes the popup from the row height worked out while building.
 */
package com.jallalor.trimo.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Drop-down list of telephone country codes under a code field ("+60" ...). Tapping a row hands
 * its code to the listener and closes the popup.
 */
public class CountryCodePopupWindow extends BasePopupWindow {

    /** The dialling codes offered, the app's default "+60" first. */
    public static final String[] CODES = {"+60", "+65", "+62", "+63", "+66", "+84", "+86", "+852", "+853", "+886", "+81", "+82", "+91", "+1", "+44"};

    public interface OnCountrySelectListener {
        void onSelect(String code);
    }

    public OnCountrySelectListener listener;
    public final ScrollView scrollView;
    public final LinearLayout listLayout;
    public int rowHeight;

    public CountryCodePopupWindow(Context context) {
        super(context);
        scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        build(context);
    }

    /**
     * Same build as the Context constructor, but the views and row height come from the dialog's
     * context.
     */
    public CountryCodePopupWindow(Dialog dialog) {
        super(dialog);
        scrollView = new ScrollView(dialog.getContext());
        listLayout = new LinearLayout(dialog.getContext());
        build(dialog.getContext());
    }

    private void build(Context context) {
        // 44 dp in pixels, truncated to an int: at density 2.75 this is 121 px.
        rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        for (String code : CODES) {
            TextView row = new TextView(context);
            row.setText(code);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            // The listener is read at click time, so it may be set after construction; the popup
            // closes even when no listener is set.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(code);
                }
                dismiss();
            });
            listLayout.addView(row);
        }
        scrollView.addView(listLayout);
        setContentView(scrollView);
    }

    public CountryCodePopupWindow setOnCountrySelectListener(OnCountrySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CountryCodePopupWindow setContentBackground(int drawableRes) {
        scrollView.setBackgroundResource(drawableRes);
        return this;
    }

    /** Rows shown at once; the rest scroll. */
    public CountryCodePopupWindow setVisibleItemCount(int count) {
        // Height is rowHeight times count, e.g. 5 rows of 121 px give 605 px, and the scroll view
        // scrolls through the other 10 of the 15 codes.
        setHeight(rowHeight * count);
        return this;
    }
}
