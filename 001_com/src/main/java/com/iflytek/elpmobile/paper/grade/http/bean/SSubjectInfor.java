package com.iflytek.elpmobile.paper.grade.http.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One subject of an exam: its code and name, the paper (topic set) of the subject, the score (as a
 * number and as shown) and the exam it belongs to.
 */
public class SSubjectInfor implements Serializable {

    private static final long serialVersionUID = 1L;

    private String subjectCode;
    private String subjectName;
    private String topicSetId;
    private String examId;
    private String examName;
    private float score;
    private String scoreStr;
    private SubjectType subjectType;

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /** The score as shown; falls back to the number without a trailing ".0". */
    public String getScoreStr() {
        if (scoreStr != null && scoreStr.length() > 0) {
            return scoreStr;
        }
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public SubjectType getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * The subjects of the exam-preparation report: a JSON array, or an object holding it under
     * "subjects". Returns an empty list for text that is neither.
     */
    public static List<SSubjectInfor> parsePreReportSubjects(String json) {
        List<SSubjectInfor> subjects = new ArrayList<SSubjectInfor>();
        if (json == null) {
            return subjects;
        }
        try {
            String array = json.trim();
            if (array.startsWith("{")) {
                JSONArray inner = new JSONObject(array).optJSONArray("subjects");
                array = inner == null ? "[]" : inner.toString();
            } else {
                new JSONArray(array);
            }
            List<SSubjectInfor> parsed = new Gson().fromJson(array, new TypeToken<List<SSubjectInfor>>() {
            }.getType());
            if (parsed != null) {
                subjects.addAll(parsed);
            }
        } catch (JSONException e) {
            subjects.clear();
        }
        return subjects;
    }
}
