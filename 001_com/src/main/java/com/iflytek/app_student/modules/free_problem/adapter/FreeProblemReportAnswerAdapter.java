/*
 * Lists the answer results of a free-problem report, one FreeReportAnswerQuestionsItem per
 * OptionRetListBean. The adapter is empty until setAnswers supplies a list and refreshes the view.
 * Tapping a row whose bean has a question id passes that id, the bean's sort and its sortNum to
 * the OnLocationQuestionListener.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.homepage.widget.FreeReportAnswerQuestionsItem;

import java.util.List;

public class FreeProblemReportAnswerAdapter extends BaseAdapter {
    private List<FreeReportResponse.ResultBean.OptionRetListBean> answers;
    private Context context;
    private OnLocationQuestionListener locationListener;

    public FreeProblemReportAnswerAdapter(Context context) {
        this.context = context;

    }

    public void setAnswers(List<FreeReportResponse.ResultBean.OptionRetListBean> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public FreeReportResponse.ResultBean.OptionRetListBean getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is itself the custom item view, so recycling just rebinds it and no holder tag
        // is needed.
        convertView = convertView == null ? new FreeReportAnswerQuestionsItem(context) : convertView;
        FreeReportAnswerQuestionsItem item = (FreeReportAnswerQuestionsItem) convertView;
        item.bindData(answers.get(position));
        // A null bean gets its click listener cleared, so a recycled view does not keep the
        // previous row's handler.
        if (answers.get(position) != null) {
            final FreeReportResponse.ResultBean.OptionRetListBean bean = answers.get(position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both conditions are checked at tap time: a missing listener or an empty
                    // stuQuestionId makes the tap do nothing.
                    if (locationListener != null && !TextUtils.isEmpty(bean.getStuQuestionId())) {
                        locationListener.onLocationQuestion(String.valueOf(bean.getStuQuestionId()), bean.getSort(), bean.getSortNum());
                    }
                }
            });
        } else {
            item.setOnClickListener(null);
        }
        return convertView;
    }

    public void setLocationListener(OnLocationQuestionListener listener) {
        this.locationListener = listener;
    }

    public interface OnLocationQuestionListener {
        /**
         * The second argument receives the bean's sort and the third its sortNum.
         */
        void onLocationQuestion(String stuQuestionId, int questiontype, int sort);
    }
}
