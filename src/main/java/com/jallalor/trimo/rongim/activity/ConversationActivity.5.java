package com.jallalor.trimo.rongim.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import anim.AnimationUtil;
import app.social.AppApiRepository;
import app.im.RongImManager;
import app.intimacy.IntimacyHelper;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import io.rong.imkit.conversation.extension.component.inputpanel.InputPanel;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.UserInfo;
import java.util.List;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public LinearLayout rootLayout;

    public InteractiveGift3Dialog giftDialog;//会话页送礼弹窗

    public AppApiRepository api;

    public String targetId;

    public ImageView auditingIcon2;

    public TextView nameView;

    public ImageView iconImage;

    public int targetUserId;

    public ConstraintLayout intimateLayout;

    public RongInfoBean rongInfo;

    /**
     * Guards getOppositePartyUserInfo against overlapping requests. Both onSuccess and onError
     * reset it.
     */
    public boolean userInfoLoading;
    public boolean callEnabled;

    /**
     * 获取对方的资料
     */
    public final void getOppositePartyUserInfo(final int type) {
        // Type 0 clears the shared familiarity and intimacy values before the request. This
        // happens even when an in-flight request makes the call return early, so the input panel
        // never shows the previous peer's numbers.
        if (type == 0) {
            InputPanel.familiar = 0.0;
            InputPanel.intimacy = 0.0;
        }
        // Only one profile request runs at a time. A call made while one is loading, or with no
        // api set, is dropped rather than queued.
        if (userInfoLoading || api == null) return;
        userInfoLoading = true;
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> res) {
                final ConversationActivity activity = ConversationActivity.this;
                // The loading flag is cleared before the response is checked, so a failed status
                // or empty data still lets the next call go through.
                setUserInfoLoadingState(activity, false);

                // On a failed status or missing data or info, nothing is updated. After a type 0
                // call the familiarity and intimacy values stay at 0.0.
                if (!res.isStatu() || res.getData() == null || res.getData().getInfo() == null) return;
                setFollowState(activity, res.getData().getFollow());
                setRongInfo(activity, res.getData());
                setUserInfoBean(activity, res.getData().getInfo());
                if (res.getData().getComment_types() != null) {
                    getCommentTypes(activity).clear();
                    getCommentTypes(activity).addAll(res.getData().getComment_types());
                }

                int vipLevel = getUserInfoBean(activity).getVip();

                //先获取熟悉度数值
                InputPanel.familiar = getRongInfoBean(activity).getFamiliar();
                //先获取亲密度数值
                InputPanel.intimacy = getRongInfoBean(activity).getIntimacy();

                // The chat bubble is applied for every type, including the gift dialog path.
                applyChatBubble(activity, getUserInfoBean(activity).getBubble_id());

                // Type 4 only refreshes the shared values and bubble, then opens the gift dialog.
                // Other positive types only update the opponent status. Zero and negative types
                // rebuild the whole header, but only 0 resets the shared values first.
                if (type == 4) {
                    showGiftDialogFor(activity);
                } else {
                    if (type > 0) {
                        showOpponentStatus(activity, type);
                    } else {
                        resetChatHeader(activity);
                        setTargetUserId(activity, res.getData().getInfo().getId());
                        // The fragment gets the peer id only when it is positive, so a missing or
                        // zero id keeps the previous one.
                        if (getPeerUserId(activity) > 0 && getConversationFragment(activity) != null) {
                            getConversationFragment(activity).setUserId(getPeerUserId(activity));
                        }

                        // The badge shows only when the flag is set and the shared id list
                        // contains this peer's id. A null or empty list hides it.
                        if (CommonService.unusedLiveFlag && CommonService.shownActivityIds != null && !CommonService.shownActivityIds.isEmpty() && CommonService.shownActivityIds.contains(getPeerUserId(activity))) {
                            CommonHelper.setViewVisibility(getCompanionBadgeView(activity), View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(getCompanionBadgeView(activity), View.GONE);
                        }

                        setChatTitle(activity, res.getData().getInfo().getRongyunid());

                        setNickname(activity, res.getData().getInfo().getNickname());
                        setAvatarUrl(activity, res.getData().getInfo().getAvatar());

                        Uri vipUri = Uri.parse(getLabelText(activity));
                        UserInfo userInfo = new UserInfo(getUserIdValue(activity), getUserName(activity), vipUri);
                        // The extra carries the avatar status as text, so a status of 1 is stored
                        // as "1".
                        userInfo.setExtra("" + res.getData().getInfo().getAvatar_status());
                        RongImManager.getInstance().refreshUserInfoCache2(userInfo);

                        // The owner layout is the default, and a friend chat swaps it for the
                        // voice layout.
                        CommonHelper.setViewVisibility(getOwnerLayout(activity), View.VISIBLE);
                        CommonHelper.setViewVisibility(getVoiceLayout(activity), View.GONE);
                        if (isFriendChat(activity)) {
                            CommonHelper.setViewVisibility(getOwnerLayout(activity), View.GONE);
                            CommonHelper.setViewVisibility(getVoiceLayout(activity), View.VISIBLE);
                        }
                        DressUpUtils.showAvatarFrame(getAvatarFrameView(activity), res.getData().getInfo().getAvatar_frame_id());

                        GlideImageLoad.loadAvatar(getApplicationContext(), getHeaderImage(activity), getAvatarImageView(activity), getLabelText(activity), res.getData().getInfo().getAvatar_status());
                        if (getConversationFragment(activity) != null) {
                            // These shared maps are keyed by the conversation target id. The
                            // message list is redrawn only when the peer id is positive.
                            BaseMessageItemProvider.avatar_status.put(targetId, res.getData().getInfo().getAvatar_status());
                            BaseMessageItemProvider.avatar_frame_id.put(targetId, res.getData().getInfo().getAvatar_frame_id());
                            if (getPeerUserId(activity) > 0) {
                                getConversationFragment(activity).notifyDataSetChanged();
                            }
                        }

                        // A comma-separated value such as "zh,en" shows both buttons. "zh" shows
                        // video only and "en" shows audio only. Any other single value leaves both
                        // buttons as they were, and an empty value hides both.
                        String chatLang = getUserInfoBean(activity).getChat_lang();
                        if (!TextUtils.isEmpty(chatLang)) {
                            if (chatLang.contains(",")) {
                                CommonHelper.setViewVisibility(getVideoCallButton(activity), View.VISIBLE);
                                CommonHelper.setViewVisibility(getAudioCallButton(activity), View.VISIBLE);
                            } else {
                                if ("zh".equals(chatLang)) {
                                    CommonHelper.setViewVisibility(getVideoCallButton(activity), View.VISIBLE);
                                    CommonHelper.setViewVisibility(getAudioCallButton(activity), View.GONE);
                                } else if ("en".equals(chatLang)) {
                                    CommonHelper.setViewVisibility(getVideoCallButton(activity), View.GONE);
                                    CommonHelper.setViewVisibility(getAudioCallButton(activity), View.VISIBLE);
                                }
                            }
                        } else {
                            CommonHelper.setViewVisibility(getVideoCallButton(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallButton(activity), View.GONE);
                        }

                        String nation = getUserInfoBean(activity).getNation();
                        ViewShowUtil.setCountryQz(getCountryFlagView(activity), nation);
                        UserInfoDataUtil.setUserName(getUserNameView(activity), getUserInfoBean(activity).getNickname(), getUserInfoBean(activity).getNote_name());

                        if (getUserInfoBean(activity).getPins() != null) {
                            UserInfoDataUtil.setNewbieType2(getNewbieIconView(activity), getGoldPinView(activity), getGreenPinView(activity), getUserInfoBean(activity).getNewbie_type(), getUserInfoBean(activity).getPins().isGold_pin_prop_id(), getUserInfoBean(activity).getPins().isGreen_pin_prop_id());
                        } else {
                            UserInfoDataUtil.setNewbieType2(getNewbieIconView(activity), getGoldPinView(activity), getGreenPinView(activity), getUserInfoBean(activity).getNewbie_type(), false, false);
                        }
                        // Companion status is loaded for friend chats, and for a non-blogger
                        // viewing a blogger.
                        if (isFriendChat(activity) || (getSharedManager(activity).getIsBlogger() != 1 && res.getData().getInfo().getIsblogger() == 1)) {
                            setCompanionStatus(activity, getPeerUserId(activity));
                        }

                        if (getSharedManager(activity).getIsBlogger() != 1 &&
                                res.getData().getInfo().getIsblogger() == 1) {
                            //打开开关，显示视频按钮
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.VISIBLE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.GONE);
                            if (OtherManager.getInstance(getActivityContext(activity)).getHideAudio() == 1) {
                                CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            } else {
                                CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.VISIBLE);
                            }

                            setCallStatus(activity, res.getData().getInfo().getCall_status());
                            // A call count of 1 or 2 forces both switches to 2 and ignores the
                            // server's switch values. Any other count uses the server values as
                            // sent.
                            if (getCallCount(activity) == 1 || getCallCount(activity) == 2) {
                                setVideoSwitch(activity, 2);
                                setAudioSwitch(activity, 2);
                            } else {
                                //用后台传过来的switch值去隐藏和显示音视频通话按钮
                                setVideoSwitch(activity, res.getData().getInfo().getVideo_switch());
                                setAudioSwitch(activity, res.getData().getInfo().getAudio_switch());
                            }

                            setSleepStatus(activity, res.getData().getInfo().getIssleep());
                            // The call status view shows only when the call count is nonzero and
                            // the mode is 3.
                            CommonHelper.setViewVisibility(getCallStatusView(activity), (getCallCount(activity) != 0 && getCallMode(activity) == 3) ? View.VISIBLE : View.GONE);
                            updateCallButtons(activity);
                            setIsBlogger(activity, res.getData().getInfo().getIsblogger() == 1);
                            setCallId(activity, res.getData().getInfo().getId());
                            refreshCallTimer(activity);
                            refreshBloggerState(activity);
                        } else {
                            CommonHelper.setViewVisibility(getCallStatusView(activity), View.GONE);
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.VISIBLE);
                        }

                        CommonHelper.setViewVisibility(getVipIconView(activity), vipLevel > 0 ? View.VISIBLE : View.GONE);
                        // Level 1 to 5 pick their own icon, and every other value falls to the
                        // level six icon. The icon is set even when level 0 or below keeps the
                        // view hidden.
                        getVipIconView(activity).setImageResource(vipLevel == 1 ? R.mipmap.icon_vip_level_one : vipLevel == 2 ? R.mipmap.icon_vip_level_two : vipLevel == 3 ? R.mipmap.icon_vip_level_three : vipLevel == 4 ? R.mipmap.icon_vip_level_four : vipLevel == 5 ? R.mipmap.icon_vip_level_five : R.mipmap.icon_vip_level_six);

                        String countryNo = res.getData().getInfo().getCountry();
                        // The label reads "Lv" followed by the computed level, for example "Lv3".
                        getIndicatorView(activity).setText("Lv" + SaveJsonUtil.getUserLevel(getRootContext(activity), res.getData().getInfo().getVipscore(), countryNo));
                        UserInfoDataUtil.setUserOnlineStatus(res.getData().getInfo().getOnline(), res.getData().getInfo().getCall_status(), res.getData().getInfo().getIsblogger(), res.getData().getInfo().getIssleep(), res.getData().getInfo().getOffline_time(), getNameView(activity), getAvatarView(activity));
                        // This must stay after the blogger branch. It overrides any call icons or
                        // tip that the branch made visible.
                        if (isBlockedChat(activity)) {
                            CommonHelper.setViewVisibility(getVideoCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getAudioCallIcon(activity), View.GONE);
                            CommonHelper.setViewVisibility(getNormalTipLayout(activity), View.GONE);
                        }

                        // Each link of the fragment, extension and input panel chain can be null.
                        // When any is null the input panel is left unchanged.
                        if (getConversationFragment(activity) != null && getConversationFragment(activity).getRongExtension() != null && getConversationFragment(activity).getRongExtension().getInputPanel() != null) {
                            InputPanel inputPanel = getConversationFragment(activity).getRongExtension().getInputPanel();
                            inputPanel.showView(isBlockedChat(activity), res.getData().getInfo().getIsblogger(), getPeerUserId(activity), targetId, getUserName(activity), res.getData().getInfo().getBlack_type(), res.getData().getInfo().getFree_chat_num());
                        }

                        //  如果当前登录端是接待端，对方是官方运营账号，则进行提示
                        if (getSharedManager(activity).getIsBlogger() == 1 && res.getData().getInfo().getIdentity() == 2) {
                            showToastForMessage(activity, getString(R.string.the_other_party_is_the_official_operating_account));
                        }

                        //非接待端：显示提示栏，3秒后隐藏
                        if (getSharedManager(activity).getIsBlogger() != 1) {
                            CommonHelper.setViewVisibility(getTipLayout(activity), View.VISIBLE);
                            getTipLayout(activity).startAnimation(AnimationUtil.getShowAnimation(500L));
                            // The tip shows with a 500 ms animation and is hidden 3000 ms later on
                            // the main handler. The runnable holds the activity until then.
                            getMainHandler(activity).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonHelper.setViewVisibility(getTipLayout(activity), View.GONE);
                                    getTipLayout(activity).startAnimation(AnimationUtil.getHideAnimation());
                                }
                            }, 3000L);
                        }
                    }

                    // This and everything below it run for every type except 4, including the
                    // status-only refresh.
                    if (isBlockedChat(activity)) {
                        showRatingDialog(activity, getPeerUserId(activity), null, "");
                    }
                    //显示亲密度
                    int intimacyNo = getRongInfoBean(activity).getIntimacy_level();
                    IntimacyHelper.bindIntimateLevel(getIntimacyContext(activity), getIntimateLevelIcon(activity), getPrimaryLabel(activity), getSecondaryLabel(activity), getTitleView(activity), intimacyNo);
                    //风险审核
                    int vipLevel3 = getSharedManager(activity).getSaveUserVipLevel();
                    setRiskLevel(activity, getRongInfoBean(activity).getRisk_type());

                    if (getConversationFragment(activity) != null) {
                        getConversationFragment(activity).setFollow(getFollowStatus(activity), vipLevel3, getFollowType(activity));

                        getConversationFragment(activity).setRiskType(getRiskContext(activity), isFriendChat(activity), getFollowType(activity));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error the flag is cleared so a retry is possible. The shared familiarity and
                // intimacy values keep whatever they held before the call.
                setUserInfoLoadingState(ConversationActivity.this, false);
                showErrorToast(ConversationActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * 关闭通话开关并上报视频按钮事件
     */
    public final void resetVideoCallState() {
        // The call flag is cleared before the invite is accepted, so it is already false while
        // that call runs.
        callEnabled = false;
        acceptVideoInvite();
        AdjustUtil.addVideoButtonEvent(mContext, 2, 1, targetUserId);
    }

    /**
     * 申请图片读写权限
     */
    public final void requestMediaPermissions2(final int type) {
        XXPermissions.with(this)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        // A partial grant does nothing. A full grant resets the index and rebuilds
                        // the list as exactly two entries: the user's bubble id first, then the
                        // requested type.
                        if (all) {
                            setBubbleIndex(ConversationActivity.this, 0);
                            getGiftList(ConversationActivity.this).clear();
                            getGiftList(ConversationActivity.this).add(Integer.valueOf(getSharedManager(ConversationActivity.this).getUserBubbleId()));//气泡
                            getGiftList(ConversationActivity.this).add(Integer.valueOf(type));
                            loadMediaRecords(ConversationActivity.this);
                        }
                    }
                });
    }

}
