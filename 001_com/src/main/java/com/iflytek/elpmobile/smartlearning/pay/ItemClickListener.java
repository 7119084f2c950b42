package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;
import android.widget.AdapterView;

/** A row of the payment history: the order is chosen (and shown selected). */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final PayHistoryActivity activity;

    public ItemClickListener(PayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.records.size()) {
            return;
        }
        activity.selectedRecord = activity.records.get(position);
        PayHistoryActivity.selectItem(activity, position);
    }
}
