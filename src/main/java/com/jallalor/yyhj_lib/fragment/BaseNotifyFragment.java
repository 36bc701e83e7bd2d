/*
 * Adds to the progress dialog base the same visibility routing as BaseLazyFragment: each
 * setUserVisibleHint call updates isVisible and calls lazyLoad or onInvisible. notifyData is an
 * abstract hook that nothing here calls.
 */
package com.jallalor.yyhj_lib.fragment;

public abstract class BaseNotifyFragment extends BaseAsyncFragment {
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;





    /**
     * 变量刷新
     */
    public abstract void notifyData();


    public abstract void lazyLoad();

    public void onVisible() {
        lazyLoad();
    }

    public void onInvisible() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


}
