package social;

import ab0.i0_2;
import android.text.TextUtils;
import apiconfig.ApiProvider;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerSetBean;
import com.jallalor.networklib.bean.BloggerUserMatchBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.MakeFriendsUserBean;
import com.jallalor.networklib.bean.RedPacketRainAwardBean;
import com.jallalor.networklib.bean.ReportEntity;
import com.jallalor.networklib.bean.ReserveNoticeBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.networklib.bean.WishBottlePickBatchBean;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.networklib.http.Api;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.BloggerInfoBean;
import com.jallalor.yyhj_lib.model.InnerTestReportSubmitBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GsonUtils;

import eb0.g_2;

import rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter whose public methods each issue one request through ApiProvider.getApi() and report
 * back through ResultCallback. In the handlers written in this class, every failure reaches the
 * caller as an ApiException, and any other exception type is wrapped with code 1000.
 */
public class DriftBottlePresenter extends BasePresenter{




    public void completeTaskScore(String mark, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // mark is stored as given; a null mark becomes a null value in the map rather than a
        // missing key.
        params.put("mark", mark);

        disposables.b(ApiProvider.getApi().taskScoreComplete(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        // The request runs even when callback is null; only the result is
                        // discarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null callback or a null throwable drops the error silently, and
                        // nothing is rethrown. The same rule holds in every handler of this class.
                        if (callback != null && throwable != null) {
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Any failure that is not an ApiException is wrapped with code
                                // 1000 and the original message, which may be null. Its type and
                                // stack are not passed on, so callers only ever see ApiException
                                // from these handlers.
                                callback.onError(new ApiException(1000, throwable.getMessage()));
                            }
                        }
                    }
                }));
    }

    public void getWishBottleList(int page, int folder, final ResultCallback<BaseBean<WishBottleListBean>> callback){
        HashMap<String, Integer> params = new HashMap<>();
        // Page is sent as given; no bounds are checked here, so 0 or negative values pass through.
        params.put("page", page);
        // The folder argument is sent under the key "type"; no field named folder reaches the
        // server.
        params.put("type", folder);
        disposables.b(ApiProvider.getApi().wishBottleList(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<WishBottleListBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottleListBean> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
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

    public void sendGift2(int userid, int propid, final ResultCallback<BaseBean<Void>> callback){
        HashMap<String, Integer> params = new HashMap<>();
        // userid and propid are boxed into the map under those exact keys, alongside the fixed
        // count.
        params.put("userid",userid);
        params.put("propid", propid);
        // The gift count is fixed at 1 per call; sending several means calling this repeatedly.
        params.put("cnt", 1);

        disposables.b(ApiProvider.getApi().bloggerSendGift(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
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
     * Takes no parameters; the guide is fetched with an argument-less call.
     */
    public void loadBloggerGuide(final ResultCallback<BaseBean<MakeFriendsUserBean.MakeFriendsInfo>> callback){
        disposables.b(ApiProvider.getApi().getBloggerGuide()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<MakeFriendsUserBean.MakeFriendsInfo>>() {
                    @Override
                    public void accept(BaseBean<MakeFriendsUserBean.MakeFriendsInfo> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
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
     * Unlike the other methods, success and failure go through the inherited forwardRawBean and
     * forwardRawBeanError helpers. The null and wrapping rules written out elsewhere in this class
     * are not repeated here.
     */
    public void getRedPacketRainAward2(int reward_id, final ResultCallback<BaseBean<RedPacketRainAwardBean>> callback){
        // reward_id is passed straight to the API call rather than inside a parameter map.
        disposables.b(ApiProvider.getApi().getRedPacketRainAward(reward_id)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6((BaseBean<RedPacketRainAwardBean> result) -> {
                    forwardRawBean(callback, result);
                }, (Throwable throwable) -> {
                    forwardRawBeanError(callback, throwable);
                }));
    }

    public void applyInnerTest(int id,final ResultCallback<BaseBean<Void>> callback){
        // When the offline-API flag from OtherManager is set, this returns before any request is
        // built. The callback then gets neither onSuccess nor onError, so a caller must not wait
        // on it.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        HashMap<String, Integer> params=new HashMap<>();
        // The id is sent under the plain key "id".
        params.put("id",id);
        disposables.b(ApiProvider.getApi().innerTestApply(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void claimTaskScore(String mark, final ResultCallback<BaseBean<Void>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // This uses the same "mark" key as completeTaskScore but calls the award endpoint.
        // Completing a task and claiming its score are two separate requests.
        params.put("mark", mark);

        disposables.b(ApiProvider.getApi().taskScoreGetScoreAward(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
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

    public void pickWishBottle(final ResultCallback<BaseBean<WishBottlePickBean>> callback) {
        // The map is passed empty, so this method contributes no fields to the pick request.
        HashMap<String, String> params=new HashMap<>();
        disposables.b(ApiProvider.getApi().wishBottlePick(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<WishBottlePickBean>>() {
                    @Override
                    public void accept(BaseBean<WishBottlePickBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void getBloggerSet(final ResultCallback<BaseBean<BloggerSetBean>> callback) {
        // The map is passed empty; this method contributes no fields to the request.
        HashMap<String, String> params=new HashMap<>();
        disposables.b(ApiProvider.getApi().bloggerSet(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<BloggerSetBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerSetBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void getBloggerInfo2(final ResultCallback<BaseBean<BloggerInfoBean>> callback){
        // The blogger info is requested with no arguments, unlike getBloggerSet, which passes an
        // empty map.
        disposables.b(ApiProvider.getApi().getBloggerInfo()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<BloggerInfoBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerInfoBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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
        disposables.b(ApiProvider.getApi().getReportConf()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<ReportEntity>>() {
                    @Override
                    public void accept(BaseBean<ReportEntity> result) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(result);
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

    public void submitInnerTestReport(int taskId, String content, List<InnerTestReportSubmitBean> attachments, final ResultCallback<BaseBean<Void>> callback){
        // The offline-API flag check comes first here as well, so no body is serialised and the
        // callback is never invoked when the flag is set.
        if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi()) {
            return;
        }
        HashMap<String,Object>params=new HashMap<>();
        // task_id is always present, even when both content and attachments are left out.
        params.put("task_id",taskId);
        // A null or empty content leaves the key out of the JSON entirely, so no empty string is
        // sent.
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        // Attachments are sent only when the list has at least one element; a null or empty list
        // omits the key rather than sending [] or null.
        if(attachments!=null&&attachments.size()>0){
            params.put("attachments",attachments);
        }
        // The map holds a List of attachment beans, so the whole request goes out as one JSON body
        // rather than as flat fields. For example, task 7 with content "ok" and no attachments
        // becomes {"task_id":7,"content":"ok"}, with key order left to HashMap.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(params));
        disposables.b(ApiProvider.getApi().innerTestReportSubmit(body)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void pickVipBox(final ResultCallback<BaseBean<DailyTaskBean.VipBoxPrizeBean>> callback){
        // The map is passed empty; the prize request carries no fields from this side.
        HashMap<String,String>params=new HashMap<>();
        disposables.b(ApiProvider.getApi().taskVipBoxPick(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<DailyTaskBean.VipBoxPrizeBean>>() {
                    @Override
                    public void accept(BaseBean<DailyTaskBean.VipBoxPrizeBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void pickWishBottleBatch(final ResultCallback<BaseBean<List<WishBottlePickBatchBean>>> callback){
        // The map is passed empty; the batch size is not set from here.
        HashMap<String,String>params=new HashMap<>();
        disposables.b(ApiProvider.getApi().wishBottlePickBatch(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<List<WishBottlePickBatchBean>>>() {
                    @Override
                    public void accept(BaseBean<List<WishBottlePickBatchBean>> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void getBloggerUserMatchList(final ResultCallback<BaseBean<BloggerUserMatchBean>> callback){
        // The match list is requested with no paging or filter arguments from this side.
        disposables.b(ApiProvider.getApi().bloggerUserMatchList()
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<BloggerUserMatchBean>>() {
                    @Override
                    public void accept(BaseBean<BloggerUserMatchBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void getBloggerList2(int page,int sex,final ResultCallback<BaseBean<MakeFriendsUserBean>> callback){
        // The map is typed to Object values, unlike the Integer maps elsewhere, though both
        // entries here are ints.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // The sex argument is sent under the key "active"; the server sees no field named sex.
        map.put("active", sex);
        disposables.b(ApiProvider.getApi().getBloggerList(map).x0(RxSchedulers.applySchedulers()).x0(RxSchedulers.handleResult()).k6(new g_2<BaseBean<MakeFriendsUserBean>>() {
            @Override
            public void accept(BaseBean<MakeFriendsUserBean> result) throws Throwable {
                if (callback != null) {
                    callback.onSuccess(result);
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

    public void getReserveNotice2(int lastId,int row,final ResultCallback<BaseBean<ReserveNoticeBean>> callback){
        HashMap<String,Integer>params=new HashMap<>();
        // Paging here uses a last_id cursor plus a row count instead of a page number. For
        // example, lastId 40 with row 20 sends {last_id=40, row=20}.
        params.put("last_id",lastId);
        params.put("row",row);
        disposables.b(ApiProvider.getApi().getReserveNotice(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<ReserveNoticeBean>>() {
                    @Override
                    public void accept(BaseBean<ReserveNoticeBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void authInstagram(String code,final ResultCallback<BaseBean<InstagramOauthBean>> callback){
        HashMap<String,String>params=new HashMap<>();
        // The code is forwarded unchanged under the key "code"; it is not checked for emptiness
        // here.
        params.put("code",code);
        disposables.b(ApiProvider.getApi().instagramOauth2callback(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<InstagramOauthBean>>() {
                    @Override
                    public void accept(BaseBean<InstagramOauthBean>result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void likeTag2(int like,int tag_id,final ResultCallback<BaseBean<Void>> callback){
        HashMap<String,Integer>params=new HashMap<>();
        // like is sent as "status" and tag_id as "id"; the caller's names do not appear in the
        // request.
        params.put("status",like);
        params.put("id",tag_id);
        disposables.b(ApiProvider.getApi().likeTag(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void loginThirdParty(int loginType, String data, String deviceCode,final ResultCallback<BaseBean<UserBean>> callback){
        HashMap<String,String>params=new HashMap<>();
        // data and deviceCode are stored as given. HashMap accepts null values, so a null reaches
        // the request instead of being rejected here.
        params.put("data",data);
        params.put("device_code",deviceCode);
        // Only 1 and 2 are matched explicitly. Every other value, 0 and negatives included,
        // selects the tourist endpoint, so an unknown type never fails locally.
        i0_2<BaseBean<UserBean>> observable;
        Api api = ApiProvider.getApi();
        if(loginType==1){//谷歌
            observable = api.thirdLoginGoogle(params);
        }else if(loginType == 2){//facebook
            observable =api.thirdLoginFaceBook(params);
        }else{//游客登录
             observable=api.thirdLoginTourist(params);
        }

        disposables.b(observable.x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<UserBean>>() {
                    @Override
                    public void accept(BaseBean<UserBean> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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

    public void cancelWishBottlePick(int pickId,final ResultCallback<BaseBean<Void>> callback){
        HashMap<String,Integer>params=new HashMap<>();
        // The pick id is the only entry, under the key "pick_id".
        params.put("pick_id",pickId);
        disposables.b(ApiProvider.getApi().wishBottlePickCancel(params)
                .x0(RxSchedulers.applySchedulers())
                .x0(RxSchedulers.handleResult())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> result) throws Throwable {
                        if(callback!=null){
                            callback.onSuccess(result);
                        }
                    }
                }, new g_2<Throwable>() {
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
     * Receives the outcome of one presenter call. In the handlers written in this class, a null
     * callback is tolerated, and a call that returns early because of the offline-API flag
     * produces no callback at all.
     */
    public interface ResultCallback<T> {
        /**
         * From the handlers written in this class, e is never null: null throwables are dropped
         * before this point, and non-API failures arrive wrapped with code 1000.
         */
        void onError(ApiException e);

        /**
         * The BaseBean is passed on exactly as produced by the request chain; no field of it is
         * checked or altered here.
         */
        void onSuccess(T result);
    }
}
