/*
 * Handles a tap on a card in the item4 layout of GiftItemAdapter, the layout used for level and
 * interaction pages. A getIsBlogger() value of 1 only shows the txt_user_only toast. Otherwise,
 * when the dialog has a listener, the bean is stored as the dialog's pending send bean and then
 * passed to onOperatorClickListener. With no listener, nothing happens.
 */
package com.jallalor.yyhj_lib.dialog;

import android.view.View;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.widget.WKToast;

public class LockedGiftClickListener implements View.OnClickListener
{
    public final GiftItemAdapter adapter;
    public final EmoticonsConfBean.EmoticonsConfListBean bean;

    public LockedGiftClickListener(GiftItemAdapter adapter, EmoticonsConfBean.EmoticonsConfListBean bean)
    {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v)
    {
        if (InteractiveGiftDialog.getSharedManager(adapter.dialog).getIsBlogger() == 1)
        {
            WKToast.show(GiftItemAdapter.getContextFromClickB(adapter).getString(R.string.txt_user_only));
        }
        else if (InteractiveGiftDialog.getListener(adapter.dialog) != null)
        {
            InteractiveGiftDialog.setSendBean(adapter.dialog, bean);
            InteractiveGiftDialog.getListener(adapter.dialog).onOperatorClickListener(bean);
        }
    }
}
