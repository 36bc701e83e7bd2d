/*
 * Shows the comments other users left for a given user as a paged list, under a header with
 * star-score counts, photo-score counts and impression tags, and lets the viewer reply to a
 * comment. onCreateView builds the view once, initView wires the status layout, the load-more
 * footer and both adapters, and lazyLoad starts the first page once the inherited isPrepared and
 * isVisible flags allow it. loadComments pages by cursor: lastId, the id of the last loaded
 * comment, is sent with PAGE_SIZE and userId, and page 1 resets it and rebinds the header through
 * bindTags. EventBus events send replies and trigger refreshes, while setPersonalInfo shows or
 * hides the rating sections.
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
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState;
import com.jallalor.yyhj_lib.util.AppUtil;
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

import constant.VipAwardCodes;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import app.feed.HomeMineCommentAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

/**
 * PAGE, PAGE_SIZE, isPrepared, isVisible, mHasLoadedOnce and mContext are not declared here and
 * come from BaseRxLazyFragment.
 */
public class HomeMineCommentFragment extends BaseRxLazyFragment {

    public RecyclerView recyclerView;
    public HomeMineCommentAdapter commentAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Every request goes through this repository. It is added as a lifecycle observer in initView
     * and removed again in onDestroy.
     */
    public AppApiRepository applyCommentBean;
    /**
     * Gates SEND_COMMENT events: an incoming comment text is sent as a reply only while this is
     * true, and it is cleared on send or on CANCEL_COMMENT.
     */
    public boolean commentPending;
    /**
     * Index passed to commentAdapter.getItem in replyToComment to pick the comment being answered.
     */
    public int replyPosition;
    /**
     * Holds every page loaded so far. A page-1 load clears it, a later page appends to it, and the
     * whole list is handed to commentAdapter after each change.
     */
    public List<HomeMineCommentBean> comments = new ArrayList<>();
    public RecyclerView labelRecyclerView;
    public CommonAdapter<LablesBean> labelAdapter;
    /**
     * Constructed into labelAdapter. bindTags clears and refills this same list instead of
     * replacing it, and then only notifies the adapter.
     */
    public List<LablesBean> labels = new ArrayList<>();
    /**
     * Paging cursor sent to getChatEvaluation2. It is 0 for page 1 and afterwards holds the id of
     * the last comment in the list; for example, if the loaded comments end with id 71, the next
     * load-more sends 71.
     */
    public int lastId = 0;
    public NestedScrollView scrollView;
    public View rootView;
    public WkRelativeLayout stateLayout;
    public TextView myRatingTipText;
    public LinearLayout starLayout;
    public TextView star5Text, star4Text, star3Text, star2Text, star1Text;
    public LinearLayout photoAuthenticityStarLayout;
    public TextView photoStar5Text, photoStar4Text, photoStar3Text, photoStar2Text, photoStar1Text;
    public TextView photoAuthenticityTipText;
    /**
     * userId and personalInfo are written in onSaveInstanceState and read back in onCreateView
     * under the same keys.
     */
    public int userId;
    public PersonalInfoBean personalInfo;
    /**
     * VIP function info read through SaveJsonUtil. Only the COMMENT_VIP_FUNC entry is used, and it
     * is passed to HomeMineCommentAdapter.
     */
    public Map<String, UserVipFuncBean> showLikeError = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised only once per fragment instance. Later calls reuse
        // rootView, so EventBus registration and repository setup are not repeated.
        // State is restored before the first lazyLoad call, so a load started by that call uses the
        // userId already set on the fragment.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("userId");
            personalInfo = savedInstanceState.getParcelable("personalInfoBean");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_home_mine_comment_f, null);
            initView();
            // isPrepared must be set before lazyLoad, which returns at once while it is false;
            // lazyLoad still waits for isVisible as well.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // Runs once per instance because initView is guarded by the rootView check, and it pairs
        // with the unregister in onDestroy.
        EventBusUtils.register(this);
        applyCommentBean = new AppApiRepository();
        getLifecycle().addObserver(applyCommentBean);

        scrollView = rootView.findViewById(R.id.nestedScrollView);

        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        // The status layout sits 50dp from the top and bottom, is not centred, and has a
        // transparent background.
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        stateLayout.setbCenterAlign(false);
        stateLayout.setTopBottomMargin(DensityUtil.dp2px(mContext, 50.0F));
        // Retry reloads page 1 as a first load, which resets the cursor and shows the loading
        // state again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadComments(1, HttpResultLoadState.FISTLOAD);
            }
        });
        // Stays in the loading state until the first response reaches loadComments.
        stateLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so REFRESH loads come from the COMMENT_USER_SUCCESS event, which
        // calls loadComments directly.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);//开启了没有更多数据时候的底部状态
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE only advances after a successful non-empty page, so a failed load-more asks
                // for the same page number again. The server position itself comes from lastId.
                loadComments(PAGE+1, HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadComments(1, HttpResultLoadState.REFRESH);
            }
        });
        // initRecyclerView tolerates a null map or a missing COMMENT_VIP_FUNC key and then passes null VIP info
        // to the adapter.
        showLikeError = SaveJsonUtil.getVipShowMap(mContext);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        UserVipFuncBean mUserVipInfo = null;
        if(showLikeError != null && showLikeError.containsKey(VipAwardCodes.COMMENT_VIP_FUNC)){
            mUserVipInfo = showLikeError.get(VipAwardCodes.COMMENT_VIP_FUNC);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new HomeMineCommentAdapter(mUserVipInfo);
        View headerView = createHeaderView();
        // The header is created here, before any load, so the star, photo-star and label views
        // that bindTags and initData touch already exist when a response arrives.
        commentAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(commentAdapter);
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_mine_comment_header, null);
        myRatingTipText = headerView.findViewById(R.id.tv_my_rating_tip);
        starLayout = headerView.findViewById(R.id.ll_star);
        star5Text = headerView.findViewById(R.id.tv_star5);
        star4Text = headerView.findViewById(R.id.tv_star4);
        star3Text = headerView.findViewById(R.id.tv_star3);
        star2Text = headerView.findViewById(R.id.tv_star2);
        star1Text = headerView.findViewById(R.id.tv_star1);
        photoAuthenticityTipText = headerView.findViewById(R.id.tv_photo_authenticity_tip);
        photoAuthenticityStarLayout = headerView.findViewById(R.id.ll_photo_authenticity_star);
        photoStar5Text = headerView.findViewById(R.id.tv_photo_authenticity_star5);
        photoStar4Text = headerView.findViewById(R.id.tv_photo_authenticity_star4);
        photoStar3Text = headerView.findViewById(R.id.tv_photo_authenticity_star3);
        photoStar2Text = headerView.findViewById(R.id.tv_photo_authenticity_star2);
        photoStar1Text = headerView.findViewById(R.id.tv_photo_authenticity_star1);
        labelRecyclerView = headerView.findViewById(R.id.recyclerView_label);
        // labelRecyclerView must be assigned before this call, because initLabelRecyclerView sets
        // its layout manager and adapter.
        initLabelRecyclerView();
        return headerView;
    }

    /**
     * Only stores the id. Every request reads the field, so a change takes effect on the next
     * loadComments, and the first page uses the value set before lazyLoad runs.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Applies the new info at once through initData when the view is ready; otherwise the initData
     * call in lazyLoad applies it later.
     */
    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
        initData();
    }

    /**
     * Shows the four rating views only when getIsblogger() returns 1. Any other value, or a null
     * getInfo(), hides them. The isPrepared check keeps this from running before createHeaderView
     * has assigned the views.
     */
    public void initData(){
        if(isPrepared && personalInfo != null) {
            if (personalInfo.getInfo() != null) {
                if(personalInfo.getInfo().getIsblogger() == 1){
                    CommonHelper.setViewVisibility(myRatingTipText, View.VISIBLE);
                    CommonHelper.setViewVisibility(starLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(photoAuthenticityTipText, View.VISIBLE);
                    CommonHelper.setViewVisibility(photoAuthenticityStarLayout, View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(myRatingTipText, View.GONE);
                    CommonHelper.setViewVisibility(starLayout, View.GONE);
                    CommonHelper.setViewVisibility(photoAuthenticityTipText, View.GONE);
                    CommonHelper.setViewVisibility(photoAuthenticityStarLayout, View.GONE);
                }
            } else {
                CommonHelper.setViewVisibility(myRatingTipText, View.GONE);
                CommonHelper.setViewVisibility(starLayout, View.GONE);
                CommonHelper.setViewVisibility(photoAuthenticityTipText, View.GONE);
                CommonHelper.setViewVisibility(photoAuthenticityStarLayout, View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if(applyCommentBean != null) {
            getLifecycle().removeObserver(applyCommentBean);
        }
        super.onDestroy();
    }

    @Override
    public void lazyLoad(){
        // Runs the first load at most once per instance because of mHasLoadedOnce. After that,
        // loads come from retry, load-more or the refresh event.
        if(!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        initData();
        loadComments(1, HttpResultLoadState.FISTLOAD);
    }

    /**
     * Loads one page and updates the list, status layout and footer. page decides whether the
     * cursor and list are reset, and loadState decides how each outcome is shown.
     */
    public void loadComments(int page, HttpResultLoadState loadState) {
        // A page-1 load re-enables load-more, clears any earlier no-more-data mark and restarts
        // the cursor, so the server returns the newest comments.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
            lastId = 0;
        }

        // scrollView is shown while stateLayout shows a loading, empty or error state and hidden
        // once comments are displayed.
        if (loadState == HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
            stateLayout.loadState();
        }
        applyCommentBean.getChatEvaluation2(lastId, PAGE_SIZE, userId, new AppApiRepository.ResultCallback<BaseBean<CommentBean>>() {
            @Override
            public void onSuccess(BaseBean<CommentBean> response) {
                // A code of 0 means the server accepted the request; any other code takes the
                // failure branch.
                if(response.getCode() == 0) {
                    // On page 1, missing data, a missing comment_list or missing tags all show the
                    // empty state, and the list and footer are left as they were. On later pages
                    // missing tags do not matter.
                    if(page == 1 && (response.getData() == null || response.getData().getComment_list() == null || response.getData().getTags() == null)) {
                        CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
                        stateLayout.loadNoData();
                    } else {
                        if(page == 1) {
                            // Tags and score counts describe the user rather than a page, so they
                            // are rebound only with page 1.
                            bindTags(response.getData());
                        }
                        if(response.getData() != null && response.getData().getComment_list() != null && response.getData().getComment_list().size() > 0) {
                            if(loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                CommonHelper.setViewVisibility(scrollView, View.GONE);
                                stateLayout.loadSuccess();
                            }
                            // Example: a refresh sets PAGE to 1, and each later non-empty
                            // load-more raises it to 2, 3 and so on.
                            if (page == 1) {
                                PAGE = 1;
                                comments.clear();
                            } else {
                                PAGE++;
                            }
                            comments.addAll(response.getData().getComment_list());
                            commentAdapter.setList(comments);
                            // A full page means more may follow. Example with PAGE_SIZE 20: 20
                            // items keep load-more open, while 13 items mark the end.
                            if(response.getData().getComment_list().size() == PAGE_SIZE) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                if(loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                    // When the first page is already short, this turns off the
                                    // footer-follow setting enabled in initView. loadComments
                                    // never turns it back on.
                                    refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                }
                            }
                            // Reads the id from the accumulated list, so the cursor always points
                            // past everything shown.
                            lastId = comments.get(comments.size() - 1).getId();
                        } else {
                            // An empty first page or refresh still counts as success, so the
                            // header with its tags stays visible, but load-more is turned off. The
                            // comments list is cleared on this path.
                            if(loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                                comments.clear();
                                commentAdapter.setList(comments);
                                CommonHelper.setViewVisibility(scrollView, View.GONE);
                                stateLayout.loadSuccess();
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                } else {
                    // The server rejected the request. A first load or refresh shows the fail
                    // state and turns load-more off, while a failed load-more only closes its
                    // footer.
                    if(loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(scrollView, View.VISIBLE);
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Runs on every success-callback path so a refresh indicator is never left
                // spinning.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                // A network or API error shows its message. A first load or refresh switches to
                // the net-error state with retry, while a load-more only ends its footer
                // animation.
                showToast(e.getDisplayMessage());
                if(loadState == HttpResultLoadState.FISTLOAD || loadState == HttpResultLoadState.REFRESH) {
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

    /**
     * Parses the tags map. A key containing "impressions:" that splits on ":" into exactly two
     * parts becomes a label; for example "impressions:12" with value "34" gives label 12 with 34
     * likes. "score:N" and "photo_score:N" keys set the matching star count, and other keys are
     * ignored.
     */
    public final void bindTags(CommentBean commentBean) {
        // Labels are rebuilt from scratch, but the star texts are not reset, so a score key
        // missing from a new response keeps its old text.
        labels.clear();
        LinkedHashMap<String, String> linkedHashMap = commentBean.getTags();
        if(linkedHashMap != null && linkedHashMap.size() > 0) {
            for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
                String key = entry.getKey();
                if(!TextUtils.isEmpty(key)) {
                    if(key.contains("impressions:")) {
                        String[] array = key.split(":");
                        if(array != null && array.length == 2) {
                            LablesBean labelsBean = new LablesBean();
                            // id and labelid come from the same number. labelid is used for the
                            // name lookup in convert, and id is sent by likeTag2.
                            labelsBean.setId(TypeConversionUtil.stringToInteger(array[1]));
                            labelsBean.setLabelid(TypeConversionUtil.stringToInteger(array[1]));
                            labelsBean.setLikes(TypeConversionUtil.stringToInteger(entry.getValue()));
                            // The label is marked liked when pick_tag lists its id.
                            if(!TextUtils.isEmpty(commentBean.getPick_tag()) && !TextUtils.isEmpty(array[1]) && pickTagHasId(commentBean.getPick_tag(), array[1]) ) {
                                labelsBean.setIslike(true);
                            }
                            labels.add(labelsBean);
                        }
                    } else if(key.equals("score:5")) {
                        star5Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("score:4")) {
                        star4Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("score:3")) {
                        star3Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("score:2")) {
                        star2Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("score:1")) {
                        star1Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("photo_score:5")) {
                        photoStar5Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("photo_score:4")) {
                        photoStar4Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("photo_score:3")) {
                        photoStar3Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("photo_score:2")) {
                        photoStar2Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    } else if(key.equals("photo_score:1")) {
                        photoStar1Text.setText(Util.getNumberForK(TypeConversionUtil.stringToInteger(entry.getValue())));
                    }
                }
            }
        }
        // Notifies even when the map is empty or null, so labels cleared above also disappear from
        // the screen.
        notifyLabelsChanged();
    }

    /** True when pickTag lists id as a whole number token. */
    private static boolean pickTagHasId(String pickTag, String id) {
        // Splits on runs of non-digits and compares whole tokens. Example: pickTag "3,12,40"
        // matches id "12" but not "1". A leading separator yields an empty first token, which
        // cannot equal the non-empty id.
        for (String part : pickTag.split("\\D+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 标签
     */
    public final void initLabelRecyclerView() {
        // Labels flow left to right and wrap onto new rows, and items in a row stretch to the same
        // height.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setAutoMeasureEnabled(true);
        labelRecyclerView.setLayoutManager(flexboxLayoutManager);
        labelRecyclerView.setClipToPadding(false);
        labelAdapter = new CommonAdapter<LablesBean>(mContext, R.layout.layout_home_mine_comment_label_item, labels) {
            @Override
            public void convert(ViewHolder holder, LablesBean labelsBean, final int position) {
                // Liked labels get the highlighted background and fake-bold name, other labels the
                // plain background. Both branches set the style because rows are reused.
                if(labelsBean.isIslike()) {
                    holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_c2a38f_1stroke_fffbf9_solid_100radius_bg);
                    TextViewUtil.addFakeBold(holder.getView(R.id.tv_name));
                } else {
                    holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_efe7da_1stroke_ffffff_solid_100radius_bg);
                    TextViewUtil.addUnFakeBold(holder.getView(R.id.tv_name));
                }
                // The shown name is looked up from labelid, and the count comes from the likes
                // value set in bindTags or likeLabel.
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagNameByTagId(mContext, labelsBean.getLabelid()));
                holder.setText(R.id.tv_number, String.valueOf(labelsBean.getLikes()));
            }
        };
        labelRecyclerView.setAdapter(labelAdapter);
    }

    /**
     * Sends a like when islike is 1 and an unlike otherwise. The local flag and count change only
     * after the response reports success, e.g. 5 likes become 6 on a like, and then the label list
     * is redrawn.
     */
    public final void likeLabel(LablesBean labelsBean, int islike) {
        applyCommentBean.likeTag2(islike, labelsBean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if(response.isStatu()) {
                    if(islike == 1) {
                        labelsBean.setIslike(true);
                        labelsBean.setLikes(labelsBean.getLikes() + 1);
                    } else {
                        labelsBean.setIslike(false);
                        labelsBean.setLikes(labelsBean.getLikes() - 1);
                    }
                    notifyLabelsChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    public final void notifyLabelsChanged() {
        // Returns without doing anything if called before initLabelRecyclerView has created the
        // adapter.
        if(labelAdapter == null) {
            return;
        }
        try {
            // All rows are rebound. An ArrayIndexOutOfBoundsException is dropped without
            // logging, and any other exception is printed and ignored.
            labelAdapter.notifyDataSetChanged();
        }
        catch(ArrayIndexOutOfBoundsException e) {

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()){
            case EventBusConfig.SEND_COMMENT:{
                // The flag is cleared before replying, so a second SEND_COMMENT cannot send the
                // same reply twice. Empty text is dropped, but the flag is still cleared.
                if(commentPending) {
                    if(event.getData() != null) {
                        commentPending = false;
                        EventBusEntity mEventBus = (EventBusEntity) event.getData();
                        if (!TextUtils.isEmpty(mEventBus.commentConent)) {
                            replyToComment(mEventBus.commentConent);
                        }
                    }
                }
                break;
            }
            case EventBusConfig.CANCEL_COMMENT: {
                commentPending = false;
                break;
            }
            case EventBusConfig.COMMENT_USER_SUCCESS: {
                // Refreshes only after the first load has run, so an event that arrives before the
                // fragment is shown does not start a load that lazyLoad would then repeat.
                if(isPrepared && mHasLoadedOnce) {
                    loadComments(1, HttpResultLoadState.REFRESH);
                }
                break;
            }
        }
    }

    /**
     * Posts content as a reply to the comment at replyPosition. On success it stores the text on
     * the comment, builds a one-element reply list from the cached avatar and nickname, and
     * redraws the list. The progress dialog is dismissed on both paths.
     */
    public final void replyToComment(String content){
        showLoadingProgressDialog(getString(R.string.replying_please_hold_on));
        // The comment is captured before the request, so the success callback updates this comment
        // even if replyPosition changes meanwhile.
        final HomeMineCommentBean comment = (HomeMineCommentBean) commentAdapter.getItem(replyPosition);
        applyCommentBean.replyComment(comment.getId(), content, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {

                dissprogressDialog();
                if(response.isStatu()){
                    comment.setReply(content);
                    List<HomeMineCommentRepliedBean> repliedComments = new ArrayList<>();
                    HomeMineCommentRepliedBean reply = new HomeMineCommentRepliedBean();
                    reply.owner_avatar = SharedManager.getInstance(mContext).getUser_Icon();
                    reply.owner_name = SharedManager.getInstance(mContext).getUserNickName();
                    reply.text = content;
                    repliedComments.add(reply);
                    commentAdapter.setReplies(comment, repliedComments);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true when loadIsOpenSuspendedWindow returns false. Doing this on every resume
        // picks up a change to that setting.
        AppUtil.isScreenSecure(getActivity(), !(OtherManager.getInstance(mContext).loadIsOpenSuspendedWindow()));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView, or the restored fragment loads with
        // userId 0 and no personal info.
        outState.putInt("userId", userId);
        outState.putParcelable("personalInfoBean", personalInfo);
    }
}
