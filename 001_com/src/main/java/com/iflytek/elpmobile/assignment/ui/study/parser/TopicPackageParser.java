/*
 * Turns the adaptive topic-package response into an AdapterTopicPackageQuestion holding the
 * packages plus two flat lists: origin topics and the topics derived from them. parseTopicPackage
 * reads the topicpackages and details arrays. It attaches to each topic its package id, its
 * package position and any matching answer record, then passes it through buildTopicDetail.
 * buildTopicDetail merges the sub-topics into one display description and converts correct and
 * student answers from letters to option indexes. Topic order inside each package matters, since a
 * derived topic is linked to the most recent origin topic before it.
 */
package com.iflytek.elpmobile.assignment.ui.study.parser;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackage;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageQuestion;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerRecord;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.assignment.vacation.VacationSubTopic;
import com.iflytek.elpmobile.assignment.vacation.VacationSubTopicOption;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TopicPackageParser {

    /**
     * parseTopicPackage compares topic sources against this value. Any other source, including
     * null, puts the topic in the derived list.
     */
    public static final String TOPIC_SOURCE_ORIGIN = "1";
    public static final String TOPIC_SOURCE_REFERENCE = "2";


    /**
     * Returns null when the topicpackages array is missing or empty, or when any exception is
     * thrown while parsing or building.
     */
    public static AdapterTopicPackageQuestion parseTopicPackage(String originJson) {

        AdapterTopicPackageQuestion adapterTopicPackageQuestion = null;
        ArrayList<AdapterTopicPackage> adapterTopicPackagesList = null;
        ArrayList<AnswerRecord> answerRecordArrayList = null;
        ArrayList<TopicDetail> topicList = null;
        ArrayList<TopicDetail> topicSourceList = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(originJson);
            // Both arrays are optional. A missing details array only means that no answer records
            // are attached.
            if (jsonObject.has("topicpackages")) {
                adapterTopicPackagesList = gson.fromJson(jsonObject.getString("topicpackages"), new TypeToken<List<AdapterTopicPackage>>() {
                }.getType());
            }
            if (jsonObject.has("details")) {
                answerRecordArrayList = gson.fromJson(jsonObject.getString("details"), new TypeToken<List<AnswerRecord>>() {
                }.getType());
            }

            if (adapterTopicPackagesList != null && adapterTopicPackagesList.size() > 0) {
                topicSourceList = new ArrayList<>();
                topicList = new ArrayList<>();
                for (int k = 0; k < adapterTopicPackagesList.size(); k++) {
                    List<TopicDetail> saveTopicDetails = adapterTopicPackagesList.get(k).getTopicDetails();

                    // Reset for each package, so derived topics that come before any origin topic
                    // in a package get an empty source id.
                    String originId = "";
                    if (saveTopicDetails != null && saveTopicDetails.size() > 0) {
                        for (int i = 0; i < saveTopicDetails.size(); i++) {
                            TopicDetail topicDetail = saveTopicDetails.get(i);
                            topicDetail.setAdapteTopicPackageId(adapterTopicPackagesList.get(k).getId());
                            // Submission state is set only when answer records exist. A topic with
                            // a matching record takes its result and counts as submitted, and one
                            // without counts as not submitted. With no records, the flag stays as
                            // parsed.
                            if (answerRecordArrayList != null && answerRecordArrayList.size() > 0) {
                                topicDetail.setAnswerRecord(findAnswerRecord(topicDetail.getTopicId(), answerRecordArrayList));
                                if (topicDetail.getAnswerRecord() != null) {
                                    topicDetail.setResultType(topicDetail.getAnswerRecord().getResult());
                                    topicDetail.setIsSubmit(true);
                                } else {
                                    topicDetail.setIsSubmit(false);
                                }

                            }

                            // The package position k lets later code tell which adaptive set a
                            // topic belongs to.
                            topicDetail.setTopicSourceIndex(k);//每套子题属于第几套自适应
                            TopicDetail newTopicDetail = buildTopicDetail(topicDetail);
                            // Origin topics go to topicSourceList and update originId. Every other
                            // topic goes to topicList with the id of the latest origin before it.
                            // For example, with topics O1, D1, O2, D2 in one package, D1 gets O1's
                            // id and D2 gets O2's id.
                            if (TOPIC_SOURCE_ORIGIN.equals(newTopicDetail.getTopicSource())) {
                                originId = newTopicDetail.getTopicId();
                                newTopicDetail.setIsSubmit(true);//原创题视为已提交
                                topicSourceList.add(newTopicDetail);
                            } else {
                                newTopicDetail.setTopicSourceId(originId);
                                topicList.add(newTopicDetail);
                            }
                        }
                    }
                }
                adapterTopicPackageQuestion = new AdapterTopicPackageQuestion();
                adapterTopicPackageQuestion.setAdapterTopicPackagesList(adapterTopicPackagesList);
                adapterTopicPackageQuestion.setTopicSourceList(topicSourceList);
                adapterTopicPackageQuestion.setTopicList(topicList);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            adapterTopicPackageQuestion = null;
        }
        return adapterTopicPackageQuestion;
    }

    /**
     * @param topicId              题目topicID
     * @param answerRecordArrayList 服务器返回的答题记录
     * @return 题目topicID所对应的答题记录, 如果没有, 则为null
     */
    private static AnswerRecord findAnswerRecord(String topicId, ArrayList<AnswerRecord> answerRecordArrayList) {
        // Linear search that returns the first record whose topic id equals topicId.
        for (int z = 0; z < answerRecordArrayList.size(); z++) {
            if (answerRecordArrayList.get(z).getTopic().getId().equals(topicId)) {
                return answerRecordArrayList.get(z);
            }
        }
        return null;
    }


    /**
     * Completes one topic in place and returns it. The shared material is built first. Then each
     * sub-topic writes its description, options and answers onto the same detail, so with several
     * sub-topics the last one's values remain. Category "00" is single choice, "01" and "03" are
     * multiple choice, and anything else is subjective.
     */
    private static TopicDetail buildTopicDetail(TopicDetail detail) {
        List<VacationSubTopic> subTopics = detail.getSubTopics();
        String category = detail.getSection().getCategoryCode();
        List<VacationHomeworkSavaOneAnswerModel> userAnswers = detail.getUserAnswer();


        String material = "";
        // A single sub-topic gets the material followed by an empty paragraph. The literal "null"
        // counts as no material.
        if (subTopics.size() == 1) { //单个子题
            if (detail.getMaterial() != null && !detail.getMaterial().equals("null")) {
                material = detail.getMaterial()+"<p></p>";
            }
        } else { //复合题
            // For a composite topic, the material is followed by each sub-topic's text and its
            // options as "id. desc" lines. Every item ends in an empty paragraph, with one more
            // after each sub-topic, so the whole question appears in one description.
            StringBuilder sb = new StringBuilder(detail.getMaterial()!=null&&!detail.getMaterial().equals("null")?detail.getMaterial():"");
            for (int i = 0, length = subTopics.size(); i < length; i++) {
                sb.append(subTopics.get(i).getDesc());
                sb.append("<p></p>");
                List<VacationSubTopicOption> subOptions = subTopics.get(i).getOptions();
                if (subOptions != null) {
                    for (VacationSubTopicOption item : subOptions) {
                        sb.append(item.getId()).append(". ").append(item.getDesc()!=null&&!item.getDesc().equals("null")?item.getDesc():"");
                        sb.append("<p></p>");
                    }
                }
                sb.append("<p></p>");
            }
            material = sb.toString();
        }
        for (int i = 0, length = subTopics.size(); i < length; i++) {
            VacationSubTopic item = subTopics.get(i);
            List<VacationSubTopicOption> options = item.getOptions();
            String answer = item.getAnswer();
            if (category.equals("00")) { // 单选题
                // The uppercased first letter of the correct answer becomes an option index. For
                // example, "c" with four options gives 2.
                detail.setAnswerIndex(letterToIndex(answer.toUpperCase(Locale.ENGLISH).charAt(0), options.size()));
                detail.setDesc(material + item.getDesc()); // 题干 + 材料
                detail.setOptions(toOptionInfos(options));
                detail.setOptionsSize(options.size());
                // 用户选项
                if (userAnswers != null && userAnswers.size() > i) {
                    VacationHomeworkSavaOneAnswerModel answerModel = userAnswers.get(i);
                    if (answerModel.getPicList()!=null&&answerModel.getPicList().size()>0){
                        detail.setUserAnswerUrl(answerModel.getPicList().get(0).getUrl());
                    }
                    detail.setUserAnswerModel(answerModel);
                    String option = answerModel.getText();
                    // An index is derived only for a non-empty text answer, but the answer model
                    // is stored either way.
                    if (!TextUtils.isEmpty(option)) {
                        detail.setUserAnswerIndex(letterToIndex(option.toUpperCase(Locale.ENGLISH).charAt(0), options.size()));
                    }
                }
            } else if (category.equals("01") || category.equals("03")) { // 多选题
                // Each letter of the correct answer becomes an index, so "BD" with four options
                // gives [1, 3].
                detail.setAnswerIndexArray(letterListToIndexes(answer.toUpperCase(Locale.ENGLISH), options.size()));
                detail.setDesc(material + item.getDesc()); // 题干 + 材料
                detail.setOptions(toOptionInfos(options));
                detail.setOptionsSize(options.size());
                // 用户答案
                if (userAnswers != null && userAnswers.size() > i) {
                    VacationHomeworkSavaOneAnswerModel answerModel = userAnswers.get(i);
                    if (answerModel.getPicList()!=null&&answerModel.getPicList().size()>0){
                        detail.setUserAnswerUrl(answerModel.getPicList().get(0).getUrl());
                    }
                    detail.setUserAnswerModel(answerModel);
                    String options1 = answerModel.getText();
                    if (!TextUtils.isEmpty(options1)) {
                        List<Integer> letterListToIndexes = letterListToIndexes(options1.toUpperCase(Locale.ENGLISH), options.size());
                        if (letterListToIndexes != null && letterListToIndexes != null)
                            detail.setUserAnswerIndexArray(letterListToIndexes);
                    }
                }
            } else { // 主观题
                // Subjective topics show the HTML answer followed by an empty paragraph. Their
                // options, if any, are appended to the description as "id. desc" lines instead of
                // being kept as OptionInfo items.
                detail.setAnswer(detail.getAnswerHtml()+"<p></p>");
                StringBuilder optionStr = new StringBuilder();
                if (options != null) {
                    optionStr.append("<p></p>");
                    for (VacationSubTopicOption subitem : options) {
                        optionStr.append(subitem.getId()).append(". ").append(subitem.getDesc()!=null&&!subitem.getDesc().equals("null")?subitem.getDesc():"");
                        optionStr.append("<p></p>");
                    }
                }
                detail.setDesc(material + item.getDesc() + optionStr.toString());
                // 用户答案
                if (userAnswers != null && userAnswers.size() > i) {
                    VacationHomeworkSavaOneAnswerModel answerModel = userAnswers.get(i);
                    detail.setUserAnswerModel(answerModel);
                    List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = answerModel.getPicList();
                    if (picList != null && picList.size() > 0) {
                        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = picList.get(0);
                        detail.setUserAnswerUrl(answerPic.getUrl());
                    }
                }
            }
        }
        return detail;
    }

    /**
     * 将字母转化为在所在列表中的index
     *
     * @param letter 待转换的字母
     * @param size   列表的长度
     * @return 字母在集合中的index; 字母小于'A'或列表为空时返回-1, 字母超出列表范围时返回最后一个index
     */
    private static int letterToIndex(char letter, int size) {
        char geo = 'A';
        // Example: 'Z' with size 4 walks from A to D without a match and returns 3, while '1' is
        // below 'A' and returns -1.
        if (letter >= 'A' && size > 0) {
            int index = 0;
            for (int i = 0; i < size; i++) {
                index = i;
                if (letter == geo) {
                    return index;
                }
                geo++;
            }
            return index;
        }
        return -1;
    }

    private static List<Integer> letterListToIndexes(String letterList, int size) {
        // With size 0, every letter maps to -1 and the result is an empty list. Letters below 'A',
        // such as commas, are skipped, so "A,C" gives [0, 2]. Null or empty input returns null.
        if (!TextUtils.isEmpty(letterList) && size >= 0) {
            List<Integer> integerList = new ArrayList<>();
            for (int i = 0; i < letterList.length(); i++) {
                int index = letterToIndex(letterList.charAt(i), size);
                if (index >= 0) {
                    integerList.add(index);
                }
            }
            return integerList;
        }
        return null;
    }

    /**
     * Converts sub-topic options to OptionInfo with the id, the description and the position as
     * index. Returns null for a null or empty list.
     */
    private static ArrayList<OptionInfo> toOptionInfos(List<VacationSubTopicOption> options) {
        if (options != null && options.size() != 0) {
            ArrayList<OptionInfo> optionInfoArrayList = new ArrayList<>();
            OptionInfo optionInfo = null;
            for (int i = 0; i < options.size(); i++) {
                VacationSubTopicOption item = options.get(i);
                optionInfo = new OptionInfo();
                optionInfo.setDesc(item.getDesc());
                optionInfo.setId(item.getId());
                optionInfo.setIndex(i);
                optionInfoArrayList.add(optionInfo);
            }
            return optionInfoArrayList;
        }
        return null;
    }
}
