/*
 * Shows a paged, non-cancellable dialog of ranking rewards, with one banner page per award. A
 * caller passes the award list and a listener through setAwards before showing. setUiBeforShow
 * then builds the banner over that list. Each page composes a localized title from the award's
 * type and rank, and fills a two-column grid of props through GiftAdapter and bindPropInfo.
 * Tapping a page's accept button reports the award id and page position to the listener, and
 * removeAward drops a page, then rebuilds the banner or dismisses once none remain.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import com.zhpan.bannerview.BaseViewHolder;
import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.UserRankAwardBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserRankingRewardDialog extends BaseDialog<UserRankingRewardDialog> {
    /**
     * The pager and indicator are looked up in onCreateView and must be set before setUiBeforShow
     * or removeAward touches them.
     */
    public BannerViewPager<UserRankAwardBean.AwardBean> bannerView;
    public IndicatorView indicatorView;
    /**
     * Starts empty, so a dialog shown without setAwards builds a banner with no pages; setAwards
     * replaces it with the caller's own list, not a copy.
     */
    public List<UserRankAwardBean.AwardBean> awards = new ArrayList<>();
    public OnRewardActionListener listener;

    public void showDimBehindDisable() {
        this.dimEnabled(true);
        super.show();
    }
    /**
     * Back press and outside touches cannot cancel it, so it closes through dismiss, which
     * removeAward calls when the last award is removed.
     */
    public UserRankingRewardDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(View inflate) {
        bannerView = inflate.findViewById(R.id.banner_view);
        indicatorView = inflate.findViewById(R.id.indicator_view);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_user_ranking_reward, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Tag labels are indexed by type_con below; the array needs at least six entries or get
        // throws for the higher types.
        List<String> typeConfList = Arrays.asList(mContext.getResources().getStringArray(R.array.new_ranking_list_child_tag));
        // 配置轮播与指示器，并绑定奖励列表
        bannerView.disallowParentInterceptDownEvent(true)
                .setAutoPlay(false)
                .setCanLoop(false)
                .setIndicatorView(indicatorView)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_d1d1d1), ContextCompat.getColor(mContext, R.color.white))
                .setAdapter(new com.zhpan.bannerview.BaseBannerAdapter<UserRankAwardBean.AwardBean>() {
                    // Runs per page: it builds the title from type and rank, fills the prop grid,
                    // and wires the accept button for that award.
                    @Override
                    public void bindData(BaseViewHolder<UserRankAwardBean.AwardBean> holder, UserRankAwardBean.AwardBean data, int position, int pageSize) {
                        StrokeTextView giftType = (StrokeTextView) holder.findView(R.id.stv_reward_title);
                        RecyclerView rlGift = (RecyclerView) holder.findView(R.id.rv_reward);
                        // Types 1–6 are treated as weekly and 31–36 as monthly: any type above 10
                        // selects the last-month and monthly-ranking strings.
                        int rankType = data.getType();
                        int ranking = data.getRank_id();
                        // 上周 - 上月:
                        String last_week_month = rankType > 10 ? getLastMonthContext(UserRankingRewardDialog.this).getString(R.string.last_month) : getLastWeekContext(UserRankingRewardDialog.this).getString(R.string.last_week);
                        String type_month = rankType > 10 ? getMonthlyRankingContext(UserRankingRewardDialog.this).getString(R.string.monthly_ranking) : getWeeklyRankingContext(UserRankingRewardDialog.this).getString(R.string.weekly_ranking);
                        // 冠军 - 亚军 - 季军 - 第s名
                        String rankNick;
                        // Ranks 1 to 3 get dedicated titles; any other rank fills its number into
                        // the the_s_place format, e.g. rank 7 passes "7".
                        if (ranking == 1)
                            rankNick = getChampionContext(UserRankingRewardDialog.this).getString(R.string.champion);
                        else if (ranking == 2)
                            rankNick = getRunnerUpContext(UserRankingRewardDialog.this).getString(R.string.runner_up);
                        else if (ranking == 3)
                            rankNick = getThirdPlaceContext(UserRankingRewardDialog.this).getString(R.string.third_place);
                        else
                            rankNick = getRankPlaceContext(UserRankingRewardDialog.this).getString(R.string.the_s_place, String.valueOf(ranking));
                        // Maps a weekly type and its monthly counterpart to the same tag index,
                        // e.g. 3 and 33 both give 2; any other type throws, so unexpected data
                        // fails the bind instead of showing a wrong label.
                        int type_con = 0;
                        switch (rankType) {
                            case 1:
                            case 31:
                                type_con = 0;
                                break;
                            case 2:
                            case 32:
                                type_con = 1;
                                break;
                            case 3:
                            case 33:
                                type_con = 2;
                                break;
                            case 4:
                            case 34:
                                type_con = 3;
                                break;
                            case 5:
                            case 35:
                                type_con = 4;
                                break;
                            case 6:
                            case 36:
                                type_con = 5;
                                break;
                            default:
                                throw new IllegalStateException("Unexpected value: " + rankType);
                        }
                        // Worked example: type 33 with rank 2 gives typeConfList.get(2) + the
                        // monthly-ranking string + the runner-up string, which the next line
                        // formats together with the last-month string into the title.
                        String ranking_type_contend = typeConfList.get(type_con) + type_month + rankNick;
                        String type_result = getRankingTitleContext(UserRankingRewardDialog.this).getString(R.string.user_ranking_list_reward_ranking_s, last_week_month, ranking_type_contend);

                        giftType.setText(type_result);

                        // With no props the RecyclerView's adapter is cleared and it gets no
                        // layout manager from this call.
                        if (!data.getProps().isEmpty()) {
                            // Copies the props into a list whose size the span lookup below reads.
                            List<GiftGetBean> list = new ArrayList<>();
                            list.addAll(data.getProps());
                            rlGift.setAdapter(new GiftAdapter(getAdapterContext(UserRankingRewardDialog.this),list));
                            // Two columns; the lookup below decides per position whether a prop
                            // takes one column or the full row.
                            GridLayoutManager layoutManager = new GridLayoutManager(getLayoutManagerContext(UserRankingRewardDialog.this), 2);
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // An even count pairs every prop and a single prop spans both
                                    // columns; for an odd count above one, position 0 and odd
                                    // positions take one column and the other even positions take
                                    // two. With three props, 0 and 1 share a row and 2 fills the
                                    // next.
                                    int count = list.size();
                                    if (count % 2 == 0) {
                                        return 1;
                                    } else if (count == 1) {
                                        return 2;
                                    } else if (position == 0 || (position % 2 != 0)) {
                                        return 1;
                                    } else {
                                        return 2;
                                    }
                                }
                            });
                            rlGift.setLayoutManager(layoutManager);

                        } else {
                            rlGift.setAdapter(null);
                        }

                        // Reports the award's id and this page's position, an index into awards as
                        // removeAward takes; with no listener the tap does nothing.
                        holder.setOnClickListener(R.id.tv_please_accept_with_joy, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = data.getId();
                                if (listener != null) {
                                    listener.onAcceptReward(id, position);
                                }
                            }
                        });
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.dialog_user_ranking_reward_item;
                    }
                })
                .create(awards);
    }

    /**
     * Callback for an accept tap, giving the award id (passed as giftId) and its page position.
     */
    public interface OnRewardActionListener {
        void onAcceptReward(int giftId, int position);
    }

    /**
     * Call before the dialog is shown, since setUiBeforShow builds the banner from these; the list
     * is stored as given, so removeAward later removes from the caller's list too.
     */
    public void setAwards(List<UserRankAwardBean.AwardBean> awards, OnRewardActionListener listener) {
        this.awards = awards;
        this.listener = listener;
    }

    /**
     * Ignores positions outside the list. Otherwise it removes that award and either dismisses
     * when none are left or re-creates the banner so the remaining pages follow the shortened
     * list. For example, with awards [A, B], removeAward(0) leaves [B] at position 0.
     */
    public void removeAward(int position) {
        if (awards == null || awards.isEmpty() || position < 0 || position >= awards.size()) return;
        awards.remove(position);
        if (awards.isEmpty()) {
            dismiss();
        } else {
            bannerView.create(awards);
        }
    }

    /**
     * Sets the icon and name for a prop id and returns its description. Ids 1001, 1002, 1004, 1005
     * and 1010 use local icons and strings, and 1001 and 1010 also replace the description. Id
     * 1011 gets an empty name and no icon change. Other ids take their icon and name from the prop
     * config, using the default icon when the config has no icon path.
     */
    private String bindPropInfo(int gift_id, ImageView ivGift, TextView tvGiftName) {
        EmoticonsConfBean.EmoticonsConfListBean infoById = SaveJsonUtil.getPropConfById(mContext, gift_id);
        String name = SaveJsonUtil.getPropDescByBean(infoById);
        String gift_name;
        switch (gift_id) {
            case 1001:
                ivGift.setImageResource(R.mipmap.icon_diamond4);
                gift_name = mContext.getString(R.string.txt_masonry);
                name = mContext.getString(R.string.diamond_desc);
                break;
            case 1002:
                ivGift.setImageResource(R.mipmap.icon_default_gift);
                gift_name = mContext.getString(R.string.txt_interactive_currency);
                break;
            case 1004:
                ivGift.setImageResource(R.mipmap.icon_default_gift);
                gift_name = mContext.getString(R.string.txt_user_experience_value);
                break;
            case 1005:
                ivGift.setImageResource(R.mipmap.icon_default_gift);
                gift_name = mContext.getString(R.string.txt_blogger_experience_value);
                break;
            case 1010:
                ivGift.setImageResource(R.mipmap.icon_free_message);
                gift_name = mContext.getString(R.string.title_free_msg_count);
                name = mContext.getString(R.string.desc_free_msg_count);
                break;
            case 1011:
                gift_name = "";
                break;
            default:
                String imagePath = SaveJsonUtil.getPropIconByBean(infoById);

                if (!TextUtils.isEmpty(imagePath))
                    GlideImageLoad.loadFitCenterImage(mContext, imagePath, ivGift, R.color.transparent);
                else
                    ivGift.setImageResource(R.mipmap.icon_default_gift);
                gift_name = SaveJsonUtil.getPropNameByBean(infoById);
                break;
        }
        tvGiftName.setText(gift_name);
        // An empty description falls back to a fixed string.
        return TextUtils.isEmpty(name) ? mContext.getString(R.string.first_charge_gift_tip_description) : (name);
    }

    /**
     * Binds one prop per grid item; the constructor copies the given list into gifts, so later
     * changes to the caller's list do not reach the adapter.
     */
    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
        public final Context context;
        public final List<GiftGetBean> gifts = new ArrayList<>();

        public GiftAdapter(Context context, List<GiftGetBean> gift_gets) {
            this.context = context;
            gifts.clear();
            gifts.addAll(gift_gets);
        }

        @NonNull
        @Override
        public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_user_ranking_reward_item, parent, false);
            return new GiftAdapter.GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
            // Skips binding if the position is past the list.
            if (gifts.size() > position) {
                int prop_id = gifts.get(position).getProp_id();
                String prop_name = gifts.get(position).getProp_name();
                int prop_num = gifts.get(position).getProp_num();

                bindPropInfo(prop_id, holder.propIcon, holder.propNameText);
                // The quantity shows as "x" followed by the number, e.g. 3 becomes "x3".
                holder.numberText.setText("x" + prop_num);
            }
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {
            public ImageView propIcon;
            public TextView numberText;
            public TextView propNameText;

            public GiftViewHolder(View itemView) {
                super(itemView);
                propIcon = itemView.findViewById(R.id.iv_prop);
                numberText = itemView.findViewById(R.id.tv_number);
                propNameText = itemView.findViewById(R.id.tv_prop_name);
            }
        }
    }

    /**
     * This helper and the ones after it all return the passed dialog's mContext, and every caller
     * passes this dialog.
     */
    private Context getLastMonthContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getLastWeekContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getMonthlyRankingContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getRankPlaceContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getThirdPlaceContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getRunnerUpContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getChampionContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getWeeklyRankingContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getRankingTitleContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getAdapterContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

    private Context getLayoutManagerContext(UserRankingRewardDialog dialog) {
        return dialog.mContext;
    }

}
