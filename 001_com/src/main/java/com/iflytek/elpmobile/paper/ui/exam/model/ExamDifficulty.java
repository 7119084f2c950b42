/*
 * Holds how an exam's difficulty compares with the previous exam, plus two tip texts, parsed from
 * a JSON string whose examSubjectCompare value must exactly match the name of a DifficultyType
 * constant.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试对比信息
 */
public class ExamDifficulty {

    public static enum DifficultyType{
        noCompareExam, //无上次考试信息，不可进行对比
        diffcult,       //比上次考试难
        same,     //和上次考试差不多
        easy,           //比上次考试简单
    };

    /**
     * Set by both factory methods; left null only for an instance made with the bare constructor.
     */
    private DifficultyType mDifficultyType;
    private String mTipDesc;
    private String mAnalysisTipDesc;


    public String getTipDesc(){
        return mTipDesc;
    }

    public String getAnalysisTipDesc(){
        return mAnalysisTipDesc;
    }

    public DifficultyType getDifficultyType(){
        return mDifficultyType;
    }


    /**
     * Sample instance with type same and null tip texts.
     */
    public static ExamDifficulty getExampleExamDifficulty(){
        ExamDifficulty difficulty = new ExamDifficulty();
        difficulty.mDifficultyType=DifficultyType.same;
        return difficulty;
    }


    /**
     * Returns null for malformed JSON or a missing examSubjectCompare; a value that names no
     * constant makes valueOf throw IllegalArgumentException, which this catch does not cover, so
     * it reaches the caller.
     */
    public static ExamDifficulty parseExamDifficultyFromJson(String udid){
        ExamDifficulty difficulty;
        try {
            JSONObject object=new JSONObject(udid);
            difficulty=new ExamDifficulty();
            difficulty.mDifficultyType=DifficultyType.valueOf(object.getString("examSubjectCompare"));
            // Missing tip fields become empty strings through optString.
            difficulty.mTipDesc=object.optString("summaryOfDiffcultyTitle");
            difficulty.mAnalysisTipDesc=object.optString("summaryOfDiffcultyDesc");
        }catch (JSONException e){
            ThrowableExtension.printStackTrace(e);
            difficulty=null;
        }
        return difficulty;
    }
}
