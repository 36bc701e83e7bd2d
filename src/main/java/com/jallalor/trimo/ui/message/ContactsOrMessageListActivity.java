/*
 * Shows the results of one search, either contacts or chat-history matches, chosen by the type
 * extra. A caller starts it through one of the two static launchers, which pack the type, keyword
 * and a serializable result bean into the intent. initData unpacks these into the public fields;
 * initView then filters contacts by nickname, or hands the message list straight to its adapter.
 * The adapters read searchKeyword and formatDate back from this activity while binding rows, so
 * the fields must be filled before setupContactsList or setupMessageList runs.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.trimo.model.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 联系人或聊天记录匹配列表页面
 */
public class ContactsOrMessageListActivity extends BaseAsyncActivity {

    private static final String KEY_TYPE = "type"; // 页面类型
    private static final String KEY_NAME = "name"; // 联系人或消息匹配关键字
    private static final String KEY_OBJECT_CONTACTS = "object_contacts";
    private static final String KEY_OBJECT_MESSAGE = "object_message";
    public RecyclerView recyclerView;
    //0联系人，1聊天记录
    public int listType = 0;
    /**
     * Read by both adapters on every bind for highlighting, and passed on when a message row opens
     * its history search.
     */
    public String searchKeyword; // 搜索关键字

    public ConversationBean conversation;
    public MessageBean messageBean;

    public List<ConversationBean.ConversationItemBean> contactList = new ArrayList<>();
    /**
     * Subset of contactList whose nicknames contain the keyword; this is the list the contact
     * adapter shows.
     */
    public List<ConversationBean.ConversationItemBean> filteredContacts = new ArrayList<>();

    public List<MessageBean.MessageItemBean> messageList = new ArrayList<>();


    /**
     * Pair with type 0, since initView takes the contact path only when the type is 0 and
     * otherwise shows messageList.
     */
    public static void startWithConversation(Context context,int type,String name,ConversationBean conversation) {
        Intent intent = new Intent(context, ContactsOrMessageListActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_OBJECT_CONTACTS, conversation);
        context.startActivity(intent);
    }

    /**
     * Pair with a nonzero type; with type 0 the screen would filter an empty contactList.
     */
    public static void startWithMessage(Context context,int type,String name,MessageBean messageBean) {
        Intent intent = new Intent(context, ContactsOrMessageListActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_OBJECT_MESSAGE, messageBean);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing type extra defaults to 0, the contact list.
        listType = intent.getIntExtra(KEY_TYPE, 0);
        searchKeyword = intent.getStringExtra(KEY_NAME);
        conversation = (ConversationBean) intent.getSerializableExtra(KEY_OBJECT_CONTACTS);
        messageBean = (MessageBean) intent.getSerializableExtra(KEY_OBJECT_MESSAGE);

        if (conversation != null) {
            contactList.clear();
            // The bean's list is copied into contactList, and filteredContacts is emptied so
            // initView rebuilds the matches from scratch.
            contactList.addAll(conversation.getList());
            filteredContacts.clear();
        }
        if (messageBean != null&&!messageBean.getList().isEmpty()) {
            messageList.addAll(messageBean.getList());
        }
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        //支持导航栏深色图标时设置底部导航栏颜色
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        setTitleText(getString(listType==0?R.string.contacts:R.string.message));
        recyclerView = findViewById(R.id.recyclerview);
        if(listType==0){
            for(ConversationBean.ConversationItemBean conversation:contactList){
                // Matching is a case-sensitive substring test, so an empty keyword keeps every
                // contact.
                if (conversation.getNickname().contains(searchKeyword)) {
                    filteredContacts.add(conversation);
                }
            }
            setupContactsList();
        }else {
            setupMessageList();
        }

    }

    /**
     * Must run after the filtering loop, because the adapter displays filteredContacts as it
     * stands at that moment and nothing notifies it later.
     */
    public final void setupContactsList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        ContactsAdapter adapter = new ContactsAdapter(this, mContext, R.layout.layout_contacts_item,filteredContacts);
        recyclerView.setAdapter(adapter);
    }

    public final void setupMessageList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MessageAdapter adapter = new MessageAdapter(this, mContext, R.layout.layout_chat_message_item,messageList);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public int setContentView() {
        return R.layout.activity_contacts_or_message_list;
    }


    String formatDate(long timestamp, String format) {
        // A new formatter is built on each call, using the device's default locale and time zone;
        // with "yyyy-MM-dd" it yields zero-padded year, month and day.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(timestamp));
    }
}
