package com.iflytek.elpmobile.smartlearning.mission.view;

public class CardAdapter {
    public CardAdapter(KnowledgeCardGridView arg0, byte arg1) {
    }

    public void notifyDataSetChanged() {
    }
}
