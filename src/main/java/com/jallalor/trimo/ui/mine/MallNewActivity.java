/*
 * Runs a mall screen with tabs of product fragments, a balance line and buy/give buttons. initData
 * creates the API repository and SharedManager, then initView binds views and calls
 * setupMagicIndicator and then setupFragments, which builds one fragment per title. The chosen
 * product arrives over EventBus into mallBean, which restyles the buttons. A buy or give click
 * opens a pack dialog or a single-item dialog, then a confirmation dialog, and finally
 * requestExchange. On success, requestExchange lowers the locally stored balance and, for gifts,
 * sends one IM gift message per returned prop through sendGiftMessage.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MallExchangeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.messagemodel.GiftStickersMessage;
import com.jallalor.trimo.ui.fragment.MallMonthCardFragment;
import com.jallalor.trimo.ui.fragment.MallNewFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.MallNewBuySecondCheckDialog;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.ssp.picture.lib.tools.DoubleUtils;

import app.dialog.GiftPackDialog;
import app.dialog.GiftPackDialog2;
import app.dialog.MallBuyDialog;

import app.core.TextFormatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 商城
 */
public class MallNewActivity extends BaseAsyncActivity implements View.OnClickListener {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public ImageView diamondIcon;
    public TextView diamondTitle;
    public TextView mallDiamondText;

    public TextView givingGiftButton;
    public TextView buyButton;

    public ConstraintLayout bottomLayout;
    public MallNewFragment mallNewFragment;
    /**
     * Kept as a field so a second click while it is showing returns early, and so requestExchange
     * can dismiss it after a successful exchange.
     */
    public GiftPackDialog propsDialog;
    /**
     * Same role as propsDialog, but for products whose props map has one entry or none.
     */
    public MallBuyDialog singleBuyDialog;
    /**
     * Filled in the same order as titles; page index i shows fragments.get(i) under titles.get(i),
     * so both lists must change together.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Created once and reused through setFragments if setupFragments runs again.
     */
    public FragmentViewPagerAdapter pagerAdapter;
    public SharedManager sharedManager;
    /**
     * Read from SharedManager in setupMagicIndicator; 1 selects the interactive-coin layout and
     * fragment argument 4, and any other value selects the diamond layout with argument 3.
     */
    public int bloggerType;
    /**
     * Its size sets the tab count, the ViewPager offscreen limit and which page hides the bottom
     * bar.
     */
    public List<String> titles = new ArrayList<>();
    public AppApiRepository mallPresenter;
    /**
     * Replaced from SharedManager in initView before either setup method reads it; the value "TW"
     * in any letter case drops the monthly card tab.
     */
    public String country = "";
    /**
     * Set only by onMessageEvent; while it is null, the buy and give buttons do nothing.
     */
    public MallBean mallBean;

    /**
     * Starts the activity with no extras, so all state comes from SharedManager and later EventBus
     * events.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MallNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_mall_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Adding the repository as a lifecycle observer ties it to this activity's lifecycle.
        mallPresenter = new AppApiRepository();
        getLifecycle().addObserver(mallPresenter);
        // initView reads sharedManager for the country and balances, so this must have run before
        // initView.
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark navigation icons are turned on only where supported, so they stay readable on the
        // white navigation bar.
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy; onMessageEvent receives nothing before
        // this line runs.
        EventBusUtils.register(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        diamondIcon = (ImageView) findViewById(R.id.iv_diamond);
        diamondTitle = (TextView) findViewById(R.id.tv_diamond_title);
        mallDiamondText = (TextView) findViewById(R.id.tv_mall_diamond);
        givingGiftButton = (TextView) findViewById(R.id.tv_giving_gift);
        givingGiftButton.setOnClickListener(this);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);
        bottomLayout = (ConstraintLayout) findViewById(R.id.cl_bottom);
        // Read before the two setup calls below, because both of them branch on country.
        country = sharedManager.getCountry();
        // Starts in the grey style with the give button hidden until a product is selected.
        setButtonState(0, false);
        // Must run before setupFragments, which reads titles.size() that this call fills.
        setupMagicIndicator();
        setupFragments();
    }

    private void setupMagicIndicator() {
        // Cleared so that running it again does not append duplicate tabs.
        titles.clear();
        bloggerType = sharedManager.getIsBlogger();
        // For type 1 there is a single interactive-coin tab, and the balance is shown with
        // thousands separators and no compound drawable. The balance text gets no click listener
        // in this branch, so tapping it opens recharge only in the diamond layout.
        if (bloggerType == 1) {
            titles.add(mContext.getString(R.string.interactive_coin_mall));
            diamondIcon.setImageResource(R.mipmap.icon_mall_bottom_interaction);
            diamondTitle.setText(mContext.getString(R.string.my_blue_interactive_coin_balance));
            mallDiamondText.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(sharedManager.getInteractionCoin()))));
            mallDiamondText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            titles.add(mContext.getString(R.string.prop_mall));
            // The case-insensitive comparison means a country of "tw" also yields only the prop
            // mall tab.
            if (!"TW".equalsIgnoreCase(country)) {
                titles.add(mContext.getString(R.string.monthly_card));
            }
            diamondIcon.setImageResource(R.mipmap.icon_mall_bottom_diamond);
            diamondTitle.setText(mContext.getString(R.string.my_blue_diamond_balance));
            mallDiamondText.setOnClickListener(this);
            // The diamond balance is shown as a plain number without separators, matching how
            // requestExchange rewrites it for type 1.
            mallDiamondText.setText(String.valueOf(sharedManager.getDiamond()));
        }
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own widths and can scroll; the 0.5 pivot keeps the
        // selected tab centred.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titles on every call, so the tab count follows the list's current size.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY with a 15dp width draws a fixed short line, not one as wide as the
                // tab. Both gradient colours are the same, so the line is a solid colour.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0));
                indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(context, R.color.color_5768d2), ContextCompat.getColor(context, R.color.color_5768d2));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_gift_type_title_layout);
                final TextView nameText = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);
                nameText.setText(titles.get(index));
                ImageView leftImage = (ImageView) commonPagerTitleView.findViewById(R.id.iv_icon_left);
                ImageView image = (ImageView) commonPagerTitleView.findViewById(R.id.iv_icon);
                CommonHelper.setViewVisibility(leftImage, View.GONE);
                CommonHelper.setViewVisibility(image, View.GONE);
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_5768d2);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_809cc4);
                // Page 0 is styled as selected up front because the ViewPager opens on page 0; the
                // listener below takes over once the page changes.
                if (index == 0) {
                    nameText.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(nameText);
                    nameText.setTextSize(18);
                } else {
                    nameText.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(nameText);
                    nameText.setTextSize(15);
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a tab moves the pager, and the pager listener further down
                        // moves the indicator in turn.
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        nameText.setTextColor(selectedColor);
                        nameText.setTextSize(18);
                        TextViewUtil.addFakeBold(nameText);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Blends colour by scroll fraction; for example, enterPercent 0.5 gives
                        // the midpoint between the normal and selected colours. Size and boldness
                        // change only in onSelected and onDeselected.
                        int evaluate = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        nameText.setTextColor(evaluate);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        nameText.setTextColor(normalColor);
                        nameText.setTextSize(15);
                        TextViewUtil.addUnFakeBold(nameText);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        int evaluate = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        nameText.setTextColor(evaluate);
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards every pager event to the indicator; without this, the highlighted tab would not
        // follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void setupFragments() {
        // Captured as final so the page listener below can compare against it after the method
        // returns.
        final int count = titles.size();
        // A limit equal to the page count keeps every fragment alive and avoids recreating
        // fragments on swipe.
        viewPager.setOffscreenPageLimit(count);
        fragments.clear();
        // Mirrors the title branch in setupMagicIndicator so each fragment lines up with its title
        // by index.
        if (bloggerType == 1) {
            mallNewFragment = MallNewFragment.newInstance(4);
            fragments.add(mallNewFragment);
        } else {
            mallNewFragment = MallNewFragment.newInstance(3);
            fragments.add(mallNewFragment);
            if (!"TW".equalsIgnoreCase(country)) {
                MallMonthCardFragment mallMonthCardFragment = new MallMonthCardFragment();
                fragments.add(mallMonthCardFragment);
            }
        }

        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(pagerAdapter);

        // A second listener alongside the indicator one; it only toggles the bottom bar.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the buy/give bar on the last page; for example, with the prop mall and
                // monthly card tabs, count is 2 and page 1 hides the bar.
                CommonHelper.setViewVisibility(bottomLayout, position == count - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so dialogs are not opened twice.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_buy:
                // Nothing happens when no product is selected or when its props map is null.
                if (mallBean != null) {
                    Map<String, Integer> propsmap = mallBean.getPropsmap();
                    if (propsmap != null) {
                        // A props map with more than one entry is treated as a pack and opens
                        // GiftPackDialog; one entry or none opens MallBuyDialog.
                        if (propsmap.size() > 1) {
                            if (propsDialog != null && propsDialog.isShowing()) {
                                return;
                            }
                            // The buy branch builds the dialog with false and the giving branch
                            // with true; that argument is the only difference between the two
                            // constructions.
                            propsDialog = new GiftPackDialog(mContext, mallBean, false);
                            propsDialog.setOnGiftSendListener(new GiftPackDialog.GiftSendListener() {
                                @Override
                                public void onSend(final int id, final int number, final int price, final int ext, final String targetId) {
                                    //判断金额是否够
                                    if (mallBean.getType() == 1) {
                                        // Total cost is computed as a long so that cnt * number
                                        // cannot overflow int. For example, cnt 300 and number 4
                                        // cost 1200; with a balance of 1000, the dialog closes and
                                        // the recharge screen opens with 1200 and 1000. Types
                                        // other than 1 skip this local check.
                                        if (mallBean.getCnt() * (long) number > sharedManager.getDiamond()) {
                                            propsDialog.dismiss();
                                            MineRechargeGemDialogActivity.start(mContext, 5, mallBean.getCnt() * (long) number, sharedManager.getDiamond());
                                            return;
                                        }
                                    }

                                    // hide rather than dismiss keeps the dialog so the
                                    // confirmation's dismiss listener can show it again.
                                    propsDialog.hide();
                                    GiftPackDialog2 confirmDialog = new GiftPackDialog2(mContext, false, price, targetId).setMallBean(mallBean).setListener(new GiftPackDialog2.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(int type, long num, int id) {
                                            // The confirmation's type, num and id go into
                                            // requestExchange's id, targetId and price slots, and
                                            // number is fixed at 1. isSendGift is false, so
                                            // success sends no IM message.
                                            requestExchange(type, 1, id, ext, num, false);
                                        }
                                    });
                                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Runs on any dismissal, whether confirmed or
                                            // cancelled, and brings the pack dialog back; after a
                                            // successful exchange, requestExchange dismisses it.
                                            propsDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            });
                            propsDialog.show();
                        } else {
                            // Epoch seconds compared strictly; for example, with begin 1000 and
                            // end 2000, a time of 1500 is in status, but 1000 or 2000 exactly is
                            // not.
                            long currentTime = System.currentTimeMillis() / 1000;
                            long startTime = mallBean.getBegin_time();
                            long endTime = mallBean.getEnd_time();

                            boolean isInStatus = currentTime > startTime && //活动超过开始时间
                                    currentTime < endTime; //活动小于结束时间


                            if (singleBuyDialog != null && singleBuyDialog.isShowing()) {
                                return;
                            }
                            // The in-window flag and buy mode (false) are passed to the dialog;
                            // this branch sets no presenter on it.
                            singleBuyDialog = new MallBuyDialog(mContext, isInStatus, false).setMallBean(mallBean);
                            singleBuyDialog.setBuyListener(new MallBuyDialog.BuyCallback() {
                                @Override
                                public void onBuy(final int id, final int number, final int price, final int ext, final String targetId) {
                                    //判断金额是否够
                                    if (mallBean.getType() == 1) {
                                        if (mallBean.getCnt() * (long) number > sharedManager.getDiamond()) {
                                            singleBuyDialog.dismiss();
                                            MineRechargeGemDialogActivity.start(mContext, 5, mallBean.getCnt() * (long) number, sharedManager.getDiamond());
                                            return;
                                        }
                                    }

                                    singleBuyDialog.hide();
                                    MallNewBuySecondCheckDialog confirmDialog = new MallNewBuySecondCheckDialog(mContext, false, targetId).setNumber(number).setMallBean(mallBean).setOnClickListener(new MallNewBuySecondCheckDialog.OnClickListener() {
                                        @Override
                                        public void onOkClick(final int id, final int number, final long targetId) {
                                            // The callback's id, number and targetId shadow the
                                            // outer onBuy parameters, so the confirmation dialog's
                                            // values are sent together with onBuy's price and ext.
                                            requestExchange(id, number, price, ext, targetId, false);
                                        }
                                    });

                                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Shows the single buy dialog again once the
                                            // confirmation closes, in the same way as the pack
                                            // flow.
                                            singleBuyDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            });
                            singleBuyDialog.show();

                        }
                    }
                }
                break;
            case R.id.tv_giving_gift:
                if (mallBean != null) {
                    Map<String, Integer> propsmap = mallBean.getPropsmap();
                    if (propsmap != null) {
                        if (propsmap.size() > 1) {
                            long currentTime = System.currentTimeMillis() / 1000;
                            long startTime = mallBean.getBegin_time();
                            long endTime = mallBean.getEnd_time();

                            boolean isInStatus = currentTime > startTime && currentTime < endTime;

                            if (propsDialog != null && propsDialog.isShowing()) {
                                return;
                            }
                            // Giving mode (true), and unlike the buy branch, the presenter is
                            // handed to the dialog.
                            propsDialog = new GiftPackDialog(mContext, mallBean, true);
                            propsDialog.setPresenter(mallPresenter);
                            propsDialog.setOnGiftSendListener(new GiftPackDialog.GiftSendListener() {
                                @Override
                                public void onSend(final int id, final int number, final int price, final int ext, final String targetId) {
                                    //判断金额是否够
                                    if (mallBean.getType() == 1) {
                                        if (mallBean.getCnt() * (long) number > sharedManager.getDiamond()) {
                                            propsDialog.dismiss();
                                            MineRechargeGemDialogActivity.start(mContext, 5, mallBean.getCnt() * (long) number, sharedManager.getDiamond());
                                            return;
                                        }
                                    }

                                    propsDialog.hide();
                                    GiftPackDialog2 confirmDialog = new GiftPackDialog2(mContext, true, price, targetId).setMallBean(mallBean).setListener(new GiftPackDialog2.OnConfirmListener() {
                                        @Override
                                        public void onConfirm(int type, long num, int id) {
                                            // As in the buy branch, the confirmation result is
                                            // passed to requestExchange with isSendGift false.
                                            requestExchange(type, 1, id, ext, num, false);
                                        }
                                    });
                                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            propsDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            });
                            propsDialog.show();
                        } else {
                            long currentTime = System.currentTimeMillis() / 1000;
                            long startTime = mallBean.getBegin_time();
                            long endTime = mallBean.getEnd_time();

                            boolean isInStatus = currentTime > startTime && //活动超过开始时间
                                    currentTime < endTime; //活动小于结束时间


                            if (singleBuyDialog != null && singleBuyDialog.isShowing()) {
                                return;
                            }
                            // Giving mode with the in-window flag; the presenter is passed here as
                            // well.
                            singleBuyDialog = new MallBuyDialog(mContext, isInStatus, true).setMallBean(mallBean);
                            singleBuyDialog.setPresenter(mallPresenter);
                            singleBuyDialog.setBuyListener(new MallBuyDialog.BuyCallback() {
                                @Override
                                public void onBuy(final int id, final int number, final int price, final int ext, final String targetId) {
                                    //判断金额是否够
                                    if (mallBean.getType() == 1) {
                                        if (mallBean.getCnt() * (long) number > sharedManager.getDiamond()) {
                                            singleBuyDialog.dismiss();
                                            MineRechargeGemDialogActivity.start(mContext, 5, mallBean.getCnt() * (long) number, sharedManager.getDiamond());
                                            return;
                                        }
                                    }

                                    singleBuyDialog.hide();
                                    MallNewBuySecondCheckDialog confirmDialog = new MallNewBuySecondCheckDialog(mContext, true, targetId).setNumber(number).setMallBean(mallBean).setOnClickListener(new MallNewBuySecondCheckDialog.OnClickListener() {
                                        @Override
                                        public void onOkClick(final int id, final int number, final long targetId) {
                                            // The only call that passes isSendGift true, so a
                                            // successful exchange from here sends gift messages.
                                            requestExchange(id, number, price, ext, targetId, true);
                                        }
                                    });

                                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            singleBuyDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            });
                            singleBuyDialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_mall_diamond:
                // The balance text has this listener only in the diamond layout; tapping it posts
                // a recharge event for other subscribers.
                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.GIFT_POP_UP_WINDOW_JUMP_TO_RECHARGE));
                break;
        }
    }

    public final void requestExchange(int id, final int number, final int price, int ext, final long targetId, final boolean isSendGift) {
        // targetId is not sent to the server; on success it is treated as the amount to subtract
        // from the local balance.
        mallPresenter.exchangeMall(id, number, price, ext, new AppApiRepository.ResultCallback<BaseBean<MallExchangeBean>>() {
            @Override
            public void onSuccess(final BaseBean<MallExchangeBean> bean) {
                // A response with a false status does nothing at all: no toast and no balance
                // change, and the dialogs stay as they were.
                if (bean.isStatu()) {
                    if (mallBean != null) {
                        if (mallBean.getType() == 1) {
                            // Type 1 lowers the diamond balance; for example, 1000 minus 300
                            // stores and shows 700. Type 2 lowers the interaction coin balance,
                            // and any other type leaves the balances unchanged.
                            long data = sharedManager.getDiamond() - targetId;
                            sharedManager.setDiamond(data);
                            mallDiamondText.setText(String.valueOf(sharedManager.getDiamond()));
                        } else if (mallBean.getType() == 2) {
                            long data = (long) (sharedManager.getInteractionCoin() - targetId);
                            sharedManager.setInteractionCoin(data);
                            // Formats the new value the same way setupMagicIndicator shows
                            // interaction coins.
                            mallDiamondText.setText(TextFormatUtil.addThousandsSeparator(Util.formatMoneyNotUnit(String.valueOf(data))));
                        }
                    }
                    showToast(bean.getMsg());

                    // Both dialogs are dismissed on success; dismissing the pack or buy dialog
                    // here is what ends the reopen loop started by the confirmation's dismiss
                    // listener.
                    if (propsDialog != null) {
                        propsDialog.dismiss();
                    }
                    if (singleBuyDialog != null) {
                        singleBuyDialog.dismiss();
                    }
                    if (isSendGift) {
                        // The recipient's name and IM id come from the server response, not from
                        // the dialog input.
                        String to_name = bean.getData().getTo_name();
                        String to_ry_id = bean.getData().getTo_ry_id();
                        Map<String, Integer> propsmap = bean.getData().getProps();
                        if (propsmap != null) {
                            Set<String> set = propsmap.keySet();
                            // Sends one message per key and ignores the map's values; for example,
                            // props {"12":1,"15":1} with number 2 gives two messages, each with
                            // prop_num 2.
                            for (String o : set) {
                                sendGiftMessage(to_name, o, number, to_ry_id);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error only a toast is shown, and the dialogs are left as they are.
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * @param style 0默认, 1强调样式1, 2强调样式2
     * @param show  true 显示, false隐藏
     */
    public final void setButtonState(int style, boolean show) {
        // A style other than 0, 1 or 2 keeps the current colours but still applies visibility
        // below.
        switch (style) {
            case 0:
                givingGiftButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                givingGiftButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                buyButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                buyButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                break;
            case 1:
                givingGiftButton.setTextColor(mContext.getColor(R.color.color_5768d2));
                givingGiftButton.setBackgroundResource(R.drawable.shape_ffffff_stroke_5768d2_solid_100radius_bg);
                buyButton.setTextColor(mContext.getColor(R.color.white));
                buyButton.setBackgroundResource(R.drawable.shape_5768d2_100radius_bg);
                break;
            case 2:
                givingGiftButton.setTextColor(mContext.getColor(R.color.color_a88900));
                givingGiftButton.setBackgroundResource(R.drawable.shape_ffffff_stroke_a88900_solid_100radius_bg);
                buyButton.setTextColor(mContext.getColor(R.color.white));
                buyButton.setBackgroundResource(R.drawable.shape_a88900_100radius_bg);
                break;
        }
        // Only the give button is hidden or shown; the buy button always stays visible.
        CommonHelper.setViewVisibility(givingGiftButton, show ? View.VISIBLE : View.GONE);

    }

    /**
     * 送礼的时候通过容云IM发送礼包消息
     */
    public final void sendGiftMessage(final String toName, String giftId, int count, String targetId) {
        // Builds a JSON payload with the sender name, recipient name, prop id and count.
        JSONObject object = new JSONObject();
        try {
            String name = SharedManager.getInstance(mContext).getUserNickName();
            // Falls back to the account name when the nickname is null or empty.
            if (TextUtils.isEmpty(name))
                name = SharedManager.getInstance(mContext).getUser_Account();
            // The UserInfo carries the local IM id, name and avatar URI, and it is attached to the
            // message content below.
            UserInfo userInfo = new UserInfo(SharedManager.getInstance(mContext).getRongId(), name,
                    Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));
            object.put("from_name", userInfo.getName());
            object.put("to_name", toName);
            object.put("prop_id", giftId);
            object.put("prop_num", count);
            // getBytes with a named charset can throw UnsupportedEncodingException, and
            // JSONObject.put can throw JSONException; both are caught below, so a failure is only
            // printed and no message is sent.
            final MessageContent msg = new GiftStickersMessage(object.toString().getBytes("utf-8"));
            msg.setUserInfo(userInfo);

            // Addressed as a private conversation to the IM id returned by the exchange.
            Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msg);
            //获取im实例，发送消息。
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity receives no further events.
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread because it restyles views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.MALL_PROP_SELECTED:
                // Null data clears the selection and resets the buttons to grey with the give
                // button hidden.
                if (event.getData() != null) {
                    // The event data for this code must be a MallBean, or the cast fails.
                    mallBean = (MallBean) event.getData();
                    if (mallBean != null) {
                        Map<String, Integer> propsmap = mallBean.getPropsmap();
                        // The keys are collected only so their count can be checked below.
                        List<String> enableGiveSet = new ArrayList<>();
                        if (propsmap != null) {
                            Set<String> set = propsmap.keySet();
                            for (String o : set) {
                                enableGiveSet.add(o);
                            }
                        }
                        long currentTime = System.currentTimeMillis() / 1000;
                        long startTime = mallBean.getBegin_time();
                        long endTime = mallBean.getEnd_time();

                        boolean isInStatus = currentTime > startTime && //活动超过开始时间
                                currentTime < endTime; //活动小于结束时间


                        // Style 2 applies when the product is inside its time window or is a pack
                        // with more than one prop; otherwise style 1 applies. For example, three
                        // keys outside the window give style 2. The give button is shown only when
                        // isIs_send_gift is true.
                        if (isInStatus || enableGiveSet.size() > 1) {
                            setButtonState(2, mallBean.isIs_send_gift());
                        } else {
                            setButtonState(1, mallBean.isIs_send_gift());
                        }
                    }
                } else {
                    mallBean = null;
                    setButtonState(0, false);
                }
                break;
            default:
                break;
        }
    }
}
