/*
 * Shows an answer card rebuilt from the JSON form of the per-topic AnswerTypeModel lists, which
 * arrives together with the homework ids. initData reads the extras, and initView deserializes the
 * JSON into the adapter's list. Choosing a question opens QuestionReportActivity with the same
 * JSON and then closes this card.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.homepage.adapter.AnswerTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description    : 答题卡
 */
public class FreeProblemReportCardActivity extends BaseMvpActivity implements IndexChangeListener {

    private String mToJson;
    private AnswerTypeAdapter mAnswerAdapter;
    private String hwId;
    private String stuHwId;

    public static void start(Context context, String homeWorkId, String stuHomeWorkId, String toJson) {
        Intent starter = new Intent(context, FreeProblemReportCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hwId", homeWorkId);
        bundle.putString("stuHwId", stuHomeWorkId);
        // The lists travel as a single JSON string, in the shape FreeProblemReportActivity
        // serializes.
        bundle.putString("mToJson", toJson);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read from the bundle put by start under the same keys; this must come
            // before initView, which parses mToJson.
            hwId = intent.getExtras().getString("hwId");
            stuHwId = intent.getExtras().getString("stuHwId");
            mToJson = intent.getExtras().getString("mToJson");
        }
    }

    @Override
    public void initView() {
        //隐藏中间区域
        LinearLayout view = $(R.id.ll_mid);
        view.setVisibility(View.GONE);
        //获取到String后重新封装回原来的对象
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the nested generic type that erasure would drop,
        // so Gson builds AnswerTypeModel objects.
        Type type = new TypeToken<List<List<AnswerTypeModel>>>() {
        }.getType();
        ArrayList<List<AnswerTypeModel>> mList = gson.fromJson(mToJson, type);

        AnswerConditionListView conditionListView = $(R.id.lv_answer_condition);
        mAnswerAdapter = new AnswerTypeAdapter(this, mList, this);
        conditionListView.setAdapter(mAnswerAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //关闭答题卡
        $(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onIndexChanged(int bigSort, int smallSort, int questionIndex) {
        // optionCount is passed as -1 because the card carries none, and the card finishes itself
        // so it does not stay behind the report.
        QuestionReportActivity.start(this, hwId, stuHwId, bigSort, mToJson, -1, questionIndex);
        finish();
    }
}
