// Stand-in for SVGAPlayer's SVGALogger (com.opensource.svgaplayer, not served here): the player's log switch.
package com.opensource.svgaplayer.utils.log;

import android.util.Log;

public final class SVGALogger {
    public static final SVGALogger INSTANCE = new SVGALogger();

    private boolean logEnabled;

    private SVGALogger() {
    }

    public SVGALogger setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void info(String tag, String msg) {
        if (logEnabled) {
            Log.i(tag, msg);
        }
    }
}
