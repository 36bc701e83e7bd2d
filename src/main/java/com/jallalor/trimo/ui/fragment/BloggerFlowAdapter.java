/*
 * Binds each BloggerFlowBean to one row of the blogger list that SearchFragment shows in a footer
 * under its search results. The fragment passes itself in so rows can read its string resources,
 * and a tap on a row opens that blogger's homepage by id.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BloggerFlowBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BloggerFlowAdapter extends CommonAdapter<BloggerFlowBean> {

    /**
     * Owning fragment, used only to resolve the age-unit string.
     */
    SearchFragment fragment;

    public BloggerFlowAdapter(final SearchFragment fragment, Context context, int layoutId, List<BloggerFlowBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }


    @Override
    public void convert(ViewHolder holder, final BloggerFlowBean bean, int position) {
        ShapeableImageView imageView = holder.getView(R.id.siv_user_header);
        ImageView ivAvatarFrame = holder.getView(R.id.iv_avatar_frame);
        ImageView ivCountryQz = holder.getView(R.id.iv_country_qz);
        GlideImageLoad.loadHeadImage(
                mContext.getApplicationContext(),
                bean.getAvatar(),
                imageView);

        // The frame view is shown only for a positive frame id; an id of 0 or less hides it.
        CommonHelper.setViewVisibility(ivAvatarFrame, bean.getAvatar_frame_id() > 0 ? View.VISIBLE : View.GONE);
        DressUpUtils.showAvatarFrame(ivAvatarFrame, bean.getAvatar_frame_id());
        holder.setText(R.id.tv_name, bean.getNick_name());
        // Joins the age computed from the birthday, the annum string, a space and a second
        // birthday-derived string from DateUtil.
        String ageTHML = DateUtil.getAgeByBirthday(bean.getBirthday()) + fragment.getString(R.string.annum) + " " +
                DateUtil.getTime2Tower2(mContext, bean.getBirthday());
        holder.setText(R.id.tv_info, ageTHML);
        ViewShowUtil.setCountryQz(ivCountryQz, bean.getNation());
        // Each bind sets a fresh listener that captures this row's bean, so recycled views open
        // the right profile.
        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomepage2Activity.start(mContext, bean.getId());
            }
        });
    }
}
