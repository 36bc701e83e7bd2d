/*
 * One question and its answer, both read-only strings.
 */
package com.jallalor.networklib.bean;

public class UserPromotionRuleBean {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
