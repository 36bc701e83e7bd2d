/*
 * Binds each InfoBean search result to a row of the search list. A row shows an avatar with an
 * audit marker, a frame, badges, the online status, the name, a level/age/city line and a verified
 * icon, and it carries two click listeners. The activity reference supplies string resources, and
 * the three static getters hand the adapter's Context to the listeners.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<InfoBean> {
    private final SearchPersonsResultActivity activity;

    /**
     * The activity passes its own results list as datas.
     */
    public SearchResultAdapter(final SearchPersonsResultActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * The three getters each return the adapter's mContext.
     */
    public static Context getAvatarContext(SearchResultAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getChatContext(SearchResultAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getItemContext(SearchResultAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, InfoBean searchBean, int position) {
        // New listeners are built on every bind, so each one refers to the bean currently at this
        // position.
        holder.setOnClickListener(R.id.ll_content, new AvatarClickListener(this, searchBean));
        holder.setOnClickListener(R.id.tv_chat, new ChatClickListener(this, searchBean));
        // view_top is visible only above the first row and hidden on every other row.
        holder.setVisible(R.id.view_top, position == 0);
        GlideImageLoad.loadAvatar(mContext, holder.getView(R.id.siv_user_header), holder.getView(R.id.iv_auditing), searchBean.getAvatar(), searchBean.getAvatar_status());
        DressUpUtils.showAvatarFrame(holder.getView(R.id.iv_avatar_frame), searchBean.getAvatar_frame_id());
        DressUpUtils.showHuizhangs(mContext, holder.getView(R.id.iv_bozhu_sign),
                holder.getView(R.id.iv_huizhang1), holder.getView(R.id.iv_huizhang2), holder.getView(R.id.iv_huizhang3), holder.getView(R.id.iv_huizhang4), searchBean.getIsblogger(), searchBean.getBadge_ids());
        // The online label is set from the online, call, blogger and sleep flags, with an empty
        // string and null passed for the last two arguments.
        UserInfoDataUtil.setUserOnlineStatus(searchBean.getOnline(), searchBean.getCall_status(), searchBean.getIsblogger(), searchBean.getIssleep(), "", holder.getView(R.id.tv_online), null);
        holder.setText(R.id.tv_name, searchBean.getNickname());
        // The info line is "Lv" + level + "," + age + the annum string, with "," + city added only
        // when city is non-empty. For level 3, age 25 and city Paris it reads Lv3,25, then the
        // annum string, then ,Paris.
        if (!TextUtils.isEmpty(searchBean.getCity())) {
            holder.setText(R.id.tv_info,
                    "Lv" + SaveJsonUtil.getUserLevel(mContext, searchBean.getVipscore())
                            + "," + DateUtil.getAgeByBirthday(searchBean.getBirthday()) + activity.getString(R.string.annum) + "," + searchBean.getCity());
        } else {
            holder.setText(R.id.tv_info, "Lv" + SaveJsonUtil.getUserLevel(mContext, searchBean.getVipscore())
                    + "," + DateUtil.getAgeByBirthday(searchBean.getBirthday()) + activity.getString(R.string.annum));
        }
        // Only certified == 1 shows the verified icon; any other value hides it, so a recycled row
        // never keeps an icon from an earlier bean.
        if (searchBean.getCertified() == 1) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }
    }
}
