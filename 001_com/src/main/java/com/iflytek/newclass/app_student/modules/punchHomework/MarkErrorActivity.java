/*
 * Runs the screen where a student marks homework questions as wrong and attaches up to three
 * photos to each marked question. The question details loaded by MarkErrorPresenter are flattened
 * into adapterModels and shown in a three-column grid. That list holds each question header, then
 * its images, then an optional add tile, and every entry links back to its question through
 * pModel. A new photo goes through the take-photo screen and then the crop screen, and
 * UploadHelper uploads it while records are kept in a local database under stuHomeworkId, user id
 * and question id. Saving reads those records: it waits for pending uploads through
 * UploadCallbackEvent and sends only the changed questions through
 * SaveMarkErrorQuestionInfoPresenter.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;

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

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.api.ActivityPlug;
import com.iflytek.newclass.app_student.modules.homepage.event.HomeRefreshEvent;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.ISaveMarkErrorQuestionInfoView;
import com.iflytek.newclass.app_student.modules.punchHomework.iview.MarkErrorView;
import com.iflytek.newclass.app_student.modules.punchHomework.model.ImageModel;
import com.iflytek.newclass.app_student.modules.punchHomework.model.MarkErrorAdapterModel;
import com.iflytek.newclass.app_student.modules.punchHomework.model.QuestionModel;
import com.iflytek.newclass.app_student.modules.punchHomework.presenter.MarkErrorPresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.presenter.SaveMarkErrorQuestionInfoPresenter;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.newclass.app_student.modules.punchHomework.vo.SaveMarkErrorQuestionInfoResponse;
import com.iflytek.newclass.app_student.plugin.crop.CropActivity;
import com.iflytek.newclass.app_student.plugin.takePhoto.AnotherTakePhotoActivity;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.app_student.tmp.cache.PhotoCacheKeys;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both presenters are built with this activity as their view, so load results, save results and
 * save errors all come back here as callbacks.
 */
public class MarkErrorActivity extends BaseMvpActivity implements ISaveMarkErrorQuestionInfoView,MarkErrorView {
    private static final String EXTRA_HW_ID_KEY = "EXTRA_HW_ID";//作业ID
    private static final String EXTRA_STU_HW_ID_KEY = "EXTRA_STU_HW_ID";//答题id
    /**
     * Used both as the extra key when starting the photo screen and as the key for the path list
     * read from its result.
     */
    private static final String TAKE_PIC_KEY = "KEY_TAKE_PIC";
    /**
     * These two request codes let onActivityResult tell a photo result from a crop result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1000;
    private static final int REQUEST_CROP = 1001;


    private String homeworkId;
    private String stuHomeworkId;
    private MarkErrorPresenter markPresenter;
    private SaveMarkErrorQuestionInfoPresenter savePresenter;

    private RecyclerView recyclerView;
    /**
     * Flat grid list in display order: a question header, then that question's images, then an
     * optional add tile. Every entry's pModel must be set, because hasChanges and
     * hasMarkedQuestion dereference it for every entry.
     */
    private List<MarkErrorAdapterModel> adapterModels = new ArrayList<>();
    /**
     * Adapter position of the add tile that was tapped. It is read back in onActivityResult to
     * find the question, so it must still point at an entry of that question when the crop result
     * arrives.
     */
    private int clickedPosition;
    /**
     * True while a submit waits on uploads. Upload events only trigger resubmission while this is
     * set.
     */
    private boolean isSaving = false;
    private LoadStateWidget loadStateWidget;
    /**
     * Set to false once loading fails, so that back press finishes without any unsaved-change
     * dialog.
     */
    private boolean loadSucceeded = true;
    /**
     * Counts resubmits after upload failures (status 4). After three, the save is abandoned and
     * the count resets.
     */
    private volatile int uploadRetryCount = 0;

    /**
     * Starts the screen for a result. The caller gets RESULT_OK after a save made while changes
     * exist, or when the save returns error code 3085.
     */
    public static void launch(Activity activity, String hwId, String stuHwId, int requestCode) {
        Intent intent = new Intent(activity, MarkErrorActivity.class);
        intent.putExtra(EXTRA_HW_ID_KEY, hwId);
        intent.putExtra(EXTRA_STU_HW_ID_KEY, stuHwId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_mark_error;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        homeworkId = intent.getStringExtra(EXTRA_HW_ID_KEY);
        stuHomeworkId = intent.getStringExtra(EXTRA_STU_HW_ID_KEY);

        // Removes upload records left for this user and student homework before any photo is taken
        // here, so the later database queries only see uploads started on this screen.
        // stuHomeworkId must be read first because the delete keys on it.
        clearUploadEntities();

        HomeworkSession.stuHwId = stuHomeworkId;
    }

    @Override
    public void initView() {
        setTitle("标记错题");

        recyclerView = (RecyclerView) $(R.id.mark_recycler);
        loadStateWidget = (LoadStateWidget) $(R.id.load_state_widget);
        // Header rows (type 1) take all three spans and so sit alone on their row. Image and add
        // tiles take one span each, which fits three per row.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerView.getAdapter().getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new Adapter());

        if (markPresenter == null) {
            markPresenter = new MarkErrorPresenter(this);
        }
        // The embedded loading state shown below stays up until onDetailLoaded hides it or a
        // failure switches it to the error state.
        markPresenter.loadQuestionDetail(homeworkId);

        loadStateWidget.setContextView($(R.id.ll_content));
        loadStateWidget.showEmbedLoading();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The title bar back arrow goes through onBackPressed, so it gets the same unsaved-change
        // handling as the system back key.
        baseBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        $(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    @Override
    public void onDetailLoaded(MarkErrorQuestionDetailResponse response) {
        // A response without a result is treated like a failed load, which also lets back press
        // leave directly.
        if (response.result == null) {
            showLoadError(response.info);
            return;
        }

        // For each question this appends the header, then its images sorted by sortOrder, then an
        // add tile if the question is marked and still has room.
        for (MarkErrorQuestionDetailResponse.Result.QuestionList questionListListBean : response.result.questionList) {
            QuestionModel questionModel = new QuestionModel();
            questionModel.imageList = new ArrayList<>();
            questionModel.questionOrder = questionListListBean.questionOrder;
            questionModel.isMark = questionListListBean.isMark;
            questionModel.questionId = questionListListBean.questionId;
            questionModel.type = 1;
            // A header points to itself, so code walking adapterModels can read pModel.isMark and
            // pModel.hasChanged the same way for headers and images.
            questionModel.pModel = questionModel;
            adapterModels.add(questionModel);

            for (MarkErrorQuestionDetailResponse.Result.QuestionList.ImageList imageListBean : questionListListBean.imageList) {
                ImageModel imageModel = new ImageModel(imageListBean.resourceId,
                        imageListBean.resourceType, imageListBean.sortOrder, imageListBean.resourcePath);
                imageModel.type = 2;
                imageModel.resourcePath = imageListBean.resourcePath;
                imageModel.pModel = questionModel;
                questionModel.imageList.add(imageModel);
            }

            // Ascending by sortOrder. Server orders 2, 0, 1 become 0, 1, 2, which is the order the
            // tiles appear after the header.
            Collections.sort(questionModel.imageList, new Comparator<ImageModel>() {
                @Override
                public int compare(ImageModel o1, ImageModel o2) {
                    return o1.sortOrder - o2.sortOrder;
                }
            });
            for (ImageModel imageModel : questionModel.imageList) {
                adapterModels.add(imageModel);
            }

            // Only marked questions with fewer than three images get an add tile. Two images give
            // header, A, B, tile; three give no tile. The tile is also stored as the last entry of
            // imageList, so counts over imageList must subtract it (see findAddButtonIndex).
            if (questionModel.isMark && questionModel.imageList.size() < 3) {
                ImageModel imageModel = new ImageModel("", 0, 0, "");
                imageModel.type = 3;
                questionModel.imageList.add(imageModel);
                imageModel.pModel = questionModel;
                adapterModels.add(imageModel);
            }
        }

        recyclerView.getAdapter().notifyDataSetChanged();
        loadStateWidget.hideState();
    }

    @Override
    public void onLoadFailed(String failMsg) {
        showLoadError(failMsg);
    }

    /**
     * Flags the failed load and shows the widget's failure state; msg is not displayed.
     */
    private void showLoadError(String msg) {
        loadSucceeded = false;
        loadStateWidget.showFailError();
    }

    @Override
    public void onSuccess(SaveMarkErrorQuestionInfoResponse saveMarkErrorResponse) {
        hideProgress();
        clearUploadEntities();

        Intent intent = new Intent();
        // hasChanges still reflects the flags set on this screen, so the caller gets RESULT_OK
        // whenever any question was touched.
        setResult(hasChanges() ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    private void clearUploadEntities() {
        UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHomeworkId);
    }

    @Override
    public void onSaveFail(String failMsg, int errorcode) {
        // Clearing isSaving stops later upload events from triggering another submit.
        isSaving = false;
        hideProgress();

        // For error code 3076 a one-button dialog is shown, and the user must confirm it before
        // anything else happens.
        if (errorcode == 3076) {
            final CommonDialog commComfirmDialog = DialogHelper.newInstanceOneKey(
                    "温馨提示", failMsg, "我知道了");
            commComfirmDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    // On confirm it deletes the upload records, launches the activity plug
                    // registered under id 2, posts a HomeRefreshEvent and closes this screen.
                    UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHomeworkId);
                    ((ActivityPlug) PlugActivatorManager.getInstance().getPlug(2)).launch(MarkErrorActivity.this);
                    //主页刷新事件
                    EventBus.getDefault().post(new HomeRefreshEvent());
                    MarkErrorActivity.this.finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(commComfirmDialog, getSupportFragmentManager(), "hw_3076");
        } else if (errorcode == 3085) {
            ToastHelper.showCommonToast(this, failMsg);
            UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHomeworkId);
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            // Any other code only shows a toast. Marks, flags and upload records are kept, so Save
            // can be tapped again.
            ToastHelper.showCommonToast(getAppContext(), "提交失败，请重试");
        }
    }

    /**
     * Decision table. With changes and a marked question it submits. With changes and no marked
     * question it asks first, and confirming submits. With no changes and a marked question it
     * just closes. With no changes and nothing marked it asks first, and confirming closes.
     */
    private void onSaveClicked() {
        final boolean hasChanges = hasChanges();
        if (hasChanges) {
            if (hasMarkedQuestion()) {
                submitMarks();
            } else {
                showUnmarkDialog(hasChanges);
            }
        } else {
            if (hasMarkedQuestion()) {
                finish();//都没改了，直接退出
            } else {
                showUnmarkDialog(hasChanges);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // After a failed load there is nothing to save, so every check is skipped.
        if (!loadSucceeded) {
            finish();
            return;
        }

        // With changes it offers to discard or save. Without changes it closes if something is
        // marked, and otherwise asks whether to leave questions unmarked.
        final boolean hasChanges = hasChanges();
        if (hasChanges) {
            showExitDialog(hasChanges);
        } else {
            if (hasMarkedQuestion()) {
                //都没改了，直接退出
                finish();
            } else {
                showUnmarkDialog(hasChanges);
            }
        }

    }

    /**
     * hasChanges is captured when the dialog opens. The right button saves if it was true and
     * otherwise just closes.
     */
    private void showExitDialog(final boolean hasChanges) {
        final CommonDialog exitDialog = DialogHelper.newInstanceTwoKey("温馨提示", "当前页面尚未保存，需要退出吗", "直接退出", "保存并退出");
        exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
                // Discarding deletes the upload records of photos taken here, so they are not
                // picked up by a later visit.
                UploadHelper.deleteUploadEntities(UserManager.INSTANCE.getUserId(), stuHomeworkId);
                finish();
            }

            @Override
            public void onRightClicked() {
                if (hasChanges) {
                    submitMarks();
                } else {
                    finish();
                }
            }
        });
        DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "mark_save");
    }

    /**
     * The left button only dismisses. The right button continues the action that opened the
     * dialog: submitting when there are changes, closing otherwise.
     */
    private void showUnmarkDialog(final boolean hasChanges) {
        final CommonDialog exitDialog = DialogHelper.newInstanceTwoKey("温馨提示", "标记错题有利于老师课堂讲解和个人错题收集，确认不标记吗？", "取消", "暂不标记");
        exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                if (hasChanges) {
                    submitMarks();
                } else {
                    finish();
                }
            }
        });
        DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "mark_do_not");
    }

    /**
     * Called by save actions and again by every upload event while saving. Each call re-queries
     * all upload records for this homework and user. If there are none, or all have status 1, it
     * sends the changed questions. Otherwise it asks UploadHelper to re-upload and returns without
     * saving, waiting for the next UploadCallbackEvent.
     */
    private void submitMarks() {
        isSaving = true;

        // The guard keeps repeated calls from upload events from reopening the progress dialog.
        if (!mProgressDialog.isShowing()) {
            showProgress(true, "正在提交标记的错题");
        }

        boolean hasImage = true;
        // notFinish stays true only when there are no upload records or every record has status 1.
        // Only then is the save request sent below.
        boolean notFinish = true;
        List<UploadEntity> entities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(stuHomeworkId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId())
        ).list();
        int size = CommonUtils.getCollectionSize(entities);//总个数
        if (size == 0) {
            hasImage = false;
        }
        if (savePresenter == null) {
            savePresenter = new SaveMarkErrorQuestionInfoPresenter(this);
        }

        // Works on copies, so the payload edits below do not change the grid. Copied headers get
        // no type or pModel, and copied images keep type and localPath but no pModel.
        List<QuestionModel> questionModels = new ArrayList<>();
        for (MarkErrorAdapterModel adapterModel : adapterModels) {
            if (adapterModel instanceof QuestionModel) {
                QuestionModel model = (QuestionModel) adapterModel;
                QuestionModel questionModel = new QuestionModel();
                questionModel.imageList = new ArrayList<>();
                questionModel.hasChanged = model.hasChanged;
                questionModel.isMark = model.isMark;
                questionModel.questionId = model.questionId;
                questionModel.questionOrder = model.questionOrder;

                for (ImageModel imageModel : model.imageList) {
                    ImageModel model1 = new ImageModel(imageModel.resourceId,
                            imageModel.resourceType, imageModel.sortOrder, imageModel.resourcePath);
                    model1.type = imageModel.type;
                    model1.localPath = imageModel.localPath;
                    questionModel.imageList.add(model1);
                }

                questionModels.add(questionModel);
            }
        }

        // Example: records with statuses 1, 1, 2 set notFinish to false, so the upload is retried
        // and nothing is saved on this call.
        if (hasImage) {
            for (UploadEntity entity : entities) {
                if (entity.upload_status != 1) {
                    notFinish = false;
                    break;
                }
            }

            if (notFinish) {
                // Each question's database records are appended as images carrying the uploaded
                // resourceId and resourcePath. They stand in for the local copies, which have no
                // resourceId and are dropped in the filter below.
                for (QuestionModel model : questionModels) {
                    List<UploadEntity> thisEntities = queryUploadEntities(stuHomeworkId, model.questionId);
                    for (UploadEntity entity : thisEntities) {
                        ImageModel imageModel = new ImageModel(entity.resourceId,
                                entity.resourceType, entity.sortOrder, entity.resourcePath);
                        model.imageList.add(imageModel);
                    }
                }
            } else {
                // The save is resumed by subscribeUploadCallbackEvent when the upload reports
                // back.
                UploadHelper.reUpload(this, stuHomeworkId, UserManager.INSTANCE.getUserId());//待完成就调上传
            }
        }

        // Unchanged questions are dropped. In changed ones, any image without a resourceId is
        // removed (the add tile and local-only photos). Example: [server A, local B, tile, record
        // B] becomes [server A, record B].
        if (notFinish) {
            Iterator<QuestionModel> questionModelIterator = questionModels.iterator();
            while (questionModelIterator.hasNext()) {
                QuestionModel questionModel = questionModelIterator.next();
                if (!questionModel.hasChanged) {
                    questionModelIterator.remove();
                } else {
                    Iterator<ImageModel> imageModelIterator = questionModel.imageList.iterator();
                    while (imageModelIterator.hasNext()) {
                        ImageModel imageModel = imageModelIterator.next();
                        if (StringUtils.isEmpty(imageModel.resourceId)) {
                            imageModelIterator.remove();
                        }
                    }
                }
            }
            // isSaving is cleared before the request, so upload events arriving during it do not
            // start another submit.
            isSaving = false;
            savePresenter.saveMarkErrorQuestionInfo(homeworkId, questionModels);
        }
    }

    /**
     * Runs on the main thread in posting order and ignores events unless a save is pending. Status
     * 4 resubmits up to three times; for example, the fourth failure in a row shows the toast
     * instead. Any other status resubmits, and that call saves once every record has status 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void subscribeUploadCallbackEvent(UploadCallbackEvent event) {
        if (isSaving) {
            int status = event.mUploadEntity.upload_status;
            if (status == 4) {
                if (uploadRetryCount < 3) {
                    uploadRetryCount++;
                    submitMarks();
                } else {
                    isSaving = false;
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
     * Upload records of one question for this user and the given student homework, in no set
     * order.
     */
    private List<UploadEntity> queryUploadEntities(String stuHWId, String questionId) {
        return DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(stuHWId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                UploadEntityDao.Properties.Question_id.eq(questionId)).list();
    }

    /**
     * Confirming unmarks the question: its images and add tile leave the grid, local photos lose
     * their upload records, and imageList is emptied. Server images are then absent from that
     * question's saved payload.
     */
    private void showCancelMarkDialog(final QuestionModel questionModel) {
        final CommonDialog exitDialog = DialogHelper.newInstanceTwoKey("温馨提示", "标记错题有利于老师课堂讲解和个人错题收集，确认撤销标记吗？", "取消", "撤销标记");
        exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                questionModel.isMark = false;
                questionModel.hasChanged = true;
                // This must run before imageList.clear(), because after the clear there would be
                // nothing left to remove from the grid list.
                adapterModels.removeAll(questionModel.imageList);
                for (ImageModel imageModel : questionModel.imageList) {
                    if (!StringUtils.isEmpty(imageModel.localPath)) {
                        UploadHelper.deleteUploadEntity(imageModel.localPath, imageModel.pModel.questionId, imageModel.sortOrder);
                    }
                }
                questionModel.imageList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "mark_cancel");
    }

    /**
     * True if any entry's owning question is marked. An empty list gives false.
     */
    private boolean hasMarkedQuestion() {
        for (MarkErrorAdapterModel adapterModel : adapterModels) {
            if (adapterModel.pModel.isMark) {
                return true;
            }
        }

        return false;
    }

    /**
     * True once any question was changed on this screen. Nothing here resets the flags, even after
     * a save.
     */
    private boolean hasChanges() {
        for (MarkErrorAdapterModel adapterModel : adapterModels) {
            if (adapterModel.pModel.hasChanged) {
                return true;
            }
        }

        return false;
    }

    /**
     * 适配器
     */
    private class Adapter extends RecyclerView.Adapter<Holder> {

        /**
         * Type 1 gets the question row. Types 2 and 3 share the photo tile layout, and MarkHolder
         * switches between the image and add views. Any other type leaves the holder null.
         */
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Holder holder = null;
            switch (viewType) {
                case 1:
                    holder = new QuestionHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_mark_error, parent, false));
                    break;
                case 2:
                case 3:
                    holder = new MarkHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_punch_card, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.setData(adapterModels.get(position), position);
        }

        @Override
        public int getItemCount() {
            return adapterModels.size();
        }

        /**
         * The model's type field drives both the holder choice and the span lookup in initView.
         */
        @Override
        public int getItemViewType(int position) {
            return adapterModels.get(position).type;
        }
    }

    /**
     * The adapter binds through the raw type, so each subclass's setData receives whichever model
     * sits at that position. This relies on onCreateViewHolder pairing types with holders.
     */
    private abstract class Holder<T> extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * 设置数据
         *
         * @param t        数据
         * @param position 位置
         */
        protected abstract void setData(T t, int position);
    }

    private class QuestionHolder extends Holder<QuestionModel> {
        public TextView tv_question;
        public TextView tv_mark;
        public Button btn_cancel_mark;

        public QuestionHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_mark = itemView.findViewById(R.id.tv_mark);
            btn_cancel_mark = itemView.findViewById(R.id.btn_cancel_mark);
        }

        /**
         * An unmarked question shows the mark text. A marked one shows the cancel button, which
         * asks for confirmation before unmarking.
         */
        @Override
        protected void setData(final QuestionModel questionModel, int position) {
            if (questionModel.isMark) {
                tv_mark.setVisibility(View.GONE);
                btn_cancel_mark.setVisibility(View.VISIBLE);
            } else {
                btn_cancel_mark.setVisibility(View.GONE);
                tv_mark.setVisibility(View.VISIBLE);
            }

            tv_question.setText("第" + questionModel.questionOrder + "题");
            tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking puts an add tile at the end of imageList and directly after the
                    // header in the grid list, so a photo can be taken.
                    questionModel.isMark = true;
                    questionModel.hasChanged = true;

                    ImageModel addModel = new ImageModel("", 0, 0, "");
                    addModel.type = 3;
                    addModel.pModel = questionModel;
                    questionModel.imageList.add(addModel);

                    adapterModels.add(adapterModels.indexOf(questionModel) + 1, addModel);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            btn_cancel_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelMarkDialog(questionModel);
                }
            });
        }
    }

    private class MarkHolder extends Holder<ImageModel> {
        public ImageView iv_item;
        public View v_add;
        public View fl_img;
        public View iv_delete;
        public ImageView iv_add;
        public TextView tv_indicator;

        public MarkHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item_punch_card);
            v_add = itemView.findViewById(R.id.rl_add_punch_card);
            fl_img = itemView.findViewById(R.id.fl_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_indicator = (TextView) itemView.findViewById(R.id.tv_indicator);
        }

        /**
         * Type 3 shows the add view. Any other type shows the image with preview and delete
         * actions, plus an indicator of how many of three slots are used.
         */
        @Override
        protected void setData(final ImageModel imageModel, final int position) {
            if (imageModel.type == 3) {
                v_add.setVisibility(View.VISIBLE);
                fl_img.setVisibility(View.GONE);
                iv_add.setImageResource(R.mipmap.ic_add_punch_enable);
                v_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered so the crop result can be attached to this tile's question
                        // after the photo and crop screens return.
                        clickedPosition = position;
                        AnotherTakePhotoActivity.startForResult(MarkErrorActivity.this, TAKE_PIC_KEY, REQUEST_TAKE_PHOTO);
                    }
                });
            } else {
                fl_img.setVisibility(View.VISIBLE);
                v_add.setVisibility(View.GONE);
                // A photo taken here is loaded from its local file. A server image is loaded from
                // resourcePath with a default placeholder.
                if (StringUtils.isEmpty(imageModel.localPath)) {
                    ImgLoader.INSTANCE.loadImage(imageModel.resourcePath, R.drawable.hw_stu_res_default, iv_item);
                } else {
                    ImgLoader.INSTANCE.loadImage(imageModel.localPath, iv_item);
                }

                iv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarkErrorAdapterModel adapterModel = adapterModels.get(position);
                        // The preview gets the question's real image paths, with the add tile
                        // skipped, and opens at the tapped image's index in that list.
                        ArrayList<String> paths = collectImagePaths(imageModel.pModel);
                        int index = indexOfImage(paths, (ImageModel) adapterModel);
                        ImagePreviewActivity.actionStart(itemView.getContext(), index, paths);
                    }
                });

                // Enlarges the delete button's tap area by 40 pixels on each side.
                setTouchDelegate(iv_delete, 40);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a photo taken here has an upload record to delete.
                        if (!StringUtils.isEmpty(imageModel.localPath)) {
                            UploadHelper.deleteUploadEntity(imageModel.localPath, imageModel.pModel.questionId, imageModel.sortOrder);
                        }

                        // position was captured at bind time. Every list change ends in
                        // notifyDataSetChanged, so holders are rebound and positions stay current.
                        MarkErrorAdapterModel o = adapterModels.remove(position);
                        o.pModel.hasChanged = true;
                        List<ImageModel> images = o.pModel.imageList;

                        images.remove(o);
                        // All of the question's remaining tiles are pulled from the grid and
                        // re-added as a block after the header, with one fresh add tile at the
                        // end. Example: [A, B, C] with B deleted becomes [A, C, tile]. [A, B,
                        // tile] with A deleted becomes [B, tile].
                        adapterModels.removeAll(images);
                        if (images.size() < 3) {
                            final int addBtnIndex = findAddButtonIndex(images);
                            if (addBtnIndex != -1) {
                                images.remove(addBtnIndex);
                            }
                            ImageModel imageModel = new ImageModel("", 0, 0, "");
                            imageModel.type = 3;
                            imageModel.pModel = o.pModel;
                            images.add(imageModel);
                            adapterModels.addAll(adapterModels.indexOf(o.pModel) + 1, images);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }

            // Slots used is imageList size minus one when an add tile is present. [A, tile] gives
            // "1/3"; [A, B, C] gives "3/3".
            tv_indicator.setText(CommonUtils.getCollectionSize(imageModel.pModel.imageList) - (findAddButtonIndex(imageModel.pModel.imageList) != -1 ? 1 : 0) + "/3");
        }

        /**
         * Posted to the parent so it runs after layout, when getHitRect returns real bounds. A
         * parent holds one TouchDelegate, so the last call for a parent wins.
         */
        private void setTouchDelegate(final View view, final int expandSize) {
            ((View) view.getParent()).post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(bounds);
                    bounds.top -= expandSize;
                    bounds.bottom += expandSize;
                    bounds.left -= expandSize;
                    bounds.right += expandSize;
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                    if (View.class.isInstance(view.getParent())) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        }
    }

    /**
     * Index of the first add tile (type 3), or -1 when the list is empty or has none.
     */
    private int findAddButtonIndex(List<ImageModel> imageModels) {
        if (CommonUtils.isEmpty(imageModels)) {
            return -1;
        } else {
            for (int i = 0; i < imageModels.size(); i++) {
                if (imageModels.get(i).type == 3) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Photo result goes to crop. Crop results 10000, 10001 and 10002 reopen the camera. Any other
     * crop result with data adds the cropped photo from output_path to the question of
     * clickedPosition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {

            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(TAKE_PIC_KEY);
            // Only the first returned path is cropped.
            String originalPath = stringArrayListExtra.get(0);
            CropActivity.startActivity(this, originalPath, REQUEST_CROP);

        } else if (requestCode == REQUEST_CROP && resultCode == 10000) {

            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && resultCode == 10001) {

            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && resultCode == 10002) {

            AnotherTakePhotoActivity.startForResult(this, TAKE_PIC_KEY, REQUEST_TAKE_PHOTO);

        } else if (requestCode == REQUEST_CROP && data != null) {

            String photoPath = data.getStringExtra("output_path");
            if (photoPath != null) {
                QuestionModel pModel = adapterModels.get(clickedPosition).pModel;
                final List<ImageModel> images = pModel.imageList;
                List<UploadEntity> uploadEntities = queryQuestionUploads(pModel.questionId);
                boolean uploadEntityEmpty = CommonUtils.isEmpty(uploadEntities);
                // True when imageList holds at most one entry, which is the add tile when the tile
                // was tapped.
                boolean addBtnOnly = CommonUtils.getCollectionSize(images) <= 1;

                // The new sortOrder follows the last real image, which is second to last because
                // the tile is last: [0, 1, tile] gives 2. With only the tile, it follows the
                // highest database record; records ordered 3, 1 give 4. With neither, it stays 0.
                int sortOrder = 0;
                if (!(addBtnOnly && uploadEntityEmpty)) {
                    if (!addBtnOnly) {
                        sortOrder = images.get(images.size() - 2).sortOrder + 1;
                    } else if (!uploadEntityEmpty) {
                        sortOrder = uploadEntities.get(0).sortOrder + 1;
                    } else {
                        int imgSortOder = images.get(images.size() - 2).sortOrder;
                        int dbSortOder = uploadEntities.get(0).sortOrder;
                        int absSortOrder = Math.max(dbSortOder, imgSortOder);
                        sortOrder = absSortOrder + 1;
                    }
                }

                // Any exception from the history update, the upload start or the list edits shows
                // a retry toast.
                try {
                    String inputPath = data.getStringExtra("input_path");

                    ArrayList<String> historyList;
                    // A serialized list of input paths in shared preferences. A path already there
                    // moves to the end: [a, b] plus a gives [b, a].
                    String imgName = PhotoCacheKeys.getHistoryKey();
                    String historyListStr = SharedPreferencesHelper.getString(getAppContext(), imgName, null);
                    if (StringUtils.isEmpty(historyListStr)) {
                        historyList = new ArrayList<>();
                        historyList.add(inputPath);
                    } else {
                        historyList = (ArrayList) StringUtils.stringSerializeObject(historyListStr);
                        if (historyList.contains(inputPath)) {
                            historyList.remove(inputPath);
                            historyList.add(inputPath);
                        } else {
                            historyList.add(inputPath);
                        }
                    }

                    SharedPreferencesHelper.putString(getAppContext(), imgName, StringUtils.serializeObject(historyList));

                    // Starts the upload of the cropped file. submitMarks later finds its records
                    // by stuHomeworkId, user id and question id, and this sortOrder orders the
                    // image.
                    UploadHelper.startStuUpload(this, photoPath, UserManager.INSTANCE.getToken(), 6, sortOrder,
                            UserManager.INSTANCE.getSchoolId(), UserManager.INSTANCE.getUserId(),
                            stuHomeworkId, 3, pModel.questionId);

                    // No resourceId yet, so this model is dropped from the save payload and the
                    // uploaded record stands in for it.
                    ImageModel imageModel = new ImageModel("", 6, sortOrder, "");
                    imageModel.localPath = photoPath;
                    imageModel.pModel = pModel;

                    final List<ImageModel> imageModels = imageModel.pModel.imageList;
                    // The new image goes just before the last entry of imageList, which is
                    // normally the add tile.
                    final ImageModel addImageModel = imageModel.pModel.imageList.get(imageModel.pModel.imageList.size() - 1);
                    final int lastAddToIndex = imageModels.size() - 1;
                    imageModels.add(lastAddToIndex, imageModel);


                    // The grid gets the image just before the tile. Once imageList exceeds three,
                    // as with [A, B, C, tile], the tile is dropped from both lists.
                    if (addImageModel.type == 3) {
                        adapterModels.add(adapterModels.indexOf(addImageModel), imageModel);

                        // 已满三张图时移除加号
                        if (imageModels.size() > 3) {
                            ImageModel lastImage = imageModels.remove(imageModels.size() - 1);
                            adapterModels.remove(lastImage);
                        }

                    } else {
                        // When the last entry is an image, the new one goes after it in the grid.
                        adapterModels.add(adapterModels.indexOf(addImageModel) + 1, imageModel);
                    }

                    imageModel.pModel.hasChanged = true;

                    recyclerView.getAdapter().notifyDataSetChanged();

                } catch (Exception e) {
                    ToastHelper.showCommonToast(getAppContext(), "拍照出错，请重试");
                }
            }
        }
    }

    /**
     * Sorted by sortOrder descending, so index 0 holds the highest order for computing the next
     * one.
     */
    private List<UploadEntity> queryQuestionUploads(String questionId) {
        return DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                UploadEntityDao.Properties.Business_id.eq(stuHomeworkId),
                UploadEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                UploadEntityDao.Properties.Question_id.eq(questionId)
        ).orderDesc(UploadEntityDao.Properties.SortOrder).list();
    }

    /**
     * A server image contributes resourcePath and a photo taken here contributes localPath. The
     * add tile has neither and is skipped.
     */
    private ArrayList<String> collectImagePaths(QuestionModel questionModel) {
        ArrayList<String> pathList = new ArrayList<>();
        for (ImageModel imageModel : questionModel.imageList) {
            if (!StringUtils.isEmpty(imageModel.resourceId)) {
                pathList.add(imageModel.resourcePath);
            } else if (!StringUtils.isEmpty(imageModel.localPath)) {
                pathList.add(imageModel.localPath);
            }
        }

        return pathList;
    }

    /**
     * Returns the first path equal to the image's resourcePath or localPath, or -1 if none
     * matches. For a local photo resourcePath is empty, so localPath decides.
     */
    private int indexOfImage(ArrayList<String> pathList, ImageModel imageModel) {
        for (int i = 0; i < pathList.size(); i++) {
            String thisPath = pathList.get(i);
            if (thisPath.equals(imageModel.resourcePath) || thisPath.equals(imageModel.localPath)) {
                return i;
            }
        }
        return -1;
    }
}
