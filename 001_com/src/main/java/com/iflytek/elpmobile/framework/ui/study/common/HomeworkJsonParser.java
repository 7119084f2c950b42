/*
 * Turns homework JSON sent by the server into a CommonTopicPackageQuestion. It also offers smaller
 * parsers for the config map, correction info, answer records and the no-recommendation flag. The
 * main parsers walk every topic package in order, tag each topic with its package, retest and
 * source data, and then either split it into one entry per sub-question or keep it as one entry.
 * The fill helpers normalize options, turn letter answers into option positions and attach any
 * answer record whose topic id matches. classifyTopic then files the result into the source,
 * retest or main list.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordDetail;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.framework.ui.study.model.HomeworkInfo;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习(作业)json解析
 */

public class HomeworkJsonParser {

    /**
     * Empty HTML paragraph used as the line separator in every description this class builds from
     * material, sub-question stems and option lines.
     */
    private static final String BREAK_LINE = "<p></p>";

    /**
     * 解析题包及作答详情(answerRecordDetail)，得到题目列表
     */

    public static CommonTopicPackageQuestion parseTopicPackageQuestion(String msg,
                                                                       HashMap<String, CommonHomeworkConfig> homeworkConfig) {
        // Stays null if anything in the try block throws, so callers get either a fully built
        // model or null, never a half-filled one.
        CommonTopicPackageQuestion questionModel = null;
        AnswerRecordInfo answerRecordInfo;
        ArrayList<CommonTopicPackage> topicPackages;
        try {
            // A malformed or null msg throws here, and the catch below turns that into a null
            // result.
            JSONObject json = new JSONObject(msg);
            // The helper parsers catch their own errors and return null, so a missing or bad
            // "topicPackages" or "answerRecordDetail" section does not abort the parse by itself.
            topicPackages = parseTopicPackages(json);
            answerRecordInfo = parseAnswerRecordDetail(json);
            questionModel = new CommonTopicPackageQuestion();
            // All three lists are created before any topic is classified, because classifyTopic
            // adds to them without checking for null.
            questionModel.setTopicList(new ArrayList<CommonTopic>());
            questionModel.setTopicSourceList(new ArrayList<CommonTopic>());
            questionModel.setTopicRetestList(new ArrayList<CommonTopic>());
            questionModel.setAnswerRecordInfo(answerRecordInfo);
            questionModel.setHomeworkTitle(getHomeworkTitle(json));
            questionModel.setHomeworkInfo(parseHomework(json));
            questionModel.setServerTime(getNowTime(json));
            // getBoolean throws if the value is not a boolean or boolean-like string, and that
            // discards the whole model through the outer catch.
            if (json.has("isRecommend")) {
                questionModel.setIsRecommend(json.getBoolean("isRecommend"));
            }

            if (!CollectionUtils.isEmpty(topicPackages)) {
                // The raw package list is stored as it is; the loop below only fills the three
                // derived topic lists.
                questionModel.setTopicPackagesList(topicPackages);

                for (int i = 0; i < topicPackages.size(); i++) {
                    if (!CollectionUtils.isEmpty(topicPackages.get(i).getAppUnifyTopicDetailDTOs())) {
                        // Reset for each package, so a dependent topic can only link to a source
                        // topic that came earlier in the same package; one before any source topic
                        // gets "".
                        String parentTopicId = "";
                        for (int j = 0; j < topicPackages.get(i).getAppUnifyTopicDetailDTOs().size(); j++) {
                            CommonTopicPackage.AppUnifyTopicDetailDTOsBean appUnifyTopic = topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j);

                            CommonTopic commonTopic = appUnifyTopic.getAppUnifyTopicDetail();
                            if (commonTopic != null) {
                                commonTopic.setMicroVideos(appUnifyTopic.getMicroVideos());
                                // A package whose type is "reTest" marks each of its topics as
                                // retest, and classifyTopic then sends those topics to the retest
                                // list unless they are source topics.
                                if ("reTest".equals(topicPackages.get(i).getType())) {
                                    commonTopic.setIsRetest(true);
                                }
                                // Records which package each topic came from, since the topics are
                                // moved into flat lists that no longer show their package.
                                commonTopic.setAdapteTopicPackageId(topicPackages.get(i).getId());
                                // A topic with source "1" becomes the current parent. Any other
                                // non-empty source takes that parent's id. For example, with
                                // sources "1", "2", "2" the last two topics get the first topic's
                                // id. A topic with no source is left unlinked.
                                if (!TextUtils.isEmpty(commonTopic.getTopicSource())) {
                                    if ("1".equals(commonTopic.getTopicSource())) {
                                        parentTopicId = commonTopic.getTopicId();
                                    } else {
                                        commonTopic.setSourceTopicId(parentTopicId);
                                    }
                                }
                                // 判断是否合成一题
                                if (!CommonConfigHelper.getConfig(homeworkConfig, "subtopic_in_one")) {
                                    // 大题方式，则拆分为多道小题
                                    if ((appUnifyTopic.getSeqtNoOfTopicPack() != null && appUnifyTopic.getSeqtNoOfTopicPack().size() > 1)
                                            || (commonTopic.getSubTopics() != null && commonTopic.getSubTopics().size() == 1)) {
                                        // Splitting happens only when the "subtopic_in_one" config
                                        // is off and either the pack lists more than one sequence
                                        // number or the topic has exactly one sub-question.
                                        // Otherwise the topic is kept whole, with all its
                                        // sub-questions merged.
                                        splitSubTopics(commonTopic, questionModel, answerRecordInfo);
                                        // Skips addTopic so the split topic is not added a second
                                        // time in merged form.
                                        continue;
                                    }
                                }
                                // Reached when merging is configured, or when a topic with several
                                // sub-questions has at most one pack sequence number.
                                addTopic(commonTopic, questionModel, answerRecordInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the loop also lands here. That includes a NullPointerException from
            // an answer record with no topic or id, or a Gson error from a stored answer, and the
            // whole result is dropped.
            ThrowableExtension.printStackTrace(e);
            questionModel = null;
        }

        return questionModel;
    }

    /**
     * 分别解析题目列表和作答记录(answerRecords)，得到题目列表
     */
    public static CommonTopicPackageQuestion parseTopicPackageQuestionWithRecords(String msgTopicList,
                                                                                  String msgRecords,
                                                                                  HashMap<String, CommonHomeworkConfig> homeworkConfig) {
        CommonTopicPackageQuestion questionModel = null;
        AnswerRecordInfo answerRecordInfo;
        ArrayList<CommonTopicPackage> topicPackages;
        try {
            JSONObject topicListJson = new JSONObject(msgTopicList);
            // Both strings are parsed before anything else, so a malformed records string fails
            // the whole call even when the topic list is valid.
            JSONObject recordsJson = new JSONObject(msgRecords);

            topicPackages = parseTopicPackages(topicListJson);
            // Records come from the "answerRecords" key of the second string. The topic list's own
            // "answerRecordDetail" key is not read here.
            answerRecordInfo = parseAnswerRecords(recordsJson);
            questionModel = new CommonTopicPackageQuestion();
            questionModel.setTopicList(new ArrayList<CommonTopic>());
            questionModel.setTopicSourceList(new ArrayList<CommonTopic>());
            questionModel.setTopicRetestList(new ArrayList<CommonTopic>());
            questionModel.setAnswerRecordInfo(answerRecordInfo);
            questionModel.setHomeworkTitle(getHomeworkTitle(topicListJson));
            questionModel.setHomeworkInfo(parseHomework(topicListJson));
            questionModel.setServerTime(getNowTime(topicListJson));
            if (topicListJson.has("isRecommend")) {
                questionModel.setIsRecommend(topicListJson.getBoolean("isRecommend"));
            }

            if (!CollectionUtils.isEmpty(topicPackages)) {
                questionModel.setTopicPackagesList(topicPackages);

                for (int i = 0; i < topicPackages.size(); i++) {
                    if (!CollectionUtils.isEmpty(topicPackages.get(i).getAppUnifyTopicDetailDTOs())) {
                        // As in parseTopicPackageQuestion, the source parent is tracked only
                        // within one package.
                        String parentTopicId = "";
                        for (int j = 0; j < topicPackages.get(i).getAppUnifyTopicDetailDTOs().size(); j++) {
                            CommonTopicPackage.AppUnifyTopicDetailDTOsBean appUnifyTopic = topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j);

                            CommonTopic commonTopic = appUnifyTopic.getAppUnifyTopicDetail();
                            if (commonTopic != null) {
                                commonTopic.setMicroVideos(appUnifyTopic.getMicroVideos());
                                if ("reTest".equals(topicPackages.get(i).getType())) {
                                    commonTopic.setIsRetest(true);
                                }
                                commonTopic.setAdapteTopicPackageId(topicPackages.get(i).getId());

                                if (!TextUtils.isEmpty(commonTopic.getTopicSource())) {
                                    if ("1".equals(commonTopic.getTopicSource())) {
                                        parentTopicId = commonTopic.getTopicId();
                                    } else {
                                        commonTopic.setSourceTopicId(parentTopicId);
                                    }
                                }
                                // 判断是否合成一题
                                if (!CommonConfigHelper.getConfig(homeworkConfig, "subtopic_in_one")) {
                                    // 大题方式，则拆分为多道小题
                                    if ((appUnifyTopic.getSeqtNoOfTopicPack() != null && appUnifyTopic.getSeqtNoOfTopicPack().size() > 1)
                                            || (commonTopic.getSubTopics() != null && commonTopic.getSubTopics().size() == 1)) {
                                        // Same split rule as the single-string parser; the records
                                        // only change where answer data is read from.
                                        splitSubTopics(commonTopic, questionModel, answerRecordInfo);
                                        continue;
                                    }
                                }
                                addTopic(commonTopic, questionModel, answerRecordInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A failure anywhere, in either string, yields null rather than a partial model.
            questionModel = null;
        }

        return questionModel;
    }

    /**
     * 获取作业配置
     */
    public static HashMap<String, CommonHomeworkConfig> parseHomeworkConfigMap(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            Gson gson = new Gson();
            // Returns null when the key is missing or the JSON cannot be parsed; callers pass this
            // map on to CommonConfigHelper.getConfig when building topics.
            if (json.has("appHwCustomTag")) {
                // Gson reads the "appHwCustomTag" value as a map from config key to
                // CommonHomeworkConfig.
                return gson.fromJson(json.getString("appHwCustomTag"), new TypeToken<HashMap<String, CommonHomeworkConfig>>() {
                }.getType());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 获取订正信息
     */
    public static ArrayList<TopicErrorInfo> parseTopicErrorInfos(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            Gson gson = new Gson();
            // Returns the correction list only when "topicCorrectInfo" is present; a missing key
            // or a parse error both give null.
            if (json.has("topicCorrectInfo")) {
                ArrayList<TopicErrorInfo> topicErrorInfos = gson.fromJson(json.getString("topicCorrectInfo"), new TypeToken<List<TopicErrorInfo>>() {
                }.getType());
                return topicErrorInfos;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 是否无题推荐
     */
    public static boolean isNoTopicRecommended(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            new Gson();
            // True only when "topicsResultType" is exactly "noTopicRec"; a missing key, any other
            // value or unparsable JSON all give false.
            if (json.has("topicsResultType")) {
                return "noTopicRec".equals(json.getString("topicsResultType"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * 将大题拆分为小题
     * （生成新的Model：CommonTopic）
     */
    private static void splitSubTopics(CommonTopic topic, CommonTopicPackageQuestion questionModel, AnswerRecordInfo answerDetail) {
        // A topic without a section or sub-question list is dropped silently and never reaches any
        // list.
        if (topic.getSection() == null || topic.getSubTopics() == null) {
            return;
        }
        List<CommonSubTopic> subTopics = topic.getSubTopics();
        // 如果大题中只有一个做合并处理
        if (subTopics.size() == 1) {
            // With a single sub-question the original object is filled and filed as it is, and the
            // topic's material is put before the stem.
            topic.setSubTopicIndex(0);
            topic = fillSingleSubTopicAnswer(topic, answerDetail);
            classifyTopic(questionModel, topic);
        } else {
            for (int i = 0; i < subTopics.size(); i++) {
                // Each sub-question gets its own copy of the topic, told apart only by its
                // subTopicIndex. An empty sub-question list produces no entries at all.
                CommonTopic singleTopic = topic.clone();
                // Marks the copy as one piece of a larger topic, so the fill step and later
                // display can treat it as one of several.
                singleTopic.setIsMulityTopic(true);
                singleTopic.setSubTopicIndex(i);
                // fillSingleSubTopicAnswer reads only the sub-question at this index and the
                // records whose sub-topic sort equals index + 1.
                singleTopic = fillSingleSubTopicAnswer(singleTopic, answerDetail);
                classifyTopic(questionModel, singleTopic);
            }
        }
    }

    /**
     * 添加到大题中
     * （在原有Model的基础上做小题的填充）
     */
    private static void addTopic(CommonTopic topic, CommonTopicPackageQuestion questionModel, AnswerRecordInfo answerDetail) {
        // Same guard as splitSubTopics, with one more: an empty sub-question list is also skipped
        // instead of being filed as an empty topic.
        if (topic.getSection() == null || topic.getSubTopics() == null) {
            return;
        }
        if (topic.getSubTopics() != null && topic.getSubTopics().size() == 0) {
            return;
        }

        List<CommonSubTopic> subTopics = topic.getSubTopics();
        // Index 0 is the sub-question that fillSubTopicAnswers treats as the answerable one for
        // non-choice topics.
        topic.setSubTopicIndex(0);
        if (subTopics.size() == 1) {
            topic = fillSingleSubTopicAnswer(topic, answerDetail);
        } else {
            // Several sub-questions are merged into this one topic object instead of being split
            // into copies.
            topic = fillSubTopicAnswers(topic, answerDetail);
        }
        classifyTopic(questionModel, topic);
    }

    /**
     * 将topic分类，放到对应的列表(topicPackageList)中
     */
    private static void classifyTopic(CommonTopicPackageQuestion questionModel, CommonTopic topic) {
        // Source topics are checked first, so a source topic inside a retest package still goes to
        // the source list.
        if ("1".equals(topic.getTopicSource())) {
            questionModel.getTopicSourceList().add(topic);
        } else if (topic.isIsRetest()) {
            questionModel.getTopicRetestList().add(topic);
        } else {
            questionModel.getTopicList().add(topic);
        }
    }

    /**
     * 合成多道小题(将CommonSubTopic拆解想加填充到CommonTopic中)
     */
    private static CommonTopic fillSubTopicAnswers(CommonTopic topic, AnswerRecordInfo answerDetail) {
        // 材料
        StringBuilder deplicatedDescBuilder = new StringBuilder(topic.getMaterial() != null
                                                                        && !topic.getMaterial().equals("null") ? topic.getMaterial() : "");
        // For non-choice topics the description grows on every pass and is written back after each
        // one, so the final value holds the material plus all sub-questions in order.
        for (int i = 0; i < topic.getSubTopics().size(); i++) {
            CommonSubTopic subTopic = topic.getSubTopics().get(i);
            // 对CommonSubTopic中的options进行整理
            List<OptionInfo> options = subTopic.getOptions();
            // Options are replaced by normalized copies with letter ids and positions. The local
            // options variable still points to the list as delivered.
            subTopic.setOptions(normalizeOptions(options));
            //选择题
            if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                // Any choice category sets this flag on the shared topic, although each
                // sub-question keeps its own answer indexes.
                topic.setIsMulityTopicInOne(true);
                // The i-th optionAnswer entry is the key for the i-th sub-question; if there are
                // fewer entries, null is returned and no answer index is set.
                String answer = getOptionAnswerText(topic, i);
                if (!TextUtils.isEmpty(answer)) {
                    // Only the first letter counts, so a key "b" or "B." becomes index 1.
                    subTopic.setAnswerIndex(indexOfOption(answer.toUpperCase(Locale.ENGLISH).charAt(0),
                            subTopic.getOptions()));
                }
                // 设置作答记录
                if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                    for (int j = 0; j < answerDetail.getAnswerRecordDetails().size(); j++) {
                        AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(j);
                        // Records are matched on trimmed topic id alone, with no sub-topic sort
                        // check, so each matching record is applied to every sub-question of the
                        // topic.
                        if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                            // Also marks the whole topic submitted and gives this sub-question an
                            // even share of the topic score.
                            applyAnswerDetail(topic, subTopic, recordDetail);
                            String storeAnswer = recordDetail.getAnswer();
                            if (!TextUtils.isEmpty(storeAnswer)) {
                                VacationHomeworkSavaOneAnswerModel storeModel = parseOneAnswerModel(storeAnswer);
                                String text = storeModel.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    // The stored text holds one answer per sub-question, separated
                                    // by ";". For example "A;C" gives "C" to sub-question 1.
                                    // Java's split drops trailing empty parts, so "A;" has only
                                    // one part.
                                    String[] answerText = text.split(";");
                                    // The clone lets each sub-question keep only its own part of
                                    // the text while the other fields of the stored answer stay
                                    // the same.
                                    VacationHomeworkSavaOneAnswerModel answerModel = storeModel.clone();
                                    // An empty part, as in "A;;D" for sub-question 1, leaves that
                                    // sub-question with no user answer.
                                    if (i <= answerText.length - 1 && !TextUtils.isEmpty(answerText[i])) {
                                        answerModel.setText(answerText[i]);
                                        int userIndex = indexOfOption(answerText[i].toUpperCase(Locale.ENGLISH).charAt(0),
                                                subTopic.getOptions());
                                        subTopic.setUserAnswerIndex(userIndex);
                                        subTopic.setUserAnswerModel(answerModel);
                                    }
                                }
                            }
                        }
                    }
                }
                // 多选题
            } else if (StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())) {
                topic.setIsMulityTopicInOne(true);
                String answer = getOptionAnswerText(topic, i);
                if (!TextUtils.isEmpty(answer)) {
                    // Each letter of the key maps to a position, so "AC" becomes [0, 2].
                    // Characters that do not match an option are dropped.
                    subTopic.setAnswerIndexArray(indexesOfOptions(answer.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
                }
                if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                    for (int j = 0; j < answerDetail.getAnswerRecordDetails().size(); j++) {
                        AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(j);
                        if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                            applyAnswerDetail(topic, subTopic, recordDetail);
                            String storeAnswer = recordDetail.getAnswer();
                            if (!TextUtils.isEmpty(storeAnswer)) {
                                VacationHomeworkSavaOneAnswerModel storeModel = parseOneAnswerModel(storeAnswer);
                                String text = storeModel.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    String[] answerText = text.split(";");
                                    VacationHomeworkSavaOneAnswerModel answerModel = storeModel.clone();
                                    // Unlike the single-choice branch, an empty part is still
                                    // stored as the text; indexesOfOptions returns null for it, so
                                    // the index array is left as it was.
                                    if (i <= answerText.length - 1) {
                                        answerModel.setText(answerText[i]);
                                        ArrayList<Integer> answerArray = indexesOfOptions(
                                                answerText[i].toUpperCase(Locale.ENGLISH), subTopic.getOptions());
                                        if (answerArray != null) {
                                            subTopic.setUserAnswerIndexArray(answerArray);
                                        }
                                        subTopic.setUserAnswerModel(answerModel);
                                    }
                                }
                            }
                        }
                    }
                }
                // 非选择题
            } else {
                // Non-choice sub-questions are written into the shared description as stem,
                // options and a blank line, one after another.
                if (!TextUtils.isEmpty(subTopic.getDesc())) {
                    deplicatedDescBuilder.append(subTopic.getDesc());
                    deplicatedDescBuilder.append(BREAK_LINE);
                }
                // 选项
                if (!CollectionUtils.isEmpty(options)) {
                    // Uses the options as delivered, not the normalized copies, so an option with
                    // an empty id is shown with no letter.
                    for (OptionInfo info : options) {
                        deplicatedDescBuilder.append(info.getId());
                        deplicatedDescBuilder.append(". ");
                        deplicatedDescBuilder.append(info.getDesc() != null
                                                             && !info.getDesc().equals("null") ? info.getDesc() : "");
                        deplicatedDescBuilder.append(BREAK_LINE);
                    }
                }

                // An extra separator leaves a blank line between one sub-question's block and the
                // next.
                deplicatedDescBuilder.append(BREAK_LINE);

                // 如果是需要作答的那一道，需要额外记录一些作答时候要用的信息
                if (topic.getSubTopicIndex() == i) {
                    // Only the sub-question at subTopicIndex carries the answer HTML and the
                    // record data; the other merged sub-questions are shown as text only.
                    subTopic.setAnswer(topic.getAnswerHtml() + BREAK_LINE);

                    if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                        for (int j = 0; j < answerDetail.getAnswerRecordDetails().size(); j++) {
                            AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(j);
                            if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                                // This sub-question gets the full topic score rather than the even
                                // share that applyAnswerDetail gives.
                                subTopic.setScore(topic.getScore());
                                subTopic.setMarkScore(recordDetail.getMarkScore());
                                subTopic.setClazzCorrectRatio(recordDetail.getClazzCorrectRatio());
                                subTopic.setClazzAvaMarkScore(recordDetail.getClazzAvaMarkScore());
                                subTopic.setIsHandup(recordDetail.getIsHandup());
                                subTopic.setCommentInfo(recordDetail.getComment());
                                subTopic.setIsHandup(recordDetail.getIsHandup());

                                topic.setResultType(recordDetail.getResult());
                                topic.setIsSubmit(true);

                                String answer = recordDetail.getAnswer();
                                if (!TextUtils.isEmpty(answer)) {
                                    VacationHomeworkSavaOneAnswerModel answerModel = parseOneAnswerModel(answer);
                                    subTopic.setUserAnswerModel(answerModel);
                                    String text = answerModel.getText();
                                    if (!TextUtils.isEmpty(text)) {
                                        subTopic.setUserTextAnswer(text);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Choice categories never append to the builder, so for them the description ends up
            // as just the material.
            topic.setDesc(deplicatedDescBuilder.toString());
        }
        return topic;
    }

    /**
     * 按subTopicIndex填充CommonTopic中的一道CommonSubTopic
     */
    private static CommonTopic fillSingleSubTopicAnswer(CommonTopic topic, AnswerRecordInfo answerDetail) {
        StringBuilder descBuilder;
        String result = "";
        // The material goes before the stem only when the topic has exactly one sub-question.
        // Split copies of a larger topic show only their own stem.
        if (topic.getSubTopics().size() == 1) {
            // 材料
            result = topic.getMaterial() != null &&
                     !topic.getMaterial().equals("null")
                    ? topic.getMaterial() + BREAK_LINE
                    : "";
        }
        // 小题
        int index = topic.getSubTopicIndex();
        // Throws if subTopicIndex is out of range, which the outer catch turns into a null result.
        CommonSubTopic subTopic = topic.getSubTopics().get(index);
        // 小题题干
        topic.setDesc(result + subTopic.getDesc());

        // 对CommonSubTopic中的options进行整理
        List<OptionInfo> options = subTopic.getOptions();
        // Normalizing first makes sure the letter lookups below always have a non-empty option
        // list, falling back to A to D.
        subTopic.setOptions(normalizeOptions(options));

        //选择题
        if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
            // The correct answer comes from the optionAnswer entry at this sub-question's index.
            String answer = getOptionAnswerText(topic, index);
            // 选择题答案的index
            if (!TextUtils.isEmpty(answer)) {
                subTopic.setAnswerIndex(indexOfOption(answer.toUpperCase(Locale.ENGLISH).charAt(0),
                        subTopic.getOptions()));
            }
            // 作答信息
            if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                for (int i = 0; i < answerDetail.getAnswerRecordDetails().size(); i++) {
                    AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(i);
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                        // Sub-topic sort is 1-based, so the copy at index 2 takes only records
                        // with sort 3. A record for the same topic but another sub-question is
                        // ignored.
                        if (index == recordDetail.getTopic().getSubTopicSort() - 1) {
                            applyAnswerDetail(topic, subTopic, recordDetail);
                            String storeAnswer = recordDetail.getAnswer();
                            if (!TextUtils.isEmpty(storeAnswer)) {
                                VacationHomeworkSavaOneAnswerModel answerModel = parseOneAnswerModel(storeAnswer);
                                subTopic.setUserAnswerModel(answerModel);
                                String text = answerModel.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    // The user's choice is the first letter of the stored text, so
                                    // a text "D" with four options gives index 3.
                                    int userIndex = indexOfOption(text.toUpperCase(Locale.ENGLISH).charAt(0),
                                            subTopic.getOptions());
                                    subTopic.setUserAnswerIndex(userIndex);
                                }
                            }
                        }
                    }
                }
            }
            // 多选题
        } else if (StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())) {
            String answer = getOptionAnswerText(topic, index);
            if (!TextUtils.isEmpty(answer)) {
                subTopic.setAnswerIndexArray(indexesOfOptions(answer.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
            }
            if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                for (int i = 0; i < answerDetail.getAnswerRecordDetails().size(); i++) {
                    AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(i);
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                        if (index == recordDetail.getTopic().getSubTopicSort() - 1) {
                            applyAnswerDetail(topic, subTopic, recordDetail);
                            String storeAnswer = recordDetail.getAnswer();
                            if (!TextUtils.isEmpty(storeAnswer)) {
                                VacationHomeworkSavaOneAnswerModel answerModel = parseOneAnswerModel(storeAnswer);
                                // The whole stored text is a letter list for this one
                                // sub-question, for example "BD" gives [1, 3].
                                subTopic.setUserAnswerModel(answerModel);
                                String text = answerModel.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    ArrayList<Integer> answerArray = indexesOfOptions(
                                            text.toUpperCase(Locale.ENGLISH), subTopic.getOptions());
                                    if (answerArray != null) {
                                        subTopic.setUserAnswerIndexArray(answerArray);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // 选项内容
            descBuilder = new StringBuilder();

            // Options are added to the description only for non-choice categories. They come from
            // the list as delivered, each on its own line after a leading separator.
            if (!CollectionUtils.isEmpty(options)) {
                descBuilder.append(BREAK_LINE);
                for (OptionInfo info : options) {
                    descBuilder.append(info.getId()); // 选项id
                    descBuilder.append(". ");
                    descBuilder.append(info.getDesc() != null && !info.getDesc().equals("null")
                                               ? info.getDesc() : "");
                    descBuilder.append(BREAK_LINE);
                }
            }

            // Overwrites the description set above, with the option lines now added.
            topic.setDesc(result + subTopic.getDesc() + descBuilder.toString());

            if (answerDetail != null && !CollectionUtils.isEmpty(answerDetail.getAnswerRecordDetails())) {
                for (int i = 0; i < answerDetail.getAnswerRecordDetails().size(); i++) {
                    AnswerRecordDetail recordDetail = answerDetail.getAnswerRecordDetails().get(i);
                    if (recordDetail.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
                        if (index == recordDetail.getTopic().getSubTopicSort() - 1) {
                            applyAnswerDetail(topic, subTopic, recordDetail);
                            String storeAnswer = recordDetail.getAnswer();
                            if (!TextUtils.isEmpty(storeAnswer)) {
                                VacationHomeworkSavaOneAnswerModel answerModel = parseOneAnswerModel(storeAnswer);
                                subTopic.setUserAnswerModel(answerModel);
                                String text = answerModel.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    // Free-text answers are kept as text, since there are no
                                    // option positions to look up.
                                    subTopic.setUserTextAnswer(text);
                                }
                            }
                        }
                    }
                }
            }
        }
        return topic;
    }

    private static void applyAnswerDetail(CommonTopic topic, CommonSubTopic subTopic, AnswerRecordDetail recordDetail) {
        // Splits the topic score evenly across all sub-questions, whether or not each one has a
        // record; the result follows the numeric type of the score fields.
        subTopic.setScore(topic.getScore() / topic.getSubTopics().size());
        subTopic.setMarkScore(recordDetail.getMarkScore());
        subTopic.setClazzCorrectRatio(recordDetail.getClazzCorrectRatio());
        subTopic.setClazzAvaMarkScore(recordDetail.getClazzAvaMarkScore());
        subTopic.setIsHandup(recordDetail.getIsHandup());
        subTopic.setCommentInfo(recordDetail.getComment());
        subTopic.setIsHandup(recordDetail.getIsHandup());

        // Any matching record marks the whole topic as submitted and sets its result type, even
        // when it only covers one sub-question.
        topic.setResultType(recordDetail.getResult());
        topic.setIsSubmit(true);
    }

    private static String getOptionAnswerText(CommonTopic topic, int index) {
        // Returns null when there is no answer list or it has no entry at this index, and callers
        // then skip the correct-answer index.
        if (topic.getOptionAnswer() == null || topic.getOptionAnswer().size() <= index) {
            return null;
        }
        // 整理答案: the stored answer is replaced by its text without tags.
        String answer = topic.getOptionAnswer().get(index).getAnswer().replaceAll("</?[^>]+>", "");
        // Writes the tag-free text back. For example "<p>AC</p>" becomes "AC", so later reads of
        // the same entry already get plain letters.
        topic.getOptionAnswer().get(index).setAnswer(answer);
        return answer;
    }

    /**
     * Returns null when the key is absent or cannot be read, and the model then has no title.
     */
    private static String getHomeworkTitle(JSONObject json) {
        if (json.has("homeworkTitle")) {
            try {
                return json.getString("homeworkTitle");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * The server's "nowTime" is passed on as raw text, with no date parsing.
     */
    private static String getNowTime(JSONObject json) {
        if (json.has("nowTime")) {
            try {
                return json.getString("nowTime");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Returns null on a missing key or a Gson error, so a bad package section leaves the model
     * with empty topic lists instead of failing.
     */
    private static ArrayList<CommonTopicPackage> parseTopicPackages(JSONObject json) {
        if (json.has("topicPackages")) {
            try {
                return new Gson().fromJson(json.getString("topicPackages"), new TypeToken<List<CommonTopicPackage>>() {
                }.getType());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Same pattern: a missing or unreadable "homework" section gives null homework info.
     */
    private static HomeworkInfo parseHomework(JSONObject json) {
        if (json.has("homework")) {
            try {
                return new Gson().fromJson(json.getString("homework"), HomeworkInfo.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Used only by the single-string parser, which reads its records from "answerRecordDetail".
     */
    private static AnswerRecordInfo parseAnswerRecordDetail(JSONObject json) {
        if (json.has("answerRecordDetail")) {
            try {
                return new Gson().fromJson(json.getString("answerRecordDetail"), AnswerRecordInfo.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Public entry point for a records string on its own. It reads the "answerRecords" key and
     * returns null on malformed JSON or when the key is missing.
     */
    public static AnswerRecordInfo parseAnswerRecordInfo(String msg) {
        AnswerRecordInfo info = null;
        try {
            JSONObject json = new JSONObject(msg);
            info = parseAnswerRecords(json);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }

    /**
     * Shared by parseAnswerRecordInfo and the two-string parser. Errors are caught here, so they
     * never reach the callers' catch blocks.
     */
    private static AnswerRecordInfo parseAnswerRecords(JSONObject json) {
        if (json.has("answerRecords")) {
            try {
                return new Gson().fromJson(json.getString("answerRecords"), AnswerRecordInfo.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

    /**
     * Not wrapped in a try, so a stored answer that is not valid JSON throws up to the top-level
     * parser and empties its result.
     */
    private static VacationHomeworkSavaOneAnswerModel parseOneAnswerModel(String msg) {
        return new Gson().fromJson(msg, VacationHomeworkSavaOneAnswerModel.class);
    }

    /**
     * 给定选项index的代号key，找到对应的序号
     */
    private static int indexOfOption(char key, List<OptionInfo> options) {
        // Returns -1 for characters below 'A', such as digits, commas or ";", and for a null or
        // empty option list.
        if (key < 'A' || options == null || (options != null && options.size() <= 0)) {
            return -1;
        }

        // Letters are matched only by position; the option ids are not consulted. 'A' is 0, 'B' is
        // 1 and so on.
        int priorIndex = -1;
        char priorKey = 'A';
        for (int i = 0; i < options.size(); i++) {
            // Walks only as many letters as there are options, so 'E' with four options finds
            // nothing and stays -1.
            if (key == priorKey) {
                priorIndex = i;
                break;
            }
            priorKey++;
        }

        return priorIndex;
    }

    private static ArrayList<Integer> indexesOfOptions(String keys, List<OptionInfo> options) {
        ArrayList<Integer> priorIndex;
        // Returns null for empty keys or no options, but an empty list when keys are present and
        // none of them match.
        if (TextUtils.isEmpty(keys) || options == null || (options != null && options.size() <= 0)) {
            priorIndex = null;
        } else {
            priorIndex = new ArrayList<Integer>();
            for (int i = 0; i < keys.length(); i++) {
                int index = indexOfOption(keys.charAt(i), options);
                // Unmatched characters are dropped and repeats are kept, so "A,C" gives [0, 2] and
                // "AA" gives [0, 0].
                if (index >= 0) {
                    priorIndex.add(index);
                }
            }
        }

        return priorIndex;
    }

    /**
     * 整理选项
     */
    private static ArrayList<OptionInfo> normalizeOptions(List<OptionInfo> options) {
        ArrayList<OptionInfo> resultOptions;
        // Always returns a new list, never null; the input options are left unchanged.
        if (options != null && options.size() != 0) {
            resultOptions = new ArrayList<OptionInfo>();
            char key = 'A';
            for (int i = 0; i < options.size(); i++) {
                OptionInfo oldInfo = options.get(i);
                OptionInfo info = new OptionInfo();
                info.setDesc(oldInfo.getDesc());
                // Only options with a blank id take a generated letter, and the letter counter
                // moves on only for those. So ids "", "X", "" become "A", "X", "B".
                if (TextUtils.isEmpty(oldInfo.getId())) {
                    char tKey = key;
                    info.setId(String.valueOf(tKey));
                    key++;
                } else {
                    info.setId(oldInfo.getId());
                }
                // Index is the option's position in the list, which matches what indexOfOption
                // returns for the same letter.
                info.setIndex(i);
                resultOptions.add(info);
            }
        } else {
            // 缺省配置
            resultOptions = new ArrayList<OptionInfo>();
            char key = 'A';
            // With no options at all, four default options A to D are made with no description, so
            // choice lookups still have something to match.
            for (int i = 0; i < 4; i++) {
                OptionInfo info = new OptionInfo();
                char tKey = key;
                info.setId(String.valueOf(tKey));
                key++;
                info.setIndex(i);
                resultOptions.add(info);
            }
        }

        return resultOptions;
    }
}
