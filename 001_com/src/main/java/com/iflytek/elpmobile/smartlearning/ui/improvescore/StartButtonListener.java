package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;

/** The keyword cloud's button: practise the subject now. */
public class StartButtonListener implements View.OnClickListener {

    private final TagCloudActivity activity;

    public StartButtonListener(TagCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StudyActivity.class);
        intent.putExtra("subjectId", activity.subjectId);
        activity.startActivity(intent);
        activity.finish();
    }
}
