// Stand-in for RongCloud IMKit's TextViewUtils (io.rong.imkit.utils): turns message text into a
// spannable with its web links clickable. The plain text comes back at once; the linked text is
// handed to the callback afterwards, on the main thread.
package io.rong.imkit.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

public class TextViewUtils {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface RegularCallBack {
        void finish(SpannableStringBuilder spannable);
    }

    public static SpannableStringBuilder getSpannable(String content, final RegularCallBack callBack) {
        SpannableStringBuilder plain = new SpannableStringBuilder(content == null ? "" : content);
        final SpannableStringBuilder linked = new SpannableStringBuilder(plain);
        main.post(() -> {
            Linkify.addLinks(linked, Linkify.WEB_URLS);
            if (callBack != null) {
                callBack.finish(linked);
            }
        });
        return plain;
    }
}
