package app.social;

import android.text.TextUtils;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DobaBackGardenSetBean;
import com.jallalor.networklib.bean.InviteCountBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.bean.RegisterBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.InnerTestDetailBean;
import com.jallalor.yyhj_lib.model.InnerTestStatusBean;
import com.jallalor.yyhj_lib.model.MedalsListBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.model.UserNewbieProfitBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each method below builds a parameter map, starts one API call from ApiProvider.getApi() and
 * reports the outcome through a ResultCallback. Every method shares the same error mapping: an
 * ApiException is passed through unchanged, and any other Throwable is wrapped as an ApiException
 * with code 1000. A null callback is accepted everywhere; the request is still sent and its
 * outcome is dropped.
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Receives the outcome of one request. The methods here call at most one of the two methods
     * once. The two "offline" early returns call neither, so callers must not rely on a callback
     * always arriving.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        /**
         * Always receives an ApiException, even for network or parsing failures, because other
         * Throwables are wrapped with code 1000 before they reach this method.
         */
        void onError(ApiException e);
    }

    /**
     * Fetches the medal list for a user. The user id is sent under the key "id", not "userid".
     */
    public void getUserMedals(int userid, final ResultCallback<BaseBean<List<MedalsListBean>>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", userid);
        disposables.b(ApiProvider.getApi().getUserMedalList(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<List<MedalsListBean>>>() {
                    @Override public void accept(BaseBean<List<MedalsListBean>> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
                        // A null Throwable is ignored rather than reported, so in that case
                        // neither callback method runs.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // The wrapped message is whatever getMessage() returns, which may
                                // be null. Code 1000 is the single code used for every failure
                                // that is not already an ApiException.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Both values are always put in the map. A null e_id is stored as a null value, since HashMap
     * allows null values.
     */
    public void clickRechargeMsg(int blogger_id, String e_id, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("blogger_id", blogger_id);
        param.put("e_id", e_id);
        disposables.b(ApiProvider.getApi().rechargeMsgClick(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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

    public void recognizeUserStatus(int userId, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        // This endpoint uses the key "userid", while getUserMedals sends a user id as "id". The
        // key is chosen per endpoint and is not interchangeable.
        param.put("userid", userId);
        disposables.b(ApiProvider.getApi().userRecognizeStatus(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * Unlike the other calls, this one sends its fields as a JSON request body instead of a
     * parameter map. The four fields are always included, even when null.
     */
    public void verifyGooglePay(String packageName, String productId, String sn, String purchaseToken, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("packageName", packageName);
        param.put("productId", productId);
        param.put("sn", sn);
        param.put("purchaseToken", purchaseToken);
        // purchaseToken is deliberately left out of this message; only packageName, productId and
        // sn are included.
        L.e("MineRechargeGemActivityTag", "开始请求接口：packageName = " + packageName + ", productId = " + productId + ", sn = " + sn);
        // The map is serialised with GsonUtils and sent with the content type "application/json;
        // charset=utf-8". A key renamed here changes the JSON field name the server receives.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(param));
        disposables.b(ApiProvider.getApi().authNotifyGooglepay(body)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * @param title 标题
     * @param brief 简介
     * @param amount 金额
     * */
    public void saveDobaBackGarden(String title, String brief, int amount, final ResultCallback<BaseBean<DobaBackGardenSetBean>> callback) {
        // The amount argument is sent under the key "price", not "amount". title and brief are
        // always included, even when null.
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("brief", brief);
        param.put("price", amount);
        disposables.b(ApiProvider.getApi().dobaBackGardenSave(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<DobaBackGardenSetBean>>() {
                    @Override public void accept(BaseBean<DobaBackGardenSetBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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

    public void getInnerTestDetail2(int wxId, final ResultCallback<BaseBean<InnerTestDetailBean>> callback) {
        // When the production-offline flag is set, this method returns before any request is made,
        // and the callback is never invoked.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("id", wxId);
        disposables.b(ApiProvider.getApi().getInnerTestDetail(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<InnerTestDetailBean>>() {
                    @Override public void accept(BaseBean<InnerTestDetailBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * This call takes no parameters. The parameters the server uses are not set here.
     */
    public void getUserMonthCard2(final ResultCallback<BaseBean<MonthCardBean>> callback) {
        disposables.b(ApiProvider.getApi().getUserMonthCard()
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<MonthCardBean>>() {
                    @Override public void accept(BaseBean<MonthCardBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * The map is sent empty on purpose; this endpoint takes no parameters from the client.
     */
    public void pushRechargeNewbie(final ResultCallback<BaseBean<RechargeCancelBean>> callback) {
        Map<String, String> param = new HashMap<>();
        disposables.b(ApiProvider.getApi().rechargeNewbiePush(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<RechargeCancelBean>>() {
                    @Override public void accept(BaseBean<RechargeCancelBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * phone, messageCode, password, nextpassword and device_code are always sent, even when null
     * or empty. code, register_code and channel_id are sent only when non-empty. Password matching
     * is not checked here; both values are passed through.
     */
    public void registerUser(String phone, String messageCode,
                             String password, String nextpassword,
                             String code, String register_code,
                             String channel_id, String device_code,
                             final ResultCallback<BaseBean<RegisterBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("messageCode", messageCode);
        param.put("password", password);
        param.put("nextpassword", nextpassword);
        // TextUtils.isEmpty treats both null and "" as empty, so either value leaves the key out
        // of the request entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        if (!TextUtils.isEmpty(register_code)) {
            param.put("register_code", register_code);
        }
        if (!TextUtils.isEmpty(channel_id)) {
            param.put("channel_id", channel_id);
        }
        param.put("device_code", device_code);
        disposables.b(ApiProvider.getApi().userRegister(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<RegisterBean>>() {
                    @Override public void accept(BaseBean<RegisterBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * The status argument is sent under the key "type". Its values are passed through unchecked.
     */
    public void blockUser(int status, int userId, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", status);
        param.put("userid", userId);
        disposables.b(ApiProvider.getApi().black(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * The backGround argument is sent as "id", so it must hold an identifier for this endpoint.
     */
    public void setDobaBackGarden(String backGround, final ResultCallback<BaseBean<DobaBackGardenSetBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("id", backGround);
        disposables.b(ApiProvider.getApi().dobaBackGardenSet(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<DobaBackGardenSetBean>>() {
                    @Override public void accept(BaseBean<DobaBackGardenSetBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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

    public void getInnerTestStatus2(final ResultCallback<BaseBean<InnerTestStatusBean>> callback) {
        // This uses the same production-offline guard as getInnerTestDetail2. While the flag is
        // set, no request is made and no callback runs.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        disposables.b(ApiProvider.getApi().getInnerTestStatus()
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<InnerTestStatusBean>>() {
                    @Override public void accept(BaseBean<InnerTestStatusBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * When channel is null or empty, the request is sent with an empty map and no "channel" key.
     */
    public void getUserMonthCardV22(String channel, final ResultCallback<BaseBean<MonthCardV2Bean>> callback) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(channel)) {
            param.put("channel", channel);
        }
        disposables.b(ApiProvider.getApi().getUserMonthCardV2(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<MonthCardV2Bean>>() {
                    @Override public void accept(BaseBean<MonthCardV2Bean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * The amount is boxed as a Float, so it is serialised with Float's own formatting; for
     * example, 6 becomes 6.0. The platform argument is sent under the key "channel", and goodstag
     * and channel are always included.
     */
    public void createRechargeTrade(float amount, String goodstag, String platform, String e_id, final ResultCallback<BaseBean<RechargeTradeBean>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("amount", amount);
        param.put("channel", platform);
        param.put("goodstag", goodstag);
        // e_id is optional. When null or empty, the key is omitted rather than sent blank.
        if (!TextUtils.isEmpty(e_id)) {
            param.put("e_id", e_id);
        }
        disposables.b(ApiProvider.getApi().rechargeTrade(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<RechargeTradeBean>>() {
                    @Override public void accept(BaseBean<RechargeTradeBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * phone, captcha, password, re_password and device_code are always sent. area_code,
     * invite_code, promo_code, channel_id and online_uid are sent only when non-empty. The method
     * also adds reg_from, which the caller does not supply.
     */
    public void registerUserV2(String area_code, String phone, String captcha,
                               String password, String re_password,
                               String invite_code, String promo_code,
                               String channel_id, String device_code,
                               String online_uid, final ResultCallback<BaseBean<RegisterBean>> callback) {
        Map<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(area_code)) {
            param.put("area_code", area_code);
        }
        param.put("phone", phone);
        param.put("captcha", captcha);
        param.put("password", password);
        param.put("re_password", re_password);
        if (!TextUtils.isEmpty(invite_code)) {
            param.put("invite_code", invite_code);
        }
        if (!TextUtils.isEmpty(promo_code)) {
            param.put("promo_code", promo_code);
        }
        if (!TextUtils.isEmpty(channel_id)) {
            param.put("channel_id", channel_id);
        }
        param.put("device_code", device_code);
        if (!TextUtils.isEmpty(online_uid)) {
            param.put("online_uid", online_uid);
        }
        // reg_from is 3 when AppConfig.isChinaRegion is true, and 1 otherwise. It is read from
        // AppConfig at call time, not passed in.
        param.put("reg_from", AppConfig.isChinaRegion ? 3 : 1);
        disposables.b(ApiProvider.getApi().userRegister2(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<RegisterBean>>() {
                    @Override public void accept(BaseBean<RegisterBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * All four fields are optional. If every one is null or empty, the request is sent with an
     * empty map.
     */
    public void applyBlogger(String phone, String code, String video, String voice, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(phone)) {
            param.put("phone", phone);
        }
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        if (!TextUtils.isEmpty(video)) {
            param.put("video", video);
        }
        if (!TextUtils.isEmpty(voice)) {
            param.put("voice", voice);
        }
        disposables.b(ApiProvider.getApi().bloggerApply(param)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * cover, brief, is_top, price and type are always put in the map. price is passed as a String,
     * unlike the int amount in saveDobaBackGarden.
     */
    public void publishDoba(String cover, String brief, int is_top, String price, int type, List<String> imgFiles, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("cover", cover);
        param.put("brief", brief);
        param.put("is_top", is_top);
        param.put("price", price);
        param.put("type", type);
        // imgFiles is handed to the API call separately from the parameter map, so it is not part
        // of param.
        disposables.b(ApiProvider.getApi().dobaPublish(param, imgFiles)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * This is a parameterless request. The result is reported through the shared success and error
     * mapping.
     */
    public void getInviteCount2(final ResultCallback<BaseBean<InviteCountBean>> callback) {
        disposables.b(ApiProvider.getApi().getInviteCount()
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<InviteCountBean>>() {
                    @Override public void accept(BaseBean<InviteCountBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
     * This is a parameterless request. The result is reported through the shared success and error
     * mapping.
     */
    public void getUserNewbieProfit2(final ResultCallback<BaseBean<UserNewbieProfitBean>> callback) {
        disposables.b(ApiProvider.getApi().getUserNewbieProfit()
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(new g_2<BaseBean<UserNewbieProfitBean>>() {
                    @Override public void accept(BaseBean<UserNewbieProfitBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Throwable {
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
