/*
 * Holds one user's profile record as flat fields with getters and setters, and doubles as a leaf
 * node for BaseRecyclerViewAdapterHelper's node tree by extending BaseExpandNode. Gson fills it;
 * under Gson's default naming each field binds to the key that matches its name exactly, while the
 * nested DefaultCallBean uses @SerializedName to bind the keys "1", "2" and "3". Nearly every
 * accessor is a direct read or write with no validation. getNation is the exception: it copies
 * country into nation when nation is empty and keeps that copy. getChildNode reports no children,
 * so expanding this node adds no rows.
 */
package com.jallalor.yyhj_lib.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class InfoBean extends BaseExpandNode {

    /**
     * Flags such as is_guide, vip, online, sex and is_privacy are plain ints; nothing here limits
     * them to 0 or 1 or gives them a meaning, so each caller decides how a value is read.
     */
    private int is_guide;
    /**
     * Null when the payload has no default_call key; getDefault_call hands back this reference as
     * is, and any of its three entries can be null too.
     */
    private DefaultCallBean default_call;
    private int id;
    private String code;
    /**
     * Scores and coin amounts mix types: vipscore, bloggerscore, bloggerminscore and hdcoin are
     * float, waitwcoin is double and diamond is long, and no conversion between them happens in
     * this class.
     */
    private float vipscore;
    private int vip;
    private int audio_switch;
    private String rongyunid;
    private int video_switch;
    private String country;
    private String unionname;
    private String fackbooktoken;
    private String fackbookuserid;
    private String avatar;
    private double waitwcoin;
    private String nickname;
    /**
     * create_time, leave_time, offline_time and birthday are stored as raw strings; nothing here
     * parses them or checks their format.
     */
    private String create_time;
    private String nation;
    private int blogger_identity;
    private String birthday;
    private float bloggerscore;
    /**
     * chat_score is kept as text, unlike the float scores around it, so any arithmetic needs a
     * parse by the caller, and that parse fails on null or empty.
     */
    private String chat_score;
    private float bloggerminscore;
    private int certified;
    private int online;
    private long diamond;
    private String chat_lang;
    private String leave_time;
    private int sex;
    private int is_privacy;
    private String note_name;
    private int isblogger;
    private float hdcoin;
    private int bubble_id;
    private int ismatch;
    private String city;
    private int free_chat_num;
    private String offline_time;
    private int black_type;
    private int pid;
    private int newbie_type;
    private int identity;
    private int issleep;
    private String extend_code;
    private int external_pid;
    private int avatar_frame_id;
    private int avatar_status;
    private int call_status;
    /**
     * badge_ids and badge_id are separate fields; setting one never updates the other.
     */
    private String badge_ids;
    private int badge_id;
    private PropIdPinsBean pins;


    public int getAudio_switch() {
        return audio_switch;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public String getBadge_ids() {
        return badge_ids;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlack_type() {
        return black_type;
    }

    public int getBlogger_identity() {
        return blogger_identity;
    }

    public float getBloggerminscore() {
        return bloggerminscore;
    }

    public float getBloggerscore() {
        return bloggerscore;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public int getCall_status() {
        return call_status;
    }

    public int getCertified() {
        return certified;
    }

    public String getChat_lang() {
        return chat_lang;
    }

    public String getChat_score() {
        return chat_score;
    }

    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        return Collections.emptyList();
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCreate_time() {
        return create_time;
    }

    public DefaultCallBean getDefault_call() {
        return default_call;
    }

    public long getDiamond() {
        return diamond;
    }

    public String getExtend_code() {
        return extend_code;
    }

    public int getExternal_pid() {
        return external_pid;
    }

    public String getFackbooktoken() {
        return fackbooktoken;
    }

    public String getFackbookuserid() {
        return fackbookuserid;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public float getHdcoin() {
        return hdcoin;
    }

    public int getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    public int getIs_guide() {
        return is_guide;
    }

    public int getIs_privacy() {
        return is_privacy;
    }

    public int getIsblogger() {
        return isblogger;
    }

    public int getIsmatch() {
        return ismatch;
    }

    public int getIssleep() {
        return issleep;
    }

    public String getLeave_time() {
        return leave_time;
    }

    /**
     * Has a side effect: when nation is null or "", it stores country into nation before
     * returning. Example: nation "" and country "A" gives "A" and leaves nation as "A"; a later
     * setCountry("B") still yields "A", because nation is no longer empty. If country is also null
     * or empty, that value is what comes back.
     */
    public String getNation() {
        // Falls back to the country when no nation is set
        if (TextUtils.isEmpty(nation)) {
            nation = country;
        }
        return nation;
    }

    public int getNewbie_type() {
        return newbie_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote_name() {
        return note_name;
    }

    public String getOffline_time() {
        return offline_time;
    }

    public int getOnline() {
        return online;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Returns the PropIdPinsBean held by reference, or null if none was set.
     */
    public PropIdPinsBean getPins() {
        return pins;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionname() {
        return unionname;
    }

    public int getVideo_switch() {
        return video_switch;
    }

    public int getVip() {
        return vip;
    }

    public float getVipscore() {
        return vipscore;
    }

    public double getWaitwcoin() {
        return waitwcoin;
    }

    public void setAudio_switch(int audio_switch) {
        this.audio_switch = audio_switch;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public void setBadge_ids(String badge_ids) {
        this.badge_ids = badge_ids;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlack_type(int black_type) {
        this.black_type = black_type;
    }

    public void setBlogger_identity(int blogger_identity) {
        this.blogger_identity = blogger_identity;
    }

    public void setBloggerminscore(float bloggerminscore) {
        this.bloggerminscore = bloggerminscore;
    }

    public void setBloggerscore(float bloggerscore) {
        this.bloggerscore = bloggerscore;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setChat_lang(String chat_lang) {
        this.chat_lang = chat_lang;
    }

    public void setChat_score(String chat_score) {
        this.chat_score = chat_score;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Changing country does not refresh a nation already filled in by getNation; call
     * setNation(null) as well to let the fallback run again.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Stores the caller's DefaultCallBean reference without copying it, so later edits to that
     * object show through getDefault_call.
     */
    public void setDefault_call(DefaultCallBean default_call) {
        this.default_call = default_call;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public void setExtend_code(String extend_code) {
        this.extend_code = extend_code;
    }

    public void setExternal_pid(int external_pid) {
        this.external_pid = external_pid;
    }

    public void setFackbooktoken(String fackbooktoken) {
        this.fackbooktoken = fackbooktoken;
    }

    public void setFackbookuserid(String fackbookuserid) {
        this.fackbookuserid = fackbookuserid;
    }

    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public void setHdcoin(float hdcoin) {
        this.hdcoin = hdcoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public void setIs_privacy(int is_privacy) {
        this.is_privacy = is_privacy;
    }

    public void setIsblogger(int isblogger) {
        this.isblogger = isblogger;
    }

    public void setIsmatch(int ismatch) {
        this.ismatch = ismatch;
    }

    public void setIssleep(int issleep) {
        this.issleep = issleep;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    /**
     * Passing null or "" re-arms the fallback in getNation, which then copies the current country
     * on its next call.
     */
    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNewbie_type(int newbie_type) {
        this.newbie_type = newbie_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPins(PropIdPinsBean pins) {
        this.pins = pins;
    }

    public void setRongyunid(String rongyunid) {
        this.rongyunid = rongyunid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUnionname(String unionname) {
        this.unionname = unionname;
    }

    public void setVideo_switch(int video_switch) {
        this.video_switch = video_switch;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipscore(float vipscore) {
        this.vipscore = vipscore;
    }

    public void setWaitwcoin(double waitwcoin) {
        this.waitwcoin = waitwcoin;
    }

    /**
     * Groups three default-call entries read from one object whose keys are the strings "1", "2"
     * and "3"; Gson skips any other key there, and a missing key leaves its field null.
     */
    public static class DefaultCallBean {

        /**
         * Key "1" binds here; the Java field name plays no part in matching, so renaming the field
         * keeps parsing intact, while changing the annotation changes which key feeds it.
         */
        @SerializedName("1")
        private DefaultCallInfoBean voiceDefaultCall;
        @SerializedName("2")
        private DefaultCallInfoBean textDefaultCall;
        @SerializedName("3")
        private DefaultCallInfoBean imageDefaultCall;

        public DefaultCallInfoBean getImageDefaultCall() {
            return imageDefaultCall;
        }

        public DefaultCallInfoBean getTextDefaultCall() {
            return textDefaultCall;
        }

        public DefaultCallInfoBean getVoiceDefaultCall() {
            return voiceDefaultCall;
        }

        public void setImageDefaultCall(DefaultCallInfoBean imageDefaultCall) {
            this.imageDefaultCall = imageDefaultCall;
        }

        public void setTextDefaultCall(DefaultCallInfoBean textDefaultCall) {
            this.textDefaultCall = textDefaultCall;
        }

        public void setVoiceDefaultCall(DefaultCallInfoBean voiceDefaultCall) {
            this.voiceDefaultCall = voiceDefaultCall;
        }
    }

    /**
     * One default-call entry: content text, an int duration and an int type, stored without
     * checks; no unit or code set for duration and type is defined here.
     */
    public static class DefaultCallInfoBean {

        private String content;
        private int duration;
        private int type;

        public String getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
