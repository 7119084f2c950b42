// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** The speech engine is not available on this device. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    static SpeechError notAvailable() {
        return new SpeechError(ERROR_ENGINE_NOT_AVAILABLE, "speech engine not available");
    }
}
