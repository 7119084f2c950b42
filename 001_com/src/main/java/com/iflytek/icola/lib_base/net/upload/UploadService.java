/*
 * Runs the upload and submit flow for homework and correction resources as a process-wide
 * singleton. Each static entry point packs its arguments into an Intent and passes it straight to
 * onStartCommand on the single instance, which dispatches on the cmd extra to upload, submit,
 * reSubmit or reUpload. Upload rows live in DAO tables reached through DBUtil and are queued on
 * UploadManager. Results arrive as UploadCallbackEvent through EventBus; subscribeUploadEvent
 * updates the rows and, once every row for a business id is in status 1, calls submitHomework.
 * submitHomework rebuilds the request from serialized params stored on CorrectEntity or
 * HomeworkEntity and hands it to a presenter, whose results come back through the view callbacks
 * at the end and are reported through UploadHelper.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.icola.lib_base.net.log.ISaveLogView;
import com.iflytek.icola.lib_base.net.log.SaveLogPresenter;
import com.iflytek.newclass.app_student.plugin.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.ReSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.iview.ICorrectHomeworkView;
import com.iflytek.icola.lib_base.net.upload.iview.ISubmitView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.net.upload.presenter.CorrectHomeworkPresenter;
import com.iflytek.icola.lib_base.net.upload.presenter.SubmitPresenter;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * It implements view interfaces so presenters can report back to it. Every progress, toast,
 * addPresenter and close method is empty, so only getAppContext and the submit and correct
 * callbacks do work.
 */
public class UploadService implements ISaveLogView, ICorrectHomeworkView, ISubmitView {

    private static final String TAG = "UploadService";
    /**
     * onStartCommand reads these values from the cmd extra. CMD_INVALID is the default when the
     * extra is absent, and no case matches it, so such an intent does nothing.
     */
    public static final int CMD_INVALID = 0;

    public static final int CMD_UPLOAD = 1;

    public static final int CMD_SUBMIT = 2;

    public static final int CMD_RESUBMIT = 3;

    public static final int CMD_REUPLOAD = 4;

    /**
     * The Intent built by the static entry points is only passed to onStartCommand in this class,
     * so these keys only need to match within this file.
     */
    private static final String EXTRA_UPLOAD_ENTITY = "upload_entity";

    private static final String EXTRA_SUBMIT_ENTITY = "upload_submit";

    private static final String EXTRA_CMD = "cmd";

    private static final String EXTRA_HOMEWORK_TYPE = "EXTRA_HOMEWORK_TYPE";

    private static final String EXTRA_BUSINESS_ID = "EXTRA_BUSINESS_ID";

    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";


    private static final String EXTRA_UPLOAD_LOCAL_PATH = "EXTRA_UPLOAD_LOCAL_PATH";

    private static final String EXTRA_UPLOAD_QUESTION_ID = "EXTRA_UPLOAD_QUESTION_ID";

    private static final String EXTRA_UPLOAD_SORT_ORDER = "EXTRA_UPLOAD_SORT_ORDER";

    private static final String EXTRA_UPLOAD_HOMEWORK_ID = "EXTRA_UPLOAD_HOMEWORK_ID";

    private static final String EXTRA_UPLOAD_SCHOOL_ID = "EXTRA_UPLOAD_SCHOOL_ID";

    private static final String EXTRA_UPLOAD_RESOURCE_TYPE = "EXTRA_UPLOAD_RESOURCE_TYPE";

    private static final String EXTRA_UPLOAD_STU_HOMEWORK_ID = "EXTRA_UPLOAD_STU_HOMEWORK_ID";

    private static final String EXTRA_UPLOAD_AUDIO_TIME = "EXTRA_UPLOAD_AUDIO_TIME";

    /**
     * Created lazily in submitStuHomework, which is synchronized. Results from it come back
     * through onSubmitStart, onSubmitReturned and onSubmitError on this instance.
     */
    private volatile SubmitPresenter mSubmitPresenter;

    /**
     * Created lazily in submitCorrect with this instance as its view, so checkSave results arrive
     * at onCorrectSuccess and onCorrectFail.
     */
    private volatile CorrectHomeworkPresenter mCorrectHomeworkPresenter;

    /**
     * Set once by getInstance. getAppContext also reads it and returns null while it is unset.
     */
    private static UploadService sInstance;

    private Context context;

    /**
     * Created on the first saveLog call and reused after that.
     */
    private SaveLogPresenter mSaveLogPresenter;

    private UploadService(Context context) {
        // Only the application context is kept, so the static singleton does not hold on to the
        // caller's Activity or other component.
        this.context = context.getApplicationContext();
        // The constructor runs only once, so subscribeUploadEvent is registered once and keeps
        // receiving events for the life of the process.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the first
     * caller's context is used; context arguments from later calls are ignored.
     */
    private static synchronized UploadService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadService(context);
        }
        return sInstance;
    }

    /**
     * Entry point for callers that already hold an UploadEntity, as in types 1 and 3 of
     * upload(Intent, int). The entity travels as a Parcelable extra and is read back with
     * getParcelableExtra.
     */
    static void upload(Context context, int cmd, int type, UploadEntity uploadEntity) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_UPLOAD_ENTITY, uploadEntity);
        UploadService uploadService = UploadService.getInstance(context);
        uploadService.onStartCommand(intent);
    }

    /**
     * Entry point for type 2. This path names an existing UploadEntity row by local path, question
     * id and sort order instead of carrying the entity. The caller's cmd picks the branch in
     * onStartCommand, whatever this method is called.
     */
    public static void upload(Context context, int cmd, String localPath, int type, String question_id, String sortOrder) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_UPLOAD_LOCAL_PATH, localPath);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_UPLOAD_QUESTION_ID, question_id);
        intent.putExtra(EXTRA_UPLOAD_SORT_ORDER, sortOrder);
        UploadService uploadService = UploadService.getInstance(context);
        uploadService.onStartCommand(intent);
    }

    /**
     * The caller's cmd decides the branch in onStartCommand. reSubmit only runs when cmd is
     * CMD_RESUBMIT.
     */
    public static void reSubmit(Context context, int cmd, int type, String businessId, String userId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        UploadService uploadService = UploadService.getInstance(context);
        uploadService.onStartCommand(intent);
    }

    /**
     * No homework type is stored, so onStartCommand reads type as 0. reUpload does not use type,
     * so this has no effect.
     */
    public static void reUpload(Context context, int cmd, String businessId, String userId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        UploadService uploadService = UploadService.getInstance(context);
        uploadService.onStartCommand(intent);
    }

    /**
     * The submit branch reads params from CorrectEntity for type 2 or HomeworkEntity for type 3,
     * keyed by businessId and userId.
     */
    public static void submit(Context context, int cmd, int type, String businessId, String userId) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        UploadService uploadService = UploadService.getInstance(context);
        uploadService.onStartCommand(intent);
    }

    /**
     * Runs synchronously on the caller's thread, so every database query in the handlers below
     * runs on that thread too. A null intent or a cmd outside 1 to 4 does nothing.
     */
    public void onStartCommand(Intent intent) {
        if (intent != null) {
            int cmd = intent.getIntExtra(EXTRA_CMD, CMD_INVALID);
            // A missing type reads as 0, which matches no type case in upload or submit.
            int type = intent.getIntExtra(EXTRA_HOMEWORK_TYPE, 0);
            switch (cmd) {
                case CMD_UPLOAD:
                    upload(intent, type);
                    break;
                case CMD_SUBMIT:
                    submit(intent, type);
                    break;
                case CMD_RESUBMIT:
                    reSubmit(type, intent.getStringExtra(EXTRA_BUSINESS_ID), intent.getStringExtra(EXTRA_USER_ID));
                    break;
                case CMD_REUPLOAD:
                    String businessId = intent.getStringExtra(EXTRA_BUSINESS_ID);
                    String userId = intent.getStringExtra(EXTRA_USER_ID);
                    reUpload(businessId, userId);
                    break;
            }
        }
    }

    /**
     * Types 1 and 3 take the entity from the intent and make sure a HomeworkEntity row exists for
     * its business_id and userId, inserting one if needed. This matters because submitHomework,
     * reSubmit and the upload callbacks look that row up and use it directly. Type 2 instead finds
     * the existing upload row and marks it status 2.
     */
    private void upload(Intent intent, int type) {
        UploadEntity uploadEntity = null;
        switch (type) {
            case 1:
                uploadEntity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                // unique() returns null when no row matches, which is the only case that inserts a
                // new HomeworkEntity.
                HomeworkEntity pEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(uploadEntity.business_id), HomeworkEntityDao.Properties.Uid.eq(uploadEntity.userId)).build().unique();
                if (pEntity == null) {
                    HomeworkEntity homeworkEntity = new HomeworkEntity();
                    homeworkEntity.homeworkId = uploadEntity.business_id;
                    // The new row records the type this branch was entered with, 1 here or 3 in
                    // the branch below.
                    homeworkEntity.type = type;
                    homeworkEntity.uid = uploadEntity.userId;
                    DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
                }
                break;
            case 2:
                String localPath = intent.getStringExtra(EXTRA_UPLOAD_LOCAL_PATH);
                String questionId = intent.getStringExtra(EXTRA_UPLOAD_QUESTION_ID);
                String sortOrder = intent.getStringExtra(EXTRA_UPLOAD_SORT_ORDER);
                // All three columns must match a row created elsewhere. Status 2 is the same value
                // uploadEntities writes before queueing, so submitHomework counts this row as in
                // progress.
                uploadEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Local_path.eq(localPath), UploadEntityDao.Properties.Question_id.eq(questionId), UploadEntityDao.Properties.SortOrder.eq(sortOrder)).unique();
                if (uploadEntity != null) {
                    uploadEntity.upload_status = 2;
                    DBUtil.getDaoSession().getUploadEntityDao().update(uploadEntity);
                }
                break;
            case 3:
                uploadEntity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                HomeworkEntity tEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(uploadEntity.business_id), HomeworkEntityDao.Properties.Uid.eq(uploadEntity.userId)).build().unique();
                if (tEntity == null) {
                    HomeworkEntity homeworkEntity = new HomeworkEntity();
                    homeworkEntity.homeworkId = uploadEntity.business_id;
                    homeworkEntity.type = type;
                    homeworkEntity.uid = uploadEntity.userId;
                    DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
                }
                break;
        }
        // This class handles each queued entity's outcome in subscribeUploadEvent, which reloads
        // the row by id.
        UploadManager.getUploadManager().enqueue(UploadWorkerFactory.getInstance().getUploadWorker(uploadEntity));
    }

    /**
     * Requeues only rows in status 4 for this business and user, and does nothing when there are
     * none. reSubmit, by contrast, requeues every row not in status 1.
     */
    private void reUpload(String businessId, String userId) {
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.Upload_status.eq(4), UploadEntityDao.Properties.UserId.eq(userId)).list();
        if (!CommonUtils.isEmpty(uploadEntities)) {
            uploadEntities(uploadEntities);
        }
    }

    /**
     * Collects every row for this business and user that is not in status 1. It then sets the
     * parent record (CorrectEntity for type 2, HomeworkEntity for type 3) to submit_status 3.
     * After that it either submits at once when no such row exists, or requeues the rows. Status 3
     * has to be written first because isCorrectCanSubmitBackground, the status-4 callback branch
     * and submitStuHomework only act on status 3. This lets the later upload callbacks finish the
     * submit.
     */
    private void reSubmit(int type, String businessId, String userId) {
        CorrectEntity correctEntity;
        HomeworkEntity homeworkEntity;
        List<UploadEntity> failEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.Upload_status.notEq(1), UploadEntityDao.Properties.UserId.eq(userId)).list();
        boolean isEmpty = CommonUtils.isEmpty(failEntities);
        if (2 == type) {
            // A matching CorrectEntity row must exist, because the next line dereferences it.
            correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(businessId), CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
            correctEntity.submit_status = 3;
            DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntity);
            if (isEmpty) {
                try {
                    // Failures from deserializing params or from checkSave are printed and
                    // swallowed. ReSubmitEvent is still posted below.
                    submitCorrect(correctEntity.uid, correctEntity.params);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                uploadEntities(failEntities);
            }
        } else if (3 == type) {
            // A matching HomeworkEntity row must exist, because the next line dereferences it.
            homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(businessId), HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
            homeworkEntity.submit_status = 3;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
            if (isEmpty) {
                try {
                    // The status-1 rows become the resources merged into the submission by
                    // submitStuHomework.
                    List<UploadEntity> uploadEntitiesCheck =
                            DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.Upload_status.eq(1), UploadEntityDao.Properties.UserId.eq(userId)).list();
                    submitStuHomework(businessId, userId, homeworkEntity.params, uploadEntitiesCheck);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                uploadEntities(failEntities);
            }
        }
        // Posted after the database updates. It is also posted when type is neither 2 nor 3, in
        // which case nothing else was done.
        EventBus.getDefault().post(new ReSubmitEvent(businessId));
    }

    /**
     * Deserializes the stored params into a CorrectParamsBean. For each question it merges in the
     * status-1 upload rows of that question and user, then calls checkSave. Results arrive at
     * onCorrectSuccess or onCorrectFail.
     */
    private void submitCorrect(String userId, String params) throws Exception {
        if (mCorrectHomeworkPresenter == null) {
            mCorrectHomeworkPresenter = new CorrectHomeworkPresenter(this);
        }
        CheckSaveRequest.CorrectParamsBean correctParamsBean = (CheckSaveRequest.CorrectParamsBean) StringUtils.stringSerializeObject(params);
        List<CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean> quesCorrectModelListBeanList = correctParamsBean.getStuQuesCorrectModelList();
        if (quesCorrectModelListBeanList == null) {
            quesCorrectModelListBeanList = new ArrayList<>();
        }
        for (CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean quesCorrectModelListBean : quesCorrectModelListBeanList) {
            // Rows are filtered by the bean's overall stuHwId. The CorrectAnswerRes query on the
            // next line is filtered by each question's own stuHwId.
            List<UploadEntity> uploadEntities =
                    DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(correctParamsBean.getStuHwId()), UploadEntityDao.Properties.Upload_status.eq(1), UploadEntityDao.Properties.Question_id.eq(quesCorrectModelListBean.getStuQuesId()), UploadEntityDao.Properties.UserId.eq(userId)).build().list();
            List<CorrectAnswerRes> list = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(quesCorrectModelListBean.getStuHwId()), CorrectAnswerResDao.Properties.Q_id.eq(quesCorrectModelListBean.getStuQuesId())).list();
            List<String> resList = quesCorrectModelListBean.getResList();
            if (!CommonUtils.isEmpty(uploadEntities)) {
                if (CommonUtils.isEmpty(resList)) {
                    resList = new ArrayList<>();
                }
                for (UploadEntity entity : uploadEntities) {
                    // The file extension decides the role of a row. An .mp3 row sets the comment
                    // audio and its time instead of entering resList. If several .mp3 rows exist,
                    // the last one processed wins.
                    if (entity.local_path.endsWith(".mp3")) {
                        quesCorrectModelListBean.setCommentAudio(entity.resourceId);
                        quesCorrectModelListBean.setCommentAudioTime(StringUtils.parseInt(entity.totalTime));
                    } else {
                        if (!resList.contains(entity.resourceId)) {
                            if (!CommonUtils.isEmpty(list)) {
                                // Drops the stored answer resource that this upload replaces,
                                // matched by resource type and sort order. Example: list holds
                                // (type 6, order "1") and (type 6, order "2"), and the entity has
                                // type 6 and sortOrder 1. Index 0 is removed, so only the second
                                // entry's resource_id is appended by generateResList.
                                int index = answerResContains(list, entity);
                                if (index != -1) {
                                    list.remove(index);
                                }
                            }
                            // resList is either the bean's own list, changed in place, or a new
                            // list; setResList below stores it either way.
                            resList.add(entity.resourceId);
                        }
                    }
                }
            }
            // This happens when there were no status-1 rows for the question and the bean had no
            // resList.
            if (resList == null) {
                resList = new ArrayList<>();
            }
            // The ids of the CorrectAnswerRes entries that are left are appended without a
            // contains check.
            resList.addAll(generateResList(list));
            quesCorrectModelListBean.setResList(resList);
        }
        mCorrectHomeworkPresenter.checkSave(correctParamsBean);
    }

    /**
     * A null or empty list gives an empty list. Each entry's resource_id is added as it is.
     */
    private List<String> generateResList(List<CorrectAnswerRes> list) {
        List<String> resList = new ArrayList<>();
        if (!CommonUtils.isEmpty(list)) {
            for (CorrectAnswerRes answerRes : list) {
                resList.add(answerRes.resource_id);
            }
        }
        return resList;
    }

    /**
     * Returns the index of the first entry with the same resource type and the same sort order,
     * where the stored sort_order string is parsed to an int. Returns -1 when nothing matches.
     */
    private int answerResContains(List<CorrectAnswerRes> list, UploadEntity entity) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CorrectAnswerRes answerRes = list.get(i);
            if (answerRes.resource_type == entity.resourceType && StringUtils.parseInt(answerRes.sort_order) == entity.sortOrder) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each row is set to status 2 and saved before it is queued. submitHomework then counts it as
     * in progress until its callback writes the new status.
     */
    private void uploadEntities(List<UploadEntity> uploadEntities) {
        for (UploadEntity uploadEntity : uploadEntities) {
            uploadEntity.upload_status = 2;
            DBUtil.getDaoSession().getUploadEntityDao().update(uploadEntity);
            UploadManager.getUploadManager().enqueue(UploadWorkerFactory.getInstance().getUploadWorker(uploadEntity));
        }
    }

    /**
     * params stays empty when type is neither 2 nor 3. In that case submitHomework only runs its
     * count queries, because its switch has no other case.
     */
    void submit(Intent intent, int type) {
        String params = "";
        String businessId = intent.getStringExtra(EXTRA_BUSINESS_ID);
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        switch (type) {
            case 2:
                // The correction row must exist, because its params are read directly.
                CorrectEntity ce = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(businessId), CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
                params = ce.params;
                break;
            case 3:
                HomeworkEntity he = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(businessId), HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
                params = he.params;
                break;
        }
        MyLogUtil.e(TAG, "手动点击提交等业务逻辑 练习id : " + businessId);
        submitHomework(type, params, businessId, userId);
    }

    /**
     * True only when the correction is in status 3 and no upload row under stuHomeworkId for this
     * user is in a status other than 1. Having no rows at all also gives true. The homeworkId
     * argument does not take part.
     */
    boolean isCorrectCanSubmitBackground(String homeworkId, String stuHomeworkId, String userId) {
        boolean isAllUpload = false;
        // ce is dereferenced right away. The only call here, in subscribeUploadEvent, runs after
        // the same query has returned non-null.
        CorrectEntity ce = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(stuHomeworkId), CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
        if (ce.submit_status == 3) {
            List<UploadEntity> uploadEntities =
                    DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(stuHomeworkId), UploadEntityDao.Properties.Upload_status.notEq(1), UploadEntityDao.Properties.UserId.eq(userId)).list();
            if (CommonUtils.isEmpty(uploadEntities)) {
                isAllUpload = true;
            }
        }
        return isAllUpload;
    }

    /**
     * Synchronized, so callbacks from several workers are handled one at a time. They also cannot
     * overlap the other synchronized methods of this instance, such as submitStuHomework and
     * onSubmitReturned.
     */
    @Subscribe
    public synchronized void subscribeUploadEvent(UploadCallbackEvent uploadCallbackEvent) {
        // The row is reloaded by id so that an event for a deleted row is ignored. The event's
        // whole entity then overwrites the stored row, not only its status.
        UploadEntity uploadEntity = DBUtil.getDaoSession().getUploadEntityDao().load(uploadCallbackEvent.mUploadEntity.id);
        if (uploadEntity != null) {
            DBUtil.getDaoSession().getUploadEntityDao().update(uploadCallbackEvent.mUploadEntity);
            MyLogUtil.d(TAG + " 上传完成之后操作DB成功");
            // On status 1, resource types 6, 4 and 8 go down the correction path and types 3 and 7
            // down the homework path. Type 1 only reads the homework row.
            if (uploadCallbackEvent.mUploadEntity.upload_status == 1) {
                if (uploadCallbackEvent.mUploadEntity.resourceType == 6 || uploadCallbackEvent.mUploadEntity.resourceType == 4 || uploadCallbackEvent.mUploadEntity.resourceType == 8) {
                    CorrectEntity ce = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(uploadCallbackEvent.mUploadEntity.business_id), CorrectEntityDao.Properties.Uid.eq(uploadCallbackEvent.mUploadEntity.userId)).build().unique();
                    if (ce != null) {
                        // Copies the uploaded path, file name and id onto the answer resource with
                        // the same question, sort order and type, and sets is_upload.
                        // generateResList later reads this id. The query must find a row, because
                        // its result is dereferenced.
                        CorrectAnswerRes answerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Q_id.eq(uploadCallbackEvent.mUploadEntity.question_id), CorrectAnswerResDao.Properties.Sort_order.eq(uploadCallbackEvent.mUploadEntity.sortOrder), CorrectAnswerResDao.Properties.Resource_type.eq(uploadCallbackEvent.mUploadEntity.resourceType)).unique();
                        answerRes.resource_path = uploadCallbackEvent.mUploadEntity.resourcePath;
                        answerRes.resource_name = FileUtil.getFileNameByPath(uploadCallbackEvent.mUploadEntity.local_path);
                        answerRes.resource_id = uploadCallbackEvent.mUploadEntity.resourceId;
                        answerRes.is_upload = true;
                        DBUtil.getDaoSession().getCorrectAnswerResDao().update(answerRes);
                        // Submits in the background only when the correction is in status 3 and no
                        // row for it is outside status 1. submitHomework counts the rows again
                        // before it acts.
                        if (isCorrectCanSubmitBackground(ce.homework_id, ce.stu_homework_id, ce.uid)) {
                            submitHomework(2, ce.params, uploadCallbackEvent.mUploadEntity);
                        }
                    }
                } else if (uploadCallbackEvent.mUploadEntity.resourceType == 1) {
                    HomeworkEntity he = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.Uid.eq(uploadCallbackEvent.mUploadEntity.userId), HomeworkEntityDao.Properties.HomeworkId.eq(uploadCallbackEvent.mUploadEntity.business_id)).unique();
                    if (he.submit_status == 3) {
                    }
                } else if (uploadCallbackEvent.mUploadEntity.resourceType == 3 || uploadCallbackEvent.mUploadEntity.resourceType == 7) {
                    HomeworkEntity he = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.Uid.eq(uploadCallbackEvent.mUploadEntity.userId), HomeworkEntityDao.Properties.HomeworkId.eq(uploadCallbackEvent.mUploadEntity.business_id)).unique();
                    HomeworkEntity allSuccessUploadEntities = UploadHelper.isHomeworkCanSubmitBackground(uploadCallbackEvent.mUploadEntity.business_id, uploadCallbackEvent.mUploadEntity.userId);
                    // A non-null result from UploadHelper.isHomeworkCanSubmitBackground is what
                    // triggers the background submit. submitHomework still rechecks the counts.
                    if (allSuccessUploadEntities != null) {
                        // he.params is read directly, so the homework row for this user and
                        // business must exist.
                        submitHomework(3, he.params, uploadCallbackEvent.mUploadEntity);
                    }
                }
            } else if (uploadCallbackEvent.mUploadEntity.upload_status == 4) {
                if (uploadCallbackEvent.mUploadEntity.resourceType == 6 || uploadCallbackEvent.mUploadEntity.resourceType == 8 || uploadCallbackEvent.mUploadEntity.resourceType == 4) {
                    CorrectEntity ce = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(uploadCallbackEvent.mUploadEntity.business_id), CorrectEntityDao.Properties.Uid.eq(uploadCallbackEvent.mUploadEntity.userId)).build().unique();
                    if (ce.submit_status == 3) {
                        ce.submit_status = 4;
                        DBUtil.getDaoSession().getCorrectEntityDao().update(ce);
                        EventBus.getDefault().post(new CorrectEvent(4, ce.stu_homework_id));
                    }
                } else if (uploadCallbackEvent.mUploadEntity.resourceType == 3 || uploadCallbackEvent.mUploadEntity.resourceType == 7) {
                    HomeworkEntity he = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.Uid.eq(uploadCallbackEvent.mUploadEntity.userId), HomeworkEntityDao.Properties.HomeworkId.eq(uploadCallbackEvent.mUploadEntity.business_id)).unique();
                    if (he.submit_status == 3) {
                        he.submit_status = 4;
                        DBUtil.getDaoSession().getHomeworkEntityDao().update(he);
                        // Carries value 4. onSubmitStart posts the same event type with value 2.
                        EventBus.getDefault().post(new HomeworkSubmitEvent(he.homeworkId, 4));
                    }
                }
            }
        }
    }

    /**
     * Counts the rows for this business and user in status 1, in status 2, and in total, then
     * picks one of three outcomes for type 2 or type 3.
     */
    private void submitHomework(int type, String params, String businessId, String userId) {
        int uploadingCount = 0;
        int uploadTotalCount = 0;
        int uploadSuccessCount = 0;
        List<UploadEntity> uploadEntitiesCheck =
                DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.Upload_status.eq(1), UploadEntityDao.Properties.UserId.eq(userId)).list();
        if (!CommonUtils.isEmpty(uploadEntitiesCheck)) {
            uploadSuccessCount = uploadEntitiesCheck.size();
        }
        List<UploadEntity> uploadingEntities =
                DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.Upload_status.eq(2), UploadEntityDao.Properties.UserId.eq(userId)).list();
        if (!CommonUtils.isEmpty(uploadingEntities)) {
            uploadingCount = uploadingEntities.size();
        }
        List<UploadEntity> uploadAllEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(businessId), UploadEntityDao.Properties.UserId.eq(userId)).list();
        if (!CommonUtils.isEmpty(uploadAllEntities)) {
            uploadTotalCount = uploadAllEntities.size();
        }
        try {
            switch (type) {
                case 2:
                    // Fails when some row is in neither status 1 nor status 2. Example: total 3,
                    // status-1 count 1, status-2 count 1 means 3 > 2, so the correction is marked
                    // failed.
                    if (uploadTotalCount > 0 && uploadTotalCount > uploadSuccessCount + uploadingCount) {
                        UploadHelper.setCorrectHomeworkFail(businessId, userId);
                    } else if ((uploadTotalCount > 0 && uploadingCount > 0) || ((uploadTotalCount <= 0 || uploadingCount != 0)
                            && uploadTotalCount != 0)) {

                    } else {
                        // Reached only when there are no rows at all, or when no row is in status
                        // 2 and every row is in status 1. Example: total 3, status-1 count 2,
                        // status-2 count 1 takes the empty middle branch and waits for the last
                        // callback. Total 3 with status-1 count 3 submits.
                        submitCorrect(userId, params);
                    }
                    break;
                case 3:
                    if (uploadTotalCount > 0 && uploadTotalCount > uploadSuccessCount + uploadingCount) {
                        HomeworkSubmitTag tag = new HomeworkSubmitTag(businessId, userId);
                        tag.mUploadEntities = uploadEntitiesCheck;
                        // The failure is reported with the status-1 rows attached to the tag.
                        UploadHelper.onSubmitFail(tag);
                    } else if ((uploadTotalCount > 0 && uploadingCount > 0) || ((uploadTotalCount <= 0 || uploadingCount != 0) && uploadTotalCount != 0)) {
                        //什么也不做
                    } else {
                        // Sends the homework with the status-1 rows counted above.
                        submitStuHomework(businessId, userId, params, uploadEntitiesCheck);
                    }
                    break;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Used by the upload callbacks. The business id and user id come from the entity that just
     * finished.
     */
    private void submitHomework(int type, String params, UploadEntity uploadEntity) {
        String businessId = uploadEntity.business_id;
        String userId = uploadEntity.userId;
        MyLogUtil.e(TAG, "上传回调 调用上传练习 练习id : " + businessId);
        submitHomework(type, params, businessId, userId);
    }

    /**
     * Synchronized, and writes the status change before sending, so two callbacks finishing
     * together cannot both submit. The first moves submit_status from 3 to 2 and saves it. The
     * second then sees 2 and does nothing. Status 1 only reports success again, and any other
     * status does nothing.
     */
    private synchronized void submitStuHomework(String businessId, String userId, String params, List<UploadEntity> uploadEntities) throws
                                                                                                                                  Exception {
        if (mSubmitPresenter == null) {
            mSubmitPresenter = new SubmitPresenter(this);
        }
        HomeworkSubmitTag tag = new HomeworkSubmitTag(businessId, userId);
        HomeworkEntity he =
                DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(businessId), HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
        if (he.submit_status == 1) {
            UploadHelper.onSubmitSuccess(tag);
        } else if (he.submit_status == 3) {
            he.submit_status = 2;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(he);
            tag.mUploadEntities = uploadEntities;
            try {
                HwSubmitModel hwSubmitModel = (HwSubmitModel) StringUtils.stringSerializeObject(params);
                // Logs the model as deserialized, before any upload rows are merged into it.
                saveLog(userId + "-----提交", new Gson().toJson(hwSubmitModel));
                // groupList and fillStuHwResList change the lists inside hwSubmitModel in place.
                // The serialization below reads those changed lists.
                groupList(hwSubmitModel.stuMainQuesList, uploadEntities);
                fillStuHwResList(hwSubmitModel, uploadEntities, hwSubmitModel.hwType);
                Gson gson = new Gson();
                // The tag carries the business id, user id and rows, and comes back in
                // onSubmitReturned or onSubmitError.
                mSubmitPresenter.submitContents(gson.toJson(hwSubmitModel.stuSubmitModel), hwSubmitModel.hwType, gson.toJson(hwSubmitModel.stuMainQuesList), gson.toJson(hwSubmitModel
                                                                                                                                                                                                                                       .stuHwResList), tag);
            } catch (Exception e) {
                // Reports the failure and then rethrows. submitHomework and reSubmit catch the
                // exception and print it.
                UploadHelper.onSubmitFail(tag);
                throw e;
            }
        }
    }

    /**
     * The message text is encoded with Gson again before it goes to the presenter.
     */
    private void saveLog(String s, String json) {
        if (mSaveLogPresenter == null) {
            mSaveLogPresenter = new SaveLogPresenter(this);
        }
        mSaveLogPresenter.saveLog(s, new Gson().toJson(json));
    }

    private Map<String, List<String>> groupList(List<HwMainModel> list, List<UploadEntity> entities) {
        Map<String, List<String>> map = new HashMap<>();
        for (HwMainModel hwMainModel : list) {
            List<HwSubModel> hwSubList = hwMainModel.getOptionList();
            // getOptionList() is iterated directly, so each main question must have a non-null
            // option list.
            for (HwSubModel hwSubModel : hwSubList) {
                List<UploadEntity> resMatchEntitieList = get(hwSubModel.getId(), entities);
                List<HwResourceModel> answerResList = hwSubModel.getAnswerResList();
                // An empty list is also replaced, so a new list object is set on the option even
                // when it already had an empty one.
                if (CommonUtils.isEmpty(answerResList)) {
                    answerResList = new ArrayList<>();
                    hwSubModel.setAnswerResList(answerResList);
                }
                for (UploadEntity uploadEntity : resMatchEntitieList) {
                    if (!stuHwResListContains(answerResList, uploadEntity)) {
                        HwResourceModel hwResourceModel = new HwResourceModel();
                        hwResourceModel.setResourceId(uploadEntity.resourceId);
                        hwResourceModel.setResourceType(uploadEntity.resourceType);
                        hwResourceModel.setSortOrder(uploadEntity.sortOrder);
                        hwResourceModel.setResourcePath(uploadEntity.resourcePath);
                        answerResList.add(hwResourceModel);
                    }
                }
                for (Iterator<HwResourceModel> iterator = answerResList.iterator(); iterator.hasNext(); ) {
                    HwResourceModel next = iterator.next();
                    if (next != null) {
                        String resId = next.getResourceId();
                        if (StringUtils.isEmpty(resId)) {
                            // The clean-up runs after the merge. An entity with an empty
                            // resourceId is appended above and then removed here.
                            iterator.remove();
                        } else if (resId.startsWith("crossfile://")) {
                            iterator.remove();
                        }
                    }
                }

            }
        }
        return map;
    }

    /**
     * For hwType 13 it adds the rows that have a question_id. For every other hwType it adds the
     * rows without one, since groupList only matches rows that have a question id. Matches already
     * in stuHwResList are skipped.
     */
    private void fillStuHwResList(HwSubmitModel hwSubmitModel, List<UploadEntity> entities, int hwType) {
        if (CommonUtils.isEmpty(hwSubmitModel.stuHwResList)) {
            hwSubmitModel.stuHwResList = new ArrayList<>();
        }
        if (hwType == 13) {
            for (UploadEntity entity : entities) {
                if (!StringUtils.isEmpty(entity.question_id)) {
                    if (!stuHwResListContains(hwSubmitModel.stuHwResList, entity)) {
                        HwResourceModel hwResourceModel = new HwResourceModel();
                        hwResourceModel.setResourceId(entity.resourceId);
                        hwResourceModel.setResourceType(entity.resourceType);
                        hwResourceModel.setSortOrder(entity.sortOrder);
                        hwResourceModel.setResourcePath(entity.resourcePath);
                        hwSubmitModel.stuHwResList.add(hwResourceModel);
                    }
                }
            }
        } else {
            for (UploadEntity entity : entities) {
                if (StringUtils.isEmpty(entity.question_id)) {
                    if (!stuHwResListContains(hwSubmitModel.stuHwResList, entity)) {
                        HwResourceModel hwResourceModel = new HwResourceModel();
                        hwResourceModel.setResourceId(entity.resourceId);
                        hwResourceModel.setResourceType(entity.resourceType);
                        hwResourceModel.setSortOrder(entity.sortOrder);
                        hwResourceModel.setResourcePath(entity.resourcePath);
                        hwSubmitModel.stuHwResList.add(hwResourceModel);
                    }
                }
            }
        }
        for (Iterator<HwResourceModel> iterator = hwSubmitModel.stuHwResList.iterator(); iterator.hasNext(); ) {
            HwResourceModel next = iterator.next();
            if (next != null) {
                String resId = next.getResourceId();
                if (StringUtils.isEmpty(resId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A match needs the same non-empty resource id and the same resource type. Entries with an
     * empty id never count as present.
     */
    private boolean stuHwResListContains(List<HwResourceModel> stuHwResList, UploadEntity entity) {
        boolean isContains = false;
        for (HwResourceModel hwResourceModel : stuHwResList) {
            String resId = hwResourceModel.getResourceId();
            if (!StringUtils.isEmpty(resId)) {
                if (resId.equals(entity.resourceId) && hwResourceModel.getResourceType() == entity.resourceType) {
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * An entity with a null question_id never matches.
     */
    private List<UploadEntity> get(String questionId, List<UploadEntity> uploadEntities) {
        List<UploadEntity> entities = new ArrayList<>();
        for (UploadEntity uploadEntity : uploadEntities) {
            if (uploadEntity.question_id != null && uploadEntity.question_id.equals(questionId)) {
                entities.add(uploadEntity);
            }
        }
        return entities;
    }

    /**
     * All view methods from here to close are empty, so presenters asking this instance for
     * progress, toasts or closing get no visible effect.
     */
    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showProgress(boolean isShowMask, String msg) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean isShowMask) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String res) {

    }

    @Override
    public void showLongToast(String res) {

    }

    @Override
    public void close() {

    }

    @Override
    public Context getAppContext() {
        // Returns null until the singleton exists, and after that the application context stored
        // by the constructor.
        return sInstance == null ? null : sInstance.context;
    }

    @Override
    public void onSubmitStart(String businessId) {
        // Posts value 2, the same value that submitStuHomework writes to submit_status before
        // sending.
        EventBus.getDefault().post(new HomeworkSubmitEvent(businessId, 2));
    }

    @Override
    public synchronized void onSubmitReturned(SubmitResponse responseInfo, HomeworkSubmitTag tag) {
        // Success is recorded first. A failure in deleteOrigin is then only printed and does not
        // undo the recorded success.
        UploadHelper.onSubmitSuccess(tag);
        try {
            UploadHelper.deleteOrigin(context, tag);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public synchronized void onSubmitError(ApiException error_msg, HomeworkSubmitTag tag) {
        // The code and message are copied onto the tag before onSubmitFail receives it.
        tag.code = error_msg.getCode();
        tag.msg = error_msg.getDisplayMessage();
        UploadHelper.onSubmitFail(tag);
        UploadHelper.dealSubmitCode(error_msg.getCode(), context, error_msg.getDisplayMessage(), tag.homework_id);
        String s1 = new Gson().toJson(tag.mUploadEntities);
        String error_msg1 = new Gson().toJson(error_msg);
        String commonLog = CommonLogUtils.getCommonLog();
        // The saved log joins the common log, the JSON of the rows on the tag, and the JSON of the
        // error.
        String absLog = commonLog + "==>" + s1 + "==>error_msg:" + error_msg1;

        saveLog(tag.user_id + "-----提交失败", absLog);
    }

    @Override
    public synchronized void onCorrectSuccess(String stuHomeworkId, CorrectTag tag) {
        // The tag from checkSave is passed on to UploadHelper unchanged.
        UploadHelper.setCorrectHomeworkSuccess(tag);
    }

    @Override
    public void onCorrectFail(String homeworkId, CorrectTag tag) {
        // Makes the same UploadHelper call that submitHomework makes when rows are missing, using
        // the tag's stu_homework_id and user_id.
        UploadHelper.setCorrectHomeworkFail(tag.stu_homework_id, tag.user_id);
    }
}
