/*
 * Loads a homework paper's questions from the server, lets the user answer them (including photo
 * answers), saves each answer one at a time and then commits the whole paper before opening the
 * report screen. Questions come from loadData, which builds its request from intent extras and
 * hands the parsed list to the shared handler. Submitting or quitting runs a chain in which
 * submitNext, findFirstUnsubmitted and submitAnswer save every unsaved answer in order before
 * submitPaper or finish runs. Photo answers go from onSelected to showPhotoDialog, then
 * onActivityResult, which compresses the image into SUMMARY_IMAGE_DIR, then uploadPic, which needs
 * imageUrlPrefix from loadImagePrefix. The time fields and the upload statistics are shared across
 * these callbacks.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.dialog.MessageBox.Command;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.SubjectiveQtContentView;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeAnswerInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadPrefx;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.assignment.vacation.VacationHomeworkParser;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 家庭作业答题界面
 */
public class HomeworkStudyActivity extends BaseQuestionActivity {

    private static final String TAG = "HomeworkStudyActivity";
    /**
     * The same code goes to both the upload request and the download prefix request, so the file
     * id returned by an upload can be appended to the prefix fetched here.
     */
    private static final String BUSINESS_CODE = "0001";

    /**
     * Action codes are carried through the submitNext chain and decide what happens once no
     * unsaved answer is left.
     */
    private static final int ACTION_SUBMIT = 0; //提交试卷
    private static final int ACTION_FINISH = 1; //退出作业

    /**
     * Used only as the log tag when the raw question JSON is logged in loadData.
     */
    private static final String VACATION_DIR = AppInfo.APP_PATH + "/vacation_homework/";
    /**
     * Holds both camera capture targets and the compressed copies that get uploaded; initViews
     * creates it if it is missing.
     */
    public static final String SUMMARY_IMAGE_DIR = AppInfo.APP_PATH + "/summary_homework_images/";

    /**
     * 图片上传时间上传大小等日志目录
     */
    private static final String IMAGE_LOG_DIR = AppInfo.APP_PATH + "/homework_img_log/";
    /**
     * Set once in initViews, so every upload in one screen session appends to the same log file.
     */
    private String logFileName;

    /**
     * At most one dialog is kept; the dismiss listener clears this field so a new dialog can
     * replace it.
     */
    private HeadPortraitDialog photoDialog;

    /**
     * Set in onSelected; onActivityResult ignores any result while this is null.
     */
    private SubjectiveQtContentView currentPhotoView; // 当前主观题视图
    /**
     * The camera output path made in showPhotoDialog, read back when result 2001 arrives.
     */
    private String photoPath;
    /**
     * Filled asynchronously by loadImagePrefix and empty until that request succeeds; uploadPic
     * checks it both before and after uploading.
     */
    private String imageUrlPrefix;
    /**
     * Starts from the "costTime" extra in seconds times 1000, so 90 becomes 90000, and grows by
     * each visible interval in onPause.
     */
    private int costTimeMs; // 答题耗时(ms)
    /**
     * Zero until the first onResume; onPause only adds time when it is set.
     */
    private long resumeTime; // onResume调用时间

    //计算图片上传大小和时间
    private long originalImageSize = 0;
    /**
     * The original and compressed sizes describe only the most recently picked image and are
     * overwritten on each pick; the totals and uploadCount change only on successful uploads.
     */
    private long compressedImageSize = 0;
    private long totalOriginalSize = 0;
    private long totalCompressedSize = 0;
    private long uploadStartTime = 0;
    private long uploadEndTime = 0;
    private long totalUploadTime = 0;
    private int uploadCount = 0;

    /**
     * Does nothing for a null context; otherwise the given intent is retargeted at this activity,
     * so its extras are the ones read throughout this class.
     */
    public static void start(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, HomeworkStudyActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        // The base setup runs first, and then activityType and categoryType are set here.
        super.initViews();
        activityType = ActivityType.Summary;
        categoryType = 6;
        costTimeMs = getIntent().getIntExtra("costTime", 0) * 1000;
        Date date = new Date(System.currentTimeMillis()); //获取当前时间
        // The name follows the pattern Log_yyyy_MM_dd_HH_mm_ss.txt, taken from the moment the
        // screen is set up.
        logFileName = "Log_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(date) + ".txt";
        // Starts fetching the prefix early so it is usually ready before the first photo is
        // uploaded.
        loadImagePrefix();
        // The compressor writes into this directory, so it must exist before any image result is
        // handled.
        File directory = new File(SUMMARY_IMAGE_DIR);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SummaryStudyActivity");
        MobclickAgent.onResume(this);
        // Marks the start of the visible interval that onPause and buildSaveModel measure from.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SummaryStudyActivity");
        MobclickAgent.onPause(this);
        // Adds the visible interval: a pause 30 seconds after resume adds 30000 ms.
        if (resumeTime > 0) {
            costTimeMs += System.currentTimeMillis() - resumeTime;
        }
    }

    @Override
    protected void refreshLayout() {
        setMenuVisibility(View.GONE);
        answerSheetLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        Logger.log(TAG, "getQuestionsData");
        // The same manager lookup and cast are repeated wherever a request is sent.
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        VactionHomeworkTopicsModel model = buildTopicsModel();
        manager.getVacationHomeworkTopics(model, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Logger.log(TAG, "getQuestionsData onSuccess");
                // Only a String result is parsed; any other result leaves the questions and the
                // loading dialog as they are.
                if (result instanceof String) {
                    String jsonText = (String) result;
                    Logger.log(VACATION_DIR, jsonText);
                    questions = (ArrayList) VacationHomeworkParser.parseQuestions(jsonText);
                    mLoadingDialog.dismissLoading();
                    // Sent only after questions has been replaced, so the handling of message 1002
                    // sees the parsed list.
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailed(int errorType, String errorStr) {
                Logger.log(TAG, "getQuestionsData onFailed");
                // The error type travels as arg1 of message 1004.
                Message mesage = Message.obtain(handler, 1004, errorType, 0);
                mesage.sendToTarget();
            }
        });
    }

    /**
     * Requests the whole paper in one page: page 1 with a page size of totalCount, so 20 questions
     * come as one page of 20. The user's saved answers and the secret are requested, and the raw
     * HTML is not.
     */
    private VactionHomeworkTopicsModel buildTopicsModel() {
        Intent intent = getIntent();
        String token = UserManager.getInstance().getToken();
        VactionHomeworkTopicsModel model = new VactionHomeworkTopicsModel();
        model.setToken(token);
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        // The real paper id is sent only when the caller supplied it.
        if (intent.hasExtra("realpaperId")) {
            model.setmRealPaperID(intent.getStringExtra("realpaperId"));
        }
        model.setPageIndex(1);
        model.setPageSize(intent.getIntExtra("totalCount", 0));
        model.setGetRawHtml(false);
        model.setGetUserAnswer(true);
        model.setGetSecret(true);

        return model;
    }

    // 提交剩余答案后交卷
    @Override
    public void onSubmit() {
        // The answer sheet is closed before the save chain starts showing its own loading dialog.
        answerSheetDialog.dismiss();
        submitNext(ACTION_SUBMIT);
    }

    // 提交剩余答案后退出
    @Override
    protected void quitPractice() {
        submitNext(ACTION_FINISH);
    }

    /**
     * Works as a loop driven by callbacks: each successful save marks its item and calls this
     * again. With three unsaved items, three requests run one after another and then the final
     * action runs; with none, the final action runs at once.
     */
    private void submitNext(final int action) {
        int index = findFirstUnsubmitted();
        if (index < 0) {
            if (action == ACTION_SUBMIT) {
                submitPaper();
            } else if (action == ACTION_FINISH) {
                mLoadingDialog.dismissLoading();
                finish();
            }
        } else {
            submitAnswer(action, index);
        }
    }

    private void submitAnswer(final int action, final int index) {
        Logger.log(TAG, "submitAnswer index = " + index);
        // The chain calls this once per item, so the dialog is shown only if it is not already up.
        if (!mLoadingDialog.isShowingLoading()) {
            mLoadingDialog.showLoading("正在提交答案……", false);
        }
        submitTopicAnswer(index, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Logger.log(TAG, "submitAnswer onSuccess index = " + index);
                // The item must be marked before recursing, or findFirstUnsubmitted would return
                // the same index again and the chain would never move on.
                accessories.get(index).setSubmitDone(true);
                submitNext(action);
            }

            @Override
            public void onFailed(int errorType, String errorStr) {
                Logger.log(TAG, "submitAnswer onFailed errorCode = " + errorType + " errorDescription = " + errorStr);
                mLoadingDialog.dismissLoading();
                // When submitting, a failure just stops the chain with a toast; submitting again
                // skips the answers already marked as saved.
                if (action == ACTION_SUBMIT) {
                    CustomToast.showToast(context, errorType, errorStr, 2000);
                } else if (action == ACTION_FINISH) {
                    // When quitting, a failure offers a choice between leaving without the rest or
                    // restarting the chain from the first unsaved answer.
                    Command exitCommand = new Command() {
                        @Override
                        public void commandHandler() {
                            finish();
                        }
                    };
                    Command continueCommand = new Command() {
                        @Override
                        public void commandHandler() {
                            submitNext(ACTION_FINISH);
                        }
                    };

                    MessageBox.createDialog(context, "", "", "",
                            "", exitCommand, continueCommand);
                }
            }
        });
    }

    /**
     * Scans only the first questionCount entries of accessories and returns -1 once every one of
     * them is marked as saved.
     */
    private int findFirstUnsubmitted() {
        int index = -1;
        for (int i = 0; i < questionCount; i++) {
            if (!accessories.get(i).isSubmitDone()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The given listener is tied only to the save request. The statistics report is sent right
     * after it with no listener, so its outcome never reaches the caller.
     */
    private void submitTopicAnswer(int index, NetworkCallbacks.SuccessListener successListener) {
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        VacationHomeworkSavaOneModel model = buildSaveModel(index);
        manager.saveVacationHomeworkOne(model, successListener);
        UserTopicPracticeInfo practiceInfo = buildPracticeInfo(index);
        Logger.log(TAG, practiceInfo.toString());
        // The answer time is null when no timings were recorded (see buildPracticeInfo), and then
        // no report is sent.
        if (practiceInfo.getAnswerTime() != null) {
            manager.reportPracticeStat(UserManager.getInstance().getToken(),
                    practiceInfo.getTopicSetId(),
                    practiceInfo.getTopicSetType(),
                    practiceInfo.getTopicId(),
                    practiceInfo.getTopicSort(),
                    practiceInfo.getSmallTopicSort(),
                    practiceInfo.getAnswer(),
                    practiceInfo.getAnswerTime(),
                    practiceInfo.getModuleName(),
                    practiceInfo.getLogType(),
                    practiceInfo.getCreateTime(),
                    practiceInfo.getSkipOver(),
                    practiceInfo.getSkipOut());
        }
    }

    /**
     * Numbers are 1-based: topicSort is the position in the flat list plus one, so index 4 gives
     * 5, and subTopicSort is the accessory index plus one.
     */
    private VacationHomeworkSavaOneModel buildSaveModel(int index) {
        AccessoryInfo info = accessories.get(index);
        Intent intent = getIntent();
        VacationHomeworkSavaOneModel model = new VacationHomeworkSavaOneModel();

        // Report calls are made when the answer has text and again when it has pictures, so an
        // answer with both triggers two.
        if (!TextUtils.isEmpty(info.getUserAnswerModel().getText())) {
            HomeworkReport.report2("");
        }

        if (info.getUserAnswerModel().getPicList() != null && info.getUserAnswerModel().getPicList().size() > 0) {
            HomeworkReport.report2("");
        }
        model.setAnswer(info.getUserAnswerModel());
        model.setTopicId(info.getTopicId());
        model.setSubTopicSort(info.getAccessoryIndex() + 1);
        model.setTopicSort(index + 1);
        model.setTopicType("");
        // Total time so far, including the current visible interval, in whole seconds: 60000 ms
        // stored plus 15000 ms since resume gives 75.
        model.setCostTime((int) (costTimeMs + System.currentTimeMillis() - resumeTime) / 1000);
        model.setToken(UserManager.getInstance().getToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        return model;
    }

    /**
     * 构造一次答题的统计信息
     *
     * @param indexInQusetions 问题列表中的索引
     * @return 答题信息实体
     */
    private UserTopicPracticeInfo buildPracticeInfo(int indexInQusetions) {
        // Counts the entries up to and including this index whose accessory index is 0, each of
        // which starts a topic. With accessory indexes [0,1,0,1,2], index 3 gives topic 2 and
        // small topic 1+1 = 2.
        int numberOfTopic = 0;
        for (int i = 0; i <= indexInQusetions; i++) {
            if (accessories.get(i).getAccessoryIndex() == 0) {
                numberOfTopic++;
            }
        }
        AccessoryInfo info = accessories.get(indexInQusetions);
        UserTopicPracticeInfo practiceInfo = new UserTopicPracticeInfo();
        // The literal string "null" is sent, not a Java null.
        practiceInfo.setTopicSetId("null");
        practiceInfo.setTopicSetType("Homework");
        practiceInfo.setTopicId(info.getTopicId());
        practiceInfo.setTopicSort(String.valueOf(numberOfTopic));
        practiceInfo.setSmallTopicSort(String.valueOf(info.getAccessoryIndex() + 1));
        practiceInfo.setAnswer(convertAnswer(info.getUserAnswerModel()).toJsonString());
        // A null answer time here is what makes submitTopicAnswer skip the statistics report.
        if (info.getTimeList() == null || info.getTimeList().size() == 0) {
            practiceInfo.setAnswerTime(null);
        } else {
            Gson gson = new Gson();
            // The timing list is sent as a JSON array string.
            practiceInfo.setAnswerTime(gson.toJson(info.getTimeList()));
        }
        practiceInfo.setModuleName("Homework");
        practiceInfo.setLogType("TopicLearning");
        practiceInfo.setCreateTime(String.valueOf(AppInfo.getCurrTime()));
        return practiceInfo;
    }

    /**
     * 转换用户统计信息格式
     *
     * @param answerModel 用户原答案
     * @return 用户答案统计信息实体
     */
    private UserTopicPracticeAnswerInfo convertAnswer(VacationHomeworkSavaOneAnswerModel answerModel) {
        // The text is always copied. The picture list stays unset when there are no pictures;
        // otherwise it holds each picture URL in order.
        UserTopicPracticeAnswerInfo model = new UserTopicPracticeAnswerInfo();
        model.setText(answerModel.getText());
        if (answerModel.getPicList() == null || answerModel.getPicList().size() == 0) {
            return model;
        }
        List<String> pictureUrls = new ArrayList<String>();
        for (int i = 0; i < answerModel.getPicList().size(); i++) {
            pictureUrls.add(answerModel.getPicList().get(i).getUrl());
        }
        model.setPicture(pictureUrls);
        return model;
    }

    private void submitPaper() {
        // This is reached only from submitNext after every answer is saved, so the loading dialog
        // from the chain is simply reused.
        mLoadingDialog.showLoading("正在提交作业");
        Logger.log(TAG, "submitPaper");
        Intent intent = getIntent();
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        HomeworkReport.report2("");
        manager.commitPaper(UserManager.getInstance().getToken(),
                intent.getStringExtra("homeworkId"), intent.getStringExtra("paperId"),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Logger.log(TAG, "submitPaper onSuccess");
                        // After success the report opens and this screen finishes. The rest of the
                        // callback still runs and sends message 41 to the sharing plugin and 3006
                        // to HomeworkCentersActivity.
                        mLoadingDialog.dismissLoading();
                        openReport();
                        Message msg = Message.obtain();
                        msg.what = 41;
                        PlugManager.getInstance().getPlug(1,
                                ShareService.class).handleMessage(msg);
                        Message msg2 = Message.obtain();
                        msg2.what = 3006;
                        MessageDispatcher messageDispatcher = (MessageDispatcher)
                                AppEngine.getInstance().getManager((byte) 0);
                        messageDispatcher.sendMessage(HomeworkCentersActivity.class, msg2);
                        // Only when the screen was opened with from = "pocket" is the main page
                        // plugin told the homework id.
                        if (getIntent().hasExtra("from") && "pocket".equals(getIntent().getStringExtra("from"))) {
                            PlugManager.getInstance().getPlug(5,
                                    MainPageListener.class).onMainEvent(getIntent().getStringExtra("homeworkId"));
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorStr) {
                        Logger.log(TAG, "submitPaper onFailed");
                        mLoadingDialog.dismissLoading();
                        CustomToast.showToast(context, errorType, errorStr, 2000);
                    }
                });
    }

    /**
     * Forwards the paper identifiers and totalCount from this screen's intent to ReportActivity.
     * The startTime extra is copied only if present, and the finish animation flag is cleared
     * before finishing.
     */
    private void openReport() {
        Intent intent = new Intent(HomeworkStudyActivity.this, ReportActivity.class);
        intent.putExtra("origin", 1);
        intent.putExtra("categoryType", 6);// 家庭作业
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("homeworkId", getIntent().getStringExtra("homeworkId"));
        intent.putExtra("paperId", getIntent().getStringExtra("paperId"));
        intent.putExtra("realpaperId", getIntent().getStringExtra("realpaperId"));
        intent.putExtra("totalCount", getIntent().getIntExtra("totalCount", 0));
        intent.putExtra("type", getIntent().getStringExtra("type"));    //作业类型
        if (getIntent().hasExtra("startTime")) {
            intent.putExtra("startTime", getIntent().getStringExtra("startTime"));
        }
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void onSelected(SubjectiveQtContentView contentView) {
        Logger.log(TAG, "onPhotoClick");
        // The view is remembered so the later image result can be written back to it.
        super.onSelected(contentView);
        currentPhotoView = contentView;
        showPhotoDialog();
    }

    @Override
    public void onAnswerSubmitted(final CorrectQtContentView answerView) {
        mLoadingDialog.showLoading("正在提交答案");
        submitTopicAnswer(currentIndex, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismissLoading();
                if (answerView != null)
                    answerView.refreshContent();
            }

            @Override
            public void onFailed(int errorType, String errorStr) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(context, errorStr, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if(accessories != null) {
            if (currentIndex == accessories.size() - 1) {
                submitView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager
                        .getLayoutParams();
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px100);
                viewPager.setLayoutParams(params);
            } else {
                submitView.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager
                        .getLayoutParams();
                params.bottomMargin = 0;
                viewPager.setLayoutParams(params);
            }
        }
    }

    /**
     * Each opening gets a fresh timestamped capture path and replaces any dialog that is still
     * open.
     */
    private void showPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
        }
        photoPath = SUMMARY_IMAGE_DIR + System.currentTimeMillis() + ".png";
        photoDialog = new HeadPortraitDialog(HomeworkStudyActivity.this, photoPath);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field here keeps onDestroy from dismissing a dialog that is already
                // gone.
                photoDialog = null;
            }
        });
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult requestCode = " + requestCode
                + " resultCode = " + resultCode);
        // Request 2001 is a camera capture written to photoPath, and 2000 is a gallery pick
        // resolved from the result intent. Both compress into a new timestamped file in
        // SUMMARY_IMAGE_DIR and upload that file.
        if (resultCode == Activity.RESULT_OK && currentPhotoView != null) {
            String fileName;
            String pathTemp;
            switch (requestCode) {
                case 2001:
                    pathTemp = photoPath;
                    fileName = System.currentTimeMillis() + ".png";
                    // The original size is read before compression and the compressed size after
                    // it, for the upload log.
                    originalImageSize = new File(pathTemp).length();
                    // Two channels use a compression limit of 200.0 and all others 500.0.
                    if(AppInfo.isZhiKeChannel()||AppInfo.isHGChannel()){
                        BitmapUtil.compressImageFile(context, pathTemp, SUMMARY_IMAGE_DIR, fileName, 200.0);
                    }else {
                        BitmapUtil.compressImageFile(context, pathTemp, SUMMARY_IMAGE_DIR, fileName, 500.0);
                    }
                    File file = new File(SUMMARY_IMAGE_DIR, fileName);
                    if (file != null) {
                        compressedImageSize = file.length();
                    }
                    // refreshContent returns the accessory that uploadPic later updates with the
                    // image URL.
                    final SubjectiveAccessoryInfo info = currentPhotoView.refreshContent();
                    uploadPic(info, pathTemp, SUMMARY_IMAGE_DIR + fileName);
                    break;
                case 2000:
                    // A gallery result without an intent is ignored.
                    if (data != null) {
                        pathTemp = BitmapUtil.getPathFromIntent(HomeworkStudyActivity.this, data);
                        fileName = "" + System.currentTimeMillis() + ".png";
                        originalImageSize = new File(pathTemp).length();
                        if(AppInfo.isZhiKeChannel()||AppInfo.isHGChannel()){
                            BitmapUtil.compressImageFile(context, pathTemp, SUMMARY_IMAGE_DIR, fileName, 200.0);
                        }else {
                            BitmapUtil.compressImageFile(context, pathTemp, SUMMARY_IMAGE_DIR, fileName, 500.0);
                        }
                        File galleryfile = new File(SUMMARY_IMAGE_DIR, fileName);
                        if (galleryfile != null) {
                            compressedImageSize = galleryfile.length();
                        }
                        final SubjectiveAccessoryInfo infos = currentPhotoView.refreshContent();
                        uploadPic(infos, pathTemp, SUMMARY_IMAGE_DIR + fileName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * If the prefix is still empty, another prefix request is started but not waited for, and the
     * upload goes ahead at once. The compressed file is uploaded, and the original path is used
     * only for display.
     */
    private void uploadPic(final SubjectiveAccessoryInfo accessoryInfo,
                           final String originalPath, final String uploadPath) {
        Logger.log(TAG, "submitPic path = " + uploadPath);
        if (TextUtils.isEmpty(imageUrlPrefix)) {
            loadImagePrefix();
        }
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        uploadStartTime = System.currentTimeMillis();
        mLoadingDialog.showLoading("正在上传图片，请稍等...", false);
        manager.uploadSingleFile(BUSINESS_CODE, UserManager.getInstance().getUserId(), new File(uploadPath),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        uploadEndTime = System.currentTimeMillis();
                        // The average in the log is totalUploadTime / uploadCount, so three
                        // uploads taking 900 ms in total log 300 ms. The count is increased first,
                        // so it is never zero here.
                        uploadCount++;
                        totalOriginalSize += originalImageSize;
                        totalCompressedSize += compressedImageSize;
                        long currentUploadTime = uploadEndTime - uploadStartTime;
                        totalUploadTime += currentUploadTime;
                        Logger.writeLogFile(IMAGE_LOG_DIR, logFileName, uploadCount + "次上传图片原大小="
                                + originalImageSize / 1024 + "" + compressedImageSize / 1024
                                + "" + new SimpleDateFormat("")
                                .format(new Date(uploadStartTime)) + "    上传结束时间="
                                + new SimpleDateFormat(
                                "").format(new Date(uploadEndTime)) + ""
                                + new SimpleDateFormat("").format(new Date(currentUploadTime)) +
                                "\r\n原图片累加大小=" + totalOriginalSize / 1024 + ""
                                + totalCompressedSize / 1024 + "" + new SimpleDateFormat("")
                                .format(new Date(totalUploadTime)) + "    上传平均耗时="
                                + new SimpleDateFormat("")
                                .format(new Date(totalUploadTime / uploadCount)) + "", true);
                        // An upload that finishes before any prefix is known is handled as a
                        // failure, which leads to the retry dialog.
                        if (TextUtils.isEmpty(imageUrlPrefix)) {
                            onFailed(7340033, "");
                        } else {
                            mLoadingDialog.dismissLoading();
                            if (accessoryInfo != null) {
                                // The answer has changed, so it is marked unsaved and the next
                                // submit chain saves it again.
                                accessoryInfo.setSubmitDone(false);
                                Logger.log(TAG, "submitPic onSuccess obj = " + object);
                                Type listType = new TypeToken<List<VacationDownloadUrl>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<VacationDownloadUrl> urls = gson.fromJson((String) object, listType);
                                // The answer URL is the prefix plus the file id of the first
                                // returned entry.
                                accessoryInfo.setUserAnswerUrl(imageUrlPrefix + urls.get(0).getFile_id());

                                currentPhotoView.showErrorFeedback(originalPath);
                            }
                            CustomToast.showToast(context, "图片上传成功", 2000);
                        }

                    }

                    @Override
                    public void onFailed(int errorType, String errorStr) {
                        Logger.log(TAG, "submitPic onFailed ");
                        // A failed upload is logged but does not change the totals or the count.
                        uploadEndTime = System.currentTimeMillis();
                        long currentUploadTime = uploadEndTime - uploadStartTime;
                        Logger.writeLogFile(IMAGE_LOG_DIR, logFileName, "失败    图片原大小="
                                + originalImageSize / 1024 + "" + compressedImageSize / 1024
                                + "" + new SimpleDateFormat("")
                                .format(new Date(uploadStartTime)) + "    上传结束时间="
                                + new SimpleDateFormat(
                                "").format(new Date(uploadEndTime)) + ""
                                + new SimpleDateFormat("").format(new Date(currentUploadTime)) + "", true);
                        mLoadingDialog.dismissLoading();
                        // Retrying uploads the same compressed file again for the same accessory;
                        // the other choice has no command.
                        Command command = new Command() {
                            @Override
                            public void commandHandler() {
                                uploadPic(accessoryInfo, originalPath, uploadPath);
                            }
                        };
                        MessageBox.createDialog(context, "", "", "", "",
                                command, null);
                    }
                });
    }


    /**
     * Takes the URL of the first returned entry. A failure is only logged and leaves the prefix
     * empty, so uploadPic requests it again later.
     */
    private void loadImagePrefix() {
        Logger.log(TAG, "getImageDownloadPreSuffix");
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getDownloadUrlPrefix(BUSINESS_CODE, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Type listType = new TypeToken<List<VacationDownloadPrefx>>() {
                }.getType();
                Gson gson = new Gson();
                List<VacationDownloadPrefx> prefxs = gson.fromJson((String) result, listType);
                Logger.log(TAG, "getImageDownloadPreSuffix onSuccess url = " + prefxs.get(0).getUrl());
                imageUrlPrefix = prefxs.get(0).getUrl();
            }

            @Override
            public void onFailed(int errorType, String errorStr) {
                Logger.log(TAG, "getImageDownloadPreSuffix onFailed");
            }
        });
    }

    @Override
    public boolean onMessage(Message message) {
        boolean consumed;
        switch (message.what) {
            case 3007:
                Bundle bundle = message.getData();
                String inputText = bundle.getString("text");
                ((CorrectionAccessoryInfo) accessories.get(currentIndex)).setTextUserAnswer(inputText);
                handler.sendEmptyMessage(1007);
                submitTopicAnswer(currentIndex, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailed(int errorType, String errorStr) {
                        CustomToast.showToast(context, errorStr, Toast.LENGTH_LONG);
                    }
                });
                consumed = true;
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
        }
    }
}
