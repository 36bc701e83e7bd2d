/*
 * Explains four ranking lists in a popup that back press and outside touch cannot cancel.
 * setUiBeforShow builds each of the four text views from string resources as a bold size-16
 * heading followed by size-14 body text. The close and know buttons both dismiss the popup, and
 * only the know button notifies the KnowClickListener first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.SpanUtils;

/**
 * desc：排行榜说明弹框
 */
public class RankingListExplainDialog extends BaseDialog<RankingListExplainDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;  // 关闭按钮
    /**
     * The four content views are filled only in setUiBeforShow and have no click handling.
     */
    public TextView content1Text;  // 钻石排行榜规说明
    public TextView content2Text;  // 陪伴排行榜规说明
    public TextView content3Text;  // 礼物排行榜规说明
    public TextView content4Text;  // 本周礼物排行榜规说明
    public TextView knowButton;    // 知道了按钮
    public KnowClickListener listener; // 知道了监听

    public RankingListExplainDialog(Context context) {
        super(context);
        // With cancelation off, the close and know buttons are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RankingListExplainDialog setListener(KnowClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases; the know button also notifies the listener, then every click dismisses.
        switch (v.getId()) {
        }
        if (v.getId() == R.id.tv_konw && listener != null) {
            listener.onKnowClick();
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_ranking_list_explain, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        content1Text = rootView.findViewById(R.id.tv_content1);
        content2Text = rootView.findViewById(R.id.tv_content2);
        content3Text = rootView.findViewById(R.id.tv_content3);
        content4Text = rootView.findViewById(R.id.tv_content4);
        knowButton = rootView.findViewById(R.id.tv_konw);
        // Only the close and know buttons get this listener.
        knowButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // Each chain appends the heading label and then the body text, with every style call
        // following the part it styles. create() ends the chain for that view.
        SpanUtils.with(content1Text)
                .append(mContext.getString(R.string.label_diamond_ranking_list_colon)).setBold()
                .setFontSize(16, true)
                .append(mContext.getString(R.string.label_diamond_ranking_list_content))
                .setFontSize(14, true)
                .create();
        SpanUtils.with(content2Text)
                .append(mContext.getString(R.string.label_accompany_ranking_list_colon)).setBold()
                .setFontSize(16, true)
                .append(mContext.getString(R.string.label_accompany_ranking_list_content))
                .setFontSize(14, true)
                .create();
        SpanUtils.with(content3Text)
                .append(mContext.getString(R.string.label_gift_ranking_list_colon)).setBold()
                .setFontSize(16, true)
                .append(mContext.getString(R.string.label_gift_ranking_list_content))
                .setFontSize(14, true)
                .create();
        // The fourth block follows the same pattern for the weekly gift ranking.
        SpanUtils.with(content4Text)
                .append(mContext.getString(R.string.label_gift_week_ranking_list_colon)).setBold()
                .setFontSize(16, true)
                .append(mContext.getString(R.string.label_gift_week_ranking_list_content))
                .setFontSize(14, true)
                .create();
    }

    public void showDimBehindDisable() {
        // Shows the popup with no dim behind it.
        dimEnabled(false);
        super.show();
    }

    /**
     * Implemented by callers that need to react when the know button, not the close button, ends
     * the popup.
     */
    public interface KnowClickListener {
        void onKnowClick();
    }
}
