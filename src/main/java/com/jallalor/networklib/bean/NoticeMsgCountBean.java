/*
 * Groups nine int count fields and three long LastTime fields into one record, each read and
 * written through its own getter and setter with no checks. The class offers no total, so a caller
 * wanting a combined count adds the getters itself.
 */
package com.jallalor.networklib.bean;

public class NoticeMsgCountBean {

    /**
     * Every counter starts at 0, and the setters accept any int, negatives included, because
     * nothing checks the range.
     */
    private int followcount;
    private int recognizecount;
    private int reportcount;
    /**
     * Only report, review and notice have a LastTime partner; the other six counts (follow,
     * recognize, seeme, system, reserve, daily) have no matching time field.
     */
    private long reportLastTime;
    private int seemecount;
    private int systemcount;
    private int reviewcount;
    private int reservecount;
    private int dailycount;
    private int noticecount;
    /**
     * reviewLastTime and noticeLastTime pair with reviewcount and noticecount by name only; no
     * code keeps a time and its count in step.
     */
    private long reviewLastTime;
    private long noticeLastTime;

    public long getNoticeLastTime() {
        return noticeLastTime;
    }

    public void setNoticeLastTime(long noticeLastTime) {
        this.noticeLastTime = noticeLastTime;
    }

    public long getReviewLastTime() {
        return reviewLastTime;
    }

    public void setReviewLastTime(long reviewLastTime) {
        this.reviewLastTime = reviewLastTime;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public int getReservecount() {
        return reservecount;
    }

    public void setReservecount(int reservecount) {
        this.reservecount = reservecount;
    }

    public int getDailycount() {
        return dailycount;
    }

    public void setDailycount(int dailycount) {
        this.dailycount = dailycount;
    }

    public int getFollowcount() {
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public int getRecognizecount() {
        return recognizecount;
    }

    public void setRecognizecount(int recognizecount) {
        this.recognizecount = recognizecount;
    }

    public int getReportcount() {
        return reportcount;
    }

    public void setReportcount(int reportcount) {
        this.reportcount = reportcount;
    }

    public long getReportLastTime() {
        return reportLastTime;
    }

    public void setReportLastTime(long reportLastTime) {
        this.reportLastTime = reportLastTime;
    }

    public int getSeemecount() {
        return seemecount;
    }

    public void setSeemecount(int seemecount) {
        this.seemecount = seemecount;
    }

    public int getSystemcount() {
        return systemcount;
    }

    public void setSystemcount(int systemcount) {
        this.systemcount = systemcount;
    }

    public int getNoticecount() {
        return noticecount;
    }

    public void setNoticecount(int noticecount) {
        this.noticecount = noticecount;
    }
}
