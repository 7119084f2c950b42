package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import standin.backend.BackendServer;

/** Test support: the stand-in's answers to what a test started arrive, and are handled, before the next test. */
public final class BackendAnswers {

    private BackendAnswers() {
    }

    /** Waits for the stand-in to be quiet and runs the main looper, a few rounds (a handled answer may ask again). */
    public static void awaitHandled() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            BackendServer.awaitQuiet();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
