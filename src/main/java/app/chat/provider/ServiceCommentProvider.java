/*
 * Renders a customer-service rating invitation as a chat item with no portrait, read state, bubble
 * or horizontal centering. Binding fills the avatar, nickname and time from the message. It then
 * shows a rate-now link only when DateUtil.isSameDay accepts the message time against the current
 * time. Tapping the link posts an END_CUSTOMER_SERVICE event that carries the bind-time timestamp,
 * unless the signed-in account is the stored customer-service account.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Calendar;
import java.util.List;

/**
 * 客服评价邀请
 */
public class ServiceCommentProvider extends BaseMessageItemProvider<ServiceCommentMessage> {

    public ServiceCommentProvider() {
        // The local name points at the inherited config object, so the flags set below change this
        // provider's own settings.
        MessageItemProviderConfig mConfig = this.mConfig;
        mConfig.showPortrait = false;
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = false;
    }

    @Override
    public boolean showBubble() {
        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Messages flagged as destruct are rejected, so only ordinary rating invitations match
        // this provider.
        if (messageContent instanceof ServiceCommentMessage && !messageContent.isDestruct())
            return true;
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false; the parent only supplies layout params, and
        // the ViewHolder wraps the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_service_comment_message_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean onItemClick(ViewHolder holder, ServiceCommentMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Returns false for every tap on the item; the rate-now link handles its own clicks
        // through the listener set in bind.
        return false;
    }


    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ServiceCommentMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isMine = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        RoundImageView riv_avatar = holder.getView(R.id.riv_customer_service_avatar);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_rate_now = holder.getView(R.id.tv_rate_now);

        String avatar = content.getAvatar();
        String name = content.getNickname();
        String time = content.getTime();
        // With an empty avatar URL the image view is cleared.
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageLoad.loadHeadImage(BaseApplication.getInstance().getApplicationContext(), avatar, riv_avatar);
        } else {
            riv_avatar.setImageDrawable(null);
        }
        tv_name.setText(name);
        tv_time.setText(time);

        // Current local time as year/month/day hour:minute with zero-padded fields. Calendar
        // months start at 0, hence the +1, so the ninth month prints as 09.
        Calendar calendar = Calendar.getInstance();
        String currentDateCH = String.format("%d/%02d/%02d %02d:%02d", calendar.get(Calendar.YEAR),(calendar.get(Calendar.MONTH) + 1) , calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));


        // Computed once per bind. The link's visibility and the click check both use this value,
        // so a row bound before midnight keeps its state until it is rebound.
        boolean isToday = DateUtil.isSameDay(time,currentDateCH);
        CommonHelper.setViewVisibility(tv_rate_now, isToday ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one left by the previous message
        // shown in a recycled row.
        tv_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the signed-in user's id with the stored customer-service id; when they
                // are equal, the tap does nothing.
                if (!SharedManager.getInstance(BaseApplication.getInstance()).getRongId().equals(OtherManager.getInstance(BaseApplication.getInstance()).getCustomerRongyunid())) {//客服自己不能评价
                    if (isToday){
                        //评价
                        EventBusEvent event = new EventBusEvent<String>(EventBusConfig.END_CUSTOMER_SERVICE, currentDateCH);
                        // The event payload is currentDateCH as formatted at bind time, not the
                        // moment of the tap.
                        EventBusUtils.sendEvent(event);
                    }
                }

            }
        });


    }

    @Override
    public Spannable getSummarySpannable(Context context, ServiceCommentMessage stickerMessage) {
        // The summary is the same fixed string resource for every invitation; no message field is
        // used.
        SpannableString spannableString = new SpannableString(context.getString(R.string.invitation_evaluation));
        return spannableString;
    }

}
