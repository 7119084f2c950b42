/*
 * Runs a student's punch-in homework screen. It reads the homework ids from the launching intent
 * and asks the presenter for the homework detail. showHomework then fills an upper fragment with
 * the task material and a lower one with the student's answer area. Submitting collects the answer
 * resources stored in the local upload table for this student homework and user, plus, on a redo,
 * the earlier resources still marked as kept in shared preferences, and passes the serialized
 * model to UploadHelper. Results come back later as EventBus events, which drive the progress
 * dialog, the submitting flag and closing the screen.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.PunchView;
import com.iflytek.newclass.app_student.modules.punchHomework.presenter.PunchPresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.utils.DocUtils;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PunchActivity extends BaseMvpActivity implements PunchView {

    /**
     * Intent extra keys written by startPunch and read back in initData; both sides must use the
     * same constants.
     */
    public static final String hwIdExtra = "EXTRA_HW_ID";
    public static final String stuHwIdExtra = "EXTRA_STU_HW_ID";
    public static final String allowMakeExtra = "EXTRA_ALLOW_MAKE";
    /**
     * Minimum gap in milliseconds between two accepted taps on the submit button.
     */
    private static final long submitIntervalMs = 2000;

    private NestUpFragment upFragment;
    private NestDownFragment downFragment;
    private PunchPresenter presenter;

    private Button submitButton;

    private String hwId;
    private String stuHwId;
    private String hwTitle;
    private boolean allowMakeUp;
    private boolean hasPendingWork;
    /**
     * Set once a submit has been passed to UploadHelper, and cleared by a failure event or a build
     * error; while set, tapping submit shows only the "upload answers" toast, not a second dialog.
     */
    private boolean submitting;
    private boolean redo = false;
    /**
     * Resources already on record for this student homework, taken from the loaded detail; on a
     * redo they are the candidates that getSelectedQuesRes filters.
     */
    private List<HomeworkDetailResponse.Result.QuesResList> savedResList = new ArrayList<>();
    private long lastSubmitClickTime = 0;
    /**
     * Set by a success event so that a failure event arriving afterwards shows no error toast.
     */
    private boolean submitSucceeded = false;
    /**
     * Stays false until showHomework gets a non-null result, and is reset by any load failure;
     * submitting needs it true.
     */
    private boolean hasLoaded = false;

    /**
     * Builds the only intent shape initData expects: allowMakeUp falls back to false if the extra
     * is absent.
     */
    public static void startPunch(Context context, String hwId, String stuHwId, boolean allowMakeUp) {
        Intent intent = new Intent(context, PunchActivity.class);
        intent.putExtra(hwIdExtra, hwId);
        intent.putExtra(stuHwIdExtra, stuHwId);
        intent.putExtra(allowMakeExtra, allowMakeUp);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_punch;
    }

    @Override
    public void initData() {
        presenter = new PunchPresenter(this);
        addPresenter(presenter);
        // Drops any fragments the manager already holds, such as ones restored with saved state,
        // so the screen shows only the pair added in showHomework; errors are printed rather than
        // thrown.
        clearFragments();
        Intent intent = getIntent();
        hwId = intent.getStringExtra(hwIdExtra);
        stuHwId = intent.getStringExtra(stuHwIdExtra);
        allowMakeUp = intent.getBooleanExtra(allowMakeExtra, false);
    }

    public void clearFragments() {
        try {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment remove : getSupportFragmentManager().getFragments()) {
                beginTransaction.remove(remove);
            }
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void initView() {
        submitButton = (Button) $(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Debounce example: a tap at 1000 ms is accepted; a tap at 2500 ms gives 1500,
                // which is not over 2000, so it is ignored; a tap at 3100 ms gives 2100 and
                // submits. The first tap always passes because the stored time starts at 0.
                if (currentTime - lastSubmitClickTime > submitIntervalMs) {
                    submitHomework();
                    lastSubmitClickTime = currentTime;
                }
            }
        });
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        this.presenter.loadHomeworkDetail(this.hwId, this.stuHwId, true);
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        // The query runs at tap time and the list is final, so the confirm callback adds exactly
        // this snapshot even if the table changes while the dialog is open.
        final List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId())).list();
        // The dialog opens only when there is something to send, meaning stored uploads or, on a
        // redo, at least one kept earlier resource. The detail must also have loaded and no submit
        // may already be running; otherwise the student is asked to upload answers.
        if ((CommonUtils.getCollectionSize(uploadEntities) != 0 || (redo && !CommonUtils.isEmpty(getSelectedQuesRes()))) && hasLoaded && !submitting) {
            CommonDialog newInstanceTwoKey =
                    DialogHelper.newInstanceTwoKey("温馨提示", "完成打卡后将直接提交，请确认是否提交", "继续作答", "确认提交");
            newInstanceTwoKey.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    try {
                        showProgress(false, "正在提交");
                        // Entities with upload status 4, the status the upload callback reports
                        // with a failure toast, are queued for upload again before the submit is
                        // built.
                        if (hasFailedUploads()) {
                            UploadHelper.reUpload(PunchActivity.this, stuHwId, UserManager.INSTANCE.getUserId());
                        }
                        HwSubmitModel hwSubmitModel = buildSubmitModel();
                        List<HwResourceModel> stuHwResList = hwSubmitModel.stuHwResList;
                        // Each stored upload becomes one resource entry, keeping its id, order,
                        // type and path.
                        for (UploadEntity next : uploadEntities) {
                            HwResourceModel hwResourceModel = new HwResourceModel();
                            hwResourceModel.setResourceId(next.resourceId);
                            hwResourceModel.setSortOrder(next.sortOrder);
                            hwResourceModel.setResourceType(next.resourceType);
                            hwResourceModel.setResourcePath(next.resourcePath);
                            stuHwResList.add(hwResourceModel);
                        }
                        // On a redo, the earlier resources the student kept are added after the
                        // new uploads. getSelectedQuesRes re-reads the preferences, so choices
                        // changed while the dialog was open are used.
                        if (redo && !CommonUtils.isEmpty(getSelectedQuesRes())) {
                            for (HomeworkDetailResponse.Result.QuesResList bean : getSelectedQuesRes()) {
                                HwResourceModel hwResourceModel2 = new HwResourceModel();
                                hwResourceModel2.setResourceId(bean.resourceId);
                                hwResourceModel2.setSortOrder(bean.sortOrder);
                                hwResourceModel2.setResourceType(bean.resourceType);
                                hwResourceModel2.setResourcePath(bean.resourcePath);
                                stuHwResList.add(hwResourceModel2);
                            }
                        }
                        String serializeObject = StringUtils.serializeObject(hwSubmitModel);
                        // Deadline, makeup and state values come from HomeworkSession rather than
                        // from this screen's loaded detail.
                        UploadHelper.submitStuHw(PunchActivity.this, stuHwId, UserManager.INSTANCE.getUserId(), serializeObject, HomeworkSession.endTime, HomeworkSession.isAllowMakeup, HomeworkSession.stateCode);
                        // Set only after submitStuHw returns, so an exception anywhere above
                        // leaves the flag false through the catch.
                        submitting = true;
                    } catch (Exception e) {
                        hideProgress();
                        submitting = false;
                        ToastHelper.showCommonToast(PunchActivity.this, "生成练习数据失败，请稍后重试");
                    }
                }
            });
            DialogFragmentHelper.showFragmentDialog(newInstanceTwoKey, getSupportFragmentManager(), "submit");
        } else {
            ToastHelper.showToast(this, "请上传作答记录");
        }
    }

    /**
     * True when at least one upload row for this student homework and user has status 4.
     */
    private boolean hasFailedUploads() {
        return CommonUtils.getCollectionSize(DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                UploadEntityDao.Properties.Upload_status.eq(4)).list()) != 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    
    public void subscribeUploadCallbackEvent(UploadCallbackEvent uploadCallbackEvent) {
        // A status-4 upload hides the progress dialog and shows a failure toast. Any other status
        // only brings the progress back if a submit is pending.
        if (uploadCallbackEvent.mUploadEntity.upload_status == 4) {
            hideProgress();
            ToastHelper.showCommonToast(getAppContext(), "图片上传失败");
        } else if (submitting) {
            // The queued submit goes on by itself once the uploads finish; only its progress is
            // shown again.
            showProgress(false, "正在提交");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    
    public void subscribeSubmitEvent(HomeworkSubmitEvent submitEvent) {
        // Status 1: mark success, open the report screen, clear the redo keep flags and close.
        if (submitEvent.submit_status == 1) {
            submitSucceeded = true;
            ToastHelper.showToast(this, "提交成功");
            PunchReportActivity.start(this, hwId, stuHwId);
            clearSavedSelections();
            finish();
        } else if (submitEvent.submit_status == 4) {
            hideProgress();
            if (!submitSucceeded) {
                int i = submitEvent.code;
                // Code 3076 shows no toast. It only clears hasPendingWork, so the back button then
                // closes without asking.
                if (i == 3076) {
                    hasPendingWork = false;
                } else if (StringUtils.isEmpty(submitEvent.msg)) {
                    ToastHelper.showCommonToast(this, "提交失败，请重试");
                } else {
                    ToastHelper.showCommonToast(this, submitEvent.msg);
                }
            }
            // Reset on every failure so the student can tap submit again.
            submitting = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When nothing is pending, for example past the deadline with no makeup or redo, back
        // closes directly; otherwise a confirm dialog asks first.
        if (!hasPendingWork) {
            finish();
            return;
        }
        CommonDialog newInstanceTwoKey = DialogHelper.newInstanceTwoKey("温馨提示", "练习还未全部完成，是否退出？", "继续练习", "确定退出");
        newInstanceTwoKey.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(newInstanceTwoKey, getSupportFragmentManager(), "punch_do_work");
    }

    /**
     * Returns a model with a fresh empty resource list that the caller fills. Finish and commit
     * times are two separate clock reads, and cost time is always 0.
     */
    private HwSubmitModel buildSubmitModel() {
        HwSubmitModel hwSubmitModel = new HwSubmitModel(13);
        AModel aModel = new AModel();
        aModel.hwId = hwId;
        aModel.stuHwId = stuHwId;
        aModel.costTime = 0;
        aModel.finishTime = System.currentTimeMillis();
        aModel.isCommit = true;
        aModel.commitTime = System.currentTimeMillis();
        aModel.reviseStatus = 1;
        hwSubmitModel.hwType = 13;
        hwSubmitModel.stuSubmitModel = aModel;
        hwSubmitModel.stuHwResList = new ArrayList<>();
        return hwSubmitModel;
    }

    @Override
    public void showHomework(HomeworkDetailResponse homeworkDetailResponse) {
        if (homeworkDetailResponse.result != null) {
            hwTitle = homeworkDetailResponse.result.hwTitle;
            setTitle(StringUtils.isEmpty(hwTitle) ? "" : hwTitle);
            // Each fragment is built only on the first successful load; later loads reuse it but
            // still recompute redo and the pending state below.
            if (upFragment == null) {
                ArrayList<String> arrayList = new ArrayList<>();
                ArrayList<DocModel> arrayList2 = new ArrayList<>();
                if (!CommonUtils.isEmpty(homeworkDetailResponse.result.quesResList)) {
                    for (HomeworkDetailResponse.Result.QuesResList next : homeworkDetailResponse.result.quesResList) {
                        // Resources with resType 1 to 6 become DocModel entries for the document
                        // list; every other type contributes just its path.
                        if (next.resType == 1 || next.resType == 2 || next.resType == 3 || next.resType == 4 || next.resType == 5 || next.resType == 6) {
                            arrayList2.add(DocUtils.toDocModel(this, next));
                        } else {
                            arrayList.add(next.resourcePath);
                        }
                    }
                }
                upFragment = NestUpFragment.newInstance(new NestUpFragment.TopicDetail(homeworkDetailResponse.result.hwTip, arrayList, arrayList2));
            }
            if (this.downFragment == null) {
                NestDownFragment.HomeworkDetail homeworkDetail = new NestDownFragment.HomeworkDetail();
                homeworkDetail.stuHwId = stuHwId;
                homeworkDetail.overDue = homeworkDetailResponse.result.overDue;
                homeworkDetail.endTime = homeworkDetailResponse.result.endTime;
                homeworkDetail.currentTime = homeworkDetailResponse.result.currentTime;
                homeworkDetail.isAllowMakeUp = allowMakeUp;
                homeworkDetail.isRedo = homeworkDetailResponse.result.redo;
                homeworkDetail.topicDetails = new ArrayList<>();
                homeworkDetail.topicDetails.add(new NestDownFragment.TopicDetail(stuHwId, homeworkDetailResponse.result.stuHwResList));
                this.downFragment = NestDownFragment.newInstance(homeworkDetail);
            }
            redo = homeworkDetailResponse.result.redo;
            // Example: currentTime 100 and endTime 50 with makeup and redo both false gives false,
            // so the submit button is greyed out and disabled and back exits without a prompt. Any
            // one of the three conditions keeps the homework open.
            hasPendingWork = homeworkDetailResponse.result.currentTime < homeworkDetailResponse.result.endTime || allowMakeUp || redo;
            if (!this.hasPendingWork) {
                disableSubmitButton();
            }
            // commitAllowingStateLoss lets the swap go through even if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_up, upFragment).replace(R.id.fl_down, downFragment).commitAllowingStateLoss();
            hasLoaded = true;
            // Earlier submitted resources are added to savedResList; an empty or missing list
            // leaves it unchanged.
            if (!CommonUtils.isEmpty(homeworkDetailResponse.result.stuHwResList)) {
                savedResList.addAll(homeworkDetailResponse.result.stuHwResList);
                return;
            }
            return;
        }
        markLoadFailed();
    }

    private void disableSubmitButton() {
        submitButton.setBackground(new ColorDrawable(0xff888888));
        submitButton.setEnabled(false);
    }

    @Override
    public void onLoadFailed(int errorCode, String message) {
        markLoadFailed();
    }

    private void markLoadFailed() {
        hasLoaded = false;
    }

    /**
     * Returns null when this is not a redo or nothing was saved. Otherwise it returns the saved
     * resources whose preference flag is true; a resource with no stored flag counts as kept
     * because the default is true.
     */
    private List<HomeworkDetailResponse.Result.QuesResList> getSelectedQuesRes() {
        if (!redo || CommonUtils.isEmpty(savedResList)) {
            return null;
        }
        ArrayList<HomeworkDetailResponse.Result.QuesResList> arrayList = new ArrayList<>();
        for (HomeworkDetailResponse.Result.QuesResList next : savedResList) {
            if (SharedPreferencesHelper.getBoolean(this, getUserHwKeyPrefix() + next.resourceId, true)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Preference key prefix per user and student homework, e.g. user "u1", stuHwId "s9", resource
     * "r3" give the key "u1-s9-r3".
     */
    public String getUserHwKeyPrefix() {
        return UserManager.INSTANCE.getUserId() + "-" + stuHwId + "-";
    }

    /**
     * Called only after a successful submit; removes each saved resource's keep flag so a later
     * redo starts with every resource kept again.
     */
    private void clearSavedSelections() {
        if (redo && savedResList.size() > 0) {
            for (HomeworkDetailResponse.Result.QuesResList next : savedResList) {
                SharedPreferencesHelper.clear(this, getUserHwKeyPrefix() + next.resourceId);
            }
        }
    }
}
