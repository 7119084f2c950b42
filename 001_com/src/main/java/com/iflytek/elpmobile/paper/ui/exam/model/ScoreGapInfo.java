/*
 * Holds one subject's score-gap figures for an exam: the score, plus average and high score and
 * the gaps to them for the class, grade and union scopes. parseScoreGapInfoFromJson builds a list
 * of these from a response's scoreGapInfos array and fills a scope only when its object is
 * present. It then sorts the list with ScoreGapSubjectComparator for formal or experience VIP
 * users, and otherwise with ScoreGapComparator using the caller's rankOrder. The per-scope getters
 * pick a rank by ExamReportEnums.ExamDataType, where TypeEntrance reads the union rank. The
 * high-score pair falls back across missing ranks; the average pair does not.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.util.Log;

import com.iflytek.elpmobile.paper.utils.ScoreGapComparator;
import com.iflytek.elpmobile.paper.utils.ScoreGapSubjectComparator;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreGapInfo {

    private static final String TAG = "ScoreGapInfo";

    /**
     * Each rank stays null when the parsed entry lacked the matching object; the high-score
     * getters then move on to the next scope.
     */
    private ScoreGapRank classRank;
    private ScoreGapRank gradeRank;
    private ScoreGapRank unionRank;
    /**
     * Set to -1 by parsing when the entry has no score field.
     */
    private double score;
    /**
     * Never empty after parsing: a missing or empty code becomes "00".
     */
    private String subjectCode;
    private String subjectName;
    /**
     * Derived from subjectCode via SubjectType.getTypeByCode only during parsing; setSubjectCode
     * does not update it.
     */
    private SubjectType subjectType;

    public ScoreGapRank getClassRank() {
        return classRank;
    }

    public void setClassRank(ScoreGapRank classRank) {
        this.classRank = classRank;
    }

    public ScoreGapRank getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(ScoreGapRank gradeRank) {
        this.gradeRank = gradeRank;
    }

    public ScoreGapRank getUnionRank() {
        return unionRank;
    }

    public void setUnionRank(ScoreGapRank unionRank) {
        this.unionRank = unionRank;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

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

    public SubjectType getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * Returns an empty list rather than null when the JSON cannot be parsed or has no
     * scoreGapInfos, because the JSONException is only logged. rankOrder affects only the non-VIP
     * sort.
     */
    public static List<ScoreGapInfo> parseScoreGapInfoFromJson(String json, String rankOrder) {
        List<ScoreGapInfo> data = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray scoreInfo = obj.optJSONArray("scoreGapInfos");
            if (scoreInfo != null && scoreInfo.length() > 0) {
                for (int i = 0, length = scoreInfo.length(); i < length; i++) {
                    // optJSONObject gives null for an element that is not an object; such entries
                    // are skipped, so the result can be shorter than the array.
                    JSONObject info = scoreInfo.optJSONObject(i);
                    ScoreGapInfo scoreGapInfo = new ScoreGapInfo();
                    // Used only for the class scope; grade and union each get their own instance
                    // below.
                    ScoreGapRank scoreGapRank = new ScoreGapRank();
                    if (info != null) {
                        JSONObject classObj = info.optJSONObject("classRank");
                        if (classObj != null) {
                            // Class avgScore and highScore default to -1 when absent, but the
                            // grade and union defaults below are 0; the two differ fields default
                            // to 0 in every scope.
                            scoreGapRank.setAvgScore(classObj.optDouble("avgScore", -1));
                            scoreGapRank.setDifferAvgScore(classObj.optDouble("differAvgScore", 0));
                            scoreGapRank.setDifferHighScore(classObj.optDouble("differHighScore", 0));
                            scoreGapRank.setHighScore(classObj.optDouble("highScore", -1));
                            scoreGapInfo.setClassRank(scoreGapRank);
                        }

                        ScoreGapRank gradeScoreGapRank = new ScoreGapRank();
                        JSONObject gradeObj = info.optJSONObject("gradeRank");
                        if (gradeObj != null) {
                            gradeScoreGapRank.setAvgScore(gradeObj.optDouble("avgScore", 0));
                            gradeScoreGapRank.setDifferAvgScore(gradeObj.optDouble("differAvgScore", 0));
                            gradeScoreGapRank.setDifferHighScore(gradeObj.optDouble("differHighScore", 0));
                            gradeScoreGapRank.setHighScore(gradeObj.optDouble("highScore", 0));
                            scoreGapInfo.setGradeRank(gradeScoreGapRank);
                        }

                        ScoreGapRank unionScoreGapRank = new ScoreGapRank();
                        JSONObject unionObj = info.optJSONObject("unionRank");
                        if (unionObj != null) {
                            unionScoreGapRank.setAvgScore(unionObj.optDouble("avgScore", 0));
                            unionScoreGapRank.setDifferAvgScore(unionObj.optDouble("differAvgScore", 0));
                            unionScoreGapRank.setDifferHighScore(unionObj.optDouble("differHighScore", 0));
                            unionScoreGapRank.setHighScore(unionObj.optDouble("highScore", 0));
                            scoreGapInfo.setUnionRank(unionScoreGapRank);
                        }
                        scoreGapInfo.setScore(info.optDouble("score", -1));
                        String subjectCode = info.optString("subjectCode", "");
                        // Example: an entry with "subjectCode":"" or no such key gets code "00",
                        // and its subject type is looked up from "00".
                        if ("".equals(subjectCode)) {
                            subjectCode = "00";
                        }
                        scoreGapInfo.setSubjectCode(subjectCode);
                        scoreGapInfo.setSubjectType(SubjectType.getTypeByCode(subjectCode));
                        scoreGapInfo.setSubjectName(info.optString("subjectName", ""));
                        data.add(scoreGapInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseUserSubjetcLevelsInfoFromJson JSONException: " + e);
        }
        //排序
        if (CommonUserInfo.isFormalVip() || CommonUserInfo.isExperienceVip()) {
            Collections.sort(data, new ScoreGapSubjectComparator());
        } else {
            Collections.sort(data, new ScoreGapComparator(rankOrder));
        }

        return data;
    }

    /**
     * Builds a fixed list from hard-coded figures. The returned entry has score 144, an empty
     * subject code, no subject type, and the same figures in every scope. Its gaps are the score
     * minus each reference: 144 − 158.9 = −14.9 and 144 − 196.5 = −52.5.
     */
    public static List<ScoreGapInfo> getExampleScoreGapInfo() {
        List<ScoreGapInfo> scoreGapInfos = new ArrayList<>();
        ScoreGapInfo scoreGapInfo = new ScoreGapInfo();
        ScoreGapRank classRank = new ScoreGapRank();
        classRank.setAvgScore(158.9);
        classRank.setDifferAvgScore(-14.9);
        classRank.setDifferHighScore(-52.5);
        classRank.setHighScore(196.5);
        scoreGapInfo.setClassRank(classRank);
        ScoreGapRank gradeRank = new ScoreGapRank();
        gradeRank.setAvgScore(158.9);
        gradeRank.setDifferAvgScore(-14.9);
        gradeRank.setDifferHighScore(-52.5);
        gradeRank.setHighScore(196.5);
        scoreGapInfo.setGradeRank(gradeRank);
        ScoreGapRank entranceRank = new ScoreGapRank();
        entranceRank.setAvgScore(158.9);
        entranceRank.setDifferAvgScore(-14.9);
        entranceRank.setDifferHighScore(-52.5);
        entranceRank.setHighScore(196.5);
        scoreGapInfo.setUnionRank(entranceRank);
        scoreGapInfo.setScore(144);
        scoreGapInfo.setSubjectCode("");
        scoreGapInfo.setSubjectName("总分");
        //再来一个
        ScoreGapInfo scoreGapInfo2 = new ScoreGapInfo();
        ScoreGapRank classRank2 = new ScoreGapRank();
        classRank2.setAvgScore(158.9);
        classRank2.setDifferAvgScore(-14.9);
        classRank2.setDifferHighScore(-52.5);
        classRank2.setHighScore(196.5);
        scoreGapInfo2.setClassRank(classRank2);
        ScoreGapRank gradeRank2 = new ScoreGapRank();
        gradeRank2.setAvgScore(158.9);
        gradeRank2.setDifferAvgScore(-14.9);
        gradeRank2.setDifferHighScore(-52.5);
        gradeRank2.setHighScore(196.5);
        scoreGapInfo2.setGradeRank(gradeRank2);
        ScoreGapRank entranceRank2 = new ScoreGapRank();
        entranceRank2.setAvgScore(158.9);
        entranceRank2.setDifferAvgScore(-14.9);
        entranceRank2.setDifferHighScore(-52.5);
        entranceRank2.setHighScore(196.5);
        scoreGapInfo2.setUnionRank(entranceRank2);
        scoreGapInfo2.setScore(144);
        scoreGapInfo2.setSubjectCode("");
        scoreGapInfo2.setSubjectName("总分");
        scoreGapInfos.add(scoreGapInfo2);
        return scoreGapInfos;
    }

    /**
     * Trace: for TypeClass with classRank null and gradeRank holding -52.5, the class case skips
     * its break and returns -52.5. If all three ranks are null, every case ends in default and
     * returns 0.
     */
    public double getDifferHighestScore(ExamReportEnums.ExamDataType dataType) {
        double differHighestScore;
        // a missing rank falls through to the next one
        switch (dataType) {
            case TypeClass:
                if (classRank != null) {
                    differHighestScore = classRank.getDifferHighScore();
                    break;
                }
            case TypeGrade:
                if (gradeRank != null) {
                    differHighestScore = gradeRank.getDifferHighScore();
                    break;
                }
            case TypeEntrance:
                if (unionRank != null) {
                    differHighestScore = unionRank.getDifferHighScore();
                    break;
                }
            default:
                differHighestScore = 0;
                break;
        }
        return differHighestScore;
    }

    /**
     * Uses the same fallback as getDifferHighestScore: TypeGrade with gradeRank null reads
     * unionRank's high score, and a missing union rank yields 0. Fallback only moves from class
     * toward union, never back.
     */
    public double getHighestScore(ExamReportEnums.ExamDataType dataType) {
        double highestScore;
        // a missing rank falls through to the next one
        switch (dataType) {
            case TypeClass:
                if (classRank != null) {
                    highestScore = classRank.getHighScore();
                    break;
                }
            case TypeGrade:
                if (gradeRank != null) {
                    highestScore = gradeRank.getHighScore();
                    break;
                }
            case TypeEntrance:
                if (unionRank != null) {
                    highestScore = unionRank.getHighScore();
                    break;
                }
            default:
                highestScore = 0;
                break;
        }
        return highestScore;
    }

    /**
     * Has no fallback: the rank for the requested scope is read directly, so it must be non-null.
     * Any data type other than the three cases returns the initial 0.
     */
    public double getDifferAverageScore(ExamReportEnums.ExamDataType dataType) {
        double differAverageScore = 0;
        switch (dataType) {
            case TypeClass:
                differAverageScore = classRank.getDifferAvgScore();
                break;
            case TypeGrade:
                differAverageScore = gradeRank.getDifferAvgScore();
                break;
            case TypeEntrance:
                differAverageScore = unionRank.getDifferAvgScore();
                break;
        }
        return differAverageScore;
    }

    /**
     * Follows the same rule as getDifferAverageScore: the requested rank must be set, and other
     * data types return 0.
     */
    public double getAverageScore(ExamReportEnums.ExamDataType dataType) {
        double averageScore = 0;
        switch (dataType) {
            case TypeClass:
                averageScore = classRank.getAvgScore();
                break;
            case TypeGrade:
                averageScore = gradeRank.getAvgScore();
                break;
            case TypeEntrance:
                averageScore = unionRank.getAvgScore();
                break;
        }
        return averageScore;
    }

    /**
     * Holds one scope's reference average and high score and the two gap values. In the sample
     * data each gap is the score minus its reference.
     */
    public static class ScoreGapRank {
        private double avgScore;
        private double differAvgScore;
        private double differHighScore;
        private double highScore;

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public double getDifferAvgScore() {
            return differAvgScore;
        }

        public void setDifferAvgScore(double differAvgScore) {
            this.differAvgScore = differAvgScore;
        }

        public double getDifferHighScore() {
            return differHighScore;
        }

        public void setDifferHighScore(double differHighScore) {
            this.differHighScore = differHighScore;
        }

        public double getHighScore() {
            return highScore;
        }

        public void setHighScore(double highScore) {
            this.highScore = highScore;
        }
    }

}
