/*
 * Shows one picked drift bottle in a non-cancelable dialog and hands the user's choice back
 * through DriftBottleListener. onCreateView fills in the sender's avatar and name, then shows
 * either text with an optional first image or an auto-playing voice clip. When a positive
 * countdown is given, it starts a timer whose end throws the bottle back. Close, throw-back and
 * reply each report to the listener and then dismiss; report opens a lazily built selection dialog
 * and forwards the chosen reason with the bottle id.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;

import java.util.List;

public class DriftBottleDialog extends BaseDialog<DriftBottleDialog> implements View.OnClickListener {
    public TextView contentTitleText, voiceSecondText, contentText, enTimeText, zhTimeText;
    public CountdownView countdownView;
    public RoundImageView avatarImage, contentImage;
    /**
     * Created on the first report tap and reused for later taps.
     */
    public EducationalLevelConstellationDialog reportDialog;
    /**
     * Set only when the bottle has audio; while it is empty, tapping the voice label does nothing.
     */
    public String audioUrl;
    /**
     * Seconds until the automatic throw-back; zero or less disables the timer.
     */
    public int countdownSeconds = 0;
    public WishBottlePickBean bottle;
    public DriftBottleListener listener;

    public DriftBottleDialog(Context context, WishBottlePickBean bottle, int countdownSeconds, DriftBottleListener listener) {
        super(context, true);
        // 设置dialog不会消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.bottle = bottle;
        this.countdownSeconds = countdownSeconds;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The countdown is stopped after the base dismiss and the field is cleared, so a second
        // dismiss, for example from the end callback, skips this block.
        super.dismiss();
        if (countdownView != null) {
            countdownView.stop();
            countdownView = null;
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_drift_bottle_content, null);
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        inflate.findViewById(R.id.tv_report).setOnClickListener(this);
        inflate.findViewById(R.id.tv_voice_second).setOnClickListener(this);
        TextView throwBackText = inflate.findViewById(R.id.tv_throw_it_back);
        throwBackText.setOnClickListener(this);
        TextView replyText = inflate.findViewById(R.id.tv_reply);
        replyText.setOnClickListener(this);
        avatarImage = inflate.findViewById(R.id.riv_avatar);
        contentTitleText = inflate.findViewById(R.id.tv_content_title);
        contentText = inflate.findViewById(R.id.tv_content);
        contentImage = inflate.findViewById(R.id.riv_image);
        voiceSecondText = inflate.findViewById(R.id.tv_voice_second);
        enTimeText = inflate.findViewById(R.id.tv_en_time);
        zhTimeText = inflate.findViewById(R.id.tv_zh_time);
        countdownView = inflate.findViewById(R.id.cdv_after_s_second);

        // A null bottle leaves every content view as the layout defines it; the countdown below
        // still runs if countdownSeconds is positive.
        if (bottle != null) {
            // 头像
            GlideImageLoad.loadHeadImage(mContext, bottle.getOwner_avatar(), avatarImage);
            // 昵称
            contentTitleText.setText(bottle.getOwner_name());
            if (bottle.getContent() != null) {
                // 消息内容
                String text = bottle.getContent().getText();
                // 消息图片
                List<String> images = bottle.getContent().getImages();
                // 音频
                audioUrl = bottle.getContent().getAudio();
                // Text and image are used only when there is no audio; with audio, both are hidden
                // even if present.
                if (TextUtils.isEmpty(audioUrl)) {
                    // 消息内容
                    CommonHelper.setViewVisibility(contentText, View.VISIBLE);
                    contentText.setText(text);
                    // Only the first image is shown and previewed; any further entries are
                    // ignored.
                    if (images != null && images.size() > 0) {
                        CommonHelper.setViewVisibility(contentImage, View.VISIBLE);
                        GlideImageLoad.loadNormalPicture(mContext, images.get(0), contentImage);
                        contentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看大图
                                PictureSelectorUtil.showPhotoViewPreview(mContext, images.get(0), 0, false);
                            }
                        });
                    } else {
                        CommonHelper.setViewVisibility(contentImage, View.GONE);
                    }
                    CommonHelper.setViewVisibility(voiceSecondText, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(contentText, View.GONE);
                    CommonHelper.setViewVisibility(contentImage, View.GONE);
                    CommonHelper.setViewVisibility(voiceSecondText, View.VISIBLE);
                    // 播放
                    MediaPlayUtil.getInstance(mContext).playUrlMedia(audioUrl);
                    long intSecond = 0;
                    try {
                        // The duration is parsed from the URL between the last '-' and the last
                        // '.'. Example: ".../clip-15.mp3" gives "15", shown as 15″. If the URL has
                        // no '.', substring throws; that exception, or any from the conversion, is
                        // caught and 0″ is shown.
                        intSecond = TypeConversionUtil.stringToInteger(audioUrl.substring(audioUrl.lastIndexOf("-") + 1, audioUrl.lastIndexOf(".")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    voiceSecondText.setText(intSecond + "″");
                }
            }
        }

        if (countdownSeconds > 0) {
            String language = AppUtil.LanguageCode(mContext);
            // Exactly one time label is shown: the English one only for language code "en", the
            // Chinese one for any other code, including an empty one.
            if (!TextUtils.isEmpty(language) && "en".equals(language)) {
                CommonHelper.setViewVisibility(enTimeText, View.VISIBLE);
                CommonHelper.setViewVisibility(zhTimeText, View.GONE);
            } else {
                CommonHelper.setViewVisibility(enTimeText, View.GONE);
                CommonHelper.setViewVisibility(zhTimeText, View.VISIBLE);
            }
            // Converts seconds to milliseconds; for example, 30 starts a 30000 ms timer.
            countdownView.start(countdownSeconds * 1000);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    try {
                        // A timeout behaves like the throw-back button: the pick id is reported,
                        // then the dialog closes; any exception here is swallowed.
                        if (listener != null && bottle != null) {
                            listener.onThrowBack(bottle.getPick_id());
                        }
                        dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and throw-back share one path, so closing counts as throwing the bottle back
        // whenever a listener and a bottle exist.
        if (id == R.id.iv_close || id == R.id.tv_throw_it_back) {
            if (listener != null) {
                if (bottle != null) {
                    listener.onThrowBack(bottle.getPick_id());
                }
            }
            // 关闭窗口
            dismiss();
        } else if (id == R.id.tv_report) {
            // 显示举报
            showReportDialog();
        } else if (id == R.id.tv_reply) {
            if (listener != null) {
                if (bottle != null) {
                    // Reply passes the whole bottle object rather than an id, and the dialog
                    // closes afterwards.
                    listener.onReply(bottle);
                }
            }
            dismiss();
        } else if (id == R.id.tv_voice_second) {
            if (!TextUtils.isEmpty(audioUrl)) {
                // Each tap asks the player to play the clip again.
                MediaPlayUtil.getInstance(mContext).playUrlMedia(audioUrl);
            }
        }
    }

    /**
     * 显示举报
     */
    public final void showReportDialog() {
        if (reportDialog == null) {
            // setMode(2) and the select listener are applied once; later taps reuse the same
            // instance.
            reportDialog = new EducationalLevelConstellationDialog(mContext)
                    .setMode(2)
                    .setListener(new EducationalLevelConstellationDialog.OnSelectListener() {
                        @Override
                        public void onSelected(String text, int id) {
                            reportBottle(id);
                        }
                    });
        }
        reportDialog.show();
    }

    /**
     * 举报
     */
    public final void reportBottle(int report_type_id) {
        if (bottle != null) {
            // Reporting uses the bottle id from getId, while throw-back uses getPick_id.
            int bottleId = bottle.getId();
            if (listener != null) {
                listener.onReport(bottleId,report_type_id);
            }
        }
        // Only the report dialog closes; the bottle dialog stays open after reporting.
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    /**
     * Implemented by the caller; each method is called from this dialog's buttons or from its
     * countdown end.
     */
    public interface DriftBottleListener {
        void onThrowBack(int pick_id);

        void onReport(int bottle_id,int report_type_id);

        void onReply(WishBottlePickBean bottle);
    }
}
