/*
 * Shows how many topics were answered wrongly and offers a button to continue. There are two ways
 * to launch it. startWithWrongNum puts the count under "ChoiceWrongNum". startWithIntent reuses a
 * caller's intent that carries "wrongnum" and any other extras. showWrongNum picks the count by
 * which extra is present, and the button either relaunches self study with the same intent or just
 * closes the screen.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class ErrorTopicsActivity extends BaseActivity implements View.OnClickListener {


    private TextView wrongNumText;
    private Button todoButton;
    private HeadView headView;

    /**
     * Stays 0 unless the intent carries ChoiceWrongNum; onClick uses it to choose between the two
     * paths.
     */
    private int choiceWrongNum = 0;


    /**
     * Changes the caller's intent in place by setting its target class, so every extra it already
     * holds reaches this activity and later SelfStudyActivity; intent must be non-null.
     */
    public static void startWithIntent(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        intent.setClass(context, ErrorTopicsActivity.class);
        context.startActivity(intent);
    }



    public static void startWithWrongNum(Context context, int wrongNum) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ErrorTopicsActivity.class);
        intent.putExtra("ChoiceWrongNum", wrongNum);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assignment_activity_error_topics);
        // initViews must run first because showWrongNum writes into wrongNumText.
        initViews();
        showWrongNum();
    }

    private void initViews() {
        wrongNumText = (TextView) findViewById(R.id.txt_wrong_num);
        todoButton = (Button) findViewById(R.id.btn_todo);

        headView = (HeadView) findViewById(R.id.head_view);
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

        todoButton.setOnClickListener(this);
    }

    private void showWrongNum() {
        Intent intent = getIntent();
        // For example, startWithWrongNum(ctx, 3) sets choiceWrongNum to 3 and fills the
        // one-argument format string with 3.
        if (intent.hasExtra("ChoiceWrongNum")) {
            // 选择题错题
            choiceWrongNum = intent.getIntExtra("ChoiceWrongNum", 0);
            wrongNumText.setText(String.format(getResources().getString(R.string.str_error_topic_num), choiceWrongNum));
        } else {
            // 自由训练错题
            int wrongNum = intent.getIntExtra("wrongnum", 0);
            wrongNumText.setText(String.format(getResources().getString(R.string.str_error_topic_num), wrongNum));
        }
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_todo) {
            // Relaunches self study whenever choiceWrongNum is 0 or less, including a
            // ChoiceWrongNum of 0: startWithWrongNum(ctx, 0) also takes this path.
            if (choiceWrongNum <= 0) {
                // 自由训练错题
                SelfStudyActivity.launchFromIntent(this, getIntent());
            }

            // Closes this screen on both paths.
            finish();
        }
    }
}
