package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.util.FormatUtils;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.newclass.app_student.modules.homepage.widget.ReportAnswerQuestionsItem;

import java.util.List;

/**
 * Grid of the question cells of one question type in a report's answer card. Tapping a cell reports the
 * question (shown or big sort, small sort, question index) to the AnswerTopicListener.
 */
public class QuestionGridAdapter extends BaseAdapter {

    private final Context context;
    private final AnswerTopicListener listener;
    private List<AnswerTypeModel.QuestionModel> questions;

    public QuestionGridAdapter(Context context, AnswerTopicListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setQuestions(List<AnswerTypeModel.QuestionModel> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportAnswerQuestionsItem item = convertView instanceof ReportAnswerQuestionsItem
                ? (ReportAnswerQuestionsItem) convertView : new ReportAnswerQuestionsItem(context);
        final AnswerTypeModel.QuestionModel question = questions.get(position);
        item.bindQuestion(question);
        if (question != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuestionSelected(FormatUtils.parseTyped(question.getShowSort(), question.getBigSort()),
                                question.getSmallSort(), question.getQuestionIndex());
                    }
                }
            });
        } else {
            item.setOnClickListener(null);
        }
        return item;
    }
}
