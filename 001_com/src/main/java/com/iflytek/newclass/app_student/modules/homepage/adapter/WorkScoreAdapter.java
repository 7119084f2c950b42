/*
 * Feeds a list of answer-option entries into AnsweringQuestionsItem rows and turns a tap on a row
 * into a location request for the registered listener. setItems swaps the backing list and
 * redraws. Each tap reports a zero-based big-question index, plus a zero-based sub-question index
 * unless the entry is a big question, in which case the second value is null.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.app_student.widget.AnsweringQuestionsItem;

import java.util.List;

public class WorkScoreAdapter extends BaseAdapter {

    private Context mContext;

    private List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> mItems;

    private LocationQuestionListener mLocationListener;

    public WorkScoreAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> list) {
        this.mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is bound before setItems is called.
        return mItems == null ? 0 : mItems.size();
    }

    public LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean getQuestion(int position) {
        // There is no bounds or null check here, so positions must be below getCount.
        return mItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever setItems replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only AnsweringQuestionsItem views are created here, which is what makes the cast on
            // a recycled view hold.
            convertView = new AnsweringQuestionsItem(mContext);
        }
        ((AnsweringQuestionsItem) convertView).bind(position, mItems.get(position));
        // A fresh listener is set on every bind so a recycled view reports its current position,
        // not the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationListener != null) {
                    if (mItems.get(position) == null) {
                        return;
                    }
                    LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean option = mItems.get(position);
                    if (option.isBigQuestion()) {
                        // Sorts are one-based: bigSort 3 with sort 2 sends "2" and "1", while a
                        // big question with bigSort 3 sends "2" and null.
                        mLocationListener.onLocationQuestion(String.valueOf(option.getBigSort() - 1), null);
                    } else {
                        mLocationListener.onLocationQuestion(String.valueOf(option.getBigSort() - 1), String.valueOf(option.getSort() - 1));
                    }
                }
            }
        });
        return convertView;
    }

    public void setLocationQuestionListener(LocationQuestionListener listener) {
        this.mLocationListener = listener;
    }

    public interface LocationQuestionListener {

        void onLocationQuestion(String questionId, String optionId);
    }
}
