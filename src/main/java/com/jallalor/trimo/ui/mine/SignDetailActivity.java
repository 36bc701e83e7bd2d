/*
 * Runs a daily check-in screen: a five-column grid of reward days, one task card, counters for
 * consecutive days and make-up cards, and a sign button. loadSignLog fetches the sign log, fills
 * allSignList, marks the day still to sign today, and buildVisibleSignList copies either the whole
 * cycle or one five-day row into visibleSignList, which backs the grid adapter. Tapping sign
 * either signs at once or, when the streak is broken or a previous cycle is pending, opens a
 * make-up card dialog first. A successful sign updates the local beans and counters, posts an
 * EventBus event, reloads the log and shows a success dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.SignReplenishmentCardDialog;
import com.jallalor.trimo.dialog.SignSuccessDialog;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.SignBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

public class SignDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * The two lists are built in setupSignGrid and setupTaskRecycler, which initView runs before
     * the first loadSignLog so the callbacks always find adapters to notify.
     */
    public RecyclerView signRecyclerView, taskRecyclerView;
    public CommonAdapter<SignBean> signAdapter;
    /**
     * Backing list handed to signAdapter, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    public List<SignBean> visibleSignList = new ArrayList<>();
    /**
     * Last server response; stays null until the first successful load, and until then tapping the
     * sign button does nothing.
     */
    public SignLogListBean signLogList;
    /**
     * Full set of day beans for the current cycle, or for the previous cycle when the server
     * returns one.
     */
    public List<SignBean> allSignList = new ArrayList<>();
    public TextView continuousSignDayView, replacementCardNumberView, signButton;
    public WkRelativeLayout stateLayout;
    public AppApiRepository signPresenter;
    public SmartRefreshLayout refreshLayout;
    public CommonAdapter<TaskBean> taskAdapter;
    public List<TaskBean> taskList = new ArrayList<>();
    /**
     * Set while an addSign call is in flight and cleared in both callbacks, so repeated taps
     * cannot send a second sign request.
     */
    public boolean isRequesting = false;
    /**
     * Starts true, so the grid first shows only one row of five days.
     */
    public boolean isFolded = true;
    public ImageView unfoldFoldIcon;
    /**
     * May be a subList view into allSignList after buildVisibleSignList, which is why loadSignLog
     * copies it before touching allSignList.
     */
    public List<SignBean> foldedSignList = new ArrayList<>();
    /**
     * Passed to getSignLogList2; starts at 0 and is switched to 1 when the make-up card dialog is
     * cancelled, after which each load also posts REFRESH_SIGN_LIST.
     */
    public int signMode = 0;
    public SharedManager sharedManager;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_sign_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        signPresenter = new AppApiRepository();
        // The repository observes this activity's lifecycle; onDestroy removes it again before
        // calling super.
        getLifecycle().addObserver(signPresenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true,
                0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The placeholder view is sized to the status bar height so the content starts below the
        // bar that ImmersionBar draws over.
        statusBarParams.height = ImmersionBar.getStatusBarHeight(SignDetailActivity.this);
        statusBar.setLayoutParams(statusBarParams);

        setTitleText(getString(R.string.sign_detail));
        stateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        // Retry from an error or empty state simply repeats the full sign log request.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadSignLog();
            }
        });
        stateLayout.loadSuccess();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh and load-more are both switched off here; if either is turned on, the
        // listener below reloads the whole sign log rather than a further page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadSignLog();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadSignLog();
            }
        });
        continuousSignDayView = (TextView) findViewById(R.id.tv_continuous_sign_day);
        // Placeholder counters of 0 are shown until the first response fills in the real values.
        continuousSignDayView.setText(getString(R.string.s_days, "0"));

        signButton = (TextView) findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);

        unfoldFoldIcon = (ImageView) findViewById(R.id.iv_unfold_fold);
        unfoldFoldIcon.setOnClickListener(this);

        replacementCardNumberView = (TextView) findViewById(R.id.tv_replacement_card_number);
        replacementCardNumberView.setText(getString(R.string.replacement_card_s_number, "0"));

        // The adapters must exist before loadSignLog, because its success callback notifies both
        // of them.
        setupSignGrid();
        setupTaskRecycler();

        loadSignLog();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Sign taps are ignored until a log has loaded, since the choice below depends on the
        // streak state in signLogList.
        if (viewId == R.id.tv_sign) {
            if (signLogList != null) {
                // A broken streak (is_break 1) or a non-empty previous cycle list routes the tap
                // through the make-up card dialog; otherwise the day is signed directly with mode
                // 0.
                if (signLogList.getIs_break() == 1 || (signLogList.getLast_cycle_list() != null && signLogList.getLast_cycle_list().size() > 0)) {
                    new SignReplenishmentCardDialog(mContext)
                            .setCardNumber(signLogList.getSign_card_num())
                            .setOnActionListener(new SignReplenishmentCardDialog.OnCardActionListener() {
                                @Override
                                public void onCancel() {
                                    // Declining the card reloads with mode 1 and leaves signMode
                                    // at 1 for every later load on this screen.
                                    signMode = 1;
                                    loadSignLog();
                                }

                                @Override
                                public void onConfirm() {
                                    // Confirm only signs when at least one card is left; with zero
                                    // cards the dialog closes and nothing is sent.
                                    if (signLogList.getSign_card_num() > 0) {
                                        requestSign(1);
                                    }
                                }
                            })
                            .show();
                } else {
                    requestSign(0);
                }
            }
        } else if (viewId == R.id.iv_unfold_fold) {
            // Folding toggles between the full cycle and the saved five-day row; both paths refill
            // visibleSignList in place so signAdapter sees the change.
            if (isFolded) {
                isFolded = false;
                unfoldFoldIcon.setImageResource(R.mipmap.icon_arrow_up_sign_2);
                visibleSignList.clear();
                visibleSignList.addAll(allSignList);

                signAdapter.notifyDataSetChanged();
            } else {
                isFolded = true;
                unfoldFoldIcon.setImageResource(R.mipmap.icon_arrow_down_sign_2);
                visibleSignList.clear();
                visibleSignList.addAll(foldedSignList);

                signAdapter.notifyDataSetChanged();
            }
        }
    }

    public void loadSignLog() {
        // Shows the loading state on every call, including retries and reloads after a sign.
        stateLayout.loadState();
        signPresenter.getSignLogList2(signMode, new AppApiRepository.ResultCallback<BaseBean<SignLogListBean>>() {
            @Override
            public void onSuccess(BaseBean<SignLogListBean> response) {
                if (response.isStatu()) {
                    // With mode 1, other screens are told to refresh their sign lists once the
                    // server accepts the request.
                    if (signMode == 1) {
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.REFRESH_SIGN_LIST));
                    }
                    if (response.getData() != null) {
                        stateLayout.loadSuccess();
                        signLogList = response.getData();
                        // The task area always holds exactly one bean, rebuilt from
                        // today_task_status on each load.
                        taskList.clear();

                        TaskBean taskBean = new TaskBean();
                        taskBean.setToday_task_status(response.getData().getToday_task_status());
                        taskList.add(taskBean);
                        taskAdapter.notifyDataSetChanged();


                        continuousSignDayView.setText(getString(R.string.s_days, String.valueOf(signLogList.getAlready_days())));
                        replacementCardNumberView.setText(getString(R.string.replacement_card_s_number, String.valueOf(signLogList.getSign_card_num())));

                        // An empty or missing day list leaves the grid, allSignList and the button
                        // as they were; only the counters and the task card change.
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            int alreadyDays = response.getData().getAlready_days();
                            // The folded row is copied out before allSignList is refilled.
                            foldedSignList = new ArrayList<>(foldedSignList);
                            allSignList.clear();
                            // A pending previous cycle takes priority: its days are shown, the
                            // button is enabled, and its last day is marked as the one to sign.
                            if (response.getData().getLast_cycle_list() != null && response.getData().getLast_cycle_list().size() > 0) {
                                updateSignButtonStatus(false);
                                allSignList.addAll(response.getData().getLast_cycle_list());
                                allSignList.get(allSignList.size() - 1).setbTodayUnSign(true);
                            } else {
                                // The button is disabled only when today_is_sign is 1.
                                updateSignButtonStatus(response.getData().getToday_is_sign() == 1);
                                allSignList.addAll(response.getData().getList());
                                // alreadyDays is used as a zero-based index, so with alreadyDays 3
                                // and today unsigned the fourth bean (index 3) is marked; once
                                // today is signed no bean is marked.
                                for (int i = 0, n = allSignList.size(); i < n; i++) {
                                    SignBean signBean = allSignList.get(i);
                                    if (alreadyDays == i && response.getData().getToday_is_sign() == 0) {
                                        signBean.setbTodayUnSign(true);
                                        break;
                                    }
                                }
                            }
                            // Cleared here because buildVisibleSignList only appends.
                            visibleSignList.clear();
                            buildVisibleSignList();
                            signAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A successful status with no data shows the empty state instead of the
                        // grid.
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                // Network errors both toast the message and switch the state layout, whose retry
                // calls loadSignLog again.
                stateLayout.loadNetError();
            }
        });
    }

    public final void setupSignGrid() {
        signRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_sign);
        // Five columns match the five-day rows that buildVisibleSignList cuts for the folded view.
        signRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        signAdapter = new CommonAdapter<SignBean>(mContext, R.layout.layout_sign_item, visibleSignList) {
            @Override
            public void convert(ViewHolder holder, final SignBean signBean, int position) {
                TextView tv_num = (TextView) holder.getView(R.id.tv_num);
                TextView signDayView = (TextView) holder.getView(R.id.tv_day);

                // Styling is chosen in priority order: signed days first, then the day marked for
                // today, then all other unsigned days; each branch sets the bold state too, since
                // holders are recycled.
                if (signBean.getIs_sign() != 0) {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_signed_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_signed_avatar_bg);
                    tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    signDayView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    TextViewUtil.addUnFakeBold(signDayView);
                } else if (signBean.isbTodayUnSign()) {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_today_unsign_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_signed_avatar_bg);
                    tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    signDayView.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    TextViewUtil.addFakeBold(signDayView);
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_unsign_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_unsign_avatar_bg);
                    tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    signDayView.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    TextViewUtil.addUnFakeBold(signDayView);
                }
                holder.setText(R.id.tv_num, "+" + signBean.getGift_num());
                ImageView iv_voucher = (ImageView) holder.getView(R.id.iv_voucher);
                // Gift type 2 shows its own logo with a default image when the URL is empty; every
                // other type gets its icon from bindGiftReward.
                if (signBean.getGift_type() == 2) {
                    if (!TextUtils.isEmpty(signBean.getLogo_url())) {
                        GlideImageLoad.loadFitCenterImage(mContext, signBean.getLogo_url(), iv_voucher);
                    } else {
                        iv_voucher.setImageResource(R.mipmap.icon_default_image);
                    }
                } else {
                    // Passing the signed flag makes bindGiftReward dim the icon for days already
                    // collected.
                    bindGiftReward(iv_voucher, signBean.getGift_id(), signBean.getGift_num(), signBean.getIs_sign() != 0);
                }
                holder.setVisible(R.id.iv_signed, signBean.getIs_sign() != 0);
                int type = signBean.getGift_type();
                int id = signBean.getGift_id();
                String giftName = TaskGiftIDUtil.getTaskName(mContext, id);
                // Type 2 days show a generic gift pack label; all others take their name from
                // TaskGiftIDUtil by gift id.
                holder.setText(R.id.tv_gift_name, type == 2 ? mContext.getString(R.string.gift_pack) : giftName);
                // The label uses the bean's own day number, not the grid position, so a folded row
                // still reads as days 6 to 10, for example.
                signDayView.setText(getString(R.string.di_s_days, String.valueOf(signBean.getDay())));
            }
        };
        signRecyclerView.setAdapter(signAdapter);
    }

    public final void setupTaskRecycler() {
        taskRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_task_area);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        taskAdapter = new CommonAdapter<TaskBean>(mContext, R.layout.layout_task_area_item, taskList) {
            @Override
            public void convert(ViewHolder holder, final TaskBean task, int position) {
                holder.setText(R.id.tv_name, getString(R.string.txt_tast_area_tip1));
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);

                SpanUtils.with(tvContent)
                        .append(getString(R.string.txt_tast_area_tip2))
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_95908a))
                        .append(getString(R.string.txt_tast_area_tip3))
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                        .create();


                // Status 0 and 1 share the grey style and differ only in text; status 2 gets the
                // highlighted style. Any other value leaves the button as it was last bound.
                switch (task.getToday_task_status()) {
                    case 0:
                        holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_efefef_100radius_bg);
                        holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                        holder.setText(R.id.tv_operator, getString(R.string.to_be_completed));
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_efefef_100radius_bg);
                        holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                        holder.setText(R.id.tv_operator, getString(R.string.txt_completed));
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.tv_operator, R.drawable.shape_c2a38f_100radius_bg);
                        holder.setTextColor(R.id.tv_operator, ContextCompat.getColor(mContext, R.color.white));
                        holder.setText(R.id.tv_operator, getString(R.string.immediate_matching));
                        break;
                }
                holder.setOnClickListener(R.id.tv_operator, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the highlighted status 2 acts on a tap; grey buttons still take
                        // clicks but do nothing.
                        if (task.getToday_task_status() == 2) {
                            requestHomeRedirect();
                        }
                    }
                });
            }
        };
        taskRecyclerView.setAdapter(taskAdapter);
    }

    /**
     * This sets the icon for a gift id and returns the name followed by "x" and the count, e.g. a
     * count of 5 ends in "x5". Id 1011 clears the image and returns an empty name.
     * Unlisted ids are looked up in the prop config and fall back to a default image when no icon
     * URL is found.
     */
    public final String bindGiftReward(ImageView imageView, int id, int num, boolean isSigned) {
        String name = "";
        switch (id) {
            case 1001:
                name = mContext.getString(R.string.txt_masonry) + "x" + num;
                imageView.setImageResource(R.mipmap.icon_diamond3);
                break;
            case 1002:
                name = mContext.getString(R.string.txt_interactive_currency) + "x" + num;
                imageView.setImageResource(R.mipmap.icon_interaction);
                break;
            case 1004:
                name = mContext.getString(R.string.txt_user_experience_value) + "x" + num;
                imageView.setImageResource(R.mipmap.icon_experience);
                break;
            case 1005:
                name = mContext.getString(R.string.txt_blogger_experience_value) + "x" + num;
                imageView.setImageResource(R.mipmap.icon_experience);
                break;
            case 1011:
                imageView.setImageDrawable(null);
                break;
            default:
                // The default branch reads the prop config by id and builds the same "x" count
                // name from it.
                EmoticonsConfBean.EmoticonsConfListBean propData = SaveJsonUtil.getPropConfById(mContext, id);
                name = SaveJsonUtil.getPropNameByBean(propData) + "x" + num;
                String iconUrl = SaveJsonUtil.getPropIconByBean(propData);
                if (!TextUtils.isEmpty(iconUrl)) {
                    GlideImageLoad.loadFitCenterImage(mContext, iconUrl, imageView);
                } else {
                    imageView.setImageResource(R.mipmap.icon_default_image);
                }
                break;
        }
        // Alpha 128 of 255 draws signed rewards at about half opacity; unsigned ones are fully
        // opaque.
        imageView.setImageAlpha(isSigned ? 128 : 255);
        return name;
    }

    public final void updateSignButtonStatus(boolean isDisabled) {
        // One flag drives background, text colour, label and enabled state together, so the button
        // never shows the signed style while still clickable.
        signButton.setBackgroundResource(isDisabled ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
        signButton.setTextColor(isDisabled ? ContextCompat.getColor(mContext, R.color.color_cbc8c2) : ContextCompat.getColor(mContext, R.color.white));
        signButton.setText(isDisabled ? getString(R.string.signed_in) : getString(R.string.click_sign_in));
        signButton.setEnabled(!isDisabled);
    }

    public final void requestHomeRedirect() {
        // The home screen opens only after the server accepts getSignTask; a failed status does
        // nothing and an error only shows a toast.
        signPresenter.getSignTask(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    WkApplication.activityCounter = 2;
                    HomeActivity.newInstance(mContext);
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    public final void requestSign(final int day) {
        // A tap while a request is pending returns at once without queuing.
        if (isRequesting) return;
        isRequesting = true;
        signPresenter.addSign(day, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.SIGN_SUCCESS));
                    // Mode 1 leaves the button enabled after success, while mode 0 disables it as
                    // signed for today.
                    if (day == 1) {
                        updateSignButtonStatus(false);
                    } else {
                        updateSignButtonStatus(true);
                    }

                    // Only the first bean marked for today is switched to signed, so the grid
                    // updates at once without waiting for the reload.
                    for (SignBean signBean : visibleSignList) {
                        if (signBean.isbTodayUnSign()) {
                            signBean.setbTodayUnSign(false);
                            signBean.setIs_sign(1);
                            break;
                        }
                    }
                    signAdapter.notifyDataSetChanged();

                    if (signLogList != null) {
                        signLogList.setIs_break(0);
                        // The local streak is raised by one so the counter and the success dialog
                        // can show the new value before the reload returns.
                        signLogList.setAlready_days(signLogList.getAlready_days() + 1);
                        signLogList.setToday_is_sign(1);

                        continuousSignDayView.setText(getString(R.string.s_days, String.valueOf(signLogList.getAlready_days())));

                        if (day == 1) {
                            // Mode 1 uses one make-up card; the local count drops by one to match.
                            signLogList.setSign_card_num(signLogList.getSign_card_num() - 1);
                            replacementCardNumberView.setText(getString(R.string.replacement_card_s_number, String.valueOf(signLogList.getSign_card_num())));
                        }

                        // The reload runs asynchronously, so the dialog below still reads the
                        // locally updated signLogList and not the new response.
                        loadSignLog();

                        // When a previous cycle is pending the success dialog always reports 30
                        // days; otherwise it shows the updated streak.
                        if (signLogList.getLast_cycle_list() != null && signLogList.getLast_cycle_list().size() > 0) {
                            new SignSuccessDialog(mContext).setDays(30)
                                    .show();
                        } else {
                            new SignSuccessDialog(mContext).setDays(signLogList.getAlready_days())
                                    .show();
                        }
                    }
                }
                // Reset after any response, accepted or not, so a rejected sign can be tried
                // again.
                isRequesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                isRequesting = false;
            }
        });
    }

    public final void buildVisibleSignList() {
        int totalDays = allSignList.size();
        // The folded grid shows the row of five days that holds the first day not yet signed.
        for (int i = 0; i < totalDays; i++) {
            SignBean signBean = allSignList.get(i);
            // With 12 days and index 7 the first unsigned day, the row is subList(5, 10), days 6
            // to 10; index 27 in a 30-day cycle gives subList(25, 30). Every index from 25 on
            // shares the last slice.
            if (signBean.isbTodayUnSign() || signBean.getIs_sign() == 0) {
                if (i < 5) {
                    // subList returns a view backed by allSignList, not a copy, so loadSignLog
                    // copies it out before clearing or refilling allSignList.
                    foldedSignList = allSignList.subList(0, 5);
                } else if (i < 10) {
                    foldedSignList = allSignList.subList(5, 10);
                } else if (i < 15) {
                    foldedSignList = allSignList.subList(10, 15);
                } else if (i < 20) {
                    foldedSignList = allSignList.subList(15, 20);
                } else if (i < 25) {
                    foldedSignList = allSignList.subList(20, 25);
                } else {
                    foldedSignList = allSignList.subList(25, totalDays);
                }
                // If every day is already signed the loop sets nothing, and foldedSignList keeps
                // the copy taken in loadSignLog.
                break;
            }
        }

        // The fold state survives reloads, so a refresh keeps whichever view the user last chose.
        if (isFolded) {
            visibleSignList.addAll(foldedSignList);
        } else {
            visibleSignList.addAll(allSignList);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the repository before the activity is torn down, matching the observer added in
        // initData.
        getLifecycle().removeObserver(signPresenter);
        super.onDestroy();
    }
}
