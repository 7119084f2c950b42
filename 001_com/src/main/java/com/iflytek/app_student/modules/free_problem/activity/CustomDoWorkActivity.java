/*
 * Runs one custom practice session in which a student answers topics. initData reads the ids and
 * state code from the Intent, decides whether the work can still be answered and may clear stale
 * local answers. initView resumes the timer from SharedPreferences and loads topics from the disk
 * cache, falling back to the presenter's network request; both paths end in bindTopics, which
 * builds the topic pager, progress bar, picture pager and document list. Answers are read back
 * from the TopicAnswerFragment pages by collectAnswers, both for the answer card opened by submit
 * and for finishAndSave, which writes them to the disk cache under stuHwId. EventBus SubmitState
 * events keep the progress bar in step with answered options.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.BigTopicAdapter;
import com.iflytek.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.view.CustomTopicView;
import com.iflytek.app_student.modules.free_problem.presenter.CustomTopicPresenter;
import com.iflytek.app_student.modules.free_problem.event.AnimationEndListener;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicWrapper;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.DocRecyclerView;
import com.iflytek.app_student.widget.ScaleViewPager;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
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
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义练习--作答页面
 */
public class CustomDoWorkActivity extends BaseMvpActivity implements View.OnClickListener, CustomTopicView {
    //作业id
    private static final String HOME_WORK_ID_KEY = "homeWorkId";
    //学生作业id
    private static final String STU_HW_ID_KEY = "extra_stu_hwid";
    //作业状态
    private static final String HW_STATE_CODE_KEY = "extra_hw_state_code";
    /**
     * Bundle key that carries the canDo flag across instance-state save and restore.
     */
    private final static String IS_CAN_DO_KEY = "KEY_ISCANDO";
    //答案卡请求码
    private static final int REQUEST_CODE_ANSWER = 1001;

    private IflytekTextView backButton;
    private IflytekTextView titleView;
    private IflytekTextView cardButton;
    private HomeworkTimeView timeView;
    private TextView indexView;

    private TextView nextButton;
    private LinearLayout topicLayout;

    private ImageView foldImage;
    private View topicScrollView;
    private ViewPager topicPager;

    private DocRecyclerView docRecyclerView;
    private View lineView;

    private RelativeLayout picLayout;
    private ScaleViewPager picPager;
    private TextView tipView;
    private TextView pageText;

    private ProgressBar progressBar;
    private TextView numText;

    /**
     * Image URLs collected in bindTopics from resources of type 7, in sortOrder; rebuilt on each
     * bind and shared by the page counter and the image preview.
     */
    private ArrayList<String> picUrls;

    private CustomTopicPresenter topicPresenter;
    private LinearLayout emptyLayout;

    /**
     * Set only when bindTopics receives an OK response; submit does nothing while it is null, so
     * the card button has no effect until topics load.
     */
    private CustomTopicResponse.ResultBean result;

    /**
     * Stays null until bindTopics finds at least one topic; collectAnswers returns an empty list
     * while it is null.
     */
    private BigTopicAdapter bigTopicAdapter;

    //作业id
    private String homeWorkId;

    /**
     * Key for the local homework row, the cached answers and the cache lookup in initView.
     */
    private String stuHwId;

    //作业状态
    private int hwStateCode;
    private int topicCount;           //题目数量
    /**
     * Height of the topic area recorded just before folding, so that unfolding can animate back to
     * it.
     */
    private int savedTopicHeight;
    /**
     * Kept current by the topic pager listener; onNextClicked uses it to decide between paging and
     * submitting.
     */
    private int currentPosition;
    private int totalOptionCount;   //选项数量（已提交+未提交）
    /**
     * Counted up in bindTopics and adjusted by SubmitState events; the events never take it below
     * zero.
     */
    private int submittedCount;       //已提交数量

    /**
     * Set only when topics arrive from the network; after a cache load it stays null, and
     * finishAndSave then re-reads the cache entry instead.
     */
    private CustomTopicResponse topicResponse;

    private LoadStateWidget loadStateWidget;
    //该作业是否可作答，true-可作答，false-不可作答
    private AtomicBoolean canDo;

    @Override
    public int layoutId() {
        return R.layout.stu_activity_custom_homework;
    }

    @Override
    public void initData() {

        // Removes every fragment the support FragmentManager currently holds, including any it
        // restored, before any topic adapter is created.
        clearFragments();
        //解析参数
        Intent intent = getIntent();
        // Without an Intent the ids stay null and hwStateCode stays 0, which is treated as
        // answerable.
        if (intent != null) {
            homeWorkId = intent.getStringExtra(CustomDoWorkActivity.HOME_WORK_ID_KEY);
            stuHwId = intent.getStringExtra(CustomDoWorkActivity.STU_HW_ID_KEY);
            hwStateCode = intent.getIntExtra(CustomDoWorkActivity.HW_STATE_CODE_KEY, 0);
        }
        // Only state code 4 makes the work read-only; every other value, including the default 0,
        // allows answering.
        if (hwStateCode == 4) {
            canDo = new AtomicBoolean(false);
        } else {
            canDo = new AtomicBoolean(true);
        }

        if (!canDo()) {
            ToastHelper.showCommonToast(this, "已过期练习仅供查看，不支持作答哦~");
        } else {
            boolean isClearAnswor = false;
            // Looks up this student's homework row by stuHwId and the current user id; unique()
            // expects at most one matching row.
            HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao()
                    .queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                            HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())).unique();
            if (homeworkEntity != null) {
                // A row with submit_status 5 is reset to 0 and saved, and that reset is what
                // triggers clearing the timer and the cached answers below.
                if (homeworkEntity.submit_status == 5) {
                    homeworkEntity.submit_status = 0;
                    //修改未保存的
                    DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
                    isClearAnswor = true;
                }
            }
            if (isClearAnswor) {
                // Timer seconds are stored under the user id concatenated with homeWorkId. Zeroing
                // this key restarts the timer from 0, and deleting the cache entry makes initView
                // fetch the topics from the network again.
                SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);
                //清除作答
                DiskCacheManager.getInstance().deleteFile(CustomTopicWrapper.class, stuHwId);
            }
        }
    }

    /**
     * Returns false both while the flag is unset and when the work is read-only.
     */
    public boolean canDo() {
        return canDo != null && canDo.get();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_CAN_DO_KEY, canDo());
        // Besides storing the flag, this saves the current answers to the disk cache on a worker
        // thread without finishing the activity.
        finishAndSave(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the bundle lacks the key, the current flag value is kept.
        canDo = new AtomicBoolean(savedInstanceState.getBoolean(IS_CAN_DO_KEY, canDo()));
    }

    @Override
    public void initView() {
        initTopBar();

        topicScrollView = $(R.id.sv_topic);
        docRecyclerView = $(R.id.rv_docView);
        lineView = $(R.id.view_line);

        topicLayout = $(R.id.ll_topic);
        foldImage = $(R.id.iv_fold);
        nextButton = $(R.id.tv_next);
        numText = $(R.id.tv_num);

        tipView = $(R.id.tv_tip);
        pageText = $(R.id.tv_page);
        picLayout = $(R.id.rl_pics);
        picPager = $(R.id.vp_pics);

        topicPager = $(R.id.vp_topics);
        progressBar = $(R.id.progress);

        emptyLayout = $(R.id.ll_no_question);

        //加载状态
        LinearLayout contentLayout = $(R.id.contentView);

        loadStateWidget = $(R.id.lsw_loadState);

        loadStateWidget.setContextView(contentLayout);
        // The loading state stays until bindTopics hides it or onTopicError replaces it with a
        // network error.
        loadStateWidget.showEmbedLoading();

        // The timer resumes from the seconds stored for this user and homework. Each tick writes
        // the new total back under the same key, so elapsed time survives leaving and reopening
        // the practice.
        int seconds = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);
        timeView.start(seconds, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int resultTimingSeconds) {
                SharedPreferencesHelper.putInt(CustomDoWorkActivity.this, UserManager.INSTANCE.getUserId() + homeWorkId, resultTimingSeconds);
            }
        });
        //读取本地缓存数据
        DiskCacheManager.getInstance().getCacheDataAsync(CustomTopicWrapper.class, stuHwId,
                new DiskCacheManager.OnAsynOperateListener<CustomTopicWrapper>() {
                    @Override
                    public void onSuccess(CustomTopicWrapper wrapper) {
                        // The cache counts as usable only when every level down to a non-empty
                        // main topic list is present. Otherwise, as in onFail, the presenter is
                        // created on first need and the topics are requested from the network; the
                        // reply arrives in onTopicLoaded.
                        if (wrapper == null || wrapper.response == null || wrapper.response.getResult() == null
                                || wrapper.response.getResult().getMainList() == null || wrapper.response.getResult().getMainList().size() <= 0) {
                            if (topicPresenter == null) {
                                topicPresenter = new CustomTopicPresenter(CustomDoWorkActivity.this);
                            }
                            topicPresenter.requestCustomTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
                        } else {
                            // Cached data is bound directly, and topicResponse stays null.
                            bindTopics(wrapper.response);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (topicPresenter == null) {
                            topicPresenter = new CustomTopicPresenter(CustomDoWorkActivity.this);
                        }
                        topicPresenter.requestCustomTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);

                    }
                });

    }

    /**
     * Shows the card button, timer and index and hides the title. The back button goes through
     * onBackPressed, so it gets the same exit confirmation as the system back key.
     */
    private void initTopBar() {
        backButton = $(R.id.ib_itv_back);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("--");
        titleView.setVisibility(View.GONE);
        cardButton = $(R.id.ib_itv_card);
        cardButton.setVisibility(View.VISIBLE);
        timeView = $(R.id.ib_htv_time);
        timeView.setVisibility(View.VISIBLE);
        indexView = $(R.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In read-only mode the timer view is hidden each time the activity resumes.
        if (!canDo()) {
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeView != null) {
            // Writes the final elapsed seconds once more, then cancels the timer so that no later
            // tick writes to the key.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, timeView.getResultTimingSeconds());
            timeView.cancel();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

        nextButton.setOnClickListener(this);

        // The card button reaches the answer card through the same submit path as the last "next"
        // click.
        cardButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submit();
            }
        });

        topicPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // On the last page the button reads 完成 instead of 下一题. The index label is 1-based,
                // e.g. position 2 of 5 topics shows 第3/5题.
                if (position == topicCount - 1) {
                    nextButton.setText("完成");
                } else {
                    nextButton.setText("下一题");
                }
                indexView.setText("第" + (position + 1) + "/" + topicCount + "题");
            }
        });
        picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!CommonUtils.isEmpty(picUrls)) {
                    pageText.setVisibility(View.VISIBLE);
                    // Page counter for the picture pager, e.g. the second of four images reads
                    // "2/4".
                    setPageText(pageText, (position + 1) + "/" + picUrls.size());
                }
            }
        });
    }

    /**
     * Colors only the text before the first '/', e.g. "3" in "3/7", in base_blue; the text must
     * contain '/', because the span ends at that index.
     */
    private void setPageText(TextView view, String text) {
        int pageIndex = text.indexOf("/");
        SpannableString pageText = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(com.iflytek.app_student.R.color.base_blue));
        pageText.setSpan(span, 0, pageIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(pageText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            onNextClicked();
        }
    }

    private void onNextClicked() {
        // With no topics, or on the last page, "next" submits; otherwise it moves one page
        // forward.
        if (topicCount == 0) {
            submit();
        } else {
            if (currentPosition == topicCount - 1) {
                submit();
            } else {
                topicPager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    /**
     * Builds the submission with type 3, costTime from the timer, finish and commit times set to
     * now, reviseStatus 1 and an empty resource list. It passes that model, the collected answers
     * and the state code to the answer card under REQUEST_CODE_ANSWER. In read-only mode it only
     * shows the toast.
     */
    private void submit() {
        if (result != null) {
            HwSubmitModel submitModel = new HwSubmitModel(3);
            AModel aModel = new AModel();
            aModel.hwId = result.getHwId();
            aModel.stuHwId = result.getStuHwId();
            aModel.costTime = timeView.getResultTimingSeconds();
            aModel.finishTime = System.currentTimeMillis();
            aModel.isCommit = true;
            aModel.commitTime = System.currentTimeMillis();
            aModel.reviseStatus = 1;

            submitModel.stuSubmitModel = aModel;
            submitModel.stuHwResList = new ArrayList<>();
            if (canDo()) {
                FreeProblemAnswerCardActivity.start(this, submitModel,
                        (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) collectAnswers(), hwStateCode, REQUEST_CODE_ANSWER, StuConstant.isAllowMakeUp);
            } else {
                ToastHelper.showCommonToast(this, "已过期练习仅供查看，不支持作答哦~");
            }
        }
    }

    /**
     * Walks the adapter pages in order, casts each item to TopicAnswerFragment and takes its
     * topic, skipping nulls. Each kept topic gets its own id copied into sourceQuestionId, and
     * each of its options gets reviseStatus 1. These changes are made on the topic objects
     * themselves. Called on the UI thread from submit and on a worker thread from finishAndSave.
     */
    private List<CustomTopicResponse.ResultBean.MainListBean> collectAnswers() {
        List<CustomTopicResponse.ResultBean.MainListBean> topics = new ArrayList<>();
        if (bigTopicAdapter != null) {
            int count = bigTopicAdapter.getCount();
            for (int i = 0; i < count; i++) {
                TopicAnswerFragment fragment = (TopicAnswerFragment) bigTopicAdapter.getItem(i);
                CustomTopicResponse.ResultBean.MainListBean topic = fragment.getTopic();
                if (topic == null) {
                    continue;
                }
                topic.setSourceQuestionId(topic.getId());
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = topic.getOptionList();
                for (int j = 0; j < optionList.size(); j++) {
                    CustomTopicResponse.ResultBean.MainListBean.OptionListBean option = optionList.get(j);
                    option.setReviseStatus(1);
                }
                topics.add(topic);
            }
        }
        return topics;
    }

    /**
     * A current height of 0 means the area is folded, so it animates from 0 to savedTopicHeight.
     * Otherwise it records the height and animates it down to 0. Each frame of the 500 ms
     * animation writes the layout height. The fold icon stays disabled until the end, so a second
     * tap cannot start a competing animation.
     */
    private void toggleFold() {
        foldImage.setEnabled(false);
        int h = topicLayout.getHeight();
        ValueAnimator animator;
        if (h == 0) {
            foldImage.setSelected(false);
            animator = ValueAnimator.ofInt(0, savedTopicHeight);
        } else {
            foldImage.setSelected(true);
            savedTopicHeight = topicLayout.getHeight();
            animator = ValueAnimator.ofInt(h, 0);
        }
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = topicLayout.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                topicLayout.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                foldImage.setEnabled(true);
            }
        });
        animator.start();
    }

    @Override
    public void onTopicStart() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTopicLoaded(CustomTopicResponse response) {

        // Kept so that finishAndSave can write the answers back into this network response.
        topicResponse = response;
        bindTopics(response);
        hideProgress();

    }

    /**
     * 清空所有的Fragment
     */
    public void clearFragments() {
        // commitAllowingStateLoss lets the removal commit even after state has been saved; any
        // exception is printed and otherwise ignored.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                ft.remove(fragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only an OK response is bound; otherwise the loading state stays. For the progress bar, two
     * topics with 3 and 2 options, one of them already answered, give max 5 and progress 1.
     */
    private void bindTopics(CustomTopicResponse response) {
        if (response.isOK()) {
            result = response.getResult();
            List<CustomTopicResponse.ResultBean.MainListBean> mainList = result.getMainList();
            titleView.setText(result.getHwTitle());

            //计算一共有多少选项，用于处理进度条
            totalOptionCount = 0;

            if (!CommonUtils.isEmpty(mainList)) {

                for (int k = 0; k < mainList.size(); k++) {
                    CustomTopicResponse.ResultBean.MainListBean mainListBean = mainList.get(k);
                    //处理每道题的选项
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainListBean.getOptionList();
                    for (int i = 0; optionList != null && i < optionList.size(); i++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean option = optionList.get(i);

                        //如果所有选项的作答为空，说明该选项是未做状态
                        if (CommonUtils.isEmpty(option.getAnswerResList()) && StringUtils.isEmpty(option.getStuAnswer())) {
                            option.setIsSubmitted(false);
                        } else {
                            option.setIsSubmitted(true);
                        }

                        if (option.getIsSubmitted()) {
                            // Adds to the existing submittedCount; the count is not reset at the
                            // start of binding.
                            submittedCount++;
                        }
                    }
                    // A topic whose option list is null adds nothing to the total.
                    totalOptionCount += optionList == null ? 0 : optionList.size();
                }
                topicCount = mainList.size();
                this.progressBar.setMax(totalOptionCount);
                this.progressBar.setProgress(submittedCount);
                indexView.setText("第1/" + topicCount + "题");
                // The offscreen limit equals the topic count, so the pager keeps a page alive on
                // either side up to that many; collectAnswers can then read every page's fragment.
                topicPager.setOffscreenPageLimit(mainList.size());
                bigTopicAdapter = new BigTopicAdapter(getSupportFragmentManager(), result.getStuHwId(), canDo(), mainList);
                topicPager.setAdapter(bigTopicAdapter);
                // With a single topic the page listener never fires a page change, so the 完成 label
                // is set here.
                if (mainList.size() == 1) {
                    nextButton.setText("完成");
                }
                emptyLayout.setVisibility(View.GONE);
            } else {
                // With no topics, topicCount stays as it was (0 on a first bind), so "next"
                // submits at once.
                nextButton.setText("完成");
                emptyLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.GONE);
            }

            //解析资源文件
            List<CustomTopicResponse.ResultBean.QuesResListBean> quesResList = result.getQuesResList();
            picUrls = new ArrayList<>();
            List<DocModel> docs = new ArrayList<>();
            if (!CommonUtils.isEmpty(quesResList)) {

                // Resources are sorted in ascending sortOrder, which decides both the image order
                // and the document order.
                Collections.sort(quesResList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                    @Override
                    public int compare(CustomTopicResponse.ResultBean.QuesResListBean elem1, CustomTopicResponse.ResultBean.QuesResListBean elem2) {
                        return elem1.getSortOrder() - elem2.getSortOrder();
                    }
                });

                for (int i = 0; i < quesResList.size(); i++) {
                    CustomTopicResponse.ResultBean.QuesResListBean res = quesResList.get(i);
                    // 7 为图片资源
                    if (res.getResType() == 7) {
                        List<String> ossUrls = res.getTransformPaths();
                        if (!CommonUtils.isEmpty(ossUrls)) {
                            picUrls.addAll(ossUrls);
                        } else {
                            picUrls.add(res.getResourcePath());
                        }
                    } else {
                        DocModel doc = new DocModel();
                        doc.url = res.getResourcePath();
                        doc.type = res.getResType();
                        doc.size = res.getResSize();
                        doc.suffix = res.getFileType();
                        doc.name = DocUtils.pickFileName(res.getResourceName(), res.getResourcePath());
                        doc.resourceId = res.getResourceId();

                        //判断本地是否已存在此文件
                        DocUtils.getLocalFilePath(this, doc, result.getHwId());
                        docs.add(doc);
                    }
                }

                //判断是否含有图片资源，如果含有图片资源，显示图片相关的视图布局，反之隐藏
                if (!CommonUtils.isEmpty(picUrls)) {
                    picLayout.setVisibility(View.VISIBLE);
                    pageText.setVisibility(View.VISIBLE);
                    TopicPicAdapter adapter = new TopicPicAdapter(this, picUrls);
                    adapter.setClickListener(
                            new TopicPicAdapter.OnClickImgListener() {
                                @Override
                                public void onClickImg(int position) {
                                    ImagePreviewActivity.actionStart(CustomDoWorkActivity.this, position, picUrls);
                                }
                            }
                    );
                    if (!CommonUtils.isEmpty(picUrls)) {
                        setPageText(pageText, "1/" + picUrls.size());
                    }
                    picPager.setAdapter(adapter);
                } else {
                    picLayout.setVisibility(View.GONE);
                    pageText.setVisibility(View.GONE);
                }
                if (!CommonUtils.isEmpty(docs)) {
                    docRecyclerView.setVisibility(View.VISIBLE);
                    docRecyclerView.setDocs(docs);
                } else {
                    docRecyclerView.setVisibility(View.GONE);
                }
            } else {
                docRecyclerView.setVisibility(View.GONE);
                picLayout.setVisibility(View.GONE);
                pageText.setVisibility(View.GONE);
            }
            SpannableString spannableString = new SpannableString("练习内容 ：" + result.getHwTip());
            // The prefix "练习内容 ：" has six characters. The spans over 0 to 5 cover the four
            // characters and the space, and color them dark gray and bold.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(spannableString);

            // The tip text scrolls within its own view when it is longer than the view.
            tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

            adjustTopicHeight();
            loadStateWidget.hideState();
        }
    }

    /**
     * Caps the topic scroll area at half the screen height left after the 88 and 108 dimensions.
     * For example, a 1920 px screen with those resolving to 88 and 108 px leaves 1724, a cap of
     * 862. The check is posted so that it runs after layout, when getHeight() returns the measured
     * size.
     */
    private void adjustTopicHeight() {
        int height = CommonUtils.getScreenHeight(this);
        topicScrollView.post(new Runnable() {
            @Override
            public void run() {
                int actionBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int footHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                int availableHeight = height - actionBarHeight - footHeight;
                if (topicScrollView.getHeight() > availableHeight / 2) {
                    topicScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, availableHeight / 2));
                }
            }
        });
    }

    @Override
    public void onTopicError(ApiException e) {
        // A failed request swaps the loading state for the network error view.
        loadStateWidget.showNetworkError();
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ANSWER && data != null) {
            // The answer card returns a page index in "position", default 0. A value of -1
            // finishes this activity; results without data are ignored.
            int position = data.getIntExtra("position", 0);

            if (position == -1) {
                finish();
            }
            if (topicPager != null) {
                topicPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While answerable, exit needs confirmation: the left button keeps practicing, and the
        // right one saves the answers and then finishes. In read-only mode the activity finishes
        // at once without saving.
        if (canDo()) {
            CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习还未全部完成，是否退出？",
                    "继续练习", "确定退出");
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    finishAndSave(true);
                }
            });

            DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "custom_do_work");
        } else {
            finish();
        }
    }

    /**
     * Runs on a new thread. The collected topics replace the main list of topicResponse after a
     * network load, or else of the wrapper re-read from the disk cache; the result is saved under
     * stuHwId. Nothing is written when no topics were collected or no wrapper exists. With
     * autoFinish, progress is shown first, hidden on the UI thread and the activity is finished.
     */
    private void finishAndSave(final boolean autoFinish) {
        if (autoFinish) {
            showProgress(false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CustomTopicResponse.ResultBean.MainListBean> topics = collectAnswers();
                if (!CommonUtils.isEmpty(topics)) {
                    CustomTopicWrapper wrapper = null;
                    if (topicResponse != null) {
                        topicResponse.getResult().setMainList(topics);
                        wrapper = new CustomTopicWrapper(topicResponse);
                    } else {
                        wrapper = DiskCacheManager.getInstance().getCacheData(CustomTopicWrapper.class, stuHwId);
                        if (wrapper != null && wrapper.response.getResult() != null) {
                            wrapper.response.getResult().setMainList(topics);
                        }
                    }
                    if (wrapper != null) {
                        DiskCacheManager.getInstance().saveCacheData(wrapper, stuHwId);
                    }
                }
                if (autoFinish) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    finish();
                }
            }
        }).start();
    }

    /**
     * EventBus handler that is ignored in read-only mode. Each event adds or removes one answered
     * option, never going below 0, and pushes the count and total to the progress bar.
     */
    @Subscribe
    public void calAllSubmitCount(SubmitState submitState) {
        if (!canDo()) {
            return;
        }
        if (submitState.getSubmitted()) {
            submittedCount++;
        } else {
            if (submittedCount > 0) {
                submittedCount--;
            }
        }
        progressBar.setProgress(submittedCount);
        progressBar.setMax(totalOptionCount);
    }

    /**
     * Puts the three extras that initData reads; state code 4 opens the practice as read-only.
     */
    public static void start2(Context contxt, String homeWorkId, String stuHwId, int hwStateCode) {
        Intent intent = new Intent(contxt, CustomDoWorkActivity.class);
        intent.putExtra(HOME_WORK_ID_KEY, homeWorkId);
        intent.putExtra(STU_HW_ID_KEY, stuHwId);
        intent.putExtra(HW_STATE_CODE_KEY, hwStateCode);
        contxt.startActivity(intent);
    }

}
