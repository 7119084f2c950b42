/*
 * Shows how many questions there are in total and how many are still unanswered, both read from
 * the launching intent, and closes itself when the continue view is tapped.
 */
package com.iflytek.elpmobile.assignment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;

public class BreakActivity extends Activity implements View.OnClickListener {
	private TextView continueButton;
	private TextView questionText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_activity);
		continueButton = (TextView) findViewById(R.id.break_continue);
		questionText = (TextView) findViewById(R.id.break_question);
		continueButton.setOnClickListener(this);
		// 设置提示信息
		Intent intent = getIntent();
		// A missing extra reads as 0, so the text still renders, showing zero for that count.
		int count = intent.getIntExtra("questionCount", 0);
		int unfinished = intent.getIntExtra("questionUnfinished", 0);
		questionText.setText("共" + count + "道题，" + "还剩" + unfinished + "道题没做");
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
