/*
 * Builds two scrolling rows of text buttons from MakeupHelper: tapping a category rebuilds the
 * item row from getMakeupList, and tapping an item changes the shared makeup object and then
 * notifies the listener. The chosen category index is kept between showCategories calls, so a
 * refresh shows the same items again while that index is still in range. Category 0 is treated as
 * the compose makeup and every other category as a single part keyed by the item's type. An item
 * with no NveMakeup removes whatever that slot holds.
 */
package com.veltatix.libmakeup.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltatix.libmakeup.MakeupHelper;
import com.veltatix.libmakeup.bean.MakeupCategory;
import com.veltatix.libmakeup.bean.MakeupListData;
import com.veltatix.nveffectkit.NveEffectKit;
import com.veltatix.nveffectkit.makeup.NveMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeupTypeEnum;

import java.util.List;

/**
 * 美妆面板: 上排为类别(组合妆容与各部位), 下排为该类别的素材, 第 0 项为"无".
 * 所有选择都加在同一个 NveMakeup 上(第一次选择时交给 NveEffectKit): 组合妆容换掉之前的组合妆容,
 * 单组化妆换掉同部位的化妆. 每次选择后回调 onMakeup(类别序号, 素材序号);
 * (0, 0) 即组合妆容被清除.
 */
public class MakeUpView extends LinearLayout {

    /**
     * first is the category index and second is the item's index in that category's list.
     */
    public interface OnMakeupListener {
        void onMakeup(int first, int second);
    }

    private final MakeupHelper mMakeupHelper;
    private final LinearLayout mCategoryLayout;
    private final LinearLayout mItemLayout;
    /**
     * Created on the first item tap and reused after that, so later selections pile up on the
     * object already handed to NveEffectKit.
     */
    private NveMakeup mMakeup;
    /**
     * Index of the shown category. It starts at 0 and only showCategory changes it.
     */
    private int mCategory;
    private OnMakeupListener mListener;

    public MakeUpView(Context context, MakeupHelper makeupHelper) {
        super(context);
        mMakeupHelper = makeupHelper;
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        mCategoryLayout = new LinearLayout(context);
        mItemLayout = new LinearLayout(context);
        // Each row sits in its own HorizontalScrollView so long rows scroll sideways, with
        // categories above items.
        for (LinearLayout row : new LinearLayout[]{mCategoryLayout, mItemLayout}) {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.addView(row);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Fills both rows at once. With mCategory still 0, the first category's items are shown if
        // any category exists.
        showCategories();
    }

    public void setMakeupListener(OnMakeupListener listener) {
        mListener = listener;
    }

    private TextView newItemView(String text) {
        TextView view = new TextView(getContext());
        // Converts 10 dp to pixels for the current density, and the cast truncates the result; at
        // density 2.0 this gives 20 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** 重新读取类别与素材(如 onResume 之后) */
    public void showCategories() {
        // Clearing first lets this run again after the data changes without duplicating buttons.
        mCategoryLayout.removeAllViews();
        List<MakeupCategory> categories = mMakeupHelper.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            TextView view = newItemView(categories.get(i).getDisplayName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(index);
                }
            });
            mCategoryLayout.addView(view);
        }
        // Skips showing items when the remembered index no longer fits the new category list.
        if (mCategory < categories.size()) {
            showCategory(mCategory);
        }
    }

    private void showCategory(final int category) {
        mCategory = category;
        for (int i = 0; i < mCategoryLayout.getChildCount(); i++) {
            // The selected category is drawn fully opaque and the others at half alpha.
            mCategoryLayout.getChildAt(i).setAlpha(i == category ? 1f : 0.5f);
        }
        mItemLayout.removeAllViews();
        List<MakeupListData> list = mMakeupHelper.getMakeupList(category);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final MakeupListData data = list.get(i);
            TextView view = newItemView(data.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // category and index are the values captured when this row was built, so the
                    // tap reports the row it came from.
                    applyMakeup(category, index, data);
                }
            });
            mItemLayout.addView(view);
        }
    }

    private void applyMakeup(int category, int index, MakeupListData data) {
        // The first tap, whatever item it is, creates, enables and registers the makeup;
        // registration with NveEffectKit happens only once.
        if (mMakeup == null) {
            mMakeup = new NveMakeup();
            mMakeup.setEnable(true);
            NveEffectKit.getInstance().setMakeup(mMakeup);
        }
        NveMakeup itemMakeup = data.getNvMakeup();
        // Category 0 replaces the whole compose makeup, while other categories touch only the part
        // named by data.getType().
        if (category == 0) {
            if (itemMakeup == null) {
                mMakeup.removeComposeMakeUp();
            } else {
                mMakeup.useComposeMakeup(itemMakeup.getComposeMakeup());
            }
        } else {
            NveMakeupTypeEnum type = data.getType();
            if (itemMakeup == null) {
                mMakeup.removeSingleMakeUp(type);
            } else {
                mMakeup.addSingleMakeUp(type, itemMakeup.getSingleMakeUp(type));
            }
        }
        // The listener runs after the makeup has changed, so it sees the new state.
        if (mListener != null) {
            mListener.onMakeup(category, index);
        }
    }
}
