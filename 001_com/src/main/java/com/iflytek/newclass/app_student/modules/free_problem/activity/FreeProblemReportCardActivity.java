/*
 * Shows an answer card rebuilt from JSON passed in by another screen, and forwards a tapped cell
 * to QuestionReportActivity before closing. start packs the ids and JSON into a Bundle that
 * initData reads back. initView parses the JSON with a TypeToken as a list of lists of
 * AnswerTypeModel, the same shape FreeProblemReportActivity produces from its answerTypeLists.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.newclass.app_student.modules.homepage.adapter.AnswerConditionAdapter;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FreeProblemReportCardActivity extends BaseMvpActivity implements AnswerTopicListener {

    private String hwId;
    private String stuHwId;
    private AnswerConditionAdapter answerConditionAdapter;
    private String answerJson;

    public static void start(Context context, String hwId, String stuHwId, String answerJson) {
        Intent intent = new Intent(context, FreeProblemReportCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hwId", hwId);
        bundle.putString("stuHwId", stuHwId);
        // The JSON travels under "mToJson"; initData must read the same key.
        bundle.putString("mToJson", answerJson);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras is dereferenced directly, so this expects the extras Bundle that start
            // always sets.
            hwId = intent.getExtras().getString("hwId");
            stuHwId = intent.getExtras().getString("stuHwId");
            answerJson = intent.getExtras().getString("mToJson");
        }
    }

    @Override
    public void initView() {
        LinearLayout llMid = (LinearLayout) $(R.id.ll_mid);
        // The middle section of the shared answer-card layout is hidden on this screen.
        llMid.setVisibility(View.GONE);
        Gson gson = new Gson();
        Type type = new TypeToken<List<List<AnswerTypeModel>>>() {
        }.getType();
        // Gson builds an ArrayList for a List type, which lets the result go into an ArrayList
        // variable; a null or empty answerJson makes fromJson return null.
        ArrayList<List<AnswerTypeModel>> mList = gson.fromJson(answerJson, type);
        AnswerConditionListView answerConditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        answerConditionAdapter = new AnswerConditionAdapter(FreeProblemReportCardActivity.this, mList, this);
        answerConditionListView.setAdapter(answerConditionAdapter);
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
    public void onQuestionSelected(int mainQuestionIndex, int subQuestionId, int selectedQuestionIndex) {
        // The original JSON string is passed on unchanged with -1 as the option count, and finish
        // removes this card so Back skips it.
        QuestionReportActivity.launch(this, hwId, stuHwId, mainQuestionIndex, answerJson, -1, selectedQuestionIndex);
        finish();
    }
}
