// Stand-in for RongCloud IMLib's IRongCoreEnum (io.rong.imlib): error codes and media types.
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        RC_CHATROOM_NOT_EXIST(23410), PARAMETER_ERROR(33003);

        public final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }
    }

    enum MediaType {
        AUDIO, VIDEO
    }
}
