/*
 * Turns a MultiCallEndMessage into a notification line that says how a group call ended. Each bind
 * maps the disconnect reason, together with the media type, to one string resource. Conversation
 * previews use a coarser mapping: only NO_RESPONSE has its own wording, and every other reason
 * falls back to a plain audio or video label. In both paths, a media type other than AUDIO or
 * VIDEO produces an empty string.
 */
package app.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.trimo.R;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.MultiCallEndMessage;
import io.rong.imkit.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class MultiCallEndItemProvider extends BaseNotificationMessageItemProvider<MultiCallEndMessage> {
    public MultiCallEndItemProvider() {
    }

    @Override
    public boolean isMessageViewType(MessageContent messageContent) {
        // Matches every MultiCallEndMessage and has no destruct check, unlike the chat-bubble
        // providers.
        if (messageContent instanceof MultiCallEndMessage) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the app's R, but bind looks up the text view by an id from
        // io.rong.sight.R, so that id has to exist in this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_voip_msg_multi_call_end, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder,
                                                MultiCallEndMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        Context context = holder.getContext();
        // Starts empty, and setText always runs, so a combination that matches no case shows a
        // blank line instead of old text from a recycled holder.
        String text = "";
        RongCallCommon.CallDisconnectedReason reason = message.getReason();
        IRongCoreEnum.MediaType mediaType = message.getMediaType();
        // Reasons are tested in this order: another device accepted, hang-up by either side,
        // rejection by either side, service not opened or remote engine unsupported, cancel, and
        // then any other reason. For example, REMOTE_REJECT with VIDEO fails the first two tests
        // and sets rc_voip_video_refuse.
        if (reason == RongCallCommon.CallDisconnectedReason.OTHER_DEVICE_HAD_ACCEPTED) {
            text = context.getResources().getString(R.string.rc_voip_call_other);
        } else {
            if (reason != RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP && reason != RongCallCommon.CallDisconnectedReason.HANGUP) {
                if (reason != RongCallCommon.CallDisconnectedReason.REMOTE_REJECT && reason != RongCallCommon.CallDisconnectedReason.REJECT) {
                    // The engine case and the other-device case are the only outcomes that ignore
                    // the media type.
                    if (reason != RongCallCommon.CallDisconnectedReason.SERVICE_NOT_OPENED && reason != RongCallCommon.CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED) {
                        if (reason == RongCallCommon.CallDisconnectedReason.CANCEL) {
                            if (mediaType == IRongCoreEnum.MediaType.AUDIO) {
                                text = context.getResources().getString(R.string.rc_voip_audio_cancel);
                            } else if (mediaType == IRongCoreEnum.MediaType.VIDEO) {
                                text = context.getResources().getString(R.string.rc_voip_video_cancel);
                            }
                        } else if (mediaType == IRongCoreEnum.MediaType.AUDIO) {
                            text = context.getResources().getString(R.string.rc_voip_audio_no_response);
                        } else if (mediaType == IRongCoreEnum.MediaType.VIDEO) {
                            text = context.getResources().getString(R.string.rc_voip_video_no_response);
                        }
                    } else {
                        text = context.getResources().getString(R.string.rc_voip_engine_notfound);
                    }
                } else if (mediaType == IRongCoreEnum.MediaType.AUDIO) {
                    text = context.getResources().getString(R.string.rc_voip_audio_refuse);
                } else if (mediaType == IRongCoreEnum.MediaType.VIDEO) {
                    text = context.getResources().getString(R.string.rc_voip_video_refuse);
                }
            } else if (mediaType == IRongCoreEnum.MediaType.AUDIO) {
                text = context.getResources().getString(R.string.rc_voip_audio_ended);
            } else if (mediaType == IRongCoreEnum.MediaType.VIDEO) {
                text = context.getResources().getString(R.string.rc_voip_video_ended);
            }
        }

        TextView txtMsg = holder.getView(io.rong.sight.R.id.rc_msg);
        txtMsg.setText(text);
    }

    @Override
    public Spannable getSummarySpannable(Context context,MultiCallEndMessage message) {
        String content = "";

        // Unlike bind, the summary singles out only NO_RESPONSE. A hang-up, a rejection or a
        // cancel all summarise as the generic audio or video label.
        if (message.getReason() == RongCallCommon.CallDisconnectedReason.NO_RESPONSE) {
            if (message.getMediaType() == IRongCoreEnum.MediaType.AUDIO) {
                content = context.getResources().getString(R.string.rc_voip_audio_no_response);
            } else if (message.getMediaType() == IRongCoreEnum.MediaType.VIDEO) {
                content = context.getResources().getString(R.string.rc_voip_video_no_response);
            }
        } else {
            if (message.getMediaType() == IRongCoreEnum.MediaType.AUDIO) {
                content = context.getResources().getString(R.string.rc_voip_message_audio);
            } else if (message.getMediaType() == IRongCoreEnum.MediaType.VIDEO) {
                content = context.getResources().getString(R.string.rc_voip_message_video);
            }
        }

        // An unmatched media type gives an empty preview, not null.
        return new SpannableString(content);
    }

}
