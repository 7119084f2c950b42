package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通用题目Model: one topic of a topic package as the server sends it (appUnifyTopicDetail),
 * plus the display state that the study screens keep on it (sub topic index, submit state).
 * Gson fills it by field name, so the field names follow the server's keys.
 */
public class CommonTopic implements Serializable, Cloneable {

    private String topicId;
    private String topicNum;
    private int seqNo;
    private String topicType;
    private String learnTopicType;
    private String adapteTopicType;
    private String adapteTopicPackageId;
    private String topicSource;
    private String sourceTopicId;
    private String paperId;
    private String pigaiInstanceId;
    private String recommendId;
    private String desc;
    private String material;
    private String answerHtml;
    private String analysisHtml;
    private int quality;
    private double score;
    private String resultType;
    private String topicSubTitle;
    private int practiseCount;
    private float correctRatio;
    private boolean canPractise;
    private boolean parseShowingOnStudy;
    private SectionBean section;
    private SubjectBean subject;
    private List<CommonSubTopic> subTopics;
    private List<OptionAnswerBean> optionAnswer;
    private List<MicroVideosBean> microVideos;
    private CommonTopicPackage.AnchorPoint anchorPoint;

    /** 题目在列表中的位置(0开始) */
    private int index;
    /** 当前显示的小题 */
    private int subTopicIndex;
    private boolean isSubmit;
    private boolean submitDone;
    private boolean isRetest;
    private boolean isEnd;
    /** 拆分出来的小题 */
    private boolean isMulityTopic;
    /** 多个小题合并在一道题中显示 */
    private boolean isMulityTopicInOne;

    /**
     * Shallow copy: the copy shares the sub topic and option lists with this topic, so that
     * per-copy state (subTopicIndex, desc, flags) can differ while answers stay in one place.
     */
    @Override
    public CommonTopic clone() {
        try {
            return (CommonTopic) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getLearnTopicType() {
        return learnTopicType;
    }

    public String getAdapteTopicType() {
        return adapteTopicType;
    }

    public void setAdapteTopicPackageId(String adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMaterial() {
        return material;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public int getQuality() {
        return quality;
    }

    public double getScore() {
        return score;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getTopicSubTitle() {
        return topicSubTitle;
    }

    public void setTopicSubTitle(String topicSubTitle) {
        this.topicSubTitle = topicSubTitle;
    }

    public int getPractiseCount() {
        return practiseCount;
    }

    public void setPractiseCount(int practiseCount) {
        this.practiseCount = practiseCount;
    }

    public float getCorrectRatio() {
        return correctRatio;
    }

    public void setCorrectRatio(float correctRatio) {
        this.correctRatio = correctRatio;
    }

    public boolean isCanPractise() {
        return canPractise;
    }

    public void setCanPractise(boolean canPractise) {
        this.canPractise = canPractise;
    }

    public boolean isParseShowingOnStudy() {
        return parseShowingOnStudy;
    }

    /** Whether the topic's analysis is open on the study page. */
    public void setParseShowingOnStudy(boolean parseShowingOnStudy) {
        this.parseShowingOnStudy = parseShowingOnStudy;
    }

    /** Same as {@link #setCanPractise}: false keeps the answer as it is. */
    public void setCanAnswer(boolean canAnswer) {
        setCanPractise(canAnswer);
    }

    public SectionBean getSection() {
        return section;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public List<CommonSubTopic> getSubTopics() {
        return subTopics;
    }

    public List<OptionAnswerBean> getOptionAnswer() {
        return optionAnswer;
    }

    public List<MicroVideosBean> getMicroVideos() {
        return microVideos;
    }

    public void setMicroVideos(List<MicroVideosBean> microVideos) {
        this.microVideos = microVideos;
    }

    public CommonTopicPackage.AnchorPoint getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(CommonTopicPackage.AnchorPoint anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    public void setSubTopicIndex(int subTopicIndex) {
        this.subTopicIndex = subTopicIndex;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setSubmitDone(boolean submitDone) {
        this.submitDone = submitDone;
    }

    public boolean isIsRetest() {
        return isRetest;
    }

    public void setIsRetest(boolean isRetest) {
        this.isRetest = isRetest;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public boolean isIsMulityTopic() {
        return isMulityTopic;
    }

    public void setIsMulityTopic(boolean isMulityTopic) {
        this.isMulityTopic = isMulityTopic;
    }

    public boolean isIsMulityTopicInOne() {
        return isMulityTopicInOne;
    }

    public void setIsMulityTopicInOne(boolean isMulityTopicInOne) {
        this.isMulityTopicInOne = isMulityTopicInOne;
    }

    /**
     * 题型(章节): categoryCode tells the question kind (single / multiple choice, subjective, ...).
     */
    public static class SectionBean implements Serializable {
        private String code;
        private String name;
        private String categoryCode;
        private String categoryName;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    public static class SubjectBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Answer of one sub topic of a choice topic; the parser writes the user's answer into it.
     */
    public static class OptionAnswerBean implements Serializable {
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
