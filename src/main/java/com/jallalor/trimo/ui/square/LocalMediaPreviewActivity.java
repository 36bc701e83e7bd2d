/*
 * Shows a three-column grid of the media passed in the intent, with every item selected at first,
 * and lets the user deselect and reselect items. On confirm it posts the items that are still
 * selected on the event bus and closes. initData reads the intent into mediaType, localMedia and
 * selectedPaths. initView and MediaPreviewAdapter read those fields, and the select and deselect
 * listeners change selectedPaths directly. The order of selectedPaths is the selection order,
 * which gives the numbers in the grid and the order of the confirmed result.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.core.MediaPathResolver;

import androidx.core.content.ContextCompat;

/**
 * @Description: 选择媒体资源界面
 */

public class LocalMediaPreviewActivity extends BaseAsyncActivity implements View.OnClickListener {

    TextView titleView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WkRelativeLayout contentLayout;

    /**
     * It is added as a lifecycle observer in initData and removed in onDestroy.
     */
    AppApiRepository lifecycleObserver;

    /**
     * 传入的全部媒体
     */
    ArrayList<LocalMedia> localMedia;
    //选中的路径列表
    List<String> selectedPaths;
    /**
     * 媒体类型，0 为图片，其他为视频
     */
    int mediaType;

    private CommonAdapter<LocalMedia> adapter;

    /**
     * The extra keys here must match the ones initData reads. selectedList becomes both the full
     * grid content and the starting selection.
     */
    public static void start(Context context, int mediaType, ArrayList<LocalMedia> selectedList) {
        Intent intent = new Intent(context, LocalMediaPreviewActivity.class);
        intent.putExtra("type", mediaType);
        intent.putExtra("localMediaResult", selectedList);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_local_media_preview;
    }

    @Override
    public void initView() {
        //状态栏占位view
        View statusBarView = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        View backButton = findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        // This reads mediaType, so initData must already have run. A value of 0 gives the photo
        // title and any other value gives the video title.
        if (mediaType == 0) {
            titleView.setText(getString(R.string.select_photo));
        } else {
            titleView.setText(R.string.select_video);
        }

        contentLayout = findViewById(R.id.wkRelativeLayout);
        contentLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        // Retry has no action, and loadSuccess shows the content at once because the media is
        // already in memory.
        contentLayout.setOnReTryListener(() -> {
        });
        contentLayout.loadSuccess();

        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Refresh and load-more are both turned off and their callbacks are empty, so the grid
        // only ever holds the list from the intent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

        setupRecyclerView();
        View comfirm = findViewById(R.id.tv_comfirm);
        comfirm.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same localMedia list and reads selectedPaths through the activity
        // field. Both are null when the intent carried no media.
        adapter = new MediaPreviewAdapter(this, mContext, R.layout.layout_local_media_preview_item, localMedia);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //当有生命周期变化时，回调生命周期观察者相应的事件函数
        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);

        // If the extra is missing, the default 0 means photos.
        mediaType = getIntent().getIntExtra("type", 0);

        localMedia = getIntent().getParcelableArrayListExtra("localMediaResult");
        // Every passed item starts selected, in the order given. For example, with media A, B and
        // C, selectedPaths becomes their three resolved paths, and the grid numbers them 1 to 3.
        if (localMedia != null && localMedia.size() > 0) {
            selectedPaths = new ArrayList<>();
            for (int i = 0; i < localMedia.size(); i++) {
                String path = MediaPathResolver.resolvePath(localMedia.get(i));
                selectedPaths.add(path);
            }
        } else {
            // With no media the screen closes, and selectedPaths stays null.
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_comfirm) {
            // The result is rebuilt in selection order: each selected path is matched to the first
            // media item whose resolved path is equal to it, and a path with no match is skipped.
            // For example, if A is deselected and then selected again, the paths are [B, C, A] and
            // the result is [B, C, A].
            ArrayList<LocalMedia> localMediaResult = new ArrayList<>();
            if (selectedPaths != null && selectedPaths.size() > 0) {
                for (String path : selectedPaths) {
                    for (LocalMedia media : localMedia) {
                        if (path.equals(MediaPathResolver.resolvePath(media))) {
                            localMediaResult.add(media);
                            break;
                        }
                    }
                }
            }

            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.localMediaResult = localMediaResult;
            // The event is posted even when the result is empty because every item was deselected.
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOCAL_MEDIA_PREVIEW_COMFIRM, eventBusEntity));
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer that initData added.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    /**
     * 设置statusbar文字颜色
     *
     * @param isBlack true 黑色，false 白色
     */
    public void setStatusBarDark(boolean isBlack) {
        // Nothing happens while mImmersionBar is null.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isBlack, 0.2f);
            mImmersionBar.init();
        }
    }
}
