/*
 * Decimal arithmetic on float and double through BigDecimal, plus display formatting for large
 * counts, money strings and counts in thousands. The arithmetic helpers build each operand from
 * its shortest decimal string, so results follow the written digits instead of the binary value,
 * and any exception is printed and turned into 0. formatBigNum relies on isNumeric to accept only
 * digit strings and reads its largest unit from the application's string resources.
 */
package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.math.BigDecimal;
import java.util.Random;

public class Util {

    private Util() {
    }

    /**
     * Through Double.toString, 0.1 + 0.2 returns 0.3; NaN or infinite input makes the BigDecimal
     * constructor throw and the result is 0.
     */
    public static double doubleAdd(double v1, double v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Double.toString(v2));
            return bigDecimal1.add(bigDecimal2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Rounds half up to two places, so 2 / 3 gives 0.67; a zero divisor throws ArithmeticException
     * and the result is 0.
     */
    public static double doubleDivide(double v1, double v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Double.toString(v2));
            return bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The product is exact before conversion, so 1.1 * 3 returns 3.3.
     */
    public static double doubleMultiply(double v1, double v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Double.toString(v2));
            return bigDecimal1.multiply(bigDecimal2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static double doubleSubtract(double v1, double v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Double.toString(v2));
            return bigDecimal1.subtract(bigDecimal2).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The float versions use Float.toString, so 0.1f is taken as the decimal 0.1.
     */
    public static float floatAdd(float v1, float v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Float.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Float.toString(v2));
            return bigDecimal1.add(bigDecimal2).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Also two places half up, with 0 for a zero divisor.
     */
    public static float floatDivide(float v1, float v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Float.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Float.toString(v2));
            return bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float floatMultiply(float v1, float v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Float.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Float.toString(v2));
            return bigDecimal1.multiply(bigDecimal2).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float floatSubtract(float v1, float v2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Float.toString(v1));
            BigDecimal bigDecimal2 = new BigDecimal(Float.toString(v2));
            return bigDecimal1.subtract(bigDecimal2).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 转数字类型，小于一千时原样返回，
     * 大于等于一千小于一万时返回 k+ 样式，
     * 大于等于一万小于一亿时返回 w+ 样式，
     * 大于等于一亿时返回 txt_yigeyi 加 + 的样式，
     * 保留一位小数，小数位为0时去掉
     */
    public static String formatBigNum(String num) {
        // Null, empty and any string holding a non-digit, including a sign or decimal point, all
        // give "0".
        if (TextUtils.isEmpty(num))
            return "0";
        try {
            StringBuffer sb = new StringBuffer();
            if (!isNumeric(num)) {
                return "0";
            }
            BigDecimal bt_limitNum = new BigDecimal("1000");
            BigDecimal wan_limitNum = new BigDecimal("10000");
            BigDecimal yi_limitNum = new BigDecimal("100000000");
            BigDecimal flow_Num = new BigDecimal(num);
            String flow_before_point = "";
            String flow_after_point;
            //数值小于一千时
            if ((flow_Num.compareTo(bt_limitNum) == -1)) {
                // Below 1000 the value is printed as is, so "0999" becomes "999", and the trimming
                // block below is skipped.
                sb.append(flow_Num.toString());
                flow_after_point = "";
                flow_before_point = "";
            }
            //数值大于等于一千小于一万处理
            else if ((flow_Num.compareTo(bt_limitNum) == 0 || flow_Num.compareTo(bt_limitNum) == 1) && (flow_Num.compareTo(wan_limitNum) == -1)) {
                // Dividing by a power of ten always has a terminating result, so this exact divide
                // does not throw: 1999 gives 1.999.
                BigDecimal maxFlow = flow_Num.divide(bt_limitNum);
                flow_before_point = maxFlow.toString();
                flow_after_point = "k+";
            }
            //数值大于等于一万小于一亿
            else if ((flow_Num.compareTo(wan_limitNum) == 0 || flow_Num.compareTo(wan_limitNum) == 1) && (flow_Num.compareTo(yi_limitNum) == -1)) {
                BigDecimal maxFlow = flow_Num.divide(wan_limitNum);
                flow_before_point = maxFlow.toString();
                flow_after_point = "w+";
            }
            //数值大于等于一亿时
            else if (flow_Num.compareTo(yi_limitNum) == 0 || flow_Num.compareTo(yi_limitNum) == 1) {
                BigDecimal maxFlow = flow_Num.divide(yi_limitNum);
                flow_before_point = maxFlow.toString();
                // This branch needs the application context for the txt_yigeyi unit text.
                flow_after_point = BaseApplication.getContext().getString(R.string.txt_yigeyi) + "+";
            } else {
                flow_after_point = "";
            }
            // Keeps one decimal digit, truncated, and drops it if it is 0: 1999 gives "1.9k+",
            // 12345 gives "1.2w+", 20500 gives "2w+".
            if (!"".equals(flow_before_point)) {
                //保留一位小数，小数位为0时去掉
                int point_index = flow_before_point.indexOf(".");
                if (point_index == -1) {
                    sb.append(flow_before_point);
                    sb.append(flow_after_point);
                } else {
                    if (!(flow_before_point.substring((point_index + 1), (point_index + 2))).equals("0")) {
                        sb.append(flow_before_point.substring(0, point_index + 2));
                        sb.append(flow_after_point);
                    } else {
                        sb.append(flow_before_point.substring(0, point_index));
                        sb.append(flow_after_point);
                    }
                }
            }
            if (sb.length() == 0) {
                return "0";
            } else {
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, such as a missing context, and returns the input
        // unchanged.
        return num;
    }

    /**
     * 保留3位返回String类型
     */
    public static String formatDoubleThree(double v) {
        // Pads to exactly three decimals, so 1.2 prints "1.200"; the separator follows the default
        // locale.
        return String.format("%.3f", formatDoubleThreeBigDecimal(v));
    }

    /**
     * Rounds from the written digits, so 1.0005 becomes 1.001.
     */
    public static double formatDoubleThreeBigDecimal(double v) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v));
            return bigDecimal1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * NaN or infinity fails the conversion and gives an empty string.
     */
    public static String formatDoubleToString(double v) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v));
            return bigDecimal1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保留2位返回String类型
     */
    public static String formatDoubleTwo(double v) {
        // Two-place version of formatDoubleThree, so 3.14159 prints "3.14".
        return String.format("%.2f", formatDoubleTwoBigDecimal(v));
    }

    public static double formatDoubleTwoBigDecimal(double v) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(Double.toString(v));
            return bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds ¥ unless one is present anywhere, then strips a trailing ".000", ".00" or ".0", longest
     * first, since checking ".00" first would turn "1.000" into "10"; "12.00" becomes "¥12" and
     * null becomes "¥".
     */
    public static String formatMoney(String money) {
        if (money == null) {
            money = "";
        }
        //去掉.0 .00
        if (!money.contains("¥")) {
            money = "¥" + money;
        }

        if (money.endsWith(".000")) {
            money = money.replace(".000", "");
        } else if (money.endsWith(".00")) {
            money = money.replace(".00", "");
        } else if (money.endsWith(".0")) {
            money = money.replace(".0", "");
        }
        return money;
    }
    /**
     * Same suffix trimming as formatMoney without the currency sign, so "5.0" becomes "5".
     */
    public static String formatMoneyNotUnit(String money) {
        if (money == null) {
            money = "";
        }
        //去掉.0 .00
        if (money.endsWith(".000")) {
            money = money.replace(".000", "");
        } else if (money.endsWith(".00")) {
            money = money.replace(".00", "");
        } else if (money.endsWith(".0")) {
            money = money.replace(".0", "");
        }
        return money;
    }

    /**
     * 1500 gives "1.5k" and 12345 gives "12.345k"; the test is strictly above 1 in absolute value,
     * so 1000 stays "1000".
     */
    public static String getNumberForK(int count) {
        float fcount = (float) count / 1000;
        if (Math.abs(fcount) > 1) {
            return fcount + "k";
        }
        return String.valueOf(count);


    }

    /**
     * Checks characters from the end and stops at the first non-digit; an empty string returns
     * true, so formatBigNum rejects empty input first, and null throws.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * 获取Random随机数
     */
    public static int getRandomInteger(int min, int max) {
        try {
            Random randomObj = new Random();
            // Both ends are included, so 1 and 6 give 1 to 6; if max is below min the bound is not
            // positive, nextInt throws and 0 is returned.
            return randomObj.nextInt((max - min) + 1) + min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
