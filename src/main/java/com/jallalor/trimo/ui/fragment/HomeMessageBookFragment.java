/*
 * Shows a contact list fetched from the server, with a search box that narrows it. loadBookList
 * fills allBooks and adds pinyin initials to each entry. filterBooks then copies the matching
 * entries into filteredBooks, sortBooks orders them, and the adapter is told to redraw. Typing
 * reruns the same filter, sort and notify steps after a 200 ms pause. The fetch runs on the first
 * visible lazy load, and again on pull-to-refresh, on retry or through autoRefreshIfReady.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BookBean;
import com.jallalor.networklib.bean.BookListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.PinYinUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class HomeMessageBookFragment extends BaseRxLazyFragment implements View.OnClickListener {

    public CommonAdapter<BookBean> adapter;
    /**
     * Rows currently shown. The adapter holds this same list, so it is only cleared and refilled
     * in place, and each change is followed by notifyDataSetChanged.
     */
    public List<BookBean> filteredBooks = new ArrayList<>();

    public AppApiRepository presenter;

    /**
     * Every entry from the last fetch that returned code 0. It is kept across failed fetches and
     * is the source for each search.
     */
    public List<BookBean> allBooks = new ArrayList<>();

    /**
     * Trimmed search text. It is null until the first search runs, and filterBooks treats null
     * like empty, so every entry is shown.
     */
    public String keyword;
    public Handler handler = new Handler();

    /**
     * The pending debounced search, kept so that the next keystroke can cancel it before it runs.
     */
    public Runnable searchRunnable;
    public FrameLayout tipLayout;

    public ImageView closeTipView;
    public RecyclerView recyclerView;


    /**
     * Set once the user closes the tip. After that, filterBooks no longer shows the tip again for
     * empty results.
     */
    public boolean closeTipClicked = false;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageBookAdapter(this, mContext, R.layout.layout_message_book_item, filteredBooks);
        recyclerView.setAdapter(adapter);
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Debounce: typing "a" and then "b" within 200 ms removes the first runnable and
                // posts a new one, so filtering runs once, 200 ms after the last keystroke.
                try {
                    if (searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The text is read when the runnable runs, not when it is posted, so
                            // it reflects the latest edit.
                            keyword = editable.toString().trim();
                            filterBooks();
                            sortBooks();
                            adapter.notifyDataSetChanged();
                        }
                    };
                    handler.postDelayed(searchRunnable, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadBookList() {
        // Until onCreateView has run initView, the presenter and views are null, so no fetch is
        // attempted.
        if (!isPrepared) {
            return;
        }
        presenter.getMessageFriend2(new AppApiRepository.ResultCallback<BaseBean<BookListBean>>() {
            @Override
            public void onSuccess(BaseBean<BookListBean> booksBaseBean) {
                // Code 0 means success. Any other code shows the failure state and leaves allBooks
                // unchanged.
                if (booksBaseBean.getCode() == 0) {
                    allBooks.clear();
                    if (booksBaseBean.getData() != null && booksBaseBean.getData().getList() != null && booksBaseBean.getData().getList().size() > 0) {
                        allBooks.addAll(booksBaseBean.getData().getList());
                        // Pinyin initials are computed once per fetch. sortBooks uses the head
                        // pinyin to break ties.
                        for (BookBean bookBean : allBooks) {
                            bookBean.setHeadPinyin(PinYinUtil.getPinYinHeadChar(bookBean.getName()));
                            bookBean.setPinyin(PinYinUtil.getPinYinHeadStr(bookBean.getName()));
                        }
                        filterBooks();
                        sortBooks();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty server list still goes through filterBooks so that the no-data
                        // state and the tip appear. Sorting is skipped because nothing is left.
                        filterBooks();
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    stateLayout.loadFail();
                }
                // Stops the pull-to-refresh spinner whatever the response code was.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
                refreshLayout.finishRefresh();
            }
        });
    }

    public EditText searchEdit;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;

    private void initView() {
        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        // searchEdit must be found before initSearchWatcher attaches its listener.
        searchEdit = rootView.findViewById(R.id.cet_search);
        initSearchWatcher();
        tipLayout = rootView.findViewById(R.id.fl_tip);
        closeTipView = rootView.findViewById(R.id.iv_close_tip);
        closeTipView.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.transparent);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadBookList();
            }
        });
        stateLayout.setDefault_loadNoData(getString(R.string.book_no_data_tip));
        stateLayout.loadState();
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);//启用刷新
        // Load more is off, so normally only onRefresh fires. Both callbacks refetch the whole
        // list, because loadBookList takes no page.
        refreshLayout.setEnableLoadMore(false);//禁止加载
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadBookList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadBookList();
            }
        });
        // The adapter is created last. filterBooks also depends on stateLayout and tipLayout,
        // which are set above.
        initRecyclerView();
    }

    /**
     * Orders rows by total fraction, highest first, and breaks ties by head pinyin in ascending
     * order. For example, 12.5 sorts before 3, and at equal scores "a" sorts before "b". Any
     * exception makes the pair compare as equal.
     */
    public final void sortBooks() {
        Collections.sort(filteredBooks, new Comparator<BookBean>() {
            @Override
            public int compare(BookBean o1, BookBean o2) {
                try {
                    int result = Double.valueOf(o2.getTotalfraction()).compareTo(Double.valueOf(o1.getTotalfraction()));
                    if (result == 0) {
                        return o1.getHeadPinyin().compareTo(o2.getHeadPinyin());
                    } else {
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Acts only after the first load has happened. autoRefresh plays the refresh animation and
     * fires onRefresh, which reloads the list.
     */
    public void autoRefreshIfReady() {
        if (isPrepared && mHasLoadedOnce) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The match is a case-sensitive substring test on the name. For example, keyword "an" keeps
     * "Jan" but not "Anna". Empty or null names never match a non-empty keyword.
     */
    public final void filterBooks() {
        filteredBooks.clear();
        if (null != allBooks && allBooks.size() > 0) {
            if (!TextUtils.isEmpty(keyword)) {
                for (BookBean book : allBooks) {
                    if (!TextUtils.isEmpty(book.getName()) && book.getName().contains(keyword)) {
                        filteredBooks.add(book);
                    }
                }
            } else {
                filteredBooks.addAll(allBooks);
            }
        }

        // An empty result shows the no-data state and the tip, unless the user has closed the tip.
        // Any result hides the tip.
        if (filteredBooks.size() > 0) {
            stateLayout.loadSuccess();
            CommonHelper.setViewVisibility(tipLayout, View.GONE);
        } else {
            stateLayout.loadNoData();
            if (!closeTipClicked) {
                CommonHelper.setViewVisibility(tipLayout, View.VISIBLE);
            }
        }
    }

    /**
     * Clears the loaded flag so that the next lazyLoad fetches again. Resetting no-more-data needs
     * the refresh layout, so that step is skipped before the view exists.
     */
    public void resetLoadState() {
        mHasLoadedOnce = false;
        if (!isPrepared) {
            return;
        }
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void lazyLoad() {
        // The flag is set before the asynchronous fetch starts, so repeated visibility callbacks
        // start only one load.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            loadBookList();
        }
    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised once, then reused whenever the fragment's view is
        // recreated. isPrepared is set before lazyLoad so that lazyLoad's guard passes.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.layout_message_book_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A reused view may still be attached to its old container, and a view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_tip) {
            closeTipClicked = true;
            CommonHelper.setViewVisibility(tipLayout, View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending debounced search so that it cannot run after the fragment is
        // destroyed.
        getLifecycle().removeObserver(presenter);
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
