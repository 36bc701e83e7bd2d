package app.social;

import android.text.TextUtils;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CommentBean;
import com.jallalor.networklib.bean.CompanionListBean;
import com.jallalor.networklib.bean.GetEmoticonsBean;
import com.jallalor.networklib.bean.GetUserRankingHistoryBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.networklib.bean.NoticeMsgCountBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PlayerBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.UserPromotionBindBean;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import apiconfig.ApiProvider;

import functions.Consumer;

import schedulers.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the social, ranking, recharge and promotion requests. Every call runs through
 * RxSchedulers.subscribeOnIo and observeOnMain, adds its subscription to the disposables inherited
 * from BasePresenter, and reports through a ResultCallback. A null callback is allowed: the
 * request still runs and its result is dropped.
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * 请求数据回调
     */
    public interface ResultCallback<T> {
        /**
         * The response bean is passed through untouched. Nothing in this class inspects its
         * contents before calling onSuccess, so callers must check it themselves.
         */
        void onSuccess(T t);

        /**
         * Every failure arrives here as an ApiException. Any other throwable is wrapped with code
         * 1000 and its message, which may be null.
         */
        void onError(ApiException e);
    }

    /**
     * Pages by last_id and row, not by page number. lastId is a long here, while the other last_id
     * pagers in this class take an int.
     */
    public void getUserFollowList(long lastId, int row, int type, ResultCallback<BaseBean<List<MineAttentBean>>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", lastId);
        body.put("row", row);
        body.put("type", type);
        // observeOnMain is applied after subscribeOnIo, so the two consumers below run on the
        // scheduler it sets rather than on the IO one.
        disposables.add(ApiProvider.getApi().getUserFollow(body).compose(RxSchedulers.subscribeOnIo()).compose(RxSchedulers.observeOnMain()).subscribe(
                new Consumer<BaseBean<List<MineAttentBean>>>() {
                    @Override
                    public void accept(BaseBean<List<MineAttentBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // With a null callback the error is swallowed silently, as is a null
                        // throwable.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // All non-API failures share code 1000, so callers cannot tell
                                // them apart by code. The original exception type and stack trace
                                // are not kept.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));

    }

    /**
     * rank_type and date are forwarded as strings unchanged. No format check is made here, so the
     * caller must supply what the server accepts.
     */
    public void getRankingUserHistory(String rank_type, String date, ResultCallback<BaseBean<GetUserRankingHistoryBean>> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("rank_type", rank_type);
        body.put("date", date);
        disposables.add(ApiProvider.getApi().rankingUserHistory(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<GetUserRankingHistoryBean>>() {

                    @Override
                    public void accept(BaseBean<GetUserRankingHistoryBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The phone number and code are sent as given. No emptiness or format check is made before the
     * request.
     */
    public void bindUserPhone(String phone, String code, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The verification code is sent under the key captcha.
        params.put("captcha", code);
        disposables.add(ApiProvider.getApi().userPhoneBind(params).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * Pages by page number, unlike the last_id based lists in this class.
     */
    public void getCompanionList(int page, String sort, ResultCallback<BaseBean<CompanionListBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("page", page);
        body.put("sort", sort);
        // Ordering is always by create_time. Only the direction given in sort comes from the
        // caller.
        body.put("order_by", "create_time");
        disposables.add(ApiProvider.getApi().companionList(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<CompanionListBean>>() {
                    @Override
                    public void accept(BaseBean<CompanionListBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The daily id is sent under the key dailyid, without an underscore, unlike daily_id in
     * getGameLog2 and reportDailyShare.
     */
    public void getEmoticons2(int dailyid, ResultCallback<BaseBean<GetEmoticonsBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("dailyid", dailyid);
        disposables.add(ApiProvider.getApi().getEmoticons(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<GetEmoticonsBean>>() {
                    @Override
                    public void accept(BaseBean<GetEmoticonsBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * eventType is sent under event_type. The popup content arrives as a GiveOutGiftpackBean.
     */
    public void getGiftPopup(int eventType, ResultCallback<BaseBean<GiveOutGiftpackBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event_type", eventType);
        disposables.add(ApiProvider.getApi().getUserGiftPopup(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<GiveOutGiftpackBean>>() {
                    @Override
                    public void accept(BaseBean<GiveOutGiftpackBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The award id is passed as a direct argument, not in a map. Results go through
     * forwardPlainBean and forwardPlainBeanError instead of inline consumers.
     */
    public void receiveGoddessGameAward2(int id, ResultCallback<BaseBean<Void>> callback) {
        disposables.add(ApiProvider.getApi().receiveGoddessGameAward(id).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(bean -> forwardPlainBean(callback, bean), throwable -> forwardPlainBeanError(callback, throwable)));
    }

    /**
     * extend_code is forwarded unchanged. An empty or null code still produces a request.
     */
    public void bindUserPromotion(String extend_code, ResultCallback<BaseBean<UserPromotionBindBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extend_code", extend_code);
        disposables.add(ApiProvider.getApi().userPromotionBind(params).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<UserPromotionBindBean>>() {
                    @Override
                    public void accept(BaseBean<UserPromotionBindBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The daily id and the comment id travel together in one map.
     */
    public void removeDailyComment(int id, int comment_id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("comment_id", comment_id);
        disposables.add(ApiProvider.getApi().dailyCommentRemove(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * Pages by last_id and row within one daily_id.
     */
    public void getGameLog2(int daily_id, int type, int last_id, int row, ResultCallback<BaseBean<List<PlayerBean>>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("daily_id", daily_id);
        // The caller's type argument is sent under the key game_id, not type.
        body.put("game_id", type);
        body.put("last_id", last_id);
        body.put("row", row);
        disposables.add(ApiProvider.getApi().getGameLog(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<List<PlayerBean>>>() {
                    @Override
                    public void accept(BaseBean<List<PlayerBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * Pages by last_id and row for the given userid.
     */
    public void getUserHomeCommentList2(int last_id, int row, int userid, ResultCallback<BaseBean<CommentBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", last_id);
        body.put("row", row);
        body.put("userid", userid);
        disposables.add(ApiProvider.getApi().getUserHomeCommentList(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<CommentBean>>() {
                    @Override
                    public void accept(BaseBean<CommentBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * mark is forwarded unchanged in a string-valued map. An empty or null mark still produces a
     * request.
     */
    public void receiveReward2(String mark, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", mark);
        disposables.add(ApiProvider.getApi().receiveReward(params).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The callback is typed Void rather than BaseBean, so no response body reaches it. Both ids
     * are passed as direct arguments, and results go through forwardNullWithToastResult and
     * forwardErrorResult.
     */
    public void receiveUserPromotionAward(int promotion_id, int award_id, ResultCallback<Void> callback) {
        disposables.add(ApiProvider.getApi().userPromotionReceiveAward(promotion_id, award_id)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(bean -> forwardNullWithToastResult(callback, bean), throwable -> forwardErrorResult(callback, throwable)));
    }

    /**
     * The daily id is sent under daily_id. The response carries no payload beyond the BaseBean
     * wrapper.
     */
    public void reportDailyShare(int daily_id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("daily_id", daily_id);
        disposables.add(ApiProvider.getApi().dailyShareReport(body)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The contest id is wrapped in a map under id, not passed as a direct argument as
     * receiveGoddessGameAward2 does.
     */
    public void getGoddessContestDetail2(int id, ResultCallback<BaseBean<GoddessContestDetailBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        disposables.add(ApiProvider.getApi().getGoddessContestDetail(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<GoddessContestDetailBean>>() {
                    @Override
                    public void accept(BaseBean<GoddessContestDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * Pages by last_id and row. type is forwarded unchanged under the key type.
     */
    public void getUserInbox2(int lastId, int row, int type, ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", lastId);
        body.put("row", row);
        body.put("type", type);
        disposables.add(ApiProvider.getApi().getUserInbox(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<List<NotificationBean>>>() {
                    @Override
                    public void accept(BaseBean<List<NotificationBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The callback receives the RechargeCancelBean carried in the response.
     */
    public void cancelRecharge(String orderSn, ResultCallback<BaseBean<RechargeCancelBean>> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("order_sn", orderSn);
        disposables.add(ApiProvider.getApi().rechargeCancel(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new Consumer<BaseBean<RechargeCancelBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeCancelBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * This has the same Void callback shape as receiveUserPromotionAward, but goes through
     * forwardNull and forwardNullError. The request carries no parameters.
     */
    public void startUserPromotionNewTask(ResultCallback<Void> callback) {
        disposables.add(ApiProvider.getApi().userPromotionStartPullNewTask()
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(bean -> forwardNull(callback, bean), throwable -> forwardNullError(callback, throwable)));
    }


    /**
     * 添加动态
     **/
    public void addDynamic(String text, String pics, String video, String voice, String address, String lat, String lng, List<GameBean> games, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        // text is the one field put without a guard, so it is included even when null or empty.
        body.put("text", text);
        // Optional media fields are left out of the map when null or empty, since
        // TextUtils.isEmpty covers both. The server never sees an empty pics, video or voice key.
        if (!TextUtils.isEmpty(pics)) {
            body.put("pics", pics);
        }
        if (!TextUtils.isEmpty(video)) {
            body.put("video", video);
        }
        if (!TextUtils.isEmpty(voice)) {
            body.put("voice", voice);
        }
        // Latitude and longitude are sent only together with a non-empty address. Without an
        // address, any lat and lng passed in are dropped.
        if (!TextUtils.isEmpty(address)) {
            body.put("address", address);
            // Coordinates go out as numbers converted by TypeConversionUtil.stringToFloat, not as
            // the strings the caller supplies.
            body.put("lat", TypeConversionUtil.stringToFloat(lat));
            body.put("lng", TypeConversionUtil.stringToFloat(lng));
        }
        // The game list is attached only when it has at least one entry. A null list and an empty
        // list both omit the game key.
        if (games != null && games.size() > 0) {
            body.put("game", games);
        }
        // This endpoint takes a JSON request body serialized with GsonUtils. The other calls here
        // pass their map straight to the API method instead.
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(parse, GsonUtils.toJson(body));
        disposables.add(ApiProvider.getApi().addDynamic2(requestBody)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * 默认消息
     */
    public void getDefaultMsg(ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>> callback) {
        // The request takes no parameters. The default message list comes back inside the
        // BaseBean.
        disposables.add(ApiProvider.getApi().defaultMsg().compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(new Consumer<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DefaultMsgBean.DataBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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
     * The request shape and response type match getGoddessContestDetail2, but this call goes to
     * the history endpoint.
     */
    public void getGoddessContestHistoryDetail2(int id, ResultCallback<BaseBean<GoddessContestDetailBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        disposables.add(ApiProvider.getApi().getGoddessContestHistoryDetail(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<GoddessContestDetailBean>>() {
                    @Override
                    public void accept(BaseBean<GoddessContestDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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

    public void getUserInboxUnread2(int noticeLastid, ResultCallback<BaseBean<NoticeMsgCountBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        // The key is the camel-case noticeLastid, unlike the snake-case keys of the other
        // requests.
        body.put("noticeLastid", noticeLastid);
        disposables.add(ApiProvider.getApi().getUserInboxUnread(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(new Consumer<BaseBean<NoticeMsgCountBean>>() {
                    @Override
                    public void accept(BaseBean<NoticeMsgCountBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
                    }
                }, new Consumer<Throwable>() {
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

    public void checkRecharge(String orderSn, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> body = new HashMap<>();
        // The order number is sent as sn here, while cancelRecharge sends it as order_sn. Each key
        // must match its own endpoint.
        body.put("sn", orderSn);
        // Success is handed to forwardResponse, while errors still use the inline ApiException
        // mapping shared by the other calls.
        disposables.add(ApiProvider.getApi().rechargeCheck(body).compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(bean -> forwardResponse(callback, bean), new Consumer<Throwable>() {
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
