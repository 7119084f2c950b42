/*
 * Feeds the answer-card grid of a self-study report, using one SelfStudyReportAnswerItemView per
 * card. setAnswerCards swaps in the list and refreshes the grid. getView binds each card to its
 * view and sets a tap handler that reports the card's question position to the
 * OnQuestionLocationListener.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyReportAnswerItemView;

import java.util.List;

/**
 * 自主学习报告答案卡适配器
 */

public class SelfStudyReportAnswerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setAnswerCards is called, and getCount reports 0 until then.
     */
    private List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards;
    private OnQuestionLocationListener listener;

    public void setAnswerCards(List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards) {
        this.answerCards = answerCards;
        notifyDataSetChanged();
    }

    public SelfStudyReportAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return answerCards == null ? 0 : answerCards.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnswerCard(position);
    }

    public SelfStudyReportResponse.ResultBean.NewAnswerCardsBean getAnswerCard(int position) {
        return answerCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each cell is the item view itself, built in code with no layout inflation or holder, and
        // a recycled view is reused as it is and rebound.
        if (convertView == null) {
            convertView = new SelfStudyReportAnswerItemView(context);
        }
        SelfStudyReportAnswerItemView answerItemView = (SelfStudyReportAnswerItemView) convertView;
        if (answerCards.get(position) != null) {
            answerItemView.bindAnswerCard(answerCards.get(position));
        }
        //定位到某道题
        answerItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so it reads the card at the row's
                // current position. mainSort is reduced by one before it is reported, e.g. 3
                // becomes "2", and a null card or a mainSort of -1 makes the tap do nothing.
                if(answerCards.get(position) != null && answerCards.get(position).getMainSort() != -1) {
                    int id = answerCards.get(position).getMainSort();
                    if (listener != null) {
                        listener.onLocationQuestion(String.valueOf(id - 1));
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Taps are ignored while no listener is set.
     */
    public void setOnQuestionLocationListener(OnQuestionLocationListener listener) {
        this.listener = listener;
    }

    public interface OnQuestionLocationListener {
        /**
         * Receives the position as a decimal string.
         */
        void onLocationQuestion(String position);
    }
}
