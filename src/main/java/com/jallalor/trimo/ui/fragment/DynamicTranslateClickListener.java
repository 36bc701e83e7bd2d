package com.jallalor.trimo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

import java.util.Map;

/**
 * Switches a dynamic's text between two map entries and flips the button label between see
 * translation and see original.
 */
public class DynamicTranslateClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final String val$keyA;
    public final String val$keyB;
    public final Map<String, String> val$mapInfo;
    public final ExpandTextview val$expandTextview;
    public final SquareDynamicBean val$squareDynamicBean;
    public final TextView val$tvInfo;

    public DynamicTranslateClickListener(DynamicAdapter adapter, TextView tvInfo, Map<String, String> mapInfo, String keyA, String keyB, ExpandTextview expandTextview, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$tvInfo = tvInfo;
        this.val$mapInfo = mapInfo;
        this.val$keyA = keyA;
        this.val$keyB = keyB;
        this.val$expandTextview = expandTextview;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        // The button label is read here; its value decides which key is used.
        String label = this.val$tvInfo.getText().toString();
        String text = null;
        String mapped;
        // Toggle between the translated and the original text
        if(DynamicAdapter.getContext(this.this$1).getString(R.string.see_translation).equals(label)) {
            // Entries that are missing or empty do not replace the text.
            if(this.val$mapInfo.containsKey(this.val$keyA)) {
                mapped = this.val$mapInfo.get(this.val$keyA);
                if(!TextUtils.isEmpty(mapped)) {
                    text = mapped;
                }
            }

            this.val$tvInfo.setText(DynamicAdapter.getContext(this.this$1).getString(R.string.see_original));
        } else {
            // Any other label shows the keyB entry and sets the label back to see translation.
            if(this.val$mapInfo.containsKey(this.val$keyB)) {
                mapped = this.val$mapInfo.get(this.val$keyB);
                if(!TextUtils.isEmpty(mapped)) {
                    text = mapped;
                }
            }

            this.val$tvInfo.setText(DynamicAdapter.getContext(this.this$1).getString(R.string.see_translation));
        }

        try {
            // Listeners are attached again after the text changes, and the saved expanded state is
            // applied last.
            if(text != null) {
                this.val$expandTextview.setCurrentText(text);
            }
            this.val$expandTextview.setClickListener(new ExpandCallback(this));
            this.val$expandTextview.setLongClickListener(new ExpandLongClickListener(this));
            this.val$expandTextview.setExpand(this.val$squareDynamicBean.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
