/*
 * Searches the private conversation with one target for messages containing a keyword and lists
 * the hits with the keyword highlighted, so the user can jump back into the chat at a chosen
 * message. The target id, title and optional keyword arrive as intent extras read in initData, and
 * initView relies on those fields already being set when it runs the initial search. Searches,
 * whether from the passed keyword or from the keyboard's search action, go through doSearch, whose
 * callback refills the shared messageList and switches between the date area, the empty view and
 * the result list. Tapping a result, or a time handed back to onActivityResult, goes through
 * jumpToChat, which opens the conversation at that time and leaves this screen.
 */
package com.jallalor.trimo.rongim.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.messagemodel.LeaveMessage;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 搜索聊天记录
 */
public class SearchChatHistoryActivity extends BaseAsyncActivity implements View.OnClickListener {
    private LinearLayout ll_date;
    private TextView tv_date;
    private LinearLayout ll_empty;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Conversation id used both to scope the search and to open the private chat afterwards.
     */
    private String targetId;
    private String title;
    private EditText cet_search;
    private ImageView iv_clear;
    private RecyclerView recyclerview;
    private CommonAdapter<Message> mAdapter;
    /**
     * The adapter is constructed with this list, and doSearch clears and refills it in place
     * before notifying the adapter.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Starts as the intent's keyword and is overwritten with the trimmed input on each keyboard
     * search; convert reads it to find the span to highlight.
     */
    private String searchKey;

    /**
     * 打开界面
     *
     * @param context   上下文
     * @param targetId  id
     * @param title     标题
     * @param searchKey 关键字
     **/
    public static void newInstance(Context context, String targetId, String title, String searchKey) {
        Intent intent = new Intent(context, SearchChatHistoryActivity.class);
        // These extra keys must match the ones read back in initData.
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_search_chat_history;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_go_back).setOnClickListener(this); // 返回上一级
        findViewById(R.id.tv_cancel).setOnClickListener(this); // 取消
        ll_date = findViewById(R.id.ll_date); // 按日期查找区域
        tv_date = findViewById(R.id.tv_date); // 按日期查找
        tv_date.setOnClickListener(this);
        ll_empty = findViewById(R.id.ll_empty); // 空数据区域
        findViewById(R.id.tv_search_again).setOnClickListener(this); // 重新搜索

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout); // 下拉加载
        smartRefreshLayout.setEnableRefresh(false); // 不下拉刷新
        smartRefreshLayout.setEnableLoadMore(false); // 关闭加载更多

        cet_search = findViewById(R.id.cet_search); // 搜索框
        // This search can start before initAdapter runs, which is why the search callback checks
        // mAdapter for null.
        if (!TextUtils.isEmpty(searchKey)) { // 设置搜索关键字
            // The text watcher is not attached yet, so this does not toggle the clear button;
            // initListener sets the text again once it is attached.
            cet_search.setText(searchKey);
            doSearch(searchKey, System.currentTimeMillis());
        }
        iv_clear = findViewById(R.id.iv_clear); // 清除按钮
        iv_clear.setOnClickListener(this);

        recyclerview = findViewById(R.id.recyclerview);
        // Uses the larger paging slop, so a drag must travel further before the list starts
        // scrolling.
        recyclerview.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        // 列表滚动中按下时拦截触摸事件
        recyclerview.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true on a down event while the list is still moving takes the touch
                // away from the rows, so a tap that stops a fling does not also open a result.
                if (e.getAction() == MotionEvent.ACTION_DOWN && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return true;
                }
                return false;
            }
        });

        initAdapter();
        initListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId"); // id
        title = getIntent().getStringExtra("title"); // 标题
        searchKey = getIntent().getStringExtra("searchKey"); // 关键字
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new CommonAdapter<Message>(mContext, R.layout.layout_chat_history_item, messageList) {
            @Override
            public void convert(ViewHolder holder, Message message, int position) {
                RoundImageView riv_avatar = holder.getView(R.id.riv_avatar);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_content = holder.getView(R.id.tv_content);

                // The date pattern comes from the string resource, and a new formatter is built
                // for every bound row.
                String time = formatTime(message.getSentTime(), mContext.getString(R.string.rc_date_format));
                if (message.getContent() != null) {
                    Uri avatarUrl = null;
                    String nickname = "";
                    String content = "";

                    // 留言消息
                    if (message.getContent() instanceof LeaveMessage) {
                        LeaveMessage leaveMessage = (LeaveMessage) message.getContent();
                        if (leaveMessage != null && leaveMessage.getUserInfo() != null) {
                            avatarUrl = leaveMessage.getUserInfo().getPortraitUri();
                            nickname = leaveMessage.getUserInfo().getName();
                            content = leaveMessage.getContent();
                        }
                    }
                    // 文本消息
                    else if (message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();
                        if (textMessage != null && textMessage.getUserInfo() != null) {
                            avatarUrl = textMessage.getUserInfo().getPortraitUri();
                            nickname = textMessage.getUserInfo().getName();
                            content = textMessage.getContent();
                        }
                    }

                    if (avatarUrl != null) {
                        GlideImageLoad.loadHeadImage(getApplicationContext(), avatarUrl, riv_avatar);
                    }
                    tv_name.setText(nickname);
                    tv_time.setText(time);
                    // Matching is case sensitive and only the first occurrence is found; for
                    // content "hello world" and key "wor", start is 6 and end is 9.
                    int start = content.indexOf(searchKey); // 定位到富文本字符串起始位置
                    int end = (start + searchKey.length()); // 定位到富文本字符串结尾位置
                    SpannableString ss = new SpannableString(content);
                    // When the key is absent, indexOf gives -1 and the text is shown without any
                    // span.
                    if (start >= 0 && end <= ss.length() && start <= end) {
                        ss.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_c2a38f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_content.setText(ss);
                }

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 以消息发送时间 +500 毫秒跳转到会话
                        jumpToChat(message.getSentTime() + 500);
                    }
                });
            }
        };
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取到选择的消息发送时间
        if (requestCode == 8910 && resultCode == RESULT_OK && data != null) {
            // A missing time extra falls back to 0, which is still passed on to jumpToChat.
            long time = data.getLongExtra("time", 0);
            jumpToChat(time);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back: // 返回上一级
            case R.id.tv_cancel: // 取消
                onBackPressed();
                break;
            case R.id.tv_date: // 按日期查找
                CalendarActivity.newInstance(mContext);
                break;
            case R.id.tv_search_again: // 重新搜索
                // Only the views are reset here; messageList keeps the previous results while the
                // list is hidden.
                cet_search.setText("");
                CommonHelper.setViewVisibility(ll_date, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_empty, View.GONE);
                CommonHelper.setViewVisibility(smartRefreshLayout, View.GONE);
                break;
            case R.id.iv_clear: // 清除
                cet_search.setText("");
                break;
        }
    }

    /**
     * 格式化时间戳
     */
    private String formatTime(long time, String format) {
        // 参1格式化标准,参2表示要转换的时间
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * 设置输入事件监听
     */
    private void initListener() {
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button only while the field holds text, including text set
                // programmatically.
                if (!TextUtils.isEmpty(editable.toString())) {
                    CommonHelper.setViewVisibility(iv_clear, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(iv_clear, View.GONE);
                }
            }
        });

        cet_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The field is updated even when the trimmed input is empty, in which case no
                    // search runs.
                    searchKey = cet_search.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        showToast(getString(R.string.please_enter_search_content));
                    } else {
                        KeyBoardUtil.closeKeyBoard(mContext, cet_search);
                        doSearch(searchKey, System.currentTimeMillis());
                    }
                    // Consumes only the search action; returning false for other actions leaves
                    // them to the default handling.
                    return true;
                }
                return false;
            }
        });

        // Setting the text again after the watcher is attached makes the clear button match the
        // initial keyword; a null keyword leaves the field empty and the button hidden.
        cet_search.setText(searchKey);
    }

    /**
     * @param time 会话中要定位到的时间
     */
    public void jumpToChat(long time) {
        // 关闭已打开的会话界面
        ActivityManager.getInstance().finishActivity(ConversationActivity.class);
        // Opens the private conversation positioned at the given time, titled with the title
        // extra.
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, targetId, title, time);
        // Once the conversation has been started, this search screen is closed.
        onBackPressed();
    }

    /**
     * 搜索聊天记录
     */
    public void doSearch(String key, long time) {
        // Guards against empty keys, since doSearch is called both from initView and from the
        // keyboard handler.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Passes Integer.MAX_VALUE as the count so no page size limits the hits, and the given
        // time, the current time at both call sites, as the point to search from.
        RongCoreClient.getInstance().searchMessages(Conversation.ConversationType.PRIVATE, targetId, key, Integer.MAX_VALUE, time, new IRongCoreCallback.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A null result leaves the previous list and view states untouched.
                if (messages != null) {
                    messageList.clear();
                    messageList.addAll(messages);
                    CommonHelper.setViewVisibility(ll_date, View.GONE);
                    // The empty view and the result list are shown in opposite states, and the
                    // date area is hidden either way.
                    CommonHelper.setViewVisibility(ll_empty, messageList.isEmpty() ? View.VISIBLE : View.GONE);
                    CommonHelper.setViewVisibility(smartRefreshLayout, messageList.isEmpty() ? View.GONE : View.VISIBLE);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
                // Failures only show the error code's enum name, leaving the current results and
                // views as they were.
                WKToast.show(e.name());
            }
        });
    }
}
