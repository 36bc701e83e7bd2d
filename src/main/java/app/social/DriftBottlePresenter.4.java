package app.social;

import android.content.Context;

import com.jallalor.networklib.bean.AddPhotoBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DeletePhotoAlbumBean;
import com.jallalor.networklib.bean.GetGoddessGameListBean;
import com.jallalor.networklib.bean.GoddessContestPastEventsBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.UserIsOnlineBean;
import com.jallalor.networklib.bean.UserIsOnlineRequestBean;
import com.jallalor.networklib.bean.UserRankAwardBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import apiconfig.ApiProvider;

import io.reactivex.rxjava3.functions.Consumer;

import rxutil.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 网络请求 Presenter，各请求结果交给 ResultCallback
 */
public class DriftBottlePresenter extends BasePresenter {

    /**
     * 通用异步结果回调
     */
    public interface ResultCallback<T> {
        /**
         * Receives the whole BaseBean, not just its payload, so callers read the data and any
         * status fields themselves.
         */
        void onSuccess(T data);
        /**
         * Every failure from the inline error consumers arrives here as an ApiException, because
         * other throwables are wrapped first.
         */
        void onError(ApiException e);
    }

    /**
     * 随机推荐用户（userRandomV2）
     */
    public void getRandomUsers(ResultCallback<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> callback) {
        // userRandomV2 takes a parameter map, but this request adds no fields, so an empty map is
        // sent.
        HashMap<String, String> homeMap = new HashMap<>();
        // Keeping the Disposable in disposables ties this request to the presenter. Once it is
        // disposed, neither onSuccess nor onError is called for it, even if the response arrives
        // later.
        disposables.add(ApiProvider.getApi().userRandomV2(homeMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>> bean) throws Throwable {
                        // The request is sent even when callback is null, and the result is then
                        // dropped. This matters for calls with side effects such as deleting or
                        // commenting, which still take effect on the server.
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null callback or a null throwable is ignored without any report.
                        // Anything that is not already an ApiException is wrapped with code 1000
                        // and its own message, so onError always receives an ApiException from
                        // these inline consumers.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Only getMessage() survives the wrapping. The original type and
                                // stack trace are not passed on, and the message is null if the
                                // throwable had none.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * 添加动态评论（addDynamicComment），replyId 大于 -1 时作为回复的评论 id
     */
    public void addDynamicComment2(Context mContext1, int position, int dynamicId, int replyId,
                                   String text, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // dynamicId is sent as id. text is put in even when it is null or empty.
        map.put("id", dynamicId);
        // Any replyId of 0 or more is treated as a comment id and sent as comment_id. A value of
        // -1 or lower leaves the field out, so the comment is not sent as a reply.
        if (replyId > -1) {
            map.put("comment_id", replyId);
        }
        map.put("text", text);

        disposables.add(ApiProvider.getApi().addDynamicComment(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                        bean.isStatu();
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
     * 删除账号（delAccount）
     */
    public void deleteAccount(String account, String code, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> homeMap = new HashMap<>();
        // account and code are sent as given, with no local check for null or empty values.
        homeMap.put("account", account);
        homeMap.put("code", code);

        disposables.add(ApiProvider.getApi().delAccount(homeMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 女神赛季往期历史（getGoddessContestHistoryList）
     */
    public void getGoddessContestHistory(int page, int page_size,
                                         ResultCallback<BaseBean<GoddessContestPastEventsBean>> callback) {
        HashMap<String, Integer> map = new HashMap<>();
        // page and page_size are passed through unchecked, so a zero or negative value is sent as
        // it is.
        map.put("page", page);
        map.put("page_size", page_size);

        disposables.add(ApiProvider.getApi().getGoddessContestHistoryList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<GoddessContestPastEventsBean>>() {
                    @Override
                    public void accept(BaseBean<GoddessContestPastEventsBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 根据融云ID获取用户信息（getUserInfoByRongid），成功时回调 RongInfoBean
     */
    public void getRongUserInfo(String userid, ResultCallback<BaseBean<RongInfoBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // The server key is rongyunid, even though the parameter is named userid.
        map.put("rongyunid", userid);
        disposables.add(ApiProvider.getApi().getUserInfoByRongid(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RongInfoBean>>() {
                    @Override
                    public void accept(BaseBean<RongInfoBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 查询支付订单结果（rechargeCheck2），成功时回调 RechargeTradeBean
     */
    public void checkRecharge2(String sn, ResultCallback<BaseBean<RechargeTradeBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // sn is sent unchanged. The same sn can be queried again, because nothing here tracks
        // earlier checks.
        map.put("sn", sn);
        disposables.add(ApiProvider.getApi().rechargeCheck2(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean1 -> {
                    // Success is handed to forwardResponseBean while failures still use the inline
                    // mapping below, so any null check on the success path is up to that helper.
                    forwardResponseBean(callback, bean1);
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
     * 用户榜单奖励列表（userRankAwardList）
     */
    public void getUserRankAwardList(ResultCallback<BaseBean<UserRankAwardBean>> callback) {
        // No fields are added, so userRankAwardList receives an empty map.
        HashMap<String, String> map = new HashMap<>();
        disposables.add(ApiProvider.getApi().userRankAwardList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserRankAwardBean>>() {
                    @Override
                    public void accept(BaseBean<UserRankAwardBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 添加相册图片（addPhotoAlbum），成功时回调 AddPhotoBean
     */
    public void addPhotoAlbum2(int status2, String u, String sm2,
                               ResultCallback<BaseBean<AddPhotoBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The arguments map to status, image and image_screenshot in that order. All three keys
        // are put even when a value is null.
        map.put("status", status2);
        map.put("image", u);
        map.put("image_screenshot", sm2);
        disposables.add(ApiProvider.getApi().addPhotoAlbum(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<AddPhotoBean>>() {
                    @Override
                    public void accept(BaseBean<AddPhotoBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 删除第三方账号（delThirdAccount）
     */
    public void deleteThirdAccount(ResultCallback<BaseBean<Void>> callback) {
        new HashMap<>();
        disposables.add(ApiProvider.getApi().delThirdAccount()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 女神赛季剩余票数（getGoddessContestVoteLeft）
     */
    public void getGoddessContestVotesLeft(int id, int uid,
                                           ResultCallback<BaseBean<Integer>> callback) {
        HashMap<String, Integer> map = new HashMap<>();
        // The server keys differ from the parameter names: id is sent as contest_id and uid as
        // blogger_id.
        map.put("contest_id", id);
        map.put("blogger_id", uid);
        disposables.add(ApiProvider.getApi().getGoddessContestVoteLeft(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Integer>>() {
                    @Override
                    public void accept(BaseBean<Integer> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 批量查询用户在线状态（getUserIsOnline），成功时回调 UserIsOnlineBean 列表
     */
    public void getUsersOnlineStatus(List<String> ids, ResultCallback<BaseBean<List<UserIsOnlineBean>>> callback) {
        // The charset in the media type tells the receiver to decode the JSON string as UTF-8.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The id list is wrapped in UserIsOnlineRequestBean and serialised with Gson. The JSON
        // body therefore has that bean's object shape rather than being a bare array. This
        // endpoint takes a raw JSON body instead of a field map.
        RequestBody body = RequestBody.create(mediaType, GsonUtils.toJson(new UserIsOnlineRequestBean(ids)));
        disposables.add(ApiProvider.getApi().getUserIsOnline(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<UserIsOnlineBean>>>() {
                    @Override
                    public void accept(BaseBean<List<UserIsOnlineBean>> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 发起 CommercePay 充值（rechargeGoodsCommercepay），成功回调 RechargeBean
     */
    public void rechargeByCommercePay(ResultCallback<BaseBean<RechargeBean>> callback) {
        // No fields are added, so the CommercePay recharge request carries an empty map.
        HashMap<String, String> homeMap = new HashMap<>();
        disposables.add(ApiProvider.getApi().rechargeGoodsCommercepay(homeMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 领取用户榜单奖励（userRankAwardPick）
     */
    public void pickUserRankAward(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Integer> map = new HashMap<>();
        // The award id is sent unchanged under id.
        map.put("id", id);
        disposables.add(ApiProvider.getApi().userRankAwardPick(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 添加个人主页评论（addUserHomeComment）
     */
    public void addHomeComment(int userId, String comment, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // userId is sent as userid and comment as body. Neither is checked for null or empty here.
        map.put("userid", userId);
        map.put("body", comment);

        disposables.add(ApiProvider.getApi().addUserHomeComment(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 删除动态（ApiProvider.getApi().deleteDynamic）
     */
    public void deleteDynamic2(int mCurrentDynamicId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Integer> map = new HashMap<>();
        // The dynamic id is sent under id, the same key that the comment request uses for its
        // target dynamic.
        map.put("id", mCurrentDynamicId);
        disposables.add(ApiProvider.getApi().deleteDynamic(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 女神比赛小游戏列表（getGoddessGameList），成功时回调 GetGoddessGameListBean
     */
    public void getGoddessGameList2(ResultCallback<BaseBean<GetGoddessGameListBean>> callback) {
        disposables.add(ApiProvider.getApi().getGoddessGameList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> {
                    // Both outcomes go through forwardBaseBean and forwardBaseBeanError, so this
                    // request's null handling and error mapping follow those helpers rather than
                    // the inline code-1000 wrapping used by the other methods in this class.
                    forwardBaseBean(callback, bean);
                }, throwable -> forwardBaseBeanError(callback, throwable)));
    }

    /**
     * 查询用户资料（getUserMaterial）
     */
    public void getUserMaterial2(String uid, int from,
                                 ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // uid is sent under otherUserID as a string, unchanged.
        map.put("otherUserID", uid);
        // Only a positive from is sent. Zero or a negative value drops the field from the request
        // entirely rather than sending it as 0.
        if (from > 0) {
            map.put("from", from);
        }
        disposables.add(ApiProvider.getApi().getUserMaterial(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void accept(BaseBean<PersonalInfoBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 通过 MifaPay 充值（rechargeGoodsMifapay）
     */
    public void rechargeByMifaPay(ResultCallback<BaseBean<RechargeBean>> callback) {
        // No fields are added, so the MifaPay recharge request carries an empty map.
        HashMap<String, String> homeMap = new HashMap<>();
        disposables.add(ApiProvider.getApi().rechargeGoodsMifapay(homeMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 添加认识的人（userRecognizeAdd）
     */
    public void addUserRecognize(int userid, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Integer> map = new HashMap<>();
        // The target user is sent under userid.
        map.put("userid", userid);
        disposables.add(ApiProvider.getApi().userRecognizeAdd(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 回答问题（answerQuestion）
     */
    public void answerQuestion2(int id, int result, Map<String, String> resultmap,
                                ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("result", result);
        // The caller's resultmap is put in as one nested value next to id and result. Any change
        // the caller makes to that map before the request is built is therefore carried along.
        map.put("resultmap", resultmap);

        disposables.add(ApiProvider.getApi().answerQuestion(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 删除相册图片（deletePhotoAlbum）
     */
    public void deletePhotoAlbum2(List<Integer> listId,
                                  ResultCallback<BaseBean<Void>> callback) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // As with the online-status request, the ids are wrapped in DeletePhotoAlbumBean and sent
        // as a JSON body, not as form fields. An empty list is still sent as a request.
        RequestBody body = RequestBody.create(mediaType, GsonUtils.toJson(new DeletePhotoAlbumBean(listId)));
        disposables.add(ApiProvider.getApi().deletePhotoAlbum(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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
     * 获取收件箱弹窗（getInboxPopup）
     */
    public void getInboxPopup2(ResultCallback<BaseBean<NotificationBean>> callback) {
        // getInboxPopup takes no parameters, so no map is built for this request.
        disposables.add(ApiProvider.getApi().getInboxPopup()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<NotificationBean>>() {
                    @Override
                    public void accept(BaseBean<NotificationBean> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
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

}
