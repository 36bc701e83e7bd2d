// Stand-in for FlycoDialog's BottomBaseDialog (com.flyco.dialog:FlycoDialog_Lib, not served here):
// a BaseDialog that spans the screen width and sits at the bottom of the screen.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context, false);
    }

    @Override
    int gravity() {
        return Gravity.BOTTOM;
    }
}
