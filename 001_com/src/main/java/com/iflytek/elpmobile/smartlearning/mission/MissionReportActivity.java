/*
 * Shows the result of a finished mission round using values passed in the launching Intent.
 * loadDataBeforeView copies the extras into fields and loadContentView inflates the layout and
 * wires the clicks. Then onCreate, whose reads depend on both having run inside super.onCreate,
 * picks the background, stars, texts and visible buttons. A resultCode of "0" or "1" selects its
 * own outcome path and also changes what exitReport does on leaving. An empty or absent question
 * list is shown as an automatic pass with three stars. The buttons open question parsing, study
 * analysis, or sharing of a screenshot of the result area.
 */
package com.iflytek.elpmobile.smartlearning.mission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.study.AccessoryUtils;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionParseActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

import java.util.ArrayList;

public class MissionReportActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadViewListener
{
	/**
	 * Questions from the "questions" extra. When null or empty, onCreate shows the automatic-pass
	 * summary and never calls showAccessoryStatus, which iterates this list.
	 */
	private ArrayList<QuestionInfo> questionList;
	private boolean passed;
	private String tip;
	/**
	 * Seconds spent, split into minutes and seconds for the time line; it defaults to 0.
	 */
	private long spendTime;
	/**
	 * Number of lit stars: 3 or more lights all three, and 0 or less lights none.
	 */
	private int starCount;
	/**
	 * Rank from "newRank". The default of -1 means no rank, which on the ordinary result path
	 * hides the rank text and shows the analysis button instead.
	 */
	private int rank;
	/**
	 * Compared as a string against "0" and "1"; any other value, including null, gives the
	 * ordinary pass/fail report.
	 */
	private String resultCode;

	
	private View contentView;
	private RelativeLayout shareArea;
	private RelativeLayout resultBackground;
	private LinearLayout shareLayout;
	private TextView actionText;//分享按钮显示button文字
	private ImageView firstStar;
	private ImageView secondStar;
	private ImageView thirdStar;
	private TextView  messageText; //"恭喜 XX 同学" 或 "很遗憾！"
	private TextView tipText;
	private TextView accuracyText;
	private TextView timeText;
	private TextView rankText;
	private TextView analysisButton;
	private TextView parseButton;
	private TextView passButton;
	private LinearLayout accessoryLayout;
	private String subjectId = "";

	/**
	 * Four click targets are wired to onClick here and told apart there by reference, so the view
	 * fields must keep the instances found in this layout.
	 */
	@Override
	protected View loadContentView(){
		headView.setTitle("答题报告");
		headView.setRightVisibility(View.GONE);
		headView.setListener(this);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_mission_report, null);
		shareArea = (RelativeLayout) contentView.findViewById(R.id.share_area);
		resultBackground = (RelativeLayout) contentView.findViewById(R.id.result_background);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.share_layout);
		actionText = (TextView) contentView.findViewById(R.id.action_text);
		firstStar = (ImageView) contentView.findViewById(R.id.first_star);
		secondStar = (ImageView) contentView.findViewById(R.id.second_star);
		thirdStar = (ImageView) contentView.findViewById(R.id.third_star);
		messageText = (TextView) contentView.findViewById(R.id.message_textview);
		tipText = (TextView) contentView.findViewById(R.id.tip_textview);
		accuracyText = (TextView) contentView.findViewById(R.id.accuracy);
		timeText = (TextView) contentView.findViewById(R.id.spend_time);
		rankText = (TextView) contentView.findViewById(R.id.rank);
		analysisButton = (TextView) contentView.findViewById(R.id.to_analysis);
		analysisButton.setOnClickListener(this);
		parseButton = (TextView) contentView.findViewById(R.id.to_parse);
		passButton = (TextView) contentView.findViewById(R.id.to_pass);
		accessoryLayout = (LinearLayout) contentView.findViewById(R.id.accessory_status);
		
		shareLayout.setOnClickListener(this);
		passButton.setOnClickListener(this);
		parseButton.setOnClickListener(this);
		return contentView;
	}

	/**
	 * A missing string extra comes back null, so an absent "subjectId" replaces the field's
	 * empty-string start value with null; missing numbers take the defaults given here.
	 */
	@Override
	protected void loadDataBeforeView(){
		Intent intent = getIntent();
		questionList = (ArrayList<QuestionInfo>)intent.getSerializableExtra("questions");
		subjectId = intent.getStringExtra("subjectId");
		tip = intent.getStringExtra("tip");
		spendTime = intent.getLongExtra("spendTime", 0);
		starCount = intent.getIntExtra("starGetted", 0);
		passed = intent.getBooleanExtra("isPassed", false);
		resultCode = intent.getStringExtra("resultCode");
		rank = intent.getIntExtra("newRank", -1);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The "0" and "1" outcomes skip the pass/fail backgrounds and the rank text and always
        // show the analysis button.
        if(resultCode != null && resultCode.equals("0")){
        	resultBackground.setBackgroundResource(R.drawable.mission_report_notresult);
        	analysisButton.setVisibility(View.VISIBLE);
        }else if(resultCode != null && resultCode.equals("1")){
        	resultBackground.setBackgroundResource(R.drawable.mission_report_unlocked);
        	analysisButton.setVisibility(View.VISIBLE);
        }else{
        	if(questionList != null && questionList.size() != 0){
        		// The rank text is filled for both pass and fail, but it becomes visible below
        		// only when rank is not -1.
        		if (passed){
        			resultBackground.setBackgroundResource(R.drawable.report_bg_congrat);
        			rankText.setText("当前排名第" + rank + "名，你真是太棒啦！");
        		}else{
        			resultBackground.setBackgroundResource(R.drawable.report_bg_regret);
        			rankText.setText("当前排名第" + rank + "名，再接再厉哦！");
        		}
        	}else{
        		resultBackground.setBackgroundResource(R.drawable.report_bg_congrat);
        	}
        	if(rank == -1){//未出现排名状态
        		analysisButton.setVisibility(View.VISIBLE);
        	}else{  
        		rankText.setVisibility(View.VISIBLE);
        	}
        }
        if(questionList != null && questionList.size() != 0){
        	//stars
	        firstStar.setImageResource(starCount>0 ? R.drawable.mission_star_on : R.drawable.mission_star_off);
	        secondStar.setImageResource(starCount>1 ? R.drawable.mission_star_on : R.drawable.mission_star_off);
	        thirdStar.setImageResource(starCount>2 ? R.drawable.mission_star_on : R.drawable.mission_star_off);
	        tipText.setText(tip);
	        
	        //used time
	        String timeTip = "闯关用时：";
	        // Example: spendTime 125 gives 2 minutes 5 seconds, shown as 02分05秒. A value of 45
	        // gives just 45秒, because the minute part is left out when it is zero.
	        long spendMinute = spendTime/60;
	        long spendSecond = spendTime%60;
	        String timeShow = "";
	        if(spendMinute > 0){
	        	timeShow += (spendMinute>=10 ? spendMinute+"" : "0"+spendMinute) +"分";
	        }
	        timeShow += spendSecond>=10 ? spendSecond+"" : "0"+spendSecond;
	        timeShow += "秒";
	        timeTip += timeShow;
	        timeText.setText(timeTip);
	        // Adds one icon per accessory and sets the accuracy text; this branch guarantees the
	        // non-empty question list it needs.
	        showAccessoryStatus();
	        
	        if(passed){
	            actionText.setText("炫耀一下");
	        	showCongratsMessage();
	        }else{
	        	actionText.setText("分享");
	        	// Only the regret message is centered; the congratulation line keeps the layout's
	        	// own gravity.
	        	messageText.setGravity(Gravity.CENTER);
	        	messageText.setText("很遗憾！");
	        }
        }else{//未找到对应题目,展示统一结果
        	actionText.setText("分享");
        	firstStar.setImageResource(R.drawable.mission_star_on);
	        secondStar.setImageResource(R.drawable.mission_star_on);
	        thirdStar.setImageResource(R.drawable.mission_star_on);
	        showCongratsMessage();
	        tipText.setText("因为该知识点未找到相应题目，你已顺利通过该关卡");
	        // The score, accessory and time rows are hidden because there is no answer data to
	        // fill them.
	        findViewById(R.id.score_detail).setVisibility(View.GONE);
	        findViewById(R.id.accessory_status).setVisibility(View.GONE);
	        findViewById(R.id.time_status).setVisibility(View.GONE);
	        parseButton.setBackgroundResource(R.drawable.bg_mission_pass);
	        // With its listener removed, the restyled parse button does nothing, since there are
	        // no questions to parse.
	        parseButton.setOnClickListener(null);
        	
        }
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
    /**
     * Builds the line 恭喜 <name> 同学, with the greeting and suffix in the grey style and the student
     * name in the blue style. It falls back to "XX" when the stored name is null.
     */
    private void showCongratsMessage(){
    	String userName;
        if (UserInfo.getInstance().mStudentInfo.name != null) {
        	userName = UserInfo.getInstance().mStudentInfo.name;
        }else{
        	userName = "XX";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String appendString = "恭喜 ";
        SpannableString ss = new SpannableString(appendString);
        ss.setSpan(new TextAppearanceSpan(this, R.style.report_congrat_grey), 0, appendString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        
        SpannableString spanUserName = new SpannableString(userName);
        spanUserName.setSpan(new TextAppearanceSpan(this, R.style.report_congrat_blue), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(spanUserName);

        SpannableString ssRight = new SpannableString(" 同学");
        ssRight.setSpan(new TextAppearanceSpan(this, R.style.report_congrat_grey), 0, appendString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ssRight);

        messageText.setText(sb);
    }
    
    /**
     * Each accessory of each question counts as one question here, so the total is the number of
     * accessories, not of QuestionInfo entries. Layout weight 1 makes the icons share the row
     * width equally.
     */
    private void showAccessoryStatus(){
    	// show a small status image for each accessory
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    	int totalQuestionCount = 0;
		int correctQuestionCount = 0;
		for (QuestionInfo question : questionList)
		{
			ArrayList<AccessoryInfo> acceList = question.getAccessories();
			if(acceList !=null)
			{
				for (AccessoryInfo acce : acceList)
				{
					totalQuestionCount++;
					ImageView appendImage = new ImageView(this);
					appendImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					//计算成绩，并添加图标
					int resourceType;
					// Unsubmitted items count toward the total but never toward the correct count,
					// so they lower accuracy just as wrong answers do.
					if(!AccessoryUtils.isSubmitted(acce)){
						resourceType = R.drawable.mission_tech_notsubmitted;
					}else if(AccessoryUtils.isCorrect(acce)){
						resourceType = R.drawable.mission_tech_correct;
						correctQuestionCount += 1;
					}else{
						resourceType = R.drawable.mission_tech_wrong;
					}
					appendImage.setImageResource(resourceType);
					accessoryLayout.addView(appendImage, lp);
				}
			}
		}
		//正确率展示
		int accuracy = totalQuestionCount == 0 ? 0 : correctQuestionCount*100 / totalQuestionCount;
		accuracyText.setText("正确率：" + accuracy + "%");
    }

	@Override
	public void onClick(View v) 
	{
		if( v == passButton){
			exitReport(1);
		}else if(v == parseButton){
			// Hands the same question list and subject to the parse screen; this report is not
			// finished and stays below it.
			Intent intent = new Intent(MissionReportActivity.this, QuestionParseActivity.class);
			intent.putExtra("questions", questionList);
			intent.putExtra("subjectId", subjectId);
			startActivity(intent);
		}else if(v == shareLayout){
			try {
				// The share image is a bitmap capture of shareArea, so it shows whatever stars and
				// texts onCreate set. An ordinary exception and an OutOfMemoryError from capturing
				// or sharing both end in the same retry toast.
				ShareContent shareContent = new ShareContent();
				shareContent.setContent(getResources().getString(R.string.share_content));
				//截图
				shareContent.setImage(GuessViewHelper.captureView(shareArea));
				shareContent.setSharedType(EnumContainer.SharedType.st_MissionReport);
				shareContent.setUrl("");
				ShareManager.getInstance().share(this, ShareShowType.COMPLEX, shareContent);
			} catch (Exception e) {
				CustomToast.show(this, "操作失败，请重试", 2000);
			} catch (OutOfMemoryError e) {
				CustomToast.show(this, "操作失败，请重试", 2000);
			}
		}else if(v == analysisButton){
			// Opens study analysis tagged with "FROM_REPORT" as its source.
			StudyAnalysisActvity.start(this, "FROM_REPORT");
		}
		
	}
	
	
    @Override
    public byte activityId()
    {
        return 0;
    }
    
	/**
	 * Title-bar back behaves like the system back key: it leaves without opening another screen.
	 */
	@Override
	public void onLeftViewClick() {
		exitReport(0);
	}

	@Override
	public void onRightViewClick(View customView, View actionBarView) {
	}
	
	@Override
	public void onBackPressed() {
		exitReport(0);//结束整个流程，不跳转其他界面
	}
	
	// intentFlag 为 1 时，退出前打开关卡通过页
	private void exitReport(int intentFlag){
		// Only the "0" and "1" outcomes notify the message engine before closing: a Message with
		// what 22 goes to engine 0 under id 50. In every other case, the pass button, back key and
		// title back all simply finish.
		if(resultCode != null && (resultCode.equals("0") || resultCode.equals("1"))){
			Message message = Message.obtain();
			message.what = 22;
			MessageEngine engine = (MessageEngine) (EngineManager.getInstance().getEngine((byte) 0));
			engine.sendMessage((byte) 50, message);
			
			// Starting MissionPassActivity before finish puts the pass screen in place of this
			// report.
			if(intentFlag == 1){
				Intent intent = new Intent(MissionReportActivity.this, MissionPassActivity.class);
			    startActivity(intent);
			}
			finish();
		}else{
			finish();
		}

	}

}
