/*
 * Binds private and system conversation rows in the conversation list. Four fixed target ids
 * become non-swipeable entry rows, each opening its own screen. All other rows get a swipe menu
 * with note, pin and delete actions, then the base provider's binding, a read-receipt mark and
 * status badges. The note and delete actions are split into listener classes that call back into
 * this provider: `updateRemark` saves a note name and then invokes a `DoneCallback`, and
 * `cleanHistory` wipes messages before a conversation is removed. The `noteApi` field is shared
 * with those listeners and is created lazily.
 */
package conversation;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.ui.message.FateCoupleListActivity;
import com.jallalor.trimo.ui.message.KnowyouActivity;
import com.jallalor.trimo.ui.message.OfficialNoticeActivity;
import com.jallalor.trimo.ui.message.SystemMessageActivity;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.swipemenulayout.SwipeMenuLayout;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.sight.R;

import java.util.List;

public class ConversationItemProvider extends BaseConversationProvider {

    /**
     * Public so `NoteDialogCallback` can create it if no view holder has been created yet;
     * `updateRemark` does nothing while it is null.
     */
    public AppApiRepository noteApi;

    // 更新备注
    public final void updateRemark(
            ViewHolder holder, BaseUiConversation base, String note_name, DoneCallback callback) {
        // With no repository the call is silently dropped and the callback never runs.
        if (noteApi != null) {
            noteApi.saveUserNoteName(
                    base.user_id,
                    note_name,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                        @Override
                        public void onSuccess(BaseBean<Void> result) {
                            // A response without success status changes nothing and shows no
                            // message; the callback fires only on success.
                            if (result.isStatu()) {
                                // The model is updated before the title view, so the new name
                                // shows at once and later binds read it without a reload.
                                base.note_name = note_name;
                                UserInfoDataUtil.setUserName(
                                        holder.getView(R.id.rc_conversation_title),
                                        base.mCore.getConversationTitle(),
                                        base.note_name);
                                if (callback != null) {
                                    callback.onDone();
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Network or API errors only show a toast; the local note name stays
                            // as it was.
                            WKToast.show(e.getDisplayMessage());
                        }
                    });
        }
    }

    /**
     * Removes stored messages for one conversation, optionally telling the other side;
     * `DeleteConfirmListener` calls this before removing the conversation.
     */
    public final void cleanHistory(
            final Conversation.ConversationType type, final String targetId, boolean sendRemoteMessage) {

        // The 0 is passed as the time bound to the IM kit's history-clearing call.
        IMCenter.getInstance()
                .cleanHistoryMessages(
                        type,
                        targetId,
                        0,
                        sendRemoteMessage,
                        new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {}

                            @Override
                            public void onError(RongIMClient.ErrorCode code) {
                                // Only error code 25102 is handled, by repeating the call with
                                // `sendRemoteMessage` set to false; every other error, and every
                                // success, is ignored.
                                if (code != null && code.getValue() == 25102) {
                                    cleanHistory(type, targetId, false);
                                }
                            }
                        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creating the repository here means it exists before any row is bound, so note actions on
        // a bound row can reach the server.
        if (noteApi == null) {
            noteApi = new AppApiRepository();
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(
            ViewHolder holder,
            BaseUiConversation uiConversation,
            int i,
            List<BaseUiConversation> list,
            IViewProviderListener<BaseUiConversation> iViewProviderListener) {

        // The swipe layout is reused across rows, so swipe must be set explicitly in both branches
        // or a recycled view would keep the previous row's setting.
        SwipeMenuLayout swipeLayout = holder.getView(io.rong.imkit.R.id.swipe_menu_layout);
        // These four ids mark fixed entry rows rather than chats; they get no swipe menu and use
        // the `fl_news` layout instead of `fl_versation`.
        if ("official10086".equals(uiConversation.mCore.getTargetId())
                || "system10086".equals(uiConversation.mCore.getTargetId())
                || "knowyou10086".equals(uiConversation.mCore.getTargetId())
                || "fatecouple10086".equals(uiConversation.mCore.getTargetId())) {
            swipeLayout.setEnableSwipe(false);
            holder.getConvertView()
                    .setBackgroundColor(
                            holder.getContext().getResources().getColor(R.color.rc_white_color));
            // Visibility is set in both branches because a view holder can be recycled between the
            // two kinds of row.
            holder.setVisible(io.rong.imkit.R.id.fl_news, true);
            holder.setVisible(io.rong.imkit.R.id.fl_versation, false);
            // The target id is read again when the click happens, so the screen opened matches
            // whatever conversation the holder shows at that moment.
            holder.setOnClickListener(
                    io.rong.imkit.R.id.fl_news,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("official10086".equals(uiConversation.mCore.getTargetId())) {
                                OfficialNoticeActivity.newInstance(holder.getContext());
                            } else if ("system10086".equals(uiConversation.mCore.getTargetId())) {
                                SystemMessageActivity.newInstance(holder.getContext());
                            } else if ("knowyou10086".equals(uiConversation.mCore.getTargetId())) {
                                KnowyouActivity.newInstance(holder.getContext());
                            } else if ("fatecouple10086".equals(uiConversation.mCore.getTargetId())) {
                                FateCoupleListActivity.newInstance(holder.getContext());
                            }
                        }
                    });
            // Each fixed id gets its own icon and title; `knowyou10086` and `fatecouple10086`
            // share the same icon.
            if ("official10086".equals(uiConversation.mCore.getTargetId())) {
                holder.setImageResource(io.rong.imkit.R.id.siv_image, com.jallalor.trimo.R.mipmap.icon_gftz);
                holder.setText(
                        io.rong.imkit.R.id.tv_name,
                        holder.getContext().getString(com.jallalor.trimo.R.string.office_message));
            } else if ("system10086".equals(uiConversation.mCore.getTargetId())) {
                holder.setImageResource(io.rong.imkit.R.id.siv_image, com.jallalor.trimo.R.mipmap.icon_xttz);
                holder.setText(
                        io.rong.imkit.R.id.tv_name,
                        holder.getContext().getString(com.jallalor.trimo.R.string.system_message));
            } else if ("knowyou10086".equals(uiConversation.mCore.getTargetId())) {
                holder.setImageResource(io.rong.imkit.R.id.siv_image, com.jallalor.trimo.R.mipmap.icon_zxrxrsn);
                holder.setText(
                        io.rong.imkit.R.id.tv_name,
                        holder.getContext().getString(com.jallalor.trimo.R.string.these_people_want_to_know_you));
            } else if ("fatecouple10086".equals(uiConversation.mCore.getTargetId())) {
                holder.setImageResource(io.rong.imkit.R.id.siv_image, com.jallalor.trimo.R.mipmap.icon_zxrxrsn);
                holder.setText(
                        io.rong.imkit.R.id.tv_name,
                        holder.getContext().getString(io.rong.imkit.R.string.fate_partner));
            }
            // The badge is hidden at zero; above 99 it shows the shared unread-dot string instead
            // of a number. For example, 150 shows that string and 42 shows "42".
            int unreadCount = uiConversation.mCore.getUnreadMessageCount();
            if (unreadCount > 0) {
                holder.setVisible(io.rong.imkit.R.id.iv_msg, true);
                if (unreadCount > 99) {
                    holder.setText(
                            io.rong.imkit.R.id.iv_msg,
                            holder.getContext().getString(R.string.rc_conversation_unread_dot));
                } else {
                    holder.setText(io.rong.imkit.R.id.iv_msg, Integer.toString(unreadCount));
                }
            } else {
                holder.setVisible(io.rong.imkit.R.id.iv_msg, false);
            }
        } else {
            // Ordinary chats can be swiped to show the note, pin and delete actions.
            swipeLayout.setEnableSwipe(true);
            String note_name = uiConversation.note_name;
            // The label offers to add a note when none is set and to clear it otherwise, matching
            // the branch `NoteClickListener` takes on click.
            if (TextUtils.isEmpty(note_name)) {
                holder.setText(
                        io.rong.imkit.R.id.tv_note, holder.getContext().getString(io.rong.imkit.R.string.txt_note));
            } else {
                holder.setText(
                        io.rong.imkit.R.id.tv_note,
                        holder.getContext().getString(io.rong.imkit.R.string.txt_clear_note));
            }
            // The listener captures `note_name` as it was at bind time, so the action taken on
            // click agrees with the label shown.
            holder.setOnClickListener(io.rong.imkit.R.id.tv_note, new NoteClickListener(this, note_name, holder, uiConversation));

            // The pin label reflects the current state: "cancel top" for pinned rows and "top"
            // otherwise.
            if (uiConversation.mCore.isTop()) {
                holder.setText(
                        io.rong.imkit.R.id.tv_top,
                        holder.getContext().getString(io.rong.imkit.R.string.cancel_top));
            } else {
                holder.setText(io.rong.imkit.R.id.tv_top, holder.getContext().getString(io.rong.imkit.R.string.top));
            }

            holder.setOnClickListener(
                    io.rong.imkit.R.id.tv_top,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pin state is negated when the click happens, not when the row
                            // was bound; success and failure are both ignored here.
                            IMCenter.getInstance()
                                    .setConversationToTop(
                                            uiConversation.getConversationIdentifier(),
                                            !uiConversation.mCore.isTop(),
                                            false,
                                            new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean success) {}

                                                @Override
                                                public void onError(RongIMClient.ErrorCode code) {}
                                            });
                        }
                    });
            // Delete opens a confirmation dialog first; removal happens only in
            // `DeleteConfirmListener`.
            holder.setOnClickListener(io.rong.imkit.R.id.tv_delete, new DeleteClickListener(this, uiConversation, holder));

            holder.setVisible(io.rong.imkit.R.id.fl_news, false);
            holder.setVisible(io.rong.imkit.R.id.fl_versation, true);
            // The base provider fills the standard chat fields only for ordinary rows; fixed rows
            // skip it and fill `fl_news` themselves.
            super.bindViewHolder(holder, uiConversation, i, list, iViewProviderListener);

            // The read mark needs all five conditions: read receipts enabled for private chats in
            // both configs, the current user sent the last message, that message has READ status,
            // and it is not a recall notice.
            if (RongConfigCenter.featureConfig()
                            .isReadReceiptConversationType(Conversation.ConversationType.PRIVATE)
                    && RongConfigCenter.conversationConfig()
                    .isShowReadReceipt(Conversation.ConversationType.PRIVATE)
                    && uiConversation.mCore
                    .getSenderUserId()
                    .equals(RongIMClient.getInstance().getCurrentUserId())
                    && uiConversation.mCore.getSentStatus().getValue()
                    == Message.SentStatus.READ.getValue()
                    && !(uiConversation.mCore.getLatestMessage()
                    instanceof RecallNotificationMessage)) {
                holder.setVisible(R.id.rc_conversation_read_receipt, true);
            } else {
                holder.setVisible(R.id.rc_conversation_read_receipt, false);
            }

            UserInfoDataUtil.setUserOnlineStatus(
                    uiConversation.online,
                    uiConversation.call_status,
                    uiConversation.isblogger,
                    uiConversation.issleep,
                    "",
                    holder.getView(io.rong.imkit.R.id.rc_conversation_online),
                    null);
            // Three badge views are handed over together with the newbie type and two pin prop
            // ids, so one helper decides which of them to show.
            UserInfoDataUtil.setNewbieType2(
                    holder.getView(io.rong.imkit.R.id.iv_weizhen),
                    holder.getView(io.rong.imkit.R.id.iv_weizhen_small1),
                    holder.getView(io.rong.imkit.R.id.iv_weizhen_small2),
                    uiConversation.newbie_type,
                    uiConversation.gold_pin_prop_id,
                    uiConversation.green_pin_prop_id);
        }
    }

    @Override
    public boolean isItemViewType(BaseUiConversation baseUiConversation) {
        // PRIVATE and SYSTEM conversations are the only types this provider handles; other types
        // fall to other providers.
        return (baseUiConversation.mCore
                .getConversationType()
                .equals(Conversation.ConversationType.PRIVATE)
                || baseUiConversation
                .mCore
                .getConversationType()
                .equals(Conversation.ConversationType.SYSTEM));
    }

    /**
     * Implemented by `ClearNoteCallback` and `NoteRefreshCallback`; `updateRemark` invokes it only
     * after the server reports success.
     */
    public interface DoneCallback {
        public void onDone();
    }
}
