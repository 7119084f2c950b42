/*
 * Holds the full statistics reply: two thresholds and the list of per-day entries.
 * parseFromJsonString reads the thresholds first, converts the percentage ratio to a fraction, and
 * hands both to StudyAnalysisDataByDate so each day is marked as meeting them or not;
 * getAnalysisDatalistByGroup then pages the day list in groups of seven.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是服务器返回的数据中包括的全片数据集合
 *
 */
public class StudyAnalysisDataAll {

    /**
     * 表示最低做题数标准
     */
    private int minCorrectCount;

    /**
     * 表示最低正确率标准（百分数）
     */
    private int minCorrectRatio;

    /**
     * 学习分析的日数据列表
     */
    private List<StudyAnalysisDataByDate> analysisDatalist = new ArrayList<StudyAnalysisDataByDate>();

    public StudyAnalysisDataAll(int minCorrectCount, int minCorrectRatio,
                                List<StudyAnalysisDataByDate> analysisDatalist) {
        super();
        this.minCorrectCount = minCorrectCount;
        this.minCorrectRatio = minCorrectRatio;
        // Keeps the caller's list by reference rather than copying it.
        this.analysisDatalist = analysisDatalist;
    }

    public StudyAnalysisDataAll() {
    }

    public int getMinCorrectCount() {
        return minCorrectCount;
    }

    public void setMinCorrectCount(int minCorrectCount) {
        this.minCorrectCount = minCorrectCount;
    }

    public int getMinCorrectRatio() {
        return minCorrectRatio;
    }

    public void setMinCorrectRatio(int minCorrectRatio) {
        this.minCorrectRatio = minCorrectRatio;
    }

    public List<StudyAnalysisDataByDate> getAnalysisDatalist() {
        return analysisDatalist;
    }

    /**
     * 根据页数（第几页，每页7天）返回该页中列表内容
     *
     * @param page 在第几页
     * @return 该页列表内容
     */
    public List<StudyAnalysisDataByDate> getAnalysisDatalistByGroup(int page) {
        // Pages hold seven days: with 17 days, page 0 gives items 0 to 6, page 2 gives the tail 14
        // to 16, and page 3 gives null; with exactly 14 days, page 1 takes the else branch and
        // gives 7 to 13.
        List<StudyAnalysisDataByDate> result = new ArrayList<StudyAnalysisDataByDate>();
        if ((page + 1) * 7 > analysisDatalist.size()) {
            if (analysisDatalist.size() > (page * 7)) {
                for (int i = page * 7; i < analysisDatalist.size(); i++) {
                    result.add(analysisDatalist.get(i));
                }
            } else {
                // Null, not an empty list, marks a page past the end, so callers must check for
                // null; an empty day list returns null even for page 0.
                result = null;
            }
        }
        else {
            for (int i = page * 7; i < (page + 1) * 7; i++) {
                result.add(analysisDatalist.get(i));
            }
        }
        return result;
    };

    public void setAnalysisDatalist(List<StudyAnalysisDataByDate> analysisDatalist) {
        this.analysisDatalist = analysisDatalist;
    }

    public void addAnalysisDatalist(List<StudyAnalysisDataByDate> analysisDatalist) {
        // Appends to whatever list is currently held, which after setAnalysisDatalist is the
        // caller's own list.
        this.analysisDatalist.addAll(analysisDatalist);
    }

    @Override
    public String toString() {
        return "StudyAnalysisDataAll [minCorrectCount=" + minCorrectCount
                + ", minCorrectRatio=" + minCorrectRatio + ", analysisDatalist="
                + analysisDatalist + "]";
    }

    public static StudyAnalysisDataAll parseFromJsonString(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        StudyAnalysisDataAll studyAnalysisDataAll = new StudyAnalysisDataAll();
        JSONObject json = new JSONObject(jsonString);
        studyAnalysisDataAll.setMinCorrectCount(json.getInt("minCorrectCount"));
        studyAnalysisDataAll.setMinCorrectRatio(json.getInt("minCorrectRatio"));
        // The ratio threshold is stored as a percentage and passed as a fraction, so 80 becomes
        // 0.8; a missing dailystaticList key throws JSONException.
        List<StudyAnalysisDataByDate> dailyList = StudyAnalysisDataByDate.parseListFromJson(json.getJSONArray("dailystaticList"),
                studyAnalysisDataAll.getMinCorrectCount(),
                (double) studyAnalysisDataAll.getMinCorrectRatio() / 100.0);
        // An empty day array parses to null, so the default empty list is kept instead.
        if (dailyList != null) {
            studyAnalysisDataAll.setAnalysisDatalist(dailyList);
        }
        return studyAnalysisDataAll;
    }
}
