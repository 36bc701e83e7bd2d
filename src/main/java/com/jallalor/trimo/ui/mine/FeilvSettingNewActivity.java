/*
 * Lets the user pick a video, voice and private-message fee from lists the server supplies, using
 * one seek bar for each, and then submits the chosen values. initView wires the views and bar
 * listeners and requests the fee config. applyFeeData stores each fee list once, builds evenly
 * spaced progress steps from it, shows the current fees and places the bars. Each bar listener
 * maps its progress back to a step index and shows the list value at that index. submitFees sends
 * the three shown texts and, on success, asks for the config again in a refresh mode that only
 * updates the texts.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.meicam.effectsdkdemo.interfaces.OnSeekBarChangeListenerAbs;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.BloggerFeeV2Bean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 费率设置
 */
public class FeilvSettingNewActivity extends BaseAsyncActivity implements View.OnClickListener {

    //视频费率
    public List<Double> videoFeeList;
    //语音费率
    public List<Double> voiceFeeList;
    //私信费率
    public List<Double> chatFeeList;

    /**
     * Stops submitFees from starting a second request while one is in flight; both the success and
     * the error callbacks reset it.
     */
    public boolean isSubmitting = false;

    /**
     * Starts this screen from the given context with a plain intent that carries no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FeilvSettingNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Current fees from the latest config response, refreshed after each successful submit too; a
     * fee type missing from the response keeps its old value, which is 0.0 before any load.
     */
    public double currentVideoFee;
    public double currentVoiceFee;
    public double currentChatFee;

    /**
     * First entry of each fee list, set only on the first load; it is compared with == against the
     * current fee to pin the bar to progress 0.
     */
    public double minVideoFee;
    public double minVoiceFee;
    public double minChatFee;

    /**
     * Last entry of each fee list, set only on the first load; a current fee equal to it pins the
     * bar to progress 100.
     */
    public double maxVideoFee;
    public double maxVoiceFee;
    public double maxChatFee;

    public TextView videoFeeText;
    public TextView voiceFeeText;
    public TextView bloggerLevelText;

    public TextView videoSliderValueText;
    public SeekBar videoSeekBar;

    public TextView voiceSliderValueText;
    public SeekBar voiceSeekBar;

    public TextView chatSliderValueText;
    public SeekBar chatSeekBar;


    public AppApiRepository feeRepository;

    @Override
    public int setContentView() {
        return R.layout.layout_feilv_setting_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is tied to this activity's lifecycle here and unhooked in onDestroy;
        // requestFeeConfig in initView depends on it already existing.
        feeRepository = new AppApiRepository();
        getLifecycle().addObserver(feeRepository);
    }

    /**
     * Sizes of the fee lists from the first load; each size sets the spacing of that list's
     * progress steps.
     */
    public int videoFeeCount = 0;
    public int voiceFeeCount = 0;
    public int chatFeeCount = 0;

    /**
     * Bar progress for each list entry: entry i sits at i * 100 / count, so four fees give 0, 25,
     * 50, 75. The last step is below 100, and any progress from there up to 100 maps to the last
     * fee. These lists are filled only on the first load, so refreshes never add duplicate steps.
     */
    public List<Double> videoProgressSteps = new ArrayList<>();
    public List<Double> voiceProgressSteps = new ArrayList<>();
    public List<Double> chatProgressSteps = new ArrayList<>();


    public TextView confirmText;

    @Override
    public void initView() {
        setTitleText(getString(R.string.feilv_setting));

        videoFeeText = (TextView) findViewById(R.id.tv_video_sxthfl);
        voiceFeeText = (TextView) findViewById(R.id.tv_voice_sxthfl);
        bloggerLevelText = (TextView) findViewById(R.id.tv_blogger_level);

        videoSliderValueText = (TextView) findViewById(R.id.tv_sxthfl);
        videoSeekBar = (SeekBar) findViewById(R.id.seekar_sxthfl);

        voiceSliderValueText = (TextView) findViewById(R.id.tv_yyfl);
        voiceSeekBar = (SeekBar) findViewById(R.id.seekar_yyfl);

        chatSliderValueText = (TextView) findViewById(R.id.tv_sxfl);
        chatSeekBar = (SeekBar) findViewById(R.id.seekar_sxfl);

        // The confirm text is the only view that has this activity as its click listener.
        confirmText = (TextView) findViewById(R.id.tv_queren);
        confirmText.setOnClickListener(this);

        videoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAbs() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the one callback caused by applyFeeData placing the bar, so the text keeps
                // the exact current fee rather than the list value of the step the bar snapped to.
                if (videoSeekIgnore) {
                    videoSeekIgnore = false;
                    return;
                }
                L.e("FeilvSettingActivityTag", "seekar_sxthfl progress = " + progress);
                // Before the first successful load there is no fee list to map into, so the text
                // is left unchanged.
                if (videoFeeList == null)
                    return;
                int index = 0;

                // Picks the step the progress has reached, rounding down between steps. For steps
                // 0, 25, 50, 75 and progress 60: 60 passes 0, 25 and 50 but is below 75, so index
                // 2. Progress 75 hits the equality branch and gives index 3. Progress 100 runs
                // past the last step and also gives 3.
                for (int i = 0; i < videoProgressSteps.size(); i++) {
                    if (progress <= videoProgressSteps.get(i)) {
                        index = i;
                        break;
                    } else {
                        if ((i + 1) < videoProgressSteps.size()) {
                            if (progress < videoProgressSteps.get(i + 1)) {
                                index = i;
                                break;
                            } else if (progress == videoProgressSteps.get(i + 1)) {
                                index = i + 1;
                                break;
                            }
                        } else {
                            index = i;
                        }
                    }
                }
                // The step list and the fee list are built from the same count on the first load,
                // so this check only matters if they ever differ.
                if (index < videoFeeList.size())
                    videoSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(videoFeeList.get(index))));

            }
        });

        // Same skip, null check and progress-to-index mapping as the video bar, using the voice
        // lists.
        voiceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAbs() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (voiceSeekIgnore) {
                    voiceSeekIgnore = false;
                    return;
                }
                L.e("FeilvSettingActivityTag", "seekar_yyfl progress = " + progress);
                if (voiceFeeList == null)
                    return;
                int index = 0;

                // Rounds down between steps exactly as the video loop does.
                for (int i = 0; i < voiceProgressSteps.size(); i++) {
                    if (progress <= voiceProgressSteps.get(i)) {
                        index = i;
                        break;
                    } else {
                        if ((i + 1) < voiceProgressSteps.size()) {
                            if (progress < voiceProgressSteps.get(i + 1)) {
                                index = i;
                                break;
                            } else if (progress == voiceProgressSteps.get(i + 1)) {
                                index = i + 1;
                                break;
                            }
                        } else {
                            index = i;
                        }
                    }
                }
                if (index < voiceFeeList.size())
                    voiceSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(voiceFeeList.get(index))));
            }
        });

        // Same skip, null check and progress-to-index mapping as the video bar, using the chat
        // lists.
        chatSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAbs() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (chatSeekIgnore) {
                    chatSeekIgnore = false;
                    return;
                }
                L.e("FeilvSettingActivityTag", "seekar_sxfl progress = " + progress);
                if (chatFeeList == null)
                    return;
                int index = 0;

                for (int i = 0; i < chatProgressSteps.size(); i++) {
                    if (progress <= chatProgressSteps.get(i)) {
                        index = i;
                        break;
                    } else {
                        if ((i + 1) < chatProgressSteps.size()) {
                            if (progress < chatProgressSteps.get(i + 1)) {
                                index = i;
                                break;
                            } else if (progress == chatProgressSteps.get(i + 1)) {
                                index = i + 1;
                                break;
                            }
                        } else {
                            index = i;
                        }
                    }
                }
                if (index < chatFeeList.size())
                    chatSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(chatFeeList.get(index))));
            }
        });

        // Passing true makes applyFeeData build the lists and steps and place the bars, not just
        // set the texts.
        requestFeeConfig(true);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_queren) {
            submitFees();

        }
    }

    /**
     * Sends the slider label texts rather than the bar positions, so the values sent are exactly
     * what is shown. That is either the current fee from the config or the list value picked by
     * dragging. Each text is converted with TypeConversionUtil.stringToInteger.
     */
    public final void submitFees() {
        if (isSubmitting) return;
        isSubmitting = true;

        String videoFee = videoSliderValueText.getText().toString().trim();
        String voiceFee = voiceSliderValueText.getText().toString().trim();
        String chatFee = chatSliderValueText.getText().toString().trim();

        feeRepository.setBloggerFee(
                TypeConversionUtil.stringToInteger(videoFee),
                TypeConversionUtil.stringToInteger(voiceFee),
                TypeConversionUtil.stringToInteger(chatFee),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> response) {
                        isSubmitting = false;
                        // On success the config is requested again with false, which updates the
                        // shown fees from the server and leaves the lists and bar positions alone.
                        // The server message is shown in both branches.
                        if (response.isStatu()) {
                            showToast(response.getMsg());
                            requestFeeConfig(false);
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Clearing the flag here as well lets the user try again after a failed
                        // request.
                        isSubmitting = false;
                        showToast(exception.getDisplayMessage());
                    }
                });
    }

    /**
     * Fetches the blogger fee config and passes it to applyFeeData together with the caller's
     * mode. A response with a failed status or no data is dropped without any message; only a
     * request error shows a toast.
     */
    private void requestFeeConfig(boolean isFirstAttempt) {
        feeRepository.getBloggerFeeV22(new AppApiRepository.ResultCallback<BaseBean<BloggerFeeV2Bean>>() {
                    @Override
                    public void onSuccess(BaseBean<BloggerFeeV2Bean> response) {
                        if (!response.isStatu() || response.getData() == null) {
                            return;
                        }
                        applyFeeData(response.getData(), isFirstAttempt);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        showToast(exception.getDisplayMessage());
                    }
                });
    }

    /**
     * Runs on the first load and on each refresh after a submit, and the flag decides which steps
     * run. It always shows the level name looked up from the score and sets the current fees and
     * texts. Only on the first load does it set up the lists and steps and place the bars.
     */
    public void applyFeeData(BloggerFeeV2Bean bloggerFeeV2Bean, boolean isFirstAttempt) {
        PointsLevelConfBean.PointsLevelConfListBean levelBean =
                SaveJsonUtil.getAnchorLevelBean(mContext, bloggerFeeV2Bean.getScore());
        bloggerLevelText.setText(levelBean.getName());

        // List-derived state is set only on the first load and only when that list is non-empty,
        // which keeps get(count - 1) in range. The current fee is read on every call in which this
        // fee type is present.
        if (bloggerFeeV2Bean.getFees() != null && bloggerFeeV2Bean.getFees().getVideo_fee() != null) {
            if (bloggerFeeV2Bean.getFees().getVideo_fee().getFee_list() != null
                    && !bloggerFeeV2Bean.getFees().getVideo_fee().getFee_list().isEmpty()
                    && isFirstAttempt) {
                videoFeeList = bloggerFeeV2Bean.getFees().getVideo_fee().getFee_list();

                videoFeeCount = videoFeeList.size();
                minVideoFee = videoFeeList.get(0);
                maxVideoFee = videoFeeList.get(videoFeeCount - 1);

                // Step spacing: for five fees the increment is 20, giving steps 0, 20, 40, 60 and
                // 80.
                double increment = 100.0 / videoFeeCount;
                for (int i = 0; i < videoFeeCount; i++) {
                    videoProgressSteps.add(i * increment);
                }
            }
            currentVideoFee = bloggerFeeV2Bean.getFees().getVideo_fee().getCur_fee();
        }

        // Voice fee, handled the same way as the video block above.
        if (bloggerFeeV2Bean.getFees() != null && bloggerFeeV2Bean.getFees().getVoice_fee() != null) {
            if (bloggerFeeV2Bean.getFees().getVoice_fee().getFee_list() != null
                    && !bloggerFeeV2Bean.getFees().getVoice_fee().getFee_list().isEmpty()
                    && isFirstAttempt) {
                voiceFeeList = bloggerFeeV2Bean.getFees().getVoice_fee().getFee_list();

                voiceFeeCount = voiceFeeList.size();
                minVoiceFee = voiceFeeList.get(0);
                maxVoiceFee = voiceFeeList.get(voiceFeeCount - 1);

                double increment = 100.0 / voiceFeeCount;
                for (int i = 0; i < voiceFeeCount; i++) {
                    voiceProgressSteps.add(i * increment);
                }
            }

            currentVoiceFee = bloggerFeeV2Bean.getFees().getVoice_fee().getCur_fee();
        }


        // Chat fee, handled the same way as the video block above.
        if (bloggerFeeV2Bean.getFees() != null && bloggerFeeV2Bean.getFees().getChat_fee() != null) {
            if (bloggerFeeV2Bean.getFees().getChat_fee().getFee_list() != null && !bloggerFeeV2Bean.getFees().getChat_fee().getFee_list().isEmpty() && isFirstAttempt) {
                chatFeeList = bloggerFeeV2Bean.getFees().getChat_fee().getFee_list();

                chatFeeCount = chatFeeList.size();
                minChatFee = chatFeeList.get(0);
                maxChatFee = chatFeeList.get(chatFeeCount - 1);

                double increment = 100.0 / chatFeeCount;
                for (int i = 0; i < chatFeeCount; i++) {
                    chatProgressSteps.add(i * increment);
                }
            }
            currentChatFee = bloggerFeeV2Bean.getFees().getChat_fee().getCur_fee();
        }


        // Chat has no separate current-fee label; its value shows only in its slider text below.
        videoFeeText.setText(Util.formatMoneyNotUnit(String.valueOf(currentVideoFee)));
        voiceFeeText.setText(Util.formatMoneyNotUnit(String.valueOf(currentVoiceFee)));

        // Each slider text starts at the exact current fee, which may sit between list entries;
        // the skip flags keep it there while the bars are placed.
        videoSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(currentVideoFee)));
        voiceSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(currentVoiceFee)));
        chatSliderValueText.setText(Util.formatMoneyNotUnit(String.valueOf(currentChatFee)));

        // A refresh stops here, so the bars stay where the user left them.
        if (!isFirstAttempt) return;

        // setProgress fires no callback when the progress does not change, so the skip flag is
        // cleared below in that case.
        int videoOldProgress = videoSeekBar.getProgress();
        int voiceOldProgress = voiceSeekBar.getProgress();
        int chatOldProgress = chatSeekBar.getProgress();

        // With min equal to max there is only one choice, so the bar goes to the far end and is
        // disabled. A fee equal to the max goes to 100, which the listener maps to the last entry.
        // A fee equal to the min goes to 0.
        if (currentVideoFee == minVideoFee && currentVideoFee == maxVideoFee) {
            videoSeekBar.setProgress(100);
            videoSeekBar.setEnabled(false);
        } else if (currentVideoFee == maxVideoFee) {
            videoSeekBar.setProgress(100);
        } else if (currentVideoFee == minVideoFee) {
            videoSeekBar.setProgress(0);
        } else if (videoFeeList != null) {
            int index = 0;
            for (int i = 0; i < videoFeeList.size(); i++) {

                if (currentVideoFee <= videoFeeList.get(i)) {
                    index = i;
                    break;
                } else {
                    if ((i + 1) < videoFeeList.size()) {
                        if (currentVideoFee < videoFeeList.get(i + 1)) {
                            index = i;
                            break;
                        } else if (currentVideoFee == videoFeeList.get(i + 1)) {
                            index = i + 1;
                            break;
                        }
                    } else {
                        index = i;
                    }
                }
            }
            // The step value is cut to an int because SeekBar progress is an integer.
            videoSeekBar.setProgress(videoProgressSteps.get(index).intValue());
        }

        // If the progress did not change, no callback fires, so the flag is cleared here.
        // Otherwise it would swallow the user's first drag.
        if (videoSeekBar.getProgress() == videoOldProgress) videoSeekIgnore = false;

        // Voice bar placed with the same end cases and search as the video bar.
        if (currentVoiceFee == minVoiceFee && currentVoiceFee == maxVoiceFee) {
            voiceSeekBar.setProgress(100);
            voiceSeekBar.setEnabled(false);
        } else if (currentVoiceFee == maxVoiceFee) {
            voiceSeekBar.setProgress(100);
        } else if (currentVoiceFee == minVoiceFee) {
            voiceSeekBar.setProgress(0);
        } else if (voiceFeeList != null) {
            int index = 0;
            for (int i = 0; i < voiceFeeList.size(); i++) {

                if (currentVoiceFee <= voiceFeeList.get(i)) {
                    index = i;
                    break;
                } else {
                    if ((i + 1) < voiceFeeList.size()) {
                        if (currentVoiceFee < voiceFeeList.get(i + 1)) {
                            index = i;
                            break;
                        } else if (currentVoiceFee == voiceFeeList.get(i + 1)) {
                            index = i + 1;
                            break;
                        }
                    } else {
                        index = i;
                    }
                }
            }
            voiceSeekBar.setProgress(voiceProgressSteps.get(index).intValue());
        }

        // Clears the voice skip flag when no callback will fire, as for video.
        if (voiceSeekBar.getProgress() == voiceOldProgress) voiceSeekIgnore = false;

        // Chat bar placed with the same end cases and search as the video bar.
        if (currentChatFee == minChatFee && currentChatFee == maxChatFee) {
            chatSeekBar.setProgress(100);
            chatSeekBar.setEnabled(false);
        } else if (currentChatFee == maxChatFee) {
            chatSeekBar.setProgress(100);
        } else if (currentChatFee == minChatFee) {
            chatSeekBar.setProgress(0);
        } else if (chatFeeList != null) {
            int index = 0;
            for (int i = 0; i < chatFeeList.size(); i++) {

                if (currentChatFee <= chatFeeList.get(i)) {
                    index = i;
                    break;
                } else {
                    if ((i + 1) < chatFeeList.size()) {
                        if (currentChatFee < chatFeeList.get(i + 1)) {
                            index = i;
                            break;
                        } else if (currentChatFee == chatFeeList.get(i + 1)) {
                            index = i + 1;
                            break;
                        }
                    } else {
                        index = i;
                    }
                }
            }
            chatSeekBar.setProgress(chatProgressSteps.get(index).intValue());
        }
        // Clears the chat skip flag when no callback will fire, as for video.
        if (chatSeekBar.getProgress() == chatOldProgress) chatSeekIgnore = false;


    }


    @Override
    public void onDestroy() {
        // The repository observer is removed before the base activity's own teardown runs.
        getLifecycle().removeObserver(feeRepository);
        super.onDestroy();
    }


    // The first progress callback after the initial setProgress is skipped
    public boolean videoSeekIgnore = true;
    public boolean voiceSeekIgnore = true;
    public boolean chatSeekIgnore = true;

}
