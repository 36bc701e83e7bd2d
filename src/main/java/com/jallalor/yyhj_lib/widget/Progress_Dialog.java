/*
 * A titleless loading dialog with a transparent window background that cannot be dismissed by back
 * or an outside touch, showing one message line. Both constructors run init before setting text,
 * because init finds the TextView. The one-argument form shows a default string resource and the
 * two-argument form shows the given text.
 */
package com.jallalor.yyhj_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

public class Progress_Dialog extends Dialog {
    private TextView msg;
    private int colorResource = android.R.color.transparent;

    public Progress_Dialog(Context context) {
        super(context);
        init();
        setMessage(R.string.loading_value);
    }

    private void init() {
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(colorResource);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setContentView(R.layout.layout_loading_dialog);
        msg = (TextView) findViewById(R.id.dialog_msg);
    }

    /**
     * 设置提示内容
     *
     * @param content
     */
    public void setMessage(String content) {

        // A null message is ignored and the previous text stays.
        if (content != null) {
            msg.setText(content);
        }
    }

    /**
     * 设置提示内容
     *
     * @param resid
     */
    public void setMessage(int resid) {
        // A resource id of 0 is ignored and the previous text stays.
        if (resid != 0) {
            msg.setText(resid);
        }
    }

    public Progress_Dialog(Context context, String msgVal) {
        super(context);
        init();

        // With a null message, the text from the layout file stays.
        if (msgVal != null) {
            msg.setText(msgVal);
        }
    }
}
