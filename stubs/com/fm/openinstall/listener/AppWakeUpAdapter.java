// Stand-in for OpenInstall's AppWakeUpAdapter (not served here): receives the wake-up parameters.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
