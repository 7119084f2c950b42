/*
 * Holds a server reply as a result-code object plus a JSON array payload; both stay null until
 * their setters are called.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import org.json.JSONArray;

public class ResultJSONArrayInfor {
	
	private ResultCodeInfor resultCode=null; 
	private	JSONArray result=null;

	
	public ResultCodeInfor getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCodeInfor resultCode) {
		this.resultCode = resultCode;
	}

	public JSONArray getResult() {
		return result;
	}

	public void setResult(JSONArray result) {
		this.result = result;
	}

	

}
