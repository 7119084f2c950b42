/*
 * Runs a vacation homework paper. It fetches the questions and their video packages, lets the
 * student answer and attach photos to subjective answers, then saves the answers and commits the
 * paper. loadData fills the inherited questions and videoPackages and posts handler messages, and
 * message 29 refetches only the video data. Submitting and quitting both use submitNext to walk
 * the inherited accessories list, saving each entry whose submitDone flag is false one request at
 * a time; only when none are left does it commit the paper or finish. A successful photo upload
 * clears its entry's submitDone flag so the next pass sends it again, and costTimeMs carries
 * elapsed time across onResume and onPause into each save request.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.SubjectiveQtContentView;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeAnswerInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.UserTopicPracticeInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationHomeworkSavaOneModel;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadPrefx;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.assignment.vacation.VacationHomeworkParser;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VacationHomeWorkStudyActivity extends BaseQuestionActivity {

    private static final String TAG = "VacationHomeWorkStudyActivity";

    /**
     * Module id sent both when uploading a picture and when requesting the download URL prefix, so
     * both requests use the same module.
     */
    private static final String moduleId = "0001";

    /**
     * Action codes passed through the submit chain: ACTION_SUBMIT ends by committing the paper,
     * ACTION_EXIT ends by closing the activity.
     */
    private static final int ACTION_SUBMIT = 0;

    private static final int ACTION_EXIT = 1;

    /**
     * Used as the log tag for the raw paper response, not as a path this class writes to.
     */
    private static final String responseLogTag = AppInfo.APP_PATH + "/vacation_homework/";

    /**
     * Directory for photo answers, created in initViews; it holds both the file handed to the
     * photo dialog and the timestamped bak copies that get uploaded.
     */
    public static final String imageDir = AppInfo.APP_PATH + "/summary_homework_images/";

    private HeadPortraitDialog photoDialog;

    /**
     * Answer view that opened the photo dialog; onActivityResult acts only while it is set and
     * refreshes it to get the entry to upload.
     */
    private SubjectiveQtContentView photoView;

    /**
     * File path handed to the photo dialog; it is read back when request code 2001 returns.
     */
    private String photoPath;

    /**
     * Prefix joined to an uploaded file id to form the answer URL; it stays empty until
     * fetchImageUrlPrefix succeeds.
     */
    private String imageUrlPrefix;

    /**
     * Time spent on the paper in milliseconds, seeded from the costTime extra in seconds and
     * increased by each visible span in onPause.
     */
    private int costTimeMs;

    /**
     * Wall-clock time of the last onResume; it is zero before the first resume, which onPause
     * checks for.
     */
    private long resumeTime;

    @Override
    protected void initViews() {
        super.initViews();
        activityType = ActivityType.Vacation;
        categoryType = 8;
        // The extra is in seconds, so costTime 30 gives 30000 ms before this session's time is
        // added.
        costTimeMs = getIntent().getIntExtra("costTime", 0) * 1000;
        // Requested early because picture uploads need the prefix and the request is asynchronous.
        fetchImageUrlPrefix();
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SummaryStudyActivity");
        MobclickAgent.onResume(this);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SummaryStudyActivity");
        MobclickAgent.onPause(this);
        // Adds only the span since the last resume; for example, 30000 ms plus a 12500 ms visit
        // gives 42500.
        if (resumeTime > 0l) {
            costTimeMs = (int) (costTimeMs + (System.currentTimeMillis() - resumeTime));
        }
    }

    @Override
    protected void refreshLayout() {
        // Both bars are shown unconditionally for this paper type.
        answerSheetLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        Logger.log(TAG, "getQuestionsData");
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        VactionHomeworkTopicsModel model = buildTopicsModel();
        // The branch info from the intent replaces the inherited field when present; otherwise the
        // field's existing value supplies the branch task id.
        if (this.getIntent().hasExtra("branchinfo")) {
            branchInfo = (VacationBranchInfo) this.getIntent().getSerializableExtra("branchinfo");
        }
        networkManager.getVacationPaper(model,branchInfo.getBranchTaskId(), new NetworkCallbacks.NetworkListener(){
            @Override
            public void onTokenAccess(boolean b,String errorStr) {
                if (b) {
                    loadData();
                } else {
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onSuccess(Object o) {
                int i = 0;
                Logger.log(TAG, "getQuestionsData onSuccess");
                mLoadingDialog.hideLoading();
                if (o instanceof String) {
                    final String s = (String) o;
                    Logger.log(responseLogTag, s);
                    // Questions are parsed from the full response before the JSON extras, so they
                    // are kept even if the isbuy or videos parsing below throws.
                    questions = (ArrayList) VacationHomeworkParser.parseQuestions(s);
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // isbuy defaults to false when the key is absent, and every video package
                        // receives the same flag and the current branch info.
                        boolean isbuy=false;
                        if(jsonObject.has("isbuy")){
                            isbuy=jsonObject.getBoolean("isbuy");
                        }
                        if(jsonObject.has("videos")){
                            Gson gs=new Gson();
                            videoPackages = gs.fromJson(jsonObject.getString("videos"), new TypeToken<List<VacationVideoPackageInfo>>(){}.getType());
                        }
                        if(null!=videoPackages&&videoPackages.size()>0){
                            for(;i<videoPackages.size();i++){
                                videoPackages.get(i).setisbuy(isbuy);
                                videoPackages.get(i).setBranchInfo(branchInfo);
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // Posted after the try block, so message 1002 is sent even when the JSON
                    // extras failed to parse.
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                Logger.log(TAG, "getQuestionsData onFailed");
                // Errors reach the handler as message 1004 with the error code in arg1.
                Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
            }
        });
    }

    /**
     * Builds the paper request from the launching intent's extras and the current token; loadData
     * and the video refresh in onMessage both use it.
     */
    private VactionHomeworkTopicsModel buildTopicsModel() {
        Intent intent = getIntent();
        VactionHomeworkTopicsModel model = new VactionHomeworkTopicsModel();
        model.setToken(UserManager.getInstance().getToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        if (intent.hasExtra("realpaperId")) {
            model.setmRealPaperID(intent.getStringExtra("realpaperId"));
        }
        // Asks for one page whose size is the totalCount extra (0 when absent), and requests the
        // user's saved answers and the secret flag.
        model.setPageIndex(1);
        model.setPageSize(intent.getIntExtra("totalCount", 0));
        model.setGetRawHtml(false);
        model.setGetUserAnswer(true);
        model.setGetSecret(true);
        return model;
    }

    @Override
    public void onSubmit() {
        // The answer sheet is closed before the chain starts, because the chain shows its own
        // loading dialog.
        answerSheetDialog.dismiss();
        submitNext(ACTION_SUBMIT);
    }

    @Override
    protected void quitPractice() {
        submitNext(ACTION_EXIT);
    }

    // Submits the unsubmitted answers one at a time; once all are done, submits the paper or exits.
    private void submitNext(final int action) {
        // Each call rescans from the start, so an entry re-flagged by a photo upload, or one left
        // unsaved by a failed request, is picked up again.
        final int index = findFirstUnsubmitted();
        if (index < 0) {
            if (action == ACTION_SUBMIT) {
                submitPaper();
            } else if(action == ACTION_EXIT) {
                // Hidden here because submitAnswer leaves the loading dialog showing after the
                // last successful save.
                mLoadingDialog.hideLoading();
                finish();
            }
        } else {
            submitAnswer(action, index);
        }
    }

    private void submitAnswer(final int action, final int index){
        Logger.log(TAG, "submitAnswer index = " + index);
        // Shown only when not already loading, so the chain of saves keeps one dialog instead of
        // reopening it for each answer.
        if (!mLoadingDialog.isLoading()) {
            mLoadingDialog.showLoading("正在提交答案……", false);
        }
        uploadAnswer(index, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Logger.log(TAG, "submitAnswer onSuccess index = " + index);
                // Marking the entry done before recursing is what moves the chain forward; without
                // it, findFirstUnsubmitted would keep returning the same index.
                accessories.get(index).setSubmitDone(true);
                submitNext(action);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                Logger.log(TAG, "submitAnswer onFailed errorCode = " + errorCode + " errorDescription = " + description);
                mLoadingDialog.hideLoading();
                // When submitting, a failure stops the chain with a toast; entries already saved
                // keep their flag, so a later submit resumes at the failed one.
                if (action == ACTION_SUBMIT) {
                    CustomToast.showToast(context, errorCode, description, 2000);
                } else if(action == ACTION_EXIT) {
                    // When quitting, the user can retry, which restarts the chain from the first
                    // unsaved entry, or can leave without the remaining answers being saved.
                    MessageBox.Command exitCommand = new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            finish();
                        }
                    };
                    MessageBox.Command retryCommand = new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            submitNext(ACTION_EXIT);
                        }
                    };
                    MessageBox.createDialog(context, "提示", "重新提交", "执意退出", "作业提交失败，请检查网络后重试", retryCommand, exitCommand);
                }
            }
        });
    }

    /**
     * Returns the position of the first unsaved entry among the first questionCount accessories,
     * or -1 when all are saved; for example, flags true, false, false give 1.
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
     * The save request carries the caller's listener, so the chain advances on the save result
     * alone; the practice-stat report is sent without a callback, and only when the entry has
     * timing data.
     */
    private void uploadAnswer(int pos, NetworkCallbacks.SuccessListener listener) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        VacationHomeworkSavaOneModel model = buildSaveModel(pos);
        networkManager.saveVacationHomeworkOne(model, listener);
        UserTopicPracticeInfo info = buildPracticeInfo(pos);
        Logger.log(TAG, info.toString());
        if (info.getAnswerTime() != null) {
            networkManager.reportPracticeStat(UserManager.getInstance().getToken(), info.getTopicSetId(), info.getTopicSetType(), info.getTopicId(), info.getTopicSort(), info.getSmallTopicSort(), info.getAnswer(), info.getAnswerTime(), info.getModuleName(), info.getLogType(), info.getCreateTime(), info.getSkipOver(), info.getSkipOut());
        }
    }

    private VacationHomeworkSavaOneModel buildSaveModel(int pos) {
        AccessoryInfo accessoryInfo = accessories.get(pos);
        Intent intent = getIntent();
        VacationHomeworkSavaOneModel model = new VacationHomeworkSavaOneModel();
        model.setAnswer(accessoryInfo.getUserAnswerModel());
        model.setTopicId(accessoryInfo.getTopicId());
        // Both sort values are 1-based: topicSort is the position in the flat accessory list,
        // while subTopicSort comes from the entry's own accessory index.
        model.setSubTopicSort(accessoryInfo.getAccessoryIndex() + 1);
        model.setTopicSort(pos + 1);
        model.setTopicType("");
        // The cast applies to the millisecond sum, and the division truncates to whole seconds.
        // The sum includes the span since the last resume, which onPause has not added yet; for
        // example, 42500 + 7300 ms gives 49.
        model.setCostTime((int) (costTimeMs + (System.currentTimeMillis() - resumeTime)) / 1000);
        model.setToken(UserManager.getInstance().getToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        return model;
    }

    /**
     * Numbers the parent topic of an entry by counting the entries up to and including pos whose
     * accessory index is 0; for example, indexes 0, 0, 1, 2 with pos 3 give topic 2, small topic
     * 3.
     */
    private UserTopicPracticeInfo buildPracticeInfo(int pos){
        int tplid = 0;
        for (int i = 0; i <= pos; i++) {
            AccessoryInfo accessoryInfo = accessories.get(i);
            if (accessoryInfo.getAccessoryIndex() == 0)
                tplid = tplid + 1;
        }
        AccessoryInfo accessoryInfo = accessories.get(pos);
        UserTopicPracticeInfo info = new UserTopicPracticeInfo();
        // The topic set id is the literal text null, not a Java null.
        info.setTopicSetId("null");
        info.setTopicSetType("Homework");
        info.setTopicId(accessoryInfo.getTopicId());
        info.setTopicSort(String.valueOf(tplid));
        info.setSmallTopicSort(String.valueOf(accessoryInfo.getAccessoryIndex() + 1));
        UserTopicPracticeAnswerInfo answerInfo = toAnswerInfo(accessoryInfo.getUserAnswerModel());
        info.setAnswer(answerInfo.toJsonString());
        // A null answer time makes uploadAnswer skip the stat report; otherwise the time list is
        // sent as Gson JSON.
        if (accessoryInfo.getTimeList() == null || accessoryInfo.getTimeList().size() == 0) {
            info.setAnswerTime(null);
        } else {
            Gson gson = new Gson();
            String anwserTime = gson.toJson(accessoryInfo.getTimeList());
            info.setAnswerTime(anwserTime);
        }
        info.setModuleName("Homework");
        info.setLogType("TopicLearning");
        info.setCreateTime("" + AppInfo.getCurrTime());
        return info;
    }

    /**
     * Copies the answer text and, only when pictures exist, their URLs in order; with no pictures,
     * the picture field is left unset.
     */
    private UserTopicPracticeAnswerInfo toAnswerInfo(VacationHomeworkSavaOneAnswerModel model) {
        UserTopicPracticeAnswerInfo info = new UserTopicPracticeAnswerInfo();
        info.setText(model.getText());
        if (model.getPicList() != null && model.getPicList().size() != 0) {
            List<String> pictures = new ArrayList<String>();
            for (int i = 0; i < model.getPicList().size(); i++) {
                pictures.add(model.getPicList().get(i).getUrl());
            }
            info.setPicture(pictures);
        }
        return info;
    }

    /**
     * Commits the whole paper once every answer is saved; success opens the report, and failure
     * leaves the user here to submit again.
     */
    private void submitPaper() {
        Logger.log(TAG, "submitPaper");
        mLoadingDialog.showLoading("正在提交作业");
        Intent intent = getIntent();
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.commitPaper(UserManager.getInstance().getToken(), intent.getStringExtra("homeworkId"), intent.getStringExtra("paperId"), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                Logger.log(TAG, "submitPaper onSuccess");
                mLoadingDialog.hideLoading();
                openReport();
            }

            @Override
            public void onFailed(int errorCode, String description) {
                Logger.log(TAG, "submitPaper onFailed");
                mLoadingDialog.hideLoading();
                CustomToast.showToast(context, errorCode, description, 2000);
            }
        });
    }

    /**
     * Passes the questions, videos and branch info on to the report, then finishes this activity.
     */
    private void openReport() {
        String subjectId = getIntent().getStringExtra("subjectId");
        String homeworkId = getIntent().getStringExtra("homeworkId");
        String paperId = getIntent().getStringExtra("paperId");
        String realPaperId = getIntent().getStringExtra("realpaperId");

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("origin", 1);
        intent.putExtra("questions", questions);
        intent.putExtra("topicSetName", topicSetName);
        intent.putExtra("subjectId", this.subjectId);
        intent.putExtra("bookOrKonwLedgeId",extraValue);
        intent.putExtra("videos",videoPackages);
        intent.putExtra("categoryType", categoryType);
        intent.putExtra("realpaperId", realPaperId);
        intent.putExtra("branchinfo",branchInfo);
        // This second subjectId put replaces the one above, so the report receives the launching
        // intent's value rather than the inherited field.
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("paperId", paperId);
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void onSelected(SubjectiveQtContentView qtContentView) {
        Logger.log(TAG, "onPhotoClick");
        super.onSelected(qtContentView);
        // Kept so onActivityResult knows which answer view the returned photo belongs to.
        photoView = qtContentView;
        showPhotoDialog();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Page changes can arrive before the data has loaded, while accessories is still null.
        if (accessories == null)
            return;
        // The submit button is shown only on the last entry.
        submitView.setVisibility(currentIndex == accessories.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void showPhotoDialog() {
        // Any earlier dialog is dismissed first, so only one is open and photoPath matches the
        // dialog that is showing.
        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
        }
        // A timestamped name gives each attempt its own file in imageDir.
        photoPath = imageDir + System.currentTimeMillis() + ".png";
        photoDialog = new HeadPortraitDialog(this, photoPath);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                photoDialog = null;
            }
        });
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Results are ignored unless the user confirmed and a target view is still set.
        if (resultCode == RESULT_OK && photoView != null) {
            switch (requestCode) {
                // Request 2000 returns the image through the intent, so a missing intent ends
                // here; the image is copied into imageDir under a bak name, and the copy is
                // uploaded.
                case 2000:
                    if (data == null) {
                        return;
                    }
                    String path = BitmapUtil.getPathFromIntent(this, data);
                    String savePath = "bak" + System.currentTimeMillis() + ".png";
                    BitmapUtil.saveImageFile(path, imageDir, savePath);
                    uploadPic(photoView.refreshContent(), path, imageDir + savePath);
                    break;
                // Request 2001 reads the file at the photoPath chosen in showPhotoDialog and
                // uploads a bak copy of it.
                case 2001:
                    String pathBak = "bak" + System.currentTimeMillis() + ".png";
                    BitmapUtil.saveImageFile(photoPath, imageDir, pathBak);
                    uploadPic(photoView.refreshContent(), photoPath, imageDir + pathBak);
                    break;
            }
        }
    }

    /**
     * Uploads the copy at filePath; path is the original image, which is passed to the view on
     * success. Both are kept so a retry can repeat the call.
     */
    private void uploadPic(final SubjectiveAccessoryInfo accessory, final String path, final String filePath) {
        Logger.log(TAG, "submitPic path = " + filePath);
        // Re-requests a missing prefix, though the reply may still be pending when the upload
        // finishes.
        if (TextUtils.isEmpty(imageUrlPrefix)) {
            fetchImageUrlPrefix();
        }
        mLoadingDialog.showLoading("正在上传图片，请稍等...", false);
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.uploadSingleFile(moduleId, UserManager.getInstance().getUserId(), new File(filePath), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                // Without a prefix no answer URL can be built, so a successful upload is treated
                // as failure code 7340033 and the retry dialog appears.
                if (TextUtils.isEmpty(imageUrlPrefix)) {
                    onFailed(7340033, "");
                } else {
                    mLoadingDialog.hideLoading();
                    if (accessory != null) {
                        // Clearing submitDone makes the submit chain save this answer again with
                        // its new picture URL.
                        accessory.setSubmitDone(false);
                        Logger.log(TAG, "submitPic onSuccess obj = " + obj);
                        Type type = new TypeToken<List<VacationDownloadUrl>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<VacationDownloadUrl> list = gson.fromJson((String) obj, type);
                        // The URL is the prefix followed by the first returned file id.
                        accessory.setUserAnswerUrl(imageUrlPrefix + list.get(0).getFile_id());
                    }
                    photoView.showErrorFeedback(path);
                    CustomToast.showToast(context, "图片上传成功", 2000);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.log(TAG, "submitPic onFailed ");
                mLoadingDialog.hideLoading();
                MessageBox.Command cancelCommand = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                };
                MessageBox.Command retryCommand = new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        uploadPic(accessory, path, filePath);
                    }
                };
                // Retry repeats the upload with the same arguments; giving up does nothing, so the
                // answer stays as it was.
                MessageBox.createDialog(context, "提示", "重新提交", "放弃提交", "图片上传失败，请检查网络后重试", retryCommand, cancelCommand);
            }
        });
    }

    /**
     * Stores the URL of the first returned entry as imageUrlPrefix; a failure only logs, leaving
     * the prefix empty for uploadPic to check.
     */
    private void fetchImageUrlPrefix() {
        Logger.log(TAG, "getImageDownloadPreSuffix");
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getDownloadUrlPrefix(moduleId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                Type type = new TypeToken<List<VacationDownloadPrefx>>(){}.getType();
                Gson gson = new Gson();
                List<VacationDownloadPrefx> list = gson.fromJson((String) obj, type);
                Logger.log(TAG, "getImageDownloadPreSuffix onSuccess url = " + list.get(0).getUrl());
                imageUrlPrefix = list.get(0).getUrl();
            }

            @Override
            public void onFailed(int i, String s) {
                Logger.log(TAG, "getImageDownloadPreSuffix onFailed");
            }
        });
    }

    @Override
    public boolean onMessage(Message msg){
        switch (msg.what){
            // Message 29 refetches the paper only to refresh the video packages; the questions are
            // not reparsed.
            case 29:
                NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
                VactionHomeworkTopicsModel model = buildTopicsModel();
                if (this.getIntent().hasExtra("branchinfo")) {
                    branchInfo = (VacationBranchInfo) this.getIntent().getSerializableExtra("branchinfo");
                }
                mLoadingDialog.showLoading("正在更新视频信息");
                networkManager.getVacationPaper(model, branchInfo.getBranchTaskId(),new NetworkCallbacks.NetworkListener(){
                    @Override
                    public void onTokenAccess(boolean b,String errorStr) {
                        if (b) {
                            // A refreshed token falls back to the full loadData rather than
                            // repeating this video-only refresh.
                            loadData();
                        } else {
                            onFailed(7340033, "");
                        }
                    }
                    @Override
                    public void onSuccess(Object o) {
                        int i = 0;
                        Logger.log(TAG, "getQuestionsData onSuccess");
                        mLoadingDialog.hideLoading();
                        if (o instanceof String) {
                            final String s = (String) o;

                            Logger.log(responseLogTag, s);
                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                boolean isbuy=false;
                                if(jsonObject.has("isbuy")){
                                    isbuy=jsonObject.getBoolean("isbuy");
                                }
                                if(jsonObject.has("videos")){
                                    Gson gs=new Gson();
                                    videoPackages = gs.fromJson(jsonObject.getString("videos"), new TypeToken<List<VacationVideoPackageInfo>>(){}.getType());
                                }
                                if(null!=videoPackages&&videoPackages.size()>0){
                                    for(;i<videoPackages.size();i++){
                                        videoPackages.get(i).setisbuy(isbuy);
                                        videoPackages.get(i).setBranchInfo(branchInfo);
                                    }
                                    // The pager receives the new packages only when the list is
                                    // non-empty.
                                    viewPager.updateVideoData(videoPackages);
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        mLoadingDialog.hideLoading();
                        Logger.log(TAG, "getQuestionsData onFailed");
                        Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
                    }
                });
                break;
        }

        // Returns true for every message, including codes this switch does not handle.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity.
        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
        }
    }
}
