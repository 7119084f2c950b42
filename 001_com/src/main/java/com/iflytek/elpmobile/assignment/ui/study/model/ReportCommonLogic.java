/*
 * Turns a JSON array of question records into QuestionInfo objects. Each question's sub-questions
 * become ChoiceAccessoryInfo items that hold their options and the indices of the right option and
 * the user-chosen option. parseJosnToQuestions walks the array and passes each object to
 * parseJsonToQuestionInfo, which reads the common fields, the optional section and the content's
 * accessories. Each accessory then goes through parseJosnToAccessorInfo, and each option through
 * parseJsonToOptionInfo. Null results are skipped, and indices come from the size of the output
 * list, so they stay gap-free. A JSONException anywhere stops the loop, and the questions already
 * added are returned.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.SectionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommonLogic {

    public static ArrayList<QuestionInfo> parseJosnToQuestions(String jsonStr){

        ArrayList<QuestionInfo> result = new ArrayList<QuestionInfo>();

        try {

            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i ++) {
                // The index is result.size(), not i, so if the second object is dropped, the third
                // one gets index 1.
                QuestionInfo item = parseJsonToQuestionInfo(jsonArray.getJSONObject(i), result.size());
                if (item != null) {
                    result.add(item);
                }
            }
        }catch (JSONException e) {
            // The list built so far is still returned below, so a caller receives a partial list
            // with no sign that parsing stopped early.
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    private static QuestionInfo parseJsonToQuestionInfo(JSONObject json, int index)
            throws JSONException {

        QuestionInfo result = new QuestionInfo();

        result.setIndex(index);
        result.setAnalysisHtml(json.optString("analysisHtml", ""));
        result.setIsMultiTopic(false);
        result.setTopicId(json.optString("topicId", ""));
        // Version defaults to "1" when the key is absent; the other string fields default to
        // empty.
        result.setVersion(json.optString("version", "1"));
        result.setIsCollect(json.optBoolean("isCollect", false));

        if (json.has("section")) {
            JSONObject jsonSection = json.optJSONObject("section");
            result.setSection(parseJsonToSectionInfo(jsonSection));
        }

        // Without a content key, the question is kept but gets no accessories and its question
        // count is never set here.
        if (json.has("content")) {

            JSONObject jsonContent = json.optJSONObject("content");
            // A content value that is not a JSON object drops the whole question.
            if (jsonContent == null) {
                return null;
            }
            // The key's mere presence, even with an empty value, marks the question as
            // multi-topic, and that choice decides below where user answers are read from.
            if (jsonContent.has("material")) {
                result.setMaterial(jsonContent.optString("material", ""));
                result.setIsMultiTopic(true);

            }

            JSONArray jsonSubjects = jsonContent.optJSONArray("accessories");

            // A question whose content has no accessories is dropped entirely.
            if (jsonSubjects == null || jsonSubjects.length() == 0) {
                return null;
            }

            // 用户答案
            ArrayList<String> useranswers = new ArrayList<>();
            // A single-topic question takes one top-level userAnswer string. A multi-topic
            // question reads the userAnswers array of objects, where getString throws a
            // JSONException if an entry lacks userAnswer.
            if (!result.getIsMulitTopic()) {
                // 单小题
                useranswers.add(json.optString("userAnswer", ""));

            } else {
                // 多小题
                JSONArray jsonUserAnswers = json.optJSONArray("userAnswers");
                if (jsonUserAnswers != null) {
                    for (int j = 0; j < jsonUserAnswers.length(); j ++) {
                        JSONObject item = jsonUserAnswers.optJSONObject(j);
                        useranswers.add(item.getString("userAnswer"));
                    }
                }
            }

            // 标准答案
            JSONArray answers = null;
            // standardAnswer is a string that holds JSON array text; if the text is not a valid
            // array, new JSONArray throws and the whole list stops parsing.
            if (json.has("standardAnswer")) {
                String answerStr = json.optString("standardAnswer");
                answers = new JSONArray(answerStr);
            }

            //处理选择题
            ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
            for (int i = 0; i < jsonSubjects.length(); i++) {
                // The right answer for accessory i is the answer field of the i-th standardAnswer
                // object; with no standardAnswer, or an empty one, it is empty.
                String answer = ((answers != null && answers.length() > 0) ? answers.optJSONObject(i).optString("answer", "") : "");
                // User answers are matched by the raw position i too, so a dropped accessory does
                // not shift later answers.
                AccessoryInfo item = parseJosnToAccessorInfo(jsonSubjects.getJSONObject(i),
                        answer, i < useranswers.size() ? useranswers.get(i) : "");

                // accessoryIndex comes from accessories.size(), so if accessories 0 and 2 are kept
                // they become 0 and 1.
                if (item != null) {
                    item.setTopicId(result.getTopicId());
                    item.setTopicIndex(index);
                    item.setAccessoryIndex(accessories.size());
                    item.setIsMultiTopic(result.getIsMulitTopic());
                    accessories.add(item);
                }
            }

            result.setAccessories(accessories);
            // Counts only the accessories that were kept, not the raw JSON length.
            result.setQuestionCount(accessories.size());
        }

        return result;
    }

    private static SectionInfo parseJsonToSectionInfo(JSONObject o) {

        SectionInfo section = new SectionInfo();
        section.setCategoryCode(o.optString("categoryCode", ""));
        section.setCategoryName(o.optString("categoryName", ""));
        section.setCode(o.optString("code", ""));
        section.setName(o.optString("name", ""));
        // Sort defaults to 1, and the subjective flag is read from the key "isSubjective".
        section.setSort(o.optInt("sort", 1));
        section.setSubjective(o.optBoolean("isSubjective", false));

        return section;
    }

    // 解析Json到选择题
    private static AccessoryInfo parseJosnToAccessorInfo(JSONObject json,
                                                            String rightAnswer,
                                                            String userAnswer)
            throws JSONException {

        ChoiceAccessoryInfo result = new ChoiceAccessoryInfo();

        // answerIndex falls back to 0, the first option, when no option id matches rightAnswer;
        // userAnswerIndex stays -1 when none matches userAnswer.
        result.setAnswerIndex(0);
        result.setUserAnswerIndex(-1);
        result.setDesc(json.optString("desc", ""));

        JSONArray jsonOptions = json.optJSONArray("options");

        // An accessory without options is dropped, and its raw position still counts for answer
        // matching in the caller.
        if (jsonOptions == null || jsonOptions.length() == 0) {
            return null;
        }

        ArrayList<OptionInfo> options = new ArrayList<OptionInfo>();

        for (int j = 0; j < jsonOptions.length(); j ++) {

            OptionInfo item = parseJsonToOptionInfo(jsonOptions.getJSONObject(j));
            if (item != null) {
                // item is never null, because parseJsonToOptionInfo always returns an object; if
                // several options share an id, the last match sets the index.
                if (item.getId().equals(userAnswer)) {
                    result.setUserAnswerIndex(options.size());
                }

                if (item.getId().equals(rightAnswer)) {
                    result.setAnswerIndex(options.size());
                }

                item.setIndex(options.size());
                options.add(item);
            }
        }

        result.setOptions(options);
        // This is the raw JSON length, and since no option is ever dropped it equals
        // options.size().
        result.setOptionsSize(jsonOptions.length());

        return result;
    }

    private static OptionInfo parseJsonToOptionInfo(JSONObject json) {

        OptionInfo result = new OptionInfo();
        result.setDesc(json.optString("desc", ""));
        // A missing id becomes an empty string before it is compared with the answers.
        result.setId(json.optString("id", ""));

        return result;
    }


}
