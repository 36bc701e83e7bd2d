/*
 * Builds a non-cancelable popup that describes one VIP award and lets the user claim it, view it
 * or open a related screen. The award comes from `banner`, and its code drives everything.
 * `onCreateView` maps the code to a layout and inflates it, then `initView` runs a parallel
 * if-else chain over the same codes to fill that layout. Most branches compare `userLevel` with
 * the award's `level` and read `banner.getStatus()` to style the main button. Claim taps report an
 * id to `AwardClickListener`, either straight from the banner or through a `VipLevelRewardDialog`
 * picker when `vipDetail` holds several awards with the same code at this level. The expected
 * order is constructor, `setListener`, then `show()` or `showDimBehindDisable()`.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.BirthdayGiftBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.guardian.CharmAssetActivity;
import com.jallalor.trimo.ui.mine.MyDressActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.mine.VIPBackGroundSetListActivity;
import com.jallalor.trimo.ui.personalinfo.EditDataActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.VIPBannerBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import apiconfig.AppConfig;
import constant.VipAwardCodes;
import app.im.RongImManager;
import ui.widget.GradientTextSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：vip详情弹窗
 */
public class VipInfoDialog extends BaseDialog<VipInfoDialog> implements View.OnClickListener{

    /**
     * Kept for resource lookups, image loading, starting activities and opening the child picker
     * dialog; it is also handed to `BaseDialog` in the constructor.
     */
    public Context context;
    /**
     * The viewer's current VIP level; every claim check in `initView` tests `userLevel >= level`,
     * so a user at level 3 can claim awards of levels 1 to 3 but not 4.
     */
    public int userLevel;
    /**
     * The VIP level this award belongs to. It picks the level-specific artwork, where only values
     * 1 to 6 have their own images, and it is used directly as the index into
     * `vipDetail.getVip_awards()`.
     */
    public int level;
    /**
     * The award being shown. `onCreateView` reads its code without a null check, so it has to be
     * non-null before the dialog is shown; its status is read as 0 or 1 by the branches.
     */
    public VIPBannerBean banner;
    /**
     * Optional per-level award table. When it is null, claim taps skip the picker step and report
     * `banner.getId()` directly.
     */
    public UserVipDetailBean vipDetail;
    /**
     * Receives the id of the award the user chose to claim; it is only called from click handlers,
     * so `setListener` has to run before the user can tap a claim button.
     */
    public AwardClickListener listener;
    /**
     * Fetched in `initView`; here it only supplies the stored user birthday for the birthday
     * branch.
     */
    public SharedManager sharedManager;
    /**
     * Fetched in `initView`; supplies the customer-service chat id that the birthday, material and
     * coin branches check before choosing between in-app chat and the external URL.
     */
    public OtherManager otherManager;

    /**
     * Only stores the inputs; no views exist yet. `BaseDialog` later calls `onCreateView`, which
     * uses these fields, so they are all set before any layout work happens.
     */
    public VipInfoDialog(Context context, int userLevel , int level , VIPBannerBean banner, UserVipDetailBean vipDetail){
        super(context);
        // With both cancel paths off, the dialog closes only through `iv_close`, the birthday
        // "setting" button, or code that calls `dismiss()`.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.userLevel = userLevel;
        this.level = level;
        this.banner = banner;
        this.vipDetail = vipDetail;
    }

    /**
     * Replaces any earlier listener; there is a single listener slot, shared by every claim button
     * and by the nested picker callbacks.
     */
    public void setListener(AwardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the layout that `onCreateView` chose, using an if-else chain over award codes that
     * mirrors the one there. Each branch looks up view ids that only its own layout defines, so
     * adding or moving a code requires changing both chains together. The managers are fetched
     * here rather than in the constructor, so they exist only once the view is created.
     */
    private void initView(View inflate) {
        sharedManager = SharedManager.getInstance(context);
        otherManager = OtherManager.getInstance(context);
        // `onClick` below handles this id by dismissing the dialog.
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);

        ImageView iv_icon = inflate.findViewById(R.id.iv_icon);
        // A level outside 1 to 6 matches no case, and the icon keeps whatever image the layout
        // declares.
        switch (level){
            case 1:
                iv_icon.setImageResource(R.mipmap.dialog_vip_one_bg);
                break;
            case 2:
                iv_icon.setImageResource(R.mipmap.dialog_vip_two_bg);
                break;
            case 3:
                iv_icon.setImageResource(R.mipmap.dialog_vip_three_bg);
                break;
            case 4:
                iv_icon.setImageResource(R.mipmap.dialog_vip_four_bg);
                break;
            case 5:
                iv_icon.setImageResource(R.mipmap.dialog_vip_five_bg);
                break;
            case 6:
                iv_icon.setImageResource(R.mipmap.dialog_vip_six_bg);
                break;
        }

        // These four views are read before the branch is known, and every branch uses only the
        // ones its layout provides.
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tv_dialog_click = inflate.findViewById(R.id.tv_dialog_click);
        LinearLayout ll_look = inflate.findViewById(R.id.ll_look);
        TextView tv_get = inflate.findViewById(R.id.tv_get);
        // `this` is the listener here, and `onClick` acts only on `iv_close`, so taps on `tv_get`
        // or `tv_look` do nothing unless a branch below installs its own listener, which replaces
        // this one.
        tv_get.setOnClickListener(this);
        TextView tv_look = inflate.findViewById(R.id.tv_look);
        tv_look.setOnClickListener(this);

        // Most branches read 0 as "not yet" and 1 as "done", but the meaning of 1 differs by
        // branch: the badge-style flows treat 0 as claimable, while birthday, box, material and
        // coin treat 1 as the actionable state.
        int status = banner.getStatus();//奖励状态 0：未领取 1:已领取
        String code = banner.getCode();
        // Badge flow. It shows the duration, icon, name and description; while unclaimed it offers
        // a claim button gated by level, and once claimed it switches to a "look" row.
        if (VipAwardCodes.BADGE.equals(code)){//专属徽章
            tv_name.setText(context.getString(R.string.exclusive_badge));
            int day = banner.getDay();
            String icon = banner.getIcon();
            String proname = banner.getProname();
            int prop_id = banner.getProp_id();
            // A positive prop id overrides the banner's own name with the name stored in local
            // JSON via `SaveJsonUtil`; 0 or a negative id keeps `banner.getProname()`.
            if (prop_id > 0){
                proname = SaveJsonUtil.getPropNameById(context,prop_id);
            }
            String illustrate = banner.getIllustrate();

            TextView tv_avatar_day = inflate.findViewById(R.id.tv_avatar_day);
            // INVISIBLE rather than GONE, so a zero-day badge keeps the label's space and the
            // layout does not shift; the text is still set, so it reads as 0 days if it is shown.
            CommonHelper.setViewVisibility(tv_avatar_day, day == 0 ? View.INVISIBLE : View.VISIBLE);
            tv_avatar_day.setText(context.getString(R.string.s_day, String.valueOf(day)));
            ImageView iv_avatar_image = inflate.findViewById(R.id.iv_avatar_image);
            GlideImageLoad.loadNormalPicture(context,icon,iv_avatar_image);
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            tv_avatar_name.setText(proname);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(illustrate);

            if (status == 0) {
                CommonHelper.setViewVisibility(tv_dialog_click, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_look, View.GONE);
                // Example: userLevel 3, level 2 gives the "draw down" text in dark colour on the
                // gradient background; userLevel 1, level 2 gives greyed "unclaimed" text, and the
                // listener below ignores the tap.
                tv_dialog_click.setText(userLevel >= level ? context.getString(R.string.draw_down) : context.getString(R.string.unclaimed));
                tv_dialog_click.setTextColor(userLevel >= level ? context.getColor(R.color.color_31291e) : context.getColor(R.color.color_cbc8c2));
                tv_dialog_click.setBackgroundResource(userLevel >= level ? R.drawable.gradient_faefd3_2_f5cb9b_cr30 : R.mipmap.btn_vip_dialog_unclick_bg);
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same level test as the styling above, so a greyed button never fires
                        // the listener.
                        if (userLevel >= level) {
                            if (vipDetail != null) {
                                // Collects every award in this level's list whose code matches the
                                // banner code. The size check needs at least level + 1 lists; for
                                // level 2 that is 3 lists, because index `level` is read directly.
                                List<UserVipDetailBean.VipAwardsBean> vipAwardsBeans = new ArrayList<>();
                                List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = vipDetail.getVip_awards();
                                if (vip_awards != null && vip_awards.size() > level) {
                                    for (UserVipDetailBean.VipAwardsBean vipAwardsBean : vip_awards.get(level)) {
                                        if (code.equals(vipAwardsBean.getCode())) {
                                            vipAwardsBeans.add(vipAwardsBean);
                                        }
                                    }
                                }
                                // More than one match means the user must pick. The `return` keeps
                                // the banner id from also being reported; with zero or one match
                                // the flow falls through to the banner id below.
                                if (vipAwardsBeans.size() > 1) {
                                    new VipLevelRewardDialog(context, vipAwardsBeans, new VipLevelRewardDialog.OnVipAwardClickListener() {
                                        @Override
                                        public void onAwardClick(int position) {
                                            // This passes the id of the award chosen in
                                            // the list, not banner's id.
                                            listener.onAwardSelected(position);
                                        }
                                    }).show();
                                    return;
                                }
                            }
                            // The fallback path, taken when `vipDetail` is null, the level list is
                            // missing, or at most one award matches.
                            if (banner != null) {
                                int id = banner.getId();
                                listener.onAwardSelected(id);
                            }
                        }
                    }
                });
            }else {
                // Any non-zero status hides the claim button and shows the "look" row, which opens
                // the dress-up screen with argument 1. The other branches pass 0, 3 or 4 for their
                // own award types.
                CommonHelper.setViewVisibility(tv_dialog_click, View.GONE);
                CommonHelper.setViewVisibility(ll_look, View.VISIBLE);
                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDressActivity.start(context, 1);
                    }
                });
            }
        }else if (VipAwardCodes.AVATAR_FRAME.equals(code)){//专属头像框
            tv_name.setText(context.getString(R.string.exclusive_avatar_frame));
            int day = banner.getDay();
            String icon = banner.getIcon();
            String proname = banner.getProname();
            String illustrate = banner.getIllustrate();

            TextView tv_avatar_day = inflate.findViewById(R.id.tv_avatar_day);
            CommonHelper.setViewVisibility(tv_avatar_day, day == 0 ? View.INVISIBLE : View.VISIBLE);
            tv_avatar_day.setText(context.getString(R.string.s_day, String.valueOf(day)));
            ImageView iv_avatar_image = inflate.findViewById(R.id.iv_avatar_image);
            GlideImageLoad.loadNormalPicture(context,icon,iv_avatar_image);
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            tv_avatar_name.setText(proname);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(illustrate);

            if (status == 0) {
                CommonHelper.setViewVisibility(tv_dialog_click, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_look, View.GONE);
                tv_dialog_click.setText(userLevel >= level ? context.getString(R.string.draw_down) : context.getString(R.string.unclaimed));
                tv_dialog_click.setTextColor(userLevel >= level ? context.getColor(R.color.color_31291e) : context.getColor(R.color.color_cbc8c2));
                tv_dialog_click.setBackgroundResource(userLevel >= level ? R.drawable.gradient_faefd3_2_f5cb9b_cr30 : R.mipmap.btn_vip_dialog_unclick_bg);
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userLevel >= level) {
                            if (vipDetail != null) {
                                List<UserVipDetailBean.VipAwardsBean> vipAwardsBeans = new ArrayList<>();
                                List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = vipDetail.getVip_awards();
                                if (vip_awards != null && vip_awards.size() > level) {
                                    for (UserVipDetailBean.VipAwardsBean vipAwardsBean : vip_awards.get(level)) {
                                        if (code.equals(vipAwardsBean.getCode())) {
                                            vipAwardsBeans.add(vipAwardsBean);
                                        }
                                    }
                                }
                                if (vipAwardsBeans.size() > 1) {
                                    new VipLevelRewardDialog(context, vipAwardsBeans, new VipLevelRewardDialog.OnVipAwardClickListener() {
                                        @Override
                                        public void onAwardClick(int position) {
                                            listener.onAwardSelected(position);
                                        }
                                    }).show();
                                    return;
                                }
                            }
                            if (banner != null) {
                                int id = banner.getId();
                                listener.onAwardSelected(id);
                            }
                        }
                    }
                });
            }else {
                CommonHelper.setViewVisibility(tv_dialog_click, View.GONE);
                CommonHelper.setViewVisibility(ll_look, View.VISIBLE);
                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDressActivity.start(context, 0);
                    }
                });
            }
        }else if (VipAwardCodes.SEARCH_FRAME.equals(code)){//搜索信令框
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            int imgId = R.mipmap.dialog_vip_avatar_bg_one;
            switch (level){
                case 1:
                    imgId = R.mipmap.dialog_vip_avatar_bg_one;
                    break;
                case 2:
                    imgId = R.mipmap.dialog_vip_avatar_bg_two;
                    break;
                case 3:
                    imgId = R.mipmap.dialog_vip_avatar_bg_three;
                    break;
                case 4:
                    imgId = R.mipmap.dialog_vip_avatar_bg_four;
                    break;
                case 5:
                    imgId = R.mipmap.dialog_vip_avatar_bg_five;
                    break;
                case 6:
                    imgId = R.mipmap.dialog_vip_avatar_bg_six;
                    break;
            }

            iv_bg.setImageResource(imgId);
            // Status 0 gives grey "not obtained" text on the disabled background; any other value
            // gives "obtained" with the outlined style.
            tv_dialog_click.setTextColor(status == 0 ? context.getColor(R.color.color_cbcbc2) : context.getColor(R.color.color_f5cb9b));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.EXPERIENCE_VALUE.equals(code)){//VIP会员发布的经验值
            tv_name.setText(context.getString(R.string.experience_value_reward));
            int diamond = banner.getDiamond();
            TextView tv_score = inflate.findViewById(R.id.tv_score);
            tv_score.setText("+"+diamond);
            tv_dialog_click.setTextColor(status == 0 ? context.getColor(R.color.color_cbcbc2) : context.getColor(R.color.color_f5cb9b));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.VISITOR_LOG.equals(code)){//VIP会员主页可查看访客数
            tv_name.setText(context.getString(R.string.visitor_s_record));
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));
            tv_dialog_click.setTextColor(status == 0 ? context.getColor(R.color.color_cbc8c2) : context.getColor(R.color.color_f5cb9b));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_transparent_solid_30radius_bg);

        }else if (VipAwardCodes.COLLECT_FRAME.equals(code)){//点赞头像框
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.COMMENT_FRAME.equals(code)){//评论头像框
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            int imgId = R.mipmap.icon_dialog_vip_comment_show_six;
            switch (level){
                case 1:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_one;
                    break;
                case 2:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_two;
                    break;
                case 3:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_three;
                    break;
                case 4:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_four;
                    break;
                case 5:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_five;
                    break;
                case 6:
                    imgId = R.mipmap.icon_dialog_vip_comment_show_six;
                    break;
            }

            iv_bg.setImageResource(imgId);
            tv_dialog_click.setTextColor(status == 0 ? context.getColor(R.color.color_cbcbc2) : context.getColor(R.color.color_f5cb9b));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        } else if (VipAwardCodes.CHAT_CHARTLET.equals(code)){//聊天专属对话框
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.BIRTHDAY_PRIZE.equals(code)){//vip会员生日奖励
            TextView tv_your_birthday = inflate.findViewById(R.id.tv_your_birthday);
            RecyclerView rv_birthday = inflate.findViewById(R.id.rv_birthday);
            List<BirthdayGiftBean> birthdayGiftBeanList = new ArrayList<>();
            // Three entries in the three-column grid of `setupBirthdayRewards` fill exactly one
            // row.
            birthdayGiftBeanList.add(new BirthdayGiftBean(R.mipmap.icon_dialog_birthday_gift_one,context.getString(R.string.recharge_discount)));
            birthdayGiftBeanList.add(new BirthdayGiftBean(R.mipmap.icon_dialog_birthday_gift_two,context.getString(R.string.birthday_avatar_frame)));
            birthdayGiftBeanList.add(new BirthdayGiftBean(R.mipmap.icon_dialog_birthday_gift_three,context.getString(R.string.birthday_running_lantern)));
            setupBirthdayRewards(rv_birthday,birthdayGiftBeanList);

            String user_birthday = sharedManager.getUserBirthday();
            // An empty value and the string "0" both count as "no birthday" and show the "not set"
            // text; the same two-part test is repeated below to choose the button.
            tv_your_birthday.setText(TextUtils.isEmpty(user_birthday) || "0".equals(user_birthday) ? context.getString(R.string.not_set):user_birthday);

            if(!TextUtils.isEmpty(user_birthday) && !"0".equals(user_birthday)){
                // Here status 1, not 0, enables the button: userLevel 2, level 2, status 1 gives
                // the dark gradient style, while status 0 or a lower user level greys it out. The
                // text is the same in both cases.
                tv_dialog_click.setTextColor(userLevel >= level && status == 1 ? context.getColor(R.color.color_31291e) : context.getColor(R.color.color_cbc8c2));
                tv_dialog_click.setBackgroundResource(userLevel >= level && status == 1 ? R.drawable.gradient_faefd3_2_f5cb9b_cr30 : R.mipmap.btn_vip_dialog_unclick_bg);
                tv_dialog_click.setText(context.getString(R.string.contact_customer_service_to_collect));
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checks the styling condition, so a greyed button does nothing when
                        // tapped.
                        if (userLevel >= level && status == 1) {
                            // If a customer-service chat id is stored, it opens an in-app private
                            // chat with it; otherwise it opens the configured URL with
                            // ACTION_VIEW, which leaves the app.
                            if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                                RongImManager.getInstance().startPrivateChat(context, otherManager.getCustomerRongyunid(), context.getString(R.string.customer_service));
                            }else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(AppConfig.whatsappUrl));
                                context.startActivity(intent);
                            }

                        }

                    }
                });
            }else {
                // No birthday yet: the button is always styled active, with no level or status
                // check.
                tv_dialog_click.setTextColor(context.getColor(R.color.color_31291e));
                tv_dialog_click.setBackgroundResource(R.drawable.gradient_faefd3_2_f5cb9b_cr30);
                tv_dialog_click.setText(context.getString(io.rong.callkit.R.string.setting));
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditDataActivity.newInstance(context);
                        // Dismissed after starting the edit screen, so the user does not return to
                        // a dialog that still shows the old "not set" state.
                        dismiss();
                    }
                });
            }

        }else if (VipAwardCodes.BOX_PRIZE.equals(code)){//VIP会员专享宝箱
            tv_name.setText(context.getString(R.string.exclusive_treasure_chest));
            String proname = banner.getProname();
            ImageView iv_avatar_image = inflate.findViewById(R.id.iv_avatar_image);
            iv_avatar_image.setImageResource(R.mipmap.icon_dialog_vip_box_prize);
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            tv_avatar_name.setText(proname);

            tv_dialog_click.setTextColor(context.getColor(status == 0 ? R.color.color_cbc8c2 : R.color.color_31291e));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg: R.drawable.gradient_faefd3_2_f5cb9b_cr30);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.go_and_collect_it));

            tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 1) {
                        TaskActivity.newInstance(context);
                    }
                }
            });

        }else if (VipAwardCodes.MARQUEE.equals(code)){//VIP跑马灯
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            TextView tv_avatar_day = inflate.findViewById(R.id.tv_avatar_day);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            int day = banner.getDay();
            String proname = banner.getProname();
            String illustrate = banner.getIllustrate();

            CommonHelper.setViewVisibility(tv_avatar_day, day > 0 ? View.VISIBLE : View.GONE);
            tv_avatar_day.setText(context.getString(R.string.s_day, String.valueOf(day)));
            tv_avatar_name.setText(proname);
            tv_describe.setText(illustrate);

            if (status == 0) {
                CommonHelper.setViewVisibility(tv_dialog_click, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_look, View.GONE);
                // `level > userLevel` is the negation of `userLevel >= level`, so the styling
                // agrees with the click check inside the listener.
                tv_dialog_click.setTextColor(level > userLevel ? context.getColor(R.color.color_cbcbc2):context.getColor(R.color.color_31291e));
                tv_dialog_click.setBackgroundResource(level > userLevel ? R.mipmap.btn_vip_dialog_unclick_bg: R.drawable.gradient_faefd3_2_f5cb9b_cr30);
                tv_dialog_click.setText(level > userLevel ? context.getString(R.string.unclaimed):context.getString(R.string.draw_down));
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userLevel >= level) {
                            if (vipDetail != null) {
                                List<UserVipDetailBean.VipAwardsBean> vipAwardsBeans = new ArrayList<>();
                                List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = vipDetail.getVip_awards();
                                if (vip_awards != null && vip_awards.size() > level) {
                                    for (UserVipDetailBean.VipAwardsBean vipAwardsBean : vip_awards.get(level)) {
                                        if (code.equals(vipAwardsBean.getCode())) {
                                            vipAwardsBeans.add(vipAwardsBean);
                                        }
                                    }
                                }
                                if (vipAwardsBeans.size() > 1) {
                                    new VipLevelRewardDialog(context, vipAwardsBeans, new VipLevelRewardDialog.OnVipAwardClickListener() {
                                        @Override
                                        public void onAwardClick(int position) {
                                            listener.onAwardSelected(position);
                                        }
                                    }).show();
                                    return;
                                }
                            }
                            if (banner != null) {
                                int id = banner.getId();
                                listener.onAwardSelected(id);
                            }
                        }
                    }
                });
            } else if (status == 1) {
                CommonHelper.setViewVisibility(tv_dialog_click, View.GONE);
                CommonHelper.setViewVisibility(ll_look, View.VISIBLE);
                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDressActivity.start(context, 3);
                    }
                });
            }

        }else if (VipAwardCodes.MINE_SET.equals(code)){//个人设置界面

            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            TextView tv_avatar_day = inflate.findViewById(R.id.tv_avatar_day);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            int day = banner.getDay();
            String proname = banner.getProname();
            String illustrate = banner.getIllustrate();

            CommonHelper.setViewVisibility(tv_avatar_day, day > 0 ? View.VISIBLE : View.GONE);
            tv_avatar_day.setText(context.getString(R.string.s_day, String.valueOf(day)));
            tv_avatar_name.setText(proname);
            tv_describe.setText(illustrate);

            if (status == 0) {
                tv_dialog_click.setTextColor(level > userLevel ? context.getColor(R.color.color_cbcbc2):context.getColor(R.color.color_31291e));
                tv_dialog_click.setBackgroundResource(level > userLevel ? R.mipmap.btn_vip_dialog_unclick_bg: R.drawable.gradient_faefd3_2_f5cb9b_cr30);
                tv_dialog_click.setText(level > userLevel ? context.getString(R.string.unclaimed):context.getString(R.string.draw_down));

                CommonHelper.setViewVisibility(tv_dialog_click, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_look, View.GONE);
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userLevel >= level) {
                            if (vipDetail != null) {
                                List<UserVipDetailBean.VipAwardsBean> vipAwardsBeans = new ArrayList<>();
                                List<List<UserVipDetailBean.VipAwardsBean>> vip_awards = vipDetail.getVip_awards();
                                if (vip_awards != null && vip_awards.size() > level) {
                                    for (UserVipDetailBean.VipAwardsBean vipAwardsBean : vip_awards.get(level)) {
                                        if (code.equals(vipAwardsBean.getCode())) {
                                            vipAwardsBeans.add(vipAwardsBean);
                                        }
                                    }
                                }
                                if (vipAwardsBeans.size() > 1) {
                                    new VipLevelRewardDialog(context, vipAwardsBeans, new VipLevelRewardDialog.OnVipAwardClickListener() {
                                        @Override
                                        public void onAwardClick(int position) {
                                            listener.onAwardSelected(position);
                                        }
                                    }).show();
                                    return;
                                }
                            }
                            if (banner != null) {
                                int id = banner.getId();
                                listener.onAwardSelected(id);
                            }
                        }
                    }
                });
            } else if (status == 1) {
                CommonHelper.setViewVisibility(tv_dialog_click, View.GONE);
                CommonHelper.setViewVisibility(ll_look, View.VISIBLE);
                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDressActivity.start(context, 4);
                    }
                });
            }

        }else if (VipAwardCodes.HOME_STATE.equals(code)){ //首页状态
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg: R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.CHAT_ROOM_BACKGROUND.equals(code)){//自定义聊天背景
            tv_name.setText(context.getString(R.string.custom_chat_room_background));
            RoundImageView riv_bg = inflate.findViewById(R.id.riv_bg);
            riv_bg.setImageResource(R.mipmap.vip_chat_room_bg);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(context.getString(R.string.vip_chat_room_bg_describe));

            tv_get.setText(userLevel >= level && status == 1 ? context.getString(R.string.obtained) : context.getString(R.string.not_obtained));

            // Replaces the `this` listener set earlier, so "look" opens the background list
            // filtered by "bg_chat" whatever the status or level.
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VIPBackGroundSetListActivity.start(context,"bg_chat");
                }
            });

        } else if (VipAwardCodes.CALL_DISPLAY.equals(code)){//通话展示样式
            tv_name.setText(context.getString(R.string.dial_up_display));
            RoundImageView riv_bg = inflate.findViewById(R.id.riv_bg);
            riv_bg.setImageResource(R.mipmap.vip_call_bg);
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(context.getString(R.string.vip_audio_video_bg_describe));

            tv_get.setText(userLevel >= level && status == 1 ? context.getString(R.string.obtained) : context.getString(R.string.not_obtained));
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VIPBackGroundSetListActivity.start(context,"bg_av");
                }
            });

        }else if (VipAwardCodes.NICKNAME.equals(code)){//更改昵称
            // Only the status text is set; styling comes from the layout.
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));

        }else if (VipAwardCodes.VIP_CUSTOMER_SERVICE.equals(code)){
            //vip专属客服对话框
            tv_name.setText(context.getString(R.string.vip_customer_service));

        }else if (VipAwardCodes.SQUARE_POST.equals(code)){
            //vip在广场中发帖可置顶
            tv_name.setText(context.getString(R.string.posting_on_the_square));

        }else if (VipAwardCodes.GIFT_EFFECTS.equals(code)){//盲盒
            tv_name.setText(context.getString(R.string.exclusive_gift_effects));
            ImageView iv_avatar_image = inflate.findViewById(R.id.iv_avatar_image);
            iv_avatar_image.setImageResource(R.mipmap.icon_dialog_vip_av_interfere);
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            tv_avatar_name.setText(context.getString(R.string.exclusive_gift_effects));
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(context.getString(R.string.vip_av_interfere_bg_describe));

            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg :R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg );
            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained):context.getString(R.string.obtained));
        }else if (VipAwardCodes.SQUARE_INTERACTION.equals(code)){//广场互动
            // nothing to set up for this award
        }else if (VipAwardCodes.MATERIAL_AWARD.equals(code)) {//素材奖励
            tv_dialog_click.setTextColor(context.getColor(status == 0 ? R.color.color_cbc8c2 : R.color.color_31291e));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.gradient_faefd3_2_f5cb9b_cr30);

            if (status == 1) {
                tv_dialog_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                            RongImManager.getInstance().startPrivateChat(context, otherManager.getCustomerRongyunid(), context.getString(R.string.customer_service));
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.whatsappUrl));
                            context.startActivity(intent);
                        }
                    }
                });
            }

        }else if (VipAwardCodes.ZB_AWARD.equals(code)){//珍币奖励领取条件
            if (status == 0) {
                tv_get.setTextColor(context.getColor(R.color.color_cbc8c2));
                tv_get.setBackgroundResource(R.mipmap.btn_vip_dialog_unclick_bg);
                tv_look.setTextColor(context.getColor(R.color.color_cbc8c2));
                tv_look.setBackgroundResource(R.mipmap.btn_vip_dialog_unclick_bg);
            }else if (status == 1){//已领取
                tv_get.setTextColor(context.getColor(R.color.color_f5cb9b));
                tv_get.setBackgroundResource(R.drawable.shape_f5cb9b_stroke_28272f_solid_30radius_bg);
                tv_look.setTextColor(context.getColor(R.color.color_31291e));
                tv_look.setBackgroundResource(R.drawable.gradient_faefd3_2_f5cb9b_cr30);

                tv_get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(otherManager.getCustomerRongyunid())) {
                            RongImManager.getInstance().startPrivateChat(context, otherManager.getCustomerRongyunid(), context.getString(R.string.customer_service));
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.whatsappUrl));
                            context.startActivity(intent);
                        }
                    }
                });

                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = banner.getId();
                        CharmAssetActivity.start(context,id);
                    }
                });
            }

        }else if (VipAwardCodes.CAMERA_FUNCTION.equals(code)) {//发送视频与图片
            tv_name.setText(context.getString(R.string.camera_function));
            ImageView iv_avatar_image = inflate.findViewById(R.id.iv_avatar_image);
            iv_avatar_image.setImageResource(R.mipmap.icon_vip_chat_send_media_dialog);
            TextView tv_avatar_name = inflate.findViewById(R.id.tv_avatar_name);
            tv_avatar_name.setText(context.getString(R.string.vip_send_pictures_or_videos));
            TextView tv_describe = inflate.findViewById(R.id.tv_describe);
            tv_describe.setText(context.getString(R.string.camera_function_hint));

            tv_dialog_click.setText(status == 0 ? context.getString(R.string.not_obtained) : context.getString(R.string.obtained));
            tv_dialog_click.setTextColor(status == 0 ? context.getColor(R.color.color_cbc8c2) : context.getColor(R.color.color_f5cb9b));
            tv_dialog_click.setBackgroundResource(status == 0 ? R.mipmap.btn_vip_dialog_unclick_bg : R.drawable.shape_f5cb9b_stroke_transparent_solid_30radius_bg);

        }
    }

    /**
     * Turns the view's current text into a span with a vertical two-colour gradient, running from
     * y 0 to the text size and mirrored beyond that. It has to run after the final text is set,
     * because it copies the text at call time and spans all of it.
     */
    private void applyGradientText(TextView textView){
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getTextSize(), new int[]{context.getColor(R.color.color_faefd3), context.getColor(R.color.color_f5cb9b)}, null, Shader.TileMode.MIRROR);
        spannableString.setSpan(new GradientTextSpan(linearGradient), 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Shows the gift list in a three-column grid; `convert` binds each item's drawable id and
     * label to the row views of `layout_vip_birthday_reward_item`. Three items therefore make one
     * row, and four would wrap to a second.
     */
    public final void setupBirthdayRewards(RecyclerView rv_birthday, List<BirthdayGiftBean> birthdayGiftBeanList) {
        rv_birthday.setLayoutManager(new GridLayoutManager(context, 3));
        rv_birthday.setAdapter(new CommonAdapter<BirthdayGiftBean>(context, R.layout.layout_vip_birthday_reward_item, birthdayGiftBeanList) {
            @Override
            public void convert(ViewHolder holder, BirthdayGiftBean birthdayGiftBean, int position) {
                ImageView iv_reward = holder.getView(R.id.iv_reward);
                TextView tv_reward_name = holder.getView(R.id.tv_reward_name);

                iv_reward.setImageResource(birthdayGiftBean.getImageId());
                tv_reward_name.setText(birthdayGiftBean.getName());
            }
        });
    }


    /**
     * Called by `BaseDialog` to build the content view. It picks a layout from the banner code,
     * inflates it, and hands it to `initView`, whose branches expect the view ids of exactly this
     * mapping. Several codes share a layout: badge and avatar frame, background and call display,
     * customer service and square post, box and gift effects, visitor log and camera. Any unlisted
     * code falls to the generic frame layout.
     */
    @Override
    public View onCreateView() {
        // Every branch below assigns `resId`, including the final else, so this initial value
        // never reaches the inflate call.
        int resId = R.layout.dialog_vip_badge_frame;

        String code = banner.getCode();
        if (VipAwardCodes.BADGE.equals(code)){//专属徽章
            resId = R.layout.dialog_vip_badge_frame;
        }else if (VipAwardCodes.AVATAR_FRAME.equals(code)){//专属头像框
            resId = R.layout.dialog_vip_badge_frame;
        }else if (VipAwardCodes.SEARCH_FRAME.equals(code)){//搜索信令框
            resId = R.layout.dialog_vip_search_frame;
        }else if (VipAwardCodes.EXPERIENCE_VALUE.equals(code)){//VIP会员发布的经验值
            resId = R.layout.dialog_vip_experience_value;
        }else if (VipAwardCodes.VISITOR_LOG.equals(code)){//VIP会员主页可查看访客数
            resId = R.layout.dialog_vip_visitor_log;
        }else if (VipAwardCodes.COLLECT_FRAME.equals(code)){//点赞头像框
            resId = R.layout.dialog_vip_collect_frame;
        }else if (VipAwardCodes.COMMENT_FRAME.equals(code)){//评论头像框
            resId = R.layout.dialog_vip_comment_frame;
        }else if (VipAwardCodes.CHAT_CHARTLET.equals(code)){//聊天专属对话框
            resId = R.layout.dialog_vip_chat_chartlet;
        }else if (VipAwardCodes.BIRTHDAY_PRIZE.equals(code)){//vip生日奖励
            resId = R.layout.dialog_vip_birthday_prize_frame;
        }else if (VipAwardCodes.BOX_PRIZE.equals(code)){//VIP会员专享宝箱
            resId = R.layout.dialog_vip_box_prize;
        }else if (VipAwardCodes.MARQUEE.equals(code)){//VIP跑马灯
            resId = R.layout.dialog_vip_marquee_frame;
        }else if (VipAwardCodes.MINE_SET.equals(code)){//个人设置界面
            resId = R.layout.dialog_vip_mine_set_frame;
        }else if (VipAwardCodes.HOME_STATE.equals(code)){ //首页状态
            resId = R.layout.dialog_vip_home_state;
        }else if (VipAwardCodes.CHAT_ROOM_BACKGROUND.equals(code) || VipAwardCodes.CALL_DISPLAY.equals(code)){//自定义聊天背景与通话展示样式
            resId = R.layout.dialog_vip_about_bg_frame;
        }else if (VipAwardCodes.NICKNAME.equals(code)){//更改昵称
            resId = R.layout.dialog_vip_nickname_frame;
        }else if (VipAwardCodes.VIP_CUSTOMER_SERVICE.equals(code) || VipAwardCodes.SQUARE_POST.equals(code)){
            //vip专属客服对话框 vip在广场中发帖可置顶
            resId = R.layout.dialog_exclusive_avatar_frame;
        }else if (VipAwardCodes.GIFT_EFFECTS.equals(code)){//盲盒
            resId = R.layout.dialog_vip_box_prize;
        }else if (VipAwardCodes.SQUARE_INTERACTION.equals(code)){//广场互动
            resId = R.layout.dialog_vip_square_interaction;
        }else if (VipAwardCodes.MATERIAL_AWARD.equals(code)) {//素材奖励
            resId = R.layout.dialog_vip_material_award;
        }else if (VipAwardCodes.ZB_AWARD.equals(code)){//珍币领取条件
            resId = R.layout.dialog_vip_zb_award;
        } else if (VipAwardCodes.CAMERA_FUNCTION.equals(code)) {//发送视频与图片
            resId = R.layout.dialog_vip_visitor_log;
        } else {
            resId = R.layout.dialog_exclusive_avatar_frame;
        }

        // With a null parent, the root's `layout_*` attributes are not applied here; sizing is
        // left to `BaseDialog`.
        View inflate = View.inflate(context, resId, null);
        initView(inflate);
        return inflate;
    }


    /**
     * Single callback for claim taps. The int is either `banner.getId()` or the value
     * `VipLevelRewardDialog` passes to its own callback, and the receiver cannot tell which path
     * produced it.
     */
    public interface AwardClickListener{

        void onAwardSelected(int id);

    }

    /**
     * Required by `BaseDialog` and left empty: all view setup already happened in `onCreateView`.
     */
    @Override
    public void setUiBeforShow() {

    }

    /**
     * Shared by the close button and by `tv_get` and `tv_look` until a branch replaces their
     * listeners. Only `iv_close` has an effect, so the other two are inert unless their branch
     * overrides them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }
    }

    /**
     * Turns dimming off and then shows the dialog, so the screen behind stays at full brightness;
     * a plain `show()` keeps whatever dim setting is already in effect.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();

    }
}
