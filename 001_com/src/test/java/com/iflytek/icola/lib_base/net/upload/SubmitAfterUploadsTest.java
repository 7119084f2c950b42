package com.iflytek.icola.lib_base.net.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.HomeworkRoutes;

/**
 * Handing in a homework waits for its photos (UploadService.submitHomework): a failed upload fails the hand-in, one
 * still uploading makes it wait, and when every upload is done (or there is none) the answers are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitAfterUploadsTest extends HomeworkTestSupport {

    @Test
    public void handInWaitsForUploadsAndFailsOnAFailedOne() throws Exception {
        assertEquals("failed upload", 4, handIn("shw3001", 4));
        assertNull(HomeworkRoutes.submission("shw3001"));

        assertEquals("still uploading", 3, handIn("shw3002x", 2));

        handIn("shw3001", 1);
        await("the hand-in", () -> HomeworkRoutes.submission("shw3001") != null);
    }

    @Test
    public void handInSendsAPhotoThatBelongsToNoQuestion() throws Exception {
        String uid = UserManager.INSTANCE.getUserId();
        DBUtil.getDaoSession().getUploadEntityDao().deleteAll();
        UploadEntity photo = new UploadEntity();
        photo.business_id = "shw3001";
        photo.userId = uid;
        photo.local_path = "answer.jpg";
        photo.resourceType = 3;
        photo.sortOrder = 1;
        photo.upload_status = 1;
        DBUtil.getDaoSession().getUploadEntityDao().insert(photo);

        HwSubModel sub = new HwSubModel();
        sub.setId("o3001-2-1");
        HwMainModel main = new HwMainModel();
        main.setOptionList(new ArrayList<>(Collections.singletonList(sub)));
        HwSubmitModel model = new HwSubmitModel(3);
        model.stuMainQuesList.add(main);
        model.stuSubmitModel = new AModel();
        model.stuSubmitModel.hwId = "hw3001";
        model.stuSubmitModel.stuHwId = "shw3001";
        model.stuSubmitModel.costTime = 60;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UploadHelper.submitStuHw(page, "shw3001", uid, StringUtils.serializeObject(model));
        shadowOf(Looper.getMainLooper()).idle();

        await("the hand-in", () -> HomeworkRoutes.submission("shw3001") != null);
    }

    /** Hands in the homework with one photo in the given upload state; answers the homework's stored state. */
    private int handIn(String stuHwId, int uploadState) throws Exception {
        String uid = UserManager.INSTANCE.getUserId();
        DBUtil.getDaoSession().getUploadEntityDao().deleteAll();
        UploadEntity photo = new UploadEntity();
        photo.business_id = stuHwId;
        photo.userId = uid;
        photo.local_path = "answer.jpg";
        photo.resourceType = 3;
        photo.question_id = "o3001-2-1";
        photo.sortOrder = 1;
        photo.upload_status = uploadState;
        DBUtil.getDaoSession().getUploadEntityDao().insert(photo);

        HwSubmitModel model = new HwSubmitModel(3);
        model.stuSubmitModel = new AModel();
        model.stuSubmitModel.hwId = "hw3001";
        model.stuSubmitModel.stuHwId = "shw3001";
        model.stuSubmitModel.costTime = 60;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UploadHelper.submitStuHw(page, stuHwId, uid, StringUtils.serializeObject(model));
        shadowOf(Looper.getMainLooper()).idle();

        HomeworkEntity stored = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId)).unique();
        assertNotNull(stored);
        return stored.submit_status;
    }
}
