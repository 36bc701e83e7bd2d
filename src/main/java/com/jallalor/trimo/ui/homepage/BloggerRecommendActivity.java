/*
 * Shows a swipeable stack of recommended bloggers' posts, playing each card's video or cover, and
 * reports what the user does with them. The static bloggerList feeds both the adapter and
 * CardItemTouchHelperCallback. Swipe callbacks follow or skip the blogger, fly its avatar into a
 * three-slot stack and move currentBlogger to the next card; the like, share and greeting buttons
 * act on that blogger. The swiping flag is shared with the card touch handlers and the heart
 * layout so a tap that ends a swipe does not also toggle the video. Clearing the last card shows
 * an end page that closes the screen after a countdown.
 */
package com.jallalor.trimo.ui.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import app.social.AppApiRepository;

import apiconfig.AppConfig;

import app.dialog.ShareDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.gsyvideoplayer.BloggerRecommendVideoPlayer;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.cardswipelayout.CardItemTouchHelperCallback;
import com.jallalor.yyhj_lib.widget.cardswipelayout.CardLayoutManager;
import com.jallalor.yyhj_lib.widget.cardswipelayout.OnSwipeListener;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnSimpleClickListener;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAVideoEntity;
import androidx.core.content.ContextCompat;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.ufreedom.uikit.FloatingText;

public class BloggerRecommendActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Shared with each card's touch listener, which calls startSwipe on it at ACTION_DOWN; the
     * listeners do nothing while it is null.
     */
    public ItemTouchHelper touchHelper;
    /**
     * Static card data read by initView, the adapter and the swipe callback. It must be set and
     * non-empty before the screen starts, because showFirstBlogger reads element 0.
     */
    public static List<BloggerRecommendBean> bloggerList;
    public ImageView shareButton;
    public ImageView likeButton;
    public RecyclerView recyclerView;
    /**
     * The blogger on the top card. The like, share and greeting actions and the retention report
     * all use it, and showCurrentBlogger replaces it after each swipe.
     */
    public BloggerRecommendBean currentBlogger;
    public ShapeableImageView avatarImage;
    public ShapeableImageView firstImage;
    public ShapeableImageView secondImage;
    public ShapeableImageView thirdImage;
    public TextView countText;
    public AppApiRepository repository;
    public MyCountDownTimer autoEnterTimer;
    public RoundTextView exploreButton;
    public TextView autoEnterText;
    public NestedScrollView endScrollView;
    public HeartFrameLayout heartLayout;
    public MyCountDownTimer guideTimer;
    public LinearLayout contentLayout;
    public FloatingText tipPopup;
    public LinearLayout sayHelloLayout;
    public AnimatorSet animatorSet;
    public CardView guideCard;
    public SVGAImageView guideSvga;
    /**
     * Time the current card was shown, in milliseconds, used to compute the whole seconds it was
     * watched when it is swiped away.
     */
    public long lastShowTime = 0;
    /**
     * Set after a swipe, a profile tap or a text release. The heart layout's next single tap
     * resets it instead of toggling pause, and showCurrentBlogger clears it for each new card.
     */
    public boolean swiping = false;
    /**
     * True while a drag shows a like or dislike overlay, so a return to neutral can tell a
     * cancelled drag from a plain neutral update.
     */
    public boolean swipeActive = false;
    public SVGAImageView chatSvga;
    public FrameLayout popNoticeLayout;
    /**
     * Set only after the chat animation decodes, so a failed decode is retried on the next
     * greeting.
     */
    public boolean chatSvgaLoaded = false;
    /**
     * Conversation target ids that a greeting was sent to successfully; sendDefaultGreeting skips
     * these.
     */
    public HashMap<String, Boolean> sentMessages = new HashMap<>();
    /**
     * Position that onResume replays when another screen has taken over the shared video manager;
     * nothing in this class changes it from 0.
     */
    public int currentPosition = 0;
    /**
     * Bloggers swiped in the follow direction, in swipe order; the avatar stack shows the last
     * three and the counter shows the size.
     */
    public List<BloggerRecommendBean> swipedBloggers = new ArrayList<>();
    /**
     * startX and startY hold the flying avatar's window position, measured once on the first fly,
     * with 0 meaning not yet measured. The target values are the stack slot, measured again on
     * each fly.
     */
    public int startX = 0;
    public int startY = 0;
    public int targetX = 0;
    public int targetY = 0;
    /**
     * Blocks a second like request while one is in flight; both callbacks reset it.
     */
    public boolean liking = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // onDestroy removes the lifecycle observer added here.
        repository = new AppApiRepository();
        this.getLifecycle().addObserver(repository);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_blogger_recommend;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.blogger_recommend));
        contentLayout = findViewById(R.id.ll_content);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        sayHelloLayout = findViewById(R.id.ll_say_hello);
        sayHelloLayout.setOnClickListener(this);
        likeButton = findViewById(R.id.iv_like);
        likeButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        BloggerCardAdapter mBloggerCardAdapter = new BloggerCardAdapter();
        recyclerView.setAdapter(mBloggerCardAdapter);

        avatarImage = findViewById(R.id.siv_avatar);
        firstImage = findViewById(R.id.siv_image1);
        secondImage = findViewById(R.id.siv_image2);
        thirdImage = findViewById(R.id.siv_image3);
        countText = findViewById(R.id.tv_count);

        popNoticeLayout = findViewById(R.id.fl_pop_notice);
        popNoticeLayout.setOnClickListener(this);

        chatSvga = findViewById(R.id.svga_chat);
        OnSwipeListener<BloggerRecommendBean> mOnSwipedListener = new OnSwipeListener<BloggerRecommendBean>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder myHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) viewHolder;
                // LEFT shows the dislike overlay and RIGHT the like overlay; any other direction
                // value hides both.
                if (direction == ItemTouchHelper.LEFT) {
                    swiping = true;
                    swipeActive = true;
                    myHolder.likeLayout.setAlpha(0);
                    myHolder.likeIcon.setAlpha(0);
                    myHolder.dislikeLayout.setAlpha(1);
                    myHolder.dislikeIcon.setAlpha(1);
                } else if (direction == ItemTouchHelper.RIGHT) {
                    swiping = true;
                    swipeActive = true;
                    myHolder.likeLayout.setAlpha(1);
                    myHolder.likeIcon.setAlpha(1);
                    myHolder.dislikeLayout.setAlpha(0);
                    myHolder.dislikeIcon.setAlpha(0);
                } else {
                    // Leaving a directional drag clears swiping, so a drag the user cancels does
                    // not swallow the next tap. A neutral update without a prior drag leaves
                    // swiping as it was.
                    if (swipeActive) {
                        swiping = false;
                    }
                    swipeActive = false;
                    myHolder.likeLayout.setAlpha(0);
                    myHolder.likeIcon.setAlpha(0);
                    myHolder.dislikeLayout.setAlpha(0);
                    myHolder.dislikeIcon.setAlpha(0);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, BloggerRecommendBean t, BloggerRecommendBean nextT, int direction) {
                BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder myHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) viewHolder;
                // The holder's view is reset to full opacity with the overlays hidden, because
                // RecyclerView reuses holders for later cards.
                viewHolder.itemView.setAlpha(1.0f);
                myHolder.likeLayout.setAlpha(0);
                myHolder.likeIcon.setAlpha(0);
                myHolder.dislikeLayout.setAlpha(0);
                myHolder.dislikeIcon.setAlpha(0);
                // Direction 1 only reports a swipe for the current blogger. Any other direction
                // follows the blogger, adds them to swipedBloggers and animates their avatar into
                // the stack.
                if (direction == 1) {
                    if (currentBlogger != null) {
                        reportBloggerBehavior(currentBlogger.getBlogger_id(), -1, -1, -1, 1, -1, -1);
                    }
                } else {
                    // currentBlogger still refers to the swiped card t here, because
                    // showCurrentBlogger(nextT) runs last. Both followBlogger and the retention
                    // report below depend on that order.
                    followBlogger(1, false);
                    swipedBloggers.add(t);
                    flyAvatarToStack(t);

                }
                // All players are stopped before the new top card, again at adapter position 0,
                // starts 50 ms later.
                GSYVideoManager.releaseAllVideos();
                playVideoAtPosition(0, 50);
                if (currentBlogger != null) {
                    // Counts whole seconds on screen by integer division. A card shown for 2,700
                    // ms gives 2 and is reported; one shown for 800 ms gives 0 and is skipped.
                    long showTime = (System.currentTimeMillis() - lastShowTime) / 1000;
                    if (showTime > 0) {
                        reportBloggerBehavior(currentBlogger.getBlogger_id(), -1, -1, -1, -1, showTime, -1);
                    }
                }
                showCurrentBlogger(nextT);
            }

            @Override
            public void onSwipedClear() {
                // After the last card is gone, waits 1,650 ms, then swaps the card content for the
                // end page and starts the auto-close countdown.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonHelper.setViewVisibility(popNoticeLayout, View.GONE);
                        GSYVideoManager.releaseAllVideos();
                        CommonHelper.setViewVisibility(contentLayout, View.GONE);
                        CommonHelper.setViewVisibility(endScrollView, View.VISIBLE);
                        setR3BtnTextAndColorAndBold(getString(R.string.enter_the_home_page), ContextCompat.getColor(mContext, R.color.color_c2a38f));
                        startAutoEnterCountdown();
                    }
                }, 1650);
            }
        };
        // 构造CardItemTouchHelperCallback， 传入adapter和data
        CardItemTouchHelperCallback cardItemTouchHelperCallback =
                new CardItemTouchHelperCallback(recyclerView.getAdapter(), bloggerList);
        // 设置滑动监听
        cardItemTouchHelperCallback.setOnSwipedListener(mOnSwipedListener);
        // 用CardItemTouchHelperCallback构造ItemTouchHelper
        touchHelper = new ItemTouchHelper(cardItemTouchHelperCallback);
        // 自定义的CardLayoutManager
        CardLayoutManager cardLayoutManager = new CardLayoutManager(recyclerView, touchHelper);
        // 设置触摸监听
        cardLayoutManager.setOnTouchListener(new CardLayoutManager.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event, RecyclerView.ViewHolder vh) {
                // A release seen by the layout manager with a holder lets the text handle the
                // release. It also marks swiping, which the heart layout's next single tap
                // consumes instead of toggling pause.
                if (vh != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                    viewHolder.contentText.handleTouchRelease();
                    swiping = true;
                }
                return false;
            }
        });
        // 设置布局管理器
        recyclerView.setLayoutManager(cardLayoutManager);
        // 设置ItemTouchHelper
        touchHelper.attachToRecyclerView(recyclerView);

        endScrollView = findViewById(R.id.nsv_end);
        exploreButton = findViewById(R.id.rtv_explore_the_possibilities);
        exploreButton.setOnClickListener(this);
        autoEnterText = findViewById(R.id.tv_auto_enter);
        // The initial countdown text shows 3 seconds; startAutoEnterCountdown updates it on each
        // tick.
        autoEnterText.setText(getString(R.string.s_seconds_auto_enter, "3"));

        heartLayout = findViewById(R.id.hfl_heart);
        heartLayout.setOnSimpleClickListener(new OnSimpleClickListener() {
            @Override
            public void onSimpleClick(View view) {
                // A tap right after a swipe or a routed tap only clears the flag. Otherwise the
                // top card at adapter position 0 toggles between paused and playing, with the
                // bean's pause flag and the play icon kept in step.
                if (swiping) {
                    swiping = false;
                } else {
                    BloggerRecommendActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
                                if (currentBlogger != null && vh != null) {
                                    if (currentBlogger.isPause()) {
                                        currentBlogger.setPause(false);
                                        BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                                        viewHolder.getVideoPlayer().onVideoResume();
                                        CommonHelper.setViewVisibility(viewHolder.getPlayIcon(), View.GONE); //  隐藏开始图标
                                    } else {
                                        currentBlogger.setPause(true);
                                        BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                                        viewHolder.getVideoPlayer().onVideoPause();
                                        CommonHelper.setViewVisibility(viewHolder.getPlayIcon(), View.VISIBLE); //  显示开始图标
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        // A double tap only ever likes; sendLikeAction ignores it when the blogger is already
        // liked.
        heartLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (currentBlogger != null) {
                    sendLikeAction(1);
                }
            }
        });
        // The popup must exist before any like succeeds, because sendLikeAction floats it over the
        // like button.
        createTipPopup();
        showFirstBlogger();
    }

    /**
     * Gives SwipeReleaseRunnable the activity's mContext for starting the profile screen.
     */
    public static Context getPersonalContext(BloggerRecommendActivity activity) {
        return activity.mContext;
    }

    private void showFirstBlogger() {
        // Posting to the RecyclerView runs this after the current layout pass, so the first card's
        // holder can be found. bloggerList must hold at least one item or get(0) throws.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playVideoAtPosition(0, 500);
                showCurrentBlogger(bloggerList.get(0));
                showGuideIfFirstTime();
            }
        });
    }

    /**
     * Starts the video of the card at position after delay ms. It does this only when the position
     * is in range and that card has a video URL. If no holder is bound at that position when the
     * delay ends, nothing happens, and errors are printed and dropped.
     */
    public final void playVideoAtPosition(final int position, long delay) {
        if (position >= 0 && bloggerList != null && position < bloggerList.size() && !TextUtils.isEmpty(bloggerList.get(position).getDaily_video())) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
                        if (vh != null) {
                            BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                            CommonHelper.setViewVisibility(viewHolder.getPlayIcon(), View.GONE); //  隐藏开始图标
                            viewHolder.getVideoPlayer().startPlayLogic();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    /**
     * Sends one random default message to userCode over RongIM, unless a send to that id already
     * succeeded. The message list comes from the JSON cached in OtherManager. If that is empty or
     * does not parse, the list is fetched from the server, cached and then sent.
     */
    public final void sendDefaultGreeting(String userCode) {
        if (sentMessages != null && sentMessages.containsKey(userCode)) {
            return;
        }
        String msgString = OtherManager.getInstance(mContext).getChatDefaultMsg();
        if (!TextUtils.isEmpty(msgString)) {
            List<DefaultMsgBean.DataBean> datas = GsonUtils.getListFromGson(msgString, DefaultMsgBean.DataBean.class);
            if (datas != null) {
                sendRandomMessage(datas, userCode);
            } else {
                loadAndSendDefaultMessage(userCode);
            }
        } else {
            loadAndSendDefaultMessage(userCode);
        }
    }

    /**
     * Builds a private text message for userCode from a random entry and sends it through RongIM.
     * nextInt(size) yields 0 to size - 1, for example 0 to 4 for five messages.
     */
    public final void sendRandomMessage(List<DefaultMsgBean.DataBean> datas, String userCode) {
        Random random = new Random();
        // Picks one message uniformly from the list; an empty list sends nothing.
        if (datas.isEmpty()) {
            return;
        }
        int index = random.nextInt(datas.size());
        if (index < datas.size()) {
            DefaultMsgBean.DataBean dataBean = datas.get(index);
            if (dataBean != null) {
                TextMessage textMessage = TextMessage.obtain(datas.get(index).getContent());
                Message rongMessage = Message.obtain(userCode, Conversation.ConversationType.PRIVATE, textMessage);
                // Only a successful send records the target, so a failed greeting can be retried
                // on the next tap.
                IRongCallback.ISendMessageCallback sentMessageCallback = new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        sentMessages.put(message.getTargetId(), true);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                };
                RongIM.getInstance().sendMessage(rongMessage, null, null, sentMessageCallback);

            }
        }
    }

    // 显示当前博主的界面
    public final void showCurrentBlogger(BloggerRecommendBean t) {
        // Every new card starts with swiping cleared; a null card leaves currentBlogger and the
        // show time untouched.
        swiping = false;
        if (t != null) {
            currentBlogger = t;
            // 显示点赞状态
            if (t.getIs_liked() == 1) {
                likeButton.setImageResource(R.mipmap.icon_blogger_recommend_like_sel);
            } else {
                likeButton.setImageResource(R.mipmap.icon_blogger_recommend_like_nor);
            }
            // 重置时间
            lastShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Flies the swiped blogger's avatar from the avatar view to the next stack slot, then
     * refreshes the three-slot stack and the counter. count is the size after the swipe was added:
     * 1 targets the first slot, 2 the second, and 3 or more the third.
     */
    public final void flyAvatarToStack(BloggerRecommendBean t) {
        final int count = swipedBloggers.size();
        // 0 is taken as not measured yet. The start point is read from the avatar view's window
        // position only on the first fly and reused after that.
        if (startX == 0) {
            int[] avatarArr = new int[2];
            avatarImage.getLocationInWindow(avatarArr);
            startX = avatarArr[0];
            startY = avatarArr[1];
        }
        int[] stackArr = new int[2];
        if (count > 2) {
            thirdImage.getLocationInWindow(stackArr);
        } else if (count == 2) {
            secondImage.getLocationInWindow(stackArr);
        } else {
            firstImage.getLocationInWindow(stackArr);
        }
        targetX = stackArr[0];
        targetY = stackArr[1];
        GlideImageLoad.loadCircleImage(getApplicationContext(), t.getBlogger_avatar(), avatarImage);
        CommonHelper.setViewVisibility(avatarImage, View.INVISIBLE);
        runFlyAnimation(new OnFlyEndListener() {
            @Override
            public void onResult() {
                // With more than two swiped, the slots show the last three in order; for count 5
                // they get entries 2, 3 and 4.
                if (count > 2) {
                    CommonHelper.setViewVisibility(firstImage, View.VISIBLE);
                    GlideImageLoad.loadCircleImage(getApplicationContext(), swipedBloggers.get(count - 3).getBlogger_avatar(), firstImage);
                    CommonHelper.setViewVisibility(secondImage, View.VISIBLE);
                    GlideImageLoad.loadCircleImage(getApplicationContext(), swipedBloggers.get(count - 2).getBlogger_avatar(), secondImage);
                    CommonHelper.setViewVisibility(thirdImage, View.VISIBLE);
                    GlideImageLoad.loadCircleImage(getApplicationContext(), swipedBloggers.get(count - 1).getBlogger_avatar(), thirdImage);
                } else {
                    CommonHelper.setViewVisibility(firstImage, View.VISIBLE);
                    if (count == 2) {
                        GlideImageLoad.loadCircleImage(getApplicationContext(), swipedBloggers.get(0).getBlogger_avatar(), firstImage);
                        CommonHelper.setViewVisibility(secondImage, View.VISIBLE);
                        GlideImageLoad.loadCircleImage(getApplicationContext(), swipedBloggers.get(1).getBlogger_avatar(), secondImage);
                    } else {
                        GlideImageLoad.loadCircleImage(getApplicationContext(), t.getBlogger_avatar(), firstImage);
                    }
                }
                CommonHelper.setViewVisibility(countText, View.VISIBLE);
                // The counter shows the total number swiped, for example "+5", not only the three
                // visible.
                countText.setText("+" + count);
                if (popNoticeLayout == null) {
                    return;
                }
                // The notice reappears 100 ms later, and only if it was hidden; a tap on it or the
                // end page hides it again.
                if (popNoticeLayout.getVisibility() == View.GONE) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonHelper.setViewVisibility(popNoticeLayout, View.VISIBLE);
                        }
                    }, 100);

                }
            }
        });
    }

    /**
     * Moves the avatar toward the target with an extra 30 dp to the left and up, then shrinks it.
     * When done it puts the view back in place and calls listener. X and Y translate together for
     * 500 ms, then both scales run for 500 ms, so the whole flight takes about a second.
     */
    public final void runFlyAnimation(OnFlyEndListener listener) {
        CommonHelper.setViewVisibility(avatarImage, View.VISIBLE); //  显示头像
        int dx = DensityUtil.dp2px(mContext, 30);
        int dy = -DensityUtil.dp2px(mContext, 30);
        // Example: startX 600, targetX 100 and 30 dp as 90 px give a final translationX of -(600 -
        // 100) - 90 = -590.
        ObjectAnimator animX = ObjectAnimator.ofFloat(avatarImage, "translationX", 0, -(startX - targetX) - dx);
        animX.setDuration(500);
        animX.setInterpolator(new LinearInterpolator());
        ObjectAnimator animY = ObjectAnimator.ofFloat(avatarImage, "translationY", 0, (targetY - startY) + dy);
        animY.setDuration(500);
        animY.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animSx = ObjectAnimator.ofFloat(avatarImage, "scaleX", 1f, 0.2857143f);
        animSx.setDuration(500);
        ObjectAnimator animSy = ObjectAnimator.ofFloat(avatarImage, "scaleY", 1f, 0.2857143f);
        animSy.setDuration(500);
        // Only scaleY's end listener resets the view. It ends together with scaleX, after both
        // translations, so the reset happens once everything has run.
        animSy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation and scale are restored so the next fly starts from the measured
                // start point at full size.
                CommonHelper.setViewVisibility(avatarImage, View.INVISIBLE);
                avatarImage.setTranslationX(0);
                avatarImage.setTranslationY(0);
                avatarImage.setScaleX(1f);
                avatarImage.setScaleY(1f);
                listener.onResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.play(animX).with(animY);
        animatorSet.play(animSx).with(animSy).after(animX);
        animatorSet.start();
    }

    /**
     * Reuses an existing timer. The end page counts down from 3 s and finishes the activity when
     * the count ends.
     */
    public final void startAutoEnterCountdown() {
        if (autoEnterTimer == null) {
            autoEnterTimer = new MyCountDownTimer(3000, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder, so 2,400 ms left shows 2.
                    autoEnterText.setText(getString(R.string.s_seconds_auto_enter, String.valueOf(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        autoEnterTimer.start();
    }

    /**
     * The first call decodes the asset and plays it once, and later calls replay the drawable
     * already on the view. If the view is gone when decoding finishes, nothing is set and the flag
     * stays false.
     */
    public final void playChatSvga() {
        CommonHelper.setViewVisibility(chatSvga, View.VISIBLE);
        if (!chatSvgaLoaded) {
            chatSvga.setLoops(1);
            chatSvga.setClearsAfterDetached(true);
            chatSvga.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser.Companion.shareParser().decodeFromAssets("blogger_recommend_chat.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (chatSvga != null) {
                        SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                        chatSvga.setImageDrawable(svgaDrawable);
                        chatSvga.startAnimation();
                        chatSvgaLoaded = true;
                    }
                }
            }, null);
        } else {
            chatSvga.startAnimation();
        }

    }

    /**
     * Runs from onDestroy, so the SHOW_BLOGGER_RECOMMEND_RESULT event is sent each time the screen
     * is destroyed, whether or not the countdown ran.
     */
    public final void releaseCountdown() {
        if (autoEnterTimer != null) {
            autoEnterTimer.cancel();
            autoEnterTimer = null;
        }
        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT));
    }

    public final void stopChatSvga() {
        chatSvga.stopAnimation();
        CommonHelper.setViewVisibility(chatSvga, View.GONE);
    }

    /**
     * Closes the screen; the end page relabels this button with the enter-home-page text.
     */
    @Override
    public void onR3BtnClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                if (currentBlogger != null) {
                    // The daily id is stored in AppConfig.environmentIndex because markDynamicRead
                    // reads it from there; it is reset to 0 after the report.
                    AppConfig.environmentIndex = currentBlogger.getDaily_id();
                    // The share text joins the nickname, fixed wording and the share link with the
                    // post's dynamicId as a query parameter; the same link goes to the dialog.
                    String content = "Trimo \u00b7 " + currentBlogger.getBlogger_nick_name() + "\n\u5feb\u6765 Trimo\u770b\u770b"
                            + currentBlogger.getBlogger_nick_name() + "\u53d1\u5e03\u5e7f\u573a\u7684\u7cbe\u5f69\u5185\u5bb9\uff01\n"
                            + AppConfig.shareAppUrl + "?dynamicId=" + currentBlogger.getDaily_id();
                    SquareDynamicBean squareDynamicBean = new SquareDynamicBean();
                    squareDynamicBean.setId(currentBlogger.getDaily_id());
                    squareDynamicBean.setOwner_avatar(currentBlogger.getBlogger_avatar());
                    squareDynamicBean.setOwner_name(currentBlogger.getBlogger_nick_name());
                    squareDynamicBean.setPics(currentBlogger.getDaily_cover());
                    squareDynamicBean.setVideo(currentBlogger.getDaily_video());
                    squareDynamicBean.setText(currentBlogger.getDaily_text());
                    new ShareDialog(mContext, content, currentBlogger.getDaily_cover(), AppConfig.shareAppUrl + "?dynamicId=" + currentBlogger.getDaily_id(), squareDynamicBean).show();
                    // The share report is sent right after the dialog is shown, and only when the
                    // daily id is positive.
                    if (AppConfig.environmentIndex > 0) {
                        markDynamicRead();
                        AppConfig.environmentIndex = 0;
                    }
                }
                break;
            case R.id.iv_like:
                if (currentBlogger != null) {
                    // The like button toggles: action 3 removes an existing like and action 1 adds
                    // one.
                    if (currentBlogger.getIs_liked() == 1) {
                        sendLikeAction(3);
                    } else {
                        sendLikeAction(1);
                    }
                }
                break;
            case R.id.ll_say_hello:
                if (currentBlogger != null) {
                    // The greeting goes to the blogger's RongIM id, while the report uses the
                    // blogger id.
                    sendDefaultGreeting(currentBlogger.getRy_id());
                    reportBloggerBehavior(currentBlogger.getBlogger_id(), -1, -1, 1, -1, -1, -1);
                    playChatSvga();
                }
                break;
            case R.id.rtv_explore_the_possibilities:
                finish();
                break;
            case R.id.fl_pop_notice:
                CommonHelper.setViewVisibility(popNoticeLayout, View.GONE);
                break;
        }

    }

    /**
     * Stops the chat animation and removes the repository observer first. Then it cancels the
     * countdown, which also posts the result event, releases the players and cancels the fly
     * animation, and only then lets the base class tear down.
     */
    @Override
    public void onDestroy() {
        stopChatSvga();
        getLifecycle().removeObserver(repository);
        releaseCountdown();
        GSYVideoManager.releaseAllVideos();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // GSYVideoManager is shared across screens. On the first resume, or when the play tag is
        // empty or still this screen's tag, the paused video is resumed. Otherwise another screen
        // used the manager, so the tag is reclaimed and the card at currentPosition restarts after
        // 500 ms.
        if (firstResume || TextUtils.isEmpty(GSYVideoManager.instance().getPlayTag()) || GSYVideoManager.instance().getPlayTag().equals(BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder.PLAY_TAG)) {
            firstResume = false;
            GSYVideoManager.onResume(false);
        } else {
            GSYVideoManager.instance().setPlayTag(BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder.PLAY_TAG);
            playVideoAtPosition(currentPosition, 500);
        }
        // The top card is treated as playing again, matching the play icon hidden below.
        if (currentBlogger != null) {
            currentBlogger.setPause(false);
        }
        try {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            if (vh != null) {
                BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                CommonHelper.setViewVisibility(viewHolder.getPlayIcon(), View.GONE); //  隐藏开始图标
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        try {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            if (vh != null) {
                BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder viewHolder = (BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder) vh;
                CommonHelper.setViewVisibility(viewHolder.getPlayIcon(), View.VISIBLE); //  显示开始图标
            }
            // Every card's pause flag is set along with the visible play icon; a null bloggerList
            // throws inside the try and is only printed.
            for (BloggerRecommendBean bean : bloggerList) {
                bean.setPause(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The touch fields live on the adapter, so all cards' touch listeners share one gesture
     * record, and only the latest ACTION_DOWN's values are kept.
     */
    public class BloggerCardAdapter extends RecyclerView.Adapter {
        public boolean touching = false;
        public int[] locationOnScreen = new int[2];
        public float rowLeft = 0;
        public float touchRawX = 0;
        public float touchRawY = 0;

        public BloggerRecommendActivity getActivity() {
            return BloggerRecommendActivity.this;
        }

        @Override
        public int getItemCount() {
            // The card count is bloggerList's size, the same list the swipe callback was given.
            return bloggerList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final BloggerRecommendBean bloggerRecommendBean = bloggerList.get(position);
            final BloggerViewHolder viewHolder = (BloggerViewHolder) holder;
            // A video takes priority over a cover; with neither, all three media views are hidden.
            if (!TextUtils.isEmpty(bloggerRecommendBean.getDaily_video())) {
                CommonHelper.setViewVisibility(viewHolder.coverImage, View.GONE);
                CommonHelper.setViewVisibility(viewHolder.videoPlayer, View.VISIBLE);
                CommonHelper.setViewVisibility(viewHolder.playIcon, View.GONE); //  隐藏开始图标
                int[] resolution = new int[2];
                try {
                    String url = bloggerRecommendBean.getDaily_video();
                    // Resolution is parsed from the URL text between the last '-' and the last
                    // '.'; a URL ending "-720x1280.mp4" gives 720 by 1280. If the video URL does
                    // not fit that pattern, the cover URL is tried, then 180 by 345.
                    String resStr = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                    String resArr[] = resStr.split("x");
                    resolution[0] = Integer.parseInt(resArr[0]);
                    resolution[1] = Integer.parseInt(resArr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        String url = bloggerRecommendBean.getDaily_cover();
                        String resStr = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                        String resArr[] = resStr.split("x");
                        resolution[0] = Integer.parseInt(resArr[0]);
                        resolution[1] = Integer.parseInt(resArr[1]);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        resolution[0] = 180;
                        resolution[1] = 345;
                    }
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.videoPlayer.getLayoutParams();
                // Landscape or square sources get the cover's width (screen width minus 30 dp), with
                // the height kept to the video's aspect ratio, while portrait sources fill the card.
                // The 180 by 345 fallback counts as portrait.
                if (resolution[0] >= resolution[1]) {
                    layoutParams.width = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
                    // Example: a 1920 by 1080 source on a 1080 px screen where 30 dp is 90 px
                    // gives width 990 and height 990 * 1080 / 1920 = 556.875, cut to 556.
                    layoutParams.height = (int) ((float) layoutParams.width * resolution[1] / resolution[0]);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                viewHolder.videoPlayer.setLayoutParams(layoutParams);
                // A new touch listener per bind captures this holder and bean, so the tap check
                // acts on the card now shown.
                viewHolder.videoPlayer.setOnTouchListener(new BloggerRecommendActivity$BloggerCardAdapter$BloggerTouchListener(this,viewHolder,bloggerRecommendBean));


                // The tag lets onResume tell whether the shared manager still belongs to this
                // screen. Videos loop, and the bean's pause flag is cleared once the video is
                // prepared.
                new GSYVideoOptionBuilder().setLooping(true).setIsTouchWiget(false)
                        .setUrl(bloggerRecommendBean.getDaily_video()).setVideoTitle("").setCacheWithPlay(true)
                        .setRotateViewAuto(false).setLockLand(false).setPlayTag(BloggerRecommendActivity.BloggerCardAdapter.BloggerViewHolder.PLAY_TAG).setShowFullAnimation(true).setNeedLockFull(true)
                        .setPlayPosition(position).setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        bloggerRecommendBean.setPause(false);
                    }
                }).build(viewHolder.videoPlayer);

            } else if (!TextUtils.isEmpty(bloggerRecommendBean.getDaily_cover())) {
                CommonHelper.setViewVisibility(viewHolder.coverImage, View.VISIBLE);
                CommonHelper.setViewVisibility(viewHolder.videoPlayer, View.GONE);
                CommonHelper.setViewVisibility(viewHolder.playIcon, View.GONE); //  隐藏开始图标
                Glide.with(mContext).asBitmap().load(bloggerRecommendBean.getDaily_cover()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Glide loads asynchronously. If the holder has since been unbound or
                        // rebound to another bean, the result is dropped so it cannot resize the
                        // wrong card.
                        int boundPos = viewHolder.getAdapterPosition();
                        if (boundPos == RecyclerView.NO_POSITION || boundPos >= bloggerList.size() || bloggerList.get(boundPos) != bloggerRecommendBean) {
                            return;
                        }
                        if (resource.getWidth() > 0) {
                            int showWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                            // Height keeps the bitmap's aspect ratio at the card width; an 800 by
                            // 600 bitmap at width 990 gives 600 * 990 / 800 = 742.5, cut to 742. A
                            // zero-width bitmap skips the sizing.
                            int height = resource.getHeight() * showWidth / resource.getWidth();
                            params.width = showWidth;
                            params.height = height;
                        }
                        GlideImageLoad.loadFitCenterImage(mContext, bloggerRecommendBean.getDaily_cover(), viewHolder.coverImage);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                CommonHelper.setViewVisibility(viewHolder.coverImage, View.GONE);
                CommonHelper.setViewVisibility(viewHolder.videoPlayer, View.GONE);
                CommonHelper.setViewVisibility(viewHolder.playIcon, View.GONE); //  隐藏开始图标
            }
            viewHolder.nameText.setText(bloggerRecommendBean.getBlogger_nick_name());
            if (!TextUtils.isEmpty(bloggerRecommendBean.getCity())) {
                // Age comes from the birthday, followed by the unit string and, when a city is
                // present, a comma and the city.
                viewHolder.ageAddressText.setText(DateUtil.getAgeByBirthday(bloggerRecommendBean.getBirthday()) + getString(R.string.annum) + "," + bloggerRecommendBean.getCity());
            } else {
                viewHolder.ageAddressText.setText(DateUtil.getAgeByBirthday(bloggerRecommendBean.getBirthday()) + getString(R.string.annum));
            }
            viewHolder.onlineIndicator.setBackgroundResource(bloggerRecommendBean.getIs_online() == 1 ? R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg : R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
            viewHolder.statusText.setText(bloggerRecommendBean.getIs_online() == 1 ? getString(R.string.current_online) : getString(R.string.current_offline));
            viewHolder.levelText.setText(SaveJsonUtil.getAnchorLevelName(mContext, bloggerRecommendBean.getBlogger_score()));
            viewHolder.contentText.setCurrentText(bloggerRecommendBean.getDaily_text());
            viewHolder.contentText.setClickListener(new ExpandTextview.OnExpandClickListener() {
                @Override
                public void onExpandClick(boolean currentExpand) {
                    // The expand state lives on the bean, so it survives the holder being rebound;
                    // setExpand at the end of the bind applies it every time.
                    bloggerRecommendBean.setbExpand(!currentExpand);
                    viewHolder.contentText.setExpand(bloggerRecommendBean.isbExpand());
                }

                @Override
                public void onTextClick() {

                }
            });
            viewHolder.contentText.setExpand(bloggerRecommendBean.isbExpand());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blogger_recommend_item, parent, false);
            return new BloggerViewHolder(view);
        }

        public class BloggerViewHolder extends RecyclerView.ViewHolder {
            /**
             * Tag given to every player built here; onResume compares GSYVideoManager's tag with
             * it.
             */
            public static final String PLAY_TAG = "MyViewHolderTag";
            public BloggerRecommendVideoPlayer videoPlayer;
            public ImageView coverImage;
            public ImageView playIcon;
            public TextView nameText;
            public TextView followText;
            public TextView ageAddressText;
            public TextView onlineIndicator;
            public TextView statusText;
            public TextView levelText;
            public ExpandTextview contentText;
            public FrameLayout likeLayout;
            public ImageView likeIcon;
            public FrameLayout dislikeLayout;
            public ImageView dislikeIcon;

            public ImageView getPlayIcon() {
                return playIcon;
            }

            public BloggerRecommendVideoPlayer getVideoPlayer() {
                return videoPlayer;
            }

            public BloggerViewHolder(View itemView) {
                super(itemView);

                coverImage = itemView.findViewById(R.id.iv_iamge);
                videoPlayer = itemView.findViewById(R.id.video_item_player);
                playIcon = itemView.findViewById(R.id.m3pv_play);
                nameText = itemView.findViewById(R.id.tv_name);
                followText = itemView.findViewById(R.id.tv_follow);
                ageAddressText = itemView.findViewById(R.id.tv_age_address);
                onlineIndicator = itemView.findViewById(R.id.tv_online);
                statusText = itemView.findViewById(R.id.tv_status);
                levelText = itemView.findViewById(R.id.tv_blogger_lv);
                contentText = itemView.findViewById(R.id.expandTextview);
                likeLayout = itemView.findViewById(R.id.fl_like);
                likeIcon = itemView.findViewById(R.id.iv_like);
                dislikeLayout = itemView.findViewById(R.id.fl_dislike);
                dislikeIcon = itemView.findViewById(R.id.iv_dislike);
            }
        }
    }

    /**
     * Follows (state 1) or unfollows (any other state) the current blogger through the repository.
     * The id is read before the request, so the callback reports and broadcasts that id even after
     * the top card changes; isCurrent also updates currentBlogger's follow flag. On success it
     * posts a follow or unfollow event, shows a toast and reports follow 1 or 0. A failed status
     * does nothing, and an error shows its message.
     */
    public final void followBlogger(int state, boolean isCurrent) {
        if (currentBlogger != null) {
            int bloggerId = currentBlogger.getBlogger_id();
            repository.setFollow(state, bloggerId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        EventBusEntity followEntity = new EventBusEntity();
                        followEntity.userid = bloggerId;
                        if (state == 1) {
                            if (isCurrent) {
                                currentBlogger.setIs_followed(1);
                            }
                            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.FOLLOW_USER, followEntity));
                            showToast(getString(R.string.followed));
                            reportBloggerBehavior(bloggerId, -1, 1, -1, -1, -1, -1);
                        } else {
                            if (isCurrent) {
                                currentBlogger.setIs_followed(0);
                            }
                            EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UNFOLLOW_USER, followEntity));
                            showToast(getString(R.string.unfollowed));
                            reportBloggerBehavior(bloggerId, -1, 0, -1, -1, -1, -1);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Sends a like (1) or unlike (3) for the current blogger's post. It ignores calls while a
     * request is in flight and calls that would not change the liked state, and currentBlogger
     * must be non-null, which both callers check. The like icon and the "+1" popup change only if
     * that blogger is still on top when the response arrives. The bean, the event and the report
     * always use the blogger captured at request time.
     */
    public final void sendLikeAction(final int action) {
        if (liking){
            return;
        }
        // 检查当前状态，避免重复点赞或取消点赞
        if (currentBlogger.getIs_liked() == 1 && action == 1) {
            return; // 已经点过赞，不需要再点
        }
        if (currentBlogger.getIs_liked() == 0 && action == 3) {
            return; // 没有点过赞，不需要取消点赞
        }

        liking = true;
        final BloggerRecommendBean likedBlogger = currentBlogger;
        repository.pickSquareDynamic(mContext, action, likedBlogger.getDaily_id(), likedBlogger.getUser_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity dailyEntity = new EventBusEntity();
                    // The blogger is the one captured when the request was made, not the card
                    // shown when the response arrives.
                    dailyEntity.dynamicId = likedBlogger.getDaily_id();
                    if (action == 1) {
                        // 点赞成功，更新UI
                        likedBlogger.setIs_liked(1);
                        if (likedBlogger == currentBlogger) {
                            likeButton.setImageResource(R.mipmap.icon_blogger_recommend_like_sel);
                            if (tipPopup != null && likeButton != null) {
                                tipPopup.startFloating(likeButton);
                            }
                        }
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.PICK_DYNAMIC, dailyEntity));
                        reportBloggerBehavior(likedBlogger.getBlogger_id(), 1, -1, -1, -1, -1, -1);

                    } else {
                        // 取消点赞成功，更新UI
                        likedBlogger.setIs_liked(0);
                        if (likedBlogger == currentBlogger) {
                            likeButton.setImageResource(R.mipmap.icon_blogger_recommend_like_nor);
                        }
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UNPICK_DYNAMIC, dailyEntity));
                        reportBloggerBehavior(likedBlogger.getBlogger_id(), 0, -1, -1, -1, -1, -1);
                    }
                }
                // liking is cleared whether or not the status succeeded, so a rejected request
                // does not block later taps.
                liking = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage()); // 显示错误消息
                liking = false;
            }
        });
    }

    /**
     * Fetches the default message list, caches it as JSON in OtherManager for later greetings and
     * sends a random entry; errors and failed statuses send nothing.
     */
    public final void loadAndSendDefaultMessage(String userCode) {
        if (repository != null) {
            repository.getDefaultMsg(new AppApiRepository.ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<DefaultMsgBean.DataBean>> result) {
                    if (result.isStatu() && result.getData() != null) {
                        String msgString = GsonUtils.toJson(result.getData());
                        OtherManager.getInstance(mContext).setChatDefaultMsg(msgString);
                        sendRandomMessage(result.getData(), userCode);
                    }
                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    /**
     * Called once the fly animation has finished and the avatar view has been reset.
     */
    public interface OnFlyEndListener {
        void onResult();
    }

    /**
     * Runs only while OtherManager's first-visit value is 0, and sets it straight away so the
     * guide shows once. The guide animation loops up to 10 times. On its first repeat a 2 s timer
     * starts, and when that ends the animation stops and the card hides. The null check keeps
     * later repeats from starting more timers.
     */
    public final void showGuideIfFirstTime() {
        if (OtherManager.getInstance(mContext).getBloggerRecommensFirstIncome() == 0) {
            OtherManager.getInstance(mContext).setBloggerRecommensFirstIncome();
            guideCard = findViewById(R.id.cv_guide);
            guideCard.setOnClickListener(this);
            guideSvga = findViewById(R.id.svga_guide);
            CommonHelper.setViewVisibility(guideCard, View.VISIBLE);
            guideSvga.setLoops(10);
            guideSvga.setClearsAfterDetached(true);
            guideSvga.setFillMode(SVGAImageView.FillMode.Forward);
            SVGAParser.Companion.shareParser().decodeFromAssets("bloggerrecommendguide.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (guideSvga != null) {
                        SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                        guideSvga.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onStep(int i, double v) {

                            }

                            @Override
                            public void onRepeat() {
                                if (guideTimer == null) {
                                    guideTimer = new MyCountDownTimer(2000, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            guideSvga.stopAnimation();
                                            CommonHelper.setViewVisibility(guideCard, View.GONE);
                                            if (guideTimer != null) {
                                                guideTimer.cancel();
                                                guideTimer = null;
                                            }
                                        }
                                    });
                                    guideTimer.start();
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                        guideSvga.setImageDrawable(svgaDrawable);
                        guideSvga.startAnimation();
                    }
                }
            }, null);
        }
    }

    /**
     * Creates red "+1" floating text attached to the window once; sendLikeAction floats it over
     * the like button after a successful like.
     */
    public final void createTipPopup() {
        tipPopup = new FloatingText.FloatingTextBuilder(this)
                .textColor(Color.RED)
                .textSize(50)
                .textContent("+1")
                .build();
        tipPopup.attach2Window();
    }

    /**
     * Reports a share of the post whose id is in AppConfig.environmentIndex; the share click sets
     * that value just before and resets it right after. Results are ignored.
     */
    private void markDynamicRead() {
        if (repository != null) {
            repository.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {

                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back reports pageExit 1 with blogger id 0 rather than the current card's
        // id.
        reportBloggerBehavior(0, -1, -1, -1, -1, -1, 1);
        super.onBackPressed();
    }

    /**
     * Sends one behaviour report, and the reply is ignored. Each call in this class passes -1 for
     * all but one of like, follow, greet, swipe, retain and pageExit.
     */
    public void reportBloggerBehavior(int bloggerId, int like, int follow, int greet, int swipe, long retain, int pageExit) {
        repository.reportBloggerRecommendAction(bloggerId, like, follow, greet, swipe, retain, pageExit, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Starts the screen with no extras; callers must set the static bloggerList first, because
     * initView and showFirstBlogger read it.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, BloggerRecommendActivity.class);
        context.startActivity(intent);
    }
}
