/*
 * Listener with a single method that receives a CheckValidResult after an image validity check.
 */
package com.iflytek.zxuesdk.callback.interfaces;

import com.iflytek.zxuesdk.asp.CheckValidResult;

public interface ImageValidCallback {

    void onValidResult(CheckValidResult result);
}
