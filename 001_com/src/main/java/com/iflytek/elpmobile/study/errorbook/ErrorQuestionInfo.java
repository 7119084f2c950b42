/*
 * Holds one wrong question ready for display and parses a server response into a list of them.
 * parseErrorQuestionsFromJson assembles each question's content into an HTML string: its sequence
 * number, the material, and each sub-question's description with its options. When a record
 * archive is present, it then copies id, category, scores, knowledge names and the user's answer
 * from it. The parser stores the user's answer in at most one of three forms: image answers,
 * per-sub-question text answers, or a single text answer. parseTotalCountFromJson reads the total
 * count from the same response shape.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorQuestionInfo {
    private String id;
    private String contentHtml;
    private String userAnswer;
    private String totalScore;
    private String userScore;
    private String parseHtml;
    /**
     * A set, so duplicate knowledge names collapse to one and their order is not kept.
     */
    private HashSet<String> knowledge;
    private String rightAnswer;
    /**
     * The parser sets at most one of userTextAnswers, userImageAnswers and userAnswer; the others
     * stay null.
     */
    private List<SmallTopicAnswer> userTextAnswers;
    private List<String> userImageAnswers;
    private String topicSetCategory;
    /**
     * The parser never sets this, so it is false until setShowParse is called.
     */
    private boolean isShowParse;

    /**
     * The user's answer to one numbered sub-question.
     */
    public static class SmallTopicAnswer {
        private int topicNum; //题号
        private String answer; //答案

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getParseHtml() {
        return parseHtml;
    }

    public void setParseHtml(String parseHtml) {
        this.parseHtml = parseHtml;
    }

    public HashSet<String> getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(HashSet<String> knowledge) {
        this.knowledge = knowledge;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public List<SmallTopicAnswer> getUserTextAnswers() {
        return userTextAnswers;
    }

    public void setUserTextAnswers(List<SmallTopicAnswer> userTextAnswers) {
        this.userTextAnswers = userTextAnswers;
    }

    public List<String> getUserImageAnswers() {
        return userImageAnswers;
    }

    public void setUserImageAnswers(List<String> userImageAnswers) {
        this.userImageAnswers = userImageAnswers;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getTopicSetCategory() {
        return topicSetCategory;
    }

    public void setTopicSetCategory(String topicSetCategory) {
        this.topicSetCategory = topicSetCategory;
    }

    public boolean isExamTopic() {
        // True only for the exact category "t01Exam"; a null or any other category gives false.
        if ("t01Exam".equals(topicSetCategory)) {
            return true;
        }
        return false;
    }

    public boolean isShowParse() {
        return isShowParse;
    }

    public void setShowParse(boolean showParse) {
        isShowParse = showParse;
    }

    /**
     * Returns an empty list when "list" is empty, and null when a required field is missing
     * (wrongTopics, list, errorBookTopicDTO, content, accessories or an option id). Only
     * JSONException is caught.
     */
    public static List<ErrorQuestionInfo> parseErrorQuestionsFromJson(String jsonString) {
        List<ErrorQuestionInfo> errorQuestionInfoList = new ArrayList<ErrorQuestionInfo>();
        try {
            JSONObject mainJson = new JSONObject(jsonString);
            JSONObject wrongTopicsObject = mainJson.getJSONObject("wrongTopics");
            JSONArray errorQuestions = wrongTopicsObject.getJSONArray("list");
            if (null == errorQuestions || errorQuestions.length() <= 0) {
                return errorQuestionInfoList;
            }

            for (int i = 0; i < errorQuestions.length(); i++) {
                JSONObject errorQuestionObject = errorQuestions.getJSONObject(i);
                JSONObject errorTopic = errorQuestionObject.getJSONObject("errorBookTopicDTO");

                ErrorQuestionInfo questionInfo = new ErrorQuestionInfo();
                questionInfo.setParseHtml(errorTopic.optString("analysisHtml"));
                questionInfo.setRightAnswer(errorTopic.optString("answerHtml"));

                JSONObject contentJson = errorTopic.getJSONObject("content");
                StringBuilder contentBuilder = new StringBuilder();

                // Numbering follows the item's position in this response, starting at 1.
                int sqnNum = i + 1;
                // For the third item with material M and two accessories, the content starts "3.
                // M<p></p>(1) " followed by the first description.
                contentBuilder.append(String.valueOf(sqnNum) + ". ");
                if (contentJson.has("material")) {
                    contentBuilder.append(contentJson.getString("material"));
                    contentBuilder.append("<p></p>");
                }

                JSONArray accessories = contentJson.getJSONArray("accessories");
                for (int j = 0; j < accessories.length(); j++) {
                    JSONObject accessory = accessories.getJSONObject(j);
                    // Sub-question labels such as "(2) " are added only when there is more than
                    // one accessory; a single accessory gets no label.
                    if (accessories.length() > 1) {
                        contentBuilder.append("(" + String.valueOf(j + 1) + ") ");
                    }
                    contentBuilder.append(accessory.optString("desc"));
                    contentBuilder.append("<p></p>");
                    JSONArray options = accessory.optJSONArray("options");
                    if (null != options && options.length() > 0) {
                        for (int k = 0; k < options.length(); k++) {
                            JSONObject option = options.getJSONObject(k);
                            // Each option renders as its id, a dot and its text, such as "A.
                            // text<p></p>"; an option without "id" throws and the whole parse
                            // returns null.
                            contentBuilder.append(option.getString("id") + ". ");
                            contentBuilder.append(option.optString("desc"));
                            contentBuilder.append("<p></p>");
                        }
                    }
                    // An extra empty paragraph closes each accessory, separating it from the next.
                    contentBuilder.append("<p></p>");
                }

                questionInfo.setContentHtml(contentBuilder.toString());

                // Optional: without the archive the question keeps only its content, analysis and
                // right answer, and id, scores and answers stay null.
                JSONObject errorTopicRecordArchive = errorTopic.optJSONObject("wrongTopicRecordArchive");
                if (null != errorTopicRecordArchive) {
                    questionInfo.setId(errorTopicRecordArchive.optString("id"));
                    questionInfo.setTopicSetCategory(errorTopicRecordArchive.optString("topicSetCategory"));
                    // Scores are kept as the strings sent; optString gives an empty string when a
                    // key is missing.
                    questionInfo.setTotalScore(errorTopicRecordArchive.optString("standardScore"));
                    questionInfo.setUserScore(errorTopicRecordArchive.optString("userScore"));

                    JSONArray knowledgesJson = errorTopicRecordArchive.optJSONArray("knowledgeNames");
                    // The set is created only for a non-empty array, so knowledge stays null
                    // otherwise; it can still end up empty when every name is empty.
                    if (null != knowledgesJson && knowledgesJson.length() > 0) {
                        HashSet<String> knowledges = new HashSet<String>();
                        for (int k = 0; k < knowledgesJson.length(); k++) {
                            String knowledge = knowledgesJson.optString(k);
                            if (!TextUtils.isEmpty(knowledge)) {
                                knowledges.add(knowledge);
                            }
                        }
                        questionInfo.setKnowledge(knowledges);
                    }

                    // Priority order: image answers first, then per-sub-question answers, then the
                    // single text answer.
                    JSONArray imagesAnswersJson = errorTopicRecordArchive.optJSONArray("imageAnswers");
                    if (null != imagesAnswersJson && imagesAnswersJson.length() > 0) {
                        List<String> userImageAnswers = new ArrayList<String>();
                        for (int k = 0; k < imagesAnswersJson.length(); k++) {
                            String imageAnswer = imagesAnswersJson.getString(k);
                            userImageAnswers.add(imageAnswer);
                        }
                        questionInfo.setUserImageAnswers(userImageAnswers);
                    } else {
                        JSONArray smallTopicAnswers = errorTopicRecordArchive.optJSONArray("smallTopicUserAnswers");
                        if (null != smallTopicAnswers && smallTopicAnswers.length() > 0) {
                            List<SmallTopicAnswer> textAnswers = new ArrayList<SmallTopicAnswer>();
                            for (int k = 0; k < smallTopicAnswers.length(); k++) {
                                SmallTopicAnswer answer = new SmallTopicAnswer();
                                // optInt gives 0 when "topicNum" is missing.
                                answer.setTopicNum(smallTopicAnswers.getJSONObject(k).optInt("topicNum"));
                                answer.setAnswer(smallTopicAnswers.getJSONObject(k).optString("userAnswer"));
                                textAnswers.add(answer);
                            }
                            questionInfo.setUserTextAnswers(textAnswers);
                        } else {
                            String userAnswer = errorTopicRecordArchive.optString("userAnswer");
                            if (TextUtils.isEmpty(userAnswer)) {
                                // An empty or missing answer is stored as the "not answered" text,
                                // so userAnswer is never empty when set.
                                userAnswer = "未答题";
                            }
                            questionInfo.setUserAnswer(userAnswer);
                        }
                    }
                }
                errorQuestionInfoList.add(questionInfo);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Null tells callers the response was malformed, unlike the empty list returned for an
            // empty "list".
            errorQuestionInfoList = null;
        }
        return errorQuestionInfoList;
    }

    /**
     * Returns 0 both when "totalCount" is missing and when the response fails to parse, so callers
     * cannot tell either case from an empty result.
     */
    public static int parseTotalCountFromJson(String jsonString) {
        int totalCount = 0;
        try {
            JSONObject mainJson = new JSONObject(jsonString);
            JSONObject wrongTopicsObject = mainJson.getJSONObject("wrongTopics");
            totalCount = wrongTopicsObject.optInt("totalCount");

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return totalCount;
    }

}
