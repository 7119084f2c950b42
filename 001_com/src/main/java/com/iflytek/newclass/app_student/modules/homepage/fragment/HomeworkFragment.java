/*
 * Shows the student's homework in a two-page pager, unfinished on page 0 and finished on page 1,
 * filtered by a subject spinner. HomeworkPresenter fetches the subject list and the pass
 * statistics, and its results come back through the WorkSubjectView and QualifiedView callbacks.
 * Those callbacks fill the spinner, switch between the empty hint and the pager, and write the
 * rate text. The chosen spinner position is kept in shared preferences under refreshPosition so a
 * reload re-selects it, and it is removed in onDestroy. The presenter created in initData must
 * exist before loadDataAsync, a pull-to-refresh or a refresh event asks it to load.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.adapter.WorkListFragmentPagerAdapter;
import com.iflytek.newclass.app_student.modules.homepage.iview.QualifiedView;
import com.iflytek.newclass.app_student.modules.homepage.iview.WorkSubjectView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.newclass.app_student.modules.homepage.presenter.HomeworkPresenter;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.widget.StuSpinnerView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkFragment extends BaseMvpFragment implements View.OnClickListener, WorkSubjectView,  QualifiedView{

    private ViewPager mViewPager;
    private WorkListFragmentPagerAdapter mPagerAdapter;
    private TextView mNoFinishTab, mFinishTab, mQualificationRateView, mUnqualifiedView, mNoDataHint;
    private View mNoFinishLine, mFinishLine;
    private TextPaint mNoFinishPaint, mFinishPaint;
    /**
     * mDefaultTabIndex is the page shown after each subject load and is replaced by a refresh
     * event's type. mSpinnerPosition mirrors the saved spinner position.
     */
    private int mDefaultTabIndex = 0, mSpinnerPosition = 0;
    private static final String REFRESH_POSITION_KEY = "refreshPosition";
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Rebuilt on every subject load, always starting with the all-subjects entry whose code is
     * "-1".
     */
    private List<SubjectModel> mSubjects = new ArrayList<>();
    private HomeworkPresenter mPresenter;

    //科目
    private StuSpinnerView mSubjectSpinner;

    /**
     * "-1" is the code of the all-subjects entry, so the pager starts unfiltered.
     */
    private String mSubjectCode = "-1";


    public static HomeworkFragment newInstance() {
        Bundle args = new Bundle();
        HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.stu_fragment_homework;
    }

    @Override
    public void initData() {
        // Overwrites whatever position is saved with this instance's current one, zero on a new
        // fragment, so a later load does not restore a stale subject.
        SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, mSpinnerPosition);

        mPresenter = new HomeworkPresenter(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        mViewPager = (ViewPager) $(R.id.vp_add_fragment);
        mQualificationRateView = (TextView) $(R.id.tv_qualification_rate);
        mUnqualifiedView = (TextView) $(R.id.tv_unqualified_number);
        mSubjectSpinner = (StuSpinnerView) $(R.id.ssv_subject_spinner);
        mNoFinishTab = (TextView) $(R.id.tv_no_finish);
        mNoFinishLine = $(R.id.v_no_finish);
        mFinishTab = (TextView) $(R.id.tv_finish);
        mFinishLine = $(R.id.v_finish);
        mNoDataHint = (TextView) $(R.id.tv_no_data_hint);

        mNoFinishPaint = mNoFinishTab.getPaint();
        mFinishPaint = mFinishTab.getPaint();

        // The first tab starts selected and bold, matching page 0 of the pager.
        mNoFinishTab.setSelected(true);
        mNoFinishPaint.setFakeBoldText(true);
        mNoDataHint.setText(R.string.stu_no_finish_work);

        // The adapter receives the current subject code here and later updates through
        // updateSubject rather than being rebuilt.
        mPagerAdapter = new WorkListFragmentPagerAdapter(getChildFragmentManager(), mSubjectCode);
        mViewPager.setAdapter(mPagerAdapter);

    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();
        mPresenter.loadData(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        mNoFinishTab.setOnClickListener(this);
        mFinishTab.setOnClickListener(this);

        mSubjectSpinner.setOnItemSelectedListener(new StuSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Code, position and saved position are all updated before the pager is told, so a
                // reload re-selects the same subject.
                mSubjectCode = mSubjectSpinner.getItemCode(position);
                mSpinnerPosition = position;
                SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, mSpinnerPosition);
                mPagerAdapter.updateSubject(mSubjectCode);
            }
        });

        //Viewpager滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling and the empty-hint text in step when the user swipes
                // instead of tapping.
                updateTabs(position);
                // Page 1 gets the finished-work hint, and any other page gets the unfinished-work
                // hint.
                mNoDataHint.setText(position == 1 ? "暂时还没有完成的练习~" : "暂时还没有未完成的练习~");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each presenter callback calls finishRefresh, which ends this pull gesture
                // whether the load succeeds or fails.
                mPresenter.loadData(UserManager.INSTANCE.getToken());

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a tab also changes the empty-hint text, as a swipe does.
        if (id == R.id.tv_no_finish) {
            mNoFinishPaint.setFakeBoldText(true);
            mFinishPaint.setFakeBoldText(false);
            mNoFinishTab.setSelected(true);
            mFinishTab.setSelected(false);
            mNoFinishLine.setVisibility(View.VISIBLE);
            mFinishLine.setVisibility(View.INVISIBLE);
            mNoDataHint.setText("暂时还没有未完成的练习~");
            // When the page actually changes, onPageSelected also fires and reapplies the same tab
            // styling.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.tv_finish) {
            mNoFinishTab.setSelected(false);
            mFinishTab.setSelected(true);
            mNoFinishPaint.setFakeBoldText(false);
            mFinishPaint.setFakeBoldText(true);
            mNoFinishLine.setVisibility(View.INVISIBLE);
            mFinishLine.setVisibility(View.VISIBLE);
            mNoDataHint.setText("暂时还没有完成的练习~");
            mViewPager.setCurrentItem(1);
        }
    }

    private void updateTabs(int position) {
        // Only pages 0 and 1 change the styling, and an IllegalStateException from the views is
        // logged and not rethrown.
        try {
            if (position == 0) {
                mNoFinishPaint.setFakeBoldText(true);
                mFinishPaint.setFakeBoldText(false);
                mNoFinishTab.setSelected(true);
                mFinishTab.setSelected(false);
                mNoFinishLine.setVisibility(View.VISIBLE);
                mFinishLine.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                mNoFinishTab.setSelected(false);
                mFinishTab.setSelected(true);
                mNoFinishPaint.setFakeBoldText(false);
                mFinishPaint.setFakeBoldText(true);
                mNoFinishLine.setVisibility(View.INVISIBLE);
                mFinishLine.setVisibility(View.VISIBLE);
            }
        }catch (IllegalStateException e){
            MyLogUtil.d(e.getMessage());
        }

    }

    @Override
    public void onWorkSubjectLoaded(LoadWorkSubjectResponse result) {
        mRefreshLayout.finishRefresh();
        // A null response shows the empty hint and leaves the spinner and pager as they were.
        if (result == null) {
            showEmptyHint();
        } else {
            mSubjects.clear();
            SubjectModel subjectModel0 = new SubjectModel();
            subjectModel0.setSubjectCode("-1");
            subjectModel0.setSubjectName("全部");
            mSubjects.add(subjectModel0);
            // With no subjects only the all entry exists, so the refresh area is shown, the pager
            // is hidden and the spinner is not refilled.
            if (CommonUtils.isEmpty(result.getResult())) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < result.getResult().size(); i++) {
                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubjectCode(result.getResult().get(i).getCodeX());
                    subjectModel.setSubjectName(result.getResult().get(i).getName());
                    mSubjects.add(subjectModel);
                }

                mSubjectSpinner.setItems(mSubjects);
                // The saved position, 0 when none is stored, is re-selected in the refilled
                // spinner.
                mSpinnerPosition = SharedPreferencesHelper.getInt(getActivity(), REFRESH_POSITION_KEY, 0);
                mSubjectSpinner.selectItem(mSpinnerPosition);
                mRefreshLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mPagerAdapter.updateSubject(mSubjectCode);
                // mDefaultTabIndex starts at 0 and is set by refreshWorkBack, so after a refresh
                // event the pager lands on the page that event named.
                mViewPager.setCurrentItem(mDefaultTabIndex);
            }
        }

    }

    private void showEmptyHint() {
        mRefreshLayout.setVisibility(View.VISIBLE);
        mNoDataHint.setText("暂时还没有未完成的练习~");
    }

    @Override
    public void onWorkSubjectFailed(ApiException e) {
        mRefreshLayout.finishRefresh();
        showEmptyHint();
        // Failure ends the refresh and shows the unfinished-work hint before the server's message
        // is toasted.
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }

    @Override
    public void onQualifiedLoaded(StudentQualifiedResponse result) {
        // A null result is reported by toast, and both views keep their previous text.
        if (result.getResult() == null) {
            ToastHelper.showToast(getActivity(), "获取合格榜数据异常");
        } else {
            StudentQualifiedResponse.ResultBean resultBean = result.getResult();

            // With no qualified block, both views show dashes.
            if (resultBean.getQualified() == null) {
                mQualificationRateView.setText("--");
                mUnqualifiedView.setText("不合格练习--份");
            } else {

                StudentQualifiedResponse.ResultBean.QualifiedBean qualified = resultBean.getQualified();

                // passRate is a fraction, with -1 meaning no value: 0.8567 becomes 85.67, is
                // rounded half up to one place, and shows as "85.7%".
                if (qualified.getPassRate() != -1) {
                    float v = BigDecimal.valueOf(qualified.getPassRate() * 100.0).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    mQualificationRateView.setText(String.valueOf(v) + "%");
                } else {
                    mQualificationRateView.setText("--");
                }
                // An unpassed count of -1 shows dashes instead of a number.
                if (qualified.getUnPassCount() != -1) {
                    mUnqualifiedView.setText("不合格练习" + qualified.getUnPassCount() + "份");
                } else {
                    mUnqualifiedView.setText("不合格练习--份");
                }
            }
        }
    }

    @Override
    public void onQualifiedFailed(ApiException e) {
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWorkBack(WorkRefreshEvent event) {
        mDefaultTabIndex = event.type;

        if (mPresenter == null || mPresenter.isDetached()) {
            mPresenter = new HomeworkPresenter(this);
        }
        mPresenter.loadData(UserManager.INSTANCE.getToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the saved spinner position so it does not outlive this fragment.
        SharedPreferencesHelper.clear(getActivity(), REFRESH_POSITION_KEY);
    }
}
