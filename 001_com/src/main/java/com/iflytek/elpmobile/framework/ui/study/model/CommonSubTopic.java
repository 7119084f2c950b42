/*
 * Holds one question as shown and answered in a homework screen: the question text, the correct
 * answer, the score, the options, and the student's answer and marking data. Every answer setter
 * writes into one lazily created VacationHomeworkSavaOneAnswerModel. Single-choice, multi-choice
 * and text answers all write its text, so the setter called last decides what that text holds.
 * Picture setters append to the same model's picture list. The score getters round the stored
 * value before returning it, so a getter can return a value different from the one passed to its
 * setter.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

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

/**
 * 通用题目Model
 *
 */
public class CommonSubTopic implements Serializable{

    private String desc;   //题干
    private String answer;  //答案
    private double score;   //得分
    /**
     * Kept as a plain Object and returned as stored; nothing in this class looks inside it.
     */
    private Object knowledages;

    private ArrayList<OptionInfo> options; //选项
    /**
     * Has no initializer, so it reads 0 until set, the same as the first option's position.
     */
    private int answerIndex;
    private List<Integer> answerIndexArray = new ArrayList<Integer>();

    /**
     * -1 marks "not answered"; setUserAnswerIndex clears the model text when given this value.
     */
    private int userAnswerIndex = -1; //用户答案

    private List<Integer> userAnswerIndexArray = new ArrayList<Integer>(); //多选用户答案

    /**
     * Stays null until one of the answer setters creates it, which is why every getter that reads
     * it checks for null first.
     */
    private VacationHomeworkSavaOneAnswerModel userAnswerModel;     //如果有图片或者文本时传递进来

    private String userAnswerUrl;   // 作答图片地址

    //===========================批阅数据===========================
    private double mMarkScore = 0.0; // 批阅得分
    private double mClazzCorrectRatio = 0.0; // 班级平均作答率
    private double clazzAvaMarkScore = 0.0; // 班级平均得分率

    //===========================练习题数据===========================
    private String resultType;  //结果类型
    private boolean isHandup = false; // 标识当前题是否需要重做
    private String mCommentInfo; // 上传app的点评图片的数据结构， {"pics": ["a.jgp", "b.jpg"]}
    private String userTextAnswer; //填空题及主观题答案

    //===========================getset函数===========================

    /*获取需要显示的题干html*/
    public String getDesc() {
        return desc;
    }

    /*设置题干html*/
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /*获取正确答案*/
    public String getAnswer() {
        return answer;
    }

    /*设置正确答案*/
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /*获取分值*/
    public double getScore() {
        // Rounds to two decimals by formatting and parsing back; for example 3.14159 gives "3.14"
        // and then 3.14. Locale.US fixes '.' as the decimal separator so Double.parseDouble can
        // read the formatted text on any device locale.
        NumberFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // Zero skips the format and parse step and returns 0 directly.
        if(0 != score){
            double decimalPoint = Double.parseDouble(df.format(score)); // 小数点后两位
            return decimalPoint;
        }
        else
            return 0;
    }

    /*设置分值*/
    public void setScore(double score) {
        this.score = score;
    }

    /*获取知识点列表：多个Object*/
    public Object getKnowledages() {
        return knowledages;
    }

    /*设置知识点列表*/
    public void setKnowledages(Object knowledages) {
        this.knowledages = knowledages;
    }

    /*选择题选项*/
    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    /*获取单选答案index*/
    public int getAnswerIndex() {
        return answerIndex;
    }

    /*设置单选答案index*/
    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    /*获取多选答案index数组*/
    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    /*设置多选答案index数组*/
    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }

    /*获取用户单选答案index*/
    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    /*设置用户单选答案index*/
    public void setUserAnswerIndex(int userAnswerIndex) {
        // Stores the index first, then mirrors the chosen option's id into the model text so that
        // the text and the index agree.
        this.userAnswerIndex = userAnswerIndex;
        if(null == userAnswerModel){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        if(-1 == userAnswerIndex){ // 未作答时清空答案
            userAnswerModel.setText("");
        }
        else if(options != null && options.size() > userAnswerIndex){ // 防止报错
            userAnswerModel.setText(options.get(userAnswerIndex).getId());
        }
    }

    /*获取用户答案对象*/
    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    /*设置用户答案对象*/
    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    /*获取用户多选答案index数组*/
    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    /*设置用户多选答案index数组*/
    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        // The list is stored by reference and sorted in place, so the caller's own list is
        // reordered too; a null list fails at the sort.
        this.userAnswerIndexArray = userAnswerIndexArray;
        Collections.sort(userAnswerIndexArray); // 升序
        if(null == userAnswerModel){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        // With null or empty options the model text keeps its old value. Otherwise the option ids
        // are joined in ascending index order; for example, with option ids A, B, C, D and the
        // array [2, 0], sorting gives [0, 2] and the text becomes "AC". Every index must be below
        // options.size(), or get throws.
        if(options != null && options.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int pos : userAnswerIndexArray){
                sb.append(options.get(pos).getId());
            }
            userAnswerModel.setText(sb.toString());
        }
    }

    /*设置班级平均作答率*/
    public void setClazzCorrectRatio(double ratio){
        this.mClazzCorrectRatio = ratio;
    }

    /*获取班级平均作答率*/
    public double getClazzCorrectRatio(){
        return mClazzCorrectRatio;
    }

    /*设置批阅批阅成绩*/
    public void setMarkScore(double score){
        mMarkScore = score;
    }

    /*获取批阅批阅成绩*/
    public double getMarkScore(){
        // Same round-trip as getScore but to one decimal; for example 8.46 gives "8.5" and then
        // 8.5.
        NumberFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)); // 1位小数
        if(0 != mMarkScore){
            double decimalPoint = Double.parseDouble(df.format(mMarkScore));
            return decimalPoint;
        }
        else
            return 0;

    }

    /*获取最新照片*/
    public String getLastPic(){
        // Returns the URL of the last picture in the list, the one most recently appended by
        // setUserAnswerUrl; it returns null when there is no model or no picture.
        if(userAnswerModel!= null &&
                userAnswerModel.getPicList() !=null &&
                    userAnswerModel.getPicList().size() > 0){
            return getUserAnswerModel().getPicList().get(getUserAnswerModel().getPicList().size() - 1).getUrl();
        }
        return null;
    }

    // =========================================手机作业自定义方法=========================================
    /*获取用户图片*/
    public String getUserAnswerUrl() {
        // Reads the first picture in the model's list, not the userAnswerUrl field, so a model set
        // through setUserAnswerModel is reflected here.
        if(userAnswerModel != null &&
                userAnswerModel.getPicList() != null &&
                userAnswerModel.getPicList().size() > 0) {
            return userAnswerModel.getPicList().get(0).getUrl();
        }
        return null;
    }

    /*设置作答图片*/
    public void setUserAnswerUrl(String url) {
        // Appends a new picture rather than replacing one, so each call grows the list by one
        // entry.
        this.userAnswerUrl = url;
        if(null == userAnswerModel){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic picModel = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        picModel.setUrl(url);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = userAnswerModel.getPicList();
        // When the model has no list yet, a new one is created and then set back on the model at
        // the end.
        if(null == picList){
            picList = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        }

        picList.add(picModel);
        userAnswerModel.setPicList(picList);
    }

    public void setUserAnswerUrl(String urlPrifex, String url) {
        // The prefix and path are joined with no separator added; for example "dir/" and "a.jpg"
        // give "dir/a.jpg", which goes into both the field and the new picture entry.
        this.userAnswerUrl = urlPrifex + url;
        if(null == userAnswerModel){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic picModel = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        picModel.setUrl(urlPrifex + url);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = userAnswerModel.getPicList();
        if(null == picList){
            picList = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        }

        picList.add(picModel);
        userAnswerModel.setPicList(picList);
    }

    /*获取作答图片地址列表,获取时需要判空*/
    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList(){
        // Can return null either because no model exists or because the model's list is null, so
        // callers must check both cases.
        if(userAnswerModel != null){
            return userAnswerModel.getPicList();
        }
        return null;
    }

    /*获取答案(客观题)*/
    public String getTextUserAnswer() {
        // After a choice setter runs, this text holds the concatenated option ids, not free text.
        if(userAnswerModel != null){
            return userAnswerModel.getText();
        }
        return null;
    }
    /*设置客观题答案*/
    public void setTextUserAnswer(String answer) {
        // Overwrites whatever text a choice setter left in the model.
        if(null == userAnswerModel){
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(answer);
    }

    // ----------------------获取作答结果类型----------------------
    public String getResultType() {
        return resultType;
    }

    // ----------------------设置作答结果类型----------------------
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    // ----------------------获取题目是否需要重做----------------------
    public boolean isIsHandup() {
        return isHandup;
    }

    // ----------------------设置题目是否需要重做----------------------
    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    /*设置点评信息*/
    public void setCommentInfo(String info){
        mCommentInfo = info;
    }

    /*获取点评url列表*/
    public JSONArray getCommentUrlList() {
        JSONArray urlList = null;
        // A null or empty comment string skips parsing and returns null.
        if(!TextUtils.isEmpty(mCommentInfo)){
            try {
                JSONObject jsonObject = new JSONObject(mCommentInfo);
                // A missing "pics" key, a value that is not an array and malformed JSON all end in
                // null, the latter two through the catch below.
                if(jsonObject.has("pics")){
                    urlList = jsonObject.getJSONArray("pics");
                }
            }
            catch (Exception e){
                // 解析失败时返回null
            }
        }

        return urlList;
    }

    /**
     * 获取班级平均得分率
     * */
    public double getClazzAvaMarkScore() {
        // Rounds to one decimal in the same way as getMarkScore.
        NumberFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        if(0 != clazzAvaMarkScore){
            double decimalPoint = Double.parseDouble(df.format(clazzAvaMarkScore));
            return decimalPoint;
        }
        else
            return 0;
    }

    /**
     * 设置班级平均得分率
     * */
    public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
        this.clazzAvaMarkScore = clazzAvaMarkScore;
    }

    /**
     * Kept apart from the model text read by getTextUserAnswer; setting one does not change the
     * other.
     */
    public String getUserTextAnswer() {
        return userTextAnswer;
    }

    public void setUserTextAnswer(String userTextAnswer) {
        this.userTextAnswer = userTextAnswer;
    }
}
