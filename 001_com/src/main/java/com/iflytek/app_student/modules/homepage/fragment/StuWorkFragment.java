/*
 * Shows a student's homework split into subject tabs, for the completion status given to
 * newInstance. loadDataAsync shows a loading state and asks WorkSubjectPresenter for the subjects
 * with the current user token, and the answer comes back through showWorkSubjects or
 * showLoadWorkSubjectError. A non-empty list becomes a leading all-subjects tab plus one tab per
 * subject, each paged by a WorkListFragment with the same status. An empty list or an error shows
 * a pull-to-refresh hint, and pulling it repeats the request.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.StuWorkListFragmentAdapter;
import com.iflytek.app_student.modules.homepage.iview.LoadWorkSubjectView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.presenter.WorkSubjectPresenter;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.app_student.widget.MeetSpecificationTabLayout;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StuWorkFragment extends BaseMvpFragment implements LoadWorkSubjectView{
    private static final String COMPLETE_STATUS_KEY = "completeStatus";
    private LinearLayout subjectLayout;
    private MeetSpecificationTabLayout subjectTabs;
    private ViewPager workViewPager;
    private SmartRefreshLayout noSubjectRefresh;
    private TextView noDataHint;//没有数据时提示
    private LinearLayout showDataLayout;
    private LoadStateWidget loadStateWidget;

    private int completeStatus;//作业完成状态 0 表示未完成，1表示已完成

    private WorkSubjectPresenter workSubjectPresenter;

    private StuWorkListFragmentAdapter pagerAdapter;

    private List<SubjectModel> subjects=new ArrayList<>();

    /**
     * Keeps the status in the arguments Bundle, which the system restores when it recreates the
     * fragment; initData reads it back from there.
     */
    public static StuWorkFragment newInstance(int completeStatus) {
        Bundle bundle=new Bundle();
        StuWorkFragment fragment=new StuWorkFragment();
        bundle.putInt(COMPLETE_STATUS_KEY,completeStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_homework_finish;
    }

    @Override
    public void initData() {
        Bundle arguments=getArguments();
        // Requires creation through newInstance, since the arguments Bundle is read without a null
        // check.
        completeStatus=arguments.getInt(COMPLETE_STATUS_KEY);
        workSubjectPresenter=new WorkSubjectPresenter(this);
    }

    @Override
    public void initView() {
        subjectLayout=$(R.id.ll_subject);
        subjectTabs=$(R.id.tl_subject);
        workViewPager=$(R.id.vp_work_list);
        noSubjectRefresh=$(R.id.srl_no_subject);
        noDataHint=$(R.id.tv_no_data_hint);
        showDataLayout=$(R.id.ll_show_data);
        loadStateWidget=$(R.id.lsw_loadState);
        loadStateWidget.setContextView(showDataLayout);
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();
        // Only this first load shows the embedded loading state; pull-to-refresh repeats the
        // request without it, and both callbacks call hideState.
        loadStateWidget.showEmbedLoading();
        workSubjectPresenter.loadWorkSubject(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        noSubjectRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                workSubjectPresenter.loadWorkSubject(UserManager.INSTANCE.getToken());
            }
        });
    }

    @Override
    public void showWorkSubjects(LoadWorkSubjectResponse result) {
        // The answer can arrive after the fragment is detached, when getChildFragmentManager would
        // throw IllegalStateException, so the result is dropped.
        if(!isAdded()){
            return;
        }
        loadStateWidget.hideState();
        if(CommonUtils.isEmpty(result.getResult())){
            showEmptyState();
        }else{
            // Ends a pull-to-refresh started from the empty state, since this list may be the
            // answer to it.
            noSubjectRefresh.finishRefresh();
            subjectLayout.setVisibility(View.VISIBLE);
            noSubjectRefresh.setVisibility(View.GONE);
            // Cleared first so a reload rebuilds the tabs instead of appending duplicates.
            subjects.clear();
            SubjectModel subject=new SubjectModel();
            // The added tab has code "-1" and always sits at index 0; e.g. a response with two
            // subjects yields three tabs and three pages, with fragments.get(i) paging
            // subjects.get(i).
            subject.setSubjectCode("-1");
            subject.setSubjectName("全部");
            subjects.add(subject);
            List<LoadWorkSubjectResponse.ResultBean> tempArray=result.getResult();
            for(int i=0;i<tempArray.size();i++){
                SubjectModel subject1=new SubjectModel();
                subject1.setSubjectCode(tempArray.get(i).getCodeX());
                subject1.setSubjectName(tempArray.get(i).getName());
                subjects.add(subject1);
            }
            List<Fragment> fragments=new ArrayList<>();
            for(int i=0;i<subjects.size();i++){
                fragments.add(WorkListFragment.newInstance(-1,subjects.get(i).getSubjectCode(),completeStatus));
            }
            // A fresh adapter replaces the previous one on each successful load, and the tabs are
            // bound to the pager only after it is set.
            pagerAdapter = new StuWorkListFragmentAdapter(getChildFragmentManager(), subjects, fragments);
            workViewPager.setAdapter(pagerAdapter);
            subjectTabs.setViewPager(workViewPager);
        }

    }

    @Override
    public void showLoadWorkSubjectError(ApiException e) {
        loadStateWidget.hideState();
        showEmptyState();
    }

    /**
     * 显示该状态（未完成或者已完成）下无作业状态
     */
    private void showEmptyState(){
        noSubjectRefresh.finishRefresh();
        subjectLayout.setVisibility(View.GONE);
        noSubjectRefresh.setVisibility(View.VISIBLE);
        // Status 0 and 1 each pick their own hint text; any other value leaves the hint unchanged.
        switch (completeStatus){
            case 0:
                noDataHint.setText("暂时还没有未完成的练习");
                break;
            case 1:
                noDataHint.setText("暂时还没有已完成的练习");
                break;
        }
    }

    /**
     * 调整科目指示器与文字之间的距离
     */
    public void adjustTabLayoutSpacing(final TabLayout tabLayout) {
        // Posted to the view's queue so it runs after pending layout, when tab text widths are
        // usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Relies on the TabLayout's first child being the strip with one view per tab,
                    // and on each tab view having a private field named mTextView, read by
                    // reflection.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Holds the dip2px result for 40; e.g. if it returns 80, a tab whose text is
                    // 60px wide becomes 60px wide with 80px margins on each side.
                    int dp = CommonUtils.dip2px(tabLayout.getContext(), 40);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text is not laid out yet; measuring with
                        // unspecified specs gives its natural width instead.
                        if (width == 0){
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp;
                        params.rightMargin = dp;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
