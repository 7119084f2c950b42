/*
 * Uploads a photo of a wrong question into the error book under a subject the user picks. onResume
 * decodes the image named by the intent's path extra at a sample size chosen from screen size, and
 * loadSubjects fills the three-column grid from a per-student cache or, failing that, from the
 * server, caching the response. On submit, uploadNote puts the file into object storage under a
 * random name, then sends the returned relative URL with the chosen subject code to the server.
 * After that succeeds it opens PhotoErrorBookActivity and closes. One loading dialog is shared by
 * these steps through the three helpers at the end, each synchronized on DIALOG_LOCK.
 */
package com.iflytek.elpmobile.study.errorbook;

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
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.utils.SpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageNoteUploadActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImageNoteUploadActivity";

    private ImageView noteImage;
    private Button backButton, submitButton;
    private RecyclerView subjectGrid;

    /**
     * Backs the grid; loadSubjects adds to it only while it is empty, so repeated onResume calls
     * don't append duplicates.
     */
    private List<ErrorBookNote> notes = new ArrayList<>();
    /**
     * Position last tapped; saved to preferences under subject once an upload succeeds.
     */
    private int subjectIndex = 0;
    private String imagePath = null;
    private SubjectSelectAdapter subjectAdapter;
    private final String DIALOG_LOCK = "dialogLocker";
    /**
     * Set by detectScreenSize in initViews before showImage reads it: 1 for larger screens, 0
     * otherwise.
     */
    private int sampleLevel;
    private OSSUtil ossUtil;

    private ErrorBookNote selectedNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_note_upload_layout);
        initViews();
        // Built with the same app id and path type that uploadNote passes on each upload.
        ossUtil = new OSSUtil(getApplication(), OSSAppId.ZXB_UGC, OSSPathType.ZXB_UGC_WRA);
    }

    public void initViews() {
        detectScreenSize();
        noteImage = (ImageView) findViewById(R.id.note_image);
        backButton = (Button) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.btn_submit);
        noteImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        subjectGrid = (RecyclerView) findViewById(R.id.subject_grid);
        subjectGrid.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.px10)));
        subjectGrid.setHasFixedSize(true);
        GridLayoutManager layoutManders = new GridLayoutManager(this, 3);
        subjectGrid.setLayoutManager(layoutManders);
        subjectGrid.setItemAnimator(new DefaultItemAnimator());
        subjectAdapter = new SubjectSelectAdapter(this, notes);
        subjectGrid.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener(new SubjectSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both the note and its position are kept, and the adapter is refreshed so the
                // grid redraws the selection.
                selectedNote = notes.get(position);
                subjectIndex = position;
                subjectAdapter.notifyDataSetChanged();
            }
        });

        PrefsStore.getInt3("subject", 4);

    }

    public void showImage() {

        // Read again on every resume; uploadNote later sends the file at this same path.
        imagePath = getIntent().getStringExtra("path");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        // Example: 1080x1920 sums to 3000, level 1, inSampleSize 2, decoding at half width and
        // height; 480x800 sums to 1280, level 0, inSampleSize 3. RGB_565 stores two bytes per
        // pixel.
        if (sampleLevel == 1) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 3;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        noteImage.setImageBitmap(bitmap);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                uploadNote();
                break;
        }
    }


    // 上传错题
    public void uploadNote() {
        // The analytics record is sent before the selection check, with an empty code when no
        // subject is chosen.
        final ErrorBookNote note = subjectAdapter.getSelectedNote();
        OperateRecord.reportErrorBook1004(null != note ? note.code : "");
        if (note == null) {
            CustomToast.showToast(this, R.string.error_book_subject_unselect, 0);
        } else {
            showStyledLoading("正在上传…", true);
            // Object name is zx_ plus a fresh random UUID plus .jpg; this local shadows the field,
            // which still holds the local file path given as the source.
            String imagePath = "zx_" + UUID.randomUUID() + ".jpg";
            ossUtil.asyncPutObjectFromLocalFile(OSSAppId.ZXB_UGC, OSSPathType.ZXB_UGC_WRA, imagePath, this.imagePath, new OSSUtil.OSSHandler() {
                @Override
                public void onResult(OSSUploadResult result) {
                    // Three outcomes: no result, error code 0 for success, or another code. Only
                    // success goes on to the server request; the other two dismiss the dialog here
                    // and show the error info or a generic failure.
                    if (result == null) {
                        hideLoading();
                        CustomToast.showToast(ImageNoteUploadActivity.this, R.string.upload_img_fail, 3000);
                    } else if (result.getErrorCode() == 0) {
                        JSONArray relativeUrls = new JSONArray();
                        // The server takes a JSON array string of relative URLs; here it holds one
                        // entry, an empty string if the upload returned no URL.
                        relativeUrls.put(result.getRelativeUrl() == null ? "" : result.getRelativeUrl());
                        StudyEngine.getInstance().getNetworkManager().uploadPhoto(ImageNoteUploadActivity.this, note.code, relativeUrls.toString(), new NetworkCallbacks.ResponseCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                hideLoading();
                                // The subject index is saved and selectedNote handed on only after
                                // the server accepted the photo; mNeedFinishFinishAnim is cleared
                                // before finish().
                                PrefsStore.putInt2("subject", subjectIndex);
                                CustomToast.showToast(getApplicationContext(), "上传成功", 3000);
                                Intent intent = new Intent();
                                intent.setClass(ImageNoteUploadActivity.this, PhotoErrorBookActivity.class);
                                intent.putExtra("subject_num", selectedNote);
                                startActivity(intent);
                                mNeedFinishFinishAnim = false;
                                finish();
                            }

                            @Override
                            public void onFailed(int errorNo, String errorMsg) {
                                hideLoading();
                                CustomToast.showErrorToast(getApplicationContext(), errorNo, errorMsg, 3000);
                            }
                        });
                    } else {
                        hideLoading();
                        if (null != result && !TextUtils.isEmpty(result.getErrorInfo())) {
                            CustomToast.showErrorToast(getApplicationContext(), result.getErrorCode(), result.getErrorInfo(), 3000);
                        } else {
                            CustomToast.showToast(getApplicationContext(), R.string.upload_img_fail, 3000);
                        }
                    }
                }
            });
        }
    }

    private void loadSubjects() {
        // Combining subject with the student user id gives each student a separate cached list.
        String cacheKey = "subject" + UserManager.getInstance().getStudentUserId();
        String value = CacheManager.getInstance(this).getString(cacheKey);
        // Cache hit parses locally and dismisses the dialog whether parsing works or throws; a
        // miss fetches from the server. Both expect an object whose subjects array maps to
        // ErrorBookNote items; a missing subjects key makes optJSONArray return null and the next
        // call throw into the catch.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject result = new JSONObject(value.toString());
                JSONArray jsonArray = result.optJSONArray("subjects");
                List<ErrorBookNote> sharedNotes = new Gson().fromJson(jsonArray.toString(),
                        new TypeToken<List<ErrorBookNote>>() {
                        }.getType());
                if (notes.size() == 0) {
                    notes.addAll(sharedNotes);
                    subjectAdapter.notifyDataSetChanged();
                }
                hideLoading();
            } catch (Exception e) {
                Logger.e(TAG, "getErrorNum error:" + e);
                hideLoading();
            }
        } else {
            StudyEngine.getInstance().getNetworkManager().getSubjectList(this, new NetworkCallbacks.ResponseCallback() {
                @Override
                public void onSuccess(Object callBackObject) {
                    hideLoading();
                    Logger.debug(TAG, "getErrorNum onSuccess: " + callBackObject);
                    try {
                        JSONObject result = new JSONObject(callBackObject.toString());
                        JSONArray jsonArray = result.optJSONArray("subjects");
                        List<ErrorBookNote> sharedNotes = new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<ErrorBookNote>>() {
                                }.getType());
                        if (ImageNoteUploadActivity.this.notes.size() == 0) {
                            notes.addAll(sharedNotes);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getErrorNum error:" + e);
                    }

                    // The raw response is cached, so a later hit parses the same shape; caching
                    // and the grid refresh happen only when the list ended up non-empty. The
                    // expiry value is 24*60*60 = 86400.
                    if (notes.size() != 0) {
                        subjectAdapter.notifyDataSetChanged();
                        CacheManager.getInstance(ImageNoteUploadActivity.this)
                                .putStringWithExpire("subject" + UserManager.getInstance().getStudentUserId(),
                                        callBackObject.toString(), 24 * 60 * 60);
                    }
                }

                @Override
                public void onFailed(int errorNo, String errorMsg) {
                    hideLoading();
                    Logger.e(TAG, "getErrorNum onFailed: " + errorNo + " " + errorMsg);
                    CustomToast.showErrorToast(
                            ImageNoteUploadActivity.this, errorNo, errorMsg, 0);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog appears only while no subjects are held; every path of loadSubjects dismisses
        // it.
        if (notes.size() == 0) {
            showLoading("正在加载", false);
        }
        showImage();
        loadSubjects();
        // Page tracking started here is ended in onPause, keeping the analytics calls paired.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    // 检测屏幕尺寸
    private void detectScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int W = metrics.widthPixels;
        int H = metrics.heightPixels;
        // The sum of width and height in pixels, against 1500, picks the sampling level used by
        // showImage.
        if (W + H > 1500) {
            sampleLevel = 1;
        } else {
            sampleLevel = 0;
        }
    }

    private void showLoading(String message, boolean cancelAble) {
        synchronized (DIALOG_LOCK) {
            mLoadingDialog.show(message);
        }
    }

    private void showStyledLoading(String message, boolean cancelAble) {
        synchronized (DIALOG_LOCK) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.show(message, cancelAble);
        }
    }

    private void hideLoading() {
        synchronized (DIALOG_LOCK) {
            mLoadingDialog.dismiss();
        }
    }
}
