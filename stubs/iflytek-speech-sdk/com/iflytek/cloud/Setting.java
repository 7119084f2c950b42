// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

public final class Setting {

    static volatile boolean showLog = true;

    private Setting() {
    }

    /** Whether the SDK logs. */
    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
