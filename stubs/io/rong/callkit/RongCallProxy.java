// Stand-in for RongCloud CallKit's RongCallProxy (io.rong.callkit): the one listener of the call
// engine. It opens the call screen for an incoming call, rings while a call dials or comes in, and
// passes every event to the open call screen and then to the app's listener; the end of a call
// goes to the app's call-end report (RongImManager.postCallEndEvent).
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import app.im.RongImManager;
import io.rong.callkit.util.CallRingingUtil;
import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.IMCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongCallProxy implements IRongCallListener {
    private static RongCallProxy instance;
    private IRongCallListener appCallListener;
    private SingleCallActivity callScreen;

    private RongCallProxy() {
        RongCallClient.getInstance().setVoIPCallListener(this);
    }

    public static synchronized RongCallProxy getInstance() {
        if (instance == null) {
            instance = new RongCallProxy();
        }
        return instance;
    }

    public void setAppCallListener(IRongCallListener listener) {
        this.appCallListener = listener;
    }

    void setCallScreen(SingleCallActivity screen) {
        this.callScreen = screen;
    }

    SingleCallActivity getCallScreen() {
        return callScreen;
    }

    private List<IRongCallListener> listeners() {
        List<IRongCallListener> list = new ArrayList<>();
        if (appCallListener != null) {
            list.add(appCallListener);
        }
        return list;
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        CallRingingUtil.getInstance().startRinging();
        if (callScreen != null) {
            callScreen.showState();
        }
        for (IRongCallListener l : listeners()) {
            l.onCallOutgoing(callSession, localVideo);
        }
    }

    @Override
    public void onCallIncoming(RongCallSession callSession, SurfaceView localVideo) {
        CallRingingUtil.getInstance().startRinging();
        Context context = IMCenter.getInstance().getContext();
        if (context != null && callScreen == null) {
            Intent intent = new Intent(context, SingleCallActivity.class);
            intent.putExtra(SingleCallActivity.EXTRA_INCOMING, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (callScreen != null) {
            callScreen.showState();
        }
        for (IRongCallListener l : listeners()) {
            l.onCallIncoming(callSession, localVideo);
        }
    }

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        CallRingingUtil.getInstance().stopRinging();
        if (callScreen != null) {
            callScreen.onConnected(callSession);
        }
        for (IRongCallListener l : listeners()) {
            l.onCallConnected(callSession, localVideo);
        }
    }

    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        CallRingingUtil.getInstance().stopRinging();
        CallFloatBoxView.getInstance().setShown(false);
        if (callScreen != null) {
            callScreen.onDisconnected(reason);
        }
        // the customised kit tells the app a call ended (its summary and rating open from there)
        long seconds = callSession.getActiveTime() > 0 ? (callSession.getEndTime() - callSession.getActiveTime()) / 1000 : 0;
        RongImManager.postCallEndEvent(callSession, reason, seconds);
        for (IRongCallListener l : listeners()) {
            l.onCallDisconnected(callSession, reason);
        }
    }

    @Override
    public void onRemoteUserRinging(String userId) {
        if (callScreen != null) {
            callScreen.showState();
        }
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserRinging(userId);
        }
    }

    @Override
    public void onRemoteUserAccept(String userId, RongCallCommon.CallMediaType mediaType) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserAccept(userId, mediaType);
        }
    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, int userType, SurfaceView remoteVideo) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserJoined(userId, mediaType, userType, remoteVideo);
        }
    }

    @Override
    public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserInvited(userId, mediaType);
        }
    }

    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserLeft(userId, reason);
        }
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
        for (IRongCallListener l : listeners()) {
            l.onMediaTypeChanged(userId, mediaType, video);
        }
    }

    @Override
    public void onError(RongCallCommon.CallErrorCode errorCode) {
        for (IRongCallListener l : listeners()) {
            l.onError(errorCode);
        }
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean disabled) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteCameraDisabled(userId, disabled);
        }
    }

    @Override
    public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteMicrophoneDisabled(userId, disabled);
        }
    }

    @Override
    public void onNetworkReceiveLost(String userId, int lossRate) {
        for (IRongCallListener l : listeners()) {
            l.onNetworkReceiveLost(userId, lossRate);
        }
    }

    @Override
    public void onNetworkSendLost(int lossRate, int delay) {
        for (IRongCallListener l : listeners()) {
            l.onNetworkSendLost(lossRate, delay);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(String userId, int height, int width) {
        for (IRongCallListener l : listeners()) {
            l.onFirstRemoteVideoFrame(userId, height, width);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(String userId) {
        for (IRongCallListener l : listeners()) {
            l.onFirstRemoteAudioFrame(userId);
        }
    }

    @Override
    public void onAudioLevelSend(String audioLevel) {
        for (IRongCallListener l : listeners()) {
            l.onAudioLevelSend(audioLevel);
        }
    }

    @Override
    public void onAudioLevelReceive(HashMap<String, String> audioLevel) {
        for (IRongCallListener l : listeners()) {
            l.onAudioLevelReceive(audioLevel);
        }
    }

    @Override
    public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserPublishVideoStream(userId, streamId, tag, surfaceView);
        }
    }

    @Override
    public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
        for (IRongCallListener l : listeners()) {
            l.onRemoteUserUnpublishVideoStream(userId, streamId, tag);
        }
    }
}
