/*
 * Binds the list of users who sent gifts to rows that show each avatar. Tapping a row opens the
 * gift popup through GiftItemClickListener, which reads this adapter's activity and context
 * fields.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftUserAdapter extends CommonAdapter<SquareDynamicBean.GiftsUserBean> {

    final DynamicDetailsActivity activity;

    /**
     * All ten context fields get the same context that was passed to the constructor.
     * GiftItemClickListener uses them to load the avatar, the VIP level strings, the emoticon
     * config and the gift image.
     */
    Context avatarContext;
    Context defaultVipContext;
    Context vipOneContext;
    Context vipTwoContext;
    Context vipThreeContext;
    Context vipFourContext;
    Context vipFiveContext;
    Context vipSixContext;
    Context emoticonContext;
    Context giftContext;

    public GiftUserAdapter(DynamicDetailsActivity activity, Context context, int layoutId, List<SquareDynamicBean.GiftsUserBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
        avatarContext = context;
        defaultVipContext = context;
        vipOneContext = context;
        vipTwoContext = context;
        vipThreeContext = context;
        vipFourContext = context;
        vipFiveContext = context;
        vipSixContext = context;
        emoticonContext = context;
        giftContext = context;
    }

    @Override
    public void convert(ViewHolder holder, SquareDynamicBean.GiftsUserBean bean, int position) {
        RoundImageView avatar = holder.getView(R.id.riv_avatar);
        String imagePath = bean.getAvatar();
        // An empty avatar path shows the layout's placeholder.
        if (!TextUtils.isEmpty(imagePath)) {
            GlideImageLoad.loadHeadImage(avatarContext.getApplicationContext(), imagePath, avatar);
        } else {
            avatar.setImageResource(R.drawable.placeholder);
        }

        // A new listener is built on each bind so that it carries the bean now shown in this
        // recycled row.
        holder.setOnClickListener(R.id.cl_item, new GiftItemClickListener(this, bean));
    }
}
