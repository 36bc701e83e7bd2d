/*
 * Collects text from an input field. The confirm button hands the trimmed text to the listener and
 * closes the dialog, while the close icon only closes it. dismiss is overridden so the keyboard is
 * closed on every path that dismisses through this class.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;

/**
 * 输入文本并确认的对话框
 */
public class EditNoteDialog extends BaseDialog<EditNoteDialog> implements View.OnClickListener {
    //“关闭”按钮
    private ImageView iv_close;
    //输入内容
    private EditText et_content;
    //确认按钮
    private TextView tv_yes;
    //点击事件监听器
    public interface OnClickListener {
        void onOkClick(String content);
    }
    private OnClickListener onClickListener;

    private Context context;

    public EditNoteDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;

    }


    @Override
    public void dismiss() {
        // Runs for the close icon, the confirm button and any other caller of dismiss, and it uses
        // et_content, which onCreateView assigns.
        KeyBoardUtil.closeKeyBoard(mContext, et_content);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.tv_yes){
            // The text is trimmed, so input of only spaces arrives as an empty string. The
            // listener is still called with it, and the dialog closes whether or not a listener is
            // set.
            String content = et_content.getText().toString().trim();
            if (onClickListener != null){
                onClickListener.onOkClick(content);
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_edit_note, null);
        iv_close = (ImageView)inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        et_content = (EditText)inflate.findViewById(R.id.et_content);
        tv_yes = (TextView)inflate.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public EditNoteDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    //不模糊背景地显示
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
