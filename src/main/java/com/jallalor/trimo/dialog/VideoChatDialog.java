/*
 * Confirms a video call in a cancellable dialog that shows a fixed cost text. A selectable row
 * toggles the public selected flag and its tick icon, the dial button notifies the listener and
 * dismisses, and think-again only dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;

public class VideoChatDialog extends BaseDialog<VideoChatDialog> implements View.OnClickListener {
    /**
     * Starts true; onDial takes no argument, so callers read the choice from this field.
     */
    public boolean selected = true;
    public OnDialListener listener;
    public Context context;
    public TextView costText;
    public LinearLayout selectLayout;
    public ImageView selectIcon;
    public TextView dialButton;
    public TextView thinkAgainButton;

    public VideoChatDialog setListener(OnDialListener listener) {
        this.listener = listener;
        return this;
    }

    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    /**
     * Cancellable by back press and outside touch; these close it without calling onDial.
     */
    public VideoChatDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select) {
            // Each tap flips selected, hiding the tick when it becomes false and showing it when
            // it becomes true.
            if (selected) {
                selected = false;
                CommonHelper.setViewVisibility(selectIcon, View.GONE);
            } else {
                selected = true;
                CommonHelper.setViewVisibility(selectIcon, View.VISIBLE);
            }
        } else if (id == R.id.tv_dial_immediately) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            if (listener != null) {
                listener.onDial();
            }
            dismiss();
        } else if (id == R.id.tv_think_again) {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_video_chat, null);
        costText = inflate.findViewById(R.id.tv_masonry);
        selectLayout = inflate.findViewById(R.id.ll_select);
        selectLayout.setOnClickListener(this);
        selectIcon = inflate.findViewById(R.id.iv_select);
        dialButton = inflate.findViewById(R.id.tv_dial_immediately);
        dialButton.setOnClickListener(this);
        thinkAgainButton = inflate.findViewById(R.id.tv_think_again);
        thinkAgainButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Sets the cost text to "400" every time before the dialog is shown.
        costText.setText("400");
    }

    public interface OnDialListener {
        void onDial();
    }
}
