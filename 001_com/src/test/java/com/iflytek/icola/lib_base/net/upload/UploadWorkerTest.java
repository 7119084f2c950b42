package com.iflytek.icola.lib_base.net.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * The file-server upload workers: a document is converted by the id that its upload answered, a conversion's
 * polling ends once the upload timed out, and an original photo's timeout crashes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkerTest extends HomeworkTestSupport {

    private static boolean routed;
    /** The conversion id that the next conversion start answers, and the contextIds that the starts asked for. */
    private static volatile String nextConversion;
    private static final List<String> converted = new CopyOnWriteArrayList<>();
    private static final AtomicInteger stalledPolls = new AtomicInteger();

    @Test
    public void aDocumentIsConvertedByTheIdItsUploadAnswered() throws Exception {
        UploadEntity entity = document("c98");
        entity.resourceId = "an-earlier-upload";
        new UploadWorker(entity).run();
        await("the conversion", () -> !converted.isEmpty() && entity.upload_status == 1);
        assertNotEquals("an-earlier-upload", converted.get(0));
        assertEquals(entity.resourceId, converted.get(0));
    }

    @Test
    public void aStalledConversionStopsPollingOnceTheUploadTimedOut() throws Exception {
        UploadWorker worker = new UploadWorker(document("c89"));
        timeoutOf(worker, 10);
        worker.run();
        await("the first poll", () -> stalledPolls.get() == 1);
        long end = System.currentTimeMillis() + 4000; // the next poll would come 3 s after the first
        await("four seconds", () -> System.currentTimeMillis() > end);
        assertEquals(1, stalledPolls.get());
    }

    @Test
    public void anOriginalPhotoWhoseUploadTimesOutCrashesNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            UploadOriginImageWorker worker = new UploadOriginImageWorker(document("none").local_path, "hw3001",
                    "shw3001", "student01", "school01", 0);
            timeoutOf(worker, 1);
            worker.run();
            long end = System.currentTimeMillis() + 1000;
            await("the timeout", () -> System.currentTimeMillis() > end);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }

    /** A new PDF to upload and convert (conversions answer this id). */
    private UploadEntity document(String conversion) throws Exception {
        route();
        nextConversion = conversion;
        converted.clear();
        File file = new File(app.getCacheDir(), "notes-" + conversion + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 notes".getBytes(StandardCharsets.UTF_8));
        }
        UploadEntity entity = new UploadEntity();
        entity.local_path = file.getAbsolutePath();
        entity.needConvert = true;
        entity.upload_status = 2;
        return entity;
    }

    private static void timeoutOf(BaseUploadWorker worker, long ms) throws Exception {
        Field duration = BaseUploadWorker.class.getDeclaredField("time_active_duration");
        duration.setAccessible(true);
        duration.set(worker, ms);
    }

    /** The file server's conversions: c98 is done at once, c89 stays at half way. */
    private static void route() {
        if (routed) {
            return;
        }
        routed = true;
        BackendServer.route("/v2/converts/start", request -> {
            converted.add(String.valueOf(request.param("contextId")));
            return ("{\"contextId\":\"" + request.param("contextId") + "\",\"total\":1,\"converts\":[{\"convId\":\""
                    + nextConversion + "\",\"progress\":0,\"status\":0,\"type\":1}]}").getBytes(StandardCharsets.UTF_8);
        });
        BackendServer.route("/v2/converts/c98/get", request ->
                "{\"convId\":\"c98\",\"progress\":100,\"status\":2,\"type\":1}".getBytes(StandardCharsets.UTF_8));
        BackendServer.route("/v2/converts/c89/get", request -> {
            stalledPolls.incrementAndGet();
            return "{\"convId\":\"c89\",\"progress\":50,\"status\":1,\"type\":1}".getBytes(StandardCharsets.UTF_8);
        });
    }
}
