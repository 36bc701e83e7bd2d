/*
 * Shows the blogger's credit breakdown for the current month as a fixed list of 21 rows. The first
 * time the page is both built and visible, it shows a loading state and requests the scores
 * through AppApiRepository.loadCreditscore. On success it rebuilds the rows with "--"
 * placeholders, puts the returned scores into rows whose key matches a key in the response map,
 * and refreshes the adapter. A false status, null data and a network error each map to a different
 * state in stateLayout, and the retry button repeats the whole load through reloadData.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerCreditMonthDetailsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 博主信用-当月明细
 */
public class BloggerCreditMonthDetailsFragment extends BaseRxLazyFragment {

    /**
     * Cached across onCreateView calls so the view is inflated only once.
     */
    public View rootView;
    /**
     * Shown while stateLayout shows loading or an error, and hidden once data arrives so the list
     * can take its place.
     */
    public NestedScrollView scrollView;
    public WkRelativeLayout stateLayout;

    //recyclerview
    public RecyclerView recyclerView;
    public CommonAdapter<BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean> adapter;
    /**
     * The adapter keeps this same list object, so populateDetailList clears and refills it in
     * place; handing the adapter a new list would leave it showing the old rows.
     */
    public List<BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean> detailList = new ArrayList<>();

    /**
     * Registered as a lifecycle observer in initView and removed in onDestroy.
     */
    public AppApiRepository requestHelper; //请求服务

    /**
     * 重新加载数据
     */
    private void reloadData() {

        // Shows the loading state and hides the list before the request, so a retry after an error
        // looks the same as the first load.
        CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
        stateLayout.loadState();
        CommonHelper.setViewVisibility(recyclerView, View.GONE);
        //查询数据
        requestData();

    }

    private void setupRecyclerView() {
        //初始化recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new CommonAdapter<BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean>(mContext,
                R.layout.layout_blogger_credit_month_detail_item, detailList) {

            @Override
            public void convert(ViewHolder holder, BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean bean, int position) {
                // The top spacer is visible only on the first row.
                holder.setVisible(R.id.view_top, position == 0);

                // Each row reads as the label and a full-width colon in grey, then the formatted
                // score in bold in the accent color.
                SpanUtils.with((TextView) holder.getView(R.id.tv_content))
                        .append(bean.getName() + "：")
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                        .append(Util.formatMoneyNotUnit(bean.getScore()))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                        .create();

            }
        };

        recyclerView.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Building the view and marking the fragment prepared happen once, and lazyLoad is then
        // tried at once in case the page is already visible.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_blogger_credit_month_details_f, null);
            //初始化控件
            initView();

            //查询数据
            isPrepared = true;
            lazyLoad();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果被加过parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        requestHelper = new AppApiRepository();
        // Attaches the request helper to this fragment's lifecycle before any request can be made.
        getLifecycle().addObserver(requestHelper);

        scrollView = rootView.findViewById(R.id.nestedScrollView);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.white);
        stateLayout.setbCenterAlign(false);

        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                reloadData();
            }
        });
        // The state layout starts in loading, which stays until requestData reports a result.
        stateLayout.loadState();

        recyclerView = rootView.findViewById(R.id.recyclerview);
        setupRecyclerView();

    }

    @Override
    public void lazyLoad() {
        // Requires the view to be built, the page to be visible and no earlier load. A retry skips
        // this check by calling reloadData directly, so mHasLoadedOnce limits only the automatic
        // load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        //加载数据
        mHasLoadedOnce = true;

        reloadData();

    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy(), so the helper is detached while the
        // lifecycle is still valid.
        getLifecycle().removeObserver(requestHelper);
        super.onDestroy();
    }

    public final void requestData() {
        requestHelper.loadCreditscore(new AppApiRepository.ResultCallback<BaseBean<BloggerCreditMonthDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerCreditMonthDetailsBean> bloggerCreditMonthDetailsBeanBaseBean) {

                // A false status shows the fail state, and a true status with null data shows the
                // no-data state. Success with an empty or missing map still shows all 21 rows with
                // "--".
                if (bloggerCreditMonthDetailsBeanBaseBean.isStatu()) {
                    if (bloggerCreditMonthDetailsBeanBaseBean.getData() != null) {

                        stateLayout.loadSuccess();

                        CommonHelper.setViewVisibility(scrollView, View.GONE);
                        CommonHelper.setViewVisibility(recyclerView, View.VISIBLE);

                        //填充detailList
                        populateDetailList();

                        //检查是否有分数
                        if (bloggerCreditMonthDetailsBeanBaseBean.getData().getList() != null &&
                                bloggerCreditMonthDetailsBeanBaseBean.getData().getList().size() > 0) {

                            Map<String, Double> result = bloggerCreditMonthDetailsBeanBaseBean.getData().getList();

                            // For each row, the response map is scanned for an entry whose key
                            // equals the row's key, and the first match is used. For example, a
                            // map of {"jt": 5.0} sets the jt row's score to "5.0" and leaves the
                            // other rows at "--". Map keys with no matching row are ignored.
                            for (BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean bloggerCreditMonthDetailsListBean : detailList) {
                                for (Map.Entry<String, Double> entry : result.entrySet()) {
                                    if (bloggerCreditMonthDetailsListBean.getMark().equals(entry.getKey())) {
                                        bloggerCreditMonthDetailsListBean.setScore(String.valueOf(entry.getValue()));
                                        break;
                                    }
                                }
                            }

                        }

                        //刷新数据
                        adapter.notifyDataSetChanged();


                    } else {
                        stateLayout.loadNoData();
                    }

                } else {
                    stateLayout.loadFail();
                }

            }

            @Override
            public void onError(ApiException e) {
                // Shows the error's display message, then the network-error state, whose retry
                // button calls reloadData.
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * 填充detailList
     */
    public final void populateDetailList() {

        //清空list
        detailList.clear();

        // Rows are added in display order, each with a short key, a label from string resources
        // and "--". Rows whose key has no entry in the response keep that "--".
        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("jt", getString(R.string.txt_blogger_credit_month_details1), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("spqjt", getString(R.string.txt_blogger_credit_month_details2), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("online-wj", getString(R.string.txt_blogger_credit_month_details3), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("online-jj", getString(R.string.txt_blogger_credit_month_details4), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("yixi", getString(R.string.txt_blogger_credit_month_details5), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("erxi", getString(R.string.txt_blogger_credit_month_details6), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("sanxi", getString(R.string.txt_blogger_credit_month_details7), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("sixi", getString(R.string.txt_blogger_credit_month_details8), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("wuxi", getString(R.string.txt_blogger_credit_month_details9), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("cz", getString(R.string.txt_blogger_credit_month_details10), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("jb", getString(R.string.txt_blogger_credit_month_details11), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("wgzd", getString(R.string.txt_blogger_credit_month_details12), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("mrqd", getString(R.string.txt_blogger_credit_month_details13), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("zx120", getString(R.string.txt_blogger_credit_month_details14), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("zx240", getString(R.string.txt_blogger_credit_month_details15), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("zx360", getString(R.string.txt_blogger_credit_month_details16), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("th5minus", getString(R.string.txt_blogger_credit_month_details17), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("sdlw", getString(R.string.txt_blogger_credit_month_details18), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("fbgctz", getString(R.string.txt_blogger_credit_month_details19), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("fbgchdhy", getString(R.string.txt_blogger_credit_month_details20), "--"));

        detailList.add(new BloggerCreditMonthDetailsBean.BloggerCreditMonthDetailsListBean("qdqt", getString(R.string.txt_blogger_credit_month_details21), "--"));

    }

}
