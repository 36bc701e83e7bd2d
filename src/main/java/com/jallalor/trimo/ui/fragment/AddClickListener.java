/*
 * Handles a click on the add tile by sending the adapter's fragment into its permission request
 * and photo picker.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

public class AddClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;

    public AddClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MineEditPhotoAlbumFragment.startPickPhotos(adapter.fragment);
    }
}
