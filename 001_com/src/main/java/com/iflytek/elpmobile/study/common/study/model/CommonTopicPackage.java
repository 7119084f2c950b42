/*
 * Holds a topic package and its nested parts as a set of mutable Serializable value objects that
 * other code fills through setters and reads through getters. The outer class carries identity,
 * subject, homework and flags for one package, together with a list of topic ids and a list of
 * per-topic detail beans. Each detail bean links one CommonTopic to an AnchorPoint, which in turn
 * holds two Level values, so a package forms a tree of plain holders with no logic. No method
 * validates, copies or derives anything: each setter stores the given reference and each getter
 * returns it unchanged.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reference fields stay null and primitive fields stay false or 0 until a setter runs. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing a field makes earlier serialized instances fail to deserialize.
 */
public class CommonTopicPackage implements Serializable {

    /**
     * Subject exposes its code and name as public fields, so callers read them directly rather
     * than through accessors.
     */
    private Subject subject;
    private boolean canPractise;
    private String id;
    private String name;
    /**
     * Fields typed Object accept any value. Java serialization of the package throws
     * NotSerializableException if one of them holds a non-serializable object, so only
     * Serializable values belong in them.
     */
    private Object paperId;
    private Object answerSheetId;
    private Object paperType;
    /**
     * Null until set, so callers that read homework fields must check for null first.
     */
    private HomeworkBean homework;
    private Object scoreStandard;
    private Object topicSetId;
    private String userId;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    private String sourceTopicId;
    private String type;

    private String topicType;

    /**
     * Defaults to false for a package built with the no-argument constructor.
     */
    private boolean isSubmit;

    /**
     * Kept apart from appUnifyTopicDetailDTOs: nothing here keeps the ids in step with the detail
     * beans, in either count or order.
     */
    private List<String> topicIdList;

    private List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs;

    private int sort;
    /**
     * Stored as given and not computed from either list. A package whose topicIdList holds 3 ids
     * can still report topicCount 0 until setTopicCount is called.
     */
    private int topicCount;

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isCanPractise() {
        return canPractise;
    }

    public void setCanPractise(boolean canPractise) {
        this.canPractise = canPractise;
    }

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
        return homework;
    }

    public void setHomework(HomeworkBean homework) {
        this.homework = homework;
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

    /**
     * With the JavaBeans rule for boolean getters, this name maps to a property called isSubmit,
     * which matches the field name.
     */
    public boolean isIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this package's state.
     */
    public List<String> getTopicIdList() {
        return topicIdList;
    }

    public void setTopicIdList(List<String> topicIdList) {
        this.topicIdList = topicIdList;
    }

    /**
     * Same reference as stored, and null if never set; loops over it need a null check.
     */
    public List<AppUnifyTopicDetailDTOsBean> getAppUnifyTopicDetailDTOs() {
        return appUnifyTopicDetailDTOs;
    }

    public void setAppUnifyTopicDetailDTOs(List<AppUnifyTopicDetailDTOsBean> appUnifyTopicDetailDTOs) {
        this.appUnifyTopicDetailDTOs = appUnifyTopicDetailDTOs;
    }

    /**
     * Has no accessors; both fields are null until assigned directly.
     */
    public static class Subject implements Serializable {
        public String code;
        public String name;
    }

    /**
     * Holds one topic of the package together with statistics for it. Every field defaults to null
     * or 0 until its setter is called.
     */
    public static class AppUnifyTopicDetailDTOsBean implements Serializable {

        /**
         * Typed String here while the outer package's paperId is Object, so copying a value
         * between the two needs a cast or a conversion.
         */
        private String paperId;
        private AnchorPoint anchorPoint;
        private String topicSubTitle;
        private int practiseCount;
        /**
         * Stored as a float without range checks, so the code here does not decide whether it is a
         * fraction or a percentage.
         */
        private float correctRatio;
        /**
         * The single CommonTopic this bean describes. It is null until set, and the surrounding
         * statistics are then left without a topic.
         */
        private CommonTopic appUnifyTopicDetail;

        private int answerCount;
        private Object topicLogOfUser;
        private Object topicStatOfClass;
        private Object leLeKnowledgeDTO;
        private Object microVideo;
        /**
         * The list holds boxed Integer values, so auto-unboxing a null element into an int throws
         * NullPointerException.
         */
        private List<Integer> seqtNoOfTopicPack;
        /**
         * Kept as a list of strings, so an answer with several parts takes one element per part.
         */
        private List<String> userAnswer;

        /**
         * Independent of the Object-typed microVideo field: setting one leaves the other as it
         * was.
         */
        private List<MicroVideosBean> microVideos;

        public AnchorPoint getAnchorPoint() {
            return anchorPoint;
        }

        public void setAnchorPoint(AnchorPoint anchorPoint) {
            this.anchorPoint = anchorPoint;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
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

        public CommonTopic getAppUnifyTopicDetail() {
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
     * The two Level fields take object references, so passing one Level instance to both setters
     * shares it, and a later setLevel on it changes both.
     */
    public static class AnchorPoint implements Serializable {
        private Level difficultLevel;
        private int examCount;
        /**
         * Float with no bounds enforced; examCount and examRatio are stored separately, and
         * neither is computed from the other.
         */
        private float examRatio;
        private String examType;
        private String id;
        private Level influenceLevel;
        /**
         * Like the other float fields it defaults to 0.0f, and 0.0f cannot be told apart from a
         * value that was set to 0.
         */
        private float lostScore;
        private String name;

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

        public String getExamType() {
            return examType;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public int getExamCount() {
            return examCount;
        }

        public void setExamCount(int examCount) {
            this.examCount = examCount;
        }

        public float getExamRatio() {
            return examRatio;
        }

        public void setExamRatio(float examRatio) {
            this.examRatio = examRatio;
        }

        public float getLostScore() {
            return lostScore;
        }

        public void setLostScore(float lostScore) {
            this.lostScore = lostScore;
        }

        public Level getDifficultLevel() {
            return difficultLevel;
        }

        public void setDifficultLevel(Level difficultLevel) {
            this.difficultLevel = difficultLevel;
        }

        public Level getInfluenceLevel() {
            return influenceLevel;
        }

        public void setInfluenceLevel(Level influenceLevel) {
            this.influenceLevel = influenceLevel;
        }
    }

    /**
     * A numeric level paired with its display name. The two are set independently, and nothing
     * checks that they match.
     */
    public static class Level implements Serializable {
        private int level;
        private String name;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Only id has a concrete type; the other fields are Object and must be cast by the caller to
     * whatever type was stored.
     */
    public static class HomeworkBean implements Serializable {

        private String id;
        private Object topicPackageId;
        private Object name;
        private Object subjectId;
        private Object subjectName;
        private Object homeworkType;
        private Object creatorId;
        /**
         * The date fields are untyped, so they may hold strings, numbers or date objects depending
         * on what was assigned, and comparing them needs a cast first.
         */
        private Object beginDate;
        private Object endDate;
        private Object createDate;
        private Object isOpenAnswer;
        private Object audiences;
        private Object exam;
        private Object reportStatus;

        public String getId() {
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

        /**
         * Stores the given reference as it is; the value takes part in serialization of the
         * enclosing package like every other field here.
         */
        public void setReportStatus(Object reportStatus) {
            this.reportStatus = reportStatus;
        }
    }

}
