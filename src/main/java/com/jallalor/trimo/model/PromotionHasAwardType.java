package com.jallalor.trimo.model;

/**
 * Which list PromotionHasAwardChildFrag shows (argument "promotionHasAwardChildType").
 */
public enum PromotionHasAwardType {
    MY_FRIEND,
    MY_INVITER,
    MY_FANS_CLUB
}
