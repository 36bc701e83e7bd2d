// Stand-in for PictureSelector 2's PictureWindowAnimationStyle (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int activityEnterAnimation;
    public int activityExitAnimation;
}
