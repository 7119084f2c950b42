/*
 * Runs the correction exercise page. initData reads the launch extras and deletes cached upload
 * rows for this student homework and user. initView binds views and asks the presenter for topics,
 * and onTopicLoaded builds one pager page per main item whose isIsObject is false, a progress bar
 * over all options, an image pager and a document list. Submitting, from the answer card button or
 * the next button on the last topic, collects every fragment's answers and opens the answer card
 * for a result; that result, or a FreeProblemEvent, moves the topic pager or closes the page.
 * SubmitState events shift the submitted-option count that onTopicLoaded set up.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.CorrectFragmentAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnimatorEndAdapter;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.newclass.app_student.modules.free_problem.contract.CorrectView;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.newclass.app_student.modules.free_problem.location.FreeProblemEvent;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.CustomCorrectPresenter;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.newclass.app_student.widget.DocRecyclerView;
import com.iflytek.newclass.app_student.widget.ScaleViewPager;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义订正作业练习页
 */

public class CustomCorrectActivity extends BaseMvpActivity implements View.OnClickListener, CorrectView {
    /**
     * Homework id from the launching Intent; it is passed to the presenter's topic load together
     * with stuHwId.
     */
    private String homeWorkId;
    /**
     * Student-homework id from the Intent; it is also the business key used in initData to find
     * and delete cached upload records.
     */
    private String stuHwId;
    /**
     * Request code for the answer card opened by submitHomework; onActivityResult only reacts to
     * results carrying this code.
     */
    private static final int REQUEST_CODE_ANSWER_CARD = 1001;
    /**
     * Intent extra keys written by start and read back in initData; both sides must use these same
     * constants or the values arrive as null or 0.
     */
    private static final String EXTRA_HOMEWORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HW_ID = "extra_stu_hwid";
    private static final String EXTRA_BIG_INDEX = "extra_big_index";
    private static final String EXTRA_HW_STATE_CODE = "extra_hw_state_code";
    private IflytekTextView backView;
    private IflytekTextView cardView;
    private IflytekTextView rightNextView;
    private LinearLayout rightLayout;
    private IflytekTextView titleView;
    private HomeworkTimeView timeView;
    private LinearLayout leftLayout;
    private CorrectFragmentAdapter fragmentAdapter;
    /**
     * Height of the topic block, captured just before it collapses, so that expanding animates
     * back to that height; it stays 0 until the first collapse.
     */
    private int foldedHeight;
    private LinearLayout topicLayout;
    private TextView foldText;
    private ImageView foldIcon;
    private TextView numText;
    private TextView indexView;
    private DocRecyclerView docView;
    private TextView nextView;
    private ViewPager topicPager;
    /**
     * Position of the selected topic page. The topic pager listener keeps it current, and
     * onNextClicked reads it to choose between advancing and submitting.
     */
    private int currentIndex;
    private TextView pageText;
    private ScaleViewPager picPager;
    private ProgressBar progressBar;
    private LoadStateWidget loadStateWidget;
    private View topicScrollView;
    /**
     * Homework state code from the Intent, 0 when absent; this page only forwards it to the answer
     * card.
     */
    private int stateCode;
    /**
     * Topic page to show first once topics have loaded; 0 when the extra is absent.
     */
    private int bigIndex;

    /**
     * Loaded topic payload. submitHomework reads its ids, so submitting depends on a successful
     * onTopicLoaded, which is also where fragmentAdapter is created.
     */
    private CustomTopicResponse.ResultBean result;

    /**
     * 总题目数
     */
    private int questionCount;

    /**
     * 所有题目总的小题数
     */
    private int totalCount;

    /**
     * 所有已提交的小题数
     */
    private int submittedCount;

    /**
     * 图片组地址
     */
    private ArrayList<String> picUrls;
    private RelativeLayout picsLayout;
    private TextView tipView;
    /**
     * Created in initView only when not already set; it reports back through onTopicLoaded or
     * onTopicLoadFailed.
     */
    private CustomCorrectPresenter presenter;
    private RelativeLayout picsContainer;

    /**
     * Opens the page with four extras: bigIndex selects the first topic shown, and stateCode is
     * passed on to the answer card.
     */
    public static void start(Context context, String homeworkId, String stuHwId, int bigIndex, int stateCode) {
        Intent intent = new Intent(context, CustomCorrectActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_BIG_INDEX, bigIndex);
        intent.putExtra(EXTRA_HW_STATE_CODE, stateCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_custom_homework;
    }

    /**
     * Binds the views, shows the embedded loading state over the content root, then requests the
     * topics. The request uses homeWorkId and stuHwId, so initData must already have filled them.
     * The loading state is hidden in onTopicLoaded, or replaced by the network error state in
     * onTopicLoadFailed.
     */
    @Override
    public void initView() {
        initTitleBar2();
        topicScrollView = $(R.id.sv_topic);
        docView = (DocRecyclerView) $(R.id.rv_docView);
        picsLayout = (RelativeLayout) $(R.id.rl_pics);
        topicLayout = (LinearLayout) $(R.id.ll_topic);
        foldText = (TextView) $(R.id.tv_fold);
        foldIcon = (ImageView) $(R.id.iv_fold);
        nextView = (TextView) $(R.id.tv_next);
        numText = (TextView) $(R.id.tv_num);
        tipView = (TextView) $(R.id.tv_tip);
        pageText = (TextView) $(R.id.tv_page);
        picsContainer = (RelativeLayout) $(R.id.rl_pics);
        picPager = (ScaleViewPager) $(R.id.vp_pics);
        topicPager = (ViewPager) $(R.id.vp_topics);
        progressBar = (ProgressBar) $(R.id.progress);
        LinearLayout rootView = (LinearLayout) $(R.id.contentView);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        loadStateWidget.setContextView(rootView);
        loadStateWidget.showEmbedLoading();

        if (presenter == null) {
            presenter = new CustomCorrectPresenter(this);
        }
        presenter.loadTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    /**
     * Configures the shared title bar. It hides the title and the timer, shows the answer card
     * button and the question index, and routes the back button to onBackPressed so that it gets
     * the same confirmation dialog.
     */
    private void initTitleBar2() {
        leftLayout = (LinearLayout) $(R.id.ib_lly_left);
        backView = (IflytekTextView) $(R.id.ib_itv_back);
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        // Placeholder text only; onTopicLoaded overwrites it with the homework title while the
        // view stays hidden.
        titleView.setText("语文课后练习题");
        titleView.setVisibility(View.GONE);
        rightLayout = (LinearLayout) $(R.id.ib_lly_right);
        rightNextView = (IflytekTextView) $(R.id.ib_itv_next);
        cardView = (IflytekTextView) $(R.id.ib_itv_card);
        cardView.setVisibility(View.VISIBLE);
        timeView = (HomeworkTimeView) $(R.id.ib_htv_time);
        timeView.setVisibility(View.GONE);

        indexView = (TextView) $(R.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
    }

    /**
     * Does not call super, so back leaves the page only through the dialog's right button, which
     * finishes the activity; the left button's handler does nothing.
     */
    @Override
    public void onBackPressed() {
        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", "错题还未全部订正，是否退出？", "继续订正", "确定退出");
        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "custom_correct");
    }

    /**
     * Reads the launch extras, with the state code and big index set to 0 when absent. It then
     * queries the cached upload records matching both stuHwId as business id and the current user
     * id, so the page starts without earlier local upload entries for this homework.
     */
    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            homeWorkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            stateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
            bigIndex = intent.getIntExtra(EXTRA_BIG_INDEX, 0);
        }

        //先删除本地缓存
        List<UploadEntity> uploadEntityList = DBUtil.getDaoSession().getUploadEntityDao()
                .queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                .list();
        // The matched rows are deleted in a single call; this step is skipped when the query
        // returns nothing.
        if (!CommonUtils.isEmpty(uploadEntityList)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(uploadEntityList);
        }

    }

    /**
     * The next button and the fold header go through onClick, and the answer card button submits
     * directly. The topic pager keeps the question index and the next label current, and the image
     * pager updates the page counter.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        nextView.setOnClickListener(this);
        cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitHomework();
            }
        });
        $(R.id.ll_fold).setOnClickListener(this);
        // Keeps currentIndex in step with the pager and relabels the next button, which reads 完成
        // on the last page (questionCount - 1) and 下一题 elsewhere. With 5 topics, selecting
        // position 4 shows 完成 and the index 第5/5题.
        topicPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                if (position == questionCount - 1) {
                    nextView.setText("完成");
                } else {
                    nextView.setText("下一题");
                }
                indexView.setText("第" + (position + 1) + "/" + questionCount + "题");
            }
        });
        // Updates the image counter: with 6 urls, position 2 shows 3/6 with the 3 highlighted.
        // Nothing happens while picUrls is null or empty.
        picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!CommonUtils.isEmpty(picUrls)) {
                    pageText.setVisibility(View.VISIBLE);
                    setPageIndicator(pageText, position + 1 + "/" + picUrls.size());
                }
            }
        });
    }

    /**
     * Dispatches by view id; only the next button and the fold header are registered with this
     * listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            onNextClicked();
        }
        if (id == R.id.ll_fold) {
            toggleFold();
        }
    }

    /**
     * On the last topic the next button submits instead of moving; otherwise it advances one page.
     * With questionCount 3 and currentIndex 2, it calls submitHomework.
     */
    private void onNextClicked() {
        if (currentIndex == questionCount - 1) {
            submitHomework();
        } else {
            topicPager.setCurrentItem(currentIndex + 1);
        }
    }

    /**
     * Builds a submission model from the loaded result: finish and commit times are set to now,
     * the commit flag to true and the revise status to 3. It then collects each fragment's answers
     * in page order and opens the answer card. It does nothing until fragmentAdapter exists, that
     * is, until topics have loaded with at least one page.
     */
    private void submitHomework() {
        if (fragmentAdapter != null) {
            HwSubmitModel hwSubmitModel = new HwSubmitModel(3);
            AModel stuSubmitModel = new AModel();
            stuSubmitModel.hwId = result.getHwId();
            stuSubmitModel.stuHwId = result.getStuHwId();
            stuSubmitModel.finishTime = System.currentTimeMillis();
            stuSubmitModel.isCommit = true;
            stuSubmitModel.commitTime = System.currentTimeMillis();
            stuSubmitModel.reviseStatus = 3;
            hwSubmitModel.stuSubmitModel = stuSubmitModel;
            List<CustomTopicResponse.ResultBean.MainListBean> resultBeans = new ArrayList<>();
            // Each item is cast to StuCorrectFragment, so the adapter must supply only that type;
            // the answer list follows the pager positions 0 to count - 1.
            for (int i = 0, count = fragmentAdapter.getCount(); i < count; i++) {
                StuCorrectFragment fragment = (StuCorrectFragment) fragmentAdapter.getItem(i);
                resultBeans.add(fragment.collectAnswers());
            }
            // The resource list is sent empty; the answers travel separately as resultBeans.
            hwSubmitModel.stuHwResList = new ArrayList<>();
            // The collected answers, stateCode and the makeup flag from HomeworkSession are passed
            // along, with REQUEST_CODE_ANSWER_CARD as the code onActivityResult checks.
            FreeProblemAnswerCardActivity.start(this, hwSubmitModel, (ArrayList) resultBeans, stateCode, REQUEST_CODE_ANSWER_CARD, HomeworkSession.isAllowMakeup);
        }
    }

    /**
     * Animates the topic block over 500 ms between collapsed (height 0) and expanded. Collapsing
     * first stores the current height in foldedHeight, and expanding runs from 0 back to it, so a
     * 600 px block goes 600 to 0 and later 0 to 600. foldIcon is disabled while the animation runs
     * and re-enabled when it ends; its selected state marks the collapsed state.
     */
    private void toggleFold() {
        foldIcon.setEnabled(false);
        //根据当前高度在展开和折叠之间切换
        int currentHeight = topicLayout.getHeight();
        ValueAnimator animator;
        // Only a height of exactly 0 counts as collapsed; any positive height starts a collapse.
        if (currentHeight == 0) {
            foldText.setText("收起");
            foldIcon.setSelected(false);
            animator = ValueAnimator.ofInt(0, foldedHeight);
        } else {
            foldText.setText("展开");
            foldIcon.setSelected(true);
            // Recorded before shrinking so that the next expand knows its target height.
            foldedHeight = topicLayout.getHeight();
            animator = ValueAnimator.ofInt(currentHeight, 0);
        }
        animator.setDuration(500);
        // Each frame writes the animated value into the layout height and reapplies the params so
        // that the block is laid out again at that size.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = topicLayout.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                topicLayout.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                foldIcon.setEnabled(true);
            }
        });
        animator.start();
    }

    /**
     * Handles the answer card's reply: the position extra selects the topic to jump to, and -1
     * also finishes the page. A missing extra counts as position 0, and a reply without data is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ANSWER_CARD && data != null) {
            int position = data.getIntExtra("position", 0);
            if (position == -1) {
                finish();
            }
            if (topicPager != null) {
                topicPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Subscriber delivered on the main thread, following the same rule as onActivityResult: the
     * topic pager is moved to the event's position, and -1 also finishes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuestion(FreeProblemEvent freeProblemEvent) {
        int position = freeProblemEvent.position;
        if (position == -1) {
            finish();
        }
        if (topicPager != null) {
            topicPager.setCurrentItem(position);
        }
    }

    /**
     * Left empty because initView already shows the loading state before the request is made.
     */
    @Override
    public void onRequestStart() {

    }

    /**
     * When the response is OK, this method keeps the result, builds the topic list and counts the
     * options, and sets up the progress bar, the index label and the fragment pager at bigIndex.
     * It then splits the sorted resources into images and documents, fills in the tip and caps the
     * height of the topic area. The loading state is hidden whether or not the response was OK.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTopicLoaded(CustomTopicResponse response) {
        if (response.isOK()) {
            result = response.getResult();
            List<CustomTopicResponse.ResultBean.MainListBean> mainItems = result.getMainList();
            List<CustomTopicResponse.ResultBean.MainListBean> topicList = new ArrayList<>();
            // Reset so that a reload does not add to the previous total.
            totalCount = 0;
            titleView.setText(result.getHwTitle());


            if (mainItems != null && !mainItems.isEmpty()) {
                for (int i = 0; i < mainItems.size(); i++) {
                    CustomTopicResponse.ResultBean.MainListBean mainListBean = mainItems.get(i);
                    // Items whose isIsObject is true are skipped completely: they get no page, and
                    // their options are not counted.
                    if (!mainListBean.isIsObject()) {
                        //非主干详情
                        topicList.add(mainListBean);
                        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainListBean.getOptionList();
                        // A topic with 4 options, 1 of them submitted, adds 4 to totalCount and 1
                        // to submittedCount; the progress bar then shows submitted options out of
                        // all options across topics.
                        for (int m = 0; m < optionList.size(); m++) {
                            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(m);
                            if (optionListBean.getIsSubmitted()) {
                                submittedCount++;
                            }
                        }
                        totalCount += optionList.size();
                    }
                }
                questionCount = topicList.size();
                progressBar.setMax(totalCount);
                progressBar.setProgress(submittedCount);
                // The initial label assumes the first topic; with four topics it reads 第1/4题.
                indexView.setText("第1" + "/" + questionCount + "题");
                // One page per filtered topic, built with the student-homework id; submitHomework
                // later walks the same pages in order.
                fragmentAdapter = new CorrectFragmentAdapter(getSupportFragmentManager(), result.getStuHwId(), topicList);
                topicPager.setAdapter(fragmentAdapter);
                topicPager.setCurrentItem(bigIndex);

                // A single topic is both first and last, so the button is labelled 完成 straight
                // away and onNextClicked submits on the first tap.
                if (questionCount == 1) {
                    nextView.setText("完成");
                }
            }

            //解析附件
            List<CustomTopicResponse.ResultBean.QuesResListBean> resList = result.getQuesResList();
            // Resources are put in ascending sortOrder before they are split, so orders 3, 1, 2
            // become 1, 2, 3 and the image pages follow that order.
            Collections.sort(resList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(CustomTopicResponse.ResultBean.QuesResListBean o1, CustomTopicResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });

            picUrls = new ArrayList<>();
            List<DocModel> docModels = new ArrayList<>();
            if (!resList.isEmpty()) {
                for (int i = 0; i < resList.size(); i++) {
                    CustomTopicResponse.ResultBean.QuesResListBean quesResListBean = resList.get(i);
                    //自定义练习，图片
                    if (quesResListBean.getResType() == 7) {
                        List<String> urls = quesResListBean.getTransformPaths();
                        if (!CommonUtils.isEmpty(urls)) {
                            picUrls.addAll(urls);
                        } else {
                            picUrls.add(quesResListBean.getResourcePath());
                        }
                    } else {
                        //附件部分
                        DocModel docModel = new DocModel();
                        docModel.url = quesResListBean.getResourcePath();
                        docModel.type = quesResListBean.getResType();
                        docModel.size = quesResListBean.getResSize();
                        docModel.suffix = quesResListBean.getFileType();
                        docModel.name = DocUtils.resolveName(quesResListBean.getResourceName(), quesResListBean.getResourcePath());
                        docModel.resourceId = quesResListBean.getResourceId();
                        DocUtils.attach(this, docModel, result.getHwId());
                        docModels.add(docModel);
                    }
                }

                // The image area and the counter show only when at least one url was collected;
                // the counter starts at 1/n, and tapping an image opens the full preview at that
                // position over the same url list.
                if (!CommonUtils.isEmpty(picUrls)) {
                    picsLayout.setVisibility(View.VISIBLE);
                    pageText.setVisibility(View.VISIBLE);
                    TopicPicAdapter topicPicAdapter = new TopicPicAdapter(this, picUrls);
                    topicPicAdapter.setClickListener(new TopicPicAdapter.TopicClickListener() {
                        @Override
                        public void onClickImg(int position) {
                            ImagePreviewActivity.actionStart(CustomCorrectActivity.this, position, picUrls);
                        }
                    });
                    setPageIndicator(pageText, "1" + "/" + picUrls.size());
                    picPager.setAdapter(topicPicAdapter);
                } else {
                    picsLayout.setVisibility(View.GONE);
                    pageText.setVisibility(View.GONE);
                }

                // The document list shows only when some resource was not an image.
                if (!CommonUtils.isEmpty(docModels)) {
                    docView.setVisibility(View.VISIBLE);
                    docView.setDocs(docModels);
                } else {
                    docView.setVisibility(View.GONE);
                }
            } else {
                // There are no resources at all, so the images, the counter and the documents are
                // all hidden.
                docView.setVisibility(View.GONE);
                picsLayout.setVisibility(View.GONE);
                pageText.setVisibility(View.GONE);
            }

            SpannableString tip = new SpannableString("练习内容 ：" + result.getHwTip());
            // The first five characters, the four-character label plus the space, are drawn in
            // dark grey; the full-width colon and the tip text keep the default colour.
            tip.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(tip);
            // A scrolling movement method lets a long tip scroll inside its own text view.
            tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Called last so that the cap measures the topic area after all its content has been
            // filled in.
            adjustTopicHeight();
        }
        loadStateWidget.hideState();
    }

    /**
     * 调整题干部分的高度
     */
    private void adjustTopicHeight() {
        final int height = CommonUtils.getScreenHeight(this);
        topicScrollView.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                int distanceAvailable = height - statusBarHeight - bottomBarHeight;
                int max = distanceAvailable / 2;
                int topicMiniHeight = topicScrollView.getHeight();
                if (topicMiniHeight > max) {
                    // The new params are LinearLayout.LayoutParams, so this assumes the scroll
                    // view's parent is a LinearLayout.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max);
                    topicScrollView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 设置页码指示器的样式
     */
    private void setPageIndicator(TextView pageText, String content) {
        int dotIndex = content.indexOf("/");
        SpannableString style = new SpannableString(content);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_blue)), 0, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageText.setText(style);
    }

    /**
     * Replaces the loading state with the network error state; the topic views stay unfilled.
     */
    @Override
    public void onTopicLoadFailed(ApiException e) {
        loadStateWidget.showNetworkError();
    }

    /**
     * Each SubmitState event moves the progress by one option: true adds one, false removes one
     * but never goes below 0. The max is reapplied from totalCount each time, so 3 of 10 becomes 4
     * of 10 after a submitted event. With no thread mode given, delivery happens on the posting
     * thread.
     */
    @Subscribe
    public void calAllSubmitCount(SubmitState event) {
        if (event.getSubmitted()) {
            submittedCount++;
        } else {
            if (submittedCount > 0) {
                submittedCount--;
            }
        }
        progressBar.setMax(totalCount);
        progressBar.setProgress(submittedCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
