/*
 * Lets the signed-in user turn the guardian-angel service on or off and edit its price for each
 * period. initList binds PriceAdapter to the prices list, and each bound row registers its
 * EditText in the costInputs map. loadSettings then fetches the current status and prices and
 * drops week entries. The switch changes enabled only on screen. saveCosts checks the inputs it
 * reaches through costInputs and sends the status plus the week, month, quarter and year prices in
 * one request.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 守护天使设置页面
 */
public class GuardianAngelSettingActivity extends BaseAsyncActivity implements View.OnClickListener {
    /** 添加网络请求控制器 */
    public AppApiRepository presenter;
    /**
     * Supplies the user id for the price fetch; it is set in initData, so that must run before
     * loadSettings.
     */
    public SharedManager sharedManager;

    /**
     * 守护天使开关
     */
    public ImageView switchView;
    /** 默认为关闭 */
    public int enabled = 0;
    /**
     * 不含周类型的价格列表
     */
    public List<DyBloggerGetPriceBean.PricesBean> prices = new ArrayList<>();
    public CommonAdapter<DyBloggerGetPriceBean.PricesBean> adapter;
    /**
     * Filled by PriceAdapter.convert with one input per price type such as month or year;
     * saveCosts reads the typed values from here, so a row must have been bound before its value
     * can be saved.
     */
    public Map<String, EditText> costInputs = new HashMap<>();
    public RecyclerView recyclerView;


    public static void newInstance(Context context) {
        Intent intent = new Intent(context, GuardianAngelSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载页面数据
     */
    private void loadSettings() {
        if (presenter != null) {
            presenter.getDyBloggerPrice(sharedManager.getUser_Id(),
                    new AppApiRepository.ResponseCallback<BaseBean<DyBloggerGetPriceBean>>() {
                        @Override
                        public void onSuccess(BaseBean<DyBloggerGetPriceBean> getPriceBeanBaseBean) {
                            // Only a successful status with data updates the screen; anything else
                            // leaves the current switch and list unchanged.
                            if (getPriceBeanBaseBean.isStatu() && getPriceBeanBaseBean.getData() != null) {
                                // A status of 1 means switched on, matching the selected switch
                                // icon below.
                                enabled = getPriceBeanBaseBean.getData().getStatus();
                                if (getPriceBeanBaseBean.getData().getPrices() != null) {
                                    prices.clear();
                                    for (DyBloggerGetPriceBean.PricesBean price : getPriceBeanBaseBean.getData().getPrices()) {
                                        // Week prices are skipped, so no week row is bound and no
                                        // week input is registered.
                                        if (!"week".equals(price.getType())) {
                                            prices.add(price);
                                        }
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Keeps the switch icon in step with the loaded status, since
                                // enabled may have changed above.
                                switchView.setImageResource(enabled == 1 ? R.mipmap.icon_switch_selected : R.mipmap.icon_switch_unselect);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            WKToast.show(e.getDisplayMessage());
                        }
                    });
        }
    }

    private void initList() {
        // Cleared before a new adapter is made, so inputs from an earlier binding are not read on
        // save.
        costInputs.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The activity is passed in so the adapter can write each row's EditText into costInputs.
        adapter = new PriceAdapter(this, mContext, R.layout.layout_guardian_set_item, prices);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定节点
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        setTitleText(getString(R.string.my_guardian_angel_settings));
        switchView = findViewById(R.id.iv_open_guardian_angle);
        switchView.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_guardian);
        findViewById(R.id.tv_save).setOnClickListener(this);
        initList();
        loadSettings();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_guardian_angel_setting;
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_open_guardian_angle) {
            // Toggles between 0 and 1 on screen only; the server hears of it only when the save
            // button sends it.
            enabled = enabled == 0 ? 1 : 0;
            switchView.setImageResource(enabled == 1 ? R.mipmap.icon_switch_selected : R.mipmap.icon_switch_unselect);
        } else if (viewId == R.id.tv_save) {
            saveCosts();
        }
    }

    /**
     * 在界面销毁时解除节点的生命周期绑定
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    /**
     * 储存代价
     */
    public final void saveCosts() {
        if (prices != null) {
            boolean canZero = false;
            for (DyBloggerGetPriceBean.PricesBean price : prices) {
                // Every listed price needs a bound input, and an empty one stops the save with a
                // prompt before anything is sent.
                String textCost = costInputs.get(price.getType()).getText().toString();
                if (TextUtils.isEmpty(textCost)) {
                    WKToast.show(mContext.getString(R.string.please_input_suanshi_number));
                    return;
                }
                if (!canZero) {
                    // canZero turns true once any input is not the string "0", or at once when the
                    // service is off: enabled 1 with "0", "0", "30" passes on the third, while all
                    // "0" keeps it false and blocks the save.
                    canZero = enabled != 1 || !"0".equals(textCost);
                }
            }
            // Each period defaults to "0" when it has no input; week rows are filtered out on
            // load, so week normally stays "0".
            String week = "0", month = "0", season = "0", year = "0";
            if (costInputs != null) {
                if (costInputs.containsKey("week")) {
                    week = costInputs.get("week").getText().toString();
                }
                if (costInputs.containsKey("month")) {
                    month = costInputs.get("month").getText().toString();
                }
                if (costInputs.containsKey("quarter")) {
                    season = costInputs.get("quarter").getText().toString();
                }
                if (costInputs.containsKey("year")) {
                    year = costInputs.get("year").getText().toString();
                }
            }
            if (!canZero) {
                WKToast.show(mContext.getString(R.string.open_guardian_angel_cost_can_not_zero));
                return;
            }
            if (presenter != null) {
                // Arguments go in the order status, week, month, quarter, year, matching the
                // values gathered above.
                presenter.setDyBloggerPrice(enabled, week, month, season, year,
                        new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
                            @Override
                            public void onSuccess(BaseBean<Void> voidBaseBean) {
                                // The server message is toasted only when the status is
                                // successful; a failed status shows nothing.
                                if (voidBaseBean.isStatu()) {
                                    WKToast.show(voidBaseBean.getMsg());
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                WKToast.show(e.getDisplayMessage());
                            }
                        });
            }
        }
    }
}
