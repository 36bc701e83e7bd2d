/*
 * Lazily loaded fragment for the blogger credit indicator tab. It inflates its layout once and
 * caches the root view for later onCreateView calls, and its lazy load only records that loading
 * has happened.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;

/**
 * 博主信用-信用指标
 */
public class BloggerCreditIndicatorFragment extends BaseRxLazyFragment {

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating only on the first call keeps the view and its state when the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_blogger_credit_indicator_f, null);
            //初始化控件
            initView();

            isPrepared = true;
            lazyLoad();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果被加过parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {

    }

    @Override
    public void lazyLoad() {
        // Proceeds only once the view is built, the page is visible and nothing has loaded yet, so
        // the body runs at most once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        mHasLoadedOnce = true;


    }


}
