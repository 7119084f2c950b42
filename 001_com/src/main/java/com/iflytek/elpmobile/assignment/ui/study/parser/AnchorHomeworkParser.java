/*
 * Turns Gson-parsed anchor homework JSON into AnchorTopicBean objects ready for display, filling
 * in option indexes, correct-answer indexes and the student's answer indexes. parseAnchorHomework
 * copies homework-level fields onto each topic and then sends it through buildAnchorTopic.
 * parseAnchorTopics sends a bare topic array through the same builder. Answer letters are mapped
 * to option positions by letterToOptionIndex, with 'A' as position 0, and letterToOptionIndexes
 * does the same for each letter of a multi-letter answer.
 */
package com.iflytek.elpmobile.assignment.ui.study.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorHomeworkInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnchorHomeworkParser {

    /**
     * Returns null when the homework has no topics. Each topic first receives the homework's learn
     * type, topic type, adaptive type, end flag and source topic id. Its slot then takes whatever
     * buildAnchorTopic returns, including null.
     */
    public static AnchorHomeworkInfo parseAnchorHomework(String homeworkStr) {
        AnchorHomeworkInfo anchorHomeworkInfo = new Gson().fromJson(homeworkStr, AnchorHomeworkInfo.class);
        if (anchorHomeworkInfo.getTopicList() != null && anchorHomeworkInfo.getTopicList().size() > 0) {

            for (int i = 0; i < anchorHomeworkInfo.getTopicList().size(); i++) {
                anchorHomeworkInfo.getTopicList().get(i).setLearnTopicType(anchorHomeworkInfo.getLearnTopicType());
                anchorHomeworkInfo.getTopicList().get(i).setTopicType(anchorHomeworkInfo.getTopicType());
                anchorHomeworkInfo.getTopicList().get(i).setAdapteTopicType(anchorHomeworkInfo.getAdapteType());
                anchorHomeworkInfo.getTopicList().get(i).setIsEnd(anchorHomeworkInfo.isIsEnd());
                anchorHomeworkInfo.getTopicList().get(i).setSourceTopicId(anchorHomeworkInfo.getSourceTopicId());//主题ID
                AnchorTopicBean anchorTopicBean = buildAnchorTopic(anchorHomeworkInfo.getTopicList().get(i));
                anchorHomeworkInfo.getTopicList().set(i, anchorTopicBean);
            }
        } else {
            return null;
        }
        return anchorHomeworkInfo;
    }

    public static ArrayList<AnchorTopicBean> parseAnchorTopics(String anchorTopics) {

        // Returns null for a null or empty array. When the builder returns null, the topic keeps
        // its unconverted bean in the list rather than being replaced.
        ArrayList<AnchorTopicBean> topicList = new Gson().fromJson(anchorTopics, new TypeToken<List<AnchorTopicBean>>() {
        }.getType());
        if (topicList != null && topicList.size() > 0) {

            for (int i = 0; i < topicList.size(); i++) {
                AnchorTopicBean anchorTopicBean = buildAnchorTopic(topicList.get(i));
                if (anchorTopicBean != null) {
                    topicList.set(i, anchorTopicBean);
                }
            }
        } else {
            return null;
        }
        return topicList;
    }

    /**
     * Fills in one topic in place and returns the same object, or null when it has no content or
     * no accessories (sub-topics). Category "00" is handled as single choice and "01" and "03" as
     * multiple choice. Other categories only get their description and reindexed options.
     */
    private static AnchorTopicBean buildAnchorTopic(AnchorTopicBean item) {
        if (item.getContent() == null) {
            return null;
        }
        List<AnchorTopicBean.ContentBean.AccessoriesBean> subTopics = item.getContent().getAccessories();
        if (subTopics == null || (subTopics != null && subTopics.size() == 0)) {
            return null;
        }
        String category = item.getSection().getCategoryCode();

        List<String> userAnswers = item.getUserAnswer();
        // A non-empty result type marks the topic as already submitted.
        if (item.getResultType() != null && !TextUtils.isEmpty(item.getResultType())) {
            item.setIsSubmit(true);
        }
        // The material is placed in front of each sub-topic description, followed by an empty
        // paragraph. The literal string "null" counts as no material.
        String material = item.getContent().getMaterial() != null && !item.getContent().getMaterial().equals("null") ? item.getContent().getMaterial() + "<p></p>" : "";
        if (subTopics.size() > 1) {
            item.setIsMuilty(true);
        }

        for (int i = 0; i < subTopics.size(); i++) {
            AnchorTopicBean.ContentBean.AccessoriesBean itemSub = subTopics.get(i);
            ArrayList<OptionInfo> options = itemSub.getOptions();
            // Each pass overwrites the description, so after the loop it holds the material plus
            // the last sub-topic's text.
            item.setDesc(material + itemSub.getDesc());
            // The options are replaced by copies numbered by position, while the local options
            // list still refers to the originals for letter lookup.
            subTopics.get(i).setOptions(reindexOptions(options));
            if (category.equals("00")) { // 单选题
                // Correct answers are paired with sub-topics by position i. HTML tags are stripped
                // and the cleaned text is written back. For example, "<p>b</p>" becomes "b", and
                // its uppercased first letter 'B' maps to index 1 when there are at least two
                // options.
                if (item.getOptionAnswer() != null && item.getOptionAnswer().size() > 0) {
                    String s = item.getOptionAnswer().get(i).getAnswer();
                    s = s.replaceAll("</?[^>]+>", "");
                    item.getOptionAnswer().get(i).setAnswer(s);
                    char answer = s.toUpperCase(Locale.ENGLISH).charAt(0);
                    subTopics.get(i).setAnswerIndex(letterToOptionIndex(answer, options));
                }

                // The student's answer for sub-topic i is wrapped in a save-answer model even when
                // empty. An index is computed only for non-empty text, from its first letter.
                if (userAnswers != null && userAnswers.size() > i) {
                    VacationHomeworkSavaOneAnswerModel userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
                    String choice = userAnswers.get(i);
                    userAnswerModel.setText(choice);
                    subTopics.get(i).setUserAnswerModel(userAnswerModel);
                    if (!TextUtils.isEmpty(choice)) {
                        char userAnswer = choice.toUpperCase(Locale.ENGLISH).charAt(0);
                        subTopics.get(i).setUserAnswerIndex(letterToOptionIndex(userAnswer, options));
                    }

                }
            } else if (category.equals("01") || category.equals("03")) { // 多选题
                if (item.getOptionAnswer() != null && item.getOptionAnswer().size() > 0) {
                    String s = item.getOptionAnswer().get(i).getAnswer();
                    s = s.replaceAll("</?[^>]+>", "");
                    item.getOptionAnswer().get(i).setAnswer(s);
                    String answer = s.toUpperCase(Locale.ENGLISH);
                    // Every letter of the cleaned answer is mapped, so "AC" becomes [0, 2].
                    subTopics.get(i).setAnswerIndexArray(letterToOptionIndexes(answer, options));
                }
                if (userAnswers != null && userAnswers.size() > i) {
                    VacationHomeworkSavaOneAnswerModel userAnswer = new VacationHomeworkSavaOneAnswerModel();
                    String options1 = userAnswers.get(i);
                    userAnswer.setText(options1);
                    subTopics.get(i).setUserAnswerModel(userAnswer);
                    if (!TextUtils.isEmpty(options1)) {
                        // Letters below 'A', such as separators, map to -1 and are dropped, so
                        // "A,C" also gives [0, 2].
                        ArrayList<Integer> integerList = letterToOptionIndexes(options1.toUpperCase(Locale.ENGLISH), options);
                        if (integerList != null && integerList != null)
                            subTopics.get(i).setUserAnswerIndexArray(integerList);
                    }
                }
            }
        }
        return item;
    }

    /**
     * 将option letter 匹配到集合中的position,比如A--index=0
     *
     * @param optionLetter 选项字母
     * @param options      选项列表
     * @return int 字母小于'A'或列表为空时返回-1, 字母超出列表范围时返回最后一个index
     */
    public static int letterToOptionIndex(char optionLetter, List<OptionInfo> options) {
        if (optionLetter >= 'A' && options != null && (options != null && options.size() > 0)) {
            int index = -1;
            char letter = 'A';
            for (int i = 0; i < options.size(); i++) {
                index = i;
                if (optionLetter == letter) {
                    return index;
                }
                letter++;
            }
            return index;
        }
        return -1;
    }

    /**
     * Returns null for empty letters or no options. Otherwise it returns a list, possibly empty,
     * of each letter's index in order, skipping letters that map to -1. Duplicate letters give
     * duplicate indexes.
     */
    public static ArrayList<Integer> letterToOptionIndexes(String optionLetters, List<OptionInfo> options) {
        if (!TextUtils.isEmpty(optionLetters) && options != null && (options != null && options.size() > 0)) {
            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < optionLetters.length(); i++) {
                int index = letterToOptionIndex(optionLetters.charAt(i), options);
                if (index >= 0) {
                    indexList.add(index);
                }
            }
            return indexList;
        }
        return null;
    }

    /**
     * Builds new OptionInfo objects that carry only each option's id and description, with its
     * position as the index. Returns null for a null or empty list.
     */
    private static ArrayList<OptionInfo> reindexOptions(List<OptionInfo> options) {
        if (options != null && options.size() != 0) {
            ArrayList<OptionInfo> infos = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                OptionInfo info = options.get(i);
                OptionInfo newInfo = new OptionInfo();
                newInfo.setDesc(info.getDesc());
                newInfo.setId(info.getId());
                newInfo.setIndex(i);
                infos.add(newInfo);
            }
            return infos;
        }
        return null;
    }


}
