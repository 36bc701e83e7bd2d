/*
 * Announces a matched partner. The user's own avatar and the partner's avatar load side by side,
 * with two animated effects, a two-line caption and the partner's nickname. Building the view also
 * stores a matched-partner flag in shared preferences, so the flag is set as soon as the content
 * is created, whether or not the user goes on to chat. The chat button opens a private
 * conversation using ownerName and nickname and then closes the dialog; the close button only
 * closes it.
 */
package app.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import app.im.RongImManager;
import io.rong.imkit.R;

public class FateCoupleDialog extends BaseDialog<FateCoupleDialog> implements View.OnClickListener {
    public Context context;
    public String ownerName;
    public String nickname;
    public String partnerIcon;

    public FateCoupleDialog(Context context, String ownerName, String nickname, String partnerIcon) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.ownerName = ownerName;
        this.nickname = nickname;
        this.partnerIcon = partnerIcon;
    }

    private void initView(View inflate) {
        // Set during content creation, before any user action.
        SharedManager.getInstance(context).setIsMatchPartner(true);
        View closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        View chatNowView = inflate.findViewById(com.jallalor.trimo.R.id.tv_chat_now);
        chatNowView.setOnClickListener(this);
        ImageView maleView = (ImageView) inflate.findViewById(com.jallalor.trimo.R.id.siv_male);
        // The user's own avatar comes from the stored user icon, not from a constructor parameter.
        String userIcon = SharedManager.getInstance(context).getUser_Icon();
        GlideImageLoad.loadCircleHeadImage(context, userIcon, maleView);
        ImageView heartView = (ImageView) inflate.findViewById(com.jallalor.trimo.R.id.iv_heart_fate_couple);
        ImageView femaleView = (ImageView) inflate.findViewById(com.jallalor.trimo.R.id.siv_female);
        GlideImageLoad.loadCircleHeadImage(context, partnerIcon, femaleView);
        ImageView profileView = (ImageView) inflate.findViewById(com.jallalor.trimo.R.id.iv_gif_profile_effect);
        GlideImageLoad.loadNormalGif(context, context.getDrawable(R.mipmap.gif_fate_couple_heart), heartView);
        GlideImageLoad.loadNormalGif(context, context.getDrawable(com.jallalor.trimo.R.mipmap.gif_profile_effect), profileView);
        TextView timeView = (TextView) inflate.findViewById(com.jallalor.trimo.R.id.tv_heart_time);
        String twoHours = context.getString(com.jallalor.trimo.R.string.seven_two_hours);
        String text = context.getString(com.jallalor.trimo.R.string.seven_two_hours) + "\n" + context.getString(R.string.fate_partner);
        // text begins with twoHours, so start is always 0.
        int start = text.indexOf(twoHours);
        int end = start + twoHours.length();
        SpannableString spannableString = new SpannableString(text);
        // The size is in dp because the second argument is true; for a 5-character twoHours string
        // it covers indices 0 to 4, and the second line keeps the view's own size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(spannableString);
        TextView nicknameView = (TextView) inflate.findViewById(R.id.tv_nickname);
        nicknameView.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.jallalor.trimo.R.id.tv_chat_now) {
            // Opens the chat first, then dismisses.
            RongImManager.getInstance().startPrivateChat(context, ownerName, nickname);
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, com.jallalor.trimo.R.layout.dialog_fate_couple, null);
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
