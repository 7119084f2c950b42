/*
 * Main report screen: on first view creation it titles the header with the student's name and exam
 * period, then runs a two-step query through PrepareExamReportDataHelper, first whether report
 * data exists, then the subject list. On success the subjects drive both a subject menu and a
 * pager of per-subject pages, kept in step through onSubjectSelected. A failure with code 200
 * shows the empty state; any other failure shows a toast and closes the activity. The root view is
 * inflated once and reused.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.ui.exam.SubjectMenuList;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.PrepareExamReportDataHelper;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;
import com.iflytek.elpmobile.paper.widget.FreeOffscreenPageLimitViewPager;

import java.util.List;

/**
 * 期中备考报告Fragmeng
 */
public class PrepareExamReportFragment extends BaseFragment implements
        HeadView.HeadViewListener,
        PrepareExamReportDataHelper.IQueryPerExamDataListener,
        PrepareExamReportDataHelper.IQuerySubjectsListener {

    /**
     * Cached root view; a non-null value means the views and the data query were already set up.
     */
    private View rootView = null;

    private SubjectMenuList subjectMenu;                    // 菜单
    private FreeOffscreenPageLimitViewPager viewPager;
    /**
     * Set only in onQuerySubjectsSuccess and null until then.
     */
    private List<SSubjectInfor> subjects;
    private LinearLayout noDataLayout;//空状态



    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Shows a tip toast each time the fragment is created.
        UiHelper.ToastHelper.PrepareExamTip.show(getActivity());
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews and loadData run only once, so re-creating the view does not query again.
        if (rootView == null) {

            rootView = inflater.inflate(AppResources.LayoutRes.paper_prepare_exam_report_fragment, container, false);

            initViews();
            loadData();
        }

        // Detaches a reused view from its old container before it is returned to be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    private void initViews() {
        // 头部
        HeadView headView = (HeadView) rootView.findViewById(AppResources.IdRes.prepare_exam_header);
        // examPeriod 0 selects the mid-term title, any other value the end-of-term title.
        if (ExamPeriodHelper.examPeriod == 0) {
            headView.setTitle(UserManager.getInstance().getStudentInfo().getName() + "期中备考指南");
        } else {
            headView.setTitle(UserManager.getInstance().getStudentInfo().getName() + "期末备考指南");
        }
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(this);

        noDataLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.prepare_exam_no_layout);

        subjectMenu = (SubjectMenuList) rootView.findViewById(AppResources.IdRes.prepare_exam_subject_menu);
        viewPager = (FreeOffscreenPageLimitViewPager) rootView.findViewById(AppResources.IdRes.prepare_exam_viewpager);
        // An offscreen page limit of 0 is requested from this pager subclass; the stock ViewPager
        // would raise any value below 1 to 1.
        viewPager.setOffscreenPageLimit(0);

    }

    private void loadData() {
        mLoadingDialog.showLoading("正在加载数据...");
        // First step of the chain: the result arrives in onQueryPerExamDataSuccess or
        // onQueryPerExamDataFailed, and the loading dialog stays until the second step ends or
        // either step fails.
        PrepareExamReportDataHelper.isHasPreExamData(this);
    }

    @Override
    public void onQueryPerExamDataSuccess() {
        // Second step, run only after data is known to exist; its result arrives in
        // onQuerySubjectsSuccess or onQuerySubjectsFailed.
        PrepareExamReportDataHelper.getPrepareExamReportSubjects(this);
    }

    @Override
    public void onQuerySubjectsSuccess(List<SSubjectInfor> subjectsData) {
        mLoadingDialog.hideLoading();
        // Subjects are stored before the menu and pager are built, since both read this field.
        subjects = subjectsData;
        showSubjectMenu();
        setupViewPager();
    }

    @Override
    public void onLeftViewClick() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onRightViewClick(View firstView, View secondView) {
    }

    /**
     * 显示科目菜单
     */
    private void showSubjectMenu() {
        // The menu appears only with two or more subjects; with none or one it is hidden and only
        // the pager is shown.
        if (subjects != null && subjects.size() > 1) {
            subjectMenu.setVisibility(View.VISIBLE);
            subjectMenu.setContent(subjects, -1);
            subjectMenu.setOnItemClickListener(new SubjectMenuList.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int index) {
                    // Tapping the current subject does nothing; otherwise the pager scrolls with
                    // animation and the menu highlight is set at once, and the page-change
                    // listener may then set the same selection again.
                    if (viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index, true);
                        onSubjectSelected(index);
                    }
                }
            });
        } else {
            subjectMenu.setVisibility(View.GONE);
        }
    }



    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // The child fragment manager makes the subject pages belong to this fragment rather than
        // to the activity.
        PrepareExamReportAdapter adapter = new PrepareExamReportAdapter(getChildFragmentManager(), subjects);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Keeps the menu highlight in step when the user swipes between pages.
     */
    private FreeOffscreenPageLimitViewPager.OnPageChangeListener pageChangeListener = new FreeOffscreenPageLimitViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            onSubjectSelected(position);

        }
    };

    private void onSubjectSelected(int position) {
        subjectMenu.setSelected(position);
    }

    @Override
    public void onQueryPerExamDataFailed(int code, String msg) {
        mLoadingDialog.hideLoading();
        // Code 200 replaces menu and pager with noDataLayout; any other code shows the message
        // through CustomToast and finishes the activity.
        if (code == 200){
            //没有该生的期中考试数据
            subjectMenu.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            CustomToast.show(getActivity(), code, msg, 2000);
            // getActivity can be null if the fragment is already detached when the callback
            // arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onQuerySubjectsFailed(int code, String msg) {

        // Handles a failed subject query the same way as a failed existence check: code 200 shows
        // the empty state, anything else a toast and exit.
        mLoadingDialog.hideLoading();
        if (code == 200){
            //没有该生的期中考试数据
            subjectMenu.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            CustomToast.show(getActivity(), code, msg, 2000);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
