/*
 * Shows a download-progress dialog that the user cannot dismiss. Each constructor runs init, which
 * sets up the window and content once, and updateView writes a percentage into the label and the
 * progress bar.
 */
package com.jallalor.yyhj_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.yyhj_lib.R;

public class UpdateDialog extends Dialog {
    private Context mContext;
    private TextView textTV;
    private ProgressBar proBar;

    public UpdateDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The title feature must be requested before setContentView below, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither the back key nor a touch outside closes it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_update);
        textTV = this.findViewById(R.id.update_text);
        proBar = this.findViewById(R.id.update_pro);
    }

    public void updateView(int progress) {
        // For progress 45 the label reads the zhengzaixiazai string followed by 45%; the same
        // number goes to the bar unchanged, so it must be on the bar's scale.
        textTV.setText(mContext.getString(R.string.zhengzaixiazai) + progress + "%");
        proBar.setProgress(progress);
    }
}
