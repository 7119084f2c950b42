/*
 * Lets the user pick a subject for the photo named by the "path" intent extra, then upload the
 * photo to that subject's error book. On each resume, the image is decoded at reduced size. The
 * subject list is filled from a per-student cache or, if the cache is empty, from the server,
 * whose reply then fills the cache. Picking a grid cell records the note and its index. Submit
 * takes the adapter's selected note and uploads it; on success it opens PhotoErrorBookActivity and
 * finishes. A successful token refresh reported through onTokenAccess makes either request start
 * over.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.EventUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.ConstellationApiService;
import com.iflytek.elpmobile.smartlearning.ui.recycler.SpaceItemDecoration;
import com.iflytek.elpmobile.study.errorbook.SubjectAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageNoteUploadActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImageNoteUploadActivity";

    private ImageView noteImage;
    private Button backButton;
    private Button submitButton;

    private ErrorBookNote selectedNote;
    /**
     * Backing list shared with the adapter. It is filled only while empty, so repeated resumes
     * don't add duplicate subjects.
     */
    private List<ErrorBookNote> noteList = new ArrayList<ErrorBookNote>();
    private SubjectAdapter subjectAdapter;

    /**
     * Index of the picked cell. A successful upload reports it through EventUtils.end, which pairs
     * with EventUtils.begin("subject", 4) in initViews.
     */
    private int subjectIndex = 0;
    /**
     * 1 for larger screens, 0 otherwise. Set by computeScreenSize and read by loadImage to choose
     * the sample size.
     */
    private int screenSize;

    private RecyclerView subjectGrid;

    private String imagePath = null;

    /**
     * Shared monitor held by both showLoading and dismissLoading.
     */
    private final String dialogLock = "dialogLocker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_note_upload_layout);

        initViews();
    }

    public void initViews() {
        // Must run before loadImage reads screenSize. initViews runs in onCreate, which comes
        // before the onResume that calls loadImage.
        computeScreenSize();

        noteImage = (ImageView) findViewById(R.id.note_image);
        backButton = (Button) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.btn_submit);

        noteImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        subjectGrid = (RecyclerView) findViewById(R.id.subject_grid);
        subjectGrid.addItemDecoration(new SpaceItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.px10)));
        subjectGrid.setHasFixedSize(true);
        // Subjects are laid out three per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        subjectGrid.setLayoutManager(layoutManager);
        subjectGrid.setItemAnimator(new DefaultItemAnimator());

        subjectAdapter = new SubjectAdapter(this, noteList);
        subjectGrid.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(new SubjectAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The pick is kept here, and the adapter is refreshed so every cell rebinds.
                // uploadNote asks the adapter, not selectedNote, which subject to send.
                selectedNote = noteList.get(position);
                subjectIndex = position;
                subjectAdapter.notifyDataSetChanged();
            }
        });

        EventUtils.begin("subject", 4);
    }

    public void loadImage() {
        imagePath = getIntent().getStringExtra("path");
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // Full pixels are decoded, not just bounds. RGB_565 stores 2 bytes per pixel instead of
        // the 4 used by ARGB_8888.
        localOptions.inJustDecodeBounds = false;
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localOptions.inPurgeable = true;
        // Example: a 1080x1920 screen sums to 3000, above 1500, so sample size 2 decodes the photo
        // at half width and height. A 480x800 screen sums to 1280 and gets 3, a third of each
        // side.
        if (screenSize == 1) {
            localOptions.inSampleSize = 2;
        } else {
            localOptions.inSampleSize = 3;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
                localOptions);
        noteImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_submit:
            uploadNote();
        default:
            break;
        }
    }

    public void uploadNote() {
        ErrorBookNote note = subjectAdapter.getSelectedNote();
        // With no subject chosen, a toast asks for one and nothing is sent.
        if (note == null) {
            CustomToast.show(this, R.string.error_book_subject_unselect, Toast.LENGTH_SHORT);
            return;
        }
        mLoadingDialog.show("正在上传图片……");
        ConstellationApiService mErrorBook = (ConstellationApiService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
        mErrorBook.uploadErrorImage(UserManager.getInstance().getToken(), note.code,
                imagePath, new RequestCallbacks.RequestCallback2() {

            @Override
            public void onTokenAccess(boolean zSuccess, String zToken) {
                // After a successful token refresh the dialog is closed and the whole upload runs
                // again, reading the token from UserManager once more and reopening the dialog.
                if (zSuccess) {
                    mLoadingDialog.dismiss();
                    uploadNote();
                }
            }

            @Override
            public void onSuccess(Object zMessage) {
                mLoadingDialog.dismiss();
                EventUtils.end("subject", subjectIndex);
                CustomToast.show(getApplicationContext(), "上传成功", 1000);
                Intent intent = new Intent();
                intent.setClass(ImageNoteUploadActivity.this, PhotoErrorBookActivity.class);
                // The picked note goes along to the next screen as the "subject_num" extra.
                intent.putExtra("subject_num", selectedNote);
                startActivity(intent);
                mNeedFinishFinishAnim = false;
                finish();
            }

            @Override
            public void onFailed(int zCode, String zError) {
                mLoadingDialog.dismiss();
                CustomToast.show(getApplicationContext(), zCode, zError, 2000);
            }
        });
    }

    private void loadErrorNotes(){
        // The key is "subject" plus the student user id, so each student has a separate cached
        // list.
        String data = CacheManager.getInstance(this).getString("subject" + UserManager.getInstance().getStudentUserId());
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                List<ErrorBookNote> errorBooks =  (List<ErrorBookNote>) gson.fromJson(data, new TypeToken<List<ErrorBookNote>>(){}.getType());
                // Notes are added only while the list is empty. A parse error is only logged, and
                // the loading dialog is closed either way.
                if (noteList.size() == 0) {
                    noteList.addAll(errorBooks);
                    subjectAdapter.notifyDataSetChanged();
                }
                dismissLoading();
            } catch (Exception e) {
                Logger.e(TAG, "getErrorNum error:" + e);
                dismissLoading();
            }
        } else {
            ConstellationApiService mErrorBook = (ConstellationApiService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
            mErrorBook.getErrorNum(UserManager.getInstance().getToken(), new RequestCallbacks.RequestCallback2() {

                @Override
                public void onTokenAccess(boolean zSuccess, String zToken) {
                    if (zSuccess) {
                        // A successful refresh reruns the whole method, which checks the cache
                        // first again.
                        loadErrorNotes();
                    }
                }

                @Override
                public void onSuccess(Object zMessage) {
                    dismissLoading();
                    Logger.d(TAG, "getErrorNum onSuccess: " + zMessage);
                    try {
                        Gson gson = new Gson();
                        List<ErrorBookNote> errorBooks =  (List<ErrorBookNote>) gson.fromJson(zMessage.toString(), new TypeToken<List<ErrorBookNote>>(){}.getType());
                        if (noteList.size() == 0) {
                            noteList.addAll(errorBooks);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "getErrorNum error:" + e);
                    }
                    // The raw reply is cached under the per-student key only when the list holds
                    // notes afterwards. If the list is still empty, nothing is stored and the next
                    // resume asks the server again.
                    if (noteList.size() != 0) {
                        subjectAdapter.notifyDataSetChanged();
                        CacheManager.getInstance(ImageNoteUploadActivity.this).put("subject" + UserManager.getInstance().getStudentUserId(), zMessage.toString(), 86400);
                    }
                }

                @Override
                public void onFailed(int zCode, String zError) {
                    dismissLoading();
                    Logger.e(TAG, "getErrorNum onFailed: " + zCode + " " + zError);
                    CustomToast.show(ImageNoteUploadActivity.this, zCode, zError, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog appears only while there are no subjects yet. loadErrorNotes closes it once
        // cached or fetched data has been handled.
        if (noteList.size() == 0) {
            showLoading("正在加载", false);
        }
        // The image is decoded again on every resume. loadErrorNotes also runs each time, but adds
        // notes only while the list is empty.
        loadImage();
        loadErrorNotes();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void computeScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The threshold applies to the sum of both sides in pixels, not to either side alone.
        if (screenWidth+screenHeight > 1500) {
            screenSize = 1;
        } else {
            screenSize = 0;
        }
    }

    private void showLoading(String text, boolean cancelable) {
        synchronized (dialogLock) {
            mLoadingDialog.show(text);
        }
    }

    private void dismissLoading() {
        synchronized (dialogLock) {
            mLoadingDialog.dismiss();
        }
    }
}
