/*
 * Shows one homework list, unfinished or finished according to the completeStatus argument, split
 * into tabs by subject. loadDataAsync asks StuWorkPresenter for the subjects. onSubjectsLoaded
 * puts a 全部 entry with code -1 ahead of them and builds one WorkListFragment per tab, bound to the
 * ViewPager and the tab layout. An empty result or an error shows a pull-to-refresh empty view,
 * and pulling it reloads the subjects.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.adapter.StuWorkListFragmentAdapter;
import com.iflytek.newclass.app_student.modules.homepage.iview.IStuWorkView;
import com.iflytek.newclass.app_student.modules.homepage.presenter.StuWorkPresenter;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.widget.MeetSpecificationTabLayout;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页——作业 
*/
public class StuWorkFragment extends BaseMvpFragment implements IStuWorkView {

    private LinearLayout llSubject, llShowData;
    private MeetSpecificationTabLayout tlSubject;//学科
    private SmartRefreshLayout srlNoSubject;
    private TextView tvNoDataHint;
    private ViewPager vpWorkList;

    private StuWorkPresenter workPresenter;
    private StuWorkListFragmentAdapter workListAdapter;

    private LoadStateWidget loadStateWidget;

    private final static String COMPLETE_STATUS_KEY = "KEY_COMPLETE_STATUS";
    /**
     * Passed to every WorkListFragment and also picks the empty-state hint. newInstance stores it
     * under COMPLETE_STATUS_KEY, and initData reads it back with 0 as the default.
     */
    private int completeStatus = 0; //0未完成，1已完成
    private List<SubjectModel> subjectList = new ArrayList<>();//多个学科

    public static StuWorkFragment newInstance(int completeStatus) {
        Bundle args = new Bundle();
        StuWorkFragment fragment = new StuWorkFragment();
        args.putInt(COMPLETE_STATUS_KEY,completeStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_homework_finish;
    }

    @Override
    public void initData() {
        completeStatus = getArguments().getInt(COMPLETE_STATUS_KEY,0);
        workPresenter = new StuWorkPresenter(this);
    }

    @Override
    public void initView() {
        llSubject = $(R.id.ll_subject);/*学科 */
        tlSubject = $(R.id.tl_subject);/*学科滑动view */
        vpWorkList = $(R.id.vp_work_list);/*作业列表 */
        srlNoSubject = $(R.id.srl_no_subject);/*无学科 */
        tvNoDataHint = $(R.id.tv_no_data_hint);/*无数据提示 */
        llShowData = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);

        loadStateWidget.setContextView(llShowData);
    }

    @Override
    public void initEvent() {
        srlNoSubject.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                workPresenter.getSubjects(UserManager.INSTANCE.getToken());
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        super.loadDataAsync();
        loadStateWidget.showEmbedLoading();
        workPresenter.getSubjects(UserManager.INSTANCE.getToken());
    }

    /**
     * Hides the tabs and shows the refreshable empty view. A completeStatus other than 0 or 1
     * leaves the hint text unchanged.
     */
    private void showEmptyState() {
        srlNoSubject.finishRefresh();
        llSubject.setVisibility(View.GONE);
        srlNoSubject.setVisibility(View.VISIBLE);
        switch (completeStatus) {
            case 0:
                tvNoDataHint.setText("暂时还没有未完成的练习");
                break;
            case 1:
                tvNoDataHint.setText("暂时还没有已完成的练习");
                break;
        }
    }

    @Override
    public void onSubjectsLoaded(List<SubjectModel> subjects) {


        // Nothing is done unless the fragment is attached, since building the pages needs
        // getChildFragmentManager.
        if (isAdded()) {
            loadStateWidget.hideState();
            if (CommonUtils.isEmpty(subjects)) {
                showEmptyState();
                return;
            }


            srlNoSubject.finishRefresh();
            llSubject.setVisibility(View.VISIBLE);
            srlNoSubject.setVisibility(View.GONE);
            subjectList.clear();
            //“全部”放在第一位
            SubjectModel all = new SubjectModel();
            all.setSubjectCode("-1");
            all.setSubjectName("全部");
            subjectList.add(all);
            subjectList.addAll(subjects);

            // One page per tab, in subjectList order, so tab i pairs with page i. For example, two
            // subjects give three pages, the first created with code -1; every page gets -1 as its
            // first argument.
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < subjectList.size(); i++) {
                fragments.add(WorkListFragment.createInstance(-1, subjectList.get(i).getSubjectCode(), completeStatus));
            }

            // Each successful load replaces any earlier adapter with a new one.
            workListAdapter = new StuWorkListFragmentAdapter(getChildFragmentManager(), subjectList, fragments);
            vpWorkList.setAdapter(workListAdapter);
            tlSubject.setViewPager(vpWorkList);
        }

    }

    @Override
    public void onSubjectsError(ApiException e) {
        // Errors end in the same empty view, so the student can pull down to retry.
        ToastHelper.showToast(mActivity, e.getDisplayMessage());
        loadStateWidget.hideState();
        showEmptyState();
    }
}
