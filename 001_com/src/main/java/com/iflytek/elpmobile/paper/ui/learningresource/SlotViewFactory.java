package com.iflytek.elpmobile.paper.ui.learningresource;

import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Slot views that a helper of the practice page builds (the answer feedback of
 * {@link com.iflytek.elpmobile.paper.widget.topicfeedback.FeedbackPresenter} for its slot type):
 * the helper registers for its slot type, {@link #create} asks it for a topic.
 */
public class SlotViewFactory {

    /** Builds the slot of one type for a topic. */
    public interface Creator {
        BaseSlotView createView(CommonTopic topic, int type);
    }

    /** Held weakly: a creator lives as long as the page that made it. */
    private static final Map<Integer, WeakReference<Creator>> CREATORS = new HashMap<Integer, WeakReference<Creator>>();

    /** The latest creator registered for a type replaces an earlier one. */
    public static void register(int type, Creator creator) {
        synchronized (CREATORS) {
            CREATORS.put(type, new WeakReference<Creator>(creator));
        }
    }

    /** The registered creator's slot, or null when none is registered for the type. */
    public static BaseSlotView create(CommonTopic topic, int type) {
        Creator creator;
        synchronized (CREATORS) {
            WeakReference<Creator> ref = CREATORS.get(type);
            creator = ref == null ? null : ref.get();
        }
        return creator == null ? null : creator.createView(topic, type);
    }
}
