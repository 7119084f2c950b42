/*
 * Models a response whose single result carries identifiers, a title, flags and times, two
 * resource lists, and a list of main items that each own a list of options. Callers walk the tree
 * through getResult, then the ResultBean getters, then MainListBean.getOptionList. Every getter
 * returns the stored reference, so changes made to a returned list show up in the bean. Only
 * OptionListBean and QuesResListBean implement Parcelable; each writes a subset of its fields in a
 * fixed order that its Parcel constructor must read back in the same order, and fields left out
 * come back as null, zero or false. QuesResListBean also orders itself by sortOrder.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Wraps a single ResultBean; getResult returns null until setResult has been called with a value.
 */
public class BigQuestionDetailResponse extends BaseResponse {

    /**
     * Null by default; code that reads the result should check for null before walking into its
     * lists.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Flat holder for the result data plus the lists that lead to the nested beans. It is not
     * Parcelable, so passing it through a Parcel means parcelling its Parcelable children instead.
     */
    public static class ResultBean {

        private String hwId;
        private String stuHwId;
        private int hwType;
        private String hwTitle;
        /**
         * Backed by two accessor pairs, isIsJustObject/setIsJustObject and
         * isJustObject/setJustObject, which read and write this same field, so a value set through
         * one pair is seen through the other.
         */
        private boolean isJustObject;
        private String hwTip;
        private int reviseStatus;
        /**
         * Typed Object, so this class places no type on the value; callers must check and cast
         * whatever was stored, and it is null when never set.
         */
        private Object finishTime;
        /**
         * A long, unlike finishTime, so it reads as 0 rather than null when never set.
         */
        private long currentTime;
        private Object haveNext;
        /**
         * Primitive boolean, so an unset value reads as false and cannot be told apart from an
         * explicit false.
         */
        private boolean overDue;
        private int answerPubType;
        /**
         * Shares the same double-accessor arrangement as isJustObject:
         * isIsPubAnswer/setIsPubAnswer and isPubAnswer/setPubAnswer both touch this field.
         */
        private boolean isPubAnswer;
        private long answerPubTime;
        /**
         * Both list-like fields here are typed Object rather than List, so nothing in this class
         * lets them be iterated without a cast.
         */
        private Object wordModelList;
        private Object articleModelList;

        public String getHwId() {
            return hwId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public int getHwType() {
            return hwType;
        }

        public void setHwType(int hwType) {
            this.hwType = hwType;
        }

        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        /**
         * Same field as isJustObject(); both getters return the identical value.
         */
        public boolean isIsJustObject() {
            return isJustObject;
        }

        /**
         * Writes the same field as setJustObject; whichever setter runs last wins.
         */
        public void setIsJustObject(boolean isJustObject) {
            this.isJustObject = isJustObject;
        }

        public String getHwTip() {
            return hwTip;
        }

        public void setHwTip(String hwTip) {
            this.hwTip = hwTip;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public Object getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(Object finishTime) {
            this.finishTime = finishTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public Object getHaveNext() {
            return haveNext;
        }

        public void setHaveNext(Object haveNext) {
            this.haveNext = haveNext;
        }

        public boolean isOverDue() {
            return overDue;
        }

        public void setOverDue(boolean overDue) {
            this.overDue = overDue;
        }

        public int getAnswerPubType() {
            return answerPubType;
        }

        public void setAnswerPubType(int answerPubType) {
            this.answerPubType = answerPubType;
        }

        /**
         * Same field as isPubAnswer(); both getters return the identical value.
         */
        public boolean isIsPubAnswer() {
            return isPubAnswer;
        }

        /**
         * Writes the same field as setPubAnswer; whichever setter runs last wins.
         */
        public void setIsPubAnswer(boolean isPubAnswer) {
            this.isPubAnswer = isPubAnswer;
        }

        public long getAnswerPubTime() {
            return answerPubTime;
        }

        public void setAnswerPubTime(long answerPubTime) {
            this.answerPubTime = answerPubTime;
        }

        public Object getWordModelList() {
            return wordModelList;
        }

        public void setWordModelList(Object wordModelList) {
            this.wordModelList = wordModelList;
        }

        public Object getArticleModelList() {
            return articleModelList;
        }

        public void setArticleModelList(Object articleModelList) {
            this.articleModelList = articleModelList;
        }

        /**
         * Both resource lists use QuesResListBean, so either can be sorted by sortOrder with
         * Collections.sort through that class's compareTo.
         */
        private List<QuesResListBean> quesResList;
        private List<QuesResListBean> ansResList;
        /**
         * Wildcard element types: elements can only be read as Object, and nothing but null can be
         * added through these references.
         */
        private List<?> stuHwResList;
        private List<?> stuTopicInfos;
        /**
         * Entry point to the nested MainListBean and OptionListBean data; null when never set.
         */
        private List<MainListBean> mainList;

        /**
         * Returns the live list, not a copy, so sorting or editing it changes this bean.
         */
        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public void setQuesResList(List<QuesResListBean> quesResList) {
            this.quesResList = quesResList;
        }

        /**
         * Second getter for the isJustObject field, alongside isIsJustObject().
         */
        public boolean isJustObject() {
            return isJustObject;
        }

        public void setJustObject(boolean justObject) {
            isJustObject = justObject;
        }

        /**
         * Second getter for the isPubAnswer field, alongside isIsPubAnswer().
         */
        public boolean isPubAnswer() {
            return isPubAnswer;
        }

        public void setPubAnswer(boolean pubAnswer) {
            isPubAnswer = pubAnswer;
        }

        /**
         * Returns the live list, so sorting it in place also reorders this bean's copy.
         */
        public List<QuesResListBean> getAnsResList() {
            return ansResList;
        }

        public void setAnsResList(List<QuesResListBean> ansResList) {
            this.ansResList = ansResList;
        }

        public List<?> getStuHwResList() {
            return stuHwResList;
        }

        public void setStuHwResList(List<?> stuHwResList) {
            this.stuHwResList = stuHwResList;
        }

        public List<?> getStuTopicInfos() {
            return stuTopicInfos;
        }

        public void setStuTopicInfos(List<?> stuTopicInfos) {
            this.stuTopicInfos = stuTopicInfos;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public void setMainList(List<MainListBean> mainList) {
            this.mainList = mainList;
        }



        /**
         * One main item with its scores, counts and option list. Unlike its nested OptionListBean
         * it does not implement Parcelable, so a whole MainListBean cannot be written to a Parcel
         * by the shown code.
         */
        public static class MainListBean {

            private String questionId;
            private Object studentId;
            private String id;
            private String stuQuestionId;
            /**
             * Plain int; nothing in this class sorts MainListBean by it, so any ordering must be
             * done by the caller.
             */
            private int sort;
            private String sortTitle;
            /**
             * The score fields are independent doubles; no code here checks that stuScore stays
             * within totalScore or that optionScore times optionCount matches anything.
             */
            private double totalScore;
            private double stuScore;
            private double optionScore;
            private int optionCount;
            /**
             * Typed Object even though quesCount and optionCount are ints, so this count needs a
             * check and cast before use.
             */
            private Object blankCount;
            private int quesCount;
            private String type;
            private Object childType;
            private boolean isObject;
            private Object source;
            private Object sourceQuestionId;
            private double halfScore;
            private Object sourceAnchorQuestionIds;
            private Object spokenLanguageType;
            private Object editionCode;
            private Object bookCode;
            private Object chapterCode;
            /**
             * Holds the options of this item; the getter returns the live list and it is null when
             * never set.
             */
            private List<OptionListBean> optionList;

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public Object getStudentId() {
                return studentId;
            }

            public void setStudentId(Object studentId) {
                this.studentId = studentId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStuQuestionId() {
                return stuQuestionId;
            }

            public void setStuQuestionId(String stuQuestionId) {
                this.stuQuestionId = stuQuestionId;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getSortTitle() {
                return sortTitle;
            }

            public void setSortTitle(String sortTitle) {
                this.sortTitle = sortTitle;
            }

            public double getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(double totalScore) {
                this.totalScore = totalScore;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }

            public double getOptionScore() {
                return optionScore;
            }

            public void setOptionScore(double optionScore) {
                this.optionScore = optionScore;
            }

            public int getOptionCount() {
                return optionCount;
            }

            public void setOptionCount(int optionCount) {
                this.optionCount = optionCount;
            }

            public Object getBlankCount() {
                return blankCount;
            }

            public void setBlankCount(Object blankCount) {
                this.blankCount = blankCount;
            }

            public int getQuesCount() {
                return quesCount;
            }

            public void setQuesCount(int quesCount) {
                this.quesCount = quesCount;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getChildType() {
                return childType;
            }

            public void setChildType(Object childType) {
                this.childType = childType;
            }

            /**
             * A boolean getter named isObject(); it does not override any method of
             * java.lang.Object, and setObject takes a boolean.
             */
            public boolean isObject() {
                return isObject;
            }

            public void setObject(boolean object) {
                isObject = object;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public Object getSourceQuestionId() {
                return sourceQuestionId;
            }

            public void setSourceQuestionId(Object sourceQuestionId) {
                this.sourceQuestionId = sourceQuestionId;
            }

            public double getHalfScore() {
                return halfScore;
            }

            public void setHalfScore(double halfScore) {
                this.halfScore = halfScore;
            }

            public Object getSourceAnchorQuestionIds() {
                return sourceAnchorQuestionIds;
            }

            public void setSourceAnchorQuestionIds(Object sourceAnchorQuestionIds) {
                this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
            }

            public Object getSpokenLanguageType() {
                return spokenLanguageType;
            }

            public void setSpokenLanguageType(Object spokenLanguageType) {
                this.spokenLanguageType = spokenLanguageType;
            }

            public Object getEditionCode() {
                return editionCode;
            }

            public void setEditionCode(Object editionCode) {
                this.editionCode = editionCode;
            }

            public Object getBookCode() {
                return bookCode;
            }

            public void setBookCode(Object bookCode) {
                this.bookCode = bookCode;
            }

            public Object getChapterCode() {
                return chapterCode;
            }

            public void setChapterCode(Object chapterCode) {
                this.chapterCode = chapterCode;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }

            /**
             * One option of a main item, carrying the answer, scores, revise and comment state,
             * and an answer-resource list. It is Parcelable through a fixed-order writeToParcel
             * and matching Parcel constructor. Declaring that protected constructor removes the
             * implicit no-argument one, so the shown code creates instances only from a Parcel.
             */
            public static class OptionListBean implements Parcelable{

                private String studentId;
                private String id;
                private String stuQuestionId;
                private String mainId;
                private int sort;
                private double score;
                private String answer;
                private String stuAnswer;
                private double stuScore;
                /**
                 * The boolean fields are parcelled as one byte each, 1 for true and 0 for false.
                 */
                private boolean isObject;
                private boolean isRevise;
                /**
                 * Despite the is-prefix this field is a String, and it is parcelled with
                 * writeString, not as a byte.
                 */
                private String isNote;
                private int answerFlag;
                private String type;
                /**
                 * Not written to the Parcel, so after a Parcel round trip it is null.
                 */
                private Object childType;
                private int reviseCount;
                private boolean isCorrected;
                private boolean isRight;
                private double reviseScore;
                private int reviseStatus;
                /**
                 * None of the Object-typed fields from here down (isCollect, isShare, source,
                 * sourceQuestionId, isSubmitted, sourceAnchorQuestionIds, parentQuestionId,
                 * sortNum) is parcelled; a copy rebuilt from a Parcel has them all null.
                 */
                private Object isCollect;
                private Object isShare;
                private int resultType;
                private Object source;
                private Object sourceQuestionId;
                private int costTime;
                private Object isSubmitted;
                private String comment;
                private int commentAudioTime;
                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private Object sortNum;
                private int isAdopt;
                private String sortTitle;
                /**
                 * Parcelled last, after optionScore and totalScore, so any new field must be
                 * inserted at the same position in both parcel methods.
                 */
                private boolean isPublicAnswer;
                private double totalScore;
                private double optionScore;
                /**
                 * Parcelled between comment and commentAudioTime in both methods; moving it in
                 * only one of them would shift every later read.
                 */
                private String commentAudio;

                public String getCommentAudio() {
                    return commentAudio;
                }

                public void setCommentAudio(String commentAudio) {
                    this.commentAudio = commentAudio;
                }

                public boolean isPublicAnswer() {
                    return isPublicAnswer;
                }

                public void setPublicAnswer(boolean publicAnswer) {
                    isPublicAnswer = publicAnswer;
                }

                public double getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(double totalScore) {
                    this.totalScore = totalScore;
                }

                public double getOptionScore() {
                    return optionScore;
                }

                public void setOptionScore(double optionScore) {
                    this.optionScore = optionScore;
                }

                public String getStudentId() {
                    return studentId;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getStuQuestionId() {
                    return stuQuestionId;
                }

                public void setStuQuestionId(String stuQuestionId) {
                    this.stuQuestionId = stuQuestionId;
                }

                public String getMainId() {
                    return mainId;
                }

                public void setMainId(String mainId) {
                    this.mainId = mainId;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getSortTitle() {
                    return sortTitle;
                }

                public void setSortTitle(String sortTitle) {
                    this.sortTitle = sortTitle;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }


                public void setStuAnswer(String stuAnswer) {
                    this.stuAnswer = stuAnswer;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public void setStuScore(double stuScore) {
                    this.stuScore = stuScore;
                }

                public boolean isObject() {
                    return isObject;
                }

                public void setObject(boolean object) {
                    isObject = object;
                }

                public boolean isRevise() {
                    return isRevise;
                }

                public void setRevise(boolean revise) {
                    isRevise = revise;
                }

                public String getIsNote() {
                    return isNote;
                }

                public void setIsNote(String isNote) {
                    this.isNote = isNote;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public void setAnswerFlag(int answerFlag) {
                    this.answerFlag = answerFlag;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public Object getChildType() {
                    return childType;
                }

                public void setChildType(Object childType) {
                    this.childType = childType;
                }

                public int getReviseCount() {
                    return reviseCount;
                }

                public void setReviseCount(int reviseCount) {
                    this.reviseCount = reviseCount;
                }

                public boolean isCorrected() {
                    return isCorrected;
                }

                public void setCorrected(boolean corrected) {
                    isCorrected = corrected;
                }

                public boolean isRight() {
                    return isRight;
                }

                public void setRight(boolean right) {
                    isRight = right;
                }

                public double getReviseScore() {
                    return reviseScore;
                }

                public void setReviseScore(double reviseScore) {
                    this.reviseScore = reviseScore;
                }

                public int getReviseStatus() {
                    return reviseStatus;
                }

                public void setReviseStatus(int reviseStatus) {
                    this.reviseStatus = reviseStatus;
                }

                public Object getIsCollect() {
                    return isCollect;
                }

                public void setIsCollect(Object isCollect) {
                    this.isCollect = isCollect;
                }

                public Object getIsShare() {
                    return isShare;
                }

                public void setIsShare(Object isShare) {
                    this.isShare = isShare;
                }

                public int getResultType() {
                    return resultType;
                }

                public void setResultType(int resultType) {
                    this.resultType = resultType;
                }

                public Object getSource() {
                    return source;
                }

                public void setSource(Object source) {
                    this.source = source;
                }

                public Object getSourceQuestionId() {
                    return sourceQuestionId;
                }

                public void setSourceQuestionId(Object sourceQuestionId) {
                    this.sourceQuestionId = sourceQuestionId;
                }

                public int getCostTime() {
                    return costTime;
                }

                public void setCostTime(int costTime) {
                    this.costTime = costTime;
                }

                public Object getIsSubmitted() {
                    return isSubmitted;
                }

                public void setIsSubmitted(Object isSubmitted) {
                    this.isSubmitted = isSubmitted;
                }

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public int getCommentAudioTime() {
                    return commentAudioTime;
                }

                public void setCommentAudioTime(int commentAudioTime) {
                    this.commentAudioTime = commentAudioTime;
                }

                public Object getSourceAnchorQuestionIds() {
                    return sourceAnchorQuestionIds;
                }

                public void setSourceAnchorQuestionIds(Object sourceAnchorQuestionIds) {
                    this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
                }

                public Object getParentQuestionId() {
                    return parentQuestionId;
                }

                public void setParentQuestionId(Object parentQuestionId) {
                    this.parentQuestionId = parentQuestionId;
                }

                public Object getSortNum() {
                    return sortNum;
                }

                public void setSortNum(Object sortNum) {
                    this.sortNum = sortNum;
                }

                public int getIsAdopt() {
                    return isAdopt;
                }

                public void setIsAdopt(int isAdopt) {
                    this.isAdopt = isAdopt;
                }

                /**
                 * Returns the live list; its elements are QuesResListBean, which are themselves
                 * Parcelable, allowing the list to be parcelled as a typed list.
                 */
                public List<QuesResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<QuesResListBean> answerResList) {
                    this.answerResList = answerResList;
                }

                /**
                 * Declared below its accessors but parcelled like the other fields, after
                 * sortTitle and before optionScore.
                 */
                private List<QuesResListBean> answerResList;

                /**
                 * Reads fields in exactly the order writeToParcel writes them; Parcel values carry
                 * no names, so a mismatch in order or type silently assigns the wrong values.
                 * Example: swapping the reads of sort and score would read the int written for
                 * sort as part of a double.
                 */
                protected OptionListBean(Parcel in) {
                    studentId = in.readString();
                    id = in.readString();
                    stuQuestionId = in.readString();
                    mainId = in.readString();
                    sort = in.readInt();
                    score = in.readDouble();
                    answer = in.readString();
                    stuAnswer = in.readString();
                    stuScore = in.readDouble();
                    // Turns the stored byte back into a boolean; any non-zero byte means true,
                    // matching the 1 or 0 written by writeToParcel.
                    isObject = in.readByte() != 0;
                    isRevise = in.readByte() != 0;
                    isNote = in.readString();
                    answerFlag = in.readInt();
                    type = in.readString();
                    // childType is skipped between type and reviseCount, because writeToParcel
                    // never writes it.
                    reviseCount = in.readInt();
                    isCorrected = in.readByte() != 0;
                    isRight = in.readByte() != 0;
                    reviseScore = in.readDouble();
                    reviseStatus = in.readInt();
                    // isCollect and isShare are skipped here, so resultType follows reviseStatus
                    // directly, as it does on the write side.
                    resultType = in.readInt();
                    // costTime follows resultType on both sides; source and sourceQuestionId are
                    // not parcelled.
                    costTime = in.readInt();
                    comment = in.readString();
                    commentAudio = in.readString();
                    commentAudioTime = in.readInt();
                    isAdopt = in.readInt();
                    sortTitle = in.readString();
                    // Rebuilds the list through QuesResListBean.CREATOR; if a null list was
                    // written, writeTypedList stored a length of -1 and this returns null rather
                    // than an empty list.
                    answerResList = in.createTypedArrayList(QuesResListBean.CREATOR);
                    // Read after the list because it is written after the list; the Parcel is
                    // consumed strictly in sequence.
                    optionScore = in.readDouble();
                    totalScore = in.readDouble();
                    isPublicAnswer = in.readByte() != 0;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(studentId);
                    dest.writeString(id);
                    dest.writeString(stuQuestionId);
                    dest.writeString(mainId);
                    dest.writeInt(sort);
                    dest.writeDouble(score);
                    dest.writeString(answer);
                    dest.writeString(stuAnswer);
                    dest.writeDouble(stuScore);
                    // Stores each boolean as a byte, 1 for true and 0 for false, which the
                    // constructor reads back with != 0.
                    dest.writeByte((byte) (isObject ? 1 : 0));
                    dest.writeByte((byte) (isRevise ? 1 : 0));
                    dest.writeString(isNote);
                    dest.writeInt(answerFlag);
                    dest.writeString(type);
                    dest.writeInt(reviseCount);
                    dest.writeByte((byte) (isCorrected ? 1 : 0));
                    dest.writeByte((byte) (isRight ? 1 : 0));
                    dest.writeDouble(reviseScore);
                    dest.writeInt(reviseStatus);
                    dest.writeInt(resultType);
                    dest.writeInt(costTime);
                    dest.writeString(comment);
                    dest.writeString(commentAudio);
                    dest.writeInt(commentAudioTime);
                    dest.writeInt(isAdopt);
                    dest.writeString(sortTitle);
                    // Writes the element count and then each QuesResListBean through its own
                    // writeToParcel, so only the fields that class parcels survive inside this
                    // option.
                    dest.writeTypedList(answerResList);
                    dest.writeDouble(optionScore);
                    dest.writeDouble(totalScore);
                    dest.writeByte((byte) (isPublicAnswer ? 1 : 0));
                }

                /**
                 * The static CREATOR field that Android looks up to rebuild instances;
                 * createFromParcel hands the Parcel to the protected constructor.
                 */
                public static final Creator<OptionListBean> CREATOR = new Creator<OptionListBean>() {
                    @Override
                    public OptionListBean createFromParcel(Parcel in) {
                        return new OptionListBean(in);
                    }

                    @Override
                    public OptionListBean[] newArray(int size) {
                        return new OptionListBean[size];
                    }
                };
            }
        }

        /**
         * One resource entry, used by both resource lists of ResultBean and by OptionListBean's
         * answerResList. It is Parcelable for its first eight fields and Comparable by sortOrder.
         * Its Parcel constructor is the only constructor, so the shown code creates instances only
         * from a Parcel.
         */
        public static class QuesResListBean implements Parcelable,Comparable<QuesResListBean> {
            private String resourceId;
            private int resourceType;
            private String resourceName;
            private String resExtensionName;
            private String resourcePath;
            private int sortOrder;
            private int convertType;
            /**
             * Parcelled as a string list; a null list is written as a length of -1 and read back
             * as null.
             */
            private List<String> transformPaths;
            /**
             * The fields from resType down (resType, fileType, hwId, resSize, questionId,
             * totalTime, convertStatus, thumbCount) are not parcelled; after a Parcel round trip
             * they read as 0 or null.
             */
            private int resType;
            private String fileType;
            private Object hwId;
            private long resSize;
            private Object questionId;
            private Object totalTime;
            private Object convertStatus;
            private Object thumbCount;

            public int getResType() {
                return resType;
            }

            public void setResType(int resType) {
                this.resType = resType;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            public Object getHwId() {
                return hwId;
            }

            public void setHwId(Object hwId) {
                this.hwId = hwId;
            }

            public long getResSize() {
                return resSize;
            }

            public void setResSize(long resSize) {
                this.resSize = resSize;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public Object getQuestionId() {
                return questionId;
            }

            public void setQuestionId(Object questionId) {
                this.questionId = questionId;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getResExtensionName() {
                return resExtensionName;
            }

            public void setResExtensionName(String resExtensionName) {
                this.resExtensionName = resExtensionName;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public void setResourcePath(String resourcePath) {
                this.resourcePath = resourcePath;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public Object getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(Object totalTime) {
                this.totalTime = totalTime;
            }

            public Object getConvertStatus() {
                return convertStatus;
            }

            public void setConvertStatus(Object convertStatus) {
                this.convertStatus = convertStatus;
            }

            public int getConvertType() {
                return convertType;
            }

            public void setConvertType(int convertType) {
                this.convertType = convertType;
            }

            public Object getThumbCount() {
                return thumbCount;
            }

            public void setThumbCount(Object thumbCount) {
                this.thumbCount = thumbCount;
            }

            public List<String> getTransformPaths() {
                return transformPaths;
            }

            public void setTransformPaths(List<String> transformPaths) {
                this.transformPaths = transformPaths;
            }

            @Override
            public int compareTo(@NonNull QuesResListBean quesResListBean) {
                return this.getSortOrder() - quesResListBean.getSortOrder();
            }

            /**
             * Reads the eight parcelled fields in the same order writeToParcel writes them; every
             * other field keeps its Java default.
             */
            protected QuesResListBean(Parcel in) {
                resourceId = in.readString();
                resourceType = in.readInt();
                resourceName = in.readString();
                resExtensionName = in.readString();
                resourcePath = in.readString();
                sortOrder = in.readInt();
                convertType = in.readInt();
                // Restores transformPaths from a string list; a null list written by
                // writeStringList comes back as null.
                transformPaths = in.createStringArrayList();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(resourceId);
                dest.writeInt(resourceType);
                dest.writeString(resourceName);
                dest.writeString(resExtensionName);
                dest.writeString(resourcePath);
                dest.writeInt(sortOrder);
                dest.writeInt(convertType);
                // Writes the element count followed by each string; nothing written after it, so
                // new fields should be appended after this line and after the matching read.
                dest.writeStringList(transformPaths);
            }

            /**
             * Android's required CREATOR field; OptionListBean passes it to createTypedArrayList
             * to rebuild its answerResList.
             */
            public static final Creator<QuesResListBean> CREATOR = new Creator<QuesResListBean>() {
                @Override
                public QuesResListBean createFromParcel(Parcel in) {
                    return new QuesResListBean(in);
                }

                @Override
                public QuesResListBean[] newArray(int size) {
                    return new QuesResListBean[size];
                }
            };
        }

    }


}
