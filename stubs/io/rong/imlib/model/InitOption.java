// Stand-in for RongCloud IMLib's InitOption (io.rong.imlib.model): the options RongIM.init takes.
package io.rong.imlib.model;

public class InitOption {

    public enum AreaCode {
        BJ, SG
    }

    private final AreaCode areaCode;
    private final boolean enablePush;

    private InitOption(Builder builder) {
        this.areaCode = builder.areaCode;
        this.enablePush = builder.enablePush;
    }

    public static class Builder {
        private AreaCode areaCode = AreaCode.BJ;
        private boolean enablePush = true;

        public Builder setAreaCode(AreaCode areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public Builder enablePush(boolean enablePush) {
            this.enablePush = enablePush;
            return this;
        }

        public InitOption build() {
            return new InitOption(this);
        }
    }
}
