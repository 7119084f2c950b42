// Stand-in for the speech SDK (a cloud speech engine with native libraries, served by no registry): the engine
// is not available here. Parameters are kept, sessions never start: start calls return
// SpeechError.ERROR_ENGINE_NOT_AVAILABLE.
package com.iflytek.cloud;

import android.content.Context;

/** Shortened name of the SDK's set-up entry: a(context, params) = SpeechUtility.createUtility. */
public final class t {

    private t() {
    }

    public static SpeechUtility a(Context context, String params) {
        return SpeechUtility.createUtility(context, params);
    }
}
