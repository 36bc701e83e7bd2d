package com.jallalor.trimo.route.activitys;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AnimationHelper;
import app.im.RongImManager;
import app.intimacy.IntimacyHelper;
import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.UserInfo;
import java.util.List;

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {

    public PersonalInfoBean personalInfo;
    public String draftText;
    public final int audioCallType;

    public boolean chatEnded;

    public String targetId;
    public AppApiRepository api;

    public List<Integer> giftIds;

    public boolean finished;

    public int giftCount;

    public int guideStep;

    public String chatTitle;

    public TextView nameView;

    public ImageView avatarView;

    public ImageView backIcon;

    public ImageView moreButton;

    public ImageView auditingIcon;

    public FrameLayout bannerFrame;

    public CountdownView countdownView;

    public MessageFeeBean messageFee;

    public InfoBean bloggerInfo;

    public View giftView;

    public AnimatorSet animatorSet;

    private void getOppositePartyUserInfo(int chatType) {
        if (chatType == 0) {
            InputPanel.familiar = 0;
            InputPanel.intimacy = 0;
        }
        // chatEnded acts as an in-flight flag: while a lookup is pending, further calls are
        // dropped. The zeroing above still runs for a dropped type-0 call.
        if (chatEnded || api == null) {
            return;
        }
        // Set before the request and cleared in both onSuccess and onError, so a failed lookup
        // never blocks later ones.
        chatEnded = true;
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> pinsBeanBaseBean) {
                // Cleared before the validity check, so an empty or failed response still allows a
                // retry.
                setChatEnded(IMChatDialogActivity.this, false);
                if (!pinsBeanBaseBean.isStatu() || pinsBeanBaseBean.getData() == null || pinsBeanBaseBean.getData().getInfo() == null) {
                    return;
                }
                setPageIndex(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getFollow());
                setRongInfo(IMChatDialogActivity.this, pinsBeanBaseBean.getData());
                setInfoBean(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo());
                if (pinsBeanBaseBean.getData().getComment_types() != null) {
                    getCommentTypes(IMChatDialogActivity.this).clear();
                    getCommentTypes(IMChatDialogActivity.this).addAll(pinsBeanBaseBean.getData().getComment_types());
                }
                InputPanel.familiar = getRongInfo(IMChatDialogActivity.this).getFamiliar();
                InputPanel.intimacy = getRongInfo(IMChatDialogActivity.this).getIntimacy();
                setTipLevel(IMChatDialogActivity.this, getUserInfo2(IMChatDialogActivity.this).getBubble_id());
                // Type 4 opens the gift dialog and any other positive type only switches layout.
                // Zero and negative types take the full header refresh below. The steps after this
                // branch run for every type.
                if (chatType == 4) {
                    showGiftDialog(IMChatDialogActivity.this);
                } else if (chatType > 0) {
                    applyLayoutMode(IMChatDialogActivity.this, chatType);
                } else {
                    forwardRefreshCountdown(IMChatDialogActivity.this);
                    setInfoId(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getId());
                    if (getChatMode(IMChatDialogActivity.this) > 0 && getConversationFragment(IMChatDialogActivity.this) != null) {
                        getConversationFragment(IMChatDialogActivity.this).setUserId(getChatMode(IMChatDialogActivity.this));
                    }

                    if (CommonService.unusedLiveFlag && CommonService.shownActivityIds != null && !CommonService.shownActivityIds.isEmpty()) {
                        if (CommonService.shownActivityIds.contains(getChatMode(IMChatDialogActivity.this))) {
                            CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(getShareIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    setTargetName(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getRongyunid());
                    setTargetAvatarUrl(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getNickname());
                    setNickName(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getAvatar());
                    // getNickName returns the avatar value stored just above, so that value is
                    // parsed as the portrait Uri.
                    UserInfo otherUserInfo = new UserInfo(getChatTitle(IMChatDialogActivity.this), getTargetId(IMChatDialogActivity.this), Uri.parse(getNickName(IMChatDialogActivity.this)));
                    // The avatar status int is turned into a string because the extra field takes
                    // text.
                    otherUserInfo.setExtra(pinsBeanBaseBean.getData().getInfo().getAvatar_status() + "");
                    RongImManager.getInstance().refreshUserInfoCache2(otherUserInfo);
                    // These defaults come first; the audio check below overrides them, so this
                    // order must be kept.
                    CommonHelper.setViewVisibility(getRootLayout2(IMChatDialogActivity.this), View.VISIBLE);

                    CommonHelper.setViewVisibility(getGiftContainer(IMChatDialogActivity.this), View.GONE);
                    if (isAudioEnabled(IMChatDialogActivity.this)) {
                        CommonHelper.setViewVisibility(getRootLayout2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftContainer(IMChatDialogActivity.this), View.VISIBLE);
                        clearInputState(IMChatDialogActivity.this);
                    }
                    DressUpUtils.showAvatarFrame(getCloseIcon(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getAvatar_frame_id());
                    GlideImageLoad.loadAvatar(getDialogContext(IMChatDialogActivity.this), getHeaderAvatar(IMChatDialogActivity.this), getCallIcon(IMChatDialogActivity.this), getNickName(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getAvatar_status());
                    if (getConversationFragment(IMChatDialogActivity.this) != null) {
                        // These maps are static and keyed by targetId, so they outlive this screen
                        // and are shared by all conversations. The list is refreshed so existing
                        // rows rebind with the new values.
                        BaseMessageItemProvider.avatar_status.put(targetId, pinsBeanBaseBean.getData().getInfo().getAvatar_status());
                        BaseMessageItemProvider.avatar_frame_id.put(targetId, pinsBeanBaseBean.getData().getInfo().getAvatar_frame_id());
                        getConversationFragment(IMChatDialogActivity.this).notifyDataSetChanged();
                    }
                    UserInfoDataUtil.setUserName(getVipLevelView(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNickname(), getUserInfo2(IMChatDialogActivity.this).getNote_name());

                    if (getUserInfo2(IMChatDialogActivity.this).getPins() != null) {
                        UserInfoDataUtil.setNewbieType2(getCallIcon2(IMChatDialogActivity.this), getVideoIcon(IMChatDialogActivity.this), getChatIcon(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNewbie_type(), getUserInfo2(IMChatDialogActivity.this).getPins().isGold_pin_prop_id(), getUserInfo2(IMChatDialogActivity.this).getPins().isGreen_pin_prop_id());
                    } else {
                        UserInfoDataUtil.setNewbieType2(getCallIcon2(IMChatDialogActivity.this), getVideoIcon(IMChatDialogActivity.this), getChatIcon(IMChatDialogActivity.this), getUserInfo2(IMChatDialogActivity.this).getNewbie_type(), false, false);
                    }

                    String country = pinsBeanBaseBean.getData().getInfo().getCountry();
                    getSubtitleView(IMChatDialogActivity.this).setText("Lv" + SaveJsonUtil.getUserLevel(getDialogContext2(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getVipscore(), country));
                    //设置用户状态
                    UserInfoDataUtil.setUserOnlineStatus(pinsBeanBaseBean.getData().getInfo().getOnline(), pinsBeanBaseBean.getData().getInfo().getCall_status(), pinsBeanBaseBean.getData().getInfo().getIsblogger(), pinsBeanBaseBean.getData().getInfo().getIssleep(),
                            pinsBeanBaseBean.getData().getInfo().getOffline_time(), getTitleView(IMChatDialogActivity.this), getAgeView(IMChatDialogActivity.this));
                    // Only a non-blogger viewing a blogger gets the extra icons and call switches.
                    // In every other case both icons are hidden.
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1 && pinsBeanBaseBean.getData().getInfo().getIsblogger() == 1) {
                        updateStateIndicator(IMChatDialogActivity.this, getChatMode(IMChatDialogActivity.this));
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.VISIBLE);
                        if (OtherManager.getInstance(getCacheContext(IMChatDialogActivity.this)).getHideAudio() == 1) {
                            CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.VISIBLE);
                        }
                        // A call_status of 1 or 2 forces both switches to 2 and ignores the video
                        // and audio switch values from the response.
                        if (pinsBeanBaseBean.getData().getInfo().getCall_status() == 1 || pinsBeanBaseBean.getData().getInfo().getCall_status() == 2) {
                            setVideoSwitch(IMChatDialogActivity.this, 2);
                            setBusyState(IMChatDialogActivity.this, 2);
                        } else {
                            setVideoSwitch(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getVideo_switch());
                            setBusyState(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getAudio_switch());
                        }
                        refreshPanelState(IMChatDialogActivity.this);

                        setGiftShowing(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getIsblogger() == 1);
                        setBloggerUserId(IMChatDialogActivity.this, pinsBeanBaseBean.getData().getInfo().getId());
                        triggerRefresh(IMChatDialogActivity.this);
                        triggerDetailUpdate(IMChatDialogActivity.this);
                    } else {
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    // Must stay after the blogger block, because it overrides the visibility set
                    // there.
                    if (isHdUnlockAllowed(IMChatDialogActivity.this)) {
                        CommonHelper.setViewVisibility(getMoreIcon2(IMChatDialogActivity.this), View.GONE);
                        CommonHelper.setViewVisibility(getGiftIcon(IMChatDialogActivity.this), View.GONE);
                    }
                    // The input panel is reached through three nullable links. If any is missing
                    // the panel is left unchanged.
                    if (getConversationFragment(IMChatDialogActivity.this) != null && getConversationFragment(IMChatDialogActivity.this).getRongExtension() != null && getConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                        InputPanel inputPanel = getConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel();
                        inputPanel.showView(isHdUnlockAllowed(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getIsblogger(), getChatMode(IMChatDialogActivity.this), targetId, getTargetId(IMChatDialogActivity.this), pinsBeanBaseBean.getData().getInfo().getBlack_type(),
                                pinsBeanBaseBean.getData().getInfo().getFree_chat_num());
                    }
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() == 1 && pinsBeanBaseBean.getData().getInfo().getIdentity() == 2) {
                        showToastForChat(IMChatDialogActivity.this, getString(R.string.the_other_party_is_the_official_operating_account));
                    }
                    // The banner is shown only to non-bloggers. It fades in over 500 ms and is
                    // hidden 3000 ms later on the typing handler.
                    if (getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1) {
                        CommonHelper.setViewVisibility(getRootLayout(IMChatDialogActivity.this), View.VISIBLE);
                        getRootLayout(IMChatDialogActivity.this).startAnimation(AnimationHelper.fadeIn(500L));
                        getTypingHandler(IMChatDialogActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonHelper.setViewVisibility(getRootLayout(IMChatDialogActivity.this), View.GONE);
                                getRootLayout(IMChatDialogActivity.this).startAnimation(AnimationHelper.fadeOut());
                            }
                        }, 3000L);
                    }
                }
                // Runs for every chat type, not only the full-refresh path.
                if (isHdUnlockAllowed(IMChatDialogActivity.this)) {
                    triggerGiftSend(IMChatDialogActivity.this, getChatMode(IMChatDialogActivity.this), null, "");
                }
                // Intimacy, risk type and follow state are applied for every chat type once the
                // response is valid.
                int intimacyLevel = getRongInfo(IMChatDialogActivity.this).getIntimacy_level();
                IntimacyHelper.bindIntimateLevel(getPageContext2(IMChatDialogActivity.this), getBackIcon(IMChatDialogActivity.this), getIntimacyTagView(IMChatDialogActivity.this), getIntimacyLevelView(IMChatDialogActivity.this), getIntimacyTextView(IMChatDialogActivity.this), intimacyLevel);
                int saveUserVipLevel = getSharedManager(IMChatDialogActivity.this).getSaveUserVipLevel();
                setLastCallType(IMChatDialogActivity.this, getRongInfo(IMChatDialogActivity.this).getRisk_type());
                if (getConversationFragment(IMChatDialogActivity.this) != null) {
                    getConversationFragment(IMChatDialogActivity.this).setFollow(getPageIndex(IMChatDialogActivity.this), saveUserVipLevel, getGuideStep(IMChatDialogActivity.this));
                    getConversationFragment(IMChatDialogActivity.this).setRiskType(getMainContext(IMChatDialogActivity.this), isAudioEnabled(IMChatDialogActivity.this), getGuideStep(IMChatDialogActivity.this));
                }
            }

            @Override
            public void onError(ApiException e) {
                setChatEnded(IMChatDialogActivity.this, false);
                showNoticeToast(IMChatDialogActivity.this, e.getDisplayMessage());
            }
        });

    }

    public static String getChatTitle(IMChatDialogActivity activity) {
        return activity.chatTitle;
    }

    public static void accessHandleCallAction(IMChatDialogActivity activity, int firstValue, String text, int secondValue, int thirdValue) {
        activity.handleCallAction(firstValue, text, secondValue, thirdValue);
    }

    public static Context getHostContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void showChatCostDialog(final int chatType) {
        // The call screen's static prices are overwritten on every call, even when no dialog is
        // shown.
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        // Reset first so that an empty draftText means "no fee for this type". Types other than 0,
        // 1 and 2 also end up empty.
        draftText = "";
        // Type 0 uses the chat price, 1 the voice price and 2 the video price. Each is used only
        // when it is above zero.
        if (chatType == 0 && messageFee.getChatdiamond() > 0) {
            draftText = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (chatType == 1 && messageFee.getVoicediamond() > 0) {
            draftText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (chatType == 2 && messageFee.getVideodiamond() > 0) {
            draftText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }
        // With no fee, a call type goes straight to the permission request. A type-0 chat with no
        // fee does nothing.
        if (!TextUtils.isEmpty(draftText)) {
            // Stays 0 when personalInfo or its info is absent.
            int callUserId = 0;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                callUserId = personalInfo.getInfo().getId();
            }
            // Formatted video price: the per-minute price times 10, shown over 10. For example, a
            // videodiamond of 6 gives 60 and the text "60/10".
            if (messageFee.isFormat_price() && chatType == 2) {
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                draftText = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(mContext, draftText).setFeeInfo(chatType, messageFee, callUserId).setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                    @Override
                    public void onChatClick() {
                        // A confirmed type-0 chat triggers no header update.
                        if (chatType != 0) {
                            triggerHeaderUpdate(IMChatDialogActivity.this, chatType);
                        }
                    }
                }).show();
            } else {
                // bloggerInfo is dereferenced here, so it must be set before a non-formatted fee
                // dialog is shown.
                new ChatBottomDialog(mContext, UserInfoDataUtil.getUserName(bloggerInfo.getNickname(), bloggerInfo.getNote_name()), draftText).setFeeInfo(chatType, messageFee, callUserId)
                        .setListener(new ChatBottomDialog.OnChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (chatType != 0) {
                                    triggerHeaderUpdate(IMChatDialogActivity.this, chatType);
                                }
                            }
                        }).show();
            }
        } else if (chatType != 0) {
            requestCallPermission(chatType);
        }
    }

    /**
     * Ends the current gift display and drops the head of the giftIds queue.
     */
    private void hidGif() {
        try {
            finished = false;
            if (giftView != null) {
                // The view is removed only when its parent is a FrameLayout. It is then taken from
                // bannerFrame, which is assumed to be that parent. Otherwise the reference is kept
                // and the view stays attached.
                if (giftView.getParent() != null && giftView.getParent() instanceof FrameLayout) {
                    bannerFrame.removeView(giftView);
                    CommonHelper.setViewVisibility(giftView, View.GONE);
                    giftView = null;
                }
            }
            // giftIds works as a FIFO queue: index 0 is the gift just shown. An empty list is left
            // as is.
            if (giftIds.size() > 0) {
                giftIds.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
