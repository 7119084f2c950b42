/*
 * Shows the self-study answer card grid from a locally cached copy instead of requesting it again.
 * start() passes the homework and student-homework ids as extras, and initData rejects a launch
 * that lacks either one. initData then reads the JSON that SelfStudyReportActivity.saveAnswerCards
 * stored under EXTRA_ANSWER_CARD_CACHE_KEY and turns it back into the card list. initView shows
 * that list in a grid. Tapping a cell opens the web report at that question and closes this page.
 */
package com.iflytek.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyReportAnswerAdapter;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse.ResultBean.NewAnswerCardsBean;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.List;

/**
 * @ClassName: SelfStudyReportCardActivity
 * @Description: 本地缓存自学报告答题卡页面
 */
public class SelfStudyReportCardActivity extends BaseMvpActivity {

    /**
     * Shared cache key: SelfStudyReportActivity writes it and this page reads it, so renaming it
     * on one side breaks the handoff.
     */
    public static final String EXTRA_ANSWER_CARD_CACHE_KEY = "SELF_STUDY_REPORT_ANSWER_CARD";
    public static final String EXTRA_HOMEWORK_ID = "EXTRA_HOMEWORK_ID";
    public static final String EXTRA_STU_HOMEWORK_ID = "EXTRA_STU_HOMEWORK_ID";
    private SelfStudyReportAnswerAdapter answerAdapter;
    private List<NewAnswerCardsBean> answerCards;
    private String homeworkId;
    private String stuHomeworkId;

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        // Both ids are required because they go into the web report URL built in the question
        // listener below.
        if (getIntent()==null || getIntent().getStringExtra(EXTRA_HOMEWORK_ID)==null|| getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID)==null) {
            ToastHelper.showToast(this,"没有获取到数据哦~");
            finish();
        } else {
            homeworkId=getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
            stuHomeworkId=getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID);
        }
        answerAdapter = new SelfStudyReportAnswerAdapter(this);
        // Reads the most recent cards saved by SelfStudyReportActivity; the empty string is the
        // fallback when nothing has been saved under the key.
        String mapJson = SharedPreferencesHelper.getString(this, EXTRA_ANSWER_CARD_CACHE_KEY, "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<NewAnswerCardsBean> type, so
        // Gson builds NewAnswerCardsBean elements instead of generic maps.
        answerCards = gson.fromJson(mapJson, new TypeToken<List<NewAnswerCardsBean>>() {
        }.getType());
        answerAdapter.setOnQuestionLocationListener(new SelfStudyReportAnswerAdapter.OnQuestionLocationListener() {

            @Override
            public void onLocationQuestion(String topicIndex) {
                StudentJSWebActivity.start(SelfStudyReportCardActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeworkId + "&stuHwId=" + stuHomeworkId + "&hwType=selfStudyReport" + "&topicIndex=" + topicIndex);
                // Closes the card grid once the web report opens, so going back does not return to
                // this page.
                finish();
            }
        });
    }

    @Override
    public void initView() {
        LinearLayout llTop = (LinearLayout) $(R.id.ll_top);
        // The top section of the shared layout is hidden and only the answer card grid is shown.
        llTop.setVisibility(View.GONE);
        GridView gridView = (GridView) $(R.id.gv_answer_car);
        gridView.setVisibility(View.VISIBLE);
        // The cards are set before the adapter is attached, so the grid's first layout already has
        // the data.
        answerAdapter.setAnswerCards(answerCards);
        gridView.setAdapter(answerAdapter);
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

    public static void start(Context context,String homeworkId,String stuHomeworkId){
        Intent intent = new Intent(context, SelfStudyReportCardActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID,homeworkId);
        intent.putExtra(EXTRA_STU_HOMEWORK_ID,stuHomeworkId);
        context.startActivity(intent);
    }
}
