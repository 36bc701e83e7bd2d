/*
 * Parses, compares, shifts and formats dates held as strings or epoch milliseconds. Most
 * string-taking methods first call detectPattern, which tries each entry of formats in order and
 * returns the first one that parses the text to a non-negative epoch time. The caller then parses
 * with that pattern and does the work with Calendar. On any exception it returns a fallback such
 * as the input string, 0 or false. Overloads without a Locale pass Locale.getDefault(). Every call
 * builds its own SimpleDateFormat and Calendar instead of sharing one. getNetworkTime, and
 * getDayOfWeek through it, block on an HTTP request.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.annotation.WorkerThread;

/**
 * 时间工具类
 * 功能：时间格式化、获取网络时间、时间范围判断、日期运算、周期计算等
 */
public class DateUtils2 {

    // 支持的时间格式列表
    public static String[] formats = new String[]{
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "EEE MMM d HH:mm:ss 'CST' yyyy",
        "MMM d, yyyy h:m:s aa",
        "MMM d,yyyy HH:mm:ss",
        "MMM d, yyyy HH:mm:ss",
        "dd/MM/yyyy hh:mm:ss.SSS aa",
        "dd/MM/yyyy hh:mm:ss aa",
        "dd/MM/yyyy hh:mm aa",
        "dd/MM/yyyy hh aa",
        "dd-MM-yyyy hh:mm:ss.SSS aa",
        "dd-MM-yyyy hh:mm:ss aa",
        "dd-MM-yyyy hh:mm aa",
        "dd-MM-yyyy hh aa",
        "yyyy/MM/dd hh:mm:ss.SSS aa",
        "yyyy/MM/dd hh:mm:ss aa",
        "yyyy/MM/dd hh:mm aa",
        "yyyy/MM/dd hh aa",
        "yyyy-MM-dd hh:mm:ss.SSS aa",
        "yyyy-MM-dd hh:mm:ss aa",
        "yyyy-MM-dd hh:mm aa",
        "yyyy-MM-dd hh aa",
        "yyyy年MM月dd日 hh时mm分ss秒SSS毫秒 aa",
        "yyyy年MM月dd日 hh时mm分ss秒SSS aa",
        "yyyy年MM月dd日 hh时mm分ss秒 aa",
        "yyyy年MM月dd日 hh时mm分 aa",
        "yyyy年MM月dd日 hh时 aa",
        "dd/MM/yyyy HH:mm:ss.SSS",
        "dd/MM/yyyy HH:mm:ss",
        "dd/MM/yyyy HH:mm",
        "dd/MM/yyyy HH",
        "dd/MM/yyyy",
        "MM/yyyy",
        "dd-MM-yyyy HH:mm:ss.SSS",
        "dd-MM-yyyy HH:mm:ss",
        "dd-MM-yyyy HH:mm",
        "dd-MM-yyyy HH",
        "dd-MM-yyyy",
        "MM-yyyy",
        "yyyy/MM/dd HH:mm:ss.SSS",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd HH:mm",
        "yyyy/MM/dd HH",
        "yyyy/MM/dd",
        "yyyy/MM",
        "yyyy-MM-dd HH:mm:ss.SSS",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd HH",
        "yyyy-MM-dd",
        "yyyy-MM",
        "yyyy年MM月dd日 HH时mm分ss秒SSS毫秒",
        "yyyy年MM月dd日 HH时mm分ss秒SSS",
        "yyyy年MM月dd日 HH时mm分ss秒",
        "yyyy年MM月dd日 HH时mm分",
        "yyyy年MM月dd日 HH时",
        "yyyy年MM月dd日",
        "yyyy年MM月",
        "HH:mm:ss.SSS",
        "HH:mm:ss",
        "HH:mm"
    };

    /**
     * 获取当前月份
     */
    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added: January is 1 and December is 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    /**
     * 获取当前年份
     */
    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前日期(本月第几天)
     */
    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    // ===================== 时间范围判断 =====================

    /**
     * 判断日期是否在指定范围内
     *
     * @param dateStr   待判断日期
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 是否在范围内
     */
    public static boolean isInRange(String dateStr, String startTime, String endTime) {
        // Each of the three strings gets its own detected pattern, so they may be written in
        // different formats, and both bounds are inclusive. If any string fails to parse, the
        // exception reaches the catch and false is returned.
        boolean rs = false;
        try {
            String pattern = detectPattern(dateStr);
            String pattern2 = detectPattern(startTime);
            String pattern3 = detectPattern(endTime);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern2, Locale.getDefault());
            SimpleDateFormat sdf3 = new SimpleDateFormat(pattern3, Locale.getDefault());
            Date date = sdf.parse(dateStr);
            Date startTime2 = sdf2.parse(startTime);
            Date endTime2 = sdf3.parse(endTime);

            if (date == null) {
                return rs;
            }
            if (date.compareTo(startTime2) < 0) {
                return rs;
            }
            if (date.compareTo(endTime2) > 0) {
                return rs;
            }
            if (date.compareTo(startTime2) >= 0 && date.compareTo(endTime2) <= 0) {
                rs = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 判断两个日期是否在同一个月
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean isSameMonth(String startTime, String endTime) {
        return isSameMonth(startTime, endTime, Locale.getDefault());
    }

    /**
     * 判断两个日期是否在同一个月
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param locale    区域设置
     * @return 是否在同一个月
     */
    public static boolean isSameMonth(String startTime, String endTime, Locale locale) {
        try {
            // Only startTime's pattern is detected, and it is reused for endTime, so endTime must
            // be parseable by that pattern; otherwise the ParseException leads to false.
            String pattern = detectPattern(startTime);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date startTime2 = sdf.parse(startTime);
            Date endTime2 = sdf.parse(endTime);

            if (startTime2 == null || endTime2 == null) {
                return false;
            }

            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(startTime2);
            calendar2.setTime(endTime2);

            // The year is checked first because comparing MONTH alone would match January of two
            // different years.
            if (calendar1.get(Calendar.YEAR) != calendar2.get(Calendar.YEAR)) {
                return false;
            }
            return calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断两个时间戳是否为同一天
     *
     * @param timeInMillis1 时间戳1
     * @param timeInMillis2 时间戳2
     * @return 是否同一天
     */
    public static boolean isSameDay(long timeInMillis1, long timeInMillis2) {
        try {
            Date date1 = new Date(timeInMillis1);
            Date date2 = new Date(timeInMillis2);
            // Formatting to yyyy-MM-dd and parsing back cuts each instant to local midnight in the
            // default time zone. Two instants an hour apart across local midnight give false,
            // while 00:01 and 23:59 on the same day give true.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date3 = dateFormat.parse(dateFormat.format(date1));
            Date date4 = dateFormat.parse(dateFormat.format(date2));
            if (date3 == null || date4 == null) {
                return false;
            }
            int i = date3.compareTo(date4);
            return i == 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ===================== 时间格式化/转换 =====================

    /**
     * 转换日期格式
     *
     * @param dateStr       原日期字符串
     * @param convertFormat 目标格式
     * @return 转换后的日期字符串
     */
    public static String convertDateFormat(String dateStr, String convertFormat) {
        return convertDateFormat(dateStr, convertFormat, Locale.getDefault());
    }

    /**
     * 转换日期格式
     *
     * @param dateStr       原日期字符串
     * @param convertFormat 目标格式
     * @param locale        区域设置
     * @return 转换后的日期字符串
     */
    public static String convertDateFormat(String dateStr, String convertFormat,
                                           Locale locale) {
        try {
            // The input is returned unchanged when parsing fails, when it gives a time before the
            // epoch, or when anything throws, because dateStr is reassigned only after a
            // successful format. Example: "2024-03-05" is detected as "yyyy-MM-dd" and, with
            // "dd/MM/yyyy", becomes "05/03/2024".
            String pattern = detectPattern(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date date = sdf.parse(dateStr);
            long time = 0;
            if (date != null) {
                time = date.getTime();
                if (time < 0) {
                    return dateStr;
                }
            } else {
                return dateStr;
            }
            dateStr = new SimpleDateFormat(convertFormat, locale).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;

    }

    /**
     * 日期加减运算
     *
     * @param dateStr       原日期
     * @param convertFormat 转换后的格式
     * @param y             加减年数
     * @param M             加减月数
     * @param d             加减天数
     * @param isSetM        是否设置为本月第一天，否则加减d天
     * @return 新的日期字符串
     */
    public static String addDate(String dateStr, String convertFormat,
                                 int y, int M, int d, boolean isSetM) {
        return addDate(dateStr, convertFormat, y, M, d, isSetM, Locale.getDefault());
    }

    /**
     * 日期加减运算（指定区域设置）
     *
     * @param dateStr       原日期
     * @param convertFormat 转换后的格式
     * @param y             加减年数
     * @param M             加减月数
     * @param d             加减天数
     * @param isSetM        是否设置为本月第一天
     * @param locale        区域设置
     * @return 新的日期字符串
     */
    public static String addDate(String dateStr, String convertFormat,
                                 int y, int M, int d, boolean isSetM, Locale locale) {
        try {
            String pattern = detectPattern(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date date = sdf.parse(dateStr);
            long time = 0;
            if (date != null) {
                time = date.getTime();
                if (time < 0) {
                    return dateStr;
                }
            } else {
                return dateStr;
            }
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            // Fields are added in order: year, then month, then day. Calendar.add keeps the day
            // inside the new month, so "2024-01-31" plus one month is 2024-02-29. With isSetM, the
            // day instead moves back by (day - 1) to the first, giving 2024-02-01, and d is
            // ignored.
            ca.add(Calendar.YEAR, y);
            ca.add(Calendar.MONTH, M);
            if (isSetM) {
                ca.add(Calendar.DATE, -ca.get(Calendar.DATE) + 1);
            } else {
                ca.add(Calendar.DATE, d);
            }
            Date time2 = ca.getTime();

            dateStr = new SimpleDateFormat(convertFormat, locale).format(time2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 时间加减运算
     *
     * @param dateStr       原日期
     * @param convertFormat 转换后的格式
     * @return 新的日期字符串
     */
    public static String addTime(String dateStr, String convertFormat,
                                 int d, int h, int i, int s) {
        return addTime(dateStr, convertFormat, d, h, i, s, Locale.getDefault());
    }

    /**
     * 时间加减运算（指定区域设置）
     *
     * @param dateStr       原时间
     * @param convertFormat 转换格式
     * @param d             加减天数
     * @param h             加减小时
     * @param i             加减分钟
     * @param s             加减秒数
     * @param locale        区域设置
     * @return 新的日期字符串
     */
    public static String addTime(String dateStr, String convertFormat,
                                 int d, int h, int i, int s, Locale locale) {
        try {
            String pattern = detectPattern(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date date = sdf.parse(dateStr);
            long time = 0;
            if (date != null) {
                time = date.getTime();
                if (time < 0) {
                    return dateStr;
                }
            } else {
                return dateStr;
            }
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            // Each unit is added separately, carrying into larger fields, and negative values
            // subtract. Example: "2024-01-01 23:30:00" with h = 1 gives 2024-01-02 00:30:00,
            // written in convertFormat.
            ca.add(Calendar.DATE, d);
            ca.add(Calendar.HOUR_OF_DAY, h);
            ca.add(Calendar.MINUTE, i);
            ca.add(Calendar.SECOND, s);
            Date time2 = ca.getTime();
            dateStr = new SimpleDateFormat(convertFormat, locale).format(time2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 格式化秒数为时分秒
     *
     * @param time 秒数
     * @return 格式化后的字符串
     */
    public static String formatDuration(long time) {
        // Splits a count of seconds into days, hours, minutes and seconds, each padded to two
        // digits; the day part appears only when there is at least one full day. Example: 90061
        // gives day 1 with remainder 3661, so the result is "01天01:01:01", while 3661 alone gives
        // "01:01:01".
        long day = time / (24 * 3600);
        long hour = (time % (24 * 3600)) / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (day > 0) {
            if (day < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(day);
            stringBuilder.append("天");
        }
        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour);
        stringBuilder.append(":");
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute);
        stringBuilder.append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    /**
     * 格式化指定字符串时间戳
     *
     * @param timeStr   时间字符串
     * @param newFormat 目标格式
     * @return 格式化后的时间
     */
    public static String formatUnixTime(String timeStr, String newFormat) {
        return formatUnixTime(timeStr, newFormat, Locale.getDefault());
    }

    /**
     * 格式化 Unix 时间戳
     *
     * @param timeStr   时间戳字符串
     * @param newFormat 目标格式
     * @param locale    区域设置
     * @return 格式化后的时间
     */
    public static String formatUnixTime(String timeStr, String newFormat,
                                        Locale locale) {
        // Input with up to 10 integer digits is taken as seconds and scaled to milliseconds,
        // keeping any fraction; longer input is taken as milliseconds. A non-numeric string
        // throws NumberFormatException, which is not caught here.
        BigDecimal ts = new BigDecimal(timeStr);
        String tempTime = ts.setScale(0, RoundingMode.DOWN).toPlainString();
        long userTime = 0;
        if (tempTime.length() <= 10) {//10S精确到S
            // Example: "1700000000.5" has 10 integer digits, so it becomes 1700000000500 ms.
            // "1700000000500" has 13 digits and is used as milliseconds directly.
            userTime = ts.movePointRight(3).setScale(0, RoundingMode.DOWN).longValue();
        } else {
            userTime = Long.parseLong(tempTime);//精确到MS
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(newFormat, locale);
        Date date = new Date(userTime);
        return simpleDateFormat.format(date);
    }

    /**
     * 比较两个时间字符串（已过时）
     */
    @Deprecated
    public static int compareTimeStrings(String time1String, String time2String) {
        try {
            // Reads fixed character positions in the layout "yyyy-MM-dd HH:mm:ss" (year 0–4, month
            // 5–7, day 8–10 and so on) without checking the separators. It then compares field by
            // field from year down to second and returns -1, 0 or 1. A string shorter than 19
            // characters, or with non-digits at those positions, is logged and yields 0.
            String year1 = time1String.substring(0, 4);
            String month1 = time1String.substring(5, 7);
            String day1 = time1String.substring(8, 10);
            String hour1 = time1String.substring(11, 13);
            String minute1 = time1String.substring(14, 16);
            String second1 = time1String.substring(17, 19);
            int y1 = Integer.parseInt(year1);
            int M1 = Integer.parseInt(month1);
            int d1 = Integer.parseInt(day1);
            int h1 = Integer.parseInt(hour1);
            int m1 = Integer.parseInt(minute1);
            int s1 = Integer.parseInt(second1);
            String year2 = time2String.substring(0, 4);
            String month2 = time2String.substring(5, 7);
            String day2 = time2String.substring(8, 10);
            String hour2 = time2String.substring(11, 13);
            String minute2 = time2String.substring(14, 16);
            String second2 = time2String.substring(17, 19);
            int y2 = Integer.parseInt(year2);
            int M2 = Integer.parseInt(month2);
            int d2 = Integer.parseInt(day2);
            int h2 = Integer.parseInt(hour2);
            int m2 = Integer.parseInt(minute2);
            int s2 = Integer.parseInt(second2);
            if (y1 < y2) {
                return -1;
            } else if (y1 > y2) {
                return 1;
            } else {
                if (M1 < M2) {
                    return -1;
                } else if (M1 > M2) {
                    return 1;
                } else {
                    if (d1 < d2) {
                        return -1;
                    } else if (d1 > d2) {
                        return 1;
                    } else {
                        if (h1 < h2) {
                            return -1;
                        } else if (h1 > h2) {
                            return 1;
                        } else {
                            if (m1 < m2) {
                                return -1;
                            } else if (m1 > m2) {
                                return 1;
                            } else {
                                return Integer.compare(s1, s2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("自定义工具库", "时间格式错误");
        }
        return 0;
    }

    /**
     * 比较两个日期大小
     *
     * @param date1 日期1
     * @param date2 日期2
     * @return 1 大于 date2，-1 小于 date2，0 等于
     */
    public static int compareDates(String date1, String date2) {
        try {
            // Each string gets its own detected pattern, so a date-only string can be compared
            // with a date-time string. The result comes from Date.compareTo, which is -1, 0 or 1;
            // parse failures also return 0.
            String pattern = detectPattern(date1);
            String pattern2 = detectPattern(date2);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern2, Locale.getDefault());
            Date d1 = sdf.parse(date1);
            Date d2 = sdf2.parse(date2);
            if (d1 == null || d2 == null) {
                return 0;
            }
            return d1.compareTo(d2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 比较两个日期大小
     *
     * @param timeStr1 时间字符串1
     * @param timeStr2 时间字符串2
     * @return 1 大于 timeStr2，-1 小于 timeStr2，0 等于
     */
    public static int compareDates2(String timeStr1, String timeStr2) {
        try {
            // Follows the same steps as compareDates.
            String pattern = detectPattern(timeStr1);
            String pattern2 = detectPattern(timeStr2);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern2, Locale.getDefault());
            Date d1 = sdf.parse(timeStr1);
            Date d2 = sdf2.parse(timeStr2);
            if (d1 == null || d2 == null) {
                return 0;
            }
            return d1.compareTo(d2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取时间戳中的年、月、日、时、分
     *
     * @param timeInMillis 时间戳
     * @param field        字段（如 Calendar.YEAR）
     * @return 对应值
     */
    public static int getTimeField(long timeInMillis, int field) {
        // The default format stops at seconds, so MILLISECOND always reads 0 through this
        // overload.
        return getTimeField(timeInMillis, "yyyy-MM-dd HH:mm:ss", field, Locale.getDefault());
    }

    /**
     * 获取时间戳中的年、月、日、时、分
     *
     * @param timeInMillis 时间戳
     * @param format       格式
     * @param field        字段
     * @return 对应值
     */
    public static int getTimeField(long timeInMillis, String format, int field) {
        return getTimeField(timeInMillis, format, field, Locale.getDefault());
    }

    /**
     * 获取时间戳中的年、月、日、时、分
     *
     * @param timeInMillis 时间戳
     * @param format       格式
     * @param field        字段
     * @param aLocale      区域设置
     * @return 对应值
     */
    public static int getTimeField(long timeInMillis, String format, int field, Locale aLocale) {
        // The timestamp is rendered with format and re-parsed by parseTimeField, so any field the
        // format omits reads as its default; with "yyyy-MM-dd", HOUR_OF_DAY returns 0. The
        // rendered text must also be recognisable by detectPattern, or 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(format, aLocale);
        Date date = new Date(timeInMillis);
        String timeStr = sdf.format(date);
        return parseTimeField(timeStr, field, aLocale);
    }

    /**
     * 解析时间字段（默认区域设置）
     *
     * @param dateStr 日期字符串
     * @param field   字段
     * @return 字段值
     */
    public static int parseTimeField(String dateStr, int field) {
        return parseTimeField(dateStr, field, Locale.getDefault());
    }

    /**
     * 解析时间字段
     *
     * @param dateStr 日期字符串
     * @param field   字段
     * @param locale  区域设置
     * @return 字段值
     */
    public static int parseTimeField(String dateStr, int field, Locale locale) {
        try {
            String pattern = detectPattern(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date date = sdf.parse(dateStr);
            long time = 0;
            if (date != null) {
                time = date.getTime();
                if (time < 0) {
                    return 0;
                }
            } else {
                return 0;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int i = calendar.get(field);
            // Calendar.MONTH is zero-based, so it is shifted to 1–12. Every other field is
            // returned as Calendar reports it, for example DAY_OF_WEEK with Sunday as 1. Failures
            // and pre-epoch dates return 0.
            if (field == Calendar.MONTH) {
                i = i + 1;
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前时间（指定格式）
     *
     * @param format 时间格式
     * @return 格式化的时间字符串
     */
    public static String getCurrentTime(String format) {
        return getCurrentTime(format, Locale.getDefault());
    }

    /**
     * 获取当前时间
     *
     * @param format 格式
     * @param locale 区域设置
     * @return 格式化的时间字符串
     */
    public static String getCurrentTime(String format, Locale locale) {
        Date currentTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        String dateStr = sdf.format(currentTime);
        return dateStr;
    }

    /**
     * 获取日期范围内的日列表
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return Map<月份, 日列表>
     */
    public static HashMap<String, List<Integer>> getDatesInRange(String startTime, String endTime) {
        return getDatesInRange(startTime, endTime, Locale.getDefault());
    }

    /**
     * 获取日期范围内的日列表
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @param locale    区域设置
     * @return Map<月份, 日列表>
     */
    public static HashMap<String, List<Integer>> getDatesInRange(String startTime, String endTime, Locale locale) {
        HashMap<String, List<Integer>> dateList = new HashMap<>();
        try {
            // endTime is parsed with startTime's detected pattern, so both strings must share a
            // format.
            String pattern = detectPattern(startTime);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
            Date startTime2 = sdf.parse(startTime);
            Date endTime2 = sdf.parse(endTime);

            if (startTime2 == null || endTime2 == null) {
                return dateList;
            }

            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(startTime2);
            calendar2.setTime(endTime2);
            List<Integer> stringList = new ArrayList<>();
            int lastMonth = -1;
            // Walks one day at a time from start to end inclusive, starting a new list whenever
            // the month changes and storing it under a "yyyy-MM" key with a two-digit month.
            // Example: "2024-01-30" to "2024-02-02" gives {"2024-01": [30, 31], "2024-02": [1,
            // 2]}. A start later than the end yields an empty map.
            while (calendar1.compareTo(calendar2) <= 0) {
                if (lastMonth != calendar1.get(Calendar.MONTH)) {
                    stringList = new ArrayList<>();
                }
                stringList.add(calendar1.get(Calendar.DAY_OF_MONTH));
                int cMonth = calendar1.get(Calendar.MONTH) + 1;
                StringBuilder monthStringBuilder = new StringBuilder();
                if (cMonth < 10) {
                    monthStringBuilder.append("0");
                }
                monthStringBuilder.append(cMonth);
                String monthStringBuilderStr = monthStringBuilder.toString();
                dateList.put(calendar1.get(Calendar.YEAR) + "-" + monthStringBuilderStr, stringList);
                lastMonth = calendar1.get(Calendar.MONTH);
                calendar1.add(Calendar.DATE, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateList;
    }

    /**
     * 获取当前星期几
     *
     * @return 星期几（1-7，周一为1）
     */
    public static int getDayOfWeek() {
        // Starts from getNetworkTime, so this call blocks on the network. Calendar numbers Sunday
        // 1 to Saturday 7; subtracting 1 gives Monday 1 through Saturday 6 and Sunday 0, which is
        // then mapped to 7.
        long time = getNetworkTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return i == 0 ? 7 : i;
    }

    /**
     * 自动识别日期格式
     *
     * @param sdateStr 日期字符串
     * @return 识别出的格式
     */
    public static String detectPattern(String sdateStr) {
        return detectPattern(sdateStr, Locale.getDefault());
    }

    /**
     * 自动识别日期格式
     *
     * @param sdateStr 日期字符串
     * @param locale   区域设置
     * @return 识别出的格式
     */
    public static String detectPattern(String sdateStr, Locale locale) {
        // The order of formats decides the match, and SimpleDateFormat.parse(String) stops once
        // its pattern is used up. Longer patterns are therefore listed before their prefixes:
        // "yyyy-MM-dd HH:mm:ss" comes before "yyyy-MM-dd", keeping the time of "2020-01-02
        // 03:04:05". Parsing is lenient, so a wrong pattern can still succeed; the negative-time
        // check rejects many such cases. For example, "dd-MM-yyyy HH:mm:ss" reads that string as
        // day 2020 of year 2, which is before the epoch, so it is skipped.
        for (String f : DateUtils2.formats) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, locale);
            Date date = null;
            try {
                date = sdf.parse(sdateStr);
                long time = 0;
                if (date != null) {
                    time = date.getTime();
                    if (time < 0) {
                        continue;
                    }
                } else {
                    continue;
                }
            } catch (ParseException e) {
                continue;
            }
            return f;
        }
        // Null when nothing matches. The callers in this class pass it to the SimpleDateFormat
        // constructor, and their catch blocks turn the resulting NullPointerException into the
        // fallback result.
        return null;
    }

    /**
     * 计算指定月份天数
     *
     * @param month 月份
     * @return 天数
     */
    public static int getDaysInMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        // The month is set within the current year, and the day is fixed to 1 before rolling, so
        // today's day (for example 31) cannot carry the date into the next month. Rolling
        // DAY_OF_MONTH back from 1 wraps to the last day without changing the month: month 2 gives
        // 29 in a leap year and 28 otherwise.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取网络时间（取 HTTP 响应头中的日期，失败时返回本地时间）
     *
     * @return 时间戳
     */
    @WorkerThread
    public static long getNetworkTime() {
        URLConnection connection = null;
        try {
            // Connects to a fixed HTTP host and returns URLConnection.getDate(), the server's Date
            // header in milliseconds. Any exception, including Android's
            // NetworkOnMainThreadException when called on the main thread, is caught, and local
            // time is returned instead. The finally block disconnects in every case.
            URL url = new URL("http://www.ntsc.ac.cn");
            connection = url.openConnection();
            connection.connect();
            return connection.getDate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取当月 1 号是星期几
     *
     * @return 星期几（1-7，周日为1）
     */
    public static int getFirstWeekdayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // Uses Calendar's numbering, Sunday 1 to Saturday 7, unlike getDayOfWeek, which starts the
        // week at Monday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取当前月份的天数
     *
     * @return 天数
     */
    public static int getDaysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Same roll technique as getDaysInMonth, applied to the current month of the current year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据格式格式化时间戳
     *
     * @param time   时间戳（毫秒）
     * @param format 格式
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long time, String format) {
        return formatTime(time, format, Locale.getDefault());
    }

    /**
     * 根据格式格式化时间戳
     *
     * @param time   时间戳
     * @param format 格式
     * @param aLocale 区域设置
     * @return 格式化后的时间字符串
     */
    public static String formatTime(long time, String format, Locale aLocale) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, aLocale);
        String dateStr = sdf.format(date);
        return dateStr;
    }

    /**
     * 通过时间格式自动识别并转换为时间戳
     *
     * @param dateStr 时间字符串
     * @return 时间戳
     */
    public static long parseTime(String dateStr) {
        return parseTime(dateStr, Locale.getDefault());
    }

    /**
     * 通过时间格式自动识别并转换为时间戳
     *
     * @param dateStr 时间字符串
     * @param aLocale 区域设置
     * @return 时间戳
     */
    public static long parseTime(String dateStr, Locale aLocale) {
        try {
            // Returns 0 when no pattern matches, when parsing throws, or when the time is before
            // the epoch, so a result of 0 also stands for failure.
            String pattern = detectPattern(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, aLocale);
            Date date = sdf.parse(dateStr);
            long time = 0;
            if (date != null) {
                time = date.getTime();
                if (time < 0) {
                    return 0;
                }
            } else {
                return 0;
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将时分秒格式转为秒
     *
     * @param timeStr 格式：1 天 10:00:00
     * @return 秒数
     */
    public static long parseDurationSeconds(String timeStr) {
        // Spaces anywhere are removed, so "1 天 10:00:00" becomes "1天10:00:00"; blank input returns
        // 0.
        timeStr = timeStr.trim().replace(" ", "");
        if (TextUtils.isEmpty(timeStr))
            return 0;
        int day = 0;
        // An optional day count before 天 is read and cut off, leaving only the clock part.
        if (timeStr.contains("天")) {
            String dayStr = timeStr.substring(0, timeStr.indexOf("天"));
            day = Integer.parseInt(dayStr);
            timeStr = timeStr.substring(timeStr.indexOf("天") + 1);
        }
        String[] parts = timeStr.split(":");
        // Missing parts are padded on the left: "45" becomes 00:00:45 and "10:30" becomes
        // 00:10:30, so two parts mean minutes and seconds. Parts beyond the third are ignored.
        // Non-numeric parts throw NumberFormatException, which is not caught here.
        if (parts.length == 1) {
            String[] spr2 = {"00", "00"};
            String[] result2 = new String[3];
            System.arraycopy(spr2, 0, result2, 0, 2);
            System.arraycopy(parts, 0, result2, 2, parts.length);
            parts = result2;
        } else if (parts.length == 2) {
            String[] spr2 = {"00"};
            String[] result2 = new String[3];
            System.arraycopy(spr2, 0, result2, 0, 1);
            System.arraycopy(parts, 0, result2, 1, parts.length);
            parts = result2;
        }
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        int second = Integer.parseInt(parts[2]);
        // Multiplying by long constants keeps the sum in long arithmetic. Example: "1天10:00:00"
        // gives 86400 + 36000 = 122400.
        return day * 86400L + hour * 60L * 60L + minute * 60L + second;
    }

}
