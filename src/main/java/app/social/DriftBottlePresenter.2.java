package app.social;

import android.content.Context;
import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.DobaWorldBean;
import com.jallalor.networklib.bean.GetDiamondConsumeRecordBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.TimeStampBean;
import com.jallalor.networklib.bean.ZbPartPropDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.model.UnlockConfDataBean;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GsonUtils;

import eb0.g_2;

import rxutil.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Sends API requests for gifts, chats, dynamics, inbox and prop data and reports results to callers.
public class DriftBottlePresenter extends BasePresenter {
    /**
     * Callers get either onSuccess with the response or onError with an ApiException. Other
     * failure types are wrapped before they reach onError, so implementations only have to handle
     * ApiException.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);
        void onError(ApiException apiException);
    }

    // ========== 礼物弹窗事件 ==========
    public void postGiftPopEvent(int eventType, final ResultCallback<BaseBean<GlobalCmdBean>> callback) {
        // The JSON body is built by hand, so the nesting matters. For eventType 3 it holds
        // "gift_pop":{"event_type":3} plus a top-level "isblogger", with event_type inside
        // gift_pop rather than at the top level. Key order in the text follows HashMap iteration,
        // not insertion order.
        HashMap<String, Integer> giftPopMap = new HashMap<>();
        giftPopMap.put("event_type", eventType);
        Map<String, Object> params = new HashMap<>();
        params.put("gift_pop", giftPopMap);
        // The blogger flag is read from SharedManager on every call, so a change there shows up in
        // the next event without a new presenter.
        params.put("isblogger", SharedManager.getInstance(BaseApplication.getContext()).getIsBlogger());
        // The content type is set to JSON with UTF-8, and the string from GsonUtils is encoded in
        // that charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        // Each call sends its own request, with no de-duplication here. Two calls in a row send
        // two events.
        this.compositeDisposable.b(ApiProvider.getApiService().userGlobalCmd(body)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<GlobalCmdBean>>() {
                    @Override
                    public void accept(BaseBean<GlobalCmdBean> baseBean) throws Throwable {
                        // A null callback does not stop the request. It is still sent and its
                        // result is dropped.
                        if (callback != null) {
                            callback.onSuccess(baseBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // If either the callback or the throwable is null, nothing is reported. A
                        // caller waiting on this callback then gets neither onSuccess nor onError.
                        if (callback != null && throwable != null) {
                            // ApiException instances pass through with their own code. Every other
                            // failure becomes an ApiException with code 1000, so callers cannot
                            // tell those other failures apart by code.
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // getMessage() may return null, so onError can receive an
                                // ApiException with a null message.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    // ========== 查询部件属性详情 ==========
    public void loadPartPropDetail(int partId, final ResultCallback<BaseBean<List<ZbPartPropDetailBean>>> callback) {
        // The part id travels under the key "id", not "part_id".
        Map<String, Object> params = new HashMap<>();
        params.put("id", partId);
        this.compositeDisposable.b(ApiProvider.getApiService().zbPartPropDetail(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<List<ZbPartPropDetailBean>>>() {
                    @Override
                    public void accept(BaseBean<List<ZbPartPropDetailBean>> baseBean) throws Throwable {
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

    // ========== 免费聊天 ==========
    public void requestFreeChat(String roomId, final ResultCallback<BaseBean<Void>> callback) {
        // roomId is sent as given. A null roomId goes into the HashMap as a null value rather than
        // failing here.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        this.compositeDisposable.b(ApiProvider.getApiService().chatFree(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 领取每日额外奖励 ==========
    public void claimDailyExtAward(final ResultCallback<BaseBean<Void>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().getDailyExtAward()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 获取时间戳 ==========
    public void fetchTimeStamp(final ResultCallback<BaseBean<TimeStampBean>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().getTimeStamp()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<TimeStampBean>>() {
                    @Override
                    public void accept(BaseBean<TimeStampBean> baseBean) throws Throwable {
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

    // ========== 加入直播活动 ==========
    public void joinLiveActivity2(int activityId, int actionType, final ResultCallback<BaseBean<Void>> callback) {
        // activityId goes out as "id" and actionType as "status". updateChatInvite uses the same
        // key pair for its own arguments.
        Map<String, Integer> params = new HashMap<>();
        params.put("id", activityId);
        params.put("status", actionType);
        this.compositeDisposable.b(ApiProvider.getApiService().joinLiveActivity(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 广场动态 Pick ==========
    public void pickSquareDynamic(final Context context, int type, int id, int pickType, final ResultCallback<BaseBean<Void>> callback) {
        // The body holds the same "type" and "id" pair as pinSquareDynamic; only the endpoint
        // differs.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        this.compositeDisposable.b(ApiProvider.getApiService().pickDynamic(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 收件箱点击上报 ==========
    public void reportInboxClick(int noticeId, final ResultCallback<BaseBean<Void>> callback) {
        // noticeId is sent under "notice_id".
        HashMap<String, Integer> params = new HashMap<>();
        params.put("notice_id", noticeId);
        this.compositeDisposable.b(ApiProvider.getApiService().userInboxClick(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 设置部件属性 ==========
    public void setZbPartProp(int packId, String partId, final ResultCallback<BaseBean<Integer>> callback) {
        // The values have mixed types: pack_id stays an Integer while part_id is a String, which
        // is why the map is typed to Object. The response carries an Integer payload, unlike the
        // Void responses of most other calls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pack_id", packId);
        params.put("part_id", partId);
        this.compositeDisposable.b(ApiProvider.getApiService().zbPartPropSet(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Integer>>() {
                    @Override
                    public void accept(BaseBean<Integer> baseBean) throws Throwable {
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

    // ========== 聊天邀请匹配 ==========
    public void matchChatInvite(final ResultCallback<BaseBean<ChatInviteMatchBean>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().chatInviteMatch()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<ChatInviteMatchBean>>() {
                    @Override
                    public void accept(BaseBean<ChatInviteMatchBean> baseBean) throws Throwable {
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

    // ========== 获取日常任务 ==========
    public void fetchDailyTask(final ResultCallback<BaseBean<DailyTaskBean>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().getDailyTask()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<DailyTaskBean>>() {
                    @Override
                    public void accept(BaseBean<DailyTaskBean> baseBean) throws Throwable {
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

    // ========== 获取解锁配置 ==========
    public void fetchUnlockConf(final ResultCallback<BaseBean<UnlockConfDataBean>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().getUnlockConf()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<UnlockConfDataBean>>() {
                    @Override
                    public void accept(BaseBean<UnlockConfDataBean> baseBean) throws Throwable {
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

    // ========== 广场动态 Pin ==========
    public void pinSquareDynamic(int type, int id, final ResultCallback<BaseBean<Void>> callback) {
        // Same "type" and "id" pair as pickSquareDynamic, sent to a different endpoint.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        this.compositeDisposable.b(ApiProvider.getApiService().pinDynamic(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 删除收件箱消息 ==========
    public void removeInboxMessage(int type, final ResultCallback<BaseBean<Void>> callback) {
        // Only the type is sent, with no message id.
        Map<String, Integer> params = new HashMap<>();
        params.put("type", type);
        this.compositeDisposable.b(ApiProvider.getApiService().userInboxRemove(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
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

    // ========== 卸载部件属性 ==========
    public void unloadZbPartProp(int packId, final ResultCallback<BaseBean<Void>> callback) {
        // The pack id goes out under "id" here, while setZbPartProp sends it as "pack_id". Keep
        // the two keys distinct when editing either method.
        Map<String, Integer> params = new HashMap<>();
        params.put("id", packId);
        this.compositeDisposable.b(ApiProvider.getApiService().zbPartPropUnload(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 更新聊天邀请 ==========
    public void updateChatInvite(int recordId, int actionType, final ResultCallback<BaseBean<Void>> callback) {
        // recordId goes out as "id" and actionType as "status", the same keys joinLiveActivity2
        // uses.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("id", recordId);
        params.put("status", actionType);
        this.compositeDisposable.b(ApiProvider.getApiService().chatInviteUpdate(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 钻石消费记录 ==========
    public void fetchDiamondConsumeRecord(int sequence, String startTime, String endTime,
                                          final ResultCallback<GetDiamondConsumeRecordBean> callback) {
        // sequence is sent under "last_id". startTime and endTime are passed on as strings without
        // parsing or checking here. The callback type is GetDiamondConsumeRecordBean itself, not a
        // BaseBean wrapper as in the other methods.
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_id", sequence);
        params.put("start", startTime);
        params.put("end", endTime);
        // Success and error go through forwardDiamondRecord and forwardDiamondRecordError instead
        // of inline handlers. A change to the inline null and ApiException handling used elsewhere
        // has to be mirrored in those two methods.
        compositeDisposable.b(ApiProvider.getApiService().getDiamondConsumeRecord(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(bean -> forwardDiamondRecord(callback, bean),
                        throwable -> forwardDiamondRecordError(callback, throwable)));
    }

    // ========== 每日动态 ==========
    public void fetchUserBabyDaily(final ResultCallback<BaseBean<SquareDynamicBean>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().getUserBabyDaily()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<SquareDynamicBean>>() {
                    @Override
                    public void accept(BaseBean<SquareDynamicBean> squareDynamicBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(squareDynamicBeanBaseBean);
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

    // ========== 广场动态点赞 ==========
    public void likeSquareDynamic(int dynamicId, int likeType, final ResultCallback<BaseBean<Void>> callback) {
        // Both ints are sent as strings. For example, dynamicId 42 and likeType 1 give id "42" and
        // status "1", not numbers.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + dynamicId);
        params.put("status", "" + likeType);
        this.compositeDisposable.b(ApiProvider.getApiService().postLike(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 用户最后活跃上报 ==========
    public void reportUserLastActive(final ResultCallback<BaseBean<Void>> callback) {
        this.compositeDisposable.b(ApiProvider.getApiService().userLastActive()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 拉取道具列表 ==========
    public void fetchZbPropList(long maxTime, long refreshTime, final ResultCallback<BaseBean<ZbPropBean>> callback) {
        // Both times stay long in an Object map, so values above 2147483647 are not truncated to
        // int on the way out.
        Map<String, Object> params = new HashMap<>();
        params.put("max_time", maxTime);
        params.put("refresh_time", refreshTime);
        this.compositeDisposable.b(ApiProvider.getApiService().zbPropList(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<ZbPropBean>>() {
                    @Override
                    public void accept(BaseBean<ZbPropBean> zbPropBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(zbPropBeanBaseBean);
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

    // ========== 开始聊天 ==========
    public void startChat(int imState, String userId, int frienAction, int isFree,
                          final ResultCallback<BaseBean<Void>> callback) {
        // The argument names differ from the keys: imState goes as "type", userId as "userid",
        // frienAction as "from" and isFree as "chat_type". isFree is an int, not a boolean, so any
        // value the caller passes is forwarded unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", imState);
        params.put("userid", userId);
        params.put("from", frienAction);
        params.put("chat_type", isFree);
        this.compositeDisposable.b(ApiProvider.getApiService().chatStart(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> voidBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(voidBaseBean);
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

    // ========== 博主列表 ==========
    public void fetchDobaBloggerList(int page, final ResultCallback<BaseBean<DobaWorldBean>> callback) {
        // page is sent as given with no bounds check here, so 0 or a negative page reaches the
        // server unchanged.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        this.compositeDisposable.b(ApiProvider.getApiService().getDobaBloggerList(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<DobaWorldBean>>() {
                    @Override
                    public void accept(BaseBean<DobaWorldBean> dobaWorldBeanBaseBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(dobaWorldBeanBaseBean);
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
