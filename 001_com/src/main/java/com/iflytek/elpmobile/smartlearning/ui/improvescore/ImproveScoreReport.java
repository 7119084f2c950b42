package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The improve-score report: how many points the student could gain in all, the subjects and the
 * knowledge points with points lost (most points lost first).
 */
public class ImproveScoreReport {

    public float totalScore;
    public List<SubjectScore> subjects = new ArrayList<SubjectScore>();
    public List<KnowledgeScore> knowledges = new ArrayList<KnowledgeScore>();

    /** Reads a report; null for empty or unreadable text. */
    public static ImproveScoreReport parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            ImproveScoreReport report = new Gson().fromJson(json, ImproveScoreReport.class);
            if (report == null) {
                return null;
            }
            if (report.subjects == null) {
                report.subjects = new ArrayList<SubjectScore>();
            }
            if (report.knowledges == null) {
                report.knowledges = new ArrayList<KnowledgeScore>();
            }
            return report;
        } catch (Exception e) {
            return null;
        }
    }
}
