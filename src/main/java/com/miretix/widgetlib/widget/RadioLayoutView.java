/*
 * Makes the direct children of a LinearLayout act as a single-choice group. On attach, each child
 * gets its index stored as a string tag under posTagKey and this layout as its click listener. A
 * click moves the selected state and backgrounds from the previous child to the clicked one. It
 * then reports the new and previous indices to ItemSelectListener and records the clicked child in
 * currView. setSelection selects a child by simulating a click on it.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miretix.vwidgetlib.R;

public class RadioLayoutView extends LinearLayout implements View.OnClickListener {

    /**
     * Tag key under which tagChildren stores each child's index as a String, which is read back
     * with Integer.parseInt.
     */
    public final int posTagKey = R.id.radio_layout_view_pos;

    public final Drawable defBackground;

    public final Drawable selBackground;

    public ItemSelectListener itemClickListener;

    public boolean allowRepeatClick;

    public View currView;

    public RadioLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioLayoutView);
        defBackground = typedArray.getDrawable(R.styleable.RadioLayoutView_rlyv_def_bg);
        selBackground = typedArray.getDrawable(R.styleable.RadioLayoutView_rlyv_sel_bg);
        typedArray.recycle();
    }

    /**
     * Children added after this runs get no tag or listener until it runs again.
     */
    public final void tagChildren() {
        for (int i = 0; i < getChildCount(); i ++) {
            View child = getChildAt(i);
            child.setTag(posTagKey, String.valueOf(i));
            child.setOnClickListener(this);
        }
    }

    /**
     * 点击view listener
     * @param v an view
     */
    @Override
    public void onClick(View v) {
        // Clicking the current child again is ignored unless allowRepeatClick is set.
        if (currView == v && !allowRepeatClick) return;

        if (selBackground != null) {
            // Each view gets its own drawable built from the constant state, because one Drawable
            // instance shown by two views shares its state and bounds; the shared instance is used
            // only when there is no constant state.
            Drawable.ConstantState selState = selBackground.getConstantState();
            v.setBackground(selState != null ? selState.newDrawable(getResources()) : selBackground);
        }
        if (defBackground != null && currView != null) {
            Drawable.ConstantState defState = defBackground.getConstantState();
            currView.setBackground(defState != null ? defState.newDrawable(getResources()) : defBackground);
        }
        if (currView != null) currView.setSelected(false);
        if (v != null) v.setSelected(true);

        if (itemClickListener != null) {
            // -1 marks the absence of a previous selection, as on the first click.
            int lastPos = -1;
            if (currView != null) {
                lastPos = Integer.parseInt((String) currView.getTag(posTagKey));
            }
            int currPos = -1;
            if (v != null) {
                currPos = Integer.parseInt((String) v.getTag(posTagKey));
            }
            itemClickListener.onItemSelected(v, currPos, lastPos);
        }
        // Updated last, so the listener above still receives the previous child as lastPos.
        currView = v;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        tagChildren();
    }

    public void setAllowRepeatClick(boolean allow) {
        this.allowRepeatClick = allow;
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        this.itemClickListener = listener;
    }

    public View getCurrView() {
        return currView;
    }

    public int getSelPosition() {
        // -1 means nothing is selected yet: currView stays null until the first click.
        return currView == null ? -1 : Integer.parseInt((String) currView.getTag(posTagKey));
    }

    /**
     * 设置默认选中
     * @param position 选中位置 0-n
     */
    public void setSelection(int position) {
        if (position < getChildCount()) {
            // Posting defers the click until the child is attached and onAttachedToWindow has
            // tagged the children; without a tag, the position parse in onClick would fail.
            getChildAt(position).post(() -> performClickAt(position));
        }
    }

    public final void performClickAt(int position) {
        View view = getChildAt(position);
        view.performClick();
    }


    /**
     * 点击 listener
     */
    public interface ItemSelectListener {

        /**
         * item 被选中
         * @param selView 当前选择的视图
         * @param selPos 当前选择位置
         * @param lastPos 最后一次选择位置
         */
        void onItemSelected(View selView, int selPos, int lastPos);
    }
}
