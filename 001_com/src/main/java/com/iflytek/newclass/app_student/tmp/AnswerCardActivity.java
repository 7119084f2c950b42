/*
 * Shows an answer card for one homework submission and lets the student submit it or jump back to
 * a question. initData reads the HwSubmitModel from the intent and gives each sub-question a
 * display label, tags and an answered flag. It groups the main questions by question-type sort,
 * orders the groups through sortByKey and builds the adapter, which initView then binds, so
 * initData has to run first. The submit button checks the deadline, ignores repeat taps through
 * the submitting flag, and either submits or, when a question is unanswered, asks or refuses
 * depending on submitType. A SortLocationEvent returns the chosen question's sort numbers to the
 * caller as the activity result.
 */
package com.iflytek.newclass.app_student.tmp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.activator.HomeworkActivator;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.homepage.StudentPresentationActivity;
import com.iflytek.newclass.app_student.modules.homepage.event.SortLocationEvent;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.ClearAnswerResultEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.app_student.tmp.adapter.AnswerCardQuestionTypeAdapter;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.ISaveLogView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.SaveLogPresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerCardActivity extends BaseMvpActivity implements ISaveLogView {

    /**
     * Intent extra key for the serialized HwSubmitModel that initData reads.
     */
    public final static String KEY_MODEL = "key_model";
    /**
     * Result extra keys; LocationQuetion stores the event's big and small sort values under them
     * as strings.
     */
    public final static String BIG_SORT_NUM = "bigSortNum";
    public final static String SMALL_SORT_NUM = "smallSortNum";
    /**
     * Extra holding the caller's meta string, which initData only writes to the save-log
     * presenter.
     */
    private static final String EXTRA_META = "EXTRA_META";
    private HwSubmitModel submitModel;
    private Button submitButton;
    private AnswerCardQuestionTypeAdapter adapter;
    /**
     * Submit mode taken from the model. Mode 0 refuses submission until every question is
     * answered, and mode 1 lets the student confirm an incomplete submission.
     */
    private int submitType;
    private SaveLogPresenter logPresenter;
    /**
     * True while a submission or the confirm dialog is in progress, so taps are ignored. It is
     * cleared by the dialog's continue button or cancel, by the mode 0 refusal toast, and by
     * submitHomework.
     */
    private boolean submitting = false;
    /**
     * Main questions bucketed by question type, one list per type in sortByKey order; this is the
     * adapter's data.
     */
    private List<List<HwMainModel>> questionGroups = new ArrayList<>();
    /** 标记是否已全部作答 */
    private boolean allAnswered = true;

    /**
     * 启动方法
     *
     * @param activity    Activity实例
     * @param submitModel submitModel
     * @param requestCode 请求码
     */
    static public void start(Activity activity, HwSubmitModel submitModel, int requestCode, String meta) {
        // The caller receives the outcome through onActivityResult with this requestCode; when a
        // question is picked the result is RESULT_OK with BIG_SORT_NUM and SMALL_SORT_NUM.
        Intent intent = new Intent(activity, AnswerCardActivity.class);
        intent.putExtra(KEY_MODEL, submitModel);
        intent.putExtra(EXTRA_META, meta);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the groups into a TreeMap ordered by StudentPresentationActivity's key comparator, so
     * type sorts are iterated in that comparator's order. Null or empty input returns null rather
     * than an empty map, and initData checks for that.
     */
    private static Map<Integer, List<HwMainModel>> sortByKey(Map<Integer, List<HwMainModel>> questionGroups) {
        if (questionGroups == null || questionGroups.isEmpty()) {
            return null;
        }
        Map<Integer, List<HwMainModel>> result = new TreeMap<>(new StudentPresentationActivity.MapKeyComparator());
        result.putAll(questionGroups);
        return result;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_answer_card;
    }

    @Override
    public void initData() {
        // Cleared first so that running initData again does not append a second copy of every
        // group.
        questionGroups.clear();
        submitModel = (HwSubmitModel) getIntent().getSerializableExtra(KEY_MODEL);
        // submitType has to be read before grouping, because isAnswered and applyOptionSort both
        // branch on it.
        submitType = submitModel.getSubmitType();
        List<HwMainModel> mainQuestions = submitModel.stuMainQuesList;
        // With no main questions, adapter stays null and no log is saved.
        if (!CommonUtils.isEmpty(mainQuestions)) {
            // 将题目按类型区分
            Map<Integer, List<HwMainModel>> questionsMap = new HashMap<>();
            groupByQuestionType(mainQuestions, questionsMap);
            // 排序类型并分组
            Map<Integer, List<HwMainModel>> sortedTypeMap = AnswerCardActivity.sortByKey(questionsMap);
            if (sortedTypeMap != null) {
                for (Integer key : sortedTypeMap.keySet()) {
                    // Keys come from the sorted map, but the lists are read from questionsMap.
                    // Both maps hold the same list objects, and within a type the questions keep
                    // their order from stuMainQuesList.
                    questionGroups.add(questionsMap.get(key));
                }
            }
            // 将分组后的题目与adapter绑定
            if (!CommonUtils.isEmpty(questionGroups)) {
                adapter = new AnswerCardQuestionTypeAdapter(this, questionGroups);
            }
            logPresenter = new SaveLogPresenter(this);
            logPresenter.saveLog(UserManager.INSTANCE.getUserId() + "-----H5传递", getIntent().getStringExtra(EXTRA_META));
        }
    }

    /**
     * 将题目按类型区分
     *
     * @param mainQuestions     list
     * @param questionTypeGroup map
     */
    private void groupByQuestionType(List<HwMainModel> mainQuestions, Map<Integer, List<HwMainModel>> questionTypeGroup) {
        // The index i is the main question's position in the list, and it is passed on as
        // mainQuestionOrder.
        for (int i = 0; i < mainQuestions.size(); i++) {
            HwMainModel mainModel = mainQuestions.get(i);
            List<HwSubModel> subQuestions = mainModel.getOptionList();
            // 子大题添加上控件需要的字段
            if (!CommonUtils.isEmpty(subQuestions)) {
                for (HwSubModel subModel : subQuestions) {
                    // Each sub-question gets its parent's sort and, as its small tag, its own sort
                    // minus one; for example, sub sort 3 gives small tag 2.
                    subModel.setBigSort(mainModel.getSort());
                    subModel.setSendH5SmallSort(subModel.getSort() - 1);
                    subModel.setAnswer(isAnswered(subModel));
                    // Besides setting labels and tags, this clears allAnswered when the
                    // sub-question is unanswered.
                    applyOptionSort(i, mainModel, subQuestions, subModel);
                }
            }
            // 归类同一题目类型
            HwMainModel.QuestionType questionType = mainModel.getQuestionType();
            // A main question without a question type still gets its sub-question fields set, but
            // it joins no group and so is not shown on the card.
            if (questionType != null) {
                // Groups are keyed by the type's sort, and the first question of a type creates
                // that type's list.
                List<HwMainModel> subMainModels = questionTypeGroup.get(questionType.getSort());
                if (subMainModels == null) {
                    subMainModels = new ArrayList<>();
                    questionTypeGroup.put(questionType.getSort(), subMainModels);
                }
                subMainModels.add(mainModel);
            }
        }
    }

    /**
     * 应用选项排序
     *
     * @param mainQuestionOrder 大题序号(第几个大题，不是题号)
     * @param mainQuestion      所选大题
     * @param subQuestions      当前大题下所有小题
     * @param subQuestion       当前需要处理的小题
     */
    private void applyOptionSort(int mainQuestionOrder, HwMainModel mainQuestion, List<HwSubModel> subQuestions, HwSubModel subQuestion) {
        // 设置展示序号
        if (subQuestions.size() > 1) {
            // Several sub-questions are labelled main-sub, so main sort 4 with sub sort 2 shows
            // "4-2"; a lone sub-question shows just "4".
            subQuestion.setShowSort(mainQuestion.getSort() + "-" + subQuestion.getSort());
        } else {
            subQuestion.setShowSort(String.valueOf(mainQuestion.getSort()));
        }
        // 根据不同提交类型来进行分类作答
        if (submitType == 0) {
            // 设置tag
            subQuestion.setSendH5BigSort(mainQuestionOrder);
            // One unanswered sub-question clears allAnswered for the whole card, and nothing in
            // this activity sets it back to true.
            if (!isAnswered(subQuestion)) {
                allAnswered = false;
            }
        } else if (submitType == 1) {
            // Mode 1 tags by the main question's sort minus one (sort 5 gives 4), while mode 0
            // above uses the position in the list (the third main question gives 2). Any other
            // submitType sets no big tag and never clears allAnswered.
            if (!isAnswered(subQuestion)) {
                allAnswered = false;
            }
            // 设置tag
            subQuestion.setSendH5BigSort(mainQuestion.getSort() - 1);
        }
    }

    /**
     * 判断该项是否已经作答
     *
     * @param subModel 小题数据
     * @return true为已作答，false为未作答
     */
    private boolean isAnswered(HwSubModel subModel) {
        boolean result = false;
        // In mode 0 only the model's isAnswerResList flag decides.
        if (submitType == 0) {
            result = subModel.isAnswerResList();
        } else {
            // Other modes branch on the sub-question's type code. Types 00, 01, 03 and 05 count as
            // answered when a student answer string is present. Types 02 and 04 need a non-empty
            // answer resource list in mode 1 and count as answered in any other mode, and unknown
            // types count as answered.
            switch (subModel.getType()) {
                case "00":
                case "01":
                case "03":
                case "05":
                    result = !StringUtils.isEmpty(subModel.getStuAnswer());
                    break;
                case "02":
                case "04":
                    if (submitType == 0) {
                        result = subModel.isAnswerResList();
                    } else {
                        result = submitType != 1 || !CommonUtils.isEmpty(subModel.getAnswerResList());
                    }
                    break;
                default:
                    result = true;
                    break;
            }
        }
        return result;
    }

    @Override
    public void initView() {
        LinearLayout topBar = (LinearLayout) $(R.id.ll_mid);
        topBar.setVisibility(View.GONE);
        AnswerConditionListView lv = (AnswerConditionListView) $(R.id.lv_answer_condition);
        submitButton = (Button) $(R.id.btn_submit);
        // The adapter comes from initData and is null when the model had no main questions.
        lv.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deadline check comes before the submitting guard, so an expired homework
                // shows its dialog on every tap without locking the button.
                if (handleTimeUp()) {
                    return;
                }
                if (submitting) {
                    return;
                }
                // The flag is set before any branch, so a second tap while the dialog is open or
                // the upload is running is ignored.
                submitting = true;
                if (allAnswered) {
                    submitHomework();
                } else {
                    if (submitType == 1) {
                        // The left button submits anyway. The right button and cancelling both
                        // release the guard so the student can keep answering.
                        CommonDialog dialog = DialogHelper.newInstanceTwoKey(
                                "练习还未全部完成，是否确认提交？",
                                "", "确认提交", "继续作答");
                        // 设置Dialog监听
                        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {
                                submitHomework();
                            }

                            @Override
                            public void onRightClicked() {
                                submitting = false;
                            }
                        });
                        // 设置Dialog取消监听
                        dialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                submitting = false;
                            }
                        });
                        // 显示Dialog
                        DialogFragmentHelper.showFragmentDialog(dialog,
                                getSupportFragmentManager(), "answer_card");
                    } else if (submitType == 0) {
                        // Mode 0 refuses outright and releases the guard at once.
                        ToastHelper.showCommonToast(AnswerCardActivity.this, "请订正完所有题目再提交");
                        submitting = false;
                    }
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
     * 处理需要提交的数据超出作业结束时间并且还没标记逾期提交的逻辑
     *
     * @return true表示有超出情况,false表示没有超出情况
     */
    private boolean handleTimeUp() {
        // 提交时，需要自己校验提交的作业是否可以提交，超出作业结束时间并且还没标记逾期提交
        if (HomeworkSession.stateCode == 5 && HomeworkSession.endTime < System.currentTimeMillis() && !HomeworkSession.isAllowMakeup) {
            // Submission is blocked only when the state code is 5, the end time (compared in epoch
            // milliseconds) has passed and makeup is not allowed. For example, an end time one
            // minute ago with isAllowMakeup false shows this dialog and returns true.
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    // The confirm button opens the homework plugin through activator 2 and posts a
                    // WorkRefreshEvent; the left callback does nothing.
                    HomeworkActivator plugActivator = (HomeworkActivator) PlugActivatorManager.getInstance().getActivator(2);
                    plugActivator.open(AnswerCardActivity.this);
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_problem_answer_card");
            return true;
        }
        return false;
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        // Records whether submitStuHw returned. If a later step throws, submitting stays true and
        // the same work cannot be sent again, while a failure before or during the upload frees
        // the button.
        boolean uploaded = false;
        try {
            // Logs the time spent, the subject id and the class id for this submission event.
            LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021002")
                    .addInfo("homework_dura", "" + submitModel.stuSubmitModel.costTime).addInfo("subject_id", HomeworkSession.subjectId)
                    .addInfo("class_id", HomeworkSession.classId).build());

            // 保存当前提交的作业id
            String cursorKey = PhotoCacheKeys.getKeyPrefix() + "_";
            // Stores the submitted stuHwId under the photo cache prefix plus an underscore, before
            // the upload starts.
            SharedPreferencesHelper.putString(getAppContext(), cursorKey, HomeworkSession.stuHwId);

            // 提交作业
            UploadHelper.submitStuHw(this, HomeworkSession.stuHwId, UserManager.INSTANCE.getUserId(), StringUtils.serializeObject(submitModel), HomeworkSession.endTime, HomeworkSession.isAllowMakeup, HomeworkSession.stateCode);
            uploaded = true;

            // 删除本地缓存answer
            if (submitModel.stuHwResList != null) {
                // Each question's cached preferences are cleared on an io thread without waiting
                // for it; questions with an empty id are skipped.
                Flowable.fromIterable(submitModel.stuHwResList).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Consumer<HwResourceModel>() {
                    @Override
                    public void accept(HwResourceModel resourceModel) throws Exception {
                        String questionId = resourceModel.getQuestionId();
                        if (!StringUtils.isEmpty(questionId)) {
                            SharedPreferencesHelper.clear(getAppContext(), questionId);
                        }
                    }
                });
            }

            // Tells subscribers to drop any stored answer results for this homework id.
            EventBus.getDefault().post(new ClearAnswerResultEvent(HomeworkSession.stuHwId));

            submitting = false;
            // Opens the homework plugin through activator 2, the same page the deadline dialog's
            // confirm button opens.
            openResultPage();
        } catch (Exception e) {
            MyLogUtil.e(e.getMessage());
            submitting = uploaded;
        }
    }

    private void openResultPage() {
        HomeworkActivator plugActivator = (HomeworkActivator) PlugActivatorManager.getInstance().getActivator(2);
        plugActivator.open(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuetion(SortLocationEvent event) {
        // The event's sorts are returned as strings under the result keys, and the card closes
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(BIG_SORT_NUM, String.valueOf(event.bigSort));
        intent.putExtra(SMALL_SORT_NUM, String.valueOf(event.smallSort));
        setResult(RESULT_OK, intent);
        finish();
    }

}
