/*
 * Hosts the history list of exams and, when the server allows it, a second homework tab. On create
 * it binds the header views, reads the page flag from the intent and requests subject info for the
 * current child. On success or failure alike it adds the exam fragment. If homework is supported,
 * it shows two tab titles that switch between the exam container and a homework fragment created
 * on first use. Otherwise it shows one title chosen by the flag. The search button opens the
 * search screen with the flag and the active tab.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.model.HomeSubjectInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamHistoryListActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	/**
	 * Read from the "flag" extra, defaulting to 0. Values 0–2 pick the single title; the value is
	 * passed to both fragments as "from_page" and to search as "flag".
	 */
	private int mFromPageInt;
	/**
	 * Filled by the subject reply; it can be partial, because the parse loop stops at the first
	 * failing entry.
	 */
	private ArrayList<HomeSubjectInfo> mSubjectList; //subject list
	private TextView mTvTitle;
	private LinearLayout mLlHomework;
	private LinearLayout mLlExam;

	private TextView mTvHomeworkTitle;
	private TextView mTvExamTitle;
	private LinearLayout mLlDoubleTitle;


	private boolean mIsHasHomework = false; //default is no homework,
	/**
	 * Sent to the search screen so it knows which tab was active.
	 */
	private boolean mIsExamPage = true; //default is exam page,

	private HomeworkHistoryListFragment mHomeworkHistoryFragment;
	private ExamHistoryListFragment mExamHistoryFragment;

	@Override
	public boolean onMessage(Message msg) {
		if (msg.what == 35) {  //update subject sign info
			String subjectCode = (String) msg.obj;
			mExamHistoryFragment.updateSubjectSignInfo(subjectCode);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The two tab titles get this listener only when homework is supported, so otherwise only
		// the header buttons reach here.
		if (id == R.id.head_left_view) {
			finish();
		}else if (id == R.id.tv_title_homework){
			switchPageToHomework();
		}else if (id == R.id.tv_title_exam){
			switchPageToExam();
		}else if (id == R.id.head_right_view){
			startSearchActivity();
		}

	}

	private void startSearchActivity() {
		Intent intent = new Intent(ExamHistoryListActivity.this,ExamHistorySearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag",mFromPageInt);
		bundle.putBoolean("isExamPage",mIsExamPage);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The first switch creates and adds the homework fragment with the subject list and page flag;
	 * later switches only toggle container visibility and title colours. commitAllowingStateLoss
	 * lets the commit go through even after state was saved, at the risk of losing it on restore.
	 */
	private void switchPageToHomework(){
		mIsExamPage = false;
		mLlHomework.setVisibility(View.VISIBLE);
		mLlExam.setVisibility(View.GONE);

		mTvHomeworkTitle.setBackgroundResource(R.drawable.paper_right_checked_bg);
		mTvHomeworkTitle.setTextColor(Color.parseColor("#FFFFFF"));

		mTvExamTitle.setBackgroundResource(R.drawable.paper_left_unchecked_bg);
		mTvExamTitle.setTextColor(Color.parseColor("#05C1AE"));

		if (mHomeworkHistoryFragment == null){
			mHomeworkHistoryFragment = new HomeworkHistoryListFragment();
			FragmentTransaction beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("subject_list",mSubjectList);
			bundle.putInt("from_page", mFromPageInt);
			mHomeworkHistoryFragment .setArguments(bundle);
			beginTransaction.add(R.id.ll_homework, mHomeworkHistoryFragment);
			beginTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * No fragment is created here, because initFragments already added the exam fragment.
	 */
	private void switchPageToExam(){
		mIsExamPage = true;
		mLlHomework.setVisibility(View.GONE);
		mLlExam.setVisibility(View.VISIBLE);

		mTvHomeworkTitle.setBackgroundResource(R.drawable.paper_right_unchecked_bg);
		mTvHomeworkTitle.setTextColor(Color.parseColor("#05C1AE"));

		mTvExamTitle.setBackgroundResource(R.drawable.paper_left_checked_bg);
		mTvExamTitle.setTextColor(Color.parseColor("#FFFFFF"));
	}
	
	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.paper_activity_exam_history_list);
		initDataAndView();	
		
		//get isSupportHomework form server,then prepare fragment
		getIsSupportHomework();
	}
	
	private void getIsSupportHomework(){
		String userStr = "";
		try {
			// If the child id cannot be read, the request is sent with an empty string.
			userStr = CommonUserInfo.getInstance().getChildId(); //get user id ,to query subject list
		} catch (CommonUserInfo.UserInfoException e) {
			ThrowableExtension.printStackTrace(e);
		}
		AppEngine.getInstance().getNetworkManager().requestHistorySubjectInfo(ExamHistoryListActivity.this,userStr, new NetworkCallbacks.SuccessListener() {
			
			@Override
			public void onSuccess(Object result) {
				try {
				    String subjectStr = (String) result;
				    JSONObject jsonObject = new JSONObject(subjectStr);
				    // optBoolean yields false when the key is missing, which leads to the
				    // single-title layout.
				    mIsHasHomework = jsonObject.optBoolean("issupportHomework");//Is Suport Homework
				    //get subject list
				    JSONArray subjectListJson = jsonObject.optJSONArray("subjectList");
				    mSubjectList = new ArrayList<HomeSubjectInfo>();
				    if(subjectListJson != null && subjectListJson.length() > 0){
				    	for (int i = 0;i < subjectListJson.length();i++){
							// Each array element is re-parsed from its string form into its own
							// JSONObject.
							JSONObject subjectInfo = new JSONObject(subjectListJson.get(i).toString());
							HomeSubjectInfo bean = new HomeSubjectInfo();
							bean.setCode(subjectInfo.optString("code"));
							bean.setName(subjectInfo.optString("name"));
		    	    		mSubjectList.add(bean);
				    	}
				    }
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}finally{
					// Running in finally, the fragments are built even when parsing threw.
					// mIsHasHomework then keeps whatever value it reached before the error.
					try {
						//load two or one page
						initFragments();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}	
				}
			}
			
			@Override
			public void onFailed(int errorCode, String error) {
				// On failure mIsHasHomework stays false, so the page shows the exam list under a
				// single title.
				try {
					//load two or one page
					initFragments();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}	
			}

		});
	}

	private void initFragments(){
		mExamHistoryFragment = new ExamHistoryListFragment();
		FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		beginTransaction.add(R.id.ll_exam, mExamHistoryFragment);
		// The arguments are attached before commit, so the fragment finds "from_page" when it is
		// attached.
		Bundle bundle = new Bundle();
		bundle.putInt("from_page", mFromPageInt);
		mExamHistoryFragment.setArguments(bundle);
		beginTransaction.commitAllowingStateLoss();

		//judge  show one title or two title
		if (mIsHasHomework) { //show two page(title)
			mLlDoubleTitle.setVisibility(View.VISIBLE);
			mTvTitle.setVisibility(View.GONE);

			mTvHomeworkTitle.setOnClickListener(this);
			mTvExamTitle.setOnClickListener(this);
		} else { //show one title
			mLlDoubleTitle.setVisibility(View.GONE);
			mTvTitle.setVisibility(View.VISIBLE);

			// A flag other than 0–2 leaves the title text as the layout set it.
			switch (mFromPageInt) {
				case 0:
					mTvTitle.setText("历次考试报告");
					break;
				case 1:
					mTvTitle.setText("历次试卷题目与解析");
					break;
				case 2:
					mTvTitle.setText("历次考试原卷");
					break;
			}
		}
	}
	
	private void initDataAndView() {
		RelativeLayout mLayoutLeftBack = (RelativeLayout) findViewById(R.id.head_left_view);
		RelativeLayout rItem = (RelativeLayout) findViewById(R.id.head_right_view);
		mLayoutLeftBack.setOnClickListener(this);
		rItem.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The flag stays 0 both when the key is absent and when there are no extras.
			mFromPageInt = bundle.getInt("flag", 0);
		}
		mLlDoubleTitle = (LinearLayout) findViewById(R.id.ll_double_title);//两种标题的容器

		//一种标题的情况
		mTvTitle = (TextView) findViewById(R.id.tv_head_title);

		//两种标题的情况
		mTvHomeworkTitle = (TextView) findViewById(R.id.tv_title_homework);//作业
		mTvExamTitle = (TextView) findViewById(R.id.tv_title_exam);//考试

		mLlHomework = (LinearLayout) findViewById(R.id.ll_homework);
		mLlExam = (LinearLayout) findViewById(R.id.ll_exam);
	}
	
	@Override
	public void onDestroyActivity() {
		// Cancels pending network requests filed under this activity's hash code as a string,
		// giving a user cancel as the reason.
		AppEngine.getInstance().getNetworkManager()
				.cancelRequests(String.valueOf(this.hashCode()),false,CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void onPauseActivity() {
	}

	@Override
	public void onResumeActivity() {
	}

	@Override
	public void onFragmentMessage(int what, Object... params) {
	}

}
