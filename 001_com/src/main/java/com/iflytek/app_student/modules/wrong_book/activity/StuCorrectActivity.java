/*
 * Lets a student submit a correction for one wrong question by choosing error causes, typing text
 * and attaching photos. initView asks ErrorCausePresenter for the cause list. showErrorCauses
 * turns that list into toggleable tags, and the tags fill selectedCauseKeys. A photo goes from
 * camera to crop to an insert in imgAdapter to an upload, and the upload observer updates that
 * image's status. On submit the activity checks the causes and upload state, serializes the
 * uploaded FileInfo objects to JSON and passes everything to SubmitCorrectPresenter, whose success
 * callback closes this screen and StuCorrectListActivity.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.adapter.CorrectImgAdapter;
import com.iflytek.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.app_student.modules.wrong_book.view.SubmitCorrectView;
import com.iflytek.app_student.modules.wrong_book.listener.PositionListener;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.modules.wrong_book.presenter.ErrorCausePresenter;
import com.iflytek.app_student.modules.wrong_book.presenter.SubmitCorrectPresenter;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves as the view for both presenters and as the PositionListener whose onActionOne/Two/Three
 * receive an image position in imgAdapter.
 */
public class StuCorrectActivity extends BaseMvpActivity implements ErrorCauseView, SubmitCorrectView, PositionListener {

    private static final String EXTRA_ERROR_QUESTION_ID="errorQuestionId";
    private static final String EXTRA_SELECTED_ERROR_CAUSE="selectedErrorCause";
    private static final int REQUEST_TAKE_PHOTO=1001;
    /**
     * The same key is handed to AnotherTakePhotoActivity when it starts and read back from its
     * result to get the photo paths.
     */
    private static final String EXTRA_TAKE_PHOTO="take_photo";
    public static final int REQUEST_CROP_IMAGE=1002;
    /**
     * Only caps the number shown in the counter; the text itself is not truncated here.
     */
    private static final int MAX_TEXT_LENGTH=200;

    private String errorQuestionId;
    private FlowLayout errorCauseLayout;
    private EditText contentEdit;
    private TextView inputCountText;
    private CorrectImgAdapter imgAdapter;
    private ErrorCausePresenter correctPresenter;
    private SubmitCorrectPresenter submitPresenter;
    /**
     * Causes already chosen on the list screen; null when the activity was opened through start.
     */
    private ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> selectedCauses;
    /**
     * A TreeSet keeps keys sorted and unique, so repeated adds collapse and joinCauseKeys always
     * yields the same order.
     */
    private Set<String> selectedCauseKeys = new TreeSet<String>();
    /**
     * Position from the most recent onActionOne; the cropped photo is inserted here once the crop
     * result returns.
     */
    private int imgPosition;
    /**
     * Only meaningful right after checkUploadStatus, which resets and recomputes it.
     */
    private boolean allImgsUploaded = false;

    /**
     * Opens the screen with no preselected causes, so every cause tag starts unselected.
     */
    public static void start(Context context, String errorQuestionId) {
        Intent intent = new Intent(context, StuCorrectActivity.class);
        intent.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        context.startActivity(intent);
    }

    /**
     * Causes travel as a parcelable list; tags whose key matches one of them start selected.
     */
    public static void startWithCauses(Context context, String errorQuestionId, ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> causeList) {
        Intent intent = new Intent(context, StuCorrectActivity.class);
        intent.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE, causeList);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_correct;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        errorQuestionId = intent.getStringExtra(EXTRA_ERROR_QUESTION_ID);
        selectedCauses = intent.getParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE);
    }

    @Override
    public void initView() {
        setTitle("订正");
        errorCauseLayout = $(R.id.fl_error_cause);
        contentEdit = $(R.id.et_error_content);
        inputCountText = $(R.id.tv_input_num);
        EasyRecyclerView recyclerView = $(R.id.ev_imgs);
        // Three-column grid of photo thumbnails with the add-image entry among them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int paddingLarge = getResources().getDimensionPixelSize(R.dimen.dimen_30);
                int paddingNormal = getResources().getDimensionPixelSize(R.dimen.dimen_30);
                int position = parent.getChildAdapterPosition(view);

                // The last-item test runs first, so with a single item (only the placeholder)
                // position 0 gets the last-item insets.
                if (position == state.getItemCount() - 1) {
                    outRect.set(paddingLarge, 0, paddingLarge, paddingLarge);
                } else if (position == 0) {
                    outRect.set(paddingLarge, 0, paddingNormal, paddingLarge);
                } else {
                    outRect.set(paddingNormal, 0, paddingNormal, paddingLarge);
                }

            }
        });

        imgAdapter = new CorrectImgAdapter(this, this);
        // placeholder item used as the "add image" entry
        CorrectImgModel defaultData = new CorrectImgModel();
        // Placeholder values are -1 order, -1 status and an empty path, so no upload callback ever
        // matches it by path.
        defaultData.setSortOrder(-1);
        defaultData.setFunction(false);
        defaultData.setLocalPath("");
        defaultData.setUpLoadStatus(-1);
        imgAdapter.add(defaultData);
        recyclerView.setAdapter(imgAdapter);

        // Null guards keep existing presenters if initView runs again.
        if (correctPresenter == null) {
            correctPresenter = new ErrorCausePresenter(this);
        }

        if (submitPresenter == null) {
            submitPresenter = new SubmitCorrectPresenter(this);
        }

        // Asynchronous; the result arrives in showErrorCauses or showErrorCauseError.
        correctPresenter.loadErrorCause(StuConstant.subject_code);
    }

    @Override
    public void initEvent() {
        $(R.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter example: 205 characters show 200, and 37 characters show 37.
                int reNum = s.length();
                if(s.length() > MAX_TEXT_LENGTH){
                    reNum = MAX_TEXT_LENGTH;
                }
                inputCountText.setText(String.valueOf(reNum));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        $(R.id.tv_correct_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Includes the trailing placeholder; submit drops the last element.
                List<CorrectImgModel> dataList = imgAdapter.getAllData();
                String questionContent = contentEdit.getText().toString().trim();

                // The cause check comes first, so no upload or content check runs until at least
                // one tag is selected.
                if(StringUtils.isEmpty(joinCauseKeys())) {
                    ToastHelper.showCommonToast(StuCorrectActivity.this, "请选择错因");
                } else {
                    // Refreshes allImgsUploaded before the branches below read it.
                    checkUploadStatus();
                    // Counts the placeholder, so a value above 1 means at least one real photo.
                    int imageCount = imgAdapter.getAllData().size();
                    // Without text, submitting needs every photo uploaded; with no photos the
                    // student is asked for content instead.
                    if(StringUtils.isEmpty(questionContent)) {
                        if(!allImgsUploaded) {
                            if(imageCount > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            } else {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "请输入订正内容！");
                            }

                        } else {
                            submit(dataList, questionContent);
                        }
                    } else {
                        // With text, submitting is blocked only while real photos exist and any of
                        // them is not at status 3, including photos whose upload failed.
                        if(allImgsUploaded) {
                            submit(dataList, questionContent);
                        } else {
                            if(imageCount > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            } else {
                                // Text only with no photos: allImgsUploaded is false here but
                                // there is nothing to wait for.
                                submit(dataList, questionContent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Every path that reaches here has either no real photos or all of them at status 3, so each
     * imgContent has been set by the upload; with no photos imgs is "[]".
     */
    private void submit(List<CorrectImgModel> dataList, String questionContent) {
        List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
        for(int i = 0; i < dataList.size() - 1; i++) {
            fileInfoList.add(dataList.get(i).getImgContent());
        }
        Gson gson = new Gson();
        String imgs = gson.toJson(fileInfoList);
        submitPresenter.submitCorrect(errorQuestionId, joinCauseKeys(), questionContent, imgs);
    }

    /**
     * 根据keys拼接选择了的错因
     */
    private String joinCauseKeys() {
        // Joins the sorted keys with commas, e.g. {"k2","k1"} gives "k1,k2"; an empty set gives
        // "", which the submit handler rejects.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = selectedCauseKeys.iterator();
        int i = 0;
        while(iterator.hasNext()) {
            // The last key is appended without a trailing comma.
            if(i == selectedCauseKeys.size() - 1) {
                stringBuilder.append(iterator.next());
            } else {
                if(i < selectedCauseKeys.size()) {
                    stringBuilder.append(iterator.next()).append(",");
                } else {
                    break;
                }
            }
            i++;
        }
        return stringBuilder.toString();
    }

    private void checkUploadStatus() {
        // Cleared first, so each early return leaves it false; with only the placeholder it stays
        // false, and that is why the submit handler also checks imageCount.
        allImgsUploaded = false;
        List<CorrectImgModel> data = imgAdapter.getAllData();
        if(CommonUtils.isEmpty(data)) {
            return;
        }
        if(data.size() == 1) {
            return;
        }
        // Stops before the last element, treating it as the placeholder.
        for(int i = 0; i < data.size() - 1; i++) {
            CorrectImgModel model = data.get(i);
            // 3: upload succeeded
            if(model.getUpLoadStatus() != 3) {
                // One image not at 3 (uploading 1 or failed 2) is enough to leave the flag false.
                return;
            }
        }
        allImgsUploaded = true;
    }

    @Override
    public void clearErrorCauses() {
    }

    @Override
    public void showErrorCauses(ErrorCauseResponse response) {
        // A null result leaves the existing tags and selection untouched.
        if(response.getResult() != null) {
            ErrorCauseResponse.ResultBean.ErrorCauseMapBean errorCauseMapBean = response.getResult().getErrorCauseMap();
            // Clears the keys before rebuilding so earlier selections do not survive a reload.
            selectedCauseKeys.clear();
            if (errorCauseMapBean != null) {
                List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> listBeans = errorCauseMapBean.getErrorCauseList();
                errorCauseLayout.removeAllViewsInLayout();
                // Preselected causes came from the list screen, so matching tags are marked.
                if(!CommonUtils.isEmpty(selectedCauses)) {
                    addCauseItems(listBeans);
                } else {
                    if(!CommonUtils.isEmpty(listBeans)) {
                        // Both branches start at index 1, so the first entry of the server list
                        // never becomes a tag.
                        for(int i = 1; i < listBeans.size(); i++) {
                            ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean bean = listBeans.get(i);
                            // Resets each flag so no tag shows as selected when there are no
                            // preselected causes.
                            bean.setSelected(false);
                            addCauseView(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each cause from index 1, looks for the first preselected entry with an equal key; a
     * match adds the key to selectedCauseKeys and flags the bean, and the tag is added either way.
     */
    private void addCauseItems(List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> listBeans) {
        for(int i = 1; i < listBeans.size(); i++) {
            ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean bean = listBeans.get(i);
            String key = bean.getKey();
            for(int j = 0; j < selectedCauses.size(); j++) {
                if(TextUtils.equals(key, selectedCauses.get(j).getKey())) {
                    selectedCauseKeys.add(key);
                    bean.setSelected(true);
                    break;
                }
            }
            addCauseView(bean);
        }
    }

    /**
     * Inflates one tag styled from the bean's flag; after that, clicks toggle the view's selected
     * state and selectedCauseKeys together, which is what submit reads.
     */
    private void addCauseView(ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean bean) {
        final TextView tvCause = (TextView)LayoutInflater.from(this).inflate(R.layout.stu_error_cause_item_view, errorCauseLayout, false);
        tvCause.setText(bean.getValue());
        if(bean.isSelected()) {
            tvCause.setSelected(true);
            tvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            tvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_selected_bg));
        } else {
            tvCause.setSelected(false);
            tvCause.setTextColor(Color.parseColor("#FF333333"));
            tvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_unselected_bg));
        }
        errorCauseLayout.addView(tvCause);

        tvCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected state decides the toggle direction, so the key set and
                // the visuals flip together.
                if(tvCause.isSelected()) {
                    selectedCauseKeys.remove(bean.getKey());
                    tvCause.setSelected(false);
                    tvCause.setTextColor(Color.parseColor("#FF333333"));
                    tvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_unselected_bg));
                } else {
                    selectedCauseKeys.add(bean.getKey());
                    tvCause.setSelected(true);
                    tvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_selected_bg));
                }
            }
        });
    }

    @Override
    public void showErrorCauseError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flow: the camera result starts a crop of the first path, a crop returning 10000 reopens
        // the camera, and a normal crop result inserts and uploads the image. The 10000 check must
        // precede the generic crop branch, or a retake result carrying data would be treated as a
        // cropped image.
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照结果
        if(requestCode == REQUEST_TAKE_PHOTO && data != null) {
            ArrayList<String> photoPaths = data.getStringArrayListExtra(EXTRA_TAKE_PHOTO);
            CropActivity.startCrop(this, photoPaths.get(0), REQUEST_CROP_IMAGE);
        } else if(requestCode == REQUEST_CROP_IMAGE && resultCode == 10000) {
            //从裁剪回调，调用拍照
            AnotherTakePhotoActivity.startForResult(this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if(requestCode == REQUEST_CROP_IMAGE && data != null) {
            // 裁剪结果
            String path = data.getStringExtra("output_path");
            // A crop result with no output_path adds nothing.
            if (path != null) {
                CorrectImgModel correctImgModel = new CorrectImgModel();
                correctImgModel.setLocalPath(path);
                // 1: uploading
                correctImgModel.setUpLoadStatus(1);
                // Marks a real photo, unlike the placeholder's false.
                correctImgModel.setFunction(true);
                correctImgModel.setSortOrder(imgPosition);
                correctImgModel.setImgContent(null);
                // Example: with the placeholder at 0, tapping it sets imgPosition 0, the photo
                // goes to 0 and the placeholder shifts to 1, staying last.
                imgAdapter.insert(correctImgModel, imgPosition);

                // 上传图片
                uploadImage(path);
            }
        }

    }

    /**
     * datas is the adapter's list at call time. Each callback updates every entry whose local path
     * equals mTag: status 1 on start, status 3 plus a FileInfo parsed from the returned JSON on
     * success, status 2 on error. Then the whole adapter is refreshed.
     */
    private void uploadImage(String path){
        List<CorrectImgModel> datas = imgAdapter.getAllData();
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
            .uploadCommon(path)
            .subscribe(new
                            MvpDefaultObserver<String, StuCorrectActivity>(new WeakReferenceHelper<>(this, this), path) {

                @Override
                protected void onStart() {
                    super.onStart();
                    // Setting 1 again on start moves a failed image (2) back to uploading when
                    // onActionThree retries it.
                    for (CorrectImgModel datum : datas) {
                        if (datum.getLocalPath().equals(mTag)) {
                            datum.setUpLoadStatus(1);
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onSuccess(String filedId) {
                    for (CorrectImgModel datum : datas) {
                        if (datum.getLocalPath().equals(mTag)) {
                            datum.setImgContent(new Gson().fromJson(filedId, FileInfo.class));
                            datum.setUpLoadStatus(3);
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                }

                @Override
                protected void onError(ApiException apiException) {
                    for (CorrectImgModel datum : datas) {
                        if (datum.getLocalPath().equals(mTag)) {
                            datum.setUpLoadStatus(2);
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void onActionOne(int position) {
        this.imgPosition = position;
        // With the placeholder kept last, position 9 means nine photos are already attached.
        if(position >=9){
            ToastHelper.showCommonToast(this,"最多支持添加9张图片");
        } else {
            //拍照
            AnotherTakePhotoActivity.startForResult(this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onActionTwo(int position) {
        imgAdapter.remove(position);
    }

    @Override
    public void onActionThree(int position) {
        // 上传图片
        String path = imgAdapter.getAllData().get(position).getLocalPath();
        uploadImage(path);
    }

    @Override
    public void resetSubmitState() {
    }

    @Override
    public void showSubmitResult(SubmitCorrectResponse response) {
        // Closes this screen and the list screen, which loaded its records before this submission.
        StuCorrectActivity.this.finish();
        if(StuCorrectListActivity.class != null) {
            ActivityManager.getActivityManager().finishSpecifiedActivity(StuCorrectListActivity.class);
        }
        // Shows the server's info message from the response.
        ToastHelper.showCommonToast(this, response.info);
    }

    @Override
    public void showSubmitError(ApiException e) {
        // The screen stays open, so the student can submit again.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
