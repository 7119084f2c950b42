/*
 * Holds one homework topic: its content, metadata, correct answer, marking result and the
 * student's answer. Most members are plain accessors; the exceptions are the answer setters.
 * setUserAnswerIndex, setUserAnswerIndexArray and setUserAnswerUrl each create userAnswerModel on
 * first use and write the chosen option ids or a picture URL into it. For that reason, options
 * must be set before the index setters for any ids to be written. setAnswerRecord separately
 * parses the record's answer JSON with Gson into the userAnswers list, which is distinct from
 * userAnswerModel.
 */
package com.iflytek.elpmobile.assignment.vacation;

import com.google.gson.Gson;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerRecord;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serializable, so serializing an instance fails if any non-null field holds an object whose class
 * is not serializable. This includes the Vacation types, the models and the two Object fields.
 */
public class TopicDetail implements Serializable {

    /**
     * Expected values for resultType; the class stores whatever string setResultType receives and
     * never checks it against these.
     */
    public static final String RESULTTYPE_WRONG = "WRONG";

    public static final String RESULTTYPE_CORRECT = "CORRECT";

    public static final String RESULTTYPE_HALFCORRECT = "HALFCORRECT";

    /**
     * Set through setMarkScore and kept apart from score; both start at zero.
     */
    private double markscore = 0;

    /**
     * -1 means no option is chosen; setUserAnswerIndex(-1) also clears the model's text.
     */
    private int userAnswerIndex = -1;

    private double score = 0;

    private String topicSource;

    private String topicSourceId;//题源ID

    private int topicSourceIndex;

    private String type;

    private String paperName;

    private boolean multiSubTopic;

    private String material;

    private VacationSection section;

    private VacationPhase phase;

    private List<VacationGrade> grades;

    private VacationSubject subject;

    private VacationDifficulty difficulty;

    private List<List<VacationKnowledge>> knowledges;

    private List<VacationSubTopic> subTopics;

    private List<VacationOptionAnswer> optionAnswer;

    private List<String> subjectiveAnswer;

    /**
     * Starts as an empty list, but the setter stores the caller's list itself and sorts it in
     * place, so the two stay shared.
     */
    private List<Integer> userAnswerIndexArray = new ArrayList<>();

    private ArrayList<VacationVideoPackageInfo> videos;

    private String rawHtml;

    private String answerHtml;

    private String analysisHtml;

    private String answer;

    /**
     * Starts at -1 like userAnswerIndex, but no code here reads it or ties it to options.
     */
    private int answerIndex = -1;

    private boolean isSubmit = false;

    /**
     * Starts true while isSubmit starts false; the two flags are set independently.
     */
    private boolean isSubmitDone = true;

    /**
     * Unlike userAnswerIndexArray, it is not sorted or synced to any model.
     */
    private List<Integer> answerIndexArray = new ArrayList<>();

    private String version;

    private String adapteTopicPackageId;

    private int questionCount;

    private String topicNum;

    private List<?> subjectiveAnswerList;

    private String rawImage;

    private AnswerRecord answerRecord;

    private String userAnswerUrl;

    /**
     * Only setAnswerRecord fills this, with a one-element list; it stays null until a non-null
     * record is parsed successfully.
     */
    private List<VacationHomeworkSavaOneAnswerModel> userAnswers;

    private Object answerImage;

    private String topicId;

    private Object analysisImage;

    private int seqNo;

    private String resultType;

    private String pigaiInstanceId;

    /**
     * Created lazily by the three user-answer setters. setUserAnswerModel may replace it or set it
     * to null, after which the next answer setter creates a fresh one.
     */
    private VacationHomeworkSavaOneAnswerModel userAnswerModel;

    private ArrayList<OptionInfo> options;

    private String desc;

    /**
     * Stored as given; nothing derives it from options.
     */
    private int optionsSize;

    private int quality;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    /**
     * Replaces the model's picture list with a new one-element list holding this URL, so earlier
     * pictures are dropped. A null URL still produces one entry, with a null URL.
     */
    public void setUserAnswerUrl(String userAnswerUrl) {
        this.userAnswerUrl = userAnswerUrl;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(userAnswerUrl);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> answerPicList = new ArrayList<>();
        answerPicList.add(answerPic);
        userAnswerModel.setPicList(answerPicList);
    }

    public String getAdapteTopicPackageId() {
        return adapteTopicPackageId;
    }

    public void setAdapteTopicPackageId(String adapteTopicPackageId) {
        this.adapteTopicPackageId = adapteTopicPackageId;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public boolean isSubmitDone() {
        return isSubmitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        isSubmitDone = submitDone;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public AnswerRecord getAnswerRecord() {
        return answerRecord;
    }

    /**
     * Stores the record and, when it is not null, parses its answer string as JSON into a
     * VacationHomeworkSavaOneAnswerModel. When Gson yields null, as it does for a null answer
     * string, an empty model is used instead. Any parse exception is swallowed and leaves
     * userAnswers at its previous value. A null record also leaves userAnswers unchanged.
     */
    public void setAnswerRecord(AnswerRecord answerRecord) {
        this.answerRecord = answerRecord;
        if (answerRecord != null) {
            try {
                List<VacationHomeworkSavaOneAnswerModel> list = new ArrayList<>();
                VacationHomeworkSavaOneAnswerModel model = new Gson().fromJson(answerRecord.getAnswer(), VacationHomeworkSavaOneAnswerModel.class);
                list.add(model == null ? new VacationHomeworkSavaOneAnswerModel() : model);
                this.userAnswers = list;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the list built by setAnswerRecord, not userAnswerModel; it is null until a record
     * has been parsed.
     */
    public List<VacationHomeworkSavaOneAnswerModel> getUserAnswer() {
        return userAnswers;
    }

    public int getOptionsSize() {
        return optionsSize;
    }


    public void setOptionsSize(int optionsSize) {
        this.optionsSize = optionsSize;
    }

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }


    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }


    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    /**
     * Records a single choice and mirrors it into the model's text as that option's id. Example:
     * with three options and index 1, the text becomes the second option's id. -1 clears the text
     * to empty. When options is null, or the index is at or past its size, the text is left as it
     * was.
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else if (options != null && options.size() > userAnswerIndex) {
            userAnswerModel.setText(options.get(userAnswerIndex).getId());
        }
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    /**
     * Records a multiple choice and writes the chosen option ids into the model's text,
     * concatenated in ascending index order. Example: [2, 0] is sorted to [0, 2], and the text
     * becomes the first option's id followed by the third's. An empty list gives empty text, and
     * null or empty options leave the text unchanged. Each index must be below the options size.
     */
    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
        // Sorting makes the text independent of the order in which options were picked. It mutates
        // the caller's list and requires it to be non-null.
        Collections.sort(userAnswerIndexArray);

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        if (options != null && options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int index : userAnswerIndexArray) {
                sb.append(options.get(index).getId());
            }
            userAnswerModel.setText(sb.toString());
        }
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    /**
     * Does not recompute the model's text, so an index setter called before options were set
     * leaves its ids unwritten.
     */
    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTopicSourceId() {
        return topicSourceId;
    }

    public void setTopicSourceId(String topicSourceId) {
        this.topicSourceId = topicSourceId;
    }

    public int getTopicSourceIndex() {
        return topicSourceIndex;
    }

    public void setTopicSourceIndex(int topicSourceIndex) {
        this.topicSourceIndex = topicSourceIndex;
    }

    /**
     * 设置分数
     * */
    public void setMarkScore(double score) {
        this.markscore = score;
    }

    public double getMarkScore() {
        return markscore;
    }

    /**
     * 设置当前题的批阅结果
     * @param result CORRECT表示批阅结果正确
     *               WRONG表示批阅结果错误
     *               HALFCORRECT表示批阅结果半对
     * */
    public void setResultType(String result) {
        this.resultType = result;
    }

    public String getResultType() {
        return resultType;
    }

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

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getRawHtml() {
        return rawHtml;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }

    public String getAnswerHtml() {
        return answerHtml;
    }

    public void setAnswerHtml(String answerHtml) {
        this.answerHtml = answerHtml;
    }

    public String getAnalysisHtml() {
        return analysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        this.analysisHtml = analysisHtml;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMultiSubTopic() {
        return multiSubTopic;
    }

    public void setMultiSubTopic(boolean multiSubTopic) {
        this.multiSubTopic = multiSubTopic;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public VacationSection getSection() {
        return section;
    }

    public void setSection(VacationSection section) {
        this.section = section;
    }

    public VacationPhase getPhase() {
        return phase;
    }

    public void setPhase(VacationPhase phase) {
        this.phase = phase;
    }

    public List<VacationGrade> getGrades() {
        return grades;
    }

    public void setGrades(List<VacationGrade> grades) {
        this.grades = grades;
    }

    public VacationSubject getSubject() {
        return subject;
    }

    public void setSubject(VacationSubject subject) {
        this.subject = subject;
    }

    public VacationDifficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(VacationDifficulty difficulty) {
        this.difficulty = difficulty;
    }

    public List<List<VacationKnowledge>> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<List<VacationKnowledge>> knowledges) {
        this.knowledges = knowledges;
    }

    public List<VacationSubTopic> getSubTopics() {
        return subTopics;
    }

    public void setSubTopics(List<VacationSubTopic> subTopics) {
        this.subTopics = subTopics;
    }

    public List<VacationOptionAnswer> getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(List<VacationOptionAnswer> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public List<String> getSubjectiveAnswer() {
        return subjectiveAnswer;
    }

    public void setSubjectiveAnswer(List<String> subjectiveAnswer) {
        this.subjectiveAnswer = subjectiveAnswer;
    }

    public String getRawImage() {
        return rawImage;
    }

    public void setRawImage(String rawImage) {
        this.rawImage = rawImage;
    }

    /**
     * Typed as Object, so callers must know the concrete type stored; no conversion happens here.
     */
    public Object getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(Object answerImage) {
        this.answerImage = answerImage;
    }

    public Object getAnalysisImage() {
        return analysisImage;
    }

    public void setAnalysisImage(Object analysisImage) {
        this.analysisImage = analysisImage;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public ArrayList<VacationVideoPackageInfo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VacationVideoPackageInfo> videos) {
        this.videos = videos;
    }

    public List<?> getSubjectiveAnswerList() {
        return subjectiveAnswerList;
    }

    public void setSubjectiveAnswerList(List<?> subjectiveAnswerList) {
        this.subjectiveAnswerList = subjectiveAnswerList;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

}
