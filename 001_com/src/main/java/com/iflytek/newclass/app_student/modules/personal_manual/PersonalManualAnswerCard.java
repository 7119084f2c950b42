/*
 * Answer-card screen for a homework submission passed in through the intent. It splits the main
 * questions into the student's own and the rest, shows them as groups, counts unanswered and
 * unmarked questions to build a confirmation text, and submits through UploadHelper. A tap runs
 * the end-time check, then the double-submit guard, then submits directly, asks for confirmation
 * or refuses, depending on allAnswered and submitType. After submitting it clears per-question
 * caches, posts a clear event and finishes the homework through the plugin activator. A
 * SortLocationEvent instead returns the chosen question's position to the caller as the activity
 * result.
 */
package com.iflytek.newclass.app_student.modules.personal_manual;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.activator.HomeworkPluginActivator;
import com.iflytek.newclass.app_student.modules.homepage.event.SortLocationEvent;
import com.iflytek.newclass.app_student.modules.personal_manual.adapter.AnswerCardAdapter;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.ClearAnswerResultEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalManualAnswerCard extends BaseMvpActivity {

    /**
     * 用于返回定位题目的数据*
     */
    public static final String EXTRA_BIG_SORT_NUM = "bigSortNum";
    /**
     * Both sort-number extras carry the positions as strings, written with String.valueOf.
     */
    public static final String EXTRA_SMALL_SORT_NUM = "smallSortNum";

    public static final String EXTRA_MODEL_KEY = "key_model";
    private static final String EXTRA_META = "EXTRA_META";
    private TextView submitButton;

    private AnswerCardAdapter answerCardAdapter;

    private HwSubmitModel submitModel;
    private EasyRecyclerView topicRecycler;
    /**
     * Guards against a second submit. It is set on tap and reset on every path that cancels,
     * refuses or finishes a submission.
     */
    private boolean submitting = false;
    /**
     * Read from the model: 1 lets an incomplete card be submitted after confirmation, and 0
     * requires every question to be done.
     */
    private int submitType;

    private List<HwMainModel> mineQuestions = new ArrayList<>();
    private List<HwMainModel> otherQuestions = new ArrayList<>();
    /**
     * Groups shown by the adapter: own questions first, then others, and an empty group is left
     * out, so this holds 0 to 2 lists.
     */
    private List<List<HwMainModel>> questionGroups = new ArrayList<>();

    private List<HwMainModel> mainQuestions = new ArrayList<>();
    /**
     * Stays true when mainQuestions is empty, because initData returns before buildConfirmMessage,
     * so a tap then submits without asking.
     */
    private boolean allAnswered = true;
    private int unmarkedCount = 0;
    private int unansweredCount = 0;
    private String confirmMessage = "";

    public static void start(Activity caller, HwSubmitModel submitModel, int requestCode, String metaApplicationScene) {
        Intent intent = new Intent(caller, PersonalManualAnswerCard.class);
        intent.putExtra(EXTRA_MODEL_KEY, submitModel);
        intent.putExtra(EXTRA_META, metaApplicationScene);
        caller.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_personal_manual_answer_card;
    }

    @Override
    public void initData() {
        // Empties the split lists before refilling them from the model.
        mineQuestions.clear();
        otherQuestions.clear();

        submitModel = (HwSubmitModel) getIntent().getSerializableExtra(EXTRA_MODEL_KEY);
        submitType = submitModel.getSubmitType();
        // Refers to the model's own list, not a copy made here.
        mainQuestions = submitModel.stuMainQuesList;
        if (CommonUtils.isEmpty(mainQuestions)) {
            return;
        }
        for (HwMainModel mainModel : mainQuestions) {
            if (mainModel.isMineQuestion()) {
                mineQuestions.add(mainModel);
            } else {
                otherQuestions.add(mainModel);
            }
        }
        buildConfirmMessage();
    }

    @Override
    public void initView() {
        setTitle("答题卡");

        topicRecycler = (EasyRecyclerView) $(R.id.erv_topic);
        topicRecycler.setLayoutManager(new LinearLayoutManager(this));

        submitButton = (TextView) $(R.id.tv_submit);

        if (!CommonUtils.isEmpty(mineQuestions)) {
            questionGroups.add(mineQuestions);
        }
        if (!CommonUtils.isEmpty(otherQuestions)) {
            questionGroups.add(otherQuestions);
        }

        // Also passes the number of own questions, which is 0 when the student has none.
        answerCardAdapter = new AnswerCardAdapter(this, questionGroups, mineQuestions.size());

        topicRecycler.setAdapter(answerCardAdapter);

    }

    /**
     * Counts a question as unmarked when feedbackStatus is 0 and as unanswered when isResponStatus
     * is false; one question can count in both. The counters are never reset, so this runs once.
     * With 2 unanswered and 1 unmarked, the text is "您还有2道试题未作答，1道试题未标记哦，是否确认提交练习？".
     */
    private void buildConfirmMessage() {
        //计算未作答和未标记的题数
        for (HwMainModel mainModel : mainQuestions) {
            if (mainModel.getFeedbackStatus() == 0) {
                unmarkedCount++;
            }
            if (!mainModel.isResponStatus()) {
                unansweredCount++;
            }
        }
        if (unansweredCount > 0 || unmarkedCount > 0) {
            allAnswered = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("您还有");
        if (unansweredCount > 0) {
            sb.append(unansweredCount + "道试题未作答，");
        }
        if (unmarkedCount > 0) {
            sb.append(unmarkedCount + "道试题未标记哦，");
        }
        sb.append("是否确认提交练习？");
        confirmMessage = sb.toString();
    }


    @Override
    public void initEvent() {
        super.initEvent();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expiry check comes first and shows its own dialog, so an expired card is
                // blocked even if nothing is in flight.
                if (checkEndTimeExpired()) {
                    return;
                }
                if (submitting) {
                    return;
                }
                // Set before any dialog opens, so further taps are ignored while it is showing.
                submitting = true;
                if (allAnswered) {
                    submitAnswers();
                } else {
                    if (submitType == 1) {

                        // Here the left button ("确认") submits and the right one ("取消") backs out.
                        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", confirmMessage,
                                "确认", "取消");
                        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {
                                submitAnswers();
                            }

                            @Override
                            public void onRightClicked() {
                                submitting = false;
                            }
                        });
                        // Dismissing the dialog also releases the guard; otherwise the button
                        // would stay locked.
                        dialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                submitting = false;
                            }
                        });
                        DialogFragmentHelper.showFragmentDialog(dialog,
                                getSupportFragmentManager(), "answer_card");
                    } else if (submitType == 0) {
                        // Type 0 refuses an incomplete card and releases the guard at once.
                        ToastHelper.showCommonToast(PersonalManualAnswerCard.this, "请订正完所有题目再提交");
                        submitting = false;
                    }
                }
            }
        });
    }

    /**
     * Returns true, blocking the submit, only when stateCode is 5, endTime is earlier than now in
     * milliseconds, and makeup is not allowed. The dialog's right-button handler finishes the
     * homework through the plugin activator and posts a refresh event.
     */
    private boolean checkEndTimeExpired() {
        // 已过结束时间时弹窗提示，并拦截提交
        if (HomeworkSession.stateCode == 5) {
            if (HomeworkSession.endTime < System.currentTimeMillis() && !HomeworkSession.isAllowMakeup) {

                CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示",
                        String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    @Override
                    public void onRightClicked() {

                        ((HomeworkPluginActivator) PlugActivatorManager.getInstance().getActivator(2)).finishHomework(PersonalManualAnswerCard.this);
                        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    }
                });
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_problem_answer_card");

                return true;
            }
        }

        return false;
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        try {
            // Stores the homework id under the photo-cache key prefix followed by "_".
            String originPrefix = PhotoCacheKeys.getKeyPrefix() + "_";
            SharedPreferencesHelper.putString(getAppContext(), originPrefix, HomeworkSession.hwId);

            // Sends the serialized model along with the session's end time, makeup flag and state
            // code.
            UploadHelper.submitStuHw(this, HomeworkSession.stuHwId, UserManager.INSTANCE.getUserId(),
                    StringUtils.serializeObject(submitModel),
                    HomeworkSession.endTime, HomeworkSession.isAllowMakeup,
                    HomeworkSession.stateCode);

            // 清除每道题的本地缓存
            Flowable.fromIterable(submitModel.stuHwResList)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<HwResourceModel>() {
                        @Override
                        public void accept(HwResourceModel model) throws Exception {
                            String questionId = model.getQuestionId();
                            if (!StringUtils.isEmpty(questionId)) {
                                SharedPreferencesHelper.clear(getAppContext(), questionId);
                            }
                        }
                    });

            //清除作答记录
            EventBus.getDefault().post(new ClearAnswerResultEvent(HomeworkSession.stuHwId));
            // Releases the guard before handing control back through the plugin.
            submitting = false;
            notifyPluginFinished();
        } catch (Exception e) {
            MyLogUtil.e(e.getMessage());
            submitting = false;
        }
    }

    /**
     * Ends the homework through the same activator call that the expiry dialog uses.
     */
    private void notifyPluginFinished() {
        ((HomeworkPluginActivator) PlugActivatorManager.getInstance().getActivator(2)).finishHomework(this);
    }

    /**
     * Returns the located question's big and small sort numbers to the starter with RESULT_OK,
     * then closes the card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuetion(SortLocationEvent event) {
        Intent intent = new Intent();
        intent.putExtra(PersonalManualAnswerCard.EXTRA_BIG_SORT_NUM, String.valueOf(event.bigSort));
        intent.putExtra(PersonalManualAnswerCard.EXTRA_SMALL_SORT_NUM, String.valueOf(event.smallSort));
        setResult(RESULT_OK, intent);
        finish();
    }

}
