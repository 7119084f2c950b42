/*
 * Serializable model of one sub-question: its stem, reference answer, score, options and correct
 * indexes, plus the user's answer and class statistics. The user's answer lives in one
 * VacationHomeworkSavaOneAnswerModel that every answer setter creates lazily. Choice indexes
 * become the chosen options' ids stored as its text, typed answers go into the same text, and
 * picture URLs are appended to its picture list. The score getters round for display, and the
 * comment is kept as a JSON string whose picture array is parsed on demand.
 */
package com.iflytek.elpmobile.study.common.study.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonSubTopic implements Serializable {
    private String desc;
    private String answer;
    private double score;
    private Object knowledages;
    private ArrayList<OptionInfo> options;
    private String resultType;
    private List<Integer> answerIndexArray;
    private int answerIndex;

    private List<Integer> userAnswerIndexArray;
    private int userAnswerIndex;

    /** 获取用户的答案 */
    private VacationHomeworkSavaOneAnswerModel userAnswerModel;
    /** 获取用户的文字答案 */
    private String userTextAnswer;

    /**
     * userAnswerIndex starts at -1 to mean no choice made, and both index lists start empty rather
     * than null.
     */
    public CommonSubTopic() {
        answerIndexArray = new ArrayList<Integer>();
        userAnswerIndex = -1;
        userAnswerIndexArray = new ArrayList<Integer>();
    }

    private double mMarkScore = 0;
    private String mCommentInfo;
    /** 班级的正确率 */
    private double mClazzCorrectRatio = 0;
    private boolean isHandup = false;
    /** 获取班级总分平均分 */
    private double clazzAvaMarkScore;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public double getScore() {
        // US symbols force a '.' decimal separator, so Double.parseDouble can read the formatted
        // text under any default locale. For example, 3.14159 formats to "3.14" and returns 3.14,
        // while a score of exactly 0 skips formatting and returns 0.0.
        NumberFormat numberFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return 0 != score ? Double.parseDouble(numberFormat.format(score))
                : 0.0;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Object getKnowledages() {
        return knowledages;
    }

    public void setKnowledages(Object knowledages) {
        this.knowledages = knowledages;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }


    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }


    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }


    public void setUserAnswerIndex(int index) {
        userAnswerIndex = index;
        // The answer model is created on first use, so the index setters work before any model has
        // been set.
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // -1 clears the stored text to an empty string; an index at or past options.size(), or
        // null options, leaves the earlier text unchanged.
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else {
            if (null != options && options.size() > index) {
                userAnswerModel.setText(options.get(index).getId());
            }
        }
    }


    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
        // Sorts the caller's list in place, so the ids join in ascending index order: indexes [2,
        // 0] over options with ids a, b, c become [0, 2] and store "ac".
        Collections.sort(userAnswerIndexArray);
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        // With null or empty options, the list is still stored and sorted, but the model text is
        // not touched.
        if (null != options && options.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int index : userAnswerIndexArray) {
                stringBuilder.append(options.get(index).getId());
            }
            userAnswerModel.setText(stringBuilder.toString());
        }
    }


    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        mClazzCorrectRatio = clazzCorrectRatio;
    }

    /**
     * 获取班级的准确率
     */
    public double getClazzCorrectRatio() {
        return mClazzCorrectRatio;
    }

    /**
     * 设置分数
     */
    public void setMarkScore(double markScore) {
        mMarkScore = markScore;
    }

    public double getMarkScore() {
        // Rounds to one decimal for display, so 4.26 gives 4.3; the class correct ratio, by
        // contrast, is returned unrounded.
        NumberFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        return 0 != mMarkScore ? Double.parseDouble(numberFormat
                .format(mMarkScore)) : 0.0;
    }

    public String getLastPic() {
        // Returns the URL of the most recently appended picture, while getUserAnswerUrl returns
        // the first one; both give null when there is no model or no picture.
        if (getUserAnswerModel() != null && getUserAnswerModel().getPicList() != null && getUserAnswerModel().getPicList().size() > 0) {
            return getUserAnswerModel().getPicList().get(getUserAnswerModel().getPicList().size() - 1).getUrl();
        } else {
            return null;
        }
    }

    public String getUserAnswerUrl() {
        if (userAnswerModel != null && userAnswerModel.getPicList() != null && userAnswerModel.getPicList().size() > 0)
            return userAnswerModel.getPicList().get(0).getUrl();
        return null;
    }

    public void setUserAnswerUrl(String url) {
        // Each call appends one more picture rather than replacing the list, so calling it twice
        // leaves two entries and getLastPic returns the second.
        userAnswerUrl = url;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(url);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> temp = userAnswerModel.getPicList();
        if (temp == null) {
            temp = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        }
        temp.add(answerPic);
        userAnswerModel.setPicList(temp);
    }

    public void setUserAnswerUrl(String domain, String url) {
        // The domain and path are joined as plain strings with no separator added, so "d/" and
        // "p.png" give "d/p.png".
        userAnswerUrl = domain + url;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(domain + url);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> temp = userAnswerModel.getPicList();
        if (temp == null) {
            temp = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        }
        temp.add(answerPic);
        userAnswerModel.setPicList(temp);
    }

    private String userAnswerUrl;


    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList() {
        if (userAnswerModel != null) {
            return userAnswerModel.getPicList();
        } else {
            return null;
        }

    }

    /**
     * Reads the text in the answer model, which the index setters and setTextUserAnswer also
     * write. It is distinct from getUserTextAnswer, which returns a separate field that no other
     * method updates.
     */
    public String getTextUserAnswer() {
        if (userAnswerModel != null) {
            return userAnswerModel.getText();
        } else {
            return null;
        }
    }

    /**
     * 设置文字答案
     */
    public void setTextUserAnswer(String answer) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(answer);
    }


    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public boolean isIsHandup() {
        return isHandup;
    }

    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public void setCommentInfo(String commentInfo) {
        mCommentInfo = commentInfo;
    }

    /**
     * 只获取 commentUrl
     */
    public JSONArray getCommentUrlList() {
        JSONArray pics = null;
        // Returns null, not an empty array, when the comment is null or empty, lacks a "pics" key,
        // or fails to parse, since parse errors are caught and dropped.
        if (!TextUtils.isEmpty(mCommentInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(mCommentInfo);
                if (jsonObject.has("pics")) {
                    pics = jsonObject.getJSONArray("pics");
                }
            } catch (Exception e) {
            }
        }
        return pics;
    }

    public double getClazzAvaMarkScore() {
        NumberFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        return 0 != clazzAvaMarkScore ? Double.parseDouble(numberFormat
                .format(clazzAvaMarkScore)) : 0.0;
    }

    public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
        this.clazzAvaMarkScore = clazzAvaMarkScore;
    }

    public String getUserTextAnswer() {
        return userTextAnswer;
    }

    public void setUserTextAnswer(String userTextAnswer) {
        this.userTextAnswer = userTextAnswer;
    }
}
