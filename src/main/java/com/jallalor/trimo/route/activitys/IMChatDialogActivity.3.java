package com.jallalor.trimo.route.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.callkit.SingleCallActivity;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import app.im.RongImManager;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity for one private chat target (targetId) that shows the target's profile header and photo
 * strip, and starts gifts, recharge invites and voice or video calls. Call pricing and call setup
 * are passed through static fields on SingleCallActivity, which outlive this activity.
 */
public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView infoText;
    public RecyclerView photoList;
    public PersonalInfoBean personalInfo;
    public LinearLayout chatLayout;
    public List<PhotoBean> photos;
    public List<PhotoBean> displayPhotos;
    public CommonAdapter<PhotoBean> photoAdapter;
    public Handler handler;
    public Runnable delayedRunnable;
    public String targetId;
    public AppApiRepository api;
    public ObjectAnimator fadeAnimator;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public String targetName;
    public InfoBean bloggerInfo;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public ImageView closeButton;
    public ImageView chatIcon;
    public ImageView callIcon;
    public ImageView videoIcon;
    public ImageView moreButton;
    public ImageView favoriteButton;
    public ImageView emojiButton;
    public LinearLayout audioVideoLayout;
    public ImageView backIcon;
    public TextView distanceView;
    public ShapeableImageView avatarView2;
    public ImageView auditingIcon2;
    public TextView bloggerLevelView;
    public int accessLevel;
    public boolean giftShowing;

    /**
     * Static accessors that hand private state and methods to callers holding an activity
     * reference. The several Context accessors all return the same mContext.
     */
    public static Context contextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getCloseButton(IMChatDialogActivity activity) {
        return activity.closeButton;
    }

    public static void callUpdateChatState(IMChatDialogActivity activity) {
        activity.updateChatState();
    }

    public static Context getHostContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getBackIcon(IMChatDialogActivity activity) {
        return activity.backIcon;
    }

    public static void callHandleSelection(IMChatDialogActivity activity, int value) {
        activity.handleSelection(value);
    }

    public static void showToastFor(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static ImageView getChatIcon(IMChatDialogActivity activity) {
        return activity.chatIcon;
    }

    public static void callHandleAction(IMChatDialogActivity activity, int value, String text) {
        activity.handleAction(value, text);
    }

    public static void showTip(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static ImageView getEmojiButton(IMChatDialogActivity activity) {
        return activity.emojiButton;
    }

    public static void callSendMessageRequest(IMChatDialogActivity activity, String first, String second, int firstValue, int secondValue) {
        activity.sendMessageRequest(first, second, firstValue, secondValue);
    }

    public static Context getActivityContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getFavoriteButton(IMChatDialogActivity activity) {
        return activity.favoriteButton;
    }

    public static void callHandleChatAction(IMChatDialogActivity activity, int value, ConversationActivity.ChatAction action, String text) {
        activity.handleChatAction(value, action, text);
    }

    public static Context hostContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getCallIcon(IMChatDialogActivity activity) {
        return activity.callIcon;
    }

    public static void callLoadData(IMChatDialogActivity activity) {
        activity.loadData();
    }

    public static Context activityContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getVideoIcon(IMChatDialogActivity activity) {
        return activity.videoIcon;
    }

    public static void startCall(IMChatDialogActivity activity, int type) {
        activity.doStartCall(type);
    }

    public static Context obtainContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static ImageView getMoreButton(IMChatDialogActivity activity) {
        return activity.moreButton;
    }

    public static void triggerGiftRefresh(IMChatDialogActivity activity) {
        activity.refreshGiftList();
    }

    public static void toastMessage(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    public static LinearLayout getAudioVideoLayout(IMChatDialogActivity activity) {
        return activity.audioVideoLayout;
    }

    public static void callHandleRecharge(IMChatDialogActivity activity, int value) {
        activity.handleRecharge(value);
    }

    public static Context currentContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void initAnimators() {
        // Moves distanceView up by 80dp while the next animator fades it in. Both run together for
        // 1000 ms.
        fadeAnimator = ObjectAnimator.ofFloat(distanceView, "translationY", 0f, -DensityUtil.dp2px(mContext, 80.0F));
        alphaAnimator = ObjectAnimator.ofFloat(distanceView, "alpha", 0f, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden only when the animation ends. Cancelling it does nothing
                // here.
                CommonHelper.setViewVisibility(getDistanceView(IMChatDialogActivity.this), View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.setDuration(1000);
    }

    private void bindProfile() {
        initHeaderView();
        GlideImageLoad.loadAvatar(mContext, avatarView2, auditingIcon2,personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
        String area = personalInfo.getInfo().getCountry();
        bloggerLevelView.setText(SaveJsonUtil.getAnchorLevelName(mContext, personalInfo.getInfo().getBloggerscore(), area));
        // Despite the name, this builds the info line: age, the annum string, then the
        // birthday-derived text, then the city, separated by two spaces. It stays empty when both
        // birthday and city are missing.
        String sex = "";
        if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday())) {
            sex += DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday());
            sex += getString(R.string.annum);
            sex += "  ";
            sex += DateUtil.getTime2Tower2(mContext,personalInfo.getInfo().getBirthday());
        }
        if (!TextUtils.isEmpty(personalInfo.getInfo().getCity())) {
            sex += "  ";
            sex += personalInfo.getInfo().getCity();
        }
        infoText.setText(sex);
        if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && !personalInfo.getPhotos().getPhoto1().isEmpty()) {
            CommonHelper.setViewVisibility(photoList, View.VISIBLE);
            // photos is the bean's own photo1 list, so the photo2 entries below are appended into
            // that list.
            photos = personalInfo.getPhotos().getPhoto1();
            // Photo2 entries are added only when personalInfo marks the viewer as a fan.
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && !personalInfo.getPhotos().getPhoto2().isEmpty()){
                photos.addAll(personalInfo.getPhotos().getPhoto2());
            }
            // At most four photos are shown. For example, with 6 photos the list shows 4 and
            // chatLayout becomes visible. With 4 or fewer photos, chatLayout stays hidden.
            if (photos.size() > 4) {
                // subList returns a view backed by photos, not a copy.
                displayPhotos = photos.subList(0, 4);
                CommonHelper.setViewVisibility(chatLayout, View.VISIBLE);
            }else {
                displayPhotos = photos;
                CommonHelper.setViewVisibility(chatLayout, View.GONE);
            }
            setupPhotoList();
        }else{
            CommonHelper.setViewVisibility(photoList, View.GONE);
            CommonHelper.setViewVisibility(chatLayout, View.GONE);
        }
    }

    private void syncRongUserInfo(SharedManager sharedManager) {
        try {
            String targetName = sharedManager.getUserNickName();
            // Falls back to the account name when no nickname is set.
            targetName = TextUtils.isEmpty(targetName) ? sharedManager.getUser_Account() : targetName;
            UserInfo info = new UserInfo(sharedManager.getRongId(), targetName, Uri.parse(sharedManager.getUser_Icon()));
            // The icon status travels as a string in the extra field.
            info.setExtra(sharedManager.getUserIconStatus() + "");
            RongImManager.getInstance().refreshUserInfoCache2(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPhotoList() {
        photoList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, mContext, R.layout.layout_conversation_header_photo_item, displayPhotos);
        photoList.setAdapter(photoAdapter);
    }

    private void sendRechargeInvite(int rechargeType) {
        JSONObject jSONObject = new JSONObject();
        try {
            String targetName = SharedManager.getInstance(mContext).getUserNickName();
            UserInfo info = new UserInfo(SharedManager.getInstance(mContext).getRongId(), TextUtils.isEmpty(targetName) ? SharedManager.getInstance(mContext).getUser_Account() : targetName, Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));
            // The payload is a JSON object with a single "type" field, encoded as UTF-8.
            jSONObject.put("type", rechargeType);
            MessageContent content = new InviteToRechargeMessage(jSONObject.toString().getBytes("utf-8"));
            content.setUserInfo(info);
            Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
            // All send callbacks are empty, so the outcome of the send is never reported.
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendInteractiveGift(int position) {
        final EmoticonsConfBean.EmoticonsConfListBean gift = SaveJsonUtil.getEmoticonsConfListBean(mContext, position);
        if (gift != null) {
            int price = SaveJsonUtil.getPropDiamondById(mContext, gift.getId());
            // Recharge is offered only when the user owns none of this gift and cannot afford it.
            // An owned count above zero lets the send go through at any price.
            if (gift.getCnt() <= 0 && price > sharedManager.getDiamond()) {
                MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 0, (long) price, sharedManager.getDiamond());
                return;
            }
            new SendInteractiveGiftDialog(mContext).setContent(gift, UserInfoDataUtil.getUserName(bloggerInfo.getNickname(), bloggerInfo.getNote_name())).setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                @Override
                public void onSendClick() {
                    sendInteractiveGiftRequest(IMChatDialogActivity.this, gift.getId(), SaveJsonUtil.getPropNameByBean(gift), getUserInfo2(IMChatDialogActivity.this).getId(), gift.getPackageId()); // 发送请求
                }
            }).showDimBehindDisable();
        }
    }

    /**
     * Checks the balance for the chosen prop, asks the server to apply it, then stores call
     * parameters in SingleCallActivity statics before starting the call. Type 1 is handled as
     * voice and type 2 as video.
     */
    private void sendPropUse(final int type, final int pkgid, final int propid, boolean isKeybag, long uti) {
        // Returns before any static call state is touched or any dialog is shown on a closing
        // activity.
        if (isFinishing() || isDestroyed()){
            return;
        }
        // Prices are seeded from messageFee only while one of the pair is still zero. Prices
        // already set in SingleCallActivity take precedence.
        if (messageFee.isFormat_price()) {
            if (SingleCallActivity.mDobaVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    // In the format_price path the video price is stored scaled by ten. For
                    // example, videodiamond 30 becomes mDobaVideodiamond 300.
                    SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        } else {
            if (SingleCallActivity.mVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        }

        // Prop 1001 is checked against the per-call price for its type, and the recharge dialog
        // opens instead of the request when the balance is short.
        if (propid == 1001) {
            if (type == 1) {
                if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                    return;
                }
            } else {
                if (type == 2) {
                    if (messageFee.isFormat_price()) {
                        if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                            MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                            return;
                        }
                    } else {
                        if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                            MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                            return;
                        }
                    }
                }
            }

        } else {
            // Other props are balance-checked only for a keybag video prop with uti 0 under
            // format_price. Every other combination goes straight to the request.
            if (messageFee.isFormat_price() && isKeybag && uti == 0 && type == 2) {
                if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                    return;
                }
            }
        }

        // The fifth argument is 2 only for video under format_price, otherwise 1.
        api.setChatProp2(pkgid, propid, targetId, type, type == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {

                // Static call state is written only when the server returns code 0. Any other code
                // ends silently.
                if (result.getCode() == 0) {
                    SingleCallActivity.mPackageid = pkgid;
                    SingleCallActivity.mPropid = propid;
                    if (propid == 1001) {
                        if (type == 2) {
                            // The price here is chosen by SingleCallActivity.isDobaProp, not by
                            // messageFee.isFormat_price() as in the checks above.
                            if (SingleCallActivity.isDobaProp) {
                                // Integer division runs before the multiply, so the remainder is
                                // dropped. For example, balance 250 at price 100 gives 2 * 60 =
                                // 120.
                                SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mDobaVideodiamond) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mVideodiamond) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = getSharedManager(IMChatDialogActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mVoicediamond) * 60L;
                        }
                    } else {
                        // Keybag props keep whatever mUsetime already holds. Only non-keybag props
                        // take their configured use time.
                        if (isKeybag == false) {
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(getTipContext(IMChatDialogActivity.this), propid);
                        }
                    }

                    // mType and the prop ids must be set before startCall, which reads the call
                    // setup from these statics.
                    SingleCallActivity.mType = type;
                    startCall(IMChatDialogActivity.this, type);
                }


            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());

            }
        });

    }

    private void sendGift(int selectedId, String name, int price, int count) {
        api.sendGift3(selectedId, targetId, count, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // The success toast, dialog reset, IM message and event all happen only when
                // isStatu() is true.
                if (result.isStatu()) {
                    WKToast.show(result.getMsg());
                    if (getGift3Dialog(IMChatDialogActivity.this) != null) {
                        getGift3Dialog(IMChatDialogActivity.this).reset();
                        getGift3Dialog(IMChatDialogActivity.this).dismiss();
                    }

                    JSONObject jSONObject = new JSONObject();
                    try {
                        String userName = getSharedManager(IMChatDialogActivity.this).getUserNickName();
                        if (TextUtils.isEmpty(userName)) {
                            userName = getSharedManager(IMChatDialogActivity.this).getUser_Account();
                        }
                        UserInfo userInfo = new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(), userName, Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));
                        jSONObject.put("giftId", String.valueOf(selectedId));
                        jSONObject.put("name", name);
                        jSONObject.put("sender", userName);
                        // receiver carries this chat's targetId.
                        jSONObject.put("receiver", getTargetId(IMChatDialogActivity.this));
                        jSONObject.put("receiver_id", String.valueOf(price));
                        MessageContent messageContent = new GiftMessage(jSONObject.toString().getBytes("utf-8"));
                        messageContent.setUserInfo(userInfo);
                        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
                        RongImManager.getInstance().sendMediaMessage(message, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message));
                        // The gift id is read back from the built message and queued in the gift
                        // id list.
                        getGiftIds(IMChatDialogActivity.this).add(TypeConversionUtil.stringToInteger(((GiftMessage) messageContent).getGiftId()));
                        if (!isFinished(IMChatDialogActivity.this)) {
                            // Always shows the head of the queue, not necessarily the gift just
                            // sent, and is skipped once the activity is finished.
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }
                        // Broadcasts event 196 carrying the gift message content.
                        EventBusUtils.sendEvent(new EventBusEvent<>(196, messageContent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());

            }
        });
    }

    private void cancelPendingRunnable() {
        // Does nothing unless a gift is showing. Clearing delayedRunnable makes repeated calls
        // harmless.
        if (!giftShowing) {
            return;
        }
        if (delayedRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(delayedRunnable);
            }
            delayedRunnable = null;
        }
    }

    private void requestPermissionsAndPick(int finalPosition) {
        XXPermissions.with(this).permission("android.permission.READ_MEDIA_IMAGES").permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                super.onGranted(permissions, all);
                // Proceeds only when every requested permission is granted. Partial grants change
                // nothing.
                if (all) {
                    setRetryCount(IMChatDialogActivity.this, 0);
                    // The pending list is rebuilt to hold exactly two entries, in this order: the
                    // user's bubble id, then finalPosition.
                    getPendingGiftIds(IMChatDialogActivity.this).clear();
                    getPendingGiftIds(IMChatDialogActivity.this).add(getSharedManager(IMChatDialogActivity.this).getUserBubbleId());
                    getPendingGiftIds(IMChatDialogActivity.this).add(finalPosition);
                    triggerGiftRefresh(IMChatDialogActivity.this);
                }

            }
        });
    }

}
