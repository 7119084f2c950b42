/*
 * A page of wrong-answer topics shown in a WebView, fetched from the study API one topic per
 * request. loadData and changeTopic call getErrorTopicsForHttp, which shows a loading dialog and
 * requests the topic numbered mTabSelIndex + 1. An ErrorTopicsRequestCallback handles the reply,
 * tagged with a LoadMode. loadUrl sets up the WebView on first use and later shows the current
 * topic; showErrorTopic passes any cached JSON for that topic to the page script. The view
 * registers itself as a JavaScript interface, and dismissing a loading dialog can cancel the
 * pending request.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.callback.ErrorTopicCallback;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.ui.IErrorTopicView;
import com.iflytek.elpmobile.smartlearning.ui.PhotoViewActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.ui.base.OnDismissListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebErrorBookView extends LinearLayout implements IErrorTopicView, OnDismissListener {

	/**
	 * Name under which this view is exposed to the page's script.
	 */
	private final String JAVA_INTERFACE_NAME = "javaIntentface";
	/**
	 * JSON array passed to the page's initialize call; it starts as an empty array.
	 */
	protected String mErrorTopics = "[]";
	int mTabSelIndex = 0;
	Context mContext;
	/**
	 * Total reported to the callback; deleteSucceed decrements it.
	 */
	int mTopicCount = 10; // 错题个数
	private final int PAGE_SIZE = 1; // 每页大小
	private WebViewEx mWebEx;
	private ErrorTopicCallback mCallback;
	private String mSubjectId;
	/**
	 * Both start at -1 and are passed to the API unchanged until setTime sets them.
	 */
	private long mBeginTime = -1, mEndTime = -1;
	/**
	 * Topic JSON keyed by 1-based topic number, that is mTabSelIndex + 1.
	 */
	HashMap<Integer, String> mErrorTopicMap = new HashMap<Integer, String>();
	private String mUrl = "file:///android_asset/zhixueweb/errorbook/index.html";

	public WebErrorBookView(Context context) {
		super(context);
		this.mContext = context;
		initialize();
	}

	public WebErrorBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();

	}
	private void initialize() {
		inflate(mContext, R.layout.view_web_error_book, this);
	}

	@Override
	public void loadData(String subjectId) {
		mTabSelIndex = 0;
		mSubjectId = subjectId;
		// Resets to the first topic and fetches in reload mode.
		getErrorTopicsForHttp(LoadMode.reload);
	}
	@Override
	public void changeSubject(String subjectId) {
		// The cache is dropped before reloading so topics from another subject are not shown.
		mErrorTopicMap.clear();
		loadData(subjectId);
	}
	public void setTime(long beginTime,long endTime){
		mBeginTime = beginTime;
		mEndTime = endTime;
		// Clears the cache but does not fetch; the new range applies on the next load.
		mErrorTopicMap.clear();
	}
	@Override
	public void setErrorTopicActivityCallback(ErrorTopicCallback callback) {
		mCallback = callback;
	}
	@Override
	public void changeTopic(int topicIndex) {
		mTabSelIndex = topicIndex;
		// Before the WebView is set up, only the index changes and nothing is fetched.
		if(null != mWebEx){
			getErrorTopicsForHttp(LoadMode.change);
		}
	}

	/* 显示错题 */
	final void showErrorTopic() {
		// With cached JSON, the script gets the topic object as its argument; without it, the
		// script is called with no argument.
		if(mErrorTopicMap.containsKey(mTabSelIndex + 1)){
			mWebEx.loadUrl(String.format("javascript:showErrorTopic(%s);",
					mErrorTopicMap.get(mTabSelIndex + 1)));
		}else{
			mWebEx.loadUrl(String.format("javascript:showErrorTopic();"));
		}
		// Scrolls back to the top so each topic opens at its start.
		mWebEx.scrollTo(0, 0);
	}

	/* Url跳转 */
	final void loadUrl() {
		// The callback receives the count and index on every call, before any WebView work.
		if (null != mCallback) {
			mCallback.onTopicChanged(mTopicCount, mTabSelIndex);
		}
		if (mWebEx == null) {
			// First call only: configure the WebView, attach the listener and the JavaScript
			// bridge, then load the page from assets.
			mWebEx = (WebViewEx) findViewById(R.id.web_wrong_topics);
			mWebEx.setHorizontalScrollBarEnabled(false);
			mWebEx.setVerticalScrollBarEnabled(false);
			mWebEx.setWebListener(new ErrorBookWebListener(this));
			mWebEx.addJavascriptInterface(this, JAVA_INTERFACE_NAME);
			mWebEx.loadUrl(mUrl);
		} else {
			showErrorTopic();
		}
	}

	/* 调用Js初始化 */
	final void callJsInit() {
		if (mWebEx != null) {
			// mErrorTopics is inserted raw as a script literal; the current topic is then shown.
			mWebEx.loadUrl(String.format("javascript:initialize(%s, %d);",
					mErrorTopics, mTabSelIndex));
			showErrorTopic();
		}
	}
	/* 获取错题 */
	final void getErrorTopicsForHttp(final LoadMode mode) {
		// mContext must be an Activity for this cast.
		final LoadingDialog loadingDialog = new LoadingDialog((Activity) this.mContext);
		// Dismissing the dialog reaches onDismiss, which may cancel the request.
		loadingDialog.setDismissListener(this);
		loadingDialog.showLoading("正在加载数据……");
		StudyApi api = (StudyApi)EngineManager.getInstance().getEngine((byte) 1);
		// Requests the single topic numbered from 1 within the time range; the callback receives
		// the mode and the dialog.
		api.getErrorTopics(UserInfo.getInstanceToken(), mSubjectId, mTabSelIndex+1, mBeginTime, mEndTime,
				new ErrorTopicsRequestCallback(this, mode, loadingDialog));
	}

	final void deleteSucceed() {
		int tmpTabSelIndex = 0;
		// Chooses the index to show next: a middle index stays, the last index moves back by one,
		// and 0 stays 0; e.g. with 10 topics, index 4 stays 4 and index 9 becomes 8.
		if (mTabSelIndex > 0 && mTabSelIndex < mTopicCount - 1) {
			tmpTabSelIndex = mTabSelIndex;
		} else if (mTabSelIndex > 0 && mTabSelIndex == mTopicCount - 1) {
			tmpTabSelIndex = mTabSelIndex - 1;
		}
		if(mErrorTopicMap.containsKey(mTabSelIndex + 1)){
			mErrorTopicMap.remove(mTabSelIndex + 1);
		}
		mTopicCount--;
		mTabSelIndex = tmpTabSelIndex;
		if (null != mCallback) {
			mCallback.onTopicChanged(mTopicCount, tmpTabSelIndex);
		}
		// changeTopic fetches the topic now at this index when the WebView exists.
		changeTopic(mTabSelIndex);
	}

	private String getWrongTopicId(){
		// Returns the id under wrongTopicRecordArchive, or null when the topic is not cached, the
		// archive object or its id is missing, or the JSON does not parse.
		if(mErrorTopicMap.containsKey(mTabSelIndex + 1)){
			String wrongTopicJson = mErrorTopicMap.get(mTabSelIndex + 1);
			try {
				JSONObject wrongTopicJObject = new JSONObject(wrongTopicJson);
				String wrongTopicId = null;
				if(wrongTopicJObject.has("wrongTopicRecordArchive")
						&& null != wrongTopicJObject.optJSONObject("wrongTopicRecordArchive")){
					wrongTopicId = wrongTopicJObject.optJSONObject("wrongTopicRecordArchive").optString("id",null);
				}
				return wrongTopicId;
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return null;
	}
	
	/* JS Callback */

	// 查看图片
	public void showPhoto(String src) {
		// Null or empty sources are ignored; otherwise the image opens in PhotoViewActivity with
		// the show_alpha enter animation.
		if(!TextUtils.isEmpty(src)){
			Intent intent = new Intent(mContext, PhotoViewActivity.class);
			intent.putExtra("img", src);
			((Activity) mContext).startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.show_alpha, 0);
		}
	}

	// 无VIP 跳转 购买课程
	public void showVipGuide() {
		// Opens the payment screen, passing "FROM_ERRORBOOK" as the source.
		PaymentActivity.launch(mContext, "FROM_ERRORBOOK");
	}

	// 删除错题点击
	@Override
	public void delete(){
		final String wrongTopicId = getWrongTopicId();
		// Nothing happens when the current topic has no cached id.
		if(null != wrongTopicId){
			final LoadingDialog loadingDialog = new LoadingDialog((Activity) mContext);
			loadingDialog.setDismissListener(this);
			loadingDialog.showLoading("正在删除……");
			StudyApi api = (StudyApi)EngineManager.getInstance().getEngine((byte) 1);
			api.deleteErrorTopic(UserInfo.getInstanceToken(), wrongTopicId,
					new DeleteTopicRequestCallback(this, loadingDialog));
		}
	}
	@Override
	public void onDismiss(int status) {
		// Only dismiss statuses 1 and 2 cancel a request, and the status is passed to
		// cancelRequest.
		if(status == 2 || status == 1){
			StudyApi api = (StudyApi)EngineManager.getInstance().getEngine((byte) 1);
			api.cancelRequest(status);
		}
	}

	public long getBeginTime() {
		return mBeginTime;
	}
	public long getEndTime() {
		return mEndTime;
	}
}
