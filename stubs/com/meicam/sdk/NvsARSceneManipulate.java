// Stand-in for the Meishe SDK's AR scene handle (com.meicam.sdk.NvsARSceneManipulate, vendor SDK,
// not served). The native face detector reports through the callback; without it no face is ever
// detected, so the callback is kept and never called.
package com.meicam.sdk;

public class NvsARSceneManipulate {
    public interface NvsARSceneManipulateCallback {
    }

    private NvsARSceneManipulateCallback mCallback;

    public void setARSceneCallback(NvsARSceneManipulateCallback callback) {
        mCallback = callback;
    }
}
