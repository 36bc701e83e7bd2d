/*
 * Shows a bottom sheet where the user picks a week or month ranking and a date between a fixed
 * first day and today, then returns the choice through OnDateConfirmListener. The constructor
 * fixes the range in minCalendar and maxCalendar and takes the default year, month and day from
 * today; setDate can replace those defaults before the view is built. onCreateView binds the views
 * and builds the year, month and day wheels in that order, because each step reads the selection
 * the one before it stored. updateRankingTabs then applies rankingType. Wheel callbacks write
 * selectedYear, selectedMonth and selectedDay, and the confirm button pads these values and
 * reports them.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * 选择日期排行的底部弹窗，支持周排行、月排行两种切换。
 */
public class DateOfUserRankBottomDialog extends BottomBaseDialog<DateOfUserRankBottomDialog> implements View.OnClickListener {

    public static final int PICKER_TYPE_FUTURE = 1;
    public static final int PICKER_TYPE_PAST = 2;
    
    // 周/月排行切换按钮
    public TextView weeklyButton;
    public TextView monthlyButton;
    
    // 日期选择相关视图
    public TextView titleView;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public TextView cancelView;
    public TextView confirmView;

    public Context context;
    public String titleText;
    
    // 年/月/日数据列表
    public List<String> years = new ArrayList<>();
    /**
     * Backing lists for the three wheels. Each init or refresh method clears and refills its list
     * and hands it to a new adapter, so a wheel position indexes straight into the list.
     */
    public List<String> months = new ArrayList<>();
    public List<String> days = new ArrayList<>();
    
    // 默认年/月/日
    public String defaultYear = "";
    /**
     * Defaults hold unpadded numbers such as "7", because each init method compares them with
     * String.valueOf of its loop counter to find the starting wheel position.
     */
    public String defaultMonth = "";
    public String defaultDay = "";
    
    // 当前选中的年/月/日
    public String selectedYear = "";
    /**
     * Plain numeric strings set by the init methods and the wheel callbacks; onClick uses a
     * default only for a value that is still empty.
     */
    public String selectedMonth = "";
    public String selectedDay = "";

    public int pickerType = 1;
    /**
     * updateRankingTabs, which onCreateView calls last, overwrites this from rankingType, so once
     * the view exists the day wheel follows rankingType.
     */
    public boolean weeklyMode = true;
    
    // 当前切换为周排行还是月排行，0=周排行，1=月排行
    public int rankingType = 0;
    
    // 日期选择结果回调
    public interface OnDateConfirmListener {
        void onDateConfirm(int rankingType, String year, String month, String day);
    }
    
    public OnDateConfirmListener listener;

    public DateOfUserRankBottomDialog setOnDateConfirmListener(OnDateConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    // 当前时间以及日期范围的最大值和最小值
    public final Calendar currentCalendar = Calendar.getInstance();
    /**
     * maxCalendar is today at 23:59:59 and minCalendar is the first selectable day at midnight;
     * the wheels read only their year, month and day fields.
     */
    public final Calendar maxCalendar = Calendar.getInstance();
    public final Calendar minCalendar = Calendar.getInstance();

    public DateOfUserRankBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        
        // 设置日期范围：最大值为当前日期
        maxCalendar.setTime(currentCalendar.getTime());
        maxCalendar.set(Calendar.HOUR_OF_DAY, 23);
        maxCalendar.set(Calendar.MINUTE, 59);
        maxCalendar.set(Calendar.SECOND, 59);
        maxCalendar.set(Calendar.MILLISECOND, 0);
        
        // 设置日期范围：最小值为2026年4月1日
        minCalendar.set(2026, Calendar.APRIL, 1);
        // Calendar.set(year, month, day) keeps the time of the current moment, so the time fields
        // are zeroed separately.
        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);
        minCalendar.set(Calendar.SECOND, 0);
        minCalendar.set(Calendar.MILLISECOND, 0);
        
        // 默认选中当前日期
        defaultYear = String.valueOf(maxCalendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 numbers the month list
        // compares against.
        defaultMonth = String.valueOf(maxCalendar.get(Calendar.MONTH) + 1);
        defaultDay = String.valueOf(maxCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 初始化年份选择器。
     * 从最小年份到当前年份，默认选中默认年份，不在范围内时选中最后一年。
     *
     * @return 当前选中的年份。
     */
    private int initYearWheel() {
        // Lists every year from the range start to the current year. It selects defaultYear or,
        // when that lies outside the range, the last (current) year, and stores it in selectedYear
        // before initMonthWheel reads it. Example: years Y to Y+2 with defaultYear Y+1 gives index
        // 1.
        years.clear();
        int startYear = minCalendar.get(Calendar.YEAR);
        int endYear = maxCalendar.get(Calendar.YEAR);
        
        int defaultIndex = -1;
        for (int i = startYear; i <= endYear; i++) {
            years.add(String.valueOf(i));
            if (String.valueOf(i).equals(defaultYear)) {
                defaultIndex = i - startYear;
            }
        }
        
        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(9);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        // A year change rebuilds the month list through refreshWheels, because the first and last
        // years can have narrower month ranges.
        yearWheel.setOnItemSelectedListener(this::onYearSelected);
        if (defaultIndex == -1) {
            defaultIndex = years.size() - 1;
        }
        selectedYear = years.get(defaultIndex);
        yearWheel.setCurrentItem(defaultIndex);
        return TypeConversionUtil.stringToInteger(selectedYear);
    }

    /**
     * 初始化月份选择器。
     * 根据当前选中的年份动态设置可选范围，默认选中默认月份，不在范围内时选中最后一个月份。
     *
     * @return 当前选中的月份。
     */
    private int initMonthWheel() {
        // Builds the month list for selectedYear, or for the current year when none is set. Months
        // start at the range's first month only in the first year and stop at today's month only
        // in the current year. Labels come from a 12-entry resource array indexed by month minus
        // one.
        months.clear();
        
        // 使用资源中的完整月份数组（1月到12月）
        List<String> fullMonths = Arrays.asList(context.getResources().getStringArray(R.array.month_array3));
        
        // 根据当前选中的年份设置可选范围
        int year;
        if (TextUtils.isEmpty(selectedYear)) {
            year = maxCalendar.get(Calendar.YEAR);
        } else {
            year = TypeConversionUtil.stringToInteger(selectedYear);
        }
        
        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH) + 1; // Calendar.MONTH 是 0-based
        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
        
        // 计算当前年份的有效月份范围
        int startMonth = 1;
        int endMonth = 12;
        
        if (year == minYear) {
            // 如果是最小年份，起始月份为最小月份
            startMonth = minMonth;
        }
        if (year == maxYear) {
            // 如果是最大年份，结束月份为最大月份
            endMonth = maxMonth;
        }
        
        // 如果最小月份大于最大月份（例如2026年4月到当前月份可能小于4月的情况），确保至少有一个月份可选
        if (startMonth > endMonth) {
            // When today's month is earlier than the range's first month in the same year, the
            // list shrinks to today's month alone instead of being empty, so months.size() - 1
            // below stays a valid index.
            startMonth = endMonth;
        }
        
        // 填充月份列表
        int defaultIndex = -1;
        for (int i = startMonth; i <= endMonth; i++) {
            months.add(fullMonths.get(i - 1)); // i-1 因为资源数组索引从0开始
            if (String.valueOf(i).equals(defaultMonth)) {
                // Turns the month into a list index by subtracting the first listed month; for
                // example, months 4 to 6 with default 5 gives index 1.
                defaultIndex = i - startMonth; // 计算在当前列表中的索引
            }
        }
        
        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(9);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        // Copied into an effectively final local so the lambda can capture the first listed month
        // and map a position back to a month number.
        int firstMonth = startMonth;
        monthWheel.setOnItemSelectedListener(position -> onMonthSelected(firstMonth, position));
        
        // 默认月份不在范围内时选中最后一个月份，选中值与滚轮显示一致
        if (defaultIndex == -1 || defaultIndex >= months.size()) {
            // selectedMonth is computed from the chosen index, not from defaultMonth, so a default
            // outside the range becomes the last listed month, which matches what the wheel shows.
            // Each call resets the month this way and replaces a month the user picked earlier.
            defaultIndex = months.size() - 1;
        }
        selectedMonth = String.valueOf(startMonth + defaultIndex);
        monthWheel.setCurrentItem(defaultIndex);
        return TypeConversionUtil.stringToInteger(selectedMonth);
    }

    /**
     * 初始化日期（天）选择器。
     * 仅在周排行模式下显示，并处理第一天、最后一天的临界值问题。
     *
     * @param year 当前选中的年份。
     * @param month 当前选中的月份。
     */
    private void initDayWheel(int year, int month) {
        // 只有在周排行模式下才显示日期选择器
        if (!weeklyMode || rankingType == 1) { // 月排行模式
            // Month ranking needs no day, so the list is emptied and the wheel gets an empty
            // adapter; updateRankingTabs sets the wheel's visibility.
            days.clear();
            dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
            return;
        }
        
        days.clear();
        
        // 检查日期范围限制
        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH) + 1;
        int minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
        int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        
        // 计算当前月份的最大天数
        int startDay = 1;
        int endDay = 31;
        
        // 如果是最小月份和年份，起始日期为最小日期
        if (year == minYear && month == minMonth) {
            // The range's first day applies only in its first month and today's day only in the
            // current month; every other month runs to its real length.
            startDay = minDay;
        }
        
        // 如果是最大月份和年份，结束日期为最大日期
        if (year == maxYear && month == maxMonth) {
            endDay = maxDay;
        } else {
            // 获取该月份的最大天数
            Calendar tempCal = Calendar.getInstance();
            // Setting the day to 1 together with year and month keeps the calendar inside the
            // target month, so getActualMaximum returns that month's length, for example 28 or 29
            // for February.
            tempCal.set(year, month - 1, 1);
            endDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        
        // 填充日期列表
        int defaultIndex = -1;
        for (int i = startDay; i <= endDay; i++) {
            days.add(mContext.getString(R.string.s_date_day, String.valueOf(i)));
            if (String.valueOf(i).equals(defaultDay)) {
                defaultIndex = i - startDay;
            }
        }
        
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(9);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        // The listener receives the range's first year, month and day so onDaySelected can tell
        // whether the list starts at day 1 or at that first day.
        dayWheel.setOnItemSelectedListener(position -> onDaySelected(minYear, minMonth, minDay, position));
        
        // 默认选中默认日期，不在范围内时选中最后一天
        selectedDay = defaultDay;
        // refreshDayWheel, which runs afterwards through updateRankingTabs, recomputes selectedDay
        // by clamping it into the listed range.
        if (defaultIndex == -1) {
            defaultIndex = days.size() - 1;
        }
        dayWheel.setCurrentItem(defaultIndex);
    }

    /**
     * 刷新日期选择器以适应当前月份的天数变化。
     * 根据选中的年份和月份切换，动态更新日期列表。
     */
    private void refreshDayWheel() {
        // 只有在周排行模式下才显示日期选择器
        if (!weeklyMode || rankingType == 1) { // 月排行模式
            // Month ranking leaves an empty day list, as in initDayWheel.
            days.clear();
            dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
            return;
        }
        
        // 获取当前选中的年份和月份
        int year = TypeConversionUtil.stringToInteger(selectedYear);
        // The bounds below match initDayWheel; unlike that method, this one keeps the day already
        // chosen instead of going back to defaultDay.
        int month = TypeConversionUtil.stringToInteger(selectedMonth);
        
        // 检查日期范围限制
        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH) + 1;
        int minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH) + 1;
        int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);
        
        // 计算当前月份的最大天数
        int startDay = 1;
        int endDay = 31;
        
        // 如果是最小月份和年份，起始日期为最小日期
        if (year == minYear && month == minMonth) {
            startDay = minDay;
        }
        
        // 如果是最大月份和年份，结束日期为最大日期
        if (year == maxYear && month == maxMonth) {
            endDay = maxDay;
        } else {
            // 获取该月份的最大天数
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(year, month - 1, 1);
            endDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        
        // 更新日期列表
        days.clear();
        for (int i = startDay; i <= endDay; i++) {
            days.add(mContext.getString(R.string.s_date_day, String.valueOf(i)));
        }
        
        // 保持当前选中的日期，如果超出范围则限制在范围内；尚未选中日期时使用默认日期
        int currentDay = Integer.parseInt(TextUtils.isEmpty(selectedDay) ? defaultDay : selectedDay);
        // Clamps the kept day into the new month; for example, day 31 after switching to a 30-day
        // month becomes 30. The wheel position is then the day minus the first listed day.
        if (currentDay < startDay) {
            currentDay = startDay;
        } else if (currentDay > endDay) {
            currentDay = endDay;
        }
        selectedDay = String.valueOf(currentDay);
        
        // 更新适配器
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setOnItemSelectedListener(position -> onDaySelected(minYear, minMonth, minDay, position));
        dayWheel.setCurrentItem(currentDay - startDay);
    }

    /**
     * 更新周/月排行切换按钮的样式。
     * 根据当前 rankingType切换选中按钮的背景和文字颜色，
     * 并刷新日期选择器可见性和列表内容。
     */
    public final void updateRankingTabs() {
        // The active tab gets white text and the first background, the other tab black text and
        // the second; any rankingType other than 0 counts as monthly.
        weeklyButton.setTextColor(mContext.getColor(rankingType == 0 ? R.color.white : R.color.black));
        weeklyButton.setBackground(mContext.getDrawable(rankingType == 0 ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_f5f5f5_100radius_bg));
        monthlyButton.setTextColor(mContext.getColor(rankingType != 0 ? R.color.white : R.color.black));
        monthlyButton.setBackground(mContext.getDrawable(rankingType != 0 ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_f5f5f5_100radius_bg));
        
        // 只有在周排行模式下才显示日期选择器
        weeklyMode = (rankingType == 0);
        // weeklyMode is set before refreshDayWheel runs below, because that method reads it to
        // choose between a real day list and an empty one.
        CommonHelper.setViewVisibility(dayWheel, weeklyMode ? View.VISIBLE : View.GONE);
            
        // 月排行模式下也需要显示月份选择器
        CommonHelper.setViewVisibility(monthWheel, View.VISIBLE);
        
        // 刷新月份选择器，根据当前选中年份更新可选月份范围
        initMonthWheel();
        
        // 刷新日期选择器以更新可选范围
        refreshDayWheel();
    }

    /**
     * 年份选择回调。
     * 切换年份后重新初始化月份和日期列表。
     */
    public final void onYearSelected(int position) {
        // Stores the new year, then rebuilds the months at once and the days later through
        // refreshWheels; the month goes back to defaultMonth or the last listed month, as
        // initMonthWheel does.
        selectedYear = years.get(position);
        refreshWheels();
    }

    /**
     * 月份选择回调。
     * 切换月份后刷新日期列表以适应月份天数变化。
     *
     * @param startMonth 当前年份的起始月份（用于计算实际月份）
     * @param position 在月份列表中的位置
     */
    public final void onMonthSelected(int startMonth, int position) {
        // 位置索引转换为实际月份
        int month = startMonth + position;
        // For example, a list starting at month 4 with position 2 gives month 6.
        selectedMonth = String.valueOf(month);
        // 刷新日期选择器，以适应该月份的天数变化
        refreshDayWheel();
    }

    /**
     * 日期选择回调。
     * 更新选中的日期值。
     */
    public final void onDaySelected(int minYear, int minMonth, int minDay, int position) {
        // 根据滚轮位置计算选中的日期
        int day = !selectedYear.equals(String.valueOf(minYear)) || !selectedMonth.equals(String.valueOf(minMonth))
            ? position + 1
            : minDay + position;
        // Only the range's first month starts after day 1. Example: first listed day 5 and
        // position 2 gives 7; in any other month, position 2 gives 3.
        selectedDay = String.valueOf(day);
    }

    /**
     * 设置默认日期，格式为「yyyy-MM-dd」、「yyyy/MM/dd」或「yyyy年M月d日」。
     */
    public DateOfUserRankBottomDialog setDate(String date) {
        // Null or empty input leaves the defaults unchanged.
        if (TextUtils.isEmpty(date)) {
            return this;
        }
        String year = "", month = "", day = "";
        // In the 年/月/日 form the year is the text before 年, the month the text between 年 and 月, and
        // the day the text from after 月 up to the final character.
        if (date.contains("年") && date.contains("月") && date.contains("日")) {
            year = date.substring(0, date.indexOf("年"));
            month = date.substring(date.indexOf("年") + 1, date.indexOf("月"));
            day = date.substring(date.indexOf("月") + 1, date.length() - 1);
        } else if (date.contains("-")) {
            String[] arr = date.split("-");
            if (arr.length == 3) {
                year = arr[0];
                month = arr[1];
                day = arr[2];
            }
        } else if (date.contains("/")) {
            String[] arr = date.split("/");
            if (arr.length == 3) {
                year = arr[0];
                month = arr[1];
                day = arr[2];
            }
        }
        // The defaults change only when all three parts parse to positive numbers. Leading zeros
        // are removed, so "07" becomes "7" and matches the String.valueOf comparisons in the init
        // methods.
        if (TypeConversionUtil.stringToInteger(year) > 0 && TypeConversionUtil.stringToInteger(month) > 0 && TypeConversionUtil.stringToInteger(day) > 0) {
            // 去除前导零
            defaultYear = year.replaceFirst("^0+", "");
            defaultMonth = month.replaceFirst("^0+", "");
            defaultDay = day.replaceFirst("^0+", "");
        }
        return this;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_date_of_user_rank_bottom, null);
        
        // 绑定周/月排行切换按钮
        weeklyButton = inflate.findViewById(R.id.tv_weekly_ranking);
        weeklyButton.setOnClickListener(this);
        monthlyButton = inflate.findViewById(R.id.tv_monthly_ranking);
        monthlyButton.setOnClickListener(this);
        
        // 绑定日期选择相关视图
        titleView = inflate.findViewById(R.id.tv_date_pick_title);
        yearWheel = inflate.findViewById(R.id.date_options1);
        monthWheel = inflate.findViewById(R.id.date_options2);
        dayWheel = inflate.findViewById(R.id.date_options3);
        
        // Order matters: initYearWheel stores selectedYear, which initMonthWheel reads, and the
        // returned year and month set the bounds of the day list.
        int year = initYearWheel();
        int month = initMonthWheel();
        initDayWheel(year, month);
        
        cancelView = inflate.findViewById(R.id.tv_date_pick_cancel);
        cancelView.setOnClickListener(this);
        confirmView = inflate.findViewById(R.id.tv_date_pick_confirm);
        confirmView.setOnClickListener(this);
        
        // 初始化UI状态
        updateRankingTabs();
        
        return inflate;
    }

    public DateOfUserRankBottomDialog setPickerType(int pickerType) {
        this.pickerType = pickerType;
        return this;
    }
    
    public DateOfUserRankBottomDialog setWeeklyMode(boolean weeklyMode) {
        this.weeklyMode = weeklyMode;
        return this;
    }
    
    /**
     * 设置弹窗的标题。
     *
     * @param titleText 需要修改为的标题内容。
     * @return 当前弹窗实例，用于链式调用。
     */
    public DateOfUserRankBottomDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * 设置初始排行类型：0=周排行，1=月排行。
     *
     * @param rankingType 排行类型：0（默认）表示周排行，1表示月排行。
     * @return 当前弹窗实例，用于链式调用。
     */
    public DateOfUserRankBottomDialog setRankingType(int rankingType) {
        // Applied to the tabs and wheels only when updateRankingTabs runs, which onCreateView does
        // once and each tab click repeats.
        this.rankingType = rankingType;
        return this;
    }

    @Override
    public void setUiBeforShow() {
        // Only a non-empty title replaces the layout's title text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        
        if (viewId == R.id.tv_weekly_ranking) {
            // 切换到周排行
            rankingType = 0;
            updateRankingTabs();
            
        } else if (viewId == R.id.tv_monthly_ranking) {
            // 切换到月排行
            rankingType = 1;
            updateRankingTabs();
            
        } else if (viewId == R.id.tv_date_pick_cancel) {
            dismiss();
            
        } else if (viewId == R.id.tv_date_pick_confirm) {
            if (listener != null) {
                // Empty selections fall back to the defaults before padding.
                String year = TextUtils.isEmpty(selectedYear) ? defaultYear : selectedYear;
                String month = TextUtils.isEmpty(selectedMonth) ? defaultMonth : selectedMonth;
                String day = TextUtils.isEmpty(selectedDay) ? defaultDay : selectedDay;
                // 补齐前导零（例如 "09" 而不是 "9"）
                if (year.length() <= 1) {
                    // A one-character year is widened to four characters.
                    year = "000" + year;
                }
                if (month.length() <= 1) {
                    month = "0" + month;
                }
                if (day.length() <= 1) {
                    day = "0" + day;
                }
                listener.onDateConfirm(rankingType, year, month, day);
            }

            // The dialog closes after confirm whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * 开启背景变暗后显示弹窗。
     */
    public void showDimBehindDisable() {
        dimEnabled(true);
        super.show();
    }

    /**
     * 刷新月份选择器，并延迟 50 毫秒刷新日期选择器。
     */
    public final void refreshWheels() {
        // The month list is rebuilt at once and the day list 50 ms later on the calling thread's
        // looper; refreshDayWheel then reads the selectedMonth that initMonthWheel just stored.
        initMonthWheel();
        new Handler().postDelayed(this::refreshDayWheel, 50L);
    }
}
