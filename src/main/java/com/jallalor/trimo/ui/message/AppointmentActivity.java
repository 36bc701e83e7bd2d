/*
 * Shows one appointment notice passed in through the intent and lets the receiving user accept or
 * reject it with an optional reply. openAppointment packs the notice bean into the intent.
 * initData(Bundle) reads it back and creates the repository and shared manager. The private
 * initData(), called at the end of initView, then fills the views, so it needs the Bundle variant
 * to have run first. Which views show depends on whether the stored user id matches the notice's
 * userid and on the notice status. Accept and reject both go through submitReply, which closes the
 * screen after a successful reply.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ReserveNoticeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

/**
 * <p>预约
 */
public class AppointmentActivity extends BaseAsyncActivity implements View.OnClickListener {
    public ImageView avatarImage;
    public TextView titleText;
    public TextView timeText;
    public TextView reasonText;
    public NestedScrollView scrollView;
    public LinearLayout resultLayout;
    public TextView resultLabel;
    public EditText resultInput;
    public LinearLayout acceptRejectLayout;
    public TextView waitReplyText;
    public TextView acceptedRejectedText;
    /**
     * Read from the "reserveNoticeListBean" extra in initData(Bundle). Every handler checks it for
     * null, so a missing extra leaves the screen empty and the buttons inert.
     */
    public ReserveNoticeBean.ReserveNoticeListBean reserveNoticeListBean;
    public AppApiRepository replyRequester;
    public SharedManager sharedManager;
    /**
     * Used only to delay the scroll-to-bottom after the reply box is touched; its pending
     * callbacks are cleared in onDestroy.
     */
    public Handler handler = new Handler();
    /** 是否是自己的预约申请 */
    public boolean isOwnAppointment = false;

    /**
     * 跳转
     *
     * @param context 上下文
     * @param reserveNoticeListBean 预约
     */
    public static void openAppointment(Context context, ReserveNoticeBean.ReserveNoticeListBean reserveNoticeListBean) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        // The key must match the one read by getParcelableExtra in initData(Bundle), and the bean
        // must be Parcelable to travel in the intent.
        intent.putExtra("reserveNoticeListBean", reserveNoticeListBean);
        context.startActivity(intent);
    }

    /**
     * 设置状态栏文字深色浅色
     *
     * @param isDark 是否设置状态栏文字为深色
     */
    public void setStatusBarDarkFont(boolean isDark) {
        // The bar only exists after initImmersionBar has run, so calls made before that are
        // ignored; init() is needed to apply the change.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDark, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_appointment;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The statusBar placeholder is given the exact status bar height so the layout starts
        // below the immersive status bar.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        titleText = (TextView) findViewById(R.id.tv_title);
        avatarImage = (ImageView) findViewById(R.id.iv_bg);
        timeText = (TextView) findViewById(R.id.tv_time);
        scrollView = (NestedScrollView) findViewById(R.id.parent_sv);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        resultLabel = (TextView) findViewById(R.id.tv_result);
        resultInput = (EditText) findViewById(R.id.et_result);
        acceptRejectLayout = (LinearLayout) findViewById(R.id.ll_accept_reject);
        waitReplyText = (TextView) findViewById(R.id.tv_wait_reply);
        acceptedRejectedText = (TextView) findViewById(R.id.tv_accepted_rejected);

        findViewById(R.id.iv_user_info).setOnClickListener(this);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        resultInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // scroll to the bottom once the keyboard has appeared
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 100);
                // Returning false lets the EditText still handle the touch itself, so it gains
                // focus and opens the keyboard; the 100 ms delay above gives the keyboard time to
                // appear before the scroll.
                return false;
            }
        });
        //初始化数据
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_info:
                // In your own request the other party is the touid, so the avatar button opens
                // their page; otherwise it opens the requester's userid.
                if (reserveNoticeListBean != null) {
                    if (isOwnAppointment) {
                        PersonalHomepageActivity.start(mContext, reserveNoticeListBean.getTouid());
                    } else {
                        PersonalHomepageActivity.start(mContext, reserveNoticeListBean.getUserid());
                    }
                }
                break;
            case R.id.iv_go_back://返回
                onBackPressed();
                break;
            case R.id.btn_refuse:
                //拒绝
                if (reserveNoticeListBean != null) {
                    // The trimmed text is sent even when it is empty, so a reply without a message
                    // is allowed.
                    String result = resultInput.getText().toString().trim();
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                    // The "reject" and "accept" strings are the only type values this screen sends
                    // to replyReserve.
                    submitReply(reserveNoticeListBean.getId(), result, "reject");
                }
                break;
            case R.id.btn_accept:
                //接受
                if (reserveNoticeListBean != null) {
                    String result = resultInput.getText().toString().trim();
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                    submitReply(reserveNoticeListBean.getId(), result, "accept");
                }
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        replyRequester = new AppApiRepository();
        // Registered as a lifecycle observer so the repository follows this activity's lifecycle;
        // the observer is removed again in onDestroy.
        getLifecycle().addObserver(replyRequester);
        sharedManager = SharedManager.getInstance(mContext);
        // May be null if the activity was started without openAppointment's extra.
        reserveNoticeListBean = getIntent().getParcelableExtra("reserveNoticeListBean");
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(replyRequester);
        if (handler != null) {
            // Drops the delayed scroll so it cannot run against views after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public final void submitReply(int id, String result, String type) {
        replyRequester.replyReserve(id, result, type, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                // When isStatu() is false nothing is shown and the screen stays open, so the user
                // can try again.
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    // Other screens can listen for RESERVE_REPLY_SUCCESS to refresh their notice
                    // lists before this screen closes.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RESERVE_REPLY_SUCCESS));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
        });
    }

    private void initData() {
        if (reserveNoticeListBean != null) {
            // The stored user id is a string and is converted to an integer before the comparison.
            // For example, a stored "42" and a userid of 42 mean the viewer made this request.
            isOwnAppointment = TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) == reserveNoticeListBean.getUserid();
            //头像
            GlideImageLoad.loadFullScreenAvatar(mContext, avatarImage, null, reserveNoticeListBean.getAvatar(), reserveNoticeListBean.getAvatar_status());
            //时间
            timeText.setText(DateUtil.getDateToString(1000L * reserveNoticeListBean.getReservetime()));
            //原因
            reasonText.setText(reserveNoticeListBean.getReason());
            // These four calls set the defaults: reply area shown, buttons and status labels
            // hidden. A status matched by no case below keeps this layout.
            CommonHelper.setViewVisibility(resultLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(acceptRejectLayout, View.GONE);
            CommonHelper.setViewVisibility(waitReplyText, View.GONE);
            CommonHelper.setViewVisibility(acceptedRejectedText, View.GONE);

            if (isOwnAppointment) {
                titleText.setText(reserveNoticeListBean.getNickname());
                resultLabel.setText(getString(R.string.reply_from_the_other_party));
                // The requester never edits the box; it only shows the other party's reply.
                resultInput.setEnabled(false);
                resultInput.setText(reserveNoticeListBean.getResult());
                switch (reserveNoticeListBean.getStatus()) {
                    case 1:
                        // Status 1 hides the reply area and shows only the waiting text, because
                        // no reply exists yet.
                        CommonHelper.setViewVisibility(resultLayout, View.GONE);
                        CommonHelper.setViewVisibility(waitReplyText, View.VISIBLE);
                        break;
                    case 3://接受
                        CommonHelper.setViewVisibility(acceptedRejectedText, View.VISIBLE);
                        acceptedRejectedText.setText(getString(R.string.txt_accepted));
                        acceptedRejectedText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_accept_appointment, 0, 0);
                        break;
                    case 5://拒绝
                        CommonHelper.setViewVisibility(acceptedRejectedText, View.VISIBLE);
                        acceptedRejectedText.setText(getString(R.string.txt_rejected));
                        acceptedRejectedText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_reject_appointment, 0, 0);
                        break;
                }
            } else {
                // Here the viewer is the one asked for the appointment, so the title names the
                // requester.
                titleText.setText(getString(R.string.who_appointment, reserveNoticeListBean.getNickname()));
                resultLabel.setText(getString(R.string.my_reply));
                switch (reserveNoticeListBean.getStatus()) {
                    case 5:
                        resultInput.setEnabled(false);
                        resultInput.setText(reserveNoticeListBean.getResult());
                        CommonHelper.setViewVisibility(acceptedRejectedText, View.VISIBLE);
                        acceptedRejectedText.setText(getString(R.string.txt_rejected));
                        acceptedRejectedText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_reject_appointment, 0, 0);
                        break;
                    case 1:
                        // Status 1 is the only case where the box is editable and the accept and
                        // reject buttons appear. Both buttons read this box in onClick.
                        resultInput.setEnabled(true);
                        CommonHelper.setViewVisibility(acceptRejectLayout, View.VISIBLE);
                        break;
                    case 3:
                        resultInput.setEnabled(false);
                        // Once a reply exists the box is locked and shows the stored reply, the
                        // same as in the rejected case above.
                        resultInput.setText(reserveNoticeListBean.getResult());
                        CommonHelper.setViewVisibility(acceptedRejectedText, View.VISIBLE);
                        acceptedRejectedText.setText(getString(R.string.txt_accepted));
                        acceptedRejectedText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_accept_appointment, 0, 0);
                        break;

                }

            }
        }
    }
}
