/*
 * Joins an RTC room as audience, keeps the joined room, and passes room events and join and
 * subscribe results to a replaceable listener. Calls go setListener, config, joinRoom, then
 * subscribeAVStream after onJoinRoomSuccess, and leaveRoom to end. The room field and the volatile
 * leaveRequested flag are shared with the engine's callbacks. The flag lets a join that completes
 * after leaveRoom be undone, and every forward skips a null listener.
 */
package com.jallalor.livekit.presenter;

import android.content.Context;

import java.util.List;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.RCRTCRoomConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCLiveRole;
import cn.rongcloud.rtc.base.RTCErrorCode;

/**
 * The viewer's side of the live room: joins the RTC room as audience and subscribes to the hosts'
 * live streams. Results reach the listener on the RTC engine's thread.
 */
public class LiveAudiencePresenter {

    /**
     * Each callback is optional in effect, since every call site checks the listener for null
     * first; onSubscribeFailed gets no error code.
     */
    public interface AudienceListener {
        void onJoinRoomSuccess(RCRTCRoom room);

        void onJoinRoomFailed(RTCErrorCode code);

        void onSubscribeSuccess(List<RCRTCInputStream> streams);

        void onSubscribeFailed();

        void onUserJoined(RCRTCRemoteUser userInfo);

        void onUserLeft(RCRTCRemoteUser userInfo);

        void onUserOffline(RCRTCRemoteUser userInfo);

        void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

        void onPublishLiveStreams(List<RCRTCInputStream> streams);
    }

    public Context context;
    public AudienceListener listener;
    /**
     * Set only when a join succeeds and cleared by leaveRoom; subscribeAVStream dereferences it,
     * so call that only between onJoinRoomSuccess and leaveRoom.
     */
    public RCRTCRoom room;
    /**
     * Volatile because leaveRoom writes it on the caller's thread and the join callback reads it
     * on the engine's thread.
     */
    private volatile boolean leaveRequested;

    /**
     * Registered on each joined room; each event is passed on only while a listener is set, so
     * events arriving after release are dropped.
     */
    public final IRCRTCRoomEventsListener roomListener = new IRCRTCRoomEventsListener() {
        @Override
        public void onUserJoined(RCRTCRemoteUser remoteUser) {
            if (listener != null) {
                listener.onUserJoined(remoteUser);
            }
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser remoteUser) {
            if (listener != null) {
                listener.onUserLeft(remoteUser);
            }
        }

        @Override
        public void onUserOffline(RCRTCRemoteUser remoteUser) {
            if (listener != null) {
                listener.onUserOffline(remoteUser);
            }
        }

        @Override
        public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            if (listener != null) {
                listener.onRemoteUserPublishResource(remoteUser, streams);
            }
        }

        @Override
        public void onPublishLiveStreams(List<RCRTCInputStream> streams) {
            if (listener != null) {
                listener.onPublishLiveStreams(streams);
            }
        }
    };

    public LiveAudiencePresenter(Context context) {
        this.context = context;
    }

    public void setListener(AudienceListener listener) {
        this.listener = listener;
    }

    /** A viewer hears the room on the speaker. */
    public void config(Context context) {
        this.context = context;
        RCRTCEngine.getInstance().enableSpeaker(true);
    }

    public void joinRoom(String roomId) {
        // Cleared first so a leave from an earlier session does not cancel this join.
        leaveRequested = false;
        RCRTCRoomConfig config = RCRTCRoomConfig.Builder.create().setLiveRole(RCRTCLiveRole.AUDIENCE).build();
        RCRTCEngine.getInstance().joinRoom(roomId, config, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(RCRTCRoom data) {
                // leaveRoom ran while this join was pending: room was still null then, so the
                // engine was not left, and this branch leaves now and reports nothing.
                if (leaveRequested) {
                    // Left only if no later join has taken the engine's room since.
                    if (RCRTCEngine.getInstance().getRoom() == data) {
                        RCRTCEngine.getInstance().leaveRoom(null);
                    }
                    return;
                }
                // Stored before the listener hears of it, so a listener calling subscribeAVStream
                // from onJoinRoomSuccess finds the room set.
                room = data;
                room.registerRoomListener(roomListener);
                if (listener != null) {
                    listener.onJoinRoomSuccess(data);
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onJoinRoomFailed(errorCode);
                }
            }
        });
    }

    /** Subscribes to the room's live streams; with no host publishing there are none, which fails. */
    public void subscribeAVStream() {
        // Read once and passed both to the subscribe call and to onSubscribeSuccess, so the
        // listener gets exactly the list that was asked for.
        List<RCRTCInputStream> streams = room.getLiveStreams();
        room.getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSubscribeSuccess(streams);
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onSubscribeFailed();
                }
            }
        });
    }

    public void leaveRoom() {
        // Set before the null check so a join still in flight leaves the engine when it completes.
        leaveRequested = true;
        if (room != null) {
            // Unregistered before the field is cleared; with room null, a second leaveRoom only
            // sets the flag.
            room.unregisterRoomListener();
            room = null;
            RCRTCEngine.getInstance().leaveRoom(null);
        }
    }

    /** Later results are not reported. */
    public void release() {
        // Only drops the listener; it neither leaves the room nor unregisters roomListener, which
        // leaveRoom does.
        listener = null;
    }
}
