package social;

import android.text.TextUtils;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerDailyTaskListBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.util.GsonUtils;

import apiconfig.ApiProvider;

import eb0.g_2;

import schedulers.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter whose methods each send one request through ApiProvider.getApi() and report the
 * outcome to an optional ResultCallback. A null callback is accepted everywhere, and the result is
 * then dropped with no other signal.
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Receives either the whole BaseBean as it arrived or an ApiException. The success path never
     * inspects the bean, so checking any status it carries is up to the implementer.
     */
    public interface ResultCallback<T> {
        void onSuccess(T bean);

        void onError(ApiException e);
    }

    /**
     * Builds the recharge parameters. Only "amount", "goodstag" and "channel" are always sent;
     * "channel" is put even when null or empty.
     */
    public void rechargeTrade2(float amount, String goodstag, String currency, String eId, String channel, String payWay, String payType, ResultCallback<BaseBean<RechargeTradeBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("goodstag", goodstag);
        params.put("channel", channel);
        // "currency" is sent when channel is empty, or when both payWay and payType are non-empty.
        // Example: channel "x", payWay "a", payType "" sends no currency; channel "" sends it
        // whatever payWay and payType are. Changing this condition changes which requests carry a
        // currency at all.
        if (TextUtils.isEmpty(channel) || (!TextUtils.isEmpty(payWay) && !TextUtils.isEmpty(payType))) {
            params.put("currency", currency);
        }
        // e_id, pay_way and pay_type are left out entirely when null or empty, rather than being
        // sent as blank values.
        if (!TextUtils.isEmpty(eId)) {
            params.put("e_id", eId);
        }
        if (!TextUtils.isEmpty(payWay)) {
            params.put("pay_way", payWay);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("pay_type", payType);
        }
        disposables.b(ApiProvider.getApi()
                .rechargeTrade(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<RechargeTradeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeTradeBean> bean) throws Throwable {
                        // The bean is handed over unchanged; no field of it is read here.
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null throwable reaches no callback, so the caller then gets neither
                        // onSuccess nor onError.
                        if (callback != null && throwable != null) {
                            // An ApiException is passed through as is, keeping its own code.
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Any other failure is wrapped with code 1000 and the original
                                // message, which may be null. Callers therefore cannot tell these
                                // failures apart by code, only by message.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                })
        );
    }

    /**
     * All four values are put as given, including nulls. The confirmation goes under the lowercase
     * key "nextpassword", unlike the camel-case "messageCode", so the keys must not be normalised.
     */
    public void resetPassword(String phone, String messageCode, String password, String nextPassword, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("messageCode", messageCode);
        params.put("password", password);
        params.put("nextpassword", nextPassword);
        disposables.b(ApiProvider.getApi()
                .userResetPwd(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Same mapping as the other methods: ApiException passes through,
                                // and anything else becomes code 1000 with the throwable's
                                // message.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                })
        );
    }

    /**
     * area_code is optional and dropped when null or empty. mobi, code and pwd are always put,
     * even if null.
     */
    public void bindBloggerPhone(String areaCode, String mobi, String code, String pwd, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("area_code", areaCode);
        }
        params.put("mobi", mobi);
        params.put("code", code);
        params.put("pwd", pwd);
        disposables.b(ApiProvider.getApi()
                .bloggerBindphone(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Sends only the id; the server's answer carries no payload (BaseBean<Void>).
     */
    public void removeDoba(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        disposables.b(ApiProvider.getApi()
                .dobaRemove(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Paging by cursor: lastId is the marker to continue after and row is the page size. Both are
     * always sent, zero included, so the first-page value is whatever the server treats as the
     * start.
     */
    public void loadInviteList(int lastId, int row, ResultCallback<BaseBean<List<PromotionBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("row", row);
        disposables.b(ApiProvider.getApi()
                .getInviteList(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<List<PromotionBean>>>() {
                    @Override
                    public void accept(BaseBean<List<PromotionBean>> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Fetches one notice by id. The id is sent as a boxed int, and zero or negative values are not
     * filtered here.
     */
    public void loadNoticeDetail(int id, ResultCallback<BaseBean<InboxPopupContentBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        disposables.b(ApiProvider.getApi()
                .getUserNoticeDetail(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<InboxPopupContentBean>>() {
                    @Override
                    public void accept(BaseBean<InboxPopupContentBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * The reply text goes under "body" and the target under "commentid". A null message is still
     * put into the map.
     */
    public void replyComment(int commentId, String message, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentid", commentId);
        params.put("body", message);
        disposables.b(ApiProvider.getApi()
                .replyUserHomeComment(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Unlike the other methods, this one sends a JSON body rather than a parameter map. The map is
     * serialised with GsonUtils and labelled application/json; charset=utf-8.
     */
    public void riskTest(ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_userid", 1001);
        params.put("other_userid", 1003);
        // The media type must match what userRiskTest expects. Passing the map directly would
        // change the encoding on the wire.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        disposables.b(ApiProvider.getApi()
                .userRiskTest(requestBody)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Claims the award for the task identified by code. A null code is still put as a value.
     */
    public void pickDailyTaskAward(String code, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        disposables.b(ApiProvider.getApi()
                .bloggerDailyTaskAwardPick(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * id and status are always sent as ints. Any status value is passed through unchecked, so its
     * meaning is settled by the server.
     */
    public void setDobaSticky(int id, int status, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        disposables.b(ApiProvider.getApi()
                .dobaSticky(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Takes no parameters. On success the bean wraps a String-to-String map.
     */
    public void loadLangList(ResultCallback<BaseBean<HashMap<String, String>>> callback) {
        disposables.b(ApiProvider.getApi()
                .getLangList()
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<HashMap<String, String>>>() {
                    @Override
                    public void accept(BaseBean<HashMap<String, String>> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * The inbox is paged the same way as loadInviteList, with last_id and row.
     */
    public void loadInbox(int lastId, int row, int subType, final ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("row", row);
        // type is always 9 here, whatever the caller passes. Callers narrow the list only through
        // subType.
        params.put("type", 9);
        params.put("sub_type", subType);
        disposables.b(ApiProvider.getApi()
                .getUserInbox(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<List<NotificationBean>>>() {
                    @Override
                    public void accept(BaseBean<List<NotificationBean>> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Builds a report. act_type, content and type are always sent.
     */
    public void report2(int actType, String content, int linkId, String pics, int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("act_type", actType);
        params.put("content", content);
        // linkId and userId of zero or below count as "none" and are left out. Example: linkId 0
        // and userId 42 send userid=42 and no link_id.
        if (linkId > 0) {
            params.put("link_id", linkId);
        }
        // pics is dropped when null or empty, so an empty string and a missing value look the same
        // to the server.
        if (!TextUtils.isEmpty(pics)) {
            params.put("pics", pics);
        }
        params.put("type", type);
        if (userId > 0) {
            params.put("userid", userId);
        }
        disposables.b(ApiProvider.getApi()
                .report(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * scene and duration are always sent, zero included. Unlike startDefaultCall, a non-positive
     * duration is not dropped.
     */
    public void reportSceneTime(int scene, int duration, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("duration", duration);
        disposables.b(ApiProvider.getApi()
                .userSceneTime(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Deliberately sends an empty map, since bloggerDailyTaskList takes parameters but this
     * request has none to add.
     */
    public void loadDailyTaskList(ResultCallback<BaseBean<BloggerDailyTaskListBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        disposables.b(ApiProvider.getApi()
                .bloggerDailyTaskList(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<BloggerDailyTaskListBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerDailyTaskListBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Same id/status shape as setDobaSticky, sent to the subscribe endpoint. status is passed
     * through unchecked.
     */
    public void subscribeBlogger(int id, int status, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        disposables.b(ApiProvider.getApi()
                .dobaSubscribeBlogger(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Sends the chosen language under "lang". Null is not filtered.
     */
    public void saveLang(String lang, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", lang);
        disposables.b(ApiProvider.getApi()
                .getLangSave(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Takes no parameters. On success the bean wraps a PersonalInfoBean.
     */
    public void loadPersonalInfo(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        disposables.b(ApiProvider.getApi()
                .getUserPerson()
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void accept(BaseBean<PersonalInfoBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * content is always sent. images is dropped when null or empty.
     */
    public void reportAppeal2(String content, String images, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        disposables.b(ApiProvider.getApi()
                .reportAppeal(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * Takes no parameters and has no payload on success. Repeated calls each send a new request;
     * nothing here prevents duplicates.
     */
    public void signIn(ResultCallback<BaseBean<Void>> callback) {
        disposables.b(ApiProvider.getApi()
                .userSignin()
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
                })
        );
    }

    /**
     * type and content are always sent. duration is left out when zero or negative, so passing 0
     * means "no duration" rather than a zero-length one.
     */
    public void startDefaultCall(int type, String content, int duration, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        if (duration > 0) {
            params.put("duration", duration);
        }
        disposables.b(ApiProvider.getApi()
                .bloggerDefaultCall(params)
                .x0(RxSchedulers.f())
                .x0(RxSchedulers.c())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Errors are mapped the same way as everywhere in this class, and
                                // code 1000 marks any failure that was not already an
                                // ApiException.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                })
        );
    }
}
