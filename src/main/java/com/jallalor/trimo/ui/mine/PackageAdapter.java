/*
 * Binds each backpack item into a grid cell and keeps its expiry countdown running while the cell
 * is on screen. convert sets the badges, spacers, icon, name, count and countdown, and installs a
 * PackageItemClickListener. The attach and detach callbacks restart and stop the countdown, and
 * the remaining time is always recomputed from the item's expire_time and the current clock.
 * Writes back to the owning MinePackageActivity through firstCountdownView.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PackageAdapter extends CommonAdapter<PackageBean> {
    /**
     * Owning screen; read for its packages list and written for firstCountdownView and
     * propDetailDialog.
     */
    public final MinePackageActivity activity;

    public PackageAdapter(MinePackageActivity packageActivity, Context context, int layoutId, List<PackageBean> datas) {
        super(context, layoutId, datas);
        this.activity = packageActivity;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, final PackageBean packageBean, final int position) {
        // A new listener per bind, capturing this item and its position at bind time.
        holder.setOnClickListener(R.id.fl_content, new PackageItemClickListener(this, packageBean, position));
        // The badge shows while see is 0. PackageItemClickListener sets it to 1.
        holder.setVisible(R.id.iv_new, packageBean.getSee() == 0);

        // Positions 0 to 3 are the first row of the four-column grid, which alone shows the top
        // spacer.
        if (position <= 3) {
            holder.setVisible(R.id.view_top, true);
        } else {
            holder.setVisible(R.id.view_top, false);
        }

        holder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(packageBean.getTousername()));
        holder.setVisible(R.id.iv_limit_time, packageBean.getExpire_time() > 0);
        // With both an exclusive user and an expiry, neither spacer shows. With neither, view_8dp
        // shows, and with exactly one, view_5dp shows.
        if (!TextUtils.isEmpty(packageBean.getTousername()) && packageBean.getExpire_time() > 0) {
            holder.setVisible(R.id.view_8dp, false);
            holder.setVisible(R.id.view_5dp, false);

        } else if (TextUtils.isEmpty(packageBean.getTousername()) && packageBean.getExpire_time() <= 0) {
            holder.setVisible(R.id.view_8dp, true);
            holder.setVisible(R.id.view_5dp, false);
        } else {
            holder.setVisible(R.id.view_8dp, false);
            holder.setVisible(R.id.view_5dp, true);
        }

        ShapeableImageView rivHeadImage = holder.getView(R.id.siv_image);
        GlideImageLoad.loadFitCenterImage(mContext, packageBean.getPropIcon(), rivHeadImage);
        holder.setText(R.id.tv_name, packageBean.getPropName());
        holder.setText(R.id.tv_cnt, String.valueOf(packageBean.getCnt()));
        holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(packageBean.getTousername()));
        holder.setText(R.id.tv_exclusive_username, packageBean.getTousername());

        CountdownView countdownView = holder.getView(R.id.cv_countdownView);
        CommonHelper.setViewVisibility(countdownView, packageBean.getExpire_time() > 0 ? View.VISIBLE : View.INVISIBLE);
        // expire_time is treated as epoch seconds. For example, an expiry 60 s from now gives
        // 60000 ms and the countdown starts, while 0 gives a negative value and the view shows
        // zeros while staying invisible.
        long remainMillis = packageBean.getExpire_time() * 1000 - System.currentTimeMillis();
        updateCountdown(countdownView, remainMillis);
        // Only the row at position 0 records its view, so the field tracks whichever holder last
        // bound that position.
        if (position == 0) {
            activity.firstCountdownView = countdownView;
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Rows stop their countdown on detach, so it restarts here from the current clock instead
        // of resuming from a stale value.
        int position = holder.getBindingAdapterPosition();
        // A negative position means the holder is no longer tied to an adapter item, so there is
        // no bean to read.
        if (position < 0) return;
        PackageBean packageBean = activity.packages.get(position);
        CountdownView countdownView = holder.getView(R.id.cv_countdownView);
        long remainMillis = packageBean.getExpire_time() * 1000 - System.currentTimeMillis();
        updateCountdown(countdownView, remainMillis);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        CountdownView countdownView = holder.getView(R.id.cv_countdownView);
        if(countdownView != null){
            countdownView.stop();
        }
    }

    /**
     * Positive time starts the countdown for that many milliseconds; zero or negative stops it and
     * shows all zeros, and a null view is ignored.
     */
    public void updateCountdown(CountdownView countdownView, long remainMillis) {
        if (countdownView == null) {
            return;
        }
        if (remainMillis > 0) {
            countdownView.start(remainMillis);
        } else {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }
}
