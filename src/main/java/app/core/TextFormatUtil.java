/*
 * Static text helpers: thousands grouping and short number formatting, finding and removing
 * characters not allowed in XML, a ten-character ellipsis, checks for mixed character classes and
 * for characters appearing in order, and a helper that makes part of a TextView clickable and
 * coloured. matchesCharsInOrder builds its regex through codePointToString and appendRegexLiteral.
 * removeInvalidChars relies on containsInvalidChar and isInvalidChar.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.Util;

import java.util.regex.Pattern;

/**
 * 文本处理的工具类
 */

public class TextFormatUtil {


    /**
     * 增加千分位
     * @param str 字符串
     * @return 千分位后的结果
     */
    public static String addThousandsSeparator(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String decimal = "";
        // Only the part before the first "." is grouped. The fraction, dot included, is appended
        // unchanged.
        if (str.contains(".")) {
            decimal = str.substring(str.indexOf("."));
            str = str.substring(0, str.indexOf("."));
        }
        StringBuilder sb = new StringBuilder(str);
        // 反转字符串以方便处理
        String reversed = sb.reverse().toString();

        String result = "";
        // 遍历每三个字符，在它们之后添加逗号（除了最后一组）
        for (int i = 0; i < reversed.length(); i += 3) {
            // Working on the reversed string makes groups of three start from the ones digit. For
            // example, "1234567" reversed is "7654321", grouped as "765,432,1", and reversed back
            // to "1,234,567".
            if (i + 3 > reversed.length()) {
                // 对于最后剩下的字符，直接添加它们
                result += reversed.substring(i, reversed.length());
            } else {
                // 对于每三个字符，添加它们和逗号
                result += reversed.substring(i, i + 3) + ",";
            }
        }
        // 移除最后一个多余的逗号
        if (result.endsWith(",")) {
            // A full final group leaves a trailing comma that would otherwise become a leading
            // one. For example, "123456" first becomes "654,321,".
            result = result.substring(0, result.length() - 1);
        }
        // 再次反转字符串并返回
        reversed = new StringBuilder(result).reverse().toString();
        return reversed + decimal;
    }

    //判断是否包含 异常字符
    public static boolean containsInvalidChar(String str) {
        // 发现任意一个无效字符即返回 true
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (isInvalidChar(c)) return true;
        }
        return false;
    }

    //移除 异常字符
    public static String removeInvalidChars(String str) {
        if(TextUtils.isEmpty(str))return str;
        // When nothing needs removing, the same string object is returned without copying.
        if(!containsInvalidChar(str))return str;
        int len = str.length();
        StringBuilder dest = null;
        for (int pos = 0; pos < len; pos++) {
            char c = str.charAt(pos);
            if (!TextFormatUtil.isInvalidChar(c)) {
                if (dest == null) {
                    dest = new StringBuilder(str.length());
                }
                dest.append(c);
            }
        }
        if (dest == null)
            return "";
        if (dest.length() == len)
            return str;
        return dest.toString();
    }

    // 判断是否为 XML 不允许的字符
    public static boolean isInvalidChar(char c) {
        // Allowed are tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD. A char is at most
        // 0xFFFF, so surrogate units 0xD800–0xDFFF count as invalid, and characters outside the
        // basic plane are removed.
        return (c != 0x9) && (c != 0xA) && (c != 0xD) &&
                ((c < 0x20) || (c > 0xD7FF)) &&
                ((c < 0xE000) || (c > 0xFFFD)) &&
                ((c < 0x10000) || (c > 0x10FFFF));
    }



    /**
     * 保留一位小数（截断）
     */
    public static String formatOneDecimal(double result) {
        // The int cast truncates toward zero, so 3.79 becomes 37 and then "3.7", and -3.79 becomes
        // "-3.7". String.format pads to one decimal using the default locale's separator.
        int ititia = (int) (result * 10);//扩大十倍转int型
        double rest = ititia / 10.0; //再次缩小十倍转double型
        String finalreceiverate = String.format("%.1f", rest);
        return finalreceiverate;
    }



    public static String formatDoubleShort(double result) {

        try {
            String formatted = Util.formatDoubleTwo(result);
            // The formatted text is split at its first ".". If there is none, substring throws and
            // the catch returns "0".
            String intResult = formatted.substring(0, formatted.indexOf("."));

            String doubleResult = formatted.substring(formatted.indexOf(".") + 1, formatted.length());

            // A "00" fraction returns only the integer part, cut to its first 7 characters.
            if ("00".equals(doubleResult)) {

                if (intResult.length() > 7) {
                    intResult = intResult.substring(0, 7);
                } else {
                    intResult = intResult.substring(0, intResult.length());
                }

                return intResult;
            } else {
                // With a fraction, an integer part of 7 or more characters is cut to 7 and the
                // fraction is dropped. Otherwise one fraction digit is kept once the digit count
                // passes 7: "123456.78" gives 6 + 2 = 8 and returns "123456.7", while "12.50" is
                // returned whole.
                if (intResult.length() >= 7) {
                    intResult = intResult.substring(0, 7);
                    return intResult;
                } else {

                    if (intResult.length() + doubleResult.length() > 7){
                        intResult +=  "." + doubleResult.substring(0, 1);
                        return intResult;
                    }
                    return formatted;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 文本超过 10 个字符时截断，后面显示…
     */
    public static String ellipsize(String content) {
        if (content == null) {
            return "";
        }
        // Keeps the first 10 chars and appends a single ellipsis character, so an 11-char input
        // yields 11 chars.
        if (content.length() > 10) {
            return content.substring(0, 10) + "…";
        } else {
            return content;
        }
    }


    /**
     * 检查字符串是否包含多种类型的字符
     *
     * @param str         进行检查的字符串
     * @param specialChar 特殊字符
     * @return 返回true如果检查的内容包含至少两种以上不同类型的字符，否则false
     */
    public static boolean containsMixedCharTypes(String str, String specialChar) {
        if (TextUtils.isEmpty(str)) return false;
        boolean hasDigit = false; // 数字
        boolean hasLetter = false; // 字母
        boolean hasSpecialChar = false; // 特殊字符

        // With no special characters given, the method returns false even if str mixes digits and
        // letters.
        if (TextUtils.isEmpty(specialChar)) return false;

        // 遍历每一个字符
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // 检查字符是否为数字
            if (Character.isDigit(c)) {
                hasDigit = true;
            }
            // 检查字符是否为字母
            else if (Character.isLetter(c)) {
                hasLetter = true;
            }
            // 检查字符是否在给定的特殊字符列表中
            else if (specialChar.contains(String.valueOf(c))) {
                hasSpecialChar = true;
            }

            boolean fq = false;
            // 已包含两种及以上类型的字符时直接返回
            if (hasDigit && (hasLetter || hasSpecialChar)) {
                fq = true;
            }
            if (hasLetter && (hasDigit || hasSpecialChar)) {
                fq = true;
            }
            if (hasSpecialChar && (hasDigit || hasLetter)) {
                fq = true;
            }
            // fq is true once any two of the three flags are set, so the scan stops early. For
            // example, "a1" returns true at the second char.
            if (fq) return true;
        }
        // 返回检查的结果
        return false;

    }

    // 将 int 转换为单个字符的字符串
    public static String codePointToString(int codePoint) {
        // The cast keeps only the low 16 bits. matchesCharsInOrder passes UTF-16 units from
        // chars(), which always fit.
        return String.valueOf((char) codePoint);
    }

    // 拼接字符串
    public static String appendRegexLiteral(String acc, String cur) {
        // 拼接前面的内容、".*"（任意字符），以及将 cur 转义为正则表达式的字面量
        return acc + ".*" + Pattern.quote(cur);
    }

    /**
     * 检查源输入字符串中是否按顺序包含给定字符序列
     * 忽略大小写，并对正则表达式特殊符号进行转义
     *
     * @param str   源输入字符串
     * @param input 包含给定字符的字符串
     * @return 如果源输入字符串中包含给定字符序列，则返回true，否则返回false
     */
    public static boolean matchesCharsInOrder(String str, String input) {
        // For input "ab" the regex is ".*.*\Qa\E.*\Qb\E.*", so "xAyB" matches case-insensitively.
        // An empty input yields ".*.*", which matches any string without line breaks.
        String regex = ".*" +
                // 这里接收字符串中的 int 类型字符数据
                // mapToObj 转换成 String
                // 使用 reduce 函数，对所有字符进行拼接
                input.chars().mapToObj(TextFormatUtil::codePointToString)
                        .reduce("", TextFormatUtil::appendRegexLiteral) +
                ".*";
        // 使用编译后的模式来匹配输入字符串
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(str).matches();

    }

    public static void setClickableText(TextView contentTV, String str, int startIndex, int count
            , int color, TextFormatUtil.ClickListener listener) {
        // startIndex + count must stay within str, or setSpan throws. color is a colour resource
        // id resolved through the application resources.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(str);

        spannableStringBuilder.setSpan(new TextFormatUtil.LinkClickSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onClick(widget);
            }
        }, startIndex, startIndex + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(color))
                , startIndex, startIndex + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        contentTV.setText(spannableStringBuilder);
    }


    public static abstract class LinkClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the span in the paint's link colour and removes the default underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }


    public interface ClickListener {
        void onClick(View view);
    }

    public static TextFormatUtil instance;

    public TextFormatUtil getInstance() {
        if (null == instance) {
            instance = new TextFormatUtil();
        }
        return instance;
    }

}
