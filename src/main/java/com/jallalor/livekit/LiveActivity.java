/*
 * Runs one live room as either broadcaster or audience. It asks for permissions before launch,
 * reads the room number, role and activity id from the intent, joins the RTC room through a
 * presenter and joins the chat room through ChatRoomHelper. Room behaviour goes to one of three
 * LiveStatus objects held in currentStatus: enterAnchorMode and enterAudienceMode detach the old
 * one, park on the idle status and attach the new one, which becomes current only when its
 * join-success callback runs on the UI thread. Presenter callbacks rebuild the video views from
 * the streams they report, and two menu items drive file and USB stream publishing through a
 * Push/BackDoing/Unpush state machine. A lottery request rolls six digit views to the winner's id,
 * and the broadcaster reports the winner once the last digit stops.
 */
package com.jallalor.livekit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.ChatRoomHelper;

import status.LiveStatus;

import cn.rongcloud.beauty.RCRTCBeautyEngine;
import cn.rongcloud.rtc.api.RCRTCAudioRouteManager;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCAudioRouteListener;
import cn.rongcloud.rtc.api.callback.IRCRTCVideoOutputFrameListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.audioroute.RCAudioRouteType;
import cn.rongcloud.rtc.base.RCRTCLiveRole;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.livekit.presenter.LiveAnchorPresenter;
import com.jallalor.livekit.presenter.LiveAudiencePresenter;
import com.jallalor.livekit.ui.BeautySheetDialog;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.model.LiveActivityLotteryBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.miretix.widgetlib.widget.ScrollRecycleView;

import task.StreamTask;
import gpu.filter.StreamTaskImpl;

import video.VideoLayout;

import io.rong.imkit.repository.CallkitRepository;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Two click paths exist: onClick (this listener) handles the lottery label and the close icon,
 * while click(View) handles the room control buttons by view id.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: startLiveActivity writes them and initData reads them back, so the two
     * must use the same constants.
     */
    public static final String ROOM_NUMBER_KEY = "room_number";
    public static final String ROLE_TYPE_KEY = "role_type";
    public static final String ACTIVITY_ID_KEY = "activity_id";
    public static final String TAG = "LiveActivity";
    private static final String LOG_TAG = "LiveActivityTag";

    /**
     * Static, so one value is shared by every instance. initData overwrites it from the intent on
     * each launch, and getRoomNumber, the title and the chat room join all read it.
     */
    public static String roomNumber = "";

    public ViewPager viewPager;
    public NoFragment noFragment;
    public ChatFragment chatFragment;

    /**
     * Panel holding the six rolling digit views; the close icon hides it through
     * setLotteryVisibility.
     */
    public View lotteryLayout;
    public ScrollRecycleView<NumberViewHolder, String> digitView1;
    public ScrollRecycleView<NumberViewHolder, String> digitView2;
    public ScrollRecycleView<NumberViewHolder, String> digitView3;
    public ScrollRecycleView<NumberViewHolder, String> digitView4;
    public ScrollRecycleView<NumberViewHolder, String> digitView5;
    public ScrollRecycleView<NumberViewHolder, String> digitView6;
    public TextView yaohaoTextView;
    public ImageView closeImage;

    public CallkitRepository callkitRepository;
    /**
     * Compared against RCRTCLiveRole type values. initData defaults it to the broadcaster type
     * when the extra is missing, which selects anchor mode and shows the lottery controls.
     */
    public int roleType;
    public LiveAnchorPresenter anchorPresenter;
    public LiveAudiencePresenter audiencePresenter;
    public int activityId;

    /**
     * Set only by a successful lottery answer whose user id is above zero. notifyWinner reads its
     * user id, and the last digit view checks it for null before reporting.
     */
    public LiveActivityLotteryBean lotteryBean;
    /**
     * Requests camera, microphone and storage permissions together and starts the activity only
     * from the grant callback, so nothing launches if the user refuses or the request is still
     * pending.
     */
    public static void startLiveActivity(Context context, String roomNumber, int roleType, int activityId) {
        XXPermissions.with(context)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        // all is true only when every requested permission was granted; a partial
                        // grant launches nothing.
                        if (all) {
                            Intent intent = new Intent(context, LiveActivity.class);
                            intent.putExtra(ROOM_NUMBER_KEY, roomNumber);
                            intent.putExtra(ROLE_TYPE_KEY, roleType);
                            intent.putExtra(ACTIVITY_ID_KEY, activityId);
                            context.startActivity(intent);
                        }
                    }
                });

    }

    @Override
    public int setContentView() {
        return R.layout.activity_live_main;
    }

    public void exitActivity(){
        this.onBackPressed();
    }

    /**
     * Builds a small JSON payload, encodes it as UTF-8 and sends it as a RoomNoticeMessage to the
     * chat room. Any failure while building or sending is printed and swallowed, so callers get no
     * error signal.
     */
    public void sendRoomNotice(int type, int userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // The user id is written only when positive. For example sendRoomNotice(9, 0) sends
            // {"type":9}, while sendRoomNotice(7, 123456) sends {"type":7,"user_id":123456}.
            if (userId > 0) {
                json.put("user_id", userId);
            }
            RoomNoticeMessage message = new RoomNoticeMessage(json.toString().getBytes("utf-8"));
            ChatRoomHelper.sendMessage2(mContext, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors take the activity as an argument and read or write its fields
     * directly; the toast helpers further down all forward to showToast and differ only in name.
     */
    public static Button getMicButton(LiveActivity liveActivity) {
        return liveActivity.micButton;
    }

    public static Button getRequestLiveButton(LiveActivity liveActivity) {
        return liveActivity.requestLiveButton;
    }

    public static Button getSwitchCameraButton(LiveActivity liveActivity) {
        return liveActivity.switchCameraButton;
    }

    public static int getRoleType(LiveActivity liveActivity) {
        return liveActivity.roleType;
    }

    public static void setLotteryRunning(LiveActivity liveActivity, boolean running) {
        liveActivity.lotteryRunning = running;
    }

    public static void setLotteryBean(LiveActivity liveActivity, LiveActivityLotteryBean bean) {
        liveActivity.lotteryBean = bean;
    }

    /**
     * Goes through applyFileStreamState, so it obeys that method's transition rules and does
     * nothing before the options menu has been created.
     */
    public static void setFileStreamState(LiveActivity liveActivity, StreamState state) {
        liveActivity.applyFileStreamState(state);
    }

    public static void setUsbStreamState(LiveActivity liveActivity, StreamState state) {
        liveActivity.applyUsbStreamState(state);
    }

    public static void notifyLotteryWinner(LiveActivity liveActivity) {
        liveActivity.notifyWinner();
    }

    public static String getRoomNumber() {
        return roomNumber;
    }

    public static void toastChatRoomJoinFailed(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastUserJoined(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastUserLeft(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastAudienceUnlive(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastAnchorReturned(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastAnchorLeft(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    public static void toastAnchorOffline(LiveActivity liveActivity, String message) {
        liveActivity.showToast(message);
    }

    /**
     * Broadcaster behaviour: every command forwards to anchorPresenter, and every presenter
     * callback that touches views or menu state is moved onto the UI thread with runOnUiThread.
     */
    public class AnchorStatus implements LiveStatus, LiveAnchorPresenter.AnchorListener {

        @Override
        public void attach() {
            L.e(LOG_TAG, "AnchorStatus attach");
            // The listener is set before config and joinRoom so that callbacks produced by the
            // join reach this status object.
            anchorPresenter.setListener(this);
            anchorPresenter.config(LiveActivity.this);
            anchorPresenter.joinRoom(getRoomNumber());
        }

        @Override
        public void config() {
            L.e(LOG_TAG, "AnchorStatus config");
            anchorPresenter.config(LiveActivity.this);
        }

        @Override
        public void detach() {
            L.e(LOG_TAG, "AnchorStatus detach");
            // Leaves the room before releasing the presenter; a later attach sets the listener,
            // config and join again, so the same status object can be reused after a mode switch.
            anchorPresenter.leaveRoom();
            anchorPresenter.release();
        }

        @Override
        public void changeUi() {
            L.e(LOG_TAG, "AnchorStatus changeUi");
            // Shows the broadcaster controls and hides the request button. The beauty button is
            // not touched here, so it keeps the VISIBLE state that resetToIdle gave it.
            getRequestLiveButton(LiveActivity.this).setVisibility(View.INVISIBLE);
            getCameraButton(LiveActivity.this).setVisibility(View.VISIBLE);
            getMicButton(LiveActivity.this).setVisibility(View.VISIBLE);
            getSwitchCameraButton(LiveActivity.this).setVisibility(View.VISIBLE);
            getEndLiveButton(LiveActivity.this).setVisibility(View.VISIBLE);
            layoutButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void joinRoom(String liveId) {
            L.e(LOG_TAG, "AnchorStatus joinRoom");
            anchorPresenter.joinRoom(liveId);
        }

        @Override
        public void publishDefaultAVStream() {
            L.e(LOG_TAG, "AnchorStatus publishDefaultAVStream");
            anchorPresenter.publishDefaultAVStream();
        }

        @Override
        public void subscribeAVStream() {
            L.e(LOG_TAG, "AnchorStatus subscribeAVStream");
            anchorPresenter.subscribeAVStream();
        }

        @Override
        public void leaveRoom() {
            L.e(LOG_TAG, "AnchorStatus leaveRoom");
            anchorPresenter.leaveRoom();
        }

        @Override
        public void requestSpeak() {
            // A broadcaster has nothing to request, so this only logs.
            L.e(LOG_TAG, "AnchorStatus requestSpeak");
        }

        @Override
        public void downSpeak() {
            L.e(LOG_TAG, "AnchorStatus downSpeak");
            anchorPresenter.downSpeak();
        }

        @Override
        public void publishCustomStream(String path) {
            L.e(LOG_TAG, "AnchorStatus publishCustomStream");
            anchorPresenter.publishCustomStream(path);
        }

        @Override
        public void unpublishCustomStream() {
            L.e(LOG_TAG, "AnchorStatus unpublishCustomStream");
            anchorPresenter.unpublishCustomStream();
        }

        @Override
        public void publishUsbCameraStream() {
            L.e(LOG_TAG, "AnchorStatus publishUsbCameraStream");
            anchorPresenter.publishUsbCameraStream();
        }

        @Override
        public void unpublishUsbCameraStream() {
            L.e(LOG_TAG, "AnchorStatus unpublishUsbCameraStream");
            anchorPresenter.unpublishUsbCameraStream();
        }

        @Override
        public void mixLayout(String layout) {
            L.e(LOG_TAG, "AnchorStatus mixLayout");
            anchorPresenter.mixLayout(layout);
        }

        @Override
        public void onPublishCustomStreamSuccess(RCRTCVideoOutputStream stream) {
            L.e(LOG_TAG, "AnchorStatus onPublishCustomStreamSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each stream callback rebuilds the whole video layout from the presenter's
                    // current output and input streams instead of adding or removing a single
                    // view.
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // A successful publish means the file stream is now being sent, so the state
                    // moves from BackDoing to Unpush, whose menu title offers to stop sending.
                    setFileStreamState(LiveActivity.this, StreamState.Unpush);
                }
            });
        }

        @Override
        public void onUnpublishCustomStreamSuccess() {
            L.e(LOG_TAG, "AnchorStatus onUnpublishCustomStreamSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // After a successful unpublish the state returns to Push, so the next menu tap
                    // publishes again.
                    setFileStreamState(LiveActivity.this, StreamState.Push);
                }
            });
        }

        @Override
        public void onPublishUsbStreamSuccess(RCRTCVideoOutputStream outputStream) {
            L.e(LOG_TAG, "AnchorStatus onPublishUsbStreamSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // Same mapping as the file stream: the USB camera is now live, so the next
                    // menu tap should unpublish it.
                    setUsbStreamState(LiveActivity.this, StreamState.Unpush);
                }
            });
        }

        @Override
        public void onUnpublishUsbStreamSuccess() {
            L.e(LOG_TAG, "AnchorStatus onUnpublishUsbStreamSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // Returns the USB state to Push so the next tap opens the camera again.
                    setUsbStreamState(LiveActivity.this, StreamState.Push);
                }
            });
        }

        @Override
        public void onSetMixLayoutSuccess(String mixLayoutMode) {
            L.e(LOG_TAG, "AnchorStatus onSetMixLayoutSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The layout button shows the mode just applied, and click passes that same
                    // text to changeLayout, so the label is also the value sent on the next press.
                    layoutButton.setText(mixLayoutMode);
                }
            });
        }

        @Override
        public void onSetMixLayoutFailed(RTCErrorCode code) {
            // A failed layout change leaves the button text as it was.
            L.e(LOG_TAG, "AnchorStatus onSetMixLayoutFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onPublishUsbStreamFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AnchorStatus onPublishUsbStreamFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // On a failed USB publish the state goes back to Push, the same state it held
                    // before the request, so the user can try again.
                    setUsbStreamState(LiveActivity.this, StreamState.Push);
                }
            });
        }

        @Override
        public void onUnpublishUsbStreamFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AnchorStatus onUnpublishUsbStreamFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // On a failed USB unpublish the camera is still live, so the state goes back
                    // to Unpush.
                    setUsbStreamState(LiveActivity.this, StreamState.Unpush);
                }
            });
        }

        @Override
        public void onPublishCustomStreamFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AnchorStatus onPublishCustomStreamFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // On a failed file publish the state goes back to Push so the menu again
                    // offers to send.
                    setFileStreamState(LiveActivity.this, StreamState.Push);
                }
            });
        }

        @Override
        public void onUnpublishCustomStreamFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AnchorStatus onUnpublishCustomStreamFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // On a failed file unpublish the state goes back to Unpush so the menu again
                    // offers to stop.
                    setFileStreamState(LiveActivity.this, StreamState.Unpush);
                }
            });
        }

        @Override
        public void onSubscribeFailed() {
            // The broadcaster only logs a subscribe failure; no view or state changes.
            L.e(LOG_TAG, "AnchorStatus onSubscribeFailed");
        }

        @Override
        public void onSubscribeSuccess() {
            L.e(LOG_TAG, "AnchorStatus onSubscribeSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                }
            });
        }

        @Override
        public void onJoinRoomSuccess(RCRTCRoom room) {
            L.e(LOG_TAG, "AnchorStatus onJoinRoomSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // currentStatus is switched first so that changeLayout and the stream menu
                    // items route to the anchor from here on. After that the UI changes, the
                    // default audio/video stream is published and remote streams are subscribed.
                    currentStatus = anchorStatus;
                    currentStatus.changeUi();
                    anchorStatus.publishDefaultAVStream();
                    anchorStatus.subscribeAVStream();
                    // The chat fragment is created in initViewPager; the null check covers a
                    // callback that arrives before that has run.
                    if (getChatFragment(LiveActivity.this) != null) {
                        getChatFragment(LiveActivity.this).loadLiveDetail();
                    }
                }
            });
        }

        @Override
        public void onJoinRoomFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AnchorStatus onJoinRoomFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returns to whatever status was active before enterAnchorMode, joining the
                    // audience room again if that was it. On the first join this is idle, whose
                    // changeUi only logs.
                    if (previousStatus == audienceStatus) {
                        enterAudienceMode();
                    } else {
                        currentStatus = previousStatus;
                        currentStatus.changeUi();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(RCRTCRemoteUser userInfo) {
            L.e(LOG_TAG, "AnchorStatus onUserJoined");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast shows the remote user's id with the joined text around it.
                    toastUserJoined(LiveActivity.this, "用户:" + userInfo.getUserId() + "加入会议");
                }
            });
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser userInfo) {
            L.e(LOG_TAG, "AnchorStatus onUserLeft");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After the toast the views are rebuilt from whatever streams the presenter
                    // now reports.
                    toastUserLeft(LiveActivity.this, "用户:" + userInfo.getUserId() + "退出会议");
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                }
            });
        }

        @Override
        public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            L.e(LOG_TAG, "AnchorStatus onRemoteUserUnpublishResource");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                }
            });
        }

        @Override
        public void onPublishFailed() {
            // A failed default publish is only logged; the views keep their last layout.
            L.e(LOG_TAG, "AnchorStatus onPublishFailed");
        }

        @Override
        public void onPublishSuccess() {
            L.e(LOG_TAG, "AnchorStatus onPublishSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    ArrayList<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    anchorPresenter.getVideoStreams(videoOutputStreams, videoInputStreams);
                    refreshVideoViews(videoOutputStreams, videoInputStreams);
                    // Once publishing succeeds, a frame listener is placed on the default video
                    // stream; each call returns the same frame object it was given.
                    RCRTCEngine.getInstance().getDefaultVideoStream().setVideoFrameListener(new IRCRTCVideoOutputFrameListener() {
                        @Override
                        public RCRTCVideoFrame processVideoFrame(RCRTCVideoFrame frame) {
                            isBeautyEnabled(LiveActivity.this);
                            return frame;
                        }
                    });
                }
            });
        }
    }

    /**
     * Audience behaviour: joins, subscribes and leaves through audiencePresenter. The publish,
     * speak and layout commands only log, so menu stream actions have no effect while the audience
     * status is current.
     */
    public class AudienceStatus implements LiveStatus, LiveAudiencePresenter.AudienceListener {

        @Override
        public void attach() {
            L.e(LOG_TAG, "AudienceStatus attach");
            audiencePresenter.setListener(this);
            audiencePresenter.config(LiveActivity.this);
            audiencePresenter.joinRoom(getRoomNumber());
        }

        @Override
        public void config() {
            L.e(LOG_TAG, "AudienceStatus config");
            audiencePresenter.config(LiveActivity.this);
        }

        @Override
        public void detach() {
            L.e(LOG_TAG, "AudienceStatus detach");
            audiencePresenter.leaveRoom();
            audiencePresenter.release();
        }

        @Override
        public void changeUi() {
            L.e(LOG_TAG, "AudienceStatus changeUi");
            // Shows only the request-to-go-live button. The beauty button is GONE here, unlike the
            // broadcaster, which leaves it visible.
            getRequestLiveButton(LiveActivity.this).setVisibility(View.VISIBLE);
            getBeautyButton(LiveActivity.this).setVisibility(View.GONE);
            getCameraButton(LiveActivity.this).setVisibility(View.INVISIBLE);
            getMicButton(LiveActivity.this).setVisibility(View.INVISIBLE);
            getSwitchCameraButton(LiveActivity.this).setVisibility(View.INVISIBLE);
            getEndLiveButton(LiveActivity.this).setVisibility(View.INVISIBLE);
            layoutButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void joinRoom(String liveId) {
            L.e(LOG_TAG, "AudienceStatus joinRoom");
            audiencePresenter.joinRoom(liveId);
        }

        @Override
        public void publishDefaultAVStream() {
            // An audience member publishes nothing, so this only logs.
            L.e(LOG_TAG, "AudienceStatus publishDefaultAVStream");
        }

        @Override
        public void subscribeAVStream() {
            L.e(LOG_TAG, "AudienceStatus subscribeAVStream");
            audiencePresenter.subscribeAVStream();
        }

        @Override
        public void leaveRoom() {
            L.e(LOG_TAG, "AudienceStatus leaveRoom");
            audiencePresenter.leaveRoom();
        }

        @Override
        public void requestSpeak() {
            L.e(LOG_TAG, "AudienceStatus requestSpeak");
        }

        @Override
        public void downSpeak() {
            L.e(LOG_TAG, "AudienceStatus downSpeak");
        }

        @Override
        public void publishCustomStream(String path) {
            L.e(LOG_TAG, "AudienceStatus publishCustomStream");
        }

        @Override
        public void unpublishCustomStream() {
            L.e(LOG_TAG, "AudienceStatus unpublishCustomStream");
        }

        @Override
        public void publishUsbCameraStream() {
            L.e(LOG_TAG, "AudienceStatus publishUsbCameraStream");
        }

        @Override
        public void unpublishUsbCameraStream() {
            L.e(LOG_TAG, "AudienceStatus unpublishUsbCameraStream");
        }

        @Override
        public void mixLayout(String layout) {
            L.e(LOG_TAG, "AudienceStatus mixLayout");
        }

        @Override
        public void onSubscribeFailed() {
            L.e(LOG_TAG, "AudienceStatus onSubscribeFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A subscribe failure is shown to the viewer as a toast built from a string
                    // resource.
                    toastAudienceUnlive(LiveActivity.this, getString(R.string.txt_unlive));
                }
            });
        }

        @Override
        public void onJoinRoomSuccess(RCRTCRoom room) {
            L.e(LOG_TAG, "AudienceStatus onJoinRoomSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Becomes current only after the join succeeds, then subscribes right away so
                    // the broadcaster's stream can be shown.
                    currentStatus = audienceStatus;
                    currentStatus.changeUi();
                    audienceStatus.subscribeAVStream();
                    if (getChatFragment(LiveActivity.this) != null) {
                        getChatFragment(LiveActivity.this).loadLiveDetail();
                    }
                }
            });
        }

        @Override
        public void onJoinRoomFailed(RTCErrorCode code) {
            L.e(LOG_TAG, "AudienceStatus onJoinRoomFailed");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the status that was current before enterAudienceMode; on
                            // the first entry that is the idle status, whose changeUi only logs.
                            currentStatus = previousStatus;
                            currentStatus.changeUi();
                        }
                    });
                }
            });
        }

        @Override
        public void onUserJoined(RCRTCRemoteUser userInfo) {
            L.e(LOG_TAG, "AudienceStatus onUserJoined");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For a viewer any remote user join is reported as the anchor coming back, and
                    // a leave or offline event as the anchor leaving.
                    toastAnchorReturned(LiveActivity.this, getString(R.string.the_anchor_come_back));
                }
            });
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser userInfo) {
            L.e(LOG_TAG, "AudienceStatus onUserLeft");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toastAnchorLeft(LiveActivity.this, getString(R.string.the_anchor_left));
                }
            });
        }

        @Override
        public void onUserOffline(RCRTCRemoteUser userInfo) {
            L.e(LOG_TAG, "AudienceStatus onUserOffline");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toastAnchorOffline(LiveActivity.this, getString(R.string.the_anchor_offline));
                }
            });
        }

        @Override
        public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            L.e(LOG_TAG, "AudienceStatus onRemoteUserPublishResource");
        }

        @Override
        public void onSubscribeSuccess(List<RCRTCInputStream> streams) {
            L.e(LOG_TAG, "AudienceStatus onSubscribeSuccess");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<RCRTCVideoOutputStream> videoOutputStreams = new ArrayList<>();
                    List<RCRTCVideoInputStream> videoInputStreams = new ArrayList<>();
                    // Only the first video stream is shown
                    for (RCRTCInputStream stream : streams) {
                        if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
                            videoInputStreams.add((RCRTCVideoInputStream) stream);
                            break;
                        }
                    }
                    // No output streams are passed, since a viewer sends none. If no video stream
                    // arrived, the list is empty and the layout is given no views.
                    refreshVideoViews(null, videoInputStreams);
                }
            });
        }

        @Override
        public void onPublishLiveStreams(List<RCRTCInputStream> streams) {
            L.e(LOG_TAG, "AudienceStatus onPublishLiveStreams");
            LiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When new live streams are announced, the viewer subscribes again so the new
                    // streams reach onSubscribeSuccess.
                    audienceStatus.subscribeAVStream();
                }
            });
        }
    }

    /**
     * The status that the room buttons, layout changes and stream menu items are routed to; it is
     * the idle status between a detach and a join success.
     */
    public LiveStatus getCurrentStatus() {
        return currentStatus;
    }

    /**
     * If set, onDestroy sends it message 1 to cancel any running stream task.
     */
    public TaskHandler handler = null;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keeps the screen on for the whole time the activity window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callkitRepository = new CallkitRepository();

        // Reads the launch parameters before initView uses them for the fragments, the title and
        // the choice of mode.
        roomNumber = getIntent().getStringExtra(ROOM_NUMBER_KEY);
        roleType = getIntent().getIntExtra(ROLE_TYPE_KEY, RCRTCLiveRole.BROADCASTER.getType());
        // An activity id of 0 is used when the extra is missing; it is passed on to the fragments
        // and to the lottery calls.
        activityId = getIntent().getIntExtra(ACTIVITY_ID_KEY, 0);

        initAudioRoute();
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // keyboardEnable lets the immersion bar adjust the layout when the soft keyboard opens,
        // which the chat page needs.
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {//判断是否支持颜色Dark字体
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        initViewPager();

        lotteryLayout = findViewById(R.id.rl_lottery_launch);
        lotteryLayout.setOnClickListener(this);

        initDigitViews();
        yaohaoTextView = (TextView) findViewById(R.id.tv_live_yaohao);
        yaohaoTextView.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.iv_live_close);
        closeImage.setOnClickListener(this);

        // Every button must be found before resetToIdle below, which sets their visibility and
        // would throw on a null view.
        requestLiveButton = findViewById(R.id.bu_requestlive);
        cameraButton = findViewById(R.id.bu_camera);
        micButton = findViewById(R.id.bu_mic);
        beautyButton = findViewById(R.id.bu_beauty);
        switchCameraButton = findViewById(R.id.bu_switchcrame);
        endLiveButton = findViewById(R.id.bu_endlive);
        layoutButton = findViewById(R.id.bu_layout);

        surfaceContainer = findViewById(R.id.surfcecontainer);
        // The video layout is built inside post so the container has been measured and its width
        // and height are real; refreshVideoViews relies on videoLayout having been set by this
        // runnable.
        surfaceContainer.post(new Runnable() {
            @Override
            public void run() {
                videoLayout = new VideoLayout(surfaceContainer, surfaceContainer.getWidth(), surfaceContainer.getHeight());
            }
        });

        // Puts the UI in the idle state and makes idleStatus current before a mode is entered, so
        // enterAnchorMode or enterAudienceMode detaches idle and records it as previousStatus.
        resetToIdle();
        // The presenters must exist before the mode switch below, because attach calls them
        // immediately.
        anchorPresenter = new LiveAnchorPresenter(this);
        audiencePresenter = new LiveAudiencePresenter(this);
        // Only the broadcaster sees the lottery draw label and close icon; an audience member has
        // both removed from the layout.
        if (roleType == RCRTCLiveRole.BROADCASTER.getType()) {
            CommonHelper.setViewVisibility(yaohaoTextView, View.VISIBLE);
            CommonHelper.setViewVisibility(closeImage, View.VISIBLE);
            enterAnchorMode();
        } else {
            CommonHelper.setViewVisibility(yaohaoTextView, View.GONE);
            CommonHelper.setViewVisibility(closeImage, View.GONE);
            enterAudienceMode();
        }
        updateTitle(roleType);
        joinChatRoom();
    }

    /**
     * Writes the role label, a colon and the room number, for example the broadcaster label
     * followed by ":1001" for room 1001.
     */
    public final void updateTitle(int roleType) {
        setTitleText((roleType == RCRTCLiveRole.BROADCASTER.getType() ? "博主端" : "观众端") + ":" + roomNumber);
    }

    public final void initViewPager() {
        // A limit of 2 keeps both pages alive, so the chat fragment is not destroyed when the user
        // swipes to the first page.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        noFragment = new NoFragment();
        noFragment.setLiveInfo(roleType, roomNumber, activityId);
        fragments.add(noFragment);

        chatFragment = new ChatFragment();
        chatFragment.setRoomInfo(roleType, roomNumber, activityId);
        fragments.add(chatFragment);

        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 has no text input, so the keyboard is closed when it is selected.
                if (position == 0) {
                    KeyBoardUtil.closeKeyBoard(LiveActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the chat page, index 1.
        viewPager.setCurrentItem(1);
    }

    public final void joinChatRoom() {
        // Joins the chat room named by the room number. On success only an audience member sends a
        // type 0 room notice; on error a toast shows the error code.
        ChatRoomHelper.joinChatRoom2(roomNumber, 50, new IRongCoreCallback.OperationCallback() {
            @Override
            public void onSuccess() {
                L.e(LOG_TAG, "聊天室加入成功！");
                if (getRoleType(LiveActivity.this) == RCRTCLiveRole.AUDIENCE.getType()) {
                    sendRoomNotice(0, 0);
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                toastChatRoomJoinFailed(LiveActivity.this, getString(R.string.chat_room_join_fail) + "errorCode = " + errorCode);
            }
        });
    }

    public static ChatFragment getChatFragment(LiveActivity liveActivity) {
        return liveActivity.chatFragment;
    }

    public static LiveActivityLotteryBean getLotteryBean(LiveActivity liveActivity) {
        return liveActivity.lotteryBean;
    }

    public static Button getBeautyButton(LiveActivity liveActivity) {
        return liveActivity.beautyButton;
    }

    public static boolean isBeautyEnabled(LiveActivity liveActivity) {
        return liveActivity.beautyEnabled;
    }

    public static Button getCameraButton(LiveActivity liveActivity) {
        return liveActivity.cameraButton;
    }

    public static Button getEndLiveButton(LiveActivity liveActivity) {
        return liveActivity.endLiveButton;
    }

    /**
     * Reports the drawn winner to the server using lotteryBean's user id; the result is not used.
     * It is skipped once onDestroy has cleared callkitRepository, and it needs lotteryBean to be
     * set, which the last digit view checks before calling it.
     */
    public final void notifyWinner() {
        if (callkitRepository != null)
            callkitRepository.liveActivityWinnerNotify(activityId, lotteryBean.getUser_id(), new CallkitRepository.OnResultListener<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {

                }

                @Override
                public void onError(ApiException apiException) {

                }
            });
    }

    /**
     * Starts at most one lottery request at a time: lotteryRunning is set before the call and
     * cleared in both callbacks, so taps while a request is pending are ignored.
     */
    public final void requestLottery() {
        if (callkitRepository == null) {
            return;
        }
        if (lotteryRunning) {
            return;
        }
        lotteryRunning = true;
        callkitRepository.liveActivityLottery(activityId, new CallkitRepository.OnResultListener<BaseBean<LiveActivityLotteryBean>>() {
            @Override
            public void onSuccess(BaseBean<LiveActivityLotteryBean> data) {
                // Only a successful answer with data and a winner id above zero is acted on: the
                // bean is stored, a type 7 notice carrying the winner id is sent, and the digit
                // views start rolling toward that id.
                if (data.isStatu() && data.getData() != null && data.getData().getUser_id() > 0) {
                    setLotteryBean(LiveActivity.this, data.getData());
                    sendRoomNotice(7, lotteryBean.getUser_id());
                    showRoomNumber(lotteryBean.getUser_id());
                }
                // Cleared whether or not a winner came back, so the next tap can request again.
                setLotteryRunning(LiveActivity.this, false);
            }

            @Override
            public void onError(ApiException apiException) {
                setLotteryRunning(LiveActivity.this, false);
            }
        });
    }

    /**
     * Room control buttons dispatched by view id; going live and ending the live session go
     * through the mode switches, while the camera, mic and switch buttons act on the engine's
     * default streams directly.
     */
    public void click(View view) {
        if (view.getId() == R.id.bu_requestlive) {
            enterAnchorMode();

        } else if (view.getId() == R.id.bu_endlive) {
            enterAudienceMode();

        } else if (view.getId() == R.id.bu_camera) {
            Button cameraButton = (Button) view;
            // The button's own label is used as the on/off state: if it shows the close-camera
            // text the camera is stopped and the label flips, otherwise the camera is started.
            if (TextUtils.equals(cameraButton.getText().toString(), "关闭摄像头")) {
                RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
                cameraButton.setText("打开摄像头");
            } else {
                RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(null);
                cameraButton.setText("关闭摄像头");
            }
        } else if (view.getId() == R.id.bu_mic) {
            Button micButton = (Button) view;
            if (TextUtils.equals(micButton.getText().toString(), "关闭麦克风")) {
                // The same label-as-state toggle as the camera, applied to disabling the default
                // audio stream's microphone.
                RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(true);
                micButton.setText("打开麦克风");
            } else {
                RCRTCEngine.getInstance().getDefaultAudioStream().setMicrophoneDisable(false);
                micButton.setText("关闭麦克风");
            }
        } else if (view.getId() == R.id.bu_switchcrame) {
            RCRTCEngine.getInstance().getDefaultVideoStream().switchCamera(null);

        } else if (view.getId() == R.id.bu_layout) {
            // The current button text is passed on as the requested layout, then
            // onSetMixLayoutSuccess replaces the text with the applied mode.
            changeLayout(((Button) view).getText().toString());
        } else if (view.getId() == R.id.bu_beauty) {
            showBeautyDialog();
        }
    }

    /**
     * previousStatus is what a failed join falls back to; it is recorded by the mode switches
     * before they park on idle.
     */
    public LiveStatus currentStatus;
    public LiveStatus previousStatus;

    public VideoLayout videoLayout;
    public FrameLayout surfaceContainer;

    /**
     * One instance of each status is created with the activity and reused across every mode
     * switch; inner classes, so each reaches the activity's fields and presenters.
     */
    public LiveStatus idleStatus = new IdleStatus();
    public LiveStatus anchorStatus = new AnchorStatus();
    public LiveStatus audienceStatus = new AudienceStatus();

    /**
     * volatile so a change made by setBeautyEnabled is seen by reads on any thread. It starts
     * true, matching DEFAULT_FLAG.
     */
    public volatile boolean beautyEnabled = true;

    /**
     * Guards requestLottery so that only one lottery call is in flight.
     */
    public boolean lotteryRunning = false;

    /**
     * Placeholder status between detaching one mode and a successful join of the next; every
     * method only logs, so room actions requested during that time do nothing.
     */
    public class IdleStatus implements LiveStatus {
        @Override
        public void attach() {
            L.e(LOG_TAG, "IdleStatus attach");
        }

        @Override
        public void config() {
            L.e(LOG_TAG, "IdleStatus config");
        }

        @Override
        public void detach() {
            L.e(LOG_TAG, "IdleStatus detach");
        }

        @Override
        public void changeUi() {
            L.e(LOG_TAG, "IdleStatus changeUi");
        }

        @Override
        public void joinRoom(String liveId) {
            L.e(LOG_TAG, "IdleStatus joinRoom");
        }

        @Override
        public void leaveRoom() {
            L.e(LOG_TAG, "IdleStatus leaveRoom");
        }

        @Override
        public void publishDefaultAVStream() {
            L.e(LOG_TAG, "IdleStatus publishDefaultAVStream");
        }

        @Override
        public void subscribeAVStream() {
            L.e(LOG_TAG, "IdleStatus subscribeAVStream");
        }

        @Override
        public void requestSpeak() {
            L.e(LOG_TAG, "IdleStatus requestSpeak");
        }

        @Override
        public void downSpeak() {
            L.e(LOG_TAG, "IdleStatus downSpeak");
        }

        @Override
        public void publishCustomStream(String path) {
            L.e(LOG_TAG, "IdleStatus publishCustomStream");
        }

        @Override
        public void unpublishCustomStream() {
            L.e(LOG_TAG, "IdleStatus unpublishCustomStream");
        }

        @Override
        public void publishUsbCameraStream() {
            L.e(LOG_TAG, "IdleStatus publishUsbCameraStream");
        }

        @Override
        public void unpublishUsbCameraStream() {
            L.e(LOG_TAG, "IdleStatus unpublishUsbCameraStream");
        }

        @Override
        public void mixLayout(String layout) {
            L.e(LOG_TAG, "IdleStatus mixLayout");
        }
    }

    /**
     * Creates one new video view per stream, output streams first and then input streams, binds
     * each view to its stream and hands the whole list to the layout, replacing what it showed.
     * Either list may be null and is then skipped; for example one local output and two remote
     * inputs give three views in that order.
     */
    public void refreshVideoViews(List<RCRTCVideoOutputStream> outputStreams, List<RCRTCVideoInputStream> inputStreams) {
        ArrayList<RCRTCVideoView> views = new ArrayList<>();
        if (outputStreams != null) {
            for (RCRTCVideoOutputStream outputStream : outputStreams) {
                RCRTCVideoView videoView = new RCRTCVideoView(this);
                outputStream.setVideoView(videoView);
                views.add(videoView);
            }
        }
        if (inputStreams != null) {
            for (RCRTCVideoInputStream iStream : inputStreams) {
                RCRTCVideoView videoView = new RCRTCVideoView(this);
                iStream.setVideoView(videoView);
                views.add(videoView);
            }
        }
        videoLayout.setVideoViews(views);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the room resources are released;
        // releaseResources runs its body only once, so the later call from onDestroy does nothing.
        super.onBackPressed();
        releaseResources();
    }

    @Override
    public void onClick(View view) {
        // The close icon sends room notice type 9, hides the lottery panel, and enables the chat
        // fragment's lottery button again (it was disabled when the panel opened).
        if (view.getId() == R.id.tv_live_yaohao) {
            // The draw label starts a lottery request; repeated taps during a pending request are
            // dropped by requestLottery.
            requestLottery();
        } else if (view.getId() == R.id.iv_live_close) {
            sendRoomNotice(9, 0);
            setLotteryVisibility(View.GONE);
            ChatFragment fragment = chatFragment;
            if (fragment != null) {
                fragment.setLotteryEnabled(true);
            }
        }
    }

    /**
     * True until releaseResources has run once; back press and destroy both call it, and this flag
     * keeps the release from happening twice.
     */
    public boolean resourcesHeld = true;

    public final void releaseResources() {
        if (resourcesHeld) {
            // Order: the camera is stopped, the chat room is left, then the current status
            // detaches, which leaves the RTC room and releases its presenter.
            RCRTCEngine.getInstance().getDefaultVideoStream().stopCamera();
            quitChatRoom();
            getCurrentStatus().detach();
            // While a join is still pending the current status is idle, so the joining statuses
            // are detached too; their presenters then leave the room when the join answers.
            if (getCurrentStatus() == idleStatus) {
                audienceStatus.detach();
                anchorStatus.detach();
            }
            resourcesHeld = false;
        }
    }

    /**
     * Leaves the chat room; success and failure are only logged.
     */
    public final void quitChatRoom() {
        ChatRoomHelper.quitChatRoom2(new IRongCoreCallback.OperationCallback() {
            @Override
            public void onSuccess() {
                L.e(LOG_TAG, "聊天室退出成功！");
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                L.e(LOG_TAG, "聊天室退出失败！errorCode = " + errorCode);
            }
        });
    }

    /**
     * Push means ready to publish, BackDoing means a publish or unpublish request is waiting for
     * its callback, and Unpush means publishing is active and the next action unpublishes.
     */
    public enum StreamState {
        Push,
        BackDoing,
        Unpush;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static StreamState[] allStates() {
            return new StreamState[]{Push, BackDoing, Unpush};
        }
    }

    /**
     * Detaches the current status, records it as previousStatus and parks on idle before attaching
     * the anchor; the anchor becomes current only in onJoinRoomSuccess. The null check only
     * matters before initView has called resetToIdle.
     */
    public void enterAnchorMode() {
        if (currentStatus != null) {
            currentStatus.detach();
            // The beauty engine is reset only when switching into anchor mode, so settings from an
            // earlier broadcast are not carried over.
            RCRTCBeautyEngine.getInstance().reset();
            previousStatus = currentStatus;
            resetToIdle();
        }
        anchorStatus.attach();
    }

    /**
     * Same switch as enterAnchorMode but toward the audience status, without resetting the beauty
     * engine.
     */
    public void enterAudienceMode() {
        if (currentStatus != null) {
            currentStatus.detach();
            previousStatus = currentStatus;
            resetToIdle();
        }
        audienceStatus.attach();
    }

    public Button requestLiveButton;
    public Button cameraButton;
    public Button micButton;
    public Button switchCameraButton;
    public Button endLiveButton;

    /**
     * The three menu items stay null until onCreateOptionsMenu runs; setBeautyEnabled and both
     * stream state methods do nothing while their item is null.
     */
    public MenuItem beautyMenuItem;

    public MenuItem fileStreamMenuItem;

    public MenuItem usbStreamMenuItem;

    public Button layoutButton;

    public Button beautyButton;
    public BeautySheetDialog beautyDialog;

    /**
     * Runs stream tasks on the Looper it was built with. Message 0 replaces any running task with
     * a new one built from TaskParams, and message 1 stops the task and clears the queue; only one
     * task is held at a time.
     */
    public static class TaskHandler extends Handler {

        public StreamTask task = null;

        public TaskHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Nullable
        public StreamTask getTask() {
            return task;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    cancelTask();
                    // For message 0, msg.obj must be a TaskParams, or the cast fails.
                    TaskParams params = (TaskParams) msg.obj;
                    StreamTask newTask = new StreamTaskImpl();
                    // The new task is started before it is stored, so getTask returns null between
                    // the cancel above and this assignment.
                    newTask.start(params.firstValue, params.secondValue, params.thirdValue);
                    task = newTask;
                    break;
                case 1:
                    cancelTask();
                    // After stopping, every pending callback and message is removed, so a start
                    // message queued behind the stop never runs.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }

        /**
         * The field is cleared before cancel is called, so getTask returns null from then on even
         * if cancel throws.
         */
        public final void cancelTask() {
            if (task != null) {
                StreamTask temp = task;
                task = null;
                temp.cancel();
            }
        }
    }

    /**
     * The three values are passed to StreamTask.start in the same order they are given here.
     */
    public static class TaskParams {
        public int firstValue;
        public int secondValue;
        public int thirdValue;

        public TaskParams(int firstValue, int secondValue, int thirdValue) {
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
        }
    }

    /**
     * Hides every room control except the beauty button and makes the idle status current; the
     * next join success decides which controls reappear through changeUi.
     */
    public void resetToIdle() {
        micButton.setVisibility(View.INVISIBLE);
        beautyButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.INVISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        endLiveButton.setVisibility(View.INVISIBLE);
        requestLiveButton.setVisibility(View.INVISIBLE);
        layoutButton.setVisibility(View.INVISIBLE);
        currentStatus = idleStatus;
    }

    /**
     * Only acts once the menu exists. Enabling re-enables the beauty button and, if asked, opens
     * the beauty dialog; disabling greys the button out and resets the beauty engine. The menu
     * title always offers the opposite action.
     */
    public final void setBeautyEnabled(boolean enabled, boolean needShowDialog) {
        if (beautyMenuItem != null) {
            beautyEnabled = enabled;
            if (beautyEnabled) {
                beautyButton.setEnabled(true);
                if (needShowDialog) {
                    showBeautyDialog();
                }

            } else {
                beautyButton.setEnabled(false);
                RCRTCBeautyEngine.getInstance().reset();
            }
            beautyMenuItem.setTitle(beautyEnabled ? "关闭美颜" : "打开美颜");
        }
    }

    /**
     * Routed through the current status, so the layout request reaches the anchor presenter only
     * while the anchor is current; idle and audience only log it.
     */
    public final void changeLayout(String layout) {
        currentStatus.mixLayout(layout);
    }

    /**
     * The dialog is created once and reused; show is skipped when it is already visible, so
     * repeated taps do not stack dialogs.
     */
    public final void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new BeautySheetDialog(this);
        }
        if (!beautyDialog.isShowing()) {
            beautyDialog.show();
        }
    }

    /**
     * Menu taps ask for BackDoing and presenter callbacks report Push or Unpush. Only BackDoing
     * starts work, and only from Push (publish) or Unpush (unpublish); Push and Unpush are
     * accepted only while BackDoing. Example: state Push, tap gives BackDoing and a publish,
     * success reports Unpush and the title offers to stop. Any other request returns early.
     */
    public final void applyFileStreamState(StreamState state) {
        if (fileStreamMenuItem != null) {
            if (fileStreamState == StreamState.BackDoing) {
                if (state == StreamState.BackDoing) {
                    return;
                }
                if (state == StreamState.Push) {
                    fileStreamState = StreamState.Push;
                    fileStreamMenuItem.setTitle("发送视频流");
                } else if (state == StreamState.Unpush) {
                    fileStreamState = StreamState.Unpush;
                    fileStreamMenuItem.setTitle("取消发送视频流");
                }

            } else if (fileStreamState == StreamState.Push) {
                if (state == StreamState.BackDoing) {
                    // The publish goes through currentStatus, so under idle or audience it only
                    // logs and the state stays BackDoing, since no callback will answer.
                    currentStatus.publishCustomStream(VIDEO_ASSET_PATH);
                    fileStreamState = StreamState.BackDoing;
                    fileStreamMenuItem.setTitle("进行中");
                } else if (state == StreamState.Push) {
                    return;
                } else if (state == StreamState.Unpush) {
                    return;
                }

            } else if (fileStreamState == StreamState.Unpush) {
                if (state == StreamState.BackDoing) {
                    currentStatus.unpublishCustomStream();
                    fileStreamState = StreamState.BackDoing;
                    fileStreamMenuItem.setTitle("进行中");
                } else if (state == StreamState.Push) {
                    return;
                } else if (state == StreamState.Unpush) {
                    return;
                }
            }
        }
    }

    /**
     * Same transition table as applyFileStreamState, but it publishes or unpublishes the USB
     * camera stream and updates the USB menu item.
     */
    public final void applyUsbStreamState(StreamState state) {
        if (usbStreamMenuItem != null) {
            if (usbStreamState == StreamState.BackDoing) {
                if (state == StreamState.BackDoing) {
                    return;
                }
                if (state == StreamState.Push) {
                    usbStreamState = StreamState.Push;
                    usbStreamMenuItem.setTitle("打开usb摄像头");
                } else if (state == StreamState.Unpush) {
                    usbStreamState = StreamState.Unpush;
                    usbStreamMenuItem.setTitle("关闭usb摄像头");
                }

            } else if (usbStreamState == StreamState.Push) {
                if (state == StreamState.BackDoing) {
                    currentStatus.publishUsbCameraStream();
                    usbStreamState = StreamState.BackDoing;
                    usbStreamMenuItem.setTitle("进行中");
                } else if (state == StreamState.Push) {
                    return;
                } else if (state == StreamState.Unpush) {
                    return;
                }

            } else if (usbStreamState == StreamState.Unpush) {
                if (state == StreamState.BackDoing) {
                    currentStatus.unpublishUsbCameraStream();
                    usbStreamState = StreamState.BackDoing;
                    usbStreamMenuItem.setTitle("进行中");
                } else if (state == StreamState.Push) {
                    return;
                } else if (state == StreamState.Unpush) {
                    return;
                }
            }
        }
    }

    /**
     * A file URI into the app's bundled assets, used as the source of the custom file stream.
     */
    public static final String VIDEO_ASSET_PATH = "file://" + "/android_asset/video_1.mp4";

    /**
     * Both stream state machines start at Push, so the first menu tap publishes.
     */
    public StreamState fileStreamState = StreamState.Push;
    public StreamState usbStreamState = StreamState.Push;

    /**
     * Sets up audio routing with the application context and switches output to the speaker. Any
     * exception from setup is printed and the activity goes on without routing.
     */
    public final void initAudioRoute() {
        try {
            RCRTCAudioRouteManager.getInstance().init(mContext.getApplicationContext());
            RCRTCAudioRouteManager.getInstance().setOnAudioRouteChangedListener(new IRCRTCAudioRouteListener() {
                @Override
                public void onRouteChanged(RCAudioRouteType currentRoute) {
                    if (currentRoute == RCAudioRouteType.SPEAKER_PHONE) {
                    } else if (currentRoute == RCAudioRouteType.EARPIECE) {
                        // Whenever the route changes to the earpiece the speaker is turned on
                        // again; the other routes are left as they are.
                        RCRTCEngine.getInstance().enableSpeaker(true);
                    } else if (currentRoute == RCAudioRouteType.HEADSET) {
                    } else if (currentRoute == RCAudioRouteType.HEADSET_BLUETOOTH) {
                    } else if (currentRoute == RCAudioRouteType.HEADSET_BLUETOOTH_SCO) {
                    }
                }

                @Override
                public void onRouteSwitchFailed(RCAudioRouteType targetType, RCAudioRouteType currentRoute) {
                }
            });
            // This Handler uses the Looper of the thread running initData, and after 2000 ms it
            // turns on the speaker and makes the speakerphone the default route; failures there
            // are printed too.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RCRTCEngine.getInstance().enableSpeaker(true);
                        RCRTCEngine.getInstance().setDefaultAudioRouteToSpeakerphone(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses initAudioRoute: the route listener is removed, the route manager is uninitialised
     * and the audio mode is put back to MODE_NORMAL. Each step's failure is printed and swallowed.
     */
    public final void releaseAudioRoute() {
        try {
            RCRTCAudioRouteManager.getInstance().setOnAudioRouteChangedListener(null);
            RCRTCAudioRouteManager.getInstance().unInit();
            try {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The six digit views in left-to-right order; showRoomNumber drives them with staggered
     * delays.
     */
    public List<ScrollRecycleView<NumberViewHolder, String>> digitViews = new ArrayList<>();
    public final void initDigitViews() {
        digitView1 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv1);
        digitView2 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv2);
        digitView3 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv3);
        digitView4 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv4);
        digitView5 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv5);
        digitView6 = (ScrollRecycleView<NumberViewHolder, String>) findViewById(R.id.srv6);
        digitViews.add(digitView1);
        digitViews.add(digitView2);
        digitViews.add(digitView3);
        digitViews.add(digitView4);
        digitViews.add(digitView5);
        digitViews.add(digitView6);
        for (int i = 0; i < digitViews.size(); i++) {
            ScrollRecycleView<NumberViewHolder, String> digitView = digitViews.get(i);
            digitView.setViewHolderClass(NumberViewHolder.class);
            // Copied into a final local so each listener knows its position; index 5 is the last
            // view, the one showRoomNumber gives the longest delay.
            final int digitIndex = i;
            digitView.setOnListener(new ScrollRecycleView.ItemEventListener<NumberViewHolder, String>() {
                @Override
                public void onBind(NumberViewHolder holder, int position, final String item) {
                    holder.numberText.setText(item);
                }

                @Override
                public void onItemClick(NumberViewHolder holder, int position, String item) {
                }

                @Override
                public void onScrollEnd() {
                    // The broadcaster reports the winner once the last digit stops
                    if (digitIndex == 5 && LiveActivity.getLotteryBean(LiveActivity.this) != null && LiveActivity.getRoleType(LiveActivity.this) == RCRTCLiveRole.BROADCASTER.getType()) {
                        LiveActivity.notifyLotteryWinner(LiveActivity.this);
                    }
                }
            });
            // Each view holds the items "0" to "9", so item index n shows digit n, which is why
            // scrolling to index n lands on that digit.
            ArrayList<String> numList = new ArrayList<>();
            for (int n = 0; n < 10; n++) {
                numList.add(String.valueOf(n));
            }
            digitView.replaceAll(numList);
        }
    }

    /**
     * CommonHelper applies the visibility to the lottery panel.
     */
    public void setLotteryVisibility(int visibility) {
        CommonHelper.setViewVisibility(lotteryLayout, visibility);
    }

    // Splits the winner's user id into six digits (left-padded with zeros) and rolls the digit views to them
    public void showRoomNumber(int userId) {
        // Ids of zero or below do nothing. The id's digits are right-aligned into n1..n6, with
        // missing leading positions left at zero.
        if (userId > 0) {
            int n1 = 0;
            int n2 = 0;
            int n3 = 0;
            int n4 = 0;
            int n5 = 0;
            int n6 = 0;
            String userIdStr = String.valueOf(userId);
            try {
                // arr is expected to hold one string per digit, and its length picks how many
                // leading zeros pad the id to six digits. If arr holds "1","2","3","4","5" (length
                // 5), n1..n6 become 0,1,2,3,4,5; any other length matches no branch and every
                // digit stays 0.
                String[] arr = userIdStr.split("");
                if (arr.length == 4) {
                    n1 = 0;
                    n2 = 0;
                    n3 = TypeConversionUtil.stringToInteger(arr[0]);
                    n4 = TypeConversionUtil.stringToInteger(arr[1]);
                    n5 = TypeConversionUtil.stringToInteger(arr[2]);
                    n6 = TypeConversionUtil.stringToInteger(arr[3]);
                } else if (arr.length == 5) {
                    n1 = 0;
                    n2 = TypeConversionUtil.stringToInteger(arr[0]);
                    n3 = TypeConversionUtil.stringToInteger(arr[1]);
                    n4 = TypeConversionUtil.stringToInteger(arr[2]);
                    n5 = TypeConversionUtil.stringToInteger(arr[3]);
                    n6 = TypeConversionUtil.stringToInteger(arr[4]);
                } else if (arr.length == 6) {
                    n1 = TypeConversionUtil.stringToInteger(arr[0]);
                    n2 = TypeConversionUtil.stringToInteger(arr[1]);
                    n3 = TypeConversionUtil.stringToInteger(arr[2]);
                    n4 = TypeConversionUtil.stringToInteger(arr[3]);
                    n5 = TypeConversionUtil.stringToInteger(arr[4]);
                    n6 = TypeConversionUtil.stringToInteger(arr[5]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only if the first pass throws. It reads six fixed positions by
                // substring; if the id is shorter, substring throws partway and the positions
                // after it keep the values they already had.
                try {
                    n1 = TypeConversionUtil.stringToInteger(userIdStr.substring(0, 1));
                    n2 = TypeConversionUtil.stringToInteger(userIdStr.substring(1, 2));
                    n3 = TypeConversionUtil.stringToInteger(userIdStr.substring(2, 3));
                    n4 = TypeConversionUtil.stringToInteger(userIdStr.substring(3, 4));
                    n5 = TypeConversionUtil.stringToInteger(userIdStr.substring(4, 5));
                    n6 = TypeConversionUtil.stringToInteger(userIdStr.substring(5));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Each view first scrolls toward the end of its list and then settles on its digit
            // after a delay growing by 500 ms per view, from 2000 ms to 4500 ms, so the digits
            // stop left to right and the sixth view finishes last.
            digitView1.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView1.scrollToIndexDelayed(n1, 2000);
            digitView2.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView2.scrollToIndexDelayed(n2, 2500);
            digitView3.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView3.scrollToIndexDelayed(n3, 3000);
            digitView4.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView4.scrollToIndexDelayed(n4, 3500);
            digitView5.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView5.scrollToIndexDelayed(n5, 4000);
            digitView6.smoothScrollToPosition(Integer.MAX_VALUE);
            digitView6.scrollToIndexDelayed(n6, 4500);
        }
    }

    /**
     * Holds the text view for one digit item, looked up once when the holder is created.
     */
    public static class NumberViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public NumberViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio routing is released first, then the repository's subscriptions are disposed and
        // the field is nulled, which makes requestLottery and notifyWinner return early from then
        // on.
        releaseAudioRoute();
        try{
            if (callkitRepository != null && callkitRepository.compositeDisposable != null) {
                callkitRepository.compositeDisposable.dispose();
                callkitRepository = null;
            }
            // Does nothing if onBackPressed already released the resources.
            releaseResources();
            if (handler != null) {
                // Message 1 makes TaskHandler cancel its task and drop any queued messages.
                handler.sendEmptyMessage(1);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Starting beauty state applied when the options menu is created.
     */
    public static final boolean DEFAULT_FLAG = true;
    public static final int FIRST_MODE = 0;
    public static final int SECOND_MODE = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captures the three menu items so the beauty and stream state methods can update their
        // titles, then applies the starting beauty state without opening the dialog.
        getMenuInflater().inflate(R.menu.beauty_menu, menu);
        beautyMenuItem = menu.findItem(R.id.beauty_action_btn);
        fileStreamMenuItem = menu.findItem(R.id.filestream_action_btn);
        usbStreamMenuItem = menu.findItem(R.id.usbstream_action_btn);
        setBeautyEnabled(DEFAULT_FLAG, false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button finishes the activity directly; resources are then released
        // through onDestroy.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.beauty_action_btn) {
            // Turning beauty on also opens the dialog; turning it off resets the beauty engine.
            setBeautyEnabled(!beautyEnabled, true);
        } else if (item.getItemId() == R.id.filestream_action_btn) {
            // While a request is in BackDoing, further taps are ignored until its callback reports
            // Push or Unpush.
            if (fileStreamState == StreamState.BackDoing) {

            } else if (fileStreamState == StreamState.Push) {
                applyFileStreamState(StreamState.BackDoing);
            } else if (fileStreamState == StreamState.Unpush) {
                applyFileStreamState(StreamState.BackDoing);
            }
        } else if (item.getItemId() == R.id.usbstream_action_btn) {
            if (usbStreamState == StreamState.BackDoing) {

            } else if (usbStreamState == StreamState.Push) {
                applyUsbStreamState(StreamState.BackDoing);

            } else if (usbStreamState == StreamState.Unpush) {
                applyUsbStreamState(StreamState.BackDoing);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
