/*
 * Shows a paged list of appointment notices that the user can open, or switch calendar push on or
 * off for. Pages are fetched through AppApiRepository with a cursor: lastId is reset to 0 on a
 * reload and then set to the id of the last loaded notice, so each load-more asks for what follows
 * it. Results go into the notices list, which the NoticeListAdapter shares, so changing that list
 * and calling notifyDataSetChanged redraws the rows. Reloads come from a new intent, the retry
 * button and a RESERVE_REPLY_SUCCESS event; load-more comes from scrolling to the footer.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CalendarReminderUtil;
import app.social.AppApiRepository;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ReserveNoticeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;

public class NoticeOfAppointmentActivity extends BaseAsyncActivity {
    /**
     * The adapter is built on this same list object, so it must be changed in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    public List<ReserveNoticeBean.ReserveNoticeListBean> notices = new ArrayList<>();

    public RecyclerView recyclerView;
    public CommonAdapter<ReserveNoticeBean.ReserveNoticeListBean> adapter;
    public SharedManager sharedManager;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public AppApiRepository repository;
    /**
     * Cursor sent as the first argument of getReserveNotice2. It is 0 for a first page and
     * otherwise the id of the last notice in the list.
     */
    public int lastId = 0;


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadNotices(1, HttpResult.HttpResultLoadState.REFRESH);
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, NoticeOfAppointmentActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_notice_of_appointment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(mContext);
        EventBusUtils.register(this);
    }


    @Override
    public void initView() {
        setTitleText(getString(R.string.notice_of_appointment));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadNotices(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Pull-to-refresh is switched off above, so this listener mainly serves load-more.
        // Load-more passes PAGE + 1, which is never 1 once a page has loaded, so its results are
        // appended instead of replacing the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNotices(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNotices(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        setupRecyclerView();
        loadNotices(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        // The observer is removed and EventBus unregistered before super.onDestroy, which pairs
        // them with the setup in initData.
        getLifecycle().removeObserver(repository);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {  // eventbus接收消息
        // Only RESERVE_REPLY_SUCCESS is handled. It reloads from the first page so the changed
        // notice shows its new state; every other event code is ignored.
        switch (event.getCode()) {
            case EventBusConfig.RESERVE_REPLY_SUCCESS: {
                loadNotices(1, HttpResult.HttpResultLoadState.REFRESH);
                break;
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this activity so it can read sharedManager and strings while binding
        // rows.
        final NoticeListAdapter noticeListAdapter = new NoticeListAdapter(this, mContext, R.layout.layout_notice_of_appointment_item, notices);

        adapter = noticeListAdapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * REFRESHSTATE works as a page number. Only the value 1 counts as a reload, and any other
     * value appends. loadState decides which state-layout screen, if any, is shown for the result.
     */
    public void loadNotices(final int REFRESHSTATE, final HttpResult.HttpResultLoadState loadState) {
        // A reload turns load-more back on and clears an earlier no-more-data mark. Without this,
        // a list that once ran out could never page again after a refresh.
        if (REFRESHSTATE == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            // Resetting the cursor makes the request start from the top instead of after the old
            // last item.
            lastId = 0;
        }
        // Only a first load shows the full-screen loading state. Refreshes and load-more keep the
        // current list on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        repository.getReserveNotice2(lastId,
                PAGE_SIZE,
                new AppApiRepository.ResultCallback<BaseBean<ReserveNoticeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ReserveNoticeBean> data) {
                        // A code of 0 with a non-empty list is the only path that changes notices.
                        // A code of 0 with an empty list, a non-zero code and a transport error
                        // each only change the layout state.
                        if (data.getCode() == 0) {
                            if (data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadSuccess();
                                }
                                // On a reload PAGE is set back to 1 and the list is replaced; on
                                // load-more PAGE goes up by one and the items are appended.
                                if (REFRESHSTATE == 1) {
                                    PAGE = 1;
                                    notices.clear();
                                    notices.addAll(data.getData().getList());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    notices.addAll(data.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                                // A full page means more may follow. For example, with a PAGE_SIZE
                                // of 20, a reply of 20 items keeps load-more active, while a reply
                                // of 7 marks the list as ended.
                                if (data.getData().getList().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        // When a first load or refresh already ends the data, the
                                        // footer is told not to follow the content.
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // The new cursor is taken after the merge, so it is the id of the
                                // last row shown. This id is sent as lastId on the next load-more.
                                lastId = notices.get(notices.size() - 1).getId();
                            } else {
                                // An empty page on first load or refresh means there is nothing at
                                // all, so the no-data screen is shown and paging is switched off.
                                // An empty load-more page only ends paging.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }

                        } else {
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // finishRefresh runs on every success path, and also in onError, so a
                        // refresh indicator is never left running.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The error message is shown in all cases. A first load or refresh also
                        // swaps in the network-error screen, whose retry button calls loadNotices
                        // again.
                        showToast(e.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });
    }

    public final void addReservationEvent(final int position) {
        // The reminder is added only in onGranted. If the calendar permission is refused, nothing
        // happens.
        XXPermissions.with(this).permission(Permission.Group.CALENDAR).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The reminder key is the text of position + 1; position 0 gives "1".
                // syncReservationEvent passes the same key to removeReminder, so the two calls act
                // on the same reminder for a given position.
                CalendarReminderUtil.addReminder(mContext, "" + (position + 1),
                        "恭喜，对方昵称什么的 同意了您的预约，请记得准时上线哦~" + position,
                        "预约回复的内容展示，预约回复的内容展示，没有则不显示" + position
                        , 1675063830000L, 1675063830000L);
            }

        });
    }

    public final void syncReservationEvent(final int position) {
        XXPermissions.with(this).permission(Permission.Group.CALENDAR).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The same position-based key as in addReservationEvent is used here, so this
                // removes the reminder that method added.
                CalendarReminderUtil.removeReminder(mContext, "" + (position + 1), true);
            }
        });
    }

    public final void toggleNoticePush(final ReserveNoticeBean.ReserveNoticeListBean item) {
        // The request sends the opposite of the current ispush value: 1 becomes 0 and anything
        // else becomes 1. The dialog text matches whether push is being closed or opened.
        int isPush = 0;
        if (item.getIspush() == 1) {
            isPush = 0;
            showLoadingProgressDialog(getString(R.string.closeing_please_hold_on));
        } else {
            isPush = 1;
            showLoadingProgressDialog(getString(R.string.opening_please_hold_on));
        }
        // The third argument is the current time in whole seconds, for example 12345 ms becomes
        // 12.
        repository.updateReserveCalendar(
                item.getId(),
                isPush,
                System.currentTimeMillis() / 1000,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> data) {
                        dissprogressDialog();
                        // The item is changed only after the server reports success, so a failed
                        // call leaves the row as it was. The flip uses the same rule as the
                        // request, so the local value ends up equal to what was sent.
                        if (data.isStatu()) {
                            if (item.getIspush() == 1) {
                                item.setIspush(0);
                            } else {
                                item.setIspush(1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The dialog is closed on both outcomes, so a failed call does not leave
                        // the screen blocked.
                        dissprogressDialog();
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Binds one notice per row. Its text depends on whether the notice's user id is the logged-in
     * user's id.
     */
    public static class NoticeListAdapter extends CommonAdapter<ReserveNoticeBean.ReserveNoticeListBean> {
        public final NoticeOfAppointmentActivity activity;

        public NoticeListAdapter(NoticeOfAppointmentActivity activity, Context context, int layoutId, List<ReserveNoticeBean.ReserveNoticeListBean> datas) {
            super(context, layoutId, datas);
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, final ReserveNoticeBean.ReserveNoticeListBean item, int position) {
            // The stored user id is a string and is converted to an integer before being compared
            // with the notice's numeric userid.
            boolean isSelf = TypeConversionUtil.stringToInteger(activity.sharedManager.getUser_Id()) == item.getUserid();
            // A new listener is made on each bind, so a recycled row always opens the item that is
            // bound to it now.
            holder.setOnClickListener(R.id.ll_content, new NoticeItemClickListener(this, item));
            // The top spacer is shown only above the first row.
            holder.setVisible(R.id.view_top, position == 0);
            //头像框
            DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), item.getAvatar_frame_id());
            GlideImageLoad.loadAvatar(
                    mContext,
                    (ImageView) holder.getView(R.id.siv_user_header),
                    (ImageView) holder.getView(R.id.iv_auditing),
                    item.getAvatar(),
                    item.getAvatar_status()
            );
            holder.setText(R.id.tv_name, item.getNickname());
            holder.setText(R.id.tv_info, "ID:" + item.getUserid());
            // createtime is in seconds and is multiplied by 1000 to get milliseconds. For example,
            // 1000 s becomes 1000000 ms before it is formatted and compared with the current time.
            long time = item.getCreatetime() * 1000l;
            holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(time), DateUtil.getCurrentTimeSec()));
            ImageView iv_arrow = holder.getView(R.id.iv_arrow);
            // The status decides the result icon, whether the arrow and the 6dp spacer show, and
            // the content text. Statuses 5 and 3 hide the arrow and show a result icon. Status 1
            // shows the arrow and hides the icon.
            switch (item.getStatus()) {
                case 5://已拒绝
                    holder.setVisible(R.id.view_6dp, false);
                    CommonHelper.setViewVisibility(iv_arrow, View.INVISIBLE);
                    holder.setVisible(R.id.iv_result, true);
                    holder.setImageResource(R.id.iv_result, R.mipmap.icon_audit_unpass);
                    if (isSelf) {
                        holder.setText(R.id.tv_content, activity.getString(R.string.reject_your_video_appointment));
                    } else {
                        holder.setText(R.id.tv_content, activity.getString(R.string.s_and_you_appointment_video));
                    }
                    break;
                case 3://已通过
                    holder.setVisible(R.id.view_6dp, false);
                    CommonHelper.setViewVisibility(iv_arrow, View.INVISIBLE);
                    holder.setVisible(R.id.iv_result, true);
                    holder.setImageResource(R.id.iv_result, R.mipmap.icon_audit_pass);
                    if (isSelf) {
                        holder.setText(R.id.tv_content, activity.getString(R.string.accept_your_video_appointment));
                    } else {
                        holder.setText(R.id.tv_content, activity.getString(R.string.s_and_you_appointment_video));
                    }
                    break;
                case 1://待回复
                    holder.setVisible(R.id.view_6dp, true);
                    CommonHelper.setViewVisibility(iv_arrow, View.VISIBLE);
                    holder.setVisible(R.id.iv_result, false);
                    if (isSelf) {
                        holder.setText(R.id.tv_content, activity.getString(R.string.you_appointment_video_please_wait_reply));
                    } else {
                        holder.setText(R.id.tv_content, activity.getString(R.string.s_and_you_appointment_video));
                    }
                    break;
            }
        }

        /**
         * Holds the row's notice and the adapter, whose context is used to open the appointment
         * screen for that notice.
         */
        public static class NoticeItemClickListener implements View.OnClickListener {
            public final ReserveNoticeBean.ReserveNoticeListBean item;
            public final NoticeListAdapter adapter;

            public NoticeItemClickListener(final NoticeListAdapter adapter, final ReserveNoticeBean.ReserveNoticeListBean item) {
                this.adapter = adapter;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                AppointmentActivity.openAppointment(adapter.mContext, item);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page-view event is recorded each time the screen comes to the front, not just when it
        // is first created.
        AdjustUtil.addPageScanEvent(mContext, 18);
    }
}
