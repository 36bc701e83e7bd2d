/*
 * On a tap, looks up the prop config for the entry's gift id. It then asks the details activity to
 * play that config's animation URL, along with the prop name and the sender's name.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class PropClickListener implements View.OnClickListener {

    private final SquareDynamicBean.GiftsUserBean bean;

    private final PropAdapter adapter;

    public PropClickListener(PropAdapter adapter, SquareDynamicBean.GiftsUserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(adapter.getAdapterContext(), bean.getGiftid());
        String url = propConfById.getGifturl();
        String propName = SaveJsonUtil.getPropNameByBean(propConfById);
        // The third argument is the sender's name taken from the bean.
        adapter.activity.showGiftAnimation(url, propName, bean.getName());
    }
}
