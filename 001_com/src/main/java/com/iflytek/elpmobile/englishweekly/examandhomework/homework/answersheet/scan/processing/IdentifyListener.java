package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;

/**
 * Progress of the answer sheet scan as the scan screen sees it.
 */
public interface IdentifyListener {
    /** A picture was taken and its recognition starts. */
    void onIdentifyStart();

    /** Taking the picture failed; the scan is over. */
    void onFinish();

    void onSuccess(AnswerSheetIdentifyResult result);

    void onError(String message);
}
