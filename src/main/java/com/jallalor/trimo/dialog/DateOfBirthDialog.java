/*
 * Shows a centred birth-date picker whose latest selectable date is computed once by initCalendar
 * in the constructor. Wheel entries are numbers followed by the nian, yue or ri string resources.
 * setDate stores its clamped values in that same suffixed form, so populateYears, populateMonths
 * and populateDays can locate them by equality. Changing the year rebuilds the month and day
 * lists, and changing the month rebuilds the day list, so the latest year and month offer no later
 * entries. Confirm strips the suffixes, zero-pads the parts and reports year-month-day.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * 选择出生日期
 */
public class DateOfBirthDialog extends BaseDialog<DateOfBirthDialog> implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView confirmView;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public List<String> years = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    public List<String> days = new ArrayList<>();
    public String initYear = "";// 传进来的参数：年
    public String initMonth = "";// 传进来的参数：月
    public String initDay = "";// 传进来的参数：日
    public String selectedYear = "";
    public String selectedMonth = "";
    public String selectedDay = "";
    public int mode = MODE_MAX;
    public static final int MODE_MIN = 0;
    public static final int MODE_MID = 1;
    public static final int MODE_MAX = 2;

    public Calendar calendar;
    /**
     * The latest selectable date; maxMonth is 0-based as Calendar.MONTH returns it, so comparisons
     * with 1-based month numbers add one.
     */
    public int maxYear, maxMonth, maxDay;

    public OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    public DateOfBirthDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        // Running initCalendar here lets setDate, which clamps against maxYear, be called before
        // the view is built.
        initCalendar();
    }

    public DateOfBirthDialog setListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public DateOfBirthDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * 生成年份可选列表（最晚可选年份往前100年），并返回选中的年份
     */
    private int populateYears() {
        years.clear();
        int initYearIndex = -1;
        int maxYearTemp = maxYear;
        // The list runs from maxYear - 100 to maxYear, 101 entries, and each entry is suffixed so
        // it can equal initYear as setDate stores it.
        int loopMaxYear = maxYearTemp - 100;
        int loopIndex = 0;
        for (int i = loopMaxYear; i <= maxYearTemp; i++) {
            String year = i + context.getString(R.string.nian);
            years.add(year);
            if (year.equals(initYear)) {// 保证获取真实的年份index位置
                initYearIndex = loopIndex;
            }
            loopIndex++;
        }

        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(5);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));// 设置数据
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // index 其实是滚动后选中的位置position

                String year = years.get(index);
                int currentYear = TypeConversionUtil.stringToInteger(year.replace(context.getString(R.string.nian), ""));
                selectedYear = year;// 获取年份"yyyy"
                // A new year rebuilds the months and then the days; populateMonths positions from
                // initMonth or its fallback, not from the month shown before, so the month wheel
                // returns to that month.
                int currentMonth = populateMonths(currentYear);
                populateDays(currentYear, currentMonth);
            }
        });

        if (initYearIndex == -1) {
            // When nothing matches, for example without a setDate call, the last entry, maxYear,
            // is selected.
            initYearIndex = years.size() - 1;
            selectedYear = years.get(initYearIndex);
        } else {
            selectedYear = initYear;
        }
        yearWheel.setCurrentItem(initYearIndex);
        // The suffix is removed so the year can be passed to populateMonths as a number.
        return TypeConversionUtil.stringToInteger(selectedYear.replace(context.getString(R.string.nian), ""));
    }

    /**
     * 生成月份可选列表，并根据 initMonth 设置初始化选项的位置，返回选中月份的下标
     */
    public final int populateMonths(int currentYear) {
        months.clear();
        int initMonthIndex = -1;

        int initMonthTemp = maxMonth;
        int maxMonthTemp = 12;
        // Example: if maxMonth is 5, maxYear gets 6 entries, so months after the latest date
        // cannot be picked; other years get all 12.
        if (currentYear == maxYear) {
            maxMonthTemp = initMonthTemp + 1;
        } else {
            maxMonthTemp = 12;
        }

        int loopIndex = 0;
        for (int i = 1; i <= maxMonthTemp; i++) {
            String month = i + context.getString(R.string.yue);
            this.months.add(month);
            if (month.equals(initMonth)) {
                initMonthIndex = loopIndex;
            }
            loopIndex++;
        }

        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(5);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));// 设置数据
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Captures the year passed to this call; each year change calls populateMonths again
            // and installs a new listener with the new year.
            @Override
            public void onItemSelected(int index) {
                String month = months.get(index);
                int monthNumber = TypeConversionUtil.stringToInteger(month.replace(context.getString(R.string.yue), ""));
                selectedMonth = month;// 获取月份"M"

                // 刷新天数
                populateDays(currentYear, monthNumber - 1);
            }
        });

        if (TextUtils.isEmpty(initMonth)) {
            // Filled only after the loop, so on a first call with no setDate value nothing matches
            // and the fallback below is used; later calls then match this value.
            initMonth = (initMonthTemp + 1) + context.getString(R.string.yue);
        }

        if (initMonthIndex == -1) {
            // Example: if maxMonth is 8 and the list is cut short to 6 entries, the index is
            // min(8, 5) = 5, the last month.
            initMonthIndex = Math.min(initMonthTemp, months.size() - 1);
            selectedMonth = months.get(initMonthIndex);
        } else {
            selectedMonth = initMonth;
        }
        monthWheel.setCurrentItem(initMonthIndex);
        // Returns the 0-based month, the form populateDays and maxMonth use.
        return TypeConversionUtil.stringToInteger(selectedMonth.replace(context.getString(R.string.yue), "")) - 1;
    }

    /**
     * 生成日期可选列表，并根据 initDay 设置初始化选项的位置
     */
    private void populateDays(int currentYear, int currentMonth) {
        days.clear();
        int initDayIndex = -1;
        int maxDays = DateUtil.getInstance().getDays(currentYear, currentMonth + 1);
        // currentMonth is 0-based like maxMonth, so this caps only the latest month, ending its
        // list at maxDay.
        if (currentYear == maxYear && currentMonth == maxMonth) {
            maxDays = maxDay;
        }
        int loopIndex = 0;
        for (int i = 1; i <= maxDays; i++) {
            String date = i + context.getString(R.string.ri);
            days.add(date);
            if (date.equals(initDay)) {
                initDayIndex = loopIndex;
            }
            loopIndex++;
        }
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(5);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));// 设置数据
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedDay = days.get(index);// 获取选中的天"dd"
            }
        });
        int initDay2 = maxDay;
        if (TextUtils.isEmpty(initDay)) {
            // As with months, an empty initDay defaults to maxDay after the loop, so the first
            // call selects by the fallback.
            initDay = initDay2 + context.getString(R.string.ri);
        }
        if (initDayIndex == -1) {
            // Example: maxDay 30 in a 28-day month gives min(29, 27) = 27, the last day.
            initDayIndex = Math.min(initDay2 - 1, days.size() - 1);
            selectedDay = days.get(initDayIndex);
        } else {
            selectedDay = initDay;
        }
        dayWheel.setCurrentItem(initDayIndex);
    }

    @Deprecated
    private void noOp() {
    }

    /**
     * 初始化可选的最晚日期，Calendar直接add年份
     */
    public final void initCalendar() {
        // 最晚可选日期为当前日期往前18年
        calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm view acts; other clicks neither report a date nor dismiss.
        if (id == R.id.tv_comfirm) {
            if (null != listener) {
                String year = TextUtils.isEmpty(selectedYear) ? initYear : selectedYear;
                String month = TextUtils.isEmpty(selectedMonth) ? initMonth : selectedMonth;
                String day = TextUtils.isEmpty(selectedDay) ? initDay : selectedDay;

                // Each part is stripped of its marker before padding, so stringToInteger sees a
                // bare number.
                year = year.replace(context.getString(R.string.nian), "");
                if (TypeConversionUtil.stringToInteger(year) < 10 && year.length() <= 1) {
                    year = "000" + year;
                }
                month = month.replace(context.getString(R.string.yue), "");
                // Month and day are padded whenever below 10, so month 3 and day 7 become "03" and
                // "07".
                if (TypeConversionUtil.stringToInteger(month) < 10) {
                    month = "0" + month;
                }
                day = day.replace(context.getString(R.string.ri), "");
                if (TypeConversionUtil.stringToInteger(day) < 10) {
                    day = "0" + day;
                }

                listener.onDateSelected(year + "-" + month + "-" + day);
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_date_of_birth, null);

        titleView = (TextView) inflate.findViewById(R.id.tv_title);

        yearWheel = (WheelView) inflate.findViewById(R.id.date_options1);
        monthWheel = (WheelView) inflate.findViewById(R.id.date_options2);
        dayWheel = (WheelView) inflate.findViewById(R.id.date_options3);

        // populateYears must run first, since its year decides how many months populateMonths
        // offers, and both results size the day list.
        int currentYear = populateYears();
        int currentMonth = populateMonths(currentYear);
        populateDays(currentYear, currentMonth);

        confirmView = (TextView) inflate.findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);

        return inflate;
    }

    public DateOfBirthDialog setDate(String date) {
        String year = "";
        String month = "";
        String day = "";
        // Parsing matches the bottom dialog: the marker form assumes one-character markers ending
        // with the ri marker, and the separated forms need exactly three parts.
        if (date.contains(mContext.getString(R.string.nian)) && date.contains(mContext.getString(R.string.yue)) && date.contains(mContext.getString(R.string.ri))) {
            year = date.substring(0, date.indexOf(mContext.getString(R.string.nian)));
            month = date.substring(date.indexOf(mContext.getString(R.string.nian)) + 1, date.indexOf(mContext.getString(R.string.yue)));
            day = date.substring(date.indexOf(mContext.getString(R.string.yue)) + 1, date.length() - 1);
        } else if (date.contains("-")) {
            String[] array = date.split("-");
            if (array != null && array.length == 3) {// 防止数组越界
                year = array[0];
                month = array[1];
                day = array[2];
            }
        } else if (date.contains("/")) {
            String[] array = date.split("/");
            if (array != null && array.length == 3) {// 防止数组越界
                year = array[0];
                month = array[1];
                day = array[2];
            }
        }

        // 格式化“年，月，日”
        // ① 解析date，需要保证数字的 全、真、正、无前导0 特性
        if (TypeConversionUtil.stringToInteger(year) > 0 && TypeConversionUtil.stringToInteger(month) > 0 && TypeConversionUtil.stringToInteger(day) > 0) {
            // 超过最晚可选日期时，取最晚可选日期
            if (TypeConversionUtil.stringToInteger(year) > maxYear || (TypeConversionUtil.stringToInteger(year) == maxYear && TypeConversionUtil.stringToInteger(month) > maxMonth + 1) || (TypeConversionUtil.stringToInteger(year) == maxYear && TypeConversionUtil.stringToInteger(month) == maxMonth + 1 && TypeConversionUtil.stringToInteger(day) > maxDay)) {
                // Clamp example: if the latest date is month 6, day 15 of maxYear, then month 7 of
                // maxYear is replaced by maxYear, 6 and 15.
                year = String.valueOf(maxYear);
                month = String.valueOf(maxMonth + 1);
                day = String.valueOf(maxDay);
            }

            // ② 格式化成有效数字，去除其中的前导0。如"03",则解析成"3"为真的月份
            year = year.replaceAll("^0+", "");
            // The regex drops every leading zero, so "007" becomes "7", which matches wheel
            // entries built from plain numbers.
            month = month.replaceAll("^0+", "");
            day = day.replaceAll("^0+", "");

            // The markers are appended so these values equal wheel entries in the populate
            // methods.
            initYear = year + mContext.getString(R.string.nian);
            initMonth = month + mContext.getString(R.string.yue);
            initDay = day + mContext.getString(R.string.ri);
        }
        // When any part is not positive, the init fields keep their earlier values.
        return this;
    }
}
