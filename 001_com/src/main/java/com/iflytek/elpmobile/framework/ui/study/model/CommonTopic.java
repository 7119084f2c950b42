package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用题目：由服务端 JSON（Gson）解析；subTopics 为各小题，submitDone 表示本地作答已提交。
 */
public class CommonTopic implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String topicId;
    private int index;
    private String topicNum;
    private int seqNo;
    private String desc;
    private String material;
    private String answerHtml;
    private String analysisHtml;
    private double score;
    private int quality;
    private int topicType;
    private int learnTopicType;
    private String topicSource;
    private Section section;
    private List<CommonSubTopic> subTopics;
    private int subTopicIndex;
    private List<OptionAnswer> optionAnswer;
    private List<MicroVideosBean> microVideos;
    private List<TopicFeedback> topicFeedbacks;
    private String sourceTopicId;
    private String adapteTopicType;
    private String adapteTopicPackageId;
    private String pigaiInstanceId;
    private String resultType;
    private boolean isSubmit;
    private boolean isRetest;
    private boolean isEnd;
    private boolean isMulityTopic;
    private boolean isMulityTopicInOne;
    private boolean submitDone = true;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public int getSeqNo() {
        return seqNo;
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

    public double getScore() {
        return score;
    }

    public int getQuality() {
        return quality;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getLearnTopicType() {
        return learnTopicType;
    }

    public void setLearnTopicType(int learnTopicType) {
        this.learnTopicType = learnTopicType;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public Section getSection() {
        return section;
    }

    public List<CommonSubTopic> getSubTopics() {
        return subTopics;
    }

    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    public void setSubTopicIndex(int subTopicIndex) {
        this.subTopicIndex = subTopicIndex;
    }

    public List<OptionAnswer> getOptionAnswer() {
        return optionAnswer;
    }

    public List<MicroVideosBean> getMicroVideos() {
        return microVideos;
    }

    public void setMicroVideos(List<MicroVideosBean> microVideos) {
        this.microVideos = microVideos;
    }

    public List<TopicFeedback> getTopicFeedbacks() {
        return topicFeedbacks;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public String getAdapteTopicType() {
        return adapteTopicType;
    }

    public void setAdapteTopicType(String adapteTopicType) {
        this.adapteTopicType = adapteTopicType;
    }

    public String getAdapteTopicPackageId() {
        return adapteTopicPackageId;
    }

    public void setAdapteTopicPackageId(String adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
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

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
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

    public boolean isSubmitDone() {
        return submitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        this.submitDone = submitDone;
    }

    /** 浅拷贝，另给一份小题列表，拆分多题时各份可分别改小题 */
    @Override
    public CommonTopic clone() {
        try {
            CommonTopic copy = (CommonTopic) super.clone();
            if (subTopics != null) {
                copy.subTopics = new ArrayList<CommonSubTopic>(subTopics);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 题目所属的知识点类别 */
    public static class Section implements Serializable {
        private static final long serialVersionUID = 1L;
        private String categoryCode;
        private String categoryName;
        private String code;

        public String getCategoryCode() {
            return categoryCode;
        }

        /** The section's own code (the question type within the category). */
        public String getCode() {
            return code;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    /** 一道小题的标准答案 */
    public static class OptionAnswer implements Serializable {
        private static final long serialVersionUID = 1L;
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /** 作答反馈标签 */
    public static class TopicFeedback implements Serializable {
        private static final long serialVersionUID = 1L;
        private String code;
        private String name;
        private boolean isSelected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
