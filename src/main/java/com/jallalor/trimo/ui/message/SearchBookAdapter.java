/*
 * Binds each search result to a row showing the avatar, nickname, online state, certification
 * icon, sex-based age badge and city. Each bind attaches a ResultClickListener that opens that
 * user's homepage. The activity reference supplies strings, and contextOf exposes the adapter's
 * inherited context to the listener.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class SearchBookAdapter extends CommonAdapter<InfoBean> {
    /**
     * Owning screen, used here only for getString.
     */
    public final SearchBookActivity activity;

    public SearchBookAdapter(SearchBookActivity activity, Context context, int layoutId, List<InfoBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Static accessor so ResultClickListener can reach the mContext field inherited from
     * CommonAdapter.
     */
    public static Context contextOf(SearchBookAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, InfoBean bean, int position) {
        // A new listener is made on every bind and captures this row's bean, so a recycled view
        // opens the user it currently shows.
        holder.setOnClickListener(R.id.ll_content, new ResultClickListener(this, bean));
        //头像
        GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), holder.getView(R.id.siv_user_header));
        //名称
        holder.setText(R.id.tv_name, bean.getNickname());
        //在线状态
        if (bean.getOnline() == 1) {
            // Only an online value of 1 gets the color_34b749 colour and the online label; any
            // other value is shown as offline.
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_34b749));
            holder.setText(R.id.tv_status, activity.getString(R.string.online));
        } else {
            holder.setBackgroundColor(R.id.riv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.color_979b98));
            holder.setText(R.id.tv_status, activity.getString(R.string.off_line));
        }
        //是否实名认证
        if (bean.getCertified() == 1) {
            // Certified only when the value is exactly 1; anything else shows the uncertified
            // icon.
            holder.setImageResource(R.id.iv_certification, R.mipmap.ic_certification);
        } else {
            holder.setImageResource(R.id.iv_certification, R.mipmap.ic_uncertification);
        }
        //性别、年龄
        TextView tvAge = holder.getView(R.id.tv_age);
        // Sex 1 and 2 pick the badge background; any other value hides the badge, though its text
        // is still set below.
        if (bean.getSex() == 1) {
            //男
            CommonHelper.setViewVisibility(tvAge, View.VISIBLE);
            tvAge.setBackgroundResource(R.mipmap.bg_boy);
        } else if (bean.getSex() == 2) {
            //女
            CommonHelper.setViewVisibility(tvAge, View.VISIBLE);
            tvAge.setBackgroundResource(R.mipmap.bg_girl);
        } else {
            CommonHelper.setViewVisibility(tvAge, View.GONE);
        }
        // Age text is computed from the birthday on every bind, even when the badge is hidden.
        tvAge.setText(DateUtil.getAgeByBirthday(bean.getBirthday()));

        //地址
        holder.setText(R.id.tv_address, bean.getCity());

    }


}
