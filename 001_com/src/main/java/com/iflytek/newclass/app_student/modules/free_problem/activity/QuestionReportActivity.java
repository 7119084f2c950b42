/*
 * Shows one homework report: what the practice covers, the question's image and document
 * resources, the answer area and a swipeable page per small question. Launch extras are read in
 * initData, initView shows the loading state and asks a QuestionReportPresenter for the report,
 * and the result returns through showDetail or onLoadError. showDetail lays out the shared content
 * and then calls fillFragment. fillFragment fills questionItems, which onPageSelected,
 * showNextQuestion and the pager setup all read, and currentIndex tracks the visible page. When
 * the report has no main questions, only the answer-card view is shown.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.AnswerPageAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.contract.QuestionReportContract;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.ChoiceQuestionAnswerFragment;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.JudgeQuestionAnswerFragment;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.RevisingSubjectiveQuestionFragment;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.SubjectiveQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.QuestionReportPresenter;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.newclass.app_student.widget.DocRecyclerView;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 功能: 大题报告
 */
public class QuestionReportActivity extends BaseMvpActivity implements QuestionReportContract {

    //大题下标
    private static final String EXTRA_BIG_QUESTION_INDEX = "bigQuestionIndex";
    /**
     * Public so other screens can use the same key; the value is only stored and passed on to
     * FreeProblemReportCardActivity unchanged.
     */
    public static final String EXTRA_TO_JSON = "mToJson";
    private static final String EXTRA_TOTAL_QUESTION = "totalQuestion";
    private static final String EXTRA_QUESTION_INDEX = "questionIndex";
    /**
     * Values compared with each option bean's getType() in fillFragment: 00, 01 and 03 get a
     * choice page, 02 and 04 a subjective page, 05 a judge page; any other code gets no page.
     */
    private static final String TYPE_CHOICE_00 = "00";
    private static final String TYPE_SUBJECTIVE_02 = "02";
    private static final String TYPE_JUDGE_05 = "05";
    private static final String TYPE_CHOICE_01 = "01";
    private static final String TYPE_SUBJECTIVE_04 = "04";
    private static final String TYPE_CHOICE_03 = "03";

    /**
     * Both ids come from the launch intent and are sent with the report request and to the
     * report-card screen.
     */
    private String hwId;
    private String stuHwId;
    /**
     * Counted from 1: the title shows it as is, and fillFragment opens pager page bigQuestionIndex
     * - 1.
     */
    private int bigQuestionIndex;//大题下标
    /**
     * Zero-based index of the visible pager page, kept in step by onPageSelected and
     * showNextQuestion.
     */
    private int currentIndex = 0;

    private TextView titleView;
    private View topicsLayout;
    private LinearLayout dataLayout;
    private LoadStateWidget loadStateWidget;
    private View scrollContainer;
    private DocRecyclerView answerRecycler;
    private DocRecyclerView questionRecycler;
    private LinearLayout questionContainer;
    private LinearLayout answerContainer;
    private TextView workText;
    private TextView answerTimeText;
    private ViewPager answerPager;
    private Button nextButton;
    private RelativeLayout  answerLayout;
    /**
     * Stays null when the extra is absent, and is then forwarded as null.
     */
    private String toJson;
    private int totalQuestion;

    public static final String EXTRA_HW_ID = "hwId";
    public static final String EXTRA_STU_HW_ID = "stuHwId";
    /**
     * Hidden by showReportCardOnly, so the card link only appears while there are small-question
     * pages.
     */
    private View reportCardButton;

    //小题的一些数据
    private List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> questionItems = new ArrayList<>();


    /**
     * Packs every argument into intent extras under the keys above and starts the activity from
     * the given context, which then reads them back in initData.
     */
    public static void launch(Context context, String hwId, String stuHwId, int bigQuestionIndex, String jsonData, int totalQuestion, int questionIndex) {
        Intent intent = new Intent(context, QuestionReportActivity.class);
        intent.putExtra(EXTRA_BIG_QUESTION_INDEX, bigQuestionIndex);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_TO_JSON, jsonData);
        intent.putExtra(EXTRA_TOTAL_QUESTION, totalQuestion);
        intent.putExtra(EXTRA_QUESTION_INDEX, questionIndex);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_question_report;
    }

    @Override
    public void initData() {
        // Runs before initView in this class's use of the fields, because the title and the report
        // request need these values; with no intent, the fields keep their Java defaults.
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(EXTRA_HW_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            // A missing int extra yields -1 here, and that sentinel is what hasInvalidIndex
            // checks.
            bigQuestionIndex = intent.getIntExtra(EXTRA_BIG_QUESTION_INDEX, -1);
            toJson = intent.getStringExtra(EXTRA_TO_JSON);
            totalQuestion = intent.getIntExtra(EXTRA_TOTAL_QUESTION, -1);
        }
    }

    /**
     * True when either the big-question index or the total count was not supplied. For example,
     * extras of 3 and 10 give false and the title "第3/10题", while a missing total gives true and
     * the title "答题卡".
     */
    public boolean hasInvalidIndex() {
        return -1 == bigQuestionIndex || -1 == totalQuestion;
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.tv_title);
        if (!hasInvalidIndex()) {
            titleView.setText("第" + bigQuestionIndex + "/" + totalQuestion + "题");
        }else{
            titleView.setText("答题卡");
        }
        scrollContainer = $(R.id.nsv_contain);
        topicsLayout = $(R.id.ll_topics);
        answerRecycler = (DocRecyclerView) $(R.id.rv_answer);
        reportCardButton = $(R.id.iv_look_report_card);

        questionRecycler = (DocRecyclerView) $(R.id.rv_question);
        questionContainer = (LinearLayout) $(R.id.ll_show_question);
        answerContainer = (LinearLayout) $(R.id.ll_show_answer);
        workText = (TextView) $(R.id.tv_work);
        answerTimeText = (TextView) $(R.id.tv_answer_time);
        answerPager = (ViewPager) $(R.id.viewpager_answer);
        nextButton = (Button) $(R.id.btn_next_question);
        answerLayout = (RelativeLayout) $(R.id.rl_answer);
        dataLayout = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // The widget swaps dataLayout for an embedded loading view until showDetail or onLoadError
        // calls hideState.
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();

        // The presenter receives this activity as its contract, so the loaded report arrives in
        // showDetail and a failure in onLoadError. It is held only as a local here.
        QuestionReportPresenter questionReportPresenter = new QuestionReportPresenter(this);

        questionReportPresenter.loadReport(UserManager.INSTANCE.getToken(), hwId, stuHwId);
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
                // Opens the report card with the same ids and JSON, then closes this screen so it
                // is not left under the card.
                FreeProblemReportCardActivity.start(QuestionReportActivity.this, hwId, stuHwId,toJson);
                finish();
            }
        });
        // Forced visible here; showReportCardOnly hides it again when the report has no main
        // questions.
        answerPager.setVisibility(View.VISIBLE);

        answerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MyLogUtil.d("");
            }

            @Override
            public void onPageSelected(int position) {
                // Fired both on swipes and on setCurrentItem, so the title and next button follow
                // every page change. The size check keeps a position outside questionItems from
                // producing a bad title.
                currentIndex = position;
                if (!CommonUtils.isEmpty(questionItems)&&currentIndex<questionItems.size()){
                    titleView.setText("第" + (currentIndex + 1) + "/" + questionItems.size() + "题");
                    // With 4 items, position 3 gives "第4/4题" and the button is hidden; position 2
                    // gives "第3/4题" and the button stays visible.
                    nextButton.setVisibility(currentIndex == questionItems.size() - 1 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MyLogUtil.d("");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextQuestion();
            }
        });


    }

    /**
     * Moves one page forward. The title is first written from the old index, then the
     * pre-increment moves currentIndex and the pager; the page change then fires onPageSelected,
     * which writes the title for the new page.
     */
    private void showNextQuestion() {
        if (!CommonUtils.isEmpty(questionItems)&&currentIndex<questionItems.size()){
            titleView.setText("第" + (currentIndex + 1) + "/" + questionItems.size() + "题");
            // With 3 items and currentIndex 1, this sets page 2 and currentIndex 2, which equals
            // size - 1, so the next line hides the button.
            answerPager.setCurrentItem(++currentIndex);
            nextButton.setVisibility(currentIndex == questionItems.size() - 1 ? View.GONE : View.VISIBLE);

        }

    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void showDetail(BigQuestionDetailResponse response) {
        // Clears the loading state first so the content shows even when the result is null, in
        // which case nothing else is filled.
        loadStateWidget.hideState();
        if (response.getResult() != null) {
            // Emptied before fillFragment appends to it, so a second response does not double the
            // pages.
            questionItems.clear();
            BigQuestionDetailResponse.ResultBean result = response.getResult();
            //练习内容
            String hwTip = result.getHwTip();
            if (!TextUtils.isEmpty(hwTip)) {
                // The colour and bold spans cover characters 0 to 5, the four-character label plus
                // its colon, so only the label is styled and the tip text keeps the default style.
                SpannableString spannableString = new SpannableString("练习内容：" + hwTip);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF262729"));
                spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldStyleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                workText.setText(spannableString);
            }else{
                SpannableString spannableString = new SpannableString("练习内容：--");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF262729"));
                spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldStyleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                workText.setText(spannableString);
            }
            //题目资源
            if (CommonUtils.isEmpty(result.getQuesResList())) {
                questionContainer.setVisibility(View.GONE);
                questionRecycler.setVisibility(View.GONE);
            } else {
                // Sorts the response's own list in place, in the order set by the bean's
                // compareTo, before images and documents are split out.
                Collections.sort(result.getQuesResList());
                questionContainer.setVisibility(View.VISIBLE);
                final List<String> workImgUrlList = new ArrayList<>();
                List<DocModel> docs = new ArrayList<>();
                for (int i = 0; i < result.getQuesResList().size(); i++) {
                    BigQuestionDetailResponse.ResultBean.QuesResListBean module = result.getQuesResList().get(i);
                    // Entries with resType 7 are shown as images: their transformed paths are used
                    // when present, else the single resource path. Every other type becomes a
                    // DocModel for the document list.
                    if (7 == module.getResType()) {
                        List<String> resourcePaths = module.getTransformPaths();
                        if (!CommonUtils.isEmpty(resourcePaths)) {
                            workImgUrlList.addAll(resourcePaths);
                        } else {
                            workImgUrlList.add(module.getResourcePath());
                        }
                    } else {
                        DocModel doc = new DocModel();
                        doc.url = module.getResourcePath();
                        doc.type = module.getResType();
                        doc.size = module.getResSize();
                        doc.suffix = module.getFileType();
                        doc.name = DocUtils.resolveDocName(module.getResourceName(), module.getResourcePath());
                        doc.resourceId = module.getResourceId();
                        // Each document is prepared with the report's hwId before the list is
                        // handed to the recycler.
                        DocUtils.prepareDoc(this,doc,result.getHwId());
                        docs.add(doc);
                    }
                }
                // The container is shown above before this check and hidden again here if no image
                // URLs were collected, so a list made only of documents leaves it gone.
                if (CommonUtils.isEmpty(workImgUrlList)) {
                    questionContainer.setVisibility(View.GONE);
                } else {
                    questionContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < workImgUrlList.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156));
                        imageView.setLayoutParams(params);
                        imageView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                        ImgLoader.INSTANCE.loadImage(workImgUrlList.get(i), imageView);
                        // The loop index is copied to a final local so each click opens the
                        // preview at its own image within the full URL list.
                        final int index = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagePreviewActivity.actionStart(QuestionReportActivity.this, index, workImgUrlList);
                            }
                        });
                        questionContainer.addView(imageView);
                    }
                }
                if (CommonUtils.isEmpty(docs)) {
                    questionRecycler.setVisibility(View.GONE);
                } else {
                    questionRecycler.setVisibility(View.VISIBLE);
                    questionRecycler.setDocs(docs);
                }
            }
            //答案
            if (!CommonUtils.isEmpty(result.getAnsResList())) {
                if (result.isPubAnswer()) {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerContainer.setVisibility(View.VISIBLE);
                    final List<String> answerImgUrlList = new ArrayList<>();
                    List<DocModel> docAnswers = new ArrayList<>();
                    collectAnswerResources(result, answerImgUrlList, docAnswers);
                    showAnswerImages(answerImgUrlList);
                    if (CommonUtils.isEmpty(docAnswers)) {
                        answerRecycler.setVisibility(View.GONE);
                    } else {
                        answerRecycler.setVisibility(View.VISIBLE);
                        answerRecycler.setDocs(docAnswers);
                    }
                } else {
                    // The publish time is passed to formatTime as epoch milliseconds; 0 or less is
                    // taken to mean no scheduled time.
                    long answerPubTime = result.getAnswerPubTime();
                    if (answerPubTime > 0) {
                        answerLayout.setVisibility(View.VISIBLE);
                        answerContainer.setVisibility(View.GONE);
                        answerTimeText.setVisibility(View.VISIBLE);
                        answerTimeText.setText("答案将于" + formatTime(result.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                    } else {
                        answerContainer.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                        answerRecycler.setVisibility(View.GONE);
                    }
                }
            } else {
                // Published with no answer resources: only the text line shows and the image
                // container stays hidden.
                if (result.isPubAnswer()) {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerContainer.setVisibility(View.GONE);
                    answerTimeText.setVisibility(View.VISIBLE);
                    answerTimeText.setText("答案已公布");
                } else {
                    long answerPubTime = result.getAnswerPubTime();
                    if (answerPubTime > 0) {
                        answerLayout.setVisibility(View.VISIBLE);
                        answerContainer.setVisibility(View.GONE);
                        answerTimeText.setVisibility(View.VISIBLE);
                        answerTimeText.setText("答案将于" + formatTime(result.getAnswerPubTime(), "yyyy-MM-dd HH:mm") + "公布～");
                    } else {
                        answerContainer.setVisibility(View.GONE);
                        answerLayout.setVisibility(View.GONE);
                    }
                }

            }
            // Runs after the shared sections so the pager is built last, whatever the answer
            // state.
            fillFragment(result);
        }
    }

    /*
        填充fragment
    */
    private void fillFragment(BigQuestionDetailResponse.ResultBean result) {
        // Turns each main question's options into one flat questionItems list, then builds one
        // fragment per item that has a matching type. An empty or missing main list takes the
        // answer-card-only path instead.
        if (!CommonUtils.isEmpty(result.getMainList())){
            for (int i = 0; i < result.getMainList().size(); i++) {
                BigQuestionDetailResponse.ResultBean.MainListBean mainListBean = result.getMainList().get(i);
                List<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.getOptionList();
                if (!CommonUtils.isEmpty(optionListBeans)) {
                    for (int j = 0; j < optionListBeans.size(); j++) {
                        BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(j);
                        if (optionListBean != null) {
                            // The main question's title, scores and the report's publish flag are
                            // copied onto each option, so each fragment can be built from that one
                            // bean alone.
                            optionListBean.setSortTitle(mainListBean.getSortTitle());
                            optionListBean.setTotalScore(mainListBean.getTotalScore());
                            optionListBean.setOptionScore(mainListBean.getOptionScore());
                            optionListBean.setPublicAnswer(result.isPubAnswer());
                            questionItems.add(optionListBean);
                        }
                    }
                }
            }

            List<BaseMvpFragment> fragments = new ArrayList<>();


            BaseMvpFragment baseMvpFragment = null;
            for (BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean bean : questionItems) {
                baseMvpFragment = null;
                // Items whose type or revise status has no case here get no fragment, so page
                // positions follow only the items that matched.
                switch (bean.getType()) {
                    case TYPE_CHOICE_00:
                    case TYPE_CHOICE_01:
                    case TYPE_CHOICE_03:
                        baseMvpFragment = ChoiceQuestionAnswerFragment.newInstance(bean);
                        break;
                    case TYPE_SUBJECTIVE_04:
                    case TYPE_SUBJECTIVE_02:
                        // Revise status 3 or 4 selects the revising page and 0 to 2 the normal
                        // subjective page; any other status leaves the item without a page.
                        if (bean.getReviseStatus() == 4||bean.getReviseStatus() == 3){
                            baseMvpFragment = RevisingSubjectiveQuestionFragment.newInstance(bean);
                        }else if (bean.getReviseStatus() == 0||bean.getReviseStatus() == 1||bean.getReviseStatus() == 2) {
                            baseMvpFragment = SubjectiveQuestionAnswerFragment.newInstance(bean);
                        }
                        break;
                    case TYPE_JUDGE_05:
                        baseMvpFragment = JudgeQuestionAnswerFragment.newInstance(bean);
                        break;
                }
                if (baseMvpFragment != null) {
                    fragments.add(baseMvpFragment);
                }
            }

            if (!CommonUtils.isEmpty(fragments)) {
                AnswerPageAdapter pagerAdapter = new AnswerPageAdapter(getSupportFragmentManager(), fragments);
                answerPager.setAdapter(pagerAdapter);
                // The limit equals the page count, so every fragment stays created while the user
                // swipes.
                answerPager.setOffscreenPageLimit(fragments.size());
                // currentIndex is still 0 at this point unless pages were already changed, so this
                // mainly closes the screen when questionItems is empty.
                if (CommonUtils.isEmpty(questionItems)||currentIndex>=questionItems.size()) {
                    MyLogUtil.e("QuestionReportActivity", "bigQuestionIndex错误");
                    finish();
                }else{
                    // bigQuestionIndex is counted from 1: index 3 opens page 2, and setting it
                    // fires onPageSelected, which updates the title and currentIndex.
                    answerPager.setCurrentItem(bigQuestionIndex-1);
                    // With 5 items, bigQuestionIndex 5 hides the button because that page is the
                    // last one.
                    nextButton.setVisibility(bigQuestionIndex == questionItems.size()?View.GONE : View.VISIBLE);
                }
            }
            // Only done when pages exist; the answer-card-only path keeps the scroll area at its
            // natural height.
            adjustContentHeight();
        }else{
            showReportCardOnly();
        }
    }

    private void adjustContentHeight() {
        // Read now and used inside the posted task, which runs after layout, once getHeight
        // returns the measured height.
        final int height = CommonUtils.getScreenHeight(this);
        scrollContainer.post(new Runnable() {
            @Override
            public void run() {
                int titleHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                // The title and bottom bar heights are taken from the screen height and the rest
                // is halved. For example, with a 1920 px screen and bars of 100 and 120 px,
                // content is 1700 and the cap 850.
                int contentHeight = height - titleHeight - bottomHeight;

                int contentAdjustedHeight = contentHeight / 2;
                // Only shrinks: a scroll area already at or under half the content height keeps
                // its own layout params.
                if (scrollContainer.getHeight() > contentAdjustedHeight) {
                    scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentAdjustedHeight));
                }
            }
        });
    }
    /*
         没有小题的时候走这里
     */
    private void showReportCardOnly() {
        // Hides the card button, the pager and the next button, shows the topics block and sets
        // the title to the answer-card label.
        reportCardButton.setVisibility(View.GONE);
        answerPager.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        topicsLayout.setVisibility(View.VISIBLE);
        titleView.setText("答题卡");
    }
    /*
        展示答案图片
    */
    private void showAnswerImages(final List<String> answerImgUrlList) {
        // Same thumbnails as the question images, but spaced with layout margins instead of
        // padding; each click opens the preview at that image within the full answer list.
        if (CommonUtils.isEmpty(answerImgUrlList)) {
            answerContainer.setVisibility(View.GONE);
        } else {
            answerContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < answerImgUrlList.size(); i++) {
                ImageView item = new ImageView(this);
                item.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_156), getResources().getDimensionPixelOffset(R.dimen.dimen_156));
                params.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0, getResources().getDimensionPixelOffset(R.dimen.dimen_10), 0);
                item.setLayoutParams(params);
                ImgLoader.INSTANCE.loadImage(answerImgUrlList.get(i), item);
                final int current = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.actionStart(QuestionReportActivity.this, current, answerImgUrlList);
                    }
                });
                answerContainer.addView(item);
            }
        }
    }
    /*
        收集答案资源文件
    */
    private void collectAnswerResources(BigQuestionDetailResponse.ResultBean result, List<String> answerImgUrlList, List<DocModel> docAnswers) {
        // Sorts the answer list in place, then fills the two caller-owned lists: images into
        // answerImgUrlList and documents into docAnswers.
        Collections.sort(result.getAnsResList());
        for (int i = 0; i < result.getAnsResList().size(); i++) {
            BigQuestionDetailResponse.ResultBean.QuesResListBean module = result.getAnsResList().get(i);
            //只收集资源类型为2的资源
            if (2 != module.getResourceType()) {
                continue;
            }
            // Only entries whose resourceType is 2 get this far; they then split by resType
            // exactly as the question resources do in showDetail.
            if (7 == module.getResType()) {
                List<String> resourcePaths = module.getTransformPaths();
                if (!CommonUtils.isEmpty(resourcePaths)) {
                    answerImgUrlList.addAll(resourcePaths);
                } else {
                    answerImgUrlList.add(module.getResourcePath());
                }
            } else {
                DocModel doc = new DocModel();
                doc.url = module.getResourcePath();
                doc.type = module.getResType();
                doc.size = module.getResSize();
                doc.suffix = module.getFileType();
                doc.name = DocUtils.resolveDocName(module.getResourceName(), module.getResourcePath());
                doc.resourceId = module.getResourceId();
                DocUtils.prepareDoc(this,doc,result.getHwId());
                docAnswers.add(doc);
            }
        }
    }

    /**
     * Builds a new SimpleDateFormat on every call, using the default locale and time zone; time is
     * in epoch milliseconds, so 0 formats as the epoch in the local zone.
     */
    public static String formatTime(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    @Override
    public void onLoadError(ApiException e) {
        // Hides the loading state and shows the exception's display message in a toast; no retry
        // is started here.
        loadStateWidget.hideState();
        ToastHelper.showToast(this, e.getDisplayMessage());

    }

}
