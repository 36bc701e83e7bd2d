package social;

import ab0.i0_2;
import android.text.TextUtils;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BlackListBean;
import com.jallalor.networklib.bean.CollectBean;
import com.jallalor.networklib.bean.GetNewRankingListBean;
import com.jallalor.networklib.bean.GetUserRankingListBean;
import com.jallalor.networklib.bean.MineFensBean;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicVBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.bean.UserQuitCommendBean;
import com.jallalor.networklib.bean.WhoHasSeenMeBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.model.EarningsCallingRateStatisticsBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import apiconfig.ApiProvider;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every public method here builds a parameter map, sends one request through ApiProvider.getApi(),
 * hands the resulting chain to disposable.b, and reports back only through the given callback. No
 * method returns a result, and none throws when the request fails.
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Success and failure go to separate methods. A null callback still lets the request run, but
     * its result and any error are dropped without notice.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        /**
         * Always receives an ApiException. Any other error is wrapped with code 1000 and only its
         * message, which may be null, so the original type and stack trace are not passed on.
         */
        void onError(ApiException e);
    }

    public void getBlackList(int last_id, int row, ResultCallback<BaseBean<List<BlackListBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        map.put("row", row);
        // last_id and row are sent unchanged with no range check, so zero or negative values reach
        // the server as they are.
        disposable.b(ApiProvider.getApi().getUserBlack(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<List<BlackListBean>>>() {
            @Override
            public void accept(BaseBean<List<BlackListBean>> bean) throws Throwable {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        }, new g_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A null throwable reaches neither callback method. An ApiException is forwarded
                // unchanged so its own code survives.
                if (callback != null && throwable != null) {
                    if (throwable instanceof ApiException) {
                        callback.onError((ApiException) throwable);
                    } else {
                        // Code 1000 marks a failure that was not already an ApiException. Callers
                        // that branch on codes must not reuse 1000 for server errors.
                        callback.onError(new ApiException(1000, throwable.getMessage()));
                    }
                }
            }
        }));
    }

    public void unlockUser(int toUId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // toUId is sent under the key id.
        map.put("id", toUId);
        disposable.b(ApiProvider.getApi().postUnlock(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<Void>>() {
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
        }));
    }

    public void login(String area_code, String phone, String password, String deviceCode, ResultCallback<BaseBean<UserBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // area_code is left out entirely when it is null or "", so the request carries no such key
        // rather than an empty value. phone, password and deviceCode are always put, null
        // included, since HashMap accepts null values.
        if (!TextUtils.isEmpty(area_code)) {
            map.put("area_code", area_code);
        }
        map.put("phone", phone);
        map.put("password", password);
        map.put("device_code", deviceCode);
        disposable.b(ApiProvider.getApi().userLogin(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<UserBean>>() {
            @Override
            public void accept(BaseBean<UserBean> userBeanBaseBean) throws Throwable {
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
     * 上报聊天状态，msgTime 不大于 0 时使用当前时间
     */
    public void reportChatStatus(long duration, int status, int type, String userid, String uuid, int from, long msgTime, String roomId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        map.put("status", status);
        map.put("type", type);
        map.put("userid", userid);
        map.put("uuid", uuid);
        map.put("from", from);
        // The substitute time is taken when the map is built, not when the request is sent. For
        // example, msgTime 0 or -5 becomes System.currentTimeMillis() at this line, in
        // milliseconds since the epoch.
        map.put("msg_time", msgTime <= 0 ? System.currentTimeMillis() : msgTime);
        map.put("room_id", roomId);
        // Logged after the substitution, so the log shows the msg_time actually sent. Every field
        // goes into the log, including userid, uuid and room_id.
        L.e("chatStatusTag", "hashMap = " + map.toString());
        disposable.b(ApiProvider.getApi().chatStatus(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<Void>>() {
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
        }));
    }

    public void getDynamicComments(int did, ResultCallback<BaseBean<List<SquareCommentBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // did is sent under the key id.
        map.put("id", did);
        disposable.b(ApiProvider.getApi().getDynamicCommentList(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<List<SquareCommentBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareCommentBean>> bean) throws Throwable {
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
        }));
    }

    public void getBrowseHistory(int last_id, int row, ResultCallback<BaseBean<WhoHasSeenMeBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        // Same paging keys as getBlackList. Values are passed on without checks.
        map.put("row", row);
        disposable.b(ApiProvider.getApi().getUserBrowse(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<WhoHasSeenMeBean>>() {
            @Override
            public void accept(BaseBean<WhoHasSeenMeBean> bean) throws Throwable {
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
        }));
    }

    public void getQuitCommend(ResultCallback<BaseBean<UserQuitCommendBean>> callback) {
        // The map stays empty, so this request carries no parameters from this side.
        HashMap<String, String> map = new HashMap<>();
        disposable.b(ApiProvider.getApi().quitCommend(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<UserQuitCommendBean>>() {
            @Override
            public void accept(BaseBean<UserQuitCommendBean> bean) throws Throwable {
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
        }));
    }

    public void saveUserNoteName(int userId, String noteName, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // noteName is sent as given. A null or empty name is not filtered out here.
        map.put("user_id", userId);
        map.put("note_name", noteName);
        disposable.b(ApiProvider.getApi().userNoteNameSave(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<Void>>() {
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
        }));
    }


    /**
     * 关闭首充礼包悬浮按钮
     */
    public void closeFirstRechargeGiftBag() {
        // There is no callback, so the caller cannot learn the outcome. The result goes to
        // ignoreBaseResult and any error goes to printThrowable, both from BasePresenter.
        disposable.b(ApiProvider.getApi().closeFirstRechargeGiftBagFloatBtn()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(
                        bean -> {
                            ignoreBaseResult(bean);
                        },
                        throwable -> {
                            printThrowable(throwable);
                        }));
    }

    /*
    type = 1 全部，2 关注，其他值时带上 address 查询全部
     */
    public void getSquareDynamics(int type, String address, int last_id, String lat, String lng,
                                  int row, int u_id, int Video, int Voice, int Image, int HdGame,
                                  int Online, int from, ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        // lat and lng are converted from strings before sending. How an empty or non-numeric
        // string converts is decided by TypeConversionUtil.stringToFloat.
        map.put("lat", TypeConversionUtil.stringToFloat(lat));
        map.put("lng", TypeConversionUtil.stringToFloat(lng));
        map.put("row", row);
        map.put("u_id", u_id);
        map.put("video", Video);
        map.put("voice", Voice);
        map.put("image", Image);
        map.put("hd_game", HdGame);
        map.put("online", Online);
        map.put("from", from);
        Api api = ApiProvider.getApi();
        // This is a raw type, so the compiler cannot check that the chosen endpoint emits the
        // BaseBean<List<SquareDynamicBean>> the success consumer expects. A mismatch would only
        // show up at runtime.
        i0_2 observable;
        // The address key is added only in the fallback branch. Types 1 and 2 never send it, even
        // when address is non-null. Type 1 and the fallback call the same endpoint and differ only
        // by that key.
        if (type == 1) {
            observable = api.getDynamicAll(map);
        } else if (type == 2) {
            observable = api.getDynamicFollow(map);
        } else {
            map.put("address", address);
            observable = api.getDynamicAll(map);
        }
        disposable.b(observable.x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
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
        }));

    }

    /**
     * 获取通话次数统计
     */
    public void getCallCountStatistics(String beginDate, String endDate,
                                       ResultCallback<BaseBean<EarningsCallingRateStatisticsBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Dates are sent as the caller's strings. Neither format nor order is checked, so a begin
        // date after the end date still goes out.
        map.put("begin_date", beginDate);//开始日期
        map.put("end_date", endDate);//结束日期

        disposable.b(ApiProvider.getApi().getUserCallCount(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<EarningsCallingRateStatisticsBean>>() {
            @Override
            public void accept(BaseBean<EarningsCallingRateStatisticsBean> bean) throws Throwable {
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
        }));
    }

    public void getBloggerRankingList(int type, String rankType, ResultCallback<BaseBean<GetNewRankingListBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The int parameter named type is sent as user_id, and rankType is sent as type. Keep this
        // key mapping if either parameter is renamed.
        map.put("user_id", type);
        map.put("type", rankType);
        disposable.b(ApiProvider.getApi().rankingBlogger(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<GetNewRankingListBean>>() {
                    @Override
                    public void accept(BaseBean<GetNewRankingListBean> bean) throws Throwable {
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
                }
        ));
    }

    public void saveUserAttr(String type, String data, ResultCallback<BaseBean<EditAttrBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // type and data are sent as given, null included. For a whole map of attributes in one
        // request, see saveUserAttrJson.
        map.put("type", type);
        map.put("data", data);
        disposable.b(ApiProvider.getApi().userOpAttr(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<EditAttrBean>>() {
            @Override
            public void accept(BaseBean<EditAttrBean> bean) throws Throwable {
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
        }));
    }

    /**
     * 收藏列表
     */
    public void getCollectList(int page, ResultCallback<BaseBean<CollectBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // This list pages by page number, unlike the other lists here, which send last_id and row.
        map.put("page", page);
        disposable.b(ApiProvider.getApi().collectList(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<CollectBean>>() {
            @Override
            public void accept(BaseBean<CollectBean> bean) throws Throwable {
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
        }));
    }

    /*
    type = 1 全部，2 关注，其他值时带上 address 查询全部
     */
    public void getSquareDynamicsV(int type, String address, int last_id, String lat, String lng,
                                   int row, int u_id, int Video, int Voice, int Image, int HdGame,
                                   int Online, int from, int playlet_id,
                                   ResultCallback<BaseBean<SquareDynamicVBean>> callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        // Same conversion as in getSquareDynamics. The server receives the converted value, not
        // the original string.
        map.put("lat", TypeConversionUtil.stringToFloat(lat));
        map.put("lng", TypeConversionUtil.stringToFloat(lng));
        map.put("row", row);
        map.put("u_id", u_id);
        map.put("video", Video);
        map.put("voice", Voice);
        map.put("image", Image);
        map.put("hd_game", HdGame);
        map.put("online", Online);
        map.put("from", from);
        // playlet_id goes out under the key tj_last_id. Every other field matches
        // getSquareDynamics.
        map.put("tj_last_id", playlet_id);
        Api api = ApiProvider.getApi();
        i0_2 observable;
        // Type 2 uses getDynamicFollow, the same call getSquareDynamics uses. Type 1 and the
        // fallback use getDynamicAllV, and only the fallback adds address.
        if (type == 1) {
            observable = api.getDynamicAllV(map);
        } else if (type == 2) {
            observable = api.getDynamicFollow(map);
        } else {
            map.put("address", address);
            observable = api.getDynamicAllV(map);
        }
        disposable.b(observable.x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<SquareDynamicVBean>>() {
            @Override
            public void accept(BaseBean<SquareDynamicVBean> bean) throws Throwable {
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
        }));

    }

    /**
     * 粉丝列表
     */
    public void getFansList(int last_id, int row,
                            ResultCallback<BaseBean<List<MineFensBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // last_id and row are forwarded as is. Paging rules live on the server, not here.
        map.put("last_id", last_id);
        map.put("row", row);

        disposable.b(ApiProvider.getApi().getUserFans(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<List<MineFensBean>>>() {
            @Override
            public void accept(BaseBean<List<MineFensBean>> bean) throws Throwable {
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
        }));
    }

    /**
     * 获取用户排行榜
     */
    public void getUserRankingList(String rankType, ResultCallback<BaseBean<GetUserRankingListBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The key here is rank_type, whereas getBloggerRankingList sends its ranking kind under
        // type.
        map.put("rank_type", rankType);
        disposable.b(ApiProvider.getApi().rankingUser(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<GetUserRankingListBean>>() {

                    @Override
                    public void accept(BaseBean<GetUserRankingListBean> bean) throws Throwable {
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
                }
        ));
    }


    public void saveUserAttrJson(HashMap<String, String> attrMap, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> jsonParams = new HashMap<>();
        // attrMap is nested under one key instead of being sent flat. For example, {k=v} becomes
        // {"attr_map":{"k":"v"}}.
        jsonParams.put("attr_map", attrMap);
        // OkHttp encodes the string with the charset named in the media type, UTF-8 here. This
        // overload of userOpAttr takes a JSON body, while saveUserAttr sends the same call as
        // string fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(jsonParams));
        disposable.b(ApiProvider.getApi().userOpAttr(body).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<Void>>() {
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
        }));
    }

    /**
     * 收藏接口
     *
     * @param userId 收藏的目标ID
     * @param status 收藏状态
     */
    public void saveCollect(int userId, int status, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // userId is sent under the key id. status is passed through without a check on its value.
        map.put("id", userId);
        map.put("status", status);
        disposable.b(ApiProvider.getApi().collectSave(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<Void>>() {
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
        }));
    }

    public void getDynamicDetail2(int id, ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // id is sent under the key id. The result is still typed as a list even though a single id
        // is requested.
        map.put("id", id);

        disposable.b(ApiProvider.getApi().getDynamicDetail(map).x0(RxSchedulers.subscribeOnIo()).x0(RxSchedulers.observeOnMain()).k6(new g_2<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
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
        }));
    }
}
