/*
 * Holds one subject's score and how it ranks against class, school and union, parsed from the
 * "userSubjetcLevelsInfo" array of a JSON object. Parsing never throws: missing int ratios become
 * -1, a missing score becomes -1 and missing strings become "". getExampleUserSubjectLevelsInfo
 * builds four fixed entries directly through the setters, so none of those -1 defaults appear
 * there.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学情首页成绩占比 最外层数据
 *
 */
public class UserSubjectLevelsInfo {

    private static final String TAG = "UserSubjectLevelsInfo";

    /**
     * -1 when parsed and the key is absent; 0 when the object is built directly and the setter is
     * never called.
     */
    private int classRatio;
    private int schoolRatio;
    private int unionRatio;
    /**
     * Stored as double; -1 when parsed without a "score" key.
     */
    private double score;
    private String subjectCode;
    private String subjectName;

    // Each entry of "userSubjetcLevelsInfo":
    //    "classRatio":   班级超过多少人
    //    "schoolRatio":  学校超过多少人
    //    "score":        分数
    //    "subjectCode", "subjectName"
    //    "unionRatio":   联考超过多少人
    public static List<UserSubjectLevelsInfo> parseUserSubjetcLevelsInfoFromJson(String jsonString) {
        // The result is never null; invalid JSON, a missing "userSubjetcLevelsInfo" key (spelled
        // exactly so) or an empty array all give an empty list.
        List<UserSubjectLevelsInfo> list = new ArrayList<UserSubjectLevelsInfo>();
        try {
            JSONObject dataObj = new JSONObject(jsonString);
            JSONArray list_array = dataObj.optJSONArray("userSubjetcLevelsInfo");
            if (list_array != null && list_array.length() > 0) {
                UserSubjectLevelsInfo info = null;
                JSONObject obj = null;
                for (int i = 0; i < list_array.length(); i++) {
                    obj = list_array.optJSONObject(i);
                    // Elements that are not objects, such as numbers or nulls, are skipped, so the
                    // list can be shorter than the array.
                    if (obj != null) {
                        info = new UserSubjectLevelsInfo();
                        // optInt also returns the -1 fallback when the value cannot be read as a
                        // number.
                        info.setClassRatio(obj.optInt("classRatio", -1));
                        info.setSchoolRatio(obj.optInt("schoolRatio", -1));
                        info.setUnionRatio(obj.optInt("unionRatio", -1));
                        info.setScore(obj.optDouble("score", -1));
                        info.setSubjectCode(obj.optString("subjectCode", ""));
                        info.setSubjectName(obj.optString("subjectName", ""));
                        list.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so when this runs the list is still
            // empty.
            Log.e(TAG, "parseUserSubjetcLevelsInfoFromJson JSONException: " + e);
        }
        return list;
    }

    public int getClassRatio() {
        return classRatio;
    }

    public void setClassRatio(int classRatio) {
        this.classRatio = classRatio;
    }

    public int getSchoolRatio() {
        return schoolRatio;
    }

    public void setSchoolRatio(int schoolRatio) {
        this.schoolRatio = schoolRatio;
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

    /**
     * Entries are added in a fixed order: first an entry with an empty subjectCode and the highest
     * score (144), then codes "01", "02" and "03".
     */
    public static List<UserSubjectLevelsInfo> getExampleUserSubjectLevelsInfo() {
        List<UserSubjectLevelsInfo> list = new ArrayList<UserSubjectLevelsInfo>();

        UserSubjectLevelsInfo userSubjectLevelsInfo = new UserSubjectLevelsInfo();
        userSubjectLevelsInfo.setClassRatio(29);
        userSubjectLevelsInfo.setSchoolRatio(29);
        userSubjectLevelsInfo.setUnionRatio(29);
        userSubjectLevelsInfo.setScore(144);
        userSubjectLevelsInfo.setSubjectCode("");
        userSubjectLevelsInfo.setSubjectName("总分");

        UserSubjectLevelsInfo userSubjectLevelsInfo2 = new UserSubjectLevelsInfo();
        userSubjectLevelsInfo2.setClassRatio(43);
        userSubjectLevelsInfo2.setSchoolRatio(43);
        userSubjectLevelsInfo2.setUnionRatio(29);
        userSubjectLevelsInfo2.setScore(62);
        userSubjectLevelsInfo2.setSubjectCode("01");
        userSubjectLevelsInfo2.setSubjectName("语文");

        UserSubjectLevelsInfo userSubjectLevelsInfo3 = new UserSubjectLevelsInfo();
        userSubjectLevelsInfo3.setClassRatio(29);
        userSubjectLevelsInfo3.setSchoolRatio(29);
        userSubjectLevelsInfo3.setUnionRatio(29);
        userSubjectLevelsInfo3.setScore(56);
        userSubjectLevelsInfo3.setSubjectCode("02");
        userSubjectLevelsInfo3.setSubjectName("数学");

        UserSubjectLevelsInfo userSubjectLevelsInfo4 = new UserSubjectLevelsInfo();
        userSubjectLevelsInfo4.setClassRatio(29);
        userSubjectLevelsInfo4.setSchoolRatio(29);
        userSubjectLevelsInfo4.setUnionRatio(29);
        userSubjectLevelsInfo4.setScore(26);
        userSubjectLevelsInfo4.setSubjectCode("03");
        userSubjectLevelsInfo4.setSubjectName("英语");

        list.add(userSubjectLevelsInfo);
        list.add(userSubjectLevelsInfo2);
        list.add(userSubjectLevelsInfo3);
        list.add(userSubjectLevelsInfo4);

        return list;
    }

    public int getUnionRatio() {
        return unionRatio;
    }

    public void setUnionRatio(int unionRatio) {
        this.unionRatio = unionRatio;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
