/*
 * Holds the result of a homework detail lookup as a tree of plain mutable beans. The outer
 * response wraps one ResultBean. That ResultBean carries homework-level values plus lists of
 * QuesResListBean and MainListBean. Each MainListBean holds OptionListBean entries, and each
 * OptionListBean holds AnswerResListBean entries. No method computes anything: getters return the
 * stored field and setters assign it, so data enters only by assignment and leaves only by reads.
 * No call order is required, and fields left unset keep the Java defaults of null, 0, 0.0 or
 * false.
 */
package com.iflytek.app_student.modules.free_problem.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Adds only the result field on top of BaseResponse; none of the accessors below read or change
 * anything inherited.
 */
public class CorrectHomeworkDetailResponse extends BaseResponse {

    /**
     * Null until setResult runs, so getResult() must be null-checked before a caller walks into
     * the nested lists.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the given reference as it is, without a copy, so later changes made to that
     * ResultBean through any other reference show through this response as well.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested class, so an instance can be built without an outer response and keeps no link
     * back to one; the same holds for each nested bean below.
     */
    public static class ResultBean {

        private String hwId;
        private String stuHwId;
        /**
         * Plain int, so an unset value reads as 0; no value is given a meaning in this code, and
         * any branching on it happens in callers.
         */
        private int hwType;
        private String hwTitle;
        private boolean isJustObject;
        /**
         * Declared as Object, like several fields here, so a value of any type fits; callers must
         * test with instanceof before casting, and an unset value reads as null.
         */
        private Object hwTip;
        private int reviseStatus;
        /**
         * Both timestamps are long, so values beyond int range fit; both read 0 when unset, and a
         * reader cannot tell that from a real zero.
         */
        private long finishTime;
        private long currentTime;
        private Object haveNext;
        /**
         * Primitive boolean, so a missing value and false look the same to a reader.
         */
        private boolean overDue;
        private Object stuTopicInfos;
        private int answerPubType;
        private boolean isPubAnswer;
        private Object answerPubTime;
        private Object wordModelList;
        private Object articleModelList;
        /**
         * The getter hands back this same list object, so adding or removing through it changes
         * the bean; the value is null if never set.
         */
        private List<QuesResListBean> quesResList;
        /**
         * Wildcard lists: elements come out only as Object, and nothing but null can be added
         * through a List<?> reference, so callers cast each element to the type they expect.
         */
        private List<?> ansResList;
        private List<?> stuHwResList;
        /**
         * Top of the question tree: each MainListBean carries its own optionList, which carries
         * answerResList entries, so a full walk is three nested loops, each needing a null check
         * on its list.
         */
        private List<MainListBean> mainList;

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
         * The getter is named isIsJustObject because the field name itself starts with is; the
         * same pattern gives isIsPubAnswer here and isIsObject, isIsRevise, isIsCorrected and
         * isIsRight further down.
         */
        public boolean isIsJustObject() {
            return isJustObject;
        }

        public void setIsJustObject(boolean isJustObject) {
            this.isJustObject = isJustObject;
        }

        public Object getHwTip() {
            return hwTip;
        }

        public void setHwTip(Object hwTip) {
            this.hwTip = hwTip;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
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

        public Object getStuTopicInfos() {
            return stuTopicInfos;
        }

        public void setStuTopicInfos(Object stuTopicInfos) {
            this.stuTopicInfos = stuTopicInfos;
        }

        public int getAnswerPubType() {
            return answerPubType;
        }

        public void setAnswerPubType(int answerPubType) {
            this.answerPubType = answerPubType;
        }

        public boolean isIsPubAnswer() {
            return isPubAnswer;
        }

        public void setIsPubAnswer(boolean isPubAnswer) {
            this.isPubAnswer = isPubAnswer;
        }

        public Object getAnswerPubTime() {
            return answerPubTime;
        }

        public void setAnswerPubTime(Object answerPubTime) {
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
         * Returns the stored reference, not a copy; sorting or filtering the returned list
         * reorders the bean's own data.
         */
        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public void setQuesResList(List<QuesResListBean> quesResList) {
            this.quesResList = quesResList;
        }

        public List<?> getAnsResList() {
            return ansResList;
        }

        public void setAnsResList(List<?> ansResList) {
            this.ansResList = ansResList;
        }

        public List<?> getStuHwResList() {
            return stuHwResList;
        }

        public void setStuHwResList(List<?> stuHwResList) {
            this.stuHwResList = stuHwResList;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public void setMainList(List<MainListBean> mainList) {
            this.mainList = mainList;
        }

        /**
         * A resource entry with no behaviour; an instance knows nothing of the ResultBean that
         * lists it.
         */
        public static class QuesResListBean {

            private String resourceId;
            /**
             * Object here, while MainListBean and AnswerResListBean hold questionId as a String,
             * so comparing it with those ids needs a cast or String.valueOf, and String.valueOf on
             * null yields the text null rather than failing.
             */
            private Object questionId;
            private int resourceType;
            private String resourceName;
            private String resExtensionName;
            private String resourcePath;
            /**
             * Nothing here orders entries by sortOrder; the list keeps the order it was set with,
             * so callers wanting sortOrder order must sort it themselves, for example entries with
             * 2, 1, 3 stay in that order until sorted.
             */
            private int sortOrder;
            /**
             * Object here but int in AnswerResListBean, so the same name reads null when unset in
             * this class and 0 in the other.
             */
            private Object totalTime;
            private Object convertStatus;
            private int convertType;
            /**
             * An int here but an Object in AnswerResListBean, so code handling both kinds of
             * resource cannot read thumbCount the same way.
             */
            private int thumbCount;
            private Object transformPaths;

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

            public int getThumbCount() {
                return thumbCount;
            }

            public void setThumbCount(int thumbCount) {
                this.thumbCount = thumbCount;
            }

            public Object getTransformPaths() {
                return transformPaths;
            }

            public void setTransformPaths(Object transformPaths) {
                this.transformPaths = transformPaths;
            }
        }

        /**
         * One question entry in the result's mainList; it mixes String, Object, int and double
         * fields, so each getter's return type decides whether a cast is needed.
         */
        public static class MainListBean {

            /**
             * questionId, id and stuQuestionId are three separate String fields; nothing here
             * links them or checks that they differ.
             */
            private String questionId;
            private Object studentId;
            private String id;
            private String stuQuestionId;
            private int sort;
            private String sortTitle;
            /**
             * Both scores at this level are Object, while optionScore and halfScore are double and
             * OptionListBean keeps stuScore as a double; adding option stuScore values needs no
             * cast, but reading this stuScore does.
             */
            private Object totalScore;
            private Object stuScore;
            /**
             * A double, so fractional scores such as 0.5 keep their value; it reads 0.0 when
             * unset.
             */
            private double optionScore;
            /**
             * A stored count, not derived: nothing keeps optionCount equal to optionList.size(),
             * so optionCount 4 with a list of 3 entries can be stored, and callers should pick one
             * source.
             */
            private int optionCount;
            private Object blankCount;
            /**
             * Like optionCount, this is a stored number that nothing here checks against the
             * contents of the lists.
             */
            private int quesCount;
            private String type;
            private Object childType;
            private boolean isObject;
            private Object source;
            private Object sourceQuestionId;
            /**
             * Held apart from optionScore with no rule between them, so a halfScore of 3.0 against
             * an optionScore of 2.0 is stored as given.
             */
            private double halfScore;
            private Object sourceAnchorQuestionIds;
            private Object spokenLanguageType;
            private Object editionCode;
            private Object bookCode;
            private Object chapterCode;
            /**
             * The getter returns this same list, and the list is null until setOptionList runs, so
             * loops over it need a null check first.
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

            public Object getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(Object totalScore) {
                this.totalScore = totalScore;
            }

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

            public Object getChildType() {
                return childType;
            }

            public void setChildType(Object childType) {
                this.childType = childType;
            }

            /**
             * The getter is isIsObject because the field is named isObject; OptionListBean repeats
             * the same name and type, and nothing copies one into the other.
             */
            public boolean isIsObject() {
                return isObject;
            }

            public void setIsObject(boolean isObject) {
                this.isObject = isObject;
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
             * One option under a MainListBean, holding the standard answer, the student's answer,
             * scores and revision state, plus its own answerResList.
             */
            public static class OptionListBean {

                private String id;
                private String stuQuestionId;
                /**
                 * Object typed, so comparing it with a MainListBean's String id needs conversion;
                 * nothing here fills it from the enclosing entry, since a static nested class has
                 * no link to an outer instance.
                 */
                private Object mainId;
                private int sort;
                private Object sortTitle;
                /**
                 * score and stuScore are independent doubles; nothing caps stuScore at score, so
                 * stuScore 6.0 against score 5.0 is stored as given.
                 */
                private double score;
                /**
                 * Both answers are plain Strings that are never compared here; isRight is a
                 * separate flag and is not worked out from them.
                 */
                private String answer;
                private String stuAnswer;
                private double stuScore;
                private boolean isObject;
                /**
                 * Revision data is spread over isRevise, reviseCount, reviseScore and reviseStatus
                 * with no cross-checks, so isRevise false with reviseCount 2 can be stored, and
                 * callers decide which field wins.
                 */
                private boolean isRevise;
                private Object isNote;
                /**
                 * A raw int with no meaning attached in this code; unset reads as 0.
                 */
                private int answerFlag;
                private String type;
                private Object childType;
                private int reviseCount;
                /**
                 * isCorrected and isRight are separate booleans; isRight may be true while
                 * isCorrected is false, because nothing ties them, and both read false when unset.
                 */
                private boolean isCorrected;
                private boolean isRight;
                private double reviseScore;
                private int reviseStatus;
                private Object isCollect;
                private Object isShare;
                private int resultType;
                private Object source;
                private Object sourceQuestionId;
                /**
                 * An int with no unit fixed by this code; it reads 0 when unset, like the other
                 * primitive counters.
                 */
                private int costTime;
                private Object isSubmitted;
                private Object comment;
                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private Object sortNum;
                /**
                 * Despite the is prefix this is an int, not a boolean, so its getter is getIsAdopt
                 * and callers compare numbers rather than true or false.
                 */
                private int isAdopt;
                private Object studentId;
                /**
                 * Null until set; the getter returns this same list, so the resources reached
                 * through it belong to this option only by reference.
                 */
                private List<AnswerResListBean> answerResList;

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

                public Object getComment() {
                    return comment;
                }

                public void setComment(Object comment) {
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

                public List<AnswerResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<AnswerResListBean> answerResList) {
                    this.answerResList = answerResList;
                }

                /**
                 * Leaf of the tree: resource entries attached to one option, with no list of their
                 * own, so a walk stops here.
                 */
                public static class AnswerResListBean {

                    /**
                     * A String here, unlike the Object questionId in QuesResListBean, so ids from
                     * the two resource kinds need conversion before they can be compared.
                     */
                    private String questionId;
                    private String resourceId;
                    private int resourceType;
                    private String resourceName;
                    /**
                     * Object here but String in QuesResListBean, so reading an extension from
                     * either kind of resource needs separate handling.
                     */
                    private Object resExtensionName;
                    private String resourcePath;
                    private int sortOrder;
                    /**
                     * A primitive int, so an unset duration reads as 0 and cannot be told apart
                     * from a real zero, whereas QuesResListBean's Object totalTime reads null.
                     */
                    private int totalTime;
                    private Object convertStatus;
                    /**
                     * Object here, the reverse of QuesResListBean's int thumbCount; code reading
                     * both must handle a possible null on this side only.
                     */
                    private Object thumbCount;

                    public String getResourceId() {
                        return resourceId;
                    }

                    public void setResourceId(String resourceId) {
                        this.resourceId = resourceId;
                    }

                    public String getQuestionId() {
                        return questionId;
                    }

                    public void setQuestionId(String questionId) {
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

                    public Object getResExtensionName() {
                        return resExtensionName;
                    }

                    public void setResExtensionName(Object resExtensionName) {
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

                    public int getTotalTime() {
                        return totalTime;
                    }

                    public void setTotalTime(int totalTime) {
                        this.totalTime = totalTime;
                    }

                    public Object getConvertStatus() {
                        return convertStatus;
                    }

                    public void setConvertStatus(Object convertStatus) {
                        this.convertStatus = convertStatus;
                    }

                    public Object getThumbCount() {
                        return thumbCount;
                    }

                    /**
                     * Accepts any object, not just numbers, so a caller storing a String here will
                     * only meet a problem when another reader casts the value.
                     */
                    public void setThumbCount(Object thumbCount) {
                        this.thumbCount = thumbCount;
                    }
                }
            }
        }
    }
}
