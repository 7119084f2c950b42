/*
 * Builds the default view for a slot flag. FLAG_CORRECTION gives a TopicAnalysisView,
 * FLAG_SUBJECTIVE a QuestionStemView, FLAG_CHOICE a QuestionAnswerView and FLAG_MULTI_CHOICE a
 * MicroVideoView. All are built from the topic, configs and activity type, and the last three also
 * get the callback. The flag is stored as the view's tag.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.analysis.TopicAnalysisView;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.result.QuestionAnswerView;
import com.iflytek.elpmobile.study.common.study.view.microvideo.MicroVideoView;

import java.util.HashMap;

public class SlotViewCreator {

    public static BaseSlotView createSlotView(Context context, int flag, StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> allConfigs, QuestionStemView.QuestionCallback callback) {
        BaseSlotView slot = null;
        switch (flag) {
            case SlotFlags.FLAG_CORRECTION:
                slot = new TopicAnalysisView(context, flag, topic ,allConfigs, type);
                break;
            case SlotFlags.FLAG_SUBJECTIVE:
                slot = new QuestionStemView(context, flag, topic ,allConfigs, type, callback);
                break;
            case SlotFlags.FLAG_CHOICE:
                slot = new QuestionAnswerView(context, flag, topic ,allConfigs, type, callback);
                break;
            case SlotFlags.FLAG_MULTI_CHOICE:
                slot =  new MicroVideoView(context, flag, topic, allConfigs, type, callback);
                break;
            default:
                // Any other flag still yields a slot: an empty BaseSlotView that carries only the
                // flag.
                slot = new BaseSlotView(context, flag);
                break;
        }
        if (slot != null)
            slot.setTag(flag);
        return slot;
    }
}
