/*
 * Binds the matched local contacts, at most three, to rows showing the portrait and a nickname
 * with the first occurrence of the search keyword colored. Each row gets a
 * SearchContactClickListener that opens a private chat. It reads the matched list and the keyword
 * from the activity through its static accessors.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.ConversationBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SearchContactsAdapter extends CommonAdapter<ConversationBean.ConversationItemBean> {

    public final MessageListSearchActivity activity;

    public SearchContactsAdapter(MessageListSearchActivity searchActivity, Context context,
                           int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = searchActivity;
    }

    @Override
    public void convert(ViewHolder holder,
                           ConversationBean.ConversationItemBean bean,
                           int position) {
        RoundImageView roundImageView = (RoundImageView) holder.getView(R.id.riv_avatar);
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        View lineView = holder.getView(R.id.line);
        // The divider is hidden, keeping its space, when only one contact matched.
        CommonHelper.setViewVisibility(lineView,
                MessageListSearchActivity.getMatchedContacts(activity).size() == 1? View.INVISIBLE : View.VISIBLE);
        String portraitUrl = bean.getPortraitUrl();
        GlideImageLoad.loadHeadImage(activity.getApplicationContext(), portraitUrl, roundImageView);
        String nickname = bean.getNickname();
        SpannableString nicknameSpannableString = new SpannableString(nickname);
        try {
            // Colors only the first occurrence; the nickname "Lily Chen" with the keyword "Chen"
            // gives start 5 and end 9. Rows reach here only after contains matched the same
            // keyword, so start is normally non-negative. If setSpan throws, the empty catch
            // leaves the nickname uncolored.
            int start = nickname.indexOf(MessageListSearchActivity.getSearchKeyword(activity));
            int end = start + MessageListSearchActivity.getSearchKeyword(activity).length();
            nicknameSpannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_c2a38f)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        textView.setText(nicknameSpannableString);
        holder.setOnClickListener(R.id.ll_item,
                new SearchContactClickListener(this, bean));
    }

    /**
     * Gives SearchContactClickListener the context for starting the chat.
     */
    public static Context getAdapterContext(SearchContactsAdapter contactsAdapter) {
        return contactsAdapter.mContext;
    }
}
