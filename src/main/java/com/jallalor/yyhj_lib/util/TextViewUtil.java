package com.jallalor.yyhj_lib.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Paint flags of a TextView: a fake bold stroke (works for any font) and an underline.
 */
public class TextViewUtil {

    public static void addFakeBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }

    public static void addUnFakeBold(TextView textView) {
        textView.getPaint().setFakeBoldText(false);
        textView.invalidate();
    }

    public static void addButtomLine(TextView textView) {
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }
}
