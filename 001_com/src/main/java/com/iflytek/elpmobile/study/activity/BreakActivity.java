/*
 * Shows a pause screen that reports the total number of questions and how many are still
 * unanswered, both read from the launching intent, and closes itself when the continue view is
 * tapped.
 */
package com.iflytek.elpmobile.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class BreakActivity extends Activity implements View.OnClickListener {
    private TextView continueButton;
    private TextView questionText;
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.study_lib_break_activity);
        continueButton = (TextView) findViewById(R.id.break_continue);
        questionText = (TextView) findViewById(R.id.break_question);
        continueButton.setOnClickListener(this);
        Intent intent = getIntent();
        // Both counts default to 0 when the caller omits the extra, so a launch without extras
        // still shows the sentence, with zeros.
        int questionCount = intent.getIntExtra("questionCount", 0);
        int unfinishedCount = intent.getIntExtra("questionUnfinished", 0);
        questionText.setText("共" + questionCount + "道题，还剩" + unfinishedCount + "道题没做");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
