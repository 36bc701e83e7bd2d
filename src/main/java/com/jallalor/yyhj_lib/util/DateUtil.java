/*
 * Parses, formats, shifts and compares dates and times given as pattern strings, epoch
 * milliseconds or epoch seconds. Most methods build a new SimpleDateFormat and Calendar per call
 * in the device's default time zone, and a few use java.time. Relative-time texts such as minutes
 * before or yesterday are assembled from string resources read through
 * BaseApplication.getContext(). Shared state is limited to three things: the static format field
 * that several parse helpers reassign; cached current-time fields that only init fills, reached
 * through getCurTimeInMillis, which isToday, isYestorday and moreTheDayBeforeYestorday read; and
 * one Calendar field reused by the instance methods of the getInstance singleton. Many methods
 * swallow parse failures and fall back to 0, "0", false, an empty string or the current time
 * instead of throwing.
 */
package com.jallalor.yyhj_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @desc 日期时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * Day of month, zero-based month and year of the moment init last ran. They hold 0 until
     * getCurTimeInMillis calls init, and isToday and isYestorday compare against them rather than
     * against the live clock.
     */
    static int curDay;//当前天
    static int curMonth;//当前月
    static int curYear;//当期年
    /**
     * The single instance handed out by getInstance; the constructor is private, so instance
     * methods are reached only through this object.
     */
    private static DateUtil dateUtil;
    /**
     * Millisecond clock reading taken by init. moreTheDayBeforeYestorday measures against this
     * snapshot, so it reflects "now" only as of the last getCurTimeInMillis call.
     */
    private static long curTimeInMillis;//当前时间
    private static final String TAG = "TimeUtils";
    /**
     * Slash-separated, minute-precision pattern that both inputs of isSameDay must follow.
     */
    private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm";
    /**
     * Reassigned to a fresh current-time Calendar by getWeekDay, getDay, getHour, getHour2,
     * getMinute, getSecond, getMonth and getYear. getDateFromCurDate creates it only when still
     * null and then resets its time, so leftover contents never affect a result.
     */
    private Calendar calendar;
    /**
     * getMonthOne, getStringToDate, getPre, getNext and getMonthLast assign a new parser here just
     * before each parse, so no call depends on the pattern an earlier call left behind.
     */
    private static SimpleDateFormat format;
    /**
     * Second-precision java.time formatter shared by isOver48Hours and toTimestamp;
     * DateTimeFormatter is immutable, so one static instance serves every call.
     */
    @SuppressLint("NewApi")
    private static final DateTimeFormatter FORMATTER1 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Fixed zone used only by toTimestamp, which therefore reads its input as Asia/Shanghai wall
     * time whatever the device zone is, unlike the SimpleDateFormat methods, which use the default
     * zone.
     */
    @SuppressLint("NewApi")
    private static final ZoneId DEFAULT_ZONE = ZoneId.of("Asia/Shanghai");

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DateUtil getInstance() {
        if (dateUtil == null) {
            dateUtil = new DateUtil();
        }
        return dateUtil;
    }

    /**
     * Returns true when date1 is the same instant as date2 or later, and false when it is earlier:
     * 10:00:00 against 09:59:59 on the same day gives true, the reverse gives false. Any
     * exception, including a string not matching yyyy-MM-dd HH:mm:ss or a null argument, also
     * gives false, so false alone cannot tell an earlier time from bad input.
     */
    public static boolean compareTwoDatetime(String date1, String date2){
        boolean bef;
        try{
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = date.parse(date1);
            Date dt2 = date.parse(date2);
            if(dt1.before(dt2)){
                bef = false;
            }else if(dt1.after(dt2)){
                bef = true;
            }else{
                bef = true;
            }
        }catch (Exception e){
            bef = false;
        }
        return  bef;
    }

    /**
     * @param oneTime 时间一
     * @param twoTime 时间二
     * @return 相对时间描述（一天时为昨天，否则为天前/小时前/分钟前）
     * @Description: 计算两个时间差
     */
    public static String dateDiffSimple3(String oneTime, String twoTime) {
        // A null or empty argument on either side short-circuits to the zero_min resource without
        // parsing.
        if (!TextUtils.isEmpty(oneTime) && !TextUtils.isEmpty(twoTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long day = 0;
            long hour = 0;
            long min = 0;
            long diff;
            Date one;
            try {
                one = sdf.parse(oneTime);
                Date two = sdf.parse(twoTime);
                // Positive when twoTime is the later moment. A parse failure leaves diff at 0,
                // which ends in the one-minute text below.
                diff = two.getTime() - one.getTime(); // 得出的时间间隔是毫秒
            } catch (ParseException e) {
                diff = 0;
                e.printStackTrace();
            }
            //计算出相应的天、小时，分
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
            // A gap of exactly one whole day maps to the yesterday resource; any other nonzero day
            // count, negative ones included, is the number plus day_before. Gaps under one minute,
            // including zero, are reported as 1 minute rather than 0.
            if (day != 0)
                return day==1?BaseApplication.getContext().getString(R.string.yesterday):day + BaseApplication.getContext().getString(R.string.day_before);
            else if (hour != 0)
                return hour + BaseApplication.getContext().getString(R.string.hour_before);
            else if (min != 0)
                return min + BaseApplication.getContext().getString(R.string.min_before);
            else
                return "1" + BaseApplication.getContext().getString(R.string.min_before);
        } else {
            return BaseApplication.getContext().getString(R.string.zero_min);
        }
    }

    /**
     * Returns oneTime exactly as given; twoTime is never read.
     */
    public static String dateDiffSimple(String oneTime, String twoTime) {
        return oneTime;
    }

    /**
     * 把yyyy-MM-dd HH:mm 类型的时间字符串转换成时间戳(秒)
     */
    public static long dateToStamp(String date){
        // Parses yyyy-MM-dd HH:mm in the default time zone and divides the milliseconds by 1000,
        // giving whole epoch seconds; any failure prints the trace and returns 0.
        // DateFormat.parse(String) reads from the start and may leave trailing text unread, so a
        // string that also carries :ss is accepted with its seconds ignored.
        long ts = 0;
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dt = simpleDateFormat.parse(date);
            ts = dt.getTime();
            ts = ts / 1000;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 把yyyy-MM-dd hh:mm 类型的时间字符串转换成时间戳(秒)
     */
    public static long dateToStamp2(String date){
        long ts = 0;
        try{
            // Same as dateToStamp except that the hour is read with hh, the 1–12 clock hour. The
            // pattern has no AM/PM marker, so the default AM applies and 12:30 parses to 00:30.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            Date dt = simpleDateFormat.parse(date);
            ts = dt.getTime();
            ts = ts / 1000;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * 把yyyy-MM-dd 类型的日期转换为星期几，周日为0
     */
    public static int dayForWeek(String date) throws Exception {
        // Maps Calendar.DAY_OF_WEEK, Sunday 1 through Saturday 7, onto 0 through 6, so Sunday is 0
        // and Wednesday (4) is 3. A string that cannot be parsed throws ParseException to the
        // caller.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formatter.parse(date));
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 0 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 根据生日字符串计算年龄
     */
    public static String getAgeByBirthday(String birthday) {
        // Null or empty input returns "0" without any parsing.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                // First attempt: the year is whatever precedes the first '-', and the age is the
                // current year minus it, floored at 0. Months and days are ignored, so a birthday
                // late in the year counts as reached from its first day.
                int birthYear = TypeConversionUtil.stringToInteger(birthday.substring(0, birthday.indexOf("-")));
                int age = TypeConversionUtil.stringToInteger(getCurrentYear()) - birthYear;
                return String.valueOf(age < 0 ? 0 : age);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only if the first attempt throws, for instance because the text has no
                // '-' and substring receives -1 as end index. The first four characters are then
                // read as the year and one is added, so with a current year 30 above 1990,
                // "1990-05-01" gives "30" but "19900501" gives "31".
                try {
                    int birthYear = TypeConversionUtil.stringToInteger(birthday.substring(0, 4));
                    int age = TypeConversionUtil.stringToInteger(getCurrentYear()) - birthYear + 1;
                    return String.valueOf(age >= 0 ? age : 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return "0";
                }
            }
        }
        return "0";
    }

    /**
     * 根据生日计算周岁，出错时返回-1
     */
    public static int getCurrectAge(Date birthday) {
        // Counts completed years: the year difference, minus one when this year's month and day
        // have not yet reached the birthday. A difference of zero or less, meaning born this year
        // or in a later year, returns 0 at once; any exception returns -1.
        try {
            Calendar now = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (age <= 0) {
                return 0;
            }
            int nowMonth = now.get(Calendar.MONTH);
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            int birthMonth = birth.get(Calendar.MONTH);
            int birthDay = birth.get(Calendar.DAY_OF_MONTH);
            // 今年生日还没到则减一岁
            if (nowMonth < birthMonth || nowMonth == birthMonth && nowDay < birthDay) {
                // Both months are zero-based, so they compare directly: born on day 10 of a month
                // and checked on day 9 of the same month, the age drops by one.
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 给定一个时间字符串和添加/减少的月份,得到新月份的第一天
     */
    public static String getMonthOne(String time, String parsePattern,
                                           String formatPattern, int month) {
        // Replaces the static format with a parser for parsePattern on every call. If time cannot
        // be parsed, date keeps its initial value of now, so the result is the first day of the
        // month that lies month months from the current one.
        SimpleDateFormat sf = new SimpleDateFormat(formatPattern, Locale.CHINA);
        format = new SimpleDateFormat(parsePattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add shifts the month and clamps the day to the target month's length, for example a 31st
        // moved into a 30-day month lands on the 30th. The day is then forced to 1, so the input's
        // day never shows in the result.
        calendar.add(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1); //把日期设置为1，去掉多余的日子，只取月份
        return sf.format(calendar.getTime());
    }

    /**
     * Returns a two-element array: index 0 is the shifted date formatted back with the same
     * pattern, index 1 the Integer day of month after the shift. Shifting a January 30th by
     * Calendar.DATE and 3 gives February 2nd and 2. Only ParseException is wrapped in a checked
     * Exception; a null dateTime and other runtime errors propagate unchanged.
     */
    public Object[] dateTimeAddToObj(String dateTime, int field, int interval, String format) throws Exception {
        Object[] o = new Object[2];
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Calendar time = Calendar.getInstance(Locale.CHINA);
        try {
            time.setTime(sdf.parse(dateTime));
            time.add(field, interval);
            int resultDay = time.get(Calendar.DATE);
            String resultDate = sdf.format(time.getTime());
            o[0] = resultDate;
            o[1] = resultDay;
        } catch (ParseException e) {
            throw new Exception(e);
        }
        return o;
    }

    /**
     * 给定时间按指定单位往前或往后推移得到一个新的日期时间,推移值可以是负数
     *
     * @param dateTime
     *            源日期时间
     * @param field
     *            增加的单位, Calendar 字段, 如 Calendar.DATE
     * @param interval
     *            单位值,往前为负数,往后为正数
     * @param format
     *            日期时间格式
     * @return 返回结果：按照format的字符串格式返回给定日期交增加数后的日期时间
     */
    public String dateTimeAddToStr(String dateTime, int field, int interval, String format) throws Exception {
        // Parses with format and applies Calendar.add, so overflow carries into larger fields,
        // e.g. adding 2 to MONTH from November lands in the next January. The result is formatted
        // back with the same pattern, and parse errors are rethrown wrapped in a checked
        // Exception.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Calendar time = Calendar.getInstance(Locale.CHINA);
        try {
            time.setTime(sdf.parse(dateTime));
            time.add(field, interval);
            return sdf.format(time.getTime());
        } catch (ParseException e) {
            throw new Exception(e);
        }

    }

    /**
     * 计算两个 yyyy-MM-dd HH:mm:ss 时间相差的分钟数(第一个减第二个)
     */
    public static String dateTimeAddToStr(String oneTime, String twoTime) {
        // Gives oneTime minus twoTime in whole minutes, truncated toward zero: 90 seconds gives
        // "1" and minus 90 seconds gives "-1". Only ParseException is caught and turned into "0";
        // a null argument lets the NullPointerException from parse reach the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long min;
        try {
            min = (sdf.parse(oneTime).getTime() - sdf.parse(twoTime).getTime()) / 60000L;
        } catch (ParseException e) {
            e.printStackTrace();
            min = 0;
        }
        return String.valueOf(min);
    }

    /**
     *
     * @param oneTime 时间一
     * @param twoTime 时间二
     * @return 时间差（天前/小时前/分钟前）
     * @Description: 计算两个时间差
     */
    public static String dateDiffSimple2(String oneTime, String twoTime) {
        // Same computation as dateDiffSimple3 with one difference: a gap of one day is reported as
        // "1" plus day_before, not the yesterday text.
        if (!TextUtils.isEmpty(oneTime) && !TextUtils.isEmpty(twoTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long day = 0;
            long hour = 0;
            long min = 0;
            long diff;
            Date one;
            try {
                one = sdf.parse(oneTime);
                Date two = sdf.parse(twoTime);
                diff = two.getTime() - one.getTime(); // 得出的时间间隔是毫秒
            } catch (ParseException e) {
                diff = 0;
                e.printStackTrace();
            }
            //计算出相应的天、小时，分
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
            if (day != 0)
                return day + BaseApplication.getContext().getString(R.string.day_before);
            else if (hour != 0)
                return hour + BaseApplication.getContext().getString(R.string.hour_before);
            else if (min != 0)
                return min + BaseApplication.getContext().getString(R.string.min_before);
            else
                return "1" + BaseApplication.getContext().getString(R.string.min_before);
        } else {
            return BaseApplication.getContext().getString(R.string.zero_min);
        }
    }

    /**
     * @param oneTime 时间一
     * @param twoTime 时间二
     * @return 时间差 xx天x小时xx分
     * @Description: 计算两个时间差  , 如：1天5小时34分
     */
    public static String dateDiff(String oneTime, String twoTime) {
        // Unlike the single-unit variants, this joins every unit below the largest nonzero one.
        // One day, five hours and 34 minutes gives day, hour and minute parts, and exactly two
        // days still prints "0" hours and "0" minutes after the days. A gap under a minute reports
        // "1" minute, empty input "0" minutes, and a parse failure counts as a zero gap.
        if (!TextUtils.isEmpty(oneTime) && !TextUtils.isEmpty(twoTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long day = 0;
            long hour = 0;
            long min = 0;
            long diff;
            Date one;
            try {
                one = sdf.parse(oneTime);
                Date two = sdf.parse(twoTime);

                diff = two.getTime() - one.getTime(); // 得出的时间间隔是毫秒
            } catch (ParseException e) {
                diff = 0;
                e.printStackTrace();
            }
            //计算出相应的天、小时，分
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
            if (day != 0)
                return day + BaseApplication.getContext().getString(R.string.txt_day) + hour + BaseApplication.getContext().getString(R.string.txt_smallhour) + min + BaseApplication.getContext().getString(R.string.minutes);
            else if (hour != 0)
                return hour + BaseApplication.getContext().getString(R.string.txt_smallhour) + min + BaseApplication.getContext().getString(R.string.minutes);
            else if (min != 0)
                return min + BaseApplication.getContext().getString(R.string.minutes);
            else
                return "1" + BaseApplication.getContext().getString(R.string.minutes);
        } else {
            return "0" + BaseApplication.getContext().getString(R.string.minutes);
        }
    }


    /**
     * Seconds from the first string to the second, floored at 0 when the second is earlier:
     * 10:00:00 to 10:01:30 gives 90, the reverse gives 0. Any exception, including one from a null
     * argument, prints the trace and returns 0.
     */
    public static long dateDiffSec(
            String m_strDateTime1,
            String m_strDateTime2) {
        long diff = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = simpleDateFormat.parse(m_strDateTime1);
            Date dt2 = simpleDateFormat.parse(m_strDateTime2);

            diff = (dt2.getTime() - dt1.getTime()) / 1000;  // 得出的时间间隔是秒
            return diff >= 0 ? diff : 0L;


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike the string overload this keeps the sign, so date2 before date1 gives a negative
     * count. An exception, such as from a null Date, is caught and turned into 0.
     */
    public static long dateDiffSec(Date date1, Date date2) {
        try {
            return (date2.getTime() - date1.getTime()) / 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike the helpers here that fall back to a default, a ParseException is rethrown inside an
     * unchecked RuntimeException, so malformed input ends the caller's flow unless the caller
     * catches it.
     */
    public static Date dateTime(String pattern, String mDate) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.parse(mDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * mTime is epoch milliseconds. Only a strictly past moment enters the relative branch; an
     * equal or future time returns the post_s_min_before resource formatted with "1".
     */
    public static String getNowData(long mTime) {
        if (System.currentTimeMillis() > mTime) {
            // Elapsed minutes, truncated: the long division already drops the remainder, and the
            // int cast drops the added 0.5 again, so 119,999 ms gives 1 and 120,000 ms gives 2.
            int min = (int) ((System.currentTimeMillis() - mTime) / (60000 ) + 0.5);
            // Under one minute reads as 1 minute, 1 to 29 minutes as that count, 30 up to 1,439
            // minutes as the clock time HH:mm, and a full day or more as yyyy.MM.dd.
            if (min < 1) {
                return 1 + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 1 && min < 30) {
                return min + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 30 && min < 24 * 60) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(mTime);
            } else {
                return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(mTime);
            }
        } else {
            return BaseApplication.getContext().getString(R.string.post_s_min_before, "1");
        }

    }

    /**
     * Current hour of day as two digits, 00 to 23, in the default zone.
     */
    public static String getCurrentHour() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    public static String getCurrentTimeSec() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * EEEE with Locale.CHINA renders the full weekday name in that locale, appended after the
     * date.
     */
    public static String getCurrentTimeWeek() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    public static String getCurrentDateSlash() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * Drops the time of day: the instant is formatted to yyyy-MM-dd and parsed back by
     * getStringToDate, which yields local midnight at the start of that day, so 15:30 on some day
     * becomes 00:00 of the same day.
     */
    public static long getCurrentLong(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(time);
        String date = formatter.format(curDate);
        return getStringToDate(date, "yyyy-MM-dd");
    }

    /**
     * 按给定格式把时间字符串转为毫秒时间戳，解析失败时返回当前时间
     */
    public static long getStringToDate(String time, String pattern) {
        // Reassigns the shared static format. If parsing fails, date still holds the current time,
        // so the method returns now in milliseconds rather than a sentinel; only ParseException is
        // caught, so a null time propagates.
        format = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 把时间字符串从一种格式转为另一种格式，解析失败时使用当前时间
     */
    public static String getStringToString(String time, String parsePattern, String formatPattern) {
        // A parse failure leaves date at the current time, so the output is the current moment in
        // formatPattern. Both formatters use the default locale.
        Date date = new Date();
        try {
            date = new SimpleDateFormat(parsePattern).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat(formatPattern).format(date);
    }

    public static String getCurrentYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    public static String getCurrentYearMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * Builds the text "one month ago - today", with each end rendered by getSimpleFromDate. add
     * clamps the day of the earlier end, so on a 31st the start becomes the last day of the
     * previous month when that month is shorter.
     */
    public static String getCurentDateAndPerMonth(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        String nowData = formatter.format(nowCalendar.getTime());
        nowCalendar.add(Calendar.MONTH, -1);
        String date = formatter.format(nowCalendar.getTime());

        return getSimpleFromDate(context,date) + " - " + getSimpleFromDate(context,nowData);
    }

    public static String getSevendaysAgo() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowCalendar = Calendar.getInstance();
        // add carries across month and year boundaries, so seven days before the 3rd lands in the
        // previous month.
        nowCalendar.add(Calendar.DATE, -7);
        String date = formatter.format(nowCalendar.getTime());

        return date;
    }

    public static String getYesterday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.add(Calendar.DATE, -1);
        String date = formatter.format(nowCalendar.getTime());

        return date;
    }

    /**
     * Expects yyyy-MM-dd and rearranges it as day, month text and two-digit year, separated by
     * spaces. The day is kept as written, month 5 picks the fifth entry of the month_array
     * resource, and a year of 1999 becomes 99. Null or empty input, fewer than three parts and a
     * month index outside the array all end in the empty result.
     */
    public static String getSimpleFromDate(Context context, String dateS) {
        String result = "";

        try {
            if (!TextUtils.isEmpty(dateS)) {
                List<String> list = Arrays.asList(context.getResources().getStringArray(R.array.month_array));
                String[] dates = dateS.split("-");
                String dateF = dates[0].substring(2);
                String dateM = list.get(TypeConversionUtil.stringToInteger(dates[1]) - 1);
                String dateD = dates[2];
                result = dateD + " " + dateM + " " + dateF;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The current year is read before setTime moves the calendar to timeLong, which is why one
     * Calendar can serve both readings. Timestamps in the current year omit the year ("MM-dd
     * HH:mm" with two spaces); others include it.
     */
    public static String getDate(long timeLong) {
        Date date = new Date(timeLong);

        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        mCalendar.setTime(date);
        int dateYeah = mCalendar.get(Calendar.YEAR);

        if (year == dateYeah) {
            return new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault()).format(timeLong);
        }
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(timeLong);
    }

    public static String getDate(long timeLong, String format) {

        return new SimpleDateFormat(format).format(timeLong);
    }

    public static String getDate(long timeLong, String timeFormat, String format) {
        // The pattern is built as date part, space, time part, so the third parameter comes first:
        // timeFormat "HH:mm" with format "yyyy-MM-dd" gives "yyyy-MM-dd HH:mm".
        SimpleDateFormat df = new SimpleDateFormat(format + " " + timeFormat);
        String date = df.format(timeLong);
        return date;
    }

    public static String getDateStringFromFormat(long timeLong, String pattern) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String getDateToDate(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        String dateString = formatter.format(date);

        return dateString;
    }

    public static String getDateToMonth(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String dateString = formatter.format(date);

        return dateString;
    }

    public static String getDateToString(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(date);

        return dateString;
    }

    /**
     * Locale.CHINA affects only patterns with text fields such as month or weekday names.
     */
    public static String getDateToString(long timeLong, String pattern) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * Only the day of month is compared first, not month or year, and today's value is read before
     * setTime moves the calendar to timeLong. A different day of month returns nowFormat
     * immediately. A timestamp exactly one month back on the same day of month passes this check,
     * but the minutes test below then finds a day or more and still picks nowFormat.
     */
    public static String getNowData(long timeLong, String defaultFormat, String nowFormat) {

        Calendar mCalendar = Calendar.getInstance();
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.setTime(new Date(timeLong));
        int dateDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        if (day != dateDay) {
            return new SimpleDateFormat(nowFormat, Locale.getDefault()).format(timeLong);
        }

        if (System.currentTimeMillis() > timeLong) {
            // Same truncated minute count as the one-argument getNowData. A same-day past time
            // under 30 minutes gets a relative minutes text and from 30 minutes the defaultFormat
            // text; a future time on the same day shows 1 minute.
            int min = (int) ((System.currentTimeMillis() - timeLong) / (60000 ) + 0.5);
            if (min < 1) {
                return 1 + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 1 && min < 30) {
                return min + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 30 && min < 24 * 60) {
                return new SimpleDateFormat(defaultFormat, Locale.getDefault()).format(timeLong);
            } else {
                return new SimpleDateFormat(nowFormat, Locale.getDefault()).format(timeLong);
            }
        } else {
            return 1 + BaseApplication.getContext().getString(R.string.min_before);
        }


    }

    /**
     * Like the one-argument getNowData except that an equal time counts as past and gives 1
     * minute, the band from 30 minutes to one day uses the caller's format, and a future time
     * yields "1" plus min_before.
     */
    public static String getNowData(long timeLong, String format) {
        if (System.currentTimeMillis() >= timeLong) {
            int min = (int) ((System.currentTimeMillis() - timeLong) / (60000 ) + 0.5);
            if (min < 1) {
                return 1 + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 1 && min < 30) {
                return min + BaseApplication.getContext().getString(R.string.min_before);
            } else if (min >= 30 && min < 24 * 60) {
                return new SimpleDateFormat(format, Locale.getDefault()).format(timeLong);
            } else {
                return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(timeLong);
            }
        } else {
            return 1 + BaseApplication.getContext().getString(R.string.min_before);
        }

    }

    public static String getDateToSecString(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);

        return dateString;
    }

    public static String getDateTo3String(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);

        return dateString;
    }

    public static String getDateTo5String(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = formatter.format(date);

        return dateString;
    }

    /**
     * 计算两个 yyyy-MM-dd 日期相差的天数
     */
    public static long getDaySub(String beginDate, String endDate) {
        // Whole days from beginDate to endDate, truncated: the 1st to the 3rd gives 2 and the
        // reverse gives -2. Only ParseException is turned into 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long day;
        try {
            Date begin = formatter.parse(beginDate);
            day = (formatter.parse(endDate).getTime() - begin.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            day = 0;
        }
        return day;
    }

    /**
     * 计算给定 yyyy-MM-dd 日期距今天的天数
     */
    public static long getTodaySub(String date) {
        // Today is formatted and parsed back, so both sides are local midnights. Past dates give
        // positive counts, future dates negative ones, and today gives 0.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long day;
        try {
            Date begin = formatter.parse(date);
            day = (formatter.parse(getCurrentDate()).getTime() - begin.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            day = 0;
        }
        return day;
    }

    /**
     * 秒数转天数
     */
    public static float getDaysBySeconds(long seconds) {
        // Passes the seconds and 86,400, the seconds in a day, to Util.floatDivide; any exception
        // from it yields 0.
        try {
            return Util.floatDivide(seconds, 86400.0F);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0F;
        }
    }

    /**
     * Refreshes every cached current-time field through init before returning the millisecond
     * snapshot. This call has to come first for isToday, isYestorday and moreTheDayBeforeYestorday
     * to compare against the present.
     */
    public static long getCurTimeInMillis() {
        init();
        return curTimeInMillis;
    }

    /**
     * 判断是否同一天
     *
     * @param createTime 时间字符串 yyyy/MM/dd HH:mm
     * @param createTime2 时间字符串 yyyy/MM/dd HH:mm
     * @return 是否是同一天
     */
    @SuppressLint("NewApi")
    public static boolean isSameDay(String createTime, String createTime2) {
        // 创建目标日期的定义
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        // Both strings must match yyyy/MM/dd HH:mm. Only the calendar dates in the system zone are
        // compared, so 00:01 and 23:59 of one day match. A ParseException, for example from
        // dash-separated input, is logged and gives false.
        format.setTimeZone(TimeZone.getDefault());
        // 解析字符串类型的时间
        try {
            Date date = format.parse(createTime);
            Date date2 = format.parse(createTime2);
            LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            LocalDate localDate2 = date2.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            return localDate2.equals(localDate);
        } catch (ParseException e) {
            // 处理解析异常
            Log.e(TAG, "时间解析失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 判断两个时间是否相差 48 小时及以上
     *
     * @param createTime 时间字符串 yyyy-MM-dd HH:mm:ss
     * @param endTime 时间字符串 yyyy-MM-dd HH:mm:ss
     * @return 是否超过两日
     */
    @SuppressLint("NewApi")
    public static boolean isOver48Hours(String createTime, String endTime) throws DateTimeParseException {
        // Text that does not match yyyy-MM-dd HH:mm:ss throws DateTimeParseException to the
        // caller.
        LocalDateTime date = LocalDateTime.parse(createTime, FORMATTER1);
        LocalDateTime date2 = LocalDateTime.parse(endTime, FORMATTER1);
        Duration duration = Duration.between(date, date2);
        // abs makes the argument order irrelevant. The threshold of 48 hours, 172,800,000 ms, is
        // inclusive: a gap of 47 hours 59 minutes gives false, exactly 48 hours gives true.
        duration = duration.abs();

        // 计算时间差（小时）
        long hours = duration.toHours();

        // 计算绝对毫秒数（适用于超两日判断）
        long absMillis = duration.toMillis();

        // 判断是否超过两日（严格按 48 小时计算）
        return hours >= 48 || absMillis >= 48 * 60 * 60 * 1000;
    }

    /**
     * 判断是否为昨天
     * @param timestamp 时间戳（秒）
     * @return 是否是昨天
     */
    public static boolean isYestorday(long timestamp) {
        // The timestamp is in seconds and is scaled to milliseconds. One day is added before
        // comparing, so the check succeeds when that time plus 24 hours falls on the cached
        // current day. While the cached fields are still 0 because getCurTimeInMillis was never
        // called, real timestamps give false.
        Date date = new Date(timestamp * 1000 + 1000 * 60 * 60 * 24);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (curYear != calendar.get(Calendar.YEAR)) {
            return false;
        }
        if (curMonth != calendar.get(Calendar.MONTH)) {
            return false;
        }
        return curDay == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断是否超过三天
     * @param timestamp 时间戳（秒）
     * @return 是否超过三天
     */
    public static boolean moreTheDayBeforeYestorday(long timestamp) {
        // True only when the timestamp is more than 259,200,000 ms, three days, before the cached
        // curTimeInMillis; exactly three days gives false. The snapshot is not refreshed here, and
        // while it is still 0 every positive timestamp gives false.
        long tempTimestamp = timestamp * 1000;
        return (curTimeInMillis - tempTimestamp) > 1000 * 60 * 60 * 24 * 3;
    }


    /**
     * 判断是否为今天
     * @param timestamp 时间戳（秒）
     * @return 是否是今天
     */
    public static boolean isToday(long timestamp) {
        // Compares year, zero-based month and day of month of the timestamp, given in seconds,
        // with the cached fields, so the result follows the day init last captured, not
        // necessarily the live one.
        Date date = new Date(timestamp * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (curYear != calendar.get(Calendar.YEAR)) {
            return false;
        }
        if (curMonth != calendar.get(Calendar.MONTH)) {
            return false;
        }
        return curDay == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化当前时间相关的静态变量
     */
    private static void init() {
        // All four fields come from one Calendar reading, so they describe the same instant even
        // when the call happens across midnight.
        Calendar calendar = Calendar.getInstance();
        curTimeInMillis = calendar.getTimeInMillis();//获取当前毫秒数
        curDay = calendar.get(Calendar.DATE);
        curMonth = calendar.get(Calendar.MONTH); //获取当前月份 从0月起。
        curYear = calendar.get(Calendar.YEAR); //获取年份。
    }

    private DateUtil() {

    }

    /**
     * Counts calendar days from today to the given millisecond time, both reduced to local
     * midnight by formatting and parsing. A past day gives "0", today gives "1", and three days
     * ahead gives "3". Zero or a negative input returns "0" before any parsing.
     */
    public static String getTime2Days(long time) {

        if (time <= 0) return "0";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curDate = formatter.parse(DateUtil.getCurrentDate());//获取当前时间
            Date startDate = formatter.parse(DateUtil.getDateTo3String(time));
            long between_day = 0;
            between_day = (startDate.getTime() - curDate.getTime()) / (60 * 60 * 24 * 1000);
            if (between_day < 0){
                return "0";
            }else if (between_day == 0){
                return "1";
            }else{
                return String.valueOf(between_day);
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Whole years from the given millisecond time to today. The day count is inclusive, hence the
     * +1; for 400 days, 401 / 365 ≈ 1.099 is formatted "1.10" with "#.00", and the part before the
     * dot gives "1". Spans under a year format without a leading digit, like ".27", so that part
     * is empty and the length check returns "0". A parse failure returns "".
     */
    public static String getTime2Age(long time) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = formatter.parse(DateUtil.getDateTo3String(time));
            Date curDate = formatter.parse(DateUtil.getCurrentDate());//获取当前时间
            long between_day = (curDate.getTime() - startDate.getTime()) / (60 * 60 * 24 * 1000) + 1L;
            float floatage = between_day / 365f;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String age = decimalFormat.format(floatage);
            String[] ages = age.split("\\.");
            String age2 = ages[0];
            age2 = age2.replace("","");
            if (age2.length()<1){
                return "0";
            }else{
                return ages[0];
            }
        } catch (ParseException e) {

            e.printStackTrace();
        }

        return "";
    }

    public static String getTime2Tower(Context context,long time) {

        // Takes the month and day of the instant in the local zone and picks an entry of the
        // constellation_tag2 resource array. Each month has a cutoff day in arrTowerEnd: on or
        // before it the index is month minus 1, after it the index equals the month. With month 3
        // and cutoff 20, day 15 picks index 2 and day 25 picks index 3.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        String dateString = formatter.format(date);
        String[] dates = dateString.split("-");
        int month = TypeConversionUtil.stringToInteger(dates[1]);
        int day = TypeConversionUtil.stringToInteger(dates[2]);

        String[] strings=context.getResources().getStringArray(R.array.constellation_tag2);
        int[] arrTowerEnd = new int[] {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        int ziDian = month;
        if (day <= arrTowerEnd[month - 1])
            ziDian = ziDian - 1;
        //ziDian从0开始，星座数组
        if (ziDian >= 0)
            return strings[ziDian];
        else
            return strings[11];
    }

    /**
     * Same selection from a yyyy-MM-dd string. A null or empty string, or one that does not split
     * into exactly three parts on '-', returns the first entry.
     */
    public static String getTime2Tower2(Context context,String dateString) {

        String[] strings=context.getResources().getStringArray(R.array.constellation_tag2);

        if (TextUtils.isEmpty(dateString)){
            return strings[0];
        }
        int[] arrTowerEnd = new int[] {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        String[] date = dateString.split("-");
        if(date.length != 3){
            return strings[0];
        }
        int month = TypeConversionUtil.stringToInteger(date[1]);
        int day = TypeConversionUtil.stringToInteger(date[2]);
        int ziDian = month;
        if (day <= arrTowerEnd[month - 1])
            ziDian = ziDian - 1;
        //ziDian从0开始，星座数组
        if (ziDian >= 0)
            return strings[ziDian];
        else
            return strings[11];
    }

    /**
     * month is 1-based here, unlike Calendar.MONTH: 3 builds "year-3-01" and returns local
     * midnight of the first of March in epoch milliseconds. MM accepts a single digit when parsing
     * because '-' separates the fields. Only ParseException is caught, returning 0.
     */
    public static long getYearMonToLong(int year, int month){
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1 = date.parse("" + year + "" + "-" + "" + month + "" + "-01" + "");
            calendar.setTime(dt1);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 得到系统日期
     */
    public String getNowTime(String format) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        String now = df.format(date);
        return now;
    }

    /**
     * 按给定格式格式化毫秒时间戳
     */
    public String getTimeByLongTime(String format, long time) {
        Date date = new Date(time);
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 给定一个时间字符串得到Date类型的值
     *
     * @param time
     *            字符串日期时间
     * @param format
     *            日期格式样式
     */
    public Date getStrToDate(String time, String format) throws Exception {
        // Every exception from parsing, checked or unchecked, is rewrapped as a checked Exception,
        // so callers face one exception type; the null initial value is never returned.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            throw new Exception(e);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return date;
    }

    /**
     * 给定一个时间字符串,解析时间得到星期
     *
     * @param time
     *            时间字符串
     * @param format
     *            解析格式
     */
    public int getWeedDay(String time, String format) throws Exception {
        // Returns the raw Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, unlike dayForWeek, which
        // shifts Sunday to 0. Parse errors propagate.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Date date = formatter.parse(time);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 解释日期时间,得到星期
     *
     * @param time
     *            时间
     */
    public int getWeedDay(Date time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 得到系统星期几(数字形式)
     */
    public int getWeekDay() {
        // Overwrites the shared calendar field with a fresh reading before each query.
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 得到系统星期几（文字形式）
     * 1-日 2-一 3-二，以此类推
     */
    public String getCurrentWeekDayStr() {
        // The seven resource strings are listed so that DAY_OF_WEEK minus 1 indexes them directly:
        // Sunday (1) picks week_ri at index 0, and Saturday (7) picks week_liu at index 6.
        try {
            List<String> list = new ArrayList<>();
            list.add(BaseApplication.getContext().getString(R.string.week_ri));
            list.add(BaseApplication.getContext().getString(R.string.week_yi));
            list.add(BaseApplication.getContext().getString(R.string.week_er));
            list.add(BaseApplication.getContext().getString(R.string.week_san));
            list.add(BaseApplication.getContext().getString(R.string.week_si));
            list.add(BaseApplication.getContext().getString(R.string.week_wu));
            list.add(BaseApplication.getContext().getString(R.string.week_liu));
            return list.get(getWeekDay() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 得到给定星期几（文字形式）
     * 0-日 1-一 2-二，以此类推
     */
    public String getWeekDayStr(int date) {
        // date must be 0 to 6, with 0 selecting week_ri; any other value throws
        // IndexOutOfBoundsException inside the try and returns "".
        try {
            List<String> list = new ArrayList<>();
            list.add(BaseApplication.getContext().getString(R.string.week_ri));
            list.add(BaseApplication.getContext().getString(R.string.week_yi));
            list.add(BaseApplication.getContext().getString(R.string.week_er));
            list.add(BaseApplication.getContext().getString(R.string.week_san));
            list.add(BaseApplication.getContext().getString(R.string.week_si));
            list.add(BaseApplication.getContext().getString(R.string.week_wu));
            list.add(BaseApplication.getContext().getString(R.string.week_liu));
            return list.get(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getDay() {
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到给定时间的天
     */
    public int getDay(Date time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到给定时间格式的天
     *
     * @param time
     *            日期
     * @param format
     *            时间格式
     */
    public int getDay(String time, String format) throws Exception {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Date date = formatter.parse(time);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到系统的小时时间
     */
    public int getHour() {
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 得到当前系统 12小时制
     */
    public int getHour2(){
        // Calendar.HOUR is the 0–11 hour, so both noon and midnight give 0.
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.HOUR);
    }

    /**
     * 得到系统的分钟
     */
    public int getMinute() {
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 获得当前秒
     */
    public int getSecond() {
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * 得到系统月
     */
    public int getMonth() {
        // Zero-based: January is 0 and December is 11, unlike the 1-based month that getDays
        // takes.
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.MONTH);
    }


    /**
     * 得到系统年份
     */
    public int getYear() {
        calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 得到给定时间的年份
     */
    public int getYear(Date time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 得到给定时间的月份
     */
    public int getMonth(Date time) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(time);
        return calendar.get(Calendar.MONTH);
    }
    /**
     *
     * @param year 年份
     * @param month 月份
     * @return 得到指定年月的天数
     */
    public int getDays(int year, int month) {
        // month is 1-based and converted with month-1. The day is set to 1 before year and month
        // so today's day of month cannot spill over: on the 31st, asking for February would
        // otherwise resolve leniently into March and report 31. A leap-year February gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        return  calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 给定天数根据当前的天数往前推移或往后推移,再得到一个新的天数
     *
     * @param term
     *            时间间隔
     * @param type
     *            1为往后推移 0为往前推移
     * @return 新的日期
     */
    public Date getDateFromCurDate(int term, int type) {
        // type 1 moves forward, and any other value moves backward; the time of day stays at now.
        // Setting DAY_OF_MONTH past the month's end is resolved leniently, so in a 30-day month
        // the 28th plus 5 becomes the 3rd of the next month.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(new Date());
        if (type == 1) {
            // 往后推移
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + term);
        } else {
            // 往前推移
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - term);
        }
        return calendar.getTime();
    }

    /**
     * 得到往前推移多少天的日期
     *
     * @param term
     *            间隔多少天
     */
    public String getBeforeDate(int term) {
        // Formats the date term days before today as yyyy-MM-dd; a negative term moves forward
        // instead.
        Date date = getDateFromCurDate(term, 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    /**
     * 得到往后推移多少天的日期
     *
     * @param term
     *            间隔多少天
     */
    public String getAfterDate(int term) {
        Date date = getDateFromCurDate(term, 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    /**
     * 将String类型时间转换为另一个String类型
     *
     * @param time
     *            String
     * @param parsePattern
     *            解析的时间格式
     * @param formatPattern
     *            需要转换的时间格式
     */
    public String getStrToStr(String time, String parsePattern, String formatPattern) throws Exception {
        // Unlike getStringToString, a ParseException from the parse step reaches the caller
        // instead of falling back to now.
        SimpleDateFormat fDate = new SimpleDateFormat(parsePattern, Locale.CHINA);
        SimpleDateFormat lDate = new SimpleDateFormat(formatPattern, Locale.CHINA);
        Date date = fDate.parse(time);
        return lDate.format(date);
    }

    /**
     * 给定一个时间字符串,得到前一天的日期
     *
     * @param init
     *            原始的时间字符串
     * @param parsePattern
     *            解析的时间格式
     * @param formatPattern
     *            需要转换的时间格式
     */
    public static String getPre(String init, String parsePattern, String formatPattern) {
        // Reassigns the static format. If init cannot be parsed, date stays at now and the result
        // is yesterday in formatPattern. The subtraction crosses month and year boundaries, so the
        // 1st of a month gives the last day of the previous one.
        SimpleDateFormat sf = new SimpleDateFormat(formatPattern, Locale.CHINA);
        format = new SimpleDateFormat(parsePattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(init);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
        ca.setTime(date); // 设置为解析出的时间
        ca.add(Calendar.DATE, -1); // 日期减1
        return sf.format(ca.getTime());
    }

    /**
     * 给定一个时间字符串,得到后一天的日期
     */
    public static String getNext(String init, String parsePattern, String formatPattern) {
        // Mirror of getPre that adds one day; an unparseable input likewise falls back to now, so
        // the result is tomorrow.
        SimpleDateFormat sf = new SimpleDateFormat(formatPattern, Locale.CHINA);
        format = new SimpleDateFormat(parsePattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(init);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
        ca.setTime(date); // 设置为解析出的时间
        ca.add(Calendar.DATE, 1); // 日期加1
        return sf.format(ca.getTime());
    }

    /**
     * 给定一个时间字符串和添加/减少的月份,得到新月份的最后一天
     *
     * @param init
     *            原始的时间字符串
     * @param parsePattern
     *            解析的时间格式
     * @param formatPattern
     *            需要转换的时间格式
     * @param month
     *            添加/减少的月份
     */
    public static String getMonthLast(String init, String parsePattern,
                                      String formatPattern, int month) {
        // Shifts by month months, then moves to the last day of the month reached. From January 31
        // with month 1, add clamps to the end of February, and the day is then set to February's
        // maximum, 28 or 29. Unparseable input falls back to now.
        SimpleDateFormat sf = new SimpleDateFormat(formatPattern, Locale.CHINA);
        format = new SimpleDateFormat(parsePattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(init);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)); //把日期设置为当月最后一天
        return sf.format(calendar.getTime());
    }

    /**
     * 获得当前周周一
     */
    public static String getWeekFirst() {
        // set(DAY_OF_WEEK, MONDAY) stays within the week as the default locale defines it. Where
        // weeks start on Sunday, calling this on a Sunday returns the following day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String first = formatter.format(calendar.getTime());
        return first;
    }

    /**
     * 获得当前周周日
     */
    public static String getWeekLast() {
        // Moves one week forward, then to that week's Sunday under the default locale's week
        // definition, formatted as yyyy-MM-dd.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String first = formatter.format(calendar.getTime());
        return first;
    }

    /**
     * 获得上周周一
     */
    public static String getPreWeekFirst() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Goes back one week first, then to the Monday of that week under the default locale's
        // week definition.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String preFirst = formatter.format(calendar.getTime());
        return preFirst;
    }

    /**
     * 获得上周周日
     */
    public static String getPreWeekLast() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // An add of zero weeks leaves the date unchanged, so the Sunday comes from the current
        // week as the default locale defines it.
        calendar.add(Calendar.WEEK_OF_YEAR, 0);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String preWeek = formatter.format(calendar.getTime());
        return preWeek;
    }

    /**
     * 获得上个月第一天
     */
    public static String getPreMonthFirst() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The month goes back first and the day is set to 1 afterwards, so the clamping that add
        // does on a 31st has no effect on the result.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DATE, 1);
        String preMonthFirst = formatter.format(calendar.getTime());
        return preMonthFirst;
    }

    /**
     * 获得上个月最后一天
     */
    public static String getPreMonthLast() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The maximum is read after the month shift, so on March 31 the shift lands at the end of
        // February and that month's length, 28 or 29, is used.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String preMonthLast = formatter.format(calendar.getTime());
        return preMonthLast;
    }

    /**
     * 获得当前月第一天
     */
    public static String getMonthOne() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // An add of zero leaves the month as it is; only the day is reset to 1.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        String preMonthLast = formatter.format(calendar.getTime());
        return preMonthLast;
    }

    /**
     * 获得当前月最后一天
     */
    public static String getMonthLast() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum uses the current month and year, so in a leap year February ends on the
        // 29th.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String preMonthLast = formatter.format(calendar.getTime());
        return preMonthLast;
    }

    /**
     * 把时间戳转为显示文本：今天显示时分，昨天显示昨天加时分，同月七天以上显示天前，其余显示日期
     * @param dateTime 毫秒时间戳
     */
    public static String getTimeDistanceByHour(long dateTime) {
        // Epoch milliseconds on today's date give HH:mm with zero padding, 9:05 as 09:05. The
        // previous date in the same year and month gives the yesterday text plus the clock time;
        // since both must share a month, the last day of last month seen on the 1st falls through
        // to the plain date. Seven or more days earlier in the same month gives the count plus
        // day_before. Anything else, including 2 to 6 days earlier, other months and future times,
        // gives year-month-day without padding, such as 5-7 for May 7.
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Months are made 1-based here only for the year-month-day text at the end.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinue = calendar.get(Calendar.MINUTE);
        int curSeconds = calendar.get(Calendar.SECOND);
        int curDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(dateTime);
        int otherYear = otherCalendar.get(Calendar.YEAR);
        int otherMonth = otherCalendar.get(Calendar.MONTH) + 1;
        int otherDay = otherCalendar.get(Calendar.DATE);
        int otherHour = otherCalendar.get(Calendar.HOUR_OF_DAY);
        int otherMinue = otherCalendar.get(Calendar.MINUTE);
        int otherSeconds = otherCalendar.get(Calendar.SECOND);
        int otherDayOfWeek = otherCalendar.get(Calendar.DAY_OF_WEEK);


        if (curYear == otherYear && curMonth == otherMonth && curDay == otherDay) {
            String curHourUnit = otherHour + ":";
            String curMinUnit = otherMinue + "";

            if (otherHour < 10) {   //小时
                curHourUnit = "0" + otherHour + ":";
            }

            if (otherMinue < 10) {  //分钟
                curMinUnit = "0" + otherMinue;
            }

            return curHourUnit + curMinUnit;

        } else if (curYear == otherYear && curMonth == otherMonth && curDay == (otherDay + 1)) {
            String curHourUnit = otherHour + ":";
            String curMinUnit = otherMinue + "";

            if (otherHour < 10) {   //小时
                curHourUnit = "0" + otherHour + ":";
            }

            if (otherMinue < 10) {  //分钟
                curMinUnit = "0" + otherMinue;
            }

            return BaseApplication.getContext().getString(R.string.yesterday) + " " + curHourUnit + curMinUnit;
        } else if (curYear == otherYear && curMonth == otherMonth && curDay > (otherDay + 6)) {
            int dayBace = curDay - otherDay;
            return dayBace + BaseApplication.getContext().getString(R.string.day_before);
        }

        return otherYear + "-" + otherMonth + "-" + otherDay;

    }

    /**
     * An empty pattern or date returns the current time, and so does a ParseException, so callers
     * cannot tell a fallback from a genuine parse of now.
     */
    public static final Date parseDate(final String dateFormat, final String date) {
        if (TextUtils.isEmpty(dateFormat) || TextUtils.isEmpty(date)) {
            return new Date();
        }

        Date d;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }

        return d;
    }


    /**
     * Normalizes a yyyy-MM-dd string through parseDate; unparseable or empty input comes back as
     * today's date.
     */
    public static final String parseDateToDays(String date) {
        Date resultDate = parseDate("yyyy-MM-dd", date);
        return new SimpleDateFormat("yyyy-MM-dd").format(resultDate);
    }

    /**
     * Reformats yyyy-MM-dd HH:mm:ss as MM-dd HH:mm, with the same fallback to the current moment
     * on empty or bad input.
     */
    public static final String parseDateToMinsWithoutYear(String date) {
        Date resultDate = parseDate("yyyy-MM-dd HH:mm:ss", date);
        return new SimpleDateFormat("MM-dd HH:mm").format(resultDate);
    }


    /**
     * 获取今天是星期几，周一为1，周日为7
     */
    public static final int getWeekAndDay() {
        // Converts Calendar.DAY_OF_WEEK, where Sunday is 1, into a Monday-first count: Sunday
        // becomes 7 and every other day drops by one, so Monday is 1 and Saturday 6.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        if (day != 1) {
            day--;
        } else {
            day = 7;
        }

        return day;
    }
    /**
     * 获得当前周周一
     */
    public static String getStartOfWeek() {
        // Monday of the current week under the default locale's week definition. Hour, minute and
        // second are zeroed, though only the date reaches the yyyy-MM-dd output. Any exception
        // yields "".
        try {
            // 获取Calendar实例
            Calendar calendar = Calendar.getInstance();

            // 设置为本周星期一
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // 设置时间为0点
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // 获取本周周一的日期(yyyy-MM-dd)
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startOfWeek = dateFormat.format(calendar.getTime());
            return startOfWeek;
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获得当前周周日
     */
    public static String getEndOfWeek() {
        try {
            // 获取Calendar实例
            Calendar calendar = Calendar.getInstance();

            // 设置为本周星期一
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // 设置时间为0点
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // 获取本周周一的日期(yyyy-MM-dd)
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startOfWeek = dateFormat.format(calendar.getTime());
            // 获取本周周日的日期(yyyy-MM-dd)
            calendar.add(Calendar.DAY_OF_WEEK, 6);
            // Adding 6 days to that Monday gives the Sunday after it, so the result is six days
            // after the date getStartOfWeek returns, whichever day the locale starts its week on.
            String endOfWeek = dateFormat.format(calendar.getTime());
            return endOfWeek;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 时间字符串按东八区转为毫秒时间戳
     */
    @SuppressLint("NewApi")
    public static long toTimestamp(String dateTimeStr) throws DateTimeParseException {
        // The string must match yyyy-MM-dd HH:mm:ss exactly, or DateTimeParseException reaches the
        // caller. The wall time is placed in DEFAULT_ZONE, so one string gives the same epoch
        // milliseconds on any device.
        LocalDateTime localDateTime = LocalDateTime.parse(dateTimeStr, FORMATTER1);
        return localDateTime.atZone(DEFAULT_ZONE).toInstant().toEpochMilli();
    }
}
