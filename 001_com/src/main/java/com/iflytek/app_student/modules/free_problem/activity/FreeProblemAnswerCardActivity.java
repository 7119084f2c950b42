/*
 * Shows an answer card that summarises a practice's questions and submits the student's answers.
 * start passes the submit model, the per-question answer data, a state code and a makeup flag in
 * the Intent. initData turns the answer data into grouped card models, and initView hands them to
 * QuestionTypeAdapter. Tapping a question returns its position to the caller with RESULT_OK. The
 * submit button checks completion, may ask for confirmation, then copies the answer data into
 * submitModel and uploads it, while the isSubmitting and allCompleted flags carry state between
 * these steps and any ProblemState event closes the screen.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicWrapper;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.state.ProblemState;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 答题卡
 */
public class FreeProblemAnswerCardActivity extends BaseMvpActivity implements QuestionTypeAdapter.OnQuestionClickListener{

    /**
     * Set to GONE in initView; nothing else here uses it.
     */
    private LinearLayout midLayout;
    private AnswerConditionListView answerListView;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 提交的model
     */
    private HwSubmitModel submitModel;
    /**
     * 作答信息  用来获取到作答正确、不正确等
     */
    private ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainList;
    /**
     * 适配器
     */
    private QuestionTypeAdapter adapter;
    /**
     * 当前页面 布局总集合
     */
    private List<List<ReviseCardModel>> cardGroups;
    /**
     * Bundle keys written by start and read back by initData, so both sides must use the same
     * constants.
     */
    private static final String MODEL_EXTRA = "model";
    private static final String MAIN_LIST_EXTRA = "mainlist";
    private static final String IS_CORRECT_EXTRA = "iscorrect";
    private static final String ALLOW_MAKEUP_EXTRA="extra_is_allow_makeup";
    /**
     * Extra key of the result Intent built in onClick; the caller reads the tapped card position
     * under this key.
     */
    public final static String POSITION="position";

    /**
     * 是否正在提交
     */
    private boolean isSubmitting=false;
    /**
     * 是否可以订正
     */
    @SuppressLint("UseSparseArrays")
    private boolean isReviseMode;

    /**
     * 是否全部完成
     */
    private boolean allCompleted = true;
    /**
     * 作答状态  1订正
     */
    private int correctState;

    /**
     * 补做状态
     */
    private boolean allowMakeup;


    @Override
    public int layoutId() {
        return R.layout.stu_activity_free_problem_answer_card;
    }

    /**
     * 启动答题卡页面
     * @param activity
     * @param submitModel 提交的model
     * @param mainList 作答信息  用来获取到作答正确、不正确等
     * @param state 作答状态  1订正
     * @param requestCode requestCode
     */
    public static void start(Activity activity, HwSubmitModel submitModel,
                             ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainList,
                             int state, int requestCode,boolean isAllowMakeup){
        // Starting for a result lets the caller receive the position set in onClick; requestCode
        // is passed through unchanged.
        Intent intent=new Intent(activity, FreeProblemAnswerCardActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable(MODEL_EXTRA,submitModel);
        bundle.putSerializable(MAIN_LIST_EXTRA,mainList);
        bundle.putInt(IS_CORRECT_EXTRA,state);
        bundle.putBoolean(ALLOW_MAKEUP_EXTRA,isAllowMakeup);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void initData() {
        cardGroups=new ArrayList<>();
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            submitModel= (HwSubmitModel) bundle.getSerializable(MODEL_EXTRA);
            // The list is read from the Intent directly; start put it into the same extras, so
            // this matches reading it from bundle.
            mainList= (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) getIntent().getSerializableExtra(MAIN_LIST_EXTRA);
            correctState=bundle.getInt(IS_CORRECT_EXTRA);
            allowMakeup=bundle.getBoolean(ALLOW_MAKEUP_EXTRA);
        }

        // Only state 1 turns on revise mode; every other value, including 0 when no extras were
        // passed, means normal answering.
        if (correctState == 1){
            isReviseMode = true;
        }else {
            isReviseMode = false;
        }

        /**
         * 初始化布局集合
         */
        if (CommonUtils.isEmpty(mainList)) {
            List<ReviseCardModel> cardList = new ArrayList<>();
            ReviseCardModel cardModel = new ReviseCardModel();
            List<ReviseCardModel.ReviseQuestionModel> details = new ArrayList<>();
            ReviseCardModel.ReviseQuestionModel detailsBean = new ReviseCardModel.ReviseQuestionModel();
            detailsBean.setAnswer(false);
            detailsBean.setSwitchSort(0);
            detailsBean.setShowSort("1");
            details.add(detailsBean);
            cardModel.setQuestionTypeSort(1);
            cardModel.setQuestionTypeName("");
            cardModel.setReviseQuestionModel(details);
            cardList.add(cardModel);
            cardGroups.add(cardList);
        } else {
            // One group per main question, in order, each holding at most one card. A question
            // with no options yields an empty group that is still added, so group indexes stay
            // aligned with mainList indexes.
            for (int i = 0; i < mainList.size(); i++) {
                List<ReviseCardModel> cardList = new ArrayList<>();
                ReviseCardModel cardModel = new ReviseCardModel();
                if (!TextUtils.isEmpty(mainList.get(i).getSortTitle())) {
                    cardModel.setQuestionTypeName(mainList.get(i).getSortTitle());
                } else {
                    cardModel.setQuestionTypeName("");
                }
                // Either branch stores the data's sort value unchanged, -1 included.
                if (mainList.get(i).getSort()!=-1){
                    cardModel.setQuestionTypeSort(mainList.get(i).getSort());
                }else {
                    cardModel.setQuestionTypeSort(-1);
                }
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainList.get(i).getOptionList();
                if (!CommonUtils.isEmpty(optionList)) {
                    List<ReviseCardModel.ReviseQuestionModel> details = new ArrayList<>();
                    for (int j = 0; j < optionList.size(); j++) {
                        CustomTopicResponse.ResultBean.MainListBean.OptionListBean bean = optionList.get(j);
                        ReviseCardModel.ReviseQuestionModel model = new ReviseCardModel.ReviseQuestionModel();
                        // Each option shows its own sort number, while switchSort records the
                        // index of its main question; for example, option 3 of the second main
                        // question gets showSort "3" and switchSort 1.
                        model.setBigSort(bean.getSort());
                        model.setShowSort(String.valueOf(bean.getSort()));
                        model.setSwitchSort(i);

                        // One unsubmitted option clears allCompleted, and nothing in this class
                        // sets it back to true, so it stays false for the life of the activity.
                        model.setAnswer(bean.getIsSubmitted());
                        if (!bean.getIsSubmitted()) {
                            allCompleted = false;
                        }
                        details.add(model);
                    }

                    cardModel.setReviseQuestionModel(details);
                    cardList.add(cardModel);
                }

                cardGroups.add(cardList);
            }
        }
    }

    @Override
    public void initView() {
        submitButton = $(R.id.btn_submit);

        midLayout=$(R.id.ll_mid);
        midLayout.setVisibility(View.GONE);
        answerListView= $(R.id.lv_answer_condition);
        // After initData, cardGroups holds at least one group, so the adapter is attached; this
        // activity is the click listener that feeds onClick.
        if (!CommonUtils.isEmpty(cardGroups)){
            adapter=new QuestionTypeAdapter(this,cardGroups);
            adapter.setListener(this);
            answerListView.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a submission or its confirmation dialog is pending;
                // checkAndSubmit sets the flag, and the dialog buttons, the dialog cancel and
                // submitHomework clear it.
                if (!isSubmitting){
                    checkAndSubmit();
                }
            }
        });

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击提交按钮进行答案校验并作出不同行为
     */
    private void checkAndSubmit() {
        // State 5 without makeup permission, once StuConstant.end_time (compared with
        // currentTimeMillis) has passed, blocks submission. The one-button dialog then only stops
        // the messaging service and posts WorkRefreshEvent(0, 0), and isSubmitting is not set on
        // this path.
        if (correctState==5 && !allowMakeup && StuConstant.end_time<System.currentTimeMillis()){
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示",
                    String.valueOf(getResources().getText(R.string.stu_end_time_hint)),
                    "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }
                @Override
                public void onRightClicked() {
                    // 结束服务
                    MessageService service = (MessageService) PlugManager.getInstance().getPlug(2);
                    service.stopService(FreeProblemAnswerCardActivity.this);
                    // 更新作业页面 作业列表
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_problem_answer_card");
        }else{
            // Set before any dialog appears, so repeated taps are ignored until the user answers
            // the dialog or the upload step finishes.
            isSubmitting=true;
            // Scans the raw answer data again. The scan can only clear allCompleted, so a false
            // from initData or an earlier tap stands; a null mainList or option list is skipped by
            // the loop conditions.
            for (int j=0; mainList != null && j< mainList.size(); j++){
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = mainList.get(j).getOptionList();
                for (int i = 0; optionList != null && i < optionList.size(); i++) {
                    if (!optionList.get(i).getIsSubmitted()) {
                        allCompleted = false;
                    }
                }
            }

            if (!allCompleted) {
                //订正模式下必须全部订正完才能提交，否则提示后由用户确认是否提交
                if (isReviseMode) {
                    ToastHelper.showCommonToast(FreeProblemAnswerCardActivity.this, "请订正完所有题目再提交");
                    isSubmitting=false;
                } else {
                    // The right button submits anyway, while the left button or cancelling the
                    // dialog only clears isSubmitting so the student can keep answering.
                    CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "练习还未全部完成，是否确认提交？", "继续做答", "确认提交");
                    dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                            isSubmitting=false;
                        }

                        @Override
                        public void onRightClicked() {
                            prepareSubmitData();
                        }
                    });
                    dialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            isSubmitting=false;
                        }
                    });
                    DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_problem_answer_card");
                }
            } else {
                prepareSubmitData();
            }

        }
    }

    /**
     * 准备需要提交的数据
     */
    private void prepareSubmitData() {
        // Rebuilds the upload payload from mainList, copying each main question, its options and
        // each option's answer resources into the upload model types. A null mainList or option
        // list gives an empty list at that level.
        List<HwMainModel> submitMainList=new ArrayList<>();
        for (int i=0; mainList != null && i<mainList.size(); i++){
            CustomTopicResponse.ResultBean.MainListBean bean=  mainList.get(i);
            HwMainModel model=new HwMainModel();
            model.setId(bean.getId());
            model.setOptionCount(bean.getOptionCount());
            // sortNum takes the section title text, while the numeric sort is copied separately to
            // sort.
            model.setSortNum(bean.getSortTitle());
            model.setSourceQuestionId(bean.getSourceQuestionId());
            model.setType(bean.getType());
            model.setSort(bean.getSort());
            model.setIsObject(bean.isIsObject());
            model.setStuQuestionId(bean.getStuQuestionId());
            List<HwSubModel> subList=new ArrayList<>();
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList = bean.getOptionList();
            for (int j=0; optionList != null && j<optionList.size(); j++){
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean= optionList.get(j);
                HwSubModel subModel=new HwSubModel();
                subModel.setSort(optionListBean.getSort());
                subModel.setId(optionListBean.getId());
                subModel.setAnswer(optionListBean.getAnswer());
                subModel.setScore(optionListBean.getScore());
                subModel.setStuAnswer(optionListBean.getStuAnswer());
                subModel.setType(optionListBean.getType());
                subModel.setIsObject(optionListBean.isIsObject());
                subModel.setStuQuestionId(optionListBean.getStuQuestionId());
                List<HwResourceModel> resList=new ArrayList<>();
                 List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                for (int k=0; k<answerResList.size(); k++){
                    CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean= answerResList.get(k);
                    HwResourceModel resModel=new HwResourceModel();
                    resModel.setResourceId(answerResListBean.getResourceId());
                    resModel.setSortOrder(answerResListBean.getSortOrder());
                    resModel.setResourcePath(answerResListBean.getResourcePath());
                    resModel.setResourceType(answerResListBean.getResourceType());

                    resList.add(resModel);
                }
                subModel.setAnswerResList(resList);
                subList.add(subModel);
            }
            model.setOptionList(subList);
            submitMainList.add(model);
        }
        // Replaces any question list already in submitModel, so the upload carries exactly what
        // mainList holds now.
        submitModel.stuMainQuesList=submitMainList;
        submitHomework();
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        try {
            // Logs the submit event with the recorded cost time and the current subject and class
            // ids before the upload starts.
            LoggerStatic.doLog(new MessageBuilder().setModuleId("2002")
                    .setEventId("20021002")
                    .addInfo("homework_dura", "" + submitModel.stuSubmitModel.costTime)
                    .addInfo("subject_id", StuConstant.subject_id)
                    .addInfo("class_id",StuConstant.class_id)
                    .build());
            // Deletes the CustomTopicWrapper disk-cache entry keyed by stuSubmitModel.stuHwId
            // before the upload is handed off.
            DiskCacheManager.getInstance().deleteFile(CustomTopicWrapper.class, submitModel.stuSubmitModel.stuHwId);
            // The homework id passed here comes from StuConstant.stu_hw_id, not from submitModel;
            // the whole model travels as a serialized string together with the current user id.
            UploadHelper.submitStuHw(this, StuConstant.stu_hw_id, UserManager.INSTANCE.getUserId(),StringUtils.serializeObject(submitModel));

            // Stores the submitted hwId under the homework cache key with an underscore appended.
            String key = HomeworkCacheKey.getKey() + "_";
            SharedPreferencesHelper.putString(getAppContext(),key, submitModel.stuSubmitModel.hwId);
            // 结束服务
            MessageService service = (MessageService) PlugManager.getInstance().getPlug(2);
            service.stopService(FreeProblemAnswerCardActivity.this);
            // The activity stays open after this; it closes when a ProblemState event arrives or
            // the user goes back.
            isSubmitting=false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            isSubmitting=false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuestion(ProblemState problemState){
        finish();
    }

    @Override
    public void onClick(int position) {
        Intent intent= new Intent();
        intent.putExtra(POSITION,position);
        setResult(RESULT_OK,intent);
        finish();

    }
}
