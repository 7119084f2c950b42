/*
 * Callback interface whose one method is told which of two study targets, Knowledge or Study, was
 * picked.
 */
package com.iflytek.elpmobile.study.studyanalysis.data;

/**
 * 跳转学习的回调接口
 */
public interface IGotoStudyListener {
    static enum GotoStudyType {
        Knowledge, Study
    }

    public void onGotoStudy(GotoStudyType type);
}
