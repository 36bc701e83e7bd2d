// Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog:FlycoDialog_Lib, not served here): a
// title-less dialog on a transparent window whose content is the view that onCreateView() builds;
// setUiBeforShow() fills it in before it first shows; dimEnabled() turns the dim layer on or off.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    /** The context the dialog was made with (the caller's activity), for inflating and resources. */
    protected Context mContext;
    /** A popup-style dialog keeps the size of its content instead of spanning the screen width. */
    protected boolean mIsPopupStyle;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        mIsPopupStyle = isPopupStyle;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dimEnabled(true);
    }

    /** Builds the dialog's content view. */
    public abstract View onCreateView();

    /** Fills in the content view; runs once the view exists and before the dialog first shows. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity());
            window.setLayout(mIsPopupStyle ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setUiBeforShow();
    }

    /** Where the window sits on the screen. */
    int gravity() {
        return Gravity.CENTER;
    }

    /** Dims what lies behind the dialog (the default) or leaves it as it is. */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean isDimEnabled) {
        Window window = getWindow();
        if (window != null) {
            if (isDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return (T) this;
    }

    /** Converts dp to whole pixels with the screen density (rounded). */
    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
