/*
 * Shows a non-cancellable rules dialog whose three titles are drawn with a two-colour vertical
 * gradient. Its close icon is the only view given a click listener, and tapping it dismisses the
 * dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

import ui.widget.GradientTextSpan;

public class VIPRuleExplanationDialog extends BaseDialog<VIPRuleExplanationDialog> implements View.OnClickListener {
    public Context context;

    public VIPRuleExplanationDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    /**
     * Rebuilds the view's current text as a span with a shader running from y 0 to the text size;
     * MIRROR tiling reflects the gradient beyond that height, so lines below the first repeat it.
     * Text set after this call loses the gradient, so the text must already be in the inflated
     * layout.
     */
    private void applyGradient(TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        Shader textShader = new LinearGradient(0, 0, 0, textView.getTextSize(), new int[]{context.getColor(R.color.color_faefd3), context.getColor(R.color.color_f5cb9b)},
                null, Shader.TileMode.MIRROR);
        spannableString.setSpan(new GradientTextSpan(textShader), 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    private void initView(View inflate) {
        View ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        TextView tvTitleOne = inflate.findViewById(R.id.tv_title_one);
        TextView tvTitleTwo = inflate.findViewById(R.id.tv_title_two);
        TextView tvTitleThree = inflate.findViewById(R.id.tv_title_three);
        applyGradient(tvTitleOne);
        applyGradient(tvTitleTwo);
        applyGradient(tvTitleThree);
    }

    @Override
    public View onCreateView() {
        // Inflates with the stored context; the titles get their gradient here, once, at view
        // creation.
        View inflate = View.inflate(context, R.layout.dialog_vip_rule_explanation, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
