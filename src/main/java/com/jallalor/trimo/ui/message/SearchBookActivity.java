/*
 * Search screen that keeps a keyword history and lists the user entries returned for a keyword. A
 * search starts from the keyboard's search action, a history tag or the retry button, and each of
 * these goes through search(). search() stores the trimmed keyword, closes the keyboard and
 * requests page one in the first-load state. requestSearchResults reads the input field when it
 * sends and, in its callbacks, fills the shared result list and moves the load-state layout
 * between loading, content, empty, failure and network-error states. History tags are reloaded
 * from the table after each save or clear.
 */
package com.jallalor.trimo.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.database.HistoryTable;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.core.content.ContextCompat;

public class SearchBookActivity extends BaseAsyncActivity implements View.OnClickListener {

    public ClearEditText searchInput;
    public TextView cancelButton;

    public LinearLayout historyContainer;
    public TagFlowLayout historyFlowLayout;
    /**
     * Keyword store behind the history tags; historyList mirrors it and is reloaded from it by
     * refreshHistory after each insert or clear.
     */
    public HistoryTable historyTable;
    /**
     * The same list object is handed to historyAdapter, so it is always cleared and refilled in
     * place rather than replaced.
     */
    public ArrayList<String> historyList;
    public TagAdapter<String> historyAdapter;
    public ImageView deleteHistoryButton;

    public RecyclerView resultRecyclerView;
    public CommonAdapter<InfoBean> resultAdapter;
    /**
     * Shared with resultAdapter through its constructor; requestSearchResults changes it in place
     * and then notifies the adapter.
     */
    public List<InfoBean> resultList = new ArrayList<>();
    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy.
     */
    public AppApiRepository searchRequest;
    public com.jallalor.yyhj_lib.widget.WkRelativeLayout loadStateLayout;
    public SmartRefreshLayout refreshLayout;
    /**
     * Id of the last row in resultList after a non-empty response; reset to 0 whenever page 1 is
     * requested.
     */
    public int lastId = 0;

    @Override
    public int setContentView() {
        return R.layout.layout_search_book;
    }

    /**
     * Creates the search client and the history store; historyList must exist before
     * initHistoryView passes it to the tag adapter.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        searchRequest = new AppApiRepository();
        getLifecycle().addObserver(searchRequest);
        historyTable = HistoryTable.getInstance(this);
        historyList = new ArrayList<>();
    }

    /**
     * Order matters here: initHistoryView must create historyAdapter before refreshHistory
     * notifies it, and loadStateLayout and refreshLayout must be set before any search can reach
     * requestSearchResults.
     */
    @Override
    public void initView() {
        initSearchInput();
        initHistoryView();
        refreshHistory();
        loadStateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry reruns search(), which saves the current input again and reloads page one as a
        // first load.
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                search();
            }
        });
        // Starts in the content state; the loading state is only shown once a search begins.
        loadStateLayout.loadSuccess();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Refresh and load-more both start disabled; requestSearchResults enables load-more when
        // page 1 is requested and disables it again after an empty, failed or errored first load
        // or refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The search request carries no page or lastId and always answers the first page,
                // so there is no next page to ask for.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads page one in the REFRESH state, which updates the load-state layout on
                // the result but skips the loading state that a first load shows.
                requestSearchResults(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        resultRecyclerView = findViewById(R.id.recyclerview);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this activity for string lookups and shares resultList, so rows follow
        // every change made to that list.
        resultAdapter = new SearchBookAdapter(this, mContext, R.layout.layout_search_book_item, resultList);
        resultRecyclerView.setAdapter(resultAdapter);
    }

    private void initSearchInput() {
        searchInput = findViewById(R.id.cet_content);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input shows a toast and still returns true, so the
                    // action counts as handled but no request is sent.
                    if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        showToast(getString(R.string.please_enter_the_search_keyword));
                        return true;
                    }
                    // 保存搜索历史
                    search();
                    return true;
                }
                return false;
            }
        });
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Launches this screen with no extras; nothing is read from the intent.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SearchBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty keywords are ignored; a non-empty one is inserted and the tags reloaded from the
     * table, so their order and any duplicates follow whatever HistoryTable returns.
     */
    public void saveHistory(String search) {
        if (!TextUtils.isEmpty(search)){
            historyTable.insertData(search);
            refreshHistory();
        }
    }

    /**
     * Empties the table and reloads, which hides the history container because the list becomes
     * empty.
     */
    public final void clearHistory() {
        historyTable.clearAll();
        refreshHistory();
    }

    /**
     * Removes one keyword from the table only; the tags are not refreshed here, so refreshHistory
     * must be called afterwards for the view to change.
     */
    public final void deleteHistory(String historyKey) {
        historyTable.delSearch(historyKey);
    }

    public final void initHistoryView() {
        historyContainer = findViewById(R.id.ll_search_history);
        historyFlowLayout = findViewById(R.id.float_search_history_layout);
        historyAdapter = new TagAdapter<String>(historyList) {
            @SuppressLint("ResourceType")
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a TextView built in code with a 25dp minimum height, 10dp side
                // padding and 5dp right and bottom margins, all converted to pixels through
                // DensityUtil.
                TextView textView = new TextView(mContext);
                ViewGroup.MarginLayoutParams  layoutParams =
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 5);
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, 5);
                textView.setMinHeight(DensityUtil.dp2px(mContext, 25));
                textView.setPadding(DensityUtil.dp2px(mContext, 10), 0, DensityUtil.dp2px(mContext, 10), 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setBackgroundResource(R.drawable.shape_eaeaea_100radius_bg);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.color_010101));
                textView.setText(s);
                textView.setLayoutParams(layoutParams);
                return textView;
            }
        };
        historyFlowLayout.setAdapter(historyAdapter);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag puts its keyword into the field and runs a full search, which also
                // saves it to history again.
                fillKeyword(historyList.get(position));
                return false;
            }
        });
        deleteHistoryButton = findViewById(R.id.iv_delete_search_history);
        deleteHistoryButton.setOnClickListener(this);
    }

    /**
     * 搜索结果
     * @param page 页数
     * @param loadState 加载状态
     */
    public void requestSearchResults(final int page, final HttpResult.HttpResultLoadState loadState) {
        // Page 1 starts a fresh result set: load-more is re-enabled, its no-more-data flag cleared
        // and lastId reset to 0.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only a first load switches the layout to its loading state.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            loadStateLayout.loadState();
        }
        // The keyword is read from the field at send time; page is not sent with the request and
        // is only used below to choose between replacing and appending rows.
        searchRequest.searchAccount2(searchInput.getText().toString().trim(), 0,
                new AppApiRepository.ResultCallback<BaseBean<SearchBookBean>>() {
                    @Override
                    public void onSuccess(BaseBean<SearchBookBean> result) {
                        // Code 0 counts as success; any other code goes to the failure branch.
                        if (result.getCode() == 0) {
                            // A null data object, a null list and an empty list all count as no
                            // results.
                            if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    loadStateLayout.loadSuccess();
                                }
                                // Page 1 replaces the list and sets the inherited PAGE to 1; any
                                // other page appends rows and advances PAGE by one.
                                if (page == 1) {
                                    SearchBookActivity.this.PAGE = 1;
                                    resultList.clear();
                                    resultList.addAll(result.getData().getList());
                                    resultAdapter.notifyDataSetChanged();
                                } else {
                                    SearchBookActivity.this.PAGE ++;
                                    resultList.addAll(result.getData().getList());
                                    resultAdapter.notifyDataSetChanged();
                                }
                                // A page whose size equals PAGE_SIZE leaves load-more open, and a
                                // shorter one marks no more data; for example, if PAGE_SIZE were
                                // 20, 20 rows would allow another load while 7 would end it.
                                if (result.getData().getList().size() == SearchBookActivity.this.PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // resultList cannot be empty here because at least one row was
                                // just added, so the last index is valid.
                                lastId = resultList.get(resultList.size() - 1).getId();
                            } else {
                                // No results on a first load or refresh show the empty state and
                                // disable load-more; on a later page only the footer is closed and
                                // the rows already shown stay.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    loadStateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A non-zero code shows the failure state on a first load or refresh;
                            // on a later page it only ends the load-more indicator.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                loadStateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Runs on every success path, ending any refresh indicator even when this
                        // load was not a refresh.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The error message is shown first, then handled like a failed code but
                        // with the network-error state.
                        showToast(e.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            loadStateLayout.loadNetError();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        refreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * Reloads the tags in place from the table, then shows or hides their container;
     * historyAdapter must already exist.
     */
    public final void refreshHistory() {
        historyList.clear();
        historyList.addAll(historyTable.selectAllData());
        historyAdapter.notifyDataChanged();
        updateHistoryVisibility();
    }

    /**
     * Moves the cursor to the end of the inserted text before searching.
     */
    public final void fillKeyword(String keyword) {
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.getText().length());
        // 保存搜索历史
        search();
    }

    /**
     * With no keywords the container is set to GONE, so it takes no space in the layout.
     */
    public final void updateHistoryVisibility() {
        if (historyList != null && historyList.size() > 0) {
            CommonHelper.setViewVisibility(historyContainer, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(historyContainer, View.GONE);
        }
    }

    /**
     * Common entry for every search trigger; it does not check for empty input itself, so an empty
     * keyword is not saved but the request is still sent.
     */
    public final void search() {
        saveHistory(searchInput.getText().toString().trim());
        KeyBoardUtil.closeKeyBoard(this);
        requestSearchResults(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener: cancel goes back and the delete icon clears all
        // history.
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.iv_delete_search_history:
                clearHistory();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the search client before the base teardown, pairing with the addObserver
        // call in initData.
        getLifecycle().removeObserver(searchRequest);
        super.onDestroy();
    }
}
