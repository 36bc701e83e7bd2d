/*
 * Handles a tap on one notification row. It first reports the notice as read, then parses the
 * row's content to pick a destination: in-app navigation, a browser page, or a popup dialog.
 */
package com.jallalor.trimo.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.dialog.InboxPopupDialog;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import java.util.Map;

import app.core.NavigationHelper;

public class NoticeClickListener implements View.OnClickListener {

            public final NoticeAdapter adapter;
            public final NotificationBean notification;

            /**
             * Holds the adapter, used for its context and fragment, and the row's bean, which is
             * the same object stored in the fragment's list.
             */
            public NoticeClickListener(final NoticeAdapter adapter, final NotificationBean notification) {
                this.adapter = adapter;
                this.notification = notification;
            }

            /**
             * The read report goes out before any branching, so it is sent even when the content
             * is empty or unparsable and the popup opens directly.
             */
            @Override
            public void onClick(View v) {
                //请求接口，告诉后台当前消息已读
                OfficialNoticeFragment.requestMarkRead(adapter.fragment, notification.getNotice_id());

                //如果有跳转的话，跳入相应页面
                if (!TextUtils.isEmpty(notification.getContent())) {
                    InboxPopupContentBean inboxPopupContentBean = GsonUtils.getObjectFromGson(notification.getContent(), InboxPopupContentBean.class);
                    if (inboxPopupContentBean != null) {
                        //默认显示的语言
                        String title = inboxPopupContentBean.getTitle();
                        //当前系统语言
                        String langCode = AppUtil.LanguageCode(adapter.getContext());
                        Map<String, InboxPopupContentBean.LangBean> langBeanMap = inboxPopupContentBean.getLang_list();
                        // Unlike the adapter, this replaces the default title even when the
                        // localized title is empty; an empty title reaches the browser as an empty
                        // string.
                        if (langBeanMap != null && langBeanMap.containsKey(langCode)) {
                            InboxPopupContentBean.LangBean langBean = langBeanMap.get(langCode);
                            if (langBean != null) {
                                title = langBean.getTitle();
                            }
                        }

                        // Scene 7 takes priority over any url. The scene parameters are converted
                        // to an integer for navigation, and no dialog follows.
                        if (inboxPopupContentBean.getJump_scene() == 7){
                            //跳转参数取自scene_params
                            NavigationHelper.navigate(adapter.getContext(),10,TypeConversionUtil.stringToInteger(inboxPopupContentBean.getScene_params()),"");
                            return;
                        }
                        if (!TextUtils.isEmpty(inboxPopupContentBean.getUrl())) {
                            String user_id = adapter.fragment.sharedManager.getUser_Id();
                            // The user id and language are joined with '&', so they are appended
                            // to a query string the url already carries.
                            String link = inboxPopupContentBean.getUrl() + "&userid=" + user_id + "&lang=" + langCode;
                            BrowserActivity.newInstance(adapter.getContext(), TextUtils.isEmpty(title) ? "" : title, link);
                            return;
                        } else {
                            if (inboxPopupContentBean.getBegin_time()>0) {
                                //有开始时间则作为消息时间传入弹框
                                notification.setCreatetime(inboxPopupContentBean.getBegin_time());
                            }
                        }
                    }
                }
                new InboxPopupDialog(adapter.getContext()).setNotification(notification).show();
            }
        }
