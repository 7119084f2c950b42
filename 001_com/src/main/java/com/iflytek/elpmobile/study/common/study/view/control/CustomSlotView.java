package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.analysis.TopicAnalysisView;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.result.QuestionAnswerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A slot a screen builds itself (stem, analysis, feedback ...), laid out vertically. Slots that
 * belong to a helper object rather than to the screen (the topic feedback of the study pages)
 * come from a {@link Creator} registered for their flag: {@link #create} asks it for the topic.
 */
public class CustomSlotView extends BaseSlotView {

    /** Builds the slot of one flag for a topic. */
    public interface Creator {
        CustomSlotView createSlotView(CommonTopic topic, int flag);
    }

    /** Held weakly: a creator lives as long as the screen that made it. */
    private static final Map<Integer, WeakReference<Creator>> CREATORS = new HashMap<Integer, WeakReference<Creator>>();

    public CustomSlotView(Context context, int flag) {
        super(context, flag);
        setOrientation(LinearLayout.VERTICAL);
    }

    /** The latest creator registered for a flag replaces an earlier one. */
    public static void registerCreator(int flag, Creator creator) {
        synchronized (CREATORS) {
            CREATORS.put(flag, new WeakReference<Creator>(creator));
        }
    }

    /** The slot of the registered creator, or null when no creator is registered for the flag. */
    public static CustomSlotView create(CommonTopic topic, int flag) {
        Creator creator;
        synchronized (CREATORS) {
            WeakReference<Creator> ref = CREATORS.get(flag);
            creator = ref == null ? null : ref.get();
        }
        return creator == null ? null : creator.createSlotView(topic, flag);
    }

    /**
     * Adds the answer result (correct answer and the student's) and the analysis text of the
     * topic, as the analysis slots show them.
     */
    protected void addAnswerAndAnalysis(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                                        StudyUtils.ActivityType type, QuestionStemView.QuestionCallback callback) {
        if (topic == null) {
            return;
        }
        addView(new QuestionAnswerView(context, getFlag(), topic, configs, type, callback));
        addView(new TopicAnalysisView(context, getFlag(), topic, configs, type));
    }
}
