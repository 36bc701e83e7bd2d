/*
 * Turns Chinese text into lowercase pinyin initials with pinyin4j, either one initial per
 * character or only for the first character. Characters pinyin4j cannot convert are copied
 * unchanged, and spaces are removed from the result. Empty or null input, and any exception during
 * conversion, yield an empty string.
 */
package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinUtil {
    /**
     * 获取汉字串拼音首字母，中文自动转化为拼音
     *
     * @param chinese 汉字串
     * @return 汉语拼音首字母
     */
    public static String getPinYinHeadStr(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        String pinyinName = "";
        // Each character contributes one letter; for a character with several readings the first
        // listed reading is used. Example: "张 三" gives "z", " ", "s", and the later trim turns
        // this into "zs".
        char[] nameChar = chinese.toCharArray();
        try {
            for (int i = 0; i < nameChar.length; i++) {
                String[] pinArray = PinyinHelper.toHanyuPinyinStringArray(nameChar[i]);
                // pinyin4j returns null for characters that are not Chinese, such as letters or
                // digits, which are then kept as they are.
                if (pinArray != null) {
                    pinyinName += pinArray[0].charAt(0);
                } else {
                    pinyinName += nameChar[i];
                }
            }
            // Removing spaces and lowercasing happen after the loop, so both converted initials
            // and copied non-Chinese characters are affected.
            return string2AllTrim(pinyinName).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取汉字串拼音的第一个字母，中文自动转化为拼音
     *
     * @param chinese 汉字串
     */
    public static String getPinYinHeadChar(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        String pinyinName = "";
        // Only the first char is examined; the rest of the string is ignored.
        char nameChar = chinese.charAt(0);
        try {
            String[] pinYinArray = PinyinHelper.toHanyuPinyinStringArray(nameChar);
            if (pinYinArray != null) {
                pinyinName = pinyinName + pinYinArray[0].charAt(0);
            } else {
                pinyinName = pinyinName + nameChar;
            }
            // A leading space collapses to "", so " 张" returns "" rather than "z".
            return string2AllTrim(pinyinName).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 过滤前后空格和中间的空格
     */
    public static String string2AllTrim(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only the ASCII space is removed, both at the ends and inside; tabs or other whitespace
        // inside the text stay. Example: " a b " gives "ab".
        return text.trim().replace(" ", "");
    }
}
