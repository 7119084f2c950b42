/*
 * Shows a custom correction exercise. It reads the homework ids and the start page from the
 * launching Intent, deletes this user's stored upload rows for that student homework, then asks
 * CorrectHomeworkPresenter for the topic data. When onTopicLoaded runs, non-objective main
 * questions become pages of a fragment ViewPager. Question resources are split into a picture
 * pager and a document list, and a progress bar counts submitted options against all options. The
 * last page or the card button gathers answers from every fragment and opens
 * FreeProblemAnswerCardActivity, whose returned position either selects a page or, at -1, closes
 * this screen.
 */
package com.iflytek.app_student.modules.free_problem.activity;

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
import com.iflytek.app_student.modules.free_problem.adapter.CorrectFragmentAdapter;
import com.iflytek.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.view.CorrectHomeworkView;
import com.iflytek.app_student.modules.free_problem.presenter.CorrectHomeworkPresenter;
import com.iflytek.app_student.modules.free_problem.event.AnimationEndListener;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.state.ProblemState;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.DocRecyclerView;
import com.iflytek.app_student.widget.ScaleViewPager;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.OnMultiClickListener;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义订正练习
 */
public class CustomCorrectActivity extends BaseMvpActivity implements
        View.OnClickListener, CorrectHomeworkView {
    /**
     * Intent extra keys written by start and read back in initData, so both sides depend on the
     * same constants.
     */
    private static final String EXTRA_HOME_WORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HWID = "extra_stu_hwid";
    private static final String EXTRA_BIG_INDEX = "extra_big_index";
    private static final String EXTRA_HW_STATE_CODE = "extra_hw_state_code";
    /**
     * Links the answer card launched in submit to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_ANSWER_CARD = 1001;

    private LinearLayout topicContainer;
    private ViewPager topicViewPager;
    private TextView foldTextView;
    private ImageView foldImageView;

    private TextView nextButton;
    private TextView tipView;
    private TextView indexView;

    private CorrectFragmentAdapter topicAdapter;

    private CorrectHomeworkPresenter presenter;
    private String stuHwId;
    private String homeWorkId;
    /**
     * Index of the page shown in topicViewPager. The page-change listener keeps it current, and
     * goNext reads it to choose between advancing and submitting.
     */
    private int currentPosition;
    /**
     * Page to open first once topics load; it comes from the launch extras and defaults to 0.
     */
    private int initialIndex;
    /**
     * Image URLs collected in resource sort order. The picture pager, its page counter and the
     * preview screen all index into this same list.
     */
    private ArrayList<String> picUrls;
    private LoadStateWidget loadStateWidget;
    /**
     * Expanded height of topicContainer. toggleFold saves it just before collapsing so the next
     * expand animates back to it.
     */
    private int topicContainerHeight;


    private View scrollView;
    private TextView pageTextView;
    private RelativeLayout picsLayout;

    private TextView numTextView;
    private ProgressBar progressBar;

    /**
     * Progress counters: totalOptionCount is the option total over kept topics, submittedCount the
     * options marked submitted, and topicCount the number of pages. Both onTopicLoaded and
     * SubmitState events change submittedCount.
     */
    private int totalOptionCount;
    private int submittedCount;
    private int topicCount;

    private RelativeLayout picsContainer;
    private ScaleViewPager picViewPager;

    private DocRecyclerView docRecyclerView;

    /**
     * Loaded result, kept so submit can copy its homework ids into the submission model.
     */
    private CustomTopicResponse.ResultBean topicResult;

    /**
     * Starts this screen with the ids, first page and state code packed as extras; the state code
     * is later passed unchanged to the answer card.
     */
    public static void start(Context context, String homeWorkId, String stuHwId,
                             int initialIndex,
                             int hwStateCode) {
        Intent intent = new Intent(context, CustomCorrectActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HWID, stuHwId);
        intent.putExtra(EXTRA_BIG_INDEX, initialIndex);
        intent.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_custom_homework;
    }

    private int hwStateCode;

    @Override
    public void initData() {
        // Missing extras leave both ids null and use 0 for the index and the state code.
        Intent intent = getIntent();
        if (intent != null) {
            homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HWID);
            hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
            initialIndex = intent.getIntExtra(EXTRA_BIG_INDEX, 0);
        }

        // Before loading, deletes in one transaction any stored upload rows for this student
        // homework id and the current user; an empty query result skips the delete.
        UploadEntityDao uploadEntityDao = DBUtil.getDaoSession().getUploadEntityDao();
        List<UploadEntity> list = uploadEntityDao.queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE
                        .getUserId())).list();
        if (!CommonUtils.isEmpty(list)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(list);
        }
    }

    @Override
    public void initView() {
        initTopBar();
        // Views are looked up before the presenter request because onTopicLoaded writes to them.
        scrollView = $(R.id.sv_topic);
        docRecyclerView = $(R.id.rv_docView);
        picsLayout = $(R.id.rl_pics);
        topicContainer = $(R.id.ll_topic);

        foldTextView = $(R.id.tv_fold);
        foldImageView = $(R.id.iv_fold);

        nextButton = $(R.id.tv_next);
        numTextView = $(R.id.tv_num);

        tipView = $(R.id.tv_tip);
        pageTextView = $(R.id.tv_page);

        picsContainer = $(R.id.rl_pics);
        picViewPager = $(R.id.vp_pics);
        topicViewPager = $(R.id.vp_topics);

        progressBar = $(R.id.progress);
        LinearLayout contentView = $(R.id.contentView);
        loadStateWidget = $(R.id.lsw_loadState);
        loadStateWidget.setContextView(contentView);
        // The loading state covers contentView until onTopicLoaded hides it or onTopicError
        // replaces it with a network error.
        loadStateWidget.showEmbedLoading();
        // The presenter is created once and reused if initView runs again.
        if (presenter == null) {
            presenter = new CorrectHomeworkPresenter(this);
        }
        presenter.requestCorrectHomework(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    //====================================初始化TopBar===========================================

    // top bar
    private LinearLayout leftLayout;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private LinearLayout rightLayout;
    private IflytekTextView nextView;
    private IflytekTextView cardView;
    private HomeworkTimeView timeView;


    /**
     * Binds the top bar: the title is hidden while the card button and page index are shown. Back
     * goes through onBackPressed so it gets the same confirm dialog.
     */
    private void initTopBar() {
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("语文课后练习题");
        titleView.setVisibility(View.GONE);
        rightLayout = $(R.id.ib_lly_right);
        nextView = $(R.id.ib_itv_next);
        cardView = $(R.id.ib_itv_card);
        cardView.setVisibility(View.VISIBLE);
        timeView = $(R.id.ib_htv_time);
        timeView.setVisibility(View.GONE);
        indexView = $(R.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //=========================================================================================
    @Override
    public void onBackPressed() {
        // Back never closes the screen at once. A two-button dialog asks first: the left button
        // only dismisses it, and the right one finishes the activity.
        CommonDialog commonDialog = DialogHelper.newInstanceTwoKey(
                "温馨提示",
                "错题还未全部订正，是否退出？",
                "继续订正", "确定退出");
        commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(commonDialog,
                getSupportFragmentManager(), "custom_correct");
    }

    @Override
    public void initEvent() {
        super.initEvent();

        nextButton.setOnClickListener(this);

        //提交
        cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                submit();
            }
        });

        //题目折叠
        $(R.id.ll_fold).setOnClickListener(this);

        //题目滑动
        topicViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentPosition current and switches the next button label: the last page
                // (topicCount - 1) shows finish and the others show next. For example, with 4
                // topics, position 3 shows finish and the index reads 4/4.
                CustomCorrectActivity.this.currentPosition = position;
                if(position == topicCount - 1){
                    nextButton.setText("完成");
                }else{
                    nextButton.setText("下一题");
                }
                indexView.setText("第" + (position + 1) + "/" + topicCount + "题");
            }
        });

        // Updates the picture counter as the picture pager moves; for example, position 1 of 3
        // images shows 2/3.
        picViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!CommonUtils.isEmpty(picUrls)) {
                    pageTextView.setVisibility(View.VISIBLE);
                    setPageText(pageTextView, (position + 1) + "/" + picUrls.size());

                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            goNext();
        } else if (id == R.id.ll_fold) {
            //折叠工具条
            toggleFold();
        }
    }

    /**
     * The same button moves forward one page or, on the last page, submits. With topicCount 1,
     * every tap submits.
     */
    private void goNext() {
        if (currentPosition == topicCount - 1) {
            submit();
        } else {
            topicViewPager.setCurrentItem(currentPosition + 1);
        }
    }


    /**
     * 提交
     */
    private void submit(){
        // Does nothing before topics load, because topicAdapter is set only in onTopicLoaded.
        // topicResult is set at the same time, so its ids are available here.
        if (topicAdapter != null) {
            // Builds the submission model from the loaded homework ids and stamps the finish and
            // commit times from the clock.
            HwSubmitModel hwSubmitModel = new HwSubmitModel(3);
            AModel aModel = new AModel();
            aModel.hwId = topicResult.getHwId();
            aModel.stuHwId = topicResult.getStuHwId();
            aModel.finishTime = System.currentTimeMillis();
            aModel.isCommit = true;
            aModel.commitTime = System.currentTimeMillis();
            aModel.reviseStatus = 3;
            hwSubmitModel.stuSubmitModel = aModel;
            ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainListBeans = new ArrayList<>();
            // Collects answers from each page fragment in page order, so index i in mainListBeans
            // matches page i. The cast expects the adapter to hold only StuCorrectFragment items.
            int count = topicAdapter.getCount();
            for(int i=0;i<count;++i){
                StuCorrectFragment item = (StuCorrectFragment)topicAdapter.getItem(i);
                CustomTopicResponse.ResultBean.MainListBean customTopicBean = item.collectAnswers();
                mainListBeans.add(customTopicBean);
            }

            // The resource list is set empty. The answer card receives the collected answers and
            // the request code, and reports a page back through onActivityResult.
            hwSubmitModel.stuHwResList = new ArrayList<>();
            FreeProblemAnswerCardActivity.start(this, hwSubmitModel, mainListBeans, hwStateCode,
                    REQUEST_CODE_ANSWER_CARD, StuConstant.isAllowMakeUp);
        }
    }

    /**
     * 折叠
     */
    private void toggleFold() {
        // foldImageView is disabled while the animation runs and enabled again by the end
        // listener.
        foldImageView.setEnabled(false);
        int curHeight = topicContainer.getHeight();
        ValueAnimator anim;

        //展开
        if (curHeight == 0) {
            // A current height of 0 means the container is collapsed, so it expands from 0 to the
            // saved height; otherwise it saves the present height and shrinks to 0.
            foldTextView.setText("收起");
            foldImageView.setSelected(false);
            anim = ValueAnimator.ofInt(0, topicContainerHeight);
        } else {
            //折叠
            foldTextView.setText("展开");
            foldImageView.setSelected(true);
            // Saving the height here is what lets the next expand return to the same size.
            topicContainerHeight = topicContainer.getHeight();
            anim = ValueAnimator.ofInt(curHeight, 0);
        }
        anim.setDuration(500);
        // Each animation frame writes the animated value into the container's layout height, which
        // also moves the content below it.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = topicContainer.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                topicContainer.setLayoutParams(params);
            }
        });
        anim.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                foldImageView.setEnabled(true);
            }
        });
        anim.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ANSWER_CARD) {
            if (data != null) {
                // The answer card returns the page to show. A value of -1 closes this screen, and
                // a missing extra falls back to page 0.
                int currentPos = data.getIntExtra("position", 0);
                if (currentPos == -1) {
                    finish();
                }
                if(topicViewPager != null){
                    topicViewPager.setCurrentItem(currentPos);
                }
            }
        }
    }

    /**
     * Receives ProblemState events on the main thread and treats event.state like the answer card
     * result: -1 finishes the screen, and any other value selects that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuestion(ProblemState event) {
        if (event.state == -1){
            this.finish();
        }
        if(topicViewPager != null){
            topicViewPager.setCurrentItem(event.state);
        }
    }

    @Override
    public void onTopicStart() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTopicLoaded(CustomTopicResponse queryResult) {
        // Only an OK response fills the screen, but the loading state is hidden at the end either
        // way.
        if (queryResult.isOK()) {
            topicResult = queryResult.getResult();
            List<CustomTopicResponse.ResultBean.MainListBean> mainListBeans = topicResult.getMainList();
            List<CustomTopicResponse.ResultBean.MainListBean> filter = new ArrayList<>();
            // Objective main questions are dropped, and only the rest become pages and feed the
            // counters. For example, two kept questions with 3 and 2 options, one of them
            // submitted, give a max of 5 and a progress of 1.
            totalOptionCount = 0;
            titleView.setText(topicResult.getHwTitle());
            if(mainListBeans != null && !mainListBeans.isEmpty()){
                for(int i = 0;i < mainListBeans.size();++i) {
                    CustomTopicResponse.ResultBean.MainListBean mainListBean = mainListBeans.get(i);
                    if(!mainListBean.isIsObject()){
                        filter.add(mainListBean);
                        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.getOptionList();
                        for(int j = 0;j < optionListBeans.size();++j){
                            CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(j);
                            if(optionListBean.getIsSubmitted()){
                                submittedCount++;
                            }
                        }
                        totalOptionCount += optionListBeans.size();
                    }
                }
                topicCount = filter.size();
                progressBar.setMax(totalOptionCount);
                progressBar.setProgress(submittedCount);
                // The index starts at 1 of topicCount, and the page listener updates it after
                // that.
                indexView.setText("第" + 1 + "/" + topicCount + "题");
                // Builds the page adapter from the filtered list, then jumps to initialIndex from
                // the launch extras.
                topicAdapter = new CorrectFragmentAdapter(getSupportFragmentManager(), topicResult.getStuHwId(),
                        filter);
                topicViewPager.setAdapter(topicAdapter);
                topicViewPager.setCurrentItem(initialIndex);
                // With a single page, the label is set to finish here directly.
                if(topicCount == 1){
                    nextButton.setText("完成");
                }
            }
            List<CustomTopicResponse.ResultBean.QuesResListBean> quesResList = topicResult.getQuesResList();
            // Resources are sorted by ascending sortOrder before splitting, so pictures and
            // documents keep that order.
            Collections.sort(quesResList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(CustomTopicResponse.ResultBean.QuesResListBean o1, CustomTopicResponse.ResultBean.QuesResListBean t1) {
                    return o1.getSortOrder() - t1.getSortOrder();
                }
            });
            picUrls = new ArrayList<>();
            List<DocModel> docModels = new ArrayList<>();
            if(!quesResList.isEmpty()) {
                for (int i = 0; i < quesResList.size(); ++i) {
                    CustomTopicResponse.ResultBean.QuesResListBean bean = quesResList.get(i);
                    // Type 7 resources add their transformed paths to picUrls when any exist, and
                    // otherwise their single resource path. All other types become DocModel
                    // entries for the document list.
                    if (bean.getResType() == 7) {
                        //图片
                        List<String> transformPaths = bean.getTransformPaths();
                        if (!CommonUtils.isEmpty(transformPaths)) {
                            picUrls.addAll(transformPaths);
                        } else {
                            String url = bean.getResourcePath();
                            picUrls.add(url);
                        }
                    } else {
                        //其他文档
                        DocModel docModel = new DocModel();
                        docModel.url = bean.getResourcePath();
                        docModel.type = bean.getResType();
                        docModel.size = bean.getResSize();
                        docModel.suffix = bean.getFileType();
                        String fileName = bean.getResourceName();
                        String filePath = bean.getResourcePath();
                        docModel.name = DocUtils.pickFileName(fileName, filePath);
                        docModel.resourceId = bean.getResourceId();
                        // Passes the model and the homework id to DocUtils.getLocalFilePath before
                        // the model is added to the list.
                        DocUtils.getLocalFilePath(this, docModel, topicResult.getHwId());
                        docModels.add(docModel);
                    }
                }


                // The picture area shows only if at least one URL was collected. Its counter
                // starts at 1/n, and tapping an image opens the preview at that position over the
                // full list.
                if (!CommonUtils.isEmpty(picUrls)) {
                    picsLayout.setVisibility(View.VISIBLE);
                    pageTextView.setVisibility(View.VISIBLE);
                    TopicPicAdapter picAdapter = new TopicPicAdapter(this, picUrls);
                    picAdapter.setClickListener(new TopicPicAdapter.OnClickImgListener() {
                        @Override
                        public void onClickImg(int position) {
                            ImagePreviewActivity.actionStart(CustomCorrectActivity.this,
                                    position, picUrls);
                        }
                    });
                    setPageText(pageTextView, "1/" + picUrls.size());

                    picViewPager.setAdapter(picAdapter);
                } else {
                    picsLayout.setVisibility(View.GONE);
                    pageTextView.setVisibility(View.GONE);
                }


                // The document list shows only if at least one non-picture resource exists.
                if (!CommonUtils.isEmpty(docModels)) {
                    docRecyclerView.setVisibility(View.VISIBLE);
                    docRecyclerView.setDocs(docModels);
                } else {
                    docRecyclerView.setVisibility(View.GONE);
                }


            }else{
                // With no resources, both the picture area and the document list are hidden.
                docRecyclerView.setVisibility(View.GONE);
                picsLayout.setVisibility(View.GONE);
                pageTextView.setVisibility(View.GONE);
            }


            // The tip text is prefixed with a label, and a foreground color span covers characters
            // 0 to 5. The prefix is six characters long, so the span ends before its last
            // character.
            String tipTitle = "练习内容 ：";
            String stuHwTip = topicResult.getHwTip();
            stuHwTip = tipTitle + stuHwTip;
            SpannableString stringBuilder = new SpannableString(stuHwTip);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(stringBuilder);
            // A scrolling movement method lets long tip text scroll inside the TextView;
            // adjustScrollHeight then caps the area around it.
            tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
            adjustScrollHeight();
        }
        loadStateWidget.hideState();

    }

    private void adjustScrollHeight(){
        final int screenHeight = CommonUtils.getScreenHeight(this);
        // Measures inside post so the height is read after layout. The available height is the
        // screen height minus two fixed bar dimensions, and a taller scroll area is capped at half
        // of it. For example, a 1920 px screen with bars of 88 and 108 px leaves 1724, so any
        // height over 862 becomes 862.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int topBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                int availableHeight = screenHeight - topBarHeight - bottomHeight;
                int scrollHeight = scrollView.getHeight();
                if(scrollHeight > availableHeight / 2){
                    //限制为可用高度的一半
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            availableHeight / 2);
                    // The new LinearLayout params use full width and replace the view's earlier
                    // params.
                    scrollView.setLayoutParams(layoutParams);
                }            }
        });
    }




    /**
     * Colors the part before the slash, the current page number, in base blue; for "12/30" that is
     * characters 0 to 2. The text must contain a slash, because indexOf returning -1 would give an
     * invalid span end.
     */
    private void setPageText(TextView pageTextView, String text) {
        int firstIndex = text.indexOf("/");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(CustomCorrectActivity.this
                .getResources().getColor(R.color.base_blue)), 0, firstIndex, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        pageTextView.setText(spannableString);
    }

    @Override
    public void onTopicError(ApiException ex) {
        // A failed request swaps the loading state for a network error and leaves the topic views
        // unfilled.
        loadStateWidget.showNetworkError();
    }

    /**
     * Each SubmitState event moves progress by one: up when an option is submitted, down when it
     * is withdrawn, and never below 0. The max is set again so it matches the current option
     * total.
     */
    @Subscribe
    public void calAllSubmitCount(SubmitState submitState) {
        if (submitState.getSubmitted()) {
            submittedCount++;
        } else {
            if (submittedCount > 0) {
                submittedCount--;
            }
        }
        progressBar.setMax(totalOptionCount);
        progressBar.setProgress(submittedCount);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no extra cleanup is done here.
        super.onDestroy();
    }
}
