/*
 * Shows the system-notification menu: five tappable rows, each opening a category screen, each
 * with a badge for that category's unread count. initData(Bundle) creates an AppApiRepository and
 * registers it with the activity lifecycle, and onDestroy unregisters it. On every onResume,
 * loadUnreadCounts reads the stored user id, looks up the last notice id saved for that user, and
 * requests the counts. A successful response with data is kept in noticeCount and then applied to
 * the five badges by the argument-less initData().
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.NoticeMsgCountBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

/**
 * 系统通知-列表页面
 */
public class SystemNotificationActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Rows tapped by the user; each is bound to this activity's onClick in initView.
     */
    public LinearLayout dynamicNotificationLayout,reportingTrendLayout,appointmentNoticeLayout
            ,newAttentionLayout,officialNoticeLayout;
    /**
     * Badge text views, one per row; shown with the count when it is above zero and hidden
     * otherwise.
     */
    public TextView dynamicNotificationMsg, reportingTrendMsg, appointmentNoticeMsg
            , newAttentionMsg, officialNoticeMsg;

    /**
     * Latest counts from the server; null until the first successful response, and set before the
     * badge method reads it.
     */
    public NoticeMsgCountBean noticeCount;
    /**
     * Created in initData(Bundle); loadUnreadCounts uses it, so it must be set before the first
     * onResume.
     */
    public AppApiRepository messageRequest;

    /**
     * 启动活动
     * @param context
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SystemNotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_system_notification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        messageRequest = new AppApiRepository();
        // Registration is undone in onDestroy.
        getLifecycle().addObserver(messageRequest);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.system_notification));

        dynamicNotificationLayout = findViewById(R.id.ll_dynamic_notification);
        dynamicNotificationLayout.setOnClickListener(this);

        dynamicNotificationMsg = findViewById(R.id.tv_dynamic_notification_msg);

        reportingTrendLayout = findViewById(R.id.ll_reporting_trend);
        reportingTrendLayout.setOnClickListener(this);

        reportingTrendMsg = findViewById(R.id.tv_reporting_trend_msg);

        appointmentNoticeLayout = findViewById(R.id.ll_notice_of_appointment);
        appointmentNoticeLayout.setOnClickListener(this);

        appointmentNoticeMsg = findViewById(R.id.tv_notice_of_appointment_msg);

        newAttentionLayout = findViewById(R.id.ll_new_attention);
        newAttentionLayout.setOnClickListener(this);

        newAttentionMsg = findViewById(R.id.tv_new_attention_msg);

        officialNoticeLayout = findViewById(R.id.ll_official_notice);
        officialNoticeLayout.setOnClickListener(this);

        officialNoticeMsg = findViewById(R.id.tv_official_notice_msg);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_dynamic_notification:
                //动态通知

                DynamicNotificationActivity.newInstance(mContext);

                break;
            case R.id.ll_reporting_trend:
                //举报动态

                ReportingTrendActivity.newInstance(mContext);

                break;
            case R.id.ll_notice_of_appointment:
                //约见通知

                NoticeOfAppointmentActivity.newInstance(mContext);

                break;
            case R.id.ll_new_attention:
                //新增关注

                NewAttentionActivity.newInstance(mContext);

                break;
            case R.id.ll_official_notice:
                //官方公告

                OfficialNoticeActivity.newInstance(mContext);

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData(Bundle).
        getLifecycle().removeObserver(messageRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the badges are re-fetched each time the
        // screen returns to the foreground.
        loadUnreadCounts();
    }

    private void loadUnreadCounts(){
        // The user id is stored as a string and converted to int, because the last-notice lookup
        // below is keyed on an int id.
        int userId = TypeConversionUtil.stringToInteger(SharedManager
                .getInstance(mContext).getUser_Id());

        int noticeId = SaveJsonUtil.getNoticeLastIdByUserid(mContext, userId);

        messageRequest.getUserInboxUnread2(noticeId
                , new AppApiRepository.ResultCallback<BaseBean<NoticeMsgCountBean>>() {
            @Override
            public void onSuccess(BaseBean<NoticeMsgCountBean> result) {
                // Only a true status with non-null data updates the badges; any other response
                // leaves the old badges as they were and shows nothing.
                if (result.isStatu()) {
                    if (result.getData() != null){
                        noticeCount = result.getData();
                        initData();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed request only shows a toast; the badges keep their previous values.
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Overload separate from the lifecycle initData(Bundle); it dereferences noticeCount, so it
     * must only be called after a count has been stored, as loadUnreadCounts does.
     */
    private void initData() {
        // All five blocks share one rule: a count above zero makes the badge visible with the
        // number (3 shows "3"); zero or less sets it GONE, so it takes no space.
        if (noticeCount.getDailycount() > 0) {
            CommonHelper.setViewVisibility(dynamicNotificationMsg, View.VISIBLE);
            dynamicNotificationMsg.setText(String.valueOf(noticeCount.getDailycount()));
        } else {
            CommonHelper.setViewVisibility(dynamicNotificationMsg, View.GONE);
        }

        if (noticeCount.getReportcount() > 0) {
            CommonHelper.setViewVisibility(reportingTrendMsg, View.VISIBLE);
            reportingTrendMsg.setText(String.valueOf(noticeCount.getReportcount()));
        } else {
            CommonHelper.setViewVisibility(reportingTrendMsg, View.GONE);
        }

        if (noticeCount.getReservecount() > 0) {
            CommonHelper.setViewVisibility(appointmentNoticeMsg, View.VISIBLE);
            appointmentNoticeMsg.setText(String.valueOf(noticeCount.getReservecount()));
        } else {
            CommonHelper.setViewVisibility(appointmentNoticeMsg, View.GONE);
        }

        if (noticeCount.getFollowcount() > 0) {
            CommonHelper.setViewVisibility(newAttentionMsg, View.VISIBLE);
            newAttentionMsg.setText(String.valueOf(noticeCount.getFollowcount()));
        } else {
            CommonHelper.setViewVisibility(newAttentionMsg, View.GONE);
        }

        if (noticeCount.getNoticecount() > 0) {
            CommonHelper.setViewVisibility(officialNoticeMsg, View.VISIBLE);
            officialNoticeMsg.setText(String.valueOf(noticeCount.getNoticecount()));
        } else {
            CommonHelper.setViewVisibility(officialNoticeMsg, View.GONE);
        }
    }
}
