/*
 * Pairs an integer rank, which is zero until set, with a string label that starts as null.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Rank {
	
	private int rank;
	private String label;
	
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
