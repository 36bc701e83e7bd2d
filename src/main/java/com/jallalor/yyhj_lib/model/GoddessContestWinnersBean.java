/*
 * Plain data holder for one winner entry of a contest, kept in GoddessContestBean's winners list.
 * It pairs contest and blogger ids with a display name, an avatar and result values, and each
 * accessor only reads or writes one field.
 */
package com.jallalor.yyhj_lib.model;

public class GoddessContestWinnersBean {
    private int id;
    private int contest_id;
    private String nick_name;
    private String avatar;
    /**
     * The three totals, win and odds are all Strings, so sorting winners by total_votes compares
     * text unless the caller parses the values first. As strings, "9" sorts after "10".
     */
    private String total_hots;
    private String total_likes;
    private String total_votes;
    private String win;
    private String odds;
    /**
     * Besides id and contest_id, blogger_id is the only int here, and like them it reads 0 when
     * unset.
     */
    private int blogger_id;

    public String getAvatar() {
        return avatar;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public int getContest_id() {
        return contest_id;
    }

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOdds() {
        return odds;
    }

    public String getTotal_hots() {
        return total_hots;
    }

    public String getTotal_likes() {
        return total_likes;
    }

    public String getTotal_votes() {
        return total_votes;
    }

    public String getWin() {
        return win;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setContest_id(int contest_id) {
        this.contest_id = contest_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setTotal_hots(String total_hots) {
        this.total_hots = total_hots;
    }

    public void setTotal_likes(String total_likes) {
        this.total_likes = total_likes;
    }

    public void setTotal_votes(String total_votes) {
        this.total_votes = total_votes;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
