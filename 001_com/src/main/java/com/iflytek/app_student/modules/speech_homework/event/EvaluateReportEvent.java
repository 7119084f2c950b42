/*
 * Carries one evaluation report action (next, submit, cancel, back or redo) with the card's index,
 * its JSON text, its content model and an optional score. Instances are Serializable, so every
 * field type they hold must stay serializable too.
 */
package com.iflytek.app_student.modules.speech_homework.event;

import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;

import java.io.Serializable;

/**
 * 评测报告event
 */
public class EvaluateReportEvent implements Serializable {
    /**
     * 下一个。
     */
    public static final int ACTION_NEXT = 1;
    /**
     * 提交
     */
    public static final int ACTION_SUBMIT = 2;
    /**
     * 取消、放弃
     */
    public static final int ACTION_CANCEL = 3;
    /**
     * 返回
     */
    public static final int ACTION_BACK = 4;
    /**
     * 重做
     */
    public static final int ACTION_REDO = 5;

    private int mIndex;
    private String mCardJson;
    /**
     * Holds one of the ACTION_ codes 1 to 5 as a plain int; neither the constructors nor
     * setmAction check that the value is in that range.
     */
    private int mAction;
    private SpeechCardContentModel mSpeechCardContentModel;

    /**
     * Leaves score at 0. The argument named viewModel is stored as the card JSON.
     */
    public EvaluateReportEvent(int index, String viewModel, int action, SpeechCardContentModel model) {
        mIndex = index;
        mCardJson = viewModel;
        mAction = action;
        mSpeechCardContentModel = model;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Set only by the five-argument constructor or by setScore; otherwise it stays 0.
     */
    private int score;

    /**
     * Takes action first and index second, the reverse of the other constructor. Both are ints, so
     * swapped arguments still compile.
     */
    public EvaluateReportEvent(int action, int index, int score, String viewModel, SpeechCardContentModel model) {
        this.score = score;
        mIndex = index;
        mCardJson = viewModel;
        mAction = action;
        mSpeechCardContentModel = model;
    }


    public int getmIndex() {
        return mIndex;
    }

    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public String getmCardJson() {
        return mCardJson;
    }

    public void setmCardJson(String mCardJson) {
        this.mCardJson = mCardJson;
    }

    public int getmAction() {
        return mAction;
    }

    public void setmAction(int mAction) {
        this.mAction = mAction;
    }

    public SpeechCardContentModel getmSpeechCardContentModel() {
        return mSpeechCardContentModel;
    }

    public void setmSpeechCardContentModel(SpeechCardContentModel mSpeechCardContentModel) {
        this.mSpeechCardContentModel = mSpeechCardContentModel;
    }
}
