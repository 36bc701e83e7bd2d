/*
 * Shows the results of a batch draw, featuring the largest reward in the header and flying the
 * remaining rewards into a three-column grid. onCreateView sorts the rewards by amount,
 * descending. It shows index 0 as the title and total, queues the rest in pendingRewards and
 * creates one floating view per queued reward. It then builds a grid adapter over the initially
 * empty collectedRewards. After a 100 ms delay, startAnimationTask staggers one flight per reward.
 * Each finished flight appends its reward to collectedRewards, inserts the grid cell and removes
 * the floating view.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.WishBottlePickBatchBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TenDrawRewardDialog extends BaseDialog<TenDrawRewardDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;
    public StrokeTextView againButton;
    public ImageView titleImage;
    public RoundTextView totalDiamondText;
    public FrameLayout animContainer;
    public RecyclerView rewardRecycler;
    public GridLayoutManager gridLayoutManager;

    /**
     * Floating views kept index for index with pendingRewards, so animateItemToCollection can use
     * one position to read both lists.
     */
    public List<View> itemViews = new ArrayList<>();
    /**
     * Replaced in the constructor by the caller's list itself. onCreateView then sorts that same
     * list in place.
     */
    public List<WishBottlePickBatchBean> rewards = new ArrayList<>();
    /**
     * Every sorted reward after the first; the first is shown in the header instead of flying into
     * the grid.
     */
    public List<WishBottlePickBatchBean> pendingRewards = new ArrayList<>();
    /**
     * Backing list of the grid adapter; it starts empty and gains one entry each time a flight
     * animation ends.
     */
    public List<WishBottlePickBatchBean> collectedRewards = new ArrayList<>();

    public CommonAdapter<WishBottlePickBatchBean> rewardAdapter;
    public Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程Handler
    public Handler delayHandler = new Handler(Looper.getMainLooper()); // 用于控制延迟的Handler
    public RewardListener listener;

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference without copying, so the sort in onCreateView also reorders the
     * caller's list.
     */
    public TenDrawRewardDialog(Context context, List<WishBottlePickBatchBean> rewardsList) {
        super(context, true);
        this.context = context;
        rewards = rewardsList;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_ten_consecutive_draws_reward, null);
        closeButton = inflate.findViewById(io.rong.imkit.R.id.iv_close);
        againButton = inflate.findViewById(R.id.stv_again_ten_consecutive_draws);
        closeButton.setOnClickListener(this);
        againButton.setOnClickListener(this);

        titleImage = inflate.findViewById(R.id.iv_ten_lao_title_reward);
        totalDiamondText = inflate.findViewById(R.id.rtv_total_diamond);

        // A null list leaves the header unset and nothing pending; an empty list does the same
        // because the loop never runs.
        if (rewards != null) {
            // 降序排序
            Collections.sort(rewards, new Comparator<WishBottlePickBatchBean>() {
                @Override
                public int compare(WishBottlePickBatchBean o1, WishBottlePickBatchBean o2) {
                    // Arguments are swapped to sort descending, e.g. amounts 5, 100, 20 become
                    // 100, 20, 5, so the largest reward reaches the header.
                    return Integer.compare(o2.getGift_num(), o1.getGift_num());
                }
            });

            for (int i = 0; i < rewards.size(); i++) {
                // If the first item is null, the header stays unchanged, but the loop still queues
                // every later item.
                if (i == 0) {
                    WishBottlePickBatchBean item = rewards.get(0);
                    if (item != null) {
                        int gift_id = item.getGift_id();
                        int gift_num = item.getGift_num();
                        String propGifUrlById = SaveJsonUtil.getPropGifUrlById(mContext, gift_id);
                        // With no prop URL, the icon depends on the exact amount. 500 and 100 have
                        // their own images, 10 to 99 and 1 to 9 each share a range image, and any
                        // other value, e.g. 0 or 250, gets the null title image.
                        if (TextUtils.isEmpty(propGifUrlById)) {
                            if (gift_num == 500) {
                                titleImage.setImageResource(R.mipmap.icon_ten_lao_title_reward);
                            } else if (gift_num == 100) {
                                titleImage.setImageResource(R.mipmap.icon_ten_lao_item_one_hundred_diamond);
                            } else if (gift_num >= 10 && gift_num < 100) {
                                titleImage.setImageResource(R.mipmap.icon_ten_lao_item_than_ten_diamond);
                            } else if (gift_num > 0 && gift_num < 10) {
                                titleImage.setImageResource(R.mipmap.icon_ten_lao_item_diamond);
                            } else {
                                titleImage.setImageResource(R.mipmap.icon_ten_lao_title_null);
                            }
                        } else {
                            GlideImageLoad.loadNormalPicture(mContext, propGifUrlById, titleImage);
                        }

                        // Amounts above zero show the formatted diamond count; zero or less shows
                        // the nothing-caught text.
                        totalDiamondText.setText(gift_num > 0 ? mContext.getString(R.string.diamond_x_s, String.valueOf(gift_num)) : mContext.getString(R.string.did_not_catch_anything));
                    }
                } else {
                    pendingRewards.add(rewards.get(i));
                }
            }
        }

        animContainer = inflate.findViewById(com.miretix.aar.R.id.container);
        // Must run after pendingRewards is filled, because it creates exactly one floating view
        // per pending reward.
        populateItemViews();

        rewardRecycler = inflate.findViewById(R.id.rv_rewards);
        // 禁用默认动画
        rewardRecycler.setItemAnimator(null);
        // The grid and its adapter must exist before startAnimationTask runs, since each finished
        // flight notifies rewardAdapter and the target cells are measured from rewardRecycler.
        initRecyclerView();

        // 延迟启动动画
        delayHandler.postDelayed(startAnimationTask, 100);
        return inflate;
    }

    private void initRecyclerView() {
        // Three columns, matching the division of the grid width by 3 in animateItemToCollection.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        rewardRecycler.setLayoutManager(gridLayoutManager);

        // Binds from collectedRewards, so cells appear only as flights finish. The icon rules
        // match the header, and a found URL is always used, whatever the amount.
        rewardAdapter = new CommonAdapter<WishBottlePickBatchBean>(mContext, R.layout.layout_batch_reward_item, collectedRewards) {

            @Override
            public void convert(ViewHolder holder, WishBottlePickBatchBean item, int position) {
                // 设置值
                ImageView gift = holder.getView(io.rong.sight.R.id.iv_gift);
                RoundTextView diamond = holder.getView(R.id.rtv_diamond);

                int gift_id = item.getGift_id();
                int gift_num = item.getGift_num();
                String propGifUrlById = SaveJsonUtil.getPropGifUrlById(mContext, gift_id);
                if (TextUtils.isEmpty(propGifUrlById)) {
                    if (gift_num == 500) {
                        gift.setImageResource(R.mipmap.icon_ten_lao_title_reward);
                    } else if (gift_num == 100) {
                        gift.setImageResource(R.mipmap.icon_ten_lao_item_one_hundred_diamond);
                    } else if (gift_num >= 10 && gift_num < 100) {
                        gift.setImageResource(R.mipmap.icon_ten_lao_item_than_ten_diamond);
                    } else if (gift_num > 0 && gift_num < 10) {
                        gift.setImageResource(R.mipmap.icon_ten_lao_item_diamond);
                    } else {
                        gift.setImageResource(R.mipmap.icon_ten_lao_title_null);
                    }
                } else {
                    GlideImageLoad.loadNormalPicture(mContext, propGifUrlById, gift);
                }

                diamond.setText(gift_num > 0 ? mContext.getString(R.string.diamond_x_s, String.valueOf(gift_num)) : mContext.getString(R.string.did_not_catch_anything));
            }

        };
        rewardRecycler.setAdapter(rewardAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (delayHandler != null) {
            delayHandler.removeCallbacks(startAnimationTask);
        }
    }

    /**
     * Clears the container, then adds one floating view per pending reward, all at 300 dp from the
     * top with no left margin, so they start stacked on one spot. Each view is inserted at index
     * 0, which draws it beneath the earlier ones and leaves the first pending reward on top.
     */
    public final void populateItemViews() {
        animContainer.removeAllViews();

        for (int i = 0; i < pendingRewards.size(); i++) {
            View itemView = createItemView(i);
            itemViews.add(itemView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dp2px(0.0F);
            layoutParams.topMargin = dp2px(300.0F);
            animContainer.addView(itemView, 0, layoutParams);
        }
    }

    public final View createItemView(int i) {
        View inflate = View.inflate(mContext, R.layout.layout_batch_reward_item, null);
        ImageView gift = inflate.findViewById(io.rong.sight.R.id.iv_gift);
        RoundTextView diamond = inflate.findViewById(R.id.rtv_diamond);

        WishBottlePickBatchBean item = pendingRewards.get(i);
        if (item != null) {
            int gift_id = item.getGift_id();
            int gift_num = item.getGift_num();
            String propGifUrlById = SaveJsonUtil.getPropGifUrlById(mContext, gift_id);
            // A positive amount with no URL uses the same amount-based icon as the grid.
            if (gift_num > 0) {
                if (!TextUtils.isEmpty(propGifUrlById)) {
                    GlideImageLoad.loadNormalPicture(mContext, propGifUrlById, gift);
                } else if (gift_num == 500) {
                    gift.setImageResource(R.mipmap.icon_ten_lao_title_reward);
                } else if (gift_num == 100) {
                    gift.setImageResource(R.mipmap.icon_ten_lao_item_one_hundred_diamond);
                } else if (gift_num >= 10 && gift_num < 100) {
                    gift.setImageResource(R.mipmap.icon_ten_lao_item_than_ten_diamond);
                } else if (gift_num < 10) {
                    gift.setImageResource(R.mipmap.icon_ten_lao_item_diamond);
                } else {
                    gift.setImageResource(R.mipmap.icon_ten_lao_title_null);
                }
            } else {
                // Zero or negative amounts get the item null icon regardless of any URL. The
                // header and grid use a URL whenever one exists, and otherwise the title null
                // icon.
                gift.setImageResource(R.mipmap.icon_ten_lao_item_null);
            }

            diamond.setText(gift_num > 0 ? mContext.getString(R.string.diamond_x_s, String.valueOf(gift_num)) : mContext.getString(R.string.did_not_catch_anything));
        }

        return inflate;
    }

    /**
     * Schedules flight i at 100 * i ms, i.e. at 0, 100, 200 ms and so on. Each flight lasts 100
     * ms, so flights normally end in index order, which keeps collectedRewards in the same
     * descending order as pendingRewards.
     */
    public Runnable startAnimationTask = new Runnable() {
        @Override
        public void run() {
            // 触发动画
            for (int i = 0; i < pendingRewards.size(); i++) {
                final int index = i;
                // 间隔时间100毫秒
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateItemToCollection(index);
                    }
                }, 100 * i);
            }
        }
    };

    /**
     * 动画移动到列表
     */
    public final void animateItemToCollection(final int position) {
        // 获取 RecyclerView 内部项位置
        int[] itemLoction = new int[2];
        int[] recyclerLoction = new int[2];

        // 获取要动画的视图位置
        View view = itemViews.get(position);
        view.getLocationInWindow(itemLoction);

        //获取recyclerView位置
        rewardRecycler.getLocationInWindow(recyclerLoction);

        // 获取父容器的位置
        View parent = (View) view.getParent();
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);

        // 计算目标位置
        float targetX;
        float targetY;

        // Window coordinates are converted into the floating view's parent space. For example,
        // with the grid at window x 40, the parent at x 0 and a grid width of 900, itemWidth is
        // 300, and position 4 lands in column 1 at x 340 with a y offset of 315.
        int itemWidth = rewardRecycler.getWidth() / 3;

        // Rows sit 0, 1.05 and 2.05 cell widths below the grid top, using the cell width as the
        // row height. Every position from 6 up takes the third-row offset, with column position
        // minus 6.
        if (position < 3) {
            // 第一行
            targetX = recyclerLoction[0] - parentLocation[0] + (itemWidth * position);
            targetY = recyclerLoction[1] - parentLocation[1];
        } else if (position > 2 && position < 6) {
            // 第二行
            targetX = recyclerLoction[0] - parentLocation[0] + (itemWidth * (position - 3));
            targetY = (float) (recyclerLoction[1] - parentLocation[1] + (itemWidth * 1.05));
        } else {
            // 第三行
            targetX = recyclerLoction[0] - parentLocation[0] + (itemWidth * (position - 6));
            targetY = (float) (recyclerLoction[1] - parentLocation[1] + (itemWidth * 2.05));
        }

        // x and y move the view from its laid-out spot to the cell; scale and alpha are only
        // driven to 1.
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("x", targetX);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat("y", targetY);
        PropertyValuesHolder valuesHolderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f);
        PropertyValuesHolder valuesHolderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f);
        PropertyValuesHolder valuesHolderAlpha = PropertyValuesHolder.ofFloat("alpha", 1f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                valuesHolderX, valuesHolderY, valuesHolderScaleX, valuesHolderScaleY, valuesHolderAlpha);
        // The 100 ms duration equals the stagger between starts, so each flight ends roughly as
        // the next begins.
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator()); // 动画加速与减速插值器
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view ignores clicks while moving and becomes clickable again on end.
                view.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                // 将项添加到集合
                collectedRewards.add(pendingRewards.get(position));

                if (rewardAdapter != null) {
                    rewardAdapter.notifyItemInserted(collectedRewards.size() - 1);
                }

                if (animContainer != null) {
                    View itemView = itemViews.get(position);
                    // The floating copy is removed only after its grid cell has been inserted.
                    animContainer.removeView(itemView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only restores appearance; a cancelled flight adds nothing to the grid and leaves
                // its floating view in place.
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Either button notifies the listener when one is set, and every click reaching here
        // closes the dialog.
        int id = view.getId();
        if (id == io.rong.imkit.R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.stv_again_ten_consecutive_draws) {
            if (listener != null) {
                listener.onAgainClick();
            }
        }
        dismiss();
    }

    public interface RewardListener {
        // 点击继续进行抽奖
        void onAgainClick();

        // 点击关闭按钮
        void onClose();
    }
}
