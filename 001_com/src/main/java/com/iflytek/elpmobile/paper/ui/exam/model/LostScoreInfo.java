/*
 * Describes how an exam's lost marks split across question types. Each entry carries ratios, the
 * lost and total score values, and a list of LostScoreQuestionNum items naming question ranges and
 * how they were answered. createFromJson turns the lostScoreInfo array of a JSON text into a list
 * of entries, one per array element in order. getExampleLostScoreInfo builds a fixed three-entry
 * list by hand through the same setters. All fields are plain bean properties with no checks
 * between them.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LostScoreInfo {

    private float lostScoreTotalRatio;// 总失分率
    private String lostScoreType;// 失分类型
    private String lostScoreTypeName;// 失分类型名称
    private float lostScoreTypeRatio;// 存在于该失分类型的失分率
    private float lostScoreValue;// 失分值
    /**
     * Holds the list object passed to setQuestionNum, not a copy, and is null until that setter is
     * called.
     */
    private ArrayList<LostScoreQuestionNum> questionNum;// 小分编号
    private float totalScoreValue;// 总分

    public void setLostScoreTotalRatio(float lostScoreTotalRatio) {
        this.lostScoreTotalRatio = lostScoreTotalRatio;
    }

    public float getLostScoreTotalRatio() {
        return this.lostScoreTotalRatio;
    }

    public void setLostScoreType(String lostScoreType) {
        this.lostScoreType = lostScoreType;
    }

    public String getLostScoreType() {
        return this.lostScoreType;
    }

    public void setLostScoreTypeName(String lostScoreTypeName) {
        this.lostScoreTypeName = lostScoreTypeName;
    }

    public String getLostScoreTypeName() {
        return this.lostScoreTypeName;
    }

    public void setLostScoreTypeRatio(float lostScoreTypeRatio) {
        this.lostScoreTypeRatio = lostScoreTypeRatio;
    }

    public float getLostScoreTypeRatio() {
        return this.lostScoreTypeRatio;
    }

    public void setLostScoreValue(float lostScoreValue) {
        this.lostScoreValue = lostScoreValue;
    }

    public float getLostScoreValue() {
        return this.lostScoreValue;
    }

    public void setQuestionNum(ArrayList<LostScoreQuestionNum> questionNum) {
        this.questionNum = questionNum;
    }

    public ArrayList<LostScoreQuestionNum> getQuestionNum() {
        return this.questionNum;
    }

    public void setTotalScoreValue(float totalScoreValue) {
        this.totalScoreValue = totalScoreValue;
    }

    public float getTotalScoreValue() {
        return this.totalScoreValue;
    }

    /**
     * Three entries that differ only in their type name; each has total ratio 27, type ratio 33,
     * 20 lost of 60, and three question items marked right, wrong and halfWrong.
     */
    public static ArrayList<LostScoreInfo> getExampleLostScoreInfo() {
        ArrayList<LostScoreInfo> l = new ArrayList<LostScoreInfo>();
        LostScoreInfo inf = new LostScoreInfo();
        inf.setLostScoreTotalRatio(27f);
        inf.setLostScoreType("");
        inf.setLostScoreTypeName("难题");
        inf.setLostScoreTypeRatio(33f);
        inf.setLostScoreValue(20);
        inf.setTotalScoreValue(60);
        ArrayList<LostScoreQuestionNum> questionNum = new ArrayList<LostScoreQuestionNum>();
        LostScoreQuestionNum num = new LostScoreQuestionNum();
        num.setIsCorrect("right");
        num.setDispTitle("1-9");
        questionNum.add(num);
        LostScoreQuestionNum wrongNum = new LostScoreQuestionNum();
        wrongNum.setIsCorrect("wrong");
        wrongNum.setDispTitle("10-20");
        questionNum.add(wrongNum);
        // num is pointed at a new object before each reuse; refilling the old one would put the
        // same object in the list twice, both showing the last values.
        num = new LostScoreQuestionNum();
        num.setIsCorrect("halfWrong");
        num.setDispTitle("10-20");
        questionNum.add(num);
        inf.setQuestionNum(questionNum);
        l.add(inf);

        inf = new LostScoreInfo();
        inf.setLostScoreTotalRatio(27f);
        inf.setLostScoreType("");
        inf.setLostScoreTypeName("简单题");
        inf.setLostScoreTypeRatio(33f);
        inf.setLostScoreValue(20);
        inf.setTotalScoreValue(60);
        // Each entry gets a fresh list, since entries store the list by reference and a shared one
        // would make an edit to one entry show in all.
        ArrayList<LostScoreQuestionNum> easyQuestionNum = new ArrayList<LostScoreQuestionNum>();
        num = new LostScoreQuestionNum();
        num.setIsCorrect("right");
        num.setDispTitle("1-9");
        easyQuestionNum.add(num);
        num = new LostScoreQuestionNum();
        num.setIsCorrect("wrong");
        num.setDispTitle("10-20");
        easyQuestionNum.add(num);
        num = new LostScoreQuestionNum();
        num.setIsCorrect("halfWrong");
        num.setDispTitle("10-20");
        easyQuestionNum.add(num);
        inf.setQuestionNum(easyQuestionNum);
        l.add(inf);

        inf = new LostScoreInfo();
        inf.setLostScoreTotalRatio(27f);
        inf.setLostScoreType("");
        inf.setLostScoreTypeName("中等题");
        inf.setLostScoreTypeRatio(33f);
        inf.setLostScoreValue(20);
        inf.setTotalScoreValue(60);
        questionNum = new ArrayList<LostScoreQuestionNum>();
        num = new LostScoreQuestionNum();
        num.setIsCorrect("right");
        num.setDispTitle("1-9");
        questionNum.add(num);
        num = new LostScoreQuestionNum();
        num.setIsCorrect("wrong");
        num.setDispTitle("10-20");
        questionNum.add(num);
        num = new LostScoreQuestionNum();
        num.setIsCorrect("halfWrong");
        num.setDispTitle("10-20");
        questionNum.add(num);
        inf.setQuestionNum(questionNum);
        l.add(inf);
        return l;
    }

    /**
     * Never returns null: on any exception the stack trace is printed and the entries added before
     * the failure are returned, or an empty list.
     */
    public static ArrayList<LostScoreInfo> createFromJson(String str) {
        ArrayList<LostScoreInfo> retList = new ArrayList<LostScoreInfo>();
        try {
            JSONObject obj = new JSONObject(str);
            // optJSONArray returns null when lostScoreInfo is missing, so array.length() then
            // throws NullPointerException, which the catch below turns into an empty result.
            JSONArray array = obj.optJSONArray("lostScoreInfo");
            for (int i = 0; i < array.length(); i++) {
                LostScoreInfo inf = new LostScoreInfo();
                JSONObject info = array.optJSONObject(i);
                // optDouble yields NaN for a missing or non-numeric field and the float cast keeps
                // NaN, so absent ratios and scores come out as NaN, not 0.
                inf.setLostScoreTotalRatio((float) info
                        .optDouble("lostScoreTotalRatio"));
                // optString gives "" for a missing key, so the type and its name are never null
                // here.
                inf.setLostScoreType(info.optString("lostScoreType"));
                inf.setLostScoreTypeName(info.optString("lostScoreTypeName"));
                inf.setLostScoreTypeRatio((float) info
                        .optDouble("lostScoreTypeRatio"));
                inf.setLostScoreValue((float) info.optDouble("lostScoreValue"));
                inf.setTotalScoreValue((float) info.optDouble("totalScoreValue"));
                // A missing questionNum array throws at array2.length(); that entry is dropped and
                // parsing stops, keeping only earlier entries.
                JSONArray array2 = info.optJSONArray("questionNum");
                ArrayList<LostScoreQuestionNum> questionNum = new ArrayList<LostScoreQuestionNum>();
                for (int n = 0; n < array2.length(); n++) {
                    // optJSONObject returns null for an element that is not an object, which makes
                    // the next line throw and ends parsing the same way.
                    JSONObject info2 = array2.optJSONObject(n);
                    LostScoreQuestionNum num = new LostScoreQuestionNum();
                    num.setDispTitle(info2.optString("dispTitle"));
                    num.setIsCorrect(info2.optString("isCorrect"));
                    questionNum.add(num);
                }
                inf.setQuestionNum(questionNum);
                // The entry is added only after its question list is complete, so a failure part
                // way never leaves a half-built entry in the result.
                retList.add(inf);
            }
        } catch (Exception e) {
        e.printStackTrace();}
        return retList;
    }

}
