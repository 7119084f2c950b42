/*
 * Holds the unpaid view of my courses: header and footer copy, the superValuCid string and a list
 * of audition lessons.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance succeeds only if every AuditionLessions element in the list is
 * itself Serializable.
 */
public class MyCourseNotPayInfo implements Serializable{
 
	private String copywritingFoot;
	private String copywritingHead;	
	private String superValuCid;
	private ArrayList<AuditionLessions> auditionLessions;
	
 
	public String getCopywritingFoot() {
		return copywritingFoot;
	}
	public void setCopywritingFoot(String copywritingFoot) {
		this.copywritingFoot = copywritingFoot;
	}
	public String getCopywritingHead() {
		return copywritingHead;
	}
	public void setCopywritingHead(String copywritingHead) {
		this.copywritingHead = copywritingHead;
	}
	public String getSuperValuCid() {
		return superValuCid;
	}
	public void setSuperValuCid(String superValuCid) {
		this.superValuCid = superValuCid;
	}
	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public ArrayList<AuditionLessions> getAuditionLessions() {
		return auditionLessions;
	}
	public void setAuditionLessions(ArrayList<AuditionLessions> auditionLessions) {
		this.auditionLessions = auditionLessions;
	}
	
	
}
