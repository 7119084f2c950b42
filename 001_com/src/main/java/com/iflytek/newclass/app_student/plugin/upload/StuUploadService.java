/*
 * Uploads homework and correction resources in the background and submits the finished work once
 * every resource row for a business id and user is uploaded. Static entry points pack a command
 * into an Intent and pass it to a lazily created singleton, whose onStartCommand dispatches to
 * upload, submit, reSubmit or reUpload. Progress is kept in the local database through DBUtil
 * rather than in fields. Workers from UploadWorkerFactory run in UploadManager, and each progress
 * report returns as an UploadCallbackEvent on EventBus, which can start a background submission.
 * Presenter callbacks at the end record the final success or failure through UploadHelper.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.newclass.app_student.plugin.upload.event.CorrectEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.ReSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.iview.ICorrectHomeworkView;
import com.iflytek.newclass.app_student.plugin.upload.iview.ISubmitView;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.upload.presenter.CorrectHomeworkPresenter;
import com.iflytek.newclass.app_student.plugin.upload.presenter.SubmitPresenter;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.newclass.app_student.plugin.upload.tag.HomeworkSubmitTag;
import com.iflytek.newclass.app_student.plugin.upload.vo.CheckSaveRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.ISaveLogView;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.SaveLogPresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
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
 * Serves as the view for the correction, submit and log presenters, so their results arrive in the
 * callbacks at the bottom of the class. It extends nothing, and the Intents it builds never go to
 * the system: they are read back by onStartCommand on the singleton.
 */
public class StuUploadService implements ICorrectHomeworkView, ISubmitView, ISaveLogView {

    /**
     * Also the default when an Intent lacks the cmd or type extra, so a missing command matches no
     * case in onStartCommand and nothing happens.
     */
    public final static int CMD_INVALID = 0;

    /**
     * Command codes read from EXTRA_CMD. Each public entry point takes the code as an argument
     * instead of fixing it, so the caller must pass the code that matches the method.
     */
    public final static int CMD_UPLOAD = 1;

    public final static int CMD_SUBMIT = 2;

    public final static int CMD_RESUBMIT = 3;

    public final static int CMD_REUPLOAD = 4;

    /**
     * Holds either a homework type or, in the path-based upload overload, a resource type. In the
     * submit paths 2 selects a CorrectEntity row and 3 a HomeworkEntity row. The private upload
     * method switches on whichever value arrived here.
     */
    private static final String EXTRA_HOMEWORK_TYPE = "EXTRA_HOMEWORK_TYPE";

    private static final String EXTRA_SUBMIT_ENTITY = "upload_submit";

    private static final String EXTRA_UPLOAD_ENTITY = "upload_entity";

    private static final String EXTRA_UPLOAD_LOCAL_PATH = "EXTRA_UPLOAD_LOCAL_PATH";

    private static final String EXTRA_UPLOAD_QUESTION_ID = "EXTRA_UPLOAD_QUESTION_ID";

    private static final String EXTRA_UPLOAD_SORT_ORDER = "EXTRA_UPLOAD_SORT_ORDER";

    private static final String EXTRA_UPLOAD_STU_HOMEWORK_ID = "EXTRA_UPLOAD_STU_HOMEWORK_ID";

    private static final String EXTRA_UPLOAD_HOMEWORK_ID = "EXTRA_UPLOAD_HOMEWORK_ID";

    private static final String EXTRA_UPLOAD_AUDIO_TIME = "EXTRA_UPLOAD_AUDIO_TIME";

    private static final String EXTRA_UPLOAD_SCHOOL_ID = "EXTRA_UPLOAD_SCHOOL_ID";

    private static final String EXTRA_UPLOAD_RESOURCE_TYPE = "EXTRA_UPLOAD_RESOURCE_TYPE";

    private static final String EXTRA_BUSINESS_ID = "EXTRA_BUSINESS_ID";

    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";


    private final static String EXTRA_CMD = "cmd";

    private static final String TAG = "StuUploadService";

    /**
     * Created on first use by getInstance and never cleared, so the EventBus registration made in
     * the constructor lasts as long as the process.
     */
    private static StuUploadService sInstance;

    /**
     * Application context taken from whatever context first created the singleton. It is used by
     * UploadHelper calls and returned from getAppContext.
     */
    private Context context;

    /**
     * Created lazily in submitStuHomework and reused for every later homework submission.
     */
    private volatile SubmitPresenter mSubmitPresenter;

    /**
     * Created lazily on the first saveLog call, which happens only after a submit error.
     */
    private SaveLogPresenter mSaveLogPresenter;

    /**
     * Created lazily in submitCorrect and reused for every later correction submission.
     */
    private volatile CorrectHomeworkPresenter mCorrectHomeworkPresenter;

    private StuUploadService(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to the
        // caller's Activity.
        this.context = context.getApplicationContext();
        // From this point every UploadCallbackEvent posted on the default bus reaches
        // subscribeUploadEvent. Events posted before the singleton exists are not delivered to it.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads cannot create two instances. Two instances would both
     * register with EventBus and would each react to the same upload events.
     */
    private synchronized static StuUploadService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StuUploadService(context);
        }
        return sInstance;
    }

    /**
     * Package-private overload that carries a whole parcelable UploadEntity. The private upload
     * reads this entity back only when the type is 1 or 3.
     */
    static void upload(Context mContext, int cmd, int type, UploadEntity mEntity) {
        Intent intent = new Intent(mContext, StuUploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, type);
        intent.putExtra(EXTRA_UPLOAD_ENTITY, mEntity);
        StuUploadService.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * The resource type goes under EXTRA_HOMEWORK_TYPE, so it picks the case in the private
     * upload. With value 2, an existing row is looked up by local path, question id and sort
     * order, and no entity is passed.
     */
    public static void upload(Context mContext, int cmd, String localPath, int resourceType, String questionId, String sortOrder) {
        Intent intent = new Intent(mContext, StuUploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_UPLOAD_LOCAL_PATH, localPath);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, resourceType);
        intent.putExtra(EXTRA_UPLOAD_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_UPLOAD_SORT_ORDER, sortOrder);
        StuUploadService.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * Builds a CMD_RESUBMIT-style Intent carrying the homework type, business id and user id, and
     * runs it synchronously on the caller's thread.
     */
    public static void reSubmit(Context mContext, int cmd, int homeworkType, String businessId, String userId) {
        Intent intent = new Intent(mContext, StuUploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, homeworkType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        StuUploadService.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * No homework type is sent, so onStartCommand reads CMD_INVALID for it. reUpload does not use
     * the type anyway.
     */
    public static void reUpload(Context mContext, int cmd, String businessId, String userId) {
        Intent intent = new Intent(mContext, StuUploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        StuUploadService.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * Packs the same extras as reSubmit. The difference is only in which cmd the caller passes and
     * in how onStartCommand treats it.
     */
    public static void submit(Context mContext, int cmd, int homeworkType, String businessId, String userId) {
        Intent intent = new Intent(mContext, StuUploadService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_HOMEWORK_TYPE, homeworkType);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        intent.putExtra(EXTRA_USER_ID, userId);
        StuUploadService.getInstance(mContext).onStartCommand(intent);
    }

    /**
     * Runs on the caller's thread, so every database query and update below blocks that thread. A
     * null Intent or an unknown command is ignored.
     */
    public void onStartCommand(Intent intent) {
        if (intent != null) {
            int cmd = intent.getIntExtra(EXTRA_CMD, CMD_INVALID);
            int homeworkType = intent.getIntExtra(EXTRA_HOMEWORK_TYPE, CMD_INVALID);
            switch (cmd) {
                case CMD_SUBMIT://提交
                    submit(intent, homeworkType);
                    break;
                case CMD_UPLOAD://上传
                    upload(intent, homeworkType);
                    break;
                case CMD_RESUBMIT://重新提交
                    String RSHomeworkId = intent.getStringExtra(EXTRA_BUSINESS_ID);
                    String RSUserId = intent.getStringExtra(EXTRA_USER_ID);
                    reSubmit(homeworkType, RSHomeworkId, RSUserId);
                    break;
                case CMD_REUPLOAD://重新上传
                    String RUHomeworkId = intent.getStringExtra(EXTRA_BUSINESS_ID);
                    String RUUserId = intent.getStringExtra(EXTRA_USER_ID);
                    reUpload(RUHomeworkId, RUUserId);
                    break;
            }
        }
    }

    private void upload(Intent intent, int homeworkType) {
        UploadEntity mEntity = null;
            switch (homeworkType) {
                case 1:
                    mEntity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                    // Cases 1 and 3 do the same work. They make sure a HomeworkEntity row exists
                    // for the entity's business id and user, recording the given type. The
                    // UploadEntity itself is not inserted here; it only feeds the worker below.
                    HomeworkEntity mHomework = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                            .where(HomeworkEntityDao.Properties.HomeworkId.eq(mEntity.business_id),
                                    HomeworkEntityDao.Properties.Uid.eq(mEntity.userId)).build().unique();
                    if (mHomework == null) {
                        mHomework = new HomeworkEntity();
                        mHomework.homeworkId = mEntity.business_id;
                        mHomework.type = homeworkType;
                        mHomework.uid = mEntity.userId;
                        DBUtil.getDaoSession().getHomeworkEntityDao().insert(mHomework);
                    }
                    break;
                case 2:
                    String local = intent.getStringExtra(EXTRA_UPLOAD_LOCAL_PATH);
                    String questionId = intent.getStringExtra(EXTRA_UPLOAD_QUESTION_ID);
                    String sortOrder = intent.getStringExtra(EXTRA_UPLOAD_SORT_ORDER);
                    mEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                            .where(UploadEntityDao.Properties.Local_path.eq(local),
                                    UploadEntityDao.Properties.Question_id.eq(questionId),
                                    UploadEntityDao.Properties.SortOrder.eq(sortOrder))
                            .unique();
                    // Status 2 marks the row as in progress before a worker exists. submitHomework
                    // counts such rows as still uploading.
                    if (mEntity != null) {
                        mEntity.upload_status = 2;
                        DBUtil.getDaoSession().getUploadEntityDao().update(mEntity);
                    }

                    break;
                case 3:
                    mEntity = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
                    mHomework = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                            .where(HomeworkEntityDao.Properties.HomeworkId.eq(mEntity.business_id),
                                    HomeworkEntityDao.Properties.Uid.eq(mEntity.userId)).build().unique();
                    if (mHomework == null) {
                        mHomework = new HomeworkEntity();
                        mHomework.homeworkId = mEntity.business_id;
                        mHomework.type = homeworkType;
                        mHomework.uid = mEntity.userId;
                        DBUtil.getDaoSession().getHomeworkEntityDao().insert(mHomework);
                    }
                    break;
            }
        // Every case ends here. On success the factory returns a worker, which is queued in
        // UploadManager. On failure the row is stored with status 4, which reUpload and the
        // failure branch of subscribeUploadEvent both look for.
        UploadWorkerFactory.getInstance().getUploadWorker(mEntity, new UploadWorkerFactory.Callback() {
            @Override
            public void onSuccess(BaseUploadWorker mWorker) {
                UploadManager.getUploadManager().enqueue(mWorker);
            }

            @Override
            public void onFail(UploadEntity mEntity) {
                mEntity.upload_status = 4;
                DBUtil.getDaoSession().getUploadEntityDao().update(mEntity);
            }
        });

    }

    private void reUpload(String businessId, String userId) {
        List<UploadEntity> uploadFailed = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.Upload_status.eq(4),
                        UploadEntityDao.Properties.UserId.eq(userId))
                .list();
        // Only rows with status 4 are retried. Rows still at status 2 are left alone, so a row
        // that is uploading is not queued twice by this path.
        if (!CommonUtils.isEmpty(uploadFailed)) {
            uploadEntities(uploadFailed);
        }
    }

    private void reSubmit(int homeworkType, String businessId, String userId) {
        //判断是否存在未上传成功的资源
        List<UploadEntity> uploadFailed = DBUtil.getDaoSession()
                .getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.Upload_status.notEq(1),
                        UploadEntityDao.Properties.UserId.eq(userId))
                .list();
        // True when no row for this business id and user has a status other than 1. This includes
        // the case where the pair has no upload rows at all.
        boolean isAllSuccess = CommonUtils.isEmpty(uploadFailed);
        // Type 2 goes through the correction row and submitCorrect. Type 3 goes through the
        // homework row and submitStuHomework. Any other type only posts the ReSubmitEvent.
        if (2 == homeworkType) {
            CorrectEntity mCorrect = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                    .where(CorrectEntityDao.Properties.Stu_homework_id.eq(businessId),
                            CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
            // Status 3 is set before anything else. It is the state that
            // isCorrectCanSubmitBackground requires, so if uploads are still pending,
            // subscribeUploadEvent submits on its own once the last upload succeeds.
            mCorrect.submit_status = 3;
            DBUtil.getDaoSession().getCorrectEntityDao().update(mCorrect);
            if (isAllSuccess) {
                try {
                    submitCorrect(mCorrect.uid, mCorrect.params);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // Re-queues every row that is not at status 1, including rows already at status 2.
                // uploadEntities resets each of them to 2 and asks the factory for a new worker.
                uploadEntities(uploadFailed);
            }
        } else if (3 == homeworkType) {
            HomeworkEntity mHomework = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                    .where(HomeworkEntityDao.Properties.HomeworkId.eq(businessId), HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();
            // Status 3 is what submitStuHomework needs before it sends anything. The background
            // success handler also checks that submit status before submitting.
            mHomework.submit_status = 3;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomework);
            if (isAllSuccess) {
                //表示资源全部完成,可以提交
                try {
                    // The rows with status 1 are fetched separately and passed on.
                    // submitStuHomework merges their resource ids into the serialized payload.
                    List<UploadEntity> mList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                            .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                                    UploadEntityDao.Properties.Upload_status.eq(1),
                                    UploadEntityDao.Properties.UserId.eq(userId))
                            .list();
                    submitStuHomework(businessId, userId, mHomework.params, mList);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                uploadEntities(uploadFailed);
            }
        }
        // Posted after the database updates for every homework type, including types that matched
        // neither branch.
        EventBus.getDefault().post(new ReSubmitEvent(businessId));
    }

    private void submitCorrect(String userId, String params) throws Exception {
        if (mCorrectHomeworkPresenter == null) {
            mCorrectHomeworkPresenter = new CorrectHomeworkPresenter(this);
        }
        // The correction row stores its request as a serialized string, which is restored here
        // into a CorrectParamsBean. If the string cannot be restored, the exception reaches the
        // caller's catch.
        CheckSaveRequest.CorrectParamsBean mParam = (CheckSaveRequest.CorrectParamsBean) StringUtils.stringSerializeObject(params);
        List<CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean> stuQuesCorrectModelList = mParam.getStuQuesCorrectModelList();
        if (stuQuesCorrectModelList == null) {
            stuQuesCorrectModelList = new ArrayList<>();
        }
        // Each question's resList is rebuilt in place on mParam. The whole bean is sent once,
        // after the loop.
        for (CheckSaveRequest.CorrectParamsBean.StuQuesCorrectModelListBean mQuesBean : stuQuesCorrectModelList) {
            // Upload rows with status 1 for this homework, question and user are the freshly
            // uploaded files that must go into the answer.
            List<UploadEntity> mResourceEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                    .where(UploadEntityDao.Properties.Business_id.eq(mParam.getStuHwId()),
                            UploadEntityDao.Properties.Upload_status.eq(1),
                            UploadEntityDao.Properties.Question_id.eq(mQuesBean.getStuQuesId()),
                            UploadEntityDao.Properties.UserId.eq(userId)).build().list();
            // Stored answer resources for the same question. Any of them not replaced below are
            // appended to resList after the uploaded ones.
            List<CorrectAnswerRes> mResourceList = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                    .where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(mQuesBean.getStuHwId()),
                            CorrectAnswerResDao.Properties.Q_id.eq(mQuesBean.getStuQuesId())).list();
            List<String> resList = mQuesBean.getResList();
            //处理音频
            if (!CommonUtils.isEmpty(mResourceEntity)) {
                // Null and empty lists alike are replaced by a new list. A non-empty list from the
                // bean is changed in place.
                if (CommonUtils.isEmpty(resList)) {
                    resList = new ArrayList<>();
                }
                for (UploadEntity entity : mResourceEntity) {
                    // An .mp3 file becomes the comment audio instead of an answer resource. If
                    // several .mp3 rows exist, the last one wins. totalTime is parsed as an int
                    // for the audio duration.
                    if (entity.local_path.endsWith(".mp3")) {
                        mQuesBean.setCommentAudio(entity.resourceId);
                        mQuesBean.setCommentAudioTime(StringUtils.parseInt(entity.totalTime));
                    } else {
                        // An id already in resList is skipped entirely, so the matching stored
                        // answer resource is not removed for it either.
                        if (!resList.contains(entity.resourceId)) {
                            //判断答案资源列表是否已经存在该元素
                            if (!CommonUtils.isEmpty(mResourceList)) {
                                // A stored resource with the same type and sort order is dropped,
                                // so its older id is not appended below next to the new upload.
                                int index = answerResContains(mResourceList, entity);
                                if (index != -1) {
                                    //删除重复的元素
                                    mResourceList.remove(index);
                                }
                            }
                            resList.add(entity.resourceId);
                        }
                    }
                }
            }

            // Covers the path where there were no uploaded rows and the bean had no list, so
            // addAll below has a target.
            if (resList == null) {
                resList = new ArrayList<>();
            }
            // Example: resList ["a"]; uploads y.jpg (id r2, type 2, sortOrder 1); stored resources
            // are (type 2, sort "1") and (type 2, sort "2", id r3). The first stored entry matches
            // r2 and is removed, r2 is added, and then r3 is appended, giving ["a","r2","r3"].
            List<String> list = generateResList(mResourceList);
            resList.addAll(list);
            mQuesBean.setResList(resList);
        }
        // The outcome arrives asynchronously in onCorrectSuccess or onCorrectFail.
        mCorrectHomeworkPresenter.checkSave(mParam);
    }

    private List<String> generateResList(List<CorrectAnswerRes> mResourceList) {
        // A null or empty input gives an empty list, so the caller can always addAll the result.
        List<String> list = new ArrayList<>();
        if (!CommonUtils.isEmpty(mResourceList)) {
            for (CorrectAnswerRes res : mResourceList) {
                list.add(res.resource_id);
            }
        }
        return list;
    }

    private int answerResContains(List<CorrectAnswerRes> mResourceList, UploadEntity entity) {
        // Returns the first index whose resource type matches and whose sort_order, parsed as an
        // int, equals the entity's sortOrder. Returns -1 when there is no match.
        int index = -1;
        int size = mResourceList.size();
        for (int i = 0; i < size; i++) {
            CorrectAnswerRes correctAnswerRes = mResourceList.get(i);
            if (correctAnswerRes.resource_type == entity.resourceType) {
                //校验序号是否一致
                if (StringUtils.parseInt(correctAnswerRes.sort_order) == entity.sortOrder) {
                    return i;
                }
            }
        }
        return index;
    }

    private void uploadEntities(List<UploadEntity> uploadFailed) {
        for (UploadEntity mEntity : uploadFailed) {
            // The status is written before a worker is requested. If the factory fails, the row
            // moves straight from 2 to 4 in onFail.
            mEntity.upload_status = 2;
            DBUtil.getDaoSession().getUploadEntityDao().update(mEntity);
            UploadWorkerFactory.getInstance().getUploadWorker(mEntity, new UploadWorkerFactory.Callback() {
                @Override
                public void onSuccess(BaseUploadWorker mWorker) {
                    UploadManager.getUploadManager().enqueue(mWorker);
                }

                @Override
                public void onFail(UploadEntity mEntity) {
                    mEntity.upload_status = 4;
                    DBUtil.getDaoSession().getUploadEntityDao().update(mEntity);
                }
            });
        }
    }

    /**
     * Reached only through CMD_SUBMIT. For types other than 2 and 3 the params stay empty, and
     * submitHomework only counts rows and logs.
     */
    void submit(Intent intent, int homeworkType) {
        String mParams = "";
        String mHomeworId = intent.getStringExtra(EXTRA_BUSINESS_ID);
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        // The serialized request is read from the correction row for type 2 and from the homework
        // row for type 3. The same business id and user later filter the upload rows.
        switch (homeworkType){
            case 2: {
                CorrectEntity mCorrectEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                        .where(CorrectEntityDao.Properties.Stu_homework_id.eq(mHomeworId),CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();
                mParams = mCorrectEntity.params;
                break;
            }
            case 3: {
                HomeworkEntity mHomeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao()
                        .queryBuilder()
                        .where(HomeworkEntityDao.Properties.HomeworkId.eq(mHomeworId),HomeworkEntityDao.Properties.Uid.eq(userId))
                        .build().unique();
                mParams = mHomeworkEntity.params;
                break;
            }
        }
        MyLogUtil.e(TAG, "手动点击提交等业务逻辑 练习id : " + mHomeworId);
        // Whether anything is actually sent depends on the upload counts checked inside
        // submitHomework.
        submitHomework(homeworkType, mParams, mHomeworId, userId);
    }

    /**
     * Answers whether a correction may be sent without the user acting. The correction row must be
     * waiting for submission (status 3), and no upload row for the pair may be outside status 1.
     */
    boolean isCorrectCanSubmitBackground(String homeworkId, String stuHomeworkId, String uid) {
        CorrectEntity mCorrect = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                .where(CorrectEntityDao.Properties.Stu_homework_id.eq(stuHomeworkId), CorrectEntityDao.Properties.Uid.eq(uid)).build().unique();
        // A correction that was never put into status 3 by reSubmit is never submitted from the
        // upload callback, however its uploads end.
        if (mCorrect.submit_status != 3) {
            return false;
        }
        // Pending rows are looked up by the student homework id of the correct row.
        List<UploadEntity> mList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(stuHomeworkId),
                        UploadEntityDao.Properties.Upload_status.notEq(1),
                        UploadEntityDao.Properties.UserId.eq(uid))
                .list();
        //表示资源全部完成,可以提交
        return CommonUtils.isEmpty(mList);
    }

    //订阅后台上传的进度
    @Subscribe
    public synchronized void subscribeUploadEvent(UploadCallbackEvent event) {
        //保存到数据库
        UploadEntity dbEntity = DBUtil.getDaoSession().getUploadEntityDao().load(event.mUploadEntity.id);
        // Synchronized on the singleton, so it never overlaps submitStuHomework or the submit and
        // correction callbacks. An event whose id has no stored row is dropped. Otherwise the
        // event's copy, carrying the new status and server ids, overwrites the stored row.
        if (dbEntity == null) {
            return;
        }
        // The row is written before the submit checks below, because those checks query upload
        // statuses from the database.
        DBUtil.getDaoSession().getUploadEntityDao().update(event.mUploadEntity);
        MyLogUtil.d("StuUploadService 上传完成之后操作DB成功");
        //判断是否上传完成
        if (event.mUploadEntity.upload_status == 1) {
            //表示该次资源上传成功
            //判断该资源属于何种任务
            if (event.mUploadEntity.resourceType == 6 ||
                    event.mUploadEntity.resourceType == 4 ||
                    event.mUploadEntity.resourceType == 8) {
                //表示该题所属错题巡检
                CorrectEntity mCorrectEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                        .where(CorrectEntityDao.Properties.Stu_homework_id.eq(event.mUploadEntity.business_id), CorrectEntityDao.Properties.Uid.eq(event.mUploadEntity.userId)).build().unique();
                // With no correction row, the new upload status is saved but nothing else happens.
                if (mCorrectEntity == null) {
                    return;
                }
                // The answer resource is matched by question id, sort order and resource type.
                // Together these identify the slot this upload fills.
                CorrectAnswerRes mAnswerRes = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder()
                        .where(CorrectAnswerResDao.Properties.Q_id.eq(event.mUploadEntity.question_id),
                                CorrectAnswerResDao.Properties.Sort_order.eq(event.mUploadEntity.sortOrder),
                                CorrectAnswerResDao.Properties.Resource_type.eq(event.mUploadEntity.resourceType))
                        .unique();
                // Copies the server path, the file name taken from the local path, and the
                // resource id into the answer resource. Then it marks the resource as uploaded, so
                // submitCorrect can use its resource_id.
                mAnswerRes.resource_path = event.mUploadEntity.resourcePath;
                mAnswerRes.resource_name = FileUtil.getFileNameByPath(event.mUploadEntity.local_path);
                mAnswerRes.resource_id = event.mUploadEntity.resourceId;
                mAnswerRes.is_upload = true;
                DBUtil.getDaoSession().getCorrectAnswerResDao().update(mAnswerRes);
                //判断提交等条件是否满足,满足就提交,不满足就等待
                if (isCorrectCanSubmitBackground(mCorrectEntity.homework_id, mCorrectEntity.stu_homework_id, mCorrectEntity.uid)) {
                    // Submits only when the correction is waiting and this was the last pending
                    // upload. Earlier successes only update the database.
                    submitHomework(2, mCorrectEntity.params, event.mUploadEntity);
                }
            } else if (event.mUploadEntity.resourceType == 3
                    || event.mUploadEntity.resourceType == 7) {
                // Types 3 and 7 belong to homework. The homework row is read for its params, and
                // UploadHelper decides whether submission can start now.
                HomeworkEntity mHomework = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                        .where(HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                                HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)).unique();
                //资源满足提交条件时在后台提交
                if (UploadHelper.isHomeworkCanSubmitBackground(event.mUploadEntity.business_id, event.mUploadEntity.userId) != null) {
                    // A non-null result from isHomeworkCanSubmitBackground is the only thing that
                    // triggers a homework submission from here.
                    submitHomework(3, mHomework.params, event.mUploadEntity);
                }
            } else if (event.mUploadEntity.resourceType == 1) {
                // Type 1 only loads the homework row. No action follows, whatever its submit
                // status.
                HomeworkEntity mHomework = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                        .where(HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                                HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)).unique();
                if (mHomework.submit_status == 3) {
                    //暂不处理
                }
            }

            //其余情况不做操作

        } else if (event.mUploadEntity.upload_status == 4) {
            //上传失败就将提交状态设置为失败
            if (event.mUploadEntity.resourceType == 3 || event.mUploadEntity.resourceType == 7) {
                //作业上传失败
                HomeworkEntity mHomeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                        .where(HomeworkEntityDao.Properties.Uid.eq(event.mUploadEntity.userId),
                                HomeworkEntityDao.Properties.HomeworkId.eq(event.mUploadEntity.business_id)).unique();
                // Only a homework waiting for submission (status 3) is moved to status 4. A failed
                // upload of work that was never submitted leaves the submit status as it was. The
                // event lets listeners show the failure.
                if (mHomeworkEntity.submit_status == 3) {
                    mHomeworkEntity.submit_status = 4;
                    DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomeworkEntity);
                    EventBus.getDefault().post(new HomeworkSubmitEvent(mHomeworkEntity.homeworkId, 4));
                }
            } else if (event.mUploadEntity.resourceType == 6
                    || event.mUploadEntity.resourceType == 8
                    || event.mUploadEntity.resourceType == 4) {
                // Correction resources (types 4, 6 and 8) follow the same rule. Status 3 becomes
                // 4, and a CorrectEvent reports it for the student homework id.
                CorrectEntity mCorrect = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                        .where(CorrectEntityDao.Properties.Stu_homework_id.eq(event.mUploadEntity.business_id), CorrectEntityDao.Properties.Uid.eq(event.mUploadEntity.userId)).build().unique();
                if (mCorrect.submit_status == 3) {
                    mCorrect.submit_status = 4;
                    DBUtil.getDaoSession().getCorrectEntityDao().update(mCorrect);
                    EventBus.getDefault().post(new CorrectEvent(4, mCorrect.stu_homework_id));
                }
            }
        }
    }

    /**
     * Decides between failing and submitting by counting upload rows in three states for the
     * business id and user. Status 1 rows count as done, status 2 rows as in progress, and the
     * total includes every status.
     */
    private void submitHomework(int businessType, String params, String businessId, String userId) {
        List<UploadEntity> mFailedList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.Upload_status.eq(1),
                        UploadEntityDao.Properties.UserId.eq(userId)).list();
        // mFailedList holds the rows with status 1 here. Its size is the success count, and the
        // same list is passed on as the resources to submit.
        int mSuccessCount = CommonUtils.isEmpty(mFailedList) ? 0 : mFailedList.size();
        List<UploadEntity> mIngList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.Upload_status.eq(2),
                        UploadEntityDao.Properties.UserId.eq(userId)).list();
        int mIngCount = CommonUtils.isEmpty(mIngList) ? 0 : mIngList.size();
        List<UploadEntity> mTotalList = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.UserId.eq(userId)).list();
        int mTotalCount = CommonUtils.isEmpty(mTotalList) ? 0 : mTotalList.size();
        MyLogUtil.e(TAG, "资源上传情况 success:" + mSuccessCount + "  ing:" + mIngCount + " total:" + mTotalCount + " businessType:" + businessType);
        switch (businessType) {
            case 3:
                try {
                    // Example: total 5, success 3, in progress 1. Since 5 > 4, some row is in
                    // another state such as 4, and the submit fails. With total 4, success 3 and
                    // in progress 1, neither branch runs and the code waits for later callbacks.
                    // With total 4, success 4 and in progress 0, it submits.
                    if (mTotalCount > 0 && mTotalCount > (mSuccessCount + mIngCount)) {
                        //表示资源未全部上传完成或者上传失败
                        HomeworkSubmitTag mTag = new HomeworkSubmitTag(businessId,userId);
                        // The tag carries the uploaded rows, so the failure handling in
                        // UploadHelper knows which resources belong to this homework.
                        mTag.mUploadEntities = mFailedList;
                        UploadHelper.onStuSubmitFail(mTag);
                    } else if (mTotalCount == 0 || mIngCount == 0) {
                        //上传资源全部成功
                        submitStuHomework(businessId, userId, params, mFailedList);
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                break;
            // The correction branch uses the same counts. Failure goes to setCorrectHomeworkFail,
            // and success rebuilds and sends the correction through submitCorrect.
            case 2:
                //错题
                try {
                    if (mTotalCount > 0 && mTotalCount > (mSuccessCount + mIngCount)) {
                        //表示资源未全部上传完成或者上传失败
                        UploadHelper.setCorrectHomeworkFail(businessId,userId);
                    } else if (mTotalCount == 0 || mIngCount == 0) {
                        //上传资源全部成功
                        submitCorrect(userId, params);
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
        }
    }

    /**
     * Used from the upload callback. The business id and user come from the uploaded row itself.
     */
    private void submitHomework(int businessType, String params, UploadEntity event) {
        String mHomeworId = event.business_id;
        String userId = event.userId;
        MyLogUtil.e(TAG, "上传回调 调用上传练习 练习id : " + mHomeworId);
        submitHomework(businessType, params, mHomeworId, userId);
    }

    /**
     * 提交学生作业
     * @param homeworkId
     * @param mUserId
     * @param params
     * @param mList
     */
    private synchronized void submitStuHomework(String homeworkId, String mUserId, String params, List<UploadEntity> mList) throws Exception {
        // Synchronized, so only one submission is prepared at a time. The presenter is created on
        // the first call.
        if (mSubmitPresenter == null) {
            mSubmitPresenter = new SubmitPresenter(this);
        }
        // The tag travels with the request and comes back in onSubmitReturned or onSubmitError to
        // identify the homework and user.
        HomeworkSubmitTag mTag = new HomeworkSubmitTag(homeworkId,mUserId);
        //在数据库中查询到该次作业任务
        HomeworkEntity mHomework = DBUtil.getDaoSession().getHomeworkEntityDao()
                .queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homeworkId),HomeworkEntityDao.Properties.Uid.eq(mUserId))
                .build().unique();
        // A homework already at status 1 is not sent again. Only the success handling in
        // UploadHelper runs. Statuses other than 1 and 3 do nothing.
        if (mHomework.submit_status == 1) {
            UploadHelper.onSubmitSuccess(mTag);
        } else if (mHomework.submit_status == 3) {
            //提交中
            mHomework.submit_status = 2;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomework);
            mTag.mUploadEntities = mList;
            try {
                // The stored params are restored into an HwSubmitModel. groupList adds each
                // uploaded file to its sub-question's answer list, and fillStuHwResList adds the
                // remaining files to the homework-level list.
                HwSubmitModel mParams = (HwSubmitModel) StringUtils.stringSerializeObject(params);
                groupList(mParams.stuMainQuesList, mList);
                //填写资源未完善的信息
                fillStuHwResList(mParams,mList,mParams.hwType);
                Gson mGson = new Gson();
                // The submit model, question list and resource list are each sent as separate JSON
                // strings, together with the homework type and the tag.
                mSubmitPresenter.submitContents(mGson.toJson(mParams.stuSubmitModel), mParams.hwType, mGson.toJson(mParams.stuMainQuesList), mGson.toJson(mParams.stuHwResList), mTag);
            } catch (Exception e) {
                // Records the failure through UploadHelper and then rethrows, so the caller's
                // catch also logs the stack trace.
                UploadHelper.onStuSubmitFail(mTag);
                throw e;
            }
        }
    }

    private void saveLog(String tag, String msg) {
        if (mSaveLogPresenter == null) {
            mSaveLogPresenter = new SaveLogPresenter(this);
        }
        Gson mGson = new Gson();
        // Gson encodes the String as a JSON string literal, so the message arrives quoted and
        // escaped.
        mSaveLogPresenter.saveLog(tag, mGson.toJson(msg));
    }

    /**
     * Changes the question models in place. Each sub-question receives the uploaded rows whose
     * question_id equals its id, skipping any already listed with the same id and type.
     */
    private Map<String, List<String>> groupList(List<HwMainModel> stuMainQuesList, List<UploadEntity> mList) {
        Map<String, List<String>> maps = new HashMap<>();
        for (HwMainModel mModel : stuMainQuesList) {
            for (HwSubModel hwModel : mModel.getOptionList()) {
                //获取stuQuesId
                List<UploadEntity> list = get(hwModel.getId(), mList);
                List<HwResourceModel> answerResList = hwModel.getAnswerResList();
                // Null and empty lists are replaced by a new list that is attached to the model,
                // so the additions below reach the payload.
                if (CommonUtils.isEmpty(answerResList)) {
                    answerResList = new ArrayList<>();
                    hwModel.setAnswerResList(answerResList);
                }
                // Each new entry copies the id, type, sort order and server path from the upload
                // row.
                for (UploadEntity uploadEntity : list) {
                    //过滤重复元素
                    if (!stuHwResListContains(answerResList, uploadEntity)) {
                        HwResourceModel mResourceModel = new HwResourceModel();
                        mResourceModel.setResourceId(uploadEntity.resourceId);
                        mResourceModel.setResourceType(uploadEntity.resourceType);
                        mResourceModel.setSortOrder(uploadEntity.sortOrder);
                        mResourceModel.setResourcePath(uploadEntity.resourcePath);
                        answerResList.add(mResourceModel);
                    }
                }
                for(Iterator<HwResourceModel> i = answerResList.iterator();i.hasNext();){
                    //过滤资源id为空或以 crossfile:// 开头的
                    HwResourceModel hwResourceModel = i.next();
                    if(hwResourceModel == null)
                        continue;
                    String paperId = hwResourceModel.getResourceId();
                    if(StringUtils.isEmpty(paperId) || paperId.startsWith("crossfile://"))
                        i.remove();
                }
            }
        }
        return maps;
    }

    /**
     * 填充资源
     * @param stuSubmitModel
     * @param list
     * @param hwType
     */
    private void fillStuHwResList(HwSubmitModel stuSubmitModel, List<UploadEntity> list, int hwType) {
        // Ensures the homework-level list exists before deduplication and additions.
        if (CommonUtils.isEmpty(stuSubmitModel.stuHwResList)) {
            stuSubmitModel.stuHwResList = new ArrayList<>();
        }
        // For hwType 13, only rows tied to a question are added here. For every other type, only
        // rows without a question id are added, since groupList has already placed the
        // question-bound rows on their sub-questions.
        if(hwType == 13){
            for (UploadEntity uploadEntity : list) {
                if(!StringUtils.isEmpty(uploadEntity.question_id)) {
                    if (!stuHwResListContains(stuSubmitModel.stuHwResList, uploadEntity)) {
                        HwResourceModel mResourceModel = new HwResourceModel();
                        mResourceModel.setResourceId(uploadEntity.resourceId);
                        mResourceModel.setResourceType(uploadEntity.resourceType);
                        mResourceModel.setSortOrder(uploadEntity.sortOrder);
                        mResourceModel.setResourcePath(uploadEntity.resourcePath);
                        stuSubmitModel.stuHwResList.add(mResourceModel);
                    }
                }
            }
        }else {
            for (UploadEntity uploadEntity : list) {
                if (StringUtils.isEmpty(uploadEntity.question_id)) {
                    //题外资源
                    if (!stuHwResListContains(stuSubmitModel.stuHwResList, uploadEntity)) {
                        HwResourceModel mResourceModel = new HwResourceModel();
                        mResourceModel.setResourceId(uploadEntity.resourceId);
                        mResourceModel.setResourceType(uploadEntity.resourceType);
                        mResourceModel.setSortOrder(uploadEntity.sortOrder);
                        mResourceModel.setResourcePath(uploadEntity.resourcePath);
                        stuSubmitModel.stuHwResList.add(mResourceModel);
                    }
                }
            }
        }
        // Finally, non-null entries with an empty resource id are removed from the list that will
        // be sent.
        for(Iterator<HwResourceModel> i = stuSubmitModel.stuHwResList.iterator();i.hasNext();){
            HwResourceModel hwResourceModel = i.next();
            if(hwResourceModel !=null){
                String paperId = hwResourceModel.getResourceId();
                if(StringUtils.isEmpty(paperId))
                    i.remove();
            }
        }
    }

    /**
     * Two resources count as the same when their ids are equal and their types match. Entries with
     * an empty id never match, so a duplicate upload with an empty id would still be added.
     */
    private boolean stuHwResListContains(List<HwResourceModel> stuHwResList, UploadEntity uploadEntity) {
        boolean contains = false;
        for (HwResourceModel hwResourceModel : stuHwResList) {
            String resourceId = hwResourceModel.getResourceId();
            if (!StringUtils.isEmpty(resourceId)) {
                if(resourceId.equals(uploadEntity.resourceId)
                        &&hwResourceModel.getResourceType() == uploadEntity.resourceType){
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Rows with a null question_id are never selected. A null stuQuesId selects nothing.
     */
    private List<UploadEntity> get(String stuQuesId, List<UploadEntity> list) {
        List<UploadEntity> mList = new ArrayList<>();
        for (UploadEntity mEntity : list) {
            if (mEntity.question_id != null && mEntity.question_id.equals(stuQuesId)) {
                mList.add(mEntity);
            }
        }
        return mList;
    }

    /**
     * These view methods are empty because the singleton has no screen. The presenters may still
     * call them.
     */
    @Override
    public void showProgress(boolean indeterminate, String message) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void close() {

    }

    @Override
    public Context getAppContext() {
        // Returns the singleton's application context, or null before any instance exists.
        return sInstance == null ? null : sInstance.context;
    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void onSubmitStart(String homeworkId) {
        // Reports homework submit status 2 to listeners as soon as the presenter starts sending.
        EventBus.getDefault().post(new HomeworkSubmitEvent(homeworkId, 2));
    }

    @Override
    public synchronized void onSubmitReturned(SubmitResponse submitResponse, HomeworkSubmitTag tag) {
        //改变资源状态
        UploadHelper.onSubmitSuccess(tag);
        // UploadHelper.onSubmitSuccess has already run. If uploadOrigin throws, the error is only
        // printed, and the homework stays recorded as submitted.
        try {
            UploadHelper.uploadOrigin(context, tag);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public synchronized void onSubmitError(ApiException e, HomeworkSubmitTag tag) {
        // The server code and display message are copied onto the tag before the failure handlers
        // read it.
        tag.code = e.getCode();
        tag.msg = e.getDisplayMessage();
        //提交失败的状态标记
        UploadHelper.onStuSubmitFail(tag);
        UploadHelper.dealSubmitCode(e.getCode(), context, e.getDisplayMessage(), tag.homework_id);
        Gson mGson = new Gson();
        // The failure is logged with the tag's upload rows and the exception, both as JSON, so the
        // log shows which resources were part of the failed request.
        String uploadEntities = mGson.toJson(tag.mUploadEntities);
        String errorMessage = mGson.toJson(e);
        String commonLog = CommonLogUtils.getCommonLog();
        // Layout is the common log, then "==>", the upload rows, "==>", and "error_msg:" followed
        // by the exception JSON.
        String msg = commonLog + "" + "==>" + uploadEntities + "==>" + "error_msg:" + errorMessage;
        saveLog(tag.user_id + "-----提交失败", msg);
    }

    @Override
    public synchronized void onCorrectSuccess(String msg, CorrectTag mTag) {
        // Synchronized like the other result callbacks, so marking the correction as succeeded
        // cannot overlap the upload event handler.
        UploadHelper.setCorrectHomeworkSuccess(mTag);
    }

    @Override
    public void onCorrectFail(String mMsg, CorrectTag tCorrectTag) {
        // Only the student homework id and the user id from the tag are passed on. The message
        // text is not used.
        UploadHelper.setCorrectHomeworkFail(tCorrectTag.stu_homework_id,tCorrectTag.user_id);
    }

}
