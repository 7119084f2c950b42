/*
 * Shows a headline with the points that could still be gained and a list with at most one row per
 * subject that has unmastered knowledge, plus a lock-screen suggestion row while that setting is
 * off. On resume it first reads the exam state from the launching intent. With exam data, it
 * paints the report JSON cached per student id, then asks the study engine for a fresh report
 * through a ReportCallback. Rows are rebuilt into mItemList and shown in a newly created ListView
 * appended to the root LinearLayout, optionally with a staggered slide-in. The mImproving flag
 * guards the report request and the scanning animation, and pause resets it so the next resume
 * asks again.
 */
package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.db.KeyValueTable;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.setting.store.SettingsManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogUtil;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImproveScoreFragment extends BaseFragment {

	private static final String EXAM_HAS_NOT_FINISH = "考试尚未结束";

	private static final String NO_EXAM_INFO = "暂时还没有考试哦~";
	
    private static final int MIN_KNOWLEDGE_COUNT = 10;
	
	private static final String TAG = "ImproveScoreFragment";
	
	private HeadView mHeadView;

	private FrameLayout mScoreContainer;

	private ImproveListAdapter mListAdapter;
	
	private ImproveItem mLockerItem;

	private View.OnClickListener mLockerSettingListener = new LockerSettingClickListener(this);

	ImageView mScanningView;
	
	TextView mScoreCouldImprove, mFenView, mSubTitle;
	
	ListView mListView;
	
	View mRootView = null;
	
	String mJsonInDB, mJsonInWeb;
	
	/**
	 * Maps a display name (the lock-screen entry or a subject name as it appears in the report) to
	 * its row icon; every row looks its icon up by that name.
	 */
	private static Map<String, Integer> ITEM_ICONS_RES_MAP = new HashMap<String, Integer>();
	static {
		ITEM_ICONS_RES_MAP.put("锁屏", R.drawable.icon_lock_screen);
		ITEM_ICONS_RES_MAP.put("语文", R.drawable.icon_huawen);
		ITEM_ICONS_RES_MAP.put("数学", R.drawable.icon_shuxue);
		ITEM_ICONS_RES_MAP.put("英语", R.drawable.icon_yingyu);
		ITEM_ICONS_RES_MAP.put("历史", R.drawable.icon_lishi);
		ITEM_ICONS_RES_MAP.put("地理", R.drawable.icon_dili);
		ITEM_ICONS_RES_MAP.put("物理", R.drawable.icon_wuli);
		ITEM_ICONS_RES_MAP.put("化学", R.drawable.icon_huaxue);
		ITEM_ICONS_RES_MAP.put("生物", R.drawable.icon_shengwu);
		ITEM_ICONS_RES_MAP.put("政治", R.drawable.icon_zhengzhi);
	}
	
	/**
	 * Backing list shared with mListAdapter, so clearing or adding here changes what the adapter
	 * shows once the list view is rebuilt.
	 */
	List<ImproveItem> mItemList = new ArrayList<ImproveItem>();

	/**
	 * Read from resources on every view creation and used both as the divider height and as the
	 * list's left, top and right margin.
	 */
	private int px20;
	
	/**
	 * Package-visible flags. mImproving blocks a second report request while one cycle is active
	 * and is cleared on pause. mHasSQLCache records whether the last cache load produced a parsed
	 * report.
	 */
	boolean mImproving = false, mRequesting = false, mHasSQLCache = false;
	
	ImproveScoreReport mParser;
	
	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {

		px20 = getResources().getDimensionPixelSize(R.dimen.improve_list_padding_lr);

		// The root view is kept across view recreation, so data and views are set up only on the
		// first call; later calls return the same tree with its list and text intact.
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_improve, container, false);

			initData();

			initViews();
		}

		// 缓存的mRootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个mRootView已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onFragmentResume() {
		// Without exam data, the headline shows the placeholder and exam info is requested instead
		// of a report; false tells ExamInfoCallback not to animate the rows.
		if (!hasExamInfo()){
			mFenView.setText(NO_EXAM_INFO);
			mScoreCouldImprove.setVisibility(View.GONE);
			mSubTitle.setVisibility(View.GONE);
			((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestExamInfo(UserInfo.getInstanceToken(), new ExamInfoCallback(this, false));
		}else{
            // Cached data is drawn first, so the screen is filled before the network answer
            // arrives.
            loadJsonFromSQLite();
            // The flag is set before the request, so a resume during an active cycle sends no
            // duplicate.
            if (!mImproving){
                mImproving = true;
                mRequesting = true;
                ((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestReport(UserInfo.getInstanceToken(), new ReportCallback(this, (byte) 0));
            }
		}
	}

	@Override
	public void onFragmentPause() {
		if (mImproving){
			mScanningView.clearAnimation();
			mScanningView.setVisibility(View.GONE);
			mImproving = false;
		}
		// Dropping the pending stop task keeps it from running against the views of a paused
		// fragment.
		mRootView.removeCallbacks(mStopImproveScoreTask);
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}
	
	private void initData(){
		mListAdapter = new ImproveListAdapter(getActivity(), mItemList);
		mLockerItem = new ImproveItem(this, ITEM_ICONS_RES_MAP.get("锁屏"), "锁屏", "开启锁屏", "可以帮助提分", "立即开启", mLockerSettingListener);
	}
	
	private void initViews(){
		mHeadView = (HeadView) mRootView.findViewById(R.id.improve_head);
		mHeadView.setTitle("智能提分");
		mHeadView.setRightVisibility(View.INVISIBLE);
		mHeadView.setBackListener(new HeadViewListener(this));
		mScanningView = (ImageView) mRootView.findViewById(R.id.improve_activity_scanning_image);
		mSubTitle = (TextView) mRootView.findViewById(R.id.improve_activity_sub_title);
		mFenView = (TextView) mRootView.findViewById(R.id.improve_activity_fen);
		mScoreContainer = (FrameLayout) mRootView.findViewById(R.id.improve_activity_score_layout);
		mScoreContainer.setOnClickListener(new ScoreClickListener(this));
		mScoreCouldImprove = (TextView) mRootView.findViewById(R.id.improve_activity_score_can_improve);
	}
	
	/**
	 * Both extras default to true, so only an intent that sets hasExam and isFinal both to false
	 * counts as having no exam info; a missing extra counts as true.
	 */
	final boolean hasExamInfo(){
		Intent intent = ((Activity)mContext).getIntent();
		boolean hasExam = intent.getBooleanExtra("hasExam",true);
		boolean isFinal = intent.getBooleanExtra("isFinal",true);
		return hasExam||isFinal;
	}
	
	private void setNoExamViews(){
		mFenView.setText(NO_EXAM_INFO);
		mScoreCouldImprove.setVisibility(View.GONE);
		mSubTitle.setVisibility(View.GONE);
		((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestExamInfo(UserInfo.getInstanceToken(), new ExamInfoCallback(this, false));
	}

	Runnable mStopImproveScoreTask  = new StopImproveScoreTask(this);

	/**
	 * For the current student, a null entry or a failed read leaves the views as they are and
	 * marks no cache. An entry that fails to parse shows the placeholder. A parsed report fills
	 * the score and the list without animation.
	 */
	private void loadJsonFromSQLite(){
		try {
			mJsonInDB = getDBInfo(UserInfo.getStudentId());
			if (mJsonInDB == null){
				mHasSQLCache = false;
				return;
			}
			
			Log.d(TAG, "DBInfo = " + mJsonInDB);

		} catch (Exception e) {
			Log.d(TAG, "DBInfo Exception: " + e);
			mHasSQLCache = false;
			return;
		}
		mParser = ImproveScoreReport.parse(mJsonInDB);
		if (mParser == null){
			setNoExamInfo(NO_EXAM_INFO);	
			mHasSQLCache = false;
			return;
		}else{
			setScoreView(mParser.totalScore);
			showItemList(mParser, false);
			mHasSQLCache = true;
		}
	}
	
	private void setNoExamInfo(String info){
		mFenView.setText(info);
		mScoreCouldImprove.setVisibility(View.GONE);
		mSubTitle.setVisibility(View.GONE);	
	} 
	
	/**
	 * The "#.0" pattern keeps one decimal and drops a zero integer part, so 12.345 shows as 12.3
	 * and 0.5 as .5.
	 */
	final void setScoreView(float score){
		DecimalFormat decimalFormat=new DecimalFormat("#.0");
		mScoreCouldImprove.setText(decimalFormat.format(score));
		mFenView.setText("分");
		mScoreCouldImprove.setVisibility(View.VISIBLE);
		mSubTitle.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Discards the old ListView and rows, puts the lock-screen row first when needed, then adds at
	 * most one row per subject before building a new ListView.
	 */
	final void showItemList(ImproveScoreReport parser, boolean full){
		
		((LinearLayout)mRootView).removeView(mListView);
		mListView = null;
		mItemList.clear();

		mItemList.clear();
		setLockerItem();
		for (int i = 0;i < parser.subjects.size(); i++){
			SubjectScore subItem = parser.subjects.get(i);
			// Knowledges are scanned in report order: a fully scored entry ends the scan for this
			// subject, and the first entry of this subject with a gap gives its row. With
			// knowledges (B, max 10, score 6) then (A, 10, 7), subject A gets a row worth 3; if
			// the first entry were (B, 10, 10), A would get none.
			for (int j = 0 ;j < parser.knowledges.size();j ++){
				KnowledgeScore knowledgeItem = parser.knowledges.get(j);
				if (knowledgeItem.maxScore - knowledgeItem.score == 0)
					break;
				else if (knowledgeItem.subjectId.equals(subItem.subjectId)){
					// A subject that carries its own knowledge list gets a row counting them; any
					// other gets a plain row with the gap as its score.
					if (subItem.knowledges.size() != 0)
					    addSubjectListItem(knowledgeItem,subItem);
					else
					    addScoreItem(subItem.subjectId, subItem.subjectName, knowledgeItem.maxScore - knowledgeItem.score);    
					break;
				}
			}
		}
		// full only decides whether the new list slides in.
		if (!full)
			addList(false);
		else
			addList(true);
	}
	
    /**
     * Offers a retry after a failed update; the two listener objects receive this fragment to act
     * on the answer.
     */
    private void startReRequestDialog(){
    	DialogCancelListener mDialogCancelListener = new DialogCancelListener(this);
    	DialogConfirmListener mDialogConfirmListener = new DialogConfirmListener(this);
		DialogUtil.showConfirmDialog(mContext, "提示", "取消", "确定", "更新数据失败，是否重新更新数据？", mDialogCancelListener, mDialogConfirmListener);
    }
	
	/**
	 * Compares the cached and fetched JSON as text, so any difference, formatting included, counts
	 * as new.
	 */
	final boolean hasNewExamInfo(){
		if (!mJsonInDB.equals(mJsonInWeb))
            return true;
		else
			return false;
	}
	
	/**
	 * The flag is passed on to ExamInfoCallback to say whether the rows that follow should
	 * animate.
	 */
	private void addAllSubjectItems(boolean bShowAnimation){
		((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestExamInfo(UserInfo.getInstanceToken(), new ExamInfoCallback(this, bShowAnimation));
	}
	
	/**
	 * Same guarded request as on resume: because the flag is set before the call, a second call
	 * before the reply does nothing.
	 */
	private void startImproveScore(){
		if (!mImproving){
			mImproving = true;
			mRequesting = true;
			((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestReport(UserInfo.getInstanceToken(), new ReportCallback(this, (byte) 0));
		}
	}
	
	private void stopImproveScore(){
		if (mImproving){
			mScanningView.clearAnimation();
			mScanningView.setVisibility(View.GONE);
			mImproving = false;		
		}
	}
	
	/**
	 * Sweeps the scanning image from one own width left of its place to one parent width right,
	 * over 3 s after a 0.5 s delay, restarting until the animation is cleared.
	 */
	final void startScanning(){
		mScanningView.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setStartOffset(500);
		mScanningView.startAnimation(animation);
	}
	
	private void stopScanning(){
		mScanningView.clearAnimation();
		mScanningView.setVisibility(View.GONE);
	}
	
	@SuppressLint("NewApi")
	ValueAnimator.AnimatorUpdateListener mUpdateAnimationListener = new ScoreUpdateListener(this);
	
	/**
	 * Starts a ScoreAnimator towards the target; its updates go to mUpdateAnimationListener.
	 */
	private void accumulateScoreTo(float targets){
		new ScoreAnimator(targets, mUpdateAnimationListener).animator.start(); 
	}
	
	/**
	 * Each call creates a new ListView and appends it after the root's existing children, so the
	 * previous one has to be removed first, as showItemList does. The root must be a LinearLayout
	 * for the cast to hold.
	 */
	final void addList(boolean bShowAnimation){
		mListAdapter.setShowAnimation(bShowAnimation);
		mListView = new ListView(mContext);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(px20);
		mListView.setAdapter(mListAdapter);
		if (bShowAnimation)
		    mListView.setLayoutAnimation(getListAnim());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(px20, px20, px20, 0);
		((LinearLayout)mRootView).addView(mListView, params);
	}
	
	private void removeList(){
		((LinearLayout)mRootView).removeView(mListView);
		mListView = null;
		mItemList.clear();
	}
	
	/**
	 * Each row fades in over 300 ms while sliding in from one own width to the left over 500 ms;
	 * the 0.5 delay starts each row half the animation's length after the one before it.
	 */
	private LayoutAnimationController getListAnim(){
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(500);
		set.addAnimation(animation);

		//1:延迟出现
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}
	
	/**
	 * Writes into the improveScoreTable key-value table of cache engine 2.
	 */
	private void setDBInfo(String key, String data){
		CacheEngine cache = (CacheEngine) EngineManager.getInstance().getEngine((byte) 2);;
		KeyValueTable keyValueTable = (KeyValueTable) cache.getTable("improveScoreTable");
		keyValueTable.put(key, data);
	}
	
	/**
	 * Reads the same improveScoreTable that setDBInfo writes; loadJsonFromSQLite passes the
	 * student id as the key.
	 */
	private String getDBInfo(String key){
		CacheEngine cache = (CacheEngine) EngineManager.getInstance().getEngine((byte) 2);;
		KeyValueTable keyValueTable = (KeyValueTable) cache.getTable("improveScoreTable");
		return keyValueTable.get(key);
	}
	
	private void requestReport(){
		mRequesting = true;
		((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestReport(UserInfo.getInstanceToken(), new ReportCallback(this, (byte) 0));
	}
	
	
	/**
	 * Adds the lock-screen row only while the lock switch is off and removes it while on; the
	 * contains checks keep it from appearing twice. Because showItemList clears the list just
	 * before, the row ends up first.
	 */
	final void setLockerItem(){
		boolean open = SettingsManager.getInstance().getBoolean("LOCKER_SWITCH_ON");
		if (!open && !mItemList.contains(mLockerItem))
			mItemList.add(mLockerItem);
		else if (open && mItemList.contains(mLockerItem))
		    mItemList.remove(mLockerItem);
	}
	
	/**
	 * The middle text counts the subject's knowledges, while the score line uses this knowledge
	 * item's gap between maxScore and score.
	 */
	private void addSubjectListItem(KnowledgeScore knowledgeItem, SubjectScore subItem){
		String subjectName = subItem.subjectName;
		String content = "共有" + subItem.getKnowledgeCount() + "个知识点未掌握";
		SpannableStringBuilder style=new SpannableStringBuilder(content);
		String subId = subItem.subjectId;
		mItemList.add(new ImproveItem(this, ITEM_ICONS_RES_MAP.get(subjectName),subjectName, style, createScoreItemInfo(knowledgeItem.maxScore - knowledgeItem.score), "立即提分", new ImproveClickListener(this, subId,subjectName)));
	}
	
	/**
	 * The spans run from just after the character before the number to one short of the end, so
	 * only the number gets the colour and bold. For 3.5 the text has nine characters and the spans
	 * cover indexes 5 to 8, which is "3.5".
	 */
	private CharSequence createScoreItemInfo(float totalScore){
		String content = "预计可提高" + totalScore + "分";
		
		int index = content.indexOf("高");
		int start = index + 1, end = content.length() - 1;
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		ForegroundColorSpan orange = new ForegroundColorSpan(0xFFFDB844);
		builder.setSpan(orange, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		StyleSpan bold = new StyleSpan(Typeface.BOLD);
		builder.setSpan(bold, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}
	
    /**
     * Row with the subject name and a fixed text but no score line.
     */
    final void addSubjectNameItem(String id, String subject){
    	mItemList.add(new ImproveItem(this, ITEM_ICONS_RES_MAP.get(subject), subject, subject + ":", "知识点尚未完全掌握", "立即提分", new ImproveClickListener(this, id, subject)));
	}
	
	private void addScoreItem(String id, String subject, float score){
		mItemList.add(new ImproveItem(this, ITEM_ICONS_RES_MAP.get(subject), subject, "知识点尚未完全掌握", createScoreItemInfo(score), "立即提分", new ImproveClickListener(this, id, subject)));
		
	}
}
