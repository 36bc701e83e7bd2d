/*
 * Screen where the user writes a note of up to 200 characters and picks a date and time on six
 * wheels (year, month, day, 12-hour hour, minute, AM/PM), then sends it as an appointment request
 * for the user id passed in by start(). Each wheel listener stores its choice in a string field
 * and calls computeTimestamp, which pads those strings into a "yyyy-MM-dd HH:mm" text and converts
 * it into the timestamp field. The confirm click sends the note, that timestamp and the user id
 * through appointmentApi. The wheels must be set up year, month, day, hour, minute, AM/PM, because
 * day depends on year and month, and AM/PM on the hour setup.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.social.AppApiRepository;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks for both the back button and the confirm button through onClick.
 */
public class AppointmentTimeActivity extends BaseAsyncActivity implements
        View.OnClickListener {

    /** Year range: 100 years back to 100 years ahead */
    public static final int MODE_ALL = 0;
    /** Year range: this year and the next 99 years */
    public static final int MODE_FUTURE = 1;
    /** Year range: the last 100 years up to this year */
    public static final int MODE_PAST = 2;

    /**
     * Note input, and the counter that shows the current length against 200.
     */
    private EditText contentEditText;
    private TextView wordCountView;
    /**
     * Latest note text, kept in sync by the text watcher; it stays empty if the user never types,
     * and that empty text is what is submitted.
     */
    private String content = "";
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView amPmWheel;
    private TextView confirmTextView;
    private int userId;
    /**
     * Set only at its declaration, so the year wheel always lists the current year and the next
     * 99.
     */
    private int yearMode = MODE_FUTURE;
    /**
     * Item lists backing each wheel's adapter; listener indexes are looked up in these.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    private List<String> amPmOptions = new ArrayList<>();
    /**
     * Preset choices used to position the wheels; all start empty, and only selectedAmPmOption is
     * filled in later, by initHourWheel.
     */
    private String selectedYearOption = "";
    private String selectedMonthOption = "";
    private String selectedDayOption = "";
    private String selectedHourOption = "";
    private String selectedMinuteOption = "";
    private String selectedAmPmOption = "";
    /**
     * Current wheel choices as plain numbers in text ("3", not "03"); hour holds 0 to 11, where 0
     * means the "12" item.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    private String hour = "";
    private String minute = "";
    private String amPm = "";
    /**
     * Result of computeTimestamp; stays 0 until initView ends by computing it.
     */
    private long timestamp = 0;

    /* ------------------------------------------------------------------ */
    /*  Network instance                                                   */
    /* ------------------------------------------------------------------ */

    private AppApiRepository appointmentApi;

    /* ------------------------------------------------------------------ */
    /*  Nested scroll and EditText                                         */
    /* ------------------------------------------------------------------ */

    private NestedScrollView parentScrollView;
    private EditTextScrollView contentScrollView;

    /**
     * Launches this screen with the target user id stored under the "userId" extra that initData
     * reads back.
     */
    public static void start(Context aContext, int userId) {
        Intent statIntent = new Intent(aContext, AppointmentTimeActivity.class);
        statIntent.putExtra("userId", userId);
        aContext.startActivity(statIntent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer here and removed in onDestroy.
        appointmentApi = new AppApiRepository();
        getLifecycle().addObserver(appointmentApi);

        // A missing extra gives 0.
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    public void initView() {
        findViewById(R.id.nav_back).setOnClickListener(this);

        parentScrollView = (NestedScrollView) findViewById(R.id.parent_sv);
        contentScrollView = (EditTextScrollView) findViewById(R.id.parent_content_sv);
        contentEditText = (EditText) findViewById(R.id.et_content);
        wordCountView = (TextView) findViewById(R.id.tv_number);
        initContentInput();

        yearWheel = (WheelView) findViewById(R.id.date_options1);
        monthWheel = (WheelView) findViewById(R.id.date_options2);
        dayWheel = (WheelView) findViewById(R.id.date_options3);
        hourWheel = (WheelView) findViewById(R.id.time_options1);
        minuteWheel = (WheelView) findViewById(R.id.time_options2);
        amPmWheel = (WheelView) findViewById(R.id.time_options3);

        // Year and month are set first because their results size the day wheel.
        int selectedYear = initYearWheel();
        int selectedMonth = initMonthWheel();
        initDayWheel(selectedYear, selectedMonth);
        initHourWheel();
        initMinuteWheel();
        // Must come after initHourWheel, which fills selectedAmPmOption from the current hour.
        initAmPmWheel();

        confirmTextView = (TextView) findViewById(R.id.tv_comfirm);
        confirmTextView.setOnClickListener(this);

        // Turns the initial positions into a timestamp so a confirm without any wheel movement
        // still sends the shown time.
        computeTimestamp();
    }

    /**
     * Content input
     */
    public final void initContentInput() {
        // Lets the note's own scroll view scroll inside the page's NestedScrollView, with the note
        // area capped at 8 lines.
        contentScrollView.bindNestedScrollView(parentScrollView, contentEditText);
        contentScrollView.setLimitLineCount(8);
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit shows the length as "n/200" and copies the text into content.
                if (s != null) {
                    wordCountView.setText((s.toString()).length() + "/" + 200);
                    content = s.toString();
                }
            }
        });
    }

    /**
     * Year wheel
     *
     * @return the selected year
     */
    private int initYearWheel() {
        // Builds the year list for yearMode, finds the preset year's index, sets the wheel, and
        // returns the chosen year as a number for initDayWheel.
        DateUtil dateUtil = DateUtil.getInstance();
        int nowYear = dateUtil.getYear();
        int startYear;
        int endYear;
        int options1 = -1;
        // Past mode lists nowYear - 100 through nowYear, 101 entries.
        if (yearMode == MODE_PAST) {
            startYear = nowYear - 100;
            endYear = nowYear + 1;
            for (int i = startYear; i < endYear; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(selectedYearOption)) {
                    options1 = years.size() - 1;
                }
            }
        } else if (yearMode == MODE_FUTURE) {
            // Future mode lists nowYear through nowYear + 99.
            startYear = nowYear;
            endYear = nowYear + 100;
            for (int i = startYear; i < endYear; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(selectedYearOption)) {
                    options1 = years.size() - 1;
                }
            }
        } else {
            // All mode presets the current year so it is found in the nowYear - 100 to nowYear +
            // 99 list, at index 100.
            if (TextUtils.isEmpty(selectedYearOption)) {
                selectedYearOption = String.valueOf(nowYear);
            }
            startYear = nowYear - 100;
            endYear = nowYear + 100;
            for (int i = startYear; i < endYear; i++) {
                years.add(String.valueOf(i));
                if (String.valueOf(i).equals(selectedYearOption)) {
                    options1 = years.size() - 1;
                }
            }
        }

        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(9);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // updateDayWheel reads the wheels' positions, not the year field, so calling it
                // before year is updated still uses the new year.
                updateDayWheel();
                year = years.get(index);
                computeTimestamp();
            }
        });

        // With no preset, the year field is the current year, which matches the index chosen below
        // for past and future modes.
        if (!TextUtils.isEmpty(selectedYearOption)) {
            year = selectedYearOption;
        } else {
            year = String.valueOf(nowYear);
        }
        // Fallback index when no preset matched: the last item (current year) in past mode, the
        // first (also current year) in future mode.
        options1 = options1 == -1 ? ((yearMode == MODE_PAST) ?
                years.size() - 1 :
                ((yearMode == MODE_FUTURE) ? 0 : options1)) : options1;
        yearWheel.setCurrentItem(options1);
        return TypeConversionUtil.stringToInteger(year);
    }

    /**
     * Month wheel
     *
     * @return the selected month, zero-based
     */
    private int initMonthWheel() {
        // Month labels come from the month_array2 resource; a preset month is matched as a
        // one-based number against its position.
        List<String> list = Arrays.asList(
                getResources().getStringArray(R.array.month_array2));
        int options2 = -1;
        for (int i = 0; i < list.size(); i++) {
            months.add(list.get(i));
            if (String.valueOf(i + 1).equals(selectedMonthOption)) {
                options2 = i;
            }
        }
        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(9);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                updateDayWheel();
                // Stores the one-based month number, not the label.
                month = String.valueOf(index + 1);
                computeTimestamp();
            }
        });

        DateUtil dateUtil = DateUtil.getInstance();
        int nowMonth = dateUtil.getMonth();
        if (!TextUtils.isEmpty(selectedMonthOption)) {
            month = selectedMonthOption;
        } else {
            month = String.valueOf(nowMonth + 1);
        }
        // With no preset, the current month value from DateUtil is used directly as the index, and
        // that value plus one as the month number.
        options2 = options2 == -1 ? nowMonth : options2;
        monthWheel.setCurrentItem(options2);
        // Returns a zero-based month, which initDayWheel turns back into one-based for getDays.
        return TypeConversionUtil.stringToInteger(month) - 1;
    }

    /**
     * Day wheel
     *
     * @param year  the selected year
     * @param month the selected month, zero-based
     */
    private void initDayWheel(int year, int month) {
        DateUtil dateUtil = DateUtil.getInstance();
        // The day list has as many items as DateUtil reports for that year and month.
        int numViews = dateUtil.getDays(year, month + 1);
        int options3 = -1;
        for (int i = 1; i <= numViews; i++) {
            days.add(String.valueOf(i));
            if (String.valueOf(i).equals(selectedDayOption)) {
                options3 = i - 1;
            }
        }
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(9);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                day = days.get(index);
                computeTimestamp();
            }
        });

        DateUtil dateUtil2 = DateUtil.getInstance();
        int nowDay = dateUtil2.getDay();
        if (!TextUtils.isEmpty(selectedDayOption)) {
            day = selectedDayOption;
        } else {
            day = String.valueOf(nowDay);
        }
        // With no preset, today's day number is selected; index is day minus one.
        options3 = options3 == -1 ? nowDay - 1 : options3;
        dayWheel.setCurrentItem(options3);
    }

    /**
     * Update the content and item of day wheel
     */
    private void updateDayWheel() {
        // Rebuilds the day list for the month now under the year and month wheels, so switching to
        // a shorter month trims the days. The year is the current year plus the year wheel index,
        // which matches the future-mode list where index 0 is this year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR,
                calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = dayWheel.getCurrentItem() + 1;
        // Clamps the kept day to the new month's length, e.g. day 31 becomes 30 when the month
        // changes to a 30-day month, and writes it into the day field.
        currentDay = Math.min(maxDayOfMonth, currentDay);
        day = String.valueOf(currentDay);
        days.clear();
        for (int i = 1; i <= maxDayOfMonth; i++) {
            days.add(String.valueOf(i));
        }
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setCurrentItem(currentDay - 1);
    }

    /**
     * Hour wheel
     */
    public final void initHourWheel() {
        // Items are "1" to "12", so item index is the hour label minus one.
        int options1 = -1;
        for (int i = 1; i <= 12; i++) {
            hours.add(String.valueOf(i));
            if (String.valueOf(i).equals(selectedHourOption)) {
                options1 = i;
            }
        }
        hourWheel.setCyclic(false);
        hourWheel.setIsOptions(true);
        hourWheel.setVisibleItems(9);
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hours));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // "12" is stored as 0 so computeTimestamp can map it to 00 for AM and 12 for PM.
                hour = "12".equals(hours.get(index)) ? "0" : hours.get(index);
                computeTimestamp();
            }
        });

        DateUtil dateUtil = DateUtil.getInstance();
        int nowHour = dateUtil.getHour();
        if (!TextUtils.isEmpty(selectedHourOption)) {
            hour = selectedHourOption;
            options1 = options1 == -1 ? nowHour : options1;
        } else {
            // Maps the current 24-hour value to the index of its 12-hour label: 0 and 12 go to
            // index 11 ("12"), 9 goes to 8 ("9"), 15 goes to 2 ("3").
            options1 = options1 == -1 ? ((nowHour <= 11) ?
                    ((nowHour == 0) ? 11 : nowHour - 1) :
                    ((nowHour == 12) ? 11 : nowHour - 13)) : options1;
            // Records AM for hours 0 to 11 and PM from 12 on, which initAmPmWheel then selects.
            selectedAmPmOption = (nowHour <= 11) ? "AM" : "PM";
            // The hour field is filled from DateUtil's getHour2.
            hour = String.valueOf(DateUtil.getInstance().getHour2());
        }
        hourWheel.setCurrentItem(options1);
    }

    /**
     * Minute wheel
     */
    public final void initMinuteWheel() {
        // Items are "0" to "59", so a minute's index equals its value.
        int options2 = -1;
        for (int i = 0; i <= 59; i++) {
            minutes.add(String.valueOf(i));
            if (String.valueOf(i).equals(selectedMinuteOption)) {
                options2 = i;
            }
        }
        minuteWheel.setCyclic(false);
        minuteWheel.setIsOptions(true);
        minuteWheel.setVisibleItems(9);
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minutes));
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                minute = minutes.get(index);
                computeTimestamp();
            }
        });

        DateUtil dateUtil = DateUtil.getInstance();
        int nowMinute = dateUtil.getMinute();
        if (!TextUtils.isEmpty(selectedMinuteOption)) {
            minute = selectedMinuteOption;
        } else {
            minute = String.valueOf(nowMinute);
        }
        // With no preset, the current minute is both the index and the stored value.
        options2 = options2 == -1 ? nowMinute : options2;
        minuteWheel.setCurrentItem(options2);
    }

    /**
     * AM/PM wheel
     */
    public final void initAmPmWheel() {
        // Two items, "AM" at index 0 and "PM" at index 1.
        int options3 = -1;
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                amPmOptions.add("AM");
                if ("AM".equals(selectedAmPmOption)) {
                    options3 = i;
                }
            } else {
                amPmOptions.add("PM");
                if ("PM".equals(selectedAmPmOption)) {
                    options3 = i;
                }
            }
        }
        amPmWheel.setCyclic(false);
        amPmWheel.setIsOptions(true);
        amPmWheel.setVisibleItems(9);
        amPmWheel.setAdapter(new ArrayWheelAdapter<>(amPmOptions));
        amPmWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                amPm = amPmOptions.get(index);
                computeTimestamp();
            }
        });

        // The preset, normally set by initHourWheel, picks the matching item; without one, AM is
        // used.
        if (!TextUtils.isEmpty(selectedAmPmOption)) {
            amPm = selectedAmPmOption;
            for (int i = 0; i < amPmOptions.size(); i++) {
                if (amPmOptions.get(i).equals(selectedAmPmOption)) {
                    options3 = i;
                    break;
                }
            }
        } else {
            amPm = amPmOptions.get(0);
            options3 = 0;
        }
        options3 = options3 == -1 ? 0 : options3;
        amPmWheel.setCurrentItem(options3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_back) {
            onBackPressed();
        } else if (id == R.id.tv_comfirm) {
            submitAppointment(content, timestamp, userId);
        }
    }

    public final void submitAppointment(String appointment, long appointTime,
                                        int userId) {
        // The loading dialog is dismissed in both callbacks.
        showLoadingProgressDialog(
                getString(R.string.appointmenting_please_hold_on));
        appointmentApi.applyReserve(appointment, appointTime, userId,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        dissprogressDialog();
                        // Only a true status shows the success toast and closes the screen;
                        // otherwise the user stays here with the dialog gone.
                        if (result.isStatu()) {
                            showToast(getString(
                                    R.string.appointment_success));
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dissprogressDialog();
                        // Errors show the exception's display message and keep the screen open.
                        showToast(exception.getDisplayMessage());
                    }
                });
    }

    /**
     * Compute the timestamp
     */
    public final void computeTimestamp() {
        // Reads the year field; the local int year declared on the next line shadows it from then
        // on, so later reads use this.month, this.day and so on.
        String sb = year;
        int year = TypeConversionUtil.stringToInteger(sb);
        // Pads only one-digit years, e.g. "7" becomes "0007".
        if (year < 10) { // 0001~0009
            sb = "000" + sb;
        }
        int month = TypeConversionUtil.stringToInteger(this.month);
        // Months and days below 10 get a leading zero, e.g. month "3" and day "7" give "-03-07".
        if (month < 10) { // 01~09
            sb = sb + "-0" + this.month;
        } else { // 10~12
            sb = sb + "-" + this.month;
        }
        int day = TypeConversionUtil.stringToInteger(this.day);
        if (day < 10) { // 01~09
            sb = sb + "-0" + this.day;
        } else { // 10~31
            sb = sb + "-" + this.day;
        }
        String hourText = this.hour;
        int hour = TypeConversionUtil.stringToInteger(hourText);
        // Converts to 24-hour form: PM with 0 becomes 12, PM with 2 becomes 14; AM keeps 0 to 11,
        // so 12 AM becomes 00.
        if ("PM".equals(amPm)) {
            if (hour == 0) { // 12 PM
                hourText = "12";
            } else { // 01 PM~11 PM
                hour = hour + 12;
                hourText = String.valueOf(hour);
            }
        }
        hour = TypeConversionUtil.stringToInteger(hourText);
        // Pads to two digits and adds minutes, e.g. hour "14" and minute "5" give " 14:05".
        if (hour < 10) { // 00~09
            sb = sb + " 0" + hourText;
        } else { // 10~23
            sb = sb + " " + hourText;
        }
        int minute = TypeConversionUtil.stringToInteger(this.minute);
        if (minute < 10) { // 00~09
            sb = sb + ":0" + this.minute;
        } else { // 10~59
            sb = sb + ":" + this.minute;
        }
        // The finished "yyyy-MM-dd HH:mm" text is converted by DateUtil.dateToStamp.
        timestamp = DateUtil.dateToStamp(sb);
    }

    @Override
    public void onDestroy() {
        // Unregisters the repository added in initData before the base teardown.
        getLifecycle().removeObserver(appointmentApi);
        super.onDestroy();
    }

    @Override
    public int setContentView() {
        // Layout holding the note input, the six wheels and the confirm button.
        return R.layout.layout_appointment_time;
    }

}
