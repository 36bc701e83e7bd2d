/*
 * Represents one comment as an expandable tree node. Besides the author's display data, it builds
 * at most one child node from the reply text. getChildNode builds the child list lazily on its
 * first call and keeps it in the public childNode field. That child's avatar and name come from
 * the logged-in user's stored profile, not from this comment. The remaining members are plain
 * accessors.
 */
package com.jallalor.networklib.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class HomeMineCommentBean extends BaseExpandNode {

    private String comment;
    private String create_time;
    private int id;
    private String impression;
    private String reply;
    private int score;
    private int user_id;
    private String name;
    private String avatar;
    private int avatar_frame_id;
	private int bubble_id;
    private int badge_id;
    private int vip;
    /**
     * isblogger is a String, not a boolean, so callers must compare its text.
     */
    private String isblogger;
    /**
     * vipscore and bloggerscore are floats, while vip and score are ints; each pair is stored
     * separately.
     */
    private float vipscore;
    private float bloggerscore;
    private String personality;
    private int avatar_status;
    private String certified;
    private String badge_ids;
    /**
     * created_at is a long, while create_time is a String. Both are set independently and are
     * never reconciled.
     */
    private long created_at;
    /**
     * Public cache for getChildNode. Setting it to null forces a rebuild on the next call.
     * Assigning a list directly bypasses the reply check entirely.
     */
    public List<BaseNode> childNode;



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

    public float getBloggerscore() {
        return bloggerscore;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public String getCertified() {
        return certified;
    }
	@Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Because the list is cached, calling setReply after the first call does not change the
        // children. With reply "" the first call returns an empty list; after setReply("thanks"),
        // the list stays empty.
        if (childNode == null) {
            childNode = new ArrayList<>();
            // TextUtils.isEmpty is true for both null and "". A comment with no reply therefore
            // gets an empty, non-null list, and so has no child to expand.
            if (!TextUtils.isEmpty(reply)) {
                HomeMineCommentRepliedBean bean = new HomeMineCommentRepliedBean();
                // Sets position to 2 for this reply child; the class itself defaults position to
                // -1.
                bean.position = 2;
                // Avatar and nickname are read from SharedManager using the application context at
                // build time. They reflect the current user's stored profile and stay frozen in
                // the cached child.
                bean.owner_avatar = SharedManager.getInstance(BaseApplication.getContext()).getUser_Icon();
                bean.owner_name = SharedManager.getInstance(BaseApplication.getContext()).getUserNickName();
                bean.text = reply;
                childNode.add(bean);
            }
        }
        return childNode;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getImpression() {
        return impression;
    }

    public String getIsblogger() {
        return isblogger;
    }

    public String getName() {
        return name;
    }

    public String getPersonality() {
        return personality;
    }

    public String getReply() {
        return reply;
    }

    public int getScore() {
        return score;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getVip() {
        return vip;
    }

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

    public void setBadge_ids(String badge_ids) {
        this.badge_ids = badge_ids;
    }

    public void setBloggerscore(float bloggerscore) {
        this.bloggerscore = bloggerscore;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public void setIsblogger(String isblogger) {
        this.isblogger = isblogger;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipscore(float vipscore) {
        this.vipscore = vipscore;
    }
}
