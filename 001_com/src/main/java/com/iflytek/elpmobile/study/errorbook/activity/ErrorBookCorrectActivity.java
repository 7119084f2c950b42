/*
 * Screen where a user types a corrected answer for a topic, attaches up to three pictures, and
 * submits both through PostHttpHelper. Pictures come back in onActivityResult, are decoded and
 * scaled, and are added to a PictureContainerView. The header's confirm button is enabled while
 * there is text or at least one picture. On confirm, a PostInfo is built from the launch extras,
 * the typed text and the container's pictures. The button then stays disabled, with a loading
 * dialog showing, until onPostSuccess or onPostFailed arrives.
 */
package com.iflytek.elpmobile.study.errorbook.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PhotoUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyModule;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;
import com.iflytek.elpmobile.study.errorbook.post.PostHttpHelper;
import com.iflytek.elpmobile.study.errorbook.utils.BitmapUtils;
import com.iflytek.elpmobile.study.errorbook.widget.PictureContainerView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ErrorBookCorrectActivity extends BaseActivity implements View.OnClickListener, PostHttpHelper.ResultCallback {

    private final static String TAG = "ErrorBookCorrectActivity";

    /**
     * Launch extras, read again in initViews and when submitting; see start for when they are set.
     */
    private static final String EXTRA_TOPIC_SET_ID = "error_book_topic_set_id";
    private static final String EXTRA_TOPIC_ID = "error_book_topic_id";
    private static final String EXTRA_SHOW_PHOTO = "error_book_is_show_photo";

    /**
     * Limit on attached pictures. It is checked before the photo dialog opens and also tells the
     * dialog how many more may be picked.
     */
    private final static int MAX_PICTURES = 3;
    /**
     * Size bound passed to BitmapUtils.decodeStream for each picked or captured image.
     */
    private static final int MAX_IMAGE_SIZE = 800;

    private Context context;
    private HeadView headView;
    private EditText contentEdit;
    private LinearLayout takePhotoButton;
    private PictureContainerView pictureContainer;
    private PostHttpHelper postHelper;
    private HeadPortraitDialog photoDialog;
    /**
     * File path for the next camera capture. showPhotoDialog sets it and the camera branch of
     * onActivityResult reads it, and it is overwritten each time the dialog opens.
     */
    private String photoPath;
    /**
     * A string literal, so the same interned object serves as the lock for every instance of this
     * activity.
     */
    private final String lockKey = "photo_dialog_locker";
    /**
     * Copy of the edit text, updated on every change and sent as the corrected answer.
     */
    private String correctedAnswer = "";

    public static void start(Context context, String paperId, String setId, String topicId, boolean showPhoto) {
        if (context != null) {
            Intent intent = new Intent(context, ErrorBookCorrectActivity.class);
            // The extras are attached only when paperId, setId and topicId are all non-empty.
            // Otherwise none are set, the submitted ids are null and the photo flag reads false.
            // paperId itself is only checked and is not passed on.
            if (!TextUtils.isEmpty(paperId) && !TextUtils.isEmpty(setId) && !TextUtils.isEmpty(topicId)) {
                intent.putExtra(EXTRA_TOPIC_SET_ID, setId);
                intent.putExtra(EXTRA_TOPIC_ID, topicId);
                intent.putExtra(EXTRA_SHOW_PHOTO, showPhoto);
            }
            // CLEAR_TOP together with SINGLE_TOP reuses an instance already at the top of the task
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            // This result carries either a "uriList" extra with several URIs or a single data URI.
            // A null intent is ignored.
            case 2000:
                if (data == null) {
                    return;
                }
                if (data.hasExtra("uriList")) {
                    handleImageUris(data.getParcelableArrayListExtra("uriList"));
                } else {
                    uri = data.getData();
                    handleImageUri(uri);
                }
                break;

            // 2001 is the camera capture. The image is written to photoPath,
            // which showPhotoDialog sets before the camera starts.
            case 2001:
                if (resultCode == RESULT_OK) {
                    uri = Uri.fromFile(new File(this.photoPath));
                    handleImageUri(uri);
                }
                break;
        }
    }

    @Override
    public void onPostSuccess(Object result) {
        // Re-enables the confirm button that onRightViewClick disabled, then closes the screen.
        this.headView.setRightEnabled(true);
        CustomToast.showToast(this.context, R.string.str_errorbook_for_correct_finish, Toast.LENGTH_SHORT);
        super.mLoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onPostFailed(int errorNo, String errorMsg) {
        this.headView.setRightEnabled(true);
        // Falls back to a generic retry message when the failure comes with no text.
        if (TextUtils.isEmpty(errorMsg)) {
            CustomToast.showToast(this.context, R.string.str_errorbook_for_input_info_again, Toast.LENGTH_LONG);
        } else {
            CustomToast.showToast(this.context, errorMsg, Toast.LENGTH_LONG);
        }
        super.mLoadingDialog.dismiss();
    }

    private void initHeadView() {
        this.headView.setTitleRes(R.string.str_errorbook_for_title_correct);
        this.headView.setLeftText("取消");
        this.headView.setRightText("确定");
        // The confirm button starts disabled until text or a picture is added.
        updateSubmitState(false);
        this.headView.setRightTextSize(getResources().getDimension(R.dimen.px32));
        this.headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View rightView, View rightView2) {
                // Kept disabled while the request runs, so a second tap cannot send a duplicate
                // upload. Each result path turns it back on.
                ErrorBookCorrectActivity.this.headView.setRightEnabled(false);

                mLoadingDialog.show("上传中...");
                PostInfo postInfo = new PostInfo();
                String setId = getIntent().getStringExtra(EXTRA_TOPIC_SET_ID);
                String topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
                postInfo.setTopicSetId(setId);
                postInfo.setTopicId(topicId);
                postInfo.setCorrectedAnswer(correctedAnswer);
                postInfo.setPictures(pictureContainer.getPictures());
                try {
                    // upload starts an AsyncTask and returns, so this catch only sees exceptions
                    // thrown before the task runs. Failures of the upload or the post arrive
                    // through onPostFailed.
                    postHelper.upload(ErrorBookCorrectActivity.this, postInfo, getApplication());
                }catch (Exception e){

                    ThrowableExtension.printStackTrace(e);
                    ErrorBookCorrectActivity.this.headView.setRightEnabled(true);
                    CustomToast.showToast(context, R.string.str_errorbook_for_input_info_again, Toast.LENGTH_LONG);
                    mLoadingDialog.dismiss();
                }

            }

            @Override
            public void onLeftViewClick() {
                ErrorBookCorrectActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.take_photo:
                showPhotoDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any network requests registered under this activity's hash-code string when the
        // screen is destroyed.
        AppEngine.getInstance().getNetworkManager()
                .cancelRequest(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    private void showPhotoDialog() {
        synchronized (lockKey) {
            // Any dialog that is still open is dismissed first, so only one exists at a time.
            if (this.photoDialog != null) {
                this.photoDialog.dismiss();
                this.photoDialog = null;
            }
            if (this.pictureContainer.getPictureCount() >= MAX_PICTURES) {
                CustomToast.showToast(this.context, "您至多添加三张图片", Toast.LENGTH_LONG);
                return;
            }
            this.photoPath = StudyModule.errNoteImagesDir + "/" +
                    System.currentTimeMillis() + ".png";
            // Number of slots the dialog may fill. For example, with one picture already attached
            // it is given 3 - 1 = 2.
            int count = MAX_PICTURES - this.pictureContainer.getPictureCount();
            this.photoDialog = new HeadPortraitDialog(this.context, this.photoPath, count);
            this.photoDialog.setCanceledOnTouchOutside(true);
            // Clears the field when the dialog closes, so the next call does not try to dismiss a
            // stale dialog.
            this.photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    photoDialog = null;
                }
            });
            this.photoDialog.show();
        }
    }

    private void handleImageUri(Uri uri) {
        // Wraps a single URI so that both result paths share the same decode-and-add code.
        handleImageUris(new ArrayList<Uri>(Arrays.asList(new Uri[]{uri})));
    }

    private void handleImageUris(ArrayList<Uri> uris) {
        ArrayList<Bitmap> list = new ArrayList<>();
        for (Uri uri: uris) {
            Bitmap bitmap = null;
            try {
                // The EXIF rotation is read from the file path behind the URI and passed to
                // decodeStream together with MAX_IMAGE_SIZE.
                int exifRotation = BitmapUtils.getExifRotation(PhotoUtils.getRealPathFromUri(this,uri));
                InputStream input = getContentResolver().openInputStream(uri);
                bitmap = BitmapUtils.decodeStream(input, MAX_IMAGE_SIZE, exifRotation, true);
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
            // One failed decode ends the method before anything is added. For example, if the
            // second of three URIs fails, none of the three are attached.
            if (bitmap == null) {
                return;
            }
            list.add(bitmap);
        }
        // The container is only called when at least one bitmap was decoded.
        if (list.size() != 0) {
            this.pictureContainer.addPictures(list);
        }
    }

    private void initViews() {
        setContentView(R.layout.paper_layout_activity_errorbook_correct);
        headView = (HeadView) findViewById(R.id.pay_history_head_view);
        initHeadView();
        contentEdit = (EditText) findViewById(R.id.content);
        // Caps the corrected answer at 200 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contentEdit.addTextChangedListener(new ContentTextWatcher());

        this.takePhotoButton = (LinearLayout) findViewById(R.id.take_photo);
        this.takePhotoButton.setOnClickListener(this);
        this.pictureContainer = (PictureContainerView) findViewById(R.id.container_correct_views);
        PictureChangeListener pictureChangeListener = new PictureChangeListener();
        this.pictureContainer.setOnPictureChangeListener(pictureChangeListener);
        this.postHelper = new PostHttpHelper();
        this.postHelper.setCallback(this);

        // The photo button is made visible only when the launch asked for it; otherwise it keeps
        // its layout visibility.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PHOTO, false)) {
            this.takePhotoButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubmitState(boolean flag) {
        if (flag) {
            headView.setRightTextColor(Color.parseColor("#272629"));
            headView.setRightEnabled(true);
        } else {
            headView.setRightTextColor(Color.parseColor("#a5a9af"));
            headView.setRightEnabled(false);
        }
    }

    class PictureChangeListener implements PictureContainerView.OnPictureChangeListener {

        @Override
        public void onPicturesChanged() {
            // This only ever enables submit. Disabling is handled by onPictureRemoved and the text
            // watcher.
            if (pictureContainer.getPictureCount() > 0) {
                updateSubmitState(true);
            }
        }

        @Override
        public void onPictureRemoved(int position) {
            // Disables submit only when the last picture is gone and the text is blank after
            // trimming.
            if (pictureContainer.getPictureCount() == 0 && TextUtils.isEmpty(
                    contentEdit.getText().toString().trim()) ) {
                updateSubmitState(false);
            }
            // Deletes a file named after the removed position, if one exists. For example,
            // removing position 1 deletes errNoteImagesDir/1.png.
            String imgPath = StudyModule.errNoteImagesDir + "/" + position + ".png";
            File img = new File(imgPath);
            if (img.exists()) {
                img.delete();
            }
        }
    }

    /**
     * 文本框添加监听
     *
     **/
    class ContentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
            correctedAnswer = edit.toString();
            // Submit stays enabled while there is text or a picture. For example, clearing the
            // text while one picture is attached keeps it enabled.
            if (edit.toString().isEmpty() && pictureContainer.getPictureCount() <= 0) {
                updateSubmitState(false);
            } else {
                updateSubmitState(true);
            }
        }
    }
}
