/*
 * Lets the user pick tags from one category and saves the chosen tag ids. The "type" extra, 0 when
 * absent, picks the title and tag list in loadTags and the server column in submitTypedTags. Types
 * 1–7 go through saveUserAttr, and any other value goes through editOpLabel. Selection lives in
 * each TagEntity's bSelect flag plus the selectedCount counter. Preselection, the click handler
 * and confirm all rely on these two staying in step. Confirm joins the selected ids with commas,
 * in list order.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class TagActivity extends BaseAsyncActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CommonAdapter<TagEntity> adapter;
    /**
     * The same list instance is handed to the adapter, so loadTags refills it in place with clear
     * and addAll; assigning a new list would detach it from the adapter.
     */
    private List<TagEntity> tags = new ArrayList<>();
    private TextView confirmView;
    /**
     * Ids or names separated by "," or the full-width "，"; used only for preselection.
     */
    private String tagIds;
    /**
     * 0 when the extra is missing, as with startWithTagIds, which sends it down the default
     * branches.
     */
    private int type;
    private TextView titleView;
    private WkRelativeLayout loadingLayout;
    /**
     * Counts tags with bSelect set; the click handler checks it against the per-type limit.
     */
    private int selectedCount = 0;
    private AppApiRepository presenter;
    private SharedManager sharedManager;

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);

        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager=SharedManager.getInstance(mContext);
        // A missing extra gives 0, which loadTags and submitTypedTags treat as the default shape
        // category.
        type = getIntent().getIntExtra("type", 0);
        tagIds = getIntent().getStringExtra("tagIds");
    }

    @Override
    public void initView() {

        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);

        findViewById(R.id.iv_go_back).setOnClickListener(this);
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        loadingLayout.setAllviewColor(R.color.transparent);
        // Retry runs the whole load again, including preselection from tagIds.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                //retry
                loadTags();
            }
        });
        titleView=findViewById(R.id.tv_title);
        recyclerView=findViewById(R.id.recyclerView);
        initRecyclerView();
        confirmView=findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);
        // loadTags must run after initRecyclerView, because it calls adapter.notifyDataSetChanged.
        loadTags();
    }

    private void loadTags() {
        // The tag lists are read synchronously from SaveJsonUtil, so the layout is switched to
        // content before they are filled.
        loadingLayout.loadSuccess();
        tags.clear();
        switch (type){
            case 1:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.my_interest)));
                tags.addAll(SaveJsonUtil.getHobbyTagList(mContext));
                break;
            case 2:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.other_shape)));
                // Passes the opposite of the stored sex value. For example, a user sex of 1 loads
                // the list for 2, and any other value, including 0, loads the list for 1. Type 4
                // below does the same.
                tags.addAll(SaveJsonUtil.getShapeTagListBySex(mContext,sharedManager.getUserSex()==1?2:1));
                break;
            case 3:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.my_personality)));
                tags.addAll(SaveJsonUtil.getPersonalityTagList(mContext));
                break;
            case 4:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.other_personality)));
                tags.addAll(SaveJsonUtil.getPersonalityTagListBySex(mContext,sharedManager.getUserSex()==1?2:1));
                break;
            case 5:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.my_topic)));
                tags.addAll(SaveJsonUtil.getTopicTagList(mContext));
                break;
            case 6:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.hangout_place)));
                tags.addAll(SaveJsonUtil.getFrequentPlaceTagList(mContext));
                break;
            case 7:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.social_purpose)));
                tags.addAll(SaveJsonUtil.getSocialPurposeTagList(mContext));
                break;
            default:
                titleView.setText(getString(R.string.please_select_s,getString(R.string.my_shape)));
                tags.addAll(SaveJsonUtil.getShapeTagList(mContext));
        }
        // A tag is preselected when its id, or its trimmed name, equals one of the trimmed
        // entries of tagIds, split on "," (ids) or "，" (names shown by EditDataActivity).
        if (!TextUtils.isEmpty(tagIds)){
            for (TagEntity tag:tags){
                if (containsEntry(tagIds, String.valueOf(tag.getId()))
                        ||(!TextUtils.isEmpty(SaveJsonUtil.getTagName(tag))&&containsEntry(tagIds, SaveJsonUtil.getTagName(tag).trim()))){
                    // The counter rises with each preselected flag, so preselected tags count
                    // toward the click limit.
                    selectedCount++;
                    tag.setbSelect(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares whole trimmed entries after splitting on either comma form. For example, "3, 5，7"
     * gives "3", " 5" and "7", so "5" matches after trimming, but "1" does not match "12". Callers
     * pass a non-empty list.
     */
    private static boolean containsEntry(String list, String value) {
        for (String entry : list.split("[,，]")) {
            if (entry.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private void initRecyclerView() {
        // Rows that wrap let the variable-width tag chips flow onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        adapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_tag_item, tags) {
            @Override
            public void convert(ViewHolder holder, TagEntity tag, final int position) {
                // Colours and background follow bSelect, so any change to a flag needs a rebind to
                // show.
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(tag));
                if (tag.isbSelect()) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_808275));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_100radius_bg);
                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting is always allowed. Selecting is allowed only while the
                        // counter is below the limit.
                        if (tag.isbSelect()){
                            selectedCount--;
                            tag.setbSelect(false);
                        } else {
                            // Type 3 allows 8 tags and every other type allows 4. For example,
                            // with type 3 and 8 already selected, tapping a ninth tag shows the
                            // toast with "8" and changes nothing.
                            int maxLabel= type!=3?4:8;
                            if (selectedCount<maxLabel){
                                selectedCount++;
                                tag.setbSelect(true);
                            }else{
                                showToast(getString(R.string.a_maximum_of_three_labels_can_be_selected,String.valueOf(maxLabel)));
                            }
                        }
                        // Rebinds every row so the colours match the updated flags.
                        refreshTagViews();
                    }
                });

            }

        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_tag;
    }

    private void refreshTagViews() {
        if (adapter == null) {
            return;
        }
        try {
            int startPosition = 0;
            // notifyItemRangeChanged takes a start and an item count, so this covers every item
            // from 0.
            int endPosition = adapter.getItemCount();
            adapter.notifyItemRangeChanged(startPosition, endPosition);
        } catch (ArrayIndexOutOfBoundsException exception) {
            //忽略
        } catch (Exception ex) {
            // An ArrayIndexOutOfBoundsException is dropped silently; any other exception only has
            // its stack trace printed.
            ex.printStackTrace();
        }
    }


    public static void start(Context context,int type,String tagIds){
         Intent intent=new Intent(context,TagActivity.class);
         intent.putExtra("type",type);
         intent.putExtra("tagIds",tagIds);
        context.startActivity(intent);
    }

    /**
     * Sends no "type" extra, so the screen opens in the default shape category and saves through
     * editOpLabel.
     */
    public static void startWithTagIds(Context context,String tagIds){
        Intent intent=new Intent(context,TagActivity.class);
        intent.putExtra("tagIds",tagIds);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_comfirm) {
            // The check uses the counter rather than rescanning the flags.
            if (selectedCount<=0){
                showToast(getString(R.string.please_select_tag));
                return;
            }
            // A comma goes before every id except the first. For example, selected ids 3 and 7
            // give "3,7".
            StringBuilder sb=new StringBuilder();
            for (TagEntity entity:tags){
                if (entity.isbSelect()){
                    if (!TextUtils.isEmpty(sb.toString())){
                        sb.append(",");
                    }
                    sb.append(entity.getId());
                }
            }
            submitTypedTags(sb.toString());
        }
    }

    private void submitTypedTags(String sb) {
        String column="";
        // The cases mirror the type cases in loadTags, so each category saves to its own column.
        switch (type){
            case 1:
                column = "hobby";
                break;
            case 2:
                column = "othershape";
                break;
            case 3:
                column = "personality";
                break;
            case 4:
                column = "otherpersonality";
                break;
            case 5:
                column = "topic";
                break;
            case 6:
                column = "place";
                break;
            case 7:
                column = "socialpurpose";
                break;
            default:
                // Returns before the dialog below, since submitTags shows its own.
                submitTags(sb);
                return;
        }
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        presenter.saveUserAttr(column, sb, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> data) {
                dissprogressDialog();
                // On a nonzero code the dialog is dismissed and the screen stays open without a
                // message. Unlike RollerSelectActivity, no EDIT_ATTR event is posted on success.
                if (data.getCode() == 0) {
                    showToast(getString(R.string.edit_success));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void submitTags(String sb) {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        // Used only for the default category; the result carries no body, so only the code is
        // checked.
        presenter.editOpLabel(sb, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                dissprogressDialog();
                if (data.getCode() == 0) {
                    showToast(getString(R.string.edit_success));
                    onBackPressed();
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
    public void onDestroy() {
        // Pairs with addObserver in initData.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
