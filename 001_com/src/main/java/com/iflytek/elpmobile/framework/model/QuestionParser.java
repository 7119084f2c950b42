/*
 * Turns JSON from the question service into QuestionInfo trees, copies questions through Java
 * serialization, and judges a learner's answers. The parse path runs parseKnowledgeLevels or
 * parseTopicList, then parseQuestions, then parseQuestion, which builds each question's
 * accessories with parseSection, parseChoiceAccessory and parseOption. Questions without content
 * or usable sub-questions are dropped. Kept items are then numbered by how many were kept before
 * them, so indexes have no gaps. The static hasUserAnswer, isAnswerCorrect and toBitmask work on
 * already built accessories and share no state with the parser.
 */
package com.iflytek.elpmobile.framework.model;

import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试题数据的解析、序列化与作答判定
 */
public class QuestionParser {
    /**
     * Tag for the input logged by parseQuestions.
     */
    private static final String logTag = "StudyCommonLogic";

    /**
     * Writes the whole question object graph with Java serialization; any IOException is swallowed
     * and null is returned instead of bytes.
     */
    public byte[] serialize(QuestionInfo question) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(question);

            // Closing the ObjectOutputStream flushes its buffered block data into baos, so the
            // bytes must be read only after this close.
            out.close();
            baos.close();

            bytes = baos.toByteArray();

        } catch (IOException e) {

        }
        return bytes;
    }

    /**
     * Reverses serialize; returns null when the bytes are not a readable serialized stream or the
     * class cannot be resolved.
     */
    public QuestionInfo deserialize(byte[] bytes) {
        QuestionInfo question = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bais);
            question = (QuestionInfo) in.readObject();

            in.close();
            bais.close();
        } catch (ClassNotFoundException | IOException e) {

        }
        return question;
    }

    /**
     * 转换知识点等级对象
     *
     * @param jsonStr 接口加载的知识点列表Josn数据
     * @return
     */
    public List<KnowledgeLevel> parseKnowledgeLevels(String jsonStr) {
        // Input is a JSON array with one object per knowledge point. Empty or null input gives an
        // empty list, while any parse error, such as a missing key, gives null.
        List<KnowledgeLevel> knowledgeInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray array = new JSONArray(jsonStr);
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        KnowledgeLevel info = new KnowledgeLevel();
                        JSONObject obj = array.getJSONObject(i);
                        // currentLevel arrives as a string, so a non-numeric value throws here and
                        // voids the whole result.
                        String level = obj.getString("currentLevel");
                        int currentLevel = Integer.parseInt(level);
                        info.setLevel(currentLevel);
                        info.setKnowledgeCode(obj.getString("knowledgeCode"));

                        JSONObject topicMap = obj.getJSONObject("topicMap");
                        // Neighbour levels outside 0..5 fall back to currentLevel, which the !=
                        // checks below read as "no neighbour". So level 0 gets no previous list
                        // and level 5 gets no next list.
                        int previousLevel = currentLevel - 1;
                        //等级不小于0
                        previousLevel = previousLevel < 0 ? currentLevel : previousLevel;
                        int nextLevel = currentLevel + 1;
                        //等级最多5级
                        nextLevel = nextLevel > 5 ? currentLevel : nextLevel;

                        // topicMap keys are "0" plus the level, so level 2 reads "02", and its
                        // neighbours read "01" and "03". A missing key yields an empty string and
                        // leaves that list null.
                        String currentTopics = topicMap.optString("0" + currentLevel);
                        if (!TextUtils.isEmpty(currentTopics)) {
                            ArrayList<QuestionInfo> questionInfos = parseQuestions(currentTopics);
                            if (questionInfos != null) {
                                info.setCurrentQuestions(questionInfos);
                            }
                        }

                        if (previousLevel != currentLevel) {
                            String previousTopics = topicMap.optString("0" + previousLevel);
                            if (!TextUtils.isEmpty(previousTopics)) {
                                ArrayList<QuestionInfo> questionInfos = parseQuestions(previousTopics);
                                if (questionInfos != null) {
                                    info.setPreviousQuestions(questionInfos);
                                }
                            }
                        }

                        if (nextLevel != currentLevel) {
                            String nextTopics = topicMap.optString("0" + nextLevel);
                            if (!TextUtils.isEmpty(nextTopics)) {
                                ArrayList<QuestionInfo> questionInfos = parseQuestions(nextTopics);
                                if (questionInfos != null) {
                                    info.setNextQuestions(questionInfos);
                                }
                            }
                        }

                        knowledgeInfos.add(info);
                    }
                }
            } catch (Exception e) {
                // One bad element discards every knowledge point parsed so far.
                knowledgeInfos = null;
            }
        }
        return knowledgeInfos;
    }

    /**
     * Expects an object whose "topicList" array holds questions. Returns null for empty input or
     * on any JSONException, and otherwise a list of the questions that parsed.
     */
    public ArrayList<QuestionInfo> parseTopicList(String jsonStr) {
        ArrayList<QuestionInfo> questions = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            questions = new ArrayList();
            try {
                JSONObject obj = new JSONObject(jsonStr);
                JSONArray array = obj.getJSONArray("topicList");
                for (int i = 0; i < array.length(); i++) {
                    // The index is the count of questions kept so far, so a dropped entry does not
                    // leave a gap in numbering.
                    QuestionInfo tmp = parseQuestion(array.getJSONObject(i), questions.size());
                    if (tmp != null) {
                        questions.add(tmp);
                    }
                }
            } catch (JSONException e) {
                questions = null;
            }
        }
        return questions;
    }

    /**
     * 转换试题列表
     *
     * @param jsonStr
     * @return
     */
    public ArrayList<QuestionInfo> parseQuestions(String jsonStr) {
        // Parses a bare JSON array of questions; unlike parseTopicList it never returns null.
        Logger.log(logTag, "parseJosnToQuestions jsonStr = " + jsonStr);
        ArrayList<QuestionInfo> questions = new ArrayList();
        try {
            // 试题列表
            JSONArray array = new JSONArray(jsonStr);
            // 转换试题列表
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                QuestionInfo tmp = parseQuestion(obj, questions.size());
                if (tmp != null) {
                    questions.add(tmp);
                }
            }
        } catch (JSONException e) {
            // Questions parsed before the failure stay in the returned list, so the result may be
            // partial.
            ThrowableExtension.printStackTrace(e);
        }
        return questions;
    }

    /**
     * 转换试题与小题
     *
     * @param json
     * @return
     * @throws JSONException
     */
    private QuestionInfo parseQuestion(JSONObject json, int questionIndex)
            throws JSONException {
        // Returns null when there is no "content", when "accessories" is absent or empty, or when
        // no accessory could be built. Otherwise the question is filled from top-level fields with
        // defaults, for example version "1".
        QuestionInfo question = new QuestionInfo();
        question.setIndex(questionIndex);
        question.setAnalysisHtml(json.optString("analysisHtml", ""));
        question.setIsMultiTopic(json.optBoolean("multiTopic", false));
        question.setQuestionCount(json.optInt("questionCount", 0));
        question.setTopicId(json.optString("topicId", ""));
        question.setVersion(json.optString("version", "1"));
        question.setIsCollect(json.optBoolean("isCollect", false));
        question.setPaperName(json.optString("paperName", ""));
        question.setAnsweredCount(json.optInt("answeredCount", 0));
        // Section is read before content because the subjective check below depends on it.
        if (json.has("section")) {
            JSONObject sectionJson = json.getJSONObject("section");
            SectionInfo section = parseSection(sectionJson);
            question.setSection(section);
        }
        if (!json.has("content")) {
            question = null;
        } else {
            JSONObject content = json.getJSONObject("content");
            if (content.has("material")) {
                question.setMaterial(content.optString("material", ""));
            }
            JSONArray accessoryArray = content.optJSONArray("accessories");
            if (accessoryArray == null || accessoryArray.length() == 0) {
                // 没有小题
                question = null;
            } else {
                //选项题的答案索引
                JSONArray itemAnswer = json.optJSONArray("optionAnswer");
                //小题
                ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();

                String itemAnswerStr;
                //主观题
                if (question.getSection() != null
                        && question.getSection().isSubjective()) {
                    // A subjective question becomes one SubjectiveAccessoryInfo at index 0. Its
                    // desc is the material followed by each sub-question's desc and its options as
                    // "id. text", each piece ending in "<p></p>". A sub-question "Q1" with option
                    // A "x" gives material + "Q1<p></p>A. x<p></p>".
                    StringBuilder question_desc = new StringBuilder(question.getMaterial());
                    AccessoryInfo temp = null;
                    SubjectiveAccessoryInfo subjectiveTemp = new SubjectiveAccessoryInfo();
                    subjectiveTemp.setAccessoryIndex(0);
                    subjectiveTemp.setAnswer(json.optString("answerHtml", ""));
                    temp = subjectiveTemp;
                    JSONObject obj;

                    for (int i = 0; i < accessoryArray.length(); i++) {
                        obj = accessoryArray.getJSONObject(i);
                        question_desc.append(obj.optString("desc"));
                        question_desc.append("<p></p>");

                        JSONArray optionsArray = obj.optJSONArray("options");
                        if (optionsArray != null && optionsArray.length() > 0) {

                            for (int optionIndex = 0; optionIndex < optionsArray
                                    .length(); optionIndex++) {
                                OptionInfo option = parseOption(optionsArray
                                        .getJSONObject(optionIndex));
                                if (option != null) {
                                    question_desc.append(option.getId());
                                    question_desc.append(".");
                                    question_desc.append(" ");
                                    // A literal "null" string from the service prints as empty
                                    // text.
                                    question_desc.append((option.getDesc() == null
                                            || option.getDesc().equals("null") ? ""
                                            : option.getDesc()));
                                    question_desc.append("<p></p>");
                                }
                            }
                        }
                    }
                    ((SubjectiveAccessoryInfo) temp)
                            .setDesc(question_desc.toString());
                    temp.setIsMultiTopic(false);
                    temp.setOptionsSize(0);
                    temp.setTopicId(question.getTopicId());
                    accessories.add(temp);
                } else {
                    // optionAnswer entries are matched to accessories by position i. A missing
                    // array, or a missing or non-object entry, gives "" as the answer, so no
                    // option matches and the answer index stays 0.
                    for (int i = 0; i < accessoryArray.length(); i++) {
                        AccessoryInfo accessory = null;
                        if (itemAnswer == null || itemAnswer.length() <= 0) {
                            itemAnswerStr = "";
                        } else {
                            JSONObject item = itemAnswer.optJSONObject(i);
                            itemAnswerStr = item == null ? "" : item.optString("answer", "");
                        }

                        accessory = parseChoiceAccessory(
                                accessoryArray.getJSONObject(i), itemAnswerStr);

                        if (accessory != null) {
                            accessory.setTopicId(question.getTopicId());
                            accessory.setTopicIndex(questionIndex);
                            // Accessory index counts only kept accessories, so those without
                            // options leave no gap.
                            accessory.setAccessoryIndex(accessories.size());
                            accessory.setIsMultiTopic(question.getIsMulitTopic());
                            accessories.add(accessory);
                        }
                    }
                }
                // A subjective question always adds one accessory; a choice question is dropped
                // when none of its sub-questions had options.
                if (accessories.isEmpty()) {
                    question = null;
                } else {
                    question.setAccessories(accessories);
                }
            }
        }
        return question;
    }

    /**
     * 转换答题卡数据
     *
     * @param json
     * @return
     */
    private SectionInfo parseSection(JSONObject json) {
        // Fills the section from JSON with empty-string defaults, a sort of 1 and non-subjective
        // unless isSubjective is true.
        SectionInfo section = new SectionInfo();
        section.setCategoryCode(json.optString("categoryCode", ""));
        section.setCategoryName(json.optString("categoryName", ""));
        section.setCode(json.optString("code", ""));
        section.setName(json.optString("name", ""));
        section.setSort(json.optInt("sort", 1));
        section.setSubjective(json.optBoolean("isSubjective", false));
        return section;
    }

    /**
     * 转换小题数据
     *
     * @param obj
     * @param answer
     * @return
     * @throws JSONException
     */
    private AccessoryInfo parseChoiceAccessory(JSONObject obj, String answer)
            throws JSONException {
        // Builds a single-choice sub-question. It returns null when "options" is missing or empty,
        // and otherwise finds the correct option by comparing each option id with the given
        // answer.
        AccessoryInfo accessory;
        ChoiceAccessoryInfo choice = new ChoiceAccessoryInfo();
        // If no option id matches the answer, the first option counts as correct.
        choice.setAnswerIndex(0);
        // 默认未选择为-1
        choice.setUserAnswerIndex(-1);
        choice.setDesc(obj.optString("desc", ""));

        JSONArray items = obj.optJSONArray("options");
        if (items == null || items.length() == 0) {
            // 接口错误
            accessory = null;
        } else {
            ArrayList<OptionInfo> options = new ArrayList();

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                OptionInfo option = parseOption(item);
                if (option != null) {
                    String id = option.getId();
                    if (id != null) {
                        id = stripMarkup(id);
                        String an = stripMarkup(answer);
                        // Both sides are stripped of whitespace and tags, so id " A " matches
                        // answer "<p>A</p>". If several ids match, the last one wins.
                        if (id.equals(an)) {
                            choice.setAnswerIndex(options.size());
                        }
                    }
                    // Option index equals its position in options.
                    option.setIndex(options.size());
                    options.add(option);
                }
            }
            choice.setOptions(options);
            // This is the raw JSON count; it equals options.size() because parseOption returns a
            // new object for every entry.
            choice.setOptionsSize(items.length());
            accessory = choice;
        }
        return accessory;
    }

    /**
     * Removes every whitespace character, then anything shaped like a tag; " <b>C</b>\n" becomes
     * "C". Both patterns are compiled on each call.
     */
    private String stripMarkup(String text) {
        Pattern style = Pattern.compile("\\s*|\t|\r|\n");
        text = style.matcher(text).replaceAll("");
        Pattern p_html = Pattern.compile("<[^>]+>");
        text = p_html.matcher(text).replaceAll("");
        return text;
    }

    /**
     * 转换选项数据
     *
     * @param obj
     * @return
     */
    private OptionInfo parseOption(JSONObject obj) {
        // Never returns null; a missing desc or id becomes an empty string.
        OptionInfo option = new OptionInfo();
        option.setDesc(obj.optString("desc", ""));
        option.setId(obj.optString("id", ""));

        return option;
    }

    /**
     * 是否有作答
     *
     * @param accessory
     * @return
     */
    public static boolean hasUserAnswer(AccessoryInfo accessory) {
        // Each accessory type has its own test of having an answer, and null or an unlisted type
        // gives false. A choice is answered when its user index is 0 or more, and a multi choice
        // when its user list is non-empty. A subjective answer counts when marked offline or when
        // it has an upload URL or text. Correction and video need non-empty text.
        boolean hasAnswer = false;
        if (accessory instanceof ChoiceAccessoryInfo) {
            hasAnswer = ((ChoiceAccessoryInfo) accessory).getUserAnswerIndex() >= 0;
        } else if (accessory instanceof MutiChoiceAccessoryInfo) {
            hasAnswer = ((MutiChoiceAccessoryInfo) accessory)
                    .getUserAnswerIndexArray().size() > 0;
        } else if (accessory instanceof SubjectiveAccessoryInfo) {
            hasAnswer = ((SubjectiveAccessoryInfo) accessory)
                    .isOfflineAnswer()
                    || !TextUtils
                    .isEmpty(((SubjectiveAccessoryInfo) accessory)
                            .getUserAnswerUrl())
                    || !TextUtils
                    .isEmpty(((SubjectiveAccessoryInfo) accessory)
                            .getTextUserAnswer());
        }

        else if (accessory instanceof CorrectionAccessoryInfo) {
            hasAnswer = !TextUtils
                    .isEmpty(((CorrectionAccessoryInfo) accessory)
                            .getTextUserAnswer());
        } else if (accessory instanceof VideoAccessoryInfo) {
            hasAnswer = !TextUtils
                    .isEmpty(((VideoAccessoryInfo) accessory)
                            .getTextUserAnswer());
        }
        return hasAnswer;
    }

    /**
     * 答案是否正确
     *
     * @param accessory
     * @return
     */
    public static boolean isAnswerCorrect(AccessoryInfo accessory) {
        // Subjective and correction accessories always give false here, as do null and unlisted
        // types. A choice is correct when the user index equals the answer index, so an unanswered
        // -1 never matches a parsed answer.
        boolean answerCorrect = false;
        if (accessory instanceof ChoiceAccessoryInfo) {
            ChoiceAccessoryInfo choice = (ChoiceAccessoryInfo) accessory;
            answerCorrect = choice.getUserAnswerIndex() == choice
                    .getAnswerIndex();
        } else if (accessory instanceof MutiChoiceAccessoryInfo) {
            MutiChoiceAccessoryInfo mutiChoice = (MutiChoiceAccessoryInfo) accessory;
            // Equal sizes plus equal bitmasks make the comparison order-independent. Answer [0, 2]
            // and user [2, 0] both give 5 and count as correct, while user [0] fails the size
            // check first.
            if (mutiChoice.getAnswerIndexArray().size() == mutiChoice
                    .getUserAnswerIndexArray().size()) {
                // 用位运算验证答案
                answerCorrect = !(toBitmask(mutiChoice.getAnswerIndexArray()) != toBitmask(mutiChoice
                        .getUserAnswerIndexArray()));
            }
        } else if (accessory instanceof SubjectiveAccessoryInfo) {
        } else if (accessory instanceof CorrectionAccessoryInfo) {
        } else if (accessory instanceof VideoAccessoryInfo) {
            // A video counts as correct when its text answer is non-empty and not "0".
            answerCorrect = !TextUtils
                    .isEmpty(((VideoAccessoryInfo) accessory)
                            .getTextUserAnswer())
                    && !((VideoAccessoryInfo) accessory).getTextUserAnswer()
                    .equals("0");
        }
        return answerCorrect;
    }

    /**
     * 将整型列表转换为位掩码
     *
     * @param list
     * @return 一个int类型位掩码
     */
    public static int toBitmask(List<Integer> list) {
        // Each value is a bit position, so [0, 2] gives 1 | 4 = 5, and duplicates set the same bit
        // once. An empty list gives 0.
        int bitmask = 0;
        for (Integer value : list) {
            bitmask = bitmask | (1 << value);
        }
        return bitmask;
    }
}
