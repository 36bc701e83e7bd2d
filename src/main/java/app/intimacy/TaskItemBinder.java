/*
 * Binds one task row. The status picks the action button's text, background and text colour, and
 * the task key picks the icon and whether the phase and progress lines show. A click listener then
 * routes by key and status. At status 0 most keys open a screen or post an EventBus event and then
 * call ActionListener.onFinish; status 1 hands the claim to ActionListener.onAction, and status 2
 * does nothing. The sign task at status 0 and companion_reply_3 at status -1 are handled before
 * that switch.
 */
package app.intimacy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.ui.driftbottle.DriftBottleActivity;
import com.jallalor.trimo.ui.mine.SettingActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.imkit.R;

/**
 * 任务项绑定器
 * <p>
 * 负责将任务数据绑定到任务列表项视图，包括：
 * - 任务图标
 * - 任务名称
 * - 任务进度 (阶段、进度)
 * - 任务按钮 (动态文字、颜色、背景、点击行为)
 * </p>
 */
public class TaskItemBinder {

    /**
     * 绑定任务项到视图
     * <p>
     * 根据任务状态动态设置按钮文字、颜色、背景。
     * </p>
     *
     * @param context      上下文
     * @param taskKey      任务标识
     * @param status       任务状态
     * @param value        任务值
     * @param progress     当前进度
     * @param target       目标进度
     * @param bloggerIcon  任务图标视图
     * @param tvTitle      任务名称视图
     * @param tvPhase      任务阶段视图
     * @param tvProgress   任务进度视图
     * @param btnAction    任务按钮视图
     * @param listener     任务操作回调
     */
    public static void bindTaskItem(Context context, String taskKey, int status, double value, int progress, int target,
                                    ImageView bloggerIcon, TextView tvTitle, TextView tvPhase, TextView tvProgress,
                                    TextView btnAction, ActionListener listener) {

        // 默认文字、颜色、背景
        String btnText = "";
        // These stay zero when the status is not 0, 1 or 2, unless the key is companion_reply_3
        // with status -1. A background id of 0 passed to setBackgroundResource removes the
        // button's background.
        int btnBg = 0;
        int btnColor = 0;

        // 根据任务状态设置按钮文字、颜色、背景
        switch (status) {
            case 0:
                btnText = context.getString(com.jallalor.trimo.R.string.mine_certification_goto_auth);
                btnBg = R.drawable.shape_c2a38f_100radius_bg;
                btnColor = io.rong.sight.R.color.white;
                break;
            // Status 1 is a finished task whose reward can be claimed, matching the listener's
            // onAction path.
            case 1:
                btnText = context.getString(com.jallalor.trimo.R.string.get_reward);
                btnBg = com.jallalor.trimo.R.drawable.shape_efe7da_100radius_bg;
                btnColor = io.rong.sight.R.color.color_c2a38f;
                break;
            // Status 2 means the reward has been claimed, so the button gets a grey style and its
            // click does nothing.
            case 2:
                btnText = context.getString(R.string.txt_completed);
                btnBg = R.drawable.shape_efefef_100radius_bg;
                btnColor = R.color.color_cbcbc2;
                break;
        }
        // The title colour is reset on every bind because only companion_reply_3 greys it. Without
        // the reset, a view bound again would keep the grey from an earlier binding.
        tvTitle.setTextColor(context.getColor(R.color.color_4a4843));
        // 根据任务标识设置图标和阶段/进度显示
        switch (taskKey) {
            // Keys without stages hide both the phase and progress lines, and staged keys show
            // both. An unknown key changes neither the icon nor the visibility, so the row keeps
            // what it last showed.
            case "sign":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_sign);
                CommonHelper.setViewVisibility(tvPhase, View.GONE);
                CommonHelper.setViewVisibility(tvProgress, View.GONE);
                break;
            case "post_1":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_post1);
                CommonHelper.setViewVisibility(tvPhase, View.GONE);
                CommonHelper.setViewVisibility(tvProgress, View.GONE);
                break;
            case "active_30":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_active30);
                // The phase label is fixed per key, not derived from progress: active_30 always
                // shows stage 1 of 3, whatever progress and target are.
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":1/3");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "active_60":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_active60);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":2/3");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "active_90":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_active90);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":3/3");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "score_100":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_score100);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":1/4");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "score_500":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_score500);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":2/4");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "score_1000":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_score1000);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":3/4");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "score_2000":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_score2000);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":4/4");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "chat_user_3":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_chat_user3);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":1/2");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "chat_user_6":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_chat_user6);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":2/2");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "video_user_1":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_video_user1);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":1/2");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "video_user_3":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_video_user3);
                tvPhase.setText(context.getString(com.jallalor.trimo.R.string.task_phase) + ":2/2");
                CommonHelper.setViewVisibility(tvPhase, View.VISIBLE);
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
            case "video_game":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_video_game);
                CommonHelper.setViewVisibility(tvPhase, View.GONE);
                CommonHelper.setViewVisibility(tvProgress, View.GONE);
                break;
            case "bottle_1":
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_bottle1);
                CommonHelper.setViewVisibility(tvPhase, View.GONE);
                CommonHelper.setViewVisibility(tvProgress, View.GONE);
                break;
            case "companion_reply_3":
                // Status -1 matched no case in the status switch, so the button values are still
                // their empty defaults; this branch gives them a grey style. Only this key handles
                // -1.
                if (status == -1){
                    btnText = context.getString(com.jallalor.trimo.R.string.mine_certification_goto_auth);
                    btnBg = R.drawable.shape_efefef_100radius_bg;
                    btnColor = R.color.color_cbc8c2;
                }
                tvTitle.setTextColor(context.getColor(status == -1 ? R.color.color_cbc8c2 : R.color.color_4a4843)); // 状态为 -1 时标题置灰
                bloggerIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_blogger_companion_reply3);
                CommonHelper.setViewVisibility(tvPhase, View.GONE);
                // Progress stays visible for this key while the phase line is hidden.
                CommonHelper.setViewVisibility(tvProgress, View.VISIBLE);
                break;
        }
        btnAction.setText(btnText);
        btnAction.setBackgroundResource(btnBg);
        btnAction.setTextColor(context.getColor(btnColor));
        // Progress is written for every key, even when the view is hidden. For example, progress
        // 12 and target 30 give 12/30.
        tvProgress.setText(String.valueOf(progress) + "/" + String.valueOf(target));

        // The new listener replaces any earlier one on the button, so a reused row always acts on
        // the values from its latest binding.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check comes first, so the -1 companion task only shows a toast and never
                // reaches the status switch.
                if (status == -1 && "companion_reply_3".equals(taskKey)) // 状态为 -1 时仅提示
                    WKToast.show(context.getString(com.jallalor.trimo.R.string.the_prompt_is_not_a_destined_partner_blogger));
                else if ("sign".equals(taskKey) && status == 0) {
                    // Sign at status 0 goes straight to onAction and skips the switch, so it
                    // neither navigates nor calls onFinish.
                    if (listener != null)
                        listener.onAction(btnAction, taskKey, value);
                } else {
                    // Statuses other than 0, 1 and 2 match no case and do nothing. This includes
                    // -1 for every key except companion_reply_3.
                    switch (status) {
                        case 0: // 未完成
                            // 点击完成任务操作
                            if ("chat_user_3".equals(taskKey) || "chat_user_6".equals(taskKey) || "video_user_1".equals(taskKey)
                                    || "video_user_3".equals(taskKey) || "video_game".equals(taskKey)|| "score_100".equals(taskKey) || "score_500".equals(taskKey)
                                    || "score_1000".equals(taskKey)|| "score_2000".equals(taskKey)|| "companion_reply_3".equals(taskKey)) {
                                // 聊天、视频、游戏、积分类任务发送事件 246
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.JUMP_CHAT_PAGE));
                            }
                            // 如果是活跃30天、活跃60天、活跃90天，跳转到设置页面
                            else if ("active_30".equals(taskKey) || "active_60".equals(taskKey) || "active_90".equals(taskKey)) {
                                // The three active stages all open the same settings screen,
                                // whichever stage the row shows.
                                SettingActivity.newInstance(context);
                            }
                            // post_1 发送事件 247
                            else if ("post_1".equals(taskKey)){
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.JUMP_SQUARE_PAGE));
                            }
                            // 如果是漂流瓶，跳转到漂流瓶页面
                            else if ("bottle_1".equals(taskKey)) {
                                // The drift bottle task opens its own screen rather than posting
                                // an event.
                                DriftBottleActivity.newInstance(context);
                            }

                            // This runs after the key branches for every status-0 key that reaches
                            // here, including keys that matched none of them.
                            if (listener != null)
                                listener.onFinish();
                            break;
                        case 1: // 已完成
                            // 点击领取任务奖励
                            if (listener != null)
                                listener.onAction(btnAction, taskKey, value);
                            break;
                        case 2: // 已领取
                            // 不处理
                            break;
                    }
                }
            }
        });
    }

    /**
     * Callback for the row's button. onAction receives the button, task key and value for a claim
     * or for the sign action. onFinish signals that a status-0 task was started. Both calls are
     * skipped when the listener passed in is null.
     */
    public interface ActionListener {
        void onAction(TextView btnAction, String taskKey, double value);

        void onFinish();
    }
}
