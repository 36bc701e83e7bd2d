/*
 * Runs one host's session in a set order: joinRoom, then publishDefaultAVStream and
 * subscribeAVStream, with mixLayout working only after the default publish has stored liveInfo.
 * The fields room, liveInfo, customStream, usbStream and subscribedStreams hold the session state;
 * success callbacks update them before any listener call, and leaveRoom clears them all.
 * roomListener keeps subscribedStreams in step with the remote hosts: new publications are
 * subscribed, while unpublished or departed streams are dropped. Methods that dereference room
 * need a successful join with no leaveRoom since.
 */
package com.jallalor.livekit.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.RCRTCMixConfig;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.RCRTCRoomConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RCRTCLiveRole;
import cn.rongcloud.rtc.base.RTCErrorCode;

/**
 * The broadcaster's side of the live room: joins the RTC room as host, publishes the camera and
 * microphone (and, on request, a file or USB camera stream), subscribes to the other hosts and sets
 * the mix layout. Results reach the listener on the RTC engine's thread.
 */
public class LiveAnchorPresenter {

    /**
     * Receives each outcome of the presenter; every call to it is guarded by a null check, so
     * after release() none arrive.
     */
    public interface AnchorListener {
        void onJoinRoomSuccess(RCRTCRoom room);

        void onJoinRoomFailed(RTCErrorCode code);

        void onPublishSuccess();

        void onPublishFailed();

        void onSubscribeSuccess();

        void onSubscribeFailed();

        void onUserJoined(RCRTCRemoteUser userInfo);

        void onUserLeft(RCRTCRemoteUser userInfo);

        /**
         * Forwarded after the streams have already been removed from subscribedStreams.
         */
        void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

        /**
         * Receives the file stream that was published; the same object is kept in customStream.
         */
        void onPublishCustomStreamSuccess(RCRTCVideoOutputStream stream);

        void onPublishCustomStreamFailed(RTCErrorCode code);

        void onUnpublishCustomStreamSuccess();

        void onUnpublishCustomStreamFailed(RTCErrorCode code);

        void onPublishUsbStreamSuccess(RCRTCVideoOutputStream outputStream);

        void onPublishUsbStreamFailed(RTCErrorCode code);

        void onUnpublishUsbStreamSuccess();

        void onUnpublishUsbStreamFailed(RTCErrorCode code);

        /**
         * Receives the name of the layout actually applied, which is the one after the layout
         * passed to mixLayout.
         */
        void onSetMixLayoutSuccess(String mixLayoutMode);

        void onSetMixLayoutFailed(RTCErrorCode code);
    }

    public Context context;
    /**
     * May be null: each callback checks it, so results that arrive with no listener set are
     * dropped.
     */
    public AnchorListener listener;
    /**
     * Set only when a join succeeds and is still wanted; null before that and after leaveRoom.
     */
    public RCRTCRoom room;
    /**
     * Raised by leaveRoom and lowered by joinRoom, so a join whose success arrives after a leave
     * is undone instead of adopted. It is volatile because the join callback may read it on the
     * engine's thread.
     */
    private volatile boolean leaveRequested;
    /**
     * Set by a successful default publish; mixLayout needs it, and downSpeak and leaveRoom clear
     * it.
     */
    public RCRTCLiveInfo liveInfo;
    /**
     * The file and USB streams while they are published; the unpublish methods hand these fields
     * to the SDK, so they must hold the published streams.
     */
    public RCRTCVideoOutputStream customStream;
    public RCRTCVideoOutputStream usbStream;
    /** Streams of other hosts this host has subscribed to. */
    public final List<RCRTCInputStream> subscribedStreams = new ArrayList<>();

    /**
     * Registered on the room once a join is adopted and unregistered by leaveRoom; it keeps
     * subscribedStreams matching what the remote hosts publish.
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
            // Drops the leaving user's streams first, so getVideoStreams stops returning them.
            subscribedStreams.removeAll(remoteUser.getStreams());
            if (listener != null) {
                listener.onUserLeft(remoteUser);
            }
        }

        @Override
        public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            // Each newly published remote stream is subscribed at once, and the outcome is
            // reported the same way as for subscribeAVStream.
            subscribe(streams);
        }

        @Override
        public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            subscribedStreams.removeAll(streams);
            if (listener != null) {
                listener.onRemoteUserUnpublishResource(remoteUser, streams);
            }
        }
    };

    public LiveAnchorPresenter(Context context) {
        this.context = context;
    }

    public void setListener(AnchorListener listener) {
        this.listener = listener;
    }

    /** A host hears the room on the speaker. */
    public void config(Context context) {
        // Replaces the context given to the constructor.
        this.context = context;
        RCRTCEngine.getInstance().enableSpeaker(true);
    }

    public void joinRoom(String roomId) {
        // Cleared so that a leave from an earlier session does not cancel this join.
        leaveRequested = false;
        RCRTCRoomConfig config = RCRTCRoomConfig.Builder.create().setLiveRole(RCRTCLiveRole.BROADCASTER).build();
        RCRTCEngine.getInstance().joinRoom(roomId, config, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(RCRTCRoom data) {
                // A leave ran while this join was pending: the new room is not adopted and the
                // engine is asked to leave it.
                if (leaveRequested) {
                    // Left only if no later join has taken the engine's room since.
                    if (RCRTCEngine.getInstance().getRoom() == data) {
                        RCRTCEngine.getInstance().leaveRoom(null);
                    }
                    return;
                }
                room = data;
                // Room events reach roomListener only from this point on.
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

    /** Leaves the room; the streams published or subscribed in it are gone with it. */
    public void leaveRoom() {
        // Raised even when no room is held yet, so a join still in flight is undone when its
        // success arrives.
        leaveRequested = true;
        if (room != null) {
            // Unregistered before the state below is cleared, so roomListener stops receiving this
            // room's events.
            room.unregisterRoomListener();
            room = null;
            RCRTCEngine.getInstance().leaveRoom(null);
        }
        // Cleared whether or not a room was held, since all of these belong to the session being
        // ended.
        liveInfo = null;
        customStream = null;
        usbStream = null;
        subscribedStreams.clear();
    }

    /** Later results are not reported. */
    public void release() {
        // The room and streams stay as they are; only the reporting stops, so leaveRoom is still
        // needed to end the session.
        listener = null;
    }

    public void publishDefaultAVStream() {
        // Needs a joined room; the liveInfo from the result is what mixLayout later changes.
        room.getLocalUser().publishDefaultLiveStreams(new IRCRTCResultDataCallback<RCRTCLiveInfo>() {
            @Override
            public void onSuccess(RCRTCLiveInfo data) {
                liveInfo = data;
                if (listener != null) {
                    listener.onPublishSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onPublishFailed();
                }
            }
        });
    }

    /** Subscribes to what the other hosts in the room publish. */
    public void subscribeAVStream() {
        List<RCRTCInputStream> streams = new ArrayList<>();
        // Gathers only the streams of hosts present at this call; hosts that publish later are
        // subscribed by roomListener.
        for (RCRTCRemoteUser user : room.getRemoteUsers()) {
            streams.addAll(user.getStreams());
        }
        subscribe(streams);
    }

    /**
     * Shared by subscribeAVStream and roomListener.
     */
    public final void subscribe(List<RCRTCInputStream> streams) {
        room.getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                for (RCRTCInputStream stream : streams) {
                    // Skips streams already held, so a stream subscribed twice appears once in
                    // subscribedStreams.
                    if (!subscribedStreams.contains(stream)) {
                        subscribedStreams.add(stream);
                    }
                }
                if (listener != null) {
                    listener.onSubscribeSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                // On failure subscribedStreams is left as it was.
                if (listener != null) {
                    listener.onSubscribeFailed();
                }
            }
        });
    }

    /** Stops publishing the camera and microphone while staying in the room. */
    public void downSpeak() {
        // Nothing reaches the listener either way; a success clears liveInfo, so mixLayout fails
        // until the next default publish.
        room.getLocalUser().unpublishDefaultStreams(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                liveInfo = null;
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
            }
        });
    }

    /** Publishes the video file at path as an extra stream. */
    public void publishCustomStream(String path) {
        // The stream is created before publishing but stored only on success, so a failed publish
        // leaves customStream as it was.
        RCRTCVideoOutputStream stream = RCRTCEngine.getInstance().createFileVideoOutputStream(path, "FileVideo");
        room.getLocalUser().publishStream(stream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                customStream = stream;
                if (listener != null) {
                    listener.onPublishCustomStreamSuccess(stream);
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onPublishCustomStreamFailed(errorCode);
                }
            }
        });
    }

    public void unpublishCustomStream() {
        room.getLocalUser().unpublishStream(customStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                customStream = null;
                if (listener != null) {
                    listener.onUnpublishCustomStreamSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onUnpublishCustomStreamFailed(errorCode);
                }
            }
        });
    }

    /** Publishes a USB camera as an extra video stream. */
    public void publishUsbCameraStream() {
        // As with the file stream, usbStream changes only when the publish succeeds.
        RCRTCVideoOutputStream stream = RCRTCEngine.getInstance().createVideoStream("USBCamera");
        room.getLocalUser().publishStream(stream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                usbStream = stream;
                if (listener != null) {
                    listener.onPublishUsbStreamSuccess(stream);
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onPublishUsbStreamFailed(errorCode);
                }
            }
        });
    }

    public void unpublishUsbCameraStream() {
        room.getLocalUser().unpublishStream(usbStream, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                usbStream = null;
                if (listener != null) {
                    listener.onUnpublishUsbStreamSuccess();
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onUnpublishUsbStreamFailed(errorCode);
                }
            }
        });
    }

    /**
     * Moves the audience's mix to the layout after the given one (CUSTOM, SUSPENSION, ADAPTIVE, in
     * turn; a name that is none of them counts as the layout in force) and reports the new one's
     * name. Nothing is mixed before the default streams are published.
     */
    public void mixLayout(String layout) {
        // Without liveInfo the default streams are not published; this is reported as a parameter
        // error and the SDK is not called.
        if (liveInfo == null) {
            if (listener != null) {
                listener.onSetMixLayoutFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        // Starts from the layout in force, which stays the choice when the given name matches no
        // mode.
        RCRTCMixConfig.MixLayoutMode current = liveInfo.getMixConfig().getLayoutMode();
        for (RCRTCMixConfig.MixLayoutMode mode : RCRTCMixConfig.MixLayoutMode.values()) {
            // The match is an exact, case-sensitive comparison with the enum constant's name.
            if (mode.name().equals(layout)) {
                current = mode;
            }
        }
        RCRTCMixConfig.MixLayoutMode[] modes = RCRTCMixConfig.MixLayoutMode.values();
        // The last mode wraps to the first: with three modes, ordinal 2 gives (2 + 1) % 3 = 0.
        RCRTCMixConfig.MixLayoutMode next = modes[(current.ordinal() + 1) % modes.length];
        // A fresh config carries only the layout mode; no other mix settings are copied over from
        // the current one.
        RCRTCMixConfig config = new RCRTCMixConfig();
        config.setLayoutMode(next);
        liveInfo.setMixConfig(config, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    // next is captured by the callback, so the reported name is the layout that
                    // was requested.
                    listener.onSetMixLayoutSuccess(next.name());
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                if (listener != null) {
                    listener.onSetMixLayoutFailed(errorCode);
                }
            }
        });
    }

    /** Fills the lists with the video this host publishes and the other hosts' video it receives. */
    public void getVideoStreams(List<RCRTCVideoOutputStream> outputStreams, List<RCRTCVideoInputStream> inputStreams) {
        // Before a join or after leaveRoom, the lists are left untouched.
        if (room == null) {
            return;
        }
        RCRTCLocalUser localUser = room.getLocalUser();
        // Appends to the caller's lists without clearing them, so lists passed in non-empty keep
        // their earlier items.
        outputStreams.addAll(localUser.getStreams());
        for (RCRTCInputStream stream : subscribedStreams) {
            // Audio input streams are skipped; only subscribed video reaches inputStreams.
            if (stream instanceof RCRTCVideoInputStream) {
                inputStreams.add((RCRTCVideoInputStream) stream);
            }
        }
    }
}
