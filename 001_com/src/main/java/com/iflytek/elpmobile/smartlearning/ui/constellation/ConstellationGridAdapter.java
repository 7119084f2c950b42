package com.iflytek.elpmobile.smartlearning.ui.constellation;

import java.util.List;

public class ConstellationGridAdapter {
    public ConstellationGridAdapter(ConstellationQuestionActivity arg0, List<ConstellationItem> arg1, int arg2) {
    }

    public void notifyDataSetChanged() {
    }
}
