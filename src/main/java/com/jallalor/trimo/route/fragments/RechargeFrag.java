/*
 * Runs the diamond recharge screen. It fetches a currency price table and then the recharge tier
 * list, groups the tiers by currency and shows them in two selectable grids. The user picks
 * Stripe, Google or commerce pay, and an order is placed through BillingManager. One
 * RechargeCallback is registered with both BillingManager and StripePayUtil, so order results,
 * Stripe results and Google purchase tokens all return to the same handlers. Fields orderSn,
 * productId, currency and lastPrice are written when an order is created and read later to verify
 * a Google purchase, credit diamonds and log payment events.
 */
package com.jallalor.trimo.route.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BillingManager;
import app.core.RechargeCallback;
import app.core.StripePayUtil;
import app.core.TextFormatUtil;
import app.core.VpnRegionChecker;
import app.dialog.LimitedTimePayDialog;
import app.recycler.GridSpacingDecoration;
import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.ScreenHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.RechargeTaskDialog;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MallRechargeCheckBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.SelfRadioButton;
import com.miretix.widgetlib.widget.StyleTextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.jallalor.trimo.route.HostPageType;

import com.google.gson.reflect.TypeToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;

// 通用充值 Fragment：负责币种/档位展示、支付方式选择、谷歌/Stripe/商场支付流程、结果回调与充值任务检查
public class RechargeFrag  extends RouteBaseFrag implements View.OnClickListener, BillingManager.BillingCallback{

    /*-- region 常量和变量 ----------------------------*/

    // 充值币种列表容器：显示币种选择区
    private MenuRecycleView<RechargeViewHolder, String> currencyList;
    // 充值档位列表容器：显示金额档位及附加信息
    private MenuRecycleView<RechargeViewHolder, RechargeBean.RechargeListBean> moneyList;
    // 支付方式选择区布局
    private LinearLayout payWayLayout;
    // Stripe 支付容器
    private LinearLayout stripeLayout;
    // Stripe 支付单选
    private SelfRadioButton stripeRadio;
    // 活动促销文案
    private StyleTextView discountsText;
    // 其他支付入口容器（谷歌+商城）
    private LinearLayout otherPayLayout;
    // 谷歌支付容器
    private LinearLayout googlePayLayout;
    // 谷歌支付单选
    private SelfRadioButton googleRadio;
    // 商场支付容器
    private LinearLayout commercePayLayout;
    // 商场支付单选
    private SelfRadioButton commercePayRadio;
    // 展开/收起其他支付的箭头
    private IconTextView otherPayWayIcon;
    // 限时充值弹框
    private LimitedTimePayDialog rechargeDialog;
    // 主体滚动视图
    private NestedScrollView scrollView;
    // 充值事件ID：下单时一并上传
    private String eventId;
    // 宝石展示控件
    private TextView gemTextView;
    // 顶部活动图
    private ImageView activityImage;
    // 占位空白：活动图为空时展示
    private View spaceView;

    // 充值档位数据源（原始行）
    private List<RechargeBean.RechargeListBean> rechargeList;
    // 以币种分组后的档位数据：用于列表切换
    private List<List<RechargeBean.RechargeListBean>> groupedList = new ArrayList<>();
    // 商品定价表：[currency][goodstag] -> amount
    private HashMap<String, HashMap<String, Double>> priceMap = new HashMap<>();

    // 最近一次使用的充值金额，用于埋点与成功回调
    private float lastPrice = 0;
    // 待支付订单金额
    private float pendingPrice = 0;
    // 缓存钻石数量，成功后客户端立即刷新
    private long diamondCount = 0;
    private SharedManager sharedManager; // 全局共享存储
    private AppApiRepository presenter; // 充值相关接口仓库
    /**
     * Set when a Google order is created, from onTradeResult, onLimitedResult or a RERECHARGE
     * event, and sent to the server by verifyGooglePurchase together with the purchase token.
     */
    private String orderSn; // 后端返回的订单号
    /**
     * Holds the Google tag or the Stripe tag of the tier being paid. onRechargeSuccess compares it
     * with the tag matching the selected radio to find the tier to credit.
     */
    private String productId; // 当前支付的商品ID
    /**
     * Written by startRechargePayment and by the limited-time dialog. The payment callbacks use it
     * as the currency name only when the currency list adapter is unavailable.
     */
    private String currency; // 当前币种
    // 是否为台湾地区（根据VPN测试）
    private boolean isTwRegion = false;
    // 支持的币种列表
    private List<String> currencies = new ArrayList<>();

    /*--endregion-----------------------------------------*/

    /*-- region 内部类 -----------------------*/

    /**
     * 充值列表项 ViewHolder：封装币种、价格、赠送等视图引用。
     */
    public static class RechargeViewHolder extends RecyclerView.ViewHolder {

        // 币种名称文本
        private final TextView currencyNameText;
        // 商品定价文本（会根据是否 Stripe 变更文案）
        private StyleTextView priceText;
        // 赠送钻石数量展示
        private StyleTextView giveDiamondText;

        // 普通档位（type 为 0）时显示的文本
        private TextView rechargeText;

        // 首充标签
        private View firstRechargeWelfare;

        // 原始钻石数量展示
        private IconTextView consumePriceIcon;

        // 倒计时控件
        private final CountdownTextView countdownView;

        /**
         * These static getters expose the holder's private views to the list listeners in this
         * fragment. The currency grid uses only the currency name text, and the money grid uses
         * the rest.
         */
        public static CountdownTextView getCountdownView(RechargeViewHolder holder) {
            return holder.countdownView;
        }

        public static IconTextView getConsumePriceIcon(RechargeViewHolder holder) {
            return holder.consumePriceIcon;
        }

        public static View getFirstWelfareView(RechargeViewHolder holder) {
            return holder.firstRechargeWelfare;
        }

        public static StyleTextView getGiveDiamondText(RechargeViewHolder holder) {
            return holder.giveDiamondText;
        }

        public static StyleTextView getPriceText(RechargeViewHolder holder) {
            return holder.priceText;
        }

        public static TextView getCurrencyNameText(RechargeViewHolder holder) {
            return holder.currencyNameText;
        }

        public static TextView getRechargeText(RechargeViewHolder holder) {
            return holder.rechargeText;
        }

        /**
         * One holder class serves both grids, so each lookup fills in only the views that the
         * bound layout contains.
         */
        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            currencyNameText = itemView.findViewById(R.id.tv_currency_name);
            firstRechargeWelfare = itemView.findViewById(R.id.iv_first_recharge_welfare);
            rechargeText = itemView.findViewById(R.id.tv_recharge);
            consumePriceIcon = itemView.findViewById(R.id.itv_consume_price);
            giveDiamondText = itemView.findViewById(R.id.stv_give_diamond);
            priceText = itemView.findViewById(R.id.stv_price);
            countdownView = itemView.findViewById(R.id.ctv_countdown);
        }
    }

    /*--endregion-----------------------------------------*/

    @Override
    public int getLayoutId() {
        return R.layout.frag_recharge1;
    }

    /**
     * Builds the screen in order: billing with this fragment as BillingCallback, the arguments,
     * status bar padding, the views, both grids, the cached diamond count, the shared payment
     * callback and the API repository. Only then does it start loadPriceList, because the load's
     * success handlers write into the grids and use the presenter.
     */
    @Override
    public void setupContent(View v, ViewGroup c) {
        // Must run before getStatusBarHeight below, which reads from the helper.
        ScreenHelper.init(mActivity);

        /*--region 参数接收和初始化状态栏-------------------------------------------*/

        BillingManager.initBilling(mActivity,this);
        sharedManager = SharedManager.getInstance(mActivity);
        // eventId stays null when no arguments were passed. It is forwarded unchanged to both
        // order-creation calls.
        if (getArguments() != null) {
            eventId = getArguments().getString("eId");
        }


        // 设置顶部View的PaddingTop为状态栏的高度.
        int statusBarHeight = ScreenHelper.getStatusBarHeight(mActivity);
        // Pushes the whole content below the status bar so the top views are not drawn underneath
        // it.
        v.setPadding(0, statusBarHeight, 0, 0);

        /*--endregion--------------------------------------------*/

        /*-- region 查找 View---------------------------------------------*/

        scrollView = v.findViewById(R.id.nestedScrollView);
        gemTextView = v.findViewById(R.id.tv_gem);
        currencyList = v.findViewById(R.id.mrv_choice_currency);
        spaceView = v.findViewById(R.id.view_space);
        activityImage = v.findViewById(R.id.iv_activity_image);
        moneyList = v.findViewById(R.id.mrv_choice_money);
        payWayLayout = v.findViewById(R.id.lly_choice_pay_way);
        discountsText = v.findViewById(R.id.stv_discounts);
        stripeLayout = v.findViewById(R.id.ll_stripe);
        stripeRadio = v.findViewById(R.id.srb_stripe);
        otherPayLayout = v.findViewById(R.id.lly_other_pay_way);
        googleRadio = v.findViewById(R.id.srb_google);
        commercePayLayout = v.findViewById(R.id.lly_commercepay_pay);
        commercePayRadio = v.findViewById(R.id.srb_commercepay);
        otherPayWayIcon = v.findViewById(R.id.itv_other_pay_way);
        googlePayLayout = v.findViewById(R.id.lly_google_pay);
        // Every control here goes to the single onClick switch, which tells them apart by view id.
        // Stripe responds to both its row and its radio. Google pay responds to its row and its
        // radio, and commerce pay to its radio.
        stripeLayout.setOnClickListener(this);
        stripeRadio.setOnClickListener(this);
        googleRadio.setOnClickListener(this);
        commercePayRadio.setOnClickListener(this);
        // Starts in the collapsed state. onClick treats a 180-degree arrow with activated false as
        // collapsed and 0 degrees with activated true as expanded.
        otherPayWayIcon.setIconRotate(180);
        otherPayWayIcon.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        v.findViewById(R.id.tv_recharge).setOnClickListener(this);
        v.findViewById(R.id.tv_record).setOnClickListener(this);

        /*--endregion------------------------------------------*/

        /*--初始化列表-------------------------------------------*/

        initCurrencyList();
        initMoneyList();

        /*--endregion------------------------------------------*/

        diamondCount = sharedManager.getDiamond();
        gemTextView.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(diamondCount)));
        setTitleText(getString(R.string.recharge));

        // A single instance is handed to both BillingManager and StripePayUtil, so order results,
        // Stripe results and Google tokens all arrive here and share the fragment's order fields.
        RechargeCallback rechargeCallback = new RechargeCallback() {

            @Override
            public void onStateChanged(StripePayUtil.PayResult result) {
                try {
                    dissprogressDialog();
                    // Only a Stripe success is handled. Other results just close the loading
                    // dialog. The promotion image is swapped for the spacer, and onRechargeSuccess
                    // gets an empty message, so no toast appears.
                    if (result == StripePayUtil.PayResult.RESULT_SUCCESS) {
                        CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                        CommonHelper.setViewVisibility(activityImage, View.GONE);
                        onRechargeSuccess("");

                        // 获取币种：当前选中币种 > 记录的交易币种
                        String currencyName = currencyList == null || currencyList.getMenuAdapter() == null ?
                                RechargeFrag.this.currency :
                                (String)currencyList.getMenuAdapter().getSelectedItem();

                        // 获取充值金额：选中项金额 > 上次记录金额
                        float rechargeAmount = moneyList == null
                                || moneyList.getMenuAdapter() == null
                                || moneyList.getMenuAdapter().getSelectedItem() == null ?
                                lastPrice :
                                ((RechargeBean.RechargeListBean)(moneyList.getMenuAdapter().getSelectedItem())).getPrice();

                        // The second argument is 1 here for the Stripe path. onMessage uses 2 for
                        // the Google path.
                        AdjustUtil.addPlaceOderSuccessGiftEvent(mContext, 1, rechargeAmount, currencyName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String msg) {
                try {
                    // msg is the Google purchase token. Verification runs asynchronously with the
                    // orderSn and productId saved earlier, so the analytics event below is logged
                    // before the server has answered.
                    verifyGooglePurchase(msg);
                    CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                    CommonHelper.setViewVisibility(activityImage, View.GONE);

                    // 获取币种：当前选中币种 > 记录的交易币种
                    String currencyName = currencyList == null || currencyList.getMenuAdapter() == null ?
                                RechargeFrag.this.currency :
                                (String)currencyList.getMenuAdapter().getSelectedItem();

                    // 获取充值金额：选中项金额 > 上次记录金额
                    float rechargeAmount = moneyList == null
                                || moneyList.getMenuAdapter() == null
                                || moneyList.getMenuAdapter().getSelectedItem() == null ?
                                lastPrice :
                                ((RechargeBean.RechargeListBean)(moneyList.getMenuAdapter().getSelectedItem())).getPrice();

                    AdjustUtil.addPlaceOderSuccessGiftEvent(mContext, 2, rechargeAmount, currencyName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTradeResult(RechargeTradeBean bean) {
                if (bean != null) {
                    // Reads the tier that is selected when the result arrives. The recharge button
                    // only proceeds when a tier is selected.
                    RechargeBean.RechargeListBean listBean =
                            (RechargeBean.RechargeListBean) moneyList.getMenuAdapter().getSelectedItem();
                    // Stored so the Stripe success handler still has an amount if the selection is
                    // gone by then.
                    lastPrice = listBean.getPrice();
                    // The branch follows whichever radio is checked when the result arrives, not
                    // when the order was sent.
                    if (googleRadio.isChecked()) {
                        // Both values must be saved before the purchase is launched, because
                        // verifyGooglePurchase reads them when the token comes back.
                        orderSn = bean.getSn();
                        productId = listBean.getGoogle_goodstag();
                        L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
                        BillingManager.queryProductAndLaunch(listBean.getGoogle_goodstag());
                    } else if (stripeRadio.isChecked()) {
                        // orderSn is not updated on this path. productId takes the Stripe tag so
                        // onRechargeSuccess can match the tier through getStripeGoodstag.
                        productId = listBean.getStripeGoodstag();
                        RechargeTradeBean.StripeInfoBean bean1 = bean.getThirdInfo();
                        // All four Stripe keys must be present. If any is missing or empty, the
                        // flow stops with a toast and the loading dialog is closed.
                        if (bean1 == null || TextUtils.isEmpty(bean1.getCustomerId()) || TextUtils.isEmpty(bean1.getEpKey())
                                || TextUtils.isEmpty(bean1.getPublicKey()) || TextUtils.isEmpty(bean1.getIntentKey())) {
                            showToast("Stripe payment configuration error");
                            dissprogressDialog();
                            return;
                        }
                        StripePayUtil.startPayment("", bean1);
                    } else {
                        // 商场支付方式
                        String url = bean.getPayURL();
                        BrowserActivity.newInstance(mContext, "", url);
                        dissprogressDialog();
                    }
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onLimitedResult(RechargeLimitedBean bean) {
                // Handles orders placed from the limited-time dialog. These always go through
                // Google billing with the returned sn and tag.
                if (bean != null) {
                    orderSn = bean.getSn();
                    productId = bean.getGoogle_goodstag();
                    L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
                    BillingManager.queryProductAndLaunch(bean.getGoogle_goodstag());
                }
            }

            @Override
            public void onError(Exception e) {
                // A null exception still closes the loading dialog, just without a toast.
                if (e != null) {
                    showToast(e.getMessage());
                }
                dissprogressDialog();
            }
        };
        BillingManager.setListener(rechargeCallback);
        StripePayUtil.setCallback(rechargeCallback);

        // Created after the callbacks are registered and tied to the fragment lifecycle. onDestroy
        // removes the observer again.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        loadPriceList();
    }

    /**
     * 初始化币种选择列表，设置网格布局与点击事件。
     */
    private void initCurrencyList() {
        // The first currency is selected initially, and items sit in a four-column grid with
        // spacing 10.
        currencyList.setItemClass(RechargeViewHolder.class);
        currencyList.getMenuAdapter().setInitialPosition(0);
        currencyList.addItemDecoration(new GridSpacingDecoration(4, 10, false));
        currencyList.setOnListener(new MenuRecycleView.ItemListener<RechargeViewHolder, String>() {
            @Override
            public void onBind(RechargeViewHolder holder, int position, String item) {
                // Items stay lowercase in the data, as the "myr"/"sgd"/"twd" checks in the money
                // grid expect. Only the displayed text is uppercased.
                RechargeViewHolder.getCurrencyNameText(holder).setText(item.toUpperCase());
            }

            @Override
            public void onItemClick(RechargeViewHolder holder, int position, String item) {
                // Under Stripe, the clicked position indexes groupedList, which loadPriceList
                // builds in the same order as currencies. An empty groupedList clears the tiers.
                // Commerce pay changes nothing on a currency click.
                if (stripeRadio.isChecked()) {
                    if (!CommonUtils.isEmpty2(groupedList)) {
                        if (position < groupedList.size()) {
                            moneyList.getMenuAdapter().replaceData(groupedList.get(position));
                        }
                    }else{
                        moneyList.getMenuAdapter().replaceData(null);
                    }
                } else if (googleRadio.isChecked()) {
                    if (!CommonUtils.isEmpty2(groupedList)) {
                        if (position < groupedList.size()) {
                            // Under Google, only tiers of that currency group with a non-empty
                            // Google tag are shown. Tiers without a Google product cannot be
                            // bought through billing.
                            List<RechargeBean.RechargeListBean> list = new ArrayList<>();
                            if(rechargeList != null){
                                for (RechargeBean.RechargeListBean listBean : groupedList.get(position)) {
                                    if(!TextUtils.isEmpty(listBean.getGoogle_goodstag())){
                                        list.add(listBean);
                                    }
                                }
                            }
                            moneyList.getMenuAdapter().replaceData(list);
                        }
                    }else{
                        moneyList.getMenuAdapter().replaceData(null);
                    }
                }
            }
        });
    }

    /**
     * 初始化充值档位列表，展示档位、价格与赠送等信息。
     */
    private void initMoneyList() {
        // Selects the first tier initially and lays tiers out three per row with spacing 5.
        moneyList.setItemClass(RechargeViewHolder.class);
        moneyList.getMenuAdapter().setInitialPosition(0);
        moneyList.addItemDecoration(new GridSpacingDecoration(3, 5, false));
        moneyList.setOnListener(new MenuRecycleView.ItemListener<RechargeViewHolder, RechargeBean.RechargeListBean>() {
            @Override
            public void onBind(RechargeViewHolder holder, int position, RechargeBean.RechargeListBean item) {
                // Type 1 shows the first-recharge badge and type 0 the plain recharge text. Types
                // 2 to 5 show neither. loadPriceList assigns these types.
                RechargeViewHolder.getFirstWelfareView(holder).setVisibility(
                        item.getType() == 1 ? View.VISIBLE : View.GONE);
                RechargeViewHolder.getRechargeText(holder).setVisibility(item.getType() == 0 ? View.VISIBLE : View.GONE);
                RechargeViewHolder.getConsumePriceIcon(holder).setText(String.valueOf(item.getOricnt()));
                // end_time is in seconds and the countdown takes milliseconds. For example,
                // end_time 1,700,000,000 becomes 1,700,000,000,000 ms minus the current time,
                // which may be negative if the offer has expired.
                boolean visible = item.getEnd_time() != 0;
                RechargeViewHolder.getCountdownView(holder).setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    long milliSecond = item.getEnd_time() * 1000L - System.currentTimeMillis();
                    RechargeViewHolder.getCountdownView(holder).setTime(milliSecond);
                    RechargeViewHolder.getCountdownView(holder).start();
                }
                // The Stripe price comes from priceMap[currency][Stripe tag] and is rounded to 4
                // places. The symbol is RM for myr, S$ for sgd, NT$ for twd and ¥ for any other
                // currency. If no price entry exists, the price text is not touched during this
                // bind.
                if (stripeRadio.isChecked()) {
                    String giveText = "";
                    String currency = (String)currencyList.getMenuAdapter().getSelectedItem();
                    String symbol = "NT$";
                    if("myr".equals(currency)){
                        symbol =  "RM";
                    } else if("sgd".equals(currency)){
                        symbol =  "S$";
                    } else if(!"twd".equals(currency)){
                        symbol = "¥";
                    }
                    Map<String, Double> price = priceMap.get(currency);
                    if (price != null) {
                        Double value = price.get(item.getStripeGoodstag());
                        if(value != null){
                            RechargeViewHolder.getPriceText(holder).setFormatArgs(symbol,CommonUtils.roundHalfUpTrimmed(value,4));
                        }
                    }
                    // The Stripe extra-send JSON maps item ids to counts, and the entries are
                    // joined with two spaces. For example, {"1001":50,"100027":3} gives the
                    // send_s_gem text for 50, then two spaces, then the rose name and "x3". Id
                    // 1001 uses the gem format string. Other ids are looked up by name, and 100027
                    // is always shown with the rose string.
                    giveText = item.getStripeExtSend();
                    String male_gift_num = "";
                    if(!TextUtils.isEmpty(giveText)){
                        try{
                            JSONObject jsonObject = new JSONObject(giveText);
                            Iterator<String> iterator = jsonObject.keys();
                            if(iterator.hasNext()){
                                while(iterator.hasNext()){
                                    if(!TextUtils.isEmpty(male_gift_num)){
                                        male_gift_num += "  ";
                                    }
                                    String key = iterator.next();
                                    int keyInt = TypeConversionUtil.stringToInteger(key);
                                    // 1001 为赠送钻石
                                    if (1001 == keyInt) {
                                        male_gift_num = male_gift_num + getString(R.string.send_s_gem, ""+jsonObject.optInt(key));
                                    } else {
                                        String giftName = SaveJsonUtil.getPropNameById(mContext,keyInt);
                                        if(keyInt == 100027
                                                && !mContext.getString(R.string.rose).equals(giftName)){
                                            giftName = mContext.getString(R.string.rose);
                                        }
                                        male_gift_num = male_gift_num + giftName;
                                        male_gift_num = male_gift_num + "x"+jsonObject.optInt(key);
                                    }

                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            RechargeViewHolder.getGiveDiamondText(holder).setFormatArgs(String.valueOf(item.getSendcnt()));
                        }
                        RechargeViewHolder.getGiveDiamondText(holder).setText(male_gift_num);
                    }else{
                        RechargeViewHolder.getGiveDiamondText(holder).setFormatArgs(String.valueOf(item.getSendcnt()));
                    }
                } else {
                    // Outside Stripe, only myr and twd set a price, rounded to 3 places. Myr uses
                    // the server price. Twd prefers the Google price for the goodstag, when
                    // productPrices holds it, and otherwise the server price.
                    String male_gift_num = "";
                    String currency = (String)currencyList.getMenuAdapter().getSelectedItem();
                    String giveText = item.getExt_send();
                    String product = item.getGoodstag();
                    if("myr".equals(currency)){
                        RechargeViewHolder.getPriceText(holder).setFormatArgs("RM", CommonUtils.roundHalfUpTrimmed(item.getPrice(), 3));
                    }

                    else if("twd".equals(currency)) {
                        if (BillingManager.productPrices != null && BillingManager.productPrices.containsKey(product)) {
                            RechargeViewHolder.getPriceText(holder).setFormatArgs("NT$", CommonUtils.roundHalfUpTrimmed(BillingManager.productPrices.get(product).floatValue(), 3));
                        }else{
                            RechargeViewHolder.getPriceText(holder).setFormatArgs("NT$", CommonUtils.roundHalfUpTrimmed(item.getPrice(), 3));
                        }
                    }

                    // Same rendering as the Stripe branch, but it reads the general ext_send JSON
                    // instead of the Stripe one.
                    if(!TextUtils.isEmpty(giveText)){
                        try{
                            JSONObject jsonObject = new JSONObject(giveText);
                            Iterator<String> iterator = jsonObject.keys();
                            if(iterator.hasNext()){
                                while(iterator.hasNext()){
                                    if(!TextUtils.isEmpty(male_gift_num)){
                                        male_gift_num += "  ";
                                    }
                                    String key = iterator.next();
                                    int keyInt = TypeConversionUtil.stringToInteger(key);
                                    // 1001 为赠送钻石
                                    if (1001 == keyInt) {
                                        male_gift_num = male_gift_num + getString(R.string.send_s_gem, ""+jsonObject.optInt(key));
                                    } else {
                                        String giftName = SaveJsonUtil.getPropNameById(mContext,keyInt);
                                        if(keyInt == 100027
                                                && !mContext.getString(R.string.rose).equals(giftName)){
                                            giftName = mContext.getString(R.string.rose);
                                        }
                                        male_gift_num = male_gift_num + giftName;
                                        male_gift_num = male_gift_num + "x"+jsonObject.optInt(key);
                                    }

                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            RechargeViewHolder.getGiveDiamondText(holder).setFormatArgs(String.valueOf(item.getSendcnt()));
                        }
                        RechargeViewHolder.getGiveDiamondText(holder).setText(male_gift_num);
                    }else{
                        RechargeViewHolder.getGiveDiamondText(holder).setFormatArgs(String.valueOf(item.getSendcnt()));
                    }
                }

            }

            // No action is needed here. The adapter tracks the selection, and the recharge button
            // reads it later.
            @Override
            public void onItemClick(RechargeViewHolder holder, int position, RechargeBean.RechargeListBean item) {

            }
        });
    }

    /**
     * 加载充值档位列表、关联 tag 与币种定价，并按币种分组后展示。
     */
    private void loadPriceList(){
        // Two chained requests: the currency price table first, then the recharge tiers only after
        // that succeeds, because grouping needs both. Errors from either request are ignored
        // silently.
        presenter.getPriceList2(new AppApiRepository.ResultCallback<PriceListBean>() {
            @Override
            public void onSuccess(PriceListBean priceListBean) {
                // Cleared because onRechargeSuccess calls this again. priceMap is not cleared, but
                // each currency's entry is replaced by a fresh map.
                groupedList.clear();
                currencies.clear();
                if(priceListBean.getSort() != null){
                    currencies.addAll(priceListBean.getSort());
                }
                // Currencies come from the server's sort list, and their order fixes the index of
                // each group in groupedList.
                currencyList.getMenuAdapter().replaceData(currencies);
                // Builds priceMap as currency to (product id to amount). Currencies whose list is
                // null get no entry.
                Iterator<String> priceIterator = priceListBean.getResult().keySet().iterator();
                while(priceIterator.hasNext()){
                    HashMap<String,Double> priceItemMap = new HashMap<>();
                    String currency = priceIterator.next();
                    List<PriceListBean.CurrencyBean> currencyBeans = priceListBean.getResult().get(currency);
                    if(currencyBeans != null){
                        for (PriceListBean.CurrencyBean item : currencyBeans) {
                            priceItemMap.put(item.getId(),item.getAmount());
                        }
                        priceMap.put(currency,priceItemMap);
                    }
                }


                presenter.getMallRecharge2(new AppApiRepository.ResultCallback<BaseBean<RechargeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RechargeBean> data) {
                        // Nothing below runs unless the tier list is non-empty, so the grids keep
                        // their previous data otherwise.
                        if (data != null && data.getData() != null && !CommonUtils.isEmpty2(data.getData().getList())) {
                            // Only the first promotion URL is used. With no usable URL, the spacer
                            // is shown instead of the image.
                            if (data.getData().getPromote() != null && !data.getData().getPromote().isEmpty()
                                    && !TextUtils.isEmpty(data.getData().getPromote().get(0))) {
                                CommonHelper.setViewVisibility(spaceView, View.GONE);
                                CommonHelper.setViewVisibility(activityImage, View.VISIBLE);
                                // The bitmap is loaded first only to measure it. The width is the
                                // screen width minus 32dp, and the height is scaled to keep the
                                // aspect ratio. For example, a 984px target and a 1200x600 bitmap
                                // give 600*984/1200 = 492px. The image is then loaded again into
                                // the view with fit-center.
                                Glide.with(mContext).asBitmap().load(data.getData().getPromote().get(0)).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            int w = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32f);
                                            int h = resource.getHeight() * w / resource.getWidth();
                                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activityImage.getLayoutParams();
                                            lp.width = w;
                                            lp.height = h;
                                            if (activityImage != null) {
                                                GlideImageLoad.loadFitCenterImage(mContext, data.getData().getPromote().get(0), activityImage);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                            } else {
                                CommonHelper.setViewVisibility(spaceView, View.VISIBLE);
                                CommonHelper.setViewVisibility(activityImage, View.GONE);
                            }
                            // 根据活动与限购信息设置档位类型
                            rechargeList = data.getData().getList();
                            for (RechargeBean.RechargeListBean item : rechargeList) {
                                if (!TextUtils.isEmpty(item.getRelation_activitytag()) && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                    item.setType(4);
                                } else if (!TextUtils.isEmpty(item.getRelation_goodstag()) && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                    item.setType(3);
                                } else if (item.getGoods_limit_type() == 5 && item.getBegin_time() > 0 && item.getEnd_time() > 0) {
                                    if("diamond_ssy_238".equals(item.getGoogle_goodstag()) || "diamond_ssy_801".equals(item.getGoogle_goodstag())){
                                        item.setType(5);
                                    }else{
                                        item.setType(2);
                                    }
                                } else {
                                    if (item.getGoods_limit_type() == 4) {
                                        item.setType(1);
                                    } else {
                                        item.setType(0);
                                    }
                                }
                            }
                            // With no tiers or no currencies, groupedList stays empty, and the
                            // money grid keeps whatever it showed before.
                            if (CommonUtils.isEmpty2(rechargeList) || CommonUtils.isEmpty2(currencies)) {
                                return;
                            }

                            // 分组
                            for (String currency : currencies) {
                                List<RechargeBean.RechargeListBean> rechargeListBeans = new ArrayList<>();
                                for (RechargeBean.RechargeListBean item : rechargeList) {
                                    if (priceListBean.getResult().containsKey(currency)) {
                                        List<PriceListBean.CurrencyBean> currencyBeans = priceListBean.getResult().get(currency);
                                        for (PriceListBean.CurrencyBean bean : currencyBeans) {
                                            if (CommonUtils.isSameTextIgnoreCase(bean.getId(), item.getStripeGoodstag())) {
                                                rechargeListBeans.add(item);
                                            }
                                        }
                                    }
                                }
                                groupedList.add(rechargeListBeans);
                            }

                            // Shows the first currency's group, which matches the currency grid's
                            // initial selection.
                            if (!CommonUtils.isEmpty2(groupedList) && !groupedList.isEmpty()) {
                                moneyList.getMenuAdapter().replaceData(groupedList.get(0));
                            }

                            // The region lookup runs only while a VPN is active. A "TW" answer
                            // sets isTwRegion, which lets the Google branch of onClick offer TWD.
                            if (VpnRegionChecker.isVpnActive()) {
                                VpnRegionChecker.fetchCountryCode(new VpnRegionChecker.RegionCallback() {
                                    @Override
                                    public void onSuccess(String regionCode) {
                                        Log.d("RegionTest", "VPN地区代码：" + regionCode);
                                        isTwRegion = "TW".equalsIgnoreCase(regionCode);
                                        if (isTwRegion) {
                                            List<String> tempList = new ArrayList<>();
                                            // Queries Google prices for the goodstags in the group
                                            // at index 2. The results land in
                                            // BillingManager.productPrices, which the twd price
                                            // rendering and the Google currency filter read.
                                            for (RechargeBean.RechargeListBean bean : groupedList.get(2)) {
                                                tempList.add(bean.getGoodstag());
                                            }
                                            BillingManager.queryProducts(tempList);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Log.e("RegionTest", "获取VPN地区失败：" + errorMsg);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 充值成功后的统一处理：更新本地钻石、刷新列表并发送刷新事件。
     *
     * @param message 后端返回的提示语，可选
     */
    private void onRechargeSuccess(String message) {
        // Called with an empty message from the Stripe path, so no toast is shown, and with the
        // server message after Google verification.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // Marks the user as recharged and broadcasts RERECHARGE_SUCCESS before the local balance
        // is updated.
        sharedManager.setIsRecharged(true);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE_SUCCESS));
        // Looks for the first shown tier whose tag equals productId, using the Stripe tag when
        // Stripe is checked and the Google tag otherwise. If nothing matches, the balance is
        // unchanged but the list still reloads.
        if (moneyList.getMenuAdapter() != null && moneyList.getMenuAdapter().getData() != null) {
            for (RechargeBean.RechargeListBean item : moneyList.getMenuAdapter().getData()) {
                String resultTag = stripeRadio.isChecked() ? item.getStripeGoodstag() : item.getGoogle_goodstag();
                if (resultTag.equals(productId)) {
                    // For example, oricnt 100 with sendcnt 20 via Google adds 120. Via Stripe, the
                    // bonus is the "1001" entry of the Stripe extra-send JSON instead of sendcnt,
                    // and it is only read when sendcnt is positive.
                    if (item.getOricnt() > 0) {
                        diamondCount = diamondCount + item.getOricnt();
                    }
                    if (item.getSendcnt() > 0) {
                        if (!stripeRadio.isChecked()) {
                            diamondCount = diamondCount + item.getSendcnt();
                        } else{
                            String giftList = item.getStripeExtSend();
                            Map<Integer, String> signMap = new Gson().fromJson(giftList,
                                    new TypeToken<Map<Integer, String>>() {
                                    }.getType());
                            // 1001 为赠送钻石
                            String diamond = signMap.get(1001);
                            if(diamond != null){
                                diamondCount = diamondCount + CommonUtils.toLong(diamond);
                            }
                        }
                    }
                    // The shown value is read back from storage, so the label matches what was
                    // persisted.
                    sharedManager.setDiamond(diamondCount);
                    gemTextView.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));

                    // Any special tier type (above 0) has its goods limit set to -1 on the local
                    // item, and the loop stops at the first match.
                    if (item.getType() > 0) {
                        item.setGoods_limit(-1);
                    }
                    break;
                }
            }
            // Reloads prices and tiers so server-side changes after the purchase appear. This runs
            // only when the money adapter has data.
            loadPriceList();
        }
    }

    /**
     * 充值相关的点击事件集中处理，包括支付方式切换与下单逻辑。
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The row and radio of each payment way share a case.
        switch (v.getId()) {
            case R.id.itv_other_pay_way: {
                // The icon's activated flag records whether the section is expanded. Expanding
                // shows only the Google row, while collapsing hides both the Google and commerce
                // rows. The 100 ms delay lets the newly visible row be laid out before scrolling
                // to the bottom.
                if (!otherPayWayIcon.isActivated()) {
                    otherPayWayIcon.setActivated(true);
                    otherPayWayIcon.setIconRotate(0);
                    googlePayLayout.setVisibility(View.VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                } else {
                    otherPayWayIcon.setActivated(false);
                    otherPayWayIcon.setIconRotate(180);
                    googlePayLayout.setVisibility(View.GONE);
                    commercePayLayout.setVisibility(View.GONE);
                }
            }
            break;

            case R.id.ll_stripe:
            case R.id.srb_stripe: {
                // Stripe restores the full currency list and the first currency's tiers, and the
                // currency grid's selection starts again at the first item.
                stripeRadio.setChecked(true);
                googleRadio.setChecked(false);
                commercePayRadio.setChecked(false);
                if(currencies != null){
                    currencyList.getMenuAdapter().replaceData(currencies);
                }
                if (!CommonUtils.isEmpty2(groupedList) && !groupedList.isEmpty()) {
                    moneyList.getMenuAdapter().replaceData(groupedList.get(0));
                }
            }
            break;

            case R.id.lly_commercepay_pay:
            case R.id.srb_commercepay: {
                // Commerce pay keeps the current currency list but resets the tiers to the first
                // group.
                stripeRadio.setChecked(false);
                googleRadio.setChecked(false);
                commercePayRadio.setChecked(true);
                if (!CommonUtils.isEmpty2(groupedList) && !groupedList.isEmpty()) {
                    moneyList.getMenuAdapter().replaceData(groupedList.get(0));
                }
            }
            break;

            case R.id.lly_google_pay:
            case R.id.srb_google: {
                // Google shows every tier with a Google tag across all currencies, not just the
                // selected one. Currencies shrink to MYR, plus TWD in the TW region once Google
                // prices are loaded. For example, [twd, myr, sgd] outside TW becomes [myr].
                googleRadio.setChecked(true);
                stripeRadio.setChecked(false);
                commercePayRadio.setChecked(false);
                List<RechargeBean.RechargeListBean> list = new ArrayList<>();
                if(rechargeList != null){
                    for (RechargeBean.RechargeListBean listBean : rechargeList) {
                        if(!TextUtils.isEmpty(listBean.getGoogle_goodstag())){
                            list.add(listBean);
                        }
                    }
                }
                if(currencies != null){
                    List<String> shownCurrencies = new ArrayList<>();
                    for (String currency : currencies) {
                        if("MYR".equalsIgnoreCase(currency)){
                            shownCurrencies.add(currency);
                        } else if (isTwRegion && "TWD".equalsIgnoreCase(currency)) {
                            // 台湾地区且已获取到谷歌商品价格时才显示台币
                            if(BillingManager.productPrices != null && !BillingManager.productPrices.isEmpty())
                                shownCurrencies.add(currency);
                        }
                    }
                    currencyList.getMenuAdapter().replaceData(shownCurrencies);
                }
                moneyList.getMenuAdapter().replaceData(list);
            }
            break;

            // Does nothing without a selected tier. Tiers with need_check 1 go through the server
            // task check before payment.
            case R.id.tv_recharge:{  // 充值按钮
                if(moneyList.getMenuAdapter() == null || moneyList.getMenuAdapter().getSelectedItem() == null){
                    break;
                }
                RechargeBean.RechargeListBean item = (RechargeBean.RechargeListBean) moneyList.getMenuAdapter().getSelectedItem();
                if(item.getNeed_check() == 1) { // 该充值项需要检查做任务
                    checkRechargeTask(item);
                    break;
                }
                startRechargePayment(item);
            }
            break;

            case R.id.tv_record:{
                HostActivity.launchModule(HostPageType.RECHARGE_CONSUME_RECORD);
            }
            break;
        }
    }

    /**
     * Set before the check request and cleared in both callbacks, so repeated taps start only one
     * check at a time.
     */
    private boolean isRequesting;

    /**
     * 充值前置条件检查任务：需要满足"完善信息"与"绑定手机号"两个任务才能充值
     *
     * @param item 待充值的档位信息
     */
    private void checkRechargeTask(final RechargeBean.RechargeListBean item){
        if(isRequesting) return;

        isRequesting = true;
        presenter.checkMallRecharge(item.getGoodstag(), new AppApiRepository.ResultCallback<BaseBean<MallRechargeCheckBean>>() {
            @Override
            public void onSuccess(BaseBean<MallRechargeCheckBean> data) {
                boolean taskBabyInformation = false;
                boolean taskBabyPhone = false;
                // If the status is false or the data is missing, both tasks count as done and
                // payment proceeds. Only a valid response with a task flag other than 1 opens the
                // task dialog.
                if(data.isStatu() && data.getData() != null){
                    taskBabyInformation = data.getData().getTask_baby_information() == 1;
                    taskBabyPhone = data.getData().getTask_baby_phone() == 1;
                }else{
                    taskBabyInformation = true;
                    taskBabyPhone = true;
                }
                if(!taskBabyInformation || !taskBabyPhone){ // 未完善信息或未绑定手机号不能充值
                    RechargeTaskDialog dialog = new RechargeTaskDialog(mContext);
                    dialog.setTask1Finished(taskBabyInformation).
                            setTask2Finished(taskBabyPhone);
                    dialog.show();
                }else{
                    startRechargePayment(item);
                }
                isRequesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                isRequesting = false;
            }
        });
    }

    /**
     * 实际发起充值支付流程。
     *
     * @param item 待充值的档位信息
     */
    private void startRechargePayment(RechargeBean.RechargeListBean item){
        // The loading dialog stays up until a RechargeCallback handler or a later step closes it.
        // payWay is "commercepay" or "googlepay", and every other radio state, including Stripe,
        // sends an empty string. The order result comes back through the shared callback's
        // onTradeResult.
        showLoadingProgressDialog();
        boolean isStripe = stripeRadio.isChecked();
        boolean isGoogle = googleRadio.isChecked();
        String payWay = commercePayRadio.isChecked() ? "commercepay" :(isGoogle ? "googlepay" : "");
        String tempCurrency = (String)currencyList.getMenuAdapter().getSelectedItem();
        // Recorded as the fallback currency for the payment callbacks, in case the currency
        // adapter is unavailable by then.
        currency = tempCurrency;
        pendingPrice = item.getPrice();
        BillingManager.createRechargeOrderExtra(presenter, item.getPrice(),
                item.getGoodstag(), tempCurrency, eventId, payWay, "", "");
        AdjustUtil.addPayForGiftEvent(mContext, item.getPrice());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager.disconnectBilling();
        getLifecycle().removeObserver(presenter);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Restarts payment for an order created elsewhere and passed in through the event. An
        // empty thirdInfo means a Google purchase using the event's sn and productId. Otherwise
        // thirdInfo is parsed as Stripe info and needs the same four keys as onTradeResult.
        if (event.getCode() == EventBusConfig.RERECHARGE && event.getData() != null) {
            EventBusEntity entity = (EventBusEntity) event.getData();
            orderSn = entity.sn;
            productId = entity.productId;
            L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
            if(CommonUtils.isEmpty2(entity.thirdInfo)) {
                BillingManager.queryProductAndLaunch(productId);
            } else {
                RechargeTradeBean.StripeInfoBean stripeInfoBean = JsonUtils.fromJson2(entity.thirdInfo, RechargeTradeBean.StripeInfoBean.class);
                if (stripeInfoBean == null || TextUtils.isEmpty(stripeInfoBean.getCustomerId()) || TextUtils.isEmpty(stripeInfoBean.getEpKey())
                        || TextUtils.isEmpty(stripeInfoBean.getPublicKey()) || TextUtils.isEmpty(stripeInfoBean.getIntentKey())) {
                    showToast("Stripe payment configuration error");
                }else {
                    StripePayUtil.startPayment("", stripeInfoBean);
                }
            }
        }
    }

    /**
     * Sends the package name, the saved productId and orderSn, and the token to the server. Only a
     * true status credits the balance and closes the limited-time dialog. A false status just
     * closes the loading dialog without a message.
     */
    private void verifyGooglePurchase(String purchaseToken) {
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(mContext) + ", productId = " + productId + ", sn = " + orderSn);
        presenter.verifyGooglePay(AppUtil.getAppPackageName(mContext), productId, orderSn, purchaseToken, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                dissprogressDialog();
                if (data.isStatu()) {
                    L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                    onRechargeSuccess(data.getMsg());
                    onBillingDismissed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks BillingManager for purchases each time the fragment returns to the foreground.
        BillingManager.queryPurchases();
    }

    @Override
    public void onBillingDismissed() {
        // Also called after a successful Google verification, so a purchase made from the
        // limited-time dialog closes that dialog.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBillingCancelled(String productId) {
        // The limited-time offer appears only when the register time is present and every
        // condition holds. The user must not be a blogger, must have registered within 48 hours
        // (48*60*60*1000 = 172,800,000 ms), must have gender 1, must have been shown the offer
        // fewer than 2 times today, and the app's background-timeout flag must be set. The daily
        // count is keyed by the current date formatted yyyy-MM-dd in the system zone.
        String registerTime = sharedManager.getRegisterTime();
        int gender = sharedManager.getUserSex();
        if (!TextUtils.isEmpty(registerTime)) {
            long registerMillis = DateUtil.toTimestamp(registerTime);
            long now = System.currentTimeMillis();

            // 定义日期格式化器
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // 获取当前日期并格式化
            String currentDate = LocalDate.now(ZoneId.systemDefault()).format(formatter);

            int showTimes = sharedManager.getLimitedRechargeTimes(currentDate);
            boolean timeUseOut = WkApplication.getApplicationInstance().isBackgroundTimeout();
            if(sharedManager.getIsBlogger() != 1 && (now - registerMillis) <= 48 * 60 * 60 * 1000 && gender == 1 && showTimes < 2 && timeUseOut){
                if(presenter != null) {
                    // The server returns the goodstag and price to offer. A null body does nothing
                    // beyond closing the loading dialog.
                    presenter.cancelRecharge(productId, new AppApiRepository.ResultCallback<BaseBean<RechargeCancelBean>>() {
                        @Override
                        public void onSuccess(BaseBean<RechargeCancelBean> data) {
                            dissprogressDialog();
                            if(data != null && data.getData() != null){
                                String goodsTag = data.getData().getGoodstag();      // 获取商品标签
                                float totalAmount = data.getData().getPrice(); // 获取充值金额
                                // Paying from the dialog records the selected currency as the
                                // fallback and creates a Google order for the returned tag and
                                // price with the same eventId.
                                rechargeDialog = new LimitedTimePayDialog(mContext, totalAmount);
                                rechargeDialog.setListener(new LimitedTimePayDialog.OnPayListener() {
                                    @Override
                                    public void onPay() {
                                        // 记录充值的币种（支付结果回调中作为备用币种）
                                        String currency = (String)currencyList.getMenuAdapter().getSelectedItem();
                                        RechargeFrag.this.currency = currency;
                                        // 调用BillingManager创建充值订单，传递充值金额、商品标签和币种
                                        BillingManager.createRechargeOrder(presenter, totalAmount, goodsTag, currency, eventId, "googlepay");
                                    }
                                });
                                rechargeDialog.show();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            dissprogressDialog();
                            RechargeFrag.this.showToast(e.getDisplayMessage());
                        }
                    });
                }
            }
        }
    }
}
