/*
 * Builds the student home page from the current user model. initData reads the user from
 * UserManager and fills a local subject list. initView finds every view and then calls
 * bindUserInfo, which writes the avatar, name, motto, task counts and styled statistics, and puts
 * a SubjectAdapter of pending tasks into the ViewPager. bindUserInfo reads userModel and the view
 * fields, so initData must run before initView. initEvent only attaches the adapter's click
 * listener if bindUserInfo has created the adapter.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.SubjectAdapter;
import com.iflytek.app_student.modules.homepage.model.SubjectInfo;
import com.iflytek.app_student.modules.knowledge_map.KnowledgeMapActivity;
import com.iflytek.app_student.widget.NewClassStudentHistogram;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeFragment extends BaseMvpFragment implements SubjectAdapter.ItemClickListener {

    private ViewPager viewPager;
    private SubjectAdapter subjectAdapter;
    private StudentUserModel userModel;
    //一页展示多少数据
    private static final int pageSize = 4;
    /**
     * Each entry pairs a subject with a count from new Random().nextInt(4), so every count is
     * between 0 and 3.
     */
    private List<SubjectInfo> subjects;
    private ImageView avatarView;
    private TextView nameView;
    private TextView mottoView;
    private TextView needFinishCountView;
    private TextView ratioView;
    private TextView correctedView;
    private TextView needCorrectView;
    private TextView hintView;
    private TextView useNumView;
    private TextView selfCheckCountView;
    private NewClassStudentHistogram histogram;
    private CirClePageIndicator pageIndicator;
    private RelativeLayout hintLayout;

    /**
     * The arguments Bundle is empty, and this class reads nothing from it.
     */
    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_home;
    }

    @Override
    public void initData() {
        subjects = new ArrayList<>();
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.MATH, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.BIOLOGY, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.PHYSICS, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.CHEMISTRY, new Random().nextInt(4)));

        subjects.add(new SubjectInfo(SubjectInfo.Subjects.MATH, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.BIOLOGY, new Random().nextInt(4)));
        subjects.add(new SubjectInfo(SubjectInfo.Subjects.PHYSICS, new Random().nextInt(4)));

        // The cast fails with ClassCastException if the current model is another type. A null
        // result is allowed, and bindUserInfo then skips all binding.
        userModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();

    }

    @Override
    public void initView() {
        hintLayout = $(R.id.rl_hint);
        nameView = $(R.id.tv_name);
        mottoView = $(R.id.tv_motto);
        avatarView = $(R.id.iv_avatar);
        needFinishCountView = $(R.id.tv_need_finish_count);
        ratioView = $(R.id.tv_ratio);
        correctedView = $(R.id.tv_corrected);
        needCorrectView = $(R.id.tv_need_correct);
        hintView = $(R.id.tv_hint);
        useNumView = $(R.id.tv_use_num);
        selfCheckCountView = $(R.id.tv_selfcheck_count);
        histogram = $(R.id.histogram);
        viewPager = $(R.id.view_pager);
        pageIndicator = $(R.id.indicator);
        // Must come after the $() lookups above, because bindUserInfo writes into those fields.
        bindUserInfo(userModel);
    }

    @Override
    public void initEvent() {
        // subjectAdapter is created only in bindUserInfo with a non-null user, so it may be null
        // here.
        if (subjectAdapter != null) {
            subjectAdapter.setItemClickListener(this);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the same page as the pager after each swipe.
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens the knowledge map using mActivity from the base fragment.
        $(R.id.rl_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnowledgeMapActivity.start(mActivity);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onItemClick(String url) {
    }

    /**
     * With a null model nothing is bound: the views keep their layout defaults, and the pager gets
     * no adapter.
     */
    private void bindUserInfo(StudentUserModel model) {
        if(model != null){
            ImgLoader.INSTANCE.loadCircleBorderImage(model.getImage(), R.mipmap.stu_default_avatar, R.mipmap.stu_default_avatar,avatarView,getResources().getDimension(R.dimen.dimen_2),-1);
            nameView.setText(model.getName());
            mottoView.setText(model.getMotto());
            // Counts of 99 or more show "99+" (150 gives "99+"), counts from 1 to 98 show the
            // digits (7 gives "7"), and 0 hides the badge and pager and shows the hint layout
            // instead. A negative count matches no branch and leaves all three views as they were.
            if (model.getNeedCompletedTaskCount() >=99) {
                needFinishCountView.setText("99+");
            } else if (model.getNeedCompletedTaskCount() > 0) {
                needFinishCountView.setText("" + model.getNeedCompletedTaskCount());
            } else if (model.getNeedCompletedTaskCount() == 0) {
                needFinishCountView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
            }

            // Rounds the ratio and appends "%", so 87.6 becomes "88%". The size span then covers
            // only the "%" character, from its index up to the end of the string.
            String ratio = Math.round(model.getHomeworkRatio()) + "%";
            SpannableString ratioStr = new SpannableString(ratio);
            ratioStr.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_38)), ratio.indexOf("%"), ratio.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ratioView.setText(ratioStr);

            // The prefix "累计消错" has 4 characters, so the spans start at index 4 and stop at the
            // first "题". They cover only the number: a count of 12 gives "累计消错12题" with the span
            // over indices 4 to 6.
            String correctedStr = "累计消错" + model.getRemovedWrongTopicCount() + "题";
            SpannableString correctedSstr = new SpannableString(correctedStr);
            correctedSstr.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 4, correctedStr.indexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            correctedSstr.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_50)), 4, correctedStr.indexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            correctedView.setText(correctedSstr);

            // This prefix already holds "题" at index 3, so indexOf would return 3, which falls
            // before the start of 4. lastIndexOf finds the closing "题" instead: a count of 5 gives
            // "待消错题5题" with the span over indices 4 to 5.
            String needCorrectStr = "待消错题" + model.getNeedRemovedWrongTopicCount() + "题";
            SpannableString needCorrectSstr = new SpannableString(needCorrectStr);
            needCorrectSstr.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 4, needCorrectStr.lastIndexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            needCorrectSstr.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_50)), 4, needCorrectStr.lastIndexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            needCorrectView.setText(needCorrectSstr);

            int graphicStudentCount = model.getGraphicStudentCount();
            String useNumStr = "";
            // A count of zero or less falls back to a fixed text with 8. Any positive count is
            // inserted as is: 23 gives "班级已有23人使用知识图谱".
            if (graphicStudentCount <= 0) {
                useNumStr = "班级已有8人使用知识图谱";
            } else if (graphicStudentCount > 0) {
                useNumStr = "班级已有" + graphicStudentCount + "人使用知识图谱";
            }
            SpannableString useNumSstr = new SpannableString(useNumStr);
            // The spans run from index 4, just after "班级已有", to "人". Since "人" appears only once,
            // indexOf and lastIndexOf give the same end.
            useNumSstr.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 4, useNumStr.indexOf("人"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useNumSstr.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_29)), 4, useNumStr.lastIndexOf("人"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useNumView.setText(useNumSstr);

            int selfCheckLearningCount = model.getSelfCheckLearningCount();
            String selfCheckCountStr = "";
            // A count of zero or less falls back to a fixed text with 120. Otherwise the count is
            // inserted: 45 gives "当前最高自学题数45题".
            if (selfCheckLearningCount <= 0) {
                selfCheckCountStr = "当前最高自学题数120题";
            } else if (selfCheckLearningCount > 0) {
                selfCheckCountStr = "当前最高自学题数" + selfCheckLearningCount + "题";
            }
            SpannableString selfCheckSstr = new SpannableString(selfCheckCountStr);
            // The prefix is 8 characters long and contains "题" at index 6, so lastIndexOf is
            // needed to reach the closing "题". For 45, the span covers indices 8 to 10.
            selfCheckSstr.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 8, selfCheckCountStr.lastIndexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selfCheckSstr.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dimen_29)), 8, selfCheckCountStr.lastIndexOf("题"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selfCheckCountView.setText(selfCheckSstr);

            // The histogram gets seven constant values rather than data from the model.
            StudentUserModel.LearnedLastWeekBean learnedLastWeek = new StudentUserModel.LearnedLastWeekBean(10,17,9,20,18,8,15);
            histogram.setWeekData(learnedLastWeek);

            // Reads the userModel field, which is the same object initView passes in as model.
            subjectAdapter = new SubjectAdapter(getActivity(), userModel.getNeedCompletedTasks());
            viewPager.setAdapter(subjectAdapter);

            // Uses the same task list as the adapter, so the page count matches the pages shown,
            // then resets the indicator to the first page.
            pageIndicator.setPageCount(calculatePageCount(userModel.getNeedCompletedTasks()),true);
            pageIndicator.setCurrentPage(0);
        }
    }

    //最多按12条计算，每页pageSize条
    private int calculatePageCount(List<StudentUserModel.NeedCompletedTasksBean> list) {
        // Returns the number of pages needed for at most 12 tasks: null or empty gives 0, 4 gives
        // 1, 5 gives 2, and 12 or 20 gives 3.
        int pageRet = 0;
        if (list != null && list.size() > 0) {
            int count = 0;
            if (list.size() < 12) {
                count = list.size();
            } else {
                count = 12;
            }

            // Each pass removes one full page. For 5 tasks, count goes from 5 to 1 with pageRet at
            // 1, and the final increment adds the partial page for a total of 2.
            while(count > pageSize){
                count -= pageSize;
                pageRet ++;
            }
            pageRet ++;
        }
        return pageRet;
    }

}
