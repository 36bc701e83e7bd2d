/*
 * Shows a borderless dialog with a title and body, and its buttons depend on type. With "update"
 * it shows a confirm and cancel row, and with "push" a single acknowledge button; any other type
 * runs neither branch. force decides whether the user may leave without choosing: with 1 the
 * cancel button is hidden and outside taps don't close it, and the back key closes it only when
 * force is 0. Each click closes the dialog first, then reports confirm or cancel to the listener.
 */
package com.jallalor.yyhj_lib.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

public class PopupNew extends Dialog implements View.OnClickListener {

    private Context mContext;
    private PopupOnclickListener popupOnclickListener;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;
    private Button btnKnow;
    private LinearLayout llBtnPopup;
    /**
     * 1 hides cancel and blocks outside taps, and only 0 lets back dismiss. A value such as 2
     * keeps cancel and outside taps but makes back do nothing.
     */
    private int force;
    private String title;
    private String content;

    //type为 update代表是版本更新
    public PopupNew(Context context, int force, String title, String content, String type, PopupOnclickListener popupOnclickListener) {
        super(context);
        this.mContext = context;
        this.force = force;
        this.popupOnclickListener = popupOnclickListener;
        this.title = title;
        this.content = content;
        // init reads title, content and force, so it must run after those fields are assigned
        // above.
        init(mContext, type);
    }

    private void init(Context context, String type) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.layout_new_popup);
        tvTitle = findViewById(R.id.tv_title_new);
        tvContent = findViewById(R.id.tv_content_new);
        tvTitle.setText(title);
        tvContent.setText(content);

        // type is compared by calling equals on it, so a null type throws here.
        if (type.equals("update")) {
            llBtnPopup = findViewById(R.id.ll_button_popup);
            llBtnPopup.setVisibility(View.VISIBLE);
            btnCancel = findViewById(R.id.btn_cancel_new);
            btnConfirm = findViewById(R.id.btn_confirm_new);
            btnCancel.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            if (force == 1) {
                //不显示取消按钮
                btnCancel.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);
            } else {
                setCanceledOnTouchOutside(true);
            }
            tvContent.setGravity(Gravity.LEFT);
            tvContent.setTextColor(context.getResources().getColor(R.color.gray));
        }

        //type为 push代表是消息推送弹窗
        if (type.equals("push")) {
            btnKnow = findViewById(R.id.btn_know_new);
            btnKnow.setOnClickListener(this);
            btnKnow.setVisibility(View.VISIBLE);
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            tvContent.setTextColor(context.getResources().getColor(R.color.swipe_load));
        }

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed so the system never cancels the dialog itself. With
                // force 0 it dismisses, and with any other value the dialog stays open. Other keys
                // return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (PopupNew.this.force == 0) {
                        PopupNew.this.dismiss();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the null check closes the dialog even with no listener. The
        // acknowledge button matches neither id, so for it a click only dismisses.
        dismiss();
        if (popupOnclickListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm_new) {
            popupOnclickListener.confirmClick();
        }
        if (v.getId() == R.id.btn_cancel_new) {
            popupOnclickListener.cancelClick();
        }
    }

    public interface PopupOnclickListener {
        void confirmClick();

        void cancelClick();
    }
}
