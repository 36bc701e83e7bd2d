// Stand-in for PictureSelector 2's PictureSelectionConfig (renamed fork com.ssp.picture, not served
// here): the one picker configuration, set up by InsGallery and read and changed by the gallery screen.
package com.ssp.picture.lib.config;

import com.ssp.picture.lib.engine.ImageEngine;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.instagram.InstagramSelectionConfig;
import com.ssp.picture.lib.listener.OnCustomCameraInterfaceListener;
import com.ssp.picture.lib.listener.OnResultCallbackListener;
import com.ssp.picture.lib.style.PictureParameterStyle;
import com.ssp.picture.lib.style.PictureWindowAnimationStyle;

/**
 * Holds one shared picker configuration with only the options listed here; the library's
 * PictureSelectionConfig carries many more options and is Parcelable, which this stub is not.
 */
public final class PictureSelectionConfig {
    public static ImageEngine imageEngine;
    public static OnResultCallbackListener<LocalMedia> listener;
    public static OnCustomCameraInterfaceListener onCustomCameraInterfaceListener;

    private static PictureSelectionConfig sInstance;

    public int chooseMode = PictureMimeType.ofAll();
    /** 1 = single, 2 = multiple */
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int maxVideoSelectNum = 1;
    public int minVideoSelectNum;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int imageSpanCount = 4;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public int downResId;
    public boolean isCamera = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean isCheckOriginalImage;
    public boolean isSingleDirectReturn;
    public boolean isWithVideoImage;
    public boolean isUseCustomCamera;
    public boolean isFallbackVersion3;
    public boolean isAutomaticTitleRecyclerTop = true;
    public boolean returnEmpty;
    public String cameraPath;
    public String originalPath;
    public String renameCropFileName;
    public PictureParameterStyle style = new PictureParameterStyle();
    public PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
    public InstagramSelectionConfig instagramSelectionConfig = InstagramSelectionConfig.createConfig();

    public static synchronized PictureSelectionConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PictureSelectionConfig();
        }
        return sInstance;
    }

    /** A fresh configuration, which also becomes the shared one. */
    public static synchronized PictureSelectionConfig getCleanInstance() {
        sInstance = new PictureSelectionConfig();
        return sInstance;
    }
}
