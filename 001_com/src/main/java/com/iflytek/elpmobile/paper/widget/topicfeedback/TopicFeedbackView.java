package com.iflytek.elpmobile.paper.widget.topicfeedback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.widget.topicfeedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Topic feedback of the study-with-analysis pages: builds the feedback slot ({@link #SLOT_FLAG})
 * under each topic, whose link opens a {@link FeedbackDialog} with the evaluation options of the
 * page's practise type. The options load once, when this object is made; the submitted feedback
 * goes to the listener (the page sends it).
 */
public class TopicFeedbackView implements CustomSlotView.Creator {

    /** Slot flag of the feedback slot in the study pages' slot configs. */
    public static final int SLOT_FLAG = 65642;

    private final Context context;
    private final ArrayList<TopicFeedback> options = new ArrayList<TopicFeedback>();
    private FeedbackDialog.OnFeedbackSubmitListener feedbackListener;

    public TopicFeedbackView(Context context, String feedbackType, String sourceId) {
        this.context = context;
        CustomSlotView.registerCreator(SLOT_FLAG, this);
        loadOptions(feedbackType);
    }

    public void setFeedbackListener(FeedbackDialog.OnFeedbackSubmitListener listener) {
        this.feedbackListener = listener;
    }

    @Override
    public CustomSlotView createSlotView(CommonTopic topic, int flag) {
        CustomSlotView slot = new CustomSlotView(context, flag);
        TextView link = new TextView(context);
        link.setText("题目有问题？点此反馈");
        link.setTextColor(Color.parseColor("#05C1AE"));
        link.setGravity(Gravity.RIGHT);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        link.setPadding(padding, padding, padding, padding);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        slot.addView(link);
        return slot;
    }

    private void showDialog() {
        ArrayList<TopicFeedback> copies = new ArrayList<TopicFeedback>();
        for (TopicFeedback option : options) {
            TopicFeedback copy = new TopicFeedback();
            copy.setCode(option.getCode());
            copy.setName(option.getName());
            copies.add(copy);
        }
        new FeedbackDialog(context, copies, feedbackListener).show();
    }

    private void loadOptions(String feedbackType) {
        PaperEngine.getInstance().getRequestHelper().requestFeedbackOptions(context, feedbackType,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        options.clear();
                        try {
                            JSONArray array = new JSONArray(String.valueOf(result));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                TopicFeedback feedback = new TopicFeedback();
                                feedback.setName(item.optString("name"));
                                feedback.setCode(item.optInt("code"));
                                options.add(feedback);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }
                });
    }
}
