/*
 * Plain data holder for one contest: an id, a joined flag, a last_id, a list of blogger ids, and
 * lists of GoddessContestWinnersBean and GoddessContestAwardsBean records. GlobalCmdBean reaches
 * it through its goddess_contest field.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class GoddessContestBean {

    private int id;
    private boolean joined;
    private int last_id;
    /**
     * Elements are boxed Integers, so a null element throws NullPointerException when it is
     * unboxed into an int.
     */
    private List<Integer> blogger_ids;
    private List<GoddessContestWinnersBean> winners;

    /**
     * All three lists are stored and returned by reference without copying, and they stay null
     * until set.
     */
    private List<GoddessContestAwardsBean> awards;

    public List<GoddessContestAwardsBean> getAwards() {
        return awards;
    }

    public List<Integer> getBlogger_ids() {
        return blogger_ids;
    }

    public int getId() {
        return id;
    }

    public int getLast_id() {
        return last_id;
    }

    public List<GoddessContestWinnersBean> getWinners() {
        return winners;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setAwards(List<GoddessContestAwardsBean> awards) {
        this.awards = awards;
    }

    public void setBlogger_ids(List<Integer> blogger_ids) {
        this.blogger_ids = blogger_ids;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setLast_id(int last_id) {
        this.last_id = last_id;
    }

    public void setWinners(List<GoddessContestWinnersBean> winners) {
        this.winners = winners;
    }
}
