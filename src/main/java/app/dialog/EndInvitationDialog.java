/*
 * Shows a bottom sheet with three choices (invite voice, instant video, end invitation) and
 * forwards the tapped choice to a listener. onCreateView inflates the layout, and initView routes
 * all three text views to this dialog's onClick. onClick calls the matching listener method and
 * then closes the dialog. Back press and outside touch are turned off, so apart from a direct
 * dismiss call, tapping an option is what closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;

public class EndInvitationDialog extends BottomBaseDialog<EndInvitationDialog> implements View.OnClickListener {
    public Context context;
    public EndInvitationListener listener;

    /**
     * Disabling both cancel paths means the listener always receives one of the three choices
     * unless code dismisses the dialog directly.
     */
    public EndInvitationDialog(Context context, EndInvitationListener listener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_blogger_to_user_end_invitation, null);
        initView(inflate);
        return inflate;
    }

    public final void initView(View inflate) {
        TextView tvInviteVoice = inflate.findViewById(R.id.tv_invite_voice);
        TextView tvInstantVideo = inflate.findViewById(R.id.tv_instant_video);
        TextView tvEndInvitation = inflate.findViewById(R.id.tv_end_invitation);

        tvInviteVoice.setOnClickListener(this);
        tvInstantVideo.setOnClickListener(this);
        tvEndInvitation.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Turns off the background dim and then shows the dialog, as an alternative to a plain show().
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * Dismisses after every click, even when the listener is null or the id matches none of the
     * three views, so each option is a one-shot choice.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_invite_voice) {
            // 邀请语音
            if (listener != null) {
                listener.onInviteVoice();
            }
        } else if (id == R.id.tv_instant_video) {
            // 即时视频
            if (listener != null) {
                listener.onInstantVideo();
            }
        } else if (id == R.id.tv_end_invitation) {
            // 结束邀请
            if (listener != null) {
                listener.onEndInvitation();
            }
        }
        dismiss();
    }

    public interface EndInvitationListener {
        // 点击邀请语音
        void onInviteVoice();

        // 即时视频
        void onInstantVideo();

        // 结束邀请
        void onEndInvitation();
    }
}
