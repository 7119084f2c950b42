/*
 * Holds one homework paper's summary and builds lists of papers from server JSON. The two public
 * parsers differ only in where they find the array: workPaperList at the top level, or
 * topicPackages.list. Both hand each element to parserInfoFromJson, which reads fields from the
 * element, its topicPackage object and that object's homework object. Both return null rather than
 * an empty list for blank input, malformed JSON or an empty array, and they drop single elements
 * that fail to map.
 */
package com.iflytek.elpmobile.assignment.vacation;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so any added field must be serializable too; every current field is a primitive or
 * a String.
 */
public class HomeworkPaper implements Serializable {

    private int mCostTime;

    /**
     * The package's topic count; when it is zero, mPercent is left unset.
     */
    private int mTotalCount;

    /**
     * Text such as "35%" built by the parser, or null when the topic count is zero or it was never
     * set.
     */
    private String mPercent;

    private String mPaperName;

    private String mPaperId;

    private String mHomeWorkId;

    private String mHomeWorkName;

    /**
     * Defaults to an empty string; the parser overwrites it with optString, which also yields an
     * empty string when the key is absent.
     */
    private String mHomeworkType = "";

    private String mStartTime;

    private String mEndTime;

    private String mSubmitTime;

    private String mRealPaperId;

    private String mStatues;

    private int mDoneCount;

    private int mDoneStudentCount;

    /**
     * The true default only holds for instances not built by the parser, which sets it with
     * optBoolean and so stores false when allowMakeUp is missing.
     */
    private boolean mCanMakeUp = true;

    private boolean mSubmitted;

    private boolean mIsEnd = false;

    /**
     * Like mCanMakeUp, the parser replaces this true default with false when the start key is
     * missing.
     */
    private boolean mIsStart = true;

    private String mStudentAnswerUrl;

    private String mStudentAnalysisUrl = "";

    public boolean canMakeUp() {
        return mCanMakeUp;
    }

    public void setCanMakeup(boolean canMakeUp) {
        mCanMakeUp = canMakeUp;
    }

    public String getStudentAnalysisUrl() {
        return mStudentAnalysisUrl;
    }

    public void setStudentAnalysisUrl(String studentAnalysisUrl) {
        mStudentAnalysisUrl = studentAnalysisUrl;
    }

    public String getStudentAnswerUrl() {
        return mStudentAnswerUrl;
    }

    public void setStudentAnswerUrl(String studentAnswerUrl) {
        mStudentAnswerUrl = studentAnswerUrl;
    }

    public boolean getIsEnd() {
        return mIsEnd;
    }

    public void setmIsEnd(boolean end) {
        mIsEnd = end;
    }

    public boolean getIsStart() {
        return mIsStart;
    }

    public void setmIsStart(boolean start) {
        mIsStart = start;
    }

    public String getHomeworkType() {
        return mHomeworkType;
    }

    public void setHomeWorkType(String type) {
        mHomeworkType = type;
    }

    public boolean ismSubmitted() {
        return mSubmitted;
    }

    public void setmSubmitted(boolean mSubmitted) {
        this.mSubmitted = mSubmitted;
    }

    public int getmTotalCount() {
        return mTotalCount;
    }

    public void setmTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public int getmDoneCount() {
        return mDoneCount;
    }

    public void setmDoneCount(int mDoneCount) {
        this.mDoneCount = mDoneCount;
    }

    public int getmDoneStudentCount() {
        return mDoneStudentCount;
    }

    public void setmDoneStudentCount(int mDoneStudentCount) {
        this.mDoneStudentCount = mDoneStudentCount;
    }

    public int getmCostTime() {
        return mCostTime;
    }

    public void setmCostTime(int mCostTime) {
        this.mCostTime = mCostTime;
    }

    public String getmPaperName() {
        return mPaperName;
    }

    public void setmPaperName(String mPaperName) {
        this.mPaperName = mPaperName;
    }

    public String getmPaperId() {
        return mPaperId;
    }

    public void setmPaperId(String mPaperId) {
        this.mPaperId = mPaperId;
    }

    public void setmStatues(String mStatues) {
        this.mStatues = mStatues;

    }

    public void setmRealPaperID(String mRealPaperId) {
        this.mRealPaperId = mRealPaperId;
    }

    public String getmRealPaperID() {
        return mRealPaperId;
    }

    public String getmStatues() {
        return mStatues;
    }


    public String getmHomeWorkId() {
        return mHomeWorkId;
    }

    public void setmHomeWorkId(String mHomeWorkId) {
        this.mHomeWorkId = mHomeWorkId;
    }

    public String getmHomeWorkName() {
        return mHomeWorkName;
    }

    public void setmHomeWorkName(String mHomeWorkName) {
        this.mHomeWorkName = mHomeWorkName;
    }

    public String getmPercent() {
        return mPercent;
    }

    public void setmPercent(String mPercent) {
        this.mPercent = mPercent;
    }

    public String getmSubmitTime() {
        return mSubmitTime;
    }

    public void setmSubmitTime(String mSubmitTime) {
        this.mSubmitTime = mSubmitTime;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }


    /**
     * Returns null for a null element or when mapping throws. A missing topicPackage or homework
     * object makes optJSONObject return null, and the next call throws NullPointerException. A
     * missing paperId makes getString throw JSONException. Both are caught below. Every other key
     * uses an opt getter, so absent values become empty strings, zero or false.
     */
    private static HomeworkPaper parserInfoFromJson(JSONObject json) {
        HomeworkPaper paper = null;
        if (null != json) {
            paper = new HomeworkPaper();
            try {
                JSONObject objTopicPack = json.optJSONObject("topicPackage");
                JSONObject objHomeWork = objTopicPack.optJSONObject("homework");
                paper.setmHomeWorkName(objHomeWork.optString("name"));
                paper.setmHomeWorkId(objHomeWork.optString("id"));
                paper.setmPaperName(objTopicPack.optString("name"));
                paper.setmPaperId(objTopicPack.optString("id"));
                // Unlike the other keys, paperId is required: getString fails when it is absent,
                // which discards the whole paper.
                paper.setmRealPaperID(objTopicPack.getString("paperId"));
                paper.setmCostTime(json.optInt("costTime"));
                int nTotalCount = objTopicPack.optInt("topicCount");
                int nDoneCount = json.optInt("doneTopicCount");
                int nStudentCount = json.optInt("doneStudentCount");
                paper.setmTotalCount(nTotalCount);
                paper.setmDoneCount(nDoneCount);
                paper.setmDoneStudentCount(nStudentCount);
                // Guards the division; with zero topics, mPercent stays null instead of an
                // ArithmeticException being thrown.
                if (nTotalCount != 0) {
                    // Widening to long keeps nDoneCount * 100 from overflowing int. Integer
                    // division truncates: 7 done of 20 gives 700 / 20 = 35, stored as "35%", and 2
                    // of 3 gives 200 / 3 = 66, stored as "66%".
                    paper.setmPercent((int) ((long) nDoneCount * 100 / nTotalCount) + "%");
                }

                paper.setHomeWorkType(objHomeWork.optString("homeworkType"));
                paper.setmStatues(json.optString("status"));
                paper.setmSubmitted(json.optBoolean("submitted"));
                paper.setmSubmitTime(json.optString("submitTime"));
                paper.setmStartTime(objHomeWork.optString("beginDate"));
                paper.setmEndTime(objHomeWork.optString("endDate"));
                paper.setCanMakeup(objHomeWork.optBoolean("allowMakeUp"));
                paper.setStudentAnalysisUrl(json.optString("studentAnalysisUrl"));
                paper.setStudentAnswerUrl(json.optString("studentAnswerUrl"));
                paper.setmIsEnd(json.optBoolean("end"));
                paper.setmIsStart(json.optBoolean("start"));

            } catch (Exception e) {
                paper = null;
            }
        }
        return paper;
    }

    /**
     * Expects a JSON object whose workPaperList value is an array of paper objects. Returns null
     * for empty input, unparsable JSON, a missing or empty array, or any element that is not an
     * object. Otherwise it returns a list, which may still be empty if every element failed in
     * parserInfoFromJson.
     */
    public static List<HomeworkPaper> parserListFormJson(String data) {
        List<HomeworkPaper> paperList = null;
        if (!TextUtils.isEmpty(data)) {
            paperList = new ArrayList<HomeworkPaper>();
            try {
                JSONObject result = new JSONObject(data);
                // optString turns a nested array into its JSON text, which is parsed again below.
                // A missing key yields an empty string, which the JSONArray constructor rejects
                // with JSONException, so the method returns null.
                String objPkg = result.optString("workPaperList");
                JSONArray jsonArr = new JSONArray(objPkg);
                if (null != jsonArr && jsonArr.length() != 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // getJSONObject throws for a non-object element, and the catch below then
                        // discards any papers already collected.
                        JSONObject json = jsonArr.getJSONObject(i);
                        HomeworkPaper paper = parserInfoFromJson(json);
                        if (paper != null) {
                            paperList.add(paper);
                        }
                    }
                } else {
                    // An empty array is reported as null, the same as a failure, so callers cannot
                    // tell the two cases apart.
                    paperList = null;
                }
            } catch (JSONException e) {
                paperList = null;
            }
        }

        return paperList;
    }

    /**
     * Same contract as parserListFormJson, but the array sits at topicPackages.list. If
     * topicPackages is absent, getJSONObject throws JSONException, so the result is null.
     */
    public static List<HomeworkPaper> parserList(String data) {
        List<HomeworkPaper> paperList = null;
        if (!TextUtils.isEmpty(data)) {
            paperList = new ArrayList<HomeworkPaper>();
            try {
                JSONObject result = new JSONObject(data);
                JSONObject objTopicPkgs = result.getJSONObject("topicPackages");
                // Same re-parse as in parserListFormJson: a missing list key gives an empty
                // string, and the method returns null.
                String objPkg = objTopicPkgs.optString("list");
                JSONArray jsonArr = new JSONArray(objPkg);
                if (null != jsonArr && jsonArr.length() != 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        HomeworkPaper paper = parserInfoFromJson(json);
                        if (paper != null) {
                            paperList.add(paper);
                        }
                    }
                } else {
                    paperList = null;
                }
            } catch (JSONException e) {
                paperList = null;
            }
        }

        return paperList;
    }

}
