/*
 * A list of ranking blocks that reuses WeekendScoreRankDetailBean.ScoreRankBean, together with a
 * boolean more flag.
 */
package com.jallalor.networklib.bean;

import java.util.List;

public class WeekendScoreRankListBean {
    private List<WeekendScoreRankDetailBean.ScoreRankBean> list;
    private boolean more;

    public List<WeekendScoreRankDetailBean.ScoreRankBean> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
