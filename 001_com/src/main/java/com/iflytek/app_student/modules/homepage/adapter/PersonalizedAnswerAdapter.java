/*
 * Lists answer-card entries as PersonalizedAnswerItem views. setAnswerCards replaces the list and
 * refreshes the view. A tap on an entry whose mainSort is not -1 is turned into a 0-based question
 * number string and handed to the optional OnLocationQuestionListener.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedAnswerItem;

import java.util.List;

public class PersonalizedAnswerAdapter extends BaseAdapter {

    private Context context;
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;

    public PersonalizedAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setAnswerCards(List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards) {
        this.answerCards = answerCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answerCards == null ? 0 : answerCards.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnswerCard(position);
    }

    public GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean getAnswerCard(int position) {
        return answerCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Items are built in code rather than inflated; a reused view is bound again below.
        if (convertView == null) {
            convertView = new PersonalizedAnswerItem(context);
        }
        PersonalizedAnswerItem vItem = (PersonalizedAnswerItem) convertView;
        // A null entry skips binding, so a recycled item keeps whatever it showed last.
        if (answerCards.get(position) != null) {
            vItem.bindData(answerCards.get(position));
        }
        vItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 means the entry has no question to jump to; otherwise the subtraction runs
                // before the string concatenation, so mainSort 4 yields "3".
                if (answerCards.get(position).getMainSort() != -1) {
                    int mainSort = answerCards.get(position).getMainSort();
                    if (listener != null) {
                        listener.onLocationQuestion(mainSort - 1 + "");
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Optional; while null, taps on items do nothing.
     */
    private OnLocationQuestionListener listener;

    public void setListener(OnLocationQuestionListener listener) {
        this.listener = listener;
    }

    public interface OnLocationQuestionListener {
        void onLocationQuestion(String num);
    }
}
