/*
 * Shows a profile card dialog in one of two modes chosen by the constructor. With a
 * PersonalInfoBean it offers a text box, a five-wheel date and time picker and a submit button.
 * With a pending reservation record it shows the requested time and reason, plus a reply box with
 * accept and reject buttons. Callers set mode and the preselected date through the chained setters
 * and parseDate, since onCreateView reads those fields to build the wheels. Each wheel listener
 * stores its label in a selected* field and calls updateTimeText, which rebuilds the shown time
 * and selectedTimestamp; onClick hands the typed text to SubmitListener or AcceptRejectListener.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.ReservePendingRecordBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.core.content.ContextCompat;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;

/**
 * Both modes share one layout: the wheels are built in onCreateView whatever the mode, and
 * setUiBeforShow then hides the widgets the current mode doesn't use.
 */
public class AppointmentDialog extends BaseDialog<AppointmentDialog> implements View.OnClickListener {

    /**
     * Context passed to the constructor, used for the suffix strings in the wheel code; dismiss,
     * setUiBeforShow and parseDate use the inherited mContext instead.
     */
    public Context context;
    public ShapeableImageView avatarImage;
    public TextView nameText;
    public ShapeableImageView statusDot;
    public TextView statusText;
    public ImageView certificationIcon;
    public TextView ageText;
    public TextView addressText;
    public LinearLayout appointmentTimeLayout;
    public TextView appointmentTimeText;
    public NestedScrollView contentScrollView;
    public TextView reasonText;
    public LinearLayout acceptRejectLayout;
    public TextView acceptText;
    public TextView rejectText;
    public LinearLayout selectTimeLayout;
    public TextView selectTimeText;
    public LinearLayout submitLayout;
    /**
     * True when built from a PersonalInfoBean; it picks the branch in dismiss and setUiBeforShow,
     * and only the matching one of personalInfo and reservePendingRecord is set.
     */
    public boolean isPersonalInfo;
    public PersonalInfoBean personalInfo;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    /**
     * Label lists backing the wheels; each entry is a number followed by that wheel's suffix
     * string (R.string.nian, yue, ri, dian or fen), and a wheel index maps straight into its list.
     */
    public List<String> yearList = new ArrayList<>();
    public List<String> monthList = new ArrayList<>();
    public List<String> dayList = new ArrayList<>();
    public List<String> hourList = new ArrayList<>();
    public List<String> minuteList = new ArrayList<>();
    /**
     * Current wheel labels, suffix included; they stay empty until the init*Wheel methods run in
     * onCreateView, and updateTimeText strips the suffix off again to build the timestamp.
     */
    public String selectedYear = "";
    public String selectedMonth = "";
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    public SubmitListener submitListener;
    public AcceptRejectListener acceptRejectListener;
    /**
     * Starts as MODE_FUTURE; only initYearWheel reads it, so setMode has to be called before
     * onCreateView builds the wheels.
     */
    public int mode = 1;
    // Year range of the date wheel: past and future, future only, past only
    public static final int MODE_ALL = 0;
    public static final int MODE_FUTURE = 1;
    public static final int MODE_PAST = 2;
    public FrameLayout selectTimeFrame;
    public EditText acceptRejectEdit;
    public EditText contentEdit;
    public ImageView closeButton;
    /**
     * Value from DateUtil.dateToStamp for the picked time; it is 0 until updateTimeText first runs
     * and is what onSubmit receives.
     */
    public long selectedTimestamp = 0;

    /**
     * Labels to preselect on the wheels; parseDate fills only year, month and day, and any empty
     * value makes that wheel fall back to the current value from DateUtil.
     */
    public String initialYear = "";
    public String initialMonth = "";
    public String initialDay = "";
    public String initialHour = "";
    public String initialMinute = "";
    public ReservePendingRecordBean.ReservePendingRecordInfoBean reservePendingRecord;

    /**
     * Personal-info mode; the submit branch of onClick later calls personalInfo.getInfo().getId(),
     * so info and its getInfo() must be non-null by then.
     */
    public AppointmentDialog(Context context, PersonalInfoBean info) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        isPersonalInfo = true;
        personalInfo = info;
    }

    /**
     * Pending-record mode; setUiBeforShow reads the avatar, profile fields, reservetime and reason
     * straight from this record.
     */
    public AppointmentDialog(Context context, ReservePendingRecordBean.ReservePendingRecordInfoBean info) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        isPersonalInfo = false;
        reservePendingRecord = info;
    }

    @Override
    public void dismiss() {

        if (isPersonalInfo) {
            KeyBoardUtil.closeKeyBoard(mContext, contentEdit);
        } else {
            KeyBoardUtil.closeKeyBoard(mContext, acceptRejectEdit);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        String content = "";
        switch (v.getId()) {
            case io.rong.imkit.R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_post:
                // The timestamp sent is whatever updateTimeText last computed from the wheels, and
                // the id comes from personalInfo, which is only set in personal-info mode where
                // ll_post is shown.
                String tempContent = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(tempContent)) {
                    content = tempContent;
                }
                if (null != submitListener) {
                    submitListener.onSubmit(content, selectedTimestamp, personalInfo.getInfo().getId());
                }
                break;
            // Accept and reject both read the same acceptRejectEdit box and differ only in which
            // listener method they call.
            case io.rong.imkit.R.id.tv_accept:
                String acceptContent = acceptRejectEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(acceptContent)) {
                    content = acceptContent;
                }
                if (null != acceptRejectListener) {
                    acceptRejectListener.onAccept(content);
                }
                break;
            case R.id.tv_reject:
                String rejectContent = acceptRejectEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(rejectContent)) {
                    content = rejectContent;
                }
                if (null != acceptRejectListener) {
                    acceptRejectListener.onReject(content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_appointment, null);
        closeButton = inflate.findViewById(io.rong.imkit.R.id.iv_close);
        closeButton.setOnClickListener(this);
        avatarImage = inflate.findViewById(R.id.siv_user_header);
        nameText = inflate.findViewById(io.rong.imkit.R.id.tv_name);
        statusDot = inflate.findViewById(R.id.riv_status);
        statusText = inflate.findViewById(R.id.tv_status);
        certificationIcon = inflate.findViewById(R.id.iv_certification);
        ageText = inflate.findViewById(R.id.tv_age);
        addressText = inflate.findViewById(R.id.tv_address);
        appointmentTimeLayout = inflate.findViewById(R.id.ll_appointment_time);
        appointmentTimeText = inflate.findViewById(R.id.tv_appointment_time);
        contentScrollView = inflate.findViewById(R.id.nsv_content);
        reasonText = inflate.findViewById(io.rong.sight.R.id.tv_content);
        acceptRejectEdit = inflate.findViewById(R.id.et_accept_reject_content);
        acceptRejectLayout = inflate.findViewById(R.id.ll_accept_reject);
        acceptText = inflate.findViewById(io.rong.imkit.R.id.tv_accept);
        acceptText.setOnClickListener(this);
        rejectText = inflate.findViewById(R.id.tv_reject);
        rejectText.setOnClickListener(this);
        contentEdit = inflate.findViewById(io.rong.sight.R.id.et_content);
        selectTimeLayout = inflate.findViewById(R.id.ll_select_time);
        selectTimeText = inflate.findViewById(R.id.tv_select_time);
        selectTimeFrame = inflate.findViewById(R.id.fl_select_time);
        yearWheel = inflate.findViewById(R.id.date_options1);
        monthWheel = inflate.findViewById(R.id.date_options2);
        dayWheel = inflate.findViewById(R.id.date_options3);
        hourWheel = inflate.findViewById(R.id.time_options1);
        minuteWheel = inflate.findViewById(R.id.time_options2);

        // Java evaluates initYearWheel() and then initMonthWheel() before initDayWheel runs, so
        // the day list is sized from the selected year and zero-based month.
        initDayWheel(initYearWheel(), initMonthWheel());
        initHourWheel();
        initMinuteWheel();

        // Runs after all five wheels have stored their selected* labels, so the first shown text
        // and selectedTimestamp match the preselected values.
        updateTimeText();
        submitLayout = inflate.findViewById(R.id.ll_post);
        submitLayout.setOnClickListener(this);
        return inflate;
    }

    /**
     * Fills yearList over startYear up to, but not including, endYear, and returns the selected
     * year as an int. MODE_PAST gives 101 entries with the current year last, MODE_FUTURE gives
     * 100 with the current year first, and MODE_ALL gives 200 with the current year at index 100.
     * matchIndex records the entry whose label equals initialYear.
     */
    private int initYearWheel() {
        int matchIndex = -1;
        int position = 0;
        int nowYear = DateUtil.getInstance().getYear();
        int startYear;
        int endYear;
        if (mode == MODE_PAST) {
            startYear = nowYear - 100;
            endYear = nowYear + 1;
        } else if (mode == MODE_FUTURE) {
            startYear = nowYear;
            endYear = nowYear + 100;
        } else {
            // An empty initialYear is set to the current year, so the loop finds it.
            if (TextUtils.isEmpty(initialYear)) {
                initialYear = nowYear + context.getString(R.string.nian);
            }
            startYear = nowYear - 100;
            endYear = nowYear + 100;
        }
        for (int i = startYear; i < endYear; i++) {
            yearList.add(i + context.getString(R.string.nian));
            if ((i + context.getString(R.string.nian)).equals(initialYear)) {
                matchIndex = position;
            }
            position++;
        }
        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(3);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(yearList));
        // The day list is rebuilt from the wheels' current indexes before the year label is
        // stored, so the following updateTimeText already sees the clamped day.
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDaysOnMonthChange(AppointmentDialog.this);
                setSelectedYear(AppointmentDialog.this, (String) getYears(AppointmentDialog.this).get(index));
                refreshTimeText(AppointmentDialog.this);
            }
        });
        if (!TextUtils.isEmpty(initialYear)) {
            selectedYear = initialYear;
        } else {
            selectedYear = nowYear + context.getString(R.string.nian);
        }
        // With no match, MODE_PAST lands on the last entry, MODE_FUTURE on the first and MODE_ALL
        // on the current year's entry; in all cases that entry is the current year.
        if (matchIndex == -1) {
            if (mode == MODE_PAST) {
                matchIndex = yearList.size() - 1;
            } else if (mode == MODE_FUTURE) {
                matchIndex = 0;
            } else {
                matchIndex = yearList.indexOf(nowYear + context.getString(R.string.nian));
            }
        }
        yearWheel.setCurrentItem(matchIndex);
        // Strips the nian suffix to return the numeric year that initDayWheel needs.
        return TypeConversionUtil.stringToInteger(selectedYear.replace(context.getString(R.string.nian), ""));
    }

    /**
     * Twelve labels, 1 to 12, at indexes 0 to 11. DateUtil.getMonth() is used directly as an index
     * and gets +1 for the label, so it is treated as zero-based: a value of 4 selects index 4,
     * labelled 5. The return value is zero-based as well, so label 5 gives 4.
     */
    private int initMonthWheel() {
        int matchIndex = -1;
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + context.getString(R.string.yue));
            if ((i + context.getString(R.string.yue)).equals(initialMonth)) {
                matchIndex = i - 1;
            }
        }
        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(3);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(monthList));
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDaysOnMonthChange(AppointmentDialog.this);
                setSelectedMonth(AppointmentDialog.this, (String) getMonths(AppointmentDialog.this).get(index));
                refreshTimeText(AppointmentDialog.this);
            }
        });
        int nowMonth = DateUtil.getInstance().getMonth();
        if (!TextUtils.isEmpty(initialMonth)) {
            selectedMonth = initialMonth;
        } else {
            selectedMonth = (nowMonth + 1) + context.getString(R.string.yue);
        }
        if (matchIndex == -1) {
            matchIndex = nowMonth;
        }
        monthWheel.setCurrentItem(matchIndex);
        return TypeConversionUtil.stringToInteger(selectedMonth.replace(context.getString(R.string.yue), "")) - 1;
    }

    /**
     * month arrives zero-based, so getDays gets month + 1. Labels run from 1 to days at indexes 0
     * to days - 1, and with no match the index falls back to today's day minus 1.
     */
    private void initDayWheel(int year, int month) {
        int matchIndex = -1;
        int days = DateUtil.getInstance().getDays(year, month + 1);
        for (int i = 1; i <= days; i++) {
            dayList.add(i + context.getString(R.string.ri));
            if ((i + context.getString(R.string.ri)).equals(initialDay)) {
                matchIndex = i - 1;
            }
        }
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setSelectedDay(AppointmentDialog.this, (String) getDays(AppointmentDialog.this).get(index));
                refreshTimeText(AppointmentDialog.this);
            }
        });
        int nowDay = DateUtil.getInstance().getDay();
        if (!TextUtils.isEmpty(initialDay)) {
            selectedDay = initialDay;
        } else {
            selectedDay = nowDay + context.getString(R.string.ri);
        }
        if (matchIndex == -1) {
            matchIndex = nowDay - 1;
        }
        dayWheel.setCurrentItem(matchIndex);
    }

    /**
     * Takes year and month from the wheels' current indexes, not from the selected* strings,
     * because the year and month listeners call this before storing their new labels. Setting
     * DAY_OF_MONTH to 1 first stops Calendar rolling into the next month when today's day is past
     * the target month's end. The day is clamped: index 30 (day 31) moved to a 30-day month gives
     * min(30, 31) = 30, at index 29.
     */
    private void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, TypeConversionUtil.stringToInteger(yearList.get(yearWheel.getCurrentItem()).replace(context.getString(R.string.nian), "")));
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = Math.min(maxDay, dayWheel.getCurrentItem() + 1);

        // Stored here because the clamped day can differ from the label the day wheel last
        // reported.
        selectedDay = currentDay + context.getString(R.string.ri);

        dayList.clear();
        for (int i = 1; i <= maxDay; i++) {
            dayList.add(i + context.getString(R.string.ri));
        }

        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
        dayWheel.setCurrentItem(currentDay - 1);
    }

    /**
     * Labels 0 to 23, so index equals hour; with no match, DateUtil's current hour is used
     * directly as the index.
     */
    public final void initHourWheel() {
        int matchIndex = -1;
        for (int i = 0; i <= 23; i++) {
            hourList.add(i + context.getString(R.string.dian));
            if ((i + context.getString(R.string.dian)).equals(initialHour)) {
                matchIndex = i;
            }
        }
        hourWheel.setCyclic(false);
        hourWheel.setIsOptions(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hourList));
        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setSelectedHour(AppointmentDialog.this, (String) getHours(AppointmentDialog.this).get(index));
                refreshTimeText(AppointmentDialog.this);
            }
        });
        int nowHour = DateUtil.getInstance().getHour();
        if (!TextUtils.isEmpty(initialHour)) {
            selectedHour = initialHour;
        } else {
            selectedHour = nowHour + context.getString(R.string.dian);
        }
        if (matchIndex == -1) {
            matchIndex = nowHour;
        }
        hourWheel.setCurrentItem(matchIndex);
    }

    /**
     * Labels 0 to 59, so index equals minute; with no match it falls back to the current minute
     * from DateUtil, used as the index.
     */
    public final void initMinuteWheel() {
        int matchIndex = -1;
        for (int i = 0; i <= 59; i++) {
            minuteList.add(i + context.getString(R.string.fen));
            if ((i + context.getString(R.string.fen)).equals(initialMinute)) {
                matchIndex = i;
            }
        }
        minuteWheel.setCyclic(false);
        minuteWheel.setIsOptions(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteList));
        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setSelectedMinute(AppointmentDialog.this, (String) getMinutes(AppointmentDialog.this).get(index));
                refreshTimeText(AppointmentDialog.this);
            }
        });
        int nowMinute = DateUtil.getInstance().getMinute();
        if (!TextUtils.isEmpty(initialMinute)) {
            selectedMinute = initialMinute;
        } else {
            selectedMinute = nowMinute + context.getString(R.string.fen);
        }
        if (matchIndex == -1) {
            matchIndex = nowMinute;
        }
        minuteWheel.setCurrentItem(matchIndex);
    }

    @Override
    public void setUiBeforShow() {
        if (isPersonalInfo) {
            GlideImageLoad.loadCenterCropImage(mContext, personalInfo.getInfo().getAvatar(), avatarImage);
            nameText.setText(personalInfo.getInfo().getNickname());
            if (personalInfo.getInfo().getOnline() == 1) {
                statusDot.setBackgroundColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_34b749));
                statusText.setTextColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_34b749));
                statusText.setText(mContext.getString(io.rong.imkit.R.string.online));
            } else {
                statusDot.setBackgroundColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_979b98));
                statusText.setTextColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_979b98));
                statusText.setText(mContext.getString(io.rong.imkit.R.string.off_line));
            }
            if (personalInfo.getInfo().getCertified() == 1) {
                certificationIcon.setImageResource(R.mipmap.ic_certification);
            } else {
                certificationIcon.setImageResource(R.mipmap.ic_uncertification);
            }
            if (personalInfo.getInfo().getSex() == 1) {
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_boy);
            } else if (personalInfo.getInfo().getSex() == 2) {
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_girl);
            } else {
                CommonHelper.setViewVisibility(ageText, View.GONE);
            }
            ageText.setText(DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday()));
            addressText.setText(personalInfo.getInfo().getCity());
            CommonHelper.setViewVisibility(appointmentTimeLayout, View.GONE);
            CommonHelper.setViewVisibility(contentScrollView, View.GONE);
            CommonHelper.setViewVisibility(acceptRejectEdit, View.GONE);
            CommonHelper.setViewVisibility(acceptRejectLayout, View.GONE);
            CommonHelper.setViewVisibility(contentEdit, View.VISIBLE);
            CommonHelper.setViewVisibility(selectTimeLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(selectTimeFrame, View.VISIBLE);
            CommonHelper.setViewVisibility(submitLayout, View.VISIBLE);
        } else {
            GlideImageLoad.loadCenterCropImage(mContext, reservePendingRecord.getAvatar(), avatarImage);
            nameText.setText(reservePendingRecord.getNickname());
            if (reservePendingRecord.getOnline() == 1) {
                statusDot.setBackgroundColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_34b749));
                statusText.setTextColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_34b749));
                statusText.setText(mContext.getString(io.rong.imkit.R.string.online));
            } else {
                statusDot.setBackgroundColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_979b98));
                statusText.setTextColor(ContextCompat.getColor(mContext, io.rong.imkit.R.color.color_979b98));
                statusText.setText(mContext.getString(io.rong.imkit.R.string.off_line));
            }
            if (reservePendingRecord.getCertified() == 1) {
                certificationIcon.setImageResource(R.mipmap.ic_certification);
            } else {
                certificationIcon.setImageResource(R.mipmap.ic_uncertification);
            }
            if (reservePendingRecord.getSex() == 1) {
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_boy);
            } else if (reservePendingRecord.getSex() == 2) {
                CommonHelper.setViewVisibility(ageText, View.VISIBLE);
                ageText.setBackgroundResource(R.mipmap.bg_girl);
            } else {
                CommonHelper.setViewVisibility(ageText, View.GONE);
            }
            ageText.setText(DateUtil.getAgeByBirthday(reservePendingRecord.getBirthday()));
            addressText.setText(reservePendingRecord.getCity());
            CommonHelper.setViewVisibility(appointmentTimeLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(acceptRejectEdit, View.VISIBLE);
            CommonHelper.setViewVisibility(acceptRejectLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(contentEdit, View.GONE);
            CommonHelper.setViewVisibility(selectTimeLayout, View.GONE);
            CommonHelper.setViewVisibility(selectTimeFrame, View.GONE);
            CommonHelper.setViewVisibility(submitLayout, View.GONE);
            // reservetime is multiplied by 1000L before formatting, so it is taken as seconds and
            // the multiplication runs in long arithmetic.
            appointmentTimeText.setText(DateUtil.getDateToString(reservePendingRecord.getReservetime() * 1000L));
            // The reason area is shown only when the record carries a non-empty reason.
            if (!TextUtils.isEmpty(reservePendingRecord.getReason())) {
                CommonHelper.setViewVisibility(contentScrollView, View.VISIBLE);
                reasonText.setText(reservePendingRecord.getReason());
            } else {
                CommonHelper.setViewVisibility(contentScrollView, View.GONE);
            }
        }
    }

    /**
     * Shows the dialog with the dim layer behind it turned off, through BaseDialog's dimEnabled.
     */
    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    public AppointmentDialog setAcceptRejectListener(AcceptRejectListener acceptRejectListener) {
        this.acceptRejectListener = acceptRejectListener;
        return this;
    }

    /**
     * Accepts three shapes: text with the nian, yue and ri suffixes, or three parts split on '-'
     * or on '/'. In the suffix form, year runs up to and including the first nian character, month
     * from there through the first yue character, and day is the rest. A '-' or '/' string that
     * doesn't split into exactly three parts leaves all parts empty. It must run before
     * onCreateView for the wheels to pick up the values.
     */
    public AppointmentDialog parseDate(String reserveTime) {
        String year = "";
        String month = "";
        String day = "";
        if (reserveTime.contains(mContext.getString(R.string.nian)) && reserveTime.contains(mContext.getString(R.string.yue)) && reserveTime.contains(mContext.getString(R.string.ri))) {
            year = reserveTime.substring(0, reserveTime.indexOf(mContext.getString(R.string.nian)) + 1);
            month = reserveTime.substring(reserveTime.indexOf(mContext.getString(R.string.nian)) + 1, reserveTime.indexOf(mContext.getString(R.string.yue)) + 1);
            day = reserveTime.substring(reserveTime.indexOf(mContext.getString(R.string.yue)) + 1);
        } else if (reserveTime.contains("-")) {
            String dateString[] = reserveTime.split("-");
            if (null != dateString && dateString.length == 3) {
                year = dateString[0];
                month = dateString[1];
                day = dateString[2];
            }
        } else if (reserveTime.contains("/")) {
            String dateString[] = reserveTime.split("/");
            if (null != dateString && dateString.length == 3) {
                year = dateString[0];
                month = dateString[1];
                day = dateString[2];
            }
        }
        // Values are kept only when TypeConversionUtil.stringToInteger gives a value above 0 for
        // each part; each then gets its suffix added if missing and one leading '0' dropped, so
        // "05" becomes 5 plus yue and matches a month wheel label.
        if (TypeConversionUtil.stringToInteger(year) > 0 && TypeConversionUtil.stringToInteger(month) > 0 && TypeConversionUtil.stringToInteger(day) > 0) {
            if (year.contains(mContext.getString(R.string.nian))) {
                initialYear = year;
            } else {
                initialYear = year + mContext.getString(R.string.nian);
            }
            if (month.contains(mContext.getString(R.string.yue))) {
                initialMonth = month;
            } else {
                initialMonth = month + mContext.getString(R.string.yue);
            }
            if (day.contains(mContext.getString(R.string.ri))) {
                initialDay = day;
            } else {
                initialDay = day + mContext.getString(R.string.ri);
            }
            if (initialYear.startsWith("0")) {
                initialYear = initialYear.substring(1);
            }
            if (initialMonth.startsWith("0")) {
                initialMonth = initialMonth.substring(1);
            }
            if (initialDay.startsWith("0")) {
                initialDay = initialDay.substring(1);
            }
        }
        return this;
    }

    /**
     * These static accessors and setters let the anonymous wheel listeners reach this dialog's
     * lists and selected* fields. The lists come back as raw List, so the listeners cast each
     * entry to String.
     */
    public static List getYears(AppointmentDialog dialog) {
        return dialog.yearList;
    }

    public static List getMonths(AppointmentDialog dialog) {
        return dialog.monthList;
    }

    public static List getDays(AppointmentDialog dialog) {
        return dialog.dayList;
    }

    public static List getHours(AppointmentDialog dialog) {
        return dialog.hourList;
    }

    public static List getMinutes(AppointmentDialog dialog) {
        return dialog.minuteList;
    }

    public static void setSelectedDay(AppointmentDialog dialog, String day) {
        dialog.selectedDay = day;
    }

    public static void setSelectedHour(AppointmentDialog dialog, String hour) {
        dialog.selectedHour = hour;
    }

    public static void setSelectedMinute(AppointmentDialog dialog, String minute) {
        dialog.selectedMinute = minute;
    }

    public static void setSelectedMonth(AppointmentDialog dialog, String month) {
        dialog.selectedMonth = month;
    }

    public static void setSelectedYear(AppointmentDialog dialog, String year) {
        dialog.selectedYear = year;
    }

    /**
     * Thin static wrappers over updateTimeText and updateDayWheel, called from the wheel
     * listeners.
     */
    public static void refreshTimeText(AppointmentDialog dialog) {
        dialog.updateTimeText();
    }

    public static void refreshDaysOnMonthChange(AppointmentDialog dialog) {
        dialog.updateDayWheel();
    }

    /**
     * Strips each suffix and left-pads values below 10, then builds both the shown text and a
     * year-month-day hour:minute string for DateUtil.dateToStamp. Month label 5 becomes 05, hour 9
     * becomes 09, and minute 30 stays 30. A year below 10 gets three zeros instead of one, so "5"
     * becomes "0005".
     */
    public final void updateTimeText() {
        String year = selectedYear.replace(context.getString(R.string.nian), "");
        if (TypeConversionUtil.stringToInteger(year) < 10) {
            year = "000" + year;
        }
        String month = selectedMonth.replace(context.getString(R.string.yue), "");
        if (TypeConversionUtil.stringToInteger(month) < 10) {
            month = "0" + month;
        }
        String day = selectedDay.replace(context.getString(R.string.ri), "");
        if (TypeConversionUtil.stringToInteger(day) < 10) {
            day = "0" + day;
        }
        String hour = selectedHour.replace(context.getString(R.string.dian), "");
        if (TypeConversionUtil.stringToInteger(hour) < 10) {
            hour = "0" + hour;
        }
        String minute = selectedMinute.replace(context.getString(R.string.fen), "");
        if (TypeConversionUtil.stringToInteger(minute) < 10) {
            minute = "0" + minute;
        }
        // Shown form: padded year, month and day each followed by its suffix, then "-", then
        // hour:minute.
        selectTimeText.setText(year + context.getString(R.string.nian) + month + context.getString(R.string.yue) + day + context.getString(R.string.ri) + "-" + hour + ":" + minute);
        String selectedTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        selectedTimestamp = DateUtil.dateToStamp(selectedTime);
    }

    /**
     * onSubmit gets the trimmed text or "", selectedTimestamp, and personalInfo.getInfo().getId()
     * as its word parameter.
     */
    public interface SubmitListener {
        void onSubmit(String content, long timeStamp, int word);
    }

    public AppointmentDialog setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Expects MODE_ALL, MODE_FUTURE or MODE_PAST; any other value takes the MODE_ALL branch in
     * initYearWheel.
     */
    public AppointmentDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Called from the tv_accept and tv_reject taps with the trimmed text of acceptRejectEdit, or
     * "" when it is blank.
     */
    public interface AcceptRejectListener {
        void onAccept(String content);

        void onReject(String content);
    }
}
