package com.jallalor.networklib.bean;

import annotations.Nullable;

import java.util.List;

import node.MultiTypeItem;

/**
 * A leaf item: getChildNode always returns null, and position stays -1 unless a caller sets it.
 */
public class HomeMineCommentRepliedBean extends MultiTypeItem {
    public long add_time;
    public int avatar_frame_id;
    public int bubble_id;
    public int badge_id;
    public String owner_avatar;
    public int id;
    public String owner_name;
    public int owner_id;
    public int owner_sex;
    public String text;
    public int position = -1;
    public int avatar_status;
    @Nullable
    @Override
    public List<MultiTypeItem> getChildNode() {
        return null;
    }
}
