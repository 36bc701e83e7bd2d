package app.drawable;

import com.meicam.sdk.NvsAssetPackageManager;

/**
 * The effect SDK's asset package type of a package file, told by its suffix.
 */
public final class PackageLicenseResolver {

    private PackageLicenseResolver() {
    }

    /** "videofx", "arscene" or "makeup"; -1 for any other suffix, which installs nothing. */
    public static int resolve(String suffix) {
        if ("videofx".equalsIgnoreCase(suffix)) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX;
        } else if ("arscene".equalsIgnoreCase(suffix)) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ARSCENE;
        } else if ("makeup".equalsIgnoreCase(suffix)) {
            return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_MAKEUP;
        }
        return -1;
    }
}
