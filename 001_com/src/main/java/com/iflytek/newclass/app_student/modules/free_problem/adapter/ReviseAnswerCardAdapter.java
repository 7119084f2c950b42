/*
 * Lays out a revision answer card with one row per question type; each row holds a title and a
 * QuestionGridView of that type's questions. A row's group is a list of ReviseCardModel topics.
 * The title comes from the first topic's type sort number and type name. The grid shows the
 * questions of all topics in the group, flattened in order. The CorrectClickListener set here is
 * passed into each row's ReviseQuestionAdapter, so it must be set before rows are bound to take
 * effect.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviseAnswerCardAdapter extends BaseAdapter {

    private Context context;
    private List<List<ReviseCardModel>> groups;
    private CorrectClickListener clickListener;
    /**
     * Holds the adapter of the most recently bound row; each getView replaces it.
     */
    private ReviseQuestionAdapter questionAdapter;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public ReviseAnswerCardAdapter(Context context, List<List<ReviseCardModel>> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    public List<ReviseCardModel> getGroup(int groupPos) {
        return groups.get(groupPos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int groupPos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            viewHolder.mTvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            viewHolder.mQgvReportAnswerCondition = (QuestionGridView) convertView.findViewById(R.id.aqi_report_answer_condition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new question adapter is made on each bind with the listener current at that time, so a
        // recycled row never keeps questions from its previous group.
        questionAdapter = new ReviseQuestionAdapter(context, clickListener);
        viewHolder.mQgvReportAnswerCondition.setAdapter(questionAdapter);

        // For an empty group the title is left as it was, and the fresh grid adapter gets no
        // setQuestions call.
        if (!CommonUtils.isEmpty(groups.get(groupPos))) {
            // The title joins the converted type sort number and the type name with the '、'
            // separator.
            viewHolder.mTvQuestionType.setText(StringUtils.num2Chinese(groups.get(groupPos).get(0).getQuestionTypeSort()) + "、" + groups.get(groupPos).get(0).getQuestionTypeName());

            //每个小题加到一个List中
            List<ReviseCardModel.ReviseQuestionModel> questionModels = new ArrayList<>();

            for (int i = 0; i < groups.get(groupPos).size(); i++) {
                //每一个topic加入
                questionModels.addAll(groups.get(groupPos).get(i).getReviseQuestionModel());
            }

            //添加到布局上
            questionAdapter.setQuestions(questionModels);


        }
        return convertView;
    }

    class ViewHolder {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;
    }

    public CorrectClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(CorrectClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface CorrectClickListener {
        void onClick(int groupPosition);
    }
}
