/*
 * Shows the knowledge-point report of one homework. start puts the homework id into the Intent.
 * initData reads it and asks KnowledgeMapReportPresenter to load the report with the user's token.
 * The presenter hands the response back through showReport, which fills the header views and the
 * five-column answer list. The back button also has ActivityManager finish StudentJSWebActivity
 * before this screen finishes.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map;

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
import com.iflytek.newclass.app_student.modules.knowledge_map.adapter.KnowledgeMapReportAdapter;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.newclass.app_student.modules.knowledge_map.presenter.KnowledgeMapReportPresenter;
import com.iflytek.newclass.app_student.modules.knowledge_map.view.KnowledgeMapReportView;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.app.ActivityManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.text.DecimalFormat;

public class KnowledgeMapReportActivity extends BaseMvpActivity implements KnowledgeMapReportView {


    public static final String EXTRA_STU_HW_ID = "STU_HW_ID";
    private EasyRecyclerView recyclerView;
    private KnowledgeMapReportAdapter adapter;
    private KnowledgeMapReportPresenter presenter;
    private TextView titleView;
    private View backView;
    private TextView rightCountView;
    private TextView totalCountView;
    private TextView graspPercentView;
    private TextView trendPercentView;
    private TextView trendView;
    private TextView costTimeView;
    private Button nextButton;
    private DecimalFormat decimalFormat;
    private String hwId;


    public static void start(Context context, String question) {
        Intent starter = new Intent(context, KnowledgeMapReportActivity.class);
        starter.putExtra(EXTRA_STU_HW_ID, question);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_knowledge_map_report;

    }

    @Override
    public void initData() {
        hwId = getIntent().getStringExtra(EXTRA_STU_HW_ID);
        adapter = new KnowledgeMapReportAdapter(this);
        presenter = new KnowledgeMapReportPresenter(this);
        // One decimal place with at least one integer digit: 85.34 prints as "85.3" and 0.5 as
        // "0.5".
        decimalFormat = new DecimalFormat("#0.0");
        presenter.loadReport(
                UserManager.INSTANCE.getToken(),
                hwId);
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
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // size is 1 only for the last item, and every other item gets a dimen_90 gap on
                // its right. Example: with 7 items, position 6 gives 7 - 6 = 1 and no gap.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int itemCount = state.getItemCount();
                int size = itemCount - childAdapterPosition;
                if(size == 1){
                    outRect.set(0,0,0,0);
                }else {
                    outRect.set(0,0,getResources().getDimensionPixelSize(R.dimen.dimen_90),0);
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
                // Asks ActivityManager to finish StudentJSWebActivity first, then finishes this
                // activity, so both close on back.
                ActivityManager.getActivityManager().finishSpecifiedActivity(StudentJSWebActivity.class);
                finish();
            }
        });

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showReport(KnowledgeMapReportResponse knowledgeMapReportResponse) {
        KnowledgeMapReportResponse.ResultBean result = knowledgeMapReportResponse.getResult();
        titleView.setText(result.getHwTitle());
        rightCountView.setText(String.valueOf(result.getRightAnswerCount()));
        totalCountView.setText("/" + String.valueOf(result.getAnswerCount()));

        // Mastery arrives as a fraction and is shown as a percentage number without a sign: 0.8534
        // gives "85.3".
        graspPercentView.setText(decimalFormat.format(result.getAnchorMastry() * 100));

        // Only the magnitude is printed here. The direction goes into trendView and the colour: a
        // positive change is green with 上升, and zero or negative is red with 下降.
        trendPercentView.setText(decimalFormat.format(Math.abs(result.getAnchorMastryImprove() * 100)));

        if (result.getAnchorMastryImprove() > 0) {
            trendPercentView.setTextColor(Color.parseColor("#00CC56"));
            trendView.setText("上升");
        } else {
            trendPercentView.setTextColor(Color.parseColor("#FF5050"));
            trendView.setText("下降");
        }

        int costTime = result.getCostTime();
        // costTime is split into whole minutes and the remainder below 60, so 125 displays as
        // 2’5”.
        int costMin = costTime / 60;
        int costSec = costTime % 60;

        costTimeView.setText(costMin + "’" + costSec + "”");

        // Appends the answer details after any rows already in the adapter; each detail becomes
        // one cell of the five-column grid.
        adapter.addAll(result.getTopicAnswerDetail());
    }
}
