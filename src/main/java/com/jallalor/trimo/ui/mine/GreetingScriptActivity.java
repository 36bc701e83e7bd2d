/*
 * Edits the greeting text: the text passed in through the intent fills the editor, a watcher
 * enables and restyles the save button only while the field is non-empty, and save trims the text
 * and sends it to the server. A reply with a true status shows a toast and leaves the screen, and
 * any error shows the server's message.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

import androidx.core.content.ContextCompat;

/**
 * 招乎文字
 */
public class GreetingScriptActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Observes this activity's lifecycle from initData until onDestroy removes it.
     */
    public AppApiRepository api;
    public EditText contentEdit;
    public TextView saveButton;
    //招乎文字
    public String declaration;

    @Override
    public int setContentView() {
        return R.layout.layout_greeting_script;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        api=new AppApiRepository();
        getLifecycle().addObserver(api);

        declaration=getIntent().getStringExtra("declaration");
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.txt_zhaohu_wenzi));
        contentEdit=findViewById(R.id.et_content);
        saveButton=findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        bindTextWatcher();
    }

    private void bindTextWatcher(){
        // The watcher is added before the prefill below, so setText fires afterTextChanged and the
        // save button starts enabled for existing text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // The check is untrimmed: text of only spaces enables the button, and onClick
                    // then rejects it after trimming with a prompt toast.
                    if (!TextUtils.isEmpty(s.toString())) {
                        saveButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        saveButton.setEnabled(true);
                        saveButton.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    } else {
                        saveButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        saveButton.setEnabled(false);
                        saveButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_cbc8c2));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //回显招呼文字
        if(!TextUtils.isEmpty(declaration)){
            contentEdit.setText(declaration);
        }
    }

    /**
     * A null or empty declaration opens an empty editor with no prefill.
     */
    public static void startScriptActivity(Context context, String declaration){
        Intent intent=new Intent(context, GreetingScriptActivity.class);
        intent.putExtra("declaration",declaration);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId=view.getId();
        if(viewId==R.id.tv_save){
            // This local shadows the field; the field keeps the intent value and is not updated.
            String declaration=contentEdit.getText().toString().trim();
            if(TextUtils.isEmpty(declaration)){
                showToast(getString(R.string.input_here_greeting_script_please));
            }else {
                submitScript(declaration);
            }
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    private void submitScript(String declaration){
        // The dialog is closed in both callbacks.
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        api.startDefaultCall(2, declaration, 0, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                dissprogressDialog();
                // A false status only closes the dialog and keeps the editor open, so the user can
                // change the text and save again.
                if(result.isStatu()){
                    showToast(getString(R.string.edit_success));
                    onBackPressed();
                }
            }
            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }
}
