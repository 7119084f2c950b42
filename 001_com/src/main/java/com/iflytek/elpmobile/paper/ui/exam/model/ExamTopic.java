/*
 * Represents one question in an exam report, with earned and full marks, content HTML, answer,
 * analysis, knowledge points and class score rate. parseExamTopicsFromJson turns a JSON array into
 * a list sorted by topicNumber and skips each element that fails to parse. parseExamTopicFromJson
 * builds the content string from material, sub-questions and options, each followed by an empty
 * paragraph tag. The correctness checks compare the earned score with the standard score.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamTopic implements Serializable, Comparable<ExamTopic> {

    private static final long serialVersionUID = -812175049744709348L;

    /**
     * Parsed from topicNumber and used by compareTo for ordering.
     */
    private int mTopicSort; //原始试题排序
    private String mTitleNumber; //显示排序
    private float mScore;
    private float mStandardScore;
    private String mContent; //题目内容
    private String mRightAnswer; //参考答案
    private String mKnowledge; //考察知识点
    private String mParse; //知识点解析
    private String mCorrectRate; //班级得分率
    private int mDifficulty;    //难度系数
    private String mImprove;    //提分点
    private String mTopicSetId; //题集id
    private String mTopicId; //试题id

    public int getTopicSort() {
        return mTopicSort;
    }

    public void setTopicSort(int sort) {
        mTopicSort = sort;
    }

    public String getTitleNumber() {
        return mTitleNumber;
    }

    public void setTitleNumber(String number) {
        mTitleNumber = number;
    }

    /**
     * Exact float equality, e.g. 4.5 of 5 is not correct, and 0 of 0 counts as correct.
     */
    public boolean isCorrect() {
        return mScore == mStandardScore;
    }

    /**
     * True only strictly between zero and full marks, e.g. 3 of 5 qualifies but 0 or 5 of 5 does
     * not.
     */
    public boolean isPartlyCorrect() {
        return mScore > 0 && mScore < mStandardScore;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getRightAnswer() {
        return mRightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.mRightAnswer = rightAnswer;
    }

    public String getKnowledge() {
        return mKnowledge;
    }

    public void setKnowledge(String knowledge) {
        this.mKnowledge = knowledge;
    }

    public String getParse() {
        return mParse;
    }

    public void setParse(String parse) {
        this.mParse = parse;
    }

    public String getCorrectRate() {
        return mCorrectRate;
    }

    public void setCorrectRate(String mCorrectRate) {
        this.mCorrectRate = mCorrectRate;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public void setDifficulty(int mDifficulty) {
        this.mDifficulty = mDifficulty;
    }

    public String getImprove() {
        return mImprove;
    }

    public void setImprove(String mImprove) {
        this.mImprove = mImprove;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public void setStandardScore(float standardScore) {
        mStandardScore = standardScore;
    }

    /**
     * Points lost, e.g. a standard of 5 and a score of 3 give 2.
     */
    public float getDScore() {
        return mStandardScore - mScore;
    }

    /**
     * Ten sample topics numbered 0 to 9, each out of 5 with score i % 5, so topics 0 and 5 score
     * zero and none is fully correct.
     */
    public static List<ExamTopic> getExampleExamTopics() {
        ArrayList<ExamTopic> example = new ArrayList<ExamTopic>();
        for (int i = 0; i < 10; i++) {
            ExamTopic examTopic = new ExamTopic();
            examTopic.setTopicSort(i);
            examTopic.setTitleNumber(String.valueOf(i));
            examTopic.setStandardScore(5);
            examTopic.setScore(i % 5);
            examTopic.setContent("这里是题目内容" + i);
            examTopic.setCorrectRate(String.valueOf(i));
            examTopic.setDifficulty(1);
            examTopic.setImprove(String.valueOf(i));
            examTopic.setKnowledge("这里是知识点");
            examTopic.setParse("这里是解析");
            examTopic.setRightAnswer("B");
            example.add(examTopic);
        }
        return example;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; an array whose elements all fail
     * to parse gives an empty list.
     */
    public static List<ExamTopic> parseExamTopicsFromJson(JSONArray jsonArray) throws JSONException {
        List<ExamTopic> examTopics = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            examTopics = new ArrayList<ExamTopic>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for a non-object element, which makes the parser throw
                // inside its try and return null, so that element is skipped.
                ExamTopic examTopic = parseExamTopicFromJson(jsonArray.optJSONObject(i));
                if (examTopic != null) {
                    examTopics.add(examTopic);
                }
            }
            // Sorted ascending by mTopicSort through compareTo.
            Collections.sort(examTopics);
        }
        return examTopics;
    }

    /**
     * 解析单个试题json，解析失败返回null
     */
    private static ExamTopic parseExamTopicFromJson(JSONObject object) {
        ExamTopic examTopic = null;
        try {
            // Missing fields take the optX defaults: difficulty 3, NaN for both scores, empty
            // strings for text and 0 for topicNumber.
            examTopic = new ExamTopic();
            // 得分率
            float scoreRate = (float)object.optDouble("classScoreRate")*100;
            // The rate is a fraction scaled to percent and kept to one decimal, e.g. 0.853 gives
            // 85.3 and 0.5 gives 50.0.
            examTopic.setCorrectRate(new DecimalFormat("#0.0").format(scoreRate));
            // 难度
            examTopic.setDifficulty(object.optInt("difficultyValue", 3));
            // 解析
            examTopic.setParse(object.optString("analysisHtml"));
            // 答案
            examTopic.setRightAnswer(object.optString("answerHtml"));
            // 得分
            examTopic.setScore((float)object.optDouble("score"));
            // 标准分
            examTopic.setStandardScore((float)object.optDouble("standardScore"));
            // 题号字符串
            examTopic.setTitleNumber(object.optString("disTitleNumber"));
            // 按题号排序
            examTopic.setTopicSort(object.optInt("topicNumber"));
            //题集ID
            examTopic.setmTopicSetId(object.optString("topicSetId"));
            //试题ID
            examTopic.setmTopicId(object.optString("topicId"));

            // 题目内容解析
            JSONObject contentObject = object.optJSONObject("content");
            // Without a content object the content stays null.
            if (contentObject != null) {
                StringBuilder contentBuilder = new StringBuilder();
                // Material comes first, followed by an empty paragraph as a separator.
                if (contentObject.has("material")) {
                    // 材料
                    String material = contentObject.optString("material");
                    contentBuilder.append(material);
                    contentBuilder.append("<p></p>");
                }
                JSONArray accessoriesArr = contentObject.optJSONArray("accessories");
                // Sub-questions are numbered (1), (2) and so on only when there are two or more; a
                // single one is appended without a number.
                if (accessoriesArr != null && accessoriesArr.length() > 0) {
                    // 有小题
                    for (int i = 0; i < accessoriesArr.length(); i++) {
                        JSONObject accessoryObject = accessoriesArr.optJSONObject(i);
                        if (accessoryObject != null) {
                            // 描述
                            if (accessoriesArr.length() > 1) {
                                contentBuilder.append("(");
                                contentBuilder.append(String.valueOf(i + 1));
                                contentBuilder.append(") ");
                            }
                            contentBuilder.append(accessoryObject.optString("desc"));
                            contentBuilder.append("<p></p>");
                            // 选项
                            JSONArray optionsArr = accessoryObject.optJSONArray("options");
                            if (optionsArr != null && optionsArr.length() > 0) {
                                for (int j = 0; j < optionsArr.length(); j++) {
                                    JSONObject option = optionsArr.optJSONObject(j);
                                    if (option != null) {
                                        // Each option renders as its id, a dot and its text, e.g.
                                        // A. text, followed by an empty paragraph.
                                        contentBuilder.append(option.optString("id"));
                                        contentBuilder.append(". ");
                                        contentBuilder.append(option.optString("desc"));
                                        contentBuilder.append("<p></p>");
                                    }
                                }
                            }
                            // One more empty paragraph closes each sub-question after its options,
                            // e.g. (1) desc<p></p>A. x<p></p>B. y<p></p><p></p>.
                            contentBuilder.append("<p></p>");
                        }
                    }
                }
                examTopic.setContent(contentBuilder.toString());
            }

            // Names from all groups are merged in first-seen order with duplicates dropped, e.g.
            // groups [x, y] and [y, z] give x, y, z.
            List<String> knowledgeNames = new ArrayList<String>();
            JSONArray knowledgeGroupsArr = object.optJSONArray("relatedKnowledgeGroups");
            if (knowledgeGroupsArr != null) {
                for (int i = 0; i < knowledgeGroupsArr.length(); i++) {
                    JSONObject knowledgeGroupObject = knowledgeGroupsArr.optJSONObject(i);
                    // A non-object group entry is null here and throws NullPointerException, and a
                    // non-object knowledge entry makes getJSONObject throw; either one drops the
                    // whole topic through the catch.
                    JSONArray knowledgeArr = knowledgeGroupObject.optJSONArray("relatedKnowledges");
                    if (knowledgeArr != null) {
                        for (int j = 0; j < knowledgeArr.length(); j++) {
                            JSONObject knowledgeObject = knowledgeArr.getJSONObject(j);
                            String name = knowledgeObject.optString("name");
                            if (!knowledgeNames.contains(name)) {
                                knowledgeNames.add(name);
                            }
                        }
                    }
                }
            }
            // Each name is followed by a newline, including the last, e.g. x\ny\n; with no names
            // mKnowledge stays null rather than empty.
            if (!knowledgeNames.isEmpty()) {
                StringBuilder knowledgeBuilder = new StringBuilder();
                for (String name : knowledgeNames) {
                    knowledgeBuilder.append(name);
                    knowledgeBuilder.append("\n");
                }
                examTopic.setKnowledge(knowledgeBuilder.toString());
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any exception discards the partly built topic, so the list parser skips it.
            examTopic = null;
        }
        return examTopic;
    }

    @Override
    public int compareTo(ExamTopic examTopic) {
        // Orders ascending by mTopicSort, e.g. topic 3 comes before 7 because 3 - 7 is negative.
        return mTopicSort - examTopic.getTopicSort();
    }

    /**
     * Filled from topicId when parsed, and an empty string when the key is absent.
     */
    public String getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

    public String getmTopicSetId() {
        return mTopicSetId;
    }

    public void setmTopicSetId(String mTopicSetId) {
        this.mTopicSetId = mTopicSetId;
    }
}
