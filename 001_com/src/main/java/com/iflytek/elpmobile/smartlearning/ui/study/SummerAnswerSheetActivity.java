/*
 * Shows the answer sheet for one summer homework set as a grid of papers, and sends a tapped paper
 * either to its report or to answering it. Each time the screen resumes it reads the subject and
 * homework ids from the launching intent and asks the study engine for the sheet with scope "ALL",
 * handing a SummerAnswerSheetCallback bound to this activity. answerEngine is assigned in
 * loadDataBeforeView and must be set before loadAnswerSheet runs, or the request line throws.
 * answerList is what onItemClick reads, so clicks before it is filled are ignored.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.study.entities.SummerAnswerSheetInfo;

import java.util.List;

/**
 * 暑假作业答题卡
 */

public class SummerAnswerSheetActivity extends BaseActivitywithTitle implements AdapterView.OnItemClickListener,
        HeadViewListener
{

    private String subjectId;                                   //科目ID
    private String homeworkId;                                  //套题ID
    GridView answerGrid;
    AnswerSheetAdapter answerAdapter;                           //答题卡适配器
    List<SummerAnswerSheetInfo> answerList;                     //答题卡题库
    TextView tipText;                                           //提示语句
    /**
     * Format template for the tip line; %S inserts its argument in upper case, so a count shows
     * unchanged.
     */
    String promptMessage = "请完成以下%S套试题（答题过程中按返回键退出，您的答案会自动保存）";

    private final String tag = "SummerAnswerSheetActivity";

    private StudyEngine answerEngine;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        headView.setTitle("答题卡");
        headView.setRightVisibility(View.GONE);
        headView.setListener(this);
        tipText = (TextView) findViewById(R.id.engine_txt_summer_answersheet);
        titleText = (TextView) findViewById(R.id.activity_answersheet_tv_title);
        answerGrid = (GridView) findViewById(R.id.engine_gv_summer_answer_sheet);
        answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        answerGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up papers that were answered or submitted on a screen
        // opened from here.
        loadAnswerSheet();
    }

    /**
     * 加载暑假的答题卡
     */
    final void loadAnswerSheet()
    {
        Intent intent = getIntent();
        // Each extra is copied only when present, so a missing key keeps whatever id an earlier
        // load stored.
        if (intent.hasExtra("subjectId"))
        {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("homeworkId"))
        {
            homeworkId = intent.getStringExtra("homeworkId");
        }
        // The blocking dialog appears only for the first load; later reloads on resume refresh
        // silently over the grid already shown.
        if (answerList == null || answerList.size() == 0)
        {
            mLoadingDialog.show("正在获取试题……");
        }
        String token = UserInfo.getInstanceToken();
        // Engine 1 is the StudyEngine obtained in loadDataBeforeView; the callback holds this
        // activity so the result can reach the grid.
        answerEngine.requestAnswerSheet(token, "SUMMER", subjectId, homeworkId, "ALL", new SummerAnswerSheetCallback(this));
    }

    @Override
    public byte activityId()
    {
        return 0;
    }

    @Override
    protected View loadContentView()
    {
        // Inflated with no parent; the base title activity places this view under its header.
        return LayoutInflater.from(this).inflate(R.layout.activity_base_answer_sheet, null);
    }

    @Override
    protected void loadDataBeforeView()
    {
        // The engine is looked up once here and kept for every reload in loadAnswerSheet.
        answerEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
    }

    @Override
    public void onLeftViewClick()
    {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Ignores taps before the sheet has loaded or on an empty slot.
        if (answerList == null || answerList.get(position) == null)
        {
            return;
        }
        SummerAnswerSheetInfo info = answerList.get(position);
        info.getmPercent();
        // The subject comes from this activity's intent, while the homework and paper ids come
        // from the tapped entry.
        String subId = subjectId;
        String homeworkId = info.getmHomeWorkId();
        String paperId = info.getmPaperId();
        info.getmStatues();
        int costTime = info.getmCostTime();
        int totalCount = info.getmTotalCount();
        info.getmDoneCount();
        boolean isSubmited = info.ismSubmitted();
        String submitTime = info.getmSubmitTime();
        // A submitted paper opens its report; an unsubmitted one resumes answering with the time
        // already spent.
        if (isSubmited)
        {
            //该试题已经提交作答(走报告的流程)
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("origin", 1);
            // Category 5 and origin 1 are passed to the report screen; the paper id is sent both
            // as paperId and as topicSetId.
            intent.putExtra("categoryType", 5);
            intent.putExtra("subjectId", subId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("paperId",paperId);
            intent.putExtra("totalCount",totalCount);
            intent.putExtra("topicSetId",paperId);
            intent.putExtra("submitTime",submitTime);
            startActivity(intent);
        }
        else
        {
            //该试题未提交作答(走答题的流程)
            Intent intent = new Intent(this, SummaryStudyActivity.class);
            intent.putExtra("subjectId", subId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("paperId", paperId);
            // costTime lets the answering screen continue timing from the saved elapsed time
            // rather than from zero.
            intent.putExtra("costTime",costTime);
            intent.putExtra("totalCount",totalCount);
            startActivity(intent);
        }

    }

}
