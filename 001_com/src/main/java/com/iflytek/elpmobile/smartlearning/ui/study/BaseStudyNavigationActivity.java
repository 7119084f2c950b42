/*
 * Base screen that lists questions for navigation. onCreate hides the head button, registers this
 * class for head events and list clicks, and finds the list and hint text in the inflated
 * navigation layout. Each onResume shows a loading dialog and calls the abstract loadQuestions, so
 * subclasses supply the data and handle item clicks.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public abstract class BaseStudyNavigationActivity extends BaseActivitywithTitle
		implements AdapterView.OnItemClickListener, HeadViewListener {
	
	protected ListView listView;
	protected TextView hintText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first; headView and the views found below are expected to be
		// available after it.
		super.onCreate(savedInstanceState);
		headView.setButtonVisibility(View.GONE);
		headView.setHeadViewListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		hintText = (TextView) findViewById(R.id.hint_text);
	}
	
	@Override
	protected void onResume() {
		// Questions reload each time the screen returns to the foreground, not only on first
		// creation, and the loading dialog opens before each load.
		super.onResume();
		mLoadingDialog.showLoading("正在获取试题……");
		loadQuestions();
	}
	
	@Override
	protected void loadDataBeforeView() {
	}

	@Override
	protected View loadContentView() {
		// Inflated with no parent; the base class is expected to attach the returned view.
		return LayoutInflater.from(this).inflate(R.layout.activity_question_navigation, null);
	}
	
	protected abstract void loadQuestions();
	

}
