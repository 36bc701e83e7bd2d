// Stand-in for the Meishe SDK's description of a CPU video frame (com.meicam.sdk.NvsVideoFrameInfo,
// vendor SDK, not served).
package com.meicam.sdk;

public class NvsVideoFrameInfo {
    public int frameWidth;
    public int frameHeight;
    public int pixelFormat;
    public int rowPitchY;
    public int rowPitchUV;
    public int displayRotation;
    public boolean flipHorizontally;
    public boolean isRec601;
    public boolean isFullRangeYuv;
}
