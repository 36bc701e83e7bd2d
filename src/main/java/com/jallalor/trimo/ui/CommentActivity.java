/*
 * Hosts a CommentView for writing a comment to one user. startCommentActivity puts the hint and
 * target user id into the intent, and initData reads them back under the same keys. Sending posts
 * a SEND_COMMENT event carrying the text and user id. The screen closes when the view is dismissed
 * or the keyboard hides, and it posts CANCEL_COMMENT unless a comment was sent. initView registers
 * the keyboard listener, and onDestroy unregisters it.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.commentview.CommentView;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.KeyBoardUtil2;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

public class CommentActivity extends BaseAsyncActivity {

    public CommentView commentView;
    public String hint;
    /**
     * 0 when the intent has no to_user_id extra.
     */
    public int toUserId;

    /**
     * Last keyboard height reported; it stays 0 until the keyboard first opens.
     */
    public int keyBoardHeight;

    @Override
    public int setContentView() {
        return R.layout.layout_comment;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Lets ImmersionBar adjust the layout when the soft keyboard shows.
        mImmersionBar.keyboardEnable(true);

        // This call already runs init once; the final init applies the navigation-bar settings
        // too.
        setStatusBarDarkFont(true);

        // Only on devices that support dark navigation icons does the bar turn white with dark
        // icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hint = getIntent().getStringExtra("hint");
        toUserId = getIntent().getIntExtra("to_user_id", 0);
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void startCommentActivity(Context context, String hint, int toUserId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("hint", hint);
        intent.putExtra("to_user_id", toUserId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        commentView = findViewById(R.id.comment_view);
        commentView.setOnSendListener(new CommentView.SendListener() {
            @Override
            public void send(String commentConent) {
                EventBusEntity entity = new EventBusEntity();
                entity.commentConent = commentConent;
                entity.userid = toUserId;
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_COMMENT, entity));
            }
        });
        commentView.setOnDismissListener(new CommentView.DismissListener() {
            @Override
            public void onDismiss(boolean isSend) {
                closeComment(isSend);
            }
        });
        // Shows the view with the hint passed in and an empty second argument.
        commentView.show(
                hint,
                "");

        // 键盘收起时关闭评论框
        KeyBoardUtil2.registerKeyboardHeightListener(this, new KeyBoardUtil2.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                L.e("KeyboardHeight", "KeyboardHeight = " + height);
                // An initial 0 is ignored because no height has been stored yet. Example: reports
                // 0, 800, 0 leave keyBoardHeight at 0, set it to 800, then close the screen as not
                // sent.
                if (keyBoardHeight > 0 && height == 0) {
                    closeComment(false);
                } else {
                    keyBoardHeight = height;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the listener does not outlive this activity.
        KeyBoardUtil2.unregisterKeyboardHeightListener(this);
    }

    public void closeComment(boolean isSend) {
        // A send already emitted SEND_COMMENT, so CANCEL_COMMENT is posted only when nothing was
        // sent.
        if (!isSend) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CANCEL_COMMENT));
        }
        // Uses the parent's back handling to finish the screen.
        super.onBackPressed();
    }

    /**
     * 设置状态栏字体是否为深色
     *
     * @param isDarkFont 是否深色字体
     */
    public void setStatusBarDarkFont(boolean isDarkFont) {
        // Does nothing while mImmersionBar is unset, before initImmersionBar runs.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }
}
