/*
 * Shows a bottom-sheet date picker with year, month and day wheels and reports the chosen date
 * through OnBottomDateSelectedListener. Callers chain the setters, above all setDate, setMode and
 * setShowDay, before the view is built, because onCreateView reads them. It then fills the year
 * wheel, then the months, then the days, sized by the returned year and 0-based month. Wheel
 * listeners keep selectedYear, selectedMonth and selectedDay current, and a year or month change
 * calls refreshDayWheel to resize the day list. On confirm, onClick falls back to the init values
 * for empty selections, zero-pads the parts and passes them along with a joined string.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * 选择日期弹框，可以选择 过去、现在、将来
 */
public class DateOfBirthBottomDialog extends BottomBaseDialog<DateOfBirthBottomDialog> implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public String title;
    /**
     * Year numbers as strings in wheel order, so a wheel index maps straight to its year;
     * populateYears appends to this list and refreshDayWheel reads it by the year wheel's
     * position.
     */
    public List<String> years = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    /**
     * Backs the day wheel; refreshDayWheel clears and refills this same list object, so the day
     * listener, which reads the field, always indexes the current entries.
     */
    public List<String> days = new ArrayList<>();
    public String initYear = "";// 传进来的参数：年
    public String initMonth = "";// 传进来的参数：月
    public String initDay = "";// 传进来的参数：日
    /**
     * Values reported on confirm; an empty one makes onClick fall back to the matching init value.
     */
    public String selectedYear = "";
    public String selectedMonth = "";
    public String selectedDay = "";
    public int mode = MODE_FUTURE;// 模式：默认可以选择未来的时间
    public static final int MODE_ALL = 0;// 模式：可以选择所有时间
    public static final int MODE_FUTURE = 1;// 模式：可以选择未来的时间
    public static final int MODE_PAST = 2;// 模式：可以选择过去的时间
    public boolean showDay = true;// 是否显示 日(dd)选项
    public OnBottomDateSelectedListener listener;

    public interface OnBottomDateSelectedListener {
        void onDateSelected(String year, String month, String day, String yearMonthDay);
    }

    public DateOfBirthBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public DateOfBirthBottomDialog setListener(OnBottomDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param mode 模式，自定义日期弹出框有0，1，2三种模式
     *             <ul>
     *             <li>{@link #MODE_ALL}</li>
     *             <li>{@link #MODE_PAST}</li>
     *             <li>{@link #MODE_FUTURE}</li>
     *             </ul>
     */
    public DateOfBirthBottomDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DateOfBirthBottomDialog setShowDay(boolean showDay) {
        this.showDay = showDay;
        return this;
    }

    /**
     * 生成年份可选列表，并根据 mode 设置初始化选项的位置
     * <p>
     * 1.{@link #MODE_PAST} : 年份为过去100年，即[当前-100年 至 当前]<br/>
     * 2.{@link #MODE_FUTURE} : 年份为将来100年，即[当前 至 当前+99年]<br/>
     * 3.{@link #MODE_ALL} : 年份为前后100年，即[当前-100年 至 当前+99年]
     * </p>
     *
     * @return : 选中的年份
     */
    public final int populateYears() {
        DateUtil dateTime = DateUtil.getInstance();
        // Stays -1 when initYear is empty or outside the generated range. The fallback below then
        // picks an edge for the past and future modes, or the current year in all-years mode.
        int initYearIndex = -1;
        int currentYear = dateTime.getYear();
        // Years are appended without clearing the list, so this expects one call per built view;
        // loopIndex tracks the wheel position of each appended year.
        int loopIndex = 0;
        if (mode == MODE_PAST) {
            for (int i = currentYear - 100; i < currentYear + 1; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(initYear)) {
                    initYearIndex = loopIndex;
                }
                loopIndex++;
            }
        } else if (mode == MODE_FUTURE) {
            for (int i = currentYear; i < currentYear + 100; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(initYear)) {
                    initYearIndex = loopIndex;
                }
                loopIndex++;
            }
        } else {
            // Only all-years mode writes the current year back into initYear when it is empty, so
            // a later match finds it at index 100 of the 200 entries.
            if (TextUtils.isEmpty(initYear)) {
                initYear = String.valueOf(currentYear);
            }
            for (int i = currentYear - 100; i < currentYear + 100; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(initYear)) {
                    initYearIndex = loopIndex;
                }
                loopIndex++;
            }
        }
        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(9);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));// 设置数据
        // refreshDayWheel reads the year from the wheel position rather than from selectedYear, so
        // it gets the new year even though the field is updated afterwards.
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDayWheel();
                selectedYear = years.get(index);
            }
        });
        if (!TextUtils.isEmpty(initYear)) {
            selectedYear = initYear;// 如果有初始值，设置为选中的年份
        } else {
            selectedYear = String.valueOf(currentYear);
        }
        if (initYearIndex == -1) {
            if (mode == MODE_PAST) {
                // Example: in past mode the list has 101 entries, so an unmatched initYear lands
                // on index 100, the current year, and selectedYear is overwritten with that entry.
                initYearIndex = years.size() - 1;
            } else if (mode == MODE_FUTURE) {
                initYearIndex = 0;
            } else {
                initYearIndex = years.indexOf(String.valueOf(currentYear));
            }
            selectedYear = years.get(initYearIndex);
        }
        yearWheel.setCurrentItem(initYearIndex);
        // The numeric year goes back to onCreateView, which passes it to populateDays to size the
        // day list.
        return TypeConversionUtil.stringToInteger(selectedYear);
    }

    /**
     * 生成月份可选列表，并根据 initMonth 设置初始化选项的位置，返回选中月份的下标
     */
    public final int populateMonths() {
        DateUtil dateTime = DateUtil.getInstance();

        int initMonthIndex = -1;

        // getMonth is used here as a 0-based month: directly as the fallback wheel index, and plus
        // one as the month number.
        int initMonthTemp = dateTime.getMonth();
        String[] monthArr = context.getResources().getStringArray(R.array.month_array2);
        List<String> monthList = Arrays.asList(monthArr);
        for (int i = 0; i < monthList.size(); i++) {
            months.add(monthList.get(i));
            // initMonth must be a plain number without a leading zero, so "3" matches index 2;
            // setDate strips the zero from "03" for this reason.
            if (String.valueOf(i + 1).equals(initMonth)) {
                initMonthIndex = i;
            }
        }

        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(9);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));// 设置数据
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDayWheel();
                // Wheel positions are 0-based, so position 2 is stored as month "3".
                selectedMonth = String.valueOf(index + 1);
            }
        });

        if (!TextUtils.isEmpty(initMonth)) {
            selectedMonth = initMonth;
        } else {
            selectedMonth = String.valueOf(initMonthTemp + 1);
        }
        if (initMonthIndex == -1) {
            initMonthIndex = initMonthTemp;
        }
        monthWheel.setCurrentItem(initMonthIndex);
        // Returns the 0-based month; for initMonth "3" this is 2, which onCreateView passes as the
        // second argument of populateDays.
        return TypeConversionUtil.stringToInteger(selectedMonth) - 1;
    }

    /**
     * 生成日期可选列表，并根据 initDay 设置初始化选项的位置
     */
    public final void populateDays(int initMonthIndex, int daysIndex) {
        int initDayIndex = -1;
        // The first argument carries the year from populateYears and the second the 0-based month,
        // so getDays receives the year and the 1-based month.
        int maxDays = DateUtil.getInstance().getDays(initMonthIndex, daysIndex + 1);
        for (int i = 1; i <= maxDays; i++) {
            days.add(String.valueOf(i));
            if (String.valueOf(i).equals(initDay)) {
                initDayIndex = i - 1;
            }
        }
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(9);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));// 设置数据
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedDay = days.get(index);// 获取选中的天"dd"
            }
        });

        DateUtil dateTiem = DateUtil.getInstance();
        int day = dateTiem.getDay();
        if (!TextUtils.isEmpty(initDay)) {
            selectedDay = initDay;
        } else {
            selectedDay = String.valueOf(day);
        }
        if (initDayIndex == -1) {
            // With no matching initDay, the wheel starts at today's day of the month from
            // DateUtil, so day 15 becomes index 14.
            initDayIndex = day - 1;
        }
        dayWheel.setCurrentItem(initDayIndex);
    }

    public DateOfBirthBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Parses the date into initYear, initMonth and initDay; it must run before onCreateView, since
     * the populate methods read those fields when the view is built.
     */
    public DateOfBirthBottomDialog setDate(String date) {
        String year = "";
        String month = "";
        String day = "";
        if (date.contains(mContext.getString(R.string.nian)) && date.contains(mContext.getString(R.string.yue)) && date.contains(mContext.getString(R.string.ri))) {
            // The +1 offsets and the dropped last character assume each marker is one character
            // long and that the ri marker ends the string.
            year = date.substring(0, date.indexOf(mContext.getString(R.string.nian)));
            month = date.substring(date.indexOf(mContext.getString(R.string.nian)) + 1, date.indexOf(mContext.getString(R.string.yue)));
            day = date.substring(date.indexOf(mContext.getString(R.string.yue)) + 1, date.length() - 1);
        } else if (date.contains("-")) {
            // Any other part count, such as a two-part value, leaves all three parts empty, and
            // the check below then clears them anyway.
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
        if (TypeConversionUtil.stringToInteger(year) <= 0 || TypeConversionUtil.stringToInteger(month) <= 0 || TypeConversionUtil.stringToInteger(day) <= 0) {
            // A single non-positive part clears all three; since the assignments below skip empty
            // values, earlier init values stay in place.
            year = "";
            month = "";
            day = "";
        }
        // ② 格式化成有效数字，去除其中的前导0。如"03",则解析成"3"为真的月份
        if (!TextUtils.isEmpty(year)) {
            // Only one leading zero is dropped: "03" becomes "3", but "003" would become "03".
            if (year.startsWith("0")) {
                initYear = year.substring(1);
            } else {
                initYear = year;
            }
        }
        if (!TextUtils.isEmpty(month)) {
            if (month.startsWith("0")) {
                initMonth = month.substring(1);
            } else {
                initMonth = month;
            }
        }
        if (!TextUtils.isEmpty(day)) {
            if (day.startsWith("0")) {
                initDay = day.substring(1);
            } else {
                initDay = day;
            }
        }
        return this;
    }

    @Override
    public void setUiBeforShow() {
        // Only a non-empty title replaces the text the layout provides.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(true);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view reports a date, but every click, the cancel view included,
        // dismisses the dialog.
        int id = v.getId();
        if (id == R.id.tv_date_pick_confirm) {
            if (null != listener) {
                String year = selectedYear;
                String month = selectedMonth;
                String day = selectedDay;
                if (TextUtils.isEmpty(year)) {
                    year = initYear;
                }
                if (TextUtils.isEmpty(month)) {
                    month = initMonth;
                }
                if (TextUtils.isEmpty(day)) {
                    day = initDay;
                }
                // Padding example: year "2000", month "3" and day "7" give "2000-03-07", and a
                // one-digit year "5" becomes "0005"; month padding also needs length <= 1, so an
                // already two-character month is left unchanged.
                if (TypeConversionUtil.stringToInteger(year) < 10 && year.length() <= 1) {
                    year = "000" + year;
                }
                if (TypeConversionUtil.stringToInteger(month) < 10 && month.length() <= 1) {
                    month = "0" + month;
                }
                if (TypeConversionUtil.stringToInteger(day) < 10) {
                    day = "0" + day;
                }
                if (showDay) {
                    listener.onDateSelected(year, month, day, year + "-" + month + "-" + day);
                } else {
                    // Without the day column, the joined string omits the day, though the day is
                    // still passed as its own argument.
                    listener.onDateSelected(year, month, day, year + "-" + month);
                }
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_date_of_birth_bottom, null);
        titleView = (TextView) inflate.findViewById(R.id.tv_date_pick_title);
        yearWheel = (WheelView) inflate.findViewById(R.id.date_options1);
        monthWheel = (WheelView) inflate.findViewById(R.id.date_options2);
        dayWheel = (WheelView) inflate.findViewById(R.id.date_options3);

        // The order matters: populateYears yields the year and populateMonths the 0-based month,
        // which populateDays needs to size the day list, and all three wheels must be found first
        // because these methods configure them.
        int initYear = populateYears();
        int initMonth = populateMonths();
        populateDays(initYear, initMonth);

        cancelView = (TextView) inflate.findViewById(R.id.tv_date_pick_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) inflate.findViewById(R.id.tv_date_pick_confirm);
        confirmView.setOnClickListener(this);

        if (showDay) {
            CommonHelper.setViewVisibility(dayWheel, View.VISIBLE);
        } else {
            titleView.setTextColor(mContext.getColor(R.color.color_95908a));
            CommonHelper.setViewVisibility(dayWheel, View.GONE);
        }
        return inflate;
    }

    // 选择全局刷新天
    public final void refreshDayWheel() {
        // Rebuilds the day list for the year and month currently on the wheels, keeping the chosen
        // day where that month still has it.
        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免切换月份时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int yearIndex = yearWheel.getCurrentItem();
        if (yearIndex >= 0 && yearIndex < years.size()) {
            calendar.set(Calendar.YEAR, TypeConversionUtil.stringToInteger(years.get(yearIndex)));
        } else {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearIndex);
        }
        // Month wheel positions are 0-based, matching Calendar.MONTH, so they can be set directly.
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDate = calendar.getActualMaximum(Calendar.DATE);

        int itemCurrent = dayWheel.getCurrentItem();
        int currentDateOld = itemCurrent + 1;
        // Example: with day 31 shown and then February of a non-leap year picked, maxDate is 28,
        // so the day becomes 28 at index 27.
        int currentDate = Math.min(maxDate, currentDateOld);
        // selectedDay is set here because setting the adapter and position does not go through the
        // day listener in this code.
        selectedDay = String.valueOf(currentDate);

        days.clear();
        for (int i = 1; i <= maxDate; i++) {
            days.add(i + "");
        }

        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        int tempCurrent = currentDate - 1;
        dayWheel.setCurrentItem(tempCurrent);
    }
}
