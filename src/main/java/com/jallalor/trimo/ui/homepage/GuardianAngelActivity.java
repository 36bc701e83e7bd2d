/*
 * Shows a user's medals as a vertical list of categories, each holding a three-column grid of
 * medals, and opens inbox notices that a medal links to. loadMedals relies on presenter and
 * userId, which initData fills from the launch intent. initView wires the state and refresh
 * layouts, builds the outer adapter over medalList and starts the first load. loadMedals then
 * fills medalList and drives the state view and refresh footer according to the load state. Each
 * category row builds its own MedalsAdapter through setupChildGrid, and that adapter's click
 * listeners call back into requestInboxPopup.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import app.core.NavigationHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InboxPopupDialog;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;
import com.jallalor.yyhj_lib.model.MedalsListBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//我的守护天使
public class GuardianAngelActivity extends BaseAsyncActivity {
    /**
     * Outer adapter with one row per medal category, backed by medalList.
     */
    public CommonAdapter<MedalsListBean> medalAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Shared with medalAdapter: a page-1 load clears it before adding, and any later page appends,
     * followed each time by notifyDataSetChanged.
     */
    public List<MedalsListBean> medalList = new ArrayList<>();
    public RecyclerView recyclerView;
    public WkRelativeLayout stateLayout;
    public int pageNo = 0;
    public int userId;
    /**
     * Keeps requestInboxPopup to one notice request at a time; both callbacks clear it.
     */
    public boolean loading = false;
    public int isBlogger;//是否是主播  0：否 1:是
    /**
     * Created in initData and added as a lifecycle observer there; onDestroy removes it again.
     */
    public AppApiRepository presenter;


    /**
     * The extra keys "isblogger" and "userId" must match the ones initData reads back, where a
     * missing extra becomes 0.
     */
    public static void start(Context context, int isBlogger, int userId) {
        Intent intent = new Intent(context, GuardianAngelActivity.class);
        intent.putExtra("isblogger", isBlogger);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_guardian_angel_list;
    }


    @Override
    public void initView() {
        // Sizes the placeholder view to the status bar height so the title sits below the status
        // bar.
        View statusBarView = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        if (isBlogger ==1){
            setTitleText(getString(R.string.medal));
        }else {
            setTitleText(getString(R.string.medal));
        }

        //---------------------------状态布局----------------------------------
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        // Retrying from an error or empty view restarts as a first load, so the loading view
        // appears again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadMedals(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadSuccess();
        //---------------------------初始化刷新布局----------------------------------
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more both start switched off, and every page-1 load in
        // loadMedals turns load-more off again.
        refreshLayout.setEnableRefresh(false); //禁止下拉刷新
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A non-1 page makes loadMedals append the results and raise PAGE by one on
                // success.
                loadMedals(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMedals(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // The adapter has to exist before the first load, because the load's success path calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        loadMedals(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        medalAdapter = new CommonAdapter<MedalsListBean>(mContext, R.layout.layout_guardian_angel_list_item, medalList) {
            @Override
            public void convert(ViewHolder holder, MedalsListBean item, int position) {
                holder.setText(R.id.tv_name, item.getCat_name());
                RecyclerView recyclerView = holder.getView(R.id.recyclerview_child);
                // A null or empty medal list clears the child adapter, so a recycled row does not
                // keep the previous category's medals.
                if (item.getList() != null && item.getList().size() > 0) {
                    setupChildGrid(recyclerView, item.getList());
                } else {
                    recyclerView.setAdapter(null);
                }
            }
        };
        recyclerView.setAdapter(medalAdapter);
    }

    /**
     * The notice detail leads to one of three outcomes: jump_scene 7 navigates using scene_params
     * converted to an integer; a non-empty url opens the browser; anything else shows the inbox
     * dialog.
     */
    public final void requestInboxPopup(int noticeId) {
        // A tap while a request is still pending, such as a double tap, is dropped.
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadNoticeDetail(noticeId, new AppApiRepository.ResultCallback<BaseBean<InboxPopupContentBean>>() {
            @Override
            public void onSuccess(BaseBean<InboxPopupContentBean> data) {
                loading = false;
                // When the status is false or the data is null, loading is still cleared but
                // nothing is shown.
                if (data.isStatu()&&data.getData()!=null) {
                    if (data.getData().getJump_scene()==7){
                        NavigationHelper.navigate(GuardianAngelActivity.this, NavigationHelper.TYPE_TEST_CALL, TypeConversionUtil.stringToInteger(data.getData().getScene_params()),"");
                        return;
                    }
                    if (!TextUtils.isEmpty(data.getData().getUrl())) {
                        String title = data.getData().getTitle();
                        // For example, if lang_list has an entry for the current language code,
                        // that entry's title replaces the default title. A null entry keeps the
                        // default, and an empty title is passed on as "".
                        String code = AppUtil.LanguageCode(mContext);
                        Map<String, InboxPopupContentBean.LangBean> inboxLang = data.getData().getLang_list();
                        if (inboxLang != null && inboxLang.containsKey(code)) {
                            InboxPopupContentBean.LangBean langBean = inboxLang.get(code);
                            if (langBean != null) {
                                title = langBean.getTitle();
                            }
                        }
                        BrowserActivity.newInstance(mContext, TextUtils.isEmpty(title) ? "" : title, data.getData().getUrl());
                    } else {
                        //展示收件箱内容
                        NotificationBean bean = new NotificationBean();
                        // Without a url, the whole detail is serialized into the notification
                        // content, with begin_time as its creation time.
                        bean.setCreatetime(data.getData().getBegin_time());
                        bean.setContent(GsonUtils.toJson(data.getData()));
                        new InboxPopupDialog(mContext).setNotification(bean).show();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                loading = false;
            }
        });
    }

    /**
     * A new three-column adapter is built on every bind. items is passed both as the adapter data
     * and as the list read on attach, so positions in the two match.
     */
    public final void setupChildGrid(RecyclerView childRecyclerView, List<MedalsBean> items) {
        childRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        MedalsAdapter childAdapter = new MedalsAdapter(this, mContext, R.layout.layout_guardian_angel_list_item_item, items, items);
        childRecyclerView.setAdapter(childAdapter);
    }

    /**
     * targetPage 1 resets the footer and restarts paging, while any other page appends. Code 0
     * with a non-empty list counts as success. A list of exactly PAGE_SIZE items keeps load-more
     * open, and a shorter one, even by a single item, marks no more data.
     */
    public void loadMedals(int targetPage, final HttpResult.HttpResultLoadState loadState) {
        if (targetPage == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.resetNoMoreData();
            pageNo = 0;
        }
        // Only a first load swaps in the loading view; refresh and load-more keep the current list
        // on screen.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        presenter.getUserMedals(userId, new AppApiRepository.ResultCallback<BaseBean<List<MedalsListBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<MedalsListBean>> data) {
                if (data.getCode() == 0) {
                    List<MedalsListBean> dataList = data.getData();
                    if (dataList != null && dataList.size() > 0) {
                        // Only first loads and refreshes leave the loading or error view for the
                        // content.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        if (targetPage == 1) {
                            PAGE = 1;
                            medalList.clear();
                        } else {
                            PAGE++;
                        }
                        medalList.addAll(data.getData());
                        medalAdapter.notifyDataSetChanged();
                        if (data.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                // After a short first page, the no-more-data footer stops
                                // following the last item.
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        pageNo = 0;
                    } else {
                        // An empty result shows the no-data view on first load or refresh, and on
                        // load-more simply marks the end.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();

                        }
                    }
                } else {
                    // A nonzero code shows the fail view on first load or refresh; on load-more it
                    // only stops the footer.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // This runs on every success path, so a refresh spinner always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // A network error shows a toast, plus the network-error view on first load or
                // refresh.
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

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        isBlogger = getIntent().getIntExtra("isblogger", 0);
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    public void initImmersionBar() {
        // Sets a dark status bar font and, where supported, a white navigation bar with dark
        // icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page scan event on every resume, including returns from screens opened here.
        AdjustUtil.addPageScanEvent(mContext, 26);
    }

}
