/*
 * Shows one ranking period's leaderboard. It fetches the rankings for periodId through
 * AppApiRepository and picks one of three lists from the response according to rankingType. The
 * first three entries fill the podium views and are removed from that list, and the rest go to the
 * recycler list. The view is built once; lazyLoad sends the first request the first time the
 * fragment is both prepared and visible, and the retry listener sends it again. The repository is
 * added as a lifecycle observer in initView and removed in onDestroy. rankingType has no setter
 * here and also chooses the background image and the score icons.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GetRankingListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.PlaceholderView;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.List;

import androidx.annotation.NonNull;

import app.util.CommonUtils;
import app.util.ImageLoader;

public class RankingListWeekFragment extends BaseRxLazyFragment {
    public int rankingType = 2; //榜单类型：0，钻石榜；1，陪伴榜；2，礼物榜
    /**
     * Sent as the request parameter each time requestRanking runs, so it must be set through
     * setPeriodId before the first visible load.
     */
    public int periodId;

    public View rootView;

    public AppApiRepository rankingRepository;

    public ConstraintLayout topContainer;
    public ImageView topBackground;

    public ImageFilterView firstAvatar;
    public TextView firstName;
    public StyleTextView firstUserId;
    public IconTextView firstConsumePrice;

    public ImageFilterView secondAvatar;
    public TextView secondName;
    public StyleTextView secondUserId;
    public IconTextView secondConsumePrice;

    public ImageFilterView thirdAvatar;
    public TextView thirdName;
    public StyleTextView thirdUserId;
    public IconTextView thirdConsumePrice;

    public PlaceholderView topPlaceholder;
    public PlaceholderView bottomPlaceholder;

    public WkRelativeLayout contentLayout;

    public MenuRecycleView<RankingViewHolder, GetRankingListBean.RankingInfoBean> rankingList;

    public void setPeriodId(int periodId){
        this.periodId = periodId;
    }

    /**
     * Fetches only on the first time the fragment is both prepared and visible; later visibility
     * changes do not refetch, and the retry callback is the only other path to requestRanking.
     */
    @Override
    public void lazyLoad() {
        if (isPrepared && isVisible) {
            if (mHasLoadedOnce) {
                return;
            }

            mHasLoadedOnce = true;
            //加载数据代码逻辑
            requestRanking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the host fragment, the view and initView run once, and the cached root is detached
        // from any old parent before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_ranking_list_week_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the addObserver call in initView before the base class finishes destruction.
        getLifecycle().removeObserver(rankingRepository);
        super.onDestroy();
    }

    private void initView() {
        //服务接口请求列表
        rankingRepository = new AppApiRepository();
        // Registering the repository lets it receive this fragment's lifecycle events for as long
        // as the fragment lives.
        getLifecycle().addObserver(rankingRepository);

        topContainer = (ConstraintLayout) rootView.findViewById(R.id.cl_top_ranking);
        topBackground = (ImageView)rootView.findViewById(R.id.iv_ranking_list_top_bg);
        // Only the values 0, 1 and 2 change the image; any other rankingType leaves whatever the
        // layout sets.
        if(rankingType == 0){
            topBackground.setImageResource(R.mipmap.icon_ranking_list_zuanshi_bg);
        }else if(rankingType == 1){
            topBackground.setImageResource(R.mipmap.icon_ranking_list_peiban_bg);
        }else if(rankingType == 2){
            topBackground.setImageResource(R.mipmap.icon_ranking_list_liwu_bg);
        }
        firstAvatar = (ImageFilterView) rootView.findViewById(R.id.ifv_head_first);
        firstName = (TextView) rootView.findViewById(R.id.tv_first_user_name);
        firstUserId = (StyleTextView) rootView.findViewById(R.id.stv_first_user_id);
        firstConsumePrice = (IconTextView) rootView.findViewById(R.id.itv_first_user_consume_price);
        secondAvatar = (ImageFilterView) rootView.findViewById(R.id.ifv_head_second);
        secondName = (TextView) rootView.findViewById(R.id.tv_second_user_name);
        secondUserId = (StyleTextView) rootView.findViewById(R.id.stv_second_user_id);
        secondConsumePrice = (IconTextView) rootView.findViewById(R.id.itv_second_user_consume_price);
        thirdAvatar = (ImageFilterView) rootView.findViewById(R.id.ifv_head_third);
        thirdName = (TextView) rootView.findViewById(R.id.tv_third_user_name);
        thirdUserId = (StyleTextView) rootView.findViewById(R.id.stv_third_user_id);
        thirdConsumePrice = (IconTextView) rootView.findViewById(R.id.itv_third_user_consume_price);

        topPlaceholder = (PlaceholderView) rootView.findViewById(R.id.pv_top);
        ConstraintLayout.LayoutParams topPlaceholderParams = (ConstraintLayout.LayoutParams) topPlaceholder.getLayoutParams();
        // The top placeholder's height is the status bar height plus the dp_44 dimension.
        topPlaceholderParams.height = ImmersionBar.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.dp_44);
        topPlaceholder.setLayoutParams(topPlaceholderParams);
        bottomPlaceholder = (PlaceholderView) rootView.findViewById(R.id.pv_bottom_ranking);
        // Posting defers the call until after layout. Before layout, topPlaceholder.getHeight()
        // used in offsetTopContainer would still be 0.
        bottomPlaceholder.post(() -> offsetTopContainer());

        contentLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        contentLayout.loadSuccess();
        contentLayout.setbCenterAlign(false);
        // The 50dp top and bottom margin applies to the layout's state views, together with
        // setbCenterAlign(false).
        contentLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 50.0F));
        contentLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                requestRanking();
            }
        });

        // This generic cast is unchecked; the item class and the listener below must use the same
        // holder and bean types.
        rankingList = (MenuRecycleView<RankingViewHolder, GetRankingListBean.RankingInfoBean>) rootView.findViewById(R.id.mrv_ranking_list);
        rankingList.setItemClass(RankingViewHolder.class);
        rankingList.setOnListener(new MenuRecycleView.ItemListener<RankingViewHolder, GetRankingListBean.RankingInfoBean>() {
            @Override
            public void onBind(RankingViewHolder holder, int position, GetRankingListBean.RankingInfoBean bean) {
                holder.rankTextView.setText(String.valueOf(bean.getRank()));
                holder.consumePriceView.setText(String.valueOf(bean.getScore()));
                holder.nameTextView.setText(bean.getNickname());
                holder.userIdTextView.setFormatArgs(bean.getUserid());
                DressUpUtils.showAvatarFrame(holder.avatarFrameView, bean.getAvatar_frame_id());
                GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), holder.avatarView);
                // Uses the same type-to-icon mapping as the podium icons set at the end of
                // initView.
                if(rankingType == 0){
                    holder.consumePriceView.setIconDrawableRes( R.mipmap.icon_diamond1);
                }else if(rankingType == 1){
                    holder.consumePriceView.setIconDrawableRes( R.mipmap.icon_ranking_list_peiban);
                }else if(rankingType == 2){
                    holder.consumePriceView.setIconDrawableRes( R.mipmap.icon_ranking_list_liwu);
                }
            }

            @Override
            public void onItemClick(RankingViewHolder holder, int position, GetRankingListBean.RankingInfoBean bean) {
            }
        });

        if(rankingType == 0){
            firstConsumePrice.setIconDrawableRes( R.mipmap.icon_diamond1);
            secondConsumePrice.setIconDrawableRes( R.mipmap.icon_diamond1);
            thirdConsumePrice.setIconDrawableRes( R.mipmap.icon_diamond1);
        }else if(rankingType == 1){
            firstConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_peiban);
            secondConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_peiban);
            thirdConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_peiban);
        }else if(rankingType == 2){
            firstConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_liwu);
            secondConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_liwu);
            thirdConsumePrice.setIconDrawableRes( R.mipmap.icon_ranking_list_liwu);
        }
    }

    private void requestRanking(){
        // Called before every request, including retries, and onSuccess or onError then sets the
        // final layout state.
        contentLayout.loadState();
        rankingRepository.getRankingListInfo2(periodId, new AppApiRepository.ResultCallback<BaseBean<GetRankingListBean>>() {
            @Override
            public void onSuccess(BaseBean<GetRankingListBean> result) {
                // A null result or a false status leads to loadFail, null data or an empty
                // selected list leads to loadNoData, and anything else is shown. Transport errors
                // arrive in onError instead.
                if(result != null && result.isStatu()){
                    if(result.getData() == null){
                        contentLayout.loadNoData();
                        return;
                    }
                    // Type 0 reads getDiamondRank, type 1 reads getAccompanyRank, and every other
                    // value, including the default 2, reads getGift_rank_week.
                    if(rankingType == 0){
                        if(CommonUtils.isEmpty2(result.getData().getDiamondRank())){
                            contentLayout.loadNoData();
                        }else{
                            contentLayout.loadSuccess();
                            // bindTopThree must run before replaceData because it removes the
                            // leading entries from this same list in place. For example, with 10
                            // entries, ranks 1 to 3 go to the podium and the adapter gets the
                            // other 7; with 2 entries, the adapter gets an empty list while the
                            // layout still shows success.
                            bindTopThree(result.getData().getDiamondRank());
                            rankingList.getMenuAdapter().replaceData(result.getData().getDiamondRank());
                        }
                    }else if(rankingType == 1){
                        if(CommonUtils.isEmpty2(result.getData().getAccompanyRank())){
                            contentLayout.loadNoData();
                        }else{
                            contentLayout.loadSuccess();
                            bindTopThree(result.getData().getAccompanyRank());
                            rankingList.getMenuAdapter().replaceData(result.getData().getAccompanyRank());
                        }
                    }else{
                        if(CommonUtils.isEmpty2(result.getData().getGift_rank_week())){
                            contentLayout.loadNoData();
                        }else{
                            contentLayout.loadSuccess();
                            bindTopThree(result.getData().getGift_rank_week());
                            rankingList.getMenuAdapter().replaceData(result.getData().getGift_rank_week());
                        }
                    }
                }else{
                    contentLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // The error's display message is shown as a toast, and the layout switches to its
                // network-error state, whose retry calls requestRanking.
                String error = ex.getDisplayMessage();
                // toast
                showToast(error);
                contentLayout.loadNetError();
            }
        });
    }

    private void offsetTopContainer() {
        // Passes topContainer, a scale of 0.91 and the negated measured height of the top
        // placeholder; it is valid only after layout, which is why initView posts it.
        bottomPlaceholder.matchHeightScaled(topContainer, 0.91f, -topPlaceholder.getHeight());
    }

    // 绑定前三名，并将其从列表中移除
    private void bindTopThree(List<GetRankingListBean.RankingInfoBean> topThreeList) {
        // Reads at most the first three entries and places each one by its getRank value, not by
        // its index. A slot whose rank does not appear among them keeps whatever it showed before.
        for (int i = 0; i < Math.min(3, topThreeList.size()); i++) {
            GetRankingListBean.RankingInfoBean bean = topThreeList.get(i);
            if (bean.getRank() == 1) {
                firstName.setText(bean.getNickname());
                firstUserId.setFormatArgs(bean.getUserid());
                // Uses the default head image both while loading and on failure.
                ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(firstAvatar, bean.getAvatar());
                firstConsumePrice.setText(String.valueOf(bean.getScore()));
            }
            if (bean.getRank() == 2) {
                secondName.setText(bean.getNickname());
                secondUserId.setFormatArgs(bean.getUserid());
                ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(secondAvatar, bean.getAvatar());
                secondConsumePrice.setText(String.valueOf(bean.getScore()));
            }
            if (bean.getRank() == 3) {
                thirdName.setText(bean.getNickname());
                thirdUserId.setFormatArgs(bean.getUserid());
                ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(thirdAvatar, bean.getAvatar());
                thirdConsumePrice.setText(String.valueOf(bean.getScore()));
            }
        }
        // These three guarded removals drop min(3, size) entries from the head of the list. For a
        // size of 2, the first test fails, and the next two remove one entry each, leaving 0.
        // Because the list is changed in place, the response's own list loses these entries.
        if (topThreeList.size() > 2) {
            topThreeList.remove(0);
        }
        if (topThreeList.size() > 1) {
            topThreeList.remove(0);
        }
        if (topThreeList.size() > 0) {
            topThreeList.remove(0);
        }
    }

    /**
     * Looks up each row's child views once when the holder is created, so onBind only sets their
     * contents.
     */
    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public TextView rankTextView;
        public ImageView avatarFrameView;
        public ShapeableImageView avatarView;
        public TextView nameTextView;
        public StyleTextView userIdTextView;
        public IconTextView consumePriceView;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            rankTextView = (TextView) itemView.findViewById(R.id.tv_ranking);
            avatarFrameView = (ImageView) itemView.findViewById(R.id.iv_avatar_frame);
            avatarView = (ShapeableImageView) itemView.findViewById(R.id.ifv_head);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            userIdTextView = (StyleTextView) itemView.findViewById(R.id.stv_user_id);
            consumePriceView = (IconTextView) itemView.findViewById(R.id.itv_consume_price);
        }
    }
}
