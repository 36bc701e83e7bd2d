/*
 * Page transformer that shows the current page and pages to its left at full opacity and normal
 * size. A page to the right of center gets alpha 1 - position, so it fades as it moves right.
 */
package ui.widget;

import android.view.View;

/**
 * 描述：渐现
 */
public class ZoomOutPageTransformer extends BasePageTransformer {

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void transformPage(View view, float position) {
        // Position 0 is the current page, and a page 0.25 to the right gets alpha 0.75. Pages
        // beyond 1 keep whatever state they last had.
        if (position <= 0f) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            //消失
            view.setAlpha(1f - position);
            view.setPivotY(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
