/*
 * Holds one user-profile record in fourteen private fields, thirteen strings plus an int userid,
 * each with a getter and setter that only read or assign it. No accessor checks, trims or converts
 * a value, so a later get returns exactly what was set. With no constructor declared, instances
 * come from the implicit no-argument constructor and are filled one field at a time.
 */
package com.jallalor.networklib.bean;

/**
 * There is no equals, hashCode or toString override, so two beans with the same field values still
 * compare unequal with equals.
 */
public class MaterialBean {

    /**
     * Each String field is null until its setter runs, so code reading a partly filled bean must
     * expect null rather than an empty string.
     */
    private String profession;
    private String educate;
    private String topic;
    private String socialpurpose;
    private String place;
    private String personality;
    private String constellation;
    private String otherpersonality;
    private String hobby;
    private String answer;
    private String declaration;
    /**
     * The only numeric field; it reads 0 when never set, and nothing here tells that apart from a
     * real id of 0.
     */
    private int userid;
    private String voice;
    private String othershape;

    public String getAnswer() {
        return answer;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDeclaration() {
        return declaration;
    }

    public String getEducate() {
        return educate;
    }

    public String getHobby() {
        return hobby;
    }

    public String getOtherpersonality() {
        return otherpersonality;
    }

    public String getOthershape() {
        return othershape;
    }

    public String getPersonality() {
        return personality;
    }

    public String getPlace() {
        return place;
    }

    public String getProfession() {
        return profession;
    }

    public String getSocialpurpose() {
        return socialpurpose;
    }

    public String getTopic() {
        return topic;
    }

    public int getUserid() {
        return userid;
    }

    public String getVoice() {
        return voice;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setEducate(String educate) {
        this.educate = educate;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setOtherpersonality(String otherpersonality) {
        this.otherpersonality = otherpersonality;
    }

    public void setOthershape(String othershape) {
        this.othershape = othershape;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSocialpurpose(String socialpurpose) {
        this.socialpurpose = socialpurpose;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
