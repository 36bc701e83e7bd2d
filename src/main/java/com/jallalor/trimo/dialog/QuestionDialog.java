/*
 * Shows one question from a QuestionBean with two answer buttons. setUiBeforShow sets the topic
 * and takes the first two entries of the bean's result map as yes and no. It stores each key
 * converted to an int and shows each value as button text. A yes or no click sends the bean and
 * the stored int to the AnswerListener, while close only dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.QuestionBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

/**
 * desc：问答弹框
 */
public class QuestionDialog extends BaseDialog<QuestionDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;  // 关闭按钮
    public TextView questionText; // 问题
    public TextView yesButton;    // 确定按钮
    public TextView noButton;    // 取消按钮
    /**
     * -1 marks a button not yet bound to a result key; both are reset before each fill.
     */
    public int yesValue = -1;    // 确定值
    public int noValue = -1;    // 取消值
    public AnswerListener listener;    // 回答监听
    public QuestionBean questionBean;    // 问答实体类信息

    public QuestionDialog(Context context) {
        super(context, true);
        // Back press and outside touch cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public QuestionDialog setListener(AnswerListener listener) {
        this.listener = listener;
        return this;
    }

    public QuestionDialog setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.iv_close:
                dismiss();
                break;
            // 确定
            case R.id.tv_yes:
                // With both bean and listener present, the dialog does not dismiss itself here and
                // stays open after onAnswer. Without either one, the click just closes it.
                if (null != questionBean && null != listener) {
                    listener.onAnswer(questionBean, yesValue);
                } else {
                    dismiss();
                }
                break;
            // 取消
            case R.id.tv_no:
                if (null != questionBean && null != listener) {
                    listener.onAnswer(questionBean, noValue);
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_question, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        questionText = rootView.findViewById(R.id.tv_question);
        yesButton = rootView.findViewById(R.id.tv_yes);
        noButton = rootView.findViewById(R.id.tv_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        if (null != questionBean) {
            if (null == questionBean) return;
            questionText.setText(questionBean.getTopic());
            // Reset so a reshown dialog binds fresh keys instead of keeping the previous
            // question's values.
            yesValue = -1;
            noValue = -1;
            // 展示结果
            if (null != questionBean.getResultmap()) {
                // Order follows the map's own iteration order. With keys "1" and "2" visited in
                // that order, yes gets 1 and no gets 2, and a third or later key is ignored. A map
                // with one entry leaves noValue at -1 and the no button showing its layout text.
                for (String key : questionBean.getResultmap().keySet()) {
                    if (yesValue == -1) {
                        yesValue = TypeConversionUtil.stringToInteger(key);
                        yesButton.setText(questionBean.getResultmap().get(key));
                    } else if (noValue == -1) {
                        noValue = TypeConversionUtil.stringToInteger(key);
                        noButton.setText(questionBean.getResultmap().get(key));
                    }
                }
            }
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * 回答监听接口
     */
    public interface AnswerListener {
        /**
         * 回答点击监听
         *
         * @param questionBean 问答实体类
         * @param value        回答索引
         */
        void onAnswer(QuestionBean questionBean, int value);
    }
}
