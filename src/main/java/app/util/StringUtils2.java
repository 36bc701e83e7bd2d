/*
 * String helpers: converting text to and from hex digits through a named charset, reading or
 * replacing a single character, and cutting a string before or after the first or last occurrence
 * of a marker. The hex pair relies on HexUtils for encoding and parses the digits itself for
 * decoding.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public class StringUtils2 {
    /**
     * 中文转16进制
     */
    public static String stringToHex(String chString, String charsetName) {
        // This stays empty when the charset name is unsupported, so the caller gets an empty
        // result instead of an exception.
        String hex = "";
        try {
            byte[] byteStr = chString.getBytes(charsetName);
            hex = HexUtils.bytesToHex(byteStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * 16进制转中文
     */
    public static String hexToString(String hex, String charsetName) {
        String chString = "";
        try {
            // Two hex digits make one byte, so an odd trailing digit is dropped; for example, a
            // five-digit input yields two bytes.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            chString = new String(bytes, 0, bytes.length, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return chString;
    }


    public static String charAt(String text, int position) {
        if (text == null) return null;

        if (text.length() > position) {
            // String.valueOf(char) is static, so calling it through text only wraps the character
            // at position. A negative position throws.
            return text.valueOf(text.toCharArray()[position]);
        }
        return "";
    }


    /**
     * Replaces the one character at position with replacement, which may be any length; for
     * example, ("abc", 1, "XY") gives "aXYc". Both edge branches give the same result as the
     * general line below.
     */
    public static String replaceCharAt(String text, int position, String replacement) {

        if (position == 0) { //首位替换
            return replacement + text.substring(position + 1);
        } else if (text.length() - 1 == position) { // 最后末尾
            return text.substring(0, position) + replacement;
        }

        return text.substring(0, position) + replacement + text.substring(position + 1);
    }


    /**
     * 从指定位置开始截取另一个字符串到末尾(包括当前位置)
     *
     * @param text       初始字符
     * @param beginIndex 开始
     * @return 字符
     */
    public static String substringFrom(String text, String beginIndex) {
        // The match is kept at the start of the result. If beginIndex does not occur, indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        return text.substring(text.indexOf(beginIndex));
    }


    /**
     * 从最后位置开始截取另一个字符串到末尾(包括当前位置)
     *
     * @param text       初始字符
     * @param beginIndex 开始
     * @return 字符
     */
    public static String substringFromLast(String text, String beginIndex) {
        // Same as substringFrom, but it starts at the last match; ("a.b.c", ".") gives ".c".
        return text.substring(text.lastIndexOf(beginIndex));
    }

    /**
     * 从开头截取到指定开始字符(包括起始位置)
     *
     * @param text 初始字符
     * @param str  指定起始字符
     */
    public static String substringBefore(String text, String str) {
        // The result stops just before the first match, so the match is excluded; ("a.b.c", ".")
        // gives "a". A missing str throws, because indexOf returns -1.
        return text.substring(0, text.indexOf(str));
    }

    /**
     * 从开头截取到指定最后开始字符(包括起始位置)
     *
     * @param text 初始字符
     * @param str  指定起始字符
     */
    public static String substringBeforeLast(String text, String str) {
        // Same as substringBefore, but it cuts at the last match; ("a.b.c", ".") gives "a.b".
        return text.substring(0, text.lastIndexOf(str));
    }
}
