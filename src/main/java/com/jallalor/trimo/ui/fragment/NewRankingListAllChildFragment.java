/*
 * Shows one ranking board: the first three entries fill a fixed header, entries from the fourth on
 * fill a recycler list, and the viewer's own rank, score and gap to the next place fill a bottom
 * info card. The root view is inflated once and reused when the view is recreated. lazyLoad
 * fetches the board a single time through an AppApiRepository registered as a lifecycle observer,
 * and its success callback hands the list to bindMyRanking. rankType, set through configure before
 * the view is built, picks every color, icon and background through the switch helpers. Tapping
 * the arrow slides the list container between its place under the top-three header and the top of
 * the parent, and the destroyed flag guards every late callback.
 */
package com.jallalor.trimo.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GetUserRankingListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;

public class NewRankingListAllChildFragment extends BaseRxLazyFragment implements View.OnClickListener {

    public TextView hintText;
    public RoundImageView firstHeadImage;
    public TextView firstNameText;
    public StyleTextView firstUserIdText;
    public IconTextView firstPriceText;
    public RoundImageView secondHeadImage;
    public TextView secondNameText;
    public StyleTextView secondUserIdText;
    public IconTextView secondPriceText;
    public RoundImageView thirdHeadImage;
    public TextView thirdNameText;
    public StyleTextView thirdUserIdText;
    public IconTextView thirdPriceText;
    public LinearLayout backgroundLayout;
    public ConstraintLayout slideContainer;
    public MenuRecycleView<RankingViewHolder, GetUserRankingListBean.UserRankingInfoBean> rankingList;
    public View dividerView;
    public ImageView dataIcon;
    public ValueAnimator animator;
    /**
     * Hides the bottom info card when false; it is read only in initView, so it must be set
     * through configure before the view is first created.
     */
    public boolean showHeader = true;
    /**
     * Selects styling in every switch helper: 1 to 5 have their own resources (3 and 5 share
     * colors), and any other value uses the default branch. Like showHeader, it is read while the
     * view is built.
     */
    public int rankType = 0;
    /**
     * True while the slide container is pinned to the parent top. It flips only when an animation
     * ends and is read by getArrowIconForRank, so the arrow icon must be set after it changes.
     */
    public boolean expanded = false;
    /**
     * Top of the slide container in its collapsed place, captured by captureSlideTop.
     * animateSlideUp uses its negative as the starting translation so the re-constrained container
     * does not jump.
     */
    public int slideOffset = 0;
    /**
     * Blocks taps while a slide runs. cancelAnimator strips listeners before cancelling, so the
     * cancel callback that would clear this flag never runs; onCreateView resets it when the kept
     * view comes back.
     */
    public boolean isAnimating = false;
    //Fragment 是否已销毁
    public boolean destroyed = false;
    //主线程 Handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    //榜单列表 (绑定后只保留第4名及以后)
    public List<GetUserRankingListBean.UserRankingInfoBean> rankingItems = new ArrayList<>();

    public WkRelativeLayout contentLayout;
    /**
     * Negative top of the container, taken when sliding down (a top of 240 gives -240). It is
     * reused as the start value when sliding back up.
     */
    public float slideDistance = 0;
    public ImageView infoBgImage;

    public RoundFrameLayout outsideFrame;
    public RoundFrameLayout insideFrame;
    public ShapeableImageView headImage;
    public ImageView avatarFrameImage;
    public TextView nameText;
    public TextView tvRanking;
    public StyleTextView userIdText;
    public TextView descriptionText;
    public IconTextView differencePriceView;
    public IconTextView consumePriceView;
    public ConstraintLayout infoLayout;

    public View rootView;

    /**
     * Board id passed to getUserRankingList; it is read only when the lazy load fires.
     */
    public String listId;
    public AppApiRepository rankingRepo;

    @Override
    public void lazyLoad() {
        // Runs once the view exists and the page is visible, whichever comes last. mHasLoadedOnce
        // makes later visibility changes skip the request, so the board is not refreshed on
        // revisit.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadRankingData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then kept. The first pass wires it and tries the
        // load, which returns early if the page is not visible yet. Inflating with a null parent
        // keeps it unattached here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_new_ranking_list_all_child_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        } else if (destroyed) {
            // The kept view is shown again, so the references dropped in onDestroyView are restored.
            slideContainer = rootView.findViewById(R.id.cl_slide_container);
            dataIcon = rootView.findViewById(R.id.iv_data);
            // Cleared because cancelAnimator ran without firing the cancel callback; a flag left
            // true would block every later tap.
            isAnimating = false;
            destroyed = false;
            // The top is recaptured only when collapsed. While expanded the container sits at the
            // parent top, and slideOffset must keep the collapsed value for the slide back.
            if (!expanded) {
                mainHandler.post(this::captureSlideTop);
            }
        }
        // A kept view may still belong to the previous container. It must be detached before being
        // returned, because adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the arrow reacts, and taps during a slide or after the view is destroyed are
        // dropped. The divider is hidden as the slide down starts and is shown again only when the
        // slide up ends.
        if (v.getId() == R.id.iv_data)
            if (!isAnimating && !destroyed) {
                if (!expanded) {
                    animateSlideDown();
                    CommonHelper.setViewVisibility(dividerView, View.GONE);
                } else
                    animateSlideUp();
            }
    }

    @Override
    public void onDestroy() {
        // The repository is detached from the lifecycle before super.onDestroy. Any running
        // animator is then cancelled without its listeners.
        getLifecycle().removeObserver(rankingRepo);
        super.onDestroy();
        cancelAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set first so that posted callbacks, animation updates and end listeners that still
        // arrive return before touching the views nulled below.
        destroyed = true;
        cancelAnimator();
        // Drops a pending captureSlideTop post.
        mainHandler.removeCallbacksAndMessages(null);
        // slideContainer and dataIcon are the only views nulled here; onCreateView looks them up
        // again from the kept root.
        slideContainer = null;
        dataIcon = null;
    }

    /**
     * Must be called before the view is created. initView reads rankType and showHeader, and the
     * load reads listId, so a later call leaves the built views styled for the old type.
     */
    public void configure(int rankType, String listId, boolean showHeader) {
        this.rankType = rankType;
        this.listId = listId;
        this.showHeader = showHeader;
    }

    /**
     * Holds one row's views, looked up once per inflated item. The static getters just return the
     * fields and are what onBind uses.
     */
    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundImage;
        public TextView rankText;
        public RoundFrameLayout outsideFrame;
        public RoundFrameLayout insideFrame;
        public ImageView avatarFrameImage;
        public ShapeableImageView headImage;
        public TextView nameText;
        public StyleTextView userIdText;
        public IconTextView priceText;
        public View itemContainer;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_bg);
            rankText = itemView.findViewById(R.id.tv_ranking);
            outsideFrame = itemView.findViewById(R.id.rfl_outside);
            insideFrame = itemView.findViewById(R.id.rfl_intside);
            avatarFrameImage = itemView.findViewById(R.id.iv_avatar_frame);
            headImage = itemView.findViewById(R.id.ifv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            userIdText = itemView.findViewById(R.id.stv_user_id);
            priceText = itemView.findViewById(R.id.itv_consume_price);
            itemContainer = itemView.findViewById(R.id.view_item);
        }

        public static ShapeableImageView getHeadImage(RankingViewHolder holder) {
            return holder.headImage;
        }

        public static IconTextView getPriceText(RankingViewHolder holder) {
            return holder.priceText;
        }

        public static ImageView getBackgroundImage(RankingViewHolder holder) {
            return holder.backgroundImage;
        }

        public static RoundFrameLayout getInsideFrame(RankingViewHolder holder) {
            return holder.insideFrame;
        }

        public static RoundFrameLayout getOutsideFrame(RankingViewHolder holder) {
            return holder.outsideFrame;
        }

        public static StyleTextView getUserIdText(RankingViewHolder holder) {
            return holder.userIdText;
        }

        public static TextView getNameText(RankingViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getRankText(RankingViewHolder holder) {
            return holder.rankText;
        }

        public static View getItemContainer(RankingViewHolder holder) {
            return holder.itemContainer;
        }
    }

    private void animateSlideUp() {
        if (destroyed) return;
        isAnimating = true;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
        //先把容器重新约束到 cl_top_ranking 下方，再用位移从顶部动画回去
        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
        params.topToBottom = R.id.cl_top_ranking;
        slideContainer.setLayoutParams(params);
        // Translation -slideOffset puts the container, now constrained below the header again,
        // back at the parent top where it sat while expanded, so the change of constraint is not
        // seen.
        slideContainer.setTranslationY(-slideOffset);
        cancelAnimator();
        // Runs from slideDistance, the offset recorded on the way down, to 0 over 300 ms at
        // constant speed.
        animator = ValueAnimator.ofFloat(slideDistance, 0);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> applySlideUp(animation));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                //Fragment 已销毁时不再更新 UI，防止空指针
                if (destroyed) return;
                // expanded flips before the icon is chosen, so getArrowIconForRank returns the
                // collapsed arrow. The constraints are written again and the translation cleared
                // so layout alone holds the final place.
                expanded = false;
                isAnimating = false;
                animator = null;
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
                p.topToBottom = R.id.cl_top_ranking;
                p.topToTop = ConstraintLayout.LayoutParams.UNSET;
                slideContainer.setLayoutParams(p);
                slideContainer.setTranslationY(0);
                dataIcon.setImageResource(getArrowIconForRank(rankType));
                CommonHelper.setViewVisibility(dividerView, View.VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                // cancelAnimator removes listeners before cancelling, so its own cancels do not
                // reach this callback.
                isAnimating = false;
                animator = null;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Inside ring stroke color for avatar frames. 3 and 5 share a color, and anything outside 1 to
     * 5 falls to the default.
     */
    private int getInsideStrokeColorForRank(int rankType) {
        switch (rankType) {
            case 1:
                return R.color.color_fa8c00;
            case 2:
                return R.color.color_e43991;
            case 3:
            case 5:
                return R.color.color_0086e2;
            case 4:
                return R.color.color_8f5a3a;
            default:
                return R.color.color_c16cf6;
        }
    }

    /**
     * Outer ring stroke color, grouped the same way as the inside color.
     */
    private int getOutsideStrokeColorForRank(int rankType) {
        switch (rankType) {
            case 1:
                return R.color.color_f9f0b7;
            case 2:
                return R.color.color_f8e1ec;
            case 3:
            case 5:
                return R.color.color_d0e6f5;
            case 4:
                return R.color.color_f2e6de;
            default:
                return R.color.color_e6d9ee;
        }
    }

    /**
     * Background of the bottom info card. Unlike the colors, each type from 1 to 5 has its own
     * image.
     */
    private int getBottomBackground(int rankType) {
        switch (rankType) {
            case 1:
                return R.mipmap.new_ranking_bottom_zswz_bg;
            case 2:
                return R.mipmap.new_ranking_bottom_zqzl_bg;
            case 3:
                return R.mipmap.new_ranking_bottom_hdsc_bg;
            case 4:
                return R.mipmap.new_ranking_bottom_sxrl_bg;
            case 5:
                return R.mipmap.new_ranking_bottom_hwmy_bg;
            default:
                return R.mipmap.new_ranking_bottom_mlzc_bg;
        }
    }

    /**
     * Color for user ids, the gap description and the gap amount.
     */
    private int getTextColorForRank(int rankType) {
        switch (rankType) {
            case 1:
                return R.color.color_b96909;
            case 2:
                return R.color.color_b75b5d;
            case 3:
            case 5:
                return R.color.color_3949b1;
            case 4:
                return R.color.color_8f5a3a;
            default:
                return R.color.color_6414ce;
        }
    }

    /**
     * Color for score amounts in the list rows and in the own-score view.
     */
    private int getPriceColorForRank(int rankType) {
        switch (rankType) {
            case 1:
                return R.color.color_f18f71;
            case 2:
                return R.color.color_df7d7f;
            case 3:
            case 5:
                return R.color.color_6676dd;
            case 4:
                return R.color.color_c68158;
            default:
                return R.color.color_8645dc;
        }
    }

    /**
     * Needs mContext and the views found in initView, so it runs at the end of initView.
     */
    private void applyPriceColors() {
        userIdText.setTextColor(mContext.getColor(getTextColorForRank(rankType)));
        descriptionText.setTextColor(mContext.getColor(getTextColorForRank(rankType)));
        differencePriceView.setTextColor(mContext.getColor(getTextColorForRank(rankType)));
        updateIconDrawable(differencePriceView);
        consumePriceView.setTextColor(mContext.getColor(getPriceColorForRank(rankType)));
        updateIconDrawable(consumePriceView);
    }

    /**
     * Uses the same grouping as the backgrounds: one icon for each type from 1 to 5 and a default
     * for the rest.
     */
    private void updateIconDrawable(IconTextView view) {
        view.setIconDrawableRes(rankType == 1 ? R.mipmap.icon_ranking_zuanshi_selected : rankType == 2 ? R.mipmap.icon_ranking_zhenqing_selected : rankType == 3 ? R.mipmap.icon_ranking_hudong_selected : rankType == 4 ? R.mipmap.icon_ranking_sixin_selected : rankType == 5 ? R.mipmap.icon_ranking_haiwang_selected : R.mipmap.icon_ranking_meili_selected);
    }

    /**
     * Used both for the content wrapper and for the background layout.
     */
    private int getListBackground(int rankType) {
        switch (rankType) {
            case 1:
                return R.drawable.new_zswz_ranking_list_bg;
            case 2:
                return R.drawable.new_zqzl_ranking_list_bg;
            case 3:
                return R.drawable.new_hdsc_ranking_list_bg;
            case 4:
                return R.drawable.new_sxrl_ranking_list_bg;
            case 5:
                return R.drawable.new_hwmy_ranking_list_bg;
            default:
                return R.drawable.new_mlzc_ranking_list_bg;
        }
    }

    /**
     * Depends on the expanded field as well as the type: the down arrow while expanded, the up
     * arrow while collapsed.
     */
    private int getArrowIconForRank(int rankType) {
        switch (rankType) {
            case 1:
                return expanded ? R.mipmap.icon_new_zswz_ranking_down : R.mipmap.icon_new_zswz_ranking_up;
            case 2:
                return expanded ? R.mipmap.icon_new_zqzl_ranking_down : R.mipmap.icon_new_zqzl_ranking_up;
            case 3:
                return expanded ? R.mipmap.icon_new_hdsc_ranking_down : R.mipmap.icon_new_hdsc_ranking_up;
            case 4:
                return expanded ? R.mipmap.icon_new_sxrl_ranking_down : R.mipmap.icon_new_sxrl_ranking_up;
            case 5:
                return expanded ? R.mipmap.icon_new_hwmy_ranking_down : R.mipmap.icon_new_hwmy_ranking_up;
            default:
                return expanded ? R.mipmap.icon_new_mlzc_ranking_down : R.mipmap.icon_new_mlzc_ranking_up;
        }
    }

    /**
     * Row background image; onBind shows it only on rows for ranks 4 to 10.
     */
    private int getItemBackgroundForRank(int rankType) {
        switch (rankType) {
            case 1:
                return R.mipmap.new_zswz_ranking_item_bg;
            case 2:
                return R.mipmap.new_zqzl_ranking_item_bg;
            case 3:
                return R.mipmap.new_hdsc_ranking_item_bg;
            case 4:
                return R.mipmap.new_sxrl_ranking_item_bg;
            case 5:
                return R.mipmap.new_hwmy_ranking_item_bg;
            default:
                return R.mipmap.new_mlzc_ranking_item_bg;
        }
    }

    /**
     * Moves the container from under the header to the parent top by translation, then swaps
     * constraints when done. For example, a top of 240 px gives slideDistance -240, and the
     * translation runs from 0 to -240 over 300 ms.
     */
    private void animateSlideDown() {
        if (destroyed) return;
        isAnimating = true;
        //获取当前容器顶部距离父布局顶部的距离，用于动画偏移量
        slideDistance = -slideContainer.getTop();
        // An older animator is cancelled without callbacks, so its end or cancel handler cannot
        // overwrite the state of this new slide.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, slideDistance);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> applySlideDown(animation));

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                if (destroyed) return;
                // After the constraint pins the container to the parent top, the translation is
                // cleared so the layout position matches where the animation ended.
                expanded = true;
                isAnimating = false;
                animator = null;
                //展开后约束到父布局顶部，断开对 cl_top_ranking 的约束关系
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
                p.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                p.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                slideContainer.setLayoutParams(p);
                slideContainer.setTranslationY(0);
                dataIcon.setImageResource(getArrowIconForRank(rankType));
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                animator = null;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Copies the animated value into translationY. The destroyed check stops updates that arrive
     * after slideContainer has been nulled.
     */
    private void applySlideUp(ValueAnimator animation) {
        if (destroyed) return;
        float v = (float) animation.getAnimatedValue();
        slideContainer.setTranslationY(v);
    }

    /**
     * Same as applySlideUp, for the downward run.
     */
    private void applySlideDown(ValueAnimator animation) {
        if (destroyed) return;
        float v = (float) animation.getAnimatedValue();
        slideContainer.setTranslationY(v);
    }

    /**
     * Only a response with a true status and data replaces rankingItems and binds the board; any
     * other success leaves the old content. A null list becomes an empty one, so bindMyRanking
     * fills the list with blank rows.
     */
    private void loadRankingData() {
        rankingRepo.getUserRankingList(listId, new AppApiRepository.ResultCallback<BaseBean<GetUserRankingListBean>>() {
            @Override
            public void onSuccess(BaseBean<GetUserRankingListBean> result) {
                if (result != null && result.isStatu() && result.getData() != null) {
                    rankingItems.clear();
                    if (result.getData().getList() != null) {
                        rankingItems.addAll(result.getData().getList());
                    }
                    bindMyRanking(result.getData().getMine());
                }
            }

            @Override
            public void onError(ApiException error) {
                // Errors only show a toast. mHasLoadedOnce is already true, so lazyLoad does not
                // retry.
                showToast(error.getDisplayMessage());
            }
        });
    }

    private void initView() {
        // A repository is created when the view is first built and tied to the fragment lifecycle;
        // onDestroy removes it.
        rankingRepo = new AppApiRepository();
        getLifecycle().addObserver(rankingRepo);

        hintText = rootView.findViewById(R.id.tv_hint);
        // The update hint appears only for types above 4, is tinted differently for type 5, and
        // passes 30 as the minute count.
        CommonHelper.setViewVisibility(hintText, rankType > 4 ? View.VISIBLE : View.GONE);
        hintText.setTextColor(mContext.getColor(rankType == 5 ? R.color.color_c9f4f0 : R.color.color_f1e0f4));
        hintText.setText(mContext.getString(R.string.list_update_frequency_s_minute, "30"));


        firstHeadImage = rootView.findViewById(R.id.ifv_head_first);
        firstNameText = rootView.findViewById(R.id.tv_first_user_name);
        firstUserIdText = rootView.findViewById(R.id.stv_first_user_id);
        firstPriceText = rootView.findViewById(R.id.itv_first_user_consume_price);


        secondHeadImage = rootView.findViewById(R.id.ifv_head_second);
        secondNameText = rootView.findViewById(R.id.tv_second_user_name);
        secondUserIdText = rootView.findViewById(R.id.stv_second_user_id);
        secondPriceText = rootView.findViewById(R.id.itv_second_user_consume_price);

        thirdHeadImage = rootView.findViewById(R.id.ifv_head_third);
        thirdNameText = rootView.findViewById(R.id.tv_third_user_name);
        thirdUserIdText = rootView.findViewById(R.id.stv_third_user_id);
        thirdPriceText = rootView.findViewById(R.id.itv_third_user_consume_price);

        backgroundLayout = rootView.findViewById(R.id.ll_bg);
        contentLayout = rootView.findViewById(R.id.wkRelativeLayout);
        contentLayout.setAllviewBackgroundCResource(getListBackground(rankType));
        contentLayout.loadSuccess();

        slideContainer = rootView.findViewById(R.id.cl_slide_container);
        dataIcon = rootView.findViewById(R.id.iv_data);
        // On first build expanded is still false, so the collapsed arrow is shown.
        dataIcon.setImageResource(getArrowIconForRank(rankType));

        infoBgImage = rootView.findViewById(R.id.iv_info_bg);
        infoBgImage.setImageResource(getBottomBackground(rankType));
        dataIcon.setOnClickListener(this);

        dividerView = rootView.findViewById(R.id.view);
        rankingList = rootView.findViewById(R.id.mrv_ranking_list);
        backgroundLayout.setBackgroundResource(getListBackground(rankType));
        rankingList.setItemClass(RankingViewHolder.class);
        rankingList.setOnListener(new MenuRecycleView.ItemListener<RankingViewHolder, GetUserRankingListBean.UserRankingInfoBean>() {
            @Override
            public void onBind(RankingViewHolder holder, int position, GetUserRankingListBean.UserRankingInfoBean item) {
                // Scores are truncated, so 12.9 shows as 12. Blank padding beans have no name or
                // avatar, so they get an empty name and the default head.
                int price = (int) item.getScore();
                String userName = item.getNickname();
                item.getAvatar_frame_id();
                int userId = item.getUserid();
                String headImage = item.getAvatar();
                // Position 0 is rank 4 because the top three live in the header. The row
                // background shows for positions 0 to 6, ranks 4 to 10, and from rank 11 on it is
                // hidden but keeps its space.
                RankingViewHolder.getBackgroundImage(holder).setImageResource(getItemBackgroundForRank(rankType));
                RankingViewHolder.getBackgroundImage(holder).setVisibility(position > 6 ? View.INVISIBLE : View.VISIBLE);
                RankingViewHolder.getRankText(holder).setText(String.valueOf(position + 4));
                RankingViewHolder.getPriceText(holder).setTextColor(mContext.getColor(getPriceColorForRank(rankType)));
                RankingViewHolder.getPriceText(holder).setText(String.valueOf(price));
                if (!TextUtils.isEmpty(userName))
                    RankingViewHolder.getNameText(holder).setText(userName);
                else
                    RankingViewHolder.getNameText(holder).setText("");
                RankingViewHolder.getUserIdText(holder).setTextColor(mContext.getColor(getTextColorForRank(rankType)));
                RankingViewHolder.getUserIdText(holder).setFormatArgs(userId);
                if (!TextUtils.isEmpty(headImage))
                    GlideImageLoad.loadHeadImage(mContext, headImage, RankingViewHolder.getHeadImage(holder));
                else
                    RankingViewHolder.getHeadImage(holder).setImageResource(R.mipmap.icon_default_head);

                RankingViewHolder.getOutsideFrame(holder).getDelegate().setStrokeColor(mContext.getColor(getOutsideStrokeColorForRank(rankType)));
                RankingViewHolder.getInsideFrame(holder).getDelegate().setStrokeColor(mContext.getColor(getInsideStrokeColorForRank(rankType)));
                updateIconDrawable(RankingViewHolder.getPriceText(holder));

                // The item container is INVISIBLE on the last row and GONE on every other row, so
                // only the last row keeps its space. With ten blank rows, position 9 is the last.
                int itemCount = rankingList.getItemCount();
                int gridSpanCount = rankingList.getGridSpanCount();
                if (itemCount == position + 1) {
                    RankingViewHolder.getItemContainer(holder).setVisibility(View.INVISIBLE);
                } else {
                    RankingViewHolder.getItemContainer(holder).setVisibility(View.GONE);
                }
                Log.d("fragment", "itemCount = " + itemCount + ",gridSpanCount = " + gridSpanCount);
            }

            @Override
            public void onItemClick(RankingViewHolder holder, int position, GetUserRankingListBean.UserRankingInfoBean item) {

            }
        });

        updateIconDrawable(firstPriceText);
        updateIconDrawable(secondPriceText);
        updateIconDrawable(thirdPriceText);
        outsideFrame = rootView.findViewById(R.id.rfl_outside);
        insideFrame = rootView.findViewById(R.id.rfl_intside);
        headImage = rootView.findViewById(R.id.ifv_head);
        avatarFrameImage = rootView.findViewById(R.id.iv_avatar_frame);
        nameText = rootView.findViewById(R.id.tv_name);
        tvRanking = rootView.findViewById(R.id.tv_ranking);
        userIdText = rootView.findViewById(R.id.stv_user_id);
        descriptionText = rootView.findViewById(R.id.tv_text);
        differencePriceView = rootView.findViewById(R.id.itv_difference_price);
        consumePriceView = rootView.findViewById(R.id.itv_consume_price);
        infoLayout = rootView.findViewById(R.id.cl_info);
        // Reset here too, since initView runs only on the first inflation.
        destroyed = false;
        // Posted, not run now, so the top is read on a later main-thread message. By then the view
        // returned from onCreateView has been attached, and getTop is 0 before layout.
        mainHandler.post(this::captureSlideTop);
        applyPriceColors();
        // showHeader hides the whole own-rank card for this board.
        CommonHelper.setViewVisibility(infoLayout, showHeader ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the header from the first three entries, finds the viewer's rank, trims rankingItems
     * to the list entries and sets the own-rank card. A null item leaves userId 0, an empty name
     * and avatar, and score 0.
     */
    public final void bindMyRanking(GetUserRankingListBean.UserRankingInfoBean item) {
        int userId = 0;
        int rankNum = 0;
        String headImgUrl = "";
        String nickname = "";
        double mineScore = 0;
        if (item != null) {
            userId = item.getUserid();
            nickname = item.getNickname();
            headImgUrl = item.getAvatar();
            item.getAvatar_frame_id();
            mineScore = item.getScore();
        }
        if (rankingItems != null) {
            // This snapshot keeps the full board after rankingItems is trimmed below, and it
            // supplies the gap scores.
            List<GetUserRankingListBean.UserRankingInfoBean> copy = new ArrayList<>(rankingItems);

            // Every break happens at index 2 or later, after the third header slot is filled, so
            // each header slot that has an entry gets written. The loop stops once the header is
            // done and the viewer is found; a match at index 4 gives rankNum 5 and stops there.
            for (int i = 0; i < copy.size(); i++) {
                //第一个人
                GetUserRankingListBean.UserRankingInfoBean element = rankingItems.get(i);
                if (i == 0) {
                    firstNameText.setText(element.getNickname());
                    firstUserIdText.setFormatArgs(element.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(firstHeadImage, element.getAvatar());
                    int firstScore = (int) element.getScore();
                    firstPriceText.setText(String.valueOf(firstScore));
                }
                //第二个人
                if (i == 1) {
                    secondNameText.setText(element.getNickname());
                    secondUserIdText.setFormatArgs(element.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(secondHeadImage, element.getAvatar());
                    int secondScore = (int) element.getScore();
                    secondPriceText.setText(String.valueOf(secondScore));
                }
                //第三个人
                if (i == 2) {
                    thirdNameText.setText(element.getNickname());
                    thirdUserIdText.setFormatArgs(element.getUserid());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(thirdHeadImage, element.getAvatar());
                    int thirdScore = (int) element.getScore();
                    thirdPriceText.setText(String.valueOf(thirdScore));
                    // The viewer was already found at rank 1 or 2, and the header is now complete.
                    if (rankNum != 0)
                        break;
                }
                // rankNum is one-based. A match at index 0 or 1 keeps looping until the header is
                // filled, and a match at index 2 or later stops at once.
                if (userId == element.getUserid()) {
                    rankNum = i + 1;
                    if (rankNum > 2)
                        break;
                }
            }
            // Only ranks 4 and up stay in rankingItems, which matches the position + 4 rank text
            // in onBind.
            rankingItems.clear();
            if (copy.size() > 3) {
                rankingItems.addAll(copy.subList(3, copy.size()));
            } else {
                //不超过三人时用10条空数据填充列表
                for (int i = 0; i < 10; i++) {
                    GetUserRankingListBean.UserRankingInfoBean userRankingInfoBean = new GetUserRankingListBean.UserRankingInfoBean();
                    rankingItems.add(userRankingInfoBean);
                }
            }

            // The own score is truncated the same way as the list scores.
            int userMineScore = (int) mineScore;
            consumePriceView.setText(String.valueOf(userMineScore));

            //第一名时隐藏距离上一名提示
            CommonHelper.setViewVisibility(descriptionText, rankNum == 1 ? View.INVISIBLE : View.VISIBLE);
            CommonHelper.setViewVisibility(differencePriceView, rankNum == 1 ? View.INVISIBLE : View.VISIBLE);

            // With an empty board neither gap text is set, and both keep their earlier values.
            if (!copy.isEmpty()) {
                // For example, with rankNum 5, an own score of 120.0 and the entry at index 3
                // scoring 150.5, the gap is (int) 30.5 = 30. Math.max turns a lower score above
                // into 0 instead of a negative gap.
                if (rankNum > 1) {
                    //和上面一个人相比，算出差距
                    int frontScore = (int) (copy.get(rankNum - 2).getScore() - mineScore);
                    differencePriceView.setText(String.valueOf(Math.max(frontScore, 0)));
                    descriptionText.setText(getString(R.string.only_a_certain_distance_away_from_the_previous_position));
                } else {
                    //和榜单最后一名相比，算出差距
                    int behindScore = (int) (copy.get(copy.size() - 1).getScore() - mineScore);
                    // Reached when the viewer is unranked (rankNum 0) and also at rank 1, where
                    // these views were just made invisible. The gap is measured to the last entry
                    // of the board.
                    differencePriceView.setText(String.valueOf(Math.max(behindScore, 0)));
                    descriptionText.setText(getString(R.string.just_missed_the_list));
                }
            }
        }
        // The adapter gets the trimmed list, or the ten blank rows when the board had three or
        // fewer entries.
        rankingList.getMenuAdapter().replaceData(rankingItems);
        // -- marks a viewer who was not found on the board.
        tvRanking.setText(rankNum > 0 ? String.valueOf(rankNum) : "--");
        nameText.setText(nickname);
        userIdText.setFormatArgs(userId);

        outsideFrame.getDelegate().setStrokeColor(mContext.getColor(getOutsideStrokeColorForRank(rankType)));
        insideFrame.getDelegate().setStrokeColor(mContext.getColor(getInsideStrokeColorForRank(rankType)));

        // The default head serves as both the placeholder and the error image for the viewer's
        // avatar.
        ImageLoader.create()
                .setPlaceholderResId(R.mipmap.icon_default_head)
                .setErrorResId(R.mipmap.icon_default_head)
                .setScaleType(2)
                .loadUrl(headImage, headImgUrl);
    }

    /**
     * Records the collapsed top for animateSlideUp. It skips after destroy and when the container
     * reference is null.
     */
    private void captureSlideTop() {
        if (destroyed) return;
        if (slideContainer != null) {
            slideOffset = slideContainer.getTop();
        }
    }

    /**
     * Only a running animator is stopped. Listeners are removed before cancel, so neither
     * onAnimationCancel nor onAnimationEnd runs, and expanded, isAnimating and the arrow stay as
     * they were.
     */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

}
