package com.iflytek.elpmobile.smartlearning.mission.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;

/**
 * The cards of a knowledge card grid, one cell each: the card's title, and its check mark once the
 * card is passed when the grid shows the checks.
 */
public class CardAdapter extends BaseAdapter {
    private final KnowledgeCardGridView gridView;

    public CardAdapter(KnowledgeCardGridView gridView, byte mode) {
        this.gridView = gridView;
    }

    @Override
    public CardDetails getItem(int position) {
        return gridView.cards.getKnowledgesCards().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cardView = (TextView) convertView;
        if (cardView == null) {
            cardView = new TextView(gridView.getContext());
            cardView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            cardView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (10 * gridView.getContext().getResources()
                    .getDisplayMetrics().density + 0.5F);
            cardView.setPadding(padding, padding, padding, padding);
            cardView.setBackgroundResource(R.drawable.bg_card_item_selector);
        }
        CardDetails card = getItem(position);
        cardView.setText(card.getKnowledgeCardTitle());
        cardView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                gridView.showCheck && card.getHasHonor() ? R.drawable.icon_check_selected : 0, 0);
        return cardView;
    }

    @Override
    public int getCount() {
        return gridView.cards == null || gridView.cards.getKnowledgesCards() == null
                ? 0 : gridView.cards.getKnowledgesCards().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
