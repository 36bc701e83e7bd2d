/*
 * Plain data holder for one award record of a contest, linking a contest_id, blogger_id and
 * user_id with the record's odds, amounts, status and type. GoddessContestBean keeps a list of
 * these, and each accessor only reads or overwrites one field.
 */
package com.jallalor.yyhj_lib.model;

public class GoddessContestAwardsBean {
    private int id;
    private int blogger_id;
    private String nick_name;
    private int user_id;
    private int contest_id;
    private String odds;
    /**
     * The vote count and the three income amounts are Strings, unlike the int and double amounts
     * in GlobalCmdBean's RewardListBean. Any sum or comparison needs the caller to parse them and
     * handle null or non-numeric text.
     */
    private String diamond_votes;
    private String score_income;
    private String diamond_income;
    private String hdcoin_income;
    /**
     * status and type are raw ints with no mapping to named states here, and both read 0 when
     * unset.
     */
    private int status;
    private int type;

    public int getBlogger_id() {
        return blogger_id;
    }

    public int getContest_id() {
        return contest_id;
    }

    public String getDiamond_income() {
        return diamond_income;
    }

    public String getDiamond_votes() {
        return diamond_votes;
    }

    public String getHdcoin_income() {
        return hdcoin_income;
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

    public String getScore_income() {
        return score_income;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setContest_id(int contest_id) {
        this.contest_id = contest_id;
    }

    public void setDiamond_income(String diamond_income) {
        this.diamond_income = diamond_income;
    }

    public void setDiamond_votes(String diamond_votes) {
        this.diamond_votes = diamond_votes;
    }

    public void setHdcoin_income(String hdcoin_income) {
        this.hdcoin_income = hdcoin_income;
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

    public void setScore_income(String score_income) {
        this.score_income = score_income;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
