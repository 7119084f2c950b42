/*
 * Callbacks through which KDKTSheetPresenter hands the UI a parsed answer sheet, a submit result,
 * or an error message.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

public interface KDKTSheetView {
    void setupAnswerSheet(AnswerSheet answerSheet);

    void submitSuccess(int status, String subMessage, String message);

    void onError(String msg);
}
