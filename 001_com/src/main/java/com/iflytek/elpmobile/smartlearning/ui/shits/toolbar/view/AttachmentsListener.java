package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import com.iflytek.elpmobile.smartlearning.ui.shits.ImageAttachmentsView;

/** The attached pictures changed: the draft takes them over. */
public class AttachmentsListener implements ImageAttachmentsView.AttachmentListener {

    private final ToolbarView toolbar;

    public AttachmentsListener(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onChanged() {
        toolbar.getDraft().bitmaps = toolbar.attachmentsView.getBitmaps();
    }
}
