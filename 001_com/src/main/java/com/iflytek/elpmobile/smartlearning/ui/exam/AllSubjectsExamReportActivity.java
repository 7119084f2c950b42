/*
 * Titled "全学科报告", this screen hosts AllSubjectsExamReportFragment. loadDataBeforeView reads the
 * example flag, the subject and the subject list from the intent. onCreate uses that flag and
 * headView after super.onCreate, so both must be ready by then. It shows or hides the share icon
 * and attaches the fragment with the same values as arguments. The left header button finishes the
 * activity, and the right one asks the fragment to share.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragmentActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class AllSubjectsExamReportActivity extends BaseFragmentActivitywithTitle implements HeadViewListener {
    private boolean mIsExample;
    private SSubjectInfor mSubjectInfo;
    private List<SSubjectInfor> mSubjectInfoList;
    private AllSubjectsExamReportFragment mFragment;
    @Override
    public byte activityId() {
        return 0;
    }


    @Override
    protected View loadContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View examReportView = inflater.inflate(R.layout.all_subjects_exam_report, null);
        return examReportView;
    }

    @Override
    protected void loadDataBeforeView() {
        // Defaults to false when the extra is absent. In example mode, onCreate hides the right
        // header view, so sharing is unavailable.
        mIsExample = getIntent().getBooleanExtra("isExample", false);
        Bundle args = getIntent().getExtras();
        // With no extras, the subject and the list stay null and are forwarded as null.
        if (args != null) {
            mSubjectInfo = (SSubjectInfor) args.getSerializable("subject_infor");
            // The cast is unchecked, so the element type of the list is not verified here.
            mSubjectInfoList = (List<SSubjectInfor>) args.getSerializable("subject_info_list_key");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setTitle("全学科报告");
        headView.setClickListener(this);
        if (mIsExample) {
            headView.setRightViewVisibility(View.GONE);
        } else {
            headView.setRightIcon(R.drawable.share_selector);
        }
        addExamReportFragment();
    }

    private void addExamReportFragment() {
        // The fragment and its arguments are built only once. A later call would reuse the same
        // instance with its original arguments.
        if(null==mFragment) {
            mFragment = new AllSubjectsExamReportFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExample", mIsExample);
            // INTENT_JUMP_FROM is copied only when the intent carries it, so the fragment can tell
            // "absent" from a present value.
            if (getIntent().hasExtra("INTENT_JUMP_FROM")) {
                bundle.putString("INTENT_JUMP_FROM", getIntent().getStringExtra("INTENT_JUMP_FROM"));
            }
            bundle.putSerializable("subject_infor", mSubjectInfo);
            // The cast is needed because List is not Serializable as a type. The object came from
            // getSerializable, so it is serializable at runtime.
            bundle.putSerializable("subject_info_list_key", (Serializable) mSubjectInfoList);
            mFragment.setArguments(bundle);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        tran.replace(2131099698, mFragment);
        // Commits even after the state has been saved, without throwing. The replacement can be
        // lost if the activity is later restored from that saved state.
        tran.commitAllowingStateLoss();
    }

    @Override
    public void onLeftViewClick() {
        this.finish();
    }

    @Override
    public void onRightViewClick(View v, View btnRight2) {
        // Sharing is delegated to the fragment. Before the fragment exists, the click does
        // nothing.
        if(null != mFragment) {
            mFragment.goToShare();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllSubjectsExamReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllSubjectsExamReportActivity");
        MobclickAgent.onPause(this);
    }

}
