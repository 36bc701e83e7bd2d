/*
 * Static helpers for an Android app: lenient string-to-number conversion, BigDecimal rounding of
 * doubles, reflection-driven list sorting, zip extraction, file-type and MIME lookup, and assorted
 * string and array checks. isNumeric and isEmpty2 are the shared gates, and most converters and
 * sorters call one of them before doing any work. MIME lookup falls back from the file extension
 * to the bitmap header and then to an HTTP GET. On the main thread, getContentType parks on an
 * AtomicReference's monitor until fetchContentType, running on a worker thread, fills that
 * reference and notifies it. The nested Expression pairs two operand strings with an Operator and
 * yields false or 0 when an operand is empty or does not parse.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtils {
    /**
     * String转double
     *
     * @param s 数字字符串
     * @return 结果数字
     */
    public static double toDouble(String s) {
        // isNumeric admits only digits with at most one dot, so a sign, exponent or padding gives
        // 0 instead of an exception: "-1.5" and " 2" both return 0, while ".5" returns 0.5 and
        // "3." returns 3.0.
        return isNumeric(s) ? Double.parseDouble(s) : 0;
    }

    public static float toFloat(String s) {
        return isNumeric(s) ? Float.parseFloat(s) : 0;
    }

    /**
     * Returns every match in the order it appears, or an empty list when nothing matches; the
     * pattern is compiled again on each call.
     */
    public static ArrayList<String> extractUrls(String input) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+" // 域名
                + "((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)"; // URL
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        ArrayList<String> list = new ArrayList<>();
        // 将URL全部找出并依次查找
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    public static int toInt(String s) {
        if (isNumeric(s)) {
            // A decimal string is rounded up, not truncated: "2.1" gives 3 and "2.0" gives 2. A
            // plain digit string beyond int range, such as "3000000000", passes isNumeric and
            // makes Integer.parseInt throw NumberFormatException.
            return s.contains(".") ? (int) Math.ceil(toDouble(s)) : Integer.parseInt(s);
        } else {
            return 0;
        }
    }

    public static long toLong(String s) {
        // As in toInt, a decimal is rounded up with Math.ceil ("7.2" gives 8); any string
        // isNumeric rejects gives 0.
        return isNumeric(s) ? s.contains(".") ? (long) Math.ceil(toDouble(s)) : Long.parseLong(s) : 0;
    }

    /**
     * start 到 end 之间随机count个数字,是否允许重复要看allowRepeat
     *
     * @param start 最小值
     * @param end 最大值
     * @param count 随机数量
     * @param allowRepeat 是否允许重复
     * @return 随机结果集
     */
    public static ArrayList<Integer> randomInts(int start, int end, int count, boolean allowRepeat) {
        ArrayList<Integer> list = new ArrayList<>();
        Random random = new Random();
        // With allowRepeat false the loop ends only after count distinct values have been drawn,
        // so count must not exceed end - start + 1.
        while (list.size() < count) {
            // Both bounds are inclusive. For start 3 and end 5, nextInt(3) yields 0 to 2, and
            // adding start gives 3 to 5. If end < start, the bound is not positive and nextInt
            // throws IllegalArgumentException.
            int rd = random.nextInt((end - start) + 1) + start;
            if (allowRepeat) {
                list.add(rd);
            } else {
                if (!list.contains(rd)) {
                    list.add(rd);
                }
            }
        }
        return list;
    }

    /**
     * The output directory is the archive path with every ".zip" removed (case-sensitive), so
     * "/sdcard/a.zip" unpacks into "/sdcard/a". Each entry's path goes through resolveEntryFile
     * before anything is written.
     */
    public static void unzip(String zipFilePath) throws IOException {
        String descDir = zipFilePath.replaceAll("\\.zip", "");
        System.out.println("开始读压缩文件");
        // 创建缓冲输入流
        FileInputStream fis = new FileInputStream(zipFilePath);
        CheckedInputStream checksum = new CheckedInputStream(fis, new CRC32());
        ZipInputStream zis = new ZipInputStream(checksum);
        BufferedInputStream bis = new BufferedInputStream(zis);
        try {
        ZipEntry entry;
        // 循环读取条目
        while ((entry = zis.getNextEntry()) != null) {
            // 输出条目信息
            String zipEntryName = entry.getName();
            // 创建目录
            if (entry.isDirectory()) {
                System.out.println("正在创建解压目录 - " + zipEntryName);
                File dir = resolveEntryFile(descDir, zipEntryName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // 创建文件
            else {
                System.out.println("正在创建解压文件 - " + zipEntryName);
                // 创建该文件
                File outFile = resolveEntryFile(descDir, zipEntryName);
                // File entries can come before their directory entries, or without any, so the
                // parent chain is created for each file.
                outFile.getParentFile().mkdirs();
                // FileOutputStream truncates an existing file, so extracting again overwrites
                // earlier output.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile));
                int b;
                byte[] buffer = new byte[1024];
                try {
                    // Reads go through bis, which wraps zis. -1 here marks the end of the current
                    // entry only, and getNextEntry then moves the stream on to the next one.
                    while ((b = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, b);
                    }
                } finally {
                    bos.close();
                }
            }
        }
        } finally {
            // Closing the outermost wrapper closes the whole chain down to the FileInputStream,
            // including on an IOException from an entry.
            bis.close();
        }
        // The CRC32 covers the archive bytes the ZipInputStream pulled from the file, not the
        // contents of any extracted entry.
        System.out.println("Checksum: " + checksum.getChecksum().getValue());
    }

    private static File resolveEntryFile(String descDir, String zipEntryName) throws IOException {
        // Both paths are canonicalized, so "..", "." and symlinks are resolved before the
        // comparison. For base "/data/out", the entry "../x" becomes "/data/x" and is rejected.
        File base = new File(descDir).getCanonicalFile();
        File target = new File(descDir + '/' + zipEntryName).getCanonicalFile();
        // The separator is appended before the prefix test so that a sibling such as
        // "/data/outside" does not count as inside "/data/out". A target equal to the base itself
        // is accepted.
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntryName);
        }
        return target;
    }

    /**
     * 用于部分隐藏手机号/身份证/密码
     *
     * @param text 原字符串
     * @return 部分隐藏的字符串
     */
    public static String maskText(String text) {
        String result;
        if (text == null) {
            text = "";
        }
        int length = text.length();
        // A null is treated as an empty string. Inputs of length 2 or less become "***". Lengths 3
        // to 8 keep the first two characters and the last one ("abcdef" gives "ab***f"). Longer
        // inputs keep the first three and last four ("12345678901" gives "123****8901").
        if (length > 2) {
            if (length > 8) {
                result = text.substring(0, 3) + "****" + text.substring(text.length() - 4);
            } else {
                result = text.substring(0, 2) + "***" + text.substring(text.length() - 1);
            }
        } else {
            result = "***";
        }
        return result;
    }

    /**
     * double按指定小数位截断
     *
     * @param value 值
     * @param place 保留小数位
     * @return 截断后的结果
     */
    public static BigDecimal roundDown(double value, int place) {
        BigDecimal bd;
        if (value == 0) {
            // Zero is given scale 0 and so prints as "0" rather than "0.00"; -0.0 also takes this
            // branch.
            bd = new BigDecimal(value).setScale(0, RoundingMode.DOWN);
        } else {
            // new BigDecimal(double) takes the exact binary value, so roundDown(0.29, 2) gives
            // 0.28, because 0.29 is stored just below itself. DOWN truncates toward zero, so
            // -1.239 gives -1.23.
            bd = new BigDecimal(value).setScale(place, RoundingMode.DOWN);
        }
        return bd;
    }

    /**
     * 截断后去除结果后面多余的0
     *
     * @param value 值
     * @param place 保留小数位
     * @return 修改后BigDecimal
     */
    public static BigDecimal roundDownTrimmed(double value, int place) {
        if (value == 0) {
            return new BigDecimal(value).setScale(0, RoundingMode.DOWN);
        }
        // stripTrailingZeros alone can leave a negative scale (100.00 becomes 1E+2). The
        // toPlainString round trip turns that back into "100" at scale 0, while 1.500 becomes 1.5.
        String bigDecimal = new BigDecimal(value).setScale(place, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        return new BigDecimal(bigDecimal);
    }

    /**
     * double按指定小数位四舍五入
     *
     * @param value 值
     * @param place 保留小数位
     * @return 四舍五入后的结果
     */
    public static BigDecimal roundHalfUp(double value, int place) {
        BigDecimal bd;
        if (value == 0) {
            bd = new BigDecimal(value).setScale(0, RoundingMode.HALF_UP);
        } else {
            // HALF_UP also works on the exact binary value: 2.675 is stored as 2.67499…, so
            // roundHalfUp(2.675, 2) gives 2.67.
            bd = new BigDecimal(value).setScale(place, RoundingMode.HALF_UP);
        }
        return bd;
    }

    /**
     * 四舍五入后去除结果后面多余的0
     *
     * @param value 值
     * @param place 保留小数位
     * @return 修改后BigDecimal
     */
    public static BigDecimal roundHalfUpTrimmed(double value, int place) {
        if (value == 0) {
            return new BigDecimal(value).setScale(0, RoundingMode.HALF_UP);
        }
        // Trailing zeros go through the same plain-string round trip as roundDownTrimmed, so 3.0
        // at place 2 comes back as 3.
        String bigDecimal = new BigDecimal(value).setScale(place, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return new BigDecimal(bigDecimal);
    }

    /* *****************************排序******************************* */


    /**
     * 实体类按照成员变量的字典/数字排序
     *
     * @param dates 结果集合
     * @param field 按照成员变量排序的字段名称
     */
    public static <T> void sortByField(ArrayList<T> dates, final String field) {
        // Collections.sort is stable and sorts the list in place, so elements the comparator calls
        // equal keep their original order.
        Collections.sort(dates, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                /* 根据数字排序 */
                if (isNumeric(o1)) {
                    double n1 = toDouble(String.valueOf(o1));
                    double n2 = toDouble(String.valueOf(o2));
                    if (n1 > n2) return 1;
                    if (n1 < n2) return -1;
                    return 0;
                } else {
                    try {
                        /* 根据其他字段排序 */
                        Object a1 = ReflectionUtils.getFieldValue(o1, field);
                        Object a2 = ReflectionUtils.getFieldValue(o2, field);
                        /* 按大写字符逐个比较 */
                        char[] c1 = String.valueOf(a1).toUpperCase().toCharArray();
                        char[] c2 = String.valueOf(a2).toUpperCase().toCharArray();
                        int length = Math.min(c1.length, c2.length);
                        for (int i = 0; i < length; i++) {
                            if (c1[i] != c2[i]) {
                                return c1[i] - c2[i];
                            }
                        }
                        if (c1.length > c2.length) {
                            return 1;
                        } else if (c1.length < c2.length) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        // If reflection fails, the trace is printed and the pair counts as equal,
                        // so those elements keep their order.
                        e.printStackTrace();
                    }
                    return 0;
                }
            }
        });
    }

    /**
     * 结果集按照orders中的元素的顺序排序
     *
     * @param data          结果集合
     * @param orders        排序依据
     * @param field         按照成员变量排序的字段名称,为空时按照order元素的顺序排序
     * @param orderedFields orders中的元素对应的结果集的成员变量的值
     */
    public static <T, T2> void sortByOrder(final List<T> data, final List<T2> orders, final String field,
                                           final String orderedFields) {
        // An empty or null data list or orders list leaves data untouched.
        if (isEmpty2(data) || isEmpty2(orders)) {
            return;
        }

        if (isEmpty2(field) || isEmpty2(orderedFields)) {
            /* 按照orders的顺序给data排序 */
            Collections.sort(data, (o1, o2) -> compareByIndex(orders, data, o1, o2));
            return;
        }

        /* 按照orderedFields对应的成员变量(或方法)的值的结果集合的顺序给data排序 */
        final ArrayList<String> keys = new ArrayList<>();
        try {
            for (T2 order : orders) {
                // getDeclaredField finds only fields declared on the order's own class, not
                // inherited ones. If any order throws here, a second pass looks for a no-argument
                // method with that name instead.
                Field declaredField = order.getClass().getDeclaredField(orderedFields); // 取得名为orderedFields的成员变量
                declaredField.setAccessible(true);
                keys.add(String.valueOf(declaredField.get(order)));
            }
        } catch (Exception e) {
            try {
                /* 没有取到成员变量时再取方法 */
                for (T2 order : orders) {
                    Method declaredMethod = order.getClass().getDeclaredMethod(orderedFields); // 取得名为orderedFields的方法
                    declaredMethod.setAccessible(true);
                    keys.add(String.valueOf(declaredMethod.invoke(order)));
                }
            } catch (Exception e2) {
                // If the method pass also fails, the first exception is printed and sorting still
                // runs with the keys collected so far.
                e.printStackTrace();
            }
        }

        Collections.sort(data, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                Object a1;
                Object a2;
                try {
                    /* 根据成员变量排序 */
                    a1 = ReflectionUtils.getFieldValue(o1, field);
                    a2 = ReflectionUtils.getFieldValue(o2, field);
                } catch (Exception e) {
                    try {
                        /* 没有找到成员变量时再根据方法排序 */
                        a1 = ReflectionUtils.invokeNoArgMethod(o1, field);
                        a2 = ReflectionUtils.invokeNoArgMethod(o2, field);
                    } catch (Exception e2) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                // Values are matched to keys through their String form, so an Integer 5 on a data
                // element matches the key "5" read from an order.
                int i1 = keys.indexOf(String.valueOf(a1));
                int i2 = keys.indexOf(String.valueOf(a2));
                // Positions become weights so earlier keys sort first and values missing from keys
                // (-1) sort last. With keys ["b","a"], "b" weighs 2, "a" 1 and
                // anything else -1; i2 - i1 puts the higher weight first.
                i1 = i1 == -1 ? i1 : keys.size() - i1;
                i2 = i2 == -1 ? i2 : keys.size() - i2;
                return i2 - i1;
            }
        });
    }

    /**
     * 按照orders中的元素的顺序排序
     *
     * @param data       结果集合
     * @param orders     排序依据
     * @param ignoreCase 是否先转为小写
     */
    public static void sortByOrderIgnoreCase(List<String> data, List<String> orders, boolean ignoreCase) {
        if (ignoreCase) {
            ArrayList<String> toLowerCaseData = new ArrayList<>();
            ArrayList<String> toLowerCaseOrders = new ArrayList<>();
            for (String s : data) toLowerCaseData.add(s.toLowerCase());
            for (String s : orders) toLowerCaseOrders.add(s.toLowerCase());
            if (!isEmpty2(data) && !isEmpty2(orders)) {
                // Only the comparison keys are lowered; the stored strings keep their case. "Beta"
                // is placed where "BETA" stands in orders, and two numeric strings still compare
                // by value.
                Collections.sort(data, (o1, o2) -> compareByIndex(toLowerCaseOrders, toLowerCaseOrders, o1.toLowerCase(), o2.toLowerCase()));
            }
        } else {
            // The blank field names send sortByOrder into its compareByIndex branch, which
            // compares case-sensitively.
            CommonUtils.sortByOrder(data, orders, "", "");
        }
    }

    /**
     * 自定义排序方法,按照order元素的顺序给data排序
     *
     * @param o1         排序依据
     * @param o2         结果集合
     * @param element1   元素1
     * @param element2   元素2
     * @return 比较结果, 1大 -1小 0相同
     */
    public static int compareByIndex(List o1, List o2, Object element1, Object element2) {
        // Two numeric elements compare by value and ignore the lists. Two Strings compare by their
        // position in o1, with o1's size as the offset, as in sortByOrder. Any other pair counts
        // as equal.
        if (isNumeric(element1) && isNumeric(element2)) {
            double n1 = toDouble(String.valueOf(element1));
            double n2 = toDouble(String.valueOf(element2));
            if (n1 > n2) return 1;
            if (n1 < n2) return -1;
            return 0;
        } else {
            if (element1 instanceof String && element2 instanceof String) {
                int i1 = o1.indexOf(element1);
                int i2 = o1.indexOf(element2);
                // With o1 ["x", "y", "z"], "x" weighs 3 and "z" weighs 1, so compare("x", "z")
                // returns 1 - 3 = -2 and "x" sorts first. The o2 argument is never read.
                i1 = i1 == -1 ? i1 : o1.size() - i1;
                i2 = i2 == -1 ? i2 : o1.size() - i2;
                return i2 - i1;
            }
            return 0;
        }
    }

    /**
     * 将Throwable转成String
     *
     * @param throwable 异常栈
     * @return 异常String
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // Closing the PrintWriter flushes it into the StringWriter before the text is read; causes
        // and suppressed exceptions are printed along with the main trace.
        printWriter.close();
        return writer.toString();
    }

    /**
     * Returns a connected GET only when the status is 200; any other status (even 204), a
     * malformed URL or an I/O error gives null after disconnecting. The caller owns a returned
     * connection and must disconnect it. The connect timeout is 10 s and the read timeout 5 s.
     */
    public static HttpURLConnection openGetConnection(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return connection;
            }
        } catch (Exception ignore) {}
        if (connection != null) {
            connection.disconnect();
        }
        return null;
    }

    public static void fetchContentType(String urlString, AtomicReference<String> resultHolder) {
        HttpURLConnection connection = openGetConnection(urlString);
        if (connection != null) {
            // The Content-Type header may be absent, in which case null is stored.
            resultHolder.set(connection.getHeaderField("Content-Type"));
            connection.disconnect();
        }
        // notify runs on every path, including a failed request, because getContentType's
        // main-thread branch waits without a timeout and would otherwise never return. It comes
        // after set, so the woken thread sees the value.
        synchronized (resultHolder) {
            resultHolder.notify();
        }
    }

    public static <T> T[] concatArrays(T[] array1,T[] array2){
        // Returns null when either array is null or empty, so joining [a] and [] gives null rather
        // than [a].
        if (isEmpty2(array1) || isEmpty2(array2)){
            return null;
        }
        // The result's component type is the runtime class of array1[0]. Joining a Number[] {1}
        // with {2.5} builds an Integer[], and System.arraycopy throws ArrayStoreException on the
        // Double.
        T[] arr3 = (T[]) Array.newInstance(array1[0].getClass(), array1.length + array2.length);
        System.arraycopy(array1, 0, arr3, 0, array1.length);
        System.arraycopy(array2, 0, arr3, array1.length, array2.length);
        return arr3;
    }

    public static <T> T[] subtractArrays(T[] array1,T[] array2){
        if (isEmpty2(array1) || array2 == null){
            return null;
        }
        ArrayList<T> list = new ArrayList<>(Arrays.asList(array1));
        // List.remove(Object) drops only the first equal element, so each entry in array2 removes
        // one occurrence: [a, a, b] minus [a] gives [a, b].
        for (T t : array2) list.remove(t);
        return list.toArray((T[]) Array.newInstance(array1[0].getClass(),list.size()));
    }

    /**
     * 获取url对应文件的类型文件
     *
     * @param url 地址
     * @return 文件的类型ContentType封装值
     */
    public static String getContentType(String url) {
        AtomicReference<String> result = new AtomicReference<>();
        // Android rejects network calls on the main thread, so there the GET runs on a new thread
        // while this thread waits on result's monitor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            synchronized (result) {
                // 在持有锁时启动线程,保证notify不会早于wait
                new Thread(() -> fetchContentType(url, result)).start();
                try {
                    // An interrupt ends the wait early, and the method then returns whatever has
                    // been set so far, possibly null.
                    result.wait();
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        } else {
            HttpURLConnection connection = openGetConnection(url);
            if (connection != null) {
                result.set(connection.getHeaderField("Content-Type"));
                connection.disconnect();
            }
        }
        // Null when the request failed, the status was not 200 or the header was absent.
        return result.get();
    }

    public static String formatNumber(double number) {
        // The formatter uses the default locale, so grouping and the decimal mark vary: in an
        // English locale 1234567.5 gives "1,234,567.5". The high fraction limit keeps digits that
        // the default three-digit limit would round off.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(50); //自定义精度,可以设置为其它数值(非负数)
        return numberFormat.format(number);
    }

    public static long parseAbbreviatedNumber(String str) {
        double num;
        double multiplier;
        // Suffixes are checked in this order, and the product is cast to long, which truncates:
        // "1.5k" gives 1500, "3w" 30000 and "1.2345k" 1234. A prefix that is not a number makes
        // Double.parseDouble throw NumberFormatException here; only the plain branch returns 0.
        if (str.endsWith("q") || str.endsWith("Q") || str.endsWith("k") || str.endsWith("K")) {
            num = Double.parseDouble(str.replace("q", "").replace("Q", "").replace("k", "").replace("K", ""));
            multiplier = 1000; // 1k = 1000 = 千
        } else if (str.endsWith("w") || str.endsWith("W")) {
            num = Double.parseDouble(str.replace("w", "").replace("W", ""));
            multiplier = 10000; // 1w = 10000 = 万
        } else if (str.endsWith("m") || str.endsWith("M")) {
            num = Double.parseDouble(str.toLowerCase().replace("m", ""));
            multiplier = 1000000; // 1m = 1000000 = 百万
        } else  if (str.endsWith("千")) {// 中文数量单位
            num = Double.parseDouble(str.replace("千", ""));
            multiplier = 1000;
        } else if (str.endsWith("万")) { // 中文数量单位
            // A unit character before 万 scales it: "5千万" is 5 × 10000000 = 50000000, and a bare
            // "万" parses as 1 and gives 10000.
            String numberPart = str.replace("万", "");
            multiplier = 10000;
            if (numberPart.endsWith("十")) {
                multiplier = 100000; // 1十万 = 100000
                numberPart = numberPart.replace("十", "");
            } else if (numberPart.endsWith("百")) {
                multiplier = 1000000; // 1百万 = 1000000
                numberPart = numberPart.replace("百", "");
            } else if (numberPart.endsWith("千")) {
                multiplier = 10000000; // 1千万 = 10000000
                numberPart = numberPart.replace("千", "");
            }
            num = Double.parseDouble("".equals(numberPart)? "1": numberPart);
        } else if (str.endsWith("亿")) { // 中文数量单位
            String numberPart = str.replace("亿", "");
            multiplier = 100000000; // 1亿 = 100000000
            if (numberPart.endsWith("十")) {
                multiplier = 1000000000; // 1十亿 = 1000000000
                numberPart = numberPart.replace("十", "");
            } else if (numberPart.endsWith("百")) {
                multiplier = 10000000000L; // 1百亿 = 10000000000
                numberPart = numberPart.replace("百", "");
            } else if (numberPart.endsWith("千")) {
                multiplier = 100000000000L; // 1千亿 = 100000000000
                numberPart = numberPart.replace("千", "");
            }
            num = Double.parseDouble("".equals(numberPart) ? "1" : numberPart);
        } else if (str.endsWith("兆")) { // 中文数量单位
            String numberPart = str.replace("兆", "");
            // In this method 兆 means one million, and 十, 百 and 千 before it multiply that by 10,
            // 100 and 1000.
            multiplier = 1000000; // 1兆 = 1000000 = 百万
            if (numberPart.endsWith("十")) {
                multiplier = 10000000; // 1十兆 = 10000000
                numberPart = numberPart.replace("十", "");
            } else if (numberPart.endsWith("百")) {
                multiplier = 100000000; // 1百兆 = 100000000
                numberPart = numberPart.replace("百", "");
            } else if (numberPart.endsWith("千")) {
                multiplier = 1000000000; // 1千兆 = 1000000000
                numberPart = numberPart.replace("千", "");
            }
            num = Double.parseDouble("".equals(numberPart)? "1": numberPart);
        } else {
            try {
                // Without a known suffix, only an integer string parses; "1.5" or "abc" returns 0.
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return (long) (num * multiplier);
    }

    /**
     * Keeps the first occurrence of each char in its original order: "banana" gives "ban". Null
     * and empty input are returned unchanged.
     */
    public static String removeDuplicateChars(String str) {
        if (str != null && !str.isEmpty()) {
            List<Character> charList = new ArrayList<>();
            StringBuilder newStr = new StringBuilder();
            for (char c : str.toCharArray()) {
                // 如果列表中不存在该字符，则将其添加到新字符串中
                if (!charList.contains(c)) {
                    charList.add(c);
                    newStr.append(c);
                }
            }
            return newStr.toString();
        }
        return str;
    }

    public static ArrayList<Integer> diffIndices(String s1, String s2) {
        ArrayList<Integer> list = new ArrayList<>();
        char[] c1 = s1.toCharArray();
        char[] c2 = s2.toCharArray();
        // Only positions up to the shorter length are compared, so extra trailing characters are
        // not reported: "abcd" against "abxdz" gives [2].
        int length = Math.min(c1.length, c2.length);
        for (int i = 0; i < length; i++) if (!(String.valueOf(c1[i])).equals(String.valueOf(c2[i]))) list.add(i);
        return list;
    }

    public static boolean isSameText(CharSequence cs1, CharSequence cs2) {
        // Two nulls are the same reference and count as equal; a single null never does.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length;
        if ((length = cs1.length()) != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameTextIgnoreCase(CharSequence c1, CharSequence c2) {
        if (c1 == c2) {
            return true;
        }
        if (c1 == null || c2 == null) {
            return false;
        }
        int length;
        if ((length = c1.length()) != c2.length()) {
            return false;
        }
        if (c1 instanceof String && c2 instanceof String) {
            return ((String) c1).equalsIgnoreCase((String) c2);
        }

        for (int i = 0; i < length; i++) {
            char a = c1.charAt(i);
            char b = c2.charAt(i);
            // Both upper and lower case are checked, because some characters match in only one of
            // the two mappings.
            if (a != b && Character.toUpperCase(a) != Character.toUpperCase(b)
                    && Character.toLowerCase(a) != Character.toLowerCase(b)) {
                return false;
            }
        }
        return true;
    }

    public static String extractNumeric(CharSequence s) {
        String trim = s.toString().trim();
        trim = trim.replace("￥", "");
        // More than one '.' after trimming and removing '￥' gives "0". Otherwise digits are kept
        // from the untrimmed text and the single dot stays in place: "￥12.50元" gives "12.50" and
        // "-5" gives "5".
        if (trim.length() - trim.replace(".", "").length() > 1) {
            return "0";
        }
        char[] chars = s.toString().toCharArray();
        int flag = s.toString().indexOf(".");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isDigit(chars[i])) {
                result.append(chars[i]);
            } else {
                if (i == flag) {
                    result.append(".");
                }
            }
        }
        return result.toString();
    }

    public static int countOccurrences(String sourceString, String searchString) {
        int count = 0;
        int index = 0;
        // Matches do not overlap, because the search resumes after each match: "aaaa" contains
        // "aa" 2 times. searchString must be non-empty; with "" the index never advances and the
        // loop does not end.
        while ((index = sourceString.indexOf(searchString, index)) != -1) {
            index += searchString.length();
            count++;
        }
        return count;
    }



    public static String getFileType(String filePath) {
        String type;
        if (!isEmpty2(filePath)) {
            // Office, text and PDF extensions are matched without regard to case and yield short
            // labels. Other paths yield the top-level MIME type, such as "image" for ".png".
            String lowerPath = filePath.toLowerCase(Locale.getDefault());
            if (lowerPath.endsWith(".doc") || lowerPath.endsWith(".docx") || lowerPath.endsWith(".wbk")) {
                type = "word"; // doc文件
            } else if (lowerPath.endsWith(".xls") || lowerPath.endsWith(".xlsx") || lowerPath.endsWith(".xlt") || lowerPath.endsWith(".xltx") || lowerPath.endsWith(".xltm")) {
                type = "excel"; // excel文件
            } else if (lowerPath.endsWith(".pptx") || lowerPath.endsWith(".ppt")) {
                type = "ppt"; // ppt文件
            } else if (lowerPath.endsWith(".txt")) {
                type = "txt"; // text文件
            } else if (lowerPath.endsWith(".pdf")) {
                type = "pdf"; // pdf文件
            } else {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath));
                if (type != null) {
                    type = type.split("/")[0];
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // inJustDecodeBounds reads only the image header and allocates no pixels, so
                    // outMimeType is set only for decodable images and stays null otherwise.
                    BitmapFactory.decodeFile(filePath, options);
                    type = options.outMimeType;
                    if (type != null) {
                        type = type.split("/")[0];
                    }
                }
            }
        } else {
            type = "";
        }
        return type;
    }

    public static String getMimeType(String url) {
        // Three fallbacks in turn: the extension table, the image header of a local file, then the
        // Content-Type of an HTTP GET. A plain file path fails new URL inside openGetConnection
        // and so ends as null. The full type is returned, such as "image/png".
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (mimeType == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            mimeType = options.outMimeType;
        }
        if (mimeType == null) {
            mimeType = getContentType(url);
        }
        return mimeType;
    }

    /**
     * Entry point for the helpers below: createExpression("3", "5").lessThan() is true, and
     * createExpression("1", "3").divide().calculateDouble(2, true) is 0.33.
     */
    public static Expression createExpression(String left, String right) {
        return new Expression(left, right);
    }

    public static boolean isChinese(String s) {
        String pattern = String.format("^%s$", "[\\u4e00-\\u9fa5]+");
        return s.matches(pattern);
    }

    /**
     * Arithmetic methods return an Operation, which is finished with one of the calculate methods;
     * comparison methods evaluate at once and return a boolean.
     */
    public static class Expression {

        public final String left;
        public final String right;

        public Expression(String left, String right) {
            this.left = left;
            this.right = right;
        }

        public Operation plus() {
            return new Operation(left, right, Operator.PLUS);
        }

        public Operation minus() {
            return new Operation(left, right, Operator.MINUS);
        }

        public Operation multiply() {
            return new Operation(left, right, Operator.MUL);
        }

        public Operation divide() {
            return new Operation(left, right, Operator.DIVIDE);
        }

        public boolean moreThan() {
            return Operation.isTrue(new Operation(left, right, Operator.MORE_THAN));
        }

        public boolean lessThan() {
            return Operation.isTrue(new Operation(left, right, Operator.LESS_THAN));
        }

        public boolean equal() {
            return Operation.isTrue(new Operation(left, right, Operator.EQUAL));
        }

        public boolean notEqual() {
            return Operation.isTrue(new Operation(left, right, Operator.NEQ));
        }

        public boolean moreThanOrEqual() {
            return Operation.isTrue(new Operation(left, right, Operator.MORE_THAN_EQ));
        }

        public boolean lessThanOrEqual() {
            return Operation.isTrue(new Operation(left, right, Operator.LESS_THAN_EQ));
        }

        public static class Operation {

            /**
             * operator is not final, so an Operation can be switched to another operator and
             * evaluated again.
             */
            public Operator operator;
            public final String left;
            public final String right;

            public Operation(String left, String right, Operator operator) {
                this.left = left;
                this.right = right;
                this.operator = operator;
            }

            public static boolean isTrue(Operation operation) {
                return operation.evaluate();
            }

            /**
             * An empty or null operand gives false. Double.parseDouble, unlike isNumeric, accepts
             * signs and exponents, so "-1" and "1e3" compare normally. An operand that does not
             * parse, or an arithmetic operator, also gives false.
             */
            public final boolean evaluate() {
                if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                    return false;
                }
                try {
                    double n1 = Double.parseDouble(left);
                    double n2 = Double.parseDouble(right);
                    if (operator == Operator.MORE_THAN) {
                        return n1 > n2;
                    } else if (operator == Operator.LESS_THAN) {
                        return n1 < n2;
                    } else if (operator == Operator.EQUAL) {
                        // Equality is on the parsed doubles, so "0.1" and "0.10" are equal.
                        return n1 == n2;
                    } else if (operator == Operator.NEQ) {
                        return n1 != n2;
                    } else if (operator == Operator.MORE_THAN_EQ) {
                        return n1 >= n2;
                    } else if (operator == Operator.LESS_THAN_EQ) {
                        return n1 <= n2;
                    }
                } catch (NumberFormatException e) {
                    stackTraceToString(e);
                }
                return false;
            }

            public double calculateDouble(int place, boolean halfUp) {
                if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                    return 0;
                }
                double result = 0;
                try {
                    double n1 = Double.parseDouble(left);
                    double n2 = Double.parseDouble(right);
                    if (operator == Operator.PLUS) {
                        result = n1 + n2;
                    } else if (operator == Operator.MINUS) {
                        result = n1 - n2;
                    } else if (operator == Operator.MUL) {
                        result = n1 * n2;
                    } else if (operator == Operator.DIVIDE) {
                        result = n1 / n2;
                    }
                } catch (NumberFormatException e) {
                    stackTraceToString(e);
                }
                // BigDecimal cannot represent Infinity or NaN, so a division by zero skips
                // rounding: "1" / "0" returns Infinity. An operand that does not parse leaves
                // result at 0, and a comparison operator returns 0.
                if (Double.isInfinite(result) || Double.isNaN(result)) {
                    return result;
                }
                // place and halfUp pick the scale and rounding mode, as in roundHalfUp and
                // roundDown.
                return new BigDecimal(result).setScale(place, halfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN).doubleValue();
            }

            public float calculateFloat(int place, boolean halfUp) {
                if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                    return 0;
                }
                float result = 0;
                try {
                    float n1 = Float.parseFloat(left);
                    float n2 = Float.parseFloat(right);
                    if (operator == Operator.PLUS) {
                        result = n1 + n2;
                    } else if (operator == Operator.MINUS) {
                        result = n1 - n2;
                    } else if (operator == Operator.MUL) {
                        result = n1 * n2;
                    } else if (operator == Operator.DIVIDE) {
                        result = n1 / n2;
                    }
                } catch (NumberFormatException e) {
                    stackTraceToString(e);
                }
                if (Float.isInfinite(result) || Float.isNaN(result)) {
                    return result;
                }
                // new BigDecimal(float) takes the float's exact binary value, so "0.1" + "0.2" at
                // place 1 rounds 0.3000000119… to 0.3.
                return new BigDecimal(result).setScale(place, halfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN).floatValue();
            }

            public int calculateInt() {
                if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                    return 0;
                }
                try {
                    // Integer.parseInt rejects decimals, so "2.5" + "1" gives 0. Sums and products
                    // that overflow wrap around, and division truncates toward zero, with a
                    // divisor of 0 giving 0.
                    int n1 = Integer.parseInt(left);
                    int n2 = Integer.parseInt(right);
                    if (operator == Operator.PLUS) {
                        return n1 + n2;
                    } else if (operator == Operator.MINUS) {
                        return n1 - n2;
                    } else if (operator == Operator.MUL) {
                        return n1 * n2;
                    } else if (operator == Operator.DIVIDE) {
                        if (n2 == 0) {
                            return 0;
                        } else {
                            return n1 / n2;
                        }
                    }
                } catch (NumberFormatException e) {
                    stackTraceToString(e);
                }
                return 0;
            }

            public long calculateLong() {
                if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                    return 0;
                }
                try {
                    // Follows the same rules as calculateInt in long range: a decimal operand
                    // gives 0, overflow wraps and a divisor of 0 gives 0.
                    long n1 = Long.parseLong(left);
                    long n2 = Long.parseLong(right);
                    if (operator == Operator.PLUS) {
                        return n1 + n2;
                    } else if (operator == Operator.MINUS) {
                        return n1 - n2;
                    } else if (operator == Operator.MUL) {
                        return n1 * n2;
                    } else if (operator == Operator.DIVIDE) {
                        return n2 == 0 ? 0 : n1 / n2;
                    }
                } catch (NumberFormatException e) {
                    stackTraceToString(e);
                }
                return 0;
            }
        }

        public enum Operator {
            PLUS, MINUS, MUL, DIVIDE, MORE_THAN, LESS_THAN, EQUAL, NEQ, MORE_THAN_EQ, LESS_THAN_EQ;

            public static Operator[] all() {
                // Builds a fresh array in declaration order, so a caller may change it without
                // affecting later calls.
                return new Operator[]{PLUS, MINUS, MUL, DIVIDE, MORE_THAN, LESS_THAN, EQUAL, NEQ,
                        MORE_THAN_EQ, LESS_THAN_EQ};
            }
        }
    }

    public static <T> Class<T> getGenericClass(Class<?> clazz) {
        // For class Foo extends Base<User>, returns User.class. A superclass that is not
        // parameterized makes the cast throw ClassCastException; a null from Object or an
        // interface passes the cast, and null is returned.
        final ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        if (type != null) {
            return (Class<T>) type.getActualTypeArguments()[0];
        }

        return null;
    }

    /**
     * 取出集合最后一个元素(直接最后一个,或是取该类的某一个getter属性值)
     */
    public static <E> Object getLastValue(List<E> list, String field) {
        // Returns the last element itself when field is blank; otherwise the result of calling the
        // no-argument method named field on it. Null when the list is empty, the call fails or the
        // value is null.
        if (!isEmpty2(list)) {
            E e = list.get(list.size() - 1);
            if (isEmpty2(field)) {
                return e;
            } else {
                try {
                    Object value = ReflectionUtils.invokeNoArgMethod(e, field);
                    if (value != null) {
                        return value;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isNumeric(Object obj) {
        if (obj == null) {
            return false;
        }
        // The test runs on String.valueOf(obj), so an Integer 5 passes while a Double 1.0E10
        // ("1.0E10") fails.
        String str = String.valueOf(obj);
        if (str.isEmpty()) {
            return false;
        }
        // At most one dot, anywhere, and at least one digit: "12", "1.5", ".5" and "5." pass,
        // while ".", "1.2.3", "-1" and " 1" fail.
        if (str.length() - str.replace(".", "").length() > 1) {
            return false;
        }
        if (str.contains(".")) {
            str = str.replace(".", "");
            if (str.isEmpty()) {
                return false;
            }
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty2(Object obj) {
        if (obj == null) return true;

        if (obj instanceof String) {
            String str = obj.toString().trim();
            // A String that is blank after trimming, or whose text is exactly "null", counts as
            // empty: "  null " is empty.
            return str.length() == 0 || TextUtils.equals(str, "null");
        }

        if (obj instanceof CharSequence) {
            String str = obj.toString().trim();
            return str.length() == 0 || TextUtils.equals(str, "null");
        }

        // Each container test applies only to that type; a non-empty container, even one holding
        // only nulls, falls through to false.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }

        if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) {
            return true;
        }

        if (obj instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) obj;
            // A Bitmap counts as empty only when both its width and height are not positive.
            if (bitmap.getWidth() <= 0 && bitmap.getHeight() <= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        // True only on the thread that backs the main Looper; getContentType makes the same check
        // through Looper.myLooper().
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
