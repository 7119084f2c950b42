/*
 * Shows a question list handed over by intent so it can be reviewed. getQuestionsData takes the
 * questions and the start index from the extras and shows them directly, with no server request.
 * Finishing does nothing, option selection skips the base handling, and onResume and onPause track
 * the page for analytics.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionParseActivity extends BaseQuestionActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void setHeadStatus() {
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getQuestionsData() {
        mActivityType = ActivityType.Parse;
        Intent data = getIntent();
        if (data.hasExtra("questions")) {
            // The start index is read only together with the questions, and falls back to 0 when
            // the "index" extra is absent.
            mQuestios = (ArrayList) data.getSerializableExtra("questions");
            mCurrIndex = data.getIntExtra("index", 0);
        }
        showQuestions();
    }

    @Override
    public void onStudyFinished() {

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
    public void onOptionSelected(int selectedIndex, boolean isCorrect) {
        // The base handling is skipped, and only a correct choice posts message 1001 after 50 ms;
        // a wrong choice posts nothing.
        if (isCorrect) {
            mUiHanler.sendEmptyMessageDelayed(1001, 50L);
        }
    }
}
