/*
 * Shows a chat partner's profile summary and per-conversation settings, and applies each change
 * through the IM SDK or the app's API. initData reads the target id and conversation type from the
 * intent. initView binds the views and starts loadUserInfo, which reads pin and mute state from
 * the IM client while it fetches the profile from AppApiRepository. The profile response fills
 * userInfo and userId and sets the see, follow and block switches. Clicks then go through onClick
 * to toggles that change the int status fields and switch icons only in success callbacks, and the
 * follow, block and see changes also post EventBus events.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.EditDataDialog;
import com.jallalor.trimo.dialog.OperatorBottomDialog;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Registered in initView as the click listener of the profile row, note row, five switches, report
 * row and clear-history row; onClick tells them apart by view id.
 */
public class RelatedSettingsActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Shows the loading, success, failure, no-data and network-error states of the profile
     * request; its retry button runs loadUserInfo again.
     */
    public WkRelativeLayout stateLayout;
    public LinearLayout userInfoLayout;
    public ShapeableImageView userHeader;//头像
    public ImageView auditingIcon;//审核图标
    public TextView userName;//昵称+备注名称
    public ImageView certificationIcon;//是否实名认证
    public TextView ageText;//年龄
    public TextView dateText;//年月日
    public LinearLayout noteNameLayout;//备注名
    public TextView noteNameText;//备注名称
    public ImageView topSwitch;//会话置顶设置
    public ImageView doNotDisturbSwitch;//消息免打扰设置
    public ImageView seeSwitch;//不看他的动态设置
    public ImageView followSwitch;//关注设置
    public ImageView blockSwitch;//屏蔽设置
    public LinearLayout reportLayout;//举报
    public LinearLayout clearHistoryLayout;//清空聊天记录

    /**
     * Created on the first showNoteDialog call and reused after that.
     */
    public EditDataDialog noteDialog;

    /**
     * Added as a lifecycle observer in initData and removed again in onDestroy.
     */
    public AppApiRepository apiRepository;

    /**
     * Each status holds 1 for on and 0 for off, and always matches the switch icon. The toggles
     * set these values in their callbacks, so each one must hold the last known state.
     */
    public int topStatus = 0;
    public int notifyStatus = 0;
    public int seeStatus = 0;
    public int followStatus = 0;
    public int blockStatus = 0;

    /**
     * Set only when the profile request succeeds with data; while it is null, the profile, see,
     * follow, block and report clicks return at once.
     */
    public RongInfoBean userInfo;
    /**
     * Read from the intent extras in initData; every IM call in this class names the conversation
     * with this id and conversationType.
     */
    public String targetId;
    public Conversation.ConversationType conversationType;

    /**
     * Taken from userInfo in the private initData(); it stays 0 until a profile with info arrives,
     * and the click guards require that profile before any see, follow or block request sends it.
     */
    public int userId;

    @Override
    public int setContentView() {
        return R.layout.layout_related_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRepository = new AppApiRepository();
        getLifecycle().addObserver(apiRepository);

        targetId = getIntent().getStringExtra("targetId");
        String sType = getIntent().getStringExtra("conversationType");
        // Without both extras no conversation can be addressed, so the screen closes; returning
        // here skips the enum lookup on a null or empty string.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(sType)) {
            onBackPressed();
            return;
        }
        // Enum constants are upper case, so the extra may arrive in any case, e.g. "private"
        // becomes PRIVATE; Locale.US keeps the conversion independent of the device language. An
        // unknown name makes valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(sType.toUpperCase(Locale.US));
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.related_settings));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadUserInfo();
            }
        });

        userInfoLayout = findViewById(R.id.ll_user_info);//头像区域
        userInfoLayout.setOnClickListener(this);

        userHeader = findViewById(R.id.siv_user_header);
        auditingIcon = findViewById(R.id.iv_auditing);

        userName = findViewById(R.id.tv_user_name);//昵称
        certificationIcon = findViewById(R.id.iv_certification);//是否实名认证

        ageText = findViewById(R.id.tv_age);
        dateText = findViewById(R.id.tv_date);

        noteNameLayout = findViewById(R.id.ll_note_name);//备注名
        noteNameLayout.setOnClickListener(this);
        noteNameText = findViewById(R.id.tv_note_name);//备注名称

        topSwitch = findViewById(R.id.iv_switch_chat_on_top);//会话置顶
        topSwitch.setOnClickListener(this);

        doNotDisturbSwitch = findViewById(R.id.iv_switch_message_do_not_disturb);//消息免打扰
        doNotDisturbSwitch.setOnClickListener(this);

        seeSwitch = findViewById(R.id.iv_switch_do_not_look_at_their_activity);//不看他的动态
        seeSwitch.setOnClickListener(this);

        followSwitch = findViewById(R.id.iv_switch_follow);//关注
        followSwitch.setOnClickListener(this);

        blockSwitch = findViewById(R.id.iv_switch_shield);//屏蔽
        blockSwitch.setOnClickListener(this);

        reportLayout = findViewById(R.id.ll_report);//举报
        reportLayout.setOnClickListener(this);

        clearHistoryLayout = findViewById(R.id.ll_clear_chat_history);//清空聊天记录
        clearHistoryLayout.setOnClickListener(this);

        loadUserInfo();//获取用户信息
    }

    //获取用户信息
    private void loadUserInfo() {
        // Puts the layout into its loading state before three independent requests start; only the
        // profile request moves it out again.
        stateLayout.loadState();

        // Pin and mute state come from the IM client, not from the profile response, and each
        // fills its switch in its own callback in any order.
        loadTopStatus();
        loadNotifyStatus();

        apiRepository.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> result) {
                // A response whose status is false counts as a load failure even though the
                // request itself completed; network and API errors go to onError instead.
                if (!result.isStatu()) {
                    stateLayout.loadFail();
                    return;
                }
                if (result.getData() == null) {
                    stateLayout.loadNoData();
                    return;
                }
                stateLayout.loadSuccess();
                userInfo = result.getData();
                // Must run after userInfo is assigned, because it reads the profile to set userId
                // and the see, follow and block statuses.
                initData();
            }

            @Override
            public void onError(ApiException e) {
                // The error text is shown as a toast and the layout switches to its network-error
                // view, whose retry reruns the whole load, including the pin and mute lookups.
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Each branch maps one clicked view id to its action; the profile and report rows open other
     * screens with the server user id from userInfo.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_user_info) {//查看个人信息
            if (userInfo == null || userInfo.getInfo() == null) return;
            PersonalHomepageActivity.start(mContext, userInfo.getInfo().getId());
        } else if (id == R.id.ll_note_name) {//设置备注
            showNoteDialog();
        } else if (id == R.id.iv_switch_chat_on_top) {//会话置顶
            toggleTop();
        } else if (id == R.id.iv_switch_message_do_not_disturb) {//消息免打扰
            toggleNotify();
        } else if (id == R.id.iv_switch_do_not_look_at_their_activity) {//不看他的动态
            // The guard makes sure the private initData() has set userId from the profile before a
            // request sends it.
            if (userInfo == null || userInfo.getInfo() == null) return;
            // A status of 0 requests type 1 to turn the setting on; any other value requests type
            // 3 to turn it off. The follow and block branches below use the same pair.
            if (seeStatus == 0) {
                changeSee(1);
            } else {
                changeSee(3);
            }
        } else if (id == R.id.iv_switch_follow) {//关注
            if (userInfo == null || userInfo.getInfo() == null) return;
            if (followStatus == 0) {
                changeFollow(1);
            } else {
                changeFollow(3);
            }
        } else if (id == R.id.iv_switch_shield) {//屏蔽
            if (userInfo == null || userInfo.getInfo() == null) return;
            if (blockStatus == 0) {
                changeBlock(1);
            } else {
                changeBlock(3);
            }
        } else if (id == R.id.ll_report) {//举报
            if (userInfo == null || userInfo.getInfo() == null) return;
            Report2Activity.startUserReportFromChat(mContext, userInfo.getInfo().getId());
        } else if (id == R.id.ll_clear_chat_history) {//清空聊天记录
            // Clearing starts only after the user confirms in the bottom dialog, and it always
            // begins with isRemote true.
            new OperatorBottomDialog(mContext).setOperatorText(getString(R.string.clear_chat_history)).setListener(new OperatorBottomDialog.OperatorListener() {
                @Override
                public void onOperatorClick() {
                    cleanChatHistoryMessages(true);
                }
            }).show();
        }
    }

    //将此用户设为屏蔽状态,就是把他加入黑名单里面去
    public final void changeBlock(final int type) {
        // Any type other than 1 is treated as removal, both for the progress text and for the
        // result handling.
        if (type == 1) {
            showLoadingProgressDialog(getString(R.string.blacking_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.move_out_please_hold_on));
        }
        apiRepository.blockUser(type, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // A false status closes the progress dialog but leaves blockStatus and the icon as
                // they were, so the next click sends the same request again.
                if (result.isStatu()) {
                    if (type == 1) {
                        blockStatus = 1;
                        blockSwitch.setImageResource(R.mipmap.icon_switch_selected);
                        //发送黑名单变化通知
                        EventBusEntity entity = new EventBusEntity();
                        entity.userid = userId;
                        // The block event carries the user id in an EventBusEntity, while the
                        // unblock event below carries none.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));//拉黑某人
                    } else {
                        blockStatus = 0;
                        blockSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNBLACK_OTHER));//不在拉黑某人
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Same flow as changeBlock: type 1 follows and any other type unfollows, and the state changes
     * only when the server reports success.
     */
    private void changeFollow(final int type) {
        if (type == 1) {
            showLoadingProgressDialog(getString(R.string.watching_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.unfollow_please_wait));
        }
        apiRepository.setFollow(type, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.isStatu()) {
                    // Unlike the block and see cases, both follow events carry the user id, so the
                    // entity is built before the branch.
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = userId;
                    if (type == 1) {
                        followStatus = 1;
                        followSwitch.setImageResource(R.mipmap.icon_switch_selected);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));//添加关注
                    } else {
                        followStatus = 0;
                        followSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));//取消关注
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Type 1 turns the not-see setting on and sets seeStatus to 1; any other type turns it off and
     * sets it to 0. Nothing changes unless the response status is true.
     */
    public final void changeSee(final int type) {
        if (type == 1) {
            showLoadingProgressDialog(getString(R.string.unseeing_please_hold_on));
        } else {
            showLoadingProgressDialog(getString(R.string.seeing_please_hold_on));
        }
        // setUserUnseen receives the same type code that the click chose, 1 or 3.
        apiRepository.setUserUnseen(type, userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                if (result.isStatu()) {
                    if (type == 1) {
                        seeStatus = 1;
                        seeSwitch.setImageResource(R.mipmap.icon_switch_selected);

                        EventBusEntity entity = new EventBusEntity();
                        entity.userid = userId;
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNSEE_OTHER_DYNAMIC, entity));//不看他的动态
                    } else {
                        seeStatus = 0;
                        seeSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        //取消不看他的动态
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEE_OTHER_DYNAMIC));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * This no-argument overload is separate from the lifecycle initData(Bundle) and is called only
     * from the profile success callback, after userInfo is set.
     */
    private void initData() {
        // When info is missing, the header views stay as they are and userId stays 0, but the
        // switch flags below are still applied from the top-level fields.
        if (userInfo.getInfo() != null) {
            userId = userInfo.getInfo().getId();
            //头像区域
            GlideImageLoad.loadAvatar(mContext, userHeader, auditingIcon, userInfo.getInfo().getAvatar(), userInfo.getInfo().getAvatar_status());
            //显示名字
            UserInfoDataUtil.setUserName(userName, userInfo.getInfo().getNickname(), userInfo.getInfo().getNote_name());
            //是否实名认证
            if (userInfo.getInfo().getCertified() == 1) {
                // Only a certified value of exactly 1 shows the certified icon; any other value
                // shows the uncertified one.
                certificationIcon.setImageResource(R.mipmap.ic_certification);
            } else {
                certificationIcon.setImageResource(R.mipmap.ic_uncertification);
            }
//            性别 1男,2女             设置性别标记
            if (userInfo.getInfo().getSex() == 1) {
                // Sex 1 or 2 shows the age badge with a matching background; any other value hides
                // the badge, though its text is still set below.
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_boy);
            } else if (userInfo.getInfo().getSex() == 2) {
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_girl);
            } else {
                CommonHelper.setViewVisibility(ageText, View.GONE);
            }
            //            计算年龄
            String age = DateUtil.getAgeByBirthday(userInfo.getInfo().getBirthday());
            // The age text is worked out from the birthday string by DateUtil, while the date
            // field shows the same birthday exactly as received.
            ageText.setText(age);
            dateText.setText(userInfo.getInfo().getBirthday());
        }
        //是否不看他的动态
        if (userInfo.isIsunsee()) {
            // Each server flag maps to 1 or 0 and the icon follows the stored status, so both
            // agree again after every reload or retry.
            seeStatus = 1;
        } else {
            seeStatus = 0;
        }
        if (seeStatus == 1) {
            seeSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            seeSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }

        //是否关注
        if (userInfo.isIsfollow()) {
            followStatus = 1;
        } else {
            followStatus = 0;
        }
        if (followStatus == 1) {
            followSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            followSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
        //是否屏蔽
        if (userInfo.isIsbalck()) {
            blockStatus = 1;
        } else {
            blockStatus = 0;
        }
        if (blockStatus == 1) {
            blockSwitch.setImageResource(R.mipmap.icon_switch_selected);
        } else {
            blockSwitch.setImageResource(R.mipmap.icon_switch_unselect);
        }
    }

    /**
     * Opens the note editor prefilled with the current note; the entered text is shown in the note
     * row after a short delay.
     */
    public final void showNoteDialog() {
        if (noteDialog == null) {
            // Type 3, the title and the listener are set only once, when the dialog is first
            // built.
            noteDialog = new EditDataDialog(mContext).setType(3).setTitleText(getString(R.string.set_a_note_name)).setListener(new EditDataDialog.OnOkClickListener() {
                @Override
                public void onOkClick(final String content) {
                    showLoadingProgressDialog(content);
                    // During a fixed 500 ms wait posted on the note row, the progress dialog shows
                    // the entered text as its message; afterwards both dialogs close and the row
                    // shows that text.
                    noteNameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dissprogressDialog();
                            noteDialog.dismiss();
                            noteNameText.setText(content);
                        }
                    }, 500);
                }
            });
        }
        // Prefilling from the row on every open keeps the reused dialog in step with the last note
        // set.
        noteDialog.setContent(noteNameText.getText().toString().trim());
        noteDialog.show();
    }

    //会话置顶
    public final void toggleTop() {
        // The requested state is the opposite of the stored one: topStatus 0 asks to pin (isTop
        // true), and 1 asks to unpin.
        final boolean isTop = !(topStatus == 1);
        IMCenter.getInstance().setConversationToTop(conversationType, targetId, isTop, true,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // Applies the requested isTop, so overlapping requests end in the same
                        // state.
                        if (isTop) {
                            topStatus = 1;
                            topSwitch.setImageResource(R.mipmap.icon_switch_selected);
                        } else {
                            topStatus = 0;
                            topSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On failure, topStatus and the icon stay unchanged and only the error
                        // code's enum name is shown.
                        if (errorCode != null) showToast(errorCode.name());
                    }
                });
    }

    //消息免打扰
    public final void toggleNotify() {
        // Status 1 means muted, so the request switches to NOTIFY, and 0 switches to
        // DO_NOT_DISTURB. Example: notifyStatus 0 gives DO_NOT_DISTURB and mute true, so success
        // sets notifyStatus to 1.
        Conversation.ConversationNotificationStatus toStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        if (notifyStatus == 1) {
            toStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        final boolean mute = notifyStatus == 0;
        IMCenter.getInstance().setConversationNotificationStatus(conversationType, targetId, toStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Applies the requested state, so overlapping requests end in the same state.
                if (mute) {
                    notifyStatus = 1;
                    doNotDisturbSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    notifyStatus = 0;
                    doNotDisturbSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure, the stored state and icon stay as they were.
                if (errorCode != null) showToast(errorCode.name());
            }
        });
    }

    //清空聊天记录
    public final void cleanChatHistoryMessages(boolean isRemote) {
        // Passes a recordTime of 0 together with the isRemote flag; success has no visible effect
        // on this screen.
        IMCenter.getInstance().cleanHistoryMessages(conversationType, targetId, 0, isRemote,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {
                        // Only error value 25102 leads to a second call, made with isRemote false;
                        // any other error, or a null code, is dropped without a message.
                        if (code != null && code.getValue() == 25102) {
                            cleanChatHistoryMessages(false);
                        }
                    }
                });
    }

    //获取置顶状态
    public final void loadTopStatus() {
        // The core client takes targetId before the conversation type, the reverse of the IM calls
        // elsewhere in this class.
        RongCoreClient.getInstance().getConversationTopStatus(targetId, conversationType, new IRongCoreCallback.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Maps the result to 1 or 0, and the icon then follows the stored status.
                if (aBoolean == true) {
                    topStatus = 1;
                } else {
                    topStatus = 0;
                }
                if (topStatus == 1) {
                    topSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    topSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }
            }

            // On error, topStatus keeps its previous value, which is 0 on the first load, and the
            // icon is left as it is.
            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {

            }
        });
    }

    //获取免打扰状态
    public final void loadNotifyStatus() {
        RongIMClient.getInstance().getConversationNotificationStatus(conversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Only DO_NOT_DISTURB counts as muted; every other notification status maps to 0.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    notifyStatus = 1;
                } else {
                    notifyStatus = 0;
                }
                if (notifyStatus == 1) {
                    doNotDisturbSwitch.setImageResource(R.mipmap.icon_switch_selected);
                } else {
                    doNotDisturbSwitch.setImageResource(R.mipmap.icon_switch_unselect);
                }
            }

            // Errors are ignored, leaving notifyStatus and its icon unchanged.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Starts the screen with the two extras that initData reads. conversationType must name a
     * ConversationType constant in any letter case, and a null or empty value closes the screen at
     * once.
     */
    public static void newInstance(Context context, String targetId, String conversationType) {
        Intent intent = new Intent(context, RelatedSettingsActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("conversationType", conversationType);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver call made in initData.
        getLifecycle().removeObserver(apiRepository);
    }
}
