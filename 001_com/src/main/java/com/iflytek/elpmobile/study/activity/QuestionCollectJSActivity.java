/*
 * Shows the user's collected questions in the web page of the inherited question screen. When the
 * page finishes loading with mAutoRefresh set, it fetches collected topic ids for mSubjectId and
 * appends each one to collectedTopicIds and, as an id-only QuestionInfo, to mQuestions. It then
 * requests the full topics for those ids and hands the returned JSON to a JavaScript function on
 * the page, with options built from the intent. Failures post message 1004 and an empty list posts
 * 1003 to mHandler. mAutoRefresh is cleared once the second request ends, so later page loads skip
 * the fetch.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CollectHelper;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.utils.statistics.StatisticsHelper;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏试题activity
 */
public class QuestionCollectJSActivity extends QuestionJSBaseActivity {
	
	/**
	 * A null context returns silently. The intent must be non-null; its target class is
	 * overwritten while its extras, such as "index", are kept.
	 */
	public static final void launch(Context context,Intent intent){
		if(context==null){
			return;
		}
		intent.setClass(context,QuestionCollectJSActivity.class);
		context.startActivity(intent);
	}
	
	protected CollectHelper collectHelper; // 收藏帮助类
	private ArrayList<String> collectedTopicIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collectHelper = new CollectHelper();
		
		StatisticsHelper.sessionTracker.onCollectOpen(this);
	}

	@Override
	protected void pageDoneLoading(WebView webView, String userAgent) {
		super.pageDoneLoading(webView, userAgent);
		// The fetch runs only while mAutoRefresh is true; isTimerVisible's callbacks set it to
		// false.
		if(mAutoRefresh){
			showAnswerCard();
		}
	}

	/**
	 * 获取收藏的题号
	 */
	private void showAnswerCard() {
		StudyApiService service = (StudyApiService)ServiceLocator.getInstance().getService((byte) 1);
		// Asks for ids of type "collection". A successful token refresh reruns this whole method.
		service.getTopicIds(UserManager.getInstance().getToken(), mSubjectId, "collection",new NetworkApi.TokenCallback() {
			@Override
			public void onTokenAccess(boolean isSuccess, String reserve) {
				if(isSuccess){
					showAnswerCard();
				}
			}

			@Override
			public void onFailed(int errCode, String errDesc) {
				// arg1 carries the server error code to the handler.
				Message.obtain(mHandler,1004,errCode,0).sendToTarget();
			}

			@Override
			public void onSuccess(Object obj) {
				// A result that is not a String is ignored, and no message is posted.
				if(obj instanceof String){
					try {
						// Each array element is read as a string. For example, ["a","b"] adds two
						// ids to collectedTopicIds and two id-only QuestionInfo entries to
						// mQuestions.
						JSONArray jsonArray = new JSONArray((String)obj);
						for(int i=0;i<jsonArray.length();i++){
							String topicId = jsonArray.getString(i);
							QuestionInfo questionInfo = new QuestionInfo();
							questionInfo.setTopicId(topicId);
							collectedTopicIds.add(topicId);
							mQuestions.add(questionInfo);
						}
						// A non-empty id list leads to the second request; an empty one posts 1003
						// instead.
						if(collectedTopicIds.size()>0){
							isTimerVisible();
						}
						else{
							mHandler.sendEmptyMessage(1003);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure posts 1004 with the fixed code 7340033 as arg1.
						Message.obtain(mHandler,1004,7340033,0).sendToTarget();
					}
				}
			}
		});
	}
	/**
	 * 根据收藏的题号获取试题并加载到页面
	 */
	private void isTimerVisible(){
		// Each branch of the callback dismisses the dialog shown here, except a successful token
		// refresh, which reruns this method.
		mLoadingDialog.showLoading("\u6b63\u5728\u83b7\u53d6\u8bd5\u9898...");
		Gson gson = new Gson();
		// Gson turns the id list into a JSON array string, such as ["a","b"], sent as the ids
		// parameter.
		String topicArray = gson.toJson(collectedTopicIds);
		StudyApiService service = (StudyApiService)ServiceLocator.getInstance().getService((byte) 1);
		service.getTopicsByIds(topicArray,UserManager.getInstance().getToken(),new NetworkApi.TokenCallback(){
			@Override
			public void onTokenAccess(boolean isSuccess, String reserve) {
				if(isSuccess){
					isTimerVisible();
				}
				else{
					// When the token refresh fails, 1004 is posted with arg1 left at 0.
					mAutoRefresh = false;
					mLoadingDialog.dismissLoading();
					mHandler.sendEmptyMessage(1004);
				}
			}
			@Override
			public void onFailed(int errCode, String errDesc) {
				mAutoRefresh = false;
				mLoadingDialog.dismissLoading();
				Message.obtain(mHandler, 1004, errCode, 0).sendToTarget();
			}
			@Override
			public void onSuccess(Object obj) {
				mAutoRefresh = false;
				mLoadingDialog.dismissLoading();
				if(obj instanceof String){
					String topicArray = (String)obj;
					JSONObject jo = new JSONObject();
					try {
						// The page jumps to the intent's "index" (default 0), with AI selection
						// off and analysis and answers shown.
						jo.put("jump_to_index",getIntent().getIntExtra("index",0));
						jo.put("key_enable_ai_selection",false);
						jo.put("key_showAnalysisAndAnswers",true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The response text is inserted as-is as the first JavaScript argument, so it
					// must be a valid literal. The options object follows as its JSON string.
					mWebView.loadUrl("javascript:" + String.format("loadFromAISelectedTopicArray(%s,%s)",topicArray,jo));
				}
			}
		});
	}
	/**
	 * 根据获取到的收藏题号  将变成设置为已收藏，之后将其题号排序
	 */
	private void markCollectedQuestions(ArrayList<QuestionInfo> collectedQuestions){
		if(collectedQuestions!=null&&collectedQuestions.size()>0){
			int start = 0;
			for(QuestionInfo info:collectedQuestions){
				String topicId = info.getTopicId();
				int next = start;
				// 从上一次命中的位置继续查找
				for(int j=start;j<mQuestions.size();j++){
					if(mQuestions.get(j).getTopicId().equals(topicId)){
						info.setIsCollect(true);
						mQuestions.set(j,info);
						break;
					}
					next++;
				}
				start = next;
			}
		}
		
		int i = 0;
		for(QuestionInfo info:mQuestions){
			info.setIndex(i);
			if(info.getAccessories()!=null){
				for(AccessoryInfo acc:info.getAccessories()){
					acc.setTopicIndex(i);
				}
			}
			i++;
		}
	}
	
	@Override
	public void hideLoading() {
		// Dismisses mAnswerDialog, not mLoadingDialog.
		mAnswerDialog.dismiss();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the name "QuestionCollectActivity" and is paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("QuestionCollectActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionCollectActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void initUpperContainer() {
		super.initUpperContainer();
		// Set after the base call, so it overrides any type the base assigns.
		mActivityType = ActivityType.Collect;
	}

}
