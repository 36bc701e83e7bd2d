package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a user's dress-up: the avatar frame and the blogger sign with up to four badges, whose
 * pictures come from the prop configuration SaveJsonUtil keeps.
 */
public class DressUpUtils {

    /** The frame of prop frameId over the avatar; hidden when the user wears none (0). */
    public static void showAvatarFrame(ImageView frameView, int frameId) {
        if (frameView == null) return;
        String icon = frameId > 0 ? SaveJsonUtil.getAvatarFrameIconById(frameView.getContext(), frameId) : "";
        if (TextUtils.isEmpty(icon)) {
            frameView.setVisibility(View.GONE);
            return;
        }
        frameView.setVisibility(View.VISIBLE);
        if (ImageLoaderUtils.assertValidRequest(frameView.getContext())) {
            Glide.with(frameView).load(icon).into(frameView);
        }
    }

    /**
     * The blogger sign when isBlogger is 1, and the badges of badgeIds ("3,7,12", in order) in
     * the four badge views; views without a badge are hidden.
     */
    public static void showHuizhangs(Context context, ImageView bloggerSign, ImageView badge1, ImageView badge2,
                                     ImageView badge3, ImageView badge4, int isBlogger, String badgeIds) {
        if (bloggerSign != null) {
            bloggerSign.setVisibility(isBlogger == 1 ? View.VISIBLE : View.GONE);
        }
        ImageView[] views = {badge1, badge2, badge3, badge4};
        String[] ids = TextUtils.isEmpty(badgeIds) ? new String[0] : badgeIds.split(",");
        int shown = 0;
        for (String id : ids) {
            if (shown >= views.length) break;
            String icon = SaveJsonUtil.getHuizhangIconById(context, TypeConversionUtil.stringToInteger(id));
            if (TextUtils.isEmpty(icon) || views[shown] == null) continue;
            views[shown].setVisibility(View.VISIBLE);
            if (ImageLoaderUtils.assertValidRequest(views[shown].getContext())) {
                Glide.with(views[shown]).load(icon).into(views[shown]);
            }
            shown++;
        }
        for (int i = shown; i < views.length; i++) {
            if (views[i] != null) views[i].setVisibility(View.GONE);
        }
    }
}
