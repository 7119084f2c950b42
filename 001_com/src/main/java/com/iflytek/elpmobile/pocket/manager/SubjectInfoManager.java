/*
 * Remembers the selected subject, its code and title, and whether course or live mode is on.
 * reportSubjectEvent sends a tracking log through EmbedLogReporter only for events that belong to
 * that selection.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

/**
 * 当前科目的信息管理类，用于埋点控制
 */
public class SubjectInfoManager {

    private static volatile SubjectInfoManager sInstance;

    private String mSubjectCode;
    private SubjectInfo mSubject;
    private boolean mIsLiveMode = false;
    private boolean mIsCourseMode = false;
    private String mSubjectTitle;

    public static SubjectInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (SubjectInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new SubjectInfoManager();
                }
            }
        }

        return sInstance;
    }

    private SubjectInfoManager() {
    }

    public void setCourseMode(boolean isCourseMode) {
        mIsCourseMode = isCourseMode;
    }

    public void setLiveMode(boolean isLiveMode) {
        mIsLiveMode = isLiveMode;
    }

    /**
     * Leaves mSubjectTitle unchanged, so a title from an earlier setSubjectWithTitle is still used
     * by the live-mode log.
     */
    public void setSubject(String subjectCode, SubjectInfo subject) {
        mSubjectCode = subjectCode;
        mSubject = subject;
    }

    /**
     * 设置选择科目的信息，并保存当前课程的名
     *
     * @param subjectCode  科目code
     * @param subject      科目
     * @param subjectTitle 课程title
     */
    public void setSubjectWithTitle(String subjectCode, SubjectInfo subject, String subjectTitle) {
        mSubjectCode = subjectCode;
        mSubject = subject;
        mSubjectTitle = subjectTitle;
    }

    /**
     * 提交科目上的事件，通过比较当前的科目来判断是否提交
     *
     * @param subjectCode 科目code
     * @param subject     科目
     * @param subjectTitle 课程title
     */
    public void reportSubjectEvent(String subjectCode, SubjectInfo subject, String subjectTitle) {
        // The subject is compared by reference, so an equal but distinct SubjectInfo object is not
        // reported. TextUtils.equals treats two null codes as equal.
        if ((mSubject == subject) && (TextUtils.equals(subjectCode, mSubjectCode))) {
            String code = (subject == null) ? "" : subject.getCode();

            // Course mode wins when both flags are set, and with neither set nothing is logged.
            // The live-mode log passes the stored title first and the caller's title last.
            if (mIsCourseMode) {
                EmbedLogReporter.logXkTab(code, subjectTitle);
            } else if (mIsLiveMode) {
                EmbedLogReporter.logKcmlList(mSubjectTitle, code, subjectCode, subjectTitle);
            }
        }
    }

}
