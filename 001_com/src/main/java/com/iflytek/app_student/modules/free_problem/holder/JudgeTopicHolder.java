/*
 * Shows a right/wrong choice for one option and writes the pick back to the option: "A" for right,
 * "B" for wrong, or an empty string for none. Binding restores a saved pick. Both click handlers
 * keep the two choices exclusive. They post SubmitState(true) when the item becomes answered and
 * SubmitState(false) when it is cleared. When the holder is disabled, the layouts stop taking
 * clicks and the icons switch to their inactive art.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class JudgeTopicHolder extends TopicIndexHolder {

    private final ImageView correctIcon;
    private final ImageView wrongIcon;
    private final RelativeLayout correctLayout;
    private final RelativeLayout wrongLayout;

    private boolean enabled;

    public JudgeTopicHolder(View itemView, boolean enabled) {
        super(itemView);
        correctIcon = itemView.findViewById(R.id.iv_right);
        wrongIcon = itemView.findViewById(R.id.iv_wrong);
        correctLayout = itemView.findViewById(R.id.rl_right);
        wrongLayout = itemView.findViewById(R.id.rl_wrong);
        this.enabled = enabled;
    }

    @Override
    public void setData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean data) {
        bindData(data);
    }

    @Override
    public void bindData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean data) {
        super.bindData(data);

        // 有答案，自动选择
        if (!data.getType().equals("05") || StringUtils.isEmpty(data.getStuAnswer())) {
            // Options of another type, or with no saved answer, are reset to unanswered with both
            // choices cleared; no event is posted here.
            data.setIsSubmitted(false);
            correctIcon.setSelected(false);
            wrongIcon.setSelected(false);
            wrongLayout.setSelected(false);
            correctLayout.setSelected(false);
        } else {
            // Any saved answer other than "A" is shown as wrong.
            boolean isRight = data.getStuAnswer().equals("A");
            // The event is posted only when the item was not already marked, so rebinding a row
            // does not post it again.
            if (!data.getIsSubmitted()) {
                EventBus.getDefault().post(new SubmitState(true));
            }
            data.setIsSubmitted(true);
            correctIcon.setSelected(isRight);
            wrongIcon.setSelected(!isRight);
            wrongLayout.setSelected(!isRight);
            correctLayout.setSelected(isRight);
        }

        correctLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected choice unselects it, and the icon follows its layout's state.
                correctLayout.setSelected(!correctLayout.isSelected());
                correctIcon.setSelected(correctLayout.isSelected());
                if (wrongLayout.isSelected()) {
                    wrongLayout.setSelected(false);
                    wrongIcon.setSelected(false);
                }
                data.setStuAnswer(correctIcon.isSelected() ? "A" : "");
                // Example: on an unanswered item, tapping right posts true; tapping wrong next
                // keeps the item marked and posts nothing; tapping wrong again clears the item and
                // posts false.
                if (!data.getIsSubmitted()) {
                    data.setIsSubmitted(true);
                    EventBus.getDefault().post(new SubmitState(true));
                } else {
                    if (!correctLayout.isSelected()) {
                        data.setIsSubmitted(false);
                        EventBus.getDefault().post(new SubmitState(false));
                    }
                }
            }
        });
        wrongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrongLayout.setSelected(!wrongLayout.isSelected());
                wrongIcon.setSelected(wrongLayout.isSelected());
                if (correctLayout.isSelected()) {
                    correctLayout.setSelected(false);
                    correctIcon.setSelected(false);
                }
                // Mirrors the right handler, with "B" as the stored answer.
                data.setStuAnswer(wrongIcon.isSelected() ? "B" : "");
                if (!data.getIsSubmitted()) {
                    data.setIsSubmitted(true);
                    EventBus.getDefault().post(new SubmitState(true));
                } else {
                    if (!wrongLayout.isSelected()) {
                        data.setIsSubmitted(false);
                        EventBus.getDefault().post(new SubmitState(false));
                    }
                }
            }
        });


        // The click handlers stay attached, but a disabled layout receives no taps.
        if (!enabled) {
            correctLayout.setEnabled(false);
            correctIcon.setBackgroundResource(R.mipmap.stu_ic_right_cannot_do);
            wrongLayout.setEnabled(false);
            wrongIcon.setBackgroundResource(R.mipmap.stu_ic_wrong_cannot_do);
        }
    }
}
