/*
 * Base for fragments that build their view through subclass hooks and keep that view across view
 * recreation. On the first onCreateView it calls createView, initData and initView in that order.
 * Later calls skip the hooks, detach the cached view from its old parent and return it again.
 * onAttach stores the context that isLogin and showToast rely on. Paging defaults and an immersion
 * status bar helper are also provided for subclasses.
 */
package com.jallalor.yyhj_lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.widget.WKToast;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected ImmersionBar mImmersionBar;
    /**
     * Cached root view, kept after the view is torn down, so a fragment coming back shows the same
     * view and state.
     */
    private View baseLayout;
    /**
     * Paging defaults: PAGE starts at FIRST_PAGE (1) with 10 items per page; nothing here advances
     * or resets them.
     */
    protected int PAGE_SIZE = 10  ;
    protected int PAGE = 1;
    protected final int FIRST_PAGE = 1;
    protected boolean bPrepare;

    public abstract void initView(View view);

    public abstract void initData(Bundle savedInstanceState);

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化沉浸状态栏
     */

    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // The navigation bar is made white with dark icons only on devices that support dark
        // navigation icons; elsewhere it keeps the library defaults.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        // init() applies the options set above, so any extra option has to be set before this
        // call.
        mImmersionBar.init();


    }

    /**
     * 判断是否已经登陆
     */
    public boolean isLogin() {
        boolean isToken;
        // Logged in means the stored access token is non-empty; both null and "" give false.
        // mContext must already be set by onAttach.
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
        // Saved for isLogin and showToast; it stays null until the fragment is attached.
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (baseLayout == null) {
            // initData runs before initView, so views can use whatever initData prepared; both get
            // only the savedInstanceState of this first creation.
            baseLayout = createView(inflater, container);
            initData(savedInstanceState);
            initView(baseLayout);
        } else {
            // A view that still has a parent cannot be added to a new container, so it is removed
            // from its old parent before being returned.
            ViewGroup parent = (ViewGroup) baseLayout.getParent();
            if (parent != null) {
                parent.removeView(baseLayout);
            }
        }
        return baseLayout;
    }



    public void showToast(String msg){
        WKToast.show(mContext,msg);
    }

    public void showToast(int msg){
        // msg is a string resource id, resolved with getString before it is shown.
        WKToast.show(mContext,getString(msg));
    }
}
