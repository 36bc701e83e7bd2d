/*
 * Switches a post's text between two stored versions each time a label is tapped, using the
 * label's own text as the only state. After the swap the expandable view gets new expand and
 * long-press callbacks that read this listener's fields, and its expanded state is restored from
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

public class TranslateClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final TextView textView;
    /**
     * Values under originalKey and translatedKey are cast to String, so each must be a String or
     * null.
     */
    public final Map translations;
    public final String originalKey;
    public final String translatedKey;
    public final ExpandTextview expandText;
    public final SquareDynamicBean bean;

    public TranslateClickListener(HomeMineDynamicAdapter adapter, TextView textView, Map translations, String originalKey,
                               String translatedKey, ExpandTextview expandText, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.textView = textView;
        this.translations = translations;
        this.originalKey = originalKey;
        this.translatedKey = translatedKey;
        this.expandText = expandText;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        String label = textView.getText().toString();
        String s = null;

        // When the label reads see_translation, the text comes from originalKey and the label
        // becomes see_original; any other label text takes the text from translatedKey and sets
        // the label back to see_translation.
        if (HomeMineDynamicAdapter.getContext(adapter).getString(R.string.see_translation).equals(label)) {
            // A missing or empty entry leaves s null, so the label flips while the shown text
            // stays as it was.
            if (translations.containsKey(originalKey) && !TextUtils.isEmpty((CharSequence) translations.get(originalKey))) {
                s = (String) translations.get(originalKey);
            }

            textView.setText(HomeMineDynamicAdapter.getContext(adapter).getString(R.string.see_original));
        } else {
            if (translations.containsKey(translatedKey) && !TextUtils.isEmpty((CharSequence) translations.get(translatedKey))) {
                s = (String) translations.get(translatedKey);
            }
            textView.setText(HomeMineDynamicAdapter.getContext(adapter).getString(R.string.see_translation));
        }

        // The callbacks are attached after the text change, and the bean's expanded flag is
        // applied again so an expanded post stays expanded; an exception from the view is printed
        // and swallowed, with the label already flipped.
        try {
            if (s != null) {
                expandText.setCurrentText(s);
            }
            expandText.setClickListener(new TranslateExpandTextCallback(this));
            expandText.setLongClickListener(new ExpandTextLongClickListener(this));
            expandText.setExpand(bean.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
