/*
 * Shows the calendar as a vertically scrolling list of months, built on the CalendarView base and
 * its shared delegate config. init inflates the vertical layout and wires the week bar, week line,
 * week pager, year selector and month list. It also installs the date select listener on the
 * delegate, so selection state lives in the delegate and is then pushed into each view. Each
 * navigation or refresh override calls the base version first and then repeats the action on the
 * month list. A ResultBackListener receives the title of the month in view while scrolling and the
 * picked day as a time value.
 */
package com.jallalor.trimo.widget.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;

import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalCalendarView extends CalendarView {
    /**
     * Assigned from the inflated layout in init; every override below dereferences it, so none of
     * them may run before init.
     */
    public VerticalMonthRecyclerView monthRecyclerView;

    public VerticalCalendarView(@NonNull Context context) {
        super(context);
    }

    public VerticalCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRange(int year, int month, int day, int startWeek, int currentPagerPosition, int monthCount) {
        super.setRange(year, month, day, startWeek, currentPagerPosition, monthCount);
        // Rebuilds the month list only while it is visible, keeping its scroll position; see
        // refreshIfVisible.
        monthRecyclerView.refreshIfVisible();
    }

    @Override
    public void update() {
        super.update();
        // Rebinds every month item so month views pick up delegate changes made by the base
        // update.
        monthRecyclerView.refreshAdapter();
    }

    @Override
    public void showYearSelectLayout(int y) {
        super.showYearSelectLayout(y);
        // Collapses the month list to zero scale over 260 ms while the year selector shows; the
        // expand listener hears false only once the shrink has finished.
        monthRecyclerView.animate().scaleX(0.0F).scaleY(0.0F).setDuration(260L).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CalendarView.ExpandListener listener = delegate.expandListener;
                if (null != listener) {
                    listener.onExpandChange(false);
                }
            }
        });
    }

    @Override
    public void closeYearSelectLayout(int year) {
        super.closeYearSelectLayout(year);
        // The argument is used as a month position in the list, not as a calendar year: the year
        // selector passes the index computed in onMonthSelected.
        monthRecyclerView.scrollToMonth(year, false);
        // Grows the list back over 180 ms, after the jump above has already placed the chosen
        // month at the top.
        monthRecyclerView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(180L).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                CalendarView.ExpandListener listener = delegate.expandListener;
                if (null != listener) {
                    listener.onExpandChange(true);
                }
                // With a parent layout, the pager shown depends on its state after updateState:
                // expanded shows the month pager, otherwise the week pager is shown and the layout
                // is shrunk again. Without a parent layout the month pager is shown.
                if (parentLayout != null) {
                    parentLayout.updateState();
                    if (parentLayout.isExpand())  {
                        monthPager.setVisibility(View.VISIBLE);
                    } else {
                        weekPager.setVisibility(VISIBLE);
                        parentLayout.shrink();
                    }
                } else {
                    monthPager.setVisibility(View.VISIBLE);
                }
                monthPager.clearAnimation();
            }
        });
    }

    @Override
    public void init(Context context, @Nullable AttributeSet attrs) {
        // Only the first styleable attribute is read, as the layout for each month item, falling
        // back to the default vertical month layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalCalendarView);
        int monthLayoutId = ta.getResourceId(0, R.layout.cv_layout_vertical_month_view);
        ta.recycle();

        layoutResId = R.layout.cv_layout_vertical_calendar_view;
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        FrameLayout frameContent = findViewById(R.id.frameContent);
        weekPager = findViewById(R.id.vp_week);
        weekPager.setup(delegate);
        try {
            // The week bar class comes from the delegate and is built by reflection through its
            // constructor taking a single Context.
            weekBar = (WeekBar) delegate.getWeekBarClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserted at child index 2 of the content frame, so its drawing order depends on the
        // views already declared in the layout.
        frameContent.addView(weekBar, 2);
        weekBar.setup(delegate);
        // Labels follow the configured first day of the week; only a plain WeekBar relabels
        // itself.
        weekBar.updateWeekTexts(delegate.getWeekStart());
        CalendarConfig config = delegate;
        CalendarView.MonthViewCreateListener listener = config.viewCreateListener;
        if (null != listener) {
            listener.onViewCreated(config.getWeekBarClass(), weekBar);
        }
        weekLine = findViewById(R.id.line);
        weekLine.setBackgroundColor(delegate.getWeekLineBackground());
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) weekLine.getLayoutParams();
        // The top margin equals the week bar height, so the line sits directly under the bar.
        lineParams.setMargins(delegate.getWeekLineMargin(), delegate.getWeekBarHeight(), delegate.getWeekLineMargin(), 0);
        weekLine.setLayoutParams(lineParams);
        // The month pager is created here rather than found in the inflated layout; the year
        // selector close handler still toggles its visibility.
        monthPager = new MonthViewPager(context);

        monthRecyclerView = findViewById(R.id.rv_month);
        monthRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Relies on the list keeping the vertical LinearLayoutManager installed by
                // VerticalMonthRecyclerView.
                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();

                int firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int visibleFirst = manager.findFirstVisibleItemPosition();
                int visibleLast = manager.findLastVisibleItemPosition();
                // 计算用于读取月份标题的子项位置
                int pos = 0;
                String text = "";
                if ((visibleLast - visibleFirst) > 1){
                    // pos ends up at the last visible position in both branches; while the list
                    // can still scroll down, it is stepped back by one so the title comes from the
                    // item above the partly shown bottom one.
                    pos = visibleFirst + (visibleLast - visibleFirst);
                } else {
                    pos = visibleLast;
                }
                recyclerView.canScrollVertically(-1);
                if (recyclerView.canScrollVertically(1)) {
                    pos = pos - 1;
                }
                // findViewByPosition gives null when that position is not laid out, leaving text
                // empty so nothing is reported.
                View view = manager.findViewByPosition(pos);

                if (view != null) {
                    AppCompatTextView currentMonthView = view.findViewById(R.id.current_month_view);
                    text = currentMonthView.getText().toString();
                }
                Log.d("onScrollChange1", "可见项范围: " + visibleFirst + " - " + visibleLast + ",text="+text);
                if (resultBackListener != null && !TextUtils.isEmpty(text)) {
                    // A title of the form Y年M月 is reported as Y-M; empty titles are not reported.
                    text = text.replace("年","-").replace("月","");
                    resultBackListener.onTextChanged(text);
                }
            }
        });

        // Must be set before the first item is inflated, because onCreateViewHolder reads it;
        // setup below installs the adapter.
        monthRecyclerView.monthLayoutId = monthLayoutId;
        FrameLayout.LayoutParams monthParams = (FrameLayout.LayoutParams) monthRecyclerView.getLayoutParams();
        monthParams.setMargins(0, delegate.getWeekBarHeight() + DensityUtil2.dipToPx(context, 1F), 0, 0);
        weekPager.setLayoutParams(monthParams);


        yearViewPager = findViewById(R.id.selectLayout);
        yearViewPager.setPadding(delegate.getYearViewPaddingLeft(), 0, delegate.getYearViewPaddingRight(), 0);
        yearViewPager.setBackgroundColor(delegate.getYearViewBackground());
        yearViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Year changes are not reported while the week pager is showing.
                if (weekPager != null && weekPager.getVisibility() == VISIBLE) {
                    return;
                }
                CalendarConfig config = delegate;
                CalendarView.OnYearChangeListener listener = config.yearChangeListener;
                if (null != listener) {
                    // Page positions count years from the minimum year, so page 0 is minYear.
                    listener.onYearChange(config.getMinYear() + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Replaces the delegate's select listener; both callbacks write indexCalendar first and
        // then push the selection into the week pager, the month list and the week bar.
        delegate.calendarSelectListener = new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
                delegate.indexCalendar = calendar;
                // In select mode 0 every selection moves selectedCalendar; in other modes only a
                // click does, while indexCalendar always follows.
                if (delegate.getSelectMode() == 0 || isClick) {
                    delegate.selectedCalendar = calendar;
                }
                weekPager.updateSelected(delegate.indexCalendar, false);
                monthRecyclerView.updateSelectedCalendar();

                if (weekBar != null) {
                    if (delegate.getSelectMode() == 0 || isClick) {
                        weekBar.onDateSelected(calendar, delegate.getWeekStart(), isClick);
                    }
                }
                // Builds a year-month-day string at 00:00 without zero padding, converts it with
                // DateUtil and multiplies the result by 1000 before reporting it as the selected
                // time.
                long timeInMillis = DateUtil.dateToStamp(calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay() + " 00:00") *1L*1000L;
                if (resultBackListener != null) {
                    resultBackListener.onTimeSelected(timeInMillis);
                }
            }

            @Override
            public void onCalendarSelectChanged(CalendarDate calendar, boolean isClick) {
                delegate.indexCalendar = calendar;
                // Besides mode 0 and clicks, selectedCalendar is also rewritten when the new index
                // already equals it.
                if (delegate.getSelectMode() == 0 || isClick || delegate.indexCalendar.equals(delegate.selectedCalendar)) {
                    delegate.selectedCalendar = calendar;
                }
                int month = calendar.getMonth();
                int year = calendar.getYear();
                int curYear = delegate.getMinYear();
                int curMonth = delegate.getMinYearMonth();
                // Unlike onCalendarSelect, this repositions the week pager instead of reselecting
                // a date in it.
                weekPager.updateSelectedPosition();

                monthRecyclerView.updateSelectedCalendar();
                int cur = (year - curYear) * 12 + month - curMonth;
                if (weekBar != null) {
                    if (delegate.getSelectMode() == 0 || isClick || delegate.indexCalendar.equals(delegate.selectedCalendar)) {
                        weekBar.onDateSelected(calendar, delegate.getWeekStart(), isClick);
                    }
                }
            }
        };
        // In mode 0 the initial selection is today when it lies inside the range, else the range's
        // minimum calendar; other modes start with an empty CalendarDate.
        if (delegate.getSelectMode() == 0) {
            if (isInRange(delegate.getCurrentDay())) {
                delegate.selectedCalendar = delegate.createCurrentDate();
            } else {
                delegate.selectedCalendar = delegate.getMinRangeCalendar();
            }
        } else {
            delegate.selectedCalendar = new CalendarDate();
        }
        delegate.indexCalendar = delegate.selectedCalendar;
        // The bar is told about the initial date once, as a non-click selection.
        weekBar.onDateSelected(delegate.indexCalendar, delegate.getWeekStart(), false);
        // setup installs the adapter before the list jumps to the delegate's current month item.
        monthRecyclerView.setup(delegate);
        monthRecyclerView.scrollToMonth(delegate.currentMonthViewItem, false);
        yearViewPager.setOnMonthSelectedListener(new YearRecyclerView.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(int year, int month) {
                // Turns the picked year and month into a list position, e.g. with minimum month
                // 11, month 2 of the following year gives 12 + 2 - 11 = 3, the fourth item.
                int cur = (year - delegate.getMinYear()) * 12 + month - delegate.getMinYearMonth();
                closeYearSelectLayout(cur);
                delegate.showYearSelectedLayout = false;
            }
        });
        yearViewPager.setup(delegate);
        // The week pager is pointed at today, whatever the initial selection was.
        weekPager.updateSelected(delegate.createCurrentDate(), false);
    }
    /**
     * onTextChanged receives the Y-M title of the month in view while scrolling; onTimeSelected
     * receives the selected day's time value.
     */
    public interface ResultBackListener{
        void onTextChanged(String text);
        void onTimeSelected(long time);
    }
    public ResultBackListener resultBackListener;
    /**
     * Only one listener is held; a later call replaces it, and null stops both callbacks.
     */
    public void setOnResultBack(ResultBackListener resultBackListener){
        this.resultBackListener = resultBackListener;
    }
    @Override
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean callback) {
        super.scrollToCalendar(year, month, day, smoothScroll, callback);
        // selectDate also writes indexCalendar and selectedCalendar on the shared config before
        // scrolling the list.
        monthRecyclerView.selectDate(year, month, day, smoothScroll, callback);
    }

    @Override
    public void setMonthView(Class<?> cls) {
        super.setMonthView(cls);
        // Recreates the adapter so new holders build month views of the new class, then jumps to
        // the current month item.
        monthRecyclerView.resetPosition();
    }

    @Override
    public void setSchemeDate(Map<String, CalendarDate> schemes) {
        super.setSchemeDate(schemes);
        // Rebinds all items so month views redraw with the new scheme dates.
        monthRecyclerView.refreshAdapter();
    }

    @Override
    public void scrollToCurrent(boolean smoothScroll) {
        super.scrollToCurrent(smoothScroll);
        monthRecyclerView.scrollToCurrentDate(smoothScroll);
    }

    @Override
    public void scrollToNext(boolean smoothScroll) {
        super.scrollToNext(smoothScroll);
        // Moves one month past the topmost attached item; nothing happens at the last month.
        monthRecyclerView.scrollToNextMonth(smoothScroll);
    }

    @Override
    public void scrollToPre(boolean smoothScroll) {
        super.scrollToPre(smoothScroll);
        // Goes to the previous month, or first aligns a partly hidden top month; see
        // scrollToPreviousMonth.
        monthRecyclerView.scrollToPreviousMonth(smoothScroll);
    }
}
