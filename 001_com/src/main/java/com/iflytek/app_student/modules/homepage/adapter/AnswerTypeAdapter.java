/*
 * Lists groups of answer records, one row per group, and each row shows a heading plus a nested
 * grid of that group's questions. The heading comes from the first record's question type. The
 * grid content is every record's question list joined into one list. A row view is inflated once
 * and reused through a holder kept in its tag. Each bind builds a fresh ReportQuestionAdapter that
 * shares the single IndexChangeListener passed to the constructor, so a tap on any grid cell in
 * any row reaches that one listener.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerTypeAdapter extends BaseAdapter {
    private Context context;
    private List<List<AnswerTypeModel>> answerGroups;
    /**
     * Refers only to the adapter built by the most recent getView call, because each bind replaces
     * it, so it is not tied to any particular row.
     */
    private ReportQuestionAdapter questionAdapter;

    private IndexChangeListener clickListener;

    public AnswerTypeAdapter(Context context, List<List<AnswerTypeModel>> answerGroups, IndexChangeListener clickListener) {
        this.context = context;
        this.answerGroups = answerGroups;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null group list gives zero rows, so getView is not asked for any position.
        return answerGroups == null ? 0 : answerGroups.size();
    }

    public List<AnswerTypeModel> getAnswerTypes(int position) {
        // Relies on the caller passing a position below getCount; it has no null or range check of
        // its own.
        return answerGroups.get(position);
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
        View itemView = convertView;
        AnswerTypeHolder answerTypeHolder;
        if (convertView == null) {
            answerTypeHolder = new AnswerTypeHolder();
            // The row is inflated against the parent but not attached, so the XML layout params
            // apply and the list attaches the row itself.
            itemView = LayoutInflater.from(context).inflate(R.layout.stu_question_type_list_item, parent, false);
            answerTypeHolder.mTvQuestionType = (TextView) itemView.findViewById(R.id.tv_question_type);
            answerTypeHolder.mQgvReportAnswerCondition = (QuestionGridView) itemView.findViewById(R.id.aqi_report_answer_condition);
            itemView.setTag(answerTypeHolder);
        } else {
            answerTypeHolder = (AnswerTypeHolder) itemView.getTag();
        }
        // A new grid adapter is made on every bind, including reused rows, so a recycled grid
        // never keeps the previous group's questions.
        questionAdapter = new ReportQuestionAdapter(context, clickListener);
        answerTypeHolder.mQgvReportAnswerCondition.setAdapter(questionAdapter);
        List<AnswerTypeModel> list = answerGroups.get(position);
        // The heading is cleared first because a reused row would otherwise keep the previous
        // group's heading when this group has no type.
        answerTypeHolder.mTvQuestionType.setText("");
        // For a null or empty group the grid gets an adapter with no questions, and the heading
        // text stays empty.
        if (!CommonUtils.isEmpty(list)) {
            // The heading uses only the first element's question type. When that type is null the
            // heading text stays empty.
            FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionTypeBean = list.get(0).getQuestionType();
            if (questionTypeBean != null) {
                // The heading is num2Chinese of the sort value, then the separator "、", then the
                // type name.
                answerTypeHolder.mTvQuestionType.setText(StringUtils.num2Chinese(questionTypeBean.getSort()) + "、" + questionTypeBean.getName());
            }

            // Records with a null or empty question list are skipped and the rest are appended in
            // group order, so records holding 3, 0 and 2 questions give the grid 5 cells.
            List<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (CommonUtils.isEmpty(list.get(i).getQuestionModel())) {
                    continue;
                }
                questionModels.addAll(list.get(i).getQuestionModel());
            }
            questionAdapter.setQuestions(questionModels);
        }
        return itemView;
    }

    /**
     * The holder is stored in the row's tag so the two findViewById lookups run only when the row
     * is first inflated.
     */
    class AnswerTypeHolder {
        private TextView mTvQuestionType;
        private QuestionGridView mQgvReportAnswerCondition;

    }

}
