/*
 * Walks the user through a three-step account cancellation inside one dialog by switching layout
 * visibility. setUiBeforShow starts a 10 second countdown and keeps the first-step confirm view
 * disabled until it ends. The first step then hides in favour of the reason step, where three
 * toggle rows and a free-text box are shown. At least one toggle must be on before the free text
 * is saved in reason and the password step appears. The last button reads the password into
 * password and rejects an empty value; onClick, the three checked flags and the two captured
 * strings are the state shared between steps.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

public class CancelAccountDialog extends BaseDialog<CancelAccountDialog> implements View.OnClickListener {


    private ImageView closeView;
    private LinearLayout stepOneLayout;
    private FrameLayout confirmCancelView;
    private CountdownView countdownView;
    private LinearLayout stepTwoLayout;
    private ImageView select1Icon;
    private ImageView select2Icon;
    private ImageView select3Icon;
    /**
     * Each flag mirrors its icon's checked look and is flipped by its own row in onClick.
     */
    private boolean select1Checked = false;
    private boolean select2Checked = false;
    private boolean select3Checked = false;

    private NestedScrollView scrollView;
    private EditTextScrollView contentScrollView;
    private EditText contentEdit;
    private TextView numberView;
    private LinearLayout stepThreeLayout;
    private EditText passwordEdit;

    /**
     * Filled in as the user advances, reason at step two and password at step three.
     */
    private String reason;
    private String password;

    public CancelAccountDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Reachable only after the countdown enables this view, since it starts disabled in
            // onCreateView.
            case R.id.fl_confirm_cancellation:
                CommonHelper.setViewVisibility(stepOneLayout,View.GONE);
                CommonHelper.setViewVisibility(stepTwoLayout,View.VISIBLE);
                break;
            // Each row toggles its flag and swaps both the check image and its border, so flag and
            // look always change together.
            case R.id.ll_select1:
                if (select1Checked) {
                    select1Checked = false;
                    select1Icon.setImageResource(R.mipmap.icon_gou2);
                    select1Icon.setBackgroundResource(R.drawable.shape_808275_stroke_00000000_solid_5radius_bg);
                }else {
                    select1Checked = true;
                    select1Icon.setImageResource(R.mipmap.icon_gou);
                    select1Icon.setBackgroundResource(R.drawable.shape_c2a38f_stroke_0_solid_5radius_bg);
                }
                break;
            case R.id.ll_select2:
                if (select2Checked) {
                    select2Checked = false;
                    select2Icon.setImageResource(R.mipmap.icon_gou2);
                    select2Icon.setBackgroundResource(R.drawable.shape_808275_stroke_00000000_solid_5radius_bg);
                }else {
                    select2Checked = true;
                    select2Icon.setImageResource(R.mipmap.icon_gou);
                    select2Icon.setBackgroundResource(R.drawable.shape_c2a38f_stroke_0_solid_5radius_bg);
                }
                break;
            case R.id.ll_select3:
                if (select3Checked) {
                    select3Checked = false;
                    select3Icon.setImageResource(R.mipmap.icon_gou2);
                    select3Icon.setBackgroundResource(R.drawable.shape_808275_stroke_00000000_solid_5radius_bg);
                }else {
                    select3Checked = true;
                    select3Icon.setImageResource(R.mipmap.icon_gou);
                    select3Icon.setBackgroundResource(R.drawable.shape_c2a38f_stroke_0_solid_5radius_bg);
                }
                break;
            case R.id.tv_immediate_cancellation:
                // Requires at least one ticked reason, but only the free text is stored in reason;
                // the ticked flags stay in their fields.
                if (!select1Checked && !select2Checked && !select3Checked) {
                    WKToast.show(mContext.getString(R.string.select_a_reason_for_deregistration_please));
                    return;
                }
                reason = contentEdit.getText().toString().trim();
                CommonHelper.setViewVisibility(stepTwoLayout,View.GONE);
                CommonHelper.setViewVisibility(stepThreeLayout,View.VISIBLE);
                break;
            // An empty trimmed password shows a prompt and keeps the user on this step.
            case R.id.tv_comfirm:
                password = passwordEdit.getText().toString().trim();
                if(TextUtils.isEmpty(password)){
                    WKToast.show(mContext.getString(R.string.login_input_pwd));
                    return;
                }
                break;
        }
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_cancel_account, null);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(CancelAccountDialog.this);
        stepOneLayout = inflate.findViewById(R.id.ll_step_one);
        confirmCancelView = inflate.findViewById(R.id.fl_confirm_cancellation);
        // Disabled until the countdown in setUiBeforShow ends, which forces a 10 second wait.
        confirmCancelView.setEnabled(false);
        confirmCancelView.setOnClickListener(CancelAccountDialog.this);
        countdownView = inflate.findViewById(R.id.cv_countdownView);

        stepTwoLayout = inflate.findViewById(R.id.ll_step_two);

        inflate.findViewById(R.id.ll_select1).setOnClickListener(CancelAccountDialog.this);
        select1Icon = inflate.findViewById(R.id.iv_select1);
        inflate.findViewById(R.id.ll_select2).setOnClickListener(CancelAccountDialog.this);
        select2Icon = inflate.findViewById(R.id.iv_select2);
        inflate.findViewById(R.id.ll_select3).setOnClickListener(CancelAccountDialog.this);
        select3Icon = inflate.findViewById(R.id.iv_select3);

        scrollView = inflate.findViewById(R.id.parent_sv);
        contentScrollView = inflate.findViewById(R.id.parent_content_sv);
        contentEdit = inflate.findViewById(R.id.et_content);
        numberView = inflate.findViewById(R.id.tv_number);
        // Runs after scrollView, contentScrollView, contentEdit and numberView are found, because
        // it uses all four.
        initContentInput();

        inflate.findViewById(R.id.tv_immediate_cancellation).setOnClickListener(CancelAccountDialog.this);

        stepThreeLayout = inflate.findViewById(R.id.ll_step_three);
        passwordEdit = inflate.findViewById(R.id.edit_pwd);
        inflate.findViewById(R.id.tv_comfirm).setOnClickListener(CancelAccountDialog.this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // On finish, enables the confirm view, gives it the active background and hides the timer.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                confirmCancelView.setEnabled(true);
                confirmCancelView.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                CommonHelper.setViewVisibility(countdownView,View.GONE);
            }
        });
        // 10000 ms gives the 10 second wait before step one can be confirmed.
        countdownView.start(10000L);
    }

    /**
     * 遮盖透明
     */
    public void showDimBehindDisable() {

        dimEnabled(false);//不显示区域背景，即背景透明

        super.show();

    }

    @Override
    public void dismiss() {
        // Both editable fields are closed because either may own the keyboard when the dialog goes
        // away.
        KeyBoardUtil.closeKeyBoard(mContext, contentEdit);
        KeyBoardUtil.closeKeyBoard(mContext, passwordEdit);
        super.dismiss();
    }



    private void initContentInput() {
        // Links the inner text box's scrolling with the outer scroll view so the long reason can
        // scroll inside the page.
        contentScrollView.bindNestedScrollView(scrollView, contentEdit);

        // Caps the visible height of the reason box at seven lines before it scrolls.
        contentScrollView.setLimitLineCount(7);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, e.g. 42 typed characters display
                // "42/1000".
                numberView.setText(s.toString().length() + "/1000");

            }
        });
    }



}
