package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.widget.AnswerQuestionsItem;

import java.util.List;

/**
 * Question list for the revise card; clicks go to the listener passed in the constructor.
 */
public class ReviseQuestionAdapter extends BaseAdapter {

    private Context context;
    private List<ReviseCardModel.ReviseQuestionModel> questions;
    private ReviseAnswerCardAdapter.CorrectClickListener listener;

    public ReviseQuestionAdapter(Context context, ReviseAnswerCardAdapter.CorrectClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setQuestions(List<ReviseCardModel.ReviseQuestionModel> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public ReviseCardModel.ReviseQuestionModel getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        convertView = convertView == null ? new AnswerQuestionsItem(context) : convertView;
        AnswerQuestionsItem item = (AnswerQuestionsItem) convertView;
        // Null entries are still bound but get no new click listener.
        item.bindQuestion(questions.get(i));
        if (questions.get(i) != null) {
            final ReviseCardModel.ReviseQuestionModel bean = questions.get(i);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the question's switch sort value, not the list index.
                        listener.onClick(bean.getSwitchSort());
                    }
                }
            });
        }
        return convertView;
    }
}
