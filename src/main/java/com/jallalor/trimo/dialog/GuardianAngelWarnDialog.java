/*
 * Shows a warning that cannot be cancelled, whose body is built from a string resource with its
 * four section titles in bold; only the close icon dismisses it.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

public class GuardianAngelWarnDialog extends BaseDialog<GuardianAngelWarnDialog> implements View.OnClickListener {

    public GuardianAngelWarnDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes the dialog, so the close icon is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_guardian_angel_warn, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(this);
        String content = mContext.getString(R.string.guardian_angel_warn_two);
        RoundTextView rtvContent = view.findViewById(R.id.rtv_content);
        // Each title becomes bold and is followed by a line break, and raw newlines then become
        // <br>, because Html.fromHtml treats them as plain whitespace. For text "T1\nbody" the
        // result is "<b>T1</b><br><br>body". String.replace changes every occurrence, so a title
        // repeated in the text is bolded each time.
        String htmlContent = content.replace(mContext.getString(R.string.guardian_angel_title_one), "<b>" + mContext.getString(R.string.guardian_angel_title_one) + "</b><br>")
                .replace(mContext.getString(R.string.guardian_angel_title_two), "<b>" + mContext.getString(R.string.guardian_angel_title_two) + "</b><br>")
                .replace(mContext.getString(R.string.guardian_angel_title_three), "<b>" + mContext.getString(R.string.guardian_angel_title_three) + "</b><br>")
                .replace(mContext.getString(R.string.guardian_angel_title_four), "<b>" + mContext.getString(R.string.guardian_angel_title_four) + "</b><br>")
                .replace("\n", "<br>"); // 将换行符替换为HTML的换行标签
        // 设置处理后的HTML文本到TextView
        rtvContent.setText(Html.fromHtml(htmlContent));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
