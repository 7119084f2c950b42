/*
 * Listener that delivers check-box recognition output as a list of choice numbers together with
 * the full HWCheckBoxResult.
 */
package com.iflytek.zxuesdk.callback.interfaces;

import com.iflytek.zxuesdk.asp.HWCheckBoxResult;

import java.util.List;

public interface HWCheckBoxRecognizeCallback {

    void onResult(List<Integer> choiceNums, HWCheckBoxResult data);
}
