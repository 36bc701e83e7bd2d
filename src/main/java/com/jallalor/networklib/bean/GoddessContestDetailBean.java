/*
 * Models a contest detail payload with four parts: one DetailBean for the contest itself, the
 * caller's free vote and like counts, a next_time string, and two lists that share the same
 * ListBean entry type. Both nested classes are static, so they can be created without an outer
 * instance. Every member is a plain field with a getter and a setter, and no method computes or
 * validates anything. Lists and maps therefore stay null until set, and readers must check them.
 * ListBean also carries two boolean flags, bExpand and isPause, that change here only through
 * their setters.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class GoddessContestDetailBean {

    private DetailBean detail;
    /**
     * Primitive ints, so an unset count reads as 0 rather than null; 0 cannot be told apart from a
     * real zero.
     */
    private int free_votes;
    private int free_likes;
    /**
     * Kept as a String; nothing here parses it, so comparing it with other times needs the caller
     * to convert it first.
     */
    private String next_time;
    /**
     * blogger_list and vote_list both hold ListBean, so one entry type carries the fields for
     * either list. Fields a given list does not use simply keep their defaults: 0, false or null.
     */
    private List<ListBean> blogger_list;
    private List<ListBean> vote_list;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public int getFree_votes() {
        return free_votes;
    }

    public void setFree_votes(int free_votes) {
        this.free_votes = free_votes;
    }

    public int getFree_likes() {
        return free_likes;
    }

    public void setFree_likes(int free_likes) {
        this.free_likes = free_likes;
    }

    public String getNext_time() {
        return next_time;
    }

    public void setNext_time(String next_time) {
        this.next_time = next_time;
    }

    public List<ListBean> getBlogger_list() {
        return blogger_list;
    }

    public void setBlogger_list(List<ListBean> blogger_list) {
        this.blogger_list = blogger_list;
    }

    public List<ListBean> getVote_list() {
        return vote_list;
    }

    public void setVote_list(List<ListBean> vote_list) {
        this.vote_list = vote_list;
    }

    /**
     * Static nested class, so it can be created without a GoddessContestDetailBean; it holds no
     * reference to the enclosing object.
     */
    public static class DetailBean {

        private int auto_settle;
        private String begin_time;
        private String blogger_faq;
        /**
         * create_time and update_time are long, while begin_time and end_time are String. The two
         * pairs cannot be compared directly; the String pair must be converted first.
         */
        private long create_time;
        private String end_time;
        private int id;
        /**
         * A String rather than a number, so any arithmetic needs parsing, and parsing throws on an
         * empty or non-numeric value.
         */
        private String joined_count;
        private String name;
        private int settle_status;
        private int status;
        private long update_time;
        private String user_faq;
        private int vote_status;

        /**
         * Looking up a key that is absent returns null, and the map itself is null until
         * setName_list is called.
         */
        private Map<String, String> name_list;

        public int getAuto_settle() {
            return auto_settle;
        }

        public void setAuto_settle(int auto_settle) {
            this.auto_settle = auto_settle;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getBlogger_faq() {
            return blogger_faq;
        }

        public void setBlogger_faq(String blogger_faq) {
            this.blogger_faq = blogger_faq;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getJoined_count() {
            return joined_count;
        }

        public void setJoined_count(String joined_count) {
            this.joined_count = joined_count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSettle_status() {
            return settle_status;
        }

        public void setSettle_status(int settle_status) {
            this.settle_status = settle_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getUser_faq() {
            return user_faq;
        }

        public void setUser_faq(String user_faq) {
            this.user_faq = user_faq;
        }

        public int getVote_status() {
            return vote_status;
        }

        public void setVote_status(int vote_status) {
            this.vote_status = vote_status;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }

        public void setName_list(Map<String, String> name_list) {
            this.name_list = name_list;
        }
    }

    /**
     * One entry in either contest list. It gathers contestant data, per-caller counts (my_votes,
     * my_likes) and two display flags into one mutable object, and every field is reached only
     * through its accessor pair.
     */
    public static class ListBean {

        private String avatar;
        private int total_likes;
        private int total_votes;
        /**
         * total_hots (String) and total_hosts (int) are separate fields with separate accessors.
         * Writing one leaves the other untouched, so a caller must pick the one that is actually
         * filled.
         */
        private String total_hots;
        private String nick_name;
        private int user_id;
        private int blogger_id;
        private int id;
        private int contest_id;
        private int total_hosts;
        /**
         * is_followed is a boolean but is_liked is an int, so the liked state must be checked by
         * comparing the number, not by testing a flag.
         */
        private boolean is_followed;
        private int is_liked;
        private int likes;
        /**
         * Kept as text; using it as a number needs parsing, which fails on null or non-numeric
         * content.
         */
        private String odds;
        private int votes;
		private int daily_id;
        private String daily_video;
        private String daily_text;
        private String daily_pic;
		private int my_votes;
		private int my_likes;
        private String award;
        private String win;
        /**
         * Both default to false and are changed here only by their setters, never from the other
         * fields.
         */
        private boolean bExpand;
        private boolean isPause;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getTotal_likes() {
            return total_likes;
        }

        public void setTotal_likes(int total_likes) {
            this.total_likes = total_likes;
        }

        public int getTotal_votes() {
            return total_votes;
        }

        public void setTotal_votes(int total_votes) {
            this.total_votes = total_votes;
        }

        public String getTotal_hots() {
            return total_hots;
        }

        public void setTotal_hots(String total_hots) {
            this.total_hots = total_hots;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getBlogger_id() {
            return blogger_id;
        }

        public void setBlogger_id(int blogger_id) {
            this.blogger_id = blogger_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getContest_id() {
            return contest_id;
        }

        public void setContest_id(int contest_id) {
            this.contest_id = contest_id;
        }

        public int getTotal_hosts() {
            return total_hosts;
        }

        public void setTotal_hosts(int total_hosts) {
            this.total_hosts = total_hosts;
        }

        /**
         * The getter name comes from applying the boolean "is" prefix to a field that already
         * starts with is_.
         */
        public boolean isIs_followed() {
            return is_followed;
        }

        public void setIs_followed(boolean is_followed) {
            this.is_followed = is_followed;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public int getVotes() {
            return votes;
        }

        public void setVotes(int votes) {
            this.votes = votes;
        }

        public int getDaily_id() {
            return daily_id;
        }

        public void setDaily_id(int daily_id) {
            this.daily_id = daily_id;
        }

		public String getDaily_video() {
            return daily_video;
        }

        public void setDaily_video(String daily_video) {
            this.daily_video = daily_video;
        }

        public String getDaily_text() {
            return daily_text;
        }

        public void setDaily_text(String daily_text) {
            this.daily_text = daily_text;
        }

        public String getDaily_pic() {
            return daily_pic;
        }

        public void setDaily_pic(String daily_pic) {
            this.daily_pic = daily_pic;
        }

		public int getMy_votes() {
            return my_votes;
        }

        public void setMy_votes(int my_votes) {
            this.my_votes = my_votes;
        }

		public int getMy_likes() {
            return my_likes;
        }

        public void setMy_likes(int my_likes) {
            this.my_likes = my_likes;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getWin() {
            return win;
        }

        public void setWin(String win) {
            this.win = win;
        }

        /**
         * The accessors keep the lowercase b after the is/set prefix, so callers must use
         * isbExpand and setbExpand exactly as spelled.
         */
        public boolean isbExpand() {
            return bExpand;
        }

        public void setbExpand(boolean bExpand) {
            this.bExpand = bExpand;
        }

        /**
         * For the field isPause the accessors are isPause() and setPause(). A tool that works from
         * JavaBeans property names therefore sees a property called "pause", not "isPause".
         */
        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }
    }
}
