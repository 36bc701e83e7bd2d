/*
 * Shows the user's points summary: a balance, today, this-week and this-month amounts, and entries
 * to the records list, withdrawal and exchange screens. initView binds the views and click
 * handlers, then bindPoints writes fixed literal amounts through formatAmount. The status bar uses
 * light text, set through setStatusBarDark.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import androidx.core.content.ContextCompat;

public class MinePointsActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView couponView;
    public LinearLayout recordsLayout;
    public TextView pointsView;
    public TextView withdrawalView;
    public TextView exchangeView;
    public TextView todayView;
    public TextView thisWeekView;
    public TextView thisMonthView;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MinePointsActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_points;
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text via setStatusBarDark, then white navigation bar with dark icons
        // only where the device supports them.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDark(false);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Applies straight away by calling init again, and does nothing if the immersion bar has not
     * been created yet.
     */
    private void setStatusBarDark(boolean dark) {
        if (mImmersionBar == null) {
            return;
        }
        mImmersionBar.statusBarDarkFont(dark, 0.2f);
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.mine_points_title);

        couponView = findViewById(R.id.tv_coupon);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The coupon entry exists in the layout but is hidden, so its click handler never fires.
        CommonHelper.setViewVisibility(couponView, View.GONE);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recordsLayout = findViewById(R.id.ll_records);
        recordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records and exchange open their own screens through static newInstance helpers,
                // while withdrawal only shows a toast.
                PointsDetailsActivity.newInstance(mContext);
            }
        });

        pointsView = findViewById(R.id.tv_points);

        withdrawalView = findViewById(R.id.tv_withdrawal);
        withdrawalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("积分提现");
            }
        });

        exchangeView = findViewById(R.id.tv_exchange);
        exchangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointsConversionActivity.newInstance(mContext);
            }
        });

        todayView = findViewById(R.id.tv_today);
        thisWeekView = findViewById(R.id.tv_thisweek);
        thisMonthView = findViewById(R.id.tv_thismonth);

        bindPoints();
    }

    /**
     * The balance is set as raw text, while the three period amounts go through formatAmount, so
     * only they get floor rounding to two decimals.
     */
    private void bindPoints() {
        pointsView.setText("50000.15");
        todayView.setText(formatAmount(100.5f));
        thisWeekView.setText(formatAmount(5.005f));
        thisMonthView.setText(formatAmount(0.0f));

        // Today and this week share one color and this month uses the other, applied after the
        // texts are set.
        int greenColor = ContextCompat.getColor(mContext, R.color.color_149af2);
        int redColor = ContextCompat.getColor(mContext, R.color.color_ff2a6b);
        todayView.setTextColor(greenColor);
        thisWeekView.setTextColor(greenColor);
        thisMonthView.setTextColor(redColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Always prints exactly two decimals with no digit grouping, in the default locale's decimal
     * format. For example, 100.5 gives 100.50 and 0.0 gives 0.00.
     */
    public final String formatAmount(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(0);
        // FLOOR rounds toward negative infinity rather than to nearest. The float 5.005f widens to
        // about 5.0050001 and prints as 5.00, and -1.234 would print as -1.24.
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(value);
    }
}
