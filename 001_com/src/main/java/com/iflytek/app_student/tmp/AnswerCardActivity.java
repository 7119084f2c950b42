/*
 * Shows an answer card for a homework submission and sends the homework. initData reads the
 * HwSubmitModel from the intent and stamps each sub-question with display and web-side sort
 * numbers and a completion flag. It then groups main questions by question-type sort and builds
 * the adapter that initView attaches. The submit button first checks the deadline held in
 * StuConstant, then asks for confirmation, refuses with a toast, or calls submit, which logs,
 * records the homework id, queues the upload and clears cached answers. A Point event instead
 * returns the located big and small sort numbers as the activity result.
 */
package com.iflytek.app_student.tmp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.StudentPresentationActivity;
import com.iflytek.app_student.modules.homepage.data.Point;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.app_student.tmp.adapter.QuestionTypeAdapter;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.log.ISaveLogView;
import com.iflytek.icola.lib_base.net.log.SaveLogPresenter;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.ClearAnswerResultEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;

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

/**
 * Description:作答卡界面
 */
public class AnswerCardActivity extends BaseMvpActivity implements ISaveLogView {

    /**
     * Intent key for a string passed by the caller; initData only forwards it to the log
     * presenter.
     */
    private static final String EXTRA_META = "EXTRA_META";

    /**
     * 当标记点击的题目时，要进行滚动的定位
     */
    public static final String BIG_SORT_NUM = "bigSortNum";
    /**
     * Paired with BIG_SORT_NUM: carries Point.row as a string in the result intent, while
     * BIG_SORT_NUM carries Point.column.
     */
    public static final String SMALL_SORT_NUM = "smallSortNum";
    /**
     * Intent key for the HwSubmitModel; it is read back with getSerializableExtra, so the model
     * must be Serializable.
     */
    public static final String KEY_MODEL = "key_model";

    private HwSubmitModel mSubmitModel;
    private boolean isBusy = false;
    /**
     * Each inner list holds the main questions that share one question-type sort, and the outer
     * order follows the sorted keys.
     */
    private List<List<HwMainModel>> allHwMainModels = new ArrayList<>(); //所有大题-小题列表
    private QuestionTypeAdapter adapter;
    private Button mBtnSubmit;

    /**
     * 是否全部完成
     */
    private boolean isAllCompleted = true;
    /**
     * Read from the model in initData; values 0 and 1 choose different completion rules and sort
     * numbering, and setData skips both for other values.
     */
    private int submitType; //提交类型

    /**
     * Launches the card for a result; the caller gets RESULT_OK with BIG_SORT_NUM and
     * SMALL_SORT_NUM when a question is located.
     */
    public static void startForResult(Activity activity, HwSubmitModel model, int requestCode, String Extra_meta) {
        Intent intent = new Intent(activity,AnswerCardActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(EXTRA_META, Extra_meta);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_answer_card;
    }

    @Override
    public void initData() {
        // Cleared first so that a second call does not append duplicate groups.
        allHwMainModels.clear();
        mSubmitModel = (HwSubmitModel) getIntent().getSerializableExtra(KEY_MODEL);
        // submitType must be read before classifyQuestion, because isSubCompleted and setData
        // branch on it.
        submitType = mSubmitModel.getSubmitType();
        List<HwMainModel> stuMainQuesList = mSubmitModel.stuMainQuesList;
        // When the list counts as empty, nothing is grouped, the adapter stays null and no log
        // presenter is created.
        if (!CommonUtils.isEmpty(stuMainQuesList)) {
            Map<Integer, List<HwMainModel>> map = new HashMap<>();
            classifyQuestion(stuMainQuesList, map);

            Map<Integer, List<HwMainModel>> mapSort = sortMapByKey(map);

            // The sorted copy supplies only the key order; the lists are fetched from the original
            // map, which holds the same lists, and a null result (no typed question) leaves the
            // groups empty.
            if (mapSort != null) {
                for (Integer key : mapSort.keySet()) {
                    allHwMainModels.add(map.get(key));
                }
            }
            if (!CommonUtils.isEmpty(allHwMainModels)) {
                adapter = new QuestionTypeAdapter(this, allHwMainModels);
            }
            mSaveLogPresenter = new SaveLogPresenter(this);
            // Logs the user id together with the raw EXTRA_META string.
            mSaveLogPresenter.saveLog(UserManager.INSTANCE.getUserId()+"-----H5传递",getIntent().getStringExtra(EXTRA_META));
        }
    }

    private SaveLogPresenter mSaveLogPresenter;
    /**
     * 按照大题的类型分类
     */
    private void classifyQuestion(List<HwMainModel> stuMainQuesList, Map<Integer, List<HwMainModel>> map) {
        // Every sub-question is stamped before grouping; a main question without a question type
        // is still stamped but joins no group, so it never reaches the adapter.
        for (int i = 0; i < stuMainQuesList.size(); i++) {
            HwMainModel entity = stuMainQuesList.get(i);
            List<HwSubModel> optionList = entity.getOptionList();
            if (!CommonUtils.isEmpty(optionList)) {

                for (HwSubModel model : optionList) {

                    //设置其它必要字段
                    model.setBigSort(entity.getSort());
                    // Sub-question sorts are 1-based and the web side gets them 0-based, e.g. sort
                    // 2 becomes 1.
                    model.setSendH5SmallSort(model.getSort() - 1);
                    // The completion flag stored on the model uses the same rule that setData
                    // applies to isAllCompleted.
                    model.setAnswer(isSubCompleted(model));

                    setData(i, entity, optionList, model);
                }
            }

            HwMainModel.QuestionType questionType = entity.getQuestionType();
            if (null != questionType) {
                // Groups by the question type's sort and creates the list the first time that sort
                // appears; main questions keep their input order inside a group.
                List<HwMainModel> hwMainModels = map.get(questionType.getSort());
                if (null == hwMainModels) {
                    hwMainModels = new ArrayList<>();
                    map.put(questionType.getSort(), hwMainModels);
                }
                hwMainModels.add(entity);
            }
        }
    }

    /**
     * 设置其它中间字段
     */
    private void setData(int i, HwMainModel entity, List<HwSubModel> optionList,
                         HwSubModel model) {
        // With several sub-questions, main sort 3 and sub sort 2 give the label "3-2"; a lone
        // sub-question is shown just as "3".
        if (optionList.size() > 1) {
            model.setShowSort(entity.getSort() + "-" + model.getSort());
        } else {
            model.setShowSort(String.valueOf(entity.getSort()));
        }

        // For submitType 0 the web big-sort is the main question's list index i, and for 1 it is
        // its 1-based sort minus one; e.g. index 0 with sort 4 gives 0 versus 3.
        if (submitType == 0) {
            model.setSendH5BigSort(i); //设置给web端的大题
            if (!isSubCompleted(model)) {
                isAllCompleted = false;
            }
        } else if (submitType == 1) {
            if (!isSubCompleted(model)) {
                isAllCompleted = false;
            }
            model.setSendH5BigSort(entity.getSort() - 1); //大题序号-1
        }
    }

    private boolean isSubCompleted(HwSubModel model) {
        // submitType 0 relies on the model's isAnswerResList flag; for any other submitType the
        // type code picks the test.
        boolean completed = false;
        if (submitType == 0) {
            completed = model.isAnswerResList();
        } else {
            switch (model.getType()) {
                case "00":
                case "01":
                case "03":
                case "05":
                    // These type codes count as done once the student answer string is non-empty.
                    completed = !StringUtils.isEmpty(model.getStuAnswer());
                    break;
                case "02":
                case "04":
                    // Reached only with a submitType other than 0: a value of 1 requires a
                    // non-empty answer resource list, and any other value counts as done.
                    if (submitType == 0) {
                        completed = model.isAnswerResList();
                    } else if (submitType == 1) {
                        completed = !CommonUtils.isEmpty(model.getAnswerResList());
                    } else {
                        completed = true;
                    }
                    break;
                default:
                    // Unknown type codes count as completed, so they never block submission.
                    completed = true;
                    break;
            }
        }
        return completed;
    }


    private static Map<Integer, List<HwMainModel>> sortMapByKey(Map<Integer, List<HwMainModel>> oriMap) {
        // Returns null for a null or empty map, which initData checks before iterating.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // The order of the groups comes only from this comparator; the entries are copied
        // unchanged.
        Map<Integer, List<HwMainModel>> sortedMap = new TreeMap<>(new StudentPresentationActivity.SortKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    @Override
    public void initView() {
        // The middle section of the layout is hidden on this screen.
        LinearLayout ll_mid = (LinearLayout) $(R.id.ll_mid);
        ll_mid.setVisibility(View.GONE);

        AnswerConditionListView answerConditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition); //作答卡的视图

        mBtnSubmit = (Button) $(R.id.btn_submit);
        // The adapter was built in initData and stays null when no question was grouped.
        answerConditionListView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A passed deadline shows its own dialog and returns before isBusy is set, so
                // nothing needs releasing.
                if (isDeadline()) {
                    return;
                }
                // Guards against double submission. Every path below must clear isBusy again: both
                // dialog buttons, cancel, the toast branch, and submit's success and catch (unless
                // the upload was already queued).
                if (isBusy) {
                    return;
                }
                isBusy = true;

                if (!isAllCompleted) {
                    if (submitType == 1) {
                        CommonDialog dialog = DialogHelper.newInstanceTwoKey("练习还未全部完成，是否确认提交？", "", "确认提交", "继续作答");
                        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {
                                // The left button confirms, and submit releases isBusy itself.
                                submit();
                            }

                            @Override
                            public void onRightClicked() {
                                isBusy = false;
                            }
                        });
                        dialog.setOnCancelListener(new CommonDialog.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                isBusy = false;
                            }
                        });
                        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "answer_card");
                    } else if (submitType == 0) {
                        ToastHelper.showCommonToast(AnswerCardActivity.this, "请订正完所有题目再提交");
                        isBusy = false;
                    }
                } else {
                    submit();
                }

            }
        });

        // Back only finishes, with no result set, so the caller receives RESULT_CANCELED.
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 检查是否截至了
     *
     * @return true 已经截至 false 没有超时
     */
    private boolean isDeadline() {
        boolean result = false;
        // Only homework whose state code is 5 is checked; the deadline applies when end_time,
        // compared as epoch millis with currentTimeMillis, has passed and make-up is not allowed.
        if (StuConstant.hwStateCode == 5) {
            if (StuConstant.end_time < System.currentTimeMillis() && !StuConstant.isAllowMakeUp) {
                CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示",
                        getResources().getText(R.string.stu_end_time_hint) + "", "确定");
                dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {

                    }

                    // Only the right-button handler acts: it stops the message service and posts a
                    // WorkRefreshEvent, while the left handler is empty.
                    @Override
                    public void onRightClicked() {
                        ((MessageService) PlugManager.getInstance().getPlug(2)).stopService(AnswerCardActivity.this);
                        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    }
                });
                DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_problem_answer_card");
                // Returns true as soon as the dialog is shown, without waiting for the user.
                result = true;
            }
        }
        return result;
    }

    private void submit() {
        // Marks whether the upload has been queued; the catch block reads it.
        boolean uploaded = false;
        try {
            // The event log reads costTime from the nested submit model and the ids from
            // StuConstant; a null stuSubmitModel would throw here, before anything is stored or
            // queued.
            LoggerStatic.doLog(new MessageBuilder()
                    .setModuleId("2002")
                    .setEventId("20021002")
                    .addInfo("homework_dura", "" + mSubmitModel.stuSubmitModel.costTime)
                    .addInfo("subject_id", StuConstant.subject_id)
                    .addInfo("class_id", StuConstant.class_id)
                    .build());
            //记录已提交的作业ID
            String prex = HomeworkCacheKey.getKey() + "_";
            // The homework id is stored under the cache key plus an underscore before the upload
            // call, so it stays stored even if that call throws.
            SharedPreferencesHelper.putString(getAppContext(), prex, StuConstant.hw_id);
            //提交作业
            UploadHelper.submitStuHw(this, StuConstant.stu_hw_id, UserManager.INSTANCE.getUserId(), StringUtils.serializeObject(mSubmitModel));
            // Set only after submitStuHw returns, so an exception inside that call leaves uploaded
            // false.
            uploaded = true;

            // Cached answers are cleared on an io thread without waiting, so finishMySelf can run
            // before the clearing ends. A null resource list is skipped.
            if (mSubmitModel.stuHwResList != null) {
                Flowable.fromIterable(mSubmitModel.stuHwResList)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<HwResourceModel>() {
                            @Override
                            public void accept(HwResourceModel hwResourceModel) throws Exception {
                                // Questions with an empty id are skipped, and each other id is
                                // passed to SharedPreferencesHelper.clear.
                                String questionId = hwResourceModel.getQuestionId();
                                if (!StringUtils.isEmpty(questionId)) {
                                    SharedPreferencesHelper.clear(getAppContext(), questionId);
                                }
                            }
                        });
            }
            // Any step that ran before an exception stays done. The catch logs and re-enables the
            // button only if the upload was not queued yet.
            EventBus.getDefault().post(new ClearAnswerResultEvent(StuConstant.stu_hw_id));
            // Released before finishMySelf, which stops the message service and does not call
            // finish itself.
            isBusy = false;
            finishMySelf();
        } catch (Exception e) {
            MyLogUtil.e(e.getMessage());
            isBusy = uploaded;
        }
    }

    /**
     * Stops the same plugin message service that the deadline dialog stops; the activity's own
     * finish is not called here.
     */
    private void finishMySelf() {
        ((MessageService) PlugManager.getInstance().getPlug(2)).stopService(AnswerCardActivity.this);
    }

    /**
     * Main-thread EventBus handler: a Point returns its column as the big sort and its row as the
     * small sort, both as strings, then the activity closes with RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LocationQuetion(Point point) {
        Intent intent = new Intent();

        intent.putExtra(BIG_SORT_NUM, String.valueOf(point.column));
        intent.putExtra(SMALL_SORT_NUM, String.valueOf(point.row));

        setResult(RESULT_OK, intent);
        finish();
    }
}
