package com.iflytek.elpmobile.smartlearning.ui.shits;

public class RemoveImageListener {
    public RemoveImageListener(ImageAttachmentsView.AttachmentAdapter arg0, int arg1) {
    }
}
