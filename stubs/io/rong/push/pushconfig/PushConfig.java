// Stand-in for RongCloud push's PushConfig (io.rong.push.pushconfig): which push channels to use.
package io.rong.push.pushconfig;

/**
 * This stub keeps only a RongCloud-push flag and an FCM flag, and nothing reads either one; the
 * RongCloud class also configures vendor channels such as Huawei and Xiaomi push.
 */
public class PushConfig {
    private final boolean rongPush;
    private final boolean fcm;

    private PushConfig(Builder builder) {
        this.rongPush = builder.rongPush;
        this.fcm = builder.fcm;
    }

    public static class Builder {
        private boolean rongPush = true;
        private boolean fcm;

        public Builder enableRongPush(boolean enable) {
            this.rongPush = enable;
            return this;
        }

        public Builder enableFCM(boolean enable) {
            this.fcm = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
