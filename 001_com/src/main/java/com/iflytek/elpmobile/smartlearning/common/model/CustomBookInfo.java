/*
 * Serializable textbook choice that pairs a subject with a publisher, by name and code, plus a
 * contentOption setting and an icon resource id. Two static parsers turn a JSON array response
 * into a list. getOnePressFromJson yields publisher-only entries, while getAllPressFromJson yields
 * one entry per element with subject, publisher and contentOption. Both return null for an empty
 * response or any parse failure, and an empty list for "[]".
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: CustomBookInfo
 * @Description: 自定义教材信息类
 */
public class CustomBookInfo implements Serializable {

	/**
	 * 学科名
	 */
	private String subjectName;
	/**
	 * 出版社名
	 */
	private String pressName;

	/**
	 *学科代码
	 */
	private String subjectCode;
	/**
	 *出版社代码
	 */
	private String pressCode;

	/**
	 * 图标id
	 */
	private int imageurl;
	
	/**
	 * 选择相应的contentOption
	 */
	
	private String contentOption;

	public String getContentOption() {
		return contentOption;
	}

	public void setContentOption(String contentOption) {
		this.contentOption = contentOption;
	}

	public CustomBookInfo() {

	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getPressCode() {
		return pressCode;
	}

	public void setPressCode(String pressCode) {
		this.pressCode = pressCode;
	}

	

	/**
	 * Sets the two names and the int icon id, and leaves both codes and contentOption null.
	 */
	public CustomBookInfo(String subjectName, String pressName, int imageurl) {
		super();
		this.subjectName = subjectName;
		this.pressName = pressName;
		this.imageurl = imageurl;
	}

	/**
	 * 出版社接口构造函数
	 * 
	 * @param pressCode
	 * @param pressName
	 */
	public CustomBookInfo(String pressCode, String pressName) {
		super();
		this.pressCode = pressCode;
		this.pressName = pressName;
	}

	/**
	 * Fills every field except imageurl, which stays 0.
	 */
	public CustomBookInfo(String subjectName, String pressName,
			String subjectCode, String pressCode, String contentOption) {
		super();
		this.subjectName = subjectName;
		this.pressName = pressName;
		this.subjectCode = subjectCode;
		this.pressCode = pressCode;
		this.contentOption = contentOption;
	}


	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getPressName() {
		return pressName;
	}

	public void setPressName(String pressName) {
		this.pressName = pressName;
	}

	public int getImageurl() {
		return imageurl;
	}

	public void setImageurl(int imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * 
	 * @param response
	 * @return
	 *             按照科目获取出版社
	 */
	public static List<CustomBookInfo> getOnePressFromJson(String response) {
		List<CustomBookInfo> customBookInfos;
		customBookInfos = null;
		// A null or empty response returns null without any parsing.
		if (!TextUtils.isEmpty(response)) {
			customBookInfos = new ArrayList<CustomBookInfo>();
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// A missing "code" becomes an empty string, but a missing "name" throws, and
					// the catch below then drops the whole list.
					String pressCode = jsonObject.optString("code");
					String name = jsonObject.getString("name");
					customBookInfos.add(new CustomBookInfo(pressCode, name));
				}
			} catch (Exception e) {
				// One bad element discards every entry, so the result is either the full list or
				// null.
				customBookInfos = null;
			}
		}
		return customBookInfos;
	}

	/**
	 * 获取出版社科目接口
	 */
	public static List<CustomBookInfo> getAllPressFromJson(String response) {
		List<CustomBookInfo> customBookInfos;
		customBookInfos = null;
		if (!TextUtils.isEmpty(response)) {
			customBookInfos = new ArrayList<CustomBookInfo>();
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element yields an entry even when it has neither key; in that case its
					// fields stay null.
					CustomBookInfo customBookInfo = new CustomBookInfo();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					//解析subjectOptionConfig中的contentOption字段
					if(jsonObject.has("subjectOptionConfig")){
						// optString returns a nested object as its JSON text, so the value is
						// reparsed whether the server sends an object or a string holding JSON.
						String subjectJson = jsonObject.optString("subjectOptionConfig");
						JSONObject json =new JSONObject(subjectJson);
						// This default applies only when subjectOptionConfig exists but lacks
						// contentOption; without subjectOptionConfig the field stays null.
						String contentOption = "s01content";
						if(json.has("contentOption")){
							contentOption = json.optString("contentOption");
						}
						customBookInfo.setContentOption(contentOption);
					}

					
					
					//解析userTextBook字段
					if(jsonObject.has("userTextBook")){
						String textBook = jsonObject.optString("userTextBook");
						JSONObject json =new JSONObject(textBook);
						
						// 出版社代码
						String pressCode = json.optString("pressCode");
						// 出版社名字
						String pressName = json.optString("pressName");
						// 学科代码
						String subjectCode = json.optString("subjectCode");
						// 科名
						String subjectName = json.optString("subjectName");
						customBookInfo.setSubjectName(subjectName);
						customBookInfo.setPressName(pressName);
						customBookInfo.setPressCode(pressCode);
						customBookInfo.setSubjectCode(subjectCode);
					}
					
					customBookInfos.add(customBookInfo);
					
				}
			} catch (Exception e) {
				// Any failure discards the whole list, including a subjectOptionConfig or
				// userTextBook value that is not valid JSON.
				customBookInfos = null;
			}
		}
		return customBookInfos;
	}

}
