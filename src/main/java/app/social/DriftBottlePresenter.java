/*
 * Builds and sends a long series of server requests, one method per endpoint, and reports each
 * outcome to a caller-supplied ResultCallback. Each method turns its arguments into a key map or a
 * JSON RequestBody. It obtains the endpoint from ApiProvider.getApi() and composes
 * RxSchedulers.applySchedulers() and RxSchedulers.handleResult() before subscribing. Every
 * subscription made here is added to the inherited disposables field. In the inline handlers,
 * success hands the response through unchanged, and failures reach onError as ApiException, with
 * any other Throwable wrapped under code 1000. Apart from that field, the methods read a few
 * app-wide settings, and setFollow also updates a static contest cache, so calls need no
 * particular order.
 */
package app.social;

import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CategoryPropBean;
import com.jallalor.networklib.bean.CommentBean;
import com.jallalor.networklib.bean.EarningsDetailBean;
import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.networklib.bean.FileBean;
import com.jallalor.networklib.bean.IntimacyItemBean;
import com.jallalor.networklib.bean.MallCatGoodsBean;
import com.jallalor.networklib.bean.MallExchangeBean;
import com.jallalor.networklib.bean.WeekendScoreRankListBean;
import com.jallalor.networklib.bean.WishBottlePrizeUsersBean;
import com.jallalor.networklib.helper.exception.ApiException;
import app.social.AppApiRepository.ResultCallback;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.model.ChatDetailBean;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;

import io.reactivex.rxjava3.functions.Consumer;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import android.content.Context;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.DobaWorldBean;
import com.jallalor.networklib.bean.GetDiamondConsumeRecordBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.TimeStampBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.model.UnlockConfDataBean;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GsonUtils;
import java.util.Map;
import okhttp3.MediaType;
import android.text.TextUtils;
import com.jallalor.networklib.bean.CompanionListBean;
import com.jallalor.networklib.bean.GetEmoticonsBean;
import com.jallalor.networklib.bean.GetUserRankingHistoryBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.bean.MineAttentBean;
import com.jallalor.networklib.bean.NoticeMsgCountBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PlayerBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.UserPromotionBindBean;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.networklib.bean.AddPhotoBean;
import com.jallalor.networklib.bean.DeletePhotoAlbumBean;
import com.jallalor.networklib.bean.GetGoddessGameListBean;
import com.jallalor.networklib.bean.GoddessContestPastEventsBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.UserIsOnlineBean;
import com.jallalor.networklib.bean.UserIsOnlineRequestBean;
import com.jallalor.networklib.bean.UserRankAwardBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.networklib.bean.DobaBackGardenSetBean;
import com.jallalor.networklib.bean.InviteCountBean;
import com.jallalor.networklib.bean.RegisterBean;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.InnerTestDetailBean;
import com.jallalor.yyhj_lib.model.InnerTestStatusBean;
import com.jallalor.yyhj_lib.model.MedalsListBean;
import com.jallalor.yyhj_lib.model.MonthCardBean;
import com.jallalor.yyhj_lib.model.MonthCardV2Bean;
import com.jallalor.yyhj_lib.model.UserNewbieProfitBean;
import com.jallalor.yyhj_lib.util.L;
import apiconfig.AppConfig;
import com.jallalor.networklib.bean.CallRecordBean;
import com.jallalor.networklib.bean.ChatBackgroundBean;
import com.jallalor.networklib.bean.GetPromotionAllDataBean;
import com.jallalor.networklib.bean.PriceListBean;
import com.jallalor.networklib.bean.VersionInfoBean;
import com.jallalor.networklib.bean.WhiteListBean;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.HuDongGameSettingBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;

// One part of a larger presenter class. It holds the calls that fetch or change
// wish bottle, user, mall, chat, intimacy and earnings data.
public class DriftBottlePresenter extends presenter.DriftBottlePresenter {

    /**
     * Sends the two ints under the keys "type" and "userid". Because the map is a raw HashMap,
     * they go in as boxed Integer values. The callback gets the whole BaseBean<Void>, so a success
     * carries only the response envelope and no payload.
     */
    public void setUserUnseen(int type, int userId, ResultCallback<BaseBean<Void>> callback){
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", type);
        paramsMap.put("userid", userId);
        // The observable is built, composed and subscribed in one expression. The Disposable that
        // subscribe returns is kept in the inherited disposables field rather than dropped, so the
        // pending request stays reachable for disposal along with the presenter's other requests.
        disposables.add(ApiProvider.getApi().unsee(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        // A null callback is accepted for requests sent only for their effect on
                        // the server. In that case the response is received and then discarded,
                        // with no other side effect.
                        if (callback != null) {
                            callback.onSuccess(listBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Errors are reported only when a callback exists. An ApiException is
                        // passed on as is, keeping its own code and message. Any other Throwable
                        // is wrapped: an IOException with message "timeout" becomes new
                        // ApiException(1000, "timeout"), so 1000 marks every failure that did not
                        // arrive as ApiException. A Throwable without a message produces an
                        // ApiException built with a null message.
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
     * 获取许愿瓶中奖用户列表
     */
    public void getWishBottlePrizeUsers(ResultCallback<BaseBean<List<WishBottlePrizeUsersBean>>> callback){
        // An empty typed map is passed because the endpoint method takes a map argument. No
        // filter, page or size is sent, so which winners come back, and how many, is left entirely
        // to the server.
        HashMap<String, String> paramsMap = new HashMap<>();
        disposables.add(ApiProvider.getApi().wishBottlePrizeUsers(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<WishBottlePrizeUsersBean>>>() {
                    @Override
                    public void accept(BaseBean<List<WishBottlePrizeUsersBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取主播的周末积分排名
     */
    public void getBloggerWeekendScoreRank(int page, ResultCallback<BaseBean<WeekendScoreRankListBean>> callback){
        // Only the page number is sent; the page size is not set on this side. Nothing here
        // remembers the current page, so a caller paging through the ranking must keep its own
        // counter and pass the next value on each call.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        disposables.add(ApiProvider.getApi().bloggerWeekendScoreRankList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WeekendScoreRankListBean>>() {
                    @Override
                    public void accept(BaseBean<WeekendScoreRankListBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 查询推荐主播信息
     */
    public void getBloggerRecommend2(ResultCallback<BaseBean<List<BloggerRecommendBean>>> callback){
        // The recommendation endpoint takes no arguments, so the observable comes straight from
        // getBloggerRecommend(). The list inside the BaseBean is handed over in the order the
        // server returned it, with no sorting or filtering here.
        disposables.add(ApiProvider.getApi().getBloggerRecommend()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<BloggerRecommendBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BloggerRecommendBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取签到信息
     */
    public void getSignLogList2(int isNoUseCard, ResultCallback<BaseBean<SignLogListBean>> callback){
        // isNoUseCard is forwarded unchanged under "is_no_use_card". There is no range check, so
        // whatever int the caller passes, 0, 1 or anything else, reaches the server exactly as
        // given.
        HashMap paramsMap = new HashMap();
        paramsMap.put("is_no_use_card", isNoUseCard);
        disposables.add(ApiProvider.getApi().getSignLogList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<SignLogListBean>>() {
                    @Override
                    public void accept(BaseBean<SignLogListBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取亲密度关联功能列表
     */
    public void getIntimacyFuncList(ResultCallback<BaseBean<List<IntimacyFuncItemBean>>> callback){
        // Like the prize-user request, this sends an empty typed map. The function list is
        // returned as List<IntimacyFuncItemBean> wrapped in the BaseBean, with no post-processing.
        HashMap<String, String> paramsMap = new HashMap<>();
        disposables.add(ApiProvider.getApi().intimacyFuncList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<IntimacyFuncItemBean>>>() {
                    @Override
                    public void accept(BaseBean<List<IntimacyFuncItemBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 退出登录
     */
    public void logout2(ResultCallback<BaseBean<Void>> callback){
        // Only the server-side logout is requested. Nothing in this method clears local session
        // data, so any local cleanup has to happen in the caller's onSuccess or onError.
        disposables.add(ApiProvider.getApi().logout()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 上传文件
     */
    public void uploadFile2(RequestBody token
            , RequestBody info, final MultipartBody.Part file, ResultCallback<BaseBean<FileBean>> callback){
        // token and info are already RequestBody parts and file is an already built
        // MultipartBody.Part, so this method does no encoding at all. The caller must create the
        // parts with the right media types first. On success the FileBean describing the upload
        // arrives inside the BaseBean.
        disposables.add(ApiProvider.getApi().uploadFile(token, info, file)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<FileBean>>() {
                    @Override
                    public void accept(BaseBean<FileBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 删除漂流瓶
     * @param id 	漂流瓶的id
     */
    public void removeWishBottle(int id, ResultCallback<BaseBean<Void>> callback){
        // The bottle id goes under "id" as a boxed Integer. No check is made that the id is
        // positive; a 0 or negative id is sent and left to the server to reject.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        disposables.add(ApiProvider.getApi().wishBottleRemove(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取分类道具列表
     */
    public void getCategoryPropList(int page, int pageSize, String sort, String orderBy, int catId, ResultCallback<BaseBean<CategoryPropBean>> callback){
        // All five paging and sorting values are always sent. For example, page 1, pageSize 20,
        // sort "desc", orderBy "price", catId 3 gives {page=1, page_size=20, sort=desc,
        // order_by=price, cat_id=3}. A null sort or orderBy is stored as a null map value, since
        // HashMap allows that.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        paramsMap.put("page_size", pageSize);
        paramsMap.put("sort", sort);
        paramsMap.put("order_by", orderBy);
        paramsMap.put("cat_id", catId);
        disposables.add(ApiProvider.getApi().categoryPropList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<CategoryPropBean>>() {
                    @Override
                    public void accept(BaseBean<CategoryPropBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 聊天详情
     * @param uuid 聊天uid
     */
    public void getChatDetail2(int type, String uuid
            , ResultCallback<BaseBean<ChatDetailBean>> callback){
        // type is sent as an int and uuid as a String under "uuid". The success handler names its
        // parameter differently from the other methods but behaves the same, passing the
        // BaseBean<ChatDetailBean> through untouched.
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", type);
        paramsMap.put("uuid", uuid);
        disposables.add(ApiProvider.getApi().getChatDetail(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ChatDetailBean>>() {
                    @Override
                    public void accept(BaseBean<ChatDetailBean> chatDetailBeanBase) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(chatDetailBeanBase);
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
     * 收益统计列表
     */
    public void getEarningsStatisticsList(int lastId, int row, int propId, int type, long start
            , long end, ResultCallback<BaseBean<List<EarningsDetailInfoBean>>> callback){
        // Paging is cursor-based: last_id is the id to continue after and row the number of rows
        // wanted. propid narrows the statistics, and start and end are long, so timestamps beyond
        // the int range fit. For example, lastId 0, row 20, start 1700000000000L is sent as those
        // exact values.
        HashMap paramsMap = new HashMap();
        paramsMap.put("last_id", lastId);
        paramsMap.put("row", row);
        paramsMap.put("propid", propId);
        paramsMap.put("type", type);
        paramsMap.put("start", start);
        paramsMap.put("end", end);
        disposables.add(ApiProvider.getApi().getStatisticsList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<EarningsDetailInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<List<EarningsDetailInfoBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 领取亲密度等级奖励
     */
    public void pickIntimacyLevelAward(int id, ResultCallback<BaseBean<Void>> callback){
        // The reward id is sent under "id". Repeated taps send repeated requests, because nothing
        // here tracks whether a pick is already in flight.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        disposables.add(ApiProvider.getApi().intimacyLevelAwardPick(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 商城列表
     */
    public void getMallCatGoods(int page, int pageSize, String sort, String orderBy, int catId
            , int mallType, boolean diamondExchange, ResultCallback<BaseBean<MallCatGoodsBean>> callback){
        // Seven keys are always sent. diamondExchange is boxed as a Boolean, so the map holds true
        // or false rather than 1 or 0. For example, page 2, pageSize 10, catId 5, mallType 1,
        // diamondExchange false adds diamond_exchange=false next to the sort and order keys.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        paramsMap.put("page_size", pageSize);
        paramsMap.put("sort", sort);
        paramsMap.put("order_by", orderBy);
        paramsMap.put("cat_id", catId);
        paramsMap.put("mall_type", mallType);
        paramsMap.put("diamond_exchange", diamondExchange);
        disposables.add(ApiProvider.getApi().mallCatGoods(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MallCatGoodsBean>>() {
                    @Override
                    public void accept(BaseBean<MallCatGoodsBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 上报用户在线状态
     * @param clientStatus 	客户端状态
     */
    public void uploadUserLine2(int clientStatus, ResultCallback<BaseBean<Void>> callback){
        // The "os" value is fixed to the literal "Android", so callers only choose client_status.
        // Any int is accepted and passed through without checks.
        HashMap paramsMap = new HashMap();
        paramsMap.put("os", "Android");
        paramsMap.put("client_status", clientStatus);
        disposables.add(ApiProvider.getApi().uploadUserLine(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 漂流瓶举报
     * @param id 	漂流瓶的id
     * @param type 	举报类型
     */
    public void reportWishBottle(int id, int type, ResultCallback<BaseBean<Void>> callback){
        // Both the bottle id and the report type are sent as boxed ints under "id" and "type". No
        // validation of the report type is done on this side.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        paramsMap.put("type", type);
        disposables.add(ApiProvider.getApi().wishBottleReport(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 添加聊天评价
     * @param customerId 	聊天标识
     * @param content 	内容字段
     * @param rating 	星级
     * @param status 	状态
     */
    public void addChatCustomerComment(int customerId, String type, String content, int rating, int status
            , ResultCallback<BaseBean<Void>> callback){
        // Unlike most requests here, "type" is a String in this map, while rating and status are
        // ints. A rating outside whatever range the server allows, such as 0 or 10, is still sent;
        // only the server can reject it.
        HashMap paramsMap = new HashMap();
        paramsMap.put("customer_id", customerId);
        paramsMap.put("type", type);
        paramsMap.put("content", content);
        paramsMap.put("rating", rating);
        paramsMap.put("status", status);
        disposables.add(ApiProvider.getApi().chatCustomerCommentAdd(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取聊天评价列表
     */
    public void getChatEvaluation2(int lastId, int row, int uId, ResultCallback<BaseBean<CommentBean>> callback){
        // This map is typed HashMap<String, Object>, so the three ints are boxed. It is cursor
        // paging again: last_id and row page through the evaluations, and u_id selects whose
        // evaluations are read.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("last_id", lastId);
        paramsMap.put("row", row);
        paramsMap.put("u_id", uId);
        disposables.add(ApiProvider.getApi().getChatEvaluation(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<CommentBean>>() {
                    @Override
                    public void accept(BaseBean<CommentBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 收益统计总额
     * @param start 	开始时间戳
     * @param end 	结束时间戳
     */
    public void getEarningsStatisticsPeriod(int propId, long start, long end
            , ResultCallback<BaseBean<List<EarningsDetailBean>>> callback){
        // Only the prop filter and the time window are sent; there is no paging. The response is a
        // list of EarningsDetailBean totals for the window. A start later than end is not detected
        // here and is sent as given.
        HashMap paramsMap = new HashMap();
        paramsMap.put("propid", propId);
        paramsMap.put("start", start);
        paramsMap.put("end", end);
        disposables.add(ApiProvider.getApi().getStatisticsPeriod(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<EarningsDetailBean>>>() {
                    @Override
                    public void accept(BaseBean<List<EarningsDetailBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取亲密度用户列表
     */
    public void getIntimacyList(int page, ResultCallback<BaseBean<IntimacyItemBean>> callback){
        // Sends only "page". The single IntimacyItemBean in the envelope is passed through, so any
        // list inside it is read by the caller.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        disposables.add(ApiProvider.getApi().intimacyList(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<IntimacyItemBean>>() {
                    @Override
                    public void accept(BaseBean<IntimacyItemBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 商城兑换产品
     * @param id 	礼物的id
     * @param cnt 	数量
     * @param touid 转赠用户id，大于0时才传 touid 和 type
     * @param type 	转赠类型
     */
    public void exchangeMall(int id, int cnt, int touid, int type, ResultCallback<BaseBean<MallExchangeBean>> callback){
        // id and cnt are always sent. touid and type are added as a pair only when touid is
        // greater than 0. For example, touid 0 with type 2 sends just {id, cnt}, and type is
        // silently ignored. touid 15 with type 2 sends {id, cnt, touid=15, type=2}.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        paramsMap.put("cnt", cnt);
        if (touid > 0) {
            paramsMap.put("touid", touid);
            paramsMap.put("type", type);
        }
        disposables.add(ApiProvider.getApi().mallExchange(paramsMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MallExchangeBean>>() {
                    @Override
                    public void accept(BaseBean<MallExchangeBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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

    // Sends API requests for gifts, chats, dynamics, inbox and prop data and reports results to callers.
    // ========== 礼物弹窗事件 ==========
    public void postGiftPopEvent(int eventType, final ResultCallback<BaseBean<GlobalCmdBean>> callback) {
        // The event type is placed in its own inner map, so the JSON comes out nested:
        // {"gift_pop":{"event_type":3},"isblogger":...} for eventType 3. The server receives a
        // structured object here rather than flat keys.
        HashMap<String, Integer> giftPopMap = new HashMap<>();
        giftPopMap.put("event_type", eventType);
        Map<String, Object> params = new HashMap<>();
        params.put("gift_pop", giftPopMap);
        // The blogger flag is read from SharedManager at the moment of the call, not when the
        // response returns. A change to that stored flag after sending does not affect this
        // request.
        params.put("isblogger", SharedManager.getInstance(BaseApplication.getContext()).getIsBlogger());
        // The params map is turned into a JSON string by GsonUtils.toJson and wrapped as an
        // application/json body. This endpoint therefore takes a RequestBody instead of a key map.
        // Key order inside the JSON follows HashMap iteration and is not fixed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        this.disposables.add(ApiProvider.getApi().userGlobalCmd(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<GlobalCmdBean>>() {
                    @Override
                    public void accept(BaseBean<GlobalCmdBean> baseBean) throws Throwable {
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
                }));
    }

    // ========== 查询部件属性详情 ==========
    public void loadPartPropDetail(int partId, final ResultCallback<BaseBean<List<ZbPartPropDetailBean>>> callback) {
        // The part id is sent under the generic key "id". The response is a list of
        // ZbPartPropDetailBean entries, passed through as received.
        Map<String, Object> params = new HashMap<>();
        params.put("id", partId);
        this.disposables.add(ApiProvider.getApi().zbPartPropDetail(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<ZbPartPropDetailBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ZbPartPropDetailBean>> baseBean) throws Throwable {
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
                }));
    }

    // ========== 免费聊天 ==========
    public void requestFreeChat(String roomId, final ResultCallback<BaseBean<Void>> callback) {
        // The room id is a String and goes into a String-typed map under "room_id". A null roomId
        // is stored as a null value and passed on.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        this.disposables.add(ApiProvider.getApi().chatFree(params)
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
                }));
    }

    // ========== 领取每日额外奖励 ==========
    public void claimDailyExtAward(final ResultCallback<BaseBean<Void>> callback) {
        // The request carries no arguments, so claiming the extra daily award depends entirely on
        // server-side state. Calling twice sends two requests, and whether the second fails is up
        // to the server.
        this.disposables.add(ApiProvider.getApi().getDailyExtAward()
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
                }));
    }

    // ========== 获取时间戳 ==========
    public void fetchTimeStamp(final ResultCallback<BaseBean<TimeStampBean>> callback) {
        // Fetches the server's timestamp with no parameters. The TimeStampBean arrives after
        // network delay, so the value is already slightly behind the server clock when the
        // callback runs.
        this.disposables.add(ApiProvider.getApi().getTimeStamp()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<TimeStampBean>>() {
                    @Override
                    public void accept(BaseBean<TimeStampBean> baseBean) throws Throwable {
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
                }));
    }

    // ========== 加入直播活动 ==========
    public void joinLiveActivity2(int activityId, int actionType, final ResultCallback<BaseBean<Void>> callback) {
        // activityId is sent as "id" and actionType as "status". The caller's join or leave choice
        // therefore travels under the key "status", not under a name matching the parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("id", activityId);
        params.put("status", actionType);
        this.disposables.add(ApiProvider.getApi().joinLiveActivity(params)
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
                }));
    }

    // ========== 广场动态 Pick ==========
    public void pickSquareDynamic(final Context context, int type, int id, int pickType, final ResultCallback<BaseBean<Void>> callback) {
        // Only type and id are put into the request. pickType and context are accepted by the
        // signature but not included in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        this.disposables.add(ApiProvider.getApi().pickDynamic(params)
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
                }));
    }

    // ========== 收件箱点击上报 ==========
    public void reportInboxClick(int noticeId, final ResultCallback<BaseBean<Void>> callback) {
        // The notice id goes under "notice_id" in an Object-typed map. A successful response only
        // confirms the click was recorded; its body is Void.
        HashMap<String, Object> params = new HashMap<>();
        params.put("notice_id", noticeId);
        this.disposables.add(ApiProvider.getApi().userInboxClick(params)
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
                }));
    }

    // ========== 设置部件属性 ==========
    public void setZbPartProp(int packId, String partId, final ResultCallback<BaseBean<Integer>> callback) {
        // pack_id is an int but part_id is passed as a String. The response carries an Integer
        // payload instead of Void, so the caller gets a number back from the server on success.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pack_id", packId);
        params.put("part_id", partId);
        this.disposables.add(ApiProvider.getApi().zbPartPropSet(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Integer>>() {
                    @Override
                    public void accept(BaseBean<Integer> baseBean) throws Throwable {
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
                }));
    }

    // ========== 聊天邀请匹配 ==========
    public void matchChatInvite(final ResultCallback<BaseBean<ChatInviteMatchBean>> callback) {
        // Matching takes no parameters; the ChatInviteMatchBean describing the match is built on
        // the server side and forwarded unchanged.
        this.disposables.add(ApiProvider.getApi().chatInviteMatch()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ChatInviteMatchBean>>() {
                    @Override
                    public void accept(BaseBean<ChatInviteMatchBean> baseBean) throws Throwable {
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
                }));
    }

    // ========== 获取日常任务 ==========
    public void fetchDailyTask(final ResultCallback<BaseBean<DailyTaskBean>> callback) {
        // No parameters are sent. The DailyTaskBean with the user's task state is handed over
        // exactly as returned, without caching.
        this.disposables.add(ApiProvider.getApi().getDailyTask()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DailyTaskBean>>() {
                    @Override
                    public void accept(BaseBean<DailyTaskBean> baseBean) throws Throwable {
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
                }));
    }

    // ========== 获取解锁配置 ==========
    public void fetchUnlockConf(final ResultCallback<BaseBean<UnlockConfDataBean>> callback) {
        // Fetches the unlock configuration with no parameters. Nothing is cached here, so each
        // call makes a new request.
        this.disposables.add(ApiProvider.getApi().getUnlockConf()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UnlockConfDataBean>>() {
                    @Override
                    public void accept(BaseBean<UnlockConfDataBean> baseBean) throws Throwable {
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
                }));
    }

    // ========== 广场动态 Pin ==========
    public void pinSquareDynamic(int type, int id, final ResultCallback<BaseBean<Void>> callback) {
        // Same key layout as the pick request, "type" and "id", but sent to the pin endpoint.
        // Every argument is used here.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        this.disposables.add(ApiProvider.getApi().pinDynamic(params)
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
                }));
    }

    // ========== 删除收件箱消息 ==========
    public void removeInboxMessage(int type, final ResultCallback<BaseBean<Void>> callback) {
        // Only a type is sent, with no message id. The server therefore decides which inbox
        // messages of that type are removed.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        this.disposables.add(ApiProvider.getApi().userInboxRemove(params)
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
                }));
    }

    // ========== 卸载部件属性 ==========
    public void unloadZbPartProp(int packId, final ResultCallback<BaseBean<Void>> callback) {
        // packId travels under "id", not "pack_id". The setter above uses "pack_id", so the two
        // endpoints name the same kind of value differently.
        Map<String, Object> params = new HashMap<>();
        params.put("id", packId);
        this.disposables.add(ApiProvider.getApi().zbPartPropUnload(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 更新聊天邀请 ==========
    public void updateChatInvite(int recordId, int actionType, final ResultCallback<BaseBean<Void>> callback) {
        // recordId goes under "id" and actionType under "status", the same layout as the
        // live-activity join request but aimed at the invite-update endpoint.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", recordId);
        params.put("status", actionType);
        this.disposables.add(ApiProvider.getApi().chatInviteUpdate(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 钻石消费记录 ==========
    public void fetchDiamondConsumeRecord(int sequence, String startTime, String endTime,
                                          final ResultCallback<GetDiamondConsumeRecordBean> callback) {
        // sequence is sent as "last_id", so the record list is paged by cursor. start and end are
        // Strings here rather than longs. The caller must format them the way the server expects,
        // because no conversion happens on this side.
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", sequence);
        params.put("start", startTime);
        params.put("end", endTime);
        // The callback's type is ResultCallback<GetDiamondConsumeRecordBean>, not a BaseBean
        // wrapper. So success and failure go through the forwardDiamondRecord and
        // forwardDiamondRecordError pair instead of the inline consumers used by most methods
        // here.
        disposables.add(ApiProvider.getApi().getDiamondConsumeRecord(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardDiamondRecord(callback, bean),
                        throwable -> forwardDiamondRecordError(callback, throwable)));
    }

    // ========== 每日动态 ==========
    public void fetchUserBabyDaily(final ResultCallback<BaseBean<SquareDynamicBean>> callback) {
        // Takes no arguments. The daily dynamic comes back as a SquareDynamicBean inside the
        // envelope and is passed through unchanged.
        this.disposables.add(ApiProvider.getApi().getUserBabyDaily()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<SquareDynamicBean>>() {
                    @Override
                    public void accept(BaseBean<SquareDynamicBean> squareDynamicBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(squareDynamicBeanBaseBean);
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

    // ========== 广场动态点赞 ==========
    public void likeSquareDynamic(int dynamicId, int likeType, final ResultCallback<BaseBean<Void>> callback) {
        // Both ints are turned into Strings with "" + value because the map is HashMap<String,
        // String>. For example, dynamicId 77 and likeType 1 send {"id":"77","status":"1"}.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + dynamicId);
        params.put("status", "" + likeType);
        this.disposables.add(ApiProvider.getApi().postLike(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 用户最后活跃上报 ==========
    public void reportUserLastActive(final ResultCallback<BaseBean<Void>> callback) {
        // A bare ping with no parameters. The response body is Void, so onSuccess only confirms
        // that the server accepted the activity report.
        this.disposables.add(ApiProvider.getApi().userLastActive()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 拉取道具列表 ==========
    public void fetchZbPropList(long maxTime, long refreshTime, final ResultCallback<BaseBean<ZbPropBean>> callback) {
        // max_time and refresh_time are longs and are sent unchanged. Passing 0 for either sends a
        // literal 0, since no default is substituted here.
        Map<String, Object> params = new HashMap<>();
        params.put("max_time", maxTime);
        params.put("refresh_time", refreshTime);
        this.disposables.add(ApiProvider.getApi().zbPropList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ZbPropBean>>() {
                    @Override
                    public void accept(BaseBean<ZbPropBean> zbPropBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(zbPropBeanBaseBean);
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

    // ========== 开始聊天 ==========
    public void startChat(int imState, String userId, int frienAction, int isFree,
                          final ResultCallback<BaseBean<Void>> callback) {
        // The parameters are renamed on the way out: imState becomes "type", userId (a String
        // here) "userid", frienAction "from" and isFree "chat_type". A caller adding a field must
        // follow the server's key names, not the Java parameter names.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", imState);
        params.put("userid", userId);
        params.put("from", frienAction);
        params.put("chat_type", isFree);
        this.disposables.add(ApiProvider.getApi().chatStart(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 博主列表 ==========
    public void fetchDobaBloggerList(int page, final ResultCallback<BaseBean<DobaWorldBean>> callback) {
        // Sends only "page". The DobaWorldBean returned holds the page contents, and page tracking
        // stays with the caller.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        this.disposables.add(ApiProvider.getApi().getDobaBloggerList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaWorldBean>>() {
                    @Override
                    public void accept(BaseBean<DobaWorldBean> dobaWorldBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(dobaWorldBeanBaseBean);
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

    /*
     * Presenter for the social, ranking, recharge and promotion requests. Every call runs through
     * RxSchedulers.applySchedulers and handleResult, adds its subscription to the disposables inherited
     * from BasePresenter, and reports through a ResultCallback. A null callback is allowed: the
     * request still runs and its result is dropped.
     */
    public void getUserFollowList(long lastId, int row, int type, ResultCallback<BaseBean<List<MineAttentBean>>> callback) {
        // lastId is a long here, unlike the int cursors used by most other list requests, so large
        // ids are not truncated. row is the page length and type selects which follow list is
        // read.
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", lastId);
        body.put("row", row);
        body.put("type", type);
        disposables.add(ApiProvider.getApi().getUserFollow(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(
                new Consumer<BaseBean<List<MineAttentBean>>>() {
                    @Override
                    public void accept(BaseBean<List<MineAttentBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Both values are Strings and are forwarded verbatim under "rank_type" and "date". The date
     * must already be in the format the server expects, because nothing is parsed or formatted
     * here.
     */
    public void getRankingUserHistory(String rank_type, String date, ResultCallback<BaseBean<GetUserRankingHistoryBean>> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("rank_type", rank_type);
        body.put("date", date);
        disposables.add(ApiProvider.getApi().rankingUserHistory(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GetUserRankingHistoryBean>>() {

                    @Override
                    public void accept(BaseBean<GetUserRankingHistoryBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The verification code is sent under "captcha", not "code". Nothing is validated locally, so
     * an empty phone or code still produces a request.
     */
    public void bindUserPhone(String phone, String code, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        disposables.add(ApiProvider.getApi().userPhoneBind(params).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Sorting is always by creation time, because "order_by" is fixed to "create_time". The caller
     * only picks the direction through sort, for example "desc" for newest first.
     */
    public void getCompanionList(int page, String sort, ResultCallback<BaseBean<CompanionListBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("page", page);
        body.put("sort", sort);
        body.put("order_by", "create_time");
        disposables.add(ApiProvider.getApi().companionList(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<CompanionListBean>>() {
                    @Override
                    public void accept(BaseBean<CompanionListBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The daily id goes under "dailyid", written without an underscore, unlike the "daily_id" key
     * used by the game-log and share requests.
     */
    public void getEmoticons2(int dailyid, ResultCallback<BaseBean<GetEmoticonsBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("dailyid", dailyid);
        disposables.add(ApiProvider.getApi().getEmoticons(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GetEmoticonsBean>>() {
                    @Override
                    public void accept(BaseBean<GetEmoticonsBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * This sends event_type as a flat key in a map. postGiftPopEvent above sends the same kind of
     * value nested inside a JSON body. The two endpoints expect different shapes, so they cannot
     * share a builder.
     */
    public void getGiftPopup(int eventType, ResultCallback<BaseBean<GiveOutGiftpackBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("event_type", eventType);
        disposables.add(ApiProvider.getApi().getUserGiftPopup(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GiveOutGiftpackBean>>() {
                    @Override
                    public void accept(BaseBean<GiveOutGiftpackBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The id is handed to the API method as a direct argument rather than in a map. Results go
     * through the forwardPlainBean and forwardPlainBeanError helpers instead of inline consumers.
     */
    public void receiveGoddessGameAward2(int id, ResultCallback<BaseBean<Void>> callback) {
        disposables.add(ApiProvider.getApi().receiveGoddessGameAward(id).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(bean -> forwardPlainBean(callback, bean), throwable -> forwardPlainBeanError(callback, throwable)));
    }

    /**
     * The extend code is sent as a String under "extend_code". On success the
     * UserPromotionBindBean describing the new binding is passed on.
     */
    public void bindUserPromotion(String extend_code, ResultCallback<BaseBean<UserPromotionBindBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("extend_code", extend_code);
        disposables.add(ApiProvider.getApi().userPromotionBind(params).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<UserPromotionBindBean>>() {
                    @Override
                    public void accept(BaseBean<UserPromotionBindBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Both the dynamic id and the comment id are required, and they go under "id" and
     * "comment_id". The two values are not checked against each other before sending.
     */
    public void removeDailyComment(int id, int comment_id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("comment_id", comment_id);
        disposables.add(ApiProvider.getApi().dailyCommentRemove(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The type parameter is sent under "game_id", so it names the game, not a category. daily_id
     * selects the dynamic, and last_id with row give cursor paging of the player list.
     */
    public void getGameLog2(int daily_id, int type, int last_id, int row, ResultCallback<BaseBean<List<PlayerBean>>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("daily_id", daily_id);
        body.put("game_id", type);
        body.put("last_id", last_id);
        body.put("row", row);
        disposables.add(ApiProvider.getApi().getGameLog(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<PlayerBean>>>() {
                    @Override
                    public void accept(BaseBean<List<PlayerBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * This is cursor paging of comments on a user's home page: last_id and row control the page,
     * and userid selects whose page.
     */
    public void getUserHomeCommentList2(int last_id, int row, int userid, ResultCallback<BaseBean<CommentBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", last_id);
        body.put("row", row);
        body.put("userid", userid);
        disposables.add(ApiProvider.getApi().getUserHomeCommentList(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<CommentBean>>() {
                    @Override
                    public void accept(BaseBean<CommentBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The mark String is the only parameter and is sent under "mark" unchanged. A null mark is
     * stored as a null value.
     */
    public void receiveReward2(String mark, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", mark);
        disposables.add(ApiProvider.getApi().receiveReward(params).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Both ids are passed directly to the API method. The callback is ResultCallback<Void>, so
     * results go through forwardNullWithToastResult and forwardErrorResult instead of the inline
     * pattern.
     */
    public void receiveUserPromotionAward(int promotion_id, int award_id, ResultCallback<Void> callback) {
        disposables.add(ApiProvider.getApi().userPromotionReceiveAward(promotion_id, award_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardNullWithToastResult(callback, bean), throwable -> forwardErrorResult(callback, throwable)));
    }

    /**
     * Sends the shared dynamic's id under "daily_id". Only the report is made here; no share sheet
     * or local count is touched.
     */
    public void reportDailyShare(int daily_id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("daily_id", daily_id);
        disposables.add(ApiProvider.getApi().dailyShareReport(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Fetches one contest by id. The history-detail request further down uses the same "id" key
     * but a different endpoint.
     */
    public void getGoddessContestDetail2(int id, ResultCallback<BaseBean<GoddessContestDetailBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        disposables.add(ApiProvider.getApi().getGoddessContestDetail(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GoddessContestDetailBean>>() {
                    @Override
                    public void accept(BaseBean<GoddessContestDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Inbox paging uses last_id and row, and type filters which notifications are listed. The
     * result is a list of NotificationBean.
     */
    public void getUserInbox2(int lastId, int row, int type, ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("last_id", lastId);
        body.put("row", row);
        body.put("type", type);
        disposables.add(ApiProvider.getApi().getUserInbox(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<NotificationBean>>>() {
                    @Override
                    public void accept(BaseBean<List<NotificationBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The order number is sent under "order_sn". The status check further down sends its order
     * number under "sn", so the key name depends on the endpoint.
     */
    public void cancelRecharge(String orderSn, ResultCallback<BaseBean<RechargeCancelBean>> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("order_sn", orderSn);
        disposables.add(ApiProvider.getApi().rechargeCancel(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeCancelBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeCancelBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Sends no parameters. Results go through the forwardNull and forwardNullError helpers because
     * the callback type is ResultCallback<Void>.
     */
    public void startUserPromotionNewTask(ResultCallback<Void> callback) {
        disposables.add(ApiProvider.getApi().userPromotionStartPullNewTask()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardNull(callback, bean), throwable -> forwardNullError(callback, throwable)));
    }


    /**
     * 添加动态
     **/
    public void addDynamic(String text, String pics, String video, String voice, String address, String lat, String lng, List<GameBean> games, ResultCallback<BaseBean<Void>> callback) {
        // "text" is always present, even when empty or null. Every other field is added only when
        // it carries a value, so the server can tell absent media apart from provided media.
        HashMap<String, Object> body = new HashMap<>();
        body.put("text", text);
        // TextUtils.isEmpty treats both null and "" as empty, so pics, video and voice are left
        // out in either case.
        if (!TextUtils.isEmpty(pics)) {
            body.put("pics", pics);
        }
        if (!TextUtils.isEmpty(video)) {
            body.put("video", video);
        }
        if (!TextUtils.isEmpty(voice)) {
            body.put("voice", voice);
        }
        // lat and lng are added only together with an address, and only as floats from
        // TypeConversionUtil.stringToFloat. For example, address "Park", lat "31.2", lng "121.5"
        // adds three keys, while an empty address leaves out coordinates even when they are set.
        if (!TextUtils.isEmpty(address)) {
            body.put("address", address);
            body.put("lat", TypeConversionUtil.stringToFloat(lat));
            body.put("lng", TypeConversionUtil.stringToFloat(lng));
        }
        // The game list is added only when it is non-null and has at least one element. An empty
        // list is therefore never sent as "game": [].
        if (games != null && games.size() > 0) {
            body.put("game", games);
        }
        // The map is serialized to JSON so that the nested game list survives as an array of
        // objects, which a flat key map could not carry.
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(parse, GsonUtils.toJson(body));
        disposables.add(ApiProvider.getApi().addDynamic2(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * 默认消息
     */
    public void getDefaultMsg(ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>> callback) {
        // Default messages need no parameters. The list of DefaultMsgBean.DataBean is passed
        // through; the quick-reply request near the end returns the same element type from another
        // endpoint.
        disposables.add(ApiProvider.getApi().defaultMsg().compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DefaultMsgBean.DataBean>> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * Same "id" key and result type as the current contest detail, but aimed at the history
     * endpoint, for contests that have ended.
     */
    public void getGoddessContestHistoryDetail2(int id, ResultCallback<BaseBean<GoddessContestDetailBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        disposables.add(ApiProvider.getApi().getGoddessContestHistoryDetail(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GoddessContestDetailBean>>() {
                    @Override
                    public void accept(BaseBean<GoddessContestDetailBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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
     * The key "noticeLastid" is camel-cased, unlike the snake-case keys elsewhere. The value marks
     * the last notice already seen, so the server can count newer unread items.
     */
    public void getUserInboxUnread2(int noticeLastid, ResultCallback<BaseBean<NoticeMsgCountBean>> callback) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("noticeLastid", noticeLastid);
        disposables.add(ApiProvider.getApi().getUserInboxUnread(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<NoticeMsgCountBean>>() {
                    @Override
                    public void accept(BaseBean<NoticeMsgCountBean> bean) throws Throwable {
                        if (callback != null) callback.onSuccess(bean);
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

    public void checkRecharge(String orderSn, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> body = new HashMap<>();
        // The order number is sent under "sn". Success goes through forwardResponse, while
        // failures use the inline handler with its code-1000 wrapping.
        body.put("sn", orderSn);
        disposables.add(ApiProvider.getApi().rechargeCheck(body).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardResponse(callback, bean), new Consumer<Throwable>() {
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
     * 网络请求 Presenter，各请求结果交给 ResultCallback
     */
    /**
     * 随机推荐用户（userRandomV2）
     */
    public void getRandomUsers(ResultCallback<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> callback) {
        // The random-user request sends an empty map. Each call can return a different set of
        // MakeFriendsUserBean.MakeFriendsInfo entries, chosen by the server.
        HashMap<String, String> homeMap = new HashMap<>();
        disposables.add(ApiProvider.getApi().userRandomV2(homeMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>> bean) throws Throwable {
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
     * 添加动态评论（addDynamicComment），replyId 大于 -1 时作为回复的评论 id
     */
    public void addDynamicComment2(Context mContext1, int position, int dynamicId, int replyId,
                                   String text, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", dynamicId);
        // The check is replyId > -1, so 0 counts as a valid comment id. For example, replyId -1
        // posts a top-level comment, while replyId 0 sends comment_id=0 as a reply.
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
        // Account and code are sent as Strings under "account" and "code". Nothing is validated
        // locally, so an empty code still sends the deletion request.
        HashMap<String, String> homeMap = new HashMap<>();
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
        // Past contests are paged by page number and page_size, not by cursor. For example, page
        // 3, page_size 10 asks for the third block of ten.
        HashMap<String, Object> map = new HashMap<>();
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
        // The String argument is sent under the chat-id key the endpoint expects rather than under
        // "userid". The result is a RongInfoBean for that chat id.
        HashMap<String, String> map = new HashMap<>();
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
        map.put("sn", sn);
        // The order number goes under "sn", like checkRecharge, but to the second check endpoint.
        // This one returns a RechargeTradeBean payload instead of Void.
        disposables.add(ApiProvider.getApi().rechargeCheck2(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean1 -> {
                    // Success is handed to forwardResponseBean. The error branch below stays
                    // inline, so failures follow the usual ApiException or code-1000 path.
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
        // An empty map is sent. The UserRankAwardBean lists the ranking rewards the server reports
        // for the current user.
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
    public void addPhotoAlbum2(int status, String image, String screenshot,
                               ResultCallback<BaseBean<AddPhotoBean>> callback) {
        // All three values are always sent, including a null screenshot, which is stored as a null
        // map value. status, image and image_screenshot describe one album entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("image", image);
        map.put("image_screenshot", screenshot);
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
        // The third-party account removal endpoint takes no arguments, so the request identifies
        // the account only through the session the API layer sends.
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
        // id is sent as "contest_id" and uid as "blogger_id". The Integer payload is the remaining
        // vote count for that pair.
        HashMap<String, Object> map = new HashMap<>();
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
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The id list is wrapped in a UserIsOnlineRequestBean and serialized to JSON, so the
        // server gets one array instead of repeated keys. An empty list still produces a request.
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
        HashMap<String, String> homeMap = new HashMap<>();
        // An empty map is sent to this recharge endpoint. The RechargeBean returned holds whatever
        // the server prepared for the payment.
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
        // The ranking reward id is sent under "id". Picking the same id twice sends two requests,
        // and whether the second fails is up to the server.
        HashMap<String, Object> map = new HashMap<>();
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
        // The comment text is sent under "body", not "comment", and the target user under
        // "userid".
        HashMap<String, Object> map = new HashMap<>();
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
        // The dynamic to delete goes under "id". Nothing local is removed here, so list adapters
        // must drop the item themselves after onSuccess.
        HashMap<String, Object> map = new HashMap<>();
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
                    // Success and failure go through forwardBaseBean and forwardBaseBeanError
                    // instead of the inline consumers, though the callback type is the usual
                    // BaseBean wrapper.
                    forwardBaseBean(callback, bean);
                }, throwable -> forwardBaseBeanError(callback, throwable)));
    }

    /**
     * 查询用户资料（getUserMaterial）
     */
    public void getUserMaterial2(String uid, int from,
                                 ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("otherUserID", uid);
        // "from" is added only when greater than 0. For example, from 0 sends just {otherUserID},
        // while from 4 sends {otherUserID, from=4}.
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
        HashMap<String, String> homeMap = new HashMap<>();
        // Like the other recharge starter, this sends an empty map and passes the returned
        // RechargeBean through unchanged.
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
        // The user id goes under "userid". Its counterpart recognizeUserStatus further down sends
        // the same key to a status endpoint.
        HashMap<String, Object> map = new HashMap<>();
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
        // resultmap is stored as a nested Map value, so its entries reach the server as a
        // structured object only if the API method serializes nested values. With a flat form
        // encoding its layout could differ.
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
        // The id list is wrapped in a DeletePhotoAlbumBean and serialized to JSON, so several
        // album images can be removed in one request.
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
        // The inbox popup needs no parameters. A single NotificationBean comes back rather than a
        // list.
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

    public void getUserMedals(int userid, final ResultCallback<BaseBean<List<MedalsListBean>>> callback) {
        // The user id is sent under "id", not "userid". The medal list comes back as
        // List<MedalsListBean>.
        Map<String, Object> param = new HashMap<>();
        param.put("id", userid);
        disposables.add(ApiProvider.getApi().getUserMedalList(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<MedalsListBean>>>() {
                    @Override public void accept(BaseBean<List<MedalsListBean>> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void clickRechargeMsg(int blogger_id, String e_id, final ResultCallback<BaseBean<Void>> callback) {
        // blogger_id is an int and e_id a String. Both are always sent, even when e_id is null.
        Map<String, Object> param = new HashMap<>();
        param.put("blogger_id", blogger_id);
        param.put("e_id", e_id);
        disposables.add(ApiProvider.getApi().rechargeMsgClick(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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
        // Asks for the recognition status of one user, sent under "userid". The response body is
        // Void, so only success or failure tells the caller anything.
        Map<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        disposables.add(ApiProvider.getApi().userRecognizeStatus(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void verifyGooglePay(String packageName, String productId, String sn, String purchaseToken, final ResultCallback<BaseBean<Void>> callback) {
        // The four purchase fields are built into a map that is later turned into a JSON body
        // rather than sent as form keys.
        Map<String, Object> param = new HashMap<>();
        param.put("packageName", packageName);
        param.put("productId", productId);
        param.put("sn", sn);
        param.put("purchaseToken", purchaseToken);
        // The log line includes packageName, productId and sn but leaves out purchaseToken.
        L.e("MineRechargeGemActivityTag", "开始请求接口：packageName = " + packageName + ", productId = " + productId + ", sn = " + sn);
        // The map is serialized to JSON and sent as an application/json body to the purchase
        // notification endpoint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(param));
        disposables.add(ApiProvider.getApi().authNotifyGooglepay(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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
        // The amount parameter is sent under the key "price". Together with title and brief it
        // forms the saved settings returned as DobaBackGardenSetBean.
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("brief", brief);
        param.put("price", amount);
        disposables.add(ApiProvider.getApi().dobaBackGardenSave(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaBackGardenSetBean>>() {
                    @Override public void accept(BaseBean<DobaBackGardenSetBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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
        // When the offline-API flag from OtherManager is set, the method returns before anything
        // is sent, and the callback is never invoked. A caller waiting on onSuccess or onError
        // will wait forever in that mode.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("id", wxId);
        disposables.add(ApiProvider.getApi().getInnerTestDetail(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<InnerTestDetailBean>>() {
                    @Override public void accept(BaseBean<InnerTestDetailBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void getUserMonthCard2(final ResultCallback<BaseBean<MonthCardBean>> callback) {
        // Takes no parameters. MonthCardBean is forwarded; the V2 variant further down can add a
        // channel filter.
        disposables.add(ApiProvider.getApi().getUserMonthCard()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MonthCardBean>>() {
                    @Override public void accept(BaseBean<MonthCardBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void pushRechargeNewbie(final ResultCallback<BaseBean<RechargeCancelBean>> callback) {
        // An empty String-typed map is sent. The result reuses RechargeCancelBean, the same type
        // the recharge cancel request returns.
        Map<String, String> param = new HashMap<>();
        disposables.add(ApiProvider.getApi().rechargeNewbiePush(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeCancelBean>>() {
                    @Override public void accept(BaseBean<RechargeCancelBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void registerUser(String phone, String messageCode,
                             String password, String nextpassword,
                             String code, String register_code,
                             String channel_id, String device_code,
                             final ResultCallback<BaseBean<RegisterBean>> callback) {
        // phone, messageCode, password and nextpassword are always sent. Checking that the two
        // passwords match is left to the server or the caller, since no comparison happens here.
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("messageCode", messageCode);
        param.put("password", password);
        param.put("nextpassword", nextpassword);
        // code, register_code and channel_id are optional: each is added only when it is non-null
        // and non-empty.
        if (!TextUtils.isEmpty(code)) {
            param.put("code", code);
        }
        if (!TextUtils.isEmpty(register_code)) {
            param.put("register_code", register_code);
        }
        if (!TextUtils.isEmpty(channel_id)) {
            param.put("channel_id", channel_id);
        }
        // device_code is always added, even when null, unlike the optional fields just above.
        param.put("device_code", device_code);
        disposables.add(ApiProvider.getApi().userRegister(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RegisterBean>>() {
                    @Override public void accept(BaseBean<RegisterBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void blockUser(int status, int userId, final ResultCallback<BaseBean<Void>> callback) {
        // The status parameter is sent under "type" and the target under "userid". The same int
        // drives block or unblock on the server.
        Map<String, Object> param = new HashMap<>();
        param.put("type", status);
        param.put("userid", userId);
        disposables.add(ApiProvider.getApi().black(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void setDobaBackGarden(String backGround, final ResultCallback<BaseBean<DobaBackGardenSetBean>> callback) {
        // The background String is sent under "id". It shares the DobaBackGardenSetBean result
        // type with saveDobaBackGarden.
        Map<String, String> param = new HashMap<>();
        param.put("id", backGround);
        disposables.add(ApiProvider.getApi().dobaBackGardenSet(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaBackGardenSetBean>>() {
                    @Override public void accept(BaseBean<DobaBackGardenSetBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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
        // The same offline-API guard as the inner-test detail: when the flag is set nothing is
        // sent and the callback receives nothing.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        disposables.add(ApiProvider.getApi().getInnerTestStatus()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<InnerTestStatusBean>>() {
                    @Override public void accept(BaseBean<InnerTestStatusBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void getUserMonthCardV22(String channel, final ResultCallback<BaseBean<MonthCardV2Bean>> callback) {
        Map<String, String> param = new HashMap<>();
        // channel is added only when non-empty. A null or "" channel therefore asks the server for
        // its default card list.
        if (!TextUtils.isEmpty(channel)) {
            param.put("channel", channel);
        }
        disposables.add(ApiProvider.getApi().getUserMonthCardV2(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MonthCardV2Bean>>() {
                    @Override public void accept(BaseBean<MonthCardV2Bean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void createRechargeTrade(float amount, String goodstag, String platform, String e_id, final ResultCallback<BaseBean<RechargeTradeBean>> callback) {
        Map<String, Object> param = new HashMap<>();
        // amount is a float boxed into the map, so a value like 9.99f may serialize with float
        // rounding. platform is sent under "channel", not "platform".
        param.put("amount", amount);
        param.put("channel", platform);
        param.put("goodstag", goodstag);
        // e_id is optional and added only when non-empty. goodstag and the platform-as-channel
        // value are always sent.
        if (!TextUtils.isEmpty(e_id)) {
            param.put("e_id", e_id);
        }
        disposables.add(ApiProvider.getApi().rechargeTrade(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeTradeBean>>() {
                    @Override public void accept(BaseBean<RechargeTradeBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void registerUserV2(String area_code, String phone, String captcha,
                               String password, String re_password,
                               String invite_code, String promo_code,
                               String channel_id, String device_code,
                               String online_uid, final ResultCallback<BaseBean<RegisterBean>> callback) {
        Map<String, Object> param = new HashMap<>();
        // area_code, invite_code, promo_code, channel_id and online_uid are each added only when
        // non-empty. phone, captcha, both passwords and device_code are always present.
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
        // reg_from is 3 when AppConfig.isChinaRegion is true and 1 otherwise, so the same build
        // sends a different value depending on that static flag.
        param.put("reg_from", AppConfig.isChinaRegion ? 3 : 1);
        disposables.add(ApiProvider.getApi().userRegister2(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RegisterBean>>() {
                    @Override public void accept(BaseBean<RegisterBean> registerBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(registerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void applyBlogger(String phone, String code, String video, String voice, final ResultCallback<BaseBean<Void>> callback) {
        // Every field is optional. If all four are empty the map is empty, and the request is
        // still sent.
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
        disposables.add(ApiProvider.getApi().bloggerApply(param)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void publishDoba(String cover, String brief, int is_top, String price, int type, List<String> imgFiles, final ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("cover", cover);
        param.put("brief", brief);
        param.put("is_top", is_top);
        param.put("price", price);
        param.put("type", type);
        // The text fields go in the param map, while the image list is a separate argument, so
        // files and fields are passed to the API method apart from each other.
        disposables.add(ApiProvider.getApi().dobaPublish(param, imgFiles)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void getInviteCount2(final ResultCallback<BaseBean<InviteCountBean>> callback) {
        // No parameters are sent. The InviteCountBean holds the counts the server reports for the
        // current user.
        disposables.add(ApiProvider.getApi().getInviteCount()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<InviteCountBean>>() {
                    @Override public void accept(BaseBean<InviteCountBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void getUserNewbieProfit2(final ResultCallback<BaseBean<UserNewbieProfitBean>> callback) {
        // Fetches the newbie profit state with no parameters and forwards the UserNewbieProfitBean
        // unchanged.
        disposables.add(ApiProvider.getApi().getUserNewbieProfit()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserNewbieProfitBean>>() {
                    @Override public void accept(BaseBean<UserNewbieProfitBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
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

    public void getVipFuncList(final ResultCallback<BaseBean<List<UserVipFuncBean>>> callback) {
        // The VIP function list takes no parameters and comes back as List<UserVipFuncBean>.
        disposables.add(ApiProvider.getApi().userVipFuncList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<UserVipFuncBean>>>() {
                    @Override
                    public void accept(BaseBean<List<UserVipFuncBean>> bean) throws Throwable {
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

    public void getBloggerList3(int page, int active, String chat_lang, final ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        // page and active are always sent; chat_lang only when non-empty. For example, chat_lang
        // "" leaves the language filter out entirely.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("active", active);
        if (!TextUtils.isEmpty(chat_lang)) {
            hashMap.put("chat_lang", chat_lang);
        }
        disposables.add(ApiProvider.getApi().bloggerListV2(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> bean) throws Throwable {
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

    public void saveDyBlog(String type, int blogger_id, int num, final ResultCallback<BaseBean<Void>> callback) {
        // type is a String while blogger_id and num are ints. All three are always sent.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("blogger_id", blogger_id);
        hashMap.put("num", num);
        disposables.add(ApiProvider.getApi().dySave(hashMap)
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

    public void getPointsLevelConf2(String country, final ResultCallback<BaseBean<PointsLevelConfBean>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // country is optional. A null or empty country sends an empty map and leaves the choice to
        // the server.
        if (!TextUtils.isEmpty(country)) {
            hashMap.put("country", country);
        }
        disposables.add(ApiProvider.getApi().getPointsLevelConf(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<PointsLevelConfBean>>() {
                    @Override
                    public void accept(BaseBean<PointsLevelConfBean> bean) throws Throwable {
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

    public void getUserRtcRecords(int last_id, int row, final ResultCallback<BaseBean<List<CallRecordBean>>> callback) {
        // The call-record list is paged by cursor with last_id and row, like the other history
        // lists.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("last_id", last_id);
        hashMap.put("row", row);
        disposables.add(ApiProvider.getApi().getUserRtc(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<CallRecordBean>>>() {
                    @Override
                    public void accept(BaseBean<List<CallRecordBean>> bean) throws Throwable {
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

    public void sendGiftWall2(int propid, String rongyunid, int gift_wall_id, int num, final ResultCallback<BaseBean<Void>> callback) {
        // Four values are always sent: the prop id, the recipient's chat id, the gift wall id and
        // the count. num is not checked locally, so 0 or a negative count is passed on.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("propid", propid);
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("gift_wall_id", gift_wall_id);
        hashMap.put("num", num);
        disposables.add(ApiProvider.getApi().sendGiftWall(hashMap)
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

    public void setUserWhite(int userid, int type, final ResultCallback<BaseBean<Void>> callback) {
        // userid and type are always sent. The same type int decides whether the user is added to
        // or removed from the list on the server.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", userid);
        hashMap.put("type", type);
        disposables.add(ApiProvider.getApi().userWhite(hashMap)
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

    public void receivePromotionAward(int id, final ResultCallback<Void> callback) {
        // The id is passed directly to the API method. Results go through forwardNullWithToast and
        // forwardError because the callback is ResultCallback<Void>.
        disposables.add(ApiProvider.getApi().bloggerPromotionReceiveAward(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardNullWithToast(callback, bean),
                        throwable -> forwardError(callback, throwable)));
    }

    public void editOpLabel(String data, final ResultCallback<BaseBean<Void>> callback) {
        // The whole payload is one String under "data". The caller must already have encoded it in
        // the form the server expects.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("data", data);
        disposables.add(ApiProvider.getApi().editOpLable(hashMap)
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

    public void getPriceList2(final ResultCallback<PriceListBean> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // app_type follows the same region rule as reg_from in registration: 3 when
        // AppConfig.isChinaRegion is true, otherwise 1.
        hashMap.put("app_type", AppConfig.isChinaRegion ? 3 : 1);
        // The callback takes a PriceListBean directly, so results go through forwardPriceList and
        // forwardPriceListError.
        disposables.add(ApiProvider.getApi().getPriceList(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardPriceList(callback, bean),
                        throwable -> forwardPriceListError(callback, throwable)));
    }

    public void getVersionInfo2(final ResultCallback<BaseBean<VersionInfoBean>> callback) {
        // Fetches version information with no parameters. Nothing here compares it with the
        // installed version.
        disposables.add(ApiProvider.getApi().getVersionInfo()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<VersionInfoBean>>() {
                    @Override
                    public void accept(BaseBean<VersionInfoBean> bean) throws Throwable {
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

    public void setChatGameWheel2(int diamond, int onSwitch, List<HuDongGameSettingBean> wheels, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("diamond", diamond);
        stringObjectHashMap.put("switch", onSwitch);
        stringObjectHashMap.put("wheels", wheels);
        // The wheel list is nested in the map, so the map is serialized to JSON. "switch" is a
        // reserved word in Java, which is why the parameter is named onSwitch while the key stays
        // "switch".
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(stringObjectHashMap));
        disposables.add(ApiProvider.getApi().setChatGameWheel(body)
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

    public void getUserWhiteList(int page, int pageSize, final ResultCallback<BaseBean<WhiteListBean>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        // page and pageSize are converted with String.valueOf because the map is String-typed. For
        // example, page 1 and pageSize 20 are sent as "1" and "20".
        hashMap.put("page", String.valueOf(page));
        hashMap.put("page_size", String.valueOf(pageSize));
        disposables.add(ApiProvider.getApi().userWhiteList(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WhiteListBean>>() {
                    @Override
                    public void accept(BaseBean<WhiteListBean> bean) throws Throwable {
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

    public void getBloggerQuickReplyList(final ResultCallback<BaseBean<List<DefaultMsgBean.DataBean>>> callback) {
        // The quick-reply list returns the same DefaultMsgBean.DataBean element type as
        // getDefaultMsg, but from the blogger endpoint.
        disposables.add(ApiProvider.getApi().bloggerQuickReplyList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DefaultMsgBean.DataBean>> bean) throws Throwable {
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

    public void setFollow(int type, int userId, final ResultCallback<BaseBean<Void>> callback) {
        // The follow or unfollow event is recorded before the request is sent, so it is logged
        // even if the request later fails. Any type other than 1, for example 0 or 2, is recorded
        // as an unfollow.
        if (type == 1) {
            AdjustUtil.addFollowEvent(BaseApplication.getInstance().getApplicationContext(), userId);
        } else {
            AdjustUtil.addUnfollowEvent(BaseApplication.getInstance().getApplicationContext(), userId);
        }
        // The same type value that chose the event is sent under "type", with the target under
        // "userid".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("userid", userId);
        disposables.add(ApiProvider.getApi().follow(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                        // Keep the cached contest lists in sync with the new follow state
                        if (HostActivity.goddessContestDetail != null && bean.getCode() == 0) {
                            // This runs only when a contest detail is cached in the static
                            // HostActivity field and the response code is 0. The caller's
                            // onSuccess has already run by then, so code inside the callback that
                            // reads the cache sees the old follow state.
                            List<GoddessContestDetailBean.ListBean> blogger_list = HostActivity.goddessContestDetail.getBlogger_list();

                            // After the null and size check, the loop reads getBlogger_list()
                            // again instead of the local variable. Only the first entry whose
                            // blogger id matches is updated, because of the break.
                            if (blogger_list != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                                for (GoddessContestDetailBean.ListBean listBean : HostActivity.goddessContestDetail.getBlogger_list()) {
                                    if (listBean.getBlogger_id() == userId) {
                                        // type 1 stores true, and every other type stores false.
                                        // For example, following user 42 marks the entry with
                                        // blogger id 42 as followed.
                                        listBean.setIs_followed(type == 1);
                                        break;
                                    }
                                }
                            }

                            // The vote list gets the same first-match update. A blogger can appear
                            // in both lists, and each list is patched on its own.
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

    public void getPromotionAllData2(final ResultCallback<GetPromotionAllDataBean> callback) {
        // The callback takes GetPromotionAllDataBean directly, so results go through
        // forwardPromotionAllData and forwardPromotionAllDataError.
        disposables.add(ApiProvider.getApi().getPromotionAllData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardPromotionAllData(callback, bean),
                        throwable -> forwardPromotionAllDataError(callback, throwable)));
    }

    public void getGiftList(int videoChatId, String source, final ResultCallback<BaseBean<List<GiftGetBean>>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // id is added only when videoChatId is greater than 0, and code only when source is
        // non-empty. With 0 and "" the map is empty and the server returns its default gift list.
        if (videoChatId > 0) {
            hashMap.put("id", videoChatId);
        }
        if (!TextUtils.isEmpty(source)) {
            hashMap.put("code", source);
        }
        disposables.add(ApiProvider.getApi().giftGet(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<GiftGetBean>>>() {
                    @Override
                    public void accept(BaseBean<List<GiftGetBean>> bean) throws Throwable {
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

    public void setChatProp2(int backpackid, int month_card, String rongyunid, int type, int chat_type, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("type", type);
        // When backpackid is 0, the caller's month_card is sent along with backpackid 0. For
        // example, backpackid 0 with month_card 5 sends month_card=5 and backpackid=0.
        if (backpackid == 0) {
            hashMap.put("month_card", month_card);
            hashMap.put("backpackid", backpackid);
        } else {
            // Any nonzero backpackid forces month_card to 0, whatever the caller passed.
            hashMap.put("month_card", 0);
            // -1 is replaced by 1001 before sending, and any other nonzero value is sent as is.
            // For example, backpackid -1 with month_card 5 sends month_card=0 and backpackid=1001.
            if (backpackid == -1) {
                hashMap.put("backpackid", 1001);
            } else {
                hashMap.put("backpackid", backpackid);
            }
        }
        hashMap.put("chat_type", chat_type);
        disposables.add(ApiProvider.getApi().setChatProp(hashMap)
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

    public void getVipBackgroundList(String belong, final ResultCallback<BaseBean<List<ChatBackgroundBean>>> callback) {
        // belong is always sent, even when null, and selects which background set is listed as
        // List<ChatBackgroundBean>.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("belong", belong);
        disposables.add(ApiProvider.getApi().vipBackgroundList(hashMap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<ChatBackgroundBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ChatBackgroundBean>> bean) throws Throwable {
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

    public void removeBloggerQuickReply(int id, final ResultCallback<BaseBean<Void>> callback) {
        // The quick reply to remove is identified only by its "id". The local list is not changed
        // here.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        disposables.add(ApiProvider.getApi().bloggerQuickReplyRemove(hashMap)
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

    public void getActiveBanner2(final ResultCallback<BaseBean<SquareEventsBean>> callback) {
        // The banner request takes no parameters and forwards the SquareEventsBean as received.
        disposables.add(ApiProvider.getApi().getActiveBanner()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<SquareEventsBean>>() {
                    @Override
                    public void accept(BaseBean<SquareEventsBean> bean) throws Throwable {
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
