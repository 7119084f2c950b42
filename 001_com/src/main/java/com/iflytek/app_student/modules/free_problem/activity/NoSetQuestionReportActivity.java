/*
 * Shows a homework report as a paged gallery of question images. initView shows a loading state
 * and asks BigQuestionDetailPresenter for the detail, using the ids set in initData.
 * onDetailLoaded sorts the questions and flattens each one's pictures into a single list,
 * recording how many pictures each question has in pageCounts. When the page changes, the flat
 * pager position is mapped back to a question number and a page within that question, and both
 * counters are redrawn. The arrows and image taps move through the pager or open a full-screen
 * preview.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.view.BigQuestionDetailView;
import com.iflytek.app_student.modules.free_problem.presenter.BigQuestionDetailPresenter;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.widget.ScaleViewPager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoSetQuestionReportActivity extends BaseMvpActivity implements BigQuestionDetailView {
    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_EXTRA_OPTION_LIST = "extra_option_list";

    private TextView titleView;
    private ScaleViewPager picPager;
    private TextView pageView;
    private TextView numView;
    private TextView tipView;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private LinearLayout ll_noData;
    private LoadStateWidget loadStateWidget;
    /**
     * Flat pager position, counted across all questions' pictures; onPageSelected and both arrow
     * listeners keep it in step.
     */
    private int currentIndex = 0;
    /**
     * 共多少题
     */
    private int questionCount;
    /**
     * Number of pictures each sorted question puts into the pager, indexed by question order;
     * stays null until a non-empty question list arrives.
     */
    private int[] pageCounts;

    private String homeworkId;
    private String studentHomeworkId;

    private TopicPicAdapter picAdapter;

    /**
     * 跳转到看学作业的无套卷的报告界面
     *
     * @param studyHomeWorkId  学习的或者批阅的作业的id
     */
    public static void start(Context context, String homeworkId, String studyHomeWorkId,
                             ArrayList<FreeReportResponse.ResultBean.OptionRetListBean> optionRetList){
        // The id keys written here are the ones initData reads back.
        Intent intent = new Intent(context, NoSetQuestionReportActivity.class);
        Bundle extras = new Bundle();
        extras.putString(KEY_HW_ID, homeworkId);
        extras.putString(KEY_STU_HW_ID, studyHomeWorkId);
        extras.putParcelableArrayList(KEY_EXTRA_OPTION_LIST, optionRetList);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
    @Override
    public int layoutId() {
        return R.layout.stu_activity_no_set_question_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent the ids stay null and are still passed to the detail request in
        // initView.
        if (intent != null){
            homeworkId = intent.getStringExtra(KEY_HW_ID);
            studentHomeworkId = intent.getStringExtra(KEY_STU_HW_ID);
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.tv_title);
        picPager = (ScaleViewPager) $(R.id.vp_pics);
        pageView = (TextView) $(R.id.tv_page);
        numView = (TextView) $(R.id.tv_num);
        tipView = (TextView) $(R.id.tv_tip);

        prevArrow = (ImageView) $(R.id.iv_pre);
        prevArrow.setVisibility(View.GONE);
        nextArrow = (ImageView) $(R.id.iv_next);
        nextArrow.setVisibility(View.GONE);
        ll_noData = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        loadStateWidget.setContextView(ll_noData);
        // Loading state stays until onDetailLoaded or onDetailError hides it.
        loadStateWidget.showEmbedLoading();
        // This request uses homeworkId and studentHomeworkId, so initData must have filled them
        // before this runs.
        BigQuestionDetailPresenter presenter = new BigQuestionDetailPresenter(this);
        presenter.requestBigQuestionDetail(homeworkId, UserManager.INSTANCE.getUserId(), studentHomeworkId);
    }

    /**
     * Joins the two parts and colours only the numerator's characters. For example, "2" and "/5"
     * give "2/5" with just "2" coloured. With INCLUSIVE_EXCLUSIVE, text inserted at the start
     * picks up the colour but text appended after the numerator does not.
     */
    private SpannableStringBuilder buildHighlightedText(String numerator, String denominator) {
        StringBuilder builder = new StringBuilder();
        builder.append(numerator);
        builder.append(denominator);
        SpannableStringBuilder ssbPage = new SpannableStringBuilder(builder);
        int numeratorLength = numerator.length(); //分子长度
        ssbPage.setSpan(new ForegroundColorSpan(Color.parseColor("#FF00B4FF")), 0, numeratorLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //分子设为蓝色
        return ssbPage;
    }

    @Override
    public void initEvent() {

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Arrow clicks call setCurrentItem, which ends up here, so currentIndex is
                // reassigned to the same value.
                currentIndex = position;
                if (questionCount != 0) {
                    pageView.setVisibility(View.VISIBLE);
                    pageView.setText(buildHighlightedText(String.valueOf(getQuestionIndex(position)), "/" + questionCount));
                }
                // Hides the within-question counter when the current question has a single
                // picture, but only if there is more than one question. A lone single-picture
                // question still shows "1/1".
                if (pageCounts[getQuestionIndex(position)-1] == 1&&pageCounts.length>1) {
                    numView.setVisibility(View.GONE);
                } else {
                    numView.setVisibility(View.VISIBLE);
                    // Subtracts the page counts of every earlier question to get the offset inside
                    // the current one. For example, with pageCounts {2,3,1} and position 3, the
                    // question is 2 and the offset is 3-2=1, so the counter shows "2/3".
                    int yu = position;
                    for (int i = 0; i < getQuestionIndex(position) - 1; i++) {
                        yu = yu - pageCounts[i];
                    }
                    numView.setText(buildHighlightedText(String.valueOf(yu + 1), "/" + pageCounts[getQuestionIndex(position) - 1]));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page rather than wrapping.
                if (currentIndex > 0) {
                    currentIndex--;
                    picPager.setCurrentItem(currentIndex);
                }
            }
        });
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last flat page; the adapter is null until the detail has loaded.
                if (picAdapter != null && currentIndex < picAdapter.getCount() - 1) {
                    currentIndex++;
                    picPager.setCurrentItem(currentIndex);
                }
            }
        });
    }

    @Override
    public void onDetailStart() {

    }

    @Override
    public void onDetailLoaded(BigQuestionDetailResponse response) {
        // The loading state is hidden whatever the response contains.
        loadStateWidget.hideState();
        if (response.getResult() != null){
            final List<BigQuestionDetailResponse.ResultBean.QuesResListBean> quesResList = response.getResult().getQuesResList();
            String data = response.getResult().getHwTitle();
            if (!TextUtils.isEmpty(data)) {
                titleView.setText(data);
            }
            String hwTip = response.getResult().getHwTip();
            if (!TextUtils.isEmpty(hwTip)){
                tipView.setText("作业内容："+hwTip);
            }
//        初始化练习列表
            if (!CommonUtils.isEmpty(quesResList)) {
                questionCount = quesResList.size();
                final ArrayList<String> picList = new ArrayList<>();
                if (questionCount != 0){
                    pageCounts = new int[questionCount];
                    pageView.setText(buildHighlightedText(String.valueOf(1), "/" + questionCount));
                }
                if (questionCount > 0) {
                    prevArrow.setVisibility(View.VISIBLE);
                    nextArrow.setVisibility(View.VISIBLE);
                    // Sorting uses the bean's own ordering and must come before the loop, so that
                    // pageCounts[i] and the picture order both follow the sorted question i+1.
                    Collections.sort(quesResList);
                    for (int i = 0; i < quesResList.size(); i++) {
                        BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean = quesResList.get(i);
                        List<String> transfromPath = quesResListBean.getTransformPaths();
                        // Each transformed path becomes its own page. A question without them
                        // contributes just its resource path and counts as one page. For example,
                        // questions with 2, 0 and 3 transform paths give pageCounts {2,1,3} and
                        // six pictures.
                        if (!CommonUtils.isEmpty(transfromPath)) {
                            pageCounts[i] = transfromPath.size();
                            picList.addAll(transfromPath);
                        } else {
                            pageCounts[i] = 1;
                            picList.add(quesResListBean.getResourcePath());
                        }
                    }

                    picAdapter = new TopicPicAdapter(this, picList);
                    picAdapter.setClickListener(new TopicPicAdapter.OnClickImgListener() {
                        @Override
                        public void onClickImg(int position) {
                            // The preview gets the flat position and the whole picture list, so it
                            // opens on the tapped image and can page through every question.
                            ImagePreviewActivity.actionStart(NoSetQuestionReportActivity.this, position, picList);
                        }
                    });
                    picPager.setAdapter(picAdapter);
                } else {
                    prevArrow.setVisibility(View.GONE);
                    nextArrow.setVisibility(View.GONE);
                }
                // Sets the within-question counter for the first page here. Unlike onPageSelected,
                // it hides the counter whenever the first question has one picture, even if it is
                // the only question.
                if (pageCounts != null) {
                    if (pageCounts[0] == 1){
                        numView.setVisibility(View.GONE);
                    }else {
                        numView.setVisibility(View.VISIBLE);
                        numView.setText("1/" + pageCounts[0]);
                    }
                }
            }
        }
    }

    @Override
    public void onDetailError(ApiException e) {
        // The toast shows the exception's display message, and the views keep whatever they held
        // before.
        loadStateWidget.hideState();
        ToastHelper.showToast(this, e.getDisplayMessage());
    }
    
    /**
     * Returns the 1-based question number for a flat position by adding up page counts until the
     * running total reaches position+1. For example, with {2,3,1} and position 5, the totals are
     * 2, 5, 6, so it returns 3. If the position lies beyond all pages, it returns 0.
     */
    private int getQuestionIndex(int position) {
        int yuAll = 0;
        int currentPage = position + 1;
        int currentQuesIndex = 0;
        for (int i = 0; i < pageCounts.length; i++) {
            yuAll += pageCounts[i];
            if (yuAll >= currentPage) {
                yuAll = i;
                currentQuesIndex = yuAll + 1;
                break;
            }
        }
        return currentQuesIndex;
    }
}
