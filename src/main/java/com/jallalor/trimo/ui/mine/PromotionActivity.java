/*
 * Shows the user's invite earnings, a shareable invite link with its QR code, and a paged list of
 * invited users. initView calls loadInviteCount. Its callback stores income and inviteNum, builds
 * shareUrl, starts QR generation on a worker thread and then loads the first page through
 * loadPromotions. Later pages come from the refresh layout's load-more callback. After a
 * successful load, promotions starts with a synthetic bean of type 1 that PromotionAdapter draws
 * as the summary block, followed by the loaded records. The handler carries the QR result back to
 * the thread that created it.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import apiconfig.AppConfig;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InviteCountBean;
import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SystemShareUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import com.pengbo.idcardcamera.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class PromotionActivity extends BaseAsyncActivity implements View.OnClickListener{
    /**
     * Written by the worker thread in createQrcodeInBackground, shown on the handler's thread
     * after message 1, and recycled and cleared in onDestroy.
     */
    public Bitmap qrcodeBitmap;
    /**
     * income and inviteNum are read directly by PromotionAdapter when it binds the type-1 summary
     * row, so they must be set before the first list load redraws it.
     */
    public double income = 0.0;
    public int inviteNum = 0;
    public AppApiRepository presenter;
    public SharedManager sharedManager;
    public WkRelativeLayout stateLayout;
    public RecyclerView recyclerView;
    public HeaderAndFooterWrapper adapterWrapper;
    public SmartRefreshLayout refreshLayout;
    /**
     * Shared with PromotionAdapter as its data list, so every change here must be followed by a
     * notify on adapterWrapper.
     */
    public List<PromotionBean> promotions = new ArrayList<>();
    public String shareUrl;
    public TextView shareLinkView;
    public ImageView qrcodeView;
    public TextView shareQrcodeView;
    /**
     * Created while the activity is constructed, so messages run on that thread's looper: what 1
     * shows the QR bitmap and what 0 shows a failure toast. Returning false leaves the message
     * unconsumed by this callback.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@androidx.annotation.NonNull Message message) {
            switch (message.what) {
                case 0:
                    showToast(getString(R.string.create_qrcode_fail));
                    break;
                case 1:
                    qrcodeView.setImageBitmap(qrcodeBitmap);
                    break;
            } ;
            return false;
        }
    });
    /**
     * Cursor for paging: the id of the last loaded record, sent as the start point of the next
     * request; 0 requests from the top.
     */
    public int lastId = 0;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, PromotionActivity.class));
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        // The spacer view is given the status bar's height so the page content starts below the
        // status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        findViewById(R.id.iv_go_back).setOnClickListener(this);

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so the list grows only through load-more; a full reload of page
        // 1 goes through loadInviteCount.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                loadPromotions(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // PAGE is advanced only after a non-empty success, so a failed load-more asks for
                // the same page again.
                loadPromotions(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        // Retry restarts from the invite count, which then reloads the first page, so one retry
        // handles a failure of either request.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadInviteCount();
            }
        });
        stateLayout.loadState();

        initRecyclerView();
        loadInviteCount();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity is passed in so the adapter can read income, inviteNum and promotions while
        // binding.
        PromotionAdapter adapter = new PromotionAdapter(this, mContext, R.layout.layout_promotion_item, promotions);
        adapterWrapper = new HeaderAndFooterWrapper(adapter);
        // This header holds the share link and QR code and sits above every list row, including
        // the type-1 summary row.
        adapterWrapper.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapterWrapper);
    }

    public final View createHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_promotion_header, null);
        shareLinkView = view.findViewById(R.id.tv_share_link);
        shareLinkView.setOnClickListener(this);
        qrcodeView = view.findViewById(R.id.iv_share_qrcode);
        shareQrcodeView = view.findViewById(R.id.tv_share_qrcode);
        shareQrcodeView.setOnClickListener(this);

        return view;
    }

    private void loadPromotions(int page, HttpResult.HttpResultLoadState loadType) {
        // Page 1 re-enables the footer, clears its no-more-data state and resets lastId, so the
        // request starts from the beginning.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        // Only lastId and PAGE_SIZE go to the server; the page number matters only for local
        // bookkeeping.
        presenter.loadInviteList(lastId, PAGE_SIZE, new AppApiRepository.ResultCallback<BaseBean<List<PromotionBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PromotionBean>> result) {
                // A code of 0 counts as success; any other code takes the failure branch below.
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                            stateLayout.loadSuccess();
                        }
                        // Page 1 rebuilds the list: it clears it, adds the header bean again, then
                        // adds the page and resets PAGE to 1.
                        if (page == 1) {
                            PAGE = 1;
                            promotions.clear();
                            PromotionBean headerBean = new PromotionBean();
                            headerBean.setType(1);
                            promotions.add(headerBean);

                            promotions.addAll(result.getData());
                            adapterWrapper.notifyDataSetChanged();

                        }
                        else {
                            PAGE++;
                            promotions.addAll(result.getData());
                            adapterWrapper.notifyDataSetChanged();
                        }


                        // A full page means more may follow, and a shorter one ends paging. With a
                        // page size of 20, a page of 20 rows keeps load-more open, while 7 rows
                        // mark no more data.
                        if (result.getData().size() == PAGE_SIZE) {
                            refreshLayout.finishLoadMore();
                        }
                        else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // When even the first page is short, the footer stops following the
                            // last row.
                            if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // Read after appending, so it is the id of the last record just added;
                        // this branch runs only with at least one record, so the header bean is
                        // never the source.
                        lastId = promotions.get(promotions.size() - 1).getId();
                    }
                    else {
                        // Empty result: on load-more this just ends paging. On a first load it
                        // resets the list to the header bean alone, so the summary shows with no
                        // rows, and it turns load-more off.
                        if (loadType != HttpResult.HttpResultLoadState.FISTLOAD && loadType != HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else {
                            stateLayout.loadSuccess();
                            promotions.clear();
                            PromotionBean headerBean = new PromotionBean();
                            headerBean.setType(1);
                            promotions.add(headerBean);
                            adapterWrapper.notifyDataSetChanged();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                else {
                    // Non-zero code: a load-more only stops its footer and keeps the rows, while a
                    // first load shows the failure state and blocks load-more.
                    if (loadType != HttpResult.HttpResultLoadState.FISTLOAD && loadType != HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.finishLoadMore();
                    }
                    else {
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                // Runs on every success path so a refresh indicator is always stopped.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException ex) {
                // Request errors use the same split as a non-zero code, except that a first load
                // shows the network-error state after a toast.
                showToast(ex.getDisplayMessage());
                if (loadType != HttpResult.HttpResultLoadState.FISTLOAD && loadType != HttpResult.HttpResultLoadState.REFRESH) {
                    refreshLayout.finishLoadMore();
                }
                else {
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered as a lifecycle observer and removed in onDestroy; it must exist before
        // initView calls loadInviteCount.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    /**
     * Builds an 85 by 85 QR bitmap of shareUrl off the main thread and posts message 1 on success
     * or 0 on a null result. The null check on handler skips posting once onDestroy has cleared
     * it, and an exception is only printed, so no message is sent.
     */
    public final void createQrcodeInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    qrcodeBitmap = WKStringUtil.createCode(mContext, shareUrl, 85,
                            85, true);
                    if (handler != null) {
                        if (qrcodeBitmap != null) {
                            handler.sendEmptyMessage(1);
                        }
                        else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_promotion;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        //底部导航栏图标变成灰色
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    public final void loadInviteCount() {
        stateLayout.loadState();
        presenter.getInviteCount2(new AppApiRepository.ResultCallback<BaseBean<InviteCountBean>>() {
            @Override
            public void onSuccess(BaseBean<InviteCountBean> result) {
                boolean statu = result.isStatu();
                // The list loads even when the count fails or has no data; in that case shareUrl
                // stays unset, so link sharing does nothing and no QR code is made.
                if (statu && result.getData() != null) {

                    income = result.getData().getInvite_income();
                    inviteNum = result.getData().getInvite_num();

                    // The invite link is the configured prefix followed by the user's stored
                    // invite code.
                    shareUrl = AppConfig.shareUrlPrefix + sharedManager.getUserInviteCode();
                    createQrcodeInBackground();
                }

                loadPromotions(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_share_link) {
            // Tapping the link does nothing until loadInviteCount has set shareUrl.
            if (!TextUtils.isEmpty(shareUrl)) {
                SystemShareUtil.shareText(mContext, shareUrl, AppConfig.featureEnabled);
            }
        } else if (id == R.id.tv_share_qrcode) {
            // Sharing the QR code needs a generated bitmap and storage write permission; if either
            // is missing, nothing happens.
            if (qrcodeBitmap != null) {
                XXPermissions.with(this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                // Acts only when every requested permission was granted.
                                if (all){
                                    String dir;
                                    try {
                                        // The file is named with the current time in milliseconds
                                        // plus .jpg under the external storage root. If building
                                        // that path throws, the directory from SDCardUtil is used
                                        // instead.
                                        dir = new StringBuffer().append(Environment
                                                .getExternalStorageDirectory()
                                                + File.separator)
                                                .append(File.separator)
                                                .append(System.currentTimeMillis())
                                                .append(".jpg").toString();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        dir = new StringBuffer()
                                                .append(SDCardUtil.getDirPath(mContext))
                                                .append(File.separator)
                                                .append(System.currentTimeMillis())
                                                .append(".jpg").toString();
                                    }
                                    // The gallery is updated and the image shared only when the
                                    // JPEG was written.
                                    if (ImageUtils.saveBitmap(qrcodeBitmap, dir, Bitmap.CompressFormat.JPEG)) {
                                        //更新相册
                                        SDCardUtil.insertMediaPic(mContext, dir);
                                        //分享
                                        SystemShareUtil.shareImage(mContext, dir, AppConfig.featureEnabled);
                                    }
                                }
                            }
                        });

            }
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(presenter);

        // Recycles the bitmap so its memory is freed; after this the header ImageView must not
        // draw it again.
        if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }

        if (handler != null) {
            // Drops pending messages and clears handler so a late worker thread does not post to a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }
}
