package com.jallalor.trimo.popup;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Filter popup of the fate-couple list. Its rows are the filter states 1 newest, 2 near the end,
 * 3 unread and 4 unprocessed; a tap marks the row, reports its state and label and closes the
 * popup. State 0 (no filter) has no row: the caller clears the mark with clearSelection().
 */
public class FateCouplePopupWindow extends BasePopupWindow {
    public final List<String> labels;
    public final RecyclerView recyclerView;
    /** The marked filter state, 0 when none is. */
    public int selectedState;
    public OnFateCoupleSelectListener listener;

    public FateCouplePopupWindow(Context context) {
        super(context);
        setContentView(R.layout.popup_fate_couple);
        labels = Arrays.asList(context.getString(R.string.newest), context.getString(R.string.fate_couple_near_the_end),
                context.getString(R.string.fate_couple_unread), context.getString(R.string.fate_couple_unprocessed));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommonAdapter<String>(context, R.layout.layout_fate_couple_item, labels) {
            @Override
            public void convert(ViewHolder holder, String label, int position) {
                int state = position + 1;
                holder.setText(R.id.tv_name, label);
                holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext,
                        state == selectedState ? R.color.color_c2a38f : R.color.black));
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedState = state;
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelect(state, label);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    public FateCouplePopupWindow setOnFateCoupleSelectListener(OnFateCoupleSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void clearSelection() {
        selectedState = 0;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public interface OnFateCoupleSelectListener {
        void onSelect(int state, String value);
    }
}
