// Stand-in for RongCloud CallKit's CallFloatBoxView (io.rong.callkit): the small floating box a
// call shrinks into while its screen is in the background. SingleCallActivity shows it when it
// stops during a call and hides it when it comes back or the call ends.
package io.rong.callkit;

public class CallFloatBoxView {
    private static final CallFloatBoxView INSTANCE = new CallFloatBoxView();
    private boolean shown;

    public static CallFloatBoxView getInstance() {
        return INSTANCE;
    }

    public boolean isCallFloatBoxShown() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }
}
