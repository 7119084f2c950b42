/*
 * Shows answer options, with one AnsweringQuestionsItem per option bound with its position and
 * option data. A tap reports where the question is located to OnLocationQuestionListener, as
 * strings with one subtracted from the option's sort numbers. Options come from setOptions and the
 * listener from its setter, and both can be set after the adapter is attached.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;
import com.iflytek.app_student.widget.AnsweringQuestionsItem;

import java.util.List;

public class WorkScoreAdapter extends BaseAdapter {

    private List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> optionList;

    private Context context;
    private OnLocationQuestionListener listener;

    public WorkScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as given and the view is refreshed, and passing null empties the view
     * because getCount then returns zero.
     */
    public void setOptions(List<LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean> options) {
        this.optionList = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return optionList == null ? 0 : optionList.size();
    }

    public LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean getOption(int position) {
        return optionList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // The cell is the item view itself, and a reused view is cast back because this
            // adapter only creates AnsweringQuestionsItem.
            itemView = new AnsweringQuestionsItem(context);
        }
        AnsweringQuestionsItem questionsItem = (AnsweringQuestionsItem) itemView;
        // The item gets its position as well as its option, so the same option can display
        // differently at a different position.
        questionsItem.bind(position, optionList.get(position));
        questionsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the option are read when the tap happens, so a listener set
                // after binding still works, and a null option ignores the tap.
                if (listener != null && optionList.get(position) != null) {
                    LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean clickedQuestion = optionList.get(position);
                    // A big question reports only the big index and passes null for the small
                    // index. For example, bigSort 3 gives "2" and null, while a small question
                    // with bigSort 3 and sort 2 gives "2" and "1".
                    if (clickedQuestion.isBigQuestion()) {
                        listener.onLocationQuestion(String.valueOf(clickedQuestion.getBigSort() - 1), null);
                    }else {
                        listener.onLocationQuestion(String.valueOf(clickedQuestion.getBigSort() - 1), String.valueOf(clickedQuestion.getSort() - 1));
                    }
                }
            }
        });
        return itemView;
    }


    public void setOnLocationQuestionListener(OnLocationQuestionListener listener) {
        this.listener = listener;
    }

    public interface OnLocationQuestionListener {
        /**
         * smallIndex is null when the tapped option is a big question.
         */
        void onLocationQuestion(String bigIndex, String smallIndex);
    }
}
