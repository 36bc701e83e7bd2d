/*
 * Holds one user's profile and account data: identifiers, contact details, status flags stored as
 * ints, balances in long, double and float fields, cosmetic ids and a messaging token. Members are
 * plain assignments and reads with no validation, so a missing value reads as null, 0 or 0.0
 * depending on its type. The getter and setter names for create_time and token differ from the
 * field names.
 */
package com.jallalor.yyhj_lib.model;

/**
 * 用户信息
 */
public class UserInfoBean {
    //用户ID
    private int id;

    /**
     * 用户隐私 0-》非隐私主播； 1-》隐私主播;
     */
    private int is_privacy;

    /**
     * 是否有磨皮数据编号
     */
    private int issleep;
    /**
     * appstore certified 是否认证
     */
    private int certified;
    //昵称
    private String nickname;
    //扩展代码（邀请留存）
    private String extend_code;
    //性别
    private int sex;
    //邀请码
    private String code;
    //手机
    private String phone;
    //邮箱
    private String email;
    //身份(0普通用户 1延期用户)
    private int identity;
    //邀请次数
    private int invitation;
    //账号状态，1正常 0禁用
    private int status;
    //状态（1在线 0离线）
    private int online;
    /**
     * 新手任务奖励
     */
    private long score;
    //头像
    private String avatar;

    /**
     * 头像上传审核中：1
     */
    private int avatar_status;
    //appstore create_time 创建时间
    private String create_time;
    //注册IP地址
    private String regip;
    //登录的系统
    private String os;
    //上次登录IP
    private String lastip;
    //上次登录距现在时间
    private String last_time;
    //上次通信时间
    private long last_activetime;
    //是否当前主播
    private int isblogger;
    //生日
    private String birthday;
    //账户钻石
    private long diamond;
    //账户金币
    private double hdcoin;
    //国家编码
    private String country;
    //国际码
    private int pid;
    //appstore external_pid
    private int external_pid;
    //是否实名
    private int isrecord;
    //备注
    private String more;
    //新人：1
    private int isrecommend;
    //余额
    private float vipscore;
    //主播总积分
    private float bloggerscore;
    //主播余额
    private float bloggerminscore;
    //归属城市
    private String city;

    /**
     * 徽章ID
     */
    private int badge_id;

    /**
     * appstore 头像ID
     */
    private int avatar_frame_id;

    /**
     * 气泡信息ID
     */
    private int bubble_id;

    /**
     * appstore last_oninetime 最后在线时间
     */
    private long last_onlinetime;

    /**
     * Read and written only through getIMToken and setIMToken. The accessor names do not follow
     * the field name, so search for IMToken when tracing how this value is used.
     */
    private String token;
    //融云ID--token
    private String rongyunid;


    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    /**
     * Returns avatar_status as a plain int. The only value described on the field is 1, and any
     * other value passes through unchanged.
     */
    public int getAvatar_status() {
        return avatar_status;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public String getBirthday() {
        return birthday;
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

    public int getCertified() {
        return certified;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Named getCreateTime although the field is create_time; it returns the raw string without any
     * date parsing.
     */
    public String getCreateTime() {
        return create_time;
    }

    /**
     * The diamond balance is a long, so it holds whole counts up to about 9.2e18 and has no
     * fractional part.
     */
    public long getDiamond() {
        return diamond;
    }

    public String getEmail() {
        return email;
    }

    public String getExtend_code() {
        return extend_code;
    }

    public int getExternal_pid() {
        return external_pid;
    }

    /**
     * The coin balance is a double, unlike diamond, so fractional amounts survive; binary rounding
     * still stores values such as 0.1 only approximately.
     */
    public double getHdcoin() {
        return hdcoin;
    }

    public String getIMToken() {
        return token;
    }

    /**
     * The int id defaults to 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Returns the raw int flag. Nothing maps it to a boolean, so values other than 0 and 1 pass
     * through unchanged.
     */
    public int getIs_privacy() {
        return is_privacy;
    }

    public int getIsblogger() {
        return isblogger;
    }

    public int getIssleep() {
        return issleep;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getPid() {
        return pid;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public int getSex() {
        return sex;
    }

    /**
     * A float keeps about seven significant digits, so a balance of 16777217 reads back as
     * 16777216. The same limit applies to the two blogger score fields.
     */
    public float getVipscore() {
        return vipscore;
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

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Writes create_time and pairs with getCreateTime; the string is kept exactly as passed.
     */
    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtend_code(String extend_code) {
        this.extend_code = extend_code;
    }

    public void setExternal_pid(int external_pid) {
        this.external_pid = external_pid;
    }

    /**
     * Accepts any double, including negative values or NaN, because no check is made.
     */
    public void setHdcoin(double hdcoin) {
        this.hdcoin = hdcoin;
    }

    public void setIMToken(String token) {
        this.token = token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setIs_privacy(int is_privacy) {
        this.is_privacy = is_privacy;
    }

    /**
     * isblogger is an int flag like the others, and any value is accepted without a range check.
     */
    public void setIsblogger(int isblogger) {
        this.isblogger = isblogger;
    }

    public void setIssleep(int issleep) {
        this.issleep = issleep;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRongyunid(String rongyunid) {
        this.rongyunid = rongyunid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVipscore(float vipscore) {
        this.vipscore = vipscore;
    }
}
