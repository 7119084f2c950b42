/*
 * Models a JSON response as a tree of mutable beans that Gson fills by reflection. The outer
 * response holds one ResultBean, which carries header values plus two question lists,
 * stuTopicInfos and mainList; each list nests further beans down to answer resource records. No
 * type has logic beyond getters and setters, so data moves one way: Gson writes the fields, then
 * callers read them through the getters. A key missing from the JSON leaves a reference null and a
 * primitive at 0 or false. Fields typed Object or List<?> receive Gson's generic maps, lists,
 * strings, doubles and booleans rather than typed beans.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.app_student.modules.homepage.model.ResourceModelDTO;
import com.iflytek.app_student.modules.homepage.model.StuHwResourceModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Adds only the result field to whatever BaseResponse declares. Gson's reflective adapter also
 * walks superclass fields, so a single parse fills both levels at once.
 */
public class GetReviseAnswerCardResponse extends BaseResponse {

    /**
     * Stays null when the JSON has no result key or sends null. Any chain such as
     * getResult().getMainList() therefore needs a null check on this value first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the reference wholesale rather than merging. Values set on the previous ResultBean
     * are no longer reachable from this response.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static, so Gson or any caller can build it without an enclosing response. Gson uses
     * the implicit no-argument constructor. If only a constructor with parameters is added, Gson
     * allocates instances without running that constructor or any field initializers.
     */
    public static class ResultBean {

        /**
         * Identifiers are kept as strings, so compare them with equals, not ==. Two parses of the
         * same payload give equal but distinct String objects.
         */
        private String hwId;
        private String stuHwId;
        /**
         * A missing key leaves 0, which cannot be told apart from an explicit 0. A fractional JSON
         * value such as 1.5 makes Gson's int parsing fail the whole response.
         */
        private int hwType;
        private String hwTitle;
        /**
         * Gson matches the field by its own name, isJustObject under default naming, not by the
         * accessor pair isJustObject()/setJustObject. Renaming the accessors leaves parsing
         * unchanged, but renaming the field changes the key it expects.
         */
        private boolean isJustObject;
        private String hwTip;
        /**
         * This top-level status is stored apart from the reviseStatus on each StuSubTopicsBean and
         * OptionListBean. Setting one never updates the others, so code that changes status must
         * update every level it later reads.
         */
        private int reviseStatus;
        /**
         * Held as long, so large integer values fit without overflow. overDue is parsed from its
         * own key and is not computed from these two values anywhere in this class.
         */
        private long finishTime;
        private long currentTime;
        /**
         * Both booleans read false when their keys are absent, the same as an explicit false.
         */
        private boolean haveNext;
        private boolean overDue;
        /**
         * Typed Object, so Gson builds the value from whatever JSON shape arrives. An array
         * becomes an ArrayList whose objects are LinkedTreeMap instances and whose numbers are
         * Double. Test with instanceof before casting.
         */
        private Object wordModelList;
        private Object articleModelList;
        /**
         * These two lists share the element type ResourceModelDTO but are independent. Gson keeps
         * each JSON array's order, and an absent key gives null rather than an empty list.
         */
        private List<ResourceModelDTO> quesResList;
        private List<ResourceModelDTO> ansResList;
        /**
         * Uses a different element type from the two lists above, so its elements cannot be placed
         * in them without conversion.
         */
        private List<StuHwResourceModel> stuHwResList;
        /**
         * stuTopicInfos and mainList are parallel question lists of unrelated types. Nothing in
         * these classes ties an entry in one to an entry in the other; any pairing is up to the
         * caller, through the id fields each carries.
         */
        private List<StuTopicInfosBean> stuTopicInfos;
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

        public boolean isJustObject() {
            return isJustObject;
        }

        public void setJustObject(boolean justObject) {
            isJustObject = justObject;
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

        public boolean isHaveNext() {
            return haveNext;
        }

        public void setHaveNext(boolean haveNext) {
            this.haveNext = haveNext;
        }

        public boolean isOverDue() {
            return overDue;
        }

        public void setOverDue(boolean overDue) {
            this.overDue = overDue;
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
         * Hands back the stored list itself, not a copy. Adding or removing elements through the
         * returned reference changes this bean, so copy first when a snapshot is needed.
         */
        public List<ResourceModelDTO> getQuesResList() {
            return quesResList;
        }

        public void setQuesResList(List<ResourceModelDTO> quesResList) {
            this.quesResList = quesResList;
        }

        public List<ResourceModelDTO> getAnsResList() {
            return ansResList;
        }

        public void setAnsResList(List<ResourceModelDTO> ansResList) {
            this.ansResList = ansResList;
        }

        public List<StuHwResourceModel> getStuHwResList() {
            return stuHwResList;
        }

        public void setStuHwResList(List<StuHwResourceModel> stuHwResList) {
            this.stuHwResList = stuHwResList;
        }

        public List<StuTopicInfosBean> getStuTopicInfos() {
            return stuTopicInfos;
        }

        public void setStuTopicInfos(List<StuTopicInfosBean> stuTopicInfos) {
            this.stuTopicInfos = stuTopicInfos;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public void setMainList(List<MainListBean> mainList) {
            this.mainList = mainList;
        }

        /**
         * Nests two views of one question: topicDetail with its content and stuSubTopics with one
         * record per part, plus questionType. Gson fills each independently, so any of them may be
         * null while the others are present.
         */
        public static class StuTopicInfosBean {

            private String id;
            /**
             * Gson keeps the JSON array order for stuTopicInfos, and this value is carried but not
             * applied. With sort values 2 then 1 in the JSON, the list stays in that order until a
             * caller sorts it.
             */
            private int sort;
            private String sortTitle;
            /**
             * A JSON integer such as 2 is read as 2.0. Sums of doubles can drift, for example 0.1
             * + 0.2 gives 0.30000000000000004, so comparing score totals with == may fail.
             */
            private double optionScore;
            /**
             * Nothing checks these counts against the lists that are parsed. For example,
             * quesCount 3 with two stuSubTopics entries parses without error.
             */
            private int optionCount;
            private int quesCount;
            /**
             * Plain strings with no enum check, so any value the JSON carries, including an
             * unfamiliar one, is kept as is. childType is a String here but Object in
             * StuSubTopicsBean and MainListBean, so code moving values between them must handle a
             * non-String there.
             */
            private String type;
            private String childType;
            /**
             * The accessors are isIsObject/setIsObject. JavaBeans introspection derives a property
             * named isObject from them, and Gson uses the field name isObject, so both see the
             * same name.
             */
            private boolean isObject;
            /**
             * Parsed as int here, while the same key in StuSubTopicsBean and OptionListBean is
             * Object. A JSON 1 reads as 1 here but as Double 1.0 in those classes.
             */
            private int source;
            private String sourceQuestionId;
            /**
             * Kept as one String exactly as received; this class does not split it into separate
             * ids.
             */
            private String sourceAnchorQuestionIds;
            private TopicDetailBean topicDetail;
            private List<StuSubTopicsBean> stuSubTopics;
            /**
             * QuestionType is filled from its own JSON key, separate from the type String above.
             * Nothing keeps the two consistent.
             */
            private QuestionType questionType; //题目类型

            public QuestionType getQuestionType() {
                return questionType;
            }

            public void setQuestionType(QuestionType questionType) {
                this.questionType = questionType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getSourceAnchorQuestionIds() {
                return sourceAnchorQuestionIds;
            }

            public void setSourceAnchorQuestionIds(String sourceAnchorQuestionIds) {
                this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
            }

            public TopicDetailBean getTopicDetail() {
                return topicDetail;
            }

            public void setTopicDetail(TopicDetailBean topicDetail) {
                this.topicDetail = topicDetail;
            }

            public List<StuSubTopicsBean> getStuSubTopics() {
                return stuSubTopics;
            }

            public void setStuSubTopics(List<StuSubTopicsBean> stuSubTopics) {
                this.stuSubTopics = stuSubTopics;
            }

            /**
             * Carries a question's content and metadata. The many Object members accept any JSON
             * shape. The typed members (section, phase, subject, difficulty, grades, knowledges,
             * subTopics) need the matching object or array shape, or the whole parse fails.
             */
            public static class TopicDetailBean {
                private String topicId;
                private String version;
                private SectionBean section;
                private String paperName;
                private PhaseBean phase;
                private SubjectBean subject;
                private DifficultyBean difficulty;
                /**
                 * The HTML strings are stored exactly as parsed, with no processing in this class.
                 * rawImage is a String, but answerImage and analysisImage are Object: a JSON
                 * string there arrives as String and a JSON array as ArrayList.
                 */
                private String rawHtml;
                private String rawImage;
                private String answerHtml;
                private Object answerImage;
                private String analysisHtml;
                private Object analysisImage;
                /**
                 * An int count that defaults to 0 when absent. It is not checked against the size
                 * of subTopics.
                 */
                private int questionCount;
                private String type;
                private double score;
                /**
                 * Object here but int in StuSubTopicsBean and OptionListBean. A JSON 2 arrives as
                 * Double 2.0 here and as int 2 there.
                 */
                private Object resultType;
                private Object topicSource;
                /**
                 * Defaults to 0 when absent. A fractional JSON number makes the int parse throw
                 * and aborts the whole response.
                 */
                private int quality;
                /**
                 * seqNo and videos are untyped. A JSON null or missing key leaves them null, and
                 * any other value arrives as Gson's generic String, Double, Boolean, ArrayList or
                 * LinkedTreeMap.
                 */
                private Object seqNo;
                private Object videos;
                /**
                 * Held as a String. Gson's string adapter also accepts a bare JSON number and
                 * keeps its text, so 12 is stored as "12".
                 */
                private String topicNum;
                private Object pigaiInstanceId;
                private Object adapteTopicPackageId;
                /**
                 * Parsed independently of subTopics. Nothing here checks that a true value comes
                 * with more than one subTopics entry.
                 */
                private boolean multiSubTopic;
                /**
                 * Each element must be a JSON object to become a GradesBean. PhaseBean.grades has
                 * the same name but is Object, so the two are not interchangeable.
                 */
                private List<GradesBean> grades;
                /**
                 * A two-level list, so the JSON must be an array of arrays of objects.
                 * [[{..},{..}],[{..}]] gives an outer list of size 2 with inner sizes 2 and 1. A
                 * flat array of objects fails the parse, because Gson expects an inner array.
                 */
                private List<List<KnowledgesBean>> knowledges;
                /**
                 * Elements are built as generic values: ["A","C"] gives Strings, while [1,3] gives
                 * Doubles 1.0 and 3.0. Casting an element to Integer throws ClassCastException.
                 */
                private List<?> optionAnswer;
                /**
                 * Each element must be a JSON scalar. An array of objects makes Gson's string
                 * adapter throw and fails the parse.
                 */
                private List<String> subjectiveAnswerList;
                /**
                 * Holds SubTopicsBean elements, which have the same fields as SubTopicDetailBean
                 * but are a different class.
                 */
                private List<SubTopicsBean> subTopics;
                /**
                 * Untyped, so a JSON object here arrives as a LinkedTreeMap keyed by the JSON
                 * names.
                 */
                private Object material;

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

                public SectionBean getSection() {
                    return section;
                }

                public void setSection(SectionBean section) {
                    this.section = section;
                }

                public String getPaperName() {
                    return paperName;
                }

                public void setPaperName(String paperName) {
                    this.paperName = paperName;
                }

                public PhaseBean getPhase() {
                    return phase;
                }

                public void setPhase(PhaseBean phase) {
                    this.phase = phase;
                }

                public SubjectBean getSubject() {
                    return subject;
                }

                public void setSubject(SubjectBean subject) {
                    this.subject = subject;
                }

                public DifficultyBean getDifficulty() {
                    return difficulty;
                }

                public void setDifficulty(DifficultyBean difficulty) {
                    this.difficulty = difficulty;
                }

                public String getRawHtml() {
                    return rawHtml;
                }

                public void setRawHtml(String rawHtml) {
                    this.rawHtml = rawHtml;
                }

                public String getRawImage() {
                    return rawImage;
                }

                public void setRawImage(String rawImage) {
                    this.rawImage = rawImage;
                }

                public String getAnswerHtml() {
                    return answerHtml;
                }

                public void setAnswerHtml(String answerHtml) {
                    this.answerHtml = answerHtml;
                }

                public Object getAnswerImage() {
                    return answerImage;
                }

                public void setAnswerImage(Object answerImage) {
                    this.answerImage = answerImage;
                }

                public String getAnalysisHtml() {
                    return analysisHtml;
                }

                public void setAnalysisHtml(String analysisHtml) {
                    this.analysisHtml = analysisHtml;
                }

                public Object getAnalysisImage() {
                    return analysisImage;
                }

                public void setAnalysisImage(Object analysisImage) {
                    this.analysisImage = analysisImage;
                }

                public int getQuestionCount() {
                    return questionCount;
                }

                public void setQuestionCount(int questionCount) {
                    this.questionCount = questionCount;
                }

                public Object getMaterial() {
                    return material;
                }

                public void setMaterial(Object material) {
                    this.material = material;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public Object getResultType() {
                    return resultType;
                }

                public void setResultType(Object resultType) {
                    this.resultType = resultType;
                }

                public Object getTopicSource() {
                    return topicSource;
                }

                public void setTopicSource(Object topicSource) {
                    this.topicSource = topicSource;
                }

                public int getQuality() {
                    return quality;
                }

                public void setQuality(int quality) {
                    this.quality = quality;
                }

                public Object getSeqNo() {
                    return seqNo;
                }

                public void setSeqNo(Object seqNo) {
                    this.seqNo = seqNo;
                }

                public Object getVideos() {
                    return videos;
                }

                public void setVideos(Object videos) {
                    this.videos = videos;
                }

                public String getTopicNum() {
                    return topicNum;
                }

                public void setTopicNum(String topicNum) {
                    this.topicNum = topicNum;
                }

                public Object getPigaiInstanceId() {
                    return pigaiInstanceId;
                }

                public void setPigaiInstanceId(Object pigaiInstanceId) {
                    this.pigaiInstanceId = pigaiInstanceId;
                }

                public Object getAdapteTopicPackageId() {
                    return adapteTopicPackageId;
                }

                public void setAdapteTopicPackageId(Object adapteTopicPackageId) {
                    this.adapteTopicPackageId = adapteTopicPackageId;
                }

                public boolean isMultiSubTopic() {
                    return multiSubTopic;
                }

                public void setMultiSubTopic(boolean multiSubTopic) {
                    this.multiSubTopic = multiSubTopic;
                }

                public List<GradesBean> getGrades() {
                    return grades;
                }

                public void setGrades(List<GradesBean> grades) {
                    this.grades = grades;
                }

                public List<List<KnowledgesBean>> getKnowledges() {
                    return knowledges;
                }

                public void setKnowledges(List<List<KnowledgesBean>> knowledges) {
                    this.knowledges = knowledges;
                }

                /**
                 * The wildcard lets callers read elements only as Object, and blocks adding
                 * anything but null through this reference.
                 */
                public List<?> getOptionAnswer() {
                    return optionAnswer;
                }

                public void setOptionAnswer(List<?> optionAnswer) {
                    this.optionAnswer = optionAnswer;
                }

                public List<String> getSubjectiveAnswerList() {
                    return subjectiveAnswerList;
                }

                public void setSubjectiveAnswerList(List<String> subjectiveAnswerList) {
                    this.subjectiveAnswerList = subjectiveAnswerList;
                }

                public List<SubTopicsBean> getSubTopics() {
                    return subTopics;
                }

                public void setSubTopics(List<SubTopicsBean> subTopics) {
                    this.subTopics = subTopics;
                }

                /**
                 * Reached through TopicDetailBean.section. Its score and sort are separate from
                 * TopicDetailBean.score and StuTopicInfosBean.sort, and nothing keeps them equal.
                 */
                public static class SectionBean {
                    /**
                     * Pins the JSON key to code whatever the Java name, so codeX can be renamed
                     * freely. Removing the annotation makes Gson look for codeX and leave the
                     * field null. Declaring a second field that maps to code in the same class
                     * makes Gson reject the class.
                     */
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    private String categoryCode;
                    private String categoryName;
                    private int sort;
                    /**
                     * The accessors isIsSubjective/setIsSubjective do not affect parsing; Gson
                     * reads the key isSubjective from the field name.
                     */
                    private boolean isSubjective;
                    private double score;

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

                    public String getCategoryCode() {
                        return categoryCode;
                    }

                    public void setCategoryCode(String categoryCode) {
                        this.categoryCode = categoryCode;
                    }

                    public String getCategoryName() {
                        return categoryName;
                    }

                    public void setCategoryName(String categoryName) {
                        this.categoryName = categoryName;
                    }

                    public int getSort() {
                        return sort;
                    }

                    public void setSort(int sort) {
                        this.sort = sort;
                    }

                    public boolean isIsSubjective() {
                        return isSubjective;
                    }

                    public void setIsSubjective(boolean isSubjective) {
                        this.isSubjective = isSubjective;
                    }

                    public double getScore() {
                        return score;
                    }

                    public void setScore(double score) {
                        this.score = score;
                    }

                }

                /**
                 * subjects and grades are Object here, unlike TopicDetailBean.grades. A JSON array
                 * in this spot gives an ArrayList of LinkedTreeMap values, not GradesBean
                 * instances.
                 */
                public static class PhaseBean {
                    /**
                     * The same code-to-codeX mapping appears in every bean here whose field is
                     * codeX. QuestionType names its field code and so needs no annotation.
                     */
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    private Object subjects;
                    private Object grades;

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

                    public Object getSubjects() {
                        return subjects;
                    }

                    public void setSubjects(Object subjects) {
                        this.subjects = subjects;
                    }

                    public Object getGrades() {
                        return grades;
                    }

                    public void setGrades(Object grades) {
                        this.grades = grades;
                    }
                }

                public static class SubjectBean {
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    /**
                     * Object here, while SectionBean.sort and QuestionType.sort are int. A JSON 3
                     * reads as Double 3.0 in this field.
                     */
                    private Object sort;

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

                    public Object getSort() {
                        return sort;
                    }

                    public void setSort(Object sort) {
                        this.sort = sort;
                    }
                }

                public static class DifficultyBean {
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    /**
                     * Defaults to 0 when the key is absent, which cannot be told apart from a sent
                     * 0.
                     */
                    private int value;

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

                    public int getValue() {
                        return value;
                    }

                    public void setValue(int value) {
                        this.value = value;
                    }
                }

                /**
                 * Has the same field names and types as SubTopicDetailBean, but the classes are
                 * unrelated. An instance of one cannot be cast or assigned to the other, and a
                 * field change must be made in both to keep their parsing alike.
                 */
                public static class SubTopicsBean {
                    private String desc;
                    private Object options;
                    /**
                     * answer is a String here but Object in StuSubTopicsBean and OptionListBean. A
                     * JSON array answer parses there but fails here.
                     */
                    private String answer;
                    private double score;
                    /**
                     * Under default naming the JSON key is knowledages, spelled as the field is,
                     * not knowledges as in TopicDetailBean. A payload using the other spelling
                     * leaves this null.
                     */
                    private Object knowledages;

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public Object getOptions() {
                        return options;
                    }

                    public void setOptions(Object options) {
                        this.options = options;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public double getScore() {
                        return score;
                    }

                    public void setScore(double score) {
                        this.score = score;
                    }

                    public Object getKnowledages() {
                        return knowledages;
                    }

                    public void setKnowledages(Object knowledages) {
                        this.knowledages = knowledages;
                    }
                }

                public static class KnowledgesBean {
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    /**
                     * Both are Object, so a parent sent as a JSON object arrives as a
                     * LinkedTreeMap, not as a KnowledgesBean.
                     */
                    private Object ability;
                    private Object parent;
                    /**
                     * Children are not parsed as KnowledgesBean: each JSON object child becomes a
                     * LinkedTreeMap. Walking deeper levels means reading map keys such as code
                     * rather than calling getCodeX().
                     */
                    private List<?> children;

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

                    public Object getAbility() {
                        return ability;
                    }

                    public void setAbility(Object ability) {
                        this.ability = ability;
                    }

                    public Object getParent() {
                        return parent;
                    }

                    public void setParent(Object parent) {
                        this.parent = parent;
                    }

                    public List<?> getChildren() {
                        return children;
                    }

                    public void setChildren(List<?> children) {
                        this.children = children;
                    }
                }

                /**
                 * Holds only the code and name pair. Elements of TopicDetailBean.grades are parsed
                 * into this type.
                 */
                public static class GradesBean {
                    @SerializedName("code")
                    private String codeX;
                    private String name;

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
                }
            }

            /**
             * One record per part under StuTopicInfosBean.stuSubTopics. It matches OptionListBean
             * field for field, except that only this class has subTopicDetail and its
             * answerResList holds AnswerResListBean rather than AnswerResListBeanX. It has no
             * equals or hashCode of its own, so two instances with identical values are unequal
             * and a HashSet of them removes no duplicates.
             */
            public static class StuSubTopicsBean {

                private String id;
                private int sort;
                /**
                 * Object here but String in StuTopicInfosBean. JSON "1" stays a String, but JSON 1
                 * becomes Double 1.0, whose toString() gives "1.0", so display code must format
                 * numbers itself.
                 */
                private Object sortTitle;
                /**
                 * No relation between score and stuScore is enforced; a stuScore above score
                 * parses without complaint.
                 */
                private double score;
                /**
                 * Generic values: a JSON string gives String, an array gives ArrayList, an object
                 * gives LinkedTreeMap. equals between answer and stuAnswer only works when both
                 * arrive in the same shape, so "A" and ["A"] compare unequal.
                 */
                private Object answer;
                private Object stuAnswer;
                private double stuScore;
                private boolean isObject;
                private boolean isRevise;
                /**
                 * Object rather than boolean, so an absent key stays null instead of becoming
                 * false. A JSON true arrives as Boolean.TRUE and a JSON 1 as Double 1.0, so check
                 * the type before unboxing; isCollect, isShare and isSubmitted behave the same
                 * way.
                 */
                private Object isNote;
                /**
                 * An int that reads 0 when missing. Its values are not checked against isRight or
                 * isCorrected.
                 */
                private int answerFlag;
                private String type;
                private Object childType; //小题子类型
                /**
                 * Starts at 0 when absent. Nothing in this class increments it, so it changes only
                 * through parsing or setReviseCount.
                 */
                private int reviseCount;
                /**
                 * Both default to false when missing, so an absent isRight reads the same as an
                 * explicit false.
                 */
                private boolean isCorrected;
                private boolean isRight;
                /**
                 * Kept apart from score and stuScore; nothing here derives one from the others.
                 */
                private double reviseScore;
                private int reviseStatus; //订正状态
                private Object isCollect;
                private Object isShare;
                private int resultType;
                private Object source;
                private Object sourceQuestionId;
                /**
                 * An int holds values up to 2147483647. A larger JSON number makes Gson's int
                 * parsing throw and fails the response rather than wrapping.
                 */
                private int costTime;
                private Object isSubmitted;
                private Object comment;
                private Object sourceAnchorQuestionIds;
                /**
                 * Untyped, so a numeric id arrives as a Double, and values above 2^53 lose
                 * precision. For example, 9007199254740993 is read as 9007199254740992.0. A string
                 * id stays exact.
                 */
                private Object studentId;
                /**
                 * stuQuestionId is a String while mainId is Object, so the two can arrive in
                 * different Java types even when the JSON uses the same kind of value.
                 */
                private String stuQuestionId;
                private Object mainId;
                private Object parentQuestionId;
                private Object sortNum;
                /**
                 * An int, unlike the Object-typed isNote, so an absent key yields 0 rather than
                 * null.
                 */
                private int isAdopt;
                /**
                 * A single object. A JSON array at this key fails the parse, whereas
                 * TopicDetailBean.subTopics expects an array.
                 */
                private SubTopicDetailBean subTopicDetail;
                /**
                 * Elements are AnswerResListBean, so a list from OptionListBean cannot be assigned
                 * here without conversion.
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

                public SubTopicDetailBean getSubTopicDetail() {
                    return subTopicDetail;
                }

                public void setSubTopicDetail(SubTopicDetailBean subTopicDetail) {
                    this.subTopicDetail = subTopicDetail;
                }

                public List<AnswerResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<AnswerResListBean> answerResList) {
                    this.answerResList = answerResList;
                }


                /**
                 * Reached as one object through StuSubTopicsBean.subTopicDetail, while its twin
                 * SubTopicsBean comes as a list under TopicDetailBean.
                 */
                public static class SubTopicDetailBean {
                    private String desc;
                    private Object options;
                    private String answer;
                    private double score;
                    /**
                     * Untyped. A JSON array here becomes an ArrayList of generic values, not a
                     * list of KnowledgesBean.
                     */
                    private Object knowledages;

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public Object getOptions() {
                        return options;
                    }

                    public void setOptions(Object options) {
                        this.options = options;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public double getScore() {
                        return score;
                    }

                    public void setScore(double score) {
                        this.score = score;
                    }

                    public Object getKnowledages() {
                        return knowledages;
                    }

                    public void setKnowledages(Object knowledages) {
                        this.knowledages = knowledages;
                    }
                }

                /**
                 * One resource attached to a student's answer part. Gson keeps the JSON array
                 * order, and sortOrder is not applied, so entries with sortOrder 2 then 1 stay in
                 * that order.
                 */
                public static class AnswerResListBean {

                    private String resourceId;
                    private String questionId;
                    /**
                     * An int that defaults to 0 when the key is missing. No meaning is attached to
                     * its values in this class.
                     */
                    private int resourceType;
                    private String resourceName;
                    /**
                     * The name, extension and path strings are stored exactly as received; nothing
                     * here joins or normalises them.
                     */
                    private String resExtensionName;
                    private String resourcePath;
                    private int sortOrder;
                    /**
                     * All three are Object, so a JSON number arrives as Double: totalTime 30 reads
                     * as 30.0, and casting it to Integer throws.
                     */
                    private Object totalTime;
                    private Object convertStatus;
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

                    public Object getThumbCount() {
                        return thumbCount;
                    }

                    public void setThumbCount(Object thumbCount) {
                        this.thumbCount = thumbCount;
                    }
                }
            }

            public static class QuestionType {

                private String code;
                private String name;
                /**
                 * An int, unlike SubjectBean.sort, so a JSON 3 reads as 3 here.
                 */
                private int sort;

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

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }
            }
        }

        /**
         * Top-level counterpart to StuTopicInfosBean, with its own optionList of OptionListBean.
         * childType and sourceAnchorQuestionIds are Object here but String there. It adds
         * totalScore, stuScore, blankCount and halfScore.
         */
        public static class MainListBean {

            private String id;
            private String questionId;
            private String stuQuestionId;
            private int sort;
            private String sortTitle;
            /**
             * JSON 10 gives Double 10.0 and JSON "10" gives a String, so a reader must handle both
             * before doing arithmetic.
             */
            private Object totalScore;
            private Object stuScore;
            private double optionScore;
            private int optionCount;
            /**
             * Arrives as Double when the JSON is numeric, so (Integer) getBlankCount() throws
             * ClassCastException. Read it with ((Number) value).intValue() after an instanceof
             * check.
             */
            private Object blankCount;
            private int quesCount;
            private String type;
            private Object childType;
            private boolean isObject;
            private int source;
            private String sourceQuestionId;
            /**
             * A double that reads 0.0 when absent. Nothing relates it to optionScore.
             */
            private double halfScore;
            private Object sourceAnchorQuestionIds;
            /**
             * These four codes are untyped: a JSON string arrives as String, a number as Double,
             * and absence as null.
             */
            private Object spokenLanguageType;
            private Object editionCode;
            private Object bookCode;
            private Object chapterCode;
            private Object studentId;
            /**
             * Holds OptionListBean elements in JSON order; an absent key leaves null rather than
             * an empty list.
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
             * Element of MainListBean.optionList. It holds the same per-part fields as
             * StuSubTopicsBean but has no subTopicDetail. The two share no supertype, so logic
             * written against one must be repeated for the other.
             */
            public static class OptionListBean {

                private String id;
                private String stuQuestionId;
                private Object mainId;
                private int sort;
                private Object sortTitle;
                private double score;
                private Object answer;
                private Object stuAnswer;
                private double stuScore;
                private boolean isObject;
                private boolean isRevise;
                private Object isNote;
                private int answerFlag;
                private String type;
                private Object childType;
                private int reviseCount;
                private boolean isCorrected;
                private boolean isRight;
                private double reviseScore;
                /**
                 * Independent of ResultBean.reviseStatus; changing one leaves the other as parsed.
                 */
                private int reviseStatus; //订正状态
                private Object isCollect;
                private Object isShare;
                private int resultType;
                private Object source;
                private Object sourceQuestionId;
                private int costTime;
                private Object isSubmitted;
                private Object comment;
                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private Object sortNum;
                private int isAdopt;
                private Object studentId;
                /**
                 * Elements are AnswerResListBeanX, not AnswerResListBean, so this list cannot be
                 * handed to code typed for StuSubTopicsBean's resources.
                 */
                private List<AnswerResListBeanX> answerResList;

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

                /**
                 * Returns the stored list reference, or null when the JSON lacked the key. Check
                 * before iterating, or a for-each loop throws NullPointerException.
                 */
                public List<AnswerResListBeanX> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<AnswerResListBeanX> answerResList) {
                    this.answerResList = answerResList;
                }

                /**
                 * Field-for-field twin of AnswerResListBean as a separate class. A
                 * List<AnswerResListBean> cannot be passed where List<AnswerResListBeanX> is
                 * expected, so shared handling needs conversion or duplicated code.
                 */
                public static class AnswerResListBeanX {

                    private String resourceId;
                    private String questionId;
                    private int resourceType;
                    private String resourceName;
                    private String resExtensionName;
                    private String resourcePath;
                    /**
                     * Carried but not applied: the list keeps the JSON order whatever these values
                     * are.
                     */
                    private int sortOrder;
                    /**
                     * Object, so numeric values arrive as Double and must be converted through
                     * Number before integer use.
                     */
                    private Object totalTime;
                    private Object convertStatus;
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

                    public Object getThumbCount() {
                        return thumbCount;
                    }

                    public void setThumbCount(Object thumbCount) {
                        this.thumbCount = thumbCount;
                    }
                }
            }
        }
    }
}
