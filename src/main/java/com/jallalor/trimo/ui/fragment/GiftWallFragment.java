/*
 * Shows one user's gift wall as two four-column grids, lit gifts and unlit gifts with progress,
 * fetched from AppApiRepository on every resume. It lets the viewer pick an unlit gift, choose a
 * count, confirm in GiftWallSendGiftDialog and send it. Each gift's emoticon config and localized
 * name are resolved on a shared executor, cached in two synchronized maps keyed by prop id and
 * posted back through mainHandler, where a view tag check drops results for a row since rebound to
 * another gift. A global layout listener infers whether the keyboard is up and swaps the count
 * label for an editor. After a successful send the stored diamond balance is lowered, a gift
 * message goes to the wall owner over RongIM, and the selection is reset and the wall reloaded.
 * GiftWallLightAdapter and GiftWallLightClickListener read and write this fragment's public maps,
 * executor, handler and futures directly.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GiftNumberBean;
import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.networklib.bean.GiftWallSendGiftBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.ssp.picture.lib.tools.DoubleUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

import app.dialog.GiftWallSendGiftDialog;

import app.media.GlobalExecutor;

import ui.widget.GradientTextSpan;

/**
 * Serves as the click listener for the number icon, recharge link, give-away button and top
 * overlay, and as a global layout listener on rootView, which initView registers and onDestroyView
 * removes.
 */
public class GiftWallFragment extends BaseAsyncFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener{

    public static final String TAG = "GiftWallFragment";
    public FrameLayout contentFrame;
    public TextView giftTitleView, lightProportionView, lightTotalView, emptyGiftView;
    public ConstraintLayout contentLayout;
    public TextView lightNumView;
    public RecyclerView lightRecyclerView;
    public CommonAdapter<GiftWallBean.LightListBean> lightAdapter;
    public TextView noLightNumView;
    public RecyclerView noLightRecyclerView;
    public CommonAdapter<GiftWallBean.LightListBean> noLightAdapter;
    public ConstraintLayout selectLayout;
    public TextView integralView, rechargeNowView, giftNameView, numberView;
    public EditText numberEditText;
    public View lineView;
    public RoundLinearLayout giftNumberLayout;
    public RecyclerView giftNumberRecycler;
    public CommonAdapter<GiftNumberBean> giftNumberAdapter;
    public ImageView numberSelectIcon;
    public RoundTextView giveAwayView;
    public LinearLayout lightLayout;
    public AppApiRepository presenter;
    public SharedManager sharedManager;
    public Context context;
    public ExecutorService executor;
    /**
     * Holds only the latest submitted lookup; every submission from either grid or the click
     * listener overwrites it, so lookupFutures is what tracks them all.
     */
    public Future<?> iconFuture;
    // Every lookup submitted from either grid, so onDestroy can cancel all of them.
    public final List<Future<?>> lookupFutures = new ArrayList<>();
    /**
     * Background lookups hand their view updates to this main-thread handler; onDestroy clears
     * every pending post.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by executor tasks and read during binding on the main thread, hence synchronized;
     * only non-null configs are stored, so a prop id without a config misses again and submits a
     * fresh lookup on every bind.
     */
    public final Map<Integer, EmoticonsConfBean.EmoticonsConfListBean> emoticonsMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Localized gift name per prop id, filled by executor tasks through getGiftPropName and read
     * by both grids.
     */
    public final Map<Integer, String> giftNameMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Names the wall to fetch, and is copied into GiftWallSendGiftBean, from which sendGift reads
     * it back as the receiver id.
     */
    public String targetUserId;
    /**
     * When false, unlit rows hide their select button and ignore taps, so no gift can be sent from
     * this page.
     */
    public boolean selectable;
    public String ownerName;
    /**
     * Set from each successful load, then copied into the send bean and, by the lit-gift click
     * listener, into GiftWallDialog.
     */
    public int giftWallId;
    /**
     * Built by selectGift only when the gift's emoticon config is found, otherwise null, which
     * makes the give-away button do nothing.
     */
    public GiftWallSendGiftBean sendGiftBean;
    public GiftWallSendGiftDialog sendGiftDialog;
    public List<GiftWallBean.LightListBean> lightedList = new ArrayList<>();
    public List<GiftWallBean.LightListBean> unLightedList = new ArrayList<>();
    public List<GiftNumberBean> giftNumberList = new ArrayList<>();
    /**
     * giftNumber starts at 1 and returns to 1 after each send; selectedIndex is the position in
     * unLightedList of the selected item, or -1 for none.
     */
    public int giftNumber = 1, selectedIndex = -1;
    public int giftDiamond;
    /**
     * Computed as giftDiamond times giftNumber when give-away is tapped, e.g. 20 × 3 = 60;
     * deductDiamond subtracts it from the stored balance, and a failed send compares the balance
     * against it.
     */
    public int totalDiamond;
    public View rootView, topView, bottomView;
    public ViewPager viewPager;

    /**
     * Leaves context, viewPager, targetUserId and ownerName null and selectable false; with a null
     * viewPager, taps on lit gifts do nothing.
     */
    public GiftWallFragment() {
    }

    /**
     * Keeps the host context, the pager that lit-gift taps switch to page 1, the owner's user id,
     * whether unlit gifts can be picked, and the owner name used in the title and in the sent
     * message.
     */
    public GiftWallFragment(Context context, ViewPager viewPager, String targetUserId, boolean selectable, String ownerName) {
        this.context = context;
        this.viewPager = viewPager;
        this.targetUserId = targetUserId;
        this.selectable = selectable;
        this.ownerName = ownerName;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Pan mode moves the window instead of resizing it when the count editor raises the
        // keyboard, and onGlobalLayout detects the keyboard from the visible frame.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        rootView = inflater.inflate(R.layout.fragment_gift_wall, container, false);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository observes this fragment's lifecycle until onDestroy removes it;
        // loadGiftWall and sendGift do nothing without it.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(context);
    }

    @Override
    public void initView(View rootView) {
        // All icon and name lookups from both grids and the click listener run on this executor.
        executor = GlobalExecutor.getExecutor();
        contentFrame = rootView.findViewById(R.id.fl_content);
        giftTitleView = rootView.findViewById(R.id.tv_gift_title);
        lightProportionView = rootView.findViewById(R.id.tv_light_proportion);
        lightTotalView = rootView.findViewById(R.id.tv_light_total);
        contentLayout = rootView.findViewById(R.id.cl_content);
        emptyGiftView = rootView.findViewById(R.id.tv_empty_gift);
        lightLayout = rootView.findViewById(R.id.ll_light);
        lightNumView = rootView.findViewById(R.id.tv_lightting_num);
        lightRecyclerView = rootView.findViewById(R.id.rv_light);
        lightRecyclerView.setNestedScrollingEnabled(true);
        noLightNumView = rootView.findViewById(R.id.tv_no_lightted_number);
        noLightRecyclerView = rootView.findViewById(R.id.rv_no_light);
        noLightRecyclerView.setNestedScrollingEnabled(true);
        selectLayout = rootView.findViewById(R.id.cl_select);
        integralView = rootView.findViewById(R.id.tv_integral);
        rechargeNowView = rootView.findViewById(R.id.tv_recharge_now);
        rechargeNowView.setOnClickListener(this);
        giftNameView = rootView.findViewById(R.id.tv_gift_name);
        numberView = rootView.findViewById(R.id.tv_number);
        numberEditText = rootView.findViewById(R.id. et_number);
        lineView = rootView.findViewById(R.id.line);
        giftNumberLayout = rootView.findViewById(R.id.rll_gift_number);
        giftNumberRecycler = rootView.findViewById(R.id.rv_gift_number);
        numberSelectIcon = rootView.findViewById(R.id.iv_select_gift_number);
        numberSelectIcon.setOnClickListener(this);
        giveAwayView = rootView.findViewById(R.id.rtv_give_away);
        giveAwayView.setOnClickListener(this);
        topView = rootView.findViewById(R.id.view_top);
        topView.setOnClickListener(this);
        bottomView = rootView.findViewById(R.id.view_bottom);
        // Must follow the lookups above, since the adapters and the number panel bind to these
        // views and lists.
        setupRecyclerViews();
        // 添加布局变化监听
        if (this.rootView != null) {
            // The listener is called on every layout pass of the view tree, not just when the
            // keyboard opens or closes.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_select_gift_number:
                // Each handled case first drops a tap that follows the previous one too quickly,
                // as judged by DoubleUtils.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                toggleNumberPanel();
                break;
            case R.id.tv_recharge_now:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                MineRechargeGemActivity.newInstance(mContext);
                break;
            case R.id.rtv_give_away:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Nothing happens until selectGift has built a send bean, which needs a gift with
                // a known emoticon config.
                if (numberEditText == null || sendGiftBean == null) {
                    return;
                }
                KeyBoardUtil.hideFragmentSoftInPut(getActivity(), numberEditText);
                // An editor still open means a typed count not yet committed, so it is parsed into
                // giftNumber before the total is taken.
                if (numberEditText.getVisibility() == View.VISIBLE) {
                    applyCustomNumber();
                }
                // Example: a 20-diamond gift sent 3 times gives 60, written with the count into
                // the bean the confirm dialog displays.
                totalDiamond = giftDiamond * giftNumber;
                sendGiftBean.setGift_number(giftNumber);
                sendGiftBean.setTotal_diamond(totalDiamond);
                sendGiftDialog = new GiftWallSendGiftDialog(mContext, sendGiftBean);
                // The request goes out only from the dialog's confirm callback, not from this tap.
                sendGiftDialog.setListener(new GiftWallSendGiftDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendGift();
                    }
                });
                sendGiftDialog.show();
                break;
            case R.id.view_top:
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                // Only closes the keyboard; onGlobalLayout then hides the overlays and commits the
                // typed count.
                KeyBoardUtil.hideFragmentSoftInPut(getActivity(), numberEditText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every submitted lookup that is still running is interrupted.
        for (Future<?> future : lookupFutures) {
            // Finished and already cancelled futures are skipped; cancel(true) interrupts a lookup
            // that is still running.
            if (future != null && !future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                Log.d(TAG, "Activity销毁，取消未完成的任务");
            }
        }
        lookupFutures.clear();
        // A null token removes every pending post, including ones queued by lookups that finished
        // before cancellation, so none of them reaches a view after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        emoticonsMap.clear();
        giftNameMap.clear();
        // A page the system restored and the dialog replaced never made its view.
        if (numberEditText != null) {
            numberEditText.removeTextChangedListener(numberTextWatcher);
        }
        // Undoes the observer registration made in initData.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView so the listener does not outlive the view.
        if (rootView != null && rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The visible frame's bottom rises when the keyboard covers the window, so the gap to the
        // root view's height approximates the keyboard height.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        getResources().getDimensionPixelSize(R.dimen.dp_54);
        // Example: a root height of 2000 and r.bottom of 1200 give 800, above the 300 threshold,
        // so the editor branch runs; a gap of 100 takes the else branch.
        int heightDifference = screenHeight - r.bottom ;
        // 当键盘高度超过屏幕高度的15%时，认为键盘已弹出
        if (heightDifference > (screenHeight * 0.15)) {
            numberView.setVisibility(View.GONE);
            // Seeding only while the editor is hidden keeps repeated layout passes from
            // overwriting what the user is typing.
            if (numberEditText.getVisibility() != View.VISIBLE) {
                numberEditText.setText(String.valueOf(giftNumber));
            }
            numberEditText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            // The two overlays appear only while the keyboard is up; tapping topView closes the
            // keyboard.
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            // 键盘收起
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            // This branch runs on every layout pass with the keyboard down, so the editor is
            // hidden and its text committed each time, not only when the keyboard closes.
            if (numberEditText != null) {
                applyCustomNumber();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume also picks up changes after returning from the recharge
        // screen.
        loadGiftWall();
    }

    /**
     * Hides the editor, commits its text into giftNumber and shows the result as "x" plus the
     * count; empty or unparseable text keeps the previous count, so "abc" after a count of 3 still
     * shows x3.
     */
    public final void applyCustomNumber() {
        numberEditText.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        String temp = numberEditText.getText().toString();
        if (!TextUtils.isEmpty(temp)) {
            try {
                giftNumber = Integer.parseInt(temp.toString());
            } catch (NumberFormatException e) {}
        }
        numberView.setText("x" + giftNumber);
        numberView.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks giftNumber while the user types, e.g. "1" then "12"; empty text leaves the count
     * unchanged, and text that fails to parse, such as a number beyond int range, resets it to 1.
     * selectGift attaches it and onDestroy detaches it.
     */
    public final TextWatcher numberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    giftNumber = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    giftNumber = 1;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };


    /**
     * Fetches the wall for targetUserId and rebuilds both lists, counters and section visibility
     * from the response; the balance label below is filled from the stored value right away,
     * without waiting for the request.
     */
    private void loadGiftWall() {
        if (presenter != null) {
            showLoadingProgressDialog();
            presenter.getGiftWall(targetUserId, new AppApiRepository.ResultCallback<BaseBean<GiftWallBean>>() {
                @Override
                public void onSuccess(BaseBean<GiftWallBean> bean) {
                    dissprogressDialog();
                    if (bean.isStatu() && bean.getData() != null) {
                        // The whole response is also broadcast under GIFT_WALL_COUNTDOWN_SHOW for
                        // other subscribers.
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GIFT_WALL_COUNTDOWN_SHOW, bean.getData()));
                        // Kept for later sends; selectGift copies it into the bean.
                        giftWallId = bean.getData().getGift_wall_id();
                        mainHandler.post(() -> {
                            // The title is painted with a vertical gradient from color_fcd395 to
                            // white, one text size tall, covering the whole string through
                            // GradientTextSpan.
                            String tempValue = getString(R.string.whose_gift_wall, ownerName);
                            SpannableString span1 = new SpannableString(tempValue);
                            LinearGradient linearGradient = new LinearGradient(
                                    0, 0, 0, giftTitleView.getTextSize(),
                                    new int[] {mContext.getColor(R.color.color_fcd395), mContext.getColor(R.color.white)},
                                    null, Shader.TileMode.CLAMP
                            );
                            span1.setSpan(new GradientTextSpan(linearGradient), 0, tempValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            giftTitleView.setText(span1);
                        });
                        // lightedList is the list object the adapter was built on, so it is
                        // refilled in place and then notified; assigning a new list would leave
                        // the grid showing the old data.
                        lightedList.clear();
                        if (bean.getData().getLight_list() != null) {
                            lightedList.addAll(bean.getData().getLight_list());
                            if (lightAdapter != null) {
                                lightAdapter.notifyDataSetChanged();
                            }
                            // The lit section is hidden both when the response has no lit list and
                            // when that list is empty.
                            if (lightedList.size() > 0) {
                                lightLayout.setVisibility(View.VISIBLE);
                                String tempValue = getString(R.string.lightting_number, String.valueOf(lightedList.size()));
                                SpannableString span2 = new SpannableString(tempValue);
                                LinearGradient linearGradient = new LinearGradient(
                                        0, 0, 0, lightNumView.getTextSize(),
                                        new int[] {mContext.getColor(R.color.color_fcd395), mContext.getColor(R.color.white)},
                                        null, Shader.TileMode.CLAMP
                                );
                                span2.setSpan(new GradientTextSpan(linearGradient), 0, tempValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                lightNumView.setText(span2);
                            } else {
                                lightLayout.setVisibility(View.GONE);
                            }
                        } else {
                            lightLayout.setVisibility(View.GONE);
                        }
                        // Same in-place refill for the unlit grid; a null list from the server
                        // leaves it empty.
                        unLightedList.clear();
                        if (bean.getData().getUn_light_list() != null) {
                            unLightedList.addAll(bean.getData().getUn_light_list());
                        }
                        if (noLightAdapter != null) {
                            noLightAdapter.notifyDataSetChanged();
                        }
                        // The content block and the empty notice are mutually exclusive: the
                        // notice shows only when both lists are empty.
                        contentLayout.setVisibility(lightedList.size() == 0 && unLightedList.size() == 0 ? View.GONE : View.VISIBLE);
                        emptyGiftView.setVisibility(lightedList.size() == 0 && unLightedList.size() == 0 ? View.VISIBLE : View.GONE);
                        String startNum = getString(R.string.lightted_number, String.valueOf(lightedList.size()));
                        lightProportionView.setText(startNum);
                        // Example: 3 lit and 5 unlit gifts give a lit count of 3, a total of "/8"
                        // and an unlit count of 5.
                        lightTotalView.setText("/" + (lightedList.size() + unLightedList.size()));
                        noLightNumView.setText(getString(R.string.no_lightted_number, String.valueOf(unLightedList.size())));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
        // Shows the locally stored balance, which deductDiamond lowers after each successful send.
        integralView.setText(String.valueOf(sharedManager.getDiamond()));
    }

    /**
     * 处理礼物的选中
     * @param lightListBean
     */
    public final void selectGift(GiftWallBean.LightListBean lightListBean) {
        if (lightListBean != null) {
            // Unit price of the chosen gift, multiplied by giftNumber when give-away is tapped.
            giftDiamond = lightListBean.getDiamond();
            String propName = lightListBean.getProp_name();
            // Same localized name rule as getGiftPropName: the current language code looks up
            // prop_name_list, falling back to prop_name.
            String currentLang = AppUtil.LanguageCode(mContext);
            if (!TextUtils.isEmpty(currentLang) && lightListBean.getProp_name_list() != null && lightListBean.getProp_name_list().containsKey(currentLang)) {
                propName = lightListBean.getProp_name_list().get(currentLang);
            }
            giftNameView.setText(propName);
            // Lets typed counts update giftNumber; onDestroy detaches the watcher.
            numberEditText.addTextChangedListener(numberTextWatcher);
            // This config lookup runs on the calling thread; it supplies the icon and description
            // shown in the confirm dialog.
            EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, lightListBean.getProp_id());
            if (emoticonsConfListBean != null) {
                String iconUrl = emoticonsConfListBean.getIcon();
                String giftDes = SaveJsonUtil.getPropDescByBean(emoticonsConfListBean);
                // giftNumber and totalDiamond here are the values at selection time; the give-away
                // click overwrites both before the dialog opens.
                sendGiftBean = new GiftWallSendGiftBean(lightListBean.getProp_id(), targetUserId, giftWallId, iconUrl, propName, giftDes, giftNumber, totalDiamond);
            } else {
                sendGiftBean = null;
            }
        }
    }

    /**
     * 发送礼物请求
     */
    public final void sendGift() {
        // Sends the ids and count recorded in the bean, so the count is the one the confirm dialog
        // showed.
        if (presenter != null && sendGiftBean != null) {
            int propId = sendGiftBean.getPropid();
            String rongyunid = sendGiftBean.getRongyunid();
            int giftWallId = sendGiftBean.getGift_wall_id();
            int giftNumber = sendGiftBean.getGift_number();
            presenter.sendGiftWall2(propId, rongyunid, giftWallId, giftNumber, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    // A true status lowers the balance, which also sends the IM gift message, and
                    // then shows the server message.
                    if (bean.isStatu()) {
                        deductDiamond();
                        WKToast.show(bean.getMsg());
                    } else {
                        // On a false status the recharge dialog opens only if the stored balance
                        // is below the total, e.g. 40 against 60; otherwise the failure is silent
                        // apart from the reset.
                        if (sharedManager.getDiamond() < totalDiamond) {
                            if (sendGiftDialog != null) {
                                sendGiftDialog.dismiss();
                            }
                            MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
                        }
                    }
                    // Runs after deductDiamond, which needs totalDiamond before this zeroes it;
                    // onError skips the reset, so the selection stays for another try.
                    resetGiftState();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Lowers the stored balance by totalDiamond locally instead of refetching, e.g. 100 - 60 = 40,
     * refreshes the label, notifies other screens through UPDATE_DIAMOND and then sends the chat
     * message.
     */
    public void deductDiamond() {
        long currentDiamond = sharedManager.getDiamond();
        sharedManager.setDiamond(currentDiamond - totalDiamond);
        integralView.setText(String.valueOf(sharedManager.getDiamond()));
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DIAMOND));
        sendGiftMessage();
    }

    /**
     * 发送IM消息
     */
    public final void sendGiftMessage() {
        // Looked up on the calling thread only to get the gift's display name for the message.
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, sendGiftBean.getPropid());
        JSONObject jsonObject = new JSONObject();
        try {
            String userNickName = sharedManager.getUserNickName();
            // Falls back to the account name when no nickname is stored.
            if (TextUtils.isEmpty(userNickName)) {
                userNickName = sharedManager.getUser_Account();
            }
            UserInfo userInfo = new UserInfo(sharedManager.getRongId(), userNickName, Uri.parse(sharedManager.getUser_Icon()));
            // The JSON payload carries the gift id as a string, its name, and the sender and
            // receiver names, and is handed to GiftMessage as UTF-8 bytes.
            jsonObject.put("giftId", String.valueOf(sendGiftBean.getPropid()));
            jsonObject.put("name", SaveJsonUtil.getPropNameByBean(emoticonsConfListBean));
            jsonObject.put("sender", userNickName);
            jsonObject.put("receiver", ownerName);
            GiftMessage giftMessage = new GiftMessage(jsonObject.toString().getBytes("utf-8"));
            giftMessage.setUserInfo(userInfo);
            // Addressed as a private conversation to the receiver id held in sendGiftBean.
            Message newGiftMessage = Message.obtain(sendGiftBean.getRongyunid(), Conversation.ConversationType.PRIVATE, giftMessage);
            // The same localized text is given as both push content and push data; all callbacks
            // are empty, so the send result is not acted on.
            RongIM.getInstance().sendMessage(newGiftMessage, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message), new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onAttached(Message message) {}

                @Override
                public void onSuccess(Message message) {}

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {}

                @Override
                public void onProgress(Message message, int i) {}

                @Override
                public void onCanceled(Message message) {}
            });
            // Subscribers of CHAT_CLICK_SHOW_GIF receive the emoticon id parsed back from the
            // message's gift id.
            EventBusEntity event = new EventBusEntity();
            event.emoticonId = TypeConversionUtil.stringToInteger(giftMessage.getGiftId());
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.CHAT_CLICK_SHOW_GIF, event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置可滑动RecycleView
     */
    public final void setupRecyclerViews() {
        // Lit gifts use the separate GiftWallLightAdapter, which shares this fragment's caches and
        // executor.
        lightRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        lightAdapter = new GiftWallLightAdapter(GiftWallFragment.this, mContext, R.layout.item_gift_wall_light_layout, lightedList);
        lightRecyclerView.setAdapter(lightAdapter);

        noLightRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Unlit rows bind a grayscale icon, the name, progress toward lighting and, when
        // selectable, a select button.
        noLightAdapter = new CommonAdapter<GiftWallBean.LightListBean>(mContext, R.layout.item_gift_wall_nolight_layout, unLightedList) {
            @Override
            public void convert(ViewHolder holder, GiftWallBean.LightListBean bean, int position) {
                ImageView icon = holder.getView(R.id.iv_gift_no);
                int propId = bean.getProp_id();
                // The row remembers the prop id it is bound to, so a late result for another
                // gift is not written into it.
                icon.setTag(R.id.iv_gift_no, propId);
                // On a cache miss the config is read on the executor, and the icon is drawn only
                // if the row's tag still holds this prop id.
                if (!emoticonsMap.containsKey(propId)) {
                    iconFuture = executor.submit(() -> {
                        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, propId);
                        if (emoticonsConfListBean != null) {
                            emoticonsMap.put(propId, emoticonsConfListBean);
                            mainHandler.post(() -> {
                                if (!Integer.valueOf(propId).equals(icon.getTag(R.id.iv_gift_no))) {
                                    return;
                                }
                                String iconUrl = emoticonsConfListBean.getIcon();
                                GlideImageLoad.loadNormalPictures(mContext, iconUrl, icon);
                                // Zero saturation draws the unlit gift in grayscale.
                                ColorMatrix matrix = new ColorMatrix();
                                matrix.setSaturation(0);
                                icon.setColorFilter(new ColorMatrixColorFilter(matrix));
                            });
                        }
                    });
                    // Recorded so onDestroy can cancel it.
                    lookupFutures.add(iconFuture);
                } else {
                    // Cache hit: the icon is drawn immediately on the main thread with the same
                    // grayscale filter.
                    EmoticonsConfBean.EmoticonsConfListBean emoticonsBean = emoticonsMap.get(propId);
                    if (emoticonsBean != null) {
                        String iconUrl = emoticonsBean.getIcon();
                        GlideImageLoad.loadNormalPictures(mContext, iconUrl, icon);
                        ColorMatrix matrix = new ColorMatrix();
                        matrix.setSaturation(0);
                        icon.setColorFilter(new ColorMatrixColorFilter(matrix));
                    }
                }

                // 设置礼物名称
                if (!giftNameMap.containsKey(propId)) {
                    // Name lookups follow the same pattern, with the icon's tag used to check that
                    // the row still shows this gift.
                    iconFuture = executor.submit(() -> {
                        String propName = getGiftPropName(bean);
                        giftNameMap.put(propId, propName);
                        mainHandler.post(() -> {
                            if (Integer.valueOf(propId).equals(icon.getTag(R.id.iv_gift_no))) {
                                holder.setText(R.id.tv_gift_name_no, propName);
                            }
                        });
                    });
                    lookupFutures.add(iconFuture);
                } else {
                    holder.setText(R.id.tv_gift_name_no, giftNameMap.get(propId));
                }
                ProgressBar progressBar = holder.getView(R.id.progress_bar);
                int lightNum = bean.getTotal_num();
                int needNum = bean.getNeed_num();
                // Progress is an integer percent, e.g. 3 of 4 needed gives 75; a needNum of 0 or
                // less leaves the bar as it was and avoids dividing by zero.
                if (needNum > 0) {
                    progressBar.setProgress(lightNum * 100 / needNum);
                }
                // The label shows the raw counts, e.g. "3/4".
                holder.setText(R.id.tv_light_num, lightNum + "/" + needNum);
                RoundTextView selectView = holder.getView(R.id.rtv_select);
                selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
                // A selected row gets an outlined transparent button; the others get a filled one.
                if (bean.isSelected()) {
                    selectView.setText(mContext.getString(R.string.selected));
                    selectView.setTextColor(mContext.getColor(R.color.color_c2a38f));
                    selectView.getDelegate().setStrokeWidth(1);
                    selectView.getDelegate().setStrokeColor(mContext.getColor(R.color.color_c2a38f));
                    selectView.getDelegate().setBackgroundColor(mContext.getColor(R.color.transparent));
                } else {
                    selectView.setText(mContext.getString(R.string.select));
                    selectView.setTextColor(mContext.getColor(R.color.color_f5f5eb));
                    selectView.getDelegate().setBackgroundColor(mContext.getColor(R.color.color_c2a38f));
                }
              // Click handling is attached only when selection is allowed.
              if (selectable) {
                  holder.setOnClickListener(R.id.cl_item, new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // Tapping the already selected gift does nothing.
                          if (!bean.isSelected()) {
                              if (selectLayout != null) {
                                  selectLayout.setVisibility(View.VISIBLE);
                                  // The previous selection is cleared through its stored position
                                  // before this row's position replaces it.
                                  if (selectedIndex != -1) {
                                      unLightedList.get(selectedIndex).setSelected(false);
                                  }
                                  selectedIndex = position;
                                  bean.setSelected(true);
                                  // A full refresh redraws every select button to match the new
                                  // selection.
                                  notifyDataSetChanged();
                                  selectGift(bean);
                              }
                          }
                      }
                  });
              }
            }
        };
        noLightRecyclerView.setAdapter(noLightAdapter);

        // The first entry opens the custom editor and the others are fixed counts of 1, 3 and 5;
        // the custom entry is recognized by its title matching the custom string.
        giftNumberList.add(new GiftNumberBean(getString(R.string.custom), 1));
        giftNumberList.add(new GiftNumberBean("", 1));
        giftNumberList.add(new GiftNumberBean("", 3));
        giftNumberList.add(new GiftNumberBean("", 5));
        giftNumberRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        giftNumberAdapter = new CommonAdapter<GiftNumberBean>(mContext, R.layout.item_gift_number_layout, giftNumberList) {
            @Override
            public void convert(ViewHolder holder, GiftNumberBean bean, int position) {
                if (getString(R.string.custom).equals(bean.getTitle())) {
                    holder.setText(R.id.tv_gift_number, bean.getTitle());
                } else {
                    holder.setText(R.id.tv_gift_number, "x" + bean.getNumber());
                }
                holder.setOnClickListener(R.id.ll_gift_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Custom: show the editor seeded with the current count and force the
                        // keyboard open; onGlobalLayout takes over from there.
                        if (getString(R.string.custom).equals(bean.getTitle())) {
                            numberView.setVisibility(View.GONE);
                            numberEditText.setVisibility(View.VISIBLE);
                            numberEditText.setText(String.valueOf(giftNumber));
                            lineView.setVisibility(View.VISIBLE);
                            KeyBoardUtil.forceNewOpen(getActivity(), numberEditText);
                        } else {
                            // Fixed count: apply it at once, keep the editor text in step and
                            // close the keyboard.
                            giftNumber = bean.getNumber();
                            numberView.setText("x" + giftNumber);
                            numberEditText.setText(String.valueOf(giftNumber));
                            numberView.setVisibility(View.VISIBLE);
                            numberEditText.setVisibility(View.GONE);
                            lineView.setVisibility(View.GONE);
                            KeyBoardUtil.hideFragmentKeyboard(getActivity());
                        }
                        // Either choice closes the panel, since it is visible whenever an entry
                        // can be tapped.
                        toggleNumberPanel();
                    }
                });
            }
        };
        giftNumberRecycler.setAdapter(giftNumberAdapter);
    }

    /**
     * 获取当前语言的礼物名称，没有时使用默认名称
     * @param item
     * @return
     */
    public final String getGiftPropName(GiftWallBean.LightListBean item) {
        // Called from executor threads by both grids; a language code present in prop_name_list
        // wins, otherwise prop_name is returned, e.g. code "en" picks the "en" entry.
        String propName = item.getProp_name();
        String currentLang = AppUtil.LanguageCode(mContext);
        if (!TextUtils.isEmpty(currentLang) && item.getProp_name_list() != null && item.getProp_name_list().containsKey(currentLang)) {
            propName = item.getProp_name_list().get(currentLang);
        }
        return propName;
    }

    /**
     * 切换礼物数量选择面板
     */
    public final void toggleNumberPanel() {
        // Does nothing before initView has found the panel views.
        if (giftNumberLayout == null || giftNumberRecycler == null) return;

        if (giftNumberLayout.getVisibility() == View.VISIBLE) {
            giftNumberLayout.setVisibility(View.GONE);
        } else {
            if (giftNumberRecycler != null) {
                // Opening always starts the list at the custom entry.
                giftNumberRecycler.scrollToPosition(0);
            }
            giftNumberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置选中状态并刷新礼物墙
     */
    public final void resetGiftState() {
        // Closes the confirm dialog if it is still showing.
        if (sendGiftDialog != null && sendGiftDialog.isShowing()) {
            sendGiftDialog.dismiss();
        }
        // The selection index is dropped; the reload below refills the list from the response.
        selectedIndex = -1;
        giftNameView.setText("");
        // Clearing the text fires the watcher, which ignores empty text, so giftNumber is set back
        // to 1 explicitly afterwards.
        numberEditText.setText("");
        numberEditText.setVisibility(View.GONE);
        giftNumber = 1;
        giftDiamond = 0;
        totalDiamond = 0;
        numberView.setText("x" + giftNumber);
        numberView.setVisibility(View.VISIBLE);
        giftNumberLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        // The wall is fetched again so counts and progress reflect the send.
        loadGiftWall();
    }

}
