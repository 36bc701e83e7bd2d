package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.swipemenulayout.SwipeMenuLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Binds one bottle row. Every bind creates new click listeners that capture that row's position
 * and bottle.
 */
public class BottleAdapter extends CommonAdapter<WishBottleListBean.WishBottleItemBean> {

    public final BottleListFragment fragment;

    /**
     * datas is a raw List but must hold WishBottleItemBean items.
     */
    public BottleAdapter(BottleListFragment fragment, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    public Context getAdapterContext() {
        return mContext;
    }

    public Context getDialogContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, WishBottleListBean.WishBottleItemBean bottle, int position) {
        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipe_menu_layout);
        RoundImageView roundImageView = holder.getView(R.id.riv_avatar);
        TextView tvNumber = holder.getView(R.id.tv_number);
        TextView tvView = holder.getView(R.id.tv_view);
        GlideImageLoad.loadHeadImage(mContext, bottle.getOwner_avatar(), roundImageView);

        holder.setText(R.id.tv_nickname, bottle.getOwner_name());
        holder.setText(R.id.tv_time, bottle.getDatetime());
        // The badge text is always set and only its visibility changes. INVISIBLE, not GONE, keeps
        // its space in the row.
        holder.setText(R.id.tv_number,String.valueOf(bottle.getUnread_count()));
        if (bottle.getUnread_count() > 0) {
            CommonHelper.setViewVisibility(tvNumber,View.VISIBLE);
            tvView.setTextColor(mContext.getColor(R.color.white));
            tvView.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            CommonHelper.setViewVisibility(tvNumber,View.INVISIBLE);
            tvView.setTextColor(mContext.getColor(R.color.color_c2a38f));
            tvView.setBackgroundResource(R.drawable.shape_c2a38f_1stroke_00000000_solid_100radius_bg);
        }

        TextView tvContent = holder.getView(R.id.tv_content);
        if(bottle.getContent() != null) {
            String contentText = bottle.getContent().getText();
            String voiceText = TextUtils.isEmpty(bottle.getContent().getAudio()) ? "" : mContext.getString(R.string._voice_);
            String imageText = bottle.getContent().getImages() != null&& bottle.getContent().getImages().size() >0  ? mContext.getString(R.string._image_) : "";
            // The text is content_colon_s filled with voice tag + image tag + text. The spans
            // assume content_colon comes first. Example: prefix length 3, voice tag 4, image tag 4
            // gives grey 0–3, red 3–7 and red 7–11.
            SpannableString message = new SpannableString(mContext.getString(R.string.content_colon_s,voiceText+imageText+contentText));
            int contentColonLength = mContext.getString(R.string.content_colon).length();
            message.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_95908a)), 0, contentColonLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(!TextUtils.isEmpty(voiceText)){
                // An end offset, not a length: prefix length plus voice tag length.
                int voiceTextLength = mContext.getString(R.string.content_colon).length()+voiceText.length();
                message.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_d14953)), contentColonLength, voiceTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(!TextUtils.isEmpty(imageText)){
                    int imageTextLength = imageText.length()+voiceTextLength;
                    message.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_d14953)), voiceTextLength, imageTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }else if(!TextUtils.isEmpty(imageText)){
                // With no voice tag, the image span starts right after the prefix.
                int imageTextLength = mContext.getString(R.string.content_colon).length() + imageText.length();
                message.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_d14953)), contentColonLength, imageTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvContent.setText(message);
        }

        // Both listeners keep the position from this bind, not the row's current position.
        holder.setOnClickListener(R.id.tv_view, new BottleClickListener(this,position,bottle));
        holder.setOnClickListener(R.id.tv_delete,new DeleteClickListener(this,bottle,position));
    }
}
