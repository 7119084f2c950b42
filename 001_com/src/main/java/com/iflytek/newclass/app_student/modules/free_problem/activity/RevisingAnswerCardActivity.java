/*
 * Shows a student's revision answer card. The screen reads homework ids and type from its launch
 * intent, asks a presenter for the card, and turns the response into groups of cards that an
 * adapter shows over one shared list. Types 1, 2, 11 and 12 group topics by question type sort and
 * mark each sub-question as revised from a local preferences flag keyed by student homework id
 * plus question id. Type 3 makes one group per main list entry and sets no such flags. Tapping a
 * card or the revise button opens a correction screen at a switch index, and on return with
 * request code 1 the flags and the first unrevised index are read again.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.HomeWorkTypeConstants;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.ReviseAnswerCardAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.contract.ReviseAnswerCardView;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.model.vo.GetReviseAnswerCardResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.ReviseAnswerCardPresenter;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.modules.web.base.HomeworkWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for the presenter, which calls showReviseAnswerCard or showError, and as the
 * adapter's click listener.
 */
public class RevisingAnswerCardActivity extends BaseMvpActivity implements ReviseAnswerCardAdapter.CorrectClickListener, ReviseAnswerCardView {

    private static final String HOME_WORK_ID_KEY = "homeWorkId";
    private static final String STU_HW_ID_KEY = "stuHwId";
    private static final String HW_TYPE_KEY = "EXTRA_HW_TYPE";
    private static final String HW_STATE_CODE_KEY = "extra_hw_state_code";
    private static final String IS_ALLOW_MAKEUP_KEY = "extra_is_allow_makeup";
    /**
     * Only results that arrive with this request code refresh the revised flags in
     * onActivityResult.
     */
    private static final int REVISE_REQUEST_CODE = 1;
    public static final String CORRECT_BOOT_PAGE_URL = "http://h5.homework.example/mhwpublic/share/stuCorrectBootPage/stuCorrectBootPage.html";
    private LinearLayout showDataLayout;
    private LoadStateWidget loadStateWidget;
    private AnswerConditionListView conditionListView;
    private ReviseAnswerCardPresenter presenter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and then the
     * adapter is notified. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<List<ReviseCardModel>> cardGroups = new ArrayList<>();
    private String homeWorkId;
    private String stuHwId;
    private int hwType;
    private int hwStateCode;

    private ReviseAnswerCardAdapter cardAdapter;
    /**
     * 全局标识，第一道未作答题目的switchSort
     */
    private int firstUnansweredSort;

    private LinearLayout midLayout ;
    public static void start(Context context, String homeWorkId, String stuHwId, @HomeWorkTypeConstants.HomeworkType int hwType,
                             int hwStateCode) {
        Intent intent = new Intent(context, RevisingAnswerCardActivity.class);
        intent.putExtra(HOME_WORK_ID_KEY, homeWorkId);
        intent.putExtra(STU_HW_ID_KEY, stuHwId);
        intent.putExtra(HW_STATE_CODE_KEY, hwStateCode);
        intent.putExtra(HW_TYPE_KEY, hwType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_revising_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            homeWorkId = intent.getStringExtra(HOME_WORK_ID_KEY);
            stuHwId = intent.getStringExtra(STU_HW_ID_KEY);
            // Missing extras read as 0, and 0 matches none of the types handled in startCorrection
            // or showReviseAnswerCard.
            hwStateCode = intent.getIntExtra(HW_STATE_CODE_KEY, 0);
            hwType = intent.getIntExtra(HW_TYPE_KEY, 0);
            //作业提交状态
            HomeworkEntity hwEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                    .unique();
            // A stored submit status of 5 for this student homework and user sets clearLocalCache,
            // so buildCardsFromTopics wipes each question's cached revised flag before reading it.
            if(hwEntity != null && hwEntity.submit_status == 5){
                clearLocalCache = true;
            }
        }
        // The adapter is built here, before initView attaches it, and it shares cardGroups
        // directly.
        cardAdapter =new ReviseAnswerCardAdapter(this, cardGroups);
        cardAdapter.setClickListener(this);
    }

    @Override
    public void initView() {
        midLayout=(LinearLayout)$(R.id.ll_mid);
        midLayout.setVisibility(View.GONE);
        conditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        showDataLayout = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        loadStateWidget.setContextView(showDataLayout);
        TextView correctTv = (TextView) $(R.id.tv_correct);
        correctTv.setText(Html.fromHtml("<u>" + "如何订正" + "</u>？"));
        loadStateWidget.showEmbedLoading();
        presenter = new ReviseAnswerCardPresenter(this);
        // Both ids are needed for the request. If either is empty, the screen logs them and closes
        // instead of loading.
        if (!TextUtils.isEmpty(homeWorkId) && !TextUtils.isEmpty(stuHwId)) {
            presenter.loadAnswerCard(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
        } else {
            MyLogUtil.w(TAG, "homeWorkId:" + homeWorkId + "   stuHwId:" + stuHwId);
            finish();
        }

        // The adapter is attached even on the finishing path, since calling finish does not end
        // this method.
        conditionListView.setAdapter(cardAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(R.id.tv_correct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkWebActivity.start(RevisingAnswerCardActivity.this, CORRECT_BOOT_PAGE_URL, "订正小技巧");
            }
        });

        $(R.id.btn_revising).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(cardGroups)) {
                    // A value of -1 means every question was found revised, so the button starts
                    // from index 0.
                    startCorrection(firstUnansweredSort == -1 ? 0 : firstUnansweredSort);
                }else{
                    ToastHelper.showToast(RevisingAnswerCardActivity.this, "暂无题目需要订正");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 进入订正
     * @param switchSort 题目切换序号
     */
    private void startCorrection(int switchSort){
        // Type 3 opens the native correction screen. Types 1, 2, 11 and 12 open a web page with
        // topicIndex set to switchSort. Any other type does nothing.
        if (hwType == 3) {
            CustomCorrectActivity.start(this, homeWorkId, stuHwId, switchSort, hwStateCode);
        } else if (hwType == 1 || hwType == 2 || hwType == 12
                || hwType == 11) {
            String url = AppRouter.H5_BASE_URL + "/views/respondence/CorrectAnswer.html?" +
                    "homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&topicIndex=" + switchSort;
            // Started for a result so that onActivityResult runs on return and rereads the local
            // flags.
            StudentJSWebActivity.startForResult(this, url, hwType, 1, 1);
        }
    }

    @Override
    public void showReviseAnswerCard(GetReviseAnswerCardResponse cardResponse) {
        // The loading state is hidden before the null check, so a null result leaves the previous
        // groups shown unchanged.
        loadStateWidget.hideState();
        if (cardResponse.getResult() != null) {
            cardGroups.clear();
            switch (hwType) {
                case 1:
                case 2:
                case 11:
                case 12:
                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> stuTopicInfos = cardResponse.getResult().getStuTopicInfos();
                    if (!CommonUtils.isEmpty(stuTopicInfos)) {
                        buildCardsFromTopics(stuTopicInfos);
                    }
                    break;
                case 3:
                    List<GetReviseAnswerCardResponse.ResultBean.MainListBean> mainList = cardResponse.getResult().getMainList();
                    if (!CommonUtils.isEmpty(mainList)) {
                        buildCardsFromMainList(mainList);
                    }
                    break;
                default:
                    break;
            }
            // A single notify covers both branches, and also the case where the list was cleared
            // and nothing was rebuilt.
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否需要清除本地缓存的题目作答状态（提交状态为5时清除）
     */
    private boolean clearLocalCache;

    /**
     * 按题目信息构建答题卡数据
     */
    private void buildCardsFromTopics(List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean> stuTopicInfos) {
        // The value -1 marks that no unrevised question has been seen yet. It stays -1 if every
        // flag is true or if the context is null.
        firstUnansweredSort = -1;
        //按题型分组，各组再按题型sort排序
        Map<Integer, List<ReviseCardModel>> cardMap = new LinkedHashMap<>();
        // switchSort is the topic's index i in the response list, so a skipped null topic still
        // uses up an index and every sub-question of one topic shares it. Example: topics A (type
        // sort 2), B (1) and C (2) give switch sorts 0, 1 and 2, and the map holds key 2 with A
        // and C, then key 1 with B.
        for (int i = 0; i < stuTopicInfos.size(); i++) {
            GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean topicInfosBean = stuTopicInfos.get(i);
            ReviseCardModel cardModel = new ReviseCardModel();
            if (topicInfosBean != null) {
                GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.QuestionType questionType = topicInfosBean.getQuestionType();
                if (questionType != null) {
                    // Groups are keyed by question type sort. A topic with a new sort starts a new
                    // list, and a topic with a sort already seen is appended to that list.
                    List<ReviseCardModel> modelList = cardMap.get(questionType.getSort());
                    if (modelList == null) {
                        modelList = new ArrayList<>();
                        cardMap.put(questionType.getSort(), modelList);
                    }
                    cardModel.setQuestionTypeName(questionType.getName());
                    cardModel.setQuestionTypeSort(questionType.getSort());
                    List<GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.StuSubTopicsBean> subTopicsBeans = topicInfosBean.getStuSubTopics();
                    if (!CommonUtils.isEmpty(subTopicsBeans)) {
                        List<ReviseCardModel.ReviseQuestionModel> questionModels = new ArrayList<>();
                        for (int n = 0; n < subTopicsBeans.size(); n++) {
                            ReviseCardModel.ReviseQuestionModel questionModel = new ReviseCardModel.ReviseQuestionModel();
                            GetReviseAnswerCardResponse.ResultBean.StuTopicInfosBean.StuSubTopicsBean subTopicsBean = subTopicsBeans.get(n);
                            questionModel.setBigSort(topicInfosBean.getSort());
                            /**
                             * 切换顺序的值
                             */
                            questionModel.setSwitchSort(i);
                            questionModel.setSmallSort(subTopicsBean.getSort());
                            questionModel.setQuestionId(subTopicsBean.getId());
                            if (getAppContext() != null) {
                                //订正结果状态保存在本地
                                if(clearLocalCache){
                                    // The cache key is stuHwId followed directly by the
                                    // sub-question id, the same key read just below and in
                                    // onActivityResult.
                                    SharedPreferencesHelper.clear(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE",stuHwId + subTopicsBean.getId() );
                                }
                                boolean correctionStatus = SharedPreferencesHelper.getBoolean(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE",
                                        stuHwId +  subTopicsBean.getId(), false);
                                questionModel.setAnswer(correctionStatus);
                                // This is tracked in response order. In the example, if A and B
                                // are both unrevised the result is 0 (A), even though B's group is
                                // shown first.
                                if(!questionModel.isAnswer() && firstUnansweredSort == -1){
                                    firstUnansweredSort =  questionModel.getSwitchSort();
                                }
                            }else{
                                questionModel.setAnswer(false);
                            }
                            // A topic with several sub-questions shows big and small sort joined
                            // by a dash, for example topic 3 sub 2 as 3-2. A topic with a single
                            // sub-question shows only 3.
                            if (subTopicsBeans.size() > 1) {
                                questionModel.setShowSort(topicInfosBean.getSort() + "-" + subTopicsBean.getSort());
                            } else {
                                questionModel.setShowSort(topicInfosBean.getSort() + "");
                            }
                            questionModels.add(questionModel);
                        }
                        cardModel.setReviseQuestionModel(questionModels);
                    }
                    // A card is added even with no sub-questions, in which case its question list
                    // is left unset.
                    modelList.add(cardModel);
                }
            }
        }
        // After sorting, groups come out in ascending type sort, so the example yields B's group
        // first, then the group holding A and C.
        Map<Integer, List<ReviseCardModel>> questionTypeGroupMap = sortByType(cardMap);
        for (Integer sort : questionTypeGroupMap.keySet()) {
            cardGroups.add(questionTypeGroupMap.get(sort));
        }
    }

    /**
     * 按题型sort升序排序
     */
    private Map<Integer, List<ReviseCardModel>> sortByType(Map<Integer, List<ReviseCardModel>> oriCardMap) {
        List<Map.Entry<Integer, List<ReviseCardModel>>> entryList = new ArrayList<Map.Entry<Integer, List<ReviseCardModel>>>(oriCardMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<Integer, List<ReviseCardModel>>>() {

            @Override
            public int compare(Map.Entry<Integer, List<ReviseCardModel>> o1, Map.Entry<Integer, List<ReviseCardModel>> o2) {
                int sort1 = o1.getKey();
                int sort2 = o2.getKey();
                // Orders entries by ascending type sort. The keys are distinct because they come
                // from map keys.
                return sort1 - sort2;
            }
        });
        // A LinkedHashMap keeps the sorted order for the caller's keySet loop.
        Map<Integer, List<ReviseCardModel>> resultMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<ReviseCardModel>> entry : entryList) {
            resultMap.put(entry.getKey(), entry.getValue());
        }
        return resultMap;
    }

    /**
     * 按mainList构建答题卡数据
     */
    private void buildCardsFromMainList(List<GetReviseAnswerCardResponse.ResultBean.MainListBean> mainList) {
        // Each main entry becomes its own group, with switchSort set to that entry's index i. This
        // path neither resets nor sets firstUnansweredSort, so the revise button uses whatever
        // value it already holds.
        for (int i = 0; i < mainList.size(); i++) {
            List<ReviseCardModel> cardModels = new ArrayList<>();
            ReviseCardModel cardModel = new ReviseCardModel();
            if (!TextUtils.isEmpty(mainList.get(i).getSortTitle())) {
                cardModel.setQuestionTypeName(mainList.get(i).getSortTitle());
            } else {
                cardModel.setQuestionTypeName("");
            }
            // Both branches store the same value, so -1 is kept as it is.
            if (mainList.get(i).getSort() != -1) {
                cardModel.setQuestionTypeSort(mainList.get(i).getSort());
            } else {
                cardModel.setQuestionTypeSort(-1);
            }
            List<GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainList.get(i).getOptionList();
            // With no options the card is dropped, but an empty group is still added, which keeps
            // group positions in step with main list indexes.
            if (!CommonUtils.isEmpty(optionListBeans)) {
                List<ReviseCardModel.ReviseQuestionModel> questionModels = new ArrayList<>();
                for (int n = 0; n < optionListBeans.size(); n++) {
                    GetReviseAnswerCardResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(n);
                    ReviseCardModel.ReviseQuestionModel questionModel = new ReviseCardModel.ReviseQuestionModel();
                    questionModel.setBigSort(optionListBean.getSort());
                    questionModel.setShowSort(optionListBean.getSort() + "");
                    questionModel.setSwitchSort(i);
                    questionModels.add(questionModel);
                }
                cardModel.setReviseQuestionModel(questionModels);
                cardModels.add(cardModel);
            }
            cardGroups.add(cardModels);
        }
    }

    @Override
    public void showError(ApiException e) {
        // Only a toast is shown, and cardGroups keeps its earlier data.
        loadStateWidget.hideState();
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onClick(int position) {
        // The position passed in by the adapter is used directly as the switch sort.
        startCorrection(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REVISE_REQUEST_CODE) {
            // Recomputed from scratch in display order (groups, then cards, then questions), not
            // in response order. In the earlier example with A and B unrevised this gives 1 (B),
            // whereas buildCardsFromTopics gave 0. clearLocalCache is not applied here.
            firstUnansweredSort = -1;
            if (!CommonUtils.isEmpty(cardGroups)) {
                for (List<ReviseCardModel> cardModels : cardGroups) {
                    if (!CommonUtils.isEmpty(cardModels)) {
                        for (ReviseCardModel reviseCardModel : cardModels) {
                            if (!CommonUtils.isEmpty(reviseCardModel.getReviseQuestionModel())) {
                                for (ReviseCardModel.ReviseQuestionModel questionModel : reviseCardModel.getReviseQuestionModel()) {
                                    // Without a context the flags keep their old values and the
                                    // first unrevised index is not updated.
                                    if (getAppContext() != null) {
                                        //订正结果状态保存在本地
                                        boolean correctionStatus = SharedPreferencesHelper.getBoolean(getAppContext(), "PREF_H5_CORRECTION_LOCAL_CACHE",
                                                stuHwId + questionModel.getQuestionId(), false);
                                        questionModel.setAnswer(correctionStatus);
                                        if(!questionModel.isAnswer() && firstUnansweredSort == -1){
                                            firstUnansweredSort = questionModel.getSwitchSort();
                                        }
                                    }
                                }
                            } else {
                                // A card with no question list is skipped.
                                continue;
                            }
                        }
                    } else {
                        // An empty group is skipped too.
                        continue;
                    }
                }
                // The adapter is notified only when there were groups to refresh.
                cardAdapter.notifyDataSetChanged();
            }
        }
    }
}
