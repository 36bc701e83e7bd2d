/*
 * Edits one text field of the user profile, chosen by the integer type that launch passes: 1 for
 * declaration, 2 for nickname, 3 for profession. initData reads the type and the current text from
 * the intent. initView sets the title, hint and length limit for that type and opens the keyboard.
 * The complete button rejects empty trimmed text and calls submitEdit, which sends the value
 * through saveUserAttr. On a zero result code the screen posts EventBus events and closes. A
 * nickname change also updates the cached nickname and the IM user info, and it stores a returned
 * token and reconnects.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import app.im.RongImManager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imlib.model.UserInfo;

public class ModifyUserInfoActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView titleView;
    public int type;
    public EditText contentEdit;
    public String content;
    public AppApiRepository userInfoApi;

    /**
     * A type outside 1 to 3 gets no title, hint or length limit, and it saves under the default
     * "declaration" attribute.
     */
    public static void launch(Context context, int type, String content) {
        Intent intent = new Intent(context, ModifyUserInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        context.startActivity(intent);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userInfoApi = new AppApiRepository();
        // The repository observes this activity's lifecycle until onDestroy removes it.
        getLifecycle().addObserver(userInfoApi);
        // A missing type extra becomes 0, which matches none of the cases below.
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
    }

    @Override
    public int setContentView() {
        return R.layout.layout_modify_user_info;
    }


    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // mImmersionBar is already assigned here, so setStatusBarDarkFont passes its null check
        // and applies dark status icons before the final init.
        setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = this.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarParams);
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setText(content);
        // The cursor goes after the existing text. A null content leaves the field empty with the
        // cursor at 0.
        contentEdit.setSelection(contentEdit.length());
        contentEdit.requestFocus();
        KeyBoardUtil.forceOpen(contentEdit);
        // Limits are 140, 8 and 20 characters. The filters are set after setText, so they cap
        // later edits and not the preset text.
        switch (type) {
            case 1:
                titleView.setText(getString(R.string.modify_introduce));
                contentEdit.setHint(getString(R.string.txt_modify_user_info1));
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
                break;
            case 2:
                titleView.setText(R.string.modify_name);
                contentEdit.setHint(R.string.txt_modify_user_info2);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 3:
                titleView.setText(R.string.modify_profession);
                contentEdit.setHint(R.string.txt_modify_user_info4);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_back) {
            onBackPressed();
        } else if (id == R.id.tv_complete) {
            // Trimming makes whitespace-only input count as empty. The toast reuses the hint
            // string for that type, and an unknown type returns without any toast.
            content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                switch (type) {
                    case 1:
                        showToast(getString(R.string.txt_modify_user_info1));
                        break;
                    case 2:
                        showToast(getString(R.string.txt_modify_user_info2));
                        break;
                    case 3:
                        showToast(getString(R.string.txt_modify_user_info4));
                        break;
                }
                return;
            }
            submitEdit();
        }
    }

    public final void submitEdit() {
        // The keyboard is hidden before the blocking progress dialog appears.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, contentEdit);
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        String attr = "declaration";
        switch (type) {
            case 1:
                attr = "declaration";
                break;
            case 2:
                attr = "nickname";
                break;
            case 3:
                attr = "profession";
                break;
        }
        // Both callbacks dismiss the progress dialog before anything else, so it closes on
        // success, server error and network failure.
        userInfoApi.saveUserAttr(attr, content, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> result) {
                dissprogressDialog();
                // Any code other than 0 closes the dialog, shows the server's message and keeps the
                // screen open.
                if (result.getCode() == 0) {
                    // The nickname is cached before updateIMUserInfo runs, because that method
                    // reads the name back from SharedManager.
                    if (type == 2) {
                        SharedManager.getInstance(mContext).setUserNickName(content);
                        updateIMUserInfo();
                        // The token is stored first, then the connection is restarted and
                        // LOGIN_SUCCESS_TO_RONG is posted. A null data or empty token skips all
                        // three steps.
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getRongyunToken())) {
                            SharedManager.getInstance(mContext).setRong_Token(result.getData().getRongyunToken());
                            RongImManager.getInstance().connect(null);
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                        }
                    }
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_ATTR));
                    showToast(ModifyUserInfoActivity.this.getString(R.string.edit_success));
                    // This event is sent for every type and carries the saved text in
                    // declarationOfFriendship, even for a nickname or profession.
                    EventBusEntity entity = new EventBusEntity();
                    entity.declarationOfFriendship = content;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_DECLARATION_OF_FRIENDSHIP, entity));
                    // Closing goes through onBackPressed, which also hides the keyboard.
                    onBackPressed();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 融云设置的用户信息也需要同步即较新
     */
    public final void updateIMUserInfo() {
        try {
            // An empty cached nickname falls back to the account name. Any exception while
            // building or refreshing the user info is caught and printed, so the save flow still
            // finishes.
            String username = SharedManager.getInstance(mContext).getUserNickName();
            username = TextUtils.isEmpty(username) ? SharedManager.getInstance(mContext).getUser_Account() : username;
            UserInfo userInfo = new UserInfo(SharedManager.getInstance(mContext).getRongId(), username,
                    Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));
            userInfo.setExtra(SharedManager.getInstance(mContext).getUserIconStatus() + "");
            RongImManager.getInstance().refreshUserInfoCache2(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarDarkFont(boolean isDarkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }


    @Override
    public void onBackPressed() {
        // The keyboard is hidden on every exit path: the back arrow, the system back action and a
        // successful save.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, contentEdit);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the base teardown, matching its registration in initData.
        getLifecycle().removeObserver(userInfoApi);
        super.onDestroy();
    }
}
