/*
 * Lets the user choose up to four labels and save them. Two repository requests fill
 * selectedLabels (the user's current labels) and canSelectLabels (all choices), and each is shown
 * in its own TagFlowLayout. Tapping a choice appends it to selectedLabels and tapping a delete
 * icon removes one. Both edit the shared list in place and then redraw the selected layout, whose
 * adapter wraps that same list. On save, the chosen ids are joined into one comma-separated string
 * and posted; the screen closes once the server reports success.
 */
package com.jallalor.trimo.ui.dobaworld;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DobaLabelBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class DobaLabelActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Created and registered as a lifecycle observer in initData and unregistered in onDestroy;
     * every request method checks it for null first.
     */
    public AppApiRepository presenter;

    public SharedManager sharedManager;

    public TagFlowLayout selectedLayout;
    public TagFlowLayout canSelectLayout;

    public TagAdapter<DobaLabelBean> selectedTagAdapter;
    public CommonAdapter<DobaLabelBean> selectedAdapter;

    /**
     * Backs the selected-label adapter and is edited in place by the fetch, the choice taps and
     * the delete taps, so all of them see one list.
     */
    public List<DobaLabelBean> selectedLabels = new ArrayList<>();
    public List<DobaLabelBean> canSelectLabels = new ArrayList<>();

    /**
     * Starts the screen with no extras, so all its data comes from the requests in loadLabels.
     */
    public static void newInstance(Context context) {
        Intent mIntent = new Intent(context, DobaLabelActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_doba_label;
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text and, where the device supports dark navigation icons, a white
        // navigation bar with dark icons so the icons stay readable.
        mImmersionBar = ImmersionBar.with(this);//初始化
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The placeholder view takes the system status-bar height so the content starts below the
        // immersive status bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        setTitleText(getString(R.string.txt_sign));

        selectedLayout = findViewById(R.id.tf_selected_label);
        canSelectLayout = findViewById(R.id.tf_can_select_label);
        // Builds the selected adapter over the still-empty list at once, so taps on choices have
        // an adapter to notify before any request returns.
        setSelectedLabelAdapter(selectedLayout);

        findViewById(R.id.tv_save).setOnClickListener(this);

        loadLabels();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.tv_save){
            saveLabels();
        }
    }

    /**
     * Sends two independent requests whose replies can arrive in either order; nothing is sent if
     * presenter has not been created yet.
     */
    public final void loadLabels() {
        //标签列表
        if (presenter != null) {
            presenter.getRiskLabel(new AppApiRepository.ResultCallback<BaseBean<List<DobaLabelBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<DobaLabelBean>> listBaseBean) {
                    // An empty or unsuccessful reply leaves the labels already on screen
                    // untouched, while the choices request below accepts an empty list.
                    if (listBaseBean.isStatu() && listBaseBean.getData() != null && !listBaseBean.getData().isEmpty()) {

                        // The list is refilled in place rather than replaced, so the click
                        // handlers that read selectedLabels keep working on the same object; the
                        // adapter is then rebuilt over it.
                        selectedLabels.clear();
                        selectedLabels.addAll(listBaseBean.getData());

                        if(selectedLabels != null){
                            setSelectedLabelAdapter(selectedLayout);
                        }

                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getMessage());
                }
            });


            // Fills the list of choices; each reply rebuilds the choice layout from scratch.
            presenter.getRiskLabels(new AppApiRepository.ResultCallback<BaseBean<List<DobaLabelBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<DobaLabelBean>> listBaseBean) {
                    if (listBaseBean.isStatu() && listBaseBean.getData() != null) {
                        canSelectLabels.clear();
                        canSelectLabels.addAll(listBaseBean.getData());

                        if(canSelectLabels != null){
                            setCanSelectLabelAdapter(canSelectLayout);
                        }
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getMessage());
                }
            });
        }
    }

    public final void setupSelectedRecycler(RecyclerView selectedRecycler) {
        selectedRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        selectedAdapter = new CommonAdapter<DobaLabelBean>(mContext, R.layout.item_tag_layout, selectedLabels) {
            @Override
            public void convert(ViewHolder holder, DobaLabelBean labelBean, int position) {
                RoundTextView tagView = holder.getView(R.id.rtv_item_tag);
                holder.setVisible(R.id.iv_del, true);

                // The label defaults to getName() and is replaced only by a non-empty entry for
                // the current language code. For example, names {"en":"Calm"} gives "Calm" when
                // the code is "en", and getName() when it is "fr".
                String label = labelBean.getName();
                String lang = AppUtil.LanguageCode(mContext);

                if (!TextUtils.isEmpty(lang)){
                    if(labelBean.getNames() != null && labelBean.getNames().containsKey(lang)){
                        if(!TextUtils.isEmpty(labelBean.getNames().get(lang))){
                            label = labelBean.getNames().get(lang);
                        }
                    }
                }

                tagView.setText(label);
                if(labelBean.getColor_set() != null){
                    // Color.parseColor throws IllegalArgumentException if a color string cannot be
                    // parsed.
                    tagView.setTextColor(Color.parseColor(labelBean.getColor_set().getLabel_color()));
                    tagView.getDelegate().setStrokeColor(Color.parseColor(labelBean.getColor_set().getSelect_color()));
                    tagView.getDelegate().setBackgroundColor(Color.parseColor(labelBean.getColor_set().getSelect_color()));
                }

                holder.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedLabels.isEmpty()) return;
                        selectedLabels.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        };

        selectedRecycler.setAdapter(selectedAdapter);
    }

    /**
     * Chosen labels are drawn filled with their select color and show a delete icon; unselected
     * choices are drawn on white with a frame-colored border.
     */
    public final void setSelectedLabelAdapter(TagFlowLayout layout) {

        selectedTagAdapter = new TagAdapter<DobaLabelBean>(selectedLabels) {
            @Override
            public View getView(FlowLayout parent, int position, DobaLabelBean labelBean) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                RoundTextView tagView = view.findViewById(R.id.rtv_item_tag);
                ImageView delView = view.findViewById(R.id.iv_del);
                delView.setVisibility(View.VISIBLE);

                // Uses the same language lookup as the other adapters: a non-empty localized name
                // wins, otherwise getName().
                String label = labelBean.getName();
                String lang = AppUtil.LanguageCode(mContext);

                if (!TextUtils.isEmpty(lang)) {
                    if(labelBean.getNames() != null && labelBean.getNames().containsKey(lang)){
                        if(!TextUtils.isEmpty(labelBean.getNames().get(lang))){
                            label = labelBean.getNames().get(lang);
                        }
                    }
                }

                tagView.setText(label);
                if(labelBean.getColor_set() != null){
                    tagView.setTextColor(Color.parseColor(labelBean.getColor_set().getLabel_color()));
                    tagView.getDelegate().setStrokeColor(Color.parseColor(labelBean.getColor_set().getSelect_color()));
                    tagView.getDelegate().setBackgroundColor(Color.parseColor(labelBean.getColor_set().getSelect_color()));
                }

                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard skips removal when the list is already empty.
                        // notifyDataChanged then redraws every tag, so the remaining tags are
                        // bound again to their new positions.
                        if (selectedLabels.isEmpty()) return;
                        selectedLabels.remove(position);
                        notifyDataChanged();
                    }
                });

                return view;
            }
        };

        layout.setAdapter(selectedTagAdapter);
    }

    public final void setCanSelectLabelAdapter(TagFlowLayout layout) {
        TagAdapter adapter = new TagAdapter<DobaLabelBean>(canSelectLabels) {
            @Override
            public View getView(FlowLayout parent, int position, DobaLabelBean labelBean) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                RoundTextView tagView = view.findViewById(R.id.rtv_item_tag);
                ImageView delView = view.findViewById(R.id.iv_del);
                // Choices have no delete icon; they are added by tapping the tag itself.
                delView.setVisibility(View.GONE);

                String label = labelBean.getName();
                String lang = AppUtil.LanguageCode(mContext);

                if (!TextUtils.isEmpty(lang)){
                    if(labelBean.getNames() != null && labelBean.getNames().containsKey(lang)){
                        if(!TextUtils.isEmpty(labelBean.getNames().get(lang))){
                            label = labelBean.getNames().get(lang);
                        }
                    }
                }
                tagView.setText(label);

                if(labelBean.getColor_set() != null){
                    tagView.setTextColor(Color.parseColor(labelBean.getColor_set().getLabel_color()));
                    tagView.getDelegate().setStrokeColor(1);
                    tagView.getDelegate().setStrokeColor(Color.parseColor(labelBean.getColor_set().getFrame_color()));
                    tagView.getDelegate().setBackgroundColor(mContext.getColor(R.color.white));
                }

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // at most 4 labels, no duplicates
                        if (selectedLabels.size() < 4) {
                            for (int i = 0; i < selectedLabels.size(); i++) {
                                if (labelBean.getId() == selectedLabels.get(i).getId()) return;
                            }

                            selectedLabels.add(labelBean);

                            // This adapter is created in initView, so taps are redrawn even
                            // before the selection request returns.
                            if(selectedTagAdapter != null){
                                selectedTagAdapter.notifyDataChanged();
                            }
                        }

                    }
                });

                return view;
            }
        };

        layout.setAdapter(adapter);
    }

    /**
     * Builds ids by putting a comma only between entries, so ids 3, 7 and 9 give "3,7,9". An empty
     * selection sends an empty string.
     */
    public final void saveLabels() {

        String ids = "";

        if (selectedLabels != null) {
            for (DobaLabelBean labelBean : selectedLabels) {
                if (TextUtils.isEmpty(ids)){
                    ids = ids + labelBean.getId();
                }else {
                    ids = ids + "," + labelBean.getId();
                }
            }
        }

        if (presenter != null) {
            presenter.reportOpRiskLabel(ids, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> voidBaseBean) {
                    // The screen closes only when the reply status is true. A false status leaves
                    // it open without a message, and a request error shows its message in a toast.
                    if (voidBaseBean.isStatu()) {
                        WKToast.show(voidBaseBean.getMsg());
                        finish();
                    }
                }

                @Override
                public void onError(ApiException apiException) {
                    WKToast.show(apiException.getMessage());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy() so the repository is detached while the
        // lifecycle is still running.
        if(presenter != null){
            getLifecycle().removeObserver(presenter);
        }

        super.onDestroy();
    }
}
