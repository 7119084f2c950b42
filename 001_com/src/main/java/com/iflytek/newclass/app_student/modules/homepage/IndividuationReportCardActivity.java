/*
 * Shows a personalized homework's answer card in a grid. The grid is built from the list that
 * PersonalizedWorkReportActivity saved as JSON in shared preferences, not from a new request. The
 * homework ids come from the start intent and are used only to build the report URL. Tapping a
 * cell closes any open StudentJSWebActivity through the activity manager, opens the report page at
 * that cell's topicIndex, and finishes this screen.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.adapter.PersonalizedAnswerAdapter;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.app.ActivityManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.util.List;

public class IndividuationReportCardActivity extends BaseMvpActivity {

    /**
     * Shared-preferences key written by PersonalizedWorkReportActivity.saveAnswerCards and read
     * here; both sides must use this constant.
     */
    public static final String PREF_ANSWER_CARD_KEY = "PRES_INDIVIDUATION_REPORT_ANSWER_CARD";
    public static final String EXTRA_HOMEWORK_ID = "EXTRA_HOMEWORK_ID";
    public static final String EXTRA_STU_HOMEWORK_ID = "EXTRA_STU_HOMEWORK_ID";

    private String homeWorkId;
    private String stuHwId;
    private PersonalizedAnswerAdapter answerAdapter;
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;

    public static void start(Context context, String homeWorkId, String stuHwId) {
        Intent intent = new Intent(context, IndividuationReportCardActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HOMEWORK_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        this.homeWorkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        this.stuHwId = getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID);
        this.answerAdapter = new PersonalizedAnswerAdapter(this);
        // The cards are only as current as the last save in the report screen; the stored string
        // is parsed back into the same bean type that screen serialised.
        String json = SharedPreferencesHelper.getString(this, PREF_ANSWER_CARD_KEY, "");
        answerCards = new Gson().fromJson(json, new TypeToken<List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean>>() {
        }.getType());
        answerAdapter.setLocationQuestionListener(new PersonalizedAnswerAdapter.LocationQuestionListener() {
            @Override
            public void onLocationQuestion(String topicIndex) {
                ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
                // The URL matches the report screen's, plus topicIndex so the page opens at the
                // tapped question; 5 and 1 are passed as they are there.
                StudentJSWebActivity.start(IndividuationReportCardActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport" + "&topicIndex=" + topicIndex, 5, 1);
                IndividuationReportCardActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        ((LinearLayout) $(R.id.ll_top)).setVisibility(View.GONE);
        GridView gvCard = (GridView) $(R.id.gv_answer_car);
        gvCard.setVisibility(View.VISIBLE);
        // The cards are handed to the adapter before it is attached to the grid, so the first
        // layout already has them.
        answerAdapter.setAnswerCards(answerCards);
        gvCard.setAdapter(answerAdapter);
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
}
