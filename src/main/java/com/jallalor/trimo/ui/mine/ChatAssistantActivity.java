/*
 * Shows the list of quick-reply messages fetched through AppApiRepository and lets the user add,
 * edit, delete and reorder them. initData creates the repository and ties it to this activity's
 * lifecycle. Each onResume, pull-to-refresh or retry calls loadMessages, which refills the
 * messages list that MessageAdapter renders. The top-right button toggles sortMode, which
 * MessageAdapter, the long-press handler and onClick all read. In sort mode a long press starts a
 * drag that reorders messages in place, and the bottom button sends the new order through
 * saveSortOrder. Deletes arrive from the row dialogs through requestDeleteMessage, and each
 * successful change reloads the list.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.recyclerview.SwipeRecyclerView;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.SortBean;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import ui.gesture.GestureItemTouchListener;

import io.rong.imkit.picture.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ChatAssistantActivity extends BaseAsyncActivity implements View.OnClickListener {

    public SwipeRecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public WkRelativeLayout statusLayout;
    /**
     * Built in setupRecyclerView over the messages list, so the rows show whatever messages holds
     * once a notify call is made.
     */
    public CommonAdapter adapter;
    public TextView addMessageView;
    
    // Data
    public List<DefaultMsgBean.DataBean> messages = new ArrayList<>();
    /**
     * MessageAdapter reads this to swap the edit and delete buttons for the sort icon. The
     * long-press handler reads it to allow dragging, and onClick reads it to choose between saving
     * the order and adding a message.
     */
    public boolean sortMode = false;
    /**
     * Stays null until setupRecyclerView runs, which is why the long-press handler checks it
     * before starting a drag.
     */
    public ItemTouchHelper itemTouchHelper;
    
    // Presenter
    public AppApiRepository presenter;
    
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ChatAssistantActivity.class));
    }
    
    @Override
    public int setContentView() {
        return R.layout.activity_chat_assistant;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.chat_assistant));
        setR3BtnTextAndColor(
                getString(R.string.sort),
                mContext.getColor(R.color.color_c2a38f)
        );
        
        statusLayout = findViewById(R.id.wkRelativeLayout);
        // Retry from the error or empty view shows the loading state again before refetching, so
        // the user sees progress.
        statusLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                statusLayout.loadState();
                loadMessages();
            }
        });
        // The screen starts in the loading state; loadMessages later switches it to content,
        // no-data or network error.
        statusLayout.loadState();

        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-to-refresh is used. Load more is off because loadMessages replaces the whole
        // list on each call, so onLoadMore stays empty.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages();
            }
        });
        
        addMessageView = findViewById(R.id.tv_add_new_message);
        addMessageView.setOnClickListener(this);


        setupRecyclerView(recyclerView);
    }

    public final void setupRecyclerView(SwipeRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new MessageAdapter(ChatAssistantActivity.this, mContext, R.layout.item_chat_assistant_layout, messages);
        recyclerView.setAdapter(adapter);

        // Implement [GestureItemTouchListener] to handle click and long press events.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) { }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // A long press drags only while sort mode is on; outside it the press does
                // nothing. The short vibration, in milliseconds, signals that the drag began.
                if (sortMode && itemTouchHelper!=null) {
                    itemTouchHelper.startDrag(vh);
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Returning false below keeps ItemTouchHelper from starting drags on its own, so every
            // drag goes through the long-press handler and its sortMode check.
            @Override
            public boolean isLongPressDragEnabled() {
                return false; // Disable default long press drag, we'll handle it manually
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets the row to transparent when the drag ends, undoing the gray set in
                // onSelectedChanged; otherwise a reused row view would keep the highlight.
                viewHolder.itemView.setBackgroundColor(0x00000000);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights only when a drag becomes active; the return to idle at drop is
                // handled by clearView.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The layout manager set above is a LinearLayoutManager, so only the vertical
                // branch applies. Swipe flags are 0, so rows cannot be swiped and onSwiped has
                // nothing to do.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 网格布局：支持四个方向的拖拽
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                } else {
                    // 列表布局：仅支持上下拖拽
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged item with adjacent swaps so every item in between shifts by
                // one. For example, moving from 1 to 3 swaps (1,2) and then (2,3): the item from 1
                // lands at 3, and the items from 2 and 3 move up to 1 and 2. The new order is held
                // only locally until the save button sends it.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(messages, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(messages, i, i - 1);
                    }
                }
                // Notifies after the list change so the animation matches the data; returning true
                // tells ItemTouchHelper the move was applied.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered as a lifecycle observer of this activity. loadMessages, saveSortOrder and
        // requestDeleteMessage do nothing while presenter is null.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too quickly, so the order is not sent twice and the add
        // screen is not opened twice.
        if (DoubleUtils.isFastDoubleClick()) return;
        
        if (v.getId() == R.id.tv_add_new_message) {
            // In sort mode the button saves. The rows, in their dragged order, get sort values
            // counting down from 99, so for items A, B, C the list sent is A=99, B=98, C=97.
            if (sortMode) {
                if (adapter != null && adapter.getDatas() != null) {
                    List<SortBean> sortList = new ArrayList<>();
                    List<DefaultMsgBean.DataBean> originalList = new ArrayList<>();
                    originalList.addAll(adapter.getDatas());
                    
                    int sort = 99;
                    for (DefaultMsgBean.DataBean bean : originalList) {
                        sortList.add(new SortBean(bean.getId(), sort));
                        sort--;
                    }
                    saveSortOrder(sortList);
                }
            } else {
                // When the list holds 20 messages, a toast is shown instead of opening the add
                // screen. Otherwise the screen opens with 0, 0, 0 and empty text, where the edit
                // path passes 1 and the item's values.
                if (messages.size() == 20) {
                    WKToast.show(mContext.getString(R.string.create_chat_assistant_message_exceed_toast));
                } else {
                    AddOrEditMessageActivity.launchWithExtras(mContext, 0, 0, 0, "");
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    @Override
    public void onR3BtnClick() {
        // Toggle sort mode
        sortMode = !sortMode;
        String sortText = sortMode ? mContext.getString(R.string.cancel) : mContext.getString(R.string.sort);
        int color = sortMode ? mContext.getColor(R.color.color_cbcbc2) : mContext.getColor(R.color.color_c2a38f);
        setR3BtnTextAndColor(sortText, color);

        // Toggle button text
        addMessageView.setText(sortMode ? mContext.getString(R.string.save) : mContext.getString(R.string.add_new_message));
        
        // A full rebind is needed because every row's edit, delete and sort-icon visibility
        // depends on sortMode in MessageAdapter.convert. Leaving sort mode here sends nothing; any
        // dragged order stays on screen until the next loadMessages.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    // Method to save sort order to backend
    public final void saveSortOrder(List<SortBean> sortList) {
        // Only a successful status leaves sort mode and reloads, so the rows then show the
        // server's order. On a false status nothing changes and sort mode stays on.
        if (presenter != null) {
            presenter.sortBloggerQuickReply(sortList, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override public void onSuccess(BaseBean<Void> bean) {
                    if (bean != null && bean.isStatu()) {
                        onR3BtnClick();
                        loadMessages();
                        WKToast.show(bean.getMsg());
                    }
                }

                @Override public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }
    
    // Method to delete message
    public final void requestDeleteMessage(int messageId) {
        // Called from ConfirmDeleteListener after the user confirms. The row is not removed
        // locally; the list is reloaded from the server instead.
        if (presenter != null) {
            presenter.removeBloggerQuickReply(messageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override public void onSuccess(BaseBean<Void> baseBean) {
                    if (baseBean != null && baseBean.isStatu()) {
                        WKToast.show(baseBean.getMsg());
                        // Refresh the list
                        loadMessages();
                    }
                }

                @Override public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    /**
     * On success, replaces messages with the server's list and picks the status view: an empty
     * list shows no-data, and any other list shows the content.
     */
    public final void loadMessages() {
        // Load data from API
        if (presenter != null) {
            presenter.getBloggerQuickReplyList(new AppApiRepository.ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                @Override public void onSuccess(BaseBean<List<DefaultMsgBean.DataBean>> bean) {
                    if (bean != null && bean.isStatu()) {
                        if (bean.getData() != null) {
                            messages.clear();
                            messages.addAll(bean.getData());
                            if (messages.isEmpty()) {
                                statusLayout.loadNoData();
                            } else {
                                statusLayout.loadSuccess();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            statusLayout.loadNoData();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }

                // On failure the old rows stay visible if there are any, and the network-error
                // view covers only an empty list. The refresh spinner is stopped in both this path
                // and the success path.
                @Override public void onError(ApiException e) {
                    if (messages.isEmpty()) {
                        statusLayout.loadNetError();
                    } else {
                        statusLayout.loadSuccess();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

}
