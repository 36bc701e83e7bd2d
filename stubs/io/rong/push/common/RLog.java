// Stand-in for RongCloud push's RLog (io.rong.push.common): the push SDK's log, written to
// android.util.Log.
package io.rong.push.common;

import android.util.Log;

public class RLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
