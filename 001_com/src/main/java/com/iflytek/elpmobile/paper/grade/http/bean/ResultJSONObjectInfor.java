/*
 * Holds a server reply as a result-code object plus a JSON object payload; both stay null until
 * their setters are called.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import org.json.JSONObject;

public class ResultJSONObjectInfor {

	private ResultCodeInfor resultCode=null; 
	private	JSONObject result=null;
	
	public ResultCodeInfor getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCodeInfor resultCode) {
		this.resultCode = resultCode;
	}

	public JSONObject getResult() {
		return result;
	}

	public void setResult(JSONObject result) {
		this.result = result;
	}

	

}
