/*
 * Break screen that shows how many questions there are and how many are left, read from the
 * launching intent, and closes on a tap of its close button.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class BreakActivity extends Activity implements View.OnClickListener {

	private TextView closeButton;
	private TextView summaryText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_break);
		closeButton = (TextView) findViewById(R.id.close_button);
		summaryText = (TextView) findViewById(R.id.summary_text);
		closeButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		// A missing extra reads as 0, so a bare launch shows "0" for both counts.
		int count = intent.getIntExtra("questionCount", 0);
		int count2 = intent.getIntExtra("questionUnfinished", 0);
		summaryText.setText("共" + count + "道题，还剩" + count2 + "道题没做");
	}
	
	@Override
	public void onClick(View v) {
		// Only the close button is registered, so every click here closes the screen.
		finish();
	}


}
