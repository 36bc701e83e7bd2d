// Stand-in for Kalle (Kalle as repackaged in the MeiHu beauty SDK under com.meihu.kalle, not
// served here): holds the client settings (setConfig) and cancels requests by tag. The app sends
// no request through Kalle (only app.http.HttpManager sets it up), so this stand-in has no request
// API and, with nothing in flight, nothing for cancel() to stop.
package com.meihu.kalle;

public final class Kalle {
    private static volatile KalleConfig config;

    private Kalle() {
    }

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    /** Cancels the requests made with this tag (none can be in flight here). */
    public static void cancel(Object tag) {
    }

    /** Cancels every request (none can be in flight here). */
    public static void cancelAll() {
    }
}
