/*
 * Runs a two-part search screen over the conversations passed in the launching intent. initData
 * indexes those conversations by target id. When the user presses the keyboard search action, the
 * trimmed keyword is matched against local nicknames at once. It is also sent to
 * RongIMClient.searchConversations, whose callback fills the message section later. Each section
 * shows at most three rows from a list handed to its adapter, so the lists are cleared and
 * refilled in place and the adapters notified. The "more" links pass the keyword and the fuller
 * data to ContactsOrMessageListActivity.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.trimo.model.MessageBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MessageListSearchActivity extends BaseAsyncActivity
        implements View.OnClickListener {

    public TextView contactsTitle;
    public TextView moreContactsView;
    public View contactsDivider;
    public RecyclerView contactsRecyclerView;
    public CommonAdapter contactsAdapter;

    public TextView messageTitle;
    public TextView moreMessageView;
    public View messageDivider;
    public RecyclerView messageRecyclerView;
    public CommonAdapter messageAdapter;

    public EditText searchEditText;
    public String searchKeyword;

    /**
     * Holds the bean read from the launching intent. When the extra is absent this stays null, so
     * no contact can match and no message result gets a nickname or portrait.
     */
    public ConversationBean conversationBean;
    /**
     * Built on each non-empty successful search and passed by the more-messages link. It is null
     * before any such search, after an empty result and after an error.
     */
    public MessageBean messageBean;
    /**
     * Maps target id to its conversation item, so message results, which carry only a target id,
     * can be shown with a nickname and portrait. A later item with the same target id replaces an
     * earlier one. Hashtable refuses null keys, so every item needs a target id.
     */
    public Map<String, ConversationBean.ConversationItemBean> conversationMap = new Hashtable();

    /**
     * conversationItems is the full local list in intent order. matchedContacts and searchResults
     * are the lists handed to the two adapters in initContactsList and initMessageList, so they
     * are cleared and refilled in place rather than reassigned.
     */
    public List<ConversationBean.ConversationItemBean> conversationItems = new ArrayList<>();
    public List<ConversationBean.ConversationItemBean> matchedContacts = new ArrayList<>();
    public List<SearchConversationResult> searchResults = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_message_list_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the bean under the key "object", the same key launch writes.
        conversationBean = (ConversationBean) getIntent().getSerializableExtra("object");
        // Everything is cleared before filling, so the list and the index are rebuilt from scratch
        // each time initData runs.
        searchResults.clear();
        conversationMap.clear();
        if (conversationBean != null) {
            conversationItems.clear();
            conversationItems.addAll(conversationBean.getList());
            matchedContacts.clear();
            for (ConversationBean.ConversationItemBean bean : conversationItems) {
                String targetId = bean.getTargetId();
                // Indexes every local conversation by target id for the message callback, the
                // message adapter and its click listener.
                conversationMap.put(targetId, bean);
            }
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        contactsTitle = (TextView) findViewById(R.id.tv_contacts_title);
        moreContactsView = (TextView) findViewById(R.id.tv_more_contacts);
        moreContactsView.setOnClickListener(this);
        contactsDivider = findViewById(R.id.line);

        messageTitle = (TextView) findViewById(R.id.tv_message_title);
        moreMessageView = (TextView) findViewById(R.id.tv_more_message);
        moreMessageView.setOnClickListener(this);
        messageDivider = findViewById(R.id.line1);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Both result lists are emptied before every attempt. An empty keyword leaves
                    // both lists empty, and a new keyword never appends to old rows.
                    matchedContacts.clear();
                    searchResults.clear();
                    // Trimmed, so input of only spaces counts as empty. The field is kept because
                    // the adapters read it to color matches and the click listeners pass it on.
                    searchKeyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKeyword)) {
                        //搜索内容不能为空
                        showToast(getString(R.string.please_enter_search_content));
                        if (contactsAdapter != null) {
                            contactsAdapter.notifyDataSetChanged();
                        }
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        KeyBoardUtil.closeKeyBoard(mContext, searchEditText);
                        // The contact filter completes here, while the message search answers
                        // through a callback, so the message section updates afterwards.
                        filterLocalContacts(searchKeyword);
                        searchMessages(searchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });

        contactsRecyclerView = (RecyclerView) findViewById(R.id.rv_contacts);
        messageRecyclerView = (RecyclerView) findViewById(R.id.rv_message);

        // The adapters need the RecyclerViews found above, so these run last.
        initContactsList();
        initMessageList();
    }

    private void initContactsList() {
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        contactsAdapter = new SearchContactsAdapter(this, mContext, R.layout.layout_contacts_item, matchedContacts);
        contactsRecyclerView.setAdapter(contactsAdapter);
    }

    private void initMessageList() {
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new MessageResultAdapter(this, mContext, R.layout.layout_chat_message_item, searchResults);
        messageRecyclerView.setAdapter(messageAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_go_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_more_contacts:
                // Passes the whole conversation bean with type 0, not only the three rows shown.
                // The message link passes type 1 with messageBean, which is null until a search
                // returns results.
                ContactsOrMessageListActivity.startWithConversation(mContext, 0, searchKeyword, conversationBean);
                break;
            case R.id.tv_more_message:
                ContactsOrMessageListActivity.startWithMessage(mContext, 1, searchKeyword, messageBean);
                break;
            default:
                break;
        }
    }

    /**
     * Collects up to three local contacts whose nickname contains searchKeyword.
     */
    public final void filterLocalContacts(String searchKeyword) {
        // Scans in the order the intent supplied and stops at the third match; with five matching
        // nicknames, only the first three are kept. Matching is a case-sensitive substring test,
        // as String.contains is. This method appends without clearing, so callers clear
        // matchedContacts first, as the search action does.
        for (ConversationBean.ConversationItemBean bean : conversationItems) {
            String nickname = bean.getNickname();
            if (nickname.contains(searchKeyword)) {
                matchedContacts.add(bean);
                if (matchedContacts.size() == 3) {
                    break;
                }
            }
        }
        // The "more" link appears only when the cap of three was reached. The title and divider
        // show whenever at least one contact matched.
        CommonHelper.setViewVisibility(moreContactsView, matchedContacts.size() == 3? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(this.contactsTitle, matchedContacts.isEmpty()? View.GONE : View.VISIBLE);
        CommonHelper.setViewVisibility(contactsDivider, matchedContacts.isEmpty()? View.GONE : View.VISIBLE);
        if (contactsAdapter != null) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索聊天消息内容中包含 searchKeyword 的会话列表
     */
    public final void searchMessages(String searchKeyword) {
        // Restricts the search to private conversations and to messages with the object name
        // RC:TxtMsg.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[1];
        conversationTypes[0] = Conversation.ConversationType.PRIVATE;
        String[] objectNames = new String[]{"RC:TxtMsg"};
        RongIMClient.getInstance().searchConversations(
                searchKeyword,
                conversationTypes,
                objectNames,
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    /**
                     * 搜索成功
                     */
                    @Override
                    public void onSuccess(List<SearchConversationResult> list) {
                        Log.d("searchConversationResults:", list.toString());
                        // An empty result returns early after hiding the message section and
                        // resetting messageBean.
                        if (list.isEmpty()) {
                            clearMessageResults();
                            return;
                        }
                        // messageBean collects every result whose target id is known locally.
                        // searchResults below takes the first three results whether known or not,
                        // so the list behind the more link can differ from the rows shown here.
                        List<MessageBean.MessageItemBean> messageItemBeans = new ArrayList<>();
                        for (SearchConversationResult result : list) {
                            Conversation conversation = result.getConversation();
                            if (conversation != null) {
                                String targetId = conversation.getTargetId();
                                if (conversationMap != null && conversationMap.containsKey(targetId)) {
                                    ConversationBean.ConversationItemBean bean = conversationMap.get(targetId);
                                    if (bean != null) {
                                        String portraitUrl = bean.getPortraitUrl();
                                        String conversationAvatarName = bean.getNickname();
                                        int matchCount = result.getMatchCount();
                                        MessageContent latestMessage = conversation.getLatestMessage();
                                        String latestMessageContent = "";
                                        if (latestMessage instanceof TextMessage) {
                                            latestMessageContent = ((TextMessage) latestMessage).getContent();
                                        }
                                        // With more than one match, the preview becomes the
                                        // localized count text; a matchCount of 4 formats
                                        // s_related_messages with "4". With one match it is the
                                        // latest message text, or empty when that message is not a
                                        // TextMessage.
                                        if (matchCount > 1) {
                                            latestMessageContent = getSearchContext(MessageListSearchActivity.this)
                                                    .getString(R.string.s_related_messages,
                                                    String.valueOf(matchCount));
                                        }
                                        long sentTime = conversation.getSentTime();
                                        MessageBean.MessageItemBean messageItemBean = new MessageBean.MessageItemBean(
                                                targetId,
                                                portraitUrl,
                                                conversationAvatarName,
                                                latestMessageContent,
                                                sentTime,
                                                matchCount);
                                        messageItemBeans.add(messageItemBean);
                                    }
                                }
                            }
                        }
                        messageBean = new MessageBean(messageItemBeans);
                        // Refilled in place with at most three results, in the order the SDK
                        // returned them.
                        searchResults.clear();
                        for (SearchConversationResult result : list) {
                            searchResults.add(result);
                            if (searchResults.size() == 3) {
                                break;
                            }
                        }

                        // Same visibility rule as the contact section: "more" only at the cap of
                        // three, and title and divider whenever any result is shown.
                        CommonHelper.setViewVisibility(moreMessageView, searchResults.size() == 3? View.VISIBLE : View.GONE);
                        CommonHelper.setViewVisibility(messageTitle, searchResults.isEmpty()? View.GONE : View.VISIBLE);
                        CommonHelper.setViewVisibility(messageDivider, searchResults.isEmpty()? View.GONE : View.VISIBLE);
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                    }

                    /**
                     * 搜索失败
                     */
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // An error hides the message section and drops earlier results before
                        // showing the error code as a toast.
                        clearMessageResults();
                        showToast(String.valueOf(errorCode));
                    }
                });
    }

    /**
     * Shared by the empty-result and error paths. It resets messageBean so the more link cannot
     * carry results from an earlier search, empties the shown list and hides the message section.
     */
    private void clearMessageResults() {
        messageBean = null;
        searchResults.clear();
        CommonHelper.setViewVisibility(moreMessageView, View.GONE);
        CommonHelper.setViewVisibility(messageTitle, View.GONE);
        CommonHelper.setViewVisibility(messageDivider, View.GONE);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen with the conversations to search; the bean goes under "object", which
     * initData reads back.
     */
    public static void launch(Context context, ConversationBean conversationBean) {
        Intent intent = new Intent(context, MessageListSearchActivity.class);
        intent.putExtra("object", conversationBean);
        context.startActivity(intent);
    }

    /**
     * These static accessors let the adapters and click listeners in this package read and change
     * the activity's state. getHostContext and getSearchContext both return mContext.
     */
    public static CommonAdapter getContactsAdapter(MessageListSearchActivity activity) {
        return activity.contactsAdapter;
    }

    public static CommonAdapter getMessageAdapter(MessageListSearchActivity activity) {
        return activity.messageAdapter;
    }

    public static List getSearchResults(MessageListSearchActivity activity) {
        return activity.searchResults;
    }

    public static EditText getSearchEditText(MessageListSearchActivity activity) {
        return activity.searchEditText;
    }

    public static View getMessageDivider(MessageListSearchActivity activity) {
        return activity.messageDivider;
    }

    public static Map getConversationMap(MessageListSearchActivity activity) {
        return activity.conversationMap;
    }

    public static List getMatchedContacts(MessageListSearchActivity activity) {
        return activity.matchedContacts;
    }

    public static Context getHostContext(MessageListSearchActivity activity) {
        return activity.mContext;
    }

    public static String getSearchKeyword(MessageListSearchActivity activity) {
        return activity.searchKeyword;
    }

    public static Context getSearchContext(MessageListSearchActivity activity) {
        return activity.mContext;
    }

    public static TextView getMoreMessageView(MessageListSearchActivity activity) {
        return activity.moreMessageView;
    }

    public static TextView getMessageTitle(MessageListSearchActivity activity) {
        return activity.messageTitle;
    }

    public static void setMessageBean(MessageListSearchActivity activity, MessageBean messageBean) {
        activity.messageBean = messageBean;
    }

    public static void setSearchKeyword(MessageListSearchActivity activity, String searchKeyword) {
        activity.searchKeyword = searchKeyword;
    }

    /**
     * Runs the contact filter outside the search action; as with the action itself,
     * matchedContacts needs clearing first because the filter only appends.
     */
    public static void runContactFilter(MessageListSearchActivity activity, String searchKeyword) {
        activity.filterLocalContacts(searchKeyword);
    }

    /**
     * Starts a message search whose callback replaces searchResults and messageBean when it
     * returns.
     */
    public static void runMessageSearch(MessageListSearchActivity activity, String searchKeyword) {
        activity.searchMessages(searchKeyword);
    }

    public static void showToastMessage(MessageListSearchActivity activity, String text) {
        activity.showToast(text);
    }
}
