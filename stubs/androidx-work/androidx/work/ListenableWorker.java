// Stand-in for WorkManager (androidx.work, served only by Google's own repository, not Maven Central): work requests run
// one after another on a background thread of this process.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

    /** Outcome of a piece of work. */
    public static class Result {

        public static final Result SUCCESS = new Result("SUCCESS");

        private final String name;

        private Result(String name) {
            this.name = name;
        }

        public static Result success() {
            return SUCCESS;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.params = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.getInputData();
    }
}
