package social;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DobaLabelBean;
import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.networklib.bean.DyDetailBean;
import com.jallalor.networklib.bean.DyListBean;
import com.jallalor.networklib.bean.KnowyouBean;
import com.jallalor.networklib.bean.OnlineBloggerCountBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.PushSettingBean;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import apiconfig.ApiProvider;

import eb0.g_2;

import rxutil.RxSchedulers;

import java.util.HashMap;
import java.util.List;

// Request methods for the blogger, user, dynamic, gift and VIP features of the
// presenter, each of which sends a request and passes the result or error to a callback.
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Receives one request's outcome. The handlers below call onSuccess with the response bean as
     * received, or onError with an ApiException. If the callback passed in is null, the outcome is
     * dropped.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);
        void onError(ApiException e);
    }

    /**
     * Fetches the push settings with no parameters. The bean goes to the caller unchanged, and
     * nothing inside it is checked here.
     */
    public void getPushSettings(final ResultCallback<BaseBean<PushSettingBean>> callback) {
        disposables.b(ApiProvider.getApi().getUserPushList().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<PushSettingBean>>() {
            @Override
            public void accept(BaseBean<PushSettingBean> bean) throws Throwable {
                // A null callback is allowed. The result is then discarded instead of causing a
                // NullPointerException inside the handler.
                if (callback != null) callback.onSuccess(bean);
            }
        }, new g_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A null throwable is ignored, so the caller hears nothing for that failure.
                if (callback != null && throwable != null) {
                    // An ApiException passes through as is and keeps its own code. Any other
                    // Throwable is wrapped with code 1000, so callers cannot tell different
                    // non-API failures apart by code.
                    if (throwable instanceof ApiException) {
                        callback.onError((ApiException) throwable);
                    } else {
                        // getMessage() may return null, for example a NullPointerException with no
                        // detail message. The wrapped ApiException then carries a null message.
                        callback.onError(new ApiException(1000, throwable.getMessage()));
                    }
                }
            }
        }));
    }

    /**
     * Fetches the risk label config with no parameters. Success and error are handled the same way
     * as in getPushSettings.
     */
    public void getRiskLabels(final ResultCallback<BaseBean<List<DobaLabelBean>>> callback) {
        disposables.b(ApiProvider.getApi().riskLabelConf().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<List<DobaLabelBean>>>() {
            @Override
            public void accept(BaseBean<List<DobaLabelBean>> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Sends a behaviour report with no parameters. The response carries no payload (Void), so
     * success only signals that the request completed.
     */
    public void reportUserBehavior(final ResultCallback<BaseBean<Void>> callback) {
        disposables.b(ApiProvider.getApi().userVehaviorLogin().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
            @Override
            public void accept(BaseBean<Void> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Fetches the newbie task list with no parameters. The list inside the bean is passed on as
     * sent, without filtering.
     */
    public void getNewbieTasks(final ResultCallback<BaseBean<List<TaskBean>>> callback) {
        disposables.b(ApiProvider.getApi().getNewbieTaskList().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<List<TaskBean>>>() {
            @Override
            public void accept(BaseBean<List<TaskBean>> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Sends the join code under the key "code". A null code is kept as a null map value, because
     * HashMap accepts null values.
     */
    public void joinBloggerStudio(String code, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> joinCodeRequest = new HashMap<>();
        joinCodeRequest.put("code", code);
        disposables.b(ApiProvider.getApi().bloggerJoinStudio(joinCodeRequest).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
            @Override
            public void accept(BaseBean<Void> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Sends the id as a String under the key "id". This map is typed String to String, unlike the
     * Object maps used by most other requests.
     */
    public void getDyBloggerPrice(String id, final ResultCallback<BaseBean<DyBloggerGetPriceBean>> callback) {
        HashMap<String, String> dyPriceRequest = new HashMap<>();
        dyPriceRequest.put("id", id);
        disposables.b(ApiProvider.getApi().dyBloggerGetPrice(dyPriceRequest).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<DyBloggerGetPriceBean>>() {
            @Override
            public void accept(BaseBean<DyBloggerGetPriceBean> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * All five keys are always sent. The prices go through as the given strings, with no parsing
     * or range check here. A null price stays in the map as a null value, not an omitted key.
     */
    public void setDyBloggerPrice(int status, String weekPrice, String monthPrice, String quarterPrice, String yearPrice, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> dyPriceSetRequest = new HashMap<>();
        // status is boxed to Integer in the Object map, so it is sent as a number while the prices
        // are sent as strings.
        dyPriceSetRequest.put("status", status);
        dyPriceSetRequest.put("week_price", weekPrice);
        dyPriceSetRequest.put("month_price", monthPrice);
        dyPriceSetRequest.put("quarter_price", quarterPrice);
        dyPriceSetRequest.put("year_price", yearPrice);
        disposables.b(ApiProvider.getApi().dyBloggerPrice(dyPriceSetRequest).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
            @Override
            public void accept(BaseBean<Void> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Fetches the online blogger count with no parameters. Success and error are handled the same
     * way as in getPushSettings.
     */
    public void getOnlineBloggerCount2(final ResultCallback<BaseBean<OnlineBloggerCountBean>> callback) {
        disposables.b(ApiProvider.getApi().getOnlineBloggerCount().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<OnlineBloggerCountBean>>() {
            @Override
            public void accept(BaseBean<OnlineBloggerCountBean> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Note the lowercase key "rongyunid", which differs from the camel-case parameter name. The
     * same key is used by sendEmoticons2 and sendGift3.
     */
    public void getUserPushStatus2(String rongyunId, final ResultCallback<BaseBean<Boolean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rongyunid", rongyunId);
        disposables.b(ApiProvider.getApi().getUserPushStatus(params).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Boolean>>() {
            @Override
            public void accept(BaseBean<Boolean> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Sends the raw input text under "input" and the int under "data_type". Empty input is not
     * blocked here.
     */
    public void searchAccount2(String input, int dataType, final ResultCallback<BaseBean<SearchBookBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        params.put("data_type", dataType);
        disposables.b(ApiProvider.getApi().searchAccount(params).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<SearchBookBean>>() {
                    @Override
                    public void accept(BaseBean<SearchBookBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The award id goes under the plain key "id", the same key the dynamic and leave-message
     * requests use for their own ids.
     */
    public void pickUserVipAward(int awardId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", awardId);
        disposables.b(ApiProvider.getApi().userVipAwardPick(params).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
            @Override
            public void accept(BaseBean<Void> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Sends dyId under "id", the same payload shape checkBloggerLeaveMsg uses. Only the endpoint
     * differs.
     */
    public void chargeBloggerLeaveMsg(int dyId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", dyId);
        disposables.b(ApiProvider.getApi().bloggerLeaveMsgCharge(params).x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Requests one dynamic's detail. dyId is sent under "id" as an Integer with no range check, so
     * 0 or negative values go through as given.
     */
    public void getDyDetail(int dyId, final ResultCallback<BaseBean<DyDetailBean>> callback) {
        HashMap<String, Object> dyDetailRequest = new HashMap<>();
        dyDetailRequest.put("id", dyId);
        disposables.b(ApiProvider.getApi().dyDetail(dyDetailRequest).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<DyDetailBean>>() {
                    @Override
                    public void accept(BaseBean<DyDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Fetches an STS credential entity with no parameters. The bean is passed on untouched, so any
     * expiry handling is left to the caller.
     */
    public void getOssToken2(final ResultCallback<BaseBean<STSEntity>> callback) {
        disposables.b(ApiProvider.getApi().getOssToken().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<STSEntity>>() {
            @Override
            public void accept(BaseBean<STSEntity> bean) throws Throwable {
                if (callback != null) callback.onSuccess(bean);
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
     * Fetches a random nickname with no parameters. The String inside the bean is passed on as
     * sent.
     */
    public void getRandomNickname(final ResultCallback<BaseBean<String>> callback) {
        disposables.b(ApiProvider.getApi().getUserRandomNickname().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Which target key is sent depends on type. When type is 0, only dyId is used and sessionId is
     * ignored. For any other type, only sessionId is used and dyId is ignored.
     */
    public void sendEmoticons2(int dyId, int stickerId, String sessionId, int type, int id, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Example: type 0, dyId 42, stickerId 7, id 0 sends {dailyid=42, propid=7, type=0}. Type 1
        // with sessionId "s" and id 5 sends {rongyunid="s", propid=7, type=1, backpackid=5}.
        if (type == 0) {
            params.put("dailyid", dyId);
        } else {
            // Any non-zero type, including negative values, takes this branch. A null sessionId is
            // then sent as a null value.
            params.put("rongyunid", sessionId);
        }
        params.put("propid", stickerId);
        params.put("type", type);
        // backpackid is omitted entirely when id is 0 or negative, rather than being sent as 0.
        // Keep this guard if callers pass 0 to mean "not from the backpack".
        if (id > 0) {
            params.put("backpackid", id);
        }
        disposables.b(ApiProvider.getApi().sendEmoticons(params).x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Fetches the VIP detail with no parameters. Success and error are handled the same way as in
     * getPushSettings.
     */
    public void getUserVipDetail(final ResultCallback<BaseBean<UserVipDetailBean>> callback) {
        disposables.b(ApiProvider.getApi().userVipDetail().x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<UserVipDetailBean>>() {
                    @Override
                    public void accept(BaseBean<UserVipDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Same payload as chargeBloggerLeaveMsg ({id=dyId}), sent to the check endpoint instead of the
     * charge endpoint.
     */
    public void checkBloggerLeaveMsg(int dyId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", dyId);
        disposables.b(ApiProvider.getApi().bloggerLeaveMsgCheck(params).x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * page is sent exactly as given. No lower bound is applied, so 0 or a negative page reaches
     * the server unchanged.
     */
    public void getDyList(int page, final ResultCallback<BaseBean<DyListBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        disposables.b(ApiProvider.getApi().dyList(params).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<DyListBean>>() {
                    @Override
                    public void accept(BaseBean<DyListBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Builds the personal dynamic list query. All six keys are always present, and the server key
     * names differ from the parameter names (userId goes to "u_id", source goes to "from").
     */
    public void getPersonalDynamicList2(int lastId, String latString, String lngString, int row,
                                        int userId, int source, final ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        // lat and lng arrive as strings and are converted to float here, so the server receives
        // numbers rather than the original text.
        params.put("lat", TypeConversionUtil.stringToFloat(latString));
        params.put("lng", TypeConversionUtil.stringToFloat(lngString));
        // row is sent as given, with no clamp applied here.
        params.put("row", row);
        params.put("u_id", userId);
        params.put("from", source);
        disposables.b(ApiProvider.getApi().getPersonalDynamicList(params).x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<List<SquareDynamicBean>>>() {
                    @Override
                    public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * minId is sent under "last_id", the same key the personal dynamic list uses for lastId, not
     * under a "min_id" key.
     */
    public void getUserRecognizeList2(int minId, int row, final ResultCallback<BaseBean<List<KnowyouBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", minId);
        params.put("row", row);
        disposables.b(ApiProvider.getApi().getUserRecognizeList(params).x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer()).k6(new g_2<BaseBean<List<KnowyouBean>>>() {
                    @Override
                    public void accept(BaseBean<List<KnowyouBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Unlike sendEmoticons2, this always sends "rongyunid" and has no type or dailyid key. A null
     * sessionId is kept as a null value.
     */
    public void sendGift3(int giftId, String sessionId, int id, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("propid", giftId);
        params.put("rongyunid", sessionId);
        // As in sendEmoticons2, backpackid is added only for a positive id. With 0 or a negative
        // id the key is left out.
        if (id > 0) {
            params.put("backpackid", id);
        }
        disposables.b(ApiProvider.getApi().sendGift(params).x0(RxSchedulers.ioTransformer()).x0(RxSchedulers.mainTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
