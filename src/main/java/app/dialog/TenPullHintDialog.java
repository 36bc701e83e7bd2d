/*
 * Shows a confirmation hint before a multi-pull draw, with the pull count in the text and a
 * no-prompt toggle. onCreateView fills the hint from pullCount and loads the saved toggle state
 * from SharedManager. Tapping the toggle row flips that state and marks the box. Confirm saves the
 * state, notifies the listener and closes the dialog. The close button, back press and outside
 * touch all close without saving or notifying.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import io.rong.imkit.R;

public class TenPullHintDialog extends BaseDialog<TenPullHintDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;
    public TextView hintText;
    public RoundTextView noPromptBox;
    public boolean noPromptChecked;
    public int pullCount; // 抽奖次数
    public SharedManager sharedManager;
    public ConfirmListener listener;

    /**
     * pull is used only to fill the hint text; cancelling by back press or outside touch never
     * calls the listener.
     */
    public TenPullHintDialog(Context context, int pull, ConfirmListener listener) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.pullCount = pull;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_ten_pull_hint, null);
        // Must be set before the saved state is read below and before any confirm click, which
        // writes through it.
        sharedManager = SharedManager.getInstance(context);

        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        hintText = inflate.findViewById(R.id.tv_text);
        hintText.setText(context.getString(R.string.ten_pull_hint_text_s_dialog, String.valueOf(pullCount)));

        View confirmButton = inflate.findViewById(com.jallalor.trimo.R.id.tv_confirm_retrieval);
        confirmButton.setOnClickListener(this);

        View noPromptContainer = inflate.findViewById(com.jallalor.trimo.R.id.ll_no_prompt);
        noPromptContainer.setOnClickListener(this);

        noPromptBox = inflate.findViewById(com.jallalor.trimo.R.id.rtv_no_prompt);
        // Starts from the saved value, so confirming without touching the toggle writes the same
        // value back.
        noPromptChecked = sharedManager.getIsTenPullHint();
        return inflate;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == com.jallalor.trimo.R.id.ll_no_prompt) {
            // Each tap flips the flag and shows a check mark when set or empty text when cleared.
            noPromptChecked = !noPromptChecked;
            noPromptBox.setText(noPromptChecked ? "✔" : "");
        } else if (id == com.jallalor.trimo.R.id.tv_confirm_retrieval) {
            // The flag is persisted only here, so toggling and then closing leaves the stored
            // preference as it was.
            sharedManager.setIsTenPullHint(noPromptChecked);
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
