/*
 * Shows the user's question statistics for a span of days: a 7-column chart with fish markers, a
 * date strip, header figures for one chosen day, and an expandable per-day detail list. The screen
 * can also be shared as a captured image. onCreate wires the views and shows the loading dialog
 * before queryCurrentTime. onMonthSelected stores the reference time and requests the newest
 * 28-day window. Each non-empty daily result is appended to dailyData, which is read in pages.
 * refreshPage picks the current page, relabels the reference day, aligns and animates the chart
 * and date strip, then updates the header and loads details. Details come from a copy cached on
 * the day record or from queryOnedayStatistics. Swiping past the loaded pages requests the next
 * older 28-day window, and this stops at a fixed earliest date. Every show and hide of
 * mLoadingDialog synchronizes on dialogLock.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer.SharedType;
import com.iflytek.elpmobile.smartlearning.guess.util.ViewBitmapUtil;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DailyStatisticsData;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DateRecord;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.DayStatisticsComparator;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.IGotoStudyListener.GotoStudyType;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.ColumnStatisticsListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayItem;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.OnedayStatisticsListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.RescueCalculator;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StatisticsQueryListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.StudyStatisticsManager;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.AnalysisDetailAdapter;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.ColumnViewListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.DateSelectListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.DateSwipeListener;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.ExpandableListViewCanInScrollView;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.FishsTextureView;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.StudyAnalysisColumnView;
import com.iflytek.elpmobile.smartlearning.studyanalysis.view.StudyAnalysisDatesLayout;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.base.ObservableScrollView;
import com.iflytek.elpmobile.smartlearning.ui.base.ScrollListener;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.elpmobile.utils.TextFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyAnalysisActvity extends BaseActivitywithTitle implements
		View.OnClickListener, IGotoStudyListener, StatisticsQueryListener,
		OnedayStatisticsListener, ColumnStatisticsListener, ColumnViewListener,
		DateSwipeListener, DateSelectListener, ScrollListener,
		HeadViewListener {

    // 数据
	private List<DateRecord> dayStatList;

	/**
	 * Collects the total count, the percent and every day loaded so far; pages are read from it by
	 * index.
	 */
	private DailyStatisticsData dailyData;

	/**
	 * The day the header and the detail list show; it is reassigned by refreshPage and
	 * onDateSelected.
	 */
	private DateRecord currentDayStat;

	/**
	 * Reference time in milliseconds, set by onMonthSelected. Request windows are counted backward
	 * from it, and the day that formats to it is renamed todayLabel.
	 */
	private long selectedTime;

	/**
	 * Start of the last requested window after clamping; onPageChanged compares it with the fixed
	 * floor to know that no older data exist.
	 */
	private long earliestTime;

	/**
	 * Number of non-empty daily loads. Each one adds a 28-day window, which is treated as 4 page
	 * indexes.
	 */
	private int loadedPages;

	/**
	 * Index of the page on screen. It stays -1 until the first load, so onPageChanged ignores
	 * swipes before any data exist.
	 */
	private int currentIndex;

	/**
	 * Alignment of a page with fewer than 7 days inside the 7 chart and date slots.
	 */
	private DateLocationState dateLocation;

    /**
     * Replaces the reference day's date string in the records, so that day's comparisons use this
     * label and not a date.
     */
    private String todayLabel;

	private String jumpFrom;

	// UI布局
	private ObservableScrollView scrollView;

	private LinearLayout captureContainer;

	private RelativeLayout tipLayout;

	private TextView shareButton;

	private FishsTextureView fishTexture;

	StudyAnalysisColumnView columnView;

	private StudyAnalysisDatesLayout datesLayout;

	private TextView countText;

	private TextView percentText;

	private TextView listTitle;

	ExpandableListViewCanInScrollView expandableList;

	private AnalysisDetailAdapter analysisAdapter;

	/**
	 * -1 means no group has been expanded yet, which lets showDetails open group 0 only the first
	 * time.
	 */
	int lastExpandedGroup;

	private LinearLayout completeLayout;

	private LinearLayout noDataLayout;

	private LinearLayout pendingLayout;

	private TextView studyHint;

	TextView studyButton;

	private TextView rescueButton;

	private TextView rescueCountText;

	// 锁
	private final String dialogLock = "dialogLocker";

	public static void start(Context context, String from) {
		Intent intent = new Intent(context,
				StudyAnalysisActvity.class);
		intent.putExtra("INTENT_JUMP_FROM", from);
		context.startActivity(intent);
	}
	
	@Override
	public byte activityId() {
		return 43;
	}
	@Override
	protected View loadContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.ac_study_analysis_layout, null);
	}

	@Override
	protected void loadDataBeforeView() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareButton = null;
		selectedTime = 0;
		earliestTime = 0;
		loadedPages = 0;
		currentIndex = -1;
		dayStatList = null;
		dailyData = null;
		currentDayStat = null;
		dateLocation = null;
		lastExpandedGroup = -1;
		todayLabel = "今天";
		jumpFrom = getIntent().getStringExtra("INTENT_JUMP_FROM");
		// 初始化UI控件
		// 标题栏
		headView.setTitle("做题统计");
		headView.setButtonImage(R.drawable.btn_icon_share);
		headView.setHeadViewListener(this);

		// 滚动视图
		scrollView = (ObservableScrollView) findViewById(R.id.study_analysis_scrollview);
		scrollView.setScrollListener(this);

		// 截图区域
		captureContainer = (LinearLayout) findViewById(R.id.study_analysis_capture);

		// 提示
		tipLayout = (RelativeLayout) findViewById(R.id.study_analysis_tip_layout);

		shareButton = (TextView) findViewById(R.id.study_analysis_share_btn);
		shareButton.setOnClickListener(this);
		shareButton.setFocusable(true);
		shareButton.setFocusableInTouchMode(true);
		shareButton.requestFocus();

		// 小鱼区域
		fishTexture = (FishsTextureView) findViewById(R.id.study_analysis_fishs);

		// 柱状图
		columnView = (StudyAnalysisColumnView) findViewById(R.id.study_analysis_columnview);
		columnView.setColumnListener(this);
		columnView.setSelectListener(this);
		columnView.setGotoStudyListener(this);

		// 日期栏
		datesLayout = (StudyAnalysisDatesLayout) findViewById(R.id.study_analysis_dates_layout);
		datesLayout.setSwipeListener(this);
		datesLayout.setSelectListener(this);

		// 数据标题
		countText = (TextView) findViewById(R.id.study_analysis_result_count);
		percentText = (TextView) findViewById(R.id.study_analysis_result_percent);

		// list
		expandableList = (ExpandableListViewCanInScrollView) findViewById(R.id.study_analysis_detail_list);
		// Build.VERSION.SDK is a string, so it is parsed before the compare; over-scroll modes
		// exist from API level 9.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		analysisAdapter = new AnalysisDetailAdapter(this);
		analysisAdapter.setListener(this);
		expandableList.setAdapter(analysisAdapter);
		analysisAdapter.notifyDataSetChanged();
		listTitle = (TextView) findViewById(R.id.study_analysis_detail_title);

		// 去答题按键
		studyButton = (TextView) findViewById(R.id.study_analysis_study_button);
		studyButton.setOnClickListener(this);
		// The right margin is the side margin plus a fourteenth of the width between the margins,
		// minus 25dp rounded to pixels. For example, width 1080, margin 30 and density 3 give 30 +
		// 1020/14 (72) − 75 = 27.
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int margin = this.getResources().getDimensionPixelOffset(R.dimen.px30);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) studyButton.getLayoutParams();
		params.rightMargin = margin+(screenWidth-2*margin)/14-(int)(this.getResources().getDisplayMetrics().density*25+0.5f);

		// 当日状态
		completeLayout = (LinearLayout) findViewById(R.id.study_analysis_complete_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.study_analysis_nodata_layout);
		pendingLayout = (LinearLayout) findViewById(R.id.study_analysis_pending_layout);
		studyHint = (TextView) findViewById(R.id.study_analysis_nodata_hint);
		studyHint.setOnClickListener(this);
		// 救援
		rescueButton = (TextView) findViewById(R.id.study_analysis_rescue_button);
		rescueButton.setOnClickListener(this);
		rescueCountText = (TextView) findViewById(R.id.study_analysis_rescue_count);

		// 数据
		dailyData = new DailyStatisticsData();
		// 加载框
		synchronized (dialogLock) {
			// Hidden again by whichever success or failure callback answers the request below.
			mLoadingDialog.showLoading("正在加载");
		}
		StudyStatisticsManager.getInstance().queryCurrentTime(this);
		
		// Each known source sends event FD14001 with its own label; a null or unknown source sends
		// no event.
		if (jumpFrom != null) {
			if (jumpFrom.equalsIgnoreCase("FROM_HOME_PAGE")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("from", "从首页进入");
				MobclickAgent.onEvent(this, "FD14001", map);
			} else if (jumpFrom.equalsIgnoreCase("FROM_REPORT")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("from", "从做题报告进入");
				MobclickAgent.onEvent(this, "FD14001", map);
			} else if (jumpFrom.equalsIgnoreCase("FROM_USERINFO_ACTIVITY")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("from", "从个人信息主页进入");
				MobclickAgent.onEvent(this, "FD14001", map);
			} else if (jumpFrom.equalsIgnoreCase("FROM_MISSION_RANK")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("from", "从闯关排行进入");
				MobclickAgent.onEvent(this, "FD14001", map);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StudyAnalysisActvity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyAnalysisActvity"); // 结束统计页面
		MobclickAgent.onPause(this); // 统计时长
	}

	/**
	 * 响应返回点击事件
	 */
	@Override
	public void onLeftViewClick() {
		finish();
	}

	/**
	 * 响应分享点击事件
	 */
	@Override
	public void onRightViewClick(View topLeftView, View topRightView) {
		shareAnalysis();
	}

	@Override
	public void onClick(View v) {
		// Shows a tip built from the total count and percent, only once dailyData exists.
		if (v.equals(shareButton)) {
			if (dailyData != null) {
				AnalysisTipHelper.show(this,
						String.valueOf(dailyData.getCount()),
						String.valueOf(dailyData.getPercent()) + "%");
			}
		} else if (v.equals(studyButton)) {
			// The study button and the rescue button both open StudyActivity and finish this
			// screen; they differ only in the analytics label.
			startActivity(new Intent(this, StudyActivity.class));
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "做题统计界面小鱼区域");
			MobclickAgent.onEvent(this, "FD01010", map);
			finish();
		} else if (v.equals(rescueButton)) {
			startActivity(new Intent(this, StudyActivity.class));
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "做题统计界面“答题救小鱼”按钮");
			MobclickAgent.onEvent(this, "FD01010", map);
			finish();
		} else if (v.equals(studyHint)) {
			shareAnalysis();
		}
	}

	// =======================日期翻页=======================================
	@Override
	public final void onPageChanged(int direction) {
		// Swipes are ignored until the first page has been loaded.
		if (currentIndex == -1)
			return;
		// Direction -1 moves to the next, older page; direction 1 moves back toward the newest
		// page.
		if (direction == -1) { // next 右翻
			// loadedPages*4 page indexes are loaded. For example, with loadedPages 1 the indexes 0
			// to 3 exist, so from index 3 the check 4 >= 4 starts a request for an older window.
			boolean isGapPage = (currentIndex + 1) >= loadedPages * 4;
			if (isGapPage) { // 已加载的数据用完，需要请求更早的数据
				// If the last window was already clamped to the floor date, there is nothing older
				// to request; both sides are compared as formatted date strings.
				if (TextFormatter.formatDate(earliestTime, TextFormatter.DATE_PATTERN).equalsIgnoreCase("2015-10-30"))
					CustomToast.showText(this, "没有更多数据了", 2000);
				else {
					synchronized (dialogLock) {
						mLoadingDialog.showLoading("正在加载");
					}
					// computeStartTime also updates earliestTime, and both bounds use loadedPages
					// before onQueryDailyStatisticsSuccess increments it.
					StudyStatisticsManager.getInstance().queryDailyStatistics(computeStartTime(),
							computeEndTime(), this);
				}
			} else { // 正常分页，直接使用已加载的数据
				// Moves on within the loaded data only when the current page holds a full 7 days
				// and dailyData returns a next page.
				if (dayStatList.size() >= 7 && dailyData.getDaysOfPage(currentIndex+1) != null) {
					currentIndex += 1;
					refreshPage(-1);
				} else {
					CustomToast.showText(this, "没有更多数据了", 2000);
				}
			}
		} else if (direction == 1) { // prev 左翻
			// Index 0 is the newest page, so there is nothing to go back to.
			if (currentIndex == 0)
				return;
			currentIndex -= 1;
			refreshPage(1);
		}
	}
	@Override
	public final void onDateSelected(String date) {
		// 切换日期
		for (DateRecord dateRecord : dayStatList) {
			// Linear search in which the last match wins. If no date matches, currentDayStat keeps
			// its previous record. The label of the reference day is todayLabel, not a date.
			if (dateRecord.getDate().equals(date)) {
				currentDayStat = dateRecord;
			}
		}
		datesLayout.selectDate(currentDayStat.getDate());
		columnView.setSelectedDate(currentDayStat.getDate());
		updateHeader();
		loadDayDetail();
	}
	
	@Override
	public final void onMonthSelected(long millis) {
		// With loadedPages 0 the request covers the 28 days from millis − 27 days to millis.
		selectedTime = millis;
	    StudyStatisticsManager.getInstance().queryDailyStatistics(computeStartTime(), computeEndTime(), this);
	}

	// =============服务器数据加载监听与显示=======================================
	@Override
	public final void onQueryFailed(int error) {
		Logger.debug("StudyAnalysisActvity");
		synchronized (dialogLock) {
			mLoadingDialog.hideLoading();
		}
		CustomToast.showErrorCode(this, error, 0);
	}

	@Override
	public final void onQueryDailyStatisticsSuccess(DailyStatisticsData data) {
		String message = "onQueryDailyStatisticsListSuccess:" + data;
		Logger.debug("StudyAnalysisActvity");
		synchronized (dialogLock) {
			mLoadingDialog.hideLoading();
		}
		// An empty result leaves all state unchanged; the toast only tells whether anything had
		// been loaded before.
		if (data.getDays() == null || data.getDays().size() == 0) {
			if (loadedPages == 0)
				CustomToast.showText(this, "没有相关数据", 2000);
			else
				CustomToast.showText(this, "没有更多数据了", 2000);
			return;
		}
		loadedPages++;
		dailyData.setCount(data.getCount());
		dailyData.setPercent(data.getPercent());
		dailyData.addDays(data.getDays());
		// Jumps to the first page of the window just added. For example, the second load sets
		// loadedPages to 2 and currentIndex to 4.
		currentIndex = (loadedPages-1)*4;
		// The first load draws in place with the grow animation and sends FD14003 when the first
		// day in dailyData is completed; later loads slide in as a next page.
		if (loadedPages == 1) { // 显示第一页数据
			if (dailyData.getDays().get(0).isCompleted()) {
				MobclickAgent.onEvent(this, "FD14003");
			}
			refreshPage(0);
		} else {
			refreshPage(-1);
		}
	}

	@Override
	public final void onColumnQueryFailed(int error) {
		Logger.debug("StudyAnalysisActvity");
		synchronized (dialogLock) {
			mLoadingDialog.hideLoading();
		}
		CustomToast.showErrorCode(this, error, 0);
	}
	@Override
	public final void onQueryOnedaySuccess(List<OnedayItem> onedayItems) {
		String message = "onQueryDailyStatisticsOnedaySuccess:" + onedayItems;
		Logger.debug("StudyAnalysisActvity");
		synchronized (dialogLock) {
			mLoadingDialog.hideLoading();
		}
		if (onedayItems == null || onedayItems.size() == 0) {
			expandableList.setVisibility(View.GONE);
			listTitle.setVisibility(View.GONE);
		}
		else {
			// Caches the items on the record, so selecting the day again skips the request in
			// loadDayDetail.
			currentDayStat.setDetails(onedayItems);
			expandableList.setVisibility(View.VISIBLE);
			listTitle.setVisibility(View.VISIBLE);
			showDetails(onedayItems);
		}
	}
	@Override
	public final void onOnedayFailed(int error) {
		Logger.debug("StudyAnalysisActvity");
		synchronized (dialogLock) {
			mLoadingDialog.hideLoading();
		}
		CustomToast.showErrorCode(this, error, 0);
		expandableList.setVisibility(View.GONE);
		listTitle.setVisibility(View.GONE);
	}
	@Override
	public final void onColumnDrawn() {
		// Turns each completed day's position in dayStatList into one of 7 chart slots for the
		// fish layer.
		List<Integer> fakePositions = new ArrayList<Integer>();
		for (int i = 0; i < dayStatList.size(); i ++) {
			DateRecord record = dayStatList.get(i);
			if (record.isCompleted()) {
				// Left keeps i; middle shifts by half the gap; right shifts by the full gap. For
				// example, with 5 days a right-aligned page gives slot 2+i and a middle-aligned
				// page gives 1+i.
				int index = dateLocation == DateLocationState.left ? i
						: (dateLocation == DateLocationState.middle ? (7 - dayStatList.size())
								/ 2 + i
								: 7 - dayStatList.size() + i);
				fakePositions.add(index);
			}
		}
		fishTexture.setPositions(fakePositions);
		//如果是第一页的数据，显示按键并指定全部结束回调
		if (currentIndex == 0) {
			// The rescue count is worked out only on page 0, from the selected day's done count
			// and right rate, the total count, and the percent as a fraction.
			int rescue = RescueCalculator.calculate(
					currentDayStat.getDoneCount(), currentDayStat.getRightRate(),
					dailyData.getCount(),
					dailyData.getPercent() / 100f);
			if (rescue > 0 && !rescueShown) {
				// The show runnable runs after 50 ms and the end runnable after 4550 ms, only when
				// the count is positive and rescueShown is false.
				studyButton.postDelayed(new StudyButtonShowRunnable(this), 50);
				studyButton.postDelayed(new StudyButtonEndRunnable(this), 4550);
			} else {
				studyButton.setVisibility(View.GONE);
			}
		} else studyButton.setVisibility(View.GONE); //不是第一页的数据，不显示救援按键
	}
	@Override
	public final void onStudyReady() {
		// Rebuilds the chart from the current page and selection, then replays the grow animation.
		updateColumn();
		columnView.startGrowAnimation();
	}
	boolean rescueShown = false;
	// =======================界面跳转=======================================
	@Override
	public final void onGotoStudy(GotoStudyType which) {
		if (which == GotoStudyType.Study) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("from", "做题统计界面小鱼区域");
			MobclickAgent.onEvent(this, "FD01010", map);
		} else if (which == GotoStudyType.Knowledge) {
			MobclickAgent.onEvent(this, "FD14002");
		}
		finish();
	}

	/**
	 * Time of the last share click, including clicks that were ignored.
	 */
	private long lastClickTime = 0;

	private void shareAnalysis() {
		long clickTime = System.currentTimeMillis();
		// Clicks less than 500 ms apart are ignored. Because the time is stored even for ignored
		// clicks, steady rapid tapping keeps being suppressed.
		if (clickTime - lastClickTime < 500) {
			lastClickTime = clickTime;
			return;
		} else {
			lastClickTime = clickTime;
		}
		try {
			ShareContent content = new ShareContent();
			String shareTitle = getResources().getString(
					R.string.share_title_study_analysis);
			content.setTitle(shareTitle);
			// The capture container is drawn into a bitmap, then the fish bitmap is drawn on top
			// at x 0 and y px150, so both end up in one image.
			Bitmap shareBitmap = ViewBitmapUtil
					.getViewBitmap(captureContainer);
			Bitmap fishBitmap = fishTexture.getBitmap();
			Canvas canvas = new Canvas(shareBitmap);
			canvas.drawBitmap(
					fishBitmap,
					0,
					this.getResources().getDimensionPixelOffset(
							R.dimen.px150), null);
			content.setBitmap(shareBitmap);
			content.setSharedType(SharedType.st_Analysis);
			content.setDescription("");
			ShareManager.getInstance().share(this, ShareShowType.COMPLEX,
					content);
		} catch (Exception | OutOfMemoryError e) {
			// Also catches OutOfMemoryError, since building the bitmaps can fail on large screens;
			// the user gets a retry toast.
			CustomToast.showText(this, "操作失败，请重试", 2000);
		}
	}

	// =============数据处理=======================================
	private void refreshPage(int direction) {
		// 更新数据对象
		dayStatList = dailyData.getDaysOfPage(currentIndex);

		// Renames the record whose date equals the reference day to todayLabel. This changes the
		// shared record in dailyData, so later date comparisons must use the label.
		for (int i = 0; i < dayStatList.size(); i++) {
			DateRecord record = dayStatList.get(i);
			if (record.getDate().equalsIgnoreCase(
					TextFormatter.formatDate(selectedTime, TextFormatter.DATE_PATTERN))) {
				record.setDate(todayLabel);
            }
		}

		// Chosen before the sort, so the selected day is the first record in the order dailyData
		// returns, not the first after sorting.
		currentDayStat = dayStatList.get(0);

		DayStatisticsComparator comparator = new DayStatisticsComparator();
		Collections.sort(dayStatList, comparator);
		// Only the first page of the first load with fewer than 7 days is aligned left; every
		// other case is aligned right, and middle is never chosen here.
		if (direction == 0) {
			if (loadedPages == 1) {
				if (dayStatList.size() < 7) {
					dateLocation = DateLocationState.left;

				} else {
					dateLocation = DateLocationState.right;
				}
			} else {
				dateLocation = DateLocationState.right;
			}
		} else {
			dateLocation = DateLocationState.right;
		}
		
		//更新柱状图
		if (direction == 0) {
			// An in-place refresh draws straight away; paging instead shrinks the chart and resets
			// the fishes.
			updateColumn();
			columnView.startGrowAnimation();
		} else {
			columnView.startShrinkAnimation();
			fishTexture.resetFishes();
		}
		
		//更新救援按键
		studyButton.setVisibility(View.GONE);
		
		//更新日期栏
		if (direction == 0) {
			// In-place refreshes set the dates directly. Next pages are placed and swiped with 1,
			// and previous pages with -1.
			datesLayout.setCurrentDates(dayStatList, currentDayStat.getDate(),
					dateLocation);
		} else if (direction == -1) {
			datesLayout.setNextDates(dayStatList, currentDayStat.getDate(),
					dateLocation);
			datesLayout.swipe(1);
		} else if (direction == 1) {
			datesLayout.setPreviousDates(dayStatList, currentDayStat.getDate(),
					dateLocation);
			datesLayout.swipe(-1);
		}
		
		//头部
		updateHeader();

		//详情
		loadDayDetail();
	}
	
	private void updateColumn() {
		// Passes the target count as count times percent, truncated, plus the percent as a
		// fraction. For example, 50 questions at 60 give 30 and 0.6.
		columnView.setData(dayStatList, currentDayStat.getDate(),
				dateLocation, (int) (dailyData.getCount() * (dailyData
						.getPercent() / 100d)), dailyData.getPercent() / 100d);
	}
	private void updateHeader() {
		countText.setText(String.valueOf(currentDayStat.getQuestionCount()));
		// Accuracy is a fraction and is truncated to a whole percent; for example, 0.876 shows as
		// 87%.
		percentText.setText((int) (currentDayStat.getAccuracy() * 100d) + "%");

		// Completed days show the complete layout, with the hint only on the reference day. An
		// incomplete reference day shows the no-data layout with a rescue count. Other incomplete
		// days show the pending layout.
		if (currentDayStat.isCompleted()) {
			completeLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			pendingLayout.setVisibility(View.GONE);
			if (currentDayStat.getDate().equalsIgnoreCase(todayLabel)) {
				studyHint.setVisibility(View.VISIBLE);
			} else {
				studyHint.setVisibility(View.GONE);
			}
		} else {
			completeLayout.setVisibility(View.GONE);
			if (currentDayStat.getDate().equalsIgnoreCase(todayLabel)) {
				noDataLayout.setVisibility(View.VISIBLE);
				pendingLayout.setVisibility(View.GONE);
				int rescueCount = RescueCalculator.calculate(currentDayStat.getDoneCount(), currentDayStat.getRightRate(), dailyData.getCount(),
						dailyData.getPercent() / 100f);
				rescueCountText.setText(String.valueOf(rescueCount));
			} else {
				noDataLayout.setVisibility(View.GONE);
				pendingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	private void loadDayDetail() {
		if (currentDayStat.getDetails() == null) {
			// A day with zero questions hides the list and sends no request.
			if (currentDayStat.getQuestionCount() == 0) {
				expandableList.setVisibility(View.GONE);
				listTitle.setVisibility(View.GONE);
			} else {
				synchronized (dialogLock) {
					mLoadingDialog.showLoading("正在加载");
				}
				String detailDate = currentDayStat.getDate();
                // The record's date may have been renamed to todayLabel, so the real date string
                // is rebuilt from selectedTime for the server.
                if (detailDate.equalsIgnoreCase(todayLabel)) {
                    detailDate = TextFormatter.formatDate(selectedTime,
                            TextFormatter.DATE_PATTERN);
                }
				StudyStatisticsManager.getInstance().queryOnedayStatistics(detailDate,
						StudyAnalysisActvity.this);
			}
		} else {
			currentDayStat.setDetails(currentDayStat.getDetails());
			expandableList.setVisibility(View.VISIBLE);
			listTitle.setVisibility(View.VISIBLE);
			showDetails(currentDayStat.getDetails());
		}
	}
	private void showDetails(List<OnedayItem> onedayItems) {
		analysisAdapter.setData(onedayItems);
		analysisAdapter.notifyDataSetChanged();
		// Group 0 is expanded only the first time details are shown; after that the user's
		// expansion state is kept.
		if (lastExpandedGroup == -1) {
			expandableList.expandGroup(0);
			lastExpandedGroup = 0;
		}
		// A new group click listener is set on every call and replaces the previous one.
		expandableList.setOnGroupClickListener(new DetailGroupClickListener(this));
	}
	private long computeStartTime() {
		Calendar startDate = Calendar.getInstance();
		startDate.setTimeInMillis(selectedTime);
		// The window starts ((loadedPages+1)*28 − 1) days before selectedTime. For loadedPages 1
		// that is 55 days back, while computeEndTime gives 28 days back, so the windows follow on
		// from each other without overlap.
		startDate.add(Calendar.DATE, -(loadedPages + 1) * 28 + 1);
		long fixedTime = TextFormatter.parseDate("2015-10-30",
				TextFormatter.DATE_PATTERN);
		// Clamped to the fixed floor date, and the result is stored so onPageChanged can tell that
		// the floor has been reached.
		earliestTime = (startDate.getTimeInMillis() > fixedTime) ? startDate
				.getTimeInMillis() : fixedTime;
		
		return earliestTime;
		
	}
	private long computeEndTime() {
		Calendar endDate = Calendar.getInstance();
		endDate.setTimeInMillis(selectedTime);
		// The end moves back 28 days per loaded window, one day before the previous window's
		// start.
		endDate.add(Calendar.DATE, -loadedPages * 28);
		return endDate.getTimeInMillis();
	}
}
