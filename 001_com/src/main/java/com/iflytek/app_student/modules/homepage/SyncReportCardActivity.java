/*
 * Shows a stored answer card for a sync homework report and jumps to the web report at a chosen
 * question. initData reads two homework ids from the launching intent and parses a nested list of
 * AnswerTypeModel from shared preferences. initView hands that list to an AnswerTypeAdapter, with
 * this activity as its IndexChangeListener. When the adapter reports a chosen index,
 * onIndexChanged asks ActivityManager to finish StudentJSWebActivity, starts it again with a
 * report URL pointing at that question, and closes this card.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.homepage.adapter.AnswerTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

public class SyncReportCardActivity extends BaseMvpActivity implements IndexChangeListener {
    private ArrayList<List<AnswerTypeModel>> answerCards;
    private String homeworkId;
    private String stuHomeworkId;

    /**
     * Both ids must be non-null, or initData shows a toast and closes the screen.
     */
    public static void start(Context context, String homeworkId, String stuHomeworkId) {
        Intent intent = new Intent(context, SyncReportCardActivity.class);
        intent.putExtra("EXTRA_HOMEWORK_ID", homeworkId);
        intent.putExtra("EXTRA_STU_HOMEWORK_ID", stuHomeworkId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        // finish() only schedules closing, so execution goes on to the preference read below even
        // when an id is missing.
        if (getIntent() == null ||
                getIntent().getStringExtra("EXTRA_HOMEWORK_ID") == null ||
                getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID") == null) {
            ToastHelper.showToast(this, "没有获取到数据哦~");
            finish();
        } else {
            homeworkId = getIntent().getStringExtra("EXTRA_HOMEWORK_ID");
            stuHomeworkId = getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID");
        }
        // The card data comes from shared preferences rather than the intent, so whatever was last
        // stored under this key is what gets shown.
        String sajson = SharedPreferencesHelper.getString(this, "PRES_SYNC_REPORT_ANSWER_CARD", "");
        Gson gson = new Gson();
        // The TypeToken keeps the nested generic type that erasure would lose; Gson builds an
        // ArrayList for a List type, which is what lets the result go into the ArrayList field.
        answerCards = gson.fromJson(sajson, new TypeToken<List<List<AnswerTypeModel>>>() {
        }.getType());
    }

    @Override
    public void initView() {
        LinearLayout llMid = $(R.id.ll_mid);
        llMid.setVisibility(View.GONE);
        AnswerConditionListView lvAnswerCondition = $(R.id.lv_answer_condition);
        // Passing this as the listener routes taps on the card back to onIndexChanged.
        lvAnswerCondition.setAdapter(new AnswerTypeAdapter(this, answerCards, this));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onIndexChanged(int mainIndex, int subIndex, int thirdIndex) {
        ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
        // Indices arrive 1-based and the URL wants 0-based ones, so mainIndex 3 and subIndex 2
        // give topicIndex=2 and itemIndex=1; thirdIndex is not used.
        StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeworkId + "&stuHwId=" + stuHomeworkId + "&hwType=syncReport&topicIndex=" + (mainIndex - 1) + "&itemIndex=" + (subIndex - 1), 5, 1);
        finish();
    }
}
