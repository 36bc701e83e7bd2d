/*
 * Models one entry of the square feed that a multi-type list adapter shows as a post, a banner or
 * a row of recommended bloggers, chosen by itemType against the three constants. Most members are
 * plain getter/setter pairs over private fields. A handful of getters reshape values on read: the
 * text variants return "" instead of null, text_lang falls back to "zh", nation falls back to
 * country, game_config turns the literal "null" or "NULL" into "", and gifts is kept as a JSON
 * string and parsed into a list on each call. The nested GameData, GiftData and GiftsUserBean hold
 * the attached game, gift and per-user gift records.
 */
package com.jallalor.networklib.bean;

import android.text.TextUtils;

import com.jallalor.yyhj_lib.util.GsonUtils;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements Serializable, so every non-transient field type must be serializable too, which is
 * why the nested classes implement it. Any non-serializable object stored in a field such as
 * bloggerList or comment_list makes Java serialization throw NotSerializableException at run time.
 */
public class SquareDynamicBean implements MultiItemEntity, Serializable {
    /**
     * These are the item types returned by getItemType. Because itemType is an int field it starts
     * at 0, so an entry whose type is never set counts as NORMAL.
     */
    public static final int NORMAL = 0;//广场界面动态
    public static final int BANNER = 1;//广场界面轮播图
    public static final int RECOMMEND = 2;//广场界面行业达人
    /**
     * Required by MultiItemEntity; the multi-item adapter uses this value to pick the layout for
     * the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String note_name;

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    private String   country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    // 达人信息
    private List<BloggerFlowBean> bloggerList;
    /**
     * Returns the stored list reference as set, with no copy, and null until setBloggerList is
     * called.
     */
    public List<BloggerFlowBean> getBloggerList() {
        return bloggerList;
    }
    public void setBloggerList(List<BloggerFlowBean> bloggerList) {
        this.bloggerList = bloggerList;
    }

    /**
     * add_time is a long while create_time is a String; both are stored unchanged.
     */
    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    private long add_time;
    /**
     * comment_list is returned and replaced by reference through its getter and setter. Its count
     * is held separately in comment_cnt, and nothing here keeps the two in step.
     */
    private List<SquareDynamicCommentBean> comment_list;
    private String owner_name;
    private String create_time;
    private String text_lang;
    private String certified;
    /**
     * Held as a raw JSON string: getGifts parses it and setGifts stores it unchanged, so the
     * getter and setter have different types.
     */
    private String gifts;
    private int gift_cnt;

    public String getOwner_badge_ids() {
        return owner_badge_ids;
    }

    public void setOwner_badge_ids(String owner_badge_ids) {
        this.owner_badge_ids = owner_badge_ids;
    }

    private String owner_badge_ids;

    public int getOwner_badge_id() {
        return owner_badge_id;
    }

    public void setOwner_badge_id(int owner_badge_id) {
        this.owner_badge_id = owner_badge_id;
    }

    private int owner_badge_id;
    public int getOwner_bubble_id() {
        return owner_bubble_id;
    }

    public void setOwner_bubble_id(int owner_bubble_id) {
        this.owner_bubble_id = owner_bubble_id;
    }

    private int owner_bubble_id;
    private int owner_avatar_frame_id;

    public int getOwner_avatar_frame_id() {
        return owner_avatar_frame_id;
    }

    public void setOwner_avatar_frame_id(int owner_avatar_frame_id) {
        this.owner_avatar_frame_id = owner_avatar_frame_id;
    }

    public int getOwner_avatar_status() {
        return owner_avatar_status;
    }

    public void setOwner_avatar_status(int owner_avatar_status) {
        this.owner_avatar_status = owner_avatar_status;
    }

    private int owner_avatar_status;
    /**
     * Parses gifts into GiftsUserBean objects with GsonUtils on every call, so repeated calls
     * repeat the parse. It returns null, not an empty list, in two cases: the string is null or
     * empty, or parsing throws, in which case the stack trace is printed and the exception is
     * caught here. Example: gifts of "" gives null without any parse.
     */
    public List<GiftsUserBean> getGifts() {
        try {
            if (!TextUtils.isEmpty(gifts)) {
                return GsonUtils.getListFromGson(gifts, GiftsUserBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    /**
     * bloggerscore and vipscore are floats stored with no range checks; the replied-comment bean
     * keeps fields of the same names.
     */
    private float bloggerscore;

    public float getVipscore() {
        return vipscore;
    }

    public void setVipscore(float vipscore) {
        this.vipscore = vipscore;
    }

    private float vipscore;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    private String vipLevel;

    public float getBloggerscore() {
        return bloggerscore;
    }

    public void setBloggerscore(float bloggerscore) {
        this.bloggerscore = bloggerscore;
    }

    /**
     * Returns "zh" when text_lang is null or empty, so callers always get a non-empty value; ""
     * and null both map to "zh".
     */
    public String getText_lang() {
        return !TextUtils.isEmpty(text_lang)?text_lang:"zh";
    }



    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }




    private String giftName;

    public String getGameGiftName() {
        return gameGiftName;
    }

    public void setGameGiftName(String gameGiftName) {
        this.gameGiftName = gameGiftName;
    }

    private String gameGiftName;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * Stores the value as given, empty included; the "zh" fallback is applied only when reading.
     */
    public void setText_lang(String text_lang) {
        this.text_lang = text_lang;
    }

    private String text_en;



    private boolean is_comment;

    public String getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    private String offline_time;

    public int getGift_cnt() {
        return gift_cnt;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public void setGift_cnt(int gift_cnt) {
        this.gift_cnt = gift_cnt;
    }

    private String leave_time;
    public int getGame_play_cnt() {
        return game_play_cnt;
    }

    public void setGame_play_cnt(int game_play_cnt) {
        this.game_play_cnt = game_play_cnt;
    }

    private int game_play_cnt;

    private boolean is_pick;

    public String getLiveIcon() {
        return liveIcon;
    }

    public void setLiveIcon(String liveIcon) {
        this.liveIcon = liveIcon;
    }

    private String  liveIcon;
    public boolean isIs_pick() {
        return is_pick;
    }

    public void setIs_pick(boolean is_pick) {
        this.is_pick = is_pick;
    }

    /**
     * bInitSvga, bShowComment, bExpand, bPlayVoice and play_state are plain booleans that start
     * false; only their own setters change them in this class.
     */
    public boolean isbInitSvga() {
        return bInitSvga;
    }

    public void setbInitSvga(boolean bInitSvga) {
        this.bInitSvga = bInitSvga;
    }

    private boolean bInitSvga;

    public boolean isIs_comment() {
        return is_comment;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public double getPin() {
        return pin;
    }

    public void setPin(double pin) {
        this.pin = pin;
    }

    private double pin;

    /**
     * Falls back to country when nation is null or empty, and writes that value into nation, so
     * this getter has a side effect. After the first such call, a later setCountry no longer
     * changes what getNation returns. If country is also empty, nation takes that empty value and
     * the fallback runs again on the next call.
     */
    public String getNation() {
        if (TextUtils.isEmpty(nation)){
            nation = country;
        }
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }


    private String nation;

    public int getIssleep() {
        return issleep;
    }

    public void setIssleep(int issleep) {
        this.issleep = issleep;
    }

    private int issleep;

    public String getIsblogger() {
        return isblogger;
    }

    public void setIsblogger(String isblogger) {
        this.isblogger = isblogger;
    }

    private String isblogger;

    private int id;
    private int type;
    private int owner_id;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }

    private boolean play_state;

    public boolean isIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }

    private boolean is_focus;
    private int status;
    private int comment_cnt;
    private int pick_cnt;
    private int is_privacy;
    private String address;
    private String text;
    /**
     * distance and pin are doubles stored as given; no unit is fixed here.
     */
    private double distance;
    private String pics;
    private String video;
    private String voice;
    private String owner_avatar;
    /**
     * Kept as a String here, while the replied-comment bean stores owner_sex as an int.
     */
    private String owner_sex;

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    private boolean is_collect;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    private int call_status;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String birthday;
    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public void setOwner_avatar(String owner_avatar) {
        this.owner_avatar = owner_avatar;
    }

    public String getOwner_online() {
        return owner_online;
    }

    public void setOwner_online(String owner_online) {
        this.owner_online = owner_online;
    }

    private String owner_online;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;
    public int getCall_status() {
        return call_status;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    private GiftData gift_data;

    /**
     * Returns "" only when game_config is exactly "null" or "NULL". Any other value, including
     * null itself, an empty string or "Null", is returned unchanged. Example: "NULL" gives "",
     * null gives null.
     */
    public String getGame_config() {
        if (!TextUtils.isEmpty(game_config) && ("null".equals(game_config)||"NULL".equals(game_config))){
            return "";
        }
        return game_config;
    }

    public void setGame_config(String game_config) {
        this.game_config = game_config;
    }

    private String game_config;

    public GameData getGame_data() {
        return game_data;
    }

    public void setGame_data(GameData game_data) {
        this.game_data = game_data;
    }

    private GameData game_data;

    /**
     * Sums comment_cnt, gift_cnt and game_play_cnt through their getters; for example 5 comments,
     * 2 gifts and 1 game play give 8. pick_cnt is not included.
     */
    public int getCommenttotalCnt() {
        return getComment_cnt() + getGift_cnt() + getGame_play_cnt();
    }

    public int getIs_privacy() {
        return is_privacy;
    }

    public void setIs_privacy(int is_privacy) {
        this.is_privacy = is_privacy;
    }

    public List<SquareDynamicCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<SquareDynamicCommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public GiftData getGift_data() {
        return gift_data;
    }

    public void setGift_data(GiftData gift_data) {
        this.gift_data = gift_data;
    }
    private boolean bShowComment;


    public boolean isbShowComment() {
        return bShowComment;
    }

    public void setbShowComment(boolean bShowComment) {
        this.bShowComment = bShowComment;
    }

    private boolean bExpand;
    public boolean isbExpand() {
        return bExpand;
    }

    public void setbExpand(boolean bExpand) {
        this.bExpand = bExpand;
    }

    public boolean isbPlayVoice() {
        return bPlayVoice;
    }

    public void setbPlayVoice(boolean bPlayVoice) {
        this.bPlayVoice = bPlayVoice;
    }

    private boolean bPlayVoice;


    public int  getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPick_cnt() {
        return pick_cnt;
    }

    public void setPick_cnt(int pick_cnt) {
        this.pick_cnt = pick_cnt;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(int comment_cnt) {
        this.comment_cnt = comment_cnt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns "" for a null or empty text, so callers can use the result without a null check;
     * text_tw and text_en follow the same rule below.
     */
    public String getText() {
        return !TextUtils.isEmpty(text)?text:"";
    }


    public String getOwner_sex() {
        return owner_sex;
    }

    public void setOwner_sex(String owner_sex) {
        this.owner_sex = owner_sex;
    }






    /**
     * Stores null as is; the empty-string fallback happens only in getText.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText_tw() {
        return !TextUtils.isEmpty(text_tw)?text_tw:"";
    }

    public void setText_tw(String text_tw) {
        this.text_tw = text_tw;
    }

    public String getText_en() {
        return !TextUtils.isEmpty(text_en)?text_en:"";
    }

    public void setText_en(String text_en) {
        this.text_en = text_en;
    }

    private String text_tw;

    /**
     * Game record attached to an entry. It holds the same gift_id, userid and name as GiftData
     * plus game_id, and is Serializable so the outer bean can be serialized with it.
     */
    public static class GameData implements Serializable {

        private String name;
        private int game_id;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        private int gift_id;
        private int userid;



        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Gift record for gift_data; it is Serializable for the same reason as GameData.
     */
    public static class GiftData implements Serializable {

        private int gift_id;
        private int userid;
        private String name;

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of the list parsed from the gifts string by getGifts. No field of the outer bean
     * holds these objects; only the raw string is kept.
     */
    public static class GiftsUserBean implements Serializable {

        private int id;
        private int userid;
        private int giftid;
        private String name;
        private String avatar;
        private int vip;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getGiftid() {
            return giftid;
        }

        public void setGiftid(int giftid) {
            this.giftid = giftid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }



        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}
