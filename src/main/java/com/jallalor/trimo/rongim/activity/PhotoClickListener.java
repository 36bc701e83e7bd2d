/*
 * Opens a full-screen preview of every photo in ConversationActivity's photo list, starting at the
 * clicked cell.
 */
package com.jallalor.trimo.rongim.activity;

import android.view.View;

import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import java.util.ArrayList;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final int position;

    public PhotoClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> photoList = new ArrayList<>();
        ArrayList<Integer> photoStatusList = new ArrayList<>();
        // Uses the full image, not the screenshot shown in the grid, and keeps statuses in the
        // same order so index i matches in both lists. The adapter's position must index this same
        // list.
        for (PhotoBean photoBean : ConversationActivity.getPhotoList(adapter.activity)) {
            photoList.add(photoBean.getImage());
            photoStatusList.add(photoBean.getPhoto_status());
        }
        PictureSelectorUtil.showPhotoViewPreview(PhotoAdapter.getActivityContext(adapter), photoList, photoStatusList, position, false);
    }
}
