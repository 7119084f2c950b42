/*
 * Listener that receives OMR output as one OMRRecognitionResult holding an error code and answers.
 */
package com.iflytek.zxuesdk.callback.interfaces;

import com.iflytek.zxuesdk.callback.interfaces.entities.OMRRecognitionResult;

public interface OMRCallback {

    void onResult(OMRRecognitionResult results);
}
