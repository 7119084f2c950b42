/*
 * Assignment view whose whole content is the slot view group held by its base class. setupViews
 * adds that group to the root view so it fills both dimensions, bindContent adds nothing of its
 * own, and refreshSlots passes a chosen index on to the question stems inside the group.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;

import java.util.HashMap;

public class QuestionResultView extends AssignmentBaseView {
    public QuestionResultView(
            Context context,
            StudyUtils.ActivityType activityType,
            CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> homeworkConfigs,
            QuestionStemView.QuestionCallback listener,
            SlotViewProvider uiSlotter) {
        super(context, activityType, topic, homeworkConfigs, listener, uiSlotter);
    }

    @Override
    protected void setupViews() {
        // With no slot view group, nothing is added to the root view.
        if (slotViewGroup != null) {
            rootView.addView(slotViewGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void bindContent() {

    }

    @Override
    protected void refreshSlots(int index) {
        if (slotViewGroup != null) {
            // Only direct children that are QuestionStemView receive selectIndex. Other slot views
            // are skipped, and stems nested deeper are not reached.
            for (int i = 0; i < slotViewGroup.getChildCount(); i++) {
                if (slotViewGroup.getChildAt(i) instanceof QuestionStemView) {
                    ((QuestionStemView) slotViewGroup.getChildAt(i)).selectIndex(index);
                }
            }
        }
    }
}
