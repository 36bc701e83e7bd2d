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
        // Result codes sent: 2 when accepted, 1 when refused, 3 when it timed out.
        CommonService.reportInviteResultStatic(chatInviteCallback.commonService,inviteBean.getInvite_id(),2);
    }

    @Override
    public void onInviteRefused(String inviteId, String orderId) {
        // Reports with the stored invite's id first, then sends the refusal to the target the
        // dialog passes in.
        CommonService.reportInviteResultStatic(chatInviteCallback.commonService,chatInviteCallback.inviteBean.getInvite_id(),1);
        CommonService.sendInviteMessageStatic(chatInviteCallback.commonService,inviteId, orderId);
    }

    @Override
    public void onInviteTimeout(SendChatInviteMatchBean inviteBean) {
        CommonService.reportInviteResultStatic(chatInviteCallback.commonService,inviteBean.getInvite_id(),3);
    }

    @Override
    public void onCallAccepted(int callType, int itemId, InfoBean infoBean, MessageFeeBean fee) {
        // The call start goes back through commonService with the dialog's values unchanged.
        CommonService.dispatchCallStart(chatInviteCallback.commonService, callType, itemId, infoBean, fee);
    }

}
