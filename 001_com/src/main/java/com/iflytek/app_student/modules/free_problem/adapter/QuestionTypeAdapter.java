/*
 * Feeds a list view in which each row is one question-type group: a header built from the group's
 * first card, and a grid of every revise question drawn from all cards in that group. Each getView
 * builds a fresh ReviseQuestionAdapter for the row's grid and hands it the listener held at that
 * moment. setListener must therefore run before rows are bound for grid clicks to reach it. Rows
 * reuse their views through a view holder kept in the view's tag.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {

    private Context context;
    private List<List<ReviseCardModel>> questionGroups;
    /**
     * Points at the grid adapter of whichever row was bound last; every getView call replaces it.
     */
    private ReviseQuestionAdapter gridAdapter;  // GridView的adapter
    private OnQuestionClickListener listener;

    public QuestionTypeAdapter(Context context, List<List<ReviseCardModel>> questionGroups) {
        this.context = context;
        this.questionGroups = questionGroups;
    }

    @Override
    public int getCount() {
        // A null group list counts as zero rows.
        return null == questionGroups ? 0 : questionGroups.size();
    }

    public List<ReviseCardModel> getGroup(int position) {
        return questionGroups.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionTypeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new QuestionTypeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            viewHolder.mTvQuestionType = convertView.findViewById(R.id.tv_question_type);
            viewHolder.mQgvReportAnswerCondition = convertView.findViewById(R.id.aqi_report_answer_condition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionTypeViewHolder) convertView.getTag();
        }

        // A new adapter per bind keeps a recycled row's grid from showing the questions of the
        // group it held before.
        gridAdapter = new ReviseQuestionAdapter(context,listener);  // 重新初始化Adapter
        viewHolder.mQgvReportAnswerCondition.setAdapter(gridAdapter);

        // An empty group skips both the header text and the question fill, so the new grid adapter
        // never has questions set.
        if (!CommonUtils.isEmpty(questionGroups.get(position))){
            // Only the group's first card supplies the header's sort number and type name, which
            // are joined by the Chinese enumeration comma.
            viewHolder.mTvQuestionType.setText(StringUtils.num2Chinese(questionGroups.get(position).get(0).getQuestionTypeSort())
                    + "、" + questionGroups.get(position).get(0).getQuestionTypeName());
            List<ReviseCardModel.ReviseQuestionModel> reviseQuestionModels = new ArrayList<>();
            // Questions from all cards are concatenated in card order, so cards holding 2 and 3
            // questions give a grid of 5.
            for (int i = 0; i < questionGroups.get(position).size(); i++) {
                reviseQuestionModels.addAll(questionGroups.get(position).get(i).getReviseQuestionModel());
            }

            gridAdapter.setQuestions(reviseQuestionModels);
        }
        return convertView;
    }


    class QuestionTypeViewHolder {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;
    }

    public OnQuestionClickListener getListener() {
        return listener;
    }

    public void setListener(OnQuestionClickListener listener){
        this.listener = listener;
    }


    public interface OnQuestionClickListener {

        void onClick(int position);

    }
}
