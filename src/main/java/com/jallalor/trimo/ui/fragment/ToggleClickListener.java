/*
 * On tap, hands the post and a playing flag to the fragment's openGame. The flag is fixed at
 * construction and is not refreshed on click, so it reflects the state when the listener was
 * built.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * 点击后交由 HomeMineCollectFragment 处理当前动态。
 */
public class ToggleClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final boolean playing;
    private final SquareDynamicBean bean;

    public ToggleClickListener(CollectAdapter adapter, boolean playing, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.playing = playing;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openGame(playing, bean);
    }
}
