/*
 * Shows the user's backpack as a four-column grid of owned props and loads it from the server
 * through AppApiRepository. initView sets up the status-bar spacer, the loading layout, the
 * SmartRefreshLayout and the RecyclerView, then starts the first load. loadPackages fills the
 * shared packages list, which PackageAdapter renders and reads directly, and drives the loading
 * layout and footer states from the result. showNewbieGuide highlights the area in targetBounds.
 * When that guide is removed it opens TaskActivity and sets pendingRefresh, which onResume
 * consumes on return.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.PropDetailDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MinePackageActivity extends BaseAsyncActivity {
    public WkRelativeLayout loadingLayout;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    /**
     * A PackageAdapter built over the packages list below, so adding to or clearing that list
     * followed by notifyDataSetChanged is how new rows appear.
     */
    public CommonAdapter<PackageBean> adapter;

    /**
     * The one list behind the grid: loadPackages appends to it, page 1 and the guide clear it, and
     * PackageAdapter indexes it directly in onViewAttachedToWindow.
     */
    public List<PackageBean> packages = new ArrayList<>();

    /**
     * Replaced with a new dialog on each item click by PackageItemClickListener, so it holds only
     * the most recently opened dialog.
     */
    public PropDetailDialog propDetailDialog;

    /**
     * Created in initData and observed by the lifecycle until onDestroy; initView's first load
     * calls it, so it must exist before initView runs.
     */
    public AppApiRepository presenter;

    /**
     * Id of the last item in packages after each non-empty successful load, and reset to 0
     * whenever page 1 is requested.
     */
    public int lastPackageId = 0;

    // 新手引导返回刷新标记
    public boolean pendingRefresh = false;

    // 引导结束时是否清空列表
    public boolean dataDirty;

    // 第一个Item的倒计时组件
    public View firstCountdownView;

    /**
     * Screen area that showNewbieGuide pads by 7dp on each side to build its highlight; it must be
     * filled before that method runs.
     */
    public final Rect targetBounds = new Rect();

    @Override
    public int setContentView() {
        return R.layout.layout_mine_package;
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text; the navigation bar turns white with dark icons only on devices
        // that support dark navigation icons.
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
    public void initData(Bundle savedInstanceState) {
        // Added as a lifecycle observer so it follows this activity's lifecycle; onDestroy removes
        // it again before calling super.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer view to the real status-bar height, so content starts below the status
        // bar.
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);
        setTitleText(getString(R.string.beibao));

        loadingLayout = findViewById(R.id.wkRelativeLayout);
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry from the error or empty view restarts from page 1 as a first load, so the
                // loading layout shows its loading state again.
                loadPackages(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Starts in the content state; the first load right after switches it to loading.
        loadingLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more both start disabled; auto load-more and footer following
        // only matter once load-more is turned on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the inherited PAGE counter, e.g. PAGE 1 requests 2; PAGE
                // moves only when that load returns items.
                loadPackages(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPackages(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        initRecyclerView();

        // Initial load; presenter must already exist from initData.
        loadPackages(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the presenter stops following this lifecycle.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MinePackageActivity.class));
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Four columns per row, which is why PackageAdapter treats positions 0 to 3 as the top
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter gets this activity so it can read packages and record the first row's
        // countdown view.
        adapter = new PackageAdapter(this,mContext, R.layout.layout_mine_package_item, packages);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the backpack and merges the reply into packages. The loadState decides the UI path:
     * FISTLOAD and REFRESH drive the full-screen loading layout, while LOADMORE only touches the
     * refresh footer.
     */
    public void loadPackages(final int page, HttpResult.HttpResultLoadState loadState) {
        // Any page-1 request turns off load-more, clears the no-more-data flag and resets
        // lastPackageId before the request goes out.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.resetNoMoreData();
            lastPackageId = 0;
        }

        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadingLayout.loadState();
        }

        presenter.getBackPack2(new AppApiRepository.ResultCallback<BaseBean<List<PackageBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageBean>> data) {
                // A code of 0 is success; a non-zero code is handled below like a failed first
                // load or load-more.
                if (data.getCode() == 0) {
                    if (data.getData() != null && data.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadingLayout.loadSuccess();
                        }

                        // Page 1 resets PAGE and replaces the list; any other page appends and
                        // advances PAGE by one, e.g. from 2 to 3.
                        if (page == 1) {
                            PAGE = 1;
                            packages.clear();
                        } else {
                            PAGE++;
                        }

                        for (PackageBean packageBean: data.getData()) {
                            // Fills each item's icon and display name from locally stored prop
                            // config looked up by propid, before the item is added, so the adapter
                            // has both fields when it binds.
                            EmoticonsConfBean.EmoticonsConfListBean charmBean = SaveJsonUtil.getPropConfById(mContext, packageBean.getPropid());
                            packageBean.setPropIcon(charmBean.getIcon());
                            packageBean.setPropName(SaveJsonUtil.getPropNameByBean(charmBean));
                            packages.add(packageBean);
                        }

                        adapter.notifyDataSetChanged();

                        // A full page (exactly PAGE_SIZE items) means more may follow. A shorter
                        // page marks no more data, and on a first load or refresh also stops the
                        // footer following the list.
                        if (data.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }

                        // The list is non-empty here because items were just added.
                        lastPackageId = packages.get(packages.size() - 1).getId();

                    } else {
                        // An empty success shows the no-data view on a first load or refresh; on
                        // load-more it only marks the footer as having no more data.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadingLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    // After any code-0 reply, resetState runs 100 ms later on the refresh layout's
                    // message queue, giving the list time to update first.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetState();
                        }
                    }, 100);

                } else {
                    // A non-zero code shows the fail view on a first load or refresh; on load-more
                    // it just ends the footer animation so the user can try again.
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        loadingLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                // Called on every reply path so a refresh spinner never stays visible.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    loadingLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }

                refreshLayout.finishRefresh();
            }
        });
    }

    private void resetState() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before resetState runs, so returning from TaskActivity triggers it
        // only once.
        if (pendingRefresh) {
            pendingRefresh = false;
            resetState();
        }
    }

    private void showNewbieGuide() {
        // Grows targetBounds by 7dp per side; e.g. at 3 px per dp, a target from top 100 to bottom
        // 300 becomes 79 to 321 px.
        final Rect highLayoutBounds = new Rect(targetBounds.left - DensityUtil.dp2px(mContext,7), targetBounds.top - DensityUtil.dp2px(mContext,7), targetBounds.right + DensityUtil.dp2px(mContext,7), targetBounds.bottom + DensityUtil.dp2px(mContext,7));

        // Builds a single-page guide with a rounded highlight over that area. The page can't be
        // cancelled by tapping anywhere, and alwaysShow makes it appear on every call.
        NewbieGuide.with(this)
                .setLabel("guide3")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // When dataDirty is set, the list is emptied and the no-data view shown,
                        // and the cached first countdown view is dropped because that row no
                        // longer exists.
                        if (dataDirty) {
                            loadingLayout.loadNoData();
                            firstCountdownView = null;
                            packages.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // Set before TaskActivity starts so onResume knows it is returning from
                        // the guide flow.
                        pendingRefresh = true;
                        TaskActivity.newInstance(mContext);
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(highLayoutBounds), HighLight.Shape.ROUND_RECTANGLE,DensityUtil.dp2px(mContext,17))
                        .setLayoutRes(R.layout.layout_newer_guide4, R.id.tv_look)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                LinearLayout guide4Layout = view.findViewById(R.id.ll_guide4);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guide4Layout.getLayoutParams();
                                // Puts the guide's content directly under the padded highlight,
                                // e.g. a top margin of 321 px in the example above.
                                layoutParams.topMargin = highLayoutBounds.bottom;
                            }
                        }))
                .show();
    }
}
