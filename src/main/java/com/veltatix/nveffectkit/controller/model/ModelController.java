/*
 * Loads one detection model per call through a static method, choosing the SDK entry point and
 * feature flags from the model type and returning the SDK's success result. Failures are logged
 * with the type and the path. FakeFace and makeup data go into a detection that is already
 * running, so FACE has to load successfully before them.
 */
package com.veltatix.nveffectkit.controller.model;

import android.content.Context;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.nveffectkit.constants.NveDetectionModelType;
import com.veltatix.nveffectkit.utils.NveLog;

/**
 * 人体检测模型的加载. 人脸模型启动人体检测; FakeFace 与美妆数据加载到已启动的检测中;
 * 眼球, 人像分割与 Avatar 模型是扩展检测.
 */
public class ModelController {
    private static final String TAG = "ModelController";

    public static boolean initHumanDetection(Context context, NveDetectionModelType detectionType, String modelPath) {
        boolean success;
        // A null detectionType throws NullPointerException here, as any switch on a null enum
        // does.
        switch (detectionType) {
            case FACE:
                // Face detection combines the landmark, action and video-mode features with
                // bitwise OR.
                success = NvsEffectSdkContext.initHumanDetection(context, modelPath, null,
                        NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_FACE_LANDMARK
                                | NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_FACE_ACTION
                                | NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_VIDEO_MODE);
                break;
            case FAKE_FACE:
                success = NvsEffectSdkContext.setupHumanDetectionData(NvsEffectSdkContext.HUMAN_DETECTION_DATA_TYPE_FAKE_FACE, modelPath);
                break;
            case MAKEUP2:
                success = NvsEffectSdkContext.setupHumanDetectionData(NvsEffectSdkContext.HUMAN_DETECTION_DATA_TYPE_MAKEUP2, modelPath);
                break;
            case EYEBALL:
                success = NvsEffectSdkContext.initHumanDetectionExt(context, modelPath, null,
                        NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_EYEBALL_LANDMARK);
                break;
            case SEGMENTATION:
                success = NvsEffectSdkContext.initHumanDetectionExt(context, modelPath, null,
                        NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_SEGMENTATION_BACKGROUND);
                break;
            case AVATAR:
                success = NvsEffectSdkContext.initHumanDetectionExt(context, modelPath, null,
                        NvsEffectSdkContext.HUMAN_DETECTION_FEATURE_AVATAR_EXPRESSION);
                break;
            // No current enum constant reaches this branch. It only keeps success definitely
            // assigned.
            default:
                success = false;
                break;
        }
        // Only failures are logged, and the result goes back to the caller either way.
        if (!success) {
            NveLog.e(TAG, "initHumanDetection failed: " + detectionType + ", " + modelPath);
        }
        return success;
    }
}
