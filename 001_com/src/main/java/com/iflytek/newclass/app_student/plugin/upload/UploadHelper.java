/*
 * Keeps the local database records for homework uploads, submissions and corrections in step with
 * the network work that StuUploadService performs. Upload methods write an UploadEntity (and for
 * startUpload also a CorrectEntity) before starting the service. Student submissions go through a
 * shared thread pool: each WorkerThread fetches server time, decides whether the deadline still
 * allows submitting, marks the HomeworkEntity with submit_status 3 and starts the service, and
 * failures go through onStuSubmitFail. Success and failure handlers update submit_status in
 * HomeworkEntity or CorrectEntity, post EventBus events, and queue deletion of cached files
 * through WorkManager. Cleanup methods run inside database transactions and return whether they
 * finished.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.do_homework.vo.ServiceTimeRequest;
import com.iflytek.newclass.app_student.modules.do_homework.vo.ServiceTimeResponse;
import com.iflytek.newclass.app_student.plugin.upload.event.CorrectEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.newclass.app_student.plugin.upload.tag.HomeworkSubmitTag;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectAnswerResDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectQuestionEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.Result;

public class UploadHelper {

    private static final String TAG = "UploadHelper";
    /**
     * Shared pool for submitStuHw. Because the LinkedBlockingDeque has no capacity limit, extra
     * tasks wait in the queue once the five core threads are busy. The handler below runs only
     * when the executor refuses a task outright, for example after shutdown, and turns that
     * refusal into a reported submission failure.
     */
    private static ExecutorService service = new ThreadPoolExecutor(5, 10, 1, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            //拒绝请求处理
            if (WorkerThread.class.isInstance(r)) {
                WorkerThread thread = (WorkerThread) r;
                try {
                    // The params string is deserialized back into the submission model to get the
                    // homework id. If that throws, the catch branch takes the id from the
                    // correction record instead.
                    HwSubmitModel submitModel = (HwSubmitModel) StringUtils.stringSerializeObject(thread.mParams);
                    //提交失败
                    HomeworkSubmitTag submitTag = new HomeworkSubmitTag(submitModel.stuSubmitModel.hwId, thread.mUserId);
                    // Same code and hint that judgeCanSubmit reports when a late submission is not
                    // allowed.
                    submitTag.code = 3061;
                    submitTag.msg = ERROR.getDefaultHint(3061);
                    onStuSubmitFail(submitTag);
                } catch (Exception e) {
                    // Falls back to the correction record keyed by the worker's stuHwId and
                    // reports code 3050, which is the code judgeCanSubmit uses for any exception.
                    List<CorrectEntity> correctEntities = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(thread.stuHwId)).list();
                    CorrectEntity correctEntity = correctEntities.get(0);
                    HomeworkSubmitTag submitTag = new HomeworkSubmitTag(correctEntity.homework_id, thread.mUserId);
                    submitTag.code = 3050;
                    submitTag.msg = ERROR.getDefaultHint(3050);
                    onStuSubmitFail(submitTag);
                }
            }
        }
    });

    /**
     * Overload that passes sha1 as 0. The callee checks the path again, so either entry point
     * returns -1 for an empty path or a file that does not exist.
     */
    public static long startStuUpload(Activity context, String local_path, String token, int resourceType, int sortOrder,
                                      String schoolId, String userId, String question_id, int totalTime, String businessId) {
        if (StringUtils.isEmpty(local_path) || !new File(local_path).exists()) {
            return -1;
        }

        return startStuUpload(context, local_path, token, resourceType, sortOrder,
                schoolId, userId, question_id, totalTime, businessId, 0);
    }


    /**
     * Builds the row through UploadFactory, stores it and starts StuUploadService with that same
     * entity. Returns the inserted row id, or -1 when the local file is absent. Unlike
     * startUpload, it removes no earlier rows for the slot and creates no CorrectEntity.
     */
    public static long startStuUpload(Activity context, String local_path, String token, int resourceType, int sortOrder,
                                      String schoolId, String userId, String question_id, int totalTime, String businessId, int sha1) {
        if (StringUtils.isEmpty(local_path) || !new File(local_path).exists()) {
            return -1;
        }

        long result;
        UploadEntity uploadEntity = UploadFactory.createUploadEntity(local_path, token, resourceType, sortOrder,
                schoolId, userId, question_id, businessId, sha1);
        // The status is set before the insert so the row is stored as 2. updateUplaodStatus later
        // turns any row for the user that never reached 1 into 4.
        uploadEntity.upload_status = 2;
        result = DBUtil.getDaoSession().getUploadEntityDao().insert(uploadEntity);
        // The insert runs first, so the returned row id already exists in the table when the
        // service starts.
        StuUploadService.upload(context, 1, totalTime, uploadEntity);
        return result;
    }

    /**
     * 查询数据库，如果用户QID、类型、排序三个字段都相同，则删除原纪录
     */
    public static long startUpload(Activity context, String local_path, String token, int resourceType, int sortOrder,
                                   String schoolId, String userId, String homework_id, int sha1, String question_id, int totalTime, String business_id) {
        // Same -1 result as startStuUpload when the path is empty or the file is missing. In that
        // case nothing in the database is touched.
        if (StringUtils.isEmpty(local_path) || !new File(local_path).exists()) {
            return -1;
        }

        long result;

        // Earlier rows for the same question, resource type and sort order are deleted. For
        // example, uploading again for question q1, type 2, order 0 replaces the previous record
        // for that slot instead of adding a second one.
        List<UploadEntity> formerUploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Question_id.eq(question_id),
                UploadEntityDao.Properties.ResourceType.eq(resourceType), UploadEntityDao.Properties.SortOrder.eq(sortOrder)).list();
        if (!CommonUtils.isEmpty(formerUploadEntities)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(formerUploadEntities);
        }
        // Fields are filled by hand rather than through UploadFactory. totalTime is stored as a
        // string, and create_time comes from the device clock.
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.business_id = business_id;
        uploadEntity.userId = userId;
        uploadEntity.local_path = local_path;
        uploadEntity.resourceType = resourceType;
        uploadEntity.sortOrder = sortOrder;
        uploadEntity.schoolId = schoolId;
        uploadEntity.token = token;
        uploadEntity.question_id = question_id;
        uploadEntity.totalTime = String.valueOf(totalTime);
        uploadEntity.create_time = System.currentTimeMillis();

        // 插入correctEntity表
        CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Uid.eq(uploadEntity.userId), CorrectEntityDao.Properties.Stu_homework_id.eq(uploadEntity.business_id)).build().unique();
        // A correction record is created only when none exists for this user and business id.
        // unique() expects at most one match. An existing record keeps its own token and
        // homework_id.
        if (correctEntity == null) {
            correctEntity = new CorrectEntity();
            correctEntity.token = uploadEntity.token;
            correctEntity.homework_id = homework_id;
            correctEntity.stu_homework_id = business_id;
            correctEntity.uid = uploadEntity.userId;
            DBUtil.getDaoSession().getCorrectEntityDao().insert(correctEntity);
        }

        // The new row starts at upload_status 2 and is inserted only after the correction record.
        // The service is then started with the path, question id and sort order, not with the
        // entity.
        uploadEntity.upload_status = 2;
        result = DBUtil.getDaoSession().getUploadEntityDao().insert(uploadEntity);
        StuUploadService.upload(context, 1, local_path, 2, question_id, String.valueOf(sortOrder));
        return result;
    }

    /**
     * 将作业记录写入数据库并置为提交中状态
     */
    private static void setSubmitStatus(String homeWorkId, String userId, int status, String data, long submitTimeStamp) {
        HomeworkEntityDao homeworkEntityDao = DBUtil.getDaoSession().getHomeworkEntityDao();
        // The lookup sits outside the try block, so an exception from unique() reaches the caller.
        // When realSubmit is the caller, that caller is judgeCanSubmit, which catches it and
        // reports code 3050.
        HomeworkEntity mHomeworkEntity = homeworkEntityDao.queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homeWorkId), HomeworkEntityDao.Properties.Uid.eq(userId)).build().unique();

        try {
            boolean isExist = true;
            // This is an upsert: an existing record is updated in place, otherwise a new entity is
            // inserted with the same fields.
            if (mHomeworkEntity == null) {
                mHomeworkEntity = new HomeworkEntity();
                isExist = false;
            }
            mHomeworkEntity.homeworkId = homeWorkId;
            mHomeworkEntity.uid = userId;
            mHomeworkEntity.params = data;
            mHomeworkEntity.type = status;
            // submit_status is always 3 here whatever status is passed. The status argument only
            // goes into type.
            mHomeworkEntity.submit_status = 3;
            mHomeworkEntity.type = status;
            mHomeworkEntity.submit_time = submitTimeStamp;
            if (isExist) {
                homeworkEntityDao.update(mHomeworkEntity);
            } else {
                homeworkEntityDao.insert(mHomeworkEntity);
            }
            //发送提交中通知
            HomeworkSubmitEvent event = new HomeworkSubmitEvent(homeWorkId, 3);
            // The submitting event is posted only after the update or insert succeeds. Any
            // exception in the block skips the event and is only printed.
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that stamps the submission with the device's current time.
     */
    private static void setSubmitStatus(String homeWorkId, String userId, int status, String data) {
        setSubmitStatus(homeWorkId, userId, status, data, System.currentTimeMillis());
    }

    /**
     * Upserts the correction record for this business id and user, storing the params, and sets
     * submit_status 3 and posts CorrectEvent(3, businessId). submitCorrect calls it before
     * starting the service. An exception from the lookup propagates, and later exceptions are only
     * printed.
     */
    public static void setCorrectSubmitStatus(String hwId, String userId, String businessId, String data) {
        CorrectEntityDao correctEntityDao = DBUtil.getDaoSession().getCorrectEntityDao();
        CorrectEntity mCorrectEntity = correctEntityDao.queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(businessId), CorrectEntityDao.Properties.Uid.eq(userId)).build().unique();

        try {
            boolean isExist = true;
            if (mCorrectEntity == null) {
                mCorrectEntity = new CorrectEntity();
                isExist = false;
            }
            mCorrectEntity.homework_id = hwId;
            mCorrectEntity.uid = userId;
            mCorrectEntity.params = data;
            mCorrectEntity.stu_homework_id = businessId;
            mCorrectEntity.submit_status = 3;
            EventBus.getDefault().post(new CorrectEvent(3, businessId));
            if (isExist) {
                correctEntityDao.update(mCorrectEntity);
            } else {
                correctEntityDao.insert(mCorrectEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the service with a mode of 3 and the caller's submitStatus. reUpload below does
     * the same with a mode of 4 and a local path.
     */
    public static void reSubmit(Context context, int submitStatus, String homeworkId, String userId) {
        StuUploadService.reSubmit(context, 3, submitStatus, homeworkId, userId);
    }

    public static void reUpload(Context context, String localPath, String homeworkId) {
        StuUploadService.reUpload(context, 4, localPath, homeworkId);
    }

    /**
     * 将提交中或未完成的作业、上传记录置为失败状态
     */
    public static void updateUplaodStatus(final String userId) {
        // observeOn moves the map call onto the io scheduler, and subscribe() starts it without
        // waiting. The method therefore returns before any row has changed.
        Observable.just(userId).observeOn(Schedulers.io()).map(new Function<String, Object>() {
            @Override
            public Object apply(String uid) throws Exception {
                DBUtil.getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Homework rows for this user in status 2 or 3 become 4. For example, a
                        // user's rows in statuses 1, 2 and 3 end up as 1, 4 and 4.
                        String updateHomeWorkSql = "update HOMEWORK_ENTITY set " +
                                HomeworkEntityDao.Properties.Submit_status.columnName + " = 4 where (" +
                                HomeworkEntityDao.Properties.Submit_status.columnName + " = 3 or " +
                                HomeworkEntityDao.Properties.Submit_status.columnName + " = 2) and " +
                                HomeworkEntityDao.Properties.Uid.columnName + " = ?";
                        DBUtil.db.execSQL(updateHomeWorkSql, new Object[]{userId});
                        // Upload rows for this user in any status other than 1 become 4. A pending
                        // row in 2 or 3 is marked failed, and a finished row in 1 keeps its
                        // status.
                        String updateUploadSql = "update UPLOAD_ENTITY set " +
                                UploadEntityDao.Properties.Upload_status.columnName + " = 4 where (" +
                                UploadEntityDao.Properties.Upload_status.columnName + " = 3 or " +
                                UploadEntityDao.Properties.Upload_status.columnName + " <> 1) and " +
                                UploadEntityDao.Properties.UserId.columnName + " = ?";
                        DBUtil.db.execSQL(updateUploadSql, new Object[]{userId});
                    }
                });
                // RxJava 2 does not allow map to return null, so an empty string is emitted
                // instead.
                return "";
            }
        })
                .subscribe();
    }

    /**
     * Writes success to the database first, then posts HomeworkSubmitEvent with status 1 and a
     * WorkRefreshEvent(0, 0).
     */
    public static void onSubmitSuccess(HomeworkSubmitTag homeworkSubmitTag) {
        Log.d(TAG, "onSubmitReturned: 练习提交成功");
        setHomeworkSuccess(homeworkSubmitTag);
        HomeworkSubmitEvent event = new HomeworkSubmitEvent(homeworkSubmitTag.homework_id, 1);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
    }

    private static void setHomeworkSuccess(HomeworkSubmitTag homeworkSubmitTag) {
        HomeworkEntityDao homeworkEntityDao = DBUtil.getDaoSession().getHomeworkEntityDao();
        // A missing homework record is skipped. Upload cleanup below still runs.
        HomeworkEntity mHomeworkEntity = homeworkEntityDao.queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homeworkSubmitTag.homework_id), HomeworkEntityDao.Properties.Uid.eq(homeworkSubmitTag.user_id)).build().unique();
        if (mHomeworkEntity != null) {
            mHomeworkEntity.submit_status = 1;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomeworkEntity);
        }
        // Uploads for this homework and user that reached status 1 have their local files queued
        // for deletion. deleteFile acts only on cache paths.
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(homeworkSubmitTag.homework_id),
                UploadEntityDao.Properties.Upload_status.eq(1), UploadEntityDao.Properties.UserId.eq(homeworkSubmitTag.user_id)).list();
        if (CommonUtils.isEmpty(uploadEntities)) {
            //do nothing
        } else {
            for (UploadEntity item : uploadEntities) {
                deleteFile(item.getLocal_path());
            }
        }
        // The rows deleted here are the ones carried on the tag, not the query result above. An
        // empty or null list on the tag leaves the upload table untouched.
        if (!CommonUtils.isEmpty(homeworkSubmitTag.mUploadEntities)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(homeworkSubmitTag.mUploadEntities);
        }
    }

    /**
     * Synchronized on the class because both the pool's rejection handler and worker threads call
     * it, so concurrent failure reports are handled one at a time.
     */
    public synchronized static void onStuSubmitFail(HomeworkSubmitTag homeworkSubmitTag) {
        Log.e(TAG, "onSubmitError: 练习提交失败" + homeworkSubmitTag.msg);
        HomeworkEntity entity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homeworkSubmitTag.homework_id),
                HomeworkEntityDao.Properties.Uid.eq(homeworkSubmitTag.user_id)).unique();
        // A homework already at 1 is left alone, so a late failure report cannot overwrite a
        // success. A missing record still gets both events, and setHomeworkFail writes nothing in
        // that case.
        if (entity == null || entity.submit_status != 1) {
            setHomeworkFail(homeworkSubmitTag.homework_id, homeworkSubmitTag.user_id);
            HomeworkSubmitEvent event = new HomeworkSubmitEvent(homeworkSubmitTag.homework_id, 4);
            event.code = homeworkSubmitTag.code;
            event.msg = homeworkSubmitTag.msg;
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        }
    }

    /**
     * Same as onStuSubmitFail, but with no check for an existing success and no code or message on
     * the event. It therefore marks the record 4 even if the record was already 1.
     */
    public static void onTeaSubmitFail(HomeworkSubmitTag homeworkSubmitTag) {
        Log.e(TAG, "onSubmitError: 练习提交失败");
        setHomeworkFail(homeworkSubmitTag.homework_id, homeworkSubmitTag.user_id);
        HomeworkSubmitEvent event = new HomeworkSubmitEvent(homeworkSubmitTag.homework_id, 4);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
    }

    private static void setHomeworkFail(String homeworkId, String userId) {
        List<HomeworkEntity> homeworkEntities = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homeworkId),
                HomeworkEntityDao.Properties.Uid.eq(userId)).list();
        if (CommonUtils.isEmpty(homeworkEntities)) {
        } else {
            // Only the first matching record is set to 4. When nothing matches, nothing is
            // written.
            HomeworkEntity entityToBeDeleted = homeworkEntities.get(0);
            entityToBeDeleted.submit_status = 4;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(entityToBeDeleted);
        }
    }

    public static void deleteUploadEntity(String local_path, String question_id, int sort) {
        // Matches on path, question id and sort order. unique() expects at most one row, and
        // nothing happens when none matches.
        UploadEntity delEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Local_path.eq(local_path),
                UploadEntityDao.Properties.Question_id.eq(question_id), UploadEntityDao.Properties.SortOrder.eq(sort)).unique();
        if (delEntity != null) {
            DBUtil.getDaoSession().getUploadEntityDao().delete(delEntity);
        }
    }

    public static void deleteUploadEntities(String userId, String businessId) {
        // Bulk delete by business id and user, without loading the rows. Entity objects already
        // loaded in the session are not detached from its cache.
        DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(businessId),
                        UploadEntityDao.Properties.UserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void setCorrectHomeworkSuccess(CorrectTag correctTag) {
        CorrectEntityDao correctEntityDao = DBUtil.getDaoSession().getCorrectEntityDao();
        // Matches on homework id, student homework id and user. Only the first match is set to 1.
        List<CorrectEntity> correctEntities = correctEntityDao.queryBuilder().where(CorrectEntityDao.Properties.Homework_id.eq(correctTag.homework_id),
                CorrectEntityDao.Properties.Stu_homework_id.eq(correctTag.stu_homework_id), CorrectEntityDao.Properties.Uid.eq(correctTag.user_id)).list();
        if (CommonUtils.isEmpty(correctEntities)) {
        } else {
            CorrectEntity mCorrectEntity = correctEntities.get(0);
            mCorrectEntity.submit_status = 1;
            DBUtil.getDaoSession().getCorrectEntityDao().update(mCorrectEntity);
        }

        // 以事件方式通知
        CorrectEvent event = new CorrectEvent(1, correctTag.stu_homework_id);
        // The event is posted even when no correction record was found.
        EventBus.getDefault().post(event);

        // 遍历删除本地数据
        List<CorrectAnswerRes> answerResList = DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_hw_id.eq(correctTag.stu_homework_id)).list();
        // The answer-resource rows for this student homework id stay in the table. Only their
        // files are queued for deletion.
        if (CommonUtils.isEmpty(answerResList)) {
            //do nothing
        } else {
            for (CorrectAnswerRes item : answerResList) {
                deleteFile(item.local_path);
            }
        }
    }

    /**
     * Deletion runs later under WorkManager, so the file may still exist when this returns. Only
     * paths containing pics, tmp or speech_evaluate_homework are queued. For example,
     * .../cache/pics/1.jpg is queued, while .../DCIM/1.jpg is left alone.
     */
    private static void deleteFile(String local_path) {
        // 只删除缓存目录下的文件，交给DeleteFileWorker后台执行
        if (!StringUtils.isEmpty(local_path) && (local_path.contains("pics") || local_path.contains("tmp") || local_path.contains("speech_evaluate_homework"))) {
            // The path is passed to the worker as input data under the key local_path.
            Data inputData = new Data.Builder().putString("local_path", local_path).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeleteFileWorker.class).setInputData(inputData).build();
            WorkManager.getInstance().enqueue(request);
        }
    }

    /**
     * Sets the first matching correction record to 4 and posts CorrectEvent(4, businessId). The
     * event is posted even when no record matches.
     */
    public static void setCorrectHomeworkFail(String businessId, String userId) {
        CorrectEntityDao correctEntityDao = DBUtil.getDaoSession().getCorrectEntityDao();
        List<CorrectEntity> homeworkEntities = correctEntityDao.queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(businessId),
                CorrectEntityDao.Properties.Uid.eq(userId)).list();
        if (CommonUtils.isEmpty(homeworkEntities)) {
        } else {
            CorrectEntity mCorrectEntity = homeworkEntities.get(0);
            mCorrectEntity.submit_status = 4;
            correctEntityDao.update(mCorrectEntity);
        }

        CorrectEvent event = new CorrectEvent(4, businessId);
        EventBus.getDefault().post(event);
    }

    /**
     * 提交中心
     *
     * @param hwId          作业ID
     * @param uid           用户ID
     * @param homeWorkJsons 作业提交参数
     * @param completeTime  作业截止时间
     * @param isAllowReWork 是否能补做
     * @param homeWorkState 作业状态
     */
    public static void submitStuHw(Activity context, String hwId, String uid, String homeWorkJsons, long completeTime, boolean isAllowReWork, int homeWorkState) {
        // Only queues the work, so the caller returns at once. The worker keeps the application
        // context, not the Activity, and completeTime becomes its deadline.
        service.execute(new WorkerThread(hwId, uid, homeWorkJsons, completeTime, isAllowReWork, homeWorkState, context.getApplicationContext()));
    }

    /**
     * Runnable for one student submission. Every field is set in the constructor except
     * mTimestamp, which run() fills from the server time before it calls judgeCanSubmit.
     */
    static class WorkerThread implements Runnable {

        private String stuHwId;
        private String mUserId;
        private String mParams;
        private long mEndTimestamp;
        /**
         * Current time used for the deadline check. It comes from the server response, or from the
         * device clock when that request fails.
         */
        private long mTimestamp;
        private boolean mIsAllowMakeUp;
        private int mHomeWorkState;
        private Context mContext;

        public WorkerThread(String stuHwId, String userId, String params, long endTimestamp, boolean isAllowMakeUp, int homeWorkState, Context context) {

            this.stuHwId = stuHwId;
            this.mUserId = userId;
            this.mParams = params;
            this.mEndTimestamp = endTimestamp;
            this.mIsAllowMakeUp = isAllowMakeUp;
            this.mHomeWorkState = homeWorkState;
            this.mContext = context;
        }


        @Override
        public void run() {

            ServiceTimeRequest serviceTimeRequest = new ServiceTimeRequest();
            // Both onNext and onError set mTimestamp and then call judgeCanSubmit, so each outcome
            // of the time request leads into the same deadline decision.
            NetWorks.getInstance()
                    .syncSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class).getServiceTime(serviceTimeRequest.getParams()))
                    .subscribe(new DefaultObserver<Result<ServiceTimeResponse>>() {
                        @Override
                        public void onNext(Result<ServiceTimeResponse> response) {
                            // parseLong returns 0 when the timestamp cannot be parsed. A value of
                            // 0 takes the in-time branch unless the deadline is negative.
                            mTimestamp = StringUtils.parseLong(response.response().body().result.timestamp, 0);
                            judgeCanSubmit();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 获取服务器时间失败时采用本地时间
                            mTimestamp = System.currentTimeMillis();
                            judgeCanSubmit();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        private void judgeCanSubmit() {

            try {
                // Example: with the time at 2000 and the deadline at 1000, the submission is late.
                // With the time at 900, realSubmit runs directly.
                if (mTimestamp > mEndTimestamp) {
                    //过时了，判断是否能补做，作业状态
                    if (mIsAllowMakeUp || mHomeWorkState == 1 || mHomeWorkState == 2 || mHomeWorkState == 3) {
                        realSubmit(mContext, stuHwId, mUserId, mParams);
                    } else {
                        //提交失败
                        HwSubmitModel submitModel = (HwSubmitModel) StringUtils.stringSerializeObject(mParams);
                        // The failure tag uses the hwId stored inside the deserialized params, not
                        // the worker's stuHwId.
                        HomeworkSubmitTag submitTag = new HomeworkSubmitTag(submitModel.stuSubmitModel.hwId, mUserId);
                        submitTag.code = 3061;
                        submitTag.msg = ERROR.getDefaultHint(3061);
                        onStuSubmitFail(submitTag);
                    }
                } else {
                    realSubmit(mContext, stuHwId, mUserId, mParams);
                }
            } catch (Exception e) {
                //发生异常
                List<CorrectEntity> correctEntities = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Stu_homework_id.eq(stuHwId)).list();
                // Every exception lands here, including those from realSubmit's database lookup or
                // the params deserialization. The homework id comes from the first correction
                // record for stuHwId, or from stuHwId itself when there is none, and the failure
                // is reported with code 3050.
                CorrectEntity correctEntity = CommonUtils.isEmpty(correctEntities) ? null : correctEntities.get(0);
                HomeworkSubmitTag submitTag = new HomeworkSubmitTag(correctEntity != null ? correctEntity.homework_id : stuHwId, mUserId);
                submitTag.code = 3050;
                submitTag.msg = ERROR.getDefaultHint(3050);
                onStuSubmitFail(submitTag);
            }
        }

        /**
         * Writes status 3 before starting the service. isHomeworkCanSubmitBackground returns a
         * homework only while its status is 3.
         */
        private void realSubmit(Context context, String hwId, String uid, String homeWorkJsons) {
            setSubmitStatus(hwId, uid, 3, homeWorkJsons, System.currentTimeMillis());
            StuUploadService.submit(context.getApplicationContext(), 2, 3, hwId, uid);
        }
    }

    /**
     * Same order for corrections: the record is marked 3 first, then the service starts with the
     * business id. This runs on the caller's thread, not in the pool.
     */
    public static void submitCorrect(Activity context, String homeworkId, String uid, String businessId, String paramsList) {
        setCorrectSubmitStatus(homeworkId, uid, businessId, paramsList);
        StuUploadService.submit(context, 2, 2, businessId, uid);
    }

    public static void uploadOrigin(Context context, HomeworkSubmitTag homeworkSubmitTag) throws Exception {
        // Preference keys are built from the current user and the homework id. For example, user
        // u1 and homework h9 give u1-h9 and u1-h9_.
        String key = UserManager.INSTANCE.getUserId() + "-" + homeworkSubmitTag.homework_id;
        String key_ = key + "_";
        String jsonStr = SharedPreferencesHelper.getString(context, key, null);
        if (!StringUtils.isEmpty(jsonStr)) {
            // The stored string deserializes to a list of file paths. Deserialization failures
            // reach the caller through the declared Exception. An empty list returns early and
            // leaves both keys in place.
            ArrayList<String> mParams = (ArrayList<String>) (StringUtils.stringSerializeObject(jsonStr));
            if (CommonUtils.isEmpty(mParams)) {
                return;
            }
            for (int i = 0; i < mParams.size(); i++) {
                deleteFile(mParams.get(i));
            }
            // Both keys are cleared only after every path in the list has been handed to
            // deleteFile.
            SharedPreferencesHelper.clear(context, key);
            SharedPreferencesHelper.clear(context, key_);
        }
    }

    /**
     * 作业处于提交中且所有上传记录均已成功时返回该作业，否则返回null
     */
    public static HomeworkEntity isHomeworkCanSubmitBackground(String hw_id, String userId) {
        HomeworkEntity mHomeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(hw_id), HomeworkEntityDao.Properties.Uid.eq(userId)).unique();
        // Returns null unless the record exists and is in status 3.
        if (mHomeworkEntity == null || mHomeworkEntity.submit_status != 3) {
            return null;
        }
        // Any upload row for this homework and user that has not reached 1 blocks the submit. For
        // example, rows in statuses 1 and 2 give null, and rows that are all 1, or no rows at all,
        // return the homework.
        List<UploadEntity> uploadEntities = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(UploadEntityDao.Properties.Business_id.eq(mHomeworkEntity.getHomeworkId()),
                UploadEntityDao.Properties.Upload_status.notEq(1), UploadEntityDao.Properties.UserId.eq(mHomeworkEntity.uid)).list();
        if (!CommonUtils.isEmpty(uploadEntities)) {
            return null;
        }
        return mHomeworkEntity;
    }

    //清除作业缓存：将作业置为删除状态并删除其上传记录
    public static boolean clearHwCache(final String uid, final String stuHwId) {
        try {
            // Returns true even when no homework record exists. Otherwise status 5 is written
            // before the upload rows are removed, and both steps run inside one callInTx. Any
            // exception inside the callable yields false.
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        HomeworkEntity mHomeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId), HomeworkEntityDao.Properties.Uid.eq(uid)).unique();
                        //查出作业表，因为唯一性将它设置为删除状态
                        if (mHomeworkEntity == null) {
                            return true;
                        }
                        mHomeworkEntity.submit_status = 5;
                        DBUtil.getDaoSession().getHomeworkEntityDao().update(mHomeworkEntity);
                        // 删除上传表
                        deleteUploadEntities(uid, stuHwId);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            };
            // The outer catch covers failures in callInTx itself, which the callable's own catch
            // does not reach.
            return DBUtil.getDaoSession().callInTx(callable);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //清除批改相关的学生、题目、答案资源及上传记录
    public static boolean clearCorrectInfo(final String uid, final String stuHwId, final String stuId) {
        try {
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        // Deletes the correction student by stuId first. With no questions for
                        // stuHwId, the method stops there and returns true.
                        DBUtil.getDaoSession().getCorrectStudentEntityDao().deleteByKey(stuId);
                        List<CorrectQuestionEntity> questionEntities = DBUtil.getDaoSession().getCorrectQuestionEntityDao()
                                .queryBuilder()
                                .where(CorrectQuestionEntityDao.Properties.Stu_hw_id.eq(stuHwId))
                                .list();
                        if (CommonUtils.isEmpty(questionEntities)) {
                            return true;
                        }
                        for (CorrectQuestionEntity correctQuestionEntity : questionEntities) {
                            // For each question, its answer resources are removed by student and
                            // question id, then the user's upload rows for the student homework,
                            // then the question itself. All questions share stuHwId, so only the
                            // first pass finds upload rows to delete.
                            DBUtil.getDaoSession().getCorrectAnswerResDao().queryBuilder().where(CorrectAnswerResDao.Properties.Stu_id.eq(correctQuestionEntity.stu_id),
                                    CorrectAnswerResDao.Properties.Q_id.eq(correctQuestionEntity.q_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                            // 删除上传表
                            DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                                    .where(UploadEntityDao.Properties.Business_id.eq(correctQuestionEntity.stu_hw_id),
                                            UploadEntityDao.Properties.UserId.eq(uid))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                            DBUtil.getDaoSession().getCorrectQuestionEntityDao().delete(correctQuestionEntity);
                        }
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            };
            // Runs every delete inside callInTx. Exceptions outside the callable are printed and
            // reported as false.
            return DBUtil.getDaoSession().callInTx(callable);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void dealSubmitCode(int code, Context context, String msg, final String hwId) {
        // Two server codes get user feedback: 3076 shows a fixed toast, and 3085 shows the server
        // message and clears the current user's cache for hwId. Any other code does nothing. The
        // application context is used for the toasts.
        Context myContext = context.getApplicationContext();
        if (code == 3076) {
            ToastHelper.showCommonToast(myContext, "糟糕，老师好像把这次练习撤销了，刷新列表看看吧~");
        } else if (code == 3085) {
            ToastHelper.showCommonToast(myContext, msg);
            clearHwCache(UserManager.INSTANCE.getUserId(), hwId);
        }
    }
}
