/*
 * Shows an announcement dialog that back press and outside taps cannot close, with its title
 * painted in a vertical color gradient. onCreateView inflates the layout and hands it to initView,
 * which wires the close and enter buttons and sets up the title. Both buttons only dismiss.
 * showDimBehindDisable replaces show when the dimmed backdrop should be off.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;

public class DobaWorldDialog extends BaseDialog<DobaWorldDialog> implements View.OnClickListener {

    public DobaWorldDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(View v){

        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.tv_enter_doba_world).setOnClickListener(this);
        RoundConstraintLayout rcl_bg = v.findViewById(R.id.rcl_bg);
        rcl_bg.setEnabled(false);
        TextView tv_title = v.findViewById(R.id.tv_title);
        String strText = mContext.getString(R.string.home_doba_world);
        tv_title.measure(0,0);
        //渐变色设置
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, tv_title.getTextSize(),
                Color.parseColor("#7038d3")
                ,Color.parseColor("#BAA7FC"),
                Shader.TileMode.CLAMP);
        // The shader goes on the view's own paint, so it colors whatever text is set next,
        // including the string set on the following line.
        tv_title.getPaint().setShader(linearGradient);
        tv_title.setText(strText);
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_doba_world, null);
        initView(v);
        return v;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Entering and closing take the same path; neither reports anything back to the caller.
        if (i == R.id.iv_close || i == R.id.tv_enter_doba_world) {
            dismiss();
        }
    }
}
