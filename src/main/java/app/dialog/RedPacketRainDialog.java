/*
 * Runs a red-packet rain mini-game as a sequence of chained callbacks, where each stage's
 * animation end starts the next. On show, a pop animation plays, then a go animation, then the
 * falling-envelope layout runs. When the layout stops, a big red packet animates in and slides
 * down, after which taps on it are counted while a countdown runs. When the countdown ends, the
 * award is requested for the event id and the lottery panel flips in. The views, `clickCount` and
 * `canTrigger` are shared by the nested callbacks, and most stages check `isShowing()` so that a
 * dismissed dialog stops the chain.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.social.AppApiRepository;
import app.util.AnimationHelper;
import util.BitmapHelper;
import app.util.CountdownHelper;
import app.util.ImageLoader;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RedPacketRainAwardBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.util.SVGAUtil;
import com.jallalor.trimo.widget.redenvelopewar.RedEnvelopeWarLayout;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.opensource.svgaplayer.SVGAImageView;
import com.miretix.widgetlib.widget.StyleTextView;

import dialog.BaseDialog2;

/**
 * 红包雨弹窗，处理入场动画、下落红包、点击回调与倒计时开奖
 */
public class RedPacketRainDialog extends BaseDialog2 {

    /**
     * Both pulse calls pass these values with a zero third argument, so envelope-opened feedback
     * and big-packet tap feedback use the same pulse.
     */
    private static final int PULSE_COUNT = 1;
    private static final int PULSE_INTERVAL = 100;
    private static final long FLIP_DURATION = 1000L;
    private static final long REVEAL_ANIM_DURATION = 1500L;
    private final RedEnvelopeWarLayout rainLayout;
    private final StyleTextView continueClickText;
    private final SVGAImageView popView;
    private final SVGAImageView bigRedPacketView;
    private final SVGAImageView bigContinueView;
    private final StyleTextView awardTypeText;
    private final ImageView awardIcon;
    private final StyleTextView awardNameText;
    private final ImageView lotteryLightIcon;
    private final ConstraintLayout lotteryLayout;

    private final SVGAUtil popAnim;
    private final TextView startNowText;
    private final SVGAUtil goAnim;
    private final SVGAUtil bigComeOnAnim;
    private final SVGAUtil bigContinueAnim;
    private final Bitmap defaultBigBitmap;

    /**
     * Built in the constructor with a 3000 ms duration and started only once the big packet
     * finishes sliding in; its finish callback fetches and reveals the award.
     */
    private final CountdownHelper countDownTimer;
    /**
     * Counts taps on the big packet for this dialog instance and is never reset, so the counter
     * text keeps growing across taps.
     */
    private int clickCount;
    /**
     * Stays true until a tap starts the continue animation, then stays false until `ResetCallback`
     * runs, so taps made during playback do not restart the animation.
     */
    private boolean canTrigger = true;
    private final int eventId;

    public RedPacketRainDialog(@NonNull Context context, @LayoutRes int layoutId, int eventId) {
        super(context, layoutId);
        this.eventId = eventId;
        // The dialog cannot be dismissed by back or outside touch; only the close and receive
        // buttons, which call `cancel()`, end it.
        setPaddingDp(0, 0, 0, 0).setCancelableAndOutside(false, false).setTransparentBackground();
        rainLayout = findContentViewById(R.id.rvg_red_packet_rain);
        continueClickText = findContentViewById(R.id.stv_continue_click);
        popView = findContentViewById(R.id.svgaiv_pop);
        bigRedPacketView = findContentViewById(R.id.svgaiv_big_red_packet);
        bigContinueView = findContentViewById(R.id.svgaiv_big_continue_click);
        lotteryLayout = findContentViewById(R.id.cl_lottery);
        awardTypeText = findContentViewById(R.id.stv_win_award_type);
        awardIcon = findContentViewById(R.id.iv_award);
        awardNameText = findContentViewById(R.id.stv_win_award_name);
        lotteryLightIcon = findContentViewById(R.id.iv_lottery_light);
        startNowText = findContentViewById(R.id.tv_immediately_start);
        // The close id comes from another library's R class rather than this app's, so it must
        // exist in the inflated layout.
        setChildClickListener(io.rong.imkit.R.id.iv_close, this::onCloseClicked);
        setChildClickListener(R.id.tv_receive_red_packet, this::onReceiveClicked);
        popAnim = SVGAUtil
                .create(context)
                .loadFromAsset("svga/svga_red_packet_rain_pop.svga");
        goAnim = SVGAUtil
                .create(context)
                .loadFromAsset("svga/svga_red_packet_rain_go.svga");
        bigComeOnAnim = SVGAUtil
                .create(context)
                .loadFromAsset("svga/svga_red_packet_rain_big_red_packet_come_on.svga");
        bigContinueAnim = SVGAUtil
                .create(context)
                .loadFromAsset("svga/svga_red_packet_rain_big_red_packet_continue_click.svga");
        defaultBigBitmap = BitmapHelper.loadAssetBitmap(context, "svga/ic_red_packet_rain_big_red_packet_def.png");
        // The big continue view shows this static bitmap until the continue animation plays, and
        // `ResetCallback` restores it after each playback.
        bigContinueView.setImageBitmap(defaultBigBitmap);
        setupRainLayout();
        // The pop animation starts only when the window is actually shown, not when the dialog is
        // constructed.
        setOnShowListener(this::onShowStart);
        startNowText.setOnClickListener(this::onStartClicked);
        // The anonymous subclass captures `eventId` and the award views, so `onFinish2` can update
        // them without further lookup.
        countDownTimer = new CountdownHelper() {
            @Override
            public void onFinish2() {
                RedPacketRainDialog dialog = RedPacketRainDialog.this;
                // 发起网络请求前检查状态
                if (!dialog.isShowing()) return;
                new AppApiRepository().getRedPacketRainAward(eventId, new AppApiRepository.ResultCallback<BaseBean<RedPacketRainAwardBean>>() {
                    @Override
                    public void onSuccess(@Nullable BaseBean<RedPacketRainAwardBean> result) {
                        // A null body or null data skips filling the award fields, but the panel
                        // still stays visible and flipped, because it is shown below the request.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        RedPacketRainAwardBean data = result.getData();
                        // The gift name feeds the award type text's format arguments, while the
                        // name line is built separately below.
                        awardTypeText.setFormatArgs(data.getGift_name());
                        ImageLoader.create().loadUrl(awardIcon, data.getGift_icon());
                        // With gift_name "Rose" and gift_num 3, the text becomes "Rose x3" and
                        // only "x3" is highlighted.
                        awardNameText.setText(String.format("%s x%s", data.getGift_name(), data.getGift_num()));
                        awardNameText.highlight(String.format("x%s", data.getGift_num()));
                    }

                    @Override
                    public void onError(@NonNull ApiException exception) {
                        // Hides the panel that was already made visible when the request was sent,
                        // then shows the API's display message.
                        lotteryLayout.setVisibility(View.GONE);
                        lotteryLightIcon.setVisibility(View.GONE);
                        WKToast.show(exception.getDisplayMessage());
                    }
                });
                // These run right after the request is sent, without waiting for its reply. The
                // lottery panel shows and flips at once, and the award fields are filled later on
                // success; an error hides the panel again.
                continueClickText.setText("");
                bigContinueView.setVisibility(View.GONE);
                lotteryLayout.setVisibility(View.VISIBLE);
                lotteryLightIcon.setVisibility(View.VISIBLE);
                AnimationHelper.startSpinAnimation(lotteryLightIcon, 200L);
                AnimationHelper.startProgressAnimation(lotteryLayout, View.ROTATION_Y, 3.0F, FLIP_DURATION);
            }

            @Override
            public void onTick2(long millisUntilFinished) {
            }
        }.setDuration(3000L);
    }

    /**
     * Fixes the layout to `dialog_red_packet_rain`, whose views must carry every id looked up in
     * the constructor.
     */
    public static RedPacketRainDialog create(@NonNull Context context, int eventId) {
        return new RedPacketRainDialog(context, R.layout.dialog_red_packet_rain, eventId);
    }

    private void onCloseClicked(View v) {
        cancel();
    }

    private void onReceiveClicked(View v) {
        cancel();
    }

    /**
     * Wired as the show listener, this is the entry point of the whole animation chain.
     */
    public final void onShowStart(DialogInterface dialog) {
        popAnim.startAnimation(popView, new PopShowCallback(this));
    }

    /**
     * An inner class with an explicit dialog reference; that reference is only used for the
     * `isShowing()` guards, while the views come from the enclosing instance.
     */
    class PopShowCallback extends SVGAUtil.AnimationCallbackAdapter {
        private final RedPacketRainDialog dialog;

        PopShowCallback(RedPacketRainDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFinished() {
            if (!dialog.isShowing()) return;
            startNowText.setVisibility(View.GONE);
            // Posting defers the go animation to the next message-loop pass instead of starting it
            // from inside the pop animation's finish callback, and both animations reuse
            // `popView`.
            popView.post(this::playGoAnimation);
        }

        private void playGoAnimation() {
            goAnim.startAnimation(popView, new PopFinishedCallback(this));
        }

        class PopFinishedCallback extends SVGAUtil.AnimationCallbackAdapter {
            private final PopShowCallback callback;

            PopFinishedCallback(PopShowCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onFinished() {
                // 动画结束后检查窗口状态
                if (!callback.dialog.isShowing()) return;
                // The pop view is hidden only after the go animation, so the rain layout becomes
                // visible exactly when the intro ends.
                popView.setVisibility(View.GONE);
                rainLayout.setVisibility(View.VISIBLE);
                rainLayout.show();
            }
        }
    }

    /**
     * Changes only the pop animation's clear-after-stop setting; it neither stops nor skips the
     * animation.
     */
    public final void onStartClicked(View v) {
        popAnim.setClearsAfterStop(true);
    }

    public final void setupRainLayout() {
        // The pause flag is set and the listener attached before any show, and the layout stays
        // hidden until the go animation finishes.
        rainLayout.setPauseAnimations(true);
        rainLayout.setOnListener(new RainLayoutListener(RedPacketRainDialog.this));
    }

    private class RainLayoutListener implements RedEnvelopeWarLayout.RedEnvelopeWarListener {
        private final RedPacketRainDialog dialog;

        RainLayoutListener(RedPacketRainDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Fires when the rain layout ends its run, and starts the big-packet stage only if the
         * dialog is still open.
         */
        @Override
        public void onStopped() {
            if (!dialog.isShowing()) return;
            bigRedPacketView.setVisibility(View.VISIBLE);
            bigComeOnAnim.startAnimation(bigRedPacketView, new RevealAnimCallback(this));
        }

        @Override
        public void onEnvelopeOpened(int openedCount) {
            // Shows the layout-supplied opened count in the continue text's format argument; this
            // count is separate from `clickCount`.
            continueClickText.setFormatArgs(openedCount);
            AnimationHelper.startPulseAnimation(continueClickText, PULSE_COUNT, 0, PULSE_INTERVAL);
        }

        class RevealAnimCallback extends SVGAUtil.AnimationCallbackAdapter {
            private final RainLayoutListener listener;

            RevealAnimCallback(RainLayoutListener listener) {
                this.listener = listener;
            }

            @Override
            public void onFinished() {
                // Clears the rain layout's children once the big packet has arrived; this callback
                // has no `isShowing()` check.
                rainLayout.removeAllViews();
                bigContinueView.setVisibility(View.VISIBLE);
                continueClickText.setText("");
                // The start offset is derived from the view's measured height. With a
                // `screenHeight` of 2000 and a height of 400, the view starts at -1200 px and
                // slides down to its laid-out position over 1500 ms.
                int height = bigContinueView.getHeight();
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(bigContinueView,
                                View.TRANSLATION_Y,
                                -(screenHeight + height) / 2.0F,
                                0.0F);
                animator.setDuration(REVEAL_ANIM_DURATION);
                animator.addListener(new AwardAnimListener(this));
                animator.start();
            }

            class AwardAnimListener extends AnimatorListenerAdapter {
                private final RevealAnimCallback revealCallback;

                AwardAnimListener(RevealAnimCallback revealCallback) {
                    this.revealCallback = revealCallback;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!revealCallback.listener.dialog.isShowing()) return;
                    // The countdown and tap handling begin only after the slide ends, so no taps
                    // are counted while the packet is moving.
                    countDownTimer.startWithDuration();
                    bigContinueView.setOnClickListener(this::onAwardClick);
                }

                private void onAwardClick(View v) {
                    // Every tap increments and displays the count and pulses the text, even while
                    // the continue animation is still playing.
                    clickCount ++;
                    continueClickText.setFormatArgs(clickCount);
                    AnimationHelper.startPulseAnimation(continueClickText, PULSE_COUNT, 0, PULSE_INTERVAL);
                    if (canTrigger) {
                        canTrigger = false;
                        // The `false` flag is cleared only by this callback's `onFinished`, so if
                        // that callback never ran, later taps would count but never animate again.
                        bigContinueAnim.startAnimation(bigContinueView, new ResetCallback(this));
                    }
                }

                class ResetCallback extends SVGAUtil.AnimationCallbackAdapter {
                    private final AwardAnimListener awardListener;

                    ResetCallback(AwardAnimListener awardListener) {
                        this.awardListener = awardListener;
                    }

                    /**
                     * Re-arms the tap animation and swaps the default bitmap back in over whatever
                     * the animation left on the view.
                     */
                    @Override public void onFinished() {
                        canTrigger = true;
                        bigContinueView.setImageBitmap(defaultBigBitmap);
                    }
                }
            }
        }
    }

}
