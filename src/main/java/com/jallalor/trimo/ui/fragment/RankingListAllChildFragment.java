/*
 * Shows one ranking board: a header with the top three users and a scrolling list of the rest.
 * setRankParams must run before the view is created, because initView reads rankType once to
 * choose the header background and price icons. loadRankList reads all three values on every
 * request. On first visibility, or when retry is pressed, it fetches the board for the page and
 * period and picks the diamond, accompany or gift list by rankType. It then fills the header
 * through setTopThree, passes what remains to the list adapter, and switches stateLayout between
 * its loading, success, no-data, failure and network-error states.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import app.util.CommonUtils;
import app.util.ImageLoader;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GetNewRankingListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.MyImageView;
import com.jallalor.trimo.widget.PlaceholderView;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.List;

import androidx.annotation.NonNull;

public class RankingListAllChildFragment extends BaseRxLazyFragment {

    private View rootView;
    private MyImageView topBackground;
    private RoundImageView
            firstAvatar,
            secondAvatar,
            thirdAvatar;
    private StyleTextView
            firstUserId,
            secondUserId,
            thirdUserId;
    private IconTextView
            firstPrice,
            secondPrice,
            thirdPrice;
    private TextView
            firstName,
            secondName,
            thirdName;
    private PlaceholderView topPlaceholder, bottomPlaceholder;
    private WkRelativeLayout stateLayout;
    private AppApiRepository presenter;
    /**
     * A typed list view whose rows are RankingItemHolder instances, filled by the listener's
     * onBind for each entry.
     */
    private MenuRecycleView<RankingItemHolder, GetNewRankingListBean.RankingInfoBean> rankList;
    /**
     * All three default to 0, which selects the total period and the diamond list.
     */
    private int pageNum, periodType, rankType = 0;
    private String periodName;
    private ConstraintLayout topLayout;

    /**
     * Only stores the values and sends no request; changing rankType after initView leaves the
     * header icons and background unchanged.
     */
    public void setRankParams(int pageNum, int periodType, int type) {
        this.pageNum = pageNum;
        this.periodType = periodType;
        this.rankType = type;
    }

    @Override
    public void lazyLoad() {
        // Loads once per fragment instance; later reloads come only from the retry button.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            //进行此Fragment的请求
            loadRankList();
        }
    }

    private void loadRankList() {
        // periodType 0 maps to "total" and any other value to "week", so 1 and 2 both request
        // weekly data.
        if (periodType == 0) {
            periodName = "total";
        } else {
            periodName = "week";
        }
        // Set before the request, so the page shows loading until a callback changes the state.
        stateLayout.loadState();
        presenter.getBloggerRankingList(pageNum, periodName, new AppApiRepository.ResultCallback<BaseBean<GetNewRankingListBean>>() {
            @Override
            public void onSuccess(BaseBean<GetNewRankingListBean> response) {
                // A null response or a false status shows the failure state; a successful response
                // with null data shows the no-data state.
                if (response != null && response.isStatu()) {
                    if (response.getData() == null) {
                        stateLayout.loadNoData();
                    } else {
                        // rankType 0 reads the diamond list, 1 the accompany list, and any other
                        // value the gift list, whatever the period.
                        if (rankType == 0) {
                            if (CommonUtils.isEmpty2(response.getData().getDiamond_rank())) {
                                stateLayout.loadNoData();
                            } else {
                                stateLayout.loadSuccess();
                                // setTopThree runs before replaceData because it removes the
                                // leading entries from this same list, so the adapter receives
                                // only the fourth entry onward.
                                setTopThree(response.getData().getDiamond_rank());
                                rankList.getMenuAdapter().replaceData(response.getData().getDiamond_rank());
                            }
                        } else if (rankType == 1) {
                            if (CommonUtils.isEmpty2(response.getData().getAccompany_rank())) {
                                stateLayout.loadNoData();
                            } else {
                                stateLayout.loadSuccess();
                                setTopThree(response.getData().getAccompany_rank());
                                rankList.getMenuAdapter().replaceData(response.getData().getAccompany_rank());
                            }
                        } else {
                            if (periodType == 0) {
                                if (CommonUtils.isEmpty2(response.getData().getGift_rank())) {
                                    stateLayout.loadNoData();
                                } else {
                                    stateLayout.loadSuccess();
                                    setTopThree(response.getData().getGift_rank());
                                    rankList.getMenuAdapter().replaceData(response.getData().getGift_rank());
                                }
                            } else {
                                if (CommonUtils.isEmpty2(response.getData().getGift_rank())) {
                                    stateLayout.loadNoData();
                                } else {
                                    stateLayout.loadSuccess();
                                    setTopThree(response.getData().getGift_rank());
                                    rankList.getMenuAdapter().replaceData(response.getData().getGift_rank());
                                }
                            }
                        }
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API errors show a toast and the network-error state, whose retry
                // button calls loadRankList again.
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }


    private void slideTopLayout() {
        // Posted from initView so it runs after layout, when topPlaceholder.getHeight() returns
        // its measured height rather than 0.
        bottomPlaceholder.matchHeightScaled(
                topLayout,
                0.91F,
                -topPlaceholder.getHeight()
        );
    }

    /**
     * 填入前三个数据
     *
     * @param list 列表数据
     */
    private void setTopThree(List<GetNewRankingListBean.RankingInfoBean> list) {
        // Header slots are chosen by each entry's rank value, not its position, and only the first
        // three entries are examined; a slot with no matching rank keeps its earlier contents.
        try {
            int len = Math.min(3, list.size());
            for (int i = 0; i < len; i++) {
                GetNewRankingListBean.RankingInfoBean bean = list.get(i);
                if (bean.getRank() == 1) {
                    firstName.setText(bean.getNickname());
                    firstUserId.setFormatArgs(bean.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(firstAvatar, bean.getAvatar());
                    firstPrice.setText(String.valueOf(bean.getScore()));
                }

                if (bean.getRank() == 2) {
                    secondName.setText(bean.getNickname());
                    secondUserId.setFormatArgs(bean.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(secondAvatar, bean.getAvatar());
                    secondPrice.setText(String.valueOf(bean.getScore()));
                }

                if (bean.getRank() == 3) {
                    thirdName.setText(bean.getNickname());
                    thirdUserId.setFormatArgs(bean.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(thirdAvatar, bean.getAvatar());
                    thirdPrice.setText(String.valueOf(bean.getScore()));
                }
            }
            // Removes min(3, size) entries from the front: size 5 leaves 2, and size 2 leaves 0.
            // Removal is by position, so the list then starts after the first three entries
            // whatever their ranks.
            if (list.size() > 2) {
                list.remove(0);
            }
            if (list.size() > 1) {
                list.remove(0);
            }
            if (list.size() > 0) {
                list.remove(0);
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        topLayout = rootView.findViewById(R.id.cl_top_ranking);
        topBackground = rootView.findViewById(R.id.iv_ranking_list_top_bg);
        try {
            // rankType 0, 1 and 2 each set a background; any other value keeps the layout's own
            // image.
            if (rankType == 0) {
                topBackground.setImageResource(R.mipmap.icon_ranking_list_zuanshi_bg);
            } else if (rankType == 1) {
                topBackground.setImageResource(R.mipmap.icon_ranking_list_peiban_bg);
            } else if (rankType == 2) {
                topBackground.setImageResource(R.mipmap.icon_ranking_list_liwu_bg);
            }
        } catch (Exception e) {
        }

        firstAvatar = rootView.findViewById(R.id.ifv_head_first);
        firstName = rootView.findViewById(R.id.tv_first_user_name);
        firstUserId = rootView.findViewById(R.id.stv_first_user_id);
        firstPrice = rootView.findViewById(R.id.itv_first_user_consume_price);


        secondAvatar = rootView.findViewById(R.id.ifv_head_second);
        secondName = rootView.findViewById(R.id.tv_second_user_name);
        secondUserId = rootView.findViewById(R.id.stv_second_user_id);
        secondPrice = rootView.findViewById(R.id.itv_second_user_consume_price);


        thirdAvatar = rootView.findViewById(R.id.ifv_head_third);
        thirdName = rootView.findViewById(R.id.tv_third_user_name);
        thirdUserId = rootView.findViewById(R.id.stv_third_user_id);
        thirdPrice = rootView.findViewById(R.id.itv_third_user_consume_price);

        topPlaceholder = rootView.findViewById(R.id.pv_top);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topPlaceholder.getLayoutParams();
        // The height is the status bar height plus the dp_90 dimension, so the header content
        // starts below the status bar.
        lp.height =
                ImmersionBar.getStatusBarHeight(RankingListAllChildFragment.this) +
                        getResources().getDimensionPixelOffset(R.dimen.dp_90);
        topPlaceholder.setLayoutParams(lp);

        bottomPlaceholder = rootView.findViewById(R.id.pv_bottom_ranking);
        // Deferred with post because the scaled height depends on measured sizes, which exist only
        // after layout.
        bottomPlaceholder.post(RankingListAllChildFragment.this::slideTopLayout);

        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        // Starts in the success state, so the empty header and list show until loadRankList
        // switches to loading.
        stateLayout.loadSuccess();
        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 50.0F));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadRankList();
            }
        });

        // setItemClass on the next line names the row holder, which must match this view's first
        // type argument.
        rankList = (MenuRecycleView<RankingItemHolder, GetNewRankingListBean.RankingInfoBean>) rootView.findViewById(R.id.mrv_ranking_list);
        rankList.setItemClass(RankingItemHolder.class);
        rankList.setOnListener(new MenuRecycleView.ItemListener<RankingItemHolder, GetNewRankingListBean.RankingInfoBean>() {
            @Override
            public void onBind(RankingItemHolder holder, int pos, GetNewRankingListBean.RankingInfoBean info) {
                // Each row shows rank, score, nickname, formatted user id, avatar frame and
                // avatar. The price icon follows rankType, and for a value outside 0 to 2 it is
                // left as it was before.
                int rank = info.getRank();
                int score = info.getScore();
                String nickname = info.getNickname();
                int userid = info.getUserid();
                int avatarFrameId = info.getAvatar_frame_id();
                String avatar = info.getAvatar();

                holder.rankView.setText(String.valueOf(rank));
                holder.priceView.setText(String.valueOf(score));
                holder.nameView.setText(nickname);
                holder.userIdView.setFormatArgs(userid);
                DressUpUtils.showAvatarFrame(holder.frameView, avatarFrameId);
                GlideImageLoad.loadHeadImage(mContext, avatar, holder.avatarView);

                if (rankType == 0) {
                    holder.priceView.setIconDrawableRes(R.mipmap.icon_diamond1);
                } else if (rankType == 1) {
                    holder.priceView.setIconDrawableRes(R.mipmap.icon_ranking_list_peiban);
                } else if (rankType == 2) {
                    holder.priceView.setIconDrawableRes(R.mipmap.icon_ranking_list_liwu);
                }
            }

            // Row taps do nothing.
            @Override
            public void onItemClick(RankingItemHolder holder, int pos, GetNewRankingListBean.RankingInfoBean info) {
            }
        });

        // The header price icons use the same rankType mapping as the rows in onBind.
        if (rankType == 0) {
            firstPrice.setIconDrawableRes(R.mipmap.icon_diamond1);
            secondPrice.setIconDrawableRes(R.mipmap.icon_diamond1);
            thirdPrice.setIconDrawableRes(R.mipmap.icon_diamond1);
        } else if (rankType == 1) {
            firstPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_peiban);
            secondPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_peiban);
            thirdPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_peiban);
        } else if (rankType == 2) {
            firstPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_liwu);
            secondPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_liwu);
            thirdPrice.setIconDrawableRes(R.mipmap.icon_ranking_list_liwu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once; lazyLoad runs right after isPrepared is set, so a fragment that is already
        // visible loads at once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_ranking_list_all_child_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A cached root still attached to an old container is removed first, since Android will
        // not add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Paired with getLifecycle().addObserver(presenter) in initView.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    /**
     * Looks up the six child views once per row, so onBind only sets their values.
     */
    public static class RankingItemHolder extends RecyclerView.ViewHolder {

        TextView rankView;
        ImageView frameView;
        ShapeableImageView avatarView;
        TextView nameView;
        StyleTextView userIdView;
        IconTextView priceView;

        public RankingItemHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_ranking);
            frameView = itemView.findViewById(R.id.iv_avatar_frame);
            avatarView = itemView.findViewById(R.id.ifv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            userIdView = itemView.findViewById(R.id.stv_user_id);
            priceView = itemView.findViewById(R.id.itv_consume_price);
        }
    }
}
