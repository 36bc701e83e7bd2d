package com.jallalor.trimo.rongim.activity;

import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import app.im.RongImManager;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.json.JSONObject;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public String conversationTitle;
    public InfoBean infoBean;

    public String targetId;
    public PersonalInfoBean personalInfo;
    public MessageFeeBean messageFee;

    public RongInfoBean rongInfo;
    public String id;
    public StrokeTextView lvStrokeText;
    public int inviteType;
    public ImageView iconImage;
    public ImageView anchorImage;
    public String priceText;
    public boolean formatPrice;
    public InteractiveGift4Dialog giftDialog2;

    public LinearLayout layoutContainer;

    public final int primaryValue;
    public final int secondaryValue;
    public final int tertiaryValue;

    public final void showGuide9(Rect rect) {
        if (rect == null) return;
        // Shrinks the target by 30 px on each side so the circle sits inside the view. For
        // example, 100..300 becomes 130..270. A view narrower than 60 px flips left and right; the
        // size code below uses Math.abs, so it still gets a positive width.
        final Rect guideRect = new Rect(rect.left + 30, rect.top + 30, rect.right - 30, rect.bottom - 30);
        NewbieGuide.with(this)
                .setLabel("guide9")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //当声讯选了主播，输入框指向第二步提示
                        if (TaskGiftIDUtil.bAppointBlogger) {
                            if (getConversationFragment(ConversationActivity.this) != null
                                    && getConversationFragment(ConversationActivity.this).getRongExtension() != null
                                    && getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel() != null) {
                                getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel().showStep2();
                            }
                        }

                        // Clears the first-entry flag once, so later visits do not count as the
                        // first entry.
                        if (getOtherManager(ConversationActivity.this).loadFirstEnterChatRoom()) {
                            getOtherManager(ConversationActivity.this).saveFirstEnterChatRoom(false);
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide10, R.id.view_click, R.id.rtv_got_it)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide10);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                // Distance between the highlight's top and 129dp, kept positive by
                                // Math.abs so the text block never gets a negative margin. For
                                // example, top 500 px at density 3 gives 129dp = 387 px, so the
                                // margin is 113.
                                relativeParams.topMargin = Math.abs(Math.abs(guideRect.top) - DensityUtil.dp2px(getTitleContext(ConversationActivity.this), 129));

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                // The click view matches the highlight's size, so taps land
                                // exactly on the highlighted area.
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;

                                ImageView mArrow = (ImageView) view.findViewById(R.id.iv_2);
                                LinearLayout.LayoutParams paramsArrow = (LinearLayout.LayoutParams) mArrow.getLayoutParams();
                                // Puts the arrow 24dp left of the highlight's horizontal centre.
                                // For example, left 130 and right 270 give centre 200; at density
                                // 3, 24dp = 72 px, so the margin is 128.
                                int imageLeft = guideRect.left + Math.abs(guideRect.right - guideRect.left) / 2 - DensityUtil.dp2px(getGuide9Context(ConversationActivity.this), 24);
                                paramsArrow.leftMargin = imageLeft;
                            }
                        }))
                .show();
    }

    public final void showGuide10(Rect rect) {
        if (rect == null) return;
        // Grows the target by 2 px on each side so the rounded outline clears the view's edge.
        final Rect guideRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this)
                .setLabel("guide10")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //第三步：选了主播，点击加号，指向礼物按钮
                        if (getConversationFragment(ConversationActivity.this) != null
                                && getConversationFragment(ConversationActivity.this).getRongExtension() != null
                                && getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel() != null) {
                            getConversationFragment(ConversationActivity.this).getRongExtension().getInputPanel().showStep3();
                        }

                        // Step 3 has already been shown by this point. Without room info, only the
                        // anchor guide is skipped.
                        if (getRongInfo(ConversationActivity.this) == null || getRongInfo(ConversationActivity.this).getInfo() == null) return;
                        Rect rect = new Rect();
                        getAnchorImageView(ConversationActivity.this).getGlobalVisibleRect(rect);
                        // Online (1) and idle (call_status 0) gets the anchor guide. Any other
                        // state only refreshes the guide rect.
                        if (getRongInfo(ConversationActivity.this).getInfo().getOnline() == 1 && getRongInfo(ConversationActivity.this).getInfo().getCall_status() == 0) {//在线且空闲状态
                            showGuideFor(ConversationActivity.this, rect);
                        } else {
                            updateGuideRect(ConversationActivity.this, rect);
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(guideRect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 5))
                        .setLayoutRes(R.layout.layout_newer_guide11, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide11);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                relativeParams.topMargin = Math.abs(Math.abs(guideRect.top) - DensityUtil.dp2px(getGuide10Context(ConversationActivity.this), 129));

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;
                            }
                        }))
                .show();
    }

    public final void showGuide12(Rect rect) {
        if (rect == null) return;
        // Grows the target by 10 px on each side. Unlike guides 9 and 10, this page does not call
        // setEverywhereCancelable(false).
        final Rect guideRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this)
                .setLabel("guide12")
                .alwaysShow(true)//总是显示，调试时可以打开
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide13, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout ll_guide10 = (LinearLayout) view.findViewById(R.id.ll_guide13);
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ll_guide10.getLayoutParams();
                                // The text block starts level with the highlight's top, with no
                                // 129dp offset as in guides 9 and 10.
                                relativeParams.topMargin = guideRect.top;

                                View mClickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mClickView.getLayoutParams();
                                int itemWidth = Math.abs(guideRect.right - guideRect.left);
                                int itemHeight = Math.abs(guideRect.bottom - guideRect.top);
                                params.width = itemWidth;
                                params.height = itemHeight;
                            }
                        }))
                .show();
    }

    /**
     * flag 0 prices chat per message, 1 voice per minute and 2 video per minute. messageFee must
     * already be set, because the first lines read it.
     */
    public final void showGiftFeeDialog(int flag) {
        // Stores the call prices statically for the call screen. This runs on every call, even
        // when no dialog follows.
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        priceText = "";
        // A price of zero or less, or a flag other than 0 to 2, leaves priceText empty, and no fee
        // dialog is shown.
        if (flag == 0 && messageFee.getChatdiamond() > 0) {
            priceText = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (flag == 1 && messageFee.getVoicediamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (flag == 2 && messageFee.getVideodiamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }

        if (!TextUtils.isEmpty(priceText)) {
            // Stays 0 when the personal info has not loaded.
            int blogger = 0;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                blogger = personalInfo.getInfo().getId();
            }

            if (messageFee != null) {
                formatPrice = messageFee.isFormat_price();
            }

            if (formatPrice && flag == 2) {
                // With format_price on, the video price is shown times ten over "/10". For
                // example, a price of 6 is shown as "60/10". The scaled value is kept statically
                // for the call screen.
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                priceText = SingleCallActivity.mDobaVideodiamond + "/10";
                final DobaChatBottomDialog dialog = new DobaChatBottomDialog(mContext, priceText);
                dialog.setFeeInfo(flag, messageFee, blogger).setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                    @Override
                    public void onChatClick() {
                        // Chat (flag 0) needs nothing after confirming. Voice and video go on to
                        // the gift request.
                        if (flag != 0) {
                            onGiftRequest(ConversationActivity.this, flag);
                        }
                    }
                }).show();
            } else {
                final ChatBottomDialog dialog = new ChatBottomDialog(mContext, UserInfoDataUtil.getUserName(infoBean.getNickname(), infoBean.getNote_name()), priceText);
                dialog.setFeeInfo(flag, messageFee, blogger).setListener(new ChatBottomDialog.OnChatClickListener() {
                    @Override
                    public void onChatClick() {
                        if (flag != 0) {
                            onGiftRequest(ConversationActivity.this, flag);
                        }
                    }
                }).show();
            }
        } else {
            // With no price to confirm, a voice or video call starts straight away. Chat with no
            // price does nothing.
            if (flag != 0) {
                startCallWithFeeCheck(flag);
            }
        }
    }

    /**
     * Nothing opens unless an emoticon config has been saved. rongInfo must be set, since its
     * intimacy and familiarity are read at once.
     */
    public final void showInteractiveGift4Dialog() {
        if (!TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())) {
            giftDialog2 = new InteractiveGift4Dialog(mContext, false, 1, 8);
            giftDialog2.setCoordinates(rongInfo.getIntimacy(), rongInfo.getFamiliar());
            giftDialog2.setListener(new InteractiveGift4Dialog.OnGiftActionListener() {
                @Override
                public void onChatClickListener() {
                    getGiftDialog(ConversationActivity.this).dismiss();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean item) {
                    // Stops before the confirm dialog when the peer cannot take the gift.
                    if (isPeerUnavailable(ConversationActivity.this)) {
                        showToastForText(ConversationActivity.this, getString(R.string.peer_unavailable));
                        return;
                    }
                    final SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getRequestContext(ConversationActivity.this), getMediaContext(ConversationActivity.this).getString(R.string.are_you_sure_the_following_items_are_the_gifts_you_want_to_receive));
                    dialog.setContent(item, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            JSONObject jsonObj = new JSONObject();
                            try {
                                // Falls back to the account name when no nickname is stored.
                                String nick = getSharedManager(ConversationActivity.this).getUserNickName();
                                if (TextUtils.isEmpty(nick)) {
                                    nick = getSharedManager(ConversationActivity.this).getUser_Account();
                                }
                                UserInfo userInfo = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nick, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));
                                // The message body is just the chosen gift id as JSON, encoded as
                                // UTF-8.
                                jsonObj.put("gift_id", item.getId());
                                MessageContent msg = new InvitationGiftMessage(jsonObj.toString().getBytes("utf-8"));
                                msg.setUserInfo(userInfo);
                                Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);

                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // Both dialogs close only on success. If sending fails,
                                        // they stay open and the user can retry.
                                        dialog.dismiss();
                                        getGiftDialog(ConversationActivity.this).dismiss();
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.showDimBehindDisable();
                }
            });
            giftDialog2.show(getSupportFragmentManager(), "");
        }
    }

    public final void showCallRequest() {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        // inviteType 2 asks for video. Any other value asks for audio.
        commonDialog.setTitle(getString(R.string.prompt_description))
                .setContent(getString(inviteType == 2 ? R.string.txt_invite_video : R.string.txt_invite_audio))
                .setNoTxt(getString(R.string.lib_quit))
                .setYesTxt(getString(R.string.lib_ok))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {
                    }

                    @Override
                    public void onYesClick() {
                        long currentTimeMs;//取邀请时间
                        JSONObject jsonObj = new JSONObject();
                        try {
                            String nick = getSharedManager(ConversationActivity.this).getUserNickName();
                            if (TextUtils.isEmpty(nick)) {
                                nick = getSharedManager(ConversationActivity.this).getUser_Account();
                            }
                            UserInfo userInfo = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nick, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));
                            currentTimeMs = System.currentTimeMillis();
                            String uniqueId;
                            try {
                                // The invite id joins the send time, a GUID and the target id. For
                                // example, time 1000, GUID "ab12…" and target "u9" give
                                // "1000ab12…u9". If the GUID cannot be made, it becomes "1000u9".
                                uniqueId = currentTimeMs + WKStringUtil.getGUID(16) + targetId;
                            } catch (Exception e) {
                                uniqueId = currentTimeMs + targetId;
                            }
                            jsonObj.put("uniqueId", uniqueId);
                            jsonObj.put("inviteType", getInviteType(ConversationActivity.this));
                            // The same timestamp that starts uniqueId is also sent as its own
                            // field.
                            jsonObj.put("currentTimeMs", currentTimeMs);
                            MessageContent msg = new InviteMessage(jsonObj.toString().getBytes("utf-8"));
                            msg.setUserInfo(userInfo);
                            Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);
                            // The same string is passed twice, so the push text and the push data
                            // are the same.
                            RongImManager.getInstance().sendMediaMessage(myMessage, getString(R.string.txt_new_invite_message), getString(R.string.txt_new_invite_message));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_conversation;
    }

    public interface RatingCallback {
        void result();
    }
}
