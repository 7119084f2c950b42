package com.iflytek.elpmobile.smartlearning.ui;

public class PhotoDialogDismissListener {
    public PhotoDialogDismissListener(ErrorNoteActivity arg0) {
    }
}
