/*
 * Shows a paged list of players for one daily game: each row has an avatar, a two-colour line
 * saying what the player got, a gift icon when there is one, and a relative join time. launch
 * passes the two ids as extras, and initData reads them back and creates the lifecycle-bound
 * repository. initView then wires the state layout, the load-more footer and the adapter before
 * the first load. loadPlayers is the only server call. It pages with a cursor (lastId, the id of
 * the last loaded player) rather than an offset. It shares players, lastId and the inherited PAGE
 * counter with the scroll callbacks.
 */
package com.jallalor.trimo.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PlayerBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseAsyncActivity {
    public CommonAdapter<PlayerBean> adapter;
    public RecyclerView recyclerView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public AppApiRepository presenter;
    /**
     * Backing list handed to the adapter; loadPlayers clears and appends to it in place and then
     * notifies the adapter, so it must not be swapped for a new list.
     */
    public List<PlayerBean> players = new ArrayList<>();
    /**
     * Cursor sent to getGameLog2: 0 asks for the first records, and after each non-empty page it
     * holds the id of the last player in the list.
     */
    public int lastId = 0;
    public int dailyId;
    public int gameId;


    /**
     * Both ids travel as int extras under the keys that initData reads back, so the keys must
     * match there.
     */
    public static void launch(Context context, int dailyId, int gameId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("daily_id", dailyId);
        intent.putExtra("game_id", gameId);
        context.startActivity(intent);
    }

    /**
     * 请求页面数据
     * @param page 页数
     * @param loadState 加载状态
     */
    public void loadPlayers(final int page, final HttpResult.HttpResultLoadState loadState) {
        // A page-1 request restarts the list: the footer is re-enabled, its no-more-data flag is
        // cleared and the cursor goes back to 0, so a retry after an empty or failed load starts
        // from the beginning.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }
        // Only the first load, including the retry button, shows the full-screen loading state;
        // load-more relies on the footer instead.
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            stateLayout.loadState();
        }
        presenter.getGameLog2(dailyId, gameId, lastId, PAGE_SIZE,
                new AppApiRepository.ResponseCallback<BaseBean<List<PlayerBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<PlayerBean>> listBaseBean) {
                        // Only code 0 counts as success; any other code falls to the failure
                        // branch even though the request itself completed.
                        if (listBaseBean.getCode() == 0) {
                            if (listBaseBean.getData() == null || listBaseBean.getData() == null
                                    || listBaseBean.getData().size() <= 0) {
                                // An empty first load or refresh shows the no-data placeholder and
                                // turns load-more off; an empty later page just marks the end of
                                // the list.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                        || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadNoData();
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    stateLayout.loadSuccess();
                                }
                                // Page 1 replaces the list, while later pages append and advance
                                // PAGE, so PAGE grows only after a non-empty page arrives.
                                if (page == 1) {
                                    PAGE = 1;
                                    players.clear();
                                    players.addAll(listBaseBean.getData());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    players.addAll(listBaseBean.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // A full page means more may follow: with a PAGE_SIZE of 20, a
                                // reply of 20 keeps the footer ready for the next scroll, while a
                                // reply of 12 marks the end.
                                if (listBaseBean.getData().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                            || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                                // The cursor for the next load-more becomes the id of the last
                                // loaded player; the list is non-empty here because this branch
                                // had data.
                                lastId =players.get(players.size()-1).getId();
                            }
                        } else {
                            // On a failure code, a first load or refresh shows the fail state with
                            // load-more off, while a failed load-more only closes the footer so it
                            // can be tried again.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                    || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                stateLayout.loadFail();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // Refresh is finished on every outcome so the header never stays stuck.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Network or parse errors show a toast and then mirror the failure-code
                        // handling, with the net-error state for first loads.
                        showToast(e.getDisplayMessage());
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD
                                || loadState == HttpResult.HttpResultLoadState.REFRESH) {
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
        // Missing extras fall back to 0, and that value is still sent in the request.
        dailyId = getIntent().getIntExtra("daily_id", 0);
        gameId = getIntent().getIntExtra("game_id", 0);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.game_detail));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPlayers(1,HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // The content state shows first, and the loadPlayers call at the end of initView switches
        // it to loading at once.
        stateLayout.loadSuccess();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so in practice only the load-more callback fires from gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asking for PAGE + 1 keeps this call off the page-1 reset path; the cursor, not
                // the page number, decides which records come back.
                loadPlayers(PAGE + 1,HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPlayers(1,HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        setupRecyclerView();
        loadPlayers(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows bind straight from players; the join time multiplies create_at seconds by 1000L, so
        // a large seconds value becomes long milliseconds without int overflow.
        adapter = new CommonAdapter<PlayerBean>(mContext, R.layout.layout_player_item, players) {
            @Override
            public void convert(ViewHolder holder, PlayerBean playerBean, int pos) {
                GlideImageLoad.loadHeadImage(mContext, playerBean.getAvatar(), (ImageView) holder.getView(R.id.siv_user_header));
                TextView textView = holder.getView(R.id.tv_name);
                // A positive gift id shows the gift box and names the gift from the local config
                // looked up by that id; otherwise the box is hidden and the participation-thanks
                // string is shown.
                if (playerBean.getGift_id() > 0) {
                    holder.setVisible(R.id.fl_gift, true);
                    EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, playerBean.getGift_id());
                    GlideImageLoad.loadCenterCropImage(mContext, SaveJsonUtil.getPropIconByBean(propConfById), holder.getView(R.id.iv_gift));
                    // 生成不同颜色的文字
                    SpanUtils.with(textView)
                            .append(playerBean.getNickname()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .append(getString(R.string.txt_acquired)).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                            .append("“" + SaveJsonUtil.getPropNameByBean(propConfById) + "”").setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .create();

                } else {
                    // 隐藏礼物相关
                    holder.setVisible(R.id.fl_gift, false);
                    SpanUtils.with(textView)
                            .append(playerBean.getNickname()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .append(getString(R.string.txt_acquired)).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                            .append("“" + getString(R.string.thanks_for_your_participation) + "”").setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .create();
                }
                // 设置参与时间
                holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(playerBean.getCreate_at() * 1000L), DateUtil.getCurrentTimeSec()));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_player;
    }

    @Override
    public void onDestroy() {
        // The repository observer is detached before the base teardown so it stops getting
        // lifecycle events from this activity.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
