/*
 * Bottom comment-input panel that slides in, focuses its edit text and raises the soft keyboard.
 * It slides out and hides the keyboard after a send, a tap on the empty area, or a touch above the
 * panel. show() fills the hint and text, makes the panel visible and posts the slide-in plus the
 * keyboard request. Every way out goes through dismiss(), which tells the dismiss listener whether
 * a comment was sent. A send happens only when a send listener is set and the trimmed text is not
 * empty.
 */
package com.jallalor.trimo.widget.commentview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

public class CommentView extends LinearLayout {

    public Context context;
    public ClearEditText editText;
    public LinearLayout panel;
    public FrameLayout nullLayout;
    public TextView sendButton;
    public SendListener sendListener;
    public DismissListener dismissListener;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the returned root can be searched for its children and
        // then added once at the end of the constructor.
        View binding = inflater.inflate(R.layout.layout_comment_view, this, false);
        panel = binding.findViewById(R.id.layout_panel);
        nullLayout = binding.findViewById(R.id.layout_null);
        sendButton = binding.findViewById(R.id.tv_send);
        editText = binding.findViewById(R.id.cet_comment);

        editText.setOnTouchListener((v, event) -> onEditTouch(v, event));

        sendButton.setOnClickListener(v -> onSendClick(context, v));

        nullLayout.setOnClickListener(v -> onNullClick(v));

        addView(binding);
    }

    /**
     * Each touch on the edit text requests focus and the keyboard again, then returns this
     * layout's base touch result. A true result would consume the touch before the edit text
     * handles it.
     */
    public final boolean onEditTouch(View v, MotionEvent event) {
        focusAndShowKeyboard();
        return super.onTouchEvent(event);
    }

    public final void onSendClick(Context context, View v) {
        // Whitespace-only input trims to empty, so it shows the toast and leaves the panel open.
        if (TextUtils.isEmpty(getContent())) {
            WKToast.show(context.getString(R.string.please_enter_your_comments));
            return;
        }
        // With no send listener nothing happens: the panel stays open and the text is kept.
        if (sendListener != null) {
            sendListener.send(getContent());
            // Dismissing with true lets the dismiss listener tell a send from a cancel. The field
            // is cleared afterwards, so the next show starts empty unless text is passed in.
            dismiss(true);
            editText.setText("");
        }
    }

    public final void onNullClick(View v) {
        dismiss(false);
    }

    /**
     * 判断面板是否显示
     */
    public final Boolean isPanelVisible() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public final void focusAndShowKeyboard() {
        if (editText == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        // The keyboard request runs 50 ms after focus is requested, posted on the edit text's
        // message queue with the manager already fetched.
        editText.postDelayed(() -> showSoftInputNow(manager), 50);
    }

    public final void showSoftInputNow(InputMethodManager manager) {
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPanelVisible() && event.getAction() == MotionEvent.ACTION_DOWN
                && (event.getY() < (DeviceUtil.getScreenHeight(context) - DensityUtil.dp2px(context, 254.0F)))) {
            dismiss(false);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示面板
     *
     * @param hint 显示在面板上的提示文字
     */
    public void show(String hint, String inputEditStr) {
        if (panel != null && editText != null) {
            editText.setHint(hint);
            // A null or empty inputEditStr clears any earlier text instead of keeping it.
            editText.setText(TextUtils.isEmpty(inputEditStr) ? "" : inputEditStr);
            panel.setVisibility(View.VISIBLE);
            panel.requestLayout();
            // Posted so the slide-in and keyboard request run on a later turn of the message
            // queue, after the visibility change and layout request above.
            panel.post(() -> showPanelAndFocus());
        }
    }

    public final void showPanelAndFocus() {
        animatePanel(true);
        focusAndShowKeyboard();
    }

    /**
     * 隐藏面板
     */
    public void dismiss(boolean isSend) {
        // The slide-out starts, then the panel is set GONE at once, and the animation's end
        // callback sets GONE again. The listener is always called, with isSend true only on the
        // send path.
        animatePanel(false);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        hideKeyboard();
        if (dismissListener != null) {
            dismissListener.onDismiss(isSend);
        }
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // The keyboard is hidden through the edit text's window token, so the edit text has to
            // exist even when the panel does not.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 评论动画
     *
     * @param visible true显示动画，false隐藏动画
     */
    public final void animatePanel(final Boolean visible) {
        // Moves only vertically, in units of the parent's height. Showing slides from one parent
        // height down to the resting place, hiding goes the opposite way, over 200 ms.
        Animation radiateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, visible ? 1f : 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                visible ? 0f : 1f);
        radiateAnim.setDuration(200);
        radiateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end callback sets the final visibility, and on show moves focus back to the
                // edit text.
                if (visible) {
                    panel.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                } else {
                    panel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        panel.startAnimation(radiateAnim);
    }

    /**
     * 获取评论内容
     *
     * @return 评论内容
     */
    private String getContent() {
        // Trimmed, so "  hi " becomes "hi" and a blank field gives an empty string, which the send
        // path rejects.
        return editText.getText().toString().trim();
    }

    /**
     * 设置评论的监听器
     *
     * @param listener 发送监听器
     */
    public void setOnSendListener(SendListener listener) {
        sendListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 评论监听器接口
     */
    public interface SendListener {
        /**
         * Receives the trimmed, non-empty comment. It is called before the panel is dismissed and
         * the field cleared.
         */
        void send(String content);
    }

    /**
     * 面板隐藏监听
     */
    public interface DismissListener {
        /**
         * isSend is true after a send, and false when the panel is closed by the empty area or a
         * touch above it.
         */
        void onDismiss(boolean isSend);
    }

}
