package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;

/**
 * Result of recognising one answer sheet photo.
 */
public interface IdentifyCallback {
    void onSuccess(AnswerSheetIdentifyResult result);

    void onError(String message);
}
