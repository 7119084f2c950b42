/*
 * Turns a JSON array of exam results into a list of exam totals, each holding its per-subject
 * scores, and provides rounding helpers for display. parseSubjectInfos reads each exam object and
 * parses its "subjectScores" array through parseSubjectScores, which copies the exam id and name
 * onto every subject. It then derives the exam's publish time and total score from those subjects.
 * Each list is sorted with its comparator before it is returned.
 */
package com.iflytek.elpmobile.study.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.JsonOptUtils;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.SubjectsComparator;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectsComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectInfoParser {


    public static List<TSubjectInfor> parseSubjectInfos(String json) {
        List<TSubjectInfor> list = new ArrayList<TSubjectInfor>();

        JSONArray jsonArray = null;
        // Malformed JSON only prints the stack trace; jsonArray stays null and an empty list is
        // returned.
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);

        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonOptUtils.optObject(jsonArray, i);
                TSubjectInfor subjectInfor = new TSubjectInfor(); // 总分对象
                subjectInfor.setClassStudentsCount(JsonOptUtils.opt(jsonObject, "classStudentsCount", 0));
                subjectInfor.setExamCreateDateTime(JsonOptUtils.opt(jsonObject, "examCreateDateTime", 0L));
                subjectInfor.setExamId(JsonOptUtils.opt(jsonObject, "examId", ""));
                subjectInfor.setExamName(JsonOptUtils.opt(jsonObject, "examName", ""));
                subjectInfor.setFinal(JsonOptUtils.opt(jsonObject, "isFinal", false));
                subjectInfor.setRank(JsonOptUtils.opt(jsonObject, "rank", 0));
                subjectInfor.setHighestSubject(JsonOptUtils.opt(jsonObject, "highestSubject", null));
                // Runs after examId and examName are set, because those values are copied into
                // each subject entry.
                subjectInfor.setSubjectScores(parseSubjectScores(JsonOptUtils.optArray(jsonObject, "subjectScores"), subjectInfor.getExamId(), subjectInfor.getExamName()));
                // Must follow setSubjectScores, since it reads the subjects just stored.
                subjectInfor.setExamPublishTime(getEarliestPublishTime(subjectInfor.getSubjectScores()));
                // Final exams take the exam-level "score"; other exams add up the subject scores,
                // e.g. 92.5 and 88 give 180.5.
                if (subjectInfor.isFinal()) {
                    // 期末考试
                    subjectInfor.setScore(getFinalScore(jsonObject));
                } else {
                    // 常规考试
                    subjectInfor.setScore(sumScores(subjectInfor.getSubjectScores()));
                }
                list.add(subjectInfor);
            }
            Collections.sort(list, new TSubjectsComparator());
        }
        return list;
    }

    /**
     * Returns the smallest non-zero publish time among the subjects, e.g. 0, 500 and 300 give 300.
     * Long.MAX_VALUE marks that none was found, so an empty list or all zeros give 0.
     */
    private static long getEarliestPublishTime(List<SSubjectInfor> subjectScores) {
        long publishTime = Long.MAX_VALUE;
        if (subjectScores != null && subjectScores.size() > 0) {
            for (SSubjectInfor subjectInfor : subjectScores) {
                publishTime = (subjectInfor.getExamPublishTime() != 0)
                        && (subjectInfor.getExamPublishTime() < publishTime)
                        ? subjectInfor.getExamPublishTime() : publishTime;
            }
        }
        return publishTime == Long.MAX_VALUE ? 0 : publishTime;
    }

    public static List<SSubjectInfor> parseSubjectScores(JSONArray jsonArray, String examId, String examName) {
        List<SSubjectInfor> list = new ArrayList<SSubjectInfor>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonOptUtils.optObject(jsonArray, i);
                SSubjectInfor subjectScore = new SSubjectInfor();
                subjectScore.setScore(getScore(jsonObject));
                subjectScore.setSubjectCode(JsonOptUtils.opt(jsonObject, "subjectCode", ""));
                subjectScore.setSubjectName(JsonOptUtils.opt(jsonObject, "subjectName", ""));
                subjectScore.setTopicSetId(JsonOptUtils.opt(jsonObject, "topicSetId", ""));
                subjectScore.setExamPublishTime(JsonOptUtils.opt(jsonObject, "publishTime", 0L));

                // Each subject carries its parent exam's id and name, so it can be used without
                // the exam object.
                subjectScore.setExamId(examId);
                subjectScore.setExamName(examName);

                list.add(subjectScore);
            }
            Collections.sort(list, new SubjectsComparator());
        }
        return list;
    }

    /**
     * A null object gives 0; otherwise the double that is read is narrowed to float.
     */
    private static float getFinalScore(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 0;
        } else {
            return (float) JsonOptUtils.opt(jsonObject, "score", 0.0);
        }
    }

    /**
     * Adds the scores in float; a null or empty list gives 0.
     */
    private static float sumScores(List<SSubjectInfor> subjectScores) {
        float score = 0;
        if (subjectScores != null && !subjectScores.isEmpty()) {
            for (SSubjectInfor subInfo : subjectScores) {
                score += subInfo.getScore();
            }
        }
        return score;
    }


    private static float getScore(JSONObject object) {
        if (object == null) {
            return 0;
        } else {
            return (float) JsonOptUtils.opt(object, "score", 0.0);
        }
    }

    /**
     * Rounds to one decimal and drops ".0" for whole numbers. For example, 87.25 becomes "87.3"
     * and 90.0 becomes "90".
     */
    public static String formatScore(double score) {
        double scoreTotai = roundScore(score, 1);
        double scoreTotaiRound = Math.floor(scoreTotai);
        return (scoreTotaiRound < scoreTotai) ? String.valueOf(scoreTotai) : String.valueOf((int) scoreTotaiRound);
    }

    /**
     * Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(double) keeps the exact binary
     * value, so 0.15, which is stored slightly below 0.15, rounds to 0.1 at scale 1.
     */
    public static double roundScore(double score, int size) {
        BigDecimal decimal = new BigDecimal(score);

        BigDecimal result = decimal.setScale(size, 4);

        return result.doubleValue();
    }

}
