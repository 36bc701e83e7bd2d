/*
 * Shows a ranking in two parts: a header with slots for ranks 1 to 3, and a RecyclerView list for
 * the entries after them. setupContent looks up the views, sizes the placeholders and sets the row
 * binder. onFirstResume then reads the ranking type and user id from the arguments, requests the
 * data through AppApiRepository and, on success, picks either the diamond or the accompany list.
 * bindTopRanks fills the header and strips the leading entries from that same list before it is
 * handed to the adapter, so the call order matters. The shared rankingType field also decides the
 * selected state of the price views, both in the header and in every row.
 */
package com.jallalor.trimo.route.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.SpaceItemDecoration;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GetRankingListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.PlaceholderView;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.List;

import com.jallalor.trimo.model.RankingType;

import androidx.annotation.NonNull;

import app.dialog.RankingListDescDialog;

import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ScreenHelper;

public class RankingListListFrag extends RouteBaseFrag {

    public SmartRefreshLayout refreshLayout;
    /**
     * Created in setupContent; its two description texts are only set after a successful response
     * in onFirstResume.
     */
    public RankingListDescDialog illustrateDialogFactory;
    public ConstraintLayout topContainer;
    public ImageFilterView firstHeadImage;
    public TextView firstUserName;
    public StyleTextView firstUserId;
    public IconTextView firstConsumePrice;
    public ImageFilterView secondHeadImage;
    public TextView secondUserName;
    public StyleTextView secondUserId;
    public IconTextView secondConsumePrice;
    public ImageFilterView thirdHeadImage;
    public TextView thirdUserName;
    public StyleTextView thirdUserId;
    public IconTextView thirdConsumePrice;
    public MenuRecycleView<RankingItemViewHolder, GetRankingListBean.RankingInfoBean> rankingList;
    public PlaceholderView topPlaceholder;
    public PlaceholderView bottomPlaceholder;
    /**
     * Read once in setupContent to size topPlaceholder, so a value given to setHeaderView after
     * setupContent has no effect on that sizing.
     */
    public View headerView;
    public ImageFilterView firstFrameImage;
    public ImageFilterView secondFrameImage;
    public ImageFilterView thirdFrameImage;
    public ImageView topBackground;
    /**
     * Set in onFirstResume before the request is made, so it is already known when the response
     * binds rows; it stays null if the argument is missing.
     */
    public RankingType rankingType;
    public WkRelativeLayout stateLayout;


    @Override
    public void setupContent(View view, ViewGroup container) {
        illustrateDialogFactory = RankingListDescDialog.create(mActivity);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        topContainer = view.findViewById(R.id.cl_top_ranking);
        topBackground = view.findViewById(R.id.iv_ranking_list_top_bg);
        firstConsumePrice = view.findViewById(R.id.itv_first_user_consume_price);
        firstUserId = view.findViewById(R.id.stv_first_user_id);
        firstUserName = view.findViewById(R.id.tv_first_user_name);
        firstHeadImage = view.findViewById(R.id.ifv_head_first);
        firstFrameImage = view.findViewById(R.id.ifv_frame_first);
        secondConsumePrice = view.findViewById(R.id.itv_second_user_consume_price);
        secondUserId = view.findViewById(R.id.stv_second_user_id);
        secondUserName = view.findViewById(R.id.tv_second_user_name);
        secondHeadImage = view.findViewById(R.id.ifv_head_second);
        secondFrameImage = view.findViewById(R.id.ifv_frame_second);
        thirdConsumePrice = view.findViewById(R.id.itv_third_user_consume_price);
        thirdUserId = view.findViewById(R.id.stv_third_user_id);
        thirdUserName = view.findViewById(R.id.tv_third_user_name);
        thirdHeadImage = view.findViewById(R.id.ifv_head_third);
        thirdFrameImage = view.findViewById(R.id.ifv_frame_third);
        topPlaceholder = view.findViewById(R.id.pv_top);
        bottomPlaceholder = view.findViewById(R.id.pv_bottom_ranking);
        rankingList = view.findViewById(R.id.mrv_ranking_list);
        stateLayout = view.findViewById(R.id.wkRelativeLayout);

        // Sizes the top spacer from the header plus the status bar height, using whatever
        // headerView holds at this moment.
        topPlaceholder.matchHeight(headerView, ScreenHelper.getStatusBarHeight(mActivity));
        // Deferred with post so the height is read on a later pass of the main thread, after
        // layout, instead of the 0 a view reports before it is laid out. The bottom spacer then
        // takes topContainer scaled by 0.925, with that height passed negated as the offset.
        topPlaceholder.post(() -> {
            bottomPlaceholder.matchHeightScaled(topContainer, 0.925f, -topPlaceholder.getHeight());
        });

        // The whole ranking comes from a single request in onFirstResume, so pull-to-refresh and
        // load-more are both turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Rows only ever receive the entries past the top three, because bindTopRanks trims the
        // list before replaceData is called.
        rankingList.setItemClass(RankingItemViewHolder.class);
        rankingList.addItemDecoration(new SpaceItemDecoration(20).setEdges(true, true));
        rankingList.setOnListener(new MenuRecycleView.ItemListener<RankingItemViewHolder, GetRankingListBean.RankingInfoBean>() {
            @Override
            public void onBind(RankingItemViewHolder holder, int position, GetRankingListBean.RankingInfoBean bean) {
                // The selected state marks the accompany ranking, matching what setTopSelected
                // does for the header prices; any other type, including a null rankingType, leaves
                // it unselected.
                holder.consumePriceText.setSelected(rankingType == RankingType.ACCOMPANY);
                holder.rankText.setText(String.valueOf(bean.getRank()));
                holder.consumePriceText.setText(String.valueOf(bean.getScore()));
                holder.nameText.setText(bean.getNickname());
                // The user id goes in as a format argument of the StyleTextView rather than as
                // plain text, the same way the header slots set it.
                holder.userIdText.setFormatArgs(bean.getUserid());

                DressUpUtils.showAvatarFrame(holder.frameImage, bean.getAvatar_frame_id());

                GlideImageLoad.loadHeadImage(mContext,
                        bean.getAvatar(),
                        holder.headImage);
            }

            @Override
            public void onItemClick(RankingItemViewHolder holder, int position, GetRankingListBean.RankingInfoBean bean) {

            }
        });

    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Fills the header slots from the first min(3, size) entries, choosing the slot by getRank()
     * rather than by position. An entry ranked 4 among the first three fills no slot, and two
     * entries with the same rank write the same slot, with the later one winning. It then hides
     * unused slots and removes the leading entries from datas in place, so datas must be mutable
     * and the caller sees the shortened list; a null datas throws at size().
     */
    public final void bindTopRanks(List<GetRankingListBean.RankingInfoBean> datas) {
        for (int i = 0; i < Math.min(3, datas.size()); i++) {
            GetRankingListBean.RankingInfoBean bean = datas.get(i);
            if (bean.getRank() == 1) {
                firstUserName.setText(bean.getNickname());
                firstUserId.setFormatArgs(bean.getUserid());
                ImageLoader.create()
                        .setPlaceholderResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setErrorResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setScaleType(2)
                        .loadUrl(firstHeadImage, bean.getAvatar());
                firstConsumePrice.setText(String.valueOf(bean.getScore()));
            }
            if (bean.getRank() == 2) {
                secondUserName.setText(bean.getNickname());
                secondUserId.setFormatArgs(bean.getUserid());
                ImageLoader.create()
                        .setPlaceholderResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setErrorResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setScaleType(2)
                        .loadUrl(secondHeadImage, bean.getAvatar());
                secondConsumePrice.setText(String.valueOf(bean.getScore()));
            }
            if (bean.getRank() == 3) {
                thirdUserName.setText(bean.getNickname());
                thirdUserId.setFormatArgs(bean.getUserid());
                ImageLoader.create()
                        .setPlaceholderResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setErrorResId(com.jallalor.trimo.R.mipmap.icon_default_head)
                        .setScaleType(2)
                        .loadUrl(thirdHeadImage, bean.getAvatar());
                thirdConsumePrice.setText(String.valueOf(bean.getScore()));
            }
        }
        // Runs before the removals below, because visibility depends on the untrimmed count; after
        // trimming, a list of 2 would be empty and would hide every slot.
        updateItemVisibility(datas);
        // The top three are shown in the header, so they are dropped from the list
        if (datas.size() > 2) {
            datas.remove(0);
        }
        if (datas.size() > 1) {
            datas.remove(0);
        }
        if (datas.size() > 0) {
            datas.remove(0);
        }
    }

    /**
     * The dialog is only created in setupContent, so before that this call does nothing.
     */
    public void showIllustrateDialog() {
        if (illustrateDialogFactory != null) illustrateDialogFactory.show();
    }

    /**
     * Applies one selected state to all three header prices and the top background; onFirstResume
     * passes true only for the accompany ranking.
     */
    public final void setTopSelected(boolean isSelected) {
        firstConsumePrice.setSelected(isSelected);
        secondConsumePrice.setSelected(isSelected);
        thirdConsumePrice.setSelected(isSelected);
        topBackground.setSelected(isSelected);
    }

    /**
     * Only hides views and never makes them visible. Null or empty hides all three slots, one
     * entry hides slots two and three, two entries hide slot three, and three or more leave every
     * slot as it is. The count alone decides; the ranks of the entries play no part.
     */
    public final void updateItemVisibility(List<GetRankingListBean.RankingInfoBean> datas) {
        if (datas == null || datas.size() == 0) {
            firstUserName.setVisibility(View.GONE);
            firstUserId.setVisibility(View.GONE);
            firstConsumePrice.setVisibility(View.GONE);
            firstHeadImage.setVisibility(View.GONE);
            firstFrameImage.setVisibility(View.GONE);
            secondUserName.setVisibility(View.GONE);
            secondUserId.setVisibility(View.GONE);
            secondConsumePrice.setVisibility(View.GONE);
            secondHeadImage.setVisibility(View.GONE);
            secondFrameImage.setVisibility(View.GONE);
            thirdUserName.setVisibility(View.GONE);
            thirdUserId.setVisibility(View.GONE);
            thirdConsumePrice.setVisibility(View.GONE);
            thirdHeadImage.setVisibility(View.GONE);
            thirdFrameImage.setVisibility(View.GONE);
        } else if (datas.size() == 1) {
            secondUserName.setVisibility(View.GONE);
            secondUserId.setVisibility(View.GONE);
            secondConsumePrice.setVisibility(View.GONE);
            secondHeadImage.setVisibility(View.GONE);
            secondFrameImage.setVisibility(View.GONE);
            thirdUserName.setVisibility(View.GONE);
            thirdUserId.setVisibility(View.GONE);
            thirdConsumePrice.setVisibility(View.GONE);
            thirdHeadImage.setVisibility(View.GONE);
            thirdFrameImage.setVisibility(View.GONE);
        } else if (datas.size() == 2) {
            thirdUserName.setVisibility(View.GONE);
            thirdUserId.setVisibility(View.GONE);
            thirdConsumePrice.setVisibility(View.GONE);
            thirdHeadImage.setVisibility(View.GONE);
            thirdFrameImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_ranking_list_list;
    }

    @Override
    public void onFirstResume() {
        Bundle args;
        // Without arguments no request is made and the state layout is left unchanged.
        if ((args = getArguments()) != null) {
            // A missing type leaves rankingType null, which the DIAMOND check below treats as the
            // accompany ranking; a missing userid reads as 0 from Bundle.getInt.
            rankingType = (RankingType) args.getSerializable("rankingListType");
            int userId = args.getInt("userid");
            setTopSelected(rankingType == RankingType.ACCOMPANY);
            new AppApiRepository().getRankingListInfo2(userId, new AppApiRepository.ResultCallback<BaseBean<GetRankingListBean>>() {
                @Override
                public void onSuccess(BaseBean<GetRankingListBean> bean) {
                    // A null envelope or null data counts as no data; the header slots are not
                    // hidden on this path.
                    if (bean == null || bean.getData() == null) {
                        stateLayout.loadNoData();
                    } else {
                        // Both description texts are given to the dialog on every successful
                        // response, whatever rankingType is.
                        illustrateDialogFactory.setDescriptions(mContext.getString(R.string.diamondillustrate_text),
                                mContext.getString(R.string.accompanyillustrate_text));
                        // Only DIAMOND picks the diamond list; every other value, null included,
                        // falls through to the accompany list.
                        if (rankingType == RankingType.DIAMOND) {
                            if (CommonUtils.isEmpty2(bean.getData().getDiamondRank())) {
                                stateLayout.loadNoData();
                                // Hides all three header slots, since there is nothing to show
                                // above an empty list.
                                updateItemVisibility(null);
                            } else {
                                stateLayout.loadSuccess();
                                // Must run before replaceData, because it removes the leading
                                // entries from this same list. For example, 10 entries fill the
                                // header and leave 7 rows for the adapter.
                                bindTopRanks(bean.getData().getDiamondRank());
                                rankingList.getMenuAdapter().replaceData(bean.getData().getDiamondRank());
                            }

                        } else {
                            if (CommonUtils.isEmpty2(bean.getData().getAccompanyRank())) {
                                stateLayout.loadNoData();
                                updateItemVisibility(null);
                            } else {
                                stateLayout.loadSuccess();
                                bindTopRanks(bean.getData().getAccompanyRank());
                                rankingList.getMenuAdapter().replaceData(bean.getData().getAccompanyRank());
                            }
                        }
                    }

                }

                @Override
                public void onError(ApiException e) {
                    // An error only switches to the no-data state; the header slots keep their
                    // layout visibility.
                    stateLayout.loadNoData();
                }
            });
        }
    }

    /**
     * Holds one row's views, looked up once per holder by the item layout ids; onBind fills them
     * on every bind.
     */
    public static class RankingItemViewHolder extends RecyclerView.ViewHolder {
        public TextView rankText;
        public ShapeableImageView headImage;
        public ImageView frameImage;
        public TextView nameText;
        public StyleTextView userIdText;
        public IconTextView consumePriceText;

        public RankingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_ranking);
            headImage = itemView.findViewById(R.id.ifv_head);
            frameImage = itemView.findViewById(R.id.iv_avatar_frame);
            nameText = itemView.findViewById(R.id.tv_name);
            userIdText = itemView.findViewById(R.id.stv_user_id);
            consumePriceText = itemView.findViewById(R.id.itv_consume_price);
        }
    }

}
