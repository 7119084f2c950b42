/*
 * Lists per-option report rows, each drawn by a FreeReportAnswerQuestionsItem that binds its own
 * OptionRetListBean. Items arrive through setItems, which also refreshes the list, and a null list
 * shows zero rows. Tapping a row with a non-empty student question id passes that id, the option's
 * sort and its sortNum to the LocationQuestionListener, if one is set.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.app_student.modules.homepage.widget.FreeReportAnswerQuestionsItem;

import java.util.List;

public class FreeProblemReportAnswerAdapter extends BaseAdapter {
    private Context context;
    private List<FreeReportResponse.ResultBean.OptionRetListBean> items;
    private LocationQuestionListener locationListener;

    @Override
    public Object getItem(int position) {
        // Delegates to getOption, which indexes the list directly, so position must be below
        // getCount().
        return getOption(position);
    }

    public FreeProblemReportAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<FreeReportResponse.ResultBean.OptionRetListBean> options) {
        this.items = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public FreeReportResponse.ResultBean.OptionRetListBean getOption(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is the custom item view itself, so a recycled convertView is cast back and
        // rebound rather than inflated.
        if (convertView == null) {
            convertView = new FreeReportAnswerQuestionsItem(context);
        }
        FreeReportAnswerQuestionsItem view = (FreeReportAnswerQuestionsItem) convertView;
        view.bindData(items.get(position));
        // Null entries are still bound but get no click listener. Clearing the listener stops a
        // recycled row from firing for an earlier item.
        if (items.get(position) != null) {
            final FreeReportResponse.ResultBean.OptionRetListBean bean = items.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (locationListener != null && !TextUtils.isEmpty(bean.getStuQuestionId())) {
                        locationListener.onLocationQuestion(String.valueOf(bean.getStuQuestionId()), bean.getSort(), bean.getSortNum());
                    }
                }
            });

        } else {
            view.setOnClickListener(null);
        }
        return convertView;
    }

    public interface LocationQuestionListener {
        void onLocationQuestion(String stuQId, int sort, int sortNum);
    }

    public void setLocationListener(LocationQuestionListener listener) {
        this.locationListener = listener;
    }
}
