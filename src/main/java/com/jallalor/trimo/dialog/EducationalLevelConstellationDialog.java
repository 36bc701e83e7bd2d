/*
 * A bottom-sheet picker that shows one string-array resource in a non-cyclic wheel and reports the
 * chosen entry with its 1-based position. mode picks the array and the title. initWheel runs
 * inside onCreateView and reads mode and selected, so setMode and setSelected must be called
 * before the view is created. After that, the wheel's selection callback keeps selected and level
 * in step, and confirm passes both to the listener.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.Arrays;
import java.util.List;

import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

public class EducationalLevelConstellationDialog extends BottomBaseDialog<EducationalLevelConstellationDialog> implements View.OnClickListener {

    public TextView cancelView;
    public TextView titleView;
    public TextView confirmView;

    public WheelView wheelView;


    /**
     * Before the view exists this is the entry to preselect; afterwards it follows the wheel.
     */
    public String selected;

    // 1-based position of the selected item
    public int level = 1;
    /**
     * Filled by initWheel from the resource array for the current mode.
     */
    public List<String> items;

    // 0: educational level, 1: constellation, 2: report type
    public int mode = 0;

    public OnSelectListener listener;

    public Context context;

    public EducationalLevelConstellationDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }


    public final void initWheel() {
        if (mode == 0) {
            items = Arrays.asList(context.getResources().getStringArray(R.array.educational_level_tag));
        } else if (mode == 1) {
            items = Arrays.asList(context.getResources().getStringArray(R.array.constellation_tag));
        } else if (mode == 2) {
            items = Arrays.asList(context.getResources().getStringArray(R.array.report_type_tag));
        }
        // The wheel starts at index 0 when selected matches no item or is null. A match at index 2
        // gives selectPosition 2 and level 3.
        int selectPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                selectPosition = i;
                level = i + 1;
                break;
            }
        }
        wheelView.setCyclic(false);
        wheelView.setIsOptions(true);
        wheelView.setVisibleItems(5);
        wheelView.setAdapter(new ArrayWheelAdapter<>(items));
        // Every scroll rewrites both selected and level, so confirm always reports the wheel's
        // last settled item.
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected = items.get(index);
                level = index + 1;

            }
        });
        wheelView.setCurrentItem(selectPosition);
    }

    public EducationalLevelConstellationDialog setSelected(String selected) {
        this.selected = selected;
        return this;
    }

    public EducationalLevelConstellationDialog setListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }


    public EducationalLevelConstellationDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_comfirm:

                if (listener != null) {
                    // If nothing was preselected and the wheel never fired its callback, the first
                    // item is reported with level 1. Nothing happens without a listener, and
                    // confirm never dismisses the dialog.
                    if (TextUtils.isEmpty(selected)) {
                        selected = items.get(0);
                        level = 1;
                    }
                    listener.onSelected(selected, level);
                }

                break;
        }

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_educational_level_constellation, null);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        confirmView = (TextView) inflate.findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);
        wheelView = (WheelView) inflate.findViewById(R.id.options);
        initWheel();
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // The report-type mode also uses a smaller grey title.
        if (mode == 0) {
            titleView.setText(context.getString(R.string.educational_level));
        } else if (mode == 1) {
            titleView.setText(R.string.constellation);
        } else if (mode == 2) {
            titleView.setText(R.string.report_type);
            titleView.setTextSize(14);
            titleView.setTextColor(mContext.getColor(R.color.color_95908a));
        }

    }

    /**
     * Shows the sheet without dimming the window behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnSelectListener {
        void onSelected(String selected, int level);
    }
}
