// Stand-in for the app's customised RongCloud CallKit SingleCallActivity (io.rong.callkit): the
// screen of a 1:1 call. It dials (or shows the incoming call), shows the call's state, answers
// and hangs up through RongCallClient, ends the call when the usable time (mUsetime seconds) runs
// out, and closes when the call ends. The static fields are the call settings the app's screens
// leave here for the call (fees, chosen prop, usable time, names).
package io.rong.callkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleCallActivity extends FragmentActivity {
    static final String EXTRA_TARGET_ID = "targetId";
    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_BLOGGER = "blogger";
    static final String EXTRA_INCOMING = "incoming";

    /** The status line shown while dialling (the app sets its "calling" text). */
    public static String callName;
    /** The other party's name during the call. */
    public static String sTargetName;
    /** When the last call invite arrived (ms), 0 when none is pending. */
    public static long mIncomingTime;
    public static boolean bStatus9;
    /** Usable call time in seconds the chosen prop or balance allows; 0: no limit. */
    public static long mUsetime;
    public static int mType;
    public static int mPropid;
    public static int mPackageid;
    public static long mVideodiamond;
    public static long mVoicediamond;
    public static long mDobaVideodiamond;
    public static boolean isDobaVideo;
    public static boolean isDobaProp;
    public static boolean allow_diamond;
    /** The props the caller may spend on the call, filled by the app before dialling. */
    public static List consumableItemDataBeanList;
    /** Leave messages received during the call, newest first. */
    public static List leaveList;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = this::hangUp;
    private TextView nameView;
    private TextView stateView;
    private Button acceptButton;
    private boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (leaveList == null) {
            leaveList = new ArrayList();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        nameView = new TextView(this);
        stateView = new TextView(this);
        acceptButton = new Button(this);
        acceptButton.setText(R.string.rc_voip_call_accept);
        acceptButton.setOnClickListener(v -> accept());
        Button hangUpButton = new Button(this);
        hangUpButton.setText(R.string.rc_voip_call_hang_up);
        hangUpButton.setOnClickListener(v -> hangUp());
        root.addView(nameView);
        root.addView(stateView);
        root.addView(acceptButton);
        root.addView(hangUpButton);
        setContentView(root);

        RongCallProxy.getInstance().setCallScreen(this);
        Intent intent = getIntent();
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session == null && !intent.getBooleanExtra(EXTRA_INCOMING, false)) {
            String targetId = intent.getStringExtra(EXTRA_TARGET_ID);
            RongCallCommon.CallMediaType type = intent.getBooleanExtra(EXTRA_VIDEO, false)
                    ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;
            if (!RongCallClient.getInstance().startCall(targetId, type)) {
                finish();
                return;
            }
        } else if (session == null) {
            finish();
            return;
        }
        session = RongCallClient.getInstance().getCallSession();
        connected = session.getActiveTime() > 0;
        UserInfo peer = RongUserInfoManager.getInstance().getUserInfo(session.getTargetId());
        sTargetName = peer != null && !TextUtils.isEmpty(peer.getName()) ? peer.getName() : session.getTargetId();
        nameView.setText(sTargetName);
        showState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CallFloatBoxView.getInstance().setShown(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the call goes on in the floating box while its screen is away
        CallFloatBoxView.getInstance().setShown(!isFinishing() && RongCallClient.getInstance().getCallSession() != null);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeUp);
        if (RongCallProxy.getInstance().getCallScreen() == this) {
            RongCallProxy.getInstance().setCallScreen(null);
        }
        super.onDestroy();
    }

    private boolean isIncoming(RongCallSession session) {
        return !TextUtils.equals(session.getInviterUserId(), session.getSelfUserId());
    }

    /** Shows the call's state: dialling, waiting for an answer, ringing here, or connected. */
    void showState() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session == null || stateView == null) {
            return;
        }
        boolean incoming = isIncoming(session) && !connected;
        acceptButton.setVisibility(incoming ? Button.VISIBLE : Button.GONE);
        if (connected) {
            stateView.setText(R.string.rc_voip_call_connected);
        } else if (incoming) {
            stateView.setText(session.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? R.string.rc_voip_video : R.string.rc_voip_audio);
        } else if (!TextUtils.isEmpty(callName)) {
            stateView.setText(callName);
        } else {
            stateView.setText(R.string.rc_voip_call_waiting);
        }
    }

    void onConnected(RongCallSession session) {
        connected = true;
        showState();
        if (mUsetime > 0) {
            handler.postDelayed(timeUp, mUsetime * 1000);
        }
    }

    void onDisconnected(RongCallCommon.CallDisconnectedReason reason) {
        handler.removeCallbacks(timeUp);
        connected = false;
        finish();
    }

    private void accept() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null) {
            mIncomingTime = 0;
            RongCallClient.getInstance().acceptCall(session.getCallId());
        }
    }

    private void hangUp() {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null) {
            RongCallClient.getInstance().hangUpCall(session.getCallId());
        } else {
            finish();
        }
    }
}
