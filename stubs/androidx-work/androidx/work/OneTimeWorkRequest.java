// Stand-in for WorkManager (androidx.work, served only by Google's own repository, not Maven Central): work requests run
// one after another on a background thread of this process.
package androidx.work;

public final class OneTimeWorkRequest {

    final Class<? extends Worker> workerClass;
    final Data inputData;

    private OneTimeWorkRequest(Class<? extends Worker> workerClass, Data inputData) {
        this.workerClass = workerClass;
        this.inputData = inputData;
    }

    public static final class Builder {

        private final Class<? extends Worker> workerClass;
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, inputData);
        }
    }
}
