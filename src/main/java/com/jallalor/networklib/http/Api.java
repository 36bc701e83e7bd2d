/*
 * Declares the app's HTTP backend contract as a Retrofit service interface. Retrofit turns each
 * abstract method into a request: the annotation gives the verb and path, and the parameters
 * become query strings, form fields, multipart parts or a raw body. Every reply arrives as an
 * RxJava 3 Observable of BaseBean, typed by the payload each endpoint is expected to return. The
 * interface holds no state and sets no call order. Paths that begin with a slash replace the base
 * URL's path, and the few that begin with a question mark keep the base path and set only the
 * query.
 */
package com.jallalor.networklib.http;

import io.reactivex.rxjava3.core.Observable;

import com.jallalor.networklib.bean.AddPhotoBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BlackListBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.BloggerCreditMonthDetailsBean;
import com.jallalor.networklib.bean.BloggerDailyTaskListBean;
import com.jallalor.networklib.bean.BloggerFlowBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.bean.BloggerScoreProfitBean;
import com.jallalor.networklib.bean.BloggerSetBean;
import com.jallalor.networklib.bean.BloggerUserMatchBean;
import com.jallalor.networklib.bean.BookListBean;
import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.networklib.bean.CategoryPropBean;
import com.jallalor.networklib.bean.ChatBackgroundBean;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.networklib.bean.CollectBean;
import com.jallalor.networklib.bean.CommentBean;
import com.jallalor.networklib.bean.CompanionListBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.DobaBackGardenSetBean;
import com.jallalor.networklib.bean.DobaLabelBean;
import com.jallalor.networklib.bean.DobaSubscribeBean;
import com.jallalor.networklib.bean.DobaUnlockBean;
import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.networklib.bean.DobaWorldBean;
import com.jallalor.networklib.bean.DobaYardPostBean;
import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.networklib.bean.DyDetailBean;
import com.jallalor.networklib.bean.DyListBean;
import com.jallalor.networklib.bean.EarningsDetailBean;
import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.networklib.bean.EarningsStatisticsBean;
import com.jallalor.networklib.bean.FileBean;
import com.jallalor.networklib.bean.GetDiamondConsumeRecordBean;
import com.jallalor.networklib.bean.GetEmoticonsBean;
import com.jallalor.networklib.bean.GetGoddessGameListBean;
import com.jallalor.networklib.bean.GetNewRankingListBean;
import com.jallalor.networklib.bean.GetPromotionAllDataBean;
import com.jallalor.networklib.bean.GetPromotionUserDataBean;
import com.jallalor.networklib.bean.GetRankingListBean;
import com.jallalor.networklib.bean.GetUserRankingHistoryBean;
import com.jallalor.networklib.bean.GetUserRankingListBean;
import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.networklib.bean.GiftWallDetailBean;
import com.jallalor.networklib.bean.GiftWallRankBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.bean.GoddessContestPastEventsBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.IntimacyDetailBean;
import com.jallalor.networklib.bean.IntimacyItemBean;
import com.jallalor.networklib.bean.IntimacyLogItemBean;
import com.jallalor.networklib.bean.InviteCountBean;
import com.jallalor.networklib.bean.KnowyouBean;
import com.jallalor.networklib.bean.MakeFriendsMatchBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.MallCatGoodsBean;
import com.jallalor.networklib.bean.MallExchangeBean;
import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.networklib.bean.MineFensBean;
import com.jallalor.networklib.bean.MyDressBean;
import com.jallalor.networklib.bean.NoticeMsgCountBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.OnlineBloggerCountBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PlayerBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.networklib.bean.QuestionBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.bean.RechargeRecordBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.bean.RedPacketRainAwardBean;
import com.jallalor.networklib.bean.RegisterBean;
import com.jallalor.networklib.bean.ReportEntity;
import com.jallalor.networklib.bean.ReserveNoticeBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.RulesBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicVBean;
import com.jallalor.networklib.bean.SystemBootImageBean;
import com.jallalor.networklib.bean.SystemCategoryBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.TimeStampBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.bean.UserIsOnlineBean;
import com.jallalor.networklib.bean.UserPromotionHasAwardBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.networklib.bean.UserPromotionRuleBean;
import com.jallalor.networklib.bean.UserQuitCommendBean;
import com.jallalor.networklib.bean.UserRankAwardBean;
import com.jallalor.networklib.bean.UserStickerListBean;
import com.jallalor.networklib.bean.UserStickerPropsBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.networklib.bean.VersionInfoBean;
import com.jallalor.networklib.bean.WeekendScoreRankDetailBean;
import com.jallalor.networklib.bean.WeekendScoreRankListBean;
import com.jallalor.networklib.bean.WhiteListBean;
import com.jallalor.networklib.bean.WhoHasSeenMeBean;
import com.jallalor.networklib.bean.WishBottleChatListBean;
import com.jallalor.networklib.bean.WishBottleDetailBean;
import com.jallalor.networklib.bean.WishBottleHomeBean;
import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.networklib.bean.WishBottlePickBatchBean;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.networklib.bean.WishBottlePrizeUsersBean;
import com.jallalor.networklib.bean.ZbCfgAllBean;
import com.jallalor.networklib.bean.ZbPackBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.yyhj_lib.model.BloggerFeeBean;
import com.jallalor.yyhj_lib.model.BloggerFeeV2Bean;
import com.jallalor.yyhj_lib.model.BloggerInfoBean;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.model.ChatDetailBean;
import com.jallalor.yyhj_lib.model.ChatExperienceBean;
import com.jallalor.yyhj_lib.model.ChatGameWheelInfoBean;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.CreditscoreConfBean;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.EarningsCallingRateStatisticsBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.model.InnerTestDetailBean;
import com.jallalor.yyhj_lib.model.InnerTestStatusBean;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.jallalor.yyhj_lib.model.LiveActivityDetailBean;
import com.jallalor.yyhj_lib.model.LiveActivityLotteryBean;
import com.jallalor.yyhj_lib.model.MallDataBean;
import com.jallalor.yyhj_lib.model.MallRechargeCheckBean;
import com.jallalor.yyhj_lib.model.MedalsListBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.PushSettingBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.model.ReservePendingRecordBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.model.SquareEventsInfoBean;
import com.jallalor.yyhj_lib.model.UnlockConfDataBean;
import com.jallalor.yyhj_lib.model.UserNewbieProfitBean;
import com.jallalor.yyhj_lib.model.UserPromotionBindBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.model.ZbPropBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Retrofit builds the implementation through a dynamic proxy. The Observable return types need an
 * RxJava 3 call adapter factory registered on that Retrofit instance. Each subscription to a
 * returned Observable runs the HTTP call again, so subscribing twice sends the request twice.
 * Methods may share a path when they differ in verb, body style or payload type; overloads with
 * the same name are allowed because Retrofit tells methods apart by their signature.
 */
public interface Api {
    /**
     * 语音聊天配置接口
     *
     * @return
     */
    @GET("/user/tagConf")
    Observable<BaseBean<TagConfEntity>> getTagConf();

    /**
     * Each map entry is added to the query string as name=value. Object values are turned into
     * text by Retrofit's string conversion, which falls back to toString(), so an Integer 20
     * becomes "20". A null key or value makes Retrofit throw IllegalArgumentException before
     * anything is sent.
     */
    @GET("/system/category/list")
    Observable<BaseBean<List<SystemCategoryBean>>> systemCategoryList(@QueryMap Map<String, Object> params);

    /**
     * A GET with no parameters, so every call sends the same request. The /task/score path prefix
     * also serves taskScoreComplete and taskScoreGetScoreAward, which post form fields to
     * sub-paths of it.
     */
    @GET("/task/score")
    Observable<BaseBean<List<TaskBean>>> getAttentTaskList();

    /**
     * 根据sign返回对应key值
     *
     * @return
     */
    @GET("/lang/list")
    Observable<BaseBean<HashMap<String, String>>> getLangList();

    /**
     * 设置接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/lang/save")
    Observable<BaseBean<Void>> getLangSave(@FieldMap Map<String, String> params);

    /**
     * 邀请赚钱分享统计接口
     *
     * @return
     */
    @GET("/invite/count")
    Observable<BaseBean<InviteCountBean>> getInviteCount();

    /**
     * 我的邀请好友列表接口
     *
     * @return
     */
    @GET("/invite/list")
    Observable<BaseBean<List<PromotionBean>>> getInviteList(@QueryMap Map<String, Object> params);

    /**
     * 男女注册接口
     *
     * @return
     */
    @POST("/user/base/init")
    @FormUrlEncoded
    Observable<BaseBean<Void>> initSexCountry(@FieldMap Map<String, Object> params);

    /**
     * 认证状态查询接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/toCertified")
    Observable<BaseBean<Void>> userToCertified(@FieldMap Map<String, String> params);

    /**
     * 用户注册接口
     *
     * @return
     */
    @POST("/auth/reg")
    @FormUrlEncoded
    Observable<BaseBean<RegisterBean>> userRegister(@FieldMap Map<String, String> params);

    /**
     * 用户注册接口
     *
     * @return
     */
    @POST("/auth/reg/v2")
    @FormUrlEncoded
    Observable<BaseBean<RegisterBean>> userRegister2(@FieldMap Map<String, Object> params);

    /**
     * 用户登录接口
     *
     * @return
     */
    @POST("/auth/login")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> userLogin(@FieldMap Map<String, String> params);

    /**
     * 上传位置信息，及发送 UUID
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/line")
    Observable<BaseBean<Void>> uploadUserLine(@FieldMap Map<String, String> params);

    /**
     * 匹配
     *
     * @return
     */
    @POST("/user/match")
    Observable<BaseBean<MakeFriendsMatchBean>> matchUser();

    /**
     * Returns the same PersonalInfoBean type as getUserPerson. This method lets the caller add
     * query parameters, while getUserPerson sends none, so one parser handles both replies.
     */
    @GET("/user/material")
    Observable<BaseBean<PersonalInfoBean>> getUserMaterial(@QueryMap Map<String, Object> param);

    /**
     * 随机选择用户
     *
     * @return
     */
    @GET("/user/random")
    Observable<BaseBean<MakeFriendsUserBean>> getRandomUser();


    /**
     * 用户签到
     *
     * @return
     */
    @POST("/task/signin")
    Observable<BaseBean<Void>> userSignin();

    /**
     * 登出接口
     *
     * @return
     */
    @POST("/user/logout")
    Observable<BaseBean<Void>> logout();

    /**
     * 重置密码接口
     *
     * @return
     */
    @POST("/auth/findPassWord")
    @FormUrlEncoded
    Observable<BaseBean<Void>> userResetPwd(@FieldMap Map<String, String> params);

    /**
     * 关注、取消关注接口
     *
     * @return
     */
    @POST("/user/follow")
    @FormUrlEncoded
    Observable<BaseBean<Void>> follow(@FieldMap Map<String, Object> params);

    //三方登陆
    @FormUrlEncoded
    @POST("/auth/thirdLogin/facebook")
    Observable<BaseBean<UserBean>> thirdLoginFaceBook(@FieldMap Map<String, String> params);

    //游客登陆
    @FormUrlEncoded
    @POST("/auth/thirdLogin/tourist")
    Observable<BaseBean<UserBean>> thirdLoginTourist(@FieldMap Map<String, String> params);

    //三方登陆
    @FormUrlEncoded
    @POST("/auth/thirdLogin/v2/facebook")
    Observable<BaseBean<UserBean>> thirdLoginFaceBook2(@FieldMap Map<String, String> params);

    //游客登陆
    @FormUrlEncoded
    @POST("/auth/thirdLogin/v2/tourist")
    Observable<BaseBean<UserBean>> thirdLoginTourist2(@FieldMap Map<String, String> params);

    /**
     * 订阅邮件
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/auth/subEmail")
    Observable<BaseBean<Void>> userSubEmail(@FieldMap Map<String, String> params);

    /**
     * 订阅消息接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/auth/subMessage")
    Observable<BaseBean<Void>> userSubMessage(@FieldMap Map<String, String> params);

    /**
     * The query map is typed Map<String, String>, so callers must convert numbers to text
     * themselves. The payload is RongInfoBean rather than the PersonalInfoBean used by the other
     * profile lookups.
     */
    @GET("/user/base")
    Observable<BaseBean<RongInfoBean>> getUserInfoByRongid(@QueryMap Map<String, String> params);

    /**
     * A GET with no arguments whose payload is read as OnlineBloggerCountBean.
     */
    @GET("/user/checkOnlineCount")
    Observable<BaseBean<OnlineBloggerCountBean>> getOnlineBloggerCount();

    /**
     * 问答,语言聊天页面接口
     *
     * @return
     */
    @GET("/quiz/get")
    Observable<BaseBean<QuestionBean>> getQuestion();

    /**
     * 问答回答接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/quiz/add")
    Observable<BaseBean<Void>> answerQuestion(@FieldMap Map<String, Object> params);

    /**
     * 修改操作属性
     *
     * @return
     */
    @POST("/user/opAttr")
    Observable<BaseBean<Void>> userOpAttr(@Body RequestBody rRequestBody);

    /**
     * 修改操作属性 返回结果
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/opAttr")
    Observable<BaseBean<EditAttrBean>> userOpAttr(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/opRiskLabel")
    Observable<BaseBean<Void>> opRiskLabel(@FieldMap Map<String, String> params);

    /**
     * 编辑标签
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/opLable")
    Observable<BaseBean<Void>> editOpLable(@FieldMap Map<String, String> params);

    /**
     * 喜欢标签
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/likeTag")
    Observable<BaseBean<Void>> likeTag(@FieldMap Map<String, Object> params);

    /**
     * 设置好友备注
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/note/name/save")
    Observable<BaseBean<Void>> userNoteNameSave(@FieldMap Map<String, Object> params);

    /**
     * The path holds only a query, so under standard URL resolution the request keeps the base
     * URL's path and replaces its query. The first two RequestBody arguments become form-data
     * parts named file_type and obj_type. The third has no name in its annotation, so it must be a
     * MultipartBody.Part that already carries its own Content-Disposition, for example one built
     * with MultipartBody.Part.createFormData.
     */
    @POST("?do=/common/v1/upload/do")
    @Multipart
    Observable<BaseBean<FileBean>> uploadFile(@Part("file_type") RequestBody authtype, @Part("obj_type") RequestBody contenttype,
                                              @Part MultipartBody.Part fileLength);

    /**
     * 获取时间
     *
     * @return
     */
    @POST("?do=/common/v1/index/time/")
    Observable<BaseBean<TimeStampBean>> getTimeStamp();

    /**
     * 随机匹配用户
     *
     * @return
     */
    @GET("/user/random/v2")
    Observable<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> userRandomV2(@QueryMap Map<String, String> params);

    /**
     * 黑名单列表
     *
     * @return
     */
    @GET("/user/black")
    Observable<BaseBean<List<BlackListBean>>> getUserBlack(@QueryMap Map<String, Object> params);

    /**
     * 拉黑用户
     *
     * @return
     */
    @POST("/user/black")
    @FormUrlEncoded
    Observable<BaseBean<Void>> black(@FieldMap Map<String, Object> params);

    /**
     * A GET with no arguments for the ReportEntity payload. The report and reportAppeal methods
     * that follow post caller-built form maps to /user/report and /user/report/appeal.
     */
    @GET("/user/reportConf")
    Observable<BaseBean<ReportEntity>> getReportConf();

    /**
     * 举报
     *
     * @return
     */
    @POST("/user/report")
    @FormUrlEncoded
    Observable<BaseBean<Void>> report(@FieldMap Map<String, Object> params);

    /**
     * 举报申诉
     *
     * @return
     */
    @POST("/user/report/appeal")
    @FormUrlEncoded
    Observable<BaseBean<Void>> reportAppeal(@FieldMap Map<String, String> params);


    /**
     * 获取消息配置
     *
     * @return
     */
    @GET("/user/push/list")
    Observable<BaseBean<PushSettingBean>> getUserPushList();

    /**
     * The RequestBody is sent as given, with its own media type, and no converter runs on it, so
     * the caller decides the encoding. getUserPushList reads the settings back as PushSettingBean.
     */
    @POST("/user/push/setting")
    Observable<BaseBean<Void>> setUserPush(@Body RequestBody body);

    /**
     * 上传交易信息
     *
     * @return
     */
    @POST("/auth/notify/googlepay")
    Observable<BaseBean<Void>> authNotifyGooglepay(@Body RequestBody rRequestBody);

    /**
     * Same payload type, List of EarningsStatisticsBean, as getStatisticsTotalV2. Only the path
     * differs, so switching between them needs no change in parsing.
     */
    @GET("/user/statistics/total")
    Observable<BaseBean<List<EarningsStatisticsBean>>> getStatisticsTotal(@QueryMap Map<String, Object> params);

    /**
     * The v2 totals query. Its Object-valued map entries are converted to strings before they go
     * into the URL, and a null value is rejected by Retrofit.
     */
    @GET("/user/statistics/total/v2")
    Observable<BaseBean<List<EarningsStatisticsBean>>> getStatisticsTotalV2(@QueryMap Map<String, Object> params);

    /**
     * 游戏相关接口-- 游戏日志
     *
     * @return
     */
    @GET("/daily/game/log")
    Observable<BaseBean<List<PlayerBean>>> getGameLog(@QueryMap Map<String, Object> params);

    /**
     * The query map holds Strings only. The payload is a list of EarningsDetailBean, which an
     * empty data array turns into an empty list.
     */
    @GET("/user/statistics/period")
    Observable<BaseBean<List<EarningsDetailBean>>> getStatisticsPeriod(@QueryMap Map<String, String> params);

    /**
     * Returns a list of EarningsDetailInfoBean from the same statistics family. As with
     * getStatisticsPeriod, numeric filters must be converted to text by the caller.
     */
    @GET("/user/statistics/list")
    Observable<BaseBean<List<EarningsDetailInfoBean>>> getStatisticsList(@QueryMap Map<String, String> params);

    /**
     * 创建充值订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/recharge/trade")
    Observable<BaseBean<RechargeTradeBean>> rechargeTrade(@FieldMap Map<String, Object> params);

    /**
     * 首页查询是有未付款订单接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/recharge/check")
    Observable<BaseBean<Void>> rechargeCheck(@FieldMap Map<String, String> params);
    /**
     * Posts to the same /recharge/check path with the same String form map as rechargeCheck. The
     * only difference is that this method parses the payload as RechargeTradeBean instead of
     * discarding it as Void.
     */
    @FormUrlEncoded
    @POST("/recharge/check")
    Observable<BaseBean<RechargeTradeBean>> rechargeCheck2(@FieldMap Map<String, String> params);

    /**
     * 查询充值记录
     *
     * @return
     */
    @GET("/recharge/record")
    Observable<BaseBean<RechargeRecordBean>> getRechargeRecord(@QueryMap Map<String, Object> params);

    /**
     * 充值界面--  退单
     *
     * @return
     */
    @POST("/recharge/cancel")
    @FormUrlEncoded
    Observable<BaseBean<RechargeCancelBean>> rechargeCancel(@FieldMap Map<String, String> params);

    /**
     * 充值界面--  作为透传用
     *
     * @return
     */
    @GET("/recharge/newbie/push")
    Observable<BaseBean<RechargeCancelBean>> rechargeNewbiePush(@QueryMap Map<String, String> params);

    /**
     * A GET with no arguments; the payload is parsed as VersionInfoBean.
     */
    @GET("/auth/version")
    Observable<BaseBean<VersionInfoBean>> getVersionInfo();

    /**
     * 获取默认消息
     *
     * @return
     */
    @GET("/chat/default/msg")
    Observable<BaseBean<List<DefaultMsgBean.DataBean>>> defaultMsg();

    /**
     * 默认消息点击后记录一次
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/recharge/msg/click")
    Observable<BaseBean<Void>> rechargeMsgClick(@FieldMap Map<String, Object> params);

    /**
     * 行为上传
     *
     * @return
     */
    @POST("/user/behavior/login")
    Observable<BaseBean<Void>> userVehaviorLogin();

    /**
     * 行为上传 开始呼叫
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/scene/time")
    Observable<BaseBean<Void>> userSceneTime(@FieldMap Map<String, Object> params);

    /**
     * 呼叫/重新呼叫
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/start")
    Observable<BaseBean<Void>> chatStart(@FieldMap Map<String, Object> params);

    /**
     * 拨打结束
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/first")
    Observable<BaseBean<Void>> chatFirst(@FieldMap Map<String, Object> params);

    /**
     * 挂断指令
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/hang/up")
    Observable<BaseBean<Void>> chatHangUp(@FieldMap Map<String, String> params);

    /**
     * 获取通话
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/status")
    Observable<BaseBean<Void>> chatStatus(@FieldMap Map<String, Object> params);

    /**
     * 发送通话指令
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/cmd")
    Observable<BaseBean<Void>> chatCmd(@FieldMap Map<String, String> params);

    /**
     * 请求超过发起时间时间 http
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/chat/free")
    Observable<BaseBean<Void>> chatFree(@FieldMap Map<String, String> params);

    /**
     * A form POST whose Object values are converted to text field by field. An empty map still
     * sends a valid form body, just one with no fields.
     */
    @FormUrlEncoded
    @POST("/chat/setChatProp")
    Observable<BaseBean<Void>> setChatProp(@FieldMap Map<String, Object> params);

    /**
     * 发送礼物
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/user/sendGift")
    Observable<BaseBean<Void>> sendGift(@FieldMap Map<String, Object> params);

    /**
     * 发送动态表情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/sendEmoticons")
    Observable<BaseBean<Void>> sendEmoticons(@FieldMap Map<String, Object> params);

    /**
     * 后台通话聊天查询默认选择
     *
     * @param params
     * @return
     */
    @GET("/chat/getDetail")
    Observable<BaseBean<ChatDetailBean>> getChatDetail(@QueryMap Map<String, String> params);

    /**
     * 主被叫后台体验时间
     *
     * @param params
     * @return
     */
    @GET("/chat/evaluation")
    Observable<BaseBean<CommentBean>> getChatEvaluation(@QueryMap Map<String, Object> params);

    @GET("/user/pointsLevelConf/0")
    Observable<BaseBean<PointsLevelConfBean>> getPointsLevelConf(@QueryMap Map<String, Object> params);

    /**
     * Hard-codes a 0 segment like the other conf lookups. It returns EmoticonsConfBean, the same
     * type as the propGiftConf family, so one parser serves all of them.
     */
    @GET("/user/giftConf/0")
    Observable<BaseBean<EmoticonsConfBean>> getPropConf();

    /**
     * The first of four methods that differ only in the last path segment: 0, 1000, 2000 and 3000.
     * They share the query map and the EmoticonsConfBean payload, so the caller chooses the
     * segment by choosing the method.
     */
    @GET("/user/propGiftConf/0")
    Observable<BaseBean<EmoticonsConfBean>> getPropGiftConf(@QueryMap Map<String, Object> params);

    /**
     * The 1000 segment of the propGiftConf family; its parameters and payload are the same as the
     * 0 variant.
     */
    @GET("/user/propGiftConf/1000")
    Observable<BaseBean<EmoticonsConfBean>> getPropGiftConf1000(@QueryMap Map<String, Object> params);

    /**
     * The 2000 segment of the propGiftConf family; only the path changes.
     */
    @GET("/user/propGiftConf/2000")
    Observable<BaseBean<EmoticonsConfBean>> getPropGiftConf2000(@QueryMap Map<String, Object> params);

    /**
     * The 3000 segment, the last of the four fixed variants. Adding a fifth segment means adding
     * another method like these.
     */
    @GET("/user/propGiftConf/3000")
    Observable<BaseBean<EmoticonsConfBean>> getPropGiftConf3000(@QueryMap Map<String, Object> params);

    /**
     * 主播端获取自己榜单信息
     *
     * @param userId
     * @return
     */
    @GET("/ranking/get")
    Observable<BaseBean<GetRankingListBean>> getRankingListInfo(@Query("userid") int userId);

    /**
     * 主播端获取自己榜单信息
     *
     * @param params
     * @return
     */
    @GET("/ranking/blogger")
    Observable<BaseBean<GetNewRankingListBean>> rankingBlogger(@QueryMap Map<String, Object> params);

    /**
     * 用户端获取自己榜单信息
     *
     * @param params
     * @return
     */
    @GET("/user/rank")
    Observable<BaseBean<GetUserRankingListBean>> rankingUser(@QueryMap Map<String, String> params);

    /**
     * 用户端获取自己历史榜单信息
     *
     * @param params
     * @return
     */
    @GET("/user/rank/history")
    Observable<BaseBean<GetUserRankingHistoryBean>> rankingUserHistory(@QueryMap Map<String, String> params);

    /**
     * 获取钻石消耗的记录
     *
     * @param params
     * @return
     */
    @GET("/recharge/propRecord")
    Observable<BaseBean<GetDiamondConsumeRecordBean>> getDiamondConsumeRecord(@QueryMap HashMap<String, Object> params);

    /**
     * BaseBean<String> reads the payload as a plain string, not an object, so callers get the
     * nickname text directly.
     */
    @GET("/user/random/nickname")
    Observable<BaseBean<String>> getUserRandomNickname();

    /**
     * 充值套餐列表
     *
     * @param params
     * @return
     */
    @GET("/mall/prices")
    Observable<BaseBean<PriceListBean>> getPriceList(@QueryMap HashMap<String, Object> params);

    /**
     * A GET with no arguments for the MallDataBean configuration.
     */
    @GET("/mall/get")
    Observable<BaseBean<MallDataBean>> getMallConfig();

    /**
     * Takes a String-valued query map. Its RechargeBean payload is shared with the two goods
     * endpoints just below, so the same handling code fits all three.
     */
    @GET("/mall/recharge/get")
    Observable<BaseBean<RechargeBean>> getMallRecharge(@QueryMap Map<String, String> params);

    /**
     * A form POST to /mall/recharge/check, which is a different path from /recharge/check. Its
     * payload is MallRechargeCheckBean, not RechargeTradeBean.
     */
    @FormUrlEncoded
    @POST("/mall/recharge/check")
    Observable<BaseBean<MallRechargeCheckBean>> mallRechargeCheck(@FieldMap Map<String, String> params);

    /**
     * Same String query map and RechargeBean payload as getMallRecharge; only the last path
     * segment differs.
     */
    @GET("/mall/recharge/goods/commercepay")
    Observable<BaseBean<RechargeBean>> rechargeGoodsCommercepay(@QueryMap Map<String, String> params);

    /**
     * The sibling of rechargeGoodsCommercepay. It has identical parameters and payload and differs
     * only in the final path segment.
     */
    @GET("/mall/recharge/goods/mifapay")
    Observable<BaseBean<RechargeBean>> rechargeGoodsMifapay(@QueryMap Map<String, String> params);

    /**
     * 获取消息费用
     *
     * @param params
     * @return
     */
    @GET("/message/fee")
    Observable<BaseBean<MessageFeeBean>> getMessageFee(@QueryMap Map<String, String> params);

    /**
     * Uses a form POST even though it returns a MallCatGoodsBean payload, so its parameters travel
     * in the body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/mall/cat/goods")
    Observable<BaseBean<MallCatGoodsBean>> mallCatGoods(@FieldMap Map<String, String> params);

    /**
     * A form POST whose payload is parsed as MallExchangeBean. Numeric values must be converted to
     * text first, because the map is typed to Strings.
     */
    @FormUrlEncoded
    @POST("/mall/exchange")
    Observable<BaseBean<MallExchangeBean>> mallExchange(@FieldMap Map<String, String> params);

    /**
     * Sends a caller-built raw body. userGetDress reads the result back as a list of MyDressBean.
     */
    @POST("/user/dressUp")
    Observable<BaseBean<Void>> userDressUp(@Body RequestBody rRequestBody);

    /**
     * The query map accepts Object values. The reply is a single ZbPackBean, not a list.
     */
    @GET("/zb/pack/list")
    Observable<BaseBean<ZbPackBean>> zbPackList(@QueryMap Map<String, Object> params);

    /**
     * 获取 道具列表
     *
     * @param params
     * @return
     */
    @GET("/zb/prop/list")
    Observable<BaseBean<ZbPropBean>> zbPropList(@QueryMap Map<String, Object> params);

    /**
     * 获取 配置列表
     *
     * @param params
     * @return
     */
    @GET("/zb/cfg/all")
    Observable<BaseBean<ZbCfgAllBean>> zbCfgAll(@QueryMap Map<String, String> params);

    /**
     * A raw-body POST whose payload is parsed as GlobalCmdBean. The caller fully controls the
     * body's format.
     */
    @POST("/user/global/cmd")
    Observable<BaseBean<GlobalCmdBean>> userGlobalCmd(@Body RequestBody rRequestBody);

    /**
     * Posts a raw body to /chat/game/wheel. chatGameWheelCmd posts form fields to a sub-path of
     * it, and getChatGameWheelInfo reads state back as ChatGameWheelInfoBean.
     */
    @POST("/chat/game/wheel")
    Observable<BaseBean<Void>> setChatGameWheel(@Body RequestBody rRequestBody);

    /**
     * A String-valued query GET under the same /chat/game/wheel prefix.
     */
    @GET("/chat/game/wheel/info")
    Observable<BaseBean<ChatGameWheelInfoBean>> getChatGameWheelInfo(@QueryMap Map<String, String> params);

    /**
     * The form-encoded command endpoint of the wheel group. It returns no payload, so success is
     * judged only from BaseBean itself.
     */
    @FormUrlEncoded
    @POST("/chat/game/wheel/cmd")
    Observable<BaseBean<Void>> chatGameWheelCmd(@FieldMap Map<String, String> params);

    /**
     * Reads a list of KnowyouBean. userRecognizeAdd and userRecognizeStatus post form maps to
     * sibling paths under /user/recognize.
     */
    @GET("/user/recognize/list")
    Observable<BaseBean<List<KnowyouBean>>> getUserRecognizeList(@QueryMap Map<String, Object> params);

    @POST("/user/recognize/add")
    @FormUrlEncoded
    Observable<BaseBean<Void>> userRecognizeAdd(@FieldMap Map<String, Object> params);

    /**
     * Another Object-valued form POST under /user/recognize with a Void payload.
     */
    @POST("/user/recognize/status")
    @FormUrlEncoded
    Observable<BaseBean<Void>> userRecognizeStatus(@FieldMap Map<String, Object> params);

    /**
     * 获取背包赠送
     *
     * @param params
     * @return
     */
    @GET("/user/gift/popup")
    Observable<BaseBean<GiveOutGiftpackBean>> getUserGiftPopup(@QueryMap Map<String, Object> params);

    /**
     * 获取 背包赠送
     *
     * @param params
     * @return
     */
    @POST("/user/gift/get")
    @FormUrlEncoded
    Observable<BaseBean<List<GiftGetBean>>> giftGet(@FieldMap Map<String, Object> params);

    /**
     * A POST with no parameters. Retrofit still attaches an empty request body, because POST needs
     * one.
     */
    @POST("/user/baby/blogger/reply")
    Observable<BaseBean<Void>> userBabyBloggerReply();

    /**
     * Returns a single SquareDynamicBean. The /daily/list methods return lists of the same type.
     */
    @GET("/user/baby/daily")
    Observable<BaseBean<SquareDynamicBean>> getUserBabyDaily();

    /**
     * A GET with no arguments for UserVipDetailBean; userVipFuncList returns the matching list of
     * UserVipFuncBean.
     */
    @GET("/user/vip/detail")
    Observable<BaseBean<UserVipDetailBean>> userVipDetail();

    /**
     * The payload is a List, so an empty data array gives an empty list.
     */
    @GET("/user/vip/func/list")
    Observable<BaseBean<List<UserVipFuncBean>>> userVipFuncList();

    /**
     * A GET with no arguments; getInnerTestDetail takes a query map for the detail view.
     */
    @GET("/inner/test/status")
    Observable<BaseBean<InnerTestStatusBean>> getInnerTestStatus();

    /**
     * An Object-valued query map whose payload is parsed as InnerTestDetailBean.
     */
    @GET("/inner/test/detail")
    Observable<BaseBean<InnerTestDetailBean>> getInnerTestDetail(@QueryMap Map<String, Object> params);

    /**
     * Submits a caller-built raw body. innerTestApply, by contrast, sends form fields.
     */
    @POST("/inner/test/report/submit")
    Observable<BaseBean<Void>> innerTestReportSubmit(@Body RequestBody rRequestBody);

    /**
     * A form POST with Object values to /inner/test/apply.
     */
    @POST("/inner/test/apply")
    @FormUrlEncoded
    Observable<BaseBean<Void>> innerTestApply(@FieldMap Map<String, Object> params);

    /**
     * The v2 fee endpoint. Its payload type, BloggerFeeV2Bean, is different from the
     * BloggerFeeBean that getBloggerFee returns, so the two responses are not interchangeable.
     */
    @GET("/blogger/fee/v2")
    Observable<BaseBean<BloggerFeeV2Bean>> getBloggerFeeV2();

    /**
     * 寻宝园 上传信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/yard/post/publish")
    Observable<BaseBean<Void>> dobaPublish(@FieldMap Map<String, Object> params,@Field("list") List<String> list);

    /**
     * 删除帖子
     *
     * @return
     */
    @POST("/yard/post/remove")
    @FormUrlEncoded
    Observable<BaseBean<Void>> dobaRemove(@FieldMap Map<String, Object> params);

    /**
     * Reads posts under /yard as DobaYardPostBean. The publish, remove, like, sticky and unlock
     * endpoints post to sibling paths.
     */
    @GET("/yard/post/list")
    Observable<BaseBean<DobaYardPostBean>> yardList(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters and returns a list of DobaLabelBean, the same type as riskLabelConf.
     */
    @GET("/user/riskLabel")
    Observable<BaseBean<List<DobaLabelBean>>> riskLabel();

    /**
     * Same payload type as riskLabel, read from a different path.
     */
    @GET("/user/riskLabelConf")
    Observable<BaseBean<List<DobaLabelBean>>> riskLabelConf();

    /**
     * 寻宝官页面
     *
     * @return
     */
    @GET("/yard/blogger/set")
    Observable<BaseBean<DobaBackGardenSetBean>> dobaBackGardenSet(@QueryMap Map<String, String> params);

    /**
     * 开通寻宝官
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/yard/blogger/set")
    Observable<BaseBean<DobaBackGardenSetBean>> dobaBackGardenSave(@FieldMap Map<String, Object> params);

    /**
     * 寻宝园点赞
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/yard/post/like")
    Observable<BaseBean<Void>> postLike(@FieldMap Map<String, String> params);

    /**
     * 寻宝园提高排名
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/yard/post/sticky")
    Observable<BaseBean<Void>> dobaSticky(@FieldMap Map<String, Object> params);

    /**
     * 寻宝园订阅寻宝官
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/yard/blogger/subscribe")
    Observable<BaseBean<Void>> dobaSubscribeBlogger(@FieldMap Map<String, Object> params);

    /**
     * 寻宝园 获取寻宝官 列表
     *
     * @return
     */
    @GET("/blogger/privacy/list")
    Observable<BaseBean<DobaWorldBean>> getDobaBloggerList(@QueryMap Map<String, Object> params);

    /**
     * Takes a String query map and returns DobaSubscribeBean.
     */
    @GET("/yard/blogger/subscribe/list")
    Observable<BaseBean<DobaSubscribeBean>> dobaSubscribeList(@QueryMap Map<String, String> params);

    @GET("/yard/user/subscribe/list")
    Observable<BaseBean<DobaUserSubscribeBean>> dobaUserSubscribeList(@QueryMap Map<String, String> params);

    @GET("/yard/user/subscribe/todo/list")
    Observable<BaseBean<DobaUserSubscribeBean>> dobaUserSubscribeTodoList(@QueryMap Map<String, String> params);

    /**
     * A String query map; the payload is parsed as DobaUnlockBean.
     */
    @GET("/yard/blogger/unlock/list")
    Observable<BaseBean<DobaUnlockBean>> dobaUserUnlockList(@QueryMap Map<String, String> params);

    /**
     * A form POST with Object values and no payload.
     */
    @FormUrlEncoded
    @POST("/yard/post/unlock")
    Observable<BaseBean<Void>> postUnlock(@FieldMap Map<String, Object> params);

    /**
     * Returns a single NotificationBean, while getUserInbox returns a list of the same type.
     */
    @GET("/user/inbox/popup")
    Observable<BaseBean<NotificationBean>> getInboxPopup();

    /**
     * An Object-valued query map; the payload is a List of NotificationBean.
     */
    @GET("/user/inbox")
    Observable<BaseBean<List<NotificationBean>>> getUserInbox(@QueryMap Map<String, Object> params);

    /**
     * A form POST of String fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/user/unsee")
    Observable<BaseBean<Void>> unsee(@FieldMap Map<String, String> params);

    /**
     * The unread count comes back as NoticeMsgCountBean.
     */
    @GET("/user/inbox/unread")
    Observable<BaseBean<NoticeMsgCountBean>> getUserInboxUnread(@QueryMap Map<String, Object> params);

    /**
     * Returns InboxPopupContentBean, not the NotificationBean used by the other inbox calls.
     */
    @GET("/user/notice/detail")
    Observable<BaseBean<InboxPopupContentBean>> getUserNoticeDetail(@QueryMap Map<String, Object> params);

    /**
     * A String query map whose payload is parsed as SquareEventsInfoBean.
     */
    @GET("/active/rechargeLottly")
    Observable<BaseBean<SquareEventsInfoBean>> getActiveRechargeLottly(@QueryMap Map<String, String> params);

    /**
     * The payload is a List of ZbPartPropDetailBean.
     */
    @GET("/zb/part/prop/detail")
    Observable<BaseBean<List<ZbPartPropDetailBean>>> zbPartPropDetail(@QueryMap Map<String, Object> params);

    /**
     * The payload is a bare Integer, so callers must allow for a null data field.
     */
    @FormUrlEncoded
    @POST("/zb/part/prop/set")
    Observable<BaseBean<Integer>> zbPartPropSet(@FieldMap Map<String, Object> params);

    /**
     * The unload counterpart of zbPartPropSet. It takes Object form values and returns no payload.
     */
    @FormUrlEncoded
    @POST("/zb/part/prop/unload")
    Observable<BaseBean<Void>> zbPartPropUnload(@FieldMap Map<String, Object> params);

    /**
     * 获取匹配的骑手
     *
     * @return
     */
    @GET("/blogger/list")
    Observable<BaseBean<MakeFriendsUserBean>> getBloggerList(@QueryMap Map<String, Object> params);

    /**
     * 获取匹配的骑手 速配
     *
     * @return
     */
    @GET("/blogger/random")
    Observable<BaseBean<MakeFriendsUserBean>> getRandomBlogger(@QueryMap Map<String, Object> params);

    /**
     * 获取匹配的骑手 携伴
     *
     * @return
     */
    @GET("/blogger/companion/list")
    Observable<BaseBean<CompanionListBean>> companionList(@QueryMap Map<String, Object> params);

    /**
     * 获取签到记录
     *
     * @return
     */
    @GET("/sign/log/list")
    Observable<BaseBean<SignLogListBean>> getSignLogList(@QueryMap Map<String, String> params);

    /**
     * 签到
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/sign/add")
    Observable<BaseBean<Void>> signAdd(@FieldMap Map<String, Object> params);

    /**
     * 签到瓜分奖杯
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/sign/task/get")
    Observable<BaseBean<Void>> signTaskGet(@FieldMap Map<String, String> params);

    /**
     * 横幅广告
     *
     * @return
     */
    @GET("/system/boot/image")
    Observable<BaseBean<List<SystemBootImageBean>>> systemBootImage(@QueryMap Map<String, String> params);

    /**
     * 谷歌配置白名单
     *
     * @return
     */
    @GET("/system/white/email/conf")
    Observable<BaseBean<List<String>>> whiteEmailConf();

    /**
     * The first fee endpoint, which returns BloggerFeeBean. getBloggerFeeV2 returns a different
     * bean type.
     */
    @GET("/blogger/fee")
    Observable<BaseBean<BloggerFeeBean>> getBloggerFee();

    /**
     * 绑定手机
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/user/phone/bind")
    Observable<BaseBean<Void>> userPhoneBind(@FieldMap Map<String, String> params);

    /**
     * facebook授权回调
     *
     * @return
     */
    @GET("/fackbook/oauth2callback")
    Observable<BaseBean<InstagramOauthBean>> instagramOauth2callback(@QueryMap Map<String, String> params);

    /**
     * 用户认证流程
     *
     * @return
     */
    @GET("/blogger/connect/status")
    Observable<BaseBean<BloggerConnectStatusBean>> getBloggerConnectStatus(@QueryMap Map<String, Object> params);

    /**
     * Sends a caller-built raw body with a Void payload.
     */
    @POST("/user/risk/test")
    Observable<BaseBean<Void>> userRiskTest(@Body RequestBody rRequestBody);

    /**
     * A String query map whose payload is parsed as SystemNoticeBean.
     */
    @GET("/system/notice/list")
    Observable<BaseBean<SystemNoticeBean>> systemNoticeList(@QueryMap Map<String, String> params);

    /**
     * Posts a raw RequestBody to /daily/add. addDynamic, just below, posts form fields to the same
     * path, so the server receives a different content type depending on which method is called.
     */
    @POST("/daily/add")
    Observable<BaseBean<Void>> addDynamic2(@Body RequestBody rRequestBody);

    /**
     * 添加动态
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/add")
    Observable<BaseBean<Void>> addDynamic(@FieldMap Map<String, String> params);

    /**
     * 添加动态评论
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/comment/add")
    Observable<BaseBean<Void>> addDynamicComment(@FieldMap Map<String, Object> params);

    /**
     * 获取动态列表
     *
     * @return
     */
    @GET("/daily/list/all")
    Observable<BaseBean<List<SquareDynamicBean>>> getDynamicAll(@QueryMap Map<String, Object> params);

    /**
     * 获取动态列表
     *
     * @return
     */
    @GET("/daily/list/all/v2")
    Observable<BaseBean<SquareDynamicVBean>> getDynamicAllV(@QueryMap Map<String, Object> params);

    /**
     * 个人中心动态详情
     *
     * @return
     */
    @GET("/daily/list/specify")
    Observable<BaseBean<List<SquareDynamicBean>>> getDynamicDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取动态评论列表
     *
     * @return
     */
    @GET("/daily/comment/list")
    Observable<BaseBean<List<SquareCommentBean>>> getDynamicCommentList(@QueryMap Map<String, Object> params);

    /**
     * 删除动态
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/remove")
    Observable<BaseBean<Void>> deleteDynamic(@FieldMap Map<String, Object> params);

    /**
     * 删除动评论态
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/comment/remove")
    Observable<BaseBean<Void>> dailyCommentRemove(@FieldMap Map<String, Object> params);

    /**
     * 舔屏
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/pick")
    Observable<BaseBean<Void>> pickDynamic(@FieldMap Map<String, Object> params);

    /**
     * A form POST with Object values under /daily, returning no payload.
     */
    @FormUrlEncoded
    @POST("/daily/pin")
    Observable<BaseBean<Void>> pinDynamic(@FieldMap Map<String, Object> params);

    /**
     * 分享
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/daily/share/report")
    Observable<BaseBean<Void>> dailyShareReport(@FieldMap Map<String, Object> params);

    /**
     * An Object-valued query map whose payload is parsed as CollectBean.
     */
    @GET("/daily/collect/list")
    Observable<BaseBean<CollectBean>> collectList(@QueryMap Map<String, Object> params);

    /**
     * The save side of the collect pair. It posts form fields and returns no payload.
     */
    @FormUrlEncoded
    @POST("/daily/collect/save")
    Observable<BaseBean<Void>> collectSave(@FieldMap Map<String, Object> params);

    /**
     * Same payload type, a List of SquareDynamicBean, as the other /daily list reads.
     */
    @GET("/daily/list/nearby")
    Observable<BaseBean<List<SquareDynamicBean>>> getDynamicNearby(@QueryMap Map<String, Object> params);

    /**
     * 获取关注动态
     *
     * @return
     */
    @GET("/daily/list/follow")
    Observable<BaseBean<List<SquareDynamicBean>>> getDynamicFollow(@QueryMap Map<String, Object> params);

    /**
     * 动态页面礼物配置获取
     *
     * @return
     */
    @GET("/daily/emoticons")
    Observable<BaseBean<GetEmoticonsBean>> getEmoticons(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments that returns PersonalInfoBean, the same type as getUserMaterial.
     */
    @GET("/user/person")
    Observable<BaseBean<PersonalInfoBean>> getUserPerson();

    /**
     * Returns a list of the nested MakeFriendsUserBean.MakeFriendsInfo type, the same element type
     * that userRandomV2 uses.
     */
    @GET("/blogger/flow/home/recommend")
    Observable<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> bloggerFlowHomeRecommend(@QueryMap Map<String, String> params);

    /**
     * A String query map; the payload is a List of BloggerFlowBean.
     */
    @GET("/blogger/flow/list")
    Observable<BaseBean<List<BloggerFlowBean>>> bloggerFlowList(@QueryMap Map<String, String> params);

    /**
     * Returns one MakeFriendsUserBean.MakeFriendsInfo rather than a list.
     */
    @GET("/blogger/guide")
    Observable<BaseBean<MakeFriendsUserBean.MakeFriendsInfo>> getBloggerGuide();

    /**
     * Takes no arguments and returns BookListBean.
     */
    @GET("/message/friend")
    Observable<BaseBean<BookListBean>> getMessageFriend();

    /**
     * An Object-valued query map whose payload is parsed as SearchBookBean.
     */
    @GET("/message/search")
    Observable<BaseBean<SearchBookBean>> searchAccount(@QueryMap Map<String, Object> params);

    /**
     * 获取推荐
     *
     * @return
     */
    @GET("/blogger/recommend")
    Observable<BaseBean<List<BloggerRecommendBean>>> getBloggerRecommend();

    /**
     * 呼叫历史，联系过
     *
     * @return
     */
    @GET("/user/rtc")
    Observable<BaseBean<List<CallRecordBean>>> getUserRtc(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments; the payload is SquareEventsBean.
     */
    @GET("/active/banner")
    Observable<BaseBean<SquareEventsBean>> getActiveBanner();

    /**
     * 获取背包
     *
     * @return
     */
    @GET("/user/backPack")
    Observable<BaseBean<List<PackageBean>>> getBackPack();

    /**
     * The payload is a bare Double, so callers must allow for a null data field.
     */
    @FormUrlEncoded
    @POST("/intimacy/extract")
    Observable<BaseBean<Double>> intimacyExtract(@FieldMap Map<String, String> params);

    /**
     * A GET with no arguments for GetGoddessGameListBean. Later /goddess/contest endpoints use a
     * different path prefix.
     */
    @GET("/goddessContest/get/active")
    Observable<BaseBean<GetGoddessGameListBean>> getGoddessGameList();

    /**
     * 女神大赛，用户投票
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/goddessContest/takeVote")
    Observable<BaseBean<Void>> goddessGamePoll(@FieldMap Map<String, Object> params);

    /**
     * 女神大赛，用户领取投票奖励
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/goddessContest/receiveAward")
    Observable<BaseBean<Void>> receiveGoddessGameAward(@Field("id") int id);

    /**
     * 亲密任务领取
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/intimacy/task/award/pick")
    Observable<BaseBean<Void>> intimacyTaskAwardPick(@FieldMap Map<String, Object> params);

    /**
     * 亲密任务跳转数据
     *
     * @return
     */
    @GET("/intimacy/task/list")
    Observable<BaseBean<IntimacyTaskItemBean>> intimacyTaskList(@QueryMap Map<String, Object> params);

    /**
     * 用户徽章
     *
     * @return
     */
    @GET("/user/medal/list")
    Observable<BaseBean<List<MedalsListBean>>> getUserMedalList(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments for UnlockConfDataBean.
     */
    @GET("/user/unlockFunction/conf")
    Observable<BaseBean<UnlockConfDataBean>> getUnlockConf();

    /**
     * A String query map whose payload is parsed as UserQuitCommendBean.
     */
    @GET("/blogger/quit/commend")
    Observable<BaseBean<UserQuitCommendBean>> quitCommend(@QueryMap Map<String, String> params);

    /**
     * 获取Bloggerinfo
     *
     * @return
     */
    @GET("/blogger/info")
    Observable<BaseBean<BloggerInfoBean>> getBloggerInfo();


    /**
     * A String query map; the payload is IntimacyItemBean.
     */
    @GET("/intimacy/list")
    Observable<BaseBean<IntimacyItemBean>> intimacyList(@QueryMap Map<String, String> params);

    /**
     * Returns IntimacyDetailBean from the same String-valued query style.
     */
    @GET("/intimacy/detail")
    Observable<BaseBean<IntimacyDetailBean>> intimacyDetail(@QueryMap Map<String, String> params);

    /**
     * A form POST with a Void payload.
     */
    @FormUrlEncoded
    @POST("/intimacy/level/award/pick")
    Observable<BaseBean<Void>> intimacyLevelAwardPick(@FieldMap Map<String, String> params);

    /**
     * The payload is a list of IntimacyFuncItemBean.
     */
    @GET("/intimacy/func/list")
    Observable<BaseBean<List<IntimacyFuncItemBean>>> intimacyFuncList(@QueryMap Map<String, String> params);

    /**
     * Takes Object values, unlike the String maps used by the neighbouring /intimacy reads.
     */
    @GET("/intimacy/log/list")
    Observable<BaseBean<IntimacyLogItemBean>> intimacyLogList(@QueryMap Map<String, Object> params);

    /**
     * A form POST whose payload is parsed as AddPhotoBean. The matching deletePhotoAlbum sends a
     * raw body instead.
     */
    @FormUrlEncoded
    @POST("/user/addPhoto")
    Observable<BaseBean<AddPhotoBean>> addPhotoAlbum(@FieldMap Map<String, Object> params);

    /**
     * Object-valued form fields; replyUserHomeComment posts to a sibling path.
     */
    @FormUrlEncoded
    @POST("/user/homeComment/add")
    Observable<BaseBean<Void>> addUserHomeComment(@FieldMap Map<String, Object> params);

    /**
     * A form POST of String fields with no payload.
     */
    @FormUrlEncoded
    @POST("/blogger/apply")
    Observable<BaseBean<Void>> bloggerApply(@FieldMap Map<String, String> params);

    /**
     * Same form style as bloggerApply, posted to /blogger/bindphone.
     */
    @FormUrlEncoded
    @POST("/blogger/bindphone")
    Observable<BaseBean<Void>> bloggerBindphone(@FieldMap Map<String, String> params);

    /**
     * A form POST with a Void payload.
     */
    @FormUrlEncoded
    @POST("/blogger/daily/task/award/pick")
    Observable<BaseBean<Void>> bloggerDailyTaskAwardPick(@FieldMap Map<String, String> params);

    /**
     * The payload is parsed as BloggerDailyTaskListBean.
     */
    @GET("/blogger/daily/task/list")
    Observable<BaseBean<BloggerDailyTaskListBean>> bloggerDailyTaskList(@QueryMap Map<String, String> params);

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/blogger/default/call")
    Observable<BaseBean<Void>> bloggerDefaultCall(@FieldMap Map<String, Object> params);

    /**
     * String-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/blogger/fee/set")
    Observable<BaseBean<Void>> bloggerFeeSet(@FieldMap Map<String, String> params);

    /**
     * A form POST of String fields; success is judged from BaseBean alone.
     */
    @FormUrlEncoded
    @POST("/blogger/hdcoin/exchange")
    Observable<BaseBean<Void>> bloggerHdcoinExchange(@FieldMap Map<String, String> params);

    /**
     * The method name says join, but the request posts to /blogger/studio.
     */
    @FormUrlEncoded
    @POST("/blogger/studio")
    Observable<BaseBean<Void>> bloggerJoinStudio(@FieldMap Map<String, String> params);

    /**
     * Object-valued form fields posted to the charge sub-path.
     */
    @FormUrlEncoded
    @POST("/blogger/leave/msg/charge")
    Observable<BaseBean<Void>> bloggerLeaveMsgCharge(@FieldMap Map<String, Object> params);

    /**
     * A GET whose payload is Void, so only the fields of BaseBean itself are useful.
     */
    @GET("/blogger/leave/msg/check")
    Observable<BaseBean<Void>> bloggerLeaveMsgCheck(@QueryMap Map<String, Object> params);

    /**
     * The v2 list; it shares MakeFriendsUserBean with getBloggerList.
     */
    @GET("/blogger/list/v2")
    Observable<BaseBean<MakeFriendsUserBean>> bloggerListV2(@QueryMap Map<String, Object> params);

    /**
     * The primitive int is always sent as a single form field, id=<decimal>.
     * userPromotionReceiveAward posts type and id to a different path.
     */
    @FormUrlEncoded
    @POST("/promote/blogger/award/collect")
    Observable<BaseBean<Void>> bloggerPromotionReceiveAward(@Field("id") int id);

    /**
     * Shares the DefaultMsgBean.DataBean list type with defaultMsg.
     */
    @GET("/blogger/quick/reply/list")
    Observable<BaseBean<List<DefaultMsgBean.DataBean>>> bloggerQuickReplyList();

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/blogger/quick/reply/remove")
    Observable<BaseBean<Void>> bloggerQuickReplyRemove(@FieldMap Map<String, Object> params);

    /**
     * Same form style as bloggerQuickReplyRemove, posted to the save sub-path.
     */
    @FormUrlEncoded
    @POST("/blogger/quick/reply/save")
    Observable<BaseBean<Void>> bloggerQuickReplySave(@FieldMap Map<String, Object> params);

    /**
     * The sort call sends a raw body, unlike the remove and save calls beside it, which use form
     * fields.
     */
    @POST("/blogger/quick/reply/sort")
    Observable<BaseBean<Void>> bloggerQuickReplySort(@Body RequestBody rRequestBody);

    /**
     * Returns the nested BloggerRankBean.ListBean, a single entry type from the list response of
     * bloggerRankList.
     */
    @GET("/blogger/week/score/rank/detail")
    Observable<BaseBean<BloggerRankBean.ListBean>> bloggerRankDetail(@QueryMap Map<String, Object> params);

    /**
     * An Object-valued query map; the payload is BloggerRankBean.
     */
    @GET("/blogger/week/score/rank/list")
    Observable<BaseBean<BloggerRankBean>> bloggerRankList(@QueryMap Map<String, Object> params);

    /**
     * A form POST with no payload.
     */
    @FormUrlEncoded
    @POST("/blogger/recharge/push")
    Observable<BaseBean<Void>> bloggerRechargePush(@FieldMap Map<String, Object> params);

    /**
     * Object-valued form fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/blogger/recommend/action/report")
    Observable<BaseBean<Void>> bloggerRecommendActionReport(@FieldMap Map<String, Object> params);

    /**
     * A GET with no arguments for BloggerScoreProfitBean.
     */
    @GET("/blogger/score/profit")
    Observable<BaseBean<BloggerScoreProfitBean>> bloggerScoreProfit();

    /**
     * A form POST under /blogger with no payload. Its path is different from sendGift's
     * /user/sendGift.
     */
    @FormUrlEncoded
    @POST("/blogger/send/gift")
    Observable<BaseBean<Void>> bloggerSendGift(@FieldMap Map<String, Object> params);

    /**
     * A GET with a String query map for BloggerSetBean.
     */
    @GET("/blogger/set")
    Observable<BaseBean<BloggerSetBean>> bloggerSet(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments and returns BloggerUserMatchBean.
     */
    @GET("/blogger/user/match/list")
    Observable<BaseBean<BloggerUserMatchBean>> bloggerUserMatchList();

    /**
     * The pick side of the match pair; it posts String form fields.
     */
    @FormUrlEncoded
    @POST("/blogger/user/match/pick")
    Observable<BaseBean<Void>> bloggerUserMatchPick(@FieldMap Map<String, String> params);

    /**
     * The payload is WeekendScoreRankDetailBean.
     */
    @GET("/blogger/weekend/score/rank/detail")
    Observable<BaseBean<WeekendScoreRankDetailBean>> bloggerWeekendScoreRankDetail(@QueryMap Map<String, String> params);

    /**
     * The payload is WeekendScoreRankListBean.
     */
    @GET("/blogger/weekend/score/rank/list")
    Observable<BaseBean<WeekendScoreRankListBean>> bloggerWeekendScoreRankList(@QueryMap Map<String, String> params);

    /**
     * A String query map whose payload is parsed as CategoryPropBean.
     */
    @GET("/category/prop/list")
    Observable<BaseBean<CategoryPropBean>> categoryPropList(@QueryMap Map<String, String> params);

    /**
     * String form fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/chat/customer/comment/add")
    Observable<BaseBean<Void>> chatCustomerCommentAdd(@FieldMap Map<String, String> params);

    /**
     * A GET whose payload is Void, so the result is carried by BaseBean alone.
     */
    @GET("/chat/customer/comment/check")
    Observable<BaseBean<Void>> chatCustomerCommentCheck(@QueryMap Map<String, Object> params);

    /**
     * A POST to /chat/evaluation. getChatEvaluation issues a GET to the same path and parses
     * CommentBean, while this method parses ChatExperienceBean.
     */
    @FormUrlEncoded
    @POST("/chat/evaluation")
    Observable<BaseBean<ChatExperienceBean>> chatEvaluation(@FieldMap Map<String, Object> params);

    /**
     * A GET with no arguments for ChatInviteMatchBean.
     */
    @GET("/chat/invite/match")
    Observable<BaseBean<ChatInviteMatchBean>> chatInviteMatch();

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/chat/invite/update")
    Observable<BaseBean<Void>> chatInviteUpdate(@FieldMap Map<String, Object> params);

    /**
     * The payload is a List of String rather than a bean type.
     */
    @GET("/chat/video/mask/list")
    Observable<BaseBean<List<String>>> chatVideoMaskList(@QueryMap Map<String, String> params);

    /**
     * A POST with no parameters, sent with an empty body.
     */
    @POST("/user/recharge/popup/close")
    Observable<BaseBean<Void>> closeFirstRechargeGiftBagFloatBtn();

    /**
     * A form POST of String fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/auth/delAccount")
    Observable<BaseBean<Void>> delAccount(@FieldMap Map<String, String> params);

    /**
     * A POST with no parameters and no payload.
     */
    @POST("/user/delThirdAccount")
    Observable<BaseBean<Void>> delThirdAccount();

    /**
     * Sends a caller-built raw body. addPhotoAlbum sends form fields.
     */
    @POST("/user/delPhoto")
    Observable<BaseBean<Void>> deletePhotoAlbum(@Body RequestBody rRequestBody);

    /**
     * A GET on /dy/blogger/price, a path that dyBloggerPrice also uses with POST.
     */
    @GET("/dy/blogger/price")
    Observable<BaseBean<DyBloggerGetPriceBean>> dyBloggerGetPrice(@QueryMap Map<String, String> params);

    /**
     * The POST twin of dyBloggerGetPrice. It takes Object-valued form fields and returns no
     * payload.
     */
    @FormUrlEncoded
    @POST("/dy/blogger/price")
    Observable<BaseBean<Void>> dyBloggerPrice(@FieldMap Map<String, Object> params);

    /**
     * An Object-valued query map whose payload is parsed as DyDetailBean.
     */
    @GET("/dy/detail")
    Observable<BaseBean<DyDetailBean>> dyDetail(@QueryMap Map<String, Object> params);

    /**
     * Returns DyListBean.
     */
    @GET("/dy/list")
    Observable<BaseBean<DyListBean>> dyList(@QueryMap Map<String, Object> params);

    /**
     * A form POST with no payload.
     */
    @FormUrlEncoded
    @POST("/dy/save")
    Observable<BaseBean<Void>> dySave(@FieldMap Map<String, Object> params);

    /**
     * An Object-valued query map whose payload is parsed as ConsumableItemBean.
     */
    @GET("/user/backPackToModel")
    Observable<BaseBean<ConsumableItemBean>> getBackPackToModel(@QueryMap Map<String, Object> params);

    /**
     * The parameter type is HashMap, not Map, so callers must pass a HashMap. The payload type
     * matches getUserPromotionMyFriend, but the path is different.
     */
    @GET("/promote/blogger/user/list")
    Observable<BaseBean<UserPromotionMyFriendBean>> getBloggerPromotionFansClub(@QueryMap HashMap<String, Object> params);

    /**
     * The primitive int is always appended to the URL as ?id=<n>; it can never be left out.
     */
    @GET("/promote/blogger/user/detail")
    Observable<BaseBean<UserPromotionMyFriendDetailBean>> getBloggerPromotionFansDetail(@Query("id") int id);

    /**
     * A GET with no arguments for BloggerCreditMonthDetailsBean.
     */
    @GET("/creditscore/get")
    Observable<BaseBean<BloggerCreditMonthDetailsBean>> getCreditscore();

    /**
     * A GET with no arguments for CreditscoreConfBean.
     */
    @GET("/creditscore/conf")
    Observable<BaseBean<CreditscoreConfBean>> getCreditscoreConf();

    /**
     * A POST with no parameters and an empty body.
     */
    @POST("/task/getDailyAward")
    Observable<BaseBean<Void>> getDailyExtAward();

    /**
     * The payload is DailyTaskBean. Its nested VipBoxPrizeBean is reused by taskVipBoxPick.
     */
    @GET("/task/daily")
    Observable<BaseBean<DailyTaskBean>> getDailyTask();

    /**
     * Shares GoddessContestDetailBean with the history detail call below.
     */
    @GET("/goddess/contest/detail")
    Observable<BaseBean<GoddessContestDetailBean>> getGoddessContestDetail(@QueryMap Map<String, Object> params);

    /**
     * Same payload type as getGoddessContestDetail, read from the history path.
     */
    @GET("/goddess/contest/history/detail")
    Observable<BaseBean<GoddessContestDetailBean>> getGoddessContestHistoryDetail(@QueryMap Map<String, Object> params);

    /**
     * The payload is GoddessContestPastEventsBean.
     */
    @GET("/goddess/contest/history/list")
    Observable<BaseBean<GoddessContestPastEventsBean>> getGoddessContestHistoryList(@QueryMap Map<String, Object> params);

    /**
     * A bare Integer payload, so callers must allow for a null data field.
     */
    @GET("/goddess/contest/vote/left")
    Observable<BaseBean<Integer>> getGoddessContestVoteLeft(@QueryMap Map<String, Object> params);

    /**
     * A String query map whose payload is parsed as LiveActivityDetailBean.
     */
    @GET("/live/activity/detail")
    Observable<BaseBean<LiveActivityDetailBean>> getLiveActivityDetail(@QueryMap Map<String, String> params);

    /**
     * A list of TaskBean, the same element type as getAttentTaskList.
     */
    @GET("/task/newbie/list")
    Observable<BaseBean<List<TaskBean>>> getNewbieTaskList();

    /**
     * A GET with no arguments for STSEntity.
     */
    @GET("/daily/oss/token")
    Observable<BaseBean<STSEntity>> getOssToken();

    /**
     * Same list type as the other /daily list reads.
     */
    @GET("/daily/list")
    Observable<BaseBean<List<SquareDynamicBean>>> getPersonalDynamicList(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments for GetPromotionAllDataBean.
     */
    @GET("/user/statistics/external/promotion/total")
    Observable<BaseBean<GetPromotionAllDataBean>> getPromotionAllData();

    /**
     * Takes a HashMap; the payload is a list of GetPromotionUserDataBean.
     */
    @GET("/user/statistics/external/promotion/period")
    Observable<BaseBean<List<GetPromotionUserDataBean>>> getPromotionUserData(@QueryMap HashMap<String, Object> params);

    /**
     * Sends the primitive id as one form field and parses the reply as RedPacketRainAwardBean.
     */
    @FormUrlEncoded
    @POST("/hby/lottery")
    Observable<BaseBean<RedPacketRainAwardBean>> getRedPacketRainAward(@Field("id") int id);

    /**
     * An Object-valued query map whose payload is parsed as ReserveNoticeBean.
     */
    @GET("/reserve/notice")
    Observable<BaseBean<ReserveNoticeBean>> getReserveNotice(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments for ReservePendingRecordBean.
     */
    @GET("/reserve/pendingRecord")
    Observable<BaseBean<ReservePendingRecordBean>> getReservePendingRecord();

    /**
     * Like uploadFile, the path is only a query, so it keeps the base path. A null seoCatname is
     * skipped by Retrofit, which leaves an empty form body.
     */
    @FormUrlEncoded
    @POST("?do=/common/v1/article/rules")
    Observable<BaseBean<RulesBean>> getRules(@Field("seo_catname") String seoCatname);

    /**
     * An Object-valued query map; the payload is WhoHasSeenMeBean.
     */
    @GET("/user/browse")
    Observable<BaseBean<WhoHasSeenMeBean>> getUserBrowse(@QueryMap Map<String, Object> params);

    /**
     * A String query map whose payload is parsed as EarningsCallingRateStatisticsBean.
     */
    @GET("/user/call/count")
    Observable<BaseBean<EarningsCallingRateStatisticsBean>> getUserCallCount(@QueryMap Map<String, String> params);

    /**
     * The payload is a list of MineFensBean.
     */
    @GET("/user/fans")
    Observable<BaseBean<List<MineFensBean>>> getUserFans(@QueryMap Map<String, Object> params);

    /**
     * A GET on /user/follow. The follow method changes the same resource with a form POST.
     */
    @GET("/user/follow")
    Observable<BaseBean<List<MineAttentBean>>> getUserFollow(@QueryMap Map<String, Object> params);

    /**
     * Returns CommentBean, the same type as getChatEvaluation.
     */
    @GET("/user/homeComment")
    Observable<BaseBean<CommentBean>> getUserHomeCommentList(@QueryMap Map<String, Object> params);

    /**
     * A lookup done as a POST with a raw body; the payload is a list of UserIsOnlineBean.
     */
    @POST("/user/isonline")
    Observable<BaseBean<List<UserIsOnlineBean>>> getUserIsOnline(@Body RequestBody rRequestBody);

    /**
     * The version-one month card call takes no arguments and returns MonthCardBean.
     */
    @GET("/user/month/card")
    Observable<BaseBean<MonthCardBean>> getUserMonthCard();

    /**
     * The v2 call adds a String query map and returns MonthCardV2Bean, so its result cannot
     * replace the first version's.
     */
    @GET("/user/month/card/v2")
    Observable<BaseBean<MonthCardV2Bean>> getUserMonthCardV2(@QueryMap Map<String, String> params);

    /**
     * A GET with no arguments for UserNewbieProfitBean.
     */
    @GET("/user/newbie/profit")
    Observable<BaseBean<UserNewbieProfitBean>> getUserNewbieProfit();

    /**
     * A GET with no arguments for UserPromotionHasAwardBean.
     */
    @GET("/promote/dashboard")
    Observable<BaseBean<UserPromotionHasAwardBean>> getUserPromotionHasAward();

    /**
     * Takes a HashMap, like getBloggerPromotionFansClub.
     */
    @GET("/promote/user/list")
    Observable<BaseBean<UserPromotionMyFriendBean>> getUserPromotionMyFriend(@QueryMap HashMap<String, Object> params);

    /**
     * A primitive id appended as a query parameter.
     */
    @GET("/promote/user/detail")
    Observable<BaseBean<UserPromotionMyFriendDetailBean>> getUserPromotionMyFriendDetail(@Query("id") int id);

    /**
     * The payload is a list of UserPromotionRuleBean.
     */
    @GET("/promote/faq/list")
    Observable<BaseBean<List<UserPromotionRuleBean>>> getUserPromotionRule();

    /**
     * A bare Boolean payload, which is null when the data field is absent.
     */
    @GET("/user/push/status")
    Observable<BaseBean<Boolean>> getUserPushStatus(@QueryMap Map<String, Object> params);

    /**
     * A String query map whose payload is parsed as GiftWallBean.
     */
    @GET("/gift_wall/data")
    Observable<BaseBean<GiftWallBean>> giftWallData(@QueryMap Map<String, String> params);

    /**
     * The payload is GiftWallDetailBean.
     */
    @GET("/gift_wall/now/detail")
    Observable<BaseBean<GiftWallDetailBean>> giftWallDetail(@QueryMap Map<String, String> params);

    /**
     * Object-valued query map; the payload is GiftWallRankBean.
     */
    @GET("/gift_wall/prop/rank")
    Observable<BaseBean<GiftWallRankBean>> giftWallRank(@QueryMap Map<String, Object> params);

    /**
     * A form POST with Object values to /goddess/contest/award/collect.
     */
    @FormUrlEncoded
    @POST("/goddess/contest/award/collect")
    Observable<BaseBean<Void>> goddessContestAwardCollect(@FieldMap Map<String, Object> params);

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/goddess/contest/blogger/view")
    Observable<BaseBean<Void>> goddessContestBloggerView(@FieldMap Map<String, Object> params);

    /**
     * Posts to /goddess/contest/vote. goddessGamePoll posts to /goddessContest/takeVote.
     */
    @FormUrlEncoded
    @POST("/goddess/contest/vote")
    Observable<BaseBean<Void>> goddessContestVote(@FieldMap Map<String, Object> params);

    /**
     * A form POST with Object values.
     */
    @FormUrlEncoded
    @POST("/live/activity/join")
    Observable<BaseBean<Void>> joinLiveActivity(@FieldMap Map<String, Object> params);

    /**
     * A form POST of String fields with no payload.
     */
    @FormUrlEncoded
    @POST("/live/activity/like/add")
    Observable<BaseBean<Void>> liveActivityLikeAdd(@FieldMap Map<String, String> params);

    /**
     * The payload is parsed as LiveActivityLotteryBean.
     */
    @FormUrlEncoded
    @POST("/live/activity/lottery")
    Observable<BaseBean<LiveActivityLotteryBean>> liveActivityLottery(@FieldMap Map<String, String> params);

    /**
     * A form POST with a Void payload.
     */
    @FormUrlEncoded
    @POST("/live/activity/winner/confirm")
    Observable<BaseBean<Void>> liveActivityWinnerConfirm(@FieldMap Map<String, String> params);

    /**
     * Same form style as liveActivityWinnerConfirm, on the notify sub-path.
     */
    @FormUrlEncoded
    @POST("/live/activity/winner/notify")
    Observable<BaseBean<Void>> liveActivityWinnerNotify(@FieldMap Map<String, String> params);

    /**
     * A form POST of String fields with no payload.
     */
    @FormUrlEncoded
    @POST("/task/login/prize/pick")
    Observable<BaseBean<Void>> loginPrizePick(@FieldMap Map<String, String> params);

    /**
     * Posts to /task/complete; taskNewbieComplete and taskScoreComplete post to nested sub-paths.
     */
    @FormUrlEncoded
    @POST("/task/complete")
    Observable<BaseBean<Void>> receiveReward(@FieldMap Map<String, String> params);

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/user/homeComment/reply")
    Observable<BaseBean<Void>> replyUserHomeComment(@FieldMap Map<String, Object> params);

    /**
     * A form POST of String fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/reserve/apply")
    Observable<BaseBean<Void>> reserveApply(@FieldMap Map<String, String> params);

    /**
     * Same form style as reserveApply, posted to /reserve/op/calendar.
     */
    @FormUrlEncoded
    @POST("/reserve/op/calendar")
    Observable<BaseBean<Void>> reserveOpCalendar(@FieldMap Map<String, String> params);

    /**
     * A form POST with no payload.
     */
    @FormUrlEncoded
    @POST("/reserve/reply")
    Observable<BaseBean<Void>> reserveReply(@FieldMap Map<String, String> params);

    /**
     * Posts gift-wall form fields to /gift_wall/send/gift, a path different from sendGift's
     * /user/sendGift.
     */
    @FormUrlEncoded
    @POST("/gift_wall/send/gift")
    Observable<BaseBean<Void>> sendGiftWall(@FieldMap Map<String, Object> params);

    /**
     * A form POST of String fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/task/newbie/complete")
    Observable<BaseBean<Void>> taskNewbieComplete(@FieldMap Map<String, String> params);

    /**
     * A form POST under /task/score with no payload.
     */
    @FormUrlEncoded
    @POST("/task/score/complete")
    Observable<BaseBean<Void>> taskScoreComplete(@FieldMap Map<String, String> params);

    /**
     * String form fields with a Void payload.
     */
    @FormUrlEncoded
    @POST("/task/score/getScoreAward")
    Observable<BaseBean<Void>> taskScoreGetScoreAward(@FieldMap Map<String, String> params);

    /**
     * The payload is the nested DailyTaskBean.VipBoxPrizeBean type.
     */
    @FormUrlEncoded
    @POST("/task/vip/box/pick")
    Observable<BaseBean<DailyTaskBean.VipBoxPrizeBean>> taskVipBoxPick(@FieldMap Map<String, String> params);

    /**
     * Has the same String form map and UserBean payload as the other third-party login methods.
     */
    @FormUrlEncoded
    @POST("/auth/thirdLogin/google")
    Observable<BaseBean<UserBean>> thirdLoginGoogle(@FieldMap Map<String, String> params);

    /**
     * The v2 path of the login call above, with identical parameters and payload type.
     */
    @FormUrlEncoded
    @POST("/auth/thirdLogin/v2/google")
    Observable<BaseBean<UserBean>> thirdLoginGoogle2(@FieldMap Map<String, String> params);

    /**
     * Returns a list of MyDressBean. userDressUp writes to /user/dressUp with a raw body.
     */
    @GET("/user/getDress")
    Observable<BaseBean<List<MyDressBean>>> userGetDress();

    /**
     * A form POST with Object values.
     */
    @FormUrlEncoded
    @POST("/user/inbox/click")
    Observable<BaseBean<Void>> userInboxClick(@FieldMap Map<String, Object> params);

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/user/inbox/remove")
    Observable<BaseBean<Void>> userInboxRemove(@FieldMap Map<String, Object> params);

    /**
     * A POST with no parameters and an empty body.
     */
    @POST("/user/lastActive")
    Observable<BaseBean<Void>> userLastActive();

    /**
     * The payload is parsed as UserPromotionBindBean.
     */
    @FormUrlEncoded
    @POST("/user/promotion/bind")
    Observable<BaseBean<UserPromotionBindBean>> userPromotionBind(@FieldMap Map<String, String> params);

    /**
     * Sends two primitive fields, for example type=1&id=42, and neither can be left out.
     */
    @FormUrlEncoded
    @POST("/promote/award/collect")
    Observable<BaseBean<Void>> userPromotionReceiveAward(@Field("type") int type, @Field("id") int id);

    /**
     * A POST with no parameters and an empty body.
     */
    @POST("/promote/task/init")
    Observable<BaseBean<Void>> userPromotionStartPullNewTask();

    /**
     * A String query map; the payload is UserRankAwardBean.
     */
    @GET("/user/rank/award/list")
    Observable<BaseBean<UserRankAwardBean>> userRankAwardList(@QueryMap Map<String, String> params);

    /**
     * Object-valued form fields with no payload.
     */
    @FormUrlEncoded
    @POST("/user/rank/award/pick")
    Observable<BaseBean<Void>> userRankAwardPick(@FieldMap Map<String, Object> params);

    /**
     * The payload is UserStickerListBean.
     */
    @GET("/user/sticker/list")
    Observable<BaseBean<UserStickerListBean>> userStickerList(@QueryMap Map<String, String> params);

    /**
     * The payload is UserStickerPropsBean.
     */
    @GET("/user/sticker/props")
    Observable<BaseBean<UserStickerPropsBean>> userStickerProps(@QueryMap Map<String, String> params);

    /**
     * A form POST with Object values and no payload.
     */
    @FormUrlEncoded
    @POST("/user/vip/award/pick")
    Observable<BaseBean<Void>> userVipAwardPick(@FieldMap Map<String, Object> params);

    /**
     * A POST to /user/white. userWhiteList issues a GET to the same path.
     */
    @FormUrlEncoded
    @POST("/user/white")
    Observable<BaseBean<Void>> userWhite(@FieldMap Map<String, Object> params);

    /**
     * A GET twin of userWhite that parses WhiteListBean.
     */
    @GET("/user/white")
    Observable<BaseBean<WhiteListBean>> userWhiteList(@QueryMap Map<String, String> params);

    /**
     * The payload is a list of ChatBackgroundBean.
     */
    @GET("/chat/background/list")
    Observable<BaseBean<List<ChatBackgroundBean>>> vipBackgroundList(@QueryMap Map<String, String> params);

    /**
     * An Object-valued query map; the payload is WishBottleChatListBean.
     */
    @GET("/wish/bottle/chat/list")
    Observable<BaseBean<WishBottleChatListBean>> wishBottleChatList(@QueryMap Map<String, Object> params);

    /**
     * Each element of images is sent as its own repeated images field, so ["a","b"] becomes
     * images=a&images=b. Null elements are skipped and an empty list adds none. If the map also
     * held an images key, the form would carry both sets of values.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/chat/send")
    Observable<BaseBean<Void>> wishBottleChatSend(@FieldMap Map<String, Object> params, @Field("images") List<String> images);

    /**
     * A form POST with Object values and no payload.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/chat/unlock")
    Observable<BaseBean<Void>> wishBottleChatUnlock(@FieldMap Map<String, Object> params);

    /**
     * Same repeated images field as wishBottleChatSend, but the map is typed to Strings, so other
     * values must be converted first.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/create")
    Observable<BaseBean<Void>> wishBottleCreate(@FieldMap Map<String, String> params, @Field("images") List<String> images);

    /**
     * The payload is WishBottleDetailBean.
     */
    @GET("/wish/bottle/detail")
    Observable<BaseBean<WishBottleDetailBean>> wishBottleDetail(@QueryMap Map<String, Object> params);

    /**
     * A GET with no arguments for WishBottleHomeBean.
     */
    @GET("/wish/bottle/home")
    Observable<BaseBean<WishBottleHomeBean>> wishBottleHome();

    /**
     * An Object-valued query map; the payload is WishBottleListBean.
     */
    @GET("/wish/bottle/list")
    Observable<BaseBean<WishBottleListBean>> wishBottleList(@QueryMap Map<String, Object> params);

    /**
     * The payload is a single WishBottlePickBean.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/pick")
    Observable<BaseBean<WishBottlePickBean>> wishBottlePick(@FieldMap Map<String, String> params);

    /**
     * The batch variant returns a List of WishBottlePickBatchBean instead.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/pick/batch")
    Observable<BaseBean<List<WishBottlePickBatchBean>>> wishBottlePickBatch(@FieldMap Map<String, String> params);

    /**
     * A form POST with Object values to the cancel sub-path.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/pick/cancel")
    Observable<BaseBean<Void>> wishBottlePickCancel(@FieldMap Map<String, Object> params);

    /**
     * The confirm sub-path takes String form fields instead.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/pick/confirm")
    Observable<BaseBean<Void>> wishBottlePickConfirm(@FieldMap Map<String, String> params);

    /**
     * The payload is a List of WishBottlePrizeUsersBean.
     */
    @GET("/wish/bottle/prize/users")
    Observable<BaseBean<List<WishBottlePrizeUsersBean>>> wishBottlePrizeUsers(@QueryMap Map<String, String> params);

    /**
     * A form POST of String fields with no payload.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/remove")
    Observable<BaseBean<Void>> wishBottleRemove(@FieldMap Map<String, String> params);

    /**
     * Same form style as wishBottleRemove, posted to the report sub-path.
     */
    @FormUrlEncoded
    @POST("/wish/bottle/report")
    Observable<BaseBean<Void>> wishBottleReport(@FieldMap Map<String, String> params);
}
