/*
 * Shows a recharge screen with two selectable grids, one of currency codes and one of diamond
 * goods loaded from AppApiRepository, and sends the chosen goods to BillingManager to create an
 * order. setupContent must run first: it binds the views, sets up both lists, registers the
 * billing callback, creates rechargeLoader and then calls loadRechargeData. A trade result opens
 * its pay URL in BrowserActivity, and a later EventBus success event adds the goods' diamonds to
 * the stored balance and reloads the list. The fields diamondCount, selectedIndex and
 * selectedPrice carry state between the load, click, purchase and success steps.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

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
import com.miretix.widgetlib.widget.CountdownTextView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import app.recycler.GridSpacingDecoration;

import iu.CurrencyHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jallalor.trimo.route.HostPageType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.core.TextFormatUtil;
import app.core.BillingManager;
import app.core.RechargeCallback;

import app.util.CommonUtils;
import app.util.ScreenHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the recharge page: it implements OnClickListener for the recharge and record buttons and
 * receives payment results through onMessageEvent.
 */
public class RechargeCommerceFrag extends RouteBaseFrag implements View.OnClickListener {


    private TextView tvGem, tvVipShow;

    private MenuRecycleView<RechargeItemHolder, String> currencyList;

    private View spaceView;
    private ImageView activityImage;

    private MenuRecycleView<RechargeItemHolder, RechargeListBean> moneyList;

    private List<RechargeListBean> rechargeList;

    /**
     * Each successful load appends one copy of the goods list here, and the goods grid is always
     * filled from the group at index 0.
     */
    private List<List<RechargeListBean>> rechargeGroups = new ArrayList<>();


    /**
     * Read from the "eId" argument in setupContent and passed unchanged into every order that
     * startPurchase creates.
     */
    private String eventId;
    /**
     * Starts from the value in SharedManager, and getDiamond adds to it and writes it back.
     */
    private long diamondCount = 0;
    // 当前选中的支付商品 Item 索引、支付金额
    private int selectedIndex = 0;
    /**
     * Saved by startPurchase so that the analytics event in onMessageEvent can report the amount
     * after the payment finishes.
     */
    private float selectedPrice = 0;
    private SharedManager sharedManager;

    @Override
    public int getLayoutId() {
        return R.layout.frag_recharge3;
    }

    @Override
    public void setupContent(View parentView, ViewGroup viewContainer) {
        ScreenHelper.setTransparentStatusBar(mActivity);
        BillingManager.initBilling(mActivity, null);
        sharedManager = SharedManager.getInstance(mActivity);
        if (getArguments() != null) {
            eventId = getArguments().getString("eId");
        }
        parentView.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        tvGem = parentView.findViewById(R.id.tv_gem);
        tvVipShow = parentView.findViewById(R.id.tv_vip_show);

        currencyList = parentView.findViewById(R.id.mrv_choice_currency);
        spaceView = parentView.findViewById(R.id.view_space);
        activityImage = parentView.findViewById(R.id.iv_activity_image);

        moneyList = parentView.findViewById(R.id.mrv_choice_money);


        parentView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        parentView.findViewById(R.id.tv_record).setOnClickListener(this);

        setupCurrencyList();
        setupMoneyList();
        diamondCount = sharedManager.getDiamond();
        tvGem.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(diamondCount)));
        setTitleText(getString(R.string.recharge));
        // Every path in this callback dismisses the progress dialog that startPurchase opened. A
        // non-null trade result opens its pay URL in the in-app browser with an empty title.
        BillingManager.setListener(new RechargeCallback() {
            @Override
            public void onTradeResult(RechargeTradeBean tradeResult) {
                if (tradeResult != null) {
                    RechargeListBean selectedBean = moneyList.getMenuAdapter().getSelectedItem();
                    String payURL = tradeResult.getPayURL();
                    BrowserActivity.newInstance(mContext, "", payURL);
                    dissprogressDialog();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onLimitedResult(RechargeLimitedBean bean) {
            }

            @Override
            public void onError(Exception error) {
                if (error != null) {
                    showToast(error.getMessage());
                }
                dissprogressDialog();
            }
        });
        // The repository has to exist before loadRechargeData and startPurchase run, because both
        // of them use it. Adding it as a lifecycle observer ties it to this fragment, and
        // onDestroy removes it again.
        rechargeLoader = new AppApiRepository();

        getLifecycle().addObserver(rechargeLoader);

        loadRechargeData();
    }

    /**
     * Load recharge options list data
     */
    private void loadRechargeData() {
        int vipLv = sharedManager.getSaveUserVipLevel();
        CommonHelper.setViewVisibility(tvVipShow, vipLv > 3 ? View.VISIBLE : View.GONE);
        String showVip = "VIP" + vipLv;
        String vipMsg = "";
        // Only levels 4, 5 and 6 have a tip string. For any other level vipMsg stays empty,
        // contains() fails and the tip view is hidden.
        if (vipLv == 4) {
            vipMsg = mContext.getString(R.string.commercepay_s_four_tip, showVip);
        } else if (vipLv == 5) {
            vipMsg = mContext.getString(R.string.commercepay_s_five_tip, showVip);
        } else if (vipLv == 6) {
            vipMsg = mContext.getString(R.string.commercepay_s_six_tip, showVip);
        }
        if (vipLv > 3 && vipMsg.contains(showVip)) {
            CommonHelper.setViewVisibility(tvVipShow, View.VISIBLE);
            // Marks the "VIP"+level text inside the message as bold and coloured. For level 5,
            // showVip is "VIP5"; if it starts at index 10 of the message, both spans cover indices
            // 10 to 14.
            int startIndex = vipMsg.indexOf(showVip);
            int endIndex = startIndex + showVip.length();

            SpannableString spannableString = new SpannableString(vipMsg);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_e26075));
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvVipShow.setText(spannableString);
        } else {
            CommonHelper.setViewVisibility(tvVipShow, View.GONE);
        }
        // set currency data
        List<String> currencyCodes = CurrencyHelper.getCurrencyList("MYR");
        currencyList.getMenuAdapter().replaceData(currencyCodes);

        rechargeLoader.rechargeByCommercePay(new AppApiRepository.ResultCallback<BaseBean<RechargeBean>>() {
            @Override
            public void onSuccess(BaseBean<RechargeBean> data) {
                // A null response or an empty goods list returns at once and keeps the current
                // grid and banner.
                if (data == null || data.getData() == null || CommonUtils.isEmpty2(data.getData().getList())) {
                    return;
                }
                // Only the first promote entry is used, and only when it is non-empty. Otherwise
                // the spacer is shown in place of the banner.
                if (data.getData().getPromote() != null && !data.getData().getPromote().isEmpty()
                        && !TextUtils.isEmpty(data.getData().getPromote().get(0))) {
                    CommonHelper.setViewVisibility(spaceView, View.GONE);
                    CommonHelper.setViewVisibility(activityImage, View.VISIBLE);
                    Glide.with(mContext).asBitmap().load(data.getData().getPromote().get(0)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Sizes the banner to the screen width minus 32dp and keeps the
                            // bitmap's aspect ratio with integer division. With 984px of width and
                            // a 750x300 image, the height is 984*300/750 = 393.
                            int screenWidth = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
                            int viewHeight = screenWidth * resource.getHeight() / resource.getWidth();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityImage.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = viewHeight;
                            if (activityImage != null) {
                                GlideImageLoad.loadFitCenterImage(mContext, data.getData().getPromote().get(0), activityImage);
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
                rechargeList = data.getData().getList();
                // Display types, checked in this order: 4 is an activity tag with begin and end
                // times, 3 is a goods tag with begin and end times, and limit type 5 with times
                // gives 5 for the two listed Google tags and 2 for any other. Limit type 4 gives
                // 1, and everything else gives 0. onBind shows the welfare badge only for type 1
                // and the recharge label only for type 0.
                for (RechargeListBean bean : rechargeList) {
                    if (!TextUtils.isEmpty(bean.getRelation_activitytag()) && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                        bean.setType(4);
                    } else if (!TextUtils.isEmpty(bean.getRelation_goodstag()) && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                        bean.setType(3);
                    } else if (bean.getGoods_limit_type() == 5 && bean.getBegin_time() > 0 && bean.getEnd_time() > 0) {
                        if ("diamond_ssy_238".equals(bean.getGoogle_goodstag()) || "diamond_ssy_801".equals(bean.getGoogle_goodstag())) {
                            bean.setType(5);
                        } else {
                            bean.setType(2);
                        }
                    } else if (bean.getGoods_limit_type() == 4) {
                        bean.setType(1);
                    } else {
                        bean.setType(0);
                    }
                }
                if (!CommonUtils.isEmpty2(rechargeList)) {
                    // Copies the list into a new group instead of storing rechargeList itself.
                    List<RechargeListBean> item = new ArrayList<>();
                    for (RechargeListBean bean : rechargeList) {
                        item.add(bean);
                    }
                    rechargeGroups.add(item);
                    if (!CommonUtils.isEmpty2(rechargeGroups) && !rechargeGroups.isEmpty()) {
                        moneyList.getMenuAdapter().replaceData(rechargeGroups.get(0));
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

    /**
     * Adds the diamonds of the selected item to the balance and reloads the recharge list
     */
    private void getDiamond() {
        if (moneyList.getMenuAdapter() == null || moneyList.getMenuAdapter().getData() == null) {
            return;
        }
        RechargeListBean selectedItem = moneyList.getMenuAdapter().getSelectedItem();
        for (RechargeListBean bean : moneyList.getMenuAdapter().getData()) {
            if (selectedItem != null && selectedItem.getId() == bean.getId()) {
                if (bean.getOricnt() > 0) {
                    diamondCount += bean.getOricnt();
                }
                if (bean.getSendcnt() > 0) {
                    diamondCount += bean.getSendcnt();
                }
                sharedManager.setDiamond(diamondCount);
                tvGem.setText(TextFormatUtil.addThousandsSeparator(String.valueOf(sharedManager.getDiamond())));
                if (bean.getType() > 0) {
                    bean.setGoods_limit(-1);
                }
                break;
            }
        }
        loadRechargeData();
    }

    /**
     * Updates the recharge state after a successful payment
     *
     * @param message - The message displayed after successful payment
     */
    public final void onPaySuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        sharedManager.setIsRecharged(true);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RERECHARGE_SUCCESS));
        getDiamond();
    }


    /**
     * Opens a progress dialog that only the billing callback closes. The order is sent with the
     * goods' price and tag, the selected currency code, eventId and the "commercepay" channel, and
     * the price is also logged to AdjustUtil.
     */
    private void startPurchase(RechargeListBean goodsBean) {
        showLoadingProgressDialog();
        String selectedCurrency = currencyList.getMenuAdapter().getSelectedItem();
        selectedPrice = goodsBean.getPrice();
        BillingManager.createRechargeOrderExtra(rechargeLoader, goodsBean.getPrice(), goodsBean.getGoodstag(), selectedCurrency, eventId, "commercepay", "", "");
        AdjustUtil.addPayForGiftEvent(mContext, goodsBean.getPrice());
    }

    /**
     * Stays null until setupContent runs, so loadRechargeData and startPurchase must not be called
     * before that.
     */
    private AppApiRepository rechargeLoader;

    /**
     * Initialize the RecyclerView list for currency data
     */
    private void setupCurrencyList() {
        // Selection starts at position 0, so the first currency code is the one sent with an order
        // unless the adapter's selection changes it. Clicking an item does nothing extra here.
        currencyList.setItemClass(RechargeItemHolder.class);
        currencyList.getMenuAdapter().setInitialPosition(0);
        currencyList.addItemDecoration(new GridSpacingDecoration(4, 10, false));
        // add data listener
        currencyList.setOnListener(new MenuRecycleView.ItemListener<RechargeItemHolder, String>() {
            @Override
            public void onBind(RechargeItemHolder itemHolder, int pos, String itemData) {
                // Shows each currency code in upper case, for example "myr" becomes "MYR".
                RechargeItemHolder.getCurrencyNameText(itemHolder).setText(itemData.toUpperCase());
            }

            @Override
            public void onItemClick(RechargeItemHolder itemHolder, int position, String item) {

            }
        });
    }

    /**
     * Initialize the RecyclerView list for recharge data
     */
    private void setupMoneyList() {
        // The goods grid also starts with position 0 selected, which keeps the recharge button
        // usable right after a load.
        moneyList.setItemClass(RechargeItemHolder.class);
        moneyList.getMenuAdapter().setInitialPosition(0);
        moneyList.addItemDecoration(new GridSpacingDecoration(3, 5, false));
        // add data listener
        moneyList.setOnListener(new MenuRecycleView.ItemListener<RechargeItemHolder, RechargeListBean>() {
            @Override
            public void onBind(RechargeItemHolder itemHolder, int pos, RechargeListBean itemData) {
                RechargeItemHolder.getWelfareView(itemHolder).setVisibility(itemData.getType() == 1 ? View.VISIBLE : View.GONE);
                RechargeItemHolder.getRechargeText(itemHolder).setVisibility(itemData.getType() == 0 ? View.VISIBLE : View.GONE);
                RechargeItemHolder.getPriceIcon(itemHolder).setText(String.valueOf(itemData.getOricnt()));
                // end_time is in seconds and is turned into milliseconds for the countdown. An end
                // 100 seconds from now gives about 100000 ms; a past end_time gives a negative
                // value.
                boolean hasCountdown = itemData.getEnd_time() != 0;
                RechargeItemHolder.getCountdown(itemHolder).setVisibility(hasCountdown ? View.VISIBLE : View.GONE);
                if (hasCountdown) {
                    long endTimeInMs = itemData.getEnd_time() * 1000;
                    long countdownMs = endTimeInMs - System.currentTimeMillis();

                    RechargeItemHolder.getCountdown(itemHolder).setTime(countdownMs);
                    RechargeItemHolder.getCountdown(itemHolder).start();
                }
                String extSend = itemData.getExt_send();
                RechargeItemHolder.getPriceText(itemHolder).setFormatArgs("RM", CommonUtils.roundHalfUpTrimmed(itemData.getPrice(), 3));
                // The price is red only at selectedIndex, which onItemClick updates before it
                // redraws the whole grid.
                RechargeItemHolder.getPriceText(itemHolder).setTextColor(selectedIndex == pos ? BaseApplication.getInstance().getColor(R.color.color_d14953) : BaseApplication.getInstance().getColor(R.color.color_95908a));
                // ext_send is a JSON object that maps an item id to a count. Key 1001 becomes the
                // gem-bonus string, and any other id becomes its prop name plus "x" and the count,
                // joined by two spaces. For example, {"1001":50,"100027":3} produces the gem
                // string for 50, two spaces, then the fixed literal name followed by "x3".
                if (!TextUtils.isEmpty(extSend)) {
                    String msg = "";
                    try {
                        JSONObject jsonObject = new JSONObject(extSend);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            if (!TextUtils.isEmpty(msg)) {
                                msg += "  ";
                            }
                            String key = iterator.next();
                            int id = TypeConversionUtil.stringToInteger(key);
                            String entryText;
                            if (1001 == id) {
                                entryText = getString(R.string.send_s_gem, jsonObject.optInt(key) + "");
                            } else {
                                entryText = SaveJsonUtil.getPropNameById(mContext, id);
                                // Id 100027 always shows the fixed literal name here, whatever
                                // SaveJsonUtil returns for it.
                                if (id == 100027 && !"玫瑰".equals(entryText)) {
                                    entryText = "玫瑰";
                                }
                            }
                            msg += entryText;
                            if (1001 != id) {
                                msg += "x" + jsonObject.optInt(key);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When parsing fails, the bonus falls back to sendcnt formatting. The
                        // setText call below then runs with whatever text msg had collected before
                        // the failure.
                        RechargeItemHolder.getGiveDiamondText(itemHolder).setFormatArgs(String.valueOf(itemData.getSendcnt()));
                    }
                    RechargeItemHolder.getGiveDiamondText(itemHolder).setText(msg);
                } else {
                    RechargeItemHolder.getGiveDiamondText(itemHolder).setFormatArgs(String.valueOf(itemData.getSendcnt()));
                }
            }

            @Override
            public void onItemClick(RechargeItemHolder itemHolder, int position, RechargeListBean item) {
                // Only stores the index used for the price colour. The goods that startPurchase
                // buys still come from the adapter's own getSelectedItem.
                selectedIndex = position;
                // Refresh selected price color
                moneyList.getMenuAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Both grids use this holder. The currency grid reads only currencyNameText, and the goods
     * grid reads the other views, all found by id in the item layout. The static getters give the
     * fragment's listeners access to these private views.
     */
    public static class RechargeItemHolder extends RecyclerView.ViewHolder {
        private final TextView currencyNameText;
        // top-up prompt image
        private View welfareView;
        private TextView rechargeText;
        // The amount of purchased diamonds
        private IconTextView priceIcon;
        // Specific details
        private StyleTextView giveDiamondText;
        // Recharge amount
        private StyleTextView priceText;
        private final CountdownTextView countdownView;

        public RechargeItemHolder(@NonNull View itemView) {
            super(itemView);

            currencyNameText = itemView.findViewById(R.id.tv_currency_name);
            welfareView = itemView.findViewById(R.id.iv_first_recharge_welfare);
            rechargeText = itemView.findViewById(R.id.tv_recharge);
            priceIcon = itemView.findViewById(R.id.itv_consume_price);
            giveDiamondText = itemView.findViewById(R.id.stv_give_diamond);
            priceText = itemView.findViewById(R.id.stv_price);
            countdownView = itemView.findViewById(R.id.ctv_countdown);
        }

        public static CountdownTextView getCountdown(@NonNull RechargeItemHolder holder) {
            return holder.countdownView;
        }

        public static IconTextView getPriceIcon(@NonNull RechargeItemHolder holder) {
            return holder.priceIcon;
        }

        public static View getWelfareView(@NonNull RechargeItemHolder holder) {
            return holder.welfareView;
        }

        public static StyleTextView getGiveDiamondText(@NonNull RechargeItemHolder holder) {
            return holder.giveDiamondText;
        }

        public static StyleTextView getPriceText(@NonNull RechargeItemHolder holder) {
            return holder.priceText;
        }

        public static TextView getCurrencyNameText(@NonNull RechargeItemHolder holder) {
            return holder.currencyNameText;
        }

        public static TextView getRechargeText(@NonNull RechargeItemHolder holder) {
            return holder.rechargeText;
        }
    }

    @Override
    public void onResume() {
        // Asks BillingManager to check purchases each time the page resumes, before the superclass
        // handles onResume.
        BillingManager.queryPurchases();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_recharge) {
            // The recharge button does nothing until the goods adapter has a selected item.
            if (moneyList.getMenuAdapter() != null && moneyList.getMenuAdapter().getSelectedItem() != null) {
                RechargeListBean goodsBean = moneyList.getMenuAdapter().getSelectedItem();
                {
                    startPurchase(goodsBean);
                }
            }

        } else if (viewId == R.id.tv_record) {
            HostActivity.launchModule(HostPageType.RECHARGE_CONSUME_RECORD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks purchases once more on destroy, then detaches the repository that setupContent
        // registered.
        BillingManager.queryPurchases();
        getLifecycle().removeObserver(rechargeLoader);
    }

    /**
     * Handles the recharge result event
     *
     * @param paymentEvent The payment event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent paymentEvent) {
        // Only the commerce-pay success code is handled. The analytics event fires only when the
        // event data is Boolean true and uses selectedPrice from the last startPurchase, while
        // onPaySuccess runs in every case.
        if (paymentEvent.getCode() == EventBusConfig.RECHANGE_COMMERCE_PAY_SUCCESS_KEY) {
            if (paymentEvent.getData() != null && (Boolean) paymentEvent.getData())
                AdjustUtil.addPlaceOderSuccessGiftEvent(mContext, 0, selectedPrice, "MYR");
            onPaySuccess("");
        }
    }
}
