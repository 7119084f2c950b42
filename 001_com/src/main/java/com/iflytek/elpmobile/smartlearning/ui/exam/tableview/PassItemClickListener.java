package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.view.View;

/** A knowledge point of the pass table: its name goes to the table's listener, which opens its challenge. */
public class PassItemClickListener implements View.OnClickListener {
    private final KnowledgePointPassItemView itemView;
    private final String knowledgeName;

    public PassItemClickListener(KnowledgePointPassItemView itemView, String knowledgeName) {
        this.itemView = itemView;
        this.knowledgeName = knowledgeName;
    }

    @Override
    public void onClick(View v) {
        if (itemView.listener != null) {
            itemView.listener.onLearnKnowledgeClick(knowledgeName);
        }
    }
}
