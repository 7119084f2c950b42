/*
 * Holds API method-name strings, each equal to the camelCase getter it names. It also keeps one
 * static string map shared by all callers. getValue and setValue both reach the map through
 * getCache, which creates it on first use, so callers never meet a null map. Keys are whatever
 * strings callers pass; nothing ties them to the constants above.
 */
package com.iflytek.elpmobile.paper.db;

import java.util.HashMap;

/**
 * 方法名称注册表
 *
 */
public class ApiMethodNames {

    /**
     * 获取最近考试列表
     */
    public static final String EXAM_INFORMATION_LIST_LATEST = "getExamInformationListLatest";
    /**
     * 获取历史考试列表
     */
    public static final String EXAM_INFORMATION_LIST_HISTORY = "getExamInformationListHistory";
    public static final String PAPER_LOST_SCORE_INFO = "getPaperLostScoreInfo";
    public static final String LOST_SCORE_INFO = "getLostScoreInfo";
    public static final String INTRODUCTION = "getIntroduction";
    /**
     * 知识点分布
     */
    public static final String SUBJECT_KNOWLEDGE_INFO = "getSubjectKnowledgeInfo";
    public static final String LEARN_KNOWLEDGE_DETAIL = "getLearnKnowledgeDetail";
    /**
     * 单科考试信息
     */
    public static final String EXAM_OUTLINE = "getExamOutline";
    /**
     * 考号获取单科考试信息
     */
    public static final String PAPER_EXAM_OUTLINE = "getPaperExamOutline";
    /**
     * 获取考试排名历史
     */
    public static final String EXAM_RANK_HISTORY = "getExamRankHistory";
    /**
     * 单科排名趋势
     */
    public static final String EXAM_SUBJECT_RANK_HISTORY = "getExamSubjectRankHistory";
    /**
     * 单科考试概述
     */
    public static final String EXAM_SUBJECT_SUMMARY = "getExamSubjectSummary";
    /**
     * 题型得分率分析
     */
    public static final String RATIO_CONTRAST = "getRatioContrast";
    /**
     * 查询推荐分层作业列表
     */
    public static final String SUBJECT_STUDY_MISSION_LIST = "getSubjectStudyMissionList";
    /**
     * 试卷的考题--完整数据
     */
    public static final String EXAM_TOPICS = "getExamTopics";
    /**
     * 试卷难度
     */
    public static final String EXAM_DIFFICULTY = "getExamDifficulty";
    /**
     * 获取提分曲线阶段数据
     */
    public static final String SCORE_PHASE_DATA = "getScorePhaseData";
    public static final String KNOWLEDGE_VIDEOS_TUTORIAL = "getKnowledgeVideosTutorial";
    public static final String POCKET_GUIDE = "getPocketGuide";
    public static final String TOP_TEN = "getTopTen";
    public static final String EXAM_TOPIC_IMPROVE = "getExamTopicImprove";//获取对应学科的提提分考试试题


    /**
     * 存储
     */
    private static HashMap<String, String> cache;

    /**
     * Creates the map on the first call and returns that same instance afterwards; changes a
     * caller makes to the returned map are seen by getValue.
     */
    public static HashMap<String, String> getCache(){
        if( cache == null ){
            cache = new HashMap<String, String>();
        }
        return cache;
    }

    /**
     * Yields null both for an absent key and for a key stored with a null value, since HashMap
     * accepts null values.
     */
    public static String getValue(String key){
        return getCache().get(key);
    }

    /**
     * A second put for the same key replaces the earlier value.
     */
    public static void setValue(String key, String value){
        getCache().put( key, value);
    }
}
