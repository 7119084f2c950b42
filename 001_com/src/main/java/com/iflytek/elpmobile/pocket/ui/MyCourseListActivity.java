/*
 * Hosts a MyCourseMvpFragment in fl_content beneath a title bar that has a hidden right icon and a
 * back button that finishes the activity. Every framework lifecycle hook is empty, and onMessage
 * returns false, so all work happens in the fragment.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.mycourse.MyCourseMvpFragment;

public class MyCourseListActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyCourseListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_list);

        findViewById(R.id.img_head_right_img).setVisibility(View.GONE);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_my_course_title);

        initFragment();
    }

    private void initFragment() {
        // The fragment is added in each onCreate call. commitAllowingStateLoss lets the commit go
        // through even after the activity state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyCourseMvpFragment fragment = new MyCourseMvpFragment();
        transaction.add(R.id.fl_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int messageWhat, Object... objs) {

    }
}
