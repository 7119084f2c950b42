package com.iflytek.elpmobile.paper.ui.learningresource.model;

/**
 * One constant per filter dimension, labelled by the comment beside each.
 */
public enum LibraryFilterType {
    SUBJECT, //学科
    PAPER, //卷别
    GRADE, //学段
    AREA //地区
}
