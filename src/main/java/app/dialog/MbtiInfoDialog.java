/*
 * Shows a personality-type card with background and character images, a highlighted partner-type
 * line, and a name, career, introduction and type label. All of it is looked up from
 * MbtiDataProvider using the type string given to the constructor. Lookup and binding happen once,
 * while the content view is created; if the provider returns null, every view keeps its layout
 * defaults. Closing is the only action.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.MbtiBean;

import app.intimacy.MbtiDataProvider;

public class MbtiInfoDialog extends BaseDialog<MbtiInfoDialog> implements View.OnClickListener {
    public ImageView bgImage;
    public ImageView characterImage;
    public TextView nameView;
    public TextView careerView;
    public TextView introduceView;
    public TextView typeView;
    /**
     * Lookup key passed to MbtiDataProvider; it is not checked here.
     */
    public String mbtiType;
    public TextView cpText;

    public MbtiInfoDialog(Context context, String mbtiType) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mbtiType = mbtiType;
    }

    private void initView(View inflate) {
        inflate.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        bgImage = (ImageView) inflate.findViewById(R.id.iv_bg);
        characterImage = (ImageView) inflate.findViewById(R.id.iv_character);
        typeView = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_title);
        cpText = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_text);
        nameView = (TextView) inflate.findViewById(R.id.tv_type);
        careerView = (TextView) inflate.findViewById(R.id.tv_career);
        introduceView = (TextView) inflate.findViewById(R.id.tv_introduce);
        bindMbtiInfo();
    }

    private void bindMbtiInfo(){
        // The color and background values in the bean are resource ids, resolved below through
        // getColor and setBackgroundResource.
        MbtiBean mbtiBean = MbtiDataProvider.getMbtiBean(mContext, mbtiType);
        if (mbtiBean != null){
            int bgId = mbtiBean.getBgId();
            int imageId = mbtiBean.getImageId();
            String text = mbtiBean.getCp_name();
            int textColor = mbtiBean.getCp_text_color();
            int backgroundResBgId = mbtiBean.getCp_imageId_bg();
            String name = mbtiBean.getName();
            int nameColor = mbtiBean.getName_color();
            String career = mbtiBean.getCareer();
            String introduce = mbtiBean.getIntroduce();
            String type = mbtiBean.getType();
            bgImage.setImageResource(bgId);
            characterImage.setImageResource(imageId);
            String string = mContext.getString(R.string.mbti_and_s_is_cp, text);
            // the partner name is highlighted right after the 3-character prefix
            int start = 3;
            // For a 4-character partner name, both spans cover indices 3 to 6; setSpan throws if
            // the formatted string is shorter than end.
            int end = start + text.length();
            SpannableString spannableString = new SpannableString(string);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // textColor is a color resource id, so it is resolved to a color here.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getColor(textColor));
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cpText.setText(spannableString);
            cpText.setBackgroundResource(backgroundResBgId);
            nameView.setText(name);
            nameView.setTextColor(mContext.getColor(nameColor));
            careerView.setText(career);
            introduceView.setText(introduce);
            typeView.setText(type);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Close is the only clickable id handled.
        if (v.getId() == io.rong.imkit.R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_mbti_info, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        // Turns off the dim behind the window, then shows the dialog.
        dimEnabled(false);
        super.show();
    }
}
