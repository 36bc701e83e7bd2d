// Stand-in for Kwai OpenSDK's KwaiAuthAPI (com.github.kwaisocial:kwai-opensdk-withauth, not served
// here): keeps the application context the SDK is initialised with.
package com.kwai.auth;

import android.content.Context;

public final class KwaiAuthAPI {
    private static Context context;

    private KwaiAuthAPI() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
