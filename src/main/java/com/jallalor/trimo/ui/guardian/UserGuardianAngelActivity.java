/*
 * Shows one blogger's guardian details: avatar, nickname, accumulated and continuous days, and the
 * expiry text. initView wires the buttons and calls requestDetail, and bindDetail renders a
 * successful response. The protect button opens ProtectImmediatelyActivity through its launch
 * method with isProtected false and then closes this screen. Because the purchase screen also
 * closes itself after a buy, the two screens replace each other instead of stacking.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.ProtectImmediatelyWarnDialog;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DyDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.GuardianAngelWarnDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;

public class UserGuardianAngelActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView protectButton;
    public TextView nicknameText;
    public TextView youGuardText;
    public TextView accumulatedDaysText;
    public TextView continuousDaysText;
    public TextView deadlineText;
    public RoundImageView avatarImage;
    public ImageView wingsImage;

    /**
     * Read from the "blogger_id" extra, 0 if missing, and passed to both the detail request and
     * the purchase screen.
     */
    public int bloggerId;
    /**
     * Hold the values last shown from the detail response. Both start at 1 until a response
     * arrives.
     */
    public int totalDays = 1, lastDays = 1;
    /**
     * Holds the expiry text as received and displayed; a successful detail response replaces the
     * starting value.
     */
    public String expireTime = "2025.01.01";
    public AppApiRepository presenter;
    public GuardianAngelWarnDialog warnDialog;
    public ProtectImmediatelyWarnDialog payDialog;
    public SharedManager sharedManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        this.getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
        bloggerId = getIntent().getIntExtra("blogger_id", 0);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        this.setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);

        protectButton = findViewById(R.id.tv_protect_immediately);
        protectButton.setOnClickListener(this);

        avatarImage = findViewById(R.id.riv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        youGuardText = findViewById(R.id.tv_you_guardian_it);
        wingsImage = findViewById(R.id.iv_moving_wings);

        accumulatedDaysText = findViewById(R.id.tv_accumulated_days);
        continuousDaysText = findViewById(R.id.tv_continuous_guarding_days);
        deadlineText = findViewById(R.id.tv_guardian_deadline);

        requestDetail();
    }

    @Override
    public int setContentView() {
        return (R.layout.activity_guardian_angel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_protect_immediately:
                // Passing false always opens the purchase screen rather than routing back to this
                // one.
                ProtectImmediatelyActivity.launch(mContext, false, bloggerId);
                finish();
                break;
            case R.id.iv_warn:
                if (warnDialog == null) {
                    warnDialog = new GuardianAngelWarnDialog(mContext);
                }
                warnDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (warnDialog != null && warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (presenter != null) {
            this.getLifecycle().removeObserver(presenter);
        }
    }

    /**
     * Opens this screen directly, the same target that ProtectImmediatelyActivity.launch picks
     * when isProtected is true.
     */
    public static void launch(Context context, int bloggerId) {
        Intent intent = new Intent(context, UserGuardianAngelActivity.class);
        intent.putExtra("blogger_id", bloggerId);
        context.startActivity(intent);
    }

    /**
     * 设置状态栏文字颜色及图标为深色
     *
     * @param darkFont true表示为暗色
     */
    private void setStatusBarDarkFont(boolean darkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    private void requestDetail() {
        if (presenter != null) {
            // Here the blogger id is sent as an int.
            presenter.getDyDetail(bloggerId, new AppApiRepository.ResultCallback<BaseBean<DyDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<DyDetailBean> data) {
                    // A response with a false status flag or no data is ignored; only errors show
                    // a toast.
                    if (data.isStatu() && data.getData() != null) {
                        bindDetail(data.getData());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    public final void bindDetail(DyDetailBean data) {
        // Status 1 shows the protect button. Any other status hides it with INVISIBLE, so the
        // button keeps its space.
        CommonHelper.setViewVisibility(protectButton, (data.getStatus() == 1) ? View.VISIBLE : View.INVISIBLE);
        if (data.getDetail() != null) {
            // The status is posted on the event bus, boxed as an Integer, only when the response
            // carries a detail object.
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GUARDIAN_ANGLE_ENTER_TYPE, Integer.valueOf(data.getStatus())));
            // The label wording depends on whether the cached user is a blogger (value 1), not on
            // anything in the response.
            youGuardText.setText(sharedManager.getIsBlogger()==1?mContext.getString(R.string.You_are_guarded_by_him):mContext.getString(R.string.you_guard_it));
            // An expired guard hides the label and the wings. Only an active guard loads the wings
            // animation image.
            if (data.getDetail().isIs_expired()) {
                CommonHelper.setViewVisibility(youGuardText, View.INVISIBLE);
                CommonHelper.setViewVisibility(wingsImage, View.INVISIBLE);
            } else {
                CommonHelper.setViewVisibility(youGuardText, View.VISIBLE);
                CommonHelper.setViewVisibility(wingsImage, View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, R.mipmap.moving_wings_big, wingsImage);
            }
            GlideImageLoad.loadHeadImage(mContext, data.getDetail().getAvatar(), avatarImage);
            nicknameText.setText(data.getDetail().getNick_name());

            // Day counts and the expiry text are shown exactly as received, with no formatting.
            totalDays = data.getDetail().getTotal_days();
            accumulatedDaysText.setText(String.valueOf(totalDays));
            lastDays = data.getDetail().getLast_days();
            continuousDaysText.setText(String.valueOf(lastDays));
            expireTime = data.getDetail().getExpire_time();
            deadlineText.setText(expireTime);
        }
    }
}
