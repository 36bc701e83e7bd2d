package com.jallalor.trimo.route.activitys;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import app.im.RongImManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    public String targetId;
    public int bloggerUserId;
    public Conversation.ConversationType conversationType;
    public AppApiRepository api;
    public AnimatorSet animatorSet;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public RongInfoBean rongInfo;
    public LinearLayout llChatInputRoot;
    public ShapeableImageView icon;
    public ImageView busyIcon;
    public ImageView moreIcon;
    public LinearLayout llUnLockRoot;
    public int guideStep;
    /**
     * Receives 1 while the peer types text, 2 while recording voice, and 3 for anything else or
     * when typing stops.
     */
    public Handler typingHanlder;
    /**
     * Zero shows the enabled video icon; any other value shows the disabled one.
     */
    public int scrollOffset;
    /**
     * Zero shows the enabled voice icon; any other value shows the disabled one.
     */
    public int busyState;
    public RongIMClient.OnReceiveMessageWrapperListener messageListener;

    public static LinearLayout accessChatInputRoot(IMChatDialogActivity activity) {
        return activity.llChatInputRoot;
    }

    public static void accessShowGuide(IMChatDialogActivity activity) {
        activity.showGuide();
    }

    /**
     * All the *ContextOf helpers return the same mContext.
     */
    public static Context contextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 请求通话权限
     */
    private void sendChargeRequest(int type) {
        // The fifth argument is 2 only for type 2 with a formatted price, otherwise 1. messageFee
        // is read only when type is 2, so it may be null for other types.
        api.setChatProp2(-1, 0, targetId, type, type == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // Any non-zero code is dropped without feedback; only code 0 opens the gift panel.
                if (result.getCode() == 0) {
                    IMChatDialogActivity.accessTriggerGiftPanel(IMChatDialogActivity.this, type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    public static LinearLayout accessUnLockRoot(IMChatDialogActivity activity) {
        return activity.llUnLockRoot;
    }

    public static void accessOnCallTypeChanged(IMChatDialogActivity activity, int type) {
        activity.onCallTypeChanged(type);
    }

    public static Context hostContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 设置敏感信息拦截和对方输入状态监听
     */
    private void setupMessageListeners() {
        // Blocked messages are only logged; nothing is shown to the user.
        RongIMClient.getInstance().setMessageBlockListener(new IRongCoreListener.MessageBlockListener() {
            @Override
            public void onMessageBlock(BlockedMessageInfo info) {
                L.e("ConversationActivityTag", "拦截敏感信息");
            }
        });
        RongImManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId,
                                              Collection<TypingStatus> typingStatusInfo) {
                try {
                    // Events for other conversations are ignored; both the conversation type and
                    // the target id must match this screen.
                    if (type.equals(IMChatDialogActivity.accessConversationType(IMChatDialogActivity.this))
                            && targetId.equals(IMChatDialogActivity.this.targetId)) {
                        // Only the first status in the collection is examined. An empty collection
                        // counts as "stopped typing" and sends message 3, the same as an unknown
                        // content type.
                        if (typingStatusInfo.size() > 0) {
                            Iterator<TypingStatus> it = typingStatusInfo.iterator();
                            if (it != null) {
                                TypingStatus status = it.next();
                                if (status != null) {
                                    String objectName = status.getTypingContentType();
                                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                                    // The typing content type is matched against the object names
                                    // declared in the SDK's MessageTag annotations, so the
                                    // comparison follows those message classes. Message 1 means
                                    // text and 2 means voice.
                                    if (objectName.equals(textTag.value())) {
                                        // If the handler is null, the typing event is dropped
                                        // rather than queued.
                                        if (IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(1);
                                        }
                                    } else if (objectName.equals(voiceTag.value())) {
                                        if (IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(2);
                                        }
                                    } else {
                                        if (IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this) != null) {
                                            IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(3);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this) != null) {
                                IMChatDialogActivity.accessTypingHandler(IMChatDialogActivity.this).sendEmptyMessage(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addOnReceiveMessageListener() {
        // The receive listener is registered only when the current user is flagged as a blogger
        // (value 1); for everyone else, incoming messages are not observed here.
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().addOnReceiveMessageListener(messageListener);
        }
    }

    public static Conversation.ConversationType accessConversationType(IMChatDialogActivity activity) {
        return activity.conversationType;
    }

    public static void accessHandleCallResult(IMChatDialogActivity activity, int code, String message) {
        activity.handleCallResult(code, message);
    }

    public static Context ownerContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 切换媒体方式，设置图片
     */
    private void updateMediaIcons() {
        // The two icons are independent: each depends only on its own field being exactly 0.
        if (scrollOffset == 0) {
            moreIcon.setImageResource(R.mipmap.icon_video);
        } else {
            moreIcon.setImageResource(R.mipmap.icon_video_disable);
        }
        if (busyState == 0) {
            busyIcon.setImageResource(R.mipmap.icon_voice5);
        } else {
            busyIcon.setImageResource(R.mipmap.icon_voice5_disable);
        }
    }

    public static Handler accessTypingHandler(IMChatDialogActivity activity) {
        return activity.typingHanlder;
    }

    public static void accessRefreshCallState(IMChatDialogActivity activity, int state) {
        activity.refreshCallState(state);
    }

    public static Context uiContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 清空当前用户的速配次数和禁用时间
     */
    private void resetSpeedDatingConf() {
        String userSpeedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List listFromGson;
        if (!TextUtils.isEmpty(userSpeedDatingConfJson)) {
            listFromGson = GsonUtils.getListFromGson(userSpeedDatingConfJson, SpeedDatingConfBean.class);
        } else {
            listFromGson = null;
        }
        // A missing or empty stored JSON leaves the config untouched.
        if (listFromGson != null && listFromGson.size() > 0) {
            for (Object item : listFromGson) {
                SpeedDatingConfBean bean = (SpeedDatingConfBean) item;
                // Only the first entry matching the current user id is reset. The whole list,
                // including other users' entries, is written back. If nothing matches, nothing is
                // written.
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    bean.setSpeedDatingFrequency(0);
                    bean.setForbidTime(0L);
                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(listFromGson));
                    return;
                }
            }
        }
    }

    public static int accessBloggerUserId(IMChatDialogActivity activity) {
        return activity.bloggerUserId;
    }

    public static void accessHidGif(IMChatDialogActivity activity) {
        activity.hidGif();
    }

    public static Context viewContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide9），关闭后显示输入栏第二步引导
     */
    private void showNewbieGuide10(Rect rect) {
        // Without a target rect no guide is shown, so the following input-panel steps are skipped
        // too.
        if (rect == null) {
            return;
        }
        // The highlight is enlarged by 2 px on every side. Example: a rect of 100x60 becomes
        // 104x64, which is also the size given to the click view below.
        Rect clickRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this).setLabel("guide9").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // Step 2 of the input panel is shown only when the fragment, its extension
                        // and the input panel all exist. Otherwise closing this guide ends the
                        // chain.
                        if (IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension() != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                            IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel().showStep2();
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide10, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide10 = view.findViewById(R.id.ll_guide10);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide10.getLayoutParams();
                                // Places the tip 129dp above the highlight. The outer abs keeps
                                // the margin non-negative when the highlight sits higher than
                                // 129dp. Example at density 3 (129dp = 387 px): top 500 gives 113,
                                // but top 300 gives 87 below the top rather than -87.
                                params.topMargin = Math.abs(Math.abs(clickRect.top)
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide10ContextOf(IMChatDialogActivity.this), 129.0F));

                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);

                                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) ((ImageView) view.findViewById(R.id.iv_2)).getLayoutParams();
                                // The arrow is centred under the highlight, shifted left by 24dp.
                                // Example: left 98 and right 202 give 104 / 2 + 98 = 150 px; at
                                // density 3 that is 150 - 72 = 78 px. The division is integer, so
                                // an odd width rounds down.
                                param3.leftMargin = Math.abs(clickRect.right - clickRect.left) / 2 + clickRect.left
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide10ArrowContextOf(IMChatDialogActivity.this), 24.0F);
                            }
                        }))
                .show();
    }

    public static MessageFeeBean accessMessageFee(IMChatDialogActivity activity) {
        return activity.messageFee;
    }

    public static void accessRefreshUserInfo(IMChatDialogActivity activity) {
        activity.refreshUserInfo();
    }

    public static void accessShowToast(IMChatDialogActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * 引导页（guide10），关闭后显示输入栏第三步引导，再按对方在线与通话状态显示下一个引导
     */
    private void showNewbieGuide11(Rect rect) {
        if (rect == null) {
            return;
        }
        Rect clickRect = new Rect(rect.left - 2, rect.top - 2, rect.right + 2, rect.bottom + 2);
        NewbieGuide.with(this).setLabel("guide10").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        // Step 3 is shown only when the fragment, its extension and the input
                        // panel all exist; the next guide is decided independently of this.
                        if (IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension() != null
                                && IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel() != null) {
                            IMChatDialogActivity.accessConversationFragment(IMChatDialogActivity.this).getRongExtension().getInputPanel().showStep3();
                        }

                        if (IMChatDialogActivity.accessRongInfo(IMChatDialogActivity.this) != null
                                && IMChatDialogActivity.accessRongInfo(IMChatDialogActivity.this).getInfo() != null) {
                            Rect rect = new Rect();
                            // Global visible coordinates are used so the next highlight lines up
                            // with the screen-space overlay.
                            IMChatDialogActivity.accessMoreIcon2(IMChatDialogActivity.this).getGlobalVisibleRect(rect);
                            // The call guide is shown only when the peer is online (1) and the
                            // call status is 0; every other combination falls back to the idle
                            // guide. Nothing follows step 3 if rongInfo or its info is null.
                            if (IMChatDialogActivity.accessRongInfo(IMChatDialogActivity.this).getInfo().getOnline() == 1
                                    && IMChatDialogActivity.accessRongInfo(IMChatDialogActivity.this).getInfo().getCall_status() == 0) {
                                IMChatDialogActivity.accessShowCallGuide(IMChatDialogActivity.this, rect);
                            } else {
                                IMChatDialogActivity.accessShowIdleGuide(IMChatDialogActivity.this, rect);
                            }
                        }
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 5.0F))
                        .setLayoutRes(R.layout.layout_newer_guide11, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide11 = view.findViewById(R.id.ll_guide11);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide11.getLayoutParams();
                                params.topMargin = Math.abs(Math.abs(clickRect.top)
                                        - DensityUtil.dp2px(IMChatDialogActivity.guide11ContextOf(IMChatDialogActivity.this), 129.0F));
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);
                            }
                        }))
                .show();
    }

    public static int accessGuideStep(IMChatDialogActivity activity) {
        return activity.guideStep;
    }

    public static void accessUpdateGuideStep(IMChatDialogActivity activity, int step) {
        activity.updateGuideStep(step);
    }

    public static Context dialogContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide11），点击高亮区域发起通话，可取消
     */
    private void showNewbieGuide12(Rect rect) {
        if (rect == null) {
            return;
        }
        // This guide uses a wider 10 px margin, so a 40x40 icon becomes a 60x60 circle.
        final Rect clickRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide11").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                        .addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide12)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide12 = view.findViewById(R.id.ll_guide12);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide12.getLayoutParams();
                                // Unlike the earlier guides, the tip is aligned with the top of
                                // the highlight, not placed 129dp above it.
                                params.topMargin = clickRect.top;
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);

                                bottomViewClick.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The guide is removed before the call flow starts with
                                        // type 2, so the call UI is not covered by the overlay.
                                        if (controller != null) {
                                            controller.remove();
                                        }
                                        IMChatDialogActivity.accessPrepareCallFlow(IMChatDialogActivity.this, 2);
                                    }
                                });

                                TextView cancel = view.findViewById(R.id.tv_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (controller != null) {
                                            controller.remove();
                                        }
                                    }
                                });
                            }
                        }))
                .show();
    }

    public static RongInfoBean accessRongInfo(IMChatDialogActivity activity) {
        return activity.rongInfo;
    }

    public static void accessReleasePlayer(IMChatDialogActivity activity) {
        activity.releasePlayer();
    }

    public static Context screenContextOf(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 引导页（guide12）
     */
    private void showNewbieGuide13(Rect rect) {
        if (rect == null) {
            return;
        }
        final Rect clickRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide12").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                    }

                    @Override
                    public void onShowed(Controller controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance().addHighLight(new RectF(clickRect), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.layout_newer_guide13, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout llGuide13 = view.findViewById(R.id.ll_guide13);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGuide13.getLayoutParams();
                                params.topMargin = clickRect.top;
                                View bottomViewClick = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) bottomViewClick.getLayoutParams();
                                param2.width = Math.abs(clickRect.right - clickRect.left);
                                param2.height = Math.abs(clickRect.bottom - clickRect.top);
                            }
                        }))
                .show();
    }
}
