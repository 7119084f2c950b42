/*
 * Draws the revising answer card as a grid of gray cells in white text, one per AnswerCardModel,
 * each labeled with its topicIndex. setCards supplies the list and refreshes the grid. getCount
 * returns zero whenever CommonUtils.isEmpty reports the list empty. Taps report the 0-based row
 * position to the ItemClickListener, and the caller can map it back to a card with getItem.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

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

    private LayoutInflater inflater;

    private List<AnswerCardModel> cards;
    private ItemClickListener itemClickListener;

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

    @Override
    public AnswerCardModel getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RevisingCardHolder holder;
        if (convertView == null) {
            holder = new RevisingCardHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (RevisingCardHolder) convertView.getTag();
        }
        // The style is reset on each bind, so every cell looks the same whatever view it was
        // recycled from.
        holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
        holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        final AnswerCardModel answerCardModel = cards.get(position);
        // A null model leaves the label unchanged: the recycled view's old text, or the layout
        // default for a new view.
        if (answerCardModel != null) {
            holder.tv_text.setText("" + answerCardModel.topicIndex);
        }
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is passed 0-based, so the third cell reports 2.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class RevisingCardHolder {
        TextView tv_text;
    }


    public interface ItemClickListener {
        /**
         * Receives the 0-based position of the tapped cell.
         */
        void onItemClick(int position);
    }

}
