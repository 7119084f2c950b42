/*
 * Renders the answer card during revision as a grid of gray cells, one per AnswerCardModel, each
 * labeled with the card's topicIndex. Cards arrive through setCards, which refreshes the view. A
 * tap reports the zero-based cell position to the OnItemClickListener, if one is set.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.AnswerCardModel;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

public class RevisingAnswerCardAdapter extends BaseAdapter {

    private List<AnswerCardModel> cards;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public RevisingAnswerCardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCards(List<AnswerCardModel> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(cards) ? 0 : cards.size();
    }

    public AnswerCardModel getCard(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            itemViewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The style is reset on every bind, so all cells look alike whether fresh or recycled.
        itemViewHolder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
        itemViewHolder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        AnswerCardModel card = cards.get(position);
        // A null card leaves the text untouched: a reused view keeps its old label, and a fresh
        // one stays blank.
        if (card != null) {
            itemViewHolder.tv_text.setText(card.topicIndex + "");
        }
        itemViewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the
                // clicks. The position is zero-based, unlike the one-based value reported by
                // FreeProblemAnswerCardAdapter.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }


    private class ItemViewHolder {
        TextView tv_text;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
