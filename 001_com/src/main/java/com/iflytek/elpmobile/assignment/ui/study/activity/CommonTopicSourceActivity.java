/*
 * Displays the source content of one topic, taken from the intent that started the activity.
 * startTopicSource packs the topic and its config map as serializable extras, and onCreate reads
 * them back before the views are built. initViews asks QuestionContentViewHelp for a question view
 * in REFERENCE mode and adds it to the content layout. If no view is returned, it shows the topic
 * number in a tips text instead.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.BaseAssignmentView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

public class CommonTopicSourceActivity extends BaseActivity {

    private HeadView headView;
    private LinearLayout contentLayout;
    private TextView tipsText;


    private Context context;
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configMap;


    /**
     * Returns without starting anything when context is null; the topic and map travel under the
     * keys "topic" and "config", which onCreate reads back.
     */
    public static void startTopicSource(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CommonTopicSourceActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("config", configMap);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assignment_activity_topic_source);
        // Kept so initViews can pass an activity context to the question view factory.
        context = this;


        // The extras must be read before initViews, which passes topic and configMap to the view
        // factory; the map cast is unchecked.
        topic = (CommonTopic) getIntent().getSerializableExtra("topic");
        configMap = (HashMap<String, CommonHomeworkConfig>) getIntent().getSerializableExtra("config");

        initViews();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        tipsText = (TextView) findViewById(R.id.txt_tips);

        headView = (HeadView) findViewById(R.id.head_view);
        // Only the left view acts: it closes the screen, while the right view is hidden and its
        // click does nothing.
        headView.setCenterText("");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View view, View clickView) {

            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });



        // REFERENCE selects how the shared helper renders the topic; the last argument is passed
        // as null.
        BaseAssignmentView sourceContent = QuestionContentViewHelp.createQuestionView(context, StudyUtils.ActivityType.REFERENCE,
                topic, configMap, null);

        if (sourceContent != null) {
            contentLayout.addView(sourceContent);
        } else {
            // The fallback calls getTopicNum, so topic must be non-null here; appending an empty
            // string turns the number into text before it is set.
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(topic.getTopicNum() + "");
        }
    }


}
