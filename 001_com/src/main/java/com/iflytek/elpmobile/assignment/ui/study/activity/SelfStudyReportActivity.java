/*
 * Answer report screen: it receives a question package and homework id, counts topics whose answer
 * record result is "CORRECT", and shows that count against the total beside an answer sheet.
 * Tapping a sheet item reopens SelfStudyActivity at that question, and the parse button reopens it
 * at the first question, passing back the same package and homework id.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageQuestion;
import com.iflytek.elpmobile.assignment.ui.study.view.AdapterTopicPackageAnswerSheetView;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.ArrayList;

/**
 * 答题报告
 *
 */
public class SelfStudyReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private HeadView headView; // 标题栏

    private AdapterTopicPackageAnswerSheetView answerSheetView; // 答题卡

    private TextView rightNumView; // 正确题数
    private TextView questionCountView; // 题目总数
    private TextView parseButton; //点击解析按钮

    /**
     * Taken from the question package in onCreate and shared by the answer sheet and the correct
     * count.
     */
    private ArrayList<TopicDetail> topics;
    private AdapterTopicPackageQuestion question;

    /**
     * Starts at 0 and is only incremented in showCorrectCount, which onCreate calls once.
     */
    private int correctCount = 0; // 做对的题目数

    private Context context;

    private String homeworkId; // 作业id

    /**
     * 启动方法
     */
    public static void launch(Context context, AdapterTopicPackageQuestion question, String homeworkId) {
        if (context != null) {
            Intent intent = new Intent();
            // The extras are read back under these exact keys in onCreate.
            intent.putExtra("question", question);
            intent.putExtra("homeworkId", homeworkId);
            intent.setClass(context, SelfStudyReportActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_selfstudy_report);

        question = (AdapterTopicPackageQuestion) getIntent().getSerializableExtra("question");
        homeworkId = getIntent().getStringExtra("homeworkId");
        // Requires the "question" extra, since its topic list is read right away.
        topics = question.getTopicList();

        // initViews must run first because showCorrectCount writes into the TextViews it looks up.
        initViews();
        showCorrectCount();
    }

    /**
     * 初始化控件
     */
    private void initViews() {


        // Assigned here because openParse passes it to launchAtQuestion.
        context = this;

        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("答题报告");
        headView.setRightVisibility(View.GONE);

        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });

        answerSheetView = (AdapterTopicPackageAnswerSheetView) findViewById(R.id.answer_sheet_view);

        rightNumView = (TextView) findViewById(R.id.txt_right_num);
        questionCountView = (TextView) findViewById(R.id.txt_question_count);
        parseButton=(TextView)findViewById(R.id.btn_show_parse);
        parseButton.setOnClickListener(this);
        answerSheetView.setItemClickListener(this);
        answerSheetView.setTopics(topics, true);
    }

    private void showCorrectCount() {
        for (int i = 0; i < topics.size(); i++) {
            // A topic with no answer record counts as not correct; with 5 topics and 3 marked
            // CORRECT, the screen shows "3" and "道/5道".
            if (topics.get(i).getAnswerRecord() != null &&
                    "CORRECT".equals(topics.get(i).getAnswerRecord().getResult())) {
                correctCount++;
            }
        }
        rightNumView.setText("" + correctCount);
        questionCountView.setText(String.format("道/%d道", topics.size()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is passed on as the question index.
        openParse(position);
    }

    @Override
    public void onClick(View view) {
       if(view.getId()==R.id.btn_show_parse){
           // The parse button always starts at the first question.
           openParse(0);
       }
    }

    private void openParse(int position) {
        // The same question package and homework id are handed back so the study screen can open
        // at the given index.
        SelfStudyActivity.launchAtQuestion(context, homeworkId, position, question);
    }
}
