/*
 * Shows a revision answer card for one student homework and opens the matching correction screen
 * for a chosen topic. The intent supplies the ids, homework type and state code; a local database
 * row marks whether the homework was already submitted, and the presenter then loads the card
 * asynchronously. The loaded response is turned into the shared cardGroups list, which the adapter
 * displays. Topic-based types are grouped by question type and sorted, with answered flags read
 * from shared preferences; type 3 gets one group per main-list entry. Returning from the web
 * correction page re-reads those flags and the first unanswered topic. initView relies on initData
 * having run first, because it reads the ids and the adapter set there.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.ModuleConstants;
import com.iflytek.app_student.modules.free_problem.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.free_problem.view.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.presenter.ReviseAnswerCardServicePresenter;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.web.base.HomeworkWebActivity;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   :修订作答量卡页面
 */

public class RevisingAnswerCardActivity extends BaseMvpActivity implements QuestionTypeAdapter.OnQuestionClickListener, ReviseAnswerCardView
{
    /**
     * Opened by the "how to revise" link, titled with the tips caption.
     */
    public static final String CORRECT_BOOT_PAGE_URL = "http://mhw.homework.example/mhwpublic/share/stuCorrectBootPage/stuCorrectBootPage.html";
    private String homeWorkId;
    private String stuHwId;
    /**
     * Selects both the card-building branch and the correction screen: 3 takes the native path,
     * while 1, 2, 11 and 12 take the web path. Any other value, including the 0 default, builds no
     * card and opens nothing.
     */
    private int hwType;
    /**
     * Only read from the intent and passed on to CustomCorrectActivity.
     */
    private int hwStateCode;
    // 是否已经提交
    private boolean isSubmitted;
    // 第一题未作答的topicIndex,默认是0
    private int firstUnansweredIndex;
    /**
     * Intent keys shared by start and initData; a key changed on one side alone leaves the field
     * at null or 0.
     */
    private static final String EXTRA_HOME_WORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    private static final String EXTRA_HW_TYPE = "EXTRA_HW_TYPE";
    private static final String EXTRA_HW_STATE_CODE = "extra_hw_state_code";
    private static final String EXTRA_IS_ALLOW_MAKEUP = "extra_is_allow_makeup";
    /**
     * Request code of the web correction page; onActivityResult refreshes the answered flags only
     * for this code.
     */
    private static final int REQUEST_CODE_CORRECT = 1;

    private LoadStateWidget loadStateWidget;
    private LinearLayout showDataLayout;
    private ReviseAnswerCardServicePresenter presenter;
    private LinearLayout midLayout;
    private AnswerConditionListView answerConditionListView;
    private QuestionTypeAdapter adapter;
    /**
     * One group per question type (topic types) or per main entry (type 3). This same instance is
     * handed to the adapter in initData and is only cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<List<ReviseCardModel>> cardGroups = new ArrayList<>();

    /**
     * Fills the four extras read by initData and starts the screen with no request code.
     */
    public static void start(Context context, String homeWorkId, String stuHwId, @ModuleConstants.Mode int HwType, int hwStateCode)
    {
        Intent intent = new Intent(context, RevisingAnswerCardActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        intent.putExtra(EXTRA_HW_TYPE, HwType);
        context.startActivity(intent);
    }


    @Override
    public int layoutId()
    {
        return R.layout.stu_activity_revising_answer_card;
    }

    @Override
    public void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            // A missing int extra becomes 0, and hwType 0 matches no branch, so the card stays
            // empty.
            hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
            hwType = intent.getIntExtra(EXTRA_HW_TYPE, 0);
            // Looks up the local row whose HomeworkId equals stuHwId for the current user; when no
            // row is found, isSubmitted stays false.
            HomeworkEntity entity = DBUtil.getDaoSession().getHomeworkEntityDao()
                    .queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                            HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId())).unique();
            // Status 5 is treated as submitted, which makes buildCardsFromTopics wipe the cached
            // per-question correction flags.
            if (entity != null && entity.submit_status == 5)
            { //已提交
                isSubmitted = true;
            }
        }
        // The adapter reports taps back through onClick.
        adapter = new QuestionTypeAdapter(this, cardGroups);
        adapter.setListener(this);
    }

    @Override
    public void initView()
    {
        midLayout = $(R.id.ll_mid);
        // 隐藏中间布局
        midLayout.setVisibility(View.GONE);
        answerConditionListView = $(R.id.lv_answer_condition);
        showDataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // The widget switches between the loading state and showDataLayout; the loading shown next
        // is hidden again in both presenter callbacks.
        loadStateWidget.setContextView(showDataLayout);
        TextView correctGuide = $(R.id.tv_correct);
        correctGuide.setText(Html.fromHtml("<u>如何订正</u>？"));
        loadStateWidget.showEmbedLoading();
        presenter = new ReviseAnswerCardServicePresenter(this);
        // Both ids are needed for the request; if either is empty, the id values are logged and
        // the screen finishes without loading.
        if (!TextUtils.isEmpty(homeWorkId) && !TextUtils.isEmpty(stuHwId))
        {
            // The result arrives later in onAnswerCardLoaded or onAnswerCardError.
            presenter.requestReviseAnswerCard(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
        } else
        {

            MyLogUtil.w(TAG, "homeWorkId:" + homeWorkId + "   stuHwId:" + stuHwId);
            finish();
        }
        // Bound even on the finish path, so the list always has an adapter.
        answerConditionListView.setAdapter(adapter);
    }

    @Override
    public void initEvent()
    {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        $(R.id.tv_correct).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 订正指导页面
                HomeworkWebActivity.start(RevisingAnswerCardActivity.this, CORRECT_BOOT_PAGE_URL, "订正小技巧");
            }
        });

        $(R.id.btn_revising).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty card (nothing loaded, a failed load or an unknown type) only shows a
                // toast. A value of -1 means the build or refresh found no unanswered question, so
                // correction starts at topic 0. Type 3 never sets the index, so it keeps its
                // initial 0.
                if (!CommonUtils.isEmpty(cardGroups))
                // 打开订正页面
                {
                    openCorrection(firstUnansweredIndex == -1 ? 0 : firstUnansweredIndex);
                } else
                {
                    ToastHelper.showToast(RevisingAnswerCardActivity.this, "暂无题目需要订正");
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Flags are not refreshed here; that happens only in onActivityResult.
        super.onResume();
    }

    /**
     * topicIndex is the position of the topic in the server list (switchSort), not its display
     * order.
     */
    private void openCorrection( int topicIndex)
    {
        if (hwType == 3)
        {
            // Started without a request code, so returning from it does not reach
            // onActivityResult.
            CustomCorrectActivity.start(this, homeWorkId, stuHwId, topicIndex, hwStateCode);
        } else if (hwType == 1 || hwType == 2 || hwType == 12 || hwType == 11)
        {
            // The ids and index are appended unencoded to the query string; the result comes back
            // under REQUEST_CODE_CORRECT.
            StudentJSWebActivity.startForResult(this, H5RouterUrls.STU_HOST + "/views/respondence/CorrectAnswer.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&topicIndex=" + topicIndex, hwType, REQUEST_CODE_CORRECT, 1);
        }
    }



    @Override
    public void onAnswerCardLoaded(GetReviseAnswerCardResponse response)
    {
        loadStateWidget.hideState();
        // A null result leaves the previous groups on screen and skips the refresh.
        if (response.getResult() != null)
        {
            // 清除之前的数据以免出现重复显示的问题
            cardGroups.clear();
            // Must use the same type split as openCorrection, or cards would open the wrong
            // screen.
            switch (hwType)
            {
                case 1:
                case 2:
                case 11:
                case 12:
                {
                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> stuTopicInfos = response.getResult().getStuTopicInfos();
                    if (!CommonUtils.isEmpty(stuTopicInfos))
                    {
                        buildCardsFromTopics(stuTopicInfos);
                    }
                }
                break;
                case 3:
                {

                    List<GetReviseAnswerCardResponse.ResultBean.MainListBean> mainList = response.getResult().getMainList();
                    if (!CommonUtils.isEmpty(mainList))
                    {
                        buildCardsFromMainList(mainList);
                    }
                }
                break;
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAnswerCardError(ApiException apiException)
    {
        loadStateWidget.hideState();
        // cardGroups stays as it was, so after a first failed load the revise button reports that
        // nothing needs revising.
        ToastHelper.showCommonToast(this, apiException.getDisplayMessage());
    }

    // 按题型分组构建量卡
    private void buildCardsFromTopics(List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> list)
    {
        // 为防止多次调用此方法导致错误，需要在此出先重置
        firstUnansweredIndex = -1;
        // Keyed by the question type's sort value, so topics sharing a type join one group in
        // arrival order until sortCardsByKey orders the groups.
        Map<Integer, List<ReviseCardModel>> hashMap = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++)
        {
            GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean stuTopicInfosBean = list.get(i);
            ReviseCardModel model = new ReviseCardModel();
            // Null topics and topics without a question type are dropped, but i still counts them,
            // so switchSort stays aligned with the server list.
            if (stuTopicInfosBean != null)
            {
                GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.QuestionType questionType = stuTopicInfosBean.getQuestionType();
                if (questionType != null)
                {
                    List<ReviseCardModel> revisecardModels = hashMap.get(questionType.getSort());
                    if (revisecardModels == null)
                    {
                        revisecardModels = new ArrayList<>();
                        hashMap.put(questionType.getSort(), revisecardModels);
                    }
                    model.setQuestionTypeName(questionType.getName());
                    model.setQuestionTypeSort(questionType.getSort());
                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.StuSubTopicsBean> stusubTopicList = stuTopicInfosBean.getStuSubTopics();
                    if (!CommonUtils.isEmpty(stusubTopicList))
                    {
                        List<ReviseCardModel.ReviseQuestionModel> reviseQuestionModels = new ArrayList<>();
                        for (int j = 0; j < stusubTopicList.size(); j++)
                        {
                            ReviseCardModel.ReviseQuestionModel reviseQuestionModel = new ReviseCardModel.ReviseQuestionModel();
                            GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.StuSubTopicsBean bean = stusubTopicList.get(j);
                            reviseQuestionModel.setBigSort(stuTopicInfosBean.getSort());
                            // 切换用的topicIndex
                            reviseQuestionModel.setSwitchSort(i);
                            reviseQuestionModel.setSmallSort(bean.getSort());
                            reviseQuestionModel.setQuestionId(bean.getId());
                            if (getAppContext() != null)
                            {
                                // 已提交则清除该题的本地订正缓存
                                if (isSubmitted)
                                {
                                    // The flag is cleared before being read, so on a submitted
                                    // homework every question reads back as unanswered. The key is
                                    // stuHwId followed by the question id, e.g. "A" and "q1" give
                                    // "Aq1".
                                    SharedPreferencesHelper.clear(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE", stuHwId + bean.getId());
                                }
                                reviseQuestionModel.setAnswer(SharedPreferencesHelper.getBoolean(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE", stuHwId + bean.getId(), false));
                                // The first unanswered index follows server order, not the sorted
                                // display order. For example, if topic 0 has type sort 2 and topic
                                // 1 has sort 1 and both are unanswered, the index is 0 although
                                // topic 1 is shown first.
                                if (!reviseQuestionModel.isAnswer() && firstUnansweredIndex == -1)
                                {
                                    firstUnansweredIndex = reviseQuestionModel.getSwitchSort();
                                }
                            } else
                            {
                                // Without an app context the question shows as unanswered but does
                                // not count toward firstUnansweredIndex.
                                reviseQuestionModel.setAnswer(false);
                            }
                            // A topic with several subquestions labels each one as topic-sub, e.g.
                            // "3-2"; a single subquestion shows just "3".
                            if (stusubTopicList.size() > 1)
                            {
                                reviseQuestionModel.setShowSort(stuTopicInfosBean.getSort() + "-" + bean.getSort());
                            } else
                            {
                                reviseQuestionModel.setShowSort(String.valueOf(stuTopicInfosBean.getSort()));
                            }
                            reviseQuestionModels.add(reviseQuestionModel);
                        }
                        model.setReviseQuestionModel(reviseQuestionModels);
                    }
                    // A topic with no subquestions still adds a model, with no question list set.
                    revisecardModels.add(model);
                }
            }
        }
        // Groups are appended in ascending type-sort order, e.g. keys 3, 1, 2 are added as 1, 2,
        // 3.
        Map<Integer, List<ReviseCardModel>> ascMap = sortCardsByKey(hashMap);
        for (Integer integer : ascMap.keySet())
        {
            List<ReviseCardModel> value_ = ascMap.get(integer);
            cardGroups.add(value_);
        }
    }

    // 按key进行升序排列
    private Map<Integer, List<ReviseCardModel>> sortCardsByKey(Map<Integer, List<ReviseCardModel>> map)
    {
        // The entries are copied, sorted ascending by key and reinserted into a LinkedHashMap,
        // whose insertion order preserves the sort for the caller's iteration.
        List<Map.Entry<Integer, List<ReviseCardModel>>> infoIds = new ArrayList<Map.Entry<Integer, List<ReviseCardModel>>>(map.entrySet());
        // 排序
        Collections.sort(infoIds, new Comparator<Map.Entry<Integer, List<ReviseCardModel>>>()
        {
            @Override
            public int compare(Map.Entry<Integer, List<ReviseCardModel>> o1, Map.Entry<Integer, List<ReviseCardModel>> o2)
            {
                return (o1.getKey() - o2.getKey());
            }
        });

        Map<Integer, List<ReviseCardModel>> newMap = new LinkedHashMap();
        for (Map.Entry<Integer, List<ReviseCardModel>> entry : infoIds)
        {
            newMap.put(entry.getKey(), entry.getValue());
        }
        return newMap;
    }

    // 按大题构建量卡
    private void buildCardsFromMainList(List<GetReviseAnswerCardResponse.ResultBean.MainListBean> list)
    {
        // Each main entry yields its own group holding at most one model. An entry with no options
        // still adds an empty group, so group positions match main-list indexes.
        for (int i = 0; i < list.size(); i++)
        {
            List<ReviseCardModel> revisecardModels = new ArrayList<>();
            ReviseCardModel model = new ReviseCardModel();
            if (!TextUtils.isEmpty(list.get(i).getSortTitle()))
            {
                model.setQuestionTypeName(list.get(i).getSortTitle());
            } else
            {
                model.setQuestionTypeName("");
            }
            if (list.get(i).getSort() != -1)
            {
                model.setQuestionTypeSort(list.get(i).getSort());
            } else
            {
                model.setQuestionTypeSort(-1);
            }
            List<GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean> optionList = list.get(i).getOptionList();
            if (!CommonUtils.isEmpty(optionList))
            {
                List<ReviseCardModel.ReviseQuestionModel> reviseQuestionModels = new ArrayList<>();
                for (int j = 0; j < optionList.size(); j++)
                {
                    GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean bean = optionList.get(j);
                    ReviseCardModel.ReviseQuestionModel reviseQuestionModel = new ReviseCardModel.ReviseQuestionModel();
                    // An option's sort is used both as its number and its label. No question id or
                    // answered flag is set here, and firstUnansweredIndex is left untouched.
                    reviseQuestionModel.setBigSort(bean.getSort());
                    reviseQuestionModel.setShowSort(String.valueOf(bean.getSort()));
                    // switchSort is the main-list index, which CustomCorrectActivity receives as
                    // topicIndex.
                    reviseQuestionModel.setSwitchSort(i);
                    reviseQuestionModels.add(reviseQuestionModel);
                }
                model.setReviseQuestionModel(reviseQuestionModels);
                revisecardModels.add(model);
            }
            cardGroups.add(revisecardModels);
        }
    }

    @Override
    public void onClick(int topicIndex)
    {
        // Taps on a card take the same routing as the revise button, but with the tapped index
        // instead of the first unanswered one.
        openCorrection(topicIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so flags are re-read however the correction page
        // closed.
        switch (requestCode)
        {
            case REQUEST_CODE_CORRECT:
            {
                // 保存第一道未做的题的订正展示位
                firstUnansweredIndex = -1;
                // This walk follows display (sorted) order, unlike the build, which follows server
                // order. After returning, firstUnansweredIndex therefore points at the first
                // unanswered question as shown. It uses the same stuHwId plus question id key that
                // the build reads.
                if (!CommonUtils.isEmpty(cardGroups))
                {
                    // 重新获取订正状态
                    for (List<ReviseCardModel> ReviseCardModels : cardGroups)
                    {
                        if (!CommonUtils.isEmpty(ReviseCardModels))
                        {
                            for (ReviseCardModel ReviseCardModel : ReviseCardModels)
                            {
                                if (!CommonUtils.isEmpty(ReviseCardModel.getReviseQuestionModel()))
                                {
                                    for (ReviseCardModel.ReviseQuestionModel reviseQuestionModel : ReviseCardModel.getReviseQuestionModel())
                                    {
                                        // 是否作答过直接从SP中取出
                                        if (getAppContext() != null)
                                        {
                                            // Read without the submitted-state clearing done at
                                            // build time; when there is no app context, the old
                                            // flag is kept.
                                            reviseQuestionModel.setAnswer(SharedPreferencesHelper.getBoolean(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE", stuHwId + reviseQuestionModel.getQuestionId(), false));
                                            if (!reviseQuestionModel.isAnswer() && firstUnansweredIndex == -1)
                                            {
                                                firstUnansweredIndex = reviseQuestionModel.getSwitchSort();
                                            }
                                        }
                                    }
                                } else
                                {
                                    continue;
                                }
                            }
                        } else
                        {
                            continue;
                        }
                    }
                    // Only reached when there are groups; an empty card needs no redraw.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
