/*
 * Shows one original question: launch puts a TopicDetail and its index into the Intent, onCreate
 * reads them back, and initViews titles the screen with the index plus one and adds a single
 * content view chosen by the section's category code.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.view.ChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.MulityChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.SubjectContentView;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class TopicSourceActivity extends BaseActivity {

    private Context context;
    private LinearLayout contentLayout;
    private TopicDetail topicDetail;

    private HeadView headView;
    private TextView tipsView;

    private int index;

    /**
     * Does nothing when context is null; TopicDetail must be Serializable to travel in the Intent.
     */
    public static void launch(Context context, TopicDetail topic, int index){
        if (context!=null){
            Intent intent=new Intent(context,TopicSourceActivity.class);
            intent.putExtra("topic",topic);
            intent.putExtra("index",index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_topic_source);
        context = this;
        topicDetail = (TopicDetail)getIntent().getSerializableExtra("topic");
        // Defaults to -1 when no index was passed, which makes the title number 0.
        index = getIntent().getIntExtra("index", -1);
        initViews();
    }

    private void initViews(){
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        tipsView = (TextView)findViewById(R.id.txt_tips);
        headView=(HeadView)findViewById(R.id.head_view);
        headView.setTitle("原题"+(index+1));
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View spotView) {

            }
        });

        // "00" gives the single-choice view, "01" or "03" the multi-choice view, and any other
        // code, including null, the subject view; comparing on the literal keeps a null code from
        // throwing.
        if ("00".equals(topicDetail.getSection().getCategoryCode())){
            ChoiceContentView choiceContentView = new ChoiceContentView(context, topicDetail, index);
            contentLayout.addView(choiceContentView);
        } else if ("01".equals(topicDetail.getSection().getCategoryCode()) || "03".equals(topicDetail.getSection().getCategoryCode())){
            MulityChoiceContentView mulityContentView = new MulityChoiceContentView(context, topicDetail, index);
            contentLayout.addView(mulityContentView);
        }else {
            SubjectContentView testSubjectContentView = new SubjectContentView(context, topicDetail, index);
            contentLayout.addView(testSubjectContentView);
        }
    }
}
