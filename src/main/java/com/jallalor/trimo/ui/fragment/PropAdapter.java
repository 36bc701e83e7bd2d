/*
 * Binds prop and gift beans into the four-column grid of a RecyclerFragment, choosing one of three
 * bindings from the fragment's category id and the layout id the adapter was built with. Each
 * binding sizes the cell from the screen width, loads the icon, and sets the name and the
 * exclusive and time-limit marks. It also attaches a new click listener that holds the bean and
 * later hands it to the fragment's gift listeners. Items with a count show it with a countdown to
 * expiry, while category items without one show a diamond price. Countdowns are restarted on bind
 * and on reattach and stopped on detach.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.iwgang.countdownview.CountdownView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PropAdapter extends CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean> {
    /**
     * Layout id of the item views. RecyclerFragment.bindAdapter passes the same value as layoutId,
     * so comparing it with a layout resource tells which item layout convert is filling.
     */
    public final int adapterType;
    /**
     * Owning fragment. Convert and all three click listeners read its category id, items,
     * SharedManager and gift listeners through its static accessors.
     */
    public final RecyclerFragment fragment;


    public PropAdapter(RecyclerFragment recyclerFragment, Context context, int layoutId, List<EmoticonsConfBean.EmoticonsConfListBean> datas, int adapterType) {
        super(context, layoutId, datas);
        this.fragment = recyclerFragment;
        this.adapterType = adapterType;
    }

    /**
     * Static so the click listeners in this package can reach the inherited mContext;
     * BloggerCheckClickListener uses it to load its toast text.
     */
    public static Context getAdapterContext(PropAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder viewHolder, EmoticonsConfBean.EmoticonsConfListBean bean, int position) {

        // Category id 0 is the backpack layout. Count, exclusive name and countdown are always
        // bound, and taps go to OperatorClickListener with no blogger check.
        if (RecyclerFragment.getCatId(fragment) == 0) {
            FrameLayout flContent = (FrameLayout) viewHolder.getView(R.id.fl_content);
            ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
            // Four cells share the screen width minus 76dp, using integer division. On a 1080px
            // screen at density 3, 76dp is 228px, so each cell is (1080 - 228) / 4 = 213px.
            int width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
            layoutParams.width = width;
            flContent.setOnClickListener(new OperatorClickListener(this,bean));
            LinearLayout llContent = (LinearLayout) viewHolder.getView(R.id.ll_content);
            // The first and last items get 14dp extra, so at density 3 they are 213 + 42 = 255px
            // wide. The last index comes from the fragment's items, the same list this adapter was
            // built on.
            llContent.getLayoutParams().width = width + ((position == 0 || position == RecyclerFragment.getItems(fragment).size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);

            viewHolder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
            viewHolder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);

            // With neither an exclusive recipient nor an expiry, only view_8dp shows. With both,
            // neither spacer shows, and with exactly one, only view_5dp shows.
            if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0) {
                viewHolder.setVisible(R.id.view_8dp, true);
                viewHolder.setVisible(R.id.view_5dp, false);
            } else if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0) {
                viewHolder.setVisible(R.id.view_8dp, false);
                viewHolder.setVisible(R.id.view_5dp, false);
            } else {
                viewHolder.setVisible(R.id.view_8dp, false);
                viewHolder.setVisible(R.id.view_5dp, true);
            }

            ImageView siv_image = (ImageView) viewHolder.getView(R.id.siv_image);
            GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(), bean.getIcon(), siv_image);
            viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
            viewHolder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
            viewHolder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
            viewHolder.setText(R.id.tv_exclusive_username, bean.getTousername());
            viewHolder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
            // expire_time is in seconds and is scaled to milliseconds before the clock is
            // subtracted. An item expiring 90 seconds from now starts at 90,000 ms, and a past or
            // zero expiry stops the view at all zeros.
            updateCountdown(viewHolder.getView(R.id.cv_countdownView), bean.getExpire_time() * 1000 - System.currentTimeMillis());
        } else {
            // Any layout other than layout_interactive_gift_view_item, which the fragment picks
            // when belong is not 2, uses PropItemClickListener and the VIP template badge.
            if (adapterType != R.layout.layout_interactive_gift_view_item) {
                FrameLayout flContent = (FrameLayout) viewHolder.getView(R.id.fl_content);
                ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
                int width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
                layoutParams.width = width;
                // An item belong of 1 selects the tinted background; any other value gets the
                // plain one.
                if (bean.getBelong() == 1) {
                    flContent.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_color_24f39dda_bg);
                } else {
                    flContent.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_bg);
                }
                flContent.setOnClickListener(new PropItemClickListener(this,bean));
                RoundConstraintLayout rcl_template = (RoundConstraintLayout) viewHolder.getView(R.id.rcl_template);
                int userVipLevel = RecyclerFragment.getSharedManager(fragment).getSaveUserVipLevel();
                int targetType = bean.getTarget_type();
                // The template badge shows only for a non-blogger, on an item with target_type 2,
                // when the saved VIP level is below 5. For example, level 3 shows it and level 5
                // hides it.
                if (RecyclerFragment.getSharedManager(fragment).getIsBlogger() == 1 || targetType != 2) {
                    CommonHelper.setViewVisibility(rcl_template, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(rcl_template, userVipLevel >= 5 ? View.GONE : View.VISIBLE);
                }
                LinearLayout llContent = (LinearLayout) viewHolder.getView(R.id.ll_content);
                llContent.getLayoutParams().width = width + ((position == 0 || position == RecyclerFragment.getItems(fragment).size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);
                ImageView siv_image = (ImageView) viewHolder.getView(R.id.siv_image);
                GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(), bean.getIcon(), siv_image);
                viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                viewHolder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
                viewHolder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);

                if (bean.getCnt() > 0) {//背包礼物
                    viewHolder.setVisible(R.id.ll_masonry, false);
                    viewHolder.setVisible(R.id.ll_number, true);
                    if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0) {
                        viewHolder.setVisible(R.id.view_8dp, true);
                        viewHolder.setVisible(R.id.view_5dp, false);
                    } else if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0) {
                        viewHolder.setVisible(R.id.view_8dp, false);
                        viewHolder.setVisible(R.id.view_5dp, false);
                    } else {
                        viewHolder.setVisible(R.id.view_8dp, false);
                        viewHolder.setVisible(R.id.view_5dp, true);
                    }
                    viewHolder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
                    viewHolder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
                    viewHolder.setText(R.id.tv_exclusive_username, bean.getTousername());
                    viewHolder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
                    updateCountdown(viewHolder.getView(R.id.cv_countdownView), bean.getExpire_time() * 1000 - System.currentTimeMillis());
                } else {//商城 金钻钻石价格
                    viewHolder.setVisible(R.id.ll_masonry, true);
                    viewHolder.setVisible(R.id.ll_number, false);
                    viewHolder.setText(R.id.tv_masonry, String.valueOf(bean.getDiamond()));
                }
            } else {
                FrameLayout flContent = (FrameLayout) viewHolder.getView(R.id.fl_content);
                // target_type 1 gets the red-stroke background and the holiday_special label;
                // every other value hides the label.
                if (bean.getTarget_type() == 1) {
                    flContent.setBackgroundResource(R.drawable.shape_fa5151_2stroke_0_solid_10radius_bg);
                    viewHolder.setVisible(R.id.tv_holiday_special, true);
                } else {
                    flContent.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_bg);
                    viewHolder.setVisible(R.id.tv_holiday_special, false);
                }
                ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
                int width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
                layoutParams.width = width;
                // This is the only layout whose taps pass the blogger check before reaching the
                // listeners.
                flContent.setOnClickListener(new BloggerCheckClickListener(this,bean));
                LinearLayout llContent = (LinearLayout) viewHolder.getView(R.id.ll_content);
                llContent.getLayoutParams().width = width + ((position == 0 || position == RecyclerFragment.getItems(fragment).size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);
                ImageView siv_image = (ImageView) viewHolder.getView(R.id.siv_image);
                GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(), bean.getIcon(), siv_image);

                viewHolder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                viewHolder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
                viewHolder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);

                // Same count-versus-price split and spacer rule as the other category layout.
                if (bean.getCnt() > 0) {
                    viewHolder.setVisible(R.id.ll_masonry, false);
                    viewHolder.setVisible(R.id.ll_number, true);
                    if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0) {
                        viewHolder.setVisible(R.id.view_8dp, true);
                        viewHolder.setVisible(R.id.view_5dp, false);
                    } else if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0) {
                        viewHolder.setVisible(R.id.view_8dp, false);
                        viewHolder.setVisible(R.id.view_5dp, false);
                    } else {
                        viewHolder.setVisible(R.id.view_8dp, false);
                        viewHolder.setVisible(R.id.view_5dp, true);
                    }
                    viewHolder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
                    viewHolder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
                    viewHolder.setText(R.id.tv_exclusive_username, bean.getTousername());
                    viewHolder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
                    updateCountdown(viewHolder.getView(R.id.cv_countdownView), bean.getExpire_time() * 1000 - System.currentTimeMillis());
                } else {
                    viewHolder.setVisible(R.id.ll_masonry, true);
                    viewHolder.setVisible(R.id.ll_number, false);
                    viewHolder.setText(R.id.tv_masonry, String.valueOf(bean.getDiamond()));
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // Reads the item from the fragment's list by binding position, so the remaining time is
        // recomputed from the current clock rather than resumed.
        int position = holder.getBindingAdapterPosition();
        // A holder no longer bound to an item reports RecyclerView.NO_POSITION, which is negative,
        // and is skipped.
        if (position < 0) return;
        EmoticonsConfBean.EmoticonsConfListBean model = RecyclerFragment.getItems(fragment).get(position);
        updateCountdown(holder.getView(R.id.cv_countdownView), model.getExpire_time() * 1000 - System.currentTimeMillis());
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Pairs with the restart in onViewAttachedToWindow. The null check covers a holder whose
        // layout has no countdown view.
        CountdownView countdownView = holder.getView(R.id.cv_countdownView);
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    /**
     * time is milliseconds remaining. A null view is ignored, a positive time starts the countdown, and
     * zero or less stops it and shows all zeros.
     */
    public void updateCountdown(CountdownView cvCountdownView, long time) {
        if (cvCountdownView == null) return;
        if (time > 0) {
            // Called on every bind with a freshly computed remainder, so a recycled view does not
            // keep counting the previous item's time.
            cvCountdownView.start(time);
        } else {
            cvCountdownView.stop();
            cvCountdownView.allShowZero();
        }
    }


}
