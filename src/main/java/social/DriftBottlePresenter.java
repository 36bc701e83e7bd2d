/*
 * Sends the app's HTTP requests without returning anything. Each public method builds its request
 * input: a key/value map, a bare id, or a JSON RequestBody. It then picks one endpoint from
 * ApiProvider.getApi(), runs the returned Observable through RxSchedulers.applySchedulers() and
 * then RxSchedulers.handleResult(), subscribes, and adds the resulting Disposable to the inherited
 * disposables collection. Results reach the caller through a ResultCallback or, in several
 * methods, through inherited forward helpers. The inline error handlers pass an ApiException on
 * unchanged and wrap any other Throwable as an ApiException with code 1000 that keeps its message.
 * The only state this subclass adds is evaluationPending, which gates submitChatEvaluation, and
 * two methods also check OtherManager before sending anything.
 */
package social;

import android.text.TextUtils;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerCreditMonthDetailsBean;
import com.jallalor.networklib.bean.DobaYardPostBean;
import com.jallalor.networklib.bean.EarningsStatisticsBean;
import com.jallalor.networklib.bean.IntimacyLogItemBean;
import com.jallalor.networklib.bean.MakeFriendsMatchBean;
import com.jallalor.networklib.bean.MyDressBean;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.bean.ZbCfgAllBean;
import com.jallalor.networklib.bean.ZbPackBean;
import com.jallalor.networklib.helper.exception.ApiException;
import app.social.AppApiRepository.ResultCallback;
import com.jallalor.yyhj_lib.model.ChatExperienceBean;
import com.jallalor.yyhj_lib.model.ChatGameWheelInfoBean;
import com.jallalor.yyhj_lib.model.CreditscoreConfBean;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.jallalor.yyhj_lib.model.MallRechargeCheckBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import apiconfig.ApiProvider;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.rxjava3.core.Observable;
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
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.model.EarningsCallingRateStatisticsBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import io.reactivex.rxjava3.functions.Consumer;
import com.jallalor.networklib.bean.BloggerDailyTaskListBean;
import com.jallalor.networklib.bean.InboxPopupContentBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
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
import com.jallalor.yyhj_lib.model.MallDataBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.RechargeBean;
import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.networklib.bean.DyDetailBean;
import com.jallalor.networklib.bean.DyListBean;
import com.jallalor.networklib.bean.KnowyouBean;
import com.jallalor.networklib.bean.OnlineBloggerCountBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.SearchBookBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.yyhj_lib.model.PushSettingBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.bean.BloggerScoreProfitBean;
import com.jallalor.networklib.bean.GetRankingListBean;
import com.jallalor.networklib.bean.RechargeRecordBean;
import com.jallalor.networklib.bean.SystemCategoryBean;
import com.jallalor.networklib.bean.SystemNoticeBean;
import com.jallalor.networklib.bean.WishBottleDetailBean;
import com.jallalor.networklib.bean.WishBottleHomeBean;
import com.jallalor.yyhj_lib.model.BloggerFeeBean;
import com.jallalor.yyhj_lib.model.BloggerFeeV2Bean;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.networklib.bean.BloggerSetBean;
import com.jallalor.networklib.bean.BloggerUserMatchBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.RedPacketRainAwardBean;
import com.jallalor.networklib.bean.ReportEntity;
import com.jallalor.networklib.bean.ReserveNoticeBean;
import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.networklib.bean.WishBottlePickBatchBean;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.BloggerInfoBean;
import com.jallalor.yyhj_lib.model.InnerTestReportSubmitBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

/**
 * The superclass has the same simple name in package app.social, so the extends clause must spell
 * out the fully qualified name; a single-type import of it would clash with this class's own name.
 * The disposables collection, ignoreBaseResult, printThrowable and every forward-prefixed helper
 * used below are inherited from that superclass.
 */
public class DriftBottlePresenter extends app.social.DriftBottlePresenter {

    // Set once a chat evaluation has been sent, so it is not submitted twice
    public boolean evaluationPending = false;

    /**
     * Calls userBabyBloggerReply with no parameters at all. The success lambda hands the BaseBean
     * over untouched. The Disposable that subscribe returns is kept in the inherited disposables
     * collection rather than dropped, like in every other method of this class.
     */
    public void replyBabyBlogger(ResultCallback<BaseBean<Void>> callback) {
        // The two compose steps always come in this order: applySchedulers first, then
        // handleResult, so handleResult sees the stream that applySchedulers produced. An error
        // raised by either transformer still travels downstream to the error consumer below.
        this.disposables.add(ApiProvider.getApi().userBabyBloggerReply()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    // A null callback is accepted and the result is then dropped without notice,
                    // so any request here can be fired with no listener.
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    // Both checks guard the handler. With no callback the failure is swallowed. A
                    // null throwable is skipped, so getMessage() is never called on it.
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            // An ApiException keeps its own code and message, so whatever code it
                            // carries reaches the caller unchanged.
                            callback.onError((ApiException) throwable);
                        } else {
                            // Any other Throwable becomes new ApiException(1000, message). For
                            // example, an IOException whose message is "timeout" arrives as code
                            // 1000 with "timeout", so callers only ever handle ApiException. If
                            // getMessage() returns null, the wrapped exception carries a null
                            // message.
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Requests one page of yard posts for a blogger. page is boxed to an Integer, and bloggerId is
     * stored as the raw String, so a null bloggerId is still put into the map under blogger_id.
     */
    public void loadYardPosts(int page, String bloggerId, ResultCallback<BaseBean<DobaYardPostBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("blogger_id", bloggerId);
        // The map is typed String to Object so that the Integer page and the String id can sit
        // side by side; yardList receives both as they are.
        this.disposables.add(ApiProvider.getApi().yardList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Sends the id of one customer comment to chatCustomerCommentCheck. The payload type is Void,
     * so the callback learns only whether the check succeeded, via onSuccess or onError.
     */
    public void checkCustomerComment(int id, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        this.disposables.add(ApiProvider.getApi().chatCustomerCommentCheck(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Asks for the chat game wheel info, optionally scoped to one session. The map is String to
     * String because rongyunid is its only possible entry.
     */
    public void loadChatGameWheelInfo(String rongyunId, ResultCallback<BaseBean<ChatGameWheelInfoBean>> callback) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so an absent rongyunId yields an empty
        // map rather than a rongyunid key with an empty or null value.
        if (!TextUtils.isEmpty(rongyunId)) {
            map.put("rongyunid", rongyunId);
        }
        this.disposables.add(ApiProvider.getApi().getChatGameWheelInfo(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Fetches earnings statistics for one prop id. loadStatisticsTotalV2 builds the same propid
     * map and uses the same callback type but calls getStatisticsTotalV2, so the two methods
     * differ only in their endpoint.
     */
    public void loadEarningsStatistics(int propId, ResultCallback<BaseBean<List<EarningsStatisticsBean>>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("propid", propId);
        this.disposables.add(ApiProvider.getApi().getStatisticsTotal(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Queries intimacy log entries for one page and blogger between two time strings. The strings
     * are passed as given, with no parsing or range check: a start after the end, or a null, is
     * sent unchanged.
     */
    public void loadIntimacyLog(int page, int bloggerId, String startTime, String endTime, ResultCallback<BaseBean<IntimacyLogItemBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("blogger_id", bloggerId);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        // All four values share one Object-valued map. page and blogger_id are boxed Integers and
        // the two time keys are Strings, and intimacyLogList receives them exactly as put.
        this.disposables.add(ApiProvider.getApi().intimacyLogList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Checks a mall recharge for one goods tag. goods_tag is put even when goodsTag is null or
     * empty; no emptiness check is made here.
     */
    public void checkMallRecharge(String goodsTag, ResultCallback<BaseBean<MallRechargeCheckBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_tag", goodsTag);
        this.disposables.add(ApiProvider.getApi().mallRechargeCheck(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Unlike the form-style calls, this sends a JSON body. models holds the single int, and
     * propids carries the whole list as one value rather than one key per id. For example, model 2
     * with propIds [5, 7] sends models 2 and propids [5, 7] together.
     */
    public void dressUp(int model, List<Integer> propIds, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("models", model);
        map.put("propids", propIds);

        // The JSON text is produced by GsonUtils.toJson at this point, before subscribing. It is
        // wrapped with an application/json UTF-8 media type using the OkHttp create overload that
        // takes the MediaType first.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(map));
        // userDressUp receives the RequestBody instead of a map, so its parameters arrive as one
        // JSON document rather than as separate fields.
        this.disposables.add(ApiProvider.getApi().userDressUp(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * An empty String map is still created because zbCfgAll takes a map argument; nothing narrows
     * the configuration that comes back.
     */
    public void loadZbCfgAll(ResultCallback<BaseBean<ZbCfgAllBean>> callback) {
        Map<String, String> map = new HashMap<>();
        this.disposables.add(ApiProvider.getApi().zbCfgAll(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Submits the chat evaluation only while evaluationPending is false. The nine arguments are
     * copied into a map first, and then the flag decides whether the request goes out at all.
     */
    public void submitChatEvaluation(
            String commentId,
            long duration,
            String impression,
            String anticipationPersonality,
            String ryid,
            int scoreType,
            int scoreTypePhoto,
            String groupOrderNumber,
            int isAnonymous,
            ResultCallback<BaseBean<ChatExperienceBean>> callback
    ) {
        // Several keys differ from the parameter names: commentId goes under comment,
        // anticipationPersonality under personality, scoreTypePhoto under photo_score and
        // groupOrderNumber under uuid. duration stays a long.
        Map<String, Object> data = new HashMap<>();
        data.put("comment", commentId);
        data.put("duration", duration);
        data.put("impression", impression);
        data.put("personality", anticipationPersonality);
        data.put("ryid", ryid);
        data.put("scoreType", scoreType);
        data.put("photo_score", scoreTypePhoto);
        data.put("uuid", groupOrderNumber);
        data.put("is_anonymous", isAnonymous);

        // When the flag is already true, the method returns before subscribing, and neither
        // onSuccess nor onError is called. A caller that waits on the callback gets no answer for
        // a repeated submission.
        if (evaluationPending) return;

        // The flag is raised before the request is even built into a chain. Nothing in this class
        // sets it back to false, not even the success or error handler, so a second submission on
        // the same instance needs the public field to be cleared from outside.
        evaluationPending = true;
        this.disposables.add(ApiProvider.getApi().chatEvaluation(data)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data2 -> {
                    // The lambda parameter is called data2 because data is already the local
                    // request map in scope, and Java does not allow a lambda parameter to shadow a
                    // local variable.
                    if (callback != null) {
                        callback.onSuccess(data2);
                    }
                }, throwable -> {
                    // A failed evaluation request still leaves evaluationPending true, because the
                    // error branch only reports to the callback.
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Loads the monthly credit score details. getCreditscore takes no arguments, so every call
     * asks for the same data.
     */
    public void loadCreditscore(ResultCallback<BaseBean<BloggerCreditMonthDetailsBean>> callback) {
        this.disposables.add(ApiProvider.getApi().getCreditscore()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Sends the same propid request as loadEarningsStatistics to the V2 endpoint. The callback
     * type is identical, so a caller can switch between the two without other changes.
     */
    public void loadStatisticsTotalV2(int propId, ResultCallback<BaseBean<List<EarningsStatisticsBean>>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("propid", propId);
        this.disposables.add(ApiProvider.getApi().getStatisticsTotalV2(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Claims one intimacy task award, identified by blogger id plus task code. The code string is
     * sent unchanged, null included.
     */
    public void pickIntimacyTaskAward(int bloggerId, String code, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        map.put("code", code);
        // Both values go in one Object map: blogger_id as a boxed Integer and code as a String.
        this.disposables.add(ApiProvider.getApi().intimacyTaskAwardPick(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Requests a friend match with no parameters; the result arrives as a single
     * MakeFriendsMatchBean.
     */
    public void matchFriends(ResultCallback<BaseBean<MakeFriendsMatchBean>> callback) {
        this.disposables.add(ApiProvider.getApi().matchUser()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Fetches the current dress items as a list wrapped in BaseBean. An empty list is passed to
     * onSuccess like any other result; no case is made for it.
     */
    public void loadMyDress(ResultCallback<BaseBean<List<MyDressBean>>> callback) {
        this.disposables.add(ApiProvider.getApi().userGetDress()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Pages through a pack list filtered by model id. page and model_id are both boxed Integers in
     * an Object-valued map.
     */
    public void loadZbPackList(int page, int modelId, ResultCallback<BaseBean<ZbPackBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("model_id", modelId);
        this.disposables.add(ApiProvider.getApi().zbPackList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Marks a first chat with a blogger. Only the blogger id is sent, and the response carries no
     * data.
     */
    public void markChatFirst(int bloggerId, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        this.disposables.add(ApiProvider.getApi().chatFirst(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Loads the credit score configuration, with no parameters.
     */
    public void loadCreditscoreConf(ResultCallback<BaseBean<CreditscoreConfBean>> callback) {
        this.disposables.add(ApiProvider.getApi().getCreditscoreConf()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Loads the tag configuration, with no parameters. The result type TagConfEntity comes from
     * the network library's beans.
     */
    public void loadTagConf(ResultCallback<BaseBean<TagConfEntity>> callback) {
        this.disposables.add(ApiProvider.getApi().getTagConf()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Lists intimacy tasks for a blogger. The type value is sent unchanged as a filter, with no
     * check against a set of allowed values.
     */
    public void loadIntimacyTaskList(int bloggerId, int type, ResultCallback<BaseBean<IntimacyTaskItemBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        map.put("type", type);
        this.disposables.add(ApiProvider.getApi().intimacyTaskList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /**
     * Forwards one opaque data string under the key data; whatever it encodes is prepared by the
     * caller. The success lambda's parameter is data1 because data is already the method's
     * parameter name.
     */
    public void reportOpRiskLabel(String data, ResultCallback<BaseBean<Void>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        this.disposables.add(ApiProvider.getApi().opRiskLabel(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(data1 -> {
                    if (callback != null) {
                        callback.onSuccess(data1);
                    }
                }, throwable -> {
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    /*
     * Every public method here builds a parameter map, sends one request through ApiProvider.getApi(),
     * hands the resulting chain to disposables.add, and reports back only through the given callback. No
     * method returns a result, and none throws when the request fails.
     */
    public void getBlackList(int last_id, int row, ResultCallback<BaseBean<List<BlackListBean>>> callback) {
        // Pages with last_id and row, unlike the page number used by the yard and pack lists. Both
        // values are sent untouched as boxed Integers.
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        map.put("row", row);
        // From here on, many methods use anonymous Consumer classes instead of lambdas. The
        // behaviour is the same as the lambda versions above, including the null checks and the
        // 1000 fallback code.
        disposables.add(ApiProvider.getApi().getUserBlack(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<BlackListBean>>>() {
            @Override
            public void accept(BaseBean<List<BlackListBean>> bean) throws Throwable {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A null callback or a null throwable skips reporting entirely, just as in the
                // lambda handlers.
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
     * Sends the target user id under the generic key id to postUnlock; the callback receives only
     * the status wrapper.
     */
    public void unlockUser(int toUId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", toUId);
        disposables.add(ApiProvider.getApi().postUnlock(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Logs in with a phone number and password, together with a device code, and returns the user
     * bean through the callback.
     */
    public void login(String area_code, String phone, String password, String deviceCode, ResultCallback<BaseBean<UserBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // area_code is left out of the map entirely when it is null or empty.
        if (!TextUtils.isEmpty(area_code)) {
            map.put("area_code", area_code);
        }
        // phone, password and device_code are put unconditionally, so a null value still appears
        // as a key in the map.
        map.put("phone", phone);
        map.put("password", password);
        map.put("device_code", deviceCode);
        // On success the UserBean wrapper goes straight to the callback; this method stores
        // nothing about the session itself.
        disposables.add(ApiProvider.getApi().userLogin(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<UserBean>>() {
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
     * 上报聊天状态，msgTime 不大于 0 时使用当前时间
     */
    public void reportChatStatus(long duration, int status, int type, String userid, String uuid, int from, long msgTime, String roomId, ResultCallback<BaseBean<Void>> callback) {
        // Reports a chat state change. All eight fields are put unconditionally, so a null userid,
        // uuid or roomId still appears as a key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        map.put("status", status);
        map.put("type", type);
        map.put("userid", userid);
        map.put("uuid", uuid);
        map.put("from", from);
        // Both branches of the conditional are long, so msg_time is always a Long. A msgTime of 0
        // or -5 becomes the current System.currentTimeMillis() value, while 1700 is sent as 1700.
        map.put("msg_time", msgTime <= 0 ? System.currentTimeMillis() : msgTime);
        map.put("room_id", roomId);
        // The whole map, user and room ids included, is passed to L.e under the tag chatStatusTag
        // before the request chain is built.
        L.e("chatStatusTag", "hashMap = " + map.toString());
        // The log call comes first, so the map is printed even when the request later fails.
        disposables.add(ApiProvider.getApi().chatStatus(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Loads the comment list for one dynamic. The dynamic id travels under the generic key id.
     */
    public void getDynamicComments(int did, ResultCallback<BaseBean<List<SquareCommentBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", did);
        disposables.add(ApiProvider.getApi().getDynamicCommentList(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<SquareCommentBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareCommentBean>> bean) throws Throwable {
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
     * Browse history with last_id and row paging. The result is a single WhoHasSeenMeBean rather
     * than a list.
     */
    public void getBrowseHistory(int last_id, int row, ResultCallback<BaseBean<WhoHasSeenMeBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        map.put("row", row);
        disposables.add(ApiProvider.getApi().getUserBrowse(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<WhoHasSeenMeBean>>() {
            @Override
            public void accept(BaseBean<WhoHasSeenMeBean> bean) throws Throwable {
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
     * An empty String map is sent to quitCommend because that API method takes a map even when no
     * filter applies.
     */
    public void getQuitCommend(ResultCallback<BaseBean<UserQuitCommendBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        disposables.add(ApiProvider.getApi().quitCommend(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<UserQuitCommendBean>>() {
            @Override
            public void accept(BaseBean<UserQuitCommendBean> bean) throws Throwable {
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
     * Saves noteName for userId. An empty or null name is sent unchanged; this class has no
     * separate call for clearing it.
     */
    public void saveUserNoteName(int userId, String noteName, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("note_name", noteName);
        disposables.add(ApiProvider.getApi().userNoteNameSave(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * 关闭首充礼包悬浮按钮
     */
    public void closeFirstRechargeGiftBag() {
        // There is no callback here. The inherited ignoreBaseResult handles success and
        // printThrowable handles failure, so the caller cannot learn from this method whether the
        // request took effect.
        disposables.add(ApiProvider.getApi().closeFirstRechargeGiftBagFloatBtn()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(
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

        // The common filters are collected first. address is added only in the fallback branch
        // below, so for type 1 and type 2 it is never sent, even when it is non-null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        // lat and lng arrive as strings and go through TypeConversionUtil.stringToFloat before
        // being put. What an empty or unparsable string turns into depends on that helper.
        map.put("lat", TypeConversionUtil.stringToFloat(lat));
        map.put("lng", TypeConversionUtil.stringToFloat(lng));
        map.put("row", row);
        map.put("u_id", u_id);
        // The capitalised parameters Video, Voice, Image, HdGame and Online are sent under the
        // lower-case keys video, voice, image, hd_game and online.
        map.put("video", Video);
        map.put("voice", Voice);
        map.put("image", Image);
        map.put("hd_game", HdGame);
        map.put("online", Online);
        map.put("from", from);
        // The Api instance is fetched once into a local so that each branch below can pick a
        // different method on it.
        Api api = ApiProvider.getApi();
        // observable is a raw Observable so that either endpoint's return value can be assigned to
        // it. The element type is fixed only by the typed Consumer passed to subscribe below.
        Observable observable;
        if (type == 1) {
            observable = api.getDynamicAll(map);
        } else if (type == 2) {
            observable = api.getDynamicFollow(map);
        } else {
            // Example: type 3 with address "north" sends the full filter map plus address to
            // getDynamicAll, while type 1 sends the same map without address to the same endpoint.
            map.put("address", address);
            observable = api.getDynamicAll(map);
        }
        // Only the chosen branch's observable is composed and subscribed, so exactly one request
        // is made per call.
        disposables.add(observable.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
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
     * 获取通话次数统计
     */
    public void getCallCountStatistics(String beginDate, String endDate,
                                       ResultCallback<BaseBean<EarningsCallingRateStatisticsBean>> callback) {
        // Dates are forwarded as strings in whatever format the caller uses. No parsing or
        // ordering check is made, so a begin date after the end date is sent as is.
        HashMap<String, String> map = new HashMap<>();
        map.put("begin_date", beginDate);//开始日期
        map.put("end_date", endDate);//结束日期

        // The result is one EarningsCallingRateStatisticsBean covering the whole range; no per-day
        // split is done here.
        disposables.add(ApiProvider.getApi().getUserCallCount(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<EarningsCallingRateStatisticsBean>>() {
            @Override
            public void accept(BaseBean<EarningsCallingRateStatisticsBean> bean) throws Throwable {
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
     * The int argument named type is sent under user_id, and rankType is sent under type, so
     * callers pass the user id as the first argument.
     */
    public void getBloggerRankingList(int type, String rankType, ResultCallback<BaseBean<GetNewRankingListBean>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", type);
        map.put("type", rankType);
        // rankingBlogger receives the Object map holding one Integer and one String.
        disposables.add(ApiProvider.getApi().rankingBlogger(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GetNewRankingListBean>>() {
                    @Override
                    public void accept(BaseBean<GetNewRankingListBean> bean) throws Throwable {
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
                }
        ));
    }

    /**
     * Form-style attribute update: type names the attribute and data holds its value, both as
     * Strings. saveUserAttrJson reaches the same userOpAttr name through its RequestBody overload.
     */
    public void saveUserAttr(String type, String data, ResultCallback<BaseBean<EditAttrBean>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        // Unlike the JSON variant, this returns an EditAttrBean rather than Void, so the edited
        // result can be read from the callback.
        disposables.add(ApiProvider.getApi().userOpAttr(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<EditAttrBean>>() {
            @Override
            public void accept(BaseBean<EditAttrBean> bean) throws Throwable {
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
     * 收藏列表
     */
    public void getCollectList(int page, ResultCallback<BaseBean<CollectBean>> callback) {
        // The favourites list is paged by page number rather than by last_id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        disposables.add(ApiProvider.getApi().collectList(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<CollectBean>>() {
            @Override
            public void accept(BaseBean<CollectBean> bean) throws Throwable {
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

    /*
    type = 1 全部，2 关注，其他值时带上 address 查询全部
     */
    public void getSquareDynamicsV(int type, String address, int last_id, String lat, String lng,
                                   int row, int u_id, int Video, int Voice, int Image, int HdGame,
                                   int Online, int from, int playlet_id,
                                   ResultCallback<BaseBean<SquareDynamicVBean>> callback) {

        // Builds the same filter map as getSquareDynamics, including the String-to-float
        // conversion of lat and lng and the lower-case flag keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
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
        // tj_last_id carries playlet_id, an extra cursor that only this variant sends.
        map.put("tj_last_id", playlet_id);
        Api api = ApiProvider.getApi();
        Observable observable;
        // The branch choice mirrors getSquareDynamics, but type 1 and the fallback use
        // getDynamicAllV.
        if (type == 1) {
            observable = api.getDynamicAllV(map);
        } else if (type == 2) {
            // Type 2 still calls getDynamicFollow, the same endpoint the list variant uses, while
            // the subscriber below is declared for SquareDynamicVBean.
            observable = api.getDynamicFollow(map);
        } else {
            map.put("address", address);
            observable = api.getDynamicAllV(map);
        }
        // As in the list variant, the raw observable gets its element type only from the typed
        // Consumer below.
        disposables.add(observable.compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<SquareDynamicVBean>>() {
            @Override
            public void accept(BaseBean<SquareDynamicVBean> bean) throws Throwable {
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
     * 粉丝列表
     */
    public void getFansList(int last_id, int row,
                            ResultCallback<BaseBean<List<MineFensBean>>> callback) {
        // Fans list with last_id and row paging, returned as a list of MineFensBean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("last_id", last_id);
        map.put("row", row);

        disposables.add(ApiProvider.getApi().getUserFans(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<MineFensBean>>>() {
            @Override
            public void accept(BaseBean<List<MineFensBean>> bean) throws Throwable {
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
     * 获取用户排行榜
     */
    public void getUserRankingList(String rankType, ResultCallback<BaseBean<GetUserRankingListBean>> callback) {
        // Only rank_type is sent; no user id is part of the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("rank_type", rankType);
        disposables.add(ApiProvider.getApi().rankingUser(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<GetUserRankingListBean>>() {

                    @Override
                    public void accept(BaseBean<GetUserRankingListBean> bean) throws Throwable {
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
                }
        ));
    }


    /**
     * Sends several attributes in one call. The caller's map is nested one level deep under
     * attr_map, so a map holding nick "a" becomes a JSON object whose attr_map entry holds nick
     * "a".
     */
    public void saveUserAttrJson(HashMap<String, String> attrMap, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> jsonParams = new HashMap<>();
        // The caller's HashMap is put as a single value, not copied key by key, so its entries
        // appear only inside attr_map.
        jsonParams.put("attr_map", attrMap);
        // GsonUtils.toJson runs here, synchronously, so changes made to attrMap after this call
        // returns are not part of the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(jsonParams));
        // This is the RequestBody overload of userOpAttr, as opposed to the map overload used by
        // saveUserAttr.
        disposables.add(ApiProvider.getApi().userOpAttr(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * 收藏接口
     *
     * @param userId 收藏的目标ID
     * @param status 收藏状态
     */
    public void saveCollect(int userId, int status, ResultCallback<BaseBean<Void>> callback) {
        // userId goes under id and status goes under status, both unchanged. This method neither
        // checks nor toggles the current state, so the caller decides the value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("status", status);
        // collectSave returns Void, so a success means only that the request was accepted.
        disposables.add(ApiProvider.getApi().collectSave(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Asks for a single dynamic by id, yet the callback is typed on a List of SquareDynamicBean;
     * it receives whatever list the endpoint returns.
     */
    public void getDynamicDetail2(int id, ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);

        // getDynamicDetail gets a one-entry Object map with the boxed id.
        disposables.add(ApiProvider.getApi().getDynamicDetail(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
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
     * Starts a recharge trade. amount is a float and is boxed as a Float in the map.
     */
    public void rechargeTrade2(float amount, String goodstag, String currency, String eId, String channel, String payWay, String payType, ResultCallback<BaseBean<RechargeTradeBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // amount, goodstag and channel are always present; a null or empty channel is still put
        // under its key.
        params.put("amount", amount);
        params.put("goodstag", goodstag);
        params.put("channel", channel);
        // currency is sent when there is no channel, or when both payWay and payType are given.
        // Example: channel "gp" with payWay "card" and payType "" leaves currency out, while
        // channel "" always includes it.
        if (TextUtils.isEmpty(channel) || (!TextUtils.isEmpty(payWay) && !TextUtils.isEmpty(payType))) {
            params.put("currency", currency);
        }
        // e_id, pay_way and pay_type are optional and added only when non-empty, so null and ""
        // are treated alike and neither reaches the map.
        if (!TextUtils.isEmpty(eId)) {
            params.put("e_id", eId);
        }
        if (!TextUtils.isEmpty(payWay)) {
            params.put("pay_way", payWay);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("pay_type", payType);
        }
        // rechargeTrade returns a RechargeTradeBean whose contents the callback handles; this
        // method does nothing further with the trade.
        disposables.add(ApiProvider.getApi()
                .rechargeTrade(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeTradeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeTradeBean> bean) throws Throwable {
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
                })
        );
    }

    /**
     * Four String values are sent unchanged. The keys mix styles, messageCode and nextpassword,
     * and each goes out exactly as written.
     */
    public void resetPassword(String phone, String messageCode, String password, String nextPassword, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // No check is made that password and nextPassword match, or that any value is non-empty,
        // before the request goes out.
        params.put("messageCode", messageCode);
        params.put("password", password);
        params.put("nextpassword", nextPassword);
        disposables.add(ApiProvider.getApi()
                .userResetPwd(params)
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
                })
        );
    }

    /**
     * Binds a phone to the blogger account. area_code is optional, as in login.
     */
    public void bindBloggerPhone(String areaCode, String mobi, String code, String pwd, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Only area_code is conditional. mobi, code and pwd are put even when null.
        if (!TextUtils.isEmpty(areaCode)) {
            params.put("area_code", areaCode);
        }
        params.put("mobi", mobi);
        params.put("code", code);
        params.put("pwd", pwd);
        disposables.add(ApiProvider.getApi()
                .bloggerBindphone(params)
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
                })
        );
    }

    /**
     * Removes one item by id. The response carries no data, only success or failure.
     */
    public void removeDoba(int id, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        disposables.add(ApiProvider.getApi()
                .dobaRemove(params)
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
                })
        );
    }

    /**
     * Invite list with last_id and row paging; the result is a list of PromotionBean.
     */
    public void loadInviteList(int lastId, int row, ResultCallback<BaseBean<List<PromotionBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("row", row);
        disposables.add(ApiProvider.getApi()
                .getInviteList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<PromotionBean>>>() {
                    @Override
                    public void accept(BaseBean<List<PromotionBean>> bean) throws Throwable {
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
                })
        );
    }

    /**
     * Loads one notice by id; the result type is InboxPopupContentBean.
     */
    public void loadNoticeDetail(int id, ResultCallback<BaseBean<InboxPopupContentBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        disposables.add(ApiProvider.getApi()
                .getUserNoticeDetail(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<InboxPopupContentBean>>() {
                    @Override
                    public void accept(BaseBean<InboxPopupContentBean> bean) throws Throwable {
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
                })
        );
    }

    /**
     * Replies to a comment: commentId goes under commentid and the text goes under body.
     */
    public void replyComment(int commentId, String message, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentid", commentId);
        params.put("body", message);
        disposables.add(ApiProvider.getApi()
                .replyUserHomeComment(params)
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
                })
        );
    }

    /**
     * Uses none of the caller's input except the callback.
     */
    public void riskTest(ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The values 1001 and 1003 are literals, so every call sends the same two ids under
        // call_userid and other_userid.
        params.put("call_userid", 1001);
        params.put("other_userid", 1003);
        // Like dressUp, this sends a JSON body built by GsonUtils with a UTF-8 application/json
        // media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        disposables.add(ApiProvider.getApi()
                .userRiskTest(requestBody)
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
                })
        );
    }

    /**
     * Claims a daily task award by its code string. The map is String to String because code is
     * the only entry.
     */
    public void pickDailyTaskAward(String code, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        disposables.add(ApiProvider.getApi()
                .bloggerDailyTaskAwardPick(params)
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
                })
        );
    }

    /**
     * Sets the sticky status of one item; id and status are sent unchanged.
     */
    public void setDobaSticky(int id, int status, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        disposables.add(ApiProvider.getApi()
                .dobaSticky(params)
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
                })
        );
    }

    /**
     * Loads the language list as a String-to-String map, with no parameters; the callback's type
     * parameter is HashMap itself.
     */
    public void loadLangList(ResultCallback<BaseBean<HashMap<String, String>>> callback) {
        disposables.add(ApiProvider.getApi()
                .getLangList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<HashMap<String, String>>>() {
                    @Override
                    public void accept(BaseBean<HashMap<String, String>> bean) throws Throwable {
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
                })
        );
    }

    /**
     * Loads inbox notifications with last_id and row paging.
     */
    public void loadInbox(int lastId, int row, int subType, final ResultCallback<BaseBean<List<NotificationBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("row", row);
        // type is fixed at 9 for every call, so only last_id, row and sub_type vary with the
        // caller.
        params.put("type", 9);
        params.put("sub_type", subType);
        disposables.add(ApiProvider.getApi()
                .getUserInbox(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<NotificationBean>>>() {
                    @Override
                    public void accept(BaseBean<List<NotificationBean>> bean) throws Throwable {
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
                })
        );
    }

    /**
     * Submits a report. act_type, content and type are always present, whatever their values.
     */
    public void report2(int actType, String content, int linkId, String pics, int type, int userId, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("act_type", actType);
        params.put("content", content);
        // link_id and userid are sent only when positive, so 0 or a negative value leaves the key
        // out. Example: linkId 0, pics "" and userId 42 send act_type, content, type and userid
        // only.
        if (linkId > 0) {
            params.put("link_id", linkId);
        }
        // pics is a single String, not a list, and is dropped when null or empty.
        if (!TextUtils.isEmpty(pics)) {
            params.put("pics", pics);
        }
        params.put("type", type);
        if (userId > 0) {
            params.put("userid", userId);
        }
        disposables.add(ApiProvider.getApi()
                .report(params)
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
                })
        );
    }

    /**
     * Reports the time spent in one scene. duration is an int here, unlike the long durations in
     * the chat status and evaluation calls.
     */
    public void reportSceneTime(int scene, int duration, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("duration", duration);
        disposables.add(ApiProvider.getApi()
                .userSceneTime(params)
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
                })
        );
    }

    /**
     * Blogger daily task list; an empty String map is passed because the API method takes one.
     */
    public void loadDailyTaskList(ResultCallback<BaseBean<BloggerDailyTaskListBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        disposables.add(ApiProvider.getApi()
                .bloggerDailyTaskList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerDailyTaskListBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerDailyTaskListBean> bean) throws Throwable {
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
                })
        );
    }

    /**
     * status is passed unchanged. No local check of the current subscription is made before
     * sending.
     */
    public void subscribeBlogger(int id, int status, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("status", status);
        disposables.add(ApiProvider.getApi()
                .dobaSubscribeBlogger(params)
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
                })
        );
    }

    /**
     * Saves one language code string under lang; the value is not checked against the list from
     * loadLangList.
     */
    public void saveLang(String lang, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", lang);
        disposables.add(ApiProvider.getApi()
                .getLangSave(params)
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
                })
        );
    }

    /**
     * Loads the personal info bean with no parameters.
     */
    public void loadPersonalInfo(ResultCallback<BaseBean<PersonalInfoBean>> callback) {
        disposables.add(ApiProvider.getApi()
                .getUserPerson()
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
                })
        );
    }

    /**
     * Submits an appeal with text and optional images.
     */
    public void reportAppeal2(String content, String images, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // images is optional, while content is always put, even if it is empty or null.
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        disposables.add(ApiProvider.getApi()
                .reportAppeal(params)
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
                })
        );
    }

    /**
     * Daily sign-in with no parameters. Each call sends a new request, with no local guard against
     * repeats.
     */
    public void signIn(ResultCallback<BaseBean<Void>> callback) {
        disposables.add(ApiProvider.getApi()
                .userSignin()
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
                })
        );
    }

    /**
     * Starts a default call with type and content, plus an optional duration.
     */
    public void startDefaultCall(int type, String content, int duration, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        // duration is sent only when positive, so 0 means the key is absent rather than set to
        // zero.
        if (duration > 0) {
            params.put("duration", duration);
        }
        disposables.add(ApiProvider.getApi()
                .bloggerDefaultCall(params)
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
                })
        );
    }

    /**
     * Subscription list paged by page number.
     */
    public void getDobaSubscribeList(int page, ResultCallback<BaseBean<DobaSubscribeBean>> callback) {
        // The raw HashMap here and in several methods below has no generic types; page is still
        // stored as a boxed Integer.
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.add(ApiProvider.getApi().dobaSubscribeList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaSubscribeBean> baseBean) throws Throwable {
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

    /**
     * Loads the mall configuration, with no parameters.
     */
    public void getMallConfig2(ResultCallback<BaseBean<MallDataBean>> callback) {
        disposables.add(ApiProvider.getApi().getMallConfig()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MallDataBean>>() {
                    @Override
                    public void accept(BaseBean<MallDataBean> baseBean) throws Throwable {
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

    /**
     * The callback is typed on the bare UserPromotionHasAwardBean rather than BaseBean. Both
     * outcomes go to the inherited forwardHasAward and forwardHasAwardError instead of the inline
     * null checks used elsewhere.
     */
    public void getUserPromotionHasAward2(ResultCallback<UserPromotionHasAwardBean> callback) {
        disposables.add(ApiProvider.getApi().getUserPromotionHasAward()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(baseBean -> forwardHasAward(callback, baseBean), throwable -> forwardHasAwardError(callback, throwable)));
    }


    /**
     * Sends a reservation request: reason as given, time as a boxed Long, and fromUserId under
     * userid.
     */
    public void applyReserve(String reason, long time, int fromUserId, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("reason", reason);
        map.put("time", time);
        map.put("userid", fromUserId);
        disposables.add(ApiProvider.getApi().reserveApply(map)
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

    /**
     * Loads the sticker list of one user.
     */
    public void getUserStickerList(int userId, ResultCallback<BaseBean<UserStickerListBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        // The map is String to String, so the int id is converted first: 15 is sent as "15" under
        // id.
        jsonmap.put("id", String.valueOf(userId));
        disposables.add(ApiProvider.getApi().userStickerList(jsonmap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserStickerListBean>>() {
                    @Override
                    public void accept(BaseBean<UserStickerListBean> baseBean) throws Throwable {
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

    /**
     * Sets all three fees in one request. Each is an int and all three are always sent, so
     * changing one fee still sends the other two values the caller passes.
     */
    public void setBloggerFee(int videoFee, int voiceFee, int chatFee, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("video_fee", videoFee);
        map.put("voice_fee", voiceFee);
        map.put("chat_fee", chatFee);
        disposables.add(ApiProvider.getApi().bloggerFeeSet(map)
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

    /**
     * Page of subscriptions from dobaUserSubscribeList. getDobaUserSubscribeTodoList sends the
     * same page map to another endpoint with the same result type.
     */
    public void getDobaUserSubscribeList(int page, ResultCallback<BaseBean<DobaUserSubscribeBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.add(ApiProvider.getApi().dobaUserSubscribeList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUserSubscribeBean> baseBean) throws Throwable {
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

    /**
     * Loads the mall recharge options.
     */
    public void getMallRecharge2(ResultCallback<BaseBean<RechargeBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        // version is the fixed string "1", not a number, on every call.
        jsonmap.put("version", "1");
        disposables.add(ApiProvider.getApi().getMallRecharge(jsonmap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeBean> baseBean) throws Throwable {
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

    /**
     * The callback is typed on the bare UserPromotionMyFriendBean; delivery goes through inherited
     * helpers.
     */
    public void getUserPromotionMyFriend2(int page, ResultCallback<UserPromotionMyFriendBean> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        // page_size is fixed at 12, so only page varies with the caller.
        map.put("page_size", 12);
        // Between handleResult and subscribe, the chain passes each value through the inherited
        // padFriendListBean inside map. The forward helpers therefore receive the value it returns
        // rather than the raw response.
        disposables.add(ApiProvider.getApi().getUserPromotionMyFriend(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .map(baseBean -> padFriendListBean(baseBean))
                .subscribe(baseBean -> forwardFriendListResult(callback, baseBean), throwable -> forwardFriendListResultError(callback, throwable)));
    }


    /**
     * Updates a reservation's calendar entry: isPush goes under ispush, id under id, and time is a
     * boxed Long.
     */
    public void updateReserveCalendar(int id, int isPush, long time, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("id", id);
        map.put("ispush", isPush);
        map.put("time", time);
        disposables.add(ApiProvider.getApi().reserveOpCalendar(map)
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

    /**
     * Registers an email address for the given type; both values are Strings and are sent
     * unchecked.
     */
    public void submitUserSubEmail(String type, String email, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        jsonmap.put("type", type);
        jsonmap.put("email", email);
        disposables.add(ApiProvider.getApi().userSubEmail(jsonmap)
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

    /**
     * Home recommendation list filtered by active. The result is a list of MakeFriendsInfo entries
     * wrapped in BaseBean.
     */
    public void getBloggerFlowHomeRecommend(int active, ResultCallback<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>> callback) {
        HashMap map = new HashMap<>();
        map.put("active", active);
        disposables.add(ApiProvider.getApi().bloggerFlowHomeRecommend(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<MakeFriendsUserBean.MakeFriendsInfo>> baseBean) throws Throwable {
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

    /**
     * Same page map as getDobaUserSubscribeList, sent to dobaUserSubscribeTodoList, with the same
     * DobaUserSubscribeBean result.
     */
    public void getDobaUserSubscribeTodoList(int page, ResultCallback<BaseBean<DobaUserSubscribeBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.add(ApiProvider.getApi().dobaUserSubscribeTodoList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaUserSubscribeBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUserSubscribeBean> baseBean) throws Throwable {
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

    /**
     * Loads the message fee for one session.
     */
    public void getMessageFee2(String rongyunId, ResultCallback<BaseBean<MessageFeeBean>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        // rongyunid is always put here, unlike in loadChatGameWheelInfo, so a null or empty
        // session id is still sent as a key.
        jsonmap.put("rongyunid", rongyunId);
        disposables.add(ApiProvider.getApi().getMessageFee(jsonmap)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MessageFeeBean>>() {
                    @Override
                    public void accept(BaseBean<MessageFeeBean> baseBean) throws Throwable {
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

    /**
     * The callback is typed on the bare detail bean.
     */
    public void getUserPromotionMyFriendDetail2(int userId, ResultCallback<UserPromotionMyFriendDetailBean> callback) {
        // userId goes straight to the API method rather than into a map, and both outcomes go to
        // inherited forward helpers.
        disposables.add(ApiProvider.getApi().getUserPromotionMyFriendDetail(userId)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(baseBean -> forwardFriendDetailResult(callback, baseBean), throwable -> forwardFriendDetailResultError(callback, throwable)));
    }

    /**
     * Replies to a reservation.
     */
    public void replyReserve(int reserveId, String reason, String state, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        map.put("id", reserveId);
        map.put("reason", reason);
        // The state string is sent under type, next to the id and reason.
        map.put("type", state);
        disposables.add(ApiProvider.getApi().reserveReply(map)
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

    /**
     * Registers a phone number for the given type.
     */
    public void submitUserSubMessage(String type, String areaCode, String phone, ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> jsonmap = new HashMap<>();
        // area_code is optional as in login and bindBloggerPhone; type and phone are always put.
        if (!TextUtils.isEmpty(areaCode)) {
            jsonmap.put("area_code", areaCode);
        }
        jsonmap.put("type", type);
        jsonmap.put("phone", phone);
        disposables.add(ApiProvider.getApi().userSubMessage(jsonmap)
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

    /**
     * Blogger flow list with pos and sort. Neither value is range-checked before sending.
     */
    public void getBloggerFlowList(int pos, int sort, ResultCallback<BaseBean<List<BloggerFlowBean>>> callback) {
        HashMap map = new HashMap<>();
        map.put("pos", pos);
        map.put("sort", sort);
        disposables.add(ApiProvider.getApi().bloggerFlowList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<BloggerFlowBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BloggerFlowBean>> baseBean) throws Throwable {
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

    /**
     * Unlock list paged by page number; the result is a DobaUnlockBean.
     */
    public void getDobaUserUnlockList(int page, ResultCallback<BaseBean<DobaUnlockBean>> callback) {
        HashMap map = new HashMap<>();
        map.put("page", page);
        disposables.add(ApiProvider.getApi().dobaUserUnlockList(map)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DobaUnlockBean>>() {
                    @Override
                    public void accept(BaseBean<DobaUnlockBean> baseBean) throws Throwable {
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

    /**
     * Loads the friend book list, with no parameters.
     */
    public void getMessageFriend2(ResultCallback<BaseBean<BookListBean>> callback) {
        disposables.add(ApiProvider.getApi().getMessageFriend()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BookListBean>>() {
                    @Override
                    public void accept(BaseBean<BookListBean> baseBean) throws Throwable {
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

    /**
     * The callback is typed on a plain List of rules. The inherited forwardListResult and
     * forwardListResultError decide what reaches it.
     */
    public void getUserPromotionRule2(ResultCallback<List<UserPromotionRuleBean>> callback) {
        disposables.add(ApiProvider.getApi().getUserPromotionRule()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(baseBean -> forwardListResult(callback, baseBean), throwable -> forwardListResultError(callback, throwable)));
    }

    /**
     * Calls riskLabel(). getRiskLabels below has the same callback type but calls riskLabelConf().
     */
    public void getRiskLabel(ResultCallback<BaseBean<List<DobaLabelBean>>> callback) {
        disposables.add(ApiProvider.getApi().riskLabel()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<DobaLabelBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DobaLabelBean>> baseBean) throws Throwable {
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

    /**
     * Submits a certification request.
     */
    public void submitUserCertification(String documents, String photo, ResultCallback<BaseBean<Void>> callback) {
        HashMap map = new HashMap<>();
        // documents and photo are each optional.
        if (!TextUtils.isEmpty(documents)) {
            map.put("documents", documents);
        }
        if (!TextUtils.isEmpty(photo)) {
            map.put("photo", photo);
        }
        // auto is always 1, so calling with both documents and photo empty sends a map containing
        // only auto.
        map.put("auto", 1);
        disposables.add(ApiProvider.getApi().userToCertified(map)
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

    /**
     * Exchange request with an empty String map; the amount is not chosen on this side.
     */
    public void exchangeBloggerHdcoin(ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> map = new HashMap<>();
        disposables.add(ApiProvider.getApi().bloggerHdcoinExchange(map)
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

    // Request methods for the blogger, user, dynamic, gift and VIP features of the
    // presenter, each of which sends a request and passes the result or error to a callback.
    public void getPushSettings(final ResultCallback<BaseBean<PushSettingBean>> callback) {
        // Loads the push settings with no parameters.
        disposables.add(ApiProvider.getApi().getUserPushList().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<PushSettingBean>>() {
            @Override
            public void accept(BaseBean<PushSettingBean> bean) throws Throwable {
                // The one-line guard behaves like the braced form used elsewhere: a null callback
                // skips delivery.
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
     * Same callback type as getRiskLabel, but this calls the riskLabelConf endpoint.
     */
    public void getRiskLabels(final ResultCallback<BaseBean<List<DobaLabelBean>>> callback) {
        disposables.add(ApiProvider.getApi().riskLabelConf().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<DobaLabelBean>>>() {
            @Override
            public void accept(BaseBean<List<DobaLabelBean>> bean) throws Throwable {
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
     * Calls userVehaviorLogin, spelled as the API method is named, with no parameters; the
     * response carries no data.
     */
    public void reportUserBehavior(final ResultCallback<BaseBean<Void>> callback) {
        disposables.add(ApiProvider.getApi().userVehaviorLogin().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Newbie task list, with no parameters, returned as a list of TaskBean.
     */
    public void getNewbieTasks(final ResultCallback<BaseBean<List<TaskBean>>> callback) {
        disposables.add(ApiProvider.getApi().getNewbieTaskList().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<TaskBean>>>() {
            @Override
            public void accept(BaseBean<List<TaskBean>> bean) throws Throwable {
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
     * Sends a join code for a studio; the code string is put as given.
     */
    public void joinBloggerStudio(String code, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> joinCodeRequest = new HashMap<>();
        joinCodeRequest.put("code", code);
        disposables.add(ApiProvider.getApi().bloggerJoinStudio(joinCodeRequest).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * The price id is a String here, sent under id, unlike the int ids of most other calls.
     */
    public void getDyBloggerPrice(String id, final ResultCallback<BaseBean<DyBloggerGetPriceBean>> callback) {
        HashMap<String, String> dyPriceRequest = new HashMap<>();
        dyPriceRequest.put("id", id);
        disposables.add(ApiProvider.getApi().dyBloggerGetPrice(dyPriceRequest).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<DyBloggerGetPriceBean>>() {
            @Override
            public void accept(BaseBean<DyBloggerGetPriceBean> bean) throws Throwable {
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
     * All four prices are Strings and are sent without validation, with the int status alongside
     * them.
     */
    public void setDyBloggerPrice(int status, String weekPrice, String monthPrice, String quarterPrice, String yearPrice, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> dyPriceSetRequest = new HashMap<>();
        dyPriceSetRequest.put("status", status);
        dyPriceSetRequest.put("week_price", weekPrice);
        dyPriceSetRequest.put("month_price", monthPrice);
        dyPriceSetRequest.put("quarter_price", quarterPrice);
        dyPriceSetRequest.put("year_price", yearPrice);
        disposables.add(ApiProvider.getApi().dyBloggerPrice(dyPriceSetRequest).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Online blogger count, with no parameters.
     */
    public void getOnlineBloggerCount2(final ResultCallback<BaseBean<OnlineBloggerCountBean>> callback) {
        disposables.add(ApiProvider.getApi().getOnlineBloggerCount().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<OnlineBloggerCountBean>>() {
            @Override
            public void accept(BaseBean<OnlineBloggerCountBean> bean) throws Throwable {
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
     * Per-session push status. The result is a BaseBean of Boolean, and rongyunid is put even when
     * null.
     */
    public void getUserPushStatus2(String rongyunId, final ResultCallback<BaseBean<Boolean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rongyunid", rongyunId);
        disposables.add(ApiProvider.getApi().getUserPushStatus(params).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Boolean>>() {
            @Override
            public void accept(BaseBean<Boolean> bean) throws Throwable {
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
     * Account search: input is the search text and dataType goes under data_type.
     */
    public void searchAccount2(String input, int dataType, final ResultCallback<BaseBean<SearchBookBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("input", input);
        params.put("data_type", dataType);
        disposables.add(ApiProvider.getApi().searchAccount(params).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<SearchBookBean>>() {
                    @Override
                    public void accept(BaseBean<SearchBookBean> bean) throws Throwable {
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
     * Claims one VIP award by id.
     */
    public void pickUserVipAward(int awardId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", awardId);
        disposables.add(ApiProvider.getApi().userVipAwardPick(params).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<Void>>() {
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
     * Sends one dynamic id under id to bloggerLeaveMsgCharge. checkBloggerLeaveMsg sends the same
     * shape of map to bloggerLeaveMsgCheck.
     */
    public void chargeBloggerLeaveMsg(int dyId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", dyId);
        disposables.add(ApiProvider.getApi().bloggerLeaveMsgCharge(params).compose(RxSchedulers.applySchedulers())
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
     * Loads one dynamic's detail by id, returned as a single DyDetailBean.
     */
    public void getDyDetail(int dyId, final ResultCallback<BaseBean<DyDetailBean>> callback) {
        HashMap<String, Object> dyDetailRequest = new HashMap<>();
        dyDetailRequest.put("id", dyId);
        disposables.add(ApiProvider.getApi().dyDetail(dyDetailRequest).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DyDetailBean>>() {
                    @Override
                    public void accept(BaseBean<DyDetailBean> bean) throws Throwable {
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
     * Requests temporary storage credentials, returned as an STSEntity, with no parameters.
     */
    public void getOssToken2(final ResultCallback<BaseBean<STSEntity>> callback) {
        disposables.add(ApiProvider.getApi().getOssToken().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<STSEntity>>() {
            @Override
            public void accept(BaseBean<STSEntity> bean) throws Throwable {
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
     * Fetches a random nickname; the result is a BaseBean of String.
     */
    public void getRandomNickname(final ResultCallback<BaseBean<String>> callback) {
        disposables.add(ApiProvider.getApi().getUserRandomNickname().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<String>>() {
                    @Override
                    public void accept(BaseBean<String> bean) throws Throwable {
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
     * Sends a sticker either to a dynamic or to a chat session.
     */
    public void sendEmoticons2(int dyId, int stickerId, String sessionId, int type, int id, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // type 0 sends dyId under dailyid, and any other type sends sessionId under rongyunid
        // instead, so exactly one of the two keys is present.
        if (type == 0) {
            params.put("dailyid", dyId);
        } else {
            params.put("rongyunid", sessionId);
        }
        params.put("propid", stickerId);
        params.put("type", type);
        // backpackid is added only for a positive id. Example: type 1, stickerId 8 and id 0 send
        // rongyunid, propid 8 and type 1.
        if (id > 0) {
            params.put("backpackid", id);
        }
        disposables.add(ApiProvider.getApi().sendEmoticons(params).compose(RxSchedulers.applySchedulers())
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
     * Loads VIP details, with no parameters.
     */
    public void getUserVipDetail(final ResultCallback<BaseBean<UserVipDetailBean>> callback) {
        disposables.add(ApiProvider.getApi().userVipDetail().compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserVipDetailBean>>() {
                    @Override
                    public void accept(BaseBean<UserVipDetailBean> bean) throws Throwable {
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
     * Companion of chargeBloggerLeaveMsg: the same id-only map goes to the check endpoint, and the
     * result type is Void.
     */
    public void checkBloggerLeaveMsg(int dyId, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", dyId);
        disposables.add(ApiProvider.getApi().bloggerLeaveMsgCheck(params).compose(RxSchedulers.applySchedulers())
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
     * Dynamic list paged by page number, returned as a DyListBean.
     */
    public void getDyList(int page, final ResultCallback<BaseBean<DyListBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        disposables.add(ApiProvider.getApi().dyList(params).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DyListBean>>() {
                    @Override
                    public void accept(BaseBean<DyListBean> bean) throws Throwable {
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
     * Loads one user's dynamics using last_id and row paging.
     */
    public void getPersonalDynamicList2(int lastId, String latString, String lngString, int row,
                                        int userId, int source, final ResultCallback<BaseBean<List<SquareDynamicBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", lastId);
        // Coordinates go through TypeConversionUtil.stringToFloat as in the square queries. userId
        // is sent under u_id and source under from.
        params.put("lat", TypeConversionUtil.stringToFloat(latString));
        params.put("lng", TypeConversionUtil.stringToFloat(lngString));
        params.put("row", row);
        params.put("u_id", userId);
        params.put("from", source);
        disposables.add(ApiProvider.getApi().getPersonalDynamicList(params).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<SquareDynamicBean>>>() {
                    @Override
                    public void accept(BaseBean<List<SquareDynamicBean>> bean) throws Throwable {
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
     * Recognise list with last_id and row paging.
     */
    public void getUserRecognizeList2(int minId, int row, final ResultCallback<BaseBean<List<KnowyouBean>>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // minId is sent under last_id; the key name does not follow the parameter name.
        params.put("last_id", minId);
        params.put("row", row);
        disposables.add(ApiProvider.getApi().getUserRecognizeList(params).compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<List<KnowyouBean>>>() {
                    @Override
                    public void accept(BaseBean<List<KnowyouBean>> bean) throws Throwable {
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
     * Sends a gift in a chat session.
     */
    public void sendGift3(int giftId, String sessionId, int id, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("propid", giftId);
        params.put("rongyunid", sessionId);
        // backpackid is added only for a positive id, as in sendEmoticons2, and propid and
        // rongyunid are always present.
        if (id > 0) {
            params.put("backpackid", id);
        }
        disposables.add(ApiProvider.getApi().sendGift(params).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult())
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

    // Request methods for blogger, contest, wish bottle, task and account endpoints.
    // Each request forwards its result or error to the given callback.
    /**
     * 获取主播榜单
     *
     * @param page     页码
     * @param callback 结果回调
     */
    public void getBloggerRankList(int page, ResultCallback<BaseBean<BloggerRankBean>> callback) {
        // Ranked blogger list, paged by page number.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        disposables.add(ApiProvider.getApi()
                .bloggerRankList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerRankBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerRankBean> rankBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(rankBean);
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
     * 获取背包道具
     *
     * @param rongyunid 融云id
     * @param model     模型
     * @param chatType  聊天类型
     * @param callback  结果回调
     */
    public void getBackpackModelItem(String rongyunid, int model, int chatType, ResultCallback<BaseBean<ConsumableItemBean>> callback) {
        // Loads backpack items for one session, model and chat type. rongyunid is put even when
        // null.
        Map<String, Object> params = new HashMap<>();
        params.put("rongyunid", rongyunid);
        params.put("model", model);
        // chatType goes under chat_type. All three values are sent unchanged.
        params.put("chat_type", chatType);
        disposables.add(ApiProvider.getApi()
                .getBackPackToModel(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ConsumableItemBean>>() {
                    @Override
                    public void accept(BaseBean<ConsumableItemBean> giftBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(giftBean);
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
     * 随机获取主播
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 结果回调
     */
    public void getRandomBloggers(int page, int pageSize, ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        // Random blogger list. The caller chooses both page and page_size, unlike
        // getUserPromotionMyFriend2, which fixes the size at 12.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        disposables.add(ApiProvider.getApi()
                .getRandomBlogger(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> userBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(userBean);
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
     * 查看女神比赛主播
     *
     * @param contest_id 比赛id
     * @param blogger_id 主播id
     * @param callback   结果回调
     */
    public void viewGoddessContestBlogger(int contest_id, int blogger_id, ResultCallback<BaseBean<Void>> callback) {
        // Records viewing one contest blogger. contest_id and blogger_id go out as boxed Integers,
        // and the response is Void.
        Map<String, Object> params = new HashMap<>();
        params.put("contest_id", contest_id);
        params.put("blogger_id", blogger_id);
        disposables.add(ApiProvider.getApi()
                .goddessContestBloggerView(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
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
     * 获取系统分类
     *
     * @param belong   所属类型
     * @param callback 结果回调
     */
    public void getSystemCategories(int belong,ResultCallback<BaseBean<List<SystemCategoryBean>>> callback) {
        // System categories filtered by belong; the result is a list of SystemCategoryBean.
        Map<String, Object> params = new HashMap<>();
        params.put("belong", belong);
        disposables.add(ApiProvider.getApi()
                .systemCategoryList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<SystemCategoryBean>>>() {
                    @Override
                    public void accept(BaseBean<List<SystemCategoryBean>> systemCategoryBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(systemCategoryBeanBaseBean);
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
     * 发布心愿瓶
     *
     * @param text     内容
     * @param pics     图片
     * @param audio    音频
     * @param callback 结果回调
     */
    public void createWishBottle(String text,List<String> pics,String audio, ResultCallback<BaseBean<Void>> callback) {
        // Creates a wish bottle. text and audio become map entries only when non-empty.
        Map<String, String> params = new HashMap<>();
        // Both text keys use TextUtils.isEmpty, so null and "" are dropped alike. A call with
        // neither text nor audio sends an empty map along with pics.
        if (!TextUtils.isEmpty(text)) {
            params.put("text", text);
        }
        if (!TextUtils.isEmpty(audio)) {
            params.put("audio", audio);
        }
        // pics is handed to wishBottleCreate as a second argument rather than put in the map, so
        // how the list is encoded is decided by that API method.
        disposables.add(ApiProvider.getApi()
                .wishBottleCreate(params,pics)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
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
     * 主播充值推送
     *
     * @param user_id  用户ID
     * @param e_id     充值项ID
     * @param callback 结果回调
     */
    public void pushBloggerRecharge(int user_id,String e_id, ResultCallback<BaseBean<Void>> callback) {
        // e_id is a String and user_id an int; both are put unconditionally.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("e_id", e_id);
        disposables.add(ApiProvider.getApi()
                .bloggerRechargePush(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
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
     * 获取与主播的连接状态
     *
     * @param blogger_id 主播id
     * @param callback   结果回调
     */
    public void getBloggerConnectStatus(int blogger_id, ResultCallback<BaseBean<BloggerConnectStatusBean>> callback) {
        // Connection status for one blogger, returned as a BloggerConnectStatusBean.
        Map<String, Object> params = new HashMap<>();
        params.put("blogger_id", blogger_id);
        disposables.add(ApiProvider.getApi()
                .getBloggerConnectStatus(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerConnectStatusBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerConnectStatusBean> statusBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(statusBean);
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
     * 女神比赛投票
     *
     * @param type       投票分类
     * @param contest_id 比赛id
     * @param blogger_id 主播id
     * @param diamond    钻石数量
     * @param callback   结果回调
     */
    public void voteGoddessContest(int type, int contest_id, int blogger_id, int diamond, ResultCallback<BaseBean<Void>> callback) {
        // Casts a contest vote. All four ints are sent unchanged, and no local check is made on
        // the diamond amount.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("contest_id", contest_id);
        params.put("blogger_id", blogger_id);
        params.put("diamond", diamond);
        disposables.add(ApiProvider.getApi()
                .goddessContestVote(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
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
     * 系统公告
     *
     * @param callback 结果回调
     */
    public void getSystemNotices( ResultCallback<BaseBean<SystemNoticeBean>> callback) {
        // An empty String map is passed to systemNoticeList, so the full notice data comes back
        // unfiltered.
        Map<String, String> params = new HashMap<>();
        disposables.add(ApiProvider.getApi()
                .systemNoticeList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<SystemNoticeBean>>() {
                    @Override
                    public void accept(BaseBean<SystemNoticeBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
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
     * 心愿瓶详情
     *
     * @param id       心愿瓶id
     * @param callback 结果回调
     */
    public void getWishBottleDetail(int id, ResultCallback<BaseBean<WishBottleDetailBean>> callback) {
        // Wish bottle detail by id, returned as a WishBottleDetailBean.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        disposables.add(ApiProvider.getApi()
                .wishBottleDetail(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WishBottleDetailBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleDetailBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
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
     * 随机获取用户
     *
     * @param callback 结果回调
     */
    public void getRandomUser2(ResultCallback<BaseBean<MakeFriendsUserBean>> callback) {
        // Random user, with no parameters; the result has the same MakeFriendsUserBean type as
        // getRandomBloggers.
        disposables.add(ApiProvider.getApi()
                .getRandomUser()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MakeFriendsUserBean>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean> userBeanBaseBean) throws Throwable {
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
     * 上送主播与用户的互动行为
     * 每个大于 -1 的参数设置 action 与 args，后面的覆盖前面的
     *
     * @param blogger_id      主播ID
     * @param action_like     like 行为参数
     * @param action_follow   follow 行为参数
     * @param action_chat     chat 行为参数
     * @param action_ignore   ignore 行为参数
     * @param action_duration duration 行为参数
     * @param action_return   return 行为参数
     * @param callback        结果回调
     */
    public void reportBloggerRecommendAction(int blogger_id,
                                             int action_like,
                                             int action_follow,
                                             int action_chat,
                                             int action_ignore,
                                             long action_duration,
                                             int action_return,
                                             ResultCallback<BaseBean<Void>> callback) {
        // blogger_id is always present; action and args are added below only for the last argument
        // that passes its check.
        Map<String, Object> params = new HashMap<>();
        params.put("blogger_id", blogger_id);

        // Example: like 1, chat 0 and every other argument -1 send action "chat" with args "0". If
        // every action argument is -1 or less, the map holds only blogger_id.
        if (action_like > -1) {
            params.put("action", "like");
            // args is built by string concatenation, so 1 becomes "1".
            params.put("args", "" + action_like);
        }

        if (action_follow > -1) {
            params.put("action", "follow");
            params.put("args", "" + action_follow);
        }

        if (action_chat > -1) {
            params.put("action", "chat");
            params.put("args", "" + action_chat);
        }

        if (action_ignore > -1) {
            params.put("action", "ignore");
            params.put("args", "" + action_ignore);
        }

        // action_duration is a long, but it goes through the same greater-than -1 check and string
        // concatenation as the int actions.
        if (action_duration > -1) {
            params.put("action", "duration");
            params.put("args", "" + action_duration);
        }

        if (action_return > -1) {
            params.put("action", "return");
            params.put("args", "" + action_return);
        }


        // bloggerRecommendActionReport receives one action at most per call, so reporting two
        // actions needs two calls.
        disposables.add(ApiProvider.getApi()
                .bloggerRecommendActionReport(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> actionReportBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(actionReportBean);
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
     * 获取主播费用
     *
     * @param callback     结果回调
     */
    public void getBloggerFee2(ResultCallback<BaseBean<BloggerFeeBean>> callback) {
        // Loads the blogger fees, with no parameters; getBloggerFeeV22 calls the V2 endpoint and
        // uses a different bean type.
        disposables.add(ApiProvider.getApi()
                .getBloggerFee()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerFeeBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerFeeBean> userBeanBaseBean) throws Throwable {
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
     * 用户的榜单信息
     *
     *  @param rank_id 榜单 id
     *  @param callback     结果回调
     */
    public void getRankingListInfo2(int rank_id, ResultCallback<BaseBean<GetRankingListBean>> callback){
        // rank_id goes straight to getRankingListInfo. forwardBean and forwardBeanError are
        // inherited helpers that decide what the callback receives.
        disposables.add(ApiProvider.getApi()
                .getRankingListInfo(rank_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardBean(callback,bean),error -> forwardBeanError(callback,error)));
    }


    /**
     * 女神游戏投票
     *
     * @param bloggerid     主播ID
     * @param type          投票分类
     * @param diamond       投票钻石数
     * @param callback     结果回调
     */
    public void playGoddessGamePoll(int bloggerid,
                                    int type,
                                    int diamond,
                                    ResultCallback<BaseBean<Void>> callback) {
        // Puts bloggerid, diamond and type into the map in that order; HashMap ignores insertion
        // order.
        Map<String, Object> params = new HashMap<>();
        params.put("bloggerid", bloggerid);
        params.put("diamond", diamond);
        params.put("type", type);
        // Delivery goes through the inherited forwardBeanResult and forwardBeanResultError rather
        // than the inline checks used elsewhere.
        disposables.add(ApiProvider.getApi()
                .goddessGamePoll(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(bean -> forwardBeanResult(callback,bean),error -> forwardBeanResultError(callback,error)));
    }

    /**
     * 完成新手任务
     *
     * @param mark      任务标识
     * @param callback  结果回调
     */
    public void completeNewbieTask(String mark, ResultCallback<BaseBean<Void>> callback) {
        // Completes a newbie task by its mark string; the map is String to String.
        Map<String, String> params = new HashMap<>();
        params.put("mark", mark);
        disposables.add(ApiProvider.getApi()
                .taskNewbieComplete(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> monitorBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(monitorBean);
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
     * 心愿瓶首页
     *
     * @param callback 结果回调
     */
    public void getWishBottleHome(ResultCallback<BaseBean<WishBottleHomeBean>> callback) {
        // Wish bottle home data, with no parameters.
        disposables.add(ApiProvider.getApi()
                .wishBottleHome()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WishBottleHomeBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleHomeBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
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
     * 获取主播积分收益
     *
     * @param callback  结果回调
     */
    public void getBloggerScoreProfit(ResultCallback<BaseBean<BloggerScoreProfitBean>> callback) {
        // Blogger score profit, with no parameters.
        disposables.add(ApiProvider.getApi()
                .bloggerScoreProfit()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerScoreProfitBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerScoreProfitBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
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
     * 获取主播费用v2
     *
     * @param callback     结果回调
     */
    public void getBloggerFeeV22(ResultCallback<BaseBean<BloggerFeeV2Bean>> callback) {
        // V2 counterpart of getBloggerFee2, with a different result bean, BloggerFeeV2Bean.
        disposables.add(ApiProvider.getApi()
                .getBloggerFeeV2()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerFeeV2Bean>>() {
                    @Override
                    public void accept(BaseBean<BloggerFeeV2Bean> userBeanBaseBean) throws Throwable {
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
     * 充值记录
     *
     * @param last_id 最后一条记录id
     * @param row 行数
     * @param start 开始日期
     * @param end 结束日期
     * @param callback  结果回调
     */
    public void getRechargeRecords(int last_id,int row,String start,String end, ResultCallback<BaseBean<RechargeRecordBean>> callback) {
        // Recharge records use last_id and row paging plus a date range.
        Map<String, Object> params = new HashMap<>();
        params.put("last_id", last_id);
        params.put("row", row);
        // start and end are Strings put unconditionally, so a null bound is still sent as a key;
        // no format or order check is made.
        params.put("start", start);
        params.put("end", end);
        disposables.add(ApiProvider.getApi()
                .getRechargeRecord(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<RechargeRecordBean>>() {
                    @Override
                    public void accept(BaseBean<RechargeRecordBean> stringBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(stringBaseBean);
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
     * 初始化性别和国家.
     *
     * @param sex  性别
     * @param country  国家
     * @param chat_lang   聊天语种
     * @param callback  结果回调
     */
    public void initSexCountry2(int sex, String country,String chat_lang,ResultCallback<BaseBean<Void>> callback) {
        // Sets sex, country and chat language in one request. All three are put even when country
        // or chat_lang is null.
        Map<String, Object> params = new HashMap<>();
        params.put("sex", sex);
        params.put("country", country);
        params.put("chat_lang", chat_lang);
        disposables.add(ApiProvider.getApi()
                .initSexCountry(params)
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

    /**
     * Reports completion of a score task by mark. claimTaskScore below sends the same mark map to
     * taskScoreGetScoreAward instead.
     */
    public void completeTaskScore(String mark, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", mark);

        disposables.add(ApiProvider.getApi().taskScoreComplete(params)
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
     * Wish bottle list for one folder.
     */
    public void getWishBottleList(int page, int folder, final ResultCallback<BaseBean<WishBottleListBean>> callback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The folder argument is sent under type, next to page.
        params.put("type", folder);
        disposables.add(ApiProvider.getApi().wishBottleList(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WishBottleListBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleListBean> result) throws Throwable {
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
     * Gives a gift to one user through bloggerSendGift.
     */
    public void sendGift2(int userid, int propid, final ResultCallback<BaseBean<Void>> callback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid",userid);
        params.put("propid", propid);
        // cnt is fixed at 1, so each call sends a single gift; more than one needs repeated calls.
        params.put("cnt", 1);

        disposables.add(ApiProvider.getApi().bloggerSendGift(params)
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
     * Blogger guide data, with no parameters, returned as one MakeFriendsInfo.
     */
    public void loadBloggerGuide(final ResultCallback<BaseBean<MakeFriendsUserBean.MakeFriendsInfo>> callback){
        disposables.add(ApiProvider.getApi().getBloggerGuide()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<MakeFriendsUserBean.MakeFriendsInfo>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean.MakeFriendsInfo> result) throws Throwable {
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
     * reward_id is passed straight to getRedPacketRainAward, not through a map.
     */
    public void getRedPacketRainAward2(int reward_id, final ResultCallback<BaseBean<RedPacketRainAwardBean>> callback){
        // The lambdas declare their parameter types explicitly, and both outcomes go to the
        // inherited forwardRawBean and forwardRawBeanError.
        disposables.add(ApiProvider.getApi().getRedPacketRainAward(reward_id)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe((BaseBean<RedPacketRainAwardBean> result) -> {
                    forwardRawBean(callback, result);
                }, (Throwable throwable) -> {
                    forwardRawBeanError(callback, throwable);
                }));
    }

    /**
     * Applies for an inner test by id, unless OtherManager reports getIsProductionOfflineApi() as
     * true.
     */
    public void applyInnerTest(int id,final ResultCallback<BaseBean<Void>> callback){
        // When that flag is true, the method returns before building any parameters. No request is
        // sent, and neither onSuccess nor onError is called.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        // Only the id is sent; the flag is read fresh from OtherManager on every call rather than
        // cached.
        HashMap<String, Object> params=new HashMap<>();
        params.put("id",id);
        disposables.add(ApiProvider.getApi().innerTestApply(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Claims the score award for a task mark, the counterpart of completeTaskScore, with the same
     * String map.
     */
    public void claimTaskScore(String mark, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", mark);

        disposables.add(ApiProvider.getApi().taskScoreGetScoreAward(params)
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
     * Picks one wish bottle. An empty String map is passed, so the server chooses which bottle
     * comes back.
     */
    public void pickWishBottle(final ResultCallback<BaseBean<WishBottlePickBean>> callback) {
        HashMap<String, String> params=new HashMap<>();
        disposables.add(ApiProvider.getApi().wishBottlePick(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<WishBottlePickBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottlePickBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Blogger settings, with an empty String map as input.
     */
    public void getBloggerSet(final ResultCallback<BaseBean<BloggerSetBean>> callback) {
        HashMap<String, String> params=new HashMap<>();
        disposables.add(ApiProvider.getApi().bloggerSet(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerSetBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerSetBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Blogger info, with no parameters, returned as a BloggerInfoBean.
     */
    public void getBloggerInfo2(final ResultCallback<BaseBean<BloggerInfoBean>> callback){
        disposables.add(ApiProvider.getApi().getBloggerInfo()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerInfoBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerInfoBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /*获取举报配置*/
    public void getReportConf2(ResultCallback<BaseBean<ReportEntity>> callback) {
        // Report configuration, with no parameters, returned as a ReportEntity.
        disposables.add(ApiProvider.getApi().getReportConf()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ReportEntity>>() {
                    @Override
                    public void accept(BaseBean<ReportEntity> result) throws Throwable {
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
     * Submits an inner test report as JSON, guarded by the same OtherManager flag as
     * applyInnerTest.
     */
    public void submitInnerTestReport(int taskId, String content, List<InnerTestReportSubmitBean> attachments, final ResultCallback<BaseBean<Void>> callback){
        // When the flag is true, the method returns immediately and the callback is never invoked.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        HashMap<String,Object>params=new HashMap<>();
        params.put("task_id",taskId);
        // content is dropped when null or empty, while task_id is always present.
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        // attachments is put only when the list is non-null and non-empty, so null and an empty
        // list both leave the key out.
        if(attachments!=null&&attachments.size()>0){
            params.put("attachments",attachments);
        }
        // The attachment beans are serialised by GsonUtils into the JSON body along with the other
        // fields, at call time.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        disposables.add(ApiProvider.getApi().innerTestReportSubmit(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else {
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Picks the VIP box prize, with an empty String map. The result is the nested
     * DailyTaskBean.VipBoxPrizeBean type.
     */
    public void pickVipBox(final ResultCallback<BaseBean<DailyTaskBean.VipBoxPrizeBean>> callback){
        HashMap<String,String>params=new HashMap<>();
        disposables.add(ApiProvider.getApi().taskVipBoxPick(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<DailyTaskBean.VipBoxPrizeBean>>() {
                    @Override
                    public void accept(BaseBean<DailyTaskBean.VipBoxPrizeBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else {
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Batch pick: an empty map goes out and a list of WishBottlePickBatchBean comes back.
     */
    public void pickWishBottleBatch(final ResultCallback<BaseBean<List<WishBottlePickBatchBean>>> callback){
        HashMap<String,String>params=new HashMap<>();
        disposables.add(ApiProvider.getApi().wishBottlePickBatch(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<List<WishBottlePickBatchBean>>>() {
                    @Override
                    public void accept(BaseBean<List<WishBottlePickBatchBean>> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else {
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Blogger and user match list, with no parameters.
     */
    public void getBloggerUserMatchList(final ResultCallback<BaseBean<BloggerUserMatchBean>> callback){
        disposables.add(ApiProvider.getApi().bloggerUserMatchList()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<BloggerUserMatchBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerUserMatchBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Blogger list paged by page number.
     */
    public void getBloggerList2(int page,int sex,final ResultCallback<BaseBean<MakeFriendsUserBean>> callback){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The sex argument is sent under active, not under a sex key.
        map.put("active", sex);
        disposables.add(ApiProvider.getApi().getBloggerList(map).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.handleResult()).subscribe(new Consumer<BaseBean<MakeFriendsUserBean>>() {
            @Override
            public void accept(BaseBean<MakeFriendsUserBean> result) throws Throwable {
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
     * Reservation notices with last_id and row paging.
     */
    public void getReserveNotice2(int lastId,int row,final ResultCallback<BaseBean<ReserveNoticeBean>> callback){
        HashMap<String,Object>params=new HashMap<>();
        params.put("last_id",lastId);
        params.put("row",row);
        disposables.add(ApiProvider.getApi().getReserveNotice(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<ReserveNoticeBean>>() {
                    @Override
                    public void accept(BaseBean<ReserveNoticeBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));

    }

    /**
     * Sends an Instagram OAuth code to instagramOauth2callback and returns the InstagramOauthBean;
     * the code is put unchanged.
     */
    public void authInstagram(String code,final ResultCallback<BaseBean<InstagramOauthBean>> callback){
        HashMap<String,String>params=new HashMap<>();
        params.put("code",code);
        disposables.add(ApiProvider.getApi().instagramOauth2callback(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<InstagramOauthBean>>() {
                    @Override
                    public void accept(BaseBean<InstagramOauthBean>result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else {
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Likes or unlikes a tag by its status value.
     */
    public void likeTag2(int like,int tag_id,final ResultCallback<BaseBean<Void>> callback){
        HashMap<String,Object>params=new HashMap<>();
        // The like argument goes under status and tag_id under id.
        params.put("status",like);
        params.put("id",tag_id);
        disposables.add(ApiProvider.getApi().likeTag(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Third-party login: data and device_code are always put, and loginType picks the endpoint.
     */
    public void loginThirdParty(int loginType, String data, String deviceCode,final ResultCallback<BaseBean<UserBean>> callback){
        HashMap<String,String>params=new HashMap<>();
        params.put("data",data);
        params.put("device_code",deviceCode);
        // Unlike getSquareDynamics, this Observable is fully typed, because all three login
        // endpoints can be assigned to Observable<BaseBean<UserBean>>.
        Observable<BaseBean<UserBean>> observable;
        Api api = ApiProvider.getApi();
        // Values 1 and 2 pick the two named providers. 0, 3 or any other value falls through to
        // thirdLoginTourist, so an unexpected loginType logs in as a tourist rather than failing.
        if(loginType==1){//谷歌
            observable = api.thirdLoginGoogle(params);
        }else if(loginType == 2){//facebook
            observable =api.thirdLoginFaceBook(params);
        }else{//游客登录
             observable=api.thirdLoginTourist(params);
        }

        // Whichever endpoint was chosen is composed and subscribed once, and the UserBean wrapper
        // goes to the callback unchanged.
        disposables.add(observable.compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<UserBean>>() {
                    @Override
                    public void accept(BaseBean<UserBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    /**
     * Cancels a previous pick by pick_id. The response is Void, so the callback learns only
     * whether the cancel succeeded.
     */
    public void cancelWishBottlePick(int pickId,final ResultCallback<BaseBean<Void>> callback){
        HashMap<String,Object>params=new HashMap<>();
        params.put("pick_id",pickId);
        disposables.add(ApiProvider.getApi().wishBottlePickCancel(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if(callback!=null&&throwable!=null){
                            if(throwable instanceof ApiException){
                                callback.onError((ApiException) throwable);
                            }else{
                                callback.onError(new ApiException(1000,throwable.getMessage()));
                            }
                        }
                    }
                }));
    }
}
