/*
 * Provides an abstract activity base without a title bar: onCreate inflates the layout id from
 * setContentView(), runs initData, then initView, then styles the system bars, and the class also
 * offers a progress dialog, toasts and a login check. Unlike BaseActivity, it always passes the
 * returned id to setContentView and lets exceptions from initView propagate.
 */
package com.jallalor.yyhj_lib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;
import com.jallalor.yyhj_lib.widget.WKToast;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context mContext;
    protected ImmersionBar mImmersionBar;

    private Progress_Dialog progressDialog;

    //列表页数据所需参数
    protected int PAGE_SIZE = 10;
    protected int PAGE = 1;
    //首页
    protected final int FIRST_PAGE = 1;
    @Override
    public void onBackPressed() {
        KeyBoardUtil.closeKeyBoard(this);
        super.onBackPressed();
    }

    /**
     * Logged in means the stored access token is neither null nor empty.
     */
    public boolean isLogin(){
        String access_token = SharedManager.getInstance(this).getUser_Access_Token();
        return !TextUtils.isEmpty(access_token);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no zero check, so a subclass must return a valid layout id here.
        setContentView(setContentView());
        mContext = this;
        // initData runs before initView, so data prepared there is ready when views are bound.
        data(savedInstanceState);
        initView();
        initImmersionBar();
    }


    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract int setContentView();


    /**
     * One dialog is created on first use and reused; a null message shows the loading_value
     * string, as id 0 does in the int overload below.
     */
    public void showProgressDialog(String msg){
        try {
            if(progressDialog == null)
                progressDialog = new Progress_Dialog(this);
            if(msg==null)
                progressDialog.setMessage(getString(R.string.loading_value));
            else
                progressDialog.setMessage(msg);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(int id){
        try {
            if(progressDialog == null)
                progressDialog = new Progress_Dialog(this);
            if(id==0)
                progressDialog.setMessage(getString(R.string.loading_value));
            else
                progressDialog.setMessage(getString(id));
            // This overload shows the dialog without checking for a base context.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message){
        WKToast.show(this, message);
    }

    public void showToast(int msg){
        WKToast.show(this, getString(msg));
    }

    public void showLoadingProgressDialog(){
        showProgressDialog(null);
    }

    public void showLoadingProgressDialog(String msg){
        showProgressDialog(msg);
    }

    public void showLoadingProgressDialog(int msg){
        showProgressDialog(msg);
    }

    public void dissprogressDialog(){
        try {
            // Dismisses only an existing, showing dialog, so extra calls do nothing; onDestroy
            // calls this before super.onDestroy.
            if(progressDialog!=null&&progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        dissprogressDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true,0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);

        // The white navigation bar with dark icons is set only where the library reports support;
        // init must stay last so the settings above take effect.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

}
