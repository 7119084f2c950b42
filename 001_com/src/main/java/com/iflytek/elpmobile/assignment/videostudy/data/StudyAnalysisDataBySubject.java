/*
 * Parses a JSON string whose "subjectList" array holds per-subject results into a list of these
 * objects, one per array element in order. Each element supplies the subject name and code, its
 * own statistics block, and a "knowledgeStatistics" object. The knowledgeStatistics object is
 * handed to StudyAnalysisDataByKnowledge.parseListFromJson, which builds the nested
 * knowledge-point list. The getters and setters only hold these values.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学科学习分析数据
 */
public class StudyAnalysisDataBySubject {

    /** 学科名字 */
    private String subjectName;

    /** 学科code */
    private String subjectCode;

    /** 正确数 */
    private int correctCount;

    /** 错误数 */
    private int incorrectCount;

    /** 掌握率 */
    private double ratio;

    /** 习题总数 */
    private int totalCount;

    /** 知识点list */
    private List<StudyAnalysisDataByKnowledge> knowledgeDataList;

    /** 构造器 */
    public StudyAnalysisDataBySubject(){}

    /**
     * 构造器
     */
    public StudyAnalysisDataBySubject(String subjectName, String subjectCode, int correctCount, int incorrectCount, double ratio, int totalCount, List<StudyAnalysisDataByKnowledge> knowledgeDataList) {
        // The knowledge list reference is stored as given, so later changes to that list show
        // through this object.
        super();
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.correctCount = correctCount;
        this.incorrectCount = incorrectCount;
        this.ratio = ratio;
        this.totalCount = totalCount;
        this.knowledgeDataList = knowledgeDataList;
    }

    /**
     * @return subjectName
     */
    public String getSubjectName() {
        return subjectName;
    }

    /**
     * @param subjectName 要设置的 subjectName
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * @return subjectCode
     */
    public String getSubjectCode() {
        return subjectCode;
    }

    /**
     * @param subjectCode 要设置的 subjectCode
     */
    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * @return correctCount
     */
    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * @param correctCount 要设置的 correctCount
     */
    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    /**
     * @return incorrectCount
     */
    public int getIncorrectCount() {
        return incorrectCount;
    }

    /**
     * @param incorrectCount 要设置的 incorrectCount
     */
    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    /**
     * @return ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * @param ratio 要设置的 ratio
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * @return totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @param totalCount 要设置的 totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return knowledgeDataList
     */
    public List<StudyAnalysisDataByKnowledge> getKnowledgeDataList() {
        // This returns the stored list itself, and the list may be null when the knowledge parser
        // found no entries in either of its arrays.
        return knowledgeDataList;
    }

    /**
     * @param knowledgeDataList 要设置的 knowledgeDataList
     */
    public void setKnowledgeDataList(List<StudyAnalysisDataByKnowledge> knowledgeDataList) {
        this.knowledgeDataList = knowledgeDataList;
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataBySubject [subjectName=" + subjectName + ", subjectCode=" + subjectCode + ", correctCount=" + correctCount + ", incorrectCount=" + incorrectCount + ", ratio=" + ratio + ", totalCount=" + totalCount + ", knowledgeDataList=" + knowledgeDataList + "]";
    }


    /**
     * 从服务端json中得到相应的数据
     */
    public static List<StudyAnalysisDataBySubject> parseListFromJsonString(String jsonString) throws JSONException {
        // A null string gives null, while an empty "subjectList" gives an empty list, so callers
        // must handle both forms of "no data".
        if (jsonString == null) {
            return null;
        }
        List<StudyAnalysisDataBySubject> list = new ArrayList<StudyAnalysisDataBySubject>();
        // A malformed string, or one without a "subjectList" array, throws JSONException from
        // these lines before any entry is parsed.
        JSONObject jsonObject = new JSONObject(jsonString);
        /** 节点 */
        JSONArray itemArray = jsonObject.getJSONArray("subjectList");

        /** 若无数据，直接返回空列表 */
        if (itemArray == null || itemArray.length() == 0) {
            return list;
        }

        /** 有数据进行解析 */
        for (int i = 0; i < itemArray.length(); i++) {
            // A fresh object is created for each array element, so the result keeps the server's
            // array order.
            StudyAnalysisDataBySubject subjectInfo = new StudyAnalysisDataBySubject();
            JSONObject subjectJSONObj = itemArray.getJSONObject(i);
            /** 1.学科 */
            JSONObject subject = subjectJSONObj.getJSONObject("subject");
            subjectInfo.setSubjectName(subject.getString("name"));
            subjectInfo.setSubjectCode(subject.getString("code"));
            /** 2.学科统计数据 */
            JSONObject statistics = subjectJSONObj.getJSONObject("statistics");
            // The subject totals come from this subject's own "statistics" object; they are not
            // summed from the knowledge entries.
            subjectInfo.setCorrectCount(statistics.getInt("correctCount"));
            subjectInfo.setIncorrectCount(statistics.getInt("incorrectCount"));
            subjectInfo.setRatio(statistics.getDouble("ratio"));
            subjectInfo.setTotalCount(statistics.getInt("totalCount"));

            /** 3.得到知识点列表 */
            List<StudyAnalysisDataByKnowledge> knowledgeList = StudyAnalysisDataByKnowledge
                    .parseListFromJson(subjectJSONObj.getJSONObject("knowledgeStatistics"));
            // "knowledgeStatistics" must be present, or getJSONObject throws. When both of its
            // arrays are empty, the knowledge parser returns null and that null is stored here.
            subjectInfo.setKnowledgeDataList(knowledgeList);

            list.add(subjectInfo);
        }

        return list;
    }
}
