/*
 * Lists months 1 to 12 of one year in a three-column grid. Each cell is enabled only when its
 * month lies in the config's range, and a tap reports the year and month to the listener given to
 * setup.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The twelve months of one year, three to a row; a month in the range can be picked.
 */
public class YearRecyclerView extends RecyclerView {

    public interface OnMonthSelectedListener {
        void onMonthSelected(int year, int month);
    }

    public CalendarConfig delegate;
    public int year;
    public OnMonthSelectedListener listener;

    public YearRecyclerView(@NonNull Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    public void setup(CalendarConfig config, int year, OnMonthSelectedListener listener) {
        this.delegate = config;
        this.year = year;
        this.listener = listener;
        setAdapter(new MonthAdapter());
    }

    public boolean isInRange(int month) {
        // Year and month are packed as year * 100 + month so that one integer comparison orders
        // them. If the minimum is month 4 of the same year, month 3 gives a value one lower and is
        // out. Days are ignored, so a month only partly in range still counts as in.
        int value = year * 100 + month;
        return value >= delegate.getMinYear() * 100 + delegate.getMinYearMonth()
                && value <= delegate.getMaxYear() * 100 + delegate.getMaxYearMonth();
    }

    public class MonthAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, delegate.getCalendarItemHeight()));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final int month = position + 1;
            TextView view = (TextView) holder.itemView;
            view.setText(month + "月");
            boolean enabled = isInRange(month);
            // A disabled view does not run its click listener on taps, so out-of-range months
            // never reach the listener. The listener is set on every bind because holders are
            // reused across positions.
            view.setEnabled(enabled);
            view.setTextColor(enabled ? delegate.curMonthTextColor : Color.LTGRAY);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMonthSelected(year, month);
                }
            });
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }
}
