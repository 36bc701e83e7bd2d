/*
 * Recharge screen: it loads recharge products with repository.rechargeByMifaPay, lets the user
 * pick a payment method (StorePay, BankATM or LinePay), a currency and a product, then creates an
 * order through BillingManager and opens the returned pay URL in BrowserActivity. The payment
 * state (currencyCode, payMethod, paySubMethod) and selectedPosition live in fields that onClick
 * rewrites together and that the menu binders and startRecharge read on every bind and order.
 * setupContent must bind views and set up both menus before refreshRechargeData fills them. A
 * finished payment arrives as an EventBus event, which credits diamonds locally and reloads the
 * list.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.collection.AtmCurrencyList;
import app.collection.DefaultCurrencyList;
import app.collection.LinePayCurrencyList;
import app.collection.StorePayCurrencyList;
import app.core.BillingManager;
import app.core.RechargeCallback;
import app.core.TextFormatUtil;
import app.recycler.GridSpacingDecoration;
import com.jallalor.trimo.route.HostPageType;
import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.ScreenHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.model.RechargeBean.RechargeListBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.SelfRadioButton;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the three pay-method rows, their radio buttons, both tip
 * icons and the recharge and record buttons; onClick dispatches on the view id.
 */
public class RechargeMifaPayFrag extends RouteBaseFrag implements View.OnClickListener {
    // UI 组件
    public TextView gemText;             // 钻石数量显示
    /**
     * Shown only for VIP level above 3; refreshRechargeData sets its styled text.
     */
    public TextView vipTipText;             // vip展示
    /**
     * Items are currency code strings, shown uppercased; the list is replaced each time the pay
     * method changes.
     */
    public MenuRecycleView<RechargeViewHolder, String> currencyMenu;//选择货币
    /**
     * Filler shown in place of activityImage when the server sends no promote image; the two are
     * always toggled as a pair.
     */
    public View spaceView;
    public ImageView activityImage;
    /**
     * Holds the product list, which is always rechargeGroups.get(0) or, for LinePay, a filtered
     * copy of it.
     */
    public MenuRecycleView<RechargeViewHolder, RechargeListBean> moneyMenu;
    // 数据列表 
    public List<RechargeListBean> rechargeList;//原生充值列表数据
    /**
     * Cleared before each add, so after a successful load it holds exactly one list.
     */
    public List<List<RechargeListBean>> rechargeGroups = new ArrayList<>();//通过列表

    /**
     * Created in setupContent before the first load, added as a lifecycle observer there and
     * removed in onDestroy.
     */
    public AppApiRepository repository;     // API 仓库
    public SharedManager sharedManager;        // 共享 preferences 管理
    public LinearLayout storePayLayout;         // 商店付款
    public LinearLayout atmPayLayout;         // ATM付款
    public LinearLayout linePayLayout;         // LinePay付款
    public ImageView storePayIcon;  //    商店付款icon
    public TextView storePayText; // 商店付款text
    public ImageView storePayTip; //提示按钮
    public ImageView atmPayTip; //提示按钮
    public SelfRadioButton storePayRadio;   //商店付款
    public SelfRadioButton atmPayRadio;   //ATM付款
    public SelfRadioButton linePayRadio;   //LinePay付款

    /**
     * Forwarded to BillingManager.createRechargeOrderExtra with every order.
     */
    public String extraId;
    /**
     * Set by startRecharge and read again by onMessageEvent, so the success event reports the
     * amount of the most recently started order.
     */
    public float payAmount = 0; // 用户实际金额
    // 已有钻石值
    public long diamondCount = 0;
    /**
     * The three defaults match what the StorePay branch of onClick sets; change them together,
     * because the 1700 rule and the price lookup depend on them.
     */
    public String payMethod = "OTC";    // 支付方式
    public String paySubMethod = "StorePay";    // 子支付方式
    public String currencyCode = "TWD";    // 币种
    /**
     * Starts from DefaultCurrencyList and is replaced by the StorePay, ATM or LinePay list in
     * onClick.
     */
    public List<String> currencies = DefaultCurrencyList.of(currencyCode);    // 币种
    // 数据状态
    public int selectedPosition = 0;         // 当前选中的充值金额位置索引

    @Override
    public int getLayoutId() {
        // Layout must contain every id looked up in setupContent; a missing one gives null and
        // fails at the first setOnClickListener.
        return R.layout.frag_recharge4;
    }

    @Override
    public void setupContent(View mainView, ViewGroup container) {
        // 初始化状态栏和屏幕填充
        ScreenHelper.initStatusBar(mActivity);
        // Billing is set up before the listener is installed further down.
        BillingManager.initBilling(mActivity, null);

        // 初始化 SharedPreferences 管理
        sharedManager = SharedManager.getInstance(mActivity);

        // 获取传递参数
        if (getArguments() != null) {
            // extraId stays null when no arguments are passed, and it is forwarded unchanged as the
            // order's extra id.
            extraId = getArguments().getString("eId");
        }

        // 设置主内容的顶部填充
        mainView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);

        // 初始化 UI 组件
        gemText = mainView.findViewById(R.id.tv_gem);
        vipTipText = mainView.findViewById(R.id.tv_vip_show);
        currencyMenu = mainView.findViewById(R.id.mrv_choice_currency);
        spaceView = mainView.findViewById(R.id.view_space);
        activityImage = mainView.findViewById(R.id.iv_activity_image);
        moneyMenu = mainView.findViewById(R.id.mrv_choice_money);
        storePayLayout = mainView.findViewById(R.id.lly_store_pay);
        storePayTip = mainView.findViewById(R.id.iv_store_pay_tip);
        // Both tip icons open a popup anchored to the icon through showTipAt.
        storePayTip.setOnClickListener(this);
        storePayIcon = mainView.findViewById(R.id.iv_store_pay_icon);
        storePayText = mainView.findViewById(R.id.tv_store_pay);
        storePayRadio = mainView.findViewById(R.id.srb_store_pay);
        atmPayLayout = mainView.findViewById(R.id.lly_atm_pay);
        atmPayTip = mainView.findViewById(R.id.iv_atm_pay_tip);
        atmPayTip.setOnClickListener(this);
        atmPayRadio = mainView.findViewById(R.id.srb_atm_pay);
        linePayLayout = mainView.findViewById(R.id.lly_line_pay);
        linePayRadio = mainView.findViewById(R.id.srb_line_pay);
        // 设置点击监听器
        storePayLayout.setOnClickListener(this);
        storePayRadio.setOnClickListener(this);
        atmPayLayout.setOnClickListener(this);
        atmPayRadio.setOnClickListener(this);
        linePayLayout.setOnClickListener(this);
        linePayRadio.setOnClickListener(this);

        // The recharge button starts an order only when the money menu has a selected item; the
        // record button opens the consume record page.
        mainView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mainView.findViewById(R.id.tv_record).setOnClickListener(this);

        // Both menus get their item class, initial position and bind listener here, before
        // refreshRechargeData replaces their data.
        initCurrencyMenu();
        initMoneyMenu();

        // 初始化钻石数量显示
        diamondCount = sharedManager.getDiamond();
        // The balance is read once from SharedManager and afterwards kept in diamondCount, which
        // onRechargeFinished adds to.
        gemText.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(diamondCount)));

        // 设置标题
        setTitleText(getString(R.string.recharge));
        // 设置充值监听器
        BillingManager.setListener(new RechargeCallback() {
            @Override
            public void onTradeResult(RechargeTradeBean result) {
                // A null result only closes the dialog, so the user stays on this page without
                // feedback.
                if (result != null) {
                    RechargeListBean rechargeListBean = moneyMenu.getMenuAdapter().getSelectedItem();
                    String payURL = result.getPayURL();
                    // Opens the payment page with an empty title.
                    BrowserActivity.newInstance(mContext, "", payURL);
                    dissprogressDialog();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onLimitedResult(RechargeLimitedBean rechargeLimitedBean) {

            }

            @Override
            public void onError(Exception exception1) {
                // The exception message is shown only when an exception is passed; the dialog is
                // dismissed in both cases.
                if (exception1 != null) {
                    showToast(exception1.getMessage());
                }
                dissprogressDialog();
            }
        });

        // 初始化 API 仓库
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);

        // 加载充值金额列表
        refreshRechargeData();
    }

    /**
     * Updates the VIP tip, resets the currency menu and asynchronously reloads the products,
     * classifies them, picks the default selection and fills moneyMenu.
     */
    private void refreshRechargeData() {
        int vipLevel = sharedManager.getSaveUserVipLevel();
        // Levels 0 to 3 hide the tip entirely.
        CommonHelper.setViewVisibility(vipTipText, vipLevel > 3 ? View.VISIBLE : View.GONE);
        String vipStr = "VIP" + vipLevel;
        String vipShowStr = "";
        // Only levels 4, 5 and 6 have a text; for level 7 or higher vipShowStr stays empty, the
        // check below fails and the view keeps whatever text it had.
        if (vipLevel == 4) {
            vipShowStr = mContext.getString(R.string.commercepay_s_four_tip, vipStr);
        } else if (vipLevel == 5) {
            vipShowStr = mContext.getString(R.string.commercepay_s_five_tip, vipStr);
        } else if (vipLevel == 6) {
            vipShowStr = mContext.getString(R.string.commercepay_s_six_tip, vipStr);
        }
        // Bolds and colours the "VIPn" substring inside the localized sentence; for example, if
        // the text is "Hi VIP5 bonus", vipStart is 3 and vipEnd is 7.
        if (vipLevel > 3 && vipShowStr.contains(vipStr)) {
            int vipStart = vipShowStr.indexOf(vipStr);
            int vipEnd = vipStart + vipStr.length();
            SpannableString spannableString = new SpannableString(vipShowStr);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), vipStart, vipEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_e26075)), vipStart, vipEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipTipText.setText(spannableString);
        }
        //初始化币种
        currencyMenu.getMenuAdapter().replaceData(currencies);
        // 加载充值金额列表
        repository.rechargeByMifaPay(new AppApiRepository.ResultCallback<BaseBean<RechargeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeBean> result) {
                if (result != null && result.getData() != null) {
                    if (!CommonUtils.isEmpty2(result.getData().getList())) {
                        // The banner is used only when the first promote entry is a non-empty
                        // string; otherwise the spacer is shown instead.
                        if (result.getData().getPromote() != null && !result.getData().getPromote().isEmpty() && !TextUtils.isEmpty(result.getData().getPromote().get(0))) {
                            CommonHelper.setViewVisibility(spaceView, View.GONE);
                            CommonHelper.setViewVisibility(activityImage, View.VISIBLE);
                            // Loaded as a Bitmap first so its pixel size is known before the view
                            // is sized.
                            Glide.with(mContext).asBitmap().load(result.getData().getPromote().get(0)).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Target width is the screen width minus 32dp; for example, on
                                    // a 1080px screen at density 3 that gives 1080 - 96 = 984.
                                    int screenWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
                                    // Height keeps the image aspect ratio, multiplying before
                                    // dividing to limit integer truncation: a 600x200 bitmap at
                                    // width 984 gives 200 * 984 / 600 = 328.
                                    int bitmapHeight = resource.getHeight() * screenWidth / resource.getWidth();
                                    // The cast requires activityImage's parent to be a
                                    // LinearLayout.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityImage.getLayoutParams();
                                    layoutParams.width = screenWidth;
                                    layoutParams.height = bitmapHeight;
                                    if (activityImage != null) {
                                        // The same URL is loaded a second time with fitCenter into
                                        // the view itself.
                                        GlideImageLoad.loadFitCenterImage(mContext, result.getData().getPromote().get(0), activityImage);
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
                        //当前充值列表
                        rechargeList = result.getData().getList();
                        //处理原生充值列表样式
                        for (RechargeListBean RechargeListBean : rechargeList) {
                            if (!TextUtils.isEmpty(RechargeListBean.getRelation_activitytag()) && RechargeListBean.getBegin_time() > 0 && RechargeListBean.getEnd_time() > 0) {
                                //满足活动条件
                                RechargeListBean.setType(4);
                            } else if (!TextUtils.isEmpty(RechargeListBean.getRelation_goodstag()) && RechargeListBean.getBegin_time() > 0 && RechargeListBean.getEnd_time() > 0) {
                                //满足普通限时商品条件
                                RechargeListBean.setType(3);
                            } else if (RechargeListBean.getGoods_limit_type() == 5 && RechargeListBean.getBegin_time() > 0 && RechargeListBean.getEnd_time() > 0) {
                                //满足首充商品条件
                                if ("diamond_ssy_238".equals(RechargeListBean.getGoogle_goodstag()) || "diamond_ssy_801".equals(RechargeListBean.getGoogle_goodstag())) {
                                    RechargeListBean.setType(5);
                                } else {
                                    RechargeListBean.setType(2);
                                }
                            } else if (RechargeListBean.getGoods_limit_type() == 4) {
                                //满足新人商品条件
                                RechargeListBean.setType(1);
                            } else {
                                RechargeListBean.setType(0);
                            }
                        }
                        if (!CommonUtils.isEmpty2(rechargeList)) {
                            // Copies the references into a new list, so later filtering works on a
                            // list the server result does not share.
                            List<RechargeListBean> rechargeListBeans = new ArrayList<>();
                            for (RechargeListBean rechargeListBean : rechargeList) {
                                rechargeListBeans.add(rechargeListBean);
                            }
                            // Only rechargeGroups.get(0) is read anywhere in this class.
                            rechargeGroups.clear();
                            rechargeGroups.add(rechargeListBeans);
                            if (!CommonUtils.isEmpty2(rechargeGroups) && !rechargeGroups.isEmpty()) {
                                for (int i = 0; i < rechargeGroups.get(0).size(); i++) {
                                    RechargeListBean rechargeListBean = rechargeGroups.get(0).get(i);
                                    // The price for the current currency comes from price_list
                                    // when it has that key, otherwise from getPrice; the same
                                    // lookup is repeated in onItemClick, onBind, startRecharge and
                                    // onClick.
                                    float price = rechargeListBean.getPrice();
                                    Map<String, Float> priceList = rechargeListBean.getPrice_list();
                                    if (priceList != null && priceList.containsKey(currencyCode)) {
                                        //选中当前币种的价格
                                        price = priceList.get(currencyCode);
                                    }
                                    // With StorePay, the first product priced at 1700 or more
                                    // becomes the default selection. For example, with prices 500,
                                    // 1000, 1700, 3000, selectedPosition becomes 2. If none reaches 1700, selectedPosition keeps
                                    // its previous value.
                                    if ("StorePay".equals(paySubMethod)) {
                                        if (price >= 1700) {
                                            selectedPosition = i;
                                            break;
                                        }
                                    }
                                }
                                // The selected position is set before the data, so the first bind
                                // already highlights selectedPosition.
                                moneyMenu.getMenuAdapter().setInitialPosition(selectedPosition);
                                moneyMenu.getMenuAdapter().replaceData(rechargeGroups.get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException t) {

            }
        });
    }

    /**
     * 处理充值完成后的逻辑
     *
     * @param msg 充值结果消息（可选）
     */
    private void onRechargeFinished(String msg) {
        // 显示提示
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // The flag and the RERECHARGE_SUCCESS event are sent even when the product list is not
        // loaded.
        sharedManager.setIsRecharged(true);
        // 发送事件以刷新余额
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE_SUCCESS));
        if (moneyMenu.getMenuAdapter() == null || moneyMenu.getMenuAdapter().getData() == null) {
            // 数据未加载，退出
            return;
        }
        // 更新钻石余额
        RechargeListBean selectedProduct = moneyMenu.getMenuAdapter().getSelectedItem();
        for (RechargeListBean product : moneyMenu.getMenuAdapter().getData()) {
            if (selectedProduct != null && selectedProduct.getId() == product.getId()) {
                // 累加充值与赠送的钻石
                if (product.getOricnt() > 0) {
                    diamondCount += product.getOricnt();
                }
                if (product.getSendcnt() > 0) {
                    diamondCount += product.getSendcnt();
                }
                // 更新 SharedPreferences
                sharedManager.setDiamond(diamondCount);
                // 更新 UI
                gemText.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));

                // 更新限制商品状态
                if (product.getType() > 0) {
                    //设置当前商品为限定已购买
                    product.setGoods_limit(-1);
                }
                break;
            }
        }
        // 重新加载充值列表
        refreshRechargeData();
    }

    /**
     * 启动充值流程
     *
     * @param rechargeListBean 选中的充值商品
     */
    private void startRecharge(RechargeListBean rechargeListBean) {
        // 显示进度对话框
        showLoadingProgressDialog();
        // 获取选择的币种
        String goodstag = (String) currencyMenu.getMenuAdapter().getSelectedItem();
        // 调用发起充值
        payAmount = rechargeListBean.getPrice();
        Map<String, Float> priceList = rechargeListBean.getPrice_list();
        if (priceList != null && priceList.containsKey(currencyCode)) {
            //选中当前币种的价格
            payAmount = priceList.get(currencyCode);
        }
        // Argument order: repository, amount, product goods tag, selected currency, extraId, channel
        // "mifapay", payMethod, paySubMethod.
        BillingManager.createRechargeOrderExtra(repository, payAmount, rechargeListBean.getGoodstag(), goodstag, extraId, "mifapay", payMethod, paySubMethod);
        //添加广告打点
        AdjustUtil.addPayForGiftEvent(mContext, payAmount);
    }

    /**
     * 初始化币种菜单
     */
    private void initCurrencyMenu() {
        // 设置 RecyclerView 项类
        currencyMenu.setItemClass(RechargeViewHolder.class);
        // 设置默认选中位置
        currencyMenu.getMenuAdapter().setInitialPosition(0);
        // 添加间距装饰
        currencyMenu.addItemDecoration(new GridSpacingDecoration(4, 10, false));
        // 设置数据源和监听器
        currencyMenu.setOnListener(new MenuRecycleView.ItemListener<RechargeViewHolder, String>() {
            @Override
            public void onItemClick(RechargeViewHolder holder, int position, String currency) {

            }

            @Override
            public void onBind(RechargeViewHolder holder, int position, String currency) {
                // Codes are shown uppercased, while the original string is what gets sent with the
                // order.
                holder.getCurrencyNameText().setText(currency.toUpperCase());
            }
        });
    }

    /**
     * 初始化充值金额菜单
     */
    private void initMoneyMenu() {
        // 设置 RecyclerView 项类
        moneyMenu.setItemClass(RechargeViewHolder.class);
        // 设置默认选中位置
        moneyMenu.getMenuAdapter().setInitialPosition(0);
        // 添加间距装饰
        moneyMenu.addItemDecoration(new GridSpacingDecoration(3, 5, false));
        // 设置数据源和监听器
        moneyMenu.setOnListener(new MenuRecycleView.ItemListener<RechargeViewHolder, RechargeListBean>() {
            @Override
            public void onItemClick(RechargeViewHolder holder, int position, RechargeListBean rechargeListBean) {
                // The amount used for the 1700 checks is in the current currency, so the same
                // product can pass in one currency and fail in another.
                float amount = rechargeListBean.getPrice();
                Map<String, Float> priceList = rechargeListBean.getPrice_list();
                if (priceList != null && priceList.containsKey(currencyCode)) {
                    //选中当前币种的价格
                    amount = priceList.get(currencyCode);
                }
                // Under StorePay, a product below 1700 shows a tip and returns before selectedPosition changes,
                // so the previous selection stays.
                if ("StorePay".equals(paySubMethod)) {
                    if (amount < 1700) {
                        // 创建并显示 PopupWindow
                        showTipAt(holder.getItemLayout(), mContext.getString(R.string.atm_pay_tip_please_change_pay_type));
                        return;
                    }
                } else if ("BankATM".equals(paySubMethod)) {
                    storePayLayout.setBackgroundResource(amount < 1700 ? R.drawable.shape_efefef_8radius_bg : R.drawable.shape_fdf5fa_8radius_bg);
                    storePayIcon.setImageResource(amount < 1700 ? R.mipmap.icon_store_pay_null : R.mipmap.icon_store_pay);
                    storePayText.setTextColor(mContext.getColor(amount < 1700 ? R.color.color_cbc8c2 : R.color.color_2e2c27));
                    storePayTip.setImageResource(amount < 1700 ? R.mipmap.icon_pay_tip_null : R.mipmap.icon_pay_tip);
                    storePayLayout.setEnabled(amount >= 1700 ? true : false);
                    storePayRadio.setEnabled(amount >= 1700 ? true : false);
                }

                // Selection is kept only in selectedPosition. notifyDataSetChanged re-binds every item so the
                // highlight moves.
                selectedPosition = position;
                moneyMenu.getMenuAdapter().notifyDataSetChanged();
            }

            @Override
            public void onBind(RechargeViewHolder holder, int position, RechargeListBean rechargeListBean) {
                holder.getWelfareView().setVisibility(rechargeListBean.getType() == 1 ? View.VISIBLE : View.GONE);
                holder.getRechargeText().setVisibility(rechargeListBean.getType() == 0 ? View.VISIBLE : View.GONE);
                holder.getConsumePriceView().setText(String.valueOf(rechargeListBean.getOricnt()));
                //倒计时
                boolean isShowCountdown = rechargeListBean.getEnd_time() != 0;
                holder.getCountdownView().setVisibility(isShowCountdown ? View.VISIBLE : View.GONE);
                if (isShowCountdown) {
                    holder.getCountdownView().setTime(rechargeListBean.getEnd_time() * 1000L - System.currentTimeMillis());
                    holder.getCountdownView().start();
                }

                holder.getItemLayout().setBackground(mContext.getDrawable(R.drawable.shape_fdf5fa_8radius_bg));
                holder.getRechargeText().setTextColor(mContext.getColor(R.color.color_e26075));
                holder.getConsumePriceView().setIconDrawableRes(R.mipmap.icon_diamond2);
                holder.getGiveDiamondText().setBackground(mContext.getDrawable(R.drawable.shape_fdf5fa_100radius_bg));
                holder.getGiveDiamondText().setTextColor(mContext.getColor(R.color.color_fa5151));

                String extSendStr = rechargeListBean.getExt_send();
                // TWD prices show "NT$"; every other currency shows "$".
                String symbol = "TWD".equalsIgnoreCase(currencyCode) ? "NT$" : "$";
                float amount = rechargeListBean.getPrice();
                Map<String, Float> priceList = rechargeListBean.getPrice_list();
                if (priceList != null && priceList.containsKey(currencyCode)) {
                    //选中当前币种的价格
                    amount = priceList.get(currencyCode);
                }
                // Only StorePay greys items below 1700; other methods leave every item in its
                // normal style.
                if ("StorePay".equals(paySubMethod)) {
                    if (amount < 1700) {
                        // 商店付款小于1700 不可用
                        holder.getItemLayout().setBackground(mContext.getDrawable(R.drawable.shape_f7f7f7_8radius_bg));
                        holder.getRechargeText().setTextColor(mContext.getColor(R.color.color_95908a));
                        holder.getConsumePriceView().setIconDrawableRes(R.mipmap.icon_diamond2_null);
                        holder.getGiveDiamondText().setBackground(mContext.getDrawable(R.drawable.shape_f7f7f7_100radius_bg));
                        holder.getGiveDiamondText().setTextColor(mContext.getColor(R.color.color_95908a));
                    }
                } else {
                    //其他都可用
                    holder.getItemContainer().setBackgroundResource(R.drawable.sel_transparent_2_e26075_stroke_w2_cr8);
                }
                //选中item
                holder.getItemContainer().setBackgroundResource(selectedPosition == position ? R.drawable.shape_e26075_stroke_00000000_solid_8radius_bg : 0);
                // Passes the symbol and the amount, rounded by CommonUtils.roundHalfUpTrimmed with
                // argument 3, as format arguments of the price text.
                holder.getPriceText().setFormatArgs(symbol, CommonUtils.roundHalfUpTrimmed(amount, 3));
                holder.getPriceText().setTextColor(selectedPosition == position ? BaseApplication.getInstance().getColor(R.color.color_d14953) : BaseApplication.getInstance().getColor(R.color.color_95908a));
                String tempTest = "";
                // ext_send is a JSON object whose keys are numeric ids and whose values are
                // counts; entries are joined with two spaces. For example {"1001":50,"12":2} gives
                // the send_s_gem text for 50, then two spaces, then the prop name for 12 followed
                // by "x2".
                if (!TextUtils.isEmpty(extSendStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extSendStr);
                        Iterator<String> it = jsonObject.keys();
                        if (it.hasNext()) {
                            while (it.hasNext()) {
                                // 获得key
                                if (!TextUtils.isEmpty(tempTest)) {
                                    tempTest += "  ";
                                }
                                String key = it.next();
                                // The key string is converted to an int and compared with the
                                // fixed ids below.
                                int id = TypeConversionUtil.stringToInteger(key);
                                // Id 1001 uses the send_s_gem string resource; every other id is
                                // named through SaveJsonUtil.getPropNameById.
                                if (1001 == id) {
                                    tempTest += getString(R.string.send_s_gem, "" + jsonObject.optInt(key));
                                } else {
                                    String tempStr = SaveJsonUtil.getPropNameById(mContext, id);
                                    // For id 100027 the name is replaced by a fixed string
                                    // whatever the lookup returned.
                                    if (id == 100027) {//特殊处理名称
                                        if (!"玫瑰".equals(tempStr)) {
                                            tempStr = "玫瑰";
                                        }
                                    }
                                    tempTest += tempStr;
                                    tempTest += "x" + jsonObject.optInt(key);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON falls back to the plain sendcnt text and ends the bind
                        // early.
                        e.printStackTrace();
                        holder.getGiveDiamondText().setFormatArgs(String.valueOf(rechargeListBean.getSendcnt()));
                        return;
                    }
                    holder.getGiveDiamondText().setText(tempTest);
                } else {
                    // Products without ext_send show only their sendcnt.
                    holder.getGiveDiamondText().setFormatArgs(String.valueOf(rechargeListBean.getSendcnt()));
                }
            }
        });
    }

    /**
     * At most one tip is tracked; showTipAt dismisses the previous one before creating a new
     * popup.
     */
    public PopupWindow tipPopup;

    /**
     * Errors thrown while dismissing are printed and swallowed; the field is cleared in every case
     * so the next tip starts fresh.
     */
    public final void dismissTipPopup() {
        try {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipPopup = null;
    }

    /**
     * 显示提示并锚定到 anchor（如 IconTextView）
     *
     * @param anchor  参考 View（如 IconTextView）
     * @param message 提示文字
     */
    public final void showTipAt(View anchor, String message) {
        if (anchor == null || mContext == null) {
            return;
        }
        dismissTipPopup();
        // 加载自定义布局（dialog_green_tip.xml）
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View tipView = inflater.inflate(R.layout.dialog_green_tip, null);
        RoundTextView rtv = tipView.findViewById(R.id.rtv_text);
        rtv.setText(message);

        // 关键：测量布局以获取真实宽高
        tipView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        );
        int popupWidth = tipView.getMeasuredWidth();
        int popupHeight = tipView.getMeasuredHeight();

        // 创建 PopupWindow
        tipPopup = new PopupWindow(
            tipView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Not focusable, so the page keeps input, and a touch outside the popup dismisses it.
        tipPopup.setFocusable(false);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景，由 layout 控制样式

        // 获取 anchor 在屏幕上的位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];

        // 计算弹出位置：水平居中，垂直在上方
        int x = anchorX + (anchor.getWidth() - popupWidth) / 2;
        int y = anchorY - popupHeight - 20; // 上方偏移 20px

        // 显示
        tipPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager.queryPurchases();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_store_pay_tip) {
            showTipAt(storePayTip, mContext.getString(R.string.store_pay_tip));
        } else if (id == R.id.iv_atm_pay_tip) {
            showTipAt(atmPayTip, mContext.getString(R.string.atm_pay_tip));
        } else if (id == R.id.lly_store_pay || id == R.id.srb_store_pay) {
            storePayRadio.setChecked(true);
            atmPayRadio.setChecked(false);
            linePayRadio.setChecked(false);
            currencyCode = "TWD";
            payMethod = "OTC";
            paySubMethod = "StorePay";
            currencies = StorePayCurrencyList.of(currencyCode);
            currencyMenu.getMenuAdapter().replaceData(currencies);

            if (!CommonUtils.isEmpty2(rechargeGroups) && !rechargeGroups.isEmpty()) {
                for (int i = 0; i < rechargeGroups.get(0).size(); i++) {
                    RechargeListBean rechargeListBean = rechargeGroups.get(0).get(i);
                    float price = rechargeListBean.getPrice();
                    Map<String, Float> priceList = rechargeListBean.getPrice_list();
                    if (priceList != null && priceList.containsKey(currencyCode)) {
                        //选中当前币种的价格
                        price = priceList.get(currencyCode);
                    }
                    if ("StorePay".equals(paySubMethod)) {
                        if (price >= 1700) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
                moneyMenu.getMenuAdapter().setInitialPosition(selectedPosition);
                moneyMenu.getMenuAdapter().replaceData(rechargeGroups.get(0));
            }
        } else if (id == R.id.lly_atm_pay || id == R.id.srb_atm_pay) {
            storePayRadio.setChecked(false);
            atmPayRadio.setChecked(true);
            linePayRadio.setChecked(false);
            currencyCode = "TWD";
            payMethod = "BankTransfer";
            paySubMethod = "BankATM";
            currencies = AtmCurrencyList.of(currencyCode);
            currencyMenu.getMenuAdapter().replaceData(currencies);

            if (!CommonUtils.isEmpty2(rechargeGroups) && !rechargeGroups.isEmpty()) {
                selectedPosition = 0;
                moneyMenu.getMenuAdapter().setInitialPosition(selectedPosition);
                moneyMenu.getMenuAdapter().replaceData(rechargeGroups.get(0));
                //同时置灰商店支付
                storePayLayout.setBackgroundResource(R.drawable.shape_efefef_8radius_bg);
                storePayIcon.setImageResource(R.mipmap.icon_store_pay_null);
                storePayText.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                storePayTip.setImageResource(R.mipmap.icon_pay_tip_null);
                storePayLayout.setEnabled(false);
                storePayRadio.setEnabled(false);
            }
        } else if (id == R.id.lly_line_pay || id == R.id.srb_line_pay) {
            // LinePay switches to USD and shows only products that have a USD price. selectedPosition is reset to
            // 0, so it then indexes the filtered list.
            storePayRadio.setChecked(false);
            atmPayRadio.setChecked(false);
            linePayRadio.setChecked(true);
            storePayLayout.setBackgroundResource(R.drawable.shape_fdf5fa_8radius_bg);
            storePayIcon.setImageResource(R.mipmap.icon_store_pay);
            storePayText.setTextColor(mContext.getColor(R.color.color_2e2c27));
            storePayTip.setImageResource(R.mipmap.icon_pay_tip);
            storePayLayout.setEnabled(true);
            storePayRadio.setEnabled(true);
            currencyCode = "USD";
            payMethod = "Ewallet";
            paySubMethod = "LinePay";
            currencies = LinePayCurrencyList.of(currencyCode);
            currencyMenu.getMenuAdapter().replaceData(currencies);

            if (!CommonUtils.isEmpty2(rechargeGroups) && !rechargeGroups.isEmpty()) {
                // Only products with an explicit USD entry in price_list are kept, so the base
                // price is never used under LinePay.
                List<RechargeListBean> tempList = rechargeGroups.get(0);
                List<RechargeListBean> currencyList = new ArrayList<>();
                if (!tempList.isEmpty()) {
                    for (RechargeListBean bean : tempList) {
                        Map<String, Float> priceList = bean.getPrice_list();
                        if (priceList != null && priceList.containsKey(currencyCode)) {
                            // 仅保留有当前币种价格的商品
                            currencyList.add(bean);
                        }
                    }
                }
                selectedPosition = 0;
                moneyMenu.getMenuAdapter().setInitialPosition(selectedPosition);
                moneyMenu.getMenuAdapter().replaceData(currencyList);
            }
        } else if (id == R.id.tv_recharge) {
            // 处理充值点击
            if (moneyMenu.getMenuAdapter() != null && moneyMenu.getMenuAdapter().getSelectedItem() != null) {
                RechargeListBean selectedProduct = moneyMenu.getMenuAdapter().getSelectedItem();
                startRecharge(selectedProduct);
            }
        } else if (id == R.id.tv_record) {
            // 跳转到消费记录页面
            HostActivity.launchModule(HostPageType.RECHARGE_CONSUME_RECORD);
        }
    }

    @Override
    public void onResume() {
        BillingManager.queryPurchases();
        super.onResume();
    }

    /**
     * Runs on the main thread, so the UI can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            // The analytics event is sent only when the data is Boolean true, using payAmount from
            // the last startRecharge; the local credit and the reload run whatever the data is. A
            // non-Boolean payload would fail the cast.
            case EventBusConfig.RECHANGE_COMMERCE_PAY_SUCCESS_KEY:
                // 处理充值完成事件，更新钻石余额
                if (event.getData() != null) {
                    if ((Boolean) event.getData()) {
                        AdjustUtil.addPlaceOderSuccessGiftEvent(mContext, 3, payAmount, currencyCode);
                    }
                }
                onRechargeFinished("");
                break;
            // Closes any open tip popup when this event is received.
            case EventBusConfig.CLOSE_PAY_QUESTION_SHOW:
                // 关闭提示弹窗
                dismissTipPopup();
                break;
        }
    }

    /**
     * Both menus use this holder; any id the inflated item layout lacks resolves to null, so
     * currency items use only currencyNameText and product items use the other views.
     */
    public static class RechargeViewHolder extends RecyclerView.ViewHolder {
        public final TextView currencyNameText;
        public ConstraintLayout itemLayout;
        public LinearLayout itemContainer;
        public TextView rechargeText;
        public IconTextView consumePriceView;
        public StyleTextView giveDiamondText;
        public StyleTextView priceText;
        public View welfareView;
        public final CountdownTextView countdownView;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            currencyNameText = itemView.findViewById(R.id.tv_currency_name);
            itemLayout = itemView.findViewById(R.id.cl_item);
            itemContainer = itemView.findViewById(R.id.ll_item);
            welfareView = itemView.findViewById(R.id.iv_first_recharge_welfare);
            rechargeText = itemView.findViewById(R.id.tv_recharge);
            consumePriceView = itemView.findViewById(R.id.itv_consume_price);
            giveDiamondText = itemView.findViewById(R.id.stv_give_diamond);
            priceText = itemView.findViewById(R.id.stv_price);
            countdownView = itemView.findViewById(R.id.ctv_countdown);
        }

        /**
         * Private getters are still reachable from the enclosing fragment because the holder is a
         * nested class.
         */
        private ConstraintLayout getItemLayout() {
            return itemLayout;
        }

        private CountdownTextView getCountdownView() {
            return countdownView;
        }

        private IconTextView getConsumePriceView() {
            return consumePriceView;
        }

        private View getWelfareView() {
            return welfareView;
        }

        private LinearLayout getItemContainer() {
            return itemContainer;
        }

        private StyleTextView getGiveDiamondText() {
            return giveDiamondText;
        }

        private StyleTextView getPriceText() {
            return priceText;
        }

        private TextView getCurrencyNameText() {
            return currencyNameText;
        }

        private TextView getRechargeText() {
            return rechargeText;
        }
    }
}
