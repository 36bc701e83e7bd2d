// Stand-in for ucrop's ExifInfo as bundled in PictureSelector 2 (renamed fork com.ssp.ucrop, not served here).
package com.ssp.ucrop.model;

public class ExifInfo {
    private final int exifOrientation;
    private final int exifDegrees;
    private final int exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }

    public int getExifOrientation() { return exifOrientation; }
    public int getExifDegrees() { return exifDegrees; }
    public int getExifTranslation() { return exifTranslation; }
}
