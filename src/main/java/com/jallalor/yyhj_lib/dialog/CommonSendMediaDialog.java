/*
 * Shows a fixed notice whose text comes from the dialog layout, with one string resource drawn in
 * bold inside it. onCreateView wires both the close icon and the ok button to onClick, which
 * dismisses the dialog for either one. setUiBeforShow has nothing to apply.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;

/**
 * 发送媒体的提示对话框
 */
public class CommonSendMediaDialog extends BaseDialog<CommonSendMediaDialog> implements View.OnClickListener {
    //“关闭”按钮
    private ImageView iv_close;
    //内容
    private TextView tv_content;
    private TextView tv_ok;


    //点击事件监听器
    public interface OnClickListener {
        void onNoClick();
        void onYesClick();
    }


    public CommonSendMediaDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_common_send_media, null);
        iv_close = (ImageView)inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_content = inflate.findViewById(R.id.tv_content);
        tv_ok = inflate.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // The content text must already be set by the layout at this point, because setBoldText
        // reads it back from the view and searches it for the resource string.
        setBoldText(tv_content, mContext.getString(R.string.attent_together));

        return inflate;
    }


    @Override
    public void onClick(View v) {
        v.getId();

        dismiss();
    }



    /**
     * 设置部分文本加粗
     */
    private void setBoldText(TextView textView, String boldText) {
        // A null view or empty bold text leaves the view untouched.
        if (textView == null || boldText == null || boldText.isEmpty()) {
            return;
        }

        // 获取TextView的文本内容
        String fullText = textView.getText().toString().trim();

        // 检查完整文本中是否包含要加粗的文本
        if (!fullText.contains(boldText)) {
            textView.setText(fullText);
            return;
        }

        // 找到要加粗文本的位置
        int startIndex = fullText.indexOf(boldText);
        int endIndex = startIndex + boldText.length();

        // 检查索引是否有效
        if (startIndex < 0 || endIndex > fullText.length()) {
            textView.setText(fullText);
            return;
        }

        // 创建SpannableString
        SpannableString spannableString = new SpannableString(fullText);

        // 设置加粗样式
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 应用到TextView
        textView.setText(spannableString);
    }

    @Override
    public void setUiBeforShow() {

    }

    //不模糊背景地显示
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
