/*
 * Lists each month from the config's minimum to maximum year-month as one item of a vertical
 * RecyclerView, keeping each item's month view in step with the selection held in the shared
 * CalendarConfig. setup stores the config, derives monthCount and installs a fresh MonthAdapter,
 * so it has to run before any call that reads calendarConfig. Binding, selectDate and
 * scrollToCurrentDate convert between positions and year-months with the same month arithmetic.
 * The scroll helpers align a month's top with the list top, and updateSelectedCalendar pushes the
 * selection only into currently attached items.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class VerticalMonthRecyclerView extends RecyclerView {
    public CalendarConfig calendarConfig;

    /**
     * Handed to each month view at bind time; this class never assigns it.
     */
    public CalendarLayout calendarLayout;

    /**
     * Item count, recomputed by setup from the config range.
     */
    public int monthCount;

    /**
     * Layout inflated for each item; it must contain a month_container group, and a
     * current_month_view text view for the title is optional.
     */
    public int monthLayoutId = R.layout.cv_layout_vertical_month_view;

    public VerticalMonthRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VerticalMonthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalMonthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull final MonthViewHolder holder, int position) {
            // Position 0 is the config's minimum month and positions advance month by month, e.g.
            // minimum month 11 and position 3 give offset 13, so year minYear + 1 and month 1 + 13
            // % 12 = 2.
            int year = calendarConfig.getMinYear() + (calendarConfig.getMinYearMonth() + position - 1) /  12 ;
            int month = 1 + (calendarConfig.getMinYearMonth() + position - 1) % 12;

            // Each holder builds its month view once, by reflection on the configured class, and
            // reuses it when recycled; if construction throws, a DefaultMonthView is used instead.
            if (holder.monthView == null) {
                try {

                    Constructor constructor = calendarConfig.getMonthViewClass().getConstructor(Context.class);
                    holder.monthView = (BaseMonthView) constructor.newInstance(getContext());
                    ((ViewGroup) holder.itemView.findViewById(R.id.month_container)).addView(holder.monthView);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.monthView = new DefaultMonthView(getContext());
                    ((ViewGroup) holder.itemView.findViewById(R.id.month_container)).addView(holder.monthView);
                }
                // The create listener fires only on this first construction, not on later rebinds.
                CalendarView.MonthViewCreateListener listener = calendarConfig.viewCreateListener;
                if (null != listener) {
                    listener.onViewCreated(calendarConfig.getMonthViewClass(), holder.monthView);
                }
            }
            // Every bind reapplies layout, config, position tag, month and selection, since a
            // recycled view may have shown another month.
            holder.monthView.calendarLayout = calendarLayout;
            holder.monthView.setup(calendarConfig);
            holder.monthView.setTag(position);
            holder.monthView.setupMonth(year, month);
            holder.monthView.setSelectedCalendar(calendarConfig.selectedCalendar);
            // 设置月份标题
            TextView textView = holder.itemView.findViewById(R.id.current_month_view);
            if (null != textView){
                // Uses the 年/月 format that the scroll listener in VerticalCalendarView parses
                // back.
                textView.setText(year+"年"+month+"月");
            }

            CalendarView.OnVerticalItemInitializeListener listener = calendarConfig.verticalItemInitializeListener;
            if (null != listener) {
                listener.onVerticalItemInitialize(holder, position, year, month);
            }


        }

        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(monthLayoutId, parent, false);
            MonthViewHolder holder = new MonthViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return monthCount;
        }
    }

    public static class MonthViewHolder extends ViewHolder {
        public BaseMonthView monthView;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Collects holders of attached children in child order; items scrolled out of the list are not
     * included.
     */
    public List<MonthViewHolder> getMonthViewHolders() {
        List<MonthViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ViewHolder viewHolder = getChildViewHolder(view);
            if (viewHolder instanceof MonthViewHolder) {
                holders.add(((MonthViewHolder) viewHolder));
            }
        }
        return holders;
    }

    // 按子视图索引获取月视图viewHolder，索引0即第一个可见的月视图
    public MonthViewHolder getViewHolderAt(int position) {
        if (position >= 0 && position < getChildCount()) {
            View view = getChildAt(position);
            ViewHolder viewHolder = getChildViewHolder(view);
            if (viewHolder instanceof MonthViewHolder) {
                return ((MonthViewHolder) viewHolder);
            }
        }
        return null;
    }

    public void init(@NonNull Context context) {
        // Vertical and not reversed, which the scroll helpers and VerticalCalendarView's scroll
        // listener depend on.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (isInEditMode()) {
            // In edit mode only, a default config is supplied so the layout preview can bind
            // items.
            setup(new CalendarConfig(context, null));
        }
    }

    public void selectDate(int year, int month, int day, boolean smoothScroll, boolean callback) {
        CalendarDate calendar = new CalendarDate();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // isCurrentDay is set by comparing against the config's current day.
        calendar.setCurrentDay(calendar.equals(calendarConfig.getCurrentDay()));
        CalendarUtil.initCalendarData(calendar);
        calendarConfig.indexCalendar = calendar;
        calendarConfig.selectedCalendar = calendar;
        calendarConfig.updateSelectCalendarScheme();
        // Same month arithmetic as binding, inverted: with minimum month 11, month 2 of minYear +
        // 1 gives 12 + 2 - 11 = 3.
        int position = (calendar.getYear() - calendarConfig.getMinYear()) * 12 + calendar.getMonth() - calendarConfig.getMinYearMonth();
        scrollToMonth(position, smoothScroll);
    }

    public void scrollToCurrentDate(boolean smoothScroll) {
        int monthPosition = (calendarConfig.getCurrentDay().getYear() - calendarConfig.getMinYear()) * 12 + calendarConfig.getCurrentDay().getMonth() - calendarConfig.getMinYearMonth();
        scrollToMonth(monthPosition, smoothScroll);
    }
    public void scrollToNextMonth(boolean smoothScroll) {
        // 获取第一个子视图对应的月视图viewHolder
        MonthViewHolder viewHolder = getViewHolderAt(0);
        // The topmost attached child, even if only partly shown, is the base; nothing moves past
        // the last item or when no child is attached.
        if (viewHolder != null && viewHolder.getBindingAdapterPosition() + 1 < monthCount) {
            int positionNext = viewHolder.getBindingAdapterPosition() + 1;
            scrollToMonth(positionNext, smoothScroll);
        }
    }
    public void scrollToPreviousMonth(boolean smoothScroll) {
        LayoutManager manager = getLayoutManager();
        if (manager == null) {
            return;
        }
        // 获取第一个子视图对应的月视图viewHolder
        MonthViewHolder viewHolder = getViewHolderAt(0);
        if (viewHolder != null) {
            // getDecoratedTop is negative while the month is partly scrolled off the top.
            int offsetTop = manager.getDecoratedTop(viewHolder.itemView);
            int position = viewHolder.getBindingAdapterPosition();
            int positionPrevious;
            // offsetTop等于0时该月已贴在顶部，需滚到上一个月
            // 否则该月只露出一部分，滚到该月本身
            if (offsetTop == 0) {
                positionPrevious = position - 1;
            } else {
                positionPrevious = position;
            }
            // When the first month is already aligned at the top, nothing moves.
            if (positionPrevious >= 0) {
                scrollToMonth(positionPrevious, smoothScroll);
            }
        }
    }

    public void scrollToMonth(final int position, boolean smoothScroll) {
        LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
            return;
        }
        if (smoothScroll) {
            // A laid-out target is scrolled by exactly the distance from its top to the list's top
            // padding, so it lands aligned.
            ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
            if (viewHolder == null) {
                smoothScrollToPosition(position);
                // 目标项尚未布局时，稍后再按是否已出现决定是否继续平滑滚动
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder viewHolderFinal = findViewHolderForAdapterPosition(position);
                        // If the target is still not laid out, the smooth scroll is retried with
                        // another 240 ms check; once it is, the call jumps with an offset of 0 so
                        // the month ends aligned.
                        scrollToMonth(position, viewHolderFinal == null);
                    }
                }, 240);
            } else {
                int targetScrollY = layoutManager.getDecoratedTop(viewHolder.itemView) - getPaddingTop();
                smoothScrollBy(0, targetScrollY);
            }

        } else {
            if(layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
                // Offset 0 puts the month's top at the list's top edge, whereas scrollToPosition
                // only makes it visible.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        // Runs right after the scroll is requested, so it reaches only the items attached at that
        // moment.
        updateSelectedCalendar();

    }
    public void refreshAdapter() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            // Rebinding every item reruns onBindViewHolder, which reapplies config and selection
            // without recreating month views.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    public void resetPosition() {
        // A new adapter drops the existing holders, so their month views are rebuilt.
        setup(calendarConfig);

        scrollToMonth(calendarConfig.currentMonthViewItem, false);
    }

    public void refreshIfVisible() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (calendarConfig != null) {
            LayoutManager manager = getLayoutManager();
            // setup replaces the adapter, which would reset scrolling; the layout manager's saved
            // state puts the position back afterwards.
            Parcelable state = manager != null ? manager.onSaveInstanceState() : null;
            setup(calendarConfig);
            if (state != null) {
                manager.onRestoreInstanceState(state);
            }
        }
        updateSelectedCalendar();
    }

    public void updateSelectedCalendar() {
        List<MonthViewHolder> holders = getMonthViewHolders();
        for (MonthViewHolder holder : holders) {
            // Attached holders already have a month view, since binding creates it before the item
            // is shown.
            holder.monthView.setSelectedCalendar(calendarConfig.selectedCalendar);
            holder.monthView.invalidate();
        }
    }

    public void setCurrentItem(int monthPosition) {
        scrollToMonth(monthPosition, true);
    }

    public void setup(CalendarConfig config) {
        calendarConfig = config;
        // 从最小年月到最大年月（含两端）的月份数
        monthCount = (calendarConfig.getMaxYear() - calendarConfig.getMinYear()) * 12 - calendarConfig.getMinYearMonth() + 1 + calendarConfig.getMaxYearMonth();
        setAdapter(new MonthAdapter());
    }
}
