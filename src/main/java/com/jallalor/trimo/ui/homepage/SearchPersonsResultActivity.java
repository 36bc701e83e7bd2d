/*
 * Shows people search results for a query typed into a search box that starts out filled from the
 * launch extra. initData creates the repository and ties it to the lifecycle; initView then wires
 * the box, the clear and cancel buttons, a state layout and a load-more list, and runs the first
 * load. Every load goes through loadData, which reads the box text, calls searchAccount2 and maps
 * the callback onto the state layout (loading, content, no data, failure, network error) and onto
 * the list footer. Results live in one list shared with SearchResultAdapter, which each successful
 * page-one load clears and refills.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SearchPersonsResultActivity extends BaseAsyncActivity implements View.OnClickListener {
    public EditText searchEditText;
    public ImageView clearButton;

    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CommonAdapter<InfoBean> adapter;
    /**
     * Backing list handed to SearchResultAdapter by reference; loadData changes it in place and
     * then calls notifyDataSetChanged, so replacing it with a new list would cut it off from the
     * adapter.
     */
    public List<InfoBean> results = new ArrayList<>();


    public AppApiRepository presenter;

    /**
     * Id of the last row in results after each non-empty success; a page-one load resets it to 0.
     */
    public int lastId = 0;
    /**
     * Holds the launch extra at first, then is overwritten with the trimmed box text on each load
     * or search action.
     */
    public String searchKey;

    /**
     * Starts the screen with the query under the "searchKey" extra, which initData reads back and
     * initSearchInput then puts into the box.
     */
    public static void launch(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchPersonsResultActivity.class);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_search_persons_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化presenter
        presenter = new AppApiRepository();
        // Registering the repository as a lifecycle observer ties it to this activity; onDestroy
        // removes it again.
        getLifecycle().addObserver(presenter);
        searchKey = getIntent().getStringExtra("searchKey");
    }

    /**
     * 加载数据
     *
     * @param mPage     数据页码
     * @param loadState 数据加载的模式
     */
    public void loadData(final int mPage, HttpResult.HttpResultLoadState loadState) {
        // The box text, not the launch extra, is the query. A blank box shows the no-data state
        // and sends no request. The search takes no page or last id, so a load-more only ends the
        // footer instead of fetching the same rows again.
        searchKey = searchEditText.getText().toString().trim();
        // Load-more is checked before the empty check, so scrolling down with a cleared box still
        // closes the footer instead of showing the no-data state.
        if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (TextUtils.isEmpty(searchKey)) {
            stateLayout.loadNoData();
            return;
        }
        // A page-one load reopens a footer that an earlier no-data or failure result may have
        // disabled or marked as finished, and it restarts lastId.
        if (mPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only FISTLOAD, which the initial load, the retry button and the search key all use,
        // shows the full-screen progress view.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();//加载进度条
        }
        presenter.searchAccount2(
                searchKey, 0, new AppApiRepository.ResultCallback<BaseBean<SearchBookBean>>() {
                    @Override
                    public void onSuccess(BaseBean<SearchBookBean> bean) {
                        // Code 0 counts as success; any other code takes the failure branch even
                        // when data is present.
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadSuccess();//内容页
                                }
                                // Page one replaces the list and sets PAGE to 1; any other page
                                // appends and advances PAGE, so PAGE tracks the last page shown.
                                if (mPage == 1) {
                                    PAGE = 1;
                                    results.clear();
                                    results.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    results.addAll(bean.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                                // A full page (size equal to PAGE_SIZE) leaves load-more open, and
                                // a shorter one marks the end. On first load or refresh it also
                                // stops the footer from following the last item. For example, if
                                // PAGE_SIZE were 20, then 20 rows keep the footer open and 7 rows
                                // end it.
                                if (bean.getData().getList().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // results cannot be empty here because a non-empty list was just
                                // added, so the last index is valid.
                                lastId = results.get(results.size() - 1).getId();
                            } else {
                                // An empty or missing list on first load or refresh shows no-data
                                // and disables load-more; during load-more it only ends the
                                // footer.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A non-zero code on first load or refresh shows the failure state and
                            // disables load-more; in other cases the footer is closed without
                            // marking no-more-data.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Refresh is ended at the close of every onSuccess path, whatever the code
                        // or the list size.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error first shows its display message as a toast. It then follows the
                        // same pattern as the failure branch, but uses the network-error state.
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
    public void initView() {
        searchEditText = (EditText) findViewById(R.id.cet_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        // This must run before loadData at the end of initView, because it puts the launch query
        // into the box that loadData reads.
        initSearchInput();
        clearButton.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);

        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        // Retry runs a full first load of page one with whatever text is in the box.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // The progress state is shown at once, before the first request goes out.
        stateLayout.loadState();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // With pull-to-refresh disabled here, auto load-more near the list end is the only gesture
        // that calls loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after PAGE, which loadData answers by closing the footer.
                loadData(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // The adapter must exist before the first load, because the success callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter also gets the activity, which it uses for string lookups.
        adapter = new SearchResultAdapter(this, mContext, R.layout.layout_search_persons_item, results);
        recyclerView.setAdapter(adapter);
    }

    private void initSearchInput() {
        //对输入框进行监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows whenever the box holds any text, including spaces only,
                // because this check does not trim.
                if (!TextUtils.isEmpty(editable.toString())) {
                    CommonHelper.setViewVisibility(clearButton, View.VISIBLE); //显示清除按钮
                } else {
                    CommonHelper.setViewVisibility(clearButton, View.GONE); //隐藏清除按钮
                }
            }
        });

        //监听回车键执行搜索操作
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索按钮隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query only shows a toast and leaves the keyboard open. A real query
                    // hides the keyboard and starts a first load.
                    searchKey = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast(getString(R.string.input_id_or_nickname_please));
                        return true;
                    }
                    KeyBoardUtil.closeKeyBoard(mContext, searchEditText);
                    loadData(1, HttpResult.HttpResultLoadState.FISTLOAD);
                    return true;
                }
                // Other editor actions return false, so their default handling still runs.
                return false;
            }
        });
        // Set after the watcher is added, so afterTextChanged runs and shows the clear button for
        // a query that arrives already filled in.
        searchEditText.setText(searchKey);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clearing the box fires the watcher, which hides the clear button; the results on
            // screen stay until the next load.
            searchEditText.setText("");
        } else if (id == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // presenter释放
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
