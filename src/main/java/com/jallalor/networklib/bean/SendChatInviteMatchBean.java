/*
 * Holds an invite record with a user id, ry_id, invite id, type and send time, built through one
 * of two constructors.
 */
package com.jallalor.networklib.bean;

public class SendChatInviteMatchBean {

    private String user_id;
    private String ry_id;
    private int invite_id;
    private String type;
    private long send_time;

    /**
     * Short form: only ry_id and invite_id are set, which leaves user_id and type null and
     * send_time at 0 until setters are called.
     */
    public SendChatInviteMatchBean(String ry_id, int invite_id) {
        this.ry_id = ry_id;
        this.invite_id = invite_id;
    }

    /**
     * Full form sets every field; user_id and type are strings here, unlike the int invite_id.
     */
    public SendChatInviteMatchBean(String user_id, String ry_id, int invite_id, String type, long send_time) {
        this.user_id = user_id;
        this.ry_id = ry_id;
        this.invite_id = invite_id;
        this.type = type;
        this.send_time = send_time;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public String getRy_id() {
        return ry_id;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    public void setRy_id(String ry_id) {
        this.ry_id = ry_id;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
