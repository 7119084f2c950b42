package com.iflytek.elpmobile.smartlearning.ui.study;

/**
 * The question screens' draft paper: the homework part's draft paper dialog (draw, undo, redo,
 * clear).
 */
public class DraftPaperDialog extends com.iflytek.elpmobile.assignment.ui.component.DraftPaperDialog {
    public DraftPaperDialog(BaseQuestionActivity activity) {
        super(activity);
    }
}
