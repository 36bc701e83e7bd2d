package com.jallalor.trimo.model;

/**
 * Which list RankingListListFrag shows (argument "rankingListType"): diamond spenders or
 * companions.
 */
public enum RankingType {
    DIAMOND,
    ACCOMPANY
}
