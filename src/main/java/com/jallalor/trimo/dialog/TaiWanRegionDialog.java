/*
 * Region dialog with a single confirm button and an optional close icon; each notifies its own
 * listener and then dismisses the dialog. Callers choose cancelability in the constructor, then
 * chain the listener and visibility setters. setUiBeforShow applies closeVisible to the icon built
 * in onCreateView. Dismissing by back press or by touching outside does not pass through onClick,
 * so neither listener fires in those cases.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * 描述:    台湾地区Dialog
 */
public class TaiWanRegionDialog extends BaseDialog<TaiWanRegionDialog> implements View.OnClickListener {

    public TextView confirmButton;
    public ImageView      closeButton;


    public OnConfirmListener confirmListener;
    public OnCloseListener   closeListener;

    /**
     * Defaults to true, so the close icon shows unless setCloseVisible(false) is called before
     * show.
     */
    public boolean closeVisible = true;

    public TaiWanRegionDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * With cancelable set to false, both back press and touches outside the dialog are ignored,
     * which leaves the two buttons as the only way to close it.
     */
    public TaiWanRegionDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }


    public TaiWanRegionDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public TaiWanRegionDialog setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public TaiWanRegionDialog setCloseVisible(boolean visible){
        this.closeVisible = visible;
        return this;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_single_yes) {
            if (confirmListener != null)
                confirmListener.onClick();
        } else if (i == R.id.iv_close) {
            if (closeListener != null)
                closeListener.onCloseClick();
        }
        // Runs after either listener on every click, so a listener cannot keep the dialog open.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_taiwan_region, null);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_single_yes);
        confirmButton.setOnClickListener(this);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        if(closeVisible)
            CommonHelper.setViewVisibility(closeButton, View.VISIBLE);
        else
            CommonHelper.setViewVisibility(closeButton, View.GONE);
    }


    /**
     * 显示时不使本窗口焦点外区域变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnConfirmListener {
        void onClick();
    }

    public interface OnCloseListener {
        void onCloseClick();
    }

}
