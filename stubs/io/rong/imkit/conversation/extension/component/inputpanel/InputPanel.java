// Stand-in for the app's customised RongCloud IMKit InputPanel (io.rong.imkit.conversation
// .extension.component.inputpanel): the input bar: emoticon button, text box, send button and the
// "+" (plugin) button. showView applies the peer's state (a blocked chat cannot be typed into);
// the peer's state also loads the sticker props the user holds for the emoticon board (event 248);
// the newbie guide steps point at the text box (step 2) and the plugin board (step 3). familiar
// and intimacy are the familiarity and intimacy with the current peer, which the app's
// conversation screens keep here.
package io.rong.imkit.conversation.extension.component.inputpanel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserStickerPropsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import io.rong.imkit.R;
import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.repository.CallkitRepository;

public class InputPanel {
    public static double familiar;
    public static double intimacy;

    private final RongExtension extension;
    private final LinearLayout root;
    private final EditText editText;
    private final Button sendButton;
    private final ImageView pluginButton;
    private boolean blocked;
    private int peerUserId;
    private int freeChatNum;

    public InputPanel(Context context, RongExtension extension) {
        this.extension = extension;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        ImageView emoticonButton = new ImageView(context);
        emoticonButton.setId(R.id.rc_emoticon_toggle);
        emoticonButton.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.btn_star));
        emoticonButton.setOnClickListener(v -> extension.toggle(InputMode.EmoticonMode));
        editText = new EditText(context);
        editText.setId(R.id.rc_edit_text);
        sendButton = new Button(context);
        sendButton.setId(R.id.rc_send_toggle);
        sendButton.setText(R.string.rc_send);
        sendButton.setOnClickListener(v -> send());
        pluginButton = new ImageView(context);
        pluginButton.setId(R.id.rc_plugin_toggle);
        pluginButton.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_input_add));
        pluginButton.setOnClickListener(v -> extension.toggle(InputMode.PluginMode));
        root.addView(emoticonButton);
        root.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(sendButton);
        root.addView(pluginButton);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                extension.toggle(InputMode.TextInput);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSendButton();
            }
        });
        showSendButton();
    }

    public View getRootView() {
        return root;
    }

    public EditText getEditText() {
        return editText;
    }

    private void showSendButton() {
        boolean hasText = editText.getText().toString().trim().length() > 0;
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        pluginButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    private void send() {
        String text = editText.getText().toString();
        if (blocked || TextUtils.isEmpty(text.trim())) {
            return;
        }
        extension.sendText(text);
        editText.setText("");
    }

    /**
     * Applies the peer's state: a blocked chat (or one with a blacklist type) cannot be typed
     * into; the peer's ids and the free messages left are kept for the panel.
     */
    public void showView(boolean blockedChat, int isBlogger, int peerUserId, String targetId, String userName, int blackType, int freeChatNum) {
        this.blocked = blockedChat || blackType != 0;
        this.peerUserId = peerUserId;
        this.freeChatNum = freeChatNum;
        editText.setEnabled(!blocked);
        root.setAlpha(blocked ? 0.5f : 1f);
        loadStickerProps();
    }

    /**
     * Asks the app's backend (the kit's CallkitRepository) for the sticker props (model 4030) the
     * user holds toward this peer and hands them to the app as event 248 (MEME_PROP_LIST), which
     * gives each its tab on the emoticon board.
     */
    private void loadStickerProps() {
        new CallkitRepository().userStickerProps("4030", peerUserId, new CallkitRepository.OnResultListener<BaseBean<UserStickerPropsBean>>() {
            @Override
            public void onSuccess(BaseBean<UserStickerPropsBean> props) {
                if (props.getData() != null && props.getData().getList() != null) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(248, props.getData()));
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /** Newbie guide step 2: points at the text box. */
    public void showStep2() {
        editText.requestFocus();
    }

    /** Newbie guide step 3: opens the plugin board. */
    public void showStep3() {
        extension.toggle(InputMode.PluginMode);
    }

    /**
     * Loads the newbie tasks the panel guides through. They come from the app's backend through
     * the kit's CallkitRepository, which this stand-in does not reach, so there are none.
     */
    public void getNewbieTaskList() {
    }
}
