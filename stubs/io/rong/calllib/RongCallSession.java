// Stand-in for RongCloud CallLib's RongCallSession (io.rong.calllib): one 1:1 call, who invited
// whom, its media and its times (start, connected, end).
package io.rong.calllib;

public class RongCallSession {
    private final String callId;
    private final String sessionId;
    private final String inviterUserId;
    private final String selfUserId;
    private final String targetId;
    private final RongCallCommon.CallMediaType mediaType;
    private long activeTime;
    private long endTime;

    RongCallSession(String callId, String inviterUserId, String selfUserId, String targetId, RongCallCommon.CallMediaType mediaType) {
        this.callId = callId;
        this.sessionId = callId;
        this.inviterUserId = inviterUserId;
        this.selfUserId = selfUserId;
        this.targetId = targetId;
        this.mediaType = mediaType;
    }

    public String getCallId() {
        return callId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    /** The other party of the call. */
    public String getTargetId() {
        return targetId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    /** When the call connected, 0 before. */
    public long getActiveTime() {
        return activeTime;
    }

    void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    /** When the call ended, 0 before. */
    public long getEndTime() {
        return endTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
