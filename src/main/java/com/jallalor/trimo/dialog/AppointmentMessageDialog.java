/*
 * Shows a non-cancelable dialog in which the user types a message to one receiver for one
 * appointment id, and sends it only after a server charge succeeds. The base dialog builds the
 * views in onCreateView, where typing toggles the send button. setUiBeforShow creates the API
 * repository and registers it on the host activity's lifecycle, and dismiss unregisters it. A send
 * tap calls the charge endpoint, and on a true status posts two private messages through RongIM: a
 * leave-message marker whose send success closes the dialog, and a command carrying the sender
 * profile and typed text. It then notifies the listener.
 */
package com.jallalor.trimo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.AppointMsgBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.messagemodel.LeaveMessage;
import com.jallalor.trimo.ui.homepage.FriendDetailActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

/**
 * 约会私信弹窗
 */
public class AppointmentMessageDialog extends BaseDialog<AppointmentMessageDialog> implements View.OnClickListener {

    /**
     * The concrete activity type of this context decides whether the repository is attached to a
     * lifecycle.
     */
    public Context context;
    public ImageView closeButton;
    public EditText messageInput;
    public TextView diamondText, appointmentText;
    public LinearLayout appointmentButton;
    public String receiverId;
    /**
     * Appointment id sent to the charge call; receiverId is the target id of both private
     * messages.
     */
    public int appointId;
    public SharedManager sharedManager;
    public AppApiRepository presenter;
    /**
     * Optional; only the four-argument constructor sets it, so the three-argument form never
     * reports a sent appointment.
     */
    public OnAppointSentListener listener;

    public AppointmentMessageDialog(Context context, String receiverId, int appointId) {
        super(context, true);
        // 设置dialog不会消失
        setCancelable(false);
        // Together with setCancelable(false), back presses and outside taps leave it open; within
        // this class only the close button and a successful marker send call dismiss.
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.receiverId = receiverId;
        this.appointId = appointId;
    }

    public AppointmentMessageDialog(Context context, String receiverId, int appointId, OnAppointSentListener listener) {
        super(context, true);
        // 设置dialog不会消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.receiverId = receiverId;
        this.appointId = appointId;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Mirrors the registration in setUiBeforShow for the same three activity types, so the
        // repository stops receiving lifecycle events from an activity that outlives this dialog;
        // for any other context nothing was registered and nothing is removed.
        if (context instanceof PersonalHomepage2Activity) {
            PersonalHomepage2Activity activity = (PersonalHomepage2Activity) context;
            activity.getLifecycle().removeObserver(presenter);
        } else if (context instanceof FriendDetailActivity) {
            FriendDetailActivity activity = (FriendDetailActivity) context;
            activity.getLifecycle().removeObserver(presenter);
        } else if (context instanceof ConversationActivity) {
            ConversationActivity activity = (ConversationActivity) context;
            activity.getLifecycle().removeObserver(presenter);
        }
        super.dismiss();
    }

    /**
     * Fired right after both messages are handed to RongIM, not after their delivery, with this
     * dialog as the argument.
     */
    public interface OnAppointSentListener {
        void onAppointSent(Dialog dialog);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.dialog_appointment_message_layout, null);

        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        messageInput = inflate.findViewById(R.id.et_message);
        // The watcher reads appointmentButton, diamondText and appointmentText, which are assigned
        // further down; this works because the callbacks only fire on later edits, after
        // onCreateView has returned.
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even a single space, enables the button with the filled
                // background and white labels; clearing the box disables it and greys both labels.
                // Example: typing "a" enables it, and deleting that "a" disables it again.
                if (s != null && s.length() > 0) {
                    //  可以点击
                    appointmentButton.setEnabled(true);
                    appointmentButton.setBackgroundResource(R.drawable.shape_c2a38f_12radius_bg);
                    diamondText.setTextColor(context.getColor(R.color.white));
                    appointmentText.setTextColor(context.getColor(R.color.white));
                } else {
                    appointmentButton.setEnabled(false);
                    appointmentButton.setBackgroundResource(R.drawable.shape_efefef_12radius_bg);
                    diamondText.setTextColor(context.getColor(R.color.color_cbc8c2));
                    appointmentText.setTextColor(context.getColor(R.color.color_cbc8c2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        appointmentButton = inflate.findViewById(R.id.ll_appointment);
        appointmentButton.setOnClickListener(this);

        diamondText = inflate.findViewById(R.id.tv_diamond);
        appointmentText = inflate.findViewById(R.id.tv_appointment);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A new repository is made for each show; for any context other than the three activity
        // types it is created but not registered.
        presenter = new AppApiRepository();
        if (context instanceof PersonalHomepage2Activity) {
            PersonalHomepage2Activity activity = (PersonalHomepage2Activity) context;
            activity.getLifecycle().addObserver(presenter);
        } else if (context instanceof FriendDetailActivity) {
            FriendDetailActivity activity = (FriendDetailActivity) context;
            activity.getLifecycle().addObserver(presenter);
        } else if (context instanceof ConversationActivity) {
            ConversationActivity activity = (ConversationActivity) context;
            activity.getLifecycle().addObserver(presenter);
        }
        // The profile values for the command message are read from this shared cache at send time.
        sharedManager = SharedManager.getInstance(context);
    }

    /**
     * Shows the dialog with the background dim turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_appointment) {
            requestAppointment();
        }
    }

    /**
     * 发起约会
     */
    public final void requestAppointment() {
        // presenter stays null until setUiBeforShow runs, so a call before the dialog is shown
        // does nothing.
        if (presenter != null) {
            presenter.chargeBloggerLeaveMsg(appointId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> baseBean) {
                    // A false status ends here silently: no message is sent, no toast appears, and
                    // the dialog stays open; only an API error reaches onError.
                    if (baseBean.isStatu()) {
                        // 发送约会私信
                        sendLeaveMessage();
                        // 发起约会 通知邀请弹窗弹出
                        sendAppointCommand();
                        if (listener != null) {
                            // Runs in the same pass as the two sends, before either one has
                            // completed.
                            listener.onAppointSent(AppointmentMessageDialog.this);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 发送约会
     */
    public final void sendAppointCommand() {
        // Builds the payload from the cached avatar frame id, nickname, icon and VIP level plus
        // the current input text, serialised to JSON under the command name "leave_msg".
        int avatar_id = sharedManager.getUserAvatarFrameId();
        String user_nickname = sharedManager.getUserNickName();
        String user_icon = sharedManager.getUser_Icon();
        int user_level = sharedManager.getSaveUserVipLevel();
        // Read when the charge succeeds, so the text sent is whatever the box holds at that
        // moment.
        String msg = messageInput.getText().toString();
        AppointMsgBean appointMsgBean = new AppointMsgBean(avatar_id,user_nickname, user_icon, user_level, msg);
        CommandMessage commandMessage = CommandMessage.obtain("leave_msg", GsonUtils.toJson(appointMsgBean));
        Message message = Message.obtain(receiverId, Conversation.ConversationType.PRIVATE, commandMessage);
        // No callbacks are passed, so the user gets no feedback on whether this command was sent.
        RongIM.getInstance().sendMessage(message, null, null, null);
    }


    /**
     * 发送 约会私信标记
     */
    public final void sendLeaveMessage() {
        // The marker carries only a fixed localised string; the typed text travels in the command
        // message.
        String formatted = context.getString(R.string.message_appointment);
        LeaveMessage leaveMessage = LeaveMessage.obtain(formatted);
        Message message = Message.obtain(receiverId, Conversation.ConversationType.PRIVATE, leaveMessage);

        // The dialog is dismissed only on success. On error the dialog stays open and a failure
        // toast is shown.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                // Dismissing here also unregisters the repository from the host lifecycle through
                // the overridden dismiss.
                WKToast.show("发送成功");
                dismiss();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                WKToast.show("发送失败");
            }
        });
    }
}
