/*
 * Shows one ranking-history board. configure stores the category, ranking type, date and
 * info-panel flag. onCreateView then builds and styles the layout once, and lazyLoad requests the
 * data a single time once the fragment is prepared and visible. The response goes through
 * showRankingUsers, which fills the three podium views and hands the remaining users to the
 * MenuRecycleView, where the category lookups style each row. Tapping the arrow icon slides the
 * list container up to the parent top, or back below cl_top_ranking, with a ValueAnimator. The
 * animating, expanded and viewDestroyed flags stop taps, animator callbacks and view teardown from
 * acting on stale state.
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
import com.jallalor.networklib.bean.GetUserRankingHistoryBean;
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

import app.util.CommonUtils;
import app.util.ImageLoader;

/**
 * Category values 1 to 5 pick their own drawables and colours in the lookup switches below. A
 * category of 0, or any value outside 1 to 5, falls into each switch's default branch.
 */
public class NewRankingHistoryAllChildFragment extends BaseRxLazyFragment implements View.OnClickListener {
    public int category = 0;
    public String rankingType;
    public String date;
    /**
     * Read only in initView, so changing it after the view is built does not show or hide
     * infoLayout.
     */
    public boolean infoVisible = true;
    public TextView tvHint;
    public RoundImageView firstHeadImage;
    public TextView firstUserName;
    public StyleTextView firstUserId;
    public IconTextView firstConsumePrice;
    public RoundImageView secondHeadImage;
    public TextView secondUserName;
    public StyleTextView secondUserId;
    public IconTextView secondConsumePrice;
    public RoundImageView thirdHeadImage;
    public TextView thirdUserName;
    public StyleTextView thirdUserId;
    public IconTextView thirdConsumePrice;
    public LinearLayout bgLayout;

    public WkRelativeLayout relativeLayout;

    // 侧滑容器和数据图标
    public ConstraintLayout slideContainer;
    public ImageView dataIcon;
    public ImageView ivInfoBg;
    public boolean expanded = false; // 列表是否展开（初始为收起）

    // 记录原始顶部位置（用于恢复）
    public int topOffset = 0;
    public boolean animating = false; // 动画执行中标记
    public boolean viewDestroyed = false; // 视图销毁标记
    /**
     * Bound to the main looper, so the posted captureSlideTop runs on the UI thread that owns the
     * views. onDestroyView clears its queue.
     */
    public Handler handler;
    public View rootView;
    public MenuRecycleView<RankingViewHolder, GetUserRankingHistoryBean.UserRankingInfoBean> rankingList;
    public View bottomView;

    public StyleTextView userIdText;
    public TextView statusText;
    public IconTextView differencePrice;
    public IconTextView consumePrice;

    public ConstraintLayout infoLayout;
    public AppApiRepository presenter;

    /**
     * Holds the full response list until showRankingUsers runs. After that it holds only the rows
     * from rank 4 on, or ten placeholder beans, and it is the list given to the adapter.
     */
    public List<GetUserRankingHistoryBean.UserRankingInfoBean> otherUsers = new ArrayList<>();

    public NewRankingHistoryAllChildFragment() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public ValueAnimator slideAnimator;
    /**
     * The negative distance used by the last expandList. collapseList starts its animation from
     * this value.
     */
    public float slideOffset = 0f;

    private void loadRankingData() {
        // Rewrites every slash in the stored date to a dash before the request, and keeps the
        // rewritten value in the field for later calls.
        if (!TextUtils.isEmpty(date) && date.contains("/")) {
            date = date.replace("/", "-");
        }
        presenter.getRankingUserHistory(
                rankingType, date, new AppApiRepository.ResultCallback<BaseBean<GetUserRankingHistoryBean>>() {

                    @Override
                    public void onSuccess(BaseBean<GetUserRankingHistoryBean> data) {
                        // The board changes only when the response reports success and carries
                        // data. A failed status without an exception leaves everything on screen
                        // as it was.
                        if (data != null && data.isStatu()) {
                            if (data.getData() != null) {
                                otherUsers.clear();
                                // An empty or missing list still reaches showRankingUsers, which
                                // then shows blank podium slots and ten placeholder rows.
                                if (!CommonUtils.isEmpty2(data.getData().getList())) {
                                    otherUsers.addAll(data.getData().getList());
                                }
                                showRankingUsers();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Errors only raise a toast. The shown board and otherUsers are left
                        // untouched.
                        showToast(exception.getDisplayMessage());
                    }
                });
    }

    private void initView() {
        // 创建接口仓库并绑定生命周期
        presenter = new AppApiRepository();
        // presenter exists only from this point on, so any request, including one from
        // refreshDate, needs initView to have run. onDestroy removes this observer again.
        getLifecycle().addObserver(presenter);

        tvHint = rootView.findViewById(R.id.tv_hint);
        // The hint shows only for categories above 4. Its colour takes one value for category 5
        // and the other value for every other category.
        CommonHelper.setViewVisibility(tvHint, category > 4 ? View.VISIBLE : View.GONE);
        tvHint.setTextColor(mContext.getColor(category == 5 ? R.color.color_c9f4f0 : R.color.color_f1e0f4));
        tvHint.setText(mContext.getString(R.string.list_update_frequency_s_minute, "30"));
        firstHeadImage = rootView.findViewById(R.id.ifv_head_first);
        firstUserName = rootView.findViewById(R.id.tv_first_user_name);
        firstUserId = rootView.findViewById(R.id.stv_first_user_id);
        firstConsumePrice = rootView.findViewById(R.id.itv_first_user_consume_price);
        secondHeadImage = rootView.findViewById(R.id.ifv_head_second);
        secondUserName = rootView.findViewById(R.id.tv_second_user_name);
        secondUserId = rootView.findViewById(R.id.stv_second_user_id);
        secondConsumePrice = rootView.findViewById(R.id.itv_second_user_consume_price);
        thirdHeadImage = rootView.findViewById(R.id.ifv_head_third);
        thirdUserName = rootView.findViewById(R.id.tv_third_user_name);
        thirdUserId = rootView.findViewById(R.id.stv_third_user_id);
        thirdConsumePrice = rootView.findViewById(R.id.itv_third_user_consume_price);
        bgLayout = rootView.findViewById(R.id.ll_bg);
        relativeLayout = rootView.findViewById(R.id.wkRelativeLayout);
        relativeLayout.setAllviewBackgroundCResource(getListBackground(category));
        relativeLayout.loadSuccess();

        // 初始化侧滑容器和数据图标
        slideContainer = rootView.findViewById(R.id.cl_slide_container);
        dataIcon = rootView.findViewById(R.id.iv_data);

        // expanded is still false here, so this sets the collapsed (up) variant of the arrow.
        dataIcon.setImageResource(getArrowIconForRank(category));
        ivInfoBg = rootView.findViewById(R.id.iv_info_bg);
        ivInfoBg.setImageResource(getBottomBackground(category));
        dataIcon.setOnClickListener(this);

        bottomView = rootView.findViewById(R.id.view);
        rankingList = rootView.findViewById(R.id.mrv_ranking_list);
        bgLayout.setBackgroundResource(getListBackground(category));
        rankingList.setItemClass(RankingViewHolder.class);
        rankingList.setOnListener(new MenuRecycleView.ItemListener<RankingViewHolder, GetUserRankingHistoryBean.UserRankingInfoBean>() {

            @Override
            public void onItemClick(RankingViewHolder holder, int recyclerIndex, GetUserRankingHistoryBean.UserRankingInfoBean data) {
            }

            @Override
            public void onBind(RankingViewHolder holder, int recyclerIndex, GetUserRankingHistoryBean.UserRankingInfoBean data) {
                int consumePriceValue = (int) data.getScore();
                String nickname = data.getNickname();
                int userid = data.getUserid();
                String headImage = data.getAvatar();

                holder.bgImage.setImageResource(getItemBackgroundForRank(category));
                // The background shows only for recyclerIndex 0 to 6, which are ranks 4 to 10
                // after the offset below. Later rows keep their space but hide the image.
                holder.bgImage.setVisibility(recyclerIndex > 6 ? View.INVISIBLE : View.VISIBLE);

                // Adds 4 because ranks 1 to 3 sit in the podium views. recyclerIndex 0 shows 4,
                // and recyclerIndex 6 shows 10.
                holder.rankingText.setText(String.valueOf((recyclerIndex + 4)));
                holder.consumePriceText.setTextColor(mContext.getColor(getPriceColorForRank(category)));
                holder.consumePriceText.setText(String.valueOf(consumePriceValue));

                // An empty nickname is written as an empty string so that a recycled holder does
                // not keep the previous row's name.
                if (!TextUtils.isEmpty(nickname)) {
                    holder.nameText.setText(nickname);
                } else {
                    holder.nameText.setText("");
                }

                holder.userIdText.setTextColor(mContext.getColor(getTextColorForRank(category)));
                holder.userIdText.setFormatArgs(userid);

                // The default head resource likewise replaces an avatar left over from a recycled
                // row.
                if (!TextUtils.isEmpty(headImage)) {
                    GlideImageLoad.loadHeadImage(mContext, headImage, holder.headImage);
                } else {
                    holder.headImage.setImageResource(R.mipmap.icon_default_head);
                }

                holder.outsideFrame.getDelegate().setStrokeColor(mContext.getColor(getOutsideStrokeColorForRank(category)));
                holder.insideFrame.getDelegate().setStrokeColor(mContext.getColor(getInsideStrokeColorForRank(category)));
                updateIconDrawable(holder.consumePriceText);
                // 处理最后一项
                int itemCount = rankingList.getItemCount();
                int spanCount = rankingList.getGridSpanCount();

                // holder.itemView here is the holder's own field for the view_item child, not the
                // RecyclerView row. That child is INVISIBLE on the last position and GONE on every
                // other position.
                if (itemCount == recyclerIndex + 1) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
                Log.d("fragment", "itemCount = " + itemCount + ",gridSpanCount = " + spanCount);
            }
        });

        // 设置前三名价格图标
        updateIconDrawable(firstConsumePrice);
        updateIconDrawable(secondConsumePrice);
        updateIconDrawable(thirdConsumePrice);
        userIdText = rootView.findViewById(R.id.stv_user_id);
        statusText = rootView.findViewById(R.id.tv_text);
        differencePrice = rootView.findViewById(R.id.itv_difference_price);
        consumePrice = rootView.findViewById(R.id.itv_consume_price);
        infoLayout = rootView.findViewById(R.id.cl_info);
        viewDestroyed = false;

        // Posted instead of called directly, so getTop is read after initView returns rather than
        // during view creation, when the container has not been through a layout pass.
        handler.post(this::captureSlideTop);
        applyPriceColors();


        CommonHelper.setViewVisibility(infoLayout, infoVisible ? View.VISIBLE : View.GONE);
    }

    // 记录容器初始顶部位置
    private void captureSlideTop() {
        // Skipped if the view was torn down first. Because onCreateView does not rerun initView on
        // a cached view, topOffset keeps its first captured value.
        if (!viewDestroyed && slideContainer != null) {
            topOffset = slideContainer.getTop();
        }
    }

    // 列表展开动画（容器上滑至顶部）
    public final void expandList() {
        if (viewDestroyed) return; // 视图已销毁，不执行动画
        // animating is raised before any await, so onClick rejects further taps until an end or
        // cancel callback clears it.
        animating = true;
        // The distance to the parent top. With getTop() at 480, the animation runs from 0 to -480
        // over 300 ms at a constant rate.
        slideOffset = -slideContainer.getTop();
        // cancelAnimator strips the old animator's listeners before cancelling it. Without that,
        // the old cancel and end callbacks could clear animating or commit a stale expanded value.
        cancelAnimator();
        slideAnimator = ValueAnimator.ofFloat(0f, slideOffset);
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(this::applySlideUp);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewDestroyed) return; // 视图已销毁，不更新状态
                // expanded must change before getArrowIconForRank is called below, since it picks the up or down
                // icon from it.
                expanded = true;
                animating = false;
                slideAnimator = null;
                // Moves the displacement from translation into the layout constraint. The
                // container is pinned to the parent top and the translation is cleared in the same
                // callback.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                slideContainer.setLayoutParams(params);
                // Clearing the translation here is what stops the constraint change and the
                // leftover translation from adding up into a double shift.
                slideContainer.setTranslationY(0);

                dataIcon.setImageResource(getArrowIconForRank(category));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                slideAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.start();
    }

    // 列表收起动画（容器滑回原位）
    public final void collapseList() {
        if (viewDestroyed) return; // 视图已销毁，不执行动画
        animating = true;
        // 布局顶部约束改为 cl_top_ranking 下方
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
        params.topToBottom = R.id.cl_top_ranking;
        params.topToTop = ConstraintLayout.LayoutParams.UNSET;
        slideContainer.setLayoutParams(params);

        // 平移抵消约束变化，保持当前视觉位置
        slideContainer.setTranslationY(-topOffset);
        cancelAnimator();
        // Starts from slideOffset, the value set by the last expand. It matches -topOffset only
        // when the top recorded by captureSlideTop equals the top read in expandList. For example, 480 for both
        // gives a run from -480 to 0.
        slideAnimator = ValueAnimator.ofFloat(slideOffset, 0f);
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(this::applySlideDown);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked first because the callback can arrive after onDestroyView has nulled
                // slideContainer and dataIcon.
                if (viewDestroyed) return; // 视图已销毁，不更新状态
                // As in the expand end, expanded is reset before getArrowIconForRank so the icon matches the
                // collapsed state.
                expanded = false;
                animating = false;
                slideAnimator = null;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) slideContainer.getLayoutParams();
                params.topToBottom = R.id.cl_top_ranking;
                params.topToTop = ConstraintLayout.LayoutParams.UNSET;
                slideContainer.setLayoutParams(params);
                slideContainer.setTranslationY(0);

                dataIcon.setImageResource(getArrowIconForRank(category));
                // bottomView is shown again only once the collapse finishes, matching onClick,
                // which hides it when an expansion starts.
                CommonHelper.setViewVisibility(bottomView, View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                slideAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.start();
    }

    public final int getListBackground(int category) {
        return switch (category) {
            case 1 -> R.drawable.new_zswz_ranking_list_bg;
            case 2 -> R.drawable.new_zqzl_ranking_list_bg;
            case 3 -> R.drawable.new_hdsc_ranking_list_bg;
            case 4 -> R.drawable.new_sxrl_ranking_list_bg;
            case 5 -> R.drawable.new_hwmy_ranking_list_bg;
            default -> R.drawable.new_mlzc_ranking_list_bg;
        };
    }

    /**
     * Runs on each frame of the collapse and copies the animated value straight into translationY.
     */
    public final void applySlideDown(ValueAnimator animation) {
        if (viewDestroyed) return; // 视图已销毁，不操作UI
        float value = (float) animation.getAnimatedValue();
        slideContainer.setTranslationY(value);
    }

    /**
     * Runs on each frame of the expansion. Values go from 0 toward the negative slideOffset.
     */
    public final void applySlideUp(ValueAnimator animation) {
        if (viewDestroyed) return; // 视图已销毁，不操作UI
        float value = (float) animation.getAnimatedValue();
        slideContainer.setTranslationY(value);
    }

    public final int getInsideStrokeColorForRank(int category) {
        return switch (category) {
            case 1 -> R.color.color_fa8c00;
            case 2 -> R.color.color_e43991;
            // Categories 3 and 5 share the same colours here and in getOutsideStrokeColorForRank, getTextColorForRank and getPriceColorForRank.
            case 3, 5 -> R.color.color_0086e2;
            case 4 -> R.color.color_8f5a3a;
            default -> R.color.color_c16cf6;
        };
    }

    public final int getOutsideStrokeColorForRank(int category) {
        return switch (category) {
            case 1 -> R.color.color_f9f0b7;
            case 2 -> R.color.color_f8e1ec;
            case 3, 5 -> R.color.color_d0e6f5;
            case 4 -> R.color.color_f2e6de;
            default -> R.color.color_e6d9ee;
        };
    }

    /**
     * Drawable for ivInfoBg, set once in initView.
     */
    public final int getBottomBackground(int category) {
        return switch (category) {
            case 1 -> R.mipmap.new_ranking_bottom_zswz_bg;
            case 2 -> R.mipmap.new_ranking_bottom_zqzl_bg;
            case 3 -> R.mipmap.new_ranking_bottom_hdsc_bg;
            case 4 -> R.mipmap.new_ranking_bottom_sxrl_bg;
            case 5 -> R.mipmap.new_ranking_bottom_hwmy_bg;
            default -> R.mipmap.new_ranking_bottom_mlzc_bg;
        };
    }

    public final int getTextColorForRank(int category) {
        return switch (category) {
            case 1 -> R.color.color_b96909;
            case 2 -> R.color.color_b75b5d;
            case 3, 5 -> R.color.color_3949b1;
            case 4 -> R.color.color_8f5a3a;
            default -> R.color.color_6414ce;
        };
    }

    public final int getPriceColorForRank(int category) {
        return switch (category) {
            case 1 -> R.color.color_f18f71;
            case 2 -> R.color.color_df7d7f;
            case 3, 5 -> R.color.color_6676dd;
            case 4 -> R.color.color_c68158;
            default -> R.color.color_8645dc;
        };
    }

    /**
     * Depends on the expanded field as well as the category. Collapsed gives the up icon and
     * expanded gives the down icon, so the animation end handlers update expanded before calling
     * this.
     */
    public final int getArrowIconForRank(int category) {
        return switch (category) {
            case 1 -> !expanded ? R.mipmap.icon_new_zswz_ranking_up : R.mipmap.icon_new_zswz_ranking_down;
            case 2 -> !expanded ? R.mipmap.icon_new_zqzl_ranking_up : R.mipmap.icon_new_zqzl_ranking_down;
            case 3 -> !expanded ? R.mipmap.icon_new_hdsc_ranking_up : R.mipmap.icon_new_hdsc_ranking_down;
            case 4 -> !expanded ? R.mipmap.icon_new_sxrl_ranking_up : R.mipmap.icon_new_sxrl_ranking_down;
            case 5 -> !expanded ? R.mipmap.icon_new_hwmy_ranking_up : R.mipmap.icon_new_hwmy_ranking_down;
            default -> !expanded ? R.mipmap.icon_new_mlzc_ranking_up : R.mipmap.icon_new_mlzc_ranking_down;
        };
    }

    public final int getItemBackgroundForRank(int category) {
        return switch (category) {
            case 1 -> R.mipmap.new_zswz_ranking_item_bg;
            case 2 -> R.mipmap.new_zqzl_ranking_item_bg;
            case 3 -> R.mipmap.new_hdsc_ranking_item_bg;
            case 4 -> R.mipmap.new_sxrl_ranking_item_bg;
            case 5 -> R.mipmap.new_hwmy_ranking_item_bg;
            default -> R.mipmap.new_mlzc_ranking_item_bg;
        };
    }

    /**
     * Looks up every row view once in the constructor, so onBind only sets values and colours.
     */
    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public TextView rankingText;
        public RoundFrameLayout outsideFrame;
        public RoundFrameLayout insideFrame;
        public ImageView avatarFrame;
        public ShapeableImageView headImage;
        public TextView nameText;
        public StyleTextView userIdText;
        public IconTextView consumePriceText;
        /**
         * This field hides RecyclerView.ViewHolder.itemView. Code that reaches it through this
         * type gets the view_item child, not the row itself.
         */
        public View itemView;

        public RankingViewHolder(@NonNull View view) {
            super(view);
            bgImage = view.findViewById(R.id.iv_bg);
            rankingText = view.findViewById(R.id.tv_ranking);
            outsideFrame = view.findViewById(R.id.rfl_outside);
            insideFrame = view.findViewById(R.id.rfl_intside);
            avatarFrame = view.findViewById(R.id.iv_avatar_frame);
            headImage = view.findViewById(R.id.ifv_head);
            nameText = view.findViewById(R.id.tv_name);
            userIdText = view.findViewById(R.id.stv_user_id);
            consumePriceText = view.findViewById(R.id.itv_consume_price);
            itemView = view.findViewById(R.id.view_item);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while an animation runs or after the view is destroyed, so expand and
        // collapse never overlap.
        if (view.getId() == R.id.iv_data && !animating && !viewDestroyed) {
            if (!expanded) {
                expandList();
                // Hides bottomView as soon as the expansion starts. Only the collapse end callback
                // shows it again.
                CommonHelper.setViewVisibility(bottomView, View.GONE);
            } else {
                collapseList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent and cached in rootView, so later calls reuse the same view
            // tree and its state.
            rootView = inflater.inflate(R.layout.layout_new_ranking_list_all_child_f, null);
            initView();
            // isPrepared is set before lazyLoad so that this first call passes the prepared check.
            // It still returns early if the fragment is not visible.
            isPrepared = true;
            lazyLoad();
        } else if (viewDestroyed) {
            slideContainer = rootView.findViewById(R.id.cl_slide_container);
            dataIcon = rootView.findViewById(R.id.iv_data);
            animating = false;
            viewDestroyed = false;
        }
        // A cached rootView may still be attached to its old container. A view that already has a
        // parent cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // mHasLoadedOnce is set before the request, so lazyLoad never retries a failed load. refreshDate
        // calls loadRankingData directly to reload for a new date.
        if (mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadRankingData();
    }

    @Override
    public void onDestroy() {
        // Detaches the repository from the lifecycle before the base teardown. cancelAnimator then
        // stops any slide that is still running.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
        cancelAnimator();
    }

    /**
     * The user ID, status and difference share the category text colour, while the total uses the
     * price colour. Both price views also get the category icon.
     */
    public final void applyPriceColors() {
        // 用户ID
        userIdText.setTextColor(mContext.getColor(getTextColorForRank(category)));
        // 状态
        statusText.setTextColor(mContext.getColor(getTextColorForRank(category)));
        // 差额价格
        differencePrice.setTextColor(mContext.getColor(getTextColorForRank(category)));
        updateIconDrawable(differencePrice);

        // 消费总价格
        consumePrice.setTextColor(mContext.getColor(getPriceColorForRank(category)));
        updateIconDrawable(consumePrice);
    }

    /**
     * Reads the category field rather than taking a parameter, so it reflects whatever configure
     * last stored.
     */
    public final int getRankIconRes() {
        return switch (category) {
            case 1 -> R.mipmap.icon_ranking_zuanshi_selected;
            case 2 -> R.mipmap.icon_ranking_zhenqing_selected;
            case 3 -> R.mipmap.icon_ranking_hudong_selected;
            case 4 -> R.mipmap.icon_ranking_sixin_selected;
            case 5 -> R.mipmap.icon_ranking_haiwang_selected;
            default -> R.mipmap.icon_ranking_meili_selected;
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true; // 标记视图已销毁
        // Cancels with listeners removed, so no end callback runs against the views about to be
        // nulled.
        cancelAnimator();
        // Drops a still-pending captureSlideTop posted by initView.
        handler.removeCallbacksAndMessages(null); // 清除所有未执行的回调
        // rootView and the other views stay referenced. onCreateView returns the cached rootView
        // without calling initView again, and looks up these two views again.
        slideContainer = null;
        dataIcon = null;
    }

    /**
     * Bypasses lazyLoad's once-only guard and requests again for the new date. presenter is
     * created only in initView, so this needs the view to have been built.
     */
    public void refreshDate(String selectedDate) {
        date = selectedDate;
        loadRankingData();
    }

    /**
     * Only stores values. initView reads category and infoVisible when the view is first built, so
     * call this before onCreateView for them to take effect. rankingType and date are read by each
     * later loadRankingData.
     */
    public void configure(int category, String rankingType, String date, boolean isDisplay) {
        this.category = category;
        this.rankingType = rankingType;
        this.date = date;
        this.infoVisible = isDisplay;
    }

    /**
     * Sets the current category's icon on a price view. It is used for the podium, the list rows
     * and the info panel.
     */
    public final void updateIconDrawable(IconTextView view) {
        view.setIconDrawableRes(getRankIconRes());
    }

    public final void showRankingUsers() {
        if (otherUsers != null) {
            // Works from a copy, because otherUsers is cleared and refilled below while the podium
            // reads from the original order.
            List<GetUserRankingHistoryBean.UserRankingInfoBean> users = new ArrayList<>(otherUsers);
            for (int i = 0; i < 3; i++) {
                // Missing podium slots get a default-constructed bean. With two users, the third
                // slot shows whatever that empty bean returns.
                GetUserRankingHistoryBean.UserRankingInfoBean data = i < users.size() ? users.get(i) : new GetUserRankingHistoryBean.UserRankingInfoBean();
                if (i == 0) {
                    firstUserName.setText(data.getNickname());
                    firstUserId.setFormatArgs(data.getUserid());
                    // The default head image is used both while loading and when the load fails.
                    ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(firstHeadImage, data.getAvatar());
                    int consumePriceValue = (int) data.getScore();
                    firstConsumePrice.setText(String.valueOf(consumePriceValue));
                }
                if (i == 1) {
                    secondUserName.setText(data.getNickname());
                    secondUserId.setFormatArgs(data.getUserid());
                    ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(secondHeadImage, data.getAvatar());
                    int consumePriceValue = (int) data.getScore();
                    secondConsumePrice.setText(String.valueOf(consumePriceValue));
                }
                if (i == 2) {
                    thirdUserName.setText(data.getNickname());
                    thirdUserId.setFormatArgs(data.getUserid());
                    ImageLoader.create().setPlaceholderResId(R.mipmap.icon_default_head).setErrorResId(R.mipmap.icon_default_head).setScaleType(2).loadUrl(thirdHeadImage, data.getAvatar());
                    int consumePriceValue = (int) data.getScore();
                    thirdConsumePrice.setText(String.valueOf(consumePriceValue));
                }
            }
            otherUsers.clear();
            // With 8 users, ranks 4 to 8 become five list rows. With 3 or fewer users, the list
            // gets ten empty beans, so the board still shows rows.
            if (users.size() > 3) {
                otherUsers.addAll(users.subList(3, users.size()));
            } else {
                for (int i = 0; i < 10; i++) {
                    GetUserRankingHistoryBean.UserRankingInfoBean bean = new GetUserRankingHistoryBean.UserRankingInfoBean();
                    otherUsers.add(bean);
                }
            }
        }
        // The adapter receives the otherUsers list itself, so this refreshes the list after every
        // successful load.
        rankingList.getMenuAdapter().replaceData(otherUsers);
    }

    /**
     * 安全取消动画（避免非法状态）
     */
    public final void cancelAnimator() {
        // Does nothing if the animator already finished. Removing the listeners before cancel
        // stops onAnimationCancel and onAnimationEnd from running, so the flags and layout stay as
        // the caller set them.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.removeAllUpdateListeners(); // 移除监听器
            slideAnimator.removeAllListeners();
            slideAnimator.cancel(); // 取消动画
            slideAnimator = null;
        }
    }
}
