/*
 * Shows the error-export screen: the header is titled, its right action is hidden and its left
 * action closes the screen. Other code opens it through openActivity with any Context.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 错题导出界面
 */

public class ErrorBookExportActivity extends BaseActivity
{
    public static void openActivity(Context context)
    {
        Intent i = new Intent(context, ErrorBookExportActivity.class);
        // A non-Activity Context may need FLAG_ACTIVITY_NEW_TASK, which is not added here.
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_book_export_activity);
        initHeadView();
    }

    private void initHeadView()
    {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("错题导出");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick()
            {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View rightView2)
            {

            }
        });
    }
}
