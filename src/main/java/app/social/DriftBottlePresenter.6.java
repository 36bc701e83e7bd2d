package app.social;

import android.text.TextUtils;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.networklib.bean.ChatBackgroundBean;
import com.jallalor.networklib.bean.GetPromotionAllDataBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.VersionInfoBean;
import com.jallalor.networklib.bean.WhiteListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.HuDongGameSettingBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Thin wrappers over the network API. Each method builds its parameter map, subscribes through the
 * RxSchedulers IO and main helpers, and registers the subscription with disposables. Most methods
 * pass the response bean through unchanged and map errors the same way.
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Receives the outcome of one request. Each request ends in exactly one of the two methods,
     * unless the callback is null, in which case the outcome is discarded.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        /**
         * onError always receives an ApiException. Failures that did not start as one arrive
         * wrapped with code 1000, so callers cannot recover the original exception type.
         */
        void onError(ApiException error);
    }

    /**
     * Takes no parameters. The VIP function list is forwarded unchanged, and an empty list is
     * still a success.
     */
    public void getVipFuncList(final ResultCallback<BaseBean<List<UserVipFuncBean>>> callback) {
        disposables.b(ApiProvider.getApi().userVipFuncList()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<List<UserVipFuncBean>>>() {
                    @Override
                    public void accept(BaseBean<List<UserVipFuncBean>> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null callback or a null throwable drops the failure silently, and no
                        // error reaches the caller.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Any failure that is not already an ApiException, such as an I/O
                                // or parsing error, reaches the caller as code 1000 with the
                                // original message. That message may be null.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches one page of the blogger list through bloggerListV2. Paging values are passed through
     * without range checks.
     */
    public void getBloggerList3(int page, int active, String chat_lang, final ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("active", active);
        // chat_lang is omitted when null or empty, so no empty string goes out. page and active
        // are always sent as given.
        if (!TextUtils.isEmpty(chat_lang)) {
            hashMap.put("chat_lang", chat_lang);
        }
        disposables.b(ApiProvider.getApi().bloggerListV2(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> bean) throws Throwable {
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
     * Sends type, blogger_id and num unchanged. The response carries no data.
     */
    public void saveDyBlog(String type, int blogger_id, int num, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("blogger_id", blogger_id);
        hashMap.put("num", num);
        disposables.b(ApiProvider.getApi().dySave(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * Requests the points level config, optionally for one country.
     */
    public void getPointsLevelConf2(String country, final ResultCallback<BaseBean<PointsLevelConfBean>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // country is omitted when null or empty. In that case the request carries an empty
        // parameter map.
        if (!TextUtils.isEmpty(country)) {
            hashMap.put("country", country);
        }
        disposables.b(ApiProvider.getApi().getPointsLevelConf(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<PointsLevelConfBean>>() {
                    @Override
                    public void accept(BaseBean<PointsLevelConfBean> bean) throws Throwable {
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
     * Loads call records after last_id, at most row entries. Both ints are sent without
     * validation.
     */
    public void getUserRtcRecords(int last_id, int row, final ResultCallback<BaseBean<List<CallRecordBean>>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("last_id", last_id);
        hashMap.put("row", row);
        disposables.b(ApiProvider.getApi().getUserRtc(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<List<CallRecordBean>>>() {
                    @Override
                    public void accept(BaseBean<List<CallRecordBean>> bean) throws Throwable {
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
     * Sends every field as given, including a null rongyunid, which goes into the map as a null
     * value.
     */
    public void sendGiftWall2(int propid, String rongyunid, int gift_wall_id, int num, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("propid", propid);
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("gift_wall_id", gift_wall_id);
        hashMap.put("num", num);
        disposables.b(ApiProvider.getApi().sendGiftWall(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * Sends userid and type unchanged. The meaning of type is left to the server, and a success
     * result carries no data.
     */
    public void setUserWhite(int userid, int type, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", userid);
        hashMap.put("type", type);
        disposables.b(ApiProvider.getApi().userWhite(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * The callback is typed Void, so the caller receives no response body. Results go through
     * forwardNullWithToast and forwardError instead of the inline pattern.
     */
    public void receivePromotionAward(int id, final ResultCallback<Void> callback) {
        disposables.b(ApiProvider.getApi().bloggerPromotionReceiveAward(id)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(bean -> forwardNullWithToast(callback, bean),
                        throwable -> forwardError(callback, throwable)));
    }

    /**
     * The data string is sent as a single form value. Callers must encode any structure themselves
     * before calling.
     */
    public void editOpLabel(String data, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("data", data);
        disposables.b(ApiProvider.getApi().editOpLable(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * Unlike most methods here, the callback receives PriceListBean rather than a BaseBean
     * wrapper. Both outcomes go through forwardPriceList and forwardPriceListError.
     */
    public void getPriceList2(final ResultCallback<PriceListBean> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // app_type is 3 when AppConfig.isChinaRegion is set and 1 otherwise. No other value is
        // ever sent.
        hashMap.put("app_type", AppConfig.isChinaRegion ? 3 : 1);
        disposables.b(ApiProvider.getApi().getPriceList(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(bean -> forwardPriceList(callback, bean),
                        throwable -> forwardPriceListError(callback, throwable)));
    }

    /**
     * Takes no parameters. The bean is forwarded unchanged, so any update decision is left to the
     * caller.
     */
    public void getVersionInfo2(final ResultCallback<BaseBean<VersionInfoBean>> callback) {
        disposables.b(ApiProvider.getApi().getVersionInfo()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<VersionInfoBean>>() {
                    @Override
                    public void accept(BaseBean<VersionInfoBean> bean) throws Throwable {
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
     * diamond and onSwitch are sent unchanged. An empty or null wheels list is still serialized
     * and sent.
     */
    public void setChatGameWheel2(int diamond, int onSwitch, List<HuDongGameSettingBean> wheels, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("diamond", diamond);
        // The server key is "switch". It is a Java keyword, so the parameter is named onSwitch and
        // only the map key carries the real name.
        stringObjectHashMap.put("switch", onSwitch);
        stringObjectHashMap.put("wheels", wheels);
        // This request goes out as a JSON body instead of a parameter map because wheels is a list
        // of objects. It has to be serialized as nested JSON, and GsonUtils handles that.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(stringObjectHashMap));
        disposables.b(ApiProvider.getApi().setChatGameWheel(body)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * Fetches one page of the user's white list. page and pageSize are not checked for zero or
     * negative values.
     */
    public void getUserWhiteList(int page, int pageSize, final ResultCallback<BaseBean<WhiteListBean>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Page values are sent as strings because this endpoint takes a String-to-String map. Any
        // int converts cleanly, negative numbers included.
        hashMap.put("page", String.valueOf(page));
        hashMap.put("page_size", String.valueOf(pageSize));
        disposables.b(ApiProvider.getApi().userWhiteList(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<WhiteListBean>>() {
                    @Override
                    public void accept(BaseBean<WhiteListBean> bean) throws Throwable {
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
     * Loads the blogger's quick replies. The list in the response may be null or empty, and it is
     * forwarded as is.
     */
    public void getBloggerQuickReplyList(final ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>> callback) {
        disposables.b(ApiProvider.getApi().bloggerQuickReplyList()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DefaultMsgBean.DataBean>> bean) throws Throwable {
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
     * The analytics event fires before the request is made, so it is recorded even if the request
     * later fails.
     */
    public void setFollow(int type, int userId, final ResultCallback<BaseBean<Void>> callback) {
        // Only type 1 counts as a follow. Every other value, including 0 or unexpected codes, is
        // logged as an unfollow and also decides is_followed in the cache update below.
        if (type == 1) {
            AdjustUtil.addFollowEvent(BaseApplication.getInstance().getApplicationContext(), userId);
        } else {
            AdjustUtil.addUnfollowEvent(BaseApplication.getInstance().getApplicationContext(), userId);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("userid", userId);
        disposables.b(ApiProvider.getApi().follow(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        // The caller's onSuccess runs before the cached contest lists are patched.
                        // Anything it reads from HostActivity.goddessContestDetail still shows the
                        // old follow state.
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                        // Keep the cached contest lists in sync with the new follow state
                        if (HostActivity.goddessContestDetail != null && bean.getCode() == 0) {
                            // The cache is patched only when the response code is 0 and a contest
                            // detail is loaded. The patch runs even when callback is null.
                            List<GoddessContestDetailBean.ListBean> blogger_list = HostActivity.goddessContestDetail.getBlogger_list();

                            if (blogger_list != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                                for (GoddessContestDetailBean.ListBean listBean : HostActivity.goddessContestDetail.getBlogger_list()) {
                                    // Only the first entry matching userId is updated, because the
                                    // loop breaks on the first match. Duplicate entries for the
                                    // same blogger keep their old flag.
                                    if (listBean.getBlogger_id() == userId) {
                                        listBean.setIs_followed(type == 1);
                                        break;
                                    }
                                }
                            }

                            // The vote list is scanned on its own because a blogger can appear in
                            // both lists. Each list gets at most one update.
                            if (HostActivity.goddessContestDetail.getVote_list() != null && HostActivity.goddessContestDetail.getVote_list().size() > 0) {
                                for (GoddessContestDetailBean.ListBean listBean : HostActivity.goddessContestDetail.getVote_list()) {
                                    if (listBean.getBlogger_id() == userId) {
                                        listBean.setIs_followed(type == 1);
                                        break;
                                    }
                                }
                            }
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
     * The callback is typed on GetPromotionAllDataBean rather than a BaseBean wrapper. Both
     * outcomes go through the forwardPromotionAllData helpers.
     */
    public void getPromotionAllData2(final ResultCallback<GetPromotionAllDataBean> callback) {
        disposables.b(ApiProvider.getApi().getPromotionAllData()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(bean -> forwardPromotionAllData(callback, bean),
                        throwable -> forwardPromotionAllDataError(callback, throwable)));
    }

    /**
     * With no positive id and no source, an empty parameter map is sent.
     */
    public void getGiftList(int videoChatId, String source, final ResultCallback<BaseBean<List<GiftGetBean>>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // id is sent only for a positive videoChatId. A value of 0 or less leaves the key out, so
        // the request is made without an id.
        if (videoChatId > 0) {
            hashMap.put("id", videoChatId);
        }
        // The source argument goes out under the key "code". Null or empty leaves the key out, and
        // the map may then be empty.
        if (!TextUtils.isEmpty(source)) {
            hashMap.put("code", source);
        }
        disposables.b(ApiProvider.getApi().giftGet(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<List<GiftGetBean>>>() {
                    @Override
                    public void accept(BaseBean<List<GiftGetBean>> bean) throws Throwable {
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
     * Sends rongyunid, type and chat_type exactly as given. Only the backpackid and month_card
     * pair is adjusted before sending.
     */
    public void setChatProp2(int backpackid, int month_card, String rongyunid, int type, int chat_type, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("type", type);
        // The backpackid value decides how month_card is sent. With 0, the caller's month_card
        // goes out together with backpackid 0. With any other value, month_card is forced to 0, so
        // a caller cannot send both.
        if (backpackid == 0) {
            hashMap.put("month_card", month_card);
            hashMap.put("backpackid", backpackid);
        } else {
            hashMap.put("month_card", 0);
            // -1 is never sent as is. It is rewritten to 1001, and every other non-zero backpackid
            // passes through unchanged.
            if (backpackid == -1) {
                hashMap.put("backpackid", 1001);
            } else {
                hashMap.put("backpackid", backpackid);
            }
        }
        hashMap.put("chat_type", chat_type);
        disposables.b(ApiProvider.getApi().setChatProp(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * belong is put into the map even when null or empty. Unlike chat_lang or country, it is never
     * omitted.
     */
    public void getVipBackgroundList(String belong, final ResultCallback<BaseBean<List<ChatBackgroundBean>>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("belong", belong);
        disposables.b(ApiProvider.getApi().vipBackgroundList(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<List<ChatBackgroundBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ChatBackgroundBean>> bean) throws Throwable {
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
     * Removes one quick reply by id. The list is not refreshed here, so the caller must reload or
     * update its copy.
     */
    public void removeBloggerQuickReply(int id, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        disposables.b(ApiProvider.getApi().bloggerQuickReplyRemove(hashMap)
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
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
                }));
    }

    /**
     * Takes no parameters. The banner bean is forwarded unchanged on success, whatever code it
     * carries.
     */
    public void getActiveBanner2(final ResultCallback<BaseBean<SquareEventsBean>> callback) {
        disposables.b(ApiProvider.getApi().getActiveBanner()
                .x0(RxSchedulers.subscribeOnIo())
                .x0(RxSchedulers.observeOnMain())
                .k6(new g_2<BaseBean<SquareEventsBean>>() {
                    @Override
                    public void accept(BaseBean<SquareEventsBean> bean) throws Throwable {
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
