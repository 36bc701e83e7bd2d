/*
 * Runs a friend-matching screen: each resume shows a door-opening SVGA over a looping PAG
 * background, cycles dots in the title and asks the API for a match. On a match it loads the
 * partner's avatar and counts the attempt in a stored per-user speed-dating record. It then plays
 * the match animation with both avatars sliding in. When that ends, the avatars fly out, the
 * door-closing animation plays, and its end opens the partner's detail screen and leaves this one.
 * The handler, `matchId`, the `matching` flag and the cached match drawable carry state between
 * these callbacks; pausing stops animations and destroying clears pending callbacks and animation
 * resources.
 */
package com.jallalor.trimo.ui.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MakeFriendsMatchBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class FindFriendsActivity extends BaseAsyncActivity implements View.OnClickListener {
    @Override
    public int setContentView() {
        return R.layout.layout_find_friends;
    }

    public ImageView closeButton;
    public LinearLayout resultLayout;
    public FrameLayout myHeader;
    public FrameLayout yourHeader;
    public ShapeableImageView myHeaderImage;
    public ShapeableImageView yourHeaderImage;
    public TextView titleView;
    public ImageView myAuditingImage;
    public ImageView yourAuditingImage;
    public PAGView pagView;
    public SVGADrawable svgaDrawable;
    public SVGAImageView doorOpeningView;
    public SVGAImageView doorClosingView;
    public SVGAImageView matchView;
    /**
     * Created with the activity on the main thread; it drives the dots ticker and the delayed
     * door-closing start, and every pending callback is removed in `onDestroy`.
     */
    public Handler handler = new Handler();
    /**
     * -1 means no match yet: `playSupeiAnimation` does nothing while it holds -1, and the
     * door-closing end passes this id to the detail screen.
     */
    public int matchId = -1;
    public String rongyunId;
    public String nickname;
    public String avatar;
    public AppApiRepository presenter;
    public SharedManager sharedManager;
    /**
     * `onResume` calls `startMatching` on every resume, so this flag stops a second request from
     * starting while one is still in flight.
     */
    public boolean matching = false;

    @Override
    public void initData(Bundle intentExtras) {
        presenter = new AppApiRepository();
        // Registered so the repository follows this activity's lifecycle; the observer is removed
        // again in `onDestroy`.
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The navigation bar is turned white with dark icons only on devices where dark navigation
        // icons are supported; elsewhere it keeps the default.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        // The placeholder view is given exactly the status bar's height so the content below it
        // starts under the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
        resultLayout = findViewById(R.id.ll_result);
        myHeader = findViewById(R.id.fl_my_header);
        myHeaderImage = findViewById(R.id.siv_my_header);
        myAuditingImage = findViewById(R.id.iv_my_auditing);
        yourHeader = findViewById(R.id.fl_your_header);
        yourHeaderImage = findViewById(R.id.siv_your_header);
        yourAuditingImage = findViewById(R.id.iv_your_auditing);
        initPagView();
        initSvgaViews();


        closeButton = findViewById(R.id.iv_close);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // Pushes the close button down by the status bar height so it is not drawn under the
        // status bar.
        closeButtonParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        // Loads the current user's own avatar together with its review status, which the auditing
        // image reflects.
        GlideImageLoad.loadAvatar(getApplicationContext(), myHeaderImage, myAuditingImage, sharedManager.getUser_Icon(), sharedManager.getUserIconStatus());

    }

    public final void initPagView() {
        pagView = findViewById(R.id.pag_bg);
        pagView.setScaleMode(1);

        // 宽度为屏幕宽度，高度按 1080:2340 的比例计算
        ViewGroup.LayoutParams pagParams = pagView.getLayoutParams();
        pagParams.width = DeviceUtil.getScreenWidth(mContext);
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 2340
        // / 1080 = 2340, and a 720 px screen gives 1560.
        pagParams.height = DeviceUtil.getScreenWidth(mContext) * 2340 / 1080;

        PAGFile file = PAGFile.Load(mContext.getAssets(), "pag_bg.pag");
        pagView.setComposition(file);
        // A repeat count of 0 makes the PAG background loop without end until `stopPagView` or
        // `freePagCache` is called.
        pagView.setRepeatCount(0);
        pagView.play();
    }

    public final void initSvgaViews() {
        // 初始化各个SVGA视图
        int screenWidth = DeviceUtil.getScreenWidth(mContext);
        // The result layout and all three SVGA views get the same width and height as the PAG
        // background, so their layers overlay it exactly.
        int calculatedHeight = DeviceUtil.getScreenWidth(mContext) * 2340 / 1080;


        // 设置结果布局尺寸
        ViewGroup.LayoutParams resultParams = resultLayout.getLayoutParams();
        resultParams.width = screenWidth;
        resultParams.height = calculatedHeight;

        doorOpeningView = findViewById(R.id.svga_door_opening);
        ViewGroup.LayoutParams doorOpeningParams = doorOpeningView.getLayoutParams();
        doorOpeningParams.width = screenWidth;
        doorOpeningParams.height = calculatedHeight;
        // Each door animation plays once; Forward fill keeps the last frame on screen after
        // playback, while the match view below uses Clear so it disappears when done.
        doorOpeningView.setLoops(1);
        doorOpeningView.setClearsAfterDetached(true);
        doorOpeningView.setFillMode(SVGAImageView.FillMode.Forward);


        doorClosingView = findViewById(R.id.svga_door_closeing);
        ViewGroup.LayoutParams doorClosingParams = doorClosingView.getLayoutParams();
        doorClosingParams.width = screenWidth;
        doorClosingParams.height = calculatedHeight;
        doorClosingView.setLoops(1);
        doorClosingView.setClearsAfterDetached(true);
        doorClosingView.setFillMode(SVGAImageView.FillMode.Forward);


        matchView = findViewById(R.id.svga_supei);
        ViewGroup.LayoutParams matchViewParams = matchView.getLayoutParams();
        matchViewParams.width = screenWidth;
        matchViewParams.height = calculatedHeight;
        matchView.setLoops(1);
        matchView.setClearsAfterDetached(true);
        matchView.setFillMode(SVGAImageView.FillMode.Clear);

        // 加载开门动画
        loadDoorOpeningAnimation();

        // 加载关门动画
        loadDoorClosingAnimation();

    }

    public final void loadDoorClosingAnimation() {
        doorClosingView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                try{
                    // When the closing door finishes, the detail screen for the matched id is
                    // opened and this screen is left; any exception is only printed, so a failure
                    // here does not crash the animation callback.
                    CommonHelper.from = 1;
                    FriendDetailActivity.startWithUserId(mContext, matchId);
                    onBackPressed();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        // Decoding runs asynchronously from the app assets; the drawable is attached only if the
        // view still exists when decoding completes.
        SVGAParser.Companion.shareParser().decodeFromAssets("svgadoorcloseing.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (doorClosingView != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    doorClosingView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onError() {
            }
        }, null);

    }

    public final void loadDoorOpeningAnimation() {
        SVGAParser.Companion.shareParser().decodeFromAssets("svgadooropening.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (doorOpeningView != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    doorOpeningView.setImageDrawable(drawable);
                    doorOpeningView.startAnimation();
                }

            }

            @Override
            public void onError() {
            }
        }, null);
    }

    // 播放匹配动画
    public final void playSupeiAnimation() {
        // Without a match id nothing plays, so this is only effective after a successful match
        // response.
        if (matchId != -1) {
            // The first call sets the finish callback once and decodes the asset, and
            // `showMatchResult` runs only after decoding completes; later calls reuse the cached
            // drawable and show the result at once.
            if (svgaDrawable == null) {
                matchView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // The end of the match animation starts the exit chain: the avatars fly
                        // out, then the door closes, then the detail screen opens.
                        playDoorClosing();
                    }

                    @Override
                    public void onRepeat() {
                        // 动画重复回调
                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });
                SVGAParser.Companion.shareParser().decodeFromAssets("svgasupei.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        if (matchView != null) {
                            svgaDrawable = new SVGADrawable(videoItem);
                            matchView.setImageDrawable(svgaDrawable);
                            showMatchResult();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            } else {
                showMatchResult();
            }
        }
    }

    public final void showMatchResult() {
        // The decode callback can arrive after the activity has started finishing, so views are
        // only touched while it is still alive.
        if (!isFinishing() && !isDestroyed()) {
            // 先显示结果布局
            CommonHelper.setViewVisibility(resultLayout, View.VISIBLE);
            // 播放匹配动画
            matchView.startAnimation();
            // Both avatars slide in at the same time from opposite screen edges.
            animateHeadersIn(true);
            animateHeadersIn(false);
        }
    }

    private void playDoorOpening() {
        // Resets the door state for the new resume: the opening view is shown and the closing view
        // is hidden.
        CommonHelper.setViewVisibility(doorOpeningView, View.VISIBLE);
        CommonHelper.setViewVisibility(doorClosingView, View.GONE);
        if (doorOpeningView != null) {
            doorOpeningView.startAnimation();
        }
    }

    public final void playDoorClosing() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The avatar exit animations last 500 ms, and the door closing is delayed by the same 500
        // ms so it starts as the avatars vanish.
        animateHeadersOut(true);
        animateHeadersOut(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonHelper.setViewVisibility(doorOpeningView, View.GONE);
                CommonHelper.setViewVisibility(doorClosingView, View.VISIBLE);
                doorClosingView.startAnimation();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            onBackPressed();
        }

    }

    public final void saveSpeedDatingRecord() {
        // The stored JSON holds one record per user id; an empty string or a null parse result
        // leaves an empty list, so a fresh record is created below.
        String userSpeedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List<SpeedDatingConfBean> list = null;
        if (!TextUtils.isEmpty(userSpeedDatingConfJson)) {
            list = GsonUtils.getListFromGson(userSpeedDatingConfJson, SpeedDatingConfBean.class);
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list.size() > 0) {
            for (SpeedDatingConfBean bean : list) {
                // Only the first record whose user id equals the current user is updated. For
                // example, a stored count of 2 with an allowed frequency of 3 becomes 3, which
                // meets the limit, so the forbid time is set to now plus 3,600,000 ms (one hour).
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    int speedDatingFrequency = bean.getSpeedDatingFrequency();
                    speedDatingFrequency++;
                    bean.setSpeedDatingFrequency(speedDatingFrequency);
                    //  判断次数是否达到允许的速配频次
                    if (bean.getSpeedDatingFrequency() >= SaveJsonUtil.getUserSpeedDatingFrequency(mContext)) {
                        //  设置一小时内禁止速配
                        bean.setForbidTime(System.currentTimeMillis() + 60 * 60 * 1000);
                    }
                    // The whole list is written back, and the method returns so no duplicate
                    // record is added for this user.
                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(list));
                    return;
                }
            }
        }

        // No record exists for this user, so one is appended with a count of 1 and no forbid time.
        SpeedDatingConfBean bean = new SpeedDatingConfBean();
        bean.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
        bean.setSpeedDatingFrequency(1);
        bean.setForbidTime(0);
        list.add(bean);
        OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(list));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
        if (handler != null) {
            // Removes a pending dots tick or delayed door-closing start, so neither touches views
            // after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        releaseAnimations();
    }

    @Override
    public void onPause() {
        // Animations are stopped before the superclass pause; the match view is not paused by
        // `stopSvgaViews`.
        pauseAnimations();
        super.onPause();
    }

    public void pauseAnimations() {
        stopSvgaViews();
        stopPagView();
    }

    public final void stopPagView() {
        if (pagView != null) {
            pagView.stop();
        }
    }

    public final void stopSvgaViews() {
        if (doorOpeningView != null) {
            doorOpeningView.pauseAnimation();
        }
        if (doorClosingView != null) {
            doorClosingView.pauseAnimation();
        }
    }

    public void resumeAnimations() {
        // 恢复开门动画
        playDoorOpening();
        // Each resume replays the door opening, restarts the background and tries to start
        // matching, which the `matching` flag guards.
        resumePagView();
        startMatching();
    }

    public final void resumePagView() {
        if (pagView != null) {
            pagView.play();
        }
    }

    @Override
    public void onResume() {
        resumeAnimations();
        super.onResume();
    }

    private void startMatching() {
        if (matching) {
            return;
        }
        matching = true;
        // The dots ticker starts at once, and the close button and result layout stay hidden until
        // the request answers.
        handler.post(dotsRunnable);
        CommonHelper.setViewVisibility(closeButton, View.GONE);
        // 开始匹配
        CommonHelper.setViewVisibility(resultLayout, View.GONE);
        presenter.matchFriends(new AppApiRepository.ResultCallback<BaseBean<MakeFriendsMatchBean>>() {
            @Override
            public void onSuccess(BaseBean<MakeFriendsMatchBean> data) {
                // The three failure paths (bad status, empty info, network error) all stop the
                // dots, restore the title and bring back the close button.
                if (data.isStatu()) {
                    if (data.getData() != null && data.getData().getInfo() != null) {
                        // `matchId` must be set before `playSupeiAnimation`, which does nothing
                        // while it is still -1, and it is later passed to the detail screen.
                        matchId = data.getData().getInfo().getId();

                        rongyunId = data.getData().getInfo().getRongyunid();
                        nickname = data.getData().getInfo().getNickname();
                        avatar = data.getData().getInfo().getAvatar();
                        GlideImageLoad.loadAvatar(getApplicationContext(), yourHeaderImage, yourAuditingImage, avatar, data.getData().getInfo().getAvatar_status());
                        handler.removeCallbacks(dotsRunnable);
                        titleView.setText(R.string.sea_of_people);
                        CommonHelper.setViewVisibility(closeButton, View.VISIBLE);
                        // The speed-dating record is updated only when a match with user info is
                        // returned.
                        saveSpeedDatingRecord();
                        playSupeiAnimation();
                    } else {
                        handler.removeCallbacks(dotsRunnable);
                        titleView.setText(R.string.sea_of_people);
                        CommonHelper.setViewVisibility(closeButton, View.VISIBLE);
                    }

                } else {
                    handler.removeCallbacks(dotsRunnable);
                    titleView.setText(R.string.sea_of_people);
                    CommonHelper.setViewVisibility(closeButton, View.VISIBLE);
                }
                // Cleared on every path so a later resume can start a new request.
                matching = false;

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                handler.removeCallbacks(dotsRunnable);
                titleView.setText(R.string.sea_of_people);
                CommonHelper.setViewVisibility(closeButton, View.VISIBLE);
                matching = false;
            }
        });
    }

    public final void releaseAnimations() {
        freePagCache();
        clearSvgaViews();
    }

    public final void freePagCache() {
        if (pagView != null) {
            pagView.freeCache();
        }
    }

    public final void clearSvgaViews() {
        // All three SVGA views are stopped and cleared so their drawables are released on destroy.
        if (doorOpeningView != null) {
            doorOpeningView.stopAnimation();
            doorOpeningView.clear();
        }
        if (doorClosingView != null) {
            doorClosingView.stopAnimation();
            doorClosingView.clear();
        }
        if (matchView != null) {
            matchView.stopAnimation();
            matchView.clear();
        }
    }

    // 头像入场动画
    public final void animateHeadersIn(boolean isMine) {
        ObjectAnimator translationX;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        if (isMine) {
            // My avatar starts half a screen to the left and the partner's starts half a screen to
            // the right, and each moves to its laid-out position while fading in; the scale stays
            // at 1 throughout.
            translationX = ObjectAnimator.ofFloat(myHeader, "translationX", -(DeviceUtil.getScreenWidth(mContext) / 2f), 0);
            alpha = ObjectAnimator.ofFloat(myHeader, "alpha", 0f, 1f);
            scaleX = ObjectAnimator.ofFloat(myHeader, "scaleX", 1f, 1f);
            scaleY = ObjectAnimator.ofFloat(myHeader, "scaleY", 1f, 1f);
        } else {
            translationX = ObjectAnimator.ofFloat(yourHeader, "translationX", DeviceUtil.getScreenWidth(mContext) / 2f, 0);
            alpha = ObjectAnimator.ofFloat(yourHeader, "alpha", 0f, 1f);
            scaleX = ObjectAnimator.ofFloat(yourHeader, "scaleX", 1f, 1f);
            scaleY = ObjectAnimator.ofFloat(yourHeader, "scaleY", 1f, 1f);
        }


        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(translationX, alpha, scaleX, scaleY);
        set.start();
    }

    // 头像出场动画
    public final void animateHeadersOut(boolean isMine) {
        int endTranslationXMy;
        int endTranslationXYour;
        ObjectAnimator translationX;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        if (isMine) {
            Rect r = new Rect();
            myHeader.getGlobalVisibleRect(r);
            // Uses on-screen positions. On a 1080 px screen with my avatar's right edge at 400,
            // `endTranslationXMy` is 540 - 400 = 140 and the avatar moves 280 px right. The
            // partner's branch mirrors this: a left edge at 680 gives 140 and a move of 280 px
            // left. Both avatars shrink to zero and fade out.
            endTranslationXMy = DeviceUtil.getScreenWidth(mContext) / 2 - r.right;
            L.e("endX", "fl_my_header endX = " + endTranslationXMy + ", r.right = " + r.right);
            translationX = ObjectAnimator.ofFloat(myHeader, "translationX", 0, 2 * endTranslationXMy);
            alpha = ObjectAnimator.ofFloat(myHeader, "alpha", 1f, 0f);
            scaleX = ObjectAnimator.ofFloat(myHeader, "scaleX", 1f, 0f);
            scaleY = ObjectAnimator.ofFloat(myHeader, "scaleY", 1f, 0f);
        } else {
            Rect r = new Rect();
            yourHeader.getGlobalVisibleRect(r);
            endTranslationXYour = r.left - DeviceUtil.getScreenWidth(mContext) / 2;
            L.e("endX", "fl_your_header endX = " + endTranslationXYour + ", r.left = " + r.left);
            translationX = ObjectAnimator.ofFloat(yourHeader, "translationX", 0, -2 * endTranslationXYour);
            alpha = ObjectAnimator.ofFloat(yourHeader, "alpha", 1f, 0f);
            scaleX = ObjectAnimator.ofFloat(yourHeader, "scaleX", 1f, 0f);
            scaleY = ObjectAnimator.ofFloat(yourHeader, "scaleY", 1f, 0f);
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(translationX, alpha, scaleX, scaleY);
        set.start();
    }

    public Runnable dotsRunnable = new Runnable() {
        // The suffix cycles "", "。", "。。", "。。。" and back to "", one step every 300 ms.
        public String dots = "";

        @Override
        public void run() {
            // The text is set before the suffix advances, and the runnable reposts itself until
            // `removeCallbacks` stops it.
            titleView.setText(getString(R.string.finding, dots));
            handler.postDelayed(this, 300);
            dots = (dots.length() == 0) ? "。" : (dots.length() == 1) ? "。。" : (dots.length() == 2) ? "。。。" : "";
        }
    };

    /**
     * Starts this screen with no extras, since `initData` reads nothing from the intent.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FindFriendsActivity.class);
        context.startActivity(intent);
    }

}
