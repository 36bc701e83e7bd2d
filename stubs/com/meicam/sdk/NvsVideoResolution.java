// Stand-in for the Meishe SDK's frame size (com.meicam.sdk.NvsVideoResolution, vendor SDK, not served).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
