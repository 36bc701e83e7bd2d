/*
 * Handles a tap on a gift icon in the plain grid rows of GiftItemAdapter. When getIsBlogger()
 * returns 1, it only shows the txt_user_only toast. Otherwise, if the dialog has a listener, it
 * stores the tapped bean as the dialog's pending send bean and then passes it to
 * onOperatorClickListener. With no listener, the tap does nothing.
 */
package com.jallalor.yyhj_lib.dialog;

import android.view.View;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.widget.WKToast;

public class GiftIconClickListener implements View.OnClickListener
{
    public final GiftItemAdapter adapter;
    public final EmoticonsConfBean.EmoticonsConfListBean bean;

    public GiftIconClickListener(GiftItemAdapter adapter, EmoticonsConfBean.EmoticonsConfListBean bean)
    {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v)
    {
        if (InteractiveGiftDialog.getSharedManager(adapter.dialog).getIsBlogger() == 1)
        {
            WKToast.show(GiftItemAdapter.getContextFromClickC(adapter).getString(R.string.txt_user_only));
        }
        else if (InteractiveGiftDialog.getListener(adapter.dialog) != null)
        {
            // The bean is stored before the callback, so a later sendSuccess call on the dialog
            // knows what was sent.
            InteractiveGiftDialog.setSendBean(adapter.dialog, bean);
            InteractiveGiftDialog.getListener(adapter.dialog).onOperatorClickListener(bean);
        }
    }
}
