/*
 * Holds one response's payload as a tree of plain Serializable beans. The beans have getters and
 * setters and nothing else. The outer object wraps one ResultBean, which holds scalar fields plus
 * a list of MainListBean entries and a list of QuesResListBean items. Each MainListBean owns
 * OptionListBean rows, and each row owns AnswerResListBean items. No method validates, copies or
 * derives a value: each getter returns exactly what was last set, or the Java default (null, 0,
 * 0.0 or false) if nothing set it. Many fields are typed Object or List<?>, so callers have to
 * check and cast their values before use.
 */
package com.iflytek.app_student.modules.free_problem.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义题目信息
 */
public class CustomTopicResponse extends BaseResponse implements Serializable {

    /**
     * The only payload of this response. It stays null until setResult is called, so code that
     * walks into the nested lists has to handle a null result first.
     */
    private ResultBean result;

    /**
     * Returns the stored ResultBean itself, not a copy, so any change made through it is seen by
     * every other holder of this response.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole payload at once. Passing null clears it, and no check here rejects that.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested type, so it holds no reference to the enclosing response and can be created,
     * stored or serialized on its own. Most of its fields are plain values. The typed lists
     * quesResList and mainList lead into the deeper beans.
     */
    public static class ResultBean implements Serializable {

        private String hwId;
        private String stuHwId;
        /**
         * Kept as a raw int. No method here maps it to named cases or checks its range, so any
         * value set comes back unchanged, and an unset value reads 0.
         */
        private int hwType;
        private String hwTitle;
        /**
         * Primitive boolean, so an instance whose value was never set reads false rather than
         * null. The same holds for overDue and isPubAnswer, so "false" and "not given" look
         * identical.
         */
        private boolean isJustObject;
        private String hwTip;
        /**
         * This reviseStatus belongs to the whole result. Each OptionListBean has its own
         * reviseStatus, and nothing links the two levels, so setting one leaves the others as they
         * were.
         */
        private int reviseStatus;
        /**
         * finishTime and currentTime are both stored as long and are never compared here. overDue
         * is a separate flag, so changing either time leaves overDue untouched, and the bean never
         * works it out from the times.
         */
        private long finishTime;
        private long currentTime;
        /**
         * Typed Object, so a value comes back with no static type and a caller needs an instanceof
         * check and a cast before using it. Under Java serialization, the runtime value of this
         * field, and of every other Object-typed field in these beans, must itself be
         * Serializable. Otherwise writing the bean throws NotSerializableException.
         */
        private Object haveNext;
        private boolean overDue;
        private Object stuTopicInfos;
        /**
         * answerPubType, isPubAnswer and answerPubTime are three independent fields. Setting one
         * never changes the other two, and answerPubTime is an Object that may be null while the
         * other two read 0 and false when unset.
         */
        private int answerPubType;
        private boolean isPubAnswer;
        private Object answerPubTime;
        private Object wordModelList;
        private Object articleModelList;
        private List<QuesResListBean> quesResList;
        /**
         * Wildcard list: the getter returns List<?>, so elements can only be read as Object, and
         * nothing except null can be added through that type. The same applies to stuHwResList.
         */
        private List<?> ansResList;
        private List<?> stuHwResList;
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
         * Returns the primitive value, so it reads false both when set to false and when never
         * set. setIsJustObject is its only writer.
         */
        public boolean isIsJustObject() {
            return isJustObject;
        }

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

        /**
         * Returns the stored Object as is. The bean puts no bound on its type, so two instances
         * can hold values of different types in this field.
         */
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
         * Returns the list held by this bean, or null if it was never set. An empty list and a
         * null list are distinct states here, so iteration needs a null check. Sorting or editing
         * the returned list changes the list inside this bean.
         */
        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        /**
         * Stores the caller's list itself, so later changes the caller makes to that list show
         * through getQuesResList.
         */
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

        /**
         * Like quesResList, this list is returned without copying and is null until setMainList
         * has been called.
         */
        public List<MainListBean> getMainList() {
            return mainList;
        }

        public void setMainList(List<MainListBean> mainList) {
            this.mainList = mainList;
        }

        /**
         * Static nested bean for one entry of mainList: score totals, counts, a type string and
         * the OptionListBean rows under it. No field is computed from another; totalScore,
         * optionScore, halfScore, optionCount and quesCount are all set separately. For example,
         * an entry with optionCount 3 can hold an optionList of any length, including none or
         * null.
         */
        public static class MainListBean implements Serializable {

            private String questionId;
            private Object studentId;
            /**
             * id, questionId, stuQuestionId and sourceQuestionId are separate strings. Nothing
             * here checks that they match or are present, so any of them can be null on its own.
             */
            private String id;
            private String stuQuestionId;
            /**
             * The int sort and the String sortTitle are separate. Setting sort to 2 leaves
             * sortTitle as it was, and nothing in this class orders mainList by sort.
             */
            private int sort;
            private String sortTitle;
            private double totalScore;
            /**
             * This stuScore is typed Object, while totalScore, optionScore and halfScore are
             * double, so unlike them it can be null. The OptionListBean field of the same name is
             * a double, so code that adds scores across the two levels has to convert this one
             * first.
             */
            private Object stuScore;
            private double optionScore;
            private int optionCount;
            private Object blankCount;
            private int quesCount;
            private String type;
            private Object childType;
            private Object bookCode;
            private Object chapterCode;
            /**
             * Read through isIsObject. As a primitive it reads false when unset, unlike childType
             * or source, which read null.
             */
            private boolean isObject;
            private Object source;
            private String sourceQuestionId;
            private double halfScore;
            private Object sourceAnchorQuestionIds;
            private Object spokenLanguageType;
            private Object editionCode;
            /**
             * Option rows under this entry. They are returned by reference and are null until set.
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

            /**
             * Returns the stored number with no fallback. Because an unset value reads 0, a real
             * sort of 0 and a missing one look the same.
             */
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

            public String getSourceQuestionId() {
                return sourceQuestionId;
            }

            public void setSourceQuestionId(String sourceQuestionId) {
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
             * Static nested bean for one option row under a MainListBean. It holds answer text,
             * scores, several flags and the attachment list answerResList. It also keeps
             * mSortOrder, a value separate from sort with its own accessors.
             */
            public static class OptionListBean implements Serializable {

                private Object studentId;
                private String id;
                private String stuQuestionId;
                private Object mainId;
                private int sort;
                private Object sortTitle;
                /**
                 * score and stuScore are both double here, so an unset value reads 0.0 rather than
                 * null. A student score of 0.0 and one never set cannot be told apart.
                 */
                private double score;
                /**
                 * answer and stuAnswer are stored as given. No method compares them, and isRight
                 * is a separate flag that does not follow from them.
                 */
                private String answer;
                private String stuAnswer;
                private double stuScore;
                private boolean isObject;
                /**
                 * isRevise, reviseCount, reviseStatus and reviseScore are independent fields.
                 * Raising reviseCount from 1 to 2, for example, changes none of the others.
                 */
                private boolean isRevise;
                private Object isNote;
                /**
                 * Raw int code, like resultType below. This class defines no meaning for its
                 * values and returns whatever was set, or 0 if nothing was.
                 */
                private int answerFlag;
                private String type;
                private Object childType;
                private int reviseCount;
                /**
                 * isCorrected and isRight are separate primitives. A row can hold any mix of the
                 * two, and both read false when unset.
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
                private int costTime;
                private boolean isSubmitted;
                private Object comment;
                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private Object sortNum;
                /**
                 * Named like a flag but stored as an int, so it reads 0 when unset and passes any
                 * int value through unchanged. That is unlike isCollect and isShare, which are
                 * Object and read null.
                 */
                private int isAdopt;
                private List<AnswerResListBean> answerResList;

                /**
                 * Sort value kept apart from sort. getSortOrder and setSortOrder are its only
                 * accessors, and getSort and setSort never touch it.
                 */
                private int mSortOrder;

                public int getSortOrder() {
                    return mSortOrder;
                }

                /**
                 * The parameter is named sort, but it writes mSortOrder, not the sort field. After
                 * setSort(1) and setSortOrder(5), getSort returns 1 and getSortOrder returns 5.
                 */
                public void setSortOrder(int sort) {
                    this.mSortOrder = sort;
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

                /**
                 * Uses the get prefix for a boolean, unlike isIsRight and the other boolean
                 * getters here, so callers look for getIsSubmitted. It returns false when never
                 * set.
                 */
                public boolean getIsSubmitted() {
                    return isSubmitted;
                }

                public void setIsSubmitted(boolean isSubmitted) {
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

                /**
                 * Attachments of this option. They are returned by reference, null until set, and
                 * kept in whatever order the list was given.
                 */
                public List<AnswerResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<AnswerResListBean> answerResList) {
                    this.answerResList = answerResList;
                }

                /**
                 * Static nested bean for one attachment of an option: resource id, path, name, a
                 * type code and an order. It has the same resource fields as QuesResListBean, but
                 * not the same types. Here questionId is String, totalTime is int, and
                 * resExtensionName and thumbCount are Object. QuesResListBean types them as
                 * Object, Object, String and int. Values therefore cannot be copied field by field
                 * between the two beans without conversion.
                 */
                public static class AnswerResListBean implements Serializable {

                    private String questionId;
                    /**
                     * A plain int. No comparator or sort in this class uses it, so answerResList
                     * is not reordered by it.
                     */
                    private int sortOrder;
                    private Object thumbCount;
                    private int totalTime;
                    private String resourceName;
                    private Object resExtensionName;
                    private String resourcePath;
                    /**
                     * Raw int code with no mapping in this class. An unset value reads 0, the same
                     * as an explicit 0.
                     */
                    private int resourceType;
                    private String resourceId;
                    private Object convertStatus;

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

                    public void setThumbCount(Object thumbCount) {
                        this.thumbCount = thumbCount;
                    }
                }
            }
        }

        /**
         * Static nested bean for one item of ResultBean.quesResList. Besides the shared resource
         * fields, it adds a size, a file type, conversion values and a list of transformed paths.
         * Its hwId and questionId are typed Object, so they need a type check before being
         * compared with the String ids elsewhere in this tree.
         */
        public static class QuesResListBean implements Serializable {

            private Object hwId;
            private Object questionId;
            private int resourceType;
            private String resourceName;
            private String resExtensionName;
            private String resourcePath;
            private String resourceId;
            private int sortOrder;
            private Object totalTime;
            private Object convertStatus;

            /**
             * convertType is an int and convertStatus is an Object. An unset convertType reads 0
             * and an unset convertStatus reads null, and neither is set from the other.
             */
            private int convertType;

            /**
             * Stored as long, so values beyond the int range fit. An unset size reads 0.
             */
            private long resSize;

            private String fileType;

            /**
             * resType and resourceType are separate int fields with separate accessors. Setting
             * one leaves the other unchanged, so code reading a type has to pick the right field.
             */
            private int resType;

            /**
             * Returned and stored by reference, and null until set, which is a different state
             * from an empty list.
             */
            private List<String> transformPaths;

            /**
             * An int here, so it reads 0 when unset. The thumbCount in AnswerResListBean is an
             * Object and reads null instead.
             */
            private int thumbCount;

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

            public List<String> getTransformPaths() {
                return transformPaths;
            }

            public void setTransformPaths(List<String> transformPaths) {
                this.transformPaths = transformPaths;
            }
        }
    }
}
