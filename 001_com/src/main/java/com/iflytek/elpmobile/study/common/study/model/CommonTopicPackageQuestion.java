/*
 * Gathers the data for one homework or practice session into a single Serializable holder: source,
 * working and redo lists of CommonTopic, a list of CommonTopicPackage, an answer record, per-key
 * configuration, homework info, and summary values for a report section. Every accessor stores or
 * returns the reference unchanged, so lists and maps handed in stay shared with the caller. String
 * fields start as empty strings, but the setters accept null and store it.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonTopicPackageQuestion implements Serializable {
    /**
     * Stored separately from mTopicList. The two stay independent unless the same list object is
     * passed to both setters, in which case changes made through one appear in the other.
     */
    private ArrayList<CommonTopic> mTopicSourceList;

    public void setTopicSourceList(ArrayList<CommonTopic> _mTopicSourceList) {
        mTopicSourceList = _mTopicSourceList;
    }

    public ArrayList<CommonTopic> getTopicSourceList() {
        return mTopicSourceList;
    }


    private ArrayList<CommonTopic> mTopicList;

    public void setTopicList(ArrayList<CommonTopic> _mTopicList) {
        mTopicList = _mTopicList;
    }

    public ArrayList<CommonTopic> getTopicList() {
        return mTopicList;
    }


    /**
     * 打回重做的error list
     */
    private ArrayList<CommonTopic> mTopicRetestList;

    public void setTopicRetestList(ArrayList<CommonTopic> _mTopicRetestList) {
        mTopicRetestList = _mTopicRetestList;
    }

    public ArrayList<CommonTopic> getTopicRetestList() {
        return mTopicRetestList;
    }

    /**
     * Null until set. The getter returns the live list, so callers that modify it change this
     * holder's data.
     */
    private ArrayList<CommonTopicPackage> mTopicPackagesList;

    public void setTopicPackagesList(ArrayList<CommonTopicPackage> _mTopicPackagesList) {
        mTopicPackagesList = _mTopicPackagesList;
    }

    public ArrayList<CommonTopicPackage> getTopicPackagesList() {
        return mTopicPackagesList;
    }

    /**
     * Explicitly false by default; only setIsRecommend changes it.
     */
    private boolean isRecommend = false;

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }


    /**
     * 用户做题记录数据
     */
    private AnswerRecordInfo mAnswerRecordInfo;

    public void setAnswerRecordInfo(AnswerRecordInfo _mAnswerRecordInfo) {
        mAnswerRecordInfo = _mAnswerRecordInfo;
    }

    public AnswerRecordInfo getAnswerRecordInfo() {
        return mAnswerRecordInfo;
    }

    /**
     * Keyed by String, with no key checks. The getter returns the same HashMap, so entries added
     * by callers are visible to every other reader of this object.
     */
    private HashMap<String,CommonHomeworkConfig> mConfig;

    public void setConfig(HashMap<String, CommonHomeworkConfig> _config) {
        mConfig = _config;
    }

    public HashMap<String, CommonHomeworkConfig> getConfig() {
        return mConfig;
    }


    /**
     * 当前作业的名称
     */
    private String homeworkTitle = "";

    /**
     * Returns an empty string until set, but returns null if setHomeworkTitle was given null.
     */
    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public void setHomeworkTitle(String title) {
        homeworkTitle = title;
    }

    private HomeworkInfo mHomeworkInfo;

    public HomeworkInfo getHomeworkInfo() {
        return mHomeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfo _homeworkInfo) {
        mHomeworkInfo = _homeworkInfo;
    }

    /**
     * 当前服务器时间
     */
    private String mServerTime = "";

    /**
     * Kept as the raw string that was stored; nothing here parses it, so time comparisons need
     * conversion by the caller.
     */
    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        mServerTime = serverTime;
    }

    // Section summary of a knowledge-point practice report (StudyDataParser.parseReport).
    private String mSectionName = "";
    /**
     * Starts as an empty string, like the section name.
     */
    private String mAnswerText = "";
    private int mSectionTotalBlind;
    /**
     * Defaults to 0.0f and is stored as given, with no upper or lower bound enforced.
     */
    private float mStarLevel;

    public String getmSectionName() {
        return mSectionName;
    }

    public void setmSectionName(String sectionName) {
        mSectionName = sectionName;
    }

    public String getmAnswerText() {
        return mAnswerText;
    }

    public void setmAnswerText(String answerText) {
        mAnswerText = answerText;
    }

    /** Blind (not mastered) points found in the section. */
    public int getmSectionTotalBlind() {
        return mSectionTotalBlind;
    }

    public void setmSectionTotalBlind(int sectionTotalBlind) {
        mSectionTotalBlind = sectionTotalBlind;
    }

    public float getmStarLevel() {
        return mStarLevel;
    }

    /**
     * Stores the value unchanged; rounding or clamping, if any is needed, must be done by the
     * caller.
     */
    public void setmStarLevel(float starLevel) {
        mStarLevel = starLevel;
    }
}
