package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKStateItem;

public class RejectListener {
    public RejectListener(PKStateActivity arg0, PKStateItem arg1) {
    }
}
