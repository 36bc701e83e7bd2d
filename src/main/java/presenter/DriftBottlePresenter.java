/*
 * Sends server requests through the Api returned by ApiProvider.getApi() and reports each outcome
 * to a caller-supplied ResultCallback. Every instance method builds its request parameters and
 * passes the resulting Observable through RxSchedulers.applySchedulers() and then
 * RxSchedulers.handleResult(). It then subscribes with one success consumer and one error
 * consumer, and adds the returned Disposable to the disposables container inherited from
 * BasePresenter. The static helpers are the consumer logic in reusable form: success forwarders
 * pass the whole BaseBean, a null, or getData() cast to a specific bean, and error forwarders pass
 * an ApiException through or wrap any other Throwable. getFansClub and getFansDetail call those
 * helpers from lambdas, while the other request methods inline the same logic in anonymous
 * Consumer classes.
 */
package presenter;

import io.reactivex.rxjava3.core.Observable;
import android.text.TextUtils;
import apiconfig.ApiProvider;
import apiconfig.AppConfig;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GetDiamondConsumeRecordBean;
import com.jallalor.networklib.bean.GetPromotionAllDataBean;
import com.jallalor.networklib.bean.IntimacyDetailBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.RulesBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.bean.UserPromotionHasAwardBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.networklib.bean.WeekendScoreRankDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import app.social.AppApiRepository.ResultCallback;
import com.jallalor.yyhj_lib.model.ReservePendingRecordBean;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.reactivex.rxjava3.functions.Consumer;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

public class DriftBottlePresenter extends BasePresenter{
    public boolean loading = false;

    /**
     * Reports success with a null payload instead of the bean, then shows the bean's message as a
     * toast. Both steps happen only when callback is non-null, and the toast comes after
     * onSuccess. A null baseBean throws a NullPointerException at getMsg() after the callback has
     * already been told of success.
     */
    public static void forwardNullWithToast(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(null);
            WKToast.show(baseBean.getMsg());
        }
    }

    /**
     * Central error mapping: an ApiException goes to onError unchanged, and any other Throwable is
     * wrapped in a new ApiException with code 1000 and the original message, so the callback only
     * ever receives ApiException from here. A null callback or a null throwable is ignored without
     * any report.
     */
    public static void forwardError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Empty body: the result is dropped and no callback is notified.
     */
    public static void ignoreBaseResult(BaseBean baseBean) throws Throwable {
    }

    /**
     * Wrapping in a new Exception prints a trace of this call site, followed by the original trace
     * in its Caused by section. A null throwable still prints, just without a cause.
     */
    public static void printThrowable(Throwable throwable) throws Throwable {
        new Exception(throwable).printStackTrace();
    }

    // Pads the list with null entries until its size is a multiple of 6.
    public static BaseBean padFriendList(BaseBean data) throws Throwable {
        // Used by getFansClub inside map, so the padded BaseBean is what reaches the success
        // consumer. Nulls are appended to the list returned by getList, and the same BaseBean
        // object is returned, so anything iterating the list sees null items at the end. If
        // getData() is not a UserPromotionMyFriendBean, the cast throws inside map.
        List<UserPromotionMyFriendBean.ListBean> list = ((UserPromotionMyFriendBean) data.getData()).getList();
        if (list != null) {
            // Example: 13 entries get 5 nulls appended, giving 18. 12 entries and an empty list
            // are left untouched because their remainder is already 0, so at most 5 nulls are ever
            // added.
            while (list.size() % 6 != 0) {
                list.add(null);
            }
        }
        return data;
    }

    /**
     * Success consumer for getFansClub. The callback receives the UserPromotionMyFriendBean
     * itself, with its padded list, rather than the BaseBean envelope. A null payload is forwarded
     * as null, since casting null always succeeds.
     */
    public static void forwardFriendList(ResultCallback callback, BaseBean model) throws Throwable {
        if (callback != null) {
            callback.onSuccess((UserPromotionMyFriendBean) model.getData());
        }
    }

    /**
     * Error consumer for getFansClub, using the same mapping as forwardError: ApiException is
     * passed as is, and anything else is wrapped with code 1000.
     */
    public static void forwardFriendListError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Success consumer for getFansDetail: the callback gets the payload cast to
     * UserPromotionMyFriendDetailBean, not the envelope. A payload of another type throws
     * ClassCastException here.
     */
    public static void forwardFriendDetail(ResultCallback callback, BaseBean data) throws Throwable {
        if (callback != null) {
            callback.onSuccess((UserPromotionMyFriendDetailBean) data.getData());
        }
    }

    /**
     * Error consumer for getFansDetail, with the same ApiException mapping and null checks as
     * forwardError.
     */
    public static void forwardFriendDetailError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Unwraps the payload and casts it to GetDiamondConsumeRecordBean before forwarding. A null
     * payload reaches the callback as null.
     */
    public static void forwardDiamondRecord(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess((GetDiamondConsumeRecordBean) baseBean.getData());
        }
    }

    /**
     * Same mapping as forwardError, used as the diamond-record counterpart of
     * forwardDiamondRecord.
     */
    public static void forwardDiamondRecordError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Forwards the entire BaseBean rather than getData(), so the callback can still read both
     * getMsg() and the payload.
     */
    public static void forwardBaseBean(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    /**
     * Pairs with forwardBaseBean. A null throwable produces no callback at all, so the caller
     * hears nothing in that case.
     */
    public static void forwardBaseBeanError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Casts the payload to PriceListBean. The callback's type parameter must match, or the caller
     * will hit a ClassCastException when it uses the value.
     */
    public static void forwardPriceList(ResultCallback callback, BaseBean data) throws Throwable {
        if (callback != null) {
            callback.onSuccess((PriceListBean) data.getData());
        }
    }

    /**
     * Error counterpart of forwardPriceList, with the same code-1000 wrapping for non-API
     * failures.
     */
    public static void forwardPriceListError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Casts the payload to GetPromotionAllDataBean and forwards only that, dropping the envelope's
     * message.
     */
    public static void forwardPromotionAllData(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess((GetPromotionAllDataBean) baseBean.getData());
        }
    }

    public static void forwardPromotionAllDataError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Raw List cast: element types are not checked here, so an element of the wrong type fails
     * only where the caller later reads it.
     */
    public static void forwardList(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess((List) baseBean.getData());
        }
    }

    public static void forwardListError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Forwards the whole BaseBean unchanged, exactly as forwardBaseBean does.
     */
    public static void forwardBean(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    public static void forwardBeanError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Passes the whole BaseBean through; the payload is neither cast nor inspected.
     */
    public static void forwardRawBean(ResultCallback callback, BaseBean data) throws Throwable {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void forwardRawBeanError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Casts the payload to UserPromotionHasAwardBean. A null callback means the result is
     * discarded silently.
     */
    public static void forwardHasAward(ResultCallback callback, BaseBean model) throws Throwable {
        if (callback != null) {
            callback.onSuccess((UserPromotionHasAwardBean) model.getData());
        }
    }

    public static void forwardHasAwardError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    // Pads the list with null entries until its size is a multiple of 6.
    public static BaseBean padFriendListBean(BaseBean data) throws Throwable {
        // Same padding as padFriendList. Example: 7 entries become 12 after 5 nulls are appended,
        // and the same BaseBean is returned.
        List<UserPromotionMyFriendBean.ListBean> list = ((UserPromotionMyFriendBean) data.getData()).getList();
        if (list != null) {
            while (list.size() % 6 != 0) {
                list.add(null);
            }
        }
        return data;
    }

    /**
     * Forwards the friend-list payload cast to UserPromotionMyFriendBean, the same as
     * forwardFriendList.
     */
    public static void forwardFriendListResult(ResultCallback callback, BaseBean data) throws Throwable {
        if (callback != null) {
            callback.onSuccess((UserPromotionMyFriendBean) data.getData());
        }
    }

    public static void forwardFriendListResultError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Forwards the detail payload cast to UserPromotionMyFriendDetailBean, the same as
     * forwardFriendDetail.
     */
    public static void forwardFriendDetailResult(ResultCallback callback, BaseBean data) throws Throwable {
        if (callback != null) {
            callback.onSuccess((UserPromotionMyFriendDetailBean) data.getData());
        }
    }

    public static void forwardFriendDetailResultError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Raw List cast of the payload, the same as forwardList: elements are unchecked.
     */
    public static void forwardListResult(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess((List) baseBean.getData());
        }
    }

    public static void forwardListResultError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    public static void forwardBeanResult(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    public static void forwardBeanResultError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Whole-envelope forwarder, identical in effect to forwardBean.
     */
    public static void forwardPlainBean(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    public static void forwardPlainBeanError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * No matching error helper follows this one, so callers pair it with one of the error
     * forwarders above.
     */
    public static void forwardResponse(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    public static void forwardResponseBean(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    /**
     * Same as forwardNullWithToast: onSuccess(null) first, then a toast of getMsg(), both skipped
     * when callback is null.
     */
    public static void forwardNullWithToastResult(ResultCallback callback, BaseBean baseBean) throws Throwable {
        if (callback != null) {
            callback.onSuccess(null);
            WKToast.show(baseBean.getMsg());
        }
    }

    public static void forwardErrorResult(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * Ignores result entirely and reports success with null, so the caller learns only that the
     * request did not fail.
     */
    public static void forwardNull(ResultCallback callback, BaseBean result) throws Throwable {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void forwardNullError(ResultCallback callback, Throwable throwable) throws Throwable {
        if (callback != null && throwable != null) {
            if (throwable instanceof ApiException) {
                callback.onError((ApiException) throwable);
            } else {
                callback.onError(new ApiException(1000, throwable.getMessage()));
            }
        }
    }

    /**
     * The raw HashMap sends id under the key "id". The callback receives a BaseBean<Void>, which
     * has no useful payload, so reaching onSuccess is the signal itself.
     */
    public void bloggerMatchPick(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("id", id);
        // The subscription is created and tracked even when callback is null; in that case the
        // consumers simply drop the outcome.
        disposables.add(
                ApiProvider.getApi().bloggerUserMatchPick(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            @Override
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(baseBean);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // Inline copy of forwardError: ApiException is passed through, and
                                // any other error becomes an ApiException with code 1000.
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
     * page is passed through unchanged and page_size is fixed at 12, a multiple of 6. A full page
     * therefore needs no padding, and only a short page is filled: for example, 8 items get 4
     * nulls and become 12.
     */
    public void getFansClub(int page, ResultCallback<UserPromotionMyFriendBean> callback) {
        HashMap<String, Object> par = new HashMap<>();
        par.put("page", page);
        par.put("page_size", 12);
        // map runs after handleResult, so padFriendList works on whatever BaseBean handleResult
        // emits. The callback then gets the UserPromotionMyFriendBean, not the envelope. An
        // exception thrown in map ends up in forwardFriendListError.
        disposables.add(ApiProvider.getApi().getBloggerPromotionFansClub(par)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .map(data -> padFriendList(data))
                .subscribe(data -> forwardFriendList(callback, data),
                        throwable -> forwardFriendListError(callback, throwable))
        );
    }

    /**
     * Takes no parameters. The callback gets the full BaseBean<ReservePendingRecordBean>, so it
     * must call getData() itself.
     */
    public void getReservePendingRecords(ResultCallback<BaseBean<ReservePendingRecordBean>> callback) {
        disposables.add(
                ApiProvider.getApi().getReservePendingRecord()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<ReservePendingRecordBean>>() {
                            @Override
                            public void accept(BaseBean<ReservePendingRecordBean> baseBean) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(baseBean);
                                }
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
                        })
        );
    }

    /**
     * id is a String here, sent under "id" in a typed map. A null id is still put into the map
     * rather than rejected.
     */
    public void getIntimacyDetail(String id, ResultCallback<BaseBean<IntimacyDetailBean>> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        disposables.add(
                ApiProvider.getApi().intimacyDetail(param)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<IntimacyDetailBean>>() {
                            @Override
                            public void accept(BaseBean<IntimacyDetailBean> intimacyDetailBeanBaseBean) throws Throwable {
                                // The whole envelope is forwarded, so IntimacyDetailBean is read
                                // by the caller through getData().
                                if (callback != null) {
                                    callback.onSuccess(intimacyDetailBeanBaseBean);
                                }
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
                        })
        );
    }

    /**
     * Sends the int id under "id" through a raw HashMap. Success carries a BaseBean<Void>, so only
     * the message and the fact of success are meaningful.
     */
    public void confirmLiveActivityWinner(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap params = new HashMap<>();
        params.put("id", id);
        disposables.add(
                ApiProvider.getApi().liveActivityWinnerConfirm(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            @Override
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(baseBean);
                                }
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
                        })
        );
    }

    /**
     * type selects the login endpoint, and the remaining arguments fill one shared params map. The
     * success path reports BaseBean<UserBean> without unwrapping it.
     */
    public void thirdPartyLogin(int type, String data, String device_code, String inviteCode, String promoCode, String channelId, String email, ResultCallback<BaseBean<UserBean>> callback) {
        HashMap params = new HashMap<>();
        // data and device_code are always sent, even when null or empty.
        params.put("data", data);
        params.put("device_code", device_code);

        // TextUtils.isEmpty is true for both null and an empty string. In either case invite_code,
        // promo_code and channel_id are left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("invite_code", inviteCode);
        }

        if (!TextUtils.isEmpty(promoCode)) {
            params.put("promo_code", promoCode);
        }

        if (!TextUtils.isEmpty(channelId)) {
            params.put("channel_id", channelId);
        }

        // email is put unconditionally, so a null email is still present as a key.
        params.put("email", email);
        // reg_from depends only on AppConfig.isChinaRegion: 3 when it is true, and 1 otherwise.
        params.put("reg_from", AppConfig.isChinaRegion ? 3 : 1);

        // Raw Observable type: the success consumer's BaseBean<UserBean> parameter is not checked
        // at compile time, so each of the three endpoints must emit that shape.
        Observable apiObservable;
        Api api = ApiProvider.getApi();
        // type 1 selects the Google endpoint and 2 the Facebook endpoint. Any other value, such as
        // 0 or 3, falls through to the tourist endpoint, and all three receive the same params
        // map.
        if (type == 1) {
            apiObservable = api.thirdLoginGoogle2(params);
        } else if (type == 2) {
            apiObservable = api.thirdLoginFaceBook2(params);
        } else {
            apiObservable = api.thirdLoginTourist2(params);
        }

        disposables.add(apiObservable.compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserBean>>() {
                    @Override
                    public void accept(BaseBean<UserBean> userBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBeanBaseBean);
                        }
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
     * Sends id under "pick_id", unlike the other id-based calls here, which use "id".
     */
    public void confirmWishBottlePick(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap params = new HashMap<>();
        params.put("pick_id", id);
        disposables.add(ApiProvider.getApi().wishBottlePickConfirm(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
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
     * id goes under "id". The callback receives the full BaseBean<WeekendScoreRankDetailBean>
     * envelope.
     */
    public void getWeekendScoreRankDetail(int id, ResultCallback<BaseBean<WeekendScoreRankDetailBean>> callback) {
        HashMap params = new HashMap<>();
        params.put("id", id);
        disposables.add(
                ApiProvider.getApi().bloggerWeekendScoreRankDetail(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<WeekendScoreRankDetailBean>>() {
                            @Override
                            public void accept(BaseBean<WeekendScoreRankDetailBean> result) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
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
                        })
        );
    }

    /**
     * id is passed to the API method directly rather than in a map. Results go through
     * forwardFriendDetail and forwardFriendDetailError, so the callback gets the detail bean
     * itself, not a BaseBean.
     */
    public void getFansDetail(int id, ResultCallback<UserPromotionMyFriendDetailBean> callback) {
        disposables.add(ApiProvider.getApi().getBloggerPromotionFansDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> forwardFriendDetail(callback, data),
                        throwable -> forwardFriendDetailError(callback, throwable))
        );
    }

    /**
     * type is the API call's only argument. The callback gets the whole BaseBean<RulesBean>, and
     * the rules content is read through getData().
     */
    public void getRules2(String type, ResultCallback<BaseBean<RulesBean>> callback) {
        disposables.add(
                ApiProvider.getApi().getRules(type)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<RulesBean>>() {
                            @Override
                            public void accept(BaseBean<RulesBean> rulesBeanBaseBean) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(rulesBeanBaseBean);
                                }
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
                        })
        );
    }

    /**
     * The callback receives BaseBean<Double>. No conversion or null check is applied to the number
     * here, so getData() may be null.
     */
    public void extractIntimacy(int id, ResultCallback<BaseBean<Double>> callback) {
        HashMap params = new HashMap<>();
        params.put("id", id);
        disposables.add(ApiProvider.getApi().intimacyExtract(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Double>>() {
                    @Override
                    public void accept(BaseBean<Double> result) throws Throwable {
                        // The envelope is forwarded as received; any message it carries is left
                        // for the caller to show.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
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
     * mark is sent under "mark" in a typed map, and a null mark is still added.
     */
    public void pickLoginPrize(String mark, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mark", mark);
        disposables.add(
                ApiProvider.getApi().loginPrizePick(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            @Override
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null) {
                                    callback.onSuccess(baseBean);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // Same error mapping as forwardError, ending the pattern every
                                // request method here shares.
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
}
