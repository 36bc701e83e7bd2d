/*
 * Selects a tapped thumbnail: it stores the position as the fragment's currentIndex, rebinds all
 * rows so the selection mark moves, then loads that photo into the preview.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final int position;

    public PhotoClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.currentIndex = position;
        adapter.notifyDataSetChanged();

        ArrayList<PhotoBean> photoList = adapter.fragment.photoList;
        // The bounds check covers the list shrinking after this listener was bound; unlike
        // updatePreview, this leaves the trash and magic buttons as they are.
        if (photoList != null && photoList.size() > position) {
            GlideImageLoad.loadAlbumPhoto(
                    PhotoAdapter.getAdapterContext(adapter),
                    adapter.fragment.photoView,
                    adapter.fragment.auditingView,
                    photoList.get(position).getImage(),
                    photoList.get(position).getPhoto_status()
            );
        }
    }
}
