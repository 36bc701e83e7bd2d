/*
 * Handles a tap on a cell's check icon: it appends the media path to the end of the activity's
 * selectedPaths, so the item gets the next number, and redraws the whole grid.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

public class SelectClickListener implements View.OnClickListener {
    private final MediaPreviewAdapter adapter;
    private final String path;

    public SelectClickListener(MediaPreviewAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedPaths.add(path);

        adapter.notifyDataSetChanged();
    }
}
