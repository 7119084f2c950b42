// Stand-in for WorkManager (androidx.work, served only by Google's own repository, not Maven Central): work requests run
// one after another on a background thread of this process.
// The application context handed to workers is the one of the running application.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {

    private static final String TAG = "WorkManager";
    private static final WorkManager INSTANCE = new WorkManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private WorkManager() {
    }

    public static WorkManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(final OneTimeWorkRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(currentApplication(), new WorkerParameters(request.inputData));
                    Log.d(TAG, request.workerClass.getName() + " finished: " + worker.doWork());
                } catch (Exception e) {
                    Log.e(TAG, "work " + request.workerClass.getName() + " failed", e);
                }
            }
        });
    }

    private static Context currentApplication() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
