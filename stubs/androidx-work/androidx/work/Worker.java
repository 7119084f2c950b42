// Stand-in for WorkManager (androidx.work, served only by Google's own repository, not Maven Central): work requests run
// one after another on a background thread of this process.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Runs on the background thread. */
    public abstract Result doWork();
}
