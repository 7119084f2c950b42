package com.iflytek.elpmobile.assignment.ui.study.model;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * Query of a vacation / practice homework's topics: which homework, subject and paper, the page
 * to fetch, and what to include (raw html, the user's answers, the answers themselves). Handed
 * on to the parse screen as an intent extra.
 */
public class VactionHomeworkTopicsModel implements Serializable {

    private String token;
    private String subjectId;
    private String homeworkId;
    private String paperId;
    private String mRealPaperID;
    private int pageIndex;
    private int pageSize;
    private boolean getRawHtml;
    private boolean getUserAnswer;
    private boolean getSecret;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setmRealPaperID(String realPaperId) {
        this.mRealPaperID = realPaperId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setGetRawHtml(boolean getRawHtml) {
        this.getRawHtml = getRawHtml;
    }

    public void setGetUserAnswer(boolean getUserAnswer) {
        this.getUserAnswer = getUserAnswer;
    }

    public void setGetSecret(boolean getSecret) {
        this.getSecret = getSecret;
    }

    /** Parameters of the topics request (vacation homework topics). */
    public RequestParams toRequestParam() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("subjectId", subjectId);
        params.put("homeworkId", homeworkId);
        params.put("paperId", paperId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("getRawHtml", getRawHtml);
        params.put("getUserAnswer", getUserAnswer);
        params.put("getSecret", getSecret);
        return params;
    }

    /**
     * Parameters of the paper request (special training paper): the same, plus the real paper id
     * when one was given.
     */
    public RequestParams getRequestParam() {
        RequestParams params = toRequestParam();
        if (mRealPaperID != null) {
            params.put("realPaperId", mRealPaperID);
        }
        return params;
    }
}
