/*
 * Shows one user's comments tab: a header with star-count rows and impression tags, a paged
 * comment list, and replies to comments. onCreateView builds the views once through initView. It
 * then calls lazyLoad, which fetches page 1 through loadComments once the fragment is prepared and
 * visible. loadComments pages by an offset cursor, the id of the last loaded comment, and fills
 * the header through bindTags on page 1 only. EventBus events, delivered on the main thread, drive
 * the reply flow and later reloads. The header views, labelList and commentList are shared,
 * mutable state used across these callbacks.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.HomeMineCommentAdapter;
import app.social.AppApiRepository;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CommentBean;
import com.jallalor.networklib.bean.HomeMineCommentBean;
import com.jallalor.networklib.bean.HomeMineCommentRepliedBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

import constant.VipAwardCodes;

/**
 * Comment tab of a personal homepage: rating header, tag list and comment list.
 */
public class PersonalHomepageCommentFragment extends BaseRxLazyFragment {
    public View rootView;
    public NestedScrollView scrollView;
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HomeMineCommentAdapter commentAdapter;
    /**
     * The same list instance is handed to commentAdapter.setList on every load, so loadComments
     * clears and refills it in place instead of replacing it.
     */
    public List<HomeMineCommentBean> commentList = new ArrayList<>();
    public AppApiRepository commentModel;
    /**
     * Adapter position read by replyToComment to find which comment the reply belongs to.
     */
    public int selectedPosition;
    public PersonalInfoBean personalInfo;
    /**
     * Target user for getChatEvaluation2; setUserId must run before the first loadComments or the
     * request carries 0.
     */
    public int userId;
    public TextView ratingTipText;
    public LinearLayout starLayout;
    public TextView star5Text;
    public TextView star4Text;
    public TextView star3Text;
    public TextView star2Text;
    public TextView star1Text;
    public TextView photoTipText;
    public LinearLayout photoStarLayout;
    public TextView photoStar5Text;
    public TextView photoStar4Text;
    public TextView photoStar3Text;
    public TextView photoStar2Text;
    public TextView photoStar1Text;
    public RecyclerView labelRecyclerView;
    /**
     * Built over labelList itself, so bindTags and likeLabel change the list and then only need
     * notifyLabelsChanged to redraw.
     */
    public CommonAdapter<LablesBean> labelAdapter;
    public List<LablesBean> labelList = new ArrayList<>();
    /**
     * Only while this is true does a SEND_COMMENT event turn into a replyToComment call; both
     * CANCEL_COMMENT and SEND_COMMENT reset it to false.
     */
    public boolean replyPending;
    /** Pagination cursor: id of the last loaded comment, 0 for the first page. */
    public int offset = 0;
    /** Vip function gating for the comment list. */
    public Map<String, UserVipFuncBean> vipFuncMap = new HashMap<>();

    /**
     * Inflates the list header and keeps references to its rating rows and tag list, so bindTags
     * and initData can update them later; called once, from initCommentAdapter, before any
     * response arrives.
     */
    private View createHeaderView() {
         View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_mine_comment_header, null);
         ratingTipText = headerView.findViewById(R.id.tv_my_rating_tip);
         starLayout = headerView.findViewById(R.id.ll_star);
         star5Text = headerView.findViewById(R.id.tv_star5);
         star4Text = headerView.findViewById(R.id.tv_star4);
         star3Text = headerView.findViewById(R.id.tv_star3);
         star2Text = headerView.findViewById(R.id.tv_star2);
         star1Text = headerView.findViewById(R.id.tv_star1);
         photoTipText = headerView.findViewById(R.id.tv_photo_authenticity_tip);
         photoStarLayout = headerView.findViewById(R.id.ll_photo_authenticity_star);
         photoStar5Text = headerView.findViewById(R.id.tv_photo_authenticity_star5);
         photoStar4Text = headerView.findViewById(R.id.tv_photo_authenticity_star4);
         photoStar3Text = headerView.findViewById(R.id.tv_photo_authenticity_star3);
         photoStar2Text = headerView.findViewById(R.id.tv_photo_authenticity_star2);
         photoStar1Text = headerView.findViewById(R.id.tv_photo_authenticity_star1);
         labelRecyclerView = headerView.findViewById(R.id.recyclerView_label);
         // The tag adapter is created together with the header, so labelAdapter stays null until
         // this point and notifyLabelsChanged is a no-op before it.
         initLabelList();
         return headerView;
    }

    /** Update ratings and tag list from the response tags. */
    private void bindTags(CommentBean commentBean) {
        // Cleared first so a reload of page 1 replaces the tags rather than appending to them; the
        // star texts are not reset, so a score key missing from a new response keeps the old count
        // on screen.
        labelList.clear();
        LinkedHashMap<String, String> tags = commentBean.getTags();
        if (tags != null && tags.size() > 0) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    // A key such as "impressions:12" with value "30" splits into ["impressions",
                    // "12"] and becomes a tag with id and label id 12 and 30 likes; a key with any
                    // other part count is dropped.
                    if (key.contains("impressions:")) {
                        String[] splits = key.split(":");
                        if (splits != null && splits.length == 2) {
                            LablesBean lablesBean = new LablesBean();
                            lablesBean.setId(TypeConversionUtil.stringToInteger(splits[1]));
                            lablesBean.setLabelid(TypeConversionUtil.stringToInteger(splits[1]));
                            lablesBean.setLikes(TypeConversionUtil.stringToInteger(entry.getValue()));
                            // A tag shows as liked when pick_tag lists its id.
                            if(!TextUtils.isEmpty(commentBean.getPick_tag()) && !TextUtils.isEmpty(splits[1])
                                    && pickTagHasId(commentBean.getPick_tag(), splits[1])){
                                lablesBean.setIslike(true);
                            }
                            labelList.add(lablesBean);
                        }
                    } else if (key.equals("score:5")) {
                        star5Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("score:4")) {
                        star4Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("score:3")) {
                        star3Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("score:2")) {
                        star2Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("score:1")) {
                        star1Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("photo_score:5")) {
                        photoStar5Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("photo_score:4")) {
                        photoStar4Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("photo_score:3")) {
                        photoStar3Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("photo_score:2")) {
                        photoStar2Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if (key.equals("photo_score:1")) {
                        photoStar1Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    }
                }
            }
        }

        // Called even when tags is null or empty, so the tag list is redrawn as empty.
        notifyLabelsChanged();
    }

    /** True when pickTag lists id as a whole number token. */
    private static boolean pickTagHasId(String pickTag, String id) {
        // Splitting on runs of non-digits matches whole ids only: "[3,12]" splits into "", "3",
        // "12", so id "12" matches but id "1" does not, and an id that has any non-digit character
        // never matches.
        for (String part : pickTag.split("\\D+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Initialize the comment list adapter and header view. */
    private void initCommentAdapter() {
        // Stays null when the map has no COMMENT_VIP_FUNC entry; the adapter receives it as is, so
        // vipFuncMap must already be loaded, which initView does just before calling this.
        UserVipFuncBean notifyVipFuncBean = null;
        if(vipFuncMap != null && vipFuncMap.containsKey(VipAwardCodes.COMMENT_VIP_FUNC)){
            notifyVipFuncBean = vipFuncMap.get(VipAwardCodes.COMMENT_VIP_FUNC);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        commentAdapter = new HomeMineCommentAdapter(notifyVipFuncBean);
        // The header is added before the adapter is attached, so the rating views exist before any
        // loadComments response reaches bindTags.
        commentAdapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(commentAdapter);
    }

    /** Initialize the tag list layout and adapter. */
    private void initLabelList() {
        // Flexbox rows let tags of different widths wrap onto as many lines as needed.
        FlexboxLayoutManager manager=new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式（从左到右）
        manager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setAutoMeasureEnabled(true);
        labelRecyclerView.setLayoutManager(manager);
        labelRecyclerView.setClipToPadding(false);
        labelAdapter=new CommonAdapter<LablesBean>(mContext,R.layout.layout_home_mine_comment_label_item,labelList) {
            @Override
            public void convert(ViewHolder holder, LablesBean lablesBean, int position) {
                // Liked tags get a different background and fake bold; both branches set the style
                // because holders are reused and would otherwise keep the last item's look.
                if (lablesBean.isIslike()) {
                    holder.setBackgroundRes(R.id.ll_content,R.drawable.shape_c2a38f_1stroke_fffbf9_solid_100radius_bg);
                    TextViewUtil.addFakeBold(holder.getView(R.id.tv_name));
                } else {
                    holder.setBackgroundRes(R.id.ll_content,R.drawable.shape_efe7da_1stroke_ffffff_solid_100radius_bg);
                    TextViewUtil.addUnFakeBold(holder.getView(R.id.tv_name));
                }
                // The shown name comes from a lookup by label id, and the number is the like
                // count.
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagNameByTagId(mContext,lablesBean.getLabelid()));
                holder.setText(R.id.tv_number, String.valueOf(lablesBean.getLikes()));

            }
        };
        labelRecyclerView.setAdapter(labelAdapter);
    }

    /** Like or unlike a tag. */
    private void likeLabel(final LablesBean lablesBean, final int like) {
        // On success, a like value of 1 marks the tag liked and adds one; any other value marks it
        // unliked and subtracts one. Nothing changes when the response status is false.
        commentModel.likeTag2(like, lablesBean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if(data.isStatu()){
                        if (like == 1) {
                            lablesBean.setIslike(true);
                            lablesBean.setLikes(lablesBean.getLikes() + 1);
                        } else {
                            lablesBean.setIslike(false);
                            lablesBean.setLikes(lablesBean.getLikes() - 1);
                        }
                        notifyLabelsChanged();
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    dissprogressDialog();
                    showToast(ex.getDisplayMessage());
                }
            });
    }

    private void notifyLabelsChanged() {
        // Returns early when the header, and so the tag adapter, has not been built yet.
        if (labelAdapter == null) {
            return;
        }
        try {
            labelAdapter.notifyDataSetChanged();
        } catch (ArrayIndexOutOfBoundsException ignored) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Post a reply for the selected comment. */
    private void replyToComment(String comment) {
        // The dialog is dismissed in both callbacks, so every request ends with it closed.
        showLoadingProgressDialog(getString(R.string.replying_please_hold_on));
        // Reads the comment now, not in the callback, so the reply goes to the comment that was
        // selected when it was sent.
        final HomeMineCommentBean commentBean = (HomeMineCommentBean) commentAdapter.getItem(selectedPosition);
        commentModel.replyComment(commentBean.getId(), comment, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> resultData) {
                    dissprogressDialog();
                    if (resultData.isStatu()) {
                        commentBean.setReply(comment);
                        // After the server accepts the reply, one local reply entry built from the
                        // signed-in user's stored avatar and nickname is set as the comment's
                        // replies, so it shows without reloading the list.
                        List<HomeMineCommentRepliedBean> list = new ArrayList<>();
                        HomeMineCommentRepliedBean repliedBean = new HomeMineCommentRepliedBean();
                        repliedBean.owner_avatar = SharedManager.getInstance(mContext).getUser_Icon();
                        repliedBean.owner_name = SharedManager.getInstance(mContext).getUserNickName();
                        repliedBean.text = comment;
                        list.add(repliedBean);
                        commentAdapter.setReplies(commentBean, list);
                        commentAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    dissprogressDialog();
                    showToast(ex.getDisplayMessage());
                }
            });
    }

    /** Set up layouts, refresh behavior, and adapter. */
    private void initView() {
        // Registered once per view creation; onDestroy unregisters it.
        EventBusUtils.register(this);  //接受订阅

        commentModel = new AppApiRepository();
        // Tying the repository to this lifecycle is undone in onDestroy with removeObserver.
        getLifecycle().addObserver(commentModel);

        scrollView = rootView.findViewById(R.id.nestedScrollView);
        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext,50));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 in first-load state, which also resets the offset
                // cursor.
                loadComments(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        stateLayout.loadState();

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off; only the footer loads more. The onRefresh branch stays wired so
        // a REFRESH load can still come from code.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances after a page with items, so a failed load-more asks for the
                // same page again; the request itself is keyed by offset, not by this page number.
                loadComments(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        // Must be read before initCommentAdapter, which takes the comment function entry from this
        // map.
        vipFuncMap = SaveJsonUtil.getVipShowMap(mContext);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        initCommentAdapter();
    }

    public void onPageReady() {
    }

    /**
     * Load latest comment list from API.
     *
     * @param httpLoadState Loading state.
     */
    public void loadComments(final int page, final HttpResult.HttpResultLoadState httpLoadState) {

        // Page 1 restarts paging: load-more is enabled again, the no-more-data flag is cleared and
        // the cursor goes back to 0. Apart from this check and the tag and list handling below,
        // the page number is not sent; the request uses offset.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();

            offset = 0;
        }


        if (httpLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
            stateLayout.loadState();
        }

        commentModel.getChatEvaluation2(offset, PAGE_SIZE, userId,
                new AppApiRepository.ResultCallback<BaseBean<CommentBean>>() {


                @Override
                public void onSuccess(BaseBean<CommentBean> commentBean) {

                    // Code 0 is success; on page 1 a null data object, list or tag map shows the
                    // no-data state and nothing else is bound.
                    if (commentBean.getCode() == 0) {

                        if (page == 1 && (commentBean.getData() == null
                                || commentBean.getData().getComment_list() == null
                                || commentBean.getData().getTags() == null)) {
                            CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
                            stateLayout.loadNoData();
                        } else {
                            if (page == 1) {
                                bindTags(commentBean.getData());
                            }

                            // An empty page on first load or refresh empties the list and turns
                            // load-more off; on load-more it only marks that no more data exists.
                            if (commentBean.getData() == null ||
                                    commentBean.getData().getComment_list() == null ||
                                    commentBean.getData().getComment_list().size() <= 0) {
                                if(httpLoadState==HttpResultLoadState.FISTLOAD || httpLoadState==HttpResultLoadState.REFRESH){
                                    CommonHelper.setViewVisibility(scrollView, View.GONE);
                                    stateLayout.loadSuccess();
                                    commentList.clear();
                                    commentAdapter.setList(commentList);
                                    refreshLayout.setEnableLoadMore(false);
                                }else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (httpLoadState == HttpResultLoadState.FISTLOAD || httpLoadState == HttpResultLoadState.REFRESH) {
                                    CommonHelper.setViewVisibility(scrollView, View.GONE);
                                    stateLayout.loadSuccess();
                                }

                                // Page 1 replaces the list and sets PAGE to 1; each later page
                                // with items appends and moves PAGE up by one.
                                if (page == 1) {
                                    PAGE = 1;
                                    commentList.clear();
                                } else {
                                    PAGE++;
                                }

                                commentList.addAll(commentBean.getData().getComment_list());
                                commentAdapter.setList(commentList);

                                // A full page means more may follow. With a page size of 20, a
                                // page of 20 keeps load-more open, while 13 marks the end, and on
                                // a first load or refresh the footer also stops following the
                                // content.
                                if (commentBean.getData().getComment_list().size() == PAGE_SIZE) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (httpLoadState == HttpResultLoadState.FISTLOAD || httpLoadState == HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }

                                // Update pagination offset to last feedback id for next page
                                offset = commentList.get(commentList.size() - 1).getId();
                            }
                        }
                    } else {
                        // A non-zero code shows the failure state and blocks load-more on a first
                        // load or refresh; on load-more it just closes the footer so the user can
                        // try again.
                        if(httpLoadState==HttpResultLoadState.FISTLOAD || httpLoadState==HttpResultLoadState.REFRESH){
                            CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
                            stateLayout.loadFail();
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Called on every success path, whatever the load state, so the refresh
                    // indicator never stays open.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onError(ApiException ex) {
                    showToast(ex.getDisplayMessage());

                    // Network errors mirror the non-zero code case, but show the network-error
                    // state instead of the failure state.
                    if (httpLoadState == HttpResultLoadState.FISTLOAD
                            || httpLoadState == HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
                        stateLayout.loadNetError();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.finishRefresh();
                }
            });
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Can arrive before or after the view exists; initData only acts once isPrepared is set, and
     * lazyLoad calls it again after that.
     */
    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
        initData();
    }

    /** Initialize header components based on blogger status. */
    public void initData() {
        // Header views exist only after initView, so nothing happens until isPrepared is true and
        // personal info is set. Blogger status 1 shows both rating sections; any other value, or
        // missing info, hides them.
        if (isPrepared && personalInfo != null) {
            if (personalInfo.getInfo() != null) {
                if (personalInfo.getInfo().getIsblogger() == 1) {
                    CommonHelper.setViewVisibility(ratingTipText, View.VISIBLE);
                    CommonHelper.setViewVisibility(starLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(photoTipText, View.VISIBLE);
                    CommonHelper.setViewVisibility(photoStarLayout, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(ratingTipText, View.GONE);
                    CommonHelper.setViewVisibility(starLayout, View.GONE);
                    CommonHelper.setViewVisibility(photoTipText, View.GONE);
                    CommonHelper.setViewVisibility(photoStarLayout, View.GONE);
                }
            } else {
                CommonHelper.setViewVisibility(ratingTipText, View.GONE);
                CommonHelper.setViewVisibility(starLayout, View.GONE);
                CommonHelper.setViewVisibility(photoTipText, View.GONE);
                CommonHelper.setViewVisibility(photoStarLayout, View.GONE);
            }
        }
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        // Runs the first load at most once, and only after the view is built and the fragment is
        // visible.
        if(!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        //填充各控件的数据
        mHasLoadedOnce = true;

        initData();

        loadComments(1, HttpResultLoadState.FISTLOAD);
    }//懒加载


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so initView, with its EventBus
        // registration and adapter setup, runs only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_personal_homepage_comment_f, null);
            initView();

            //标志位，View已经初始化完成
            isPrepared = true;
            //懒加载
            lazyLoad();

        }

        //缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会
            // 发生这个rootView已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration and lifecycle observer added in initView before the
        // base class tears down.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(commentModel);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusMsg) {
        // Handled on the main thread, so these branches can touch views and adapter state
        // directly.
        switch (eventBusMsg.getCode()) {
            case EventBusConfig.CANCEL_COMMENT:
                // clears the pending reply
                replyPending = false;
                break;

            case EventBusConfig.SEND_COMMENT:
                // reply text entered
                if (replyPending && eventBusMsg.getData() != null) {
                    // The flag is cleared before sending, so a repeated SEND_COMMENT event does
                    // not post the same reply twice; empty text is dropped without a request.
                    replyPending = false;
                    EventBusEntity eventBusEntity = (EventBusEntity) eventBusMsg.getData();
                    if (!TextUtils.isEmpty(eventBusEntity.commentConent)) {
                        replyToComment(eventBusEntity.commentConent);
                    }
                }
                break;

            case EventBusConfig.COMMENT_USER_SUCCESS:
                // reload the list
                if(isPrepared && mHasLoadedOnce){
                    loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
                }
                break;
            default:
                break;
        }
    }
}// class end
