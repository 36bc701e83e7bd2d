/*
 * Shows a month as a seven-column grid of day cells, with an optional row of weekday titles and an
 * optional title bar whose buttons step between months. The navigation methods use
 * java.util.Calendar to compute the number of leading blank cells and the month length, and they
 * store the shown year and 0-based month as a side effect. refreshDays then rebuilds the cell
 * list, in which blank cells are the string "-1". Each cell is coloured on bind from three shared
 * lists: enabledDays decides enabled versus disabled, signedDays decides selected versus default,
 * and dayLabels gives the text under each day. The list setters only change state, so a redraw
 * needs refresh() or a month change afterwards.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both constructors inflate view_calendar into this layout, so every findViewById in initViews
 * resolves against those children.
 */
public class CalendarView extends ConstraintLayout {

    public LinearLayout titleBar;
    public ImageView incrementButton;
    public ImageView decrementButton;
    public StyleTextView yearMonthText;
    public MenuRecycleView<WeekViewHolder, String> weekRecycle;
    public MenuRecycleView<DayViewHolder, String> dayRecycle;

    /**
     * These settings are read once from XML in loadAttributes; colours are ARGB ints and the *Bg
     * fields are drawable or colour resource ids.
     */
    public boolean isShowWeekTitle;
    public int weekTitleColor;
    public int weekTitleBg;
    public int calendarDefColor;
    public int calendarSelColor;
    public int calendarDefBg;
    public int calendarSelBg;
    public int disableColor;
    public int disableBg;
    public boolean isShowLabel;
    public int labelDefColor;
    public int labelSelColor;
    public int labelDisColor;
    public boolean isShowTitleBar;
    public int titleBarBg;
    /**
     * When true, clicks never change the selection and refreshDays leaves signedDays alone, so
     * marks come only from setSignedDays or addSignedDay.
     */
    public boolean isSignMode;
    public boolean isDefSelToday;
    public boolean isShowIncrementBtn;

    /**
     * Column order must follow Calendar.DAY_OF_WEEK minus 1, which is 0 for Sunday, because
     * firstDayOffset is computed that way.
     */
    public String[] weekTitles = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Only listed values are drawn in the default or selected colours and accept clicks; anything
     * else, including blanks as -1, is drawn disabled. The list starts empty, so nothing is
     * clickable until setEnabledDays is called.
     */
    public ArrayList<Integer> enabledDays = new ArrayList<>();
    /**
     * Days drawn in the selected colours; outside sign mode it holds only the clicked day, or
     * today by default.
     */
    public ArrayList<Integer> signedDays = new ArrayList<>();
    /**
     * Labels by day index: element 0 goes under day 1, and element n goes under day n + 1.
     */
    public ArrayList<String> dayLabels = new ArrayList<>();
    /**
     * Displayed year and 0-based month (0 is January), written only by computeCurrentDaysInMonth
     * and computeDaysInMonth.
     */
    public int year;
    public int month;
    /**
     * Last day accepted by a click; it stays 0 until then and feeds getCurrTimeStampMs.
     */
    public int selectedDay;
    /**
     * Set once by initToday during construction and not updated afterwards.
     */
    public int todayYear;
    public int todayMonth;
    public int todayDay;
    /**
     * Grid shape: the length of the displayed month and the number of blank cells before day 1 (0
     * to 6).
     */
    public int daysInMonth;
    public int firstDayOffset;

    public OnCalendarClickListener onCalendarClickListener;

    /**
     * Must run after inflation and after loadAttributes, because it looks up the children and then
     * applies the visibility flags. Button listeners are attached only when the title bar is
     * shown.
     */
    public final void initViews() {
        titleBar = this.findViewById(R.id.lly_title_bar);
        incrementButton = this.findViewById(R.id.iv_increment_add);
        decrementButton = this.findViewById(R.id.iv_increment_minus);
        yearMonthText = this.findViewById(R.id.stv_year_month);
        weekRecycle = this.findViewById(R.id.mrv_week);
        dayRecycle = this.findViewById(R.id.mrv_day);

        weekRecycle.setVisibility(isShowWeekTitle ? VISIBLE : GONE);
        titleBar.setVisibility(isShowTitleBar ? VISIBLE : GONE);
        incrementButton.setVisibility(isShowIncrementBtn ? VISIBLE : GONE);
        decrementButton.setVisibility(isShowIncrementBtn ? VISIBLE : GONE);
        if (isShowTitleBar) {
            titleBar.setBackgroundResource(titleBarBg);
            incrementButton.setOnClickListener(this::onIncrementClick);
            decrementButton.setOnClickListener(this::onDecrementClick);
        }
    }

    public final void initToday() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds daysInMonth + firstDayOffset + trailing blanks cells, a multiple of seven. For a
     * 30-day month that starts on Wednesday (offset 3), cells 0 to 2 and 33 to 34 are "-1", and
     * cells 3 to 32 hold "1" to "30".
     */
    private void refreshDays() {
        int year = this.year;
        int month1 = this.month + 1;
        // The month is shown 1-based and zero-padded: a stored month of 2 is passed as "03".
        yearMonthText.setFormatArgs(year, month1 > 9 ? month1 : "0" + month1);

        ArrayList<String> dayList = new ArrayList<>();
        for (int i = 0; i < this.daysInMonth + firstDayOffset + getTrailingBlanks(); i++) {
            if (i >= firstDayOffset && i < daysInMonth + firstDayOffset) {
                dayList.add(String.valueOf(i - firstDayOffset + 1));
            } else {
                dayList.add("-1");
            }
        }

        // Outside sign mode a month change drops the previous selection; today is reselected only
        // when isDefSelToday is set and the displayed month contains today.
        if (!isSignMode) {
            signedDays.clear();
            if (isDefSelToday && getTodayOfDay() != -1) {
                signedDays.add(todayDay);
            }
        }
        dayRecycle.getMenuAdapter().replaceData(dayList);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // computeCurrentDaysInMonth also stores the current year and month, which refreshDays at
        // the end reads for the title and the today check.
        daysInMonth = computeCurrentDaysInMonth();
        firstDayOffset = computeCurrentFirstDayOffset();

        // weekly title color / bg
        if (isShowWeekTitle) {
            weekRecycle.setBackgroundResource(weekTitleBg);
            weekRecycle.setItemClass(WeekViewHolder.class);
            // Week titles are static: clicks are ignored, and binding only sets the text and
            // weekTitleColor, which replaces the grey set in WeekViewHolder.
            weekRecycle.setOnListener(new MenuRecycleView.ItemListener<WeekViewHolder, String>() {
                @Override
                public void onItemClick(WeekViewHolder holder, int position, String title) {

                }

                @Override
                public void onBind(WeekViewHolder holder, int position, String title) {
                    holder.weekText.setText(title);
                    holder.weekText.setTextColor(weekTitleColor);
                }
            });
            weekRecycle.getMenuAdapter().replaceData(Arrays.asList(weekTitles));
        }

        dayRecycle.setItemClass(DayViewHolder.class);
        dayRecycle.setOnListener(new MenuRecycleView.ItemListener<DayViewHolder, String>() {
            @Override
            public void onItemClick(DayViewHolder holder, int dayPos, String day) {
                // Blank cells parse to -1, so they pass the next check only if -1 is in
                // enabledDays.
                int dayValue = Integer.parseInt(day);

                if (!isSignMode && enabledDays.contains(dayValue)) {
                    selectedDay = dayValue;
                    // The listener runs after selectedDay is updated, so getCurrTimeStampMs
                    // already reports the clicked day; month is passed 0-based.
                    if (onCalendarClickListener != null) {
                        boolean isToday = year == todayYear
                                && month == todayMonth
                                && todayDay == dayValue;
                        onCalendarClickListener.onDateSelected(
                                CalendarView.this, dayPos, year, month, dayValue,
                                getCurrTimeStampMs(), isToday);
                    }
                    // The click replaces the whole selection with this one day, then every cell is
                    // rebound so the old day loses its selected colours.
                    signedDays.clear();
                    signedDays.add(dayValue);
                    dayRecycle.getMenuAdapter().refreshAll();
                }
            }

            @Override
            public void onBind(DayViewHolder holder, int pos, String day) {
                holder.labelText.setVisibility(isShowLabel ? VISIBLE : GONE);
                // The text of blank cells is cleared, and they take the disabled colours unless -1
                // is enabled.
                int dayValue = Integer.parseInt(day);
                if (enabledDays.contains(dayValue)) {
                    // selected or default
                    if (signedDays.contains(dayValue)) {
                        holder.dayText.setTextColor(calendarSelColor);
                        holder.dayText.setBackgroundResource(calendarSelBg);
                        holder.labelText.setTextColor(labelSelColor);
                    } else {
                        holder.dayText.setTextColor(calendarDefColor);
                        holder.dayText.setBackgroundResource(calendarDefBg);
                        holder.labelText.setTextColor(labelDefColor);
                    }
                } else {
                    holder.dayText.setTextColor(disableColor);
                    holder.dayText.setBackgroundResource(disableBg);
                    holder.labelText.setTextColor(labelDisColor);
                }

                if (dayValue != -1) {
                    holder.dayText.setText(day);
                } else {
                    holder.dayText.setText("");
                }

                // Cleared first because holders are reused; otherwise a recycled cell would keep
                // the label of the day it showed before.
                holder.labelText.setText("");
                // label
                int labelPos = pos - firstDayOffset;
                if (labelPos >= 0 && labelPos < dayLabels.size()) {
                    String label = dayLabels.get(labelPos);
                    holder.labelText.setText(label);
                }

                // Repeats the selected colouring for today, so it also applies when today is
                // signed but not in enabledDays.
                if (year == todayYear
                        && month == todayMonth
                        && todayDay == dayValue
                        && !isSignMode) {
                    // today
                    if (signedDays.contains(dayValue)) {
                        holder.dayText.setTextColor(calendarSelColor);
                        holder.dayText.setBackgroundResource(calendarSelBg);
                        holder.labelText.setTextColor(labelSelColor);
                    }
                }
            }
        });
        // Fills the day grid only after the adapters and listeners above are in place.
        refreshDays();
    }

    /**
     * Unset attributes fall back to the defaults given here; the TypedArray is recycled once every
     * value has been read.
     */
    public final void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        isShowWeekTitle = ta.getBoolean(R.styleable.CalendarView_cv_is_show_week_title, true);
        weekTitleColor = ta.getColor(R.styleable.CalendarView_cv_week_title_color,
                Color.parseColor("#07C160"));
        weekTitleBg = ta.getResourceId(R.styleable.CalendarView_cv_week_title_bg,
                android.R.color.transparent);
        calendarDefColor = ta.getColor(R.styleable.CalendarView_cv_calendar_def_color,
                Color.parseColor("#191919"));
        calendarSelColor = ta.getColor(R.styleable.CalendarView_cv_calendar_sel_color,
                Color.parseColor("#07C160"));
        calendarDefBg = ta.getResourceId(R.styleable.CalendarView_cv_calendar_def_bg,
                android.R.color.transparent);
        calendarSelBg = ta.getResourceId(R.styleable.CalendarView_cv_calendar_sel_bg,
                android.R.color.transparent);
        disableColor = ta.getColor(R.styleable.CalendarView_cv_disable_color,
                Color.parseColor("#B8B8B8"));
        disableBg = ta.getResourceId(R.styleable.CalendarView_cv_disable_bg,
                android.R.color.transparent);
        isShowLabel = ta.getBoolean(R.styleable.CalendarView_cv_is_show_label, false);
        labelDefColor = ta.getColor(R.styleable.CalendarView_cv_label_def_color,
                Color.parseColor("#191919"));
        labelSelColor = ta.getColor(R.styleable.CalendarView_cv_label_sel_color,
                Color.parseColor("#07C160"));
        labelDisColor = ta.getColor(R.styleable.CalendarView_cv_label_dis_color,
                Color.parseColor("#B8B8B8"));
        isShowTitleBar = ta.getBoolean(R.styleable.CalendarView_cv_is_show_title_bar, false);
        titleBarBg = ta.getResourceId(R.styleable.CalendarView_cv_title_bar_bg,
                android.R.color.transparent);
        isSignMode = ta.getBoolean(R.styleable.CalendarView_cv_is_sign_mode, false);
        isDefSelToday = ta.getBoolean(R.styleable.CalendarView_cv_is_def_sel_today, true);
        isShowIncrementBtn = ta.getBoolean(R.styleable.CalendarView_cv_is_show_increment_btn, false);
        ta.recycle();
    }

    // === public usable methods
    public CalendarView(Context context) {
        // onFinishInflate is called by hand because the framework calls it only for views inflated
        // from XML.
        this(context, null);
        onFinishInflate();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflation comes first so that initViews can find the child views.
        inflate(context, R.layout.view_calendar, this);

        loadAttributes(context, attrs);
        initViews();
        initToday();
        // Preselects today's day number before any month is shown; outside sign mode, refreshDays
        // later rebuilds this list.
        if (isDefSelToday) signedDays.add(todayDay);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    /**
     * Copies into the view's own list, and null just clears it; nothing is redrawn here.
     */
    public CalendarView setEnabledDays(ArrayList<Integer> enabledDays) {
        this.enabledDays.clear();
        if (enabledDays != null) this.enabledDays.addAll(enabledDays);
        return this;
    }

    public CalendarView setDayLabels(ArrayList<String> dayLabels) {
        this.dayLabels.clear();
        if (dayLabels != null) this.dayLabels.addAll(dayLabels);
        return this;
    }

    /**
     * Converts a 1-based month of any year into an offset from January of the current year, which
     * the lenient Calendar normalizes. For month 3 one year ahead: 3 - 1 + 12 = 14, which is March
     * of next year.
     */
    public CalendarView setDate(final int year, int month) {
        month = month - 1 + (year - Calendar.getInstance().get(Calendar.YEAR)) * 12;
        firstDayOffset = computeFirstDayOffset(month);
        daysInMonth = computeDaysInMonth(month);
        refreshDays();
        return this;
    }

    /**
     * The month is counted from January of the current year, so stepping back from January lands
     * in December of the year before. computeDaysInMonth then stores the normalized year and month.
     */
    public CalendarView prevMonth() {
        // The shift has to be computed before computeDaysInMonth overwrites this.month and
        // this.year.
        int shifted = month - 1 + (year - Calendar.getInstance().get(Calendar.YEAR)) * 12;
        firstDayOffset = computeFirstDayOffset(shifted);
        daysInMonth = computeDaysInMonth(shifted);
        refreshDays();
        return this;
    }

    public CalendarView nextMonth() {
        // Same conversion as prevMonth, one month ahead; month 11 gives 12, which normalizes to
        // January of the following year.
        int shifted = month + 1 + (year - Calendar.getInstance().get(Calendar.YEAR)) * 12;
        firstDayOffset = computeFirstDayOffset(shifted);
        daysInMonth = computeDaysInMonth(shifted);
        refreshDays();
        return this;
    }

    public CalendarView moveMonth(int move) {
        // Counts from the real current month, not the displayed one: moveMonth(0) returns to the
        // current month whatever is shown.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        firstDayOffset = computeFirstDayOffset(month + move);
        daysInMonth = computeDaysInMonth(month + move);
        refreshDays();
        return this;
    }

    public CalendarView setSignedDays(ArrayList<Integer> signedDays) {
        this.signedDays.clear();
        if (signedDays != null) this.signedDays.addAll(signedDays);
        return this;
    }

    /**
     * Duplicates are ignored; like the other setters, this does not redraw.
     */
    public CalendarView addSignedDay(int day) {
        if (!signedDays.contains(day)) signedDays.add(day);
        return this;
    }

    public CalendarView clearSignedDays() {
        this.signedDays.clear();
        return this;
    }

    /**
     * Returns the displayed month, 0-based.
     */
    public int getCurrDayOfMonth() {
        return month;
    }

    /**
     * Returns the number of days in the displayed month.
     */
    public int getCurrMonthOfDay() {
        return daysInMonth;
    }

    /**
     * Returns the last clicked day, or 0 if none has been clicked yet.
     */
    public int getCurrDayOfDay() {
        return selectedDay;
    }

    /**
     * Gives the time of 23:59:59 on the displayed year, month and selectedDay in the default time
     * zone.
     */
    public long getCurrTimeStampMs() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.DAY_OF_MONTH, this.selectedDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime().getTime();
    }

    /**
     * Today's day number when the displayed month is the current one, otherwise -1.
     */
    public int getTodayOfDay() {
        if (todayYear == year && todayMonth == month) return todayDay;
        return -1;
    }

    public void refresh() {
        dayRecycle.getMenuAdapter().refreshAll();
    }

    /**
     * Uses the current month; DAY_OF_WEEK is 1 for Sunday, so the result is 0 for a month starting
     * on Sunday and 6 for one starting on Saturday.
     */
    public final int computeCurrentFirstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public final int computeCurrentDaysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by one wraps to the last day of the same month without changing month
        // or year, so the day then equals the month length, for example 30 for April.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The month counts from January of the current year and may be negative or above 11; the
     * lenient Calendar moves the year, so -1 is December of last year.
     */
    public final int computeFirstDayOffset(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public final int computeDaysInMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        // Stores the normalized year and month, which prevMonth, nextMonth, setDate and moveMonth
        // rely on before refreshDays runs.
        year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public final int getTrailingBlanks() {
        // For 30 days with offset 3: 33 % 7 = 5, so 2 blanks pad the grid to 35 cells; a sum that
        // is already a multiple of seven adds 0.
        int spares = (daysInMonth + firstDayOffset) % 7;
        return spares > 0 ? 7 - spares : 0;
    }

    /**
     * Wired to the title bar buttons only when isShowTitleBar is set.
     */
    private void onIncrementClick(View view) {
        nextMonth();
    }

    public final void onDecrementClick(View view) {
        prevMonth();
    }

    // view holder classes :)
    public static class DayViewHolder extends RecyclerView.ViewHolder {

        public SquareTextView dayText;
        public TextView labelText;

        /**
         * Finds the day and label views in each cell's item layout.
         */
        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.stv_day);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * month is 0-based, pos is the cell index counting leading blanks, and timeStamp is
     * getCurrTimeStampMs for the clicked day.
     */
    public interface OnCalendarClickListener {
        void onDateSelected(CalendarView view, int pos, int year, int month, int day,
                            long timeStamp, boolean isToday); }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {

        public final TextView weekText;

        /**
         * Looks up android.R.id.text1 in the item view and resets its minimum height, text size,
         * padding and gravity; onBind replaces the grey colour with weekTitleColor.
         */
        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            weekText = itemView.findViewById(android.R.id.text1);
            weekText.setMinHeight(0);
            weekText.setMinimumHeight(0);
            weekText.setTextSize(14);
            weekText.setIncludeFontPadding(false);
            weekText.setGravity(Gravity.CENTER);
            weekText.setTextColor(Color.parseColor("#888888"));
        }
    }
}
