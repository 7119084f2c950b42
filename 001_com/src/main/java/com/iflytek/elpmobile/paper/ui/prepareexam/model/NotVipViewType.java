package com.iflytek.elpmobile.paper.ui.prepareexam.model;

/**
 * 非Vip预览数据
 */

public enum NotVipViewType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * values() order.
     */
    HoldBadKonwledge,  //掌握较差知识点
    HoldAverageKonwledge, //掌握一般知识点
    HoldGoodKonwledge,  //掌握较好知识点
    ConsolidationExercise; //考前巩固练习
}
