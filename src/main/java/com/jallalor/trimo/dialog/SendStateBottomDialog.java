/*
 * Bottom sheet for typing a reply, with a preview line and an avatar taken from the given
 * PersonalInfoBean. onCreateView inflates the layout and initView wires the views: a text watcher
 * mirrors each edit into the preview and recolours the send button, and the field takes focus
 * before the keyboard is forced up after a short delay. Pressing send passes non-empty text to
 * OnSendStateListener and then calls dismiss, which hides the keyboard first. The bean and the
 * listener are set only by the two-argument constructor.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

/**
 * description: 回复动态底部弹窗
 */

public class SendStateBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public View rootView;
    public TextView sendStateText;
    public RoundImageView avatarView;
    public RoundTextView sendButton;
    public EditText inputEdit;

    public OnSendStateListener listener;

    public PersonalInfoBean personalInfo;

    /**
     * Used when the framework recreates the fragment; personalInfo and listener then stay null,
     * and the null checks in initView and onClick skip them.
     */
    public SendStateBottomDialog() {
    }

    public SendStateBottomDialog(PersonalInfoBean bean, OnSendStateListener listener) {
        this.personalInfo = bean;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here rather than in
        // onCreateView.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_send_state_bottom, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // ADJUST_PAN shifts the window so the focused input stays visible above the keyboard
            // instead of resizing the sheet.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        initView(rootView);

        return rootView;
    }

    private void initView(View view) {
        sendStateText = view.findViewById(R.id.tv_send_state);
        avatarView = view.findViewById(R.id.riv_avatar);
        sendButton = view.findViewById(R.id.rtv_send);
        sendButton.setOnClickListener(this);
        inputEdit = view.findViewById(R.id.et_reply);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input greys out the button and restores the hint on the preview; because
                // the preview text is then set to empty, the hint is what shows.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setTextColor(getContext().getColor(R.color.color_cbc8c2));
                    sendButton.getDelegate().setBackgroundColor(getContext().getColor(R.color.color_efefef));
                    sendStateText.setHint(getString(R.string.add_what_you_want_to_say));
                } else {
                    sendButton.setTextColor(getContext().getColor(R.color.white));
                    sendButton.getDelegate().setBackgroundColor(getContext().getColor(R.color.color_c2a38f));
                }
                // Replaces the preview on every edit, so the home page text set in initView shows
                // only until the user first types.
                sendStateText.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focus comes first so the forced keyboard opens for this field.
        inputEdit.requestFocus();
        //设置自动弹出键盘
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 200);

        // Both checks are needed because the avatar sits under getInfo(); without info neither the
        // preview text nor the avatar is set.
        if (personalInfo != null && personalInfo.getInfo() != null) {
            String homePageText = personalInfo.getHome_page_text();
            String avatar = personalInfo.getInfo().getAvatar();
            sendStateText.setText(homePageText);
            GlideImageLoad.loadHeadImage(getContext().getApplicationContext(), avatar, avatarView);
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses inputEdit's window token to hide the keyboard before the sheet closes, so dismiss
        // relies on onCreateView having bound inputEdit.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rtv_send) {
            String content = inputEdit.getText().toString();
            // Only an empty string is blocked; text made of spaces is not empty and is passed on
            // unchanged.
            if (!TextUtils.isEmpty(content)) {
                if (listener != null) {
                    listener.onSendState(content);
                }
            }
            // Dismisses whether or not anything was sent.
            dismiss();
        }
    }

    public interface OnSendStateListener {
        void onSendState(String content);
    }
}
