/*
 * Opens a full preview of every photo in the activity's list, starting at the tapped cell's
 * position.
 */
package com.jallalor.trimo.route.activitys;

import android.view.View;

import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter photoAdapter;
    public final int position;

    public PhotoClickListener(PhotoAdapter photoAdapter, int position) {
        this.photoAdapter = photoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // These are parallel lists with one entry per photo in the same order. The preview uses
        // the full image URL even where the cell showed a screenshot.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Integer> statues = new ArrayList<>();
        for (PhotoBean bean : photoAdapter.activity.photos) {
            urls.add(bean.getImage());
            statues.add(bean.getPhoto_status());
        }
        //预览图片
        PictureSelectorUtil.showPhotoViewPreview(PhotoAdapter.getContext(photoAdapter), urls, statues, position, false);
    }
}
