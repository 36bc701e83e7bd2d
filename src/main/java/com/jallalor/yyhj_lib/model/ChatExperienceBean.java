/*
 * Wraps a single CommentRewardsBean in evaluate_prop, which stays null until set, behind one
 * getter and one setter.
 */
package com.jallalor.yyhj_lib.model;

public class ChatExperienceBean {
    private CommentRewardsBean evaluate_prop;

    public CommentRewardsBean getEvaluate_prop() {
        return evaluate_prop;
    }

    public void setEvaluate_prop(CommentRewardsBean evaluate_prop) {
        this.evaluate_prop = evaluate_prop;
    }
}
