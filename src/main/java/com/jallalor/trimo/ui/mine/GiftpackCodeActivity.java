/*
 * A screen for redeeming a gift pack code: a text watcher on the code field switches the hint and
 * the confirm button between enabled and disabled styles, and a confirm tap trims the text and
 * sends it through AppApiRepository.getGiftList. The reply either opens GiftPackDialog3 with the
 * returned gifts or marks the field red and shows an error. The repository is registered as a
 * lifecycle observer in initData and removed in onDestroy. The requesting flag stops a second
 * request from starting while one is still pending.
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

import androidx.core.content.ContextCompat;
import app.dialog.GiftPackDialog3;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.util.CommonHelper;

import java.util.List;

public class GiftpackCodeActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView hintView;
    public TextView errorView;
    public EditText codeInput;
    public TextView confirmView;
    public AppApiRepository giftApi;
    public boolean requesting = false;
    public boolean enabled = true;

    /**
     * Launches the screen with an intent that carries no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, GiftpackCodeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.layout_giftpack_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is added as a lifecycle observer here and removed in onDestroy, so the
        // two calls must stay paired.
        giftApi = new AppApiRepository();
        getLifecycle().addObserver(giftApi);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.gift_pack_code));
        codeInput = findViewById(R.id.et_code);
        hintView = findViewById(R.id.tv_hint);
        errorView = findViewById(R.id.tv_error);
        confirmView = findViewById(R.id.tv_click_comfirm);
        confirmView.setOnClickListener(this);
        // The watcher is attached only after confirmView and hintView are looked up, because its
        // callbacks write to both views.
        setupCodeWatcher();
    }

    public final void setupCodeWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the field to the neutral outline and hides the error, which
                // clears the red state left by a failed submit.
                codeInput.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                CommonHelper.setViewVisibility(errorView, View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String keyword = editable.toString();
                    // Any non-empty text, even spaces alone, enables the confirm button. Because
                    // onClick trims the text, a field holding only spaces is submitted as an empty
                    // string.
                    if (!TextUtils.isEmpty(keyword)) {
                        CommonHelper.setViewVisibility(hintView, View.GONE);
                        confirmView.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        confirmView.setEnabled(true);
                        confirmView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        CommonHelper.setViewVisibility(hintView, View.VISIBLE);
                        confirmView.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        confirmView.setEnabled(false);
                        confirmView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_click_comfirm) {
            String code = codeInput.getText().toString().trim();
            submitCode(code);
        }
    }

    public final void submitCode(String code) {
        // A tap that arrives while a request is pending returns here without sending, since
        // requesting is cleared only in the two callbacks.
        if (requesting) {
            return;
        }
        requesting = true;
        // Cleared while the request is in flight, restored once it completes
        enabled = false;
        giftApi.getGiftList(0, code, new AppApiRepository.ResultCallback<BaseBean<List<GiftGetBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<GiftGetBean>> value) {
                // There are three outcomes. A true status with a non-empty list opens the dialog
                // with those gifts. A true status with null or empty data shows the localized
                // invalid-code text. A false status shows the server's own message. Both error
                // branches switch the field to the red outline.
                if (value.isStatu()) {
                    if (value.getData() != null && value.getData().size() > 0) {
                        GiftPackDialog3 dialog = new GiftPackDialog3(mContext, value.getData());
                        dialog.show();

                    } else {
                        codeInput.setBackgroundResource(R.drawable.shape_fa5151_stroke_ffffff_solid_100radius_bg);
                        CommonHelper.setViewVisibility(errorView, View.VISIBLE);
                        errorView.setText(getString(R.string.invalid_gift_code));

                    }
                } else {
                    codeInput.setBackgroundResource(R.drawable.shape_fa5151_stroke_ffffff_solid_100radius_bg);
                    CommonHelper.setViewVisibility(errorView, View.VISIBLE);
                    errorView.setText(value.getMsg());
                }
                // The flag and enabled are reset together on every path; onError does the
                // same, so keep both paths in step.
                requesting = false;
                enabled = true;
            }

            @Override
            public void onError(ApiException apiError) {
                // Failures reported through ApiException appear only as a toast; the field outline
                // and errorView are left as they were.
                showToast(apiError.getDisplayMessage());
                requesting = false;
                enabled = true;
            }
        });
    }


    @Override
    public void onDestroy() {
        // This pairs with the addObserver call in initData, so the repository is detached before
        // the base class finishes teardown.
        getLifecycle().removeObserver(giftApi);
        super.onDestroy();
    }
}
