/*
 * Bottom-sheet filter dialog with three groups: a single-choice distance list, plus personality
 * and interest tag lists that each pair with an "unlimited" toggle. onCreateView binds the views
 * and builds the three lists. Each row click changes the selection flag on its entity and
 * re-renders that list, while the two toggles live in the shared boolean fields. Tag clicks and
 * toggle clicks keep each group exclusive: choosing a tag turns the toggle off, and turning the
 * toggle on clears every tag. The confirm click reads those flags, turns them into one distance id
 * and two id strings, and hands them to OnFilterConfirmListener before closing.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class ScreeningDialog extends BottomBaseDialog<ScreeningDialog> implements View.OnClickListener {

    public Context context;

    public CommonAdapter      positionAdapter;

    public CommonAdapter      personalityAdapter;

    public CommonAdapter      interestAdapter;

    /**
     * Distance options, filled by setupPositionList with ids 0 and 1; the confirm handler reports
     * the id of the entry whose isSelect is 1.
     */
    public List<CommonTypeEntity> positionTypes = new ArrayList<>();
    /**
     * Tag lists come from SaveJsonUtil when the lists are built; their bSelect flags are the only
     * record of which tags are chosen, so the adapters and onClick read the same objects.
     */
    public List<TagEntity> personalityTags;
    public List<TagEntity> interestTags;

    public OnFilterConfirmListener listener;

    public RecyclerView positionRecyclerView;

    public TextView personalityUnlimited;
    public RecyclerView personalityRecyclerView;
    public TextView interestUnlimited;
    public RecyclerView interestRecyclerView;

    public TextView confirmView;

    /**
     * True while the matching "unlimited" toggle is on; while set, confirm sends "0" for that
     * group instead of tag ids.
     */
    public boolean personalityUnlimitedSelected;
    public boolean interestUnlimitedSelected;


    /**
     * The back key and taps outside the sheet both close the dialog without calling the listener.
     */
    public ScreeningDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Returns this so the setter can be chained before showing.
     */
    public ScreeningDialog setOnConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The views must be looked up before the setup calls, because the setup methods attach
     * adapters to these RecyclerViews and the tag click handlers restyle the "unlimited"
     * TextViews.
     */
    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_screening, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        positionRecyclerView = view.findViewById(R.id.recyclerView_position);
        personalityUnlimited = view.findViewById(R.id.tv_personality_unlimited);
        personalityUnlimited.setOnClickListener(this);
        personalityRecyclerView = view.findViewById(R.id.recyclerView_personality);
        interestUnlimited = view.findViewById(R.id.tv_interest_unlimited);
        interestUnlimited.setOnClickListener(this);
        interestRecyclerView = view.findViewById(R.id.recyclerView_interest);
        confirmView = view.findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);
        setupPositionList();
        setupPersonalityList();
        setupInterestList();
        return view;
    }

    /**
     * Nothing to adjust before showing; all binding happens in onCreateView.
     */
    @Override
    public void setUiBeforShow() {

    }

    /**
     * Builds the single-choice distance list in a wrapping row layout, so the chips flow onto new
     * lines when they do not fit.
     */
    public final void setupPositionList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置项目对齐方式
        flexboxLayoutManager.setAutoMeasureEnabled(true);//设置自动测量

        positionRecyclerView.setLayoutManager(flexboxLayoutManager);
        positionRecyclerView.setClipToPadding(false);
        // Id 0 is the unlimited distance and id 1 is nearby; these ids are what onFilterConfirm
        // receives as positionType.
        positionTypes.add(new CommonTypeEntity(0,mContext.getString(R.string.unlimited)));
        positionTypes.add(new CommonTypeEntity(1,mContext.getString(R.string.nearby)));
        positionAdapter = new CommonAdapter<CommonTypeEntity>(mContext,R.layout.layout_screening_item,positionTypes){

            @Override
            public void convert(ViewHolder holder, final CommonTypeEntity entity, int position) {
                holder.setText(R.id.tv_name,entity.getName());
                // Selected chips get white text on the filled background, and unselected ones get
                // the accent colour on the outlined background; the tag lists and the "unlimited"
                // toggles use the same pair.
                if (entity.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.white));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);

                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTypeClick(entity,v);
                    }
                });

            }

            // Single choice: clears every entry, marks the tapped one, then re-renders all rows so
            // the previous chip loses its highlight. Tapping the chosen chip again leaves it
            // selected.
            public final void onTypeClick(final CommonTypeEntity entity, View v) {
                for (CommonTypeEntity type : positionTypes) {
                    type.setIsSelect(0);
                }
                entity.setIsSelect(1);
                refreshPositionAdapter();
            }
        };
        positionRecyclerView.setAdapter(positionAdapter);
    }

    public final void setupPersonalityList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置项目对齐方式
        flexboxLayoutManager.setAutoMeasureEnabled(true);//设置自动测量

        personalityRecyclerView.setLayoutManager(flexboxLayoutManager);
        personalityRecyclerView.setClipToPadding(false);
        // The personality list is read from stored JSON each time this runs; the same list object
        // is both the adapter's data and what onClick scans.
        personalityTags = SaveJsonUtil.getGirlPersonalityTagList(mContext);
        personalityAdapter = new CommonAdapter<TagEntity>(mContext,R.layout.layout_screening_item,personalityTags){
            @Override
            public void convert(ViewHolder holder, final TagEntity entity, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(entity));
                if (entity.isbSelect()) {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.white));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);

                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClick(entity,v);
                    }
                });
            }

            // Picking any tag switches the "unlimited" toggle off and restores its outlined look,
            // then flips this tag, so tapping a selected tag again deselects it.
            public final void onTagClick(TagEntity entity, View v) {
                personalityUnlimitedSelected = false;
                personalityUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));
                personalityUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                entity.setbSelect(!entity.isbSelect());
                refreshPersonalityAdapter();
            }
        };
        personalityRecyclerView.setAdapter(personalityAdapter);
    }

    public final void setupInterestList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置项目对齐方式
        flexboxLayoutManager.setAutoMeasureEnabled(true);//设置自动测量

        interestRecyclerView.setLayoutManager(flexboxLayoutManager);
        interestRecyclerView.setClipToPadding(false);
        // Interest tags come from the stored hobby list and follow the same rules as the
        // personality tags.
        interestTags = SaveJsonUtil.getHobbyTagList(mContext);
        interestAdapter = new CommonAdapter<TagEntity>(mContext,R.layout.layout_screening_item,interestTags){
            @Override
            public void convert(ViewHolder holder, final TagEntity entity, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(entity));
                if (entity.isbSelect()) {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.white));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name,R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);

                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagClick(entity,v);
                    }
                });

            }

            // Mirrors the personality handler: clears the interest toggle, then flips the tapped
            // tag.
            private void onTagClick(TagEntity entity, View v) {
                interestUnlimitedSelected = false;
                interestUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));
                interestUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                entity.setbSelect(!entity.isbSelect());
                refreshInterestAdapter();
            }
        };
        interestRecyclerView.setAdapter(interestAdapter);

    }

    //刷新距离类型
    public final void refreshPositionAdapter() {
        // Rebinds every row rather than one item, because a single tap can change the state of
        // other rows. An ArrayIndexOutOfBoundsException is swallowed silently and any other
        // exception is only printed, so no exception leaves this method.
        try {
            if (positionAdapter != null)
                positionAdapter.notifyItemRangeChanged(0, positionAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新性格标签
    public final void refreshPersonalityAdapter() {
        // A null adapter means the list has not been built yet, so there is nothing to refresh.
        if (personalityAdapter == null)
            return;

        try {
            personalityAdapter.notifyItemRangeChanged(0, personalityAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新兴趣标签
    public final void refreshInterestAdapter() {
        // Same guard as the personality refresh: skip until the interest adapter exists.
        if (interestAdapter == null)
            return;

        try {
            interestAdapter.notifyItemRangeChanged(0, interestAdapter.getItemCount());
        } catch (ArrayIndexOutOfBoundsException ignored) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm validates the three groups in order and stops at the first empty one, leaving the
     * dialog open with a toast. The close icon dismisses without calling the listener. The two
     * toggles switch their group between unlimited and tag selection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comfirm:
                // -1 marks "no distance chosen"; the option ids are 0 and 1, so the marker cannot
                // clash with a real choice.
                int positionType  = -1;
                for (CommonTypeEntity entity : positionTypes) {
                    if (entity.getIsSelect() == 1) {
                        positionType = entity.getId();
                        break;
                    }
                }
                if (positionType == -1) {
                    WKToast.show(mContext.getString(R.string.please_select_distance));
                    return;
                }
                // The toggle takes precedence over the tag flags: when it is on, the string is
                // just "0" and the loop is skipped.
                String personalityIds = "";
                if (personalityUnlimitedSelected) {
                    personalityIds = "0";
                }
                if (!"0".equals(personalityIds)) {
                    for (TagEntity tagEntity : personalityTags) {
                        if (tagEntity.isbSelect()) {
                            // A comma goes before every id except the first, so selected tags with
                            // ids 3 and 7 give "3,7".
                            if (!TextUtils.isEmpty(personalityIds)) {
                                personalityIds += ",";
                            }
                            personalityIds += tagEntity.getId();
                        }
                    }
                    // Empty here means neither the toggle nor any tag is on.
                    if (TextUtils.isEmpty(personalityIds)) {
                        WKToast.show(mContext.getString(R.string.please_select_personality));
                        return;
                    }
                }
                String interestIds = "";
                if (interestUnlimitedSelected) {
                    interestIds = "0";
                }
                // Same rules as for personality: "0" when unlimited, otherwise the comma-joined
                // selected ids, otherwise a toast and no confirmation.
                if (!"0".equals(interestIds)) {
                    for (TagEntity tagEntity : interestTags) {
                        if (tagEntity.isbSelect()) {
                            if (!TextUtils.isEmpty(interestIds)) {
                                interestIds += ",";
                            }
                            interestIds += tagEntity.getId();
                        }
                    }
                    if (TextUtils.isEmpty(interestIds)) {
                        WKToast.show(mContext.getString(R.string.please_select_interest));
                        return;
                    }
                }
                // Without a listener, confirm still closes the dialog once validation passes.
                if (listener != null) {
                    listener.onFilterConfirm(positionType, personalityIds, interestIds);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_personality_unlimited:
                // Turning the toggle off does not restore earlier tags, so the group is empty and
                // confirm asks for a choice until a tag or the toggle is picked.
                if (personalityUnlimitedSelected) {
                    personalityUnlimitedSelected = false;
                    personalityUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));
                    personalityUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                } else {
                    personalityUnlimitedSelected = true;
                    personalityUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    personalityUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                    // Turning the toggle on clears every tag, so the group shows either unlimited
                    // or tags, not both.
                    for (TagEntity tagEntity : personalityTags) {
                        tagEntity.setbSelect(false);
                    }
                    refreshPersonalityAdapter();
                }
                break;
            case R.id.tv_interest_unlimited:
                // Same toggle behaviour as personality, applied to the interest group.
                if (interestUnlimitedSelected) {
                    interestUnlimitedSelected = false;
                    interestUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));
                    interestUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                } else {
                    interestUnlimitedSelected = true;
                    interestUnlimited.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    interestUnlimited.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                    for (TagEntity tagEntity : interestTags) {
                        tagEntity.setbSelect(false);
                    }
                    refreshInterestAdapter();
                }
                break;
        }
    }

    /**
     * Shows the sheet with background dimming turned off through dimEnabled(false).
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * positionType is the chosen distance id; personalityIds and interestIds are each either "0"
     * or a comma-separated list of selected tag ids.
     */
    public interface OnFilterConfirmListener {
        void onFilterConfirm(int positionType, String personalityIds, String interestIds);
    }
}
