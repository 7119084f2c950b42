package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One subject of a day's statistics: right and wrong answers, the share right (0..1) and the
 * knowledge points mastered and not (see StudyAnalysisDataByKnowledge).
 */
public class OnedayItem {
    private String subjectId;
    private String subjectName;
    private int rightCount;
    private int wrongCount;
    private double rightRate;
    private List<StudyAnalysisDataByKnowledge> knowledges = new ArrayList<StudyAnalysisDataByKnowledge>();

    /**
     * Reads the subjects of a day: each entry has subjectId/subjectName (or a "subject" object with
     * code and name), rightCount, wrongCount, rightRate and optionally "knowledge" with the
     * "known"/"unkown" lists.
     */
    public static List<OnedayItem> parseList(JSONArray array) throws JSONException {
        List<OnedayItem> items = new ArrayList<OnedayItem>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            OnedayItem item = new OnedayItem();
            JSONObject subject = object.optJSONObject("subject");
            if (subject != null) {
                item.subjectId = subject.optString("code");
                item.subjectName = subject.optString("name");
            } else {
                item.subjectId = object.optString("subjectId");
                item.subjectName = object.optString("subjectName");
            }
            item.rightCount = object.optInt("rightCount");
            item.wrongCount = object.optInt("wrongCount");
            int total = item.rightCount + item.wrongCount;
            item.rightRate = object.has("rightRate") ? object.optDouble("rightRate")
                    : (total == 0 ? 0 : (double) item.rightCount / total);
            JSONObject knowledge = object.optJSONObject("knowledge");
            if (knowledge != null) {
                List<StudyAnalysisDataByKnowledge> list = StudyAnalysisDataByKnowledge.parseKnowledgeList(knowledge);
                if (list != null) {
                    item.knowledges = list;
                }
            }
            items.add(item);
        }
        return items;
    }

    public String getSubjectId() {
        return subjectId;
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

    public double getRightRate() {
        return rightRate;
    }

    public List<StudyAnalysisDataByKnowledge> getKnowledges() {
        return knowledges;
    }

    @Override
    public String toString() {
        return "OnedayItem[" + subjectName + ", " + rightCount + "/" + (rightCount + wrongCount) + "]";
    }
}
