package com.iflytek.newclass.app_student.plugin.upload;

import static org.junit.Assert.assertEquals;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud-store upload worker: once its timeout has reported the upload failed, a later result reports nothing. */
@RunWith(RobolectricTestRunner.class)
public class AliYunUploadWorkerTest extends HomeworkTestSupport {

    private final List<UploadCallbackEvent> heard = new CopyOnWriteArrayList<>();

    @Subscribe
    public void heard(UploadCallbackEvent event) {
        heard.add(event);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void anUploadResultAfterTheTimeoutReportsNothingMore() throws Exception {
        File file = new File(app.getCacheDir(), "answer.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a photo".getBytes(StandardCharsets.UTF_8));
        }
        UploadEntity entity = new UploadEntity();
        entity.local_path = file.getAbsolutePath();
        entity.upload_status = 2;
        AliYunUploadWorker worker = new AliYunUploadWorker(entity);
        Field duration = BaseUploadWorker.class.getDeclaredField("time_active_duration");
        duration.setAccessible(true);
        duration.set(worker, 1L);
        EventBus.getDefault().register(this);

        worker.run(); // its result waits for the main thread, the timeout comes first
        long end = System.currentTimeMillis() + 1500;
        await("the timeout and the late result", () -> System.currentTimeMillis() > end);
        assertEquals(1, heard.size());
    }
}
