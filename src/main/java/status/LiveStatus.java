package status;

/**
 * One role of the live room (idle, broadcaster, audience). LiveActivity routes every room and
 * stream action through its current status, so switching roles is switching the status.
 */
public interface LiveStatus {

    /** Takes the role: hooks the role's presenter up and joins the room. */
    void attach();

    void config();

    /** Leaves the role: leaves the room and releases the presenter. */
    void detach();

    /** Shows the controls of the role. */
    void changeUi();

    void joinRoom(String liveId);

    void leaveRoom();

    void publishDefaultAVStream();

    void subscribeAVStream();

    void requestSpeak();

    void downSpeak();

    void publishCustomStream(String path);

    void unpublishCustomStream();

    void publishUsbCameraStream();

    void unpublishUsbCameraStream();

    void mixLayout(String layout);
}
