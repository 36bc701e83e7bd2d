package app.social;

import ab0.i0_2;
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
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.model.SortBean;
import com.jallalor.yyhj_lib.model.SortRequestBean;
import com.jallalor.yyhj_lib.model.SquareEventsInfoBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each method builds its own request, starts it through ApiProvider.getApi(), and reports the
 * outcome only through the ResultCallback it is given. None of them returns a value, so callers
 * learn the result only from the callback.
 */
public class AppApiRepository extends BasePresenter {

    /**
     * Callers see every failure as an ApiException. An ApiException is passed through as it is,
     * and any other Throwable is wrapped with code 1000. With a null callback, both results and
     * errors are dropped without notice.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(ApiException e);
    }

    /**
     * 获取推广用户数据
     */
    public void getPromotionUserData2(
            int last_id, int type, String star_time, String end_time, ResultCallback<List<GetPromotionUserDataBean>> callback) {
        // Keys are sent exactly as written, including "star_time". Renaming a key changes the
        // request. Unlike the other methods, this callback is typed to a List rather than a
        // BaseBean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("star_time", star_time);
        params.put("end_time", end_time);
        params.put("type", type);
        disposables.b(ApiProvider.getApi().getPromotionUserData(params)
                .x0(RxSchedulers.io())
                .x0(RxSchedulers.mainThread())
                .k6(bean -> forwardList(callback, bean), throwable -> forwardListError(callback, throwable))
        );
    }

    /**
     * 获取用户礼物墙
     */
    public void getGiftWall(
            String rongyunid,
            ResultCallback<BaseBean<GiftWallBean>> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // rongyunid is always sent, even when it is null or empty. No check is made before the
        // request.
        map.put("rongyunid", rongyunid);
        this.disposables.b(
                ApiProvider.getApi().giftWallData(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<GiftWallBean>>() {
                            public void accept(BaseBean<GiftWallBean> baseBean) throws Throwable {
                                // The whole BaseBean is handed on exactly as received. Nothing
                                // inside it is checked here, so any check of its contents is left
                                // to the callback. The same holds for every success handler in
                                // this class.
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // A null callback or a null throwable drops the error silently.
                                // Every method in this class uses this same handler, so a change
                                // to the error rules has to be repeated in each one.
                                if (callback != null && throwable != null) {
                                    // For any other failure, only the message is carried into the
                                    // new ApiException with code 1000. The original exception type
                                    // is lost, and the message may be null.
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
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The whole caller map becomes one value. Keys inside it are not checked or renamed before
        // serialization.
        param.put("type", type);
        // The caller's map is nested under a single "type" key before it is serialized. A map {a:
        // 1} therefore goes out as the JSON body {"type":{"a":1}}, not as top-level fields. Unlike
        // most methods here, this one sends a JSON body instead of handing a map to the Api call.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(param));
        this.disposables.b(
                ApiProvider.getApi().setUserPush(jsonBody)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> MessgaeStatusBeam) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(MessgaeStatusBeam);
                            }
                        }, new g_2<Throwable>() {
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
        // This request takes no parameters. The callback receives the BaseBean list as returned,
        // which may be empty.
        this.disposables.b(
                ApiProvider.getApi().whiteEmailConf()
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<List<String>>>() {
                            public void accept(BaseBean<List<String>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // Unlike sort, id is never left out. A 0 id is still sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        // sort is left out when it is 0, so 0 can never be sent as an explicit value. id and
        // content are always sent, and content goes into the map even when it is null, because
        // HashMap accepts null values.
        if (sort != 0)
            params.put("sort", sort);
        this.disposables.b(
                ApiProvider.getApi().bloggerQuickReplySave(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, String> map = new HashMap<String, String>();
        // flag is sent as given, including null or an empty string.
        map.put("flag", flag);
        this.disposables.b(
                ApiProvider.getApi().getActiveRechargeLottly(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<SquareEventsInfoBean>>() {
                            public void accept(BaseBean<SquareEventsInfoBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // This request takes no parameters. It calls getPropConf, not the category-based
        // getPropGiftConf below.
        this.disposables.b(
                ApiProvider.getApi().getPropConf()
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<EmoticonsConfBean>>() {
                            public void accept(BaseBean<EmoticonsConfBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // The map is sent empty, so this request carries no parameters from the caller.
        HashMap<String, String> map = new HashMap<String, String>();
        this.disposables.b(
                ApiProvider.getApi().giftWallDetail(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<GiftWallDetailBean>>() {
                            public void accept(BaseBean<GiftWallDetailBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        // is_use_card is sent as the int given. This method does not limit it to any set of
        // values.
        params.put("is_use_card", is_use_card);
        this.disposables.b(
                ApiProvider.getApi().signAdd(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        // page and bottle_id are both always sent. No default or range check is applied, so 0 or a
        // negative value goes out as given.
        params.put("page", page);
        params.put("bottle_id", bottle_id);
        this.disposables.b(
                ApiProvider.getApi().wishBottleChatList(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<WishBottleChatListBean>>() {
                            public void accept(BaseBean<WishBottleChatListBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // The list is wrapped in SortRequestBean and sent as a JSON body, not as a parameter map.
        // An empty list is still wrapped and sent.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(new SortRequestBean(list)));
        this.disposables.b(
                ApiProvider.getApi().bloggerQuickReplySort(jsonBody)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // This request takes no parameters. The callback receives the whole BaseBean, including an
        // empty task list.
        this.disposables.b(
                ApiProvider.getApi().getAttentTaskList()
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<List<TaskBean>>>() {
                            public void accept(BaseBean<List<TaskBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> map = new HashMap<>();
        // The key is written "refreshtime" in lower case, although the parameter is refreshTime.
        // The request uses the key exactly as written here.
        map.put("refreshtime", refreshTime);
        // version is always 4 for every category. The caller cannot change it.
        map.put("version", 4);
        Api api = ApiProvider.getApi();
        i0_2 o;
        // Categories 1000, 2000 and 3000 each go to their own endpoint and send only refreshtime
        // and version. Every other value, including 0 or a negative number, falls through to the
        // generic endpoint. A new dedicated category needs its own branch here, or it will be sent
        // to the generic call.
        if (category == 1000) {
            o = api.getPropGiftConf1000(map);
        } else if (category == 2000) {
            o = api.getPropGiftConf2000(map);
        } else if (category == 3000) {
            o = api.getPropGiftConf3000(map);
        } else {
            // max_time is added only on the generic path, so the three dedicated categories ignore
            // it. For example, category 2000 with max_time 500 sends {refreshtime, version: 4}.
            // Category 7 with the same arguments sends those two keys plus max_time: 500.
            map.put("max_time", max_time);
            o = api.getPropGiftConf(map);
        }
        // Every branch above assigns o, so the chain below always has a request to work on.
        this.disposables.b(
                o.x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<EmoticonsConfBean>>() {
                            public void accept(BaseBean<EmoticonsConfBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                if (callback != null && throwable != null) {
                                    // This handler matches the one shared by the other methods.
                                    // Non-API failures become code 1000 with the original message.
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
        HashMap<String, Object> map = new HashMap<>();
        // prop_id and rongyunid are both always sent. A null rongyunid still goes into the map,
        // because HashMap accepts null values.
        map.put("prop_id", prop_id);
        map.put("rongyunid", rongyunid);
        this.disposables.b(
                ApiProvider.getApi().giftWallRank(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<GiftWallRankBean>>() {
                            public void accept(BaseBean<GiftWallRankBean> baseBean) throws Throwable {
                                if (callback != null) callback.onSuccess(baseBean);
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
     * 获取签到任务
     */
    public void getSignTask(
            ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // mark is always "task_sign_video". The caller cannot choose it, and the callback is typed
        // Void, so no result data comes back through it.
        map.put("mark", "task_sign_video");
        this.disposables.b(
                ApiProvider.getApi().signTaskGet(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("bottle_id", bottle_id);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out of the
        // request entirely. bottle_id is always present, so a call with no text and no audio still
        // goes out carrying only bottle_id.
        if (!TextUtils.isEmpty(text))
            params.put("text", text);
        if (!TextUtils.isEmpty(audio))
            params.put("audio", audio);
        // imgList is passed to the Api call as its own argument and is never put into params.
        this.disposables.b(
                ApiProvider.getApi().wishBottleChatSend(params, imgList)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        // id is always sent, with no check for 0 or negative values.
        params.put("id", id);
        this.disposables.b(
                ApiProvider.getApi().bloggerRankDetail(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<BloggerRankBean.ListBean>>() {
                            public void accept(BaseBean<BloggerRankBean.ListBean> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // This request takes no parameters. An empty backpack reaches the callback as a BaseBean
        // holding an empty or missing list.
        this.disposables.b(
                ApiProvider.getApi().getBackPack()
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<List<PackageBean>>>() {
                            public void accept(BaseBean<List<PackageBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        // This request takes no parameters. The callback receives the whole BaseBean as returned.
        this.disposables.b(
                ApiProvider.getApi().getQuestion()
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<QuestionBean>>() {
                            public void accept(BaseBean<QuestionBean> QuestionBeanBaseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(QuestionBeanBaseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        // id is always sent, with no check for 0 or negative values.
        params.put("id", id);
        this.disposables.b(
                ApiProvider.getApi().goddessContestAwardCollect(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, String> map = new HashMap<String, String>();
        // The map is sent empty, so this request carries no parameters from the caller.
        this.disposables.b(
                ApiProvider.getApi().systemBootImage(map)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<List<SystemBootImageBean>>>() {
                            public void accept(BaseBean<List<SystemBootImageBean>> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
        HashMap<String, Object> params = new HashMap<>();
        // id is always sent, with no check for 0 or negative values.
        params.put("id", id);
        this.disposables.b(
                ApiProvider.getApi().wishBottleChatUnlock(params)
                        .x0(RxSchedulers.io())
                        .x0(RxSchedulers.mainThread())
                        .k6(new g_2<BaseBean<Void>>() {
                            public void accept(BaseBean<Void> baseBean) throws Throwable {
                                if (callback != null)
                                    callback.onSuccess(baseBean);
                            }
                        }, new g_2<Throwable>() {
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
}
