/*
 * A centred dialog for editing one short text value, such as a nickname, hobby, occupation or note
 * name. The value's kind comes from type. The chained setters store the title, starting content,
 * type and listener. onCreateView inflates the layout and attaches the character counter and
 * button handlers. setUiBeforShow then sizes the input, caps its length and sets its hint from the
 * fields, which is why the setters must be called before the dialog is shown. Confirm trims the
 * input and rejects empty text with a toast; otherwise it hands the text to the listener.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

public class EditDataDialog extends BaseDialog<EditDataDialog> implements View.OnClickListener {


    /**
     * setUiBeforShow uses title and content to prefill the dialog, and confirm overwrites content
     * with the trimmed input.
     */
    public String title, content;
    public TextView titleView;
    public EditText contentEdit;
    public TextView numberView;
    public TextView cancelView;
    public TextView confirmView;

    /**
     * Gets the trimmed, non-empty text on confirm; when it is null, confirm only validates and
     * does nothing else.
     */
    public OnOkClickListener listener;

    // 0: nickname, 1: personal hobby, 2: occupation, 3: note name
    public int type = 0;

    public Context context;

    /**
     * Back press and taps outside the dialog both close it.
     */
    public EditDataDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * The counter's denominator matches the LengthFilter cap that setUiBeforShow gives each type,
     * so the count never goes above it. For example, three characters typed as a note name (type
     * 3) show "3/8". A type outside 0–3 leaves the counter text unchanged.
     */
    private void addCountWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (type == 0) {
                    numberView.setText(s.toString().length() + "/15");
                } else if (type == 1 || type == 2) {
                    numberView.setText(s.toString().length() + "/15");
                } else if (type == 3) {
                    numberView.setText(s.toString().length() + "/8");
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard tied to the input before the window goes, so it does not stay on
        // screen after the dialog closes.
        KeyBoardUtil.closeKeyBoard(mContext, contentEdit);
        super.dismiss();
    }

    public EditDataDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public EditDataDialog setListener(OnOkClickListener listener) {
        this.listener = listener;
        return this;
    }


    public EditDataDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * type also chooses the counter denominator, the hint and the toast shown when confirm finds
     * no text.
     */
    public EditDataDialog setType(int type) {
        this.type = type;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                // Trimming first means whitespace-only input counts as empty: "  " shows the
                // toast, and the dialog stays open.
                content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    if (type == 0)
                        WKToast.show(context.getString(R.string.please_input_nickname));
                    else if (type == 1)
                        WKToast.show(context.getString(R.string.please_input_personal_hobby));
                    else if (type == 2)
                        WKToast.show(context.getString(R.string.please_input_occupation));
                    else if (type == 3)
                        WKToast.show(context.getString(R.string.please_input_note_name));
                    return;
                }
                // Confirm does not dismiss the dialog itself, so closing it is left to the
                // listener.
                if (listener != null) {
                    listener.onOkClick(content);
                }
                break;
            case R.id.tv_no:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_edit_data, null);
        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        contentEdit = (EditText) inflate.findViewById(R.id.et_content);
        numberView = (TextView) inflate.findViewById(R.id.tv_number);
        // The watcher is attached only here, once per view creation, and must come after
        // contentEdit is looked up.
        addCountWatcher();
        cancelView = (TextView) inflate.findViewById(R.id.tv_no);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) inflate.findViewById(R.id.tv_yes);
        confirmView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The cast requires the input's parent in dialog_edit_data to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
        // Single-line kinds get a short field centred vertically (44 dp for nicknames, 35 dp for
        // note names). Hobby and occupation get a 99 dp multi-line field with text at the top.
        if (type == 0) {
            params.height = DensityUtil.dp2px(mContext, 44);
            contentEdit.setSingleLine();
            contentEdit.setGravity(Gravity.CENTER_VERTICAL);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            contentEdit.setHint(context.getString(R.string.please_input_nickname));
        } else if (type == 1 || type == 2) {
            params.height = DensityUtil.dp2px(mContext, 99);
            contentEdit.setSingleLine(false);
            contentEdit.setGravity(Gravity.TOP);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            contentEdit.setHint(type == 1 ? context.getString(R.string.please_input_personal_hobby) : context.getString(R.string.please_input_occupation));
        } else if (type == 3) {
            params.height = DensityUtil.dp2px(mContext, 35);
            contentEdit.setSingleLine();
            contentEdit.setGravity(Gravity.CENTER_VERTICAL);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            contentEdit.setHint(context.getString(R.string.please_input_note_name));
        }
        // An empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        // The length filters are set before setText, so the prefill is clipped to the cap; 10
        // characters for type 3 become 8. setText also fires the watcher, so a prefill of "Tom"
        // shows "3/15". The cursor is then placed at the end of the text.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            contentEdit.setSelection(contentEdit.length());
        }
    }

    /**
     * Shows the dialog without dimming the window behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnOkClickListener {
        void onOkClick(String content);
    }
}
