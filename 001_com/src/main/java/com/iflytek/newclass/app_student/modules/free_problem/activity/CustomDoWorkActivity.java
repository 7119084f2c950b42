/*
 * Runs a student's custom practice homework: it reads the homework ids and state code from the
 * intent, decides whether answers may be changed (state code 4 makes it read-only), then loads the
 * topics from the disk cache or, failing that, through the presenter. fillTopic turns the response
 * into a pager of answer fragments, a picture pager and a document list. collectAnswers gathers
 * each fragment's topic, and that list is used both to open the answer card for submission and to
 * write answers back to the disk cache under stuHwId. Elapsed seconds live in answerSeconds and
 * are stored in SharedPreferences under user id plus homeWorkId. SubmitState events keep the
 * progress bar counting answered options. initEvent relies on the ids set in initData and the
 * views found in initView.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.NewBigTopicAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.TopicPicAdapter;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.newclass.app_student.modules.free_problem.contract.TopicContract;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.NewTopicAnswerFragment;
import com.iflytek.newclass.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.TopicPresenter;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.newclass.app_student.utils.ThreadUtils;
import com.iflytek.newclass.app_student.widget.DocRecyclerView;
import com.iflytek.newclass.app_student.widget.ScaleViewPager;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.HomeworkTimeView;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.OnMultiClickListener;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

public class CustomDoWorkActivity extends BaseMvpActivity implements View.OnClickListener, TopicContract
{
    /**
     * Bundle key under which the canDo flag survives activity recreation.
     */
    private static final String isCanDoKey = "KEY_ISCANDO";
    /**
     * Request code for the answer card screen; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int requestCodeAnswerCard = 1001;
    /**
     * Extra keys written by start and read back in initData.
     */
    private static final String homeWorkIdKey = "homeWorkId";
    private static final String extraStuHwIdKey = "extra_stu_hwid";
    private static final String extraHwStateCodeKey = "extra_hw_state_code";
    /**
     * Presenter whose callbacks are onTopicLoaded and onLoadError.
     */
    private TopicPresenter presenter;
    /**
     * Set only when topics arrive from the network; saveAndFinish writes answers into it and falls
     * back to the disk copy while it is null.
     */
    private CustomTopicResponse topicResponse;
    private String homeWorkId;
    private String stuHwId;
    /**
     * Result part of whichever response fillTopic last accepted; submit does nothing while it is
     * null.
     */
    private CustomTopicResponse.ResultBean result;
    private HomeworkTimeView timeView;
    private ScaleViewPager picPager;
    private IflytekTextView backView;
    private IflytekTextView titleView;
    private IflytekTextView cardView;
    private DocRecyclerView docRecyclerView;
    private ViewPager topicPager;
    private ProgressBar progressBar;
    private TextView nextView;
    private TextView indexView;
    private TextView numView;
    private TextView tipView;
    private TextView pageView;

    private RelativeLayout picsLayout;
    private LinearLayout noQuestionLayout;

    /**
     * Index of the topic page on screen, kept by the topic pager listener and read by goNext.
     */
    private int currentPosition;
    /**
     * Number of options that hold an answer; raised in fillTopic, moved up or down by SubmitState
     * events and shown as the progress bar value.
     */
    private int submittedCount;
    private int topicCount;
    /**
     * Option total over all topics, used as the progress bar maximum.
     */
    private int totalOptionCount;
    /**
     * Stays 0 when the intent carries no state code, which leaves the homework answerable.
     */
    private int hwStateCode;

    private NewBigTopicAdapter topicAdapter;
    /**
     * Picture URLs in display order; the picture pager, its page counter and the image preview all
     * index into this list.
     */
    private ArrayList<String> picPaths;

    private View topicScrollView;// 题目滚动容器
    private ImageView foldImage;// 紧凑展示/完整展示
    private LinearLayout topicLayout;
    private View dividerLine;
    private LoadStateWidget loadStateWidget;

    /**
     * False means view-only; created in initData and replaced in onRestoreInstanceState.
     */
    private AtomicBoolean canDo;
    /**
     * Elapsed answering seconds, seeded from SharedPreferences and overwritten on every timer
     * tick.
     */
    private int answerSeconds = 0;

    private int spareCount;

    /**
     * Packs both ids and the state code into the extras that initData reads.
     */
    public static void start(Context context, String  homeWorkId, String stuHwId, int hwStateCode){
        Intent intent = new Intent(context, CustomDoWorkActivity.class);
        intent.putExtra(homeWorkIdKey, homeWorkId);
        intent.putExtra(extraStuHwIdKey, stuHwId);
        intent.putExtra(extraHwStateCodeKey, hwStateCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId()
    {
        return R.layout.stu_activity_custom_do_work;
    }

    @Override
    public void initData()
    {
        presenter = new TopicPresenter(this);
        addPresenter(presenter);
        // Removes every fragment the manager currently holds, such as ones restored after
        // recreation, before a new topic adapter is built.
        clearFragments();

        Intent intent = getIntent();
        if (intent != null)
        {
            homeWorkId = intent.getStringExtra(homeWorkIdKey);
            stuHwId = intent.getStringExtra(extraStuHwIdKey);
            // Default 0, so a missing extra keeps answering allowed.
            hwStateCode = intent.getIntExtra(extraHwStateCodeKey, 0);
        }

        // 状态码为4时不可作答
        if(hwStateCode == 4){
            canDo = new AtomicBoolean(false);
        }else{
            canDo = new AtomicBoolean(true);
        }

        if (!isCanDo()) {
            ToastHelper.showCommonToast(this, "已过期练习仅供查看，不支持作答哦~");
        } else {
            // canDo为true，从数据库判断是否是提交过的，
            // 如果是提交过的，但是数据库状态错误，更改数据库的状态，清零计时，清除缓存
            HomeworkEntity dbHwEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                            HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                    .unique();
            // Only a stored record for this student homework and user with submit_status 5 is
            // reset. The timer key cleared here is the same one read just below, so a reset
            // homework starts counting from 0.
            if (dbHwEntity != null && dbHwEntity.submit_status == 5) {
                dbHwEntity.submit_status = 0;
                DBUtil.getDaoSession().getHomeworkEntityDao().update(dbHwEntity);
                SharedPreferencesHelper.putInt(this,
                        UserManager.INSTANCE.getUserId() + homeWorkId, 0);
                DiskCacheManager.getInstance().remove(CustomTopicCache.class, stuHwId);
            }
        }

        // Read after the possible reset above; a missing key yields 0 seconds.
        answerSeconds = SharedPreferencesHelper.getInt(this,
                UserManager.INSTANCE.getUserId() + homeWorkId, 0);
    }

    /**
     * 是否可更改答案
     */
    public boolean isCanDo() {
        // Null-safe because onRestoreInstanceState passes this value as its default.
        return (canDo != null && canDo.get());
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 记录时间
        SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId()+homeWorkId, answerSeconds);

        outState.putBoolean(isCanDoKey, isCanDo());

        // 保存当前答案
        saveAndFinish(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current flag when the bundle has no saved value.
        canDo = new AtomicBoolean(savedInstanceState.getBoolean(isCanDoKey, isCanDo()));
    }

    @Override
    public void initView()
    {
        initTopViews();

        topicScrollView = $(R.id.sv_topic);
        docRecyclerView = (DocRecyclerView) $(R.id.rv_doc_view);
        dividerLine = $(R.id.view_line);
        topicLayout = (LinearLayout) $(R.id.ll_topic);
        foldImage = (ImageView) $(R.id.iv_fold);
        nextView = (TextView) $(R.id.tv_next);
        numView = (TextView) $(R.id.tv_num);
        tipView = (TextView) $(R.id.tv_tip);
        pageView = (TextView) $(R.id.tv_page);
        picsLayout = (RelativeLayout) $(R.id.rl_pics);
        picPager = (ScaleViewPager) $(R.id.vp_pics);
        topicPager = (ViewPager) $(R.id.vp_topics);
        progressBar = (ProgressBar) $(R.id.pb_progress);
        noQuestionLayout = (LinearLayout) $(R.id.ll_no_question);
        LinearLayout ll_content = (LinearLayout) $(R.id.lly_content);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_load_state);
        loadStateWidget.setContextView(ll_content);
        // Loading view covers the content until fillTopic hides it or onLoadError shows a network
        // error.
        loadStateWidget.showEmbedLoading();
    }

    private void initTopViews() {
        backView = (IflytekTextView) $(R.id.ib_itv_back);
        titleView = (IflytekTextView) $(R.id.ib_itv_title);
        // Title stays hidden; fillTopic still writes the homework title into it.
        titleView.setText("--");
        titleView.setVisibility(View.GONE);
        cardView = (IflytekTextView) $(R.id.ib_itv_card);
        cardView.setVisibility(View.VISIBLE);
        timeView = (HomeworkTimeView) $(R.id.ib_htv_time);
        timeView.setVisibility(View.VISIBLE);
        indexView = (TextView) $(R.id.ib_itv_index);
        indexView.setVisibility(View.VISIBLE);

        // Routes the header back button through onBackPressed so the exit confirmation applies
        // here too.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDoWorkActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initEvent()
    {
        super.initEvent();
        // The next button is handled in onClick; the header card button submits.
        nextView.setOnClickListener(this);
        cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submit();
            }
        });

        // On the last page the button reads "完成" (done), otherwise "下一题" (next). The index reads
        // "第n/m题": position 2 of 5 topics shows "第3/5题".
        topicPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                currentPosition = position;
                if (position == topicCount - 1)
                {
                    nextView.setText("完成");
                }
                else
                {
                    nextView.setText("下一题");
                }
                indexView.setText("第"+(position+1) + "/" + topicCount+"题");
            }
        });

        // Page counter is one-based: the first of 4 pictures shows "1/4".
        picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                if (!CommonUtils.isEmpty(picPaths)) {
                    pageView.setVisibility(View.VISIBLE);
                    setPageText(pageView, (i + 1)+"/" + picPaths.size());
                }
            }
        });

        // 读取作业缓存，如果没有就请求
        DiskCacheManager.getInstance().readAsync(CustomTopicCache.class, stuHwId, new DiskCacheManager.OnAsynOperateListener<CustomTopicCache>() {
            @Override
            public void onSuccess(CustomTopicCache cache) {
                // A cache counts only when it holds a non-empty main list; otherwise the topics
                // are requested. This path leaves topicResponse null, so later saves update the
                // disk copy.
                if(null != cache && null != cache.response
                   &&null != cache.response.getResult()
                   && null != cache.response.getResult().getMainList()
                   && cache.response.getResult().getMainList().size() > 0){
                    fillTopic(cache.response);
                    startTimer();
                }else{
                    presenter.requestTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
                }
            }

            @Override
            public void onFail() {
                presenter.requestTopic(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
            }
        });
    }

    /**
     * Colours the part before the first "/" in the base blue, so "3/10" shows "3" in blue and
     * "/10" unchanged.
     */
    private void setPageText(TextView pageView, String text) {
        int split = text.indexOf("/");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_blue)), 0, split, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        pageView.setText(spannableString);
    }

    @Override
    public void onClick(View view)
    {
        // Only the next button is routed to this listener.
        switch (view.getId())
        {
        case R.id.tv_next:
            goNext();
            break;
        default:
            break;
        }
    }

    /**
     * 跳转到下一题或者直接提交（最后一个题）
     */
    private void goNext()
    {
        // With no topics there is nothing to page through, so next goes straight to submission.
        if (topicCount == 0)
        {
            submit();
            return;
        }
        // On the last topic, next submits instead of paging.
        if (currentPosition == topicCount -1)
        {
            submit();
            return;
        }
        topicPager.setCurrentItem(currentPosition + 1);
    }

    private void submit()
    {
        // Nothing has been loaded yet, so there is nothing to submit.
        if (result == null)
        {
            return;
        }

        HwSubmitModel model = new HwSubmitModel(3);
        AModel stuSubmitModel = new AModel();
        stuSubmitModel.hwId = result.getHwId();
        stuSubmitModel.stuHwId = result.getStuHwId();
        // Cost time is taken from the timer view; finish and commit times are both the current
        // clock.
        stuSubmitModel.costTime = timeView.getResultTimingSeconds();
        stuSubmitModel.finishTime = System.currentTimeMillis();
        stuSubmitModel.isCommit = true;
        stuSubmitModel.commitTime = System.currentTimeMillis();
        stuSubmitModel.reviseStatus = 1;
        model.stuSubmitModel = stuSubmitModel;
        model.stuHwResList = new ArrayList<>();

        // The answer card opens only when answering is allowed; its result returns through
        // onActivityResult with requestCodeAnswerCard.
        if (isCanDo()) {
            FreeProblemAnswerCardActivity.start(this, model, (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) collectAnswers(), hwStateCode, requestCodeAnswerCard, HomeworkSession.isAllowMakeup);
        } else {
            ToastHelper.showCommonToast(this, "已过期练习仅供查看，不支持作答哦~");
        }
    }

    // 收集最新的答案
    private List<CustomTopicResponse.ResultBean.MainListBean> collectAnswers() {
        List<CustomTopicResponse.ResultBean.MainListBean> fixedList = new ArrayList<>();
        if(null != topicAdapter){
            int count = topicAdapter.getCount();
            for(int i =0; i< count; i++){
                NewTopicAnswerFragment fragment = (NewTopicAnswerFragment) topicAdapter.getItem(i);
                CustomTopicResponse.ResultBean.MainListBean bean = fragment.getTopic();
                if(null != bean){ // 题目
                    bean.setSourceQuestionId(bean.getId());
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> allOptions = bean.getOptionList();
                    for(int j=0; j<allOptions.size(); j++){ // 选项
                        allOptions.get(j).setReviseStatus(1);
                    }
                    fixedList.add(bean);
                }
            }
        }
        return fixedList;
    }

    /**
     * Nothing is shown when loading starts; the embedded loading view is already up from initView.
     */
    @Override
    public void onTopicLoadStart()
    {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTopicLoaded(CustomTopicResponse response)
    {
        // Kept so saveAndFinish can put collected answers back into this response.
        topicResponse = response;
        fillTopic(response);
        hideProgress();
        // Timer starts only after topics are on screen, resuming from answerSeconds.
        startTimer();
    }

    /**
     * Removes all fragments in one transaction. commitAllowingStateLoss lets the commit go through
     * after state is saved, and any exception is only printed.
     */
    public void clearFragments() {
        try{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for(Fragment fragment :fragments){
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void fillTopic(CustomTopicResponse response)
    {
        // A non-OK response is ignored and leaves the loading view as it is.
        if (!response.isOK())
        {
            return;
        }

        result = response.getResult();
        final List<CustomTopicResponse.ResultBean.MainListBean> list = result.getMainList();
        titleView.setText(result.getHwTitle());
        totalOptionCount = 0;
        if (!CommonUtils.isEmpty(list))
        {
            for (CustomTopicResponse.ResultBean.MainListBean topic : list)
            {
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> responses = topic.getOptionList();
                if (!CommonUtils.isEmpty(responses))
                {
                    for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean b : responses)
                    {
                        // An option counts as answered when it has answer resources or a non-empty
                        // student answer.
                        if (CommonUtils.isEmpty(b.getAnswerResList()) && StringUtils.isEmpty(b.getStuAnswer()))
                        {
                            b.setIsSubmitted(false);
                        }
                        else
                        {
                            b.setIsSubmitted(true);
                        }
                        if (b.getIsSubmitted())
                        {
                            submittedCount++;
                        }
                    }
                }
                // A null option list adds 0. Topics with 2, 4 and no options give a total of 6.
                totalOptionCount += responses == null ? 0 : responses.size();
            }
            topicCount = list.size();
            progressBar.setMax(totalOptionCount);
            progressBar.setProgress(submittedCount);

            indexView.setText("第1/" + topicCount+"题");

            // Retains every topic page in the pager, not just neighbours of the current one.
            topicPager.setOffscreenPageLimit(list.size());
            topicAdapter = new NewBigTopicAdapter(getSupportFragmentManager(), result.getStuHwId(), isCanDo(),list);
            topicPager.setAdapter(topicAdapter);

            // The page listener does not run for the first page shown, so a single-topic homework
            // gets its "完成" label here.
            if (list.size() == 1)
            {
                nextView.setText("完成");
            }

            noQuestionLayout.setVisibility(View.GONE);
        }
        else
        {
            // Empty topic list: show the no-question layout, and next submits directly because
            // topicCount stays 0.
            nextView.setText("完成");
            noQuestionLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
        }

        final List<CustomTopicResponse.ResultBean.QuesResListBean> quesResList = result.getQuesResList();

        picPaths = new ArrayList<>();
        List<DocModel> docModels = new ArrayList<>();
        if (!CommonUtils.isEmpty(quesResList))
        {
            // Sorts resources ascending by sortOrder: orders 3, 1, 2 become 1, 2, 3.
            Collections.sort(quesResList, new Comparator<CustomTopicResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(CustomTopicResponse.ResultBean.QuesResListBean o1, CustomTopicResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });

            for (int i = 0; i < quesResList.size(); i++)
            {
                CustomTopicResponse.ResultBean.QuesResListBean b = quesResList.get(i);
                // Type 7 resources feed the picture pager, using transformPaths when present and
                // the single resourcePath otherwise; every other type becomes a DocModel for the
                // document list.
                if (b.getResType() == 7)
                {
                    List<String> paths = b.getTransformPaths();
                    if (!CommonUtils.isEmpty(paths))
                    {
                        picPaths.addAll(paths);
                    }
                    else
                    {
                        picPaths.add(b.getResourcePath());
                    }
                }
                else
                {
                    DocModel model = new DocModel();
                    model.url = b.getResourcePath();
                    model.type = b.getResType();
                    model.size = b.getResSize();
                    model.suffix = b.getFileType();
                    model.name = DocUtils.getDocName(b.getResourceName(), b.getResourcePath());
                    model.resourceId = b.getResourceId();
                    DocUtils.initDocModel(CustomDoWorkActivity.this,model, result.getHwId());
                    docModels.add(model);
                }
            }

            if (!CommonUtils.isEmpty(picPaths))
            {
                picsLayout.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.VISIBLE);
                TopicPicAdapter picAdapter = new TopicPicAdapter(CustomDoWorkActivity.this, picPaths);
                // Tapping a picture opens the preview at that index over the whole picture list.
                picAdapter.setClickListener(new TopicPicAdapter.TopicClickListener() {
                    @Override
                    public void onClickImg(int position) {
                        // 启动浏览
                        ImagePreviewActivity.actionStart(CustomDoWorkActivity.this, position, picPaths);
                    }
                });

                if (!CommonUtils.isEmpty(picPaths))
                {
                    setPageText(pageView, "1/" + picPaths.size());
                }
                picPager.setAdapter(picAdapter);
            }
            else
            {
                picsLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
            }


            if (!CommonUtils.isEmpty(docModels))
            {
                docRecyclerView.setVisibility(View.VISIBLE);
                docRecyclerView.setDocs(docModels);
            }
            else
            {
                docRecyclerView.setVisibility(View.GONE);
            }
        }
        else
        {
            docRecyclerView.setVisibility(View.GONE);
            picsLayout.setVisibility(View.GONE);
            pageView.setVisibility(View.GONE);
        }

        // The label "练习内容 " is five characters, so the span from 0 to 5 makes the label and its
        // space dark and bold, leaving the colon and tip plain.
        SpannableString tipText = new SpannableString("练习内容 ："+result.getHwTip());
        tipText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262729")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(tipText);
        // The tip scrolls inside its own view when it is long.
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

        adjustContentHeight();

        loadStateWidget.hideState();
    }

    /**
     * 调整内容高度
     */
    private void adjustContentHeight()
    {
        final int height = CommonUtils.getScreenHeight(this);
        topicScrollView.post(new Runnable() {
            @Override
            public void run() {
                int titleHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_88);
                int sheetAndNextHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_108);
                int topicMaxHeight = height - titleHeight - sheetAndNextHeight;
                if(topicScrollView.getHeight() > topicMaxHeight/2){
                    topicScrollView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, topicMaxHeight/2));
                }
            }
        });

    }

    @Override
    public void onLoadError(ApiException e)
    {
        // Shows the network error state in place of the loading view.
        loadStateWidget.showNetworkError();
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer card returns "position": -1 finishes the activity, any other value pages the
        // topic pager there, and a missing extra gives 0.
        if (requestCode == requestCodeAnswerCard &&
                data != null) {
            int position = data.getIntExtra("position", 0);
            if(position == -1){
                finish();
            }
            if (topicPager != null) {
                topicPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While answering is allowed, the user must confirm exit: "继续练习" (keep practising) does
        // nothing, and "确定退出" (confirm exit) saves the answers and finishes. A read-only homework
        // closes at once.
        if (isCanDo()) {
            final CommonDialog twoKeyDialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示",
                    "练习还未全部完成，是否退出？",
                    "继续练习",
                    "确定退出");
            twoKeyDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    saveAndFinish(true);
                }
            });
            DialogFragmentHelper.showFragmentDialog(twoKeyDialog, getSupportFragmentManager(), "custom_do_work");
        } else {
            finish();
        }
    }

    /**
     * Shows the timer and counts on from answerSeconds, copying every tick back into answerSeconds
     * so it can be persisted.
     */
    private void startTimer() {
        // 展示并开始计时
        timeView.setVisibility(View.VISIBLE);
        timeView.start(answerSeconds, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int timingSeconds) {
                answerSeconds = timingSeconds;
                Log.d("CustomDoWorkActivity", "已作答时间:" + timingSeconds);
            }
        });
    }

    // 保存答案、更新缓存
    private void saveAndFinish(final boolean isFinish){
        if (isFinish) {
            showProgress(false);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<CustomTopicResponse.ResultBean.MainListBean> list = collectAnswers();

                if (!CommonUtils.isEmpty(list)) {
                    CustomTopicCache cache = null;
                    // 内存
                    if (topicResponse != null) {
                        topicResponse.getResult().setMainList(list);
                        cache = new CustomTopicCache(topicResponse);
                    } else {
                        // 磁盘
                        cache = DiskCacheManager.getInstance().read(CustomTopicCache.class, stuHwId);
                        if (cache != null && cache.response.getResult() != null) {
                            cache.response.getResult().setMainList(list);
                        }
                    }
                    if (cache != null) {
                        DiskCacheManager.getInstance().save(cache, stuHwId);
                    }
                }

                if (isFinish) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });

                    finish();
                }
            }
        });
    }

    /**
     * 监听答案加载完毕的时机更新进度（或者答案发生提交、更新的情况）
     */
    @Subscribe
    public void calAllSubmitCount(SubmitState event)
    {
        if (isCanDo()) {
            if (event.getSubmitted())
            {
                submittedCount++;
            }
            else
            {
                if (submittedCount > 0)
                {
                    submittedCount--;
                }
            }
            progressBar.setProgress(submittedCount);
            progressBar.setMax(totalOptionCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is hidden for view-only homework each time the activity resumes.
        if (!isCanDo()) {
            timeView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Stores the elapsed seconds under the same key initData reads, then stops the timer.
        // Skipped when initView never found the timer.
        if (timeView != null) {
            //写入文件系统
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId()+homeWorkId, answerSeconds);
            timeView.cancel();
        }
        super.onDestroy();
    }
}
