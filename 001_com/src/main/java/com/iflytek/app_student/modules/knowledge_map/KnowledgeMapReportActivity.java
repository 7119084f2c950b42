/*
 * Shows the knowledge-map result of one homework: right and total answer counts, mastery
 * percentage and its change, time spent, and a per-question grid. start passes the homework id as
 * an intent extra. initData reads it, creates the adapter and presenter, and asks the presenter to
 * load the report with the user's token. The presenter answers through the KnowledgeMapReportView
 * callbacks, and showReport fills the views bound in initView.
 */
package com.iflytek.app_student.modules.knowledge_map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.adapter.KnowledgeMapReportAdapter;
import com.iflytek.app_student.modules.knowledge_map.view.KnowledgeMapReportView;
import com.iflytek.app_student.modules.knowledge_map.presenter.KnowledgeMapReportPresenter;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.text.DecimalFormat;

/**
 *         desc : 知识图谱报告Activity
 */
public class KnowledgeMapReportActivity extends BaseMvpActivity implements KnowledgeMapReportView {

    private KnowledgeMapReportPresenter presenter;
    private String hwId;
    public static final String STU_HW_ID = "STU_HW_ID";
    private TextView titleView;
    private View backView;
    private TextView rightCountView;
    private TextView totalCountView;
    private TextView graspPercentView;
    private TextView trendPercentView;
    private TextView trendView;
    private TextView costTimeView;
    private EasyRecyclerView recyclerView;
    private KnowledgeMapReportAdapter adapter;
    private Button nextButton;
    /**
     * Pattern with one decimal place and at least one integer digit, used for both the mastery and
     * trend percentages.
     */
    private DecimalFormat df;
    public static void start(Context context, String hwId) {
        Intent intent = new Intent(context, KnowledgeMapReportActivity.class);
        intent.putExtra(STU_HW_ID, hwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_knowledge_map_report;
    }

    @Override
    public void initData() {
        hwId = getIntent().getStringExtra(STU_HW_ID);
        adapter = new KnowledgeMapReportAdapter(this);
        presenter = new KnowledgeMapReportPresenter(this);
        df = new DecimalFormat("#0.0");
        presenter.loadReport(UserManager.INSTANCE.getToken(), hwId);
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);
        backView = $(R.id.iv_back);
        rightCountView = $(R.id.tv_right_count);
        totalCountView = $(R.id.tv_total_count);
        graspPercentView = $(R.id.tv_grasp_percent);
        trendPercentView = $(R.id.tv_trend_percent);
        trendView = $(R.id.tv_trend);
        costTimeView = $(R.id.tv_cost_time);
        recyclerView = $(R.id.recycler_view_report);

        recyclerView = $(R.id.recycler_view_report);
        // Five items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Compares the position against the item count from state, so only the final item
                // loses its right gap of dimen_90 and every other item keeps it.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen
                            .dimen_90), 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        nextButton = $(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the StudentJSWebActivity through ActivityManager before finishing this
                // screen.
                ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
                finish();
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showReport(KnowledgeMapReportResponse response) {
        KnowledgeMapReportResponse.ResultBean result = response.getResult();
        titleView.setText(result.getHwTitle());
        rightCountView.setText(String.valueOf(result.getRightAnswerCount()));
        // The total is prefixed with a slash so it reads as right/total next to the right count.
        totalCountView.setText("/"+String.valueOf(result.getAnswerCount()));
        // Mastery is a fraction scaled to a percentage, e.g. 0.8523 gives 85.23 and displays as
        // 85.2.
        graspPercentView.setText(df.format(result.getAnchorMastry() * 100));
        // The change is shown without its sign; colour and text carry the direction instead. Only
        // a positive change counts as rising (green, 上升). Zero and negative both show as falling,
        // in red (下降).
        trendPercentView.setText(df.format(Math.abs(result.getAnchorMastryImprove() * 100)));
        if (result.getAnchorMastryImprove() > 0) {
            trendPercentView.setTextColor(Color.parseColor("#00CC56"));
            trendView.setText("上升");
        } else {
            trendPercentView.setTextColor(Color.parseColor("#FF5050"));
            trendView.setText("下降");
        }
        // Cost time in seconds, split into minutes and seconds without zero padding, e.g. 125
        // gives 2’5”.
        int costTime = result.getCostTime();
        int min = costTime / 60;
        int sec = costTime % 60;
        costTimeView.setText(min + "’" + sec + "”");
        // Appends the per-question details to whatever the adapter already holds.
        adapter.addAll(result.getTopicAnswerDetail());
    }

    @Override
    public void showReportError() {

    }
}
