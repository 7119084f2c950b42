package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/**
 * The knowledge cards of the card list, one row each (the card list row of the study part): the
 * card's title, and its medal once the card is passed. Night mode dims the row.
 */
public class CardListAdapter extends BaseAdapter {
    private final CardListActivity activity;

    public CardListAdapter(CardListActivity activity, byte mode) {
        this.activity = activity;
    }

    public CardDetails getCardDetails(int position) {
        return activity.cardDetailsList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCardDetails(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.study_lib_card_list_item, parent, false);
        }
        CardDetails details = getCardDetails(position);
        ((TextView) convertView.findViewById(R.id.txt_card_item_name)).setText(details.getKnowledgeCardTitle());
        ImageView medal = (ImageView) convertView.findViewById(R.id.img_card_item_medal);
        View leftLine = convertView.findViewById(R.id.card_item_left_line);
        boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
        convertView.findViewById(R.id.card_item_main_layout).setBackgroundResource(
                isDayMode ? R.drawable.bg_card_item_selector : R.drawable.bg_card_item_black_selector);
        if (details.getHasHonor()) {
            medal.setImageResource(R.drawable.icon_pass);
            leftLine.setBackgroundResource(R.drawable.bai_di_tou_bu);
        } else {
            medal.setImageResource(R.drawable.icon_passdefault);
            leftLine.setBackgroundResource(R.drawable.bai_di_hui_se);
        }
        medal.setAlpha(isDayMode ? 1.0f : 0.5f);
        leftLine.setAlpha(isDayMode ? 1.0f : 0.5f);
        return convertView;
    }

    @Override
    public int getCount() {
        return activity.cardDetailsList == null ? 0 : activity.cardDetailsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
