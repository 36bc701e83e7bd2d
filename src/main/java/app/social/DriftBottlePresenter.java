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
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.model.ChatDetailBean;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;

import eb0.g_2;

import rxutil.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// One part of a larger presenter class. It holds the calls that fetch or change
// wish bottle, user, mall, chat, intimacy and earnings data.
public class DriftBottlePresenter extends BasePresenter {

    /**
     * Receives the outcome of one request. Each request method reports through either onSuccess or
     * onError, and reports nothing at all when the callback it was given is null.
     */
    public interface ResultCallback<T> {
        void onSuccess(T t);

        /**
         * Every failure arrives here as an ApiException. Failures of any other type have already
         * been wrapped with code 1000 before this is called.
         */
        void onError(ApiException error);
    }

    /**
     * type and userId go out unchanged under the keys "type" and "userid". The map is raw, so both
     * ints are stored as boxed Integer values.
     */
    public void setUserUnseen(int type, int userId, ResultCallback<BaseBean<Void>> callback){
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", type);
        paramsMap.put("userid", userId);
        disposables.b(ApiProvider.getApi().unsee(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            // The whole BaseBean is handed over without looking at its payload.
                            // With a Void payload the call can only signal that the request
                            // finished without error.
                            callback.onSuccess(listBean);
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A null callback drops the failure with no report. A null throwable is
                        // skipped, so getMessage below is never called on null.
                        if (callback != null && throwable != null) {
                            // Failures already typed as ApiException keep their own code. Any
                            // other Throwable is wrapped below, so onError always receives an
                            // ApiException.
                            if (throwable instanceof ApiException) {
                                callback.onError((ApiException) throwable);
                            } else {
                                // Code 1000 is the only code this class assigns itself. The
                                // message can be null when the throwable carries none, so a
                                // receiver must not rely on it being present.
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
        // The request takes no filters, so an empty map is sent. It is typed String to String,
        // unlike the raw maps used for requests with numeric values.
        HashMap<String, String> paramsMap = new HashMap<>();
        disposables.b(ApiProvider.getApi().wishBottlePrizeUsers(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<WishBottlePrizeUsersBean>>>() {
                    @Override
                    public void accept(BaseBean<List<WishBottlePrizeUsersBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取主播的周末积分排名
     */
    public void getBloggerWeekendScoreRank(int page, ResultCallback<BaseBean<WeekendScoreRankListBean>> callback){
        // page is forwarded as given. No range check is made here, so the first page number is
        // whatever the caller and server agree on.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        disposables.b(ApiProvider.getApi().bloggerWeekendScoreRankList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<WeekendScoreRankListBean>>() {
                    @Override
                    public void accept(BaseBean<WeekendScoreRankListBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 查询推荐主播信息
     */
    public void getBloggerRecommend2(ResultCallback<BaseBean<List<BloggerRecommendBean>>> callback){
        // Unlike most requests here, this one passes no parameter map.
        disposables.b(ApiProvider.getApi().getBloggerRecommend()
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<BloggerRecommendBean>>>() {
                    @Override
                    public void accept(BaseBean<List<BloggerRecommendBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取签到信息
     */
    public void getSignLogList2(int isNoUseCard, ResultCallback<BaseBean<SignLogListBean>> callback){
        // isNoUseCard is sent as an int under "is_no_use_card". Any value passes through without
        // validation.
        HashMap paramsMap = new HashMap();
        paramsMap.put("is_no_use_card", isNoUseCard);
        disposables.b(ApiProvider.getApi().getSignLogList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<SignLogListBean>>() {
                    @Override
                    public void accept(BaseBean<SignLogListBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取亲密度关联功能列表
     */
    public void getIntimacyFuncList(ResultCallback<BaseBean<List<IntimacyFuncItemBean>>> callback){
        // An empty String-to-String map is sent, as for the prize user list.
        HashMap<String, String> paramsMap = new HashMap<>();
        disposables.b(ApiProvider.getApi().intimacyFuncList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<IntimacyFuncItemBean>>>() {
                    @Override
                    public void accept(BaseBean<List<IntimacyFuncItemBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 退出登录
     */
    public void logout2(ResultCallback<BaseBean<Void>> callback){
        // No parameters are sent. The callback only learns how the logout request went; nothing in
        // this method clears any local state.
        disposables.b(ApiProvider.getApi().logout()
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 上传文件
     */
    public void uploadFile2(RequestBody token
            , RequestBody info, final MultipartBody.Part file, ResultCallback<BaseBean<FileBean>> callback){
        // token and info are passed as separate request bodies next to the file part, rather than
        // through a parameter map like the other requests.
        disposables.b(ApiProvider.getApi().uploadFile(token, info, file)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<FileBean>>() {
                    @Override
                    public void accept(BaseBean<FileBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 删除漂流瓶
     * @param id 	漂流瓶的id
     */
    public void removeWishBottle(int id, ResultCallback<BaseBean<Void>> callback){
        // id is the only parameter and is sent without any check.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        disposables.b(ApiProvider.getApi().wishBottleRemove(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取分类道具列表
     */
    public void getCategoryPropList(int page, int pageSize, String sort, String orderBy, int catId, ResultCallback<BaseBean<CategoryPropBean>> callback){
        // sort and orderBy may be null. A HashMap accepts null values, so a null is stored under
        // its key rather than skipped. Whether that null reaches the server is up to the API
        // layer.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        paramsMap.put("page_size", pageSize);
        paramsMap.put("sort", sort);
        paramsMap.put("order_by", orderBy);
        paramsMap.put("cat_id", catId);
        disposables.b(ApiProvider.getApi().categoryPropList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<CategoryPropBean>>() {
                    @Override
                    public void accept(BaseBean<CategoryPropBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 聊天详情
     * @param uuid 聊天uid
     */
    public void getChatDetail2(int type, String uuid
            , ResultCallback<BaseBean<ChatDetailBean>> callback){
        // uuid is stored unchanged and may be null; type is sent alongside it as an int.
        HashMap paramsMap = new HashMap();
        paramsMap.put("type", type);
        paramsMap.put("uuid", uuid);
        disposables.b(ApiProvider.getApi().getChatDetail(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<ChatDetailBean>>() {
                    @Override
                    public void accept(BaseBean<ChatDetailBean> chatDetailBeanBase) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(chatDetailBeanBase);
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
     * 收益统计列表
     */
    public void getEarningsStatisticsList(int lastId, int row, int propId, int type, long start
            , long end, ResultCallback<BaseBean<List<EarningsDetailInfoBean>>> callback){
        // This list pages by lastId and row rather than by a page number. start and end are longs
        // stored as Long values, so they keep their full range and are never narrowed to int.
        HashMap paramsMap = new HashMap();
        paramsMap.put("last_id", lastId);
        paramsMap.put("row", row);
        paramsMap.put("propid", propId);
        paramsMap.put("type", type);
        paramsMap.put("start", start);
        paramsMap.put("end", end);
        disposables.b(ApiProvider.getApi().getStatisticsList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<EarningsDetailInfoBean>>>() {
                    @Override
                    public void accept(BaseBean<List<EarningsDetailInfoBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 领取亲密度等级奖励
     */
    public void pickIntimacyLevelAward(int id, ResultCallback<BaseBean<Void>> callback){
        // id is the only parameter and is sent without any check.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        disposables.b(ApiProvider.getApi().intimacyLevelAwardPick(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 商城列表
     */
    public void getMallCatGoods(int page, int pageSize, String sort, String orderBy, int catId
            , int mallType, boolean diamondExchange, ResultCallback<BaseBean<MallCatGoodsBean>> callback){
        // diamondExchange is stored as a boxed Boolean, not as 0 or 1. How it is written into the
        // request is up to the API layer. sort and orderBy may be null here as well.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        paramsMap.put("page_size", pageSize);
        paramsMap.put("sort", sort);
        paramsMap.put("order_by", orderBy);
        paramsMap.put("cat_id", catId);
        paramsMap.put("mall_type", mallType);
        paramsMap.put("diamond_exchange", diamondExchange);
        disposables.b(ApiProvider.getApi().mallCatGoods(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<MallCatGoodsBean>>() {
                    @Override
                    public void accept(BaseBean<MallCatGoodsBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 上报用户在线状态
     * @param clientStatus 	客户端状态
     */
    public void uploadUserLine2(int clientStatus, ResultCallback<BaseBean<Void>> callback){
        HashMap paramsMap = new HashMap();
        // The os key always carries the fixed text "Android"; only client_status depends on the
        // argument.
        paramsMap.put("os", "Android");
        paramsMap.put("client_status", clientStatus);
        disposables.b(ApiProvider.getApi().uploadUserLine(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 漂流瓶举报
     * @param id 	漂流瓶的id
     * @param type 	举报类型
     */
    public void reportWishBottle(int id, int type, ResultCallback<BaseBean<Void>> callback){
        // id and type are both always sent; here type is the report type.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        paramsMap.put("type", type);
        disposables.b(ApiProvider.getApi().wishBottleReport(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 添加聊天评价
     * @param customerId 	聊天标识
     * @param content 	内容字段
     * @param rating 	星级
     * @param status 	状态
     */
    public void addChatCustomerComment(int customerId, String type, String content, int rating, int status
            , ResultCallback<BaseBean<Void>> callback){
        // type is a String in this method, while every other method here takes type as an int.
        // Values are put under the same key but are not interchangeable between requests.
        HashMap paramsMap = new HashMap();
        paramsMap.put("customer_id", customerId);
        paramsMap.put("type", type);
        paramsMap.put("content", content);
        paramsMap.put("rating", rating);
        paramsMap.put("status", status);
        disposables.b(ApiProvider.getApi().chatCustomerCommentAdd(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<Void>>() {
                    @Override
                    public void accept(BaseBean<Void> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取聊天评价列表
     */
    public void getChatEvaluation2(int lastId, int row, int uId, ResultCallback<BaseBean<CommentBean>> callback){
        // This map is typed String to Object. It holds the same boxed Integer values that the raw
        // maps hold elsewhere.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("last_id", lastId);
        paramsMap.put("row", row);
        paramsMap.put("u_id", uId);
        disposables.b(ApiProvider.getApi().getChatEvaluation(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<CommentBean>>() {
                    @Override
                    public void accept(BaseBean<CommentBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 收益统计总额
     * @param start 	开始时间戳
     * @param end 	结束时间戳
     */
    public void getEarningsStatisticsPeriod(int propId, long start, long end
            , ResultCallback<BaseBean<List<EarningsDetailBean>>> callback){
        // start and end are stored as Long values, as in the statistics list. Nothing here checks
        // that start is not after end.
        HashMap paramsMap = new HashMap();
        paramsMap.put("propid", propId);
        paramsMap.put("start", start);
        paramsMap.put("end", end);
        disposables.b(ApiProvider.getApi().getStatisticsPeriod(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<List<EarningsDetailBean>>>() {
                    @Override
                    public void accept(BaseBean<List<EarningsDetailBean>> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 获取亲密度用户列表
     */
    public void getIntimacyList(int page, ResultCallback<BaseBean<IntimacyItemBean>> callback){
        // page is forwarded unchecked, as for the weekend score rank.
        HashMap paramsMap = new HashMap();
        paramsMap.put("page", page);
        disposables.b(ApiProvider.getApi().intimacyList(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<IntimacyItemBean>>() {
                    @Override
                    public void accept(BaseBean<IntimacyItemBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
     * 商城兑换产品
     * @param id 	礼物的id
     * @param cnt 	数量
     * @param touid 转赠用户id，大于0时才传 touid 和 type
     * @param type 	转赠类型
     */
    public void exchangeMall(int id, int cnt, int touid, int type, ResultCallback<BaseBean<MallExchangeBean>> callback){
        // id and cnt are always sent. Nothing here checks that cnt is positive or that id refers
        // to an existing item.
        HashMap paramsMap = new HashMap();
        paramsMap.put("id", id);
        paramsMap.put("cnt", cnt);
        // touid and type are sent only together, and only when touid is above zero. With touid 0
        // or below, the type argument is dropped and the request carries no transfer target. For
        // example, touid 0 with type 2 sends only id and cnt.
        if (touid > 0) {
            paramsMap.put("touid", touid);
            paramsMap.put("type", type);
        }
        disposables.b(ApiProvider.getApi().mallExchange(paramsMap)
                .x0(RxSchedulers.schedulerTransformer())
                .x0(RxSchedulers.resultTransformer())
                .k6(new g_2<BaseBean<MallExchangeBean>>() {
                    @Override
                    public void accept(BaseBean<MallExchangeBean> listBean) throws Throwable {
                        if (callback != null) {
                            callback.onSuccess(listBean);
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
