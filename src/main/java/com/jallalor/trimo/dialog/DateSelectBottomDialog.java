/*
 * Shows a bottom sheet with year, month and day wheels and reports the chosen date to
 * OnDateSelectListener, both as separate parts and as a year-month-day string. Wheel labels are
 * numbers followed by the 年, 月 or 日 suffix resource. The selected*Text fields hold the starting
 * date from setDate, and the result* fields track what the wheels show. onCreateView builds the
 * year, month and day wheels in that order and passes the year and zero-based month on to size the
 * day list. A year or month change rebuilds the day list from the wheel positions, and confirm
 * strips the suffixes, pads short parts and calls the listener.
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
import java.util.Calendar;
import java.util.List;

import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * 选择年/月/日的底部弹窗。
 */
public class DateSelectBottomDialog extends BottomBaseDialog<DateSelectBottomDialog> implements View.OnClickListener {

    public static final int MODE_BOTH = 0;   // 允许选择过去和未来（当前年前后100年）

    public static final int MODE_FUTURE = 1; // 只允许选择未来

    public static final int MODE_PAST = 2;   // 只允许选择过去

    public TextView titleView;

    public WheelView yearWheel;

    public WheelView monthWheel;

    public WheelView dayWheel;

    public TextView confirmView;

    public List<String> years = new ArrayList<>();

    public List<String> months = new ArrayList<>();

    public List<String> days = new ArrayList<>();

    public Context context;

    /**
     * Starting selection from setDate, stored with its suffix and without a leading zero, for
     * example "7月", so it equals a wheel label exactly.
     */
    public String selectedYearText = "";

    public String selectedMonthText = "";

    public String selectedDayText = "";

    /**
     * What the wheels currently show, with suffix; onClick falls back to the selected*Text values
     * only for an empty one.
     */
    public String resultYear = "";

    public String resultMonth = "";

    public String resultDay = "";

    /**
     * Chooses the year span in initYearWheel; updateDayWheel derives the first listed year from it
     * again, so both depend on the same value.
     */
    public int mode = MODE_FUTURE;      // 默认只允许未来

    /**
     * Applied only in onCreateView, so setShowDayWheel has to be called before the view is
     * created.
     */
    public boolean showDayWheel = true;

    public OnDateSelectListener listener;

    public interface OnDateSelectListener {
        void onDateSelected(String year, String month, String day, String fullDate);
    }

    public DateSelectBottomDialog setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public DateSelectBottomDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DateSelectBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    private int initYearWheel() {
        // The loop stops before endYear. MODE_PAST therefore lists the 101 years ending with the
        // current one, MODE_FUTURE the 100 years starting with it, and MODE_BOTH 200 years with
        // the current one at index 100.
        int currentYear = DateUtil.getInstance().getYear();
        int startYear, endYear;

        if (mode == MODE_PAST) {
            // 只允许过去：当前年前推100年，包含当前年
            startYear = currentYear - 100;
            endYear = currentYear + 1;
        } else if (mode == MODE_FUTURE) {
            // 只允许未来：从当前年到当前年后推100年
            startYear = currentYear;
            endYear = currentYear + 100;
        } else {
            // 双向：当前年前后各100年
            startYear = currentYear - 100;
            endYear = currentYear + 100;

            // 如果没有初始值，默认选中当前年
            if (TextUtils.isEmpty(selectedYearText)) {
                // Only MODE_BOTH uses the current year as the starting selection here; the other
                // modes pick their fallback position below.
                selectedYearText = currentYear + context.getString(R.string.nian);
            }
        }

        int defaultIndex = -1;
        for (int i = startYear; i < endYear; i++) {
            String yearStr = i + context.getString(R.string.nian);
            years.add(yearStr);
            if (yearStr.equals(selectedYearText)) {
                defaultIndex = i - startYear;
            }
        }

        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(5);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // updateDayWheel reads wheel positions, not resultYear, so calling it before
                // resultYear is updated still sizes the days for the new year.
                updateDayWheel();
                resultYear = years.get(index);
            }
        });

        // resultYear takes the setDate year only when that year is in the list; otherwise it takes
        // the current year, and the mode decides the wheel position.
        if (!TextUtils.isEmpty(selectedYearText) && defaultIndex != -1) {
            resultYear = selectedYearText;
        } else {
            resultYear = currentYear + context.getString(R.string.nian);
        }

        int currentItem = defaultIndex;
        if (defaultIndex == -1) {
            if (mode == MODE_PAST) {
                currentItem = years.size() - 1; // 选中最后一个（当前年）
            } else if (mode == MODE_FUTURE) {
                currentItem = 0; // 选中第一个（当前年）
            } else {
                currentItem = years.indexOf(resultYear); // 选中当前年
            }
        }

        yearWheel.setCurrentItem(currentItem);
        // Returns the year as a number, with the suffix removed, for sizing the day list.
        return TypeConversionUtil.stringToInteger(resultYear.replace(context.getString(R.string.nian), ""));
    }

    /**
     * Always lists 1月 to 12月; a matching setDate month sets the position, otherwise the current
     * month does.
     */
    private int initMonthWheel() {
        int defaultIndex = -1;
        for (int i = 1; i <= 12; i++) {
            String monthStr = i + context.getString(R.string.yue);
            months.add(monthStr);

            if (monthStr.equals(selectedMonthText)) {
                defaultIndex = i - 1;
            }
        }

        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(5);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDayWheel();
                resultMonth = months.get(index);
            }
        });

        // The code treats DateUtil's month as zero-based: it adds 1 for the label and uses the raw
        // value as the wheel index.
        int currentMonth = DateUtil.getInstance().getMonth();
        if (!TextUtils.isEmpty(selectedMonthText)) {
            resultMonth = selectedMonthText;
        } else {
            resultMonth = (currentMonth + 1) + context.getString(R.string.yue);
        }

        int currentItem = defaultIndex == -1 ? currentMonth : defaultIndex;
        monthWheel.setCurrentItem(currentItem);
        // Returns a zero-based month, so "7月" gives 6, and initDayWheel adds the 1 back.
        return TypeConversionUtil.stringToInteger(resultMonth.replace(context.getString(R.string.yue), "")) - 1;
    }

    private void initDayWheel(int year, int month) {
        int defaultIndex = -1;
        // The day count comes from DateUtil for the year and the one-based month, so the list
        // matches that month's length.
        int days = DateUtil.getInstance().getDays(year, month + 1);

        for (int i = 1; i <= days; i++) {
            String dayStr = i + context.getString(R.string.ri);
            this.days.add(dayStr);

            if (dayStr.equals(selectedDayText)) {
                defaultIndex = i - 1;
            }
        }

        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(5);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(this.days));
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                resultDay = DateSelectBottomDialog.this.days.get(index);
            }
        });

        int currentDay = DateUtil.getInstance().getDay();
        if (!TextUtils.isEmpty(selectedDayText)) {
            resultDay = selectedDayText;
        } else {
            resultDay = currentDay + context.getString(R.string.ri);
        }

        // Without a matching setDate day, the wheel starts on today's day of month, at index day
        // minus one.
        int currentItem = defaultIndex == -1 ? currentDay - 1 : defaultIndex;
        dayWheel.setCurrentItem(currentItem);
    }

    private void updateDayWheel() {
        // Rebuilds the day list from the year and month wheel positions and keeps the current day
        // unless the new month is shorter.
        Calendar tempCal = Calendar.getInstance();
        // 年份列表的起始年：只允许未来时为当前年，否则为当前年前推100年
        int startYear = mode == MODE_FUTURE ? tempCal.get(Calendar.YEAR) : tempCal.get(Calendar.YEAR) - 100;
        // The day is set to 1 before the year and month, so a day such as 31 cannot roll the
        // calendar into the following month before getActualMaximum reads it.
        tempCal.set(Calendar.DAY_OF_MONTH, 1);
        tempCal.set(Calendar.YEAR, startYear + yearWheel.getCurrentItem());
        tempCal.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int daysInMonth = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = dayWheel.getCurrentItem() + 1;

        // Clamps to the new month's length; for example, day 31 on the wheel becomes 30 in a
        // 30-day month, and resultDay is overwritten with the result.
        if (currentDay > daysInMonth) {
            currentDay = daysInMonth;
        }
        resultDay = currentDay + context.getString(R.string.ri);

        days.clear();
        for (int i = 1; i <= daysInMonth; i++) {
            days.add(i + context.getString(R.string.ri));
        }

        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setCurrentItem(currentDay - 1);
    }

    public DateSelectBottomDialog setDate(String dateStr) {
        // Splits a date written with the 年/月/日 suffixes, with '-' or with '/', and stores it only
        // when all three parts parse to positive numbers.
        String year = "", month = "", day = "";

        if (dateStr.contains(mContext.getString(R.string.nian)) &&
                dateStr.contains(mContext.getString(R.string.yue)) &&
                dateStr.contains(mContext.getString(R.string.ri))) {
            year = dateStr.substring(0, dateStr.indexOf(mContext.getString(R.string.nian)));
            // The month starts one character after the year suffix, and the day runs from after
            // the month suffix to the final character.
            month = dateStr.substring(dateStr.indexOf(mContext.getString(R.string.nian)) + 1,
                    dateStr.indexOf(mContext.getString(R.string.yue)));
            day = dateStr.substring(dateStr.indexOf(mContext.getString(R.string.yue)) + 1, dateStr.length() - 1);
        } else if (dateStr.contains("-")) {
            String[] dateArr = dateStr.split("-");
            if (dateArr != null && dateArr.length == 3) {
                year = dateArr[0];
                month = dateArr[1];
                day = dateArr[2];
            }
        } else if (dateStr.contains("/")) {
            String[] dateArr = dateStr.split("/");
            if (dateArr != null && dateArr.length == 3) {
                year = dateArr[0];
                month = dateArr[1];
                day = dateArr[2];
            }
        }

        if (TypeConversionUtil.stringToInteger(year) > 0 &&
                TypeConversionUtil.stringToInteger(month) > 0 &&
                TypeConversionUtil.stringToInteger(day) > 0) {
            // Each part gets its suffix if it lacks one, then one leading zero is removed, so "07"
            // becomes "7月" and equals a wheel label.
            selectedYearText = year.contains(mContext.getString(R.string.nian)) ? year : year + mContext.getString(R.string.nian);
            selectedMonthText = month.contains(mContext.getString(R.string.yue)) ? month : month + mContext.getString(R.string.yue);
            selectedDayText = day.contains(mContext.getString(R.string.ri)) ? day : day + mContext.getString(R.string.ri);

            if (selectedYearText.startsWith("0")) {
                selectedYearText = selectedYearText.substring(1);
            }
            if (selectedMonthText.startsWith("0")) {
                selectedMonthText = selectedMonthText.substring(1);
            }
            if (selectedDayText.startsWith("0")) {
                selectedDayText = selectedDayText.substring(1);
            }
        }
        return this;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_comfirm) {
            if (listener != null) {
                // Results that are still empty fall back to the setDate values before the suffixes
                // are removed.
                if (TextUtils.isEmpty(resultYear)) {
                    resultYear = selectedYearText;
                }
                if (TextUtils.isEmpty(resultMonth)) {
                    resultMonth = selectedMonthText;
                }
                if (TextUtils.isEmpty(resultDay)) {
                    resultDay = selectedDayText;
                }

                if (!TextUtils.isEmpty(resultYear) && resultYear.endsWith(context.getString(R.string.nian))) {
                    resultYear = resultYear.replace(context.getString(R.string.nian), "");
                }
                // A one-character year becomes four characters by adding three zeros.
                if (TypeConversionUtil.stringToInteger(resultYear) < 10) {
                    if (resultYear.length() <= 1) {
                        resultYear = "000" + resultYear;
                    }
                }

                if (!TextUtils.isEmpty(resultMonth) && resultMonth.endsWith(context.getString(R.string.yue))) {
                    resultMonth = resultMonth.replace(context.getString(R.string.yue), "");
                }
                // After the suffix is removed, a one-character month gets one zero, so "5月"
                // becomes "05".
                if (TypeConversionUtil.stringToInteger(resultMonth) < 10) {
                    if (resultMonth.length() <= 1) {
                        resultMonth = "0" + resultMonth;
                    }
                }

                if (!TextUtils.isEmpty(resultDay) && resultDay.endsWith(context.getString(R.string.ri))) {
                    resultDay = resultDay.replace(context.getString(R.string.ri), "");
                }
                // A single-digit day value gets a leading zero here, with the same length check used
                // for year and month.
                if (TypeConversionUtil.stringToInteger(resultDay) < 10) {
                    if (resultDay.length() <= 1) {
                        resultDay = "0" + resultDay;
                    }
                }
                // fullDate joins the three padded parts with '-'.
                listener.onDateSelected(resultYear, resultMonth, resultDay, resultYear + "-" + resultMonth + "-" + resultDay);
            }
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_date_select, null);

        titleView = inflate.findViewById(R.id.tv_title);
        yearWheel = inflate.findViewById(R.id.date_options1);
        monthWheel = inflate.findViewById(R.id.date_options2);
        dayWheel = inflate.findViewById(R.id.date_options3);

        // Order matters: the year and zero-based month returned here size the day list.
        int year = initYearWheel();
        int month = initMonthWheel();
        initDayWheel(year, month);

        confirmView = inflate.findViewById(R.id.tv_comfirm);
        confirmView.setOnClickListener(this);
        // Only the day wheel's visibility depends on a setting.
        if (showDayWheel) {
            CommonHelper.setViewVisibility(dayWheel, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(dayWheel, View.GONE);
        }

        return inflate;
    }

    public DateSelectBottomDialog setShowDayWheel(boolean showDayWheel) {
        this.showDayWheel = showDayWheel;
        return this;
    }

    /**
     * 关闭背景变暗后显示弹窗。
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
