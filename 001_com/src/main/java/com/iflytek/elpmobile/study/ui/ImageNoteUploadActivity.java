/*
 * Shows a picture for the error book, lets the user pick its subject from a three-column grid, and
 * uploads the picture under that subject. onCreate builds the views and measures the screen once.
 * Each onResume decodes the image from the "path" intent extra and fills the subject list, first
 * from a per-student cache entry and otherwise from the network, which then writes that cache
 * entry. Submitting reads the choice held by the adapter and, on success, opens
 * PhotoErrorBookActivity with the tapped subject and closes this screen. Token-refresh callbacks
 * re-run the same request, and the three dialog helpers share one lock object.
 */
package com.iflytek.elpmobile.study.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.ValueRecorder;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.StudyManagerFactory;
import com.iflytek.elpmobile.study.errorbook.SubjectGridAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.errorbook.utils.SpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageNoteUploadActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "ImageNoteUploadActivity";
    private ImageView noteImage;
    private Button backButton,submitButton;
    private RecyclerView subjectGrid;
    private SubjectGridAdapter subjectAdapter;
    /**
     * The same list instance is given to the adapter. It is filled only while empty, so repeated
     * resumes do not append duplicates.
     */
    private List<ErrorBookNote> subjects = new ArrayList<>();
    /**
     * Committed under the "subject" key when an upload succeeds.
     */
    private int subjectRecordValue = 0;
    /**
     * 1 when width plus height exceeds 1500 pixels, otherwise 0. loadImage reads it to choose the
     * decode sample size.
     */
    private int screenType;
    /**
     * Set from the intent on each loadImage and sent as the file to upload.
     */
    private String imagePath = null;
    /**
     * The subject last tapped in the grid. It is forwarded as the "subject_num" extra after a
     * successful upload.
     */
    private ErrorBookNote selectedNote;
    /**
     * Lock shared by showLoading, showUploading and hideLoading, so dialog calls never overlap.
     */
    private final String dialogLocker = "dialogLocker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_note_upload_layout);
        initViews();
    }
    public void initViews() {
        // Runs once here, before onResume first calls loadImage, so screenType is already set when
        // the image is decoded.
        checkScreenSize();
        noteImage=(ImageView)findViewById(R.id.note_image);
        backButton=(Button)findViewById(R.id.btn_back);
        submitButton=(Button)findViewById(R.id.btn_submit);
        noteImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        this.subjectGrid = (RecyclerView) this.findViewById(R.id.subject_grid);
        this.subjectGrid.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.px10)));
        this.subjectGrid.setHasFixedSize(true);
        // Three subject cells per row.
        this.subjectGrid.setLayoutManager(new GridLayoutManager(this, 3));
        this.subjectGrid.setItemAnimator(new DefaultItemAnimator());
        this.subjectAdapter = new SubjectGridAdapter(this, this.subjects);
        this.subjectGrid.setAdapter(this.subjectAdapter);
        this.subjectAdapter.setOnItemClickListener(new SubjectGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Keeps the tapped subject for the result screen, then refreshes every cell after
                // the tap.
                selectedNote=subjects.get(position);
                subjectAdapter.notifyDataSetChanged();
            }
        });
        // Paired with the ValueRecorder.commit on the same "subject" key after a successful
        // upload.
        ValueRecorder.mark("subject", 4);
    }

    /**
     * Decodes the whole file at a reduced size. A 4000x3000 photo with sample size 2 comes out at
     * about 2000x1500, and RGB_565 stores 2 bytes per pixel. If the file cannot be decoded,
     * decodeFile returns null and the image view is cleared.
     */
    public void loadImage() {
        imagePath = getIntent().getStringExtra("path");
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        // Larger screens decode the picture with a smaller sample size
        if(screenType == 1){
            opt.inSampleSize = 2;
        }
        else{
            opt.inSampleSize = 3;
        }
        Bitmap bm = BitmapFactory.decodeFile(imagePath, opt);
        noteImage.setImageBitmap(bm);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            uploadNote();
        }
    }

    /**
     * The subject sent is the one the adapter reports as selected. With none selected, only a
     * toast is shown and no request is made.
     */
    public void uploadNote() {
        ErrorBookNote subject = subjectAdapter.getSelectedNote();
        if (subject == null) {
            CustomToast.show(this, R.string.error_book_subject_unselect, 0);
        } else {
            showUploading("正在上传…", true);
            NetworkManager manager = (NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1);
            manager.uploadImageNote(UserManager.getInstance().getToken(),subject.code, imagePath , new NetworkCallbacks.ResponseCallback() {

                @Override
                public void onTokenAccess(boolean bSuccess, String token) {
                    // After a token refresh the dialog is hidden and uploadNote runs again. It
                    // re-reads the selection and shows the dialog anew.
                    if (bSuccess) {
                        hideLoading();
                        uploadNote();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    ValueRecorder.commit("subject", subjectRecordValue);
                    CustomToast.show(getApplicationContext(), "上传成功", 1000);
                    Intent intent = new Intent();
                    intent.setClass(ImageNoteUploadActivity.this, PhotoErrorBookActivity.class);
                    intent.putExtra("subject_num", selectedNote);
                    startActivity(intent);
                    // Clears the base activity's mNeedFinishFinishAnim flag before finishing, so
                    // it is set before finish runs.
                    ImageNoteUploadActivity.this.mNeedFinishFinishAnim = false;
                    finish();
                }

                @Override
                public void onFailed(int errCode, String errDesc) {
                    hideLoading();
                    CustomToast.show(getApplicationContext(), errCode, errDesc, 2000);
                }
            });
        }
    }
    /**
     * Either source yields a JSON object whose "subjects" array Gson turns into ErrorBookNote
     * items. If the array is missing, jsonArray is null and the resulting exception is caught and
     * logged like a parse error.
     */
    private void loadSubjects(){
        // Use the locally cached subject list if there is one
        String subject = CacheManager.getInstance(this).getAsString("subject" + UserManager.getInstance().getStudentUserId());
        if (!TextUtils.isEmpty(subject)) {
            try {
                JSONObject jsonObject = new JSONObject(subject.toString());
                JSONArray jsonArray = jsonObject.optJSONArray("subjects");
                List<ErrorBookNote> subjectList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ErrorBookNote>>() {
                }.getType());
                // Parsed data is dropped when the list already holds subjects, so resuming again
                // does not duplicate the grid.
                if (subjects.size() == 0) {
                    subjects.addAll(subjectList);
                    subjectAdapter.notifyDataSetChanged();
                }
                // Hidden here because the cache path makes no request, so no callback will hide
                // the dialog.
                hideLoading();
            } catch (Exception e) {
                Logger.e(TAG, "getErrorNum error:" + e);
                hideLoading();
            }
        } else {
            NetworkManager manager = (NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1);
            manager.getErrorNoteSubjects(UserManager.getInstance().getToken(), new NetworkCallbacks.ResponseCallback() {
                @Override
                public void onTokenAccess(boolean bSuccess, String token) {
                    // The request is retried through loadSubjects, which checks the cache again
                    // first.
                    if (bSuccess) {
                        loadSubjects();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    hideLoading();
                    Logger.debug(TAG, "getErrorNum onSuccess: " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("subjects");
                        List<ErrorBookNote> subjectList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ErrorBookNote>>() {
                        }.getType());
                        if (subjects.size() == 0) {
                            subjects.addAll(subjectList);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getErrorNum error:" + e);
                    }
                    // The response is cached only when the list holds subjects. The whole response
                    // string is stored in the same shape the cache path parses. 24*60*60 is 86400
                    // seconds.
                    if (subjects.size() != 0) {
                        subjectAdapter.notifyDataSetChanged();
                        // Cache the response for one day
                        CacheManager.getInstance(ImageNoteUploadActivity.this).put("subject" + UserManager.getInstance().getStudentUserId(), result.toString(), 24 * 60 * 60);
                    }
                }

                @Override
                public void onFailed(int errCode, String errDesc) {
                    hideLoading();
                    Logger.e(TAG, "getErrorNum onFailed: " + errCode + " " + errDesc);
                    CustomToast.show(ImageNoteUploadActivity.this, errCode, errDesc, 0);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The blocking dialog is shown only while the grid is empty. Every branch of loadSubjects
        // that gets a result or an error hides it.
        if(subjects.size() == 0) {
            showLoading("正在加载", false);
        }
        loadImage();
        loadSubjects();
        MobclickAgent.onPageStart("ImageNoteUploadActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImageNoteUploadActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * For example, 1080x1920 sums to 3000, which is over 1500, so screenType is 1. 480x800 sums to
     * 1280, so screenType is 0.
     */
    private void checkScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if((dm.widthPixels+dm.heightPixels)>1500){
            screenType = 1;
        }
        else{
            screenType = 0;
        }
    }

    private void showLoading(String message, boolean cancelable) {
        synchronized (dialogLocker) {
            mLoadingDialog.showLoading(message);
        }
    }

    /**
     * Switches the shared dialog to the special style before showing it with the given cancelable
     * flag.
     */
    private void showUploading(String message, boolean cancelable) {
        synchronized (dialogLocker) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showLoading(message, cancelable);
        }
    }

    private void hideLoading() {
        synchronized (dialogLocker) {
            mLoadingDialog.dismissLoading();
        }
    }

}
