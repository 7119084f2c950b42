/*
 * Holds one head-to-head match between a child and an opponent: names, avatars, time spent,
 * correct rates, subject, time, result code, like status and the child's role. The time and rate
 * getters never return a negative. getPkResult turns the stored result code and role into a win
 * flag through PkResultType.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

public class PKDetailInfo implements Serializable{

	private String pkId;
	private String childAvatar;
	private String otherAvatar;
	private String childName;
	private String otherName;
	private int childSpendTime;
	private int otherSpendTime;
	private float childCorrectRate;
	private float otherCorrectRate;
	private String subject;
	private long pkTime;
	private String pkResult;
	private String likeStatus;
	private String role;
	
	/**
	 * Clamps a negative rate to 0 and writes that 0 back to the field, so later reads also see 0.
	 * getOtherCorrectRate clamps the same way but leaves its field untouched.
	 */
	public float getChildCorrectRate() {
		if(childCorrectRate<0){
			childCorrectRate=0;
		}
		return childCorrectRate;
	}
	
	public void setChildCorrectRate(float childCorrectRate) {
		this.childCorrectRate = childCorrectRate;
	}
	
	public String getChildName() {
		return childName;
	}
	
	public void setChildName(String childName) {
		this.childName = childName;
	}
	
	/**
	 * Like the rate getter, a negative value is replaced by 0 in the field itself before being
	 * returned.
	 */
	public int getChildSpendTime() {
		if(childSpendTime<0){
			childSpendTime=0;
		}
		return childSpendTime;
	}
	
	public void setChildSpendTime(int childSpendTime) {
		this.childSpendTime = childSpendTime;
	}
	
	public float getOtherCorrectRate() {
		if(otherCorrectRate<0){
			return 0;
		}
		return otherCorrectRate;
	}
	
	public void setOtherCorrectRate(float otherCorrectRate) {
		this.otherCorrectRate = otherCorrectRate;
	}
	
	public String getOtherName() {
		return otherName;
	}
	
	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}
	
	public int getOtherSpendTime() {
		if(otherSpendTime<0){
			otherSpendTime=0;
		}
		return otherSpendTime;
	}
	
	public void setOtherSpendTime(int otherSpendTime) {
		this.otherSpendTime = otherSpendTime;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getPkId() {
		return pkId;
	}
	
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	
	public String getChildAvatar() {
		return childAvatar;
	}
	
	public void setChildAvatar(String childAvatar) {
		this.childAvatar = childAvatar;
	}
	
	public String getOtherAvatar() {
		return otherAvatar;
	}
	
	public void setOtherAvatar(String otherAvatar) {
		this.otherAvatar = otherAvatar;
	}
	
	public long getPkTime() {
		return pkTime;
	}
	
	public void setPkTime(long pkTime) {
		this.pkTime = pkTime;
	}
	
	/**
	 * Finds the PkResultType whose code equals pkResult and asks it for this role's outcome; a
	 * null or unmatched code gives false. Example: code "1" with role "Challenger" gives true, and
	 * with role "Defender" gives false. The role must be set first, since getResult calls equals
	 * on it.
	 */
	public boolean getPkResult() {
		boolean result = false;
		
		for (PkResultType resultType : PkResultType.values()) {
			if (resultType.getCode().equals(pkResult)) {
				result = resultType.getResult(role);
				break;
			}
		}
		
		return result;
	}

	public void setPkResult(String pkResult) {
		this.pkResult = pkResult;
	}
	
	public void setLikeStatus(String likeStatus){
		this.likeStatus = likeStatus;
	}
	public String getLikeStatus(){
		return this.likeStatus;
	}
	
	public String getRole() {
		return role;
	}
	
	/**
	 * @param role
	 *          Challenger/Defender
	 */
	public void setRole(String role) {
		this.role = role;
	}
	
}
