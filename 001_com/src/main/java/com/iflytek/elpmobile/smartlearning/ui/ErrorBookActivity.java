/*
 * Shows a student's wrong-answer questions for one subject, ten per page, in a ViewPager with a
 * numbered tab strip, and lets VIP users export the shown page. Startup parses a fixed subject
 * list, restores the last chosen subject, then asks ErrorBookService for the server time; either
 * time callback sets the date range and requests page 1. Each page result reaches
 * onQueryErrorQuestionsSuc, where loadData sizes the tabs and mViewList from the total count and
 * fills one page. Changing subject or range, or deleting a question, clears pages and queries
 * again; mPageIndex is zero-based while the service takes one-based page numbers.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.ErrorNoteCacheTable;
import com.iflytek.elpmobile.smartlearning.common.model.Subject;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.calendar.CalendarActivity;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorBookService;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorQuestion;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorQuestionDeleteListener;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorQuestionQueryListener;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorTopicExportHistoryActivity;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorbookListView;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ServerTimeListener;
import com.iflytek.elpmobile.smartlearning.ui.navigation.MenuPopupWindow;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateListView;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题本界面
 */
public class ErrorBookActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
																ServerTimeListener, ErrorQuestionQueryListener,
																ErrorQuestionDeleteListener, DropDownItemClickListener,
																NavigateItemClickListener {
	
	/**
	 * The hash codes of these two labels double as the more menu's item ids, so onClick recognises
	 * a menu choice by comparing a view id with the same hashCode.
	 */
	private static final String EXPORT_STRING = "导出本页错题";
	private static final String EXPORT_HISTORY_STRING = "错题导出历史";
	
	/**
	 * Reference time in milliseconds: the server's clock, or the device clock if that query fails;
	 * it anchors the default range and is passed to the calendar screen.
	 */
	private long mServerTime;
	
	private LinearLayout mBtnBack;
	
	private TextView mTxtSubject;
	
	private ImageView mNoErrorView;
	
	private ImageView mBtnMore;
	private ImageView mBtnCalendar;
	
	private ImageView mExportGuide;
	private ImageView mExportGuideCancel;
	private RelativeLayout mExportGuideLayout;
	
	private LinearLayout mLayoutSubject;
	
	/**
	 * Set by initSubjectInfo to one of mSubjects; its code keys every query, the export and the
	 * saved choice.
	 */
	private Subject mCurSubject;
	
	//顶部学科选择
	private DropDownPopup<Subject> mSelPopWindow;
	
	//更多菜单
	private MenuPopupWindow mMorePopWindow;
	
	/**
	 * Query range in epoch milliseconds, set by initTime or by the calendar result and sent
	 * unchanged with every query and export.
	 */
	private long mBeginTime;
	private long mEndTime;
	
	/**
	 * Zero-based index of the shown page; add one for the service's page number, e.g. index 2
	 * requests page 3.
	 */
	private int mPageIndex;
	
	/**
	 * Questions per page; loadData divides the total count by it to size the pager.
	 */
	private static final int PAGE_SIZE = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errorbook_activity);
		// initialize ends by starting the server time query, so the first page load begins here.
		initialize();
		MobclickAgent.onEvent(this, "");
	}
	
	@Override
	public byte activityId() {
		return 12;
	}
	
	/**
	 * 初始化
	 */
	private void initialize() {
		mBtnMore = (ImageView) findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(this);
		
		mBtnCalendar = (ImageView) findViewById(R.id.btn_calendar);
		mBtnCalendar.setOnClickListener(this);
		
		mBtnBack = (LinearLayout) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		
		mTxtSubject = (TextView) findViewById(R.id.txt_subject);
		mLayoutSubject = (LinearLayout) findViewById(R.id.layout_subject);
		mLayoutSubject.setOnClickListener(this);
		
		mTabLayout = (RelativeLayout) findViewById(R.id.linear_tab_layout);
		// The adapter is attached later in initViewPager, once the page count is known.
		mViewPager = (ViewPager) findViewById(R.id.errorbook_body);
		mViewPager.setOnPageChangeListener(this);
		
		mNoErrorView  = (ImageView) findViewById(R.id.view_no_error);
		
		mExportGuideLayout = (RelativeLayout) findViewById(R.id.export_guide_layout);
		mExportGuide = (ImageView) findViewById(R.id.img_export_guide);
		mExportGuideCancel = (ImageView) findViewById(R.id.img_export_guide_close);
		mExportGuideCancel.setOnClickListener(this);
		mExportGuide.setOnClickListener(this);
		
		// Must run before the time query, because both time callbacks read mCurSubject.
		initSubjectInfo();
		initPopWindow();

		mLoadingDialog.show("正在加载数据");
		// Both outcomes go on to a page query, and the loading dialog stays up until that query
		// answers.
		ErrorBookService.getInstance().queryServerTime(this);
	}


	@Override
	public void onQueryServerTimeSuc(long serverTime) {
		mServerTime = serverTime;
		//初始化查询时间范围
		initTime();
		// mPageIndex is still 0 at this point, so this loads page 1 of the default range.
		ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex+1), PAGE_SIZE, mBeginTime, mEndTime, this);
	}

	@Override
	public void onQueryServerTimeFailed(int errorStatus, String errorMsg) {
		// Falls back to the device clock so the screen still loads with a range that ends now.
		mServerTime = System.currentTimeMillis();
		//初始化查询时间范围
		initTime();
		ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, this);
	}
	
	/**
	 * Re-requests the page at mPageIndex; loadData calls it after clamping that index.
	 */
	private void queryErrorQuestions() {
		ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, this);
	}
	
	@Override
	public void onQueryErrorQuestionsSuc(int pageIndex, List<ErrorQuestion> errorQuestions, int totalCount) {
		mLoadingDialog.dismiss();
		// A zero total shows the empty image instead of the pager; the existing page views are
		// left as they are.
		if (totalCount > 0) {
			mNoErrorView.setVisibility(View.GONE);
			mTabLayout.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);

			loadData(pageIndex, errorQuestions, totalCount);
		} else {
			//显示暂无错题，view
			mNoErrorView.setVisibility(View.VISIBLE);
			mTabLayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}
	}

	@Override
	public void onQueryErrorQuestionsFailed(int errorStatus, String errorMsg) {
		mLoadingDialog.dismiss();
		// Only dismisses the dialog and reports the status in a toast; no retry is made.
		CustomToast.showError(this, errorStatus, 2000);
	}

	
	/**
	 * Handles the screen's buttons and also the more menu's items, since initPopWindow registers
	 * this activity as the menu's listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_subject://选择课程
			mSelPopWindow.show(mCurSubject);
			break;
		case R.id.btn_more://更多操作
			if (mMorePopWindow.isShowing()) {
				mMorePopWindow.dismiss();
			} else {
				mMorePopWindow.show();
			}
			break;
		case R.id.btn_calendar://选择导出时间段
			chooseExportTimeRange();
			break;
		case R.id.img_export_guide_close:
			mExportGuideLayout.setVisibility(View.GONE);
			break;
		case R.id.img_export_guide:
			export();
			break;
		default:
			break;
		}
		
		// Runs after the switch for every click; a menu item's id is its label's hashCode, as set
		// in initPopWindow.
		if (v.getId() == EXPORT_STRING.hashCode()) {
			mMorePopWindow.dismiss();
			export();
		} else if (v.getId() == EXPORT_HISTORY_STRING.hashCode()) {
			mMorePopWindow.dismiss();
			Intent intent = new Intent(this, ErrorTopicExportHistoryActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an export history screen already on the stack
			// instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}


	}
	
	/**
	 * 导出本页错题
	 */
	private void export() {
		// Every export attempt hides the export guide first, whichever path follows.
		mExportGuideLayout.setVisibility(View.GONE);
		
		//1、判断是不是VIP
		if (!UserInfo.getInstance().isVip()) {
			// A non-VIP who reached this screen from the VIP introduction goes straight to
			// payment; any other non-VIP is sent to the introduction, tagged as coming from the
			// error book.
			if ("FROM_VIP_INTRODUCTION".equals(getIntent().getStringExtra("INTENT_JUMP_FROM"))) {
				PaymentActivity.launch(this, "FROM_ERRORBOOK");
			} else {
				//2、非VIP进入 开通VIP界面
				VipIntroduceActivity.launch(this, VipIntroduceActivity.EnterRole.Student.ordinal(), false, "FROM_ERRORBOOK");
			}
		} else {
			//3、VIP直接导出
			if (mViewList.size() > mPageIndex && mViewList.get(mPageIndex).hasData()) {
				// Reached only when the current page exists and holds loaded questions; the
				// service gets the one-based page number and the same range as the query.
				ErrorBookService.getInstance().exportErrorQuestions(mCurSubject.getCode(), mCurSubject.getName(), mBeginTime, mEndTime, mPageIndex + 1);
				
				// The export itself runs in the service; this toast only says that it has started.
				CustomToast.show(ErrorBookActivity.this, "导出工作已经开始，完成后会弹框通知您", 2000);
			} else {
				CustomToast.show(this, "没有错题数据哦~", 2000);
			}
		}
	}

	private void handleMoreClick() {
		if (mMorePopWindow.isShowing()) {
			mMorePopWindow.dismiss();
		} else {
			mMorePopWindow.show();
		}
	}
	
	/**
	 * Hands the current range and reference time to CalendarActivity; request code 0 is what
	 * onActivityResult matches.
	 */
	private void chooseExportTimeRange() {
		Intent intent = new Intent(ErrorBookActivity.this, CalendarActivity.class);
		intent.putExtra("curTime", mServerTime);
		intent.putExtra("beginTime", mBeginTime);
		intent.putExtra("endTime", mEndTime);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the range and the pages unchanged.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Date beginDate = (Date) data.getSerializableExtra("firstDate");
			Date endDate = (Date) data.getSerializableExtra("lastDate");
			mBeginTime = beginDate.getTime();
			// Stretches the end to the last millisecond of the chosen day: a date at midnight plus
			// 86,400,000 ms minus 1 ends at 23:59:59.999 of that day.
			mEndTime = endDate.getTime() + 1000 * 60 * 60 * 24 -1;
			// reset clears all pages and returns to index 0, so the query below fetches page 1 of
			// the new range.
			reset();
			mLoadingDialog.show("正在加载数据");
			ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, ErrorBookActivity.this);
		}
	}
	
	/**
	 * 删除错题
	 * @param questionId
	 */
	final void deleteErrorTopic(String questionId) {
		// A final local so the anonymous confirm listener can capture the id.
		final String topicId = questionId;
		// Confirm path: asks the service to delete, with this activity receiving the result
		// callbacks.
		DialogInterface.OnClickListener clickListener1 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ErrorBookService.getInstance().deleteErrorQuestion(topicId, ErrorBookActivity.this);
				dialog.dismiss();
			}
		};
		
		DialogInterface.OnClickListener clickListener2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		
		// The cancel listener is passed before the delete listener.
		DialogHelper.showDialog(this, "", "", "", "您确定要删除吗？", clickListener2, clickListener1);
	}
	
	/**
	 * Set on every page view in initViewPager; each delete button must carry its ErrorQuestion as
	 * the view tag.
	 */
	private View.OnClickListener mDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ErrorQuestion errorquestion = (ErrorQuestion) v.getTag();
			deleteErrorTopic(errorquestion.getQuestionId());
		}
	};
	
	@Override
	public void onDeleteErrorQuestionSuc() {
		mLoadingDialog.dismiss();
		// Clears the current page and every later one, because removing a question shifts the
		// questions behind it; earlier pages keep their data.
		clearData(mPageIndex);
		mLoadingDialog.show("正在加载数据");
		// Re-fetches the current page; if that page no longer exists, loadData clamps the index
		// and asks again.
		ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, ErrorBookActivity.this);
	}

	@Override
	public void onDeleteErrorQuestionFailed(int errorStatus, String errorMsg) {
		mLoadingDialog.dismiss();
		CustomToast.showError(this, errorStatus, 2000);
	}

	@Override
	public void onHeadDropDownItemClick(int position) {
		// Ignores a position outside the list and a pick of the subject already shown.
		if (mSubjects != null && mSubjects.size() > position) {
			Subject subject = mSubjects.get(position);
			if (!subject.getCode().equals(mCurSubject.getCode())) {
				// A new subject resets the pages to page 1, reloads, and is saved so
				// initSubjectInfo restores it on the next start.
				mTxtSubject.setText(subject.getName());
				mCurSubject = subject;
				reset();
				mLoadingDialog.show("正在加载数据");
				ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, ErrorBookActivity.this);
				//保存当前选中的学科
				saveSubject();
			}
		}
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		switchPage(position);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
		// mPageTab exists only after the first non-empty result, so scrolling before then changes
		// nothing.
		if (mPageTab != null) {
			mPageTab.post(new Runnable() {
				@Override
				public void run() {
					// Updates mPageIndex and the tab strip's offset on the tab's UI queue rather
					// than inside the scroll callback itself.
					mPageIndex = position;
					mPageTab.setScrollOffset(mPageIndex, (int) ((positionOffset * 100) / 100));
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// Selection through the pager and through the tab strip both end in switchPage.
		switchPage(position);
	}

	private void switchPage(int pageIndex) {
		// A repeat call with the current index does nothing; this matters because setCurrentItem
		// below fires onPageSelected, which calls back here with the same index.
		if (mPageIndex != pageIndex) {
			mPageIndex = pageIndex;
			mPageTab.setSelection(pageIndex);
			mViewPager.setCurrentItem(pageIndex);
			// Only a page without data is fetched; pages already loaded are shown as they are,
			// while cleared pages load again.
			if (!mViewList.get(pageIndex).hasData()) {
				mLoadingDialog.show("正在加载数据");
				ErrorBookService.getInstance().queryErrorQuestions(mCurSubject.getCode(), (mPageIndex + 1), PAGE_SIZE, mBeginTime, mEndTime, ErrorBookActivity.this);
			}
		}
	}
	
	/**
	 * Fixed subject list parsed by initSubjectInfo; its order is the drop-down order and its first
	 * entry is the fallback subject.
	 */
	private String mSubjectJson = "[{\"code\":\"01\",\"name\":\"语文\"},"
			+ "{\"code\":\"02\",\"name\":\"数学\"},"
			+ "{\"code\":\"03\",\"name\":\"英语\"},"
			
			+ "{\"code\":\"05\",\"name\":\"物理\"},"
			+ "{\"code\":\"06\",\"name\":\"化学\"},"
			+ "{\"code\":\"13\",\"name\":\"生物\"},"
			
			+ "{\"code\":\"12\",\"name\":\"历史\"},"
			+ "{\"code\":\"27\",\"name\":\"政治\"},"
			+ "{\"code\":\"14\",\"name\":\"地理\"},"
			
			
			+ "{\"code\":\"114\",\"name\":\"文综\"},"
			
			+ "{\"code\":\"115\",\"name\":\"理综\"},"
			
			+ "{\"code\":\"116\",\"name\":\"社思品\"},"
			
			+ "{\"code\":\"19\",\"name\":\"科学\"},"
			
			+ "{\"code\":\"08\",\"name\":\"历史与社会\"},"
			
			+ "{\"code\":\"26\",\"name\":\"信息技术\"}]";

	
	
	private ArrayList<Subject> mSubjects = new ArrayList<Subject>();
	
	/**
	 * Fills mSubjects, restores the saved subject and builds the subject drop-down; it must run
	 * before any query, since queries read mCurSubject.
	 */
	private void initSubjectInfo() {
		try {
			JSONArray subjectArray = new JSONArray(mSubjectJson);
			for (int i = 0; i < subjectArray.length(); i++) {
				JSONObject json = subjectArray.optJSONObject(i);
				Subject subject = new Subject();
				subject.setCode(json.optString("code"));
				subject.setName(json.optString("name"));
				mSubjects.add(subject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reads the code saveSubject wrote, under the same student number and key.
		String lastSelectedSubject = ((ErrorNoteCacheTable) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2))
				.getTable("errorNoteCacheTable")).getValue(UserInfo.getInstance().mStudentInfo.mStudentNum, "0");

		// An empty saved code, or one matching no subject, leaves mCurSubject null, so the first
		// subject is used.
		if(!TextUtils.isEmpty(lastSelectedSubject)){
			for(Subject subjectTemp : mSubjects){
				if(lastSelectedSubject.equals(subjectTemp.getCode())){
					mCurSubject = subjectTemp;
					break;
				}
			}
		}
		
		if (mCurSubject == null) {
			mCurSubject = mSubjects.get(0);
		}
		
		mTxtSubject.setText(mCurSubject.getName());
		// The drop-down is anchored to the header view and reports picks to
		// onHeadDropDownItemClick.
		mSelPopWindow = new DropDownPopup<Subject>(this, findViewById(R.id.header));
		mSelPopWindow.setData(mSubjects, mCurSubject);
		mSelPopWindow.setOnItemClickListener(ErrorBookActivity.this);
	}
	
	private void initPopWindow() {
		mMorePopWindow = new MenuPopupWindow(this, mBtnMore);
		// Each label's hashCode becomes its item id, which onClick compares against.
		mMorePopWindow.addItem(EXPORT_STRING.hashCode(), EXPORT_STRING);
		mMorePopWindow.addItem(EXPORT_HISTORY_STRING.hashCode(), EXPORT_HISTORY_STRING);
		mMorePopWindow.setOnItemClickListener(this);
	}
	
	/**
	 * Sets the default range ending at mServerTime: three calendar months back for non-VIP users,
	 * six for VIPs. For example, a reference time in May gives a start in February, or in November
	 * of the year before, at the same day and time.
	 */
	protected void initTime() {
		if(!UserInfo.getInstance().isVip()){//非VIP，默认3个月以内
			Calendar beginCale = Calendar.getInstance();
			beginCale.setTimeInMillis(mServerTime);
			beginCale.add(Calendar.MONTH,-3);
			mBeginTime = beginCale.getTimeInMillis();
		}else{
			//VIP，默认6个月
			Calendar beginCale = Calendar.getInstance();
			beginCale.setTimeInMillis(mServerTime);
			beginCale.add(Calendar.MONTH,-6);
			mBeginTime = beginCale.getTimeInMillis();
		}
		
		mEndTime = mServerTime;
	}
	
	/**
	 * Sizes the pager from totalCount and fills one page's questions; pageIndex is the one-based
	 * number the service returned.
	 */
	private void loadData(int pageIndex, List<ErrorQuestion> errorQuestions, int totalCount) {
		String message = "loadData pageIndex = " + pageIndex + " totalCount = " + totalCount;
		Logger.debug("ErrorBookActivity");
		// 初始化导航
		int pageSize;
		// Ceiling division: 25 questions give 3 pages, and 20 give exactly 2.
		if (totalCount % PAGE_SIZE == 0) {
			pageSize = totalCount / PAGE_SIZE;
		} else {
			pageSize = totalCount / PAGE_SIZE + 1;
		}

		// 设置ViewPager
		if (mViewList.size() != pageSize) {
			// Clamps the current page when pages were lost, e.g. index 3 with only 3 pages left
			// becomes 2; the tab strip and the pager are rebuilt only when the count changes.
			mPageIndex = Math.min(mPageIndex, pageSize - 1);
			initPageTab(pageSize);
			initViewPager(pageSize);
		}
        mViewPager.setCurrentItem(mPageIndex);
		// The retry uses mPageIndex, already clamped above, so page 3 requested with 2 pages left
		// turns into a query for page 2.
		if (pageIndex > pageSize) {
			// 该页已不存在（删除了它的最后一道题），改为加载现在的最后一页
			queryErrorQuestions();
			return;
		}
		// pageIndex is one-based, so page 1 fills mViewList index 0.
		mViewList.get(pageIndex - 1).setData(errorQuestions);
		mViewPager.getAdapter().notifyDataSetChanged();
	}
	
	private void initPageTab(int pageSize) {
		// Labels run from "1" to pageSize; the old strip is removed and this one replaces it, with
		// mPageIndex selected.
		List<String> strings = new ArrayList<String>(pageSize);
		for (int i = 1; i <= pageSize; i++) {
			strings.add(String.valueOf(i));
		}
		mPageTab = new StudyNavigateListView(this, strings);
		mPageTab.setSelection(mPageIndex);
		mPageTab.setOnItemClickListener(this);
		mTabLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTabLayout.addView(mPageTab, params);
	}
	
	/**
	 * Trims or extends mViewList at the end, so existing views keep their data; each new view gets
	 * the shared delete listener.
	 */
	private void initViewPager(int pageSize) {
		if (mViewList.size() > pageSize) {
			while (mViewList.size() > pageSize) {
				mViewList.remove(mViewList.size() - 1);
			}
		} else {
			while (mViewList.size() < pageSize) {
				ErrorbookListView view = new ErrorbookListView(this);
				view.setOnDeleteListener(mDeleteListener);
				mViewList.add(view);
			}
		}
		// The adapter is created once and reads mViewList directly, so later size changes need
		// only notifyDataSetChanged.
		if (mViewPager.getAdapter() == null) {
			ErrorbookPageAdapter adapter = new ErrorbookPageAdapter(this);
			mViewPager.setAdapter(adapter);
		}
		mViewPager.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * 保存当前选中学科
	 */
	private void saveSubject() {
		// 存储上次选择学科
		DatabaseManager databaseManager = (DatabaseManager) EngineManager.getInstance().getEngine((byte) 2);
		// Writes the value initSubjectInfo reads back on the next start, keyed by the student
		// number.
		ErrorNoteCacheTable errorCacheTable = (ErrorNoteCacheTable) databaseManager.getTable("errorNoteCacheTable");
		errorCacheTable.saveValue(UserInfo.getInstance().mStudentInfo.mStudentNum, "0", mCurSubject.getCode());
	}
	
	/**
	 * Empties every page and returns to the first page; callers then query page 1.
	 */
	private void reset() {
		clearData(0);
		mPageIndex = 0;
		if (mPageTab != null) {
			mPageTab.setSelection(0);
		}
		mViewPager.setCurrentItem(0);
	}
	
	private void clearData() {
		clearData(0);
	}
	
	/**
	 * Clears pages from index to the end; the views themselves stay in mViewList.
	 */
	private void clearData(int index) {
		for (int i = index; i < mViewList.size(); i++) {
			mViewList.get(i).clear();
		}
	}
	
	private ViewPager mViewPager;
	StudyNavigateListView mPageTab;
	private RelativeLayout mTabLayout;
	
	/**
	 * One list view per page, in page order; the adapter and loadData index it directly by page
	 * position.
	 */
	List<ErrorbookListView> mViewList = new ArrayList<ErrorbookListView>();

	/**
	 * Serves mViewList as the pager's pages, using each view itself as the page key.
	 */
	public class ErrorbookPageAdapter extends PagerAdapter {

		final ErrorBookActivity activity;

		public ErrorbookPageAdapter(ErrorBookActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * A view no longer in mViewList reports POSITION_NONE, so the pager drops it after
		 * notifyDataSetChanged; views still present keep the default answer.
		 */
		@Override
		public int getItemPosition(Object object) {
			return activity.mViewList.contains(object) ? super.getItemPosition(object) : POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			String message = "destroyItem position " + position;
			Logger.debug("ErrorBookActivity");
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			String message = "instantiateItem position " + position;
			Logger.debug("ErrorBookActivity");
			((ViewPager) container).addView(activity.mViewList.get(position));
			// Adds the stored view for the position instead of building a new one, so a page keeps
			// its contents when scrolled away and back.
			return activity.mViewList.get(position);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the page end in onPause, so each visible period of this screen is tracked
		// once.
		MobclickAgent.onPageStart("ErrorBookActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ErrorBookActivity");
		MobclickAgent.onPause(this);
	}
	
}
