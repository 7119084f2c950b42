package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so section and every accessory must be serializable as well, or writing the object
 * fails.
 */
public class QuestionInfo implements Serializable {
    private static final long serialVersionUID = 4647703228028303938L;

    private String topicId; //题目id
    private String version; //题目版本

    private int index; //题目索引
    /**
     * Defaults to 1, so a question counts as one until set otherwise.
     */
    private int questionCount = 1; //题目数量
    private boolean isCollect = false; //题目是否收藏过

    private String analysisHtml; //解析内容
    private String material; //题目内容
    /**
     * Held apart from each AccessoryInfo's own flag; nothing here keeps the two in step.
     */
    private boolean isMultiTopic; //是否为多求解题
    /**
     * Stored, not counted from accessories; callers must keep it current as answers change.
     */
    private int answeredCount = 0; //对小题的回答数量
    private SectionInfo section; //题目知识点经章节路线
    /**
     * Null until set, unlike the list fields that start empty in the other models.
     */
    private ArrayList<AccessoryInfo> accessories; //题目数组
    private String paperName; //试卷名字
    /** True unless a homework answer says that its answers are not published (practice answers always are). */
    private boolean isOpenAnswer = true; //是否公布答案
    private double score; //得分
    private double averageScore; //班级平均分
    private int wasteTime; //用时（秒）
    private BaseVideoDetailInfo video; //视频题的视频
    private MicroVideoDetailInfo microVideo; //微课解析
    private List<MicroVideoDetailInfo> videoParse; //视频解析
    private String topicNum;
    private String commentInfo; //老师评语
    private transient JSONArray commentUrlList; //老师批注图片


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public boolean getIsMulitTopic() {
        return isMultiTopic;
    }

    public void setIsMultiTopic(boolean multiTopic) {
        isMultiTopic = multiTopic;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public ArrayList<AccessoryInfo> getAccessories() {
        return accessories;
    }

    public void setAccessories(ArrayList<AccessoryInfo> accessories) {
        this.accessories = accessories;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    public SectionInfo getSection() {
        return section;
    }

    public void setSection(SectionInfo section) {
        this.section = section;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }

    public void setOpenAnswer(boolean openAnswer) {
        isOpenAnswer = openAnswer;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /** 满分：各小题满分之和 */
    public double getMarkScore() {
        double markScore = 0;
        if (accessories != null) {
            for (AccessoryInfo accessory : accessories) {
                if (accessory instanceof CorrectionAccessoryInfo) {
                    markScore += ((CorrectionAccessoryInfo) accessory).getMarkScore();
                }
            }
        }
        return markScore;
    }

    /** 有满分记录（可批改计分）的题才有分数 */
    public boolean isHasScore() {
        return getMarkScore() > 0;
    }

    public double getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }

    public int getWasteTime() {
        return wasteTime;
    }

    public void setWasteTime(int wasteTime) {
        this.wasteTime = wasteTime;
    }

    public boolean isVideo() {
        return video != null;
    }

    public void setVideo(BaseVideoDetailInfo video) {
        this.video = video;
    }

    public boolean isMicroVideo() {
        return microVideo != null;
    }

    public MicroVideoDetailInfo getMicroVideo() {
        return microVideo;
    }

    public void setMicroVideo(MicroVideoDetailInfo microVideo) {
        this.microVideo = microVideo;
    }

    public BaseVideoDetailInfo getVideo() {
        return video;
    }

    public boolean hasVideoParse() {
        return videoParse != null && !videoParse.isEmpty();
    }

    public List<MicroVideoDetailInfo> getVideoParse() {
        return videoParse;
    }

    public void setVideoParse(List<MicroVideoDetailInfo> videoParse) {
        this.videoParse = videoParse;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public JSONArray getCommentUrlList() {
        return commentUrlList;
    }
}
