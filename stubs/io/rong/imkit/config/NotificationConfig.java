// Stand-in for RongCloud IMKit's NotificationConfig (io.rong.imkit.config): the interceptor that
// decides about the kit's message notifications.
package io.rong.imkit.config;

import io.rong.imkit.notification.DefaultInterceptor;

public class NotificationConfig {
    private DefaultInterceptor interceptor = new DefaultInterceptor();

    public void setInterceptor(DefaultInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public DefaultInterceptor getInterceptor() {
        return interceptor;
    }
}
