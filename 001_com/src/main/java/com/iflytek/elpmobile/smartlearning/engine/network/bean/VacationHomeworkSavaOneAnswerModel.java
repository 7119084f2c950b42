package com.iflytek.elpmobile.smartlearning.engine.network.bean;

/**
 * The user's answer to one sub question (text and pictures) under the name the older screens use:
 * the framework's answer model (its AnswerPic included).
 */
public class VacationHomeworkSavaOneAnswerModel
        extends com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel {

    private static final long serialVersionUID = 1L;
}
