/*
 * Fills a contest page from the detail object held in the static
 * HostActivity.goddessContestDetail: a header showing either a three-slot podium or a countdown,
 * and one list that switches between a two-column grid of blogger_list entries and a linear list
 * of vote_list entries. setupContent finds every view and preloads two SVGA boards. onViewCreated
 * then wires the tabs, the list binding and the scroll fade, and fills the header and the initial
 * list. The selected state of tabIcon is the shared flag: tab switching sets it, and item binding
 * and item clicks read it to pick the layout and the behaviour.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextFormatUtil;
import app.dialog.GoddessRuleDialog;
import androidx.core.graphics.ColorUtils;
import com.jallalor.trimo.route.HostPageType;
import app.recycler.GridSpacingDecoration;
import app.recycler.SpaceItemDecoration;
import app.util.ImageLoader;
import app.util.ScreenHelper;
import app.util.ScreenSize;
import app.util.DateUtils2;
import app.util.ViewLayoutUtils;

import com.google.android.material.tabs.TabLayout;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.util.SVGAUtil;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.widget.CountdownLinearView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.IconView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * 女神赛事详情
 */
public class GoddessGameEndFrag extends RouteBaseFrag implements View.OnClickListener {

    /**
     * Its background goes from transparent to opaque white as the content scrolls; see
     * initScrollListener.
     */
    public ConstraintLayout actionBarLayout;

    /**
     * A sticky copy of the tabs that is shown only once the scroll fade has fully completed, and
     * hidden again when scrolled back up.
     */
    public SelfTabLayout tabLayout;
    public IconView backIcon;
    public TextView titleText;
    public ImageView ruleIcon;
    public ImageView historyIcon;
    public NestedScrollView contentScroll;
    public LinearLayout bestTalentBg;
    public ImageFilterView bestTalentHead;
    public TextView labelBestTalent;
    public TextView bestTalentName;
    //明星区域
    public LinearLayout bestPopularityBg;
    public ImageFilterView bestPopularityHead;
    public TextView labelBestPopularity;
    public TextView bestPopularityName;

    /**
     * Its selected state is the only record of which tab is active: true for index 1 (vote_list),
     * false for index 0 (blogger_list). onBind and handleClick branch on it, so it must be set
     * before the list data is replaced.
     */
    public ImageView tabIcon;//选中时表示当前为我的投票页签
    public LinearLayout emptyLayout;
    public RadioGroup tabRadioGroup;
    /**
     * One list reused by both tabs; initTabLayout swaps its item layout and layout manager, and
     * GoddessRankViewHolder holds views for both layouts.
     */
    public MenuRecycleView<GoddessRankViewHolder, GoddessContestDetailBean.ListBean> menuList;

    //有结果的布局
    public RelativeLayout haveResultLayout;
    /**
     * The podium slots are numbered by the win codes that fill them in onViewCreated (1/199,
     * 2/299, 3/399), not by their order in the layout.
     */
    public ImageFilterView championAvatar2;
    public TextView championName2;
    public ImageFilterView championAvatar1;
    public TextView championName1;
    public ImageFilterView championAvatar3;
    public TextView championName3;
    public TextView haveResultTitle;

    //无结果的布局
    public ConstraintLayout noResultLayout;
    /**
     * The countdown block and the participant count are filled on every onViewCreated, whichever
     * of the two header layouts ends up visible.
     */
    public StrokeTextView joinPersonsText;
    public TextView noResultTitle;
    /**
     * Shown when no future next_time exists; countdownLayout is shown instead when one does.
     */
    public LinearLayout noResultCountdown;
    public LinearLayout countdownLayout;
    public CountdownLinearView countdownView;
    /**
     * Receives getFree_votes() as a format argument, not as plain text.
     */
    public StyleTextView freeTicketText;

    /**
     * Created once in setupContent and reused for every tap on the rule icon.
     */
    public GoddessRuleDialog ruleDialog;

    /**
     * Each of the two players is loaded once from its asset and shared by every list row, which
     * plays it on its own boardSvga view.
     */
    public SVGAUtil talentSvga;
    public SVGAUtil popularitySvga;

    /**
     * Runs before onViewCreated uses any of these fields. It only finds views, sizes the podium,
     * hides the best-talent and best-popularity areas and registers click handlers; no data is
     * bound here.
     */
    @Override
    public void setupContent(View rootView, ViewGroup frameView) {
        // Loading the boards here, not per row, means rows that are bound repeatedly reuse the
        // same parsed animation.
        talentSvga = SVGAUtil.create(mActivity).loadFromAsset("svga/ic_best_talent_goddess_board.svga");
        talentSvga.setLoops(0);
        popularitySvga = SVGAUtil.create(mActivity).loadFromAsset("svga/ic_best_popularity_goddess_board.svga");
        popularitySvga.setLoops(0);
        actionBarLayout = rootView.findViewById(R.id.cl_action_bar);
        tabLayout = rootView.findViewById(R.id.stl_tab);
        backIcon = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        ruleIcon = rootView.findViewById(R.id.iv_rule_explain);
        historyIcon = rootView.findViewById(R.id.iv_history_record);
        contentScroll = rootView.findViewById(R.id.nsv_content);

        bestTalentBg = rootView.findViewById(R.id.ll_best_talent_bg);
        // Both best-area backgrounds start hidden and nothing in this class makes them visible.
        CommonHelper.setViewVisibility(bestTalentBg, View.GONE);
        bestTalentHead = rootView.findViewById(R.id.ifv_best_talent_goddess_head);
        labelBestTalent = rootView.findViewById(R.id.tv_label_best_talent);
        bestTalentName = rootView.findViewById(R.id.tv_best_talent_goddess_name);

        bestPopularityBg = rootView.findViewById(R.id.ll_best_popularity_bg);
        CommonHelper.setViewVisibility(bestPopularityBg, View.GONE);
        bestPopularityHead = rootView.findViewById(R.id.ifv_best_popularity_goddess_head);
        labelBestPopularity = rootView.findViewById(R.id.tv_label_best_popularity_goddess);
        bestPopularityName = rootView.findViewById(R.id.tv_best_popularity_goddess_name);

        tabIcon = rootView.findViewById(R.id.iv_tab);
        tabRadioGroup = rootView.findViewById(R.id.rg_tab);
        menuList = rootView.findViewById(R.id.mrv_list);
        emptyLayout = rootView.findViewById(R.id.ll_empty);

        //有结果的布局
        haveResultLayout = rootView.findViewById(R.id.rl_have_result);
        // The cast requires the podium's parent to be a ConstraintLayout; any other parent type
        // throws ClassCastException here.
        ConstraintLayout.LayoutParams haveResulLayoutParams = (ConstraintLayout.LayoutParams) haveResultLayout.getLayoutParams();
        haveResulLayoutParams.width = DeviceUtil.getScreenWidth(mContext);
        // Keeps the podium at a fixed 780:1125 height-to-width ratio at full screen width, using
        // integer division; a 1080 px wide screen gives 1080 * 780 / 1125 = 748 px high.
        haveResulLayoutParams.height = haveResulLayoutParams.width * 780 / 1125;
        haveResultLayout.setLayoutParams(haveResulLayoutParams);
        championAvatar2 = rootView.findViewById(R.id.ifv_goddess_game_champion_avatar2);
        championName2 = rootView.findViewById(R.id.tv_goddess_game_champion2);
        championAvatar1 = rootView.findViewById(R.id.ifv_goddess_game_champion_avatar1);
        championName1 = rootView.findViewById(R.id.tv_goddess_game_champion1);
        championAvatar3 = rootView.findViewById(R.id.ifv_goddess_game_champion_avatar3);
        championName3 = rootView.findViewById(R.id.tv_goddess_game_champion3);
        haveResultTitle = rootView.findViewById(R.id.tv_haveresult_title);

        //无结果的布局
        noResultLayout = rootView.findViewById(R.id.cl_no_result);
        joinPersonsText = rootView.findViewById(R.id.tv_join_persons);
        noResultTitle = rootView.findViewById(R.id.tv_noresult_title);
        noResultCountdown = rootView.findViewById(R.id.ll_noresult_countdown);
        countdownLayout = rootView.findViewById(R.id.cl_countdown);
        countdownView = rootView.findViewById(R.id.clv_poll_end);
        freeTicketText = rootView.findViewById(R.id.stv_free_ticket);

        // The three listeners all route to onClick, which tells them apart by view ID.
        backIcon.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        ruleDialog = GoddessRuleDialog.create(mActivity);
    }

    //滚动事件
    public final void initScrollListener() {
        // The scroll position drives a single 0..1 ratio that fades the title and action bar in,
        // tints the icons and shows the sticky tabs at the end.
        contentScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            // Zero means not yet measured; it is computed lazily on the first scroll event, once
            // the list has been laid out, and then kept for the listener's lifetime. Later layout
            // changes do not update it.
            public int threshold = 0;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The list's on-screen top, minus twice the status bar height, is the scroll
                // distance at which the header is considered fully scrolled away.
                Rect rect = ScreenSize.getVisibleRect(menuList);
                if (threshold == 0) {
                    threshold = rect.top - (ScreenHelper.getStatusBarHeight(mActivity)) * 2;
                }
                // Example: threshold 600 and scrollY 300 give radio 0.5, so the title is half
                // opaque and the action bar alpha is round(0.5 * 255) = 128. At scrollY 900, radio
                // is 1.5 and is clamped to 1 wherever it is applied.
                float radio = scrollY * 1.0f / threshold;
                titleText.setAlpha(Math.min(radio, 1.0f));
                int alpha = Math.round(radio * 255);
                int alphaColor = Color.argb(Math.min(alpha, 255), 255, 255, 255);
                actionBarLayout.setBackgroundColor(alphaColor);
                // blendARGB moves each icon from its over-image colour toward its over-white
                // colour in step with the background fade, using the same clamped ratio.
                backIcon.setColorFilter(ColorUtils.blendARGB(Color.WHITE, Color.parseColor("#808275"), Math.min(radio, 1.0f)));
                ruleIcon.setColorFilter(ColorUtils.blendARGB(Color.parseColor("#D14953"), Color.parseColor("#4A4843"), Math.min(radio, 1.0f)));
                historyIcon.setColorFilter(ColorUtils.blendARGB(Color.parseColor("#D14953"), Color.parseColor("#4A4843"), Math.min(radio, 1.0f)));
                // The clamped ratio equals exactly 1 only when scrollY has reached threshold or
                // passed it, so the sticky tabs appear at that point and hide again below it.
                tabLayout.setVisibility(Math.min(radio, 1.0f) == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    //初始化不同页签下的不同列表布局页面
    public final void initRecyclerList() {
        // Registers the shared holder class and the item binding used by both tabs; the layout
        // itself is chosen later in initTabLayout.
        menuList.setItemClass(GoddessRankViewHolder.class);
        menuList.addItemDecoration(new GridSpacingDecoration(2, 8, false));
        menuList.setOnListener(new MenuRecycleView.ItemListener<GoddessRankViewHolder, GoddessContestDetailBean.ListBean>() {
            // Every visibility and image is set explicitly in each branch, because RecyclerView
            // reuses holders and would otherwise keep state from the previously bound item.
            @Override
            public void onBind(GoddessRankViewHolder holder, int position, GoddessContestDetailBean.ListBean data) {
                ImageLoader.create().loadUrl(holder.headAvatar, data.getAvatar());
                holder.nameText.setText(data.getNick_name());
                holder.multipleRebateText.setFormatArgs(data.getOdds());

                // Totals stay hidden as "--" until the contest detail reports settle_status 1; a
                // missing detail or detail body also leaves "--".
                String contestStatus = "--";
                if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getDetail() != null) {
                    if (HostActivity.goddessContestDetail.getDetail().getSettle_status() == 1) {
                        contestStatus = String.valueOf(data.getTotal_votes());
                    }
                }
                holder.totalTicketText.setFormatArgs(contestStatus);
                // Clears any padding a recycled or decorated item view may carry, so spacing comes
                // only from the item decorations.
                holder.itemView.setPadding(0, 0, 0, 0);

                // Codes 1, 2, 3, 199, 299 and 399 mark a row as talent. In the grid they select
                // the larger 16 size for the highlighted total instead of 12.
                boolean tempTalent = false;
                if ("1".equals(data.getWin()) || "2".equals(data.getWin()) || "3".equals(data.getWin())
                        || "199".equals(data.getWin()) || "299".equals(data.getWin()) || "399".equals(data.getWin())) {
                    tempTalent = true;
                }
                boolean isTalent = tempTalent;

                // Codes 99, 199, 299 and 399 mark a row as popularity, so 199, 299 and 399 belong
                // to both sets. In the grid this enlarges the like count and plays a board
                // animation.
                boolean tempPopularity = false;
                if ("99".equals(data.getWin()) || "199".equals(data.getWin()) || "299".equals(data.getWin())
                        || "399".equals(data.getWin())) {
                    tempPopularity = true;
                }
                boolean isPopularity = tempPopularity;

                // vote_list layout: the views that belong only to the grid are hidden, and the row
                // shows the user's own votes and the award.
                if (tabIcon.isSelected()) {
                    holder.itemView.setBackground(null);
                    holder.myTicketText.setText(String.valueOf(data.getVotes()));
                    holder.issueNumText.setVisibility(View.GONE);
                    holder.viewDetailText.setVisibility(View.GONE);
                    holder.likeNumText.setVisibility(View.GONE);
                    // An empty or null award is shown as "0" rather than left blank.
                    holder.rebateDiamondText.setFormatArgs(TextUtils.isEmpty(data.getAward()) ? "0" : data.getAward());

                    // A non-empty win code shows bestLayout; which badges appear inside it depends
                    // on the exact code below.
                    if (!TextUtils.isEmpty(data.getWin())) {
                        holder.bestLayout.setVisibility(View.VISIBLE);
                        // Codes 1, 2 and 3 show only the talent badge. Each has its own rebate
                        // text, crown, badge gradient and label; all three share the same rebate
                        // background.
                        if ("1".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.GONE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text1);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver1);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_ffb37b_2_ff9255_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("2".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.GONE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text2);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver2);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_d9d9d9_2_c1c1c1_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent2));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown2);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("3".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.GONE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text3);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver3);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_e1cec2_2_c2a38f_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent3));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown3);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("99".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.GONE);
                            holder.bestTalentIcon.setVisibility(View.GONE);
                            holder.bestPopularityIcon.setVisibility(View.VISIBLE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_popularity_goddess_crown);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_popularity_goddess_rebate_bg);
                        } else if ("199".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.VISIBLE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text1);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver1);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_ffb37b_2_ff9255_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("299".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.VISIBLE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text2);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver2);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_d9d9d9_2_c1c1c1_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent2));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown2);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("399".equals(data.getWin())) {
                            holder.rebateTextIcon.setVisibility(View.VISIBLE);
                            holder.bestTalentIcon.setVisibility(View.VISIBLE);
                            holder.bestPopularityIcon.setVisibility(View.VISIBLE);
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.rebateTextIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_text3);
                            holder.bestTalentIcon.setIconDrawableRes(R.drawable.ic_best_talent_goddess_crown_ver3);
                            holder.bestTalentIcon.setBackgroundResource(R.drawable.gradient_e1cec2_2_c2a38f_cr360);
                            holder.bestTalentIcon.setText(getString(R.string.label_best_talent3));
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown3);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else {
                            holder.rebateTextIcon.setVisibility(View.GONE);
                            holder.bestLayout.setVisibility(View.INVISIBLE);
                            holder.bestTalentIcon.setVisibility(View.GONE);
                            holder.bestPopularityIcon.setVisibility(View.GONE);
                            holder.talentRebateLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rebateTextIcon.setVisibility(View.GONE);
                        holder.bestLayout.setVisibility(View.INVISIBLE);
                        holder.bestTalentIcon.setVisibility(View.GONE);
                        holder.bestPopularityIcon.setVisibility(View.GONE);
                        holder.talentRebateLayout.setVisibility(View.GONE);
                    }
                } else {
                    ImageLoader.create().loadUrl(holder.videoCover, data.getDaily_pic());
                    int color = ContextCompat.getColor(mActivity, R.color.color_ff7347);

                    // Talent rows get a 16-sized highlight of the total, others 12. Both use bold
                    // in color_ff7347, and the text is "--" until settlement.
                    if (isTalent) {
                        holder.totalTicketText.highlightWithStyle(contestStatus, color, 16, Typeface.BOLD);
                    } else {
                        holder.totalTicketText.highlightWithStyle(contestStatus, color, 12, Typeface.BOLD);
                    }

                    holder.likeNumText.setText(String.valueOf(data.getTotal_likes()));
                    // The like icon's selected state mirrors is_liked == 1; any other value shows
                    // it unselected.
                    holder.likeNumText.setSelected(data.getIs_liked() == 1);
                    // Tracing by code: 199 plays the talent board; 99, 299 and 399 play the
                    // popularity board; 1 plays the talent board without scaling; every other code
                    // stops the board. stopAnimation is called so a recycled row does not keep
                    // animating.
                    if (isPopularity) {
                        if ("1".equals(data.getWin()) || "199".equals(data.getWin())) {
                            talentSvga.startAnimation(holder.boardSvga, null);
                        } else {
                            popularitySvga.startAnimation(holder.boardSvga, null);
                        }
                        // Scale is reset to 1.0 in the non-popularity path so a recycled row does
                        // not keep the 1.5 enlargement.
                        ViewLayoutUtils.setUniformScale(holder.likeNumText, 1.5f);
                    } else {
                        if ("1".equals(data.getWin()) || "199".equals(data.getWin())) {
                            talentSvga.startAnimation(holder.boardSvga, null);
                        } else {
                            holder.boardSvga.stopAnimation(true);
                        }
                        ViewLayoutUtils.setUniformScale(holder.likeNumText, 1.0f);
                    }
                    // The ticket icon shows getTotal_hosts(), not a vote count.
                    holder.ticketNumText.setText(String.valueOf(data.getTotal_hosts()));

                    // In the grid only the crown and background vary by code; unknown or empty
                    // codes collapse the rebate layout with GONE.
                    if (!TextUtils.isEmpty(data.getWin())) {
                        if ("1".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("2".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown2);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("3".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown3);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("99".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_popularity_goddess_crown);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_popularity_goddess_rebate_bg);
                        } else if ("199".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown1);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("299".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown2);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else if ("399".equals(data.getWin())) {
                            holder.talentRebateLayout.setVisibility(View.VISIBLE);
                            holder.talentCrownIcon.setImageResource(R.drawable.ic_best_talent_goddess_crown3);
                            holder.rebateBgIcon.setImageResource(R.drawable.ic_best_talent_goddess_rebate_bg1);
                        } else {
                            holder.talentRebateLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.talentRebateLayout.setVisibility(View.GONE);
                    }
                }

                // A fresh listener is attached on each bind so it captures the position and tab
                // state at bind time; onItemClick below is left empty.
                holder.itemView.setOnClickListener(v -> handleClick(position, v));
            }

            // Clicks are handled by the per-item listener set in onBind rather than through this
            // callback.
            @Override
            public void onItemClick(GoddessRankViewHolder holder, int position, GoddessContestDetailBean.ListBean data) {
            }

            // Rows open the short-video module only in the grid tab, passing the bound position
            // under the key "position"; rows in the vote_list tab do nothing on click.
            public final void handleClick(int position, View v) {
                if (!tabIcon.isSelected()) {
                    HostActivity.launchModuleWithArg(HostPageType.SHORT_VIDEO, "position", position);
                }
            }
        });
    }

    //点击页签来回切换
    public final void initTabLayout() {
        // Sets up two fixed tabs, index 0 for blogger_list and index 1 for vote_list, styled to
        // match the fading action bar.
        tabLayout.setIndicatorRes(53, 3, R.color.color_ff7e7e, true);
        tabLayout.setTextSizes(16.0f, 16.0f);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColorNames("#2E2C27", "#FF7E7E");
        tabLayout.addTextTab(getString(R.string.label_goddess_game));
        tabLayout.addTextTab(getString(R.string.label_my_polls));
        tabLayout.setBackgroundColor(Color.WHITE);
        // Links the tab bar to tabRadioGroup so the in-page radio tabs and the sticky bar stay in
        // step.
        tabLayout.setRadioGroup(tabRadioGroup);
        tabLayout.refreshTabs();
        tabLayout.setOnSelfTabLayoutListener(new SelfTabLayout.TabSwitchListener() {
            // On each switch this sets the tab flag, swaps the item layout and layout manager,
            // then loads that tab's list or shows emptyLayout when it is null or empty.
            @Override
            public void onPageSelected(TabLayout.Tab tab, int index) {
                // The flag is set before replaceData, because the rebind triggered by replaceData
                // reads it to pick the branch in onBind.
                tabIcon.setSelected(index == 1);
                if (tabIcon.isSelected()) {
                    // Vote rows use a single-column LinearLayoutManager with 8 spacing.
                    menuList.setupLayout(R.layout.item_goddess_game_my_poll, new LinearLayoutManager(mActivity), new SpaceItemDecoration(8));
                    if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getVote_list() != null
                            && HostActivity.goddessContestDetail.getVote_list().size() > 0) {
                        CommonHelper.setViewVisibility(menuList, View.VISIBLE);
                        CommonHelper.setViewVisibility(emptyLayout, View.GONE);
                        menuList.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getVote_list());
                    } else {
                        CommonHelper.setViewVisibility(menuList, View.GONE);
                        CommonHelper.setViewVisibility(emptyLayout, View.VISIBLE);
                    }
                } else {
                    // Grid rows use two columns with 8 spacing, matching the decoration added in
                    // initRecyclerList.
                    menuList.setupLayout(R.layout.item_goddess_game_list_end, new GridLayoutManager(mActivity, 2), new GridSpacingDecoration(2, 8, false));
                    if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getBlogger_list() != null
                            && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                        CommonHelper.setViewVisibility(menuList, View.VISIBLE);
                        CommonHelper.setViewVisibility(emptyLayout, View.GONE);
                        menuList.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getBlogger_list());
                    } else {
                        CommonHelper.setViewVisibility(menuList, View.GONE);
                        CommonHelper.setViewVisibility(emptyLayout, View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageDeselected(TabLayout.Tab tab, int index) {
            }
        });
    }

    /**
     * The layout inflated for this page; every ID found in setupContent must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.frag_goddess_game_end_result_list;
    }

    /**
     * Back closes the host activity itself, not just this fragment.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            mActivity.finish();
        } else if (view.getId() == R.id.iv_rule_explain) {
            SharedManager sm = SharedManager.getInstance(mActivity);
            // The rule dialog receives whether the stored user flag getIsBlogger() equals 1, so a
            // different rule set can be shown.
            ruleDialog.showRules(sm.getIsBlogger() == 1);
        } else if (view.getId() == R.id.iv_history_record) {
            HostActivity.launchModule(HostPageType.GODDESS_GAME_PAST_RECORD);
        }
    }

    /**
     * Reports a page-view event through AdjustUtil each time the page returns to the foreground,
     * not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 13);
    }

    /**
     * Dereferences views found in setupContent, so that method must already have run. Tab, binding
     * and scroll wiring happen first, before any data is pushed into the list.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        actionBarLayout.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        initTabLayout();
        initRecyclerList();
        initScrollListener();

        // A null contest detail falls through to the final else, which shows the countdown header
        // and the empty list.
        if (HostActivity.goddessContestDetail != null) {
            freeTicketText.setFormatArgs(HostActivity.goddessContestDetail.getFree_votes());
            if (HostActivity.goddessContestDetail.getDetail() != null) {
                // The participant count is formatted by addThousandsSeparator before being
                // inserted into the current_participants_s string.
                joinPersonsText.setText(getString(R.string.current_participants_s, TextFormatUtil.addThousandsSeparator(HostActivity.goddessContestDetail.getDetail().getJoined_count())));
                String contestName = HostActivity.goddessContestDetail.getDetail().getName();
                String languageCode = AppUtil.LanguageCode(mContext);
                // A name_list entry for the current language code replaces the default name in
                // both header titles; without a matching key, getName() is used.
                Map<String, String> nameList = HostActivity.goddessContestDetail.getDetail().getName_list();
                if (nameList != null && nameList.containsKey(languageCode)) {
                    contestName = nameList.get(languageCode);
                }
                noResultTitle.setText(contestName);
                haveResultTitle.setText(contestName);
            }

            // next_time is compared with System.currentTimeMillis, so a past or empty time shows
            // noResultCountdown. A future time starts the countdown with the remaining
            // milliseconds, e.g. 90000 when it is 90 seconds away.
            if (!TextUtils.isEmpty(HostActivity.goddessContestDetail.getNext_time()) &&
                    DateUtils2.parseTime(HostActivity.goddessContestDetail.getNext_time()) - System.currentTimeMillis() > 0) {
                CommonHelper.setViewVisibility(noResultCountdown, View.GONE);
                CommonHelper.setViewVisibility(countdownLayout, View.VISIBLE);
                countdownView.setTime(DateUtils2.parseTime(HostActivity.goddessContestDetail.getNext_time()) - System.currentTimeMillis());
                countdownView.start();
            } else {
                CommonHelper.setViewVisibility(noResultCountdown, View.VISIBLE);
                CommonHelper.setViewVisibility(countdownLayout, View.INVISIBLE);
            }

            // Initial load always uses blogger_list, which matches tab 0 with the tab flag
            // unselected.
            if (HostActivity.goddessContestDetail.getBlogger_list() != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                CommonHelper.setViewVisibility(menuList, View.VISIBLE);
                CommonHelper.setViewVisibility(emptyLayout, View.GONE);
                menuList.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getBlogger_list());

                boolean hasDetail = false;
                // Each podium slot takes the last matching entry in list order; codes such as 99
                // or unknown codes fill no slot, and a slot with no match keeps its layout
                // default.
                for (GoddessContestDetailBean.ListBean bean : HostActivity.goddessContestDetail.getBlogger_list()) {
                    if ("1".equals(bean.getWin()) || "199".equals(bean.getWin())) {
                        ImageLoader.create().loadUrl(championAvatar1, bean.getAvatar());
                        championName1.setText(bean.getNick_name());
                        hasDetail = true;
                    } else if ("2".equals(bean.getWin()) || "299".equals(bean.getWin())) {
                        ImageLoader.create().loadUrl(championAvatar2, bean.getAvatar());
                        championName2.setText(bean.getNick_name());
                        hasDetail = true;
                    } else if ("3".equals(bean.getWin()) || "399".equals(bean.getWin())) {
                        ImageLoader.create().loadUrl(championAvatar3, bean.getAvatar());
                        championName3.setText(bean.getNick_name());
                        hasDetail = true;
                    }
                }
                // Any single podium match is enough to switch to the result header. For example, a
                // list whose only codes are 99 and 2 fills slot 2 alone and still shows the result
                // header.
                if (hasDetail) {
                    CommonHelper.setViewVisibility(noResultLayout, View.GONE);
                    CommonHelper.setViewVisibility(haveResultLayout, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(noResultLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(haveResultLayout, View.GONE);
                }
            } else {
                // An empty blogger list shows the countdown header together with the empty view.
                CommonHelper.setViewVisibility(noResultLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(haveResultLayout, View.GONE);
                CommonHelper.setViewVisibility(menuList, View.GONE);
                CommonHelper.setViewVisibility(emptyLayout, View.VISIBLE);
            }
        } else {
            // Same fallback as the empty-list case, used when the whole contest detail is absent.
            CommonHelper.setViewVisibility(noResultLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(haveResultLayout, View.GONE);
            CommonHelper.setViewVisibility(menuList, View.GONE);
            CommonHelper.setViewVisibility(emptyLayout, View.VISIBLE);
        }
    }

    /**
     * One holder class serves both item layouts that initTabLayout swaps in, and carries the view
     * fields for both.
     */
    public static class GoddessRankViewHolder extends RecyclerView.ViewHolder {
        public ImageFilterView videoCover;
        public ImageFilterView headAvatar;
        public TextView nameText;
        public StyleTextView multipleRebateText;
        public IconTextView likeNumText;
        public IconTextView ticketNumText;
        public StyleTextView totalTicketText;
        public ImageView rebateTextIcon;
        public ConstraintLayout talentRebateLayout;
        public ImageView talentCrownIcon;
        public ImageView rebateBgIcon;
        public SVGAImageView boardSvga;

        public StyleTextView issueNumText;
        public TextView viewDetailText;
        public TextView myTicketText;
        public ConstraintLayout bestLayout;
        public IconTextView bestTalentIcon;
        public IconTextView bestPopularityIcon;
        public StyleTextView rebateDiamondText;

        /**
         * Every field is looked up by ID whichever layout was inflated; IDs absent from that
         * layout leave their field null, and onBind only touches the group for the current tab.
         */
        public GoddessRankViewHolder(@NonNull View itemView) {
            super(itemView);
            videoCover = itemView.findViewById(R.id.ifv_video_cover);
            headAvatar = itemView.findViewById(R.id.ifv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            multipleRebateText = itemView.findViewById(R.id.stv_multiple_rebate);
            likeNumText = itemView.findViewById(R.id.itv_like_num);
            ticketNumText = itemView.findViewById(R.id.itv_ticket_num);
            totalTicketText = itemView.findViewById(R.id.stv_total_ticket);
            talentRebateLayout = itemView.findViewById(R.id.cly_beat_talent_goddess_rebate);
            talentCrownIcon = itemView.findViewById(R.id.iv_beat_talent_goddess_rebate_crown);
            rebateBgIcon = itemView.findViewById(R.id.iv_beat_talent_goddess_rebate_bg);
            boardSvga = itemView.findViewById(R.id.svgaiv_board);
            issueNumText = itemView.findViewById(R.id.stv_issue_num);
            viewDetailText = itemView.findViewById(R.id.tv_view_detail);
            myTicketText = itemView.findViewById(R.id.tv_my_ticket);
            bestLayout = itemView.findViewById(R.id.cly_best);
            bestTalentIcon = itemView.findViewById(R.id.itv_best_talent);
            bestPopularityIcon = itemView.findViewById(R.id.itv_best_popularity);
            rebateDiamondText = itemView.findViewById(R.id.stv_rebate_diamond);
            rebateTextIcon = itemView.findViewById(R.id.iv_best_talent_goddess_rebate_text);
        }
    }
}
