/*
 * Shows a web page in a web view with the signed-in user's token, student id and user id added to
 * its URL. It also gives the page a JavaScript bridge named "AppZxbInterface", through which the
 * page can open native practice screens, show a payment guidance dialog and report action logs.
 * launch puts the URL into the intent. onCreate attaches the bridge and client before loadUrl
 * rewrites and loads that URL, and the activity finishes when no URL arrived. Action logs need VIP
 * info, so when none is stored the bridge fetches the VIP config first.
 */
package com.iflytek.elpmobile.paper.ui.exam.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamContentWebView;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CompanionH5Activity extends BaseActivity {
	/**
	 * Intent extra key: launch writes the page URL under it and loadUrl reads it back.
	 */
	private static final String EXAM_URL = "exam_url";
	
	private static final String EXAM_ID = "exam_id";
	
	private ExamContentWebView mWebView;
	
	private String mUrl = "";
	
	/**
	 * Created while the activity is constructed, so it binds to that thread's looper. It is handed
	 * to the bridge, and handleMessage adds nothing beyond the base behaviour.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};
	
	public static void launch(Context context, String url) {
		// A null context or an empty URL makes launch a silent no-op.
		if (context != null && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.putExtra(EXAM_URL, url);
			intent.setClass(context, CompanionH5Activity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_exam_h5_activity);
		// The web view and its bridge must exist before loadUrl runs, so the first page can
		// already reach "AppZxbInterface".
		initWebView();
		initData();
		loadUrl();
	}
	
	private void initData() {
		// The shared layout includes a header that this screen hides, leaving the web view as the
		// whole content.
		findViewById(R.id.exam_head_layout).setVisibility(View.GONE);
	}
	
	@SuppressWarnings("deprecation")
	private void initWebView() {
		mWebView = (ExamContentWebView) findViewById(R.id.tbs_webview);
		// The bridge gets this activity's context, the web view and mHandler. Page scripts call
		// its annotated methods under the name "AppZxbInterface".
		mWebView.addJavascriptInterface(new CompanionInterface(CompanionH5Activity.this, mWebView, mHandler), "AppZxbInterface");
		mWebView.setVisibility(View.VISIBLE);
		// Every override only calls the superclass, so page-finish and error events keep their
		// default handling.
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}
			
			@Override
			@TargetApi(Build.VERSION_CODES.M)
			public void onReceivedError(WebView view, WebResourceRequest request,
					WebResourceError error) {
				super.onReceivedError(view, request, error);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	
	/**
	 * 传递userId，token，studentId参数
	 */
	public String matchingUrl(String url, WebView view) {
		try {
			String userId = UserManager.getInstance().getUserId();
			String token = UserManager.getInstance().getToken();
			String studentUserId = UserManager.getInstance().getStudentUserId();
			String urlStr = "";
			if (url.contains("?")) {
				int index = url.indexOf("?");
				if (url.length() > index + 1) {
					urlStr = url + "&token=" + token;
				} else {
					urlStr = url + "token=" + token;
				}
			} else {
				urlStr = url + "?token=" + token;
			}
			urlStr += "&studentId=" + studentUserId;
			urlStr += "&userId=" + userId;
			// The "tag=studentApp" parameter is added only in the student-only app type.
			if (AppConstants.appType == AppType.STUDENT_ONLY) {
				urlStr += "&tag=" + "studentApp";
			}
			url = urlStr;
		} catch (Exception e) {
			Log.e("matchingUrl", e.getMessage());
		}
		// With a null view the built URL is only returned, not loaded.
		if (view != null) {
			view.loadUrl(url);
		}
		return url;
	}
	
	private void loadUrl() {
		mUrl = getIntent().getStringExtra(EXAM_URL);
		if (!TextUtils.isEmpty(mUrl)) {
			matchingUrl(mUrl, mWebView);
		} else {
			// An activity started without a URL closes at once instead of showing an empty page.
			finish();
		}
	}
	
	@AOPIntercept
	public class CompanionInterface extends AppInterface {

		private Context mContext;
		private Handler handler;

		public CompanionInterface(Context context, WebViewEx webView,
                                  Handler handler) {
			super(context, webView);
			mContext = context;
			this.handler = handler;
		}
		
		@JavascriptInterface
		public void jump2AnchorPractice(String examId, String paperId, String anchorId, String subjectCode) {
			// The screen opens only when all four values are non-empty; otherwise the call is
			// ignored.
			if (!TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(anchorId)
					&& !TextUtils.isEmpty(subjectCode)) {
				StudyPlanInfo examInfo = new StudyPlanInfo();
				examInfo.setExamId(examId);
				examInfo.setPaperId(paperId);
				examInfo.setSubjectCode(subjectCode);
				AnchorPracticeStudyActivity.startWithAnchorId(CompanionH5Activity.this, anchorId, examInfo);
			}
		}
		
		@JavascriptInterface
		public void jump2ErrorPractice(String examId, String paperId, String subjectCode) {
			// Calls with any empty id are ignored.
			if (!TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(subjectCode)) {
				ErrorTopicConsolidationStudyActivity.start(mContext, examId, paperId, subjectCode, 32);
			}
		}
		
		@JavascriptInterface
		public void showVIPAlertWithType(String type) {
			// Each page type maps to a dialog source key, and both "errorBook" and "consolidate"
			// map to FROM_IMPROVE_PRACTICE. For an unknown type the dialog is built but never
			// shown.
			if (!TextUtils.isEmpty(type)) {
				PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(CompanionH5Activity.this);
				if ("learningPlan".equals(type)) {
					dialog.builder("FROM_INDIVIDUALIZED_LEARN").show();
				} else if ("errorBook".equals(type)){
					dialog.builder("FROM_IMPROVE_PRACTICE").show();
				} else if ("overlordAnswer".equals(type)) {
					dialog.builder("FROM_ERRORBOOK").show();
				} else if ("friendPK".equals(type)) {
					dialog.builder("FROM_PK_SCORE").show();
				} else if ("originalPaper".equals(type)) {
					dialog.builder("FROM_VOLUME_STORAGE").show();
				} else if ("paperAnalysis".equals(type)) {
					dialog.builder("FROM_TOPIC_PARSE_ACTIVITY").show();
				} else if ("allVideo".equals(type)) {
					dialog.builder("FROM_VIDEO_STUDY" + "精品视频付费弹框选择").show();
				} else if ("secretPaper".equals(type)) {
					dialog.builder("FROM_ENHANCED_VOLUME").show();
				} else if ("consolidate".equals(type)) {
					dialog.builder("FROM_IMPROVE_PRACTICE").show();
				}
			}
		}
		
		@JavascriptInterface
		public void saveActionLog(final String moduleName, final String code, final String otherInfo) {
			// With VIP info already stored, the log is written at once. Otherwise it is written
			// only after the VIP config loads; on failure the event is dropped.
			if (UserConfig.getInstance().checkVipInfoExist()) {
				printActionLog(moduleName, code, otherInfo);
			} else {
				ConfigGetter.getVipConfig(mContext, new ConfigGetter.BaseConfigListener() {
					@Override
					public void onSuccess() {
						printActionLog(moduleName, code, otherInfo);
					}
					
					@Override
					public void onFailed() {
						
					}
				});
			}
		}
	}
	
	/**
	 * 打印行为日志
	 */
	private void printActionLog(String moduleName, String code, String otherInfo) {
		// Each string value in otherInfo becomes an extra field, and pairs with an empty key or
		// value are skipped, so {"a":"1","b":""} yields only a=1. Malformed JSON drops all extras,
		// but the event is still reported.
		Map<String, String> extraMap = new HashMap<String, String>();
		// Reads the stored VIP info, which saveActionLog makes sure exists before calling here.
		int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
		if (!TextUtils.isEmpty(otherInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(otherInfo);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = jsonObject.getString(key);
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						extraMap.put(key, value);
					}
				}
			} catch (Exception e) {

			}
		}
		// These are added after the JSON fields, so they override any "userType" or "viplevel" key
		// from otherInfo.
		extraMap.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
		extraMap.put("viplevel", AppCommonInterface.VipType.getVipNameThrouthVipLevel(vipLevel));
		// Nothing is reported unless both moduleName and code are non-empty.
		if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(code)) {
			LogInfoClient.getInstance().report(moduleName, code, extraMap);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the web view and clearing the field releases its resources.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}
}
