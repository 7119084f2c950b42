/*
 * Builds the correction form for one wrong question: a flow of error-cause chips, a text box with
 * a character counter and a three-column grid of photos ending in an "add picture" tile. initView
 * loads the causes through ErrorCausePresenter, and onErrorCausesLoaded turns them into chips,
 * pre-selecting any causes passed in the launch intent. Photos go camera, then crop, then
 * onActivityResult, which inserts them into the adapter and uploads them; the upload observer
 * updates each model's status and file info. The submit button checks causes, text and upload
 * state, then hands everything to CorrectPresenter, whose success callback closes this screen and
 * the record list.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.activity;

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
import com.iflytek.newclass.app_student.modules.wrong_book.adapter.ImgAdapter;
import com.iflytek.newclass.app_student.modules.wrong_book.view.CorrectView;
import com.iflytek.newclass.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.newclass.app_student.modules.wrong_book.listener.ImgCallback;
import com.iflytek.newclass.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.newclass.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.newclass.app_student.modules.wrong_book.presenter.CorrectPresenter;
import com.iflytek.newclass.app_student.modules.wrong_book.presenter.ErrorCausePresenter;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.icola.lib_base.app.ActivityManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StuCorrectActivity extends BaseMvpActivity implements CorrectView, ErrorCauseView, ImgCallback {
    /**
     * Request codes that onActivityResult uses to tell camera results from crop results.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int REQUEST_CROP = 1002;

    private static final String EXTRA_ERROR_QUESTION_ID = "errorQuestionId";
    private static final String EXTRA_TAKE_PHOTO = "take_photo";
    private static final String EXTRA_SELECTED_ERROR_CAUSE = "selectedErrorCause";
    /**
     * Caps only the number shown in the counter; the text watcher never shortens the text itself.
     */
    private static final int MAX_INPUT_LENGTH = 200;

    private CorrectPresenter correctPresenter;
    private ErrorCausePresenter errorCausePresenter;
    private FlowLayout causeLayout;
    private EditText contentEdit;
    private TextView inputNumText;
    private String questionId;
    private ImgAdapter imgAdapter;
    /**
     * A TreeSet keeps the chosen cause keys unique and in sorted order, so the joined string sent
     * on submit is stable whatever order the chips were tapped in.
     */
    private Set<String> selectedCauseKeys = new TreeSet<>();
    /**
     * Recomputed by updateAllImagesUploaded right before the submit checks read it, so its value
     * between submits carries no meaning.
     */
    private boolean allImagesUploaded = false;
    /**
     * Adapter index where the next cropped photo is inserted, recorded by onAddImage before the
     * camera opens.
     */
    private int photoPosition;

    /**
     * Causes passed in by startWithCauses; stays null when the screen is opened through start,
     * which makes onErrorCausesLoaded show every chip unselected.
     */
    private ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> selectedCauses;


    public static void start(Context context,
                             String errorQuestionId) {
        Intent intent = new Intent(context, StuCorrectActivity.class);
        intent.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        context.startActivity(intent);
    }

    /**
     * Used by the record list so that the causes it already shows come up pre-selected here; the
     * list must be parcelable to travel in the intent.
     */
    public static void startWithCauses(Context context, String errorQuestionId,
                                       ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> selectedCauses){
        Intent intent = new Intent(context, StuCorrectActivity.class);
        intent.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE, selectedCauses);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_correct;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        questionId = intent.getStringExtra(EXTRA_ERROR_QUESTION_ID);
        selectedCauses = intent.getParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE);
    }

    @Override
    public void initView() {
        setTitle("订正");
        causeLayout = (FlowLayout) $(R.id.fl_error_cause);
        contentEdit = (EditText) $(R.id.et_error_content);
        inputNumText = (TextView) $(R.id.tv_input_num);
        EasyRecyclerView imgEv = (EasyRecyclerView) $(R.id.ev_imgs);
        imgEv.setLayoutManager(new GridLayoutManager(this, 3));
        imgEv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Both offsets read the same dimension, so every item gets equal padding; they are
                // kept apart only to choose which side uses which value.
                int nl = getResources().getDimensionPixelSize(R.dimen.dimen_30);
                int dr = getResources().getDimensionPixelSize(R.dimen.dimen_30);

                // Despite its name this holds the item's adapter position, compared with the last
                // index and with 0 to pick the first and last tile cases.
                int childCount = parent.getChildAdapterPosition(view);
                if (childCount == state.getItemCount() - 1) {
                    //最后一个
                    outRect.set(nl, 0, nl, nl);
                } else {
                    if (childCount == 0) {
                        //第一个
                        outRect.set(nl, 0, dr, nl);
                    } else {
                        outRect.set(dr, 0, dr, nl);
                    }

                }
            }
        });
        imgAdapter = new ImgAdapter(this,this);
        // The trailing tile with sort order -1 is the add-picture button; submitCorrect and
        // updateAllImagesUploaded skip the last adapter item on the assumption that this tile
        // stays last.
        CorrectImgModel addImg = new CorrectImgModel();
        addImg.setSortOrder(-1);  //图片序号  -1为添加图片
        addImg.setFunction(false);
        addImg.setLocalPath("");
        addImg.setUpLoadStatus(-1);
        imgAdapter.add(addImg);
        imgEv.setAdapter(imgAdapter);

        if (errorCausePresenter == null) {
            errorCausePresenter = new ErrorCausePresenter(this);
        }
        if (correctPresenter == null) {
            correctPresenter = new CorrectPresenter(this);
        }

        // Causes are fetched per subject from the shared session; the chips appear only when
        // onErrorCausesLoaded fires.
        errorCausePresenter.getErrorCauses(HomeworkSession.subjectCode);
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
                // Example: pasting 250 characters shows 200 in the counter, because the count is
                // clamped to MAX_INPUT_LENGTH.
                int currentLength = s.length();
                if (s.length() > MAX_INPUT_LENGTH) {
                    currentLength = MAX_INPUT_LENGTH;
                }
                inputNumText.setText(String.valueOf(currentLength));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        $(R.id.tv_correct_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CorrectImgModel> imgModels = imgAdapter.getAllData();
                String content = contentEdit.getText().toString().trim();

                // An empty joined string means no chip is selected, so a cause is required before
                // anything else is checked.
                if (StringUtils.isEmpty(joinSelectedCauseKeys())) {
                    ToastHelper.showCommonToast(StuCorrectActivity.this, "请选择错因");
                } else {
                    // Any photo whose status is not 3 blocks submission with the "uploading"
                    // toast. This covers photos still uploading and photos whose upload failed.
                    updateAllImagesUploaded();
                    int itemCount = imgAdapter.getAllData().size();
                    // With no text, the form goes through only when it has at least one photo and
                    // all photos are uploaded. With only the add tile, the "enter content" toast
                    // shows instead.
                    if (StringUtils.isEmpty(content)) {
                        if (!allImagesUploaded) {
                            if (itemCount > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            } else {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "请输入订正内容！");
                            }
                        } else {
                            // 提交所有数据
                            submitCorrect(imgModels, content);
                        }
                    } else {
                        // With text present, the form goes through either with no photos or with
                        // all photos uploaded; itemCount of 1 means only the add tile is in the
                        // list.
                        if (!allImagesUploaded) {
                            if (itemCount > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            } else {
                                submitCorrect(imgModels, content);
                            }
                        } else {
                            submitCorrect(imgModels, content);
                        }
                    }

                }
            }
        });
    }

    /**
     * Serializes the uploaded file info of every item except the trailing add tile into a JSON
     * array. Example: two uploaded photos plus the tile give a two-element array.
     */
    private void submitCorrect(List<CorrectImgModel> imgModels, String content) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (int i = 0; i < imgModels.size() - 1; i++) {
            fileInfos.add(imgModels.get(i).getImgContent());
        }
        String imgData = new Gson().toJson(fileInfos);

        correctPresenter.submitCorrect(questionId, joinSelectedCauseKeys(), content, imgData);

    }

    /**
     * Joins the sorted keys with commas and no trailing comma. Example: keys {"3","1"} give "1,3",
     * and an empty set gives an empty string, which the submit check treats as no cause chosen.
     */
    private String joinSelectedCauseKeys() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Iterator<String> it = selectedCauseKeys.iterator();
             it.hasNext(); i++) {
            // Every key but the last is followed by a comma; each iteration consumes exactly one
            // key, so the loop ends once all keys are used.
            if (i != selectedCauseKeys.size() - 1) {
                if (i < selectedCauseKeys.size()) {
                    sb.append(it.next()).append(",");
                }
            } else {
                sb.append(it.next());
            }
        }
        return sb.toString();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onErrorCausesLoaded(ErrorCauseResponse errorCauseResponse) {
        if (errorCauseResponse.getResult() != null) {
            ErrorCauseResponse.ResultBean.ErrorCauseMapBean errorCauseMapBean = errorCauseResponse.getResult().getErrorCauseMap();
            // Selection state is rebuilt from scratch on every load, so keys picked before a
            // reload are dropped.
            selectedCauseKeys.clear();

            if (errorCauseMapBean != null) {
                List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> errorCauseList = errorCauseMapBean.getErrorCauseList();

                //清空后重新添加所有的错因
                causeLayout.removeAllViewsInLayout();

            // When causes came in through the intent, matching chips are pre-selected; otherwise
            // every chip starts unselected. Both branches start at index 1, so the first entry of
            // the server list never becomes a chip.
            if (!CommonUtils.isEmpty(selectedCauses)){
                showErrorCauses(errorCauseList);
            }else{
                if (!CommonUtils.isEmpty(errorCauseList)) {
                    for (int i = 1; i < errorCauseList.size(); i++) {
                        ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean cause = errorCauseList.get(i);
                        cause.setSelected(false);
                        addCauseView(cause);
                    }
                }
              }
            }

        }
    }

    /**
     * Compares each cause key against the passed-in causes with TextUtils.equals. On a match it
     * adds the key to selectedCauseKeys and marks the bean selected before the chip is built, so
     * the chip and the set agree from the start.
     */
    private void showErrorCauses(List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> errorCauseList){
        for (int i = 1; i < errorCauseList.size(); i++){
            ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean cause = errorCauseList.get(i);
            String id = cause.getKey();
            for (int j = 0; j < selectedCauses.size(); j++){
                if (TextUtils.equals(id, selectedCauses.get(j).getKey())){
                    selectedCauseKeys.add(id);
                    cause.setSelected(true);
                    break;
                }
            }
            addCauseView(cause);
        }
    }

    /**
     * The chip's own selected flag decides what a tap does. A tap on a selected chip removes the
     * key and restyles it as unselected, and a tap on an unselected chip adds the key. The flag
     * and selectedCauseKeys therefore change together.
     */
    private void addCauseView(final ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean bean) {
        final TextView mTvCause = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.stu_error_cause_item_view, causeLayout, false);
        mTvCause.setText(bean.getValue());
        if (bean.isSelected()) {
            mTvCause.setSelected(true);
            mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCause.setBackground(ContextCompat.getDrawable(this, R.drawable.stu_error_cause_selected_bg));
        } else {
            mTvCause.setSelected(false);
            mTvCause.setTextColor(Color.parseColor("#FF333333"));
            mTvCause.setBackground(ContextCompat.getDrawable(this, R.drawable.stu_error_cause_unselected_bg));
        }
        causeLayout.addView(mTvCause);
        mTvCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvCause.isSelected()) {
                    selectedCauseKeys.remove(bean.getKey());
                    mTvCause.setSelected(false);
                    mTvCause.setTextColor(Color.parseColor("#FF333333"));
                    mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_unselected_bg));
                } else {
                    selectedCauseKeys.add(bean.getKey());
                    mTvCause.setSelected(true);
                    mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, R.drawable.stu_error_cause_selected_bg));
                }
            }
        });
    }

    @Override
    public void onError(ApiException e) {
        ToastHelper.showCommonToast(StuCorrectActivity.this, e.getDisplayMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned photo is used; it goes to cropping before it enters the grid.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> photoList = data.getStringArrayListExtra(EXTRA_TAKE_PHOTO);
            String path = photoList.get(0);
            CropActivity.startActivity(this, path, REQUEST_CROP);
        } else  if (requestCode == REQUEST_CROP  && resultCode == 10000) {
            AnotherTakePhotoActivity.startForResult(this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String imgPath = data.getStringExtra("output_path");
            if (imgPath != null) {
                // The new model starts with status 1 and no file info; uploadImage fills in the
                // file info on success, and only then can submit count it as uploaded.
                CorrectImgModel newImg = new CorrectImgModel();
                newImg.setLocalPath(imgPath);
                newImg.setUpLoadStatus(1);
                newImg.setFunction(true);
                newImg.setSortOrder(photoPosition);
                newImg.setImgContent(null);
                imgAdapter.insert(newImg, photoPosition);
                uploadImage(imgPath);
            }
        }
    }

    /**
     * Items are matched to this upload by local path (the observer's tag is the path), so every
     * model sharing that path is updated. The list reference is taken once and is the adapter's
     * own data, so status changes show after notifyDataSetChanged.
     */
    private void uploadImage(final String path) {
        final List<CorrectImgModel> imageData = imgAdapter.getAllData();
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager()
                .uploadCommon(path)
                .subscribe(new MvpDefaultObserver<String, StuCorrectActivity>(new WeakReferenceHelper<StuCorrectActivity>(this,this), path) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        for (CorrectImgModel imgModel : imageData) {
                            if (imgModel.getLocalPath().equals(mTag)) {
                                imgModel.setUpLoadStatus(1);
                            }
                        }
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onSuccess(String fileId) {
                        for (CorrectImgModel imgModel : imageData) {
                            if (imgModel.getLocalPath().equals(mTag)) {
                                FileInfo fileInfo = new Gson().fromJson(fileId, FileInfo.class);
                                imgModel.setImgContent(fileInfo);
                                imgModel.setUpLoadStatus(3);
                            }
                        }
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        for (CorrectImgModel imgModel : imageData) {
                            if (imgModel.getLocalPath().equals(mTag)) {
                                imgModel.setUpLoadStatus(2);
                            }
                        }
                        imgAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onAddImage(int count) {
        photoPosition = count;
        if (count >= 9) {
            ToastHelper.showCommonToast(StuCorrectActivity.this, "最多支持添加9张图片");
        } else {
            AnotherTakePhotoActivity.startForResult(this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);

        }
    }

    @Override
    public void onDeleteImage(int count) {
        imgAdapter.remove(count);
    }

    @Override
    public void onRetryUpload(int count) {
        String path = imgAdapter.getAllData().get(count).getLocalPath();
        uploadImage(path);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSubmitSuccess(SubmitCorrectResponse submitCorrectResponse) {
        StuCorrectActivity.this.finish();
        final Class cls = StuCorrectListActivity.class;
        if (cls != null){
            ActivityManager.getActivityManager().finishSpecifiedActivity(StuCorrectListActivity.class);
        }
        ToastHelper.showCommonToast(this, submitCorrectResponse.info);
    }

    @Override
    public void onSubmitError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    /**
     * The list is false when empty or holding only the add tile. Otherwise it is true only if
     * every item except the last has status 3. Example: statuses [3, 2, tile] give false.
     */
    private void updateAllImagesUploaded() {
        allImagesUploaded = false;
        List<CorrectImgModel> imgModels = imgAdapter.getAllData();
        if (CommonUtils.isEmpty(imgModels) || imgModels.size() == 1) {
            return;
        }

        for (int i = 0; i < imgModels.size() - 1; i++) {
            if (imgModels.get(i).getUpLoadStatus() != 3) {
                return;
            }
        }

        allImagesUploaded = true;
    }

}
