/*
 * Keeps the local greenDAO tables for homework submissions, correction submissions and file
 * uploads in step with the upload pipeline. Start methods insert an UploadEntity with
 * upload_status 2 and then hand it to UploadService. Submit methods first write a HomeworkEntity
 * or CorrectEntity with submit_status 3 and then ask UploadService to submit it. Result callbacks
 * later set those rows to 1 or 4, delete finished upload rows and post EventBus events so screens
 * can refresh. Homework rows are looked up by homework id plus uid and correction rows by student
 * homework id plus uid; most lookups use unique(), which expects at most one row per pair.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.CorrectEntity;
import com.iflytek.icola.lib_base.db.entity.CorrectEntityDao;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.CorrectEvent;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.upload.tag.CorrectTag;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

public class UploadHelper {
    private static final String TAG = "UploadHelper";

    //练习提交 先入库 再提交到service
    public static long startUpload(Activity activity, String local_path, String uploadId, int resourceType, int sort_order, String schoolid, String uid,
                                   String homeworkId, int callerType, String question_id) {
        // Stays -1 and is returned as is when the path is empty or the file does not exist.
        long id = -1L;

        if (!StringUtils.isEmpty(local_path) && new File(local_path).exists()) {
            // Delegates with needConvert 0; the called overload repeats the same file check before
            // writing anything.
            id = startUpload(activity, local_path, uploadId, resourceType, sort_order, schoolid, uid, homeworkId, callerType, question_id, 0);
        }
        return id;

    }

    /**
     * Builds the entity through UploadFactory with needConvert passed through, and returns the
     * inserted row id, or -1 when the path is empty or the file is missing.
     */
    public static long startUpload(Activity activity, String local_path, String uploadId, int resourceType, int sort_order, String schoolid, String uid,
                                   String homeworkId, int callerType, String question_id, int needConvert) {
        long id = -1;
        if (!StringUtils.isEmpty(local_path) && new File(local_path).exists()) {
            MyLogUtil.e(TAG,"创建UploadEntity 的 resType : " + resourceType);

            UploadEntity uploadEntity = UploadFactory.createUploadEntity( local_path, uploadId, resourceType, sort_order, schoolid, uid, homeworkId, question_id ,needConvert);
            // Status 2 is set before the insert, so the stored row and the entity handed to
            // UploadService start in the same state.
            uploadEntity.upload_status = 2;
            //先入库
            id = DBUtil.getDaoSession().getUploadEntityDao().insert(uploadEntity);
//提交
            UploadService.upload(activity, 1, callerType, uploadEntity);
        }
        return id;
    }


    /**
     * Unlike the startUpload overloads it never checks local_path, so it always inserts a row,
     * submits it and returns the inserted id. workWidth goes into the factory's last argument, the
     * slot the other overload fills with needConvert, and needConvert is then forced to true.
     */
    public static long startConvert(Activity activity, String local_path, String uploadId, int resourceType, int sort_order, String schoolid, String uid,
                                    String homeworkId, int callerType, String question_id, int workWidth) {

        UploadEntity uploadEntity = UploadFactory.createUploadEntity( local_path, uploadId, resourceType, sort_order, schoolid, uid, homeworkId, question_id ,workWidth);
            uploadEntity.needConvert = true;
        uploadEntity.upload_status = 2;
        long id = DBUtil.getDaoSession().getUploadEntityDao().insert(uploadEntity);
//再提交
        UploadService.upload(activity, 1, callerType, uploadEntity);
        return id;
    }

    /**
     * 构造UploadEntity实体，入库上传，没有对应的CorrectEntity时一并创建
     *
     * @param local_path   文件路径
     * @param uploadId     上传凭证
     * @param resourceType 文件类型
     * @param homework     作业id
     * @param totalSeconds 时长
     * @param business_id  学生作业id
     * @return 本次上传对应的uploadEntity的id，文件不存在时为-1
     */
    //入库并提交service，供批改使用
    public static long startUpload(Activity activity, String local_path, String uploadId, int resourceType, int sort_order, String schoolid, String uid,
                                   String homework, int callerType, String question_no, int totalSeconds, String business_id) {

        long id = -1;
        if (!StringUtils.isEmpty(local_path) && new File(local_path).exists()) {
            // Earlier rows with the same question id, resource type and sort order are deleted
            // first, so recording one answer slot again leaves a single row. For example, a second
            // upload for sort order 2 of one question replaces the old sort-2 row of that type.
            List<UploadEntity> list = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                    UploadEntityDao.Properties.Question_id.eq(question_no),
                    UploadEntityDao.Properties.ResourceType.eq(resourceType),
                    UploadEntityDao.Properties.SortOrder.eq(sort_order))
                    .list();
            if (!CommonUtils.isEmpty(list)) {
                DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(list);
            }

            // Built by hand rather than through UploadFactory. business_id is the value the other
            // methods here use to find one homework's uploads, and totalSeconds is stored as text,
            // so 75 becomes "75".
            UploadEntity uploadEntity = new UploadEntity();
            uploadEntity.business_id = business_id;
            uploadEntity.userId = uid;
            uploadEntity.local_path = local_path;
            uploadEntity.resourceType = resourceType;
            uploadEntity.sortOrder = sort_order;
            uploadEntity.schoolId = schoolid;
            uploadEntity.token = uploadId;
            uploadEntity.question_id = question_no;
            uploadEntity.totalTime = String.valueOf(totalSeconds);
            uploadEntity.create_time = System.currentTimeMillis();

            // A correction row is created only when none exists for this uid and business_id.
            // Later uploads for the same homework reuse it, so its token stays the one from the
            // first upload.
            CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder().where(CorrectEntityDao.Properties.Uid.eq(uploadEntity.userId)
                    , CorrectEntityDao.Properties.Stu_homework_id.eq(uploadEntity.business_id)).build().unique();
            if (correctEntity == null) {
                correctEntity = new CorrectEntity();
                correctEntity.token = uploadEntity.token;
                correctEntity.homework_id = homework;
                correctEntity.stu_homework_id = business_id;
                correctEntity.uid = uploadEntity.userId;
                DBUtil.getDaoSession().getCorrectEntityDao().insert(correctEntity);
            }

            // Status 2 is set before the insert, as in the other start methods; this overload then
            // calls a different UploadService.upload that takes the path, question and sort order
            // as text.
            uploadEntity.upload_status = 2;
            //文件先入库
            id = DBUtil.getDaoSession().getUploadEntityDao().insert(uploadEntity);
            //再提交
            UploadService.upload(activity, 1, local_path, 2, question_no, String.valueOf(sort_order));

        }
        return id;
    }


    //入库 homework立即提交。供练习提交使用
    public static void setSubmitStatus(String homework_id, String uid, int type, String params) {
        // The lookup sits outside the try, so a query failure reaches the caller, while failures
        // in the write below are only printed.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id)
                , HomeworkEntityDao.Properties.Uid.eq(uid)).build().unique();


        try {
            // Upsert: an existing row for the homework and user is updated in place, otherwise a
            // new one is inserted.
            boolean isUpdate = true;
            if (homeworkEntity == null) {
                homeworkEntity = new HomeworkEntity();
                isUpdate = false;
            }
            homeworkEntity.homeworkId = homework_id;
            homeworkEntity.uid = uid;
            homeworkEntity.params = params;
            homeworkEntity.type = type;
            // 3 is the status isHomeworkCanSubmitBackground waits for and updateUplaodStatus later
            // turns into 4.
            homeworkEntity.submit_status = 3;
            homeworkEntity.type = type;
            homeworkEntity.submit_time = System.currentTimeMillis();
            if (isUpdate) {
                DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
            } else {
                DBUtil.getDaoSession().getHomeworkEntityDao().insert(homeworkEntity);
            }
            // 通知动作 已经提交数据库
            EventBus.getDefault().post(new HomeworkSubmitEvent(homework_id, 3));
        } catch (Exception e) {
            //到这代表存储数据出现问题
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void setCorrectSubmitStatus(String homework_id, String uid, String stu_homework_id, String params) {
        // Same upsert as setSubmitStatus, but keyed by student homework id and uid, and with no
        // submit time.
        CorrectEntity correctEntity = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                .where(CorrectEntityDao.Properties.Stu_homework_id.eq(stu_homework_id), CorrectEntityDao.Properties.Uid.eq(uid))
                .build().unique();
        {
            try {
                boolean isUpdate = true;
                if (correctEntity == null) {
                    correctEntity = new CorrectEntity();
                    isUpdate = false;
                }
                correctEntity.homework_id = homework_id;
                correctEntity.uid = uid;
                correctEntity.params = params;
                correctEntity.stu_homework_id = stu_homework_id;
                correctEntity.submit_status = 3;


                //有正在提交
                EventBus.getDefault().post(new CorrectEvent(3, stu_homework_id));

                // The CorrectEvent above is posted before this write, so listeners get status 3
                // even when the write then throws.
                if (isUpdate) {
                    DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntity);
                } else {
                    DBUtil.getDaoSession().getCorrectEntityDao().insert(correctEntity);
                }
            } catch (Exception e) {
                //到这代表存储数据出现问题
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    //更新提交时间
    public static void setSubmitTime(String homework_id, String uid) {
        // Does nothing when no row exists for the pair; only submit_time changes.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id)
                , HomeworkEntityDao.Properties.Uid.eq(uid)).build().unique();
        if (homeworkEntity != null) {
            homeworkEntity.submit_time = System.currentTimeMillis();
            DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
        }
    }

    //重新提交
    public static void reSubmit(Context context, int operator, String id, String uid) {
        // Only forwards to UploadService with the fixed action value 3 alongside the caller's
        // operator.
        UploadService.reSubmit(context, 3, operator, id, uid);
    }

    //重新上传
    public static void reUpload(Context context, String id, String uploadId) {
        // Only forwards to UploadService with the fixed action value 4.
        UploadService.reUpload(context, 4, id, uploadId);
    }

    //把正在提交或未上传完成的记录置为失败
    public static void updateUplaodStatus(String userId) {
        // Both updates run in one transaction, so a user's homework rows and upload rows are reset
        // together. Homework rows in status 2 or 3 become 4.
        DBUtil.db.beginTransaction();
        String updatesql = "update HOMEWORK_ENTITY set " + HomeworkEntityDao.Properties.Submit_status.columnName + " = 4" +
                " where (" + HomeworkEntityDao.Properties.Submit_status.columnName + " = 3 or " +
                HomeworkEntityDao.Properties.Submit_status.columnName + " = 2)" +
                " and " + HomeworkEntityDao.Properties.Uid.columnName + " = ?";
        DBUtil.db.execSQL(updatesql, new Object[]{userId});

        // The condition "= 3 or <> 1" matches every status except 1, so every upload of this user
        // not yet at 1 becomes 4; rows at 1 keep their state.
        updatesql = "update UPLOAD_ENTITY set " + UploadEntityDao.Properties.Upload_status.columnName + " = 4" +
                " where (" + UploadEntityDao.Properties.Upload_status.columnName + " = 3 or " +
                UploadEntityDao.Properties.Upload_status.columnName + " <> 1) and " +
                UploadEntityDao.Properties.UserId.columnName + " = ?";
        DBUtil.db.execSQL(updatesql, new Object[]{userId});
        // Marking the transaction successful before ending it is what lets both updates commit.
        DBUtil.db.setTransactionSuccessful();
        DBUtil.db.endTransaction();
    }

    //重传
    public static void reUploadSingle(String homeworkId, int sort_order, String path, String uid) {
        // Matches one row by path, user, business id and sort order; nothing happens when it is
        // missing.
        UploadEntity uploadEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Local_path.eq(path), UploadEntityDao.Properties.UserId.eq(uid),
                        UploadEntityDao.Properties.Business_id.eq(homeworkId),
                        UploadEntityDao.Properties.SortOrder.eq(sort_order))
                .build().unique();
        if (uploadEntity != null) {
            // The row is set back to 2 and saved before the worker is queued, so the table shows
            // it in progress while the worker waits or runs.
            uploadEntity.upload_status = 2;
            DBUtil.getDaoSession().getUploadEntityDao().update(uploadEntity);
            // The factory picks the worker type for this entity; the manager either starts it at
            // once or parks it until a slot frees.
            BaseUploadWorker uploadWorker = UploadWorkerFactory.getInstance().getUploadWorker(uploadEntity);
            UploadManager.getUploadManager().enqueue(uploadWorker);
            // Carries the entity so listeners can redraw its state.
            UploadCallbackEvent event = new UploadCallbackEvent(uploadEntity);
            EventBus.getDefault().post(event);
        }

    }

    //提交成功
    public static void onSubmitSuccess(HomeworkSubmitTag tag) {

        Log.d(TAG, "onSubmitReturned: 提交成功");
        //存储提交状态到数据库
        setHomeworkSuccess(tag);
        //发送消息
        HomeworkSubmitEvent homeworkEvent = new HomeworkSubmitEvent(tag.homework_id, 1);
        // Events go out only after setHomeworkSuccess has saved status 1 and removed the tag's
        // upload rows.
        EventBus.getDefault().post(homeworkEvent);
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
    }

    /**
     * Sets the homework row to 1 when it exists and deletes the upload rows listed in the tag; a
     * missing homework row is skipped, but the uploads are still deleted.
     */
    private static void setHomeworkSuccess(HomeworkSubmitTag tag) {
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(
                HomeworkEntityDao.Properties.HomeworkId.eq(tag.homework_id),
                HomeworkEntityDao.Properties.Uid.eq(tag.user_id))
                .unique();
        if (homeworkEntity != null) {
            homeworkEntity.submit_status = 1;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntity);
        }

        if (!CommonUtils.isEmpty(tag.mUploadEntities)) {
            DBUtil.getDaoSession().getUploadEntityDao().deleteInTx(tag.mUploadEntities);
        }

    }


    /**
     * synchronized so that concurrent failure callbacks read and write the homework row one at a
     * time.
     */
    public synchronized static void onSubmitFail(HomeworkSubmitTag tag) {

        Log.e(TAG, "onSubmitError: 练习提交失败" + tag.msg);

        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(tag.homework_id)
                , HomeworkEntityDao.Properties.Uid.eq(tag.user_id)).unique();
        // A row already at 1 is left alone and no event is sent, so a failure arriving after a
        // success cannot turn it back to 4. When no row exists the event is still posted, though
        // nothing is written.
        if (homeworkEntity == null || homeworkEntity.submit_status != 1) {
            setHomeworkFail(tag.homework_id, tag.user_id);

            //发送消息
            HomeworkSubmitEvent homeworkEvent = new HomeworkSubmitEvent(tag.homework_id, 4);
            // Copies the server code and message from the tag so receivers can show or act on
            // them.
            homeworkEvent.code = tag.code;
            homeworkEvent.msg = tag.msg;

            EventBus.getDefault().post(homeworkEvent);
            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        }

    }

    private static void setHomeworkFail(String homeworkId, String uid) {
        // Uses list() rather than unique(), so duplicate rows don't throw; only the first one is
        // set to 4.
        List<HomeworkEntity> homeworkEntities = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                .where(
                        HomeworkEntityDao.Properties.HomeworkId.eq(homeworkId),
                        HomeworkEntityDao.Properties.Uid.eq(uid))
                .list();
        if (!CommonUtils.isEmpty(homeworkEntities)) {
            homeworkEntities.get(0).submit_status = 4;
            DBUtil.getDaoSession().getHomeworkEntityDao().update(homeworkEntities.get(0));
        }
    }


    public static void deleteUploadEntity(String localPath, String question_id, int sort_order) {
        // unique() on path, question and sort order; nothing is deleted when no row matches.
        UploadEntity uploadEntity = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Local_path.eq(localPath),
                        UploadEntityDao.Properties.Question_id.eq(question_id),
                        UploadEntityDao.Properties.SortOrder.eq(sort_order))
                .unique();
        if (uploadEntity != null) {
            DBUtil.getDaoSession().getUploadEntityDao().delete(uploadEntity);
        }
    }

    public static void deleteUploadEntities(String uid, String homework_id) {
        // Bulk SQL delete by homework id and user. Entities already loaded into the session stay
        // cached rather than being detached.
        DBUtil.getDaoSession()
                .getUploadEntityDao()
                .queryBuilder()
                .where(UploadEntityDao.Properties.Business_id.eq(homework_id),
                        UploadEntityDao.Properties.UserId.eq(uid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void setCorrectHomeworkSuccess(CorrectTag tag) {
        // Matches on homework id, student homework id and uid, and sets only the first match to 1.
        // The CorrectEvent is posted even when no row matched.
        List<CorrectEntity> correctEntities = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                .where(CorrectEntityDao.Properties.Homework_id.eq(tag.homework_id),
                        CorrectEntityDao.Properties.Stu_homework_id.eq(tag.stu_homework_id),
                        CorrectEntityDao.Properties.Uid.eq(tag.user_id))
                .list();
        if (!CommonUtils.isEmpty(correctEntities)) {
            correctEntities.get(0).submit_status = 1;
            DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntities.get(0));
        }
        CorrectEvent correctEvent = new CorrectEvent(1, tag.stu_homework_id);
        EventBus.getDefault().post(correctEvent);
    }

    public static void setCorrectHomeworkFail(String stu_homework_id, String uid) {
        // Unlike the success path it matches without homework_id; the first match becomes 4 and
        // the event is always posted.
        List<CorrectEntity> correctEntities = DBUtil.getDaoSession().getCorrectEntityDao().queryBuilder()
                .where(CorrectEntityDao.Properties.Stu_homework_id.eq(stu_homework_id),
                         CorrectEntityDao.Properties.Uid.eq(uid))
                .list();
        if (!CommonUtils.isEmpty(correctEntities)) {
            correctEntities.get(0).submit_status = 4;
            DBUtil.getDaoSession().getCorrectEntityDao().update(correctEntities.get(0));
        }
        CorrectEvent correctEvent = new CorrectEvent(4, stu_homework_id);
        EventBus.getDefault().post(correctEvent);
    }

    public static void submitCorrect(Activity activity, String homeworkId, String uid, String stu_homework_id, String params) {
        // The correction row is written with status 3 before UploadService.submit is called, so it
        // is already in place when submission starts.
        UploadHelper.setCorrectSubmitStatus(homeworkId,
                uid,
                stu_homework_id,
                params);

        UploadService.submit(activity,
                2,
                2,
                stu_homework_id,
                uid);
    }


    public static void submitStuHw(Activity activity, String homeworkId, String uid, String params) {
        // The type 3 is stored on the homework row, and the row is at status 3 before
        // UploadService.submit is called.
        UploadHelper.setSubmitStatus(homeworkId,
                uid,
                3,
                params);

        UploadService.submit(activity,
                2,
                3,
                homeworkId,
                uid);
    }

    /**
     * 把记录的原图逐一加入上传队列，然后清除这些记录
     *
     * @param context
     * @param tag
     */
    public static void deleteOrigin(Context context, HomeworkSubmitTag tag) throws Exception {
        // The path list is stored under userId-homeworkId and its token under the same key plus
        // "_"; user u1 and homework h9 give "u1-h9" and "u1-h9_".
        String key = UserManager.INSTANCE.getUserId() + "-" + tag.homework_id;
        String key1 = key + "_";

        String pathsString = SharedPreferencesHelper.getString(context, key, null);
        // Nothing is queued or cleared when no list is stored.
        if (!StringUtils.isEmpty(pathsString) ) {
            //key位置记录原图的文件路径列表
            ArrayList<String> list = (ArrayList<String>) StringUtils.stringSerializeObject(pathsString);

            String token = SharedPreferencesHelper.getString(context, key1, null);

            // When there is no current user model, the workers below get the fixed school id
            // literal instead.
            StudentUserModel studentUserModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();

            if (!CommonUtils.isEmpty(list)) {
                // Index i is the worker's last argument, so each image keeps its position in the
                // stored list; empty paths are skipped but still use up an index.
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    if (!StringUtils.isEmpty(path) ) {
                        BaseUploadWorker addToQueueWorker = new UploadOriginImageWorker(path,token,
                                tag.homework_id,
                                UserManager.INSTANCE.getUserId(),
                                studentUserModel != null ? studentUserModel.getSchoolId() : "123",
                                i);
                        UploadManager.getUploadManager().enqueue(addToQueueWorker);
                    }
                }
                // Both keys are cleared only after a non-empty list was queued; a stored but empty
                // list leaves them in place.
                SharedPreferencesHelper.clear(context, key);
                SharedPreferencesHelper.clear(context, key1);
            }
        }
    }

    //作业正在提交且所有文件都已上传成功时返回该作业，否则返回null
    public static HomeworkEntity isHomeworkCanSubmitBackground(String homework_id, String uid) {
        // Returns the row only when its status is 3 and no upload row for this homework and user
        // has a status other than 1. Uploads at 1, 1 and 2 give null, while a homework with no
        // upload rows counts as ready.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(homework_id)
                , HomeworkEntityDao.Properties.Uid.eq(uid)).unique();
        boolean isCanSubmit = false;
        if (homeworkEntity != null && homeworkEntity.submit_status == 3) {
            List<UploadEntity> list = DBUtil.getDaoSession().getUploadEntityDao().queryBuilder().where(
                    UploadEntityDao.Properties.Business_id.eq(homeworkEntity.getHomeworkId()),
                    UploadEntityDao.Properties.Upload_status.notEq(1),
                    UploadEntityDao.Properties.UserId.eq(homeworkEntity.uid))
                    .list();
            if (CommonUtils.isEmpty(list)) {
                isCanSubmit = true;
            }
        }

        if (isCanSubmit) {
            return homeworkEntity;
        } else {
            return null;
        }

    }

    public static boolean clearHwCache(final String uid, final String stuHwId) {

        try {
            // Setting status 5 and deleting the upload rows run in one transaction. The homework
            // row is found by HomeworkId equal to stuHwId, and uploads by business_id equal to
            // stuHwId.
            return DBUtil.getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        HomeworkEntity first = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder().where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                                HomeworkEntityDao.Properties.Uid.eq(uid)).unique();
                        if (first == null) {
                            // A missing row counts as already cleared.
                            return true;
                        } else {
                            first.submit_status = 5;
                            DBUtil.getDaoSession().getHomeworkEntityDao().update(first);
                            UploadHelper.deleteUploadEntities(uid, stuHwId);
                            return true;
                        }
                    } catch (Exception e) {
                        // Failures inside the transaction return false instead of throwing.
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the transaction itself fails; the caller again gets false.
            ThrowableExtension.printStackTrace(e);
            return false;
        }


    }

    public static void dealSubmitCode(int code, Context pageContext, String msg,String stuHomeworkId) {

        // The toast uses the application context, so it does not hold on to the page.
        Context applicationContext = pageContext.getApplicationContext();

        // Only 3076 and 3085 are handled and other codes do nothing. 3085 shows the server's
        // message and clears the local cache of this homework for the current user.
        switch (code) {
            case 3076:
                ToastHelper.showCommonToast(applicationContext,"糟糕，老师好像把这次练习撤销了，刷新列表看看吧~");
                break;
            case 3085:
                ToastHelper.showCommonToast(applicationContext,msg);
                UploadHelper.clearHwCache(UserManager.INSTANCE.getUserId(),stuHomeworkId);
                break;
        }

    }


}
