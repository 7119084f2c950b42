/*
 * Shows the personalized answer card as a grid, from the card list PersonalizedWorkReportActivity
 * saved as JSON in shared preferences just before it opened the web report. initData reads the ids
 * from the intent, parses the cached list and wires the adapter's question listener. initView then
 * hands the list to the adapter and attaches it. Tapping a question finishes the open report web
 * page, starts it again positioned at that question, then finishes this screen.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.PersonalizedAnswerAdapter;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.List;

/**
 * 描述：个性化答题卡
 */
public class IndividuationReportCardActivity extends BaseMvpActivity {
    /**
     * PersonalizedWorkReportActivity writes to this key and this screen reads from it, so both
     * must keep using the same constant.
     */
    public static final String PREF_ANSWER_CARD_KEY = "PRES_INDIVIDUATION_REPORT_ANSWER_CARD";
    public static final String HOMEWORK_ID_EXTRA_KEY = "EXTRA_HOMEWORK_ID";
    public static final String STU_HOMEWORK_ID_EXTRA_KEY = "EXTRA_STU_HOMEWORK_ID";
    private String homeWorkId;
    private String stuHwId;
    private PersonalizedAnswerAdapter adapter;
    /**
     * The cards parsed from the cache. They are whatever the report screen saved last, not fetched
     * again here.
     */
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;


    public static void start(Context context, String homeWorkId, String stuHwId) {
        Intent intent = new Intent(context, IndividuationReportCardActivity.class);
        intent.putExtra(HOMEWORK_ID_EXTRA_KEY, homeWorkId);
        intent.putExtra(STU_HOMEWORK_ID_EXTRA_KEY, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_report_answer_card;
    }

    @Override
    public void initData() {
        this.homeWorkId = getIntent().getStringExtra(HOMEWORK_ID_EXTRA_KEY);
        this.stuHwId = getIntent().getStringExtra(STU_HOMEWORK_ID_EXTRA_KEY);
        this.adapter = new PersonalizedAnswerAdapter(this);
        // The stored string is the Gson form of a NewAnswerCardsBean list, so the TypeToken below
        // must name the same element type used when saving.
        String answerCardStr = SharedPreferencesHelper.getString(this, PREF_ANSWER_CARD_KEY, "");
        Gson gson = new Gson();
        answerCards = gson.fromJson(answerCardStr, new TypeToken<List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean>>() {
        }.getType());
        // The listener is set before the adapter is attached in initView, so no tap can arrive
        // before it exists.
        this.adapter.setListener(new PersonalizedAnswerAdapter.OnLocationQuestionListener() {
            @Override
            public void onLocationQuestion(String topicIndex) {
                // 关闭已打开的报告页面
                ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
                // 再重新打开并定位到该题。
                StudentJSWebActivity.start(IndividuationReportCardActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport" + "&topicIndex=" + topicIndex, 5, 1);
                // Finishing returns the back stack to the reopened report and does not leave this
                // card screen behind it.
                IndividuationReportCardActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        // 隐藏顶部区域。
        ((LinearLayout) $(R.id.ll_top)).setVisibility(View.GONE);
        GridView gridView =  $(R.id.gv_answer_car);
        gridView.setVisibility(View.VISIBLE);
        // The cards are given to the adapter before it is attached, so the grid's first layout
        // already has the data.
        this.adapter.setAnswerCards(answerCards);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividuationReportCardActivity.this.finish();
            }
        });
    }
}
