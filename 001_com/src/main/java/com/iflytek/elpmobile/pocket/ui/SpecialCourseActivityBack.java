/*
 * Shows a paged list of courses of one course type, filtered by phase, grade and subject picked
 * from two drop-down tabs. onCreate reads the CourseType extra, builds the list controller and
 * adapter, and requests the tab data through CourseApi; both callbacks route each response by its
 * request mode. The tab data response is parsed into headData, which fixes the starting phase,
 * grade and subject codes, builds both tabs and creates the CourseListRequest before the first
 * page is reloaded. Every page load passes the three shared code fields to that requester, and its
 * responses are fed into the adapter, so tab callbacks and refreshes must update the codes before
 * resetting paging and reloading.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CourseListRequest;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.HomepageSpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseHeadData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseDataUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.widget.expandtab.ExpandPopTabView;
import com.iflytek.elpmobile.pocket.ui.widget.expandtab.PopOneListView;
import com.iflytek.elpmobile.pocket.ui.widget.expandtab.PopTwoListView;

import java.util.List;

public class SpecialCourseActivityBack extends BaseLoadingActivity implements View.OnClickListener,
		BaseRequest.RequestListener, PagedListController.PageLoadListener {

	/**
	 * Request modes set on BaseRequest. The two callbacks use them to tell the tab data response
	 * from a course page response.
	 */
	public static final int REQUEST_COURSE_HEAD_OK = 200;
	public static final int REQUEST_COURSE_DATA_OK = 201;

	private ExpandPopTabView expandTabView = null;
	private PagedListController listManager = null;
	private SpecialCourseHeadData headData = null;
	private SpecialCourseData courseData = null;
	private CourseListRequest courseListRequester = null;
	private HomepageSpecialCourseAdapter courseAdapter = null;
	private CourseType courseType;

	private String phaseCode;
	private String gradeCode;
	private String subjectCode;

	private PopTwoListView gradeTabView;
	private PopOneListView subjectTabView;

	/**
	 * Maps the origin code to a CourseType and keeps the code on it; no phase or grade extras are
	 * added, so restoreSelectionFromIntent falls back to the cached codes.
	 */
	public static final void launchByOriginType(Context context, int originType) {
		if (null != context) {
			CourseType type = CourseType.codeToCourseType(originType, true);
			type.setOriginType(originType);
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.setClass(context, SpecialCourseActivityBack.class);
			context.startActivity(intent);
		}
	}

	/**
	 * The title replaces the default header title only when it is non-empty; the phase and grade
	 * codes become the starting selection if both are present.
	 */
	public static final void launchWithPhaseGrade(Context context, CourseType type, String phase, String grade,
			String title) {
		if (null != context) {
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("name", title);
			intent.putExtra("phaseInfoCode", phase);
			intent.putExtra("gradeInfoCode", grade);
			intent.setClass(context, SpecialCourseActivityBack.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_special_course);
		// Both launch methods put the CourseType under "type"; later code dereferences courseType
		// without a null check, so any caller must supply it.
		courseType = (CourseType) getIntent().getSerializableExtra("type");
		initViews();
		loadCourses();
		EmbedLogReporter.logYuekeSearchShow();
	}

	private void initViews() {
		findViewById(R.id.img_head_back).setOnClickListener(this);
		String name = getIntent().getStringExtra("name");
		name = TextUtils.isEmpty(name) ? getString(R.string.str_pocket_course_catalog_title) : name;
		((TextView) findViewById(R.id.txt_head_title)).setText(name);
		expandTabView = (ExpandPopTabView) findViewById(R.id.expand_tab_view);

		listManager = new PagedListController(this);
		listManager.setPageLoadListener(this);
		listManager.getListView().setDividerHeight(0);
	}

	private void loadCourses() {
		courseAdapter = new HomepageSpecialCourseAdapter(this);
		courseAdapter.setSectionMode(true);
		listManager.setListAdapter(courseAdapter);
		showPageLoading();
		// The activity is both context and listener; the reply arrives in onRequestSuccess or
		// onRequestFailure, and onTryRefreshAgain sends the same request again.
		CourseApi.getCourseTypeParams(this, courseType, this);
	}

	private void addHeaderDivider() {
		View headerView = new View(this);
		headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.p_split_view_height)));
		headerView.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
		ListView lv = listManager.getListView();
		lv.addHeaderView(headerView);
		lv.setHeaderDividersEnabled(false);
	}

	private void setupCourseList() {
		restoreSelectionFromIntent();
		phaseCode = TextUtils.isEmpty(phaseCode) ? "00" : phaseCode;
		gradeCode = TextUtils.isEmpty(gradeCode) ? "00" : gradeCode;
		subjectCode = "00";

		courseListRequester = new CourseListRequest(this, courseType.getOriginType() + "");
		courseListRequester.setListener(this);
		listManager.reloadPage();
	}

	/**
	 * Intent extras win only when both are non-empty; otherwise both codes are overwritten from
	 * the CourseDataCache of a registered PocketSubjectFragment, and if none is registered they
	 * keep whatever the extras held, possibly null.
	 */
	private void restoreSelectionFromIntent() {
		phaseCode = getIntent().getStringExtra("phaseInfoCode");
		gradeCode = getIntent().getStringExtra("gradeInfoCode");
		if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(gradeCode)) {
			PocketSubjectFragment psf = (PocketSubjectFragment) MessageDispatcher.getInstance()
					.findListener(PocketSubjectFragment.class);
			if (psf != null && psf.getHostContext() != null) {
				phaseCode = CourseDataCache.getInstance(psf.getHostContext()).getCurrentPhaseCode();
				gradeCode = CourseDataCache.getInstance(psf.getHostContext()).getCurrentGradeCode();
			}
		}
	}

	private void parseHeadData(String resultData) {

		Gson gson = new Gson();
		try {
			// headData is null both on a syntax error and when Gson returns null for empty input;
			// the finally block handles both the same way, showing a toast and closing the screen.
			headData = gson.fromJson(resultData, SpecialCourseHeadData.class);
		} catch (JsonSyntaxException ex) {
			ThrowableExtension.printStackTrace(ex);
		} finally {
			if (headData == null) {
				String key = "pocket_grade_info";
				UserCacheUtils.hasKey(key);
				CustomToast.showToast(this, getResources().getString(R.string.str_parse_data_exception), 3000);
				finish();
			} else {
				restoreSelectionFromIntent();
				// With no code from the intent or the cache, the first phase, its first grade and
				// that grade's first subject are chosen; each list must be non-empty or get(0)
				// throws.
				if (TextUtils.isEmpty(phaseCode)) {
					phaseCode = headData.getCoursePhases().get(0).getCode();
					gradeCode = headData.getCoursePhases().get(0).getCourseGrades().get(0).getCode();
					subjectCode = headData.getCoursePhases().get(0).getCourseGrades().get(0).getCourseSubjects().get(0)
							.getCode();
				}
				// Tabs are built only after the codes are set, because their default selections
				// are looked up from them.
				setupExpandTabs();
				// The requester is created only now, so onRefresh and onLoadMore calls arriving
				// before the tab data are ignored by their null checks.
				courseListRequester = new CourseListRequest(this, courseType.getOriginType() + "");
				courseListRequester.setListener(this);
				listManager.reloadPage();
			}
		}
	}

	private void parseCourseData(String resultData) {
		Gson gson = new Gson();
		// Reset first so that a failed parse is not masked by the previous page's data, since the
		// finally block decides success by checking for null.
		courseData = null;
		try {
			courseData = gson.fromJson(resultData, SpecialCourseData.class);
		} catch (JsonSyntaxException ex) {
			ThrowableExtension.printStackTrace(ex);
		} finally {
			if (courseData == null) {
				CommonUtils.showParseErrorToast(this);
				// Reports the page as failed so the list controller ends its loading state, the
				// same as a network failure does.
				listManager.onRequestFinished(false, 0);
			} else {
				CommonUtils.loadPagedList(this, courseData.getList(), courseAdapter, listManager);
			}
		}
	}

	private void setupExpandTabs() {
		setupGradeTab();
		setupSubjectTab();
	}

	/**
	 * If both codes resolve to a phase and a grade in headData, they are preselected in the grade
	 * tab; otherwise both codes are reset to the first phase and its first grade, and subjectCode
	 * is left unchanged. For example, a phaseCode of "00" that matches no phase falls back to the
	 * first entry. gradeTabView must exist before this runs.
	 */
	private void ensureDefaultSelection() {
		GradeInfo defaultGrade = null;
		PhaseInfo defaultPhase = null;
		if (!TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(gradeCode)) {
			defaultPhase = CourseDataUtils.findPhase(headData.getCoursePhases(), phaseCode);
			if (defaultPhase != null) {
				defaultGrade = CourseDataUtils.findGrade(defaultPhase, gradeCode);
				if (defaultGrade != null) {
					gradeTabView.setDefaultSelectKeyValue(defaultPhase, defaultGrade);
				}
			}
		}
		if (defaultPhase == null || defaultGrade == null) {
			phaseCode = headData.getCoursePhases().get(0).getCode();
			gradeCode = headData.getCoursePhases().get(0).getCourseGrades().get(0).getCode();
		}
	}

	private void setupGradeTab() {
		gradeTabView = new PopTwoListView<>(this);
		ensureDefaultSelection();

		gradeTabView.setCallBackAndData(expandTabView, headData.getCoursePhases(),
				CourseDataUtils.getGradesByPhase(headData.getCoursePhases()), new PopTwoListView.OnSelectListener() {

					@Override
					public void getValue(int index, int sub_index, int item, String showText, String code, String subCode) {
						// A pick triggers a reload when it differs from the current phase and
						// grade, or when it is the same but the list is empty, so that re-picking
						// the same grade retries an empty list.
						boolean selected = TextUtils.equals(phaseCode, code) && TextUtils.equals(gradeCode, subCode);
						if (!selected || (selected && courseAdapter.isEmpty())) {
							// The subject tab is refilled for the new grade with its first subject
							// selected; if that grade has no subjects, subjectCode keeps its
							// previous value.
							List<SubjectInfo> subjectList = CourseDataUtils.getCourseSubjects2(code, subCode, headData);
							if (!ListUtils.isEmpty(subjectList)) {
								subjectTabView.setSelectKeyValue(subjectList.get(0), false);
								subjectCode = subjectList.get(0).getCode();
							}
							subjectTabView.setAdapterData(subjectList);
							// The codes must be updated before reloadPage, because the page
							// request in onRefresh reads them.
							gradeCode = subCode;
							phaseCode = code;
							courseAdapter.clear();
							listManager.resetPaging();
							listManager.reloadPage();
							EmbedLogReporter.logYuekeSearchClick();
						}
					}
				});
		expandTabView.addItemToExpandTab("年级", gradeTabView, false);
	}

	/**
	 * Selects the saved subject, or the first of the given list; returns false when none could be selected.
	 */
	private boolean selectDefaultSubject(List<SubjectInfo> subjects) {
		// Looks up the current subject code under the current phase and grade; on a miss, the
		// first entry of the given list is used instead.
		SubjectInfo subjectInfo = CourseDataUtils.findSubject(headData.getCoursePhases(), phaseCode, gradeCode,
				subjectCode);
		if (subjectInfo == null) {
			if (!ListUtils.isEmpty(subjects)) {
				subjectInfo = subjects.get(0);
				subjectCode = subjectInfo.getCode();
			} else {
				// With no subjects at all, the code falls back to the first phase's first grade's
				// first subject but nothing is preselected, and the method returns false.
				subjectCode = headData.getCoursePhases().get(0).getCourseGrades().get(0).getCourseSubjects().get(0)
						.getCode();
			}
		}
		if (subjectInfo != null) {
			subjectTabView.setDefaultSelectKeyValue(subjectInfo);
		}
		return subjectInfo != null;
	}

	private void setupSubjectTab() {
		subjectTabView = new PopOneListView<>(this);

		List<SubjectInfo> subjects = CourseDataUtils.getSubjects(headData.getCoursePhases(), phaseCode, gradeCode);

		// On false, the tab lists the first grade's subjects, which matches the fallback
		// subjectCode set in selectDefaultSubject.
		if (!selectDefaultSubject(subjects)) {
			subjects = headData.getCoursePhases().get(0).getCourseGrades().get(0).getCourseSubjects();
		}
		subjectTabView.setCallBackAndData(subjects, expandTabView, new PopOneListView.OnSelectListener() {

			@Override
			public void getValue(int index, int sub_index, String code, String showText) {
				// Same rule as the grade tab: reload when the subject changes, or when the same
				// subject is picked while the list is empty.
				boolean selected = TextUtils.equals(subjectCode, code);
				if (!selected || (selected && courseAdapter.isEmpty())) {
					subjectCode = code;
					courseAdapter.clear();
					listManager.resetPaging();
					listManager.reloadPage();
					EmbedLogReporter.logYuekeSearchResult();
				}
			}
		});
		expandTabView.addItemToExpandTab("学科", subjectTabView, true);
	}

	private void refreshCourseList() {
		courseAdapter.clear();
		listManager.resetPaging();
		listManager.reloadPage();
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		if (R.id.img_head_back == viewId) {
			finish();
		}
	}

	@Override
	public void onRefresh(int pageIndex) {
		// pageIndex comes from the list controller; onLoadMore issues the same request with the
		// next index.
		if (null != courseListRequester) {
			courseListRequester.loadCourses(phaseCode, gradeCode, subjectCode, pageIndex);
		}
	}

	@Override
	public void onLoadMore(int pageIndex) {
		if (null != courseListRequester) {
			courseListRequester.loadCourses(phaseCode, gradeCode, subjectCode, pageIndex);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, String resultData) {
		int requestMode = request.getRequestMode();
		switch (requestMode) {
		case REQUEST_COURSE_HEAD_OK:
			// Only the tab data response ends the full-page loading shown in loadCourses; course
			// pages report their state through listManager.
			stopPageLoading();
			parseHeadData(resultData);
			break;
		case REQUEST_COURSE_DATA_OK:
			parseCourseData(resultData);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestFailure(BaseRequest request, int httpCode, String errorMsg) {
		int requestMode = request.getRequestMode();
		switch (requestMode) {
		case REQUEST_COURSE_HEAD_OK:
			// Without tab data the screen cannot build its tabs, so the failure is shown with a
			// refresh option; course page failures only end the list's loading state.
			showNetworkErrorWithRefresh();
			break;
		case REQUEST_COURSE_DATA_OK:
			listManager.onRequestFinished(false, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTryRefreshAgain() {
		CourseApi.getCourseTypeParams(this, courseType, this);
	}

	@Override
	public boolean onMessage(Message msg) {
		// Both message codes clear the list and reload page one with the current codes; every
		// message is reported as handled.
		switch (msg.what) {
		case 20003:
		case 20004:
			refreshCourseList();
			break;
		default:
			break;
		}
		return true;
	}
}
