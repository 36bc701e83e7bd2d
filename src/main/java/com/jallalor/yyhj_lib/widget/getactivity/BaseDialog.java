package com.jallalor.yyhj_lib.widget.getactivity;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog the getactivity builders show; listeners receive it to tell which one answered.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
