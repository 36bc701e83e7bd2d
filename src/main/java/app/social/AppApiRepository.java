/*
 * Wraps the app's server requests as callback-style methods. Most build a parameter map or JSON
 * body and call one endpoint on ApiProvider.getApi(). They pass the observable through
 * RxSchedulers.applySchedulers and then handleResult, subscribe, and add the subscription to the
 * inherited disposables. Outcomes reach the caller through ResultCallback: onSuccess gets the
 * response bean, and onError gets an ApiException, with any other throwable wrapped under code
 * 1000. A null callback still lets the request run, but its outcome is dropped. The later methods
 * give extra names to the inherited request methods and mostly pass their arguments through
 * unchanged.
 */
package app.social;

import io.reactivex.rxjava3.core.Observable;
import android.text.TextUtils;
import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.bean.GetPromotionUserDataBean;
import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.networklib.bean.GiftWallDetailBean;
import com.jallalor.networklib.bean.GiftWallRankBean;
import com.jallalor.networklib.bean.QuestionBean;
import com.jallalor.networklib.bean.SystemBootImageBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.WishBottleChatListBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.IntimacyLogItemBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RedPacketRainAwardBean;
import com.jallalor.networklib.bean.RegisterBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.bean.ZbCfgAllBean;
import com.jallalor.networklib.bean.ZbPackBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.model.ReservePendingRecordBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.SortBean;
import com.jallalor.yyhj_lib.model.SortRequestBean;
import com.jallalor.yyhj_lib.model.SquareEventsInfoBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import io.reactivex.rxjava3.functions.Consumer;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppApiRepository extends social.DriftBottlePresenter {

    /**
     * The only way a request method reports back: exactly one of the two methods is called per
     * request, and neither is called when the callback passed in is null.
     */
    public interface ResultCallback<T> {
        /**
         * Receives the bean as delivered after handleResult, not a copy, so callers see whatever
         * that step passes on.
         */
        void onSuccess(T result);

        /**
         * Always gets an ApiException: an upstream ApiException is passed through with its own
         * code, and any other throwable arrives wrapped with code 1000 and the original message.
         */
        void onError(ApiException e);
    }

    /**
     * The name some callers use for ResultCallback; it is one, so it goes wherever a ResultCallback does.
     */
    public interface ResponseCallback<T> extends ResultCallback<T> {
    }

    /**
     * 获取推广用户数据
     */
    public void getPromotionUserData2(
            int last_id, int type, String star_time, String end_time, ResultCallback<List<GetPromotionUserDataBean>> callback) {
        // All four values are always sent, even when a date string is null or empty; the key
        // star_time is the name the endpoint is called with here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("star_time", star_time);
        params.put("end_time", end_time);
        params.put("type", type);
        // Unlike the methods below, success and failure go through forwardList and
        // forwardListError, and the callback is typed to the list itself rather than a BaseBean
        // wrapper.
        disposables.add(ApiProvider.getApi().getPromotionUserData(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardList(callback, bean), throwable -> forwardListError(callback, throwable))
        );
    }

    /**
     * 获取用户礼物墙
     */
    public void getGiftWall(
            String rongyunid,
            ResultCallback<BaseBean<GiftWallBean>> callback) {
        // The profile is chosen by rongyunid alone; the map is built fresh per call, so concurrent
        // calls never share parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("rongyunid", rongyunid);
        // The order matters: applySchedulers is composed before handleResult, and the disposable
        // is added at once so the request's lifetime is held by the inherited container from the
        // start.
        this.disposables.add(
                ApiProvider.getApi().giftWallData(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<GiftWallBean>>() {
                            // A null callback only skips delivery; the response has already been
                            // fetched and is simply discarded.
                            public void accept(BaseBean<GiftWallBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // Example: an exception with message "timeout" that is not an
                                // ApiException reaches onError as ApiException(1000, "timeout"),
                                // while an ApiException with its own code is handed on untouched.
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 设置推送通知
     */
    public void setUserPush2(HashMap type,
                             ResultCallback<BaseBean<Void>> callback) {
        // The raw map passed in is nested under the single key "type", so a map {a=1} goes out as
        // {"type":{"a":1}} rather than as top-level fields.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        // Sent as a JSON request body with a UTF-8 content type instead of as form fields, so the
        // endpoint receives the nested structure intact.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(param));
        this.disposables.add(
                ApiProvider.getApi().setUserPush(jsonBody)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            // Void payload: onSuccess only signals that the setting was accepted.
                            public void accept(BaseBean<Void> MessgaeStatusBeam) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(MessgaeStatusBeam);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 邮箱白名单配置
     */
    public void getWhiteEmailConf(
            ResultCallback<BaseBean<List<String>>> callback) {
        // No parameters are sent; the list of strings comes back inside the BaseBean for the
        // caller to read.
        this.disposables.add(
                ApiProvider.getApi().whiteEmailConf()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<List<String>>>() {
                            public void accept(BaseBean<List<String>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 保存博主快捷回复
     */
    public void saveBloggerQuickReply(
            int id, String content, int sort,
            ResultCallback<BaseBean<Void>> callback) {
        // id and content are always sent, whatever their values, so a new reply and an edit differ
        // only in the id the server receives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        // Zero means "no sort given": sort=3 sends the key, but sort=0 leaves it out, so the value
        // 0 itself can never be sent.
        if (sort != 0)
            params.put("sort", sort);
        this.disposables.add(
                ApiProvider.getApi().bloggerQuickReplySave(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 充值抽奖活动
     */
    public void getActiveRechargeLottery(
            String flag,
            ResultCallback<BaseBean<SquareEventsInfoBean>> callback) {
        // The flag string is sent as is, including null or empty values; the endpoint method is
        // named getActiveRechargeLottly on the Api.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("flag", flag);
        this.disposables.add(
                ApiProvider.getApi().getActiveRechargeLottly(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<SquareEventsInfoBean>>() {
                            public void accept(BaseBean<SquareEventsInfoBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 道具配置
     */
    public void getPropConf2(
            ResultCallback<BaseBean<EmoticonsConfBean>> callback) {
        // Unlike getPropGiftConf below, this sends no refresh time, version or category, so it
        // always hits the one plain configuration endpoint.
        this.disposables.add(
                ApiProvider.getApi().getPropConf()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<EmoticonsConfBean>>() {
                            public void accept(BaseBean<EmoticonsConfBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 礼物墙详情
     */
    public void getGiftWallDetail(
            ResultCallback<BaseBean<GiftWallDetailBean>> callback) {
        // An empty map is still passed, because the endpoint method takes one; no user is named,
        // so the detail returned is whatever the server picks by default.
        HashMap<String, String> map = new HashMap<String, String>();
        this.disposables.add(
                ApiProvider.getApi().giftWallDetail(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<GiftWallDetailBean>>() {
                            public void accept(BaseBean<GiftWallDetailBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 用户签到
     *
     * @param is_use_card 是否使用补签卡
     */
    public void addSign(
            int is_use_card, ResultCallback<BaseBean<Void>> callback) {
        // Passed straight through as an int; no check limits it to particular values here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_use_card", is_use_card);
        this.disposables.add(
                ApiProvider.getApi().signAdd(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     * 许愿瓶对话列表
     * */
    public void getWishBottleChatList(int page, int bottle_id, ResultCallback<BaseBean<WishBottleChatListBean>> callback) {
        // Both values are always sent, so page and bottle_id must be what the server expects; no
        // default is filled in for zero.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("bottle_id", bottle_id);
        this.disposables.add(
                ApiProvider.getApi().wishBottleChatList(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<WishBottleChatListBean>>() {
                            public void accept(BaseBean<WishBottleChatListBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 快捷回复排序
     */
    public void sortBloggerQuickReply(
            List<SortBean> list, ResultCallback<BaseBean<Void>> callback) {
        // The list is wrapped in a SortRequestBean and serialised to JSON, so the server gets one
        // object holding the list rather than a bare array.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(new SortRequestBean(list)));
        this.disposables.add(
                ApiProvider.getApi().bloggerQuickReplySort(jsonBody)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 获取关注任务列表
     */
    public void getAttentTaskList2(
            ResultCallback<BaseBean<List<TaskBean>>> callback) {
        // No parameters; the task list arrives as a List inside the BaseBean.
        this.disposables.add(
                ApiProvider.getApi().getAttentTaskList()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<List<TaskBean>>>() {
                            public void accept(BaseBean<List<TaskBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 道具礼物配置
     *
     * @param category 调用分类：1000、2000、3000 各走单独接口，其余走通用接口并带上 max_time
     */
    public void getPropGiftConf(final int category, long max_time, long refreshTime, ResultCallback<BaseBean<EmoticonsConfBean>> callback) {
        // refreshtime and a fixed version of 4 go into the map before branching, so every endpoint
        // below receives both.
        HashMap<String, Object> map = new HashMap<>();
        map.put("refreshtime", refreshTime);
        map.put("version", 4);
        Api api = ApiProvider.getApi();
        // Raw type so any of the four endpoint observables fits; the success consumer below relies
        // on each of them emitting a BaseBean<EmoticonsConfBean>.
        Observable request;
        // Example: category 2000 calls getPropGiftConf2000 with {refreshtime, version}, while
        // category 0 or 500 falls to the last branch and goes to the general endpoint.
        if (category == 1000) {
            request = api.getPropGiftConf1000(map);
        } else if (category == 2000) {
            request = api.getPropGiftConf2000(map);
        } else if (category == 3000) {
            request = api.getPropGiftConf3000(map);
        } else {
            // max_time is added only on the general path, so it is ignored for categories 1000,
            // 2000 and 3000 even when a caller passes it.
            map.put("max_time", max_time);
            request = api.getPropGiftConf(map);
        }
        // Every branch above assigns request, so the chain below always has a request to work on.
        this.disposables.add(
                request.compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<EmoticonsConfBean>>() {
                            // Delivery is the same for all four endpoints, so the caller cannot
                            // tell from the result which one answered.
                            public void accept(BaseBean<EmoticonsConfBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // Same mapping as the other request methods: an upstream
                                // ApiException keeps its code, and anything else becomes code 1000
                                // with its message.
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
     * 礼物墙排名
     */
    public void getGiftWallRank(int prop_id, String rongyunid, ResultCallback<BaseBean<GiftWallRankBean>> callback) {
        // Both the prop and the owner's rongyunid are sent; a null rongyunid is still put into the
        // map as a null value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("prop_id", prop_id);
        map.put("rongyunid", rongyunid);
        this.disposables.add(
                ApiProvider.getApi().giftWallRank(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<GiftWallRankBean>>() {
                            public void accept(BaseBean<GiftWallRankBean> baseBean) throws Throwable {
                                if (callback != null) callback.onSuccess(baseBean);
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
     * 获取签到任务
     */
    public void getSignTask(
            ResultCallback<BaseBean<Void>> callback) {
        // The mark is fixed, so this method can only fetch the one task "task_sign_video" and no
        // caller can choose another.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mark", "task_sign_video");
        this.disposables.add(
                ApiProvider.getApi().signTaskGet(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 许愿瓶发送聊天
     */
    public void sendWishBottleChat(int bottle_id, String text, String audio, List<String> imgList,
                                   ResultCallback<BaseBean<Void>> callback) {
        // bottle_id is always present; text and audio are optional, so a message may carry text,
        // audio, images or any mix of them.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bottle_id", bottle_id);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
        // entirely instead of sending an empty field.
        if (!TextUtils.isEmpty(text))
            params.put("text", text);
        if (!TextUtils.isEmpty(audio))
            params.put("audio", audio);
        // imgList goes to the endpoint as its own argument, separate from the map, and is passed
        // on unchanged, null included.
        this.disposables.add(
                ApiProvider.getApi().wishBottleChatSend(params, imgList)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     * 博主排名详情
     * */
    public void getBloggerRankDetail(int id, ResultCallback<BaseBean<BloggerRankBean.ListBean>> callback) {
        // Only the id is sent; the result is a single BloggerRankBean.ListBean, not a whole rank
        // list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        this.disposables.add(
                ApiProvider.getApi().bloggerRankDetail(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<BloggerRankBean.ListBean>>() {
                            public void accept(BaseBean<BloggerRankBean.ListBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 获取背包
     */
    public void getBackPack2(
            ResultCallback<BaseBean<List<PackageBean>>> callback) {
        // Also reached through getBackpackList below, so both names share this one request and
        // error mapping.
        this.disposables.add(
                ApiProvider.getApi().getBackPack()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<List<PackageBean>>>() {
                            public void accept(BaseBean<List<PackageBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     * 获取问题
     * */
    public void getQuestion2(
            ResultCallback<BaseBean<QuestionBean>> callback) {
        // No parameters; the question bean is handed to the callback inside its BaseBean.
        this.disposables.add(
                ApiProvider.getApi().getQuestion()
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<QuestionBean>>() {
                            public void accept(BaseBean<QuestionBean> QuestionBeanBaseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(QuestionBeanBaseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     * 领取女神争霸奖励
     * */
    public void collectGoddessContestAward(int id, ResultCallback<BaseBean<Void>> callback) {
        // Only the award id is sent; the Void payload means success carries nothing beyond
        // acceptance.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        this.disposables.add(
                ApiProvider.getApi().goddessContestAwardCollect(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /**
     * 系统开机图
     */
    public void getSystemBootImage(
            ResultCallback<BaseBean<List<SystemBootImageBean>>> callback) {
        // The endpoint takes a map, so an empty one is passed; the boot images come back as a
        // list.
        HashMap<String, String> map = new HashMap<String, String>();
        this.disposables.add(
                ApiProvider.getApi().systemBootImage(map)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<List<SystemBootImageBean>>>() {
                            public void accept(BaseBean<List<SystemBootImageBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     *解锁许愿瓶聊天
     * */
    public void unlockWishBottleChat(int id, ResultCallback<BaseBean<Void>> callback) {
        // Sends just the id; on success the callback learns only that the unlock was accepted.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        this.disposables.add(
                ApiProvider.getApi().wishBottleChatUnlock(params)
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Consumer<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    if (throwable instanceof ApiException)
                                        callback.onError((ApiException) throwable);
                                    else
                                        callback.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        })
        );
    }

    /*
     * The names the screens call that the slices hold under other names: each makes the same
     * request as the method it hands to.
     */

    public void addBlacklist(int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        // The parameter order here is type then userId, the reverse of addWhitelist below, and
        // both values pass to blockUser in that order.
        blockUser(type, userId, callback);
    }

    /**
     * Takes userId first and hands both values to setUserWhite in the same order.
     */
    public void addWhitelist(int userId, int type, ResultCallback<BaseBean<Void>> callback) {
        setUserWhite(userId, type, callback);
    }

    /** type 1 follows, 3 unfollows, 5 removes a fan. */
    public void changeFollow(int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        // The type is forwarded unchanged, so the caller's type value, not this name, decides
        // which relation change is made.
        setFollow(type, userId, callback);
    }

    /**
     * Same request as changeFollow; following happens only when the caller passes the follow type.
     */
    public void followUser(int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        setFollow(type, userId, callback);
    }

    /**
     * Another name for the same setFollow call; no type is fixed here.
     */
    public void setFollow2(int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        setFollow(type, userId, callback);
    }

    /**
     * Despite the name, the type is not forced to remove a fan; with type 1 this call follows.
     */
    public void removeRelation(int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        setFollow(type, userId, callback);
    }

    /**
     * Forwards to checkBloggerLeaveMsg, so the result is that method's check, carrying no payload.
     */
    public void checkBloggerConnect(int userId, ResultCallback<BaseBean<Void>> callback) {
        checkBloggerLeaveMsg(userId, callback);
    }

    /**
     * Hands the user id to checkCustomerComment; a Void result means success signals permission
     * only through onSuccess being reached.
     */
    public void checkCommentPermission(int userId, ResultCallback<BaseBean<Void>> callback) {
        checkCustomerComment(userId, callback);
    }

    public void submitServiceComment(int customerId, String content, String typeIds, int rating, int resolved,
                                     ResultCallback<BaseBean<Void>> callback) {
        // typeIds is passed ahead of content, the reverse of this method's own parameter order,
        // while rating and resolved keep their positions.
        addChatCustomerComment(customerId, typeIds, content, rating, resolved, callback);
    }

    /**
     * The type and data strings go to saveUserAttr unchanged, and its EditAttrBean is returned.
     */
    public void editUserAttr(String type, String data, ResultCallback<BaseBean<EditAttrBean>> callback) {
        saveUserAttr(type, data, callback);
    }

    /**
     * The whole attribute map is handed to saveUserAttrJson as one unit rather than one request
     * per key.
     */
    public void updateUserInfo(HashMap<String, String> attrMap, ResultCallback<BaseBean<Void>> callback) {
        saveUserAttrJson(attrMap, callback);
    }

    /**
     * Same request as getBloggerConnectStatus2 below; both pass the blogger id unchanged.
     */
    public void fetchBloggerConnectStatus(int bloggerId, ResultCallback<BaseBean<BloggerConnectStatusBean>> callback) {
        getBloggerConnectStatus(bloggerId, callback);
    }

    /**
     * Shares its request with fetchBloggerConnectStatus.
     */
    public void getBloggerConnectStatus2(int bloggerId, ResultCallback<BaseBean<BloggerConnectStatusBean>> callback) {
        getBloggerConnectStatus(bloggerId, callback);
    }

    /**
     * Both fetchMessageFee and loadMessageFee reach getMessageFee2 with the same rongyunId.
     */
    public void fetchMessageFee(String rongyunId, ResultCallback<BaseBean<MessageFeeBean>> callback) {
        getMessageFee2(rongyunId, callback);
    }

    /**
     * Identical to fetchMessageFee.
     */
    public void loadMessageFee(String rongyunId, ResultCallback<BaseBean<MessageFeeBean>> callback) {
        getMessageFee2(rongyunId, callback);
    }

    /** The signed-in user's own profile. */
    public void getPersonalInfo(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        // Takes no id, since loadPersonalInfo is given only the callback.
        loadPersonalInfo(callback);
    }

    /**
     * Same request as getPersonalInfo.
     */
    public void fetchMyPersonalInfo(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        loadPersonalInfo(callback);
    }

    /**
     * Same request as getPersonalInfo.
     */
    public void getOwnPersonalInfo(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        loadPersonalInfo(callback);
    }

    /**
     * Despite the name, this is the signed-in user's profile request, not the other-user one
     * below.
     */
    public void getUserInfoData(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        loadPersonalInfo(callback);
    }

    /** Another user's profile. */
    public void fetchPersonalInfo(String userId, int from, ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        // The id and the from value both pass to getUserMaterial2, which fills the same
        // PersonalInfoBean type as the own-profile calls.
        getUserMaterial2(userId, from, callback);
    }

    /**
     * Same request as fetchPersonalInfo.
     */
    public void getUserInfo(String userId, int from, ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        getUserMaterial2(userId, from, callback);
    }

    /**
     * Keyed by rongyunId; the Boolean in the result is whatever getUserPushStatus2 delivers.
     */
    public void fetchNotificationStatus(String rongyunId, ResultCallback<BaseBean<Boolean>> callback) {
        getUserPushStatus2(rongyunId, callback);
    }

    /** The newbie tasks, where "task_baby_video" tells whether the first call is free. */
    public void getTaskList(ResultCallback<BaseBean<List<TaskBean>>> callback) {
        // Passes only the callback to getNewbieTasks.
        getNewbieTasks(callback);
    }

    /**
     * Same request as getTaskList.
     */
    public void fetchTaskList(ResultCallback<BaseBean<List<TaskBean>>> callback) {
        getNewbieTasks(callback);
    }

    /**
     * Goes to getBackPack2 in this class, so a change there affects both names.
     */
    public void getBackpackList(ResultCallback<BaseBean<List<PackageBean>>> callback) {
        getBackPack2(callback);
    }

    /**
     * model and chatType are forwarded in that order to getBackpackModelItem.
     */
    public void getConsumableItems(String rongyunId, int model, int chatType, ResultCallback<BaseBean<ConsumableItemBean>> callback) {
        getBackpackModelItem(rongyunId, model, chatType, callback);
    }

    /**
     * Same request as getConsumableItems.
     */
    public void fetchConsumableItems(String rongyunId, int model, int chatType, ResultCallback<BaseBean<ConsumableItemBean>> callback) {
        getBackpackModelItem(rongyunId, model, chatType, callback);
    }

    /**
     * The detail arrives as a list even though one id is asked for.
     */
    public void getDynamicDetail(int id, ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {
        getDynamicDetail2(id, callback);
    }

    public void getIntimacyLog(int page, int bloggerId, String startTime, String endTime,
                               ResultCallback<BaseBean<IntimacyLogItemBean>> callback) {
        // The paging value, blogger id and both time strings pass to loadIntimacyLog in the same
        // order.
        loadIntimacyLog(page, bloggerId, startTime, endTime, callback);
    }

    /**
     * The language table comes back as a string-to-string HashMap.
     */
    public void getLang(ResultCallback<BaseBean<HashMap<String, String>>> callback) {
        loadLangList(callback);
    }

    /**
     * Same request as getLang.
     */
    public void getLanguages(ResultCallback<BaseBean<HashMap<String, String>>> callback) {
        loadLangList(callback);
    }

    /**
     * page, active and chatLang go to getBloggerList3 in the same order.
     */
    public void getMakeFriendsList(int page, int active, String chatLang, ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        getBloggerList3(page, active, chatLang, callback);
    }

    /** The notices shown in the home banners. */
    public void getNoticeList(int lastId, int row, int subType, ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        // Forwards lastId, row and subType to loadInbox unchanged.
        loadInbox(lastId, row, subType, callback);
    }

    /**
     * Same request as getNoticeList.
     */
    public void obtainInbox2(int lastId, int row, int subType, ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        loadInbox(lastId, row, subType, callback);
    }

    /**
     * The notice id is reported through reportInboxClick; success carries no payload.
     */
    public void readNotice(int noticeId, ResultCallback<BaseBean<Void>> callback) {
        reportInboxClick(noticeId, callback);
    }

    /**
     * Passes only the callback to getSystemNotices.
     */
    public void getSystemNotice(ResultCallback<BaseBean<SystemNoticeBean>> callback) {
        getSystemNotices(callback);
    }

    /**
     * Passes only the callback to getMallRecharge2.
     */
    public void getRechargeList(ResultCallback<BaseBean<RechargeBean>> callback) {
        getMallRecharge2(callback);
    }

    /**
     * Passes only the callback to getReservePendingRecords.
     */
    public void getReservePendingList(ResultCallback<BaseBean<ReservePendingRecordBean>> callback) {
        getReservePendingRecords(callback);
    }

    /**
     * Looks up by rongyunId through getRongUserInfo.
     */
    public void getRongCloudIM2(String rongyunId, ResultCallback<BaseBean<RongInfoBean>> callback) {
        getRongUserInfo(rongyunId, callback);
    }

    /**
     * Passes only the callback to loadZbCfgAll.
     */
    public void getZbCfgAll(ResultCallback<BaseBean<ZbCfgAllBean>> callback) {
        loadZbCfgAll(callback);
    }

    /**
     * page and modelId go to loadZbPackList in the same order.
     */
    public void getZbPackList(int page, int modelId, ResultCallback<BaseBean<ZbPackBean>> callback) {
        loadZbPackList(page, modelId, callback);
    }

    /**
     * The part id is handed to loadPartPropDetail, which fills a list of details.
     */
    public void getZbPartPropDetail(int partId, ResultCallback<BaseBean<List<ZbPartPropDetailBean>>> callback) {
        loadPartPropDetail(partId, callback);
    }

    /**
     * Forwards the pack id to unloadZbPartProp.
     */
    public void removeZbPartProp(int packId, ResultCallback<BaseBean<Void>> callback) {
        unloadZbPartProp(packId, callback);
    }

    /**
     * activityId and status go to joinLiveActivity2 in the same order.
     */
    public void joinLiveActivity(int activityId, int status, ResultCallback<BaseBean<Void>> callback) {
        joinLiveActivity2(activityId, status, callback);
    }

    /** The winner has seen and confirmed the live-activity prize. */
    public void reportActivityWinner(int activityId, ResultCallback<BaseBean<Void>> callback) {
        // Only the activity id is sent, through confirmLiveActivityWinner.
        confirmLiveActivityWinner(activityId, callback);
    }

    /**
     * The event type is forwarded to getGiftPopup, whose GiveOutGiftpackBean is returned.
     */
    public void obtainGiftPack(int eventType, ResultCallback<BaseBean<GiveOutGiftpackBean>> callback) {
        getGiftPopup(eventType, callback);
    }

    /**
     * The reward id is handed to getRedPacketRainAward2.
     */
    public void getRedPacketRainAward(int rewardId, ResultCallback<BaseBean<RedPacketRainAwardBean>> callback) {
        getRedPacketRainAward2(rewardId, callback);
    }

    /**
     * All four values pass to startChat unchanged and in the same order.
     */
    public void prepareCall(int type, String userId, int from, int chatType, ResultCallback<BaseBean<Void>> callback) {
        startChat(type, userId, from, chatType, callback);
    }

    /**
     * Same request as useProp below; both forward the five values to setChatProp2 in order.
     */
    public void useCallProp(int packageId, int propId, String rongyunId, int type, int chatType, ResultCallback<BaseBean<Void>> callback) {
        setChatProp2(packageId, propId, rongyunId, type, chatType, callback);
    }

    /**
     * Same request as useCallProp.
     */
    public void useProp(int packageId, int propId, String rongyunId, int type, int chatType, ResultCallback<BaseBean<Void>> callback) {
        setChatProp2(packageId, propId, rongyunId, type, chatType, callback);
    }

    /**
     * The blogger id and code go to pickIntimacyTaskAward.
     */
    public void receiveIntimacyReward(int bloggerId, String code, ResultCallback<BaseBean<Void>> callback) {
        pickIntimacyTaskAward(bloggerId, code, callback);
    }

    /**
     * Forwards the blogger id to markChatFirst.
     */
    public void recordChatFirst(int bloggerId, ResultCallback<BaseBean<Void>> callback) {
        markChatFirst(bloggerId, callback);
    }

    /** A viewer stayed on a blogger's page until its countdown ended. */
    public void reportStayTime(int userId, ResultCallback<BaseBean<Void>> callback) {
        // Same request as reportChatCountdownEnd; both send only the user id to addUserRecognize.
        addUserRecognize(userId, callback);
    }

    /**
     * Same request as reportStayTime.
     */
    public void reportChatCountdownEnd(int userId, ResultCallback<BaseBean<Void>> callback) {
        addUserRecognize(userId, callback);
    }

    /**
     * Passes only the callback to reportUserBehavior.
     */
    public void reportDailyLogin(ResultCallback<BaseBean<Void>> callback) {
        reportUserBehavior(callback);
    }

    /** client_status 2 is the app in front, 1 in the background. */
    public void updateUserStatus(int clientStatus, ResultCallback<BaseBean<Void>> callback) {
        // The status is passed through unchecked, so values other than 1 and 2 reach
        // uploadUserLine2 as given.
        uploadUserLine2(clientStatus, callback);
    }

    /** A blogger's running service reports the app in front, as HomeActivity does on resume. */
    public void reportBloggerState(ResultCallback<BaseBean<Void>> callback) {
        // Unlike updateUserStatus, the value is fixed at 2, so this call cannot report the
        // background state.
        uploadUserLine2(2, callback);
    }

    /** A shared post, by the id the share kept. */
    public void reportEvent(int dailyId, ResultCallback<BaseBean<Void>> callback) {
        // Same request as reportConfigValue; both forward the id to reportDailyShare.
        reportDailyShare(dailyId, callback);
    }

    /**
     * Despite the name, this sends a daily share report and no configuration value.
     */
    public void reportConfigValue(int dailyId, ResultCallback<BaseBean<Void>> callback) {
        reportDailyShare(dailyId, callback);
    }

    /**
     * type and email go to submitUserSubEmail in the same order.
     */
    public void sendMailCode(String type, String email, ResultCallback<BaseBean<Void>> callback) {
        submitUserSubEmail(type, email, callback);
    }

    /**
     * type, area code and phone go to submitUserSubMessage in the same order.
     */
    public void sendPhoneCode(String type, String areaCode, String phone, ResultCallback<BaseBean<Void>> callback) {
        submitUserSubMessage(type, areaCode, phone, callback);
    }

    public void register(String areaCode, String phone, String captcha, String password, String rePassword, String inviteCode,
                         String promoCode, String channelId, String deviceCode, String onlineUid,
                         ResultCallback<BaseBean<RegisterBean>> callback) {
        // All ten values are forwarded to registerUserV2 in the exact order they arrive, so
        // swapping two same-typed string arguments at a call site would not be caught by the
        // compiler.
        registerUserV2(areaCode, phone, captcha, password, rePassword, inviteCode, promoCode, channelId, deviceCode, onlineUid, callback);
    }
}
