/*
 * Shows one exam's answer sheet and/or exam paper as up to two tabs, with an export action for the
 * answer sheet. The exam comes either as a serialized "examInfo" extra or from an exam-detail
 * request using the ids passed to launch. Then a product-permission request returns a JSON menu,
 * which parseData turns into at most two entries in mPaperMenuList. initTab then turns those
 * entries, in list order, into FragmentTabHost tabs. The permission response is cached per user
 * and replayed when the request fails. initialize must run only after mExamInfo is set, because
 * each tab's fragment receives it in its arguments.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamSheetFragment;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskExamPaperDialog;
import com.iflytek.elpmobile.paper.ui.exam.widget.PaperExportDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamPaperActivity extends BaseFragmentActivity implements
		View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

	/**
	 * Does nothing at all unless subject code, exam id and paper id are all non-empty. The three
	 * extras are read back in onCreateActivity only when no "examInfo" extra is present.
	 */
	public static void launch(Context context, String subjectCode, String examId, String paperId) {
		if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && !TextUtils.isEmpty(paperId)) {
			Intent intent = new Intent();
			intent.setClass(context, ExamPaperActivity.class);
			intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
			intent.putExtra(KEY_VALUE_EXAM_ID, examId);
			intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.paper_activity_exam_paper);
		// With a serialized exam the screen is built at once. Otherwise initialize runs later,
		// from the exam-detail success callback. If the exam id is empty too, neither happens and
		// only the bare layout shows. mSubjectCode is set only on the fetch path, so on the other
		// path the tabs receive a null "selectedSubjectId".
		mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
		if (mExamInfo == null) {
			Intent intent = getIntent();
			mSubjectCode = intent.getStringExtra(KEY_VALUE_SUBJECTCODE);
			mExamId = intent.getStringExtra(KEY_VALUE_EXAM_ID);
			mPaperId = intent.getStringExtra(KEY_VALUE_PAPER_ID);
			if (!TextUtils.isEmpty(mExamId)) {
				getExamDetail(mExamId);
			}
		} else {
			initialize();
		}
	}

	@Override
	public void onFragmentMessage(int what, Object... obj) {
	}

	/**
	 * initView must come first, because it binds mPromptView, mTabHost and the tab buttons that
	 * initData and initTab then use.
	 */
	private void initialize(){
		initView();
		initData();
	}

	/**
	 * Intent extra keys written by launch and read in onCreateActivity.
	 */
	private final static String KEY_VALUE_SUBJECTCODE = "key_subject_code";
	private final static String KEY_VALUE_EXAM_ID = "key_exam_id";
	private final static String KEY_VALUE_PAPER_ID = "key_paper_id";

	/**
	 * Only these two module values from the permission JSON become tabs; entries with any other
	 * module are skipped.
	 */
	private final String MODULE_FOR_EXAM_SHEET = "zxb_paper_answersheet";
	private final String MODULE_FOR_EXAM_PAPER = "zxb_paper_all";
	/**
	 * Argument keys under which each tab fragment receives its menu entry's url and analysisUrl.
	 */
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";

	private FragmentTabHost mTabHost;
	private TextView mRightTab;
	private TextView mLeftTab;
	private LinearLayout mLayoutTabContainer;
	private ExceptionalSituationPromptView mPromptView;
	protected WholeExamInfo mExamInfo;
	private String mSubjectCode;
	private String mExamId;
	private String mPaperId;
	private RelativeLayout mRightRl;
	private MaskExamPaperDialog maskDialogView;

	/**
	 * Used both as the request tag of the permission fetch and as the prefix of the per-user cache
	 * key.
	 */
	private final String TAG_FOR_STU_EXAM_PAPER = "STU_ZXB_PAPER";

	/**
	 * Entries are kept in parse order, and index i here is tab index i in mTabHost because initTab
	 * adds them in the same order. getPaperUrl, setTabStyle and onClick all rely on that match.
	 */
	private List<ExamPaperMenu> mPaperMenuList = new ArrayList<ExamPaperMenu>();

	/**
	 * The loading prompt stays until initTab runs from either callback of the permission request.
	 */
	private void initData() {
		mPromptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
		fetchCheckPaperPermission();
	}

	/**
	 * Expects a JSON array of objects with id, title and otherInfo. otherInfo is itself a JSON
	 * string whose productParams object holds url, analysisUrl and module. Entries are appended to
	 * whatever the list already holds.
	 */
	private void parseData(String data) {
		try {
			JSONArray array = new JSONArray(data);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					if (jsonObject != null) {
						ExamPaperMenu epm = new ExamPaperMenu();
						epm.id = jsonObject.optString("id");
						epm.title = jsonObject.optString("title");
						epm.otherInfo = jsonObject.optString("otherInfo");
						if (!TextUtils.isEmpty(epm.otherInfo)) {
							// A malformed otherInfo throws here, and the catch below ends the
							// whole parse. Entries added before that point are kept.
							JSONObject otherObject = new JSONObject(epm.otherInfo);
							JSONObject productParamsObject = otherObject.optJSONObject("productParams");
							if (productParamsObject != null) {
								epm.url = productParamsObject.optString("url");
								epm.analysisUrl = productParamsObject.optString("analysisUrl");
								String module = productParamsObject.optString("module");
								if (TextUtils.equals(MODULE_FOR_EXAM_SHEET, module)) {
									epm.module = MODULE_FOR_EXAM_SHEET;
									epm.tabFragmentClass = ExamSheetFragment.class;
								} else if (TextUtils.equals(MODULE_FOR_EXAM_PAPER, module)) {
									epm.module = MODULE_FOR_EXAM_PAPER;
									epm.tabFragmentClass = ExamPaperFragment.class;
								} else {
									continue;
								}
								// contains uses ExamPaperMenu.equals, which compares module only,
								// so a second entry with an already-seen module is dropped.
								// Example: modules [sheet, sheet, paper] give the list [sheet,
								// paper].
								if (!mPaperMenuList.contains(epm)) {
									mPaperMenuList.add(epm);
									// The layout has only two tab buttons, so parsing stops once
									// two distinct modules are collected.
									if (mPaperMenuList.size() == 2) {
										break;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Uses the student id when the user has an organisation, otherwise the parent id. Example: id
	 * "42" gives "STU_ZXB_PAPER42". Returns an empty string when neither id is available.
	 */
	private String getCacheKey() {
		String cacheKey = "";
		if (UserManager.getInstance().isHasOrg()) {
			cacheKey =  TAG_FOR_STU_EXAM_PAPER + UserManager.getInstance().getStudentUserId();
		} else {
			if (UserManager.getInstance().getParentInfo() != null) {
				cacheKey = TAG_FOR_STU_EXAM_PAPER + UserManager.getInstance().getParentInfo().getId();
			}
		}
		return cacheKey;
	}

	private void fetchCheckPaperPermission() {
		AppEngine.getInstance().getNetworkManager().fetchProductPermission(this,
				TAG_FOR_STU_EXAM_PAPER,
				new NetworkCallbacks.SuccessListener() {
					@Override
					public void onSuccess(Object response) {
						// Only a non-empty string response is cached, with a lifetime of 24 * 3600
						// = 86400, and then parsed. initTab runs in every case, so an empty
						// response leads to the empty-state view.
						if (response instanceof String) {
							if (!TextUtils.isEmpty(response.toString())) {
								CacheManager.get(ExamPaperActivity.this).put(getCacheKey(),
										response.toString(), 24 * 3600);
								parseData(response.toString());
							}
						}
						initTab();
					}

					@Override
					public void onFailed(int errorType, String errorDesc) {
						// On failure the last cached response for the same user key is parsed
						// instead, if one exists.
						String cacheKeyValue = CacheManager.get(ExamPaperActivity.this).getAsString(getCacheKey());
						if (!TextUtils.isEmpty(cacheKeyValue)) {
							parseData(cacheKeyValue);
						}
						initTab();
					}
				});
	}

	/**
	 * Downloads the current subject's original paper through PaperExportDialog. It returns
	 * silently when the current tab has no selected subject.
	 */
	private void exportPaper() {
		SingleSubjectExamInfo singleSubjectExamInfo = getCurrentExamInfo();

		if (singleSubjectExamInfo == null) {
			return;
		}

		// Missing forbid flags count as not forbidden.
		boolean noOriginPaper = mExamInfo.getForbidFlags() != null ? mExamInfo.getForbidFlags().isForbid_Origin_Paper() : false;

		if (noOriginPaper) {
			CustomToast.showToast(this,"该科目原卷暂未收集完全，请耐心等待哦~",2000);
			return;
		}

		String subjectName = singleSubjectExamInfo.getSubjectName();
		String examName = singleSubjectExamInfo.getExamName();
		// Example: exam "E" and subject "S" give the file name "E考试原卷-S".
		String fileName = examName + "考试原卷" + "-" + subjectName ;

		String folder = AppInfo.APP_PATH;
		String userId;
		try {
			userId = CommonUserInfo.getInstance().getUserId();
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e) ;
			// If the user id cannot be read, "paper" is used as that folder segment so the export
			// can still proceed.
			userId = "paper" ;
		}
		// Target folder is APP_PATH/<userId>/<examId>.
		folder =  folder + File.separator + userId + File.separator + singleSubjectExamInfo.getExamId();
		PaperExportDialog mPaperExportDialog = new PaperExportDialog(this);
		mPaperExportDialog.export(getPaperUrl(), folder, fileName);
	}

	/**
	 * Builds the export URL from the current tab's menu entry. Example: url "u", student "S", exam "E",
	 * topic set "P" gives "u?userId=S&examId=E&paperId=P". Returns null when no subject is
	 * selected, and mPaperMenuList must not be empty.
	 */
	private String getPaperUrl() {
		SingleSubjectExamInfo singleSubjectExamInfo = getCurrentExamInfo();
		String productUrl = null;
		if (singleSubjectExamInfo != null) {
			// The current tab index selects the menu entry, which works because tabs were added in
			// list order.
			String url = mPaperMenuList.get(mTabHost.getCurrentTab()).url;
			String paper_id = singleSubjectExamInfo.getTopicSetId();
			String exam_id = singleSubjectExamInfo.getExamId();
			productUrl = url + "?userId=" + UserManager.getInstance()
					.getStudentInfo().getId();
			productUrl += "&examId=" + exam_id;
			productUrl += "&paperId=" + paper_id;
		}
		return productUrl;
	}

	/**
	 * Delegates to whichever of the two fragment types is showing. Any other fragment, or none,
	 * gives null.
	 */
	private SingleSubjectExamInfo getCurrentExamInfo(){
		Fragment fragment = getCurrentSelectedFragment();
		if (fragment == null) {
			return null;
		}
		if (fragment instanceof ExamSheetFragment) {
			return ((ExamSheetFragment) fragment).getCurrentSelectSubjectExamInfo();
		} else if (fragment instanceof ExamPaperFragment) {
			return ((ExamPaperFragment) fragment).getCurrentSelectSubjectExamInfo();
		}
		return null;
	}

	/**
	 * Tabs are tagged with their module string, so the current tag finds the fragment the tab host
	 * attached. Returns null before initView has created the tab host.
	 */
	private Fragment getCurrentSelectedFragment() {
		if (mTabHost == null) {
			return null;
		}

		String currentTabTag = mTabHost.getCurrentTabTag();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentTabTag);

		return fragment;
	}

	/**
	 * Both branches show the same retry button wired to promptClick; only the message differs, by
	 * whether a network is available.
	 */
	private void showEmptyView() {
		mPromptView.setPromptOnTop(true);
		if (OSUtils.isNetworkAvailable(this)) {
			mPromptView.showTextWithButton("智学小子正忙，请稍后重试~",
					R.drawable.excepion_network_error, "重新加载",this);
		} else {
			mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
					R.drawable.excepion_network_error, "重新加载",this);
		}
	}

	private void initView() {
		findViewById(R.id.head_left_view).setOnClickListener(this);
		mRightRl = (RelativeLayout)findViewById(R.id.head_right_view);
		mRightRl.setOnClickListener(this);
		mLayoutTabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);
		mLeftTab = (TextView) findViewById(R.id.btn_exam_sheet);
		mLeftTab.setOnClickListener(this);
		mRightTab = (TextView) findViewById(R.id.btn_exam_paper);
		mRightTab.setOnClickListener(this);

		// setup must run before any addTab. The built-in tab widget is hidden because mLeftTab and
		// mRightTab act as the tab buttons.
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.tab_content_layout);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.getTabWidget().setDividerDrawable(null);

		mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		mPromptView.setPromptOnTop(true);
		mPromptView.setPromptClickListener(this);
	}

	/**
	 * Shows the guide dialog once per user: the prefs flag is written right after the first show.
	 * A failure to read the user id skips the dialog.
	 */
	private void initMaskDialog() {
		try {
			String userId = CommonUserInfo.getInstance().getUserId();
			String key = "PAPER_MASK_EXAM_PAPER" + userId;
			boolean iKnow = PrefsStore.getBoolean3(key, false);
			if (iKnow == false) {
				maskDialogView = new MaskExamPaperDialog(this);
				maskDialogView.show();
				PrefsStore.putBoolean2(key, Boolean.valueOf(true));
			}
		} catch (CommonUserInfo.UserInfoException e ) {
            ThrowableExtension.printStackTrace(e);
		}
	}

	private void initTab() {
		try {
			// Hides the loading prompt only if it is still animating.
			if (mPromptView != null && mPromptView.isAnimating()) {
				mPromptView.setPromptOnTop(false);
				mPromptView.hidePrompt();
			}
			mLayoutTabContainer.setVisibility(View.VISIBLE);
			if (!CollectionUtils.isEmpty(mPaperMenuList)) {
				for (int i = 0; i < mPaperMenuList.size(); i++) {
					Bundle bundle = new Bundle();
					// Every tab gets the same exam and subject; only the url and analysisUrl
					// differ per entry.
					bundle.putString("selectedSubjectId", mSubjectCode);
					bundle.putSerializable("examInfo", mExamInfo);
					bundle.putString(KEY_URL,mPaperMenuList.get(i).url);
					bundle.putString(KEY_ANALYSIS_URL,mPaperMenuList.get(i).analysisUrl);
					// The module string serves as both tab tag and indicator, which
					// getCurrentSelectedFragment relies on.
					mTabHost.addTab(
							mTabHost.newTabSpec(mPaperMenuList.get(i).module)
									.setIndicator(mPaperMenuList.get(i).module),
							(Class) mPaperMenuList.get(i).tabFragmentClass, bundle);
					// Empty titles fall back to the default sheet and paper strings.
					if (i == 0) {
						mLeftTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ? mPaperMenuList.get(i).title : getString(R.string.paper_exam_check_sheet_title_str));
					} else if (i == 1) {
						mRightTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ? mPaperMenuList.get(i).title : getString(R.string.paper_exam_check_paper_title_str));
					} else {
						break;
					}
				}
				// With two entries, the left-selected background is set directly. setTabStyle(0)
				// then changes only the export button, because tab 0 is already current after the
				// first addTab.
				if (mPaperMenuList.size() > 1) {
					mLayoutTabContainer.setBackgroundResource(R.drawable.bg_error_tab_sel_left);
					mRightTab.setVisibility(View.VISIBLE);
					setTabStyle(0);
				} else {
					// With one entry the title from the loop is kept; passing an empty string
					// leaves it unchanged.
					OperateRecord.reportReportType1001(mPaperMenuList.get(0).module);
					setSingleTabStyle("");
				}
			} else {
				// With no entries a default title and the retry view are shown.
				setSingleTabStyle("考试原卷");
				showEmptyView();
			}
		} catch (Throwable e) {
			finish();
		}
	}

	/**
	 * An empty tabTitle keeps the current left-tab text. Everything else switches to the
	 * single-tab look: bold 32px black title, hidden right tab, white background.
	 */
	private void setSingleTabStyle(String tabTitle) {
		if (!TextUtils.isEmpty(tabTitle)) {
			mLeftTab.setText(tabTitle);
		}
		mLeftTab.setTextColor(getResources().getColor(R.color.black));
		mLeftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px32));
		mLeftTab.getPaint().setFakeBoldText(true);
		mRightTab.setVisibility(View.GONE);
		mLayoutTabContainer.setBackgroundColor(getResources().getColor(R.color.white));
		//只有答题卡一个模块且系统版本为 KITKAT 及以上时，才显示导出入口
		if (mPaperMenuList != null && mPaperMenuList.size() > 0 && TextUtils.equals(mPaperMenuList.get(0).module, MODULE_FOR_EXAM_SHEET)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				mRightRl.setVisibility(View.VISIBLE);
			} else {
				mRightRl.setVisibility(View.GONE);
			}
		} else {
			mRightRl.setVisibility(View.GONE);
		}


	}

	/**
	 * Indexes beyond the parsed entries are ignored, so tapping a tab with no entry does nothing.
	 */
	private void setTabStyle(int current) {
		if (mPaperMenuList == null || mPaperMenuList.size() == 0
				|| mPaperMenuList.size() <= current) {
			return;
		}
		//如果是作答情况，则显示右边的内容，否则则不显示，进行视图隐藏
		mRightRl.setVisibility(TextUtils.equals(mPaperMenuList.get(current).module, MODULE_FOR_EXAM_SHEET) ? View.VISIBLE : View.GONE);

		// Colours and the current tab change only when switching away from the tab already
		// showing.
		if (current != mTabHost.getCurrentTab()) {
			if (mPaperMenuList.size() > 1) {
				// Turns the bold single-tab styling back into the normal 28px white two-tab style.
				if (mLeftTab.getPaint().isFakeBoldText()) {
					mLeftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
					mLeftTab.getPaint().setFakeBoldText(false);
					mLeftTab.setTextColor(getResources().getColor(R.color.white));
				}
			}
			int leftTabColorId = R.color.white;
			int rightTabColorId = R.color.txt_paper_errorbook_tab_sel_color;
			int bgResId = R.drawable.bg_error_tab_sel_left;
			// Index 1 swaps the background and text colours; any other index uses the
			// left-selected look.
			if (current == 1) {
				bgResId = R.drawable.bg_error_tab_sel_right;
				leftTabColorId = R.color.txt_paper_errorbook_tab_sel_color;
				rightTabColorId = R.color.white;
			}

			mLayoutTabContainer.setBackgroundResource(bgResId);
			mLeftTab.setTextColor(getResources().getColor(leftTabColorId));
			mRightTab.setTextColor(getResources().getColor(rightTabColorId));
			mTabHost.setCurrentTab(current);
		}
	}

	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onDestroyActivity() {
		// Cancels outstanding network requests registered under this activity's hash code string.
		AppEngine
				.getInstance()
				.getNetworkManager()
				.cancelRequests(String.valueOf(this.hashCode()), false,
						CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_left_view) {
			finish();
		} else if (id == R.id.btn_exam_sheet) {
			// Reports the tapped tab's module, or the default module constant when there is no
			// entry at that index.
			OperateRecord.reportReportType1001(mPaperMenuList.size() > 0 ? mPaperMenuList.get(0).module : MODULE_FOR_EXAM_SHEET);
			setTabStyle(0);
		} else if (id == R.id.btn_exam_paper) {
			OperateRecord.reportReportType1001(mPaperMenuList.size() > 1 ? mPaperMenuList.get(1).module : MODULE_FOR_EXAM_PAPER);
			setTabStyle(1);
		} else if (id == R.id.head_right_view) {
			exportPaper();
		}
	}
	@Override
	public void promptClick() {
		// Retries whichever request failed: the permission menu if the exam is already loaded,
		// otherwise the exam detail. Offline, only a toast is shown.
		if (OSUtils.isNetworkAvailable(this)) {
			if (mExamInfo != null) {
				initData();
			} else {
				if (!TextUtils.isEmpty(mExamId)) {
					mPromptView.hidePrompt();
					getExamDetail(mExamId);
				}
			}
		} else {
			CustomToast.showToast(this,"网络不可用",0);
		}
	}
	/**
	 * A student sends an empty child id; every other role sends the parent's current child id.
	 */
	private void getExamDetail(String examId) {
		mLoadingDialog.showLoading("请求数据…");
		AppEngine
				.getInstance()
				.getNetworkManager().
				fetchExamDetail(
						this,
						UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager
								.getInstance().getParentInfo().getCurrChildId(),
						examId,
						new NetworkCallbacks.SuccessListener() {
							@Override
							public void onSuccess(Object response) {
								if (mLoadingDialog != null) {
									mLoadingDialog.dismissLoading();
								}
								// The "all subjects" entry is added before mExamInfo is set and
								// initialize builds the tabs from it.
								WholeExamInfo exam = ExamInfoParser.parseExamInfo(response.toString());
								addAllSubject(exam);
								mExamInfo = exam;
								initialize();
							}

							@Override
							public void onFailed(int errorType,
												 String errorDesc) {
								// After destroy the failure is ignored. Views are bound here when
								// initialize never ran, so showEmptyView has a prompt view to use.
								if (!isDestroyed()) {
									if (mLoadingDialog != null) {
										mLoadingDialog.dismissLoading();
									}
									if (mPromptView == null) {
										initView();
									}
									showEmptyView();
								}
							}
						});
	}

	/**
	 * Prepends a synthetic subject with code "00" and type ALL. This happens only when the exam
	 * has more than one subject, is final, and is either not a new type or has a report. Example:
	 * a final old-type exam with 3 subjects ends up with 4, the combined entry at index 0.
	 */
	private void addAllSubject(WholeExamInfo exam) {
		if (exam != null && exam.getSubjectScores().size() > 1) {
			if (exam.isFinal()
					&& (!exam.isNewType() || exam.isHasExamReport())) {
				SingleSubjectExamInfo info = new SingleSubjectExamInfo();
				info.setSubjectCode("00");
				info.setSubjectName("全科");
				info.setSubjectType(SubjectType.ALL);
				info.setExamId(exam.getExamId());
				info.setExamName(exam.getExamName());
				exam.getSubjectScores().add(0, info);
			}
		}
	}

	/**
	 * One parsed menu entry, holding everything a tab needs. equals compares module only and
	 * hashCode is identity-based; in this code equality is used only by List.contains in
	 * parseData.
	 */
	private class ExamPaperMenu {
		public String id;
		public String title;
		public String module;
		public String url;
		public String analysisUrl;
		public String otherInfo;
		/**
		 * Holds the fragment Class, cast to Class when the tab is added.
		 */
		public Object tabFragmentClass;

		@Override
		public boolean equals(Object o) {
			if (o instanceof ExamPaperMenu) {
				ExamPaperMenu ep = (ExamPaperMenu) o;
				return ep.module.equals(this.module);
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}
}
