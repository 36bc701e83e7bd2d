package ui.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the page transformers of the guide pager. A full-screen transformer animates pages that
 * fill the pager; others leave room for the neighbouring pages.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public boolean isFullScreen() {
        return false;
    }
}
