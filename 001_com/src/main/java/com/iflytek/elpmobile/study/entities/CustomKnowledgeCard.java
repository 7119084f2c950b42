/*
 * Groups a list of CardDetails with finish and total counts. The constructor starts with zero
 * counts and an empty list, and neither count is ever derived from the list.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomKnowledgeCard implements Serializable{

	private int finishCount;
	private int totalCount;
	private ArrayList<CardDetails> knowledgesCards;
	
	public CustomKnowledgeCard(){
		finishCount=0;
		totalCount=0;
		knowledgesCards=new ArrayList<CardDetails>();
	}
	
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

	/**
	 * Returns the stored list itself, so adding to it changes this object.
	 */
	public ArrayList<CardDetails> getKnowledgesCards() {
		return knowledgesCards;
	}

	public void setKnowledgesCards(ArrayList<CardDetails> knowledgesCards) {
		this.knowledgesCards = knowledgesCards;
	}
}
