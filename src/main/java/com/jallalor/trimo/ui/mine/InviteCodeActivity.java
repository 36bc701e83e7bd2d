/*
 * Lets the user bind a promotion code and shows either the code entry form or the bound promoter's
 * profile, together with the user's own invite code and a copy button. initData builds the
 * AppApiRepository and SharedManager that initView then reads, so initData has to run first. The
 * stored promoter id decides which layout shows: above zero means bound, and loadPromoterInfo then
 * fetches that promoter's profile. bindPromotionCode sends the typed code; on success its callback
 * swaps the layouts, may open a gift dialog and saves the new promoter id so later visits open on
 * the bound view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.UserPromotionBindBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import app.dialog.GiftPackDialog3;


import androidx.core.content.ContextCompat;

/**
 * FileName: InviteCodeActivity
 */
public class InviteCodeActivity extends BaseAsyncActivity implements View.OnClickListener{

    /**
     * 未绑定推广码布局
     */
    public LinearLayout noPromotionLayout;
    /**
     * 推广码输入框
     */
    public EditText codeInput;
    /**
     * 输入框提示
     */
    public TextView hintText;
    /**
     * 错误提示
     */
    public TextView errorText;
    /**
     * 确定绑定按钮
     */
    public TextView confirmButton;
    /**
     * 已绑定推广码布局
     */
    public LinearLayout hadPromotionLayout;
    /**
     * 绑定推广码的用户头像
     */
    public ShapeableImageView avatarImage;
    /**
     * 绑定推广码的用户昵称
     */
    public TextView userNameText;
    /**
     * 绑定推广码的userId
     */
    public TextView userIdText;
    /**
     * 头像审核标识
     */
    public ImageView auditingImage;
    /**
     * 我的推广码
     */
    public TextView invitationCodeText;
    /**
     * 复制我的推广码
     */
    public ImageView copyButton;
    /**
     * 是否正在请求
     */
    public boolean requesting = false;
    /**
     * Set to false while a bind request is pending and back to true when its callback arrives, in
     * step with requesting.
     */
    public boolean enabled = true;
    /**
     * Model层
     */
    public AppApiRepository promotionModel;
    /**
     * shared
     */
    public SharedManager sharedManager;

    @Override
    public int setContentView() {
        return R.layout.layout_invite_code;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.promo_code));
        noPromotionLayout = (LinearLayout) findViewById(R.id.ll_no_promotion);
        codeInput = (EditText) findViewById(R.id.et_code);
        hintText = (TextView) findViewById(R.id.tv_hint);
        errorText = (TextView) findViewById(R.id.tv_error);
        confirmButton = (TextView) findViewById(R.id.tv_click_comfirm);
        confirmButton.setOnClickListener(this);
        addCodeWatcher();
        hadPromotionLayout = (LinearLayout)findViewById(R.id.ll_had_promotion);
        avatarImage = (ShapeableImageView)findViewById(R.id.siv_user_header);
        auditingImage = (ImageView)findViewById(R.id.iv_auditing);
        userNameText = (TextView)findViewById(R.id.tv_user_name);
        userIdText = (TextView)findViewById(R.id.tv_user_id);
        invitationCodeText = findViewById(R.id.tv_invitation_code);
        // Reads sharedManager, which is only assigned in initData; the code shown here is the text
        // the copy button later copies.
        invitationCodeText.setText(sharedManager.getUserInviteCode());
        copyButton = findViewById(R.id.iv_copy_invitation_code);
        copyButton.setOnClickListener(this);
        // Runs last so that both layouts and the promoter views are already looked up before it
        // toggles visibility and possibly starts a load.
        updatePromotionView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        promotionModel = new AppApiRepository();
        // Registering the repository as a lifecycle observer ties it to this activity; onDestroy
        // removes it again.
        getLifecycle().addObserver(promotionModel);
        sharedManager = SharedManager.getInstance(mContext);
    }

    private void updatePromotionView() {
        // A stored promoter id above zero means a code is already bound; zero or a negative id
        // shows the entry form instead.
        if (sharedManager.getPromotionUserId() > 0) {
            CommonHelper.setViewVisibility(noPromotionLayout, View.GONE);
            CommonHelper.setViewVisibility(hadPromotionLayout, View.VISIBLE);
            // The bound layout appears at once, and the avatar, name and ID fill in when the
            // request returns.
            loadPromoterInfo();
        } else {
            CommonHelper.setViewVisibility(noPromotionLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(hadPromotionLayout, View.GONE);
        }
    }

    public static void newInstance(Context context) {
        // No extras are needed, since all state comes from SharedManager and the server.
        Intent i = new Intent(context, InviteCodeActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click_comfirm:
                // The text is trimmed before sending while the watcher checks the untrimmed text,
                // so input of only spaces enables the button and sends an empty code.
                bindPromotionCode(codeInput.getText().toString().trim());
                break;
                case R.id.iv_copy_invitation_code:
                    String invitationCode = invitationCodeText.getText().toString();
                    // Copies only when a code is shown; with an empty code the tap does nothing,
                    // not even a toast.
                    if (!TextUtils.isEmpty(invitationCode)){
                        DeviceUtil.copyString2Clipbord(mContext,invitationCode);
                        WKToast.show(mContext.getString(R.string.successful_replication));
                    }
                    break;
        }
    }

    private void addCodeWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the input to its normal outline and hides the error that a
                // rejected bind left behind.
                codeInput.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                CommonHelper.setViewVisibility(errorText, View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Example: typing "A" hides the hint and enables the button with white text;
                    // deleting back to empty shows the hint and disables the button again.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        CommonHelper.setViewVisibility(hintText, View.GONE);
                        confirmButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        confirmButton.setEnabled(true);
                        confirmButton.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    } else {
                        CommonHelper.setViewVisibility(hintText, View.VISIBLE);
                        confirmButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                        confirmButton.setEnabled(false);
                        confirmButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_cbc8c2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public final void loadPromoterInfo() {
        // The promoter id is sent as a decimal string, with 0 as the second argument.
        promotionModel.getUserMaterial2(String.valueOf(sharedManager.getPromotionUserId()), 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> personalInfoBeanBaseBean) {
                // All three checks must pass before any view is touched; otherwise the views keep
                // what they had and no message appears.
                if (personalInfoBeanBaseBean.isStatu() && personalInfoBeanBaseBean.getData() != null && personalInfoBeanBaseBean.getData().getInfo() != null) {
                    GlideImageLoad.loadAvatar(mContext,avatarImage,auditingImage,personalInfoBeanBaseBean.getData().getInfo().getAvatar(),personalInfoBeanBaseBean.getData().getInfo().getAvatar_status());
                    // Both nickname and note name are handed to UserInfoDataUtil, which sets the
                    // shown name.
                    UserInfoDataUtil.setUserName(userNameText,personalInfoBeanBaseBean.getData().getInfo().getNickname(),personalInfoBeanBaseBean.getData().getInfo().getNote_name());
                    userIdText.setText("ID:" + personalInfoBeanBaseBean.getData().getInfo().getId());
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors only toast; the bound layout stays visible with whatever it already
                // shows.
                showToast(e.getDisplayMessage());
            }
        });
    }

    public final void bindPromotionCode(String promotionCode) {
        // Drops taps while an earlier bind is pending, so repeated presses send one request; both
        // callbacks clear the flag.
        if (requesting) {
            return;
        }
        requesting = true;
        enabled = false;
        promotionModel.bindUserPromotion(promotionCode, new AppApiRepository.ResultCallback<BaseBean<UserPromotionBindBean>>() {
            @Override
            public void onSuccess(BaseBean<UserPromotionBindBean> userPromotionBindBeanBaseBean) {
                if (userPromotionBindBeanBaseBean.isStatu()) {
                    CommonHelper.setViewVisibility(noPromotionLayout,View.GONE);
                    CommonHelper.setViewVisibility(hadPromotionLayout,View.VISIBLE);
                    if (userPromotionBindBeanBaseBean.getData() != null) {
                        // The gift dialog opens only when gift_pop is present, is_pop equals 1 and
                        // props is non-null.
                        if (userPromotionBindBeanBaseBean.getData().getGift_pop()!=null && userPromotionBindBeanBaseBean.getData().getGift_pop().getIs_pop() == 1 && userPromotionBindBeanBaseBean.getData().getGift_pop().getProps()!=null){
                            GiftPackDialog3 giftPackDialog = new GiftPackDialog3(mContext,userPromotionBindBeanBaseBean.getData().getGift_pop().getProps());
                            giftPackDialog.show();
                        }
                        if (userPromotionBindBeanBaseBean.getData().getP_user()!=null){
                            // The avatar status is passed as 0 here, while loadPromoterInfo passes
                            // the server's avatar_status.
                            GlideImageLoad.loadAvatar(mContext,avatarImage,auditingImage,userPromotionBindBeanBaseBean.getData().getP_user().getAvatar(),0);
                            userNameText.setText(userPromotionBindBeanBaseBean.getData().getP_user().getNickname());
                            userIdText.setText("ID:" + userPromotionBindBeanBaseBean.getData().getP_user().getId());
                            // Saving the id makes updatePromotionView show the bound layout the
                            // next time this screen opens.
                            sharedManager.setPromotionUserId(userPromotionBindBeanBaseBean.getData().getP_user().getId());
                        }
                    }
                } else {
                    // A rejected code (statu false) turns the input outline red and shows the
                    // server's msg below it until the next edit resets both.
                    codeInput.setBackgroundResource(R.drawable.shape_fa5151_stroke_ffffff_solid_100radius_bg);
                    CommonHelper.setViewVisibility(errorText, View.VISIBLE);
                    errorText.setText(userPromotionBindBeanBaseBean.getMsg());
                }
                // Reached on both branches of a delivered response, so a rejected code can be
                // retried.
                requesting = false;
                enabled = true;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // Cleared on failure too, otherwise every later tap on confirm would be ignored.
                requesting = false;
                enabled = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the repository stops observing this activity.
        getLifecycle().removeObserver(promotionModel);
        super.onDestroy();
    }
}
