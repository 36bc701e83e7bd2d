/*
 * Plain data holder for one combined payload: the top-level class gathers lists, flags, ids,
 * timestamps and nested beans, and each nested static class is another plain holder reached
 * through one of its fields. No method computes anything; each getter returns the stored value and
 * each setter overwrites it. Whatever builds the object fills the graph field by field, and
 * readers then pull values back out. Reference fields stay null and primitives stay 0 or false
 * until set, so readers must null-check every nested bean and list before using it.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

/**
 * Fields fall into three kinds: lists of repeated entries, primitive flags, counters and times,
 * and single nested beans. LiveActivityBean, RechargePopupBean and GoddessGamePopInfo are declared
 * inside this class; the other field types come from elsewhere in the package.
 */
public class GlobalCmdBean {
    /**
     * Holds HorseLampBean entries. The setter stores the caller's list reference, so the caller
     * and anyone using the getter share one instance, and a change through either is seen by both.
     */
    private List<HorseLampBean> daily_horse_lamp;
    private List<GamePrizeNoticeBean> game_prize_notice;
    private GiveOutGiftpackBean gift_pop;
    /**
     * A primitive boolean cannot tell "never set" from "set to false", because both read false.
     */
    private boolean isjoin;
    private boolean is_newbie;
    private LiveActivityBean live_activity;
    private LiveActivityLotteryBean live_activity_winner;
    /**
     * The element type is the nested ReservePendingRecordInfoBean of ReservePendingRecordBean, not
     * a type declared in this class.
     */
    private List<ReservePendingRecordBean.ReservePendingRecordInfoBean> pending_list;
    /**
     * An int, not a boolean; nothing in this class gives meaning to particular values, and it
     * reads 0 when unset.
     */
    private int privacy_switch;
    /**
     * prop_refresh_time and zb_prop_refresh_time are separate longs; no code here relates or
     * compares them.
     */
    private long prop_refresh_time;
    /**
     * Stored under the field name hby_id but reached through getHbyId and setHbyId.
     */
    private int hby_id;
    private long zb_prop_refresh_time;
    /**
     * The field name is kept as spelled; its type is the nested SquareEventsResultBean of
     * SquareEventsBean.
     */
    private SquareEventsBean.SquareEventsResultBean rechargeLottly;
    private RechargePopupBean recharge_popup;
    private boolean subscribe_popup;
    /**
     * The two contest fields have different types: goddessContest_pop uses the nested
     * GoddessGamePopInfo below, while goddess_contest uses the separate GoddessContestBean, which
     * carries winners and awards lists.
     */
    private GoddessGamePopInfo goddessContest_pop;
    private int inner_test_task_id;
    private GoddessContestBean goddess_contest;

    public List<HorseLampBean> getDaily_horse_lamp() {
        return daily_horse_lamp;
    }

    public List<GamePrizeNoticeBean> getGame_prize_notice() {
        return game_prize_notice;
    }

    public GiveOutGiftpackBean getGift_pop() {
        return gift_pop;
    }

    public GoddessGamePopInfo getGoddessContest_pop() {
        return goddessContest_pop;
    }

    public GoddessContestBean getGoddess_contest() {
        return goddess_contest;
    }

    /**
     * This is the only accessor pair here whose JavaBeans property name differs from its field.
     * getHbyId gives the property hbyId, while the field is hby_id. A tool that binds by property
     * therefore sees a different name from one that binds by field.
     */
    public int getHbyId() {
        return hby_id;
    }

    public int getInner_test_task_id() {
        return inner_test_task_id;
    }

    public LiveActivityBean getLive_activity() {
        return live_activity;
    }

    public LiveActivityLotteryBean getLive_activity_winner() {
        return live_activity_winner;
    }

    public List<ReservePendingRecordBean.ReservePendingRecordInfoBean> getPending_list() {
        return pending_list;
    }

    public int getPrivacy_switch() {
        return privacy_switch;
    }

    public long getProp_refresh_time() {
        return prop_refresh_time;
    }

    public SquareEventsBean.SquareEventsResultBean getRechargeLottly() {
        return rechargeLottly;
    }

    public RechargePopupBean getRecharge_popup() {
        return recharge_popup;
    }

    public long getZb_prop_refresh_time() {
        return zb_prop_refresh_time;
    }

    /**
     * The boolean getter name is "is" plus the field name. Decapitalising "Is_newbie" under
     * JavaBeans rules yields is_newbie, so the property still matches the field; isIsjoin works
     * the same way and yields isjoin.
     */
    public boolean isIs_newbie() {
        return is_newbie;
    }

    public boolean isIsjoin() {
        return isjoin;
    }

    public boolean isSubscribe_popup() {
        return subscribe_popup;
    }

    /**
     * Every setter accepts null without a check, so a getter can later return null even after a
     * set call.
     */
    public void setDaily_horse_lamp(List<HorseLampBean> daily_horse_lamp) {
        this.daily_horse_lamp = daily_horse_lamp;
    }

    public void setGame_prize_notice(List<GamePrizeNoticeBean> game_prize_notice) {
        this.game_prize_notice = game_prize_notice;
    }

    public void setGift_pop(GiveOutGiftpackBean gift_pop) {
        this.gift_pop = gift_pop;
    }

    public void setGoddessContest_pop(GoddessGamePopInfo goddessContest_pop) {
        this.goddessContest_pop = goddessContest_pop;
    }

    public void setGoddess_contest(GoddessContestBean goddess_contest) {
        this.goddess_contest = goddess_contest;
    }

    public void setHbyId(int hby_id) {
        this.hby_id = hby_id;
    }

    public void setInner_test_task_id(int inner_test_task_id) {
        this.inner_test_task_id = inner_test_task_id;
    }

    public void setIs_newbie(boolean is_newbie) {
        this.is_newbie = is_newbie;
    }

    public void setIsjoin(boolean isjoin) {
        this.isjoin = isjoin;
    }

    public void setLive_activity(LiveActivityBean live_activity) {
        this.live_activity = live_activity;
    }

    public void setLive_activity_winner(LiveActivityLotteryBean live_activity_winner) {
        this.live_activity_winner = live_activity_winner;
    }

    public void setPending_list(List<ReservePendingRecordBean.ReservePendingRecordInfoBean> pending_list) {
        this.pending_list = pending_list;
    }

    public void setPrivacy_switch(int privacy_switch) {
        this.privacy_switch = privacy_switch;
    }

    public void setProp_refresh_time(long prop_refresh_time) {
        this.prop_refresh_time = prop_refresh_time;
    }

    public void setRechargeLottly(SquareEventsBean.SquareEventsResultBean rechargeLottly) {
        this.rechargeLottly = rechargeLottly;
    }

    public void setRecharge_popup(RechargePopupBean recharge_popup) {
        this.recharge_popup = recharge_popup;
    }

    public void setSubscribe_popup(boolean subscribe_popup) {
        this.subscribe_popup = subscribe_popup;
    }

    public void setZb_prop_refresh_time(long zb_prop_refresh_time) {
        this.zb_prop_refresh_time = zb_prop_refresh_time;
    }

    /**
     * Flat holder for one activity's display strings together with int ids and status codes.
     * status, join_status and live_status are plain ints whose values this class never interprets.
     */
    public static class LiveActivityBean {
        private int id;
        private String title;
        private String cover;
        private String content;
        private int blogger_id;
        private int join_status;
        private int status;
        /**
         * winners is a single String rather than a list; any splitting into several names is left
         * to the reader.
         */
        private String winners;
        private String icon;
        private int live_status;
        private int live_user_id;
        /**
         * room_id is a String while the other ids in this class are ints, so it cannot be compared
         * with them numerically without parsing.
         */
        private String room_id;
        private String live_icon;

        public int getBlogger_id() {
            return blogger_id;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getJoin_status() {
            return join_status;
        }

        public String getLive_icon() {
            return live_icon;
        }

        public int getLive_status() {
            return live_status;
        }

        public int getLive_user_id() {
            return live_user_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getWinners() {
            return winners;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJoin_status(int join_status) {
            this.join_status = join_status;
        }

        public void setLive_icon(String live_icon) {
            this.live_icon = live_icon;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public void setLive_user_id(int live_user_id) {
            this.live_user_id = live_user_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWinners(String winners) {
            this.winners = winners;
        }
    }

    /**
     * Holds a pair of long times with no check that start_time is less than or equal to end_time.
     * Both read 0 when unset, so an unset popup looks like a window that starts and ends at 0.
     */
    public static class RechargePopupBean {
        private long start_time;
        private long end_time;

        public long getEnd_time() {
            return end_time;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }
    }



    /**
     * Groups three parts: activity timing, the champion entries and a reward list. Here the
     * accessors come before the field declarations, which has no effect on behaviour in Java.
     */
    public static class GoddessGamePopInfo {
        public ActiveInfoBean getActiveInfo() {
            return activeInfo;
        }

        public ChampionInfosBean getChampionInfos() {
            return championInfos;
        }

        public List<RewardListBean> getRewardList() {
            return rewardList;
        }

        public void setActiveInfo(ActiveInfoBean activeInfo) {
            this.activeInfo = activeInfo;
        }

        public void setChampionInfos(ChampionInfosBean championInfos) {
            this.championInfos = championInfos;
        }

        public void setRewardList(List<RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        private ActiveInfoBean activeInfo;
        private ChampionInfosBean championInfos;
        private List<RewardListBean> rewardList;

        public static class ActiveInfoBean {
            /**
             * begin_time and end_time are Strings here, unlike the long times in
             * RechargePopupBean, so ordering or comparing them needs parsing first.
             */
            private String begin_time;
            private String end_time;
            /**
             * show is an int flag whose values this code does not interpret; it reads 0 when
             * unset.
             */
            private int show;

            public String getBegin_time() {
                return begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getShow() {
                return show;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setShow(int show) {
                this.show = show;
            }
        }

        /**
         * Holds exactly one likes entry and one vote entry; either may be null when unset.
         */
        public static class ChampionInfosBean {
            private LikesBean likes;
            private VoteBean vote;

            public LikesBean getLikes() {
                return likes;
            }

            public VoteBean getVote() {
                return vote;
            }

            public void setLikes(LikesBean likes) {
                this.likes = likes;
            }

            public void setVote(VoteBean vote) {
                this.vote = vote;
            }

            /**
             * LikesBean and VoteBean declare identical fields but are distinct classes. An
             * instance of one cannot be assigned to a field typed as the other, and a change to
             * one class does not carry over to the other.
             */
            public static class LikesBean {
                private int userid;
                private String nickname;
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getUserid() {
                    return userid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }
            }

            public static class VoteBean {
                private int userid;
                private String nickname;
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getUserid() {
                    return userid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }
            }
        }

        /**
         * One reward record that links a userid and a touserid with amounts, timing and status.
         */
        public static class RewardListBean {
            private int userid;
            private int touserid;
            private int type;
            /**
             * odds is held as text, not as a number.
             */
            private String odds;
            private int diamond_votes;
            private int diamond_income;
            private int hdcoin_income;
            /**
             * integral_income is the only double among the amounts, while diamond_votes,
             * diamond_income and hdcoin_income are ints. Code that adds them together must widen
             * the ints, and can see fractional results, for example 3 + 0.5 = 3.5.
             */
            private double integral_income;
            /**
             * Both times here are Strings and both read null when unset.
             */
            private String begin_time;
            private String create_time;
            private int status;
            private String tonickname;
            private int id;

            public String getBegin_time() {
                return begin_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getDiamond_income() {
                return diamond_income;
            }

            public int getDiamond_votes() {
                return diamond_votes;
            }

            public int getHdcoin_income() {
                return hdcoin_income;
            }

            public int getId() {
                return id;
            }

            public double getIntegral_income() {
                return integral_income;
            }

            public String getOdds() {
                return odds;
            }

            public int getStatus() {
                return status;
            }

            public String getTonickname() {
                return tonickname;
            }

            public int getTouserid() {
                return touserid;
            }

            public int getType() {
                return type;
            }

            public int getUserid() {
                return userid;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDiamond_income(int diamond_income) {
                this.diamond_income = diamond_income;
            }

            public void setDiamond_votes(int diamond_votes) {
                this.diamond_votes = diamond_votes;
            }

            public void setHdcoin_income(int hdcoin_income) {
                this.hdcoin_income = hdcoin_income;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntegral_income(double integral_income) {
                this.integral_income = integral_income;
            }

            public void setOdds(String odds) {
                this.odds = odds;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTonickname(String tonickname) {
                this.tonickname = tonickname;
            }

            public void setTouserid(int touserid) {
                this.touserid = touserid;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }
        }
    }
}
