package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKStateItem;

public class AcceptChallengeListener {
    public AcceptChallengeListener(PKStateActivity arg0, PKStateItem arg1) {
    }
}
