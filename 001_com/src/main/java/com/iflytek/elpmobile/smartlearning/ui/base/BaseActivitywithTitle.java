/*
 * Activity base that lays out a shared header above a content area. onCreate lets the subclass
 * load data first, then inflates activity_content_layout, keeps its HeadView, and places the
 * subclass's own view into the content container.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;

public abstract class BaseActivitywithTitle extends BaseActivity {

	public HeadView headView;
	
	private RelativeLayout contentView;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so headView is still null here; the loading dialog from
		// BaseActivity already exists.
		loadDataBeforeView();
		initViews();
	}
	
	private void initViews()
	{
		setContentView(R.layout.activity_content_layout);
		headView = (HeadView)findViewById(R.id.head);
		contentView = (RelativeLayout)findViewById(R.id.content);
		View view = loadContentView();
		// If loadContentView returns null, the content area stays empty and only the header shows.
		if (view != null)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentView.addView(view, params);	
		}
	}
	
	/**
	 * send request or other data behind
	 */
	protected abstract void loadDataBeforeView();
	
	/**
	 * create your the content view of activity
	 */
	protected abstract View loadContentView();
}
