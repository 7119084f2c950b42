/*
 * Extends BaseBeanStudyInfo with a tip string that has a getter but no setter in this class.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 分类标签
 */
public class SubTag extends BaseBeanStudyInfo{
    private String tip;

    public String getTip() {
        return tip;
    }

}
