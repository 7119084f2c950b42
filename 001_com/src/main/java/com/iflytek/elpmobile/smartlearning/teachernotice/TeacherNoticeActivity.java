/*
 * Shows teacher notices. onCreate sets the layout, fills the notice container with a
 * TeacherNoticeListPage and wires the top back area to finish the activity. onResume and onPause
 * report page start and end and session resume and pause to the Umeng analytics agent, under one
 * page name, so each start has a matching end.
 */
package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownListPage;
import com.umeng.analytics.MobclickAgent;

public class TeacherNoticeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backArea;
    private LinearLayout noticeContainer;
    private DropdownListPage listPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notice);
        backArea = (LinearLayout) findViewById(R.id.top_back_area);
        noticeContainer = (LinearLayout) findViewById(R.id.teacher_notice_view);
        backArea.setOnClickListener(this);
        // listPage is null on every new instance, so each onCreate builds a fresh page; its
        // constructor starts a refresh right away.
        if (listPage == null) {
            listPage = new TeacherNoticeListPage(this);
        }
        // MATCH_PARENT in both directions makes the list page fill the container.
        noticeContainer.addView(listPage, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is given this listener; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.top_back_area:
                finish();
                break;
        }
    }

    @Override
    public byte activityId() {
        return 31;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This name has to match the one passed to onPageEnd in onPause for the pair to be
        // counted.
        MobclickAgent.onPageStart("TeacherNoticeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeacherNoticeActivity");
        MobclickAgent.onPause(this);
    }
}
