/*
 * Colors the first occurrence of one substring inside a text, and optionally bolds it, returning a
 * styled SpannableString.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

public class SpanStyleUtils {

    /**
     *
     * 构建高亮显示
     *
     * @param context     上下文
     * @param content     全部文本
     * @param argumentStr 需要高亮的文本
     * @param colorResId  高亮颜色资源
     * @param isBold      是否加粗
     * @return 带高亮的文本
     */
    public static SpannableString buildHighlightText(Context context, String content, String argumentStr, int colorResId, boolean isBold) {

        // With empty content, an empty target or no context, the text comes back unstyled, and
        // empty content becomes an empty string rather than null.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(argumentStr) || context == null) {
            return new SpannableString(TextUtils.isEmpty(content) ? "" : content);
        }

        // indexOf finds only the first match. For example, content "Total 5 items" with argument
        // "5" gives begin 6 and end 7. When the argument is absent, begin is -1, and the check
        // below then adds no span.
        int begin = content.indexOf(argumentStr);
        int max = content.length();
        int end = begin + argumentStr.length();
        SpannableString ss = new SpannableString(content);
        if (begin >= 0 && end > begin && end <= max) {
            int textColor = ContextCompat.getColor(context, colorResId);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking on the
            // color.
            ss.setSpan(new ForegroundColorSpan(textColor), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isBold) {
                // 加粗
                ss.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }
}
