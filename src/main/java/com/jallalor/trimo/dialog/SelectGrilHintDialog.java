/*
 * Hint dialog whose body text, taken from the layout, has its first match of a keyword resource
 * drawn in the accent colour. Confirm hands control to OkClickListener without closing the dialog,
 * while the close and back controls both dismiss it.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import androidx.core.content.ContextCompat;

public class SelectGrilHintDialog extends BaseDialog<SelectGrilHintDialog> implements View.OnClickListener {

    public TextView contentView;

    public RoundTextView confirmButton;
    public RoundTextView backButton;

    public ImageView closeView;

    public Context context;
    public OkClickListener listener;

    /**
     * The back key and outside taps close the dialog, and the listener is not called in that case.
     */
    public SelectGrilHintDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public SelectGrilHintDialog setOnOkClickListener(OkClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_select_gril_hint, null);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        contentView = view.findViewById(R.id.tv_content);
        backButton = view.findViewById(R.id.rtv_back);
        backButton.setOnClickListener(this);
        confirmButton = view.findViewById(R.id.rtv_confirm);
        confirmButton.setOnClickListener(this);


        // The text is read from the inflated layout, so the highlight applies to whatever string
        // the layout sets.
        String content = contentView.getText().toString();
        String keyWord = context.getString(R.string.single_quotation_mark_girl);
        SpannableString spannableString = new SpannableString(content);//将要高亮显示的字段作为一个新的String串传递给SpannableString
        // Only the first occurrence is coloured. A keyword of 6 characters found at index 4 gives
        // a span from 4 to 10, with the end exclusive.
        int start = content.indexOf(keyWord); //start为需要设置颜色的字段在原字段中的起始位置
        int end = start + keyWord.length();//end为需要设置颜色的字段在原字段中的终止位置
        if (start != -1) { //-1为不存在
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_c2a38f)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要显示的字段颜色
        }
        // The span has no effect until the view holds this spannable in place of its original
        // text.
        contentView.setText(spannableString);

        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_confirm:
                // The dialog stays open after confirm; the listener must dismiss it if it should
                // close.
                if (listener != null) {
                    listener.onOkClick();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rtv_back:
                dismiss();
                break;
        }
    }

    /**
     * Shows the dialog without dimming the background.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OkClickListener {

        void onOkClick();
    }
}
