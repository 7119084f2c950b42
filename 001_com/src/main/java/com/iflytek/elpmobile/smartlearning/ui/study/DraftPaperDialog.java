package com.iflytek.elpmobile.smartlearning.ui.study;

/**
 * The question screens' draft paper: the framework's draft paper dialog (draw, undo, redo,
 * clear).
 */
public class DraftPaperDialog extends com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog {
    public DraftPaperDialog(BaseQuestionActivity activity) {
        super(activity);
    }
}
