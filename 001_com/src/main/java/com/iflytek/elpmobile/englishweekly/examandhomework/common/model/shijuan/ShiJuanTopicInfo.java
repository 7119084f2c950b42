/*
 * A serializable bean for one group of questions, holding the question numbers it covers, a type
 * name and an integer question type. The submitter walks these groups to map every listed question
 * number to the group's question type.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.common.model.shijuan;

import java.io.Serializable;
import java.util.List;

public class ShiJuanTopicInfo implements Serializable {

	private List<Integer> quenos;
	private String typename;
	private int quetype;
	
	public List<Integer> getQuenos() {
		return quenos;
	}
	public void setQuenos(List<Integer> quenos) {
		this.quenos = quenos;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	
	public int getQuetype() {
		return quetype;
	}
	public void setQuetype(int quetype) {
		this.quetype = quetype;
	}
	
	
}
