/*
 * Serializable bean with private fields, each reached through a getter and setter that read or
 * write it directly, with no validation, defaults or derived values. It nests a list of
 * HwResourceModel items. Most fields are boxed types that start as null, while a few are
 * primitives that start at 0 or false.
 */
package com.iflytek.newclass.app_student.plugin.upload.model;

import java.io.Serializable;
import java.util.List;

public class HwSubModel implements Serializable {


    private String id;
    private String mainId;
    private String stuQuestionId;
    /**
     * sort, like the other boxed fields here, is null until set, and its getter returns that null;
     * unboxing it into an int throws NullPointerException.
     */
    private Integer sort;
    private String sortNum;
    /**
     * score and stuScore are boxed Doubles, so null means never assigned, unlike reviseScore,
     * which reads 0.0 when unset.
     */
    private Double score;
    private String answer;
    private String stuAnswer;
    private Double stuScore;
    /**
     * Only this Boolean keeps its prefix in the accessors (getIsObject/setIsObject); the other
     * Boolean flags drop "is", as in getRevise or getCorrected.
     */
    private Boolean isObject;
    private Boolean isRevise;
    private Boolean isNote;
    private Integer answerFlag;
    private String type;
    private String childType;
    private Integer reviseCount;
    private Boolean isCorrected;
    private Boolean isRight;
    private String comment;
    /**
     * Primitive double, so an unset value reads 0.0, and an unset revise score cannot be told
     * apart from a real score of zero.
     */
    private double reviseScore;
    private Integer reviseStatus;
    private Boolean isCollect;
    private Boolean isShare;
    private Integer resultType;
    private Integer source;
    private String sourceQuestionId;
    private Integer costTime;
    private Boolean isSubmitted;
    private String sourceAnchorQuestionIds;
    /**
     * Holds HwResourceModel items, which are Serializable; when this object is serialized, the
     * list object itself must also be a serializable List, such as ArrayList.
     */
    private List<HwResourceModel> answerResList;
    private String showSort;
    /**
     * sendH5BigSort and sendH5SmallSort are primitive ints that default to 0, while the similar
     * bigSort is a boxed Integer that defaults to null.
     */
    private int sendH5BigSort;
    private int sendH5SmallSort;
    private Integer bigSort;
    /**
     * Primitive flag defaulting to false; it shares the name setAnswer with the String setter for
     * the answer field, and the argument type decides which runs.
     */
    private boolean isAnswer;
    /**
     * Primitive flag defaulting to false, separate from the answerResList list; both use the
     * setter name setAnswerResList, told apart only by parameter type.
     */
    private boolean isAnswerResList;

    /**
     * Returns the stored flag only; it does not look at whether answerResList is null or empty, so
     * the two can disagree unless both are set together.
     */
    public boolean isAnswerResList() {
        return isAnswerResList;
    }

    /**
     * A boolean argument resolves here; setAnswerResList(null) resolves to the List overload
     * instead, because a primitive boolean cannot take null.
     */
    public void setAnswerResList(boolean answerResList) {
        isAnswerResList = answerResList;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * Writes only the isAnswer flag; setAnswer(true) lands here, leaving the answer string
     * untouched.
     */
    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public int getSendH5SmallSort() {
        return sendH5SmallSort;
    }

    public void setSendH5SmallSort(int sendH5SmallSort) {
        this.sendH5SmallSort = sendH5SmallSort;
    }

    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(String showSort) {
        this.showSort = showSort;
    }

    public int getSendH5BigSort() {
        return sendH5BigSort;
    }

    public void setSendH5BigSort(int sendH5BigSort) {
        this.sendH5BigSort = sendH5BigSort;
    }

    public String getStuQuestionId() {
        return stuQuestionId;
    }

    public void setStuQuestionId(String stuQuestionId) {
        this.stuQuestionId = stuQuestionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * A String argument, including a null literal, resolves here rather than to
     * setAnswer(boolean), since null cannot convert to a primitive.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public Double getStuScore() {
        return stuScore;
    }

    public void setStuScore(Double stuScore) {
        this.stuScore = stuScore;
    }

    public Boolean getIsObject() {
        return isObject;
    }

    public void setIsObject(Boolean isObject) {
        this.isObject = isObject;
    }

    /**
     * Returns a Boolean that may be null; using it in a condition, as in if (m.getRevise()),
     * throws NullPointerException when isRevise was never set.
     */
    public Boolean getRevise() {
        return isRevise;
    }

    public void setRevise(Boolean revise) {
        isRevise = revise;
    }

    public Boolean getNote() {
        return isNote;
    }

    public void setNote(Boolean note) {
        isNote = note;
    }

    public Integer getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(Integer answerFlag) {
        this.answerFlag = answerFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public Integer getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(Integer reviseCount) {
        this.reviseCount = reviseCount;
    }

    /**
     * Like getRevise, this returns a possibly null Boolean, so callers that need a plain
     * true/false must check for null first.
     */
    public Boolean getCorrected() {
        return isCorrected;
    }

    public void setCorrected(Boolean corrected) {
        isCorrected = corrected;
    }

    public Boolean getRight() {
        return isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }

    /**
     * Returns a primitive, so a model whose reviseScore was never set yields 0.0 here rather than
     * null.
     */
    public double getReviseScore() {
        return reviseScore;
    }

    public void setReviseScore(double reviseScore) {
        this.reviseScore = reviseScore;
    }

    public Integer getReviseStatus() {
        return reviseStatus;
    }

    public void setReviseStatus(Integer reviseStatus) {
        this.reviseStatus = reviseStatus;
    }

    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }

    public Boolean getShare() {
        return isShare;
    }

    public void setShare(Boolean share) {
        isShare = share;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getSourceQuestionId() {
        return sourceQuestionId;
    }

    public void setSourceQuestionId(String sourceQuestionId) {
        this.sourceQuestionId = sourceQuestionId;
    }

    public Integer getCostTime() {
        return costTime;
    }

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }

    public Boolean getSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(Boolean submitted) {
        isSubmitted = submitted;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSourceAnchorQuestionIds() {
        return sourceAnchorQuestionIds;
    }

    public void setSourceAnchorQuestionIds(String sourceAnchorQuestionIds) {
        this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
    }

    /**
     * Returns the stored list itself, or null before any list was set; changes made through the
     * returned list change this object's contents.
     */
    public List<HwResourceModel> getAnswerResList() {
        return answerResList;
    }

    /**
     * Stores the given reference without copying, so later edits by the caller to that list show
     * up here.
     */
    public void setAnswerResList(List<HwResourceModel> answerResList) {
        this.answerResList = answerResList;
    }

    /**
     * Boxed Integer, null until set, unlike the primitive sendH5BigSort.
     */
    public Integer getBigSort() {
        return bigSort;
    }

    public void setBigSort(Integer bigSort) {
        this.bigSort = bigSort;
    }
}
