/*
 * Feeds a flat list of question models into a grid with one ReportAnswerQuestionsItem per cell. A
 * tap on a cell is forwarded to the IndexChangeListener along with that question's position data.
 * Questions arrive through setQuestions after construction, and the count stays zero until then.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.homepage.widget.ReportAnswerQuestionsItem;
import com.iflytek.app_student.util.FormatUtils;

import java.util.List;

public class ReportQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerTypeModel.QuestionModel> questions;
    private IndexChangeListener clickListener;

    public ReportQuestionAdapter(Context context, IndexChangeListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setQuestions(List<AnswerTypeModel.QuestionModel> questions) {
        this.questions = questions;
        // The refresh call makes an attached grid query the count and cells again for the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public AnswerTypeModel.QuestionModel getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // The cell view itself is the item and no holder is used, and the cast below works
            // because this adapter only ever creates ReportAnswerQuestionsItem.
            itemView = new ReportAnswerQuestionsItem(context);
        }
        ReportAnswerQuestionsItem answerQuestionItem = (ReportAnswerQuestionsItem) itemView;
        // bindQuestion gets the element even when it is null, and the null check that follows only
        // decides the click handler.
        answerQuestionItem.bindQuestion(questions.get(position));
        if ( questions.get(position)!= null) {
            AnswerTypeModel.QuestionModel clickedQuestion = questions.get(position);
            answerQuestionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener receives three values: the result of FormatUtils.parseTyped
                        // on the show sort and big sort, then the small sort, then the question
                        // index.
                        clickListener.onIndexChanged(FormatUtils.parseTyped(clickedQuestion.getShowSort(),clickedQuestion.getBigSort()),clickedQuestion.getSmallSort(), clickedQuestion.getQuestionIndex());
                    }
                }
            });
        } else {
            // The handler is removed so a reused cell for a null question does not keep the
            // previous question's tap action.
            answerQuestionItem.setOnClickListener(null);
        }
        return itemView;
    }

}
