/*
 * Handles a tap on a selected cell's overlay: it removes that media path from the activity's
 * selectedPaths and redraws the whole grid, so the numbers on later items move down by one.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

public class DeselectClickListener implements View.OnClickListener {
    private final MediaPreviewAdapter adapter;
    private final String path;

    public DeselectClickListener(MediaPreviewAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedPaths.remove(path);
        adapter.notifyDataSetChanged();
    }
}
