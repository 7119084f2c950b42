package com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview;

import com.iflytek.elpmobile.smartlearning.pk.PKStateActivity;
import java.util.List;

public class PKStateAdapter {
    public PKStateAdapter(PKStateActivity arg0, List<PKStateItem> arg1) {
    }

    public void notifyDataSetChanged() {
    }
}
