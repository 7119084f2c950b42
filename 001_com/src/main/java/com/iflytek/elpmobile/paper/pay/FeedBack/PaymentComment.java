/*
 * Holds one comment (avatar, user name, description and text) and turns a JSON array into a list
 * of these comments with Gson.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class PaymentComment implements Serializable {

	public String avatar;
	public String userName;
	public String desc;
	public String content;

	/**
	 * Returns null for null input or when Gson throws on malformed JSON, so callers must check for
	 * null as well as size.
	 */
	public static List<PaymentComment> getListFormJson(String json) {
		if (json == null) {
			return null;
		}
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).
				serializeNulls().create();

		try {
			return gson.fromJson(json, new TypeToken<List<PaymentComment>>() {
			}.getType());
		} catch (Exception ex) {
			return null;
		}
	}
}
