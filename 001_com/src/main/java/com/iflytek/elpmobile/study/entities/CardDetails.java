/*
 * Describes one knowledge card (id, title, code, content and knowledge name) plus its reaction
 * counts, an honor flag and the reaction type. The constructor sets a fixed starting state for the
 * reaction fields. Everything else is a plain getter and setter pair with no validation.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

public class CardDetails implements Serializable{

	private String knowledgeCardId;
	private String knowledgeCardTitle;
	private String knowledgeCode;
	private String knowledgeCardContent;
	private String knowledgeName;
	
	private boolean hasHonor;
	private int likeCount;
	private int nlikeCount;
	
	private String knowledgeCardLikeType;  //赞  踩  null	
	
	/**
	 * knowledgeCardLikeType starts as the four-letter string "null", not a null reference. A fresh
	 * card therefore returns that text, and only setKnowledgeCardLikeType(null) makes the field a
	 * real null. The other three assignments match Java's defaults.
	 */
	public CardDetails(){
		hasHonor=false;
		likeCount=0;
		nlikeCount=0;
		knowledgeCardLikeType="null";
	}
	
	public boolean getHasHonor() {
		return hasHonor;
	}

	public void setHasHonor(boolean hasHonor) {
		this.hasHonor = hasHonor;
	}

	public String getKnowledgeCardId() {
		return knowledgeCardId;
	}

	public void setKnowledgeCardId(String knowledgeCardId) {
		this.knowledgeCardId = knowledgeCardId;
	}

	public String getKnowledgeCardTitle() {
		return knowledgeCardTitle;
	}

	public void setKnowledgeCardTitle(String knowledgeCardTitle) {
		this.knowledgeCardTitle = knowledgeCardTitle;
	}

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public String getKnowledgeCardContent() {
		return knowledgeCardContent;
	}

	public void setKnowledgeCardContent(String knowledgeCardContent) {
		this.knowledgeCardContent = knowledgeCardContent;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getNlikeCount() {
		return nlikeCount;
	}

	public void setNlikeCount(int nlikeCount) {
		this.nlikeCount = nlikeCount;
	}

	public String getKnowledgeCardLikeType() {
		return knowledgeCardLikeType;
	}

	public void setKnowledgeCardLikeType(String knowledgeCardLikeType) {
		this.knowledgeCardLikeType = knowledgeCardLikeType;
	}
}
