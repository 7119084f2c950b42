/*
 * Shows one row per question group. Each row's header names the question type, and its grid lists
 * every sub-question of all main questions in that group. getView builds a fresh QuestionAdapter
 * for the row's grid and flattens the group's option lists into it in order. The header comes from
 * the first main question's QuestionType.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each inner list is one group; only the first main question's type is read for the header.
     */
    private List<List<HwMainModel>> questionGroups;
    /**
     * Overwritten on every getView, so it holds only the adapter of the most recently bound row.
     */
    private QuestionAdapter answerAdapter;

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public QuestionTypeAdapter(Context context, List<List<HwMainModel>> questionGroups) {
        this.context = context;
        this.questionGroups = questionGroups;
    }

    @Override
    public int getCount() {
        return questionGroups == null ? 0 : questionGroups.size();
    }

    public List<HwMainModel> getGroup(int position) {
        return questionGroups.get(position);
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
            viewHolder.mTvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            viewHolder.mQgvAnswerCondition = (QuestionGridView) convertView.findViewById(R.id.aqi_report_answer_condition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionTypeViewHolder) convertView.getTag();
        }
        // A new grid adapter on every bind means a reused row never shows the previous group's
        // cells.
        answerAdapter = new QuestionAdapter(context);
        viewHolder.mQgvAnswerCondition.setAdapter(answerAdapter);
        // Cleared first so a reused row whose type is null shows no old header.
        viewHolder.mTvQuestionType.setText("");

        // For an empty group the grid stays empty and the header is left blank.
        if (!CommonUtils.isEmpty(questionGroups.get(position))) {

            HwMainModel.QuestionType qType = questionGroups.get(position).get(0).getQuestionType();
            // The header joins the type's sort, written by num2Chinese, with its name, separated
            // by the 、 mark.
            if (qType != null)
                viewHolder.mTvQuestionType.setText(StringUtils.num2Chinese(qType.getSort()) + "、" + qType.getName());

            List<HwSubModel> subModels = new ArrayList<>();
            // Two main questions with 3 and 2 options give a five-cell grid, with the first
            // question's options first.
            for (int i = 0; i < questionGroups.get(position).size(); i++) {
                subModels.addAll(questionGroups.get(position).get(i).getOptionList());
            }

            answerAdapter.setItems(subModels);
        }

        return convertView;
    }

    class QuestionTypeViewHolder {
        private TextView mTvQuestionType;

        private QuestionGridView mQgvAnswerCondition;
    }
}
