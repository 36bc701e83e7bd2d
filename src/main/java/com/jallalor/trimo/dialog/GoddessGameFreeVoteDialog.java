/*
 * Builds a small cancelable dialog with a vote button and a close icon; callers chain setContent
 * and setYesListener, then show it. A tap on the vote button runs the listener if one is set, and
 * a tap on either button dismisses the dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class GoddessGameFreeVoteDialog extends BaseDialog<GoddessGameFreeVoteDialog> implements View.OnClickListener {

    public TextView contentText;
    public TextView voteButton;
    public ImageView closeButton;
    public String content;
    public Context context;
    public interface YesClickListener {
        void onYesClick();
    }
    public YesClickListener yesListener;
    public long lastClickTime = 0;//最后一次点击时间

    /**
     * Returns this so the setters chain; with no listener set, the vote button only dismisses.
     */
    public GoddessGameFreeVoteDialog setYesListener(YesClickListener listener) {
        this.yesListener = listener;
        return this;
    }

    public GoddessGameFreeVoteDialog(Context context) {
        super(context);
        // The back key and touches outside the dialog also close it, without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public GoddessGameFreeVoteDialog setContent(String content) {
        this.content = content;
        return this;
    }


    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_goddess_game_free_vote, null);
        contentText = inflate.findViewById(R.id.tv_content);
        voteButton = inflate.findViewById(R.id.tv_vote);
        voteButton.setOnClickListener(this);
        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        // Only the vote id reaches the listener; the close icon falls through to dismiss.
        switch (v.getId()) {
            case R.id.tv_vote:
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
                break;
        }
        dismiss();
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
