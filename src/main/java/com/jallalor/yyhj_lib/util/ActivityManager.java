/*
 * Tracks activities through lifecycle callbacks. Creation adds an activity to the list and
 * destruction removes it, resume marks the top one, and start and stop adjust a counter that gives
 * the foreground state. init must run before the activities it should see are created. The
 * singleton is built eagerly, and nothing here locks, so the list and the counter rely on the
 * callbacks arriving on one thread.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in creation order (fed by the lifecycle callbacks that init
 * registers) and counts the started ones to tell foreground from background.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    private Activity topActivity;
    private int startedCount;

    public static ActivityManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Unregistering first means a second init call does not register the callbacks twice and
        // double every count.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity last resumed, else the one last created; null before any. */
    public Activity getTopActivity() {
        // A finishing activity is skipped in favour of the newest created one, which may itself be
        // finishing.
        if (topActivity != null && !topActivity.isFinishing()) {
            return topActivity;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isExistActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Compares the exact class, so subclasses do not match; finishing activities are
            // ignored.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, so removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Unlike isExistActivity, this also matches activities that are already finishing.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Closes every activity; callers that must end the process call System.exit after. */
    public void KillApp() {
        finishAllActivities();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops the counter going negative when a stop arrives without a counted
        // start, for example when init ran after an activity had already started.
        if (startedCount > 0) startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing topActivity as well keeps no reference to a destroyed activity.
        activities.remove(activity);
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
