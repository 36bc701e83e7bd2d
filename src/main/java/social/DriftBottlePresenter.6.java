package social;

import android.text.TextUtils;
import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.bean.BloggerScoreProfitBean;
import com.jallalor.networklib.bean.GetRankingListBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.RechargeRecordBean;
import com.jallalor.networklib.bean.SystemCategoryBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.bean.WishBottleDetailBean;
import com.jallalor.networklib.bean.WishBottleHomeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.BloggerFeeBean;
import com.jallalor.yyhj_lib.model.BloggerFeeV2Bean;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Request methods for blogger, contest, wish bottle, task and account endpoints.
// Each request forwards its result or error to the given callback.
public class DriftBottlePresenter extends BasePresenter {
    /**
     * Implementations receive the whole BaseBean on success, not its unwrapped content. On failure
     * they always get an ApiException, because every handler in this class converts other
     * throwables first.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(ApiException e);
    }

    /**
     * 获取主播榜单
     *
     * @param page     页码
     * @param callback 结果回调
     */
    public void getBloggerRankList(int page, ResultCallback<BaseBean<BloggerRankBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // page is sent as given, with no lower bound check on this side.
        params.put("page", page);
        disposables.add(ApiProvider.getApi()
                .bloggerRankList(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<BloggerRankBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerRankBean> rankBean) throws Throwable {
                        // A null callback is allowed, and the result is then discarded. This check
                        // is repeated in every inline handler in this class.
                        if (callback != null) {
                            callback.onSuccess(rankBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null callback or a null throwable drops the error silently, so a
                        // caller that passes null never learns the request failed.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Errors that are not ApiException are wrapped with code 1000 and
                                // the throwable's message, which may be null. onError therefore
                                // always receives an ApiException. An ApiException from the
                                // request is passed through unchanged, keeping its own code.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 获取背包道具
     *
     * @param rongyunid 融云id
     * @param model     模型
     * @param chatType  聊天类型
     * @param callback  结果回调
     */
    public void getBackpackModelItem(String rongyunid, int model, int chatType, ResultCallback<BaseBean<ConsumableItemBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // rongyunid is put without an emptiness check.
        params.put("rongyunid", rongyunid);
        params.put("model", model);
        // The server key is "chat_type" while the parameter is chatType. Only the map key decides
        // what is sent.
        params.put("chat_type", chatType);
        disposables.add(ApiProvider.getApi()
                .getBackPackToModel(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<ConsumableItemBean>>() {
                    @Override
                    public void accept(BaseBean<ConsumableItemBean> giftBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(giftBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Same mapping as everywhere in this class: ApiException passes through,
                        // and anything else becomes code 1000 with the original message.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 随机获取主播
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 结果回调
     */
    public void getRandomBloggers(int page, int pageSize, ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The key is "page_size" although the parameter is pageSize. Neither page nor pageSize is
        // range-checked here.
        params.put("page_size", pageSize);
        disposables.add(ApiProvider.getApi()
                .getRandomBlogger(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> userBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Non-ApiException failures are reported as code 1000, as in the other
                        // requests.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 查看女神比赛主播
     *
     * @param contest_id 比赛id
     * @param blogger_id 主播id
     * @param callback   结果回调
     */
    public void viewGoddessContestBlogger(int contest_id, int blogger_id, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        // Both ids go under snake_case keys matching the parameter names.
        params.put("contest_id", contest_id);
        params.put("blogger_id", blogger_id);
        disposables.add(ApiProvider.getApi()
                .goddessContestBloggerView(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 获取系统分类
     *
     * @param belong   所属类型
     * @param callback 结果回调
     */
    public void getSystemCategories(int belong,ResultCallback<BaseBean<List<SystemCategoryBean>>> callback) {
        Map<String, Object> params = new HashMap<>();
        // belong is sent as given.
        params.put("belong", belong);
        disposables.add(ApiProvider.getApi()
                .systemCategoryList(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<List<SystemCategoryBean>>>() {
                    @Override
                    public void accept(BaseBean<List<SystemCategoryBean>> systemCategoryBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(systemCategoryBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 发布心愿瓶
     *
     * @param text     内容
     * @param pics     图片
     * @param audio    音频
     * @param callback 结果回调
     */
    public void createWishBottle(String text,List<String> pics,String audio, ResultCallback<BaseBean<Void>> callback) {
        // This map is typed String to String, unlike most requests here, because every value it
        // holds is text.
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "". In either case the key is left out
        // rather than sent empty.
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        // Same rule as text: a null or empty audio value omits the key entirely.
        if (!TextUtils.isEmpty(audio)) {
            params.put("audio", audio);
        }
        // pics is passed beside the map rather than inside it, and it is not checked for null or
        // empty here. A bottle with no text and no audio sends an empty map plus pics.
        disposables.add(ApiProvider.getApi()
                .wishBottleCreate(params,pics)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Failure here means the bottle was not confirmed created.
                        // Non-ApiException errors still arrive as code 1000.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 主播充值推送
     *
     * @param user_id  用户ID
     * @param e_id     充值项ID
     * @param callback 结果回调
     */
    public void pushBloggerRecharge(int user_id,String e_id, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // e_id is a String while user_id is an int. Both are put into the same Object-valued map.
        params.put("e_id", e_id);
        disposables.add(ApiProvider.getApi()
                .bloggerRechargePush(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 获取与主播的连接状态
     *
     * @param blogger_id 主播id
     * @param callback   结果回调
     */
    public void getBloggerConnectStatus(int blogger_id, ResultCallback<BaseBean<BloggerConnectStatusBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // blogger_id is sent as given.
        params.put("blogger_id", blogger_id);
        disposables.add(ApiProvider.getApi()
                .getBloggerConnectStatus(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<BloggerConnectStatusBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerConnectStatusBean> statusBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(statusBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 女神比赛投票
     *
     * @param type       投票分类
     * @param contest_id 比赛id
     * @param blogger_id 主播id
     * @param diamond    钻石数量
     * @param callback   结果回调
     */
    public void voteGoddessContest(int type, int contest_id, int blogger_id, int diamond, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        // All four values are ints, with no check on diamond or type here.
        params.put("type", type);
        params.put("contest_id", contest_id);
        params.put("blogger_id", blogger_id);
        params.put("diamond", diamond);
        disposables.add(ApiProvider.getApi()
                .goddessContestVote(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 系统公告
     *
     * @param callback 结果回调
     */
    public void getSystemNotices( ResultCallback<BaseBean<SystemNoticeBean>> callback) {
        // The request takes a map even though no parameters are set, so an empty map is passed.
        Map<String, String> params = new HashMap<>();
        disposables.add(ApiProvider.getApi()
                .systemNoticeList(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<SystemNoticeBean>>() {
                    @Override
                    public void accept(BaseBean<SystemNoticeBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 心愿瓶详情
     *
     * @param id       心愿瓶id
     * @param callback 结果回调
     */
    public void getWishBottleDetail(int id, ResultCallback<BaseBean<WishBottleDetailBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // id is sent as given.
        params.put("id", id);
        disposables.add(ApiProvider.getApi()
                .wishBottleDetail(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<WishBottleDetailBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleDetailBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 随机获取用户
     *
     * @param callback 结果回调
     */
    public void getRandomUser2(ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        // This request takes no parameters, so no map is built.
        disposables.add(ApiProvider.getApi()
                .getRandomUser()
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> userBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 上送主播与用户的互动行为
     * 每个大于 -1 的参数设置 action 与 args，后面的覆盖前面的
     *
     * @param blogger_id      主播ID
     * @param action_like     like 行为参数
     * @param action_follow   follow 行为参数
     * @param action_chat     chat 行为参数
     * @param action_ignore   ignore 行为参数
     * @param action_duration duration 行为参数
     * @param action_return   return 行为参数
     * @param callback        结果回调
     */
    public void reportBloggerRecommendAction(int blogger_id,
                                             int action_like,
                                             int action_follow,
                                             int action_chat,
                                             int action_ignore,
                                             long action_duration,
                                             int action_return,
                                             ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        // blogger_id is always sent. If every action argument is -1, neither "action" nor "args"
        // is put, and the request carries blogger_id alone.
        params.put("blogger_id", blogger_id);

        // Each action below that is greater than -1 writes the same "action" and "args" keys, so a
        // later one replaces an earlier one and only the last qualifying action is sent. For
        // example, action_like = 1, action_chat = 0 and the rest -1 sends action = "chat", args =
        // "0". Zero counts as set, so pass -1 to leave an action out.
        if (action_like > -1) {
            params.put("action", "like");
            // args always goes out as a string, built by concatenation. For example, 3 becomes
            // "3".
            params.put("args", "" + action_like);
        }

        if (action_follow > -1) {
            params.put("action", "follow");
            params.put("args", "" + action_follow);
        }

        if (action_chat > -1) {
            params.put("action", "chat");
            params.put("args", "" + action_chat);
        }

        if (action_ignore > -1) {
            params.put("action", "ignore");
            params.put("args", "" + action_ignore);
        }

        // action_duration is a long, so large values pass through without int overflow. For
        // example, 90000000000L becomes args = "90000000000". It takes precedence over like,
        // follow, chat and ignore, but return still overrides it.
        if (action_duration > -1) {
            params.put("action", "duration");
            params.put("args", "" + action_duration);
        }

        // Checked last, so a return value above -1 always wins over every other action in the same
        // call.
        if (action_return > -1) {
            params.put("action", "return");
            params.put("args", "" + action_return);
        }


        disposables.add(ApiProvider.getApi()
                .bloggerRecommendActionReport(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> actionReportBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(actionReportBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A failed report reaches the callback as an ApiException. Other
                        // throwables get code 1000.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 获取主播费用
     *
     * @param callback     结果回调
     */
    public void getBloggerFee2(ResultCallback<BaseBean<BloggerFeeBean>> callback) {
        // This request takes no parameters, so no map is built.
        disposables.add(ApiProvider.getApi()
                .getBloggerFee()
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<BloggerFeeBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerFeeBean> userBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 用户的榜单信息
     *
     *  @param rank_id 榜单 id
     *  @param callback     结果回调
     */
    public void getRankingListInfo2(int rank_id, ResultCallback<BaseBean<GetRankingListBean>> callback){
        // rank_id is passed to the API directly instead of in a params map. Success and error go
        // through forwardBean and forwardBeanError rather than the inline null checks and code
        // 1000 mapping used by the other methods.
        disposables.add(ApiProvider.getApi()
                .getRankingListInfo(rank_id)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(bean -> forwardBean(callback,bean),error -> forwardBeanError(callback,error)));
    }


    /**
     * 女神游戏投票
     *
     * @param bloggerid     主播ID
     * @param type          投票分类
     * @param diamond       投票钻石数
     * @param callback     结果回调
     */
    public void playGoddessGamePoll(int bloggerid,
                                    int type,
                                    int diamond,
                                    ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        // The key here is "bloggerid" with no underscore, while voteGoddessContest uses
        // "blogger_id". Each key has to keep its exact spelling, so the two methods must not be
        // made to match.
        params.put("bloggerid", bloggerid);
        params.put("diamond", diamond);
        params.put("type", type);
        // Unlike getRankingListInfo2, this request forwards through forwardBeanResult and
        // forwardBeanResultError. Keep the pair that matches this method if the handlers are
        // changed.
        disposables.add(ApiProvider.getApi()
                .goddessGamePoll(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(bean -> forwardBeanResult(callback,bean),error -> forwardBeanResultError(callback,error)));
    }

    /**
     * 完成新手任务
     *
     * @param mark      任务标识
     * @param callback  结果回调
     */
    public void completeNewbieTask(String mark, ResultCallback<BaseBean<Void>> callback) {
        Map<String, String> params = new HashMap<>();
        // mark is put without an emptiness check, so a null or empty mark is still sent under the
        // "mark" key.
        params.put("mark", mark);
        disposables.add(ApiProvider.getApi()
                .taskNewbieComplete(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Same error mapping as the other requests: code 1000 for anything that is
                        // not an ApiException.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 心愿瓶首页
     *
     * @param callback 结果回调
     */
    public void getWishBottleHome(ResultCallback<BaseBean<WishBottleHomeBean>> callback) {
        // This request takes no parameters, so no map is built.
        disposables.add(ApiProvider.getApi()
                .wishBottleHome()
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<WishBottleHomeBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleHomeBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 获取主播积分收益
     *
     * @param callback  结果回调
     */
    public void getBloggerScoreProfit(ResultCallback<BaseBean<BloggerScoreProfitBean>> callback) {
        // This request takes no parameters, so no map is built.
        disposables.add(ApiProvider.getApi()
                .bloggerScoreProfit()
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<BloggerScoreProfitBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerScoreProfitBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 获取主播费用v2
     *
     * @param callback     结果回调
     */
    public void getBloggerFeeV22(ResultCallback<BaseBean<BloggerFeeV2Bean>> callback) {
        // This request takes no parameters and returns BloggerFeeV2Bean rather than the
        // BloggerFeeBean from getBloggerFee2.
        disposables.add(ApiProvider.getApi()
                .getBloggerFeeV2()
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<BloggerFeeV2Bean>>() {
                    @Override
                    public void accept(BaseBean<BloggerFeeV2Bean> userBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 充值记录
     *
     * @param last_id 最后一条记录id
     * @param row 行数
     * @param start 开始日期
     * @param end 结束日期
     * @param callback  结果回调
     */
    public void getRechargeRecords(int last_id,int row,String start,String end, ResultCallback<BaseBean<RechargeRecordBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // last_id and row are sent as given, with no range check on this side.
        params.put("last_id", last_id);
        params.put("row", row);
        // start and end are put exactly as given, null included, with no emptiness check like the
        // one in createWishBottle.
        params.put("start", start);
        params.put("end", end);
        disposables.add(ApiProvider.getApi()
                .getRechargeRecord(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<RechargeRecordBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeRecordBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }


    /**
     * 初始化性别和国家.
     *
     * @param sex  性别
     * @param country  国家
     * @param chat_lang   聊天语种
     * @param callback  结果回调
     */
    public void initSexCountry2(int sex, String country,String chat_lang,ResultCallback<BaseBean<Void>> callback) {
        // country and chat_lang are put as given, even when null or empty.
        Map<String, Object> params = new HashMap<>();
        params.put("sex", sex);
        params.put("country", country);
        params.put("chat_lang", chat_lang);
        disposables.add(ApiProvider.getApi()
                .initSexCountry(params)
                .x0(RxSchedulers.ioScheduler())
                .x0(RxSchedulers.mainScheduler())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }
}
