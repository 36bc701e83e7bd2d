/*
 * Bottom-sheet date picker built from three wheels for year, month and day. Callers chain setDate,
 * setMode, setShowDay and setDialogTitle before the dialog is shown, because onCreateView reads
 * those fields to fill the wheels. It builds the year wheel first, then the month wheel, then a
 * day wheel sized from their results. Wheel listeners keep selectedYear, selectedMonth and
 * selectedDay current and call refreshDays so the day list matches the chosen year and month. On
 * confirm, onClick zero-pads the pick, hands it to OnDateSelectedListener both as parts and as one
 * joined string, and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import io.rong.imkit.R;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends BottomBaseDialog<DatePickerDialog> implements View.OnClickListener{
    /**
     * Pick modes set the span of the year wheel relative to the current year, as traced in
     * initYearWheel.
     */
    public static final int MODE_BOTH = 0;
    public static final int MODE_FUTURE = 1;
    public static final int MODE_PAST = 2;

    public TextView titleText;
    public WheelView wv_year;
    public WheelView wv_month;
    public WheelView wv_day;
    /**
     * Backing lists for the three wheel adapters: years and months are filled when the view is
     * built, while days is also rebuilt each time refreshDays runs.
     */
    public List<String> years = new ArrayList<>();
    public List<String> months = new ArrayList<>();
    public List<String> days = new ArrayList<>();

    public TextView cancelView;
    public TextView confirmView;
    /**
     * Number of years the year wheel spans; initYearWheel shows how each mode counts it.
     */
    public int yearRange;
    public OnDateSelectedListener listener;
    public String title;

    /**初始时间**/
    public String time_year;
    public String time_month;
    public String time_day;

    /**
     * Current pick as unpadded digit strings, with the month one-based; onClick falls back to the
     * matching time_* value for any that is still empty.
     */
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;

    /**
     * One of the MODE_* constants; the constructor defaults to MODE_FUTURE with the day wheel
     * shown.
     */
    public int pickMode;
    public boolean showDay;
    public Context context;

    public DatePickerDialog(Context context, int yearRange) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.time_year = "";
        this.time_month = "";
        this.time_day = "";

        this.selectedYear = "";
        this.selectedMonth = "";
        this.selectedDay = "";
        this.pickMode = MODE_FUTURE;
        this.showDay = true;
        this.context = context;
        this.yearRange = yearRange;
    }

    /**
     * Fills the year wheel for pickMode and returns the preselected year as an int for the day
     * wheel. With current year Y and yearRange 3, MODE_PAST lists Y-3 to Y (four entries),
     * MODE_FUTURE lists Y to Y+2 (three) and MODE_BOTH lists Y-3 to Y+2 (six). selectedIndex
     * becomes the position of time_year when that year falls inside the span, otherwise it stays
     * -1.
     */
    private int initYearWheel() {
        int currentYear = DateUtil.getInstance().getYear();
        int selectedIndex = -1;
        if(pickMode == MODE_PAST){// 选择当前日期之前的日期
            for(int i=0, year = currentYear - yearRange; year<currentYear+1; year++,i++){
                years.add(String.valueOf(year));

                if(String.valueOf(year).equals(this.time_year)){
                    selectedIndex = i;
                }
            }
        }else if(pickMode == MODE_FUTURE){// 选择当前日期之后的日期
            for(int i=0, year = currentYear; year<currentYear+yearRange; year++, i++){
                years.add(String.valueOf(year));
                if(String.valueOf(year).equals(this.time_year)){
                    selectedIndex = i;
                }
            }
        }else{// 前后一定的年份
            // Defaulting the initial year here means MODE_BOTH finds a match and starts on Y
            // whenever yearRange is at least 1, since Y is then inside its span.
            if(TextUtils.isEmpty(this.time_year)){
                this.time_year = String.valueOf(currentYear);
            }
            for(int i=0, year = currentYear-yearRange; year<currentYear+yearRange; year++,i++){
                years.add(String.valueOf(year));

                if(String.valueOf(year).equals(this.time_year)){
                    selectedIndex = i;
                }
            }
        }

        wv_year.setCyclic(false);
        wv_year.setIsOptions(true);
        wv_year.setVisibleItems(9);
        wv_year.setAdapter(new ArrayWheelAdapter<>(years));
        wv_year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // refreshDays reads the wheel positions rather than selectedYear, so it can run
                // before this field is updated.
                refreshDays();
                selectedYear = years.get(index);
            }
        });

        // Without an initial year the pick starts as the current year, matching the fallback item
        // chosen below.
        if(!TextUtils.isEmpty(this.time_year)) {
            this.selectedYear = this.time_year;
        }else{
            this.selectedYear = String.valueOf(currentYear);
        }
        // If the initial year is not in the list, MODE_PAST shows the last entry, MODE_FUTURE
        // shows the first and MODE_BOTH shows the current year's entry; all are the current year.
        int itemIndex = selectedIndex == -1 ? (pickMode == MODE_PAST ? years.size()-1 : (pickMode == MODE_FUTURE ? 0 : years.indexOf(String.valueOf(currentYear)))) : selectedIndex;
        wv_year.setCurrentItem(itemIndex);

        // The parsed year feeds initDayWheel's month-length lookup.
        return TypeConversionUtil.stringToInteger(this.selectedYear);
    }

    /**
     * Loads the month names from the month_array2 resource into the month wheel and returns the
     * preselected month zero-based. time_month is compared with i+1, so an initial month of "3"
     * (stored from "03" by setDate) selects index 2.
     */
    private int initMonthWheel() {
        List<String> list = Arrays.asList(this.context.getResources().getStringArray(R.array.month_array2));
        int selectedIndex = -1;
        for(int i=0; i<list.size(); i++){
            months.add(list.get(i));
            if (String.valueOf(i + 1).equals(this.time_month)) {
                selectedIndex = i;
            }
        }

        wv_month.setCyclic(false);
        wv_month.setIsOptions(true);
        wv_month.setVisibleItems(9);
        wv_month.setAdapter(new ArrayWheelAdapter<>(months));
        wv_month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
                selectedMonth = String.valueOf(index + 1);
            }
        });

        // DateUtil's month is used directly as a wheel index and plus one as the stored month, so
        // it is treated as zero-based here: index 4 gives selectedMonth "5".
        int monthIndex = DateUtil.getInstance().getMonth();
        if(!TextUtils.isEmpty(this.time_month)){
            this.selectedMonth = this.time_month;
        }else{
            this.selectedMonth = String.valueOf(monthIndex+1);
        }
        int itemIndex = selectedIndex == -1 ? monthIndex : selectedIndex;
        wv_month.setCurrentItem(itemIndex);

        // Returning the month minus one lets initDayWheel add it back when it asks DateUtil for
        // the day count.
        return TypeConversionUtil.stringToInteger(this.selectedMonth)-1;
    }

    /**
     * Builds the day list from 1 to the length of the given year and zero-based month, and
     * preselects time_day when it is within that length; a 30-day month gives entries "1" to "30".
     */
    private void initDayWheel(int selectedYear, int selectedMonth) {
        int numDays = DateUtil.getInstance().getDays(selectedYear, selectedMonth+1);
        int selectedIndex = -1;
        for(int i=1; i<=numDays; i++){
            days.add(String.valueOf(i));
            if(String.valueOf(i).equals(this.time_day)){
                selectedIndex = i-1;
            }
        }

        wv_day.setCyclic(false);
        wv_day.setIsOptions(true);
        wv_day.setVisibleItems(9);
        wv_day.setAdapter(new ArrayWheelAdapter<>(days));
        wv_day.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedDay = days.get(index);
            }
        });

        // getDay is used as a one-based day of month: the stored day is its string and the wheel
        // index is one less, so day 15 selects index 14.
        int dayIndex = DateUtil.getInstance().getDay();
        if(!TextUtils.isEmpty(this.time_day)){
            this.selectedDay = this.time_day;
        }else{
            this.selectedDay = String.valueOf(dayIndex);
        }
        int itemIndex = selectedIndex == -1 ? dayIndex-1 : selectedIndex;
        wv_day.setCurrentItem(itemIndex);
    }

    /**
     * Rebuilds the day wheel after the year or month wheel moves, reading both wheels' current
     * positions. Calendar's MONTH field is zero-based like the month wheel index, so the index
     * passes straight in. The current day is clamped to the new month length: day 31 moved to a
     * 30-day month becomes 30, and selectedDay follows it.
     */
    private void refreshDays(){
        Calendar cal = Calendar.getInstance();
        // start from day 1 so that setting the month does not roll over into the next one
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int yearIndex = wv_year.getCurrentItem();
        if (yearIndex >= 0 && yearIndex < years.size()) {
            cal.set(Calendar.YEAR, TypeConversionUtil.stringToInteger(years.get(yearIndex)));
        } else {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + yearIndex);
        }
        cal.set(Calendar.MONTH, wv_month.getCurrentItem());
        int numDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = Math.min(numDay ,wv_day.getCurrentItem() + 1);

        selectedDay = String.valueOf(currentDay);

        days.clear();
        for(int i=1; i<=numDay; i++){
            days.add(String.valueOf(i));
        }
        // A fresh adapter is set because the list length may have changed; the wheel is then put
        // back on the clamped day.
        wv_day.setAdapter(new ArrayWheelAdapter<>(days));
        wv_day.setCurrentItem(currentDay-1);
    }

    /**
     * Parses an initial date into time_year, time_month and time_day. It accepts three shapes:
     * text split by the nian, yue and ri strings, or three parts joined by "-" or by "/". Nothing
     * is stored unless stringToInteger gives a positive value for every part.
     */
    public DatePickerDialog setDate(String date){
        String year = "";
        String month = "";
        String day = "";
        if(date.contains(mContext.getString(com.jallalor.trimo.R.string.nian)) && date.contains(mContext.getString(com.jallalor.trimo.R.string.yue)) && date.contains(mContext.getString(com.jallalor.trimo.R.string.ri))){
            // The +1 offsets skip one character after each marker, and the day ends one character
            // before the end of the text, where the ri marker is expected.
            year = date.substring(0, date.indexOf(mContext.getString(com.jallalor.trimo.R.string.nian)));
            month = date.substring(date.indexOf(mContext.getString(com.jallalor.trimo.R.string.nian))+1, date.indexOf(mContext.getString(com.jallalor.trimo.R.string.yue)));
            day = date.substring(date.indexOf(mContext.getString(com.jallalor.trimo.R.string.yue))+1, date.length()-1);
        }else if(date.contains("-")){
            String[] dates = date.split("-");
            if(dates!=null && dates.length==3) {
                year = dates[0];
                month = dates[1];
                day = dates[2];
            }
        }else if(date.contains("/")){
            String[] dates = date.split("/");
            if(dates!=null && dates.length==3) {
                year = dates[0];
                month = dates[1];
                day = dates[2];
            }
        }
        if(TypeConversionUtil.stringToInteger(year)>0 && TypeConversionUtil.stringToInteger(month)>0 && TypeConversionUtil.stringToInteger(day)>0){
            // Only one leading zero is stripped, so month "03" and day "05" are stored as "3" and
            // "5", the unpadded form the wheel loops compare against.
            if(year.startsWith("0")){
                this.time_year = year.substring(1);
            }else{
                this.time_year = year;
            }
            if(month.startsWith("0")){
                this.time_month = month.substring(1);
            }else{
                this.time_month = month;
            }
            if(day.startsWith("0")){
                this.time_day = day.substring(1);
            }else{
                this.time_day = day;
            }
        }
        return this;
    }

    public DatePickerDialog setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.listener = onDateSelectedListener;
        return this;
    }

    public DatePickerDialog setMode(int i) {
        this.pickMode = i;
        return this;
    }

    public DatePickerDialog setShowDay(boolean showDay) {
        this.showDay = showDay;
        return this;
    }

    /**
     * Any click on the cancel or confirm view dismisses the dialog; only confirm with a listener
     * set reports a date. Picks that are still empty fall back to the initial time_* values. For
     * padding, a one-digit year gets three zeros ("5" becomes "0005"), a one-digit month gets one
     * ("3" becomes "03"), and any day below 10 gets one ("7" becomes "07").
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == com.jallalor.trimo.R.id.tv_date_pick_confirm && this.listener != null){
            String dateYear = this.selectedYear;
            String dateMonth = this.selectedMonth;
            String dateDay = this.selectedDay;
            if(TextUtils.isEmpty(dateYear)){
                dateYear = this.time_year;
            }
            if(TextUtils.isEmpty(dateMonth)){
                dateMonth = this.time_month;
            }
            if(TextUtils.isEmpty(dateDay)){
                dateDay = this.time_day;
            }
            if (TypeConversionUtil.stringToInteger(dateYear) < 10 && dateYear.length() <= 1) {
                dateYear  = "000" + dateYear;
            }
            if (TypeConversionUtil.stringToInteger(dateMonth) < 10 && dateMonth.length() <= 1) {
                dateMonth  = "0" + dateMonth;
            }
            if (TypeConversionUtil.stringToInteger(dateDay) < 10) {
                dateDay  = "0" + dateDay;
            }
            // Without the day wheel, the joined string stops at year-month, though the day part is
            // still passed separately.
            if (showDay) {
                listener.onDateSelected(dateYear, dateMonth, dateDay, dateYear + "-" + dateMonth + "-" + dateDay);
            } else {
                listener.onDateSelected(dateYear, dateMonth, dateDay, dateYear + "-" + dateMonth);
            }
        }
        dismiss();
    }

    /**
     * Wheel order matters here: initDayWheel needs the year and the zero-based month that the
     * first two wheels return. The day wheel is built even when showDay is false and is only
     * hidden.
     */
    @Override
    public View onCreateView() {
        View rootView = View.inflate(this.mContext, com.jallalor.trimo.R.layout.dialog_date_of_birth_bottom, null);
        titleText = (TextView) rootView.findViewById(com.jallalor.trimo.R.id.tv_date_pick_title);

        wv_year = (WheelView) rootView.findViewById(com.jallalor.trimo.R.id.date_options1);
        wv_month = (WheelView) rootView.findViewById(com.jallalor.trimo.R.id.date_options2);
        wv_day = (WheelView) rootView.findViewById(com.jallalor.trimo.R.id.date_options3);

        int year = initYearWheel();
        int month = initMonthWheel();
        initDayWheel(year, month);

        cancelView = (TextView) rootView.findViewById(com.jallalor.trimo.R.id.tv_date_pick_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) rootView.findViewById(com.jallalor.trimo.R.id.tv_date_pick_confirm);
        confirmView.setOnClickListener(this);
        if (showDay) {
            CommonHelper.setViewVisibility(wv_day, View.VISIBLE);
        } else {
            titleText.setTextColor(mContext.getColor(R.color.color_95908a));
            CommonHelper.setViewVisibility(wv_day, View.GONE);
        }

        return rootView;
    }

    public DatePickerDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A title given to setDialogTitle replaces the layout's text only when it is non-empty.
     */
    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Turns dimming on before showing the dialog.
     */
    public void showDimBehindDisable() {
        dimEnabled(true);
        super.show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day, String date);
    }
}
