/*
 * Lists the answer card by question type, one row per group of HwMainModel. Each row is titled
 * from the group's first model and followed by a grid of every sub-question in the group. getView
 * builds a fresh QuestionAdapter per row and flattens the option lists of all models in the group
 * into one list. It hands that list to the adapter, which draws and handles each cell.
 */
package com.iflytek.newclass.app_student.tmp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 答题卡本体适配器
 */
public class AnswerCardQuestionTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each inner list is one question type; only its first element's QuestionType is read for the
     * heading.
     */
    private List<List<HwMainModel>> questionTypeGroups;
    private QuestionAdapter questionAdapter;


    public AnswerCardQuestionTypeAdapter(Context _context, List<List<HwMainModel>> questionTypeGroups) {
        this.context = _context;
        this.questionTypeGroups = questionTypeGroups;
    }

    @Override
    public int getCount() {
        // A null outer list yields an empty view instead of failing.
        return questionTypeGroups == null ? 0 : questionTypeGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public List<HwMainModel> getGroup(int groupPosition) {
        return questionTypeGroups.get(groupPosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.stu_question_type_list_item, parent,
                    false);
            holder.mTvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            holder.mQgvAnswerCondition = (QuestionGridView) convertView.findViewById(R.id.aqi_report_answer_condition);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new grid adapter per call, so a recycled row never shows another group's cells; the
        // field keeps only the most recent one.
        questionAdapter = new QuestionAdapter(context);
        holder.mQgvAnswerCondition.setAdapter(questionAdapter);
        // Cleared first so a recycled row whose group is empty or has no type loses its old
        // heading.
        holder.mTvQuestionType.setText("");

        if (!CommonUtils.isEmpty(questionTypeGroups.get(position))) {
            HwMainModel.QuestionType questionType = questionTypeGroups.get(position).get(0).getQuestionType();
            if (questionType != null) {
                // The type's sort is turned into a Chinese numeral by StringUtils.num2Chinese and
                // joined to the name with "、".
                holder.mTvQuestionType.setText(StringUtils.num2Chinese(questionType.getSort()) + "、" + questionType.getName());
            }

            // Cells follow group order, then option order within each model; models with 2 and 3
            // options give 5 cells.
            List<HwSubModel> questions = new ArrayList<HwSubModel>();
            for (int i = 0; i < questionTypeGroups.get(position).size(); i++) {
                questions.addAll(questionTypeGroups.get(position).get(i).getOptionList());
            }
            questionAdapter.setQuestions(questions);
        }
        return convertView;
    }

    class ViewHolder {

        private TextView mTvQuestionType;
        private QuestionGridView mQgvAnswerCondition;

    }
}
