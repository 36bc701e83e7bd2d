/*
 * Shows a dialog with a paged, pull-to-refresh list of user entries fetched through
 * AppApiRepository, where tapping a row opens that user's homepage. onCreateView builds the view,
 * and initView wires the retry button, the refresh layout and the RecyclerView, then starts the
 * first load. Every request goes through loadBloggers. Its callback merges the page into the
 * bloggers list and the bloggerById map, which the adapter reads, and updates the page counter,
 * the load-state layout and the refresh footer to match the result. The page field moves only when
 * a non-empty page arrives.
 */
package app.dialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import androidx.annotation.NonNull;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own close button.
 */
public class BloggerListDialog extends BaseDialog<BloggerListDialog> implements View.OnClickListener {

    public SmartRefreshLayout refreshLayout;
    public int pageSize = 10;
    /**
     * Last page number merged into the list. Load-more asks for page + 1, and a non-empty
     * first-page result resets it to 1.
     */
    public int page = 1;

    public Fragment fragment;
    public AppApiRepository api;
    public RecyclerView recyclerView;
    public CommonAdapter<MakeFriendsUserBean.MakeFriendsInfo> adapter;
    /**
     * Passed unchanged as the second argument of every list request.
     */
    public final int mode = 1;
    /**
     * Shared with the adapter by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    public List<MakeFriendsUserBean.MakeFriendsInfo> bloggers = new ArrayList<>();
    /**
     * Ids, as strings, of the entries already in bloggers, used to drop entries that appear again
     * on later pages.
     */
    public Map<String, MakeFriendsUserBean.MakeFriendsInfo> bloggerById = new HashMap<>();
    public WkRelativeLayout loadStateLayout;

    /**
     * The fragment supplies the lifecycle that the request repository is registered on.
     */
    public BloggerListDialog(Context context, Fragment fragment) {
        super(context);
        // Back press and outside taps are both blocked, so in this code the dialog closes only
        // through the close button handled in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.fragment = fragment;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_online_blogger_list, null);
        // initView runs before the view is returned, and it also starts the first request.
        initView(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Needs recyclerView already looked up. The adapter gets the bloggers list itself, not a copy.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new BloggerAdapter(mContext, R.layout.dialog_online_blogger_item, bloggers);
        recyclerView.setAdapter(adapter);
    }

    private void initView(View view) {

        api = new AppApiRepository();
        // A new repository is made for each created view and registered as an observer of the host
        // fragment's lifecycle, not the dialog's.
        fragment.getLifecycle().addObserver(api);

        view.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);

        loadStateLayout = view.findViewById(io.rong.imkit.R.id.wkRelativeLayout);
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry always restarts from page 1 as a first load, so a success resets the list
                // and the state layout.
                loadBloggers(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the loading state until a callback switches it to success, no data, failure or
        // network error.
        loadStateLayout.loadState();

        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last one merged. For example, with page at 2 this
                // asks for 3, and page becomes 3 only if that page comes back non-empty.
                loadBloggers(page + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadBloggers(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // The RecyclerView must be looked up before initRecyclerView, which sets its layout
        // manager and adapter.
        recyclerView = view.findViewById(io.rong.sight.R.id.recyclerview);

        initRecyclerView();

        // The initial load is tagged REFRESH rather than FISTLOAD. Every branch below treats the
        // two the same way.
        loadBloggers(1, HttpResult.HttpResultLoadState.REFRESH);

    }

    /**
     * The page argument is the page to request and shadows the field; the field is changed only
     * inside the callback. Nothing happens while api is null, which it is until initView has run.
     */
    public final void loadBloggers(int page, final HttpResult.HttpResultLoadState loadState) {
        if (api != null) {
            api.getBloggerList2(page, mode, new AppApiRepository.ResultCallback<BaseBean<MakeFriendsUserBean>>() {
                @Override
                public void onSuccess(BaseBean<MakeFriendsUserBean> bean) {
                    // A false status goes to the failure branch further down, whatever data came
                    // with it.
                    if (bean.isStatu()) {
                        if (bean.getData() != null
                                && bean.getData().getInfo() != null
                                && bean.getData().getInfo().size() != 0) {
                            // Only a first load or refresh marks the state layout as a success and
                            // turns load-more back on, since an earlier empty or failed first load
                            // may have turned it off.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (loadStateLayout != null) {
                                    loadStateLayout.loadSuccess();
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            }
                            // Page 1 replaces the list: the counter and both collections are reset
                            // before merging. Any other page raises the counter by one. That
                            // matches the requested page, because load-more always asks for page +
                            // 1.
                            if (page == 1) {
                                BloggerListDialog.this.page = 1;

                                bloggers.clear();
                                bloggerById.clear();
                            } else {
                                BloggerListDialog.this.page++;
                            }

                            if (bean.getData().getInfo() != null) {
                                for (MakeFriendsUserBean.MakeFriendsInfo info : bean.getData().getInfo()) {
                                    String accid = String.valueOf(info.getId());
                                    // An entry whose id is already in the map is skipped, so
                                    // overlapping pages do not list the same user twice.
                                    if (!bloggerById.containsKey(accid)) {//去除重复数据

                                        // Hidden entries are neither shown nor recorded in the
                                        // map.
                                        if (!info.isHidden()) {//是否是隐身状态的主播
                                            bloggers.add(info);
                                            bloggerById.put(accid, info);
                                        }

                                    }
                                }
                            }

                            if (adapter != null) {
                                // The whole adapter is refreshed because rows may have been both
                                // cleared and appended.
                                adapter.notifyDataSetChanged();
                            }
                            // isMore decides the footer. If more pages exist, load-more stays
                            // available. Otherwise the footer shows no more data, and on a first
                            // load or refresh it also stops following the content.
                            if (bean.getData().isMore()) {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (refreshLayout != null) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                            }

                        } else {
                            // Empty data on a first load or refresh shows the no-data state and
                            // turns off load-more. Empty data on a load-more marks the end of the
                            // list.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (loadStateLayout != null) {
                                    loadStateLayout.loadNoData();
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    } else {
                        // A false status on a first load or refresh shows the failure state and
                        // turns off load-more. On a load-more it only stops the footer animation.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            if (loadStateLayout != null) {
                                loadStateLayout.loadFail();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    // Every branch reaches this line, so a pull-to-refresh spinner stops as soon
                    // as any response arrives.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // The toast is shown for every error, including load-more failures.
                    WKToast.show(e.getDisplayMessage());

                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        if (loadStateLayout != null) {
                            loadStateLayout.loadNetError();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // A failed load-more only stops the footer. The page field is unchanged,
                        // so the next load-more asks for the same page again.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    // As in onSuccess, the refresh spinner is stopped whatever the load state.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button dismisses the dialog here.
        if (v.getId() == io.rong.imkit.R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Turns off the dim behind the dialog, then shows it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * Binds each entry to one row of the dialog_online_blogger_item layout.
     */
    public class BloggerAdapter extends CommonAdapter<MakeFriendsUserBean.MakeFriendsInfo> {

        public BloggerAdapter(Context context, int layoutId, List<MakeFriendsUserBean.MakeFriendsInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, MakeFriendsUserBean.MakeFriendsInfo info, int position) {
            // The row body and the view button both open the same homepage for this entry's id.
            holder.setOnClickListener(io.rong.imkit.R.id.ll_content, new ProfileClickListener(this, info));
            holder.setOnClickListener(R.id.tv_view, new ViewProfileClickListener(this, info));
            // The top spacer is visible only on the first row, and is hidden again when a view is
            // reused at another position.
            holder.setVisible(io.rong.imkit.R.id.view_top, position == 0);
            // The avatar is loaded with the application context together with the entry's avatar
            // status.
            GlideImageLoad.loadAvatar(mContext.getApplicationContext(), (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(io.rong.sight.R.id.iv_auditing), info.getAvatar(), info.getAvatar_status());
            // The online and call-status labels are set from the entry's online, call and sleep
            // values.
            UserInfoDataUtil.setUserOnlineStatusHome(info.getOnline(), info.getCall_status(), 1, info.getIssleep(), "", holder.getView(R.id.tv_online), (TextView) holder.getView(R.id.tv_call_status));
            holder.setText(io.rong.imkit.R.id.tv_name, info.getNickname());
            holder.setText(R.id.tv_id, "ID:" + info.getId());
            DressUpUtils.showAvatarFrame((ImageView) holder.getView(io.rong.sight.R.id.iv_avatar_frame), info.getAvatar_frame_id());
            // Badge ids are handed to DressUpUtils, which fills the sign and the four badge image
            // views.
            DressUpUtils.showHuizhangs(mContext, (ImageView) holder.getView(R.id.iv_bozhu_sign),
                    (ImageView) holder.getView(R.id.iv_huizhang1),
                    (ImageView) holder.getView(R.id.iv_huizhang2),
                    (ImageView) holder.getView(R.id.iv_huizhang3),
                    (ImageView) holder.getView(R.id.iv_huizhang4), 1, info.getBadge_ids());
        }

        /**
         * Keeps the adapter only to reach its context when it starts the homepage screen.
         */
        public class ProfileClickListener implements View.OnClickListener {

            private final BloggerAdapter adapter;
            private final MakeFriendsUserBean.MakeFriendsInfo info;

            public ProfileClickListener(BloggerAdapter adapter, MakeFriendsUserBean.MakeFriendsInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {
                PersonalHomepage2Activity.start(adapter.mContext, info.getId());
            }
        }

        public class ViewProfileClickListener implements View.OnClickListener {

            private final BloggerAdapter adapter;
            private final MakeFriendsUserBean.MakeFriendsInfo info;

            public ViewProfileClickListener(BloggerAdapter adapter, MakeFriendsUserBean.MakeFriendsInfo info) {
                this.adapter = adapter;
                this.info = info;
            }

            @Override
            public void onClick(View v) {
                PersonalHomepage2Activity.start(adapter.mContext, info.getId());
            }
        }
    }
}
