package startup;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleInitializer;

/**
 * First step of WkApplication.initSdks: runs the androidx.startup initializer that the libraries'
 * InitializationProvider would run from a merged manifest, so the process lifecycle is tracked
 * before the SDKs that follow start.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        androidx.startup.AppInitializer.getInstance(context).initializeComponent(ProcessLifecycleInitializer.class);
    }
}
