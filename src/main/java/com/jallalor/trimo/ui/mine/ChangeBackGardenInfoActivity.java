/*
 * Edits either the user's name or personal introduction and returns the edited text to the caller.
 * The caller passes "type" (0 for name, anything else for introduction) and the starting "text" as
 * intent extras. The type selects the title, the length limit (15 or 140) and the counter suffix.
 * Each text change refreshes the counter, the outline and the complete button. Tapping complete
 * returns the text under the "text" extra with RESULT_OK and closes the screen.
 */
package com.jallalor.trimo.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;

/**
 * 修改我的后花园信息（名字，个人简介）
 */
public class ChangeBackGardenInfoActivity extends BaseAsyncActivity implements View.OnClickListener {
    public AppApiRepository repository;

    public RoundConstraintLayout inputLayout;
    public EditText inputEdit;
    public TextView inputNumberText;
    public TextView completeText;

    /**
     * Starts as the caller's text and is overwritten with the edited text when submitted.
     */
    public String inputText;
    /**
     * 0 means the name is being edited; any other value means the introduction.
     */
    public int inputType;

    @Override
    public int setContentView() {
        return R.layout.activity_change_back_garden_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);

        // A missing "type" extra defaults to 0, so the screen opens as a name editor.
        inputType = getIntent().getIntExtra("type", 0);
        inputText = getIntent().getStringExtra("text");
    }

    @Override
    public void initView() {
        // Sizes the placeholder view to the system status bar height so the content starts below
        // the status bar.
        View statusBarView = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParam);

        setTitleText(inputType == 0 ? getString(R.string.change_name) : getString(R.string.change_introduce));
        inputLayout = findViewById(R.id.rcl_input);
        inputNumberText = findViewById(R.id.tv_input_number);
        completeText = findViewById(R.id.tv_complete);
        completeText.setOnClickListener(this);
        inputEdit = findViewById(R.id.et_input);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshInputState(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 限制输入长度 昵称15字符，简介140字符
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(inputType == 0 ? 15 : 140)};
        // The filter is installed before setText, so incoming text longer than the limit is also
        // cut to 15 or 140 characters.
        inputEdit.setFilters(inputFilters);
        inputEdit.setText(inputText);
        // Sets the initial button, outline and counter state for the starting text.
        refreshInputState(inputText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            submitResult();
        }
    }

    /**
     * Returns whatever the field holds at tap time; the button is disabled while the field is
     * empty, so a tap only comes through with text.
     */
    public final void submitResult() {
        inputText = inputEdit.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("text", inputText);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Non-empty text gives the accent outline and an enabled white-on-accent button; empty text
     * gives a grey outline and a disabled grey button.
     */
    public final void refreshInputState(String text) {
        if (!TextUtils.isEmpty(text)) {
            inputLayout.getDelegate().setStrokeColor(getColor(R.color.color_c2a38f));
            completeText.setTextColor(getColor(R.color.white));
            completeText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            completeText.setEnabled(true);
        } else {
            inputLayout.getDelegate().setStrokeColor(getColor(R.color.color_f5f5f5));
            completeText.setTextColor(getColor(R.color.color_cbc8c2));
            completeText.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
            completeText.setEnabled(false);
        }
        // The counter shows the current length against the limit, e.g. 7 characters in name mode
        // reads "7/15".
        inputNumberText.setText(text.length() + "/" + (inputType == 0 ? "15" : "140"));
    }
}
