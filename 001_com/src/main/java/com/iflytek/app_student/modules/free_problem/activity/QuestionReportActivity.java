/*
 * Shows a student's report on one free-practice assignment: the practice text, the teacher's
 * question files and images, the reference answers or when they will be published, and one
 * swipeable page per small question. start packs the ids, indexes and report-card JSON into the
 * Intent, and initData reads them back. initView finds the views, shows a loading state and asks
 * BigQuestionDetailPresenter for the detail, which answers through onDetailLoaded or
 * onDetailError. onDetailLoaded fills the upper area, flattens every big question's options into
 * optionList, builds one fragment per supported question type and opens the requested page.
 * initEvent uses views that initView finds, so it must run after initView; the page listener and
 * the next button then share currentPosition to keep the title and button in step.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.AnswerPageAdapter;
import com.iflytek.app_student.modules.free_problem.view.BigQuestionDetailView;
import com.iflytek.app_student.modules.free_problem.presenter.BigQuestionDetailPresenter;
import com.iflytek.app_student.modules.free_problem.fragment.ChoiceQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.fragment.JudgeQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.fragment.RevisingSubjectiveQuestionFragment;
import com.iflytek.app_student.modules.free_problem.fragment.SubjectiveQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.DocRecyclerView;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * ClassName :QuestionReportActivity
 * Description : 题目详情
 */

public class QuestionReportActivity extends BaseMvpActivity implements BigQuestionDetailView {

    /**
     * Intent extra keys that are public so other screens can use the same names; start writes all
     * of them.
     */
    public static final String EXTRA_HW_ID = "hwId";
    public static final String EXTRA_STU_HW_ID = "stuHwId";
    public static final String EXTRA_TO_JSON = "mToJson";
    /**
     * Private Intent keys that only start and initData use inside this class.
     */
    private static final String KEY_BIG_QUESTION_INDEX = "bigQuestionIndex";
    private static final String KEY_TOTAL_QUESTION = "totalQuestion";
    private static final String KEY_QUESTION_INDEX = "questionIndex";

    /**
     * Values of OptionListBean.getType() that pick a page in onDetailLoaded: 00, 01 and 03 get a
     * choice page, 05 a judge page, and 02 and 04 a subjective page.
     */
    private static final String TYPE_CHOICE_00 = "00";
    private static final String TYPE_CHOICE_01 = "01";
    private static final String TYPE_CHOICE_03 = "03";
    private static final String TYPE_SUBJECTIVE_02 = "02";
    private static final String TYPE_SUBJECTIVE_04 = "04";
    private static final String TYPE_JUDGE_05 = "05";

    /**
     * Counted from 1, because onDetailLoaded opens page bigQuestionIndex - 1; initData sets -1
     * when the extra is missing.
     */
    private int bigQuestionIndex;//大题号
    private int totalQuestion;//总题数，例如4/16题
    private String hwId;
    private String stuHwId;

    private View scrollView;// 滚动部分
    private View topicsLayout;
    private DocRecyclerView answerRecyclerView;
    private View reportCardButton;// 查看答题卡按钮
    private DocRecyclerView questionRecyclerView;//问题文件
    private LinearLayout questionImageLayout;
    private LinearLayout answerLayout;//答案区
    private TextView workTextView;//练习内容
    private TextView answerTimeView;//答案公布时间
    private TextView titleView;
    private ViewPager viewPager;//题目横向滚动布局
    private Button nextButton;//下一题按钮
    private RelativeLayout answerContainerLayout;//答案和答案公布时间容器布局
    /**
     * Passed on unchanged to FreeProblemReportCardActivity when the report-card button is tapped.
     */
    private String reportJson;//答题卡数据json串
    private LinearLayout dataLayout;
    private LoadStateWidget loadStateWidget;

    /**
     * Every non-null small question of every big question, in server order; onDetailLoaded clears
     * and refills it, and the title and next button read its size.
     */
    private List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionList = new ArrayList<>();
    /**
     * Index of the ViewPager page being shown, set by the page listener and by showNextQuestion.
     */
    private int currentPosition = 0;


    /**
     * 跳转至题目详情页
     */
    public static void start(Context context, String hwId, String stuHwId, int bigQuestionIndex, String json, int totalQuestion, int position) {
        // The position argument is stored under KEY_QUESTION_INDEX next to the other extras; the
        // receiving activity reads the extras in initData.
        Intent intent = new Intent(context, QuestionReportActivity.class);
        intent.putExtra(KEY_BIG_QUESTION_INDEX, bigQuestionIndex);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_TO_JSON, json);
        intent.putExtra(KEY_TOTAL_QUESTION, totalQuestion);
        intent.putExtra(KEY_QUESTION_INDEX, position);
        context.startActivity(intent);
    }

    /**
     * 毫秒值格式化
     */
    public static String formatTime(long time, String format) {
        // Each call makes a new SimpleDateFormat, which formats in the device's default time zone
        // and locale; onDetailLoaded passes the pattern yyyy-MM-dd HH:mm for the answer publish
        // time.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_question_report;
    }

    @Override
    public void initData() {
        // Missing int extras fall back to -1, which isInvalidIndex then treats as "no position
        // known".
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(EXTRA_HW_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            bigQuestionIndex = intent.getIntExtra(KEY_BIG_QUESTION_INDEX, -1);
            reportJson = intent.getStringExtra(EXTRA_TO_JSON);
            totalQuestion = intent.getIntExtra(KEY_TOTAL_QUESTION, -1);
        }

    }

    /**
     * True when either the question number or the total is missing, so the title cannot show an
     * x/y count.
     */
    public boolean isInvalidIndex() {
        return bigQuestionIndex == -1 || totalQuestion == -1;
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);
        // With bigQuestionIndex 4 and totalQuestion 16 the title reads 第4/16题; if either is -1 it
        // falls back to the report-card label.
        if (!isInvalidIndex()) {
            titleView.setText("第" + bigQuestionIndex + "/" + totalQuestion + "题");
        }else{
            titleView.setText("答题卡");
        }
        scrollView = $(R.id.nsv_contain);
        topicsLayout = $(R.id.ll_topics);
        answerRecyclerView = $(R.id.rv_answer);
        reportCardButton = $(R.id.iv_look_report_card);
        questionRecyclerView = $(R.id.rv_question);
        questionImageLayout = $(R.id.ll_show_question);
        answerLayout = $(R.id.ll_show_answer);
        workTextView = $(R.id.tv_work);
        answerTimeView = $(R.id.tv_answer_time);
        viewPager = $(R.id.viewpager_answer);
        nextButton = $(R.id.btn_next_question);
        answerContainerLayout = $(R.id.rl_answer);
        dataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // The data layout stays behind the loading widget until onDetailLoaded or onDetailError
        // calls hideState.
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();
        // The request needs the hwId and stuHwId from initData, so initData must already have run;
        // the result comes back through this activity's BigQuestionDetailView methods.
        BigQuestionDetailPresenter presenter = new BigQuestionDetailPresenter(this);
        presenter.requestBigQuestionDetail(UserManager.INSTANCE.getToken(), hwId, stuHwId);
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reportCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report card with the same ids and JSON this screen was given, then
                // closes this screen so it is not left on the back stack.
                FreeProblemReportCardActivity.start(QuestionReportActivity.this, hwId, stuHwId, reportJson);
                finish();
            }
        });
        viewPager.setVisibility(View.VISIBLE);
        // Swiping changes the page without the next button, so the listener repeats the title and
        // button update that showNextQuestion does.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                MyLogUtil.d("");

            }

            @Override
            public void onPageSelected(int i) {
                // The position is stored before the guard, so currentPosition follows the pager
                // even when optionList is empty or shorter.
                currentPosition = i;
                if (CommonUtils.isEmpty(optionList) || currentPosition >= optionList.size()) {
                    return;
                }

                // Page index 2 of 5 small questions gives 第3/5题, and the next button hides only on
                // index 4, the last page.
                titleView.setText("第" + (currentPosition + 1) + "/" + optionList.size() + "题");
                //viewpage滑动方式切换
                nextButton.setVisibility(currentPosition == optionList.size() - 1 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                MyLogUtil.d("");
            }
        });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNextQuestion();
                }
            });

    }

    /**
     * 显示下一小题
     */
    private void showNextQuestion() {
        // Nothing to move to when no small questions have loaded or the current index is already
        // past the list.
        if (CommonUtils.isEmpty(optionList) || currentPosition >= optionList.size()) {
            return;
        }
        titleView.setText("第" + (currentPosition + 1) + "/" + optionList.size() + "题");
        // The pre-increment moves the shared index to the next page before the pager is told; the
        // button hides once the new index is the last one.
        viewPager.setCurrentItem(++currentPosition);
        nextButton.setVisibility(currentPosition == optionList.size() - 1 ? View.GONE : View.VISIBLE);

    }


    @Override
    public void onDetailStart() {

    }

    @Override
    public void onDetailLoaded(BigQuestionDetailResponse detail) {
        // The loading state is removed before the null check, so an empty result still leaves the
        // data area visible.
        loadStateWidget.hideState();
        if (detail.getResult() == null) {
            return;
        }
        // Cleared so that a repeated load does not append a second copy of the small questions.
        optionList.clear();
        BigQuestionDetailResponse.ResultBean resultBean = detail.getResult();
        String content = resultBean.getHwTip();
        if (!TextUtils.isEmpty(content)) {//练习内容
            // The first 5 characters are the label 练习内容 plus its colon, so the color and bold
            // spans cover only the label and not the text after it.
            SpannableString spannableString = new SpannableString("练习内容：" + content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            workTextView.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("练习内容：--");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            workTextView.setText(spannableString);
        }

        if (CommonUtils.isEmpty(resultBean.getQuesResList())) {
            questionImageLayout.setVisibility(View.GONE);
            questionRecyclerView.setVisibility(View.GONE);
        } else {//老师发布的作业文件
            // Collections.sort uses the beans' own ordering, so the files are shown in that order
            // rather than the order the server sent them.
            Collections.sort(resultBean.getQuesResList());
            questionImageLayout.setVisibility(View.VISIBLE);
            List<String> workImgUrlList = new ArrayList<>();
            List<DocModel> workDocs = new ArrayList<>();
            for (int i = 0; i < resultBean.getQuesResList().size(); i++) {
                BigQuestionDetailResponse.ResultBean.QuesResListBean questionResourcesBean = resultBean.getQuesResList().get(i);
                // Resource type 7 is treated as an image and the rest as documents; an image uses
                // its transformed paths when there are any, or else its single resource path.
                if (questionResourcesBean.getResType() == 7) {//图片
                    if (!CommonUtils.isEmpty(questionResourcesBean.getTransformPaths())) {
                        workImgUrlList.addAll(questionResourcesBean.getTransformPaths());
                    } else {
                        workImgUrlList.add(questionResourcesBean.getResourcePath());
                    }
                } else {
                    DocModel docModel = new DocModel();
                    docModel.url = questionResourcesBean.getResourcePath();
                    docModel.type = questionResourcesBean.getResType();
                    docModel.size = questionResourcesBean.getResSize();
                    docModel.suffix = questionResourcesBean.getFileType();
                    docModel.name = DocUtils.pickFileName(questionResourcesBean.getResourceName(), questionResourcesBean.getResourcePath());
                    docModel.resourceId = questionResourcesBean.getResourceId();
                    // Takes the assignment id from the result so the document can be matched to
                    // its local copy.
                    DocUtils.getLocalFilePath(this, docModel, resultBean.getHwId());
                    workDocs.add(docModel);
                }
            }
            //显示练习作业的图片
            if (!CommonUtils.isEmpty(workImgUrlList)) {
                questionImageLayout.setVisibility(View.VISIBLE);
                // Each image becomes a fixed square view appended to the layout; the index i is
                // copied into a local so that each click handler keeps its own position.
                for (int i = 0; i < workImgUrlList.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156)));
                    imageView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                    ImgLoader.INSTANCE.loadImage(workImgUrlList.get(i), imageView);
                    int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the preview at the tapped image, with the whole list so the
                            // user can page through the other images.
                            ImagePreviewActivity.actionStart(QuestionReportActivity.this, index, workImgUrlList);
                        }
                    });
                    questionImageLayout.addView(imageView);
                }
            } else {
                //没有图片
                questionImageLayout.setVisibility(View.GONE);
            }

            // Documents go to their own list and the list is hidden when there are none, so a
            // question with only images shows no empty file list.
            if (!CommonUtils.isEmpty(workDocs)) {
                questionRecyclerView.setVisibility(View.VISIBLE);
                questionRecyclerView.setDocs(workDocs);
            } else {
                questionRecyclerView.setVisibility(View.GONE);
            }
        }


        // Four cases follow: answer files and published shows the files; files but not published
        // shows the publish time if one is set; no files but published shows only a notice;
        // otherwise the answer area is hidden.
        if (!CommonUtils.isEmpty(resultBean.getAnsResList())) {
            // Only when the teacher has published the answers are the answer files shown.
            if (resultBean.isPubAnswer()) {//老师公布了答题结果
                //显示答案区
                answerContainerLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);

                ArrayList<String> answerImgUrlList = new ArrayList<>();
                List<DocModel> answerDocs = new ArrayList<>();
                // The two lists start empty and are filled by collectAnswerResources, which splits
                // the resources into images and documents.
                collectAnswerResources(resultBean, answerImgUrlList, answerDocs);

                showAnswerImages(answerImgUrlList);

                if (CommonUtils.isEmpty(answerDocs)) {
                    answerRecyclerView.setVisibility(View.GONE);
                } else {
                    answerRecyclerView.setVisibility(View.VISIBLE);
                    answerRecyclerView.setDocs(answerDocs);
                }

            } else {
                // A publish time above 0 counts as set; it is shown as text and the answer files
                // stay hidden until publication.
                if (resultBean.getAnswerPubTime() > 0) {//老师设置了答案公布时间
                    answerContainerLayout.setVisibility(View.VISIBLE);
                    answerLayout.setVisibility(View.GONE);
                    answerTimeView.setVisibility(View.VISIBLE);
                    answerTimeView.setText("答案将于" + formatTime(resultBean.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                } else {
                    answerLayout.setVisibility(View.GONE);
                    answerContainerLayout.setVisibility(View.GONE);
                    answerRecyclerView.setVisibility(View.GONE);
                }
            }

        } else {
            // Published but with no answer files, so only the notice text is shown and the empty
            // answer layout stays hidden.
            if (resultBean.isPubAnswer()) {//老师公布了答题结果
                answerContainerLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                answerTimeView.setVisibility(View.VISIBLE);
                answerTimeView.setText("答案已公布");
            } else {
                if (resultBean.getAnswerPubTime() > 0) {//老师设置了答案公布时间
                    answerContainerLayout.setVisibility(View.VISIBLE);
                    answerLayout.setVisibility(View.GONE);
                    answerTimeView.setVisibility(View.VISIBLE);
                    answerTimeView.setText("答案将于" + formatTime(resultBean.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                } else {
                    answerLayout.setVisibility(View.GONE);
                    answerContainerLayout.setVisibility(View.GONE);
                }
            }
        }

        //显示大题和小题
        if (CommonUtils.isEmpty(resultBean.getMainList())) {
            //没有作答
            showEmptyState();
            return;
        }

        // Flattens the big questions into optionList; big questions with 3 and 2 options give 5
        // pages, and a big question without options adds nothing.
        for (int i = 0; i < resultBean.getMainList().size(); i++) {
            BigQuestionDetailResponse.ResultBean.MainListBean mainListBean = resultBean.getMainList().get(i);
            List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.getOptionList();
            if (CommonUtils.isEmpty(optionListBeans)) {
                continue;
            }

            for (int j = 0; j < optionListBeans.size(); j++) {
                BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(j);

                if (optionListBean != null) {
                    // Each small question copies the title and scores of its big question and the
                    // publish flag, so its page can show them without its parent.
                    optionListBean.setSortTitle(mainListBean.getSortTitle());
                    optionListBean.setTotalScore(mainListBean.getTotalScore());
                    optionListBean.setOptionScore(mainListBean.getOptionScore());
                    optionListBean.setPublicAnswer(resultBean.isPubAnswer());
                    optionList.add(optionListBean);

                }
            }
        }


        // Builds at most one fragment per small question, in the same order as optionList.
        BaseMvpFragment fragment = null;
        List<BaseMvpFragment> fragmentList = new ArrayList<>();
        for (BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
            fragment = null;
            String qType = optionListBean.getType();
            switch (qType) {
                case TYPE_CHOICE_00:
                case TYPE_CHOICE_01:
                case TYPE_CHOICE_03:
                    fragment = ChoiceQuestionAnswerFragment.newInstance(optionListBean);
                    break;
                case TYPE_JUDGE_05:
                    fragment = JudgeQuestionAnswerFragment.newInstance(optionListBean);
                    break;
                // Subjective questions with revise status 3 or 4 get the revising page, and status
                // 0 to 2 gets the plain answer page; any other status, like any type not listed,
                // gets no page.
                case TYPE_SUBJECTIVE_02:
                case TYPE_SUBJECTIVE_04:
                    // 按订正状态选择主观题页面
                    if (optionListBean.getReviseStatus() == 4 || optionListBean.getReviseStatus() == 3) {
                        fragment = RevisingSubjectiveQuestionFragment.newInstance(optionListBean);
                    } else if (optionListBean.getReviseStatus() == 0 || optionListBean.getReviseStatus() == 1 || optionListBean.getReviseStatus() == 2) {
                        fragment = SubjectiveQuestionAnswerFragment.newInstance(optionListBean);
                    }
                    break;
            }
            // Small questions with no fragment are left out of the pager.
            if (fragment != null) {
                fragmentList.add(fragment);
            }
        }
        if (!CommonUtils.isEmpty(fragmentList)) {
            AnswerPageAdapter pageAdapter = new AnswerPageAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(pageAdapter);
            // Setting the limit to the page count keeps every page's fragment alive while swiping
            // instead of rebuilding it.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            // currentPosition is still 0 on the first load, so this branch runs whenever
            // optionList has entries.
            if (!CommonUtils.isEmpty(optionList) && currentPosition < optionList.size()) {
                //跳转至启动activity时传入的bigQuestionIndex位置
                viewPager.setCurrentItem(bigQuestionIndex - 1);
                // With bigQuestionIndex 4, page index 3 opens, and the next button hides only when
                // 4 is also the number of small questions.
                nextButton.setVisibility(bigQuestionIndex == optionList.size() ? View.GONE : View.VISIBLE);
            } else {
                // Logs the bad index and closes the screen.
                MyLogUtil.e("QuestionReportActivity", "bigQuestionIndex错误");
                finish();
            }

        }

        // Runs after the file and image views are added so the measured height includes them.
        adjustScrollHeight();
    }

    /**
     * 控制文件列表所占屏幕的高度不超过1/2
     */
    private void adjustScrollHeight() {
        // Read now so the Runnable below can capture it as an effectively final local.
        int height = CommonUtils.getScreenHeight(this);
        // Posting runs the check after the next layout pass, when scrollView.getHeight() returns a
        // measured height instead of 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int titleH = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int bottomH = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                // Space left for content once the title bar and bottom bar heights are taken off
                // the screen height.
                int conH = height - titleH - bottomH;
                // With a 1920-pixel screen and 88 and 108 pixel bars, conH is 1724, so an upper
                // area taller than 862 pixels is cut to 862 and scrolls.
                if (scrollView.getHeight() > conH / 2) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, conH / 2);
                    scrollView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Used when there are no big questions: hides the report card button, the pager and the next
     * button, shows the topics layout and resets the title.
     */
    private void showEmptyState() {
        reportCardButton.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        topicsLayout.setVisibility(View.VISIBLE);
        titleView.setText("答题卡");
    }

    /**
     * 显示答案图片，无图片时隐藏答案区
     */
    private void showAnswerImages(List<String> answerImgUrlList) {
        // Hides the answer layout when no answer images were found, even though showAnswerImages
        // is only called after the caller has made it visible.
        if (CommonUtils.isEmpty(answerImgUrlList)) {
            answerLayout.setVisibility(View.GONE);
        } else {
            answerLayout.setVisibility(View.VISIBLE);
            //显示参考答案的图片
            for (int i = 0; i < answerImgUrlList.size(); i++) {
                ImageView imageView = new ImageView(QuestionReportActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156));
                // The gaps here are set as layout margins, while the question images use padding
                // inside the view.
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                imageView.setLayoutParams(layoutParams);
                ImgLoader.INSTANCE.loadImage(answerImgUrlList.get(i), imageView);
                // Copied into a local so that each click handler opens the preview at its own
                // image.
                int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.actionStart(QuestionReportActivity.this, index, answerImgUrlList);
                    }
                });
                answerLayout.addView(imageView);
            }
        }
    }

    /**
     * @param resultBean       详情data
     * @param answerImgUrlList 答案图片集合
     * @param answerDocs       答案文件集合
     */
    private void collectAnswerResources(BigQuestionDetailResponse.ResultBean resultBean, List<String> answerImgUrlList, List<DocModel> answerDocs) {
        // Sorts the answer resources in place with the beans' own ordering before splitting them,
        // the same way the question files are sorted.
        Collections.sort(resultBean.getAnsResList());
        for (int i = 0; i < resultBean.getAnsResList().size(); i++) {
            BigQuestionDetailResponse.ResultBean.QuesResListBean bean = resultBean.getAnsResList().get(i);
            // Only entries with resource type 2 are kept as answers; all others in the answer list
            // are skipped.
            if (bean.getResourceType() != 2) {
                continue;
            }
            // Type 7 images are added as their transformed paths when present, or else as their
            // single resource path; any other type becomes a document.
            if (bean.getResType() == 7) {//图片
                if (!CommonUtils.isEmpty(bean.getTransformPaths())) {
                    answerImgUrlList.addAll(bean.getTransformPaths());
                } else {
                    answerImgUrlList.add(bean.getResourcePath());
                }
            } else {
                DocModel docModel = new DocModel();
                docModel.url = bean.getResourcePath();
                docModel.type = bean.getResType();
                docModel.size = bean.getResSize();
                docModel.suffix = bean.getFileType();
                docModel.name = DocUtils.pickFileName(bean.getResourceName(), bean.getResourcePath());
                docModel.resourceId = bean.getResourceId();
                // Like the question documents, each answer document is looked up for a local copy
                // by the assignment id.
                DocUtils.getLocalFilePath(QuestionReportActivity.this, docModel, resultBean.getHwId());
                answerDocs.add(docModel);
            }
        }
    }


    @Override
    public void onDetailError(ApiException error) {
        // The loading state is removed and the error shown as a toast; the screen stays open with
        // whatever views it already has.
        loadStateWidget.hideState();
        ToastHelper.showToast(this, error.getDisplayMessage());
    }
}
