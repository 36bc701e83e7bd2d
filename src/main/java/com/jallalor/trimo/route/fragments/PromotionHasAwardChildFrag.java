/*
 * Shows a paged grid of users whose source depends on the PromotionHasAwardType passed in the
 * arguments. For MY_FRIEND and MY_FANS_CLUB, loadData fetches the current page from the matching
 * endpoint, replacing the list on page 1 and appending on later pages. For MY_INVITER, loadData
 * does nothing and the list is filled only through showInviter. onFirstResume loads the first
 * page, and loadNextPage, which the parent calls on load-more, advances the counter. One binder
 * draws three item kinds: awarded users, friend or fan entries, and anything else as a blank
 * placeholder.
 */
package com.jallalor.trimo.route.fragments;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.GridSpacingDecoration;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.UserPromotionHasAwardBean;
import com.jallalor.networklib.bean.UserPromotionMyFriendBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import java.util.ArrayList;
import java.util.Collections;

import com.jallalor.trimo.model.PromotionHasAwardType;

import com.jallalor.trimo.route.HostPageType;

import androidx.annotation.NonNull;

import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.BroadcastHelper;

/**
 * 已奖励子页
 */
public class PromotionHasAwardChildFrag extends RouteBaseFrag {

    /**
     * Items are typed as Object because the adapter can hold awarded UserBean items, friend/fan
     * ListBean items, or other objects, and onBind tells them apart with instanceof.
     */
    public MenuRecycleView<AwardUserHolder, Object> recycleView;
    public WkRelativeLayout stateLayout;
    /**
     * This is the one-based number of the last page requested. Example: pages 1 and 2 are loaded,
     * loadNextPage asks for 3, and page 3 comes back empty, so page drops back to 2 and the next
     * load-more asks for 3 again.
     */
    public int page = 1;
    /**
     * The type stays null when there are no arguments. Then loadData requests nothing, showInviter
     * does nothing, and item clicks are ignored.
     */
    public PromotionHasAwardType type;

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_has_award_child;
    }

    @Override
    public void setupContent(View rootView, ViewGroup containerView) {
        if (getArguments() != null) {
            // The key must match the one the parent passes through addArgument.
            type = (PromotionHasAwardType) getArguments().getSerializable("promotionHasAwardChildType");
        }

        stateLayout = (WkRelativeLayout) rootView.findViewById(R.id.wkRelativeLayout);
        recycleView = (MenuRecycleView<AwardUserHolder, Object>) rootView.findViewById(R.id.mrv_list);
        recycleView.setItemClass(AwardUserHolder.class);
        recycleView.addItemDecoration(new GridSpacingDecoration(3,10,false));

        MenuRecycleView.ItemListener<AwardUserHolder, Object > listener = new MenuRecycleView.ItemListener<AwardUserHolder, Object>() {
            @Override
            public void onBind(AwardUserHolder holder, int pos, Object userBean) {
                if (userBean instanceof UserPromotionHasAwardBean.UserBean) {
                    // For awarded users, the red mark is always hidden.
                    AwardUserHolder.getRedMark(holder).setVisibility(View.GONE);//已奖励不显示小红点
                    AwardUserHolder.getUserName(holder).setText(((UserPromotionHasAwardBean.UserBean) userBean).getNick_name());
                    AwardUserHolder.getUserId(holder).setFormatArgs(((UserPromotionHasAwardBean.UserBean) userBean).getId());
                    DressUpUtils.showAvatarFrame(AwardUserHolder.getAvatarFrame(holder), ((UserPromotionHasAwardBean.UserBean) userBean).getAvatar_frame_id());

                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(AwardUserHolder.getHead(holder), ((UserPromotionHasAwardBean.UserBean) userBean).getAvatar());
                }else if(userBean instanceof UserPromotionMyFriendBean.ListBean){
                    UserPromotionMyFriendBean.ListBean bean = (UserPromotionMyFriendBean.ListBean) userBean;
                    AwardUserHolder.getUserName(holder).setText(bean.getNick_name());
                    AwardUserHolder.getUserId(holder).setFormatArgs(bean.getId());
                    DressUpUtils.showAvatarFrame(AwardUserHolder.getAvatarFrame(holder), bean.getAvatar_frame_id());
                    ImageLoader.create()
                            .setPlaceholderResId(R.mipmap.icon_default_head)
                            .setErrorResId(R.mipmap.icon_default_head)
                            .setScaleType(2)
                            .loadUrl(AwardUserHolder.getHead(holder), bean.getAvatar());
                    // For friend and fan entries, the red mark is shown only when isHas_award is
                    // true. Recycled holders are reset both ways.
                    AwardUserHolder.getRedMark(holder).setVisibility(bean.isHas_award()?View.VISIBLE:View.GONE);
                }else {
                    // Every field of the recycled holder is cleared, avatar frame included, so
                    // nothing from an earlier bind shows on the placeholder cell.
                    AwardUserHolder.getRedMark(holder).setVisibility(View.GONE);
                    CommonHelper.setViewVisibility(AwardUserHolder.getAvatarFrame(holder), View.GONE);
                    AwardUserHolder.getHead(holder).setImageResource(R.drawable.ic_promotion_share_list_placeholder);
                    AwardUserHolder.getUserName(holder).setText("");
                    AwardUserHolder.getUserId(holder).setText("");
                }
            }

            @Override
            public void onItemClick(AwardUserHolder holder, int pos, Object userBean) {
                // Only ListBean items open a detail page: MY_FRIEND passes the id as friendId, and
                // MY_FANS_CLUB opens the blogger detail page with fansId. Awarded-user items and
                // other types do nothing.
                if(type==PromotionHasAwardType.MY_FRIEND){
                    if(userBean instanceof UserPromotionMyFriendBean.ListBean){
                        UserPromotionMyFriendBean.ListBean bean = (UserPromotionMyFriendBean.ListBean) userBean;
                        int friendId = bean.getId();
                        HostActivity.launchModuleWithArg(HostPageType.PROMOTION_HAS_AWARD_DETAIL,"friendId",friendId);
                    }
                }else if(type==PromotionHasAwardType.MY_FANS_CLUB){
                    if(userBean instanceof UserPromotionMyFriendBean.ListBean){
                        UserPromotionMyFriendBean.ListBean bean = (UserPromotionMyFriendBean.ListBean) userBean;
                        int fansId = bean.getId();
                        HostActivity.launchModuleWithArg(HostPageType.PROMOTION_HAS_AWARD_DETAIL_BLOGGER,"fansId",fansId);
                    }
                }
            }
        };
        recycleView.setOnListener(listener);
    }

    public final void loadData() {
        // A new repository is created on every call and used for one request.
        AppApiRepository presenter = new AppApiRepository();
        if (type == PromotionHasAwardType.MY_FRIEND) {
            presenter.getUserPromotionMyFriend2(page, new AppApiRepository.ResultCallback<UserPromotionMyFriendBean>() {
                @Override
                public void onSuccess(UserPromotionMyFriendBean data) {
                    // On page 1, a non-empty list replaces the adapter contents. An empty list
                    // sends a class action addressed to PromotionHasAwardFrag and switches to the
                    // no-data state.
                    if (page == 1) {
                        if (!CommonUtils.isEmpty2(data.getList())) {
                            stateLayout.loadSuccess();
                            // The list is copied into a new ArrayList before it is handed to the
                            // adapter.
                            recycleView.getMenuAdapter().replaceData(new ArrayList(data.getList()));
                        } else {
                            try {
                                BroadcastHelper.sendClassAction(PromotionHasAwardChildFrag.this.mActivity, PromotionHasAwardFrag.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stateLayout.loadNoData();
                        }
                    } else {
                        if (!CommonUtils.isEmpty2(data.getList())) {
                            // Later pages are appended to the items already shown.
                            recycleView.getMenuAdapter().addItems(new ArrayList(data.getList()));
                        } else {
                            // An empty later page undoes the increment from loadNextPage, so the
                            // counter still names the last page that had data.
                            page--;
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // A failed later page steps page back and keeps the loaded items; an error on
                    // the first page switches to the no-data state.
                    if (page > 1) {
                        page--;
                    } else {
                        stateLayout.loadNoData();
                    }
                }
            });
        } else if(type==PromotionHasAwardType.MY_FANS_CLUB){

            // The fans-club request follows the same replace, append and rollback rules as the
            // friend list, with a different endpoint.
            presenter.getFansClub(page, new AppApiRepository.ResultCallback<UserPromotionMyFriendBean>() {
                @Override
                public void onSuccess(UserPromotionMyFriendBean data) {
                    if (page == 1) {
                        if (!CommonUtils.isEmpty2(data.getList())) {
                            stateLayout.loadSuccess();
                            recycleView.getMenuAdapter().replaceData(new ArrayList(data.getList()));
                        } else {
                            try {
                                BroadcastHelper.sendClassAction(PromotionHasAwardChildFrag.this.mActivity, PromotionHasAwardFrag.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stateLayout.loadNoData();
                        }
                    } else {
                        if (!CommonUtils.isEmpty2(data.getList())) {
                            recycleView.getMenuAdapter().addItems(new ArrayList(data.getList()));
                        } else {
                            page--;
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // A failure is handled as in the friend list: later pages roll back the
                    // counter, and page 1 shows no data.
                    if (page > 1) {
                        page--;
                    } else {
                        stateLayout.loadNoData();
                    }
                }
            });

        }
    }

    public void showInviter(UserPromotionHasAwardBean.UserBean inviterBean) {
        // Only an inviter page reacts to this call. A null inviter shows the no-data state.
        if (type == PromotionHasAwardType.MY_INVITER) {
            if (inviterBean != null) {
                stateLayout.loadSuccess();
                SparseIntArray sparseIntArray = new SparseIntArray();
                // Position 0 maps to 3, the same number passed first to GridSpacingDecoration. The
                // single inviter is then set as the whole list.
                sparseIntArray.put(0, 3);
                recycleView.setGridMerge(sparseIntArray);
                recycleView.getMenuAdapter().replaceData(Collections.singletonList(inviterBean));
            } else {
                stateLayout.loadNoData();
            }
        }
    }

    /**
     * Increments before loading; loadData rolls the counter back when the page comes back empty
     * or fails.
     */
    public void loadNextPage() {
        page++;
        loadData();
    }

    @Override
    public void onFirstResume() {
        // The first load waits for the first resume, when the type has already been read in
        // setupContent.
        loadData();
    }

    /**
     * Caches the five views of one grid cell, found once per holder from the item layout.
     */
    public static class AwardUserHolder extends RecyclerView.ViewHolder {
        public ImageView avatarFrame;
        public ImageFilterView head;
        public ImageFilterView redMark;
        public TextView userName;
        public StyleTextView userId;

        public AwardUserHolder(@NonNull View itemView) {
            super(itemView);
            avatarFrame = itemView.findViewById(R.id.iv_avatar_frame);
            head = itemView.findViewById(R.id.ifv_head);
            redMark = itemView.findViewById(R.id.ifv_red);
            userName = itemView.findViewById(R.id.tv_user_name);
            userId = itemView.findViewById(R.id.stv_user_id);

        }

        /**
         * The static accessors return the cached views so the binder can reach them through the
         * holder.
         */
        public static ImageFilterView getHead(AwardUserHolder holder) {
            return holder.head;
        }

        public static ImageFilterView getRedMark(AwardUserHolder holder) {
            return holder.redMark;
        }

        public static ImageView getAvatarFrame(AwardUserHolder holder) {
            return holder.avatarFrame;
        }

        public static StyleTextView getUserId(AwardUserHolder holder) {
            return holder.userId;
        }

        public static TextView getUserName(AwardUserHolder holder) {
            return holder.userName;
        }
    }
}
