/*
 * Adds per-topic feedback to a homework study screen, on top of answer building. loadFeedbackList
 * fetches the feedback options and keeps them in feedbackList. Later, onTopicsLoaded gives each
 * topic its own copy of those options, so the options must be loaded before topics arrive if
 * topics are to show them. Choices the user makes come in through onTopicFeedbackSelected and are
 * kept in topicFeedbackMap. submitFeedback sends that map as JSON and does not act on the server's
 * reply. The two buildAnswerInfo methods turn one topic and the elapsed time into an AnswerInfo.
 */
package com.iflytek.elpmobile.paper.ui;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic.TopicFeedback;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZXBBaseHomeworkStudyActivity extends BaseHomeworkStudyActivity {

    /**
     * Receives the result of loading feedback options; it is not called if the activity is already
     * finishing.
     */
    public interface FeedbackCallback {
        /**
         * 加载结果
         * 
         */
        public void onResult(boolean isSuccess);
    }

    protected abstract String getTaskId();

    protected abstract String getHomeworkId();

    /** 原题反馈信息 */
    private HashMap<String, List<CommonTopic.TopicFeedback>> topicFeedbackMap;
    /** 原题反馈选项列表(与网络获取到的列表数据相同) */
    private List<CommonTopic.TopicFeedback> feedbackList;

    @Override
    protected void onTopicsLoaded() {
        // All three topic lists get the same options, each topic with its own copies, before the
        // base class goes on with the loaded topics.
        applyFeedbackToTopics(mTopicData.getTopicList(), feedbackList);
        applyFeedbackToTopics(mTopicData.getTopicRetestList(), feedbackList);
        applyFeedbackToTopics(mTopicData.getTopicSourceList(), feedbackList);
        super.onTopicsLoaded();
    }

    @Override
    public void onTopicFeedbackSelected(String homeworkTopicId, String magicId, List<CommonTopic.TopicFeedback> feedbacks) {

        // The map is created on the first selection.
        if (topicFeedbackMap == null) {
            topicFeedbackMap = new HashMap<>();
        }

        // The key joins both ids, so topic "t1" with magicId "m2" is stored as "t1&m2". The same
        // topic under another magicId gets its own entry.
        String key = makeFeedbackKey(homeworkTopicId, magicId);

        // A null or empty selection removes the entry, so submitFeedback does not send that topic.
        if (feedbacks != null && feedbacks.size() > 0) {
            topicFeedbackMap.put(key, feedbacks);
        } else {
            topicFeedbackMap.remove(key);
        }

    }

    /**
     * 加载原题反馈选项数据
     * 
     * @param callback
     */
    protected void loadFeedbackList(final FeedbackCallback callback) {

        // Options are requested for the task id, and the reply entity is parsed from its string
        // form as a JSON array.
        PaperEngine.getInstance().getRequestHelper().requestFeedbackOptions(this, getTaskId(), new NetworkCallbacks.RequestCallback() {

            @Override
            public void onSuccess(Object entity) {

                // The list is kept and cleared, so loading again replaces the options instead of
                // adding to them.
                if (feedbackList == null) {
                    feedbackList = new ArrayList<>();
                }

                feedbackList.clear();

                try {
                    // A JSONException is only printed: entries parsed before it stay in the list,
                    // and the callback still gets true.
                    JSONArray feedbackJsonList = new JSONArray(entity.toString());

                    if (feedbackJsonList != null) {
                        JSONObject feedbackJson = null;
                        TopicFeedback feedback = null;

                        for (int i = 0; i < feedbackJsonList.length(); i++) {

                            feedback = new TopicFeedback();
                            feedbackJson = feedbackJsonList.getJSONObject(i);
                            // optString and optInt give "" and 0 when "name" or "code" is missing.
                            feedback.setName(feedbackJson.optString("name"));
                            feedback.setCode(feedbackJson.optInt("code"));
                            feedbackList.add(feedback);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The callback runs only while the activity is still alive.
                if (!isFinishing() && callback != null) {
                    callback.onResult(true);
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

                if (!isFinishing() && callback != null) {
                    callback.onResult(false);
                }
            }
        });

    }

    /**
     * 提交原题反馈评价
     */
    protected void submitFeedback() {

        // No request is sent when nothing has been selected.
        if (topicFeedbackMap == null || topicFeedbackMap.isEmpty()) {
            return;
        }

        // Both callbacks are empty, so a failed submit keeps no state and is not retried here.
        PaperEngine.getInstance().getRequestHelper().submitTopicFeedback(this, getHomeworkId(), getTaskId(), buildEvaluationJson(topicFeedbackMap),
            new NetworkCallbacks.RequestCallback() {

                @Override
                public void onSuccess(Object entity) {

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }
            });

    }

    /**
     * 为题目列表附加反馈选项数据
     * 
     * @param topics
     * @param feedbacks
     */
    private void applyFeedbackToTopics(List<CommonTopic> topics, List<TopicFeedback> feedbacks) {

        // Topics are left as they are when either list is empty.
        if (ListUtils.isEmpty(topics) || ListUtils.isEmpty(feedbacks)) {
            return;
        }

        TopicFeedback newFeedback = null;

        for (CommonTopic topic : topics) {

            // An existing list is cleared so that applying options again does not duplicate them.
            if (topic.getTopicFeedbacks() == null) {
                topic.setTopicFeedbacks(new ArrayList<TopicFeedback>());
            } else {
                topic.getTopicFeedbacks().clear();
            }

            for (TopicFeedback feedback : feedbacks) {
                // Each topic gets new TopicFeedback objects, so no two topics share an instance.
                newFeedback = new TopicFeedback();
                newFeedback.setCode(feedback.getCode());
                newFeedback.setName(feedback.getName());
                topic.getTopicFeedbacks().add(newFeedback);
            }

        }

    }

    private String makeFeedbackKey(String homeworkTopicId, String magicId) {
        return homeworkTopicId + "&" + magicId;
    }

    private String toTopicId(String key) {

        // Only the text after the last "&" is removed: "t1&m2" gives "t1". A key with no "&" comes
        // back unchanged.
        int index = key.lastIndexOf("&");
        return index != -1 ? key.substring(0, index) : key;

    }

    private String buildEvaluationJson(HashMap<String, List<CommonTopic.TopicFeedback>> data) {

        JSONArray topicArray = new JSONArray();

        // This gives, for example, [{"topicId":"t1","evaluation":[2,5]}]. Entries with empty lists
        // are skipped, and a JSONException drops only that entry. Keys for one topic with
        // different magicIds give separate objects with the same topicId, in HashMap order.
        for (Map.Entry<String, List<TopicFeedback>> entry : data.entrySet()) {

            try {
                JSONObject topic = new JSONObject();
                topic.put("topicId", toTopicId(entry.getKey()));

                List<TopicFeedback> feedbacks = entry.getValue();

                if (!ListUtils.isEmpty(feedbacks)) {

                    JSONArray evaluationArray = new JSONArray();

                    for (TopicFeedback feedback : feedbacks) {

                        evaluationArray.put(feedback.getCode());

                    }

                    topic.put("evaluation", evaluationArray);
                    topicArray.put(topic);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return topicArray.toString();
    }

    protected AnswerInfo buildAnswerInfo(int topicIndex) {
        // The total milliseconds are cast to int before dividing by 1000: 3000 used plus 2500
        // since mStartTime gives 5 seconds.
        int time = (int) (mUsedTime + (System.currentTimeMillis() - mStartTime)) / 1000;

        CommonTopic commonTopic = mTopicList.get(topicIndex);
        // The answer comes from the sub-topic chosen by the topic's subTopicIndex.
        CommonSubTopic commonSubTopic = (CommonSubTopic) commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex());
        AnswerInfo answer = new AnswerInfo();
        // With no user answer model, the answer sent is an empty string.
        answer.setAnswer(commonSubTopic.getUserAnswerModel() != null ? commonSubTopic.getUserAnswerModel().toJsonString() : "");
        // A time under one second rounds down to 0 and is reported as 1.
        answer.setCostTime((time == 0 ? 1 : time));

        answer.setLearnTopicType(commonTopic.getLearnTopicType());
        answer.setSourceTopicId(commonTopic.getSourceTopicId());
        // Sort fields are 1-based, so index 0 is sent as 1.
        answer.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answer.setTopicSort(topicIndex + 1);
        answer.setTopicType(commonTopic.getTopicType());
        
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        topicBean.setSeqNo(commonTopic.getSeqNo());
        answer.setTopic(topicBean);
        
        return answer;
    }

    /**
     * Does the same as buildAnswerInfo, except that the caller supplies the answer text instead of
     * reading it from the sub-topic's answer model.
     */
    protected AnswerInfo buildAnswerInfoWithText(int topicIndex, String answerText) {
        int time = (int) (mUsedTime + (System.currentTimeMillis() - mStartTime)) / 1000;

        CommonTopic commonTopic = mTopicList.get(topicIndex);
        AnswerInfo answer = new AnswerInfo();
        answer.setAnswer(answerText);
        answer.setCostTime((time == 0 ? 1 : time));

        answer.setLearnTopicType(commonTopic.getLearnTopicType());
        answer.setSourceTopicId(commonTopic.getSourceTopicId());
        answer.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answer.setTopicSort(topicIndex + 1);
        answer.setTopicType(commonTopic.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        topicBean.setSeqNo(commonTopic.getSeqNo());
        answer.setTopic(topicBean);
        return answer;
    }
}
