/*
 * Runs a homework session in Summary mode: it loads every topic, tracks the time spent, lets the
 * user attach photos to subjective answers, and submits. On exit, exitStudy finds the first
 * accessory not marked submit-done and sends it through saveOneAnswer with an AnswerSubmitCallback
 * that carries the exit origin and the index. Once none remain, an exit from the answer sheet
 * submits the whole paper and a back-key exit simply finishes. A photo tap remembers the view and
 * opens PhotoChooseDialog with a fresh file path, and onActivityResult copies the picture into
 * PHOTO_DIR, uploads the copy and shows the original in the view. Network replies come back
 * through callback classes that are each given this activity.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.smartlearning.ui.component.PhotoChooseDialog;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeAnswerInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 假期作业学习Activity
 */
public class SummaryStudyActivity extends BaseQuestionActivity {
    private static final String TAG = "SummaryStudyActivity";
    private static final String BIZCODE = "0001";

    /**
     * Holds the dialog's target files and the backup copies that are uploaded; initialize creates
     * the folder if it is missing.
     */
    public static final String PHOTO_DIR = ThisApplication.rootPath + "/summary_homework_images/";

    /**
     * Passed through exitStudy and AnswerSubmitCallback; it decides whether the paper is submitted
     * or the activity just closes once every answer is saved.
     */
    private static final int FROM_ANSWER_SHEET = 0;
    private static final int FROM_BACK_KEY = 1;

    /**
     * Kept in milliseconds; a costTime extra of 90 seconds starts it at 90000.
     */
    private int mAnswerDuration;
    /**
     * The view whose photo tap opened the dialog; onActivityResult acts only while this is set.
     */
    private SubjectiveQtContentView mClickPhotoView;
    PhotoChooseDialog mChooseDialog;
    /**
     * Regenerated each time the dialog opens; request code 2001 reads the picture from this path.
     */
    private String mImagePath;
    /**
     * Start of the current timed span, read in onPause and in createSaveModel.
     */
    private long mResumeTime;
    /**
     * submitPic requests it again whenever it is empty.
     */
    String mImageDownloadPreSuffix;

    @Override
    protected void initialize() {
        super.initialize();

        mActivityType = ActivityType.Summary;
        mCategoryType = 6;
        Intent intent = getIntent();
        // The extra is in seconds and is converted to milliseconds; when it is missing the count
        // starts at 0.
        mAnswerDuration = intent.getIntExtra("costTime", 0) * 1000;

        // The image prefix is requested up front, and ImageSuffixCallback receives the reply.
        Logger.debug(TAG);
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestImagePreSuffix(
                BIZCODE, new ImageSuffixCallback(this));

        // The folder must exist before the dialog or copyFile write into it.
        File file = new File(PHOTO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Starts a new span that onPause adds to the total.
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        // Example: a resume at time t followed by a pause at t + 30000 adds 30 seconds; before any
        // resume, mResumeTime is 0 and nothing is added.
        if (mResumeTime > 0) {
            mAnswerDuration += System.currentTimeMillis() - mResumeTime;
        }
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void setHeadStatus() {
        setCollectionVisibility(View.GONE);
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getQuestionsData() {
        Logger.debug(TAG);
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .getHomeworkTopics(createModel(), new QuestionsCallback(this));
    }

    private VactionHomeworkTopicsModel createModel() {
        Intent intent = getIntent();
        VactionHomeworkTopicsModel model = new VactionHomeworkTopicsModel();
        model.setToken(UserInfo.getInstanceToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        // A page size equal to totalCount asks for every topic on one page; a missing extra gives
        // a size of 0.
        model.setPageIndex(1);
        model.setPageSize(intent.getIntExtra("totalCount", 0));
        model.setGetRawHtml(false);
        model.setGetUserAnswer(true);
        model.setGetSecret(true);
        return model;
    }

    @Override
    public void onStudyFinished() {
        // The sheet is closed before the submission chain starts.
        mAnswerSheetDialog.dismiss();
        exitStudy(FROM_ANSWER_SHEET);
    }

    @Override
    protected void exitStudy() {
        exitStudy(FROM_BACK_KEY);
    }

    final void exitStudy(int where) {
        // A negative index means every accessory is already marked submit-done.
        int index = getFirstUnSubmitQuestionIndex();
        if (index < 0) {
            if (where == FROM_ANSWER_SHEET) {
                submitPaper();
            } else if (where == FROM_BACK_KEY) {
                mLoadingDialog.dismissDialog();
                finish();
            }
        } else {
            // Only one answer is sent per call, and its callback receives the origin and the
            // index.
            submitAnswer(where, index);
        }
    }

    final void submitAnswer(int where, int index) {
        String tag = "submitAnswer index = " + index;
        Logger.debug(TAG);
        
        // The dialog is shown only when it is not already visible, so one dialog stays up across
        // consecutive submissions.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.showDialog("正在提交答案……");
        }
        submitOneTopic(index, new AnswerSubmitCallback(this, where, index));
    }

    private int getFirstUnSubmitQuestionIndex() {
        int index = -1;
        // Only the first mQuestionCount accessories are checked; the first unsubmitted one is
        // returned, or -1 when none is found.
        for (int i = 0; i < mQuestionCount; ++i) {
            if (!mAccessories.get(i).isSubmitDone()) {
                return i;
            }
        }
        return index;
    }

    private void submitOneTopic(int index, NetworkCallback networkCallback) {
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // The answer is always saved; the practice log below is sent only when timings exist.
        engine.saveOneAnswer(createSaveModel(index), networkCallback);

        UserTopicPracticeInfo userTopicPracticeInfo = createUserTopicPracticeInfo(index);
        userTopicPracticeInfo.toString();
        Logger.debug(TAG);
        // createUserTopicPracticeInfo leaves the answer time null when no timings were recorded,
        // which skips the log.
        if (userTopicPracticeInfo.getAnswerTime() != null) {
            engine.uploadTopicPractice(UserInfo.getInstanceToken(),
                    userTopicPracticeInfo.getTopicSetId(),
                    userTopicPracticeInfo.getTopicSetType(),
                    userTopicPracticeInfo.getTopicId(),
                    userTopicPracticeInfo.getTopicSort(),
                    userTopicPracticeInfo.getSmallTopicSort(),
                    userTopicPracticeInfo.getAnswer(),
                    userTopicPracticeInfo.getAnswerTime(),
                    userTopicPracticeInfo.getModuleName(),
                    userTopicPracticeInfo.getLogType(),
                    userTopicPracticeInfo.getCreateTime(),
                    userTopicPracticeInfo.getSkipOver(),
                    userTopicPracticeInfo.getSkipOut());
        }
    }

    private VacationHomeworkSavaOneModel createSaveModel(int index) {
        AccessoryInfo accessoryInfo = mAccessories.get(index);
        Intent intent = getIntent();
        VacationHomeworkSavaOneModel model = new VacationHomeworkSavaOneModel();
        model.setAnswer(accessoryInfo.getUserAnswerModel());
        model.setTopicId(accessoryInfo.getTopicId());
        // Both sorts are 1-based: accessory index 0 becomes sub-sort 1, and list index 3 becomes
        // topic sort 4.
        model.setSubTopicSort(accessoryInfo.getAccessoryIndex() + 1);
        model.setTopicSort(index + 1);
        model.setTopicType("");
        // Adds the stored total to the span still running since the last resume, then divides by
        // 1000; for example 90000 + 15000 gives 105 seconds.
        model.setCostTime((int) (mAnswerDuration + System.currentTimeMillis() - mResumeTime) / 1000);
        model.setToken(UserInfo.getInstanceToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        return model;
    }

    private UserTopicPracticeInfo createUserTopicPracticeInfo(int index) {
        int topicIndex = 0;
        // Counts the accessories with index 0 up to and including this one, which gives
        // sub-questions of the same topic the same 1-based number; accessory indexes 0, 1, 0 give
        // position 2 the number 2.
        for (int i = 0; i <= index; ++i) {
            if (mAccessories.get(i).getAccessoryIndex() == 0) {
                ++topicIndex;
            }
        }

        AccessoryInfo accessoryInfo = mAccessories.get(index);
        UserTopicPracticeInfo info = new UserTopicPracticeInfo();
        // The topic set id is the literal four-letter string, not a Java null.
        info.setTopicSetId("null");
        info.setTopicSetType("Homework");
        info.setTopicId(accessoryInfo.getTopicId());
        info.setTopicSort(String.valueOf(topicIndex));
        info.setSmallTopicSort(String.valueOf(accessoryInfo.getAccessoryIndex() + 1));
        UserTopicPracticeAnswerInfo answerInfo = createUserTopicPracticeAnswerInfo(accessoryInfo.getUserAnswerModel());
        info.setAnswer(answerInfo.toJsonString());
        // Timings are serialized to JSON with Gson; a null or empty list yields a null answer
        // time.
        if ((accessoryInfo.getTimeList() != null) && (accessoryInfo.getTimeList().size() != 0)) {
            info.setAnswerTime(new Gson().toJson(accessoryInfo.getTimeList()));
        } else {
            info.setAnswerTime(null);
        }
        info.setModuleName("Homework");
        info.setLogType("TopicLearning");
        // The creation time comes from the server clock held in UserInfo, not the device clock.
        info.setCreateTime(String.valueOf(UserInfo.getInstance().mServerInfo.getCurrentServerTime()));
        return info;
    }

    private UserTopicPracticeAnswerInfo createUserTopicPracticeAnswerInfo(VacationHomeworkSavaOneAnswerModel answerModel) {
        UserTopicPracticeAnswerInfo info = new UserTopicPracticeAnswerInfo();
        info.setText(answerModel.getText());
        // A null or empty picture list leaves the picture unset; otherwise the URLs are collected
        // in list order.
        if ((answerModel.getPicList() != null) && (answerModel.getPicList().size() != 0)) {
            List<String> answerPics = new ArrayList<String>();
            for (int i = 0; i < answerModel.getPicList().size(); ++i) {
                answerPics.add(answerModel.getPicList().get(i).getUrl());
            }
            info.setPicture(answerPics);
        }
        return info;
    }

    /**
     * Called once no unsubmitted answer remains; PaperSubmitCallback handles the reply.
     */
    final void submitPaper() {
        Logger.debug(TAG);
        Intent intent = getIntent();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .submitHomework(UserInfo.getInstanceToken(),
                        intent.getStringExtra("homeworkId"),
                        intent.getStringExtra("paperId"),
                        new PaperSubmitCallback(this));
    }

    /**
     * Opens the report with the loaded questions and category, sends a message through
     * MessageEngine carrying the accessory count, then closes this activity.
     */
    final void showReportActivity() {
        Intent intent = new Intent(SummaryStudyActivity.this, ReportActivity.class);
        intent.putExtra("origin", 0);
        intent.putExtra("questions", mQuestios);
        intent.putExtra("topicSetName", mTopicSetName);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("bookOrKonwLedgeId", mBookOrKonwLedgeId);
        intent.putExtra("categoryType", mCategoryType);
        startActivity(intent);
        mNeedFinishFinishAnim = false;

        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = mAccessories.size();
        ((MessageEngine) EngineManager.getInstance().getEngine((byte) 0)).sendMessage((byte) 26, msg);
        finish();
    }

    /*
     * PhotoClickListener
     */
    @Override
    public void onPhotoClick(SubjectiveQtContentView view) {
        Logger.debug(TAG);
        super.onPhotoClick(view);
        // Remembered so onActivityResult knows which view receives the chosen picture.
        mClickPhotoView = view;
        showPhotoDialog();
    }

    /*
     * OnPageChangeListener
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (null != mAccessories) {
            // The submit button appears only on the last page; the null check covers page events
            // that arrive before the data has loaded.
            mBtnSubmit.setVisibility(mCurrIndex == mAccessories.size() - 1
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void showPhotoDialog() {
        // Any earlier dialog is closed first, so only one exists at a time.
        if (mChooseDialog != null) {
            mChooseDialog.dismiss();
            mChooseDialog = null;
        }

        // A timestamped name gives each dialog its own target file, so an earlier picture is never
        // overwritten.
        mImagePath = PHOTO_DIR + System.currentTimeMillis() + ".png";
        mChooseDialog = new PhotoChooseDialog(this, mImagePath);
        mChooseDialog.setCanceledOnTouchOutside(true);
        mChooseDialog.setOnDismissListener(new PhotoDialogDismissListener(this));
        mChooseDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String tag = "onActivityResult requestCode = " + requestCode
                + " resultCode = " + resultCode;
        Logger.debug(TAG);

        // Cancelled results, and results arriving while no view is remembered, are ignored.
        if (resultCode == Activity.RESULT_OK && mClickPhotoView != null) {
            switch (requestCode) {
                // For request code 2000 the picture's path is resolved from the returned intent,
                // and a null intent is skipped.
                case 2000:
                    if (data != null) {
                        String path = BitmapSaver
                                .getPathFromResult(this, data);
                        // A timestamped copy is uploaded while the view decodes the original path.
                        String bakName = "bak" + System.currentTimeMillis() + ".png";
                        BitmapSaver.copyFile(path, PHOTO_DIR, bakName);
                        submitPic(mClickPhotoView.getAccessoryInfo(),
                                PHOTO_DIR + bakName);
                        mClickPhotoView.setPhotoFromPath(path);
                    }
                    break;
                case 2001:
                    // For request code 2001 the returned intent is not read; the picture is taken
                    // from mImagePath.
                    String bakName = "bak" + System.currentTimeMillis() + ".png";
                    BitmapSaver.copyFile(mImagePath, PHOTO_DIR, bakName);
                    submitPic(mClickPhotoView.getAccessoryInfo(), PHOTO_DIR + bakName);
                    mClickPhotoView.setPhotoFromPath(mImagePath);
                    break;
            }
        }
    }

    final void submitPic(SubjectiveAccessoryInfo accessoryInfo, String path) {
        String message = "submitPic path = " + path;
        Logger.debug(TAG);
        // The prefix request is only started here, and the upload below is sent without waiting
        // for its reply.
        if (TextUtils.isEmpty(mImageDownloadPreSuffix)) {
            getImageDownloadPreSuffix();
        }
        mLoadingDialog.showDialog("正在上传图片，请稍等...");
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .uploadImage(BIZCODE, UserInfo.getUserId(), new File(path),
                        new ImageUploadCallback(this, accessoryInfo, path));
    }

    private void getImageDownloadPreSuffix() {
        Logger.debug(TAG);
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1))
                .requestImagePreSuffix(BIZCODE, new ImageSuffixCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity.
        if (mChooseDialog != null) {
            mChooseDialog.dismiss();
            mChooseDialog = null;
        }
    }
}
