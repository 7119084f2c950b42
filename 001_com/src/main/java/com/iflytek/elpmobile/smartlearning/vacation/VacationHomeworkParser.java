/*
 * Turns homework JSON into the QuestionInfo models that the study screens use, in two stages.
 * First, parserJsonToVactionQuestion reads the "topicList" array into VacationQuestion beans. It
 * reads the outer objects with org.json and hands nested fields, given as JSON text, to Gson. Then
 * parseJsonToQuestion converts each bean into a QuestionInfo with a SectionInfo and a list of
 * AccessoryInfo. The section's category code decides whether each accessory is single-choice,
 * multiple-choice or subjective, and answer letters such as "B" or "ACD" become option indexes
 * through getChoiceIndex. The Gson helpers catch their own exceptions and return null or an empty
 * list, and the class keeps no state beyond its log tag.
 */
package com.iflytek.elpmobile.smartlearning.vacation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.OptionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SectionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.utils.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instance state, so its methods can be called from any thread without
 * setup.
 */
public class VacationHomeworkParser {

    private static final String TAG = "VacationHomeworkParser";

    /**
     * 假期作业预解析方法：将 VacationQuestion 解析为 QuestionInfo
     *
     * @param jsonStr 作业的json数据
     */
    public static List<QuestionInfo> parseJsonToQuestion(String jsonStr) {
        // Returns null rather than an empty list, both for empty input and when no topics parse,
        // so callers must check for null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<VacationQuestion> questions = parserJsonToVactionQuestion(jsonStr);
        if (questions == null || questions.size() == 0) {
            return null;
        }

        // The outer JSON is parsed again here because parserJsonToVactionQuestion returns only the
        // topics; isOpenAnswer stays true when the key is absent.
        boolean isOpenAnswer = true;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String openAnswerMessage = "parseJsonToQuestion has isOpenAnswer = " + jsonObject.has("isOpenAnswer");
            Logger.d(TAG);
            isOpenAnswer = jsonObject.optBoolean("isOpenAnswer", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<QuestionInfo> ret = new ArrayList<>();
        // The output lines up with topicList by index: a topic without topicDetail still adds a
        // QuestionInfo that keeps only its defaults, and i is passed down as the topicIndex of
        // every accessory.
        for (int i = 0; i < questions.size(); i++) {
            VacationQuestion vacationQuestion = questions.get(i);
            QuestionInfo questionInfo = new QuestionInfo();
            TopicDetail topicDetail = vacationQuestion.getTopicDetail();
            if (topicDetail != null) {
                // The question count is the length of seqtNoOfTopicPack, or 0 when it is missing;
                // for example ["3","4"] gives 2, which also marks the question as multi-topic.
                int questionCount = vacationQuestion.getSeqtNoOfTopicPack() == null ? 0 : vacationQuestion.getSeqtNoOfTopicPack().size();
                String countMessage = "parseJsonToQuestion questionCount = " + questionCount + " i = " + i;
                Logger.d(TAG);
                questionInfo.setAnalysisHtml(topicDetail.getAnalysisHtml());
                questionInfo.setAnsweredCount(vacationQuestion.getAnswerCount());
                questionInfo.setIsMultiTopic(questionCount > 1);
                // 设置是否收藏
                boolean isCollect = vacationQuestion.getTopicLogOfUser() == null ? false : vacationQuestion.getTopicLogOfUser().isCollect();
                questionInfo.setIsCollect(isCollect);
                questionInfo.setMaterial(topicDetail.getMaterial());
                questionInfo.setPaperName(topicDetail.getPaperName());
                questionInfo.setQuestionCount(questionCount);
                // The section has to be set before the branch below, because the else path reads
                // it back through getSection to choose the accessory kind.
                questionInfo.setSection(getSectionInfo(topicDetail));
                questionInfo.setTopicId(topicDetail.getTopicId());
                questionInfo.setVersion(topicDetail.getVersion());
                List<VacationHomeworkSavaOneAnswerModel> answerList = vacationQuestion.getUserAnswer();
                ArrayList<AccessoryInfo> accessoryInfoList = new ArrayList<>();

                // A question counted as at most one topic, whose sub-topic list exists and does
                // not hold exactly one entry, is merged into a single subjective accessory. For
                // example, count 1 with 3 sub-topics gives one accessory. Count 1 with 1
                // sub-topic, count 2, or a null sub-topic list goes to getAccessoryList, which can
                // return null, so accessories may end up null.
                if (questionCount <= 1 && topicDetail.getSubTopics() != null && topicDetail.getSubTopics().size() != 1) {

                    accessoryInfoList.add(getOneAccessory(topicDetail, i, answerList, isOpenAnswer));

                } else {

                    accessoryInfoList = getAccessoryList(questionInfo.getSection(), topicDetail, i, answerList, isOpenAnswer);
                }
                questionInfo.setAccessories(accessoryInfoList);
            }
            ret.add(questionInfo);
        }
        return ret;
    }

    /**
     * Folds every sub-topic into one SubjectiveAccessoryInfo with accessory index 0. The answers
     * are joined into one string, and the description gathers the material and then each
     * sub-topic's text with its lettered options, using "<p></p>" as the separator. Only the first
     * saved user answer and its first picture are attached.
     */
    private static AccessoryInfo getOneAccessory(TopicDetail topicDetailjsonStr, int topicIndex, List<VacationHomeworkSavaOneAnswerModel> answerList, boolean isOpenAnswer) {
        List<VacationSubTopic> subTopics = topicDetailjsonStr.getSubTopics();
        SubjectiveAccessoryInfo accessoryInfo = new SubjectiveAccessoryInfo();
        accessoryInfo.setOpenAnswer(isOpenAnswer);
        accessoryInfo.setAccessoryIndex(0);

        StringBuilder answer = new StringBuilder();

        StringBuilder desc = new StringBuilder();

        // Material is skipped when it is null or the literal text "null".
        if (topicDetailjsonStr.getMaterial() != null && !topicDetailjsonStr.getMaterial().equals("null")) {
            desc.append(topicDetailjsonStr.getMaterial());
        }

        // Example: two sub-topics whose answers are "A" and "x" give the answer
        // "A<p></p>x<p></p>". With zero sub-topics, the description is just the material.
        for (int i = 0; i < subTopics.size(); i++) {
            answer.append(subTopics.get(i).getAnswer());
            answer.append("<p></p>");

            desc.append(subTopics.get(i).getDesc());
            desc.append("<p></p>");
            List<VacationSubTopicOption> options = subTopics.get(i).getOptions();
            if (options != null) {
                for (VacationSubTopicOption vacationSubTopicOption : options) {
                    // Each option becomes a line such as "B. 12<p></p>"; when the option text is
                    // null or "null", only "B. " is written.
                    desc.append(vacationSubTopicOption.getId());
                    desc.append(". ");
                    if (vacationSubTopicOption.getDesc() != null && !vacationSubTopicOption.getDesc().equals("null")) {
                        desc.append(vacationSubTopicOption.getDesc());
                    }

                    desc.append("<p></p>");
                }
            }
            // An extra empty paragraph ends each sub-topic so that consecutive sub-topics stay
            // visually apart.
            desc.append("<p></p>");

        }
        accessoryInfo.setAnswer(answer.toString());
        accessoryInfo.setDesc(desc.toString());
        accessoryInfo.setIsMultiTopic(false);
        accessoryInfo.setOptionsSize(0);
        accessoryInfo.setTopicId(topicDetailjsonStr.getTopicId());
        accessoryInfo.setTopicIndex(topicIndex);
        // Only entry 0 of the user answers is used, because the whole question is shown as one
        // accessory.
        if (answerList != null && answerList.size() > 0) {
            VacationHomeworkSavaOneAnswerModel answers = answerList.get(0);
            accessoryInfo.setUserAnswerModel(answers);
            List<VacationHomeworkSavaOneAnswerModel.AnswerPic> list = answers.getPicList();
            if (list != null && list.size() > 0) {
                accessoryInfo.setUserAnswerUrl(list.get(0).getUrl());
            }
        }
        return accessoryInfo;

    }

    /**
     * Builds one accessory per sub-topic, and accessory index i matches sub-topic i and user
     * answer i. Category "00" gives a single-choice accessory, "01" and "03" give multiple-choice
     * ones, and any other code gives a subjective one. Returns null when the section, the detail
     * or the sub-topic list is missing.
     */
    private static ArrayList<AccessoryInfo> getAccessoryList(SectionInfo sectionInfo, TopicDetail topicDetailjsonStr, int topicIndex, List<VacationHomeworkSavaOneAnswerModel> answerList, boolean isOpenAnswer) {
        if (sectionInfo == null || topicDetailjsonStr == null || topicDetailjsonStr.getSubTopics() == null) return null;
        String categoryCode = sectionInfo.getCategoryCode();
        String categoryMessage = "getAccessoryList categoryCode = " + categoryCode;
        Logger.d(TAG);
        ArrayList<AccessoryInfo> ret = new ArrayList<>();
        List<VacationSubTopic> subTopics = topicDetailjsonStr.getSubTopics();

        String topicDesc = "";

        // The material is prefixed only when there is exactly one sub-topic. For example, material
        // "M" gives "M<p></p>" before that sub-topic's description; with several sub-topics the
        // material is left out of the descriptions here.
        if (subTopics.size() == 1 && topicDetailjsonStr.getMaterial() != null && !topicDetailjsonStr.getMaterial().equals("null")) {
            topicDesc = topicDetailjsonStr.getMaterial();
            topicDesc = topicDesc + "<p></p>";
        }

        for (int i = 0; i < subTopics.size(); i++) {
            VacationSubTopic vacationSubTopic = subTopics.get(i);
            List<VacationSubTopicOption> options = vacationSubTopic.getOptions();
            String answer = vacationSubTopic.getAnswer();
            if (categoryCode.equals("00")) {//单选
                ChoiceAccessoryInfo info = new ChoiceAccessoryInfo();
                info.setAccessoryIndex(i);
                int optionsSize = options == null ? 0 : options.size();
                // Only the first letter of the correct answer counts, and it is upper-cased first.
                // For example, "c" with 4 options becomes 'C' and then index 2; an empty answer
                // gives -1.
                int answerIndex = TextUtils.isEmpty(answer) ? -1 : getChoiceIndex(answer.toUpperCase(Locale.ENGLISH).charAt(0), optionsSize);
                info.setAnswerIndex(answerIndex);
                String desc = vacationSubTopic.getDesc();
                info.setDesc(topicDesc + desc);
                info.setIsMultiTopic(false);
                info.setOptions(vacationOptions2OptionInfo(options));
                info.setOptionsSize(optionsSize);
                info.setTopicId(topicDetailjsonStr.getTopicId());
                info.setTopicIndex(topicIndex);
                if (answerList != null) {
                    String sizeMessage = "getAccessoryList answerList size = " + answerList.size();
                    Logger.d(TAG);
                }
                // The user's answer for sub-topic i is entry i of answerList, so a shorter list
                // leaves the later sub-topics without a user answer. The user index is set only
                // when the saved text is non-empty.
                if (answerList != null && answerList.size() > i) {
                    VacationHomeworkSavaOneAnswerModel mBean = answerList.get(i);
                    info.setUserAnswerModel(mBean);
                    String userAnswer = mBean.getText();
                    if (!TextUtils.isEmpty(userAnswer)) {
                        char userCode = userAnswer.toUpperCase(Locale.ENGLISH).charAt(0);
                        String answerMessage = "getAccessoryList answerList.get(i) = " + answerList.get(i) + " userAnswerChar = " + userCode;
                        Logger.d(TAG);
                        info.setUserAnswerIndex(getChoiceIndex(userCode, optionsSize));
                        String indexMessage = "getAccessoryList getUserAnswerIndex = " + info.getUserAnswerIndex();
                        Logger.d(TAG);
                    }
                }
                ret.add(info);

            } else if (categoryCode.equals("01") || categoryCode.equals("03")) {//多选
                MutiChoiceAccessoryInfo mutiChoiceInfo = new MutiChoiceAccessoryInfo();
                mutiChoiceInfo.setAccessoryIndex(i);
                // The answer is read letter by letter, so "ACD" with 4 options gives [0, 2, 3];
                // the user's text below is read the same way.
                List<Integer> answerIndexes = getMutiChoiceIndex(answer.toUpperCase(Locale.ENGLISH), options.size());
                mutiChoiceInfo.setAnswerIndexArray(answerIndexes);
                String desc = vacationSubTopic.getDesc();
                mutiChoiceInfo.setDesc(topicDesc + desc);
                mutiChoiceInfo.setIsMultiTopic(true);
                mutiChoiceInfo.setOptions(vacationOptions2OptionInfo(options));
                mutiChoiceInfo.setOptionsSize(options.size());
                mutiChoiceInfo.setTopicId(topicDetailjsonStr.getTopicId());
                mutiChoiceInfo.setTopicIndex(topicIndex);
                if (answerList != null && answerList.size() > i) {
                    VacationHomeworkSavaOneAnswerModel mBean = answerList.get(i);

                    mutiChoiceInfo.setUserAnswerModel(mBean);
                    String userAnswer = mBean.getText();
                    if (!TextUtils.isEmpty(userAnswer)) {
                        List<Integer> userIndeses = getMutiChoiceIndex(userAnswer.toUpperCase(Locale.ENGLISH), options.size());
                        if (userIndeses != null)
                            mutiChoiceInfo.setUserAnswerIndexArray(userIndeses);
                    }
                }
                ret.add(mutiChoiceInfo);

            } else {
                // Subjective sub-topics show their options as plain text lines inside the
                // description, and the options size is set to 0. Only the first uploaded picture
                // becomes the user answer URL.
                SubjectiveAccessoryInfo subjectiveAccessoryInfo = new SubjectiveAccessoryInfo();
                subjectiveAccessoryInfo.setAccessoryIndex(i);
                subjectiveAccessoryInfo.setAnswer(answer);
                subjectiveAccessoryInfo.setOpenAnswer(isOpenAnswer);
                StringBuilder option = new StringBuilder();
                if (options != null) {
                    // The option block opens with an empty paragraph, which separates it from the
                    // sub-topic text it is appended to.
                    option.append("<p></p>");
                    for (VacationSubTopicOption vacationSubTopicOption : options) {
                        option.append(vacationSubTopicOption.getId());
                        option.append(". ");
                        if (vacationSubTopicOption.getDesc() != null && !vacationSubTopicOption.getDesc().equals("null"))
                            option.append(vacationSubTopicOption.getDesc());
                        option.append("<p></p>");
                    }
                }
                subjectiveAccessoryInfo.setDesc(topicDesc + vacationSubTopic.getDesc() + option.toString());
                subjectiveAccessoryInfo.setIsMultiTopic(false);
                subjectiveAccessoryInfo.setOptionsSize(0);
                subjectiveAccessoryInfo.setTopicId(topicDetailjsonStr.getTopicId());
                subjectiveAccessoryInfo.setTopicIndex(topicIndex);
                if (answerList != null && answerList.size() > i) {
                    VacationHomeworkSavaOneAnswerModel mBean = answerList.get(i);
                    subjectiveAccessoryInfo.setUserAnswerModel(mBean);
                    List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = mBean.getPicList();
                    if (picList != null && picList.size() > 0) {
                        subjectiveAccessoryInfo.setUserAnswerUrl(picList.get(0).getUrl());
                    }
                }
                ret.add(subjectiveAccessoryInfo);
            }
        }

        return ret;
    }

    /**
     * Maps a letter to its zero-based option position by counting up from 'A'. Returns -1 when ch
     * is below 'A' or there are no options. A letter past the last option falls back to the last
     * index: 'E' with 4 options never matches, the loop ends with currentIndex 3, and 3 is
     * returned. Lower-case letters also fall into this case, which is why callers upper-case
     * first.
     */
    private static int getChoiceIndex(char ch, int optionSize) {
        if (ch >= 'A' && optionSize > 0) {
            int currentIndex = -1;
            char tempC = 'A';
            for (int i = 0; i < optionSize; i++) {
                if (ch == tempC) {
                    return i;
                } else
                    tempC++;
                currentIndex = i;

            }
            return currentIndex;
        } else
            return -1;


    }

    /**
     * Returns null for empty text. Each character is mapped on its own, and results of -1 are
     * dropped, so separators below 'A' are skipped: "A,C" gives [0, 2]. Repeated letters are kept,
     * so "AA" gives [0, 0], and zero options give an empty list.
     */
    private static List<Integer> getMutiChoiceIndex(String userAnswer, int optionSize) {
        if (TextUtils.isEmpty(userAnswer) || optionSize < 0) {
            return null;
        } else {
            List<Integer> ret = new ArrayList<>();
            for (int i = 0; i < userAnswer.length(); i++) {
                int index = getChoiceIndex(userAnswer.charAt(i), optionSize);
                if (index >= 0) {
                    ret.add(index);
                }
            }
            return ret;
        }

    }

    /**
     * Returns null, not an empty list, when there are no options. The index stored in each
     * OptionInfo is its position in the source list.
     */
    private static ArrayList<OptionInfo> vacationOptions2OptionInfo(List<VacationSubTopicOption> options) {
        if (options == null || options.size() == 0)
            return null;
        ArrayList<OptionInfo> ret = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            VacationSubTopicOption o = options.get(i);
            OptionInfo optionInfo = new OptionInfo();
            optionInfo.setDesc(o.getDesc());
            optionInfo.setId(o.getId());
            optionInfo.setIndex(i);
            ret.add(optionInfo);
        }
        return ret;
    }

    /**
     * Copies the section fields into the view model; the score that parserSection reads is not
     * carried over.
     */
    private static SectionInfo getSectionInfo(TopicDetail topicDetail) {
        if (topicDetail == null || topicDetail.getSection() == null) return null;
        VacationSection section = topicDetail.getSection();
        SectionInfo sectionInfo = new SectionInfo();
        sectionInfo.setCategoryCode(section.getCategoryCode());
        sectionInfo.setCategoryName(section.getCategoryName());
        sectionInfo.setCode(section.getCode());
        sectionInfo.setName(section.getName());
        sectionInfo.setSort(section.getSort());
        sectionInfo.setSubjective(section.isSubjective());
        return sectionInfo;
    }


    /**
     * Always returns a list, which is empty when the input yields no topics or when any
     * JSONException occurs. The clear() in the catch throws away topics already parsed, so one
     * element that is not an object empties the whole result.
     */
    public static List<VacationQuestion> parserJsonToVactionQuestion(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<VacationQuestion> list = new ArrayList<>();
        try {
            JSONObject all = new JSONObject(jsonStr);
            JSONArray array = all.optJSONArray("topicList");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(parserVacationQuestion(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG);
            list.clear();
        }
        return list;
    }

    /**
     * Missing keys fall back to the opt* defaults of 0, an empty string or null. Fields that hold
     * arrays or objects are read with optString as JSON text and passed to Gson.
     */
    private static VacationQuestion parserVacationQuestion(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VacationQuestion data = new VacationQuestion();
        data.setAnswerCount(jsonObject.optInt("answerCount"));
        data.setTopicStatOfClass(jsonObject.optString("topicStatOfClass"));
        data.setTopicLogOfUser(parserTopicLogOfUser(jsonObject.optString("topicLogOfUser")));
        data.setSeqtNoOfTopicPack(parserSeqtNoOfTopicPack(jsonObject.optString("seqtNoOfTopicPack")));
        data.setUserAnswer(parserUserAnswers(jsonObject.optJSONArray("userAnswer")));
        data.setTopicDetail(parserTopicDetail(jsonObject.optJSONObject("topicDetail")));
        return data;
    }

    /**
     * An empty string, which is what a missing key gives, leaves the result null, and any parse
     * failure also gives null. That null then means a question count of 0 in parseJsonToQuestion.
     */
    private static List<String> parserSeqtNoOfTopicPack(String optString) {
        List<String> list = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                list = gson.fromJson(optString, type);
                String sizeMessage = "parserSeqtNoOfTopicPack optString = " + optString + " size = " + list.size();
                Logger.d(TAG);
            } catch (Exception e) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Returns null for a missing or empty array. An element that Gson turns into null is replaced
     * with an empty model so that later answers keep their positions against the sub-topics. Any
     * exception turns the whole list into null.
     */
    private static List<VacationHomeworkSavaOneAnswerModel> parserUserAnswers(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<VacationHomeworkSavaOneAnswerModel> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                VacationHomeworkSavaOneAnswerModel model = new Gson().fromJson(jsonArray.getString(i), VacationHomeworkSavaOneAnswerModel.class);
                if (model == null) {
                    model = new VacationHomeworkSavaOneAnswerModel();
                }
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Returns null when the text is empty or does not deserialize, which parseJsonToQuestion
     * treats as not collected.
     */
    private static VacationTopicLogOfUser parserTopicLogOfUser(String optString) {
        VacationTopicLogOfUser vacationTopicLogOfUser = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                vacationTopicLogOfUser = new Gson().fromJson(optString, VacationTopicLogOfUser.class);
            } catch (Exception e) {
                e.printStackTrace();
                vacationTopicLogOfUser = null;
            }
        }
        return vacationTopicLogOfUser;
    }

    /**
     * Plain fields are read directly, and the nested "section", "phase" and "subject" objects use
     * the small parsers below. List-valued fields arrive as JSON text and go through the Gson
     * helpers. The subjective answers come from the key "subjectiveAnswerList".
     */
    private static TopicDetail parserTopicDetail(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TopicDetail mBean = new TopicDetail();
        mBean.setAnalysisHtml(jsonObject.optString("analysisHtml"));
        mBean.setAnswerHtml(jsonObject.optString("answerHtml"));
        mBean.setDifficulty(parserDifficulty(jsonObject.optString("difficulty")));
        mBean.setGrades(parserGrades(jsonObject.optString("grades")));
        mBean.setKnowledges(parserKnowledges(jsonObject.optString("knowledges")));
        mBean.setMaterial(jsonObject.optString("material"));
        mBean.setMultiSubTopic(jsonObject.optBoolean("multiSubTopic"));
        mBean.setPaperName(jsonObject.optString("paperName"));
        mBean.setPhase(parserPhase(jsonObject.optJSONObject("phase")));
        mBean.setQuestionCount(jsonObject.optInt("questionCount"));
        mBean.setRawHtml(jsonObject.optString("rawHtml"));
        mBean.setSection(parserSection(jsonObject.optJSONObject("section")));
        mBean.setSubject(parserSubject(jsonObject.optJSONObject("subject")));
        mBean.setSubTopics(parserSubTopics(jsonObject.optString("subTopics")));
        mBean.setTopicId(jsonObject.optString("topicId"));
        mBean.setType(jsonObject.optString("type"));
        mBean.setVersion(jsonObject.optString("version"));
        mBean.setOptionAnswer(parserOptionAnswer(jsonObject.optString("optionAnswer")));
        mBean.setSubjectiveAnswer(parserSubjectiveAnswer(jsonObject.optJSONArray("subjectiveAnswerList")));
        return mBean;
    }

    /**
     * Returns null when the key is absent. An array that is present gives a list, which is empty
     * when the array is empty or an element cannot be read as a string.
     */
    private static List<String> parserSubjectiveAnswer(JSONArray optJSONArray) {
        if (optJSONArray == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        if (optJSONArray != null && optJSONArray.length() > 0) {
            try {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    list.add(optJSONArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
                list.clear();
            }
        }
        return list;
    }

    /**
     * Returns null for empty text and an empty list when Gson throws.
     */
    private static List<VacationOptionAnswer> parserOptionAnswer(String optString) {
        if (TextUtils.isEmpty(optString)) {
            return null;
        }
        List<VacationOptionAnswer> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(optString, new TypeToken<List<VacationOptionAnswer>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }

    /**
     * Returns null when the text is empty or fails to parse. That null sends a question down the
     * getAccessoryList path, which then returns null accessories.
     */
    private static List<VacationSubTopic> parserSubTopics(String optString) {
        List<VacationSubTopic> list = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                Type type = new TypeToken<List<VacationSubTopic>>() {
                }.getType();
                list = new Gson().fromJson(optString, type);
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    private static VacationSubject parserSubject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VacationSubject mBean = new VacationSubject();
        mBean.setCode(jsonObject.optString("code"));
        mBean.setName(jsonObject.optString("name"));
        return mBean;
    }

    /**
     * The JSON key "isSubjective" feeds the subjective flag, and sort defaults to 0 when missing.
     */
    private static VacationSection parserSection(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VacationSection mBean = new VacationSection();
        mBean.setCode(jsonObject.optString("code"));
        mBean.setCategoryCode(jsonObject.optString("categoryCode"));
        mBean.setCategoryName(jsonObject.optString("categoryName"));
        mBean.setName(jsonObject.optString("name"));
        mBean.setScore(jsonObject.optString("score"));
        mBean.setSort(jsonObject.optInt("sort"));
        mBean.setSubjective(jsonObject.optBoolean("isSubjective"));
        return mBean;
    }

    private static VacationPhase parserPhase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        VacationPhase mBean = new VacationPhase();
        mBean.setCode(jsonObject.optString("code"));
        mBean.setName(jsonObject.optString("name"));
        return mBean;
    }

    /**
     * Knowledge points are a list of lists, so the TypeToken carries the nested generic type
     * through to Gson.
     */
    private static List<List<VacationKnowledge>> parserKnowledges(String optString) {
        List<List<VacationKnowledge>> list = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                Type type = new TypeToken<List<List<VacationKnowledge>>>() {
                }.getType();
                list = new Gson().fromJson(optString, type);
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Returns null when the grades text is empty or fails to parse.
     */
    private static List<VacationGrade> parserGrades(String optString) {
        List<VacationGrade> mBean = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                Type type = new TypeToken<List<VacationGrade>>() {
                }.getType();
                mBean = new Gson().fromJson(optString, type);
            } catch (Exception e) {
                e.printStackTrace();
                mBean = null;
            }
        }
        return mBean;
    }

    /**
     * Difficulty is a single object parsed from its JSON text, and it is null on empty input or on
     * failure.
     */
    private static VacationDifficulty parserDifficulty(String optString) {
        VacationDifficulty mBean = null;
        if (!TextUtils.isEmpty(optString)) {
            try {
                mBean = new Gson().fromJson(optString, VacationDifficulty.class);
            } catch (Exception e) {
                e.printStackTrace();
                mBean = null;
            }
        }
        return mBean;
    }
}
