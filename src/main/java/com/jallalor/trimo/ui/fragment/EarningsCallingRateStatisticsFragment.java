/*
 * Shows call-count statistics for today or the current week as five rows, each pairing a video
 * count with a voice count. onCreateView inflates the layout once, initView sets up a state layout
 * and a refresh layout with both pull actions off and empty listeners, and lazyLoad runs
 * loadStatistics the first time the fragment is prepared and visible. loadStatistics picks the
 * date range from filterType, queries the repository, rebuilds the shared statistics list from the
 * response and notifies the adapter, which renders each row by its type. setFilterType must be
 * called before the first load to select the week range.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EarningsCallingRateStatisticsBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class EarningsCallingRateStatisticsFragment extends BaseRxLazyFragment {

    public View rootView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<EarningsCallingRateStatisticsBean> adapter;
    /**
     * The same list instance the adapter was built with, so loadStatistics updates the rows by
     * mutating it and calling notifyDataSetChanged rather than replacing it.
     */
    public List<EarningsCallingRateStatisticsBean> statistics = new ArrayList<>();
    public int filterType;//1为本周，其他为今日

    //模型层
    public AppApiRepository requestModel;

    /**
     * Runs once from onCreateView, before isPrepared is set, to create the repository and
     * configure the views.
     */
    private void initView() {
        //实例化模型层
        requestModel = new AppApiRepository();
        //将模型层与本fragment的生命周期绑定
        getLifecycle().addObserver(requestModel);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // Retry does nothing here; loadStatistics only starts from lazyLoad.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {

            }
        });
        // Starts in the success state, so the empty list shows until loadStatistics switches to
        // the loading view.
        stateLayout.loadSuccess();
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pulling is off in both directions and the listeners are empty, so the statistics load
        // once and are never paged.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<EarningsCallingRateStatisticsBean>(mContext,
                R.layout.layout_earnings_calling_rate_statistics_item, statistics) {
            @Override
            public void convert(ViewHolder holder, EarningsCallingRateStatisticsBean bean, int position) {
                // The top spacer shows only above the first row.
                holder.setVisible(R.id.view_top, position == 0);
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                // The type set in loadStatistics picks icon and label: 1 total calls, 2 connected,
                // 3 rejected, 4 no response, 5 cancelled by the user; other types set neither.
                switch (bean.getType()){
                    case 1:
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_type_voice, 0, 0, 0);
                        textView.setText(R.string.total_calls);
                        break;
                    case 2:
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_type_video_jietong, 0, 0, 0);
                        textView.setText(R.string.emotional_connection_times);
                        break;
                    case 3:
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_type_video_jujue, 0, 0, 0);
                        textView.setText(R.string.affective_rejection);
                        break;
                    case 4:
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_type_video_weijie, 0, 0, 0);
                        textView.setText(R.string.the_relationship_teacher_is_not_online);
                        break;
                    case 5:
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_type_video_8s_quxiao, 0, 0, 0);
                        textView.setText(R.string.the_user_canceled_after_8_seconds);
                        break;
                }
                // Both columns go through String.valueOf and the money formatter without a unit.
                holder.setText(R.id.tv_video, Util.formatMoneyNotUnit(String.valueOf(bean.getVideoTimes())));
                holder.setText(R.id.tv_voice, Util.formatMoneyNotUnit(String.valueOf(bean.getVoiceTimes())));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void loadStatistics() {
        stateLayout.loadState();
        // Both ends default to the current date, so any filterType other than 1 queries a one-day
        // range.
        String startTime = DateUtil.getCurrentDate();
        String endTime = DateUtil.getCurrentDate();
        // filterType 1 widens the range to the start and end of the current week as DateUtil
        // computes them.
        if (filterType == 1) {
            startTime = DateUtil.getStartOfWeek();
            endTime = DateUtil.getEndOfWeek();
        }
        requestModel.getCallCountStatistics(startTime, endTime,
                new AppApiRepository.ResultCallback<BaseBean<EarningsCallingRateStatisticsBean>>() {
                    @Override
                    public void onSuccess(BaseBean<EarningsCallingRateStatisticsBean> bean) {
                        // isStatu marks success; a false status shows the failure view and a null
                        // data block shows the no-data view.
                        if (bean.isStatu()) {
                            if (bean.getData() != null) {
                                stateLayout.loadSuccess();
                                // Rebuilt from scratch on each success so repeated loads never
                                // stack rows.
                                statistics.clear();
                                // One row per call outcome, typed 1 to 5 to match the switch in
                                // convert.
                                EarningsCallingRateStatisticsBean callCount = new EarningsCallingRateStatisticsBean();
                                callCount.setType(1);
                                EarningsCallingRateStatisticsBean callCountIntimate = new EarningsCallingRateStatisticsBean();
                                callCountIntimate.setType(2);
                                EarningsCallingRateStatisticsBean callCountRefuse = new EarningsCallingRateStatisticsBean();
                                callCountRefuse.setType(3);
                                EarningsCallingRateStatisticsBean callCountNoOpen = new EarningsCallingRateStatisticsBean();
                                callCountNoOpen.setType(4);
                                EarningsCallingRateStatisticsBean callCount8S = new EarningsCallingRateStatisticsBean();
                                callCount8S.setType(5);

                                // Video and voice are filled independently; if either block is
                                // missing, that column stays unset in the fresh beans.
                                if (bean.getData().getVideo() != null) {
                                    // For example, a video block with total 12 and accept 7 gives
                                    // row 1 a video value of "12" and row 2 a value of "7".
                                    callCount.setVideoTimes(String.valueOf(bean.getData().getVideo().getTotal()));
                                    callCountIntimate.setVideoTimes(String.valueOf(bean.getData().getVideo().getAccept()));
                                    callCountRefuse.setVideoTimes(String.valueOf(bean.getData().getVideo().getReject()));
                                    callCountNoOpen.setVideoTimes(String.valueOf(bean.getData().getVideo().getNo_response()));
                                    callCount8S.setVideoTimes(String.valueOf(bean.getData().getVideo().getUser_cancel()));
                                }

                                if (bean.getData().getVoice() != null) {
                                    callCount.setVoiceTimes(String.valueOf(bean.getData().getVoice().getTotal()));
                                    callCountIntimate.setVoiceTimes(String.valueOf(bean.getData().getVoice().getAccept()));
                                    callCountRefuse.setVoiceTimes(String.valueOf(bean.getData().getVoice().getReject()));
                                    callCountNoOpen.setVoiceTimes(String.valueOf(bean.getData().getVoice().getNo_response()));
                                    callCount8S.setVoiceTimes(String.valueOf(bean.getData().getVoice().getUser_cancel()));
                                }

                                // Added in type order, so total calls come first and user
                                // cancellations last.
                                statistics.add(callCount);
                                statistics.add(callCountIntimate);
                                statistics.add(callCountRefuse);
                                statistics.add(callCountNoOpen);
                                statistics.add(callCount8S);
                                adapter.notifyDataSetChanged();
                            } else {
                                stateLayout.loadNoData();
                            }
                        } else {
                            stateLayout.loadFail();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // A transport error shows the network-error view; the list keeps its
                        // previous rows.
                        stateLayout.loadNetError();
                    }
                });
    }

    /**
     * Only stores the filter; loadStatistics reads it on its next run.
     */
    public void setFilterType(int type) {
        filterType = type;
    }

    @Override
    public void lazyLoad() {

        // Runs the load at most once, and only after onCreateView has set isPrepared and the
        // fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before loading so a second visibility change cannot start another request.
        mHasLoadedOnce = true;

        loadStatistics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

        // The inflated view is kept across onCreateView calls, so the rows survive view
        // recreation.
        if (rootView == null) {
            //加载本fragment的布局
            rootView = inflater.inflate(R.layout.layout_earnings_calling_rate_statistics_f, null);
            initView();

            isPrepared = true;
            lazyLoad();
        }
        //检查父容器控件树中是否已存在本控件
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A cached view still attached to an old container is detached, since a view that has a
        // parent cannot be added to a new one.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        //取消模型层的生命周期绑定
        getLifecycle().removeObserver(requestModel);
        // Runs after the observer added in initView has been removed.
        super.onDestroy();
    }
}
