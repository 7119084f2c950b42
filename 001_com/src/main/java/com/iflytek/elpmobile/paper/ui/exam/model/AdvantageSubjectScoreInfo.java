/*
 * Holds one row of an exam report card: a subject's score and its paired standard score, class and
 * grade rank, absence, and display fields. createFromJson builds rows from a JSON object's
 * reportCardInfo array, fills defaults for missing keys, and returns whatever it built before any
 * parse error. getExampleScoreInfo and getExampleScoreInfo2 return fixed sample rows, a
 * total-score row followed by subject rows.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报告单各科目数据
 */
public class AdvantageSubjectScoreInfo {
    /**
     * Boxed Float, so it is null until set; createFromJson always sets it and uses 0 when the key
     * is missing.
     */
    private Float score;
    /**
     * In the sample data it pairs with score, e.g. 400 against 500 for the total row and 60
     * against 100 for a subject; createFromJson uses 0 when the key is missing.
     */
    private Float standardScore;
    /** 班级排名 */
    private int classRank;
    /** 年级排名 */
    private int gradeRank;
    /** 考试科目名称 */
    private String subjectName;
    /** 考试科目代码 */
    private String subjectCode;
    /** 是否缺考 */
    private Boolean isAbsent;
    /** 简写 */
    private String subjectShortName;

    /**
     * Null until set; createFromJson fills it from preAssignScore and defaults it to 0.
     */
    private Float preAssignScore;

    /**
     * createFromJson sets an empty string when levelName is missing.
     */
    private String levelName;

    private Boolean isShowNoVipRank;

    /**
     * Boxed, so unboxing getHasFuScore throws NullPointerException if neither the setter nor
     * createFromJson has set it; createFromJson defaults it to false.
     */
    private Boolean mHasFuScore;

    public Boolean getHasFuScore() {
        return mHasFuScore;
    }

    public void setHasFuScore(Boolean hasFuScore) {
        mHasFuScore = hasFuScore;
    }

    public Float getPreAssignScore() {
        return preAssignScore;
    }

    public void setPreAssignScore(Float preAssignScore) {
        this.preAssignScore = preAssignScore;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Returns null unless setShowNoVipRank was called, so unboxing it straight to boolean would
     * then throw.
     */
    public Boolean getShowNoVipRank() {
        return isShowNoVipRank;
    }

    public void setShowNoVipRank(Boolean showNoVipRank) {
        isShowNoVipRank = showNoVipRank;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    /**
     * Primitive, so an unset rank reads as 0, the same value createFromJson uses for a missing
     * key.
     */
    public int getClassRank() {
        return classRank;
    }

    public void setClassRank(int classRank) {
        this.classRank = classRank;
    }

    public int getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    /**
     * Null unless set; createFromJson sets false when isAbsent is missing.
     */
    public Boolean getAbsent() {
        return isAbsent;
    }

    public void setAbsent(Boolean absent) {
        isAbsent = absent;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the stored boxed value, which is null if it was never set.
     */
    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(Float standardScore) {
        this.standardScore = standardScore;
    }

    public String getSubjectShortName() {
        return subjectShortName;
    }

    public void setSubjectShortName(String subjectShortName) {
        this.subjectShortName = subjectShortName;
    }


    //测试类
    public static ArrayList<AdvantageSubjectScoreInfo> getExampleScoreInfo() {
        // Builds seven rows: a total row of 400 against 500 with class rank 6 and grade rank 8,
        // then six subjects scored against 100. None is absent, hasFuScore alternates starting
        // with false, and subject code, preAssignScore and levelName stay null.
        ArrayList<AdvantageSubjectScoreInfo> infos = new ArrayList<>();

        AdvantageSubjectScoreInfo info0 = new AdvantageSubjectScoreInfo();
        info0.setScore(400f);
        info0.setStandardScore(500f);
        info0.setSubjectName("总分");
        info0.setSubjectShortName("总分");
        info0.setClassRank(6);
        info0.setGradeRank(8);
        info0.setAbsent(false);
        info0.setHasFuScore(false);

        infos.add(info0);

        AdvantageSubjectScoreInfo info1 = new AdvantageSubjectScoreInfo();
        info1.setScore(10f);
        info1.setStandardScore(100f);
        info1.setSubjectName("语文");
        info1.setSubjectShortName("语");
        info1.setClassRank(6);
        info1.setGradeRank(8);
        info1.setHasFuScore(true);
        info1.setAbsent(false);

        infos.add(info1);

        AdvantageSubjectScoreInfo info2 = new AdvantageSubjectScoreInfo();
        info2.setScore(60f);
        info2.setStandardScore(100f);
        info2.setSubjectName("数学3");
        info2.setSubjectShortName("数");
        info2.setClassRank(1);
        info2.setGradeRank(1);
        info2.setAbsent(false);
        info2.setHasFuScore(false);

        infos.add(info2);

        AdvantageSubjectScoreInfo info3 = new AdvantageSubjectScoreInfo();
        info3.setScore(75f);
        info3.setStandardScore(100f);
        info3.setSubjectName("外语");
        info3.setSubjectShortName("外");
        info3.setClassRank(4);
        info3.setGradeRank(4);
        info3.setAbsent(false);
        info3.setHasFuScore(true);
        infos.add(info3);


        AdvantageSubjectScoreInfo info4 = new AdvantageSubjectScoreInfo();
        info4.setScore(85f);
        info4.setStandardScore(100f);
        info4.setSubjectName("物理");
        info4.setSubjectShortName("物");
        info4.setClassRank(2);
        info4.setGradeRank(3);
        info4.setAbsent(false);
        info4.setHasFuScore(false);
        infos.add(info4);

        AdvantageSubjectScoreInfo info5 = new AdvantageSubjectScoreInfo();
        // This row has score equal to its standard score, 100 of 100, with rank 1 in both class
        // and grade.
        info5.setScore(100f);
        info5.setStandardScore(100f);
        info5.setSubjectName("化学");
        info5.setSubjectShortName("化");
        info5.setClassRank(1);
        info5.setGradeRank(1);
        info5.setAbsent(false);
        info5.setHasFuScore(true);
        infos.add(info5);


        AdvantageSubjectScoreInfo info6 = new AdvantageSubjectScoreInfo();
        info6.setScore(85.5f);
        info6.setStandardScore(100f);
        info6.setSubjectName("生物");
        info6.setSubjectShortName("生");
        info6.setClassRank(1);
        info6.setGradeRank(3);
        info6.setAbsent(false);
        info6.setHasFuScore(false);
        infos.add(info6);

        return infos;
    }

    /**
     * Returns eleven rows: the same seven as getExampleScoreInfo, then four more subjects that
     * keep the alternating hasFuScore pattern, so the last row has it false.
     */
    public static ArrayList<AdvantageSubjectScoreInfo> getExampleScoreInfo2() {
        ArrayList<AdvantageSubjectScoreInfo> infos = new ArrayList<>();

        AdvantageSubjectScoreInfo info0 = new AdvantageSubjectScoreInfo();
        info0.setScore(400f);
        info0.setStandardScore(500f);
        info0.setSubjectName("总分");
        info0.setSubjectShortName("总分");
        info0.setClassRank(6);
        info0.setGradeRank(8);
        info0.setAbsent(false);
        info0.setHasFuScore(false);
        infos.add(info0);

        AdvantageSubjectScoreInfo info1 = new AdvantageSubjectScoreInfo();
        info1.setScore(10f);
        info1.setStandardScore(100f);
        info1.setSubjectName("语文");
        info1.setSubjectShortName("语");
        info1.setClassRank(6);
        info1.setGradeRank(8);
        info1.setAbsent(false);
        info1.setHasFuScore(true);
        infos.add(info1);

        AdvantageSubjectScoreInfo info2 = new AdvantageSubjectScoreInfo();
        info2.setScore(60f);
        info2.setStandardScore(100f);
        info2.setSubjectName("数学3");
        info2.setSubjectShortName("数");
        info2.setClassRank(1);
        info2.setGradeRank(1);
        info2.setAbsent(false);
        info2.setHasFuScore(false);
        infos.add(info2);

        AdvantageSubjectScoreInfo info3 = new AdvantageSubjectScoreInfo();
        info3.setScore(75f);
        info3.setStandardScore(100f);
        info3.setSubjectName("外语");
        info3.setSubjectShortName("外");
        info3.setClassRank(4);
        info3.setGradeRank(4);
        info3.setAbsent(false);
        info3.setHasFuScore(true);
        infos.add(info3);

        AdvantageSubjectScoreInfo info4 = new AdvantageSubjectScoreInfo();
        info4.setScore(85f);
        info4.setStandardScore(100f);
        info4.setSubjectName("物理");
        info4.setSubjectShortName("物");
        info4.setClassRank(2);
        info4.setGradeRank(3);
        info4.setAbsent(false);
        info4.setHasFuScore(false);
        infos.add(info4);

        AdvantageSubjectScoreInfo info5 = new AdvantageSubjectScoreInfo();
        info5.setScore(100f);
        info5.setStandardScore(100f);
        info5.setSubjectName("化学");
        info5.setSubjectShortName("化");
        info5.setClassRank(1);
        info5.setGradeRank(1);
        info5.setAbsent(false);
        info5.setHasFuScore(true);
        infos.add(info5);

        AdvantageSubjectScoreInfo info6 = new AdvantageSubjectScoreInfo();
        info6.setScore(85.5f);
        info6.setStandardScore(100f);
        info6.setSubjectName("生物");
        info6.setSubjectShortName("生");
        info6.setClassRank(1);
        info6.setGradeRank(3);
        info6.setAbsent(false);
        info6.setHasFuScore(false);
        infos.add(info6);

        // Rows from here on exist only in this list, and their values repeat earlier ones; for
        // example this row matches info4 with 85 of 100 and ranks 2 and 3.
        AdvantageSubjectScoreInfo info7 = new AdvantageSubjectScoreInfo();
        info7.setScore(85f);
        info7.setStandardScore(100f);
        info7.setSubjectName("经济学");
        info7.setSubjectShortName("经");
        info7.setClassRank(2);
        info7.setGradeRank(3);
        info7.setAbsent(false);
        info7.setHasFuScore(true);
        infos.add(info7);

        AdvantageSubjectScoreInfo info8 = new AdvantageSubjectScoreInfo();
        info8.setScore(100f);
        info8.setStandardScore(100f);
        info8.setSubjectName("计算机");
        info8.setSubjectShortName("计");
        info8.setClassRank(1);
        info8.setGradeRank(1);
        info8.setAbsent(false);
        info8.setHasFuScore(false);
        infos.add(info8);

        AdvantageSubjectScoreInfo info9 = new AdvantageSubjectScoreInfo();
        info9.setScore(85.5f);
        info9.setStandardScore(100f);
        info9.setSubjectName("微积分");
        info9.setSubjectShortName("微");
        info9.setClassRank(1);
        info9.setGradeRank(3);
        info9.setAbsent(false);
        info9.setHasFuScore(true);
        infos.add(info9);

        AdvantageSubjectScoreInfo info10 = new AdvantageSubjectScoreInfo();
        info10.setScore(85.5f);
        info10.setStandardScore(100f);
        info10.setSubjectName("离散数学");
        info10.setSubjectShortName("离");
        info10.setClassRank(1);
        info10.setGradeRank(3);
        info10.setAbsent(false);
        info10.setHasFuScore(false);
        infos.add(info10);

        return infos;
    }

    /**
     * Parses a JSON object and maps each element of its reportCardInfo array, in order, to one
     * row.
     */
    public static ArrayList<AdvantageSubjectScoreInfo> createFromJson(String jsonStr){
        ArrayList<AdvantageSubjectScoreInfo> arrayList = new ArrayList<>();

        // Every failure is caught here: invalid JSON, or a missing reportCardInfo array
        // (optJSONArray then returns null and length() throws), yields an empty list.
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            JSONArray jsarr = jObj.optJSONArray("reportCardInfo");//优势
            // If an element is not a JSON object, getJSONObject throws and the loop stops, so rows
            // parsed before it are returned and later ones are lost.
            for (int i = 0; i < jsarr.length(); i++) {
                AdvantageSubjectScoreInfo gSubjectInfo = new AdvantageSubjectScoreInfo();
                JSONObject jObj2 = jsarr.getJSONObject(i);
                // Missing keys fall back to defaults: both ranks become 0 and isAbsent becomes
                // false.
                gSubjectInfo.setClassRank(jObj2.optInt("classRank", 0));
                gSubjectInfo.setGradeRank(jObj2.optInt("gradeRank", 0));
                gSubjectInfo.setAbsent(jObj2.optBoolean("isAbsent", false));
                // The optDouble result is narrowed to float, with 0 for a missing key; a value
                // like 85.5 is kept exactly, while a longer decimal is rounded to float precision.
                gSubjectInfo.setScore((float) jObj2.optDouble("score", 0));
                gSubjectInfo.setStandardScore((float) jObj2.optDouble("standardScore", 0));
                // optString without a fallback returns an empty string for a missing key, so the
                // short name, code and name come out empty rather than null.
                gSubjectInfo.setSubjectShortName(jObj2.optString("subjecShortName"));
                gSubjectInfo.setSubjectCode(jObj2.optString("subjectCode"));
                gSubjectInfo.setSubjectName(jObj2.optString("subjectName"));
                // A missing preAssignScore becomes 0f, so after parsing this field is never null.
                gSubjectInfo.setPreAssignScore((float) jObj2.optDouble("preAssignScore", 0));
                gSubjectInfo.setLevelName(jObj2.optString("levelName", ""));
                // Defaulting to false here means rows from this method never return null from
                // getHasFuScore.
                gSubjectInfo.setHasFuScore(jObj2.optBoolean("hasFuScore", false));
                arrayList.add(gSubjectInfo);
            }

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return arrayList;
    }
}
