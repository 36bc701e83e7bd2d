/*
 * Replaces the fragment in a container only while the activity and its fragment manager still
 * exist, and returns silently otherwise.
 */
package com.jallalor.yyhj_lib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions that do nothing, instead of throwing, once the activity is going away.
 */
public class FragmentSafeManager {

    public static void safeReplaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        // After state is saved, commit() throws IllegalStateException, so the replace is committed
        // allowing state loss and may be lost on restore.
        if (fm.isStateSaved()) {
            fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(containerId, fragment).commit();
        }
    }
}
