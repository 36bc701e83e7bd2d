/*
 * Shows a recharge-discount notice as a centred row with no portrait, no read state and no bubble,
 * worded from the viewpoint of the side that sent it. The sender sees a sentence naming the
 * receiver. The receiver sees the sender's name followed by a clickable span. Tapping that span
 * reports the click through CallkitRepository, and when the response status is true it opens the
 * recharge screen with the event id. The requesting flag belongs to the provider instance, so
 * every row bound by it shares one in-flight report.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.messagemodel.RechargeDiscountsMessage;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.repository.CallkitRepository;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 充值优惠消息自定义
 **/
public class RechargeDiscountsItemProvider extends BaseMessageItemProvider<RechargeDiscountsMessage> {
    /**
     * True while a click report is in flight. It is set before the request and cleared in both
     * callbacks, so a failed request does not block later clicks.
     */
    public boolean requesting = false;

    public RechargeDiscountsItemProvider() {
        mConfig.showPortrait = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RechargeDiscountsMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Both blocks live in one layout. Each bind sets the visibility of both, so a holder
        // recycled from the other direction never shows both.
        if (uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND)) {
            holder.setVisible(R.id.ll_sender,true);
            holder.setVisible(R.id.ll_receiver,false);
           SpanUtils.with((TextView) holder.getView(R.id.tv_sender))
                    .append(holder.getContext().getString(R.string.txt_you_send_recharge_discounts_to))
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.imkit.R.color.color_cbc8c2))
                    .append(content.getReceiver())
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.sight.R.color.color_c2a38f))
                    .append("！")
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.imkit.R.color.color_cbc8c2))
                    .create();
        } else {
            holder.setVisible(R.id.ll_sender,false);
            holder.setVisible(R.id.ll_receiver,true);
           SpanUtils.with((TextView) holder.getView(R.id.tv_receiver_sender))
                    .append(content.getSender())
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.sight.R.color.color_c2a38f))
                    .append(holder.getContext().getString(R.string.txt_send_you_recharge_discounts))
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.imkit.R.color.color_cbc8c2))
                    .append(holder.getContext().getString(R.string.go_to_view_o))
                    .setClickSpan(ContextCompat.getColor(holder.getContext(), io.rong.sight.R.color.color_c2a38f), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendRechargeClick(holder.getContext(),content.getBloggerId(),content.geteId());
                        }
                    })
                    .append("！")
                    .setForegroundColor(ContextCompat.getColor(holder.getContext(), io.rong.imkit.R.color.color_cbc8c2))
                    .create();
        }

    }

    @Override
    public Spannable getSummarySpannable(Context context, RechargeDiscountsMessage message) {
        return new SpannableString(context.getString(R.string.txt_recharge_discounts_message));
    }

    @Override
    public boolean onItemClick(ViewHolder holder, RechargeDiscountsMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
       // Returns true without doing anything; the only action lives in the inline span.
       return true;
    }

    public final void sendRechargeClick(final Context context, int bloggerId, final String eventId) {
        // ignore further clicks while a request is still running
        if (requesting) {
            return;
        }
        // Set before the call, so a second tap during the request returns early at the check
        // above.
        requesting = true;
        new CallkitRepository().rechargeMsgClick(bloggerId, eventId, new CallkitRepository.OnResultListener<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // If the status is false, the result is dropped without a message: no screen opens
                // and no toast appears, but the flag is still cleared.
                if (bean.isStatu()) {
                    MineRechargeGemActivity.launchWithEventId(context, eventId);
                }
                requesting = false;
            }

            @Override
            public void onError(ApiException e) {
                // Shows the exception's display message as a toast, then clears the flag so the
                // user can tap again.
                WKToast.show(e.getDisplayMessage());
                requesting = false;
            }
        });
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Matches destruct and non-destruct messages alike.
        if (messageContent instanceof RechargeDiscountsMessage) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Creates the holder with the createViewHolder helper, not the manual inflate used by the
        // other providers.
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.layout_recharge_discounts_msg_item);
    }

}
