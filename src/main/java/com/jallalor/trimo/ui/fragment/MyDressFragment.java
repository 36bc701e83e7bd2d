/*
 * Shows the user's owned dress items of one category in a three-column grid, taking the full item
 * list from setData and keeping only the entries whose model code matches dressType. refreshData
 * rebuilds displayList from allDressList, marks items that are currently worn as selected, and
 * switches between the grid and the loading or empty-state view. Taps change the selection and
 * report it to the hosting MyDressActivity. Type 1 allows several picks, collected in
 * selectedList; every other type allows one. setData must run before the view is created, because
 * initView and the first lazyLoad read dressType and allDressList.
 */
package com.jallalor.trimo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.MyDressBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.MyDressActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyDressFragment extends BaseRxLazyFragment {
    private View rootView;
    private NestedScrollView nestedScrollView;
    private WkRelativeLayout wkRelativeLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<MyDressBean> adapter;
    private AppApiRepository lifecycleObserver;
    private SharedManager sharedManager;
    private MyDressActivity activity;
    /**
     * Values 0 to 3 each map to one model code and one empty-state message; any other value falls
     * through to the last branch of each chain.
     */
    private int dressType;
    private List<MyDressBean> allDressList;
    /**
     * Backing list handed to the adapter. It is only cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<MyDressBean> displayList = new ArrayList<>();
    /**
     * Incremented and decremented by type 1 taps and reset to zero by clearAllPutOn.
     */
    private int selectedCount = 0;
    /**
     * Holds the type 1 picks that are passed to the activity. refreshData also adds type 1 items
     * that are already worn.
     */
    private List<MyDressBean> selectedList = new ArrayList<>();

    private void initView() {
        lifecycleObserver = new AppApiRepository();
        // Tied to this fragment's lifecycle. onDestroy removes it again.
        getLifecycle().addObserver(lifecycleObserver);
        sharedManager = SharedManager.getInstance(mContext);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        wkRelativeLayout = rootView.findViewById(R.id.wkRelativeLayout);
        wkRelativeLayout.setAllviewColor(R.color.white);
        wkRelativeLayout.setbCenterAlign(false);
        wkRelativeLayout.setNO_DATA_IMG(R.mipmap.icon_my_dress_empty);
        // The empty-state text follows the same dressType order as the filters in refreshData.
        if (dressType == 0) {
            wkRelativeLayout.setDefault_loadNoData(getString(R.string.there_is_currently_no_profile_picture_box));
        } else if (dressType == 1) {
            wkRelativeLayout.setDefault_loadNoData(getString(R.string.there_is_currently_no_profile_huizhang));
        } else if (dressType == 2) {
            wkRelativeLayout.setDefault_loadNoData(getString(R.string.there_is_currently_no_profile_chat_bubble));
        } else if(dressType == 3){
            wkRelativeLayout.setDefault_loadNoData(getString(R.string.there_is_currently_no_horse_race_lamp));
        } else{
            wkRelativeLayout.setDefault_loadNoData(getString(R.string.there_is_currently_no_home_page_decoration));
        }
        wkRelativeLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // A retry rebuilds the grid from the in-memory allDressList. refreshData itself
                // makes no request.
                refreshData(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // Shows the loading state until the first refreshData call runs from lazyLoad.
        wkRelativeLayout.loadState();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Three columns per row, which is why convert treats positions 0 to 2 as the top row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new CommonAdapter<MyDressBean>(mContext, R.layout.layout_my_dress_item, displayList) {
            @Override
            public void convert(ViewHolder holder, MyDressBean mineBean, int position) {
                // view_top shows only on the first grid row, positions 0, 1 and 2.
                holder.setVisible(R.id.view_top, position < 3);
                FrameLayout fl_content = holder.getView(R.id.fl_content);
                fl_content.setBackgroundResource(mineBean.isSelect() ? R.drawable.shape_c2a38f_1stroke_fffbf9_solid_8radius_bg : R.drawable.shape_f5f5f5_8radius_bg);
                holder.setVisible(R.id.iv_select, mineBean.isSelect());
                fl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-select. Tapping the item that is already selected does nothing.
                        // Otherwise every item is cleared, the tapped one is selected, and the
                        // activity is told about it.
                        if (dressType == 0) {
                            if (!mineBean.isSelect()) {
                                for (MyDressBean myDressBean : displayList) {
                                    myDressBean.setSelect(false);
                                }
                                mineBean.setSelect(true);
                                notifyDataSetChanged();
                                activity.showAvatarFrame(mineBean, dressType);
                            }
                        } else if (dressType == 1) {
                            if (selectedList == null) {
                                selectedList = new ArrayList<>();
                            }
                            if (mineBean.isSelect()) {
                                selectedCount--;
                                mineBean.setSelect(false);
                                // Items are matched by propid. The break right after remove is
                                // required, because continuing a for-each loop over a list that
                                // has just been changed throws ConcurrentModificationException.
                                for (MyDressBean myDressBean : selectedList) {
                                    if (myDressBean.getPropid() == mineBean.getPropid()) {
                                        selectedList.remove(myDressBean);
                                        break;
                                    }
                                }
                            } else {
                                selectedCount++;
                                mineBean.setSelect(true);
                                // This check keeps selectedList from holding two entries with the
                                // same propid when the item being selected is already in it.
                                boolean bHave = false;
                                for (MyDressBean myDressBean : selectedList) {
                                    if (myDressBean.getPropid() == mineBean.getPropid()) {
                                        bHave = true;
                                        break;
                                    }
                                }
                                if (!bHave) {
                                    selectedList.add(mineBean);
                                }
                            }
                            notifyDataSetChanged();
                            // The activity gets the whole current selection after every toggle,
                            // not just the change.
                            activity.updateHuizhangList(selectedList);
                        } else if (dressType == 2) {
                            if (!mineBean.isSelect()) {
                                for (MyDressBean myDressBean : displayList) {
                                    myDressBean.setSelect(false);
                                }
                                mineBean.setSelect(true);
                                notifyDataSetChanged();
                                activity.showChatBubble(mineBean);
                            }
                        } else {
                            // Covers dressType 3 and any other value, and also passes the item's
                            // model code to the activity.
                            if (!mineBean.isSelect()) {
                                for (MyDressBean myDressBean : displayList) {
                                    myDressBean.setSelect(false);
                                }
                                mineBean.setSelect(true);
                                notifyDataSetChanged();
                                activity.showEmoticonDress(mineBean.getModel(), mineBean);
                            }
                        }
                    }
                });
                // Name and icon come from the locally saved configuration for this propid. Type 3
                // and any other value use the general prop lookup.
                EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean;
                if (dressType == 0) {
                    emoticonsConfListBean = SaveJsonUtil.getAvatarFrameBeanById(mContext, mineBean.getPropid());
                } else if (dressType == 1) {
                    emoticonsConfListBean = SaveJsonUtil.getHuizhangBeanById(mContext, mineBean.getPropid());
                } else if (dressType == 2) {
                    emoticonsConfListBean = SaveJsonUtil.getChatBubbleBeanById(mContext, mineBean.getPropid());
                } else {
                    emoticonsConfListBean = SaveJsonUtil.getPropConfById(mContext, mineBean.getPropid());
                }
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(emoticonsConfListBean), holder.getView(R.id.iv_image));
                holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(emoticonsConfListBean));
                // expire_time is in seconds. It is cast to long before being multiplied by 1000 so
                // the millisecond value cannot overflow int; for example, 60 becomes 60000 ms. A
                // value of zero or less hides the label.
                if (mineBean.getExpire_time() > 0) {
                    holder.setVisible(R.id.tv_time, true);
                    holder.setText(R.id.tv_time, getString(R.string.s_expire, DateUtil.getDateTo3String((long) mineBean.getExpire_time() * 1000l)));
                } else {
                    holder.setVisible(R.id.tv_time, false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    public void refreshData(int page, HttpResult.HttpResultLoadState httpResultLoadState) {
        // On a first load, the state view is shown and the grid hidden before filtering begins.
        if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
            CommonHelper.setViewVisibility(recyclerView, View.GONE);
            wkRelativeLayout.loadState();
        }
        // If allDressList is null or empty, displayList stays empty and the branch below shows the
        // no-data state.
        displayList.clear();
        // The dressType to model code mapping is: 0 to 1000, 1 to 2000, 2 to 3000, 3 to 4010, and
        // any other value to 4020.
        if (dressType == 0) {
            if (allDressList != null && allDressList.size() > 0) {
                for (MyDressBean bean : allDressList) {
                    if (bean.getModel() == 1000) {
                        // Items worn on the server side (is_put_on 1) start selected. This code
                        // only ever sets the flag to true, so an item keeps any select flag it
                        // already had.
                        if (bean.getIs_put_on() == 1) {
                            bean.setSelect(true);
                        }
                        bean.setbHave(true);
                        displayList.add(bean);
                    }
                }
            }
        } else if (dressType == 1) {
            if (allDressList != null && allDressList.size() > 0) {
                if (selectedList == null) {
                    selectedList = new ArrayList<>();
                }
                for (MyDressBean bean : allDressList) {
                    if (bean.getModel() == 2000) {
                        // Worn type 1 items also go into selectedList so the next tap starts from
                        // the current selection.
                        if (bean.getIs_put_on() == 1) {
                            bean.setSelect(true);
                            selectedList.add(bean);
                        }
                        bean.setbHave(true);
                        displayList.add(bean);
                    }
                }
            }
        } else if (dressType == 2) {
            if (allDressList != null && allDressList.size() > 0) {
                for (MyDressBean bean : allDressList) {
                    if (bean.getModel() == 3000) {
                        if (bean.getIs_put_on() == 1) {
                            bean.setSelect(true);
                        }
                        bean.setbHave(true);
                        displayList.add(bean);
                    }
                }
            }
        } else  if (dressType == 3) {
            if (allDressList != null && allDressList.size() > 0) {
                for (MyDressBean bean : allDressList) {
                    if (bean.getModel() == 4010) {
                        if (bean.getIs_put_on() == 1) {
                            bean.setSelect(true);
                        }
                        bean.setbHave(true);
                        displayList.add(bean);
                    }
                }
            }
        }else {
            if (allDressList != null && allDressList.size() > 0) {
                for (MyDressBean bean : allDressList) {
                    if (bean.getModel() == 4020) {
                        if (bean.getIs_put_on() == 1) {
                            bean.setSelect(true);
                        }
                        bean.setbHave(true);
                        displayList.add(bean);
                    }
                }
            }
        }
        // Shows the grid if anything matched; otherwise shows the empty view with the per-type
        // message.
        if (displayList.size() > 0) {
            wkRelativeLayout.loadSuccess();
            CommonHelper.setViewVisibility(nestedScrollView, View.GONE);
            CommonHelper.setViewVisibility(recyclerView, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
            CommonHelper.setViewVisibility(recyclerView, View.GONE);
            wkRelativeLayout.loadNoData();
        }
        // The adapter is notified in both cases so an emptied list also clears the grid.
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores references only. Call this before onCreateView, since both initView and the first
     * refreshData read these values.
     */
    public void setData(MyDressActivity activity, int dressType, List<MyDressBean> myDressBeanList) {
        this.activity = activity;
        this.dressType = dressType;
        this.allDressList = myDressBeanList;
    }

    /**
     * 清除所有穿戴
     */
    public void clearAllPutOn() {
        // The adapter is null until onCreateView has run, so calling this earlier does nothing.
        if (displayList != null && adapter != null) {
            for (MyDressBean myDressBean : displayList) {
                // displayList holds the same objects as allDressList, so clearing is_put_on here
                // also keeps a later refreshData from selecting them again.
                myDressBean.setIs_put_on(0);
                myDressBean.setSelect(false);
            }
            selectedList.clear();
            selectedCount = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void lazyLoad() {
        // The flags come from the base class. The data is filled once, and only after the view
        // exists and the fragment is visible.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        refreshData(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_my_dress_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // The cached view is detached from its old parent first, because adding a view that still
        // has a parent throws IllegalStateException.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the addObserver call made in initView.
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }
}
