/*
 * Shows a gender picker seeded with the caller's current code: 0 unset, 1 boy, any other value
 * treated as girl. Icons are inflated in onCreateView, then setUiBeforShow highlights the current
 * choice before display. Picking boy reports 1 and closes. Picking girl first opens a confirmation
 * dialog and reports 2 only after its OK. The close icon dismisses without reporting.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class SelectSexDialog extends BaseDialog<SelectSexDialog> implements View.OnClickListener {
    public ImageView boyIcon;
    public ImageView girlIcon;
    public ImageView closeIcon;
    /**
     * Read only when the UI is prepared; taps report their own value rather than updating this
     * field.
     */
    public int sex;

    public Context context;

    public OnSexSelectedListener listener;


    public SelectSexDialog(Context context,int sex) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.sex = sex;

    }

    public SelectSexDialog setOnSelectListener(OnSexSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public View onCreateView() {
        // The icon fields are assigned here, so setUiBeforShow depends on this having run first.
        View view = View.inflate(mContext, R.layout.dialog_select_sex, null);
        closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        boyIcon = view.findViewById(R.id.iv_boy);
        boyIcon.setOnClickListener(this);
        girlIcon = view.findViewById(R.id.iv_girl);
        girlIcon.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {

        if(sex==0){//没设置
            boyIcon.setImageResource(R.mipmap.icon_boy_def);//boy_def
            girlIcon.setImageResource(R.mipmap.icon_girl_def);//girl_def
        }else if(sex==1){//男 1
            boyIcon.setImageResource(R.mipmap.icon_boy_sel);//boy_sel
            girlIcon.setImageResource(R.mipmap.icon_girl_def);//girl_def
        }else {//女 2
            boyIcon.setImageResource(R.mipmap.icon_boy_def);//boy_def
            girlIcon.setImageResource(R.mipmap.icon_girl_sel);//gril_sel
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_boy) {//男

            // The icons change and the choice is reported only when a listener is set, but the
            // dialog closes either way.
            if (listener != null) {
                boyIcon.setImageResource(R.mipmap.icon_boy_sel);
                girlIcon.setImageResource(R.mipmap.icon_girl_def);
                listener.onOkClick(1);
            }
            dismiss();
        } else if (id == R.id.iv_girl) {//女

            // Girl needs confirmation. If the hint is closed without OK, nothing is reported and
            // this dialog stays open.
            SelectGrilHintDialog selectGrilHintDialog = new SelectGrilHintDialog(context);
            selectGrilHintDialog.setOnOkClickListener(new SelectGrilHintDialog.OkClickListener() {
                @Override
                public void onOkClick() {
                    selectGrilHintDialog.dismiss();

                    if (listener != null) {
                        boyIcon.setImageResource(R.mipmap.icon_boy_def);
                        girlIcon.setImageResource(R.mipmap.icon_girl_sel);
                        listener.onOkClick(2);
                    }
                    dismiss();

                }
            });
            selectGrilHintDialog.show();
        }
    }

    /**
     * Same as show(), except the window behind is not dimmed.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }

    public interface OnSexSelectedListener {
        void onOkClick(int sex);
    }

}
