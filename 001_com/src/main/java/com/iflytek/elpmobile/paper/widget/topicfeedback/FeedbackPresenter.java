/*
 * Collects the feedback tags a user picks for each question of a paper and posts them. The
 * constructor registers the presenter as the view creator for its slot type and starts an async
 * fetch of the tag list. createView builds a FeedbackView per topic and fills it with a fresh copy
 * of the tags, flagged from earlier choices, then keeps the view weakly so the fetch callback can
 * fill views made before the list arrived. Views report changes into selectionMap, keyed by topic
 * id and 1-based sub index, and submit turns that map into JSON and posts it.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.SlotViewFactory;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.paper.widget.topicfeedback.view.FeedbackView;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题反馈辅助类
 */
public class FeedbackPresenter implements FeedbackView.OnSelectionChangedListener, SlotViewFactory.Creator {

    /** Slot type of the answer feedback in the practice pages' slot configs. */
    public static final int SLOT_TYPE = 65543;

    private Context context;
    private String paperId;
    private String userId;

    /**
     * Tag catalogue from the server; null until the first successful fetch, then reused and
     * cleared on each later success.
     */
    private ArrayList<TopicFeedback> feedbackList;
    /**
     * Current choices per "topicId&subIndex" key; created on the first change, and a key is
     * removed once its choice is empty, so only non-empty lists are stored.
     */
    private HashMap<String, List<TopicFeedback>> selectionMap;
    /**
     * Views made so far with their topics; weak keys let views that are no longer referenced drop
     * out without an explicit remove.
     */
    private WeakHashMap<FeedbackView, CommonTopic> viewTopics;

    /**
     * Registration comes before the fetch, so views may be created while the list is still
     * missing; they are hidden then and filled by the fetch callback.
     */
    public FeedbackPresenter(Context context, String userId, String paperId) {
        this.context = context;
        this.paperId = paperId;
        this.userId = userId;
        SlotViewFactory.register(SLOT_TYPE, this);
        loadFeedbackList();
    }

    @Override
    public BaseSlotView createView(CommonTopic topic, int pageNum) {
        // Each call makes a new view; the weak map is created on first use.
        FeedbackView feedbackView = new FeedbackView(context, topic, pageNum);
        bindView(topic, feedbackView);
        if (null == viewTopics) viewTopics = new WeakHashMap<>();
        viewTopics.put(feedbackView, topic);
        return  feedbackView;
    }

    public void submit() {
        // Does nothing when there is no choice; both result callbacks are empty, so success or
        // failure leaves the stored choices as they are.
        if (null != selectionMap && !selectionMap.isEmpty()) {
            String postData = toJsonString(selectionMap);
            AppEngine.getInstance().getNetworkManager().postTopicFeedback(context, userId, paperId, postData, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
        }
    }

    private void bindView(CommonTopic topic, FeedbackView feedbackView) {
        feedbackView.setListener(this);
        // The sub index is made 1-based to match the key FeedbackView sends, e.g. sub-topic index
        // 0 of topic "t1" gives key "t1&1".
        ArrayList<TopicFeedback> feedbacks = copyFeedbackFor(makeKey(topic.getTopicId(), (topic.getSubTopicIndex() + 1) + ""));
        // Null or empty means the list has not loaded or has no items, so the view is hidden;
        // setFeedbacks ignores such a list.
        if (CollectionUtils.isEmpty(feedbacks))
            feedbackView.setVisibility(View.GONE);
        feedbackView.setFeedbacks(feedbacks);
    }

    /**
     * Returns null when the catalogue is empty or not loaded, otherwise a copy with this topic's
     * earlier choices flagged.
     */
    private ArrayList<TopicFeedback> copyFeedbackFor(String topicKey) {
        ArrayList<TopicFeedback> list = null;
        if (!CollectionUtils.isEmpty(feedbackList)) {
            list = copyFeedbacks(feedbackList);
            markSelected(topicKey, list);
        }
        return list;
    }

    @NonNull
    private ArrayList<TopicFeedback> copyFeedbacks(ArrayList<TopicFeedback> sources) {
        ArrayList<TopicFeedback> copyList = new ArrayList<>();
        for (TopicFeedback feedback: sources) {
            TopicFeedback newFeedback = new TopicFeedback();
            newFeedback.setCode(feedback.getCode());
            newFeedback.setName(feedback.getName());
            copyList.add(newFeedback);
        }
        return copyList;
    }

    /**
     * Flags an item only when both name and code match a stored choice; the break stops at the
     * first match for each stored entry.
     */
    private void markSelected(String topicKey, List<TopicFeedback> list) {
        if (null != selectionMap) {
            List<TopicFeedback> selected = selectionMap.get(topicKey);
            if (!CollectionUtils.isEmpty(selected)) {
                for (TopicFeedback topicFeedback : selected) {
                    for (TopicFeedback feedback : list) {
                        if (topicFeedback.getName().equals(feedback.getName()) && topicFeedback.getCode() == feedback.getCode()) {
                            feedback.setIsSelected(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void loadFeedbackList() {
        AppEngine.getInstance().getNetworkManager().getTopicFeedbackList(context, paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // The same list instance is kept across repeated successes.
                if (null == feedbackList) feedbackList = new ArrayList<>();
                else feedbackList.clear();
                try {
                    // The result is read through its string form as a JSON array of objects;
                    // optString and optInt give an empty string and 0 for missing keys.
                    JSONArray array = new JSONArray(result.toString());
                    if (null != array) {
                        for (int i = 0; i < array.length(); i++) {
                            TopicFeedback feedback = new TopicFeedback();
                            JSONObject item = array.getJSONObject(i);
                            feedback.setName(item.optString("name"));
                            feedback.setCode(item.optInt("code"));
                            feedbackList.add(feedback);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the items read so far are kept and the view update below
                    // still runs.
                    ThrowableExtension.printStackTrace(e);
                }
                // Views created before the list arrived were hidden in bindView; here each gets
                // its own copy and is made visible.
                if (null != viewTopics && !viewTopics.isEmpty() && !CollectionUtils.isEmpty(feedbackList)) {
                    for (Map.Entry<FeedbackView, CommonTopic> entry: viewTopics.entrySet()) {
                        entry.getKey().setFeedbacks(copyFeedbacks(feedbackList));
                        entry.getKey().setVisibility(View.VISIBLE);
                    }
                }
            }

            // On failure nothing changes, so views made without the list stay hidden.
            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * E.g. key "t1&2" with codes 3 and 5 becomes {"topicId":"t1","evaluation":[3,5]}; the sub
     * index is dropped, so two sub-topics of one topic give two items with the same topicId, and
     * entries with empty lists are skipped.
     */
    private String toJsonString(HashMap<String, List<TopicFeedback>> selectionMap) {
        JSONArray postArray = new JSONArray();
        for (Map.Entry<String, List<TopicFeedback>> entry: selectionMap.entrySet()) {
            try {
                JSONObject item = new JSONObject();
                item.put("topicId", extractTopicId(entry.getKey()));
                List<TopicFeedback> feedbacks = entry.getValue();
                if (!CollectionUtils.isEmpty(feedbacks)) {
                    JSONArray evaluations = new JSONArray();
                    for (TopicFeedback feedback : feedbacks) {
                        evaluations.put(feedback.getCode());
                    }
                    item.put("evaluation", evaluations);
                    postArray.put(item);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return postArray.toString();
    }

    @Override
    public void onSelectionChanged(String topicId, String subIndex, List<TopicFeedback> selections) {
        if (null == selectionMap)
            selectionMap = new HashMap<>();
        String key = makeKey(topicId, subIndex);
        // An empty choice removes the key, so submit sends nothing for that topic.
        if (null != selections && selections.size() > 0)
            selectionMap.put(key, selections);
        else
            selectionMap.remove(key);
    }

    // key format: topicId&subIndex
    private String makeKey(String topicId, String subIndex) {
        return topicId + "&" + subIndex;
    }

    /**
     * Splits on the last '&', so a topic id that contains '&' stays whole, e.g. "a&b&2" gives
     * "a&b"; a key with no '&' is returned unchanged.
     */
    private String extractTopicId(String key) {
        int splitIndex = key.lastIndexOf("&");
        return splitIndex != -1 ? key.substring(0, splitIndex) : key;
    }
}
