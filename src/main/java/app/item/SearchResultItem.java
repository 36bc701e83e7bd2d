/*
 * Binds InfoBean search results, registered as item type 1, into the search row layout. The
 * Context given to the constructor is used for avatar loading and for starting the profile screen.
 * The VIP views appear only for users with a VIP level above 0. The level background image also
 * depends on vipFunc's value list, indexed by level, while a switch on the level sets the label
 * text and badge. The rest of convert fills the online status, name, ID, the level/age/city line,
 * the certification mark, the avatar frame and the badges.
 */
package app.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

public class SearchResultItem extends BaseNodeProvider {
    /**
     * Kept separately from the provider's own context. It is used for profile navigation and,
     * through its application context, for avatar loading.
     */
    public Context context;
    /**
     * Per-level VIP values shared by every row. When it is null, no level background image is
     * shown.
     */
    public UserVipFuncBean vipFunc;

    public SearchResultItem(Context context, UserVipFuncBean vipFunc) {
        this.context = context;
        this.vipFunc = vipFunc;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_item;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull final BaseNode multiTypeItem) {
        InfoBean infoBean = (InfoBean) multiTypeItem;

        ImageView iv_level_bg = baseViewHolder.getView(R.id.iv_level_bg);

        ImageView iv_mask_bg = baseViewHolder.getView(R.id.iv_mask_bg);

        TextView tv_level = baseViewHolder.getView(R.id.tv_level);
        int vipUser = infoBean.getVip();

        // The background, mask and level label all follow the same rule and appear only when the
        // VIP level is above 0.
        CommonHelper.setViewVisibility(iv_level_bg, vipUser > 0 ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(iv_mask_bg, vipUser > 0 ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(tv_level, vipUser > 0 ? View.VISIBLE : View.GONE);

        // The level background is only shown when the VIP function value for this level is set
        int state = 0;
        if (vipFunc != null) {
            List<Integer> infoBeans = vipFunc.getValues();
            // The index must be smaller than the list size. With seven entries and vipUser 7, the
            // lookup is skipped and state stays 0.
            if (infoBeans != null && infoBeans.size() > 0 && infoBeans.size() > vipUser) {
                state = infoBeans.get(vipUser);
            }
        }
        // Only levels 1 to 6 have a case. For any other value, no image, label text or badge is
        // set here.
        switch (vipUser) {
            case 1:
                // When state is 0, the background image is cleared, but the label text and badge
                // for the level are still set.
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_one_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_one));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_one_bg);
                break;
            case 2:
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_two_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_two));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_two_bg);
                break;
            case 3:
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_three_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_three));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_three_bg);
                break;
            case 4:
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_four_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_four));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_four_bg);
                break;
            case 5:
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_five_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_five));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_five_bg);
                break;
            case 6:
                iv_level_bg.setImageResource(state == 0 ? 0 : R.mipmap.search_vip_level_six_bg);
                tv_level.setText(BaseApplication.getInstance().getString(R.string.vip_six));
                tv_level.setBackgroundResource(io.rong.imkit.R.mipmap.dialog_vip_level_six_bg);
                break;
        }

        LinearLayout ll_content = baseViewHolder.getView(io.rong.imkit.R.id.ll_content);
        // The content area and tv_view both open the same profile. Each listener captures this
        // bind's infoBean and is replaced on every bind.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomepage2Activity.start(context, infoBean.getId());
            }
        });

        TextView tv_view = baseViewHolder.getView(R.id.tv_view);
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalHomepage2Activity.start(context, infoBean.getId());
            }
        });

        // The application context is used so the image request is not tied to a single activity's
        // lifecycle.
        GlideImageLoad.loadAvatar(context.getApplicationContext(),
                (ImageView) baseViewHolder.getView(R.id.siv_user_header),
                (ImageView) baseViewHolder.getView(io.rong.sight.R.id.iv_auditing),
                infoBean.getAvatar(),
                infoBean.getAvatar_status());

        // The helper combines the online, call, blogger and sleep flags into the tv_online view.
        UserInfoDataUtil.setUserOnlineStatus(infoBean.getOnline(),
                infoBean.getCall_status(),
                infoBean.getIsblogger(),
                infoBean.getIssleep(),
                "",
                baseViewHolder.getView(R.id.tv_online),
                null);

        TextView tv_name = baseViewHolder.getView(io.rong.imkit.R.id.tv_name);
        baseViewHolder.setText(io.rong.imkit.R.id.tv_name, infoBean.getNickname());
        baseViewHolder.setText(R.id.tv_id, "ID：" + infoBean.getId());
        String countryName = infoBean.getCountry();
        // Builds "Lv<level>,<age><annum>" and appends ",<city>" only when the city is non-empty.
        // For example, level 3, age 25 and city X give "Lv3,25<annum>,X", while an empty city
        // gives "Lv3,25<annum>".
        if (TextUtils.isEmpty(infoBean.getCity())) {
            baseViewHolder.setText(R.id.tv_info,
                    "Lv" + SaveJsonUtil.getUserLevel(BaseApplication.getContext(), infoBean.getVipscore(), countryName) + ","
                            + DateUtil.getAgeByBirthday(infoBean.getBirthday())
                            + BaseApplication.getContext().getString(R.string.annum));
        } else {
            baseViewHolder.setText(R.id.tv_info,
                    "Lv" + SaveJsonUtil.getUserLevel(BaseApplication.getContext(), infoBean.getVipscore(), countryName) + ","
                            + DateUtil.getAgeByBirthday(infoBean.getBirthday())
                            + BaseApplication.getContext().getString(R.string.annum)
                            + "," + infoBean.getCity());
        }

        // certified is an int here and is compared with 1. The comment beans instead compare a
        // string with "1".
        if (infoBean.getCertified() == 1) {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(baseViewHolder.getView(R.id.iv_real), View.GONE);
        }

        // The avatar frame and badge icons are drawn by DressUpUtils from the frame id, blogger
        // flag and badge ids.
        DressUpUtils.showAvatarFrame(baseViewHolder.getView(io.rong.sight.R.id.iv_avatar_frame), infoBean.getAvatar_frame_id());
        DressUpUtils.showHuizhangs(BaseApplication.getContext(), baseViewHolder.getView(R.id.iv_bozhu_sign), baseViewHolder.getView(R.id.iv_huizhang1), baseViewHolder.getView(R.id.iv_huizhang2), baseViewHolder.getView(R.id.iv_huizhang3), baseViewHolder.getView(R.id.iv_huizhang4), infoBean.getIsblogger(), infoBean.getBadge_ids());


    }


}
