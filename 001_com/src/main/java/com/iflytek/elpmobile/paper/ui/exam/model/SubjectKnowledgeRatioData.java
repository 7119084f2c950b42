/*
 * Parses a top-level JSON array of per-exam entries into a list of exam-name and score-rate pairs.
 * createFromJson logs the raw input at error level, wraps it in a JSONArray, which throws if the
 * text is not an array, and JsonParser keeps only examName and scoreRate from each entry. Other
 * fields such as examId and examTime are dropped.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单科掌握 - 掌握情况
 *
 */
public class SubjectKnowledgeRatioData {

    /**
     * Mutable pair: unlike the records in SubjectKnowledgeData, its setters let callers change
     * values after parsing.
     */
    public static class SubjectKnowledgeRatioInfo {

        private String examName;
        private int scoreRate;

        SubjectKnowledgeRatioInfo(String examName, int scoreRate) {
            this.examName = examName;
            this.scoreRate = scoreRate;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(int scoreRate) {
            this.scoreRate = scoreRate;
        }
    }
    private ArrayList<SubjectKnowledgeRatioInfo> infos;

    /**
     * Fails as a whole with JSONException if any entry lacks "examName" or "scoreRate".
     */
    public static SubjectKnowledgeRatioData createFromJson(String json) throws JSONException {
        Logger.e("ratioDebug", "json090=" + json);
        ArrayList<SubjectKnowledgeRatioInfo> infos = JsonParser.getInfos(new JSONArray(json));
        return new SubjectKnowledgeRatioData(infos);
    }

    private SubjectKnowledgeRatioData(ArrayList<SubjectKnowledgeRatioInfo> infos) {
        this.infos = infos;
    }

    public ArrayList<SubjectKnowledgeRatioInfo> getKnowledgesRatioInfos() {
        return infos;
    }

    /**
     * The sample holds one entry, so the result is a one-item list with scoreRate 30; if parsing
     * throws, the exception is swallowed and null is returned.
     */
    static SubjectKnowledgeRatioData getExampleSubjectKnowledgeRatioData() {
        SubjectKnowledgeRatioData data = null;
        try {
            data =
                    SubjectKnowledgeRatioData.createFromJson("[ { \"userId\": \"2000000020000350044\", \"knowledgeCode\": \"060449001000000004n\", \"topicSetId\": \"785f6842-43e9-4969-acd7-55211ffcccba\", \"scoreRate\": 30, \"examTime\": 1498060800000, \"examId\": \"91fa2e4d-4bb3-41e8-b509-40eeac4bf77f\", \"examName\": \"化学考试A（月考）\" } ] ");
        } catch (JSONException e) {
        }
        return data;
    }

    private static class JsonParser {

        /**
         * createFromJson never passes null, but a null array would still yield an empty list;
         * entries keep array order.
         */
        static ArrayList<SubjectKnowledgeRatioInfo> getInfos(JSONArray array) throws JSONException {
            ArrayList<SubjectKnowledgeRatioInfo> list = new ArrayList<SubjectKnowledgeRatioInfo>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String examName = jsonObject.getString("examName");
                    int scoreRate = jsonObject.getInt("scoreRate");
                    list.add(new SubjectKnowledgeRatioInfo(examName, scoreRate));
                }
            }
            return list;
        }
    }

}
