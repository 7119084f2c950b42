/*
 * Gathers everything a homework screen needs to lay out its progress bar and questions. It holds
 * the displayed question list, the list of questions to redo, the packages, the original question
 * copy, recorded answers, per-key configs, the title, the server time and structured homework
 * info. Each accessor stores or returns its field directly, so lists are shared with callers
 * rather than copied.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题目类,这个是为了显示进度条组织的数据结构
 *
 */
public class CommonTopicPackageQuestion implements Serializable {

    /**
     * 进度条使用
     */
    private ArrayList<CommonTopic> mTopicList;

    /**
     * 习题标记为未完成以及需要重新做的试题
     */
    private ArrayList<CommonTopic> mTopicRetestList;

    /**
     * 试题包
     */
    private ArrayList<CommonTopicPackage> mTopicPackagesList;

    /**
     * 原始习题拷贝
     */
    private ArrayList<CommonTopic> mTopicSourceList;

    /**
     * Null until setAnswerRecordInfo is called.
     */
    private AnswerRecordInfo mAnswerRecordInfo; // 存放答案录音

    /**
     * 作业配置列表
     */
    private HashMap<String, CommonHomeworkConfig> mConfig;

    /**
     * False until setIsRecommend changes it.
     */
    private boolean isRecommend = false;

    /**
     * Starts as "" so the getter returns a non-null string until a setter passes null.
     */
    private String mServerTime = ""; // 服务器时间

    /**
     * Also starts as "" for the same reason.
     */
    private String homeworkTitle = ""; // 作业标题

    private HomeworkInfo mHomeworkInfo; // 作业的结构化信息

    /**
     * 设置原始习题拷贝
     */
    public void setTopicSourceList(ArrayList<CommonTopic> topicList){
        // Kept as a separate list reference from mTopicList; the two lists are independent only if
        // the caller passes different list objects.
        mTopicSourceList = topicList;
    }

    /**
     * 获取原始习题拷贝
     */
    public  ArrayList<CommonTopic> getTopicSourceList(){
        return mTopicSourceList;
    }

    /**
     * 设置进度条试题
     */
    public void setTopicList(ArrayList<CommonTopic> topicList){
        mTopicList = topicList;
    }

    /**
     * 获取进度条试题
     */
    public  ArrayList<CommonTopic> getTopicList(){
        // Returns the stored list, so edits by the caller change the progress bar data held here.
        return mTopicList;
    }

    /**
     * 设置重做与未完成习题列表
     */
    public void setTopicRetestList(ArrayList<CommonTopic> topicList){
        mTopicRetestList = topicList;
    }

    /**
     * 获取重做与未完成习题列表
     */
    public  ArrayList<CommonTopic> getTopicRetestList(){
        return mTopicRetestList;
    }

    /**
     * 设置试题包列表
     */
    public void setTopicPackagesList(ArrayList<CommonTopicPackage> topicList){
        mTopicPackagesList = topicList;
    }

    /**
     * 获取试题包列表
     */
    public ArrayList<CommonTopicPackage> getTopicPackagesList() {
        return mTopicPackagesList;
    }

    public boolean isIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * 设置录音列表
     */
    public void setAnswerRecordInfo(AnswerRecordInfo info){
        mAnswerRecordInfo = info;
    }
    /**
     * 获取录音列表
     */
    public AnswerRecordInfo getAnswerRecordInfo(){
        return mAnswerRecordInfo;
    }

    /**
     * 设置config列表
     */
    public void setConfig(HashMap<String, CommonHomeworkConfig> config){
        // The map is stored as given; lookups by key return null for any key it lacks.
        mConfig = config;
    }
    /**
     * 获取config列表
     */
    public HashMap<String, CommonHomeworkConfig> getConfig(){
        return mConfig;
    }

    /**
     * 设置作业标题
     */
    public void setHomeworkTitle(String title) {
        // Accepts null, which replaces the "" default.
        homeworkTitle = title;
    }

    /**
     * 获取作业标题
     */
    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public HomeworkInfo getHomeworkInfo() {
        return mHomeworkInfo;
    }

    public void setHomeworkInfo(HomeworkInfo mHomeworkInfo) {
        this.mHomeworkInfo = mHomeworkInfo;
    }

    public String getServerTime() {
        // Returned as the raw string stored by setServerTime; no parsing is done here.
        return mServerTime;
    }

    public void setServerTime(String mServerTime) {
        this.mServerTime = mServerTime;
    }
}
