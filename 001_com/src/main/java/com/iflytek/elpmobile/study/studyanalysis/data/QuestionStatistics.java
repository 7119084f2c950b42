package com.iflytek.elpmobile.study.studyanalysis.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One subject's answers of a day: right and wrong counts, right rate and the knowledge points
 * (known / not known) the answers touched.
 */
public class QuestionStatistics {

    private String subjectCode;
    private String subjectName;
    private int rightCount;
    private int wrongCount;
    private double rightRate;
    private List<StudyAnalysisDataByKnowledge> knowledgeList = new ArrayList<StudyAnalysisDataByKnowledge>();

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    /** 正确率, 0..1 */
    public double getRightRate() {
        return rightRate;
    }

    /** Never null; empty when the day touched no knowledge point of the subject. */
    public List<StudyAnalysisDataByKnowledge> getKnowledgeList() {
        return knowledgeList;
    }

    /**
     * Parses the one-day reply: {"subjectList":[{"subject":{name,code},"statistics":{correctCount,
     * incorrectCount,ratio},"knowledgeStatistics":{"known":[..],"unkown":[..]}}, ..]}.
     */
    public static List<QuestionStatistics> parseList(String json) throws JSONException {
        List<QuestionStatistics> list = new ArrayList<QuestionStatistics>();
        JSONArray array = new JSONObject(json).getJSONArray("subjectList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            QuestionStatistics statistics = new QuestionStatistics();
            JSONObject subject = item.getJSONObject("subject");
            statistics.subjectName = subject.getString("name");
            statistics.subjectCode = subject.getString("code");
            JSONObject counts = item.getJSONObject("statistics");
            statistics.rightCount = counts.getInt("correctCount");
            statistics.wrongCount = counts.getInt("incorrectCount");
            statistics.rightRate = counts.getDouble("ratio");
            List<StudyAnalysisDataByKnowledge> knowledge =
                    StudyAnalysisDataByKnowledge.fromJson(item.optJSONObject("knowledgeStatistics"));
            if (knowledge != null) {
                statistics.knowledgeList = knowledge;
            }
            list.add(statistics);
        }
        return list;
    }
}
