/*
 * Lets the user pick private and group conversations and send a square dynamic post to each of
 * them as a custom share message. initView starts the first page load, builds both adapters over
 * the shared lists, and registers a user-data observer that onDestroy removes again. Conversations
 * arrive page by page: lastSentTime keeps the sent time of the last conversation of the previous
 * page and becomes the start time of the next load-more request. allConversations holds every
 * loaded conversation, displayedConversations is the filtered view behind the main list, and
 * selectedConversations drives both the checkbox states and the horizontal selected strip.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.messagemodel.SquareShareToMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;
import io.rong.imkit.feature.forward.IHistoryDataResultCallback;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.RongSwipeRefreshLayout;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SquareShareToActivity extends BaseAsyncActivity implements RongUserInfoManager.UserDataObserver, View.OnClickListener, RongSwipeRefreshLayout.OnLoadListener {

    public RoundConstraintLayout selectedLayout;
    public RecyclerView selectedRecyclerView, conversationRecyclerView;
    public RongSwipeRefreshLayout refreshLayout;
    public EditText searchEditText;
    public CommonAdapter<Conversation> shareToAdapter;
    public CommonAdapter<Conversation> selectedAdapter;
    public SharedManager sharedManager;
    /**
     * Sent time of the last conversation in the most recent non-empty page; 0 until the first page
     * arrives, and only used as the start time when loading more.
     */
    public long lastSentTime = 0;
    /**
     * shareToAdapter is built over this very list object, so it is only changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    public List<Conversation> displayedConversations = new ArrayList<>();//当前显示的会话列表
    public List<Conversation> allConversations = new ArrayList<>();//所有的会话列表
    public ArrayList<Conversation> selectedConversations = new ArrayList<>();//勾选的会话列表
    public SquareDynamicBean dynamicBean;
    /**
     * Only these two types are requested from the SDK, for the first page and for every load-more
     * page.
     */
    public static final Conversation.ConversationType[] CONVERSATION_TYPES = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP
    };
    /**
     * Page size passed to the SDK and compared with each returned page's size.
     */
    public int pageSize = 100;


    /**
     * The post travels as a Serializable extra under the "object" key, which initData reads back.
     */
    public static void launch(Context context, SquareDynamicBean bean) {
        Intent intent = new Intent(context, SquareShareToActivity.class);
        intent.putExtra("object", bean);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_square_share_to;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sharedManager = SharedManager.getInstance(mContext);
        // Without the extra dynamicBean stays null, and sendSquareMessage then sends nothing.
        dynamicBean = (SquareDynamicBean) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);  // 状态栏字体是深色
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the status bar.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        setTitleText(getString(R.string.share_to));
        refreshLayout = findViewById(R.id.rc_refresh);
        // Pull-to-refresh is off, so onLoad (load more) is the only gesture that fetches
        // conversations.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoading(true);
        refreshLayout.setOnLoadListener(this);
        conversationRecyclerView = findViewById(R.id.recyclerview);
        searchEditText = findViewById(R.id.et_name);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-sensitive substring match on the title over all loaded conversations, for
                // example "an" matches "Dana" but not "ANNA"; an empty query restores the full
                // list.
                if (!TextUtils.isEmpty(s)) {
                    String query = s.toString();
                    List<Conversation> searchList = new ArrayList<>();
                    for (Conversation conversation : allConversations) {
                        if (conversation.getConversationTitle().contains(query)) {
                            searchList.add(conversation);
                        }
                    }
                    displayedConversations.clear();
                    displayedConversations.addAll(searchList);
                } else {
                    displayedConversations.clear();
                    displayedConversations.addAll(allConversations);
                }
                if (shareToAdapter != null) {
                    shareToAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectedLayout = findViewById(R.id.rcl_selected);
        selectedRecyclerView = findViewById(R.id.rv_share_other);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rfl_send_share).setOnClickListener(this);
        // The first load is asynchronous and runs before the adapters exist; its callback checks
        // shareToAdapter for null, and the adapter reads the filled lists once it is created.
        getConversationList(false);
        setupConversationList(conversationRecyclerView);
        setupSelectedList(selectedRecyclerView);
        // Removed again in onDestroy.
        RongUserInfoManager.getInstance().addUserDataObserver(this);
    }

    public final void setupConversationList(RecyclerView recyclerView) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        shareToAdapter = new CommonAdapter<Conversation>(mContext, R.layout.layout_share_to_item, displayedConversations) {
            @Override
            public void convert(ViewHolder holder, Conversation conversation, int position) {
                ImageView checkbox = holder.getView(R.id.rc_checkbox);
                ImageView headImage = holder.getView(R.id.rc_user_portrait);
                checkbox.setTag(conversation);
                checkbox.setClickable(false);
                checkbox.setImageResource(R.drawable.select_share_to_checkbox);
                checkbox.setEnabled(true);
                checkbox.setSelected(selectedConversations.contains(conversation));
                String url = conversation.getPortraitUrl();
                GlideImageLoad.loadCenterCropImage(mContext.getApplicationContext(), url, headImage);
                holder.setText(R.id.rc_user_name, conversation.getConversationTitle());

                // 设置选择控件点击事件
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing first and re-adding only when now selected keeps each
                        // conversation in the list at most once: a checked row is removed and
                        // stays out, while an unchecked row is appended at the end of the strip.
                        Conversation tag = (Conversation) checkbox.getTag();
                        selectedConversations.remove(tag);
                        checkbox.setSelected(!checkbox.isSelected());
                        if (checkbox.isSelected()) {
                            selectedConversations.add(tag);
                        }
                        // The strip is shown while at least one conversation is selected and
                        // hidden once the selection is empty.
                        if (selectedConversations.size() > 0) {
                            CommonHelper.setViewVisibility(selectedLayout, View.VISIBLE);
                            if (selectedAdapter != null) {
                                selectedAdapter.notifyDataSetChanged();
                            }
                        } else {
                            CommonHelper.setViewVisibility(selectedLayout, View.GONE);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(shareToAdapter);
    }

    /**
     * Horizontal strip over selectedConversations that only shows each selection's portrait and
     * title; it has no click handling.
     */
    public final void setupSelectedList(RecyclerView recyclerView) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        selectedAdapter = new CommonAdapter<Conversation>(mContext, R.layout.layout_share_item, selectedConversations) {
            @Override
            public void convert(ViewHolder holder, Conversation item, int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                TextView tv_name = holder.getView(R.id.tv_name);
                ImageView iv_select = holder.getView(R.id.iv_select);
                CommonHelper.setViewVisibility(iv_select, View.VISIBLE);

                String url = item.getPortraitUrl();
                String name = item.getConversationTitle();
                GlideImageLoad.loadCircleHeadImage(getApplicationContext(), url, iv_image);
                tv_name.setText(name);
            }
        };
        recyclerView.setAdapter(selectedAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Clears the whole selection and rebinds both lists so every checkbox in the main list
            // is unchecked.
            selectedConversations.clear();
            if (null != selectedAdapter) {
                selectedAdapter.notifyDataSetChanged();
            }
            if (shareToAdapter != null) {
                shareToAdapter.notifyDataSetChanged();
            }
            CommonHelper.setViewVisibility(selectedLayout, View.GONE);
        } else if (id == R.id.rfl_send_share) {
            // One message per selected conversation, each sent with its own conversation type. The
            // selection stays as it is after sending.
            for (Conversation selectedConversation : selectedConversations) {
                sendSquareMessage(selectedConversation.getTargetId(), selectedConversation.getConversationType());
            }
        }

    }

    /**
     * 分享到融云
     */
    public final void sendSquareMessage(String targetId, Conversation.ConversationType type) {
        // The image sent is the first entry of the comma-separated pics, for example "a.jpg,b.jpg"
        // gives "a.jpg"; when pics is empty the video URL goes into imgUrl instead.
        if (dynamicBean != null) {
            int id = dynamicBean.getId();
            String avatar = dynamicBean.getOwner_avatar();
            String nickname = dynamicBean.getOwner_name();
            String image = dynamicBean.getPics();
            if (!TextUtils.isEmpty(image)) {
                if (image.contains(",")) {
                    String[] images = image.split(",");
                    image = images[0];
                }
            } else {
                image = dynamicBean.getVideo();
            }
            String voice = dynamicBean.getVoice();
            String content = dynamicBean.getText();
            JSONObject jsonObj = new JSONObject();
            try {
                // The sender shows as the stored nickname, or the account when no nickname is set.
                String user_NickName = sharedManager.getUserNickName();
                if (TextUtils.isEmpty(user_NickName)) {
                    user_NickName = sharedManager.getUser_Account();
                }
                UserInfo userInfo = new UserInfo(sharedManager.getRongId(), user_NickName, Uri.parse(sharedManager.getUser_Icon()));
                // org.json drops a key whose value is null, so a missing avatar, nickname, image
                // or voice is left out of the payload.
                jsonObj.put("id", id);
                jsonObj.put("avatar", avatar);
                jsonObj.put("nickname", nickname);
                jsonObj.put("imgUrl", image);
                jsonObj.put("voice", voice);
                // Appending "" turns a null text into the literal string "null".
                jsonObj.put("content", content + "");

                // The message body is the JSON object encoded as UTF-8 bytes.
                MessageContent messageContent = new SquareShareToMessage(jsonObj.toString().getBytes("utf-8"));

                messageContent.setUserInfo(userInfo);
                io.rong.imlib.model.Message myMessage = Message.obtain(targetId, type, messageContent);
                // Sent without push text or callbacks; any exception thrown while the message is
                // being built is only printed.
                RongIM.getInstance().sendMessage(myMessage, null, null, null);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongUserInfoManager.getInstance().removeUserDataObserver(this);
    }

    @Override
    public void onLoad() {
        getConversationList(true);
    }

    /**
     * 获取指定会话类型的会话列表。
     *
     * @param conversationTypes 会话类型。参考{link io.rong.imlib.model#ConversationType}。
     * @param callback          获取会话列表结果的回调。参考 {@link io.rong.imkit.feature.forward.IHistoryDataResultCallback<List<Conversation>>}。
     */
    public void getConversationList(final Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback, boolean needHistoryMessage) {
        // 0 asks for the newest conversations; load more continues from the last conversation of
        // the previous page.
        final long startTime = needHistoryMessage ? lastSentTime : 0L;
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Results that come back after the activity is finishing are dropped without
                // touching the lists.
                if (isFinishing())
                    return;
                if (callback != null) {
                    if (conversations != null && !conversations.isEmpty()) {
                        // Only a non-empty page moves the cursor forward, so an empty page leaves
                        // lastSentTime where it was.
                        lastSentTime = conversations.get(conversations.size() - 1).getSentTime();
                    }
                    callback.onResult(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError();
                }
            }
        }, startTime, pageSize, conversationTypes);
    }

    /**
     * Wraps the paged request: it retitles the conversations, merges the page into the lists and
     * updates the load-more indicator.
     */
    public final void getConversationList(boolean needHistoryMessage) {
        getConversationList(CONVERSATION_TYPES, new IHistoryDataResultCallback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> data) {
                //根据会话id重新设置 会话标题为用户名或群组名
                if (data != null && data.size() > 0) {
                    for (Conversation conversation : data) {
                        // Private and encrypted conversations take the display name and portrait
                        // from cached user info, and the rest take them from cached group info;
                        // when no cached info exists the values from the SDK are kept.
                        if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE) ||
                                conversation.getConversationType().equals(Conversation.ConversationType.ENCRYPTED)) {
                            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                            if (info != null) {
                                conversation.setConversationTitle(RongUserInfoManager.getInstance().getUserDisplayName(info));
                                conversation.setPortraitUrl(info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
                            }
                        } else {
                            //群组会话
                            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                            if (groupInfo != null) {
                                conversation.setConversationTitle(groupInfo.getName());
                                conversation.setPortraitUrl(groupInfo.getPortraitUri() == null ? null : groupInfo.getPortraitUri().toString());
                            }
                        }
                    }
                    // The first page replaces both lists and a load-more page is added to them. An
                    // empty or null page leaves them unchanged.
                    if (!needHistoryMessage) {
                        displayedConversations.clear();
                        allConversations.clear();
                    }
                    displayedConversations.addAll(data);
                    allConversations.addAll(data);
                    if (shareToAdapter != null) {
                        shareToAdapter.notifyDataSetChanged();
                    }
                }
                // 获取历史信息为空
                if (data == null) {
                    // Each outcome ends the loading indicator, and only an empty page also turns
                    // load-more off; with pageSize 100, a page of 40 leaves load-more on, while a
                    // page of 0 turns it off.
                    refreshLayout.setLoadMoreFinish(false);
                } else {
                    // 集合中的数量 大于 0 且不超过 请求条数
                    if (data.size() > 0 && data.size() <= pageSize) {
                        refreshLayout.setLoadMoreFinish(false);
                    }
                    // 没有数据了
                    else if (data.size() == 0) {
                        refreshLayout.setLoadMoreFinish(false);
                        refreshLayout.setCanLoading(false);
                    }
                    // 超出请求条数
                    else {
                        refreshLayout.setLoadMoreFinish(false);
                    }
                }
            }

            @Override
            public void onError() {//         加载失败
                // A failure only ends the indicator, so the user can pull again to retry.
                refreshLayout.setLoadMoreFinish(false);
            }
        }, needHistoryMessage);
    }

    /**
     * The observer callbacks are empty, so user or group updates do not refresh titles already
     * shown.
     */
    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {

    }

    @Override
    public void onGroupUpdate(Group group) {

    }
}
