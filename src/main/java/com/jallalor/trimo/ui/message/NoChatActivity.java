/*
 * Tells the user that private chat with another user is not available yet, showing that user's
 * name and avatar. The user id, name and avatar come in through launch as intent extras and are
 * read in initData before initView uses them. The back button and the system back both go through
 * onBackPressed. It posts a NO_CHAT_RETURN event and performs the real back navigation 100 ms
 * later. The appointment-time text opens AppointmentTimeActivity for this user and then takes the
 * same back path.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

/**
 * Description: NoChatActivity - 单人无法聊天界面
 */
public class NoChatActivity extends BaseAsyncActivity implements View.OnClickListener {

    public ImageView backgroundImage;
    public ShapeableImageView avatarImage;
    public TextView userNameText;
    public TextView nameText;
    public TextView appointmentTimeText;

    public int userId;
    public String userName;
    public String avatar;

    @Override
    public int setContentView() {
        return R.layout.layout_no_chat;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras leave userId at 0 and name and avatar null.
        userId = getIntent().getIntExtra("userId", 0);
        userName = getIntent().getStringExtra("userName");
        avatar = getIntent().getStringExtra("avatar");
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .keyboardEnable(true);
        // White navigation bar with dark icons is applied only where the device supports dark
        // navigation icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar
                    //底部导航栏颜色
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        backgroundImage = findViewById(R.id.siv_user_header_bg);

        // The placeholder view is sized to the system status bar height so the layout below starts
        // under it.
        findViewById(R.id.statusBar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this)));
        findViewById(R.id.iv_go_back).setOnClickListener(this);

        avatarImage = findViewById(R.id.siv_user_header);
        userNameText = findViewById(R.id.tv_user_name);
        nameText = findViewById(R.id.tv_name);
        appointmentTimeText = findViewById(R.id.tv_appointment_time);

        userNameText.setText(userName);
        // The user name is inserted into the formatted "cannot talk privately" string.
        nameText.setText(getString(R.string.s_cant_talk_in_private_for_now, userName));
        appointmentTimeText.setOnClickListener(this);

        GlideImageLoad.loadHeadImage(mContext, avatar, avatarImage);
        GlideImageLoad.loadCenterCropImage(mContext, avatar, backgroundImage);
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void launch(Context context, int userId, String userName, String avatar) {
        Intent intent = new Intent(context, NoChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("avatar", avatar);

        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The event is sent first; the real back step is queued on backgroundImage's handler and
        // runs about 100 ms later.
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.NO_CHAT_RETURN));
        // 稍作延时后再执行返回
        backgroundImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                superOnBackPressed();
            }
        }, 100);
    }

    /**
     * The Runnable calls this instead of onBackPressed, which would send the event and schedule
     * another delayed back.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_appointment_time){
            // After starting the appointment screen, this screen sends the return event and closes
            // through the delayed back.
            AppointmentTimeActivity.start(mContext, userId);
            onBackPressed();
        }
    }

}
