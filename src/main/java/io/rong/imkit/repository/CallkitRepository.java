/*
 * Wraps a set of server calls behind one callback style. Each public method copies its arguments,
 * if any, into a parameter map, and userRiskTest instead builds a JSON request body. The method
 * then asks ApiProvider.getApi() for the matching call, composes RxSchedulers.handleResult() and
 * then RxSchedulers.applySchedulers(), and subscribes with a success consumer and an error
 * consumer. The only state the methods share is the compositeDisposable field, which collects
 * every subscription's Disposable so the pending requests can be disposed together from outside.
 * Results reach the caller only through OnResultListener: a success hands over the response bean
 * unchanged, and a non-null failure arrives as an ApiException. The methods return nothing, keep
 * no per-call state and need no particular call order.
 */
package io.rong.imkit.repository;

import android.text.TextUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GiftWallDetailBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.bean.UserStickerPropsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.ChatDetailBean;
import com.jallalor.yyhj_lib.model.ChatGameWheelInfoBean;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.jallalor.yyhj_lib.model.LiveActivityDetailBean;
import com.jallalor.yyhj_lib.model.LiveActivityLotteryBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;

import io.reactivex.rxjava3.functions.Consumer;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;

import apiconfig.ApiProvider;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stateless apart from compositeDisposable, so one instance can serve many requests at once; each
 * request method only starts a call and returns at once, and its outcome arrives later through the
 * listener it was given.
 */
public class CallkitRepository {

    /**
     * The chain built by every request method is added to this field. This class never
     * clears it, so anything that does must reach it through this public field.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 博主充值推送
     * @param user_id 用户id
     * @param e_id 充值入口
     */
    public void bloggerRechargePush(int user_id, String e_id, OnResultListener<BaseBean<Void>> clickListener) {
        // A raw HashMap lets the int user_id, boxed to an Integer, and the String e_id share one
        // map; a null e_id is still stored as a key with a null value, because HashMap accepts
        // null values and nothing here checks for it.
        HashMap hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("e_id", e_id);
        // Adding the subscription to the shared composite means that disposing or clearing that
        // composite also stops this request's consumers from running; any error raised anywhere in
        // the chain, including by handleResult, reaches the second consumer below instead of the
        // first.
        compositeDisposable.add(ApiProvider.getApi()
                .bloggerRechargePush(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    // The success consumer forwards the bean exactly as the chain emits it; with a
                    // null listener the request is still sent and its result is dropped without
                    // any trace.
                    @Override
                    public void accept(BaseBean<Void> bloggerRechargePushBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(bloggerRechargePushBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // The error consumer is the single place a failure is reported, and the same
                    // block is repeated in every method of this class: an ApiException keeps its
                    // own code, and any other Throwable is wrapped in a new ApiException with code
                    // 1000.
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            // A null throwable reports nothing, so in that case the listener gets
                            // neither onSuccess nor onError for this call.
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    // Only the message of the original Throwable is carried over,
                                    // so its type and stack trace are lost; for example, an
                                    // exception whose message is "timeout" reaches the listener as
                                    // ApiException(1000, "timeout"), and one with no message gives
                                    // a null text.
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 发送聊天指令
     *
     * @param cmd 指令
     * @param data 可选数据，为空时不上传
     */
    public void chatCmd(String cmd, String rongyunid, String data, OnResultListener<BaseBean<Void>> clickListener) {
        // The map is typed String to String, so every value sent here is a String; cmd and
        // rongyunid are always stored, even when they are null or empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cmd", cmd);
        hashMap.put("rongyunid", rongyunid);
        // TextUtils.isEmpty is true for both null and "", so in either case the data key is left
        // out of the request entirely rather than sent as an empty value; a value of " " or "0" is
        // non-empty and is sent.
        if (!TextUtils.isEmpty(data)) {
            hashMap.put("data", data);
        }
        // The chain and both consumers behave exactly as in bloggerRechargePush; only the endpoint
        // and its parameters differ.
        compositeDisposable.add(ApiProvider.getApi()
                .chatCmd(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> chatStartBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(chatStartBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 免费聊天
     *
     * @param room_id 房间id
     */
    public void chatFree(String room_id, OnResultListener<BaseBean<Void>> clickListener) {
        // Sends room_id as its only parameter, stored even when it is null; the response carries
        // no data, so the caller learns only whether the call succeeded.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("room_id", room_id);
        compositeDisposable.add(ApiProvider.getApi()
                .chatFree(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> chatStartBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(chatStartBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 抽奖转盘指令
     * @param cmd 操作指令
     * @param rongyunid 对方的融云id
     */
    public void chatGameWheelCmd(String cmd, String rongyunid, OnResultListener<BaseBean<Void>> clickListener) {
        // Both keys are always present here, unlike getChatGameWheelInfo, which leaves out an
        // empty rongyunid.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cmd", cmd);
        hashMap.put("rongyunid", rongyunid);
        compositeDisposable.add(ApiProvider.getApi()
                .chatGameWheelCmd(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> bean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 获取抽奖转盘信息
     */
    public void getChatGameWheelInfo(String rongyunid, OnResultListener<BaseBean<ChatGameWheelInfoBean>> clickListener) {
        // Starts from an empty map so that the request can still be made without a rongyunid.
        HashMap<String, String> hashMap = new HashMap<>();
        // Passing null or "" leaves the map empty, and the request then goes out with no
        // parameters at all; any other string, including " ", is sent as given.
        if (!TextUtils.isEmpty(rongyunid)){
            hashMap.put("rongyunid", rongyunid);
        }
        compositeDisposable.add(ApiProvider.getApi()
                .getChatGameWheelInfo(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<ChatGameWheelInfoBean>>() {
                    // Delivers the wheel information bean; the field contents of
                    // ChatGameWheelInfoBean are left to the caller to read.
                    @Override
                    public void accept(BaseBean<ChatGameWheelInfoBean> bean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(bean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 挂电话
     * @param room_id 房间id
     */
    public void chatHangUp(String room_id, String ry_id, OnResultListener<BaseBean<Void>> clickListener) {
        // Hang-up sends both room_id and ry_id unconditionally, with no check that either one is
        // non-empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("room_id", room_id);
        hashMap.put("ry_id", ry_id);
        compositeDisposable.add(ApiProvider.getApi()
                .chatHangUp(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> chatHangUpBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(chatHangUpBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 开始聊天
     */
    public void chatStart(int type, String userid, int from, int chat_type, OnResultListener<BaseBean<Void>> clickListener) {
        // A raw map carries the three int arguments, boxed to Integer, alongside the String
        // userid; all four keys are always sent, with the values exactly as passed.
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("userid", userid);
        hashMap.put("from", from);
        hashMap.put("chat_type", chat_type);
        compositeDisposable.add(ApiProvider.getApi()
                .chatStart(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> chatStartBaseBean) throws Throwable {
                        // Success gives the caller nothing but the wrapper bean, because the
                        // payload type is Void.
                        if (clickListener != null) {
                            clickListener.onSuccess(chatStartBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 上报聊天状态
     *
     * @param msg_time 不大于0时使用当前时间
     */
    public void chatStatus(long duration, int status, int type, String userid, String uuid,
                           int from, long msg_time, String room_id, OnResultListener<BaseBean<Void>> clickListener) {
        // Builds the status report from eight values; the ints and longs are boxed into the raw
        // map, and the two strings are stored even when they are null.
        HashMap hashMap = new HashMap();
        hashMap.put("duration", duration);
        hashMap.put("status", status);
        hashMap.put("type", type);
        hashMap.put("userid", userid);
        hashMap.put("uuid", uuid);
        hashMap.put("from", from);
        // A msg_time of zero or below is replaced by the device clock at the moment the map is
        // built; for example, msg_time 0 or -1 sends System.currentTimeMillis(), while msg_time
        // 5000 sends 5000 unchanged.
        hashMap.put("msg_time", (msg_time > 0) ? msg_time : System.currentTimeMillis());
        hashMap.put("room_id", room_id);
        // Logs the complete parameter map, including userid, uuid and room_id, before the request
        // is sent, so the log line appears even when the request later fails.
        L.e("chatStatusTag", "hashMap = " +hashMap.toString());
        compositeDisposable.add(ApiProvider.getApi()
                .chatStatus(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> chatStatusBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(chatStatusBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A failed status report is only passed to the listener; this method does
                        // not retry, so any resend has to come from the caller.
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 拉取视频遮挡图列表
     */
    public void chatVideoMaskList(OnResultListener<BaseBean<List<String>>> clickListener) {
        // The endpoint takes a map argument, so an empty map is passed rather than none; the
        // response is a list of strings handed over unchanged.
        HashMap<String, String> hashMap = new HashMap<>();
        compositeDisposable.add(ApiProvider.getApi()
                .chatVideoMaskList(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<List<String>>>() {
                    @Override
                    public void accept(BaseBean<List<String>> maskMenuBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(maskMenuBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**关注 / 取消关注
     * @param type    1关注, 其他为取消
     */
    public void follow(int type, int userid, OnResultListener<BaseBean<Void>> clickListener) {
        // Records the analytics event before the request is sent and whatever its outcome, so an
        // event is logged even when the server call fails; type 1 records a follow event, and any
        // other value, for example 0 or 2, records an unfollow event.
        if (type == 1){
            // The application context comes from the BaseApplication singleton, so this line needs
            // that instance to exist before follow is called.
            AdjustUtil.addFollowEvent(BaseApplication.getInstance().getApplicationContext(), userid);
        }else {
            AdjustUtil.addUnfollowEvent(BaseApplication.getInstance().getApplicationContext(), userid);

        }

        // The raw type is sent unchanged, so 0 and 2 both reach the server as given, even though
        // both were logged above as an unfollow.
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("userid", userid);
        compositeDisposable.add(ApiProvider.getApi()
                .follow(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> v) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(v);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取背包
     */
    public void getBackPack(OnResultListener<BaseBean<List<PackageBean>>> clickListener) {
        // Takes no parameters at all; the backpack list arrives as a list of PackageBean items
        // inside the wrapper bean.
        compositeDisposable.add(ApiProvider.getApi()
                .getBackPack()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<List<PackageBean>>>() {
                    @Override
                    public void accept(BaseBean<List<PackageBean>> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**按道具类型获取背包道具
     * @param rongyunid 对方的融云id
     * @param model 道具类型
     */
    public void getBackPackToModel(String rongyunid, int model, int chat_type, OnResultListener<BaseBean<ConsumableItemBean>> clickListener) {
        // All three keys are always sent; rongyunid may be null, while model and chat_type are
        // boxed ints.
        HashMap hashMap = new HashMap();
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("model", model);
        hashMap.put("chat_type", chat_type);
        compositeDisposable.add(ApiProvider.getApi()
                .getBackPackToModel(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<ConsumableItemBean>>() {
                    // Inside this consumer the name model refers to the response bean and not to
                    // the int argument of the same name, because the anonymous class's parameter
                    // hides the outer one.
                    @Override
                    public void accept(BaseBean<ConsumableItemBean> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取聊天详情
     */
    public void getChatDetail(int type, String uuid, OnResultListener<BaseBean<ChatDetailBean>> clickListener) {
        // Sends type and uuid together, stored even when uuid is null; the returned ChatDetailBean
        // is passed through unchanged.
        HashMap hashMap = new HashMap();
        hashMap.put("type", type);
        hashMap.put("uuid", uuid);
        compositeDisposable.add(ApiProvider.getApi()
                .getChatDetail(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<ChatDetailBean>>() {
                    @Override
                    public void accept(BaseBean<ChatDetailBean> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**活动直播-获取详情
     * @param id 主键
     */
    public void getLiveActivityDetail(int id, OnResultListener<BaseBean<LiveActivityDetailBean>> clickListener) {
        // A single boxed int id identifies the live activity; no range check is made, so 0 or a
        // negative id is sent as is.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        compositeDisposable.add(ApiProvider.getApi()
                .getLiveActivityDetail(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<LiveActivityDetailBean>>() {
                    @Override
                    public void accept(BaseBean<LiveActivityDetailBean> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取私聊消息资费
     */
    public void getMessageFee(String rongyunid, OnResultListener<BaseBean<MessageFeeBean>> clickListener) {
        // The fee lookup sends the other party's rongyunid as its only key, stored even when it is
        // null.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rongyunid", rongyunid);
        compositeDisposable.add(ApiProvider.getApi()
                .getMessageFee(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<MessageFeeBean>>() {
                    @Override
                    public void accept(BaseBean<MessageFeeBean> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取新人任务列表
     */
    public void getNewbieTaskList(OnResultListener<BaseBean<List<TaskBean>>> clickListener) {
        // Like getBackPack, this call has no parameter map; the task list arrives as a list of
        // TaskBean items.
        compositeDisposable.add(ApiProvider.getApi()
                .getNewbieTaskList()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<List<TaskBean>>>() {
                    @Override
                    public void accept(BaseBean<List<TaskBean>> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取用户信息 By rongid
     */
    public void getUserInfoByRongid(String rongyunid, OnResultListener<BaseBean<RongInfoBean>> clickListener) {
        // Looks up user information by rongyunid alone; a null id is still put into the map and
        // sent.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("rongyunid", rongyunid);
        compositeDisposable.add(ApiProvider.getApi()
                .getUserInfoByRongid(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<RongInfoBean>>() {
                    @Override
                    public void accept(BaseBean<RongInfoBean> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取用户资料
     * @param from 大于0时上传
     */
    public void getUserMaterial(String otherUserID, int from, OnResultListener<BaseBean<PersonalInfoBean>> clickListener) {
        // The map is typed String to Object, so the int from can be stored next to the String id
        // without a raw type.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("otherUserID", otherUserID);
        // from is included only when it is above zero; for example, from 3 sends {otherUserID,
        // from=3}, while from 0 or -1 sends only {otherUserID}.
        if (from > 0){
            hashMap.put("from", from);
        }
        compositeDisposable.add(ApiProvider.getApi()
                .getUserMaterial(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void accept(BaseBean<PersonalInfoBean> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取自己的用户资料
     */
    public void getUserPerson(OnResultListener<BaseBean<PersonalInfoBean>> clickListener) {
        // Takes no arguments, so the server has to work out whose data to return without any id
        // from this call.
        compositeDisposable.add(ApiProvider.getApi()
                .getUserPerson()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<PersonalInfoBean>>() {
                    @Override
                    public void accept(BaseBean<PersonalInfoBean> personalInfoBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(personalInfoBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**礼物墙详情
     */
    public void giftWallDetail(OnResultListener<BaseBean<GiftWallDetailBean>> clickListener) {
        // As in chatVideoMaskList, an empty map is passed only because the endpoint takes one.
        HashMap<String, String> hashMap = new HashMap<>();
        compositeDisposable.add(ApiProvider.getApi()
                .giftWallDetail(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<GiftWallDetailBean>>() {
                    @Override
                    public void accept(BaseBean<GiftWallDetailBean> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**亲密度任务-领取
     * @param blogger_id 博主id
     * @param code 任务代码
     */
    public void intimacyTaskAwardPick(int blogger_id, String code, OnResultListener<BaseBean<Void>> clickListener) {
        // Claims a task reward using the boxed int blogger_id and the code string; a null code is
        // still sent as a null value.
        HashMap hashMap = new HashMap();
        hashMap.put("blogger_id", blogger_id);
        hashMap.put("code", code);
        compositeDisposable.add(ApiProvider.getApi()
                .intimacyTaskAwardPick(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> allBloggerBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(allBloggerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**亲密度任务列表
     * @param blogger_id 博主id
     * @param type 任务类型
     */
    public void intimacyTaskList(int blogger_id, int type, OnResultListener<BaseBean<IntimacyTaskItemBean>> clickListener) {
        // Both keys are boxed ints and are always present, with values exactly as passed.
        HashMap hashMap = new HashMap();
        hashMap.put("blogger_id", blogger_id);
        hashMap.put("type", type);
        compositeDisposable.add(ApiProvider.getApi()
                .intimacyTaskList(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<IntimacyTaskItemBean>>() {
                    @Override
                    public void accept(BaseBean<IntimacyTaskItemBean> allBloggerBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(allBloggerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**活动直播-点赞统计
     * @param id 主键
     * @param count 点赞数+
     */
    public void liveActivityLikeAdd(int id, int count, OnResultListener<BaseBean<Void>> clickListener) {
        // count is sent as given, with no check for zero or negative values, so any adjustment to
        // the like count is up to the server.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        hashMap.put("count", count);
        compositeDisposable.add(ApiProvider.getApi()
                .liveActivityLikeAdd(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**活动直播-获取抽奖
     * @param id 主键
     */
    public void liveActivityLottery(int id, OnResultListener<BaseBean<LiveActivityLotteryBean>> clickListener) {
        // Fetches the lottery data for the activity with this id; the result type is
        // LiveActivityLotteryBean rather than Void.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        compositeDisposable.add(ApiProvider.getApi()
                .liveActivityLottery(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<LiveActivityLotteryBean>>() {
                    @Override
                    public void accept(BaseBean<LiveActivityLotteryBean> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**活动直播-抽奖观众确认
     * @param id 主键
     */
    public void liveActivityWinnerConfirm(int id, OnResultListener<BaseBean<Void>> clickListener) {
        // Sends only the activity id; this call carries no user id.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        compositeDisposable.add(ApiProvider.getApi()
                .liveActivityWinnerConfirm(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**活动直播-抽奖中奖发通知
     * @param id 主键
     * @param user_id 抽奖用户
     */
    public void liveActivityWinnerNotify(int id, int user_id, OnResultListener<BaseBean<Void>> clickListener) {
        // Unlike liveActivityWinnerConfirm, this call also sends user_id, so the request names the
        // winning user as well as the activity.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        hashMap.put("user_id", user_id);
        compositeDisposable.add(ApiProvider.getApi()
                .liveActivityWinnerNotify(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> backpackBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(backpackBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**引导充值消息点击上报
     * @param blogger_id 博主id
     * @param e_id 点击入口
     */
    public void rechargeMsgClick(int blogger_id, String e_id, OnResultListener<BaseBean<Void>> clickListener) {
        // Both values are always sent; e_id may be null, and it is stored under that key as null.
        HashMap hashMap = new HashMap();
        hashMap.put("blogger_id", blogger_id);
        hashMap.put("e_id", e_id);
        compositeDisposable.add(ApiProvider.getApi()
                .rechargeMsgClick(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> allBloggerBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(allBloggerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**获取博主快捷回复列表
     */
    public void bloggerQuickReplyList(OnResultListener<BaseBean<List<DefaultMsgBean.DataBean>>> clickListener) {
        // No parameters are sent; the reply list arrives as a list of DefaultMsgBean.DataBean
        // items.
        compositeDisposable.add(ApiProvider.getApi()
                .bloggerQuickReplyList()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<List<DefaultMsgBean.DataBean>>>() {
                    @Override
                    public void accept(BaseBean<List<DefaultMsgBean.DataBean>> allBloggerBeanBaseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(allBloggerBeanBaseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**发送表情道具
     * @param type 0时上传dailyid, 否则上传rongyunid
     * @param backpackid 背包道具id, 大于0时上传
     */
    public void sendEmoticons(int dailyid, int propid, String rongyunid, int type, int backpackid, OnResultListener<BaseBean<Void>> clickListener) {
        // The set of keys depends on type and backpackid, so each caller's request shape follows
        // from those two arguments.
        HashMap hashMap = new HashMap();
        // Exactly one of dailyid and rongyunid is sent: type 0 selects dailyid, and any other
        // type, including a negative one, selects rongyunid, whose value is then dropped on the
        // type 0 path.
        if (type == 0){
            hashMap.put("dailyid", dailyid);
        }else {
            hashMap.put("rongyunid", rongyunid);
        }
        hashMap.put("propid", propid);
        // type itself is always sent as well, so the receiving side can tell which target key to
        // read.
        hashMap.put("type", type);
        // A backpackid of zero or below is left out; for example, type 1 with backpackid 0 sends
        // {rongyunid, propid, type}, and type 0 with backpackid 12 sends {dailyid, propid, type,
        // backpackid=12}.
        if (backpackid > 0){
            hashMap.put("backpackid", backpackid);
        }
        compositeDisposable.add(ApiProvider.getApi()
                .sendEmoticons(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**送礼物接口
     * @param backpackid 背包道具id, 大于0时上传
     */
    public void sendGift(int propid, String rongyunid, int backpackid, OnResultListener<BaseBean<Void>> clickListener) {
        // propid and rongyunid are always sent, with no check that rongyunid is non-empty.
        HashMap hashMap = new HashMap();
        hashMap.put("propid", propid);
        hashMap.put("rongyunid", rongyunid);
        // Same rule as in sendEmoticons: backpackid is sent only when it is positive, so passing 0
        // sends only propid and rongyunid.
        if (backpackid > 0){
            hashMap.put("backpackid", backpackid);
        }
        compositeDisposable.add(ApiProvider.getApi()
                .sendGift(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> model) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**设置聊天道具
     * @param backpackid 背包记录id, 0时上传月卡, -1时上传0
     * @param monthCardPropid 月卡道具id
     */
    public void setChatProp(int backpackid, int monthCardPropid, String rongyunid, int type, int chat_type, OnResultListener<BaseBean<Void>> clickListener) {
        // rongyunid, type and chat_type are always present; backpackid and month_card are set by
        // the three-way branch below, and both keys are sent on every path.
        HashMap hashMap = new HashMap();
        hashMap.put("rongyunid", rongyunid);
        hashMap.put("type", type);
        // backpackid 0 is a request code rather than a record id: it sends the given
        // monthCardPropid as month_card, together with backpackid 0.
        if (backpackid == 0){
            //仅上传月卡
            hashMap.put("month_card", monthCardPropid);
            hashMap.put("backpackid", backpackid);
        }else {
            // On every other path month_card is forced to 0, so it is only non-zero on the
            // backpackid 0 path.
            hashMap.put("month_card", 0);
            // The value -1 is also turned into backpackid 0, so -1 and 0 both send backpackid 0
            // and differ only in month_card; for example, -1 sends {month_card=0, backpackid=0}, 0
            // with monthCardPropid 5 sends {month_card=5, backpackid=0}, and 7 sends
            // {month_card=0, backpackid=7}.
            if (backpackid == -1){
                //移除
                hashMap.put("backpackid", 0);
            }else {
                // Any other value is passed through, including negatives other than -1; for
                // example, -2 is sent as -2.
                hashMap.put("backpackid", backpackid);
            }
        }
        hashMap.put("chat_type", chat_type);
        compositeDisposable.add(ApiProvider.getApi()
                .setChatProp(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> baseBean) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(baseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**宝贝博主回复
     */
    public void userBabyBloggerReply(OnResultListener<BaseBean<Void>> clickListener) {
        // Sends a request with no arguments and reports only success or failure, since the payload
        // type is Void.
        compositeDisposable.add(ApiProvider.getApi()
                .userBabyBloggerReply()
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> v) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(v);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**用户属性编辑保存
     * @param type 属性
     * @param data 数据
     */
    public void userOpAttr(String type, String data, OnResultListener<BaseBean<EditAttrBean>> clickListener) {
        // Both values are Strings and are always stored, with no empty check, unlike the optional
        // data parameter of chatCmd.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("data", data);
        compositeDisposable.add(ApiProvider.getApi()
                .userOpAttr(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<EditAttrBean>>() {
                    // Success delivers an EditAttrBean, so unlike most methods here the saved
                    // attribute comes back with a payload.
                    @Override
                    public void accept(BaseBean<EditAttrBean> v) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(v);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**用户风险检测, 使用固定的用户id以JSON请求体上传
     */
    public void userRiskTest(OnResultListener<BaseBean<Void>> clickListener) {
        // The only method that does not pass a map to the API: the two ids here are fixed integers
        // in the code, not arguments, so every call sends the same pair.
        HashMap hashMap = new HashMap<>();
        hashMap.put("call_userid",1001);
        hashMap.put("other_userid",1003);
        // The map is turned into JSON by GsonUtils and sent as an application/json body with a
        // UTF-8 charset, instead of being passed as a map like the other calls.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(hashMap));

        compositeDisposable.add(ApiProvider.getApi()
                .userRiskTest(requestBody)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> v) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(v);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**该用户当前贴纸道具列表
     * @param models 道具类型
     * @param to_uid 针对道具操作的对象
     */
    public void userStickerProps(String models, int to_uid, OnResultListener<BaseBean<UserStickerPropsBean>> clickListener) {
        // The map is typed String to String, which is why the int to_uid has to be converted
        // below.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("models", models);
        // String.valueOf turns the int into its decimal text; for example, 42 becomes "42" and -1
        // becomes "-1", both sent as given.
        hashMap.put("to_uid", String.valueOf(to_uid));
        compositeDisposable.add(ApiProvider.getApi()
                .userStickerProps(hashMap)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseBean<UserStickerPropsBean>>() {
                    @Override
                    public void accept(BaseBean<UserStickerPropsBean> v) throws Throwable {
                        if (clickListener != null) {
                            clickListener.onSuccess(v);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        if (clickListener != null) {
                            if (throwable != null) {
                                if (throwable instanceof ApiException){
                                    ApiException apiException = (ApiException)throwable;
                                    clickListener.onError(apiException);
                                }else {
                                    clickListener.onError(new ApiException(1000, throwable.getMessage()));
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * 回调
     */
    public interface OnResultListener<T> {
        /**
         * Called at most once per request, and only when the chain emits a response; it receives
         * the same wrapper bean the API returned.
         */
        void onSuccess(T t);
        /**
         * Receives every reported failure as an ApiException: server errors that already have that
         * type keep their code, and other errors arrive with code 1000 and the original message.
         */
        void onError(ApiException t);
    }
}
