package app.core;

/**
 * 参数键常量
 */
public class ExtraKeys {


    /**
     * 参数
     */
    public static final String ARGUMENTS = "arguments";

    /**
     * 游戏任务活动
     */
    public static final String TASK_ACTIVITY_GAME = "taskActivity_game";

    /**
     * 视频通话任务活动
     */
    public static final String TASK_ACTIVITY_VIDEO_CHAT = "taskActivity_video_chat";


}
