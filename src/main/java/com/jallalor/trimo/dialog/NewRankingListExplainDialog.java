/*
 * Shows an explanation of six ranking lists in a dialog that closes only through a click. Back
 * press and outside touch are turned off, and onClick dismisses for any view it is attached to,
 * which here is only iv_close. onCreateView binds the six text views, and setUiBeforShow fills
 * each one with a bold heading and a smaller body text, both taken from string resources.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.SpanUtils;

public class NewRankingListExplainDialog extends BaseDialog<NewRankingListExplainDialog> implements View.OnClickListener {
    public ImageView iv_close;
    public TextView tv_content1;
    public TextView tv_content2;
    public TextView tv_content3;
    public TextView tv_content4;
    public TextView tv_content5;
    public TextView tv_content6;
    public Context context;

    /**
     * Back press and outside touch are turned off here, so iv_close is the only way to close the
     * dialog.
     */
    public NewRankingListExplainDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }



    /**
     * The switch takes no action for iv_close; the dismiss after it runs on every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                break;
        }
        NewRankingListExplainDialog.this.dismiss();
    }



    @Override
    public View onCreateView() {
        // Only iv_close gets a click listener; the six content views are filled later in
        // setUiBeforShow.
        View inflate = View.inflate(mContext, R.layout.dialog_new_ranking_list_explain, null);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_content1 = (TextView) inflate.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) inflate.findViewById(R.id.tv_content2);
        tv_content3 = (TextView) inflate.findViewById(R.id.tv_content3);
        tv_content4 = (TextView) inflate.findViewById(R.id.tv_content4);
        tv_content5 = (TextView) inflate.findViewById(R.id.tv_content5);
        tv_content6 = (TextView) inflate.findViewById(R.id.tv_content6);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // Each chain appends a heading string, makes it bold at size 14, appends the body string
        // at size 12, and create() puts the combined styled text on the view. All six views follow
        // the same pattern, with one resource pair each.
        SpanUtils.with(tv_content1)
                .append(mContext.getString(R.string.label_diamond_king_list_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_diamond_king_list_content))
                .setFontSize(12, true)
                .create();

        SpanUtils.with(tv_content2)
                .append(mContext.getString(R.string.label_true_love_gift_list_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_true_love_gift_list_content))
                .setFontSize(12, true)
                .create();

        SpanUtils.with(tv_content3)
                .append( mContext.getString(R.string.label_interaction_duration_ranking_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_interaction_duration_ranking_content))
                .setFontSize(12, true)
                .create();

        SpanUtils.with(tv_content4)
                .append( mContext.getString(R.string.label_private_message_hot_list_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_private_message_hot_list_content))
                .setFontSize(12, true)
                .create();

        SpanUtils.with(tv_content5)
                .append( mContext.getString(R.string.label_shadow_list_of_sea_kings_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_shadow_list_of_sea_kings_content))
                .setFontSize(12, true)
                .create();

        SpanUtils.with(tv_content6)
                .append( mContext.getString(R.string.label_charm_asset_list_colon))
                .setBold()
                .setFontSize(14, true)
                .append(mContext.getString(R.string.label_charm_asset_list_content))
                .setFontSize(12, true)
                .create();
    }


    /**
     * Shows the dialog with the dim behind the window turned off.
     */
    public void showDimBehindDisable(){
        this.dimEnabled(false);
        super.show();
    }

}
