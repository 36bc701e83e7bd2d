/*
 * Shows a user's profile page: declaration, profession and hobby texts plus a wrapping list of
 * labels with like counts. Data arrives through bindData, which may come before or after the view
 * exists. initData fills the views only once both the bound info and the views are ready, and
 * lazyLoad calls it again on first visibility. Label rows are drawn by an adapter over the shared
 * labels list. When viewing another user, tapping a row's like controls sends a like or unlike
 * request through the lifecycle-bound repository, then updates that row locally.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Description:我的资料
 */
public class PersonalInfoDataFragment extends BaseRxLazyFragment {


    /**
     * Inflated once and kept across view recreations, so the views found in initView stay valid
     * for the fragment's life.
     */
    private View rootView;

    private AppApiRepository presenter;
    /**
     * When true, rows show the owner's received likes and ignore taps; when false, they show like
     * and unlike controls.
     */
    private boolean isSelf = false;
    private PersonalInfoBean info;
    private TextView
            declarationView,
            professionView,//职业
            hobbyView;
    private RecyclerView labelRecycler;
    /**
     * The same list instance is handed to the adapter, so initData clears and refills it in place
     * rather than replacing it, then notifies.
     */
    private List<LablesBean> labels = new ArrayList<>();
    private CommonAdapter<LablesBean> labelAdapter;


    private void initView() {
        presenter = new AppApiRepository();
        // Paired with getLifecycle().removeObserver(presenter) in onDestroy.
        getLifecycle().addObserver(presenter);


        declarationView = rootView.findViewById(R.id.tv_declaration);
        labelRecycler = rootView.findViewById(R.id.recyclerView_label);
        // Built here because initData calls labelAdapter.notifyDataSetChanged, so the adapter must
        // exist before isPrepared becomes true.
        initLabelList();
        professionView = rootView.findViewById(R.id.tv_profession);
        hobbyView = rootView.findViewById(R.id.tv_personal_hobby);
    }

    private void initLabelList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(0); //只能是水平显示,这个是L默认值,可以不设置
        layoutManager.setFlexWrap(1); //折行
        layoutManager.setAlignItems(4);//定义子控件在交叉轴上对齐方式
        layoutManager.setAutoMeasureEnabled(true);
        labelRecycler.setLayoutManager(layoutManager);
        labelRecycler.setClipToPadding(false);
        labelAdapter = new CommonAdapter<LablesBean>(mContext, R.layout.layout_personal_info_data_label_item, labels) {
            @Override
            public void convert(ViewHolder holder, final LablesBean bean, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagNameByTagId(mContext, bean.getLabelid()));
                holder.setText(R.id.tv_like, String.valueOf(bean.getLikes()));
                TextView likeTV = holder.getView(R.id.tv_like);
                if (isSelf) {
                    holder.setVisible(R.id.iv_other_people_like, false);
                    if (bean.getLikes() > 0) {
                        holder.setVisible(R.id.tv_like, true);
                        likeTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_63c4a5));
                        likeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_like, 0, 0, 0);
                    } else {
                        holder.setVisible(R.id.tv_like, false);
                    }
                } else {
                    if (bean.isIslike()) {
                        holder.setVisible(R.id.iv_other_people_like, false);
                        holder.setVisible(R.id.tv_like, true);
                        likeTV.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0031));
                        likeTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_other_people_likeed, 0, 0, 0);
                    } else {
                        holder.setVisible(R.id.iv_other_people_like, true);
                        holder.setVisible(R.id.tv_like, false);
                    }
                }

                // The like button sends type 1 and the count text sends type 3, so tapping a liked
                // label's count removes the like.
                holder.setOnClickListener(R.id.iv_other_people_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isSelf)
                            likeLabel(bean, 1);
                    }
                });
                holder.setOnClickListener(R.id.tv_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isSelf)
                            likeLabel(bean, 3);
                    }
                });

            }
        };
        labelRecycler.setAdapter(labelAdapter);
    }

    //  给用户点赞(liketype 1)或者删除赞(liketype 3)
    private void likeLabel(final LablesBean bean, final int liketype) {
        if (liketype == 1)
            showLoadingProgressDialog(getString(R.string.picking_please_hold_on));
        else
            showLoadingProgressDialog(getString(R.string.unpicking_please_hold_on));
        presenter.likeTag2(liketype, bean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                dissprogressDialog();
                // On success the row is updated locally without refetching: with likes at 4, type
                // 1 gives islike true and 5, and any other type gives islike false and 3. A false
                // status only closes the dialog and leaves the row unchanged.
                if (response.isStatu()) {
                    if (liketype == 1) {
                        bean.setIslike(true);
                        bean.setLikes(bean.getLikes() + 1);
                    } else {
                        bean.setIslike(false);
                        bean.setLikes(bean.getLikes() - 1);
                    }
                    refreshLabels();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void refreshLabels() {
        if (labelAdapter == null) {
            return;
        }
        try {
            // Rebinds every row from 0 to the item count, so convert reruns with the updated bean
            // values; an out-of-bounds exception is dropped, and others are only printed.
            labelAdapter.notifyItemRangeChanged(0, labelAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 为此页面绑定数据
     */
    public void bindData(boolean isSelf, PersonalInfoBean info) {
        // The values are stored even before the view exists; initData then returns early, and
        // lazyLoad applies them later.
        this.isSelf = isSelf;
        this.info = info;
        initData();
    }

    public void initData() {
        // Does nothing until a profile is bound and onCreateView has found the views and built the
        // adapter.
        if (info == null || !isPrepared) {
            return;
        }
        // A null material leaves the three texts as they were.
        if (info.getMaterial() != null) {
            declarationView.setText(info.getMaterial().getDeclaration());
            professionView.setText(info.getMaterial().getProfession());
            hobbyView.setText(info.getMaterial().getHobby());
        }
        // Cleared even when the new profile has no labels, so such a profile empties the list.
        labels.clear();
        if (info.getLables() != null && !info.getLables().isEmpty()) {
            labels.addAll(info.getLables());
        }
        labelAdapter.notifyDataSetChanged();
    }


    @Override
    public void lazyLoad() {
        // The flag allows this path to call initData only once; bindData can still refresh the
        // page later.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_personal_info_data_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // The cached root may still be attached to an earlier container, and Android throws when
        // adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

}
