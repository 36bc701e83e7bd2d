package app.core;

/**
 * 任务活动类型
 */
public enum TaskActivityType {
    // 普通
    NORMAL,
    // 游戏页面
    TASK_ACTIVITY_GAME,
    // 视频通话页面
    TASK_ACTIVITY_VIDEO_CHAT;


    /**
     * 获取所有枚举值.
     *
     * @return 所有枚举值
     */
    public static TaskActivityType[] all() {
        // Lists the constants by hand in declaration order, so a new constant must be added here
        // as well.
        return new TaskActivityType[]{NORMAL, TASK_ACTIVITY_GAME, TASK_ACTIVITY_VIDEO_CHAT};
    }
}
