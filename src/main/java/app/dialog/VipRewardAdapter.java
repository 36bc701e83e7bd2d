/*
 * Binds each VIP award row. It looks up the award's prop_id in the emoticon configuration for the
 * icon, name, description and validity in days, then sets the status text and the action button
 * from the award's status. Status 0 shows a date and the draw_down button text. Any other status
 * shows already_received and the go_to_view button text. Button taps go to a
 * VipRewardClickListener that holds this adapter; through the dialog field and the getContext
 * accessor, that listener reaches the owning dialog and the context.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.jallalor.trimo.R;

import java.util.List;

public class VipRewardAdapter extends CommonAdapter<UserVipDetailBean.VipAwardsBean> {
    /**
     * Owning dialog; the click listener reads its award listener and dismisses it through this
     * field.
     */
    public final VipLevelRewardDialog dialog;

    public VipRewardAdapter(VipLevelRewardDialog vipLevelRewardDialog, Context context, int layoutId, List<UserVipDetailBean.VipAwardsBean> datas) {
        super(context, layoutId, datas);
        dialog = vipLevelRewardDialog;
    }

    public static Context getContext(VipRewardAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, UserVipDetailBean.VipAwardsBean awardBean, int position) {
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        TextView tvDay = (TextView) holder.getView(R.id.tv_day);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvDescribe = (TextView) holder.getView(R.id.tv_describe);
        TextView tvReceiveStatus = (TextView) holder.getView(R.id.tv_receive_status);
        TextView tvButton = (TextView) holder.getView(R.id.tv_button);

        int itemId = awardBean.getProp_id();
        // When no config matches prop_id, the icon, day, name and description views are cleared.
        EmoticonsConfBean.EmoticonsConfListBean confListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, itemId);
        if (confListBean != null) {
            String iconUrl = confListBean.getIcon();
            GlideImageLoad.loadNormalPicture(mContext, iconUrl, ivImage);
            // expiretime is treated as seconds: 259200 gives 259200000 ms / 86400000 = 3 days.
            // Values under one day give 0, which hides the day label while keeping its space.
            int day = (int) (confListBean.getExpiretime() * 1000L / (24 * 60 * 60 * 1000));
            tvDay.setText(mContext.getString(R.string.s_day, String.valueOf(day)));
            CommonHelper.setViewVisibility(tvDay, day == 0 ? View.INVISIBLE : View.VISIBLE);
            tvName.setText(confListBean.getName());
            tvDescribe.setText(confListBean.getIllustrate());
        } else {
            ivImage.setImageDrawable(null);
            CommonHelper.setViewVisibility(tvDay, View.INVISIBLE);
            tvName.setText("");
            tvDescribe.setText("");
        }

        int status = awardBean.getStatus();
        // The award's own expire_time is formatted as a date, which is shown in the status text
        // only when status is 0.
        String singleValueToDate = DateUtil.getDateToDate(awardBean.getExpire_time());
        tvReceiveStatus.setText(status == 0 ? mContext.getString(R.string.s_previously_available_for_collection, singleValueToDate) : mContext.getString(R.string.already_received));
        tvButton.setText(mContext.getString(status == 0 ? R.string.draw_down : R.string.go_to_view));
        tvButton.setTextColor(mContext.getColor(status == 0 ? R.color.color_31291e : R.color.color_f5cb9b));
        tvButton.setBackgroundResource(status == 0 ? R.drawable.gradient_faefd3_2_f5cb9b_cr30 : R.drawable.shape_f5cb9b_stroke_transparent_solid_30radius_bg);
        // A new listener is made on every bind, so it captures this row's current status and
        // award.
        holder.setOnClickListener(R.id.tv_button, new VipRewardClickListener(this, status, awardBean));
    }

}
