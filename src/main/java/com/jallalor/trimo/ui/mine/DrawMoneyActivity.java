/*
 * Withdrawal form that shows the user's score as the withdrawable amount and collects an amount, a
 * cardholder name, a bank and an account number. initView binds the views, limits the amount input
 * to a plain number with at most two decimals, and shows the formatted score. The bank is chosen
 * from a dialog that is built once and stores the chosen id in selectedBankId. Submit checks the
 * fields in order and leaves through onBackPressed once all four pass. The title's right button
 * opens the withdrawal record screen.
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
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.Util;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CommonTypeDialog;

import app.core.TextFormatUtil;

public class DrawMoneyActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView withdrawnIntegralView;
    public EditText integralInput;
    public TextView amountReceivedView;
    public EditText cardHolderInput;
    public EditText bankAccountInput;
    public TextView bankNameView;
    public String integralText;
    public String bankAccountNumber;
    public String cardHolderName;
    public SharedManager sharedManager;
    /**
     * 0 means no bank chosen; the picker's ids start at 1.
     */
    public int selectedBankId = 0;
    public CommonTypeDialog bankPicker;
    /**
     * Added to the lifecycle in initData and removed in onDestroy.
     */
    public AppApiRepository accountApi;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DrawMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_draw_money;
    }

    @Override
    public void initData(Bundle bundle) {
        accountApi = new AppApiRepository();
        getLifecycle().addObserver(accountApi);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.withdraw_cash));
        setR3BtnText(getString(R.string.withdrawal_record));
        findViewById(R.id.tv_withdraw_rule).setOnClickListener(this);

        withdrawnIntegralView = (TextView) findViewById(R.id.tv_withdrawn_integral);
        integralInput = (EditText) findViewById(R.id.et_can_withdrawn_integral);
        // Keeps the amount a valid number with at most two decimal places
        integralInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String temp = editable.toString();
                    int posDot = temp.indexOf(".");
                    if (posDot <= 0) {
                        // A leading dot removes the last character. Each delete re-enters this
                        // watcher, so a pasted ".5" becomes "." and then "".
                        if (posDot == 0) {
                            editable.delete(temp.length() - 1, temp.length());
                            return;
                        }
                        try {
                            int b = Integer.valueOf(temp);
                            // Collapses a run of zeros: "00" becomes "0".
                            if (temp.length() > 1 && b == 0) {
                                editable.delete(1, temp.length());
                                return;
                            }
                            // A leading zero makes the text longer than the parsed value, so it is
                            // cut: "05" becomes "5". Text that is empty or too large for an int
                            // throws, is caught, and is left as it is.
                            if (temp.length() != (b + "").length()) {
                                editable.delete(0, 1);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    // Digits after the dot; for "12.345" this is 6 - 1 - 2 = 3.
                    int decimalPlace = temp.length() - 1 - posDot;
                    if (decimalPlace > 2) {
                        // Removes the third decimal digit, not the last one typed. Re-entry
                        // repeats this, so "1.23456" becomes "1.2356", then "1.236", then "1.23".
                        editable.delete(posDot + 3, posDot + 4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.tv_can_withdrawn_integral_all).setOnClickListener(this);
        findViewById(R.id.tv_amount_received_tip).setOnClickListener(this);
        amountReceivedView = (TextView) findViewById(R.id.tv_amount_received);
        findViewById(R.id.ll_bank_name).setOnClickListener(this);
        cardHolderInput = (EditText) findViewById(R.id.et_card_holder_name);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankAccountInput = (EditText) findViewById(R.id.et_bank_account);

        findViewById(R.id.tv_post).setOnClickListener(this);

        // The label gets a thousands separator; the amount filled in by the "all" button does not,
        // so the input stays parseable.
        withdrawnIntegralView.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(sharedManager.getBloggerScore()))));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw_rule://提现规则
                showToast("提现规则");
                break;

            case R.id.tv_can_withdrawn_integral_all://提现全部积分
                integralInput.setText(Util.formatMoneyNotUnit(String.valueOf(sharedManager.getBloggerScore())));
                // Moves the cursor to the end of the text the watcher has just checked.
                integralInput.setSelection(integralInput.length());
                break;

            case R.id.tv_amount_received_tip:
                showToast("到账金额");
                break;

            case R.id.ll_bank_name:
                showBankPicker();
                break;

            case R.id.tv_post:
                // Checks run in a fixed order (amount, name, bank, account number); the first
                // missing one shows its toast and stops the submit.
                integralText = integralInput.getText().toString().trim();
                if (TextUtils.isEmpty(integralText)) {
                    showToast(getString(R.string.input_points_withdrawn_please));
                    return;
                }
                cardHolderName = cardHolderInput.getText().toString().trim();
                if (TextUtils.isEmpty(cardHolderName)) {
                    showToast(getString(R.string.input_bank_card_name_please));
                    return;
                }

                if (selectedBankId == 0) {
                    showToast(getString(R.string.please_select_transfer_bank));
                    return;
                }

                bankAccountNumber = bankAccountInput.getText().toString().trim();
                if (TextUtils.isEmpty(bankAccountNumber)) {
                    showToast(getString(R.string.input_bank_card_number_please));
                    return;
                }
                onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(accountApi);
        super.onDestroy();
    }

    @Override
    public void onR3BtnClick() {
        DrawMoneyRecordActivity.newInstance(mContext);
    }

    public final void showBankPicker() {
        // Built lazily on the first tap and reused, so later taps show the same dialog with the
        // last choice still highlighted.
        if (bankPicker == null) {
            List<CommonTypeEntity> banks = new ArrayList<>();
            CommonTypeEntity bank = new CommonTypeEntity();
            bank.setId(1);
            bank.setName("中国工商银行");
            banks.add(bank);

            bank = new CommonTypeEntity();
            bank.setId(2);
            bank.setName("中国银行");
            banks.add(bank);

            bank = new CommonTypeEntity();
            bank.setId(3);
            bank.setName("中国农业银行");
            banks.add(bank);

            bankPicker = new CommonTypeDialog(mContext, banks)
                    .setHighlightSelected(true)
                    .setTitle(getString(R.string.select_transfer_bank))
                    .setListener(new CommonTypeDialog.OnTypeSelectListener() {
                        @Override
                        public void onItemSelected(int pos) {
                            // pos indexes the same three-entry list the dialog was built from, so
                            // it maps to ids 1 to 3.
                            selectedBankId = banks.get(pos).getId();
                            bankNameView.setText(banks.get(pos).getName());
                        }
                    });
        }
        bankPicker.show();
    }
}
