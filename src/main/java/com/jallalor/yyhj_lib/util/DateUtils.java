/*
 * Formats dates as yyyy/MM/dd strings and derives ranges from them. It covers the month and the
 * Monday-to-Sunday week around a given date, the previous month and week relative to now, and a
 * day-level comparison of today with the first of a month in 2026. Some methods build calendars
 * with Locale.CHINA and others with the default locale. Formatters are created per call.
 */
package com.jallalor.yyhj_lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static  final String DATE_FORMAT = "yyyy/MM/dd";

    public static String formatDate(Date date) {
        // A fresh SimpleDateFormat per call avoids sharing an instance, since the class is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        return sdf.format(date);
    }

    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        // Only the day changes and the time of day is kept, so 15 March at 10:30 becomes 1 March
        // at 10:30.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        // getActualMaximum follows the month's real length, for example 29 for February 2024 and
        // 30 for April.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static String getLastMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        // On 31 March, subtracting a month clamps the date to the end of February before the day
        // is set to 1.
        calendar.add(Calendar.MONTH, -1); // 减去一个月
        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为这个月的第一天
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    // 获取上个月的最后一天，并格式化为日期字符串
    public static String getLastMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1); // 减去一个月
        // The maximum is read after the month shift, so it belongs to the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)); // 设置为这个月的最后一天
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public static String getLastMonthRange() {
        return getLastMonthFirstDay() + " - " + getLastMonthLastDay();
    }

    public static String getLastWeekMonday() {
        Calendar calendar = Calendar.getInstance();
        // A Monday-start week makes Sunday the end of the week when DAY_OF_WEEK is set. From
        // Wednesday 15 May 2024 this gives Monday 6 May, and the Sunday method gives 12 May.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);  // 将日期设置为上一周
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);  // 设置为这个周的第一天
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    // 获取上周日的日期，并格式化为日期字符串
    public static String getLastWeekSunday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);  // 将日期设置为上一周
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);  // 设置为这个周的最后一天
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public static String getLastWeekRange() {
        return getLastWeekMonday() + " - " + getLastWeekSunday();
    }

    public static Date getMondayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 and Monday as 2, independent of the first-day setting.
        // Sunday therefore goes back 6 days, and a Thursday (5) goes back 3. The time of day is
        // kept.
        if (dayOfWeek == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 2));
        }
        return calendar.getTime();
    }

    public static String getMonthRangeByDate(Date date) {
        Date firstDay = getFirstDayOfMonth(date);
        Date lastDay = getLastDayOfMonth(date);
        // Month ranges use " ~ " as the separator, while the week and previous-month ranges use "
        // - ".
        return formatDate(firstDay) + " ~ " + formatDate(lastDay);
    }

    public static String getMonthRangeByString(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        // The input must match yyyy/MM/dd or a ParseException is thrown. Parsing is lenient by
        // default, so 2024/13/01 rolls over to 2025/01/01.
        Date date = sdf.parse(dateStr);
        return getMonthRangeByDate(date);
    }

    public static Date getSundayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Sunday is computed from Monday plus 6 days, so a Sunday input stays in the week that
        // ends on that Sunday.
        calendar.setTime(getMondayOfWeek(date));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar.getTime();
    }

    /**
     * 获取本周的日期范围
     */
    public static String getWeekRangeByDate(Date date) {
        Date monday = getMondayOfWeek(date);
        Date sunday = getSundayOfWeek(date);
        return formatDate(monday) + " - " + formatDate(sunday);
    }

    public static String getWeekRangeByString(String dateStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        Date date = sdf.parse(dateStr);
        return getWeekRangeByDate(date);
    }

    /**
     * 判断当前日期是否在2026年指定月份的1日之前
     * @param month Calendar的月份（从0开始）
     * @return true表示当前日期在该日期之前
     */
    public static boolean isBeforeAprilFirst2026(int month) {
        // 获取当前系统时间
        Calendar currentTime = Calendar.getInstance();
        
        // 设置当前时间的时分秒为0，只比较日期部分
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        
        // 创建2026年指定月份1日的时间点
        Calendar targetDate = Calendar.getInstance();
        // The month is 0-based, so 3 gives 1 April 2026. set(year, month, day) keeps the current
        // time of day, which is why the clock fields are cleared below. With both sides at
        // midnight, a current date on that same day returns false.
        targetDate.set(2026, month, 1);
        targetDate.set(Calendar.HOUR_OF_DAY, 0);
        targetDate.set(Calendar.MINUTE, 0);
        targetDate.set(Calendar.SECOND, 0);
        targetDate.set(Calendar.MILLISECOND, 0);
        
        // 比较当前时间是否在该日期之前
        return currentTime.before(targetDate);
    }
}
