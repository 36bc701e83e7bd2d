/*
 * Event codes as int constants, grouped loosely by feature. Interface fields are implicitly public
 * static final, so each code is a compile-time constant: callers can use it in switch labels, and
 * it is copied into their compiled classes, so a changed value reaches a caller only after that
 * caller is rebuilt. Values are written partly in hex and partly in decimal and are not in
 * declaration order. They fill 1–10 and 100–253, except 130 and 225. Two names sharing one int
 * could not be told apart by any code comparison, so a new code needs a free value.
 */
package com.jallalor.yyhj_lib.util.eventbus;

public interface EventBusConfig {

    int TO_LOGIN = 0X00000004;                //跳转到登录页。
    int LOGINOUT_SUCCESS = 0X00000005;        //退出登录成功

    int PAY_SUCCESS = 0X00000006;        //支付成功
    int PAY_FAIL = 0X00000007;        //支付失败

    int UPDATE_PROGRESS = 0X00000008;        //版本更新，更新进度。
    int UPDATE_CANCEL = 0X00000009;        //版本更新，取消下载
    /**
     * Written in decimal, 10 continues the hex run 0X00000004–0X00000009 above.
     */
    int UPDATE_FORCE_DOWNLOAD_FAIL = 10;

    //登录成功，将token发送给融云
    int LOGIN_SUCCESS_TO_RONG = 0X00000001;
    //融云链接失败，token不正确
    int LOGIN_RONG_FAIL_OF_TOKENINCORRECT = 0X00000002;
    //在其他设备上登录
    int RONG_LOGIN_FROM_OTHER_DEVICES = 0X00000003;
     // 弹窗（零钱不足而退出直播间弹窗）点击拒绝
     int SEND_CLOSE_WHEEL_GAME=160;
     /**
      * Value 161 comes directly after SEND_CLOSE_WHEEL_GAME; the comment above describes 160, not
      * this code.
      */
     int CLOSE_EVENTS_FLOAT_WINDOW=161;
     //首充礼包浮窗按钮弹窗关闭
    int FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN=162;
    //直播间发送弹幕消息之前，先判断账号余额
    int CHATROOM_SEND_MESSAGE=163;
    //添加直播间活动弹窗
    int ADD_LIVE_ACTIVITY=164;
    //添加直播间活动弹窗(家)
    int ADD_LIVE_ACTIVITY_DOOR=173;
    //删除直播间活动弹窗
    int REMOVE_LIVE_ACTIVITY=165;
    //删除直播间活动弹窗(家)
    int REMOVE_LIVE_ACTIVITY_DOOR=174;
     //直播间点赞消息的执行与否,防连点.
     int CHATROOM_ZAN_MESSAGE=166;
     //直播间精选，显示与隐藏.
     int SHOW_LIVE_ICON=167;
     /**
      * 168 pairs with SHOW_LIVE_ICON = 167 under the shared comment above.
      */
     int HIDE_LIVE_ICON=168;
     //退出直播间
     int LEAVE_CHATROOM=169;
     //女神是否正在参与投票
     int GODDESS_CONTEST_SHOW_HIDE=170;
     //家 女神活动是否参与
    int GODDESS_CONTEST_SHOW_HIDE2=179;
    /**
     * 178 is declared between 179 and 172; only the value matters, not where it is declared.
     */
    int GODDESS_CONTEST_REFRESH=178;
    //家Tab切换隐藏女神活动图标
    int  HOME_TAB_CHANGE_HIDE_GODDESS_CONTEST_ICON=172;
    //家Tab切换显示女神活动图标
    int  HOME_TAB_CHANGE_SHOW_GODDESS_CONTEST_ICON=171;
    /**
     * 175–177 continue from the 173 and 174 codes declared earlier, next to their 164 and 165
     * counterparts.
     */
    int CURRENT_IM_CHAT_UID=175;
    int CLICK_IM_NOTIFY_STREAMER=176;
    int CURRENT_IM_CHAT_DIALOG_ACT_UID=177;
    /**
     * 180 follows GODDESS_CONTEST_SHOW_HIDE2 = 179 in value, though it is declared after 177.
     */
    int SIGN_SUCCESS=180;
    //签到Fragment刷新列表
    int REFRESH_SIGN_LIST=181;
    //添加未读消息数改变观察者
    int ADD_UNREAD_MESSAGE_COUNT_CHANGED_OBSERVER=182;
    //分享出去后，被用户接受后，点击，messaging
    int APPS_FLYER_MESSAGE_INITIATE=183;
    //分享出去后，被用户接受后，点击进，进入VoiceCall页
    int APPS_FLYER_VOICE_CALL_INITIATE=184;
    //分享出去后，被用户接受后，点击进，进入VideoCallActivity页
    int APPS_FLYER_VIDEO_CALL_INITIATE=185;
    //推荐列表领取礼包结果
    int SHOW_BLOGGER_RECOMMEND_RESULT=186;
    //易恋圈显示提示
    int NOTICE_UPDATE_PAGE=187;
    //达人飞领取奖励后 回调成功后 要刷新列表
    int RELEASE_DOBA_BACK_GARDEN_SUCCESS=189;
    //显示达人飞背景图
    int SHOW_DOBA_WORLD_ENTER=188;
    //显示礼物墙的弹窗
    int SHOW_GIFT_WALL_DIALOG=192;
    //礼物墙倒计时显示与更新
    int GIFT_WALL_COUNTDOWN_SHOW=190;
    //礼物墙当前展示礼物并更新数据
    int GIFT_WALL_CURRENT_SHOW_GIFT=191;
    //缘分情侣未读消息数量，用于提示
    int FATE_COUPLE_UNREAD_NUMBER=193;

    //点击聊天的时候，需要上报
    int REPORT_CLICK_CHAT_ROOM_PAGE=194;
    //点击取消关注，需要上报，不进行二级弹窗.
    int REPORT_UNFOLLOW_USER=195;
    //弹窗送礼物的时候，需要上报,否则无法进行二级弹窗.
    int REPORT_SEND_GIFT=196;
    //守护天使选类型的时候的回调，传type
    int GUARDIAN_ANGLE_ENTER_TYPE=197;
    //点击关注，直接退出成功
    int BLOGGER_QUIT_COMMEND=198;
    //刷新开屏图.
    int SYSTEM_BOOT_IMAGE=199;
    //扔出漂流瓶回调成功
    int THROW_DRIFT_BOTTLE_SUCCESS=200;
    //连续扔三个漂流瓶后刷新列表
    int UPDATE_DRIFT_BOTTLE_LIST_DATA=201;
     //点击漂流瓶匹配老狼，直接跳转过去
     int GO_TO_LAO_DRIFT_BOTTLE=202;
     //弹窗关注，单聊，返回，是否需要点击邀约成功.
     int NOTICE_INVITE_MATCH_SUCCESS=203;
      //主播按结束时通话，返回，主播发消息
     int BLOGGER_END_VIOCE_OR_VIDEO_INVITE=204;
    //主播弹出通话结束后，发出消息
    int BLOGGER_INVITE_CALL_AFTER=205;
    //礼物弹窗，点击，跳转支付页.
    int GIFT_POP_UP_WINDOW_JUMP_TO_RECHARGE=206;
      //主播端，开通许愿池，跳转回调至选择礼物页.
      int OPEN_SINGCALL_GIFT_DIALOG=207;
      //回复许愿结果,是通过，拒绝还是什么.
      int SEND_SINGCALL_GIFT_RESULT=208;
       //回复许愿成功，进入聊天页.
      int SEND_SINGCALL_GIFT_SUCCESS=209;
      //用户邀约主播，直接跳转.
    int BLOGGER_INVITE_USER_CALL=210;
    //mall,商城列表,点击属性跳转,添加观察者.
    int MALL_PROP_SELECTED=211;
    //商城列表，刷新数据.
    int UPDATE_MALL_LIST_DATA=212;
       //关注达人浮动二级弹窗成功，添加浮窗.
      int ADD_REDUCE_THE_FLOATING_WINDOW=213;
      //购买VIP属性功能列表数据.
      int GET_VIP_FUNC_LIST=214;
      //选择一个mbti类型完成，返回对象.
      int SELECT_MY_MBTI_TYPE=217;
      //跳转广场点赞，回复，添加观察者.
      int JUMP_SQUARE_DETAIL=215;
      //广场item点赞或者点踩，需要更新这个item的点赞，踩的数量.
      int SQUARE_ITEM_COLLECT=216;
       //打开邀约礼物弹窗.
     int OPEN_INVITATION_GIFT_DIALOG=218;
      //发送邀约礼物.
     int SEND_INVITATION_GIFT_GIFT=219;
    //发送主播留言回调前端，主播头像昵称，上下线变化，入驻状态，留言.
    int  SEND_BLOGGER_LEAVE_MESSAGE=220;
    //打开im授权页面并且打开键盘.
    int  OPEN_CHAT_HISTORY_KEY=221;
    //拍照作为图片消息，发送.
     int  TAKE_A_PHOTO_KEY=222;
     //商业支付，点击打开支付页.
      int  SEND_RECHANGE_COMMERCE_PAY=223;
    //打开商业支付 此处是真正起作用的地方.
    int  OPEN_RECHANGE_COMMERCE_PAY=224;
     //商业支付，发送支付结果，日志用.
     int  RECHANGE_COMMERCE_PAY_SUCCESS_KEY=226;

     //打开月卡商业支付，发送成功.
    int  SEND_MONTH_CARD_RECHANGE_COMMERCE_PAY=227;
     //打开月卡商业支付，点击，跳转成功.
     int  OPEN_MONTH_CARD_RECHANGE_COMMERCE_PAY=228;
    //点击打开免费畅聊弹窗
    int  SHOW_USE_FREE_AND_UNLIMITED_PAY=229;
     //点击打开允许免费畅聊弹窗，免费畅聊弹窗的回调
    int  DIALOG_USE_FREE_AND_UNLIMITED_PAY=230;
    //显示开启免费畅聊分钟数.
    int  SHOW_FREE_UNLIMITED_PRO_MIN=231;
    //点击即刻开通聊天，点击论坣列表，发送结束客服指令.
    int  END_CUSTOMER_SERVICE=232;
    //聊天界面的代码打点指令.
    int  CUSTOMER_SERVICE_INVITES_USERS_TO_PROVIDE_SERVICE_EVALUATIONS=233;

       //亲密互动界面，也音视频界面，点击列表亲密，如果未开通，弹窗开通订阅，调用，不关闭任何界面.
      int  INTIMATE_REWARD_DIALOG=234;
      //开启亲密列表,与亲密后的回调.
     int  GET_INTIMACY_FUNC_LIST=235;
      //音视频通话结束，关闭页面，然后弹窗亲密度到账.
     int  AUDIO_OR_VIDEO_GET_INTIMACY_REWARD=236;
      //一分钟内，观察者唤醒时，请求亲密.
    int  ONE_MINUTE_REQUEST_INTIMACY_TASK_LIST=237;

      //开启广场列表.
      int  UPDATE_SQUARE_LIST=238;
       //打开亲密支付界面.
      int  OPEN_RECHANGE_MIFAPAY_PAY=239;
      //聊天页，先进行审核，若审核成功，不走论坣列表服务,否则走.
     int  RISK_PORN_CHAT=240;
	 //已上报，修改评论，取消评论后，刷新数据.
	 int  RECEIVED_REPORT=241;
		 //退出登录.
	int  NOTICE_LOGOUT=242;
	//主页点击提交申诉按钮后，关闭这个页面.
    int  SUBMIT_AN_APPEAL=243;
	//去在线聊天之前，关闭当前页面.
     int CLOSE_PAY_QUESTION_SHOW=244;
       //冻结音视频聊天互动.
    int FREEZE_AUDIO_AND_VIDEO_CHAT_INTERACTION=245;
     /**
      * 246 sits in the consecutive run that ends at NOTICE_REFRESH_MEME_PROP_LIST = 253.
      */
     int JUMP_CHAT_PAGE=246;
      //跳转广场.
     int JUMP_SQUARE_PAGE=247;
      //备忘录在线档都准备赋值后，在请求一次.
	 int MEME_PROP_LIST=248;
	 //发送表情，向外氮传一个东西.
	 int SEND_USER_EMOJI_STICKERS=249;
      //开启一个系统设置页.
    int OPEN_SETTING_PAGE=250;
       //开启广场点赞后道具包.
	 int OPEN_PROP_DIALOG=251;
	 //选中表情，收起键盘.
	 int OPEN_EMOJI_FRAME=252;
	 //刷新备忘录列表.
	 int NOTICE_REFRESH_MEME_PROP_LIST=253;





     /**
      * 120–123 here are decimal; the next four codes continue the same sequence in hex.
      */
     int LOCAL_MEDIA_PREVIEW_COMFIRM = 120;    //文件预览，确认选择
     int VOICE_RECORD_FINISH = 121;    //语音录制完成
     int VOICE_DELETE = 122;    //语音删除
     int SEND_COMMENT = 123;    //添加评论

     /**
      * 0X0000007C = 124 and 0X0000007D = 125, continuing from SEND_COMMENT = 123.
      */
     int OPEN_GAME = 0X0000007C;
     int OPEN_GIFT_DIALOG = 0X0000007D;
    /**
     * 0X7F = 127 is declared before NO_CHAT_RETURN, which is 0X7E = 126.
     */
    int CHAT_EXPERIENCE=0X0000007F;
    //美女拒绝在没有贴满优质头像时接风评
    int NO_CHAT_RETURN=0X0000007E;
     //注册
     int REGISTER = 0X00000077;

     /**
      * 0X80 = 128. 0X81 = 129 follows, then 0X83 = 131 skips 130, which no code uses.
      */
     int MAIL_REGISTER = 0X00000080;

    //更新钻石数量
     int UPDATE_DIAMOND = 0X00000081;

     //打开相册
     int OPEN_PHOTO_ALBUM = 0X00000083;

     //关闭拍照界面
     int CLOST_CAMERA = 0X00000084;

     //编辑个人头像
     int EDIT_AVATAR = 0X00000085;

     //发表评论成功
     int COMMENT_USER_SUCCESS = 0X00000086;

     //预约回复成功
     int RESERVE_REPLY_SUCCESS = 0X00000087;

     //查询系统未读消息数量成功
     int GET_SYSTEM_UNREAD_MSG_NUM = 0X00000088;

     //更新融云未读消息数量
     int UPDATE_RONGIM_MESSAGE_NUM = 138;

     //更新系统未读消息数量
     int UPDATE_SYSTEM_MESSAGE_NUM = 137;

     //隐藏个人主页菜单
    int HIDE_HOMEPAGE_MENU = 140;

     //显示个人主页菜单
    int SHOW_HOMEPAGE_MENU = 139;

     //取消玩家评论
    int CANCEL_COMMENT = 141;

     //清除语音自动播放带下一条局
    int CLEAR_VOICE_PLAYING = 142;

     //广场评论，点赞（点击GIF显示GIF）
    int CHAT_SHOW_GIF = 143;

     //广场评论，点赞（点击隐藏GIF）
    int CHAT_CLICK_SHOW_GIF = 144;

     //APP退到后台
    int APP_IN_BACKGROUND = 146;

     //APP回到前台
    int APP_IN_FOREGROUND = 145;

     //首次充值成功
    int RECHARGE = 147;

     //关闭充值页面
    int RECHARGE_CLOSE = 148;

     //首充成功亮起爱心并添加出场坐骑
     int RECHARGE_SUCCESS = 149;

    /**
     * 150, between RECHARGE_SUCCESS = 149 and RERECHARGE_SUCCESS = 151.
     */
    int RERECHARGE = 150;

     //重充成功加载主页坐骑
    int RERECHARGE_SUCCESS = 151;

     //语音视频邀约
    int INVITE_VIDEO_VOICE = 152;

     //语音视频邀约
    int INVITE_VIDEO_VOICE_COMFIRM = 153;

    /**
     * 154 fills the gap between INVITE_VIDEO_VOICE_COMFIRM = 153 and SEND_VIDEO_REEL = 155.
     */
    int UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS = 154;

     //直播间视频直播
     int SEND_VIDEO_REEL = 155;

    //系统设置，跳转到分享赚钱
    int GOTO_TASK = 156;

    //视频直播
    int VIDEO_CHAT_STEP1 = 157;

    //视频直播
    int VIDEO_CHAT_STEP2 = 158;

    /**
     * 159 closes this band; the next value up, 160, is SEND_CLOSE_WHEEL_GAME near the top.
     */
    int CLOSE_GAME = 159;





     /**
      * The 100–118 band starts here and is declared out of numeric order.
      */
     int DELETE_DYNAMIC = 109;

     int PICK_DYNAMIC = 107;
     int FOLLOW_USER = 105;         //关注用户
     /**
      * 106, next to FOLLOW_USER = 105.
      */
     int UNFOLLOW_USER = 106;
     /**
      * 103 is declared before 104 and 102, which follow.
      */
     int EDIT_PHOTO_ALBUM = 103;

     int RELEASE_DYNAMIC_SUCCESS = 104;

     //编辑标签
     int EDIT_TAG = 102;

     //编辑宣言
     int EDIT_DECLARATION_OF_FRIENDSHIP = 101;


    //点赞
    int SHARE_COMMONS_CHANGE_STILL=100;
     /**
      * 108 follows PICK_DYNAMIC = 107.
      */
     int UNPICK_DYNAMIC = 108;  //取消点赞

     int SEE_OTHER_DYNAMIC = 112;  //看到了其他的动态
     /**
      * 111 is one below SEE_OTHER_DYNAMIC = 112, though declared after it.
      */
     int UNSEE_OTHER_DYNAMIC = 111;

    int COMMENT_DYNAMIC = 110;  //给评论点赞
     int BLACK_OTHER = 113;      //拉黑其他人
     int UNBLACK_OTHER = 114;      //取消拉黑其他人


     int DELETE_PHOTO_ALBUM = 115;         //删除相册

     int EDIT_ATTR = 116;         //编辑形象

     int SEND_EMOTICONS = 117;         //发送表情

     int RESET_PASSWORD = 118;         //重设密码成功

}
