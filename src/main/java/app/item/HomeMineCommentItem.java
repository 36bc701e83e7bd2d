/*
 * Binds a HomeMineCommentBean node into one comment row for a node adapter built on
 * BaseNodeProvider. convert fills the avatar, name, comment text, level, certification mark,
 * avatar frame, badges, relative time and personality tags, then makes the avatar and name open
 * the user's homepage. Whether the VIP level background gets an image depends on the shared
 * vipFunc passed to the constructor: its value list is indexed by the user's VIP level. Rows are
 * recycled, so each visibility, image and listener is set on both branches, and no value from a
 * previously bound bean stays on the row.
 */
package app.item;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.networklib.bean.HomeMineCommentBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import androidx.core.content.ContextCompat;

public class HomeMineCommentItem extends BaseNodeProvider {

    /**
     * Per-level VIP values shared by every row this provider binds. When it is null, state stays 0
     * and the level background image is cleared.
     */
    public UserVipFuncBean vipFunc;

    public HomeMineCommentItem(UserVipFuncBean vipFunc) {
        this.vipFunc = vipFunc;
    }

    @Override
    public int getItemType() {
        // The node adapter uses this type number to send nodes to this provider, so it has to
        // match the type the adapter gives HomeMineCommentBean nodes.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_mine_comment_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode multiTypeItem) {
        HomeMineCommentBean bean = (HomeMineCommentBean) multiTypeItem;
        GlideImageLoad.loadAvatar(getContext(), (ImageView) baseViewHolder.getView(R.id.user_ic), (ImageView) baseViewHolder.getView(io.rong.sight.R.id.iv_auditing), bean.getAvatar(),bean.getAvatar_status());

        int vip = bean.getVip();
        // The background is hidden for bloggers ("1") and for VIP levels below 2. For example, vip
        // 1 keeps it hidden even when its vipFunc value is non-zero.
        baseViewHolder.setGone(R.id.iv_level_bg, "1".equals(bean.getIsblogger()) || vip < 2);
        ImageView iv_level_bg = baseViewHolder.getView(R.id.iv_level_bg);
        // The level background is only shown when the VIP function value for this level is set
        int state = 0;
        if (vipFunc != null) {
            List<Integer> infoBeans = vipFunc.getValues();
            // The size check keeps the index in range. With a three-entry list and vip 3, the
            // lookup is skipped and state stays 0.
            if (infoBeans != null && infoBeans.size() > 0 && infoBeans.size() > vip) {
                state = infoBeans.get(vip);
            }
        }
        if (state == 0) {
            // Resource 0 clears the image, so a recycled row does not keep the previous user's
            // background.
            iv_level_bg.setImageResource(0);
        } else {
            // Levels 1 to 5 each pick their own drawable. Any other level, including 6 and above,
            // falls through to the sixth drawable.
            iv_level_bg.setImageResource(vip == 1 ? R.mipmap.vip_comment_bg_one : vip == 2 ? R.mipmap.vip_comment_bg_two : vip == 3 ? R.mipmap.vip_comment_bg_three : vip == 4 ? R.mipmap.vip_comment_bg_four : vip == 5 ? R.mipmap.vip_comment_bg_five : R.mipmap.vip_comment_bg_six);
        }
        baseViewHolder.setText(io.rong.imkit.R.id.tv_name, bean.getName());

        TextView tv_content = baseViewHolder.getView(io.rong.sight.R.id.tv_content);
        // A null or empty comment hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(bean.getComment())) {
            CommonHelper.setViewVisibility(tv_content, View.VISIBLE);
            tv_content.setText(bean.getComment());
        } else {
            CommonHelper.setViewVisibility(tv_content, View.GONE);
        }

        // The level number comes from vipscore through the app's saved level table and is shown
        // with an "Lv" prefix.
        baseViewHolder.setText(R.id.tv_lv_age_address, "Lv" + SaveJsonUtil.getUserLevel(getContext(),bean.getVipscore()));
        if ("1".equals(bean.getCertified())) {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.GONE);
        }
        DressUpUtils.showAvatarFrame(baseViewHolder.getView(io.rong.sight.R.id.iv_avatar_frame), bean.getAvatar_frame_id());
        DressUpUtils.showHuizhangs(context, baseViewHolder.getView(R.id.iv_bozhu_sign), baseViewHolder.getView(R.id.iv_huizhang1), baseViewHolder.getView(R.id.iv_huizhang2), baseViewHolder.getView(R.id.iv_huizhang3), baseViewHolder.getView(R.id.iv_huizhang4), TypeConversionUtil.stringToInteger(bean.getIsblogger()), bean.getBadge_ids());
        // created_at holds seconds. Multiplying by 1000L makes the product a long, because a value
        // near 1,700,000,000 times 1000 is outside the int range.
        baseViewHolder.setText(io.rong.imkit.R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getCreated_at() * 1000L), DateUtil.getCurrentTimeSec()));


        TagFlowLayout tfl_my_personality = baseViewHolder.getView(R.id.tfl_my_personality);
        // Personality ids are mapped to tag names. isEmpty is called on the result directly, so
        // this code relies on the helper returning a list, never null.
        List<String> listTags = SaveJsonUtil.getTagNameListByTagIds(getContext(), bean.getPersonality());
        if (!listTags.isEmpty()) {
            CommonHelper.setViewVisibility(tfl_my_personality, View.VISIBLE);

            // A new adapter is attached on each bind, and getView builds a fresh styled TextView
            // for every tag.
            TagAdapter<String> adapter = new TagAdapter<String>(listTags) {
                @Override
                public View getView(FlowLayout parent, int position, String tagTitle) {

                    TextView tagTextview = new TextView(getContext());

                    // MarginLayoutParams carry the 8dp right and bottom gaps that the flow layout
                    // uses to space the tags.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 8f);
                    layoutParams.bottomMargin = DensityUtil.dp2px(getContext(), 8f);

                    tagTextview.setMinHeight(DensityUtil.dp2px(getContext(), 28f));
                    tagTextview.setPadding(DensityUtil.dp2px(getContext(), 12f), 0, DensityUtil.dp2px(getContext(), 12f), 0);
                    tagTextview.setGravity(Gravity.CENTER_VERTICAL);
                    tagTextview.setBackgroundResource(R.drawable.shape_efe7da_1stroke_ffffff_solid_100radius_bg);
                    tagTextview.setTextSize(12f);
                    tagTextview.setTextColor(ContextCompat.getColor(getContext(),io.rong.sight.R.color.color_c2a38f));
                    tagTextview.setText(tagTitle);
                    tagTextview.setLayoutParams(layoutParams);
                    return tagTextview;
                }
            };
            tfl_my_personality.setAdapter(adapter);

        } else {
            CommonHelper.setViewVisibility(tfl_my_personality, View.GONE);
        }

        FrameLayout fl_avatar = baseViewHolder.getView(io.rong.callkit.R.id.fl_avatar);
        TextView tv_name = baseViewHolder.getView(io.rong.imkit.R.id.tv_name);
        int userId = bean.getUser_id();
        // Only a positive user id gets click targets. Otherwise both listeners are removed so a
        // recycled row cannot open a stale profile.
        if (userId > 0) {
            fl_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalHomepage2Activity.start(context, userId);
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalHomepage2Activity.start(context, userId);
                }
            });
        } else {
            fl_avatar.setOnClickListener(null);
            tv_name.setOnClickListener(null);
        }

    }
}
