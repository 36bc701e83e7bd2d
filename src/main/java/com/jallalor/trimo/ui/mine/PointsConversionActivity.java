/*
 * Lets the user type how many points to exchange: each edit strips any leading zero and copies the
 * remaining digits into masonryText, which shows "0" when the field is empty. Tapping checkIcon
 * flips the agreed flag and swaps its image. The exchange button runs three checks in order (input
 * not empty, at least 100, agreed set) and toasts the first one that fails. initView binds every
 * view before attaching the watcher and click listeners, which all read those fields.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

public class PointsConversionActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView pointsText;
    public EditText pointsInput;
    public TextView masonryText;
    public TextView exchangeButton;
    public ImageView checkIcon;
    public TextView ruleText;
    /**
     * Starts false, so the user has to tap checkIcon before the agreement check passes; it changes
     * only in onClick.
     */
    public boolean agreed = false;

    public static void newInstance(Context context){
        context.startActivity(new Intent(context, PointsConversionActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentView() {
        return R.layout.layout_points_conversion;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.mine_points_exchange));

        pointsText = findViewById(R.id.tv_points);
        pointsInput = findViewById(R.id.et_points);
        masonryText = findViewById(R.id.tv_masonry);
        exchangeButton = findViewById(R.id.tv_exchange);
        checkIcon = findViewById(R.id.iv_check);
        ruleText = findViewById(R.id.tv_exchange_rule);

        // The watcher dereferences pointsInput, so this call has to follow the findViewById calls
        // above.
        addPointsWatcher();

        pointsText.setText("50000.15");
        exchangeButton.setOnClickListener(this);
        checkIcon.setOnClickListener(this);

        // SpanUtils applies each setter to the piece appended just before it: the lead-in text
        // plus a space turns gray, and the rules text gets a blue click span whose tap shows a
        // toast.
        SpanUtils.with(ruleText).append(getString(R.string.i_have_read_and_agree)+" ")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_9b9b9b))
                .append(getString(R.string.exchange_rules))
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, v -> showToast("兑换规则"))
                .create();
    }

    public final void addPointsWatcher() {
        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception raised while editing the text is printed and dropped, so a bad
                // edit leaves masonryText unchanged instead of crashing the screen.
                try {
                    String string = s.toString();
                    // s.delete re-enters this watcher, so the leading 0 is deleted while the text
                    // begins with 0. For example, "05" becomes "5", and a lone "0" becomes empty,
                    // whose pass shows "0".
                    if (string.indexOf("0") == 0) {
                        s.delete(0, 1);
                    } else {
                        if (TextUtils.isEmpty(string)) {
                            masonryText.setText("0");
                        } else {
                            // The value is copied one to one, so typing "250" shows "250".
                            masonryText.setText(string);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check:
                if (agreed) {
                    agreed = false;
                    checkIcon.setImageResource(R.mipmap.ic_login_xuan1);
                } else {
                    agreed = true;
                    checkIcon.setImageResource(R.mipmap.ic_login_xuan2);
                }
                break;
            case R.id.tv_exchange:
                // Trimming makes input made only of spaces count as empty.
                String masonryString = pointsInput.getText().toString().trim();
                if (TextUtils.isEmpty(masonryString)) {
                    showToast(getString(R.string.please_enter_the_credits_to_be_redeemed));
                } else if (TypeConversionUtil.stringToLong(masonryString) < 100) {
                    showToast(getString(R.string.the_number_of_points_redeemed_must_be_at_least_100));
                } else if (!agreed) {
                    showToast(getString(R.string.please_agree_to_the_exchange_rules));
                }
                break;
        }
    }
}
