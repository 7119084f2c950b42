/*
 * Models a composition review page: whether the composition was reviewed, the student's scores, a
 * top student's scores and the text comments. createFromJson builds it from a server JSON string,
 * where the key sentFea maps to grammar, wordFea to vocabulary, contentFea to content and paperFea
 * to structure. getExampleCompositionInfo returns fixed sample values.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 作文的点评页数据
 */

public class CompositionReviewInfo {

    /**
     * Defaults to true; only createFromJson sets false, and only for the exact input "{}".
     */
    private boolean isReviewed = true;//是否点评过（一般测试没有点评的情况下为为false）
    private CompositionInfo myComposition;//个人得分点
    private CompositionInfo geniusComposition;//优等生得分点
    private CompositionAnalysisInfo analysisInfo;//作文点评


    public CompositionAnalysisInfo getAnalysisInfo() {
        return analysisInfo;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public void setAnalysisInfo(CompositionAnalysisInfo analysisInfo) {
        this.analysisInfo = analysisInfo;
    }

    public CompositionInfo getMyComposition() {
        return myComposition;
    }

    public void setMyComposition(CompositionInfo myComposition) {
        this.myComposition = myComposition;
    }

    public CompositionInfo getGeniusComposition() {
        return geniusComposition;
    }

    public void setGeniusComposition(CompositionInfo geniusComposition) {
        this.geniusComposition = geniusComposition;
    }

    /**
     * Returns fixed sample data: own scores 40/60/70/70 and top scores 90/100/80/100, with the
     * same text for all four comments.
     */
    public static CompositionReviewInfo getExampleCompositionInfo(){
        CompositionInfo myInfo = new CompositionInfo();//需要有分数
        myInfo.setGrammar(40);//语法
        myInfo.setVocabulary(60);//词汇
        myInfo.setContent(70);//内容
        myInfo.setConstruction(70);//结构

        CompositionInfo geniusInfo = new CompositionInfo();//需要有分数
        geniusInfo.setGrammar(90);//语法
        geniusInfo.setVocabulary(100);//词汇
        geniusInfo.setContent(80);//内容
        geniusInfo.setConstruction(100);//结构

        CompositionReviewInfo reviewInfo = new CompositionReviewInfo();
        reviewInfo.setMyComposition(myInfo);
        reviewInfo.setGeniusComposition(geniusInfo);

        CompositionAnalysisInfo analysisInfo = new CompositionAnalysisInfo();
        analysisInfo.setCommentGrammar("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentVocabulary("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentContent("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        analysisInfo.setCommentConstruction("假字这些知识点是最近刚刚学的，复习起来会相对容易一些，趁热打铁，赶紧学起来吧~");
        reviewInfo.setAnalysisInfo(analysisInfo);
        return reviewInfo;
    }

    public static CompositionReviewInfo createFromJson(String json){
        CompositionReviewInfo compositionReviewInfo = new CompositionReviewInfo();
        // Only the exact string "{}" counts as not reviewed; variants such as "{ }" are parsed as
        // a review.
        if ("{}".equals(json)){
            compositionReviewInfo.setReviewed(false);
        }else{
            compositionReviewInfo.setReviewed(true);
            // If writeAbilityResult, selfScore, topScore or writeAnaReview is missing,
            // optJSONObject returns null and the next call throws. The exception is caught, and
            // the result keeps reviewed true with only the parts set so far. Unparsable text ends
            // the same way.
            try {
                //有点评时
                JSONObject jObject = new JSONObject(json);
                JSONObject mainObject = jObject.optJSONObject("writeAbilityResult");

                //个人
                JSONObject myScoreJs = mainObject.optJSONObject("selfScore");
                CompositionInfo myComposition = new CompositionInfo();
                // optDouble yields NaN for a missing or non-numeric key, so the score becomes
                // Float.NaN rather than 0.
                myComposition.setGrammar((float) myScoreJs.optDouble("sentFea"));
                myComposition.setVocabulary((float) myScoreJs.optDouble("wordFea"));
                myComposition.setContent((float) myScoreJs.optDouble("contentFea"));
                myComposition.setConstruction((float) myScoreJs.optDouble("paperFea"));
                compositionReviewInfo.setMyComposition(myComposition);

                //优等生情况
                JSONObject topScoreJS = mainObject.optJSONObject("topScore");
                CompositionInfo geniusComposition = new CompositionInfo();
                geniusComposition.setGrammar((float) topScoreJS.optDouble("sentFea"));
                geniusComposition.setVocabulary((float) topScoreJS.optDouble("wordFea"));
                geniusComposition.setContent((float) topScoreJS.optDouble("contentFea"));
                geniusComposition.setConstruction((float) topScoreJS.optDouble("paperFea"));
                compositionReviewInfo.setGeniusComposition(geniusComposition);

                //点评
                JSONObject commentJs = mainObject.optJSONObject("writeAnaReview");
                CompositionAnalysisInfo analysisInfo = new CompositionAnalysisInfo();
                // optString returns an empty string when the key is missing.
                analysisInfo.setCommentConstruction(commentJs.optString("paperFea"));
                analysisInfo.setCommentVocabulary(commentJs.optString("wordFea"));
                analysisInfo.setCommentGrammar(commentJs.optString("sentFea"));
                analysisInfo.setCommentContent(commentJs.optString("contentFea"));
                compositionReviewInfo.setAnalysisInfo(analysisInfo);
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }
        return compositionReviewInfo;
    }
}
