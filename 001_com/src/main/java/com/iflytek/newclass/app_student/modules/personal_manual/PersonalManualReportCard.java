/*
 * Shows an answer-card grid for one homework. The two ids come from the launch intent, and the
 * question list is read back from the JSON that PersonalManualReportActivity saved under
 * TOPIC_DATA_KEY, so a report must have loaded before this page opens. The list, the ids and this
 * activity go to ReportCardAdapter, laid out in five columns.
 */
package com.iflytek.newclass.app_student.modules.personal_manual;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.personal_manual.adapter.ReportCardAdapter;
import com.iflytek.newclass.app_student.modules.personal_manual.model.TopicModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @desc : 个性化手册，答题卡页面
 */

public class PersonalManualReportCard extends BaseMvpActivity {

    /**
     * Extra keys written by start and checked in initData.
     */
    public static final String EXTRA_HOMEWORK_ID = "EXTRA_HOMEWORK_ID";
    public static final String EXTRA_STU_HOMEWORK_ID = "EXTRA_STU_HOMEWORK_ID";

    private List<TopicModel.QuestionModel> questionList;
    private ReportCardAdapter adapter;
    private RecyclerView recyclerView;
    private String stuHomeworkId;
    private String homeworkId;

    public static void start(Activity activity, String hwId, String stuHwId) {
        Intent intent = new Intent(activity, PersonalManualReportCard.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, hwId);
        intent.putExtra(EXTRA_STU_HOMEWORK_ID, stuHwId);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_personal_manual_report_card;
    }

    @Override
    public void initData() {
        // intent extra 不全时提示并关闭页面
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_HOMEWORK_ID) != null && getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID) != null) {
            homeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
            stuHomeworkId = getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID);
        } else {
            ToastHelper.showToast(this, "没有获取到数据哦~");
            // finish only schedules the close, so the cached list below is still read.
            finish();
        }

        String topicJson = SharedPreferencesHelper.getString(this, PersonalManualReportActivity.TOPIC_DATA_KEY, "");// 从报告页缓存获取需要展示的答题卡数据
        Gson gson = new Gson();
        Type listType = new TypeToken<List<TopicModel.QuestionModel>>() {
        }.getType();
        // The key holds a single list, so this is whichever report the report page saved last.
        questionList = gson.fromJson(topicJson, listType);
    }

    @Override
    public void initView() {

        setTitle("答题卡");
        adapter = new ReportCardAdapter(this, questionList, homeworkId, stuHomeworkId);

        recyclerView = (RecyclerView) $(R.id.rv_topic);
        // Five questions per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(adapter);

    }
}
