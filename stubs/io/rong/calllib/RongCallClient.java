// Stand-in for RongCloud CallLib's RongCallClient (io.rong.calllib): a 1:1 call engine without
// media. A dialled call goes outgoing -> the other side rings -> the other side answers after
// RING_MS (or when remoteAccept/remoteReject is called) -> connected -> hung up by either side. An
// incoming call (remoteCall) rings until accepted or rejected. Events go to the VoIP listener (the
// call kit's RongCallProxy) on the main thread.
package io.rong.calllib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

import java.util.UUID;

public class RongCallClient {
    /** How long the other side rings before it answers a dialled call. */
    public static final long RING_MS = 3000;

    private static final RongCallClient INSTANCE = new RongCallClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable remoteAnswer = this::remoteAccept;
    private IRongCallListener listener;
    private RongCallSession session;
    private boolean connected;
    private boolean localVideoEnabled = true;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call in progress (dialling, ringing or connected), or null. */
    public RongCallSession getCallSession() {
        return session;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public void setEnableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
    }

    /** Starts the camera of a video call: there is no camera here (no media), so nothing starts. */
    public void startCapture() {
    }

    /** Dials targetId; false when a call is already in progress. */
    public boolean startCall(String targetId, RongCallCommon.CallMediaType mediaType) {
        if (session != null || targetId == null) {
            return false;
        }
        String self = RongIMClient.getInstance().getCurrentUserId();
        final RongCallSession call = new RongCallSession(UUID.randomUUID().toString(), self, self, targetId, mediaType);
        session = call;
        connected = false;
        main.post(() -> {
            if (listener != null) {
                listener.onCallOutgoing(call, null);
            }
        });
        main.post(() -> {
            if (listener != null && session == call) {
                listener.onRemoteUserRinging(call.getTargetId());
            }
        });
        main.postDelayed(remoteAnswer, RING_MS);
        return true;
    }

    /** Accepts the incoming call. */
    public void acceptCall(String callId) {
        if (session != null && !connected && session.getCallId().equals(callId)) {
            connect();
        }
    }

    /** Ends the call: cancels it while dialling, rejects it while it rings here, hangs up when connected. */
    public void hangUpCall(String callId) {
        if (session == null || !session.getCallId().equals(callId)) {
            return;
        }
        RongCallCommon.CallDisconnectedReason reason;
        if (connected) {
            reason = RongCallCommon.CallDisconnectedReason.HANGUP;
        } else if (isIncoming()) {
            reason = RongCallCommon.CallDisconnectedReason.REJECT;
        } else {
            reason = RongCallCommon.CallDisconnectedReason.CANCEL;
        }
        end(reason);
    }

    public void hangUpCall() {
        if (session != null) {
            hangUpCall(session.getCallId());
        }
    }

    // ---- the other side of the call ----

    /** The other side calls the connected user; false when a call is already in progress. */
    public boolean remoteCall(String fromUserId, RongCallCommon.CallMediaType mediaType) {
        if (session != null) {
            return false;
        }
        String self = RongIMClient.getInstance().getCurrentUserId();
        final RongCallSession call = new RongCallSession(UUID.randomUUID().toString(), fromUserId, self, fromUserId, mediaType);
        session = call;
        connected = false;
        main.post(() -> {
            if (listener != null) {
                listener.onCallIncoming(call, null);
            }
        });
        return true;
    }

    /** The other side answers the dialled call. */
    public void remoteAccept() {
        if (session != null && !connected && !isIncoming()) {
            final String peer = session.getTargetId();
            final RongCallCommon.CallMediaType type = session.getMediaType();
            main.post(() -> {
                if (listener != null) {
                    listener.onRemoteUserAccept(peer, type);
                    listener.onRemoteUserJoined(peer, type, 1, null);
                }
            });
            connect();
        }
    }

    /** The other side rejects the dialled call. */
    public void remoteReject() {
        if (session != null && !connected && !isIncoming()) {
            end(RongCallCommon.CallDisconnectedReason.REMOTE_REJECT);
        }
    }

    /** The other side hangs up (or cancels its incoming call). */
    public void remoteHangUp() {
        if (session != null) {
            end(connected ? RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP : RongCallCommon.CallDisconnectedReason.REMOTE_NO_RESPONSE);
        }
    }

    private boolean isIncoming() {
        return session != null && !session.getInviterUserId().equals(session.getSelfUserId());
    }

    private void connect() {
        main.removeCallbacks(remoteAnswer);
        connected = true;
        final RongCallSession call = session;
        call.setActiveTime(System.currentTimeMillis());
        main.post(() -> {
            if (listener != null) {
                listener.onCallConnected(call, null);
            }
        });
    }

    private void end(final RongCallCommon.CallDisconnectedReason reason) {
        main.removeCallbacks(remoteAnswer);
        final RongCallSession call = session;
        call.setEndTime(System.currentTimeMillis());
        session = null;
        connected = false;
        main.post(() -> {
            if (listener != null) {
                listener.onCallDisconnected(call, reason);
            }
        });
    }
}
