/*
 * Shows the rating screen after a one-to-one call ends. start launches it with the call details as
 * extras. It first shows an intimacy and reward page, then switches to a rating form. initView
 * wires the form, asks for the other party's profile to fill the personality and impression tag
 * lists, and schedules the chat-detail request; that request's reply or error calls showResultPage
 * to switch pages. SharedManager's blogger flag splits the behaviour: a blogger gets reporting and
 * personality tags, while everyone else gives two star ratings and may comment anonymously.
 * submitComment sends the form, and leaving goes through onBackPressed, which for non-bloggers
 * first asks whether to show a month-card popup.
 */
package com.jallalor.trimo.ui.message;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import apiconfig.ApiProvider;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.mine.MineMonthCardDialogActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.ChatDetailBean;
import com.jallalor.yyhj_lib.model.ChatExperienceBean;
import com.jallalor.yyhj_lib.model.CommentRewardsBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.callkit.GameBrowserActivity;
import io.rong.callkit.SingleCallActivity;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommentRewardsDialog;

import androidx.core.content.ContextCompat;

public class ChatExperienceActivity extends BaseAsyncActivity implements View.OnClickListener {
    private String inviterUserId;
    private String chatTargetId;
    private String chatTargetName;
    private Uri avatarUri;
    /**
     * Call length read from the intent extra, 0 when absent; it is sent unchanged with the
     * evaluation and multiplied by 1000 before being formatted for display.
     */
    private long duration;
    private String chatUuid;
    /** The call whose rating was started last: every open screen that hears a call end (event 127) starts it, once per call. */
    private static String startedUuid;
    /**
     * Stays 0 until the profile request succeeds; the report click checks for a value above 0 to
     * decide whether it can open the report screen directly or must fetch the profile first.
     */
    private int oppositeUserId = 0;
    /**
     * Carries every delayed step of this screen (game launch, detail load, page switch, delayed
     * report); onDestroy clears it so none of them run after the screen is gone.
     */
    private Handler handler = new Handler();

    private ConstraintLayout rootLayout;
    private ImageView bgImage;
    private RoundImageView avatarImage;

    private LinearLayout intimacyLayout1;
    private TextView intimacyText1;
    private LinearLayout intimacyLayout2;
    private TextView intimacyText2;
    private LinearLayout intimacyLayout3;
    private TextView intimacyText3;

    private TextView talkWithText;
    private TextView timeText;
    private FrameLayout twoFrame;
    private NestedScrollView scrollView;

    private ImageView bgImage2;
    private TextView sayText;
    private ImageView reportIcon;
    private RatingBar scoreBar;
    private TextView photoScoreText;
    private RatingBar photoScoreBar;
    private RecyclerView personalityRecycler;
    private RecyclerView impressionRecycler;
    private EditTextScrollView contentScrollView;
    private EditText contentEdit;
    private TextView anonymousCommentText;
    private TextView takeText;
    private TextView completeText;

    private SharedManager sharedManager;
    private AppApiRepository chatApi;
    private CommonAdapter<TagEntity> personalityAdapter;
    private CommonAdapter<TagEntity> impressionAdapter;
    private List<TagEntity> personalityTags = new ArrayList<>();
    private List<TagEntity> impressionTags = new ArrayList<>();
    /**
     * Counts of tags currently marked selected in each list; the click handlers raise and lower
     * them and refuse to go past 5.
     */
    private int personalitySelectedCount = 0;
    private int impressionSelectedCount = 0;

    /**
     * Star values truncated to whole numbers by the rating listeners; for a non-blogger both must
     * be above 0 before onClick lets the form be submitted.
     */
    private int ratingScore = 0;
    private int photoScore = 0;
    /**
     * Only written to the debug log, so the log shows how far each submit attempt got.
     */
    private int submitCount = 0;
    /**
     * Blocks a second submit while a request is in flight; it is set before the request and
     * cleared only when the request errors or the server reports a failed status.
     */
    private boolean submitting = false;
    /**
     * Toggled by the anonymous-comment text and sent to the server as 1 or 0.
     */
    private boolean anonymous = false;

    /**
     * Rebuilt from the form on every submit attempt, just before the request is sent.
     */
    private String commentContent;
    private String personalityIds;
    private String impressionIds;

    /**
     * Three pairs of rise-and-fade animations for the intimacy labels, created by initAnimators
     * and stopped by cancelAnimators; each field is null until initAnimators has run.
     */
    private AnimatorSet layout1Animator;
    private ObjectAnimator layout1TranslateAnimator;
    private ObjectAnimator layout1AlphaAnimator;

    private AnimatorSet layout2Animator;
    private ObjectAnimator layout2TranslateAnimator;
    private ObjectAnimator layout2AlphaAnimator;

    private AnimatorSet layout3Animator;
    private ObjectAnimator layout3TranslateAnimator;
    private ObjectAnimator layout3AlphaAnimator;

    private TextView personalityText;
    private TextView chatScoreText;
    private TextView impressionTitleText;

    @Override
    public int setContentView() {
        return R.layout.layout_chat_experience;
    }

    /**
     * @param inviterUserId 邀请人id
     * @param chatTargetId  聊天对象id
     * @param chatTargetName 聊天对象名称
     * @param duration 聊天时长
     * @param uuid 聊天uuid
     */
    public static void start(Context context, String inviterUserId, String chatTargetId, String chatTargetName, Uri avatarUri, long duration, String uuid) {
        // A null uuid skips the duplicate check, so every such call opens a new screen. A non-null
        // uuid equal to the last one started returns without starting anything.
        if (uuid != null && uuid.equals(startedUuid)) {
            return;
        }
        startedUuid = uuid;
        // Each extra is added only when non-null. initData then reads null for any missing string
        // and 0 for a missing duration.
        Intent intent = new Intent(context, ChatExperienceActivity.class);
        if (inviterUserId != null) {
            intent.putExtra("inviterUserId", inviterUserId);
        }
        if (chatTargetId != null) {
            intent.putExtra("chatTargetId", chatTargetId);
        }
        if (chatTargetName != null) {
            intent.putExtra("chatTargetName", chatTargetName);
        }
        if (avatarUri != null) {
            intent.putExtra("avatarUri", avatarUri);
        }
        intent.putExtra("duration", duration);
        if (uuid != null) {
            intent.putExtra("uuid", uuid);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        inviterUserId = getIntent().getStringExtra("inviterUserId");
        chatTargetId = getIntent().getStringExtra("chatTargetId");
        chatTargetName = getIntent().getStringExtra("chatTargetName");
        avatarUri = getIntent().getParcelableExtra("avatarUri");
        duration = getIntent().getLongExtra("duration", 0);
        chatUuid = getIntent().getStringExtra("uuid");
        // chatApi is registered as a lifecycle observer here and removed in onDestroy before
        // super, so the two must stay paired.
        sharedManager = SharedManager.getInstance(mContext);
        chatApi = new AppApiRepository();
        getLifecycle().addObserver(chatApi);
        // Empties the call screen's shared list once the rating screen starts; the null check
        // covers the case where that list was never created.
        if (SingleCallActivity.leaveList != null) {
            SingleCallActivity.leaveList.clear();
        }
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);

        // White navigation bar with dark icons is applied only where ImmersionBar reports dark
        // navigation icons are supported; elsewhere the system default stays.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }

        mImmersionBar.init();
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.cl_one);
        bgImage = findViewById(R.id.iv_bg);
        avatarImage = findViewById(R.id.riv_avatar);

        intimacyLayout1 = findViewById(R.id.ll_qinmidu1);
        intimacyText1 = findViewById(R.id.tv_qinmidu1);

        intimacyLayout2 = findViewById(R.id.ll_qinmidu2);
        intimacyText2 = findViewById(R.id.tv_qinmidu2);

        intimacyLayout3 = findViewById(R.id.ll_qinmidu3);
        intimacyText3 = findViewById(R.id.tv_qinmidu3);

        talkWithText = findViewById(R.id.tv_talk_with);
        timeText = findViewById(R.id.tv_time);

        twoFrame = findViewById(R.id.fl_two);
        scrollView = findViewById(R.id.nsv_two);

        bgImage2 = findViewById(R.id.iv_bg2);
        sayText = findViewById(R.id.tv_say);
        reportIcon = findViewById(R.id.iv_report);
        reportIcon.setOnClickListener(this);
        scoreBar = findViewById(R.id.rb_score);
        // The float rating is cast to int, so 3.5 stars becomes 3. Every change, including one
        // made in code, recolours the complete button.
        scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingScore = (int)rating;
                refreshCompleteButton();
            }
        });
        photoScoreText = findViewById(R.id.tv_photo_score);
        photoScoreBar = findViewById(R.id.rb_photo_score);
        photoScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                photoScore = (int)rating;
                refreshCompleteButton();
            }
        });
        personalityRecycler = findViewById(R.id.recyclerView_gexing);
        initPersonalityRecycler();

        impressionRecycler = findViewById(R.id.recyclerView_yinxiang);
        initImpressionRecycler();
        contentScrollView = findViewById(R.id.parent_content_sv);
        contentEdit = findViewById(R.id.et_content);
        // The comment box is tied to the outer NestedScrollView so the two can share scrolling,
        // and the custom view receives a limit of 3 lines.
        contentScrollView.bindNestedScrollView(scrollView, contentEdit);
        contentScrollView.setLimitLineCount(3);
        anonymousCommentText = findViewById(R.id.tv_anonymous_comment);
        anonymousCommentText.setOnClickListener(this);
        takeText = findViewById(R.id.tv_take);
        completeText = findViewById(R.id.tv_complete);
        completeText.setOnClickListener(this);
        personalityText = findViewById(R.id.tv_gexing);
        chatScoreText = findViewById(R.id.tv_chat_score);
        impressionTitleText = findViewById(R.id.tv_impression_of_them);

        // 区分主播与非主播
        if (sharedManager.getIsBlogger() == 1) {
            // Blogger form: the report icon is shown, and both rating bars, the anonymous toggle
            // and the reward text are hidden. The personality tag list stays visible.
            CommonHelper.setViewVisibility(reportIcon, View.VISIBLE);
            CommonHelper.setViewVisibility(photoScoreText, View.GONE);
            CommonHelper.setViewVisibility(photoScoreBar, View.GONE);
            CommonHelper.setViewVisibility(anonymousCommentText, View.GONE);
            CommonHelper.setViewVisibility(takeText, View.GONE);
            CommonHelper.setViewVisibility(scoreBar, View.GONE);
            CommonHelper.setViewVisibility(chatScoreText, View.GONE);
            impressionTitleText.setText(R.string.your_impression_of_them_2);
        } else {
            // Non-blogger form: the personality section is hidden and both ratings are shown.
            // refreshCompleteButton paints the greyed-out state because both scores start at 0.
            CommonHelper.setViewVisibility(reportIcon, View.GONE);
            CommonHelper.setViewVisibility(photoScoreText, View.VISIBLE);
            CommonHelper.setViewVisibility(photoScoreBar, View.VISIBLE);
            CommonHelper.setViewVisibility(anonymousCommentText, View.VISIBLE);
            CommonHelper.setViewVisibility(takeText, View.VISIBLE);
            CommonHelper.setViewVisibility(scoreBar, View.VISIBLE);
            CommonHelper.setViewVisibility(chatScoreText, View.VISIBLE);
            impressionTitleText.setText(R.string.your_impression_of_them);

            CommonHelper.setViewVisibility(personalityText, View.GONE);
            CommonHelper.setViewVisibility(personalityRecycler, View.GONE);
            CommonHelper.setViewVisibility(chatScoreText, View.VISIBLE);
            contentEdit.setHint(R.string.hint_talk_about_the_blogger);
            refreshCompleteButton();
        }

        talkWithText.setText(getString(R.string.txt_talk_with_s, chatTargetName));
        // duration is multiplied by 1000 before TimeUtils formats it, so an extra of 65 is passed
        // on as 65000.
        timeText.setText(TimeUtils.getTimeString(duration * 1000));
        sayText.setText(getString(R.string.txt_say, chatTargetName));

        // Type 0 only loads tags and avatars; a report screen opens from it only if
        // CommonHelper.bGotoReport is set.
        getOppositePartyUserInfo(0);

        // Chat details load 1500 ms after the view is built. showResultPage then waits another
        // 2000 ms, so the form appears at least about 3.5 seconds in, plus network time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadChatDetail();
            }
        }, 1500);

        // After 500 ms, and only if the game browser is marked open, the game is reopened. A
        // blogger passes their own Rong id and anyone else passes the chat target's id.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GameBrowserActivity.bGameOpen) {
                    if (sharedManager.getIsBlogger() == 1) {
                        openGame(sharedManager.getRongId());
                    } else {
                        openGame(chatTargetId);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden first so it does not linger over the next screen. A blogger
        // leaves at once, while others wait for the month-card check to finish.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, contentEdit);
        if (sharedManager.getIsBlogger() == 1) {
            super.onBackPressed();
        } else {
            checkMonthCardAndExit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_report) {
            // With the other party's id known, the report opens directly. Otherwise the profile is
            // fetched with type 1, and its success callback opens the report.
            if (oppositeUserId > 0) {
                Report2Activity.startReportUser(mContext, oppositeUserId);
            } else {
                getOppositePartyUserInfo(1);
            }
        } else if (id == R.id.tv_anonymous_comment) {
            // Flips the flag and swaps the left icon between the unselected and selected images.
            if (anonymous) {
                anonymous = false;
                anonymousCommentText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_chat_experience_def, 0, 0, 0);
            } else {
                anonymous = true;
                anonymousCommentText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_chat_experience_sel, 0, 0, 0);
            }
        } else if (id == R.id.tv_complete) {
            // A blogger may submit with no stars. A non-blogger needs both star ratings above 0,
            // or only a toast appears.
            if (sharedManager.getIsBlogger() == 1 || (ratingScore > 0 && photoScore > 0)) {
                submitComment();
            } else {
                showToast(getString(R.string.txt_uncomment_tip));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing the observer and all pending runnables stops delayed page switches, game
        // launches or reports from touching this destroyed activity.
        getLifecycle().removeObserver(chatApi);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void openGame(String rongId) {
        // The game URL is built from the configured base address plus query values: fixed game and
        // sub ids, the app language, the stored token, the user id, the blogger flag and the given
        // Rong id.
        String languageCode = AppUtil.LanguageCode(mContext);
        String wheelGameUrl = OtherManager.getInstance(this).getWheelGameUrl() + "?gameid=" + 3 + "&lang=" + languageCode + "&subid=" + 0 + "&token=" + sharedManager.getUser_Access_Token() + "&userid=" + sharedManager.getUser_Id() + "&isblogger=" + sharedManager.getIsBlogger() + "&rongyunid=" + rongId;
        // Outside the production API setting, the current API base address is appended as host.
        if (!OtherManager.getInstance(this).getIsProductionOfflineApi()) {
            String baseUrl = ApiProvider.getBaseUrl(true);
            wheelGameUrl += "&host=" + baseUrl;
        }
        GameBrowserActivity.newInstance(this, wheelGameUrl, chatTargetId);
    }

    private void refreshCompleteButton() {
        // Changes only the look of the complete button; the real check is made in onClick. Both
        // scores must be above 0 for the highlighted style.
        if (ratingScore > 0 && photoScore > 0) {
            completeText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            completeText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            completeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
            completeText.setBackgroundResource(R.drawable.shape_30ffffff_100radius_bg);
        }
    }

    private void submitComment() {
        // Ignores taps while an earlier submit is pending or has already succeeded.
        if (submitting) {
            return;
        }
        Log.d("ChatExperienceActivity", "" + (submitCount++));
        // Selected tag ids are joined with commas in list order, so selected tags 4 and 9 give
        // "4,9". With no selection, the string stays empty.
        personalityIds = "";
        for (TagEntity entity : personalityTags) {
            if (entity.isbSelect()) {
                if (!TextUtils.isEmpty(personalityIds))
                    personalityIds += ",";
                personalityIds += entity.getId();
            }
        }
        impressionIds = "";
        for (TagEntity entity : impressionTags) {
            if (entity.isbSelect()) {
                if (!TextUtils.isEmpty(impressionIds))
                    impressionIds += ",";
                impressionIds += entity.getId();
            }
        }
        // Leading and trailing spaces are trimmed, so a comment of only spaces counts as empty.
        commentContent = contentEdit.getText().toString().trim();

        // 主播未填写任何内容时直接返回
        if (sharedManager.getIsBlogger() == 1 && TextUtils.isEmpty(personalityIds) && TextUtils.isEmpty(impressionIds) && TextUtils.isEmpty(commentContent)) {
            // A blogger with no tags and no text leaves without a request; onBackPressed for a
            // blogger is the plain super call.
            onBackPressed();
            return;
        }
        Log.d("ChatExperienceActivity", "" + (submitCount++));
        // The flag is set before the asynchronous call, so taps made before the reply are ignored.
        submitting = true;
        chatApi.submitChatEvaluation(commentContent, duration, impressionIds, personalityIds, chatTargetId, ratingScore, photoScore, chatUuid, anonymous ? 1 : 0, new AppApiRepository.ResultCallback<BaseBean<ChatExperienceBean>>() {
            @Override
            public void onSuccess(BaseBean<ChatExperienceBean> chatExperienceBeanBaseBean) {
                Log.d("ChatExperienceActivity", "" + (submitCount++));
                // A successful status leaves submitting true, so the form cannot be sent again
                // while the screen closes. A failed status clears it and lets the user retry, with
                // no message shown.
                submitting = chatExperienceBeanBaseBean.isStatu();
                if (chatExperienceBeanBaseBean.isStatu()) {
                    if (sharedManager.getIsBlogger() == 1) {
                        showToast(chatExperienceBeanBaseBean.getMsg());
                        onBackPressed();
                    } else {
                        // A reward dialog appears only when the response carries an evaluate prop
                        // with a prop id above 0. Otherwise the server message is shown as a toast
                        // and the screen closes.
                        if (chatExperienceBeanBaseBean.getData() != null && chatExperienceBeanBaseBean.getData().getEvaluate_prop() != null && chatExperienceBeanBaseBean.getData().getEvaluate_prop().getPropid() > 0) {
                            List<CommentRewardsBean> rewardsList = new ArrayList<>();
                            rewardsList.add(chatExperienceBeanBaseBean.getData().getEvaluate_prop());
                            CommentRewardsDialog rewardsDialog = new CommentRewardsDialog(mContext, rewardsList);
                            // The screen closes only when the dialog is dismissed. For a
                            // non-blogger, onBackPressed then runs the month-card check before
                            // leaving.
                            rewardsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface arg0) {
                                    onBackPressed();
                                }
                            });
                            rewardsDialog.show();
                        } else {
                            showToast(chatExperienceBeanBaseBean.getMsg());
                            onBackPressed();
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Clearing the flag lets the user press complete again after a network or server
                // error.
                submitting = false;
                showToast(exception.getDisplayMessage());
            }
        });
    }

    private void loadChatDetail() {
        // A missing uuid is sent as an empty string instead of null.
        if (chatUuid == null)
            chatUuid = "";
        // Both the success and the error path call showResultPage, so the form appears even when
        // the details cannot be loaded.
        chatApi.getChatDetail2(1, chatUuid, new AppApiRepository.ResultCallback<BaseBean<ChatDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<ChatDetailBean> chatDetailBeanBaseBean) {
                if (chatDetailBeanBaseBean.isStatu() && chatDetailBeanBaseBean.getData() != null) {
                    // The same intimacy value is formatted once per label and shown with a leading
                    // "+" on all three labels.
                    intimacyText1.setText("+" + Util.formatMoneyNotUnit(String.valueOf(chatDetailBeanBaseBean.getData().getIntimacy())));
                    intimacyText2.setText("+" + Util.formatMoneyNotUnit(String.valueOf(chatDetailBeanBaseBean.getData().getIntimacy())));
                    intimacyText3.setText("+" + Util.formatMoneyNotUnit(String.valueOf(chatDetailBeanBaseBean.getData().getIntimacy())));
                    // The reward text is set even for a blogger, although that role keeps the view
                    // hidden.
                    takeText.setText(chatDetailBeanBaseBean.getData().getReward_str());
                }
                showResultPage();
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
                showResultPage();
            }
        });
    }

    private void checkMonthCardAndExit() {
        // Leaving waits for this reply. The popup activity starts only when the data reports
        // is_popup equal to 1. ChatExperienceActivity.super.onBackPressed skips this class's
        // override, so the check does not run again.
        chatApi.getUserMonthCardV22("", new AppApiRepository.ResultCallback<BaseBean<MonthCardV2Bean>>() {
            @Override
            public void onSuccess(BaseBean<MonthCardV2Bean> monthCardV2Bean) {
                if (monthCardV2Bean.isStatu() && monthCardV2Bean.getData() != null && monthCardV2Bean.getData().getIs_popup() == 1) {
                    MineMonthCardDialogActivity.newInstance(mContext);
                }
                ChatExperienceActivity.super.onBackPressed();
            }

            @Override
            public void onError(ApiException exception) {
                ChatExperienceActivity.super.onBackPressed();
            }
        });
    }

    private void showResultPage() {
        // After 2000 ms the intimacy page is hidden and the rating form is shown. This runs once
        // per detail request, whatever its result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonHelper.setViewVisibility(rootLayout, View.GONE);
                CommonHelper.setViewVisibility(twoFrame, View.VISIBLE);
            }
        }, 2000);
    }

    private void cancelAnimators() {
        // Each part is checked for null because the animators exist only after initAnimators. The
        // single animators are cancelled before the sets that play them.
        if (layout1TranslateAnimator != null) {
            layout1TranslateAnimator.cancel();
        }
        if (layout1AlphaAnimator != null) {
            layout1AlphaAnimator.cancel();
        }
        if (layout1Animator != null) {
            layout1Animator.cancel();
        }

        if (layout2TranslateAnimator != null) {
            layout2TranslateAnimator.cancel();
        }
        if (layout2AlphaAnimator != null) {
            layout2AlphaAnimator.cancel();
        }
        if (layout2Animator != null) {
            layout2Animator.cancel();
        }

        if (layout3TranslateAnimator != null) {
            layout3TranslateAnimator.cancel();
        }
        if (layout3AlphaAnimator != null) {
            layout3AlphaAnimator.cancel();
        }
        if (layout3Animator != null) {
            layout3Animator.cancel();
        }
    }

    private void initAnimators() {
        // Each intimacy label moves up 117 dp, converted to pixels, while fading from 0 to 1. The
        // durations of 1000, 1300 and 1700 ms make the three labels finish one after another.
        layout1TranslateAnimator = ObjectAnimator.ofFloat(intimacyLayout1, "translationY", 0, -DensityUtil.dp2px(mContext, 117));
        layout1AlphaAnimator = ObjectAnimator.ofFloat(intimacyLayout1, "alpha", 0.0f, 1.0f);

        layout1Animator = new AnimatorSet();
        layout1Animator.playTogether(layout1TranslateAnimator, layout1AlphaAnimator);
        layout1Animator.setDuration(1000);

        layout2TranslateAnimator = ObjectAnimator.ofFloat(intimacyLayout2, "translationY", 0, -DensityUtil.dp2px(mContext, 117));
        layout2AlphaAnimator = ObjectAnimator.ofFloat(intimacyLayout2, "alpha", 0.0f, 1.0f);

        layout2Animator = new AnimatorSet();
        layout2Animator.playTogether(layout2TranslateAnimator, layout2AlphaAnimator);
        layout2Animator.setDuration(1300);

        layout3TranslateAnimator = ObjectAnimator.ofFloat(intimacyLayout3, "translationY", 0, -DensityUtil.dp2px(mContext, 117));
        layout3AlphaAnimator = ObjectAnimator.ofFloat(intimacyLayout3, "alpha", 0.0f, 1.0f);

        layout3Animator = new AnimatorSet();
        layout3Animator.playTogether(layout3TranslateAnimator, layout3AlphaAnimator);
        layout3Animator.setDuration(1700);
    }

    private void initPersonalityRecycler() {
        // Tags are laid out left to right and wrap onto new lines, so rows of short tags fill the
        // width and the list grows with its content.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext) ;
        manager.setFlexDirection(FlexDirection.ROW) ;
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH); // 默认
        manager.setAutoMeasureEnabled(true);
        personalityRecycler.setLayoutManager(manager);
        personalityRecycler.setClipToPadding(false);

        // The adapter holds the personalityTags list itself, so getOppositePartyUserInfo changes
        // what it shows by clearing and filling that list and then calling refresh.
        personalityAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_chat_experience_tag_item, personalityTags) {
            @Override
            public void convert(ViewHolder holder, TagEntity entity,int pos) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(entity));
                // A selected tag is drawn red. An unselected tag from the other party's own
                // personality, marked as target, gets the outlined highlight. Every other tag gets
                // the plain style.
                if (entity.isbSelect()) {
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_fa5151_100radius_bg);
                } else {
                    if (entity.isbTarget()) {
                        holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_stroke_50c2a38f_solid_100radius_bg);
                    } else {
                        holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_stroke_30ffffff_solid_100radius_bg);
                    }
                }

                // Tapping a selected tag deselects it. Tapping an unselected one selects it only
                // while fewer than 5 are selected; with 5 already chosen, a sixth tap shows a
                // toast with "5" and changes nothing. The whole list is then redrawn.
                holder.setOnClickListener(R.id.tv_name, (view) -> {
                    if (entity.isbSelect()) {
                        personalitySelectedCount--;
                        entity.setbSelect(false);
                    } else {
                        if (personalitySelectedCount < 5) {
                            personalitySelectedCount++;
                            entity.setbSelect(true);
                        } else {
                            showToast(getString(R.string.a_maximum_of_three_labels_can_be_selected, "5"));
                        }
                    }
                    refreshPersonalityTags();
                });
            }
        };

        personalityRecycler.setAdapter(personalityAdapter);
    }

    private void initImpressionRecycler() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext) ;
        manager.setFlexDirection(FlexDirection.ROW) ;
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH); // 默认
        manager.setAutoMeasureEnabled(true);
        impressionRecycler.setLayoutManager(manager);
        impressionRecycler.setClipToPadding(false);

        // Impression tags have no target state, so only selected and plain styles are used. They
        // follow the same 5-tag cap as personality tags.
        impressionAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_chat_experience_tag_item, impressionTags) {
            @Override
            public void convert(ViewHolder holder, TagEntity entity, int pos) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(entity));
                if (entity.isbSelect()) {
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_fa5151_100radius_bg);
                } else {
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_stroke_30ffffff_solid_100radius_bg);
                }

                holder.setOnClickListener(R.id.tv_name, (view) -> {
                    if (entity.isbSelect()) {
                        impressionSelectedCount--;
                        entity.setbSelect(false);
                    } else {
                        if (impressionSelectedCount < 5) {
                            impressionSelectedCount++;
                            entity.setbSelect(true);
                        } else {
                            showToast(getString(R.string.a_maximum_of_three_labels_can_be_selected, "5"));
                        }
                    }
                    refreshImpressionTags();
                });
            }
        };

        impressionRecycler.setAdapter(impressionAdapter);
    }

    private void refreshPersonalityTags() {
        // The null check covers a refresh that arrives before the recycler setup in initView has
        // created the adapter.
        if (personalityAdapter == null) {
            return;
        }
        try {
            // Every row is rebound, so backgrounds and click handlers follow the current selection
            // state. Out-of-bounds errors during the refresh are ignored silently, and other
            // errors are printed.
            personalityAdapter.notifyItemRangeChanged(0, personalityAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略刷新时的越界异常
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshImpressionTags() {
        if (impressionAdapter == null) {
            return;
        }
        try {
            impressionAdapter.notifyItemRangeChanged(0, impressionAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略刷新时的越界异常
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOppositePartyUserInfo(int type) {
        // The profile is looked up by the Rong target id. Its data supplies the numeric user id
        // for reports, the sex used to choose tag lists, the other party's own personality ids and
        // the avatar status.
        chatApi.getRongUserInfo(chatTargetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> rongInfoBeanBaseBean) {
                if (rongInfoBeanBaseBean.isStatu() && rongInfoBeanBaseBean.getData() != null && rongInfoBeanBaseBean.getData().getInfo() != null) {
                    oppositeUserId = rongInfoBeanBaseBean.getData().getInfo().getId();
                    // The default personality tags depend on the other party's sex.
                    List<TagEntity> initPersonality = SaveJsonUtil.getPersonalityTagListBySex(mContext, rongInfoBeanBaseBean.getData().getInfo().getSex());
                    personalityTags.clear();
                    if (!TextUtils.isEmpty(rongInfoBeanBaseBean.getData().getPersonality())){
                        // The other party's own tags come first, then the defaults without
                        // duplicates by id. Own ids 3,7 and defaults 1,3,5,7 give the order
                        // 3,7,1,5.
                        List<TagEntity> targetPersonality = SaveJsonUtil.getTagEntityListByTagIds(mContext, rongInfoBeanBaseBean.getData().getPersonality());
                        // 先把他的显示出来
                        for(TagEntity target : targetPersonality) {
                            target.setbTarget(true);
                            personalityTags.add(target);
                        }
                        // 再把其他的显示出来
                        for(TagEntity init : initPersonality) {
                            boolean bExist = false;
                            for(TagEntity target : targetPersonality) {
                                if (init.getId() == target.getId()) {
                                    bExist = true;
                                    break;
                                }
                            }
                            if (!bExist) {
                                personalityTags.add(init);
                            }
                        }
                    } else {
                        personalityTags.addAll(initPersonality);
                    }
                    refreshPersonalityTags();

                    impressionTags.clear();
                    // Impression tags are the sex-based defaults only, with no reordering.
                    impressionTags.addAll(SaveJsonUtil.getImpressionTagList(mContext, rongInfoBeanBaseBean.getData().getInfo().getSex()));
                    refreshImpressionTags();

                    // Type 1 comes from a report tap and opens the user report at once. Otherwise
                    // the bGotoReport flag is used once, by clearing it and opening the chat
                    // report 2000 ms later.
                    if (type == 1) {
                        Report2Activity.startReportUser(mContext, oppositeUserId);
                    } else if (CommonHelper.bGotoReport){
                        CommonHelper.bGotoReport = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Report2Activity.startChatReport(mContext, oppositeUserId, chatTargetId);
                            }
                        }, 2000);
                    }
                    // Avatars load only when the launch passed a uri. Both background images also
                    // receive the avatar status from the profile.
                    if (avatarUri != null) {
                        GlideImageLoad.loadHeadImage(mContext , avatarUri, avatarImage);
                        GlideImageLoad.loadFullScreenAvatar2(mContext , bgImage, null, avatarUri, rongInfoBeanBaseBean.getData().getInfo().getAvatar_status());
                        GlideImageLoad.loadFullScreenAvatar2(mContext , bgImage2, null, avatarUri, rongInfoBeanBaseBean.getData().getInfo().getAvatar_status());
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                // On error only a toast appears; the tag lists stay as they were and
                // oppositeUserId stays 0, so a later report tap makes a new request.
                showToast(exception.getDisplayMessage());
            }
        });

    }
}
