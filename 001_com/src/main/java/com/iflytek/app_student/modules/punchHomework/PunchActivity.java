/*
 * Loads a punch-style homework's detail through HomeworkDetailPresenter, then shows the question
 * resources in an upper fragment and the student's answer resources in a lower one, and submits
 * the answers. initData reads the intent extras, and initView creates the presenter and requests
 * the detail. onDetailLoaded then sets dataLoaded, redo and hasUnfinished, which the submit and
 * back handlers read. confirmSubmit gathers the local upload rows for this student homework,
 * retries uploads with status 4 if any exist, and hands a serialized HwSubmitModel to
 * UploadHelper. The results arrive later as EventBus events on the main thread, and submitPending
 * ties those events back to the submit in progress.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.iview.HomeworkDetailView;
import com.iflytek.app_student.modules.punchHomework.presenter.HomeworkDetailPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.util.DocUtils;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.AntiShakeView;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 打卡练习页 <br/>
 * 跳转过来应该携带的信息：hwId、stuHwId、是否允许补打卡<br/>
 * 上方展示题目资源，下方展示学生的作答资源<br/>
 */
public class PunchActivity extends BaseMvpActivity implements HomeworkDetailView {
    /**
     * Callers should use start rather than building the intent by hand, so that these three keys
     * stay in step with initData.
     */
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";//作业id 唯一标识
    public static final String EXTRA_STU_HW_ID = "EXTRA_STU_HW_ID";//学生作业id 唯一标识
    /**
     * Read with a default of false, so an intent without this extra turns make-up punching off.
     */
    public static final String EXTRA_ALLOW_MAKE = "EXTRA_ALLOW_MAKE";//补打卡

    // 上下两个Fragment
    private NestUpFragment nestUpFragment;
    /**
     * Both fragments are created once, in the first onDetailLoaded, and the null checks there keep
     * later loads from rebuilding them.
     */
    private NestDownFragment nestDownFragment;
    //作业id
    private String hwId;
    //学生作业id
    private String stuHwId;
    //作业标题
    private String hwTitle;

    private HomeworkDetailPresenter presenter;
    /**
     * Computed in onDetailLoaded. When it is false, back finishes at once and the submit button is
     * disabled; a submit failure with code 3076 also clears it.
     */
    private boolean hasUnfinished;//是否仍可作答，退出时需确认

    private Button submitButton;//提交按钮
    /**
     * Copied from the loaded detail, and gates both the unfinished-resource lookup and the
     * clearing of cached preferences after a successful submit.
     */
    private boolean redo = false;//是否真正在重做
    private boolean allowMakeUp;//补打卡
    /**
     * The student's answer resources from the detail response, which onDetailLoaded appends to. It
     * is distinct from the local list of the same name inside the submit click handler.
     */
    private List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> stuHwResList = new ArrayList<>();

    //是否提交成功
    private boolean submitSucceeded = false;
    // 数据是否加载完毕
    private boolean dataLoaded = false;
    // 是否等待提交
    private boolean submitPending;

    /**
     * 启动打卡作业页面
     */
    public static void start(Context context, String hwId, String stuHwId, boolean allowMakeUp) {
        // Extras are read back in initData under the same keys.
        Intent intent = new Intent(context, PunchActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_ALLOW_MAKE, allowMakeUp);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_punch;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        allowMakeUp = intent.getBooleanExtra(EXTRA_ALLOW_MAKE, false);
    }

    @Override
    public void initView() {
        // The button must be bound here before onDetailLoaded runs, because disableSubmit
        // dereferences it.
        submitButton = $(R.id.btn_submit);
        if (presenter == null) {
            presenter = new HomeworkDetailPresenter(this);
        }
        // The detail result comes back through onDetailLoaded or onDetailFailed.
        presenter.loadHomeworkDetail(hwId, stuHwId, true);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //提交按钮
        AntiShakeView antiShakeView = new AntiShakeView(submitButton);
        // AntiShakeView wraps the button so that the confirm dialog opens through its listener
        // instead of a plain click listener.
        antiShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSubmit();
            }
        });

        //返回按钮
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the toolbar back follows the same
                // unfinished-work confirmation as the system back key.
                onBackPressed();
            }
        });

    }

    /**
     * 确认提交
     */
    private void confirmSubmit() {

        // Upload rows are matched by both stuHwId and the current user id, so another account's
        // uploads on the same device are not counted.
        final List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                .list();
        // redo状态下只要有一张图拍完重新作答就算有作答记录
        boolean hasAnswer = CommonUtils.getCollectionSize(uploadEntities) != 0 || ((redo && !CommonUtils.isEmpty(getUnfinishedResources())));
        // An answer exists when there is at least one upload row, or when redo is on and
        // getUnfinishedResources returns a non-empty list. A failed or pending detail load blocks
        // submit even when answers exist.
        if (!hasAnswer || !dataLoaded) {
            ToastHelper.showToast(PunchActivity.this, "请上传作答记录");
        } else {
            // Only the right button submits, and the left one just dismisses the dialog.
            CommonDialog submitDialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示",
                    "完成打卡后将直接提交，请确认是否提交",
                    "继续作答",
                    "确认提交");
            submitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    try {
                        showProgress(false, "正在提交");
                        // Rows with status 4 are queued for upload again before the submit request
                        // goes out.
                        if (hasFailedUploads()) {
                            UploadHelper.reUpload(PunchActivity.this,
                                    stuHwId,
                                    UserManager.INSTANCE.getUserId());
                        }
                        HwSubmitModel model = buildSubmitModel();
                        // This list starts empty in buildSubmitModel, so each upload row below
                        // maps to exactly one resource entry.
                        List<HwResourceModel> stuHwResList = model.stuHwResList;
                        for (UploadEntity uploadEntity : uploadEntities) {
                            HwResourceModel resourceModel = new HwResourceModel();
                            resourceModel.setResourceId(uploadEntity.resourceId);
                            resourceModel.setSortOrder(uploadEntity.sortOrder);
                            resourceModel.setResourceType(uploadEntity.resourceType);
                            resourceModel.setResourcePath(uploadEntity.resourcePath);
                            stuHwResList.add(resourceModel);
                        }
                        // getUnfinishedResources is checked for emptiness first, because it
                        // returns null when redo is off or when there are no student resources.
                        if (redo && !CommonUtils.isEmpty(getUnfinishedResources())) {
                            for (HomeworkDetailResponse.HomeworkDetail.ResourceItem unfinishedResource : getUnfinishedResources()) {
                                HwResourceModel resourceModel = new HwResourceModel();
                                resourceModel.setResourceId(unfinishedResource.resourceId);
                                resourceModel.setSortOrder(unfinishedResource.sortOrder);
                                resourceModel.setResourceType(unfinishedResource.resourceType);
                                resourceModel.setResourcePath(unfinishedResource.resourcePath);
                                stuHwResList.add(resourceModel);
                            }
                        }
                        // The model is serialized to a string because submitStuHw takes the
                        // parameters in that form.
                        String params = StringUtils.serializeObject(model);
                        UploadHelper.submitStuHw(PunchActivity.this,
                                stuHwId,
                                UserManager.INSTANCE.getUserId(),
                                params);
                        // Set only after both calls return without throwing. Upload callbacks use
                        // it to decide whether to show the submit progress again.
                        submitPending = true;
                    } catch (Exception e) {
                        // Any exception during building or queueing clears the pending flag, so
                        // later upload callbacks do not show the submit progress again.
                        hideProgress();
                        submitPending = false;
                        ToastHelper.showCommonToast(PunchActivity.this, "生成练习数据失败，请稍后重试");
                    }
                }
            });
            DialogFragmentHelper.showFragmentDialog(submitDialog, getSupportFragmentManager(), "submit");
        }
    }

    /**
     * 是否有上传失败的图片
     */
    private boolean hasFailedUploads() {
        // Same filter as confirmSubmit, plus upload status 4.
        final List<UploadEntity> failed = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                        UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                        UploadEntityDao.Properties.Upload_status.eq(4)
                ).list();
        // getCollectionSize yields the count of matching rows, so a single status-4 row is enough
        // to return true.
        return CommonUtils.getCollectionSize(failed) != 0;
    }

    /**
     * 接收上传状态
     * 上传失败时提示用户，否则在等待提交时重新显示提交进度
     *
     * @param event 回调数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeUploadCallbackEvent(UploadCallbackEvent event) {
        // A failed upload hides the progress but leaves submitPending as it is. Any later
        // non-failed upload event shows the progress again while the queued submit waits.
        if (event.mUploadEntity.upload_status == 4) {
            // Status 4 is the one case treated as a failure here: the progress is hidden and a
            // toast shown.
            hideProgress();
            ToastHelper.showCommonToast(getAppContext(), "图片上传失败");
        } else if (submitPending) {
            showProgress(false, "正在提交");
        }
    }

    /**
     * 当打卡练习提交成功时
     * 1. 关闭该页面，
     * 2. 跳转到提交成功/结果页面
     * 3. 清除本地缓存的资源作答状态
     *
     * @param event 回调数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeSubmitEvent(HomeworkSubmitEvent event) {
        // Status 1 marks success. The flag is set first so a later status-4 event does not toast
        // over a completed submit.
        if (event.submit_status == 1) {
            submitSucceeded = true;
            ToastHelper.showToast(PunchActivity.this, "提交成功");
            //跳转到结果页面
            PunchReportActivity.start(PunchActivity.this, hwId, stuHwId);
            clearCachedResources();
            finish();
        } else if (event.submit_status == 4) {
            // On status 4 the progress is always hidden and the pending flag cleared, whatever the
            // code.
            hideProgress();
            if (!submitSucceeded) {
                // For any code other than 3076 the server message is shown, falling back to a
                // fixed text when it is empty. Code 3076 shows no toast and only clears
                // hasUnfinished, so back then exits without the confirmation dialog.
                if (event.code != 3076) {
                    ToastHelper.showCommonToast(PunchActivity.this,
                            StringUtils.isEmpty(event.msg) ? "提交失败，请重试" : event.msg);
                } else {
                    hasUnfinished = false;
                }
            }
            submitPending = false;
        }
    }

    /**
     * 退出弹窗提醒
     */
    @Override
    public void onBackPressed() {
        // Before the detail loads, hasUnfinished keeps its default of false, so back then finishes
        // at once.
        if (!hasUnfinished) {
            finish();
        } else {
            CommonDialog exitDialog = DialogHelper.newInstanceTwoKey(
                    "温馨提示",
                    "练习还未全部完成，是否退出？",
                    "继续练习",
                    "确定退出");
            exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(
                    exitDialog,
                    getSupportFragmentManager(),
                    "punch_do_work");
        }
    }

    /**
     * 生成提交模型
     */
    private HwSubmitModel buildSubmitModel() {
        //UI信息提交模型
        HwSubmitModel hwSubmitModel = new HwSubmitModel(13);
        // AModel carries the submission metadata, while the resource list is filled by the caller.
        AModel studentSubmitModel = new AModel();
        studentSubmitModel.hwId = hwId;
        studentSubmitModel.stuHwId = stuHwId;
        // Time spent is always sent as zero.
        studentSubmitModel.costTime = 0;
        // finishTime and commitTime come from two separate clock reads, so they can differ by a
        // millisecond.
        studentSubmitModel.finishTime = System.currentTimeMillis();
        studentSubmitModel.isCommit = true;
        studentSubmitModel.commitTime = System.currentTimeMillis();
        studentSubmitModel.reviseStatus = 1;
        // Type 13 is passed to the constructor and assigned again here.
        hwSubmitModel.hwType = 13;
        hwSubmitModel.stuSubmitModel = studentSubmitModel;
        hwSubmitModel.stuHwResList = new ArrayList<>();
        return hwSubmitModel;
    }

    /**
     * 作业详情返回
     *
     * @param response 回调数据
     */
    @Override
    public void onDetailLoaded(HomeworkDetailResponse response) {
        // A null result is treated like a request failure and only resets dataLoaded.
        if (response.result != null) {
            this.hwTitle = response.result.hwTitle;
            setTitle(StringUtils.isEmpty(this.hwTitle) ? "" : hwTitle);
            if (nestUpFragment == null) {
                final ArrayList<String> imagePaths = new ArrayList<>();
                final ArrayList<DocModel> docModels = new ArrayList<>();
                if (!CommonUtils.isEmpty(response.result.quesResList)) {
                    for (final HomeworkDetailResponse.HomeworkDetail.ResourceItem resourceItem : response.result.quesResList) {
                        // 资源类型1~6按文档展示，其余按图片路径展示
                        if (resourceItem.resType == 1 || resourceItem.resType == 2 || resourceItem.resType == 3 || resourceItem.resType == 4 || resourceItem.resType == 5 || resourceItem.resType == 6) {
                            // resType values 1 to 6 become document models through DocUtils. For
                            // example, resType 3 becomes a DocModel, while resType 7 adds its
                            // resourcePath to imagePaths.
                            final DocModel docModel = DocUtils.buildDocModel(this, resourceItem);
                            docModels.add(docModel);
                        } else {
                            imagePaths.add(resourceItem.resourcePath);
                        }
                    }
                }
                NestUpFragment.TopicDetail topicDetail = new NestUpFragment.TopicDetail(response.result.hwTip, imagePaths, docModels);
                // The hint text, image paths and document models are passed together as one
                // TopicDetail.
                nestUpFragment = NestUpFragment.newInstance(topicDetail);
            }

            // The lower fragment gets the timing, make-up and redo flags so it can decide on its
            // own whether answering is still allowed.
            if (nestDownFragment == null) {
                NestDownFragment.HomeworkDetail homeworkDetail = new NestDownFragment.HomeworkDetail();
                homeworkDetail.stuHwId = stuHwId;
                homeworkDetail.overDue = response.result.overDue;
                homeworkDetail.endTime = response.result.endTime;
                homeworkDetail.currentTime = response.result.currentTime;
                homeworkDetail.isAllowMakeUp = allowMakeUp;
                homeworkDetail.isRedo = response.result.redo;
                homeworkDetail.topicDetails = new ArrayList<>();
                // A single TopicDetail keyed by stuHwId carries all of the student's resources.
                homeworkDetail.topicDetails.add(new NestDownFragment.TopicDetail(this.stuHwId, response.result.stuHwResList));
                this.nestDownFragment = NestDownFragment.newInstance(homeworkDetail);
            }
            // redo is updated on every load, even when the fragments already exist.
            redo = response.result.redo;
            // Answering stays open when the server time is before the end time, or when make-up or
            // redo is allowed. For example, currentTime 100 and endTime 200 gives true, while
            // currentTime 300 with both flags off gives false and disables submit.
            hasUnfinished = response.result.currentTime < response.result.endTime || allowMakeUp || redo;
            if (!hasUnfinished) {
                disableSubmit();
            }
            // replace puts each fragment into its own container, fl_up and fl_down, in one
            // transaction.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_up, this.nestUpFragment)
                    .replace(R.id.fl_down, this.nestDownFragment)
                    .commit();
            // The flag is set only after the fragments are committed, and confirmSubmit refuses to
            // submit until it is true.
            dataLoaded = true;
            if (!CommonUtils.isEmpty(response.result.stuHwResList)) {
                stuHwResList.addAll(response.result.stuHwResList);
            }
        } else {
            markLoadFailed();
        }
    }

    /**
     * 禁止提交按钮
     */
    private void disableSubmit() {
        // The grey background and the disabled state together show that submit is no longer
        // possible.
        submitButton.setBackground(new ColorDrawable(Color.GRAY));
        submitButton.setEnabled(false);
    }

    /**
     * 获取作业详情失败
     *
     * @param code code
     * @param msg  message
     */
    @Override
    public void onDetailFailed(int code, String msg) {
        // The code and message are ignored, and the only effect is that submit stays blocked.
        markLoadFailed();
    }

    private void markLoadFailed() {
        // Keeping this flag false makes confirmSubmit show the upload-answer toast instead of the
        // dialog.
        dataLoaded = false;
    }

    /**
     * 获取所有未完成的资源
     */
    private List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> getUnfinishedResources() {
        // The result stays null rather than an empty list when redo is off or no student resources
        // are loaded.
        List<HomeworkDetailResponse.HomeworkDetail.ResourceItem> unfinished = null;
        if (redo && !CommonUtils.isEmpty(stuHwResList)) {
            unfinished = new ArrayList<>();
            for (HomeworkDetailResponse.HomeworkDetail.ResourceItem resourceItem : stuHwResList) {
                // A missing preference reads as true, which counts the resource as unfinished.
                // Only a key stored as false counts it as finished.
                boolean finished = !SharedPreferencesHelper.getBoolean(this, getSpKeyPrefix() + resourceItem.resourceId, true);
                if (!finished) {
                    unfinished.add(resourceItem);
                }
            }
        }
        // The list keeps the order of stuHwResList.
        return unfinished;
    }

    /**
     * Preference keys are this prefix plus a resourceId. For example, user u1, stuHwId s9 and
     * resource r3 give "u1-s9-r3".
     */
    public String getSpKeyPrefix() {
        return UserManager.INSTANCE.getUserId() + "-" + stuHwId + "-";
    }

    private void clearCachedResources() {
        // This runs only after a successful submit and only in redo mode, removing the
        // per-resource key for each student resource.
        if (redo && stuHwResList.size() > 0) {
            for (HomeworkDetailResponse.HomeworkDetail.ResourceItem resourceItem : stuHwResList) {
                final String key = getSpKeyPrefix() + resourceItem.resourceId;
                SharedPreferencesHelper.clear(this, key);
            }
        }
    }

}
