/*
 * Holds one record combining type and act_type ints, content text, profile fields (userid, name,
 * sex, avatar, city, birthday, online and display ids), gift fields and a map of LangBean entries
 * keyed by String. Every field is private and reached through one getter and one setter that only
 * read or assign it. Two accessor pairs, getLinkId/setLinkId and getActType/setActType, use
 * camel-case names that differ from their snake_case fields, so code matching accessors to fields
 * by name must allow for that.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class NotificationBean {

    /**
     * type is a plain int, as is act_type; nothing in the class maps their values to meanings, so
     * any interpretation lives in callers.
     */
    private int type;
    private String content;
    private long createtime;
    private int act_type;
    private int userid;
    /**
     * Held as a String, as in MineAttentBean, while MineFensBean uses an int.
     */
    private String sex;
    private String name;
    private int id;
    private String avatar;
    private String city;
    private int link_id;
    private int reported_uid;

    /**
     * gift_end_time is a long, while gift_get_id and gift_get_num are ints; all three read 0 until
     * set.
     */
    private long gift_end_time;
    private int gift_get_id;
    private int gift_get_num;

    private String certified;
    private int avatar_frame_id;
    private int bubble_id;
    private int notice_id;
    /**
     * The getter hands back the stored Map itself and the setter keeps the passed reference, so
     * changes made through either reference show up in this bean; the field is null until
     * setLang_list runs.
     */
    private Map<String, InboxPopupContentBean.LangBean> lang_list;

    public int getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    /**
     * Declared after its accessors, which Java allows; it reads 0 until setBadge_id is called.
     */
    private int badge_id;

    private String online;
    private String birthday;
    private int avatar_status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, InboxPopupContentBean.LangBean> getLang_list() {
        return lang_list;
    }

    public void setLang_list(Map<String, InboxPopupContentBean.LangBean> lang_list) {
        this.lang_list = lang_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    /**
     * Because of the getLinkId name, JavaBeans-style introspection reports this property as linkId
     * rather than link_id.
     */
    public int getLinkId() {
        return link_id;
    }

    public void setLinkId(int link_id) {
        this.link_id = link_id;
    }

    public int getReported_uid() {
        return reported_uid;
    }

    public void setReported_uid(int reported_uid) {
        this.reported_uid = reported_uid;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getGift_end_time() {
        return gift_end_time;
    }

    public void setGift_end_time(long gift_end_time) {
        this.gift_end_time = gift_end_time;
    }

    public int getGift_get_id() {
        return gift_get_id;
    }

    public void setGift_get_id(int gift_get_id) {
        this.gift_get_id = gift_get_id;
    }

    public int getGift_get_num() {
        return gift_get_num;
    }

    public void setGift_get_num(int gift_get_num) {
        this.gift_get_num = gift_get_num;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    /**
     * As with getLinkId, the property seen through these accessors is actType, while the field is
     * act_type.
     */
    public int getActType() {
        return act_type;
    }

    public void setActType(int act_type) {
        this.act_type = act_type;
    }
}
