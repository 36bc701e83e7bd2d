/*
 * Renders a reply to a user's status as a text message item. The item can show a quoted status
 * card, a direction label, reply text with links and custom colors, an optional custom bubble,
 * translation state and a mask for content flagged illegal. Text spans are built once per
 * UiMessage and cached on it. TextViewUtils may later deliver a replacement through
 * StatusTextCallback, which posts a StatusTextRefresher that reapplies the text only if the row's
 * tag still holds the same message id. Keys of messages the user chose to reveal are stored as a
 * JSON list in OtherManager, and one list instance is shared by the bind, the reveal click and the
 * refresher.
 */
package app.chat.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dmw.lib.ninepatch.NinePatchDrawableFactory;
import com.dmw.lib.ninepatch.PatchStretchBean;
import com.jallalor.trimo.rongim.messagemodel.StatusMessage;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.text.TextUtilsCompat;
import androidx.core.content.ContextCompat;

public class StatusMessageProvider extends BaseMessageItemProvider<StatusMessage> {

    public StatusMessageProvider() {
        // Only read state is turned on; showContentBubble keeps its inherited value and decides
        // whether bind applies a bubble.
        mConfig.showReadState = true;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_status_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(final ViewHolder holder, ViewHolder parentHolder, final StatusMessage content, final UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        RoundConstraintLayout rcl_status = holder.getView(R.id.rcl_status);
        RoundImageView riv_avatar = holder.getView(R.id.riv_avatar);
        TextView tv_nick_name = holder.getView(R.id.tv_nickname);
        TextView tv_status_text = holder.getView(R.id.tv_status_text);
        TextView tv_status_send = holder.getView(R.id.tv_status_send);
        CommonHelper.setViewVisibility(tv_status_send, View.VISIBLE);
        final TextView contentTextView = holder.getView(io.rong.sight.R.id.rc_text);
        final TextView translatedTextView = holder.getView(io.rong.sight.R.id.rc_translated_text);
        final ProgressBar progressBar = holder.getView(io.rong.sight.R.id.rc_pb_translating);

        // When checkViewsValid rejects the three views, bind logs and returns early, so nothing
        // below runs and the row keeps whatever it showed before.
        if (!checkViewsValid(contentTextView, translatedTextView, progressBar)) {
            RLog.e("BaseMessageItemProvider", "checkViewsValid error," + uiMessage.getObjectName());
            return;
        }
        String avatarUrl = content.getAvatar();
        String name = content.getNickname();
        String statusText = content.getStatusText();
        // An empty status text hides the whole quoted card; the avatar, nickname and status text
        // are set only when the card is shown.
        if (TextUtils.isEmpty(statusText)) {
            CommonHelper.setViewVisibility(rcl_status, View.GONE);
        } else {
            CommonHelper.setViewVisibility(rcl_status, View.VISIBLE);
            GlideImageLoad.loadHeadImage(BaseApplication.getInstance().getApplicationContext(), avatarUrl, riv_avatar);
            tv_nick_name.setText(name);
            tv_status_text.setText(statusText);
        }

        boolean isMine = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        // The label depends on direction: one string for replies the user sent, another for
        // replies received.
        tv_status_send.setText(BaseApplication.getInstance().getString(isMine ? R.string.you_reply_his_state : R.string.ta_reply_your_state));


        // Keys of flagged messages the user already revealed, stored as JSON. An empty value or a
        // null parse result leaves an empty list, so every flagged message starts masked.
        String illegalMessageIdsJson = OtherManager.getInstance(holder.getContext()).getIllegalMessageIdsJson();

        List<String> illegalList = null;
        if (!TextUtils.isEmpty(illegalMessageIdsJson))
            illegalList = GsonUtils.getListFromGson2(illegalMessageIdsJson, String.class);

        if (illegalList == null)
            illegalList = new ArrayList<>();

        // 富文本
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            // Layout direction 1 is right-to-left; in that case the text aligns to the view's end.
            contentTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
        }
        // The message id in the tag lets StatusTextRefresher tell whether this possibly recycled
        // view still shows the same message when a late update arrives.
        contentTextView.setTag(uiMessage.getMessageId());
        // Spans are built only on the first bind of a UiMessage. Later binds reuse the cached
        // spannable, so a changed color setting affects only newly built text.
        if (uiMessage.getContentSpannable() == null) {
            SpannableStringBuilder spannableString = TextViewUtils.getSpannable(content.getContent(), new StatusTextCallback(this, uiMessage, contentTextView, content, illegalList, holder));
            if (isMine) {
                // Sent text takes the color mapped to the signed-in user's id, and received text
                // takes the color mapped to the conversation target id. Color.parseColor throws
                // IllegalArgumentException if a stored value is not a valid color string.
                if (!TextUtils.isEmpty(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId())))
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId()))), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (!TextUtils.isEmpty(targetTextColor.get(uiMessage.getTargetId())))
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(targetTextColor.get(uiMessage.getTargetId()))), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            uiMessage.setContentSpannable(spannableString);
        }
        contentTextView.setText(uiMessage.getContentSpannable());
        // The link handler first offers the link to a registered ConversationClickListener and
        // stops if that listener handles it. Otherwise it opens links starting with http in the
        // web activity and returns false for all other links.
        contentTextView.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                boolean isDealt = false;
                ConversationClickListener listener =
                        RongConfigCenter.conversationConfig().getConversationClickListener();
                if (listener != null) {
                    isDealt = listener.onMessageLinkClick(holder.getContext(), link, uiMessage.getMessage());
                }
                if (isDealt) {
                    return true;
                }
                String lowerLink = link.toLowerCase();
                if (lowerLink.startsWith("http") || lowerLink.startsWith("https")) {
                    RouteUtils.routeToWebActivity(contentTextView.getContext(), link);
                    isDealt = true;
                }
                return isDealt;
            }
        }));
        // Taps on the text are forwarded to the parent view, so the row's own click handling still
        // fires even though the movement method is set on the text.
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent pt = v.getParent();
                if (pt instanceof View) ((View) pt).performClick();
            }
        });

        // The view's base text color uses the same lookup as the spans. Without a stored color,
        // sent text is white and received text uses color_808275.
        if (isMine) {
            if (!TextUtils.isEmpty(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId()))) {
                contentTextView.setTextColor(Color.parseColor(myTextColor.get(SharedManager.getInstance(holder.getContext()).getRongId())));
            } else {
                contentTextView.setTextColor(ContextCompat.getColor(holder.getContext(), isMine ? io.rong.sight.R.color.white : io.rong.sight.R.color.color_808275));
            }

        } else if (!TextUtils.isEmpty(targetTextColor.get(uiMessage.getTargetId()))) {
            contentTextView.setTextColor(Color.parseColor(targetTextColor.get(uiMessage.getTargetId())));
        } else {
            contentTextView.setTextColor(ContextCompat.getColor(holder.getContext(), isMine ? io.rong.sight.R.color.white : io.rong.sight.R.color.color_808275));
        }

        // With bubbles enabled, a stored nine-patch file for the sender's side replaces the
        // default left or right bubble. Both sides build it with the same fixed stretch ranges,
        // origin size, padding and density.
        if (mConfig.showContentBubble) {
            if (isMine) {
                String myBubbleFile = myBubbleFilePath.get(SharedManager.getInstance(holder.getContext()).getRongId());
                if (!TextUtils.isEmpty(myBubbleFile))
                    contentTextView.setBackground(new NinePatchDrawableFactory(holder.getContext()).setDrawableFile(new File(myBubbleFile)).setHorizontalStretchBean(new PatchStretchBean(43, 44)).setVerticalStretchBean(new PatchStretchBean(43, 44)).setOriginSize(94, 94).setPadding(new Rect(47, 36, 58, 52)).setBitmapMapInDensity(4).setHorizontalMirror(false).buildFromFile());
                else
                    holder.setBackgroundRes(io.rong.sight.R.id.rc_text, isMine ? io.rong.sight.R.drawable.rc_ic_bubble_right : io.rong.sight.R.drawable.rc_ic_bubble_left);
            } else {
                String targetBubbleFile = targetBubbleFilePath.get(uiMessage.getTargetId());
                if (!TextUtils.isEmpty(targetBubbleFile))
                    contentTextView.setBackground(new NinePatchDrawableFactory(holder.getContext()).setDrawableFile(new File(targetBubbleFile)).setHorizontalStretchBean(new PatchStretchBean(43, 44)).setVerticalStretchBean(new PatchStretchBean(43, 44)).setOriginSize(94, 94).setPadding(new Rect(47, 36, 58, 52)).setBitmapMapInDensity(4).setHorizontalMirror(false).buildFromFile());
                else
                    holder.setBackgroundRes(io.rong.sight.R.id.rc_text, isMine ? io.rong.sight.R.drawable.rc_ic_bubble_right : io.rong.sight.R.drawable.rc_ic_bubble_left);
            }
        }

        // 5: translation finished, 2: translating
        if (uiMessage.getTranslateStatus() == 5 && !TextUtils.isEmpty(uiMessage.getTranslatedContent())) {
            // This branch is reached only for status 5 with non-empty translated text; status 5
            // with empty text falls through to the branches below.
            translatedTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            translatedTextView.setText(uiMessage.getTranslatedContent());
            holder.setBackgroundRes(io.rong.sight.R.id.rc_translated_text, isMine ? io.rong.sight.R.drawable.rc_ic_translation_bubble_right : io.rong.sight.R.drawable.rc_ic_translation_bubble_left);
        } else if (uiMessage.getTranslateStatus() == 2) {
            translatedTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            translatedTextView.setVisibility(View.GONE);
            holder.setBackgroundRes(io.rong.sight.R.id.rc_pb_translating, isMine ? io.rong.sight.R.drawable.rc_ic_translation_bubble_right : io.rong.sight.R.drawable.rc_ic_translation_bubble_left);
        } else {
            // Any other status clears the text, visibility and background, so a recycled row shows
            // no stale translation.
            translatedTextView.setText(null);
            translatedTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            translatedTextView.setBackground(null);
        }

        // Sent messages anchor all three views to the parent's end and received messages to its
        // start; each view needs ConstraintLayout params.
        setDirection(contentTextView, isMine);
        setDirection(translatedTextView, isMine);
        setDirection(progressBar, isMine);
        LinearLayout ll_illegality = holder.getView(io.rong.sight.R.id.ll_illegality);
        boolean isIllegal = false;
        // A message counts as flagged only when its extra string contains illegal=1; a null or
        // empty extra is never flagged.
        if (!TextUtils.isEmpty(content.getExtra()) && content.getExtra().contains("illegal=1")) {
            isIllegal = true;
        }
        final boolean finalIsIllegal = isIllegal;
        final List<String> finalIllegalList = illegalList;
        // The key joins the target id and message id with no separator, so target abc with message
        // 12 gives abc12. Unflagged or already revealed messages show the cached spans, while
        // flagged ones show six asterisks and the notice.
        if(finalIllegalList.contains(uiMessage.getTargetId() + uiMessage.getMessageId()) || !finalIsIllegal){
            CommonHelper.setViewVisibility(ll_illegality, View.GONE);
            contentTextView.setText(uiMessage.getContentSpannable());
        }else{
            CommonHelper.setViewVisibility(ll_illegality, View.VISIBLE);
            contentTextView.setText("******");
        }
        // Revealing restores the cached spans and hides the notice. When the key is new, it is
        // appended to the shared list and the whole list is saved as JSON, so later binds and the
        // refresher keep the message revealed.
        holder.setOnClickListener(io.rong.sight.R.id.tv_illegality_view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentTextView.setText(uiMessage.getContentSpannable());
                CommonHelper.setViewVisibility(ll_illegality, View.GONE);
                if (!finalIllegalList.contains(uiMessage.getTargetId() + uiMessage.getMessageId())) {
                    finalIllegalList.add(uiMessage.getTargetId() + uiMessage.getMessageId());
                    OtherManager.getInstance(holder.getContext()).setIllegalMessageIdsJson(GsonUtils.toJson(finalIllegalList));
                }
            }
        });

    }

    @Override
    public Spannable getSummarySpannable(Context context, StatusMessage stickerMessage) {
        // The summary is a fixed status-reply string; the reply text is not included.
        SpannableString spannableString = new SpannableString(context.getString(R.string.status_reply));
        return spannableString;
    }

    @Override
    public boolean onItemClick(ViewHolder holder, StatusMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returns false for every tap on the item; links and text taps are handled by the
        // listeners set in bind.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Messages flagged as destruct are rejected, so only ordinary status replies use this
        // layout.
        if (messageContent instanceof StatusMessage && !messageContent.isDestruct())
            return true;
        return false;
    }

    /**
     * The view must have ConstraintLayout.LayoutParams, or the cast throws ClassCastException.
     * isMine sets endToEnd to PARENT_ID and startToStart to UNSET; the other side is the reverse.
     */
    public final void setDirection(View view, boolean isMine) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        if (isMine) {
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        }
        // Setting the params again makes the view request a new layout with the changed
        // constraints.
        view.setLayoutParams(layoutParams);
    }

    @Override
    public boolean showBubble() {
        // The framework bubble stays off; when bubbles are used, bind sets the background on the
        // text view itself.
        return false;
    }
}
