/*
 * Shows a non-cancelable exit prompt that plays a video over a cover image, with stay and leave
 * buttons and a toggle. initView builds and wires the content when the base dialog asks for it,
 * sets up the player, and starts playback 200 ms later through a stored runnable. Player callbacks
 * switch the play button and the cover or blur image as playback prepares and ends. Button taps
 * pass the current toggle value to ExitCallback, which decides what happens next. dismiss stops
 * and releases the player before closing.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import io.rong.imkit.R;

public class ExitAppVideoDialog extends BaseDialog<ExitAppVideoDialog> implements View.OnClickListener {
    public Context context;
    public ExitCallback callback;
    public EmptyControlVideoPlayer videoPlayer;
    public ImageView checkIcon;
    /**
     * Toggle state passed to every onStay and onLeave call; it starts true and flips on each tap
     * of the check button.
     */
    public boolean checked = true;
    public TextView exitTipView;
    public String title;
    public String coverUrl;
    public String url;
    /**
     * Kept so dismiss can remove a start that is still pending; otherwise closing within 200 ms of
     * creation could still run startPlayLogic after the player was released.
     */
    private Runnable startPlayRunnable;

    public ExitAppVideoDialog(Context context, String title, String coverUrl, String url, ExitCallback callback) {
        super(context, true);
        // Back presses and outside taps don't close it, and the buttons only report to the
        // callback, so closing is left to the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.title = title;
        this.coverUrl = coverUrl;
        this.url = url;
        this.callback = callback;
    }

    private void initView(View inflate) {
        // onInit fires before any view is wired, once for each time the content is created.
        if (callback != null)callback.onInit();
        ((ImageView) inflate.findViewById(R.id.iv_close)).setOnClickListener(this);
        inflate.findViewById(com.jallalor.trimo.R.id.tv_not_leaving).setOnClickListener(this);
        inflate.findViewById(com.jallalor.trimo.R.id.tv_leave_in_pain).setOnClickListener(this);
        TextView titleView = (TextView) inflate.findViewById(R.id.tv_title);
        titleView.setText(title);
        ImageView playView = (ImageView) inflate.findViewById(io.rong.sight.R.id.iv_play);
        playView.setOnClickListener(this);
        videoPlayer = inflate.findViewById(com.jallalor.trimo.R.id.video_player);
        // Touch gestures are off, the video caches while playing, it uses a fixed play tag and
        // starts at position 0; build applies all of this to the player view found above.
        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(true)//边播边缓存
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("hsctag")
                .setShowFullAnimation(true)//打开动画
                .setNeedLockFull(true)
                .setPlayPosition(0);
        builder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When playback ends on its own, the play button comes back for a replay and the
                // cover is restored; coverUrl falls back to the video url when it is empty.
                super.onAutoComplete(url, objects);
                CommonHelper.setViewVisibility(playView, View.VISIBLE);
                videoPlayer.loadCoverImage(!TextUtils.isEmpty(coverUrl) ? coverUrl : ExitAppVideoDialog.this.url, R.mipmap.icon_default_image);
            }

            @Override
            public void onComplete(String url, Object... objects) {
                super.onComplete(url, objects);
                videoPlayer.loadCoverImage(!TextUtils.isEmpty(coverUrl) ? coverUrl : ExitAppVideoDialog.this.url, R.mipmap.icon_default_image);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once the video is ready the play button hides, and the blurred background loads
                // 500 ms later from the same cover-or-url source.
                CommonHelper.setViewVisibility(playView, View.GONE);
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.loadHomeBlur(!TextUtils.isEmpty(coverUrl) ? coverUrl : ExitAppVideoDialog.this.url);
                    }
                }, 500);
            }
        }).build(videoPlayer);
        videoPlayer.loadCoverImage(!TextUtils.isEmpty(coverUrl) ? coverUrl : url, R.mipmap.icon_default_image);
        startPlayRunnable = new Runnable() {
            @Override
            public void run() {
                videoPlayer.startPlayLogic();
            }
        };
        // Auto-starts 200 ms after creation; the runnable is posted on the player view, which is
        // where dismiss removes it.
        videoPlayer.postDelayed(startPlayRunnable, 200);
        checkIcon = inflate.findViewById(com.jallalor.trimo.R.id.btn_check);
        checkIcon.setOnClickListener(this);
        exitTipView = inflate.findViewById(com.jallalor.trimo.R.id.tv_exit_app_tip);
    }

    @Override
    public void dismiss() {
        if (videoPlayer != null) {
            // The pending start is removed first, then the player is paused and released, so a
            // queued start can't run on a released player.
            videoPlayer.removeCallbacks(startPlayRunnable);
            videoPlayer.onVideoPause();
            videoPlayer.release();
        }
        super.dismiss();
    }

    public void pauseVideo(){
        // videoPlayer is null until initView runs, so this needs the content to have been created.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Close and not-leaving both report onStay with the toggle value.
            if (null != callback) callback.onStay(checked);
        } else if (id == com.jallalor.trimo.R.id.tv_not_leaving){
            if (null != callback) callback.onStay(checked);
        }else if (id == com.jallalor.trimo.R.id.btn_check){
            // Each tap flips checked and restyles the icon and tip: true uses the def icon and a
            // grey tip, false uses the sel icon and a white tip.
            checked = !checked;
            checkIcon.setImageResource(checked ? com.jallalor.trimo.R.mipmap.icon_exit_video_check_def : com.jallalor.trimo.R.mipmap.icon_exit_video_check_sel);
            exitTipView.setTextColor(checked ? mContext.getColor(R.color.color_999999) : mContext.getColor(io.rong.sight.R.color.white));
        } else if (id == com.jallalor.trimo.R.id.tv_leave_in_pain){
            if (null != callback) callback.onLeave(checked);
        }else if (id == io.rong.sight.R.id.iv_play){
            if (videoPlayer != null){
                // The play button restarts playback through startPlay; videoPlayer is null only
                // before the content is created.
                videoPlayer.startPlay();
            }
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_exit_app_video, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        // Turns off the dim behind the window, then shows the dialog.
        dimEnabled(false);
        super.show();
    }

    public interface ExitCallback{
        void onStay(boolean isExitApp);
        void onLeave(boolean isExitApp);
        void onInit();
    }
}
