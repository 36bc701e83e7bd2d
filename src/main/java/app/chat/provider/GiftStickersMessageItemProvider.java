/*
 * Renders a prop or sticker gift as a centered chat row with no portrait and no bubble, and routes
 * taps on received gifts. Binding looks up the message's prop id in the locally stored config
 * through SaveJsonUtil to get the model name, icon and title. It picks the other party's name by
 * message direction and shows one of two footers by direction. The click handler looks up the same
 * config and, by its model value, posts an EventBus event or opens MyDressActivity on a tab index.
 * Only non-destructing GiftStickersMessage content is claimed.
 */
package app.chat.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.rongim.messagemodel.GiftStickersMessage;
import com.jallalor.trimo.ui.mine.MyDressActivity;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GiftStickersMessageItemProvider extends BaseMessageItemProvider<GiftStickersMessage> {

    /**
     * These config flags are set once per provider instance, before any bind.
     */
    public GiftStickersMessageItemProvider() {
        mConfig.showPortrait = false;//设置是否显示头像
        mConfig.centerInHorizontal = true;//设置消息展示时是否居中
    }

    /**
     * Runs on each bind of a recycled holder, so every view touched here is reset or rewritten; a
     * field left alone would keep the previous message's data.
     */
    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GiftStickersMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isSelf = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        RoundTextView rtv_name = holder.getView(R.id.rtv_name);
        ImageView iv_emoji_icon = holder.getView(R.id.iv_emoji_icon);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_gift_sent_successfully = holder.getView(R.id.tv_gift_sent_successfully);
        TextView tv_view_now = holder.getView(R.id.tv_view_now);

        String from_name = content.getFrom_name();
        String to_name = content.getTo_name();

        // name is the other party: the sender's name on a received message, the recipient's name
        // on one this user sent.
        String name = from_name;
        if (isSelf) {
            name = to_name;
        }

        int prop_num = content.getProp_num();

        String prop_id = content.getProp_id();
        // With an empty prop id or no matching config, the name, icon and title are left blank.
        // The count and footers are written on every bind.
        rtv_name.setText("");
        // The icon and title views are null-checked, so the layout may omit them; rtv_name and
        // tv_number are used without a check.
        if (iv_emoji_icon != null) {
            iv_emoji_icon.setImageDrawable(null);
        }
        if (tv_title != null) {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(prop_id)) {
            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(BaseApplication.getContext(), prop_id);
            if (propConfById != null) {
                String modelName = propConfById.getModelName(BaseApplication.getContext());
                rtv_name.setText(modelName);
                String icon = propConfById.getIcon();
                String propname = propConfById.getPropname();
                if (iv_emoji_icon != null && !TextUtils.isEmpty(icon)) {
                    GlideImageLoad.loadNormalPicture(holder.itemView.getContext(), icon, iv_emoji_icon);
                }
                if (tv_title != null && !TextUtils.isEmpty(propname)) {
                    // Picks a "you sent" or "someone sent" string and fills it with the other
                    // party's name and the model name followed by the prop name in 「」 brackets,
                    // e.g. model name X and prop name Y give X「Y」.
                    tv_title.setText(BaseApplication.getInstance().getString(isSelf ? R.string.you_send_s_s_emoji_s : R.string.s_send_s_emoji_s, name, modelName + "「" + propname + "」"));
                }
            }
        }

        // A prop_num of 3 shows as "x3"; the count is written even when the config lookup failed.
        tv_number.setText("x" + prop_num);

        // Exactly one footer shows: the sent-successfully line on outgoing messages, the view-now
        // prompt on incoming ones.
        CommonHelper.setViewVisibility(tv_gift_sent_successfully, isSelf ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(tv_view_now, !isSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    public Spannable getSummarySpannable(Context context, GiftStickersMessage content) {
        // The summary is a fixed string and ignores the message content.
        return new SpannableString(context.getString(R.string._gift_emoticons_));
    }

    /**
     * Only received messages react to a tap, and the method returns false on every path.
     */
    @Override
    public boolean onItemClick(ViewHolder holder, GiftStickersMessage content, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        boolean isSelf = uiMessage.getMessage().getMessageDirection().equals(Message.MessageDirection.SEND);
        if (isSelf) {
            //如果是发送者则什么都不做
            return false;
        }

        // Fetched before the lookup and passed to MyDressActivity.start without a null check.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        String prop_id = content.getProp_id();
        // Unlike bind, prop_id is not checked for emptiness first; a null config means the tap
        // does nothing.
        EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(BaseApplication.getContext(), prop_id);
        if (propConfById != null) {
            int model = propConfById.getModel();
            // Model 1 opens the prop dialog; model 2 and each of 4 through 10 post the same
            // open-gift-dialog event.
            if (model == 1) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_PROP_DIALOG));
            } else if (model == 2) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_GIFT_DIALOG));
            } else if (model == 4 || model == 5 || model == 6 || model == 7 || model == 8 || model == 9 || model == 10) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_GIFT_DIALOG));
            } else {
                //打开我的装扮界面的对应标签页
                if (model == 1000) {
                    MyDressActivity.start(topActivity, 0);
                } else if (model == 2000) {
                    MyDressActivity.start(topActivity, 1);
                } else if (model == 3000) {
                    MyDressActivity.start(topActivity, 2);
                } else if (model == 4010) {
                    MyDressActivity.start(topActivity, 3);
                } else if (model == 4020) {
                    MyDressActivity.start(topActivity, 4);
                } else if (model == 4030) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_EMOJI_FRAME, content.getProp_id()));
                }
            }
        }

        return false;
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Destructing messages are not claimed by this provider.
        if (messageContent instanceof GiftStickersMessage && !messageContent.isDestruct()) {
            return true;
        }
        return false;
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {


        // Inflated with attachToRoot false so the list adapter, not the inflater, attaches the row
        // to parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_translate_gift_stickers_message_item, parent, false);

        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public boolean showBubble() {
        return false;
    }
}
