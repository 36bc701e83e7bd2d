// Stand-in for RongCloud CallKit's CallRingingUtil (io.rong.callkit.util): the ring of a call that
// is dialling or coming in. There is no sound here; the ring is a state the call screen shows.
package io.rong.callkit.util;

public class CallRingingUtil {
    private static final CallRingingUtil INSTANCE = new CallRingingUtil();
    private boolean ringing;

    public static CallRingingUtil getInstance() {
        return INSTANCE;
    }

    public void startRinging() {
        ringing = true;
    }

    public void stopRinging() {
        ringing = false;
    }

    public boolean isRinging() {
        return ringing;
    }
}
