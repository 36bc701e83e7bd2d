/*
 * Wraps the asset package manager of the effect SDK context. One method fetches the prompt text of
 * an AR scene package. The other installs a package and, when the install reports the package as
 * already present, upgrades it only if the file's version is higher than the installed one. The
 * package id comes back through a StringBuilder that the SDK fills.
 */
package com.veltatix.nveffectkit.utils;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsAssetPackageManager;

public class NveAssetPackageManagerUtil {
    private static final String TAG = "NvAssetPackageManagerUt";

    public static String getARSceneAssetPackagePrompt(String arSceneParam) {
        NvsAssetPackageManager assetPackageManager = NvsEffectSdkContext.getInstance().getAssetPackageManager();
        String promptString = assetPackageManager.getARSceneAssetPackagePrompt(arSceneParam);
        return promptString;
    }

    /**
     * 安装到sdk的包管理
     * @param packagePath
     * @param packageType
     */
    public static String installFxPackage(String packagePath,String packageLicPath, int packageType) {
        StringBuilder stringBuilder = new StringBuilder();
        // A negative type skips the SDK entirely and the method returns an empty string.
        if (packageType >= 0) {
            NvsAssetPackageManager assetPackageManager = NvsEffectSdkContext.getInstance().getAssetPackageManager();
            int code = assetPackageManager.installAssetPackage(packagePath, packageLicPath, packageType, true, stringBuilder);
            // 2: package already installed, upgrade if the file is newer
            if (code == 2) {

                // The id written by the install call is used here to look up the installed
                // version. The upgrade then passes a null licence path.
                int oldVersion = assetPackageManager.getAssetPackageVersion(stringBuilder.toString(), packageType);
                int newVersion = assetPackageManager.getAssetPackageVersionFromAssetPackageFilePath(packagePath);
                if (newVersion > oldVersion) {
                    code = assetPackageManager.upgradeAssetPackage(packagePath, null, packageType, true, stringBuilder);
                }
            }
            NveLog.d(TAG,"install Package code=" + code+",packageId="+stringBuilder);
        } else {
            NveLog.e(TAG,"install Package error , not find package type!");
        }
        // The caller gets only the id, never the result code, so an install that fails but still
        // wrote an id looks the same as one that succeeded.
        return stringBuilder.toString();
    }
}
