/*
 * Shows the student's homework, filtered by a subject spinner and split into unfinished and
 * finished pages of a ViewPager. initData stores spinner index 0 and creates the presenter.
 * initView sets up the pager adapter for subject code "-1". loadDataAsync, pull-to-refresh and
 * WorkRefreshEvent all ask the presenter for subjects. showWorkSubjects rebuilds the spinner list
 * behind an "all" entry, restores the saved spinner index, and passes the selected subject code to
 * the adapter. Tab styling is kept in step from both tab clicks and pager swipes.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.WorkListFragmentPagerAdapter;
import com.iflytek.app_student.modules.homepage.iview.LoadWorkSubjectView;
import com.iflytek.app_student.modules.homepage.iview.StudentQualifiedView;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkSubjectResponse;
import com.iflytek.app_student.modules.homepage.model.vo.StudentQualifiedResponse;
import com.iflytek.app_student.modules.homepage.presenter.WorkSubjectPresenter;
import com.iflytek.app_student.modules.study_situation.model.SubjectModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.spinnerView.StuSpinnerView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业fragment
 */

public class HomeworkFragment extends BaseMvpFragment implements View.OnClickListener, LoadWorkSubjectView, StudentQualifiedView {

    private TextView qualificationRateView;//合格率
    private TextView unqualifiedNumberView;//不合格练习
    private TextView noFinishTab;//未完成Tab
    private View noFinishIndicator;//未完成
    private TextView finishTab;//已完成
    private View finishIndicator;//已完成

    private TextView noDataHintView;//没有数据的提示
    private ViewPager workViewPager;//作业内容切换ViewPager
    private TextPaint noFinishPaint;//未完成字体Paint，处于选中状态是是否加粗（true加粗），
    private TextPaint finishPaint;//已完成字体Paint，处于选中状态是是否加粗（true加粗），

    private StuSpinnerView subjectSpinner;//学科选择spinner
    private WorkListFragmentPagerAdapter pagerAdapter;
    private List<SubjectModel> subjects = new ArrayList<>();
    private WorkSubjectPresenter presenter;
    //返回界面时，跳转到响应作业页面
    private int selectedTab = TAB_UNFINISHED;//没带条件参数对于的tab，0 为未完成的tab，1 为完成的
    //刷新成功以后选中的数据类型
    private String selectedSubjectCode = "-1";//获取的学科列表集合里边对应的code，为-1返回所有学科
    //下拉刷新控件
    private SmartRefreshLayout refreshLayout;
    //要保存的spinner索引
    private int spinnerPosition = 0;
    //刷新时保存界面的key
    private static final String REFRESH_POSITION_KEY = "refreshPosition";

    /**
     * These values are also the pager page indices used by onClick, switchTab and setCurrentItem.
     */
    public static final int TAB_UNFINISHED  = 0;
    public static final int TAB_FINISHED = 1;

    public static HomeworkFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_homework;
    }

    @Override
    public void initData() {
        // Writes 0 at startup so a new instance does not restore an index left over from earlier.
        SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, spinnerPosition);
        presenter = new WorkSubjectPresenter(this);
    }

    @Override
    public void initView() {
        refreshLayout = $(R.id.refreshLayout);
        workViewPager = $(R.id.vp_add_fragment);
        qualificationRateView = $(R.id.tv_qualification_rate);
        unqualifiedNumberView = $(R.id.tv_unqualified_number);
        subjectSpinner = $(R.id.ssv_subject_spinner);
        noFinishTab = $(R.id.tv_no_finish);
        noFinishIndicator = $(R.id.v_no_finish);
        finishTab = $(R.id.tv_finish);
        finishIndicator = $(R.id.v_finish);
        noDataHintView = $(R.id.tv_no_data_hint);

        noFinishPaint = noFinishTab.getPaint();
        finishPaint = finishTab.getPaint();

        //默认显示未完成作业，未完成默认选中加粗
        noFinishTab.setSelected(true);
        noFinishPaint.setFakeBoldText(true);
        noDataHintView.setText(R.string.stu_no_finish_work);

        // Starts with all subjects ("-1"). Later filters arrive through updateKeyword, not through
        // a new adapter.
        pagerAdapter = new WorkListFragmentPagerAdapter(getChildFragmentManager(), selectedSubjectCode);
        workViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void loadDataAsync() {
        // Relies on the presenter created in initData.
        super.loadDataAsync();
        //加载学科
        presenter.loadWorkSubject(UserManager.INSTANCE.getToken());
    }

    @Override
    public void initEvent() {
        noFinishTab.setOnClickListener(this);
        finishTab.setOnClickListener(this);

        subjectSpinner.setOnItemSelectedListener(new StuSpinnerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                //刷新对应tab的数据
                selectedSubjectCode = subjectSpinner.getItemCode(position);
                // The index is saved so that the next showWorkSubjects can restore the spinner's
                // hint to this item.
                spinnerPosition = position;
                SharedPreferencesHelper.putInt(getActivity(), REFRESH_POSITION_KEY, spinnerPosition);
                pagerAdapter.updateKeyword(selectedSubjectCode);
            }
        });

        workViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe restyles the tabs and updates the empty-hint text for the shown page.
                switchTab(position);
                noDataHintView.setText(position == TAB_FINISHED ? "暂时还没有完成的练习~" : "暂时还没有未完成的练习~");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both the success and the error callback call finishRefresh, which ends this pull
                // gesture.
                presenter.loadWorkSubject(UserManager.INSTANCE.getToken());
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each case applies the same styling as switchTab and then moves the pager. When the page
        // actually changes, onPageSelected runs switchTab again with the same result.
        switch (v.getId()) {
            case R.id.tv_no_finish:
                noFinishPaint.setFakeBoldText(true);
                finishPaint.setFakeBoldText(false);
                noFinishTab.setSelected(true);
                finishTab.setSelected(false);
                noFinishIndicator.setVisibility(View.VISIBLE);
                finishIndicator.setVisibility(View.INVISIBLE);
                noDataHintView.setText("暂时还没有未完成的练习~");
                workViewPager.setCurrentItem(0);
                break;
            case R.id.tv_finish:
                noFinishTab.setSelected(false);
                finishTab.setSelected(true);
                noFinishPaint.setFakeBoldText(false);
                finishPaint.setFakeBoldText(true);
                noFinishIndicator.setVisibility(View.INVISIBLE);
                finishIndicator.setVisibility(View.VISIBLE);
                noDataHintView.setText("暂时还没有完成的练习~");
                workViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Positions other than 0 and 1 leave the tabs unchanged. An IllegalStateException here is only
     * logged.
     */
    private void switchTab(int position) {
        try {
            if (position == 0) {
                noFinishPaint.setFakeBoldText(true);
                finishPaint.setFakeBoldText(false);
                noFinishTab.setSelected(true);
                finishTab.setSelected(false);
                noFinishIndicator.setVisibility(View.VISIBLE);
                finishIndicator.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                noFinishTab.setSelected(false);
                finishTab.setSelected(true);
                noFinishPaint.setFakeBoldText(false);
                finishPaint.setFakeBoldText(true);
                noFinishIndicator.setVisibility(View.INVISIBLE);
                finishIndicator.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            MyLogUtil.d(e.getMessage());
        }
    }

    /**
     * 加载作业学科列表回调
     * @param response 数据实体
     */
    @Override
    public void showWorkSubjects(LoadWorkSubjectResponse response) {
        // Called first so the refresh indicator stops on every path, including the early return
        // below.
        refreshLayout.finishRefresh();
        if (response == null) {
            showNoData();
        } else {
            // Clearing the list first means repeated refreshes don't pile up entries; index 0 is
            // always "全部".
            subjects.clear();

            //全部
            SubjectModel allSubject = new SubjectModel();
            allSubject.setSubjectCode("-1");
            allSubject.setSubjectName("全部");
            subjects.add(allSubject);

            //具体科目
            if (CommonUtils.isEmpty(response.getResult())) {
                //显示没有作业数据
                refreshLayout.setVisibility(View.VISIBLE);
                workViewPager.setVisibility(View.GONE);
                return;
            } else {
                // Each result adds one entry after "全部": two subjects give a spinner list of
                // three, with code taken from getCodeX.
                for (int i = 0; i < response.getResult().size(); i++) {
                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubjectCode(response.getResult().get(i).getCodeX());
                    subjectModel.setSubjectName(response.getResult().get(i).getName());
                    subjects.add(subjectModel);
                }
                //设置数据源
                subjectSpinner.setDatas(subjects);

                // The saved index matches positions in the list just rebuilt. It defaults to 0
                // ("全部") when nothing is stored.
                spinnerPosition = SharedPreferencesHelper.getInt(getActivity(), REFRESH_POSITION_KEY, 0);
                subjectSpinner.setHintText(spinnerPosition);
                //因为要刷新，所以页面保存的界面要显示
                refreshLayout.setVisibility(View.GONE);
                workViewPager.setVisibility(View.VISIBLE);
                //更新fragment数据
                pagerAdapter.updateKeyword(selectedSubjectCode);
                workViewPager.setCurrentItem(selectedTab);
            }

        }
    }

    /**
     * Always sets the unfinished-tab hint, whichever tab is shown, and leaves the pager visibility
     * unchanged.
     */
    private void showNoData() {
        //如果作业数据为空，显示为空界面
        refreshLayout.setVisibility(View.VISIBLE);
        noDataHintView.setText("暂时还没有未完成的练习~");
    }

    /**
     * 加载作业学科列表失败回调
     * @param e 异常
     */
    @Override
    public void showLoadWorkSubjectError(ApiException e) {
        refreshLayout.finishRefresh();
        showNoData();
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }


    @Override
    public void showStudentQualified(StudentQualifiedResponse response) {
        if (response.getResult() == null) {
            //toast提示获取数据异常
            ToastHelper.showToast(getActivity(), "获取合格榜数据异常");
        } else {
            StudentQualifiedResponse.ResultBean resultBean = response.getResult();
            StudentQualifiedResponse.ResultBean.QualifiedBean qualifiedBean = resultBean.getQualified();
            if (qualifiedBean != null) {
                if (qualifiedBean.getPassRate() != -1) {
                    // Scales the rate by 100 and rounds half up to one decimal: 0.8567 becomes
                    // 85.67, then 85.7, shown as "85.7%". A value of -1 shows "--".
                    float qualified = BigDecimal.valueOf(qualifiedBean.getPassRate() * 100)
                            .setScale(1, BigDecimal.ROUND_HALF_UP)
                            .floatValue();
                    //设置合格率数据
                    qualificationRateView.setText(String.valueOf(qualified) + "%");
                } else {
                    //设置合格率数据
                    qualificationRateView.setText("--");
                }

                // -1 marks a missing count and shows dashes; 3 gives "不合格练习3份".
                if (qualifiedBean.getUnPassCount() != -1) {
                    //设置不合格练习数据
                    unqualifiedNumberView.setText("不合格练习" + qualifiedBean.getUnPassCount() + "份");
                } else {
                    //设置不合格练习数据
                    unqualifiedNumberView.setText("不合格练习--份");
                }
            } else {
                //设置合格率数据
                qualificationRateView.setText("--");
                //设置不合格练习数据
                unqualifiedNumberView.setText("不合格练习--份");
            }
        }
    }

    @Override
    public void showStudentQualifiedError(ApiException e) {
        ToastHelper.showToast(getContext(), e.getDisplayMessage());
    }

    /**
     * Delivered on the main thread. The event's type picks the tab to return to, and the presenter
     * is recreated if it is null or detached before the subjects are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWorkBack(WorkRefreshEvent refreshEvent) {
        //数据变化，进行刷新
        selectedTab = refreshEvent.type;
        if (presenter == null || presenter.isDetached()) {
            presenter = new WorkSubjectPresenter(this);
        }
        presenter.loadWorkSubject(UserManager.INSTANCE.getToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the saved spinner index so that it does not carry over into a later instance.
        SharedPreferencesHelper.clear(getActivity(), REFRESH_POSITION_KEY);
    }

}
