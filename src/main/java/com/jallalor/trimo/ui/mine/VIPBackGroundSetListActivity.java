/*
 * Lists the backgrounds for one slot, chat or call, chosen by the belong extra, in a two-column
 * grid and saves the one the user picks. initData builds the API client and caches, and initView
 * reads the saved URL for the slot and then requests the list. The adapter and its listeners read
 * currentUrl and call applyBackground. A save goes to the server first, then updates the local
 * cache and currentUrl, then redraws the grid so the in-use marker moves.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ChatBackgroundBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class VIPBackGroundSetListActivity extends BaseActivity {

    /**
     * belong selects the slot. "bg_chat" gets the chat title and any other value gets the call
     * title. After a save, only "bg_chat" and "bg_call" are written to the local cache.
     */
    public static void start(Context context, String belong) {
        Intent intent = new Intent(context, VIPBackGroundSetListActivity.class);
        intent.putExtra("belong", belong);
        context.startActivity(intent);
    }

    public AppApiRepository apiClient;

    public SharedManager sharedManager;
    public OtherManager otherManager;
    public String belong;
    public RecyclerView recyclerView;

    public CommonAdapter adapter;
    public List<ChatBackgroundBean> backgrounds = new ArrayList<>();

    /**
     * Holds an empty string until initView loads the saved value for the slot.
     */
    public String currentUrl = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        apiClient = new AppApiRepository();
        // The client observes this activity's lifecycle, and onDestroy removes it again.
        getLifecycle().addObserver(apiClient);

        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);

        belong = getIntent().getStringExtra("belong");

    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar
                    .navigationBarColor(R.color.white);
            mImmersionBar
                    .navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {

        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer view takes the real status bar height so the content starts below the status
        // bar.
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarParams);

        setTitleText("bg_chat".equals(belong) ? mContext.getString(R.string.chat_background) : mContext.getString(R.string.call_background));

        // Reads sharedManager, which initData assigns, so initData must run before this method.
        currentUrl = "bg_chat".equals(belong) ? sharedManager.getSaveChatBackGround() : sharedManager.getSaveCallBackGround();

        recyclerView = findViewById(R.id.recyclerview);
        initRecyclerView();

        // The list is requested after the adapter exists, so the success callback has an adapter
        // to notify.
        loadBackgrounds();
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter wraps the same backgrounds list that loadBackgrounds refills in place.
        adapter = new BackgroundAdapter(this, mContext, R.layout.layout_vip_background_item, backgrounds);
        recyclerView.setAdapter(adapter);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getBelong() {
        return belong;
    }

    /**
     * An empty string clears the slot's background. UseClickListener sends it when the background
     * already in use is tapped again.
     */
    public void applyBackground(String url) {
        saveBackground(url);
    }

    /**
     *  应用背景设置
     */
    private void saveBackground(String url) {

        // With no client, the save is skipped without any message.
        if (apiClient != null) {

            apiClient.saveUserAttr(belong, url, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
                @Override
                public void onSuccess(BaseBean<EditAttrBean> result) {
                    // A reply with a false status changes nothing locally and shows no message.
                    if (result.isStatu()) {
                        if ("bg_chat".equals(belong)) {
                            sharedManager.setSaveChatBackGround(url);
                        } else if ("bg_call".equals(belong)) {
                            sharedManager.setSaveCallBackGround(url);
                        }
                        currentUrl = url;
                        WKToast.show(mContext.getString(R.string.setting_successful));
                        if (adapter != null) {
                            // A full refresh is needed because both the old in-use cell and the
                            // new one must be restyled.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    public void loadBackgrounds() {

        if (apiClient != null) {
            apiClient.getVipBackgroundList(belong, new AppApiRepository.ResultCallback<BaseBean<List<ChatBackgroundBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<ChatBackgroundBean>> result) {

                    // A null result or one without data keeps the previously shown list.
                    if (result != null && result.getData() != null) {
                        // The list is cleared and refilled in place rather than replaced, because
                        // the adapter holds this same list object.
                        backgrounds.clear();
                        backgrounds.addAll(result.getData());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 设置布局
     *
     * @return 布局id
     */
    @Override
    public int setContentView() {
        return R.layout.activity_vipback_ground_set_list;
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class tears down.
        getLifecycle().removeObserver(apiClient);
        super.onDestroy();
    }
}
