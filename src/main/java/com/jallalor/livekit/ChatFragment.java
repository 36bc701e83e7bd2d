/*
 * Drives the chat overlay of a live room. setRoomInfo must run before the view is created, because
 * initView binds the input extension to the room id, and loadLiveDetail must wait until the view
 * is prepared. Once the detail loads, the fragment fills the header, like count and audience list,
 * then starts listening for chat-room messages and mute events. Incoming text, notice and gift
 * messages become MyChatMsg rows via addMessage. Gifts worth more than 30 diamonds also pass
 * through a queue that plays one full-screen GIF, SVGA or MP4 animation at a time, and known gifts
 * show a small banner in one of two alternating floating-window lanes. Local actions (text, likes,
 * follow, lottery) are echoed into the list and sent as room messages, and EventBus events from
 * other screens feed the same paths.
 */
package com.jallalor.livekit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatRoomHelper;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.window.EasyWindow;
import com.jallalor.livekit.chatview.SimpleChatView;
import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.livekit.model.MyChatMsg;
import com.jallalor.livekit.ui.FastClickOfLikeLayout;
import com.jallalor.livekit.ui.RongExtension2;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.SendGiftResultBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.LiveActivityDetailBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.CommonUtil2;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.like.UserLikeAnimationView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import config.ChatConfig;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.repository.CallkitRepository;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.chatroom.base.RongChatRoomClient;
import io.rong.imlib.model.ChatRoomMemberBanEvent;
import io.rong.imlib.model.ChatRoomMemberBlockEvent;
import io.rong.imlib.model.ChatRoomSyncEvent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import androidx.annotation.OptIn;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.util.ImageLoader;
import app.util.Logger;
import org.jetbrains.annotations.NotNull;
import app.util.ScreenSize;

/**
 * The fragment is its own click listener for follow, close, lottery and send, and its own
 * layout-change listener for the like layout. That lets onLayoutChange refresh the chat list
 * whenever that layout is resized.
 */
public class ChatFragment extends BaseRxLazyFragment implements View.OnClickListener,View.OnLayoutChangeListener{


    public View rootView;
    public FrameLayout contentLayout;
    public ShapeableImageView userHeaderImage;
    public LinearLayout audienceLayout;
    public TextView userNameText;
    public TextView audienceLikeText;
    public TextView followText;
    public LinearLayout broadcasterLayout;
    public TextView broadcasterLikeText;
    public RecyclerView audiencesRecycler;
    public TextView audienceCountText;
    public ImageView closeButton;
    public FrameLayout lotteryLayout;
    public SimpleChatView<MyChatMsg, ChatConfig> chatView;
    public RongExtension2 extension;
    public ImageView emoteButton;
    public EditText commentEdit;
    public TextView sendButton;
    /**
     * Backs audienceAdapter by reference. initData refills it in place with clear and addAll and
     * then notifies the adapter, so the adapter keeps seeing the same list object.
     */
    public List<String> audienceAvatars =new ArrayList<>();
    public CommonAdapter<String> audienceAdapter;
    public String targetId;
    public int activityId;
    public CallkitRepository callkitRepository;
    public LiveActivityDetailBean liveActivityDetail;
    public UserLikeAnimationView likeAnimationView;
    public FastClickOfLikeLayout likeLayout;

    /**
     * Static, so the value set by the last setRoomInfo call is shared by every instance. lazyLoad
     * compares it with the broadcaster role type to decide which header layout to show.
     */
    public static int liveRole;
    /**
     * Becomes true one second after initView, in the delayed runnable. Until then, like hearts,
     * lottery visibility and room-number notices from incoming messages are ignored.
     */
    public boolean scrollReady = false;
    /**
     * Set to one third of the real window height, for example 800 px on a 2400 px window. It is
     * read only into a local in onLayoutChange.
     */
    public int likeThresholdY=0;
    /**
     * Ids of gifts waiting for a full-screen animation. The head entry is the one being played,
     * and clearGiftAnimation removes it when that animation ends. The synchronized wrapper makes
     * each single add, get and remove call atomic.
     */
    public List<Integer> giftQueue = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * True from the moment playGiftAnimation commits to a URL until clearGiftAnimation runs. A
     * newly queued gift starts playback only while this is false; otherwise it waits for the end
     * callback of the current animation.
     */
    public boolean giftPlaying = false;
    public SharedManager sharedManager;
    /**
     * Overlay currently attached to contentLayout for the playing gift. clearGiftAnimation removes
     * it and sets it back to null.
     */
    public View giftAnimView;
    /**
     * Soft-input mode the host window had when onStart ran, restored in onStop.
     */
    public int originalSoftInputMode = 0;

    /**
     * Registered only after a successful detail load and removed in onDestroy. It acts only on
     * chat-room messages whose target id equals this room's targetId. A message with a null
     * content is skipped before any cast.
     */
    public RongIMClient.OnReceiveMessageWrapperListener receiveListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message != null && message.getContent() != null &&
                    Conversation.ConversationType.CHATROOM == message.getConversationType() &&
                    message.getTargetId().equals(targetId)) {
                // The summary text is built for every matching message, but only the TextMessage
                // branch uses it, as the row content.
                String content = RongConfigCenter.conversationConfig().getMessageSummary(mContext,message.getContent()).toString();
                L.e("LiveActivityTag", "消息来啦 = " + content + ", left = " + left + ", hasPackage = " + hasPackage + ", offline = " + offline);
                if (message.getContent() instanceof TextMessage) {
                    TextMessage text = (TextMessage) message.getContent();
                    String sendUserName = "";
                    if (text.getUserInfo() != null) {
                        sendUserName = text.getUserInfo().getName();
                    }
                    // Row type 0 is a plain chat line; the name stays empty when the message
                    // carries no user info.
                    addMessage(0, sendUserName,content,"");
                } else if (message.getContent() instanceof RoomNoticeMessage) {
                    RoomNoticeMessage roomNoticeMessage = (RoomNoticeMessage) message.getContent();
                    String sendUserName = "";
                    if (roomNoticeMessage.getUserInfo() != null) {
                        sendUserName = roomNoticeMessage.getUserInfo().getName();
                    }
                    // Notice types map to list rows as follows: 0 to row 4, 1 to row 6 (the row
                    // the follower echoes itself in sendRoomNotice), 2 to row 1 with the notice's
                    // nickname field and the system block tip, and 3 to row 5, the like row. Types
                    // 4 and 8 are accepted but produce nothing.
                    if(roomNoticeMessage.getType()==0){
                        addMessage(4, sendUserName,"","");
                    }else if(roomNoticeMessage.getType()==1){
                        addMessage(6, sendUserName,"","");
                    }else if(roomNoticeMessage.getType()==2){
                        addMessage(1, roomNoticeMessage.getNickName(),"","");
                    }else if(roomNoticeMessage.getType()==3){
                        addMessage(5, sendUserName,"","");

                        // Remote likes add a floating heart only after the initial scroll delay
                        // has passed.
                        if(scrollReady){
                            if(likeAnimationView!=null)
                                likeAnimationView.addHeart();
                        }
                    }else if(roomNoticeMessage.getType()==4){
                    }else if(roomNoticeMessage.getType()==5){
                        // Type 5 carries room counters, and only positive values overwrite the
                        // stored detail. For example, a notice with likeCount 120 and userCount 0
                        // updates both like labels but leaves the audience count as it was.
                        if(liveActivityDetail!=null) {
                            if (roomNoticeMessage.getLikeCount() > 0) {
                                liveActivityDetail.setLike_count(roomNoticeMessage.getLikeCount());
                                // Both the audience and broadcaster headers show the like count,
                                // so both labels are rewritten together.
                                audienceLikeText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getLike_count())) + getString(R.string.txt_dianzan));
                                broadcasterLikeText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getLike_count())) + getString(R.string.txt_dianzan));
                            }
                            if (roomNoticeMessage.getUserCount() > 0) {
                                liveActivityDetail.setUser_count(roomNoticeMessage.getUserCount());
                                audienceCountText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getUser_count())));
                            }
                        }
                    }else if(roomNoticeMessage.getType()==6){
                        // Types 6 and 9 show and hide the lottery entry, and type 7 shows a room
                        // number for the given user. All three act only once scrollReady is set
                        // and the host is a LiveActivity.
                        if(scrollReady&&mContext!=null && mContext instanceof LiveActivity){
                            ((LiveActivity)mContext).setLotteryVisibility(View.VISIBLE);
                        }
                    }else if(roomNoticeMessage.getType()==7){
                        if(scrollReady&&mContext!=null && mContext instanceof LiveActivity){
                            ((LiveActivity)mContext).showRoomNumber(roomNoticeMessage.getUser_id());
                        }
                    }else if(roomNoticeMessage.getType()==8){
                    }else if(roomNoticeMessage.getType()==9){
                        if(scrollReady&&mContext!=null && mContext instanceof LiveActivity){
                            ((LiveActivity)mContext).setLotteryVisibility(View.GONE);
                        }
                    }
                } else if (message.getContent() instanceof GiftMessage) {
                    // Gift messages are dropped while the host activity is finishing or destroyed,
                    // before any animation or window is created.
                    if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return false;
                    }
                    // Gifts received more than 5000 ms ago are ignored. For example, a message
                    // received at 10,000 ms and handled at 15,001 ms gives 15,000 < 15,001, so it
                    // is dropped.
                    long msgDelayTime = message.getReceivedTime() + 5000;
                    if (msgDelayTime < System.currentTimeMillis()) {
                        return false;
                    }
                    GiftMessage giftMessage = (GiftMessage) message.getContent();
                    String id = giftMessage.getGiftId();
                    // The gift id is looked up in the locally saved emoticon config. If the id is
                    // unknown there, nothing happens: no animation, no banner and no list row.
                    EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(mContext, id);
                    if (bean != null) {
                        int gold = bean.getDiamond();
                        // Only gifts costing more than 30 diamonds get the full-screen animation.
                        // A 30-diamond gift shows just the banner and the list row, while a
                        // 31-diamond gift is also queued.
                        if (gold > 30) {
                            giftQueue.add(TypeConversionUtil.stringToInteger(giftMessage.getGiftId()));
                            // With nothing playing, the head of the queue is played. Entries ahead
                            // of it have already been removed by clearGiftAnimation, so the head
                            // is the oldest gift still waiting.
                            if (!giftPlaying) {
                                playGiftAnimation(giftQueue.get(0));
                            }
                        }
                        showSmallGift(giftMessage);
                        String giftName = bean.getName();
                        // Row type 2 is a gift line. The count is always passed as "1" because
                        // each GiftMessage is shown as a single gift.
                        addMessage(2, giftMessage.getSender(), giftName, "1");
                        if (chatView != null)
                            chatView.smoothScrollToPosition(Integer.MAX_VALUE);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Mute state for the local user. It starts from the detail's block flag, is switched by
     * chat-room ban events, and is checked before any text is sent.
     */
    public boolean blocked=false;
    /**
     * Set when loadLiveDetail is called before the view is prepared; lazyLoad then repeats the
     * load once it runs.
     */
    public boolean pendingLoad=false;

    /**
     * Called from every successful detail load. The matching removal happens in onDestroy.
     */
    private void addReceiveListener() {
        IMCenter.getInstance().addOnReceiveMessageListener(receiveListener);
    }

    private void removeReceiveListener() {
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveListener);
    }

    /**
     * Searches extra for id as a whole token. Each occurrence must be bounded by the string ends
     * or by characters that isIdChar rejects; otherwise the search moves one character on and
     * continues. For example, with extra "ab12,cd" the id "ab1" is rejected because it is followed
     * by '2', while "ab12" matches because it is followed by a comma.
     */
    private static boolean extraHasId(String extra, String id) {
        int i = extra.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            if ((i == 0 || !isIdChar(extra.charAt(i - 1))) && (end == extra.length() || !isIdChar(extra.charAt(end)))) {
                return true;
            }
            i = extra.indexOf(id, i + 1);
        }
        return false;
    }

    /**
     * Letters, digits and the characters + = - _ count as part of an id. Any other character, such
     * as a comma, space, quote or colon, ends a token.
     */
    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || "+=-_".indexOf(c) >= 0;
    }

    /**
     * Adds a new anonymous listener through ChatRoomHelper on each call, and each successful
     * detail load makes one call. Only ban events change state; block and multi-login sync events
     * are just logged.
     */
    public final void registerChatRoomListener(){
        ChatRoomHelper.addChatRoomListener(new RongChatRoomClient.ChatRoomNotifyEventListener() {
            @Override
            public void onChatRoomNotifyBan(ChatRoomMemberBanEvent chatRoomMemberBanEvent) {
                L.e("LiveActivityTag","addChatRoomNotifyEventListener onChatRoomNotifyBan");
                if(chatRoomMemberBanEvent!=null){
                    // When the event carries a user id list, only an exact match in that list
                    // mutes the local user. A non-empty list without a match returns without
                    // looking at the extra text, which is consulted only when the list is null.
                    if(chatRoomMemberBanEvent.getBanType() == ChatRoomMemberBanEvent.ChatRoomMemberBanType.MuteUsers){
                        // Without a local rong id there is nothing to compare, so the event is
                        // ignored.
                        if(TextUtils.isEmpty(SharedManager.getInstance(mContext).getRongId())){
                            return;
                        }
                        if(chatRoomMemberBanEvent.getUserIdList()!=null){
                            for (String rongid:chatRoomMemberBanEvent.getUserIdList()) {
                                if(SharedManager.getInstance(mContext).getRongId().equals(rongid)){
                                    blocked=true;
                                    return;
                                }
                            }
                            return;
                        }
                        if(TextUtils.isEmpty(chatRoomMemberBanEvent.getExtra())){
                            return;
                        }
                        // The id must appear as a whole token in the extra text to count as a
                        // match.
                        if(extraHasId(chatRoomMemberBanEvent.getExtra(), SharedManager.getInstance(mContext).getRongId())){
                            blocked=true;
                        }
                    }else if(chatRoomMemberBanEvent.getBanType() == ChatRoomMemberBanEvent.ChatRoomMemberBanType.UnmuteUsers){
                        if(TextUtils.isEmpty(SharedManager.getInstance(mContext).getRongId())){
                            return;
                        }
                        if(chatRoomMemberBanEvent.getUserIdList()!=null){
                            for (String rongid:chatRoomMemberBanEvent.getUserIdList()) {
                                if(SharedManager.getInstance(mContext).getRongId().equals(rongid)){
                                    blocked=false;
                                    return;
                                }
                            }
                            return;
                        }
                        if(TextUtils.isEmpty(chatRoomMemberBanEvent.getExtra())){
                            return;
                        }
                        if(extraHasId(chatRoomMemberBanEvent.getExtra(), SharedManager.getInstance(mContext).getRongId())){
                            blocked=false;

                        }
                    }
                }

            }

            @Override
            public void onChatRoomNotifyBlock(ChatRoomMemberBlockEvent chatRoomMemberBlockEvent) {
                L.e("LiveActivityTag","addChatRoomNotifyEventListener onChatRoomNotifyBlock");
            }

            @Override
            public void onChatRoomNotifyMultiLoginSync(ChatRoomSyncEvent chatRoomSyncEvent) {
                L.e("LiveActivityTag","addChatRoomNotifyEventListener onChatRoomNotifyMultiLoginSync");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so initView, the prepared flag and the first
        // lazyLoad run only on the first onCreateView. Later calls reuse the same view tree and
        // its state.
        if (rootView == null) {
            // Inflated without a parent, so the container's layout params are not applied, and the
            // cached view can be detached and reattached below.
            rootView = inflater.inflate(R.layout.layout_chat_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Registers for EventBus first, matching the unregister in onDestroy, then looks up views and
     * wires listeners. The extension is bound to a chat-room conversation using targetId as it
     * stands at this moment.
     */
    private void initView() {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(mContext);
        callkitRepository =new CallkitRepository();
        View statusBar= rootView.findViewById(R.id.view_statusbar);
        ViewGroup.LayoutParams params= statusBar.getLayoutParams();
        // The spacer view at the top is sized to the real status bar height, so the overlay
        // content starts below it.
        params.height= ImmersionBar.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(params);
        contentLayout=rootView.findViewById(R.id.fl_content);
        userHeaderImage=rootView.findViewById(R.id.siv_user_header);
        audienceLayout=rootView.findViewById(R.id.ll_audience);
        userNameText=rootView.findViewById(R.id.tv_user_name);
        audienceLikeText=rootView.findViewById(R.id.tv_audience_zan);
        followText=rootView.findViewById(R.id.tv_follow);
        followText.setOnClickListener(this);

        broadcasterLayout=rootView.findViewById(R.id.ll_broadcaster);
        broadcasterLikeText=rootView.findViewById(R.id.tv_broadcaster_zan);
        audiencesRecycler=rootView.findViewById(R.id.recyclerview_audiences);
        setupAudienceList();
        audienceCountText=rootView.findViewById(R.id.tv_audiences);
        closeButton=rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        lotteryLayout=rootView.findViewById(R.id.fl_lottery);
        lotteryLayout.setOnClickListener(this);
        chatView=rootView.findViewById(R.id.simpleChatView);
        likeAnimationView=rootView.findViewById(R.id.like_view);
        //点赞界面起始过滤y轴热区距离
        likeThresholdY = DeviceUtil.getRealWindowHeight(mContext) / 3;
        likeLayout = rootView.findViewById(R.id.fast_click_of_like_layout);
        likeLayout.addOnLayoutChangeListener(this);
        // Any touch on the like layout collapses the input extension panel. Returning false lets
        // the like layout still handle the same touch as a tap.
        likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                extension.collapseExtension();
                return false;
            }
        });
        setupLikeLayout();
        commentEdit=rootView.findViewById(R.id.et_comment);
        emoteButton=rootView.findViewById(R.id.iv_emote);
        sendButton=rootView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        extension = rootView.findViewById(io.rong.imkit.R.id.rc_extension);
        extension.bindToConversation(this, ConversationIdentifier.obtain(Conversation.ConversationType.CHATROOM, targetId, ""), false);
        // After one second, scrollReady is turned on and the list scrolls toward its end. The null
        // check covers the case where the view has gone by then.
        chatView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(chatView!=null) {
                    scrollReady=true;
                    chatView.smoothScrollToPosition(Integer.MAX_VALUE);
                }
            }
        },1000);
    }

    /**
     * Runs only from a successful detail load, with liveActivityDetail already set. It fills the
     * header, follow button, like labels, audience avatars and count, then starts the chat list
     * and loads the broadcaster's rong info into the extension.
     */
    private void initData(){
        blocked=liveActivityDetail.isIs_block();
        if(liveActivityDetail.getLive_user()!=null) {
            GlideImageLoad.loadHeadImage(mContext, liveActivityDetail.getLive_user().getAvatar(), userHeaderImage);
            userNameText.setText(liveActivityDetail.getLive_user().getNick_name());
        }
        if(liveActivityDetail.isIs_follow()){
            followText.setBackgroundResource(R.drawable.shape_c2a38f_stroke_1_solid_25radius_bg);
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            followText.setText(R.string.followed);
        }else {
            followText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            followText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            followText.setText(R.string.follow);
        }
        audienceLikeText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getLike_count())) + getString(R.string.txt_dianzan));
        broadcasterLikeText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getLike_count())) + getString(R.string.txt_dianzan));

        //初始化时简单处理
        ViewGroup.LayoutParams layoutParams2 = audiencesRecycler.getLayoutParams();
        // The avatar strip is fixed at 108 dp wide, whatever the number of avatars.
        layoutParams2.width = DensityUtil.dp2px(mContext,108.0F);
        audiencesRecycler.setLayoutParams(layoutParams2);

        audienceAvatars.clear();
        // Server avatars are used when present. Otherwise the list is filled from
        // CommonUtil2.getString(4).
        if(liveActivityDetail.getAvatars()!=null&&liveActivityDetail.getAvatars().size()>0)
            audienceAvatars.addAll(liveActivityDetail.getAvatars());
        else
            audienceAvatars.addAll(CommonUtil2.getString(4));
        audienceAdapter.notifyDataSetChanged();
        audienceCountText.setText(Util.formatBigNum(String.valueOf(liveActivityDetail.getUser_count())));
        ChatConfig chatConfig = new ChatConfig(null);
        // setLimit is the list's batch interval: new lines are added every 50 ms; the list keeps
        // about NewMessageIndicator.MAX_ITEMS lines.
        chatView.setConfig(chatConfig).setLimit(50).resume();
        // Uses the broadcaster's Ry_id to fetch rong info for the input extension. An empty id
        // skips the request.
        if(liveActivityDetail!=null){
            LiveActivityDetailBean.LiveActivityUserBean liveActivityUserBean=liveActivityDetail.getLive_user();
            if(liveActivityUserBean!=null){
                String rongid= liveActivityUserBean.getRy_id();
                if(!TextUtils.isEmpty(rongid)){
                    loadUserInfo(rongid);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Follow toggles by state: an already-followed user is sent type 3, anyone else type 1.
        // followUser treats 1 as follow and any other type as unfollow when it updates the button.
        if(v.getId()==R.id.tv_follow){
            if(liveActivityDetail!=null&&liveActivityDetail.getActivity()!=null) {
                if (liveActivityDetail.isIs_follow()) {
                    followUser(3, liveActivityDetail.getActivity().getLive_user_id());
                }else
                    followUser(1, liveActivityDetail.getActivity().getLive_user_id());
            }
        }else if(v.getId()==R.id.iv_close){
            if(mContext!=null&&mContext instanceof LiveActivity){
                ((LiveActivity)mContext).exitActivity();
            }
        }else if(v.getId()==R.id.fl_lottery){
            // Disables the lottery button and shows the lottery locally, then broadcasts notice 6,
            // which other members map to showing the lottery.
            setLotteryEnabled(false);
            if(mContext!=null&&mContext instanceof LiveActivity){
                ((LiveActivity)mContext).setLotteryVisibility(View.VISIBLE);
                ((LiveActivity)mContext).sendRoomNotice(6,0);
            }
        }else if(v.getId()==R.id.iv_emote){

        }else if(v.getId()==R.id.tv_send){
            // A muted user gets a toast and nothing is sent. Otherwise the trimmed text is echoed
            // into the list first and then sent, and text that is blank after trimming is silently
            // ignored.
            if(blocked){
                showToast(getString(R.string.you_are_under_a_gag_order));
            }else {
                String msgText = commentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(msgText)) {
                    //不显示Toast输入空内容
                    addMessage(0, SharedManager.getInstance(mContext).getUserNickName(), msgText, "");
                    TextMessage textMessage = TextMessage.obtain(msgText);
                    ChatRoomHelper.sendMessage2(mContext, textMessage);
                }
            }
        }
    }

    /**
     * Maps a caller-side type code 0 to 6 onto MyChatMsg fields. Text uses sender and content,
     * type 1 adds the system block tip, and type 2 carries the gift name and count. Types 3 to 6
     * carry at most the sender name, and type 3 carries no name at all. Any other code adds a
     * message with only default fields.
     */
    public final void addMessage(int msgType, String userName,String msg,String number){
        MyChatMsg message = new MyChatMsg();
        switch (msgType){
            case 0:
                message.type = 0;
                message.sendUserName = userName;
                message.content=msg;
                break;
            case 1:
                message.type = 1;
                message.sendUserName =userName;
                message.systemNews =getString(R.string.txt_system_block_tip);
                break;
            case 2:
                message.type = 2;
                message.sendUserName = userName;
                message.giftName=msg;
                message.giftNum=number;
                break;
            case 3:
                message.type = 3;
                break;
            case 4:
                message.type = 4;
                message.sendUserName = userName;
                break;
            case 5:
                message.type = 5;
                message.sendUserName = userName;
                break;
            case 6:
                message.type = 6;
                message.sendUserName = userName;
                break;
            default:
                break;
        }
        chatView.addMessage(message);
    }

    /**
     * Types 1 and 3 are echoed locally as rows 6 and 5, the same rows other members build from
     * notice types 1 and 3. The payload is JSON with a single type field, for example {"type":3},
     * sent as UTF-8 bytes. Any exception while building or sending is only printed.
     */
    public final void sendRoomNotice(int type){
        if(type== 1){
            addMessage(6,SharedManager.getInstance(mContext).getUserNickName(),"","");
        }else if(type== 3){
            addMessage(5,SharedManager.getInstance(mContext).getUserNickName(),"","");
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type",type);
            RoomNoticeMessage roomNoticeMessage = new RoomNoticeMessage(object.toString().getBytes("utf-8"));
            ChatRoomHelper.sendMessage2(mContext, roomNoticeMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * followInProgress drops taps while a request is pending and is cleared in both callbacks.
     * After onDestroy the repository is null and the call does nothing.
     */
    public final void followUser(int type, int userId){
        if(callkitRepository!=null){
            if(followInProgress)return;
            followInProgress=true;
            callkitRepository.follow(type, userId, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    followInProgress=false;
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = userId;
                    // A response with a failed status leaves the button and stored state
                    // unchanged. Type 1 switches to the followed style and broadcasts notice 1;
                    // any other type sends an unfollow event carrying the user id and restores the
                    // follow style.
                    if (data.isStatu()) {
                        if(type==1){
                            liveActivityDetail.setIs_follow(true);
                            followText.setBackgroundResource(R.drawable.shape_c2a38f_stroke_1_solid_25radius_bg);
                            followText.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                            followText.setText(R.string.followed);
                            sendRoomNotice(1);
                        }else{

                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REPORT_UNFOLLOW_USER, entity));
                            liveActivityDetail.setIs_follow(false);
                            followText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                            followText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            followText.setText(R.string.follow);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    followInProgress=false;
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Must be called before the view is created, because initView binds the extension with
     * targetId and loadLiveDetail uses activityId. The role is stored in the static liveRole.
     */
    public void setRoomInfo(int role,String targetId,int activityId){
        liveRole=role;
        this.targetId=targetId;
        this.activityId=activityId;
    }

    /**
     * Before the view is prepared, the call only sets pendingLoad and lazyLoad repeats it. On
     * success with data, the UI is filled first and the message and ban listeners are registered
     * only after that. Each success adds both listeners again.
     */
    public void loadLiveDetail(){
        if(!isPrepared){
            pendingLoad=true;
            return;
        }
        callkitRepository.getLiveActivityDetail(activityId, new CallkitRepository.OnResultListener<BaseBean<LiveActivityDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<LiveActivityDetailBean> data) {
                if (data.isStatu()) {
                    if(data.getData()!=null){
                        liveActivityDetail=data.getData();
                        initData();
                        addReceiveListener();
                        registerChatRoomListener();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * initData passes the broadcaster's Ry_id as the argument. The returned bean is handed to the
     * extension only if the extension still exists, and errors are shown as a toast.
     */
    public final void loadUserInfo(String rongyunToken) {
        callkitRepository.getUserInfoByRongid(rongyunToken, new CallkitRepository.OnResultListener<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> data) {
                if(data.isStatu()){
                    RongInfoBean bean = data.getData();
                    if (bean == null) {
                        return;
                    }
                    if (extension != null) {
                        extension.setRongInfoBean(bean);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show( e.getDisplayMessage());
            }
        });
    }

    /**
     * Sets a horizontal list whose adapter loads each avatar URL from audienceAvatars into the
     * item's header image.
     */
    public final void setupAudienceList() {
        audiencesRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        audienceAdapter = new CommonAdapter<String>(mContext, R.layout.layout_chat_audiences_item, audienceAvatars) {
            @Override
            public void convert(ViewHolder holder, String url, int position) {
                ImageView image = holder.getView(R.id.siv_header);
                GlideImageLoad.loadHeadImage(mContext,url,image);
            }
        };
        audiencesRecycler.setAdapter(audienceAdapter);
    }

    /**
     * Enabled state and background icon change together, so a disabled lottery button also looks
     * disabled.
     */
    public void setLotteryEnabled(boolean isEnabled){
        lotteryLayout.setEnabled(isEnabled);
        lotteryLayout.setBackgroundResource(isEnabled?R.mipmap.icon_live_yaohao_enable:R.mipmap.icon_live_yaohao_disable);
    }

    /**
     * Each tap adds a floating heart right away. When a tap combo times out, one like notice is
     * broadcast and the total is reported once. For example, seven quick taps give seven hearts,
     * one sendRoomNotice(3) and one addLike(7).
     */
    public final void setupLikeLayout() {
        List<Integer> imageResIds = new ArrayList<>();
        imageResIds.add(R.mipmap.ic_like_anim1);
        imageResIds.add(R.mipmap.ic_like_anim2);
        imageResIds.add(R.mipmap.ic_like_anim3);
        imageResIds.add(R.mipmap.ic_like_anim4);
        imageResIds.add(R.mipmap.ic_like_anim5);
        likeLayout.useDefaultLike(imageResIds, false)
                .setOffset(-30, -30)
                .setOnLikeListener(new FastClickOfLikeLayout.OnLikeListener() {
                    @Override
                    public void onLikeTap(MotionEvent motionEvent, int clickCount) {
                        Logger.error("----------------点赞动画更新-------------------\n" + motionEvent + "\n点赞次数 = " + clickCount);
                        if(likeAnimationView!=null)
                            likeAnimationView.addHeart();
                    }

                    @Override
                    public void onComboTimeout(int clickCount) {
                        //在这里根据点赞个数做相应处理
                        Logger.error("----------------点赞动画结束-------------------点赞次数 = " + clickCount);
                        sendRoomNotice(3);
                        addLike(clickCount);
                    }

                    @Override
                    public void onComboStart() {
                        Logger.error("----------------点赞动画开始-------------------");
                    }
                });
    }

    /**
     * Reports a combo's like count for this activity. Both success and error results are ignored.
     */
    public final void addLike(int count){
        if(callkitRepository!=null){
            callkitRepository.liveActivityLikeAdd(activityId, count, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    /**
     * Synchronized on the fragment. If the URL for the head gift is empty, the head is cleared and
     * the next one is tried, recursing until one has a URL or the queue is empty. Otherwise it
     * inflates a fresh overlay, picks the renderer from the URL suffix (.gif Fresco, .mp4
     * RGBAVideoView, anything else SVGA) and adds the overlay to contentLayout. The renderers'
     * finish callbacks call clearGiftAnimation and then play the new head.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public synchronized void playGiftAnimation(int giftId) {
        try {
            if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            String gifUrl = SaveJsonUtil.getPropGifUrlById(mContext, giftId);
            if (TextUtils.isEmpty(gifUrl)) {
                clearGiftAnimation();
                if (giftQueue.size() > 0) {
                    playGiftAnimation(giftQueue.get(0));
                }
                return;
            }
            giftPlaying = true;
            // The suffix checks are case-sensitive, so a URL ending in ".GIF" is handled by the
            // SVGA branch.
            boolean isGif = TextUtils.isEmpty(gifUrl) ? false : gifUrl.endsWith(".gif");
            boolean isMP4 = TextUtils.isEmpty(gifUrl) ? false : gifUrl.endsWith(".mp4");
            giftAnimView = LayoutInflater.from(mContext).inflate(io.rong.callkit.R.layout.layout_animation, null);
            SimpleDraweeView iv = giftAnimView.findViewById(io.rong.callkit.R.id.sdv_animation);
            SVGAImageView sv = giftAnimView.findViewById(io.rong.callkit.R.id.svga_animation);
            RGBAVideoView videoView = giftAnimView.findViewById(R.id.video_view);
            FrameLayout group = giftAnimView.findViewById(io.rong.callkit.R.id.fl_gift_info);
            CommonHelper.setViewVisibility(group, View.GONE);

            if (isGif) {
                CommonHelper.setViewVisibility(iv, View.VISIBLE);
                CommonHelper.setViewVisibility(sv, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                // GIF and SVGA views are stretched to the screen size. The MP4 view stays hidden
                // until its render callback makes it visible.
                params.width = DeviceUtil.getScreenWidth(mContext);
                params.height = DeviceUtil.getScreenHeight(mContext);
            } else if (isMP4) {
                CommonHelper.setViewVisibility(iv, View.GONE);
                CommonHelper.setViewVisibility(sv, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(iv, View.GONE);
                CommonHelper.setViewVisibility(sv, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                sv.setLoops(1);
                sv.setClearsAfterDetached(true);
                sv.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams params = sv.getLayoutParams();
                params.width = DeviceUtil.getScreenWidth(mContext);
                params.height = DeviceUtil.getScreenHeight(mContext);
            }

            // The overlay itself is wrap-content and centered in contentLayout.
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(giftAnimView, params);
            if (isGif) {
                // The GIF plays once. Its stop callback is where the queue advances.
                GlideImageLoad.loadOneTimeGif(mContext, gifUrl, iv, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {

                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        clearGiftAnimation();
                        if (giftQueue.size() > 0) {
                            playGiftAnimation(giftQueue.get(0));
                        }
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loop) {
                    }
                });
            } else if (isMP4) {
                playRgbaVideo(gifUrl, videoView);
            } else {
                // The SVGA file is decoded from the URL by the shared parser, then played with one
                // loop and cleared when it finishes. onFinished advances the queue.
                SVGAParser sparser = SVGAParser.Companion.shareParser();
                URL sUrl = new URL(gifUrl);
                sparser.decodeFromURL(sUrl, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (sv != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            sv.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    clearGiftAnimation();
                                    if (giftQueue.size() > 0) {
                                        playGiftAnimation(giftQueue.get(0));
                                    }
                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onStep(int frame, double percentage) {

                                }
                            });
                            sv.setImageDrawable(drawable);
                            sv.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides hiding and detaching the overlay, this pops the head of giftQueue. That pop is what
     * moves the queue forward, so each call drops exactly one entry, and callers read
     * giftQueue.get(0) afterwards to pick the next gift. The overlay is removed only while it is
     * attached to a FrameLayout.
     */
    private void clearGiftAnimation() {
        try {
            giftPlaying = false;
            if (giftAnimView != null && giftAnimView.getParent() != null
                    && giftAnimView.getParent() instanceof FrameLayout) {
                try {
                    contentLayout.removeView(giftAnimView);
                } catch (IllegalStateException e) {
                    // ignored
                }
                CommonHelper.setViewVisibility(giftAnimView, View.GONE);
                giftAnimView = null;
            }
            if (giftQueue.size() > 0) {
                giftQueue.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created anew by each playMediaUrl call and released by releaseExoPlayer, which onDestroy
     * also calls.
     */
    public ExoPlayer exoPlayer;

    /**
     * Builds the data-source chain once and reuses it: the application cache, an HTTP factory
     * wrapped in DefaultDataSource, then a CacheDataSource that bypasses the cache after a cache
     * error, then a progressive media source factory. Each call plays the URL muted in a new
     * ExoPlayer without controls.
     */
    @OptIn(markerClass = UnstableApi.class)
    private void playMediaUrl(String videoUrl, PlayerView playerView) {
        if (mediaCache == null) {
            mediaCache = BaseApplication.getInstance().getCache();
        }
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSource.Factory(getContext(), httpDataSourceFactory);
        }
        if (cacheDataSourceFactory == null) {
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

        MediaItem msItem = MediaItem.fromUri(videoUrl);
        if (mediaSourceFactory == null) {
            mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }
        ProgressiveMediaSource videoSource = mediaSourceFactory.createMediaSource(msItem);
        exoPlayer = new ExoPlayer.Builder(getContext()).build();

        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        exoPlayer.setVolume(0);
        exoPlayer.setMediaSource(videoSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    // When playback ends, the gift entry is cleared. The player is released only
                    // when no other gift is waiting; otherwise the next head is played.
                    case ExoPlayer.STATE_ENDED:
                        clearGiftAnimation();
                        if (giftQueue.size() > 0) {
                            playGiftAnimation(giftQueue.get(0));
                        } else {
                            releaseExoPlayer();
                        }
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                    case ExoPlayer.STATE_IDLE:
                    case ExoPlayer.STATE_READY:
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }
        });
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    // 释放ExoPlayer
    @SuppressLint("UnsafeOptInUsageError")
    private void releaseExoPlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * The media cache and factories are filled lazily on the first playMediaUrl call and shared by
     * later calls.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;

    /**
     * The video view becomes visible only once rendering starts. On completion the queue advances
     * the same way as for GIF and SVGA.
     */
    private void playRgbaVideo(String url, RGBAVideoView videoView) {
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }

            @Override
            public void onCompletion() {
                clearGiftAnimation();
                if (giftQueue.size() > 0) {
                    playGiftAnimation(giftQueue.get(0));
                }
            }

            @Override
            public void onError() {
                clearGiftAnimation();
            }
        });
    }

    /**
     * Drives the upper banner lane. When a banner closes, the next queued window is shown and
     * stored under the FALSE key of windowMap; when none is left, the lane is marked idle. Show
     * time is recorded so showTopWindow can tell how long the current banner has been up.
     */
    public class TopWindowLifecycle implements EasyWindow.OnWindowLifecycle {

        @Override
        public void onWindowCancel(EasyWindow<?> easyWindow) {
            EasyWindow easyWindow1 = topWindowQueue.poll();
            if (easyWindow1 != null) {
                windowMap.put(Boolean.FALSE, easyWindow1);
                easyWindow1.show();
            } else {
                topWindowIdle = true;
                topWindowQueue.clear();
            }
        }

        @Override
        public void onWindowShow(EasyWindow<?> easyWindow) {
            lastTopShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Runnable used to cancel a given window later. Cancelling fires onWindowCancel, which shows
     * the next banner in that lane.
     */
    public class CancelTopWindowTask implements Runnable {
        private EasyWindow window;

        public CancelTopWindowTask(EasyWindow window) {
            this.window = window;
        }

        @Override
        public void run() {
            window.cancel();
        }
    }

    /**
     * Same as the upper lane, but for the lower lane, which stores its current window under the
     * TRUE key.
     */
    public class BottomWindowLifecycle implements EasyWindow.OnWindowLifecycle {

        @Override
        public void onWindowCancel(EasyWindow<?> easyWindow) {
            EasyWindow easyWindow1 = bottomWindowQueue.poll();
            if (easyWindow1 != null) {
                windowMap.put(Boolean.TRUE, easyWindow1);
                easyWindow1.show();
            } else {
                bottomWindowIdle = true;
                bottomWindowQueue.clear();
            }
        }

        @Override
        public void onWindowShow(EasyWindow<?> easyWindow) {
            lastBottomShowTime = System.currentTimeMillis();
        }
    }

    public class CancelBottomWindowTask implements Runnable {
        private EasyWindow window;

        public CancelBottomWindowTask(EasyWindow window) {
            this.window = window;
        }

        @Override
        public void run() {
            window.cancel();
        }
    }

    /**
     * Banner state for both lanes. useTopWindow picks the lane for the next small gift. windowMap
     * maps FALSE to the window in the upper lane and TRUE to the window in the lower lane.
     */
    public long lastTopShowTime = 0;
    public long lastBottomShowTime = 0;
    public boolean useTopWindow = true;
    public boolean topWindowIdle = true;
    public final ConcurrentLinkedQueue<EasyWindow> topWindowQueue = new ConcurrentLinkedQueue<>();
    public boolean bottomWindowIdle = true;
    public final ConcurrentLinkedQueue<EasyWindow> bottomWindowQueue = new ConcurrentLinkedQueue<>();
    public Map<Boolean, EasyWindow> windowMap = new HashMap<>();

    /**
     * Builds a 3-second banner at the top-left, 15 dp from the left edge, and queues it. An idle
     * lane shows it at once. A busy lane cuts short the banner currently showing so the queue
     * moves on. By the time this runs, showSmallGift has already set useTopWindow to false, so the
     * key used here is FALSE, the same key TopWindowLifecycle uses.
     */
    public final void showTopWindow(Activity activity, View view, int yOffset) {
        EasyWindow easyWindow = EasyWindow.with(activity);
        easyWindow
                .setDuration(3000)
                .setGravity(Gravity.TOP | Gravity.LEFT)
                .setContentView(view)
                .setXOffset(ScreenSize.dpToPx(activity, 15.0F))
                .setYOffset(yOffset)
                .setAnimStyle(R.style.LeftInRightOutAnimStyle)
                .setOnWindowLifecycle(new TopWindowLifecycle());
        topWindowQueue.offer(easyWindow);
        if (topWindowIdle) {
            EasyWindow easyWindow1 = topWindowQueue.poll();
            windowMap.put(Boolean.valueOf(useTopWindow), easyWindow1);
            if (easyWindow1 != null) {
                topWindowIdle = false;
                easyWindow1.show();
            }
        } else {
            if (windowMap != null) {
                if (windowMap.containsKey(Boolean.valueOf(useTopWindow))) {
                    EasyWindow easyWindow1 = windowMap.get(Boolean.valueOf(useTopWindow));
                    if (easyWindow1 != null && easyWindow1.isShowing()) {
                        long currentTime = System.currentTimeMillis();
                        long delta = currentTime - lastTopShowTime;
                        // Each banner is kept up for at least about one second. For example, a
                        // banner shown at 0 ms with a new one arriving at 400 ms is cancelled at
                        // 1400 ms, while a new one arriving at 1500 ms cancels it at once.
                        if (delta > 1000) {
                            easyWindow1.cancel();
                        } else {
                            easyWindow1.postDelayed(new CancelTopWindowTask(easyWindow1), 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of showTopWindow for the lower lane. Here useTopWindow has already been set back to
     * true, so the map key is TRUE, matching BottomWindowLifecycle.
     */
    public final void showBottomWindow(Activity activity, View view, int yOffset) {
        EasyWindow easyWindow = EasyWindow.with(activity);
        easyWindow
                .setDuration(3000)
                .setGravity(Gravity.TOP | Gravity.LEFT)
                .setContentView(view)
                .setXOffset(ScreenSize.dpToPx(activity, 15.0F))
                .setYOffset(yOffset)
                .setAnimStyle(R.style.LeftInRightOutAnimStyle)
                .setOnWindowLifecycle(new BottomWindowLifecycle());
        bottomWindowQueue.offer(easyWindow);
        if (bottomWindowIdle) {
            EasyWindow easyWindow1 = bottomWindowQueue.poll();
            windowMap.put(Boolean.valueOf(useTopWindow), easyWindow1);
            if (easyWindow1 != null) {
                bottomWindowIdle = false;
                easyWindow1.show();
            }
        } else {
            if (windowMap != null) {
                if (windowMap.containsKey(Boolean.valueOf(useTopWindow))) {
                    EasyWindow easyWindow1 = windowMap.get(Boolean.valueOf(useTopWindow));
                    if (easyWindow1 != null && easyWindow1.isShowing()) {
                        long currentTime = System.currentTimeMillis();
                        long delta = currentTime - lastBottomShowTime;
                        if (delta > 1000) {
                            easyWindow1.cancel();
                        } else {
                            easyWindow1.postDelayed(new CancelBottomWindowTask(easyWindow1), 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a small banner with the gift icon from the local config, the sender's avatar (default
     * head on error or while loading), the sender name and a "sent it out" line. Lanes alternate
     * on each call: the first gift goes to the upper lane at 300 dp, the second to the lower lane
     * at 350 dp, the third to the upper lane again. The window work is posted to the UI thread.
     */
    public final void showSmallGift(GiftMessage giftMessage){
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        View view = View.inflate(activity, R.layout.layout_live_small_gift, null);
        ShapeableImageView header = view.findViewById(R.id.siv_header);
        TextView name = view.findViewById(R.id.tv_name);
        TextView content = view.findViewById(R.id.tv_content);
        ImageView giftImg = view.findViewById(R.id.iv_gift);
        TextView number = view.findViewById(R.id.tv_number);

        String propId = giftMessage.getGiftId();
        EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(mContext, propId);
        if (bean != null) {
            String giftUrl = bean.getIcon();
            ImageLoader.create().loadUrl(giftImg, giftUrl);
        }
        String rongUserNickname = giftMessage.getSender();
        String url ="";
        if (giftMessage.getUserInfo() != null) {
            url=giftMessage.getUserInfo().getPortraitUri().toString();
        }
        Object[] objects = {giftMessage.getName()};
        ImageLoader.create().setErrorResId(R.mipmap.icon_default_head).setPlaceholderResId(R.mipmap.icon_default_head).loadUrl(header, url);
        name.setText(rongUserNickname);
        content.setText(mContext.getString(R.string.sent_it_out_s, objects));
        int yOffset = ScreenSize.dpToPx(activity, useTopWindow ? 300.0F : 350.0F);
        if (useTopWindow) {
            useTopWindow = false;
            activity.runOnUiThread(() -> showTopWindow(activity, view, yOffset));
        } else {
            useTopWindow = true;
            activity.runOnUiThread(() -> showBottomWindow(activity, view, yOffset));
        }
    }

    /**
     * Delivered on the main thread. A gift-result event triggers the server gift request,
     * leave-chatroom exits the host activity, and a like event only adds the local like row.
     * Send-message follows the same mute check and echo as the send button, and then also scrolls
     * to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.SEND_SINGCALL_GIFT_RESULT:
                if (event.getData()!= null) {
                    SendGiftResultBean giftResultBean = (SendGiftResultBean) event.getData();
                    if(giftResultBean!=null) {
                        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean=giftResultBean.getEmoticonsConfListBean();
                        RongInfoBean rongInfoBean = giftResultBean.getRongInfoBean();
                        String finalTargetName = giftResultBean.getFinalTargetName();
                        // The request is made only when both the gift config and the receiver's
                        // info are present in the event data.
                        if (emoticonsConfListBean != null&& rongInfoBean != null&& rongInfoBean.getInfo() != null) {
                            sendGiftRequest(emoticonsConfListBean.getId(),rongInfoBean.getInfo().getRongyunid(), SaveJsonUtil.getPropNameByBean(emoticonsConfListBean), sharedManager.getUser_Id(), rongInfoBean.getInfo().getId(), finalTargetName, emoticonsConfListBean.getPackageId());
                        }
                    }
                }
                break;
            case EventBusConfig.LEAVE_CHATROOM:
                if (mContext != null && mContext instanceof LiveActivity) {
                    ((LiveActivity) mContext).exitActivity();
                }
                break;
            case EventBusConfig.CHATROOM_ZAN_MESSAGE:
                if(chatView!=null)
                    addMessage(5,SharedManager.getInstance(mContext).getUserNickName(),"","");
                break;
            case EventBusConfig.CHATROOM_SEND_MESSAGE:
                if(event.getData()!=null){
                    EventBusEntity entity = (EventBusEntity)event.getData();
                    if(!TextUtils.isEmpty(entity.sendMsgContent)){
                        if(blocked){
                            showToast(getString(R.string.you_are_under_a_gag_order));
                        }else {
                            addMessage(0, SharedManager.getInstance(mContext).getUserNickName(), entity.sendMsgContent, "");
                            chatView.smoothScrollToPosition(Integer.MAX_VALUE);
                            TextMessage textMessage = TextMessage.obtain(entity.sendMsgContent);
                            ChatRoomHelper.sendMessage2(mContext, textMessage);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guards followUser against overlapping requests; it is set before the call and cleared in
     * both callbacks.
     */
    public boolean followInProgress=false;
    /**
     * Asks the server to send the gift. On a success status it shows the server message and
     * broadcasts a success event, then builds a GiftMessage whose JSON stores giftId and
     * receiver_id as strings and whose sender falls back to the account name when the nickname is
     * empty. Once the message is sent, it gets the same local handling as a received gift, with
     * the local nickname on the list row.
     */
    public final void sendGiftRequest(int gift_id,String rongyun_id,String name,String sendUserid,int receiver_id,String receiverName, int packageId){
        callkitRepository.sendGift(gift_id,rongyun_id, packageId, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                if(data.isStatu()){
                    WKToast.show(data.getMsg());
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_SINGCALL_GIFT_SUCCESS));
                    JSONObject object = new JSONObject();
                    try {
                        String nickname=sharedManager.getUserNickName();
                        if(TextUtils.isEmpty(nickname)){
                            nickname= sharedManager.getUser_Account();
                        }
                        UserInfo userInfo = new UserInfo(sharedManager.getRongId(), nickname , Uri.parse(sharedManager.getUser_Icon()));

                        object.put("giftId",String.valueOf(gift_id));
                        object.put("name",name);
                        object.put("sender",nickname);
                        object.put("receiver",receiverName);
                        object.put("senderUserid",sendUserid);
                        object.put("receiver_id", String.valueOf(receiver_id));
                        GiftMessage imageMessage = new GiftMessage(object.toString().getBytes("utf-8"));
                        imageMessage.setUserInfo(userInfo);

                        ChatRoomHelper.sendGiftMessage(imageMessage, new ChatRoomHelper.GiftSentListener() {
                            @Override
                            public void onGiftSent(GiftMessage giftMessage) {
                                String giftId = giftMessage.getGiftId();
                                EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getEmoticonsConfListBean(mContext, giftId);
                                if (bean != null) {
                                    int gold = bean.getDiamond();
                                    if (gold > 30) {
                                        giftQueue.add(TypeConversionUtil.stringToInteger(giftMessage.getGiftId()));
                                        if (!giftPlaying) {
                                            playGiftAnimation(giftQueue.get(0));
                                        }
                                    }
                                    showSmallGift(giftMessage);
                                    String giftName = bean.getName();
                                    addMessage(2, SharedManager.getInstance(mContext).getUserNickName(), giftName, "1");
                                    if (chatView != null)
                                        chatView.smoothScrollToPosition(Integer.MAX_VALUE);
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(com.jallalor.networklib.helper.exception.ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Runs once per fragment, only after the view is prepared and the fragment is visible. It
     * picks the broadcaster or audience header from the static role, then performs a detail load
     * that was deferred earlier.
     */
    @Override
    public void lazyLoad(){
        if(!isPrepared||!isVisible) return;
        if (mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        if(liveRole==RCRTCLiveRole.BROADCASTER.getType()){
            CommonHelper.setViewVisibility(audienceLayout, View.GONE);
            CommonHelper.setViewVisibility(broadcasterLayout, View.VISIBLE);
        }else{
            CommonHelper.setViewVisibility(audienceLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(broadcasterLayout, View.GONE);
        }
        if(pendingLoad){
            loadLiveDetail();
        }
    }

    /**
     * Unregisters from EventBus and disposes the repository's subscriptions. The repository is
     * nulled only when it had a disposable set, and once it is null followUser and addLike do
     * nothing. Then it tears down the extension, removes the message listener, releases the chat
     * list and releases any player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (callkitRepository != null) {
            if (callkitRepository.compositeDisposable != null) {
                callkitRepository.compositeDisposable.dispose();
                callkitRepository = null;
            }
        }
        if (extension != null) {
            extension.destroy();
            extension = null;
        }
        removeReceiveListener();
        if (chatView != null) {
            chatView.release();
        }
        releaseExoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(extension!=null)
            extension.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(extension!=null)
            extension.resume();
    }

    /**
     * Saves the window's current soft-input mode, then uses ADJUST_NOTHING when the extension
     * tracks keyboard height itself and ADJUST_RESIZE otherwise. onStop restores the saved mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        Activity p=getActivity();
        if(p==null)return;
        originalSoftInputMode=p.getWindow().getAttributes().softInputMode;
        if(extension!=null && extension.useKeyboardHeightProvider()){
            resetSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }else{
            resetSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resetSoftInputMode(originalSoftInputMode);
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    public final void resetSoftInputMode(int softInputMode){
        Activity p=getActivity();
        if(p==null)return;
        p.getWindow().setSoftInputMode(softInputMode);
    }

    /**
     * Called on every layout pass of the like layout, such as when the keyboard resizes it. The
     * chat list is refreshed each time so it matches the new bounds.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (0 != oldBottom && 0 != bottom) {
            int i = oldBottom - bottom;
            int threshold = likeThresholdY;
        }
        if (chatView != null) {
            chatView.refreshLayout();
        }
    }

}
