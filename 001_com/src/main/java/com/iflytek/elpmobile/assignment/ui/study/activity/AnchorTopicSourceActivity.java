/*
 * Shows one topic handed over by AnchorHomeworkActivity's source button. It picks the question
 * view by category code and sub-question flag in the same way as AnchorHomeworkActivity.showTopic,
 * but passes 1 as the last constructor argument. The header is titled 原题, its right button is
 * hidden, and its left button closes the page.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityTopicQtView;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 推题原题查看页
 */

public class AnchorTopicSourceActivity extends BaseActivity {

    /**
     * The topic goes in as an extra that onCreate reads with getSerializableExtra, and the index
     * is passed on to the question view.
     */
    public static void launch(Context context, AnchorTopicBean topic, int index) {
        if(context != null) {
            Intent intent = new Intent(context, AnchorTopicSourceActivity.class);
            intent.putExtra("topic", topic);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }

    }

    private HeadView headView;
    private LinearLayout contentLayout;
    private TextView tipsText;

    private Context context;
    private AnchorTopicBean topic;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_topic_source);
        context = this;
        // The topic extra must be present; initViews reads it without a null check. A missing
        // index defaults to 0.
        topic = (AnchorTopicBean) getIntent().getSerializableExtra("topic");
        index = getIntent().getIntExtra("index", 0);

        initViews();

    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("原题");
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

        // "00" uses AnchorChoiceContentView, "01" and "03" use AnchorMulityChoiceContentView, and
        // multi-sub-question topics use AnchorMulityTopicQtView.
        if ("00".equals(topic.getSection().getCategoryCode())) { // 选择
            if (topic.isMuilty()) { // 多题
                AnchorMulityTopicQtView mulityTopicQtView = new AnchorMulityTopicQtView(context, topic,
                        index, 1);
                contentLayout.addView(mulityTopicQtView);
            } else {
                AnchorChoiceContentView qtView = new AnchorChoiceContentView(context, topic,
                        index, 1);
                contentLayout.addView(qtView);
            }
        } else if ("01".equals(topic.getSection().getCategoryCode())
                || "03".equals(topic.getSection().getCategoryCode())) {
            if (topic.isMuilty()) { // 多题
                AnchorMulityTopicQtView mulityTopicQtView = new AnchorMulityTopicQtView(context, topic,
                        index, 1);
                contentLayout.addView(mulityTopicQtView);
            } else {
                AnchorMulityChoiceContentView qtView = new AnchorMulityChoiceContentView(context, topic,
                        index, 1);
                contentLayout.addView(qtView);
            }
        }else { // 暂不支持的题型
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("暂不支持该题型\n试题编号:" + topic.getTopicNum());
        }
    }
}
