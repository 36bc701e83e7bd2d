package com.jallalor.trimo.rongim.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.RongDisableNotificationBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import java.util.List;

import annotation.NeverNull;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView hintView;

    public ShapeableImageView avatarView;

    public ImageView auditingIcon;

    public PersonalInfoBean personalInfo;

    public TextView bloggerLevelView;

    public ImageView countryFlag;

    public RoundTextView chineseLangTag;

    public RoundTextView enTopButton;

    public TextView ageTimeView;

    public RecyclerView photoRecycler;

    public LinearLayout photoContainer;

    public List<PhotoBean> photoList, shownPhotos;

    public CommonAdapter<PhotoBean> photoAdapter;

    public AppApiRepository api;
    public String targetId;
    public int bloggerId;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public ObjectAnimator alphaAnimator2;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public RongInfoBean rongInfo;
    public boolean formatPrice, headerMode;
    public String priceText;
    public boolean autoResetEnabled;

    public RongIMClient.OnReceiveMessageWrapperListener messageListener;

    /**
     * The fee lookup is skipped in three cases: the activity is closing, the user is a blogger, or
     * no price text is set. In the last two cases the call starts straight away.
     */
    public final void showGiftFeeDialog(int callType) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (sharedManager.getIsBlogger() == 1) {
            startCall(callType);
            return;
        }

        if (TextUtils.isEmpty(priceText)) {
            startCall(callType);
            return;
        }

        // formatPrice is refreshed only when a message fee is loaded. Otherwise the value from an
        // earlier call is reused.
        MessageFeeBean fee = this.messageFee;
        if (fee != null) {
            formatPrice = fee.isFormat_price();
        }
        // call type 2 is a video call; the fee mode is 2 only for a formatted video price
        api.getBackpackModelItem(targetId, 2, callType != 2 || !formatPrice ? 1 : 2, new ConsumableCallback(this, callType));
    }

    /**
     * This only loads once auto-reset is on and a positive blogger id is known. The id is set when
     * the Rong user info loads.
     */
    public final void loadConnectStatus() {
        if (!autoResetEnabled || bloggerId <= 0) {
            return;
        }

        api.getBloggerConnectStatus2(bloggerId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerConnectStatusBean> response) {
                if (response.isStatu() && response.getData() != null) {
                    ConversationActivity.setCallStatus(ConversationActivity.this, response.getData().getCall_status());
                    // This keeps the server's video switch before the call-count override below,
                    // so the visibility check further down uses the server value even when both
                    // switches are forced to 2.
                    int switchValue = response.getData().getVideo_switch();
                    int callCount = ConversationActivity.getCallCount(ConversationActivity.this);
                    // A call count of 1 or 2 forces both switches to 2. Any other count, including
                    // 0, takes the video and audio switches from the server.
                    if (callCount != 1 && callCount != 2) {
                        ConversationActivity.setVideoSwitch(ConversationActivity.this, response.getData().getVideo_switch());
                        ConversationActivity.setAudioSwitch(ConversationActivity.this, response.getData().getAudio_switch());
                    } else {
                        ConversationActivity.setVideoSwitch(ConversationActivity.this, 2);
                        ConversationActivity.setAudioSwitch(ConversationActivity.this, 2);
                    }

                    // 0 is View.VISIBLE and 8 is View.GONE. The view shows only when the call
                    // count is nonzero and the server's video switch is 0.
                    int visibility = ConversationActivity.getCallCount(ConversationActivity.this) != 0 && switchValue == 0 ? 0 : 8;
                    CommonHelper.setViewVisibility(ConversationActivity.getVideoSwitchView(ConversationActivity.this), visibility);
                    ConversationActivity.updateConnectedUi(ConversationActivity.this);
                }
                // This runs for every successful reply, even one whose status is false or whose
                // data is null. Together with onError, this means the load always ends.
                ConversationActivity.finishConnectStatusLoad(ConversationActivity.this);
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.finishConnectStatusLoad(ConversationActivity.this);
            }
        });
    }

    /**
     * This goes through three stages in order: load the other party's info, then the message fee,
     * then continue the call. A stage that is missing starts its load and returns.
     */
    public final void ensureFeeInfoThenCall(int callType) {
        if (rongInfo == null) {
            getOppositePartyUserInfo(callType);
            return;
        }

        if (messageFee == null) {
            api.getMessageFee2(targetId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> response) {
                    if (response.isStatu() && response.getData() != null) {
                        ConversationActivity.setMessageFee(ConversationActivity.this, response.getData());
                        if (ConversationActivity.getMessageFee(ConversationActivity.this) != null) {
                            // This static flag on SingleCallActivity is set before the call
                            // starts, so the call screen sees the fee's format-price mode.
                            SingleCallActivity.isDobaVideo = ConversationActivity.getMessageFee(ConversationActivity.this).isFormat_price();
                            ConversationActivity.startCallAfterFeeLoad(ConversationActivity.this, callType);
                        }
                    }
                }

                // On failure nothing is shown and the call does not start.
                @Override
                public void onError(ApiException exception) {
                }
            });
            return;
        }

        continueCall(callType);
    }

    public final void checkCallTaskThenCall(int callType) {
        api.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> response) {
                // The first newbie task marked "task_baby_video" with zero completions opens its
                // dialog and ends the check. If there is no such task, or the status is false, the
                // video or audio guide is shown instead.
                if (response.isStatu() && response.getData() != null && response.getData().size() > 0) {
                    for (TaskBean task : response.getData()) {
                        if ("task_baby_video".equals(task.getMark()) && task.getDone_num() == 0) {
                            ConversationActivity.showBabyVideoTaskDialog(ConversationActivity.this, callType);
                            return;
                        }
                    }
                }

                // Call type 2 is video. Every other value gets the audio guide.
                if (callType == 2) {
                    ConversationActivity.showVideoTaskGuide(ConversationActivity.this);
                } else {
                    ConversationActivity.showAudioTaskGuide(ConversationActivity.this);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showCallTaskError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * The receive listener is registered only for bloggers.
     */
    public final void addOnReceiveMessageListener() {
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().addOnReceiveMessageListener(messageListener);
        }
    }

    public final void loadRongInfo(int callType, String activityType) {
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> response) {
                if (response.isStatu() && response.getData() != null && response.getData().getInfo() != null) {
                    // The blogger id is stored before onRongInfoLoaded runs, so anything it starts
                    // already sees the id.
                    ConversationActivity.setBloggerId(ConversationActivity.this, response.getData().getInfo().getId());
                    ConversationActivity.onRongInfoLoaded(ConversationActivity.this, callType, activityType);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showRongInfoError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    public final void loadPersonalInfo(int rongId) {
        api.getUserMaterial2(String.valueOf(rongId), 2, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> response) {
                if (response.isStatu() && response.getData() != null && response.getData().getInfo() != null) {
                    ConversationActivity.setPersonalInfo(ConversationActivity.this, response.getData());
                    ConversationActivity.applyPersonalInfo(ConversationActivity.this);
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showPersonalInfoError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    /**
     * The stored JSON list holds one entry per Rong id. Notifications are disabled when the server
     * reports that push is off.
     */
    public final void syncDisableNotification() {
        api.getUserPushStatus2(targetId, new AppApiRepository.ResultCallback<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> response) {
                if (!response.isStatu()) {
                    return;
                }
                try {
                    String json = OtherManager.getInstance(ConversationActivity.getAppContext(ConversationActivity.this)).getRongDisablenotificationJson();
                    // An empty stored string or a null parse result starts an empty list. A parse
                    // error is thrown and caught below, and the stored value is left as it was.
                    List<RongDisableNotificationBean> data = !TextUtils.isEmpty(json) ? GsonUtils.getListFromGson(json, RongDisableNotificationBean.class) : null;
                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    RongDisableNotificationBean current = null;
                    if (data.size() > 0) {
                        for (RongDisableNotificationBean item : data) {
                            if (item.getRongid().equals(targetId)) {
                                current = item;
                                break;
                            }
                        }
                    }

                    // An existing entry for this target is updated in place, so the list never
                    // gains a second entry for the same Rong id.
                    if (current != null) {
                        current.setDisableNotification(!response.getData());
                    } else {
                        current = new RongDisableNotificationBean();
                        current.setRongid(targetId);
                        current.setDisableNotification(!response.getData());
                        data.add(current);
                    }
                    OtherManager.getInstance(ConversationActivity.getPrefContext(ConversationActivity.this)).setRongDisablenotificationJson(GsonUtils.toJson(data));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException exception) {
                ConversationActivity.showDisableNotificationError(ConversationActivity.this, exception.getDisplayMessage());
            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(@NeverNull KeyEvent event) {
        // An exception from normal key dispatch is printed and the event is reported as not
        // handled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The hint slides up 80 dp (converted to pixels) while fading in, with both animations played
     * together over 1000 ms.
     */
    public final void setupTipAnimation() {
        alphaAnimator = ObjectAnimator.ofFloat(hintView, "translationY", 0.0f, -DensityUtil.dp2px(mContext, 80.0f));
        alphaAnimator2 = ObjectAnimator.ofFloat(hintView, "alpha", 0.0f, 1.0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, alphaAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hint is hidden with GONE once the set ends.
                CommonHelper.setViewVisibility(ConversationActivity.getHintView(ConversationActivity.this), 8);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(1000);
    }

    /**
     * In header mode only the included header is shown, filled with the profile's declaration.
     * Otherwise the header is hidden and the avatar, level, language, flag, age and photo views
     * are filled.
     */
    @SuppressLint("WrongViewCast")
    public final void refreshPersonalInfoView() {
        View includeHeader = this.findViewById(R.id.include_header);
        if (headerMode) {
            if (includeHeader != null) {
                CommonHelper.setViewVisibility(includeHeader, 0);
                if (personalInfo != null && personalInfo.getMaterial() != null) {
                    TextView serviceHours = includeHeader.findViewById(R.id.tv_service_hours);
                    serviceHours.setText(personalInfo.getMaterial().getDeclaration());
                }
            }
        } else {
            if (includeHeader != null) {
                CommonHelper.setViewVisibility(includeHeader, 8);
            }

            // Header state is cleared before the profile fields are applied.
            clearHeaderState();
            if (personalInfo != null && personalInfo.getInfo() != null) {
                GlideImageLoad.loadAvatar(getApplicationContext(), avatarView, auditingIcon, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());

                String countryName = personalInfo.getInfo().getCountry();

                bloggerLevelView.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore(), countryName));

                String langCode = personalInfo.getInfo().getChat_lang();
                if (!TextUtils.isEmpty(langCode)) {
                    // A comma-separated value lists several languages, so both tags are shown. A
                    // single code other than "zh" or "en" leaves both tags as they were.
                    if (langCode.contains(",")) {
                        CommonHelper.setViewVisibility(chineseLangTag, 0);
                        CommonHelper.setViewVisibility(enTopButton, 0);
                    } else {
                        if ("zh".equals(langCode)) {
                            CommonHelper.setViewVisibility(chineseLangTag, 0);
                            CommonHelper.setViewVisibility(enTopButton, 8);
                        } else if ("en".equals(langCode)) {
                            CommonHelper.setViewVisibility(chineseLangTag, 8);
                            CommonHelper.setViewVisibility(enTopButton, 0);
                        }
                    }
                } else {
                    CommonHelper.setViewVisibility(chineseLangTag, 8);
                    CommonHelper.setViewVisibility(enTopButton, 8);
                }

                String countryId = personalInfo.getInfo().getNation();
                ViewShowUtil.setCountryQz(countryFlag, countryId);

                String ageTimeText = "";
                if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
                    // For example, age 25 gives "25", then the annum string, two spaces, and the
                    // text built from the birthday by getTime2Tower2.
                    String age = "" + DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday());
                    age = age + getString(R.string.annum);
                    age = age + "  ";
                    age = age + DateUtil.getTime2Tower2(mContext, personalInfo.getInfo().getBirthday());
                    ageTimeText = age;
                }
                ageTimeView.setText(ageTimeText);

                // The photo row appears only when photo1 has at least one entry.
                if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && personalInfo.getPhotos().getPhoto1().size() > 0) {
                    CommonHelper.setViewVisibility(photoRecycler, 0);
                    photoList = personalInfo.getPhotos().getPhoto1();
                    // The second photo group is added only for fans.
                    if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && personalInfo.getPhotos().getPhoto2().size() > 0) {
                        photoList.addAll(personalInfo.getPhotos().getPhoto2());
                    }
                    // At most 4 photos are shown. With 6 photos, the first 4 appear and
                    // photoContainer becomes visible. subList is a view backed by photoList.
                    if (photoList.size() > 4) {
                        shownPhotos = photoList.subList(0, 4);
                        CommonHelper.setViewVisibility(photoContainer, 0);
                    } else {
                        shownPhotos = photoList;
                        CommonHelper.setViewVisibility(photoContainer, 8);
                    }
                    setupPhotoList();
                } else {
                    CommonHelper.setViewVisibility(photoRecycler, 8);
                    CommonHelper.setViewVisibility(photoContainer, 8);
                }
            }
        }
    }

    /**
     * Each call builds a new horizontal adapter over the current shownPhotos.
     */
    public final void setupPhotoList() {
        photoRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, mContext, R.layout.layout_conversation_header_photo_item, shownPhotos);
        photoRecycler.setAdapter(photoAdapter);
    }
}
