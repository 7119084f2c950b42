/*
 * Feeds answer-card beans into SelfStudyReportAnswerItemView rows, which fill themselves through
 * bindData. A tap on a card is turned into a zero-based question position and reported as a string
 * to the LocationQuestionListener set through setListener.
 */
package com.iflytek.newclass.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.app_student.modules.study_situation.view.SelfStudyReportAnswerItemView;

import java.util.List;

public class SelfStudyReportAnswerAdapter extends BaseAdapter {
    private List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards;
    private Context context;

    public SelfStudyReportAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setAnswerCards(List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards) {
        this.answerCards = answerCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answerCards == null ? 0 : answerCards.size();
    }

    @Override
    public SelfStudyReportResponse.ResultBean.NewAnswerCardsBean getItem(int position) {
        return answerCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are plain item views with no holder. A recycled view is cast back and rebound, and
        // bindData runs only for a non-null card.
        if(convertView==null) {
            convertView = new SelfStudyReportAnswerItemView(context);
        }
        SelfStudyReportAnswerItemView itemView = (SelfStudyReportAnswerItemView) convertView;
        if (answerCards.get(position) != null) {
            itemView.bindData(answerCards.get(position));
        }
        // The click listener is replaced on each bind, so it reads the card at this bind's
        // position. Cards that are null or have mainSort -1 are ignored. Otherwise the listener
        // receives mainSort minus one, so a mainSort of 3 is reported as "2". With no listener
        // set, nothing happens.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int realPos =-1;
                if(answerCards.get(position) != null && answerCards.get(position).getMainSort()!=-1) {
                    realPos =  answerCards.get(position).getMainSort();
                    if(null!=listener) {
                        listener.onLocationQuestion(String.valueOf(realPos - 1));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Optional receiver for card taps, and may be null.
     */
    private LocationQuestionListener listener;

    public void setListener(LocationQuestionListener listener) {
        this.listener = listener;
    }

    public interface LocationQuestionListener {
        void onLocationQuestion(String position);
    }
}
