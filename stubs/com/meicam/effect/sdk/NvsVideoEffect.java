// Stand-in for the Meishe effect SDK's video effect (com.meicam.effect.sdk.NvsVideoEffect, vendor
// SDK, not served): an NvsEffect made from a built-in effect name or an installed package id.
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsARSceneManipulate;

public class NvsVideoEffect extends NvsEffect {
    private final String mBuiltinName;
    private final String mPackageId;
    private float mFilterIntensity = 1;
    private NvsARSceneManipulate mArSceneManipulate;

    NvsVideoEffect(String builtinName, String packageId) {
        mBuiltinName = builtinName;
        mPackageId = packageId;
    }

    /** "" for an effect made from a package. */
    public String getBuiltinVideoFxName() {
        return mBuiltinName;
    }

    /** "" for a built-in effect. */
    public String getVideoFxPackageId() {
        return mPackageId;
    }

    public synchronized void setFilterIntensity(float intensity) {
        mFilterIntensity = intensity;
    }

    public synchronized float getFilterIntensity() {
        return mFilterIntensity;
    }

    public void setMenuVal(String name, String value) {
        setStringVal(name, value);
    }

    /** The AR scene handle of an "AR Scene" effect, null for any other effect. */
    public synchronized NvsARSceneManipulate getARSceneManipulate() {
        if (mArSceneManipulate == null && NvsEffectSdkContext.AR_SCENE.equals(mBuiltinName)) {
            mArSceneManipulate = new NvsARSceneManipulate();
        }
        return mArSceneManipulate;
    }
}
