/*
 * Calls lazyLoad each time setUserVisibleHint reports the fragment as visible, records visibility
 * in isVisible and calls onInvisible when the hint turns false. It also stores the attached
 * context for the login check and toast helpers and carries the same paging defaults as
 * BaseFragment. isPrepared and mHasLoadedOnce are declared for subclasses but never set here.
 */
package com.jallalor.yyhj_lib.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.widget.WKToast;

/**
 * 延迟加载：对用户可见时调用 lazyLoad
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    protected boolean isVisible;
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    protected int PAGE_SIZE = 10;
    protected int PAGE = 1;


    protected final int FIRST_PAGE = 1;




    /**
     * 判断是否已经登陆
     */
    public boolean isLogin() {
        boolean isToken;
        if (!TextUtils.isEmpty(SharedManager.getInstance(mContext).getUser_Access_Token())) {
            isToken = true;
        } else {
            isToken = false;
        }
        return isToken;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    public void showToast(String msg){
        WKToast.show(mContext,msg);
    }

    public void showToast(int msg){
        WKToast.show(mContext,getString(msg));
    }

    public abstract void lazyLoad();

    public void onVisible() {
        // Runs on every switch to visible, not only the first; nothing here checks isPrepared or
        // mHasLoadedOnce before loading.
        lazyLoad();
    }

    public void onInvisible() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, so it matches isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }


}
