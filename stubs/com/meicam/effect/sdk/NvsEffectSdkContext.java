// Stand-in for the Meishe effect SDK's context (com.meicam.effect.sdk.NvsEffectSdkContext, vendor
// SDK, not served). It makes effects and render cores as the SDK does. Its licence checks answer as
// the SDK does without a valid licence: the SDK is not authorised, no licensed function is, and the
// licensed human detection does not start (so no face model loads).
package com.meicam.effect.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsRational;

public class NvsEffectSdkContext {
    static final String AR_SCENE = "AR Scene";

    public static final int HUMAN_DETECTION_FEATURE_FACE_LANDMARK = 1;
    public static final int HUMAN_DETECTION_FEATURE_FACE_ACTION = 2;
    public static final int HUMAN_DETECTION_FEATURE_AVATAR_EXPRESSION = 4;
    public static final int HUMAN_DETECTION_FEATURE_VIDEO_MODE = 8;
    public static final int HUMAN_DETECTION_FEATURE_EYEBALL_LANDMARK = 16;
    public static final int HUMAN_DETECTION_FEATURE_SEGMENTATION_BACKGROUND = 32;

    public static final int HUMAN_DETECTION_DATA_TYPE_FAKE_FACE = 0;
    public static final int HUMAN_DETECTION_DATA_TYPE_MAKEUP2 = 1;

    private static NvsEffectSdkContext sInstance;

    private final NvsAssetPackageManager mAssetPackageManager = new NvsAssetPackageManager();

    private NvsEffectSdkContext() {
    }

    /** Makes the context once; later calls return the same one until close(). */
    public static synchronized NvsEffectSdkContext init(Context context, String licensePath, int flags) {
        if (sInstance == null) {
            sInstance = new NvsEffectSdkContext();
        }
        return sInstance;
    }

    public static synchronized NvsEffectSdkContext getInstance() {
        return sInstance;
    }

    public static synchronized void close() {
        sInstance = null;
    }

    /** No licence key is part of this build, so the SDK runs unauthorised. */
    public boolean isSdkAuthorised() {
        return false;
    }

    public static boolean functionalityAuthorised(String functionName) {
        return false;
    }

    /** This SDK build has the AR module. */
    public static int hasARModule() {
        return 1;
    }

    /** Face detection is a licensed function: it does not start without the licence. */
    public static boolean initHumanDetection(Context context, String modelFilePath, String licenseFilePath, int features) {
        return false;
    }

    public static boolean initHumanDetectionExt(Context context, String modelFilePath, String licenseFilePath, int features) {
        return false;
    }

    /** Extra detection data loads only into a running human detection, which never starts here. */
    public static boolean setupHumanDetectionData(int dataType, String dataFilePath) {
        return false;
    }

    public static void closeHumanDetection() {
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return mAssetPackageManager;
    }

    /**
     * An installed package id makes a package effect, any other name a built-in one. A null or empty
     * id makes none.
     */
    public NvsVideoEffect createVideoEffect(String fxIdentifier, NvsRational aspectRatio) {
        if (TextUtils.isEmpty(fxIdentifier)) {
            return null;
        }
        if (mAssetPackageManager.getAssetPackageVersion(fxIdentifier, 0) > 0) {
            return new NvsVideoEffect("", fxIdentifier);
        }
        return new NvsVideoEffect(fxIdentifier, "");
    }

    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }
}
