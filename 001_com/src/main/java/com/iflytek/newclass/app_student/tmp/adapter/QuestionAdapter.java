/*
 * Feeds a grid of answer-card cells, one SubmitAnswerQuestionsItem per HwSubModel. setQuestions
 * swaps in a list and redraws the grid. Tapping a cell posts a SortLocationEvent with the
 * sub-question's big and small sort values on the default EventBus, for whichever subscriber
 * registers for that event.
 */
package com.iflytek.newclass.app_student.tmp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.newclass.app_student.modules.homepage.event.SortLocationEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.app_student.widget.SubmitAnswerQuestionsItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 答题卡题适配器
 */
public class QuestionAdapter extends BaseAdapter {

    /**
     * Null until setQuestions is called; getCount treats null as empty.
     */
    private List<HwSubModel> questions;
    private Context context;

    public QuestionAdapter(Context _context) {
        this.context = _context;

    }


    public void setQuestions(List<HwSubModel> questions) {
        this.questions = questions;
        // Without this the grid keeps showing the old count and cells.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    public HwSubModel getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Cells are created only here, so the cast below relies on the grid recycling its own
            // views.
            convertView = new SubmitAnswerQuestionsItem(context);
        }

        SubmitAnswerQuestionsItem item = (SubmitAnswerQuestionsItem) convertView;
        item.bindModel(questions.get(position));
        if (questions.get(position) != null) {
            final HwSubModel bean = questions.get(position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SortLocationEvent(bean.getSendH5BigSort(), bean.getSendH5SmallSort()));
                }
            });
        } else {
            // A null entry is still bound, but its listener is cleared so a recycled cell does not
            // keep the previous question's click.
            item.setOnClickListener(null);
        }
        return convertView;
    }

}
