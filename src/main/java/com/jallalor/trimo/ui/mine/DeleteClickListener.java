/*
 * Opens a confirmation dialog for one message row, built on the adapter's context with strings
 * from its activity. It hands the row to ConfirmDeleteListener, which performs the delete on
 * confirm.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;

public class DeleteClickListener implements View.OnClickListener {

    public final MessageAdapter adapter;
    /**
     * Fixed when MessageAdapter binds the row, so the dialog acts on the message the row showed at
     * bind time.
     */
    public final DefaultMsgBean.DataBean item;

    public DeleteClickListener(final MessageAdapter adapter, final DefaultMsgBean.DataBean item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new CommonDialog(MessageAdapter.getDialogContext(adapter))
                .setTitle(adapter.activity.getString(R.string.prompt_description))
                .setContent(adapter.activity.getString(R.string.confirm_delete))
                .setNoTxt(adapter.activity.getString(R.string.cancel))
                .setYesTxt(adapter.activity.getString(R.string.delete))
                .setClickListener(new ConfirmDeleteListener(this))
                .show();
    }
}
