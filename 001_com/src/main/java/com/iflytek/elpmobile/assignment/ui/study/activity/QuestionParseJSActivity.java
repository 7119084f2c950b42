/*
 * Opens the question page in analysis mode. start sends the caller's intent to this screen, and
 * onInitViews marks it as Parse. In that mode back exits without asking, and collection changes
 * are broadcast. Once the page has loaded, the intent's "orignalData" array and display options
 * are passed to the page's loader.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.model.ActivityType;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionParseJSActivity extends QuestionJSBaseActivity {
  
  public static void start(Context context, Intent data){
    // Does nothing when context is null; data must not be null.
    if(context != null){
      data.setClass(context, QuestionParseJSActivity.class);
      context.startActivity(data);
    }
  }
  
  @Override
  public void onPageReady() {

  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected void onPageLoaded(WebView view, String url) {
    super.onPageLoaded(view, url);
    String jsonArrayString = getIntent().getStringExtra("orignalData");
    
    JSONObject obj = new JSONObject();
    // Start index comes from the "index" extra (default 0); AI selection is off, and analysis and
    // answers are shown.
    try {
      obj.put("jump_to_index", getIntent().getIntExtra("index", 0));
      
      obj.put("key_enable_ai_selection", false);
      obj.put("key_showAnalysisAndAnswers", true);//显示解析、答案
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The array string is inserted into the script as it is, so it must already be a valid
    // literal; a missing extra becomes "null".
    webView.loadUrl(jsPrefix 
        + String.format("loadFromAISelectedTopicArray(%s,%s)", jsonArrayString, obj));
  }
  
  @Override
  protected void onInitViews() {
    super.onInitViews();
    activityType = ActivityType.Parse;
  }
}
