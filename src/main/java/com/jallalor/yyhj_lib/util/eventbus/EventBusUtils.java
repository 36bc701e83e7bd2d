/*
 * Static wrappers around the default greenrobot EventBus: they post EventBusEvent objects and
 * guard registration so that repeated or unmatched calls do nothing.
 */
package com.jallalor.yyhj_lib.util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 注册eventbus
     *
     * @param obj
     */
    public static void register(Object obj) {
        // EventBus throws when an already registered subscriber registers again, so this check
        // makes a second call harmless.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    /**
     * 发送eventbus
     *
     * @param messageEvent
     */
    public static void sendEvent(EventBusEvent messageEvent) {
            EventBus.getDefault().post(messageEvent);
    }

    /**
     * 注销eventbus
     *
     * @param obj
     */
    public static void unregister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
