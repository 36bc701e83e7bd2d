/*
 * Click handler for a dynamic's comment button: unless ClickToJudgeUtil.judgmentIsUnlock returns
 * true, it stores the dynamic id on the adapter's fragment, marks the fragment as awaiting a
 * comment, then opens CommentActivity with a prompt string and the owner id.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;

public class CommentClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final SquareDynamicBean val$squareDynamicBean;

    public CommentClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        if(!ClickToJudgeUtil.judgmentIsUnlock(DynamicAdapter.getContext(this.this$1), "")) {
            // The fragment holds a single pending id, so a later click on another dynamic
            // overwrites an earlier one.
            this.this$1.fragment.commentDynamicId = this.val$squareDynamicBean.getId();
            this.this$1.fragment.awaitingComment = true;
            CommentActivity.startCommentActivity(DynamicAdapter.getContext(this.this$1), this.this$1.fragment.getString(R.string.add_comment_ddd), this.val$squareDynamicBean.getOwner_id());
        }

    }
}
