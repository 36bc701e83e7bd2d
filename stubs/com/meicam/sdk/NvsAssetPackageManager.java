// Stand-in for the Meishe SDK's asset package manager (com.meicam.sdk.NvsAssetPackageManager,
// vendor SDK, not served). Package files are named by their package id; installing one records
// that id and its type. A second install of the same id answers "already installed".
package com.meicam.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_ARSCENE = 1;
    public static final int ASSET_PACKAGE_TYPE_MAKEUP = 2;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;

    private final Map<String, Integer> mInstalled = new HashMap<>();

    /** Id of a package file: its name without the extension. */
    private static String packageIdOf(String packageFilePath) {
        String name = new File(packageFilePath).getName();
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public synchronized int installAssetPackage(String packageFilePath, String licenseFilePath, int type,
                                                boolean synchronous, StringBuilder packageId) {
        if (packageFilePath == null || !new File(packageFilePath).isFile()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String id = packageIdOf(packageFilePath);
        packageId.setLength(0);
        packageId.append(id);
        if (mInstalled.containsKey(id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        mInstalled.put(id, type);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    public synchronized int upgradeAssetPackage(String packageFilePath, String licenseFilePath, int type,
                                                boolean synchronous, StringBuilder packageId) {
        if (packageFilePath == null || !new File(packageFilePath).isFile()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String id = packageIdOf(packageFilePath);
        packageId.setLength(0);
        packageId.append(id);
        mInstalled.put(id, type);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** Every package here is version 1; 0 for a package that is not installed. */
    public synchronized int getAssetPackageVersion(String packageId, int type) {
        return mInstalled.containsKey(packageId) ? 1 : 0;
    }

    public int getAssetPackageVersionFromAssetPackageFilePath(String packageFilePath) {
        return packageFilePath != null && new File(packageFilePath).isFile() ? 1 : 0;
    }

    /** AR scene packages carry no prompt text here. */
    public String getARSceneAssetPackagePrompt(String packageId) {
        return "";
    }
}
