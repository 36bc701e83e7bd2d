/*
 * A reusable confirm dialog. The chained setters only store the title, content, button texts and
 * flags, and setUiBeforShow later turns them into text and visibility on the views that
 * onCreateView looked up. Each button click in onClick goes to whichever of the three listener
 * kinds are set, then dismisses the dialog. The one exception is the no-prompt toggle, which keeps
 * the dialog open and flips bNoPrompt; OnClickListener2 receives that flag on every no, yes or
 * close call.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * 通用对话框
 */
public class CommonDialog extends BaseDialog<CommonDialog> implements View.OnClickListener {
    //标题和内容
    private String title, content;
    /**
     * These views stay null until onCreateView assigns them, so setUiBeforShow and onClick both
     * rely on it having run first.
     */
    private TextView tv_title, tv_content;
    //“否”和“是”按钮的文字
    private String noTxt, yesTxt;
    /**
     * ll_mul is the two-button row holding tv_no and tv_yes, and tv_single_yes is the one-button
     * alternative; setUiBeforShow shows one or the other, never both.
     */
    private LinearLayout ll_mul;
    private TextView tv_no, tv_yes, tv_single_yes;
    //“不再提示”
    private TextView tv_no_prompt;
    //“关闭”按钮
    private ImageView iv_close;
    //是否显示“关闭”按钮
    private boolean bShowClose = true;
    //是否显示“不再提示”按钮
    private boolean bShowNoPrompt = false;
    //是否勾选了“不再提示”
    private boolean bNoPrompt = false;
    //点击事件监听器
    public interface OnClickListener {
        void onNoClick();
        void onYesClick();
    }
    /**
     * Any number of the three listener kinds can be set at once, and onClick calls every non-null
     * one for the same click, so setting two gives two callbacks per tap.
     */
    private OnClickListener clickListener;
    /**
     * Unlike OnClickListener, this variant also reports whether the no-prompt toggle is checked
     * and adds a callback for the close icon.
     */
    public interface OnClickListener2 {
        void onNoClick(boolean noPrompt);
        void onYesClick(boolean noPrompt);
        void onCloseClick(boolean noPrompt);
    }
    private OnClickListener2 clickListener2;
    public interface OnClickListener3 {
        void onNoClick();
        void onYesClick();
        void onCloseClick();
    }
    private OnClickListener3 clickListener3;


    /**
     * By default the dialog can be cancelled both by the back key and by touching outside it.
     */
    public CommonDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    /**
     * One flag controls both back-key cancelling and outside-touch cancelling.
     */
    public CommonDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

    }

    @Override
    public View onCreateView() {
        // Every clickable view is routed to this class's onClick, which tells them apart by view
        // id.
        View inflate = View.inflate(mContext, R.layout.dialog_common, null);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        ll_mul = (LinearLayout)inflate.findViewById(R.id.ll_mul);
        tv_no = (TextView)inflate.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = (TextView)inflate.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);
        tv_single_yes = (TextView)inflate.findViewById(R.id.tv_single_yes);
        tv_single_yes.setOnClickListener(this);
        iv_close = (ImageView)inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_no_prompt = (TextView)inflate.findViewById(R.id.tv_no_prompt);
        tv_no_prompt.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // bShowClose starts as true, so the close icon shows unless setbShowClose(false) was
        // called.
        if (bShowClose){
            CommonHelper.setViewVisibility(iv_close, View.VISIBLE);
        }else{
            CommonHelper.setViewVisibility(iv_close, View.GONE);
        }

        // A null or empty title hides the title view instead of leaving a blank line; the content
        // follows the same rule below.
        if (!TextUtils.isEmpty(title)){
            CommonHelper.setViewVisibility(tv_title, View.VISIBLE);
            tv_title.setText(title);
        }else{
            CommonHelper.setViewVisibility(tv_title, View.GONE);
        }

        if (!TextUtils.isEmpty(content)){
            CommonHelper.setViewVisibility(tv_content, View.VISIBLE);
            tv_content.setText(content);
        }else{
            CommonHelper.setViewVisibility(tv_content, View.GONE);
        }

        // The two-button row needs both texts. If only one is set, it becomes the single button's
        // text: for example, noTxt "Cancel" with a null yesTxt shows one button reading "Cancel".
        // If neither is set, no button is shown.
        if (TextUtils.isEmpty(noTxt) || TextUtils.isEmpty(yesTxt)){
            CommonHelper.setViewVisibility(ll_mul, View.GONE);
            CommonHelper.setViewVisibility(tv_single_yes, View.VISIBLE);
            if (!TextUtils.isEmpty(noTxt)){
                tv_single_yes.setText(noTxt);
            }else if (!TextUtils.isEmpty(yesTxt)){
                tv_single_yes.setText(yesTxt);
            }else{
                CommonHelper.setViewVisibility(tv_single_yes, View.GONE);
            }
        }else{
            CommonHelper.setViewVisibility(ll_mul, View.VISIBLE);
            CommonHelper.setViewVisibility(tv_single_yes, View.GONE);
            tv_no.setText(noTxt);
            // When the yes text is exactly "1", a diamond drawable is placed to its left.
            // Otherwise any earlier drawable is cleared, which matters if this method runs again
            // with other text.
            if ("1".equals(yesTxt)){
                tv_yes.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.icon_diamond1), null, null, null);
            }else{
                tv_yes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            tv_yes.setText(yesTxt);
        }

        if (bShowNoPrompt){
            CommonHelper.setViewVisibility(tv_no_prompt, View.VISIBLE);
        }else{
            CommonHelper.setViewVisibility(tv_no_prompt, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_no){
            if (clickListener != null) {
                clickListener.onNoClick();
            }
            if (clickListener2 != null) {
                clickListener2.onNoClick(bNoPrompt);
            }
            if (clickListener3 != null) {
                clickListener3.onNoClick();
            }
        }else if (id == R.id.tv_yes){
            if (clickListener != null) {
                clickListener.onYesClick();
            }
            if (clickListener2 != null) {
                clickListener2.onYesClick(bNoPrompt);
            }
            if (clickListener3 != null){
                clickListener3.onYesClick();
            }
        }else if (id == R.id.tv_single_yes){
            // The single button counts as yes for every listener kind, whatever text it shows,
            // including a no text moved onto it.
            if (clickListener != null) {
                clickListener.onYesClick();
            }
            if (clickListener2 != null) {
                clickListener2.onYesClick(bNoPrompt);
            }
            if (clickListener3 != null){
                clickListener3.onYesClick();
            }
        }else if (id == R.id.tv_no_prompt){
            // The toggle only flips bNoPrompt and swaps its check icon; the early return keeps the
            // dialog open.
            if (bNoPrompt){
                bNoPrompt = false;
                tv_no_prompt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_risk_video_def, 0, 0, 0);
            }else{
                bNoPrompt = true;
                tv_no_prompt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_risk_video_sel, 0, 0, 0);
            }
            return;
        }else if (id == R.id.iv_close){
            // OnClickListener has no close callback, so a close tap reaches only the other two
            // kinds; the dialog is still dismissed.
            if (clickListener2 != null) {
                clickListener2.onCloseClick(bNoPrompt);
            }
            if (clickListener3 != null){
                clickListener3.onCloseClick();
            }
        }

        // Reached after every branch except the no-prompt toggle, so no, yes, single-button and
        // close clicks all end the dialog.
        dismiss();
    }


    /**
     * Setters return this so that calls chain; the stored values take effect only when
     * setUiBeforShow runs.
     */
    public CommonDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public CommonDialog setClickListener2(OnClickListener2 clickListener2) {
        this.clickListener2 = clickListener2;
        return this;
    }

    public CommonDialog setClickListener3(OnClickListener3 clickListener3) {
        this.clickListener3 = clickListener3;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setNoTxt(String noTxt) {
        this.noTxt = noTxt;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setYesTxt(String yesTxt) {
        this.yesTxt = yesTxt;
        return this;
    }

    public CommonDialog setbShowClose(boolean bShowClose) {
        this.bShowClose = bShowClose;
        return this;
    }

    /**
     * This only controls visibility. bNoPrompt is never reset here, so a checked state carries
     * over if the same instance is shown again.
     */
    public CommonDialog setbShowNoPrompt(boolean bShowNoPrompt) {
        this.bShowNoPrompt = bShowNoPrompt;
        return this;
    }

    //不模糊背景地显示
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
