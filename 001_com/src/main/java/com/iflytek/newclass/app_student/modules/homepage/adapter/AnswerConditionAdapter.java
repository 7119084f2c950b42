/*
 * Adapts a list of question groups for a ListView, where each row shows one group's question-type
 * title above a grid of all its questions. The title comes from the first model of the group. The
 * grid is fed by a fresh QuestionGridAdapter that receives the shared AnswerTopicListener, so
 * selections in any row reach the same listener.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerConditionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each inner list is one row; the reference is kept as given and may be null, which getCount
     * reports as zero rows.
     */
    private List<List<AnswerTypeModel>> answerList;
    private AnswerTopicListener listener;
    /**
     * Replaced on every getView call, so it only refers to the grid of the row bound most
     * recently.
     */
    private QuestionGridAdapter gridAdapter;//网格布局填充题目的适配器

    /**
     * 答题情况适配器
     *
     * @param context
     * @param answerList
     */
    public AnswerConditionAdapter(Context context, List<List<AnswerTypeModel>> answerList, AnswerTopicListener listener) {
        this.context = context;
        this.answerList = answerList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return answerList == null ? 0 : answerList.size();
    }

    /**
     * Has no bounds or null check: index must lie within 0 to getCount() - 1.
     */
    public List<AnswerTypeModel> getAnswerTypes(int index) {
        return answerList.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getAnswerTypes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row inflates the layout once and caches its two views in the tag; a recycled row
        // reuses them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            viewHolder.mTvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
            viewHolder.mQgvReportAnswerCondition = (QuestionGridView) convertView.findViewById(R.id.aqi_report_answer_condition);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new grid adapter per bind means a recycled row never shows the questions of the group
        // it held before.
        gridAdapter = new QuestionGridAdapter(context, listener);
        viewHolder.mQgvReportAnswerCondition.setAdapter(gridAdapter);

        List<AnswerTypeModel> item = answerList.get(position);
        // Cleared first because a recycled row would otherwise keep the previous group's title.
        viewHolder.mTvQuestionType.setText("");
        // For a null or empty group the row is returned with an empty title.
        if (CommonUtils.isEmpty(item)) {
            return convertView;
        }

        //题型标题的展示
        FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType = item.get(0).getQuestionType();
        // Only the first model's question type names the row; the types of later models in the
        // group are not read.
        if (questionType != null) {
            // For sort 2 and name N the title reads num2Chinese(2) followed by "、" and N.
            viewHolder.mTvQuestionType.setText(StringUtils.num2Chinese(questionType.getSort()) + "、" + questionType.getName());
        }

        //题列表展示
        List<AnswerTypeModel.QuestionModel> questions = new ArrayList<>();
        // Flattens the group: models holding 3 and 2 questions give a grid of 5 cells, and a model
        // with a null or empty question list adds nothing.
        for (int i = 0; i < item.size(); i++) {
            if(!CommonUtils.isEmpty( item.get(i).getQuestionModel())){
                questions.addAll(item.get(i).getQuestionModel());
            }
        }
        gridAdapter.setQuestions(questions);
        return convertView;
    }

    class ViewHolder {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;
    }


}
