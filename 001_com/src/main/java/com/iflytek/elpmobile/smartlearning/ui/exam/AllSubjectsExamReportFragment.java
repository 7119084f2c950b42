/*
 * Builds a scrolling all-subjects exam report: loadDataBeforeView reads the arguments,
 * loadContentView stacks the section views and their titled labels in one vertical container, and
 * loadData binds fixed content to every section. In example mode that content stays, the class
 * comparison and guide views are disabled and a purchase button shows. Otherwise each section
 * shows its panel, registers this fragment as its listener, and one query per section goes to
 * ExamDataManager; success callbacks hide the panel and rebind the data, and failure callbacks
 * show an action button that leads to onLoadRetryData. The class comparison is a chain: outline
 * success stores the total score and asks for the class list, then one rank query per class runs
 * in sequence. Scrolling to the end, sharing and the page lifecycle feed analytics and the share
 * dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.guess.helper.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamClass;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamDataManager;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ClassCompare;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamClassRankListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamClassesListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamHowToDoItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamIntroduction;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamIntroductionListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamLayoutHelper;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutlineListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamRankHistory;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamReachStandardListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamScoreLevel;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectScoreLevel;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummary;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummaryListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamTotalScoreListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDetail;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDifficulty;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.elpmobile.utils.OSUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllSubjectsExamReportFragment extends ExamReportBaseFragment implements ExamOutlineListener, ExamLayoutHelper, ExamReachStandardListener, ExamClassesListener, ExamIntroductionListener, ExamSubjectSummaryListener, ExamClassRankListener, ExamTotalScoreListener, ExamSubjectChangeSource {

	/**
	 * Used as the log tag, as the analytics page name in onResume and onPause, and in the log call
	 * on scroll to end.
	 */
	private static final String TAG = "AllSubjectsExamReportFragment";
	
	/**
	 * The single vertical child of the inherited mScrollView; every section is added to it in
	 * order, and goToShare captures it as the share image.
	 */
	private LinearLayout mContainer;
	private CoverView mCoverView;
	private IntroductionView mIntroductionView;
	private ExamOutlineView mExamOutlineView;
	private ClassCompareView mClassCompareView;
	private ReachStandardView mExamReachStandardView;
	private ExamScoreTrendView mExamScoreTrendView;
	private LoseScoreDifficultyView mLoseScoreDifficultyView;
	private ExamHowToDoView mExamHowtodoView;
	private ExamGuideView mExamGuideView;
	
	private String lostScoreOfDifficulty;
	private String lagSubjects;
	
	/**
	 * Read from the isExample argument, default false; switches between a static report with a
	 * purchase button and a live one filled by queries.
	 */
	private boolean mIsExample;
	/**
	 * Supplies the exam id and exam name for every query; live mode calls its getters without null
	 * checks, so a live report needs the subject_infor argument.
	 */
	private SSubjectInfor mSubjectInfo;
	private List<SSubjectInfor> mSubjectInfoList;
	
	/**
	 * Set by onQueryExamClassesSuccess; mClassCompares collects one rank result per class, in the
	 * order the classes were queried.
	 */
	private ArrayList<ExamClass> mExamClasses;
	private ArrayList<ClassCompare> mClassCompares;
	
	/**
	 * Position in mExamClasses of the next rank query; reset to 0 whenever a new class list with
	 * two or more entries arrives.
	 */
	private int mClassQueryIndex;
	
	/**
	 * Sent with each class rank query; queryExamClasses is issued only after this is set from the
	 * outline's 总分 entry, so the shown code never sends the default.
	 */
	private float mTotalScore = 100f;
	/**
	 * Time of the last share tap in milliseconds; starting at 0 lets the first tap through.
	 */
	private long mCurrTime = 0l;
	
	/**
	 * Kept so the listener can be set before or after the views exist; loadContentView hands it to
	 * the how-to-do and guide views.
	 */
	private SubjectChangeListener mSubjectChangeListener;
	
	@Override
	protected void loadDataBeforeView() {
		super.loadDataBeforeView();
		// Initializes ChartDimens from the activity; loadContentView sizes the cover with
		// ChartDimens.getCoverHeight.
		ChartDimens.init(mActivity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mIsExample = bundle.getBoolean("isExample", false);
			// mFrom is inherited; when the argument is absent it falls back to the given default
			// string.
			mFrom = bundle.getString("INTENT_JUMP_FROM", "FROM_EXAMPLE_VIP_REPORT");
			// Both casts are unchecked and a missing key yields null; loadData checks
			// mSubjectInfoList before use, but live mode uses mSubjectInfo unguarded.
			mSubjectInfo = (SSubjectInfor) bundle.getSerializable("subject_infor");
			mSubjectInfoList = (List<SSubjectInfor>) bundle.getSerializable("subject_info_list_key");
		}
	}
	
	@Override
	protected void loadContentView() {
		mContainer = new LinearLayout(mActivity);
		mContainer.setBackgroundColor(Color.WHITE);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mCoverView = new CoverView(mActivity);
		mContainer.addView(mCoverView, ViewGroup.LayoutParams.MATCH_PARENT, ChartDimens.getCoverHeight());
		
		mIntroductionView = new IntroductionView(mActivity);
		mContainer.addView(mIntroductionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// One LayoutParams instance is shared by every section and label added with p, so all get
		// full width, wrapped height and the same top margin; a change to p applies to each view
		// holding it.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		float density = mActivity.getResources().getDisplayMetrics().density;
		// Converts 25 dp to pixels, rounded to nearest: density 2.0 gives 50.5, cast to 50;
		// density 1.5 gives 38.
		p.topMargin = (int) (density * 25.0f + 0.5f);
		
		// Inflated with a null parent, so the layout root's own layout params are dropped and p is
		// used when adding.
		TextView lableView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_exam_lable, null);
		lableView.setText("考的怎么样");
		mContainer.addView(lableView, p);
		
		mExamOutlineView = new ExamOutlineView(mActivity);
		mContainer.addView(mExamOutlineView, p);
		
		mClassCompareView = new ClassCompareView(mActivity);
		mContainer.addView(mClassCompareView, p);
		
		TextView subjectLableView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_exam_lable, null);
		subjectLableView.setText("每门学科考的怎么样");
		mContainer.addView(subjectLableView, p);
		
		mExamReachStandardView = new ReachStandardView(mActivity);
		mContainer.addView(mExamReachStandardView, p);
		
		mExamScoreTrendView = new ExamScoreTrendView(mActivity);
		mContainer.addView(mExamScoreTrendView, p);
		
		TextView lostScoreLableView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_exam_lable, null);
		lostScoreLableView.setText("我的分数丢哪儿了");
		mContainer.addView(lostScoreLableView, p);
		
		mLoseScoreDifficultyView = new LoseScoreDifficultyView(mActivity);
		mContainer.addView(mLoseScoreDifficultyView, p);
		
		TextView adviceLableView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_exam_lable, null);
		adviceLableView.setText("我该怎么办");
		mContainer.addView(adviceLableView, p);
		
		mExamHowtodoView = new ExamHowToDoView(mActivity);
		// mSubjectInfoList and mSubjectChangeListener may still be null here;
		// setOnSubjectChangeListener forwards a listener set later.
		mExamHowtodoView.setSubjectInfoList(mSubjectInfoList);
		mExamHowtodoView.setOnSubjectChangeListener(mSubjectChangeListener);
		mContainer.addView(mExamHowtodoView, p);
		
		mExamGuideView = new ExamGuideView(mActivity);
		mExamGuideView.setOnSubjectChangeListener(mSubjectChangeListener);
		mExamGuideView.setBackgroundColor(Color.parseColor("#c6ebf9"));
		// Added without params, so the vertical LinearLayout gives it match-parent width,
		// wrap-content height and no top margin, unlike the views above.
		mContainer.addView(mExamGuideView);
		
		if(mIsExample){
			setJumpToPayentButtonVisibility(View.VISIBLE);
		}else{
			setJumpToPayentButtonVisibility(View.GONE);
		}
		
		// Registers three of the four section labels with the base class under indexes 0, 1 and 2;
		// subjectLableView is not passed.
		addLable(lableView, "成绩概述", 0);
		addLable(lostScoreLableView, "丢分分析", 1);
		addLable(adviceLableView, "学习建议", 2);

		// loadData binds to every view created above, so it must run after they are all added.
		loadData();
		
		// Only a live report sends the open action; onScrollToEnd sends the finish action under
		// the same condition.
		if(!mIsExample){
			StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			studyEngine.reportUserAction(UserInfo.getUserId(), "open_exam_report", "/app/open/exam/report/allSubject");
		}
	}
	
	/**
	 * Builds the how-to-do summary bound before any query: two subject items with score, name and
	 * suggestion, plus an analysis text and a headline.
	 */
	private ExamSubjectSummary initExamHowToDoData(){
		//初始化数据
		ExamHowToDoItem item1 = new ExamHowToDoItem();
		item1.setScore(104.0f);
		item1.setSuggestion("这次考试不错,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
		item1.setSubjectName("英语");
		
		ExamHowToDoItem item2 = new ExamHowToDoItem();
		item2.setScore(67.0f);
		item2.setSubjectName("物理");
		item2.setSuggestion("这科成绩不行,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
	
		List<ExamHowToDoItem> items = new ArrayList<ExamHowToDoItem>();
		items.add(item1);
		items.add(item2);
		
		ExamSubjectSummary subjectSummary = new ExamSubjectSummary();
		subjectSummary.setItems(items);
		subjectSummary.setAnalysis("在中等题上丢分最多。中等题主要考查知识的全面性，理科方面主要是易混概念、巧妙解法等，文科方面主要是材料简单分析和论述等，理科多做经典类型题，提高熟练度，文科多了解下答题套路。是比较有帮助的。");
		subjectSummary.setHeadline("在××难度上丢分最多！不要让这个难度的题目阻挡你的前进！");
		return subjectSummary;
	}
	
	/**
	 * Binds fixed content to every section first; in live mode showPanel is then called on each
	 * section, and each matching success callback calls hidePanel and rebinds real data.
	 */
	private void loadData() {
		
		String you = "你本次考试击败了班级85%的小伙伴，表现不俗！不过先别骄傲，还得看看年级排名情况如何。物理学科明显薄弱，要注意查看学科报告中给出的原因分析与学习建议。比如物理学科上，你和前面一名的分差只有几分，中间段成绩比较密集，作为突破学科来拉动成绩提高还是很合适的。更多分析请参考总报告和各门学科的单科报告。";
		mIntroductionView.setIntroduction(you);
	
		ExamOutline overallData = new ExamOutline();
		overallData.setSubjectName("总分");
		overallData.setExamName("高考");
		overallData.setScore(583);
		overallData.setClassBeatPercent(85);
		overallData.setClassLowestScore(392);
		overallData.setClassHighestScore(693);
		overallData.setGradeBeatPercent(81);
		overallData.setGradeLowestScore(326);
		overallData.setGradeHighestScore(701);
		mExamOutlineView.setOutlineData(overallData);

        ArrayList<ClassCompare> data = new ArrayList<ClassCompare>();
        // i+1+"" adds before concatenating, so ids and names run "1" to "6" and scores "80" to
        // "85"; data.size()/2 is 3, selecting class "4" with score "83".
        for (int i = 0; i < 6; i++) {
        	ClassCompare classCompare = new ClassCompare();
        	classCompare.setClassId(i+1 + "");
        	classCompare.setClassName(i+1 + "");
        	classCompare.setScore(i+80 + "");
        	data.add(classCompare);
		}
        mClassCompareView.setClassCompares(data, data.size() / 2);
        
        ExamScoreLevel level = new ExamScoreLevel();
        
        // Six subjects; 数学 gets no good or pass score and 语文 no pass score, as those setters are
        // not called for them.
        ArrayList<ExamSubjectScoreLevel> scoreLevels = new ArrayList<ExamSubjectScoreLevel>();
        ExamSubjectScoreLevel scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(150f);
        scoreLevel.setExcellentScore(135f);
        scoreLevel.setSubjectName("数学");
        scoreLevel.setScore(138f);
        scoreLevels.add(scoreLevel);
        
        scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(150f);
        scoreLevel.setExcellentScore(135f);
        scoreLevel.setGoodScore(115f);
        scoreLevel.setSubjectName("语文");
        scoreLevel.setScore(117f);
        scoreLevels.add(scoreLevel);
        
        scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(150f);
        scoreLevel.setExcellentScore(135f);
        scoreLevel.setGoodScore(115f);
        scoreLevel.setPassScore(90f);
        scoreLevel.setSubjectName("英语");
        scoreLevel.setScore(104f);
        scoreLevels.add(scoreLevel);
        
        scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(100f);
        scoreLevel.setExcellentScore(90f);
        scoreLevel.setGoodScore(80f);
        scoreLevel.setPassScore(60f);
        scoreLevel.setSubjectName("物理");
        scoreLevel.setScore(67f);
        scoreLevels.add(scoreLevel);
        
        scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(100f);
        scoreLevel.setExcellentScore(90f);
        scoreLevel.setGoodScore(75f);
        scoreLevel.setPassScore(60f);
        scoreLevel.setSubjectName("化学");
        scoreLevel.setScore(76f);
        scoreLevels.add(scoreLevel);
        
        scoreLevel = new ExamSubjectScoreLevel();
        scoreLevel.setFullScore(100f);
        scoreLevel.setExcellentScore(90f);
        scoreLevel.setGoodScore(80f);
        scoreLevel.setPassScore(60f);
        scoreLevel.setSubjectName("生物");
        scoreLevel.setScore(87f);
        scoreLevels.add(scoreLevel);
     
        level.setSubjectScoreLevels(scoreLevels);
        level.setTitle("英语和物理学科在拖总分后腿");
        level.setSuggestion("英语注重积累和感悟，通过积累优美的词汇和句子来强化语感很重要;物理学科注重理解和运用，多做题，强化题型概念是提高的途径之一哦。");
        mExamReachStandardView.setScoreLevel(level);
        
        ExamRankHistory rankHistory = new ExamRankHistory();
        // Five history values, bound in list order.
        ArrayList<Integer> historys = new ArrayList<Integer>();
        historys.add(40);
        historys.add(57);
        historys.add(55);
        historys.add(76);
        historys.add(85);
        rankHistory.setHistory(historys);
        rankHistory.setComment("成绩小幅进步，也是值得庆祝的事情。");
        mExamScoreTrendView.bindScores(rankHistory);

        ExamSubjectSummary example = initExamHowToDoData();
    	mExamHowtodoView.setSubjectSummary(example);
    	
    	// This runs only in example mode. Its result arrives through the same
    	// onQueryExamSubjectSummarySuccess callback as the real summary query.
    	if (mIsExample) {
    		ExamDataManager.getInstance().queryByExamName("高考", (ExamSubjectSummaryListener)this);
    	}
    	if(mSubjectInfoList != null){
    		mExamGuideView.setSubjects(mSubjectInfoList, "全科");
    	}
    	// Example mode disables the class comparison and guide views and registers no listeners.
    	if (mIsExample) {
    		mCoverView.setExamName("高考");
    		mClassCompareView.setEnabled(false);
    		mExamGuideView.setEnabled(false);
    	}else{
    		// In live mode each section registers this fragment as its listener and shows its
    		// panel before any query is sent.
    		mCoverView.setExamName(mSubjectInfo.getExamName());
    		mIntroductionView.setListener(this);
    		mExamOutlineView.setListener(this);
    		mClassCompareView.setListener(this);
    		mExamReachStandardView.setListener(this);
    		mExamScoreTrendView.setListener(this);
    		mLoseScoreDifficultyView.setListener(this);
    		mExamHowtodoView.setListener(this);
    		mIntroductionView.showPanel();
    		mExamOutlineView.showPanel();
    		mClassCompareView.showPanel();
    		mExamReachStandardView.showPanel();
    		mExamScoreTrendView.showPanel();
    		mLoseScoreDifficultyView.showPanel();
    		mExamHowtodoView.showPanel();
    		// Six queries start here; the class list is not requested because
    		// onQueryExamOutlineSuccess asks for it once the total score is known.
    		ExamDataManager.getInstance().queryIntroduction(mSubjectInfo.getExamId(), (ExamIntroductionListener)this);
    		ExamDataManager.getInstance().queryExamOutline(mSubjectInfo.getExamId(), (ExamOutlineListener)this);
    		ExamDataManager.getInstance().queryScoreLevel(mSubjectInfo.getExamId(), (ExamReachStandardListener)this);
    		ExamDataManager.getInstance().queryRankHistory(mSubjectInfo.getExamId(), (ExamLayoutHelper)this);
    		ExamDataManager.getInstance().queryLostScoreInfo(mSubjectInfo.getExamId(), mSubjectInfo.getExamName(), this);
    		// Same null filters and true flags as the ExamHowToDo retry in onLoadRetryData; the
    		// two calls should stay alike.
    		ExamDataManager.getInstance().querySubjectSummary(mSubjectInfo.getExamId(), null, null, null, true, true, this);
    	}
    }
	
	@Override
	public void onQueryIntroductionSuccess(ExamIntroduction introduction) {
		mIntroductionView.setIntroduction(introduction.getContent());
		mIntroductionView.hidePanel();
	}

	@Override
	public void onQueryIntroductionFailed(int errCode, String error) {
		// The fixed introduction text stays and the action button is shown.
		mIntroductionView.showActionButton();
	}

	@Override
	public void onQueryExamRankHistorySuccess(ExamRankHistory history) {
		mExamScoreTrendView.hidePanel();
		mExamScoreTrendView.bindScores(history);
	}

	@Override
	public void onQueryExamRankHistoryFailed(int errCode, String error) {
		mExamScoreTrendView.showActionButton();
	}

	@Override
	public void onQueryExamScoreLevelSuccess(ExamScoreLevel level) {
		mExamReachStandardView.hidePanel();
		mExamReachStandardView.setScoreLevel(level);
	}

	@Override
	public void onQueryExamScoreLevelFailed(int errCode, String error) {
		mExamReachStandardView.showActionButton();
	}

	@Override
	public void onQueryExamClassesSuccess(ArrayList<ExamClass> examClasses) {
	    mExamClasses = examClasses;
	    if (mExamClasses.size() > 1) {
	        mClassCompares = new ArrayList<ClassCompare>();
	        mClassQueryIndex = 0;
	        queryClassRank();
        } else {
            mClassCompareView.hidePanel();
            mClassCompareView.setVisibility(View.GONE);
        }
	}

	@Override
	public void onQueryExamClassesFailed(int errCode, String error) {
		mClassCompareView.showActionButton();
	}

	@Override
	public void onQueryExamOutlineSuccess(ArrayList<ExamOutline> examOutline) {
		mExamOutlineView.hidePanel();
		for (ExamOutline l : examOutline) {
			if (!l.getSubjectName().equals("总分")) {
				continue;
			}
			l.setSubjectName("总分");
			mExamOutlineView.setOutlineData(l);
			mTotalScore = l.getScore();
			ExamDataManager.getInstance().queryExamClasses(mSubjectInfo.getExamId(), (ExamTotalScoreListener)this);
			break;
		}
	}

	@Override
	public void onQueryExamOutlineFailed(int errCode, String error) {
		mExamOutlineView.showActionButton();
		mClassCompareView.showActionButton();
	}

	// Classes are queried one after another; each result triggers the next query.
	private void queryClassRank() {
	    // Does nothing once the index reaches the list size; each call sends the current
	    // mTotalScore.
	    if (mClassQueryIndex < mExamClasses.size()) {
	        ExamClass examClass = mExamClasses.get(mClassQueryIndex);
	        ExamDataManager.getInstance().queryClassRank(mSubjectInfo.getExamId(), examClass.getClassId(), examClass.getClassName(), mTotalScore, this);
        }
	}
	
	/**
	 * Runs once per class result. The user's own class is kept in the list and highlighted. Moving to the next
	 * class happens only on success, so a failed rank query halts the chain at that class and no
	 * further classes are queried.
	 */
	@Override
	public void onQueryExamClassRankSuccess(ClassCompare classCompare) {
	    // Example with three classes: the index goes 1, 2, 3; at 3 it equals the size, so the
	    // user's class is looked up among the three results and all are bound.
	    mClassCompares.add(classCompare);
	    mClassQueryIndex++;
	    if (mClassQueryIndex >= mExamClasses.size()) {
	        // Stays 0 when no result matches the user's class id, so the first class is selected.
	        int index = 0;
	        for (int i = 0; i < mClassCompares.size(); i++) {
	            if (mClassCompares.get(i).getClassId().equals(UserInfo.getInstance().mClassInfo.classId)) {
	                index = i;
	                break;
                }
            }
	        mClassCompareView.hidePanel();
	        mClassCompareView.setClassCompares(mClassCompares, index);
        } else {
            queryClassRank();
        }
	}

	@Override
	public void onQueryExamClassRankFailed(int errCode, String error) {
		// mClassCompares keeps the partial results until a retry, which restarts at the outline
		// query; a new class list then rebuilds it from index 0.
		mClassCompareView.showActionButton();
	}
	
	@Override
	public void onQueryLostScoreInfoSuccess(DifficultyChartData data, LostScoreDetail detail, LostScoreDifficulty difficulty) {
		mLoseScoreDifficultyView.hidePanel();
        mLoseScoreDifficultyView.setDifficultyData(data);
	}

	@Override
	public void onQueryLostScoreInfoFailed(int errCode, String error) {
		mLoseScoreDifficultyView.showActionButton();
		Log.e(TAG, "getLostScoreInfo failed | errCode=" + errCode + " error: " + error);
	}

	@Override
	public void onLoadRetryData(ExamReportType type) {
		switch (type) {
		case ExamIntroduction:
			ExamDataManager.getInstance().queryIntroduction(mSubjectInfo.getExamId(), (ExamIntroductionListener)this);
			break;
		case ExamOutline:
			ExamDataManager.getInstance().queryExamOutline(mSubjectInfo.getExamId(), (ExamOutlineListener)this);
			break;
		case ExamClassCompare:
			// Re-querying the outline rebinds it and, through onQueryExamOutlineSuccess, requests
			// the class list again and restarts the rank chain.
			ExamDataManager.getInstance().queryExamOutline(mSubjectInfo.getExamId(), (ExamOutlineListener)this);
			break;
		case ExamReachStandard:
			ExamDataManager.getInstance().queryScoreLevel(mSubjectInfo.getExamId(), (ExamReachStandardListener)this);
			break;
		case ExamScoreTrend:
			ExamDataManager.getInstance().queryRankHistory(mSubjectInfo.getExamId(), (ExamLayoutHelper)this);
			break;
		case LoseScoreDifficulty:
			ExamDataManager.getInstance().queryLostScoreInfo(mSubjectInfo.getExamId(), mSubjectInfo.getExamName(), this);	
			break;
		case ExamHowToDo:
			ExamDataManager.getInstance().querySubjectSummary(mSubjectInfo.getExamId(), null, null, null, true, true, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueryExamSubjectSummarySuccess(ExamSubjectSummary examSubjectSummary) {
		// In either mode this replaces the summary bound from initExamHowToDoData.
		mExamHowtodoView.hidePanel();
		mExamHowtodoView.setSubjectSummary(examSubjectSummary);
	}
	
	
	@Override
	public void onQueryExamSubjectSummaryFailed(int errCode, String error) {
		mExamHowtodoView.showActionButton();
	}
	
	@Override
	public void onScrollToEnd() {
		// Logs TAG; a live report also records an analytics event carrying the subject name and
		// reports the finish action.
		String string = "onScrollToEnd device = " + OSUtils.getDeviceInfoJson(mActivity);
		Logger.log(TAG);
		if(!mIsExample){
			String subjectName = mSubjectInfo.getSubjectName();
			HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("学科名称", subjectName);
			MobclickAgent.onEvent(mActivity, "FD11001", map);
			
			StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			studyEngine.reportUserAction(UserInfo.getUserId(), "finish_exam_report", "/app/finish/exam/report/allSubject");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mActivity);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mActivity);
	}
	
	@Override
	public void goToShare() {
		// Taps at 0, 300 and 700 ms: the first shares, 300 is ignored and moves mCurrTime to 300,
		// so 700 is ignored as 400 < 500; taps always under 500 ms apart never share.
		long time = System.currentTimeMillis();
		// ignore repeated taps within 500 ms
		if (time - mCurrTime < 500) {
			mCurrTime = time;
			return;
		}
		mCurrTime = time;
		// Captures mContainer, the full report content, as the image; any Exception or
		// OutOfMemoryError from capture or sharing shows a retry toast for 2000 ms.
		try {
			ShareContent content = new ShareContent();
			content.setContent(getResources().getString(R.string.share_report_exam_content));
			content.setImage(GuessViewHelper.captureView(mContainer));
			content.setSharedType(EnumContainer.SharedType.st_Scores);
			content.setTitle("");
			content.setSubjectName("全学科");
			ShareManager.getInstance().share(getActivity(), ShareShowType.COMPLEX, content);
		} catch (Exception ex) {
			CustomToast.showText(getActivity(), "操作失败，请重试", 2000);
		} catch (OutOfMemoryError e) {
			CustomToast.showText(getActivity(), "操作失败，请重试", 2000);
        }
	}

	@Override
	public void setOnSubjectChangeListener(SubjectChangeListener listener) {
		mSubjectChangeListener = listener;
		if (mExamHowtodoView != null) {
			mExamHowtodoView.setOnSubjectChangeListener(listener);
		}
		if (mExamGuideView != null) {
			mExamGuideView.setOnSubjectChangeListener(listener);
		}
	}
}
