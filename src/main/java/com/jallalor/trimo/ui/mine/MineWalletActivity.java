/*
 * Shows a wallet screen with a list of eight recharge packages, a balance figure, a purchase
 * button and a clickable agreement line. initData fills walletList, the list that
 * setupRecyclerView hands to the adapter. Tapping a package row changes the isSelect flags on
 * those entities and the selectedEntity field. The adapter, the purchase button and
 * updatePaymentText all read that state, and updatePaymentText rewrites the button label from
 * selectedEntity after each tap. Coupon, spending-record and purchase taps only show toasts.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.WalletRechargeEntity;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * 钱包
 **/
public class MineWalletActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView couponView;
    public TextView walletView;
    public TextView costRecordView;
    public TextView paymentView;
    public TextView agreementView;

    //列表展示视图
    public RecyclerView recyclerView;
    public CommonAdapter<WalletRechargeEntity> adapter;
    //列表数据
    public List<WalletRechargeEntity> walletList = new ArrayList<>();
    //当前选中的钱包充值数据
    public WalletRechargeEntity selectedEntity;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clearing first means a repeat call rebuilds the eight entries instead of appending
        // duplicates. The ids must stay distinct, because the row click handler clears the flag
        // only on entries whose propId differs from the tapped one.
        walletList.clear();
        walletList.add(new WalletRechargeEntity("1001", 100, 1));
        walletList.add(new WalletRechargeEntity("1002", 500, 5));
        walletList.add(new WalletRechargeEntity("1003", 1000, 10));
        walletList.add(new WalletRechargeEntity("1004", 3000, 30));
        walletList.add(new WalletRechargeEntity("1005", 5000, 50));
        walletList.add(new WalletRechargeEntity("1006", 10000, 100));
        walletList.add(new WalletRechargeEntity("1007", 20000, 200));
        walletList.add(new WalletRechargeEntity("1008", 50000, 500));
    }

    @Override
    public void initImmersionBar() {
        // Keyboard handling is always enabled. The white navigation bar with dark icons is applied
        // only where ImmersionBar reports that dark navigation icons are supported.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The statusBar view is resized to exactly the system status bar height, so the layout
        // below it starts after that height.
        View statusBar = this.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarParams);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.mine_wallet_title);

        couponView = (TextView) findViewById(R.id.tv_coupon);
        couponView.setText(R.string.mine_wallet_coupon);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("打开优惠券");

            }
        });
        //返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //钱包余额
        walletView = findViewById(R.id.tv_wallet);

        costRecordView = findViewById(R.id.tv_cost_record);
        costRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("支出记录");

            }
        });
        paymentView = findViewById(R.id.tv_payment);
        paymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedEntity is null at start and again after the selected row is tapped a
                // second time, so purchase needs a currently highlighted package.
                if (selectedEntity == null) {
                    showToast(R.string.mine_wallet_payment_uncheck);
                    return;
                }
                showToast("确认支付");

            }
        });

        setupAgreementText();


        // These calls come after walletView and paymentView are assigned above, because
        // setupWalletBalance and updatePaymentText write to them. With nothing selected yet, the
        // button first shows the plain label.
        setupRecyclerView();
        setupWalletBalance();
        updatePaymentText();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<WalletRechargeEntity>(mContext, R.layout.layout_mine_wallet_item, walletList) {
            @Override
            public void convert(ViewHolder holder, WalletRechargeEntity item, int position) {
                holder.setText(R.id.tv_propNum, String.valueOf(item.getPropNum()));
                holder.setText(R.id.tv_price, "$" + String.valueOf(item.getPrice()));
                // An isSelect of 1 picks the blue highlighted background, and any other value
                // picks the grey one.
                if (item.getIsSelect() == 1) {
                    holder.setImageDrawable(R.id.iv_bg, getDrawable(R.drawable.shape_86cdff_stroke_14aaf7_solid_12radius_bg));
                } else {
                    holder.setImageDrawable(R.id.iv_bg, getDrawable(R.drawable.shape_d3d3d3_stroke_f5f5f5_solid_12radius_bg));
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //变更选中的状态
                        for (int i = 0; i < walletList.size(); i++) {
                            WalletRechargeEntity e = walletList.get(i);
                            // Every other entry is cleared, but the tapped one keeps its flag so
                            // the check below can tell whether it was already selected.
                            if (!e.getPropId().equals(item.getPropId())) {
                                e.setIsSelect(0);
                            }
                        }
                        // Tapping toggles the selection. With 1003 selected, tapping 1005 clears
                        // 1003 in the loop and selects 1005. Tapping 1005 again sets its flag to 0
                        // and selectedEntity to null.
                        if (item.getIsSelect() == 1) {
                            item.setIsSelect(0);
                            selectedEntity = null;

                        } else {
                            item.setIsSelect(1);
                            selectedEntity = item;
                        }

                        // A full refresh redraws every row, since up to two rows change their
                        // background on one tap.
                        notifyDataSetChanged();
                        updatePaymentText();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void setupWalletBalance() {
        // The balance shown is a fixed string set once in initView.
        walletView.setText("50000");
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_wallet;
    }

    /**
     * No extras are passed, because initData builds the package list itself.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MineWalletActivity.class);
        context.startActivity(intent);
    }

    public final void setupAgreementText() {
        agreementView = (TextView) findViewById(R.id.tv_agreement);

        // Builds one line in five segments: a black lead-in, a blue clickable tip1, a black
        // connector, a blue clickable tip2 and a closing quote. Each clickable segment only shows
        // its own text as a toast.
        SpanUtils.with(agreementView)
                .append(getString(R.string.topping_up_means_you_have_agreed))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .append(getString(R.string.mine_wallet_payment_agreement_tip1))
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getString(R.string.mine_wallet_payment_agreement_tip1));
                    }
                })
                .append(getString(R.string.consultation))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .append(getString(R.string.mine_wallet_payment_agreement_tip2))
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getString(R.string.mine_wallet_payment_agreement_tip2));
                    }
                })
                .append("”。")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .create();
    }

    public final void updatePaymentText() {
        if (selectedEntity != null) {
            // The label gets a space, a dollar sign and the selected price. For example, a price
            // of 50 gives the label followed by " $50".
            paymentView.setText(getText(R.string.mine_wallet_payment) + " $" + selectedEntity.getPrice());
        } else {
            paymentView.setText(R.string.mine_wallet_payment);
        }
    }
}
