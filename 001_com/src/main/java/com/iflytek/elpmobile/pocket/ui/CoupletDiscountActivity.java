/*
 * Hosts one CoupletDiscountSubjectFragment under a header, whose title and back button this
 * activity sets. start packs the course group's density type and title, the subject and a grade
 * code into the intent. initFragment reads them back, builds the fragment from the type, subject
 * and code, and logs the subject code when a subject is present. The framework lifecycle callbacks
 * do nothing, and onMessage consumes no messages.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.fragment.CoupletDiscountSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseGroupInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

public class CoupletDiscountActivity extends BaseFragmentActivity {

    public static final void start(Context context, CourseGroupInfo courseGroupInfo, SubjectInfo subjectInfo, String gradeCode) {
        // A null context makes the call do nothing.
        if(context != null) {
            Intent intent = new Intent();
            intent.putExtra("type", courseGroupInfo.densityType);
            intent.putExtra("title", courseGroupInfo.title);
            intent.putExtra("subjectInfo", subjectInfo);
            intent.putExtra("gradeCode", gradeCode);
            intent.setClass(context, CoupletDiscountActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.activity_pocket_couplet_discount);
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initFragment();
    }

    private void initFragment(){
        Intent intent = getIntent();
        // type defaults to 0 when the extra is missing.
        int type = intent.getIntExtra("type",0);
        String title = intent.getStringExtra("title");
        SubjectInfo subjectInfo = (SubjectInfo) intent.getSerializableExtra("subjectInfo");
        String code = intent.getStringExtra("gradeCode");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        CoupletDiscountSubjectFragment fragment = new CoupletDiscountSubjectFragment(type,subjectInfo,code);
        transaction.add(R.id.fl_content,fragment);
        // commitAllowingStateLoss does not throw if the state has already been saved; the cost is
        // that this add can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        TextView titleView = (TextView) findViewById(R.id.txt_head_title);
        titleView.setText(title);
        if (subjectInfo != null){
            EmbedLogReporter.logXkSubjectC(subjectInfo.getCode());
        }
    }

    @Override
    public void onFragmentMessage(int fromId, Object... args) {

    }

    @Override
    public boolean onMessage(Message message) {
        // Returning false means this activity consumes no message.
        return false;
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
}
