/*
 * Shows an option as a horizontal row of letter choices, from A up to optionCount, and keeps the
 * option's stuAnswer in sync with them. Binding decodes the saved answer into per-letter selected
 * flags. Each tap rebuilds the answer string from those flags in letter order and posts
 * SubmitState events as the item becomes answered or empty. A new option list and
 * SelectOptionAdapter are built on every bind, so the click listener always works on the current
 * row's choices.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.SelectOptionAdapter;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.model.SelectModel;
import com.iflytek.icola.lib_utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicHolder extends TopicIndexHolder {
    private List<SelectModel> options;
    private EasyRecyclerView recyclerView;
    private SelectOptionAdapter topicAdapter;
    private boolean editable;
    private int optionCount;

    public SelectTopicHolder(View itemView, boolean editable, int optionCount) {
        super(itemView);
        this.optionCount = optionCount;
        recyclerView = (EasyRecyclerView) $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a right gap is added between the horizontally laid out choices.
                outRect.set(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40), 0);
            }
        });
        this.editable = editable;
    }

    @Override
    public void setData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean data) {
        bindData(data);
    }

    @Override
    public void bindData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean data) {
        super.bindData(data);

        options = new ArrayList<>();
        topicAdapter = new SelectOptionAdapter(getContext(), editable);
        // A null or empty answer yields unselected letters and resets the item to unanswered
        // without posting an event.
        if (data.getStuAnswer() == null || data.getStuAnswer().equals("")) {
            for (int i = 0; i < optionCount; i++) {
                // Character code 65 is 'A', so with optionCount 4 the letters are A, B, C and D.
                SelectModel selectModel = new SelectModel(String.valueOf((char) (65 + i)), false);
                options.add(selectModel);
            }
            data.setIsSubmitted(false);
        } else {
            String stuAnswer = data.getStuAnswer();
            if (!StringUtils.isEmpty(stuAnswer)) {
                // Posted only on the first bind that sees the answer, so rebinding does not repeat
                // it.
                if (!data.getIsSubmitted()) {
                    EventBus.getDefault().post(new SubmitState(true));
                }
                data.setIsSubmitted(true);
            }

            for (int i = 0; i < optionCount; i++) {
                SelectModel selectModel = null;
                // A letter is selected if it appears anywhere in the answer; for example, answer
                // "CA" with four options selects A and C. Letters beyond optionCount are ignored.
                for (int j = 0; j < stuAnswer.length(); j++) {
                    if (i + 65 == stuAnswer.charAt(j)) {
                        selectModel = new SelectModel(String.valueOf((char) (65 + i)), true);
                        break;
                    } else {
                        selectModel = new SelectModel(String.valueOf((char) (65 + i)), false);
                    }
                }

                options.add(selectModel);
            }
        }

        topicAdapter.setModels(options);
        topicAdapter.setListener(new SelectOptionAdapter.SelectListener() {
            @Override
            public void onClick(boolean isCorrect) {
                StringBuilder stringBuilder = new StringBuilder();
                // Letters are appended in list order, so choosing C and then A stores "AC".
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isCorrect) {
                        stringBuilder.append(options.get(i).content);
                    }
                }
                data.setStuAnswer(stringBuilder.toString());
                if (!stringBuilder.toString().equals("")) {
                    if (!data.getIsSubmitted()) {
                        EventBus.getDefault().post(new SubmitState(true));
                    }
                    data.setIsSubmitted(true);
                } else {
                    // Unlike the true event, the false event is posted on every tap that leaves no
                    // letter chosen, whether or not the item was marked before.
                    data.setIsSubmitted(false);
                    EventBus.getDefault().post(new SubmitState(false));
                }

                // Redraws all choices after the answer has been rebuilt.
                topicAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(topicAdapter);
    }

}
