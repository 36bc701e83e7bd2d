/*
 * Provides an abstract activity base that builds each screen in a fixed order and offers a shared
 * title bar, progress dialog, toasts and result callbacks. onCreate inflates the layout id from
 * setContentView(), runs initData, then looks up the optional title-bar views and wires their
 * clicks to overridable hooks before initView, and finally styles the system bars. Title-bar views
 * that a layout lacks stay null, and the setters that check for null then do nothing. A single
 * progress dialog is created on first use and dismissed in onDestroy, and results started through
 * the callback overloads are matched back by request code in onActivityResult.
 */
package com.jallalor.yyhj_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.Random;

import androidx.annotation.Nullable;

public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected ImmersionBar mImmersionBar;
    /**
     * Maps each request code issued by the callback form of startActivityForResult to its
     * callback; created on the first such call and emptied entry by entry as results arrive.
     */
    private SparseArray<OnActivityCallback>  mActivityCallbacks;

    /**
     * Created on the first showProgressDialog call and reused afterwards, so repeated calls update
     * one dialog instead of stacking new ones.
     */
    private Progress_Dialog progressDialog;

    // activity的title
    private String title;
    /**
     * The view found by id nav_title; null when the layout has no such view, which is why the
     * title setters check it first.
     */
    private TextView titleText;
    private View nav_b_line;
    private RelativeLayout layout_top;
    private TextView nav_close;
    protected ImageView iv_back;
    //包括进入一个界面的返回键
    protected FrameLayout backBtn;
    //头部右边按钮
    protected ImageButton r1Btn, r2Btn;
    protected Button r3Btn;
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
     * Counts the user as logged in when the stored access token is neither null nor empty.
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
        // A subclass returning 0 gets no layout inflated here, and every lookup in view() then
        // yields null.
        if (setContentView() != 0)
            setContentView(setContentView());
        mContext = this;
        // initData runs before any view lookup, so it must not rely on the title-bar fields or on
        // views from the layout.
        data(savedInstanceState);
        try {
            // Any exception from the view lookups or the subclass's initView is printed, and
            // creation continues to initImmersionBar instead of failing.
            view();
        }catch (Exception e){
            e.printStackTrace();
        }
        initImmersionBar();
    }

    private void data(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    public abstract void initData(Bundle savedInstanceState);

    private void view() {
        //设置布局
        titleText = findViewById(R.id.nav_title);
        nav_b_line = findViewById(R.id.nav_b_line);

        initTitleBtn();
        initView();
    }

    /**
     * Each right-side button and the close view starts hidden; a subclass shows one through its
     * setter, and a click calls the matching click hook, which does nothing unless overridden. The
     * lookups and casts sit in one try, so a layout whose ids name views of other types only logs
     * the error and leaves the fields after it unassigned.
     */
    private void initTitleBtn(){
        try {
            layout_top =  findViewById(R.id.layout_top);
            backBtn =  findViewById(R.id.nav_back);
            iv_back =   findViewById(R.id.iv_back);
            r1Btn = (ImageButton) findViewById(R.id.nav_right1);
            r2Btn = (ImageButton) findViewById(R.id.nav_right2);
            r3Btn = (Button) findViewById(R.id.nav_right3);
            nav_close = (TextView) findViewById(R.id.nav_close);


            if(backBtn != null)
                backBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.onBackPressed();
                    }
                });

            if(r1Btn != null){
                r1Btn.setVisibility(View.GONE);
                r1Btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onR1BtnClick();
                    }
                });}

            if(r2Btn != null){
                r2Btn.setVisibility(View.GONE);
                r2Btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onR2BtnClick();

                    }
                });}

            if(r3Btn != null){
                r3Btn.setVisibility(View.GONE);
                r3Btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onR3BtnClick();

                    }
                });}

            if(nav_close != null){
                nav_close.setVisibility(View.GONE);
                nav_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCloseClick();
                    }
                });}

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void initView();

    public abstract int setContentView();

    /**
     * Stores the text in the title field as well as showing it; the view is only updated when the
     * layout has a nav_title view.
     */
    public void setTitleText(String titleText) {
        this.title = titleText;
        if (this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

    /**
     * Titles longer than number are cut to number - 3 characters plus "...". For example, number
     * 10 with a 12-character title shows the first 7 characters and "...", 10 in all. A number of
     * 3 or less keeps at most 3 characters.
     */
    public void setTitleText(String titleText,int number) {
        this.title = titleText;
        if (this.titleText != null) {
            if(!TextUtils.isEmpty(titleText)&&titleText.length()>number){
                StringBuilder sb = new StringBuilder();
                int length = number-3;
                if(length<=0){
                    // Only reached when number is 3 or less; the minimum keeps substring in range
                    // for titles shorter than 3. For example, number 2 and title "abc" gives
                    // length -1, then min(3, 3) = 3, showing "abc...".
                    length=Math.min(3, titleText.length());
                }
                String substring = titleText.substring(0, length);
                this.titleText.setText(sb.append(substring).append("...").toString());
            }else
                this.titleText.setText(titleText);
        }
    }

    public void setTitleTextColor(int colorRes) {

        if (this.titleText != null) {
            // The int goes straight to setTextColor, so it must be a resolved color value rather
            // than a color resource id.
            this.titleText.setTextColor(colorRes);
        }
    }

    public void setLineVisibility() {
        // Only ever makes the divider visible; no method here hides it again.
        CommonHelper.setViewVisibility(nav_b_line,View.VISIBLE);
    }

    public void setLayouTopBackgroundColor(int colorRes) {

        if (this.layout_top != null) {
            this.layout_top.setBackgroundColor(colorRes);
        }
    }



    public void setBackBtnVisibility(int visibility) {
        // Unlike the r3Btn setters this has no null check, so it needs a layout that contains the
        // nav_back view.
        backBtn.setVisibility(visibility);
    }

    public void setBackBtnImage(int resId){
        try {
            iv_back.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onR1BtnClick(){

    }

    public void setR1BtnVisibility(int visibility) {
        r1Btn.setVisibility(visibility);
    }

    public void setR1BtnImage(int resId){
        try {
            // Setting an image always reveals the button, undoing the GONE set in initTitleBtn.
            r1Btn.setVisibility(View.VISIBLE);
            r1Btn.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setR2BtnImage(int rightBtn){

        try {

            // A resource id of 0 hides the button instead of loading an image; any other id shows
            // it.
            if(rightBtn==0){
                r2Btn.setVisibility(View.GONE);
            }else{
                r2Btn.setVisibility(View.VISIBLE);
                r2Btn.setImageResource(rightBtn);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onR2BtnClick(){}

    public void setR2BtnVisibility(int visibility) {
        r2Btn.setVisibility(visibility);
    }

    public void setR3BtnText(String text) {
        if(r3Btn != null){
            // Null or empty text hides the button and other text reveals it; the two variants
            // below follow the same rule.
            if(TextUtils.isEmpty(text)){
                r3Btn.setVisibility(View.GONE);
            }else{
                r3Btn.setVisibility(View.VISIBLE);
                r3Btn.setText(text);
            }
        }
    }

    public void setR3BtnTextAndColor(String text, int resID) {
        if(r3Btn != null){
            if(TextUtils.isEmpty(text)){
                r3Btn.setVisibility(View.GONE);
            }else{
                r3Btn.setVisibility(View.VISIBLE);
                r3Btn.setTextColor(resID);
                r3Btn.setText(text);
            }

        }
    }

    public void setR3BtnTextAndColorAndBold(String text, int resID) {
        if(r3Btn != null){
            if(TextUtils.isEmpty(text)){
                r3Btn.setVisibility(View.GONE);
            }else{
                r3Btn.setVisibility(View.VISIBLE);
                TextViewUtil.addFakeBold(r3Btn);
                r3Btn.setTextColor(resID);
                r3Btn.setText(text);
            }

        }
    }

    public void onR3BtnClick() {
    }

    public void setR3BtnVisibility(int visibility) {
        if(r3Btn != null){
            r3Btn.setVisibility(visibility);
        }
    }

    public void onCloseClick(){



    }

    public void setCloseVisibility(int visibility) {
        // Has no null check, so it requires a layout containing the nav_close view.
        nav_close.setVisibility(visibility);
    }


    public void showProgressDialog(String msg){
        try {
            if(progressDialog == null)
                progressDialog = new Progress_Dialog(this);
            // A null message falls back to the loading_value string; the int overload uses 0 for
            // the same fallback.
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
            // Shows the dialog only while a base context is attached; otherwise the message is set
            // but nothing appears.
            if(this.getBaseContext()!=null)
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

    /**
     * The three loading variants only forward to showProgressDialog, so they share its one dialog
     * and its defaults.
     */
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
            // Dismisses only a dialog that exists and is showing, so calling this before any show,
            // or twice, does nothing.
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy means no showing dialog stays attached to the activity
        // as it is destroyed.
        dissprogressDialog();
        super.onDestroy();
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * Draws a request code from 0 to 65535 (nextInt of 2^16), stores the callback under it, then
     * starts the activity with that code and the options.
     */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // 却只能使用 16 位的请求码，这里需要注意
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result whose code came from the callback overload goes to that callback, its entry is
        // removed so it fires once, and the method returns without reaching super.
        if (mActivityCallbacks != null) {
            OnActivityCallback activityCallback = mActivityCallbacks.get(requestCode);
            if (activityCallback != null) {
                activityCallback.onActivityResult(resultCode, data);
                mActivityCallbacks.remove(requestCode);
                return;
            }
        }

        if(data != null){
            try {
                String payResult = data.getExtras().getString("pay_result");
                if (payResult != null) {
                    if (payResult.equalsIgnoreCase("success")) {
                    } else if (payResult.equalsIgnoreCase("fail")) {
                    } else if (payResult.equalsIgnoreCase("onForget")) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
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
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // Sets dark status-bar text on a white status bar; keyboardEnable and fitsSystemWindows
        // let the library adjust the layout for the keyboard and system bars.
        mImmersionBar.statusBarDarkFont(true,0.2f);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.white);

        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        // init applies all the settings above, so it must come after them; onCreate calls this
        // last, after the layout exists.
        mImmersionBar.init();
    }


    /**
     * Receives the result of an activity started through the callback overloads of
     * startActivityForResult; the request code stays internal and is not passed on.
     */
    public interface OnActivityCallback {

        void onActivityResult(int resultCode, @Nullable Intent data);
    }

}
