/*
 * Describes one question package: its identifiers, its sort position, its question count and ids,
 * the homework it belongs to, and the question details inside it. It is a plain serializable bean,
 * so every accessor only stores or returns a field, with no checks or conversions. Two nested
 * beans carry the per-question detail, which wraps a CommonTopic plus the user's answers and
 * videos, and the homework record. Many fields are typed Object and pass through whatever value
 * was assigned without being inspected.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;
import java.util.List;

/**
 * 试题包
 *
 */
public class CommonTopicPackage implements Serializable {

    private String id;
    private String name;
    /**
     * Object-typed fields like this one are never cast or read here; their shape is up to the code
     * that fills them.
     */
    private Object paperId;
    private Object answerSheetId;
    private Object paperType;
    private HomeworkBean homework;
    /**
     * Order number used to sort the package.
     */
    private int sort; // 排序号
    private Object scoreStandard;
    /**
     * Stored separately from topicIdList and appUnifyTopicDetailDTOs; nothing here keeps the count
     * equal to either list's size.
     */
    private int topicCount; // 包里面试题数量
    private Object topicSetId;
    private String userId;
    private String sourceTopicId;
    private String type;
    private String topicType;

    /**
     * False until setIsSubmit is called.
     */
    private boolean isSubmit;

    private List<String> topicIdList;

    //============================LeLe系统子题数据结构===========================
    private List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getPaperId() {
        return paperId;
    }

    public void setPaperId(Object paperId) {
        this.paperId = paperId;
    }

    public Object getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(Object answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public Object getPaperType() {
        return paperType;
    }

    public void setPaperType(Object paperType) {
        this.paperType = paperType;
    }

    public HomeworkBean getHomework() {
        // May be null when no homework was assigned; callers should check before reading its id.
        return homework;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public Object getScoreStandard() {
        return scoreStandard;
    }

    public void setScoreStandard(Object scoreStandard) {
        this.scoreStandard = scoreStandard;
    }

    public Object getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(Object topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceTopicId() {
        return sourceTopicId;
    }

    public void setSourceTopicId(String sourceTopicId) {
        this.sourceTopicId = sourceTopicId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public boolean isIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public List<String> getTopicIdList() {
        // Returns the stored list itself, so changes made by the caller show up in this package.
        return topicIdList;
    }

    public void setTopicIdList(List<String> topicIdList) {
        this.topicIdList = topicIdList;
    }

    public List<AppUnifyTopicDetailDTOsBean> getAppUnifyTopicDetailDTOs() {
        // Each entry wraps one question's CommonTopic together with that user's answers for it;
        // null until set.
        return appUnifyTopicDetailDTOs;
    }

    public void setAppUnifyTopicDetailDTOs(List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs) {
        this.appUnifyTopicDetailDTOs = appUnifyTopicDetailDTOs;
    }

    /**
     * Groups one question's CommonTopic detail with the user's answer count, answers and video
     * list.
     */
    public static class AppUnifyTopicDetailDTOsBean implements Serializable {

        private CommonTopic appUnifyTopicDetail; // LeLe系统真正的试题数据
        /**
         * Stays 0 until set.
         */
        private int answerCount;
        private Object topicLogOfUser;
        private Object topicStatOfClass;
        private Object leLeKnowledgeDTO;
        private Object microVideo;
        /**
         * Holds a list rather than one number, so a single detail entry can carry several
         * positions in the package.
         */
        private List<Integer> seqtNoOfTopicPack; // 表示题目在包中的编号
        /**
         * The user's answers for this question as strings, returned by reference.
         */
        private List<String> userAnswer;
        private List<MicroVideosBean> microVideos;

        public CommonTopic getAppUnifyTopicDetail() {
            // May be null; it is the only field here typed as a full question model.
            return appUnifyTopicDetail;
        }

        public void setAppUnifyTopicDetail(CommonTopic appUnifyTopicDetail) {
            this.appUnifyTopicDetail = appUnifyTopicDetail;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public Object getTopicLogOfUser() {
            return topicLogOfUser;
        }

        public void setTopicLogOfUser(Object topicLogOfUser) {
            this.topicLogOfUser = topicLogOfUser;
        }

        public Object getTopicStatOfClass() {
            return topicStatOfClass;
        }

        public void setTopicStatOfClass(Object topicStatOfClass) {
            this.topicStatOfClass = topicStatOfClass;
        }

        public Object getLeLeKnowledgeDTO() {
            return leLeKnowledgeDTO;
        }

        public void setLeLeKnowledgeDTO(Object leLeKnowledgeDTO) {
            this.leLeKnowledgeDTO = leLeKnowledgeDTO;
        }

        public Object getMicroVideo() {
            return microVideo;
        }

        public void setMicroVideo(Object microVideo) {
            this.microVideo = microVideo;
        }

        public List<Integer> getSeqtNoOfTopicPack() {
            return seqtNoOfTopicPack;
        }

        public void setSeqtNoOfTopicPack(List<Integer> seqtNoOfTopicPack) {
            this.seqtNoOfTopicPack = seqtNoOfTopicPack;
        }

        public List<String> getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(List<String> userAnswer) {
            this.userAnswer = userAnswer;
        }

        public List<MicroVideosBean> getMicroVideos() {
            return microVideos;
        }

        public void setMicroVideos(List<MicroVideosBean> microVideos) {
            this.microVideos = microVideos;
        }
    }

    /**
     * Homework that the package belongs to; only id is typed as String, and every other field is
     * an Object passed through untouched.
     */
    public static class HomeworkBean implements Serializable {

        private String id;
        private Object topicPackageId;
        private Object name;
        private Object subjectId;
        private Object subjectName;
        private Object homeworkType;
        private Object creatorId;
        private Object beginDate;
        private Object endDate;
        private Object createDate;
        private Object isOpenAnswer;
        private Object audiences;
        private Object exam;
        private Object reportStatus;

        public String getId() {
            // Stored as given; nothing here checks that it is non-empty.
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getTopicPackageId() {
            return topicPackageId;
        }

        public void setTopicPackageId(Object topicPackageId) {
            this.topicPackageId = topicPackageId;
        }

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public Object getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(Object subjectId) {
            this.subjectId = subjectId;
        }

        public Object getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(Object subjectName) {
            this.subjectName = subjectName;
        }

        public Object getHomeworkType() {
            return homeworkType;
        }

        public void setHomeworkType(Object homeworkType) {
            this.homeworkType = homeworkType;
        }

        public Object getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(Object creatorId) {
            this.creatorId = creatorId;
        }

        public Object getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(Object beginDate) {
            this.beginDate = beginDate;
        }

        public Object getEndDate() {
            return endDate;
        }

        public void setEndDate(Object endDate) {
            this.endDate = endDate;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public Object getIsOpenAnswer() {
            return isOpenAnswer;
        }

        public void setIsOpenAnswer(Object isOpenAnswer) {
            this.isOpenAnswer = isOpenAnswer;
        }

        public Object getAudiences() {
            return audiences;
        }

        public void setAudiences(Object audiences) {
            this.audiences = audiences;
        }

        public Object getExam() {
            return exam;
        }

        public void setExam(Object exam) {
            this.exam = exam;
        }

        public Object getReportStatus() {
            return reportStatus;
        }

        public void setReportStatus(Object reportStatus) {
            this.reportStatus = reportStatus;
        }
    }
}
