/*
 * Edits the friendship declaration text. launch passes the current text as the "declaration"
 * extra, initData reads it, and initView prefills the editor with a live character counter. The
 * top-right button sends the trimmed text through saveUserAttr. On success it broadcasts two
 * EventBus events and closes the screen.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

public class DeclarationOfFriendshipActivity extends BaseAsyncActivity {

    public EditText editContent;
    public TextView numberText;

    public String declaration;


    public AppApiRepository api;

    /**
     * The extra key must match the one read in initData.
     */
    public static void launch(Context context,String declaration) {
        Intent intent = new Intent(context, DeclarationOfFriendshipActivity.class);
        intent.putExtra("declaration",declaration);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        declaration = getIntent().getStringExtra("declaration");
    }

    @Override
    public void initView() {
        setTitleText(getString(com.jallalor.trimo.R.string.declaration_of_friendship));
        setLineVisibility();
        // Clicks on this button arrive in onR3BtnClick.
        setR3BtnTextAndColor(getString(com.jallalor.trimo.R.string.complete), getColor(com.jallalor.trimo.R.color.color_149af2));
        editContent = findViewById(com.jallalor.trimo.R.id.et_content);
        numberText = findViewById(com.jallalor.trimo.R.id.tv_number);
        initEditText();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(api);
        super.onDestroy();
    }

    @Override
    public int setContentView() {
        return com.jallalor.trimo.R.layout.layout_declaration_of_friendship;
    }

    @Override
    public void onR3BtnClick() {
       // Whitespace-only input trims to empty and is rejected with a toast before any request is
       // sent.
       String content = editContent.getText().toString().trim();
       if(TextUtils.isEmpty(content)){
           showToast(getString(com.jallalor.trimo.R.string.please_enter_the_friendship_declaration));
           return;
       }
       submitDeclaration(content);

    }

    private void initEditText() {

        // The watcher is added before the prefill below, so setText also updates the counter; for
        // example, a 12-character declaration shows 12/140. The watcher only displays the count
        // and does not cut the text.
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String mSpot = s.toString();
                numberText.setText(mSpot.length() + "/" + 140);

            }
        });

        // A null or empty extra leaves the field blank and the counter untouched.
        if(!TextUtils.isEmpty(declaration)){
            editContent.setText(declaration);
        }

    }

    /**
     * Saves the text under the attribute key "declaration". The progress dialog is dismissed on
     * both outcomes.
     */
    public final void submitDeclaration(String friendStatement) {

        showLoadingProgressDialog(getString(com.jallalor.trimo.R.string.editing_please_hold_on));

        api.saveUserAttr("declaration", friendStatement, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> baseBean) {
                dissprogressDialog();

                // Only code 0 counts as success. It sends a generic EDIT_ATTR event, then
                // EDIT_DECLARATION_OF_FRIENDSHIP carrying the saved text, then onBackPressed
                // closes the screen. Any other code leaves the screen open with no message.
                if(baseBean.getCode()==0){
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_ATTR));
                    toastEditSuccess(getString(com.jallalor.trimo.R.string.edit_success));
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.declarationOfFriendship = friendStatement;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_DECLARATION_OF_FRIENDSHIP, eventBusEntity));
                    onBackPressed();
                }


            }

            @Override
            public void onError(ApiException apiException) {
                dissprogressDialog();
                // Errors keep the screen open, so the same text can be submitted again.
                toastEditError(apiException.getDisplayMessage());
            }
        });
    }



    private void toastEditSuccess(String meassage) {
        showToast(meassage);
    }


    private void toastEditError(String message) {
        showToast(message);
    }


}
