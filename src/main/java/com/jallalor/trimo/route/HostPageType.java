package com.jallalor.trimo.route;

/**
 * The page HostActivity opens, passed to it as the "moduleId" extra (enums are Serializable).
 */
public enum HostPageType {
    RANKING_LIST,
    RECHARGE,
    RECHARGE_CONSUME_RECORD,
    PROMOTION_COMMISSION,
    PROMOTION_HAS_AWARD,
    PROMOTION_SHARE,
    PROMOTION_HAS_AWARD_DETAIL,
    PROMOTION_HAS_AWARD_BLOGGER,
    PROMOTION_HAS_AWARD_DETAIL_BLOGGER,
    SHORT_VIDEO,
    GODDESS_GAME_LIST,
    GODDESS_GAME_PAST_RECORD,
    GODDESS_GAME_DETAIL
}
