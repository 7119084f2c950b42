/*
 * Shows the answer card grid of a self-study report again, using the cards stored as JSON in
 * shared preferences by SelfStudyReportActivity. start() passes the homework id and the student
 * homework id. initData checks them, parses the cached cards and sets up the adapter, and initView
 * attaches the adapter to the grid. Tapping a cell opens the web report at that question and
 * closes this screen.
 */
package com.iflytek.newclass.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.study_situation.adapter.SelfStudyReportAnswerAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.util.List;

public class SelfStudyReportCardActivity extends BaseMvpActivity {

    public static final String HOMEWORK_ID_EXTRA = "EXTRA_HOMEWORK_ID";
    public static final String STU_HOMEWORK_ID_EXTRA = "EXTRA_STU_HOMEWORK_ID";
    /**
     * Shared-preferences key written by SelfStudyReportActivity.saveAnswerCards and read here, so
     * the grid shows the cards of whichever report was saved last.
     */
    public static final String ANSWER_CARD_CACHE_KEY = "SELF_STUDY_REPORT_ANSWER_CARD";

    private String homeWorkId;
    private String stuHwId;
    private SelfStudyReportAnswerAdapter answerAdapter;
    private List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards;


    public static void start(Context context, String homeWorkId, String stuHomeWorkId) {
        Intent intent = new Intent(context, SelfStudyReportCardActivity.class);
        intent.putExtra(HOMEWORK_ID_EXTRA, homeWorkId);
        intent.putExtra(STU_HOMEWORK_ID_EXTRA, stuHomeWorkId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        // finish() only schedules closing, so with missing ids the rest of initData still runs,
        // with homeWorkId and stuHwId left null.
        if (getIntent() == null || getIntent().getStringExtra(HOMEWORK_ID_EXTRA) == null || getIntent().getStringExtra(STU_HOMEWORK_ID_EXTRA) == null) {
            ToastHelper.showToast(this, "没有获取到数据哦~");
            finish();
        } else {
            homeWorkId = getIntent().getStringExtra(HOMEWORK_ID_EXTRA);
            stuHwId = getIntent().getStringExtra(STU_HOMEWORK_ID_EXTRA);
        }

        answerAdapter = new SelfStudyReportAnswerAdapter(this);
        String cacheJson = SharedPreferencesHelper.getString(this, ANSWER_CARD_CACHE_KEY, "");

        // The TypeToken keeps the generic list type at runtime, so Gson builds NewAnswerCardsBean
        // elements rather than generic maps.
        answerCards = new Gson().fromJson(cacheJson, new TypeToken<List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean>>() {
        }.getType());

        answerAdapter.setListener(new SelfStudyReportAnswerAdapter.LocationQuestionListener() {
            @Override
            public void onLocationQuestion(String topicIndex) {
                StudentJSWebActivity.start(SelfStudyReportCardActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?" +
                        "homeWorkId=" + homeWorkId +
                        "&stuHwId=" + stuHwId +
                        "&hwType=selfStudyReport" +
                        "&topicIndex=" + topicIndex);
                // Closes the grid after opening the web report, so going back skips this screen.
                finish();
            }
        });

    }

    @Override
    public void initView() {
        // The top section of the layout is hidden; only the grid is used here.
        LinearLayout llTop = (LinearLayout) $(R.id.ll_top);
        llTop.setVisibility(View.GONE);

        GridView gridView = (GridView) $(R.id.gv_answer_car);
        gridView.setVisibility(View.VISIBLE);
        // The cards are given to the adapter before it is attached to the grid.
        answerAdapter.setAnswerCards(answerCards);
        gridView.setAdapter(answerAdapter);
    }

    @Override
    public void initEvent() {
        // Keeps the base class event setup before adding the back button.
        super.initEvent();

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
