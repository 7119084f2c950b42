/*
 * Entry screen for a knowledge-point challenge, built in code as a scrollable vertical column of
 * three images, the last of which starts the challenge through PassActivityClickListener.
 * loadDataBeforeView reads the subject and knowledge codes from the intent. loadContentView builds
 * the container and sets up the head view. onCreate fills contentLayout after super.onCreate, so
 * it relies on loadContentView having already created it.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public class KnowledgePointPassActivity extends  BaseActivitywithTitle implements HeadViewListener{

	/**
	 * Stay null when the intent lacks the extras "subjectCode" or "knowledgeCode".
	 */
	String subjectCode = null;
	String knowledgeCode = null;
	
	/**
	 * Created in loadContentView; onCreate adds the images to it.
	 */
	private LinearLayout contentLayout;
	
	@Override
	public byte activityId() {
		return 37;
	}

	@Override
	protected View loadContentView() {
		headView.setTitle("考点闯关");
		headView.setRightViewVisibility(View.GONE);
		headView.setListener(this);
		
		ScrollView contentView = new ScrollView(this);
		contentView.setBackgroundColor(0xfff2f1ee);
		contentView.setVerticalScrollBarEnabled(false);
		// fillViewport stretches the inner column to at least the visible height, so the
		// background colour covers the whole screen even when the images are short.
		contentView.setFillViewport(true);
		contentLayout = new LinearLayout(this);
		contentLayout.setBackgroundColor(0xfff2f1ee);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(contentLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		return contentView;
	}

	@Override
	protected void loadDataBeforeView() {
		// Any exception is swallowed, which leaves both codes null.
		try {
			Intent intent = this.getIntent();
			subjectCode = intent.getStringExtra("subjectCode");
			knowledgeCode = intent.getStringExtra("knowledgeCode");
		} catch (Exception e) {	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView present = new ImageView(this);
		present.setImageResource(R.drawable.knowledge_point_pass_present);
		contentLayout.addView(present,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		// This one params object is shared by the bootstrap and brushes images, so both get the
		// same top margin and full width.
		LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		startParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.knowledge_point_pass_start_margin_top);
		
		ImageView start = new ImageView(this);
		start.setImageResource(R.drawable.knowledge_point_pass_bootstrap);
		contentLayout.addView(start,startParams);

		ImageView process = new ImageView(this);
		process.setImageResource(R.drawable.knowledge_point_pass_brushes);
		process.setClickable(true);
		// Only this third image reacts to taps; the listener receives the activity so it can use
		// the codes read above.
		process.setOnClickListener(new PassActivityClickListener(this));
		contentLayout.addView(process,startParams);
	}

	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View btn, View mask) {
		
	}

}
