/*
 * Serializable collection of knowledge cards with a finished count and a total count. The counts
 * are plain fields, not computed from the list, so they stay whatever was last set even when cards
 * are added or removed.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识卡片集合类
 */

public class CustomKnowledgeCard implements Serializable {

    private int finishCount = 0;

    private int totalCount = 0;

    private ArrayList<CardDetails> knowledgesCards = new ArrayList<CardDetails>();

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<CardDetails> getKnowledgesCards() {
        return knowledgesCards;
    }

    public void setKnowledgesCards(ArrayList<CardDetails> knowledgesCards) {
        this.knowledgesCards = knowledgesCards;
    }
}
