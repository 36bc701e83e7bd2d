/*
 * Shows a swipeable row of level cards for either the user track or the anchor track, chosen by
 * the "type" extra, along with a list of rule texts and a link to a rules page. initData reads the
 * type and the rule strings. initView then wires the header and calls initRuleList followed by
 * initBanner, which loads the level list and the current level from SaveJsonUtil and the stored
 * scores. Each time the banner binds a page, that page's views are stored in the shared view
 * fields, and fetchLevelFunctions fills them for the page's level and returns the perks that
 * showFunctionList renders. A delayed post then scrolls the banner to the current level.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.LevelFunctionBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.MyRecyclerView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.zhpan.bannerview.BannerViewPager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zhpan.bannerview.BaseViewHolder;

/**
 * 等级页面
 */
public class LevelActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Assigned in initData; it supplies the country used to pick the level list and the user or
     * blogger score that drives the current level and progress.
     */
    public SharedManager sharedManager;

    /**
     * Each page is one level configuration entry, and the page index equals the index into
     * levelConfList.
     */
    public BannerViewPager<PointsLevelConfBean.PointsLevelConfListBean> bannerViewPager;
    /*当前等级*/
    public int currentLevel;
    /*等级类型 0-用户等级 其他-主播等级*/
    public int type;
    public TextView titleText;
    /**
     * The card views from here down to levelRecyclerView are reassigned on every bindData call.
     * They therefore refer to the card bound most recently, which, with an offscreen limit of 2,
     * need not be the card on screen.
     */
    public ImageView levelBgImage;
    public LinearLayout userLevelLayout;
    public ImageView userLevelImage;
    public ImageView userLevelImage2;
    public TextView userLevelText;
    public ImageView userLevelIcon;
    public TextView userExpText;
    public LinearLayout anchorLevelLayout;
    public ImageView anchorLevelImage;
    public ImageView anchorLevelImage2;
    public TextView anchorLevelText;
    public ImageView anchorLevelIcon;
    public LinearLayout anchorExpLayout;
    public TextView anchorLevelNameText;
    public TextView anchorExpText;
    public ProgressBar progressBar;
    public TextView unlockText;
    public MyRecyclerView levelRecyclerView;
    public ImageView userScoreImage;
    public ImageView anchorScoreImage;

    public RecyclerView ruleRecyclerView;
    /**
     * Filled in initData from a string array resource through Arrays.asList, so the list has a
     * fixed size; initRuleList binds it unchanged.
     */
    public List<String> ruleTags;//等级规则标签
    public CommonAdapter<String> ruleAdapter;

    /**
     * Ordered level configurations for the current track. The user track reads entry i for level
     * i, while the anchor track reads entry i-1 for level i.
     */
    public List<PointsLevelConfBean.PointsLevelConfListBean> levelConfList;

    public int[] bannerSize = new int[]{329,175};
    public int[] placeholderSize = new int[]{139,2};

    /**
     * Digit images for 0 to 9. A level of 10 or more is drawn with two of them, one for each
     * decimal digit.
     */
    public int[] levelIcons = new int[]{
            R.mipmap.icon_lv0,
            R.mipmap.icon_lv1,
            R.mipmap.icon_lv2,
            R.mipmap.icon_lv3,
            R.mipmap.icon_lv4,
            R.mipmap.icon_lv5,
            R.mipmap.icon_lv6,
            R.mipmap.icon_lv7,
            R.mipmap.icon_lv8,
            R.mipmap.icon_lv9
    };



    /**
     * A levelType of 1 opens BloggerRightsActivity instead, so that value never reaches this
     * activity through this method.
     */
    public static void launch(Context context, int levelType) {
        //主播等级跳转到主播权益说明页面
        if (levelType ==1){
            BloggerRightsActivity.newInstance(context);
        }else {
            // Any other value, including 0 for the user track, is passed as the "type" extra that
            // initData reads back with a default of 0.
            Intent intent= new Intent(context, LevelActivity.class);
            intent.putExtra("type", levelType);
            context.startActivity(intent);
        }

    }

    /**
     * Needs ruleTags to be set already, which is why initView calls it only after initData has
     * run; each tag becomes one row of text in a vertical list.
     */
    public final void initRuleList() {
        ruleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ruleAdapter = new CommonAdapter<String>(mContext, R.layout.layout_level_rule_item, ruleTags) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_content, s);
            }
        };

        ruleRecyclerView.setAdapter(ruleAdapter);
    }

    public final void initBanner() {
        // Needs sharedManager and type from initData, because both the level list and the current
        // level depend on them.
        bannerViewPager = findViewById(R.id.banner_view_level);
        // Ties the banner to the activity lifecycle; onDestroy removes this registration again.
        bannerViewPager.setLifecycleRegistry(getLifecycle());

        String appCountry = sharedManager.getCountry();

        // Type 0 reads the user list and scores from the VIP score; any other type reads the
        // anchor list and scores from the blogger score.
        if (type == 0) {
            levelConfList = SaveJsonUtil.getUserPointsLevelList(mContext, appCountry);
            // The level comes back as a string and is converted to an int here. It is compared
            // with each page's level to choose between not reached, current and reached.
            currentLevel = TypeConversionUtil.stringToInteger(SaveJsonUtil.getUserLevel(mContext, sharedManager.getVipScore()));
        } else {
            levelConfList = SaveJsonUtil.getAnchorPointsLevelList(mContext, appCountry);
            currentLevel = TypeConversionUtil.stringToInteger(SaveJsonUtil.getAnchorLevel(mContext, sharedManager.getBloggerScore()));
        }

        // Manual paging only, with no looping. The indicator visibility 8 is View.GONE. The 11 dp
        // reveal width lets the neighbouring cards show at the edges, and up to two pages on each
        // side stay built.
        bannerViewPager.setAutoPlay(false)
                .setCanLoop(false)
                .setIndicatorVisibility(8)
                .setPageMargin(DensityUtil.dp2px(mContext, 11))
                .setRevealWidth(DensityUtil.dp2px(mContext, 11))
                .setOffScreenPageLimit(2)
                .setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<PointsLevelConfBean.PointsLevelConfListBean>() {

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.layout_level_banner_item;
                    }

                    @Override
                    public void bindData(BaseViewHolder<PointsLevelConfBean.PointsLevelConfListBean> holder, PointsLevelConfBean.PointsLevelConfListBean data, int position, int pageSize) {
                        // Stores this page's views in the activity fields, because
                        // fetchLevelFunctions and showFunctionList write to those fields rather
                        // than taking the holder.
                        levelBgImage = (ImageView) holder.findViewById(R.id.iv_level_bg);

                        userLevelLayout = (LinearLayout) holder.findViewById(R.id.ll_user_level);
                        userLevelImage = (ImageView) holder.findViewById(R.id.iv_user_level);
                        userLevelImage2 = (ImageView) holder.findViewById(R.id.iv_user_level2);
                        userLevelText = (TextView) holder.findViewById(R.id.tv_user_level);
                        userLevelIcon = (ImageView) holder.findViewById(R.id.iv_user_level_icon);
                        userExpText = (TextView) holder.findViewById(R.id.tv_user_exp);

                        anchorLevelLayout = (LinearLayout) holder.findViewById(R.id.ll_anchor_level);
                        anchorLevelImage = (ImageView) holder.findViewById(R.id.iv_anchor_level);
                        anchorLevelImage2 = (ImageView) holder.findViewById(R.id.iv_anchor_level2);
                        anchorLevelText = (TextView) holder.findViewById(R.id.tv_anchor_level);
                        anchorLevelIcon = (ImageView) holder.findViewById(R.id.iv_anchor_level_icon);
                        anchorExpLayout = (LinearLayout) holder.findViewById(R.id.ll_anchor_exp);
                        anchorLevelNameText = (TextView) holder.findViewById(R.id.tv_anchor_level_name);
                        anchorExpText = (TextView) holder.findViewById(R.id.tv_anchor_exp);

                        progressBar = (ProgressBar) holder.findViewById(R.id.pb_progress);
                        unlockText = (TextView) holder.findViewById(R.id.tv_unlock);
                        levelRecyclerView = (MyRecyclerView) holder.findViewById(R.id.recyclerview);

                        // User pages begin at level 0, so level equals position. Anchor pages
                        // begin at level 1, so position 0 is shown as level 1.
                        List<LevelFunctionBean> list = fetchLevelFunctions(type != 0 ? position + 1 : position);
                        showFunctionList(list);

                    }
                })
                .create(levelConfList);
        //延迟选中当前等级
        bannerViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Converts the level back to a page index: a user at level 4 lands on page 4, and
                // an anchor at level 3 lands on page 2. The 100 ms post runs this after create has
                // returned instead of during it.
                bannerViewPager.setCurrentItem(type==0?currentLevel:currentLevel-1);

            }
        },100);
    }

    /**
     * Fills the most recently bound card for level i, covering visibility, level digits, status
     * text, experience text and progress, and returns the perk list for that level. When the level
     * configuration cannot be found or levelConfList is empty, it returns an empty list after
     * setting only the visibilities and leaves progress untouched.
     */
    public final List<LevelFunctionBean> fetchLevelFunctions(int i) {
        List<LevelFunctionBean> list = new ArrayList<>();
        float levelScore = 0;
        float nextLevelScore = 0;
        float currentScore;
        float diffScore;

        // Shows the user widgets and hides the anchor ones, so a card that was bound for the other
        // track is reset.
        if (type == 0) {
            //用户等级权益
            CommonHelper.setViewVisibility(userLevelLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(userLevelIcon, View.VISIBLE);

            CommonHelper.setViewVisibility(anchorLevelLayout, View.GONE);
            CommonHelper.setViewVisibility(anchorLevelIcon, View.GONE);
            CommonHelper.setViewVisibility(userExpText, View.VISIBLE);
            CommonHelper.setViewVisibility(anchorExpLayout, View.GONE);
            CommonHelper.setViewVisibility(progressBar, View.VISIBLE);

            // Returns early when SaveJsonUtil has no user entry for this level.
            if (SaveJsonUtil.getUserLevelBeanByLevel(mContext, i) == null){
                return list;
            }

            //等级积分
            if (levelConfList != null && levelConfList.size() > 0) {
                // levelScore is the threshold for level i, and nextLevelScore is the threshold for
                // level i+1, or 0 on the last entry. For example, with thresholds 0, 100 and 300
                // and i = 1, this gives 100 and 300.
                levelScore = levelConfList.get(i).getScore();
                nextLevelScore = i + 1 >= 0 && i + 1 < levelConfList.size() ? levelConfList.get(i + 1).getScore() : 0f;

            }else {
                return list;
            }

            // currentScore is progress into the level and diffScore is the width of the level.
            // With a VIP score of 150 and the thresholds above, these are 50 and 200.
            currentScore = sharedManager.getVipScore() - levelScore;
            diffScore = nextLevelScore - levelScore;

            // Levels below 10 use one digit image and hide the second image, which a card reused
            // from a two-digit level may have shown.
            if (i<10){
                CommonHelper.setViewVisibility(userLevelImage2, View.GONE);
                userLevelImage.setImageResource(levelIcons[i]);
            }else {
                CommonHelper.setViewVisibility(userLevelImage2, View.VISIBLE);
                // Splits the level into its characters. Level 23 gives "2" and "3", so the images
                // used are icon_lv2 followed by icon_lv3.
                String[] levelStr = String.valueOf(i).split("");
                userLevelImage.setImageResource(levelIcons[TypeConversionUtil.stringToInteger(levelStr[0])]);
                userLevelImage2.setImageResource(levelIcons[TypeConversionUtil.stringToInteger(levelStr[1])]);
            }

            // A level above the current one hides experience and progress and shows the score
            // needed to unlock it, which is levelScore.
            if (currentLevel < i) {
                userLevelText.setText(getString(R.string.not_reached));
                CommonHelper.setViewVisibility(unlockText, View.VISIBLE);
                CommonHelper.setViewVisibility(userExpText, View.GONE);
                CommonHelper.setViewVisibility(progressBar, View.GONE);

                unlockText.setText(getString(R.string.unlock_exp_limit_s, Util.formatMoneyNotUnit(String.valueOf(levelScore))));
            } else {
                // The current level shows progress into the level as currentScore/diffScore. A
                // lower level shows diffScore/diffScore, as in 200/200, to mark it full.
                if (currentLevel == i) {
                    userLevelText.setText(getString(R.string.current_level));
                } else {
                    userLevelText.setText(getString(R.string.have_reached));
                }

                CommonHelper.setViewVisibility(unlockText, View.GONE);
                userExpText.setText(Util.formatMoneyNotUnit(String.valueOf(currentLevel == i ? currentScore : diffScore)) + "/" + Util.formatMoneyNotUnit(String.valueOf(diffScore)));
            }


            list.clear();

            // The perk tiers are cumulative, and each range adds one perk to the previous tier:
            // 0–4 has one perk, 5–9 two, 10–14 three, 15–18 four, 19–22 five, 23–26 six and 27–30
            // seven.
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_4supeitequanyi, getString(R.string.speed_dating_privilege_1)));
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_4supeitequanyi, getString(R.string.speed_dating_privilege_1)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_5touxiangkuang, getString(R.string.level_head_box)));
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_4supeitequanyi, getString(R.string.speed_dating_privilege_1)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_5touxiangkuang, getString(R.string.level_head_box)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_6supeitequaner, getString(R.string.speed_dating_privilege_2)));
                    break;
                case 27:
                case 28:
                case 29:
                case 30:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_4supeitequanyi, getString(R.string.speed_dating_privilege_1)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_5touxiangkuang, getString(R.string.level_head_box)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_6supeitequaner, getString(R.string.speed_dating_privilege_2)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_7huizhang, getString(R.string.level_badge)));
                    break;
                // Every level above 30 falls through to here and receives all eight perks.
                default:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_2guangchanghudong, getString(R.string.square_interaction)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_3yuyue, getString(R.string.blogger_reservation)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_4supeitequanyi, getString(R.string.speed_dating_privilege_1)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_5touxiangkuang, getString(R.string.level_head_box)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_6supeitequaner, getString(R.string.speed_dating_privilege_2)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_7huizhang, getString(R.string.level_badge)));
                    list.add(new LevelFunctionBean(R.mipmap.icon_8liwu, getString(R.string.custom_gift)));

                    break;
            }

        } else {
            //主播等级权益
            CommonHelper.setViewVisibility(userLevelLayout, View.GONE);
            CommonHelper.setViewVisibility(userLevelIcon, View.GONE);

            CommonHelper.setViewVisibility(anchorLevelLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(anchorLevelIcon, View.VISIBLE);
            CommonHelper.setViewVisibility(userExpText, View.GONE);
            CommonHelper.setViewVisibility(anchorExpLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(progressBar, View.VISIBLE);

            // This entry is also the source of the level name set further down. Without it the
            // method returns early.
            PointsLevelConfBean.PointsLevelConfListBean levelConfigBean = SaveJsonUtil.getAnchorLevelBeanByLevel(mContext, i);
            if (levelConfigBean == null) {
                return list;
            }

            //等级积分
            if (levelConfList != null && levelConfList.size() > 0) {
                // Anchor thresholds are shifted down by one. For level i, levelScore comes from
                // entry i-1 and nextLevelScore from entry i, each falling back to 0 when the index
                // is out of range. With thresholds 0, 100 and 300, level 2 gives 100 and 300.
                levelScore = i - 1 >= 0 && i - 1 < levelConfList.size() ? levelConfList.get(i - 1).getScore() : 0f;
                nextLevelScore = i >= 0 && i < levelConfList.size() ? levelConfList.get(i).getScore() : 0f;
            }else {
                return list;
            }

            // Uses the same arithmetic as the user track, but with the blogger score: a blogger
            // score of 250 at level 2 gives 150 into a width of 200.
            currentScore = sharedManager.getBloggerScore() - levelScore;
            diffScore = nextLevelScore - levelScore;


            // Draws the digits the same way as the user branch, with the same one-digit and
            // two-digit split.
            if (i<10){
                CommonHelper.setViewVisibility(anchorLevelImage2, View.GONE);
                anchorLevelImage.setImageResource(levelIcons[i]);
            }else {
                CommonHelper.setViewVisibility(anchorLevelImage2, View.VISIBLE);
                String[] levelStr = String.valueOf(i).split("");
                anchorLevelImage.setImageResource(levelIcons[TypeConversionUtil.stringToInteger(levelStr[0])]);
                anchorLevelImage2.setImageResource(levelIcons[TypeConversionUtil.stringToInteger(levelStr[1])]);
            }

            // Uses the same not reached, current and reached rules as the user branch, but hides
            // the anchor experience layout instead of the user text.
            if (currentLevel < i) {
                anchorLevelText.setText(getString(R.string.not_reached));
                CommonHelper.setViewVisibility(unlockText, View.VISIBLE);
                CommonHelper.setViewVisibility(anchorExpLayout, View.GONE);
                CommonHelper.setViewVisibility(progressBar, View.GONE);
                unlockText.setText(getString(R.string.unlock_exp_limit_s, Util.formatMoneyNotUnit(String.valueOf(levelScore))));

            } else {
                if (currentLevel == i) {
                    anchorLevelText.setText(getString(R.string.current_level));

                } else {
                    anchorLevelText.setText(getString(R.string.have_reached));
                }

                CommonHelper.setViewVisibility(unlockText,View.GONE);
                anchorExpText.setText(Util.formatMoneyNotUnit(String.valueOf(currentLevel == i ? currentScore : diffScore)) + "/" + Util.formatMoneyNotUnit(String.valueOf(diffScore)));
            }

            // Only the anchor card shows a level name, which is taken from the configuration entry
            // found earlier.
            anchorLevelNameText.setText(levelConfigBean.getName());

            list.clear();
            // Levels 0 and 1 have no perks. Every other level, whether it has its own case or
            // falls to default, gets the single sign-in perk.
            switch (i) {
                case 0:
                case 1:
                    break;
                case 2:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));
                    break;
                case 3:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));

                    break;
                case 4:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));

                    break;
                default:
                    list.add(new LevelFunctionBean(R.mipmap.icon_1qiandao, getString(R.string.signin_task)));

                    break;
            }
        }

        // A width of zero is shown as a full bar, which avoids dividing by zero.
        if (diffScore ==0 ){
            progressBar.setProgress(100);
        }else {
            // Uses percent of the level width: 50 of 200 gives 25. On lower levels currentScore
            // exceeds the width, and Android's ProgressBar limits the value to its maximum.
            progressBar.setProgress((int) (currentScore * 100 / diffScore));
        }

        return list;
    }

    /**
     * Renders the perks as a horizontal row in the recycler view of the most recently bound card.
     * A new adapter is built on every bind, so an empty list leaves the row empty.
     */
    private void showFunctionList(List<LevelFunctionBean> list) {
        // Gives MyRecyclerView the item count before the layout manager and adapter are attached.
        levelRecyclerView.setChildCount(list.size());
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        CommonAdapter<LevelFunctionBean> adapter = new CommonAdapter<LevelFunctionBean>(mContext, R.layout.layout_level_item, list) {
            @Override
            public void convert(ViewHolder holder, LevelFunctionBean levelFunctionBean, int position) {
                holder.setImageResource(R.id.siv_icon, levelFunctionBean.getIconRes());
                holder.setText(R.id.tv_name, levelFunctionBean.getName());
            }
        };

        levelRecyclerView.setAdapter(adapter);

    }

    @Override
    public int setContentView() {
        // Supplies the layout that the base activity inflates; the ids looked up in initView come
        // from it.
        return R.layout.layout_level;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets up state that initView, initRuleList and initBanner all read, so it must run before
        // them.
        sharedManager = SharedManager.getInstance(mContext);

        // A missing extra defaults to 0, which selects the user track.
        type = getIntent().getIntExtra("type", 0);

        // Each track has its own rule strings, taken from separate array resources.
        if (type == 0) {
            ruleTags = Arrays.asList(getResources().getStringArray(R.array.user_level_exp_unlock_tag));
        } else {
            ruleTags = Arrays.asList(getResources().getStringArray(R.array.anchor_level_rule_tag));
        }

    }

    @Override
    public void initView() {
        // Sets the title from type and builds the rule list. It starts the banner last, because
        // initBanner depends on the earlier setup having run.
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getString(type == 0 ? R.string.user_level : R.string.anchor_level));

        findViewById(R.id.tv_integral_rule).setOnClickListener(this);

        userScoreImage = findViewById(R.id.iv_user_score);
        anchorScoreImage = findViewById(R.id.iv_anchor_score);
        ruleRecyclerView = findViewById(R.id.recyclerview_rule);

        initRuleList();

        // Only one of the two score images is shown, matching the track.
        if (type == 0) {
            CommonHelper.setViewVisibility(userScoreImage, View.VISIBLE);
            CommonHelper.setViewVisibility(anchorScoreImage, View.GONE);
        } else {
            CommonHelper.setViewVisibility(userScoreImage, View.GONE);
            CommonHelper.setViewVisibility(anchorScoreImage, View.VISIBLE);
        }

        initBanner();

    }


    @Override
    public void onClick(View view) {
        // Dispatches on the view id of the two views registered in initView: the back arrow and
        // the rule link.
        int i = view.getId();
        if (i == R.id.iv_go_back) {
            onBackPressed();

        } else if (i == R.id.tv_integral_rule) {
            // The rule link opens the same rules page for both tracks.
            RuleDesc2Activity.newInstance(mContext);

        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initBanner before the base class finishes destroying the
        // activity.
        bannerViewPager.removeLifecycleRegistry(getLifecycle());
        super.onDestroy();
    }
}
