/*
 * Hosts SingleSubjectExamReportFragment for one subject's exam report. loadDataBeforeView reads
 * the example flag, the subject info and the subject list from the intent. onCreate then styles
 * the head view: example mode gets the fixed title "数学" and a hidden right view, and normal mode
 * shows the subject name. addExamReportFragment passes the same values, plus an optional
 * "INTENT_JUMP_FROM", to the fragment as arguments. The right button asks the fragment to open the
 * parse view, and onResume/onPause report the page to MobclickAgent.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragmentActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class SingleSubjectExamReportActivity extends BaseFragmentActivitywithTitle implements HeadViewListener {


	private boolean mIsExample;
	private SSubjectInfor mSubjectInfo;
	private List<SSubjectInfor> mSubjectInfoList;
	
	
	SingleSubjectExamReportFragment mFragment;

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	protected void loadDataBeforeView() {
		mIsExample = this.getIntent().getBooleanExtra("isExample", false);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// Without extras, both subject fields stay null and are passed to the fragment as
			// null.
			mSubjectInfo = (SSubjectInfor) bundle.getSerializable("subject_infor");
			// Unchecked cast of the serialized list; the element type is not verified here.
			mSubjectInfoList = (List) bundle.getSerializable("subject_info_list_key");
		}
	}

	@Override
	protected View loadContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.main_activity_frame, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.mIsExample){
			headView.setTitle("数学");
			headView.setRightViewVisibility(View.GONE);
			headView.showExampleStyle();
		}
        else{
        	// A null subject info leaves the title unset instead of failing.
        	if(mSubjectInfo != null)
        		headView.setTitle(mSubjectInfo.getSubjectName());
        	
        	headView.showNormalStyle();
        }
		
		headView.setRightImageResource(R.drawable.ic_back_to_parse);
		headView.setListener(this);
		headView.setBackListener(new SubjectReportBackListener(this));
		
		addExamReportFragment();
	}
	
	private void addExamReportFragment() {
		// The fragment and its arguments are built once; later calls reuse it and only redo the
		// replace into content_main.
		if (mFragment == null) {
			mFragment = new SingleSubjectExamReportFragment();
			Bundle data = new Bundle();
			data.putBoolean("isExample", this.mIsExample);
			if(this.getIntent().hasExtra("INTENT_JUMP_FROM")){
				data.putString("INTENT_JUMP_FROM", this.getIntent().getStringExtra("INTENT_JUMP_FROM"));
			}
			data.putSerializable("subject_infor", mSubjectInfo);
			data.putSerializable("subject_info_list_key", (Serializable) mSubjectInfoList);
			mFragment.setArguments(data);
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_main, mFragment);
		// commitAllowingStateLoss lets the commit proceed even after the activity's state has been
		// saved, at the cost of losing this transaction if that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View btn, View mask) {
		// mFragment is created during onCreate, so it is non-null by the time the head view can
		// deliver clicks.
		mFragment.goToParse(0L);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("SingleSubjectExamReportActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
    	MobclickAgent.onPageEnd("SingleSubjectExamReportActivity");
    	MobclickAgent.onPause(this);
	}
}
