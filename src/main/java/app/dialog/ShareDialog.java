/*
 * Bottom sheet for sharing a square post, with two rows. One lists the user's recent private and
 * group conversations, which can be multi-selected and sent an in-app share message; the other
 * lists external platforms that receive the title, content and image URL. onCreateView finds the
 * views, fills the platform list and starts an asynchronous conversation load, then builds both
 * adapters over the dialog's own lists. The selection map is shared state:
 * ConversationClickListener2 writes it, and ConversationAdapter and the send button read it. The
 * send button sends one message per id mapped to true and then closes.
 */
package app.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.SquareShareToMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.ShareBean;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundFrameLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareDialog extends BottomBaseDialog<ShareDialog> implements View.OnClickListener {
    /**
     * The context passed to the constructor, kept separately so the conversation adapter can load
     * images with its application context.
     */
    public Context appContext;  // 添加应用上下文成员变量
    public ImageView closeButton;
    public RecyclerView otherRecyclerView;
    public RecyclerView shareRecyclerView;
    public RoundFrameLayout sendShareLayout;
    public CommonAdapter conversationAdapter; // 会话列表适配器

    public String shareImageUrl;
    public SquareDynamicBean squareDynamic;
    public String shareTitle;
    public String shareContent;

    public ShareListener shareListener;

    public SharedManager sharedManager;

    /**
     * Owned by the dialog and handed by reference to ConversationAdapter. The load callback clears
     * and refills this same list instead of replacing it, so the adapter keeps seeing the current
     * data.
     */
    public List<Conversation> conversations = new ArrayList<>(); // 用于存放会话列表
    public List<ShareBean> shareBeans = new ArrayList<>();

    /**
     * Maps a conversation target id to its selected flag. Ids are added on the first tap and
     * flipped after that, never removed, so only true values count as selected.
     */
    public Map<String, Boolean> selectedMap = new HashMap<>();

    // 添加要获取的会话类型集合
    public static final Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.GROUP
    };
    /**
     * 定义接口
     */
    public interface ShareListener {
        void onShareFinished();
    }

    /**
     * 设置分享监听
     */
    public ShareDialog setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ShareDialog(Context context, String title, String content, String imageUrl, SquareDynamicBean squareDynamic) {
        super(context);
        this.appContext = context;  // 保存应用上下文
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImageUrl = imageUrl;
        this.squareDynamic = squareDynamic;
    }

    public static CommonAdapter getConversationAdapter(ShareDialog shareDialog) {
        return shareDialog.conversationAdapter;
    }

    public static Context getAppContext(ShareDialog shareDialog) {
        return shareDialog.appContext;
    }

    public static List<Conversation> getConversations(ShareDialog shareDialog) {
        return shareDialog.conversations;
    }

    public static String getShareContent(ShareDialog shareDialog) {
        return shareDialog.shareContent;
    }

    public static String getShareImageUrl(ShareDialog shareDialog) {
        return shareDialog.shareImageUrl;
    }

    public static RoundFrameLayout getSendLayout(ShareDialog shareDialog) {
        return shareDialog.sendShareLayout;
    }

    public static RecyclerView getShareRecyclerView(ShareDialog shareDialog) {
        return shareDialog.shareRecyclerView;
    }

    public static Map<String, Boolean> getSelectedMap(ShareDialog shareDialog) {
        return shareDialog.selectedMap;
    }

    public static SquareDynamicBean getSquareDynamic(ShareDialog shareDialog) {
        return shareDialog.squareDynamic;
    }

    public static String getShareTitle(ShareDialog shareDialog) {
        return shareDialog.shareTitle;
    }

    public static Context getContext(ShareDialog shareDialog) {
        return shareDialog.mContext;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_share_bottom, null);
        closeButton = (ImageView) inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        otherRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_share_other);
        sendShareLayout = (RoundFrameLayout) inflate.findViewById(R.id.rfl_send_share);
        sendShareLayout.setOnClickListener(this);

        shareRecyclerView = (RecyclerView) inflate.findViewById(R.id.rv_share);
        // initShareItems fills the platform list, sets sharedManager (which sendShareMessage
        // needs) and starts loading conversations before the adapters exist. Because the adapters
        // wrap the same list objects, data that arrives earlier is still shown.
        initShareItems();
        setupOtherList(otherRecyclerView);
        setupShareList(shareRecyclerView);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rfl_send_share:
                // Sends to each selected target in turn. The toast and dismiss follow the loop
                // directly, since sendMessage is given no callbacks to wait on.
                for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
                    if (entry.getValue()) {
                        sendShareMessage(entry.getKey());
                    }
                }
                WKToast.show(mContext.getString(R.string.send_success));
                dismiss();
                break;
        }
    }


    public final void setupShareList(RecyclerView shareRecyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        shareRecyclerView.setLayoutManager(linearLayoutManager);
        ShareAdapter shareAdapter = new ShareAdapter(this, mContext, R.layout.layout_share_item, shareBeans);
        shareRecyclerView.setAdapter(shareAdapter);
    }

    public final void setupOtherList(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        conversationAdapter = new ConversationAdapter(this,mContext, R.layout.layout_share_item, conversations);
        recyclerView.setAdapter(conversationAdapter);
    }

    private void initShareItems() {
        // 初始化数据
        sharedManager = SharedManager.getInstance(mContext);
        // Cleared first so that a second onCreateView does not add the platform entries twice.
        shareBeans.clear();
        shareBeans.add(new ShareBean(R.mipmap.icon_share_facebook, "Facebook"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_instagram, "Instagram"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_telegram, "Telegram"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_twitter, "X"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_wechat, "Wechat"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_tiktok, "Tiktok"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_whatsapp, "Whatsapp"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_kuaishou, mContext.getString(R.string.kuaishou)));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_qq, "QQ"));
        shareBeans.add(new ShareBean(R.mipmap.icon_share_weibo, mContext.getString(R.string.weibo)));

        // 加载会话列表
        loadConversations();
    }
    /**
     * Calls getConversationListByPage with timestamp 0 and count 9 for private and group
     * conversations. The callback fills in display titles and portraits from cached user or group
     * info before publishing the list.
     */
    public void loadConversations() {
        Conversation.ConversationType[] types = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP};
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (int i = 0; i < list.size(); i++) {
                    Conversation conversation = list.get(i);

                    // Private and encrypted conversations take their name and portrait from user
                    // info, and all others from group info. When the lookup returns null, the
                    // conversation keeps whatever title and portrait it came with.
                    if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)
                            || conversation.getConversationType().equals(Conversation.ConversationType.ENCRYPTED)) {
                        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                        if (userInfo != null) {
                            conversation.setConversationTitle(RongUserInfoManager.getInstance().getUserDisplayName(userInfo));
                            conversation.setPortraitUrl(
                                    userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : null
                            );
                        }
                    } else {
                        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                        if (groupInfo != null) {
                            conversation.setConversationTitle(groupInfo.getName());
                            conversation.setPortraitUrl(
                                    groupInfo.getPortraitUri() != null ? groupInfo.getPortraitUri().toString() : null
                            );
                        }
                    }

                    // 对于第9个位置的特殊处理
                    if (i == 8) { // 索引从0开始，所以第9个是索引8
                        // The replaced entry loses its real title and portrait. The empty URL
                        // makes ConversationAdapter draw a placeholder, and makes a tap open the
                        // full share screen instead of selecting the conversation.
                        conversation.setConversationTitle(ShareDialog.getContext(ShareDialog.this).getString(io.rong.callkit.R.string.more));  // 从资源获取"更多"文本
                        conversation.setPortraitUrl("");
                    }
                }
                ShareDialog.getConversations(ShareDialog.this).clear();
                ShareDialog.getConversations(ShareDialog.this).addAll(list);

                // The adapter may not exist yet when this callback arrives; if so, it reads the
                // refilled list once setupOtherList creates it.
                if (ShareDialog.getConversationAdapter(ShareDialog.this) != null) {
                    ShareDialog.getConversationAdapter(ShareDialog.this).notifyDataSetChanged();
                }
            }

            // Errors are ignored, leaving the conversation list as it was.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, 0, 9, types);
    }

    // 发送分享消息
    public final void sendShareMessage(String id) {
        // Without a post, nothing is sent for this id.
        if (squareDynamic != null){
            int dynamicId = squareDynamic.getId();
            String poster = squareDynamic.getOwner_avatar();
            String title = squareDynamic.getOwner_name();
            String picUrl = squareDynamic.getPics();
            // The first comma-separated picture is used; for example, "a.jpg,b.jpg" gives "a.jpg".
            // When there are no pictures, the video URL fills imgUrl instead.
            if (!TextUtils.isEmpty(picUrl)) {
                if (picUrl.contains(",")) {
                    String[] split = picUrl.split(",");
                    picUrl = split[0];
                }
            } else {
                picUrl = squareDynamic.getVideo();
            }

            String voice = squareDynamic.getVoice();
            String text = squareDynamic.getText();

            try {
                JSONObject jsonObject = new JSONObject();
                // The sender shown in the message falls back from the stored nickname to the
                // account name when the nickname is empty.
                String nickname = sharedManager.getUserNickName();
                if (TextUtils.isEmpty(nickname)) {
                    nickname = sharedManager.getUser_Account();
                }
                UserInfo userInfo  = new UserInfo(sharedManager.getRongId(), nickname, Uri.parse(sharedManager.getUser_Icon()));
                jsonObject.put("id", dynamicId);
                jsonObject.put("avatar", poster);
                jsonObject.put("nickname", title);
                jsonObject.put("imgUrl", picUrl);
                jsonObject.put("voice", voice);
                // Concatenating "" turns a null text into the string "null" rather than dropping
                // the key.
                jsonObject.put("content", text+"");
                SquareShareToMessage msg = new SquareShareToMessage(jsonObject.toString().getBytes("utf-8"));
                msg.setUserInfo(userInfo);
                // Ids not found in the loaded list are sent as private conversations; otherwise
                // the loaded conversation's type is used, so group targets go to the group.
                Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
                for (Conversation conversation : conversations) {
                    if (id.equals(conversation.getTargetId())) {
                        type = conversation.getConversationType();
                        break;
                    }
                }
                Message message = Message.obtain(id, type, msg);
                RongIM.getInstance().sendMessage(
                        message,
                        null,
                        null,
                        null
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the sheet without the dim layer behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
