// Stand-in for WorkManager (androidx.work, served only by Google's own repository, not Maven Central): work requests run
// one after another on a background thread of this process.
package androidx.work;

public final class WorkerParameters {

    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    Data getInputData() {
        return inputData;
    }
}
