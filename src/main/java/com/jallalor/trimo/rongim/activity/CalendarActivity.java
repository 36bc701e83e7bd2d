/*
 * Screen that lets the user pick a day between the stored registration date and today, and returns
 * that day to the caller. newInstance starts it for a result. initData fetches the SharedManager
 * that initView later reads the registration time from, and initView limits the
 * VerticalCalendarView to that range. Choosing a day in the calendar sets RESULT_OK with the
 * picked time under "time" and finishes. The date text above the calendar opens a month picker,
 * which only scrolls the calendar.
 */
package com.jallalor.trimo.rongim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.calendar.CalendarView;
import com.jallalor.trimo.widget.calendar.VerticalCalendarView;
import com.jallalor.trimo.widget.calendar.VerticalMonthRecyclerView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.DateUtil;

import java.util.Calendar;

import app.dialog.DatePickerDialog;
import com.jallalor.trimo.widget.calendar.CalendarDate;

public class CalendarActivity extends BaseAsyncActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, View.OnClickListener {

    /**
     * The context is cast to Activity, so it must be one. The result comes back with request code
     * 8910.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CalendarActivity.class);
        ((Activity) context).startActivityForResult(intent, 8910);
    }

    public VerticalCalendarView calendarView;
    public TextView dateTextView;
    public int currentYear;
    public int currentMonth;
    public int currentDay;
    public int registerYear;
    public int registerMonth;
    public int registerDay;
    public int selectedIndex = 0;
    /**
     * Whole years between registration and now, passed to the month picker. For example,
     * registering two calendar years before the current one gives 2.
     */
    public int yearSpan = 0;
    public int selectedYear;
    public DatePickerDialog dateDialog;

    @Override
    public int setContentView() {
        return R.layout.activity_calendar;
    }

    public SharedManager sharedManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView reads the registration time from this manager, so it must be set before
        // initView runs.
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View stateBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = ImmersionBar.getStatusBarHeight(this);
        stateBar.setLayoutParams(linearParams);

        setTitleText(mContext.getString(R.string.search_by_date));
        dateTextView = findViewById(R.id.tv_current_date);
        dateTextView.setOnClickListener(this);

        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnResultBack(new VerticalCalendarView.ResultBackListener() {

            // Hands the chosen time back under the "time" extra and closes the screen, ending the
            // flow started by newInstance.
            @Override
            public void onTimeSelected(long time) {
                Intent intent = new Intent();
                intent.putExtra("time", time);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onTextChanged(String text) {
                // 显示日历对应的日期
                dateTextView.setText(text);
            }
        });
        /**日历控件开始*/
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12, as the range and the
        // clamping below expect.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
        String data = sharedManager.getRegisterTime();
        // The parsed stamp is multiplied by 1000 because setTimeInMillis takes milliseconds, so
        // the stamp is treated as seconds.
        long timeStamp = DateUtil.dateToStamp(data) * Long.parseLong("1000");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        registerYear = c.get(Calendar.YEAR);
        registerMonth = c.get(Calendar.MONTH) + 1;
        registerDay = c.get(Calendar.DATE);
        yearSpan = currentYear - registerYear;
        // Limits the calendar to the span from the registration day to today.
        calendarView.setRange(registerYear, registerMonth, registerDay, currentYear, currentMonth, currentDay);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        selectedYear = calendarView.getCurYear();


        //内容初始化
        calendarView.setOnVerticalItemInitialize(new CalendarView.OnVerticalItemInitializeListener() {
            @Override
            public void onVerticalItemInitialize(VerticalMonthRecyclerView.MonthViewHolder holder, int year, int month, int day) {

                View view = holder.itemView;


            }
        });
        // Called after the range and listeners are set, so the calendar is built with them.
        calendarView.update();
    }

    public final void showDatePickerDialog() {
        // The dialog is built once and reused, so yearSpan is read only on the first call.
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(mContext, yearSpan);
            dateDialog.setShowDay(false);
            dateDialog.setDialogTitle(mContext.getString(R.string.please_select_date));
            dateDialog.setMode(DatePickerDialog.MODE_PAST);
            dateDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String year, String month, String day, String date) {
                    dateTextView.setText(date);
                    // If any number fails to parse, the scroll is skipped without notice and only
                    // the text is updated.
                    try {
                        int y = Integer.parseInt(year);
                        int m = Integer.parseInt(month);
                        int d = Integer.parseInt(day);
                        // Clamps the month into the allowed range. If registration was in month 5
                        // and the user picks month 3 of that year, 5 is used; a month later than
                        // now in the current year becomes the current month. The day is passed
                        // through unchanged.
                        if (y == registerYear) {
                            if (m < registerMonth) {
                                m = registerMonth;
                            }
                        }
                        if (y == currentYear) {
                            if (m > currentMonth) {
                                m = currentMonth;
                            }
                        }
                        calendarView.scrollToDate(y, m, d);
                    } catch (Exception e) {
                    }
                }
            });
        }
        dateDialog.showDimBehindDisable();
    }

    @Override
    public void onCalendarOutOfRange(CalendarDate calendar) {
    }

    @Override
    public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
        // Keeps the year of the most recently selected date in selectedYear.
        selectedYear = calendar.getYear();
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onClick(View view) {
        // Only the date text is wired to this listener, and it opens the month picker.
        if (view.getId() == R.id.tv_current_date) {
            showDatePickerDialog();
        }
    }
}
