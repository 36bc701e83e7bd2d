/*
 * A bottom sheet with save and cancel entries: onCreateView inflates the layout and routes both
 * taps to onClick, which forwards a save tap to the registered OnListener and then closes the
 * sheet either way.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.yyhj_lib.R;

public class PhotoViewMoreDialog extends BottomBaseDialog<PhotoViewMoreDialog> implements View.OnClickListener {

    private Context context;
    private OnListener listener;

    private TextView tv_save, tv_cancel;

    public PhotoViewMoreDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_photo_view_more, null);
        tv_save = inflate.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            if (null != listener) listener.onSaveClickListener();
        }
        dismiss();
    }

    public PhotoViewMoreDialog setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Turns dimming off before calling show, so the sheet appears without darkening the screen
     * behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnListener {
        void onSaveClickListener();
    }
}
