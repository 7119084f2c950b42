/*
 * Shows the answer cards of a personalized work report as a list, one PersonalizedAnswerItem per
 * card, and turns a tap on a card into a question index for a LocationQuestionListener.
 * setAnswerCards replaces the list and refreshes it. Until it is called, the list has no rows.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.app_student.modules.homepage.widget.PersonalizedAnswerItem;

import java.util.List;

public class PersonalizedAnswerAdapter extends BaseAdapter {


    private Context context;
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;

    public PersonalizedAnswerAdapter(Context context) {
        this.context = context;
    }

    public void setAnswerCards(List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards){
        this.answerCards = answerCards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setAnswerCards runs, counts as empty, so the list view asks for no
        // rows.
        return answerCards == null ? 0 : answerCards.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnswerCard(position);
    }

    public GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean getAnswerCard(int position){
        return answerCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null){
            // Rows are built in code rather than inflated, so every recycled convertView is a
            // PersonalizedAnswerItem and the cast below holds.
            view = new PersonalizedAnswerItem(context);
        }else {
            view = convertView;
        }
        PersonalizedAnswerItem item = (PersonalizedAnswerItem) view;
        // A null card skips binding, so a recycled row keeps whatever it showed before.
        if (answerCards.get(position) != null){
            item.bindData(answerCards.get(position));
        }

        // The listener is set again on each bind so that it captures the row's current position
        // after recycling.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mainSort of -1 means the card has no question to jump to. Otherwise the
                // one-based sort becomes a zero-based index string: mainSort 3 sends "2". With no
                // listener registered, the tap does nothing.
                if (answerCards.get(position).getMainSort() != -1) {
                    int mainSort = answerCards.get(position).getMainSort();
                    if (locationListener != null) locationListener.onLocationQuestion(String.valueOf(mainSort - 1));
                }
            }
        });

        return view;
    }


    private LocationQuestionListener locationListener;

    public interface LocationQuestionListener{
        void onLocationQuestion(String index);
    }

    public void setLocationQuestionListener(LocationQuestionListener listener){
        locationListener = listener;
    }

}
