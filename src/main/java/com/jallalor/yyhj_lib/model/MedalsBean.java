/*
 * Holds one medal record with its icon, name, jump value and owner ids, each stored and returned
 * unchanged with no validation.
 */
package com.jallalor.yyhj_lib.model;

public class MedalsBean {
    /**
     * cat_sort and sort are separate ints, and nothing here sorts by either. MedalsListBean also
     * has a cat_sort field, and the two are set independently.
     */
    private int cat_sort;
    /**
     * blogger_id and user_id are separate fields, both 0 until set.
     */
    private int blogger_id;
    private String icon;
    /**
     * Kept as an unparsed String; interpreting it is left to callers.
     */
    private String jump;
    private String name;
    private String nick_name;
    private int notice_id;
    private int sort;
    private int user_id;

    public int getCat_sort() {
        return cat_sort;
    }

    public void setCat_sort(int cat_sort) {
        this.cat_sort = cat_sort;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getJump() {
        return jump;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public int getSort() {
        return sort;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
