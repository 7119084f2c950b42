/*
 * Opens one shared topic in card-study mode. initialize splits the "extendData" extra into topic
 * and subject ids, and getQuestionsData then asks the study engine for that single topic by id.
 * When a subjective answer view asks for a photo, that view is remembered and a photo dialog opens
 * with a new file path, and onActivityResult hands the chosen image path back to the remembered
 * view.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.component.PhotoChooseDialog;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

public class SharedStudyActivity extends BaseQuestionActivity {
    private static final String TAG = "SharedStudyActivity";
    /**
     * Expected as "<topicId>[divide]<subjectId>".
     */
    private String mExtendData;

    PhotoChooseDialog mChooseDialog;
    /**
     * Each photo file name is built under this directory by showPhotoDialog.
     */
    public static final String PHOTO_DIR = ThisApplication.appStorageDir+"/summary_homework_images/";
    private String mImagePath;
    /**
     * Needed because onActivityResult only receives request codes and has to know which view asked
     * for the photo.
     */
    private SubjectiveQtContentView mCurView;
    private String mTopicId;

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityType = ActivityType.CardStudy;
    }

    @Override
    protected void initialize() {
        super.initialize();
        Intent intent = getIntent();
        if(intent.hasExtra("extendData")){
            mExtendData = intent.getStringExtra("extendData");

            // extra data is "<topicId>[divide]<subjectId>"
            String[] tmp = mExtendData.split("\\[divide\\]");
            // Only exactly two parts are used. Example: "T1[divide]S1" gives topic T1 and subject
            // S1; any other shape leaves mTopicId null and the subject unchanged.
            if(tmp.length==2){
                mTopicId = tmp[0];
                mSubjectId = tmp[1];
            }

        }
    }

    @Override
    protected void setHeadStatus() {
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getQuestionsData() {
        // Wraps the single id as a one-element quoted list, e.g. T1 becomes ['T1']; a null topic
        // id becomes ['null'].
        String unEncryptID = "['"+mTopicId+"']";
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).queryTopicsByIds(unEncryptID, UserInfo.getInstanceToken(), new SharedStudyLoadCallback(this));
    }

    @Override
    public void onOptionSelected(int optIndex, boolean isMulti) {

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SharedStudyActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SharedStudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStudyFinished() {
    }

    @Override
    public void onPhotoClick(SubjectiveQtContentView contentView) {
        super.onPhotoClick(contentView);
        mCurView = contentView;
        showPhotoDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = "onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode;
        Logger.log(TAG);
        // Results are ignored unless they are OK and a view is waiting for the photo.
        if(resultCode== Activity.RESULT_OK&&mCurView!=null){
            switch (requestCode){
                // 2001 uses the path created in showPhotoDialog before the dialog opened; 2000
                // takes its path from the returned Intent and does nothing when there is no data.
                case 2001:
                    mCurView.setPhotoFromPath(mImagePath);
                    break;
                case 2000:
                    if(data!=null){
                        String filePath = BitmapSaver.getPathFromIntent(this, data);
                        mCurView.setPhotoFromPath(filePath);
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Dismisses any earlier dialog so only one is open, then picks a new file name from the
     * current millisecond time and passes it to the dialog. That value is stored in mImagePath so
     * onActivityResult can read it.
     */
    private void showPhotoDialog() {
        if (mChooseDialog != null) {
            mChooseDialog.dismiss();
            mChooseDialog = null;
        }

        mImagePath = PHOTO_DIR + System.currentTimeMillis() + ".png";

        mChooseDialog = new PhotoChooseDialog(this, mImagePath);
        mChooseDialog.setCanceledOnTouchOutside(true);
        mChooseDialog.setOnDismissListener(new PhotoDialogDismissListener(this));
        mChooseDialog.show();

    }

}
