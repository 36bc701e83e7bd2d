/*
 * Begins a guide for an activity by returning a fresh Builder; nothing appears until show is
 * called.
 */
package com.jallalor.yyhj_lib.guide;

import android.app.Activity;

import com.jallalor.yyhj_lib.guide.core.Builder;

/**
 * Entry of the first-use guides: NewbieGuide.with(activity).setLabel(..).addGuidePage(..).show().
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
