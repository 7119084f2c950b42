/*
 * Carries one step of an evaluation flow: an action code from the ACTION_ constants, the card
 * index, the card both as a JSON string and as a SpeechCardContentModel, and optionally a score.
 * The two constructors fill the same fields except score, and setters allow any field to be
 * changed after creation.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.event;

import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;

import java.io.Serializable;

/**
 * 评测过程中的事件
 */
public class EvaluateReportEvent implements Serializable {

    public static final int ACTION_NEXT=1;//下一题
    public static final int ACTION_SUBMIT=2;//结束评测
    public static final int ACTION_CANCEL=3;//退出评测
    public static final int ACTION_BACK=4;//返回上一题
    public static final int ACTION_REDO=5;//重做当前题

    /**
     * Holds one of the ACTION_ codes; nothing here checks the value given.
     */
    private int mAction;
    private int mIndex;
    private String mCardJson;
    private SpeechCardContentModel mSpeechCardContentModel;
    /**
     * Stays 0 when the second constructor is used, since only the first sets it; setScore can fill
     * it afterwards.
     */
    private int score;


    /**
     * action, index and score are three adjacent ints, so passing them in the wrong order still
     * compiles.
     */
    public EvaluateReportEvent(int action,int index,int score,String cardJson, SpeechCardContentModel contentModel){
        this.score=score;
        this.mIndex=index;
        this.mCardJson=cardJson;
        this.mAction=action;
        this.mSpeechCardContentModel=contentModel;
    }

    public EvaluateReportEvent(int index, String json, int action, SpeechCardContentModel model){
        this.mIndex=index;
        this.mCardJson=json;
        this.mAction=action;
        this.mSpeechCardContentModel=model;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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
