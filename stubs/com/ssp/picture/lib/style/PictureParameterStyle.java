// Stand-in for PictureSelector 2's PictureParameterStyle (renamed fork com.ssp.picture, not served
// here): colours, sizes and icons of the picker's title bar (0 = keep the layout's own).
package com.ssp.picture.lib.style;

public class PictureParameterStyle {
    public int pictureTitleDownResId;
    public int pictureTitleTextColor;
    public int pictureTitleTextSize;
    public int pictureRightDefaultTextColor = 0xff000000;
    public int pictureRightTextSize;
    public int pictureCancelTextColor;
    public int pictureLeftBackIcon;
    public int pictureContainerBackgroundColor;
    public String pictureRightDefaultText;
}
