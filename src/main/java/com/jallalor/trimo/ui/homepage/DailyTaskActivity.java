/*
 * Shows a daily task screen: a header card for the task whose code is "sign", a list of open
 * tasks, a list of completed tasks, the user's interactive coin balance and an exchange button.
 * Data comes from AppApiRepository.loadDailyTaskList into loadTaskData, which fills the header
 * views, sets the exchange button state and refills the two list fields that the RecyclerView
 * adapters built in initView read from. Claiming a reward (claimReward) and finishing an exchange
 * (onClick, then showExchangeDialog) both end in addFlyingCoin. Through AnimationEndListener, that
 * animation removes the coin and calls loadTaskData(true), so the balance counts up from
 * coinBalance. onResume reloads without animation, and the repository is registered as a lifecycle
 * observer in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.NumberAnimator;
import app.dialog.CoinExchangeDialog;
import app.dialog.InteractiveCoinExchangeDialog;
import app.intimacy.TaskItemBinder;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerDailyTaskListBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyTaskActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Balance last written to myCoinText; an animated refresh counts from this value to the new
     * one, and each successful load overwrites it.
     */
    public double coinBalance = 0;
    /**
     * Filled by loadTaskData with the award of the "sign" task keyed by its code; no other task
     * code is stored here.
     */
    public Map<String, Double> prices = new HashMap<>();
    public LinearLayout       rootLayout;
    public TextView           pointText;
    public ImageView          taskIcon;
    public TextView           taskNameText;
    public TextView           taskStageText;
    public TextView           taskNumText;
    public TextView           taskCoinNumText;
    public TextView           taskActionButton;
    public RecyclerView       dailyTaskRecycler;
    public RecyclerView       completedTaskRecycler;
    public RoundLinearLayout  completedLayout;
    public RoundTextView      redemptionButtonText;
    public TextView           myCoinText;
    public FrameLayout        exchangeButton;
    public TextView           exchangeText;
    public CommonAdapter      completedAdapter;
    public CommonAdapter      dailyAdapter;
    /**
     * Backing lists handed to dailyAdapter and completedAdapter; loadTaskData clears and refills
     * these same objects instead of assigning new lists, then notifies the adapters.
     */
    public List<BloggerDailyTaskListBean.ListBean> dailyTasks     = new ArrayList<>();
    public List<BloggerDailyTaskListBean.ListBean> completedTasks = new ArrayList<>();
    public int dailyCounter = 0;

    /**
     * Coin amount one exchange needs, taken from the last successful load; it is shown in
     * pointText, is the threshold that enables exchangeButton, and is passed to both exchange
     * dialogs.
     */
    public int                exchangeAmount;

    public AppApiRepository dailyTaskPresenter;
    public SharedManager sharedManager;
    

    /**
     * 加载任务数据
     */
    void loadTaskData(boolean animation) {
        // animation chooses between counting the balance up (after a coin flight) and setting it
        // at once (onResume); the null check returns early if the repository has not been created.
        if (dailyTaskPresenter == null) return;
        dailyTaskPresenter.loadDailyTaskList(new AppApiRepository.ResultCallback<BaseBean<BloggerDailyTaskListBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerDailyTaskListBean> result) {
                    // A response with a false status or no data changes nothing on screen, and
                    // both lists keep their previous contents.
                    if (result.isStatu() && result.getData() != null) {
                      exchangeAmount = result.getData().getExchange_amount();
                      double hdcoin = result.getData().getHdcoin();
                      int exchangeStatus = result.getData().getExchange_status();
                      pointText.setText(String.valueOf(exchangeAmount));

                      // 刷新我的互动币
                      if (animation) {
                          // Only the animated path goes through runOnUiThread; animateText
                          // receives the label, the previously shown balance, the new balance and
                          // 700 as its duration.
                          runOnUiThread(() -> {

                              NumberAnimator.animateText(myCoinText,
                                      mContext.getString(R.string.my_interactive_coin),
                                      coinBalance,
                                      hdcoin,
                                      700);
                          });
                      } else {
                          myCoinText.setText(mContext.getString(R.string.my_interactive_coin) + NumberAnimator.formatTwoDecimals(hdcoin));
                      }
                      // Stored after the display update so the next animated refresh starts from
                      // the balance now on screen.
                      coinBalance = hdcoin;
                      // Example: with exchangeAmount 100, a balance of 120 and exchangeStatus 0
                      // gives an enabled button with white text labelled redeem_now; the same
                      // balance with any other status gives a disabled grey button labelled
                      // converted_today; a balance of 80 gives a disabled grey redeem_now button
                      // whatever the status.
                      if (hdcoin >= exchangeAmount) {
                          exchangeButton.setEnabled(exchangeStatus == 0);
                          exchangeText.setTextColor(mContext.getColor(exchangeStatus == 0 ? R.color.white : R.color.color_cbc8c2));
                          exchangeButton.setBackgroundResource(exchangeStatus == 0 ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_efefef_100radius_bg);
                          exchangeText.setText(exchangeStatus == 0 ? mContext.getString(R.string.redeem_now) : mContext.getString(R.string.converted_today));
                      } else {
                          exchangeButton.setEnabled(false);
                          exchangeText.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                          exchangeButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                          exchangeText.setText(mContext.getString(R.string.redeem_now));
                      }

                      // 刷新任务列表
                      if (result.getData().getList() != null) {
                          dailyTasks.clear();
                          completedTasks.clear();
                          // Each task goes to exactly one place: code "sign" fills the header
                          // card, status 2 goes to completedTasks, anything else to dailyTasks.
                          // Example: [sign/0, A/2, B/1] puts sign in the header, A under completed
                          // and B under daily; a second "sign" entry would rebind the header over
                          // the first.
                          for (BloggerDailyTaskListBean.ListBean task : result.getData().getList()) {
                              String taskCode = task.getCode();
                              String taskName = task.getName();
                              double taskCoin = task.getAward();
                              int taskStatus = task.getStatus();
                              if ("sign".equals(taskCode)) {
                                  prices.put(taskCode, taskCoin);
                                  // The header card passes 0 for progress and total, its stage and
                                  // count views being hidden in initView; its listener sends the
                                  // action to claimReward and onFinish closes the activity.
                                  TaskItemBinder.bindTaskItem(
                                          mContext,
                                          taskCode,
                                          taskStatus,
                                          taskCoin,
                                          0,
                                          0,
                                          taskIcon,
                                          taskNameText,
                                          taskStageText,
                                          taskNumText,
                                          taskActionButton,
                                          new TaskItemBinder.ActionListener() {
                                              @Override
                                              public void onAction(TextView btn, String code, double coin) {
                                                  claimReward(btn, code, coin);
                                              }

                                              @Override
                                              public void onFinish() {
                                                  finish();
                                              }
                                          });
                                  taskNameText.setText(taskName);
                                  // The award is cast to int, so an award of 5.8 is shown as x5.
                                  taskCoinNumText.setText(mContext.getString(R.string.interactive_coin) + "x" + (int) taskCoin);
                                  String statusText = "";
                                  int bgRes = 0;
                                  int textColorRes = 0;
                                  // Runs after bindTaskItem, so the text, background and text
                                  // colour chosen here are what the header button ends up with: 0
                                  // invites sign-in, 1 offers the reward, 2 is greyed out as
                                  // completed.
                                  switch (taskStatus) {
                                      case 0:
                                          statusText = mContext.getString(R.string.click_sign_in);
                                          bgRes = R.drawable.shape_c2a38f_100radius_bg;
                                          textColorRes = R.color.white;
                                          break;
                                      case 1:
                                          statusText = mContext.getString(R.string.get_reward);
                                          bgRes = R.drawable.shape_efe7da_100radius_bg;
                                          textColorRes = R.color.color_4c3927;
                                          break;
                                      case 2:
                                          statusText = mContext.getString(R.string.txt_completed);
                                          bgRes = R.drawable.shape_efefef_100radius_bg;
                                          textColorRes = R.color.color_cbc8c2;
                                          break;
                                  }
                                  taskActionButton.setText(statusText);
                                  taskActionButton.setBackgroundResource(bgRes);
                                  taskActionButton.setTextColor(mContext.getColor(textColorRes));

                              } else if (taskStatus == 2) {
                                  completedTasks.add(task);
                              } else {
                                  dailyTasks.add(task);
                              }
                          }
                          // The completed section is hidden when no task has status 2; the null
                          // checks skip notifying an adapter that has not been created yet.
                          CommonHelper.setViewVisibility(completedLayout, completedTasks.isEmpty() ? View.GONE : View.VISIBLE);
                          if (dailyAdapter != null) dailyAdapter.notifyDataSetChanged();
                          if (completedAdapter != null) completedAdapter.notifyDataSetChanged();
                      }

                  }

            }

            @Override
            public void onError(com.jallalor.networklib.helper.exception.ApiException error) {
                WKToast.show(error.getDisplayMessage());
            }
        });
    }

    /**
     * Starts this screen with a plain Intent carrying no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DailyTaskActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks the server to pay out taskCode's award; on a true status it toasts the coin count (cast
     * to int) and flies a coin from btn to the balance text, whose landing triggers the animated
     * reload. A false status shows nothing, and the button keeps its look until the next load.
     */
    public final void claimReward(TextView btn, String taskCode, double coin) {
        if (dailyTaskPresenter == null) return;
        dailyTaskPresenter.pickDailyTaskAward(
                taskCode,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            WKToast.show(mContext.getString(R.string.interactive_coin) + "+" + (int) coin);
                            addFlyingCoin(btn);
                        }
                    }

                    @Override
                    public void onError(com.jallalor.networklib.helper.exception.ApiException error) {
                        WKToast.show(error.getDisplayMessage());
                    }
                });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_daily_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化 AppApi 仓库
        dailyTaskPresenter = new AppApiRepository();
        // Registered so the repository follows this activity's lifecycle; onDestroy removes it
        // again.
        getLifecycle().addObserver(dailyTaskPresenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons keep them readable on the light page; the white navigation bar
        // with dark icons is applied only where the device supports dark navigation icons.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        //设置状态栏
        View statusBar = findViewById(R.id.statusBar);
        // The statusBar spacer gets exactly the status bar height, so the page content starts
        // below it under the immersive bar.
        LinearLayout.LayoutParams statusBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarLayoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarLayoutParams);

        // 设置标题
        setTitleText(getString(R.string.daily_task));

        // 找到根布局用于动画
        rootLayout = findViewById(R.id.ll_root);

        // 初始化视图
        redemptionButtonText    = findViewById(R.id.rtv_daily_redemption);
        // The redeemable-times label is formatted once with a fixed "1" and is not changed by
        // loadTaskData.
        redemptionButtonText.setText(getString(R.string.daily_redeemable_s_times, "1"));
        pointText               = findViewById(R.id.tv_point);
        myCoinText              = findViewById(R.id.tv_my_interactive_coin);
        View includeCard        = findViewById(R.id.include);
        // Looked up inside includeCard so these ids resolve to the header card, because the list
        // row layout uses the same ids.
        taskIcon                = includeCard.findViewById(R.id.iv_icon);
        taskNameText            = includeCard.findViewById(R.id.tv_task_name);
        taskCoinNumText         = includeCard.findViewById(R.id.tv_interactive_coin_num);
        taskActionButton        = includeCard.findViewById(R.id.tv_button);
        taskStageText           = includeCard.findViewById(R.id.tv_task_stage);
        // Stage and count are hidden for the header card, matching the zero progress and total
        // that loadTaskData passes for it.
        CommonHelper.setViewVisibility(taskStageText, View.GONE);
        taskNumText             = includeCard.findViewById(R.id.tv_task_num);
        CommonHelper.setViewVisibility(taskNumText, View.GONE);
        exchangeButton          = findViewById(R.id.fl_exchange);
        // Clicks land in onClick, which starts the two-dialog exchange flow.
        exchangeButton.setOnClickListener(this);
        exchangeText = findViewById(R.id.tv_exchange);
        completedLayout       = findViewById(R.id.rll_task_completed);
        dailyTaskRecycler     = findViewById(R.id.rv_daily_task);
        completedTaskRecycler = findViewById(R.id.rv_task_completed);

        // 初始化 RecyclerView
        setupDailyList(dailyTaskRecycler);
        // Both adapters are created here around the two list fields, so loadTaskData only has to
        // refill the lists and notify.
        setupCompletedList(completedTaskRecycler);
    }

    /**
     * Adds a coin view to rootLayout and animates it from sourceView to the balance text.
     * Inflating with rootLayout and attachToRoot false gives the view rootLayout's layout params,
     * and post defers runFlyAnimation to a later main-thread pass after the view has been added.
     * AnimationEndListener removes the coin and reloads the data when the flight ends.
     */
    public final void addFlyingCoin(View sourceView) {
        // 1. 根据布局inflate出一个coin View
        View flyingCoin = LayoutInflater.from(DailyTaskActivity.this).inflate(R.layout.item_coin, rootLayout, false);
        // 2. 添加到rootLayout中
        rootLayout.addView(flyingCoin);
        // 3. 调用动画方法
        flyingCoin.post(() -> runFlyAnimation(sourceView, flyingCoin));
    }

    /**
     * Rows for tasks with status 2; no action listener is handed to bindTaskItem, so claimReward
     * is not wired to these rows, and the button is always given the grey completed look.
     */
    public final void setupCompletedList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        completedAdapter = new CommonAdapter<BloggerDailyTaskListBean.ListBean>(
                mContext,
                R.layout.layout_blogger_daily_tasks_item,
                completedTasks
        ) {
            @Override
            public void convert(ViewHolder holder, BloggerDailyTaskListBean.ListBean task, int position) {
                // 查找视图
                ImageView iconView = holder.getView(R.id.iv_icon);
                TextView nameText = holder.getView(R.id.tv_task_name);
                TextView stageText = holder.getView(R.id.tv_task_stage);
                TextView coinNumText = holder.getView(R.id.tv_interactive_coin_num);
                TextView actionButton = holder.getView(R.id.tv_button);
                TextView taskNumText = holder.getView(R.id.tv_task_num);

                String code = task.getCode();
                int status = task.getStatus();
                String name = task.getName();
                double coin = task.getAward();
                // current and require are cast to int before being passed as progress and total.
                int progress = (int) task.getCurrent();
                int total = (int) task.getRequire();

                TaskItemBinder.bindTaskItem(
                        mContext,
                        code,
                        status,
                        coin,
                        progress,
                        total,
                        iconView,
                        nameText,
                        stageText,
                        taskNumText,
                        actionButton,
                        null
                );
                // 设置文本内容
                nameText.setText(name);
                // 互动币数量文字
                coinNumText.setText(mContext.getString(R.string.interactive_coin) + "x" + (int) coin);
                // 状态按钮文字
                String btnText = mContext.getString(R.string.txt_completed);
                // Set after bindTaskItem, so the completed styling replaces whatever the binder
                // put on the button.
                actionButton.setText(btnText);
                actionButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                actionButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
            }
        };
        recyclerView.setAdapter(completedAdapter);
    }

    /**
     * Rows for open tasks; here bindTaskItem alone decides the button's text and colours, and its
     * action forwards to claimReward just as the header card's does.
     */
    public final void setupDailyList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        dailyAdapter = new CommonAdapter<BloggerDailyTaskListBean.ListBean>(
                mContext,
                R.layout.layout_blogger_daily_tasks_item,
                dailyTasks
        ) {
            @Override
            public void convert(ViewHolder holder, BloggerDailyTaskListBean.ListBean task, int position) {
                // 查找视图
                ImageView iconView = holder.getView(R.id.iv_icon);
                TextView nameText = holder.getView(R.id.tv_task_name);
                TextView stageText = holder.getView(R.id.tv_task_stage);
                TextView coinNumText = holder.getView(R.id.tv_interactive_coin_num);
                TextView actionButton = holder.getView(R.id.tv_button);
                TextView taskNumText = holder.getView(R.id.tv_task_num);

                String code = task.getCode();
                String name = task.getName();
                double coin = task.getAward();
                int status = task.getStatus();
                int progress = (int) task.getCurrent();
                int total = (int) task.getRequire();

                TaskItemBinder.bindTaskItem(
                        mContext,
                        code,
                        status,
                        coin,
                        progress,
                        total,
                        iconView,
                        nameText,
                        stageText,
                        taskNumText,
                        actionButton,
                        new TaskItemBinder.ActionListener() {
                            @Override
                            public void onAction(TextView btn, String taskCode, double coinAmount) {
                                claimReward(btn, taskCode, coinAmount);
                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        }
                );
                // 设置文本内容
                nameText.setText(name);
                // 互动币数量文字
                coinNumText.setText(mContext.getString(R.string.interactive_coin) + "x" + (int) coin);
            }
        };
        recyclerView.setAdapter(dailyAdapter);
    }

    /**
     * Positions come from getLocationOnScreen and are made relative to rootLayout by subtracting
     * the root's own screen position, then shifted to the centre of each view. Example: a button
     * at (300, 900) sized 120x60 inside a root at (0, 80) gives startX 360 and startY 850.
     */
    public final void runFlyAnimation(View sourceView, View flyingCoin) {
        int[] sourcePos = new int[2];
        sourceView.getLocationOnScreen(sourcePos);

        int[] targetPos = new int[2];
        myCoinText.getLocationOnScreen(targetPos);

        int[] rootPos = new int[2];
        rootLayout.getLocationOnScreen(rootPos);

        float startX = sourcePos[0] - rootPos[0] + sourceView.getWidth() / 2f;
        float startY = sourcePos[1] - rootPos[1] + sourceView.getHeight() / 2f;
        float endX = targetPos[0] - rootPos[0] + myCoinText.getWidth() / 2f;
        float endY = targetPos[1] - rootPos[1] + myCoinText.getHeight() / 2f;

        flyingCoin.setX(startX);
        flyingCoin.setY(startY);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(flyingCoin, View.X, startX, endX);
        // Three Y keyframes make an arc: the coin rises 200 px above its start, then falls to the
        // balance text, while X moves in a straight line.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(flyingCoin, View.Y, startY, startY - 200, endY);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(flyingCoin, View.SCALE_X, 1f, 0.6f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(flyingCoin, View.ALPHA, 1f, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, alphaAnim);
        // The 1000 ms duration is applied to all four animators, so they finish together.
        animatorSet.setDuration(1000);
        animatorSet.start();

        // The listener is attached to the set, so the set's end removes the coin and triggers the
        // animated reload in loadTaskData.
        animatorSet.addListener(new AnimationEndListener(this, flyingCoin));
    }

    /**
     * Second step of the exchange flow, reached from CoinExchangeDialog's listener: the exchange
     * request is sent first, and only a true status opens InteractiveCoinExchangeDialog. That
     * dialog's listener flies a coin from exchangeButton, which refreshes the balance once the
     * coin lands.
     */
    public final void showExchangeDialog() {
        if (dailyTaskPresenter == null) return;
        
        dailyTaskPresenter.exchangeBloggerHdcoin(
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            InteractiveCoinExchangeDialog dialog = new InteractiveCoinExchangeDialog(mContext, exchangeAmount);
                            dialog.setListener(() -> addFlyingCoin(exchangeButton));
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(com.jallalor.networklib.helper.exception.ApiException error) {
                        WKToast.show(error.getDisplayMessage());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_exchange) {
            // The first dialog shows exchangeAmount, and its listener calls showExchangeDialog,
            // which sends the actual request.
            CoinExchangeDialog dialog = new CoinExchangeDialog(mContext, exchangeAmount);
            dialog.setListener(() -> showExchangeDialog());
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer registered in initData before the base class tears down.
        getLifecycle().removeObserver(dailyTaskPresenter);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each time the screen returns to the foreground the data is reloaded with animation off,
        // so the balance is set directly.
        super.onResume();
        // 刷新任务数据
        loadTaskData(false);
    }
}
