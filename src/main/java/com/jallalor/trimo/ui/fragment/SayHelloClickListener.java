/*
 * Handles the say-hello button on a blogger row. Nothing happens if the fragment has no activity
 * or is detached. With skipConfirm set, it opens a private RongIM conversation with the user's
 * rongyun id, titled with their nickname. Without it, a confirmation dialog is shown, and its yes
 * button goes to SayHelloDialogListener, which calls the fragment's sendLoveMessage for this user
 * and position.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class SayHelloClickListener implements View.OnClickListener {
    public final HomeMakeFriends3Fragment.BloggerAdapter adapter;
    public final MakeFriendsUserBean.MakeFriendsInfo info;
    public final boolean skipConfirm;
    public final int position;

    public SayHelloClickListener(HomeMakeFriends3Fragment.BloggerAdapter adapter, MakeFriendsUserBean.MakeFriendsInfo makeFriendsInfo, boolean skipConfirm, int position) {
        this.adapter = adapter;
        this.info = makeFriendsInfo;
        this.skipConfirm = skipConfirm;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Every branch below needs the fragment's context, so the click is dropped once the
        // fragment has lost its activity.
        if (adapter.fragment.getActivity() == null || adapter.fragment.isDetached()) {
            return;
        }
        String rongyunId = info.getRongyun_id();
        if (skipConfirm) {
            String nickname = info.getNickname();
            RongIM.getInstance().startConversation(adapter.fragment.getContext(), Conversation.ConversationType.PRIVATE, rongyunId, nickname, 0);
        } else {
            // The dialog texts come from string resources. The listener gets this object, so the
            // confirm step can reach the same adapter, user and position.
            new CommonDialog(adapter.fragment.getContext())
                    .setTitle(adapter.fragment.getContext().getString(R.string.prompt_description))
                    .setContent(adapter.fragment.getContext().getString(R.string.are_you_sure_i_just_want_to_say_hello_to_see_you_again))
                    .setNoTxt(adapter.fragment.getContext().getString(R.string.cancel))
                    .setYesTxt(adapter.fragment.getContext().getString(R.string.one_say_hello))
                    .setClickListener(new SayHelloDialogListener(this)).show();
        }
    }
}
