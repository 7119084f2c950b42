/*
 * Lets a student mark homework questions as wrong and attach cropped photos to each marked
 * question, then save the marks. The detail presenter's response is flattened into one list,
 * `models`, where each question row is followed by its image rows and, while it has fewer than
 * three images, an add-button row. A three-column grid adapter renders that list. Tapping an add
 * row runs photo, then crop, then queues an upload in the local upload table keyed by stuHwId,
 * user and question. Saving re-reads that table, waits on upload callbacks until every entity
 * reports success, then sends only changed questions to the save presenter.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;
import com.iflytek.app_student.modules.punchHomework.iview.ISaveMarkErrorQuestionInfoView;
import com.iflytek.app_student.modules.punchHomework.iview.MarkErrorQuestionDetailView;
import com.iflytek.app_student.modules.punchHomework.model.ImageModel;
import com.iflytek.app_student.modules.punchHomework.model.MarkErrorAdapterModel;
import com.iflytek.app_student.modules.punchHomework.model.QuestionModel;
import com.iflytek.app_student.modules.punchHomework.presenter.MarkErrorQuestionDetailPresenter;
import com.iflytek.app_student.modules.punchHomework.presenter.SaveMarkErrorQuestionInfoPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.tmp.cache.HomeworkCacheKey;
import com.iflytek.crop.CropActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkErrorActivity extends BaseMvpActivity implements ISaveMarkErrorQuestionInfoView, MarkErrorQuestionDetailView {
    /**
     * Extra key passed to the photo screen on launch and read back from its result to get the list
     * of taken photo paths.
     */
    private static final String TAKE_PIC_KEY = "KEY_TAKE_PIC";
    /**
     * Request codes that let onActivityResult tell a photo result apart from a crop result.
     */
    private static final int REQUEST_TAKE_PIC = 1000;
    private static final int REQUEST_CROP = 1001;
    private static final String EXTRA_HW_ID_KEY = "EXTRA_HW_ID";
    private static final String EXTRA_STU_HW_ID_KEY = "EXTRA_STU_HW_ID";
    private RecyclerView recyclerView;
    private String hwId;
    private String stuHwId;
    /**
     * Adapter position of the add row that was tapped last. When the crop returns,
     * onActivityResult reads pModel at this index to find the question that receives the new
     * photo.
     */
    private int clickedPosition;

    /**
     * Flat adapter data. For each question it holds the QuestionModel (type 1), then its images
     * (type 2) in sortOrder, then an optional add row (type 3). Each QuestionModel's imageList
     * mirrors the rows that follow it, so every edit must update both lists.
     */
    private List<MarkErrorAdapterModel> models = new ArrayList<>();
    private LoadStateWidget loadStateWidget;
    private SaveMarkErrorQuestionInfoPresenter savePresenter;
    /**
     * Set when submitMarks starts. It is cleared when the save request is sent, on a save failure,
     * or when upload retries run out. Upload callbacks only resubmit while it is true.
     */
    private boolean submitting = false;
    /**
     * Counts failed-upload callbacks that led to another submit pass. After three such retries the
     * next failure abandons the submit and resets the count to zero.
     */
    private volatile int uploadRetryCount = 0;
    private MarkErrorQuestionDetailPresenter presenter;

    /**
     * Opens the page for a result. The caller gets RESULT_OK after a successful save that changed
     * something, or after the 3085 failure path.
     */
    public static void start(Activity activity, String hwId, String stuHwId, int requestCode) {
        Intent intent = new Intent(activity, MarkErrorActivity.class);
        intent.putExtra(EXTRA_HW_ID_KEY, hwId);
        intent.putExtra(EXTRA_STU_HW_ID_KEY, stuHwId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_mark_error;
    }

    /**
     * Clears upload rows left over for this student homework and user before anything is shown.
     * That way the upload table later holds only photos taken on this page.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID_KEY);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID_KEY);
        clearUploadEntities();
        StuConstant.stu_hw_id = stuHwId;
    }

    @Override
    public void initView() {
        setTitle("标记错题");
        recyclerView = (RecyclerView) $(R.id.mark_recycler);
        loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);

        // In the three-column grid, question rows (view type 1) span all three columns, so each
        // question starts a new line. Its images and add row then fill cells beneath it; for
        // example, a question with two images and an add row shows as a header line followed by
        // one full line of three cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerView.getAdapter().getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new MarkErrorAdapter());

        if (presenter == null) {
            presenter = new MarkErrorQuestionDetailPresenter(this);
        }
        // The detail load completes later. The embedded loading state stays up until
        // onDetailLoaded hides it or a failure switches it to the error state.
        presenter.loadDetail(hwId);
        loadStateWidget.setContextView($(R.id.ll_content));
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        $(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveClick();
            }
        });
    }

    /**
     * A null result is treated as a load failure. Otherwise the method appends each question, its
     * sorted images and an optional add row to models, then refreshes the grid in one pass.
     */
    @Override
    public void onDetailLoaded(MarkErrorQuestionDetailResponse detailResponse) {
        if (detailResponse.result != null) {
            for (MarkErrorQuestionDetailResponse.MarkErrorDetail.MarkErrorQuestion question : detailResponse.result.questionList) {
                QuestionModel questionModel = new QuestionModel();
                questionModel.imageList = new ArrayList<>();
                questionModel.questionOrder = question.questionOrder;
                questionModel.isMark = question.isMark;
                questionModel.questionId = question.questionId;
                questionModel.type = 1;
                // A question points at itself as its pModel, so hasMarkedQuestion and
                // hasChangedQuestion can read pModel uniformly on every row type.
                questionModel.pModel = questionModel;

                models.add(questionModel);
                for (MarkErrorQuestionDetailResponse.MarkErrorDetail.MarkErrorQuestion.MarkErrorImage image : question.imageList) {
                    ImageModel imageModel = new ImageModel(image.resourceId, image.resourceType, image.sortOrder, image.resourcePath);
                    imageModel.type = 2;
                    imageModel.resourcePath = image.resourcePath;
                    imageModel.pModel = questionModel;
                    questionModel.imageList.add(imageModel);
                }

                // Sorts ascending by sortOrder; for example, orders 2 and 0 end up as 0, 2. The
                // sort runs before the images are appended to models, so the grid and imageList
                // share the same order.
                Collections.sort(questionModel.imageList, new Comparator<ImageModel>() {
                    @Override
                    public int compare(ImageModel o1, ImageModel o2) {
                        return o1.sortOrder - o2.sortOrder;
                    }
                });
                for (ImageModel image : questionModel.imageList) {
                    models.add(image);
                }

                // Only already-marked questions with fewer than three images get an add row here;
                // a marked question with three images gets none. Unmarked questions get their add
                // row when the student taps mark.
                if (questionModel.isMark && questionModel.imageList.size() < 3) {
                    // The add row has an empty resourceId. submitMarks relies on this to strip it,
                    // along with local-only images, from the request.
                    ImageModel addModel = new ImageModel("", 0, 0, "");
                    addModel.type = 3;
                    questionModel.imageList.add(addModel);
                    addModel.pModel = questionModel;
                    models.add(addModel);
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            loadStateWidget.hideState();
        } else {
            showLoadError(detailResponse.info);
        }
    }

    /**
     * Becomes false after any load failure. onBackPressed then closes the page directly instead of
     * running the mark and change checks on a list that may be empty.
     */
    private boolean loadSucceeded = true;

    private void showLoadError(String message) {
        loadSucceeded = false;
        loadStateWidget.showFailError();
    }

    /**
     * The uploaded images are now saved, so their upload rows are cleared. The result code
     * reflects whether any question changed at the moment the save succeeded.
     */
    @Override
    public void onSuccess(SaveMarkErrorQuestionInfoResponse response) {
        hideProgress();
        clearUploadEntities();
        Intent intent = new Intent();
        setResult(hasChangedQuestion() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Deletes the upload rows for the current user under this stuHwId business id.
     */
    private void clearUploadEntities() {
        UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHwId);
    }

    /**
     * Resetting submitting first keeps late upload callbacks from starting another save. For 3076,
     * a one-button dialog's button clears uploads, stops the message service plug, posts
     * ReportPlaceholder and closes without setting a result. For 3085, the server message is
     * toasted and the page closes with RESULT_OK. Any other code leaves the page open so the
     * student can try again.
     */
    @Override
    public void onSaveFail(String msg, int code) {
        submitting = false;
        hideProgress();
        if (code == 3076) {
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", msg, "我知道了");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHwId);
                    ((MessageService) PlugManager.getInstance().getPlug(2))
                            .stopService(MarkErrorActivity.this);
                    EventBus.getDefault().post(new ReportPlaceholder());
                    MarkErrorActivity.this.finish();

                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "hw_3076");
        } else if (code == 3085) {
            ToastHelper.showCommonToast(this, msg);
            UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHwId);
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            ToastHelper.showCommonToast(getAppContext(), "提交失败，请重试");
        }
    }

    @Override
    public void onDetailFailed(String message) {
        showLoadError(message);
    }

    /**
     * Decision table: changed and some question marked saves at once. Changed but nothing marked
     * (for example, every mark was revoked) asks for confirmation and then saves. Unchanged with
     * marks just closes. Unchanged without marks asks for confirmation and then closes.
     */
    private void handleSaveClick() {
        boolean hasChanged = hasChangedQuestion();
        if (hasChanged) {
            if (hasMarkedQuestion()) {
                submitMarks();
            } else {
                confirmSkipMark(hasChanged);
            }
        } else {
            if (hasMarkedQuestion()) {
                finish();
            } else {
                confirmSkipMark(hasChanged);
            }
        }
    }

    /**
     * Differs from the save button only when something changed: instead of saving, it asks whether
     * to discard or save.
     */
    @Override
    public void onBackPressed() {
        if (!loadSucceeded) {
            finish();
            return;
        }
        boolean hasChanged = hasChangedQuestion();
        if (hasChanged) {
            confirmExit(hasChanged);
        } else {
            if (hasMarkedQuestion()) {
                finish();
            } else {
                confirmSkipMark(hasChanged);
            }
        }
    }

    /**
     * The left button ("exit directly") drops queued uploads and closes without a result. The
     * right button ("save and exit") submits when there are changes, otherwise it just closes.
     */
    private void confirmExit(final boolean hasChange) {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "当前页面尚未保存，需要退出吗", "直接退出", "保存并退出");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
                UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHwId);
                finish();
            }

            @Override
            public void onRightClicked() {
                if (hasChange) {
                    submitMarks();
                } else {
                    finish();
                }
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "mark_save");
    }


    /**
     * The left button only dismisses the dialog, leaving the student on the page. The right button
     * submits when there are changes, otherwise it closes.
     */
    private void confirmSkipMark(final boolean hasChange) {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "标记错题有利于老师课堂讲解和个人错题收集，确认不标记吗？", "取消", "暂不标记");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                if (hasChange) {
                    submitMarks();
                } else {
                    finish();
                }
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "mark_do_not");
    }

    /**
     * Runs once from a button and again from each upload callback while submitting is set. Every
     * pass re-reads the upload table. It works on fresh copies of the question models, so adding
     * uploaded images and stripping rows never disturbs the adapter data.
     */
    private void submitMarks() {
        submitting = true;
        //提交
        if (!mProgressDialog.isShowing()) {
            showProgress(true, "正在提交标记的错题");
        }
        // All upload rows for this homework and user, across every question.
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().
                where(UploadEntityDao.Properties.Business_id.eq(stuHwId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId())).list();
        boolean hasImageUploaded = CommonUtils.getCollectionSize(uploadEntities) != 0;
        boolean allUploadSucceeded = true;
        if (savePresenter == null) {
            savePresenter = new SaveMarkErrorQuestionInfoPresenter(this);
        }
        // Each copy keeps the type and localPath. Local photos and add rows keep their empty
        // resourceId, which the final filter uses to drop them.
        List<QuestionModel> questionModels = new ArrayList<>();
        for (MarkErrorAdapterModel model : models) {
            if (model instanceof QuestionModel) {
                QuestionModel questionModel0 = (QuestionModel) model;
                QuestionModel questionModel1 = new QuestionModel();
                questionModel1.imageList = new ArrayList<>();
                questionModel1.hasChanged = questionModel0.hasChanged;
                questionModel1.isMark = questionModel0.isMark;
                questionModel1.questionId = questionModel0.questionId;
                questionModel1.questionOrder = questionModel0.questionOrder;
                for (ImageModel imageModel0 : questionModel0.imageList) {
                    ImageModel imageModel1 = new ImageModel(imageModel0.resourceId, imageModel0.resourceType, imageModel0.sortOrder, imageModel0.resourcePath);
                    imageModel1.type = imageModel0.type;
                    imageModel1.localPath = imageModel0.localPath;
                    questionModel1.imageList.add(imageModel1);
                }
                questionModels.add(questionModel1);
            }
        }
        // With no upload rows, nothing needs uploading. allUploadSucceeded stays true and the save
        // goes straight ahead with the server images already in each list.
        if (hasImageUploaded) {
            //只要有一个没有上传成功则重新上传，所有的都上传成功才会提交
            for (UploadEntity uploadEntity : uploadEntities) {
                // Any status other than 1 counts as not finished, and the first such entity ends
                // the check.
                if (uploadEntity.upload_status != 1) {
                    allUploadSucceeded = false;
                    break;
                }
            }
            if (allUploadSucceeded) {
                // Appends the uploaded entities as server images. Example: a copy holding [r1,
                // local photo p, add] plus entity e becomes [r1, p, add, e]; the filter below then
                // trims it to [r1, e].
                for (QuestionModel questionModel : questionModels) {
                    List<UploadEntity> entities = queryUploadEntities(stuHwId, questionModel.questionId);
                    for (UploadEntity uploadEntity : entities) {
                        ImageModel imageModel = new ImageModel(uploadEntity.resourceId, uploadEntity.resourceType, uploadEntity.sortOrder, uploadEntity.resourcePath);
                        questionModel.imageList.add(imageModel);
                    }
                }
            } else {
                // submitting stays true, so the next UploadCallbackEvent runs this method again
                // and repeats the check.
                UploadHelper.reUpload(this, stuHwId, UserManager.INSTANCE.getUserId());
            }
        }

        // Drops questions the student never touched, and strips rows without a resourceId from the
        // rest. Only changed questions with server-known images are sent.
        if (allUploadSucceeded) {
            Iterator<QuestionModel> iterator = questionModels.iterator();
            while (iterator.hasNext()) {
                QuestionModel questionModel = iterator.next();
                if (!questionModel.hasChanged) {
                    iterator.remove();
                } else {
                    Iterator<ImageModel> imageIterator = questionModel.imageList.iterator();
                    while (imageIterator.hasNext()) {
                        ImageModel imageModel = imageIterator.next();
                        if (StringUtils.isEmpty(imageModel.resourceId)) {
                            imageIterator.remove();
                        }
                    }
                }
            }
            // Cleared before the request goes out, so callbacks that arrive while it is in flight
            // cannot start a second save.
            submitting = false;
            savePresenter.saveMarkErrorQuestionInfo(hwId, questionModels);
        }
    }

    /**
     * MAIN_ORDERED delivers events on the main thread, queued after the posting call. That lets
     * the handler call submitMarks, which reads models and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeUploadCallbackEvent(UploadCallbackEvent uploadCallBackEvent) {
        // The flag is cleared once the save request is sent, in onSaveFail and when upload retries
        // run out, so callbacks that arrive after any of these are ignored.
        if (submitting) {
            // Status 4 is handled as a failed upload and retried up to three times (count
            // 0→1→2→3); the fourth failure gives up with a toast. Any other status re-runs
            // submitMarks, which re-checks every entity, so one finished image still waits for the
            // rest.
            if (uploadCallBackEvent.mUploadEntity.upload_status == 4) {
                if (uploadRetryCount < 3) {
                    uploadRetryCount++;
                    submitMarks();
                } else {
                    submitting = false;
                    uploadRetryCount = 0;
                    hideProgress();
                    ToastHelper.showCommonToast(getAppContext(), "图片上传失败，请重试");
                }
            } else {
                submitMarks();
            }
        }
    }

    /**
     * Upload rows for one question, with no ordering requested, so appended images follow the
     * query's natural order.
     */
    private List<UploadEntity> queryUploadEntities(final String businessId, final String questionId) {
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().
                where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                        UploadEntityDao.Properties.Question_id.eq(questionId)).list();
        return uploadEntities;
    }

    /**
     * On confirm, the question is unmarked and flagged as changed. All its rows, including the add
     * row, leave models, and queued uploads for its local photos are deleted. Its imageList is
     * emptied while the question row stays, so the save sends the question with no images.
     */
    private void confirmCancelMark(final QuestionModel pModel) {
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", "标记错题有利于老师课堂讲解和个人错题收集，确认撤销标记吗？", "取消", "撤销标记");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                pModel.isMark = false;
                pModel.hasChanged = true;
                models.removeAll(pModel.imageList);
                for (ImageModel imageModel : pModel.imageList) {
                    if (!StringUtils.isEmpty(imageModel.localPath)) {
                        UploadHelper.deleteUploadEntity(imageModel.localPath, imageModel.pModel.questionId, imageModel.sortOrder);
                    }
                }
                pModel.imageList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "mark_cancel");
    }

    /**
     * Works on any row type because every row's pModel is set, including add rows; a row with a
     * null pModel would fail here.
     */
    private boolean hasMarkedQuestion() {
        for (MarkErrorAdapterModel model : models) {
            if (model.pModel.isMark) {
                return true;
            }
        }
        return false;
    }


    /**
     * True as soon as any row's question is flagged as changed. Only mark taps, revokes, new
     * photos and deletes set the flag.
     */
    private boolean hasChangedQuestion() {
        for (MarkErrorAdapterModel model : models) {
            if (model.pModel.hasChanged) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first add row, or -1 for a null or empty list or one without an add
     * row.
     */
    private int findAddButtonIndex(List<ImageModel> imageList) {
        if (!CommonUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageModel imageModel = imageList.get(i);
                if (imageModel.type == 3) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }

    }

    /**
     * A photo result hands the first returned path to the crop screen. Crop result codes 10000,
     * 10001 and 10002 reopen the photo screen. Any other crop result with data attaches the image.
     * The three specific codes must be tested before the generic data check, or they would fall
     * into it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PIC && data != null) {
            ArrayList<String> tmpPath = data.getStringArrayListExtra(TAKE_PIC_KEY);
            CropActivity.startCrop(this, tmpPath.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String imgPath = data.getStringExtra("output_path");
            if (imgPath != null) {
                // clickedPosition must still point at a row of the intended question, since its
                // pModel decides where the photo goes.
                QuestionModel pModel = models.get(clickedPosition).pModel;
                List<ImageModel> imageList = pModel.imageList;
                List<UploadEntity> entities = queryQuestionImages(pModel.questionId);
                boolean queryResultEmpty = CommonUtils.isEmpty(entities);
                // With only the add row in the list (size 1), this is the question's first local
                // photo.
                boolean firstUpload = CommonUtils.getCollectionSize(imageList) <= 1;
                int order = 0;
                // Picks the next sortOrder. With local images, it is the second-to-last entry plus
                // one, because the last entry is the add row; for example, [img order 1, add]
                // gives 2. Otherwise it is the highest stored order plus one, since
                // queryQuestionImages sorts descending. With neither, it stays 0.
                if (!firstUpload || !queryResultEmpty) {
                    if (!firstUpload) {
                        //本地集合不为空
                        order = imageList.get(imageList.size() - 2).sortOrder + 1;
                    } else if (!queryResultEmpty) {
                        order = entities.get(0).sortOrder + 1;
                    } else {
                        order = Math.max(entities.get(0).sortOrder, imageList.get(imageList.size() - 2).sortOrder) + 1;
                    }
                }
                try {

                    // Keeps a serialized list of raw photo paths under the homework cache key. A
                    // path already present is moved to the end, so each path appears once with the
                    // most recent last.
                    String tmpPath = data.getStringExtra("input_path");
                    String key = HomeworkCacheKey.getKey();
                    String picPath = SharedPreferencesHelper.getString(this.getAppContext(), key, null);
                    ArrayList<String> pathList = null;
                    if (StringUtils.isEmpty(picPath)) {
                        pathList = new ArrayList<String>();
                        pathList.add(tmpPath);
                    } else {
                        pathList = (ArrayList<String>) StringUtils.stringSerializeObject(picPath);
                        if (pathList.contains(tmpPath)) {
                            pathList.remove(tmpPath);
                            pathList.add(tmpPath);
                        } else {
                            pathList.add(tmpPath);
                        }
                    }
                    SharedPreferencesHelper.putString(this.getAppContext(), key, (StringUtils.serializeObject(pathList)));

                    // The order and questionId are stored with the upload, so submitMarks and
                    // queryQuestionImages can later find it by stuHwId, user and question.
                    UploadHelper.startUpload(this, imgPath, UserManager.INSTANCE.getToken(),
                            6,
                            order, ((StudentUserModel) (UserManager.INSTANCE.getCurrentUserModel())).getSchoolId(),
                            UserManager.INSTANCE.getUserId(), stuHwId,
                            3,  //这个地方需要标记错题
                            pModel.questionId);

                    // The empty resourceId marks this as a local-only image, shown from localPath.
                    // At save time it is replaced by the uploaded entity.
                    ImageModel imageModel = new ImageModel("", 6, order, "");
                    imageModel.localPath = imgPath;
                    imageModel.pModel = pModel;
                    List<ImageModel> pList = imageModel.pModel.imageList;
                    // The new image is inserted before the last imageList entry. If that entry is
                    // the add row, the image goes into models just before it, and once the list
                    // reaches three images plus the add row (size 4), the add row is removed from
                    // both lists. Example: two images and the add row become three images and no
                    // add row.
                    ImageModel lastData = imageModel.pModel.imageList.get(imageModel.pModel.imageList.size() - 1);
                    pList.add(pList.size() - 1, imageModel);
                    if (lastData.type == 3) {
                        models.add(models.indexOf(lastData), imageModel);
                        if (pList.size() > 3) {
                            ImageModel addModel = pList.remove(pList.size() - 1);
                            models.remove(addModel);
                        }
                    } else {
                        models.add(models.indexOf(lastData) + 1, imageModel);
                    }


                    // Flags the question so submitMarks keeps it in the request.
                    imageModel.pModel.hasChanged = true;

                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    ToastHelper.showCommonToast(getAppContext(), "拍照出错，请重试");
                }
            }
        }
    }

    /**
     * Sorted by sortOrder descending, so the first row carries the highest order stored for the
     * question.
     */
    private List<UploadEntity> queryQuestionImages(String questionId) {
        return DBUtil.getDaoSession()
                .getUploadEntityDao()
                .queryBuilder().
                        where(UploadEntityDao.Properties.Business_id.eq(stuHwId),
                                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                                UploadEntityDao.Properties.Question_id.eq(questionId))
                .orderDesc(UploadEntityDao.Properties.SortOrder).
                        list();
    }

    /**
     * Generic bind contract. The adapter calls it raw, and the row type decides which model class
     * each holder receives.
     */
    private abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setData(T model, int position);
    }

    /**
     * The view type is the model's type field. Types 2 and 3 share one layout, and ImageViewHolder
     * switches between the image and add views by type.
     */
    private class MarkErrorAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder = null;
            // 1 题目，2 图片，3 添加按钮
            switch (viewType) {
                case 1:
                    baseViewHolder = new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark_error, parent, false));
                    break;
                case 2:
                case 3: {
                    baseViewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_card, parent, false));
                    break;
                }
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // Rows of type 1 are QuestionModel and rows of types 2 and 3 are ImageModel, matching
            // the holder each view type creates.
            holder.setData(models.get(position), position);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public int getItemViewType(int position) {
            return models.get(position).type;
        }
    }

    private class QuestionViewHolder extends BaseViewHolder<QuestionModel> {
        public TextView tv_question;
        public TextView tv_mark;
        public Button btn_cancel_mark;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_mark = itemView.findViewById(R.id.tv_mark);
            btn_cancel_mark = itemView.findViewById(R.id.btn_cancel_mark);
        }

        @Override
        protected void setData(QuestionModel pModel, int position) {
            // Shows either the mark text or the revoke button, depending on whether the question
            // is marked.
            if (pModel.isMark) {
                tv_mark.setVisibility(View.GONE);
                btn_cancel_mark.setVisibility(View.VISIBLE);
            } else {
                btn_cancel_mark.setVisibility(View.GONE);
                tv_mark.setVisibility(View.VISIBLE);
            }
            tv_question.setText("第" + pModel.questionOrder + "题");
            tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking inserts a new add row directly after the question row. With no
                    // images yet, the indicator reads 0/3.
                    pModel.isMark = true;
                    pModel.hasChanged = true;
                    ImageModel additionImage = new ImageModel("", 0, 0, "");
                    additionImage.type = 3;
                    additionImage.pModel = pModel;
                    pModel.imageList.add(additionImage);
                    models.add(models.indexOf(pModel) + 1, additionImage);

                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            btn_cancel_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Revoking goes through a confirmation dialog because it discards the
                    // question's photos.
                    confirmCancelMark(pModel);
                }
            });
        }
    }

    /**
     * Binds both images and add rows, toggling between the add view and the image frame.
     */
    private class ImageViewHolder extends BaseViewHolder<ImageModel> {
        public ImageView iv_item;
        public View v_add;
        public View fl_img;
        public View iv_delete;
        public ImageView iv_add;
        public TextView tv_indicator;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item_punch_card);
            v_add = itemView.findViewById(R.id.rl_add_punch_card);
            fl_img = itemView.findViewById(R.id.fl_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_indicator = itemView.findViewById(R.id.tv_indicator);
        }

        @Override
        protected void setData(ImageModel model, int position) {
            if (model.type == 3) {
                v_add.setVisibility(View.VISIBLE);
                fl_img.setVisibility(View.GONE);
                iv_add.setImageResource(R.mipmap.ic_add_punch_enable);
                v_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Records which row was tapped so the crop result can be attached to that
                        // row's question.
                        clickedPosition = position;
                        AnotherTakePhotoActivity.startForResult(MarkErrorActivity.this, TAKE_PIC_KEY, REQUEST_TAKE_PIC);
                    }
                });
            } else {
                fl_img.setVisibility(View.VISIBLE);
                v_add.setVisibility(View.GONE);
                // A local path is used when present, since local images have an empty resourcePath
                // until saved. Otherwise the server path loads with a default placeholder.
                if (!StringUtils.isEmpty(model.localPath)) {
                    ImgLoader.INSTANCE.loadImage(model.localPath, iv_item);
                } else {
                    ImgLoader.INSTANCE.loadImage(model.resourcePath, R.drawable.hw_stu_res_default, iv_item);
                }
                iv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview list holds each image's server path when it has a
                        // resourceId, otherwise its local path, skipping add rows. The tapped
                        // image's index is found by matching either path.
                        MarkErrorAdapterModel markErrorAdapterModel = models.get(position);
                        ArrayList<String> imgList = collectImagePaths(model.pModel);
                        int index = indexOfImage(imgList, (ImageModel) markErrorAdapterModel);
                        ImagePreviewActivity.actionStart(itemView.getContext(), index, imgList);
                    }
                });

                // Enlarges the delete button's hit area by 40 pixels on each side.
                setTouchDelegate(iv_delete, 40);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Removes the queued upload for a local photo, then the row itself, and
                        // flags the question as changed.
                        if (!StringUtils.isEmpty(model.localPath)) {
                            UploadHelper.deleteUploadEntity(model.localPath, model.pModel.questionId, model.sortOrder);
                        }
                        MarkErrorAdapterModel imageModel = models.remove(position);
                        imageModel.pModel.hasChanged = true;
                        List<ImageModel> imageModels = imageModel.pModel.imageList;
                        imageModels.remove(imageModel);
                        // The question's remaining rows leave models. When fewer than three
                        // entries remain, any old add row is dropped, a single add row is
                        // appended, and the list is reinserted after the question row. Example:
                        // three images and a deletion give [q, a, b, add].
                        models.removeAll(imageModels);
                        if (imageModels.size() < 3) {
                            int index = findAddButtonIndex(imageModels);
                            if (index != -1) {
                                imageModels.remove(index);
                            }
                            ImageModel addModel = new ImageModel("", 0, 0, "");
                            addModel.type = 3;
                            addModel.pModel = imageModel.pModel;
                            imageModels.add(addModel);
                            models.addAll(models.indexOf(imageModel.pModel) + 1, imageModels);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
            // The count excludes the add row: [a, b, add] gives 3 − 1 = 2, shown as "2/3".
            tv_indicator.setText(CommonUtils.getCollectionSize(model.pModel.imageList) - (findAddButtonIndex(model.pModel.imageList) != -1 ? 1 : 0) + "/3");
        }

        /**
         * Posted to the parent so the hit rectangle is read after layout. The rectangle is in
         * parent coordinates, and setting the parent's delegate replaces any delegate set earlier.
         */
        private void setTouchDelegate(final View clickView, final int outSide) {
            final View parent = (View) clickView.getParent();
            parent.post(new Runnable() {

                @Override
                public void run() {
                    final Rect hitRect = new Rect();
                    clickView.setEnabled(true);
                    clickView.getHitRect(hitRect);
                    // 向四周扩大点击区域
                    hitRect.top -= outSide;
                    hitRect.bottom += outSide;
                    hitRect.left -= outSide;
                    hitRect.right += outSide;
                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, clickView);
                    if (View.class.isInstance(clickView.getParent())) {
                        ((View) clickView.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        }
    }

    /**
     * Builds preview paths in imageList order, using the server path when a resourceId exists,
     * otherwise the local path. Rows with neither, such as the add row, are left out.
     */
    private ArrayList<String> collectImagePaths(QuestionModel model) {
        ArrayList<String> imgList = new ArrayList<>();
        for (ImageModel imageModel : model.imageList) {
            if (!StringUtils.isEmpty(imageModel.resourceId)) {
                imgList.add(imageModel.resourcePath);
            } else if (!StringUtils.isEmpty(imageModel.localPath)) {
                imgList.add(imageModel.localPath);
            }

        }
        return imgList;
    }

    /**
     * Returns the first index whose path equals either the model's server path or its local path,
     * or -1 when none matches.
     */
    private int indexOfImage(ArrayList<String> sources, ImageModel compareModel) {
        for (int i = 0; i < sources.size(); i++) {
            String url = sources.get(i);
            if (url.equals(compareModel.resourcePath) || url.equals(compareModel.localPath)) {
                return i;
            }
        }
        return -1;
    }
}
