package social;

import android.text.TextUtils;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerFlowBean;
import com.jallalor.networklib.bean.BookListBean;
import com.jallalor.networklib.bean.DobaLabelBean;
import com.jallalor.networklib.bean.DobaSubscribeBean;
import com.jallalor.networklib.bean.DobaUnlockBean;
import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.UserPromotionHasAwardBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendDetailBean;
import com.jallalor.networklib.bean.UserPromotionRuleBean;
import com.jallalor.networklib.bean.UserStickerListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.MallDataBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.RechargeBean;

import apiconfig.ApiProvider;

import eb0.g_2;

import rxhelper.RxSchedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Each method builds the request parameters, calls one endpoint and hands the outcome to an
 * optional ResultCallback. A null callback is allowed: the request is still made, but its result
 * and any error are dropped.
 */
public class DriftBottlePresenter extends BasePresenter {


    /**
     * Receives the outcome of one request made by this presenter. The handlers here pass only
     * ApiException to onError, so callers never need to handle a raw Throwable.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        /**
         * When the failure was not an ApiException, the exception has code 1000, and its message
         * is whatever the original throwable reported, possibly null.
         */
        void onError(ApiException exception);
    }


    /**
     * The raw HashMap lets page go in as an Integer. Other methods mix Integer, Long and String
     * values the same way.
     */
    public void getDobaSubscribeList(int page, ResultCallback<BaseBean<DobaSubscribeBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.b(ApiProvider.getApi().dobaSubscribeList(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<DobaSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaSubscribeBean> baseBean) throws Throwable {
                        // A null callback means fire-and-forget, so the response is discarded
                        // without error.
                        if (callback != null) {
                            callback.onSuccess(baseBean);

                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Both checks are needed. A null callback means the caller ignores the
                        // outcome. A null throwable has no message to read, so it is dropped
                        // rather than letting getMessage throw.
                        if (callback != null && throwable != null) {
                            // An ApiException is passed on unchanged so its own code reaches the
                            // caller. Any other throwable is wrapped with code 1000 and its own
                            // message, which may be null.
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
     * Takes no parameters. The result goes to the callback under the same null rules as the other
     * methods.
     */
    public void getMallConfig2(ResultCallback<BaseBean<MallDataBean>> callback) {
        disposables.b(ApiProvider.getApi().getMallConfig()
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<MallDataBean>>() {
                    @Override
                    public void accept(BaseBean<MallDataBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * The callback is typed to UserPromotionHasAwardBean itself, not a BaseBean wrapper. This
     * method does no null check on callback; it passes it straight to forwardHasAward and
     * forwardHasAwardError.
     */
    public void getUserPromotionHasAward2(ResultCallback<UserPromotionHasAwardBean> callback) {
        disposables.b(ApiProvider.getApi().getUserPromotionHasAward()
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(baseBean -> forwardHasAward(callback, baseBean), throwable -> forwardHasAwardError(callback, throwable)));
    }


    /**
     * fromUserId is sent under the key "userid". time is a long, so it is stored as a Long and
     * never narrowed to int.
     */
    public void applyReserve(String reason, long time, int fromUserId, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("reason", reason);
        map.put("time", time);
        map.put("userid", fromUserId);
        disposables.b(ApiProvider.getApi().reserveApply(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * The map is typed String to String, so the numeric id is converted first. For example, 42 is
     * sent as "42".
     */
    public void getUserStickerList(int userId, ResultCallback<BaseBean<UserStickerListBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        jsonmap.put("id", String.valueOf(userId));
        disposables.b(ApiProvider.getApi().userStickerList(jsonmap)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<UserStickerListBean>>() {
                    @Override
                    public void accept(BaseBean<UserStickerListBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * All three fees are always sent together as Integers. No key is left out, even when a fee is
     * 0.
     */
    public void setBloggerFee(int videoFee, int voiceFee, int chatFee, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("video_fee", videoFee);
        map.put("voice_fee", voiceFee);
        map.put("chat_fee", chatFee);
        disposables.b(ApiProvider.getApi().bloggerFeeSet(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * Uses the same page parameter and result type as getDobaUserSubscribeTodoList, but a
     * different endpoint.
     */
    public void getDobaUserSubscribeList(int page, ResultCallback<BaseBean<DobaUserSubscribeBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.b(ApiProvider.getApi().dobaUserSubscribeList(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUserSubscribeBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * version is always the string "1". Callers cannot choose another value here.
     */
    public void getMallRecharge2(ResultCallback<BaseBean<RechargeBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        jsonmap.put("version", "1");
        disposables.b(ApiProvider.getApi().getMallRecharge(jsonmap)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<RechargeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * Only page varies per call. page_size is always 12, so a caller cannot ask for larger pages
     * through this method.
     */
    public void getUserPromotionMyFriend2(int page, ResultCallback<UserPromotionMyFriendBean> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", 12);
        disposables.b(ApiProvider.getApi().getUserPromotionMyFriend(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .W3(baseBean -> padFriendListBean(baseBean))
                .k6(baseBean -> forwardFriendListResult(callback, baseBean), throwable -> forwardFriendListResultError(callback, throwable)));
    }


    /**
     * isPush goes under "ispush" as an Integer, and time stays a Long in the same raw map.
     */
    public void updateReserveCalendar(int id, int isPush, long time, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("id", id);
        map.put("ispush", isPush);
        map.put("time", time);
        disposables.b(ApiProvider.getApi().reserveOpCalendar(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * type and email are always put, even when null.
     */
    public void submitUserSubEmail(String type, String email, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        jsonmap.put("type", type);
        jsonmap.put("email", email);
        disposables.b(ApiProvider.getApi().userSubEmail(jsonmap)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * active is sent as an Integer under "active".
     */
    public void getBloggerFlowHomeRecommend(int active, ResultCallback<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> callback) {
        HashMap map = new HashMap<>();
        map.put("active", active);
        disposables.b(ApiProvider.getApi().bloggerFlowHomeRecommend(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * Shares DobaUserSubscribeBean with getDobaUserSubscribeList, so both lists arrive in the same
     * shape.
     */
    public void getDobaUserSubscribeTodoList(int page, ResultCallback<BaseBean<DobaUserSubscribeBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.b(ApiProvider.getApi().dobaUserSubscribeTodoList(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUserSubscribeBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * rongyunId is put as given under "rongyunid". A null id stays in the map as a null value.
     */
    public void getMessageFee2(String rongyunId, ResultCallback<BaseBean<MessageFeeBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        jsonmap.put("rongyunid", rongyunId);
        disposables.b(ApiProvider.getApi().getMessageFee(jsonmap)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<MessageFeeBean>>() {
                    @Override
                    public void accept(BaseBean<MessageFeeBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * userId goes to the endpoint as a plain argument rather than in a map. As with the other
     * promotion calls, the callback is typed to the bean and is handed unchecked to the forward
     * helpers.
     */
    public void getUserPromotionMyFriendDetail2(int userId, ResultCallback<UserPromotionMyFriendDetailBean> callback) {
        disposables.b(ApiProvider.getApi().getUserPromotionMyFriendDetail(userId)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(baseBean -> forwardFriendDetailResult(callback, baseBean), throwable -> forwardFriendDetailResultError(callback, throwable)));
    }

    /**
     * The state argument is sent under the key "type", and reserveId under "id".
     */
    public void replyReserve(int reserveId, String reason, String state, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("id", reserveId);
        map.put("reason", reason);
        map.put("type", state);
        disposables.b(ApiProvider.getApi().reserveReply(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * The area code is optional, but type and phone are always put, even when null, because
     * HashMap accepts null values.
     */
    public void submitUserSubMessage(String type, String areaCode, String phone, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the request carries no
        // area_code key at all, not an empty one.
        if (!TextUtils.isEmpty(areaCode)) {
            jsonmap.put("area_code", areaCode);
        }
        jsonmap.put("type", type);
        jsonmap.put("phone", phone);
        disposables.b(ApiProvider.getApi().userSubMessage(jsonmap)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * pos and sort are both sent as Integers.
     */
    public void getBloggerFlowList(int pos, int sort, ResultCallback<BaseBean<List<BloggerFlowBean>>> callback) {
        HashMap map = new HashMap<>();
        map.put("pos", pos);
        map.put("sort", sort);
        disposables.b(ApiProvider.getApi().bloggerFlowList(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<BloggerFlowBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BloggerFlowBean>> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * Only the page number is sent. The result type is DobaUnlockBean.
     */
    public void getDobaUserUnlockList(int page, ResultCallback<BaseBean<DobaUnlockBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.b(ApiProvider.getApi().dobaUserUnlockList(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<DobaUnlockBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUnlockBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * Takes no parameters. The callback gets the BaseBean wrapper unchanged.
     */
    public void getMessageFriend2(ResultCallback<BaseBean<BookListBean>> callback) {
        disposables.b(ApiProvider.getApi().getMessageFriend()
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<BookListBean>>() {
                    @Override
                    public void accept(BaseBean<BookListBean> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);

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
     * The callback receives a List of UserPromotionRuleBean, not a BaseBean, and is passed to
     * forwardListResult and forwardListResultError without a null check here.
     */
    public void getUserPromotionRule2(ResultCallback<List<UserPromotionRuleBean>> callback) {
        disposables.b(ApiProvider.getApi().getUserPromotionRule()
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(baseBean -> forwardListResult(callback, baseBean), throwable -> forwardListResultError(callback, throwable)));
    }

    /**
     * Takes no parameters. The list of labels stays inside the BaseBean passed to onSuccess.
     */
    public void getRiskLabel(ResultCallback<BaseBean<List<DobaLabelBean>>> callback) {
        disposables.b(ApiProvider.getApi().riskLabel()
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<DobaLabelBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DobaLabelBean>> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);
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
     * Either document field may be sent alone, both may be sent, or neither. Only auto is always
     * present.
     */
    public void submitUserCertification(String documents, String photo, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        // A null or empty documents string leaves the key out entirely instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(documents)) {
            map.put("documents", documents);
        }
        // Same rule for photo: it is left out when null or empty, independent of documents.
        if (!TextUtils.isEmpty(photo)) {
            map.put("photo", photo);
        }
        // auto is always 1, whatever documents and photo hold.
        map.put("auto", 1);
        disposables.b(ApiProvider.getApi().userToCertified(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);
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
     * The endpoint takes a map, so an empty one is passed and the request carries no parameters.
     */
    public void exchangeBloggerHdcoin(ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> map = new HashMap<>();
        disposables.b(ApiProvider.getApi().bloggerHdcoinExchange(map)
                .x0(RxSchedulers.threadTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(baseBean);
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
