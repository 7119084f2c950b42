/*
 * Gson-parsed model of a live-class recommendation block: a header with titles and links, plus a
 * list of recommended items.
 */
package com.iflytek.elpmobile.paper.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

@SuppressWarnings("serial")
public class LiveClassRecommend implements Serializable {

	public String mainTitle;
	public String subTitle;
	public String linkTitle;
	public String linkUrl;	
	public String internalLink;
	/**
	 * Gson fills this from the JSON array with the same key; it stays null when the key is absent.
	 */
	public List<Recomend> recomends;
	
	public static class Recomend implements Serializable{
		public String mainTitle;
		public String preTitle;
		public int status;
		public String statusName;
		public String linkUrl;
		public String dateStr;
		public String internalLink;
	}
	
	/**
	 * 从Json串中解析信息
	 */
	public static LiveClassRecommend getThreadInfoFormJson(String jsonStr) {
		LiveClassRecommend info = null;
		if (jsonStr == null) {
			return info;
		}
		// The excluded modifiers keep constants and transient fields out of the mapping;
		// serializeNulls only affects output, so it has no effect on this parse.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.serializeNulls().create();
		try {
			info = gson.fromJson(jsonStr, LiveClassRecommend.class);
		} catch (Exception e) {
			info = null;
		}
		return info;
    }
	
}
