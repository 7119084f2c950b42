package com.iflytek.elpmobile.smartlearning.ui.shits;

public class AddImageClickListener {
    public AddImageClickListener(ImageAttachmentsView.AttachmentAdapter arg0) {
    }
}
