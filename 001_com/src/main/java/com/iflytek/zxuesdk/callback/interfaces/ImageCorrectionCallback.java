/*
 * Listener with a single method that hands back a CorrectionResult once image correction finishes.
 */
package com.iflytek.zxuesdk.callback.interfaces;

import com.iflytek.zxuesdk.asp.CorrectionResult;

public interface ImageCorrectionCallback {

    void onResult(CorrectionResult result);
}
