/*
 * Holds one intimacy record between a user and a blogger: each side's id, name and avatar, two
 * double values, an int level with its list of level values, a popup string and a picked flag.
 * Nested types carry the details: per-channel summary values, per-channel task counts, and lists
 * of tasks and awards.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class IntimacyDetailBean {
    private int id;
    private int user_id;
    private String user_name;
    private String user_avatar;
    private int blogger_id;
    private String blogger_name;
    private String blogger_avatar;
    private double value;
    /**
     * value and value2 are separate doubles; nothing here derives one from the other.
     */
    private double value2;
    private int level;
    /**
     * Stored as given; nothing here checks its length against level or indexes into it.
     */
    private List<Integer> level_values;
    private String popup;
    /**
     * Read back through isIs_picked, the getter name formed from the field name.
     */
    private boolean is_picked;
    private SummaryBean summary;
    private TaskCountBean task_count;
    private List<TaskListBean> task_list;
    private List<AwardListBean> award_list;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public String getBlogger_name() {
        return blogger_name;
    }

    public String getBlogger_avatar() {
        return blogger_avatar;
    }

    public double getValue() {
        return value;
    }

    public double getValue2() {
        return value2;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getLevel_values() {
        return level_values;
    }

    public String getPopup() {
        return popup;
    }

    public boolean isIs_picked() {
        return is_picked;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public TaskCountBean getTask_count() {
        return task_count;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    public List<AwardListBean> getAward_list() {
        return award_list;
    }

    /**
     * An award entry: code and name strings, and level, value and status ints, with no setters.
     */
    public static class AwardListBean {
        private String code;
        private String name;
        private int level;
        private int value;
        private int status;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public int getValue() {
            return value;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Double totals for chat, gift, voice and video; TaskCountBean below has int counts for chat,
     * voice and video only, with no gift.
     */
    public static class SummaryBean {
        private double chat;
        private double gift;
        private double voice;
        private double video;

        public double getChat() {
            return chat;
        }

        public double getGift() {
            return gift;
        }

        public double getVoice() {
            return voice;
        }

        public double getVideo() {
            return video;
        }
    }

    public static class TaskCountBean {
        private int chat;
        private int voice;
        private int video;

        public int getChat() {
            return chat;
        }

        public int getVoice() {
            return voice;
        }

        public int getVideo() {
            return video;
        }
    }

    /**
     * A task: a code string and type, required, award and status ints; status alone has a setter,
     * so a task's state can change in place.
     */
    public static class TaskListBean {
        private String code;
        private int type;
        private int required;
        private int award;
        private int status;

        public String getCode() {
            return code;
        }

        public int getType() {
            return type;
        }

        public int getRequired() {
            return required;
        }

        public int getAward() {
            return award;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
