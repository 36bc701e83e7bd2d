// Stand-in for RongCloud CallLib's RongCallCommon (io.rong.calllib): call media types, why a call
// ended, and call errors.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallDisconnectedReason {
        /** this side cancelled before the other side answered */
        CANCEL,
        /** this side rejected an incoming call */
        REJECT,
        /** this side hung up a connected call */
        HANGUP,
        /** this side did not answer an incoming call in time */
        NO_RESPONSE,
        SERVICE_NOT_OPENED,
        OTHER_DEVICE_HAD_ACCEPTED,
        KICKED_BY_SERVER,
        REMOTE_REJECT,
        REMOTE_HANGUP,
        REMOTE_BUSY_LINE,
        REMOTE_NO_RESPONSE,
        REMOTE_ENGINE_UNSUPPORTED
    }

    public enum CallErrorCode {
        ENGINE_ERROR, NETWORK_ERROR
    }
}
