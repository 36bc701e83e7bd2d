/*
 * Entry screen for a live room. It reads a room ID from a text field and opens LiveActivity as
 * broadcaster or as audience, depending on which button was tapped. Both buttons trim the input
 * and check it for empty in the same way before launching.
 */
package com.jallalor.livekit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.jallalor.yyhj_lib.BaseActivity;

public class LiveRouteActivity extends BaseActivity {
    /**
     * Bound in initView and read on every click, so initView must run before any click is handled.
     */
    public EditText roomIdEditText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveRouteActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setTitleText("live");
        roomIdEditText = (EditText) findViewById(R.id.et_room_id);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_route_room;
    }

    /**
     * Dispatches on the view ID, and any other ID does nothing. Because the input is trimmed,
     * whitespace-only text counts as empty, so only a toast is shown and no LiveActivity starts.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_start_live) {
            String roomId = roomIdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(roomId)) {
                Toast.makeText(this, "请输入直播房间 ID", Toast.LENGTH_SHORT).show();
                return;
            }
            //以主播或观众角色进入互动直播
            LiveActivity.startLiveActivity(this,
                    roomId,
                    RCRTCLiveRole.BROADCASTER.getType(),
                    1);
        } else if (v.getId() == R.id.btn_join_live) {
            String roomId = roomIdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(roomId)) {
                Toast.makeText(this, "请输入直播房间 ID", Toast.LENGTH_SHORT).show();
                return;
            }
            //以主播或观众角色进入互动直播
            LiveActivity.startLiveActivity(this,
                    roomId,
                    RCRTCLiveRole.AUDIENCE.getType(),
                    1);
        }
    }
}
