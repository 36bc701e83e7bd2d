/*
 * Renders a recharge or monthly-card promotion card and routes taps to a payment flow. The
 * message's type field drives all three outputs: type 0 selects the top-up discount background,
 * title and summary, and any other value selects the monthly-card versions. Taps depend on the
 * stored country: for TW only type 0 posts an event, and for any other country one of two
 * commerce-pay events is posted by type. No portrait, bubble or read state is shown.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class InviteToRechargeMessageItemProvider extends BaseMessageItemProvider<InviteToRechargeMessage> {

    public InviteToRechargeMessageItemProvider() {
        mConfig.showPortrait = false;//设置是否显示头像
        mConfig.showReadState = false;//设置消息是否显示已读状态
        mConfig.showContentBubble = false;//设置是否显示内容气泡
        mConfig.centerInHorizontal = false;//设置消息展示时是否居中
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, InviteToRechargeMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        content.getContent();
        boolean isSelf = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        ConstraintLayout cl_item = holder.getView(R.id.cl_item);
        TextView tv_title = holder.getView(R.id.tv_title);
        int type = content.getType();
        // Every non-zero type, not only 1, gets the monthly-card background and title.
        cl_item.setBackgroundResource(type == 0 ? R.drawable.chat_about_rechange_bg : R.drawable.chat_about_rechange_commerce_pay_bg);
        tv_title.setText(BaseApplication.getInstance().getString(type == 0 ? R.string.vip_top_up_discount : R.string.vip_monthly_card_purchase));

    }

    @Override
    public Spannable getSummarySpannable(Context context,  InviteToRechargeMessage content) {
        // The summary follows the same type 0 versus non-zero split, using the bracketed string
        // variants.
        return new SpannableString(context.getString(content.getType() == 0 ? R.string.vip_top_up_discount_bracket : R.string.vip_monthly_card_purchase_bracket));

    }

    @Override
    public boolean onItemClick(ViewHolder holder, InviteToRechargeMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        int type = content.getType();
        // The country comes from stored account settings and is compared case-insensitively, so
        // "tw" and "TW" both take the first branch; a null country takes the else branch because
        // equalsIgnoreCase returns false for null.
        String country = SharedManager.getInstance(BaseApplication.getContext()).getCountry();
        if ("TW".equalsIgnoreCase(country)) {
            //台湾用户点击充值折扣时
            if (type == 0) {
                // Any type other than 0 does nothing for this country.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_RECHANGE_MIFAPAY_PAY));
            }
        } else {
            // Type 0 opens the commerce-pay recharge and any other type the monthly-card commerce
            // pay.
            EventBusUtils.sendEvent(new EventBusEvent<>(type == 0 ? EventBusConfig.OPEN_RECHANGE_COMMERCE_PAY : EventBusConfig.OPEN_MONTH_CARD_RECHANGE_COMMERCE_PAY));
        }

        // Returns false on every path.
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // A destructing message is not claimed by this provider.
        if (messageContent instanceof InviteToRechargeMessage && !messageContent.isDestruct()) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the list adapter attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_invite_to_recharge_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        return false;
    }
}
