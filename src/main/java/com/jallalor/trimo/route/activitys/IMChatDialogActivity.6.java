package com.jallalor.trimo.route.activitys;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import app.im.RongImManager;
import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.dialog.SelectSendVideoReelDialog;
import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.trimo.rongim.messagemodel.InviteMessage;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

/**
 * Chat activity shown as a dialog for one conversation partner (targetId). It handles gift
 * sending, call invites, video reel sending, a blogger countdown and muted playback of gift
 * animations. The public static forwarders below take the activity as an argument and expose its
 * fields and methods to code outside this class.
 */
public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {

    String chatTargetName;
    public String targetId;

    public InteractiveGift4Dialog gift4Dialog;

    public SelectSendVideoReelDialog sendVideoReelDialog;

    public ExoPlayer exoPlayer;
    @SuppressLint ("UnsafeOptInUsageError")
    public Cache mediaCache;
    public AnimatorSet animatorSet;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    @SuppressLint ("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint ("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;

    public InfoBean bloggerInfo;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public RongInfoBean rongInfo;

    public ShapeableImageView avatarImage;
    public ImageView chatIcon;
    public ImageView auditingIcon2;
    public StrokeTextView levelStrokeText;
    public StrokeTextView levelValueStrokeText;
    public CountdownView countdownView;
    public TextView levelNameText;
    public ImageView iconImage;

    public final int requestChargeCode;
    public final int requestNicknameCode;

    public int accessLevel;
    public boolean canCall;
    public boolean countdownStarted;
    public int bloggerStatus;

    /**
     * The static forwarders below give outside code access to this activity's fields and methods.
     * The several Context getters all return the same mContext.
     */
    public static SelectSendVideoReelDialog getSendVideoReelDialog(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.sendVideoReelDialog;
    }

    public static void callUpdateCallState(IMChatDialogActivity imChatDialogActivity, int first, int second, int third, boolean flag, long time) {
        imChatDialogActivity.updateCallState(first, second, third, flag, time);
    }

    public static Context getRongContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /**
     * Nothing is shown unless an emoticons configuration has been saved locally.
     */
    private void showGiftDialog() {

        if(!TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())){
            gift4Dialog=new InteractiveGift4Dialog(mContext,false,1,8);
            gift4Dialog.setCoordinates(rongInfo.getIntimacy(),rongInfo.getFamiliar());
            gift4Dialog.setListener(new InteractiveGift4Dialog.OnGiftActionListener() {
                @Override
                public void onChatClickListener() {

                    gift4Dialog.dismiss();

                }


                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean giftList) {
                    // When this returns true, the peer is reported as unavailable and no
                    // confirmation dialog opens.
                    if(isHdUnlockAllowed(IMChatDialogActivity.this)){
                        showToast(getString(R.string.peer_unavailable));
                    }else{
                        SendInteractiveGiftDialog sendInteractiveGiftDialog=new SendInteractiveGiftDialog(getDialogContext(IMChatDialogActivity.this),getDialogContext2(IMChatDialogActivity.this).getString(R.string.are_you_sure_the_following_items_are_the_gifts_you_want_to_receive));
                        sendInteractiveGiftDialog.setContent(giftList, UserInfoDataUtil.getUserName(getUserInfo2(IMChatDialogActivity.this).getNickname(), getUserInfo2(IMChatDialogActivity.this).getNote_name()));
                        sendInteractiveGiftDialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                            @Override
                            public void onSendClick() {
                                JSONObject jsonObject=new JSONObject();
                                try{
                                    // The sender name falls back to the account when the nickname
                                    // is empty. The same rule is used for invites.
                                    String userNicName=getSharedManager(IMChatDialogActivity.this).getUserNickName();
                                    if(TextUtils.isEmpty(userNicName)){
                                        userNicName=getSharedManager(IMChatDialogActivity.this).getUser_Account();
                                    }
                                    UserInfo userInfo =new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(),
                                            userNicName,Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));

                                    // The payload holds only the gift id, encoded as UTF-8 JSON.
                                    jsonObject.put("gift_id",giftList.getId());

                                    MessageContent messageContent=
                                            new InvitationGiftMessage(jsonObject.toString().getBytes("utf-8"));
                                    messageContent.setUserInfo(userInfo);

                                    Message giftMessage =
                                            Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);


                                    RongIM.getInstance().sendMessage(giftMessage, null, null,
                                            new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                    // Both dialogs close only on a successful send. On
                                                    // error they stay open and nothing is reported.
                                                    sendInteractiveGiftDialog.dismiss();
                                                    gift4Dialog.dismiss();

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                }
                                            });

                                }catch (Exception e){
                                    // A JSON or encoding failure is only printed, and the dialogs
                                    // stay open.
                                    e.printStackTrace();
                                }
                            }
                        });


                        sendInteractiveGiftDialog.showDimBehindDisable();

                    }
                }
            });
            gift4Dialog.show(getSupportFragmentManager(),"");
        }

    }

    /**
     * Builds a muted, controller-less player for one gift animation URL. The cache and data source
     * factories are created on the first call and reused afterwards. A new ExoPlayer is built on
     * every call.
     */
    @SuppressLint ("UnsafeOptInUsageError")
    private void initializePlayer(String url,PlayerView video) {
        // The shared cache comes from the application, so cached animation files are shared beyond
        // this activity.
        if(mediaCache==null){
            mediaCache = BaseApplication.getInstance().getCache();
        }

        if(httpDataSourceFactory==null){
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        if(dataSourceFactory==null){
            dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);
        }
        // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error makes the request fall back to the
        // network and bypass the cache instead of failing playback.
        if(cacheDataSourceFactory==null){
            cacheDataSourceFactory= new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        MediaItem mediaItem = MediaItem.fromUri(url);
        if(mediaSourceFactory==null){
            mediaSourceFactory= new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }
        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        exoPlayer = new ExoPlayer.Builder(mContext).build();
        video.setPlayer(exoPlayer);
        video.setUseController(false);

        // Volume is set to zero, so gift animations always play silently.
        exoPlayer.setVolume(0f);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);

        // The listener is added after prepare() and setPlayWhenReady(true). Only STATE_ENDED is
        // acted on; errors and the first rendered frame are passed to the default handlers only.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged( int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState){
                    case Player.STATE_ENDED:

                        // This chains queued gifts. When a clip ends, the current animation is
                        // hidden and the first queued gift id is shown next. When the queue is
                        // empty, the player is stopped.
                        hideGifAnimation(IMChatDialogActivity.this);
                        if(getGiftIds(IMChatDialogActivity.this).size()>0){
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }else{
                            stopPlayer(IMChatDialogActivity.this);
                        }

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



        video.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    public static SharedManager getSharedManager(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.sharedManager;
    }

    public static void callApplyLayoutMode(IMChatDialogActivity imChatDialogActivity, int type) {
        imChatDialogActivity.applyLayoutMode(type);
    }

    public static void showToastFromActivity(IMChatDialogActivity imChatDialogActivity, String string) {
        imChatDialogActivity.showToast(string);
    }


    /** 展示邀请用户发起视频或语音*/
    private void showInviteDialog(){
        CommonDialog commonDialog=new CommonDialog(mContext);
        commonDialog.setTitle(getString(R.string.prompt_description))
                .setContent((accessLevel==2?getString(R.string.txt_invite_video):getString(R.string.txt_invite_audio)))
                .setNoTxt(getString(R.string.lib_quit))
                .setYesTxt(getString(R.string.lib_ok))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        JSONObject jsonObject=new JSONObject();
                        try{
                            String userNicName=getSharedManager(IMChatDialogActivity.this).getUserNickName();
                            if(TextUtils.isEmpty(userNicName)){
                                userNicName=getSharedManager(IMChatDialogActivity.this).getUser_Account();
                            }
                            UserInfo userInfo =new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(),
                                    userNicName,Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));

                            // The id is the send time, then getGUID(16), then targetId. If GUID
                            // generation throws, the id falls back to the time and targetId only,
                            // for example "1000" + "t1" becomes "1000t1".
                            String uniqueId="";
                            long currentTimeMs=System.currentTimeMillis();
                            try{
                                uniqueId=currentTimeMs+WKStringUtil.getGUID(16)+targetId;

                            }catch (Exception e){
                                uniqueId=currentTimeMs+targetId;
                            }
                            jsonObject.put("uniqueId",uniqueId);
                            jsonObject.put("inviteType",getAccessLevel(IMChatDialogActivity.this));
                            // The same timestamp used in uniqueId is sent separately so the
                            // receiver can read the time without parsing the id.
                            jsonObject.put("currentTimeMs",currentTimeMs);
                            MessageContent messageContent=
                                    new InviteMessage(jsonObject.toString().getBytes("utf-8"));
                            messageContent.setUserInfo(userInfo);

                            Message inviteMessage =
                                    Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);

                            // The same string is passed for both push text arguments.
                            RongImManager.getInstance().sendMediaMessage(inviteMessage,getString(R.string.txt_new_invite_message),getString(R.string.txt_new_invite_message));

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNoClick() {

                    }
                }).show();
    }

    public static ShapeableImageView getAvatarView(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.avatarImage;
    }

    public static void callRefreshLayout(IMChatDialogActivity imChatDialogActivity) {
        imChatDialogActivity.refreshLayout();
    }

    public static Context getDialogContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /**
     * Any earlier dialog reference is dropped, and a fresh dialog is built on each call.
     */
    private void showSendVideoReelDialog(){
        if (sendVideoReelDialog!=null){
            sendVideoReelDialog=null;
        }
        sendVideoReelDialog=new SelectSendVideoReelDialog(mContext).setOnReelSelectListener(new SelectSendVideoReelDialog.OnReelSelectListener() {
            @Override
            public void onReelSelected(int position, String videoPath) {

                CommonDialog commonDialog=new CommonDialog(getActivityContext2(IMChatDialogActivity.this));
                commonDialog.setTitle(getString(R.string.prompt_description)).setContent(getString(R.string.txt_send_video_rell_tip))
                        .setNoTxt(getString(R.string.cancel))
                        .setYesTxt(getString(R.string.confirm))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // A chat mode above 0 sends the reel through prop selection.
                                // Otherwise it goes straight to the message status update.
                                if(getChatMode(IMChatDialogActivity.this)>0){
                                    triggerPropSelect(IMChatDialogActivity.this,position,videoPath);
                                }else{
                                    updateMessageStatus(IMChatDialogActivity.this,position,videoPath);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        }).showDimBehindDisable();

            }
        });
        sendVideoReelDialog.show();

    }

    public static StrokeTextView getLevelValueStrokeText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelValueStrokeText;
    }

    public static void callResetLayout(IMChatDialogActivity imChatDialogActivity) {
        imChatDialogActivity.resetLayout();
    }

    public static Context getDialogContext2(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /** Starts a 10 second countdown when a regular user chats with a blogger */
    private void startBloggerCountdown(){
        SharedManager manager=sharedManager;
        if(manager!=null&&manager.getIsBlogger()!=1){
            InfoBean bean=bloggerInfo;
            if(bean!=null&&bean.getIsblogger()==1&&countdownView!=null&&!countdownStarted){
                L.e("ConversationActivityTag","\u5f00\u59cb\u5012\u8ba1\u65f6");
                showCountdownView();
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView view) {
                        try{
                            // The countdown can end after the activity is closing, so the end
                            // handler is skipped in that state.
                            if(IMChatDialogActivity.this.isFinishing()||IMChatDialogActivity.this.isDestroyed()){
                                return;
                            }
                            onCountdownFinished(IMChatDialogActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // 10000 ms is the 10 second countdown.
                countdownView.start(10000L);
            }
        }
    }

    public static StrokeTextView getLevelStrokeText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelStrokeText;
    }

    public static void callShowTipAtRect(IMChatDialogActivity imChatDialogActivity, Rect rect) {
        imChatDialogActivity.showTipAtRect(rect);
    }

    public static Context getPermissionContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /** Shows a one-time tip to new users on their first video/voice click, otherwise starts the call */
    private void handleVideoCallClick(){
        if(bloggerInfo!=null){
            // The saved value is a comma-separated list of user ids that have already seen the
            // tip. For example, with "12,34" stored and current user "56", the value becomes
            // "12,34,56" and the tip shows. With "56" already in the list, the call path runs
            // instead.
            String newRegisterUserClickVideoVoiceUserid=OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
            boolean showTip;
            if(!TextUtils.isEmpty(newRegisterUserClickVideoVoiceUserid)){
                String[] userIds=newRegisterUserClickVideoVoiceUserid.split(",");
                ArrayList<String> userIdList;
                try{
                    userIdList=new ArrayList<>(Arrays.asList(userIds));
                }catch (Exception e){
                    e.printStackTrace();
                    userIdList=null;
                }
                // The check is an exact match on the split tokens, so "5" does not match a stored
                // "56".
                if(userIdList!=null&&userIdList.contains(sharedManager.getUser_Id())){
                    showTip=false;
                }else{
                    newRegisterUserClickVideoVoiceUserid=newRegisterUserClickVideoVoiceUserid+","+sharedManager.getUser_Id();
                    showTip=true;
                }
            }else{
                // With nothing saved yet, the list starts with just the current user id.
                newRegisterUserClickVideoVoiceUserid=sharedManager.getUser_Id();
                showTip=true;
            }
            if(showTip){
                // The updated list is saved before the dialog shows, so the tip is not repeated
                // even if the dialog is dismissed without tapping OK.
                OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(newRegisterUserClickVideoVoiceUserid);
                new NewUserClickVideoVoiceTipDialog(mContext)
                        .setTitle(bloggerInfo.getBlogger_identity()==2?getString(R.string.txt_small_brother):getString(R.string.txt_wenxin_small_tip))
                        .setContent(bloggerInfo.getBlogger_identity()==2?getString(R.string.txt_qianyue_blogger_video_voice_tip):getString(R.string.txt_ziyou_blogger_video_voice_tip))
                        .setOnOkClickListener(new NewUserClickVideoVoiceTipDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {

                            }
                        }).show();
            }else{
                // When calling is not allowed, status 1 shows the video-disabled toast and any
                // other non-zero status shows the busy toast. Status 0 falls through to the
                // remaining checks.
                if(!canCall){
                    if(bloggerStatus!=0){
                        if(bloggerStatus==1){
                            WKToast.showCommonToast(this,getString(R.string.txt_blogger_video_disable));
                            return;
                        }
                        WKToast.showCommonToast(this,getString(R.string.txt_blogger_busy_disable));
                        return;
                    }
                }
                // The checks run in a fixed order: blacklist, then guide, then permissions. A
                // blacklisted peer stops silently, and a guided peer shows guide 2 instead of
                // starting a call.
                if(UserInfoDataUtil.isBlack(bloggerInfo.getBlack_type())){
                    return;
                }
                if(bloggerInfo.getIs_guide()==1){
                    showGuide(2);
                    return;
                }
                requestCallPermissions();
            }
        }
    }

    public static String getChatTargetName(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.chatTargetName;
    }

    public static void callShowGuideAtRect(IMChatDialogActivity imChatDialogActivity, Rect rect) {
        imChatDialogActivity.showGuideAtRect(rect);
    }

    public static Context getViewContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }

    /**
     * Camera, microphone and storage are requested together. A call starts only when all of them
     * are granted; a partial grant does nothing. Both call paths are started with type 2.
     */
    private void requestCallPermissions(){
        XXPermissions.with(this).permission("android.permission.CAMERA").permission("android.permission.RECORD_AUDIO")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if(all){
                            // A local user who is not a blogger starts a user call. A blogger
                            // starts a blogger call.
                            if(getSharedManager(IMChatDialogActivity.this).getIsBlogger()!=1){
                                startUserCall(IMChatDialogActivity.this,2);
                            }else{
                                startBloggerCall(IMChatDialogActivity.this,2);
                            }
                        }
                    }
                });
    }

    public static TextView getLevelNameText(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.levelNameText;
    }

    public static void callSwitchPanel(IMChatDialogActivity imChatDialogActivity, int type) {
        imChatDialogActivity.switchPanel(type);
    }

    public static Context getHostContext(IMChatDialogActivity imChatDialogActivity) {
        return imChatDialogActivity.mContext;
    }
}
