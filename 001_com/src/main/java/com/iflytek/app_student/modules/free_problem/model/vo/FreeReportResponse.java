/*
 * Models the JSON result of a report request as plain data objects with no logic beyond getters,
 * setters and one Parcelable implementation. FreeReportResponse adds a single ResultBean to
 * whatever BaseResponse carries. ResultBean holds scalar report values plus two lists:
 * answerTopicList of AnswerTopicListBean and optionRetList of OptionRetListBean. Each
 * AnswerTopicListBean in turn holds a QuestionTypeBean and a list of OptionListBean. When Gson
 * maps this tree, field names act as JSON keys, except QuestionTypeBean.codeX, which is bound to
 * the key code. Only OptionRetListBean can be written to and rebuilt from an Android Parcel, and
 * only for the fields its two Parcel methods name.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Inherits every field and accessor of BaseResponse and adds only result. Nothing here checks
 * result, so code reading it must allow for null when the payload lacks that key.
 */
public class FreeReportResponse extends BaseResponse {
    /**
     * Stays null until setResult is called or a mapping fills it; an absent or null JSON result
     * leaves it null.
     */
    private ResultBean result;

    /**
     * Returns the held instance itself, so changes made through it show up in this response.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it holds no reference to an enclosing FreeReportResponse and can be built
     * on its own. Primitive fields start at 0 and keep that value when the payload omits their
     * keys, so a 0 score or time cannot be told apart from a missing one.
     */
    public static class ResultBean {

        private String hwId;
        private String stuHwId;
        private String correctUserName;
        /**
         * costTime and avgTime are int. Under Gson's default int handling, a JSON value of 12 or
         * 12.0 maps to 12, but 12.5 fails the whole parse instead of being rounded.
         */
        private int costTime;
        private int avgTime;
        /**
         * The three aggregate scores are double, so fractional values such as 86.5 survive the
         * mapping unchanged. A value like 86.3 has no exact binary form, so == checks against
         * these fields can miss.
         */
        private double avgScore;
        private double minScore;
        private double maxScore;
        private String hwTitle;
        private int hwType;
        /**
         * fullScore and studentScore share the double type with the aggregates, so a ratio such as
         * 72.5 / 100.0 gives 0.725 with no integer truncation.
         */
        private double fullScore;
        private double studentScore;
        /**
         * isSubObj, correctStatus and isAiCorrect are int codes rather than booleans. The code
         * here attaches no meaning to any value, and each reads 0 when its key is missing.
         */
        private int isSubObj;
        private int correctStatus;
        private int isAiCorrect;
        /**
         * Both lists stay null when their keys are absent and are empty when the payload sends [],
         * so callers must tell these cases apart before iterating. Element order follows the JSON
         * array order.
         */
        private List<AnswerTopicListBean> answerTopicList;
        private List<OptionRetListBean> optionRetList;

        public int getIsAiCorrect() {
            return isAiCorrect;
        }

        public void setIsAiCorrect(int isAiCorrect) {
            this.isAiCorrect = isAiCorrect;
        }


        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        public double getMinScore() {
            return minScore;
        }

        public void setMinScore(double minScore) {
            this.minScore = minScore;
        }

        public int getHwType() {
            return hwType;
        }

        public void setHwType(int hwType) {
            this.hwType = hwType;
        }

        public double getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(double studentScore) {
            this.studentScore = studentScore;
        }

        public int getIsSubObj() {
            return isSubObj;
        }

        public void setIsSubObj(int isSubObj) {
            this.isSubObj = isSubObj;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }

        public void setCorrectStatus(int correctStatus) {
            this.correctStatus = correctStatus;
        }

        public double getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(double maxScore) {
            this.maxScore = maxScore;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public String getCorrectUserName() {
            return correctUserName;
        }

        public void setCorrectUserName(String correctUserName) {
            this.correctUserName = correctUserName;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public int getAvgTime() {
            return avgTime;
        }

        public void setAvgTime(int avgTime) {
            this.avgTime = avgTime;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public double getFullScore() {
            return fullScore;
        }

        public void setFullScore(double fullScore) {
            this.fullScore = fullScore;
        }

        public String getHwId() {
            return hwId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        /**
         * Hands out the stored list itself rather than a copy, so adding or removing elements
         * through the result changes this bean. The same holds for getOptionRetList.
         */
        public List<AnswerTopicListBean> getAnswerTopicList() {
            return answerTopicList;
        }

        /**
         * Stores the given reference as is, null included, with no copy and no check.
         */
        public void setAnswerTopicList(List<AnswerTopicListBean> answerTopicList) {
            this.answerTopicList = answerTopicList;
        }

        public List<OptionRetListBean> getOptionRetList() {
            return optionRetList;
        }

        public void setOptionRetList(List<OptionRetListBean> optionRetList) {
            this.optionRetList = optionRetList;
        }

        /**
         * One entry of answerTopicList. Many fields are declared as Object, and under Gson's
         * default handling they receive whatever JSON shape arrives: a number becomes a Double,
         * text a String, true or false a Boolean, an object a map and an array a list. Every read
         * therefore needs a type check before a cast.
         */
        public static class AnswerTopicListBean {

            private Object studentId;
            private QuestionTypeBean questionType;
            private String questionId;
            private String id;
            private String stuQuestionId;
            private int sort;
            private String sortTitle;
            private double totalScore;
            /**
             * stuScore is Object here but double in OptionListBean and OptionRetListBean. A JSON 4
             * arrives as Double 4.0 by default, so a straight cast to Integer throws
             * ClassCastException; read it through an instanceof Number check and doubleValue().
             */
            private Object stuScore;
            private double optionScore;
            private int optionCount;
            private Object blankCount;
            private int quesCount;
            private String type;
            private String childType;
            private int source;
            private String sourceQuestionId;
            /**
             * costTime is Object in this class, while ResultBean and OptionListBean declare it
             * int, so the same key yields different Java types depending on which bean it lands
             * in.
             */
            private Object costTime;
            private Object isSubmitted;
            /**
             * halfScore is double, unlike the Object-typed stuScore above it, so it reads 0.0 when
             * absent rather than null.
             */
            private double halfScore;
            private Object sourceAnchorQuestionIds;
            private Object spokenLanguageType;
            private Object editionCode;
            private Object bookCode;
            private Object chapterCode;
            /**
             * isRight and isCorrected are Object here but boolean in the two option classes. A
             * JSON true arrives as Boolean.TRUE, and a missing key leaves null, which unboxing
             * would turn into a NullPointerException.
             */
            private Object isRight;
            private Object isCorrected;
            private int reviseStatus;
            /**
             * The field is named isObject, so that is the JSON key it matches. The accessors are
             * isIsObject and setIsObject, and renaming them does not change the mapping because
             * Gson reads and writes fields directly.
             */
            private boolean isObject;
            /**
             * Nested option entries for this topic, each an OptionListBean; null when the key is
             * absent.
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

            /**
             * Returns the raw Object, which may be null, a Double or another JSON-derived type, so
             * callers check its type before use.
             */
            public Object getStuScore() {
                return stuScore;
            }

            public void setStuScore(Object stuScore) {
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

            public String getChildType() {
                return childType;
            }

            public void setChildType(String childType) {
                this.childType = childType;
            }

            /**
             * The doubled Is is the boolean getter prefix placed in front of the field name
             * isObject. OptionRetListBean uses isObject() and setObject instead, so the two
             * classes are not interchangeable by accessor name.
             */
            public boolean isIsObject() {
                return isObject;
            }

            public void setIsObject(boolean isObject) {
                this.isObject = isObject;
            }

            public int getSource() {
                return source;
            }

            public void setSource(int source) {
                this.source = source;
            }

            public String getSourceQuestionId() {
                return sourceQuestionId;
            }

            public void setSourceQuestionId(String sourceQuestionId) {
                this.sourceQuestionId = sourceQuestionId;
            }

            public Object getCostTime() {
                return costTime;
            }

            public void setCostTime(Object costTime) {
                this.costTime = costTime;
            }

            public Object getIsSubmitted() {
                return isSubmitted;
            }

            public void setIsSubmitted(Object isSubmitted) {
                this.isSubmitted = isSubmitted;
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

            public Object getIsRight() {
                return isRight;
            }

            public void setIsRight(Object isRight) {
                this.isRight = isRight;
            }

            public Object getIsCorrected() {
                return isCorrected;
            }

            public void setIsCorrected(Object isCorrected) {
                this.isCorrected = isCorrected;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            /**
             * Returns null when the payload carried no questionType object, so chained calls such
             * as getQuestionType().getName() need a null check first.
             */
            public QuestionTypeBean getQuestionType() {
                return questionType;
            }

            public void setQuestionType(QuestionTypeBean questionType) {
                this.questionType = questionType;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }

            /**
             * One element of AnswerTopicListBean.optionList. Unlike OptionRetListBean, it does not
             * implement Parcelable. Its primitive fields, such as score, stuScore, costTime and
             * reviseStatus, read 0 or false when the payload omits them, rather than null.
             */
            public static class OptionListBean {

                private String id;
                /**
                 * stuHwId, mainId and studentId are Object here but String in ResultBean or
                 * OptionRetListBean, so their runtime type depends on the JSON value they receive.
                 */
                private Object stuHwId;
                private String stuQuestionId;
                private Object mainId;
                private int sort;
                private Object sortTitle;
                /**
                 * score, totalScore, stuScore and reviseScore are doubles, so values such as 2.5
                 * keep their fraction. A fractional value in one of the int fields, such as
                 * costTime or answerFlag, fails the parse under Gson's defaults.
                 */
                private double score;
                private double totalScore;
                private int costTime;
                private Object isSubmitted;
                private String answer;
                private String stuAnswer;
                private int answerFlag;
                private Object isNote;
                private boolean isObject;
                /**
                 * All three booleans default to false, so a missing isRevise, isCorrected or
                 * isRight key reads the same as an explicit false.
                 */
                private boolean isRevise;
                private boolean isCorrected;
                private boolean isRight;
                private Object source;
                private Object sourceQuestionId;
                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private int reviseCount;
                private int reviseStatus;
                private Object isCollect;
                private Object isShare;
                private int resultType;
                private double stuScore;
                private String comment;
                private String commentAudio;
                private int commentAudioTime;
                private int sortNum;
                private int isAdopt;
                /**
                 * Declared with a wildcard, so elements can only be read as Object. Under Gson's
                 * defaults each JSON object element becomes a map keyed by its property names.
                 */
                private List<?> answerResList;
                private Object studentId;
                private String type;
                private Object childType;
                private double reviseScore;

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

                public Object getStuHwId() {
                    return stuHwId;
                }

                public void setStuHwId(Object stuHwId) {
                    this.stuHwId = stuHwId;
                }

                public String getStuQuestionId() {
                    return stuQuestionId;
                }

                public void setStuQuestionId(String stuQuestionId) {
                    this.stuQuestionId = stuQuestionId;
                }

                public Object getMainId() {
                    return mainId;
                }

                public void setMainId(Object mainId) {
                    this.mainId = mainId;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public Object getSortTitle() {
                    return sortTitle;
                }

                public void setSortTitle(Object sortTitle) {
                    this.sortTitle = sortTitle;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public double getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(double totalScore) {
                    this.totalScore = totalScore;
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

                /**
                 * Here the score is a primitive double, so it reads 0.0 when absent instead of the
                 * null it would be in AnswerTopicListBean.
                 */
                public double getStuScore() {
                    return stuScore;
                }

                public void setStuScore(double stuScore) {
                    this.stuScore = stuScore;
                }

                public boolean isIsObject() {
                    return isObject;
                }

                public void setIsObject(boolean isObject) {
                    this.isObject = isObject;
                }

                public boolean isIsRevise() {
                    return isRevise;
                }

                public void setIsRevise(boolean isRevise) {
                    this.isRevise = isRevise;
                }

                public Object getIsNote() {
                    return isNote;
                }

                public void setIsNote(Object isNote) {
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

                public boolean isIsCorrected() {
                    return isCorrected;
                }

                public void setIsCorrected(boolean isCorrected) {
                    this.isCorrected = isCorrected;
                }

                public boolean isIsRight() {
                    return isRight;
                }

                public void setIsRight(boolean isRight) {
                    this.isRight = isRight;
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

                public String getCommentAudio() {
                    return commentAudio;
                }

                public void setCommentAudio(String commentAudio) {
                    this.commentAudio = commentAudio;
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

                public int getSortNum() {
                    return sortNum;
                }

                public void setSortNum(int sortNum) {
                    this.sortNum = sortNum;
                }

                public int getIsAdopt() {
                    return isAdopt;
                }

                public void setIsAdopt(int isAdopt) {
                    this.isAdopt = isAdopt;
                }

                /**
                 * Returns the stored wildcard list itself. Because of the ? element type, nothing
                 * but null can be added through this reference.
                 */
                public List<?> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<?> answerResList) {
                    this.answerResList = answerResList;
                }
            }

            /**
             * Small value object held by AnswerTopicListBean.questionType, carrying a code, a name
             * and a sort position.
             */
            public static class QuestionTypeBean {

                /**
                 * Binds the JSON key code to the field codeX. The field and its accessors can be
                 * renamed freely, but changing the annotation value changes which key is read and
                 * written.
                 */
                @SerializedName("code")
                private String codeX;
                private String name;
                private int sort;

                /**
                 * Returns the value taken from the JSON key code, not from a key named codeX.
                 */
                public String getCodeX() {
                    return codeX;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }
            }
        }

        /**
         * The only bean here that implements Parcelable, so instances can travel in Android
         * Bundles and Intents. Eighteen fields are parcelled. isNote, source, sourceQuestionId and
         * every field declared after setStudentId are not.
         */
        public static class OptionRetListBean implements Parcelable {

            private String id;
            private String stuQuestionId;
            private int sort;
            private String sortTitle;
            /**
             * score and reviseScore are parcelled with writeDouble and read back bit for bit, so
             * 3.5 stays 3.5 across the trip.
             */
            private double score;
            private double reviseScore;
            /**
             * isNote sits among the parcelled fields but is neither written nor read, so it comes
             * back null after a Parcel round trip; the same holds for source and sourceQuestionId
             * below.
             */
            private Object isNote;
            private boolean isCorrected;
            private boolean isRight;
            private boolean isObject;
            private String type;
            private double stuScore;// 学生的得分
            private int answerFlag;
            private Object source;//题目来源
            private Object sourceQuestionId;//题目来源题目id
            private String comment;
            private String commentAudio;
            private int sortNum;
            /**
             * mainId and studentId are String here, though OptionListBean declares them Object, so
             * under Gson's defaults a JSON number for either arrives as its text.
             */
            private String mainId;
            private String studentId;
            private int resultType;

            /**
             * Reads values in exactly the order writeToParcel writes them: studentId, id,
             * stuQuestionId, mainId, sort, sortTitle, score, stuScore, isObject, answerFlag, type,
             * isCorrected, isRight, reviseScore, resultType, comment, sortNum, commentAudio.
             * Parcel data carries no field names, so a change on one side without the same change
             * at the same position on the other shifts every later read onto the wrong value.
             */
            protected OptionRetListBean(Parcel in) {
                studentId = in.readString();
                id = in.readString();
                stuQuestionId = in.readString();
                mainId = in.readString();
                sort = in.readInt();
                sortTitle = in.readString();
                score = in.readDouble();
                stuScore = in.readDouble();
                // Booleans come back from single bytes. Any nonzero byte reads as true, and
                // writeToParcel only ever writes 1 or 0.
                isObject = in.readByte() != 0;
                answerFlag = in.readInt();
                type = in.readString();
                isCorrected = in.readByte() != 0;
                isRight = in.readByte() != 0;
                reviseScore = in.readDouble();
                resultType = in.readInt();
                comment = in.readString();
                sortNum = in.readInt();
                commentAudio = in.readString();
            }

            /**
             * Android looks up this public static field by the name CREATOR to rebuild instances
             * from a Parcel, so renaming or removing it makes unparcelling fail.
             */
            public static final Creator<OptionRetListBean> CREATOR = new Creator<OptionRetListBean>() {
                @Override
                public OptionRetListBean createFromParcel(Parcel in) {
                    // Delegates to the Parcel constructor, which consumes exactly the eighteen
                    // values this class writes.
                    return new OptionRetListBean(in);
                }

                @Override
                public OptionRetListBean[] newArray(int size) {
                    // Only allocates an array of the given size; every slot starts null.
                    return new OptionRetListBean[size];
                }
            };

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            /**
             * None of these fourteen fields is parcelled, so after a Parcel round trip each is
             * null even if it held a value before. For example, a bean with answer set and isRight
             * true comes back with isRight true and answer null.
             */
            private Object answer;
            private Object stuAnswer;
            private Object isRevise;
            private Object isCollect;
            private Object isShare;
            private Object costTime;
            private Object isSubmitted;
            private Object sourceAnchorQuestionIds;
            private Object parentQuestionId;
            private Object childType;
            private Object reviseCount;
            private Object reviseStatus;
            private List<?> answerResList;
            private Object isAdopt;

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

            public Object getAnswer() {
                return answer;
            }

            public void setAnswer(Object answer) {
                this.answer = answer;
            }

            public Object getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(Object stuAnswer) {
                this.stuAnswer = stuAnswer;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }

            /**
             * isObject()/setObject here versus isIsObject()/setIsObject in the sibling classes.
             * The field itself is still named isObject, and that name is the key Gson maps.
             */
            public boolean isObject() {
                return isObject;
            }

            public void setObject(boolean object) {
                isObject = object;
            }

            public Object getIsRevise() {
                return isRevise;
            }

            public void setIsRevise(Object isRevise) {
                this.isRevise = isRevise;
            }

            public Object getIsNote() {
                return isNote;
            }

            public void setIsNote(Object isNote) {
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

            public Object getReviseCount() {
                return reviseCount;
            }

            public void setReviseCount(Object reviseCount) {
                this.reviseCount = reviseCount;
            }

            /**
             * The boolean field isCorrected gets isCorrected()/setCorrected here, so code written
             * against OptionListBean.isIsCorrected will not compile against this class.
             */
            public boolean isCorrected() {
                return isCorrected;
            }

            public void setCorrected(boolean isCorrected) {
                this.isCorrected = isCorrected;
            }

            /**
             * isRight is parcelled as a byte, so unlike the unparcelled Object fields it survives
             * a round trip.
             */
            public boolean isRight() {
                return isRight;
            }

            public void setRight(boolean isRight) {
                this.isRight = isRight;
            }

            public double getReviseScore() {
                return reviseScore;
            }

            public void setReviseScore(double reviseScore) {
                this.reviseScore = reviseScore;
            }

            /**
             * reviseStatus and reviseCount are Object here and int in OptionListBean. They are not
             * parcelled, so after unparcelling they return null.
             */
            public Object getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(Object reviseStatus) {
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

            /**
             * resultType is an int that is parcelled, so it keeps its value across a round trip;
             * when absent from JSON it reads 0.
             */
            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }

            public Object getSourceQuestionId() {
                return sourceQuestionId;
            }

            public void setSourceQuestionId(Object sourceQuestionId) {
                this.sourceQuestionId = sourceQuestionId;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public Object getCostTime() {
                return costTime;
            }

            public void setCostTime(Object costTime) {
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

            public int getSortNum() {
                return sortNum;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }

            public Object getIsAdopt() {
                return isAdopt;
            }

            public void setIsAdopt(Object isAdopt) {
                this.isAdopt = isAdopt;
            }

            public List<?> getAnswerResList() {
                return answerResList;
            }

            public void setAnswerResList(List<?> answerResList) {
                this.answerResList = answerResList;
            }

            public String getCommentAudio() {
                return commentAudio;
            }

            public void setCommentAudio(String commentAudio) {
                this.commentAudio = commentAudio;
            }

            /**
             * Returning 0 declares that the written data holds no special objects such as file
             * descriptors. This matches writeToParcel, which writes only strings, ints, doubles
             * and bytes.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes eighteen values in a fixed order that the Parcel constructor mirrors. Strings
             * may be null, since writeString records null and readString returns it.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(studentId);
                dest.writeString(id);
                dest.writeString(stuQuestionId);
                dest.writeString(mainId);
                dest.writeInt(sort);
                dest.writeString(sortTitle);
                dest.writeDouble(score);
                dest.writeDouble(stuScore);
                // Encodes the boolean as one byte, 1 or 0, because the constructor reads it with
                // readByte; writing an int here would misalign every later read.
                dest.writeByte((byte) (isObject ? 1 : 0));
                dest.writeInt(answerFlag);
                dest.writeString(type);
                dest.writeByte((byte) (isCorrected ? 1 : 0));
                dest.writeByte((byte) (isRight ? 1 : 0));
                dest.writeDouble(reviseScore);
                // resultType is written between reviseScore and comment, and the constructor reads
                // it at the same point.
                dest.writeInt(resultType);
                dest.writeString(comment);
                dest.writeInt(sortNum);
                // commentAudio is the last value written and the last read back, so a new field
                // goes after it on both sides together.
                dest.writeString(commentAudio);
            }
        }

    }
}
