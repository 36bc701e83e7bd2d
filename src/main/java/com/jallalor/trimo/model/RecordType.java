package com.jallalor.trimo.model;

/**
 * Which record tab of RankingListFrag a child shows (argument "recordType").
 */
public enum RecordType {
    RECHARGE,
    DIAMOND_CONSUME
}
