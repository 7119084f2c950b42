/*
 * Shows the analysis view: once the page loads, it passes the "orignalData" extra and an options
 * object to the page's loadFromAISelectedTopicArray, and it submits nothing.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.model.ActivityType;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuestionParseJSActivity extends QuestionJSBaseActivity {
    /**
     * Sets the class on the caller's own intent, so that intent is changed; a null context does
     * nothing.
     */
    public static void start(Context origin, Intent data) {
        if (origin != null) {
            data.setClass(origin, QuestionParseJSActivity.class);
            origin.startActivity(data);
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void pageDoneLoading(WebView view, String url) {
		super.pageDoneLoading(view, url);
		//加载解析数据，跳入解析页面
		String orignalData = getIntent().getStringExtra("orignalData");
		JSONObject data = new JSONObject();
		try {
			// Options: start at the "index" extra (0 if absent), AI selection off, analysis and
			// answers shown.
			data.put("jump_to_index", getIntent().getIntExtra("index", 0));
			data.put("key_enable_ai_selection", false);
			data.put("key_showAnalysisAndAnswers", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mWebView.loadUrl("javascript:" + String.format("loadFromAISelectedTopicArray(%s,%s)", toJsonLiteral(orignalData), data));
	}

	/**
	 * Turns the extra into a script argument. Null or unparsable text gives null, and a JSON
	 * string value is quoted again. Objects, arrays, numbers and booleans are written back through
	 * toString, so "[1,2]" stays [1,2].
	 */
	private static String toJsonLiteral(String json) {
		if (json == null) {
			return "null";
		}
		try {
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof String) {
				return JSONObject.quote((String) value);
			}
			return String.valueOf(value);
		} catch (JSONException e) {
			e.printStackTrace();
			return "null";
		}
	}

	@Override
	protected void initUpperContainer() {
		super.initUpperContainer();
		mActivityType = ActivityType.Parse;
	}
	
	/**
	 * No submission happens in this view, so this does nothing.
	 */
	@Override
	public void dismissAndSubmit() {
		
	}
}
