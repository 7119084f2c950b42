/*
 * Shows a user's daily practice statistics as a week of animated columns with fish, a selectable
 * date strip, a summary panel and an expandable per-question list, and can share a screenshot of
 * it. Loading is a callback chain: server time comes first, then 28-day batches of daily
 * statistics, then one day's question detail on demand. Each batch is split into seven-day pages
 * addressed by pageIndex, while weekCount counts loaded batches; paging older past the last loaded
 * page requests the next earlier batch. Column animations drive page changes: the collapse
 * callback refills and re-expands the columns, and the expand callback places fish and the
 * optional bubble. dayList, currentDay and locationState are shared by these callbacks, so
 * loadWeek must set them before any view reads them.
 */
package com.iflytek.elpmobile.study.studyanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.studyanalysis.data.DailyStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.DateLocationState;
import com.iflytek.elpmobile.study.studyanalysis.data.DayDateComparator;
import com.iflytek.elpmobile.study.studyanalysis.data.DayStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.IGotoStudyListener;
import com.iflytek.elpmobile.study.studyanalysis.data.QuestionStatistics;
import com.iflytek.elpmobile.study.studyanalysis.data.ScoreCalculator;
import com.iflytek.elpmobile.study.studyanalysis.data.StudyAnalysisDataManager;
import com.iflytek.elpmobile.study.studyanalysis.view.ExpandableListViewCanInScrollView;
import com.iflytek.elpmobile.study.studyanalysis.view.FishsTextureView;
import com.iflytek.elpmobile.study.studyanalysis.view.StudyAnalysisColumnView;
import com.iflytek.elpmobile.study.studyanalysis.view.StudyAnalysisDatesLayout;
import com.iflytek.elpmobile.study.studyanalysis.view.StudyAnalysisDatesView;
import com.iflytek.elpmobile.study.studyanalysis.view.StudyAnalysisExpAdapter;
import com.iflytek.elpmobile.study.ui.base.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StudyAnalysisActvity extends BaseActivitywithTitle implements View.OnClickListener,HeadView.HeadViewListener,IGotoStudyListener,StudyAnalysisDataManager.TimeQueryListener,StudyAnalysisDataManager.DailyStatisticsListener,StudyAnalysisDataManager.OneDayStatisticsListener,StudyAnalysisColumnView.ColumnAnimationListener,StudyAnalysisDatesLayout.DateSwitchListener,StudyAnalysisDatesView.DateSelectListener,ObservableScrollView.OnScrollListener{
	private static final String TAG = "StudyAnalysisActvity";
	/**
	 * Source tags passed through startFrom; logSource compares them case-insensitively, and any
	 * other value is not recorded.
	 */
	public static final String HOME_PAGE_SOURCE = "FROM_HOME_PAGE";
	public static final String REPORT_SOURCE = "FROM_REPORT";
	public static final String USERINFO_SOURCE = "FROM_USERINFO_ACTIVITY";
	public static final String MISSION_RANK_SOURCE = "FROM_MISSION_RANK";
	private static final String JUMP_FROM_KEY = "INTENT_JUMP_FROM";
	private ObservableScrollView scrollView;
	//顶部信息
	private LinearLayout container;
	//中间：数据区域
	private RelativeLayout seaLayout;
	private TextView helpView;
	private FishsTextureView fishView;
	private StudyAnalysisColumnView columnView;
	private TextView bubbleView;
	private StudyAnalysisDatesLayout datesLayout;
	private TextView nameView;
	private TextView totalNumView;
	private TextView rightRateView;
	//下部：成功展开列表区域
	private ExpandableListViewCanInScrollView listView;
	private StudyAnalysisExpAdapter adapter;
	private LinearLayout successLayout;
	private LinearLayout todayFailLayout;
	private LinearLayout beforeFailLayout;
	private TextView shareView;
	private TextView gotoStudyView;
	private TextView failToSuccessNumView;
	//当前展开属性列表
	private int expandedGroup = -1;
	/**
	 * Server time in milliseconds, 0 until onQueryServerTimeSuccess; query ranges and the today
	 * label are both derived from it.
	 */
	private long currentTime = 0;
	/**
	 * Start of the most recent batch request after clamping to the earliest allowed date, which
	 * canQueryEarlier tests.
	 */
	private long queryStartTime = 0;
	/**
	 * Number of non-empty 28-day batches loaded so far, not a count of seven-day weeks.
	 */
	private int weekCount = 0;
	/**
	 * -1 until the first batch arrives; 0 is the newest page and larger values go further back,
	 * four pages per batch.
	 */
	private int pageIndex = -1;
	private List<DayStatistics> dayList;
	private DailyStatistics dailyStatistics;
	private DayStatistics currentDay;
	private DateLocationState locationState;
	private long lastClickTime = 0;
	/**
	 * Keeps the bubble to at most one appearance per activity.
	 */
	private boolean bubbleShown = false;
	private String fromSource;
	/**
	 * Monitor shared by showLoading and hideLoading so starting and stopping the dialog never
	 * interleave.
	 */
	private final String lockKey = "dialogLocker";
	/**
	 * Label given to the entry whose date equals the server's current day; updateSummary and
	 * loadDayDetail compare dates against it.
	 */
	private String todayLabel = "今天";
	public static void start(Context context) {
		Intent intent = new Intent(context,StudyAnalysisActvity.class);
		context.startActivity(intent);
	}
	
	public static void startFrom(Context context,String from){
		Intent intent = new Intent(context,StudyAnalysisActvity.class);
		intent.putExtra(JUMP_FROM_KEY, from);
		context.startActivity(intent);
	}
	
	
	
   @Override
	protected View loadContentView() {
		return LayoutInflater.from(this).inflate(AppResources.LayoutRes.study_lib_study_analysis_layout, null);
	}
	
	

	@Override
	protected void loadDataBeforeView() {
	}



	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews and consumed by logSource after initData.
        fromSource = getIntent().getStringExtra(JUMP_FROM_KEY);
        // Views must exist before initData, because it opens the loading dialog and its callbacks
        // write to these views.
        initViews();
        initData();
        logSource();
	}


	
	private void logSource(){
		if(fromSource != null){
			if(fromSource.equalsIgnoreCase(HOME_PAGE_SOURCE)){
				UiHelper.ToastHelper.entryTracker.record(this, "从首页进入");
			}else if(fromSource.equalsIgnoreCase(REPORT_SOURCE)){
				UiHelper.ToastHelper.entryTracker.record(this, "从做题报告进入");
			}else if(fromSource.equalsIgnoreCase(USERINFO_SOURCE)){
				UiHelper.ToastHelper.entryTracker.record(this, "从个人信息主页进入");
			}else if(fromSource.equalsIgnoreCase(MISSION_RANK_SOURCE)){
				UiHelper.ToastHelper.entryTracker.record(this, "从闯关排行进入");
			}
		}
	}
   
	private void initViews(){
		headView.setCenterText("做题统计");
		headView.setRightImage(AppResources.DrawableRes.ic_share);
		headView.setRightTextVisibility(View.GONE);
		headView.setHeadViewListener(this);
		scrollView = (ObservableScrollView) this.findViewById(AppResources.IdRes.study_analysis_scrollview);
		scrollView.setScrollListener(this);
		container = (LinearLayout) this.findViewById(AppResources.IdRes.study_analysis_container);
		seaLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.study_analysis_sea);
		helpView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_help);
		helpView.setOnClickListener(this);
		helpView.setFocusable(true);
		helpView.setFocusableInTouchMode(true);
		helpView.requestFocus();
		
		fishView = (FishsTextureView) this.findViewById(AppResources.IdRes.study_analysis_fish_area);
		columnView = (StudyAnalysisColumnView) this.findViewById(AppResources.IdRes.study_analysis_total_analysis);
		columnView.setAnimationListener(this);
		columnView.setDatesListener(this);
		columnView.setGotoStudyListener(this);
		datesLayout = (StudyAnalysisDatesLayout) this.findViewById(AppResources.IdRes.study_analysis_dates_layout);
		// The casts pick the matching setDateSelectListener overload, registering this activity
		// for both page switches and date taps.
		datesLayout.setDateSelectListener((StudyAnalysisDatesLayout.DateSwitchListener) this);
		datesLayout.setDateSelectListener((StudyAnalysisDatesView.DateSelectListener) this);
		nameView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_name);
		totalNumView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_total_num);
		rightRateView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_right_rate);
		listView = (ExpandableListViewCanInScrollView) this.findViewById(AppResources.IdRes.study_analysis_list);
		// setOverScrollMode exists from API level 9, so older devices skip it.
		if(Integer.parseInt(Build.VERSION.SDK)>=9){  
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER); //去掉滚动的尽头的阴影.  
      }
		adapter = new StudyAnalysisExpAdapter(this);
		adapter.setGotoListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		remarkView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_list_remark);
		bubbleView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_qipao);
		bubbleView.setOnClickListener(this);
		int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int itemW = getResources().getDimensionPixelOffset(AppResources.DimenRes.px60);
        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        // Positions the bubble from the right edge using a fourteenth of the width left after two
        // item widths; e.g. width 1080 and itemW 60 give (1080-120)/14 = 68, so 128 px minus 25
        // dp.
        bubbleParams.rightMargin = (windowWidth - 2 * itemW ) / 14 + itemW - DensityUtils.dpToPx(this, 25.0F);
        successLayout = (LinearLayout) this.findViewById(AppResources.IdRes.study_analysis_success_layout);
		todayFailLayout = (LinearLayout) this.findViewById(AppResources.IdRes.study_analysis_today_fail_layout);
		beforeFailLayout = (LinearLayout) this.findViewById(AppResources.IdRes.study_analysis_before_fail_layout);
		shareView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_share);
		shareView.setOnClickListener(this);
		gotoStudyView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_goto_study);
		// The go-to-study button is shown only to student accounts.
		if(UserManager.getInstance().isStudent()){
			gotoStudyView.setVisibility(View.VISIBLE);
		}else{
			gotoStudyView.setVisibility(View.GONE);
		}
		gotoStudyView.setOnClickListener(this);
		failToSuccessNumView = (TextView) this.findViewById(AppResources.IdRes.study_analysis_fail_to_success_num);
	}
	
	
	private void initData(){
		dailyStatistics = new DailyStatistics();
		// The dialog stays up through the server-time request and is hidden only when statistics
		// arrive or either request fails.
		showLoading("正在加载",true);
		StudyAnalysisDataManager.getInstance().queryServerTime(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StudyAnalysisActvity");
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyAnalysisActvity");
		MobclickAgent.onPause(this);
	}



	@Override
	public void onLeftViewClick() {
		finish();
	}


	@Override
	public void onRightViewClick(View view, View view2) {
		share();
	}


	@Override
	public void onClick(View view) {
		if(view == helpView){
			if(dailyStatistics != null){
				// The help dialog receives the overall success count and the rate with a percent
				// sign appended.
				StudyAnalysisHelpDialog.showDialog(this, String.valueOf(dailyStatistics.getSuccessNum()), dailyStatistics.getSuccessRate()+"%");
			}
		}else if(view == bubbleView){
			// Both the bubble and the go-to-study button launch the same plugin intent and then
			// close this screen.
			PlugInLauncher.getInstance().getPlugin(2, MessageService.class).startIntent(this, new Intent());
			UiHelper.ToastHelper.clickTracker.recordClick(this,"做题统计界面小鱼区域");
			finish();
		}else if(view == gotoStudyView){
			PlugInLauncher.getInstance().getPlugin(2, MessageService.class).startIntent(this, new Intent());
			UiHelper.ToastHelper.clickTracker.recordClick(this,"做题统计界面“答题救小鱼”按钮");
			finish();
		}else if(view == shareView){
			share();
		}
	}
	
	
	

	@Override
	public void onSwitch(int direction) {
		// Ignores swipes until the first batch has been loaded.
		if(pageIndex == -1){
			return;
		}
		// -1 moves to older days: within the loaded pages it just advances pageIndex, otherwise it
		// requests the next earlier batch.
		if(direction == -1){
			if(isAtEnd()){
				if(canQueryEarlier()){
					showLoading("正在加载",true);
					// pageIndex is not changed here; onQueryDailyStatisticsListSuccess sets it
					// once the batch arrives.
					StudyAnalysisDataManager.getInstance().queryDailyStatistics(computeStartTime(), computeEndTime(), this);
				}else{
					showNoMoreData();
				}
			}else{
				if(hasNextPage()){
					pageIndex = pageIndex + 1;
					loadWeek(-1);
				}else{
					showNoMoreData();
				}
			}
		}else if(direction == 1){
			// 1 moves to newer days; on page 0 there is nothing newer, so the swipe does nothing.
			if(pageIndex != 0){
				pageIndex = pageIndex - 1;
				loadWeek(1);
			}
		}
	}


	@Override
	public void onSelect(String date) {
		// The last matching day wins; if none matches, currentDay keeps its previous value.
		for(DayStatistics theDay : dayList){
			if(theDay.getDate().equals(date)){
				currentDay = theDay;
			}
		}
		datesLayout.setSelectedDate(currentDay.getDate());
		columnView.setSelectedDate(currentDay.getDate());
		updateSummary();
		loadDayDetail();
	}


	@Override
	public void onQueryServerTimeSuccess(long time) {
		currentTime = time;
		// With weekCount still 0 this asks for the 28 days ending at the server time.
		StudyAnalysisDataManager.getInstance().queryDailyStatistics(computeStartTime(), computeEndTime(), this);
	}


	@Override
	public void onQueryServerTimeFailed(int error, String reason) {
		Logger.debug(TAG, "onQueryServerTimeFailed:");
		hideLoading();
		showError(error);
	}


	@Override
	public void onQueryDailyStatisticsListSuccess(DailyStatistics allStastics) {
		Logger.debug(TAG, "onQueryDailyStatisticsListSuccess:" + allStastics);
		hideLoading();
		// An empty first batch means no data at all; an empty later batch means history has run
		// out, and weekCount and pageIndex stay unchanged.
		if((allStastics.getDayList() == null) || (allStastics.getDayList().size() == 0)){
			if(weekCount == 0){
				showNoData();
			}else{
				showNoMoreData();
			}
			return;
		}
		weekCount++;
		dailyStatistics.setSuccessNum(allStastics.getSuccessNum());
		dailyStatistics.setSuccessRate(allStastics.getSuccessRate());
		dailyStatistics.setDayList(allStastics.getDayList());
		// Points at the first page of the batch just added: weekCount 1 gives page 0, weekCount 2
		// gives page 4.
		pageIndex = (weekCount-1) * 4;
		if(weekCount == 1){
			// Records an achievement when the first day of the first batch is passed.
			if(dailyStatistics.getDayList().get(0).isPassed()){
				UiHelper.ToastHelper.entryTracker.recordAchievement(this);
			}
			loadWeek(0);
		}else{
			// Later batches are always reached by paging older, so they use the -1 slide.
			loadWeek(-1);
		}
		
	}


	@Override
	public void onQueryDailyStatisticsListFailed(int error, String reason) {
		Logger.debug(TAG, "onQueryDailyStatisticsListFailed:");
		hideLoading();
		showError(error);
	}


	@Override
	public void onQueryDailyStatisticsOnedaySuccess(List<QuestionStatistics> questions) {
		Logger.debug(TAG, "onQueryDailyStatisticsOnedaySuccess:" + questions);
		hideLoading();
		if((questions == null) || (questions.size() == 0)){
			listView.setVisibility(View.GONE);
			this.remarkView.setVisibility(View.GONE);
			return;
		}
		// Caches the questions on the day so loadDayDetail can show them again without a request.
		currentDay.setQuestions(questions);
		listView.setVisibility(View.VISIBLE);
		this.remarkView.setVisibility(View.VISIBLE);
		showDayDetail(questions);
	}


	@Override
	public void onQueryDailyStatisticsOnedayFailed(int error, String reason) {
		Logger.debug(TAG, "onQueryDailyStatisticsOnedayFailed:");
		hideLoading();
		showError(error);
		listView.setVisibility(View.GONE);
		this.remarkView.setVisibility(View.GONE);
	}


	@Override
	public void onExpanded() {
		List<Integer> successIndexes = new ArrayList<Integer>();
		for(int ii = 0; ii < dayList.size(); ii++){
			if(dayList.get(ii).isPassed()){
				// Maps each passed day to one of seven slots by alignment; e.g. five days aligned
				// right put day 0 in slot 2, and aligned middle put it in slot 1.
				successIndexes.add(locationState == DateLocationState.left ? ii : locationState == DateLocationState.middle ? (7-dayList.size())/2 + ii : (7-dayList.size()) + ii);
			}
		}
		fishView.setFishIndexes(successIndexes);
		// The bubble is considered only on the newest page, and only when the ScoreCalculator
		// result is positive.
		if(pageIndex == 0){
			int bubbleCount = ScoreCalculator.calculate(currentDay.getFailCount(), currentDay.getPendingCount(), dailyStatistics.getSuccessNum(), dailyStatistics.getSuccessRate()/100.0f);
			if(bubbleCount > 0 && !bubbleShown){
				bubbleView.postDelayed(new Runnable() {
					@Override
					public void run() {
						RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
				        // Aligns the bubble vertically with the column view's today tip, offset by
				        // the difference of two dimension resources.
				        bubbleParams.topMargin = StudyAnalysisActvity.this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px318) -  StudyAnalysisActvity.this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px114) + columnView.getTodayTipY(); 
						bubbleView.setVisibility(View.VISIBLE);
						columnView.startBounce();
						bubbleShown = true;
					}
				}, 50);
				// Shown at 50 ms and hidden at 4550 ms, so the bubble stays visible for about 4.5
				// seconds.
				bubbleView.postDelayed(new Runnable() {
					@Override
					public void run() {
						bubbleView.setVisibility(View.GONE);
					}
				}, 4550);
			}else{
				bubbleView.setVisibility(View.GONE);
			}
		}else{
			bubbleView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onCollapsed() {
		// Second half of a page switch: once the old columns have collapsed, the new week's data
		// is loaded and the columns expand, which then fires onExpanded.
		updateColumn();
		columnView.startExpand();
	}


	@Override
	public void onGotoStudy(GotoStudyType type) {
		if(type == GotoStudyType.Study){
			UiHelper.ToastHelper.clickTracker.recordClick(this,"做题统计界面小鱼区域");
		}else if(type == GotoStudyType.Knowledge){
			UiHelper.ToastHelper.entryTracker.recordKnowledge(this);
		}
		finish();
	}


	@Override
	public void onScrolled(ObservableScrollView scrollView, int l, int t,
			int oldl, int oldt) {
	}
	
	private void share() {
		long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the previous one are ignored, and each ignored tap restarts that
        // window.
        if (currentTime - lastClickTime < 500) {
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;
        try {
        	Bitmap totalBitmap = ScreenshotUtils.viewToBitmap(container);
        	// The fish area is taken from the texture view's own bitmap and drawn onto the
        	// container screenshot at a fixed vertical offset.
        	Bitmap fishBitmap = fishView.getBitmap();
        	Canvas canvas = new Canvas(totalBitmap);
        	canvas.drawBitmap(fishBitmap, 0, this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px151), null);
            ShareUtils.shareImage(this, EnumContainer.SharedType.st_Analysis, totalBitmap);
        } catch (Exception e) {
            CustomToast.showToast(this, "操作失败，请重试", 2000);
        }catch (OutOfMemoryError e) {
        	CustomToast.showToast(this, "操作失败，请重试", 2000);
        }
	}
	
	
	private void loadWeek(int direction){
		// Replaces dayList with the seven-day page at pageIndex of the current statistics.
		dayList = dailyStatistics.getWeekDays(pageIndex);
		markToday();
		// currentDay is taken from the list as returned, before sorting.
		currentDay = dayList.get(0);
		DayDateComparator comparator = new DayDateComparator();
		Collections.sort(dayList, comparator);
		// Only the initial load of the first batch can align left, and only when that page has
		// fewer than seven days; every other page aligns right.
		if(direction == 0){
			if(weekCount == 1){
				if(dayList.size() < 7){
					locationState = DateLocationState.left;
				}else{
					locationState = DateLocationState.right;
				}
			}else{
				locationState = DateLocationState.right;
			}
		}else{
			locationState = DateLocationState.right;
		}
		refreshAll(direction);
	}
	
	
	private void markToday(){
		for(int ii = 0 ; ii < dayList.size(); ii++){
			DayStatistics statistics = dayList.get(ii);
			if(statistics.getDate().equalsIgnoreCase(DateTimeUtils.formatTime(currentTime,DateTimeUtils.DateFormater.DD.getValue()))){
				statistics.setLabel(todayLabel);
			}
		}
	}
	
	private void refreshAll(int direction){
		// Columns, date strip, summary and detail are refreshed in that order, so currentDay and
		// locationState must already be set.
		switchColumnMode(direction);
		refreshDates(direction);
		updateSummary();
		loadDayDetail();
	}
	
	private void switchColumnMode(int direction){
		// The initial load fills and expands the columns at once; a page switch first collapses
		// them and clears the fish, and onCollapsed then continues.
		if(direction == 0){
			updateColumn();
			columnView.startExpand();
		}else{
			columnView.startCollapse();
			fishView.clearFishIndexes();
		}
		bubbleView.setVisibility(View.GONE);
	}
	
	private void updateColumn(){
		// Passes the success count scaled by the success rate and truncated, e.g. 30 at 85% gives
		// 25, together with the rate as a fraction.
		columnView.setData(dayList,currentDay.getDate(), locationState,(int)(dailyStatistics.getSuccessNum() * (dailyStatistics.getSuccessRate()/100.0)), dailyStatistics.getSuccessRate()/100.0d);
	}
	
	
	private void refreshDates(int direction){
		// 0 sets dates without sliding; -1 sets the older dates and slides by 1; 1 sets the newer
		// dates and slides by -1.
		if(direction == 0){
			datesLayout.setNextDates(dayList, currentDay.getDate(),locationState);
		}else if(direction == -1){
			datesLayout.setPrevDates(dayList, currentDay.getDate(),locationState);
			datesLayout.slideDates(1);
		}else if(direction == 1){
			datesLayout.setCurrentDates(dayList, currentDay.getDate(),locationState);
			datesLayout.slideDates(-1);
		}
	}
	
	
	private void updateSummary(){
		// A child name is shown only for parent accounts; otherwise the name is blank.
		nameView.setText(UserManager.getInstance().isParent() ? UserManager.getInstance().getParentInfo().getCurrChildName() : "");
		totalNumView.setText(String.valueOf(currentDay.getTotalNum()));
		// Uses the decimal string of the rate, then truncates, so 0.875 shows as 87%.
		rightRateView.setText(new BigDecimal(String.valueOf(currentDay.getRightRate())).multiply(BigDecimal.valueOf(100)).intValue() + "%");
		// Passed days show the success panel, with sharing only when the date matches the today
		// label; failed days show the today panel with a computed count, or the earlier-day panel.
		if(currentDay.isPassed()){
			successLayout.setVisibility(View.VISIBLE);
			todayFailLayout.setVisibility(View.GONE);
			beforeFailLayout.setVisibility(View.GONE);
			if(!currentDay.getDate().equalsIgnoreCase(todayLabel)){
				shareView.setVisibility(View.GONE);
			}else{
				shareView.setVisibility(View.VISIBLE);
			}
		}else{
			successLayout.setVisibility(View.GONE);
			if(currentDay.getDate().equalsIgnoreCase(todayLabel)){
				todayFailLayout.setVisibility(View.VISIBLE);
				beforeFailLayout.setVisibility(View.GONE);
				int count = ScoreCalculator.calculate(currentDay.getFailCount(), currentDay.getPendingCount(), dailyStatistics.getSuccessNum(), dailyStatistics.getSuccessRate()/100.0f);
				failToSuccessNumView.setText(String.valueOf(count));
			}else{
				todayFailLayout.setVisibility(View.GONE);
				beforeFailLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	//显示提示
	private TextView remarkView;
	private void loadDayDetail(){
		// Days with zero questions hide the list without a request; otherwise the questions are
		// fetched once and cached by onQueryDailyStatisticsOnedaySuccess.
		if(currentDay.getQuestions() == null){
			if(currentDay.getTotalNum() == 0){
				listView.setVisibility(View.GONE);
				this.remarkView.setVisibility(View.GONE);
			}else{
				showLoading("正在加载",true);
				String theDate = currentDay.getDate();
				// The server needs a real date, so the today label is replaced by the formatted
				// server date.
				if(theDate.equalsIgnoreCase(todayLabel)){
					theDate = DateTimeUtils.formatTime(currentTime, DateTimeUtils.DateFormater.DD.getValue());
				}
				StudyAnalysisDataManager.getInstance().queryOneDay(theDate, this);
			}
		}else{
			currentDay.setQuestions(currentDay.getQuestions());
			listView.setVisibility(View.VISIBLE);
			this.remarkView.setVisibility(View.VISIBLE);
			showDayDetail(currentDay.getQuestions());
		}
	}
	
	private void showDayDetail(List<QuestionStatistics> questions){
		adapter.setGroups(questions);
		adapter.notifyDataSetChanged();
		expandFirstGroup();
		setGroupClickListener();
	}
	
	
	private void expandFirstGroup(){
		if(expandedGroup == -1){
			listView.expandGroup(0);
			expandedGroup = 0;
		}
	}
	
	private void setGroupClickListener(){
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Keeps at most one group open: tapping another group swaps the open one, and
				// tapping the open group toggles it.
				if(expandedGroup == -1){
					listView.expandGroup(groupPosition);
				}
				if (expandedGroup != -1 && (expandedGroup != groupPosition)) {
					listView.collapseGroup(expandedGroup);
					listView.expandGroup(groupPosition);
				} else if (expandedGroup == groupPosition) {
					if (listView.isGroupExpanded(groupPosition)) {
						listView.collapseGroup(groupPosition);
					} else if (!listView.isGroupExpanded(groupPosition)) {
						listView.expandGroup(groupPosition);
					}
				}
				expandedGroup = groupPosition;
				// Returning true consumes the click, so the list's built-in toggle does not undo
				// the expand or collapse done here.
				return true;
			}
		});
	}
	
	
	
	private boolean isAtEnd(){
		// True on the last page of the loaded batches; e.g. with one batch, page 3 satisfies 3 + 1
		// >= 4.
		return pageIndex + 1 >= (weekCount * 4);
	}
	
	private boolean canQueryEarlier(){
		// Compares the clamped start of the last request with the fixed earliest date, so once
		// clamping has applied no further batch is requested.
		return !DateTimeUtils.formatTime(queryStartTime, DateTimeUtils.DateFormater.DD.getValue()).equalsIgnoreCase("2015-10-30");
	}
	
	private boolean hasNextPage(){
		return dayList.size() >= 7 && (dailyStatistics.getWeekDays(pageIndex + 1) != null);
	}
	
	private long computeStartTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		// Start of the next batch: weekCount 0 gives 27 days before the server time, weekCount 1
		// gives 55 days before.
		int interval =  - (weekCount + 1) * 28 + 1;
		calendar.add(Calendar.DATE, interval);
		long minTime = DateTimeUtils.parseTime("2015-10-30",DateTimeUtils.DateFormater.DD.getValue());
		// Clamped so that no request starts before the fixed earliest date.
		queryStartTime = calendar.getTimeInMillis() > minTime ? calendar.getTimeInMillis() : minTime;
		return queryStartTime;
	}
	
	
	private long computeEndTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		// End of the next batch: weekCount 0 ends at the server time, weekCount 1 ends 28 days
		// earlier, so each batch spans 28 days.
		int interval =  - weekCount * 28;
		calendar.add(Calendar.DATE, interval);
		return calendar.getTimeInMillis();
	}
	
	
	private void showNoMoreData(){
		CustomToast.showToast(this, "没有更多数据了", 2000);
	}
	
	private void showNoData(){
		CustomToast.showToast(this, "没有相关数据", 2000);
	}
	
	private void showError(int error){
		CustomToast.showErrorToast(this, error, null, 0);
	}
	
	
	private void showLoading(String text,boolean canCancel){
		synchronized (lockKey) {
			mLoadingDialog.startLoading(text);
		}
	}
	
	private void hideLoading(){
		synchronized (lockKey) {
			mLoadingDialog.stopLoading();
		}
	}
}
