/*
 * Makes every instance an indeterminate spinner drawn with the progress_wk_progress_bar drawable.
 * Each constructor calls init after the base constructor, so this drawable replaces any
 * indeterminate drawable set from XML attributes.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jallalor.yyhj_lib.R;

public class WKProgressBar extends ProgressBar {

    public WKProgressBar(Context context) {
        super(context);
        init();
    }

    public WKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WKProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(true);
        // The two-argument getDrawable resolves the drawable with no theme, as the null argument
        // says.
        Drawable indeterminateDrawable =getResources().getDrawable(R.drawable.progress_wk_progress_bar,null);
        setIndeterminateDrawable(indeterminateDrawable);
    }
}
