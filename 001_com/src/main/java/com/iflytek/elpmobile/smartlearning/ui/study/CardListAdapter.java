package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;

public class CardListAdapter {
    public CardListAdapter(CardListActivity arg0, byte arg1) {
    }

    public void notifyDataSetChanged() {
    }

    public CardDetails getCardDetails(int arg0) {
        return null;
    }
}
