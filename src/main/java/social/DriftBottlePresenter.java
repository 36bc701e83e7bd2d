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

/**
 * Every request method here sends one API call and hands the result to an optional callback. A
 * null callback means the result and any error are dropped, while the request itself still runs.
 */
public class DriftBottlePresenter extends BasePresenter {

    // Set once a chat evaluation has been sent, so it is not submitted twice
    public boolean evaluationPending = false;

    /**
     * Each request calls exactly one of these two methods, and only if the callback is non-null.
     * Errors always arrive as ApiException, because other throwables are wrapped first.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);
        void onError(ApiException e);
    }

    public void replyBabyBlogger(ResultCallback<BaseBean<Void>> callback) {
        this.disposables.add(ApiProvider.getApi().userBabyBloggerReply()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }, throwable -> {
                    // A null throwable is also ignored, so onError is never given a wrapper around
                    // a null cause.
                    if (callback != null && throwable != null) {
                        if (throwable instanceof ApiException) {
                            callback.onError((ApiException) throwable);
                        } else {
                            // Errors that are not ApiException are wrapped with code 1000 and the
                            // original message, so callers handle one error type. The message may
                            // be null if the throwable had none.
                            callback.onError(new ApiException(1000, throwable.getMessage()));
                        }
                    }
                }));
    }

    public void loadYardPosts(int page, String bloggerId, ResultCallback<BaseBean<DobaYardPostBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("blogger_id", bloggerId);
        this.disposables.add(ApiProvider.getApi().yardList(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void checkCustomerComment(int id, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        this.disposables.add(ApiProvider.getApi().chatCustomerCommentCheck(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadChatGameWheelInfo(String rongyunId, ResultCallback<BaseBean<ChatGameWheelInfoBean>> callback) {
        Map<String, String> map = new HashMap<>();
        // The key is left out when rongyunId is null or empty, so the request then carries no
        // "rongyunid" entry rather than an empty one.
        if (!TextUtils.isEmpty(rongyunId)) {
            map.put("rongyunid", rongyunId);
        }
        this.disposables.add(ApiProvider.getApi().getChatGameWheelInfo(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadEarningsStatistics(int propId, ResultCallback<BaseBean<List<EarningsStatisticsBean>>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("propid", propId);
        this.disposables.add(ApiProvider.getApi().getStatisticsTotal(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * The page, blogger and time range are all sent on every call; none of them is optional here.
     */
    public void loadIntimacyLog(int page, int bloggerId, String startTime, String endTime, ResultCallback<BaseBean<IntimacyLogItemBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("blogger_id", bloggerId);
        // The time bounds are put in as given, so null values are placed in the map as they are.
        // HashMap accepts null values.
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        this.disposables.add(ApiProvider.getApi().intimacyLogList(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * goodsTag is sent as given, including when it is null or empty.
     */
    public void checkMallRecharge(String goodsTag, ResultCallback<BaseBean<MallRechargeCheckBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_tag", goodsTag);
        this.disposables.add(ApiProvider.getApi().mallRechargeCheck(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * This is the only call here that posts a JSON body instead of a key/value map, so the list of
     * prop ids keeps its array form.
     */
    public void dressUp(int model, List<Integer> propIds, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("models", model);
        map.put("propids", propIds);

        // For example, model 2 with propIds [5, 7] is serialised as {"models":2,"propids":[5,7]}.
        // Key order in the text may vary because the source is a HashMap. OkHttp encodes the
        // string with the UTF-8 charset named in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(map));
        this.disposables.add(ApiProvider.getApi().userDressUp(body)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadZbCfgAll(ResultCallback<BaseBean<ZbCfgAllBean>> callback) {
        // The endpoint takes no parameters, but an empty map is still passed to it.
        Map<String, String> map = new HashMap<>();
        this.disposables.add(ApiProvider.getApi().zbCfgAll(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void submitChatEvaluation(
            String commentId,
            long duration,
            String impression,
            String anticipationPersonality,
            String ryid,
            int scoreType,
            int scoreTypePhoto,
            String groupOrderNumber,
            int isContinuedChat,
            ResultCallback<BaseBean<ChatExperienceBean>> callback
    ) {
        // Several keys differ from the parameter names. commentId goes out as "comment",
        // anticipationPersonality as "personality", scoreTypePhoto as "photo_score" and
        // groupOrderNumber as "uuid". The server keys are what the endpoint reads.
        Map<String, Object> data = new HashMap<>();
        data.put("comment", commentId);
        data.put("duration", duration);
        data.put("impression", impression);
        data.put("personality", anticipationPersonality);
        data.put("ryid", ryid);
        data.put("scoreType", scoreType);
        data.put("photo_score", scoreTypePhoto);
        data.put("uuid", groupOrderNumber);
        data.put("is_anonymous", isContinuedChat);

        // While the flag is true, calls return here without sending a request and without calling
        // back. The map above is still built, but it is discarded.
        if (evaluationPending) return;

        // The flag is raised before the request starts, not when it succeeds. A second call made
        // before the response arrives is therefore also stopped by the check above.
        evaluationPending = true;
        this.disposables.add(ApiProvider.getApi().chatEvaluation(data)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data2 -> {
                    if (callback != null) {
                        callback.onSuccess(data2);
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

    public void loadCreditscore(ResultCallback<BaseBean<BloggerCreditMonthDetailsBean>> callback) {
        this.disposables.add(ApiProvider.getApi().getCreditscore()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * This takes the same "propid" parameter as loadEarningsStatistics but calls the V2 statistics
     * endpoint, and the result has the same type.
     */
    public void loadStatisticsTotalV2(int propId, ResultCallback<BaseBean<List<EarningsStatisticsBean>>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("propid", propId);
        this.disposables.add(ApiProvider.getApi().getStatisticsTotalV2(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * Both blogger_id and code are sent together, so the task award to pick is named by the pair.
     */
    public void pickIntimacyTaskAward(int bloggerId, String code, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        map.put("code", code);
        this.disposables.add(ApiProvider.getApi().intimacyTaskAwardPick(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void matchFriends(ResultCallback<BaseBean<MakeFriendsMatchBean>> callback) {
        this.disposables.add(ApiProvider.getApi().matchUser()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadMyDress(ResultCallback<BaseBean<List<MyDressBean>>> callback) {
        this.disposables.add(ApiProvider.getApi().userGetDress()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * Paging is passed through unchanged, and model_id narrows the pack list to one model.
     */
    public void loadZbPackList(int page, int modelId, ResultCallback<BaseBean<ZbPackBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("model_id", modelId);
        this.disposables.add(ApiProvider.getApi().zbPackList(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void markChatFirst(int bloggerId, ResultCallback<BaseBean<Void>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        this.disposables.add(ApiProvider.getApi().chatFirst(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadCreditscoreConf(ResultCallback<BaseBean<CreditscoreConfBean>> callback) {
        this.disposables.add(ApiProvider.getApi().getCreditscoreConf()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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

    public void loadTagConf(ResultCallback<BaseBean<TagConfEntity>> callback) {
        this.disposables.add(ApiProvider.getApi().getTagConf()
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * type is sent alongside blogger_id to select which task list the server returns.
     */
    public void loadIntimacyTaskList(int bloggerId, int type, ResultCallback<BaseBean<IntimacyTaskItemBean>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("blogger_id", bloggerId);
        map.put("type", type);
        this.disposables.add(ApiProvider.getApi().intimacyTaskList(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data -> {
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
     * The caller's string goes out under the single key "data" as one form value. The method does
     * not parse or check it.
     */
    public void reportOpRiskLabel(String data, ResultCallback<BaseBean<Void>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        this.disposables.add(ApiProvider.getApi().opRiskLabel(map)
                .x0(RxSchedulers.ioTransformer())
                .x0(RxSchedulers.mainTransformer())
                .k6(data1 -> {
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

}
