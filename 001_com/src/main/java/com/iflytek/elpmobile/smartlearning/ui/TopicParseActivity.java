/*
 * Shows the worked analysis of one topic set in a local HTML page inside a web view, bridged to
 * JavaScript through this activity. initialize reads the intent extras and the cached tab index in
 * initTab, then requests either the server time (non-VIP) or the paper data (VIP); onResume
 * repeats that choice each time the screen returns. initWebView loads the asset page and exposes
 * the activity's public methods to it; getJsonData then runs callJsInit, which passes the paper
 * JSON, selected tab, VIP flag, entry source, three-month flag and a trace prefix to the page's
 * initialize function. callJsInit and changeTopic both write the selected tab to the exam info
 * table, so initTab can restore it next time. The page can also open photos, the VIP guide and the
 * apply dialog, whose success is reported back through applySucceed.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.ExamInfoCache;
import com.iflytek.elpmobile.smartlearning.cache.ExamInfoTable;
import com.iflytek.elpmobile.smartlearning.common.model.ApplyInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceRoles.EnterRole;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.component.ApplyDialog;
import com.iflytek.elpmobile.smartlearning.ui.component.ApplySucceedListener;
import com.iflytek.elpmobile.smartlearning.ui.component.TabScrollView;
import com.iflytek.elpmobile.smartlearning.ui.component.WebViewEx;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Silences lint for the JavaScript bridge in initWebView, which lets the page call every public
 * method of this activity.
 */
@SuppressLint("JavascriptInterface")
public class TopicParseActivity extends BaseActivity implements View.OnClickListener,
		ApplySucceedListener {

	/**
	 * Intent extra key read in initTab; its value is one of the three constants below and defaults
	 * to ENTER_FROM_OTHER.
	 */
	public final static String ENTER_FROM = "enter_from";

	public final static int ENTER_SINGLE_VIP_EXAM = 1;
	public final static int ENTER_FREE_VIP_EXAM = 2;
	public final static int ENTER_FROM_OTHER = 3;

	private LinearLayout btnBack;
	private WebViewEx mWebEx;

	/**
	 * Bundled page loaded by initWebView; callJsInit and changeTopic call functions defined in it.
	 */
	private String mUrl = "file:///android_asset/zhixueweb/tkparse/index.html";
	/**
	 * Starts as an empty JSON array so callJsInit always inlines valid JSON, even before paper
	 * data has been stored here.
	 */
	String mPaperJson = "[]";

	/**
	 * Keys both the paper request and the exam info row used to save and restore the selected tab.
	 */
	String mTopicSetId;
	private String mSubjectId;
	private String mSubjectName;

	/**
	 * Global name under which the page reaches this activity's public methods.
	 */
	private final String JAVA_INTERFACE_NAME = "javaIntentface";

	private GestureDetectorCompat mGestureDetector;
	TabScrollView mTabScrollView;

	ArrayList<IndexInfo> mIndexInfos = new ArrayList<IndexInfo>();
	/**
	 * Selected tab: the "index" extra if present, else the cached index, else 0.
	 */
	int mTabSelIndex = 0;

	/**
	 * Sent to the page as an integer: 1 for VIP, 0 otherwise.
	 */
	private int mIsUserVip = 0;
	long mServerTime;
	long mCreateDateTime;
	private int mEnterFrom;

	/**
	 * Sent to the page inverted: true becomes 0 and false becomes 1.
	 */
	boolean mIsInThreeMonths = false;
	private ExamInfoCache mCache;

	private ApplyDialog mApplyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhixue_activity_topic_parse);
		initialize();
	}

	/**
	 * initTab must run before recordLog, because recordLog reports mSubjectName, which only
	 * initTab sets.
	 */
	private void initialize() {
		btnBack = (LinearLayout) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		setFlingWidth();
		initTab();
		recordLog();
		if (UserInfo.getInstance().isVip()) {
			mIsUserVip = 1;
		} else {
			mIsUserVip = 0;
		}
		if (mIsUserVip == 0) {
			getServerTime();
		} else {
			getPaperParseData();
		}
	}

	private void initTab() {
		Intent intent = getIntent();
		// All three extras are required; without them mIndexInfos stays an empty list, so onResume
		// shows a toast and finishes.
		if (intent.hasExtra("indexInfo")
				&& intent.hasExtra("subjectId")
				&& intent.hasExtra("topicSetId")) {
			mTopicSetId = intent
					.getStringExtra("topicSetId");
			mSubjectId = intent
					.getStringExtra("subjectId");
			mSubjectName = intent
					.getStringExtra("subjectName");

			mCreateDateTime = intent
					.getLongExtra(
							"examCreateDateTime",
							0l);

			mEnterFrom = intent.getIntExtra(ENTER_FROM, ENTER_FROM_OTHER);

			DatabaseManager mgr = (DatabaseManager) EngineManager.getInstance()
					.getEngine((byte) 2);
			ExamInfoTable table = (ExamInfoTable) mgr
					.getTable("examInfoTable");
			mCache = table.getExamInfo(UserInfo.getStudentId(), mTopicSetId);

			// An explicit "index" extra wins over the cached one; a null cache leaves the tab at
			// 0.
			if (intent.hasExtra("index")) {
				mTabSelIndex = intent.getIntExtra("index", 0);
			} else {
				if (mCache != null)
					mTabSelIndex = mCache.getIndex();
			}

			// Can be null, which onResume checks before using the tabs.
			mIndexInfos = (ArrayList<IndexInfo>) intent
					.getSerializableExtra("indexInfo");
			mTabScrollView = (TabScrollView) this
					.findViewById(R.id.tabScrollView);
			mTabScrollView
					.setOnTabChangeListener(new TabChangeCallback(this));
		}
	}

	private void recordLog() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("学科名称", mSubjectName);
		MobclickAgent.onEvent(TopicParseActivity.this, "FD11002", map);
	}

	final void getServerTime() {
		mLoadingDialog.show("正在加载数据");
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		engine.requestServerTime(UserInfo.getInstanceToken(),
				new ServerTimeCallback(this));
	}

	private void setFlingWidth() {
		// Fling thresholds scale with the screen: a 1080 px width gives 1080 / 8 = 135, and the
		// height threshold is 135.0 / 2 = 67.5.
		mFlingWidth = getWindowManager().getDefaultDisplay().getWidth() / 8;
		mFlingHeight = mFlingWidth / 2;
	}

	private void getPaperParseData() {
		getPaperDataForHttp();
	}

	final void getPaperDataForHttp() {
		mLoadingDialog.show("正在加载数据……");
		StudyEngine engine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		engine.requestPaperData(UserInfo.getInstanceToken(), mTopicSetId,
				new PaperDataCallback(this));
	}

	/**
	 * The listener and the JavaScript interface are registered before loadUrl so the page can call
	 * into the activity as soon as it loads.
	 */
	final void initWebView() {
		mGestureDetector = new GestureDetectorCompat(this, new GestureCallback(
				this));
		mWebEx = (WebViewEx) findViewById(R.id.web_explain);
		mWebEx.setHorizontalScrollBarEnabled(false);
		mWebEx.setVerticalScrollBarEnabled(false);
		mWebEx.setWebViewListener(new WebViewCallback(this));
		mWebEx.addJavascriptInterface(this, JAVA_INTERFACE_NAME);
		mWebEx.loadUrl(mUrl);
	}

	// call Js function
	final void callJsInit() {
		// Does nothing until initWebView has created the web view.
		if (mWebEx != null) {
			String tracePrefix = PreferenceUtil.getString(
					"key_marking_trace_prefix", null);
			// The paper JSON is parsed and re-serialized by toJsonLiteral, and the trace prefix is
			// trimmed and encoded by Gson as a quoted string or the literal null, so both arrive
			// as valid script arguments.
			mWebEx.loadUrl(String.format(
					"javascript:initialize(%s, %d,%d,%d,%d,%s);", toJsonLiteral(mPaperJson),
					mTabSelIndex, mIsUserVip, mEnterFrom,
					mIsInThreeMonths ? 0 : 1, new Gson().toJson(tracePrefix == null ? null : tracePrefix.trim())));
			saveTopicIndex(mTabSelIndex);
		}
	}

	/**
	 * Returns compact JSON for well-formed input; unparseable input becomes an empty array, so the
	 * page still starts.
	 */
	private static String toJsonLiteral(String json) {
		try {
			return new Gson().toJson(new JsonParser().parse(json));
		} catch (JsonParseException e) {
			return "[]";
		}
	}

	/**
	 * Always updates mTabSelIndex, but only tells the page, scrolls back to the top and saves the
	 * tab once the web view exists.
	 */
	public void changeTopic(int index) {
		mTabSelIndex = index;
		if (mWebEx != null) {
			mWebEx.loadUrl(String.format("javascript:changeTopic(%d);", index));
			mWebEx.scrollTo(0, 0);
			saveTopicIndex(mTabSelIndex);
		}
	}

	/**
	 * Writes mTabSelIndex, which both callers pass as index, to the row keyed by student id and
	 * topic set id; initTab reads it back through getIndex.
	 */
	private void saveTopicIndex(int index) {
		DatabaseManager mgr = (DatabaseManager) EngineManager.getInstance()
				.getEngine((byte) 2);
		ExamInfoTable table = (ExamInfoTable) mgr
				.getTable("examInfoTable");
		table.saveIndex(UserInfo.getStudentId(), mTopicSetId, mTabSelIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	/**
	 * Entry point for the page; it returns nothing and pushes the data back by calling callJsInit.
	 */
	public void getJsonData() {
		callJsInit();
	}

	/**
	 * Empty or null URLs are ignored; otherwise the image opens in the photo viewer with a zoom-in
	 * animation.
	 */
	public void showPhoto(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, PhotoViewActivity.class);
			intent.putExtra("img", url);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_browser_picture_zoom_in, 0);
		}
	}

	public void showVipGuide() {
		VipIntroduceActivity.launch(this, EnterRole.Student.ordinal(),
				UserInfo.getInstance().isVip(), "FROM_TOPIC_PARSE_ACTIVITY");
	}

    /**
     * The page passes ApplyInfo as JSON; the subject code is filled in from the intent, and any
     * parse failure is only logged.
     */
    public void showApplyDialog(String info) {
        try {
            ApplyInfo applyInfo = new Gson().fromJson(info, ApplyInfo.class);
            if (applyInfo != null) {
                applyInfo.setSubjectCode(mSubjectId);
                showApplyDialog(applyInfo);
            }
        } catch (Exception e) {
            Log.i("test",e.getMessage());
        }
    }

    /**
     * The first call creates the dialog and registers this activity for the success callback;
     * later calls replace the info only while the dialog is not showing, and an analytics event is
     * sent on every call.
     */
    private void showApplyDialog(ApplyInfo info) {
        if (mApplyDialog == null) {
            mApplyDialog = new ApplyDialog(this);
            mApplyDialog.setOnApplySucceedListener(this);
            mApplyDialog.setApplyInfo(info);
        } else if (!mApplyDialog.isShowing()) {
            mApplyDialog.setApplyInfo(info);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("subject", mSubjectName);
        MobclickAgent.onEvent(this, "FD03003", map);
    }

	/**
	 * True when serverTime is no earlier than three calendar months before createDateTime;
	 * Calendar clamps month ends, so a 31st falls back to the 30th when the earlier month has 30
	 * days.
	 */
	final boolean isExamInThreeMonths(long createDateTime, long serverTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(createDateTime);
		c.add(Calendar.MONTH, -3);
		if (serverTime >= c.getTimeInMillis()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty or missing tab list means there is nothing to show, so the activity shows a
		// toast and closes.
		if (mIndexInfos != null && mIndexInfos.size() > 0) {
			mTabScrollView.setItems(mIndexInfos, mTabSelIndex);
			// The VIP flag is re-read so that a change in status since initialize takes effect on
			// return.
			if (UserInfo.getInstance().isVip()) {
				mIsUserVip = 1;
			} else {
				mIsUserVip = 0;
			}
			if (mIsUserVip == 0) {
				// Once mServerTime is non-zero, the time request is skipped and the paper is
				// fetched directly.
				if (mServerTime == 0) {
					getServerTime();
				} else {
					getPaperParseData();
				}
			} else {
				getPaperParseData();
			}
			MobclickAgent.onPageStart("TopicParseActivity");
			MobclickAgent.onResume(this); // 使用umeng时要的调用此方法收集应用信息

		} else {
			Toast.makeText(this, "暂无考试数据", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicParseActivity");
		MobclickAgent.onPause(this); // 使用umeng时要的调用此方法收集应用信息

	}

	@Override
	public byte activityId() {
		return 12;
	}

    /**
     * Set by setFlingWidth as pixel thresholds.
     */
    double mFlingWidth;
    double mFlingHeight;

    @Override
    public void onApplySucceed(String userId) {
        if (mWebEx != null) {
            mWebEx.loadUrl(String.format("javascript:applySucceed(%d,%s);",mTabSelIndex, new Gson().toJson(userId)));
        }
    }
}
