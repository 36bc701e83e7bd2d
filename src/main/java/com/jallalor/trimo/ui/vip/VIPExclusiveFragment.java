/*
 * Shows one VIP level's page: card art for that level, the user's recharge progress toward the
 * level thresholds, and a paged grid of the rewards the level grants, each with a button to claim
 * it. newInstance packs the level type and the user's VIP detail into arguments; initData parses
 * the cached function list and reads those arguments; initView styles the header per type, then
 * calls refreshVipInfo and buildRewardPages. buildRewardPages turns each function code into reward
 * beans through addRewardItem and fillAwardStatus, cuts them into pages of six and binds them to
 * the banner. RewardAdapter draws each page as a three-column grid and reads vipDetail and vipType
 * through its fragment reference. Its click listeners open dialogs or call claimReward, which
 * updates the pressed button when the server accepts the claim.
 */
package com.jallalor.trimo.ui.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.zhpan.bannerview.BaseViewHolder;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.fragment.BaseFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.model.VIPBannerBean;
import com.jallalor.yyhj_lib.model.VIPBannerdataBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

import ui.widget.GradientTextSpan;

import constant.VipAwardCodes;

import app.dialog.VipInfoDialog;
import app.dialog.VipLevelRewardDialog;

/**
 * VIP专属权益
 */
public class VIPExclusiveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Level this page describes, taken from the "type" argument. It indexes the per-level lists
     * vip_limit_amounts, getValues() and vip_awards, so level N reads index N. It stays 1 when no
     * arguments are set.
     */
    private int vipType = 1;
    /**
     * The user's actual VIP level, copied from vipDetail in refreshVipInfo. 0 or less means the
     * user has no VIP level.
     */
    private int userVipLevel = 0;

    private TextView contentText;
    private BannerViewPager<VIPBannerdataBean> bannerViewPager;
    private IndicatorView indicatorView;
    private TextView levelTitleText;
    private ProgressBar progressBar;
    private TextView rechargeAmountTitle;
    private TextView rechargeAmountText;
    private TextView coverageAmountTitle;
    private TextView coverageAmountText;
    private TextView levelRewardsTitle;
    private TextView expireDateText;

    /**
     * One entry per banner page, each wrapping up to six rewards; create(bannerDataList) in
     * setupBanner binds this list.
     */
    private List<VIPBannerdataBean> bannerDataList = new ArrayList<>();

    private OtherManager otherManager;

    /**
     * Function code to its cached bean, filled in initData. When a code appears twice in the
     * cache, the later bean replaces the earlier one here.
     */
    private Map<String, UserVipFuncBean> vipFuncMap = new HashMap<>();
    /**
     * Codes in cache order. This order fixes the order of rewards on the pages, and a repeated
     * code is kept twice.
     */
    private List<String> funcCodes = new ArrayList<>();

    private UserVipDetailBean vipDetail;

    /**
     * rewardList cut into chunks of at most six, rebuilt on each buildRewardPages call.
     */
    private List<List<VIPBannerBean>> rewardPages = new ArrayList<>();
    /**
     * Flat list of reward beans for this level, cleared and refilled by buildRewardPages before it
     * is paged.
     */
    private List<VIPBannerBean> rewardList = new ArrayList<>();
    /**
     * 领取奖励
     */
    private AppApiRepository vipRewardApi;

    /**
     * VIP详情
     */
    public static VIPExclusiveFragment newInstance(int type, UserVipDetailBean data) {
        // The detail is stored with putSerializable, so UserVipDetailBean must be Serializable.
        // initData reads it back under the same "object" key and reads the level under "type".
        VIPExclusiveFragment fragment = new VIPExclusiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("object", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_vip_exclusive, parent, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        vipRewardApi = new AppApiRepository();
        // Registered as a lifecycle observer here and removed again in onDestroy, so claim
        // requests follow this fragment's lifecycle.
        getLifecycle().addObserver(vipRewardApi);

        otherManager = OtherManager.getInstance(mContext);
        // The function list comes from local cache as a JSON string, not from the arguments. An
        // empty string leaves funcCodes empty, and then buildRewardPages returns at once and no
        // banner pages are made.
        String data = otherManager.getSaveUserVipFuncList();
        bannerDataList.clear();
        funcCodes.clear();

        if (!TextUtils.isEmpty(data)) {
            List<UserVipFuncBean> list = GsonUtils.getListFromGson(data, UserVipFuncBean.class);
            vipFuncMap.clear();
            // Each cached bean adds its code to the ordered list and to the lookup map, so
            // buildRewardPages can walk codes in order and fetch each bean by code.
            for (UserVipFuncBean bean : list) {
                funcCodes.add(bean.getCode());
                vipFuncMap.put(bean.getCode(), bean);
            }
        }
        // With no arguments, vipType keeps its default of 1 and vipDetail stays null. Then
        // refreshVipInfo skips all its text and progress work, and every reward shows as not held.
        if (getArguments() != null) {
            vipType = getArguments().getInt("type");
            vipDetail = (UserVipDetailBean) getArguments().getSerializable("object");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_go_recharge).setOnClickListener(this);

        contentText = view.findViewById(R.id.tv_content1);
        progressBar = view.findViewById(R.id.progress_bar);
        expireDateText = view.findViewById(R.id.tv_date);
        rechargeAmountTitle = view.findViewById(R.id.tv_recharge_amount_title);
        // applyGradientText reads the text the view holds now, so it runs on the titles as the
        // layout gives them. Text set on these views later would lose the gradient.
        applyGradientText(rechargeAmountTitle);
        rechargeAmountText = view.findViewById(R.id.tv_recharge_amount);
        coverageAmountTitle = view.findViewById(R.id.tv_coverage_amount_title);
        applyGradientText(coverageAmountTitle);
        coverageAmountText = view.findViewById(R.id.tv_coverage_amount);
        levelRewardsTitle = view.findViewById(R.id.tv_level_rewards);
        applyGradientText(levelRewardsTitle);

        bannerViewPager = view.findViewById(R.id.banner_view);
        // Ties the banner to this fragment's lifecycle; onDestroy removes the same registration.
        bannerViewPager.setLifecycleRegistry(getLifecycle());
        indicatorView = view.findViewById(R.id.indicator_view);

        // The card art, level name, description, level-title background and logo all switch on
        // vipType. A type outside 1 to 6 matches no case and keeps whatever the layout shows.
        ImageView cardView = view.findViewById(R.id.iv_card);
        TextView levelText = view.findViewById(R.id.tv_title);
        TextView textView = view.findViewById(R.id.tv_content);
        levelTitleText = view.findViewById(R.id.tv_level_title);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);

        //根据type，切换背景
        switch (vipType) {
            case 1:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_one_bg);
                levelText.setText(mContext.getString(R.string.vip_one));
                textView.setText(mContext.getString(R.string.vip_content_one));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_one_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_one);
                break;
            case 2:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_two_bg);
                levelText.setText(mContext.getString(R.string.vip_two));
                textView.setText(mContext.getString(R.string.vip_content_two));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_two_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_two);
                break;
            case 3:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_three_bg);
                levelText.setText(mContext.getString(R.string.vip_three));
                textView.setText(mContext.getString(R.string.vip_content_three));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_three_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_three);
                break;
            case 4:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_four_bg);
                levelText.setText(mContext.getString(R.string.vip_four));
                textView.setText(mContext.getString(R.string.vip_content_four));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_four_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_four);
                break;
            case 5:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_five_bg);
                levelText.setText(mContext.getString(R.string.vip_five));
                textView.setText(mContext.getString(R.string.vip_content_five));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_five_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_five);
                break;
            case 6:
                cardView.setImageResource(R.mipmap.vip_exclusive_card_six_bg);
                levelText.setText(mContext.getString(R.string.vip_six));
                textView.setText(mContext.getString(R.string.vip_content_six));
                levelTitleText.setBackgroundResource(R.mipmap.vip_exclusive_level_six_bg);
                ivLogo.setImageResource(R.mipmap.icon_vip_exclusive_six);
                break;
        }

        // Both calls depend on vipType and vipDetail already being read from the arguments in
        // initData.
        refreshVipInfo();
        buildRewardPages();
    }

    @SuppressLint("SetTextI18n")
    private void refreshVipInfo() {
        // Every text and progress update below needs the detail. Without it the recharge fields,
        // tip, expiry date and progress keep their layout defaults.
        if (vipDetail != null) {
            int rechargeAmount = vipDetail.getRecharge_amount();
            rechargeAmountText.setText(String.valueOf(rechargeAmount));

            userVipLevel = vipDetail.getVip();
            // The level title badge shows only on the page whose type equals the user's own level.
            CommonHelper.setViewVisibility(levelTitleText, (userVipLevel == vipType) ? View.VISIBLE : View.GONE);

            List<Integer> vip_limit_amounts = vipDetail.getVip_limit_amounts();
            // vip_limit_amounts holds the recharge threshold of each level, indexed by level
            // number. With a null list, the tip, coverage amount, expiry date and progress are all
            // left unset.
            if (vip_limit_amounts != null) {
                int size = vip_limit_amounts.size();
                // nextIndex picks the threshold used for the remaining amount. It moves one level
                // past vipType only when that index exists and the user already has a level. For
                // example, with size 7, vipType 3 and user level 2, nextIndex becomes 4. With user
                // level 0 it stays at 3.
                int nextIndex = vipType;
                if (nextIndex + 1 < size && userVipLevel > 0) {
                    nextIndex++;
                }
                int nextLimit = vip_limit_amounts.get(nextIndex);
                // Both get calls assume vipType, and nextIndex when it was moved, are valid
                // indexes of vip_limit_amounts.
                int currentLimit = vip_limit_amounts.get(vipType);
                coverageAmountText.setText(String.valueOf(currentLimit));
                int spaceAmount = nextLimit - rechargeAmount;
                // The tip branches are checked in order. A page below the user's level (with user
                // level above 1) just names the user's current level. When the user is at the last
                // index, the tip says the top is reached. A user with no level gets the remaining
                // amount toward nextLimit for this page's level. The remaining cases fall through
                // to the amount-needed branches.
                if ((vipType < userVipLevel) && userVipLevel > 1) {
                    contentText.setText(getString(R.string.recharge_to_vip_s, String.valueOf(userVipLevel)));
                } else if (size - 1 == userVipLevel) {
                    contentText.setText(getString(R.string.recharged_to_the_highest_level));
                } else if (userVipLevel < 1) {
                    showRechargeTip(mContext.getString(R.string.how_much_more_rm_is_needed, String.valueOf(spaceAmount), String.valueOf(vipType)));
                } else if (vipType < size - 1) {
                    int diffVip = vipDetail.getAmountVip(rechargeAmount);
                    if (rechargeAmount < currentLimit) {
                        showRechargeTip(mContext.getString(R.string.how_much_more_rm_is_needed, String.valueOf(currentLimit - rechargeAmount), String.valueOf(vipType)));
                    } else {
                        showRechargeTip(mContext.getString(R.string.how_much_more_rm_is_needed, String.valueOf(spaceAmount), String.valueOf(diffVip + 1)));
                    }
                } else {
                    // Reached only when vipType is the last index and the user, with a level of at
                    // least 1, is below it. The tip then counts toward that last level, size - 1.
                    showRechargeTip(mContext.getString(R.string.how_much_more_rm_is_needed, String.valueOf(spaceAmount), String.valueOf(size - 1)));
                }

                // The expiry date is INVISIBLE, not GONE, so it keeps its layout space. It shows
                // only when the user has a level at least equal to this page's type.
                CommonHelper.setViewVisibility(expireDateText, (userVipLevel <= 0 || (userVipLevel < vipType) ? View.INVISIBLE : View.VISIBLE));
                expireDateText.setText(getString(R.string.vip_valid_until_s, vipDetail.getVip_expire_date()));
                // Integer percentage of this level's threshold already recharged, for example 150
                // * 100 / 300 = 50. Amounts above the threshold give values over 100.
                int progress = rechargeAmount * 100 / currentLimit;
                progressBar.setProgress(progress);
            }
        }
    }

    private void showRechargeTip(String tip) {
        // The two characters at the first "RM" in the formatted tip are covered by the diamond
        // icon, so the localized string must contain "RM".
        int index = tip.indexOf("RM");
        SpannableString spannableString = new SpannableString(tip);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_diamond1);
        // ImageSpan needs bounds set before it can draw; here the icon keeps its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
    }

    private void addRewardItem(String code, UserVipFuncBean userVipFuncBean) {
        // values holds one entry per level, indexed by vipType. With null values the code adds no
        // item for this function.
        List<Integer> values = userVipFuncBean.getValues();
        if (values != null) {
            // isVIP is true when the user's level reaches this page's type. It is passed as 1 or 0
            // to the beans built without award data.
            boolean isVIP = vipDetail != null && vipDetail.getVip() >= vipType;
            int val = values.get(vipType);
            // val selects the item kind. Above 1 it is either the experience amount in days or a
            // prop id looked up in the emoticon config. Exactly 1 marks a simple privilege with a
            // local icon. 0 or less adds nothing for this level.
            if (val > 1) {
                if (VipAwardCodes.EXPERIENCE_REWARD.equals(code)) {
                    // The experience shown defaults to 1000, which covers types 1 and 2 and any
                    // type without its own case. For example, vipType 4 gives 2000 and vipType 6
                    // gives 5000. val itself is stored as the bean's day count.
                    int experienceValue = 1000;
                    //获取体验值
                    switch (vipType) {
                        case 3:
                            experienceValue = 1500;
                            break;
                        case 4:
                            experienceValue = 2000;
                            break;
                        case 5:
                            experienceValue = 2500;
                            break;
                        case 6:
                            experienceValue = 5000;
                            break;
                    }
                    VIPBannerBean vipBannerBean = new VIPBannerBean(code, R.mipmap.icon_vip_score_award_item, getString(R.string.experience_value_reward), (isVIP ? 1 : 0));
                    vipBannerBean.setDay(val);
                    vipBannerBean.setDiamond(experienceValue);
                    rewardList.add(vipBannerBean);
                } else {
                    // A prop id with no config entry adds no item, so a missing config quietly
                    // drops the reward from the page.
                    EmoticonsConfBean.EmoticonsConfListBean configBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, val);
                    if (configBean != null) {
                        String iconUrl = configBean.getIcon();
                        // Codes not matched below, including any code other than the four listed,
                        // are labeled as treasure box welfare.
                        String typeStr = "";
                        if (VipAwardCodes.BADGE.equals(code)) {
                            typeStr = mContext.getString(R.string.vip_badge);
                        } else if (VipAwardCodes.AVATAR_FRAME.equals(code)) {
                            typeStr = mContext.getString(R.string.vip_avatar_frame);
                        } else if (VipAwardCodes.CUSTOM_MARQUEE.equals(code)) {
                            typeStr = mContext.getString(R.string.vip_custom_marquee);
                        } else if (VipAwardCodes.HOMEPAGE_DECORATION.equals(code)) {
                            typeStr = mContext.getString(R.string.personal_homepage_decoration);
                        } else {
                            typeStr = mContext.getString(R.string.treasure_box_welfare);
                        }

                        String name = SaveJsonUtil.getPropPropNameByBean(configBean);
                        // The expire time is turned into whole days by multiplying by 1000L and
                        // dividing by a day in milliseconds, so the product is a long and cannot
                        // overflow int. The result is cut off, not rounded: for example 604800
                        // gives 7 and 90000 gives 1.
                        int day = (int) (configBean.getExpiretime() * 1000L / (86400 * 1000));
                        String description = SaveJsonUtil.getPropDescByBean(configBean);
                        VIPBannerBean vipBannerBean = new VIPBannerBean(code, val, iconUrl, typeStr, day, description);
                        vipBannerBean.setProname(name);
                        // Only prop-based items get their id and status from vip_awards.
                        // Experience items and val == 1 items rely on the isVIP flag passed to
                        // their constructor.
                        fillAwardStatus(code, vipBannerBean);

                        rewardList.add(vipBannerBean);
                    }
                }
            } else if (val == 1) {
                int resId = 0;
                String typeStr = "";
                if (VipAwardCodes.SEARCH_PATTERN.equals(code)) {
                    switch (vipType) {
                        case 1:
                            resId = R.mipmap.icon_zsssdw_one;
                            break;
                        case 2:
                            resId = R.mipmap.icon_zsssdw_two;
                            break;
                        case 3:
                            resId = R.mipmap.icon_zsssdw_three;
                            break;
                        case 4:
                            resId = R.mipmap.icon_zsssdw_four;
                            break;
                        case 5:
                            resId = R.mipmap.icon_zsssdw_five;
                            break;
                        default:
                            resId = R.mipmap.icon_zsssdw_six;
                            break;
                    }
                    typeStr = getString(R.string.exclusive_search_pattern);
                } else if (VipAwardCodes.VISITOR_RECORD.equals(code)) {
                    resId = R.mipmap.icon_vip_visitor_s_record;
                    typeStr = mContext.getString(R.string.visitor_s_record);
                } else if (VipAwardCodes.COLLECTION.equals(code)) {
                    resId = R.mipmap.icon_vip_dialog_collect;
                    typeStr = mContext.getString(R.string.collection_privilege);
                } else if (VipAwardCodes.COMMENT_PATTERN.equals(code)) {
                    typeStr = mContext.getString(R.string.exclusive_comment_pattern);
                    switch (vipType) {
                        case 1:
                            resId = R.mipmap.icon_vip_comment_show_one;
                            break;
                        case 2:
                            resId = R.mipmap.icon_vip_comment_show_two;
                            break;
                        case 3:
                            resId = R.mipmap.icon_vip_comment_show_three;
                            break;
                        case 4:
                            resId = R.mipmap.icon_vip_comment_show_four;
                            break;
                        case 5:
                            resId = R.mipmap.icon_vip_comment_show_five;
                            break;
                        default:
                            resId = R.mipmap.icon_vip_comment_show_six;
                            break;
                    }
                } else if (VipAwardCodes.CHAT_STICKERS.equals(code)) {
                    typeStr = mContext.getString(R.string.chat_stickers);
                    resId = R.mipmap.icon_uv_chat_chartlet_item;
                } else if (VipAwardCodes.BIRTHDAY_SURPRISE.equals(code)) {
                    typeStr = mContext.getString(R.string.birthday_surprise);
                    resId = R.mipmap.icon_uv_birthday_prize_item;
                } else if (VipAwardCodes.TREASURE_CHEST.equals(code)) {
                    typeStr = mContext.getString(R.string.exclusive_treasure_chest);
                    resId = R.mipmap.icon_uv_box_prize_item;
                } else if (VipAwardCodes.HOMEPAGE_UPDATES.equals(code)) {
                    typeStr = mContext.getString(R.string.homepage_updates);
                    resId = R.mipmap.icon_homepage_status_update_item;
                } else if (VipAwardCodes.CHAT_ROOM_BACKGROUND.equals(code)) {
                    typeStr = mContext.getString(R.string.custom_chat_room_background);
                    resId = R.mipmap.icon_uv_chat_bg_item;
                } else if (VipAwardCodes.AV_PAGE_BACKGROUND.equals(code)) {
                    typeStr = mContext.getString(R.string.customization_of_audio_and_video_pages);
                    resId = R.mipmap.icon_uv_av_bg_item;
                } else if (VipAwardCodes.NOBLE_NICKNAME.equals(code)) {
                    typeStr = mContext.getString(R.string.noble_nickname);
                    resId = R.mipmap.icon_uv_nick_name_item;
                } else if (VipAwardCodes.CUSTOMER_SERVICE.equals(code)) {
                    typeStr = mContext.getString(R.string.vip_customer_service);
                    resId = R.mipmap.icon_vip_customize;
                } else if (VipAwardCodes.SQUARE_POSTING.equals(code)) {
                    typeStr = mContext.getString(R.string.posting_on_the_square);
                    resId = R.mipmap.icon_square_interaction_item;
                } else if (VipAwardCodes.GIFT_EFFECTS.equals(code)) {
                    typeStr = mContext.getString(R.string.exclusive_gift_effects);
                    resId = R.mipmap.icon_dialog_vip_gift_special_effects_item;
                } else if (VipAwardCodes.INTERACTIVE_PERSONALIZATION.equals(code)) {
                    typeStr = mContext.getString(R.string.interactive_personalization);
                    resId = R.mipmap.icon_hd_show_item;
                } else if (VipAwardCodes.PHYSICAL_REWARDS.equals(code)) {
                    typeStr = mContext.getString(R.string.customized_physical_rewards);
                    resId = R.mipmap.icon_material_award_item;
                } else if (VipAwardCodes.CHARM_ASSET.equals(code)) {
                    typeStr = mContext.getString(R.string.vip_charm_asset);
                    resId = R.mipmap.icon_zb_award_item;
                } else if (VipAwardCodes.SEND_MEDIA.equals(code)) {
                    typeStr = mContext.getString(R.string.vip_send_pictures_or_videos);
                    resId = R.mipmap.icon_chat_send_media_item;
                }
                // A code matching none of the branches above is still added, with resId 0 and an
                // empty label.
                VIPBannerBean vipBannerBean = new VIPBannerBean(code, resId, typeStr, (isVIP ? 1 : 0));
                rewardList.add(vipBannerBean);
            }
        }
    }

    /**
     * Copies the award id and status for this code from the level's award list into bean. Each
     * matching entry overwrites the previous one, and the loop stops at the first entry with
     * status 0. So an entry with status 0 wins if one exists; otherwise the last match decides.
     * With no match, bean keeps whatever id and status its constructor gave it.
     */
    private void fillAwardStatus(String code, VIPBannerBean bean) {
        if (vipDetail != null) {
            List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = vipDetail.getVip_awards();
            // The size check keeps get(vipType) inside the list, because vip_awards is indexed by
            // level like the other per-level lists.
            if (vip_awards != null && vip_awards.size() > vipType) {
                List<UserVipDetailBean.VipAwardsBean> list = vip_awards.get(vipType);
                if (list != null) {
                    for (UserVipDetailBean.VipAwardsBean vipAwardsBean : list) {
                        if (code.equals(vipAwardsBean.getCode())) {
                            int status = vipAwardsBean.getStatus();
                            bean.setId(vipAwardsBean.getId());
                            bean.setStatus(status);
                            if (status == 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建奖励分页数据，根据功能代码和权限值生成奖励项，并按每页6个进行分页后绑定轮播图
     */
    private void buildRewardPages() {
        // With no cached functions this returns before setupBanner, so the banner is never created
        // and earlier page data stays as it was.
        if (vipFuncMap.isEmpty()) {
            return;
        }

        // 清空旧的奖励列表数据，以便重新构建新的奖励项
        rewardList.clear();

        // 遍历所有功能代码，为每个代码创建对应的权限奖励项，并添加到奖励列表中
        for (String funcCode : funcCodes) {
            // Every code in funcCodes was put in the map in initData, so this lookup finds a bean
            // for each code.
            UserVipFuncBean vipFuncBean = vipFuncMap.get(funcCode);
            addRewardItem(funcCode, vipFuncBean);
        }

        // 清空分页数据
        bannerDataList.clear();
        rewardPages.clear();
        if (rewardList != null) {
            // 为每页构建奖励数据（每页6项）
            for (int i = 0; i < rewardList.size(); i += 6) {
                // Cuts rewardList into chunks of six, each copied so later clears of rewardList do
                // not touch it. For example, 14 items give pages of 6, 6 and 2.
                rewardPages.add(new ArrayList<>(rewardList.subList(i, Math.min(i + 6, rewardList.size()))));
            }

            // 为每一页构建VIPBannerdataBean并添加到分页数据列表
            for (List<VIPBannerBean> data : rewardPages) {
                // Each page becomes one banner entry. Its six items then fill two rows of the
                // three-column grid built in setupRewardRecycler.
                VIPBannerdataBean dataBean = new VIPBannerdataBean(data);
                bannerDataList.add(dataBean);
            }
        }
        // 绑定轮播图数据并设置相关属性
        setupBanner();
    }

    private void setupBanner() {
        // Auto-play and looping are turned off, so the user moves between pages only by swiping.
        // The indicator is styled and linked to the banner before create binds bannerDataList.
        bannerViewPager
                .disallowParentInterceptDownEvent(true)
                .setAutoPlay(false)
                .setCanLoop(false)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(indicatorView)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_6))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_6), getResources().getDimensionPixelOffset(R.dimen.dp_5_9))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_6))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_d9d9d9), ContextCompat.getColor(mContext, R.color.color_f5cb9b))
                .setAdapter(new BaseBannerAdapter<VIPBannerdataBean>() {
                    @Override
                    public void bindData(BaseViewHolder<VIPBannerdataBean> holder, VIPBannerdataBean data, int position, int pageSize) {
                        // Each page inflates vip_reward_banner_item, and its rv_reward list gets a
                        // fresh grid and adapter each time the page is bound. A page whose bean
                        // list is null gets no adapter.
                        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_reward);
                        List<VIPBannerBean> list = new ArrayList<>();
                        if (data.getVipBannerBeanList() != null) {
                            list.addAll(data.getVipBannerBeanList());
                            setupRewardRecycler(recyclerView, list);
                        }
                    }

                    @Override
                    public int getLayoutId(int position) {
                        return R.layout.vip_reward_banner_item;
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    // The page-change callbacks only call super, and the page click listener does
                    // nothing, so swipes and taps on the page itself trigger no action here.
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // do nothing
                    }
                }).create(bannerDataList);
    }

    private void setupRewardRecycler(RecyclerView recyclerView, List<VIPBannerBean> data) {
        // Three columns per row, which with six items per page gives two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3); // 网格布局，一行3个
        recyclerView.setLayoutManager(gridLayoutManager);
        RewardAdapter rewardAdapter = new RewardAdapter(this, mContext, R.layout.layout_vip_reward_item, data);
        recyclerView.setAdapter(rewardAdapter);
    }

    /**
     * 应用渐变色效果到TextView
     */
    private void applyGradientText(TextView textView) {
        // The span covers the text present at call time, so callers must set the text first, as
        // convert does before calling this.
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);

        // The gradient runs down from y 0 to one text size. MIRROR reflects it beyond that height,
        // so taller lines keep alternating between the two colors instead of clamping.
        LinearGradient shader = new LinearGradient(0, 0, 0, textView.getTextSize(),
                new int[]{mContext.getColor(R.color.color_faefd3), mContext.getColor(R.color.color_f5cb9b)},
                null, Shader.TileMode.MIRROR);

        spannableString.setSpan(new GradientTextSpan(shader), 0, textView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 领取奖品
     */
    private void claimReward(int id, final TextView textView) {
        // Claims go through the repository made in initData. The result callback changes the given
        // button, so a claim started from a dialog updates the grid cell the dialog came from.
        if (vipRewardApi != null) {
            vipRewardApi.pickUserVipAward(id,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                        @SuppressLint("UseCompatLoadingForColorStateLists")
                        @Override
                        public void onSuccess(BaseBean<Void> result) {
                            // A response whose isStatu() is false leaves the button as it was and
                            // shows no message. Only network or API errors reach onError.
                            if (result.isStatu()) {
                                // convert stores the row's bean under the R.id.tv_click key, so
                                // the claimed bean can be marked as received here without the
                                // adapter.
                                Object claimedBean = textView.getTag(R.id.tv_click);
                                if (claimedBean instanceof VIPBannerBean) {
                                    ((VIPBannerBean) claimedBean).setStatus(1);
                                }
                                textView.setText(mContext.getString(R.string.already_received));
                                // The plain tag 1 marks a claim that has happened.
                                // ItemClickListener reads it to copy status 1 into its own bean
                                // before opening the detail dialog.
                                textView.setTag(1);
                                textView.setBackgroundResource(R.drawable.shape_efefef_30radius_bg);
                                textView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                                // Disabling the button stops a second claim from the same cell
                                // until the row is bound again.
                                textView.setEnabled(false);
                                WKToast.show(mContext.getString(R.string.draw_down_success));
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            WKToast.show(e.getDisplayMessage());
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The recharge button is the only view given this listener in initView.
        if (v.getId() == R.id.tv_go_recharge) {
            MineRechargeGemActivity.newInstance(mContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the lifecycle registration made in initView and the observer added in initData,
        // in the same order as base cleanup.
        if (bannerViewPager != null) {
            bannerViewPager.removeLifecycleRegistry(getLifecycle());
        }
        if (vipRewardApi != null) {
            getLifecycle().removeObserver(vipRewardApi);
        }
    }

    /**
     * 领取奖励的列表适配器
     */
    private static final class RewardAdapter extends CommonAdapter<VIPBannerBean> {
        /**
         * The adapter is a static class but keeps this fragment reference. Through it, it reads
         * vipDetail and vipType, builds strings and gradients, and routes claims to claimReward.
         */
        private final VIPExclusiveFragment fragment;

        public RewardAdapter(VIPExclusiveFragment fragment, Context context, int layoutId, List<VIPBannerBean> datas) {
            super(context, layoutId, datas);
            this.fragment = fragment;
        }

        /**
         * Binds one reward cell: icon, day or score badge, name and the state of its action
         * button. It then attaches the listeners that open the detail dialog or claim the reward.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void convert(ViewHolder holder, VIPBannerBean result, int position) {
            ImageView imageView = holder.getView(R.id.iv_reward);
            String icon = result.getIcon();
            TextView avatarDay = holder.getView(R.id.tv_avatar_day);
            TextView scoreText = holder.getView(R.id.tv_score);

            int day = result.getDay();
            // Experience items show "+amount" from the diamond field instead of a day count. Other
            // items show their day count only when it is above 0.
            if (VipAwardCodes.EXPERIENCE_REWARD.equals(result.getCode())) {
                int diamond = result.getDiamond();
                CommonHelper.setViewVisibility(scoreText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarDay, View.GONE);
                scoreText.setText("+" + diamond);
            } else {
                CommonHelper.setViewVisibility(scoreText, View.GONE);
                CommonHelper.setViewVisibility(avatarDay, (day > 0 ? View.VISIBLE : View.GONE));
            }
            // The day text is set even when that view is hidden, so it is ready whichever badge
            // shows.
            avatarDay.setText(fragment.getString(R.string.s_day, String.valueOf(day)));

            TextView rewardNameText = holder.getView(R.id.tv_reward_name);
            String name = result.getName();
            int prop_id = result.getProp_id();
            // When the bean has a positive prop id, the name is looked up from config by that id;
            // otherwise the stored name is used.
            rewardNameText.setText(prop_id > 0 ? SaveJsonUtil.getPropNameById(mContext, prop_id) : name);
            fragment.applyGradientText(rewardNameText);

            TextView textView = holder.getView(R.id.tv_click);
            // The keyed tag lets claimReward find this row's bean from the button alone. It is
            // separate from the plain tag that claimReward sets to 1.
            textView.setTag(R.id.tv_click, result);
            int status = result.getStatus();
            // isReward is true only for URL-icon items with status 0 when the user's level reaches
            // this page's type. ButtonClickListener captures it and allows a claim only when it is
            // true.
            boolean isReward = false;
            // An empty icon URL marks an item that uses a local icon: privileges and experience
            // rewards. Their button only reports state, except the treasure chest, whose nonzero
            // status shows the gradient "go and collect" button.
            if (TextUtils.isEmpty(icon)) {
                imageView.setImageResource(result.getIcon_id());
                if (VipAwardCodes.TREASURE_CHEST.equals(result.getCode())) {
                    textView.setText(mContext.getString(status != 0 ? R.string.go_and_collect_it : R.string.not_obtained));
                    textView.setBackgroundResource(status == 0 ? R.drawable.shape_efefef_30radius_bg : R.drawable.gradient_faefd3_2_f5cb9b_cr30);
                    textView.setTextColor(status != 0 ? mContext.getColor(R.color.color_31291e) : mContext.getColor(R.color.color_cbc8c2));
                } else {
                    textView.setText(mContext.getString(status != 0 ? R.string.obtained : R.string.not_obtained));
                    textView.setBackgroundResource(R.drawable.shape_efefef_30radius_bg);
                    textView.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                }
            } else {
                UserVipDetailBean vipDetail = fragment.vipDetail;
                int vipLevel = vipDetail != null ? vipDetail.getVip() : 0;
                GlideImageLoad.loadNormalPicture(mContext, icon, imageView);
                isReward = status == 0 && vipLevel >= fragment.vipType;
                // URL-icon items show one of three states. With status 0, a user below this level
                // sees unclaimed and a qualified user sees draw down. Any other status shows
                // already received.
                textView.setText(mContext.getString((status == 0) ? (vipLevel < fragment.vipType ? R.string.unclaimed : R.string.draw_down) : R.string.already_received));
                textView.setBackgroundResource((isReward ? R.drawable.gradient_faefd3_2_f5cb9b_cr30 : R.drawable.shape_efefef_30radius_bg));
                textView.setTextColor((isReward ? mContext.getColor(R.color.color_31291e) : mContext.getColor(R.color.color_cbc8c2)));
            }
            // Both listeners are rebuilt on every bind, so they capture this bind's status and
            // isReward. A claim made later does not reach an existing ButtonClickListener, which
            // is why claimReward disables the button.
            holder.setOnClickListener(R.id.cl_item, new ItemClickListener(this, textView, result));
            holder.setOnClickListener(R.id.tv_click, new ButtonClickListener(this, result, status, isReward, textView));
        }

        private static final class ItemClickListener implements View.OnClickListener {
            private final RewardAdapter adapter;
            private final TextView statusView;
            private final VIPBannerBean bean;

            ItemClickListener(RewardAdapter adapter, TextView statusView, VIPBannerBean bean) {
                this.adapter = adapter;
                this.statusView = statusView;
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // The detail dialog needs the user's VIP detail, so taps do nothing while it is
                // null.
                if (adapter.fragment.vipDetail != null) {
                    int vipLevel = adapter.fragment.vipDetail.getVip();
                    // When claimReward has tagged this button with 1, the bean is marked received
                    // before the dialog reads it. The tag is then cleared so the sync happens only
                    // once.
                    if (statusView != null && statusView.getTag() != null && (int) statusView.getTag() == 1) {
                        bean.setStatus(1);
                        statusView.setTag(null);
                    }
                    // The dialog gets both the user's level and this page's type. An award it
                    // selects is claimed against this cell's button by ExchangeDialogListener.
                    VipInfoDialog dialog = new VipInfoDialog(adapter.mContext, vipLevel, adapter.fragment.vipType, bean, adapter.fragment.vipDetail);
                    dialog.setListener(new ExchangeDialogListener(this, dialog));
                    dialog.show();
                }
            }
        }

        private static final class ExchangeDialogListener implements VipInfoDialog.AwardClickListener {
            private final ItemClickListener itemListener;
            private final VipInfoDialog dialog;

            ExchangeDialogListener(ItemClickListener itemListener, VipInfoDialog dialog) {
                this.itemListener = itemListener;
                this.dialog = dialog;
            }

            @Override
            public void onAwardSelected(int awardId) {
                // Claims through the fragment so the success handler updates the cell that opened
                // the dialog, then closes the dialog right away without waiting for the result.
                itemListener.adapter.fragment.claimReward(awardId, itemListener.statusView);
                dialog.dismiss();
            }
        }

        private static final class ButtonClickListener implements View.OnClickListener {
            private final RewardAdapter adapter;
            private final VIPBannerBean bean;
            /**
             * status and claimable are captured when the cell is bound, so clicks act on the state
             * shown at that time.
             */
            private final int status;
            private final boolean claimable;
            private final TextView actionButton;

            ButtonClickListener(RewardAdapter adapter, VIPBannerBean bean, int status, boolean claimable, TextView actionButton) {
                this.adapter = adapter;
                this.bean = bean;
                this.status = status;
                this.claimable = claimable;
                this.actionButton = actionButton;
            }

            @Override
            public void onClick(View v) {
                // The treasure chest is never claimed here. Its button opens the task screen only
                // when its bound status is 1, and otherwise does nothing.
                if (VipAwardCodes.TREASURE_CHEST.equals(bean.getCode())) {
                    if (status == 1) {
                        TaskActivity.newInstance(adapter.mContext);
                    }
                    return;
                }
                if (claimable) {
                    if (adapter.fragment.vipDetail != null) {
                        String code = bean.getCode();
                        List<UserVipDetailBean.VipAwardsBean> list = new ArrayList<>();
                        List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = adapter.fragment.vipDetail.getVip_awards();
                        // Gathers every award entry of this level with the same code, using the
                        // same size check as fillAwardStatus.
                        if (vip_awards != null && vip_awards.size() > adapter.fragment.vipType) {
                            for (UserVipDetailBean.VipAwardsBean vipAwardsBean : vip_awards.get(adapter.fragment.vipType)) {
                                if (code.equals(vipAwardsBean.getCode())) {
                                    list.add(vipAwardsBean);
                                }
                            }
                        }
                        // When more than one entry matches, the user chooses one in a selection
                        // dialog. With zero or one match, the code falls through and claims the
                        // bean's own id.
                        if (list.size() > 1) {
                            new VipLevelRewardDialog(adapter.mContext, list, new AwardSelectListener(this)).show();
                            return;
                        }
                    }
                    // An id of 0 or less means no award id was filled in, so no claim is sent.
                    int id = bean.getId();
                    if (id > 0) {
                        adapter.fragment.claimReward(id, actionButton);
                    }
                }
            }
        }

        private static final class AwardSelectListener implements VipLevelRewardDialog.OnVipAwardClickListener {
            private final ButtonClickListener buttonListener;

            AwardSelectListener(ButtonClickListener buttonListener) {
                this.buttonListener = buttonListener;
            }

            @Override
            public void onAwardClick(int awardId) {
                // Claims the award picked in the selection dialog and reports the result on the
                // same cell button as a direct claim.
                buttonListener.adapter.fragment.claimReward(awardId, buttonListener.actionButton);
            }
        }
    }
}
