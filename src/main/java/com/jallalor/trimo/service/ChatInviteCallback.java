/*
 * Handles the profile lookup made for an incoming chat invite. When the reply succeeds and carries
 * profile info, it builds the invite dialog from the invite, the profile and the timeout, stores
 * it in CommonService.callInviteDialog and shows it. The dialog's actions come back through a
 * ChatInviteActionCallback, which reads commonService and inviteBean from this object.
 */
package com.jallalor.trimo.service;

import android.content.Context;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.SendChatInviteMatchBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.widget.WKToast;

import app.dialog.BloggerInviteDialog;

public class ChatInviteCallback implements AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>> {
    public final CommonService commonService;
    public final Context context;
    public final SendChatInviteMatchBean inviteBean;
    public final long timeoutMillis;

    public ChatInviteCallback(CommonService commonService, Context context, SendChatInviteMatchBean inviteBean, long timeoutMillis) {
        this.commonService = commonService;
        this.context = context;
        this.inviteBean = inviteBean;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onSuccess(BaseBean<PersonalInfoBean> personalInfoBeanBaseBean) {
        if (personalInfoBeanBaseBean.isStatu()) {
            PersonalInfoBean personalInfoBean = personalInfoBeanBaseBean.getData();
            // Both the data and its info must be present. Otherwise, as with a false status, no
            // dialog appears and nothing is reported.
            if (personalInfoBean != null && personalInfoBean.getInfo()!=null) {
                // Assigning callInviteDialog replaces the service's reference to any earlier
                // dialog; nothing here dismisses that earlier dialog.
                commonService.callInviteDialog = new BloggerInviteDialog(context, inviteBean, personalInfoBean, timeoutMillis,new ChatInviteActionCallback(this));
                commonService.callInviteDialog.show();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // An error only shows a toast with the exception's display message, and no dialog is
        // created.
        WKToast.show(e.getDisplayMessage());
    }
}
