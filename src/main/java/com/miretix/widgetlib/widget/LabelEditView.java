/*
 * Builds a labelled text input inside a ConstraintLayout. The constructor reads the styled
 * attributes, then creates a TextView label stacked above an EditText that starts hidden. Tapping
 * the layout runs onLabelClick. When editing is enabled, it shrinks the label to
 * labelShowEditSize, reveals the edit and shows the keyboard; otherwise it reveals the edit
 * without a cursor and hides the keyboard. Losing focus while the text is empty hides the edit
 * again and restores the label's original size.
 */
package com.miretix.widgetlib.widget;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miretix.vwidgetlib.R;

/**
 * 描述：带标签的简易输入框
 * 输入框默认隐藏，点击后标签缩小、输入框出现并弹出键盘
 * 如果不可编辑，仍可以点击，只是不会弹出键盘
 * <p>
 * 1.文字、尺寸支持自定义
 */

public class LabelEditView extends ConstraintLayout {

    /**
     * Ids are generated per instance so the two children can constrain to each other; the label's
     * params refer to editViewId before the edit view exists.
     */
    public int labelViewId = View.generateViewId();
    public int editViewId = View.generateViewId();

    public String labelText;
    public int labelColor;             // 默认白色
    public int labelSize;
    /**
     * Pixel size the label switches to once editing starts; labelSize is put back when the edit
     * collapses.
     */
    public int labelShowEditSize;     // 点击后标签的尺寸
    public int labelGravity;          // 标签的位置
    public int editSpace;             // 标签和输入框间隔

    public String editText;
    public int editColor;              // 默认白色
    public int editSize;
    public int editGravity;            // 输入框位置
    /**
     * When false, every touch is intercepted before it reaches the children, and a tap hides the
     * keyboard; with no attributes supplied this stays false.
     */
    public boolean editEnable;         // 是否可编辑

    public int inputType;              // 输入框类型


    /**
     * Caller's click listener, only stored here so the internal onLabelClick handler stays
     * installed on the layout itself.
     */
    @Nullable
    public OnClickListener listener;

    public TextView labelView;
    public EditText editView;

    public LabelEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 获取attr属性
        readAttributes(context, attrs);
        // Attributes must be read first because initViews copies these fields into the child views
        // once; changing a field afterwards does not update the views.
        initViews(context);
    }

    /**
     * 初始化标签和输入框控件
     */
    private void initViews(Context context) {

        // ------------------------ 标签
        labelView = new TextView(context);
        labelView.setId(labelViewId);
        labelView.setPadding(0, 0, 0, 0);
        labelView.setIncludeFontPadding(false);
        labelView.setText(labelText);
        labelView.setTextColor(labelColor);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        // Gravity code 1 is start, 2 centre, 3 end; any other value keeps the plain vertical
        // centring set just above.
        switch (labelGravity) {
            case 1:
                labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                labelView.setGravity(Gravity.CENTER);
                break;
            case 3:
                labelView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
        }
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        // MATCH_CONSTRAINT width with start and end pinned to the parent makes the label span the
        // full width; its bottom is tied to the edit's top and the edit's top to its bottom, so
        // the two form a vertical chain between parent top and bottom.
        LayoutParams labelViewParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        labelViewParams.bottomToTop = editViewId;
        labelViewParams.topToTop = LayoutParams.PARENT_ID;
        labelViewParams.startToStart = LayoutParams.PARENT_ID;
        labelViewParams.endToEnd = LayoutParams.PARENT_ID;
        addView(labelView, labelViewParams);

        // ------------------------ 输入框
        editView = new EditText(context);
        editView.setInputType(inputType);
        editView.setPadding(0, 0, 0, 0);
        editView.setId(editViewId);
        editView.setIncludeFontPadding(false);
        // With background and padding removed, only the text is left, so the edit lines up with
        // the label's edges.
        editView.setBackground(null);
        editView.setText(editText);
        editView.setTextColor(editColor);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        switch (editGravity) {
            case 1:
                editView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                editView.setGravity(Gravity.CENTER);
                break;
            case 3:
                editView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
        }
        // Starts GONE; only onLabelClick and setInputText make it visible.
        editView.setVisibility(GONE);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editSize);
        // Focus changes drive the collapse back to the label-only state.
        editView.setOnFocusChangeListener((view, hasFocus) -> onEditFocusChange(view, hasFocus));
        LayoutParams editViewParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        // editSpace becomes the edit's top margin, which is the gap below the label.
        editViewParams.topMargin = editSpace;
        editViewParams.topToBottom = labelViewId;
        editViewParams.bottomToBottom = LayoutParams.PARENT_ID;
        editViewParams.startToStart = LayoutParams.PARENT_ID;
        editViewParams.endToEnd = LayoutParams.PARENT_ID;
        addView(editView, editViewParams);
    }

    /**
     * With null attrs nothing is read and the fields keep Java defaults: sizes 0, colours 0, texts
     * null and editEnable false. The size fallbacks such as 16 are raw pixels, not dp.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelEditView);
            labelText = ta.getString(R.styleable.LabelEditView_lev_label_text);
            labelColor = ta.getColor(R.styleable.LabelEditView_lev_label_color, Color.WHITE);
            labelSize = ta.getDimensionPixelSize(R.styleable.LabelEditView_lev_label_size, 16);
            labelShowEditSize = ta.getDimensionPixelSize(R.styleable.LabelEditView_lev_label_show_edit_size, 25);
            editSpace = ta.getDimensionPixelSize(R.styleable.LabelEditView_lev_label_edit_space, 6);
            labelGravity = ta.getInt(R.styleable.LabelEditView_lev_label_gravity, 1);
            editText = ta.getString(R.styleable.LabelEditView_lev_edit_text);
            editColor = ta.getColor(R.styleable.LabelEditView_lev_edit_color, Color.WHITE);
            editSize = ta.getDimensionPixelSize(R.styleable.LabelEditView_lev_edit_size, 16);
            editEnable = ta.getBoolean(R.styleable.LabelEditView_lev_edit_enable, true);
            editGravity = ta.getInt(R.styleable.LabelEditView_lev_edit_gravity, 1);
            // Reads the platform android:inputType through this styleable, falling back to 1 when
            // it is not set.
            inputType = ta.getInt(R.styleable.LabelEditView_android_inputType, 1);
            ta.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // super is called because this class's setOnClickListener only stores the caller's
        // listener. onFinishInflate runs only when the view is inflated from XML, so a view built
        // in code gets no tap handling.
        super.setOnClickListener(this::onLabelClick);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true when editing is disabled takes the whole gesture away from the EditText,
        // so the tap reaches this layout's click handler instead of focusing the field.
        return editEnable ? super.onInterceptTouchEvent(ev) : true;
    }

    /**
     * Runs the caller's listener first, then the editable or read-only branch; both receive this
     * layout as the clicked view.
     */
    private void onLabelClick(View view) {
        // 点击事件
        if (listener != null) {
            listener.onClick(view);
        }
        // 根据设定、是否开启编辑事件
        if (editEnable) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelShowEditSize);
            editView.setVisibility(VISIBLE);
            // 弹出键盘
            showKeyboardSafely(getContext(), editView);
        } else {
            // 禁止输入
            editView.setVisibility(VISIBLE);
            // In the read-only branch the edit is shown without a cursor. If it held focus,
            // hideKeyboard clears that focus, and onEditFocusChange then hides the edit again when
            // it is empty.
            editView.setCursorVisible(false);
            // 隐藏键盘
            hideKeyboardSafely(getContext(), editView);
        }
    }

    /**
     * Collapse happens only when the text is empty; any typed text keeps the edit visible and the
     * label at labelShowEditSize.
     */
    public final void onEditFocusChange(View view, boolean hasFocus) {
        // 失去焦点时，输入框文字为空，输入框隐藏、标签恢复
        if (!hasFocus && TextUtils.isEmpty(editView.getText())) {
            editView.setVisibility(GONE);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }
    }

    /**
     * 在 UI 线程执行显示键盘操作
     */
    public final void showKeyboardSafely(final Context context, final View editText) {
        // Compares the caller's looper with the main looper; off the main thread the work is
        // posted to the view's queue, because focus and input-method calls must run on the UI
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showKeyboard(context, editText);
        } else {
            editText.post(() -> showKeyboardRunnable(context, editText));
        }
    }

    public final void showKeyboardRunnable(final Context context, final View editText) {
        showKeyboard(context, editText);
    }

    /**
     * 弹出键盘
     */
    public final void showKeyboard(Context context, final View editText) {
        // 弹出键盘
        editText.setFocusable(true);
        // Focusable is set back to true first because hideKeyboard clears it, and requestFocus
        // fails on a non-focusable view. showSoftInput with flag 0 then asks for the keyboard for
        // the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 在 UI 线程执行隐藏键盘操作
     */
    public final void hideKeyboardSafely(final Context context, final View editText) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideKeyboard(context, editText);
        } else {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    hideKeyboardRunnable(context, editText);
                }
            });
        }
    }

    public final void hideKeyboardRunnable(final Context context, final View editText) {
        hideKeyboard(context, editText);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard(final Context context, View editText) {
        // The view is made non-focusable before clearFocus so it does not take focus straight
        // back; clearing focus fires onEditFocusChange.
        editText.setFocusable(false);
        editText.clearFocus();

        InputMethodManager imm = ((InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE));
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置标签点击事件
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Only stores the listener, which runs from onLabelClick before the edit logic; passing
        // null removes it.
        this.listener = listener;
    }

    /**
     * Shows the edit and sets its text without changing the label size; the parameter holds the
     * edit's text, not the label's.
     */
    public void setInputText(String labelText) {
        editView.setVisibility(VISIBLE);
        editView.setText(labelText);
    }

    public String getInputText() {
        // Returns the current edit text, an empty string when nothing has been entered.
        return editView.getText().toString();
    }

}
