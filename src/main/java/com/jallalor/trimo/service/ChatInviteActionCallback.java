/*
 * Receives the user's choice from the invite dialog and forwards it to CommonService. Accepting,
 * refusing and timing out each report a status code for the invite through updateChatInvite. An
 * accepted call passes its type, role flag, profile and fee to chooseChat. The service and the
 * stored invite are reached through the ChatInviteCallback that built the dialog.
 */
package com.jallalor.trimo.service;

import com.jallalor.networklib.bean.SendChatInviteMatchBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;

import app.dialog.BloggerInviteDialog;

public class ChatInviteActionCallback implements BloggerInviteDialog.InviteListener{
    public final ChatInviteCallback chatInviteCallback;

    public ChatInviteActionCallback(ChatInviteCallback chatInviteCallback) {
        this.chatInviteCallback = chatInviteCallback;
    }

    @Override
    public void onInviteAccepted(SendChatInviteMatchBean inviteBean) {
        // Result codes sent: 2 accepted, 1 refused, 3 timed out.
        chatInviteCallback.commonService.updateChatInvite(inviteBean.getInvite_id(),2);
    }

    @Override
    public void onInviteRefused(String target, String content) {
        // Reports with the stored invite's id first, then sends the refusal the dialog built to
        // the inviter.
        chatInviteCallback.commonService.updateChatInvite(chatInviteCallback.inviteBean.getInvite_id(),1);
        chatInviteCallback.commonService.sendInviteCommand(target, content);
    }

    @Override
    public void onInviteTimeout(SendChatInviteMatchBean inviteBean) {
        // Uses the invite the dialog passes in, as the accept handler does, rather than the stored
        // one.
        chatInviteCallback.commonService.updateChatInvite(inviteBean.getInvite_id(),3);
    }

    @Override
    public void onCallAccepted(int callType, int isBlogger, InfoBean infoBean, MessageFeeBean fee) {
        // Passes the dialog's values through unchanged, so chooseChat decides which chat flow
        // starts.
        chatInviteCallback.commonService.chooseChat(callType, isBlogger, infoBean, fee);
    }

}
