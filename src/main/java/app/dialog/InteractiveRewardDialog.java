/*
 * Reward popup that shows the gained intimacy value, inserted with a leading plus sign into a
 * string resource. It closes when the user taps either the close icon or the receive button, and
 * back presses and outside touches also close it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

/**
 * 互动奖励弹窗
 */
public class InteractiveRewardDialog extends BaseDialog<InteractiveRewardDialog> implements View.OnClickListener{

    private Context context;

    private int level;

    private String message;

    private int  intimacyValue;

    private ImageView closeButton;
    private TextView contentView;

    public InteractiveRewardDialog(Context context, int level, String message,int intimacyValue) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.level = level;
        this.message = message;
        this.intimacyValue = intimacyValue;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_interactive_reward, null);
        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        contentView = inflate.findViewById(io.rong.sight.R.id.tv_content);
        // The value is passed as a format argument with a plus prefix, so an intimacyValue of 5 is
        // inserted as "+5".
        contentView.setText(mContext.getString(com.jallalor.trimo.R.string.intimacy_value_s, "+" + intimacyValue));
        inflate.findViewById(com.jallalor.trimo.R.id.rtv_receive_award).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * Shows the popup without dimming the background.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss; the receive button triggers no other action here.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.jallalor.trimo.R.id.rtv_receive_award) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
