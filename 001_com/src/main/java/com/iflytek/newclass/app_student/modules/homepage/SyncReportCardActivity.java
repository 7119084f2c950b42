/*
 * Shows a read-only answer card for a synchronized report: the two homework ids arrive as intent
 * extras set by launch, and the grouped answer data is read as JSON from shared preferences in
 * initData. initView hides the middle section and hands the parsed groups to
 * AnswerConditionAdapter, with this activity as its AnswerTopicListener. When a question is
 * picked, onQuestionSelected finishes any open StudentJSWebActivity and starts a new one on the
 * report page for that question, then closes this card. The back button simply finishes.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.newclass.app_student.modules.homepage.adapter.AnswerConditionAdapter;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.app.ActivityManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SyncReportCardActivity extends BaseMvpActivity implements AnswerTopicListener {

    private String homeworkId, stuHomeworkId;
    private ArrayList<List<AnswerTypeModel>> answerTypeList;//答题类型列表

    /**
     * Both ids should be non-null, since initData finishes the activity when either extra is
     * missing.
     */
    public static void launch(Context context, String homeworkId, String stuHomeworkId) {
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
        // finish() only schedules closing, so the code after this block still runs and loads the
        // answer data even when the ids are absent.
        if (getIntent() != null && getIntent().getStringExtra("EXTRA_HOMEWORK_ID") != null && getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID") != null) {
            homeworkId = getIntent().getStringExtra("EXTRA_HOMEWORK_ID");
            stuHomeworkId = getIntent().getStringExtra("EXTRA_STU_HOMEWORK_ID");
        } else {
            ToastHelper.showToast(SyncReportCardActivity.this, "没有获取到数据哦~");
            this.finish();
        }

        String assembleAnswerCardDataStr = SharedPreferencesHelper.getString(this, "PRES_SYNC_REPORT_ANSWER_CARD", "");
        // The JSON is read as a list of groups, each a list of AnswerTypeModel; each inner list
        // becomes one row of the adapter.
        answerTypeList = new Gson().fromJson(assembleAnswerCardDataStr, new TypeToken<List<List<AnswerTypeModel>>>() {
        }.getType());

    }

    @Override
    public void initView() {
        LinearLayout ll_mid = (LinearLayout) $(R.id.ll_mid);
        ll_mid.setVisibility(View.GONE);

        AnswerConditionListView listView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        // Reads answerTypeList, so it depends on initData having run first; a null list gives the
        // adapter zero rows.
        AnswerConditionAdapter adapter = new AnswerConditionAdapter(this, answerTypeList, this);
        listView.setAdapter(adapter);
    }


    /**
     * 初始化事件
     */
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
    public void onQuestionSelected(int qindex, int auindex, int topicIndex) {
        ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
        // qindex and auindex arrive 1-based and the page takes 0-based indexes: qindex 3 and
        // auindex 1 become topicIndex=2 and itemIndex=0.
        StudentJSWebActivity.start(this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?homeWorkId="
                + homeworkId + "&stuHwId=" + stuHomeworkId + "&hwType=syncReport" + "&topicIndex=" + (qindex - 1) + "&itemIndex=" + (auindex - 1), 5, 1);
        // Closes the card so that going back from the report page does not return here.
        finish();
    }
}
