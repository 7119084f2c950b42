/*
 * Shows an already loaded question list in Parse mode. onPagerReady takes the questions and start
 * index from the Intent extras and refreshes the pager, while onResume and onPause report page
 * start and end to the analytics agent. Submitting has no effect on this screen.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionParseActivity extends BaseQuestionActivity {

    /**
     * The caller's Intent is reused so the questions and index extras reach onPagerReady; nothing
     * starts when context is null.
     */
    public static void start(Context context,Intent data){
        if(null!=context){
            data.setClass(context,QuestionParseActivity.class);
            context.startActivity(data);
        }
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onQuestionsLoaded() {
		answerSheetButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPagerReady() {
		activityType = ActivityType.Parse;
		Intent data = getIntent();
		// The index is read only together with the questions, defaulting to 0; without the extra,
		// both keep their base values before refreshQuestions runs.
		if (data.hasExtra("questions")) {
			questions = (ArrayList) data.getSerializableExtra("questions");
			currentIndex = data.getIntExtra("index", 0);
		}
		refreshQuestions();
	}

	@Override
	public void onSubmitConfirmed() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionParseActivity");
		MobclickAgent.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionParseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onQuestionChanged(int pagerIndex, boolean refresh) {
		// Unlike the knowledge pass screen, the base method is not called, and message 1001 is
		// posted only when refresh is true.
		if (refresh) {
			handler.sendEmptyMessageDelayed(1001, 50);
		}
	}

}
