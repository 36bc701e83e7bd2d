/*
 * Binds gift configuration beans into RecyclerView rows for the three kinds of page the gift
 * dialog builds, picking the binding from isPackageTab first and itemLayout second. Backpack rows
 * and item4 rows are a quarter of the screen wide minus 76dp, with edge spacers on the first and
 * last row, owned count, exclusive and limited-time badges and a countdown. Plain grid rows show
 * only the icon. Each row's tap goes to one of three listener classes that hold this adapter and
 * reach the dialog through it. Countdowns start when a row is bound or attached and stop when it
 * detaches, so only rows on screen keep ticking.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.iwgang.countdownview.CountdownView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftItemAdapter extends CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>
{
    /**
     * The owning dialog; the click listeners reach its listener, shared manager and pending send
     * bean through this field.
     */
    public final InteractiveGiftDialog dialog;
    /**
     * True for the backpack page; when set, it wins over itemLayout in choosing how a row is
     * bound.
     */
    public final boolean isPackageTab;
    /**
     * Expected to be the same list as the adapter data: its size finds the last row, and
     * onViewAttachedToWindow reads beans from it by position.
     */
    public final List itemList;
    /**
     * Compared with the item4 layout id to pick the level-row binding; any other id with
     * isPackageTab false gets the plain grid binding.
     */
    public final int itemLayout;

    public GiftItemAdapter(InteractiveGiftDialog dialog,
                           Context context, int layoutId,
                           List<EmoticonsConfBean.EmoticonsConfListBean> datas,
                           boolean isPackageTab,
                           List itemList,
                           int itemLayout)
    {
        super(context, layoutId, datas);
        this.dialog = dialog;
        this.isPackageTab = isPackageTab;
        this.itemList = itemList;
        this.itemLayout = itemLayout;
    }

    /**
     * Each of these three accessors returns the same inherited mContext, for use by one of the
     * click listener classes.
     */
    public static Context getContextFromClickA(GiftItemAdapter adapter)
    {
        return adapter.mContext;
    }

    public static Context getContextFromClickB(GiftItemAdapter adapter)
    {
        return adapter.mContext;
    }

    public static Context getContextFromClickC(GiftItemAdapter adapter)
    {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean bean, int position)
    {
        if (isPackageTab)
        {
            FrameLayout fl_content = holder.getView(R.id.fl_content);
            ViewGroup.LayoutParams params = fl_content.getLayoutParams();
            // Four cards fit across after 76dp of side space: on a 1080px screen at density 3,
            // (1080 - 228) / 4 = 213px.
            params.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
            fl_content.setOnClickListener(new GiftItemClickListener(GiftItemAdapter.this, bean));
            // Only the first row shows the left spacer and only the last row the right spacer,
            // padding the horizontal list at its ends.
            holder.setVisible(R.id.view_left, position == 0);
            holder.setVisible(R.id.view_right, position == itemList.size() - 1);
            LinearLayout ll_content = holder.getView(R.id.ll_content);
            // The outer container is 14dp wider than the card on the first and last rows to make
            // room for the visible spacer; at density 3 an end card is 213 + 42 = 255px.
            ll_content.getLayoutParams().width = params.width + ((position == 0 || position == itemList.size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);
            holder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
            holder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);
            // The gap under the badges depends on how many are shown: view_8dp when neither
            // exclusive nor limited-time applies, no gap when both do, view_5dp when exactly one
            // does.
            if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0)
            {
                holder.setVisible(R.id.view_8dp, true);
                holder.setVisible(R.id.view_5dp, false);
            }
            else if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0)
            {
                holder.setVisible(R.id.view_8dp, false);
                holder.setVisible(R.id.view_5dp, false);
            }
            else
            {
                holder.setVisible(R.id.view_8dp, false);
                holder.setVisible(R.id.view_5dp, true);
            }
            GlideImageLoad.loadFitCenterImage(mContext, bean.getIcon(), holder.getView(R.id.siv_image));
            holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
            holder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
            holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
            holder.setText(R.id.tv_exclusive_username, bean.getTousername());
            holder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
            // The expire time is in seconds, so it is scaled to milliseconds before the current
            // time is subtracted; a zero or past expire time gives a non-positive remainder and a
            // zeroed display.
            updateCountdown(holder.getView(R.id.cv_countdownView), bean.getExpire_time() * 1000L - System.currentTimeMillis());
        }
        else
        {
            if (itemLayout == R.layout.layout_interactive_gift_view_item4)
            {
                FrameLayout fl_content = holder.getView(R.id.fl_content);
                // Target type 1 gets the highlighted background and the holiday label; any other
                // value resets both, which matters because recycled rows keep the previous row's
                // view state.
                if (bean.getTarget_type() == 1)
                {
                    fl_content.setBackgroundResource(R.drawable.shape_fa5151_2stroke_0_solid_10radius_bg);
                    holder.setVisible(R.id.tv_holiday_special, true);
                }
                else
                {
                    fl_content.setBackgroundResource(R.drawable.shape_efe7da_stroke_0_solid_10radius_bg);
                    holder.setVisible(R.id.tv_holiday_special, false);
                }

                ViewGroup.LayoutParams params = fl_content.getLayoutParams();
                params.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 76)) / 4;
                fl_content.setOnClickListener(new LockedGiftClickListener(GiftItemAdapter.this, bean));
                holder.setVisible(R.id.view_left, position == 0);
                holder.setVisible(R.id.view_right, position == itemList.size() - 1);
                LinearLayout ll_content = holder.getView(R.id.ll_content);
                ll_content.getLayoutParams().width = params.width + ((position == 0 || position == itemList.size() - 1) ? DensityUtil.dp2px(mContext, 14) : 0);
                GlideImageLoad.loadFitCenterImage(mContext, bean.getIcon(), holder.getView(R.id.siv_image));
                holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(bean));
                holder.setVisible(R.id.iv_exclusive, !TextUtils.isEmpty(bean.getTousername()));
                holder.setVisible(R.id.iv_limit_time, bean.getExpire_time() > 0);
                // A positive count means the gift is held in the backpack, so the count and badges
                // replace the price; with zero the row shows the diamond price instead.
                if (bean.getCnt() > 0)
                {
                    holder.setVisible(R.id.ll_masonry, false);
                    holder.setVisible(R.id.ll_number, true);
                    if (TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() <= 0)
                    {
                        holder.setVisible(R.id.view_8dp, true);
                        holder.setVisible(R.id.view_5dp, false);
                    }
                    else if (!TextUtils.isEmpty(bean.getTousername()) && bean.getExpire_time() > 0)
                    {
                        holder.setVisible(R.id.view_8dp, false);
                        holder.setVisible(R.id.view_5dp, false);
                    }
                    else
                    {
                        holder.setVisible(R.id.view_8dp, false);
                        holder.setVisible(R.id.view_5dp, true);
                    }
                    holder.setText(R.id.tv_cnt, String.valueOf(bean.getCnt()));
                    holder.setVisible(R.id.tv_exclusive_username, !TextUtils.isEmpty(bean.getTousername()));
                    holder.setText(R.id.tv_exclusive_username, bean.getTousername());
                    holder.setVisible(R.id.cv_countdownView, bean.getExpire_time() > 0);
                    updateCountdown(holder.getView(R.id.cv_countdownView), bean.getExpire_time() * 1000L - System.currentTimeMillis());
                }
                else
                {
                    holder.setVisible(R.id.ll_masonry, true);
                    holder.setVisible(R.id.ll_number, false);
                    holder.setText(R.id.tv_masonry, String.valueOf(bean.getDiamond()));
                }
            }
            else
            {
                // In the eight-column grid the dialog uses for this layout, positions 0 to 7 form
                // the first row, the only one that shows the top spacer.
                holder.setVisible(R.id.view_top, position <= 7);
                GlideImageLoad.loadFitCenterImage(mContext, bean.getIcon(), holder.getView(R.id.siv_image));
                // Only the icon takes taps in this layout, not the whole cell.
                holder.setOnClickListener(R.id.siv_image, new GiftIconClickListener(GiftItemAdapter.this, bean));
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder)
    {
        // NO_POSITION (-1) comes back when the holder is not bound to an adapter position, so
        // there is no bean to read.
        int pos = holder.getBindingAdapterPosition();
        if (pos < 0) return;
        // The bean is read again because onViewDetachedFromWindow stopped the countdown;
        // restarting from the expire time keeps the remaining time right after the row was off
        // screen.
        EmoticonsConfBean.EmoticonsConfListBean listBean = (EmoticonsConfBean.EmoticonsConfListBean) itemList.get(pos);
        updateCountdown(holder.getView(R.id.cv_countdownView), listBean.getExpire_time() * 1000L - System.currentTimeMillis());
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder)
    {
        // May be null for row layouts without a countdown view, hence the check.
        CountdownView countdownView = holder.getView(R.id.cv_countdownView);
        if (countdownView != null)
        {
            countdownView.stop();
        }
    }

    /**
     * Starts the countdown from the remaining milliseconds when positive; otherwise, for example
     * at -5000 ms after expiry, it stops it and shows all zeros. A null view is ignored, so
     * callers can pass a lookup from any row layout.
     */
    public void updateCountdown(CountdownView countdownView, long remainTimeMills)
    {
        if (countdownView==null)return;
        if (remainTimeMills > 0)
        {
            countdownView.start(remainTimeMills);
        }
        else
        {
            countdownView.stop();
            countdownView.allShowZero();
        }
    }
}
