/*
 * Toggles a dynamic's text between two stored versions. The label TextView doubles as state: when
 * it reads see_translation the keyA text is shown and the label becomes see_original, otherwise
 * the keyB text is shown and the label returns to see_translation. The ExpandTextview then gets
 * new click and long-click callbacks built on this listener, and its expand state is restored from
 * the bean.
 */
package com.jallalor.trimo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

import java.util.Map;

public class DynamicTranslateClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final String keyA;
    public final String keyB;
    public final Map<String, String> mapInfo;
    public final ExpandTextview expandTextview;
    public final SquareDynamicBean squareDynamicBean;
    public final TextView tvInfo;

    public DynamicTranslateClickListener(DynamicAdapter adapter, TextView tvInfo, Map<String, String> mapInfo, String keyA, String keyB, ExpandTextview expandTextview, SquareDynamicBean squareDynamicBean) {
        this.adapter = adapter;
        this.tvInfo = tvInfo;
        this.mapInfo = mapInfo;
        this.keyA = keyA;
        this.keyB = keyB;
        this.expandTextview = expandTextview;
        this.squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        // Read before either branch changes it, since the label is the only record of which
        // version is showing.
        String label = this.tvInfo.getText().toString();
        String text = null;
        String mapped;
        // Toggle between the translated and the original text
        if(DynamicAdapter.getContext(this.adapter).getString(R.string.see_translation).equals(label)) {
            if(this.mapInfo.containsKey(this.keyA)) {
                mapped = this.mapInfo.get(this.keyA);
                // A missing key or empty value leaves text null, so the shown text stays while the
                // label still flips.
                if(!TextUtils.isEmpty(mapped)) {
                    text = mapped;
                }
            }

            this.tvInfo.setText(DynamicAdapter.getContext(this.adapter).getString(R.string.see_original));
        } else {
            if(this.mapInfo.containsKey(this.keyB)) {
                mapped = this.mapInfo.get(this.keyB);
                if(!TextUtils.isEmpty(mapped)) {
                    text = mapped;
                }
            }

            this.tvInfo.setText(DynamicAdapter.getContext(this.adapter).getString(R.string.see_translation));
        }

        // Exceptions here are printed and swallowed, after the label has already changed.
        try {
            if(text != null) {
                this.expandTextview.setCurrentText(text);
            }
            this.expandTextview.setClickListener(new ExpandCallback(this));
            this.expandTextview.setLongClickListener(new ExpandLongClickListener(this));
            // Reapplies the bean's stored flag so swapping text doesn't change expanded or
            // collapsed state.
            this.expandTextview.setExpand(this.squareDynamicBean.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
