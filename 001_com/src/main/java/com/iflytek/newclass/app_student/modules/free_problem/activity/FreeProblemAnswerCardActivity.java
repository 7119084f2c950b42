/*
 * Shows the answer card for a custom-topic homework and submits it. The mainList response beans
 * are turned into one group per entry for the adapter, and on submit they are copied into upload
 * models. start packs the extras, and initData reads them and builds groups before initView hands
 * groups to the adapter. The submit button calls checkAndSubmit, which checks the deadline and
 * whether every option is submitted. It then calls buildSubmitModel, which fills
 * submitModel.stuMainQuesList and calls uploadHomework to log, clear the cache, submit and go back
 * to the main screen. The submitting flag is shared across these steps to block a second submit
 * while one is pending.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.main.MainPlugActivator;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.ReviseAnswerCardAdapter;
import com.iflytek.newclass.app_student.modules.free_problem.location.FreeProblemEvent;
import com.iflytek.newclass.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义-答题卡
 */

public class FreeProblemAnswerCardActivity extends BaseMvpActivity implements
        ReviseAnswerCardAdapter.CorrectClickListener {
    /**
     * Keys for the extras written by start and read by initData; KEY_POSITION is instead the key
     * of the result extra set in onClick, and it is the only public one.
     */
    private static final String KEY_MODEL = "model";
    private static final String KEY_MAIN_LIST = "mainlist";
    private static final String KEY_IS_CORRECT = "iscorrect";
    public static final String KEY_POSITION = "position";
    private static final String KEY_IS_ALLOW_MAKEUP = "extra_is_allow_makeup";
    private LinearLayout midLayout;
    private AnswerConditionListView conditionListView;
    private ReviseAnswerCardAdapter adapter;
    private Button submitButton;
    private HwSubmitModel submitModel;
    /**
     * Holds the response beans; both the adapter groups and the upload models are built from this
     * list, so it is the single source for the card and the submission.
     */
    private ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainList;
    @SuppressLint("UseSparseArrays")
    private boolean isCorrectMode;
    /**
     * Raw flag from the extras: 1 turns on correct mode, 5 turns on the deadline check in
     * checkAndSubmit, and a missing extra reads as 0.
     */
    private int correctFlag;
    /**
     * Set before a submit starts and cleared on every path that ends without an upload, so a
     * second tap is ignored meanwhile.
     */
    private boolean submitting = false;
    //true,全部做完;false,有未做完的;
    private boolean allAnswered = true;
    /**
     * One inner list per mainList entry, holding one ReviseCardModel, or none when that entry has
     * no options.
     */
    private List<List<ReviseCardModel>> groups = new ArrayList<>();
    private boolean allowMakeup;

    /**
     * Bundles the submit model, the response list, the correct flag and the makeup flag. It starts
     * the card for a result, so the requestCode comes back with the position chosen in onClick.
     */
    public static void start(Activity activity, HwSubmitModel submitModel,
                             ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainModels,
                             int extraIsCorrect, int requestCode,
                             boolean allowMakeup) {
        Intent intent = new Intent(activity, FreeProblemAnswerCardActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_MODEL, submitModel);
        extras.putSerializable(KEY_MAIN_LIST,mainModels);
        extras.putInt(KEY_IS_CORRECT, extraIsCorrect);
        extras.putBoolean(KEY_IS_ALLOW_MAKEUP, allowMakeup);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_free_problem_answer_card;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            submitModel = (HwSubmitModel) bundle.getSerializable(KEY_MODEL);
            // Reads the same extras through the intent rather than the bundle; the cast is
            // unchecked, so the extra must hold this list type.
            mainList = (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) getIntent().getSerializableExtra(KEY_MAIN_LIST);
            correctFlag = bundle.getInt(KEY_IS_CORRECT);
            allowMakeup = bundle.getBoolean(KEY_IS_ALLOW_MAKEUP);
        }
        // Only a flag of exactly 1 counts as correct mode; 5 and every other value leave it off.
        if (correctFlag == 1){
            isCorrectMode = true;
        }else {
            isCorrectMode = false;
        }
        // With no response data a single placeholder group is built: one unanswered question shown
        // as "1" with switch sort 0 and type sort 1. allAnswered is not touched on this path.
        if (CommonUtils.isEmpty(mainList)){
            List<ReviseCardModel> groupEntities = new ArrayList<>();
            ReviseCardModel reviseCardModel = new ReviseCardModel();
            List<ReviseCardModel.ReviseQuestionModel> childEntities = new ArrayList<>();
            ReviseCardModel.ReviseQuestionModel childEntity = new ReviseCardModel.ReviseQuestionModel();
            childEntity.setAnswer(false);
            childEntity.setSwitchSort(0);
            childEntity.setShowSort("1");
            childEntities.add(childEntity);
            reviseCardModel.setQuestionTypeSort(1);
            reviseCardModel.setQuestionTypeName("");
            reviseCardModel.setReviseQuestionModel(childEntities);
            groupEntities.add(reviseCardModel);
            groups.add(groupEntities);
            return;
        }
        //将接口返回的数据转成本地数据格式
        for (int i = 0; i < mainList.size(); i++) {
            List<ReviseCardModel> groupEntities = new ArrayList<>();
            ReviseCardModel reviseCardModel = new ReviseCardModel();
            //给ReviseCardModel塞值
            if (!TextUtils.isEmpty(mainList.get(i).getSortTitle())){
                reviseCardModel.setQuestionTypeName(mainList.get(i).getSortTitle());
            }else {
                reviseCardModel.setQuestionTypeName("");
            }
            // The sort is copied through as it stands, with -1 passed on as -1.
            if (mainList.get(i).getSort() != -1){
                reviseCardModel.setQuestionTypeSort(mainList.get(i).getSort());
            }else {
                reviseCardModel.setQuestionTypeSort(-1);
            }
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainList.get(i).getOptionList();
            if (!CommonUtils.isEmpty(optionList)){
                List<ReviseCardModel.ReviseQuestionModel> childEntities = new ArrayList<>();
                for (int j = 0; j < optionList.size(); j++) {
                    CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(j);
                    ReviseCardModel.ReviseQuestionModel childEntity = new ReviseCardModel.ReviseQuestionModel();
                    childEntity.setBigSort(optionListBean.getSort());
                    childEntity.setShowSort(String.valueOf(optionListBean.getSort()));
                    childEntity.setSwitchSort(i);
                    childEntity.setAnswer(optionListBean.getIsSubmitted());
                    // A single unsubmitted option anywhere marks the whole card as not fully
                    // answered; the flag is never set back to true.
                    if (!optionListBean.getIsSubmitted()){
                        allAnswered = false;
                    }
                    childEntities.add(childEntity);
                }
                reviseCardModel.setReviseQuestionModel(childEntities);
                groupEntities.add(reviseCardModel);
            }
            groups.add(groupEntities);
        }
    }

    @Override
    public void initView() {
        submitButton = (Button) $(R.id.btn_submit);
        midLayout = (LinearLayout) $(R.id.ll_mid);
        // The middle section of the layout is hidden on this screen.
        midLayout.setVisibility(View.GONE);
        conditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        // The adapter is created only when groups has content; it receives this activity as its
        // click listener, which is how onClick is reached.
        if (!CommonUtils.isEmpty(groups)) {
            adapter = new ReviseAnswerCardAdapter(this, groups);
            adapter.setClickListener(this);
            conditionListView.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while submitting is true do nothing.
                if (!submitting) { //防重复提交
                    checkAndSubmit();
                }
            }
        });
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查答案，是否全部做完，弹提交框
     */
    private void checkAndSubmit() {
        // When the flag is 5, makeup is not allowed and HomeworkSession.endTime has passed, only a
        // one-button notice is shown. Its button returns to the main screen and posts a
        // WorkRefreshEvent with zeros. This path never sets submitting.
        if (correctFlag == 5 && !allowMakeup && HomeworkSession.endTime < System.currentTimeMillis()) {
            CommonDialog commonDialog = DialogHelper.newInstanceOneKey("温馨提示", "" + getResources().getText(R.string.stu_end_time_hint), "确定");
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    MainPlugActivator plug = (MainPlugActivator) PlugActivatorManager.getInstance().getActivator(2);
                    plug.backToMain(FreeProblemAnswerCardActivity.this);
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "free_problem_answer_card");
        } else {
            // Set before the checks; the toast, the left button and cancel clear it again, while
            // the confirm path leaves it set until uploadHomework finishes.
            submitting = true;
            // Scans mainList again for unsubmitted options. Because this scan can only clear
            // allAnswered, a card found incomplete in initData stays incomplete here.
            for (int i = 0; mainList != null && i < mainList.size(); i++) {
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainList.get(i).getOptionList();
                for (int j = 0; optionList != null && j < optionList.size(); j++) {
                    if (!optionList.get(j).getIsSubmitted()){
                        allAnswered = false;
                    }
                }
            }
            if (!allAnswered) {
                // In correct mode an unfinished card is refused outright; otherwise the student
                // may confirm a partial submission.
                if (isCorrectMode) {
                    ToastHelper.showCommonToast(FreeProblemAnswerCardActivity.this, "请订正完所有题目再提交");
                    submitting = false;
                } else {
                    CommonDialog commonDialog = DialogHelper.newInstanceTwoKey
                            ("温馨提示", "练习还未全部完成，是否确认提交？", "继续做答", "确认提交");
                    commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                            submitting = false;
                        }

                        @Override
                        public void onRightClicked() {
                            // Confirming a partial card submits anyway, with submitting still
                            // true.
                            buildSubmitModel();
                        }
                    });
                    commonDialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            submitting = false;
                        }
                    });
                    DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "free_problem_answer_card");
                }
            } else {
                buildSubmitModel();
            }
        }
    }

    /**
     * 创建提交接口的参数(拼装数据)
     */
    private void buildSubmitModel() {
        // Copies the response beans into upload models field by field, keeping mainList order.
        // A null mainList or option list adds nothing; getAnswerResList is iterated directly, so
        // it must be non-null for every option.
        List<HwMainModel> stuMainQuesList = new ArrayList<>();
            for (int j = 0; mainList != null && j < mainList.size(); j++) {
                CustomTopicResponse.ResultBean.MainListBean mainListBean = mainList.get(j);
                HwMainModel hwMainModel = new HwMainModel();
                hwMainModel.setId(mainListBean.getId());
                hwMainModel.setOptionCount(mainListBean.getOptionCount());
                // The sort number receives the entry's display title, while setSort below receives
                // the numeric sort.
                hwMainModel.setSortNum(mainListBean.getSortTitle());
                hwMainModel.setSourceQuestionId(mainListBean.getSourceQuestionId());
                hwMainModel.setType(mainListBean.getType());
                hwMainModel.setSort(mainListBean.getSort());
                hwMainModel.setIsObject(mainListBean.isIsObject());
                hwMainModel.setStuQuestionId(mainListBean.getStuQuestionId());
                List<HwSubModel> optionList = new ArrayList<>();
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionListBeans = mainListBean.getOptionList();
                for (int i = 0; optionListBeans != null && i < optionListBeans.size(); i++) {
                    CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionListBeans.get(i);
                    HwSubModel hwSubModel = new HwSubModel();
                    hwSubModel.setSort(optionListBean.getSort());
                    hwSubModel.setId(optionListBean.getId());
                    hwSubModel.setAnswer(optionListBean.getAnswer());
                    hwSubModel.setScore(optionListBean.getScore());
                    hwSubModel.setStuAnswer(optionListBean.getStuAnswer());
                    hwSubModel.setType(optionListBean.getType());
                    hwSubModel.setIsObject(optionListBean.isIsObject());
                    hwSubModel.setStuQuestionId(optionListBean.getStuQuestionId());
                    List<HwResourceModel> answerResList = new ArrayList<>();
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResListBeans = optionListBean.getAnswerResList();
                    for (int k = 0; k < answerResListBeans.size(); k++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResListBeans.get(k);
                        HwResourceModel hwResourceModel = new HwResourceModel();
                        hwResourceModel.setResourceId(answerResListBean.getResourceId());
                        hwResourceModel.setSortOrder(answerResListBean.getSortOrder());
                        hwResourceModel.setResourcePath(answerResListBean.getResourcePath());
                        hwResourceModel.setResourceType(answerResListBean.getResourceType());
                        answerResList.add(hwResourceModel);
                    }
                    hwSubModel.setAnswerResList(answerResList);
                    optionList.add(hwSubModel);
                }
                hwMainModel.setOptionList(optionList);
                stuMainQuesList.add(hwMainModel);
            }
        // Replaces any list set earlier; submitModel comes from the extras and must be non-null
        // here.
        submitModel.stuMainQuesList = stuMainQuesList;
        uploadHomework();
    }

    /**
     * 提交作业
     */
    private void uploadHomework() {
        // Any exception from logging, cache removal, serialization or submission is printed and
        // clears submitting. The activity stays open, since backToMain is reached only when
        // everything above it succeeds.
        try {
            //练习统计
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("2002")
                    .setEventId("20021002")
                    .addInfo("homework_dura", submitModel.stuSubmitModel.costTime + "")
                    .addInfo("subject_id", HomeworkSession.subjectId)
                    .addInfo("class_id", HomeworkSession.classId)
                    .build());
            // The cached CustomTopicCache for this stuHwId is removed before submitStuHw is
            // called.
            DiskCacheManager.getInstance().remove(CustomTopicCache.class, submitModel.stuSubmitModel.stuHwId);

            // The whole submitModel goes as one serialized string. Homework id, end time, type and
            // state code come from HomeworkSession, which must already be filled in.
            UploadHelper.submitStuHw(this, HomeworkSession.stuHwId, UserManager.INSTANCE.getUserId(),
                    StringUtils.serializeObject(submitModel), HomeworkSession.endTime, HomeworkSession.isAllowMakeup, HomeworkSession.stateCode);

            // Under the photo cache key prefix plus "_", the submitted homework id is stored in
            // shared preferences.
            String key = PhotoCacheKeys.getKeyPrefix() + "_";
            SharedPreferencesHelper.putString(getAppContext(), key, submitModel.stuSubmitModel.hwId);
            // Activator 2 is cast to MainPlugActivator, and this screen is closed back to the main
            // one after the upload is handed off.
            MainPlugActivator plug = (MainPlugActivator) PlugActivatorManager.getInstance().getActivator(2);
            plug.backToMain(this);
            submitting = false;
        } catch (Exception e) {
            e.printStackTrace();
            submitting = false;
        }
    }


    /**
     * Called on the main thread as ThreadMode.MAIN asks; any FreeProblemEvent closes the card,
     * whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuestion(FreeProblemEvent event) {
        finish();
    }

    /**
     * Called by the adapter; the int it passes is returned under KEY_POSITION with RESULT_OK, and
     * the card closes so the caller of start gets it with its requestCode.
     */
    @Override
    public void onClick(int size) {
        Intent intent = new Intent();
        intent.putExtra(KEY_POSITION, size);
        setResult(RESULT_OK, intent);
        finish();
    }
}
