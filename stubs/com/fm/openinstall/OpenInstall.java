// Stand-in for the OpenInstall SDK (com.fm.openinstall, not served here). The attribution service
// that matches an install or a wake-up link to its channel can't be reached here: installs get no
// channel and no bound data; a wake-up is answered only for an intent that carries a link, also
// with none.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {
    private static Context context;

    private OpenInstall() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData("", ""));
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        adapter.onWakeUp(new AppData("", ""));
        return true;
    }

    public static void reportRegister() {
        // the service a registration is reported to can't be reached here
    }
}
