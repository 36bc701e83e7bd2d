/*
 * Lets the user pick a protection plan for one blogger, set a quantity and pay for it in diamonds.
 * initView wires the buttons and calls requestPriceInfo; its successful response goes to
 * bindPriceBean, which filters the plans into prices, and setupPager then builds one pager page
 * per plan. selectedIndex, number and each plan's own stored number are shared state that the
 * arrow buttons, the plus and minus buttons, the page listener and the pay flow all read and
 * write. Tapping the protect layout opens a confirm dialog. Confirming either opens the recharge
 * screen or calls purchaseProtection, which on success opens UserGuardianAngelActivity and closes
 * this screen.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ProtectImmediatelyWarnDialog;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.GuardianAngelWarnDialog;
import com.jallalor.trimo.ui.fragment.GuardianAngelWeeksFragment;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.List;

public class ProtectImmediatelyActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView priceText;
    public TextView durationText;
    public TextView numberText;
    public ViewPager viewPager;
    public ImageView startGifImage, apertureImage;
    public LinearLayout protectLayout, numberLayout;

    public AppApiRepository presenter;
    public SharedManager sharedManager;
    public GuardianAngelWarnDialog warnDialog;
    public ProtectImmediatelyWarnDialog payDialog;

    /**
     * Read from the "blogger_id" extra in initData, 0 when the extra is absent, and sent with both
     * the price request and the purchase request.
     */
    public int bloggerId;
    /**
     * Set only when the pay dialog is built. It is read later by the confirm callback and by the
     * diamond deduction after purchase, so both use the same amount.
     */
    public int totalPrice = 0;
    /**
     * Index into prices of the plan on screen. The arrow buttons and onPageSelected keep it in
     * step with the pager.
     */
    public int selectedIndex = 0;
    /**
     * Quantity for the shown plan. Each plan also stores its own quantity, which is copied back
     * into this field when its page is selected.
     */
    public int number = 1;

    /**
     * Holds only the plans kept by bindPriceBean, in server order. Pager pages follow this list
     * index for index.
     */
    public List<DyBloggerGetPriceBean.PricesBean> prices = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer here and removed again in
        // onDestroy.
        presenter = new AppApiRepository();
        this.getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
        bloggerId = getIntent().getIntExtra("blogger_id", 0);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        this.setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        findViewById(R.id.iv_page_left).setOnClickListener(this);
        findViewById(R.id.iv_page_right).setOnClickListener(this);

        startGifImage = findViewById(R.id.iv_start_gif);
        GlideImageLoad.loadNormalGif(mContext, mContext.getDrawable(R.mipmap.star), startGifImage);

        protectLayout = findViewById(R.id.ll_protect_immediately);
        protectLayout.setOnClickListener(this);
        priceText = findViewById(R.id.tv_protect_immediately);
        durationText = findViewById(R.id.tv_duration);

        apertureImage = findViewById(R.id.iv_angel_aperture);
        GlideImageLoad.loadFitCenterImage(mContext, R.mipmap.angel_aperture_gif, apertureImage);

        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        numberLayout = findViewById(R.id.ll_number);
        numberText = findViewById(R.id.tv_number);
        // Shows the starting quantity of one before any prices arrive.
        numberText.setText(String.valueOf(number));

        viewPager = findViewById(R.id.view_pager);

        // Prices load asynchronously. Until the response arrives, prices is empty, so the size
        // checks in onClick make every plan button do nothing.
        requestPriceInfo();
    }

    @Override
    public int setContentView() {
        return (R.layout.activity_protect_immediately);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                // Raising the quantity also writes it into the current plan, so it survives
                // switching pages and back. For example, a plan priced 30 with quantity 2 becomes
                // quantity 3 and shows 90.
                if (prices != null && prices.size() > selectedIndex) {
                    number++;
                    numberText.setText(String.valueOf(number));
                    prices.get(selectedIndex).setNumber(number);
                    int price = prices.get(selectedIndex).getPrice() * number;
                    priceText.setText(String.valueOf(price));
                }
                break;
            case R.id.iv_minus:
                if (prices != null && prices.size() > selectedIndex) {
                    // Quantity stops at one, so the shown price never drops below one unit.
                    if (number <= 1) {
                        return;
                    }
                    number--;
                    numberText.setText(String.valueOf(number));
                    prices.get(selectedIndex).setNumber(number);
                    int price = prices.get(selectedIndex).getPrice() * number;
                    priceText.setText(String.valueOf(price));
                }
                break;
            case R.id.iv_warn:
                if (warnDialog == null) {
                    warnDialog = new GuardianAngelWarnDialog(mContext);
                }
                warnDialog.show();
                break;
            case R.id.ll_protect_immediately:
                if (prices != null && prices.size() > selectedIndex) {
                    // Reads the quantity back from the selected plan rather than using the field,
                    // then multiplies both weeks and unit price by it. For example, 4 weeks at 50
                    // with quantity 3 gives 12 weeks and 150.
                    number = prices.get(selectedIndex).getNumber();
                    int duration = prices.get(selectedIndex).getWeeks() * number;
                    totalPrice = prices.get(selectedIndex).getPrice() * number;
                    // A new dialog is built on each tap, replacing the reference that onDestroy
                    // dismisses.
                    payDialog = new ProtectImmediatelyWarnDialog(mContext, duration, totalPrice);
                    payDialog.setListener(new ProtectImmediatelyWarnDialog.OnWarnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Compares the total with the locally cached diamond balance. If the
                            // balance is short, the recharge screen opens with the needed total
                            // and the current balance instead of buying.
                            if (totalPrice > sharedManager.getDiamond()) {
                                MineRechargeGemDialogActivity.start(mContext, 0, totalPrice, sharedManager.getDiamond());
                            } else {
                                purchaseProtection();
                            }
                        }
                    });
                    payDialog.show();
                }
                break;
            case R.id.iv_page_left:
                if (prices != null && prices.size() > selectedIndex && viewPager != null) {
                    // The left arrow stops at the first plan. The pager is still told to show the
                    // index, and a real page change also runs onPageSelected.
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    }
                    viewPager.setCurrentItem(selectedIndex);
                }
                break;
            case R.id.iv_page_right:
                if (prices != null && prices.size() > selectedIndex && viewPager != null) {
                    // The right arrow stops at the last plan.
                    if (selectedIndex < prices.size() - 1) {
                        selectedIndex++;
                    }
                    viewPager.setCurrentItem(selectedIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed so they do not outlive the activity window.
        if (warnDialog != null && warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (presenter != null) {
            this.getLifecycle().removeObserver(presenter);
        }
    }


    /**
     * Opens the guardian detail screen when the caller says protection already exists, otherwise
     * this purchase screen. Both screens receive the blogger id under the same extra key.
     */
    public static void launch(Context context, boolean isProtected, int bloggerId) {
        Intent intent;
        if (isProtected) {
            intent = new Intent(context, UserGuardianAngelActivity.class);
        } else {
            intent = new Intent(context, ProtectImmediatelyActivity.class);
        }
        intent.putExtra("blogger_id", bloggerId);
        context.startActivity(intent);
    }

    /**
     * 设置状态栏文字颜色及图标为深色
     *
     * @param darkFont true表示为暗色
     */
    private void setStatusBarDarkFont(boolean darkFont) {
        // Does nothing before mImmersionBar exists; initImmersionBar creates it before calling
        // this.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    public final void requestPriceInfo() {
        if (presenter != null) {
            // The blogger id is sent as a string here but as an int in the purchase request.
            presenter.getDyBloggerPrice(String.valueOf(bloggerId), new AppApiRepository.ResultCallback<BaseBean<DyBloggerGetPriceBean>>() {
                @Override
                public void onSuccess(BaseBean<DyBloggerGetPriceBean> data) {
                    // A response whose status flag is false or that carries no data is dropped
                    // without any message; only errors show a toast.
                    if (data.isStatu() && data.getData() != null) {
                        bindPriceBean(data.getData());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    private void setupPager() {
        // Keeps every plan page alive so that none is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(prices.size());
        List<Fragment> fragments = new ArrayList<>();
        for (DyBloggerGetPriceBean.PricesBean bean : prices) {
            // Resets every plan to the current quantity so each page starts from the same count.
            bean.setNumber(number);
            GuardianAngelWeeksFragment fragment = new GuardianAngelWeeksFragment(bean.getType());
            fragments.add(fragment);
        }
        // Fills in duration and price for the selected plan once, because onPageSelected runs only
        // on later page changes. The duration shown here is the plan's weeks alone, not multiplied
        // by the quantity.
        if (prices != null && !prices.isEmpty()) {
            durationText.setText(mContext.getString(R.string.s_weeks, String.valueOf(prices.get(selectedIndex).getWeeks())));
            int price = prices.get(selectedIndex).getPrice() * number;
            priceText.setText(String.valueOf(price));
        }
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a page change, the new plan's stored quantity becomes the current one and the
                // price is recomputed from it.
                selectedIndex = position;
                durationText.setText(mContext.getString(R.string.s_weeks, String.valueOf(prices.get(selectedIndex).getWeeks())));
                number = prices.get(selectedIndex).getNumber();
                numberText.setText(String.valueOf(number));
                int price = prices.get(selectedIndex).getPrice() * number;
                priceText.setText(String.valueOf(price));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void bindPriceBean(DyBloggerGetPriceBean data) {
        // Status 0 hides the quantity controls and the buy button with INVISIBLE, so they keep
        // their layout space; any other status shows them.
        CommonHelper.setViewVisibility(numberLayout, (data.getStatus() == 0) ? View.INVISIBLE : View.VISIBLE);
        CommonHelper.setViewVisibility(protectLayout, (data.getStatus() == 0) ? View.INVISIBLE : View.VISIBLE);
        // An absent or empty price list leaves the previous plans and pager as they were.
        if (data.getPrices() != null && !data.getPrices().isEmpty()) {
            // Cleared before refilling so a repeated response does not append duplicates.
            prices.clear();
            // 不支持保护一周
            for (DyBloggerGetPriceBean.PricesBean price : data.getPrices()) {
                // Plans of type "week" are skipped, so indices in prices and in the pager can
                // differ from the server's list.
                if (!"week".equals(price.getType())) {
                    prices.add(price);
                }
            }
            // If every plan was of type "week", setupPager runs with an empty list and builds an
            // empty pager.
            setupPager();
        }
    }

    public final void purchaseProtection() {
        // Buys the selected plan type with the current quantity.
        if (presenter != null && prices != null && prices.size() > selectedIndex) {
            String type = prices.get(selectedIndex).getType();
            presenter.saveDyBlog(type, bloggerId, number, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if (data.isStatu()) {
                        // Subtracts the paid total from the cached balance and stores the result
                        // only when it is not negative; otherwise the cached balance is left
                        // unchanged.
                        long diamond = sharedManager.getDiamond() - totalPrice;
                        if (diamond >= 0) {
                            sharedManager.setDiamond(diamond);
                        }
                        // On success the user moves to the detail screen and this purchase screen
                        // closes.
                        UserGuardianAngelActivity.launch(mContext, bloggerId);
                        finish();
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
