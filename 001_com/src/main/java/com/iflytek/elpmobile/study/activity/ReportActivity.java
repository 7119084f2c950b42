/*
 * Shows the result report for a finished question set: it reads the questions and related data
 * from the launching intent, tallies right and wrong answers from each question's accessories, and
 * fills in the header count, a study-state verdict, the answer sheet and an optional score total.
 * The startup path runs onCreate, initViews, loadIntentData, then showResult, which uses
 * calculateScores and updateStudyState. Questions are only read from the intent when origin is 0.
 * The accessories list built by calculateScores is shared with the answer sheet, which
 * applyDayNightMode binds again on every resume. Clicks open the parse screen at a chosen
 * question, start practice again, share a screenshot, or press feedback buttons that then disable
 * themselves.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.CoreConfig;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.study.model.VacationVideoPackageInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles both its own button clicks and taps on answer-sheet cells.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "ReportActivity";
	
	private Context context;
	
	private static final String REPORT_DIR = CoreConfig.ROOT_DIR + "/study_report/";

	private LinearLayout rootLayout;
	
	private RelativeLayout toolLayout;
	private RelativeLayout rightNumLayout;
	private LinearLayout btnBack;
	private TextView btnShowParse;
	private TextView btnAgain;
	private LinearLayout btnShare;
	private ImageView btnStudyAnalysis;
	private TextView btnJiangzhuang;
	private TextView btnQiujiao;

	private FrameLayout studyGoodLayout;
	private ImageView imgStudyGood;
	private ImageView imgStudyBad;
	private TextView studyDescText;
	private TextView scoreText;

	private TextView rightOrWrongText;
	private TextView rightNumText;
	private TextView questionCountText;
	private AnswerSheetView answerSheetView;
	private LinearLayout videoParseLayout;
	private RelativeLayout scoreLayout;
	private TextView markScoreText;// 总分
	private ScrollView scrollView;
	  
	/* 来源：0时从intent读取题目 */
	private int origin;	
	private VacationBranchInfo branchInfo;
	private String subjectId;
	private String submitTime;
	private String topicSetId = "";
	/**
	 * Values 6 and 8 make the header show the wrong count instead of the right count. Values 4, 6,
	 * 8 and 9 stop finishWithResult from relaunching practice.
	 */
	private int categoryType = 0;
	/**
	 * The intent can replace this with null, so showResult and onClick check for null before using
	 * it.
	 */
	private ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
	private ArrayList<VacationVideoPackageInfo> videos = null;
	
	/**
	 * A flat list of accessories from all questions, kept in question order. calculateScores
	 * rebuilds it and the answer sheet is bound to it.
	 */
	private ArrayList<AccessoryInfo> accessories = new ArrayList<AccessoryInfo>();
	private int questionCount = 0;
	private int rightCount = 0;
	private int wrongCount = 0;
	
	/**
	 * Holds the time of the last share tap, used by share() to ignore double taps.
	 */
	private long lastShareTime = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    	
    	setContentView(AppResources.LayoutRes.study_activity_report);    	
    	initViews();
    }
    
    private void initViews() {
    	// Assigned before anything else because toasts and the click handlers use it.
    	context = this;
    	
    	Intent intent = getIntent();
    	// When the extra is missing this defaults to 0, which means questions are read from the
    	// intent.
    	origin = intent.getIntExtra("origin", 0);
    	if (intent.hasExtra("branchinfo")) {
			this.branchInfo = (VacationBranchInfo)intent.getSerializableExtra("branchinfo");
		}
    	if (intent.hasExtra("subjectId")) {
    		subjectId = intent.getStringExtra("subjectId");
    	}
    	if (intent.hasExtra("submitTime")) {
    		submitTime = intent.getStringExtra("submitTime");
    	}
    	
    	TextView headerTextView = (TextView)findViewById(AppResources.IdRes.txt_title);
        headerTextView.getPaint().setFakeBoldText(true);
    	
        rootLayout = (LinearLayout)findViewById(AppResources.IdRes.report_activity_root);
    	toolLayout = (RelativeLayout)findViewById(AppResources.IdRes.tool_layout);
    	studyGoodLayout = (FrameLayout)findViewById(AppResources.IdRes.study_good_layout);
    	
    	btnBack = (LinearLayout)findViewById(AppResources.IdRes.btn_back);
    	btnBack.setOnClickListener(this);
    	
    	rightNumLayout = (RelativeLayout)findViewById(AppResources.IdRes.right_num_layout);
    	rightOrWrongText = (TextView)findViewById(AppResources.IdRes.txt_right_or_wrong);
        rightNumText = (TextView)findViewById(AppResources.IdRes.txt_right_num);
        questionCountText = (TextView)findViewById(AppResources.IdRes.txt_question_count);
        
        answerSheetView = (AnswerSheetView)findViewById(AppResources.IdRes.answer_sheet_view);
        answerSheetView.setOnItemClickListener(this);
        
    	btnShowParse = (TextView)findViewById(AppResources.IdRes.btn_show_parse);
		btnShowParse.setOnClickListener(this);
    	btnAgain = (TextView)findViewById(AppResources.IdRes.btn_again);
		btnAgain.setOnClickListener(this);
		
		btnShare = (LinearLayout)findViewById(AppResources.IdRes.btn_share);
        btnShare.setOnClickListener(this);
        btnStudyAnalysis = (ImageView)findViewById(AppResources.IdRes.btn_study_analysis);
        btnStudyAnalysis.setOnClickListener(this);
        
        imgStudyGood = (ImageView)findViewById(AppResources.IdRes.img_study_good);
        imgStudyBad = (ImageView)findViewById(AppResources.IdRes.img_study_bad);
        
        btnJiangzhuang = (TextView)findViewById(AppResources.IdRes.btn_jiangzhuang);
        btnJiangzhuang.setOnClickListener(this);
        btnQiujiao = (TextView)findViewById(AppResources.IdRes.btn_qiujiao);
        btnQiujiao.setOnClickListener(this);
        studyDescText = (TextView)findViewById(AppResources.IdRes.txt_study_desc);
        
        if (origin == 1) {
        	findViewById(AppResources.IdRes.view_divide).setVisibility(View.GONE);
        	btnAgain.setVisibility(View.GONE);
        }
        scrollView = (ScrollView) findViewById(AppResources.IdRes.scroll_view);
        videoParseLayout = (LinearLayout) findViewById(AppResources.IdRes.video_parse_show_view);
        scoreText = (TextView) findViewById(AppResources.IdRes.txt_score);
        markScoreText = (TextView) findViewById(AppResources.IdRes.txt_markscore);
        scoreLayout = (RelativeLayout) findViewById(AppResources.IdRes.layout_score);

        // Must run after all view lookups, because showResult writes into those views straight
        // away.
        loadIntentData();
    }
    
    private void loadIntentData() {
    	// Replaces the "" default, and becomes null if the extra is missing.
    	topicSetId = getIntent().getStringExtra("topicSetId");
    	categoryType = getIntent().getIntExtra("categoryType", 0);
    	
    	if (origin == 0) {
    		// Unchecked cast of the serialized list. It is null if the extra is absent, and
    		// showResult handles that case.
    		questions = (ArrayList<QuestionInfo>)getIntent().getSerializableExtra("questions");
    		if(getIntent().hasExtra("videos")){
    			videos = (ArrayList<VacationVideoPackageInfo>)getIntent().getSerializableExtra("videos");
    		}
    		
    		showResult();
    	}
    }
    
	private void showResult() {
		// The scroll view is made visible before the empty check, so an empty set shows the
		// layout's default content.
		scrollView.setVisibility(View.VISIBLE);
		if (questions == null || questions.size() == 0) return;
		
		// Must run before the counts and accessories below are read, because it resets and
		// rebuilds them.
		calculateScores();
		// The first question's flag decides for the whole set whether answers are revealed.
		boolean isAnswerOpened = questions.get(0).isOpenAnswer();
		
		if (isAnswerOpened) {
			updateStudyState();
			if (categoryType == 6 || categoryType == 8) {
				rightOrWrongText.setText("答错");
	    		rightNumText.setText("" + wrongCount);
	    		rightNumText.setBackgroundResource(AppResources.drawable.bg_study_topic_wrong_num);
			} else {
				rightOrWrongText.setText("答对");
	    		rightNumText.setText("" + rightCount);
	    		rightNumText.setBackgroundResource(AppResources.drawable.bg_study_topic_right_num);
			}			
    	} else {
    		// When answers are not yet published, the verdict buttons and the good image are
    		// hidden, and the header always shows "答错" with 0.
    		btnJiangzhuang.setVisibility(View.GONE);
    		btnQiujiao.setVisibility(View.GONE);
    		studyDescText.setText("老师暂未公布答案");
    		imgStudyGood.setVisibility(View.INVISIBLE);
    		rightOrWrongText.setText("答错");
    		rightNumText.setText("0");
    		rightNumText.setBackgroundResource(AppResources.drawable.bg_study_topic_wrong_num);
    		studyGoodLayout.setVisibility(View.VISIBLE);
    	}
		
		// For example, questionCount 10 gives "道/10道". The number in front comes from
		// rightNumText.
		questionCountText.setText(String.format("道/%d道", questionCount));
		
		answerSheetView.setAccessoriesWithParse(accessories, ActivityType.Parse, isAnswerOpened);
		
		
		// The first question decides whether scores are shown. For example, scores 3 and 5 with
		// mark scores 5 and 5 give "8分" and "满分10分".
		if (questions.get(0).isHasScore()) {
			scoreLayout.setVisibility(View.VISIBLE);
			int score = 0;
			int fullScore = 0;
			for ( int i = 0 ; i < questions.size(); i++ ) {

				score += questions.get(i).getScore();
				fullScore += questions.get(i).getMarkScore();
			}
			scoreText.setText(score+"分");
			markScoreText.setText("满分"+fullScore+"分");
		} else {
			// Only the score text is hidden; scoreLayout keeps the visibility it has in the
			// layout.
			scoreText.setVisibility(View.GONE);
		}
		
	}
	
	private void showNetworkTipIfOffline(String ansClientZip) {
		// The toast appears only when the string is non-empty and no network is available.
		if (!TextUtils.isEmpty(ansClientZip) && !NetworkUtils.isNetworkAvailable(context)) {
			CustomToast.show(context, "网络未连接，请检查网络设置", 2000);
		}
	}
	
	/**
	 * 更新学情状态
	 */
	private void updateStudyState() { 
		// These defaults are the "general" verdict, which applies when the share of right answers
		// is from 0.6 up to, but not including, 1. For example, 3 right and 2 wrong gives 0.6,
		// which stays general, while 2 right and 3 wrong gives 0.4, which is bad.
		int resIdDesc = AppResources.string.study_general;
		btnJiangzhuang.setVisibility(View.GONE);
		btnQiujiao.setVisibility(View.VISIBLE);
		imgStudyGood.setVisibility(View.VISIBLE);
		imgStudyBad.setVisibility(View.GONE);
		
		float percent;
		if (rightCount + wrongCount > 0) {
			percent = ((float)rightCount / (rightCount + wrongCount));
		} else {
			// With no graded answers at all, the result counts as fully correct and gets the good
			// verdict.
			percent = 1.0f;
		}

		// An exact float compare is enough here, because the ratio equals 1.0f exactly when
		// wrongCount is 0.
		if (percent == 1.0f) {
			resIdDesc = AppResources.string.study_good;
			btnJiangzhuang.setVisibility(View.VISIBLE);
			btnQiujiao.setVisibility(View.GONE);
			imgStudyGood.setVisibility(View.VISIBLE);
			imgStudyBad.setVisibility(View.GONE);
		} else if (percent < 0.6) {
			resIdDesc = AppResources.string.study_bad;
			btnJiangzhuang.setVisibility(View.GONE);
			btnQiujiao.setVisibility(View.VISIBLE);
			imgStudyGood.setVisibility(View.GONE);
			imgStudyBad.setVisibility(View.VISIBLE);
		}

		studyDescText.setText(resIdDesc);
		studyGoodLayout.setVisibility(View.VISIBLE);
	}
	
	private void showErrorAndFinish(int resIdDesc) {
		// Closes the base class's loading dialog before showing the toast and closing the screen.
		mLoadingDialog.dismissLoading();		
		CustomToast.show(context, resIdDesc, null, 2000);
		finish();
	}
	
	/**
	 * Parses the text as a JSON array and returns the "topicAnalysisDTOs" string from its first
	 * element. It returns null for empty input, an empty array or a parse error, because any
	 * exception is swallowed. If the key is missing, optString returns "".
	 */
	private String extractAnalysis(String ansClientZip) {
		String result = null;
		if (!TextUtils.isEmpty(ansClientZip)) {			
			try {
				JSONArray array = new JSONArray(ansClientZip);
				if (array != null && array.length() != 0) {
					JSONObject obj = array.getJSONObject(0);
					if (obj != null) {
						result = obj.optString("topicAnalysisDTOs");						
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * Resets all three counters first, so calling this again does not double count. questionCount
	 * adds up getQuestionCount for every question, including questions that have no accessories.
	 */
	private void calculateScores() {
		accessories.clear();
		
		rightCount = 0;
		wrongCount = 0;
		questionCount = 0;
		 
		for (QuestionInfo q : questions) {
			questionCount += q.getQuestionCount();
			if (q.getAccessories() == null) continue;
			
			for (AccessoryInfo a : q.getAccessories()) {
				// A subjective accessory counts as right for CORRECT and as wrong for WRONG or
				// HALFCORRECT. Any other result type counts as neither, but the accessory is still
				// added to the list.
				if (a instanceof SubjectiveAccessoryInfo) {
					if (a.getResultType().equals("CORRECT")) {
						rightCount ++;
					} else if (a.getResultType().equals("WRONG") || 
							a.getResultType().equals("HALFCORRECT")) {
						wrongCount ++;
					}
				} else if (a instanceof CorrectionAccessoryInfo) {					
					// do nothing
				} else {
					if (AccessoryInfoUtils.isCorrect(a)) {
						rightCount ++;
					} else {
						wrongCount ++;
					}
				}
				
				accessories.add(a);
			}
		}
	}
	
	private void gotoQuestionParse(int index) {
		// Passes the whole question list along with the start index. The videos extra may be null.
		Intent intent = new Intent(this, QuestionParseActivity.class);
		intent.putExtra("questions", questions);
		intent.putExtra("branchinfo", branchInfo);
		intent.putExtra("index", index);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("submitTime", submitTime);
		intent.putExtra("videos",videos);
		startActivity(intent);
	}
	
	private void finishWithResult() {		
		// For categories other than 4, 6, 8 and 9, practice is opened again using the extras from
		// this screen's own launching intent.
		if (categoryType != 4 &&
        		categoryType != 6 &&
        		categoryType != 8 &&
        		categoryType != 9) {
        	Intent intent = getIntent();
			Intent responseIntent = new Intent();
			responseIntent.putExtra("subjectId", intent.getStringExtra("subjectId"));
			responseIntent.putExtra("bookOrKonwLedgeId", intent.getStringExtra("bookOrKonwLedgeId"));
			responseIntent.putExtra("categoryType", intent.getIntExtra("categoryType", 0));
			responseIntent.putExtra("topicSetName", intent.getStringExtra("topicSetName"));
			
			// Practising again opens this module's practice screen.
			QuestionStudyActivity.launch(context, responseIntent);
        }
		// The base-class flag is cleared before finish().
		mNeedFinishFinishAnim = false;
		finish();
	}
	
	private void share() {
		long curTime = System.currentTimeMillis();
        // A tap within 500 ms of the previous one is ignored, but it still resets the timer. For
        // example, taps at t, t+300 and t+700 share only once, because t+700 is just 400 ms after
        // t+300.
        if (curTime - lastShareTime < 500) {
        	lastShareTime = curTime;
        } else {
        	lastShareTime = curTime;
        	try {
        		Bitmap bmp = ScreenshotUtils.viewToBitmap(rootLayout);
        		ShareUtils.shareImage(this, EnumContainer.SharedType.st_Report, bmp);
			} catch (Exception e) {
				CustomToast.show(this, "操作失败，请重试", 2000);
			} catch (OutOfMemoryError o) {
				CustomToast.show(this, "操作失败，请重试", 2000);
			}        	
        }
	}
	
    @Override
    public void onClick(View v) {
    	if (v.getId() == AppResources.IdRes.btn_back) {
    		finish();
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_show_parse) {
    		if (questions == null) return;
    		// Picks the first question that is not a video. If every question is a video, index
    		// stays -1 and parsing starts at 0.
    		int index = -1;
			for (int i = 0; i < questions.size(); i++) {
				QuestionInfo q = questions.get(i);
				if(!q.isVideo()){
					if (index < 0) {
						index = i;
					}
				}
			}
    		if (index < 0) {
    			gotoQuestionParse(0);
    		} else {
    			gotoQuestionParse(index);
    		}
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_again) {
    		finishWithResult();
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_jiangzhuang) {
    		this.disableJiangzhuang();
    		CustomToast.show(context, "老师会根据每位同学的小红花数颁发奖状的哦~", 2000);
    		this.reportEvent("report_btn_jiangzhuang_click");
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_share) {
    		this.share();
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_study_analysis) {
    		StudyAnalysisActvity.start(context);
    	}
    	
    	if (v.getId() == AppResources.IdRes.btn_qiujiao) {
    		this.disableQiujiao();
    		CustomToast.show(context, "老师已经收到请求了，会在上课的时候针对讲解哦~", 2000);
    		this.reportEvent("report_btn_qiujiao_click");
    	}
    }
	
	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
		case 15:
			QuestionInfo changedQuestion = (QuestionInfo)msg.obj;
			for (QuestionInfo q : questions) {
				if (q.getTopicId().equals(changedQuestion.getTopicId())) {
					q.setIsCollect(changedQuestion.getIsCollect());
					break;
				}
			}
			break;
		case 22:
			finish();
			break;
		}
		
		return true;
	}
	
	private void reportEvent(String hashMapKey) {
    	// Sends an analytics event named by the key, with a "__ct__" attribute of 1.
    	HashMap<String, String> map = new HashMap<String, String>();
        map.put("__ct__", String.valueOf(1));
        MobclickAgent.onEvent(this, hashMapKey, map);
    }
	
	private void disableJiangzhuang() {
		// The button becomes inert and greyed, so each feedback can be sent only once per screen.
		btnJiangzhuang.setEnabled(false);
		btnJiangzhuang.setClickable(false);
		btnJiangzhuang.setBackgroundResource(AppResources.drawable.bg_gray_line_6px);
    	btnJiangzhuang.setTextColor(this.getResources().getColor(AppResources.color.color_c5c9ce));
	}
	
	private void disableQiujiao() {
		btnQiujiao.setEnabled(false);
		btnQiujiao.setClickable(false);
		btnQiujiao.setBackgroundResource(AppResources.drawable.bg_gray_line_6px);
    	btnQiujiao.setTextColor(this.getResources().getColor(AppResources.color.color_c5c9ce));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/** 点击了答题卡上的题目 */
		gotoQuestionParse(position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReportActivity");
		MobclickAgent.onResume(this);
		// Runs on every resume, so a mode change made on another screen is picked up when
		// returning here, and the answer sheet is rebound.
		applyDayNightMode();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReportActivity");
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	private void applyDayNightMode() {
		// If the preference has never been set, day mode is used.
		boolean isDayNightMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
		if (isDayNightMode) {
			rootLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
			btnBack.setAlpha(1.0f);
			btnShare.setAlpha(1.0f);
			rightNumLayout.getBackground().setAlpha(255);
			answerSheetView.setBackgroundColor(Color.WHITE);
			studyGoodLayout.setBackgroundColor(Color.WHITE);
			imgStudyGood.setAlpha(255);
			btnShowParse.getBackground().setAlpha(255);
			btnAgain.getBackground().setAlpha(255);
			btnStudyAnalysis.setAlpha(1.0f);
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
			// Night mode dims controls by lowering alpha, rather than swapping drawables.
			btnBack.setAlpha(0.3f);
			btnShare.setAlpha(0.3f);
			rightNumLayout.getBackground().setAlpha(128);
			answerSheetView.setBackgroundColor(0xFF343435);
			studyGoodLayout.setBackgroundColor(0xFF343435);
			imgStudyGood.setAlpha(128);
			btnShowParse.getBackground().setAlpha(128);
			btnAgain.getBackground().setAlpha(128);
			btnStudyAnalysis.setAlpha(0.3f);
		}
		// Binds the current accessories without the answers-opened flag that showResult passed.
		answerSheetView.setAccessories(accessories, ActivityType.Parse);
	}
	
}
